/*
 * Loads the pending items with MyTaskListTask, turns the reply into one list of AppListBean rows,
 * and opens a detail screen for the tapped row. loadTasks runs on every onResume and on every
 * pull-to-refresh. showTasks clears and refills tasks and erpNotices, then gives the list a new
 * adapter. openTask reads both fields through the tapped position. ERP notices are turned into
 * rows with sign "3" and kept in erpNotices, so the ERP detail screen can get the whole notice and
 * not just the row's copied fields.
 */
package com.solrotec.rzgt.rzgt.upcoming;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.google.gson.Gson;
import com.hyphenate.easeui.utils.ToolsPreferences;
import com.solrotec.rzgt.R;
import com.solrotec.rzgt.bean.AppListBean;
import com.solrotec.rzgt.bean.SublistBean;
import com.solrotec.rzgt.request.MyTaskListTask;
import com.solrotec.rzgt.rzgt.app.Activity.AppListDetailActivity;
import com.solrotec.rzgt.rzgt.app.Activity.FenBiaoDetailActivity;
import com.solrotec.rzgt.rzgt.app.Activity.erp.ErpDetailActivity;
import com.solrotec.rzgt.rzgt.app.Activity.erp.RequestModel;
import com.solrotec.rzgt.rzgt.app.Activity.erp.ResultModel;
import com.solrotec.rzgt.rzgt.app.Activity.erp.WaitModel;
import com.solrotec.rzgt.rzgt.upcoming.adapter.AppListAdapter;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import yjlc.callback.ResultListener;

/**
 * The To-do tab: the user's pending items of every kind (OA, project, bid, ERP) from myTaskList,
 * each with its type badge. The list is loaded again whenever the tab comes back to the screen,
 * so an item handled elsewhere is gone on return. A tap opens the item's detail screen.
 */
public class UpComingFragment extends Fragment {
    /** The ERP categories, in the order of their ids "0" to "7" (ErpActivity's module grid). */
    private static final String[] ERP_TYPES = {"采购订单", "采购申请", "内部申请", "资金计划",
            "保函", "议付计划", "开证计划", "（预）付款申请"};

    private ListView listView;
    private SwipeRefreshLayout swipeRefresh;
    private LinearLayout emptyLayout;
    /**
     * Backs the adapter and the click handler alike, so a tapped position indexes the row that is
     * on screen; it is only replaced inside showTasks.
     */
    private final List<AppListBean> tasks = new ArrayList<AppListBean>();
    /** The ERP notice behind each ERP row, which its detail screen needs whole. */
    private final Map<AppListBean, ResultModel.TZLB> erpNotices = new HashMap<AppListBean, ResultModel.TZLB>();

    /**
     * The ERP document-type id ("0" to "7") of an ERP message's TYPE, which carries the category
     * name; "" for an unknown category.
     */
    public static String getAppId(String type) {
        // A linear search over the category names; the position found is the id, so the fifth name
        // gives "4".
        for (int i = 0; i < ERP_TYPES.length; i++) {
            if (ERP_TYPES[i].equals(type)) {
                return String.valueOf(i);
            }
        }
        // Also reached for a null type, since equals(null) is false for every name.
        return "";
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_upcoming, container, false);
        listView = (ListView) view.findViewById(R.id.listView);
        emptyLayout = (LinearLayout) view.findViewById(R.id.lay_no_data);
        swipeRefresh = (SwipeRefreshLayout) view.findViewById(R.id.swipeList);
        swipeRefresh.setColorSchemeResources(R.color.color_red);
        swipeRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                loadTasks();
            }
        });
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                openTask(tasks.get(position));
            }
        });
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloading here, not only in onCreateView, is what drops items handled on a detail screen
        // once the user comes back.
        loadTasks();
    }

    private void loadTasks() {
        // Only onLoaded carries the data to show; both callbacks stop the refresh spinner, so a
        // swipe never leaves it spinning after a callback.
        ResultListener listener = new ResultListener() {
            @Override
            public void onLoaded(Object object) {
                swipeRefresh.setRefreshing(false);
                showTasks(object);
            }

            @Override
            public void onSuccess(Object object) {
                swipeRefresh.setRefreshing(false);
            }
        };
        // A new task and listener each time, so two quick reloads each deliver their own reply,
        // and the later showTasks replaces what the earlier one drew.
        MyTaskListTask task = new MyTaskListTask(getActivity(), listener);
        // The account id, start and document number go out as stored text and constants, with no
        // checks here; an empty userId is still sent.
        task.setAccountId(ToolsPreferences.getPreferences("userId"));
        task.setStart("0");
        task.setDocNum("0");
        // ERP notices are asked for only once the user's ERP id is known.
        String toUser = ToolsPreferences.getPreferences("toUser");
        // A stored literal "null" is treated like a missing ERP id, so such users get the request
        // without the ERP query.
        if (!TextUtils.isEmpty(toUser) && !"null".equals(toUser)) {
            RequestModel requestModel = new RequestModel();
            requestModel.mainBusiCode = "ERP_ZJGT_001T";
            RequestModel.Params params = new RequestModel.Params();
            params.TO_USER = toUser;
            params.PROCESS_FLAG = "N";
            requestModel.queryCondition = params;
            // The query is sent as JSON text built from RequestModel, with TO_USER and a fixed
            // PROCESS_FLAG and business code.
            task.setRequestParam(new Gson().toJson(requestModel));
        }
        task.runRequest();
    }

    /** Takes either reply form of myTaskList: the WaitData object or the bare list. */
    @SuppressWarnings("unchecked")
    private void showTasks(Object data) {
        // Both collections are emptied first, so a reply of an unknown type ends with an empty
        // list and the empty view shown.
        tasks.clear();
        erpNotices.clear();
        if (data instanceof WaitModel.WaitData) {
            WaitModel.WaitData waitData = (WaitModel.WaitData) data;
            if (waitData.oaList != null) {
                // OA rows come first, then one row per ERP notice, so ERP items always follow the
                // others in the list.
                tasks.addAll(waitData.oaList);
            }
            if (waitData.webServiceData != null) {
                for (ResultModel.TZLB notice : waitData.webServiceData) {
                    AppListBean bean = new AppListBean();
                    // Sign "3" is the marker openTask uses to send the row to the ERP detail
                    // screen.
                    bean.setSign("3");
                    bean.setTitle(notice.SUBJECT);
                    bean.setDraftuser(notice.FROM_USER_NAME);
                    // The rows read the receive time as epoch milliseconds in text, so the
                    // notice's formatted date is converted; a bad date becomes "0".
                    bean.setReceivetime(toMillis(notice.SENT_DATE));
                    bean.setUuid(notice.NOTIFICATION_ID);
                    bean.setType(notice.TYPE);
                    tasks.add(bean);
                    // The bean object itself is the key, so the lookup in openTask needs the same
                    // bean that was put here.
                    erpNotices.put(bean, notice);
                }
            }
        } else if (data instanceof List) {
            // The bare-list form carries no ERP notices, so erpNotices stays empty for it.
            tasks.addAll((List<AppListBean>) data);
        }
        // A new adapter on every load, over the same tasks list object.
        listView.setAdapter(new AppListAdapter(getActivity(), tasks));
        // The empty layout is shown exactly when no row was added.
        emptyLayout.setVisibility(tasks.isEmpty() ? View.VISIBLE : View.GONE);
    }

    /** "yyyy-MM-dd HH:mm:ss" to epoch milliseconds as text, the form the list's rows read. */
    private static String toMillis(String date) {
        try {
            // Parsing uses the device's default time zone. A null or unparsable date throws inside
            // the try and comes back as "0".
            return String.valueOf(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).parse(date).getTime());
        } catch (Exception e) {
            return "0";
        }
    }

    /** Opens the detail screen of the item's kind, as the kind's own list would. */
    private void openTask(AppListBean bean) {
        // The row's sign picks the screen; a sign other than "0" to "3" opens nothing.
        String sign = bean.getSign();
        if ("0".equals(sign)) {
            // Sign "0" rows pass only the title, title id "1", type "0" and the uuid.
            startActivity(new Intent(getActivity(), AppListDetailActivity.class)
                    .putExtra(AppListDetailActivity.titleKey, getString(R.string.oa))
                    .putExtra(AppListDetailActivity.titleIdKey, "1")
                    .putExtra(AppListDetailActivity.typeKey, "0")
                    .putExtra(AppListDetailActivity.unidKey, bean.getUuid()));
        } else if ("1".equals(sign)) {
            // Sign "1" rows also pass the web page URL, the row's own type and approval "1".
            startActivity(new Intent(getActivity(), AppListDetailActivity.class)
                    .putExtra(AppListDetailActivity.titleKey, getString(R.string.xiangmugl))
                    .putExtra(AppListDetailActivity.titleIdKey, "2")
                    .putExtra(AppListDetailActivity.approvalKey, "1")
                    .putExtra(AppListDetailActivity.signKey, sign)
                    .putExtra(AppListDetailActivity.urlKey, bean.getWebPageUrl())
                    .putExtra(AppListDetailActivity.typeKey, bean.getType())
                    .putExtra(AppListDetailActivity.unidKey, bean.getUuid()));
        } else if ("2".equals(sign)) {
            // Sign "2" rows of type "1" go to FenBiaoDetailActivity with a SublistBean built from
            // the row's fields; other types open the list detail screen with the same fields as
            // separate extras.
            if ("1".equals(bean.getType())) {
                SublistBean sublist = new SublistBean();
                sublist.setNoticeid(bean.getUuid());
                sublist.setNoticename(bean.getTitle());
                sublist.setType(bean.getType());
                sublist.setStarttime(bean.getStarttime());
                sublist.setEndtime(bean.getEndtime());
                sublist.setNoticecreater(bean.getDraftuser());
                sublist.setTendercreater(bean.getTendercreater());
                startActivity(new Intent(getActivity(), FenBiaoDetailActivity.class)
                        .putExtra(FenBiaoDetailActivity.extraTypeId, bean.getType())
                        .putExtra(FenBiaoDetailActivity.extraId, "0")
                        .putExtra("bean", sublist));
            } else {
                startActivity(new Intent(getActivity(), AppListDetailActivity.class)
                        .putExtra(AppListDetailActivity.titleKey, getString(R.string.zhaotoub))
                        .putExtra(AppListDetailActivity.titleIdKey, "3")
                        .putExtra(AppListDetailActivity.idKey, "0")
                        .putExtra(AppListDetailActivity.signKey, sign)
                        .putExtra(AppListDetailActivity.typeIdKey, bean.getType())
                        .putExtra(AppListDetailActivity.startTimeKey, bean.getStarttime())
                        .putExtra(AppListDetailActivity.bidTitleKey, bean.getTitle())
                        .putExtra(AppListDetailActivity.endTimeKey, bean.getEndtime())
                        .putExtra(AppListDetailActivity.handlerKey, bean.getDraftuser())
                        .putExtra(AppListDetailActivity.bidderKey, bean.getTendercreater())
                        .putExtra(AppListDetailActivity.unidKey, bean.getUuid()));
            }
        } else if ("3".equals(sign)) {
            // The notice is looked up by the bean that showTasks stored for this row.
            ResultModel.TZLB notice = erpNotices.get(bean);
            startActivity(new Intent(getActivity(), ErpDetailActivity.class)
                    .putExtra("model", notice)
                    .putExtra("id", getAppId(notice.TYPE))
                    .putExtra("to_user", ToolsPreferences.getPreferences("toUser")));
        }
    }
}
