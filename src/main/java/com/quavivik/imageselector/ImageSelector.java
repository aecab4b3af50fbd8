/*
 * A single shared instance keeps the picker's theme, its photo-source dialog and its result
 * callback. The theme getters read whatever ImageSelectorConfig was last given to setConfig, or
 * the built-in defaults otherwise. showChooseDialog wires the album and camera entries to
 * GalleryClickListener and CameraClickListener, and each of those dismisses and nulls the dialog
 * field. The callback is only stored and returned here.
 */
package com.quavivik.imageselector;

import android.app.Dialog;
import android.content.Context;
import android.graphics.ColorFilter;
import android.graphics.LightingColorFilter;
import android.view.View;
import android.view.Window;

import java.util.ArrayList;

/**
 * ImageSelector
 */
public class ImageSelector {
	//拍照
	public static final int TYPE_CAMERA = 0;
	//从相册选取
	public static final int TYPE_ALBUM = 1;

	private ImageSelectorConfig theme = new ImageSelectorConfig.Builder()
		.setThemeColor(0xFF4FB64C)//主题色
		.setIconColor(0xFFFFFFFF)//图标色
		.setTextColor(0xFF000000)//文字颜色
		.setBackgroundColor(0)//背景色
		.setSelectButtonResId(R.drawable.image_seletor_icon_select_btn)//默认的选择按钮图标
		.setSpinnerResId(R.drawable.image_selector_spinner_ab_default_green)//默认的Spinner Drawable
		.setShadowColor(0)//MaskView的shadowColor
		.build();

	private static ImageSelector instance = new ImageSelector();

	/**
	 * 获取ImageSelector的实例
	 */
	public static ImageSelector getInstance() {
		return instance;
	}

	/**
	 * 设置ImageSelector的主题配置
	 */
	public void setConfig(ImageSelectorConfig config) {
		theme = config;
	}

	/**
	 * 获取主题色
	 */
	public int getThemeColor() {
		return theme.getThemeColor();
	}

	/**
	 * 获取字体颜色
	 */
	public int getTextColor() {
		return theme.getTextColor();
	}

	/**
	 * 获取Icon色
	 */
	public int getIconColor() {
		return theme.getIconColor();
	}

	/**
	 * 获取背景色
	 */
	public int getBackgroundColor() {
		return theme.getBackgroundColor();
	}

	/**
	 * 获取Toolbar spinner的BackgroundResId
	 */
	public int getSpinnerResId() {
		return theme.getSpinnerResId();
	}

	/**
	 * 获取MaskView的shadowColor
	 */
	public int getShadowColor() {
		return theme.getShadowColor();
	}

	/**
	 * 获取SelectBtn的Resource Id
	 */
	public int getSelectButtonResId() {
		return theme.getSelectButtonResId();
	}

	/**
	 * 获取全局ImageSelector 的ColorFilter
	 */
	public ColorFilter getColorFilter() {
		// Multiplier and additive colour are both the theme colour, so each channel becomes
		// channel*theme/255 + theme, capped at 255. With the default 0xFF4FB64C, black becomes
		// (79,182,76) and white becomes (158,255,152).
		return new LightingColorFilter(getThemeColor(), getThemeColor());
	}

	/**
	 * 弹出拍照/从相册选取的Dialog
	 */
	public void showChooseDialog(Context context, ArrayList<ImageItem> selectedList , int maxCount) {
		// A new Dialog replaces any earlier one in the field without dismissing it.
		View dialogView = View.inflate(context, R.layout.image_selector_widget_dialog_choose_photo, null);
		dialog = new Dialog(context);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.getWindow().setBackgroundDrawableResource(R.color.image_selector_transparent);
		dialog.setContentView(dialogView);
		// 相册
		dialogView.findViewById(R.id.choose_from_gallery).setOnClickListener(new GalleryClickListener(this, context, selectedList, maxCount));
        // 拍照
		dialogView.findViewById(R.id.take_photo).setOnClickListener(new CameraClickListener(this, context));
		dialog.show();
	}

	/**
	 * Package-private so the two click listeners can dismiss it and reset it to null. Each
	 * showChooseDialog call assigns a fresh dialog.
	 */
	Dialog dialog;

	/**
	 * 从图片库中选取或者拍摄图片的回调
	 */
	public interface ResultCallback{
		void onSuccess(ArrayList<String> result);
		void onFailure(String errorMsg);
	}

	private ResultCallback callback;

    /**
     * 获取图片选取完成的回调
     * @return 图片选择完成的回调
     */
    public ResultCallback getCallback() {
		return callback;
	}

    /**
     * 设置图片选取完成的回调
     * @param callback 图片选择完成的回调
     */
	public void setCallback(ResultCallback callback) {
		this.callback = callback;
	}
}
