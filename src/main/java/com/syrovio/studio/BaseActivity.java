/*
 * Both actions go straight out of the activity: shareApps puts the app's name and a store link
 * ending in this package's name into an ACTION_SEND text intent and opens it through a chooser,
 * and showAds passes the activity to StartApp.
 */
package com.syrovio.studio;

import android.app.Activity;
import android.content.Intent;

import com.startapp.sdk.adsbase.StartAppAd;

/**
 * What every screen with ads offers: sharing the app's store link, and an interstitial ad.
 */
public abstract class BaseActivity extends Activity {

    public void shareApps() {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        intent.putExtra(Intent.EXTRA_TEXT, "Hey!! Try " + getString(R.string.app_name)
                + ", Download it from Play Store https://play.google.com/store/apps/details?id=" + getPackageName());
        startActivity(Intent.createChooser(intent, "Share using.."));
    }

    public void showAds() {
        StartAppAd.showAd(this);
    }
}
