/*
 * Reaches the capture screen the way a user does, through home's gallery button and a picked URI.
 * The frame is checked by the colour of the shown bitmap's top-left pixel, which the frame covers.
 * Saved output is read back from the app's folder, and sharing is checked for a FileProvider URI
 * and for a rate dialog once results come back.
 */
package com.syrovio.studio.winter.photo.frames;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.support.v4.content.FileProvider;
import android.widget.ImageView;

import com.syrovio.studio.AppTest;
import com.syrovio.studio.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.IOException;

public class CaptureActivityTest extends AppTest {
    static final String AUTHORITY = "com.syrovio.studio.winter.photo.frames.fileprovider";
    /**
     * These are the corner colours of the three frames; BLUE shows on opening, and RED then GREEN
     * follow it.
     */
    private static final int BLUE = 0xFF1565C0, RED = 0xFFC62828, GREEN = 0xFF2E7D32;

    /** The capture screen as home opens it on a photo picked from the gallery. */
    private CaptureActivity capture(Uri picked) {
        HomeActivity home = home().get();
        // Clears home's welcome dialog so that later dialog checks see only this screen's dialogs.
        ShadowAlertDialog.reset();
        click(home, R.id.gallery);
        // The first next is the gallery chooser; after its result, the following one is the
        // capture intent.
        shadowOf(home).receiveResult(next(home), Activity.RESULT_OK, new Intent().setData(picked));
        return Robolectric.buildActivity(CaptureActivity.class, next(home)).setup().get();
    }

    private CaptureActivity capture() throws IOException {
        // Writing the photo into Temp also creates the app's folder; the photo is picked through a
        // FileProvider URI.
        return capture(FileProvider.getUriForFile(app, AUTHORITY, photo(new File(folder, "Temp/picked.png"), Color.YELLOW)));
    }

    private static int edge(CaptureActivity capture) {
        return ((BitmapDrawable) ((ImageView) capture.findViewById(R.id.photo)).getDrawable()).getBitmap().getPixel(0, 0);
    }

    private File[] saved() {
        // Only the top level is listed, so the Temp photo picked by capture() is not counted.
        return folder.listFiles((dir, name) -> name.endsWith(".png"));
    }

    @Test
    public void opensThePhotoUnderAFrameOrToldItIsNoneCloses() throws IOException {
        assertEquals(BLUE, edge(capture()));
        assertTrue(capture(Uri.fromFile(new File(folder, "gone.png"))).isFinishing());
        assertEquals("Oops!! This is no picture", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void frameButtonGoesRoundTheFrames() throws IOException {
        CaptureActivity capture = capture();
        for (int color : new int[] {RED, GREEN, BLUE}) {
            click(capture, R.id.frame);
            assertEquals(color, edge(capture));
        }
    }

    @Test
    public void saveWritesTheFramedPngScansItAndOpensTheGallery() throws IOException {
        CaptureActivity capture = capture();
        click(capture, R.id.save);
        File[] saved = saved();
        Bitmap png = BitmapFactory.decodeFile(saved[0].getPath());
        assertEquals(BLUE, png.getPixel(0, 0));
        // The middle of the yellow photo shows through the frame.
        assertEquals(Color.YELLOW, png.getPixel(100, 100));
        assertEquals(Uri.fromFile(saved[0]), shadowOf(app).getBroadcastIntents().get(0).getData());
        Intent gallery = next(capture);
        assertOpens(GalleryViewActivity.class, gallery);
        assertFalse(gallery.hasExtra("direct"));
    }

    @Test
    public void saveWithoutAFolderIsToldAndOpensNothing() throws IOException {
        // The photo is picked from the cache directory so the app's folder is never made; the
        // plain file created below then takes its name, and the save cannot write there.
        CaptureActivity capture = capture(Uri.fromFile(photo(new File(app.getCacheDir(), "picked.png"), Color.YELLOW)));
        folder.getParentFile().mkdirs();
        folder.createNewFile();
        click(capture, R.id.save);
        assertEquals("Oops!! Failed to save picture", ShadowToast.getTextOfLatestToast());
        assertNull(next(capture));
    }

    @Test
    public void shareSavesAndSendsAProviderUriThenGivesTheRateDialogItsChance() throws IOException {
        CaptureActivity capture = capture();
        click(capture, R.id.share);
        Intent chooser = next(capture);
        assertEquals(AUTHORITY, ((Uri) shared(chooser).getParcelableExtra(Intent.EXTRA_STREAM)).getAuthority());
        assertEquals(1, saved().length);
        // The rate dialog shows only after some results, so results are fed until it appears, up
        // to 60 times.
        for (int tries = 0; tries < 60 && dialogTitle() == null; tries++)
            shadowOf(capture).receiveResult(chooser, Activity.RESULT_OK, null);
        assertEquals("Rate Winter Photo Frames", dialogTitle());
    }
}
