/*
 * Runs a BlurFilter over a bitmap: the constructor creates the RenderScript context, setFilter
 * initializes the filter on it, and process must come after setFilter.
 */
package com.quavivik.hsutils.blur;

import android.content.Context;
import android.graphics.Bitmap;
import android.renderscript.Allocation;
import android.renderscript.RenderScript;

public class RenderScriptRunner
{
	private RenderScript renderScript;

	private BlurFilter filter;

	public RenderScriptRunner(Context context)
	{
		renderScript = RenderScript.create(context);
	}

	public void setFilter(BlurFilter filter)
	{
		this.filter = filter;
		filter.initScript(renderScript);
	}

	public Bitmap process(Bitmap source)
	{
		// A mutable copy receives the output, so the source bitmap is left unchanged.
		Bitmap retBitmap = source.copy(source.getConfig(), true);

		Allocation inAllocation = Allocation.createFromBitmap(renderScript, source, Allocation.MipmapControl.MIPMAP_NONE, Allocation.USAGE_SCRIPT);
		// The output allocation takes the input's type, so its dimensions and element match for
		// the copyTo below.
		Allocation outAllocation = Allocation.createTyped(renderScript, inAllocation.getType());

		filter.apply(inAllocation, outAllocation);

		outAllocation.copyTo(retBitmap);
		return retBitmap;
	}
}
