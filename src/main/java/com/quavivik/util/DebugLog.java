package com.quavivik.util;

/**
 * Log helper class which provides configurable log output. 
 */
public class DebugLog {

	/**
	 * These flags are public and can be changed at run time. print checks only DEBUG.
	 */
	public static boolean DEBUG = false;
    public static boolean TRACE = false;
    public static boolean ENABLED = true;
    
	public DebugLog() {
    }
	
	/**
	 * Prints string using System.out if DEBUG is true.  Optional 
	 * doNotPrint boolean parameter allows situational suppression.  
	 * @param logString string to print
	 * @param doNotPrint decide whether to not print
	 */
	public static void print(String logString, boolean doNotPrint) {
		// doNotPrint suppresses output even when DEBUG is on.
		if (DEBUG && !doNotPrint) {
			System.out.println("------>> " + logString);
		}
	}
	
	/**
	 * Prints string using System.out if DEBUG is true.
	 * @param logString string to print
	 */
	public static void print(String logString) {
		print(logString, false);
	}

}
