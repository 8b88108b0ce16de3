/*
 * Drives a custom KeyboardView that fills a row of single-character boxes, with the box whose id
 * is edittext3 acting as a fixed separator. Tapping a box highlights it and swaps the view between
 * the province-abbreviation layout, used for the first box, and the number/letter layout, used for
 * the rest. Key presses arrive through the action listener: a typed key fills the selected box and
 * moves on by calling performClick on the next box, and delete clears the box and steps back. The
 * done key and the last box both hide the keyboard.
 */
package com.welrinia.alive.util;

import android.app.Activity;
import android.content.Context;
import android.inputmethodservice.Keyboard;
import android.inputmethodservice.KeyboardView;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.welrinia.alive.R;

public class KeyboardUtil {
    /**
     * Only sizes the initial array, which the constructor replaces with the caller's array.
     */
    private static final int NUMBER_LENGTH = 7;
    private Context mContext;
    private boolean isChange = true;
    private Keyboard province_keyboard, number_keyboard;
    private KeyboardView mKeyboardView;
    private String reg = "[\\u4e00-\\u9fa5]";// 汉字字符正则
    private TextView mSelectedTextView;
    private TextView[] mNumbersTextView = new TextView[NUMBER_LENGTH];

    /**
     * 当前展示的键盘
     */
    private int mShowingKeyboard = 0;

    /**
     * The array must hold edittext1 to edittext8 at positions 0 to 7, with the separator at
     * position 2, because preNumber and nextNumber index it by those positions; the activity must
     * also contain a keyboard_view.
     */
    public KeyboardUtil(Activity activity, TextView[] edittextList) {
        mContext = activity;
        mNumbersTextView = edittextList;
        mSelectedTextView = mNumbersTextView[0];
        View.OnClickListener numberOnClickListener = createNumberListener();
        for (TextView numberTextView : mNumbersTextView) {
            // The separator gets no click listener, so it can't be selected by a tap; click sounds
            // are off because each keypress also moves the selection through performClick.
            if (numberTextView.getId() != R.id.edittext3) {
                numberTextView.setSoundEffectsEnabled(false);
                numberTextView.setOnClickListener(numberOnClickListener);
            }
        }

        province_keyboard = new Keyboard(mContext, R.xml.province_abbreviation);
        number_keyboard = new Keyboard(mContext, R.xml.number_or_letters);
        mKeyboardView = (KeyboardView) activity.findViewById(R.id.keyboard_view);
        mKeyboardView.setKeyboard(province_keyboard);
        mShowingKeyboard = R.xml.province_abbreviation;
        mKeyboardView.setEnabled(true);
        mKeyboardView.setPreviewEnabled(false);
        mKeyboardView.setOnKeyboardActionListener(listener);
    }

    private KeyboardView.OnKeyboardActionListener listener = new KeyboardView.OnKeyboardActionListener() {

        @Override
        public void swipeUp() {
        }

        @Override
        public void swipeRight() {
        }

        @Override
        public void swipeLeft() {
        }

        @Override
        public void swipeDown() {
        }

        @Override
        public void onText(CharSequence text) {
        }

        @Override
        public void onRelease(int primaryCode) {
        }

        @Override
        public void onPress(int primaryCode) {
        }

        @Override
        public void onKey(int primaryCode, int[] keyCodes) {
            if (primaryCode == -1) {
                //完成
                hideKeyboard();
            } else if (primaryCode == -3) {
                //删除，回退到上一个输入框
                preNumber();
            } else {
                //跳转到下一个输入框
                String key = Character.toString((char) primaryCode);
                // Each code is cast straight to a char, so code 65 types "A"; every other key in
                // the layouts must carry its character's code.
                nextNumber(key);
            }
        }
    };

    /**
     * 拼接输入框内容（跳过圆点）
     *
     * @return 输入内容
     */
    public String getInput(TextView[] textViewList) {
        // Boxes are joined in array order, skipping empty ones and the separator, so a partly
        // filled row yields a shorter string with no gaps.
        StringBuilder input = new StringBuilder(textViewList.length);
        for (TextView textView : textViewList) {
            String string = String.valueOf(textView.getText());
            if (!TextUtils.isEmpty(string) && textView.getId() != R.id.edittext3) {
                input.append(string);
            }
        }
        return input.toString();
    }

    /**
     * 切换数字键盘或字母键盘
     *
     * @param isNumberMode true for number, otherwise for letters;
     */
    public void changeKeyboard(boolean isNumberMode) {
        // mShowingKeyboard is kept in step so the box click handler can tell whether a swap is
        // needed.
        if (isNumberMode) {
            mKeyboardView.setKeyboard(number_keyboard);
            mShowingKeyboard = R.xml.number_or_letters;
        } else {
            mKeyboardView.setKeyboard(province_keyboard);
            mShowingKeyboard = R.xml.province_abbreviation;
        }
    }

    public boolean isShow() {
        return mKeyboardView.getVisibility() == View.VISIBLE;
    }

    public void showKeyboard() {
        int visibility = mKeyboardView.getVisibility();
        // Both GONE and INVISIBLE count as hidden; hideKeyboard always uses GONE.
        if (visibility == View.GONE || visibility == View.INVISIBLE) {
            mKeyboardView.setVisibility(View.VISIBLE);
        }
    }

    public void hideKeyboard() {
        int visibility = mKeyboardView.getVisibility();
        if (visibility == View.VISIBLE) {
            mKeyboardView.setVisibility(View.GONE);
        }

    }

    private View.OnClickListener createNumberListener() {
        return new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The previous box returns to white before the new one turns polyblue, so only one
                // box looks selected.
                if (null != mSelectedTextView) {
                    mSelectedTextView.setBackgroundColor(mContext.getResources().getColor(R.color.white));
                }
                mSelectedTextView = (TextView) v;
                mSelectedTextView.setBackgroundColor(mContext.getResources().getColor(R.color.polyblue));

                //当点击某个box时，判断是否需要切换键盘
                int id = v.getId();
                // The layout is set only when it differs, so moving between boxes of the same kind
                // keeps the current keys.
                if (id == R.id.edittext1) {
                    if (mShowingKeyboard != R.xml.province_abbreviation) {
                        mShowingKeyboard = R.xml.province_abbreviation;
                        mKeyboardView.setKeyboard(province_keyboard);
                    }
                } else if (id != R.id.edittext3/* 圆点 */) {
                    if (mShowingKeyboard != R.xml.number_or_letters) {
                        mShowingKeyboard = R.xml.number_or_letters;
                        mKeyboardView.setKeyboard(number_keyboard);
                    }
                } else {
                    //不设置选中
                    mNumbersTextView[2].setBackgroundColor(mContext.getResources().getColor(R.color.white));
                }

                mKeyboardView.invalidateAllKeys();
                mKeyboardView.invalidate();
            }
        };
    }

    /**
     * 将焦点转移到前一个输入框
     */
    private void preNumber() {
        // Clears the selected box and clicks the previous one, which reselects it and restores its
        // layout; from edittext4 it jumps to position 1, past the separator, and on the first box
        // selection stays put.
        int numberId = mSelectedTextView.getId();
        if (numberId == R.id.edittext1) {
            //当前在第一个输入框，删除即可
            mNumbersTextView[0].setText("");
        } else if (numberId == R.id.edittext2) {
            mNumbersTextView[1].setText("");
            mNumbersTextView[0].performClick();
        } else if (numberId == R.id.edittext4) {
            mNumbersTextView[3].setText("");
            mNumbersTextView[1].performClick();
        } else if (numberId == R.id.edittext5) {
            mNumbersTextView[4].setText("");
            mNumbersTextView[3].performClick();
        } else if (numberId == R.id.edittext6) {
            mNumbersTextView[5].setText("");
            mNumbersTextView[4].performClick();
        } else if (numberId == R.id.edittext7) {
            mNumbersTextView[6].setText("");
            mNumbersTextView[5].performClick();
        } else if (numberId == R.id.edittext8) {
            mNumbersTextView[7].setText("");
            mNumbersTextView[6].performClick();
        }
    }

    /**
     * 填入当前输入框并将焦点转移到下一个输入框
     */
    private void nextNumber(String key) {
        // For example, a key in edittext1 fills position 0 and clicks edittext2, which swaps to
        // the number/letter layout; from edittext2 it goes to position 3. A selected box with none
        // of these ids drops the key.
        int numberId = mSelectedTextView.getId();
        if (numberId == R.id.edittext1) {
            mNumbersTextView[0].setText(key);
            mNumbersTextView[1].performClick();
        } else if (numberId == R.id.edittext2) {
            mNumbersTextView[1].setText(key);
            mNumbersTextView[3].performClick();
        } else if (numberId == R.id.edittext4) {
            mNumbersTextView[3].setText(key);
            mNumbersTextView[4].performClick();
        } else if (numberId == R.id.edittext5) {
            mNumbersTextView[4].setText(key);
            mNumbersTextView[5].performClick();
        } else if (numberId == R.id.edittext6) {
            mNumbersTextView[5].setText(key);
            mNumbersTextView[6].performClick();
        } else if (numberId == R.id.edittext7) {
            mNumbersTextView[6].setText(key);
            mNumbersTextView[7].performClick();
        } else if (numberId == R.id.edittext8) {
            //最后一个输入框，输入后收起键盘
            mNumbersTextView[7].setText(key);
            // Selection stays on edittext8, so a further key overwrites it.
            hideKeyboard();
        }
    }
}
