/*
 * Static helpers that read and write greenDAO entities through the DaoSession held by the
 * application object, reached in every method by casting context.getApplicationContext() to
 * UnityApplication. Ad rows are listed, picked by a weighted random draw and saved back with a
 * raised show count. The config table keeps one "more" URL row, credit rows are stored once per
 * package name and paid out once, and a cross-version number lives in its own table. InitDBs seeds
 * one default rate row when that table is empty, so GetRateDb then finds a row. The Save methods
 * insert when the entity's id is null and update by key otherwise.
 */
package com.unity3d.player.db;

import android.content.Context;

import com.unity3d.player.UnityApplication;
import com.unity3d.player.db.bean.AdsDb;
import com.unity3d.player.db.bean.ConfigDb;
import com.unity3d.player.db.bean.CreditDb;
import com.unity3d.player.db.bean.CrossVersionDb;
import com.unity3d.player.db.bean.RateDb;
import com.unity3d.player.db.dao.AdsDbDao;
import com.unity3d.player.db.dao.ConfigDbDao;
import com.unity3d.player.db.dao.CreditDbDao;
import com.unity3d.player.db.dao.CrossVersionDbDao;
import com.unity3d.player.db.dao.RateDbDao;
import com.normelor.activity.StoreUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import org.greenrobot.greendao.query.Query;

public class Dbutils {

    public static AdsDb GetAdsDbByAdid(Context context,String adid) {
        // Looks up the ad row whose adid equals the argument and returns the first match, or null
        // when no row matches.
        Query  query= ((UnityApplication) context.getApplicationContext()).getDaoSession().getAdsDbDao().queryBuilder().where(AdsDbDao.Properties.Adid.eq(adid)).orderDesc(AdsDbDao.Properties.Adid).build();
        if(query.list()==null||query.list().size()==0)
            return null;
        return (AdsDb)query.list().get(0);
    }

    public static ConfigDb GetConfigDbByMoreUrl(Context context,String moreurl) {
        // Returns the config row whose URL equals moreurl, highest id first, or null when none
        // matches.
        Query  query= ((UnityApplication) context.getApplicationContext()).getDaoSession().getConfigDbDao().queryBuilder().where(ConfigDbDao.Properties.MMoreUrl.eq(moreurl)).orderDesc(ConfigDbDao.Properties.Id).build();
        if(query.list()==null||query.list().size()==0)
            return null;
        return (ConfigDb)query.list().get(0);
    }

    public static void DeleteAdsDb(Context context, AdsDb adsDb) {
        // Any exception from the delete is swallowed, so a failed delete leaves the row in place
        // and the caller is not told.
        try {
            ((UnityApplication) context.getApplicationContext()).getDaoSession().getAdsDbDao().delete(adsDb);
        } catch (Exception ee) {

        }
    }

    public static void DeleteAdsDbAll(Context context) {
        // Exceptions are swallowed here too; on failure the table keeps its rows.
        try {
            ((UnityApplication) context.getApplicationContext()).getDaoSession().getAdsDbDao().deleteAll();
        } catch (Exception ee) {

        }
    }

    public static void SetCrossVersion(Context context, int version) {
        // Works on the highest-id row only; insertOrReplace keys on id, so an existing row is
        // overwritten in place rather than duplicated.
        List<CrossVersionDb> list = ((UnityApplication) context.getApplicationContext()).getDaoSession().getCrossVersionDbDao().queryBuilder().orderDesc(CrossVersionDbDao.Properties.Id).build().list();
        // A new install has no row yet: one is inserted then.
        CrossVersionDb dbtemp = list.isEmpty() ? new CrossVersionDb() : list.get(0);
        dbtemp.setVersion(version);
        ((UnityApplication) context.getApplicationContext()).getDaoSession().getCrossVersionDbDao().insertOrReplace(dbtemp);
    }

    public static int GetCrossVersion(Context context) {
        // Reads the version of the highest-id row.
        List<CrossVersionDb> list = ((UnityApplication) context.getApplicationContext()).getDaoSession().getCrossVersionDbDao().queryBuilder().orderDesc(CrossVersionDbDao.Properties.Id).build().list();
        if (list.size() >0 ) {
            return list.get(0).getVersion();
        } else {
            // An empty table reads as version 1.
            return 1;
        }
    }

    public static List<AdsDb> GetAdsDbs(Context context) {
        // All ad rows, highest id first; this order decides which ad a given random value lands on
        // in the cumulative draws of PickOneAds.
        return ((UnityApplication) context.getApplicationContext()).getDaoSession().getAdsDbDao().queryBuilder().orderDesc(AdsDbDao.Properties.Id).build()
                .list();

    }

    /**
     * Picks one ad in up to two stages and returns null when nothing qualifies. An ad returned by
     * the EC stage returns before the show-count update at the end, while an ad from the second
     * stage has its count raised and saved here.
     */
    public static AdsDb PickOneAds(Context context,boolean CanShowEc) {
        List<AdsDb> list = GetAdsDbs(context);
        List<AdsDb> listNotInstalled = new ArrayList<AdsDb>();
        List<AdsDb> listNewAds = new ArrayList<AdsDb>();
        List<AdsDb> listForceAds = new ArrayList<AdsDb>();
        AdsDb pickAds = null;
        if(CanShowEc)
        {
            // Weighted random pick among EC ads shown at most 3 times and never clicked
            List<AdsDb> listEcAds = new ArrayList<AdsDb>();
            int sum=0;
            for (int i = 0; i < list.size(); i++) {
                AdsDb db = list.get(i);
                if(db.getIsEc()&&db.getShowTimes()<=3&&!db.getIsClicked())
                {
                    sum+=db.getAdweight();
                    listEcAds.add(db);
                }


            }

            // Cumulative weighted draw: with weights 2 and 3, sum is 5 and rand falls in [0, 5);
            // rand 1.2 stops at the first ad (2 >= 1.2), rand 3.7 passes it (2 < 3.7) and stops at
            // the second (5 >= 3.7), so each ad wins in proportion to its weight. With no EC
            // candidates sum is 0, the loop does not run and pickAds stays null, so control falls
            // through to the second stage.
            double rand = new Random().nextDouble() * sum;
            int tmpRandomWeight = 0;

            for (int j = 0; j < listEcAds.size(); j++) {
                tmpRandomWeight += listEcAds.get(j).getAdweight();
                if (tmpRandomWeight >= rand) {
                    pickAds = listEcAds.get(j);
                    break;
                }
            }
            if(pickAds!=null)
                return pickAds;
        }
        // Second stage: candidates are the ads for which StoreUtils.getPackageInfoOrNull returns
        // null for their package name.
        if (list.size() > 0) {
            int totalWeight = 0;
            for (int i = 0; i < list.size(); i++) {
                AdsDb db = list.get(i);
                try {
                    if (StoreUtils.getPackageInfoOrNull(context, db.getPackName()) == null) {
                        listNotInstalled.add(db);
                        totalWeight += db.getAdweight();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            // An ad can land in both sublists, for instance when it has never been shown and is
            // also forced.
            for (int i = 0; i < listNotInstalled.size(); i++) {
                AdsDb dbtemp = listNotInstalled.get(i);
                if (dbtemp.getShowTimes() == 0) {
                    listNewAds.add(dbtemp);
                }
                if (dbtemp.getIsForce()) {
                    listForceAds.add(dbtemp);
                }
            }
            if (listNewAds.size() > 0) {
                listNotInstalled = listNewAds;
            }
            // Assigned after the never-shown narrowing, so forced ads take precedence: with A
            // never shown and B forced but shown twice, the candidates end as [B]. When neither
            // sublist has members, all candidates stay in the draw.
            if (listForceAds.size() > 0) {
                listNotInstalled = listForceAds;
            }

            if (listNotInstalled != null) {
                // A single candidate is taken without a draw. An empty list goes to the draw with
                // total 0, whose loop does not run, so pickAds stays null.
                if (listNotInstalled.size() == 1) {
                    pickAds = listNotInstalled.get(0);
                } else {
                    // The draw covers the weights of the narrowed list only.
                    totalWeight = 0;
                    for (int j = 0; j < listNotInstalled.size(); j++) {
                        totalWeight += listNotInstalled.get(j).getAdweight();
                    }
                    double rand = new Random().nextDouble() * totalWeight;
                    int tmpRandomWeight = 0;

                    for (int j = 0; j < listNotInstalled.size(); j++) {
                        tmpRandomWeight += listNotInstalled.get(j).getAdweight();
                        if (tmpRandomWeight >= rand) {
                            pickAds = listNotInstalled.get(j);
                            break;
                        }
                    }
                }
            }
            if (pickAds != null) {
                // The raised count is written back at once; this count is what the EC filter (at
                // most 3) and the never-shown narrowing read on later calls.
                pickAds.setShowTimes(pickAds.getShowTimes() + 1);
                SaveAdsDb(context, pickAds);
            }
        }
        return pickAds;
    }

    public static void SaveAdsDb(Context context, AdsDb adsDb) {
        // A null id marks an entity that was never stored, so it is inserted and receives its key;
        // any other id updates the row with that key.
        if (adsDb.getId() == null) {
            ((UnityApplication) context.getApplicationContext()).getDaoSession().getAdsDbDao().insert(adsDb);
        } else {
            ((UnityApplication) context.getApplicationContext()).getDaoSession().getAdsDbDao().update(adsDb);
        }
    }

    public static void SaveMore(Context context, String moreurl) {
        // An existing row with this exact URL is rewritten; otherwise a row is written at the
        // fixed id described below.
        ConfigDb auto = GetConfigDbByMoreUrl(context,moreurl);
        if(auto==null)
        {
            ConfigDb configDb=new ConfigDb();
            configDb.setMMoreUrl(moreurl);
            // The config row always has id 1, so a new URL replaces the one stored before.
            configDb.setId(1l);
            ((UnityApplication) context.getApplicationContext()).getDaoSession().getConfigDbDao().insertOrReplace(configDb);
        }else {
            auto.setMMoreUrl(moreurl);
            ((UnityApplication) context.getApplicationContext()).getDaoSession().getConfigDbDao().update(auto);
        }
    }

    public static String GetMoreUrl(Context context) {
        // Returns the URL of the highest-id config row, or null when the table is empty.
        Query  query= ((UnityApplication) context.getApplicationContext()).getDaoSession().getConfigDbDao().queryBuilder().orderDesc(ConfigDbDao.Properties.Id).build();
        if(query.list()==null||query.list().size()==0)
            return null;
        ConfigDb config = (ConfigDb) query.list().get(0);
        return config.getMMoreUrl();
    }

    public static RateDb GetRateDb(Context context) {
        // Returns the highest-id rate row, or null when none exists yet.
        Query  query= ((UnityApplication) context.getApplicationContext()).getDaoSession().getRateDbDao().queryBuilder().orderDesc(RateDbDao.Properties.Id).build();
        if(query.list()==null||query.list().size()==0)
            return null;
        return (RateDb)query.list().get(0);
    }

    public static void SaveRateDb(Context context, RateDb rateDb) {
        // Same insert-or-update choice by null id as SaveAdsDb.
        if (rateDb.getId() == null) {
            ((UnityApplication) context.getApplicationContext()).getDaoSession().getRateDbDao().insert(rateDb);
        } else {
            ((UnityApplication) context.getApplicationContext()).getDaoSession().getRateDbDao().update(rateDb);
        }
    }

    public static void SaveCreditDb(Context context, CreditDb creditDb) {
        if (creditDb.getId() == null) {
            ((UnityApplication) context.getApplicationContext()).getDaoSession().getCreditDbDao().insert(creditDb);
        } else {
            ((UnityApplication) context.getApplicationContext()).getDaoSession().getCreditDbDao().update(creditDb);
        }
    }

    private static CreditDb GetCreditDb(Context context, String packname) {
        // Latest credit row for a package name, or null when that package has none.
        Query  query= ((UnityApplication) context.getApplicationContext()).getDaoSession().getCreditDbDao().queryBuilder().where(CreditDbDao.Properties.Packname.eq(packname)).orderDesc(CreditDbDao.Properties.Id).build();
        if(query.list()==null||query.list().size()==0)
            return null;
        return (CreditDb)query.list().get(0);
    }

    /**
     * Stores a credit only when the package has no row yet. An existing row, even one already paid
     * out, is left alone, so the first value saved for a package wins. Exceptions are swallowed.
     */
    public static void SaveCredit(Context context, String packname, int credit) {
        try {
            CreditDb creditDb = GetCreditDb(context, packname);
            if (creditDb == null) {
                creditDb = new CreditDb();
                creditDb.setCredit(credit);
                creditDb.setGetted(false);
                creditDb.setPackname(packname);
                SaveCreditDb(context, creditDb);
            }
        } catch (Exception ee) {
        }
    }

    /**
     * Pays a package's credit once: the row is marked as collected and saved, so a later call
     * returns 0. For example, after SaveCredit(ctx, p, 50) the first GetCredit(ctx, p) returns 50
     * and the next returns 0. It also returns 0 when there is no row or any step throws.
     */
    public static int GetCredit(Context context, String packname) {
        int res = 0;
        try {
            CreditDb creditDb = GetCreditDb(context, packname);
            if (creditDb != null && !creditDb.getGetted()) {
                creditDb.setGetted(true);
                res = creditDb.getCredit();
                SaveCreditDb(context, creditDb);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return res;
    }

    public static void InitDBs(Context context) {
        Query query = ((UnityApplication) context.getApplicationContext()).getDaoSession().getRateDbDao().queryBuilder().orderDesc(RateDbDao.Properties.Id).build();
        // Seeds the default rate row: not rated, minimum star 4, quit count 0.
        if (query == null || query.list().size() == 0) {
            RateDb rateDb = new RateDb();
            rateDb.setMIsRated(false);
            rateDb.setMMinStar(4);
            rateDb.setMQuitTimes(0);
            ((UnityApplication) context.getApplicationContext()).getDaoSession().getRateDbDao().insert(rateDb);
        }
        List list = null;
        // The query sits in a try because the credit table may not exist yet; a failure leaves
        // list null.
        try {
            list = ((UnityApplication) context.getApplicationContext()).getDaoSession().getCreditDbDao().queryBuilder().orderDesc(CreditDbDao.Properties.Id).build().list();
        } catch (Exception ee) {

        }
        if (list == null || list.size() == 0) {
            // The true flag is greenDAO's ifNotExists, so the table is only created when absent
            // and an existing empty table is left as it is.
            CreditDbDao.createTable(((UnityApplication) context.getApplicationContext()).getDatabase(),true);
        }
    }
}
