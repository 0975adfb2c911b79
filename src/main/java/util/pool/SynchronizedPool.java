package util.pool;

import androidx.core.util.Pools;

/**
 * A pool whose {@link #acquire()} and {@link #release(Object)} are
 * synchronized on a private lock, so it can be shared between threads.
 */
public class SynchronizedPool extends Pools.SimplePool {

    /**
     * Both methods hold the same private lock, so an acquire and a release never run at the same
     * time.
     */
    private final Object lock = new Object();

    public SynchronizedPool(int maxPoolSize) {
        super(maxPoolSize);
    }

    @Override
    public boolean release(Object instance) {
        synchronized (lock) {
            return super.release(instance);
        }
    }

    @Override
    public Object acquire() {
        synchronized (lock) {
            return super.acquire();
        }
    }

}
