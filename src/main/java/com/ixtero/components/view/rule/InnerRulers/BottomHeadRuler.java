/*
 * Draws a horizontal ruler whose ticks rise from the bottom edge of the canvas, with a long
 * labelled tick at every multiple of mCount and short ticks between. onDraw lets the
 * HorizontalRuler superclass draw first, then draws the visible ticks and a bottom outline, then
 * any start or end overscroll glow. Tick positions come from the parent ruler's interval, minimum
 * and maximum scale, and the current horizontal scroll.
 */
package com.ixtero.components.view.rule.InnerRulers;

import android.content.Context;
import android.graphics.Canvas;

import com.ixtero.components.view.rule.BooheeRuler;
import com.ixtero.components.view.rule.Utils.RulerStringUtil;

public class BottomHeadRuler extends HorizontalRuler {
    @Override
    public void onScaleChanging(float f) {

    }
    public  BottomHeadRuler(Context context, BooheeRuler parent) {
        super(context, parent);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        drawScale(canvas);
        drawEdgeEffect(canvas);
    }
    private void drawScale(Canvas canvas) {
        // Turns the visible pixel span, widened by mDrawOffset on each side, into scale values;
        // e.g. scrollX 100, offset 0, interval 10, min scale 0 and width 300 give a loop from 10
        // to 40, drawn at x 100 to 400.
        float mScale = (getScrollX() - mDrawOffset) / mParent.getInterval() + mParent.getMinScale();
        float tScale = (getScrollX() + canvas.getWidth() + mDrawOffset) / mParent.getInterval() + mParent.getMinScale();
        int measuredHeight = canvas.getHeight();
        while (mScale <= tScale) {
            float mX = (mScale - mParent.getMinScale()) * mParent.getInterval();

            // Only values inside the parent's min and max get a tick, so scrolling past either end
            // leaves blank space there.
            if (mScale >= mParent.getMinScale() && mScale <= mParent.getMaxScale()) {
                if (mScale % mCount == 0) {

                    canvas.drawLine(mX, measuredHeight - mParent.getBigScaleLength(), mX, measuredHeight, mBigScalePaint);

                    canvas.drawText(RulerStringUtil.resultValueOf(mScale,mParent.getFactor()), mX, measuredHeight - mParent.getTextMarginHead(), mTextPaint);
                } else {
                    canvas.drawLine(mX,measuredHeight - mParent.getSmallScaleLength() , mX, measuredHeight,mSmallScalePaint );
                }

            }
            mScale++;
        }
        // The outline is drawn along the bottom from the scrolled left edge, so it spans the
        // visible width wherever the ruler is scrolled.
        canvas.drawLine(getScrollX(), canvas.getHeight(), getScrollX() + canvas.getWidth(), canvas.getHeight(), mOutLinePaint);
    }
    private void drawEdgeEffect(Canvas canvas) {
        if (mParent.canEdgeEffect()) {
            if (!mStartEdgeEffect.isFinished()) {
                final int restoreCount = canvas.save();
                canvas.rotate(270);
                canvas.translate(-getHeight(), 0);
                // EdgeEffect.draw returns true while the glow is still animating, so another frame
                // is requested until it ends.
                if (mStartEdgeEffect.draw(canvas)) {
                    postInvalidateOnAnimation();
                }
                canvas.restoreToCount(restoreCount);
            } else {
                mStartEdgeEffect.finish();
            }

            if (!mEndEdgeEffect.isFinished()) {
                final int restoreCount = canvas.save();
                canvas.rotate(90);
                canvas.translate(getHeight() - mParent.getCursorHeight(), -mLength);
                if (mEndEdgeEffect.draw(canvas)) {
                    postInvalidateOnAnimation();
                }
                canvas.restoreToCount(restoreCount);
            } else {
                mEndEdgeEffect.finish();
            }
        }
    }
}
