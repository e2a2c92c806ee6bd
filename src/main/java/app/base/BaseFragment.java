/*
 * Base for fragments that inflate getLayoutId, then call initViews and initData once the view
 * exists. It turns resume, pause and hide/show changes into onVisible and onHidden hooks. It also
 * owns one lazily created progress dialog, which is dismissed when the view is destroyed. isBusy
 * lets async callbacks detect that the fragment has lost its view or activity.
 */
package app.base;

import android.app.Fragment;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * Fragment基类：加载布局，依次调用 initViews、initData，并通知可见与隐藏
 */
public abstract class BaseFragment<P> extends Fragment {
    public P presenter;
    public String broadcastId;
    public ProgressDialog loadingDialog;

    public abstract int getLayoutId();

    public abstract void initViews();

    public abstract void initData();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(getLayoutId(), container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // initViews runs first so initData can rely on views already looked up through findView.
        initViews();
        initData();
    }

    @SuppressWarnings("unchecked")
    public <T extends View> T findView(int id) {
        // Only valid between onViewCreated and onDestroyView, while getView returns a view; the
        // cast is unchecked, so a wrong target type fails where the result is assigned.
        return (T) getView().findViewById(id);
    }

    @Override
    public void onResume() {
        super.onResume();
        // A fragment that resumes while hidden stays silent until onHiddenChanged reports it
        // shown.
        if (!isHidden()) {
            onVisible();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        onHidden();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (hidden) {
            onHidden();
        } else {
            onVisible();
        }
    }

    public void onVisible() {
    }

    public void onHidden() {
    }

    public void showLoading(String text) {
        if (loadingDialog == null) {
            loadingDialog = new ProgressDialog(getActivity());
        }
        loadingDialog.setMessage(text);
        loadingDialog.show();
    }

    public void hideLoading() {
        if (loadingDialog != null) {
            loadingDialog.dismiss();
        }
    }

    /**
     * 界面已不在时为true，迟到的结果应丢弃
     */
    public boolean isBusy() {
        return getActivity() == null || getView() == null;
    }

    @Override
    public void onDestroyView() {
        hideLoading();
        super.onDestroyView();
    }
}
