/*
 * Reads the app's settings from the private "settings" preferences into one shared snapshot. load
 * replaces that snapshot, and getInstance creates it on first use; both lock on the class. Only
 * showGotoPager changes after loading, through togglePagerVisibility, which also writes the new
 * value back.
 */
package unnamed;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Paint;

import org.ak2.BaseDroidApp;
import org.melrodex.ui.viewer.ViewRenderMode;

/**
 * The app's settings, kept in shared preferences.
 */
public class AppSettings {

    /**
     * Stays null until the first call to load or getInstance.
     */
    private static AppSettings instance;

    public final int backgroundColor;
    public final String backgroundImage;
    public final boolean backgroundTiled;
    public final boolean fullScreen;
    public final int orientation;
    public final ViewRenderMode viewRenderMode;
    public final ToastPosition toastPosition;
    public final boolean animatePageTurn;
    /**
     * Unlike the other fields it isn't final, so the toggle can flip it in place on the shared
     * snapshot.
     */
    public boolean showGotoPager;

    AppSettings(final SharedPreferences p) {
        // Each default applies when its key is missing, as on a first start.
        backgroundColor = p.getInt("backgroundColor", Color.LTGRAY);
        backgroundImage = p.getString("backgroundImage", null);
        backgroundTiled = p.getBoolean("backgroundTiled", false);
        fullScreen = p.getBoolean("fullScreen", false);
        orientation = p.getInt("orientation", ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
        // valueOf throws IllegalArgumentException if the stored name isn't one of the enum's
        // constants; the same holds for toastPosition below.
        viewRenderMode = ViewRenderMode.valueOf(p.getString("viewRenderMode", ViewRenderMode.vrmDay.name()));
        animatePageTurn = p.getBoolean("animatePageTurn", false);
        showGotoPager = p.getBoolean("showGotoPager", true);
        toastPosition = ToastPosition.valueOf(p.getString("toastPosition", ToastPosition.Bottom.name()));
    }

    public static SharedPreferences prefs() {
        return BaseDroidApp.context.getSharedPreferences("settings", Context.MODE_PRIVATE);
    }

    /**
     * Reads the settings anew; getInstance() gives them from then on.
     */
    public static synchronized AppSettings load() {
        // Replaces the snapshot rather than updating it, so a caller still holding the previous
        // object keeps the old values. BackupActions diffs old against new this way.
        instance = new AppSettings(prefs());
        return instance;
    }

    public static synchronized AppSettings getInstance() {
        return instance != null ? instance : load();
    }

    /**
     * Flips whether the go-to panel shows its pager, keeps it and returns it.
     */
    public static boolean togglePagerVisibility() {
        final AppSettings s = getInstance();
        s.showGotoPager = !s.showGotoPager;
        // apply writes in the background, while the in-memory flip is visible at once.
        prefs().edit().putBoolean("showGotoPager", s.showGotoPager).apply();
        return s.showGotoPager;
    }

    /**
     * The paint of a layer that inverts what it shows.
     */
    public Paint getLayerPaint() {
        final Paint p = new Paint();
        p.setColorFilter(new ColorMatrixColorFilter(new ColorMatrix(new float[] {
                -1, 0, 0, 0, 255, 0, -1, 0, 0, 255, 0, 0, -1, 0, 255, 0, 0, 0, 1, 0 })));
        return p;
    }
}
