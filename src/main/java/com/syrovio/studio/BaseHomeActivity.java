/*
 * Base home screen that gets a photo from the camera or the gallery and hands it to an editing
 * screen the subclass supplies. The camera, gallery and folder buttons each check storage-write
 * permission first and fall back to requestPermission when it is missing. A camera shot is written
 * to a temp file whose path is kept in cameraFileName, and that path survives recreation through
 * the saved instance state. onActivityResult sends camera and gallery results to getCaptureIntent
 * with request code 3, and sends every other result to showAds.
 */
package com.syrovio.studio;

import android.Manifest;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.preference.PreferenceManager;
import android.provider.MediaStore;
import android.provider.Settings;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.FileProvider;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import com.syrovio.studio.utils.AppFactory;
import com.syrovio.studio.utils.CommonUtils;
import com.startapp.sdk.ads.splash.SplashConfig;
import com.startapp.sdk.adsbase.StartAppAd;
import com.startapp.sdk.adsbase.StartAppSDK;

import java.io.File;

public abstract class BaseHomeActivity extends BaseActivity{
    /**
     * Absolute path of the pending camera output; it stays null until choiceAvatarFromCamera runs,
     * and onActivityResult ignores camera results while it is null.
     */
    private String cameraFileName;

    /**
     * Request codes that onActivityResult dispatches on, so they must differ from each other and
     * from the 3 and 12 used elsewhere in this class.
     */
    public final int GALLERY_PHOTO = 11;
    public final int CAMERA_PHOTO = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Splash screen on app launch..
        SplashConfig splashConfig = SplashConfig.getDefaultSplashConfig(); //Create a SplashConfig object
        splashConfig.setTheme(SplashConfig.Theme.GLOOMY); //Choose a theme for the Splash Ad
        // The ad SDK is initialised with the subclass's getAdId before super.onCreate and before
        // the splash is requested below.
        StartAppSDK.init(this, getAdId(), false);
        super.onCreate(savedInstanceState);
        // Recovers the pending path so that a camera result delivered to a recreated activity can
        // still be sent on to the editor.
        if (savedInstanceState != null)
            cameraFileName = savedInstanceState.getString("cameraFileName");
        StartAppAd.showSplash(this, savedInstanceState,splashConfig);
        setContentView(R.layout.activity_home);
        Welcome.init(this);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // The camera app may outlast this activity; its photo is found again by this path.
        outState.putString("cameraFileName", cameraFileName);
    }

    @Override
    protected void onDestroy() {
        AppFactory.destroy();
        super.onDestroy();
    }


    private void showMessage(String message){
        Toast.makeText(this, message, Toast.LENGTH_LONG).show();
    }

    /**
     * Any exception, such as no installed app being able to view the link, is swallowed, so the
     * tap then does nothing.
     */
    public void onPrivacyClick(View view){
        try {
            Intent intent= new Intent(Intent.ACTION_VIEW, Uri.parse("https://privacy.example/app-privacy-policy"));
            startActivity(intent);
        } catch (Exception e) {
        }
    }
    /**
     * Checks that storage is mounted, reserves a temp path, records it in cameraFileName and
     * starts the camera with EXTRA_OUTPUT so the full image lands at that path. If
     * getTempOutputMediaFile returns null, getAbsolutePath throws, and the catch only prints the
     * trace.
     */
    public void choiceAvatarFromCamera(){
        File destFile;
        try{

            if(!Environment.getExternalStorageState().equals(android.os.Environment.MEDIA_MOUNTED)){
                showMessage("No storage found");
                return;
            }
            Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);

            destFile =  CommonUtils.getTempOutputMediaFile(this);
            cameraFileName = destFile.getAbsolutePath();
            Log.e("PATH",destFile.getAbsolutePath());
            Uri imageUri;
            // From API 23 the file is exposed as a FileProvider content URI; the authority string
            // has to match the provider's declared authority. Older versions get a plain file URI.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                imageUri = FileProvider.getUriForFile(
                        this, "com.syrovio.studio.winter.photo.frames.fileprovider",destFile);

            }else{
                imageUri= Uri.fromFile(destFile);
            }
            intent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
            startActivityForResult(intent, CAMERA_PHOTO);

        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * getCaptureIntent receives the photo URI as its data and is started with request code 3.
     * getGalleryIntent is started from onFolderClick with request code 12.
     */
    protected abstract Intent getCaptureIntent();
    protected abstract Intent getGalleryIntent();

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        // Counts this launch and may show the rate dialog.
        CommonUtils.launchedApp(this);
    }

    /**
     * Uses the app-specific page link only when some installed activity can resolve it.
     */
    public void onFbClick(View view) {
        Intent intent = new Intent(android.content.Intent.ACTION_VIEW);
        intent.setData(Uri.parse("fb://page/000000000000000"));
        // Fall back to the web page when no app can open the page link
        if (getPackageManager().queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY).size() == 0) {
            intent.setData(Uri.parse("https://social.example/apps-page"));
        }
        startActivity(intent);
    }

    /**
     * Below API 23, storage permission is granted at install, so there is nothing to ask for.
     */
    public void requestPermission(){
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M)
            return;
        // The stored flag separates the first request from later ones. Before any request,
        // shouldShowRequestPermissionRationale returns false, the same as after the user has
        // blocked the prompt; without the flag, the first tap would go straight to the settings
        // dialog.
        if(!PreferenceManager.getDefaultSharedPreferences(this).getBoolean("checked_perm",false)) {
            requestPermissions(
                    new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 2333);
            PreferenceManager.getDefaultSharedPreferences(this).edit().putBoolean("checked_perm",true).commit();
            return;
        }
        if (ActivityCompat.shouldShowRequestPermissionRationale(this,Manifest.permission.WRITE_EXTERNAL_STORAGE)){
            requestPermissions(
                    new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 2333);
        }else {
            // This branch is reached when the system will no longer show the prompt, so the user
            // is sent to the app's details page in system settings. Its result arrives with code
            // 12 and ends in showAds.
            AlertDialog alertDialog = new AlertDialog.Builder(this)
                    .setTitle("Need Storage Permission!!")
                    .setMessage("Need Storage permssion to save photo on device,Proceed to allow Permission from Settings.")
                    .setPositiveButton("Allow", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            try {
                                Intent intent = new Intent();
                                intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                                Uri uri = Uri.fromParts("package",getPackageName(), null);
                                intent.setData(uri);
                                startActivityForResult(intent, 12);
                            }catch (Exception e){}
                        }
                    })
                    .setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {}
                    }).create();
            alertDialog.show();
        }
    }
    /**
     * Without permission this only asks for it; once access is granted, nothing here resumes the
     * capture, so the user taps again.
     */
    public void onCameraClick(View view) {
        int permissionCheck = ContextCompat.checkSelfPermission(
                this, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        if(permissionCheck != PackageManager.PERMISSION_GRANTED){
            requestPermission();
        }else {
            choiceAvatarFromCamera();
        }
    }

    /**
     * Lets the user pick any image through a chooser; the returned content URI is passed to the
     * editor in onActivityResult.
     */
    public void onGalleryClick(View view) {
        int permissionCheck = ContextCompat.checkSelfPermission(
                this, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        if(permissionCheck != PackageManager.PERMISSION_GRANTED){
            requestPermission();
            return;
        }
        try {
            Intent intent = new Intent();
            intent.setType("image/*");
            intent.setAction(Intent.ACTION_GET_CONTENT);
            startActivityForResult(Intent.createChooser(intent, "Select Picture"), GALLERY_PHOTO);
        } catch (Exception e) {
        }
    }
    public abstract String getAdId();

    public void onFolderClick(View view) {
        int permissionCheck = ContextCompat.checkSelfPermission(
                this, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        if(permissionCheck != PackageManager.PERMISSION_GRANTED){
            requestPermission();
            return;
        }
        // The "direct" extra is set for the gallery screen. Its result uses code 12, which falls
        // through to showAds.
        Intent intent = getGalleryIntent();
        intent.putExtra("direct",true);
        startActivityForResult(intent,12);
    }

    public void onShareAppClick(View view) {
        shareApps();
    }

    /**
     * Example: with requestCode 1 and cameraFileName null, neither branch matches, so showAds
     * runs. Codes 3 and 12 reach showAds the same way. A cancelled camera shot does nothing.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == CAMERA_PHOTO && cameraFileName != null) {
            if (resultCode == RESULT_OK) {
                try {
                    Intent intent = getCaptureIntent();
                    // The editor gets a file URI built from the stored path, not the FileProvider
                    // URI that was given to the camera.
                    intent.setData(Uri.fromFile(new File(cameraFileName)));
                    startActivityForResult(intent, 3);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        } else if (requestCode == GALLERY_PHOTO) {
            if (resultCode == RESULT_OK) {
                try {
                    Intent intent = getCaptureIntent();
                    // A null data intent throws inside the try and is only logged.
                    intent.setData(data.getData());
                    startActivityForResult(intent, 3);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else if (resultCode == RESULT_CANCELED) {
                Toast.makeText(getApplicationContext(), "Canceled", Toast.LENGTH_SHORT).show();
            } else {
                Toast.makeText(getApplicationContext(), "Oops!! Failed to pick Image", Toast.LENGTH_SHORT).show();
            }
        }else {
            showAds();
        }
    }
}
