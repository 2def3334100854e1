/*
 * Paints the arrow between the toolbox and its anchor as a filled isosceles triangle, width by
 * height, at the top-left of the bounds. pointsUp decides whether the tip or the base lies on the
 * bounds' top edge.
 */
package com.qo.android.quickcommon.actionbar;

import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;

/**
 * The toolbox's arrow towards its anchor: a triangle pointing up (popup below the anchor) or down.
 */
public class TriangleDrawable extends Drawable {
	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final boolean pointsUp;
	private final int width;
	private final int height;

	public TriangleDrawable(QOVerticalToolbox toolbox, boolean pointsUp, int width, int height, int color) {
		this.pointsUp = pointsUp;
		this.width = width;
		this.height = height;
		paint.setColor(color);
	}

	@Override
	public void draw(Canvas canvas) {
		Rect b = getBounds();
		Path path = new Path();
		// The tip and the base swap rows. With top 0, width 20, height 10 and pointsUp, the base
		// runs along y 10 and the tip sits at (10, 0); pointing down, the base is at y 0 and the
		// tip at (10, 10).
		float tip = pointsUp ? b.top : b.top + height;
		float base = pointsUp ? b.top + height : b.top;
		path.moveTo(b.left, base);
		// The tip is at the horizontal middle of the triangle's own width, not of the bounds.
		path.lineTo(b.left + width / 2f, tip);
		path.lineTo(b.left + width, base);
		path.close();
		canvas.drawPath(path, paint);
	}

	@Override
	public void setAlpha(int alpha) {
		paint.setAlpha(alpha);
	}

	@Override
	public void setColorFilter(ColorFilter cf) {
		paint.setColorFilter(cf);
	}

	@Override
	public int getOpacity() {
		// Everything outside the triangle is transparent.
		return PixelFormat.TRANSLUCENT;
	}
}
