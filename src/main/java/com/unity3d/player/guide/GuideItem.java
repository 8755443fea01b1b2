package com.unity3d.player.guide;

/**
 * One guide page: its title, a short summary, the asset file holding the page and its colour.
 */
public class GuideItem {
    /**
     * Holds an asset file name, not a URL; MainTabFragment adds the asset prefix before opening
     * it.
     */
    private final String title;
    private final String content;
    private final String pdfUrl;
    /**
     * An ARGB colour int, used as the summary's text colour.
     */
    private final int color;

    public GuideItem(String title, String content, String pdfUrl, int color) {
        this.title = title;
        this.content = content;
        this.pdfUrl = pdfUrl;
        this.color = color;
    }

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }

    /**
     * The page's file name inside the assets, e.g. "page1.html".
     */
    public String getPdfUrl() {
        return pdfUrl;
    }

    public int getColor() {
        return color;
    }
}
