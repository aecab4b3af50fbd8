/*
 * A RelativeLayout that clips its children to a rounded rectangle and paints a fill colour beneath
 * them. RelativeLayoutContainer sets the radius and colour from template properties. Both values
 * are read in each dispatchDraw pass, so changes show at the next redraw.
 */
package com.quavivik.dsp.templates.containers;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;

import com.quavivik.imagerequest.util.DensityUtils;

public class CornerRelativeLayout extends RelativeLayout {
	
	private float cornerRadius = 0;
	public int fillColor = 0;

	public CornerRelativeLayout(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		initLayer();
	}
	
	public CornerRelativeLayout(Context context) {
		this(context, null);
	}
	
	public CornerRelativeLayout(Context context, @Nullable AttributeSet attrs) {
		this(context, attrs, 0);
	}

	// 使用软件绘制，使 clipPath 生效
	private void initLayer() {
		setLayerType(View.LAYER_TYPE_SOFTWARE, null);
	}

	@Override
	protected void dispatchDraw(Canvas canvas) {
		int save = canvas.save();
		Path path = new Path();
		// The view's own size is preferred, and the canvas size is used while layout has not yet
		// given a positive width or height. Example: getWidth() of 0 on a 720-pixel-wide canvas
		// gives w = 720.
		int w = getWidth() > 0 ? getWidth() : canvas.getWidth();
		int h = getHeight() > 0 ? getHeight() : canvas.getHeight();
		path.addRoundRect(new RectF(0, 0, w, h), cornerRadius, cornerRadius, Path.Direction.CW);
		canvas.clipPath(path);

		// Drawn inside the clip and before the children, so the colour fills only the rounded area
		// behind them.
		canvas.drawColor(fillColor);
		super.dispatchDraw(canvas);
		canvas.restoreToCount(save);
	}

	/**
	 * Stores the value DensityUtils.dip2px returns for the argument; dispatchDraw uses it for both
	 * corner radii.
	 */
	public void setCornerRadius(float cornerRadius) {
		float cornerRadiusPx = DensityUtils.dip2px(getContext(), cornerRadius);
		this.cornerRadius = cornerRadiusPx;
	}

	public void setFillColor(int fillColor) {
		this.fillColor = fillColor;
	}
}
