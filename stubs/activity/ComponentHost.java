// Stand-in for the AndroidX activity host that a HostController drives.
package activity;

public interface ComponentHost {
}
