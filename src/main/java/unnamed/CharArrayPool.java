package unnamed;

/**
 * One char buffer for each thread.
 */
public class CharArrayPool implements ObjectPool {

    private final ThreadLocal<char[]> buffers = ThreadLocal.withInitial(() -> new char[64]);

    @Override
    public Object acquire() {
        // A thread always gets back its own same 64-char buffer, so two users on one thread share
        // it.
        return buffers.get();
    }
}
