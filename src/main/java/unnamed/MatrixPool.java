package unnamed;

import android.graphics.Matrix;

/**
 * Hands out identity matrices.
 */
public final class MatrixPool {

    public static Matrix obtain() {
        // Each call makes a new matrix; none is ever reused.
        return new Matrix();
    }
}
