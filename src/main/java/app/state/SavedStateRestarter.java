/*
 * Registers itself with the registry passed to the constructor, then on each save copies the class
 * set, in insertion order, into a new bundle as a string list.
 */
package app.state;

import android.os.Bundle;

import androidx.core.os.BundleKt;
import androidx.savedstate.SavedStateRegistry;

import kotlin.Pair;
import kotlin.collections.CollectionsKt;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashSet;
import java.util.List;

public final class SavedStateRestarter implements SavedStateRegistry.SavedStateProvider {
    public final LinkedHashSet classesToRestore = new LinkedHashSet();

    public SavedStateRestarter(SavedStateRegistry savedStateRegistry) {
        // The registry rejects a key that is already registered, so a second instance on the same
        // registry fails here.
        savedStateRegistry.registerSavedStateProvider("androidx.savedstate.Restarter", this);
    }

    @Override
    public final Bundle saveState() {
        Bundle bundle = BundleKt.bundleOf(Arrays.copyOf(new Pair[0], 0));
        List list = CollectionsKt.toList(this.classesToRestore);
        // putStringArrayList needs an ArrayList, so the list is reused when it already is one and
        // copied otherwise.
        ArrayList arrayList = list instanceof ArrayList ? (ArrayList) list : new ArrayList(list);
        bundle.putStringArrayList("classes_to_restore", arrayList);
        return bundle;
    }
}
