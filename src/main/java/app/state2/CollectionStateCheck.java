/*
 * A no-argument function that reads the SnapshotStateList held in source.m and answers one
 * question chosen by kind: 0 whether it holds more than one item, 1 whether it is empty, 2 its
 * last item, 3 its first item, and any other value its size.
 */
package app.state2;

import D0.n_2;

import androidx.compose.runtime.snapshots.SnapshotStateList;

import kotlin.jvm.internal.Lambda;

import kotlin.collections.CollectionsKt;
import kotlin.jvm.functions.Function0;

public final class CollectionStateCheck extends Lambda implements Function0 {
    public final int kind;
    public final n_2 source;

    public CollectionStateCheck(n_2 source, int kind) {
        super(0);
        this.kind = kind;
        this.source = source;
    }

    @Override
    public final Object invoke() {
        int i = this.kind;
        n_2 holder = this.source;
        switch (i) {
            case 0:
                return Boolean.valueOf(((SnapshotStateList) holder.m).size() > 1);
            case 1:
                return Boolean.valueOf(((SnapshotStateList) holder.m).isEmpty());
            case 2:
                // An empty list gives null rather than an exception.
                return CollectionsKt.lastOrNull((SnapshotStateList) holder.m);
            case 3:
                return CollectionsKt.firstOrNull((SnapshotStateList) holder.m);
            default:
                return Integer.valueOf(((SnapshotStateList) holder.m).size());
        }
    }
}
