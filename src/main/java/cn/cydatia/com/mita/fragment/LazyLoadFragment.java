/*
 * Base class for fragments that should load data only when their page becomes visible to the user,
 * through the user-visible hint. Subclasses supply getLayoutId and loadData, and may override
 * onUserInvisible. Both onCreateView and setUserVisibleHint call lazyLoad, because either may come
 * first. lazyLoad does nothing until viewCreated is set. onDestroyView clears both flags.
 */
package cn.cydatia.com.mita.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.ButterKnife;

/**
 * 懒加载Fragment
 *      SupportFragment
 */
public abstract class LazyLoadFragment extends Fragment {
    protected final String tag = "LazyLoadFragment";
    protected boolean viewCreated = false;
    protected boolean dataLoaded = false;
    private View contentView;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // inflate布局文件
        contentView = inflater.inflate(getLayoutId(), container, false);
        // bind注解
        ButterKnife.bind(this, contentView);
        // This must be set before lazyLoad below, or that call does nothing.
        viewCreated = true;
        lazyLoad();
        return contentView;
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        lazyLoad();
    }

    /**
     * Example: if the hint becomes true before the view exists, nothing happens. The later
     * onCreateView then calls loadData. A hint of false after a load calls onUserInvisible.
     * loadData runs on every call where the view exists and the hint is true, not just the first.
     */
    private void lazyLoad() {
        if (viewCreated) {
            if (getUserVisibleHint()) {
                loadData();
                dataLoaded = true;
            } else if (dataLoaded) {
                onUserInvisible();
            }
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Hint changes between here and the next onCreateView are ignored. The next view loads its
        // data again.
        viewCreated = false;
        dataLoaded = false;
    }

    /**
     * Default hook does nothing; it runs only after data has been loaded and the page turns
     * invisible.
     */
    protected void onUserInvisible() {
    }

    protected abstract int getLayoutId();

    protected abstract void loadData();

}
