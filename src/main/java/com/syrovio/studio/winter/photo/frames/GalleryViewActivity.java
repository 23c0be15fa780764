/*
 * Fills in the shared gallery screen with this app's destinations: tapping through to a photo
 * opens the viewer screen, and starting a new capture opens the camera screen.
 */
package com.syrovio.studio.winter.photo.frames;

import android.content.Intent;

import com.syrovio.studio.BaseGalleryViewActivity;

public class GalleryViewActivity extends BaseGalleryViewActivity {


    @Override
    public Intent getViewIntent() {
        return new Intent(this, PhotoViewerActivity.class);
    }

    @Override
    protected Intent getCaptureIntent() {
        return new Intent(this, CaptureActivity.class);
    }
}
