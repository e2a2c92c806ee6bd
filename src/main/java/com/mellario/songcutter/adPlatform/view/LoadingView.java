/*
 * A centered text placeholder with two states: showLoading shows the configured loading text and
 * turns clicks off, while showError shows the given message and turns clicks on so a tap reaches
 * the refresh listener. hide takes it out of the layout.
 */
package com.mellario.songcutter.adPlatform.view;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import app.ad.event.ProbParser;

/**
 * 加载中 / 失败可点击重试 的占位
 */
public class LoadingView extends TextView {
    public OnRefreshListener refreshListener;

    public interface OnRefreshListener {
        void onRefresh();
    }

    public LoadingView(Context context) {
        super(context);
        setGravity(Gravity.CENTER);
        // One click listener is installed for the view's lifetime, and setClickable in the two
        // show methods decides whether taps reach it. With no refresh listener set, a tap does
        // nothing.
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (refreshListener != null) {
                    refreshListener.onRefresh();
                }
            }
        });
    }

    public void setRefreshListener(OnRefreshListener refreshListener) {
        this.refreshListener = refreshListener;
    }

    public void showLoading() {
        setVisibility(VISIBLE);
        setClickable(false);
        setText(ProbParser.getInstance().getTextConfig().getText_loading());
    }

    public void showError(String msg) {
        setVisibility(VISIBLE);
        setClickable(true);
        setText(msg);
    }

    public void hide() {
        setVisibility(GONE);
    }
}
