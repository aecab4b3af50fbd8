/*
 * Stores which dictation languages are enabled, as one boolean per key from the language_key
 * string array, in the private preferences file hj_dict_language_pre. A key that has never been
 * set counts as enabled, so every language is on until it is turned off. The name and key getters
 * first switch "en" on when nothing is enabled. The name getter pairs the language and
 * language_key arrays by index.
 */
package com.hj.dictation.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.hj.dictation.R;

import java.util.ArrayList;

public class LanguagePrefs {

	/**
	 * Loaded by the first call that passes a Context and reused afterwards. Every method that
	 * reads prefs calls ensurePrefsLoaded first.
	 */
	private static SharedPreferences prefs;
	private static void ensurePrefsLoaded(Context ctx){
		if(null==prefs){
			prefs = ctx.getSharedPreferences("hj_dict_language_pre",Context.MODE_PRIVATE);
		}
	}

	public static boolean[] getLanguageEnabledFlags(Context ctx){		
		ensurePrefsLoaded(ctx);

		String[] languageKeys = ctx.getResources().getStringArray(R.array.language_key);
		boolean[] ret = new boolean[languageKeys.length];
		// Index i of the result matches index i of language_key.
		for(int i=0;i<languageKeys.length;i++){
			ret[i] = prefs.getBoolean(languageKeys[i], true);
		}
		return ret;
	}
	public static void setLanguageEnabled(Context ctx,String languageKey,boolean enable){
		ensurePrefsLoaded(ctx);
		SharedPreferences.Editor editor = prefs.edit();
		editor.putBoolean(languageKey, enable);
		// commit writes synchronously before returning.
		editor.commit();
	}
	/**
	 * 获取所有的语言数量，从资源数组language_key中得出
	 * @param ctx
	 * @return
	 */
	public static int getLanguageCount(Context ctx){
		String[] langKeys = ctx.getResources().getStringArray(R.array.language_key);
		return langKeys.length;
	}
	/**
	 * 获取当前选中的语言数量
	 * @param ctx
	 * @return
	 */
	public static int getEnabledLanguageCount(Context ctx){
		ensurePrefsLoaded(ctx);
		
		String[] languageKeys = ctx.getResources().getStringArray(R.array.language_key);
		int ret = 0;
		for(String k:languageKeys){
			if(prefs.getBoolean(k, true)){
				ret++;
			}
		}
		return ret;
	}
	/**
	 * 获取当前选中了的语言的名称，language_key和language的顺序是一致的
	 * 如果全部语言都没有选中，则自动选中英语
	 * @param ctx
	 * @return
	 */
	public static String[] getEnabledLanguageNames(Context ctx){

		ensurePrefsLoaded(ctx);
		
		// When no language is enabled, "en" is switched on so the result is not empty, but this
		// only helps if language_key contains "en".
		if(getEnabledLanguageCount(ctx)==0){
			setLanguageEnabled(ctx, "en", true);
		}
		
		ArrayList<String> langs = new ArrayList<String>();
		String[] langNames = ctx.getResources().getStringArray(R.array.language);
		String[] languageKeys = ctx.getResources().getStringArray(R.array.language_key);
		// Relies on language having at least as many entries as language_key, in the same order.
		for(int i=0;i<languageKeys.length;i++){
			String k = languageKeys[i];
			if(prefs.getBoolean(k,true)){
				langs.add(langNames[i]);
			}
		}
		return toStringArray(langs);
	}
	/**
	 * 获取开启了的语言的key
	 * @param ctx
	 * @return
	 */
	public static String[] getEnabledLanguageKeys(Context ctx){
		ensurePrefsLoaded(ctx);
		
		if(getEnabledLanguageCount(ctx)==0){
			setLanguageEnabled(ctx, "en", true);
		}
		

		ArrayList<String> langs = new ArrayList<String>();
		String[] languageKeys = ctx.getResources().getStringArray(R.array.language_key);
		for(int i=0;i<languageKeys.length;i++){
			String k = languageKeys[i];
			if(prefs.getBoolean(k,true)){
				langs.add(k);
			}
		}
		return toStringArray(langs);
	}
	private static String[] toStringArray(ArrayList<String> list){
		String[] ret = new String[list.size()];
		for(int i=0;i<list.size();i++){
			ret[i] = list.get(i);
		}
		return ret;
	}
}
