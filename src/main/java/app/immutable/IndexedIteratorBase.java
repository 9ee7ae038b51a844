/*
 * Gives every iterator built on it the same final remove(), which always throws, so no subclass
 * can allow removal.
 */
package app.immutable;

import java.util.Iterator;

/**
 * Base of the read-only iterators: remove() always throws.
 */
public abstract class IndexedIteratorBase implements Iterator {

    // The int is R8's merge selector; no iterator here uses it.
    public IndexedIteratorBase(int kind) {
    }

    @Override
    public final void remove() {
        throw new UnsupportedOperationException();
    }
}
