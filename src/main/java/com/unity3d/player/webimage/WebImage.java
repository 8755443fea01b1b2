package com.unity3d.player.webimage;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Log;
import android.util.LruCache;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.net.URLConnection;
import java.security.MessageDigest;
import java.util.HashSet;
import java.util.Set;

/**
 * An image at a URL, kept in a memory cache and a disk cache. getBitmap answers from the caches
 * and, while the image is not cached, starts a background download and returns null.
 */
public class WebImage {
    private static final String TAG = "WebImage";
    private static final int TIMEOUT_MS = 15000;

    /** Bitmaps by URL, sized in kilobytes up to an eighth of the heap. */
    private static final LruCache<String, Bitmap> memoryCache =
            new LruCache<String, Bitmap>((int) Math.min(Integer.MAX_VALUE, Runtime.getRuntime().maxMemory() / 1024 / 8)) {
                @Override
                protected int sizeOf(String key, Bitmap value) {
                    // At least 1, so a bitmap under 1 KB still counts against the limit.
                    return Math.max(1, value.getByteCount() / 1024);
                }
            };

    /** URLs being downloaded now, so each is fetched once at a time. */
    private static final Set<String> downloading = new HashSet<>();

    private final String url;

    public WebImage(String url) {
        this.url = url;
    }

    /**
     * @return the cached bitmap, or null when the URL is empty or the image is still downloading
     */
    public Bitmap getBitmap(Context context) {
        // A null or empty URL is never looked up, cached or fetched.
        if (url == null || url.length() == 0) {
            return null;
        }
        Bitmap bitmap = memoryCache.get(url);
        if (bitmap != null) {
            return bitmap;
        }
        // The file name depends only on the URL, so the same URL finds the same file across runs.
        final File file = new File(context.getCacheDir(), cacheName(url));
        if (file.isFile()) {
            bitmap = BitmapFactory.decodeFile(file.getPath());
            if (bitmap != null) {
                memoryCache.put(url, bitmap);
                return bitmap;
            }
            // Falls through to the download, whose save replaces this file on success.
            Log.w(TAG, "unreadable cache file, fetching again: " + file);
        }
        // Returns null at once; a caller sees the image by calling getBitmap again after the
        // thread has cached it.
        download(file);
        return null;
    }

    private void download(final File file) {
        synchronized (downloading) {
            // add() is false while the URL is already being fetched, so a second call starts no
            // thread.
            if (!downloading.add(url)) {
                return;
            }
        }
        Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    byte[] bytes = fetch(url);
                    // Decoded before saving, so bytes that are not an image never reach the disk
                    // cache.
                    Bitmap bitmap = BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
                    if (bitmap == null) {
                        Log.w(TAG, "not an image: " + url);
                        return;
                    }
                    // Saved before the memory put, so when the save throws the bitmap is not
                    // cached in memory either.
                    save(bytes, file);
                    memoryCache.put(url, bitmap);
                } catch (Exception | OutOfMemoryError e) {
                    Log.w(TAG, "download failed: " + url, e);
                } finally {
                    synchronized (downloading) {
                        // Always cleared, so a failed URL is tried again on the next getBitmap.
                        downloading.remove(url);
                    }
                }
            }
        }, TAG);
        // A daemon thread, so a pending download does not keep the JVM alive.
        thread.setDaemon(true);
        thread.start();
    }

    private static byte[] fetch(String url) throws Exception {
        URLConnection connection = new URL(url).openConnection();
        // Both limits are 15 s, so a stalled server ends the thread with an exception.
        connection.setConnectTimeout(TIMEOUT_MS);
        connection.setReadTimeout(TIMEOUT_MS);
        InputStream in = connection.getInputStream();
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
            return out.toByteArray();
        } finally {
            in.close();
        }
    }

    /**
     * Writes to a temporary file first and renames it, so a reader never sees half a file.
     */
    private static void save(byte[] bytes, File file) throws Exception {
        File tmp = new File(file.getPath() + ".tmp");
        OutputStream out = new FileOutputStream(tmp);
        try {
            out.write(bytes);
        } finally {
            out.close();
        }
        // When the rename does not happen, the temporary file is removed and the save throws.
        if (!tmp.renameTo(file)) {
            tmp.delete();
            throw new java.io.IOException("cannot write " + file);
        }
    }

    /**
     * The cache file's name: the SHA-1 of the URL in hex.
     */
    private static String cacheName(String url) {
        try {
            byte[] digest = MessageDigest.getInstance("SHA-1").digest(url.getBytes("UTF-8"));
            StringBuilder name = new StringBuilder("webimage_");
            for (byte b : digest) {
                // Each byte becomes two lowercase hex digits, so the name is "webimage_" plus 40
                // characters.
                name.append(String.format("%02x", b & 0xff));
            }
            return name.toString();
        } catch (Exception e) {
            // Used only when SHA-1 or UTF-8 is unavailable; the name then has at most 8 hex
            // digits.
            return "webimage_" + Integer.toHexString(url.hashCode());
        }
    }
}
