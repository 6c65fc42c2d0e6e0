package unnamed;

/**
 * Hands out reusable objects.
 */
public interface ObjectPool {

    /**
     * The caller gets an object; how it is made is up to the implementation.
     */
    Object acquire();
}
