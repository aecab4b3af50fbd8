/*
 * Static helpers that blur a bitmap with a Gaussian filter on a new RenderScriptRunner, and can
 * show the result in an ImageView.
 */
package com.quavivik.hsutils.blur;

import android.content.Context;
import android.graphics.Bitmap;
import android.widget.ImageView;

public class BlurUtils
{
	public static Bitmap blur(Context context, float radius, Bitmap bmp)
	{
		Bitmap result = null;
		try
		{
			RenderScriptRunner runner = new RenderScriptRunner(context);
			BlurFilter gauss = new GaussianBlurFilter();
			gauss.setRadius(radius);
			runner.setFilter(gauss);
			result = runner.process(bmp);
		}
		catch (Exception e)
		{
		}
		// Null when RenderScript setup or processing threw, since the catch above swallows any
		// Exception; blurInto then leaves the view unchanged.
		return result;
	}

	public static void blurInto(Context context, ImageView view, float radius, Bitmap bmp)
	{
		if (bmp != null)
		{
			Bitmap result = blur(context, radius, bmp);
			if (result != null)
			{
				view.setImageBitmap(result);
			}
		}
	}
}
