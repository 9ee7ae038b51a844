// Stand-in for a launched kotlinx.coroutines Job under its shrunk name.
package A4;

import java.util.concurrent.CancellationException;

import kotlinx.coroutines.Job;

public class s0_2 implements l0_2 {
    public final Job job;

    public s0_2(Job job) {
        this.job = job;
    }

    @Override
    public void a(CancellationException cause) {
        job.cancel(cause);
    }
}
