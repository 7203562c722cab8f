package com.ixtero.galanzcook.cookmode.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.ixtero.galanzcook.R;

/**
 * 单滚轮选择控件 (温度 / 档位 / 火力), DoubleWheelView 的单轮版本.
 * The listener gets the picked value (startValue + index * stepValue), not the index.
 */
public class SingleWheelView extends LinearLayout {

    /** 最后一次显示的内容; 没滚动过时为 "". */
    public String newDisplayContent = "";

    private final NumberPickerView mPicker;

    public SingleWheelView(Context context) {
        this(context, null);
    }

    public SingleWheelView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SingleWheelView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setOrientation(VERTICAL);
        LayoutInflater.from(context).inflate(R.layout.layout_single_wheelview, this);
        mPicker = findViewById(R.id.pickerSingle);
    }

    /**
     * viewType 1 温度/数值, 4 档位, 8 火力 (labels are then usually replaced by a string array).
     * selectedValue is a value in startValue..endValue; an empty tips hides the description.
     */
    public void setViewType(int viewType, int startValue, int endValue, int stepValue, String unit, int selectedValue,
                            String tips, final NumberPickerView.OnValueChangeListener listener) {
        setVisibility(VISIBLE);
        TextView textDes = findViewById(R.id.textDes);
        textDes.setVisibility(tips == null || tips.isEmpty() ? GONE : VISIBLE);
        textDes.setText(tips);
        TextView textUnit = findViewById(R.id.textUnit);
        textUnit.setVisibility(unit == null || unit.isEmpty() ? GONE : VISIBLE);
        textUnit.setText(unit);

        final int start = startValue;
        final int step = stepValue <= 0 ? 1 : stepValue;
        String[] values = new String[(endValue - startValue) / step + 1];
        for (int i = 0; i < values.length; i++) {
            values[i] = String.valueOf(start + i * step);
        }
        int index = (selectedValue - start) / step;
        index = Math.max(0, Math.min(index, values.length - 1));
        newDisplayContent = "";
        mPicker.setMinValue(0);
        mPicker.setDisplayedValuesAndPickedIndex(values, index, true);
        mPicker.setOnValueChangedListener(new NumberPickerView.OnValueChangeListener() {
            @Override
            public void onValueChange(int value) {
                newDisplayContent = mPicker.getContentByCurrValue();
                if (listener != null) {
                    listener.onValueChange(start + value * step);
                }
            }
        });
    }

    public NumberPickerView getNumberPickerView() {
        return mPicker;
    }

    /** 火力样式: 1 慢炖, 2 炙烤. */
    public void setFireLevel(int fireLevel) {
        setColors(R.color.numpicker_selected_color, R.color.numpicker_unselected_color);
    }

    /** 温度样式 (3). */
    public void setTemp(int temp) {
        setColors(R.color.numpicker_selected_color, R.color.numpicker_unselected_color);
    }

    private void setColors(int selected, int unselected) {
        mPicker.setSelectedTextColor(ContextCompat.getColor(getContext(), selected));
        mPicker.setHintTextColor(ContextCompat.getColor(getContext(), unselected));
    }
}
