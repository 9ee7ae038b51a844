package app.login;

import kotlin.coroutines.CoroutineContext;
import kotlinx.coroutines.Job;
import kotlinx.coroutines.JobKt;

/** A completion whose context is a cancelled job: a function re-entered with it runs to its end unsuspended. */
final class CancelledCompletion extends i4.c_2 {
    CancelledCompletion() {
        super(new g4.c_2() {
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
    public Object n(Object result) {
        return result;
    }
}
