/*
 * Loads the asset font once into a static cache; after a failed load it returns null and retries
 * on the next call.
 */
package com.quavivik.hsutils;

import android.content.Context;
import android.graphics.Typeface;

public class TypefaceUtils {
	private static Typeface typeface = null;

	public static Typeface getArialTypeface(Context context){
		if(typeface == null){
			try{
				typeface = Typeface.createFromAsset(context.getAssets(), "fonts/arial.ttf");
			}catch(Exception err){
				err.printStackTrace();
			}
		}
		return typeface;
	}
}
