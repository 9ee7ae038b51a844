/*
 * Builds a ContinuationImpl whose completion has a Job cancelled at construction as its context
 * and ignores resumption; MainViewModelTest hands it to continuation classes and calls
 * invokeSuspend directly.
 */
package app.login;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.CoroutineContext;
import kotlin.coroutines.jvm.internal.ContinuationImpl;
import kotlinx.coroutines.Job;
import kotlinx.coroutines.JobKt;

/** A completion whose context is a cancelled job: a function re-entered with it runs to its end unsuspended. */
final class CancelledCompletion extends ContinuationImpl {
    CancelledCompletion() {
        super(new Continuation() {
            private final Job job = JobKt.Job(null);

            { job.cancel(null); }

            @Override
            public CoroutineContext getContext() {
                return job;
            }

            @Override
            public void resumeWith(Object result) {
            }
        });
    }

    @Override
    public Object invokeSuspend(Object result) {
        // Hands back the resume value unchanged.
        return result;
    }
}
