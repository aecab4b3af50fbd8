/*
 * Null-tolerant helpers for lists and arrays: null counts as empty in size and emptiness checks,
 * join builds a separator-delimited string, and the add, dedupe and reverse helpers use
 * equals-based checks. The join overloads funnel into the String-separator version. Most helpers
 * test emptiness through isEmpty first, so a null list yields an empty or zero result instead of
 * an exception.
 */
package com.quavivik.common.util;

import java.util.ArrayList;
import java.util.List;

/**
 * list helper
 */
public class ListUtils {
    public static final String SEPARATOR = ",";


    /**
     * 获取一个list的大小
     */
    public static <V> int size(List<V> items) {
        return items == null ? 0 : items.size();
    }

    /**
     * 检查一个List是否为空
     *
     */
    public static <V> boolean isEmpty(List<V> items) {
        return items == null || items.size() == 0;
    }

    /**
     * 将一个字符list以逗号分隔连接起来
     *
     * @param list
     * @return 将list中按逗号连接起来生成的String
     */
    public static String join(List<String> list) {
        return join(list, SEPARATOR);
    }

    /**
     * 将一个字符list以指定的方式连接起来
     *
     * @param list
     * @param sep
     * @return 将list中按传入的sep连接起来生成的String
     */
    public static String join(List<String> list, char sep) {
        // A single char becomes a one-character separator, e.g. '|' joins [a, b] into "a|b".
        return join(list, new String(new char[]{sep}));
    }

    /**
     * 将一个字符list以指定的方式连接起来
     *
     * @param list
     * @param sep
     * @return 将list中按传入的sep连接起来生成的String
     */
    public static String join(List<String> list, String sep) {
        String result;
        if (isEmpty(list)) {
            result = "";
        } else {
            // A null separator falls back to a comma; an empty one joins the items directly.
            if (sep == null) {
                sep = SEPARATOR;
            }
            StringBuilder builder = new StringBuilder();
            for (int i = 0; i < list.size(); i++) {
                builder.append(list.get(i));
                // Separators go only between items: ["a","b","c"] with "-" gives "a-b-c". A null
                // element is appended as the text null.
                if (i != list.size() - 1) {// if it is not the last one, append the sep
                    builder.append(sep);
                }
            }
            result = builder.toString();
        }
        return result;
    }

    /**
     * 向一个list中添加某一项内容，当且仅当其中不包含时
     *
     * @param list
     * @param item
     * @return 添加是否成功
     */
    public static <V> boolean addIfAbsent(List<V> list, V item) {
        boolean result = false;
        // Returns false both for a null list and for an item already present by equals; otherwise
        // it returns the list's own add result.
        if (list != null && !list.contains(item)) {
            result = list.add(item);
        }
        return result;
    }

    /**
     * 向一个list中添加多项内容，当且仅当其中不包含时
     *
     * @param list
     * @param itemsToAdd
     * @return 添加是否成功的项目数量
     */
    public static <V> int addAllIfAbsent(List<V> list, List<V> itemsToAdd) {
        int itemAddedNum = 0;
        if (list != null && !isEmpty(itemsToAdd)) {
            // The count comes from the size change. Because contains sees items just added, an
            // item repeated in itemsToAdd is added once: adding [x, x] to [] returns 1.
            int originalSize = list.size();
            for (V item : itemsToAdd) {
                if (!list.contains(item)) {
                    list.add(item);
                }
            }
            int after = list.size();
            itemAddedNum = after - originalSize;
        }
        return itemAddedNum;
    }

    /**
     * 删除list内的所有重复项
     *
     * @param list
     * @return 删除的项的数目
     */
    public static <V> int removeDuplicates(List<V> list) {
        int removedCount = 0;
        if (!isEmpty(list)) {
            int originalSize = list.size();
            int size = list.size();
            for (int i = 0; i < size; i++) {
                for (int j = i + 1; j < size; j++) {
                    // Keeps the first occurrence and removes later equal ones. After a removal, j
                    // steps back so the element shifted into slot j is checked too. For [a, b, a,
                    // a], i=0 removes index 2 twice, leaving [a, b] and returning 2.
                    if (list.get(i).equals(list.get(j))) {
                        list.remove(j);
                        size = list.size();
                        j--;
                    }
                }
            }
            removedCount = originalSize - list.size();
        }
        return removedCount;
    }

    /**
     * 反转一个list
     *
     * @param list 源list
     * @return 反转后的list
     */
    public static <V> List<V> reverse(List<V> list) {
        List<V> reversed;
        // A null or empty input is returned as the same reference. Otherwise a new ArrayList is
        // built, and the source list is left unchanged.
        if (isEmpty(list)) {
            reversed = list;
        } else {
            reversed = new ArrayList<V>(list.size());
            for (int i = list.size() - 1; i >= 0; i--) {
                reversed.add(list.get(i));
            }
        }
        return reversed;
    }

    /**
     * 检查一个Array是否为空，为null或长度为0均被认为空
     *
     * @param items 要检查的array
     */
    public static <T> boolean isEmptyArray(T[] items) {
        return items == null || items.length <= 0;
    }

    /**
     * Alias of isEmptyArray with the same result.
     */
    public static <T> boolean isArrayEmpty(T[] items) {
        return isEmptyArray(items);
    }
}
