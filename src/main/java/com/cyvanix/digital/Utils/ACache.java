/*
 * Stores string values on disk with no expiry, one file per key, under an "ACache" folder in the
 * app's cache directory. get hands out one instance per absolute directory path from a static map,
 * so callers with the same cache directory share one object and its lock. put, getAsString and
 * remove are synchronized on that instance and all find the file through fileOf, so a key written
 * by put is found by the other two.
 */
package com.cyvanix.digital.Utils;

import android.content.Context;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

/**
 * 文件缓存：每个 key 一个文件，放在 cacheDir/ACache 下，不过期。
 */
public class ACache {
    private static final String DIR_NAME = "ACache";
    /**
     * Keyed by absolute path, so repeated get calls for the same directory return the same
     * instance instead of building a new one.
     */
    private static final Map<String, ACache> INSTANCES = new HashMap<>();
    private final File cacheDir;

    private ACache(File cacheDir) {
        this.cacheDir = cacheDir;
        cacheDir.mkdirs();
    }

    /**
     * Synchronized on the class so two threads cannot both miss the lookup and create two
     * instances for one path.
     */
    public static synchronized ACache get(Context context) {
        File dir = new File(context.getCacheDir(), DIR_NAME);
        ACache cache = INSTANCES.get(dir.getAbsolutePath());
        if (cache == null) {
            cache = new ACache(dir);
            INSTANCES.put(dir.getAbsolutePath(), cache);
        }
        return cache;
    }

    /**
     * 保存字符串，同 key 覆盖
     */
    public synchronized void put(String key, String value) {
        // Made again before each write because the directory may have been removed since
        // construction, for example when the system clears the cache.
        cacheDir.mkdirs();
        // FileOutputStream truncates an existing file, so writing the same key again overwrites
        // it; an IOException is only printed and the value is not stored.
        try (OutputStream out = new FileOutputStream(fileOf(key))) {
            out.write(value.getBytes(StandardCharsets.UTF_8));
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * 读取字符串，没有缓存时返回 null
     */
    public synchronized String getAsString(String key) {
        File file = fileOf(key);
        if (!file.exists()) {
            return null;
        }
        try (InputStream in = new FileInputStream(file)) {
            // The buffer is sized from the file length when the read starts, and the loop fills it
            // because one read may return fewer bytes than asked.
            byte[] data = new byte[(int) file.length()];
            int read = 0;
            while (read < data.length) {
                int n = in.read(data, read, data.length - read);
                if (n < 0) {
                    // Stops early if the file ends sooner than its length said; only the bytes
                    // actually read are decoded.
                    break;
                }
                read += n;
            }
            return new String(data, 0, read, StandardCharsets.UTF_8);
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * 删除缓存
     */
    public synchronized boolean remove(String key) {
        // Returns true only when a file existed and was deleted, so removing an absent key gives
        // false.
        return fileOf(key).delete();
    }

    private File fileOf(String key) {
        // The key's hash is the file name, so any key is a valid name.
        return new File(cacheDir, String.valueOf(key.hashCode()));
    }
}
