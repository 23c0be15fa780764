/*
 * Decodes the photo at the intent's data URI to at most the screen width per side. framed() then
 * draws it with the current frame stretched over it into a new bitmap, each time the frame changes
 * or a save needs one. The frame index cycles through AppFactory.FRAMES. Both the save and share
 * buttons go through save(), which writes the framed bitmap as a PNG to the file CommonUtils hands
 * out.
 */
package com.syrovio.studio.winter.photo.frames;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import com.syrovio.studio.R;
import com.syrovio.studio.utils.AppFactory;
import com.syrovio.studio.utils.CommonUtils;

import java.io.File;
import java.io.FileOutputStream;

/**
 * Puts a frame on the photo whose URI is the intent's data, then saves or shares the framed photo.
 */
public class CaptureActivity extends Activity {
    private Bitmap photo;
    /**
     * Index into AppFactory.FRAMES; it starts at 0, the first frame.
     */
    private int frame;
    private ImageView photoView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        CommonUtils.checkStorageState(this);
        photo = AppFactory.decode(this, getIntent().getData(), getResources().getDisplayMetrics().widthPixels);
        // Missing or undecodable data ends the screen here, before photoView is set, so no layout
        // with buttons is ever shown for a null photo.
        if (photo == null) {
            Toast.makeText(this, "Oops!! This is no picture", Toast.LENGTH_SHORT).show();
            finish();
            return;
        }
        setContentView(R.layout.activity_capture);
        photoView = findViewById(R.id.photo);
        photoView.setImageBitmap(framed());
    }

    /**
     * The photo with the current frame scaled over the whole of it.
     */
    private Bitmap framed() {
        Bitmap framed = Bitmap.createBitmap(photo.getWidth(), photo.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(framed);
        canvas.drawBitmap(photo, 0, 0, null);
        // A null source rect takes the whole frame bitmap and scales it to the photo's size,
        // whatever the frame's own size.
        canvas.drawBitmap(AppFactory.getFrame(this, frame), null, new Rect(0, 0, framed.getWidth(), framed.getHeight()), null);
        return framed;
    }

    public void onFrameClick(View view) {
        // With three frames the index runs 0, 1, 2, then back to 0.
        frame = (frame + 1) % AppFactory.FRAMES.length;
        photoView.setImageBitmap(framed());
    }

    /**
     * Returns the saved photo's path, or null when it could not be written.
     */
    private String save() {
        File file = CommonUtils.getOutputMediaFile(this);
        // Opening the stream also fails when the folder can't be used, for example when a plain
        // file has the folder's name; that failure lands in the catch as well.
        try (FileOutputStream out = new FileOutputStream(file)) {
            framed().compress(Bitmap.CompressFormat.PNG, 100, out);
        } catch (Exception e) {
            Toast.makeText(this, "Oops!! Failed to save picture", Toast.LENGTH_SHORT).show();
            return null;
        }
        CommonUtils.scanMedia(this, file.getAbsolutePath());
        Toast.makeText(this, "Saved", Toast.LENGTH_SHORT).show();
        return file.getAbsolutePath();
    }

    public void onSaveClick(View view) {
        // Opened without "direct", the gallery shows the newest photo, the one just saved.
        if (save() != null)
            startActivity(new Intent(this, GalleryViewActivity.class));
    }

    public void onShareClick(View view) {
        CommonUtils.onSharePicture(this, save());
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 200)
            CommonUtils.shouldShowRateDialog(this);
    }
}
