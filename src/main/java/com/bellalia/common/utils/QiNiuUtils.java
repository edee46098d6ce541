package com.bellalia.common.utils;

/**
 * The file store's domain suffix of the chosen server environment.
 */
public class QiNiuUtils {

    public static String domainSuffix = ".dev.cdn.example";

    public static void changeEnv(String suffix) {
        domainSuffix = suffix;
    }
}
