/*
 * Shows three running counters (day, month, quarter) and their labels, using texts from the
 * deblocking section of the channel config, and raises the counters every second. refresh() loads
 * the counts from a saved comma-separated preference, or from the config's initial string if none
 * is saved, then formats them and starts the timer. Each tick adds random amounts to the counts,
 * redraws them and saves them again, so the next refresh continues from the stored values. stop()
 * and every new startTimer() cancel any running timer.
 */
package com.mellario.songcutter.application.ui.view;

import android.content.Context;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.util.ChannelManager;
import app.base.common.util.PreferenceUtils;

import com.hunger.utopian.assimilate.R;
import com.mellario.songcutter.application.entity.SuperDeblocking;

public class SuperUserInit extends RelativeLayout {
    /**
     * These counts are shared between refresh() and the timer ticks. Each tick adds to them, and
     * their latest values are the ones saved.
     */
    public long dayNumber;
    public long monthNumber;
    public long quarterNumber;

    public CountDownTimer timer;

    public TextView dayText;
    public TextView monthText;
    public TextView quarterText;

    public SuperUserInit(Context context) {
        this(context, null);
    }

    public SuperUserInit(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SuperUserInit(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        inflate(context, R.layout.view_super_user_init, this);
    }

    public void refresh() {
        // The number views are looked up once. Ticks check dayText for null before drawing, in
        // case refresh() has not run.
        if (dayText == null) {
            dayText = findViewById(R.id.tv_num1);
            monthText = findViewById(R.id.tv_num2);
            quarterText = findViewById(R.id.tv_num3);
        }

        // With no deblocking config no text is changed, yet the timer still starts. Its ticks then
        // return early until a config appears.
        SuperDeblocking deblocking = ChannelManager.getInstance().getConfig().getDeblocking();
        if (deblocking != null) {
            // 优先使用本地保存的人数，没有时取配置中的初始值
            String content = PreferenceUtils.getInstance().getString("a");
            if (TextUtils.isEmpty(content)) {
                content = deblocking.getDeblocking_number_people();
            }
            if (!TextUtils.isEmpty(content)) {
                // The string must hold at least three comma-separated parts, or datas[2] throws
                // ArrayIndexOutOfBoundsException. For example, "1200,300,80" gives day 1200, month
                // 300 and quarter 80.
                String[] datas = content.split(",");
                dayNumber = ChannelManager.getInstance().parseLong(datas[0]);
                monthNumber = ChannelManager.getInstance().parseLong(datas[1]);
                quarterNumber = ChannelManager.getInstance().parseLong(datas[2]);

                // Each format string receives the long count as its only argument.
                dayText.setText(String.format(deblocking.getDay_format(), dayNumber));
                monthText.setText(String.format(deblocking.getMoon_format(), monthNumber));
                quarterText.setText(String.format(deblocking.getQuarter_format(), quarterNumber));
            }

            TextView tipsText = findViewById(R.id.tv_tips);
            tipsText.setText(deblocking.getDeblocking_tips());

            TextView daySubmitText = findViewById(R.id.day_submit);
            daySubmitText.setText(deblocking.getDay_submit());

            TextView monthSubmitText = findViewById(R.id.moon_submit);
            monthSubmitText.setText(deblocking.getMoon_submit());

            TextView quarterSubmitText = findViewById(R.id.quarter_submit);
            quarterSubmitText.setText(deblocking.getQuarter_submit());

            TextView dayDescText = findViewById(R.id.day_desc);
            dayDescText.setText(deblocking.getDay_desc());
        }

        startTimer();
    }

    public void stop() {
        cancelTimer();
    }

    // 每秒随机增加人数并保存
    public final void startTimer() {
        // The timer runs 24 hours at one tick per second, about 86,400 ticks. onFinish is empty,
        // so the counts stop growing after a day. A timer from an earlier refresh is cancelled first.
        cancelTimer();
        // Duration and interval are in milliseconds: 86,400,000 total with a tick every 1000.
        timer = new CountDownTimer(24 * 60 * 60 * 1000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                SuperDeblocking deblocking = ChannelManager.getInstance().getConfig().getDeblocking();

                if (deblocking == null) {
                    return;
                }
                // Each tick adds a random value with bounds 5 and 10 to the day count, and bounds
                // 2 and 4 to the month and quarter counts.
                dayNumber = dayNumber + ChannelManager.getInstance().randomBetween(5, 10);
                monthNumber = monthNumber + ChannelManager.getInstance().randomBetween(2, 4);
                quarterNumber = quarterNumber + ChannelManager.getInstance().randomBetween(2, 4);
                if (dayText != null) {
                    dayText.setText(String.format(deblocking.getDay_format(), dayNumber));
                    monthText.setText(String.format(deblocking.getMoon_format(), monthNumber));
                    quarterText.setText(String.format(deblocking.getQuarter_format(), quarterNumber));
                }
                // Saved as "day,month,quarter" under the same key that refresh() reads and splits
                // on commas.
                PreferenceUtils.getInstance().putString("a", dayNumber + "," + monthNumber + "," + quarterNumber);
            }

            @Override
            public void onFinish() {
            }
        }.start();
    }

    /**
     * Cancels the timer and clears the field, so the next startTimer begins with no timer still
     * running.
     */
    public final synchronized void cancelTimer() {
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
    }
}
