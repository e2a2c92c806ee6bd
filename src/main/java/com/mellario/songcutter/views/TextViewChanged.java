/*
 * A text view whose enabled state follows which setter is used: setLoadingText disables it and
 * setContentText enables it.
 */
package com.mellario.songcutter.views;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * 在加载中文字与内容文字之间切换的TextView，加载中不可点
 */
public class TextViewChanged extends TextView {

    public TextViewChanged(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setLoadingText(String text) {
        setEnabled(false);
        setText(text);
    }

    public void setContentText(String text) {
        setEnabled(true);
        setText(text);
    }
}
