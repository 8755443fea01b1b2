/*
 * Builds small, read-only maps and sets. The backing type depends on size: up to 256 entries it is
 * an ArrayMap or ArraySet, above that a HashMap or HashSet with load factor 1.0. Each builder
 * fills a new collection and returns it wrapped in an unmodifiable view. Later puts of an equal
 * key replace the earlier value, and equal elements collapse into one.
 */
package com.google.android.gms.common.util;

import android.support.v4.util.ArrayMap;
import android.support.v4.util.ArraySet;

import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

public final class zze {

    /**
     * If two keys are equal, the later value wins; for example, when k equals k3 the result has
     * two entries and maps k to v3.
     */
    public static <K, V> Map<K, V> zza(K k, V v, K k2, V v2, K k3, V v3) {
        Map newMapOfCapacity = zzh(3, false);
        newMapOfCapacity.put(k, v);
        newMapOfCapacity.put(k2, v2);
        newMapOfCapacity.put(k3, v3);
        return Collections.unmodifiableMap(newMapOfCapacity);
    }

    public static <K, V> Map<K, V> zza(K k, V v, K k2, V v2, K k3, V v3, K k4, V v4, K k5, V v5, K k6, V v6) {
        Map newMapOfCapacity = zzh(6, false);
        newMapOfCapacity.put(k, v);
        newMapOfCapacity.put(k2, v2);
        newMapOfCapacity.put(k3, v3);
        newMapOfCapacity.put(k4, v4);
        newMapOfCapacity.put(k5, v5);
        newMapOfCapacity.put(k6, v6);
        return Collections.unmodifiableMap(newMapOfCapacity);
    }

    /**
     * Sizes 0 and 1 use Collections' shared immutable sets, so nothing is allocated. Size 3 reuses
     * the three-element builder. For larger arrays, such as 300 values, the default case makes a
     * HashSet with capacity 300.
     */
    public static <T> Set<T> zzb(T... values) {
        switch (values.length) {
            case 0:
                return Collections.emptySet();
            case 1:
                return Collections.singleton(values[0]);
            case 2:
                Set newSetOfCapacity = zzg(2, false);
                newSetOfCapacity.add(values[0]);
                newSetOfCapacity.add(values[1]);
                return Collections.unmodifiableSet(newSetOfCapacity);
            case 3:
                return zza(values[0], values[1], values[2]);
            case 4:
                Set newSetOfCapacity2 = zzg(4, false);
                newSetOfCapacity2.add(values[0]);
                newSetOfCapacity2.add(values[1]);
                newSetOfCapacity2.add(values[2]);
                newSetOfCapacity2.add(values[3]);
                return Collections.unmodifiableSet(newSetOfCapacity2);
            default:
                Set newSetOfCapacity3 = zzg(values.length, false);
                Collections.addAll(newSetOfCapacity3, values);
                return Collections.unmodifiableSet(newSetOfCapacity3);
        }
    }

    public static <T> Set<T> zza(T t, T t2, T t3) {
        Set newSetOfCapacity = zzg(3, false);
        newSetOfCapacity.add(t);
        newSetOfCapacity.add(t2);
        newSetOfCapacity.add(t3);
        return Collections.unmodifiableSet(newSetOfCapacity);
    }

    private static <T> Set<T> zzg(int i, boolean flag) {
        // With load factor 1.0, the hash set only rehashes once it holds more than its rounded-up
        // capacity. For example, 300 is rounded up to 512.
        return i <= 256 ? new ArraySet(i) : new HashSet(i, 1.0f);
    }

    private static <K, V> Map<K, V> zzh(int i, boolean flag) {
        return i <= 256 ? new ArrayMap(i) : new HashMap(i, 1.0f);
    }
}
