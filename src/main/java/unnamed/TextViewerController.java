/*
 * Shows a document as a vertical list with one image per page, and keeps the document's current
 * page in step with scrolling. Page images are rendered on demand at the screen width times the
 * activity's zoom and cached by page index; a zoom change empties the cache and redraws the rows.
 * The DocumentModel belongs to the main controller. It is opened again from the screen's "uri"
 * argument when the main controller holds no document or a different one.
 */
package unnamed;

import android.graphics.Bitmap;
import android.graphics.RectF;
import android.net.Uri;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import java.io.IOException;

import org.ak2.ui.AbstractActionActivity;
import org.melrodex.ui.viewer.TextViewerFragmentUI;

/**
 * The text viewer's controller: a list row for each page, drawn at the activity's zoom.
 */
public class TextViewerController extends FragmentController implements ViewerController, ZoomListener {

    private final TextViewerFragmentUI ui;
    private final DocumentModel model;
    private final ViewerState state = new ViewerState();
    /**
     * Rendered page images by index; onLowMemory empties it, and so does every update.
     */
    private final SparseArray<Bitmap> bitmaps = new SparseArray<>();
    private final Pages pages = new Pages();

    /**
     * Shows the book the main controller opened, or opens it again from the screen's arguments
     * when the activity was recreated, at the page the arguments name.
     */
    public TextViewerController(final TextViewerFragmentUI ui) {
        super(ui);
        this.ui = ui;
        final Uri uri = ui.host.getArguments().getParcelable("uri");
        final BaseMainController<?> main = (BaseMainController<?>) ((AbstractActionActivity<?, ?>) ui.getActivity()).getController();
        try {
            if (main.document == null || !main.document.uri.equals(uri)) {
                main.document = DocumentModel.open(ui.getContext(), uri);
            }
        } catch (final IOException e) {
            // The IOException is rethrown unchecked, so a book that cannot be opened stops the
            // screen from being built.
            throw new IllegalStateException(e);
        }
        model = main.document;
        ui.listView.setAdapter(pages);
        // Starts at the "page" argument; Bundle.getInt gives 0 when that argument is absent.
        ui.listView.setSelection(ui.host.getArguments().getInt("page"));
        ui.listView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(final AbsListView view, final int scrollState) {
            }

            /**
             * The current page is the one in the middle of the list.
             */
            @Override
            public void onScroll(final AbsListView view, final int first, final int visible, final int total) {
                // The row is found at the list's centre point; when the centre falls between rows
                // none is found and the current page stays as it was.
                final int middle = view.pointToPosition(view.getWidth() / 2, view.getHeight() / 2);
                if (middle != AbsListView.INVALID_POSITION) {
                    model.setCurrentPage(middle);
                }
            }
        });
        ((ZoomableView) ui.getActivity()).setZoomListener(this);
    }

    private Bitmap bitmap(final int index) {
        Bitmap b = bitmaps.get(index);
        if (b == null) {
            final Page page = model.getPage(index);
            // For a 1080-pixel-wide screen at zoom 1.5 the width is 1620; a 600 by 800 page then
            // gets 1620 * 800 / 600 = 2160 pixels of height.
            final int width = (int) (ui.getContext().getResources().getDisplayMetrics().widthPixels * ((ZoomableView) ui.getActivity()).getZoom());
            final int height = (int) (width * page.getPageSize().height / page.getPageSize().width);
            // The whole page, 0 to 1 in both directions, is rendered and cached for later rows.
            b = page.renderBitmap(null, width, height, new RectF(0, 0, 1, 1)).toBitmap();
            bitmaps.put(index, b);
        }
        return b;
    }

    @Override
    public void onZoomChanged(final float oldZoom, final float newZoom, final ZoomEvent event) {
        // The cache is emptied before the UI hears of the zoom, so rows redrawn afterwards are
        // rendered at the new zoom.
        update();
        ui.onZoomChanged(oldZoom, newZoom, event);
    }

    /**
     * Drops the page bitmaps, so the rows are drawn again.
     */
    @Override
    public void update() {
        onLowMemory();
        pages.notifyDataSetChanged();
    }

    @Override
    public void onLowMemory() {
        bitmaps.clear();
    }

    @Override
    public DocumentModel getDocument() {
        return model;
    }

    @Override
    public ViewerState getState() {
        return state;
    }

    /**
     * Shows the page with the point at y (a fraction of the page) on top.
     */
    @Override
    public void goToPage(final int index, final float x, final float y, final boolean animate) {
        if (animate) {
            ui.listView.smoothScrollToPosition(index);
        } else {
            // A negative top offset scrolls the page up: y 0.25 on a 2160-pixel image gives -540,
            // which hides the page's upper quarter. This call renders the page first if it is not
            // cached.
            ui.listView.setSelectionFromTop(index, (int) (-y * bitmap(index).getHeight()));
        }
        // Set here as well, because a smooth scroll reaches the page only later, through onScroll.
        model.setCurrentPage(index);
    }

    @Override
    public void setCurrentBookmark(final BookmarkTag bookmark) {
        state.current = bookmark;
    }

    @Override
    public DocumentView getDocumentView() {
        return pages;
    }

    /**
     * The list's rows: an image of each page.
     */
    public class Pages extends BaseAdapter implements DocumentView {

        @Override
        public void refresh() {
            notifyDataSetChanged();
        }

        @Override
        public int getCount() {
            return model.getPageCount();
        }

        @Override
        public Object getItem(final int position) {
            return position;
        }

        @Override
        public long getItemId(final int position) {
            return position;
        }

        @Override
        public View getView(final int position, final View convertView, final ViewGroup parent) {
            // Recycled rows are reused and only receive the new image.
            final ImageView view = convertView != null ? (ImageView) convertView : new ImageView(parent.getContext());
            view.setImageBitmap(bitmap(position));
            return view;
        }
    }
}
