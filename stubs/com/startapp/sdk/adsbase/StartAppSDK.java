// Stand-in for the StartApp ad SDK, which no registry serves: it only logs that it was set up.
package com.startapp.sdk.adsbase;

import android.content.Context;
import android.util.Log;

public class StartAppSDK {
    /**
     * Only logs appId, where StartApp would set up its SDK.
     */
    public static void init(Context context, String appId, boolean returnAds) {
        Log.i("StartApp", "init " + appId);
    }
}
