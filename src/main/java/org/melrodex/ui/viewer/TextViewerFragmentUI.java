/*
 * Viewer fragment that shows text in a list view and turns pinch gestures into zoom changes on the
 * hosting activity. While a pinch is in progress, each zoom change shows a toast with the new zoom
 * level. The list view is created lazily in onCreateView and kept in a field, so later calls
 * return the same view. The zoom toast is also kept and reused, so repeated zoom steps update one
 * toast instead of stacking new ones. Options-menu setup and restoring arguments from saved state
 * are passed on to the host.
 */
package org.melrodex.ui.viewer;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.Toast;

import org.pdf.and.djvu.reader.R;

import unnamed.AppSettings;
import unnamed.ArgumentsParser;
import unnamed.ErrorDialog;
import unnamed.ErrorFormatter;
import unnamed.FragmentController;
import unnamed.ToastPosition;
import unnamed.TextViewerController;
import unnamed.ViewUtils;
import unnamed.ViewerFragmentBase;
import unnamed.Toasts;
import unnamed.ZoomEvent;
import unnamed.ZoomGestureDetector;
import unnamed.ZoomListener;
import unnamed.ZoomableView;

public class TextViewerFragmentUI extends ViewerFragmentBase implements ZoomListener {

    /**
     * Factory hook that subclasses can override to supply a different controller type.
     */
    protected TextViewerController createController() {
        return new TextViewerController(this);
    }

    /**
     * Builds a new controller through createController on each call, so an override of that
     * factory changes what is returned here.
     */
    @Override
    protected FragmentController getController() {
        return createController();
    }

    /**
     * List view that lets the zoom detector see each touch first, so pinch gestures do not also
     * scroll the list.
     */
    public class ZoomTextListView extends ListView {

        final ZoomGestureDetector gestureDetector;

        public ZoomTextListView(final Context context) {
            super(context);
            // Casts the hosting activity to ZoomableView, so the fragment must be attached to an
            // activity that implements it; any other activity makes this cast throw.
            gestureDetector = new ZoomGestureDetector((ZoomableView) getActivity());
        }

        @Override
        public boolean onTouchEvent(final MotionEvent ev) {
            // When the detector consumes the event, a cancelled copy is passed to the list
            // instead, so a scroll or press already under way ends cleanly rather than being left
            // half-finished.
            if (gestureDetector.onTouchEvent(ev)) {
                // Disable view behavior
                final MotionEvent e = MotionEvent.obtain(ev);
                e.setAction(MotionEvent.ACTION_CANCEL);
                super.onTouchEvent(e);
                // The copy from MotionEvent.obtain is owned here and must be recycled once the
                // list has seen it.
                e.recycle();
                return true;
            }
            return super.onTouchEvent(ev);
        }
    }

    /**
     * Created once and then reused; onCreateView builds it only while it is still null.
     */
    public ListView listView;
    /**
     * Kept between calls so showZoomLevel can update the text of one toast instead of creating a
     * new one each time.
     */
    Toast zoomToast;

    public TextViewerFragmentUI() {
        super(R.menu.viewer_menu, R.menu.viewer_menu_side, 3492692);
    }

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        // Runs on the host and marks it as navigatable through an extra.
        host.setHasOptionsMenu(true);
        host.putExtra("navigatable", true);
    }

    @Override
    public void onRestoreState(final Bundle savedInstanceState) {
        // The saved bundle is parsed into an arguments bundle and handed to the host, which
        // initialises from it.
        final Bundle parser = ArgumentsParser.parse(savedInstanceState);
        host.initArguments(parser);
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup root, final Bundle savedInstanceState) {
        try {
            // The list is tagged with the host's action name so it can be told apart from other
            // views under the same root.
            if (listView == null) {
                listView = new ZoomTextListView(getContext());
                ViewUtils.addView(root, listView);
                listView.setTag(host.getActionName());
            }
        } catch (final Throwable th) {
            // On any failure an error dialog is shown instead of crashing, and the method then
            // returns listView as it stands, which may still be null.
            final ErrorDialog dlg = new ErrorDialog(getActivity());
            dlg.setTitle(R.string.error_dlg_title);
            dlg.setMessage(ErrorFormatter.format(th));
            dlg.addButton(R.string.error_close, R.id.mainmenu_close);
            dlg.show();
        }
        return listView;
    }

    @Override
    public void onResume() {
        // Only when the host has a view is it made visible and given focus, in both normal and
        // touch mode.
        final View v = host.getView();
        if (v != null) {
            v.setVisibility(View.VISIBLE);
            v.requestFocus();
            v.requestFocusFromTouch();
        }
    }

    @Override
    public void onZoomChanged(final float oldZoom, final float newZoom, final ZoomEvent event) {
        // Only scaling events produce a toast, so other zoom changes update silently.
        if (event.isScaling()) {
            showZoomLevel(newZoom);
        }
    }

    public void showZoomLevel(final float zoom) {
        final AppSettings appSettings = AppSettings.getInstance();
        // The user's toast position setting can turn the indicator off completely.
        if (appSettings.toastPosition == ToastPosition.Invisible) {
            return;
        }

        // Two decimals followed by "x": for example, a zoom of 1.5 becomes "1.50x" (the decimal
        // separator follows the default locale).
        final String text = String.format("%.2fx", zoom);

        if (zoomToast != null) {
            zoomToast.setText(text);
        } else {
            zoomToast = Toasts.makeText(getContext(), text, Toast.LENGTH_SHORT);
        }
        // Gravity is applied on every call, so a change to the position setting takes effect on
        // the next zoom step.
        zoomToast.setGravity(appSettings.toastPosition.gravity, 0, 0);
        zoomToast.show();
    }
}
