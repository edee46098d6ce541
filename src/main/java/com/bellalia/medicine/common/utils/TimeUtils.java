package com.bellalia.medicine.common.utils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Dates of the medicine library.
 */
public class TimeUtils {

    /** Today as "yyyy-MM-dd". */
    public static String getTimeDay() {
        return new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).format(new Date());
    }
}
