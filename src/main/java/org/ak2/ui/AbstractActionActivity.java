/*
 * Base activity that drives its screens through one action controller. onCreate builds the
 * controller with createController before calling onCreateImpl, and the other lifecycle callbacks
 * run the superclass step first, then the matching template method. Screens is created in the
 * constructor for the central view id, so it exists before any callback. The activity also keeps a
 * clamped zoom factor with a single listener, stores the options menu once it is created, and
 * binds @InnerView fields by reflection.
 */
package org.ak2.ui;

import android.os.Bundle;
import android.view.Menu;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

import java.lang.reflect.Field;

import org.ak2.common.log.LogManager;
import org.ak2.ui.holders.InnerView;

import unnamed.ActionController;
import unnamed.ActionHost;
import unnamed.ActionModeSupport;
import unnamed.ActivityMode;
import unnamed.Log;
import unnamed.ZoomEvent;
import unnamed.ZoomListener;
import unnamed.ZoomableView;

/**
 * Activity with an action controller and a screen registry; the lifecycle goes to template methods.
 */
public abstract class AbstractActionActivity<A extends AbstractActionActivity<A, C>, C extends ActionController>
        extends BaseActivity implements ActionHost, ZoomableView {

    /**
     * getClass gives the runtime subclass, so each concrete activity logs under its own simple
     * name.
     */
    public final Log log = LogManager.getLogger().getLog(getClass().getSimpleName(), true);
    public final Screens screens;
    public final ActionModeSupport actionMode = new ActionModeSupport(this);
    public Menu optionsMenu;
    /**
     * Null until onCreate runs, so getController cannot be relied on earlier.
     */
    private C controller;
    private float zoom = 1;
    private ZoomListener zoomListener;

    protected AbstractActionActivity(final int centralId, final ActivityMode mode, final int flags) {
        screens = new Screens(this, centralId);
    }

    public abstract C createController();

    public C getController() {
        return controller;
    }

    public AppCompatActivity getActivity() {
        return this;
    }

    @Override
    public float getZoom() {
        return zoom;
    }

    /**
     * The zoom stays between a half and four.
     */
    @Override
    public void setZoom(final float zoom, final ZoomEvent event) {
        final float old = this.zoom;
        // Clamped to 0.5..4: a request of 6 stores 4, and a request of 0.2 stores 0.5.
        this.zoom = Math.max(0.5f, Math.min(zoom, 4f));
        // The listener hears every call, even when the clamped value equals the old one.
        if (zoomListener != null) {
            zoomListener.onZoomChanged(old, this.zoom, event);
        }
    }

    @Override
    public void setZoomListener(final ZoomListener listener) {
        zoomListener = listener;
    }

    public void setMainLayout(final int layoutId) {
        setContentView(layoutId);
        // Binding runs after setContentView so that the views it looks up already exist in the
        // window's tree.
        bind(this, getWindow().getDecorView());
    }

    /**
     * Sets each @InnerView field of the target to the view under root with its id.
     */
    public static void bind(final Object target, final View root) {
        // getFields returns only public fields, inherited ones included, so annotated fields that
        // are not public stay unbound.
        for (final Field f : target.getClass().getFields()) {
            final InnerView iv = f.getAnnotation(InnerView.class);
            if (iv != null) {
                // An annotation value of 0 means the id is looked up by the field's name among the
                // app's id resources.
                final int id = iv.value() != 0 ? iv.value()
                        : root.getResources().getIdentifier(f.getName(), "id", root.getContext().getPackageName());
                try {
                    // If the view's type does not match the field, Field.set throws
                    // IllegalArgumentException, which is not caught here.
                    f.set(target, root.findViewById(id));
                } catch (final IllegalAccessException e) {
                    throw new IllegalStateException(e);
                }
            }
        }
    }

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Created before onCreateImpl so that subclass setup can already use getController.
        controller = createController();
        onCreateImpl(savedInstanceState);
    }

    @Override
    protected void onPostCreate(final Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        onPostCreateImpl(savedInstanceState);
    }

    @Override
    protected void onStart() {
        super.onStart();
        onStartImpl();
    }

    @Override
    protected void onStop() {
        super.onStop();
        // isFinishing tells the template whether the activity is going away for good or only
        // stopping.
        onStopImpl(isFinishing());
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        onDestroyImpl(isFinishing());
    }

    @Override
    public boolean onCreateOptionsMenu(final Menu menu) {
        optionsMenu = menu;
        return super.onCreateOptionsMenu(menu);
    }

    public abstract void onCreateImpl(Bundle savedInstanceState);

    public abstract void onPostCreateImpl(Bundle savedInstanceState);

    public void onStartImpl() {
        log.info("onStart()");
    }

    public void onStopImpl(final boolean finishing) {
        log.info("onStop(): finishing=" + finishing);
    }

    public abstract void onDestroyImpl(boolean finishing);
}
