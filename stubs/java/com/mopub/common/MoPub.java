// Stand-in for MoPub's SDK entry point (com.mopub.common.MoPub), which is not served by Maven
// Central: only the members the app calls. No ad server is contacted; initialisation finishes on
// the next turn of the main looper.
package com.mopub.common;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class MoPub {
    public static void initializeSdk(Context context, SdkConfiguration configuration,
                                     SdkInitializationListener listener) {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (listener != null) listener.onInitializationFinished();
        });
    }

    /**
     * These do nothing here, whereas the real MoPub hands lifecycle calls to its SDK.
     */
    public static void onPause(Activity activity) {
    }

    public static void onResume(Activity activity) {
    }

    public static void onStop(Activity activity) {
    }
}
