// Stand-in for OkGo (com.lzy.okgo), the HTTP library, over OkHttp: the response cache. One file
// per request key in the app's cache dir (okgo/), or in memory before OkGo.init.
package com.lzy.okgo.cache;

import android.app.Application;

import com.lzy.okgo.OkGo;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.HashMap;
import java.util.Map;

public class CacheManager {

    private static final Map<String, String> MEMORY = new HashMap<>();

    /**
     * Entries never expire, and each key is hashed into a file name; OkGo keeps its cache in a
     * SQLite database with a cache time per request.
     */
    public static synchronized void put(String key, String body) {
        File file = file(key);
        if (file == null) {
            MEMORY.put(key, body);
            return;
        }
        try {
            file.getParentFile().mkdirs();
            Files.write(file.toPath(), body.getBytes(StandardCharsets.UTF_8));
        } catch (IOException e) {
            // a body that cannot be stored is just not cached
        }
    }

    /**
     * The last good body stored for this key, or null.
     */
    public static synchronized String get(String key) {
        File file = file(key);
        if (file == null) {
            return MEMORY.get(key);
        }
        try {
            return file.exists() ? new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8) : null;
        } catch (IOException e) {
            return null;
        }
    }

    private static File file(String key) {
        Application app = OkGo.getInstance().getContext();
        if (app == null) {
            return null;
        }
        try {
            StringBuilder name = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest(key.getBytes(StandardCharsets.UTF_8))) {
                name.append(String.format("%02x", b));
            }
            return new File(new File(app.getCacheDir(), "okgo"), name.toString());
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
