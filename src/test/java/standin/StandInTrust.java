/*
 * Runs DomainServer's static initialization once, at the start of the run, so it happens before
 * any test.
 */
package standin;

import org.junit.runner.Description;
import org.junit.runner.notification.RunListener;

/** Surefire listener: the stand-in server's root is trusted before any test builds an HTTPS client. */
public final class StandInTrust extends RunListener {
    @Override
    public void testRunStarted(Description description) throws Exception {
        Class.forName("standin.DomainServer");
    }
}
