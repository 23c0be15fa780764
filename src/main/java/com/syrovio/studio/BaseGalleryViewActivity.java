/*
 * Lists the .png files that sit directly in the app's folder on external storage, newest first, in
 * a grid of square cells a third of the screen wide. Photos are handed on to two screens that a
 * subclass names through getViewIntent and getCaptureIntent. The adapter is backed by the photos
 * list itself, so loadPhotos only refills that list and notifies. loadPhotos runs on every resume,
 * and also in onCreate when the intent has no "direct" flag, so the newest photo can be opened
 * before the grid first shows.
 */
package com.syrovio.studio;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.GridView;
import android.widget.ImageView;

import com.syrovio.studio.utils.AppFactory;
import com.syrovio.studio.utils.CommonUtils;

import java.io.File;
import java.io.FilenameFilter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/**
 * The saved photos, newest first. A tap opens the viewer a subclass supplies, a long press its
 * capture screen. Opened without "direct" (after a save), it opens the newest photo at once.
 */
public abstract class BaseGalleryViewActivity extends Activity {
    /**
     * This is the adapter's backing list; after each loadPhotos, index 0 holds the name that sorts
     * last.
     */
    private final List<File> photos = new ArrayList<>();
    private ArrayAdapter<File> adapter;

    /**
     * openPhoto puts the photo's absolute path in the "path" extra of this intent before starting
     * it; the long-press handler sets the photo's file URI as the data of getCaptureIntent's
     * intent.
     */
    public abstract Intent getViewIntent();
    protected abstract Intent getCaptureIntent();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_gallery);
        CommonUtils.checkStorageState(this);
        // This is both the cell side and the thumbnail decode limit: a 1080-pixel-wide screen
        // gives 360, so no thumbnail side is decoded over 360.
        final int size = getResources().getDisplayMetrics().widthPixels / 3;
        // The adapter must exist before any loadPhotos call, because that call notifies it;
        // ArrayAdapter keeps the photos list as its data, so changes to the list show after a
        // notify.
        adapter = new ArrayAdapter<File>(this, 0, photos) {
            @Override
            public View getView(int position, View view, ViewGroup parent) {
                ImageView image = view != null ? (ImageView) view : new ImageView(getContext());
                image.setLayoutParams(new AbsListView.LayoutParams(size, size));
                image.setScaleType(ImageView.ScaleType.CENTER_CROP);
                image.setImageBitmap(AppFactory.decode(getContext(), Uri.fromFile(getItem(position)), size));
                return image;
            }
        };
        GridView grid = findViewById(R.id.grid);
        // The empty view shows while the adapter has no items, so when the folder is missing or
        // holds no .png.
        grid.setEmptyView(findViewById(R.id.empty));
        grid.setAdapter(adapter);
        grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                openPhoto(photos.get(position));
            }
        });
        grid.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = getCaptureIntent();
                intent.setData(Uri.fromFile(photos.get(position)));
                startActivity(intent);
                // Returning true consumes the long press, so no tap follows it.
                return true;
            }
        });
        // Without "direct", photos load here so the newest can open at once; with it, the first
        // load waits for onResume, which runs right after onCreate.
        if (!getIntent().getBooleanExtra("direct", false)) {
            loadPhotos();
            if (!photos.isEmpty())
                openPhoto(photos.get(0));
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // A photo may have been saved since the list was made.
        loadPhotos();
    }

    private void openPhoto(File photo) {
        Intent intent = getViewIntent();
        intent.putExtra("path", photo.getAbsolutePath());
        startActivity(intent);
    }

    /**
     * Only the folder's top level is read, so subfolders such as Temp are left out; listFiles
     * gives null for a missing folder, which leaves the list empty.
     */
    private void loadPhotos() {
        File[] files = new File(Environment.getExternalStorageDirectory(), getString(R.string.folder_name))
                .listFiles(new FilenameFilter() {
                    @Override
                    public boolean accept(File dir, String name) {
                        return name.endsWith(".png");
                    }
                });
        photos.clear();
        if (files != null)
            photos.addAll(Arrays.asList(files));
        // The names are the save times, so the newest sorts last by name.
        Collections.sort(photos, Collections.reverseOrder());
        adapter.notifyDataSetChanged();
    }
}
