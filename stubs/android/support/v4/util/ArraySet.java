package android.support.v4.util;

import java.util.AbstractSet;
import java.util.Iterator;

/**
 * Stand-in for the Android support library's ArraySet: a compact set kept in arrays. The platform's
 * android.util.ArraySet is final, so this one delegates every operation to it.
 */
public class ArraySet<E> extends AbstractSet<E> {

    private final android.util.ArraySet<E> set;

    public ArraySet() {
        set = new android.util.ArraySet<>();
    }

    public ArraySet(int capacity) {
        set = new android.util.ArraySet<>(capacity);
    }

    @Override
    public boolean add(E value) {
        return set.add(value);
    }

    @Override
    public boolean contains(Object value) {
        return set.contains(value);
    }

    @Override
    public boolean remove(Object value) {
        return set.remove(value);
    }

    @Override
    public int size() {
        return set.size();
    }

    @Override
    public void clear() {
        set.clear();
    }

    @Override
    public Iterator<E> iterator() {
        return set.iterator();
    }
}
