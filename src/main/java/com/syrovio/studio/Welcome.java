/*
 * Shows a one-time welcome dialog: the "welcomed" flag in the default shared preferences is read
 * first and, when it is unset, written before the dialog appears.
 */
package com.syrovio.studio;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

/**
 * Welcomes the user on the app's first launch only; the "welcomed" flag keeps later launches quiet.
 */
public class Welcome {

    public static void init(Activity activity) {
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(activity);
        if (preferences.getBoolean("welcomed", false))
            return;
        // commit writes synchronously, so the flag is stored even if the dialog is never answered.
        preferences.edit().putBoolean("welcomed", true).commit();
        new AlertDialog.Builder(activity)
                .setTitle("Welcome to " + activity.getString(R.string.app_name))
                .setMessage("Take a photo or pick one from the gallery, then put a frame on it.")
                .setPositiveButton("OK", null)
                .show();
    }
}
