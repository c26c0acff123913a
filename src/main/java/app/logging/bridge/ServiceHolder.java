/*
 * Builds one config store and a gateway bound to that same store.
 */
package app.logging.bridge;

public final class ServiceHolder {

   public final ConfigGateway gateway;
   public final ConfigStore config = new ConfigStore();


   public ServiceHolder() {
      // The field initializer has already run here, so the gateway receives a non-null store.
      this.gateway = new ConfigGateway(this.config);
   }
}
