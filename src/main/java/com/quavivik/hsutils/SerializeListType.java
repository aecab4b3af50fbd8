package com.quavivik.hsutils;

import com.google.gson.reflect.TypeToken;

import java.io.Serializable;
import java.util.List;

/**
 * List<T> 转 JSON 的类型转换器
 * 对应 TypeToken<List<T>> 的通用写法
 */
final class SerializeListType extends TypeToken<List<? extends Serializable>> {
}
