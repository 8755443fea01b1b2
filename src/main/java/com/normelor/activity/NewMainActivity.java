/*
 * Start screen that installs bundled game data on first run, waits for startup work, then shows
 * ads and leads into the game. onCreate registers for EventBus events, sets up analytics and the
 * ad manager, starts a three-second timer and, once storage write permission is held, posts an
 * UnzipEvent. The unzip handler, the timer and the PickAdEvent that follows a RequestStartupEvent
 * each report a finished load step. The second report posts HideLoadingEvent, whose handler
 * reveals a gift ad and chooses between a house ad and the big ad. Back presses go through the
 * rate dialog, and the screen closes only once the rate record says rated.
 */
package com.normelor.activity;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.support.v4.app.ActivityCompat;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.amazonaws.mobile.client.AWSMobileClient;
import com.mojang.minecraftpe.R;
import com.unity3d.player.UnityApplication;
import com.unity3d.player.aws.AwsAnalyticsHolder;
import com.unity3d.player.aws.AwsNotificationHolder;
import com.unity3d.player.aws.AwsPinpointHolder;
import com.unity3d.player.dialog.AdDialogManager;
import com.unity3d.player.db.Dbutils;
import com.unity3d.player.db.bean.AdsDb;
import com.unity3d.player.db.bean.RateDb;
import com.unity3d.player.dialog2.RateDialog;
import com.unity3d.player.events.AnalyticsEvent;
import com.unity3d.player.events.LoadRewardEvent;
import com.unity3d.player.events.RequestAwsEvent;
import com.unity3d.player.events.RequestStartupEvent;
import com.unity3d.player.events.ShowAdmobBannerEvent;
import com.unity3d.player.events.ShowAdmobBigEvent;
import com.unity3d.player.rate.ProperRatingBar;
import com.unity3d.player.rate.RateListener;
import com.unity3d.player.storage.PreferenceStore;
import com.unity3d.player.webimage.WebImage;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class NewMainActivity extends Activity implements View.OnClickListener , RateListener {
    /**
     * Static, so the play-tap count is shared by every instance of this screen for the life of the
     * process; each tap on the play button adds one.
     */
    protected static int playCount;

    /**
     * Temporary copies of the bundled zip assets sit at the external storage root; copyAsset takes
     * the asset name from the last path segment, so these file names must match the asset names.
     */
    public static final String optionsZipPath = Environment.getExternalStorageDirectory() + "/options.zip";
    public static final String worldsZipPath = Environment.getExternalStorageDirectory() + "/worlds.zip";

    /**
     * Extraction targets end with a separator because extractZip appends entry names straight onto
     * them.
     */
    private static final String promystGameDir = Environment.getExternalStorageDirectory() + "/games/minecraft.minicity.promyst/";
    private static final String proGameDir = Environment.getExternalStorageDirectory() + "/games/minecraft.minicity.pro/";
    /**
     * Whether this folder exists decides if the first-run install runs at all.
     */
    private static final String promystCheckDir = Environment.getExternalStorageDirectory() + "/games/minecraft.minicity.promyst/";

    ImageView playButton;
    ImageView titleImage;
    ImageView shareButton;
    ImageView heartButton;
    View splashLayout;
    RelativeLayout adsBanner;
    PreferenceStore preferences;

    /**
     * Created in onCreate; showAd and showRateOrExit call into it, so it must be set before they
     * run.
     */
    private AdDialogManager adsManager;
    RateDialog rateDialog = null;

  /**
   * Builds the rate dialog without a title bar and with a transparent window background, so only
   * the drawn content of dialog_rate shows. The given listeners receive its button clicks and the
   * chosen rating, and it can be dismissed with back.
   */
  public  static RateDialog createRateDialog(Activity host, View.OnClickListener listener, RateListener rateListener) {
        RateDialog dialog = new RateDialog(host, listener, rateListener);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_rate);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
        dialog.setCancelable(true);
        return dialog;
    }

    /**
     * Set from PickAdEvent and read when HideLoadingEvent arrives, where it favours the big ad.
     */
    boolean moneyFirst = false;
    /**
     * Changed only inside the synchronized onLoadStepDone, because one step reports from a
     * background thread.
     */
    private int loadStepCount = 0;
    /**
     * Quit count read from the rate record at creation; stays 0 when that read fails.
     */
    protected int savedQuitTimes = 0;

    /**
     * Runs on an EventBus background thread, so the file work stays off the main thread. It counts
     * as one load step whether or not extraction ran. A failed extraction removes the check folder,
     * so the next start installs again.
     */
    @Subscribe(threadMode = ThreadMode.BACKGROUND)
    public void onEvent(UnzipEvent event) {

        // A present check folder skips the whole install and goes straight to the load step.
        File promystCheckFile = new File(promystCheckDir);
        if(!promystCheckFile.exists()){
            copyAsset(optionsZipPath);
            copyAsset(worldsZipPath);
            boolean extracted = extractZip(proGameDir,optionsZipPath);
            // The call comes before && so the worlds archive is extracted even when the options
            // archive failed; extracted ends true only if both succeeded.
            extracted = extractZip(promystGameDir,worldsZipPath) && extracted;
            // The temporary zips are removed whatever the outcome.
            deleteIfExists(optionsZipPath);
            deleteIfExists(worldsZipPath);
            if (!extracted) {
                deleteTree(promystCheckFile);
            }
        }

        onLoadStepDone();
    }

    /**
     * Streams each zip entry to extractPath plus the entry name, reusing one 1 KB buffer, and
     * skips entries that resolve outside extractPath. Any IOException, such as a file that cannot
     * be opened or a failure in the path check, ends extraction early and returns false; true
     * means the whole archive was read.
     */
    private boolean extractZip(String extractPath, String zipPath) {
        try (ZipInputStream zis = new ZipInputStream(new BufferedInputStream(new FileInputStream(zipPath)))) {
            ZipEntry ze;
            byte[] buffer = new byte[1024];

            File baseDir = new File(extractPath);
            while ((ze = zis.getNextEntry()) != null) {
                String fileName = ze.getName();
                File outFile = new File(extractPath + fileName);
                // Example: with extractPath /sdcard/games/p/ an entry named ../x resolves to
                // /sdcard/games/x, which fails the check and is passed over.
                if (!isWithinDir(baseDir, outFile)) {
                    zis.closeEntry();
                    continue;
                }
                if (ze.isDirectory()) {
                    outFile.mkdirs();
                } else {
                    // The read loop ends at the end of the current entry, not of the archive, so
                    // each file is fully written and closed before the next entry.
                    try (FileOutputStream fos = new FileOutputStream(outFile)) {
                        int count;
                        while ((count = zis.read(buffer)) != -1) {
                            fos.write(buffer, 0, count);
                        }
                    }
                    zis.closeEntry();
                }
            }

            return true;
        } catch (IOException e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * Compares canonical paths, so .. segments and symbolic links are resolved first. Adding the
     * separator keeps a sibling such as /games/pro2 from passing as inside /games/pro; the base
     * itself also counts as inside.
     */
    private static boolean isWithinDir(File baseDir, File target) throws IOException {
        String basePath = baseDir.getCanonicalPath();
        String targetPath = target.getCanonicalPath();
        return targetPath.equals(basePath) || targetPath.startsWith(basePath + File.separator);
    }

    /**
     * Deletes depth-first so each directory is empty when its own delete runs; listFiles gives
     * null for a plain file or a missing path, which ends the recursion. Failed deletes are not
     * reported.
     */
    private void deleteTree(File file) {
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                deleteTree(child);
            }
        }
        file.delete();
    }

    private void deleteIfExists(String path) {
        File filePath = new File(path);
        if (filePath.exists()) {
            filePath.delete();
        }
    }

    /**
     * Copies the asset named by the last segment of filePath to filePath itself, e.g.
     * /storage/emulated/0/options.zip reads asset options.zip. Failures are only logged, so a
     * missing asset surfaces later when extractZip cannot open the file and returns false.
     */
    private void copyAsset(String filePath) {
        String assetPath = filePath.substring(filePath.lastIndexOf("/") + 1);
        try (InputStream in = getAssets().open(assetPath);
             FileOutputStream out = new FileOutputStream(filePath)) {
            copyStream(in, out);
            out.flush();
        } catch (IOException e) {
            Log.e("Error", "Failed to copy asset file: " + e.getMessage());
        }
    }

    /**
     * Copies until end of stream in 1 KB chunks; closing both streams is left to the caller.
     */
    private void copyStream(InputStream in, OutputStream out) throws IOException {
        byte[] buffer = new byte[1024];
        int read;
        while ((read = in.read(buffer)) != -1) {
            out.write(buffer, 0, read);
        }
    }

    /**
     * Opens the next game screen as a new task; this screen is not finished.
     */
    private void launchNextActivity() {
        Intent intent = new Intent(this, NMainActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);
    }

    /**
     * The immersive sticky flag exists from API 19, hence the version check; below it nothing is
     * hidden.
     */
    public void hideSystemUi() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            this.getWindow().getDecorView().setSystemUiVisibility(
                    View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY  |
                            View.SYSTEM_UI_FLAG_HIDE_NAVIGATION);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        hideSystemUi();
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // Re-applied on resume and whenever focus comes back, since the system can reset these
        // flags while the window is covered.
        if(hasFocus){
            hideSystemUi();
        }
    }

    /**
     * Runs on the main thread after the second load step. It hides the splash and fills the gift
     * icon, label and title from one stored ad if there is one. It then picks an ad again to
     * decide what to show: a forced house ad wins. Otherwise the big ad is requested when
     * big-ad-first or moneyFirst holds together with one of the application's force or skip flags,
     * and failing that any picked house ad is shown.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(HideLoadingEvent event) {
        if (splashLayout != null) {
            splashLayout.setVisibility(View.INVISIBLE);
        }
        try{
            AdsDb ads = Dbutils.PickOneAds(this,false);
            if(ads != null){
                // A null bitmap leaves the gift view's default image while the rest of it is still
                // shown.
                Bitmap bitmap = new WebImage(ads.getIconUrl()).getBitmap(this);

                ImageView giftView = (ImageView) findViewById(minecraft.minicity.pro.R.id.gift_view);
                // The ad URL travels in the view tag and is read back in onClick.
                giftView.setTag(ads.getAdurl());
                giftView.setOnClickListener(this);
                giftView.setVisibility(View.VISIBLE);
                if (bitmap != null) {
                    giftView.setImageBitmap(bitmap);
                }
                TextView giftTextView = (TextView) findViewById(minecraft.minicity.pro.R.id.gift_ad);
                giftTextView.setVisibility(View.VISIBLE);
                TextView giftName = (TextView) findViewById(minecraft.minicity.pro.R.id.gift_name);
                giftName.setVisibility(View.VISIBLE);
                giftName.setText(ads.getAdtitle());
            }
        }catch (Exception e){

        }
        // The ad choice runs even if filling the gift views above threw.
        AdsDb menuAdsBean = Dbutils.PickOneAds(NewMainActivity.this,false);
        if (menuAdsBean != null && menuAdsBean.getIsForce()) {
            showAd(menuAdsBean);
        } else {
            // Example: moneyFirst true with only skipHouseAds set posts ShowAdmobBigEvent;
            // moneyFirst true with none of the four flags falls through to the house ad.
            if ((((UnityApplication) getApplicationContext()).shouldShowBigAdFirst() || moneyFirst)
                    && (((UnityApplication) getApplicationContext()).forceBigAd || ((UnityApplication) getApplicationContext()).forceInterstitial
                    || ((UnityApplication) getApplicationContext()).skipHouseAds || ((UnityApplication) getApplicationContext()).disableHouseAds)) {
                EventBus.getDefault().post(new ShowAdmobBigEvent());
            } else {
                if(menuAdsBean != null) {
                    showAd(menuAdsBean);
                }
            }
        }
    }

    public void startGame() {
        launchNextActivity();
    }

    /**
     * Counts as a load step. moneyFirst is set first, so the ad choice of this step reads it.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(PickAdEvent event) {
        moneyFirst = event.isMoneyFirst;
        onLoadStepDone();
    }

    /**
     * Waits one second, then forwards the money-first flag as a PickAdEvent, which then counts as
     * a load step.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(RequestStartupEvent event) {
        new Handler().postDelayed(new Runnable() {
            public void run() {
                EventBus.getDefault().post(new PickAdEvent(event.isMoneyFirst));
            }
        }, 1000);
    }

    protected void showAd(AdsDb ads) {
        adsManager.showStartAd(ads);
    }

    /**
     * Does nothing when no rate record exists. While unrated, each call raises the stored quit
     * count by one, saves it and shows the rate dialog when that count is not negative. Once
     * rated, the screen closes only if the application allows quitting and no exit ad was shown;
     * the money ad is tried first, and the plain exit ad only if it was not shown.
     */
    public void showRateOrExit() {
        RateDb rateDb = Dbutils.GetRateDb(this);
        if (rateDb != null) {
            if (!rateDb.getMIsRated()) {
                rateDb.setMQuitTimes(rateDb.getMQuitTimes() + 1);
                Dbutils.SaveRateDb(this, rateDb);
                if (rateDb.getMQuitTimes() >= 0) {
                    rateDialog.show();
                }
            } else if (((UnityApplication) getApplicationContext()).isQuitAllowed() && !adsManager.showExitMoneyAd() && !adsManager.showExitAd()) {
                finish();
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        preferences = new PreferenceStore(this, getPackageName());
        // The fullscreen window flag is applied only below API 16.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
        setContentView(R.layout.activity_main);
        // Registering before the posts below lets this screen receive any event produced in
        // response to them.
        EventBus.getDefault().register(this);
        // rateDialog starts null, so the dialog is built once per instance.
        if (rateDialog == null) {
            rateDialog = createRateDialog(this, this, this);
        }
        playButton = (ImageView) findViewById(minecraft.minicity.pro.R.id.btn_play);
        titleImage = (ImageView) findViewById(minecraft.minicity.pro.R.id.title);
        shareButton = (ImageView) findViewById(minecraft.minicity.pro.R.id.btn_share);
        heartButton = (ImageView) findViewById(minecraft.minicity.pro.R.id.btn_heart);
        splashLayout = findViewById(minecraft.minicity.pro.R.id.splash_layout);
        adsBanner = (RelativeLayout) findViewById(minecraft.minicity.pro.R.id.ads_banner);
        playButton.setOnClickListener(this);
        titleImage.setOnClickListener(this);
        titleImage.setOnClickListener(this);
        shareButton.setOnClickListener(this);
        heartButton.setOnClickListener(this);
        // Failures while setting up analytics, notifications or the mobile client are ignored so
        // the screen still loads.
        try {
            AwsPinpointHolder.GetInstacne().Init(this);
            AwsAnalyticsHolder.GetInstance().Init(this);
            String appstoreId = ((UnityApplication) getApplicationContext()).getAppLabel();
            AwsNotificationHolder.GetInstance().Init(this, appstoreId);
            AWSMobileClient.getInstance().initialize(this).execute();
        } catch (Exception e) {
        }
        // Without a rate record the read throws and savedQuitTimes keeps 0.
        try {
            RateDb rate = Dbutils.GetRateDb(this);
            this.savedQuitTimes = rate.getMQuitTimes();
        } catch (Exception e) {
        }
        // The ad manager must exist before HideLoadingEvent or a back press reaches it.
        adsManager = new AdDialogManager();
        adsManager.init(this);
        EventBus.getDefault().post(new LoadRewardEvent());
        EventBus.getDefault().post(new RequestAwsEvent(getApplicationContext(), (UnityApplication) getApplicationContext()));
        // This timer counts as a load step; the loading screen lifts at whichever step reports
        // second.
        new Handler().postDelayed(new Runnable() {
            public void run() {
                onLoadStepDone();
            }
        }, 3000);
        EventBus.getDefault().post(new ShowAdmobBannerEvent(this, 0, adsBanner));
        // Without write access the install waits for the permission result; with it the install
        // starts at once.
        if (ActivityCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            requestStoragePermission();
        } else {
            EventBus.getDefault().post(new UnzipEvent());
        }
    }
   
    /**
     * Shows the rationale toast first when Android asks for it; either way the request uses code
     * 0, which onRequestPermissionsResult does not check.
     */
    private void requestStoragePermission() {
        if (ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
            showPermissionRationale();
        } else {
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 0);
        }
    }

    private void showPermissionRationale() {
        int toastId = R.string.storage_rationale;
        Toast.makeText(this, toastId, Toast.LENGTH_LONG).show();
        ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 0);
    }

    /**
     * A denial asks again while Android still wants the rationale shown; once the user chose not
     * to be asked again, it stops asking.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Only a single granted result counts; an empty result, which Android gives when the
        // request is interrupted, falls through to the retry check.
        if (grantResults.length == 1 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            EventBus.getDefault().post(new UnzipEvent());
        } else if (ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
            requestStoragePermission();
        }
    }

    /**
     * The second step hides the loading screen and asks for the big ad; a third step does not
     * repeat them.
     */
    private synchronized void onLoadStepDone() {
        // Synchronized because the unzip step reports from a background thread while the others
        // report on the main thread; without it an increment could be lost and the count never
        // reach 2.
        loadStepCount++;
        if (loadStepCount == 2) {
            EventBus.getDefault().post(new HideLoadingEvent());
            EventBus.getDefault().post(new ShowAdmobBigEvent());
        }
    }

    @Override
    protected void onDestroy() {
        // Unregistered before teardown so no later event reaches this destroyed screen.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
        System.exit(0);
    }

    @Override
    public void onBackPressed() {
        showRateOrExit();
    }

    /**
     * Handles the screen's buttons and the rate dialog's cancel button by view id; each branch
     * returns, and any other id is ignored.
     */
    @Override
    public void onClick(View view) {
        if (view.getId() == minecraft.minicity.pro.R.id.btn_play) {
            startGame();
            playCount++;
            EventBus.getDefault().post(new AnalyticsEvent("app", "start"));
            return;
        }
        if (minecraft.minicity.pro.R.id.gift_view == view.getId()) {
            // The tag holds the URL stored when the gift ad was shown; StoreUtils turns it into a
            // view, action or store intent.
            String url = (String) view.getTag();
            startActivity(StoreUtils.buildStoreIntent(this, url));
            return;
        }
        if (view.getId() == minecraft.minicity.pro.R.id.rate_cancel) {
            // Cancel counts as rated, in both the preferences and the rate record, so later back
            // presses take the exit path.
            this.preferences.putBoolean("rate", true);
            RateDb rate = Dbutils.GetRateDb(this);
            rate.setMIsRated(true);
            Dbutils.SaveRateDb(this, rate);
            rateDialog.dismiss();
            return;
        }
        if (view.getId() == minecraft.minicity.pro.R.id.btn_share) {
            StoreUtils.shareText(this, "https://play.google.com/store/apps/details?id=" + getPackageName());
            return;
        }
        if (view.getId() == minecraft.minicity.pro.R.id.btn_heart) {
            StoreUtils.openStore(this, getPackageName());
            return;
        }
    }

    @Override
    public void onRatingSelected(ProperRatingBar ratingBar) {
        int rating = ratingBar.getRating();
        EventBus.getDefault().post(new AnalyticsEvent("ret_star", "" + rating));
        if (rating >= 4) {
            StoreUtils.openStoreSafely(this, getPackageName());
        }
        this.preferences.putBoolean("rate", true);
        RateDb rate = Dbutils.GetRateDb(this);
        rate.setMIsRated(true);
        Dbutils.SaveRateDb(this, rate);
        rateDialog.dismiss();
    }
}
