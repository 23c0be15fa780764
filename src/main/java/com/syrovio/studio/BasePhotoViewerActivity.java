/*
 * Decodes the file named by the "path" extra at no more than the screen width per side and shows
 * it. A missing extra or an unreadable file ends the screen with a toast before any layout is set.
 * The path is kept in a field for sharing.
 */
package com.syrovio.studio;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import com.syrovio.studio.utils.AppFactory;
import com.syrovio.studio.utils.CommonUtils;

import java.io.File;

/**
 * Shows the saved photo at the "path" extra and shares it.
 */
public class BasePhotoViewerActivity extends Activity {
    private String path;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        path = getIntent().getStringExtra("path");
        Bitmap photo = path == null ? null
                : AppFactory.decode(this, Uri.fromFile(new File(path)), getResources().getDisplayMetrics().widthPixels);
        if (photo == null) {
            Toast.makeText(this, "Oops!! Photo not found", Toast.LENGTH_SHORT).show();
            finish();
            // Without this return, setContentView would still run on a finishing screen that has
            // no photo.
            return;
        }
        setContentView(R.layout.activity_viewer);
        ((ImageView) findViewById(R.id.photo)).setImageBitmap(photo);
    }

    public void onShareClick(View view) {
        CommonUtils.onSharePicture(this, path);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Other request codes are ignored, and whether a rate dialog really appears is left to
        // CommonUtils.
        if (requestCode == 200)
            CommonUtils.shouldShowRateDialog(this);
    }
}
