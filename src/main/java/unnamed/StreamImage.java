package unnamed;

import android.graphics.BitmapFactory;

import java.io.DataInputStream;
import java.io.IOException;

/**
 * An image decoded from the next bytes of a page's records; keyed by its place on the page.
 */
public class StreamImage extends CachedImage {

    public StreamImage(final int index, final DataInputStream stream, final int size) throws IOException {
        // The key is the index alone, written as a decimal string.
        super("" + index, decode(stream, size));
    }

    private static android.graphics.Bitmap decode(final DataInputStream stream, final int size) throws IOException {
        final byte[] data = new byte[size];
        // readFully reads exactly size bytes or throws, leaving the stream at the next record.
        stream.readFully(data);
        return BitmapFactory.decodeByteArray(data, 0, size);
    }
}
