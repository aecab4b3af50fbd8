/*
 * Declares an empty public class with no fields or methods.
 */
package com.quavivik.pushservice.utils;

public class SharedPreferenceUtils {
}
