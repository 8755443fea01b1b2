/*
 * Stand-in for the app's AWS backend (Pinpoint analytics and endpoints, and the startup config
 * service), which cannot be reached here. It keeps what it is given in memory and answers the
 * config request from stubs/startup_config.json, whose house-ad images are files in stubs/ads/.
 */
package com.amazonaws.backend;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

public class AwsBackend {
    private static AwsBackend instance;

    private final List<String> appIds = new ArrayList<>();
    private final List<String> events = new ArrayList<>();
    private final Map<String, String> endpoints = new HashMap<>();

    public static synchronized AwsBackend getInstance() {
        if (instance == null) {
            instance = new AwsBackend();
        }
        return instance;
    }

    public synchronized void registerApp(String appId) {
        if (!appIds.contains(appId)) {
            appIds.add(appId);
        }
    }

    /** Records one analytics event as "name:value". */
    public synchronized void recordEvent(String name, String value) {
        events.add(name + ":" + value);
    }

    public synchronized List<String> getEvents() {
        return new ArrayList<>(events);
    }

    /** Registers a device for notifications under the given id and returns its endpoint id. */
    public synchronized String registerDevice(String id, String appId) {
        String endpoint = endpoints.get(id + "/" + appId);
        if (endpoint == null) {
            endpoint = UUID.randomUUID().toString();
            endpoints.put(id + "/" + appId, endpoint);
        }
        return endpoint;
    }

    /** The startup config as JSON text, with each house ad's image names turned into URLs. */
    public String getStartupConfig() throws Exception {
        JSONObject config = new JSONObject(read("/startup_config.json"));
        JSONArray ads = config.getJSONArray("ads");
        for (int i = 0; i < ads.length(); i++) {
            JSONObject ad = ads.getJSONObject(i);
            ad.put("iconUrl", imageUrl(ad.getString("iconUrl")));
            ad.put("bigUrl", imageUrl(ad.getString("bigUrl")));
        }
        return config.toString();
    }

    private String imageUrl(String name) {
        URL url = AwsBackend.class.getResource("/ads/" + name);
        return url == null ? "" : url.toString();
    }

    private String read(String resource) throws IOException {
        InputStream in = AwsBackend.class.getResourceAsStream(resource);
        if (in == null) {
            throw new IOException("missing " + resource);
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        int read;
        while ((read = in.read(buffer)) != -1) {
            out.write(buffer, 0, read);
        }
        in.close();
        return new String(out.toByteArray(), StandardCharsets.UTF_8);
    }
}
