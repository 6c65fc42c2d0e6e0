package unnamed;

import android.app.Activity;
import android.content.res.Configuration;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.WindowManager;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;

import org.ak2.reader.R;

/**
 * Applies the look the settings and the UI mode ask for: background, full screen, action bar.
 */
public enum ThemeHelper {
    /**
     * A single instance with no state, so each call depends only on its arguments.
     */
    INSTANCE;

    /**
     * An image, tiled or stretched, when one is set; the colour otherwise.
     */
    public void applyBackground(final Activity activity, final View view, final int color, final String image, final boolean tiled) {
        // With no image path, a plain colour fill is used and the file system is not touched.
        if (image == null) {
            view.setBackground(new ColorDrawable(color));
            return;
        }
        // The file is decoded again on every call. Without tiling, the bitmap is stretched to the
        // view's bounds.
        final BitmapDrawable d = new BitmapDrawable(activity.getResources(), BitmapFactory.decodeFile(image));
        if (tiled) {
            d.setTileModeXY(Shader.TileMode.REPEAT, Shader.TileMode.REPEAT);
        }
        view.setBackground(d);
    }

    /**
     * Changes the window only when it is not as asked, or when forced.
     */
    public void setFullScreen(final Activity activity, final boolean fullScreen, final boolean force) {
        // The flag is read first so that an unforced call matching the window leaves it untouched.
        final boolean now = (activity.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_FULLSCREEN) != 0;
        if (force || now != fullScreen) {
            if (fullScreen) {
                activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
            } else {
                activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
            }
        }
    }

    /**
     * False both when there is no support action bar and when it is hidden.
     */
    public boolean hasActionBar(final AppCompatActivity activity) {
        final ActionBar ab = activity.getSupportActionBar();
        return ab != null && ab.isShowing();
    }

    /**
     * The action bar takes the colour of the current UI mode: black at night.
     */
    public void updateActionBar(final AppCompatActivity activity) {
        final ActionBar ab = activity.getSupportActionBar();
        if (ab != null) {
            // Only the night bits of uiMode count; type bits such as UI_MODE_TYPE_NORMAL are
            // masked out.
            final boolean night = (activity.getResources().getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK)
                                  == Configuration.UI_MODE_NIGHT_YES;
            ab.setBackgroundDrawable(new ColorDrawable(night ? Color.BLACK : activity.getColor(R.color.toolbar)));
        }
    }
}
