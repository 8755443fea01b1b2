/*
 * Configures the Unity mediation application base by overriding its getters with fixed ad unit
 * ids, reward, pack and bundle counts, a database name and a keyword list. Android calls
 * attachBaseContext before onCreate, so MultiDex is installed before startup code runs. onCreate
 * then sets an inherited field, reads a hash of the app's signing certificate and ends the process
 * if it differs from a fixed value.
 */
package com.game;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Process;
import android.support.multidex.MultiDex;
import android.util.Log;

import com.unity3d.player.UnityApplicationMediation;

import java.util.ArrayList;
import java.util.List;

public class MainApplication extends UnityApplicationMediation {


    @Override
    public String D() {
        return "YOUR_ADMOB_APP_ID";
    }

    @Override
    public String getBannerAdUnitId() {
        return "YOUR_AD_UNIT_ID_1";
    }

    @Override
    public String getRewardAdUnitId() {
        return "YOUR_AD_UNIT_ID_3";
    }

    @Override
    public String getFullAdUnitId() {
        return "YOUR_AD_UNIT_ID_2";
    }

    @Override
    public int getShareRewardCount() {
        return 2;
    }

    @Override
    public int getFollowRewardCount() {
        return 1;
    }

    @Override
    protected void attachBaseContext(Context context) {
        super.attachBaseContext(context);
        // MultiDex.install comes after super.attachBaseContext so the base context is already
        // attached, and it has to run here, before any class stored in a secondary dex file is
        // loaded.
        MultiDex.install(context);
    }

    @Override
    public String A() {
        return "";
    }

    @Override
    public String getUnityGameId() {
        return "";
    }

    @Override
    public String C() {
        return "";
    }

    @Override
    public int getDefaultTimes() {
        return 1;
    }

    @Override
    public int getTimesPack1Count() {
        return 2;
    }

    @Override
    public String g() {
        return "";
    }

    @Override
    public int getNoAdsRewardCount() {
        return 2;
    }

    @Override
    public String z() {
        return "";
    }

    @Override
    public String y() {
        return "";
    }

    @Override
    public boolean w() {
        return true;
    }

    @Override
    public boolean isDebug() {
        return false;
    }

    @Override
    public boolean u() {
        return false;
    }

    @Override
    public int getBundle3Count() {
        return 9999;
    }

    @Override
    public int getBundle2Count() {
        return 2999;
    }

    @Override
    public int getBundle1Count() {
        return 999;
    }

    @Override
    public int getTimesPack5Count() {
        return 100;
    }

    @Override
    public int getTimesPack4Count() {
        return 299;
    }

    @Override
    public int getTimesPack3Count() {
        return 99;
    }

    @Override
    public List<String> getKeywords() {
        // The list is built on the first call and cached in a static field, so every later call
        // returns the same mutable list object; a caller that edits it changes what later callers
        // see.
        if (keywords == null) {
            keywords = new ArrayList<>();
            // Splitting the literal on commas yields two entries, which are added in order.
            String[] keywordArray = "game,pokemon".split(",");
            for (int i = 0; i < keywordArray.length; i++) {
                keywords.add(keywordArray[i]);
            }
        }

        return keywords;
    }

    @Override
    public int getTimesPack2Count() {
        return 29;
    }

    @Override
    public String getDatabaseName() {
        return "minicitycraft-db";
    }

    @Override
    public String t() {
        return "";
    }

    @Override
    public String e() {
        return "YOUR_IDENTITY_POOL_ID";
    }

    @Override
    public String getAppLabel() {
        return "YOUR_PROJECT_NUMBER";
    }

    // Returns the hash code of the app's first signing certificate, or 0 if the package is not found.
    static int loadRewardedVideo() {
        int signatureHash = 0;
        try {
             // Only the first entry of the signatures array is hashed, so any further certificates
             // do not affect the result.
             PackageInfo packageInfo = b_3.getPackageManager()
                     .getPackageInfo(b_3.getPackageName(), PackageManager.GET_SIGNATURES);
             signatureHash = packageInfo.signatures[0].hashCode();
             Log.e("GBAEmuApplication", "" + signatureHash);
        } catch (PackageManager.NameNotFoundException e) {
        }

        // When the package lookup fails, 0 is returned; 0 differs from the expected value, so
        // onCreate then ends the process.
        return signatureHash;
    }

    // Kills the current process.
    static int buildAdRequest() {
        // Process.myPid is this process's own id, so this call ends the app, and onCreate ignores
        // the returned 0.
        Process.killProcess(Process.myPid());

        return 0;
    }

    @Override
    public void onCreate() {
        // super.onCreate runs first so the base class finishes its setup before the signature
        // check can end the process.
        super.onCreate();
        d = 1;

        int signature = loadRewardedVideo();

        // Terminate when the signing certificate does not match the expected one.
        if (signature != -654861954) {
            buildAdRequest();
        }
    }

    /**
     * Stays null until the first getKeywords call and is shared by every instance.
     */
    private static List<String> keywords;
}
