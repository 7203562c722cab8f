/*
 * Draws a circular progress ring over whatever the frame holds. The setters store max, progress or
 * text and then invalidate. onDraw recomputes the square ring box from the current size on every
 * pass. The track and the arc share one 8dp stroke width, which also sets how far the ring is
 * inset from the edges.
 */
package com.ixtero.components.cooking;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.FrameLayout;

import androidx.core.content.ContextCompat;

import com.ixtero.components.R;

/**
 * Ring progress: a grey track, an arc from 12 o'clock clockwise for progress / max, and an optional
 * temperature text in the centre. max is 100 until setMax, so a percent can be passed directly.
 */
public class ProgressBarLayout extends FrameLayout {
    private final Paint mTrackPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mArcPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF mRect = new RectF();
    private float mMax = 100f;
    private float mProgress;
    private String mText;

    public ProgressBarLayout(Context context) {
        this(context, null);
    }

    public ProgressBarLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ProgressBarLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // FrameLayout skips onDraw by default; without this call the ring and the text would never
        // appear.
        setWillNotDraw(false);
        float stroke = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 8, getResources().getDisplayMetrics());
        mTrackPaint.setStyle(Paint.Style.STROKE);
        mTrackPaint.setStrokeWidth(stroke);
        mTrackPaint.setColor(ContextCompat.getColor(context, R.color.progress_bar_track));
        mArcPaint.setStyle(Paint.Style.STROKE);
        mArcPaint.setStrokeWidth(stroke);
        mArcPaint.setStrokeCap(Paint.Cap.ROUND);
        mArcPaint.setColor(ContextCompat.getColor(context, R.color.progress_bar_progress));
        mTextPaint.setTextAlign(Paint.Align.CENTER);
        mTextPaint.setColor(ContextCompat.getColor(context, R.color.progress_bar_text));
        mTextPaint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 40, getResources().getDisplayMetrics()));
    }

    public void setMax(float max) {
        mMax = max;
        invalidate();
    }

    public void setProgress(float progress) {
        mProgress = progress;
        invalidate();
    }

    /**
     * Shows temp℃ in the centre; hideUnit drops the ℃.
     */
    public void setTemperatureText(int temp, boolean hideUnit) {
        mText = hideUnit ? String.valueOf(temp) : temp + "℃";
        invalidate();
    }

    /**
     * Back to the empty ring (the countdown was cancelled).
     */
    public void setInitialLoad() {
        // Only the arc is cleared; any temperature text stays.
        mProgress = 0;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // The ring box is the largest centred square, inset by half the stroke so the stroke stays
        // inside the view: width 300, height 200 and stroke 24 give left 62, top 12, right 238 and
        // bottom 188.
        float half = mTrackPaint.getStrokeWidth() / 2;
        float size = Math.min(getWidth(), getHeight());
        float left = (getWidth() - size) / 2 + half;
        float top = (getHeight() - size) / 2 + half;
        mRect.set(left, top, left + size - 2 * half, top + size - 2 * half);
        canvas.drawArc(mRect, 0, 360, false, mTrackPaint);
        // Progress is clamped to 0..1 of max, and a max of zero or less draws no arc; max 100 with
        // progress 25 sweeps 90 degrees, from 12 to 3 o'clock.
        float ratio = mMax > 0 ? Math.max(0f, Math.min(1f, mProgress / mMax)) : 0f;
        if (ratio > 0) {
            canvas.drawArc(mRect, -90, 360 * ratio, false, mArcPaint);
        }
        if (mText != null) {
            Paint.FontMetrics fm = mTextPaint.getFontMetrics();
            // Ascent is negative, so subtracting half of ascent plus descent moves the baseline
            // down until the glyphs are centred vertically.
            canvas.drawText(mText, getWidth() / 2f, getHeight() / 2f - (fm.ascent + fm.descent) / 2, mTextPaint);
        }
    }
}
