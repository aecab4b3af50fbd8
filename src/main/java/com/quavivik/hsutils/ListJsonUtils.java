/*
 * Converts between JSON text and lists through the shared Gson instance from SerializationUtils,
 * using the DeserializeListType and SerializeListType tokens as the list type. Any exception is
 * swallowed and null is returned instead.
 */
package com.quavivik.hsutils;

import com.quavivik.common.util.SerializationUtils;

import java.io.Serializable;
import java.util.List;

/**
 * List<T> 与 json 之间的转换工具类
 */
public class ListJsonUtils {

    /**
     * JSON 转 List<T>，失败返回null
     */
    public static <T extends Serializable> List<T> fromJson(String json) {
        List<T> result = null;
        try {
            result = SerializationUtils.getGson().fromJson(json, new DeserializeListType().getType());
        } catch (Exception e) {

        }

        return result;
    }

    /**
     * List<T> 转 JSON，失败返回null
     */
    public static <T extends Serializable> String toJson(List<T> data) {
        String result = null;
        try {
            result = SerializationUtils.getGson().toJson(data, new SerializeListType().getType());
        } catch (Exception e) {

        }

        return result;
    }
}
