/*
 * Gson type token for parsing a layout string into TemplateData.
 */
package com.quavivik.dsp.templates;

import com.google.gson.reflect.TypeToken;

final class MapTypeToken extends TypeToken<TemplateData> {
}
