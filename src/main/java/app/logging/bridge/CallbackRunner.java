/*
 * Runnable that, when run, reads the owner's current listener and, if one is set, calls its
 * onReady.
 */
package app.logging.bridge;

public final class CallbackRunner implements java.lang.Runnable {

   public final ViewHost owner;

   @Override
   public final void run() {
      ReadyListener listener = this.owner.listener;
      if(listener != null) {
         ((DefaultReadyListener) listener).onReady();
      }

   }

   public CallbackRunner(ViewHost owner) {
      this.owner = owner;
   }
}
