/*
 * Connects the shared home screen to this app's capture and gallery screens, each reached through
 * a fresh explicit intent, and returns a constant ad identifier string.
 */
package com.syrovio.studio.winter.photo.frames;

import android.content.Intent;

import com.syrovio.studio.BaseHomeActivity;

public class HomeActivity extends BaseHomeActivity {

    @Override
    public Intent getCaptureIntent() {
        return new Intent(this, CaptureActivity.class);
    }

    @Override
    public Intent getGalleryIntent() {
        return new Intent(this, GalleryViewActivity.class);
    }

    @Override
    public String getAdId() {
        return "YOUR_AD_ID";
    }
}
