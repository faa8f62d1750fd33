/*
 * Shows a list of next lines for an approval and, when a row is tapped, opens DealPerson1Activity
 * for that row's target. The unid extra is read in initView and forwarded unchanged, together with
 * the tapped target's id. Rows come from nextLines, indexed by tap position.
 */
package com.solrotec.rzgt.rzgt.app.Activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.solrotec.rzgt.R;
import com.solrotec.rzgt.bean.DealpeoBean;
import com.solrotec.rzgt.bean.OaNextLineBean;
import com.solrotec.rzgt.rzgt.TitleActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * 审批处理人信息
 */

public class DealPersonActivity extends TitleActivity {

    /**
     * Intent extra key for the unid that initView reads and forwards to DealPerson1Activity.
     */
    public static String extraUnid = "unid";

    private List<DealpeoBean> dealPeople = null;
    private ListView listView;
    /**
     * The tapped row's position indexes this list directly, so its order must match the rows the
     * ListView shows.
     */
    private List<OaNextLineBean> nextLines = null;
    String unid;


    @Override
    public void initView() {

        unid = getIntent().getStringExtra(extraUnid);
        listView = (ListView) findViewById(R.id.listView);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                OaNextLineBean forwordslistBean = nextLines.get(position);
                if (forwordslistBean.getI()==1){
                    forwordslistBean.setI(2);
                    startActivity(new Intent(DealPersonActivity.this,DealPerson1Activity.class)
                            .putExtra(DealPerson1Activity.EXTRA_LINE_ID,forwordslistBean.getTarget().getId())
                            .putExtra(DealPerson1Activity.EXTRA_UNID,unid));
                }else {
                    forwordslistBean.setI(1);
                    startActivity(new Intent(DealPersonActivity.this,DealPerson1Activity.class)
                            .putExtra(DealPerson1Activity.EXTRA_LINE_ID,forwordslistBean.getTarget().getId())
                            .putExtra(DealPerson1Activity.EXTRA_UNID,unid));
                }
            }
        });
        dealPeople = new ArrayList<>();
    }


    @Override
    public void initData() {

    }

    @Override
    public void leftTitleButtonClick(View view) {
        this.finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setPageLayout(R.layout.activity_deal_person);
        setLeftIcon(R.mipmap.fanhui);
        setTitleRes(R.string.shenpirlieb);
    }

    @Override
    public void rightTitleButtonClick(View view) {

    }
}
