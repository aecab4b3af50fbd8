/*
 * Turns objects into Java-serialization bytes and back, using in-memory streams. It also provides
 * null-safe equality and ordering, and copies between primitive arrays and wrapper arrays.
 * serialize and deserialize catch every exception, print it, and return null instead of throwing.
 */
package com.quavivik.common.util;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

/**
 * 对象序列化，反序列化辅助类
 */
public class ObjectUtils {

	/**
	 * 对象序列化
	 * 
	 * @param object
	 *            对象
	 * @return
	 */
	public static byte[] serialize(Object object) {
		byte[] bytes = null;
		// An object whose graph is not Serializable throws NotSerializableException here. The
		// exception is caught and null is returned.
		try {
			ByteArrayOutputStream baos = new ByteArrayOutputStream();
			ObjectOutputStream oos = new ObjectOutputStream(baos);
			oos.writeObject(object);
			bytes = baos.toByteArray();
			baos.close();
			oos.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return bytes;
	}

	/**
	 * 序列化对象转化
	 * 
	 * @param bytes
	 * @return
	 */
	public static Object deserialize(byte[] bytes) {
		Object object = null;
		try {
			// A null array throws NullPointerException, and corrupt bytes or an unknown class
			// throw on reading. In both cases null is returned.
			ByteArrayInputStream bais = new ByteArrayInputStream(bytes);
			ObjectInputStream ois = new ObjectInputStream(bais);

			object = ois.readObject();
			bais.close();
			ois.close();
		} catch (Exception e) {
			e.printStackTrace();
		}

		return object;
	}

	/**
	 * 对象比较
	 * @param a
	 * @param b
	 * @return
	 */
	public static boolean objectsEqual(Object a, Object b) {
		// The identity test covers the same reference and two nulls. Then a single null is
		// unequal, so (null, "x") gives false.
		return a == b || (a == null ? b == null : a.equals(b));
	}

	public static Long[] toLongObjects(long[] entryIds) {
		Long[] longObjEntryIds = new Long[entryIds.length];
		for (int i = 0; i < entryIds.length; i += 1)
			longObjEntryIds[i] = entryIds[i];

		return longObjEntryIds;
	}

	public static long[] toPrimitiveLongs(Long[] ids) {
		long[] result = new long[ids.length];
		// A null element fails when it is unboxed and throws NullPointerException. The same
		// applies to toPrimitiveInts.
		for (int i = 0; i < ids.length; i += 1)
			result[i] = ids[i];
		return result;
	}

	public static Integer[] toIntegerObjects(int[] entryIds) {
		Integer[] longObjEntryIds = new Integer[entryIds.length];
		for (int i = 0; i < entryIds.length; i += 1)
			longObjEntryIds[i] = entryIds[i];

		return longObjEntryIds;
	}

	public static int[] toPrimitiveInts(Integer[] ids) {
		int[] result = new int[ids.length];
		for (int i = 0; i < ids.length; i += 1)
			result[i] = ids[i];
		return result;
	}

	public static <V> int compareNullable(V obj1, V obj2) {
		// Nulls order before non-nulls. For example, (null, 5) gives -1, (5, null) gives 1, and
		// (null, null) gives 0.
		if (obj1 == null)
			return obj2 == null ? 0 : -1;
		else if (obj2 == null)
			return 1;
		else {
			// An unchecked cast: if obj1 does not implement Comparable, ClassCastException is
			// thrown at this point.
			Comparable<V> comparable = (Comparable<V>) obj1;

			return comparable.compareTo(obj2);
		}
	}
}
