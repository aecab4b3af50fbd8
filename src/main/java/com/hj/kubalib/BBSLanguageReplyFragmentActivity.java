/*
 * Shows a forum topic page in a web view with a custom input bar docked below it, and posts the
 * user's reply to that topic. When a reply is sent, a chosen picture and a recorded voice clip are
 * uploaded first on background tasks. Each finished upload calls postReplyExcute, which waits
 * until no upload is pending and then starts the reply request. Broadcasts can switch the topic
 * ID, close the screen, or start a text-only second-level reply aimed at one user's post, which
 * goes through GradeReplyTask instead. After a successful post the input is reset and the page
 * reloads.
 */
package com.hj.kubalib;

import com.hj.dictation.util.Logger;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnTouchListener;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.hj.kubalib.data.model.CustomInputModel;
import com.hj.kubalib.util.BBSUtil;
import com.hj.kubalib.util.CommonParser;
import com.hj.kubalib.view.CustomInputView;
import com.hj.kubalib.webview.BaseCodovaActivity;
import com.quavivik.account.AccountManager;
import com.quavivik.account.app.LoginActivity;
import com.quavivik.common.util.NetworkUtils;
import com.quavivik.gesture.SwipeTouchListener;
import com.quavivik.util.ActivityTransition;
import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.List;

/**
 * 对话题发表回复
 */
public class BBSLanguageReplyFragmentActivity extends BaseCodovaActivity
		implements CustomInputView.CustomInputViewListener {
	/**
	 * Text-only replies and second-level replies shorter than this many characters are rejected
	 * with a toast. When a picture or voice path was uploaded, postReplyExcute skips this check.
	 */
	private static final int MIN_INPUT_LENGTH = 3;
	private static final String TAG = "BBSLanguageReplyFragmentActivity";
	CustomInputView mInputView;
	private CustomInputModel mInputModel;
	/**
	 * ReplyTask parses this with Long.parseLong, so it must hold digits whenever a top-level reply
	 * is sent. Broadcasts in BottomToolBroadcastReceiver replace it.
	 */
	private String mTopicID;// 回复接口用的都是这个 mTopicID
	Context mContext;
	boolean isInputState = false;
	/**
	 * Set by the action_grade_reply broadcast, it sends onInputDone to postGradeReply instead of
	 * postReply. resetInput clears it after a successful post.
	 */
	boolean isGradeReply = false;

	private String mPostID;
	private String mParentID;

	/**
	 * The upload tasks fill these on a background thread. postReplyExcute reads them on the UI
	 * thread and resetInput clears them.
	 */
	private String mServerPicPath;

	private String mServerVoicePath;
	private String mStrUserName;
	/**
	 * These flags are set in onPreExecute and cleared in onPostExecute of the upload tasks.
	 * postReplyExcute acts only when both are false.
	 */
	private boolean uploadingAudio = false;
	private boolean uploadingImage = false;
	/**
	 * This flag is cleared at the start of each postReply. If either upload fails it is set, and
	 * postReplyExcute then shows an error and sends nothing.
	 */
	private boolean uploadingError = false;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mContext = this;
		setTitleText(getString(R.string.cover_bbs_title_eng_bbs));
		initData();
	}

	@Override
	protected void initView() {
		super.initView();
		LinearLayout mExtendLayout = (LinearLayout) findViewById(R.id.base_codava_extend_container);
		RelativeLayout.LayoutParams lpCard = (RelativeLayout.LayoutParams) mWebView
				.getLayoutParams();
		lpCard.addRule(RelativeLayout.ABOVE, R.id.base_codava_extend_container);
		mWebView.setLayoutParams(lpCard);
		mInputView = new CustomInputView(this);
		mExtendLayout.addView(mInputView);
		mInputView.setListener(this);
		mInputView.setInputHint(getString(R.string.default_reply_hint));
		mInputView.registerActivity(this);
		// A touch on the page pauses input and hides the keyboard. Returning false still lets the
		// web view scroll and follow links.
		mWebView.setOnTouchListener(new OnTouchListener() {

			@Override
			public boolean onTouch(View view, MotionEvent event) {
				if (event.getAction() == MotionEvent.ACTION_DOWN) {
					mInputView.pauseInput();
					/**
					 * 点空白区域，隐藏输入框
					 */
					mInputView.hideIMEMethod();
				}

				return false;
			}
		});
	}

	/**
	 * With a topic ID extra, the page address is the detail address plus that ID. Otherwise the
	 * address comes whole from the other extra. Either way it is wrapped by getWebAddress.
	 */
	private void initData() {
		Intent intent = getIntent();
		mTopicID = intent.getStringExtra("key_reply_topicid");
		if (mTopicID != null) {
			mWebAddress = getWebAddress(BBSUtil.LEAGUE_DETAIL_ADDRESS
					+ mTopicID);
		} else {
			mWebAddress = getWebAddress(intent
					.getStringExtra("key_pos_reply_address"));
		}

		IntentFilter filter = new IntentFilter();
		filter.addAction("action_inner_reply");
		filter.addAction("action_reply_ok");
		filter.addAction("action_delete");
		filter.addAction("action_grade_reply");

		mReceiver = new BottomToolBroadcastReceiver();
		// Only senders that hold the forum permission can reach this receiver. onDestroy
		// unregisters it.
		registerReceiver(mReceiver, filter, BBSUtil.BBS_SELF_PERMISSION, null);

		loadWebContent(false);

	}

	/**
	 * When logged in, the result is BUILD_ADDRESS + encoded token + "&url=" + the address. For
	 * example, token "a b" becomes "...a+b&url=<address>". When logged out, the address is
	 * returned unchanged.
	 */
	private String getWebAddress(String addresses) {
		String topicAddress = "";
		if (AccountManager.instance().isLogin()) {
			StringBuilder sb = new StringBuilder();
			sb.append(BBSUtil.LEAGUE_BUILD_ADDRESS).append(getToken())
					.append("&url=");
			topicAddress = sb.append(addresses).toString();
		} else {
			topicAddress = addresses;
		}
		return topicAddress;
	}

	private BottomToolBroadcastReceiver mReceiver;

	/**
	 * params[0] is the uploaded picture path and params[1] the voice path. Either may be null when
	 * that media was not sent.
	 */
	class ReplyTask extends AsyncTask<String, String, String> {

		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			BBSUtil.dismissmProgressDialog();
			boolean isReplySuccess = false;
			if (!TextUtils.isEmpty(result)) {
				if (result.contains("timeout")) {
					Toast.makeText(mContext, R.string.bbs_net_work_time_out,
							Toast.LENGTH_SHORT).show();
					BBSUtil.dismissmProgressDialog();
				} else {
					Hashtable replyModel = CommonParser.parseContent(result);
					String status = replyModel.get("status").toString().trim();

					if (!TextUtils.isEmpty(status)
							&& TextUtils.equals(status, "100")) {
						isReplySuccess = true;
						handleReplySuccess();
					} else {
						String message = replyModel.get("msg").toString();
						if (TextUtils.isEmpty(message)) {
							message = mContext
									.getString(R.string.bbs_progress_reply_error);
							Toast.makeText(mContext, message,
									Toast.LENGTH_SHORT).show();
						} else {
							Toast.makeText(mContext, message,
									Toast.LENGTH_SHORT).show();
						}
					}
					if (isReplySuccess) {
						MobclickAgent.onEvent(mContext, "BBSReplySuccess");
					} else {
						MobclickAgent.onEvent(mContext, "BBSReplyFail");
					}
				}
			}
		}

		@Override
		protected String doInBackground(String... params) {
			// A null text is sent as "", which allows media-only replies.
			String text = mInputModel.getInputText() != null ? mInputModel
					.getInputText() : "";
			HashMap<String, Object> requestParams = BBSUtil.generateReplyBBSParams(
					mContext, Long.parseLong(mTopicID), text, params[0],
					params[1], mInputModel.getRecordVoiceDuration(), getToken());
			String jsonParams = BBSUtil.generateClassJSonParams(requestParams);

			String replyResult = BBSUtil.postContentBody(
					BBSUtil.LEAGUE_ADDPOST_ADDRESS, jsonParams);
			Logger.debug(TAG, "GradeReplyTask replyResult data = "
					+ replyResult);
			return replyResult;
		}
	}

	/**
	 * 上传图片到服务器
	 */
	private class ImageUploadSync extends AsyncTask<String, Integer, Boolean> {

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			uploadingImage = true;
		}

		@Override
		protected Boolean doInBackground(String... params) {
			boolean res = false;
			String pathUrl = params[0];
			File file = new File(pathUrl); // 找到原始大图地址
			if (file != null && file.exists()) {
				Bitmap bitmap = BBSUtil.decodeSampledBitmapFromResource(
						pathUrl, 1024, 1024);
				if (bitmap == null) {
					res = false;
					Logger.error(TAG, mContext.getResources().getString(
							R.string.image_selected_error));

				} else {
					byte[] picBuffer = BBSUtil.Bitmap2Bytes(bitmap);
					bitmap.recycle();
					if (picBuffer.length > 2097152) {
						res = false;
						Logger.error(TAG, mContext.getResources().getString(
								R.string.bbs_post_pic_too_big));
					} else {
						mServerPicPath = uploadMedia(pathUrl, ".jpg",
								picBuffer);
						res = !TextUtils.isEmpty(mServerPicPath);
					}
				}
			} else {
				res = false;
				Logger.error(TAG, mContext.getResources().getString(
						R.string.bbs_bottom_no_pic));
			}
			return res;
		}

		@Override
		protected void onPostExecute(Boolean result) {
			super.onPostExecute(result);
			// uploadingImage is cleared either way. Only uploadingError and the error toast
			// report the failure.
			uploadingImage = false;
			if (result) {
				// If an audio upload is still running, this call does nothing. The audio task's
				// own onPostExecute will then send the reply.
				postReplyExcute();
			} else {
				uploadingError = true;
				Toast.makeText(mContext, R.string.bbs_net_work_time_out,
						Toast.LENGTH_SHORT).show();
				BBSUtil.dismissmProgressDialog();
			}
		}

	}

	/**
	 * 上传音频到服务器
	 */
	private class AudioUploadSync extends AsyncTask<String, Integer, Boolean> {
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			uploadingAudio = true;
		}

		@Override
		protected Boolean doInBackground(String... params) {
			boolean result = false;
			String pathUrl = params[0];
			File file = new File(pathUrl);
			if (file != null && file.exists()) {
				Logger.debug(TAG, "audioFilePath" + pathUrl);
				// No byte buffer is passed here. uploadMedia reads the recording from the path
				// itself.
				mServerVoicePath = uploadMedia(pathUrl, ".amr", null);
				result = !TextUtils.isEmpty(mServerVoicePath);
			} else {
				result = false;
				Logger.error(TAG, mContext.getResources().getString(
						R.string.bbs_bottom_no_audio));
			}
			return result;
		}

		@Override
		protected void onPostExecute(Boolean result) {
			super.onPostExecute(result);
			uploadingAudio = false;
			if (result) {
				postReplyExcute();
			} else {
				uploadingError = true;
				Toast.makeText(mContext, R.string.bbs_net_work_time_out,
						Toast.LENGTH_SHORT).show();
				BBSUtil.dismissmProgressDialog();
			}
		}

	}

	/**
	 * 上传多媒体到服务器
	 * 
	 * @param path
	 *            地址
	 * @param mediaType
	 *            文件类型（.jpg 或 .amr）
	 * @param pic
	 *            图片流
	 * @return 服务器返回的地址，失败时为 null
	 */
	private String uploadMedia(String path, String mediaType, byte[] pic) {
		String serverPath = null;
		if (!TextUtils.isEmpty(path)) {
			long userId = getAccountUserId();
			String token = getToken();
			String postPicResult = null;
			if (TextUtils.equals(mediaType, ".jpg")
					&& pic != null) {
				byte[] body = BBSUtil.generatePicByte(userId, pic, mediaType,
						token);
				postPicResult = BBSUtil.postContentBody(
						BBSUtil.LEAGUE_UPLOAD_IMG_ADDRESS, body);
			} else if (TextUtils
					.equals(mediaType, ".amr")) {
				byte[] record = BBSUtil.readFromSD(path);
				byte[] body = BBSUtil.generateRecordByte(userId, record,
						mediaType, token);
				postPicResult = BBSUtil.postContentBody(
						BBSUtil.LEAGUE_UPLOAD_AUDIO_ADDRESS, body);
			}
			Logger.debug(TAG, "test--" + postPicResult);
			if (!TextUtils.isEmpty(postPicResult)
					&& !postPicResult.contains("timeout")) {
				Hashtable uploadResult = CommonParser.parseContent(postPicResult);
				if (uploadResult != null
						&& TextUtils.equals(uploadResult.get("status").toString(),
								"100")) {
					serverPath = uploadResult.get("data").toString();
				} else {
					Logger.error(TAG, "uploadMedia error = "
							+ (uploadResult != null ? uploadResult.get("msg") : null));
				}
			}
		}
		return serverPath;
	}

	/**
	 * This is called once directly by postReply and once by each upload task when it finishes. It
	 * acts only after every started upload is done. For example, with both a picture and voice,
	 * the direct call sees both flags true and returns. The image finishing sees audio still true
	 * and returns. The audio finishing starts ReplyTask. The flags are already set on the direct
	 * call because execute runs onPreExecute synchronously.
	 */
	private void postReplyExcute() {
		if (uploadingError) {
			Toast.makeText(mContext, R.string.bbs_progress_reply_error,
					Toast.LENGTH_SHORT).show();
		} else if (!uploadingAudio && !uploadingImage) {
			if (!NetworkUtils.isNetworkConnected(mContext)) {
				Toast.makeText(mContext, R.string.network_error,
						Toast.LENGTH_SHORT).show();
				BBSUtil.dismissmProgressDialog();
			} else {
				// Nothing was given to send: no uploaded media and no text.
				if (TextUtils.isEmpty(mServerPicPath)
						&& TextUtils.isEmpty(mServerVoicePath)
						&& (mInputModel == null || TextUtils
								.isEmpty(mInputModel.getInputText()))) {
					BBSUtil.dismissmProgressDialog();
					Toast.makeText(mContext, R.string.input_null,
							Toast.LENGTH_SHORT).show();
				} else {
					// With text only, at least MIN_INPUT_LENGTH characters are needed. For
					// example, "ok" (2) is rejected and "yes" (3) is posted. Any uploaded media
					// skips this check.
					if (TextUtils.isEmpty(mServerPicPath)
							&& TextUtils.isEmpty(mServerVoicePath)) {
						if (mInputModel == null
								|| mInputModel.getInputText().length() < MIN_INPUT_LENGTH) {
							BBSUtil.dismissmProgressDialog();
							Toast.makeText(mContext, R.string.bbs_reply_content_count,
									Toast.LENGTH_SHORT).show();
						} else {
							new ReplyTask().execute(mServerPicPath,
									mServerVoicePath);
						}
					} else {
						new ReplyTask().execute(mServerPicPath,
								mServerVoicePath);
					}
				}
			}
		}
	}

	private long getAccountUserId() {
		return AccountManager.instance().getUserId();
	}

	/**
	 * action_inner_reply takes the topic ID from the "boardID" extra. action_delete closes the
	 * screen with result code 100. action_grade_reply stores the target post, parent and user
	 * name, then opens a text-only input.
	 */
	private class BottomToolBroadcastReceiver extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
			if (TextUtils.equals(action,
					"action_inner_reply")) {
				mTopicID = intent
						.getStringExtra("boardID");
			} else if (TextUtils.equals(action, "action_reply_ok")) {
				mTopicID = intent.getStringExtra("key_reply_topicid");
			} else if (TextUtils.equals(action, "action_delete")) {
				BBSLanguageReplyFragmentActivity.this.setResult(100);
				BBSLanguageReplyFragmentActivity.this.finish();
			} else if (TextUtils.equals(action, "action_grade_reply")) {
				BBSLanguageReplyFragmentActivity.this.isGradeReply = true;
				mTopicID = intent.getStringExtra("key_reply_topicid");
				mPostID = intent.getStringExtra("action_grade_postid");
				mParentID = intent
						.getStringExtra("action_grade_parentid");
				mStrUserName = intent
						.getStringExtra("action_grade_username");
				startGradeReplyInput();
			}
		}
	}

	/**
	 * A right swipe hides the keyboard and leaves the screen. A left swipe does nothing. Each
	 * event is first passed to BBSUtil.setGestureDetector.
	 */
	private SwipeTouchListener onSwipeTouchListener = new SwipeTouchListener() {
		@Override
		public void onSwipeLeft() {
		}

		@Override
		public void onSwipeRight() {
			mInputView.hideIMEMethod();
			backActivity();

		}

		@Override
		public boolean onTouch(MotionEvent motionEvent) {
			BBSUtil.setGestureDetector(motionEvent, BBSLanguageReplyFragmentActivity.this);
			return super.onTouch(motionEvent);
		}
	};

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		// Every event reaches the swipe listener before normal dispatch, so swipes are seen even
		// when a child view consumes the touch. The listener's return value is ignored.
		onSwipeTouchListener.onTouch(ev);
		return super.dispatchTouchEvent(ev);
	}

	/**
	 * The steps run in this order: clear the input and temp files, broadcast mIntent with the
	 * forum permission, toast, then reload the page to show the new reply.
	 */
	private void handleReplySuccess() {
		getActivity().runOnUiThread(new Runnable() {
			@Override
			public void run() {
				resetInput();
				sendBroadcast(mIntent, BBSUtil.BBS_SELF_PERMISSION);
				Toast.makeText(mContext, R.string.bbs_post_reply_ok,
						Toast.LENGTH_SHORT).show();
				mWebView.reload();
			}
		});

	}

	@Override
	protected void onPause() {
		super.onPause();
		// Stops voice playback so it does not go on while the screen is hidden.
		if (mInputView.isRecordplaying()) {
			mInputView.stopPalyRecord();
		}
		BBSUtil.onPause(mContext);
	}

	@Override
	protected void onResume() {
		super.onResume();
		BBSUtil.onResume(mContext);
	}

	@Override
	public void onDestroy() {
		unregisterReceiver(mReceiver);
		mInputView.clearInput();
		super.onDestroy();
	}

	/**
	 * 清空输入内容并恢复默认输入状态
	 */
	final void resetInput() {
		mInputModel = null;
		mServerPicPath = null;
		mServerVoicePath = null;
		BBSUtil.deleteUploadPic();
		BBSUtil.deleteUploadRecord();
		mInputView.setInputHint(getString(R.string.default_reply_hint));
		mInputView.clearInput();
		if (isGradeReply) {
			mInputView.inputAll();
			isGradeReply = false;
		}

	}

	final void backActivity() {
		finish();
		ActivityTransition.exitToRight((Activity) mContext);
	}

	@Override
	public void onInputFocusChanged(boolean focus) {
		isInputState = focus;

	}

	@Override
	public void onInputDone(CustomInputModel input) {
		mInputModel = input;
		if (isGradeReply) {
			MobclickAgent.onEvent(mContext, "BBSSecondReplyClick");
			postGradeReply();
		} else {
			MobclickAgent.onEvent(mContext, "BBSReplyClick");
			postReply();
		}
	}

	@Override
	public void onTextInputChanged(String input) {

	}

	@Override
	public void onImagesInputChanged(List<String> input) {

	}

	@Override
	public void onRecordInputChanged(String srcFile, int duration) {

	}

	/**
	 * The hint shows "@" plus the target user name. Only text input is allowed, since second-level
	 * replies carry no media.
	 */
	private void startGradeReplyInput() {
		isGradeReply = true;
		mInputView.setInputHint("@" + mStrUserName);
		mInputView.inputTextOnly();
		mInputView.startInput();
	}

	/**
	 * When logged out, this opens the login screen and returns false. The caller then stops, so
	 * the user must send again after logging in.
	 */
	private boolean checkLogin() {
		if (!AccountManager.instance().isLogin()) {
			LoginActivity.start(this);
			return false;
		}
		return true;
	}

	/**
	 * The checks run in order: network, login, then the error flag is cleared so a failure from an
	 * earlier attempt does not block this one. A null model or empty topic ID is only logged. Only
	 * the first selected image is uploaded. Both upload tasks may run at once.
	 */
	private void postReply() {
		if (!NetworkUtils.isNetworkConnected(mContext)) {
			Toast.makeText(mContext, R.string.network_error, Toast.LENGTH_SHORT)
					.show();
			return;
		}
		if (!checkLogin()) {
			return;
		}
		uploadingError = false;
		if (mInputModel == null || TextUtils.isEmpty(mTopicID)) {
			Logger.error(TAG, "replyPost mInputModel is null");
		} else {
			BBSUtil.showmProgressDialog(mContext,
					getString(R.string.bbs_progress_reply_content), false);
			String picPath = null;
			if (mInputModel.getImageFilePaths() != null
					&& mInputModel.getImageFilePaths().size() > 0) {
				picPath = mInputModel.getImageFilePaths().get(0);
			}
			String audioPath = mInputModel.getRecordVoicePath();
			if (!TextUtils.isEmpty(picPath)) {
				new ImageUploadSync().execute(picPath);
			}
			if (!TextUtils.isEmpty(audioPath)) {
				new AudioUploadSync().execute(audioPath);
			}

			postReplyExcute();
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode,
			Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		Logger.debug(TAG, "onActivityResult(), requestCode=" + requestCode
				+ ", resultCode=" + resultCode);
		// For request code 1, null is passed to setImage. For code 2, the returned content Uri is
		// looked up in MediaStore for its file path, and that path is set as the image. Any
		// failure in the lookup is caught and printed, and no image is set.
		if (resultCode == Activity.RESULT_OK) {
			switch (requestCode) {
			case 1:
				mInputView.setImage(null);
				break;
			case 2:
				if (data != null && data.getData() != null) {
					String picPath = null;
					try {
						Uri bitmapUri = data.getData();
						Logger.debug(TAG, "bitmapUri:" + bitmapUri);
						String[] projection = { MediaStore.Images.Media.DATA };
						Cursor cursor = getContentResolver().query(bitmapUri,
								projection, null, null, null);
						cursor.moveToFirst();
						int columnIndex = cursor.getColumnIndex(projection[0]);
						picPath = cursor.getString(columnIndex);
						mInputView.setImage(picPath);
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
				break;

			default:
				break;
			}
		}
	};

	@Override
	public boolean overrideUrlLoading(WebView view, String url) {
		if (checkLinkType(url)) {
			loadWebContent(url, false);
			return true;
		} else {
			int userIdStartIndex = url.indexOf("/u/") + 3;
			int userIdEndIndex = url.lastIndexOf("/");
			if (url.contains("/u/") && userIdStartIndex >= 0
					&& userIdEndIndex > userIdStartIndex) {
				long userId = 0;
				try {
					userId = Long.parseLong(url.substring(userIdStartIndex,
							userIdEndIndex));
				} catch (NumberFormatException e) {
					e.printStackTrace();
				}
				if (AccountManager.instance().getUserId() == userId) {
					Intent intent = new Intent();
					intent.setClass(getActivity(), BBSMyFragmentActivity.class);
					this.startActivity(intent);
					getActivity().overridePendingTransition(R.anim.in_from_right,
							R.anim.out_to_left);
				} else {
					Intent urlIntent = new Intent(Intent.ACTION_VIEW);
					urlIntent.setData(Uri.parse(url));
					startActivity(urlIntent);
				}
			}else {
				Intent urlIntent = new Intent(Intent.ACTION_VIEW);
				urlIntent.setData(Uri.parse(url));
				startActivity(urlIntent);
			}
			return true;
		}
	}

	/**
	 * This posts a text-only reply to one post within the topic. It shares handleReplySuccess with
	 * ReplyTask but logs its own analytics events.
	 */
	class GradeReplyTask extends AsyncTask<String, String, String> {

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			// The dialog is shown only if one is not already up, which avoids stacking dialogs.
			if (!BBSUtil.isProgressShow()) {
				BBSUtil.showmProgressDialog(mContext,
						getString(R.string.bbs_progress_reply_content), false);
			}
		}

		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			BBSUtil.dismissmProgressDialog();
			boolean isReplySuccess = false;
			if (!TextUtils.isEmpty(result)) {
				if (result.contains("timeout")) {
					Toast.makeText(mContext, R.string.bbs_net_work_time_out,
							Toast.LENGTH_SHORT).show();
					BBSUtil.dismissmProgressDialog();
				} else {
					Hashtable replyModel = CommonParser.parseContent(result);
					String status = replyModel.get("status").toString().trim();
					if (!TextUtils.isEmpty(status)
							&& TextUtils.equals(status, "100")) {
						isReplySuccess = true;
						handleReplySuccess();

					} else {
						String message = replyModel.get("msg").toString();
						if (TextUtils.isEmpty(message)) {
							message = mContext
									.getString(R.string.bbs_progress_reply_error);
							Toast.makeText(mContext, message,
									Toast.LENGTH_SHORT).show();
						} else {
							Toast.makeText(mContext, message,
									Toast.LENGTH_SHORT).show();
						}
					}
					if (isReplySuccess) {
						MobclickAgent.onEvent(mContext, "BBSSecondReplySuccess");
					} else {
						MobclickAgent.onEvent(mContext, "BBSSecondReplyFail");
					}
				}
			}
		}

		@Override
		protected String doInBackground(String... params) {
			String text = mInputModel.getInputText() != null ? mInputModel
					.getInputText() : "";
			// Missing IDs are sent as 0. The topic ID is parsed as a long, while the post and
			// parent IDs are parsed as ints. The replier is the current user.
			long topId = mTopicID != null ? Long.parseLong(mTopicID) : 0;
			int postId = mPostID != null ? Integer.parseInt(mPostID) : 0;
			int parentId = mParentID != null ? Integer.parseInt(mParentID) : 0;
			long replyId = AccountManager.instance().getUserId();
			HashMap<String, Object> requestParams = BBSUtil.generateGradeBBS(mContext,
					topId, text, postId, parentId, replyId, getToken());
			String jsonParams = BBSUtil.generateClassJSonParams(requestParams);
			String replyResult = BBSUtil.postContentBody(
					BBSUtil.LEAGUE_ADDPOSTREPLY_ADDRESS, jsonParams);
			Logger.debug("get data", replyResult);
			return replyResult;
		}
	}

	/**
	 * A null or empty token becomes "". The result is URL-encoded as UTF-8 because it is placed in
	 * a query string. UTF-8 is always supported, so the catch does not run in practice.
	 */
	private String getToken() {
		String token = AccountManager.instance().getUserToken();
		try {
			token = URLEncoder.encode(TextUtils.isEmpty(token) ? "" : token, "UTF-8");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		return token;
	}

	/**
	 * Empty text and text shorter than MIN_INPUT_LENGTH show the same toast. No dialog is shown
	 * here, because GradeReplyTask shows it in onPreExecute.
	 */
	private void postGradeReply() {
		if (!NetworkUtils.isNetworkConnected(mContext)) {
			Toast.makeText(mContext, R.string.network_error, Toast.LENGTH_SHORT)
					.show();
			return;
		}
		if (!checkLogin()) {
			return;
		}
		if (mInputModel == null || TextUtils.isEmpty(mInputModel.getInputText())) {
			Toast.makeText(mContext, R.string.bbs_reply_content_count,
					Toast.LENGTH_SHORT).show();
			return;
		}
		if (mInputModel.getInputText().length() < MIN_INPUT_LENGTH) {
			Toast.makeText(mContext, R.string.bbs_reply_content_count,
					Toast.LENGTH_SHORT).show();
			return;
		}
		new GradeReplyTask().execute();
	}
}
