// Stand-in for androidx.compose.runtime.State: getValue reads the value.
package C;

public interface e1_2 {
    Object getValue();
}
