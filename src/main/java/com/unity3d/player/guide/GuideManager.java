/*
 * Lazily created shared holder for guide pages parsed from a JSON file that DataLoader loads and
 * decodes. Each load clears the page list and rebuilds it from the "datas" array, one GuideItem
 * per entry, and stores "app_name". getPages returns null until the first load.
 */
package com.unity3d.player.guide;

import android.content.Context;
import android.graphics.Color;

import com.unity3d.player.DataLoader;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class GuideManager {
    private static GuideManager instance;

    private List<GuideItem> pages = null;

    private String appName = "";

    public static GuideManager getInstance() {
        if (instance == null) {
            instance = new GuideManager();
        }
        return instance;
    }

    public void load(Context context, String file, String mask) {
        if (pages == null) {
            pages = new ArrayList<GuideItem>();
        }
        pages.clear();
        byte[] bytes = DataLoader.load(context, file);
        // Any parse error stops the load; pages keeps the items added before the failure and the
        // error is only printed.
        try {
            String json = DataLoader.decode(bytes);
            JSONObject jobj = new JSONObject(json);

            appName = jobj.getString("app_name");

            JSONArray jarr = jobj.getJSONArray("datas");
            if (jarr != null) {
                for (int i = 0 ; i < jarr.length() ; i++) {
                    JSONObject j = jarr.getJSONObject(i);
                    if(j != null){
                        String title = j.getString("title");
                        String content = j.getString("content");
                        // The file name is turned into an HTML page name: "guide.pdf" becomes
                        // "guide.html".
                        String pdfUrl = j.getString("file").replace(".pdf", ".html");
                        String colorStr = j.getString("color");
                        // Color.parseColor needs the leading #, so "ff8800" becomes "#ff8800"; a
                        // value it cannot parse throws and ends the load.
                        if (!colorStr.startsWith("#")) {
                            colorStr = "#" + colorStr;
                        }
                        int color = Color.parseColor(colorStr);

                        GuideItem item = new GuideItem(title, content, pdfUrl, color);
                        pages.add(item);
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public List<GuideItem> getPages() {
        return pages;
    }
}
