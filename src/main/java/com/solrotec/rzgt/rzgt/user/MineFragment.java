/*
 * The "我的" tab's layout, where each of three rows opens its own activity through open().
 */
package com.solrotec.rzgt.rzgt.user;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.solrotec.rzgt.R;

/**
 * The "我的" tab: rows to the user's own screens, personal information, settings and feedback.
 */
public class MineFragment extends Fragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_mine, container, false);
        open(view, R.id.mine_userinfo, UserInforActivity.class);
        open(view, R.id.mine_setting, SettingAcitivty.class);
        open(view, R.id.mine_feedback, FeedBackActivity.class);
        return view;
    }

    /**
     * Binds one row to one screen; findViewById must find rowId in the inflated layout, or
     * setOnClickListener is called on null.
     */
    private void open(View view, int rowId, final Class<?> screen) {
        view.findViewById(rowId).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(getActivity(), screen));
            }
        });
    }
}
