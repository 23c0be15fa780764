/*
 * Decodes the bitmaps the screens draw. Frame bitmaps come from the FRAMES drawables and are
 * cached in a static array that every caller shares until destroy recycles them. Photos come from
 * any content or file URI and are sampled down so that no side exceeds a given size.
 */
package com.syrovio.studio.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;

import com.syrovio.studio.R;

import java.io.InputStream;

/**
 * Makes the bitmaps the screens draw: each frame's once, kept until destroy(), and photos scaled
 * down to a size.
 */
public class AppFactory {

    public static final int[] FRAMES = {R.drawable.frame_blue, R.drawable.frame_red, R.drawable.frame_green};
    /**
     * Slot i caches FRAMES[i]; it is null until first asked for, and null again after destroy.
     */
    private static final Bitmap[] frames = new Bitmap[FRAMES.length];

    public static Bitmap getFrame(Context context, int index) {
        // index must lie in 0 to FRAMES.length - 1, and destroy recycles the returned bitmap, so
        // callers must not keep it past that.
        if (frames[index] == null)
            frames[index] = BitmapFactory.decodeResource(context.getResources(), FRAMES[index]);
        return frames[index];
    }

    /**
     * Halves the image until neither side is over maxSize. Returns null when the URI gives no image.
     */
    public static Bitmap decode(Context context, Uri uri, int maxSize) {
        try {
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inJustDecodeBounds = true;
            try (InputStream in = context.getContentResolver().openInputStream(uri)) {
                BitmapFactory.decodeStream(in, null, options);
            }
            // For example, a 4000 by 3000 image with maxSize 1080 goes 1, 2, 4 and ends at 1000 by
            // 750. When the bounds pass finds no image, both sizes are -1, the loop never runs and
            // the second decode returns null.
            options.inSampleSize = 1;
            while (options.outWidth / options.inSampleSize > maxSize || options.outHeight / options.inSampleSize > maxSize)
                options.inSampleSize *= 2;
            options.inJustDecodeBounds = false;
            try (InputStream in = context.getContentResolver().openInputStream(uri)) {
                return BitmapFactory.decodeStream(in, null, options);
            }
        } catch (Exception e) {
            return null;
        }
    }

    public static void destroy() {
        for (int i = 0; i < frames.length; i++) {
            if (frames[i] != null)
                frames[i].recycle();
            frames[i] = null;
        }
    }
}
