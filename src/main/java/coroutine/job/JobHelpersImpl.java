/*
 * Package-private bodies for JobHelpers. The masked overload drops the cause when bit 0 is set and
 * forwards to JobHelpers' two-argument form, which calls back here to look up the JobKey.KEY
 * element.
 */
package coroutine.job;

import kotlin.coroutines.CoroutineContext;

import java.util.concurrent.CancellationException;

abstract class JobHelpersImpl {
    public static final void cancelJob (CoroutineContext coroutineContext, CancellationException cause) {
        coroutineContext.get(JobKey.KEY);
    }

    public static void cancelJob(CoroutineContext coroutineContext, CancellationException cancellationException, int mask, Object obj) {
        if ((mask & 1) != 0) {
            cancellationException = null;
        }
        JobHelpers.cancelJob(coroutineContext, cancellationException);
    }
}
