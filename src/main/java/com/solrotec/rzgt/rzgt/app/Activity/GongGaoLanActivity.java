/*
 * Picks a board id from the "type_id" extra and embeds a ToppicListFragment for that board into
 * the bbs_view container. The title comes from the NewsActivity title extra.
 */
package com.solrotec.rzgt.rzgt.app.Activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.solrotec.rzgt.R;
import com.solrotec.rzgt.rzgt.app.Activity.news.NewsActivity;
import com.solrotec.rzgt.rzgt.app.Activity.news.ToppicListFragment;
import com.solrotec.rzgt.rzgt.TitleActivity;

/**
 * 公告栏，按类型加载对应版块的帖子列表
 */
public class GongGaoLanActivity extends TitleActivity {

    private String bbsId ;


    @Override
    public void initView() {
        Intent intent = getIntent();
        setTitleText(intent.getStringExtra(NewsActivity.titleExtraKey));
        String id = intent.getStringExtra("type_id");
        // Only these two type ids map to a board id. Any other value, including a missing extra,
        // leaves bbsId null, and null is passed to newInstance.
        if ("A_00_849".equals(id)){
            bbsId = "100068286046";
        }else if ("A_00_633".equals(id)){
            bbsId = "100261919362";
        }

        ToppicListFragment firstFragment = ToppicListFragment.newInstance(bbsId);
        // The fragment is added to the bbs_view container in a single transaction.
        getSupportFragmentManager()
                .beginTransaction().add(R.id.bbs_view,firstFragment).commit();
    }

    @Override
    public void initData() {

    }

    @Override
    public void leftTitleButtonClick(View view) {
        finish();
    }

    @Override
    public void rightTitleButtonClick(View view) {

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setPageLayout(R.layout.app_news_bbs_layout);
        setLeftIcon(R.mipmap.fanhui);
    }

}
