/*
 * Loads guide pages from an asset file through the GuideManager singleton and checks their html
 * names and colours. Because the singleton is shared, the second test loads valid data first, then
 * shows that loading a missing file or a file that is not JSON empties the page list instead of
 * keeping the old pages.
 */
package com.unity3d.player.guide;

import static org.junit.Assert.*;

import android.graphics.Color;

import minecraft.minicity.pro.AppTest;

import org.junit.Test;

import java.util.List;

public class GuideManagerTest extends AppTest {
    @Test
    public void loadReadsTheAssetsPagesWithColoursAndHtmlFiles() {
        GuideManager.getInstance().load(app(), "guideminicity.bin", "guide");
        List<GuideItem> pages = GuideManager.getInstance().getPages();
        // Three pages in the asset, each with its own colour.
        assertEquals(3, pages.size());
        assertEquals("page1.html", pages.get(0).getPdfUrl());
        assertEquals(Color.parseColor("#1565C0"), pages.get(0).getColor());
        assertEquals(Color.parseColor("#2E7D32"), pages.get(1).getColor());
    }

    @Test
    public void missingOrNonJsonDataLeavesNoPages() {
        GuideManager guide = GuideManager.getInstance();
        guide.load(app(), "guideminicity.bin", "guide");
        guide.load(app(), "missing.bin", "guide");
        assertTrue(guide.getPages().isEmpty());
        guide.load(app(), "page1.html", "guide");
        assertTrue(guide.getPages().isEmpty());
    }
}
