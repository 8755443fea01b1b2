/*
 * Builds the main tab as a ListView over a copy of the guide pages held by GuideManager. When the
 * tab has a non-empty source, a bold, unselectable header showing it goes above the rows. Each row
 * shows a page's title above its summary, drawn in the page's colour. Tapping a row starts
 * UnityPdfViewActivity with the page's asset URI and its title as extras.
 */
package com.unity3d.player.tabs;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.unity3d.player.UnityPdfViewActivity;
import com.unity3d.player.guide.GuideItem;
import com.unity3d.player.guide.GuideManager;

import java.util.ArrayList;
import java.util.List;

/**
 * The first tab: lists the guide pages loaded by GuideManager, under a header with the source
 * (the app name). A tap opens the page in UnityPdfViewActivity.
 */
public class MainTabFragment extends TabFragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        final Context context = getActivity();
        // GuideManager may return null. The null case falls back to an empty list, which shows
        // only the header, or nothing at all.
        List<GuideItem> loaded = GuideManager.getInstance().getPages();
        // The adapter works on its own copy of the list, so later changes to GuideManager's list
        // do not change the count while the list is on screen.
        final List<GuideItem> pages = loaded != null ? new ArrayList<GuideItem>(loaded) : new ArrayList<GuideItem>();

        ListView listView = new ListView(context);
        // With a null or empty source no header is added, so list positions and page indices are
        // the same.
        if (getSource() != null && getSource().length() > 0) {
            TextView header = new TextView(context);
            header.setText(getSource());
            header.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20);
            header.setTypeface(Typeface.DEFAULT_BOLD);
            header.setTextColor(Color.BLACK);
            header.setPadding(dp(16), dp(16), dp(16), dp(8));
            // The header carries no data and is not selectable, so getItemAtPosition returns null
            // for it.
            listView.addHeaderView(header, null, false);
        }
        listView.setAdapter(new BaseAdapter() {
            @Override
            public int getCount() {
                return pages.size();
            }

            @Override
            public Object getItem(int position) {
                return pages.get(position);
            }

            @Override
            public long getItemId(int position) {
                return position;
            }

            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                // A new row is built on every call and convertView is never reused, so each row
                // always shows its own page.
                return buildRow(context, pages.get(position));
            }
        });
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // getItemAtPosition skips the header, so the position maps to the right page.
                Object item = parent.getItemAtPosition(position);
                // The instanceof check also lets a null item through harmlessly, such as the
                // header's data.
                if (item instanceof GuideItem) {
                    openPage((GuideItem) item);
                }
            }
        });
        return listView;
    }

    /**
     * Opens the page's asset file in the page viewer.
     */
    private void openPage(GuideItem page) {
        Intent intent = new Intent(getActivity(), UnityPdfViewActivity.class);
        intent.putExtra("imageUri", "file:///android_asset/" + page.getPdfUrl());
        intent.putExtra("title", page.getTitle());
        startActivity(intent);
    }

    /**
     * A row: the title in bold, the summary below it in the page colour.
     */
    private View buildRow(Context context, GuideItem page) {
        LinearLayout row = new LinearLayout(context);
        row.setOrientation(LinearLayout.VERTICAL);
        row.setPadding(dp(16), dp(12), dp(16), dp(12));

        TextView title = new TextView(context);
        title.setText(page.getTitle());
        title.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
        title.setTypeface(Typeface.DEFAULT_BOLD);
        title.setTextColor(Color.BLACK);
        row.addView(title);

        TextView content = new TextView(context);
        content.setText(page.getContent());
        content.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        content.setTextColor(page.getColor());
        row.addView(content);
        return row;
    }

    private int dp(int value) {
        // Converts dp to whole pixels by truncation: at a density of 2.0, dp(16) gives 32 px, and
        // at 1.5, dp(12) gives 18 px.
        return (int) (value * getResources().getDisplayMetrics().density);
    }
}
