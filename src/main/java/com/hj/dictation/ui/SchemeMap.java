/*
 * Static registry from string tags to Activity classes, shared by the whole process.
 */
package com.hj.dictation.ui;

import java.util.HashMap;

public class SchemeMap {
	
	 public static final String PATH_WEB = "web";
     public static final String PATH_MAIN_ACTIVITY = "main_activity";
    
     /**
      * Only the main-activity tag is filled in here; PATH_WEB has no entry until putScheme adds
      * one.
      */
     private static final HashMap<String, Class<?>> sSchemeMaps = new HashMap<String, Class<?>>();
    
     static {
         sSchemeMaps.put(PATH_MAIN_ACTIVITY, MainActivity.class);
     }
    
     /**
      * Returns null for any tag without an entry.
      */
     public static Class<?> getScheme(String tag) {
         return sSchemeMaps.get(tag);
     }
     
     public static void putScheme(String schemeTag, Class<?> schemeClass){
    	 sSchemeMaps.put(schemeTag, schemeClass);
     }
 
}
