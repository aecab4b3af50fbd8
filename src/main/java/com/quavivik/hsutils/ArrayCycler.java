package com.quavivik.hsutils;

import com.quavivik.common.util.ListUtils;
import com.quavivik.common.util.ObjectUtils;

/**
 * 一个将数组中的内容循环调用的工具类.
 * 可按顺序调用下一个数组中的内容
 * 可根据当前值按顺序调用上一个或下一个
 */

public class ArrayCycler {

    /**
     * 从一个数组中获取指定内容的上一个.
     * 如果当前内容在首位，允许调取数组最后一位。否则为提供的默认值。
     *
     * @param source         源数组.
     * @param value          指定内容.
     * @param defaultValue   当指定内容在首位但不允许循环至最后、指定内容不在数组中或数组为空时返回的默认值.
     * @param returnLastOnHeader   指定内容在首位时返回最后一位
     * @param <V> 数组对象类型.
     * @return 指定内容前一位的内容，首位的上一位为最后一位.
     */
    public static <V> V getPrevious(V[] source, V value, V defaultValue, boolean returnLastOnHeader) {
        // Checked first so the index arithmetic below never runs on an empty array.
        if (ListUtils.isEmptyArray(source))
            return defaultValue;//空数组

        V returnValue = defaultValue;

        // -1 means not found. Only the first match counts, so with duplicates such as {a, b, a, c}
        // the search for a stops at index 0 and ignores the later a.
        int index = -1;
        for (int i = 0; i < source.length; i++) {
            if (ObjectUtils.objectsEqual(value, source[i])) {
                index = i;
                break;
            }
        }

        if (index != -1) {
            // In a single-element array index 0 is both first and last, so wrapping returns the
            // element itself.
            if (index == 0) {
                returnValue = returnLastOnHeader ? source[source.length - 1] : defaultValue;//是否允许拿最后一位
            } else {
                // Example: {1, 2, 3} with value 2 gives 1. With value 1 it gives 3 when wrapping
                // and the default otherwise.
                returnValue = source[index - 1];
            }
        }

        return returnValue;
    }

    /**
     * 从一个数组中获取指定内容的下一个.
     * 如果当前内容在末尾，允许从数组第一位开始调取。否则为提供的默认值。
     *
     * @param source         源数组.
     * @param value          指定内容.
     * @param defaultValue   当指定内容在末尾但不允许循环至第一位、指定内容不在数组中或数组为空时返回的默认值.
     * @param returnFirstOnFooter 是否允许循环.
     * @param <V> 数组对象类型.
     * @return 指定内容后一位的内容，末位的下一位为首位.
     */
    public static <V> V getNext(V[] source, V value, V defaultValue, boolean returnFirstOnFooter) {
        if (ListUtils.isEmptyArray(source))
            return defaultValue;//空数组

        V returnValue = defaultValue;

        int index = -1;
        for (int i = 0; i < source.length; i++) {
            if (ObjectUtils.objectsEqual(value, source[i])) {
                index = i;
                break;
            }
        }

        if (index != -1) {
            // Example: {1, 2, 3} with value 3 gives 1 when wrapping and the default otherwise.
            if (index == source.length - 1) {
                returnValue = returnFirstOnFooter ? source[0] : defaultValue;//是否允许拿第一位
            } else {
                returnValue = source[index + 1];
            }
        }

        return returnValue;
    }

    /**
     * Returns null in every case where getPrevious would return the default.
     */
    public static <V> V getPreviousWrapped(V[] source, V value, boolean returnLastOnHeader) {
        return getPrevious(source, value, null, returnLastOnHeader);
    }

    /**
     * Returns null in every case where getNext would return the default.
     */
    public static <V> V getNextWrapped(V[] source, V value, boolean returnFirstOnFooter) {
        return getNext(source, value, null, returnFirstOnFooter);
    }

    /**
     * 从一个long[]里找到前一个指定的元素
     * 当value位于首部时，如果允许返回末尾则会返回末尾元素，否则会返回defaultValue；当value不在source中时返回defaultValue。
     *
     * @param source         source array
     * @param value          specified element
     * @param defaultValue   default value when specified element is the first of the array
     * @return previous element of the specified element
     */
    public static long getPreviousLong(long[] source, long value, long defaultValue, boolean returnLastOnHeader) {
        // Unlike the generic methods, an empty primitive array throws here instead of returning
        // the default.
        if (source.length == 0)//空数组
            throw new IllegalArgumentException("The length of source array must be greater than 0.");

        // The array is boxed to Long so the generic search can be reused. value and defaultValue
        // are autoboxed and the result is unboxed.
        return getPrevious(ObjectUtils.toLongObjects(source), value, defaultValue, returnLastOnHeader);
    }

    /**
     * 从一个long[]里找到下一个指定的元素
     * 当value位于末尾时，如果允许返回首部则会返回首部元素，否则会返回defaultValue；当value不在source中时返回defaultValue。
     *
     * @param source         source array
     * @param value          specified element
     * @param defaultValue   default value when specified element is the last of the array
     * @return next element of the specified element
     */
    public static long getNextLong(long[] source, long value, long defaultValue, boolean returnFirstOnFooter) {
        // An empty array throws here, as in getPreviousLong.
        if (source.length == 0)//空数组
            throw new IllegalArgumentException("The length of source array must be greater than 0.");

        return getNext(ObjectUtils.toLongObjects(source), value, defaultValue, returnFirstOnFooter);
    }

    /**
     * 从一个int[]里找到前一个指定的元素
     * 当value位于首部时，如果允许返回末尾则会返回末尾元素，否则会返回defaultValue；当value不在source中时返回defaultValue。
     *
     * @param source         source array
     * @param value          specified element
     * @param defaultValue   default value when specified element is the first of the array
     * @return previous element of the specified element
     */
    public static int getPreviousInt(int[] source, int value, int defaultValue, boolean returnLastOnHeader) {
        // An empty array throws here, as in getPreviousLong.
        if (source.length == 0)//空数组
            throw new IllegalArgumentException("The length of source array must be greater than 0.");

        // The array is boxed to Integer so the generic search can be reused.
        return getPrevious(ObjectUtils.toIntegerObjects(source), value, defaultValue, returnLastOnHeader);
    }

    /**
     * 从一个int[]里找到下一个指定的元素
     * 当value位于末尾时，如果允许返回首部则会返回首部元素，否则会返回defaultValue；当value不在source中时返回defaultValue。
     *
     * @param source         source array
     * @param value          specified element
     * @param defaultValue   default value when specified element is the last of the array
     * @return next element of the specified element
     */
    public static int getNextInt(int[] source, int value, int defaultValue, boolean returnFirstOnFooter) {
        // An empty array throws here, as in getPreviousLong.
        if (source.length == 0)//空数组
            throw new IllegalArgumentException("The length of source array must be greater than 0.");

        return getNext(ObjectUtils.toIntegerObjects(source), value, defaultValue, returnFirstOnFooter);
    }

}
