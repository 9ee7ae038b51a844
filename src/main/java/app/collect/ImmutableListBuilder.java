/*
 * Edits a copy of a list with ArrayList operations. build() snapshots it through toArray, so later
 * edits leave built lists unchanged.
 */
package app.collect;

import java.util.ArrayList;
import java.util.Collection;

/**
 * Mutable copy of an ImmutableList's elements; build() freezes the edited copy into a new list.
 */
public final class ImmutableListBuilder extends ArrayList {

    public ImmutableListBuilder(Collection elements) {
        super(elements);
    }

    public ImmutableList build() {
        return new ArrayImmutableList(toArray());
    }
}
