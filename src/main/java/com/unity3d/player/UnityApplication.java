package com.unity3d.player;

import android.app.Application;

import com.unity3d.player.db.Dbutils;
import com.unity3d.player.db.dao.DaoMaster;
import com.unity3d.player.db.dao.DaoSession;
import com.unity3d.player.dialog.AdCallback;
import com.unity3d.player.storage.PreferenceStore;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.greendao.database.Database;

import java.util.List;

/**
 * Base of the application: holds the app's configuration, the greenDAO session and the ad state
 * that the startup config sets. The abstract members are the app's configuration values;
 * isQuitAllowed, shouldShowBigAdFirst and getLicenseKey answer from one-letter ones.
 */
public abstract class UnityApplication extends Application implements AdCallback {
    /** The running application, set first thing in onCreate. */
    public static UnityApplication b_3;

    public boolean fullAdLoaded;
    public boolean hasAdmobFreshedAds;
    public boolean bannerLoaded;
    public boolean forceBigAd;
    public boolean forceInterstitial;
    public boolean skipHouseAds;
    public boolean disableHouseAds;
    public int rewardMode;
    public int rewardPoint;
    public int d;

    private boolean moneyExitAdEnabled;
    private Database database;
    private DaoSession daoSession;

    public abstract String D();
    public abstract String getBannerAdUnitId();
    public abstract String getFullAdUnitId();
    public abstract String getRewardAdUnitId();
    public abstract String getDatabaseName();
    public abstract String e();
    public abstract String getAppLabel();
    public abstract String g();
    public abstract int getDefaultTimes();
    public abstract int getShareRewardCount();
    public abstract int getFollowRewardCount();
    public abstract int getNoAdsRewardCount();
    public abstract int getTimesPack1Count();
    public abstract int getTimesPack2Count();
    public abstract int getTimesPack3Count();
    public abstract int getTimesPack4Count();
    public abstract int getTimesPack5Count();
    public abstract int getBundle1Count();
    public abstract int getBundle2Count();
    public abstract int getBundle3Count();
    public abstract String t();
    public abstract boolean u();
    public abstract boolean isDebug();
    public abstract boolean w();
    public abstract List<String> getKeywords();
    public abstract String y();
    public abstract String z();
    public abstract String A();
    public abstract String getUnityGameId();
    public abstract String C();

    public abstract boolean isBannerLoaded();

    public boolean isDebugMode() { return isDebug(); }
    /**
     * Both of these return the same member, so they always agree.
     */
    public boolean isQuitAllowed() { return w(); }
    public boolean shouldShowBigAdFirst() { return w(); }
    public String getLicenseKey() { return A(); }

    public boolean isMoneyExitAdEnabled() {
        return moneyExitAdEnabled;
    }

    /** Steps 1 to 3 of the play steps dialog (rate, follow, share), kept across starts. */
    public static boolean isStepDone(int step) {
        // Keys are "step1" to "step3" in the "steps" preferences. A step never set reads as not
        // done. Needs b_3 to be set already.
        return new PreferenceStore(b_3, "steps").getBoolean("step" + step, false);
    }

    public static void setStepDone(int step) {
        new PreferenceStore(b_3, "steps").putBoolean("step" + step, true);
    }

    public DaoSession getDaoSession() {
        return daoSession;
    }

    public Database getDatabase() {
        return database;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Set before anything else so the static helpers that read b_3 work during the steps
        // below.
        b_3 = this;
        // One writable database for the whole process. DevOpenHelper wipes all tables when the
        // schema version rises.
        database = new DaoMaster.DevOpenHelper(this, getDatabaseName()).getWritableDb();
        daoSession = new DaoMaster(database).newSession();
        Dbutils.InitDBs(this);
        // EventBus rejects a subscriber that has no @Subscribe method, so a subclass must declare
        // at least one. The application is never unregistered.
        EventBus.getDefault().register(this);
    }

    /**
     * Keeps the startup config's ad flags where their readers look. Each of the four big-ad flags
     * sends the start screens to a big ad instead of a house ad.
     */
    @Override
    public void onAdAction(boolean isStarAdPlaying, boolean isExitAdShowing, boolean isMoneyExitAdShowing,
                           String exitAdText, String exitAdBtnText, String moneyExitAdText, int num,
                           boolean isZoom, String errCode, int hasAdmob, boolean showAdmobBanner) {
        // Only these five values are kept. isExitAdShowing, the three texts, num and isZoom are
        // dropped.
        moneyExitAdEnabled = isMoneyExitAdShowing;
        forceBigAd = isStarAdPlaying;
        // Any positive hasAdmob forces interstitials. Zero or a negative value leaves them
        // unforced.
        forceInterstitial = hasAdmob > 0;
        skipHouseAds = showAdmobBanner;
        // Any non-empty error code turns house ads off. Null and "" leave them on.
        disableHouseAds = errCode != null && !errCode.isEmpty();
    }
}
