package coroutine.job;

import kotlin.coroutines.CoroutineContext;

import java.util.concurrent.CancellationException;

/**
 * Static entry points that only forward to JobHelpersImpl.
 */
public abstract class JobHelpers {
    public static final void cancelJob(CoroutineContext this_, CancellationException cause) {
        JobHelpersImpl.cancelJob(this_,cause);
    }

    /**
     * Bit 0 of i set means the cause is replaced with null before forwarding; obj is ignored.
     */
    public static void cancelJob(CoroutineContext coroutineContext, CancellationException cancellationException, int i, Object obj) {
        JobHelpersImpl.cancelJob(coroutineContext, cancellationException, i, obj);
    }
}
