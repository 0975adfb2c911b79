/*
 * Declares a coroutine context element whose KEY is the single JobElement instance; the private
 * constructor keeps it the only one.
 */
package coroutine.job;

import kotlin.coroutines.CoroutineContext;

public interface JobKey extends CoroutineContext.Element {
    JobElement KEY = JobElement.INSTANCE;

    final class JobElement implements CoroutineContext.Key {
        static final JobElement INSTANCE = new JobElement();

        private JobElement() {}
    }
}
