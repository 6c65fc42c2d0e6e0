/*
 * A TextPaint that measures advance widths in advance for four 256-character blocks, U+0000–00FF,
 * U+0100–01FF, U+0400–04FF and U+2000–20FF, and answers measureText from those tables, falling
 * back to the platform for any other character. Each constructor sets size, typeface and fake
 * bold, fills or copies the tables, and then derives spacing metrics from the space width, the
 * style config and the font size. The table fill must come before the metrics, which read the
 * space width from the ASCII table. Entries in the U+2000 table that were left at zero are
 * measured on first use and stored.
 */
package org.melrodex.droids.text.textmarkup.style;

import android.graphics.Paint;
import android.text.TextPaint;

import unnamed.CharArrayPool;
import unnamed.FontDescriptor;
import unnamed.ObjectPool;
import unnamed.SpaceMetrics;
import unnamed.SpacingMetric;
import unnamed.StyleConfig;

@SuppressWarnings("deprecation")
public class CustomTextPaint extends TextPaint {

    /**
     * Static pool shared by all instances; measureText collects characters from outside the tables
     * in arrays taken from it.
     */
    private static final ObjectPool sharedCharPool = new CharArrayPool();
    /**
     * Each table is indexed by the low byte of a character within its block; entries never filled
     * stay 0.
     */
    private final float[] asciiWidths = new float[256];
    private final float[] latinWidths = new float[256];
    private final float[] cyrillicWidths = new float[256];
    private final float[] punctuationWidths = new float[256];

    public final int styleId;
    public final FontDescriptor fontStyle;
    public final SpaceMetrics spaceMetrics;
    public final SpacingMetric wordSpacing;
    public final SpacingMetric leadingSpacing;
    public final SpacingMetric tripleSpacing;
    public final SpacingMetric eighthSpacing;

    /**
     * Instantiates a new custom paint.
     */
    public CustomTextPaint(final int styleId, final FontDescriptor fontStyle, final int fontSize,
            final StyleConfig styleConfig) {
        this.styleId = styleId;
        this.fontStyle = fontStyle;
        setTextSize(fontSize);
        setTypeface(fontStyle.typeface);
        setFakeBoldText(fontStyle.fakeBold);
        setAntiAlias(true);
        setFilterBitmap(true);
        setDither(true);
        initWidthTables();

        // Both space-based metrics use the measured width of ' ', so the tables must already be
        // filled.
        spaceMetrics = new SpaceMetrics(asciiWidths[' '], fontSize);
        wordSpacing = new SpacingMetric(asciiWidths[' '], fontSize);
        leadingSpacing = new SpacingMetric(styleConfig.spaceWidth, fontSize);
        // Triple spacing is three times the font size; eighth spacing is one eighth of the
        // configured line width.
        tripleSpacing = new SpacingMetric(fontSize * 3, fontSize);
        eighthSpacing = new SpacingMetric(styleConfig.lineWidth / 8, fontSize);
    }

    /**
     * Instantiates a new custom paint.
     */
    public CustomTextPaint(final Paint paint, final int styleId, final FontDescriptor fontStyle, final int fontSize,
            final StyleConfig styleConfig) {
        // The copy constructor of the base class takes the source paint's settings; size, typeface
        // and fake bold are then replaced, and the width tables are measured fresh.
        super(paint);
        this.styleId = styleId;
        this.fontStyle = fontStyle;
        setTextSize(fontSize);
        setTypeface(fontStyle.typeface);
        setFakeBoldText(fontStyle.fakeBold);
        setAntiAlias(paint.isAntiAlias());
        setFilterBitmap(paint.isFilterBitmap());
        setDither(paint.isDither());
        initWidthTables();

        spaceMetrics = new SpaceMetrics(asciiWidths[' '], fontSize);
        wordSpacing = new SpacingMetric(asciiWidths[' '], fontSize);
        leadingSpacing = new SpacingMetric(styleConfig.spaceWidth, fontSize);
        tripleSpacing = new SpacingMetric(fontSize * 3, fontSize);
        eighthSpacing = new SpacingMetric(styleConfig.lineWidth / 8, fontSize);
    }

    /**
     * Instantiates a new custom paint.
     */
    public CustomTextPaint(final CustomTextPaint paint, final int styleId, final FontDescriptor fontStyle,
            final int fontSize, final StyleConfig styleConfig) {
        super(paint);
        this.styleId = styleId;
        this.fontStyle = fontStyle;
        setTextSize(fontSize);
        setTypeface(fontStyle.typeface);
        setFakeBoldText(fontStyle.fakeBold);
        setAntiAlias(paint.isAntiAlias());
        setFilterBitmap(paint.isFilterBitmap());
        setDither(paint.isDither());
        // Widths are scaled from a source paint with the same font, assuming glyph widths grow in
        // step with text size; another typeface or bold style is measured again.
        if (fontStyle.typeface.equals(paint.getTypeface()) && fontStyle.fakeBold == paint.isFakeBoldText()) {
            copyWidthTables(paint);
        } else {
            initWidthTables();
        }

        spaceMetrics = new SpaceMetrics(asciiWidths[' '], fontSize);
        wordSpacing = new SpacingMetric(asciiWidths[' '], fontSize);
        leadingSpacing = new SpacingMetric(styleConfig.spaceWidth, fontSize);
        tripleSpacing = new SpacingMetric(fontSize * 3, fontSize);
        eighthSpacing = new SpacingMetric(styleConfig.lineWidth / 8, fontSize);
    }

    private void initWidthTables() {
        // ASCII control characters below 0x20 are not measured, so they add 0 in measureText. The
        // punctuation ranges leave gaps, such as 0x28–0x2F and 0x60–0xCF, which are measured on
        // first use.
        fillWidthRange(0x0000, asciiWidths, 0x20, 0xFF);
        fillWidthTable(0x0100, latinWidths);
        fillWidthTable(0x0400, cyrillicWidths);
        fillWidthRange(0x2000, punctuationWidths, 0x00, 0x0B);
        fillWidthRange(0x2000, punctuationWidths, 0x10, 0x27);
        fillWidthRange(0x2000, punctuationWidths, 0x30, 0x3F);
        fillWidthRange(0x2000, punctuationWidths, 0x40, 0x4F);
        fillWidthRange(0x2000, punctuationWidths, 0x50, 0x5F);
        fillWidthRange(0x2000, punctuationWidths, 0xD0, 0xDF);
        fillWidthRange(0x2000, punctuationWidths, 0xE0, 0xEF);
        fillWidthRange(0x2000, punctuationWidths, 0xF0, 0xF0);
    }

    private void copyWidthTables(final CustomTextPaint srcPaint) {
        // Example: a 20-unit source and a 30-unit new paint give a ratio of 1.5, so a width of 10
        // becomes 15.
        final float ratio = getTextSize() / srcPaint.getTextSize();

        for (int i = 0; i < asciiWidths.length; i++) {
            asciiWidths[i] = srcPaint.asciiWidths[i] * ratio;
        }
        for (int i = 0; i < latinWidths.length; i++) {
            latinWidths[i] = srcPaint.latinWidths[i] * ratio;
        }
        for (int i = 0; i < cyrillicWidths.length; i++) {
            cyrillicWidths[i] = srcPaint.cyrillicWidths[i] * ratio;
        }
        for (int i = 0; i < punctuationWidths.length; i++) {
            punctuationWidths[i] = srcPaint.punctuationWidths[i] * ratio;
        }
    }

    /**
     * Measures the 256 characters start through start+255 in one call, writing straight into
     * buffer.
     */
    private void fillWidthTable(final int start, final float[] buffer) {
        final char[] chars = new char[256];
        for (int i = 0; i < 256; i++) {
            chars[i] = (char) (i + start);
        }
        getTextWidths(chars, 0, chars.length, buffer);
    }

    /**
     * Measures offset+from through offset+to and stores the results at indexes from to to, leaving
     * other entries untouched. For example, offset 0x2000 with 0x10–0x27 measures U+2010–U+2027,
     * 24 characters, into indexes 16–39.
     */
    private void fillWidthRange(final int offset, final float buffer[], final int from, final int to) {
        final int len = to - from + 1;
        final char[] chars = new char[len];
        for (int i = 0; i < len; i++) {
            chars[i] = (char) (i + from + offset);
        }

        final float[] tmpBuffer = new float[len];

        getTextWidths(chars, 0, len, tmpBuffer);
        System.arraycopy(tmpBuffer, 0, buffer, from, len);
    }

    /**
     * Sums table widths character by character; the block is the character with its low 8 bits
     * cleared, so 'A' (0x41) reads asciiWidths[0x41] and U+0416 reads cyrillicWidths[0x16].
     * Characters outside the tables are gathered into a pooled array; each time it fills, the
     * batch is measured and refilled, and any remainder is measured after the loop.
     */
    @Override
    public float measureText(final char[] text, int start, final int count) {
        float w = 0;

        int j = 0;
        char[] tmpText = null;

        for (int i = 0; i < count; i++) {
            final char c = text[start];
            final int block = c & ~0xFF;
            if (c == '\u200B') {// Zero-width space
                // Do not increase width
            } else {
                switch (block) {
                    case 0x0000: // [00-FF]
                        w += asciiWidths[c & 0xFF];
                        break;
                    case 0x0100: // [100-1FF]
                        w += latinWidths[c & 0xFF];
                        break;
                    case 0x0400: // [400-4FF]
                        w += cyrillicWidths[c & 0xFF];
                        break;
                    case 0x2000: // [2000-20FF]
                        int idx = c & 0xFF;
                        float width = punctuationWidths[idx];
                        // A width of 0 means not yet measured; it is measured once and stored. If
                        // the font still gives 0 for a visible character, the space width is
                        // stored so the entry is not measured again; format characters stay 0.
                        if (width == 0.0f) {
                            width = punctuationWidths[idx] = super.measureText(text, start, 1);
                            if (width == 0.0f && Character.getType(c) != Character.FORMAT) {
                                width = punctuationWidths[idx] = asciiWidths[' '];
                            }
                        }
                        w += width;
                        break;
                    default:
                        if (tmpText == null) {
                            tmpText = (char[]) sharedCharPool.acquire();
                        }

                        if (j < tmpText.length) {
                            tmpText[j++] = c;
                        } else {
                            w += super.measureText(tmpText, 0, tmpText.length);
                            j = 0;
                            tmpText[j++] = c;
                        }
                        break;
                }
            }
            start++;
        }

        if (j > 0 && tmpText != null) {
            w += super.measureText(tmpText, 0, j);
        }

        return w;
    }

    private native void nativeFTgetTextWidths(final String fontPath, final float fontSize, final char[] text, final int start,
            final int count, final float buffer[]);

}
