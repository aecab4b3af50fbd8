/*
 * TextView that turns a tap on a word into a dictionary lookup shown in a popup. On ACTION_DOWN it
 * maps the touch point to a character offset, expands it to a run of letters, highlights that run
 * and remembers it. On ACTION_UP it starts LookupTask and at once shows a popup in a loading
 * state. The task queries a web service off the UI thread, parses the JSON reply and rebuilds the
 * popup with the translation, which positionPopup places above or below the touched line. openDict
 * hands a word to an external dictionary app, or offers to install or update it.
 */
package com.hj.library.wordsearcher;

import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.OvalShape;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Handler;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannedString;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 查词控件，直接在xml中使用该控件则可以实现点击查词功能
 */
public class WordSearchTextView extends TextView {

	private static final String TAG = "WordSearchTextView";
	/**
	 * The one highlight span currently applied; it is removed before a new one is set, so only the
	 * last tapped word is coloured.
	 */
	public Object highLightSpan = null;
	/**
	 * Mutable copy of the displayed text that carries the highlight; it is rebuilt whenever the
	 * view's text no longer matches it.
	 */
	public SpannableString spb = null;
	Context context = null;

	WordSearchPopupWindow popupWindow = null;
	private boolean isLongClick = false, isPopupShow = false;
	/**
	 * Touch-down coordinates in view pixels, reused by positionPopup to place the popup at the
	 * tap.
	 */
	private float mX = 0, mY = 0;
	String currentWord = null;// 当前点击的单词

	/**
	 * Sent as the lang parameter of the lookup; null means "en".
	 */
	String language = null;
	public Handler handler = new SearchHandler(this);
	public static final int REQUEST_CODE = 123;// 请求code
	/**
	 * Package whose presence and version code gate launchDictActivity.
	 */
	public String dictPackage = "com.quavivik.dict";
	public String dictActivity = "com.quavivik.dict.MainTabActivity";

	public WordSearchTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
	}

	public WordSearchTextView(Context context) {
		super(context);
		this.context = context;
	}

	public void dismissPopup() {
		if (popupWindow != null && popupWindow.isShowing())
			popupWindow.dismiss();
	}

	public void setLanguage(String language) {
		this.language = language;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			TextView view = this;
			CharSequence content = view.getText();

			// A SpannedString cannot take new spans, so styled text is copied into a mutable
			// SpannableString first.
			if (content instanceof SpannedString) {
				spb = new SpannableString(content);
			}

			String text = content.toString();
			// On the first touch, or after the text changed, the view's text is replaced with a
			// plain spannable copy; an old highLightSpan is then not attached, and removing it
			// later does nothing.
			if (spb == null || !text.equals(spb.toString())) {
				spb = new SpannableString(text);
				view.setText(spb);
			}
			mX = ev.getX();
			mY = ev.getY();

			// Returns -1 before the first layout, which findWordBounds treats as out of range,
			// giving no word.
			int offset = getOffsetForPoint(view, mX, mY);

			int[] wordBoundaries = findWordBounds(text, offset);

			// Equal bounds mean no word, for example a tap on a space or outside the text.
			if (wordBoundaries[0] != wordBoundaries[1]) {
				currentWord = text.substring(wordBoundaries[0],
						wordBoundaries[1]);
				if (highLightSpan != null) {
					spb.removeSpan(highLightSpan);
				}
				highLightSpan = new ForegroundColorSpan(
						Color.parseColor("#de8f1e"));
				spb.setSpan(highLightSpan, wordBoundaries[0],
						wordBoundaries[1],
						Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
				view.setText(spb);
			} else {
				// Returning false on ACTION_DOWN tells Android this view does not want the
				// gesture, so no ACTION_UP follows and no lookup starts.
				return false;
			}

			break;

		case MotionEvent.ACTION_UP:
			if (currentWord != null) {
				currentWord = currentWord.trim();
				if (currentWord.equals("\n"))
					currentWord = "";
				if (!currentWord.equals("")) {
					// The lookup runs in the background while the popup opens at once in its
					// loading state; the task later replaces that popup.
					new LookupTask().execute(currentWord);
					showPopup(false, currentWord, "");// 清空默认文字
				}
			}

			break;
		}

		return true;
	}

	/**
	 * 找到单词的边界
	 * 
	 * @param text
	 * @param center
	 * @return
	 */
	public int[] findWordBounds(final String text, int center) {
		// Returns a half-open range [start, end). The character at center is included whatever its
		// type unless it is a space, and the scan extends over LETTER characters only. For "hi
		// there" and center 4 the result is 3..8, "there"; tapping the comma of "cat," gives
		// "cat,".
		int[] ret = new int[] { 0, 0 };
		if ((center >= 0) && (center < text.length())) {
			char c = text.charAt(center);
			if (c != ' ') {
				int start = center;
				int end = center;
				for (;;) {
					start--;
					if (start < 0) {
						start = 0;
						break;
					} else if (WordCharUtils.getCharType(text.charAt(start)) != WordCharUtils.CharType.LETTER) {
						// Steps back onto the first letter after the non-letter.
						start++;
						break;
					}
				}

				for (;;) {
					end++;
					if (end >= text.length()) {
						end = text.length();
						break;
					} else if (WordCharUtils.getCharType(text.charAt(end)) != WordCharUtils.CharType.LETTER) {
						break;
					}
				}

				ret[0] = start;
				ret[1] = end;
			} else {
				ret[0] = center;
				ret[1] = center;
			}
		} else {
			ret[0] = 0;
			ret[1] = 0;
		}

		return ret;
	}

	// 获取所长按的位置有没有英文单词，如果有则返回该单词
	public String extractWord(final String text, int center) {
		// Returns an empty string when no word is found, since the bounds are equal.
		int[] bound = findWordBounds(text, center);
		return text.substring(bound[0], bound[1]);
	}

	public int getOffsetForPoint(TextView view, float x, float y) {

		// Without a layout, as before the first layout pass, there is no text geometry to query.
		if (view.getLayout() == null) {
			return -1;
		}
		final int line = getLineForY(view, y);
		return getHorizontalOffset(view, line, x);
	}

	/**
	 * 获取点击点的偏移量
	 * 
	 * @param view
	 * @param line
	 * @param x
	 * @return
	 */
	private int getHorizontalOffset(TextView view, final int line,
			final float x) {
		final float localX = getClampedX(view, x);
		return view.getLayout().getOffsetForHorizontal(line, localX);
	}

	private float getClampedX(TextView view, final float x) {
		// Subtracts the left padding, clamps between 0 and width minus right padding minus 1, then
		// adds horizontal scroll; with left padding 10, a tap at x=5 maps to 0 plus scroll.
		final float localX = Math.max(0, x - view.getTotalPaddingLeft());
		return Math.min(view.getWidth() - view.getTotalPaddingRight() - 1,
				localX) + view.getScrollX();
	}

	/**
	 * 获取点击点的y方向的偏移量
	 * 
	 * @param view
	 * @param y
	 * @return
	 */
	private int getLineForY(TextView view, final float y) {
		try {
			if (view == null)
				return 0;

			final float localY = Math.max(0, y - view.getTotalPaddingTop());
			final float clampedY = Math.min(view.getHeight()
					- view.getTotalPaddingBottom() - 1, localY)
					+ view.getScrollY();
			return view.getLayout().getLineForVertical(
					(int) (clampedY));
		} catch (Exception e) {
			e.printStackTrace();
		}
		return 0;
	}

	/**
	 * This method and getLineTop return 0 when the line cannot be found.
	 */
	public int getLineBottom(TextView view, float y) {
		try {
			final int line = getLineForY(view, y);
			// Pixel bottom of the touched line, measured from the top of the text layout.
			return view.getLayout().getLineBottom(line);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return 0;
	}

	public int getLineTop(TextView view, float y) {
		int lineTop = 0;
		try {
			final int line = getLineForY(view, y);
			lineTop = view.getLayout().getLineTop(line);
			return lineTop;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return lineTop;
	}

	/**
	 * 展示的下拉框
	 * 
	 * @param finished
	 * @param currentWord
	 * @param translation
	 */
	public void showPopup(boolean finished, String currentWord,
			String translation) {
		// Each call tears down the previous popup and builds a new one, so the loading popup is
		// replaced when the result arrives.
		if (popupWindow != null) {
			popupWindow.dismiss();
			popupWindow = null;
		}

		LayoutInflater inflater = LayoutInflater.from(context);
		// inflate the view from a predefined XML layout
		View layout = inflater.inflate(R.layout.popup_up_window, null);

		popupWindow = new WordSearchPopupWindow(layout,
				ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);

		popupWindow.setBackgroundDrawable(createPopupBackground());
		popupWindow.setOutsideTouchable(true);
		popupWindow.setOnDismissListener(new DismissListener(this));

		layout.findViewById(R.id.detailTV).setOnClickListener(
				new ClickListener(this));
		View contentView = popupWindow.getContentView();
		TextView wordTV = (TextView) contentView.findViewById(R.id.wordTV);
		// The word label uses the currentWord field, not the parameter of the same name, so the
		// Word from the JSON reply does not reach it.
		if (this.currentWord != null) {
			wordTV.setText(this.currentWord);
		}
		TextView descriptionTV = (TextView) contentView
				.findViewById(R.id.descriptionTV);
		if (finished) {
			// A finished lookup with a blank translation still shows the loading text.
			if (translation.trim().equals("")) {
				descriptionTV.setText(context
						.getString(R.string.dict_loading_trans_detail));
			} else {
				descriptionTV.setText(translation);
			}
		} else {
			descriptionTV.setText(context
					.getString(R.string.dict_loading_trans_detail));
		}
		View progressBar = contentView
				.findViewById(R.id.circleProgressBar);
		if (finished) {
			progressBar.setVisibility(View.GONE);
		} else {
			progressBar.setVisibility(View.VISIBLE);
		}

		positionPopup();
	}

	/**
	 * Drawable shape which is a circle with a transparent background.
	 * 
	 * @return
	 */
	private Drawable createPopupBackground() {

		OvalShape ovalShape = new OvalShape();
		ShapeDrawable bgDrawable = new ShapeDrawable(ovalShape);
		// the background of the popup must be set to draw outside of the popup
		// layout
		bgDrawable.getPaint().setColor(
				getResources().getColor(android.R.color.transparent));
		return bgDrawable;
	}

	/**
	 * doInBackground runs fetchTranslation on a worker thread, and onPostExecute runs showResult
	 * on the UI thread.
	 */
	class LookupTask extends AsyncTask<String, Void, String> {
		protected String doInBackground(String... params) {
			return fetchTranslation(params);
		}

		@Override
		protected void onPostExecute(String jsonStr) {
			showResult(jsonStr);
		}

		protected void showResult(String jsonStr) {
			super.onPostExecute(jsonStr);
			// A null reply, a JSON error, a missing Word or Comment key, or an empty Comment all
			// end in the no-translation text; for {"Word":"cat","Comment":""} the popup shows
			// dict_no_trans_detail.
			if (jsonStr == null) {
				showPopup(true, currentWord,
						context.getString(R.string.dict_no_trans_detail));
			} else {
				try {
					JSONObject jo = new JSONObject(jsonStr);
					if ((!jo.has("Comment")) || (!jo.has("Word"))) {
						showPopup(true, currentWord,
								context.getString(R.string.dict_no_trans_detail));
					}
					// #{Comment}, #{Word}
					else {
						String word = jo.getString("Word");
						String translation = jo.getString("Comment");
						String result = translation;
						if (translation.equals("")) {
							result = context
									.getString(R.string.dict_no_trans_detail);
						}
						showPopup(true, word, result);
					}
				} catch (JSONException e) {
					showPopup(true, currentWord,
							context.getString(R.string.dict_no_trans_detail));
				}
			}
		}

		protected String fetchTranslation(String... params) {
			Map<String, String> map = new HashMap<String, String>();
			map.put("lang", (language == null) ? "en" : language);
			map.put("word", params[0]);

			String retval = WordSearcherUtil
					.request("http://dict.wordservice.example/services/iTingliku/GetWordComment.ashx",
							map, null, null);
			println("##" + retval);
			try {
				// Sleeps 500 ms after the request on the worker thread, so every result arrives at
				// least half a second after the tap.
				Thread.sleep(500);
			} catch (InterruptedException ex) {
				ex.printStackTrace();
			}
			return retval;

		}
	}

	/**
	 * 将下拉框显示在点击位置所在行的上方或下方
	 */
	public void positionPopup() {
		try {
			View contentView = popupWindow.getContentView();
			contentView.measure(MeasureSpec.UNSPECIFIED,
					MeasureSpec.UNSPECIFIED);
			int height = contentView.getMeasuredHeight();

			int positionX = new Float(mX).intValue();
			int positionY = new Float(mY).intValue();

			// showAsDropDown places the popup below the view's bottom edge, and negative y offsets
			// pull it up. With view height 400, popup height 80 and line top 200, a tap at y=150
			// gives offset -280, so the popup ends at the line top. A tap at y=50 with line bottom
			// 60 gives -340, putting its top at the line bottom.
			if (positionY > height) {
				int lineTop = getLineTop(WordSearchTextView.this, positionY);
				int spaceBelow = getHeight() - lineTop;
				popupWindow.showAsDropDown(WordSearchTextView.this, positionX,
						-height - spaceBelow);// 向top偏移
				this.isPopupShow = true;
			} else {
				// 直接在长按区域的下方弹出对话框
				int lineBottom = getLineBottom(WordSearchTextView.this,
						positionY);
				int spaceBelow = getHeight() - lineBottom;
				popupWindow.showAsDropDown(WordSearchTextView.this, positionX,
						-spaceBelow);
				this.isPopupShow = true;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void openDict(final Context context, String word, String language) {

		int type = WordCharUtils.getLangCode(language);
		launchDictActivity(context, dictPackage, dictActivity, word, type);

	}

	public void launchDictActivity(Context context, String pkg,
			String activityClassName, String word, int entityType) {
		// Requires the package to be installed with version code at least 17; the version is read
		// only when it is installed. Otherwise the dialog says whether the package is missing or
		// too old.
		boolean isInstalled = isPackageInstalled(context, pkg);
		if (isInstalled
				&& (getInstalledVersionCode(context, pkg) >= 17)) {
			String callFrom = PackageInfoUtil.getPackageName(context);
			Intent intent = new Intent(Intent.ACTION_VIEW);
			// NEW_TASK lets the intent start from a context that is not an Activity.
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			intent.setData(Uri.parse("quavivik://com.quavivik.dict/"));
			intent.putExtra("whichActivity", 0);
			intent.putExtra("word", word);
			intent.putExtra("type", entityType);
			intent.putExtra("callFrom", callFrom);
			// Either failure only shows the toast.
			try {
				context.startActivity(intent);
			} catch (SecurityException e) {
				Toast.makeText(getContext(), R.string.xiao_d_not_support, Toast.LENGTH_SHORT)
						.show();
			} catch (ActivityNotFoundException e) {
				Log.e(TAG, e.toString());
				Toast.makeText(getContext(), R.string.xiao_d_not_support, Toast.LENGTH_SHORT)
						.show();
			}
		} else {
			showInstallDialog(context, isInstalled);
		}

	}

	final void openDownloadPage(String hintStr) {
		String url = "http://m.dictapp.example/android/tlkdict.apk";
		Uri uri = Uri.parse(url);
		Intent intent = new Intent(Intent.ACTION_VIEW, uri);
		context.startActivity(intent);

	}

	public void showInstallDialog(Context context, boolean isInstalled) {
		String message = "";

		if (!isInstalled) {
			message = "您尚未安装词典应用，是否确定安装？";
		} else {
			message = "您安装的词典应用版本太低，是否确定更新？";
		}
		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		builder.setTitle("");
		// Confirm hands off to DialogClickListener with this view; cancel has no listener and only
		// closes the dialog.
		builder.setMessage(message)
				.setPositiveButton("确定",
						new DialogClickListener(this))
				.setNegativeButton("取消", null).create();

		builder.show();

	}

	private boolean isPackageInstalled(Context context, String packageName) {
		PackageManager pm = context.getPackageManager();
		// Fetches the whole installed-package list and scans it linearly; a null list counts as
		// not installed.
		List<PackageInfo> packInfo = pm.getInstalledPackages(0);

		if (packInfo != null) {
			for (int i = 0; i < packInfo.size(); i++) {
				if (packInfo.get(i).packageName.equals(packageName)) {
					return true;
				}
			}
		}
		return false;
	}

	private int getInstalledVersionCode(Context context, String packageName) {
		PackageManager pm = context.getPackageManager();
		List<PackageInfo> packInfo = pm.getInstalledPackages(0);

		if (packInfo != null) {
			for (int i = 0; i < packInfo.size(); i++) {
				if (packInfo.get(i).packageName.equals(packageName)) {
					PackageInfo pi = packInfo.get(i);
					return pi.versionCode;
				}
			}
		}
		// Returns -1 when the package is absent, which fails the version check in
		// launchDictActivity.
		return -1;
	}

	private static void println(Object arg) {
		System.out.println(arg);
	}
}
