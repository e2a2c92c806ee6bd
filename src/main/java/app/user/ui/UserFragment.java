/*
 * Shows the user page: nickname, ID and avatar, the cache size, a version row and a stream ad, and
 * feeds presenter results back into these views. onViewCreated builds and attaches a
 * UserPresenter, then asks it for the cache size and the user info. The presenter answers through
 * the UserView callbacks below, which stop the pull-to-refresh spinner, hide loading and rewrite
 * the views. Action "0" is a silent load, sent on creation and each time the page becomes visible.
 * Action "1" comes from pull-to-refresh and is the only action that shows a loading dialog.
 */
package app.user.ui;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import app.base.BaseFragment;
import app.ad.event.AdConfigManager;
import app.ad.event.AdConfigRepository;
import app.ad.event.ProbParser;
import app.ad.event.ResultCallback;
import app.user.contract.UserView;
import app.user.info.CurrentUser;
import app.user.presenter.UserPresenter;
import app.settings.AppSettings;
import app.util.ChannelManager;
import app.util.FileUtils;
import app.util.ImageLoader;
import app.util.ScreenUtils;

import com.hunger.utopian.assimilate.R;
import com.mellario.songcutter.adPlatform.data.PostConfig;
import com.mellario.songcutter.adPlatform.view.ExpressAdView;
import com.mellario.songcutter.user.entity.UserInfo;
import com.mellario.songcutter.views.SettingItemLayout;

import java.io.File;

public class UserFragment extends BaseFragment<UserPresenter> implements UserView {

    public UserFragment() {
    }

    /**
     * Keeps only targetid, in the inherited broadcastId field; the index argument is not stored.
     */
    @SuppressLint("ValidFragment")
    public UserFragment(int index, String targetid) {
        this.broadcastId = targetid;
    }
    @Override
    public int getLayoutId() {
        return R.layout.fragment_user_persenter;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The presenter is made and attached here, before the two requests below, because their
        // results come back through this view's UserView callbacks.
        presenter = new UserPresenter();
        presenter.attachView(this);
        //加载文件大小
        presenter.calculateCacheSize(AppSettings.getInstance().getCachePath());
        //加载用户信息
        presenter.performAction("0");
    }

    @Override
    public void initViews() {
        //状态栏高度适配
        View statusBar=findView(R.id.user_status_bar);
        // Gives the placeholder view the real status bar height, so the page content starts below
        // the system status bar.
        ViewGroup.LayoutParams layoutParams=statusBar.getLayoutParams();
        layoutParams.height=ScreenUtils.getInstance().getStatusBarHeight(getContext());
        //用户信息展示
        TextView tvNickname=findView(R.id.user_tv_nickname);
        // First fills in from the cached CurrentUser values; updateUserInfo replaces them once a
        // load returns.
        tvNickname.setText(ChannelManager.getInstance().formatNickname(CurrentUser.getInstance().getNickname()));
        TextView tvUserId=findView(R.id.user_tv_id);
        tvUserId.setText("ID:"+CurrentUser.getInstance().getUserId());
        ImageView ivUserAvatar=findView(R.id.user_avatar);
        ImageLoader.getInstance().display(ivUserAvatar,CurrentUser.getInstance().getAvatar());
        // One listener serves every tab and switches on the clicked view's id; an id without a
        // case, such as the withdraw button, does nothing.
        final View.OnClickListener onClickListener=new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                switch (v.getId()){
                    case R.id.user_tab_cache:{
                        // Deletes the whole cache directory. Only on success does it copy the
                        // configured cache text to the clipboard and recompute the size, so a
                        // failed delete leaves the shown size as it was.
                        boolean isDelete=ChannelManager.getInstance().deleteDirectory(new File(AppSettings.getInstance().getCachePath()));
                        if(isDelete){
                            FileUtils.copyToClipboard(ProbParser.getInstance().getTextConfig().getCache());
                            if(presenter!=null){
                                presenter.calculateCacheSize(AppSettings.getInstance().getCachePath());
                            }
                        }
                        break;
                    }
                    case R.id.user_tab_super:
                        loadAdConfig();
                        break;
                    case R.id.user_tab_version:{
                        FileUtils.copyToClipboard(ProbParser.getInstance().getTextConfig().getVersion());
                        break;
                    }
                }
            }
        };
        //版本号
        SettingItemLayout tabVersion=findView(R.id.user_tab_version);
        tabVersion.setOnClickListener(onClickListener);
        //提现信息
        findView(R.id.user_tab_cache).setOnClickListener(onClickListener);
        findView(R.id.user_btn_withdraw).setOnClickListener(onClickListener);
        findView(R.id.user_tab_super).setOnClickListener(onClickListener);
        //版本号填充
        tabVersion.setItemMoreTitle("3.01.00");
        //信息加载刷新控件
        swipeRefreshLayout=findView(R.id.user_refresh_layout);
        swipeRefreshLayout.setColorSchemeResources(com.bytedance.sdk.openadsdk.R.color.colorAccent);
        // A pull starts a full refresh (action "1" plus a new cache size) only when a presenter
        // exists and is not already loading. Otherwise the spinner is turned off at once, since no
        // callback would come back to stop it.
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                if(presenter!=null&&!presenter.isLoading()){
                    presenter.performAction("1");
                    presenter.calculateCacheSize(AppSettings.getInstance().getCachePath());
                }else{
                    swipeRefreshLayout.setRefreshing(false);
                }
            }
        });
    }

    @Override
    public void initData() {

    }

    public SwipeRefreshLayout swipeRefreshLayout;
    /**
     * Set once by showAdView; while it is non-null, it blocks any further ad load.
     */
    public ExpressAdView expressAdView;

    public final void loadAdConfig(){
        final String location= "9";
        AdConfigRepository.getInstance().fetchConfig(location,null).enqueue(new ResultCallback<PostConfig>() {
            @Override
            public void call(PostConfig postConfig) {
            }
        });
    }

    //展示广告
    public void showAdView(PostConfig postConfig){
        // Loads the ad at most once per fragment. It returns when there is no presenter, when an
        // ad view was already set up, or when no config is given, so repeated onVisible calls do
        // not reload it.
        if(presenter==null){
            return;
        }
        if(expressAdView!=null){
            return;
        }
        if(postConfig!=null){
            expressAdView= findView(R.id.user_ad_view);
            // The ad takes the full screen width, and its type, source and code all come from the
            // given config.
            expressAdView.setAdWidth(ScreenUtils.getInstance().getScreenWidth());
            expressAdView.setAdType(postConfig.getAd_type());
            expressAdView.setAdSource(postConfig.getAd_source());
            expressAdView.setAdPost(postConfig.getAd_code());
            expressAdView.loadAd();
        }
    }


    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onVisible() {
        super.onVisible();
        //展示广告
        showAdView(AdConfigManager.getInstance().getStreamConfig());
        //加载用户信息
        if(presenter!=null){
            presenter.performAction("0");
        }
    }

    @Override
    public void onHidden() {
        super.onHidden();
    }

    public final void updateUserInfo(UserInfo userInfo){
        // Without a cached user ID nothing is rewritten, even if userInfo holds data.
        if(TextUtils.isEmpty(CurrentUser.getInstance().getUserId())){
            return;
        }
        TextView tvNickname=findView(R.id.user_tv_nickname);
        // A null userInfo falls back to the cached CurrentUser value for each field.
        tvNickname.setText(ChannelManager.getInstance().formatNickname(userInfo==null?CurrentUser.getInstance().getNickname():userInfo.getNickname()));
        TextView tvUserId=findView(R.id.user_tv_id);
        tvUserId.setText("ID:"+(userInfo==null?CurrentUser.getInstance().getUserId():userInfo.getUserid()));
        ImageView ivUserAvatar=findView(R.id.user_avatar);
        ImageLoader.getInstance().display(ivUserAvatar,userInfo==null?CurrentUser.getInstance().getAvatar():userInfo.getAvatar());
    }


    @Override
    public void onActionStarted(String action) {
        // Only the pull-to-refresh action shows the loading dialog; action "0" loads silently.
        if("1".equals(action)){
            showLoading(ProbParser.getInstance().getTextConfig().getText_loading());
        }
    }

    @Override
    public void onActionSuccess(String action, UserInfo userInfo) {
        // Success and error both do nothing while isBusy() is true. Otherwise they stop the
        // spinner and hide loading, and success also passes userInfo on, where a null keeps the
        // cached values.
        if(!isBusy()){
            hideLoading();
            if(swipeRefreshLayout!=null&&swipeRefreshLayout.isRefreshing()){
                swipeRefreshLayout.setRefreshing(false);
            }
            updateUserInfo(userInfo);
        }
    }

    @Override
    public void onActionError(String action, int errorCode, String errorMsg) {
        if(!isBusy()){
            if(swipeRefreshLayout!=null&&swipeRefreshLayout.isRefreshing()){
                swipeRefreshLayout.setRefreshing(false);
            }
            hideLoading();
        }
    }

    @Override
    public void onCacheSizeCalculated(double value) {
        // On a refresh the cache size can arrive after the user info, so this callback also stops
        // the spinner.
        if(swipeRefreshLayout!=null&&swipeRefreshLayout.isRefreshing()){
            swipeRefreshLayout.setRefreshing(false);
        }
        SettingItemLayout cacheItemLayout=findView(R.id.user_tab_cache);
        try {
            // %s prints the double as Double.toString does, so 12.5 shows as "12.5M" and 3.0 as
            // "3.0M". A format failure is printed, and the old title stays.
            cacheItemLayout.setItemMoreTitle(String.format("%sM",value));
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    @Override
    public void showErrorView(int errorCode, String errorMsg) {
    }
}
