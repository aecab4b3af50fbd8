package com.quavivik.common.util;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * Map工具类
 * 
 */
public class MapUtils {

	public static final String KEY_VALUE_SEPARATOR = ":";

	public static final String PAIR_SEPARATOR = ",";

	/**
	 * 判断传入的 map 对象是否为空
	 * 
	 * @param <K>
	 * @param <V>
	 * 
	 * @param map
	 *            待检测的 map 对象
	 * @return true 如果 map == null 或 map.size() == 0, false 如果 map != null 且
	 *         map.size() > 0
	 */
	public static <K, V> boolean isEmpty(Map<K, V> map) {
		return map == null || map.size() == 0;
	}

	/**
	 * Map不能为Null,并且键不能为空从而能put进Map
	 * 
	 * @param map
	 * @param key
	 * @param value
	 * @return 是否put进Map了
	 */
	public static boolean putIfKeyNotEmpty(Map<String, String> map, String key,
			String value) {
		if (map == null || StringUtils.isEmpty(key)) {
			return false;
		}
		map.put(key, value);
		return true;
	}

	/**
	 * Map不能为Null并且键和值都不为空才put进Map
	 * 
	 * @param map
	 * @param key
	 * @param value
	 * @return 是否put进Map了
	 */
	public static boolean putIfKeyAndValueNotEmpty(Map<String, String> map,
			String key, String value) {
		if (map == null || StringUtils.isEmpty(key) || StringUtils.isEmpty(value)) {
			return false;
		}

		map.put(key, value);

		return true;
	}

	/**
	 * 
	 * 如果key不为空，则可以put进Map中。 如果value为空，则自动设置为defaultValue.
	 * 
	 * @param map
	 * 
	 * @param key
	 * @param value
	 * @param defaultValue
	 * @return
	 */
	public static boolean putWithDefault(Map<String, String> map, String key,
			String value, String defaultValue) {
		if (map == null || StringUtils.isEmpty(key)) {
			return false;
		}

		// An empty value stores defaultValue, which may itself be null or empty.
		map.put(key, StringUtils.isEmpty(value) ? defaultValue : value);

		return true;
	}

	/**
	 * 如果key不为null并且map不为null，则可以放进去
	 * 
	 * <pre>
	 * 与之类似的方法：
	 * 
	 * {@link #putNonNullEntry(Map, Object, Object)}
	 * 
	 * 与putIfKeyNotEmpty的区别是，Key不为Null的类型时，不需要考虑为""的非法情况
	 * </pre>
	 * 
	 * @param map
	 * @param key
	 * @param value
	 * @return
	 */
	public static <K, V> boolean putNonNullKey(Map<K, V> map, K key, V value) {
		boolean success = false;
		if (map != null && key != null) {
			// The value may be null here; only the key is checked.
			map.put(key, value);
			success = true;
		}
		return success;
	}
	
	/**
	 * 如果Map不为null并且key/value都不为null，则可以放进去
	 * 
	 * <pre>
	 * {@link #putNonNullKey(Map, Object, Object)}扩展
	 * 与之类似的方法：
	 * 
	 * {@link #putIfKeyAndValueNotEmpty(Map, String, String)}
	 * 
	 * 与putIfKeyAndValueNotEmpty的区别是，Key/Value均不为Null的类型时，不需要考虑为""的非法情况
	 * 
	 * </pre>
	 * 
	 * @param map
	 * @param key
	 * @param value
	 * @return
	 */	
	public static <K, V> boolean putNonNullEntry(Map<K, V> map, K key, V value){
		boolean success = false;
		if (map != null && key != null && value != null) {
			map.put(key, value);
			success = true;
		}		
		return success;
	}

	/**
	 * 根据value找出对应的键，按map的迭代顺序返回第一个匹配的key
	 * 
	 * @param map
	 * @param value
	 * @return 可能返回Null
	 */
	public static <K, V> K findKey(Map<K, V> map, V value) {
		if (!isEmpty(map)) {
			// With several matching values the first in iteration order wins; for a HashMap that
			// order is unspecified.
			for (Map.Entry<K, V> entry : map.entrySet()) {
				if (ObjectUtils.objectsEqual(entry.getValue(), value)) {
					return entry.getKey();
				}
			}
		}
		return null;
	}

	/**
	 * 将字符串转换为Map。 keyValueSeparator与pairSeparator不能都为相同的字符串。
	 * 
	 * @param source 待转换为Map的字符串
	 * @param keyValueSeparator key、value之间的间隔
	 * @param pairSeparator 键值对之间的间隔 
	 * @param ifTrimKeyValueSeparator 是否对键和值进行trim
	 * 
	 * @return Nullable
	 */
	public static Map<String, String> parseMap(String source,
			String keyValueSeparator, String pairSeparator,
			boolean ifTrimKeyValueSeparator) {

		// Empty source returns null, not an empty map.
		Map<String, String> map = null;

		if (!StringUtils.isEmpty(source)) {
			keyValueSeparator = StringUtils.isEmpty(keyValueSeparator) ? MapUtils.KEY_VALUE_SEPARATOR
					: keyValueSeparator;
			pairSeparator = StringUtils.isEmpty(pairSeparator) ? MapUtils.PAIR_SEPARATOR
					: pairSeparator;

			map = new HashMap<String, String>();
			// split reads pairSeparator as a regular expression, so a separator such as | or .
			// must be escaped; trailing empty pieces are dropped.
			String[] strPairs = source.split(pairSeparator);

			if (strPairs != null) {
				int index;

				for (String strPair : strPairs) {
					if (!StringUtils.isEmpty(strPair)
							&& (index = strPair.indexOf(keyValueSeparator)) != -1) {
						if (ifTrimKeyValueSeparator) {
							// The value starts one character after the separator, so a longer
							// separator leaves its remaining characters in the value. Example:
							// "a:1, b : 2" trimmed gives {a=1, b=2}; an empty key is dropped and a
							// repeated key keeps its last value.
							putIfKeyNotEmpty(map, strPair.substring(0, index)
									.trim(),
									strPair.substring(index + 1).trim());
						} else {
							putIfKeyNotEmpty(map, strPair.substring(0, index),
									strPair.substring(index + 1));
						}
					}
				}
			}
		}

		return map;
	}

	/**
	 * 将字符串转换为Map。 使用默认键值间隔{@link #KEY_VALUE_SEPARATOR}以及默认间隔{@link #PAIR_SEPARATOR}.
	 * 
	 * @param source 待转换为Map的字符串
	 * @param ifTrimKeyValueSeparator 是否对键和值进行trim
	 * 
	 * @return Nullable
	 * 
	 * @see #parseMap(String, String, String, boolean)
	 */
	public static Map<String, String> parseMap(String source,
			boolean ifTrimKeyValueSeparator) {
		return parseMap(source, KEY_VALUE_SEPARATOR, PAIR_SEPARATOR,
				ifTrimKeyValueSeparator);
	}

	/**
	 * 同{@link #parseMap(String, boolean)}，但是ifTrimKeyValueSeparator=true
	 * 
	 * @see {@link #parseMap(String, boolean)}
	 * @param source
	 * @return
	 */
	public static Map<String, String> parseMap(String source) {
		return parseMap(source, KEY_VALUE_SEPARATOR, PAIR_SEPARATOR, true);
	}

	/**
	 * 将Map转换为Json String
	 * 
	 * @param map 待转换的Map
	 * 
	 * @return Nullable
	 */
	public static String toJsonString(Map<String, String> map) {

		// A null or empty map returns null, not {}.
		if (map == null || map.size() == 0) {
			return null;
		} else {
			StringBuilder sb = new StringBuilder();
			sb.append("{");

			for (Iterator<Map.Entry<String, String>> it = map.entrySet().iterator(); it.hasNext();) {
				Map.Entry<String, String> nextEntry = it.next();
				// Keys and values go between quotes as they are, so they must contain no quote or
				// backslash for the result to stay valid JSON; a null value is written as "null".
				sb.append("\"").append(nextEntry.getKey()).append("\":\"")
						.append(nextEntry.getValue()).append("\"");

				if (it.hasNext()) {
					sb.append(",");
				}
			}

			sb.append("}");
			
			return sb.toString();
		}
	}
}
