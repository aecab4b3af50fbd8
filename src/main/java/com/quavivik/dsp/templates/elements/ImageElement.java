/*
 * A template image component built on a RoundedImageView with no corner rounding. bindData applies
 * shared styles, takes the image URL from the view's data_bind tag and starts an asynchronous
 * load. ImageResponseHandler later shows and sizes the result, and bindData also maps scale_type
 * to an ImageView scale type.
 */
package com.quavivik.dsp.templates.elements;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.quavivik.dsp.R;
import com.quavivik.dsp.templates.TemplateComponent;
import com.quavivik.dsp.templates.util.StyleApplier;
import com.quavivik.imageselector.view.RoundedImageView;
import com.quavivik.restvolley.image.ImageLoader;

public class ImageElement extends TemplateComponent {
	
	public static final String SCALE_FULL = "full";                         
	public static final String SCALE_CROP = "crop";
	public static final String SCALE_FIT_CENTER = "fit_center";
	/**
	 * Package-visible so ImageResponseHandler can set the bitmap and layout params.
	 */
	RoundedImageView imageView;

	public Context context;

	public ImageElement(Context context) {
		this.context = context;
		imageView = new RoundedImageView(this.context);
		imageView.setCornerRadius(0.0F);
	}
	
	@Override
	public View createView() {
		
		return imageView;
	}
	@Override
	public void notifyCallback() {
	}
	
	@Override
	protected void bindData() {
		if (imageView != null) {
			StyleApplier.applyStyle(context, getProperties(), this);
			String url = (String) imageView.getTag(R.id.data_bind);
			String scaleType = getProperties().getString("scale_type");
			if (!TextUtils.isEmpty(url)){
				ImageLoader.getInstance(context).loadImage(url, new ImageResponseHandler(this));
			}
			// "crop" gives CENTER_CROP and "fit_center" gives FIT_CENTER. "full", a missing value
			// or anything else gives FIT_XY, which stretches the image to the view bounds.
			if (TextUtils.equals(scaleType, SCALE_CROP))
				imageView.setScaleType(ImageView.ScaleType.CENTER_CROP); //CENTER_CROP
			else if (TextUtils.equals(scaleType, SCALE_FIT_CENTER))
				imageView.setScaleType(ImageView.ScaleType.FIT_CENTER); //FIT_CENTER
			else if(TextUtils.equals(scaleType, SCALE_FULL))
				imageView.setScaleType(ImageView.ScaleType.FIT_XY);
			else
				imageView.setScaleType(ImageView.ScaleType.FIT_XY); //FIT_XY
		}
	}

	/**
	 * Returns a 0-or-1 flag rather than pixels: 1 when a URL is bound. DataShowView sums this flag
	 * to decide whether to hide itself.
	 */
	@Override
	public int getHeight() {
		return TextUtils.isEmpty((String)imageView.getTag(R.id.data_bind)) ? 0 : 1;
	}
}
