/*
 * Shows a page in a WebView under a toolbar with an up button, with ads alongside. On creation it
 * asks for a banner in its ads container and an interstitial through EventBus. It then loads the
 * URL and title passed in the intent extras "imageUri" and "title".
 */
package com.unity3d.player;

import android.annotation.TargetApi;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.Window;
import android.webkit.WebView;
import android.widget.RelativeLayout;

import com.unity3d.player.events.ShowAdmobBigEvent;
import com.unity3d.player.events.ShowBannerEvent;

import app.res.R;

import org.greenrobot.eventbus.EventBus;

public class UnityPdfViewActivity extends AppCompatActivity  {
    private Toolbar toolbar;
    RelativeLayout adsView;

    @Override
    public void onBackPressed() {

        super.onBackPressed();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_gamecontent);
        toolbar = (Toolbar) findViewById(R.id.gamecontent_tool_bar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        applyNavigationBarColor();
        adsView = (RelativeLayout) findViewById(R.id.ads_view);
        // A banner appears only if a registered UnityPlayeAppActivity passes this on as a
        // ShowAdmobBannerEvent.
        EventBus.getDefault().post(new ShowBannerEvent(this, 0, adsView));
        EventBus.getDefault().post(new ShowAdmobBigEvent(false));
        // getExtras returns null when the intent carries no extras, so callers must supply both
        // keys.
        Bundle extras = getIntent().getExtras();
        String url = extras.getString("imageUri");
        String name = extras.getString("title");

        setTitle(name);

        WebView webView = (WebView) findViewById(R.id.gamecontent_descriptions);
        if (webView != null) {
            webView.loadUrl(url);
        }

    }

    /**
     * Colors the navigation bar on Lollipop and later.
     */
    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    protected void applyNavigationBarColor() {
        // The runtime check keeps older devices from calling setNavigationBarColor; TargetApi only
        // affects lint.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = getWindow();
            //noinspection deprecation
            window.setNavigationBarColor(getResources().getColor(R.color.primary_pp));
        }
    }


    @Override
    protected void onStop() {
        super.onStop();

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}
