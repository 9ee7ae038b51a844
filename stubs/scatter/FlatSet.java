// Stand-in for androidx.collection.MutableScatterSet: an open-addressing set whose metadata keeps one byte per
// slot, eight to a long, slot 0 in the low byte (0x80 empty, below 0x80 full, 0xFF the sentinel after the last
// slot); capacity is 2^n - 1 and metadata has room for the sentinel and seven bytes more.
package scatter;

import java.util.Arrays;
import java.util.Objects;

public final class FlatSet {
    private static final long EMPTY = 0x80L;

    public Object[] elements;
    public long[] metadata;
    private int capacity;
    private int size;

    public FlatSet() {
        allocate(7);
    }

    public boolean add(Object element) {
        if ((size + 1) * 8 > capacity * 7) {
            Object[] old = elements;
            long[] oldMetadata = metadata;
            allocate(capacity * 2 + 1);
            for (int i = 0; i < old.length; i++) {
                if (slotByte(oldMetadata, i) < EMPTY) {
                    add(old[i]);
                }
            }
        }
        int hash = Objects.hashCode(element) * -1640531527;
        int index = Math.floorMod(hash >>> 7, capacity);
        while (slotByte(metadata, index) != EMPTY) {
            if (Objects.equals(elements[index], element)) {
                return false;
            }
            index = (index + 1) % capacity;
        }
        setSlotByte(index, hash & 0x7F);
        elements[index] = element;
        size++;
        return true;
    }

    public void clear() {
        Arrays.fill(elements, null);
        Arrays.fill(metadata, 0x8080808080808080L);
        setSlotByte(capacity, 0xFF);
        size = 0;
    }

    private void allocate(int newCapacity) {
        capacity = newCapacity;
        elements = new Object[newCapacity];
        metadata = new long[(newCapacity + 15) / 8];
        clear();
    }

    private static long slotByte(long[] metadata, int index) {
        return (metadata[index >> 3] >>> ((index & 7) << 3)) & 0xFF;
    }

    private void setSlotByte(int index, long value) {
        int shift = (index & 7) << 3;
        metadata[index >> 3] = (metadata[index >> 3] & ~(0xFFL << shift)) | (value << shift);
    }
}
