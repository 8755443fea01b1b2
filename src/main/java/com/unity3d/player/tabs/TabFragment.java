package com.unity3d.player.tabs;

import android.app.Fragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * One tab of the guide screen. By default it shows its source URL in a WebView; the main tab
 * overrides the view with the guide pages.
 */
public class TabFragment extends Fragment {
    /**
     * Fields start as empty strings, so the getters return null only after a setter was given
     * null.
     */
    private String title = "";
    private String source = "";
    private String adUnitId = "";

    public void setTitle(String title) {
        this.title = title;
    }

    public String getTitle() {
        return title;
    }

    public void setSource(String source) {
        this.source = source;
    }

    public String getSource() {
        return source;
    }

    public void setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public String getAdUnitId() {
        return adUnitId;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Built in code with the activity as context; no layout is inflated.
        WebView webView = new WebView(getActivity());
        webView.getSettings().setJavaScriptEnabled(true);
        // Links open inside the tab instead of leaving for the browser.
        webView.setWebViewClient(new WebViewClient());
        // A null, empty or blank source leaves the WebView blank instead of loading anything.
        if (source != null && source.trim().length() > 0) {
            webView.loadUrl(source);
        }
        return webView;
    }
}
