// Stand-in for datatransport's SynchronizationGuard.CriticalSection under its shrunk name.
package n2;

public interface b_2 {
    Object execute();
}
