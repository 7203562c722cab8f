/*
 * Container that reads all ruler settings from XML attributes once, creates one inner scrolling
 * ruler and draws the cursor line above it. The inner ruler pulls its configuration back through
 * the getters and fetches the callback on each scroll, while setCurrentScale passes a scale down
 * to it. rulerStyle decides both which inner ruler is built and which end the cursor hangs from.
 */
package com.ixtero.components.view.rule;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.ViewGroup;

import androidx.core.content.ContextCompat;

import com.ixtero.components.R;
import com.ixtero.components.view.rule.InnerRulers.BottomHeadRuler;
import com.ixtero.components.view.rule.InnerRulers.HorizontalRuler;
import com.ixtero.components.view.rule.InnerRulers.TopHeadRuler;

/**
 * Horizontal ruler: hosts a scrolling inner ruler (ticks at the top or at the bottom, attribute
 * rulerStyle) and draws the fixed cursor in the middle. The scale under the cursor, from minScale
 * to maxScale, goes to the RulerCallback; its real value is scale * factor.
 */
public class BooheeRuler extends ViewGroup {
    /** label type: 1 = values, 2 = times (minutes), see TopHeadRuler */
    public int mType;
    /**
     * All of these settings are final and fixed in the constructor, so they cannot change after
     * construction.
     */
    private final int mMinScale, mMaxScale, mCount, mInterval;
    private final int mBigScaleLength, mSmallScaleLength, mTextMarginHead, mOutLineHeight, mCursorHeight, mCursorWidth;
    private final int mScaleColor, mTextColor, mTextSize, mOutLineColor;
    /**
     * Multiplier from a scale to its real value; for example, scale 18 with factor 10 is 180.
     */
    private final float mFactor;
    private final boolean mCanEdgeEffect;
    /**
     * Holds the currentScale attribute (default minScale) or the last value passed to
     * setCurrentScale.
     */
    private float mCurrentScale;
    private final Paint mCursorPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final boolean mBottomHead;
    private final HorizontalRuler mInnerRuler;
    private RulerCallback mCallback;

    public BooheeRuler(Context context) {
        this(context, null);
    }

    public BooheeRuler(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BooheeRuler(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.BooheeRuler);
        mMinScale = a.getInt(R.styleable.BooheeRuler_minScale, 0);
        mMaxScale = a.getInt(R.styleable.BooheeRuler_maxScale, 100);
        // Read after mMinScale, so that an absent currentScale defaults to the minimum.
        mCurrentScale = a.getFloat(R.styleable.BooheeRuler_currentScale, mMinScale);
        mCount = a.getInt(R.styleable.BooheeRuler_scaleCount, 10);
        mFactor = a.getFloat(R.styleable.BooheeRuler_factor, 1f);
        mType = a.getInt(R.styleable.BooheeRuler_valueType, 1);
        mInterval = a.getDimensionPixelSize(R.styleable.BooheeRuler_scaleInterval, dp(10));
        mBigScaleLength = a.getDimensionPixelSize(R.styleable.BooheeRuler_bigScaleLength, dp(30));
        mSmallScaleLength = a.getDimensionPixelSize(R.styleable.BooheeRuler_smallScaleLength, dp(15));
        mTextMarginHead = a.getDimensionPixelSize(R.styleable.BooheeRuler_textMarginHead, dp(50));
        mOutLineHeight = a.getDimensionPixelSize(R.styleable.BooheeRuler_outLineHeight, 0);
        mCursorHeight = a.getDimensionPixelSize(R.styleable.BooheeRuler_cursorHeight, dp(40));
        mCursorWidth = a.getDimensionPixelSize(R.styleable.BooheeRuler_cursorWidth, dp(3));
        mTextSize = a.getDimensionPixelSize(R.styleable.BooheeRuler_rulerTextSize, dp(14));
        mScaleColor = a.getColor(R.styleable.BooheeRuler_scaleColor, ContextCompat.getColor(context, R.color.ruler_scale));
        mTextColor = a.getColor(R.styleable.BooheeRuler_rulerTextColor, ContextCompat.getColor(context, R.color.ruler_text));
        mOutLineColor = a.getColor(R.styleable.BooheeRuler_outLineColor, ContextCompat.getColor(context, R.color.ruler_out_line));
        mCursorPaint.setColor(a.getColor(R.styleable.BooheeRuler_cursorColor, ContextCompat.getColor(context, R.color.ruler_cursor)));
        mCanEdgeEffect = a.getBoolean(R.styleable.BooheeRuler_canEdgeEffect, true);
        // Only rulerStyle 1 puts the ticks at the bottom; any other value, or none, gives the top
        // style.
        mBottomHead = a.getInt(R.styleable.BooheeRuler_rulerStyle, 0) == 1;
        // The TypedArray is returned to the pool here, so every attribute must be read above this
        // line.
        a.recycle();
        mCursorPaint.setStrokeWidth(mCursorWidth);
        setWillNotDraw(false);
        // Created last because the inner ruler's constructor reads count, scales, colours and the
        // current scale through the getters, which must already hold their final values.
        mInnerRuler = mBottomHead ? new BottomHeadRuler(context, this) : new TopHeadRuler(context, this);
        addView(mInnerRuler);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec);
        // Default height is text margin plus text size (50dp + 14dp) unless the parent fixes or
        // caps it; the inner ruler is then measured to exactly the same size.
        int height = resolveSize(mTextMarginHead + mTextSize, heightMeasureSpec);
        setMeasuredDimension(width, height);
        mInnerRuler.measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        // The inner ruler fills the whole view; its own scrolling moves the ticks beneath the
        // fixed cursor.
        mInnerRuler.layout(0, 0, r - l, b - t);
    }

    /**
     * The cursor: a line in the middle, hanging from the top (or standing on the bottom).
     */
    @Override
    protected void dispatchDraw(Canvas canvas) {
        // Children are drawn first, so the cursor line sits on top of the ticks.
        super.dispatchDraw(canvas);
        // The horizontal centre is the same point the inner ruler treats as the current scale.
        float x = getWidth() / 2f;
        if (mBottomHead) {
            canvas.drawLine(x, getHeight() - mCursorHeight, x, getHeight(), mCursorPaint);
        } else {
            canvas.drawLine(x, 0, x, mCursorHeight, mCursorPaint);
        }
    }

    public void setCallback(RulerCallback callback) {
        mCallback = callback;
    }

    /**
     * The inner ruler calls this on every scroll step, so a callback set at any time is used from
     * the next movement.
     */
    public RulerCallback getCallback() {
        return mCallback;
    }

    /**
     * Moves the ruler so the given scale is under the cursor.
     */
    public void setCurrentScale(float scale) {
        mCurrentScale = scale;
        // Before the inner ruler has a width, it only stores the scale and applies it once it is
        // sized.
        mInnerRuler.setCurrentScale(scale);
    }

    public float getCurrentScale() {
        return mCurrentScale;
    }

    public float getFactor() {
        return mFactor;
    }

    public int getInterval() {
        return mInterval;
    }

    public int getMinScale() {
        return mMinScale;
    }

    public int getMaxScale() {
        return mMaxScale;
    }

    public int getCount() {
        return mCount;
    }

    public int getOutLineHeight() {
        return mOutLineHeight;
    }

    public int getBigScaleLength() {
        return mBigScaleLength;
    }

    public int getSmallScaleLength() {
        return mSmallScaleLength;
    }

    public int getTextMarginHead() {
        return mTextMarginHead;
    }

    public int getCursorHeight() {
        return mCursorHeight;
    }

    public int getOutLineColor() {
        return mOutLineColor;
    }

    public int getScaleColor() {
        return mScaleColor;
    }

    public int getTextColor() {
        return mTextColor;
    }

    public int getTextSize() {
        return mTextSize;
    }

    /**
     * Read by the inner ruler during drags and flings to decide whether to pull or absorb its edge
     * glows.
     */
    public boolean canEdgeEffect() {
        return mCanEdgeEffect;
    }

    private int dp(float value) {
        // Truncates to whole pixels: 10dp at density 2.625 gives 26.
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getResources().getDisplayMetrics());
    }
}
