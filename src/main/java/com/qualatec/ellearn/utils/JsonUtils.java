/*
 * Wraps one shared Gson instance to serialize any object and to turn a JSON array string into a
 * typed list, one element at a time.
 */
package com.qualatec.ellearn.utils;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;

import java.util.ArrayList;
import java.util.List;

/**
 * description : Gson 转换
 */
public class JsonUtils {
    private static final Gson GSON = new Gson();

    public static String toJson(Object object) {
        return GSON.toJson(object);
    }

    /**
     * 把 JSON 数组逐项解析为 c 类型
     */
    public static <T> List<T> fromJsonArray(String json, Class<T> c) {
        List<T> list = new ArrayList<>();
        // Each element is parsed with the Class token, which sidesteps the erasure of List<T>.
        // Input that is not a JSON array makes getAsJsonArray throw, and an empty array gives an
        // empty list.
        for (JsonElement element : new JsonParser().parse(json).getAsJsonArray()) {
            list.add(GSON.fromJson(element, c));
        }
        return list;
    }
}
