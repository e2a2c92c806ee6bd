/*
 * Builds the launch screen and keeps the app config current. It applies the last saved config at
 * once, adds the UserFragment on first creation, starts the recommend view loading, and then
 * fetches a fresh config, which it saves and applies on success. The super-user view is refreshed
 * on both outcomes and stopped in onDestroy.
 */
package com.mellario.songcutter.main;

import android.app.Activity;
import android.os.Bundle;

import com.hunger.utopian.assimilate.R;
import com.mellario.songcutter.application.ui.view.AppsRecomendView;
import com.mellario.songcutter.application.ui.view.SuperUserInit;
import com.mellario.songcutter.main.entity.AppConfig;

import app.api.ApiConfig;
import app.setting.AppConfigStore;
import app.user.ui.UserFragment;
import app.util.AppConfigManager;

/**
 * 启动页：我的页面、推荐挂件与超级会员人数；获取、保存并应用App配置
 */
public class MainActivity extends Activity {
    public AppsRecomendView appsRecomendView;
    public SuperUserInit superUserInit;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        // 新配置返回前先应用上次保存的配置
        AppConfigStore.getInstance().applyAppConfig(AppConfigManager.getInstance().loadAppConfig(this));
        // On recreation the fragment manager restores the earlier UserFragment, so adding one
        // again would give two.
        if (savedInstanceState == null) {
            getFragmentManager().beginTransaction().add(R.id.main_container, new UserFragment()).commit();
        }
        appsRecomendView = findViewById(R.id.main_recommend);
        appsRecomendView.load();
        superUserInit = findViewById(R.id.main_super_user);
        ApiConfig.getInstance().get(ApiConfig.getInstance().getAppConfigUrl(), AppConfig.class, new ApiConfig.Callback<AppConfig>() {
            @Override
            public void onSuccess(AppConfig data) {
                AppConfigManager.getInstance().saveAppConfig(MainActivity.this, data);
                AppConfigStore.getInstance().applyAppConfig(data);
                // Runs after the save and the apply, so the refresh follows the new config.
                superUserInit.refresh();
            }

            @Override
            public void onError(int code, String msg) {
                // On failure nothing is saved, and the config applied from the file in onCreate
                // stays in effect.
                superUserInit.refresh();
            }
        });
    }

    @Override
    protected void onDestroy() {
        superUserInit.stop();
        super.onDestroy();
    }
}
