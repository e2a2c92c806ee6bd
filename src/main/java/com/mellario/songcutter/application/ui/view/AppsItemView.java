/*
 * Renders one row of an app list from either an AppRecommend or an App. It fills a cover image, a
 * title and a description, and wires a click handler on the root group. Both bind methods follow
 * the same order: store the item as the root's tag, install a listener that reads that tag at
 * click time, clear the cover and texts, set the divider and like-layout visibility, and fill in
 * content only when the item is non-null. The item_category string drives both navigation and
 * display. "1" opens a category list without any login check, and "2" shows the host app's own
 * name and launcher icon. Any other value shows the item's own icon and name, and tapping it needs
 * a logged-in user to open the details screen.
 */
package com.mellario.songcutter.application.ui.view;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import app.ad.event.ProbParser;
import app.base.common.manager.AppInfoManager;
import app.base.common.manager.LoginHelper;
import app.base.common.widget.RoundOutlineProvider;
import app.util.ChannelManager;
import app.util.ImageLoader;
import app.util.ScreenUtils;
import app.user.info.CurrentUser;

import com.google.gson.Gson;
import com.hunger.utopian.assimilate.R;
import com.mellario.songcutter.application.entity.App;
import com.mellario.songcutter.application.entity.AppRecommend;
import com.mellario.songcutter.application.ui.activity.AppDetailsActivity;
import com.mellario.songcutter.application.ui.activity.AppsActivity;

/**
 * 应用列表项
 */
public class AppsItemView extends LinearLayout {
    public AppsItemView(Context context) {
        this(context, null);
    }

    public AppsItemView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * The layout is inflated straight into this view, so every later findViewById call in the bind
     * methods finds its children here.
     */
    public AppsItemView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        inflate(context, R.layout.view_apps_layout, this);//初始化布局
    }

    /**
     * 绑定推荐数据
     *
     * @param appRecommend 推荐项
     * @param bottomLine   是否为列表最后一项，是则隐藏底部细线
     * @param showLike     是否显示 like_layout
     */
    public void bindRecommend(final AppRecommend appRecommend, boolean bottomLine, boolean showLike) {
        // The listener reads the item back from the tag instead of the captured parameter, so a
        // rebound row always acts on the item bound last.
        final View view = findViewById(R.id.view_root_group);
        view.setTag(appRecommend);
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A null item leaves the tag null, so tapping that row does nothing.
                if (view.getTag() != null && view.getTag() instanceof AppRecommend) {
                    AppRecommend app = (AppRecommend) view.getTag();
                    // For a category item the screen gets the id and name as extras.
                    // FLAG_ACTIVITY_NEW_TASK lets the start succeed when getContext() is not an
                    // activity.
                    if ("1".equals(app.getItem_category())) {
                        Intent intent = new Intent(getContext(), AppsActivity.class);
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        intent.putExtra("id", app.getId());
                        intent.putExtra("title", app.getName());
                        getContext().startActivity(intent);
                        return;
                    }

                    // Without a login the login flow starts and the method returns, so the details
                    // screen is not opened by this tap.
                    if (!CurrentUser.getInstance().isLogin()) {
                        LoginHelper.getInstance().startLogin(0L);
                        return;
                    }

                    // The whole item is serialized with Gson, so it travels to the details screen
                    // as one string extra named "json".
                    Gson gson = new Gson();
                    String json = gson.toJson(app);

                    Intent intent = new Intent(getContext(), AppDetailsActivity.class);
                    intent.putExtra("json", json);
                    getContext().startActivity(intent);
                }
            }
        });

        ImageView cover = findViewById(R.id.view_cover);
        TextView title = findViewById(R.id.view_title);
        TextView describe = findViewById(R.id.view_describe);
        // The cover and texts are cleared first because a row can be rebound. For a null item they
        // stay blank.
        cover.setImageResource(0);
        title.setText("");
        describe.setText("");
        View viewLine = findViewById(R.id.view_line);
        // Passing true for the last row hides its divider.
        viewLine.setVisibility(bottomLine ? GONE : VISIBLE);

        if (!showLike) {
            findViewById(R.id.like_layout).setVisibility(View.GONE);
        } else {
            findViewById(R.id.like_layout).setVisibility(View.VISIBLE);
        }
        // The 12dp round outline is applied only on API 21 and above, where setOutlineProvider
        // exists.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            cover.setOutlineProvider(new RoundOutlineProvider(ScreenUtils.getInstance().dpToPx(12)));
        }

        // A null item stops here, leaving an empty row whose click does nothing.
        if (appRecommend == null) return;
        // Category "2" takes only its description from the item. The title and icon come from the
        // host app.
        if ("2".equals(appRecommend.getItem_category())) {
            title.setText(AppInfoManager.getInstance().getAppName());
            describe.setText(ChannelManager.getInstance().formatText(appRecommend.getDescribe()));
            cover.setImageResource(R.drawable.ic_launcher);
        } else {
            // An empty or null icon URL falls back to a bundled placeholder; otherwise ImageLoader
            // fills the cover from the URL.
            if (TextUtils.isEmpty(appRecommend.getIcon())) {
                cover.setImageResource(R.drawable.ic_josght_recommend_evkme_cover);
            } else {
                ImageLoader.getInstance().loadImage(cover, appRecommend.getIcon());
            }
            // Name and description both pass through ChannelManager.formatText before display.
            title.setText(ChannelManager.getInstance().formatText(appRecommend.getName()));
            describe.setText(ChannelManager.getInstance().formatText(appRecommend.getDescribe()));
        }
    }

    /**
     * Same flow as bindRecommend, but for an App. The title comes from getTitle, the description
     * from getDesc, and it also fills the date, size and people-count texts.
     */
    public void bindApp(final App app, boolean bottomLine, boolean showLike) {
        final View view = findViewById(R.id.view_root_group);
        view.setTag(app);
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (view.getTag() != null && view.getTag() instanceof App) {
                    App app = (App) view.getTag();
                    if ("1".equals(app.getItem_category())) {
                        Intent intent = new Intent(getContext(), AppsActivity.class);
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        intent.putExtra("id", app.getId());
                        intent.putExtra("title", app.getTitle());
                        getContext().startActivity(intent);
                        return;
                    }

                    if (!CurrentUser.getInstance().isLogin()) {
                        LoginHelper.getInstance().startLogin(0L);
                        return;
                    }

                    Gson gson = new Gson();
                    String json = gson.toJson(app);

                    Intent intent = new Intent(getContext(), AppDetailsActivity.class);
                    intent.putExtra("json", json);
                    getContext().startActivity(intent);
                }
            }
        });

        ImageView cover = findViewById(R.id.view_cover);
        TextView title = findViewById(R.id.view_title);
        TextView describe = findViewById(R.id.view_describe);

        // Date and size are set outside the reset block below, so they are written directly here.
        // A null app blanks them.
        TextView date = findViewById(R.id.view_tv_date);
        date.setText(app == null ? "" : app.getDate());

        TextView size = findViewById(R.id.view_tv_size);
        size.setText(app == null ? "" : app.getSize());

        TextView peopleTv = findViewById(R.id.view_tv_people);

        // The configured text_make format receives app.getNumber() as its only argument. A null app
        // leaves these three texts empty.
        peopleTv.setText(app == null ? "" : String.format(ProbParser.getInstance().getTextConfig().getText_make(), app.getNumber()));

        cover.setImageResource(0);
        title.setText("");
        describe.setText("");
        View viewLine = findViewById(R.id.view_line);
        viewLine.setVisibility(bottomLine ? GONE : VISIBLE);

        if (!showLike) {
            findViewById(R.id.like_layout).setVisibility(View.GONE);
        } else {
            findViewById(R.id.like_layout).setVisibility(View.VISIBLE);
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            cover.setOutlineProvider(new RoundOutlineProvider(ScreenUtils.getInstance().dpToPx(12)));
        }

        // Past this point the app is non-null, so the getters below are only called on a real
        // item.
        if (app == null) return;
        if ("2".equals(app.getItem_category())) {
            title.setText(AppInfoManager.getInstance().getAppName());
            describe.setText(ChannelManager.getInstance().formatText(app.getDesc()));
            cover.setImageResource(R.drawable.ic_launcher);
        } else {
            if (TextUtils.isEmpty(app.getIcon())) {
                cover.setImageResource(R.drawable.ic_josght_recommend_evkme_cover);
            } else {
                ImageLoader.getInstance().loadImage(cover, app.getIcon());
            }
            title.setText(ChannelManager.getInstance().formatText(app.getTitle()));
            describe.setText(ChannelManager.getInstance().formatText(app.getDesc()));
        }
    }
}
