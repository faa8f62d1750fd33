/*
 * Loads the news channels with NewsTypeListTask for the stored userId, parses the JSON text into
 * TypeBean objects, and builds one tab per channel. A tap on a tab, or the first load, puts a new
 * ToppicListFragment for that channel's id into the content area. types and tabs are parallel
 * lists rebuilt together on every load, so a tab's index picks the matching channel.
 */
package com.solrotec.rzgt.rzgt.app.Activity.news;

import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.hyphenate.easeui.utils.ToolsPreferences;
import com.solrotec.rzgt.R;
import com.solrotec.rzgt.bean.TypeBean;
import com.solrotec.rzgt.request.NewsTypeListTask;
import com.solrotec.rzgt.rzgt.TitleActivity;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import yjlc.callback.ResultListener;
import yjlc.utils.CommonUtils;

/**
 * 新闻中心：按栏目（newsTypeList）分页签，选中的栏目在下方显示其新闻列表（ToppicListFragment）
 */
public class NewsActivity extends TitleActivity {
    /**
     * Intent extra key read in onCreate for the title text.
     */
    public static String titleExtraKey = "title";

    private LinearLayout tabLayout;
    private List<TypeBean> types = new ArrayList<>();
    private List<TextView> tabs = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setPageLayout(R.layout.activity_news_type);
        setTitleText(getIntent().getStringExtra(titleExtraKey));
        setLeftIcon(R.mipmap.fanhui);
    }

    @Override
    public void initView() {
        tabLayout = (LinearLayout) findViewById(R.id.news_type_tabs);
    }

    @Override
    public void initData() {
        ResultListener listener = new ResultListener() {
            @Override
            public void onLoaded(Object obj) {
                // Only onLoaded is used; the result is cast to String, so it must be the JSON text
                // holding a "data" array.
                showTypes(parseTypes((String) obj));
            }

            @Override
            public void onSuccess(Object obj) {
            }
        };
        NewsTypeListTask task = new NewsTypeListTask(this, listener);
        task.setAccountId(ToolsPreferences.getPreferences("userId"));
        task.runRequest();
    }

    // 解析栏目列表
    private List<TypeBean> parseTypes(String json) {
        // Returns an empty list and shows a toast when the text is not valid JSON; a reply without
        // a "data" array also gives an empty list, but with no toast.
        List<TypeBean> list = new ArrayList<>();
        try {
            JSONArray array = new JSONObject(json).optJSONArray("data");
            if (array != null) {
                Gson gson = new Gson();
                for (int i = 0; i < array.length(); i++) {
                    list.add(gson.fromJson(array.optJSONObject(i).toString(), TypeBean.class));
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
            CommonUtils.showToast("栏目加载失败", false);
        }
        return list;
    }

    private void showTypes(List<TypeBean> list) {
        // Replacing types and clearing tabs and the layout first means a second load rebuilds the
        // bar instead of appending to it.
        types = list;
        tabs.clear();
        tabLayout.removeAllViews();
        for (int i = 0; i < types.size(); i++) {
            // Captured per iteration so each listener opens its own channel; with three channels,
            // the middle tab calls showType(1).
            final int index = i;
            TextView tab = new TextView(this);
            tab.setText(types.get(i).getNewsTypeName());
            tab.setGravity(Gravity.CENTER);
            tab.setPadding(30, 0, 30, 0);
            tab.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    showType(index);
                }
            });
            tabLayout.addView(tab, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                    LinearLayout.LayoutParams.MATCH_PARENT));
            tabs.add(tab);
        }
        // With no channels, no tab is selected and the content area stays as it was.
        if (!types.isEmpty()) {
            showType(0);
        }
    }

    /**
     * 显示一个栏目的新闻列表，并标出选中的页签
     */
    private void showType(int index) {
        for (int i = 0; i < tabs.size(); i++) {
            tabs.get(i).setTextColor(getResources().getColor(i == index ? R.color.color_red : R.color.color_333333));
        }
        // A new fragment replaces whatever is in news_content on every call, including a tap on
        // the tab already shown.
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.news_content, ToppicListFragment.newInstance(types.get(index).getNewsTypeId()))
                .commit();
    }

    @Override
    public void leftTitleButtonClick(View view) {
        finish();
    }

    @Override
    public void rightTitleButtonClick(View view) {

    }
}
