/*
 * Paints the toolbox background as an anti-aliased rounded rectangle of a fixed width and height,
 * filled with one colour. draw centres it vertically within the bounds, left-aligns it, and takes
 * its corner radius from the toolbox's dp conversion of OUTER_R.
 */
package com.qo.android.quickcommon.actionbar;

import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;

/**
 * The toolbox's background: a rounded rectangle of the given size and colour, centred
 * vertically between the arrows.
 */
public class RoundRectDrawable extends Drawable {
	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final int width;
	private final int height;
	private final float radius;

	public RoundRectDrawable(QOVerticalToolbox toolbox, int width, int height, int color) {
		this.width = width;
		this.height = height;
		// The radius is worked out once here, so the same pixel value is used for both corner axes
		// at every draw.
		this.radius = toolbox.dpToPx(QOVerticalToolbox.OUTER_R);
		paint.setColor(color);
	}

	@Override
	public void draw(Canvas canvas) {
		Rect b = getBounds();
		// The box is centred vertically in the bounds. With bounds top 0, bounds height 100 and
		// height 80, top is 10 and the box spans 10 to 90.
		float top = b.top + (b.height() - height) / 2f;
		canvas.drawRoundRect(new RectF(b.left, top, b.left + width, top + height), radius, radius, paint);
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
		// The corners outside the rounded rectangle stay transparent, so the drawable can never be
		// opaque.
		return PixelFormat.TRANSLUCENT;
	}
}
