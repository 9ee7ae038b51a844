// Stand-in for the AndroidX controller created lazily for a component host.
package activity;

public final class HostController {
    public final ComponentHost host;

    public HostController(ComponentHost host) {
        this.host = host;
    }
}
