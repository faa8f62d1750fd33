/*
 * Shows one OA task's detail. onCreate reads pk_str, status and type from the arguments built by
 * newInstance and opens a loading dialog. initData sends an OaTaskDetailRequest, and its onLoaded
 * callback fills oaBean, details, curLineNum and attachments, which the click listeners set up in
 * initView read later. Type "0" shows the approval entry, which hands the task to
 * ApprovalActivity, and type "1" also reports the task as seen. Tapping an attachment opens
 * EnclosureActivity when there are more than two, or otherwise a confirm-and-download dialog.
 */
package com.solrotec.rzgt.rzgt.app.Fragment;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.hyphenate.easeui.utils.ToolsPreferences;
import com.solrotec.rzgt.R;
import com.solrotec.rzgt.request.OaTaskDetailRequest;
import com.solrotec.rzgt.request.OaTaskSeeRequest;
import com.solrotec.rzgt.bean.DetailinfoBean;
import com.solrotec.rzgt.bean.FuJianBean;
import com.solrotec.rzgt.bean.OABean;
import com.solrotec.rzgt.rzgt.app.Activity.ApprovalActivity;
import com.solrotec.rzgt.rzgt.app.Activity.EnclosureActivity;
import com.solrotec.rzgt.rzgt.app.adapter.DetailInfoAdapter;
import com.solrotec.rzgt.rzgt.app.adapter.AttachGridAdapter;
import com.solrotec.rzgt.rzgt.widget.BaseFragment;
import com.solrotec.rzgt.rzgt.widget.NoScrollGridView;
import com.solrotec.rzgt.rzgt.widget.NoScrollListView;

import java.util.List;

import yjlc.callback.ResultListener;
import yjlc.utils.ConfirmDialog;
import yjlc.utils.CommonUtils;
import yjlc.utils.FileDownloader;
import yjlc.view.LoadingDialog;
import yjlc.view.pullrefreshview.PullRefreshCallback;

public class DChaInforDetailFragment extends BaseFragment implements PullRefreshCallback {

	/**
	 * Rebuilt on every load, with a count that depends on how many attachments there are.
	 */
	private AttachGridAdapter enclosureAdapter;
	/**
	 * Null until onLoaded runs, and read by position when a detail row is clicked.
	 */
	private List<DetailinfoBean> details;
	private NoScrollGridView gridView;
	private NoScrollListView listView;
	/**
	 * pkStr is the task id: it is sent as the unid of both requests and passed to ApprovalActivity
	 * and EnclosureActivity.
	 */
	private String pkStr,status;
	private DetailInfoAdapter detailAdapter;
	/**
	 * Starts as an empty OABean and is replaced by the loaded result, so the approval click passes
	 * whichever one is current.
	 */
	OABean oaBean = new OABean();
	private RelativeLayout approvalLayout,toLayout;
	private LinearLayout telLayout;
	/**
	 * Set by the attachment grid click just before showDownloadDialog reads them.
	 */
	private String fileUrl ="",fileName ="";
	/**
	 * Taken from the loaded detail and passed to ApprovalActivity; it is null until the load
	 * finishes.
	 */
	String curLineNum;
	/**
	 * "0" shows the approval entry and "1" triggers markRead; onCreate overwrites this value with
	 * the "type" argument.
	 */
	private String type="";
	/**
	 * The keys pk_str, type and status must match the ones onCreate reads back.
	 */
	public static DChaInforDetailFragment newInstance(String str, String status, String type) {
		DChaInforDetailFragment newFragment = new DChaInforDetailFragment();
		Bundle bundle = new Bundle();
		bundle.putString("pk_str", str);
		bundle.putString("type", type);
		bundle.putString("status", status);
		newFragment.setArguments(bundle);
		return newFragment;
	}
	
	/**
	 * Reports the task as seen. Once the response is loaded, the "isrefresh_list" preference is set
	 * to "1", so the task lists reload.
	 */
	private void markRead() {
		try {
			// onSuccess is left empty, so the refresh flag is set only through onLoaded.
			OaTaskSeeRequest req = new OaTaskSeeRequest(getActivity(), new ResultListener() {
				@Override
				public void onSuccess(Object obj) {
				}

				@Override
				public void onLoaded(Object obj) {
					ToolsPreferences.setPreferences("isrefresh_list","1");
				}
			});
			req.setUnid("" + pkStr);
			req.runRequest();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	/**
	 * Needs fileName and fileUrl to have been set by the grid click. Cancel only dismisses the
	 * dialog, while confirm dismisses it and then downloads fileUrl.
	 */
	private void showDownloadDialog(){
		final ConfirmDialog cDialog = new ConfirmDialog(getActivity());
		cDialog.setTitle("是否查看");
		cDialog.setMessage("" + fileName);
		cDialog.setNegativeButton("取消", new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				cDialog.dismiss();
			}
		});
		cDialog.setPositiveButton("确认", new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				cDialog.dismiss();
				FileDownloader fd = new FileDownloader(getActivity(), fileUrl, "");
				fd.download();
			}
		});
	}
	@Override
	protected void initData() {
		try {
			ResultListener listener = new ResultListener() {
				@Override
				public void onSuccess(Object result) {
					// Only closes the loading dialog; all view filling happens in onLoaded.
					LoadingDialog.dismissAll();
				}
				@Override
				public void onLoaded(Object result) {
					// Runs only for type "1" (待阅), and only after the detail has loaded.
					oaBean = (OABean) result;
					if(type!=null&&type.equals("1")){
						markRead();
					}
					details = oaBean.getContent();
					curLineNum = oaBean.getCurLineNum(); 
					detailAdapter = new DetailInfoAdapter(getActivity());
					listView.setAdapter(detailAdapter);
					detailAdapter.setDetails(details);
					attachments = oaBean.getIdxfiles();
					// Five attachments give a grid adapter limited to 2 with toLayout visible. Two
					// attachments give a limit of 2 with toLayout hidden. Zero attachments hide
					// the whole telLayout.
					if(attachments.size()>0){
						telLayout.setVisibility(View.VISIBLE);
						if (attachments.size() > 2) {
							toLayout.setVisibility(View.VISIBLE);
							enclosureAdapter = new AttachGridAdapter(getActivity(), attachments, 2);
							gridView.setAdapter(enclosureAdapter);
						} else {
							toLayout.setVisibility(View.GONE);
							enclosureAdapter = new AttachGridAdapter(getActivity(), attachments, attachments.size());
							gridView.setAdapter(enclosureAdapter);
						}
					}else{
						telLayout.setVisibility(View.GONE);
					}
					// Closes the dialog opened in onCreate once the views are filled.
					LoadingDialog.dismissAll();
				}
			};
			// The account comes from the stored "userId" preference, and pkStr is the task id.
			String userId = ToolsPreferences.getPreferences("userId");
			OaTaskDetailRequest oaDetailRequest = new OaTaskDetailRequest(getActivity(), listener);
			oaDetailRequest.setAccountId(userId);
			oaDetailRequest.setUnid("" + pkStr);
			oaDetailRequest.runRequest();

		} catch (Exception e) {
			// Also closes the loading dialog here, so a failed request does not leave it open.
			LoadingDialog.dismissAll();
			e.printStackTrace();
		}
	}

	/**
	 * Set in onLoaded; the grid click indexes into it.
	 */
	private List<FuJianBean> attachments;
	@Override
	protected void initView() {
		telLayout = (LinearLayout) rootView.findViewById(R.id.tel);
		CommonUtils.log("类型:"+type);
		toLayout = (RelativeLayout)rootView.findViewById(R.id.re_to);
		approvalLayout = (RelativeLayout)rootView.findViewById(R.id.re_approval);
		// The listener below is attached for every type, but for types other than "0" the layout
		// is hidden and not clickable.
		if(type!=null&&type.equals("0")){
			approvalLayout.setVisibility(View.VISIBLE);
			approvalLayout.setFocusable(true);
			approvalLayout.setClickable(true);
		}else{
			approvalLayout.setVisibility(View.GONE);
			approvalLayout.setFocusable(false);
			approvalLayout.setClickable(false);
		}
		approvalLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				CommonUtils.log("OA审批点击审批按钮传递参数\ns="+pkStr+"\ncurlinenum="+curLineNum+"\ntype=1");
				// curLineNum is null if the detail has not loaded yet; the type extra is always
				// "1".
				startActivity(new Intent(getActivity(),ApprovalActivity.class)
				.putExtra(ApprovalActivity.unidKey, pkStr)
				.putExtra("oabean", oaBean)
				.putExtra(ApprovalActivity.curLineNumKey, curLineNum)
				.putExtra(ApprovalActivity.typeKey, "1"));
			}
		});
		gridView = (NoScrollGridView) rootView.findViewById(R.id.noscrollgridview);
		listView = (NoScrollListView) rootView.findViewById(R.id.noscrollistview);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Joins every value of the row. For example, ["abc","defghijk"] gives
				// "abcdefghijk", length 11, so the full text is shown in a one-button dialog.
				// Texts of 10 characters or fewer show nothing.
				DetailinfoBean bean = details.get(position);
				String ss ="";
				for (int i = 0; i < bean.getValue().size(); i++) {
					ss = ss + bean.getValue().get(i);
				}
				if(ss.length()>10){
					final ConfirmDialog cDialog = new ConfirmDialog(getActivity());
					cDialog.setMessage(""+ss);
					cDialog.setSingleButton("确定", new View.OnClickListener() {
						
						@Override
						public void onClick(View v) {
							cDialog.dismiss();
						}
					});
				}
			}
		});
		gridView.setFocusable(false);
		gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				FuJianBean bean = attachments.get(position);
				// With more than two attachments, any cell opens EnclosureActivity with the full
				// list. Otherwise the clicked file is offered for download, and only if its
				// local_url is not empty.
				if(attachments.size()>2){
					startActivity(new Intent(getActivity(),EnclosureActivity.class)
							.putParcelableArrayListExtra("bean", oaBean.getIdxfiles())
							.putExtra(EnclosureActivity.extraUnid, "" + pkStr) 
							.putExtra(EnclosureActivity.extraTypeId, "1"));
				}else{  
					fileUrl = bean.getLocal_url();
					fileName = bean.getName();
					if (!TextUtils.isEmpty(fileUrl)) {
						CommonUtils.log("文件下载地址:"+fileUrl);
						showDownloadDialog();
					}
				}
			}
		});
	}
	
	
	@Override
	public int getLayoutId() {
		return R.layout.ducha_information_layout;
	}
	
	/**
	 * Pull-to-refresh callbacks do nothing, so the detail is loaded only once.
	 */
	@Override
	public void onRefresh() {
		
	}
	
	@Override
	public void onFinish() {
	}
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Shown before the view exists, and closed by the initData callbacks.
		LoadingDialog.showLoading(getActivity());
		// Assumes the fragment was built through newInstance; without arguments, getArguments is
		// null and this throws.
		pkStr= getArguments().getString("pk_str");
		status= getArguments().getString("status");
		type = getArguments().getString("type");
	}
}
