/*
 * A screen that lists approval people. When created it sets its page layout, title and left icon,
 * and the left title button closes it. initView attaches an ApprovalPeoAdapter to the ListView and
 * fills the people field with four blank EmptyBean entries.
 */
package com.solrotec.rzgt.rzgt.upcoming.Activity;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.solrotec.rzgt.R;
import com.solrotec.rzgt.bean.EmptyBean;
import com.solrotec.rzgt.rzgt.TitleActivity;
import com.solrotec.rzgt.rzgt.upcoming.adapter.ApprovalPeoAdapter;

import java.util.ArrayList;
import java.util.List;

public class ApprovalPeoListActivity extends TitleActivity{
    /**
     * Starts null and is created in initView. The item click handler checks that it is both
     * non-null and non-empty before reading it.
     */
    private  List<EmptyBean> people=null;
    private ListView listView;
    private ApprovalPeoAdapter adapter;
    @Override
    public void initView() {
        listView=(ListView)findViewById(R.id.listView);
        people=new ArrayList<>();
        adapter=new ApprovalPeoAdapter(this);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if(people!=null&&people.size()>0){

                }
            }
        });
        // Adds exactly four EmptyBean placeholders, so people.size() is 4 once initView has run.
        for(int i=0;i<4;i++){
            EmptyBean appList=new EmptyBean();
            people.add(appList);
        }

    }

    @Override
    public void initData() {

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
        setPageLayout(R.layout.activity_approval_peo_list);
        setTitleRes(R.string.shenpirlieb);
        setLeftIcon(R.drawable.zjt);
    }
}
