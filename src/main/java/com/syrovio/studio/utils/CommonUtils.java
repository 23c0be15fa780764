/*
 * Static helpers for the photo screens: building output and temp file paths under a named folder
 * on external storage, sharing a saved picture through a chooser, asking the media scanner to
 * index a file, checking storage, and a launch-counting rate prompt. launchedApp keeps a launch
 * count and the last launch time in the "rating" preferences and decides whether showRateDialog
 * runs. showRateDialog picks one of four text sets at random. Both dialogs are posted with
 * runOnUiThread.
 */
package com.syrovio.studio.utils;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.support.v4.content.FileProvider;
import android.util.Log;

import com.syrovio.studio.R;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.Random;

public class CommonUtils {

    /**
     * Each rate set holds, in order: the message format whose %s becomes the app name, then the
     * positive, negative and neutral button labels. An empty negative label means that button is
     * left out.
     */
    private static String[] rate0 = {"If you like %s, Please take a moment to rate it.Thanks for your support", "Rate", "Send Feedback", "Close"};
    private static String[] rate1 = {"If you like %s, Please take a moment to rate it. We would greatly appreciate it", "Yes", "", "Ask me later"};
    private static String[] rate2 = {"How is your experiece on using %s app", "I Like", "Not much", "Ask me later"};
    private static String[] rate3 = {"If you like %s, Please take a moment to rate it.Thanks for your support", "Rate", "", "Close"};
    /**
     * A null path is ignored. The chooser starts with request code 200 and is skipped if building
     * the intent failed.
     */
    public static void onSharePicture(Activity activity,String path) {
        if(path == null)
            return;
        Log.e("path",path);
        final Intent shareIntent = CommonUtils.getSharePictureIntent(activity, path);
        if (shareIntent != null) {
            activity.startActivityForResult(shareIntent, 200);
        }
    }

    /**
     * Asks the media scanner to index the file, returning its file URI, or null if anything
     * throws.
     */
    public static final Uri scanMedia(final Context context, final String path) {
        try {
            final Uri uri = Uri.fromFile(new File(path));
            context.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, uri));
            return uri;
        } catch (final Exception e) {
        }
        return null;
    }

    /**
     * Returns a path, without creating the file, named IMG_ plus a second-resolution timestamp
     * plus .png, in the folder named by R.string.folder_name. The folder is created if needed, and
     * null is returned when that fails. Two calls in the same second give the same name.
     */
    public static File getOutputMediaFile(Context context){
        File mediaStorageDir = new File(
                Environment.getExternalStorageDirectory() + "/" + context.getResources().getString(R.string.folder_name) );

        if (!mediaStorageDir.exists()) {
            if (!mediaStorageDir.mkdirs()) {
                Log.d("getOutputMediaFile", "failed to create directory");
                return null;

            }
        }

        // Locale.ENGLISH keeps the timestamp digits ASCII whatever the device locale.
        String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.ENGLISH).format(new Date());
        File mediaFile = new File(mediaStorageDir.getPath() + File.separator
                + "IMG_" + timeStamp + ".png");

        return mediaFile;
    }

    /**
     * Unlike the other helpers, this creates an empty file: createTempFile adds random digits
     * between the prefix and .jpg, in the app's private pictures directory. If getExternalFilesDir
     * returns null, File.createTempFile falls back to the default temp directory.
     */
    public static File createImageFile(Context context) throws IOException {
        // Create an image file name
        String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss", Locale
                .getDefault()).format(new Date());
        String imageFileName = "IMG_" + timeStamp + "_";

        File image = File.createTempFile(
                imageFileName,  /* prefix */
                ".jpg",         /* suffix */
                context.getExternalFilesDir(Environment.DIRECTORY_PICTURES)      /* directory */
        );
        return image;
    }


    /**
     * Same pattern inside a Temp subfolder, with names IMG_temp plus timestamp plus .png; the
     * camera capture writes its output here.
     */
    public static File getTempOutputMediaFile(Context context){
        File mediaStorageDir = new File(
                Environment.getExternalStorageDirectory() + "/" + context.getResources().getString(R.string.folder_name) +"/Temp");

        if (!mediaStorageDir.exists()) {
            if (!mediaStorageDir.mkdirs()) {
                Log.d("getOutputMediaFile", "failed to create directory");
                return null;

            }
        }

        String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.ENGLISH).format(new Date());
        File mediaFile = new File(mediaStorageDir.getPath() + File.separator
                + "IMG_temp" + timeStamp + ".png");

        return mediaFile;
    }

    /**
     * From API 24 a FileProvider content URI is used, together with the read-grant flag so the
     * receiving app can open it; older versions get a file URI. Returns null if anything throws.
     */
    private static Intent getSharePictureIntent(Context context,final String path) {

        try {
            final Intent intent = new Intent(Intent.ACTION_SEND);

            Uri uri;
            if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.N)
                uri=FileProvider.getUriForFile(
                        context, "com.syrovio.studio.winter.photo.frames.fileprovider",new File(path));
            else
                uri=Uri.fromFile(new File(path));
            intent.setType("image/*");
            intent.putExtra(Intent.EXTRA_STREAM,uri);
            intent.putExtra(Intent.EXTRA_TEXT,"Hey!! Download this " + context.getString(R.string.app_name)+" & Decorate picture with beautiful frames, Download it from Play Store https://play.google.com/store/apps/details?id=com.syrovio.studio.winter.photo.frames");
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            return Intent.createChooser(intent, "Share using..");
        } catch (final Exception e) {
        }
        return null;
    }

    /**
     * When storage is mounted, nothing is shown. Otherwise a dialog that can't be cancelled
     * appears, and its OK button finishes the activity.
     */
    public static void checkStorageState(final Activity activity) {
        if (isStorageAvailable())
            return;

        final AlertDialog.Builder alBuilder = new AlertDialog.Builder(activity);
        alBuilder.setMessage("No storage availabe!!");
        alBuilder.setCancelable(false);
        alBuilder.setPositiveButton("OK", new android.content.DialogInterface.OnClickListener() {
            public void onClick(final DialogInterface dialog, final int which) {
                activity.finish();
            }
        });
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                alBuilder.create().show();;
            }
        });
    }

    public static void launchedApp(Activity activity) {
        if (activity == null)
            return;
        SharedPreferences sharedPreferences = activity.getSharedPreferences("rating",Context.MODE_PRIVATE);
        int lauchCount= sharedPreferences.getInt("lauchCount",0);
        // Defaulting to the current time makes the first launch see zero elapsed seconds.
        long time = sharedPreferences.getLong("time",System.currentTimeMillis()/1000l);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putLong("time",System.currentTimeMillis()/1000l);
        editor.putInt("lauchCount",++lauchCount);
        // The new count and time are committed before the decision, so every launch is counted
        // even when no dialog follows.
        editor.commit();
        // Skip the prompt unless the launch count is near a multiple of 15 or the last launch was within 12 hours
        if(lauchCount % 15 > 0 && lauchCount % 15 < 14 && (System.currentTimeMillis()/1000l - time) > 43200L)
            return;
        // Examples: count 7 with the last launch 20 hours earlier: 7 % 15 is in 1..13 and 72000 >
        // 43200, so it returns. Count 14: 14 % 15 = 14 fails that range, and 14 > 5 shows the
        // dialog. Count 3 within an hour passes the check, but 3 > 5 is false, so no dialog.
        if (lauchCount > 5) {
            showRateDialog(activity);
        }
    }

    /**
     * A null activity returns true with no dialog. Otherwise nextInt(6) == 3 gives a 1-in-6 chance
     * of showing the dialog and returning true.
     */
    public static boolean shouldShowRateDialog(final Activity activity) {
        if (activity == null)
            return true;
        if(new Random().nextInt(6) != 3)
            return false;
        showRateDialog(activity);
        return true;
    }

    private static void showRateDialog(final Activity activity) {
        final String appName = activity.getString(R.string.app_name);
        Random random = new Random();
        // A value from 0 to 3 selects rate0 to rate3.
        int random_i = random.nextInt(4);
        String[] rates = rate0;
        if(random_i == 1)
            rates = rate1;
        else if(random_i == 2)
            rates = rate2;
        else if(random_i == 3)
            rates = rate3;
        String message = String.format(rates[0], appName);
        AlertDialog.Builder alBuilder = new AlertDialog.Builder(activity);
        alBuilder.setTitle("Rate " + appName);
        alBuilder.setMessage(message);
        alBuilder.setCancelable(true);
        alBuilder.setPositiveButton(rates[1], new android.content.DialogInterface.OnClickListener() {
            public void onClick(final DialogInterface dialog, final int which) {
                try {
                    // The market scheme opens the store app. If no app handles it, the exception
                    // leads to the store's web page.
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + activity.getPackageName()));
                    activity.startActivity(intent);
                } catch (Exception e) {
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id="
                            + activity.getPackageName()));
                    activity.startActivity(intent);
                }
            }
        });
        // rate1 and rate3 have an empty label here, so they show only the positive and neutral
        // buttons.
        if(rates[2].length() > 0)
            alBuilder.setNegativeButton(rates[2], new android.content.DialogInterface.OnClickListener() {
                public void onClick(final DialogInterface dialog, final int which) {
                    try {
                        Intent i = new Intent(Intent.ACTION_SEND);
                        i.putExtra(Intent.EXTRA_EMAIL, "");
                        // The message/rfc822 type limits the chooser to mail-capable apps.
                        i.setType("message/rfc822");
                        i.putExtra(Intent.EXTRA_SUBJECT, "Suggestion for " + appName);
                        activity.startActivity(i);
                    } catch (final Exception e) {
                    }
                }
            });
        // A null listener still dismisses the dialog, because AlertDialog buttons close it by
        // default.
        alBuilder.setNeutralButton(rates[3], null);
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                alBuilder.create().show();;
            }
        });
    }

    /**
     * An exception from the state query counts as unavailable storage.
     */
    private static boolean isStorageAvailable() {
        try {
            return android.os.Environment.getExternalStorageState().equals(android.os.Environment.MEDIA_MOUNTED);
        } catch (Exception e) {
        }
        return false;
    }

}
