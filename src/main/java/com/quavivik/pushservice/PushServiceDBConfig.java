/*
 * Column names and the table name used when reading each sibling app's push content provider.
 */
package com.quavivik.pushservice;

public class PushServiceDBConfig {
	public final static String ITEM_APPID = "appid";
	public final static String ITEM_SOURCE = "source";
	public final static String ITEM_VERSION = "version";
	public final static String ITEM_USER = "user";
	public final static String TableName = "appinfo";
}
