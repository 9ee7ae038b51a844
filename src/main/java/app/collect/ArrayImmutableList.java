/*
 * Keeps a list in a plain array and answers every change with a new list. Each change copies all
 * elements into a builder, edits the copy and builds a fresh array, so the original never changes.
 */
package app.collect;

import a.a_2;

/**
 * Array-backed ImmutableList: each change is made on a builder() copy and returns a new list.
 */
public final class ArrayImmutableList extends ImmutableList {
    /**
     * The array is kept as passed; build() always passes a fresh toArray copy.
     */
    public final Object[] elements;

    public ArrayImmutableList(Object[] elements) {
        this.elements = elements;
    }

    @Override
    public Object get(int index) {
        a_2.c0(index, elements.length);
        return elements[index];
    }

    @Override
    public int size() {
        return elements.length;
    }

    @Override
    public ImmutableListBuilder builder() {
        return new ImmutableListBuilder(this);
    }

    @Override
    public ImmutableList plus(Object element) {
        ImmutableListBuilder builder = builder();
        builder.add(element);
        return builder.build();
    }

    @Override
    public ImmutableList plusAt(int index, Object element) {
        // ArrayList's add at an index accepts index equal to size, which appends; a larger index
        // throws IndexOutOfBoundsException.
        ImmutableListBuilder builder = builder();
        builder.add(index, element);
        return builder.build();
    }

    @Override
    public ImmutableList setAt(int index, Object value) {
        ImmutableListBuilder builder = builder();
        builder.set(index, value);
        return builder.build();
    }

    @Override
    public ImmutableList removeAt(int index) {
        ImmutableListBuilder builder = builder();
        builder.remove(index);
        return builder.build();
    }

    /**
     * Drops every element the predicate matches (a persistent list's removeAll(predicate)).
     */
    @Override
    public ImmutableList filter(CollectionPredicate collectionPredicate) {
        ImmutableListBuilder builder = builder();
        // A null from the predicate counts as no match, so that element stays. Example: [1, 2, 3]
        // with an is-even predicate gives [1, 3].
        builder.removeIf(element -> Boolean.TRUE.equals(collectionPredicate.invoke(element)));
        return builder.build();
    }
}
