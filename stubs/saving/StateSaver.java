// Stand-in for Compose's Saver: turns a value into a saveable form.
package saving;

public interface StateSaver {
    Object save(SaveableHolder scope, Object value);
}
