/*
 * Checks the state the application leaves behind once it has started: a rate row with its
 * defaults, the application registered on the default EventBus, and the current process killed by
 * the signing check.
 */
package com.game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.os.Process;

import com.unity3d.player.db.Dbutils;
import com.unity3d.player.db.bean.RateDb;

import minecraft.minicity.pro.AppTest;

import org.greenrobot.eventbus.EventBus;
import org.junit.Test;
import org.robolectric.shadows.ShadowProcess;

public class MainApplicationTest extends AppTest {
    @Test
    public void startCreatesTheRateRowRegistersTheMediationAndRefusesThisBuildsSignature() {
        // Expected defaults of the rate row: not yet rated, a minimum star of 4 and a quit count
        // of zero.
        RateDb rate = Dbutils.GetRateDb(app());
        assertFalse(rate.getMIsRated());
        assertEquals(4, rate.getMMinStar());
        assertEquals(0, rate.getMQuitTimes());
        assertTrue(EventBus.getDefault().isRegistered(app()));
        // The installed certificate is not the app's own, so the signing check asks for the kill.
        assertTrue(ShadowProcess.wasKilled(Process.myPid()));
    }
}
