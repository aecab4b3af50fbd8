/*
 * Base for RenderScript filters: setRadius must come before initScript, which binds a script to a
 * RenderScript context, and apply then runs that script on one pair of allocations.
 */
package com.quavivik.hsutils.blur;

import android.renderscript.Allocation;
import android.renderscript.RenderScript;

public abstract class BlurFilter
{
	protected float radius;

	public void setRadius(float radius)
	{
		this.radius = radius;
	}

	public abstract void initScript(RenderScript renderScript);

	public abstract void apply(Allocation inAllocation, Allocation outAllocation);
}
