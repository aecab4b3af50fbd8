/*
 * Receives an ImageElement's bitmap, shows it and works out the view's final width and height. It
 * uses the resolved template size, the bitmap's own size and any percentage sizes under a
 * wrap-content parent. It then writes that size into the view's layout params, broadcasts it
 * through ImageLoadNotifier with the template tag and calls the element's completion callback.
 * Failed loads are only logged.
 */
package com.quavivik.dsp.templates.elements;

import android.graphics.Bitmap;
import android.view.ViewGroup;

import com.android.volley.VolleyError;
import com.quavivik.dsp.DSPLog;
import com.quavivik.dsp.R;
import com.quavivik.dsp.templates.TemplateSize;
import com.quavivik.dsp.templates.util.StyleApplier;
import com.quavivik.restvolley.image.ImageRequest.ImageResult;
import com.quavivik.restvolley.image.ImageRequest.ResponseListener;

class ImageResponseHandler implements ResponseListener {

	final ImageElement mImageElement;

	ImageResponseHandler(ImageElement owner) {
		mImageElement = owner;
	}

	@Override
	public void onResponse(ImageResult response, boolean isCache) {
		int width =0;
		int height =0;

		if (response != null && response.getBitmap() != null){
			Bitmap bmp = response.getBitmap();
			mImageElement.imageView.setImageBitmap(bmp);
			TemplateSize size = StyleApplier.resolveSize(mImageElement.context, mImageElement.getProperties(), mImageElement);
			width = size.getWidth();
			height = size.getHeight();

			String widthString = mImageElement.getProperties().getString("width");
			String heightString = mImageElement.getProperties().getString("height");
			boolean percentWidth = widthString.endsWith("%") && mImageElement.getParentSize().getWidth() == ViewGroup.LayoutParams.WRAP_CONTENT;
			boolean percentHeight = heightString.endsWith("%") && mImageElement.getParentSize().getHeight() == ViewGroup.LayoutParams.WRAP_CONTENT;

			boolean reCalculate = percentWidth || percentHeight;
			// Negative resolved dimensions are filled from the bitmap while keeping its aspect
			// ratio. Example: width 300, a negative height and a 600×400 bitmap give a height of
			// 400*300/600 = 200; with both negative the result is 600×400.
			if (!reCalculate) {
				if (width < 0 && height < 0) {
					width = bmp.getWidth();
					height = bmp.getHeight();
				} else if (width < 0) {
					// Multiplying before dividing keeps precision in integer arithmetic; the
					// result is truncated toward zero.
					width = bmp.getWidth() * height / bmp.getHeight();
				} else if (height < 0) {
					height = bmp.getHeight() * width / bmp.getWidth();
				}
			} else {
				// A percentage of a wrap-content parent cannot be resolved here, so that dimension
				// becomes 0. The other dimension keeps its resolved value, even if that value is
				// negative.
				if (percentWidth) {
					width = 0;
					//width is a percent value, and parent size is wrap_content
				}

				if (percentHeight) {
					height = 0;
					//height is a percent value, and parent size is wrap_content
				}
			}

			ViewGroup.LayoutParams layoutParams = mImageElement.imageView.getLayoutParams();
			layoutParams.height = height;
			layoutParams.width = width;
			mImageElement.imageView.setLayoutParams(layoutParams);
			mImageElement.imageView.requestLayout();
			mImageElement.imageView.invalidate();

			//通知图片加载完成
			ImageLoadNotifier.getInstance().notifyImageLoaded((String)mImageElement.createView().getTag(R.id.template_tag), width, height);

			if (mImageElement.getCallback() != null) {
				mImageElement.getCallback().onComplete();
			}
		}
	}

	@Override
	public void onErrorResponse(VolleyError error) {
		DSPLog.debug("load dsp image error:" + error.toString());
	}

}
