/*
 * Fragment whose whole view is the fragment_community layout, inflated in onCreateView without
 * attaching it to container so the fragment manager can add it.
 */
package cn.cydatia.com.mita.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import cn.cydatia.com.mita.R;

/**
 * 社区页（底部导航第3项），目前只显示一段说明文字
 */
public class CommunityFragment extends Fragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_community, container, false);
    }
}
