// Stand-in for DataStore's SingleProcessDataStore companion: the paths of the files live data stores hold.
package store;

import java.util.LinkedHashSet;
import java.util.Set;

public final class FileStore {
    public static final Object activeFilesLock = new Object();
    public static final Set<String> activeFiles = new LinkedHashSet<>();
}
