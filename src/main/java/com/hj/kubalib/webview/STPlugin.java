/*
 * Receives calls from page JavaScript through Cordova and turns each known action into a broadcast
 * intent sent from the hosting activity. execute dispatches on the action name. The two reply
 * actions flatten the JSON argument array into plain strings before putting them into extras,
 * while the delete action sends an intent with no extras.
 */
package com.hj.kubalib.webview;

import com.hj.dictation.util.Logger;

import android.content.Intent;


import org.apache.cordova.CallbackContext;
import org.apache.cordova.CordovaPlugin;
import org.json.JSONArray;
import org.json.JSONException;

public class STPlugin extends CordovaPlugin {
	private static final String TAG = "STPlugin";

	public static final String ACTION_GRADE_REPLY = "STPostReply";

	public static final String ACTION_DELETE_POST = "STDeletePost";// 如果删除了某个帖子，则action="STDeletePost"

	public static final String ACTION_TOPIC_REPLY = "STReplyTopic";// 添加了一个评论，则action="STReplyTopic"

	@Override
	public boolean execute(String action, JSONArray args,
			CallbackContext callbackContext) throws JSONException {
		Logger.debug(TAG, "action =  " + action);
		if (ACTION_DELETE_POST.equals(action)) {
			sendDeletePostBroadcast();
		} else if (ACTION_GRADE_REPLY.equals(action)) {
			sendGradeReplyBroadcast(args.toString());
		} else if (ACTION_TOPIC_REPLY.equals(action)) {
			sendTopicReplyBroadcast(args.toString());
		}
		// Returns true for any action, unknown ones included, and never uses the callback context.
		return true;
	}

	private void sendGradeReplyBroadcast(String json) {
		json = json.replace("[", "");
		json = json.replace("]", "");
		// Expects at least four comma-separated values, or indexing throws; for args
		// ["7","12","3","true"] the string becomes "7","12","3","true", and each piece has its
		// quotes stripped below.
		String array[] = json.split(",");
		String boardId = array[0];
		String topicId = array[1];
		String gradeId = array[2];
		String isViewRes = array[3];
		Intent intent = new Intent();
		intent.putExtra("key_reply_topicid",
				boardId.replace("\"", ""));
		intent.putExtra("action_grade_postid",
				topicId.replace("\"", ""));
		intent.putExtra("action_grade_parentid",
				gradeId.replace("\"", ""));
		intent.putExtra("action_grade_username",
				isViewRes.replace("\"", ""));
		intent.setAction("action_grade_reply");
		cordova.getActivity().sendBroadcast(intent);
	}

	private void sendDeletePostBroadcast() {
		Intent intent = new Intent();
		intent.setAction("action_delete");
		cordova.getActivity().sendBroadcast(intent);
	}

	private void sendTopicReplyBroadcast(String json) {
		json = json.replace("[", "");
		json = json.replace("]", "");
		// The whole bracket-stripped string becomes the board id, so ["5"] yields 5 after quote
		// removal.
		String boardId = json;
		Intent intent = new Intent();
		intent.putExtra("boardID",
				boardId.replace("\"", ""));
		intent.setAction("action_inner_reply");
		cordova.getActivity().sendBroadcast(intent);
	}

}
