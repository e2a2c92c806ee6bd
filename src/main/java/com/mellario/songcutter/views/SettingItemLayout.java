/*
 * A row that keeps its inflated children first and appends a right-aligned text view after them;
 * setItemMoreTitle sets that text.
 */
package com.mellario.songcutter.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * 设置项：布局中的子View为标题，右侧追加一段文字
 */
public class SettingItemLayout extends LinearLayout {
    public TextView moreTitle;

    public SettingItemLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        moreTitle = new TextView(context);
        moreTitle.setGravity(Gravity.END);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // This is added in onFinishInflate rather than the constructor so that it comes after the
        // XML children. A width of 0 with weight 1 makes it take the leftover space.
        addView(moreTitle, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
    }

    public void setItemMoreTitle(String title) {
        moreTitle.setText(title);
    }
}
