/*
 * Lays out six equal numeric cells of one character each and moves focus between them as digits
 * are typed or deleted. Every cell's text watcher advances focus, and once all six cells hold a
 * character it passes the joined digits to the listener. The key listener steps back when delete
 * is pressed in an empty cell. getContent reads the cells in order.
 */
package com.ixtero.oven.widget.verifyedittext;

import android.content.Context;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.KeyEvent;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.ixtero.oven.R;

/**
 * 验证码输入框: 一排单字符格子 (默认 6 个), 输入后焦点跳到下一格, 删除键回到上一格, 填满时回调.
 */
public class VerifyEditText extends LinearLayout {

    public interface inputCompleteListener {
        void inputComplete(VerifyEditText verifyEditText, String content);
    }

    private static final int COUNT = 6;

    /**
     * Cells in left-to-right order. The listeners read neighbours from this array, which is full
     * before any text or key event can arrive.
     */
    private final EditText[] mCells = new EditText[COUNT];
    private inputCompleteListener mListener;

    public VerifyEditText(Context context) {
        this(context, null);
    }

    public VerifyEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER);
        int margin = (int) (6 * getResources().getDisplayMetrics().density);
        for (int i = 0; i < COUNT; i++) {
            EditText cell = new EditText(context);
            cell.setGravity(Gravity.CENTER);
            cell.setInputType(InputType.TYPE_CLASS_NUMBER);
            cell.setFilters(new InputFilter[]{new InputFilter.LengthFilter(1)});
            cell.setTextSize(22);
            cell.setBackgroundResource(R.drawable.verify_edit_cell);
            // Width 0 with weight 1 shares the row equally. Height is 48 dp, with 6 dp margins on
            // each side.
            LayoutParams lp = new LayoutParams(0, (int) (48 * getResources().getDisplayMetrics().density), 1);
            lp.setMargins(margin, 0, margin, 0);
            addView(cell, lp);
            final int index = i;
            cell.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                }

                @Override
                public void afterTextChanged(Editable s) {
                    // Clearing a cell, including the clear done by the delete handling below,
                    // arrives here with length 0 and changes nothing.
                    if (s.length() == 0) {
                        return;
                    }
                    if (index < COUNT - 1) {
                        mCells[index + 1].requestFocus();
                    }
                    String content = getContent();
                    // Each cell holds at most one character, so length 6 means every cell is
                    // filled. Editing any cell while all are full reports the digits again.
                    if (mListener != null && content.length() == COUNT) {
                        mListener.inputComplete(VerifyEditText.this, content);
                    }
                }
            });
            cell.setOnKeyListener((v, keyCode, event) -> {
                if (keyCode == KeyEvent.KEYCODE_DEL && event.getAction() == KeyEvent.ACTION_DOWN
                        && mCells[index].length() == 0 && index > 0) {
                    mCells[index - 1].setText("");
                    mCells[index - 1].requestFocus();
                    return true;
                }
                return false;
            });
            mCells[i] = cell;
        }
    }

    public void setInputCompleteListener(inputCompleteListener listener) {
        mListener = listener;
    }

    public String getContent() {
        StringBuilder sb = new StringBuilder();
        for (EditText cell : mCells) {
            sb.append(cell.getText());
        }
        return sb.toString();
    }
}
