package com.quavivik.common.util;

import java.io.InputStream;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 
 * @Description
 * 
 * <pre>
 * 对json和JSONObject序列化的快捷方式。
 * 优先使用Gson提供的方法:
 *      1.fromJson
 *      2.toJson
 *      3.toJsonOrEmpty
 *      4.fromJsonOrNull
 * 
 * </pre>
 * 
 */
public class SerializationUtils {

	/**
	 * volatile makes the instance stored by getGson visible to other threads that read it later.
	 */
	private static volatile com.google.gson.Gson gson;

	/**
	 * When false, the opt* and toMap helpers stop printing the JSONException they catch;
	 * fromJsonOrNull, parseJsonObjectOrNull and toJsonOrEmpty print regardless.
	 */
	public static boolean logErrors = true;
	
	/** 获取单例的Gson */
	public static com.google.gson.Gson getGson() {

		// Built on first use. Two threads arriving together may each build one, but both are
		// configured by createGson, so either result serializes the same way.
		if(gson == null) {
			gson = createGson();
		}

		return gson;
	}
	
	/**
	 * 创建标准格式的Gson
	 * 
	 * <pre>
	 * Double类型对象序列化时，若数据的浮点部分为0.0转换为整数，否则不转换
	 * 如：一个json串为{"value":99.9},转成ValueObj后在toJson时为{"value":99.9}
	 * 不转换
	 * 如：一个json串为{"value":50.0},转成ValueObj后在toJson时为{"value":50}
	 * 转换
	 * </pre>
	 * 
	 * @return
	 */
	public static com.google.gson.Gson createGson() {
		// Every Gson returned by getGson carries this adapter, so changing it changes the output
		// of every toJson call in this class.
		return new com.google.gson.GsonBuilder().registerTypeAdapter(Double.class, new DoubleSerializer())
				.create();
	}

	// Gson

	/**
	 * 从Json创建对象
	 * 
	 * @param json
	 * @param classOfT  待创建对象的class
	 * @return
	 * @throws JsonSyntaxException 转型失败
	 */
	public static <T> T fromJson(String json, Class<T> classOfT)
			throws com.google.gson.JsonSyntaxException {
		// Gson returns null for null or empty json rather than throwing.
		return getGson().fromJson(json, classOfT);
	}
	
	/**
	 * 从Json创建对象，异常转null
	 * 
	 * @param json
	 * @param classOfT  待创建对象的class
	 * @return
	 */	
	public static <T> T fromJsonOrNull(String json, Class<T> classOfT){
		T object = null;
		try {
			// Any Throwable is turned into null, including errors raised while building the target
			// class, not only syntax errors.
			object = getGson().fromJson(json, classOfT);
		} catch (Throwable e) {
			e.printStackTrace();
		}
		return object;
	} 
	
	/**
	 * 已废弃
	 * 
	 * {@link #fromJsonOrNull(String, Class)}
	 */
	@Deprecated
	public static <T> T fromJsonCompat(String json, Class<T> classOfT){
		return fromJsonOrNull(json, classOfT);
	}

	/**
	 * 从Json创建对象
	 * 
	 * @param json
	 * @param typeOfT
	 * @return
	 * @throws JsonSyntaxException 转型失败
	 */
	public static <T> T fromJson(String json, Type typeOfT)
			throws com.google.gson.JsonSyntaxException {
		return getGson().fromJson(json, typeOfT);
	}
	
	/**
	 * 从Json创建对象，异常转null
	 * 
	 * @param json
	 * @param typeOfT  待创建对象的类型
	 * @return
	 */	
     public static <T> T fromJsonOrNull(String json, Type typeOfT){
		T object = null;
		try {
			// Only JsonSyntaxException is turned into null here; other exceptions from Gson
			// propagate, unlike the Class overload, which catches every Throwable.
			object = getGson().fromJson(json, typeOfT);
		} catch (com.google.gson.JsonSyntaxException e) {
		    e.printStackTrace();
		}
		return object;
	} 

	/**
	 * 已废弃
	 * 
	 * {@link #fromJsonOrNull(String, Type)}
	 */
	@Deprecated
	public static <T> T fromJsonCompat(String json, Type typeOfT){
		return fromJsonOrNull(json, typeOfT);
	}	
	
	// JSONObject

	/**
	 * 从数据流解析得到JSONObject对象，异常转null
	 * 
	 * @see #parseJsonObjectOrNull(InputStream)
	 */
	@Deprecated
	public static JSONObject parseJsonObjectCompat(InputStream stream) {
		return parseJsonObjectOrNull(stream);
	}

	/**
	 * 从数据流解析得到JSONObject对象
	 * 
	 * @param stream
	 * 
	 * @throws JSONException
	 * @return NonNull
	 */
	public static JSONObject parseJsonObject(InputStream stream)
			throws JSONException {
		// Text holding a JSON array, or empty text, makes the JSONObject constructor throw
		// JSONException.
		return new JSONObject(StringUtils.readStream(stream));
	}
	
	/**
	 * 从数据流解析得到JSONObject对象，异常转null
	 * 
	 * @param stream
	 * 
	 * @return
	 */
	public static JSONObject parseJsonObjectOrNull(InputStream stream){
		JSONObject obj = null;
		try {
			// Read failures and parse failures alike give null.
			obj = new JSONObject(StringUtils.readStream(stream));
		} catch (Throwable e) {
			e.printStackTrace();
		}
		return obj;
	}
	
	/**
	 * 将对象转换成使用Gson转换为Json String
	 * 
	 * @param obj
	 * 
	 * @throws Exception Gson Exception
	 */
	public static String toJson(Object obj) throws Exception {
		return getGson().toJson(obj);
	}
	
	@Deprecated
	public static String toJsonCompat(Object obj){
		return toJsonOrEmpty(obj);
	}

	/**
	 * 将对象转换成使用Gson转换为Json String,异常返回""
	 * 
	 * @param obj
	 * @return
	 */
	public static String toJsonOrEmpty(Object obj){
		// Starts as empty text, so any failure returns ""; a null obj is not a failure and
		// serializes to the text null.
		String json = "";
		try {
			json = getGson().toJson(obj);
		} catch (Throwable e) {
			e.printStackTrace();
		}
		return json;
	}
	
	/**
	 * 从JSONOBject中拿到long类型的数据
	 * 
	 * @see #optLong(JSONObject obj, String name, long defaultValue)
	 */
	@Deprecated
	public static Long optLong(JSONObject obj, String name, Long defaultValue) {
		Long value = defaultValue;

		// Only this long lookup checks has(name) first, so a missing key returns the default
		// without printing; the int, double and string lookups print a JSONException for it.
		if (obj != null && !StringUtils.isEmpty(name) && obj.has(name)) {
			try {
				value = obj.getLong(name);
			} catch (JSONException e) {
			    if(logErrors)
				    e.printStackTrace();
			}
		}

		return value;
	}
	
	/**
	 * 从json串中拿到long类型的数据
	 * 
	 * @see #optLong(JSONObject obj, String name, long defaultValue)
	 */
	@Deprecated
	public static Long optLong(String json, String name, Long defaultValue) {
		Long value = defaultValue;

		if (!StringUtils.isEmpty(json)) {
			try {
				// The inner call catches its own lookup errors, so this catch only sees json that
				// is not an object.
				value = optLong(new JSONObject(json), name, defaultValue);
			} catch (JSONException e) {
			    if(logErrors)
				    e.printStackTrace();
			}
		}

		return value;
	}	
	
	/**
	 * 从JSONOBject中拿到long类型的数据，基本数据类型的版本
	 * 
	 * @see #optLong(JSONObject, String, Long)
	 * 
	 * @param obj
	 * @param name
	 * @param defaultValue
	 * @return
	 * 
	 */
	@Deprecated
	public static long optLong(JSONObject obj, String name, long defaultValue) {
		// The boxed call returns either this non-null default or a parsed value, so unboxing its
		// result cannot hit null.
		return optLong(obj, name, Long.valueOf(defaultValue));
	}
	
	/**
	 * 从json串中拿到long类型的数据
	 * 
	 * @param json
	 * @param name
	 * @param defaultValue
	 * @return
	 * 
	 * @see #optLong(JSONObject, String, long)
	 */
	@Deprecated
	public static long optLong(String json, String name, long defaultValue) {
		return optLong(json, name, Long.valueOf(defaultValue));
	}

	/**
	 * 从JSONOBject中拿到int类型的数据
	 * 
	 * @see #optInt(JSONObject obj, String name, int defaultValue)
	 */
	@Deprecated
	public static Integer optInt(JSONObject obj, String name, Integer defaultValue) {
		Integer value = defaultValue;

		if (obj != null && !StringUtils.isEmpty(name)) {
			try {
				// A missing key and a non-numeric value both throw here and leave the default in
				// place.
				value = obj.getInt(name);
			} catch (JSONException e) {
			    if(logErrors)
				    e.printStackTrace();
			}
		}

		return value;
	}
	
	/**
	 * 从json串中拿到int类型的数据
	 * 
	 * @see #optInt(JSONObject obj, String name, int defaultValue)
	 */
	@Deprecated
	public static Integer optInt(String json, String name, Integer defaultValue) {
		Integer value = defaultValue;

		if (!StringUtils.isEmpty(json)) {
			try {
				value = optInt(new JSONObject(json), name, defaultValue);
			} catch (JSONException e) {
			    if(logErrors)
				    e.printStackTrace();
			}
		}

		return value;
	}	
	
	/**
	 * 从JSONOBject中拿到int类型的数据，基本数据类型的版本
	 * 
	 * @see #optInt(JSONObject, String, Integer)
	 * 
	 * @param obj
	 * @param name
	 * @param defaultValue
	 * @return
	 */
	@Deprecated
	public static int optInt(JSONObject obj, String name, int defaultValue) {
		return optInt(obj, name, Integer.valueOf(defaultValue));
	}
	
	/**
	 * 
	 * @see #optInt(JSONObject, String, int)
	 */
	@Deprecated
	public static int optInt(String json, String name, int defaultValue) {
		return optInt(json, name, Integer.valueOf(defaultValue));
	}
	

	/**
	 * 从JSONOBject中拿到double类型的数据
	 * 
	 * @see #optDouble(JSONObject obj, String name, double defaultValue)
	 */
	@Deprecated
	public static Double optDouble(JSONObject obj, String name, Double defaultValue) {
		Double value = defaultValue;

		if (obj != null && !StringUtils.isEmpty(name)) {
			try {
				value = obj.getDouble(name);
			} catch (JSONException e) {
			    if(logErrors)
				    e.printStackTrace();
			}
		}

		return value;
	}
	
	/**
	 * 从json串中拿到double类型的数据
	 * 
	 * @see #optDouble(JSONObject obj, String name, double defaultValue)
	 */
	@Deprecated
	public static Double optDouble(String json, String name, Double defaultValue) {
		Double value = defaultValue;

		if (!StringUtils.isEmpty(json)) {
			try {
				value = optDouble(new JSONObject(json), name, defaultValue);
			} catch (JSONException e) {
			    if(logErrors)
				    e.printStackTrace();
			}
		}

		return value;
	}	
	
	/**
	 * 从JSONOBject中拿到double类型的数据，基本数据类型的版本
	 * 
	 * @see #optDouble(JSONObject, String, Double)
	 * 
	 * @param obj
	 * @param name
	 * @param defaultValue
	 * @return
	 */
	@Deprecated
	public static double optDouble(JSONObject obj, String name, double defaultValue) {
		return optDouble(obj, name, Double.valueOf(defaultValue));
	}
	
	/**
	 * 从json串中拿到double类型的数据
	 * 
	 * @see #optDouble(JSONObject, String,double)
	 */
	@Deprecated
	public static double optDouble(String json, String name, double defaultValue) {
		return optDouble(json, name, Double.valueOf(defaultValue));
	}	
	

	/**
	 * 从JSONOBject中拿到String类型的数据
	 * 
	 * @see #optString(JSONObject obj, String name, String defaultValue)
	 */
	@Deprecated
	public static String optString(JSONObject obj, String name, String defaultValue) {
		String value = defaultValue;

		if (obj != null && !StringUtils.isEmpty(name)) {
			try {
				value = obj.getString(name);
			} catch (JSONException e) {
			    if(logErrors)
				    e.printStackTrace();
			}
		}

		return value;
	}
	
	/**
	 * 从json串中拿到String类型的数据
	 * 
	 * @see #optString(JSONObject obj, String name, String defaultValue)
	 */
	@Deprecated
	public static String optString(String json, String name, String defaultValue) {
		String value = defaultValue;

		if (!StringUtils.isEmpty(json)) {
			try {
				value = optString(new JSONObject(json), name, defaultValue);
			} catch (JSONException e) {
			    if(logErrors)
				    e.printStackTrace();
			}
		}

		return value;
	}

	/**
	 * 从JSONOBject中按key路径逐层拿到String类型的数据
	 * 
	 * @param obj
	 *            父节点
	 * @param root
	 *            默认值
	 * @param keyPath
	 *            路径索引key
	 * @return
	 */
	@Deprecated
	public static String optStringPath(JSONObject obj, String root,
			String... keyPath) {
		String value = root;

		if (obj == null || ListUtils.isArrayEmpty(keyPath)) {
			return value;
		}

		// Each step works on text: the object is serialized, and the value found at one key is
		// parsed again as JSON for the next key. Example: {"a":{"b":"x"}} with keys a, b gives
		// {"b":"x"}, then x.
		String partial = obj.toString();

		for (String path : keyPath) {
			// A missing key yields root, and the next key is then looked up in root parsed as
			// JSON; if root is not a JSON object it comes back unchanged.
			partial = optString(partial, path, root);
			// Reached only when root is null and a step failed.
			if (partial == null) {
				return value;
			}
		}

		return partial;
	}
	
	/**
	 * 从json串中按key路径逐层拿到String类型的数据
	 *  
	 * @param obj
	 *            父节点的json串
	 * @param root
	 *            默认值
	 * @param keyPath
	 *            路径索引key
	 * @return
	 */
	@Deprecated
	public static String optStringPath(String obj, String root,
			String... keyPath) {
		String value = root;

		// An empty keyPath returns obj itself, not root; empty obj returns root.
		if (!StringUtils.isEmpty(obj)) {
			for (String path : keyPath) {
				obj = optString(obj, path, root);
				if (obj == null) {
					return value;
				}
			}
			value = obj;
		}

		return value;
	}	

	/**
	 * 从JSONOBject中拿到String数组类型的数据
	 * 
	 * @see #optStringArray(JSONObject obj, String name, String[] defaultValue)
	 */
	@Deprecated
	public static String[] optStringArray(JSONObject obj, String name,
			String[] defaultValue) {
		String[] value = defaultValue;

		if (obj != null && !StringUtils.isEmpty(name)) {
			try {
				JSONArray children = obj.getJSONArray(name);
				if (children != null) {
					String[] items = new String[children.length()];
					for (int i = 0; i < children.length(); i++) {
						items[i] = children.getString(i);
					}
					// The array replaces the default only after every element was read, so one
					// failing element leaves the default.
					value = items;
				}
			} catch (JSONException e) {
			    if(logErrors)
				    e.printStackTrace();
			}
		}

		return value;
	}
	
	/**
	 * 从json串拿到String数组类型的数据
	 * 
	 * @see #optStringArray(JSONObject obj, String name, String[] defaultValue)
	 */
	@Deprecated
	public static String[] optStringArray(String json, String name, String[] defaultValue){
		String[] value = defaultValue;

		if (!StringUtils.isEmpty(json)) {
			try {
				value = optStringArray(new JSONObject(json), name, defaultValue);
			} catch (JSONException e) {
			    if(logErrors)
				    e.printStackTrace();
			}
		}

		return value;
	}	

	/**
	 * 从JSONOBject中拿到String列表类型的数据
	 * 
	 * @see #optStringList(JSONObject obj, String name, List<String> defaultValue)
	 */
	@Deprecated
	public static List<String> optStringList(JSONObject obj, String name,
			List<String> defaultValue) {
		List<String> value = defaultValue;

		if (obj != null && !StringUtils.isEmpty(name)) {
			try {
				JSONArray children = obj.getJSONArray(name);
				if (children != null) {
					List<String> items = new ArrayList<String>();
					for (int i = 0; i < children.length(); i++) {
						items.add(children.getString(i));
					}
					value = items;
				}
			} catch (JSONException e) {
			    if(logErrors)
				    e.printStackTrace();
			}
		}

		return value;
	}
	
	/**
	 * 从json串中拿到String列表类型的数据
	 * 
	 * @see #optStringList(JSONObject obj, String name, List<String> defaultValue)
	 */
	@Deprecated
	public static List<String> optStringList(String json, String name,
			List<String> defaultValue) {
		List<String> value = defaultValue;

		if (!StringUtils.isEmpty(json)) {
			try {
				value = optStringList(new JSONObject(json), name, defaultValue);
			} catch (JSONException e) {
			    if(logErrors)
				    e.printStackTrace();
			}
		}

		return value;
	}	

	/**
	 * 从JSONOBject中拿到JSONObject类型的数据
	 * 
	 * @see #optJsonObject(JSONObject obj, String name, JSONObject defaultValue)
	 */
	@Deprecated
	public static JSONObject optJsonObject(JSONObject obj, String name,
			JSONObject defaultValue) {
		JSONObject value = defaultValue;

		if (obj != null && !StringUtils.isEmpty(name)) {
			try {
				value = obj.getJSONObject(name);
			} catch (JSONException e) {
			    if(logErrors)
				    e.printStackTrace();
			}
		}

		return value;
	}
	
	/**
	 * 从json串中拿到JSONObject类型的数据
	 * 
	 * @see #optJsonObject(JSONObject obj, String name, JSONObject defaultValue)
	 */
	@Deprecated
	public static JSONObject optJsonObject(String json, String name,
			JSONObject defaultValue) {
		JSONObject value = defaultValue;

		if (!StringUtils.isEmpty(json)) {
			try {
				value = optJsonObject(new JSONObject(json), name, defaultValue);
			} catch (JSONException e) {
			    if(logErrors)
				    e.printStackTrace();
			}
		}

		return value;
	}	

	/**
	 * 从JSONOBject中按key路径逐层拿到JSONObject类型的数据
	 * 
	 * @param obj
	 * @param root
	 *            默认值
	 * @param keyPath
	 * @return
	 */
	@Deprecated
	public static JSONObject optJsonObjectPath(JSONObject obj,
			JSONObject root, String... keyPath) {
		JSONObject value = root;

		if (obj == null || ListUtils.isArrayEmpty(keyPath)) {
			return value;
		}

		JSONObject partial = obj;

		for (String path : keyPath) {
			// A failed step returns root, so later keys are looked up inside root; with a null
			// root the walk ends and null is returned.
			partial = optJsonObject(partial, path, root);
			if (partial == null) {
				return value;
			}
		}

		return partial;
	}
	
	/**
	 * 从json串中按key路径逐层拿到JSONObject类型的数据
	 * 
	 * @param obj
	 * @param root
	 *            默认值
	 * @param keyPath
	 * @return
	 */
	@Deprecated
	public static JSONObject optJsonObjectPath(String obj,
			JSONObject root, String... keyPath) {
		JSONObject value = root;

		if (!StringUtils.isEmpty(obj)) {
			try {
				value = optJsonObjectPath(new JSONObject(obj), root, keyPath);
			} catch (JSONException e) {
			    if(logErrors)
				    e.printStackTrace();
			}
		}

		return value;
	}	

	/**
	 * 从JSONOBject中拿到JSONArray列表类型的数据
	 * 
	 * @see #optJsonArray(JSONObject obj, String name, JSONArray defaultValue)
	 */
	@Deprecated
	public static JSONArray optJsonArray(JSONObject obj, String name,
			JSONArray defaultValue) {
		JSONArray value = defaultValue;

		if (obj != null && !StringUtils.isEmpty(name)) {
			try {
				value = obj.getJSONArray(name);
			} catch (JSONException e) {
			    if(logErrors)
				    e.printStackTrace();
			}
		}

		return value;
	}
	
	/**
	 * 从json串中拿到JSONArray列表类型的数据
	 * 
	 * @see #optJsonArray(JSONObject obj, String name, JSONArray defaultValue)
	 */
	@Deprecated
	public static JSONArray optJsonArray(String json, String name,
			JSONArray defaultValue) {
		JSONArray value = defaultValue;

		if (!StringUtils.isEmpty(json)) {
			try {
				value = optJsonArray(new JSONObject(json), name, defaultValue);
			} catch (JSONException e) {
			    if(logErrors)
				    e.printStackTrace();
			}
		}

		return value;
	}	

	/**
	 * 从JSONOBject中拿到boolean类型的数据
	 * 
	 * @see #optLong(JSONObject obj, String name, long defaultValue)
	 */
	@Deprecated
	public static boolean optBoolean(JSONObject obj, String name,
			Boolean defaultValue) {
		// defaultValue is unboxed when used, so it must not be null whenever the key can be absent
		// or not boolean.
		boolean value;

		if (obj != null && !StringUtils.isEmpty(name)) {
			try {
				value = obj.getBoolean(name);
			} catch (JSONException e) {
			    if(logErrors)
				    e.printStackTrace();
			    value = defaultValue;
			}
		} else {
			value = defaultValue;
		}

		return value;
	}
	
	/**
	 * 从json串中拿到boolean类型的数据
	 * 
	 * @see #optLong(JSONObject obj, String name, long defaultValue)
	 */
	@Deprecated
	public static boolean optBoolean(String json, String name,
			Boolean defaultValue) {
		boolean value;

		if (StringUtils.isEmpty(json)) {
			value = defaultValue;
		} else {
			try {
				value = optBoolean(new JSONObject(json), name, defaultValue);
			} catch (JSONException e) {
			    if(logErrors)
				    e.printStackTrace();
			    value = defaultValue;
			}
		}

		return value;
	}	

	/**
	 * 
	 * 传入key-value格式的json，转为map， </br> 对json的解析对数组、多维等复杂嵌套格式无能为力
	 * <p>
	 * 
	 * 
	 * @param jsonObj
	 *            需要转换的json
	 * @return
	 */
	@Deprecated
	public static Map<String, String> toMap(JSONObject jsonObj) {
		Map<String, String> map = null;

		if (jsonObj != null) {
			map = new HashMap<String, String>();
			Iterator<String> iter = jsonObj.keys();
			while (iter.hasNext()) {
				String key = iter.next();
    			// Every value goes through optString, so numbers and nested objects are stored as
    			// their string form; an empty key is skipped.
    			MapUtils.putIfKeyNotEmpty(map, key, optString(jsonObj, key, ""));
			}
		}

		return map;
	}
	
    /**
     * 
     * 传入key-value格式的json，转为map， </br> 对json的解析对数组、多维等复杂嵌套格式无能为力
     * <p>
     * 
     * 
     * @param json 需要转换的json
     * @return
     */
    @Deprecated
    public static Map<String, String> toMap(String json) {
        Map<String, String> map = null;
        
        if (!StringUtils.isEmpty(json)) {
            try {
                // Invalid json or a non-object gives null, the same as empty input; an empty
                // object gives an empty map.
                map = toMap(new JSONObject(json));
            } catch (JSONException e) {
                if(logErrors){
                    e.printStackTrace();
                }
            }
        }
        
        return map;
    }	
}
