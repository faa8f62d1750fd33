/*
 * Shows one project's detail page. It reads the project key, type, approval flag, sign and
 * approval url from the fragment arguments, requests the detail from the server, and fills a
 * detail list, an attachment grid and optional purchase, contract and approval rows. The type
 * string picks the request and the bean: "3" uses ProjectDetailRequest and Project2Bean, and any
 * other value uses ProjectDetailRequest2 and ProjectBean. initView finds the views and sets the
 * click handlers. The request callback fills those views and stores the beans and lists that the
 * handlers read later.
 */
package com.solrotec.rzgt.rzgt.app.Fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.hyphenate.easeui.utils.ToolsPreferences;
import com.solrotec.rzgt.R;
import com.solrotec.rzgt.request.ProjectDetailRequest;
import com.solrotec.rzgt.request.ProjectDetailRequest2;
import com.solrotec.rzgt.bean.DetailLBean;
import com.solrotec.rzgt.bean.EquipManageBean;
import com.solrotec.rzgt.bean.FileManageBean;
import com.solrotec.rzgt.bean.FundsManage;
import com.solrotec.rzgt.bean.GoodsManageBean;
import com.solrotec.rzgt.bean.JGMaterialManageBean;
import com.solrotec.rzgt.bean.MaterialManageBean;
import com.solrotec.rzgt.bean.Project2Bean;
import com.solrotec.rzgt.bean.ProjectBean;
import com.solrotec.rzgt.rzgt.app.Activity.ApprovalActivity;
import com.solrotec.rzgt.rzgt.app.Activity.EnclosureActivity;
import com.solrotec.rzgt.rzgt.app.Activity.EquitPurchaseActivity;
import com.solrotec.rzgt.rzgt.app.Activity.FwPurchaseActivity;
import com.solrotec.rzgt.rzgt.app.Activity.HTFkPurchaseActivity;
import com.solrotec.rzgt.rzgt.app.Activity.HTPurchaseActivity;
import com.solrotec.rzgt.rzgt.app.Activity.JPurchaseActivity;
import com.solrotec.rzgt.rzgt.app.adapter.FileGridAdapter;
import com.solrotec.rzgt.rzgt.app.adapter.DetailInfoAdapter2;
import com.solrotec.rzgt.rzgt.widget.BaseFragment;
import com.solrotec.rzgt.rzgt.widget.NoScrollGridView;
import com.solrotec.rzgt.rzgt.widget.NoScrollListView;

import java.util.ArrayList;
import java.util.List;

import yjlc.callback.ResultListener;
import yjlc.utils.ConfirmDialog;
import yjlc.utils.FileDownloader;
import yjlc.view.LoadingDialog;
import yjlc.view.pullrefreshview.PullRefreshCallback;

/**
 * A simple {@link Fragment} subclass.
 */
public class ProjectInforDetailFragment extends BaseFragment implements PullRefreshCallback {

    /**
     * Packs the six values under the keys that onCreate reads back, so build the fragment through
     * this method. s becomes pkStr, the id sent as projectId. ysp becomes approvalFlag, and "1"
     * shows the approval row. type selects the request and which rows appear.
     */
    public static ProjectInforDetailFragment newInstance(String s, String sta,String type,String url,String ysp,String sign) {
        ProjectInforDetailFragment fragment = new ProjectInforDetailFragment();
        Bundle args = new Bundle();
        args.putString("pk_str", s);
        args.putString("status", sta);
        args.putString("type", type);
        args.putString("url", url);
        args.putString("ysp", ysp);
        args.putString("sign", sign);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * extraLayout is shown only when there are more than two attachments, and approvalLayout only
     * when approvalFlag is "1".
     */
    private RelativeLayout approvalLayout,extraLayout;
    /**
     * Filled from the arguments in onCreate. type is compared against "1" to "6" throughout. url
     * decides typeId in the attachment click and is also forwarded to the approval screen together
     * with sign.
     */
    private String pkStr ,status,type,url,approvalFlag,sign;
    private NoScrollListView detailListView;
    private NoScrollGridView fileGridView;
    private FileGridAdapter fileAdapter;
    /**
     * Replaced by the loaded bean's attachment list. The grid click reads it by position, so it
     * must stay the same list that was handed to the adapter.
     */
    private List<FileManageBean> fileList;
    private DetailInfoAdapter2 detailAdapter;
    private LinearLayout fileLayout,purchaseLayout,contractLayout;
    private TextView purchaseTitle,contractTitle;

    /**
     * The detail is requested only from initData; both pull-refresh callbacks do nothing.
     */
    @Override
    public void onRefresh() {

    }

    @Override
    public void onFinish() {

    }

    /**
     * These start empty and are replaced by lists from the loaded bean. The category lists are
     * only checked for size to show or hide rows; their items are not shown here.
     */
    private List<ProjectBean> projectList = new ArrayList<>();
    private List<DetailLBean> detailList = new ArrayList<>();
    private List<MaterialManageBean> materialList = new ArrayList<>();
    private List<JGMaterialManageBean> jgMaterialList = new ArrayList<>();
    private List<EquipManageBean> equipList = new ArrayList<>();
    private List<GoodsManageBean> goodsList = new ArrayList<>();
    private List<FundsManage> fundsList = new ArrayList<>();
    /**
     * One of these is set per load, depending on type: project2 for "3", project otherwise. The
     * attachment click reads the same one to pass its file list on.
     */
    private ProjectBean project;
    private Project2Bean project2;
    /**
     * Both are set from the tapped attachment just before showOpenFileDialog runs.
     */
    private String fileUrl = ""; //附件下载地址
    private String fileName = "";  //附件名称

    /**
     * 附件打开
     */
    private void showOpenFileDialog() {
        // Confirming downloads fileUrl through FileDownloader with an empty final argument.
        // fileName is used only as the dialog message.
        final ConfirmDialog dialog = new ConfirmDialog(getActivity());
        dialog.setTitle("是否查看");
        // Prefixing "" turns a null name into the text "null" rather than passing null.
        dialog.setMessage(""+ fileName);
        //设置dialog的点击事件
        dialog.setNegativeButton("取消", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.setPositiveButton("确认", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                //下载文件,需要  下载地址，名称
                FileDownloader downloader = new FileDownloader(getActivity(), fileUrl, "");
                downloader.download();

            }
        });
    }

    @Override
    protected void initData() {
        // The loading dialog is dismissed at the end of onLoaded, in onSuccess, and in the catch
        // block if building or starting the request throws.
        LoadingDialog.showLoading(getActivity());
        try {
            // One listener serves both requests. onLoaded casts the bean using the same type test
            // that chose the request below, so the two tests must stay in step. The callback uses
            // views found in initView, so initView must have run before a response arrives.
            ResultListener listener = new ResultListener() {
                @Override
                public void onLoaded(Object data) {
                    // Technical projects: this branch fills the detail rows, the purchase row and
                    // the attachments, and never changes contractLayout.
                    if (type.equals("3")) {         //技术
                        project2 = (Project2Bean) data;
                        detailList = project2.getDetailList();
                        // A new adapter is set on each load and then given the rows. detailList is
                        // the same list the item click reads, so tapped positions match the rows.
                        detailAdapter = new DetailInfoAdapter2(getActivity());
                        detailListView.setAdapter(detailAdapter);
                        detailAdapter.setDetailList(detailList);
                        jgMaterialList = project2.getMaterialManage();  //采购清单
                        // The row is toggled on list size alone: one or more items shows it, zero
                        // hides it.
                        if (jgMaterialList.size() > 0) {
                            purchaseLayout.setVisibility(View.VISIBLE);
                            purchaseTitle.setText("采购清单");
                        } else {
                            purchaseLayout.setVisibility(View.GONE);
                        }
                        fileList = project2.getFileManage();
                        if (fileList.size() > 0) {   //附件
                            fileLayout.setVisibility(View.VISIBLE);
                            // With more than two attachments the adapter gets 2 as its count and
                            // extraLayout appears. For example, 5 files pass 2 and show the extra
                            // row, while 2 files pass their size, 2, and hide it. The grid click
                            // uses the same "more than two" test to choose between opening the
                            // full list and downloading.
                            if (fileList.size() > 2) {
                                extraLayout.setVisibility(View.VISIBLE);
                                fileAdapter = new FileGridAdapter(getActivity(), fileList, 2);
                                fileGridView.setAdapter(fileAdapter);
                            } else {
                                extraLayout.setVisibility(View.GONE);
                                fileAdapter = new FileGridAdapter(getActivity(), fileList, fileList.size());
                                fileGridView.setAdapter(fileAdapter);
                            }
                        } else {
                            fileLayout.setVisibility(View.GONE);
                        }
                    }else {
                        // Every type other than "3" uses ProjectBean. Which optional rows are
                        // checked depends on the type.
                        project = (ProjectBean) data;
                        detailList = project.getDetailList();
                        detailAdapter = new DetailInfoAdapter2(getActivity());
                        detailListView.setAdapter(detailAdapter);
                        detailAdapter.setDetailList(detailList);

                        // Type "1" checks neither the purchase list nor the contract list, so
                        // those rows keep the visibility the layout gives them.
                        if (type.equals("1")) {       //工程

                        }else if (type.equals("2")) {  //设备
                            equipList = project.getEquipManage();
                            if (equipList.size() > 0) {
                                purchaseLayout.setVisibility(View.VISIBLE);
                                purchaseTitle.setText("采购清单");
                            }else {
                                purchaseLayout.setVisibility(View.GONE);
                            }
                        }else if (type.equals("4")) {  //服务
                            materialList = project.getMaterialManage();
                            if (materialList.size() > 0) {
                                purchaseLayout.setVisibility(View.VISIBLE);
                                purchaseTitle.setText("采购清单");
                            }else {
                                purchaseLayout.setVisibility(View.GONE);
                            }
                        }else if (type.equals("5") || type.equals("6")) {  //贸易合同
                            goodsList = project.getGoodsManage();
                            fundsList = project.getFundsManage();
                            if (goodsList.size() > 0) {
                                purchaseLayout.setVisibility(View.VISIBLE);
                                purchaseTitle.setText("合同标的");
                            }else {
                                purchaseLayout.setVisibility(View.GONE);
                            }
                            if (fundsList.size() > 0) {
                                contractLayout.setVisibility(View.VISIBLE);
                                contractTitle.setText("付款约定");
                            } else {
                                contractLayout.setVisibility(View.GONE);
                            }
                        }

                        // Same attachment rules as the technical branch, here reading project's
                        // file list.
                        fileList = project.getFileManage();
                        if (fileList.size() > 0) {   //附件
                            fileLayout.setVisibility(View.VISIBLE);
                            if (fileList.size() > 2) {
                                fileAdapter = new FileGridAdapter(getActivity(), fileList, 2);
                                fileGridView.setAdapter(fileAdapter);
                                extraLayout.setVisibility(View.VISIBLE);
                            } else {
                                extraLayout.setVisibility(View.GONE);
                                fileAdapter = new FileGridAdapter(getActivity(), fileList, fileList.size());
                                fileGridView.setAdapter(fileAdapter);
                            }
                        } else {
                            fileLayout.setVisibility(View.GONE);
                        }
                    }
                    // Reached only after all the views above have been filled.
                    LoadingDialog.dismissAll();
                }

                @Override
                public void onSuccess(Object data) {
                    // onSuccess changes no view; it only closes the loading dialog.
                    LoadingDialog.dismissAll();
                }
            };
            // The account id comes from stored preferences. The project id is pkStr joined to an
            // empty string, so a null key is sent as the text "null".
            String userId = ToolsPreferences.getPreferences("userId");
            // Same test as in onLoaded. Sending type "3" to ProjectDetailRequest2, or any other
            // type to ProjectDetailRequest, would make the cast in the callback fail.
            if (type.equals("3")) {  //技术
                ProjectDetailRequest request = new ProjectDetailRequest(getActivity(), listener);
                request.setAccountId(userId);
                request.setProjectId(""+ pkStr);
                request.runRequest();
            }else {
                ProjectDetailRequest2 request2 = new ProjectDetailRequest2(getActivity(), listener);
                request2.setAccountId(userId);
                request2.setProjectId(""+ pkStr);
                request2.runRequest();
            }
        } catch (Exception e) {
            // Only exceptions raised while building or starting the request are caught here.
            // Exceptions thrown later inside the callback do not reach this block.
            e.printStackTrace();
            LoadingDialog.dismissAll();
        }
    }

    @Override
    protected void initView() {
        // Visibility of these rows is set in initData. Only their click targets are set here.
        purchaseLayout = (LinearLayout) rootView.findViewById(R.id.lin_mater);
        // lin_mater1 is the contract row. For every type, tapping it opens the payment screen with
        // the project key, put under HTPurchaseActivity's extra name, and a title.
        contractLayout = (LinearLayout) rootView.findViewById(R.id.lin_mater1);
        purchaseTitle = (TextView) rootView.findViewById(R.id.tex_name);
        contractTitle = (TextView) rootView.findViewById(R.id.tex_name1);
        contractLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(getActivity(), HTFkPurchaseActivity.class)
                        .putExtra(HTPurchaseActivity.UNID_EXTRA,""+pkStr)
                        .putExtra("title","付款约定"));
            }
        });

        // Routes by type. "3", "4" and "2" open their purchase-list screens, and "5" and "6" both
        // open the contract-subject screen. Type "1" or any other value does nothing. Each screen
        // receives only the project key and a title.
        purchaseLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                 if (type.equals("3")){
                     //技术   unid  pkStr
                     startActivity(new Intent(getActivity(), JPurchaseActivity.class)
                             .putExtra(JPurchaseActivity.UNID_EXTRA,""+pkStr)
                             .putExtra("title", "采购清单"));
                }else if (type.equals("4")){
                     //服务    unid  pkStr
                     startActivity(new Intent(getActivity(), FwPurchaseActivity.class)
                              .putExtra(FwPurchaseActivity.extraUnid,""+pkStr)
                              .putExtra("title", "采购清单"));
                 }else if (type.equals("5")) { //贸易合同
                     startActivity(new Intent(getActivity(), HTPurchaseActivity.class)
                             .putExtra(HTPurchaseActivity.UNID_EXTRA,""+pkStr)
                             .putExtra("title", "合同标的"));
                }else if (type.equals("6")) {
                     startActivity(new Intent(getActivity(), HTPurchaseActivity.class)
                             .putExtra(HTPurchaseActivity.UNID_EXTRA,""+pkStr)
                             .putExtra("title", "合同标的"));
                }else if (type.equals("2")){
                     //设备
                     startActivity(new Intent(getActivity(), EquitPurchaseActivity.class)
                             .putExtra(EquitPurchaseActivity.extraUnid,""+pkStr)
                             .putExtra("title", "采购清单"));

                 }
            }
        });

        fileLayout = (LinearLayout) rootView.findViewById(R.id.tel);
        extraLayout = (RelativeLayout) rootView.findViewById(R.id.re_to);
        approvalLayout = (RelativeLayout) rootView.findViewById(R.id.re_approval);
        // equals is called on approvalFlag, so the ysp argument must be present.
        if (approvalFlag.equals("1")) {
            approvalLayout.setVisibility(View.VISIBLE);
        }else {
            approvalLayout.setVisibility(View.GONE);
        }
        approvalLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The approval screen gets the project key, sign, url and a fixed type of "2".
                startActivity(new Intent(getActivity(), ApprovalActivity.class)
                        .putExtra(ApprovalActivity.unidKey,pkStr)
                        .putExtra(ApprovalActivity.signKey,sign)
                        .putExtra(ApprovalActivity.urlKey,url)
                        .putExtra(ApprovalActivity.typeKey,"2"));
            }
        });

        fileGridView = (NoScrollGridView) rootView.findViewById(R.id.noscrollgridview);
        detailListView = (NoScrollListView) rootView.findViewById(R.id.noscrollistview);

        // Reads detailList, which onLoaded replaces. Before data arrives it is the empty starting
        // list.
        detailListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                DetailLBean bean = detailList.get(i);
                String value = bean.getValue();
                // Only values longer than 10 characters get a dialog with the full text: an
                // 11-character value opens it, a 10-character one does nothing.
                if (value.length() > 10){
                    final ConfirmDialog dialog = new ConfirmDialog(getActivity());
                    dialog.setMessage(""+ value);
                    dialog.setSingleButton("确定", new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            dialog.dismiss();
                        }
                    });
                }
            }
        });

        fileGridView.setFocusable(false);
        fileGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // With more than two files, any tap opens EnclosureActivity with the whole list
                // from the current bean. With two or fewer files, the tap offers to download the
                // file that was tapped.
                FileManageBean bean = fileList.get(i);
                if (fileList.size() > 2){
                    String typeId ="";
                    // Both give "2": EnclosureActivity reads "1" as OA attachments (FuJianBean from
                    // "bean"), while the project files come as "fileManageBean".
                    if (url.equals("")) {   //非流程
                        typeId = "2";
                    }else {    //流程
                        typeId = "2";
                    }
                    //附件查看  项目
                    if (type.equals("3")) {
                        // The list comes from project2 or project so that it matches the bean
                        // onLoaded stored for this type.
                        startActivity(new Intent(getActivity(), EnclosureActivity.class)
                                .putParcelableArrayListExtra("fileManageBean", project2.getFileManage())
                                .putExtra(EnclosureActivity.extraUnid,""+pkStr)
                                .putExtra(EnclosureActivity.extraTypeId,""+typeId));
                    }else {
                        startActivity(new Intent(getActivity(), EnclosureActivity.class)
                                .putParcelableArrayListExtra("fileManageBean", project.getFileManage())
                                .putExtra(EnclosureActivity.extraUnid,""+pkStr)
                                .putExtra(EnclosureActivity.extraTypeId,""+typeId));
                    }
                }else {
                    // 点击下载
                     fileUrl = bean.getLocal_file_url();  //地址
                     // Kept in fields because the dialog's confirm button reads them later.
                     fileName = bean.getFile_name();
                    //询问是否要打开附件
                    showOpenFileDialog();
                }
            }
        });

    }

    @Override
    public int getLayoutId() {
        // This layout holds every view that initView looks up.
        return R.layout.pro_information_layout;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Reads back the keys newInstance writes. getArguments() is used without a null check, so
        // a Bundle with these keys must already be set.
        pkStr = getArguments().getString("pk_str");
        status = getArguments().getString("status");
        type = getArguments().getString("type");
        url = getArguments().getString("url");
        approvalFlag = getArguments().getString("ysp");
        sign = getArguments().getString("sign");
    }
}
