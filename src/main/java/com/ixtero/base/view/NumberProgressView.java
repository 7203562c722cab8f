/*
 * Draws a horizontal bar split by a percent label: the reached part on the left, the label just
 * after it, and the unreached rest on the right. Every draw works out this layout again from the
 * width, the progress and the text size.
 */
package com.ixtero.base.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.ixtero.base.R;

/**
 * 带百分比数字的水平进度条，进度 0~100
 */
public class NumberProgressView extends View {

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int progress;

    public NumberProgressView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Converts 12 sp to pixels with scaledDensity, so the label follows the user's font size
        // setting.
        paint.setTextSize(12 * getResources().getDisplayMetrics().scaledDensity);
    }

    public void setProgress(int progress) {
        this.progress = progress;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        String text = progress + "%";
        float textWidth = paint.measureText(text);
        // gap is the mean character width and pads each side of the label. Example: a width of 200
        // and "50%" measured at 30 give gap 10, bar 150 and reached 75. The label then starts at
        // 85, and the unreached line runs from 125 to 200.
        float gap = textWidth / text.length();
        float barWidth = getWidth() - textWidth - 2 * gap;
        float reached = barWidth * progress / 100f;
        float centerY = getHeight() / 2f;
        paint.setStrokeWidth(4 * getResources().getDisplayMetrics().density);
        paint.setColor(getResources().getColor(R.color.progress_unreached));
        canvas.drawLine(reached + textWidth + 2 * gap, centerY, getWidth(), centerY, paint);
        paint.setColor(getResources().getColor(R.color.progress_reached));
        canvas.drawLine(0, centerY, reached, centerY, paint);
        // ascent is negative, so subtracting half of descent plus ascent centres the text
        // vertically on centerY.
        canvas.drawText(text, reached + gap, centerY - (paint.descent() + paint.ascent()) / 2, paint);
    }
}
