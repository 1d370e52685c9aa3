/*
 * A plain View that fills its left half with startColor and its right half with endColor. Both
 * colours start from the saved theme, which the constructor reads through PreferenceBL; the
 * setters replace them and ask for a redraw.
 */
package com.obroria.playerxtreme.presentation.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.obroria.playerxtreme.model.bl.PreferenceBL;
import com.obroria.playerxtreme.model.bo.ShapeColor;

/**
 * A theme's colour pair: the start colour on the left half, the end colour on the right. It starts
 * with the saved theme.
 */
public class MultiColorRect extends View {
    /**
     * One Paint is reused for both halves, so onDraw allocates nothing.
     */
    private final Paint paint = new Paint();
    private int startColor;
    private int endColor;

    public MultiColorRect(final Context context) {
        this(context, null);
    }

    public MultiColorRect(final Context context, final AttributeSet attrs) {
        super(context, attrs);
        final ShapeColor shapeColor = PreferenceBL.getInstance().getThemeColor(context);
        // Color.parseColor throws IllegalArgumentException for text it cannot read, and then the
        // view is not created.
        startColor = Color.parseColor(shapeColor.getStartColor());
        endColor = Color.parseColor(shapeColor.getEndColor());
    }

    public void setStartColor(final int startColor) {
        this.startColor = startColor;
        invalidate();
    }

    public void setEndColor(final int endColor) {
        this.endColor = endColor;
        invalidate();
    }

    @Override
    protected void onDraw(final Canvas canvas) {
        paint.setColor(startColor);
        // The split uses float division, so a width of 101 puts it at 50.5.
        canvas.drawRect(0, 0, getWidth() / 2f, getHeight(), paint);
        paint.setColor(endColor);
        canvas.drawRect(getWidth() / 2f, 0, getWidth(), getHeight(), paint);
    }
}
