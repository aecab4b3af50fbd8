/*
 * A LinearLayout that clips its own drawing and its children's to a rounded rectangle the size of
 * the canvas, and paints a fill colour behind the children. The radius and colour are read on
 * every dispatchDraw, so a setter takes effect at the next redraw.
 */
package com.quavivik.dsp.templates.containers;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;
import android.graphics.Region;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import com.quavivik.imagerequest.util.DensityUtils;

public class CornerLinearLayout extends LinearLayout {
	
	private float cornerRadius = 0;
	private int fillColor = 0;

	public CornerLinearLayout(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		initLayer();
	}
	
	public CornerLinearLayout(Context context) {
		this(context, null);
	}
	
	public CornerLinearLayout(Context context, @Nullable AttributeSet attrs) {
		this(context, attrs, 0);
	}

	// 使用软件绘制，使 clipPath 生效
	private void initLayer() {
		setLayerType(View.LAYER_TYPE_SOFTWARE, null);
	}

	@Override
	protected void dispatchDraw(Canvas canvas) {
		// The clip and fill happen between save and restoreToCount, so nothing drawn after this
		// view inherits the rounded clip.
		int save = canvas.save();
		Path path = new Path();
		path.addRoundRect(new RectF(0, 0, canvas.getWidth(), canvas.getHeight()), cornerRadius, cornerRadius, Path.Direction.CW);
		canvas.clipPath(path, Region.Op.REPLACE);
		canvas.clipPath(path);
		// Painted before super.dispatchDraw so the colour sits beneath the children. The default 0
		// is fully transparent and leaves them unchanged.
		canvas.drawColor(fillColor);
		super.dispatchDraw(canvas);
		canvas.restoreToCount(save);
	}

	/**
	 * The argument is passed through DensityUtils.dip2px and the returned value is stored as the
	 * radius. A radius of 0 gives square corners.
	 */
	public void setCornerRadius(float cornerRadius) {
		float cornerRadiusPx = DensityUtils.dip2px(getContext(), cornerRadius);
		this.cornerRadius = cornerRadiusPx;
	}

	public void setFillColor(int fillColor) {
		this.fillColor = fillColor;
	}
}
