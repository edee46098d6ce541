/*
 * Stores one Serializable object per key in the app's cache folder using Java serialization, and
 * reads or deletes it by the same key. All three operations turn the key into the same file
 * through cacheFile, and failures are logged rather than thrown.
 */
package com.bellalia.common.utils;

import com.bellalia.common.BaseActivity;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;

/**
 * Keeps serializable objects in files of the app's cache folder, one file per key, so that they outlast
 * the screen (and the process) that wrote them.
 */
public class CacheManager {

    private static final String TAG = CacheManager.class.getSimpleName();

    public static void writeObject(Serializable object, String key) {
        ObjectOutputStream out = null;
        try {
            // FileOutputStream truncates the file, so a new write replaces the earlier object
            // stored under the same key.
            out = new ObjectOutputStream(new FileOutputStream(cacheFile(key)));
            out.writeObject(object);
        } catch (IOException e) {
            Logger.w(TAG, "cannot write " + key + ": " + e);
        } finally {
            close(out);
        }
    }

    /** The object stored under the key, or null when there is none. */
    public static Object readObject(String key) {
        File file = cacheFile(key);
        // A missing file gives null, like a failed read, but without a log line.
        if (!file.exists()) {
            return null;
        }
        ObjectInputStream in = null;
        try {
            in = new ObjectInputStream(new FileInputStream(file));
            return in.readObject();
        } catch (IOException e) {
            Logger.w(TAG, "cannot read " + key + ": " + e);
            return null;
        } catch (ClassNotFoundException e) {
            Logger.w(TAG, "cannot read " + key + ": " + e);
            return null;
        } finally {
            close(in);
        }
    }

    public static void clearCache(String key) {
        File file = cacheFile(key);
        if (file.exists() && !file.delete()) {
            Logger.w(TAG, "cannot delete " + file);
        }
    }

    private static File cacheFile(String key) {
        // BaseActivity.context is set only in BaseActivity.onCreate, so a call made before any
        // screen has been created throws NullPointerException.
        return new File(BaseActivity.context.getCacheDir(), key);
    }

    private static void close(java.io.Closeable closeable) {
        if (closeable != null) {
            try {
                closeable.close();
            } catch (IOException e) {
                Logger.w(TAG, "close: " + e);
            }
        }
    }
}
