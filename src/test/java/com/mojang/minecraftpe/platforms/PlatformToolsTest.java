/*
 * Calls PlatformTools.showInter six times and records which calls posted a ShowAdmobBigEvent. It
 * expects exactly two posts, three calls apart, and expects the posted event to be marked as
 * relayed.
 */
package com.mojang.minecraftpe.platforms;

import static org.junit.Assert.*;

import com.unity3d.player.events.ShowAdmobBigEvent;

import minecraft.minicity.pro.AppTest;

import org.junit.Test;

import java.util.ArrayList;
import java.util.List;

public class PlatformToolsTest extends AppTest {
    @Test
    public void showInterAsksForARelayedBigAdOnEveryThirdCall() {
        record();
        List<Integer> hits = new ArrayList<>();
        for (int i = 0; i < 6; i++) {
            // A call counts as a hit only if it raised the number of posted big-ad events.
            int before = posted(ShowAdmobBigEvent.class).size();
            PlatformTools.showInter();
            if (posted(ShowAdmobBigEvent.class).size() > before) hits.add(i);
        }
        assertEquals(2, hits.size());
        // Two hits exactly three calls apart, for example calls 2 and 5, give the every-third-call
        // pattern whatever the starting offset.
        assertEquals(3, hits.get(1) - hits.get(0));
        assertTrue(posted(ShowAdmobBigEvent.class).get(0).isRelay);
    }
}
