/*
 * Loads one project's detail by its unid and lists that project's material entries. initView reads
 * the unid and an optional title, falling back to a default title. initData sends a
 * ProjectDetailRequest2 carrying the preferences userId and the unid. The listener's onLoaded
 * casts the result to ProjectBean and passes its material list to a new MaterialManageAdapter.
 */
package com.solrotec.rzgt.rzgt.app.Activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ListView;

import com.hyphenate.easeui.utils.ToolsPreferences;
import com.solrotec.rzgt.R;
import com.solrotec.rzgt.request.ProjectDetailRequest2;
import com.solrotec.rzgt.bean.MaterialManageBean;
import com.solrotec.rzgt.bean.ProjectBean;
import com.solrotec.rzgt.rzgt.TitleActivity;
import com.solrotec.rzgt.rzgt.app.adapter.MaterialManageAdapter;

import java.util.ArrayList;
import java.util.List;

import yjlc.callback.ResultListener;

/**
 * 采购-物资明细
 */

public class FwPurchaseActivity extends TitleActivity {
    /**
     * Intent extra key for the project unid sent with the detail request.
     */
    public static String extraUnid = "unid";
    private List<MaterialManageBean> materials =new ArrayList<>();

    private MaterialManageAdapter materialAdapter;

    private ListView listView;
    private String unid;

    @Override
    public void initView() {
        unid = getIntent().getStringExtra(extraUnid);
        String title = getIntent().getStringExtra("title");
        // TextUtils.isEmpty treats both null and "" as empty, so either gives the default title.
        if (TextUtils.isEmpty(title)){
            setTitleText("采购明细");
        }else {
            setTitleText(title);
        }

        listView =(ListView)findViewById(R.id.listView);


        materials = new ArrayList<>();
    }

    @Override
    public void initData() {

        try {
            ResultListener listener = new ResultListener() {

                @Override
                public void onLoaded(Object object) {

                    // Assumes the result is a ProjectBean. The surrounding try only covers
                    // building and starting the request, not this callback.
                    ProjectBean adverBean =(ProjectBean) object;
                    materials = adverBean.getMaterialManage();
                    materialAdapter = new MaterialManageAdapter(FwPurchaseActivity.this);
                    listView.setAdapter(materialAdapter);
                    materialAdapter.setMaterialList(materials);
                }

                @Override
                public void onSuccess(Object object) {

                }
            };
            // The account id sent with the request is the userId saved in preferences.
            String userName = ToolsPreferences.getPreferences("userId");
            ProjectDetailRequest2 request = new ProjectDetailRequest2(FwPurchaseActivity.this,listener);
            request.setAccountId(userName);
            // Concatenating with "" sends a missing unid as the string "null".
            request.setProjectId(""+unid);
            request.runRequest();

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    public void leftTitleButtonClick(View view) {
        this.finish();
    }

    @Override
    public void rightTitleButtonClick(View view) {

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setPageLayout(R.layout.activity_purchase_fu);
        setLeftIcon(R.mipmap.fanhui);
    }
}
