/*
 * Builds the gallery and the viewer straight from intents, over two saved PNGs whose names sort in
 * save order, plus one in the Temp subfolder that must stay out of the list. The tests check the
 * grid's order and count, the empty view, the reload on resume, and where a tap and a long press
 * lead. They also check that a gallery opened without "direct" shows the newest photo, and the
 * viewer's display, missing-file and share paths.
 */
package com.syrovio.studio.winter.photo.frames;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;

import com.syrovio.studio.AppTest;
import com.syrovio.studio.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.IOException;

/** The gallery of saved photos and the viewer, as the app opens them. */
public class SavedPhotosTest extends AppTest {
    private File older, newer;

    private void savePhotos() throws IOException {
        older = photo(new File(folder, "IMG_20261201_100000.png"), Color.RED);
        newer = photo(new File(folder, "IMG_20261202_100000.png"), Color.GREEN);
        // This photo lies in Temp, so the gallery's top-level listing must skip it.
        photo(new File(folder, "Temp/IMG_temp20261203_100000.png"), Color.BLUE);
    }

    private ActivityController<GalleryViewActivity> gallery(boolean direct) {
        Intent intent = new Intent(app, GalleryViewActivity.class);
        if (direct)
            intent.putExtra("direct", true);
        return Robolectric.buildActivity(GalleryViewActivity.class, intent).setup();
    }

    private PhotoViewerActivity viewer(File photo) {
        Intent intent = new Intent(app, PhotoViewerActivity.class).putExtra("path", photo.getAbsolutePath());
        return Robolectric.buildActivity(PhotoViewerActivity.class, intent).setup().get();
    }

    @Test
    public void galleryListsTheSavedPngsNewestFirstAndAgainOnReturn() throws IOException {
        savePhotos();
        ActivityController<GalleryViewActivity> controller = gallery(true);
        GridView grid = controller.get().findViewById(R.id.grid);
        // The count is two, not three, because the Temp photo is not listed.
        assertEquals(2, grid.getCount());
        assertEquals(newer, grid.getItemAtPosition(0));
        assertEquals(View.GONE, controller.get().findViewById(R.id.empty).getVisibility());
        // Pausing, saving a new photo and resuming makes onResume reload the folder, so the grid
        // grows to three.
        controller.pause();
        photo(new File(folder, "IMG_20261204_100000.png"), Color.BLACK);
        controller.resume();
        assertEquals(3, grid.getCount());
    }

    @Test
    public void anEmptyGallerySaysSoAndOpensNothing() {
        // No folder exists here, so even without "direct" there is nothing to open.
        GalleryViewActivity gallery = gallery(false).get();
        assertEquals(View.VISIBLE, gallery.findViewById(R.id.empty).getVisibility());
        assertNull(next(gallery));
    }

    @Test
    public void tapOpensTheViewerAndLongPressTheCaptureScreen() throws IOException {
        savePhotos();
        GalleryViewActivity gallery = gallery(true).get();
        GridView grid = gallery.findViewById(R.id.grid);
        // Position 0 is the newer photo, since the list runs newest first.
        grid.performItemClick(null, 0, 0);
        Intent view = next(gallery);
        assertOpens(PhotoViewerActivity.class, view);
        assertEquals(newer.getAbsolutePath(), view.getStringExtra("path"));
        // The listener is called directly with position 1, which is the older photo.
        grid.getOnItemLongClickListener().onItemLongClick(grid, null, 1, 1);
        Intent capture = next(gallery);
        assertOpens(CaptureActivity.class, capture);
        assertEquals(Uri.fromFile(older), capture.getData());
    }

    @Test
    public void openedAfterASaveTheGalleryShowsTheNewestPhoto() throws IOException {
        savePhotos();
        // Opened without "direct", the gallery starts the viewer during setup, before any tap.
        Intent view = next(gallery(false).get());
        assertOpens(PhotoViewerActivity.class, view);
        assertEquals(newer.getAbsolutePath(), view.getStringExtra("path"));
    }

    @Test
    public void viewerShowsThePhotoOrToldItIsMissingCloses() throws IOException {
        savePhotos();
        assertNotNull(((ImageView) viewer(newer).findViewById(R.id.photo)).getDrawable());
        assertTrue(viewer(new File(folder, "gone.png")).isFinishing());
        assertEquals("Oops!! Photo not found", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void viewerSharesAProviderUriThenGivesTheRateDialogItsChance() throws IOException {
        savePhotos();
        PhotoViewerActivity viewer = viewer(newer);
        click(viewer, R.id.share);
        Intent chooser = next(viewer);
        assertEquals(CaptureActivityTest.AUTHORITY, ((Uri) shared(chooser).getParcelableExtra(Intent.EXTRA_STREAM)).getAuthority());
        // Results are fed until the rate dialog shows, as it does only after some of them.
        for (int tries = 0; tries < 60 && dialogTitle() == null; tries++)
            shadowOf(viewer).receiveResult(chooser, Activity.RESULT_OK, null);
        assertEquals("Rate Winter Photo Frames", dialogTitle());
    }
}
