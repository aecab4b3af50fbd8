package com.quavivik.dsp.templates;

import com.google.gson.reflect.TypeToken;

/**
 * <p>
 * 数据的解析
 * </p>
 *
 */
final class DataTypeToken extends TypeToken<TemplateBindings> {
}
