package org.melrodex.ui;

import android.content.AsyncTaskLoader;

import unnamed.BaseMainController;

/**
 * Runs the controller's startup in the background; the result is null, or what it threw.
 */
public class StartupLoader<C extends BaseMainController<?>> extends AsyncTaskLoader<Throwable> {

    private final C controller;

    public StartupLoader(final C controller) {
        super(controller.getContext());
        this.controller = controller;
    }

    @Override
    protected void onStartLoading() {
        // Once started is true, starting the loader does not run startup again.
        if (!controller.started.get()) {
            forceLoad();
        }
    }

    @Override
    public Throwable loadInBackground() {
        try {
            controller.startup();
            return null;
        } catch (final Throwable th) {
            // Every Throwable, errors included, becomes the result instead of escaping the
            // background thread.
            return th;
        }
    }
}
