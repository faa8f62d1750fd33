package com.solrotec.rzgt.rzgt.widget;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * Base of the app's fragments. The first onCreateView inflates getLayoutId() into rootView, then
 * runs initView() and initData(), in that order; later ones (a pager rebuilding the page) hand
 * back the same rootView, as the fragments keep their state in fields. lazyLoad() runs once, the
 * first time the fragment is visible to the user after its view exists (at once for a fragment
 * added outside a pager).
 */
public abstract class BaseFragment extends Fragment {
    protected View rootView;
    private boolean lazyLoaded;

    protected abstract int getLayoutId();

    protected abstract void initView();

    protected void initData() {
    }

    protected void lazyLoad() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (rootView == null) {
            rootView = inflater.inflate(getLayoutId(), container, false);
            initView();
            initData();
        }
        if (getUserVisibleHint()) {
            onFirstVisible();
        }
        return rootView;
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser && rootView != null) {
            onFirstVisible();
        }
    }

    private void onFirstVisible() {
        if (!lazyLoaded) {
            lazyLoaded = true;
            lazyLoad();
        }
    }
}
