/*
 * Feedback screen. When created it sets the activity_feedback page layout, the feedback title
 * string and a back icon. The left title button closes it, and the other callbacks are empty.
 */
package com.solrotec.rzgt.rzgt.user;

import android.os.Bundle;
import android.view.View;

import com.solrotec.rzgt.R;
import com.solrotec.rzgt.rzgt.TitleActivity;

/**
 *
 * Description:意见反馈
 */
public class FeedBackActivity extends TitleActivity {
    @Override
    public void initView() {

    }

    @Override
    public void initData(){

    }

    @Override
    public void leftTitleButtonClick(View v) {
        finish();
    }

    @Override
    public void rightTitleButtonClick(View v) {

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setPageLayout(R.layout.activity_feedback);
        setTitleRes(R.string.feedback);
        setLeftIcon(R.mipmap.fanhui);
    }
}
