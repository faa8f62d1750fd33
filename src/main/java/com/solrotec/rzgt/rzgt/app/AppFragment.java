package com.solrotec.rzgt.rzgt.app;

import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;

import com.google.gson.Gson;
import com.hyphenate.easeui.utils.ToolsPreferences;
import com.lidroid.xutils.util.LogUtils;
import com.solrotec.rzgt.R;
import com.solrotec.rzgt.request.BannerRequest;
import com.solrotec.rzgt.request.MailSsoRequest;
import com.solrotec.rzgt.request.MyTaskSizeTask;
import com.solrotec.rzgt.request.UserAppListRequest2;
import com.solrotec.rzgt.bean.AppcenterBean;
import com.solrotec.rzgt.bean.BannerpicBean;
import com.solrotec.rzgt.bean.MyTaskSizeBean;
import com.solrotec.rzgt.rzgt.BrowserActivity;
import com.solrotec.rzgt.rzgt.MainActivity;
import com.solrotec.rzgt.rzgt.app.Activity.AppCenterActivity;
import com.solrotec.rzgt.rzgt.app.Activity.AppListDetailActivity;
import com.solrotec.rzgt.rzgt.app.Activity.AppManageListActivity;
import com.solrotec.rzgt.rzgt.app.Activity.BidListActivity;
import com.solrotec.rzgt.rzgt.app.Activity.DepartmentMeettingActivity;
import com.solrotec.rzgt.rzgt.app.Activity.GongGaoLanActivity;
import com.solrotec.rzgt.rzgt.app.Activity.MeettingActivity;
import com.solrotec.rzgt.rzgt.app.Activity.PublicDetailActivity;
import com.solrotec.rzgt.rzgt.app.Activity.WebviewActivity;
import com.solrotec.rzgt.rzgt.app.Activity.XiangMListActivity;
import com.solrotec.rzgt.rzgt.app.Activity.erp.ErpActivity;
import com.solrotec.rzgt.rzgt.app.Activity.erp.ErpIdRequest;
import com.solrotec.rzgt.rzgt.app.Activity.erp.RequestModel;
import com.solrotec.rzgt.rzgt.app.Activity.news.NewsActivity;
import com.solrotec.rzgt.rzgt.app.Activity.oaemail.OAEmailActivity;
import com.solrotec.rzgt.rzgt.app.adapter.AppCenterAdapter;
import com.solrotec.rzgt.rzgt.widget.NoScrollGridView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import yjlc.callback.ResultListener;
import yjlc.utils.CommonUtils;
import yjlc.utils.EncryptUtils;
import yjlc.view.MyPagerGalleryView;
import yjlc.view.LoadingDialog;

public class AppFragment extends Fragment {

    public static AppFragment instance;
    private View rootView;

    private NoScrollGridView gridView;
    private List<AppcenterBean> appList;
    private AppCenterAdapter appAdapter;

    private MyPagerGalleryView bannerGallery;
    private LinearLayout bannerIndicatorLayout, backgroundLayout;
    private List<BannerpicBean> bannerList = new ArrayList<>();

    private MyTaskSizeBean taskSize;
    private String toUser;
    private ReceiveBroadCast receiver = new ReceiveBroadCast();

    /**
     * Both message codes rebuild the app list on this handler's looper, so the badge counts land
     * on the grid from the thread that built the fragment rather than the request callback's
     * thread.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 2:
                    loadAppList();
                    break;
                case 3:
                    loadAppList();
                    break;
            }
        }
    };

    // 解析应用列表
    private List<AppcenterBean> parseAppList(String json) {
        // The field is replaced only after the JSON parses. Unparsable text returns the previous
        // appList unchanged, and a missing "data" array returns an empty list.
        try {
            JSONObject object = new JSONObject(json);

            appList = new ArrayList<>();

            JSONArray array = object.optJSONArray("data");

            if (array != null) {

                for (int i = 0; i < array.length(); i++) {

                    JSONObject infoList = array.optJSONObject(i);

                    AppcenterBean bean = new AppcenterBean();

                    bean.setAppFlag(infoList.optString("appFlag"));
                    bean.setAppId(infoList.optString("appId"));
                    bean.setAppMesg(infoList.optString("appMesg"));
                    bean.setAppName(infoList.optString("appName"));
                    bean.setAppImage(infoList.optString("appImage"));
                    bean.setIsShow(infoList.optString("isShow"));

                    // Counts are attached only while a task-size result is held, so a list parsed
                    // before loadTaskSize succeeds shows no badges.
                    if (taskSize != null) {
                        // optString gives "" rather than null for absent keys, so these equals
                        // calls never see a null id.
                        if (bean.getAppId().equals("A_00_002") && taskSize.getOaTask() > 0) {// OA
                            bean.setApp_number(taskSize.getOaTask());
                        } else if (bean.getAppId().equals("A_00_003") && taskSize.getProjTask() > 0) {
                            bean.setApp_number(taskSize.getProjTask());
                        } else if (bean.getAppId().equals("A_00_004") && taskSize.getBidTask() > 0) {
                            bean.setApp_number(taskSize.getBidTask());
                        } else if (bean.getAppId().equals("A_00_765") && taskSize.getErpTask() > 0) {// ERP
                            bean.setApp_number(taskSize.getErpTask());
                        } else if (bean.getAppId().equals("A_00_006")) {
                            bean.setAppNum(taskSize.getMailTask());
                        }
                    }

                    // Only entries whose isShow is exactly "Y" are kept. A missing isShow reads as
                    // "" and the app is dropped.
                    if (bean.getIsShow().equals("Y")) {
                        appList.add(bean);
                    }
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return appList;
    }

    private void loadToUser() {
        try {
            ResultListener listener = new ResultListener() {
                @Override
                public void onLoaded(Object obj) {
                    toUser = (String) obj;

                    // Skips both empty text and the literal string "null", so neither overwrites a
                    // stored toUser.
                    if (!TextUtils.isEmpty(toUser) && !"null".equals(toUser)) {
                        ToolsPreferences.setPreferences("toUser", toUser);
                    }

                    // Success and failure both go on to load task counts, so the badges still load
                    // when no ERP user is found.
                    loadTaskSize(1);
                }

                @Override
                public void onSuccess(Object obj) {
                    loadTaskSize(1);
                }
            };

            String accountId = ToolsPreferences.getPreferences("userId");
            ErpIdRequest erpIdRequest = new ErpIdRequest(getActivity(), listener, false);
            erpIdRequest.setAccountId(accountId);
            erpIdRequest.runRequest();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void loadTaskSize(final int type) {
        ResultListener listener = new ResultListener() {
            @Override
            public void onLoaded(Object obj) {
                taskSize = (MyTaskSizeBean) obj;
                //表示获取到了未读邮件数量，需保存到本地
                ToolsPreferences.setPreferences("oaemailSize", taskSize.getMailTask());
                // Type 1 comes from the initial load and type 2 from the broadcast. Any other
                // value stores the counts but does not refresh the grid.
                if (type == 1) {
                    Message msg = new Message();
                    msg.obj = taskSize;
                    msg.what = 2;
                    handler.sendMessage(msg);
                } else if (type == 2) {
                    Message msg = new Message();
                    msg.obj = taskSize;
                    msg.what = 3;
                    handler.sendMessage(msg);
                }
            }

            @Override
            public void onSuccess(Object obj) {
                // On failure the list is rebuilt at once, with any earlier counts still held, and
                // the loading dialog is closed.
                loadAppList();
                LoadingDialog.dismissAll();
            }
        };
        String accountId = ToolsPreferences.getPreferences("userId");
        MyTaskSizeTask taskSizeTask = new MyTaskSizeTask(getActivity(), listener);
        taskSizeTask.setAccountId(accountId);

        // The ERP query is added only when a usable toUser is known. Without it the request runs
        // with just the account id.
        if (!TextUtils.isEmpty(toUser) && !"null".equals(toUser)) {
            RequestModel requestModel = new RequestModel();
            requestModel.mainBusiCode = "ERP_ZJGT_001T";
            RequestModel.Params params = new RequestModel.Params();
            params.TO_USER = toUser;
            params.PROCESS_FLAG = "N";
            requestModel.queryCondition = params;
            String json = new Gson().toJson(requestModel);
            taskSizeTask.setRequestParam(json);
        }

        taskSizeTask.runRequest();
    }

    private void initViews(View view) {
        bannerGallery = (MyPagerGalleryView) view.findViewById(R.id.app_header_gallery);
        bannerIndicatorLayout = (LinearLayout) view.findViewById(R.id.app_header_layout_ll);
        backgroundLayout = (LinearLayout) view.findViewById(R.id.backround_color);

        gridView = (NoScrollGridView) view.findViewById(R.id.app_gridView);
        appList = new ArrayList<>();
        appAdapter = new AppCenterAdapter(getActivity());
        gridView.setAdapter(appAdapter);
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                //打开应用
                CommonUtils.log("infolist" + appList.size());
                // The position one past the last app opens the app center instead of an app, so
                // appList must match what the adapter shows.
                if (appList != null && position == appList.size()) {
                    startActivity(new Intent(getActivity(), AppCenterActivity.class));
                } else {
                    openApp(appList.get(position));
                }
            }
        });

        bannerList = new ArrayList<>();

        // The cached list shows first, then the task counts are fetched. Their result calls
        // loadAppList again so badges are attached to the fresh list.
        LoadingDialog.showLoading(getActivity());
        loadAppList();

        // A stored toUser skips the ERP id lookup. Otherwise the lookup runs first and then loads
        // the counts.
        toUser = ToolsPreferences.getPreferences("toUser");
        if (!TextUtils.isEmpty(toUser)) {
            loadTaskSize(1);
        } else {
            loadToUser();
        }

        loadBanners();
    }

    //打开应用
    private void openApp(AppcenterBean cabinetsBean) {

        cabinetsBean.getApp_type();
        String appId = cabinetsBean.getAppId();
        // The second and third characters give the group, e.g. "A_01_763" gives "01". An id
        // shorter than four characters throws here, and an unknown id in a known group does
        // nothing.
        String id = appId.substring(2, 4);
        if (id.equals("00")) {
            if ("A_00_001".equals(appId)) {
                startActivity(new Intent(getActivity(), NewsActivity.class).putExtra(NewsActivity.titleExtraKey, cabinetsBean.getAppName()));
            } else if ("A_00_849".equals(appId) || "A_00_633".equals(appId)) {
                startActivity(new Intent(getActivity(), GongGaoLanActivity.class).putExtra(NewsActivity.titleExtraKey, cabinetsBean.getAppName()).putExtra("type_id", appId));
            } else if ("A_00_002".equals(appId)) {
                startActivity(new Intent(getActivity(), AppManageListActivity.class).putExtra(AppListDetailActivity.titleIdKey, "1"));
            } else if ("A_00_003".equals(appId)) {
                startActivity(new Intent(getActivity(), XiangMListActivity.class).putExtra("title", cabinetsBean.getAppName()));
            } else if ("A_00_006".equals(appId)) {
                startActivity(new Intent(getActivity(), OAEmailActivity.class).putExtra("email_type", "OA").putExtra("email_title", cabinetsBean.getAppNum()).putExtra(OAEmailActivity.titleExtraKey, cabinetsBean.getAppName()));
            } else if ("A_00_004".equals(appId)) {
                startActivity(new Intent(getActivity(), BidListActivity.class).putExtra(BidListActivity.EXTRA_TITLE, cabinetsBean.getAppName()));
            } else if ("A_00_005".equals(appId)) {
                startActivity(new Intent(getActivity(), MeettingActivity.class).putExtra(MeettingActivity.TITLE_EXTRA, cabinetsBean.getAppName()));
            } else if ("A_00_809".equals(appId)) {
                startActivity(new Intent(getActivity(), DepartmentMeettingActivity.class).putExtra(DepartmentMeettingActivity.extraTitle, cabinetsBean.getAppName()));
            } else if ("A_00_865".equals(appId)) {
                MailSsoRequest mailSsoRequest = new MailSsoRequest(getActivity(), new ResultListener() {
                    @Override
                    public void onLoaded(Object obj) {
                        String portal = (String) obj;

                        startActivity(new Intent(getActivity(), WebviewActivity.class).putExtra("url", portal).putExtra("title", "企业邮局"));
                    }

                    @Override
                    public void onSuccess(Object obj) {

                    }
                });
                mailSsoRequest.setEmail(ToolsPreferences.getPreferences("user_email"));
                mailSsoRequest.runRequest();
            } else if ("A_00_765".equals(appId)) {
                // ERP
                startActivity(new Intent(getActivity(), ErpActivity.class));
            }
        } else if (id.equals("01")) {
            String url = cabinetsBean.getAppMesg();

            if (url != null) {
                // 根据 idType 附加用户信息和 token
                Uri uri = Uri.parse(url);
                String paramName = "idType";
                String idType = uri.getQueryParameter(paramName);
                // An empty idType or "0" leaves the URL untouched. A "1" signs the login user name
                // and a "2" signs toUser.
                if (!TextUtils.isEmpty(idType) && !"0".equals(idType)) {
                    if ("1".equals(idType)) {
                        // Joining with "&" holds because idType was read from the query, so the
                        // URL already has one. For example "…?idType=1" becomes
                        // "…?idType=1&info=<appId>|<name>&token=<encoded>".
                        String params1 = "&info=" + appId + "|" + ToolsPreferences.getPreferences("login_user_name");
                        String params2 = "&token=" + CommonUtils.encode(EncryptUtils.encrypt(appId + "|" + ToolsPreferences.getPreferences("login_user_name") + "|" + "zJgT"));
                        url = url + params1 + params2;
                    } else if ("2".equals(idType)) {
                        String params1 = "&info=" + appId + "|" + ToolsPreferences.getPreferences("toUser");
                        String params2 = "&token=" + CommonUtils.encode(EncryptUtils.encrypt(appId + "|" + ToolsPreferences.getPreferences("toUser") + "|" + "zJgT"));
                        url = url + params1 + params2;
                    }
                }

                // This logs the URL from the bean, not the one with the appended parameters.
                CommonUtils.log("输出url：" + cabinetsBean.getAppMesg());
                if ("A_01_763".equals(appId)) {
                    startActivity(new Intent(getActivity(), PublicDetailActivity.class).putExtra("url", url).putExtra("title", cabinetsBean.getAppName()));
                } else {
                    startActivity(new Intent(getActivity(), BrowserActivity.class).putExtra("url", url).putExtra("title", cabinetsBean.getAppName()));
                }
            }
        } else if (id.equals("02")) {
            if ("A_02_231".equals(appId)) {
                LogUtils.d("外部应用");
                Bundle b = new Bundle();
                b.putString("appName", getString(R.string.app_name));
                b.putString("OaUserId", ToolsPreferences.getPreferences("OaUserId", ""));
                b.putString("deptId", ToolsPreferences.getPreferences("deptId"));
                try {
                    Intent intent = new Intent();
                    intent.setClassName("com.jncb.sgrz.carryfactory", "com.jncb.sgrz.carryfactory.ui.activity.CarryfactoryActivity");
                    intent.putExtras(b);
                    startActivity(intent);
                } catch (Exception ex) {
                    ex.printStackTrace();
                    // Only a missing target activity shows the not-installed toast. Other failures
                    // are just printed.
                    if (ex instanceof ActivityNotFoundException) {
                        CommonUtils.showToast("未安装应用", false);
                    }
                }
            } else if ("A_02_083".equals(appId)) {
                try {
                    // This returns null when the package is not installed. The exception
                    // startActivity then throws is caught and shown as the not-installed toast.
                    Intent intent = getActivity().getPackageManager().getLaunchIntentForPackage("com.mm.dss");
                    startActivity(intent);
                } catch (Exception ex) {
                    CommonUtils.showToast("未安装应用", false);
                }
            }
        }
    }

    /**
     * 展示轮播头条
     *
     * @param banners 头条数据
     */
    private void showBanners(final List<BannerpicBean> banners) {
        // A null or empty list hides the gallery. A non-empty list starts it cycling every 3000 ms
        // and dims the background layer to half alpha.
        if (banners != null && banners.size() > 0) {
            String[] imgs = new String[banners.size()];
            for (int i = 0; i < banners.size(); i++) {
                imgs[i] = banners.get(i).getBannerImage();
            }

            bannerGallery.start(getActivity(), imgs, 3000, bannerIndicatorLayout, R.drawable.dot_focused, R.drawable.dot_normal);

            backgroundLayout.setBackgroundColor(getActivity().getResources().getColor(R.color.transparent));
            backgroundLayout.setAlpha(0.5f);

            bannerGallery.setMyOnItemClickListener(new MyPagerGalleryView.BannerClickListener() {
                @Override
                public void onItemClick(int position) {
                    if (banners != null && banners.size() > 0) {
                        final String url = banners.get(position).getBannerUrl();
                        // Only links starting with "http" open, which covers https. Other values,
                        // including "", are ignored.
                        if (url.startsWith("http")) {
                            startActivity(new Intent(getActivity(), BrowserActivity.class).putExtra("url", url).putExtra("title", "介绍"));
                        }
                    }
                }
            });
        } else {
            bannerGallery.setVisibility(View.GONE);
        }
    }

    // 解析轮播头条列表
    private List<BannerpicBean> parseBannerList(String json) {
        // Unparsable text returns the previous bannerList, and a missing "data" array returns an
        // empty one.
        try {
            JSONObject object = new JSONObject(json);

            bannerList = new ArrayList<>();

            JSONArray array = object.optJSONArray("data");

            if (array != null) {
                for (int i = 0; i < array.length(); i++) {

                    JSONObject infoList = array.optJSONObject(i);

                    BannerpicBean bean = new BannerpicBean();

                    bean.setBannerId(infoList.optString("bannerId"));
                    bean.setBannerImage(infoList.optString("bannerImage"));
                    bean.setBannerUrl(infoList.optString("bannerUrl"));

                    bannerList.add(bean);
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return bannerList;
    }

    // 获取应用列表
    private void loadAppList() {
        // The cached list fills the grid and closes the dialog right away. A server request is
        // still made on every call, including each count refresh.
        String appListJson = ToolsPreferences.getPreferences("app_list");
        if (!TextUtils.isEmpty(appListJson)) {
            appList = parseAppList(appListJson);
            if (appList != null) {
                appAdapter.setAppList(appList);
                LoadingDialog.dismissAll();
            }
        }

        String userId = ToolsPreferences.getPreferences("userId");
        try {
            ResultListener listener = new ResultListener() {
                @Override
                public void onLoaded(Object obj) {
                    String json = (String) obj;
                    appList = parseAppList(json);
                    appAdapter.setAppList(appList);

                    LoadingDialog.dismissAll();
                }

                @Override
                public void onSuccess(Object obj) {
                    LoadingDialog.dismissAll();
                }
            };
            UserAppListRequest2 userAppListRequest = new UserAppListRequest2(getActivity(), listener);
            userAppListRequest.setAccountId(userId);
            userAppListRequest.runRequest();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // 获取轮播头条
    private void loadBanners() {
        // Cached banners show at once and the server result replaces them. On failure whatever was
        // shown stays.
        String json = ToolsPreferences.getPreferences("app_banner");
        if (!TextUtils.isEmpty(json)) {
            bannerList = parseBannerList(json);
            showBanners(bannerList);
        }

        try {
            ResultListener listener = new ResultListener() {
                @Override
                public void onLoaded(Object obj) {
                    String json = (String) obj;
                    bannerList = parseBannerList(json);
                    showBanners(bannerList);
                }

                @Override
                public void onSuccess(Object obj) {

                }
            };
            String userId = ToolsPreferences.getPreferences("userId");
            BannerRequest bannerRequest = new BannerRequest(getActivity(), listener);
            bannerRequest.setAccountId(userId);
            bannerRequest.runRequest();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The static reference lets ReceiveBroadCast reach the live fragment to refresh counts.
        instance = this;
        getActivity().registerReceiver(receiver, new IntentFilter("com.solrotec.rzgt"));
    }

    @Override
    public void onDestroy() {
        getActivity().unregisterReceiver(receiver);
        super.onDestroy();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // The inflated view is kept across view recreation. It must be detached from its old
        // parent first, because a view that still has a parent cannot be added again.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_app, container, false);
        }
        ViewGroup parent = (ViewGroup) rootView.getParent();
        if (parent != null) {
            parent.removeView(rootView);
        }
        // This runs on every view creation, so all loads are issued again each time.
        initViews(rootView);

        return rootView;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        if (savedInstanceState != null && savedInstanceState.getBoolean("isConflict", false)) {
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // The host must be MainActivity or this cast throws. A conflict takes precedence, and
        // account_removed is saved only when there is no conflict.
        if (((MainActivity) getActivity()).isConflict) {
            outState.putBoolean("isConflict", true);
        } else if (((MainActivity) getActivity()).isCurrentAccountRemoved()) {
            outState.putBoolean("account_removed", true);
        }
    }

    public static class ReceiveBroadCast extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            String stopReason = intent.getStringExtra("data");
            // Only a "data" extra equal to "100" triggers a refresh. Any other or missing value is
            // ignored.
            if (!"100".equals(stopReason)) {
                return;
            }

            // The refresh is skipped when no fragment has been created yet.
            if (AppFragment.instance != null) {
                instance.loadTaskSize(2);
            }
        }
    }
}
