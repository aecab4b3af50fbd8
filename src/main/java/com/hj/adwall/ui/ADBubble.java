/*
 * A FrameLayout that shows one ad entry. Its inner image view is looked up after inflation, and
 * the AdBubbleInfo set on it decides the background and the icon styling. The apk type picks one
 * of three backgrounds: none, a downloading background, or a plain bubble background.
 * Not-installed entries also get a faded, inset icon. Clicks go to a caller's Handler, either at
 * once or after a 300 ms click animation. setAdInfo must come before setImagePath,
 * setImageResourceId or sendClickMessage, because those read adInfo without a null check.
 */
package com.hj.adwall.ui;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.drawable.AnimationDrawable;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.hj.adwall.R;
import com.hj.adwall.utils.SpreadUtils;

public class ADBubble extends FrameLayout {
	private static final String TAG = "ADBubble";

	private ImageView imageView;

	private AdBubbleInfo adInfo = null;

	private Context context;

	/**
	 * Only this constructor, and the two-argument one that delegates to it, fills defaultWidth and
	 * defaultHeight from dimension resources. The one-argument constructor leaves both at 0, so
	 * the icon padding is then 0. The context is cast to Activity to read display metrics, which
	 * are only logged.
	 */
	public ADBubble(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		this.context = context;
		DisplayMetrics dm = new DisplayMetrics();
		((Activity) context).getWindowManager().getDefaultDisplay().getMetrics(dm);
		defaultWidth = getResources().getDimension(R.dimen.bubble_img_width);
		defaultHeight = getResources().getDimension(R.dimen.bubble_img_height);
		Log.d(TAG, "defaultWidth :" + defaultWidth + " density : " + dm.density);
	}

	public ADBubble(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
		this.context = context;
	}

	public ADBubble(Context context) {
		super(context);
		this.context = context;
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		// imageView is found only here, once the child views are inflated. Before this, the image
		// setters have no view to use.
		imageView = (ImageView) findViewById(R.id.ad_item_img);
	}

	public ImageView getImageView() {
		return imageView;
	}

	/**
	 * Holds the frame animation started in sendClickMessage, taken from the background set just
	 * before it.
	 */
	private AnimationDrawable animationDrawable;

	public void setAdInfo(AdBubbleInfo adInfo) {
		this.adInfo = adInfo;
		updateBackground();
	}

	public AdBubbleInfo getAdInfo() {
		return adInfo;
	}

	/**
	 * Logs and leaves the background unchanged when no info is set or the type is unknown.
	 * getApkType caches its answer, so the switch sees the same value as the check above.
	 */
	private void updateBackground() {
		if (adInfo == null || adInfo.getApkType(context) == AdBubbleInfo.TYPE_UNKNOWN) {
			Log.e(TAG, "getApptype error!!!");
			return;
		}
		switch (adInfo.getApkType(context)) {
		case AdBubbleInfo.TYPE_SELF:
		case AdBubbleInfo.TYPE_INSTALLED:
			setBackgroundResource(0);
			break;
		case AdBubbleInfo.TYPE_NOT_INSTALLED:
			// A result of -1 means no download task for this app name; any other value picks the
			// downloading background.
			if (SpreadUtils.getDownLoadingTaskm(adInfo.getAppName()) != -1)
				setBackgroundResource(R.drawable.bubbledownloadingbg);
			else
				setBackgroundResource(R.drawable.bubblebg);
			break;
		}
	}

	public void setImagePath(String path) {
		if ((path != null) && (!path.trim().equals(""))) {
			if (adInfo.getApkType(context) == AdBubbleInfo.TYPE_NOT_INSTALLED) {
				// 204 of 255 is about 80% opacity. Padding is 14% of the default size on each
				// side, so a 100 px default width gives 14 px left and right.
				imageView.setAlpha(204);
				imageView.setPadding((int) (defaultWidth * 0.14F), (int) (defaultHeight * 0.14F), (int) (defaultWidth * 0.14F), (int) (defaultHeight * 0.14F));
				ImageLoader.getInstance().displayImage("file://" + path, imageView);
			} else {
				ImageLoader.getInstance().displayImage("file://" + path, imageView);
			}
		} else {
			imageView.setImageBitmap(null);
		}
	}

	private float defaultWidth;

	private float defaultHeight;

	public void setImageResourceId(int id) {
		if (id == 0) {
			imageView.setImageBitmap(null);
		} else {
			if (adInfo.getApkType(context) == AdBubbleInfo.TYPE_NOT_INSTALLED) {
				imageView.setAlpha(204);
				imageView.setPadding((int) (defaultWidth * 0.14F), (int) (defaultHeight * 0.14F), (int) (defaultWidth * 0.14F), (int) (defaultHeight * 0.14F));
			}
			imageView.setImageResource(id);
		}
	}

	/**
	 * Stretches the bitmap to exactly width by height without keeping aspect ratio. For example, a
	 * 50x100 bitmap asked for 100x100 gets scales of 2.0 and 1.0. A null bitmap returns null.
	 */
	public Bitmap scaleBitmap(Bitmap bitmap, float width, float height) {
		if (bitmap == null)
			return null;
		int bitWidth = bitmap.getWidth();
		int bitHeight = bitmap.getHeight();
		float scaleWidth = width / bitWidth;
		float scaleHeight = height / bitHeight;
		Matrix matrix = new Matrix();
		matrix.postScale(scaleWidth, scaleHeight);
		return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
	}

	public void sendClickMessage(Handler handler, int index) {
		// Not-installed bubbles hide the icon, play the click animation as the background, and
		// post message 105 with the index after 300 ms. Pending 105 messages are removed first, so
		// quick repeated taps queue only one.
		if (adInfo.getApkType(context) == AdBubbleInfo.TYPE_NOT_INSTALLED) {
			imageView.setVisibility(View.GONE);
			setBackgroundResource(R.drawable.bubbleclickanimation);
			animationDrawable = (AnimationDrawable) getBackground();
			animationDrawable.start();
			handler.removeMessages(105);
			Message msgGo = new Message();
			msgGo.arg1 = index;
			msgGo.what = 105;
			handler.sendMessageDelayed(msgGo, 300L);
		} else {
			// Other types post at once, with what left at 0 and the index in arg1.
			Message msgGo = new Message();
			msgGo.arg1 = index;
			handler.sendMessage(msgGo);
		}
	}
}
