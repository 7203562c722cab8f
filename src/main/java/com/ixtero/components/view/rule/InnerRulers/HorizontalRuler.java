/*
 * Turns a horizontal scroll position into a ruler scale and back, using scrollX so the ticks move
 * beneath the parent's fixed cursor. Every position change goes through scrollTo: drags, fling
 * frames, snaps and setCurrentScale alike. scrollTo clamps the position, updates mCurrentScale and
 * notifies both the subclass and the parent's callback. The position limits depend on the view
 * width, so they are set in onSizeChanged, and a scale set before then is held until sizing.
 */
package com.ixtero.components.view.rule.InnerRulers;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.EdgeEffect;
import android.widget.OverScroller;

import com.ixtero.components.view.rule.BooheeRuler;
import com.ixtero.components.view.rule.RulerCallback;

/**
 * Scrolling part of a BooheeRuler. Scale s sits at x = (s - min) * interval; the scale under the
 * middle of the view is the current one. Drag and fling scroll it, edge glows show at both ends,
 * and on release it snaps to a whole scale. Each scroll reports the rounded scale to the
 * parent's RulerCallback. Subclasses draw the ticks.
 */
public abstract class HorizontalRuler extends View {
    protected BooheeRuler mParent;
    /** how far past the visible area the subclasses draw, in pixels */
    protected int mDrawOffset;
    /** every mCount-th scale gets a long tick and a label */
    protected int mCount;
    /** (max - min) * interval, the ruler length in pixels */
    protected int mLength;
    protected Paint mSmallScalePaint, mBigScalePaint, mTextPaint, mAScalePaint, mOutLinePaint;
    protected EdgeEffect mStartEdgeEffect, mEndEdgeEffect;

    private final OverScroller mScroller;
    private VelocityTracker mVelocityTracker;
    private final int mMinFlingVelocity, mMaxFlingVelocity;
    private int mMinPosition, mMaxPosition;
    private float mLastX;
    private float mCurrentScale;

    public HorizontalRuler(Context context, BooheeRuler parent) {
        super(context);
        mParent = parent;
        mCount = parent.getCount();
        // Copied once from the parent: min 0, max 100 and a 30 px interval give 3000 px.
        mLength = (parent.getMaxScale() - parent.getMinScale()) * parent.getInterval();
        // One long-tick group of extra drawing margin; for example, 10 scales of 30 px give 300
        // px.
        mDrawOffset = mCount * parent.getInterval();
        mCurrentScale = parent.getCurrentScale();
        float density = getResources().getDisplayMetrics().density;
        mSmallScalePaint = linePaint(parent.getScaleColor(), density);
        mBigScalePaint = linePaint(parent.getScaleColor(), 2 * density);
        mAScalePaint = linePaint(parent.getOutLineColor(), density);
        mOutLinePaint = linePaint(parent.getOutLineColor(), density);
        mTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mTextPaint.setColor(parent.getTextColor());
        mTextPaint.setTextSize(parent.getTextSize());
        mTextPaint.setTextAlign(Paint.Align.CENTER);
        mStartEdgeEffect = new EdgeEffect(context);
        mEndEdgeEffect = new EdgeEffect(context);
        mScroller = new OverScroller(context);
        ViewConfiguration vc = ViewConfiguration.get(context);
        mMinFlingVelocity = vc.getScaledMinimumFlingVelocity();
        mMaxFlingVelocity = vc.getScaledMaximumFlingVelocity();
    }

    private static Paint linePaint(int color, float width) {
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(color);
        paint.setStrokeWidth(width);
        return paint;
    }

    /**
     * Receives the unrounded scale on every scroll step, before the parent's callback.
     */
    public abstract void onScaleChanging(float scale);

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // The middle of the view sits at scrollX + w/2, so scale min is centred at scrollX -w/2
        // and scale max at mLength - w/2; with w 1080 and length 3000 the range is -540..2460.
        mMinPosition = -w / 2;
        mMaxPosition = mLength - w / 2;
        mStartEdgeEffect.setSize(mParent.getCursorHeight(), w);
        mEndEdgeEffect.setSize(mParent.getCursorHeight(), w);
        // Applies any scale set before the view had a width, and re-centres it whenever the width
        // changes.
        setCurrentScale(mCurrentScale);
    }

    public void setCurrentScale(float scale) {
        mCurrentScale = scale;
        // Before the first layout the positions are unknown; onSizeChanged applies the scale.
        if (getWidth() == 0) {
            return;
        }
        // Stops a running fling so it cannot move the ruler away from the new scale on its next
        // frame.
        mScroller.forceFinished(true);
        scrollTo(scaleToScrollX(scale), 0);
    }

    private int scaleToScrollX(float scale) {
        // Inverse of the scale formula in scrollTo: scale 25, min 0 and interval 30, with min
        // position -540, give 210.
        return Math.round((scale - mParent.getMinScale()) * mParent.getInterval()) + mMinPosition;
    }

    /**
     * Keeps the scroll within the ruler and reports the scale now under the middle.
     */
    @Override
    public void scrollTo(int x, int y) {
        // The clamp keeps the middle of the view between the ruler's first and last scale.
        x = Math.max(mMinPosition, Math.min(mMaxPosition, x));
        if (x != getScrollX()) {
            super.scrollTo(x, y);
        }
        // Computed from the clamped x even when nothing moved, so listeners are still told on
        // every call; x 210 gives (210 + 540) / 30 = 25.
        mCurrentScale = (float) (x - mMinPosition) / mParent.getInterval() + mParent.getMinScale();
        onScaleChanging(mCurrentScale);
        RulerCallback callback = mParent.getCallback();
        if (callback != null) {
            callback.onScaleChanging(MathUtils.round(mCurrentScale));
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // The tracker is obtained lazily for each gesture and recycled on ACTION_UP or
        // ACTION_CANCEL.
        if (mVelocityTracker == null) {
            mVelocityTracker = VelocityTracker.obtain();
        }
        mVelocityTracker.addMovement(event);
        float x = event.getX();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mScroller.forceFinished(true);
                mLastX = x;
                // Keeps scrolling ancestors from taking over the gesture once the ruler is
                // touched.
                getParent().requestDisallowInterceptTouchEvent(true);
                break;
            case MotionEvent.ACTION_MOVE:
                // Moving the finger left raises scrollX and so brings higher scales under the
                // cursor.
                int target = getScrollX() + (int) (mLastX - x);
                mLastX = x;
                if (mParent.canEdgeEffect()) {
                    if (target < mMinPosition) {
                        // The pull is the overshoot as a fraction of the view width; scrollTo
                        // still clamps the position itself.
                        mStartEdgeEffect.onPull((float) (mMinPosition - target) / getWidth());
                    } else if (target > mMaxPosition) {
                        mEndEdgeEffect.onPull((float) (target - mMaxPosition) / getWidth());
                    }
                }
                scrollTo(target, 0);
                postInvalidateOnAnimation();
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // Velocity is in pixels per second, capped at the system maximum; it is negated
                // for the fling because scrollX moves opposite to the finger.
                mVelocityTracker.computeCurrentVelocity(1000, mMaxFlingVelocity);
                int velocity = (int) mVelocityTracker.getXVelocity();
                if (Math.abs(velocity) > mMinFlingVelocity) {
                    mScroller.fling(getScrollX(), 0, -velocity, 0, mMinPosition, mMaxPosition, 0, 0);
                } else {
                    snapToScale();
                }
                mStartEdgeEffect.onRelease();
                mEndEdgeEffect.onRelease();
                mVelocityTracker.recycle();
                mVelocityTracker = null;
                postInvalidateOnAnimation();
                break;
        }
        return true;
    }

    @Override
    public void computeScroll() {
        if (mScroller.computeScrollOffset()) {
            int x = mScroller.getCurrX();
            if (mParent.canEdgeEffect() && !mScroller.isFinished()) {
                int v = (int) mScroller.getCurrVelocity();
                // Each glow absorbs only when it is idle, so reaching the edge fires it once
                // instead of on every frame.
                if (x <= mMinPosition && mStartEdgeEffect.isFinished()) {
                    mStartEdgeEffect.onAbsorb(v);
                } else if (x >= mMaxPosition && mEndEdgeEffect.isFinished()) {
                    mEndEdgeEffect.onAbsorb(v);
                }
            }
            scrollTo(x, 0);
            if (mScroller.isFinished()) {
                // A fling rarely ends on a whole scale, so a snap follows; a finished snap is
                // already aligned and starts nothing.
                snapToScale();
            }
            postInvalidateOnAnimation();
        }
    }

    private void snapToScale() {
        // Rounds to the nearest whole scale (25.4 goes to 25) and scrolls there over 300 ms.
        int target = scaleToScrollX(Math.round(mCurrentScale));
        if (target != getScrollX()) {
            mScroller.startScroll(getScrollX(), 0, target - getScrollX(), 0, 300);
        }
    }
}
