/*
 * Draws a progress value from 0 to 100 as a ring, a pie wedge, or a ring with the percentage in
 * the centre. Each setter stores a value and invalidates, and onDraw rebuilds the whole drawing
 * from the fields.
 */
package com.ixtero.oven.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * 圆形进度条 (0..100).
 * style: STROKE 圆环, FILL 扇形, STROKE_TEXT 圆环 + 中间的百分比文字.
 */
public class RoundProgressBar extends View {

    public static final int STROKE = 0;
    public static final int FILL = 1;
    public static final int STROKE_TEXT = 2;

    private static final int MAX = 100;

    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF mOval = new RectF();
    /**
     * The stroke width is 8 dp, converted to pixels once at construction.
     */
    private final float mRingWidth;
    private int mRingColor = Color.LTGRAY;
    private int mProgressColor = Color.RED;
    private int mTextColor = Color.RED;
    private float mTextSize = 40;
    private int mStyle = STROKE;
    private int mProgress;

    public RoundProgressBar(Context context) {
        this(context, null);
    }

    public RoundProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        mRingWidth = 8 * context.getResources().getDisplayMetrics().density;
    }

    public void setTextSize(float textSize) {
        mTextSize = textSize;
        invalidate();
    }

    public void setStyle(int style) {
        mStyle = style;
        invalidate();
    }

    public void setTextColor(int textColor) {
        mTextColor = textColor;
        // The text colour is also used for the progress arc.
        mProgressColor = textColor;
        invalidate();
    }

    public void setProgress(int progress) {
        // Clamped, so 150 draws as 100 and -5 as 0.
        mProgress = Math.max(0, Math.min(MAX, progress));
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float cx = getWidth() / 2f, cy = getHeight() / 2f;
        // Half the stroke is subtracted so the ring stays inside the view. A 200 by 200 pixel view
        // at density 2 gives a 16-pixel ring and a radius of 92.
        float radius = Math.min(cx, cy) - mRingWidth / 2;
        mOval.set(cx - radius, cy - radius, cx + radius, cy + radius);
        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setStrokeWidth(mRingWidth);
        mPaint.setColor(mRingColor);
        canvas.drawCircle(cx, cy, radius, mPaint);
        mPaint.setColor(mProgressColor);
        // The arc starts at -90 degrees (12 o'clock) and sweeps clockwise, so 25 gives 90 degrees.
        // Any style other than FILL is drawn as a ring arc.
        float sweep = 360f * mProgress / MAX;
        if (mStyle == FILL) {
            mPaint.setStyle(Paint.Style.FILL);
            canvas.drawArc(mOval, -90, sweep, true, mPaint);
        } else {
            canvas.drawArc(mOval, -90, sweep, false, mPaint);
        }
        if (mStyle == STROKE_TEXT) {
            mPaint.setStyle(Paint.Style.FILL);
            mPaint.setColor(mTextColor);
            mPaint.setTextSize(mTextSize);
            mPaint.setTextAlign(Paint.Align.CENTER);
            Paint.FontMetrics fm = mPaint.getFontMetrics();
            // Subtracting half of ascent plus descent centres the text vertically on cy.
            canvas.drawText(mProgress + "%", cx, cy - (fm.ascent + fm.descent) / 2, mPaint);
        }
    }
}
