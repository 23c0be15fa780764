// Stand-in for the StartApp ad SDK, which no registry serves: it shows no ad, it only logs the request.
package com.startapp.sdk.adsbase;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.util.Log;

import com.startapp.sdk.ads.splash.SplashConfig;

/**
 * Both methods only log, where StartApp would show the ads.
 */
public class StartAppAd {
    public static void showSplash(Activity activity, Bundle savedInstanceState, SplashConfig splashConfig) {
        Log.i("StartApp", "splash");
    }

    public static void showAd(Context context) {
        Log.i("StartApp", "interstitial");
    }
}
