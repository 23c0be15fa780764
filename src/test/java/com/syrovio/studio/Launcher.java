/*
 * Starts home as the device launcher would, on the mounted test storage. It then draws the whole
 * window, decor included, into a bitmap of the same size, writes it as a PNG under target and
 * prints where. It asserts nothing beyond home() opening the launcher activity.
 */
package com.syrovio.studio;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import org.junit.Test;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * The app's start: opens the manifest's launcher activity as a device would, with external storage
 * mounted, and draws its screen to target/home.png. Run by the README's start command, not by the tests.
 */
public class Launcher extends AppTest {

    @Test
    public void start() throws IOException {
        View screen = home().get().getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(bitmap));
        File png = new File("target/home.png").getAbsoluteFile();
        try (FileOutputStream out = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("The home screen is drawn in " + png);
    }
}
