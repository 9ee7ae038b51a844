package app.state2;

import D0.n_2;

import androidx.compose.runtime.snapshots.SnapshotStateList;

import q4.i_2;

public final class CollectionStateCheck extends i_2 implements p4.a_2 {
    public final int kind;
    public final n_2 source;

    public CollectionStateCheck(n_2 source, int kind) {
        super(0);
        this.kind = kind;
        this.source = source;
    }

    @Override
    public final Object j() {
        int i = this.kind;
        n_2 holder = this.source;
        switch (i) {
            case 0:
                return Boolean.valueOf(((SnapshotStateList) holder.m).size() > 1);
            case 1:
                return Boolean.valueOf(((SnapshotStateList) holder.m).isEmpty());
            case 2:
                return d4.n_2.z0((SnapshotStateList) holder.m);
            case 3:
                return d4.n_2.s0((SnapshotStateList) holder.m);
            default:
                return Integer.valueOf(((SnapshotStateList) holder.m).size());
        }
    }
}
