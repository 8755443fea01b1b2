package com.unity3d.player;

import android.content.Context;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;

/**
 * Reads bundled data files from the app assets.
 */
public class DataLoader {

    /**
     * Returns all bytes of the asset, or null when it is missing or cannot be read.
     */
    public static byte[] load(Context context, String file) {
        InputStream in = null;
        try {
            in = context.getAssets().open(file);
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            // Reads in 4 KB chunks until -1. An empty asset gives an empty array, not null.
            byte[] buffer = new byte[4096];
            int read;
            while ((read = in.read(buffer)) != -1) {
                out.write(buffer, 0, read);
            }
            return out.toByteArray();
        } catch (IOException e) {
            return null;
        } finally {
            // Errors on close are ignored so they cannot replace the bytes or null being returned.
            if (in != null) {
                try {
                    in.close();
                } catch (IOException e) {
                }
            }
        }
    }

    /**
     * Reads the bytes as UTF-8 text. Null bytes throw a NullPointerException.
     */
    public static String decode(byte[] bytes) {
        return new String(bytes, StandardCharsets.UTF_8);
    }
}
