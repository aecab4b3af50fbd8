/*
 * Gaussian blur backed by the RenderScript intrinsic blur script, working on four-channel 8-bit
 * pixels.
 */
package com.quavivik.hsutils.blur;

import android.renderscript.Allocation;
import android.renderscript.Element;
import android.renderscript.RenderScript;
import android.renderscript.ScriptIntrinsicBlur;

public class GaussianBlurFilter extends BlurFilter
{
	private ScriptIntrinsicBlur blurScript;

	@Override
	public void initScript(RenderScript renderScript)
	{
		blurScript = ScriptIntrinsicBlur.create(renderScript, Element.U8_4(renderScript));
		// The radius is copied into the script only here, so a later setRadius has no effect until
		// initScript runs again.
		blurScript.setRadius(radius);
	}

	@Override
	public void apply(Allocation inAllocation, Allocation outAllocation)
	{
		blurScript.setInput(inAllocation);
		blurScript.forEach(outAllocation);
	}
}
