/*
 * Rebuilds the local topic table from a JSON array: it clears all topics, then inserts each
 * top-level topic followed by its children. Each child is stored with the database row id returned
 * for its parent and with the parent's language.
 */
package com.hj.dictation.io.model;

import android.content.Context;

import com.hj.dictation.database.DbManager;
import com.hj.dictation.util.Logger;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class TopicCateModel {
	public static void parseTopicCatesList(Context context,String jsonStr) {
		ArrayList<DictationDetail> result = new ArrayList<DictationDetail>();
		try {
			DbManager dm = new DbManager(context);
			JSONArray resultsJson = new JSONArray(jsonStr);
			int count = resultsJson.length();
			// Cleared only after the text has parsed as an array; a JSONException on a later
			// element stops the loop and keeps the rows inserted so far.
			dm.clearTopics();
			for (int i = 0; i < count; i++) {
				JSONObject cateJson = resultsJson.getJSONObject(i);
				int id = cateJson.getInt("ID");
				String topicName = cateJson.getString("Name");
				String lang = "";
				// Lang is optional and defaults to an empty string; children take their parent's
				// value.
				if(cateJson.has("Lang")) {
					lang = cateJson.getString("Lang");
				}
				// A parentId of 0 marks a top-level topic; the returned row id becomes the
				// children's parentId.
				long parentId = initAndInertTopic(dm,id,topicName,lang,0l);
				//还有子主题
				if(cateJson.has("Children")) {
					JSONArray childArray = cateJson.getJSONArray("Children");
					for(int j=0;j<childArray.length();j++) {
						JSONObject cJson = childArray.getJSONObject(j);
						int cid = cJson.getInt("ID");
						String cTopicName = cJson.getString("Name");
						initAndInertTopic(dm,cid,cTopicName,lang,parentId);
					}
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
			Logger.debug(e.toString());
		}
	}
	
	private static long initAndInertTopic(DbManager dm,int id,String topicName,String lang,long parentId){
		long rowId;
		try {
			TopicCate topic = new TopicCate();
			// Numeric ids and the parent id are stored as text.
			topic.TOPICID = "" + id;
			topic.TOPICNAME = topicName;
			topic.LANG = lang;
			topic.PARENTID = "" + parentId;
			// Example: parentId 0 gives ISTOPLEVEL "1", and parentId 7 gives "0".
			topic.ISTOPLEVEL = ""+(parentId>0?0:1);	// 有父主题id即不是父主题
			rowId = dm.insertTopic(topic);
		} catch (Exception e) {
			e.printStackTrace();
			rowId = -1l;
		}
		return rowId;
	}
}
