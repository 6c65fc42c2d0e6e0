/*
 * Runs the document viewer's main window. onCreateImpl builds the layout, toolbar and starting
 * full-screen state, then creates a MainLayoutController in controller, which takes most UI work;
 * the action controller from getController() runs actions and opens documents. Render and app
 * settings come in through applyRenderSettings and applySettings, which set background, full
 * screen, orientation and view render mode, with dark-room mode also put on the toolbar as a
 * hardware layer. Key, touch, menu, configuration, memory and result callbacks are passed on to
 * the controllers, the screen stack in screens, or documentTasks. The startup loader's result ends
 * in onLoadFinished, which always hides the startup message.
 */
package org.melrodex.ui;

import android.annotation.TargetApi;
import android.app.LoaderManager;
import android.content.Context;
import android.content.Intent;
import android.content.Loader;
import android.content.pm.ApplicationInfo;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Build;
import android.os.Bundle;
import android.text.Html;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.lifecycle.Lifecycle;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

import org.ak2.BaseDroidApp;
import org.ak2.reader.R;
import org.ak2.ui.AbstractActionActivity;
import org.ak2.ui.actions.ActionEx;
import org.ak2.ui.actions.ActionMethod;
import org.ak2.ui.holders.InnerView;
import org.ak2.utils.exceptions.UserFrendlyError;
import org.melrodex.ui.viewer.ViewRenderMode;

import unnamed.ActionDialogBuilder;
import unnamed.ActionListener;
import unnamed.ActionModeSupport;
import unnamed.ActivityMode;
import unnamed.AndroidVersion;
import unnamed.AppBroadcasts;
import unnamed.AppSettings;
import unnamed.AppSettingsDiff;
import unnamed.BaseMainController;
import unnamed.ConfigurationDiff;
import unnamed.ConfigurationDiffs;
import unnamed.DocumentScreen;
import unnamed.DocumentTask;
import unnamed.DocumentTasks;
import unnamed.DroidTypes;
import unnamed.ExceptionUtils;
import unnamed.FragmentCallbacks;
import unnamed.HideMessageTask;
import unnamed.IntentDocument;
import unnamed.IntentUtils;
import unnamed.KeyEvents;
import unnamed.LayoutHelper;
import unnamed.LocaleHelper;
import unnamed.LogRegistry;
import unnamed.MainLayoutController;
import unnamed.MainView;
import unnamed.RecentBooks;
import unnamed.RenderSettings;
import unnamed.ResultFuture;
import unnamed.Screen;
import unnamed.ShowMessageTask;
import unnamed.StringUtils;
import unnamed.TaskResult;
import unnamed.ThemeHelper;
import unnamed.ToastHelper;
import unnamed.UriUtils;
import unnamed.ViewSettings;

public abstract class BaseMainActivity<A extends BaseMainActivity<A, C>, C extends BaseMainController<A>> extends
        AbstractActionActivity<A, C> implements MainView<A, C>, LoaderManager.LoaderCallbacks<Throwable> {

    /**
     * Intent actions that onNewIntent treats as requests to open content; it ignores every other
     * action.
     */
    public static final Set<String> viewIntentActions = new HashSet<>(Arrays.asList(Intent.ACTION_VIEW, Intent.ACTION_SEND, Intent.ACTION_SEND_MULTIPLE));
    /**
     * Built in onCreateImpl around the central view; not set before then.
     */
    @NonNull
    public LayoutHelper layoutHelper;
    /**
     * Null until onCreateImpl creates it. invalidateOptionsMenu, setNightMode,
     * onOptionsItemSelected, onConfigurationChanged and showMessage-style callbacks that can run
     * early check for null; the other users assume onCreateImpl has already run.
     */
    @Nullable
    public MainLayoutController controller;
    /**
     * Central container that receives the theme background and anchors the LayoutHelper.
     */
    @InnerView(R.id.main_central)
    @NonNull
    public View central;
    /**
     * Startup message view; showMessage and hideMessage do nothing while it is null.
     */
    @InnerView(R.id.startup_msg)
    @NonNull
    public TextView msg;
    /**
     * Runs document load tasks and receives the activity and permission results this activity
     * passes on.
     */
    @NonNull
    public DocumentTasks documentTasks;
    /**
     * Copy of the configuration last seen by onConfigurationChanged, used as the old side of the
     * next comparison; null until the first change.
     */
    @Nullable
    private Configuration lastConfiguration;
    /**
     * Shared by dispatchTouchEvent, setTouchDisabled and toggleTouchLock; while true, every touch
     * is swallowed.
     */
    private boolean touchDisabled;

    /**
     * The task runner is created in the constructor, so it exists before any lifecycle callback
     * forwards results to it.
     */
    public BaseMainActivity() {
        super(R.id.main_central, ActivityMode.VIEWVER, 7656);

        documentTasks = new DocumentTasks(this);
    }

    /**
     * In dark-room mode the toolbar gets a hardware layer drawn through the settings' layer paint.
     * Any other mode removes the layer. Does nothing when the layout has no toolbar.
     */
    private void updateToolbarLayer(final ViewRenderMode rm) {
        final ViewGroup toolbar = findViewById(R.id.toolbar);
        if (toolbar == null) return;
        if (rm == ViewRenderMode.vrmDarkRoom) {
            toolbar.setLayerType(View.LAYER_TYPE_HARDWARE, AppSettings.getInstance().getLayerPaint());
        } else {
            toolbar.setLayerType(View.LAYER_TYPE_NONE, null);
        }
    }

    @Override
    public void applySettings(@NonNull final AppSettingsDiff diff, @NonNull final AppSettings settings, @NonNull final ViewSettings viewSettings, @NonNull final RenderSettings renderSettings) {
        // On the first pass, background and full-screen state come from onCreateImpl and
        // applyRenderSettings, so only later diffs reapply them. The render mode is applied on
        // every change, the first included.
        if (!diff.isFirstTime() && diff.isBackgroundChanged()) {
            ThemeHelper.INSTANCE.applyBackground(this, this.central, settings.backgroundColor, settings.backgroundImage, settings.backgroundTiled);
        }
        if (!diff.isFirstTime() && diff.isFullScreenChanged()) {
            ThemeHelper.INSTANCE.setFullScreen(this, settings.fullScreen, false);
        }
        if (diff.isViewRenderModeChanged()) {
            // Assumes onCreateImpl has created controller; there is no null check here.
            controller.setViewRenderMode(settings.viewRenderMode);
            updateToolbarLayer(settings.viewRenderMode);
        }
    }

    @Override
    public void onCreateImpl(@Nullable final Bundle savedInstanceState) {
        // The false flag limits the callbacks to fragments of this manager, not nested child
        // fragments.
        this.getSupportFragmentManager().registerFragmentLifecycleCallbacks(new FragmentCallbacks(this, null), false);
        // Removes the window background; the visible background is put on the central view by
        // applyBackground.
        getWindow().setBackgroundDrawable(null);

        final Intent intent = getIntent();
        if (log.isDebugEnabled()) {
            log.debug("onCreateImpl(): " + intent);
        }

        // The toolbar lookup and LayoutHelper below need the inflated main layout.
        setMainLayout(R.layout.main);

        final Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        // Starts in full screen; the stored fullScreen setting is applied later through
        // applyRenderSettings or applySettings.
        ThemeHelper.INSTANCE.setFullScreen(this, true, true);

        // Gets application-wide configuration and memory callbacks; onDestroyImpl unregisters
        // them.
        getApplication().registerComponentCallbacks(this);

        layoutHelper = LayoutHelper.create(this, central);

        // Display metrics are read only for the DPI log line.
        final DisplayMetrics metrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(metrics);

        log.info("DPI: " + metrics.xdpi + " " + metrics.ydpi);

        // Created last, once the layout and layoutHelper exist, and then given the saved state.
        controller = new MainLayoutController(this);

        this.controller.onCreate(savedInstanceState);
    }


    @Override
    public void onDestroyImpl(final boolean finishing) {
        getApplication().unregisterComponentCallbacks(this);
    }

    @Override
    public void onStopImpl(final boolean finishing) {
        try {
            // A failing broadcast is only logged, so the base stop handling below still runs.
            sendBroadcast(AppBroadcasts.createStoppedIntent());
        } catch (final Throwable th) {
            log.error("Unexpected error: ", th);
        }

        super.onStopImpl(finishing);
    }

    @Override
    public void onPostCreateImpl(@Nullable Bundle savedInstanceState) {
        // Relies on controller from onCreateImpl.
        controller.onPostCreate();
    }


    @Override
    public void onStartImpl() {
        super.onStartImpl();
        try {
            sendBroadcast(AppBroadcasts.createStartedIntent());
        } catch (final Throwable th) {
            log.error("Unexpected error: ", th);
        }
    }

    /**
     * The mode turns the data into a screen name, and that screen is shown with the same data.
     */
    public void launchMode(@NonNull ActivityMode mode, @Nullable Bundle data) {
        screens.show(mode.getScreenName(data), data);
    }

    /**
     * A null error means success and shows a message. A UserFrendlyError shows its own title and
     * message. Any other error is logged and shown under a generic title. A failure while
     * reporting is only logged, and the finally block always posts hideMessage, after any
     * showMessage from the success branch.
     */
    @Override
    public void onLoadFinished(@NonNull final Loader<Throwable> loader, @Nullable final Throwable error) {
        try {
            log.info("Startup task finished");
            if (error == null) {
                log.info("Application initialized");
                showMessage("Application initialized");

            } else if (error instanceof UserFrendlyError) {
                final UserFrendlyError se = (UserFrendlyError) error;
                showErrorDialog(se.titleId, se.getMessage(BaseDroidApp.context));

            } else {
                log.error("Fatal error: " + ExceptionUtils.getMessage(error), error);
                showErrorDialog(R.string.error_dlg_title, BaseDroidApp.context.getString(R.string.msg_unexpected_error,
                        ExceptionUtils.getMessage(error)));
            }
        } catch (final Throwable th) {
            log.error("Fatal error: ", th);
        } finally {
            hideMessage();
        }
    }

    /**
     * One-button dialog whose close button triggers the actions_doClose action.
     */
    public void showErrorDialog(final int titleId, @NonNull final String error) {
        final ActionDialogBuilder builder = new ActionDialogBuilder(getController());
        builder.setTitle(titleId);
        builder.setMessage(error);
        builder.setActionButton(R.string.error_close, R.id.actions_doClose);
        builder.show();
    }

    /**
     * Switches the controller and toolbar to day rendering without touching the stored settings.
     */
    @Override
    public void setDayMode() {
        final ViewRenderMode rm = ViewRenderMode.vrmDay;
        controller.setViewRenderMode(rm);
        updateToolbarLayer(rm);
    }

    /**
     * The activity attaches to a context wrapped with the app locale. The system and app locales
     * are logged so they can be compared.
     */
    @Override
    public void attachBaseContext(@NonNull final Context base) {
        final var defaultLocale = LocaleHelper.getLocale(base);
        final var newBase = LocaleHelper.wrap(base);
        final var appLocale = LocaleHelper.getLocale(newBase);

        LogRegistry.DEFAULT.log(base.getApplicationInfo().name, "Activity Locales: def=[" + defaultLocale + "], app=[" + appLocale + "]");
        super.attachBaseContext(newBase);
    }

    /**
     * Order matters: back key-up goes to the controller first. Menu key-up opens the options
     * action unless an action mode is running. Then the screens get the key, and only then the
     * default handling.
     */
    @Override
    public final boolean dispatchKeyEvent(@NonNull final KeyEvent event) {
        final int action = event.getAction();
        final int keyCode = event.getKeyCode();

        if (KeyEvents.isBackKeyUp(action, keyCode) && controller.onBackPressed()) {
            return true;
        }

        if (KeyEvents.isMenuKeyUp(action, keyCode)) {
            // Reads actionMode once so the null check and isStarted use the same object.
            final ActionModeSupport mode = this.actionMode;
            if (mode != null && mode.isStarted()) {
                return super.dispatchKeyEvent(event);
            }

            getController().<ActionEx>getOrCreateAction(R.id.actions_openOptionsMenu).run();
            return true;
        }

        if (screens.dispatchKeyEvent(event)) {
            return true;
        }

        return super.dispatchKeyEvent(event);
    }

    /**
     * While touch is disabled, returns true without calling super, so no view sees the event.
     * Exceptions during dispatch are logged and the event is reported unhandled.
     */
    @Override
    public boolean dispatchTouchEvent(@NonNull final MotionEvent ev) {
        try {
            return this.touchDisabled || super.dispatchTouchEvent(ev);
        } catch (final Exception e) {
            log.error("Unexpected error:", e);
            return false;
        }
    }

    @Override
    public void setTouchDisabled(boolean touchDisabled) {
        this.touchDisabled = touchDisabled;
    }

    @NonNull
    @Override
    public ResultFuture<TaskResult> createLoadTask(@NonNull final DocumentTask task) {
        return documentTasks.launch(task);
    }

    /**
     * Applies the full state from the global AppSettings rather than a diff: background, full
     * screen, the orientation the render settings derive from those settings, and the render mode.
     */
    @Override
    public void applyRenderSettings(@NonNull RenderSettings settings) {
        final AppSettings s = AppSettings.getInstance();
        final int o = settings.getOrientation(s);
        ThemeHelper.INSTANCE.applyBackground(this, this.central, s.backgroundColor, s.backgroundImage, s.backgroundTiled);
        ThemeHelper.INSTANCE.setFullScreen(this, s.fullScreen, false);
        setRequestedOrientation(o);
        controller.setViewRenderMode(s.viewRenderMode);
        updateToolbarLayer(s.viewRenderMode);
    }

    /**
     * The null check covers calls made before onCreateImpl creates the layout controller.
     */
    @Override
    public void invalidateOptionsMenu() {
        super.invalidateOptionsMenu();
        if (this.controller != null) {
            this.controller.onInvalidateOptionsMenu();
        }
    }

    /**
     * Posted with runOnUiThread, so callers on other threads, such as the loader path, can use it.
     */
    @Override
    public void showMessage(@NonNull String msg) {
        if (this.msg != null) {
            runOnUiThread(new ShowMessageTask(this, msg));
        }
    }

    @Override
    public void hideMessage() {
        if (msg != null) {
            runOnUiThread(new HideMessageTask(this));
        }
    }

    /**
     * The base class handles the result first, then documentTasks gets the same codes.
     */
    @Override
    public void onActivityResult(final int requestCode, final int resultCode, @NonNull final Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        documentTasks.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * The first call seeds lastConfiguration from the current resources so there is an old value
     * to compare. The new config is copied into lastConfiguration and into the live resource
     * configuration before super runs with it.
     */
    @Override
    public void onConfigurationChanged(@NonNull final Configuration newConfig) {
        if (lastConfiguration == null) {
            lastConfiguration = new Configuration(getResources().getConfiguration());
        }
        final ConfigurationDiff diff = ConfigurationDiffs.compare(this, lastConfiguration, newConfig);
        log.info("Activity " + diff);
        lastConfiguration = new Configuration(newConfig);
        final Resources res = getResources();
        // Copies the new values into the resources' own configuration, so resources read
        // afterwards match.
        res.getConfiguration().updateFrom(lastConfiguration);

        super.onConfigurationChanged(lastConfiguration);

        if (diff.isUiModeChanged()) {
            ThemeHelper.INSTANCE.updateActionBar(this);
            // Passes whether the theme now has an action bar to setNightMode, which forwards it to
            // the layout controller.
            setNightMode(ThemeHelper.INSTANCE.hasActionBar(this));

            if (controller != null) {
                controller.onConfigurationChanged(lastConfiguration);
            }
        }

        // Only below Jelly Bean, a screen change makes the top screen refresh its document
        // controller, and only when that screen is a DocumentScreen.
        if (diff.isScreenChanged() && !AndroidVersion.isAtLeast(Build.VERSION_CODES.JELLY_BEAN)) {
            final String top = screens.getTop();
            final Screen doc = screens.get(top);

            if (doc instanceof DocumentScreen) {
                log.warn("Try to update document controller for " + top);
                ((DocumentScreen) doc).getDocumentController().update();
            }
        }
    }

    @NonNull
    @Override
    public Loader<Throwable> onCreateLoader(int id, @Nullable Bundle args) {
        return new StartupLoader<>(getController());
    }


    @Override
    public void onLoaderReset(@NonNull Loader<Throwable> loader) {
        hideMessage();
    }

    /**
     * Low memory from the application callbacks is passed to the screens.
     */
    @Override
    public void onLowMemory() {
        screens.onLowMemory();
    }

    /**
     * A null intent gives a null action, which the set does not contain, so nothing happens.
     */
    @Override
    public void onNewIntent(@NonNull final Intent intent) {
        super.onNewIntent(intent);

        if (log.isDebugEnabled()) {
            log.debug("onNewIntent(): " + IntentUtils.describe(intent));
        }

        // Known type with a name: the document opens, unless it is an unreadable file, which gets
        // a dialog. Name but unsupported type: opened as a resource. No name but a URI: dialog
        // naming the calling app.
        final String action = intent != null ? intent.getAction() : null;

        if (viewIntentActions.contains(action)) {
            final IntentDocument document = new IntentDocument(getActivity(), intent);
            if (log.isDebugEnabled()) {
                log.debug("DroidType: " + document.droidType);
                log.debug("Resource name: " + document.resourceName);
            }

            try {
                if (DroidTypes.isSupported(document.droidType) && StringUtils.isNotEmpty(document.resourceName)) {
                    // Non-file URIs go straight to the controller; file URIs must also be
                    // readable.
                    if (!UriUtils.isFile(document.uri) || UriUtils.isReadable(document.uri)) {
                        getController().openDocument(intent);

                    } else {
                        final AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
                        builder.setTitle(R.string.can_not_open_book_title);
                        builder.setMessage(getActivity().getString(R.string.can_not_open_book_file_msg, document.uri.getPath()));
                        // Pressing OK removes the URI from recent books and saves the list;
                        // closing the dialog another way keeps it.
                        builder.setPositiveButton(android.R.string.ok, (dialog, which) -> {
                            RecentBooks.remove(document.uri);
                            RecentBooks.save();
                        });
                        builder.show();
                    }

                } else if (StringUtils.isNotEmpty(document.resourceName)) {
                    getController().openResource(intent);

                } else if (document.uri != null) {
                    // Uses the owning app's label when the URI maps to an installed app, and
                    // otherwise the URI authority.
                    CharSequence appName = null;
                    final ApplicationInfo app = UriUtils.getOwnerApplication(getActivity(), document.uri);
                    if (app != null) {
                        appName = getActivity().getPackageManager().getApplicationLabel(app);
                    }
                    if (appName == null) {
                        appName = document.uri.getAuthority();
                    }
                    if (log.isDebugEnabled()) {
                        log.debug("Calling application: " + appName);
                    }

                    final AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
                    builder.setTitle(R.string.can_not_open_book_title);
                    final String message = getActivity().getString(R.string.can_not_open_book_content_msg, appName);
                    log.debug(message);
                    // The message string is rendered as HTML in the dialog.
                    builder.setMessage(Html.fromHtml(message));
                    builder.setPositiveButton(android.R.string.ok, (dialog, which) -> {
                        RecentBooks.remove(document.uri);
                        RecentBooks.save();
                    });
                    builder.show();
                }
            } catch (UserFrendlyError uffe) {
                // A UserFrendlyError from the open calls is shown with a close button tied to
                // mainmenu_exit.
                uffe.show(getController(), 0, R.string.error_close, R.id.mainmenu_exit);
            }

        }

    }

    @Override
    public boolean onOptionsItemSelected(@NonNull final MenuItem item) {
        // Outside RESUMED, selections are reported handled without running anything.
        if (getLifecycle().getCurrentState() != Lifecycle.State.RESUMED) {
            return true;
        }
        if (controller != null && controller.onOptionsItemSelected(item)) {
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onRequestPermissionsResult(final int requestCode, @NonNull final String[] permissions,
                                           @NonNull final int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        documentTasks.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    public void onSaveInstanceState(@NonNull final Bundle savedInstanceState) {
        super.onSaveInstanceState(savedInstanceState);
        // Both controllers write into the same bundle after the base class; this.controller is not
        // null-checked.
        getController().onSaveInstanceState(savedInstanceState);
        this.controller.onSaveInstanceState(savedInstanceState);
        log.info("onSaveInstanceState(): " + savedInstanceState);
    }

    @Override
    @TargetApi(14)
    public void onTrimMemory(int level) {
        log.info("onTrimMemory(): " + level);
        switch (level) {
            // UI-hidden and background trims are ignored; every other level frees screen memory as
            // onLowMemory does.
            case TRIM_MEMORY_UI_HIDDEN:
            case TRIM_MEMORY_BACKGROUND:
                break;
            default:
                screens.onLowMemory();
                break;
        }
    }

    @Override
    public void onWindowFocusChanged(final boolean hasFocus) {
        // Once the action controller reports started, any focus change hides the startup message.
        if (getController().started.get()) {
            hideMessage();
        }
    }

    @ActionMethod(R.id.actions_openOptionsMenu)
    public void openOptionsMenu(@NonNull final ActionEx action) {
        // Without an action bar, the side menu is toggled in place of the options menu.
        if (!ThemeHelper.INSTANCE.hasActionBar(this)) {
            controller.toggleSideMenu();
        } else {
            openOptionsMenu();
            // A menu with a single item runs that item at once
            if (optionsMenu != null && optionsMenu.size() == 1) {
                optionsMenu.performIdentifierAction(optionsMenu.getItem(0).getItemId(), 0);
            }
        }
    }

    @Override
    public void onRenderSettingsChanged(@NonNull RenderSettings settings) {
        applyRenderSettings(settings);
    }

    @Override
    public void showPanel(@Nullable View content, @NonNull String uiTag, ActionListener onClickListener) {
        // A null view hides the panel. Otherwise the view is set to fill its parent before the
        // controller shows it.
        if (content == null) {
            controller.hidePanel();
        } else {
            content.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            controller.showPanel(content, uiTag, onClickListener);
        }
    }

    @ActionMethod(R.id.actions_showSideMenu)
    public void showSideMenu(@NonNull ActionEx action) {
        // The close parameter defaults to true; open panels are then closed before the side menu
        // toggles.
        boolean shouldClose = action.getParameter("close", Boolean.TRUE);
        if (shouldClose) {
            controller.closePanels();
        }
        controller.toggleSideMenu();
    }

    @Override
    public void toggleTouchLock() {
        // Flips the same flag as setTouchDisabled and shows a toast with the new state.
        touchDisabled = !touchDisabled;
        ToastHelper.show(getApplicationContext(), touchDisabled ? R.string.touchDisabled : R.string.touchEnabled);
    }

    @Override
    public void setNightMode(final boolean nightMode) {
        if (controller != null) {
            controller.onActionBarChanged(nightMode);
        }
    }

    @Override
    @NonNull
    public AppCompatActivity getActivity() {
        return this;
    }

}
