package unnamed;

import android.graphics.RectF;

import java.util.List;

import org.melrodex.common.bitmaps.ByteBufferBitmap;

/**
 * A page of a document: its size, its text and its picture.
 */
public interface Page {

    int getPageIndex();

    PageSize getPageSize();

    List<TextWord> getTextBoxes(RectF targetRect);

    PageTextSource getPageText();

    /**
     * Draws a slice of the page into a bitmap of the given size. The text viewer passes 0,0,1,1
     * for the whole page.
     */
    ByteBufferBitmap renderBitmap(RenderParams params, int width, int height, RectF pageSlice);

    void recycle();

    void release();

    boolean supportsPartialRender();
}
