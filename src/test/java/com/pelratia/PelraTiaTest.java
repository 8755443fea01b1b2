/*
 * Checks that PelraTia.block sets the static blocked flag and that unblock clears it again.
 */
package com.pelratia;

import static org.junit.Assert.*;

import org.junit.Test;

public class PelraTiaTest {
    @Test
    public void blockHoldsUntilUnblock() {
        PelraTia.block();
        assertTrue(PelraTia.blocked);
        PelraTia.unblock();
        assertFalse(PelraTia.blocked);
    }
}
