/*
 * Logging front end over android.util.Log, switched off as a whole by the DEBUG constant. The
 * one-argument methods look for the first stack frame that is outside Logger. They use that
 * frame's simple class name as the tag and its method name and line number as a prefix to the
 * message. A static block fills methodNames with every method name Logger declares. Together with
 * className, those names decide which frames are skipped.
 */
package com.hj.dictation.util;

import android.util.Log;

import java.lang.reflect.Method;
import java.util.ArrayList;

/**
 * 日志工具，DEBUG为false时不输出任何日志
 */
public class Logger {
	/**
	 * While this is false, every logging method returns without calling Log.
	 */
	public static final boolean DEBUG = false;
	/**
	 * 本类名和本类声明的方法名，用于在堆栈中跳过Logger自身
	 */
	private static String className = Logger.class.getName();
	private static ArrayList<String> methodNames = new ArrayList<String>();
	public static void verbose(String tag,String msg){
		if(DEBUG){
			Log.v(tag, msg);
		}
	}
	public static void debug(String tag,String msg){
		if(DEBUG){
			Log.d(tag, msg);
		}
	}
	public static void info(String tag,String msg){
		if(DEBUG){
			Log.i(tag, msg);
		}
	}
	public static void warn(String tag,String msg){
		if(DEBUG){
			Log.w(tag, msg);
		}
	}
	public static void error(String tag,String msg){
		if(DEBUG){
			Log.e(tag, msg);
		}
	}
	public static void verbose(String msg){
		if(DEBUG){
			// The stack walk in getCallerInfo only runs when DEBUG is on.
			String[] callerInfo = getCallerInfo(msg);
			Log.v(callerInfo[0], callerInfo[1]);
		}
	}
	public static void debug(String msg){
		if(DEBUG){
			String[] callerInfo = getCallerInfo(msg);
			Log.d(callerInfo[0], callerInfo[1]);
		}
	}
	public static void info(String msg){
		if(DEBUG){
			String[] callerInfo = getCallerInfo(msg);
			Log.i(callerInfo[0], callerInfo[1]);
		}
		
	}
	public static void warn(String msg){
		if(DEBUG){
			String[] callerInfo = getCallerInfo(msg);
			Log.w(callerInfo[0], callerInfo[1]);
		}
		
	}
	public static void error(String msg){
		if(DEBUG){
			String[] callerInfo = getCallerInfo(msg);
			Log.e(callerInfo[0], callerInfo[1]);
		}
		
	}
	/**
	 * 在信息前加上调用者的类名、方法名和行号
	 * @param msg
	 * @return
	 */
	public static String tagWithCaller(String msg){
		try{
			Throwable throwable = new Throwable();// 获取堆棧信息
			StackTraceElement[] stackElements = throwable.getStackTrace();
			for (StackTraceElement stackElement : stackElements) {
				//不是Logger自己的方法，且非Logger自己的类
				if(!className.equals(stackElement.getClassName())&&!methodNames.contains(stackElement.getMethodName())){
					int curIndex = stackElement.getClassName().lastIndexOf(".") + 1;
					return stackElement.getClassName().substring(curIndex)+"->"+stackElement.getMethodName()+"():"+stackElement.getLineNumber()+"->"+msg;
				}
			}
			return msg;
		}catch(Exception e){
			return msg;
		}
	}
	/**
	 * 获取上次调用此处的类名和方法名生成的信息
	 * @param msg
	 * @return 字符串数组，0号下标为类名，1对应为返回信息
	 */
	public static String[] getCallerInfo(String msg){
		try{
			Throwable throwable = new Throwable();// 获取堆棧信息
			StackTraceElement[] stackElements = throwable.getStackTrace();
			for (StackTraceElement stackElement : stackElements) {
				//不是Logger自己的方法，且非Logger自己的类
				if(!className.equals(stackElement.getClassName())&&!methodNames.contains(stackElement.getMethodName())){
					int curIndex = stackElement.getClassName().lastIndexOf(".") + 1;
					return new String[]{stackElement.getClassName().substring(curIndex),stackElement.getMethodName()+"():"+stackElement.getLineNumber()+"->"+msg};
				}
			}
		}catch(Exception e){
			return new String[]{"universal tag", msg};
		}
		return new String[]{"universal tag", msg};
	}
	static{
		// Runs when the class initializes. className and methodNames already have their values by
		// then, because static initializers run in textual order.
		for(Method method : Logger.class.getDeclaredMethods()){
			methodNames.add(method.getName());
		}
	}
}
