package com.quavivik.common.util;

import android.content.Context;
import android.util.Log;

import java.lang.reflect.Field;

public class ResourceUtils {

	 public static int getResourceId(Context kContext,String type, String name) {
		 int id = 0;
		 try {
			 // Builds the generated R inner class name from the context package. For example,
			 // "com.example.app" with type "string" gives "com.example.app.R$string". A missing
			 // class or field is logged, and the method returns 0.
			 Class kClass = Class.forName(kContext.getPackageName() + ".R$" + type);
			 Field mField = kClass.getField(name);
			 // The fields read are static, so the argument passed to get is ignored. The int value
			 // is turned into a string and parsed back.
			  id = Integer.parseInt(mField.get(mField.getName()).toString());
		 }
		 catch (Exception e) {
			 Log.e("getIdByReflection error", e.getMessage());
		 }
		 
		 return id;
	 }
	
	 public static int getIdResource(Context kContext,String name) {
		 return getResourceId(kContext,"id", name);
	 }
	 
     public static int getLayoutId(Context kContext,String name) {
		 return getResourceId(kContext,"layout", name);
	 }
	 
     public static int getStringId(Context kContext,String name) {
    	 return getResourceId(kContext,"string", name);	
	 }
     
     public static int getStyleId(Context kContext,String name) {     	 
    	 // Dots become underscores to match the R field name, so "Theme.App" looks up "Theme_App".
    	 return getResourceId(kContext,"style", name.replaceAll("\\.", "_"));	
     }
     
     public static int[] getStyleableArray(Context kContext,String name) {
    	 int[] id = null;
		 try {
			 Class kClass = Class.forName(kContext.getPackageName() + ".R$styleable");
			 Field mField = kClass.getField(name);
			 // Returns null rather than an empty array when the styleable is not found.
			 id = (int[])mField.get(mField.getName());
		 }
		 catch (Exception e) {
			 Log.e("getIdByReflection error", e.getMessage());
		 }
		 
		 return id;
     }
     
     public static int getStyleableId(Context kContext,String name,String attrName) {     	 
    	 // Reads the attribute index inside a styleable array. For example, name "MyView" and
    	 // attrName "color" read the field "MyView_color".
    	 return getResourceId(kContext,"styleable", name+"_"+attrName);	
     }
     
     public static int getDrawableId(Context kContext,String name) {
    	 return getResourceId(kContext,"drawable", name);	
     }
     
     public static int getDimenId(Context kContext,String name) {
    	 return getResourceId(kContext,"dimen", name);	
     }
     
     public static int getAttrId(Context kContext,String name) {
    	 return getResourceId(kContext,"attr", name);	
     }
     
}
