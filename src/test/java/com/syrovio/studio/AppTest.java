/*
 * Puts each Robolectric test on a fresh device. Before every test, the storage directory is wiped
 * and set as mounted external storage with write permission granted, and folder points at the
 * app's folder in it, which is not yet created. Helpers start home from the real launcher intent,
 * write solid-colour PNGs, pop started intents, unwrap chooser intents, click views and dialog
 * buttons, and read the title of the showing dialog.
 */
package com.syrovio.studio;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Environment;
import android.os.Looper;

import com.syrovio.studio.winter.photo.frames.HomeActivity;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.Comparator;

/** A device with storage mounted and granted, the app as its launcher starts it, and test photos. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {
    // One storage path for all tests, as on a device: FileProvider keeps the roots it first reads.
    private static final Path STORAGE = Paths.get("target", "storage").toAbsolutePath();
    protected final Application app = RuntimeEnvironment.getApplication();
    protected File folder;

    @Before
    public void mountStorage() throws IOException {
        if (Files.exists(STORAGE))
            Files.walk(STORAGE).sorted(Comparator.reverseOrder()).forEach(path -> path.toFile().delete());
        ShadowEnvironment.setExternalStorageDirectory(STORAGE);
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // This is only a path; tests that need the folder create it through photo or by hand.
        folder = new File(STORAGE.toFile(), app.getString(R.string.folder_name));
    }

    protected ActivityController<HomeActivity> home() {
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        // Fails the test unless the manifest's launcher intent targets HomeActivity.
        assertOpens(HomeActivity.class, launch);
        // setup runs create, start and resume, so home is showing when it is returned.
        return Robolectric.buildActivity(HomeActivity.class, launch).setup();
    }

    protected static File photo(File file, int color) throws IOException {
        file.getParentFile().mkdirs();
        // 200 by 200 pixels of one colour, so any pixel can be checked, for example the middle at
        // (100, 100).
        Bitmap bitmap = Bitmap.createBitmap(200, 200, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(color);
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file;
    }

    protected static Intent next(Activity activity) {
        // Each call removes the intent it returns, so repeated calls give the started intents in
        // order and then null.
        return shadowOf(activity).getNextStartedActivity();
    }

    protected static void assertOpens(Class<? extends Activity> screen, Intent intent) {
        assertEquals(screen.getName(), intent.getComponent().getClassName());
    }

    protected static Intent shared(Intent chooser) {
        return chooser.getParcelableExtra(Intent.EXTRA_INTENT);
    }

    protected static void click(Activity activity, int button) {
        activity.findViewById(button).performClick();
    }

    protected static void click(AlertDialog dialog, int button) {
        dialog.getButton(button).performClick();
        // Runs the work the click posted to the main looper before the test checks its effects.
        shadowOf(Looper.getMainLooper()).idle();
    }

    protected static String dialogTitle() {
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        // Returns null when no dialog was shown since the last reset, or when the latest one is
        // closed.
        return dialog == null || !dialog.isShowing() ? null : String.valueOf(shadowOf(dialog).getTitle());
    }
}
