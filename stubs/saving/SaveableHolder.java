// Stand-in for Compose's rememberSaveable holder (a SaverScope): the saver and the value it saves.
package saving;

public final class SaveableHolder {
    public StateSaver saver;
    public Object value;

    public SaveableHolder(StateSaver saver, Object value) {
        this.saver = saver;
        this.value = value;
    }
}
