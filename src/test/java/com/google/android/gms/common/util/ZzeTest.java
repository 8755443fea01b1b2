/*
 * Tests zze.zza, which builds a map from alternating keys and values, and zze.zzb, which builds a
 * set from its arguments. Both must be read-only and must merge duplicates.
 */
package com.google.android.gms.common.util;

import static org.junit.Assert.*;

import minecraft.minicity.pro.AppTest;

import org.junit.Test;

import java.util.Map;
import java.util.Set;

public class ZzeTest extends AppTest {
    @Test
    public void mapsAreReadOnlyAndARepeatedKeyKeepsItsLastValue() {
        // "a" is given twice, so the map has two entries and "a" maps to 3, the later value.
        Map<String, Integer> m = zze.zza("a", 1, "b", 2, "a", 3);
        assertEquals(2, m.size());
        assertEquals(3, (int) m.get("a"));
        // Six distinct pairs keep all six entries.
        assertEquals(6, zze.zza("a", 1, "b", 2, "c", 3, "d", 4, "e", 5, "f", 6).size());
        assertThrows(UnsupportedOperationException.class, () -> m.put("z", 0));
    }

    @Test
    public void setsOfAnySizeCollapseDuplicatesAndAreReadOnly() {
        // Sizes 0 to 5 with distinct values must keep every element.
        for (int n = 0; n <= 5; n++) {
            Integer[] values = new Integer[n];
            for (int i = 0; i < n; i++) values[i] = i;
            assertEquals(n, zze.zzb(values).size());
        }
        assertEquals(2, zze.zzb(1, 2, 1, 2, 1).size());
        Integer[] big = new Integer[300];
        // i % 290 repeats the values 0 to 9 for i from 290 to 299, so the 300 inputs hold 290
        // distinct values.
        for (int i = 0; i < 300; i++) big[i] = i % 290;
        Set<Integer> s = zze.zzb(big);
        assertEquals(290, s.size());
        assertThrows(UnsupportedOperationException.class, () -> s.add(1000));
    }
}
