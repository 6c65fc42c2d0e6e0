/*
 * Collects chars read from a DataInputStream, appending each read after the current length.
 * setLength resets or trims the logical end without clearing the array. getChars hands out the
 * backing array, which is meaningful only up to length() and is replaced whenever the buffer
 * grows.
 */
package unnamed;

import java.io.DataInputStream;
import java.io.IOException;
import java.util.Arrays;

/**
 * A growing char array that text records are read into.
 */
public class CharBuffer {

    private char[] chars;
    private int length;

    public CharBuffer(final int capacity) {
        chars = new char[capacity];
    }

    public void setLength(final int length) {
        this.length = length;
    }

    public int length() {
        return length;
    }

    public char[] getChars() {
        return chars;
    }

    public void readChars(final DataInputStream stream, final int count) throws IOException {
        // Grows to exactly length + count, with no spare room. For example, capacity 64, length 60
        // and count 10 give an array of 70.
        if (chars.length < length + count) {
            chars = Arrays.copyOf(chars, length + count);
        }
        for (int i = 0; i < count; i++) {
            // readChar reads two bytes, big-endian, per char. Reaching the end of the stream
            // throws EOFException, with the chars read before it already stored and counted.
            chars[length++] = stream.readChar();
        }
    }

    /**
     * Control characters are read as the replacement, so they draw as nothing.
     */
    public void readChars(final DataInputStream stream, final int count, final char replacement) throws IOException {
        // Only the range just read is scanned, so text already in the buffer keeps its chars.
        final int start = length;
        readChars(stream, count);
        for (int i = start; i < length; i++) {
            if (Character.isISOControl(chars[i])) {
                chars[i] = replacement;
            }
        }
    }

    @Override
    public String toString() {
        return new String(chars, 0, length);
    }
}
