package com.ixtero.galanzcook.cookmode.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.Scroller;

import androidx.core.content.ContextCompat;
import androidx.core.graphics.ColorUtils;

import com.ixtero.galanzcook.R;

/**
 * 竖直滚轮数字选择器: 中间一项为选中项, 拖动/惯性滚动后对齐到某一项并回调.
 * value = minValue + index, index 为 displayedValues 中的下标.
 */
public class NumberPickerView extends View {

    private static final int SHOWN_COUNT = 5;

    public interface OnValueChangeListener {
        void onValueChange(int value);
    }

    public interface OnValueChangeListenerRelativeToRaw {
        void onValueChangeRelativeToRaw(NumberPickerView picker, int oldPickedIndex, int newPickedIndex, String[] displayedValues);
    }

    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Scroller mScroller;
    private VelocityTracker mTracker;
    private final int mTouchSlop;
    private final int mMinFling;
    private final int mMaxFling;

    private String[] mDisplayedValues;
    private int mMinValue = 0;
    private int mMaxValue = 0;
    private int mPickedIndex = 0;
    private boolean mOutFirstMinValue = false;
    private int mSelectedColor;
    private int mHintColor;
    private final float mSelectedTextSize;
    private final float mHintTextSize;
    private int mItemHeight = 0;
    private int mCurrY = 0;
    private float mDownY;
    private float mLastY;
    private boolean mDragging = false;
    private OnValueChangeListener mListener;
    private OnValueChangeListenerRelativeToRaw mRawListener;

    public NumberPickerView(Context context) {
        this(context, null);
    }

    public NumberPickerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public NumberPickerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mScroller = new Scroller(context);
        ViewConfiguration vc = ViewConfiguration.get(context);
        mTouchSlop = vc.getScaledTouchSlop();
        mMinFling = vc.getScaledMinimumFlingVelocity();
        mMaxFling = vc.getScaledMaximumFlingVelocity();
        mSelectedColor = ContextCompat.getColor(context, R.color.numpicker_selected_color);
        mHintColor = ContextCompat.getColor(context, R.color.numpicker_unselected_color);
        mSelectedTextSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 24, getResources().getDisplayMetrics());
        mHintTextSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 18, getResources().getDisplayMetrics());
        mPaint.setTextAlign(Paint.Align.CENTER);
    }

    public void setOnValueChangedListener(OnValueChangeListener listener) {
        mListener = listener;
    }

    public void setOnValueChangedListenerRelativeToRaw(OnValueChangeListenerRelativeToRaw listener) {
        mRawListener = listener;
    }

    public void setMinValue(int minValue) {
        mMinValue = minValue;
        setPickedIndex(mPickedIndex);
    }

    public int getMinValue() {
        return mMinValue;
    }

    public void setMaxValue(int maxValue) {
        mMaxValue = maxValue;
        setPickedIndex(mPickedIndex);
    }

    public int getMaxValue() {
        return mMaxValue;
    }

    public void setDisplayedValues(String[] values) {
        mDisplayedValues = values;
        setPickedIndex(mPickedIndex);
    }

    /** 设置显示内容和选中下标, 范围变为 minValue..minValue+values.length-1; 不回调. */
    public void setDisplayedValuesAndPickedIndex(String[] values, int pickedIndex, boolean needRefresh) {
        mDisplayedValues = values;
        mMaxValue = mMinValue + values.length - 1;
        setPickedIndex(pickedIndex);
        if (needRefresh) {
            requestLayout();
        }
    }

    public int getValue() {
        return mMinValue + mPickedIndex;
    }

    public void setValue(int value) {
        setPickedIndex(value - mMinValue);
    }

    /** 当前选中项显示的文字, 没有内容时为 null. */
    public String getContentByCurrValue() {
        return count() == 0 ? null : label(mPickedIndex);
    }

    public void setSelectedTextColor(int color) {
        mSelectedColor = color;
        invalidate();
    }

    public void setHintTextColor(int color) {
        mHintColor = color;
        invalidate();
    }

    /** 去掉第一个(最小)值: 滚轮不能再停在第一项上. */
    public void setOutFirstMinValue() {
        mOutFirstMinValue = true;
        setPickedIndex(mPickedIndex);
    }

    /** 平滑滚动到 value, 停下后回调监听. */
    public void smoothScrollToValue(int value) {
        int index = clampIndex(value - mMinValue);
        if (mItemHeight == 0) {
            pick(index);
            return;
        }
        mScroller.forceFinished(true);
        mScroller.startScroll(0, mCurrY, 0, index * mItemHeight - mCurrY, 300);
        invalidate();
    }

    /** 页面销毁时调用: 停止滚动. */
    public void destroyResource() {
        mScroller.forceFinished(true);
        if (mTracker != null) {
            mTracker.recycle();
            mTracker = null;
        }
    }

    private int count() {
        int n = mMaxValue - mMinValue + 1;
        return mDisplayedValues == null ? Math.max(n, 0) : Math.max(Math.min(n, mDisplayedValues.length), 0);
    }

    private String label(int index) {
        return mDisplayedValues == null ? String.valueOf(mMinValue + index) : mDisplayedValues[index];
    }

    private int minIndex() {
        return mOutFirstMinValue && count() > 1 ? 1 : 0;
    }

    private int clampIndex(int index) {
        return Math.max(minIndex(), Math.min(index, count() - 1));
    }

    private void setPickedIndex(int index) {
        mScroller.forceFinished(true);
        mPickedIndex = Math.max(clampIndex(index), 0);
        mCurrY = mPickedIndex * mItemHeight;
        invalidate();
    }

    private void pick(int index) {
        int old = mPickedIndex;
        mPickedIndex = index;
        mCurrY = index * mItemHeight;
        invalidate();
        if (old == index) {
            return;
        }
        if (mListener != null) {
            mListener.onValueChange(mMinValue + index);
        }
        if (mRawListener != null) {
            mRawListener.onValueChangeRelativeToRaw(this, old, index, mDisplayedValues);
        }
    }

    /** 滚动停止: 未对齐则对齐到最近一项, 已对齐则确定选中. */
    private void settle() {
        if (mItemHeight == 0 || count() == 0) {
            return;
        }
        int index = clampIndex(Math.round((float) mCurrY / mItemHeight));
        int target = index * mItemHeight;
        if (target != mCurrY) {
            mScroller.startScroll(0, mCurrY, 0, target - mCurrY, 200);
            invalidate();
        } else {
            pick(index);
        }
    }

    @Override
    public void computeScroll() {
        if (mScroller.computeScrollOffset()) {
            mCurrY = mScroller.getCurrY();
            if (mScroller.isFinished()) {
                settle();
            }
            invalidate();
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        mPaint.setTextSize(mSelectedTextSize);
        float w = mPaint.measureText("0000");
        for (int i = 0; i < count(); i++) {
            String s = label(i);
            w = Math.max(w, s == null ? 0 : mPaint.measureText(s));
        }
        int width = (int) w + getPaddingLeft() + getPaddingRight();
        int height = (int) (mSelectedTextSize * 1.8f) * SHOWN_COUNT + getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        mItemHeight = (h - getPaddingTop() - getPaddingBottom()) / SHOWN_COUNT;
        mScroller.forceFinished(true);
        mCurrY = mPickedIndex * mItemHeight;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int n = count();
        if (n == 0 || mItemHeight == 0) {
            return;
        }
        float cx = getPaddingLeft() + (getWidth() - getPaddingLeft() - getPaddingRight()) / 2f;
        float cy = getPaddingTop() + (getHeight() - getPaddingTop() - getPaddingBottom()) / 2f;
        int center = mCurrY / mItemHeight;
        for (int i = Math.max(0, center - SHOWN_COUNT / 2 - 1); i <= Math.min(n - 1, center + SHOWN_COUNT / 2 + 1); i++) {
            String s = label(i);
            if (s == null) {
                continue;
            }
            float y = cy + i * mItemHeight - mCurrY;
            float f = Math.min(1f, Math.abs(y - cy) / mItemHeight);
            mPaint.setTextSize(mSelectedTextSize + (mHintTextSize - mSelectedTextSize) * f);
            mPaint.setColor(ColorUtils.blendARGB(mSelectedColor, mHintColor, f));
            Paint.FontMetrics fm = mPaint.getFontMetrics();
            canvas.drawText(s, cx, y - (fm.ascent + fm.descent) / 2f, mPaint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (mItemHeight == 0 || count() == 0) {
            return false;
        }
        if (mTracker == null) {
            mTracker = VelocityTracker.obtain();
        }
        mTracker.addMovement(event);
        float y = event.getY();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mScroller.forceFinished(true);
                mDownY = y;
                mLastY = y;
                mDragging = false;
                if (getParent() != null) {
                    getParent().requestDisallowInterceptTouchEvent(true);
                }
                break;
            case MotionEvent.ACTION_MOVE:
                if (!mDragging && Math.abs(y - mDownY) > mTouchSlop) {
                    mDragging = true;
                    mLastY = y;
                }
                if (mDragging) {
                    int max = (count() - 1) * mItemHeight;
                    mCurrY = Math.max(minIndex() * mItemHeight, Math.min(max, mCurrY - (int) (y - mLastY)));
                    mLastY = y;
                    invalidate();
                }
                break;
            case MotionEvent.ACTION_UP:
                if (mDragging) {
                    mTracker.computeCurrentVelocity(1000, mMaxFling);
                    int vy = (int) mTracker.getYVelocity();
                    if (Math.abs(vy) > mMinFling) {
                        mScroller.fling(0, mCurrY, 0, -vy, 0, 0, minIndex() * mItemHeight, (count() - 1) * mItemHeight);
                        int index = clampIndex(Math.round((float) mScroller.getFinalY() / mItemHeight));
                        mScroller.setFinalY(index * mItemHeight);
                        invalidate();
                    } else {
                        settle();
                    }
                } else {
                    // 点击上下的项: 滚到该项
                    float cy = getPaddingTop() + (getHeight() - getPaddingTop() - getPaddingBottom()) / 2f;
                    smoothScrollToValue(mMinValue + Math.round((mCurrY + y - cy) / mItemHeight));
                }
                mTracker.recycle();
                mTracker = null;
                break;
            case MotionEvent.ACTION_CANCEL:
                settle();
                mTracker.recycle();
                mTracker = null;
                break;
            default:
                break;
        }
        return true;
    }
}
