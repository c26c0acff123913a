/*
 * Each method returns a one-element iterator holding a newly created coroutine service: either the
 * Android main dispatcher factory or the Android exception pre-handler.
 */
package unnamed;

import java.util.Arrays;
import java.util.Iterator;
import java.util.ServiceConfigurationError;

import kotlinx.coroutines.CoroutineExceptionHandler;
import kotlinx.coroutines.android.AndroidExceptionPreHandler;
import kotlinx.coroutines.internal.MainDispatcherFactory;

// Fixed service lists used in place of ServiceLoader lookups.
public final class ServiceLoaders {
    public static Iterator loadMainDispatcherFactories(){
        try {
            return Arrays.asList(new MainDispatcherFactory[]{new kotlinx.coroutines.android.AndroidDispatcherFactory()}).iterator();
        }catch (Throwable e){
            // A failure while creating the instance is rethrown as ServiceConfigurationError, the
            // error type callers of a service lookup expect, with the original as its cause.
            throw new ServiceConfigurationError(e.getMessage(), e);
        }
    }
    public static Iterator loadExceptionHandlers(){
        try {
            return Arrays.asList(new CoroutineExceptionHandler[]{new AndroidExceptionPreHandler()}).iterator();
        }catch (Throwable e){
            throw new ServiceConfigurationError(e.getMessage(), e);
        }
    }
}
