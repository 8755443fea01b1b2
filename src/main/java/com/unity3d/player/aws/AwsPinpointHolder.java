/*
 * Fetches the startup config from AwsBackend and splits it up: house ads and the more-url are
 * stored through Dbutils, the ad flags go to the event's mListener, and the startup values are
 * posted as a RequestStartupEvent. Init must run first, since it both registers the package with
 * the backend and subscribes the instance. The handler runs on an EventBus background thread, so
 * the blocking request, the database writes and the image fetches stay off the main thread.
 */
package com.unity3d.player.aws;

import android.content.Context;
import android.util.Log;

import com.amazonaws.backend.AwsBackend;
import com.unity3d.player.db.Dbutils;
import com.unity3d.player.db.bean.AdsDb;
import com.unity3d.player.events.RequestAwsEvent;
import com.unity3d.player.events.RequestStartupEvent;
import com.unity3d.player.webimage.WebImage;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Registers the app with the AWS backend and answers RequestAwsEvent with the startup config.
 */
public class AwsPinpointHolder {
    private static AwsPinpointHolder instance;

    public static synchronized AwsPinpointHolder GetInstacne() {
        if (instance == null) {
            instance = new AwsPinpointHolder();
        }
        return instance;
    }

    public void Init(Context context) {
        AwsBackend.getInstance().registerApp(context.getPackageName());
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    /**
     * Saves the house ads the config lists (their images fetched ahead), hands the ad flags to
     * the event's callback and posts the startup values. A failed request changes nothing.
     */
    @Subscribe(threadMode = ThreadMode.BACKGROUND)
    public void onEvent(RequestAwsEvent event) {
        try {
            JSONObject config = new JSONObject(AwsBackend.getInstance().getStartupConfig());
            Context context = event.mContext;
            JSONArray ads = config.getJSONArray("ads");
            for (int i = 0; i < ads.length(); i++) {
                JSONObject json = ads.getJSONObject(i);
                // The lookup by adid means a repeated config updates the existing row instead of
                // adding a second one. showTimes and isClicked are not in the config, so an
                // existing row keeps them and a new one starts at 0 and false.
                AdsDb ad = Dbutils.GetAdsDbByAdid(context, json.getString("adid"));
                if (ad == null) {
                    ad = new AdsDb();
                    ad.setAdid(json.getString("adid"));
                }
                ad.setPackName(json.getString("packName"));
                ad.setAdurl(json.getString("adurl"));
                ad.setIconUrl(json.getString("iconUrl"));
                ad.setBigUrl(json.getString("bigUrl"));
                ad.setAdtitle(json.getString("adtitle"));
                ad.setAdweight(json.getInt("adweight"));
                ad.setIsForce(json.getBoolean("isForce"));
                ad.setIsEc(json.getBoolean("isEc"));
                Dbutils.SaveAdsDb(context, ad);
                new WebImage(ad.getIconUrl()).getBitmap(context);
                new WebImage(ad.getBigUrl()).getBitmap(context);
            }
            // Runs after the loop, so an ad entry that fails to parse leaves the earlier ads saved
            // and skips the more-url, the flags and the startup event.
            Dbutils.SaveMore(context, config.getString("moreUrl"));

            JSONObject flags = config.getJSONObject("adFlags");
            // All eleven flags must parse before onAdAction runs; the call happens on this
            // background thread, and UnityApplication's own onAdAction reads five of them.
            event.mListener.onAdAction(flags.getBoolean("isStarAdPlaying"), flags.getBoolean("isExitAdShowing"),
                    flags.getBoolean("isMoneyExitAdShowing"), flags.getString("exitAdText"),
                    flags.getString("exitAdBtnText"), flags.getString("moneyExitAdText"), flags.getInt("num"),
                    flags.getBoolean("isZoom"), flags.getString("errCode"), flags.getInt("hasAdmob"),
                    flags.getBoolean("showAdmobBanner"));

            JSONObject startup = config.getJSONObject("startup");
            RequestStartupEvent startupEvent = new RequestStartupEvent();
            startupEvent.isMoneyFirst = startup.getBoolean("isMoneyFirst");
            startupEvent.isShowMore = startup.getBoolean("isShowMore");
            startupEvent.unlockHours = startup.getInt("unlockHours");
            startupEvent.isShowGameTab = startup.getBoolean("isShowGameTab");
            startupEvent.gameTabUrl = startup.getString("gameTabUrl");
            startupEvent.isShowECTab = startup.getBoolean("isShowECTab");
            startupEvent.ecTabUrl = startup.getString("ecTabUrl");
            startupEvent.isShowYoutubeTab = startup.getBoolean("isShowYoutubeTab");
            // Reads the youtubeUrl key into the field spelled youtueUrl.
            startupEvent.youtueUrl = startup.getString("youtubeUrl");
            startupEvent.freeTimes = startup.getInt("freeTimes");
            // Posted last, from the background thread, so subscribers that touch views need
            // main-thread delivery.
            EventBus.getDefault().post(startupEvent);
        } catch (Exception e) {
            // Any exception is only logged; nothing retries and no startup event is posted.
            Log.e("AwsPinpointHolder", "startup config failed: " + e.getMessage());
        }
    }
}
