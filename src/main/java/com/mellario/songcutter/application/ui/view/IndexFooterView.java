/*
 * Footer for the bottom of a list that inflates its layout and forwards loading and content
 * strings to its TextViewChanged child.
 */
package com.mellario.songcutter.application.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;

import com.hunger.utopian.assimilate.R;
import com.mellario.songcutter.views.TextViewChanged;

/**
 * 列表底部
 */
public class IndexFooterView extends LinearLayout {
    public TextViewChanged textView;

    public IndexFooterView(Context context) {
        this(context, null);
    }

    public IndexFooterView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public IndexFooterView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        inflate(context, R.layout.view_index_footer, this);

        // Looked up once after inflation. Both setters skip the call when the layout has no view
        // with this id.
        textView = findViewById(R.id.view_btn_changed);
    }

    //显示加载中的文字
    public void setLoadingText(String text) {
        if (textView != null) {
            textView.setLoadingText(text);
        }
    }

    //赋予底部的字符
    public void setContent(String content) {
        if (textView != null) {
            textView.setContentText(content);
        }
    }
}
