/*
 * Runs the whole app as a smoke run with no assertions. It builds the intent, then pumps the main
 * looper with short sleeps until its stop condition holds. It then hands the decor view to a
 * recursive text printer and to a Canvas backed by a bitmap. The file path is made absolute before
 * it becomes a file URI, so a relative -D value still resolves.
 */
package org.ak2.reader;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.melrodex.ui.MainActivity;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

/**
 * The host's part: launches MainActivity (for the file in -Dstart.open, if any), lets the startup
 * and the opening finish, prints what the screen shows and saves it to target/screen.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Start {

    @Test
    public void start() throws Exception {
        final String open = System.getProperty("start.open");
        final Intent intent = new Intent(Intent.ACTION_MAIN);
        if (open != null) {
            intent.setAction(Intent.ACTION_VIEW).setData(Uri.fromFile(new File(open).getAbsoluteFile()));
        }
        final MainActivity a = Robolectric.buildActivity(MainActivity.class, intent).setup().get();
        // Runs at least 30 rounds and at most 1000, each sleeping 10 ms, so roughly 0.3 to 10
        // seconds. Between those limits it stops once startup is done and, when a file was asked
        // for, the top screen name is empty or a dialog has appeared.
        for (int i = 0; i < 30 || i < 1000 && !(a.getController().started.get()
                && (open == null || "".equals(a.screens.getTop()) || ShadowDialog.getLatestDialog() != null)); i++) {
            Thread.sleep(10);
            ShadowLooper.idleMainLooper();
        }
        System.out.println("Title: " + ((Toolbar) a.findViewById(R.id.toolbar)).getTitle());
        print(a.getWindow().getDecorView());
        final View v = a.getWindow().getDecorView();
        // Uses at least 320 by 470 pixels, so a decor view with zero size still yields a bitmap;
        // createBitmap rejects zero dimensions.
        final Bitmap b = Bitmap.createBitmap(Math.max(v.getWidth(), 320), Math.max(v.getHeight(), 470), Bitmap.Config.ARGB_8888);
        v.draw(new Canvas(b));
        // The path is relative, so it resolves against the test run's working directory, and the
        // target folder must already exist.
        try (FileOutputStream o = new FileOutputStream("target/screen.png")) {
            b.compress(Bitmap.CompressFormat.PNG, 100, o);
        }
    }

    private static void print(final View v) {
        // Prints only text views that are shown and hold text, then walks every child of a group,
        // depth first in child order.
        if (v instanceof TextView && v.isShown() && ((TextView) v).getText().length() > 0) {
            System.out.println("Text: " + ((TextView) v).getText());
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                print(((ViewGroup) v).getChildAt(i));
            }
        }
    }
}
