/*
 * Declares an empty class with no members.
 */
package com.hj.dictation.util;

public class PlaceholderUtil {
}
