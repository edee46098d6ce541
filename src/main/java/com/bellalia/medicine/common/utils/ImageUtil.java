package com.bellalia.medicine.common.utils;

import android.net.Uri;

/**
 * Pictures of the medicine library.
 */
public class ImageUtil {

    /** The url with the characters that a url can't carry (spaces, Chinese file names) percent-encoded. */
    public static String getEncodeUrl(String url) {
        return Uri.encode(url, ":/?&=%#+@;,~._-");
    }
}
