/*
 * Builds EBD book files for tests. Records serializes one page's drawing records into bytes, page
 * composes the standard test page from them, and write wraps pages in a header with the page size
 * and font table. inked and png help tests inspect renders and make image bytes. The folder passed
 * to page must stay in place, because its named image is stored by path.
 */
package unnamed;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Typeface;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Writes test books in the EBD format: 160 x 200 units, one bold serif font of size 12.
 */
public final class EbdBooks {

    /**
     * Font size 12 in the high bits over Typeface.BOLD (1) in the low byte gives 12 << 8 | 1 =
     * 3073. write puts this id in the font table, and text refers to it.
     */
    public static final int STYLE = 12 << 8 | Typeface.BOLD;

    /**
     * Records of one page; Records.end() closes it.
     */
    public static class Records {
        /**
         * Package-visible, so tests in this package can write raw bytes, such as an unknown tag,
         * between records.
         */
        final ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        final DataOutputStream out = new DataOutputStream(bytes);

        /**
         * The common prefix of rect, image and namedImage: a tag byte, then left, top, right and
         * bottom as big-endian floats in page units.
         */
        private Records shape(final int tag, final float l, final float t, final float r, final float b) throws IOException {
            out.writeByte(tag);
            out.writeFloat(l);
            out.writeFloat(t);
            out.writeFloat(r);
            out.writeFloat(b);
            return this;
        }

        public Records rect(final int tag, final float l, final float t, final float r, final float b, final int color) throws IOException {
            shape(tag, l, t, r, b).out.writeInt(color);
            return this;
        }

        /**
         * Tag 3 embeds the PNG behind an int length prefix, so a reader knows where the image
         * ends.
         */
        public Records image(final float l, final float t, final float r, final float b, final byte[] png) throws IOException {
            shape(3, l, t, r, b).out.writeInt(png.length);
            out.write(png);
            return this;
        }

        /**
         * Tag 6 stores the folder and file name as modified-UTF-8 strings, so the file must still
         * exist at that path when the page is read.
         */
        public Records namedImage(final float l, final float t, final float r, final float b, final File file) throws IOException {
            shape(6, l, t, r, b).out.writeUTF(file.getParent());
            out.writeUTF(file.getName());
            return this;
        }

        /**
         * Writes two records: tag 5 selects the size and style id, then tag 4 places the text at
         * x, y as a char count followed by UTF-16 chars.
         */
        public Records text(final float size, final int styleId, final float x, final float y, final String text) throws IOException {
            out.writeByte(5);
            out.writeFloat(size);
            out.writeInt(styleId);
            out.writeByte(4);
            out.writeFloat(x);
            out.writeFloat(y);
            out.writeInt(text.length());
            out.writeChars(text);
            return this;
        }

        public byte[] end() throws IOException {
            // -1 goes out as the byte 0xFF and ends the page's record list.
            out.writeByte(-1);
            return bytes.toByteArray();
        }
    }

    /**
     * Whether any pixel of the row from x0 to x1 is not white.
     */
    public static boolean inked(final Bitmap b, final int x0, final int x1, final int y) {
        // x1 is exclusive, so the check covers x0 to x1 - 1.
        for (int x = x0; x < x1; x++) {
            if (b.getPixel(x, y) != Color.WHITE) {
                return true;
            }
        }
        return false;
    }

    public static byte[] png(final int color) {
        // A 2 by 2 bitmap of one color; PNG is lossless, so the quality of 100 has no effect.
        final Bitmap b = Bitmap.createBitmap(2, 2, Bitmap.Config.ARGB_8888);
        b.eraseColor(color);
        final ByteArrayOutputStream out = new ByteArrayOutputStream();
        b.compress(Bitmap.CompressFormat.PNG, 100, out);
        return out.toByteArray();
    }

    /**
     * A red filled square, a blue line, a green frame, a magenta stream image, a cyan named image
     * and the text "Hello" on each page.
     */
    public static byte[] page(final File folder) throws IOException {
        // cyan.png is rewritten on each call, so every page and every book in a folder names the
        // same file.
        final File cyan = new File(folder, "cyan.png");
        try (FileOutputStream o = new FileOutputStream(cyan)) {
            o.write(png(Color.CYAN));
        }
        // Tag 1 is the filled square, tag 0 the line across y 100 and tag 2 the frame, matching
        // the drawing listed above.
        return new Records().rect(1, 10, 10, 50, 50, Color.RED).rect(0, 0, 100, 160, 100, Color.BLUE)
                .rect(2, 60, 10, 100, 50, Color.GREEN).image(110, 10, 150, 50, png(Color.MAGENTA))
                .namedImage(10, 60, 50, 90, cyan).text(12, STYLE, 10, 150, "Hello").end();
    }

    public static File write(final File file, final byte[]... pages) throws IOException {
        // Parent folders are created, so nested paths like sub/two.ebd work.
        file.getParentFile().mkdirs();
        try (DataOutputStream out = new DataOutputStream(new FileOutputStream(file))) {
            // Header: width and height in units, the font count, each font's style id and family
            // name, then the page count and each page prefixed by its byte length.
            out.writeFloat(160);
            out.writeFloat(200);
            out.writeInt(1);
            out.writeInt(STYLE);
            out.writeUTF("serif");
            out.writeInt(pages.length);
            for (final byte[] p : pages) {
                out.writeInt(p.length);
                out.write(p);
            }
        }
        return file;
    }
}
