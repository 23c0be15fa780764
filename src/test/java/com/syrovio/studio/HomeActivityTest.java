/*
 * Drives the home screen from its launcher intent. It checks each button's outgoing intent, what
 * home does with the results it gets back, the StartApp calls, the first-launch welcome, the
 * storage permission flow, the rate dialog, and that leaving home frees the frame bitmaps. Results
 * are fed back with receiveResult on the intent the button started. Ad calls are seen as log lines
 * under the StartApp tag.
 */
package com.syrovio.studio;

import static android.Manifest.permission.WRITE_EXTERNAL_STORAGE;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.preference.PreferenceManager;
import android.provider.MediaStore;
import android.provider.Settings;
import android.view.View;

import com.syrovio.studio.utils.AppFactory;
import com.syrovio.studio.utils.CommonUtils;
import com.syrovio.studio.winter.photo.frames.CaptureActivity;
import com.syrovio.studio.winter.photo.frames.GalleryViewActivity;
import com.syrovio.studio.winter.photo.frames.HomeActivity;

import org.junit.Test;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

public class HomeActivityTest extends AppTest {

    private static boolean logged(String message) {
        return ShadowLog.getLogsForTag("StartApp").stream().anyMatch(item -> item.msg.equals(message));
    }

    @Test
    public void startSetsUpAdsAndWelcomesOnTheFirstLaunchOnly() {
        home();
        // Starting home initialises StartApp with the configured ad id and shows its splash.
        assertTrue(logged("init YOUR_AD_ID") && logged("splash"));
        assertEquals("Welcome to Winter Photo Frames", dialogTitle());
        // The dialog list is cleared so that the second launch is judged only by a dialog it opens
        // itself.
        ShadowAlertDialog.reset();
        home();
        assertNull(dialogTitle());
        // Both launches are counted under "lauchCount" in the "rating" preferences.
        assertEquals(2, app.getSharedPreferences("rating", 0).getInt("lauchCount", 0));
    }

    @Test
    public void withoutPermissionCameraAsksThenAsksAgainThenSendsToSettings() {
        shadowOf(app).denyPermissions(WRITE_EXTERNAL_STORAGE);
        HomeActivity home = home().get();
        ShadowActivity shadow = shadowOf(home);
        // On the first press there is no permission and "checked_perm" is unset, so home requests
        // the permission and sets the flag.
        click(home, R.id.camera);
        ShadowActivity.PermissionsRequest first = shadow.getLastRequestedPermission();
        assertEquals(WRITE_EXTERNAL_STORAGE, first.requestedPermissions[0]);
        assertTrue(PreferenceManager.getDefaultSharedPreferences(home).getBoolean("checked_perm", false));
        // On the second press, with a rationale to show, home requests again; assertNotSame proves
        // that a new request was made.
        shadowOf(app.getPackageManager()).setShouldShowRequestPermissionRationale(WRITE_EXTERNAL_STORAGE, true);
        click(home, R.id.camera);
        assertNotSame(first, shadow.getLastRequestedPermission());
        shadowOf(app.getPackageManager()).setShouldShowRequestPermissionRationale(WRITE_EXTERNAL_STORAGE, false);
        // Cleared so that the next started intent read below is the settings screen.
        shadow.clearNextStartedActivities();
        // On the third press the flag is set and there is no rationale, so home explains in a
        // dialog, and its OK button opens the app's system settings page.
        click(home, R.id.camera);
        assertEquals("Need Storage Permission!!", dialogTitle());
        click(ShadowAlertDialog.getLatestAlertDialog(), DialogInterface.BUTTON_POSITIVE);
        Intent settings = shadow.getNextStartedActivity();
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, settings.getAction());
        assertEquals("package:" + app.getPackageName(), settings.getDataString());
    }

    @Test
    public void cameraShotOpensCaptureOnTheTempFileEvenIfHomeWasRecreated() {
        ActivityController<HomeActivity> controller = home();
        click(controller.get(), R.id.camera);
        Intent camera = next(controller.get());
        // Home is recreated between sending the camera intent and getting its result, yet the
        // capture intent still names the temp file, so home keeps that path across recreation.
        HomeActivity home = controller.recreate().get();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
        Uri output = camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        assertEquals("com.syrovio.studio.winter.photo.frames.fileprovider", output.getAuthority());
        shadowOf(home).receiveResult(camera, Activity.RESULT_OK, null);
        Intent capture = next(home);
        assertOpens(CaptureActivity.class, capture);
        // The shot lands in the Temp subfolder of the app's folder.
        assertEquals(new File(folder, "Temp"), new File(capture.getData().getPath()).getParentFile());
    }

    @Test
    public void galleryPickOpensCaptureAndCancelIsTold() {
        HomeActivity home = home().get();
        click(home, R.id.gallery);
        Intent chooser = next(home);
        assertEquals(Intent.ACTION_GET_CONTENT, shared(chooser).getAction());
        Uri picked = Uri.parse("content://media/external/images/media/1");
        // A picked URI is passed on unchanged as the capture screen's data.
        shadowOf(home).receiveResult(chooser, Activity.RESULT_OK, new Intent().setData(picked));
        Intent capture = next(home);
        assertOpens(CaptureActivity.class, capture);
        assertEquals(picked, capture.getData());
        shadowOf(home).receiveResult(chooser, Activity.RESULT_CANCELED, null);
        assertEquals("Canceled", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void folderOpensTheGalleryDirectAndComingBackShowsAnAd() {
        HomeActivity home = home().get();
        click(home, R.id.folder);
        Intent gallery = next(home);
        assertOpens(GalleryViewActivity.class, gallery);
        // "direct" keeps the gallery from opening the newest photo by itself.
        assertTrue(gallery.getBooleanExtra("direct", false));
        // The interstitial waits for the gallery's result, not for the button press.
        assertFalse(logged("interstitial"));
        shadowOf(home).receiveResult(gallery, Activity.RESULT_OK, null);
        assertTrue(logged("interstitial"));
    }

    @Test
    public void shareAppPrivacyAndFacebookOpenTheirPages() {
        HomeActivity home = home().get();
        click(home, R.id.share_app);
        assertTrue(shared(next(home)).getStringExtra(Intent.EXTRA_TEXT)
                .endsWith("details?id=com.syrovio.studio.winter.photo.frames"));
        click(home, R.id.privacy);
        assertEquals("https://privacy.example/app-privacy-policy", next(home).getDataString());
        click(home, R.id.fb);
        assertEquals("https://social.example/apps-page", next(home).getDataString());
    }

    /**
     * Seeds the launch count and the last launch time in seconds, then runs launchedApp as a
     * launch would; the reset makes only a dialog from this call count.
     */
    private boolean offersRate(HomeActivity home, int launches, long lastLaunch) {
        ShadowAlertDialog.reset();
        app.getSharedPreferences("rating", 0).edit().putInt("lauchCount", launches).putLong("time", lastLaunch).commit();
        CommonUtils.launchedApp(home);
        return dialogTitle() != null;
    }

    @Test
    public void rateRuleFollowsTheLaunchCount() {
        HomeActivity home = home().get();
        long now = System.currentTimeMillis() / 1000, twoDaysAgo = now - 2 * 86400;
        // With a recent last launch, the dialog comes at 5 launches but not at 4; with one two
        // days old, it comes at 14 but not at 19.
        assertFalse(offersRate(home, 4, now));
        assertTrue(offersRate(home, 5, now));
        assertFalse(offersRate(home, 19, twoDaysAgo));
        assertTrue(offersRate(home, 14, twoDaysAgo));
    }

    /** A rate dialog with all three buttons: two of its four texts have them. */
    private AlertDialog rateDialog(HomeActivity home) {
        // Up to 60 tries are allowed, since a dialog may come without the negative button;
        // returning null makes the clicks below fail.
        for (int tries = 0; tries < 60; tries++) {
            // 14 launches with a last launch time of 0 match the old-time case that offers the
            // dialog.
            offersRate(home, 14, 0);
            AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
            if (dialog.getButton(DialogInterface.BUTTON_NEGATIVE).getVisibility() == View.VISIBLE)
                return dialog;
        }
        return null;
    }

    @Test
    public void rateDialogOpensTheStoreOrFeedback() {
        HomeActivity home = home().get();
        click(rateDialog(home), DialogInterface.BUTTON_POSITIVE);
        assertEquals("market://details?id=" + app.getPackageName(), next(home).getDataString());
        // The negative button starts an email intent for feedback, with the app name in its
        // subject.
        click(rateDialog(home), DialogInterface.BUTTON_NEGATIVE);
        Intent feedback = next(home);
        assertEquals("message/rfc822", feedback.getType());
        assertEquals("Suggestion for Winter Photo Frames", feedback.getStringExtra(Intent.EXTRA_SUBJECT));
    }

    @Test
    public void leavingHomeFreesTheFrames() {
        ActivityController<HomeActivity> controller = home();
        Bitmap frame = AppFactory.getFrame(controller.get(), 0);
        // Destroying home recycles the cached frames, so the bitmap fetched earlier is unusable
        // afterward.
        controller.pause().stop().destroy();
        assertTrue(frame.isRecycled());
    }
}
