package unnamed;

import android.graphics.Paint;

/**
 * Measures the width of a text at a text size, in whole pixels rounded up.
 */
public final class MeasureTextHelper {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public int measureWidth(String text, float textSize) {
        paint.setTextSize(textSize);
        return (int) Math.ceil(paint.measureText(text));
    }
}
