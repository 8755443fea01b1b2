package android.support.v4.util;

import java.util.AbstractMap;
import java.util.Map;
import java.util.Set;

/**
 * Stand-in for the Android support library's ArrayMap: a compact map kept in arrays. The platform's
 * android.util.ArrayMap is final, so this one delegates every operation to it.
 */
public class ArrayMap<K, V> extends AbstractMap<K, V> {

    private final android.util.ArrayMap<K, V> map;

    public ArrayMap() {
        map = new android.util.ArrayMap<>();
    }

    public ArrayMap(int capacity) {
        map = new android.util.ArrayMap<>(capacity);
    }

    @Override
    public V put(K key, V value) {
        return map.put(key, value);
    }

    @Override
    public V get(Object key) {
        return map.get(key);
    }

    @Override
    public boolean containsKey(Object key) {
        return map.containsKey(key);
    }

    @Override
    public V remove(Object key) {
        return map.remove(key);
    }

    @Override
    public int size() {
        return map.size();
    }

    @Override
    public void clear() {
        map.clear();
    }

    @Override
    public Set<Map.Entry<K, V>> entrySet() {
        return map.entrySet();
    }
}
