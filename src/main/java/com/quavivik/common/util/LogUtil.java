/*
 * Writes Android log lines prefixed with the caller's class, method and line number, found by
 * walking the stack trace of a fresh Throwable. A static block records the name of every method
 * declared on LogUtil, and the stack walk skips any frame belonging to this class or to one of
 * those names. The two-argument methods keep the given tag and prefix the message. The
 * one-argument methods use the caller's simple class name as the tag. Every call first checks the
 * shared static enabled flag.
 */
package com.quavivik.common.util;

import android.util.Log;

import java.lang.reflect.Method;
import java.util.ArrayList;

/**
 * android log 打印
 */
public class LogUtil {
	/**
	 * Shared switch checked before any stack walk; when false, every logging method does nothing.
	 */
	public static boolean enabled = true;
	/**
	 * Fully qualified name of this class, matched against each stack frame's class so that
	 * LogUtil's own frames are skipped.
	 */
	private static String tag = LogUtil.class.getName();
	/**
	 * 用于过虑堆栈跟踪时的方法名,方法名增加时需要 在list中增加方法名,否则方法名将出现在结果数据中.
	 */
	private static ArrayList<String> methodNames = new ArrayList<String>();

	static {
		// Records every declared method name, including the short aliases and both stack-walk
		// helpers, so none of them is reported as the caller.
		Method[] methods = LogUtil.class.getDeclaredMethods();

		int len = methods.length;
		for (int i = 0; i < len; i++) {
			methodNames.add(methods[i].getName());
		}
	}

	public static void setEnabled(boolean enable) {
		enabled = enable;
	}

	/**
	 * 使用出错的方法名，出错行，以及output进行拼接，定位输出
	 */
	public static void debug(String tag, String output) {
		if (enabled) {
			Log.d(tag, formatWithCaller(output));
		}
	}

	/**
	 * 使用出错的方法名，出错行，以及output进行拼接，定位输出
	 */
	public static void error(String tag, String output) {
		if (enabled) {
			Log.e(tag, formatWithCaller(output));
		}
	}

	/**
	 * 使用出错的方法名，出错行，以及output进行拼接，定位输出
	 */
	public static void info(String tag, String output) {
		if (enabled) {
			Log.i(tag, formatWithCaller(output));
		}

	}

	/**
	 * 使用出错的方法名，出错行，以及output进行拼接，定位输出
	 */
	public static void warn(String tag, String output) {
		if (enabled) {
			Log.w(tag, formatWithCaller(output));
		}
	}

	/**
	 * 使用出错的方法名，出错行，以及output进行拼接，定位输出
	 */
	public static void verbose(String tag, String output) {
		if (enabled) {
			Log.v(tag, formatWithCaller(output));
		}
	}

	/**
	 * 使用出错的方法名，出错行，以及output进行拼接，定位输出
	 */
	public static void debug(String output) {
		if (enabled) {
			String[] tag_output = callerTagAndMessage(output);
			// Index 0 holds the caller's simple class name as the tag, and index 1 holds
			// method():line->output.
			Log.d(tag_output[0], tag_output[1]);
		}
	}

	/**
	 * 使用出错的方法名，出错行，以及output进行拼接，定位输出
	 */
	public static void error(String output) {
		if (enabled) {
			String[] tag_output = callerTagAndMessage(output);
			Log.e(tag_output[0], tag_output[1]);
		}
	}

	/**
	 * 使用出错的方法名，出错行，以及output进行拼接，定位输出
	 */
	public static void info(String output) {
		if (enabled) {
			String[] tag_output = callerTagAndMessage(output);
			Log.i(tag_output[0], tag_output[1]);
		}
	}

	/**
	 * 只输出方法名，出错行
	 */
	public static void info() {
		if (enabled) {
			// With empty output the message ends in a bare arrow, such as onResume():30->.
			String[] tag_output = callerTagAndMessage("");
			Log.i(tag_output[0], tag_output[1]);
		}
	}

	/**
	 * 使用出错的方法名，出错行，以及output进行拼接，定位输出
	 */
	public static void warn(String output) {
		if (enabled) {
			String[] tag_output = callerTagAndMessage(output);
			Log.w(tag_output[0], tag_output[1]);
		}
	}

	/**
	 * 使用出错的方法名，出错行，以及output进行拼接，定位输出
	 */
	public static void verbose(String output) {
		if (enabled) {
			String[] tag_output = callerTagAndMessage(output);
			Log.v(tag_output[0], tag_output[1]);
		}
	}

	public static void d(String output) {
		debug(output);
	}

	public static void d(String tag, String output) {
		debug(tag, output);
	}

	public static void e(String output) {
		error(output);
	}

	public static void e(String tag, String output) {
		error(tag, output);
	}

	public static void i(String output) {
		info(output);
	}

	public static void i(String tag, String output) {
		info(tag, output);
	}

	public static void w(String output) {
		warn(output);
	}

	/**
	 * 通过栈跟踪获取调用者的信息,包括:类名,方法名,行号,以及提供输出的内容拼在一起.
	 * 
	 * @param output
	 *            输出内容
	 * @return 返回: 类名->方法名():行号->内容
	 */
	public static String formatWithCaller(String output) {
		try {
			Throwable th = new Throwable();
			StackTraceElement[] el = th.getStackTrace();
			for (StackTraceElement element : el) {
				// A frame is skipped if its class is LogUtil or if its method name matches any
				// LogUtil method. A caller in another class whose method is named info is
				// therefore skipped too, and the next frame up is reported.
				if (!tag.equals(element.getClassName())
						&& !methodNames.contains(element.getMethodName())) {
					// lastIndexOf gives -1 for an unqualified name, so substring(0) keeps it
					// whole; com.example.Foo becomes Foo.
					int len = element.getClassName().lastIndexOf(".");
					output = element.getClassName().substring(len + 1) + "->"
							+ element.getMethodName() + "():" + element.getLineNumber()
							+ "->" + output;
					return output;
				}
			}
		} catch (Exception ignored) {

		}
		return output;

	}

	/**
	 * 通过栈跟踪获取调用者的类名作为tag，以及方法名、行号与output拼接的内容
	 * 
	 * @see #formatWithCaller(String)
	 * @param output
	 * @return tag--> 0 以及output内容-->1组成的字符串数组
	 */
	public static String[] callerTagAndMessage(String output) {
		try {
			Throwable th = new Throwable();
			StackTraceElement[] el = th.getStackTrace();
			for (StackTraceElement element : el) {
				if (!tag.equals(element.getClassName())
						&& !methodNames.contains(element.getMethodName())) {
					int len = element.getClassName().lastIndexOf(".");
					String[] tag_output;
					tag_output = new String[] {
							element.getClassName().substring(len + 1),
							element.getMethodName() + "():" + element.getLineNumber()
									+ "->" + output };
					return tag_output;
				}
			}
		} catch (Exception ignored) {

		}
		// Used when no frame qualifies or the walk throws; the message is then the bare output.
		return new String[] { "universal tag", output };
	}

}
