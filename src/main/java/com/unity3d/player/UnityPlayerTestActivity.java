/*
 * Hosts a tab bar whose tabs swap TabFragment instances into one container, and keeps a play-count
 * balance under the "times" preference key. The bar starts with a single main tab, which leaves it
 * hidden. A later RequestStartupEvent rebuilds the tab list, may overwrite the balance and picks
 * which ad to show. EventBus subscriber methods run on the main thread: payment events credit the
 * balance, and other events open the store, show toasts or switch tabs. The play button stays
 * gated behind steps 1 to 3; rate, follow and share clicks set flags that onResume turns into done
 * steps.
 */
package com.unity3d.player;

import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.normelor.activity.StoreUtils;
import com.unity3d.player.db.Dbutils;
import com.unity3d.player.db.bean.AdsDb;
import com.unity3d.player.dialog2.StepsDialog;
import com.unity3d.player.events.CoinsRateEvent;
import com.unity3d.player.events.PaymentEvent;
import com.unity3d.player.events.RefreshCountEvent;
import com.unity3d.player.events.RequestAwsEvent;
import com.unity3d.player.events.RequestStartupEvent;
import com.unity3d.player.events.ShowAdmobBigEvent;
import com.unity3d.player.events.ShowBannerEvent;
import com.unity3d.player.events.ShowBigEvent;
import com.unity3d.player.events.ShowToast;
import com.unity3d.player.events.SwitchToGameTabEvent;
import com.unity3d.player.guide.GuideManager;
import com.unity3d.player.tabs.EcTabFragment;
import com.unity3d.player.tabs.GameTabFragment;
import com.unity3d.player.tabs.MainTabFragment;
import com.unity3d.player.tabs.TabFragment;
import com.unity3d.player.tabs.YoutubeTabFragment;

import devlight.io.library.ntb.NavigationTabBar;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Subclasses supply the guide binary base name and the main tab title; the rest of the screen's
 * behaviour is fixed here.
 */
public abstract class UnityPlayerTestActivity extends UnityPlayeAppActivity implements View.OnClickListener {
    private NavigationTabBar tabBar;
    private Toolbar toolbar;

    /**
     * Created once in initFragments and reused, so each tab keeps one fragment instance that
     * showTab reconfigures before each display.
     */
    private TabFragment mainFragment;
    private TabFragment gameTabFragment;
    private TabFragment ecTabFragment;
    private TabFragment youtubeTabFragment;
    private TabFragment currentFragment;
    /**
     * Tab models in display order, with the main tab always first; the bar's selected index is
     * passed straight to showTab.
     */
    ArrayList<NavigationTabBar.Model> tabModels;

    /**
     * Combined with getNotificationChannelId() and ".bin" to form the file name handed to
     * GuideManager in onCreate.
     */
    public abstract String getBinaryBaseName();
    public abstract String getMainTabTitle();
    private FragmentManager fragmentManager = null;
    private FragmentTransaction fragmentTransaction =null;
    /**
     * Built in onCreate with this activity as its click listener, so its rate, follow and share
     * buttons are handled by onClick below.
     */
    private StepsDialog stepDialog;

    /**
     * Acts only on successful payments; paymentID must be non-null because equals is called on it.
     * Most ids add a count read from UnityApplication, while the two fixed packs add 15 and 100.
     * An unmatched id adds nothing but still refreshes.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(PaymentEvent mEvent) {
        if (mEvent.isSuccess) {
            if (mEvent.paymentID.equals(PaymentIds.TIMES_PACK_1)) {
                addTimes(((UnityApplication) getApplicationContext()).getTimesPack1Count());
            } else if (mEvent.paymentID.equals(PaymentIds.SHARE_REWARD)) {
                // The share and follow rewards record that the action happened before crediting,
                // and the no-ads purchase turns ads off before crediting.
                markShared();
                addTimes(((UnityApplication) getApplicationContext()).getShareRewardCount());
            } else if (mEvent.paymentID.equals(PaymentIds.NO_ADS)) {
                setNoAd(true);
                addTimes(((UnityApplication) getApplicationContext()).getNoAdsRewardCount());
            } else if (mEvent.paymentID.equals(PaymentIds.FOLLOW_REWARD)) {
                markFollowed();
                addTimes(((UnityApplication) getApplicationContext()).getFollowRewardCount());
            } else if (mEvent.paymentID.equals(PaymentIds.TIMES_PACK_2)) {
                addTimes( ((UnityApplication) getApplicationContext()).getTimesPack2Count());
            } else if (mEvent.paymentID.equals(PaymentIds.PACK_15_TIMES)) {
                addTimes(15);
            } else if (mEvent.paymentID.equals(PaymentIds.PACK_100_TIMES)) {
                addTimes(100);
            } else if (mEvent.paymentID.equals(PaymentIds.TIMES_PACK_3)) {
                addTimes(((UnityApplication) getApplicationContext()).getTimesPack3Count());
            } else if (mEvent.paymentID.equals(PaymentIds.TIMES_PACK_4)) {
                addTimes(((UnityApplication) getApplicationContext()).getTimesPack4Count());
            } else if (mEvent.paymentID.equals(PaymentIds.TIMES_PACK_5)) {
                addTimes(((UnityApplication) getApplicationContext()).getTimesPack5Count());
            } else if (mEvent.paymentID.equals(PaymentIds.BUNDLE_1)) {
                addTimes(((UnityApplication) getApplicationContext()).getBundle1Count());
            }else if (mEvent.paymentID.equals(PaymentIds.BUNDLE_2)) {
                addTimes(((UnityApplication) getApplicationContext()).getBundle2Count());
            }else if (mEvent.paymentID.equals(PaymentIds.BUNDLE_3)) {
                addTimes(((UnityApplication) getApplicationContext()).getBundle3Count());
            }
            else if (mEvent.paymentID.equals(PaymentIds.VIP)) {
               // The VIP bonus of 2000 is credited only if isVipUser() already reports true when
               // the event arrives.
               if (isVipUser()) addTimes(2000);
            }

            refreshTimesCount();

            refreshState();

        }
    }


    /**
     * Any exception from the refresh is swallowed so that a failed refresh cannot propagate out of
     * event delivery.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(RefreshCountEvent mEvent) {
        try {
            refreshTimesCount();
        } catch (Exception e) {
        }
    }

    private void refreshTimesCount() {
        prefs.getInt("times", ((UnityApplication) getApplication()).getDefaultTimes());
    }

    /**
     * Builds the screen in a fixed order: the guide data loads first, and the fragments are
     * created before showTab(0) dereferences them. The tab models must exist before setupTabBar
     * reads their size. Debug builds log timestamps at three points.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState){
        super.onCreate(savedInstanceState);

        if (((UnityApplication)getApplicationContext()).isDebugMode())
            Log.d("UnityGuideApplication", "Time1: "+System.currentTimeMillis() );

        setContentView(R.layout.activity_test);
        toolbar = (Toolbar) findViewById(R.id.toolbar);

        // The guide file name is the base name, then the channel id, then ".bin", and the base
        // name is also passed separately.
        GuideManager.getInstance().load(this, getBinaryBaseName()+getNotificationChannelId()+".bin", getBinaryBaseName());
        initFragments();




        findViewById(R.id.guide_menu_share).setOnClickListener(this);

        findViewById(R.id.play_game_btn).setOnClickListener(this);
        refreshTimesCount();
        refreshState();

        // The banner is requested only while ads are on, but the RequestAwsEvent below is posted
        // every time.
        if (!isNoAd()) {
            EventBus.getDefault().post(new ShowBannerEvent(this, 0, (RelativeLayout) findViewById(R.id.ads_view)));
        }
        EventBus.getDefault().post(new RequestAwsEvent(getApplicationContext(), (UnityApplication)getApplicationContext()));

        if (((UnityApplication)getApplicationContext()).isDebugMode())
            Log.d("UnityGuideApplication", "Time2: "+System.currentTimeMillis() );
        isVipUser();

        stepDialog = new StepsDialog(this, this);
        stepDialog.setContentView(R.layout.dialog_step);



        // Only one model is added here, so setupTabBar hides the bar until a startup event adds
        // more.
        tabModels =new ArrayList<>();
        tabModels.add( new NavigationTabBar.Model.Builder(getResources().getDrawable(R.drawable.gameinfo),
                getResources().getColor(R.color.primary_dark_pp))
                .title("Heart")
                .badgeTitle("NTB")
                .build()
        );
        tabBar=(NavigationTabBar) findViewById(R.id.ntb_horizontal);
        tabBar.setModels(tabModels);
        // animate each tab model in turn, 100 ms apart
        tabBar.postDelayed(new Runnable() {
            @Override
            public void run() {
                for (int i = 0; i < tabBar.getModels().size(); i++) {
                    final NavigationTabBar.Model model = tabBar.getModels().get(i);
                    tabBar.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            model.showBadge();
                        }
                    }, i * 100);
                }
            }
        }, 500L);

        // With the single model created above, this takes the hidden branch.
        setupTabBar();


        if (((UnityApplication)getApplicationContext()).isDebugMode())
            Log.d("UnityGuideApplication", "Time3: " + System.currentTimeMillis());
        // Shows the main tab directly, because the bar's listener is not installed while the bar
        // is hidden.
        showTab(0);

    }

    /**
     * Must run before any showTab call, since showTab uses these fields without null checks.
     */
    private void initFragments(){
        mainFragment = new MainTabFragment();
        gameTabFragment = new GameTabFragment();
        ecTabFragment = new EcTabFragment();
        youtubeTabFragment = new YoutubeTabFragment();
    }

        //show tabs
    private void showTab(int index){
            // Indexes 0 to 3 map to main, game, store and video; any other index falls back to the
            // game tab. Each case sets the fragment's source from the URL stored by the last
            // startup event, which is "" before one arrives.
            switch (index) {
                case 0:
                    mainFragment.setTitle(getMainTabTitle());
                    mainFragment.setSource(getAppName());
                    mainFragment.setAdUnitId(getAdUnitId());

                    mainFragment.setTitle(getMainTabTitle());
                    showFragment(mainFragment);
                    break;
                case 1:
                    gameTabFragment.setSource(gameTabUrl);
                    showFragment(gameTabFragment);
                    break;
                case 2:
                    ecTabFragment.setSource(ecTabUrl);

                    showFragment(ecTabFragment);
                    break;
                case 3:
                    youtubeTabFragment.setSource(youtubeUrl);
                    showFragment(youtubeTabFragment);
                    break;
                default:
                    gameTabFragment.setSource(gameTabUrl);
                    showFragment(gameTabFragment);
                    break;
            }
        }



        /**
         * A null fragment is ignored. On an exception the stack trace is printed and
         * currentFragment keeps its previous value, because the assignment comes after the commit
         * and the title update.
         */
        private void showFragment(TabFragment f){
            if (f != null){
                try {
                    getSupportFragmentManager().beginTransaction().replace(R.id.fragment_container, f).commit();
                    toolbar.setTitle(f.getTitle());


                    this.currentFragment = f;
                } catch (Exception e){
                    e.printStackTrace();
                }
            }
        }


    public void refreshState(){

    }

    /**
     * The bar is shown only when there are at least two models. In that case the models are
     * re-applied, the selection listener is reinstalled and the bar is reset to index 0. With one
     * model the bar is hidden.
     */
    public void setupTabBar(){
        if (tabModels.size()>1) {
            tabBar.setModels(tabModels);
            tabBar.setOnTabBarSelectedIndexListener(new NavigationTabBar.OnTabBarSelectedIndexListener() {
                @Override
                public void onEndTabSelected(NavigationTabBar.Model model, int index) {
                    // Each completed selection loads that tab and then posts
                    // ShowAdmobBigEvent(false).
                    showTab(index);
                    EventBus.getDefault().post(new ShowAdmobBigEvent(false));

                }

                @Override
                public void onStartTabSelected(NavigationTabBar.Model model, int index) {

                }
            });

            tabBar.setVisibility(View.VISIBLE);
            tabBar.setModelIndex(0);
        }else{
            tabBar.setVisibility(View.GONE);
        }
    }

        /**
         * Hands the banner container to the application's clearAds before the activity is torn
         * down.
         */
        @Override
    protected void onDestroy() {
        ((UnityApplicationMediation)getApplicationContext()).clearAds((RelativeLayout) findViewById(R.id.ads_view));
        super.onDestroy();
    }

    /**
     * Overwrites the balance rather than adding to it.
     */
    private void saveTimes(int times) {
        prefs.putInt("times", times);
    }
    /**
     * Reads the stored balance, falling back to the application's default, and stores the sum. A
     * balance of 3 plus a 15-pack stores 18.
     */
    private void addTimes(int times) {
        int now = prefs.getInt("times", ((UnityApplication)getApplication()).getDefaultTimes());
        prefs.putInt("times", times + now);
    }



    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    /**
     * The play button runs the game only when steps 1, 2 and 3 are all done; otherwise it opens
     * the step dialog at step 2. The rate, follow and share buttons each set their flag and
     * dismiss the dialog before leaving the app, so that onResume can judge the time spent away.
     * Any other view goes to the parent's handler.
     */
    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.play_game_btn) {
            if (!UnityApplication.isStepDone(1) || !UnityApplication.isStepDone(2)|| !UnityApplication.isStepDone(3)) {
                stepDialog.showStep(2);
            }else {
                // every other launch shows an interstitial first, unless ads are off
                launchCount++;
                // The parity flips with quitTimes. With quitTimes == 0, launches 1, 3, 5… go
                // straight to startGame and launches 2, 4… post ShowBigEvent first. With any
                // other quitTimes the pattern is reversed. With ads off, every launch goes to
                // startGame.
                if (quitTimes == 0) {
                    if (launchCount % 2 == 1) {
                        startGame();
                    } else {
                        if (!isNoAd())
                            EventBus.getDefault().post(new ShowBigEvent());
                        else {
                            startGame();
                        }
                    }
                } else {
                    if (launchCount % 2 == 0) {
                        startGame();
                    } else {
                        if (!isNoAd())
                            EventBus.getDefault().post(new ShowBigEvent());
                        else {
                            startGame();
                        }
                    }
                }
            }
        }
        else if (v.getId() == R.id.rate_app) {
            rateClicked = true;
            stepDialog.dismiss();
            StoreUtils.openStoreSafely(this, getPackageName());
        }
        else if (v.getId() == R.id.follow_fb) {
            followFbClicked = true;
            stepDialog.dismiss();
            startActivity(StoreUtils.buildStoreIntent(this, "https://www.facebook.com/ExamplePage-000000000000000"));
        }

        else if (v.getId() == R.id.share_app) {
            shareClicked= true;
            stepDialog.dismiss();
            // The shared text is the localized share name followed by a store link built from this
            // package name and a referrer parameter.
            StoreUtils.shareText(this, getString(R.string.share_name)+" : https://play.google.com/store/apps/details?id=" +getPackageName()+"&referrer=utm_source%3Dstartshare");

        }
        else {
            super.onClick(v);
        }
    }

    /**
     * Opens this app's store page whenever a coins-rate event arrives.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(CoinsRateEvent event) {
        StoreUtils.openStore(this, getPackageName());

    }
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(ShowToast toast) {
        Toast.makeText(this, toast.toast,  Toast.LENGTH_SHORT ).show();
    }
    /**
     * Moves the bar to its second position, but only when the bar exists and has at least two
     * models, so the call is skipped while the bar is hidden.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(SwitchToGameTabEvent event) {
        if ((tabModels.size()>=2)&&(tabBar!=null)) {
            tabBar.setModelIndex(1);
        }

    }
    /**
     * Tab sources set only by RequestStartupEvent, and only for tabs it enables. A disabled tab
     * keeps its earlier value.
     */
    private  String gameTabUrl="";
    private  String ecTabUrl="";
    private  String youtubeUrl="";

    /**
     * Rebuilds the tabs from the startup response, optionally resets the balance, re-runs
     * setupTabBar and then chooses an ad.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(RequestStartupEvent event) {
        // This only ever shows the play button; nothing here hides it again.
        if ( (event.isShowMore)||(event.unlockHours<=0)) {

            findViewById(R.id.play_game_btn).setVisibility(View.VISIBLE);
        }
        // The main tab is always first, followed by the game, store and video tabs in that fixed
        // order when each is flagged. With only the video tab enabled it sits at index 1, and
        // showTab(1) loads the game fragment.
        tabModels.clear();
        tabModels.add( new NavigationTabBar.Model.Builder(getResources().getDrawable(R.drawable.gameinfo),
                getResources().getColor(R.color.primary_dark_pp))
                .title("Heart")
                .badgeTitle("NTB")
                .build()
        );
        if (event.isShowGameTab) {
            gameTabUrl= event.gameTabUrl;
            tabModels.add( new NavigationTabBar.Model.Builder(getResources().getDrawable(R.drawable.moregame),
                    getResources().getColor(R.color.primary_dark_pp))
                    .title("Cup")
                    .badgeTitle("with")
                    .build()
            );
        }
        if (event.isShowECTab) {
            ecTabUrl= event.ecTabUrl;
            tabModels.add( new NavigationTabBar.Model.Builder(getResources().getDrawable(R.drawable.shopping),
                    getResources().getColor(R.color.primary_dark_pp))
                    .title("Cup")
                    .badgeTitle("with")
                    .build()
            );
        }
        if (event.isShowYoutubeTab) {
            youtubeUrl= event.youtueUrl;
            tabModels.add( new NavigationTabBar.Model.Builder(getResources().getDrawable(R.drawable.video),
                    getResources().getColor(R.color.primary_dark_pp))
                    .title("Cup")
                    .badgeTitle("with")
                    .build()
            );
        }
        // A positive freeTimes replaces the stored balance, so a stored 7 with freeTimes 5 becomes
        // 5. Zero or negative values leave the balance unchanged.
        if (event.freeTimes>0) {
            saveTimes(event.freeTimes); refreshTimesCount();
        }

        // With two or more models this shows the bar, reinstalls the listener and resets the
        // selection to index 0.
        setupTabBar();
            // A forced house ad is shown before any other ad check, including isNoAd. The
            // remaining branch runs only while ads are on.
            AdsDb adsDb = Dbutils.PickOneAds(this,false);
                if ((adsDb != null) && (adsDb.getIsForce())){
                showAds(adsDb);
            } else
            if (!isNoAd()) {
                // Any one of these six flags sends the flow to the big ad instead of the house ad.
                if ((((UnityApplication)getApplicationContext()).shouldShowBigAdFirst())
                    ||(event.isMoneyFirst)
                    ||(((UnityApplication)getApplicationContext()).forceBigAd)
                    ||(((UnityApplication)getApplicationContext()).forceInterstitial)
                    ||(((UnityApplication)getApplicationContext()).skipHouseAds)
                        ||(((UnityApplication)getApplicationContext()).disableHouseAds)
                    )

                {
                        EventBus.getDefault().post(new ShowBigEvent());
                } else {
                    // Receives whatever PickOneAds returned, which is null when no record was
                    // picked.
                    showAds(adsDb);
                }
            }

        }

    /**
     * Set by onClick just before leaving for the store, link or share sheet, and read and cleared
     * by onResume.
     */
    private boolean rateClicked=false;
    private boolean followFbClicked=false;
    private boolean shareClicked=false;
    /**
     * The gap is measured from pauseTime, and only a gap strictly greater than resumeDelay counts.
     * With a gap of 4000 ms and a resumeDelay of 10000, no step is marked.
     */
    @Override
    protected void onResume(){
        super.onResume();
        // a step counts as done only if the user stayed away long enough
        if ((followFbClicked)||(rateClicked)||(shareClicked)) {
            long gap = System.currentTimeMillis() - pauseTime;
            if (resumeDelay < gap) {
                // Only one step is marked per resume, with follow (step 2) taking precedence over
                // rate (step 1) and rate over share (step 3).
                if (followFbClicked) UnityApplication.setStepDone(2);
                else if (rateClicked) UnityApplication.setStepDone(1);
                else if (shareClicked) UnityApplication.setStepDone(3);
            }
        }
        // All flags are cleared whether or not a step was marked, so a return that comes too soon
        // needs a fresh click to try again.
        rateClicked=false;
        followFbClicked=false;
        shareClicked=false;
    }


}
