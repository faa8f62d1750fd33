/*
 * Shows the funds-management entries of one project in a list. The project id comes from the
 * launching Intent's "unid" extra, and the title from its "title" extra, with a fixed default when
 * that is empty. initData sends a ProjectDetailRequest2 with the stored "userId" and that id. Its
 * onLoaded callback casts the result to ProjectBean, takes the funds list and hands it to a new
 * FundsAdapter bound to the ListView.
 */
package com.solrotec.rzgt.rzgt.app.Activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ListView;

import com.hyphenate.easeui.utils.ToolsPreferences;
import com.solrotec.rzgt.R;
import com.solrotec.rzgt.bean.FundsManage;
import com.solrotec.rzgt.bean.ProjectBean;
import com.solrotec.rzgt.request.ProjectDetailRequest2;
import com.solrotec.rzgt.rzgt.TitleActivity;
import com.solrotec.rzgt.rzgt.app.adapter.FundsAdapter;

import java.util.ArrayList;
import java.util.List;

import yjlc.callback.ResultListener;

public class HTFkPurchaseActivity extends TitleActivity {

    private ListView listView;
    private String unId;
    /**
     * Public key under which callers put the project id into the Intent; initView reads it back
     * with the same key.
     */
    public static String UNID_EXTRA = "unid";
    private List<FundsManage> fundsList = new ArrayList<>();
    private FundsAdapter adapter;

    @Override
    public void initView() {
        // A missing extra leaves unId null, and the "" + unId concatenation in initData then sends
        // the four-character text "null" as project id.
        unId = getIntent().getStringExtra(UNID_EXTRA);
        String title = getIntent().getStringExtra("title");
        // TextUtils.isEmpty treats both a null and a "" extra as missing, so either falls back to
        // the fixed default title.
        if (TextUtils.isEmpty(title)){
            setTitleText("采购明细");
        }else {
            setTitleText(title);
        }
        listView = (ListView) findViewById(R.id.listView);
        fundsList = new ArrayList<>();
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
                    // The cast relies on this request type delivering a ProjectBean to onLoaded;
                    // any other type throws ClassCastException inside the callback, outside the
                    // surrounding try.
                    ProjectBean projectBean = (ProjectBean) obj;
                    fundsList = projectBean.getFundsManage();
                    // A new adapter is built and attached on every onLoaded, so the list always
                    // shows exactly the latest response.
                    adapter = new FundsAdapter(HTFkPurchaseActivity.this);
                    listView.setAdapter(adapter);
                    adapter.setItems(fundsList);
                }
            };
            // The account id is read from shared preferences under "userId" and is not checked
            // here.
            String userId = ToolsPreferences.getPreferences("userId");
            ProjectDetailRequest2 request = new ProjectDetailRequest2(this, listener);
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
        setPageLayout(R.layout.activity_purchase_htfk);
        setLeftIcon(R.mipmap.fanhui);
    }
}
