// Stand-in for Unity Ads 3.x: no ad is ever ready, so show() tells every listener, on the main
// thread, that the placement could not be shown.
package com.unity3d.ads;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.Set;

public final class UnityAds {
    private static final Set<IUnityAdsListener> listeners = new LinkedHashSet<>();

    public enum FinishState { ERROR, SKIPPED, COMPLETED }

    public enum UnityAdsError { SHOW_ERROR }

    private UnityAds() {
    }

    /**
     * Does nothing, so no listener ever gets onUnityAdsReady, unlike Unity Ads.
     */
    public static void initialize(Activity activity, String gameId, boolean testMode) {
    }

    public static synchronized void addListener(IUnityAdsListener listener) {
        listeners.add(listener);
    }

    public static synchronized void removeListener(IUnityAdsListener listener) {
        listeners.remove(listener);
    }

    public static synchronized void show(Activity activity, String placementId) {
        String message = "Unity Ads show failed: Placement \"" + placementId + "\" is not ready";
        for (IUnityAdsListener listener : new ArrayList<>(listeners)) {
            new Handler(Looper.getMainLooper()).post(() -> listener.onUnityAdsError(UnityAdsError.SHOW_ERROR, message));
        }
    }
}
