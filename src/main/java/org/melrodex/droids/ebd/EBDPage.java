/*
 * Renders one page of an EBD document by replaying a byte stream of tagged drawing records onto a
 * Canvas, and pulls positioned words out of the same stream. The page's record bytes are read
 * once, in the constructor, from the document reader at this page's offset. renderBitmap builds a
 * matrix that maps page units onto the requested slice, paints a white page and lets drawContent
 * walk the records. extractText walks the same records, skipping graphics and measuring text. In
 * both walks a style record changes the TextStyle used by every later text record, so record order
 * matters. Decoded images are cached per page until recycle releases them.
 */
package org.melrodex.droids.ebd;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.melrodex.common.bitmaps.ByteBufferBitmap;
import org.melrodex.droids.base.beans.PageText;
import org.melrodex.droids.text.textmarkup.style.CustomTextPaint;

import unnamed.BitmapUtils;
import unnamed.CachedImage;
import unnamed.CharBuffer;
import unnamed.DataUtils;
import unnamed.EbdDocument;
import unnamed.ExceptionUtils;
import unnamed.FontDescriptor;
import unnamed.FontUtils;
import unnamed.ManagedBitmap;
import unnamed.MatrixPool;
import unnamed.NamedImage;
import unnamed.Page;
import unnamed.PageSize;
import unnamed.PageTextSource;
import unnamed.Paints;
import unnamed.RenderParams;
import unnamed.StreamImage;
import unnamed.TextStyle;
import unnamed.TextWord;

public class EBDPage implements Page {

    private final EbdDocument document;

    private final int pageIndex;

    /**
     * Raw record bytes for this page, parsed again on every render and on text extraction.
     */
    private final byte pageData[];

    /**
     * Scratch character buffer used by both drawTextRecord and extractTextRecord; each one clears
     * it with setLength(0) before reading a record's characters.
     */
    private final CharBuffer charBuffer = new CharBuffer(36);

    /**
     * Null until getPageText first runs, and again after recycle.
     */
    private PageText text;

    /**
     * Counts embedded image records in stream order during one drawContent pass, so the nth such
     * image on the page always gets cache key "n".
     */
    private int imageIndex = 0;

    /**
     * Embedded images are looked up by their sequence number as a string, named images by path +
     * "$" + image name.
     */
    private final Map<String, CachedImage> bitmapCache = new HashMap<>();

    public EBDPage(final EbdDocument ebdDocument, final int pageIndex) {
        this.document = ebdDocument;
        this.pageIndex = pageIndex;
        this.pageData = this.document.reader.readChunk(this.document.pageOffsets[pageIndex]);
    }

    @Override
    public int getPageIndex() {
        return pageIndex;
    }

    @Override
    public PageSize getPageSize() {
        return document.getPageSize();
    }

    @Override
    public List<TextWord> getTextBoxes(final RectF targetRect) {
        // Ignores targetRect and returns whatever the document's text cache holds for this page;
        // getPageText is what fills that entry.
        return document.textCache.get(pageIndex, null);
    }

    @Override
    public PageTextSource getPageText() {
        // Extraction runs at most once per page object; the word list is also put into the
        // document-wide text cache.
        if (text == null) {
            text = new PageText(pageIndex);
            extractText(text);
            document.textCache.put(pageIndex, text.words);
        }
        return text;
    }

    @Override
    public ByteBufferBitmap renderBitmap(final RenderParams params, final int width, final int height, final RectF pageSlice) {
        // Inverted drawing is used only when params is present and both its inverted and
        // highlighted flags are set.
        final boolean inverted = params != null && (params.inverted && params.highlighted);

        // Page units are scaled to bitmap pixels, shifted so the slice's top-left corner lands at
        // the origin, then enlarged by the reciprocal of the slice size. For a 600x800 page drawn
        // at 300x400 with a slice from left 0.5 and width 0.5: scale 0.5, offset -150, slice scale
        // 2, so page x 300 maps to 0 and page x 600 maps to 300, the right edge.
        final Matrix m = MatrixPool.obtain();
        final float scaleX = (float) width / document.pageSize.width;
        final float scaleY = (float) height / document.pageSize.height;
        final float offsX = -pageSlice.left * width;
        final float offsY = -pageSlice.top * height;
        final float scaleX1 = 1.0f / pageSlice.width();
        final float scaleY1 = 1.0f / pageSlice.height();
        m.postScale(scaleX, scaleY);
        m.postTranslate(offsX, offsY);
        m.postScale(scaleX1, scaleY1);

        ManagedBitmap bm = null;
        // Creating the bitmap is tried up to three times; each OutOfMemoryError is logged and
        // reported, and the method returns null if all three attempts fail.
        for (int attempt = 0; attempt < 3 && bm == null; attempt++) {
            try {
                bm = BitmapUtils.createBitmap("EBD page", width, height, Bitmap.Config.RGB_565);
            } catch (OutOfMemoryError e) {
                document.log.error("Cannot create bitmap: " + ExceptionUtils.getStackTrace(e));
                BitmapUtils.reportError("Cannot create bitmap");
            }
        }
        if (bm == null) {
            return null;
        }
        final Canvas canvas = bm.getCanvas();
        // From here on, every record is drawn in page coordinates and the matrix maps it into the
        // bitmap.
        canvas.setMatrix(m);

        // The whole page rectangle is filled with white first, so areas that no record covers come
        // out white and not as leftover pixel data.
        final Paint bgPaint = new Paint();
        bgPaint.setColor(Color.WHITE);
        final RectF rect = new RectF(0, 0, document.pageSize.width, document.pageSize.height);
        canvas.drawRect(rect, bgPaint);

        drawContent(canvas, inverted);

        // The managed bitmap is handed back through BitmapUtils.recycle once its pixels have been
        // turned into the result.
        final ByteBufferBitmap res = ByteBufferBitmap.fromBitmap(bm.getBitmap());
        BitmapUtils.recycle(bm);
        return res;
    }

    /**
     * Passes outBitmap's pixel buffer and dimensions, the whole pageData and the same transform
     * parameters that renderBitmap computes to the native routine.
     */
    private void processPageData(final ByteBufferBitmap outBitmap, final boolean inverted,
                                 final float scaleX, final float scaleY,
                                 final float offsX, final float offsY,
                                 final float scaleX1, final float scaleY1) {
        nativeProcessData(outBitmap.getPixels(), outBitmap.getWidth(), outBitmap.getHeight(), pageData, pageData.length, inverted, scaleX, scaleY, offsX, offsY, scaleX1, scaleY1);
    }

    private native void nativeProcessData(ByteBuffer bmpbuf, int stride, int height, byte[] data, int length, boolean inverted,
            float scaleX, float scaleY, float offsX, float offsY, float scaleX1, float scaleY1);

    /**
     * Each record starts with a one-byte tag and -1 ends the page. An unknown tag stops the loop,
     * because that record's length is unknown and the following bytes could not be lined up.
     * Running out of bytes without -1 raises EOFException, which is caught here, so everything
     * drawn so far is kept.
     */
    private void drawContent(final Canvas canvas, final boolean inverted) {
        if (DataUtils.isEmpty(pageData)) {
            return;
        }
        // Resetting here gives the same image the same cache key on every render.
        imageIndex = 0; // Restart an index for images appearing on the page
        final DataInputStream stream = new DataInputStream(new ByteArrayInputStream(pageData));
        // A fresh style for each pass; tag 5 records update it for all text records after them.
        final TextStyle style = new TextStyle();
        try {
            READ: while (true) {
                final byte tag = stream.readByte();

                switch (tag) {
                    case -1:
                        break READ;
                    case 0:
                        drawLineRecord(canvas, stream);
                        break;
                    case 1:
                        drawFilledRectRecord(canvas, stream);
                        break;
                    case 2:
                        drawStrokedRectRecord(canvas, stream);
                        break;
                    case 3:
                        drawImageRecord(canvas, stream, inverted);
                        break;
                    case 6:
                        drawNamedImageRecord(canvas, stream, inverted);
                        break;
                    case 4:
                        drawTextRecord(canvas, stream, style);
                        break;
                    case 5:
                        readTextStyle(stream, style);
                        break;
                    default:
                        document.log.error("Unknown tag: " + tag);
                        break READ;
                }
            }
        } catch (final IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * A style record is a float size followed by an int style id, eight bytes in all.
     */
    private void readTextStyle(final DataInputStream stream, final TextStyle style) throws IOException {
        style.size = stream.readFloat();
        style.styleId = stream.readInt();
    }

    /**
     * Mirrors drawContent's tag layout. Each skip method must consume exactly as many bytes as its
     * matching draw method reads, otherwise every later tag is read from the wrong position.
     */
    private void extractText(final PageText text) {
        if (DataUtils.isEmpty(pageData)) {
            return;
        }
        final DataInputStream stream = new DataInputStream(new ByteArrayInputStream(pageData));
        final TextStyle style = new TextStyle();
        // The page size turns word boxes into fractions of the page; bounds is reused for every
        // text record.
        final PageSize pageSize = document.getPageSize();
        final Rect bounds = new Rect();
        try {
            READ: while (true) {
                final byte tag = stream.readByte();

                switch (tag) {
                    case -1:
                        break READ;
                    case 0:
                        skipLineRecord(stream);
                        break;
                    case 1:
                        skipFilledRectRecord(stream);
                        break;
                    case 2:
                        skipStrokedRectRecord(stream);
                        break;
                    case 3:
                        skipImageRecord(stream);
                        break;
                    case 6:
                        skipNamedImageRecord(stream);
                        break;
                    case 4:
                        extractTextRecord(text, stream, style, pageSize.width, pageSize.height, bounds);
                        break;
                    case 5:
                        readTextStyle(stream, style);
                        break;
                    default:
                        document.log.error("Unknown tag: " + tag);
                        break READ;
                }
            }
        } catch (final IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * A line record holds x1, y1, x2, y2 as floats and then an ARGB color int, 20 bytes in all,
     * and is drawn with the document's shared line paint.
     */
    private void drawLineRecord(final Canvas canvas, final DataInputStream stream) throws IOException {
        final float x1 = stream.readFloat();
        final float y1 = stream.readFloat();
        final float x2 = stream.readFloat();
        final float y2 = stream.readFloat();
        final int color = stream.readInt();
        document.linePaint.setColor(color);
        canvas.drawLine(x1, y1, x2, y2, document.linePaint);
    }

    /**
     * Skips the four coordinates and the color, 5 * 4 = 20 bytes.
     */
    private void skipLineRecord(final DataInputStream stream) throws IOException {
        stream.skip(5 * 4);
    }

    private void drawFilledRectRecord(final Canvas canvas, final DataInputStream stream) throws IOException {
        final float left = stream.readFloat();
        final float top = stream.readFloat();
        final float right = stream.readFloat();
        final float bottom = stream.readFloat();
        final int color = stream.readInt();
        // Style, stroke width and color are set on every call because stroked rectangle records
        // change the same shared document paint.
        document.fillPaint.setStyle(Paint.Style.FILL);
        document.fillPaint.setStrokeWidth(0);
        document.fillPaint.setColor(color);
        canvas.drawRect(left, top, right, bottom, document.fillPaint);
    }

    private void skipFilledRectRecord(final DataInputStream stream) throws IOException {
        stream.skip(5 * 4);
    }

    private void drawStrokedRectRecord(final Canvas canvas, final DataInputStream stream) throws IOException {
        final float left = stream.readFloat();
        final float top = stream.readFloat();
        final float right = stream.readFloat();
        final float bottom = stream.readFloat();
        final int color = stream.readInt();
        document.fillPaint.setStyle(Paint.Style.STROKE);
        // A stroke width of 0 is Android's hairline mode, one pixel wide whatever the canvas
        // matrix.
        document.fillPaint.setStrokeWidth(0);
        document.fillPaint.setColor(color);
        canvas.drawRect(left, top, right, bottom, document.fillPaint);
    }

    private void skipStrokedRectRecord(final DataInputStream stream) throws IOException {
        stream.skip(5 * 4);
    }

    /**
     * An image record holds four float bounds, an int byte count and then that many image bytes. A
     * count of 0 or less means no bytes follow, nothing is drawn and imageIndex does not advance.
     */
    private void drawImageRecord(final Canvas canvas, final DataInputStream stream, final boolean inverted) throws IOException {
        final float left = stream.readFloat();
        final float top = stream.readFloat();
        final float right = stream.readFloat();
        final float bottom = stream.readFloat();
        final int size = stream.readInt();
        if (size > 0) {
            imageIndex++;
            final String key = "" + imageIndex;
            CachedImage img = bitmapCache.get(key);
            // A new StreamImage is built from the stream when there is no cache entry or its
            // bitmap is missing or recycled. On a hit the image bytes are skipped, so the stream
            // stays aligned on the next tag.
            if (img == null || img.bitmap == null || img.bitmap.isRecycled()) {
                img = new StreamImage(imageIndex, stream, size);
                bitmapCache.put(img.key, img);
            } else {
                stream.skip(size);
            }
            drawBitmapOrRect(canvas, inverted, left, top, right, bottom, img);
        }
    }

    /**
     * A named image record holds four float bounds and then two modified UTF-8 strings, a path and
     * an image name, each with a 2-byte length prefix. It carries no pixel bytes and does not
     * advance imageIndex.
     */
    private void drawNamedImageRecord(final Canvas canvas, final DataInputStream stream, final boolean inverted)
            throws IOException {
        final float left = stream.readFloat();
        final float top = stream.readFloat();
        final float right = stream.readFloat();
        final float bottom = stream.readFloat();
        final String path = stream.readUTF();
        final String image = stream.readUTF();
        if (DataUtils.allNotNull(path, image)) {
            final String key = path + "$" + image;
            CachedImage img = bitmapCache.get(key);
            if (img == null || img.bitmap == null || img.bitmap.isRecycled()) {
                img = new NamedImage(path, image);
                bitmapCache.put(img.key, img);
            }
            drawBitmapOrRect(canvas, inverted, left, top, right, bottom, img);
        }
    }

    /**
     * When inverted, the highlight paint first fills the target rectangle and is then used for the
     * bitmap too. The whole bitmap is stretched to the rectangle, and an image without a bitmap is
     * drawn as a filled rectangle in the chosen paint.
     */
    private void drawBitmapOrRect(final Canvas canvas, final boolean inverted, final float left,
                                  final float top, final float right, final float bottom, final CachedImage img) {
        Paint paint = Paints.normal;
        if (inverted) {
            paint = Paints.highlight;
            canvas.drawRect(left, top, right, bottom, paint);
        }
        if (img.bitmap != null) {
            canvas.drawBitmap(img.bitmap, null, new RectF(left, top, right, bottom), paint);
        } else {
            final RectF rect = new RectF(left, top, right, bottom);
            canvas.drawRect(rect, paint);
        }
    }

    /**
     * Skips the 16 bytes of bounds, reads the byte count and skips that many image bytes, matching
     * drawImageRecord's layout.
     */
    private void skipImageRecord(final DataInputStream stream) throws IOException {
        stream.skip(4 * 4);
        final int size = stream.readInt();
        if (size > 0) {
            stream.skip(size);
        }
    }

    /**
     * The strings are read and thrown away, since their length prefixes are the only way to find
     * where they end.
     */
    private void skipNamedImageRecord(final DataInputStream stream) throws IOException {
        stream.skip(4 * 4);
        stream.readUTF();
        stream.readUTF();
    }

    /**
     * A text record holds x and y floats, which Canvas.drawText uses as the baseline origin, an
     * int length and then the characters. Any failure while drawing is logged with the style and
     * the characters, and the rest of the page still renders.
     */
    private void drawTextRecord(final Canvas canvas, final DataInputStream stream, final TextStyle style)
            throws IOException {
        final float x = stream.readFloat();
        final float y = stream.readFloat();
        final int length = readTextLength(stream);

        charBuffer.setLength(0);
        charBuffer.readChars(stream, length, '\u200b');

        try {
            final CustomTextPaint paint = getTextPaint(style);
            canvas.drawText(charBuffer.getChars(), 0, charBuffer.length(), x, y, paint);
        } catch (final Throwable e) {
            document.log.error("Text element cannot be drawn: " + style.styleId + ", " + style.size + ", "
                               + Arrays.toString(charBuffer.getChars()));
            document.log.error(ExceptionUtils.getStackTrace(e));
        }
    }

    /**
     * The word box is normalised to the page. With a 600x800 page, x=60, y=100 and bounds top -12,
     * bottom 3, width 48, the box is left 0.1, top 88/800=0.11, right 108/600=0.18, bottom
     * 103/800=0.12875. A failure drops only this word.
     */
    private void extractTextRecord(final PageText text, final DataInputStream stream, final TextStyle style,
            final float pageWidth, final float pageHeight, final Rect bounds) throws IOException {
        final float x = stream.readFloat();
        final float y = stream.readFloat();
        final int length = readTextLength(stream);

        charBuffer.setLength(0);
        charBuffer.readChars(stream, length);

        try {
            final CustomTextPaint paint = getTextPaint(style);
            paint.getTextBounds(charBuffer.getChars(), 0, charBuffer.length(), bounds);
            final float boundLeft = x / pageWidth;
            final float boundTop = (y + bounds.top) / pageHeight;
            final float boundRight = (x + bounds.width()) / pageWidth;
            final float boundBottom = (y + bounds.bottom) / pageHeight;
            text.words.add(new TextWord(charBuffer.toString(), boundLeft, boundTop, boundRight, boundBottom));
        } catch (final Throwable e) {
            System.err.println("Text cannot be extracted: " + style.styleId + ", " + style.size + ", "
                    + Arrays.toString(charBuffer.getChars()));
            System.err.println(ExceptionUtils.getStackTrace(e));
        }
    }

    /**
     * A negative length, or one larger than the bytes left in the in-memory stream, throws
     * IOException, and that ends the record loop of whichever pass is running.
     */
    private static int readTextLength(final DataInputStream stream) throws IOException {
        final int length = stream.readInt();
        if (length < 0 || length > stream.available()) {
            throw new IOException("Invalid text length: " + length);
        }
        return length;
    }

    /**
     * Uses the document's descriptor for the style id, or else builds a "System" font from the
     * style and size that FontDescriptor decodes from the id. The paint is looked up by
     * descriptor, the size truncated to int (11.7 gives 11) and the render flags. A missing paint
     * throws, and both text methods catch that per record.
     */
    private CustomTextPaint getTextPaint(final TextStyle style) {
        final int styleId = style.styleId;
        FontDescriptor descriptor = document.fontDescriptors.get(styleId);
        if (descriptor == null) {
            descriptor = FontUtils.create("System", FontDescriptor.getStyle(styleId), FontDescriptor.getSize(styleId));
        }
        final CustomTextPaint paint = document.fontFactory.cache.get(descriptor, (int) style.size, document.renderFlags);
        if (paint != null) {
            return paint;
        }
        throw new RuntimeException("Paint not found: " + style.styleId + ", " + style.size);
    }

    /**
     * Clears and drops the extracted words, so the next getPageText extracts them again, and
     * releases every cached image, so the next render decodes images again.
     */
    @Override
    public void recycle() {
        if (text != null) {
            text.words.clear();
            text = null;
        }
        for (final CachedImage bitmap : bitmapCache.values()) {
            bitmap.release();
        }
        bitmapCache.clear();
    }

    @Override
    public void release() {
        recycle();
    }

    /**
     * renderBitmap honours pageSlice, so callers may ask for any rectangular part of the page.
     */
    @Override
    public boolean supportsPartialRender() {
        return true;
    }
}
