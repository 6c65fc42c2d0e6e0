package unnamed;

import android.content.res.Configuration;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.ArrayAdapter;

import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.core.view.GravityCompat;

import java.util.Arrays;

import org.ak2.reader.R;
import org.melrodex.ui.BaseMainActivity;
import org.melrodex.ui.viewer.ViewRenderMode;

/**
 * The main layout's parts: the drawer with the side menu of screens, the panel over the central
 * view, the toolbar's title and home button, and what Back closes first.
 */
public class MainLayoutController implements ActionListener {

    private static final String DRAWER_OPEN = "MainLayoutController.drawerOpen";

    private final BaseMainActivity<?, ?> activity;
    private final LayoutHelper layout;
    private final ActionBarDrawerToggle toggle;
    /**
     * Every mode but the first; side menu position 0 maps to ActivityMode.values()[1].
     */
    private final ActivityMode[] menuModes = Arrays.copyOfRange(ActivityMode.values(), 1, ActivityMode.values().length);
    private View panel;
    private ActionListener panelListener;

    public MainLayoutController(final BaseMainActivity<?, ?> activity) {
        this.activity = activity;
        this.layout = activity.layoutHelper;
        this.toggle = new ActionBarDrawerToggle(activity, layout.drawer, R.string.drawer_open, R.string.drawer_close);
    }

    /**
     * Lists the screens but the viewer in the side menu and starts the startup loader.
     */
    public void onCreate(final Bundle savedInstanceState) {
        // Screen changes now reach onActionChanged, which sets the toolbar title.
        activity.screens.listener = this;
        final String[] titles = new String[menuModes.length];
        for (int i = 0; i < titles.length; i++) {
            titles[i] = activity.getString(menuModes[i].titleId);
        }
        layout.sideMenu.setAdapter(new ArrayAdapter<>(activity, android.R.layout.simple_list_item_1, titles));
        layout.sideMenu.setOnItemClickListener((parent, view, position, id) -> {
            layout.drawer.closeDrawers();
            // Titles and modes share order, so the position indexes menuModes directly.
            activity.launchMode(menuModes[position], null);
        });
        layout.drawer.addDrawerListener(toggle);
        activity.getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        // Reopens the drawer if it was open when the state was saved.
        if (savedInstanceState != null && savedInstanceState.getBoolean(DRAWER_OPEN)) {
            layout.drawer.openDrawer(GravityCompat.START);
        }
        // The activity serves as the loader's callbacks.
        activity.getLoaderManager().initLoader(0, null, activity);
    }

    public void onPostCreate() {
        // Runs after the drawer state is restored, so the indicator matches it.
        toggle.syncState();
    }

    public void onSaveInstanceState(final Bundle outState) {
        outState.putBoolean(DRAWER_OPEN, layout.drawer.isDrawerOpen(GravityCompat.START));
    }

    public void onConfigurationChanged(final Configuration newConfig) {
        toggle.onConfigurationChanged(newConfig);
    }

    public void onInvalidateOptionsMenu() {
        toggle.syncState();
    }

    /**
     * The home button shows the drawer indicator only while there is an action bar.
     */
    public void onActionBarChanged(final boolean hasActionBar) {
        toggle.setDrawerIndicatorEnabled(hasActionBar);
    }

    public boolean onOptionsItemSelected(final MenuItem item) {
        return toggle.onOptionsItemSelected(item);
    }

    public void toggleSideMenu() {
        if (layout.drawer.isDrawerOpen(GravityCompat.START)) {
            layout.drawer.closeDrawer(GravityCompat.START);
        } else {
            layout.drawer.openDrawer(GravityCompat.START);
        }
    }

    public void closePanels() {
        hidePanel();
    }

    public void showPanel(final View content, final String uiTag, final ActionListener listener) {
        // Only one panel at a time; the old one's listener hears of its removal.
        hidePanel();
        panel = content;
        panelListener = listener;
        content.setTag(uiTag);
        layout.panelFrame.addView(content);
    }

    /**
     * Removes the panel and tells its listener that it went.
     */
    public void hidePanel() {
        final View p = panel;
        if (p != null) {
            // Cleared before the listener runs, so a listener that hides or shows a panel sees
            // none.
            panel = null;
            layout.panelFrame.removeView(p);
            // The listener must not be null while a panel is shown.
            panelListener.onActionChanged(p);
        }
    }

    /**
     * Dark room draws the central view through the settings' inverting layer paint.
     */
    public void setViewRenderMode(final ViewRenderMode mode) {
        final boolean dark = mode == ViewRenderMode.vrmDarkRoom;
        // A hardware layer lets the layer paint apply to all of the view's drawing; NONE drops the
        // paint.
        layout.central.setLayerType(dark ? View.LAYER_TYPE_HARDWARE : View.LAYER_TYPE_NONE,
                dark ? AppSettings.getInstance().getLayerPaint() : null);
    }

    /**
     * Closes the drawer, the action mode or the panel, else goes back a screen; false at the bottom.
     */
    public boolean onBackPressed() {
        // Order matters: drawer, then action mode, then panel, one per press.
        if (layout.drawer.isDrawerOpen(GravityCompat.START)) {
            layout.drawer.closeDrawer(GravityCompat.START);
        } else if (activity.actionMode.isStarted()) {
            activity.actionMode.finish();
        } else if (panel != null) {
            hidePanel();
        } else {
            return activity.screens.back();
        }
        return true;
    }

    /**
     * A shown or changed screen puts its title in the toolbar.
     */
    @Override
    public void onActionChanged(final Object source) {
        // The source must be an ActionComponent, or the cast throws.
        activity.getSupportActionBar().setTitle(((ActionComponent) source).getActionTitle());
    }
}
