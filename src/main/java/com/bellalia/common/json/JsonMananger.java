package com.bellalia.common.json;

import com.alibaba.fastjson.JSON;

import java.util.List;

/**
 * JSON text to beans and lists and back, with fastjson.
 */
public class JsonMananger {

    public static <T> T jsonToBean(String json, Class<T> clazz) {
        return JSON.parseObject(json, clazz);
    }

    public static <T> List<T> jsonToList(String json, Class<T> clazz) {
        return JSON.parseArray(json, clazz);
    }

    public static String beanToJson(Object bean) {
        return JSON.toJSONString(bean);
    }
}
