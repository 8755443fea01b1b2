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
 * that the startup config sets. The one-letter members are the app's configuration values; the
 * readable members answer from them.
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
    public abstract String a();
    public abstract String b();
    public abstract String c();
    public abstract String d();
    public abstract String e();
    public abstract String f();
    public abstract String g();
    public abstract int h();
    public abstract int i();
    public abstract int j();
    public abstract int k();
    public abstract int l();
    public abstract int m();
    public abstract int n();
    public abstract int o();
    public abstract int p();
    public abstract int q();
    public abstract int r();
    public abstract int s();
    public abstract String t();
    public abstract boolean u();
    public abstract boolean v();
    public abstract boolean w();
    public abstract List<String> x();
    public abstract String y();
    public abstract String z();
    public abstract String A();
    public abstract String B();
    public abstract String C();

    public abstract boolean isBannerLoaded();

    public String getBannerAdUnitId() { return a(); }
    public String getFullAdUnitId() { return b(); }
    public String getRewardAdUnitId() { return c(); }
    public String getAppLabel() { return f(); }
    public List<String> getKeywords() { return x(); }
    public boolean isDebug() { return v(); }
    public boolean isDebugMode() { return v(); }
    public boolean isQuitAllowed() { return w(); }
    public boolean shouldShowBigAdFirst() { return w(); }
    public String getLicenseKey() { return A(); }
    public String getUnityGameId() { return B(); }
    public int getDefaultTimes() { return h(); }
    public int getShareRewardCount() { return i(); }
    public int getFollowRewardCount() { return j(); }
    public int getNoAdsRewardCount() { return k(); }
    public int getTimesPack1Count() { return l(); }
    public int getTimesPack2Count() { return m(); }
    public int getTimesPack3Count() { return n(); }
    public int getTimesPack4Count() { return o(); }
    public int getTimesPack5Count() { return p(); }
    public int getBundle1Count() { return q(); }
    public int getBundle2Count() { return r(); }
    public int getBundle3Count() { return s(); }

    public boolean isMoneyExitAdEnabled() {
        return moneyExitAdEnabled;
    }

    /** Steps 1 to 3 of the play steps dialog (rate, follow, share), kept across starts. */
    public static boolean isStepDone(int step) {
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
        b_3 = this;
        database = new DaoMaster.DevOpenHelper(this, d()).getWritableDb();
        daoSession = new DaoMaster(database).newSession();
        Dbutils.InitDBs(this);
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
        moneyExitAdEnabled = isMoneyExitAdShowing;
        forceBigAd = isStarAdPlaying;
        forceInterstitial = hasAdmob > 0;
        skipHouseAds = showAdmobBanner;
        disableHouseAds = errCode != null && !errCode.isEmpty();
    }
}
