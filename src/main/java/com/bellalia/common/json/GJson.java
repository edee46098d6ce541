package com.bellalia.common.json;

import com.google.gson.Gson;

/**
 * JSON text to beans and back, with Gson.
 */
public class GJson {

    private static final Gson GSON = new Gson();

    public static <T> T parseObject(String json, Class<T> clazz) {
        return GSON.fromJson(json, clazz);
    }

    public static String toJsonString(Object object) {
        return GSON.toJson(object);
    }
}
