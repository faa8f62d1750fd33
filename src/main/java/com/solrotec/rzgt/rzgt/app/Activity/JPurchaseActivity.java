/*
 * Shows the material-management entries of one project in a list. The project id comes from the
 * Intent's "unid" extra. Unlike the other purchase screens, this one sets the title from the
 * "title" extra in onCreate and uses ProjectDetailRequest rather than ProjectDetailRequest2.
 * onLoaded casts the response to Project2Bean and feeds its material list into a new
 * JgMaterialAdapter attached to the ListView.
 */
package com.solrotec.rzgt.rzgt.app.Activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ListView;

import com.hyphenate.easeui.utils.ToolsPreferences;
import com.solrotec.rzgt.R;
import com.solrotec.rzgt.bean.JGMaterialManageBean;
import com.solrotec.rzgt.bean.Project2Bean;
import com.solrotec.rzgt.request.ProjectDetailRequest;
import com.solrotec.rzgt.rzgt.TitleActivity;
import com.solrotec.rzgt.rzgt.app.adapter.JgMaterialAdapter;

import java.util.ArrayList;
import java.util.List;

import yjlc.callback.ResultListener;

public class JPurchaseActivity extends TitleActivity {
    private ListView listView;
    private String unId;
    /**
     * Extra key callers use for the project id; initView reads it with the same key.
     */
    public static String UNID_EXTRA = "unid";
    private List<JGMaterialManageBean> materialList = new ArrayList<>();
    private JgMaterialAdapter adapter;

    @Override
    public void initView() {
        // A missing extra leaves unId null, which "" + unId in initData sends as the text "null".
        unId = getIntent().getStringExtra(UNID_EXTRA);
        listView = (ListView) findViewById(R.id.listView);
        materialList = new ArrayList<>();

    }

    @Override
    public void initData() {
        try {
            ResultListener listener = new ResultListener() {
                @Override
                public void onSuccess(Object obj) {

                }

                @Override
                public void onLoaded(Object obj) {
                    // This screen's request delivers a Project2Bean, not the ProjectBean used by
                    // the other purchase screens; a mismatch throws ClassCastException inside the
                    // callback.
                    Project2Bean projectBean = (Project2Bean) obj;
                    materialList = projectBean.getMaterialManage();
                    // Each load creates a fresh adapter, so repeated loads never mix old and new
                    // rows.
                    adapter = new JgMaterialAdapter(JPurchaseActivity.this);
                    listView.setAdapter(adapter);
                    adapter.setItems(materialList);


                }
            };
            String userId = ToolsPreferences.getPreferences("userId");
            ProjectDetailRequest request = new ProjectDetailRequest(this, listener);
            request.setAccountId(userId);
            request.setProjectId("" + unId);
            request.runRequest();
        } catch (Exception e) {
            e.printStackTrace();
        }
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
        setPageLayout(R.layout.activity_purchase_jg);
        // The title is resolved after the layout is set; a null or empty "title" extra falls back
        // to the fixed default text.
        String title = getIntent().getStringExtra("title");
        if (TextUtils.isEmpty(title)){
            setTitleText("采购明细");
        }else {
            setTitleText(title);
        }
        setLeftIcon(R.mipmap.fanhui);
    }
}
