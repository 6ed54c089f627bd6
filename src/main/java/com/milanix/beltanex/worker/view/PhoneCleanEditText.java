/*
 * Formats an EditText's input into 3-4-4 digit groups and shows a clear icon at the right while
 * text is present. The watcher is attached only through addMyTextChangedListener. It stores the
 * text before each change; after the change it strips spaces, reinserts them, writes the result
 * back, moves the cursor to the end, and passes the bare digits to the callback. The setText
 * inside afterTextChanged fires the watcher again, and the pass stops once the new text equals the
 * text it replaced. A touch down inside the icon area empties the field.
 */
package com.milanix.beltanex.worker.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.EditText;

import com.milanix.beltanex.worker.R;

/**
 * 文 件 名: PhoneCleanEditText
 * 描    述: 3-4-4格式（手机号）
 */
public class PhoneCleanEditText extends EditText {
    OnEditCallBack mOnEditCallBack;

    public interface OnEditCallBack {
        void callBack(String phoneNumber);
    }

    /**
     * Icon size in px, also used for the tap area; with the one-argument constructor it stays 0
     * and dr stays null.
     */
    public int CLEAR_ICON = 0;
    Drawable dr;

    public PhoneCleanEditText(Context context) {
        super(context);
    }

    public PhoneCleanEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        CLEAR_ICON = (int) getResources().getDimension(R.dimen.content_12dp);
        dr = getResources().getDrawable(R.drawable.phone_clean);
        // setCompoundDrawables uses the drawable's own bounds, so they are set once here.
        dr.setBounds(0, 0, CLEAR_ICON, CLEAR_ICON);
    }

    public void addMyTextChangedListener(OnEditCallBack callBack) {
        mOnEditCallBack = callBack;
        super.addTextChangedListener(myTextWatcher);
    }

    TextWatcher myTextWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            beforeStr = s.toString();
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            //s : 此为修改后的字符串
            //beforeStr : 此为修改前的字符串
            if (s == null) {
                return;
            }
            // Ends the nested pass caused by setText once the formatted text is unchanged.
            if (s.toString().equals(beforeStr)) {
                return;
            }
            if (TextUtils.isEmpty(s)) {
                setCompoundDrawables(null, null, null, null);
            } else {
                setCompoundDrawables(null, null, dr, null);
            }
            String nowString = s.toString().replace(" ", "");//去掉空格

            String afterStr1 = "";
            // Examples: "1381234" becomes "138 1234", "13812345678" becomes "138 1234 5678", and
            // three or fewer digits stay as typed; digits beyond 11 are all added to the last
            // group.
            if (nowString.length() > 3 && nowString.length() <= 7) {
                afterStr1 = nowString.substring(0, 3) + " " + nowString.substring(3);
            } else if (nowString.length() > 7) {
                afterStr1 = nowString.substring(0, 3) + " " + nowString.substring(3, 7) + " " + nowString.substring(7);
            } else {
                afterStr1 = nowString;
            }

            setText(afterStr1);
            // 当view的宽高没有发生变化的时候 系统会在重绘的时候跳过measure、layout等一系列过程
            requestLayout();

            try {
                setSelection(afterStr1.length());//光标设置在最后
            } catch (Exception e) {
                e.printStackTrace();
            }
            if (mOnEditCallBack != null) {
                // The callback receives the text without spaces, for example "13812345678".
                mOnEditCallBack.callBack(nowString);
            }
        }
    };
    String beforeStr;


    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                float x = event.getX();
                float y = event.getY();
                int width = this.getWidth();// 控件的 宽度
                int height = this.getHeight(); // 控件的 高度
                // 判断 触摸点 是否在右侧 button 的范围内
                int left = (height - CLEAR_ICON) / 2;
                int top = left + CLEAR_ICON;
                // The x range is the icon-wide strip just inside the right padding.
                if (x >= (width - CLEAR_ICON - this.getPaddingRight())
                        && x <= (width - this.getPaddingRight()) && y >= left && y <= top) {
                    // 点击在x按钮的区域。
                    setText("");
                }
                break;
        }
        // The event is still passed on, so focus and cursor handling continue after a clear.
        return super.onTouchEvent(event);
    }

}
