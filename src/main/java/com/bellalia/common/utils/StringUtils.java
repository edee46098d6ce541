package com.bellalia.common.utils;

import android.text.TextUtils;

import com.bellalia.dgrouppatient.Constants;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

/**
 * Text built from the app's data: picture addresses, ages, joined lists.
 */
public class StringUtils {

    /**
     * The address of a user's head picture. A full address (or one already under "avatar/o/") is kept;
     * a bare file name lies on the avatar server under "avatar/o/&lt;userId % 1000&gt;/". Null when there
     * is no picture.
     */
    public static String getAvatarUrl(String userId, String headPicFileName) {
        if (TextUtils.isEmpty(headPicFileName)) {
            return null;
        }
        if (headPicFileName.startsWith("http://") || headPicFileName.startsWith("https://")
                || headPicFileName.contains("avatar/o/")) {
            return headPicFileName;
        }
        int folder = Integer.parseInt(userId) % 1000;
        return Constants.DOWNLOAD_AVATAR_BASE_URL + "avatar/o/" + folder + "/" + headPicFileName;
    }

    /**
     * The age at now of someone born at birthday (both in ms): "N岁" from one year on, "N个月" from one
     * month on, else "N天". Null when the birthday lies after now.
     */
    public static String getAgeStr(long birthday, long now) {
        if (birthday > now) {
            return null;
        }
        Calendar birth = Calendar.getInstance();
        birth.setTimeInMillis(birthday);
        Calendar today = Calendar.getInstance();
        today.setTimeInMillis(now);
        int months = (today.get(Calendar.YEAR) - birth.get(Calendar.YEAR)) * 12
                + today.get(Calendar.MONTH) - birth.get(Calendar.MONTH);
        if (today.get(Calendar.DAY_OF_MONTH) < birth.get(Calendar.DAY_OF_MONTH)) {
            months--;
        }
        if (months >= 12) {
            return months / 12 + "岁";
        }
        if (months >= 1) {
            return months + "个月";
        }
        return (now - birthday) / (24L * 60 * 60 * 1000) + "天";
    }

    /** The items joined with commas: [a, b] gives "a,b"; an empty list gives "". */
    public static String spliceString(List<String> items) {
        StringBuilder joined = new StringBuilder();
        if (items != null) {
            for (String item : items) {
                if (joined.length() > 0) {
                    joined.append(',');
                }
                joined.append(item);
            }
        }
        return joined.toString();
    }

    /**
     * The address of the full picture behind a thumbnail: the thumbnail folder "/t/" becomes the original
     * folder "/o/", and an image-processing query ("?imageView2/...") is dropped.
     */
    public static String thumbnailUrl2originalUrl(String url) {
        if (url == null) {
            return null;
        }
        int query = url.indexOf("?imageView");
        if (query >= 0) {
            url = url.substring(0, query);
        }
        int thumb = url.lastIndexOf("/t/");
        if (thumb >= 0) {
            url = url.substring(0, thumb) + "/o/" + url.substring(thumb + 3);
        }
        return url;
    }

    /** A price in cents, in yuan: whole yuan without decimals and a remainder kept, so 19900 gives "199" and 12345 "123.45". */
    public static String priceInYuan(long cents) {
        return cents % 100 == 0 ? String.valueOf(cents / 100) : String.valueOf(cents / 100.0);
    }

    /** The day of a time in ms, as "yyyy-MM-dd". */
    public static String convert1(long time) {
        return new SimpleDateFormat("yyyy-MM-dd").format(new Date(time));
    }
}
