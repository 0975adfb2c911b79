package coroutine.job;

import kotlin.coroutines.CoroutineContext;

import java.util.concurrent.CancellationException;

/**
 * Static entry points that only forward to JobHelpersImpl.
 */
public abstract class JobHelpers {
    public static final void cancelJob(CoroutineContext coroutineContext, CancellationException cause) {
        JobHelpersImpl.cancelJob(coroutineContext,cause);
    }

    /**
     * Bit 0 of mask set means the cause is replaced with null before forwarding; obj is ignored.
     */
    public static void cancelJob(CoroutineContext coroutineContext, CancellationException cancellationException, int mask, Object obj) {
        JobHelpersImpl.cancelJob(coroutineContext, cancellationException, mask, obj);
    }
}
