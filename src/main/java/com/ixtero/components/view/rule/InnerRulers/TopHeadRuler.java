/*
 * Draws a horizontal ruler whose ticks hang down from the parent's outline height, with long
 * labelled ticks at multiples of mCount and short ticks elsewhere. The label comes from
 * resultValueOf when the parent's mType is 1 and from resultValueOfTime otherwise. Up to ten extra
 * short ticks beyond each end of the range are drawn in the outline colour, and start and end
 * overscroll glows are drawn after the ticks.
 */
package com.ixtero.components.view.rule.InnerRulers;

import android.content.Context;
import android.graphics.Canvas;

import com.ixtero.components.view.rule.BooheeRuler;
import com.ixtero.components.view.rule.Utils.RulerStringUtil;

public class TopHeadRuler extends HorizontalRuler {

    public TopHeadRuler(Context context, BooheeRuler parent) {
        super(context, parent);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        drawScale(canvas);
        drawEdgeEffect(canvas);
    }

    @Override
    public void onScaleChanging(float scale) {
    }

    private void drawScale(Canvas canvas) {
        // Visible pixels, widened by mDrawOffset on both sides, become scale values that the loop
        // steps through one unit at a time.
        float mScale = (getScrollX() - mDrawOffset) / mParent.getInterval() + mParent.getMinScale();
        float tScale = (getScrollX() + canvas.getWidth() + mDrawOffset) / mParent.getInterval() + mParent.getMinScale();

        while (mScale <= tScale) {
            float mX = (mScale - mParent.getMinScale()) * mParent.getInterval();

            if (mScale >= mParent.getMinScale() && mScale <= mParent.getMaxScale()) {
                // A long labelled tick is also forced at scale 1 when mType is 2, even when 1 is
                // not a multiple of mCount.
                if (mScale % mCount == 0 || ((mParent.mType == 2) && (mScale == 1))) {
                    canvas.drawLine(mX, mParent.getOutLineHeight(), mX, mParent.getBigScaleLength(),
                            (mParent.getFactor() == 30.0f && mScale == 1.0f)?mSmallScalePaint:mBigScalePaint);
                    // With factor 30 the long tick at scale 1 is drawn with the small-tick paint,
                    // but its label is still drawn.
                    canvas.drawText(mParent.mType==1?
                                    RulerStringUtil.resultValueOf(mScale, mParent.getFactor()):
                                    RulerStringUtil.resultValueOfTime(mScale,mParent.getFactor(), false),
                            mX, mParent.getTextMarginHead(), mTextPaint);
                } else
                    canvas.drawLine(mX, mParent.getOutLineHeight(), mX, mParent.getSmallScaleLength(), mSmallScalePaint);
            } else {
                // Outside the range, ticks within ten steps of either end are still drawn; e.g.
                // with min scale 0, scale -5 gets an outline-coloured tick and -11 gets none.
                if ((mScale >= mParent.getMinScale() - 10 && mScale < mParent.getMinScale()) || (mScale <= mParent.getMaxScale() + 10 && mScale > mParent.getMaxScale())) {
                    mAScalePaint.setColor(mParent.getOutLineColor());
                    canvas.drawLine(mX, mParent.getOutLineHeight(), mX, mParent.getSmallScaleLength(), mAScalePaint);
                }
            }
            mScale++;
        }
    }

    private void drawEdgeEffect(Canvas canvas) {
        if (mParent.canEdgeEffect()) {
            if (!mStartEdgeEffect.isFinished()) {
                final int restoreCount = canvas.save();
                canvas.rotate(270);
                canvas.translate(-mParent.getCursorHeight(), 0);
                // The glow keeps requesting animation frames while EdgeEffect.draw reports it is
                // still running.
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
                canvas.translate(0, -mLength);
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
