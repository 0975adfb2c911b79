package lib.inject;

import javax.inject.Provider;

/**
 * A {@link Provider} implementation that memoizes the result of another {@link Provider} using
 * synchronized locking and double-check idiom.
 */
public final class DoubleCheck implements Provider {
    /**
     * Sentinel separating "not yet computed" from a provider that returns null.
     */
    private static final Object UNINITIALIZED = new Object();

    /**
     * The delegate is set to null after first use, so it can be garbage-collected and is never
     * called again.
     */
    private volatile Provider provider;
    private volatile Object instance = UNINITIALIZED;

    private DoubleCheck(Provider provider) {
        this.provider = provider;
    }


    /**
     * Returns a {@link DoubleCheck double-checked} provider that caches a value instance returned from a
     * delegate provider.
     *
     * @param delegate the delegate provider
     * @return the memoizing provider
     */
    public static Provider of(Provider delegate) {
        java.util.Objects.requireNonNull(delegate);
        // Wrapping an existing DoubleCheck again would only add another lock, so it is returned as
        // is.
        if (delegate instanceof DoubleCheck) {
            return delegate;
        }
        return new DoubleCheck(delegate);
    }

    @Override
    public Object get() {
        // A single volatile read of instance lets calls after the first skip the lock.
        Object result = instance;
        if (result == UNINITIALIZED) {
            synchronized (this) {
                // The value is checked again under the lock because another thread may have filled
                // it while this one waited.
                result = instance;
                if (result == UNINITIALIZED) {
                    result = provider.get();
                    // instance can already be set here if provider.get() reentered get() on this
                    // same object; resolve then insists on an identical result.
                    instance = resolve(instance, result);
                    /* Null out field. */
                    provider = null;
                }
            }
        }
        return result;
    }


    /**
     * Returns the result of resolving an instance.
     *
     * @param currentInstance the currently cached instance
     * @param newInstance     the instance that was returned by the delegate provider
     * @return the resolved instance
     */
    public static Object resolve(Object currentInstance, Object newInstance) {
        // A recursive call that already cached a different instance is an error
        if (currentInstance != UNINITIALIZED && currentInstance != newInstance) {
            throw new IllegalStateException("Scoped provider was invoked recursively returning different results: " + currentInstance + " & " + newInstance + ". This is likely due to a circular dependency.");
        } else {
            return newInstance;
        }
    }
}
