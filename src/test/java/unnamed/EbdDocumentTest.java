/*
 * Checks EbdDocument directly on bytes from EbdBooks. It covers text words with bounds as page
 * fractions, how the page walk handles an unknown tag or style, and how the cached CustomTextPaint
 * measures text against a plain Paint. document writes the pages to a file and passes its bytes to
 * the constructor; render draws a whole page at one pixel per unit.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Typeface;

import java.io.File;
import java.nio.file.Files;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.melrodex.droids.text.textmarkup.style.CustomTextPaint;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class EbdDocumentTest {

    /**
     * Each call overwrites the same t.ebd; the document gets the file's bytes, not its path.
     */
    private static EbdDocument document(final byte[]... pages) throws Exception {
        final File f = EbdBooks.write(new File(RuntimeEnvironment.getApplication().getFilesDir(), "t.ebd"), pages);
        return new EbdDocument(Files.readAllBytes(f.toPath()));
    }

    private static Bitmap render(final Page page) {
        // The rect 0..1 asks for the whole page in fractions, and 160 by 200 matches the page
        // units, so pixel coordinates equal page coordinates.
        return page.renderBitmap(null, 160, 200, new RectF(0, 0, 1, 1)).toBitmap();
    }

    @Test
    public void pageTextHasWordBoundsAsFractionsUntilRecycled() throws Exception {
        final Page page = document(new EbdBooks.Records().rect(1, 0, 0, 10, 10, Color.RED).text(12, EbdBooks.STYLE, 40, 100, "Hello")
                .end()).getPage(0);
        // No text boxes exist until getPageText has run.
        assertNull(page.getTextBoxes(null));
        final TextWord w = page.getPageText().getWords().get(0);
        assertEquals("Hello", w.text);
        // x 40 of a 160-unit width gives a left of 0.25. y 100 of 200 gives 0.5, which the word's
        // bottom reaches while its top stays between 0.4 and 0.5.
        assertEquals(0.25f, w.left, 0.001f);
        assertTrue(w.right > 0.3f && w.top < 0.5f && w.bottom >= 0.5f && w.top > 0.4f);
        final List<TextWord> boxes = page.getTextBoxes(null);
        // getTextBoxes returns the list that holds the parsed words, so recycle empties the
        // caller's list too.
        assertSame(w, boxes.get(0));
        page.recycle();
        assertTrue(boxes.isEmpty());
    }

    @Test
    public void unknownTagStopsTheWalkAndUnknownStyleFallsBack() throws Exception {
        // Style id 20 << 8 | ITALIC is not in the font table, yet "Hi" still draws (ink on row 55
        // above y 60) and counts as a word.
        final EbdBooks.Records r = new EbdBooks.Records().rect(1, 0, 0, 10, 10, Color.RED).text(20, 20 << 8 | Typeface.ITALIC, 10, 60, "Hi");
        // Tag 9 has no meaning, so the walk stops there: the blue square after it is never drawn,
        // while the red square and text before it are.
        r.out.writeByte(9);
        final Page page = document(r.rect(1, 100, 100, 150, 150, Color.BLUE).end()).getPage(0);
        final Bitmap b = render(page);
        assertEquals(Color.RED, b.getPixel(5, 5));
        assertEquals(Color.WHITE, b.getPixel(120, 120));
        assertTrue(EbdBooks.inked(b, 10, 40, 55));
        assertEquals(1, page.getPageText().getWords().size());
    }

    @Test
    public void measureTextSumsTablesAndMeasuresTheRest() throws Exception {
        final EbdDocument doc = document(new EbdBooks.Records().end());
        final FontDescriptor serif = doc.fontDescriptors.get(EbdBooks.STYLE);
        final CustomTextPaint p = doc.fontFactory.cache.get(serif, 12, doc.renderFlags);
        final Paint plain = new Paint(p);
        final String mixed = "Aā Ж—€";
        // Mixed scripts must measure within half a pixel of a plain Paint copied from the same
        // settings.
        assertEquals(plain.measureText(mixed), p.measureText(mixed.toCharArray(), 0, mixed.length()), 0.5f);
        // A zero-width space adds nothing to the width.
        assertEquals(p.measureText("ab".toCharArray(), 0, 2), p.measureText("a\u200Bb".toCharArray(), 0, 3), 0.001f);
        // U+2065 must measure as one space.
        assertEquals(p.measureText(" ".toCharArray(), 0, 1), p.measureText("\u2065".toCharArray(), 0, 1), 0.001f);
        final char[] han = new char[150];
        java.util.Arrays.fill(han, '\u4E2D');
        // 150 CJK characters must stay within 1 pixel of the plain measurement.
        assertEquals(plain.measureText(new String(han)), p.measureText(han, 0, han.length), 1f);

        final CustomTextPaint big = doc.fontFactory.cache.get(serif, 24, doc.renderFlags);
        // Doubling the size doubles the widths, and the two cached paints are not equal.
        assertEquals(2 * p.measureText("abc".toCharArray(), 0, 3), big.measureText("abc".toCharArray(), 0, 3), 0.01f);
        assertNotEquals(p, big);
        final FontDescriptor sans = new FontDescriptor(Typeface.DEFAULT, 0);
        // A cached paint for another font must measure like one built directly from the serif
        // paint with that font.
        assertEquals(doc.fontFactory.cache.get(sans, 12, doc.renderFlags).measureText("iiW".toCharArray(), 0, 3),
                new CustomTextPaint(p, 0, sans, 12, new StyleConfig(0, 0)).measureText("iiW".toCharArray(), 0, 3), 0.01f);
    }
}
