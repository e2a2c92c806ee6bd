/*
 * Shows an ad slot as a TextView. The setters store width, type, source and position. loadAd then
 * draws a dark grey box labelled Ad, reports a show through AdEventReporter, and attaches a
 * listener that reports clicks. Setters must run before loadAd, since the show report reads the
 * fields at that moment, while clicks read them at tap time.
 */
package com.mellario.songcutter.adPlatform.view;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import app.ad.event.AdEventReporter;

/**
 * Stand-in for an ad network's express (native) ad, which is not rebuilt: loadAd shows a plain
 * placeholder that says it is an ad and reports the show; a tap on it reports a click.
 */
public class ExpressAdView extends TextView {
    public int adWidth;
    public String adType;
    public String adSource;
    public String adPost;

    /**
     * Only the two-argument constructor exists, the one used when inflating from an XML layout.
     */
    public ExpressAdView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setAdWidth(int adWidth) {
        this.adWidth = adWidth;
    }

    public void setAdType(String adType) {
        this.adType = adType;
    }

    public void setAdSource(String adSource) {
        this.adSource = adSource;
    }

    public void setAdPost(String adPost) {
        this.adPost = adPost;
    }

    public void loadAd() {
        setText("Ad");
        setGravity(Gravity.CENTER);
        setTextColor(Color.WHITE);
        setBackgroundColor(Color.DKGRAY);
        // adWidth is a minimum width in pixels; 0 leaves the width to the layout.
        setMinimumWidth(adWidth);
        setVisibility(VISIBLE);
        // Each loadAd call reports one more show and replaces the earlier click listener.
        AdEventReporter.getInstance().reportShow(adSource, "", adType, adPost);
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                AdEventReporter.getInstance().reportClick(adSource, "", adType, adPost);
            }
        });
    }
}
