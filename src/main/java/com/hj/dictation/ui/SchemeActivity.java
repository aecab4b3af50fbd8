/*
 * Routes a deep link by its first path segment to the dictation detail, program detail, post
 * detail or board post-list screens, passing the second segment as the id extra. post_cover opens
 * the main screen with a to_cover extra, and unknown names open the main screen. A link with no
 * path segments opens the main screen only when its scheme equals SCHEME. A path with no second
 * segment makes get(1) throw, and the handler reports the message and closes.
 */
package com.hj.dictation.ui;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import com.hj.dictation.ui.phone.DictationDetailActivity;
import com.hj.dictation.ui.phone.ProgramDetailActivity;
import com.hj.kubalib.BBSLanguageFragmentNewActivity;
import com.hj.kubalib.BBSLanguageReplyFragmentActivity;
import com.quavivik.bisdk.legacy.LegacyBI;

import java.util.List;

public class SchemeActivity extends Activity{
	public static final String TAG = "SchemeActivity";
	
	/**
	 * Only this scheme opens the main screen for a link without path segments.
	 */
	public static final String SCHEME = "quavivik_dictation";
	public static final String PACKAGE_NAME = "com.hj.dictation";
	public static final String SCHEME_URI_PREFIX = "sampletalk://com.hj.dictation";
	
	/** 获取听写详情列表 URI 的 模块 */
	public static final String DICTATION_DETAIL_PATH = "dictation_detail";
	/** 获取节目详情列表 URI 的 模块 */
	public static final String PROGRAM_DETAIL_PATH = "program_detail";
	/** 获取帖子详情页面 URI 的 模块 */
	public static final String POST_DETAIL_PATH = "post_detail";
	/** 获取帖子封面 URI 的 模块 */
	public static final String POST_COVER_PATH = "post_cover";
	/** 获取模块帖子列表 URI 的 模块 */
	public static final String POSTS_LIST_PATH = "posts_list";
	
	/** ID */
	public static final String EXTRA_ID = "ID";
	/**
	 * Extra keys read by the target screens: reply topic id for post detail, board id for the post
	 * list, and the cover flag for the main screen.
	 */
	public static final String EXTRA_REPLY_TOPIC_ID = "key_reply_topicid";
	public static final String EXTRA_BOARD_ID = "board_id";
	public static final String EXTRA_TO_COVER = "to_cover";
	/**
	 * Records the click first, then starts at most one screen; every path ends by finishing this
	 * activity.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Intent intent = getIntent();
		if (intent == null || intent.getData() == null) {
			finish();
			return ;
		}
		try {
			Uri uri = intent.getData();
			String scheme = uri.getScheme();
			
			LegacyBI.logKeyValue(getClass().getName(), "scheme_click");
			LegacyBI.setAppId(this, "{\"scheme_click\":"+uri.getScheme()+"}");
			
			List<String> paths = uri.getPathSegments();
			if (paths == null || paths.size() == 0) {
				// scheme://或者 scheme:///的情况
				if (SCHEME.equals(scheme)) {
					startMainActivity();
				}
				finish();
				return ;
			}
			// The first segment chooses the destination; for example, "…/dictation_detail/123"
			// gives paths ["dictation_detail","123"].
			String targetActivityString = paths.get(0);
			if (DICTATION_DETAIL_PATH.equals(targetActivityString)) {
				// The id is passed on as a String, here "123".
				String id = paths.get(1);
				Intent dictationDetaiIntent = new Intent(this,DictationDetailActivity.class);
				dictationDetaiIntent.putExtra(EXTRA_ID, id);
				startActivity(dictationDetaiIntent);
			} else if (PROGRAM_DETAIL_PATH.equals(targetActivityString)) {
				String id = paths.get(1);
				Intent programDetaiIntent = new Intent(this,ProgramDetailActivity.class);
				programDetaiIntent.putExtra(EXTRA_ID, id);
				startActivity(programDetaiIntent);
			} else if (POST_DETAIL_PATH.equals(targetActivityString)) {
				String id = paths.get(1);
				Intent postDetailIntent = new Intent(this,BBSLanguageReplyFragmentActivity.class);
				postDetailIntent.putExtra(EXTRA_REPLY_TOPIC_ID, id);
				startActivity(postDetailIntent);
			} else if (POST_COVER_PATH.equals(targetActivityString)) {
				Intent postIntent = new Intent(this,MainActivity.class);
				// Only the presence of to_cover matters here; its value is its own key.
				postIntent.putExtra(EXTRA_TO_COVER, EXTRA_TO_COVER);
				startActivity(postIntent);
			} else if (POSTS_LIST_PATH.equals(targetActivityString)) {
				String boardId = paths.get(1);
				Intent infoIntent = new Intent(this,BBSLanguageFragmentNewActivity.class);
				infoIntent.putExtra(EXTRA_BOARD_ID, boardId);
				startActivity(infoIntent);
			} else {
				startMainActivity();
			}
		} catch (Exception ex){
			ex.printStackTrace();
			LegacyBI.setAppId(this, "{\"scheme_click\":"+ex.getMessage()+"}");
			finish();
			return ;
		}
		finish();
	}
	/**
	 * Used both for links without path segments and for unknown path names.
	 */
	private void startMainActivity() {
		Intent intent = new Intent(SchemeActivity.this,MainActivity.class);
		startActivity(intent);
	}
}
