/*
 * Scroll-wheel picker whose whole state is one pixel offset, shared by the drag handler, the
 * OverScroller and the drawing code. Drags move the offset directly. Flings and snaps run through
 * the scroller, whose position computeScroll copies into the offset on each frame. When a touch
 * ends without a fling, or when a fling ends, snap starts a short scroll to the nearest whole
 * item.
 */
package com.ixtero.components.view.loopview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.OverScroller;

import androidx.core.content.ContextCompat;

import com.ixtero.components.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Vertical wheel of text items. The item in the middle row, between the two divider lines, is the
 * selected one. Dragging or flinging scrolls it; on release it snaps to the nearest item.
 */
public class LoopView extends View {
    private static final int VISIBLE_ITEMS = 5;

    public interface OnItemSelectedListener {
        void onItemSelected(int index);
    }

    private final Paint mTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mCenterPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mLinePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final OverScroller mScroller;
    private final GestureDetector mGestureDetector;
    /**
     * Row height in pixels (44dp); it is the step between items and the unit that mOffset is
     * measured in.
     */
    private final int mItemHeight;
    private List<String> mItems = new ArrayList<>();
    /** offset of the wheel in pixels: item i is centred when mOffset == i * mItemHeight */
    private int mOffset;

    public LoopView(Context context) {
        this(context, null);
    }

    public LoopView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mItemHeight = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 44, getResources().getDisplayMetrics());
        float textSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 18, getResources().getDisplayMetrics());
        mTextPaint.setTextAlign(Paint.Align.CENTER);
        mTextPaint.setTextSize(textSize);
        mTextPaint.setColor(ContextCompat.getColor(context, R.color.loop_view_text));
        mCenterPaint.setTextAlign(Paint.Align.CENTER);
        mCenterPaint.setTextSize(textSize * 1.2f);
        mCenterPaint.setColor(ContextCompat.getColor(context, R.color.loop_view_center_text));
        mLinePaint.setColor(ContextCompat.getColor(context, R.color.loop_view_divider));
        mScroller = new OverScroller(context);
        mGestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                // Stops any running fling or snap, so a new drag starts from where the wheel is
                // now.
                mScroller.forceFinished(true);
                return true;
            }

            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                // distanceY is positive when the finger moves up, which raises the offset and
                // brings later items to the middle.
                mOffset = clamp(mOffset + (int) distanceY);
                invalidate();
                return true;
            }

            @Override
            public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
                // The velocity is negated to match the offset direction used while dragging; the
                // fling is bounded to 0..maxOffset on the y axis.
                mScroller.fling(0, mOffset, 0, (int) -velocityY, 0, 0, 0, maxOffset());
                invalidate();
                return true;
            }
        });
    }

    public void setItems(List<String> items) {
        mItems = items;
        // Re-clamps so that a shorter list does not leave the offset past its last item; an empty
        // list gives 0.
        mOffset = clamp(mOffset);
        invalidate();
    }

    public void setInitPosition(int position) {
        // Without this, a running fling would overwrite the new offset on its next frame.
        // Out-of-range positions are clamped, so 10 on a 5-item list selects index 4.
        mScroller.forceFinished(true);
        mOffset = clamp(position * mItemHeight);
        invalidate();
    }

    /**
     * Index of the item in the middle row.
     */
    public int getSelectedItem() {
        // Rounds to the nearest row: with 132 px rows, an offset of 200 gives 1.52, so index 2.
        return Math.round((float) mOffset / mItemHeight);
    }

    private int maxOffset() {
        return Math.max(0, (mItems.size() - 1) * mItemHeight);
    }

    private int clamp(int offset) {
        return Math.max(0, Math.min(maxOffset(), offset));
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // The detector runs first, so a fling it starts on this ACTION_UP has already made the
        // scroller busy; the snap below then waits for that fling to end.
        boolean handled = mGestureDetector.onTouchEvent(event);
        int action = event.getActionMasked();
        if ((action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) && mScroller.isFinished()) {
            snap();
        }
        return handled || super.onTouchEvent(event);
    }

    private void snap() {
        int target = getSelectedItem() * mItemHeight;
        if (target != mOffset) {
            mScroller.startScroll(0, mOffset, 0, target - mOffset, 200);
            invalidate();
        }
    }

    @Override
    public void computeScroll() {
        if (mScroller.computeScrollOffset()) {
            mOffset = clamp(mScroller.getCurrY());
            if (mScroller.isFinished()) {
                // A finished fling rarely stops on a row boundary, so a snap follows; a finished
                // snap is already aligned and starts nothing, which ends the loop.
                snap();
            }
            postInvalidateOnAnimation();
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Asks for five rows of height unless the parent fixes or caps it.
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
                resolveSize(mItemHeight * VISIBLE_ITEMS, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float centerY = getHeight() / 2f;
        float cx = getWidth() / 2f;
        // Draws only the rows within half a view height of the middle, plus one extra row on each
        // side; the range is then clipped to valid indexes.
        int first = (mOffset - (int) centerY) / mItemHeight - 1;
        int last = (mOffset + (int) centerY) / mItemHeight + 1;
        for (int i = Math.max(0, first); i <= Math.min(mItems.size() - 1, last); i++) {
            // With 132 px rows and an offset of 264, item 2 lands at centerY and item 3 one row
            // below it.
            float y = centerY + i * mItemHeight - mOffset;
            boolean center = Math.abs(y - centerY) < mItemHeight / 2f;
            Paint paint = center ? mCenterPaint : mTextPaint;
            Paint.FontMetrics fm = paint.getFontMetrics();
            canvas.drawText(mItems.get(i), cx, y - (fm.ascent + fm.descent) / 2, paint);
        }
        canvas.drawLine(0, centerY - mItemHeight / 2f, getWidth(), centerY - mItemHeight / 2f, mLinePaint);
        canvas.drawLine(0, centerY + mItemHeight / 2f, getWidth(), centerY + mItemHeight / 2f, mLinePaint);
    }
}
