/*
 * Handles the result of a tag or alias request. On success it stores the requested tags
 * (comma-joined) or alias in the preference store and reports set_tags or set_alias to the
 * SET_SUCCESS service. On any nonzero code it reports set_alias_tags with arg2 "false". The
 * requested values are given beforehand through setTags or setAlias and are held only through weak
 * references. If they have been cleared by the time the result arrives, nothing is stored.
 */
package com.quavivik.pushsdk.receiver;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;

import cn.jpush.android.api.TagAliasCallback;

import com.quavivik.common.preference.PreferenceStore;
import com.quavivik.pushsdk.utils.AndroidUtils;

import java.lang.ref.WeakReference;
import java.util.Set;

public class JPushTagAliasCallback implements TagAliasCallback {

	private WeakReference<Set<String>> tagsRef;

	private WeakReference<String> aliasRef;
	
	private Context context;
	
	public JPushTagAliasCallback(Context context){
		this.context=context;
	}
	
	@Override
	public void gotResult(int responseCode, String alias, Set<String> tags) {
		Log.d("JPushTagAliasCallBack", "alias[" + (alias == null ? "" : alias) + "] tags" + (tags == null ? "" : tags.toString()));
		switch (responseCode) {
			case 0:
				
				// Tags take precedence, so if both tags and alias were given, only the tags are
				// stored.
				if(getTags()!=null){
					StringBuilder stringBuilder = new StringBuilder();
					int i = 0;
					for (String tag : getTags()) {
						if (i != 0) {
							stringBuilder.append(",");
						}
						stringBuilder.append(tag);
						i++;
					}
					PreferenceStore.getInstance().putString("tags", stringBuilder.toString());
				}else if(getAlias()!=null){
					PreferenceStore.getInstance().putString("alias", getAlias());
				}
				
				Bundle bundle = new Bundle();
				// The type is chosen from the alias in the result, not from the stored fields: a
				// null alias means a tag result. For example, tags a and b give arg1 "a,b" or
				// "b,a", following the set's iteration order.
				bundle.putString("type", alias == null ? "set_tags" : "set_alias");
				bundle.putString("arg1", alias == null ? joinTags(tags) : alias);
				bundle.putString("arg2", "true");
				AndroidUtils.startServiceWithBundle(context, "com.quavivik.pushsdk.server.SET_SUCCESS", bundle, false);
				break;
			default:
				Bundle bundleFinal = new Bundle();
				bundleFinal.putString("type", "set_alias_tags");
				bundleFinal.putString("arg1", alias);
				bundleFinal.putString("arg2", "false");
				AndroidUtils.startServiceWithBundle(context, "com.quavivik.pushsdk.server.SET_SUCCESS", bundleFinal, false);
				break;
		}

	}

	public void setTags(Set<String> tags) {
		this.tagsRef = new WeakReference<Set<String>>(tags);
	}

	public void setAlias(String alias) {
		this.aliasRef = new WeakReference<String>(alias);
	}

	public Set<String> getTags() {
		return tagsRef != null && tagsRef.get() != null ? tagsRef.get() : null;
	}

	public void setTagsRef(WeakReference<Set<String>> tagsRef) {
		this.tagsRef = tagsRef;
	}

	public String getAlias() {
		return (aliasRef != null && aliasRef.get() != null) ? aliasRef.get() : null;
	}

	public void setAliasRef(WeakReference<String> aliasRef) {
		this.aliasRef = aliasRef;
	}

	/**
	 * Appends a comma after every tag and then cuts the last one, so {x} gives "x" and an empty
	 * set gives "".
	 */
	private String joinTags(Set<String> tags) {
		StringBuilder stringBuilder = new StringBuilder();
		for (String tag : tags) {
			stringBuilder.append(tag);
			stringBuilder.append(",");
		}

		String joined = stringBuilder.toString();
		return joined.isEmpty() ? joined : joined.substring(0, joined.length() - 1);
	}

}
