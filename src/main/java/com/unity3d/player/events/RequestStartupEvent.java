package com.unity3d.player.events;

/**
 * The startup config from the backend: play button, tabs, free times and the money-first flag.
 */
public class RequestStartupEvent {
    public boolean isMoneyFirst;
    public boolean isShowMore;
    public int unlockHours;
    public boolean isShowGameTab;
    public String gameTabUrl;
    public boolean isShowECTab;
    public String ecTabUrl;
    public boolean isShowYoutubeTab;
    /**
     * Filled from the JSON key youtubeUrl; the field keeps the spelling youtueUrl.
     */
    public String youtueUrl;
    public int freeTimes;
}
