package com.bellalia.common.utils;

/**
 * File names taken from paths and URLs.
 */
public class FileUtils {

    /** The last part of the path or URL, with its extension: "/a/b/voice.amr" gives "voice.amr". */
    public static String getFileNameWithEx(String path) {
        int query = path.indexOf('?');
        if (query >= 0) {
            path = path.substring(0, query);
        }
        return path.substring(path.lastIndexOf('/') + 1);
    }

    /** The last part of the path or URL without its extension: "/a/b/voice.amr" gives "voice". */
    public static String getFileName(String path) {
        String name = getFileNameWithEx(path);
        int dot = name.lastIndexOf('.');
        return dot > 0 ? name.substring(0, dot) : name;
    }
}
