/*
 * Gson serializer that writes a Double with no fractional part as an integer JSON number, and any
 * other Double unchanged.
 */
package com.quavivik.common.util;

import java.lang.reflect.Type;

final class DoubleSerializer implements com.google.gson.JsonSerializer<Double> {
	@Override
	public com.google.gson.JsonElement serialize(Double value, Type typeOfSrc, com.google.gson.JsonSerializationContext context) {
        // The double is compared with its truncated long: 50.0 equals 50, so 50 is written; 99.9
        // does not, so 99.9 stays.
        if (value == value.longValue())
            return new com.google.gson.JsonPrimitive(value.longValue());
        return new com.google.gson.JsonPrimitive(value);
    }
}
