package unnamed;

import java.nio.ByteBuffer;
import java.util.Arrays;

/**
 * Reads length-prefixed chunks out of a book's bytes.
 */
public class ChunkReader {

    private final byte[] data;

    public ChunkReader(final byte[] data) {
        this.data = data;
    }

    /**
     * The bytes after the big-endian length at the offset.
     */
    public byte[] readChunk(final int offset) {
        // For example, length 3 at offset 10 gives the bytes at 14, 15 and 16.
        return Arrays.copyOfRange(data, offset + 4, offset + 4 + ByteBuffer.wrap(data).getInt(offset));
    }
}
