/*
 * Lets the user choose who handles the next step of an OA approval, then submits the approval.
 * initView reads the task extras, and when type is "2" the selecttype extra picks the mode. Modes
 * "0" and "2" only fetch default handlers through TaskDealUserRequest; mode "1" also loads a
 * department list to pick from. Tapping a department opens a member picker, and the picks come
 * back in onActivityResult, where they are merged by person id into selectedPersons and shown
 * through selectedAdapter. The right title button confirms and calls submitApproval, which sends
 * the adapter's selected values with OaTaskAgreeRequest and closes the approval screens on
 * success.
 */
package com.solrotec.rzgt.rzgt.app.Activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.hyphenate.easeui.utils.ToolsPreferences;
import com.solrotec.rzgt.R;
import com.solrotec.rzgt.request.DeptListCacheRequest;
import com.solrotec.rzgt.request.OaTaskAgreeRequest;
import com.solrotec.rzgt.request.TaskDealUserRequest;
import com.solrotec.rzgt.bean.DealpeoBean;
import com.solrotec.rzgt.bean.DeptBean;
import com.solrotec.rzgt.bean.IsSeclectedPerSon;
import com.solrotec.rzgt.rzgt.TitleActivity;
import com.solrotec.rzgt.rzgt.app.adapter.DealPersonAdapter;
import com.solrotec.rzgt.rzgt.contacts.Activity.CompanyMember1Activity;
import com.solrotec.rzgt.rzgt.contacts.Activity.CompanyMember2Activity;
import com.solrotec.rzgt.rzgt.contacts.adapter.DeptAdapter;
import com.solrotec.rzgt.rzgt.widget.NoScrollListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import yjlc.callback.ResultListener;
import yjlc.utils.CommonUtils;
import yjlc.utils.ConfirmDialog;
import yjlc.view.LoadingDialog;

public class OADealPersonActivity extends TitleActivity {
	String unId;
	public static String EXTRA_UNID = "unid";
	String lineId;
	public static String EXTRA_LINE_ID = "lineid";
	String taskResult;
	public static String EXTRA_TASK_RESULT= "taskResult";
	String type;
	public static String EXTRA_TYPE= "type";
	String id;
	public static String EXTRA_ID= "id";
	String sign;
	public static String EXTRA_SIGN= "sign";
	/**
	 * Compared against "0", "1" and "2" to choose the mode, and also handed to the adapter as its
	 * read-only flag.
	 */
	String selectType;
	public static String EXTRA_SELECT_TYPE= "selecttype";
	private List<DeptBean> deptBeans;
	private NoScrollListView deptListView;
	private NoScrollListView selectedListView;
	private DealPersonAdapter selectedAdapter;
	private DeptAdapter deptAdapter;
	String defaultText ="";
	private TextView selectTextView;
	private List<IsSeclectedPerSon> selectedPersons=null;//默认的或者选择的的人的list
	/**
	 * Only waits one second and then dismisses the loading dialog when departments come from the
	 * cache.
	 */
	Thread loadThread;
	/**
	 * Last response from TaskDealUserRequest; its default and scope user lists fill
	 * selectedPersons.
	 */
	private DealpeoBean dealPeople;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setPageLayout(R.layout.activity_oa_choose_person_listview);
		setLeftIcon(R.mipmap.fanhui);
		setTitleRes(R.string.shenpirlieb);
		setRightText("完成");

	}

	@Override
	public void initData() {

	}

	@Override
	public void initView() {
		Intent mIntent = getIntent();
		unId = mIntent.getStringExtra(EXTRA_UNID);
		lineId = mIntent.getStringExtra(EXTRA_LINE_ID);
		id = mIntent.getStringExtra(EXTRA_ID);
		type = mIntent.getStringExtra(EXTRA_TYPE);
		sign = mIntent.getStringExtra(EXTRA_SIGN);
		taskResult = mIntent.getStringExtra(EXTRA_TASK_RESULT);
		deptListView = (NoScrollListView) findViewById(R.id.bumenlist);
		selectTextView = (TextView) findViewById(R.id.sp_text);
		selectedPersons = new ArrayList<IsSeclectedPerSon>();
		//选择部门的item点击事件
		deptListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

				//拿到已经点选的人的id列表
				ArrayList<String> userIds= new ArrayList<String>();
				// Each entry of the adapter's selected string is cut between its first "=" and its
				// first "/", so an entry "a=17/b" yields "17". The resulting ids go to the picker
				// as "selected_list".
				String sp_id = selectedAdapter.getSelectedValues();
				List<String> sp_id_list = CommonUtils.splitToList(sp_id);
				if (sp_id_list!=null&&sp_id_list.size()>0){
					for (int i = 0;i <sp_id_list.size();i++){
						String temp = sp_id_list.get(i);
						String temp_id = temp.substring(temp.indexOf("=")+1,temp.indexOf("/"));
						userIds.add(temp_id);

					}
				}
				//跳转到下一级列表
				if(deptBeans!=null&&deptBeans.size()>0){
					DeptBean dept = deptBeans.get(position);
					String hasChild = dept.getHasChild();
					String deptId = dept.getDeptId();
					String deptName = dept.getDeptName();
					// Departments with children open CompanyMember1Activity under request code 1,
					// and leaf departments open ChooseApprovalPeople under request code 0.
					// onActivityResult treats both codes the same way.
					if(hasChild.equals("Y")){
						startActivityForResult(new Intent(OADealPersonActivity.this, CompanyMember1Activity.class)
								.putExtra(CompanyMember1Activity.EXTRA_DEPT_ID, deptId)
								.putExtra(CompanyMember1Activity.EXTRA_DEPT_NAME, deptName)
								.putStringArrayListExtra("selected_list",userIds)
								.putExtra(CompanyMember1Activity.EXTRA_CHOOSE_TYPE, "OA")
								.putExtra(CompanyMember1Activity.EXTRA_CHOOSE_PERSON,"choose_person")
								.putExtra(CompanyMember1Activity.EXTRA_ID,"1"),1);
					}else{

						startActivityForResult(new Intent(OADealPersonActivity.this, ChooseApprovalPeople.class)
								.putExtra(CompanyMember2Activity.DEPT_ID_KEY, deptId)
								.putExtra(CompanyMember2Activity.DEPT_NAME_KEY, deptName)
								.putStringArrayListExtra("selected_list",userIds)
								.putExtra(CompanyMember1Activity.EXTRA_CHOOSE_TYPE, "OA")
								.putExtra(CompanyMember2Activity.ID_KEY, "2"),0);
					}
				}
			}
		});
		//初始化列表
		selectedListView = (NoScrollListView) findViewById(R.id.listView2);
		selectedListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

			}
		});
		//初始化选中列表的适配器
		selectedAdapter = new DealPersonAdapter(OADealPersonActivity.this);
		selectedListView.setAdapter(selectedAdapter);

		//selecttype为'1'时显示提示并加载部门列表，'0'和'2'只获取默认处理人
		selectType = mIntent.getStringExtra(EXTRA_SELECT_TYPE);
		// Only type "2" sets up handler selection; any other type leaves both lists empty.
		if(type !=null && type.equals("2")){
			CommonUtils.log("传递类型selecttype=  " +selectType);
			if(!TextUtils.isEmpty(selectType)){
				if(selectType.equals("0")){
					selectTextView.setVisibility(View.GONE);
					initBackground();
				}else if(selectType.equals("1")){
					selectTextView.setVisibility(View.VISIBLE);
					initBackground();
					loadDepartments();//加载部门列表
				}else if(selectType.equals("2")){
					selectTextView.setVisibility(View.GONE);
					initBackground();
				}
			}else{
				// Covers a missing selecttype: confirming goes straight to submitApproval with no
				// handlers chosen.
				final ConfirmDialog dialog = new ConfirmDialog(this);
				dialog.setMessage("获取默认处理人列表为空，是否直接执行审批操作");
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
						submitApproval();//提交审批意见
					}
				});
			}
		}
	}

	/**
	 * position must be a valid index into selectedPersons. The list is pushed back to the adapter
	 * after the removal so the rows match it again.
	 */
	public void removeSelectedPerson(int position) {
		IsSeclectedPerSon person = this.selectedPersons.get(position);
		if(person!=null){
			this.selectedPersons.remove(position);
		}
		selectedAdapter.setItems(this.selectedPersons);

	}

	/**
	 * Requests the handlers for unId and lineId. onLoaded replaces selectedPersons with the
	 * default users, so anything picked before the response arrives is dropped. For mode "2", the
	 * scope users are appended only when the default list is non-empty. An empty result hides the
	 * list and, outside mode "1" (where the user picks from departments), offers to submit
	 * directly.
	 */
	private void initBackground(){
		try{
			ResultListener listener = new ResultListener() {
				@Override
				public void onLoaded(Object data) {
					dealPeople = (DealpeoBean) data;
					selectedPersons = dealPeople.getDefaultuser();
					if(selectType.equals("2")){
						if(dealPeople.getScoperuser()!=null&& dealPeople.getDefaultuser()!=null&& dealPeople.getDefaultuser().size()>0){
							selectedPersons.addAll(dealPeople.getScoperuser());
						}
					}
					if (selectedPersons!=null && selectedPersons.size()>0){
						//显示默认的处理人
						selectedListView.setVisibility(View.VISIBLE);
						selectedAdapter.setItems(selectedPersons);
						selectedAdapter.setReadOnlyFlag(selectType);
					}else{
						selectedListView.setVisibility(View.GONE);

						if(!selectType.equals("1")){
							final ConfirmDialog dialog = new ConfirmDialog(OADealPersonActivity.this);
							dialog.setMessage("获取默认处理人列表为空，是否直接执行审批操作");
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
									submitApproval();//提交审批意见
								}
							});
						}
					}
				}
				@Override
				public void onSuccess(Object data) {}
			};

			TaskDealUserRequest request = new TaskDealUserRequest(this,listener);
			// String concatenation turns a null extra into the text "null" rather than passing
			// null.
			request.setUnid(""+unId);
			request.setLineId(""+lineId);
			request.runRequest();

		}catch (Exception e){
			e.printStackTrace();
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Both request codes append the returned people and then rebuild the list through a
		// HashMap keyed by person id. With [A(1), B(2)] plus returned [B'(2), C(3)], the result is
		// three entries, and B' replaces B because later puts win. The map does not keep the
		// original order.
		if (resultCode == RESULT_OK) {
			switch (requestCode) {
				case 0://返回自行选择的处理人
					if (data != null ) {
						List<IsSeclectedPerSon> temp = data.getParcelableArrayListExtra("choose_people");
						if (temp!= null&&temp.size()>0) {
							if (selectedPersons == null) {
								selectedPersons = new ArrayList<IsSeclectedPerSon>();
							}
							selectedListView.setVisibility(View.VISIBLE);
							selectedPersons.addAll(temp);
							//去重
							Map<String, IsSeclectedPerSon> map = new HashMap<String, IsSeclectedPerSon>();
							for (int i = 0; i < selectedPersons.size(); i++) {
								IsSeclectedPerSon person = selectedPersons.get(i);
								map.put(person.getPersonId(), person);
							}

							// The list is cleared and refilled in place, so the same object stays
							// referenced by this activity and the adapter.
							selectedPersons.clear();
							for (String key : map.keySet()) {
								selectedPersons.add(map.get(key));
							}
							selectedAdapter.setItems(selectedPersons);
							selectedAdapter.setReadOnlyFlag(selectType);
							selectedListView.setSelection(0);
						}
					}
					break;
				case 1://返回自行选择的处理人
					if (data != null ) {
						List<IsSeclectedPerSon> temp = data.getParcelableArrayListExtra("choose_people");
						if (temp!= null&&temp.size()>0) {
							if (selectedPersons == null) {
								selectedPersons = new ArrayList<IsSeclectedPerSon>();
							}
							selectedListView.setVisibility(View.VISIBLE);
							selectedPersons.addAll(temp);
							//去重
							Map<String, IsSeclectedPerSon> map = new HashMap<String, IsSeclectedPerSon>();
							for (int i = 0; i < selectedPersons.size(); i++) {
								IsSeclectedPerSon person = selectedPersons.get(i);
								map.put(person.getPersonId(), person);
							}

							selectedPersons.clear();
							for (String key : map.keySet()) {
								selectedPersons.add(map.get(key));
							}
							selectedAdapter.setItems(selectedPersons);
							selectedAdapter.setReadOnlyFlag(selectType);
							selectedListView.setSelection(0);
						}
					}
					break;
			}
		}
	}

	@Override
	public void leftTitleButtonClick(View v) {
		finish();
	}

	@Override
	public void rightTitleButtonClick(View v) {
		// Only type "2" submits; for other types the button does nothing.
		if(type.equals("2")){  //审批提交
			final ConfirmDialog dialog = new ConfirmDialog(this);
			dialog.setMessage("您确定要提交审批吗?");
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
					submitApproval();//提交审批意见
				}
			});
		}

	}

	/**
	 * 提交审批意见
	 */
	private void submitApproval() {
		try {
			ResultListener listener = new ResultListener() {
				@Override
				public void onLoaded(Object data) {
					CommonUtils.showToast("提交成功",false);
					// The "1" flag makes OaListActivity and the OA task lists reload on their next
					// onResume.
					ToolsPreferences.setPreferences("isrefresh_list","1");
					finish();
					// Closes the approval and detail screens through their static instance
					// references, so the user lands back on the list.
					ApprovalActivity.instance.finish();
					AppListDetailActivity.instance.finish();
				}
				@Override
				public void onSuccess(Object data) {}
			};
			String userId = ToolsPreferences.getPreferences("userId");
			OaTaskAgreeRequest request = new OaTaskAgreeRequest(this,listener);
			request.setAccountId(userId);
			request.setDesc(taskResult);
			request.setLineId(lineId);
			request.setUnid(""+unId);
			if(selectedAdapter!=null){
				String sp_userId = selectedAdapter.getSelectedValues();//经办人
				// Mode "1" is the only mode where the user must pick handlers, so only it requires
				// a non-empty selection.
				if("1".equals(this.selectType)){
					if(TextUtils.isEmpty(sp_userId)){
						CommonUtils.showToast("请先选择审批人",false);
						return;
					}else{
						request.setDealUser(""+sp_userId);
					}
				}else {
					request.setDealUser(""+sp_userId);
				}
				request.runRequest();
			}else {
				CommonUtils.showToast("出错啦",false);
			}
		}catch (Exception e){
			e.printStackTrace();
		}

	}

	/**
	 * 从本地缓存或接口获取部门列表
	 * **/
	private void loadDepartments() {
		// Replaces the department list and adapter, and shows the loading dialog that both the
		// cache path and the network path later dismiss.
		deptBeans = new ArrayList<DeptBean>();
		deptAdapter = new DeptAdapter(this,false);
		deptListView.setAdapter(deptAdapter);
		LoadingDialog.showLoading(this);

		String con_bum = ToolsPreferences.getPreferences("con_bum1");
		CommonUtils.log("部门："+con_bum);
		String update_bum =ToolsPreferences.getPreferences("update_time_bum1");
		// The cache is used only when the stored date equals CommonUtils.getCurrentDate() and the
		// cached text is non-empty. In that case the parsing runs right here on the UI thread, and
		// the thread merely delays dismissing the dialog.
		if(update_bum.equals(CommonUtils.getCurrentDate())&&(!TextUtils.isEmpty(con_bum))){//保存的日期是当天且缓存不为空时使用缓存，否则从网络获取
			loadThread = new Thread(new Runnable() {
				@Override
				public void run() {
					try {
						Thread.sleep(1000);
						runOnUiThread(new Runnable() {
							@Override
							public void run() {
								LoadingDialog.dismissAll();
							}
						});
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			});
			loadThread.start();
			deptBeans = parseDeptList(con_bum);
			deptAdapter.setDepts(deptBeans);
		}else{
			try{
				ResultListener listener = new ResultListener() {
					@Override
					public void onLoaded(Object data) {
						// The response is expected as a JSON string and is parsed the same way as
						// the cached text.
						String responseString = (String) data;
						deptBeans = parseDeptList(responseString);
						deptAdapter.setDepts(deptBeans);
						LoadingDialog.dismissAll();
					}
					@Override
					public void onSuccess(Object data) {
						LoadingDialog.dismissAll();
					}
				};
				String id = ToolsPreferences.getPreferences("userId");
				DeptListCacheRequest request = new DeptListCacheRequest(this,listener);
				request.setAccountId(id);
				request.setParentId("0");
				request.runRequest();
			}catch (Exception e){
				e.printStackTrace();
			}
		}
	}

	/**
	 * Also assigns the deptBeans field as a side effect. If the JSONObject constructor throws, the
	 * field is never reset, so the previous list is returned. Content without a "data" array
	 * yields an empty list.
	 */
	private List<DeptBean> parseDeptList(String content) {
		try{
			JSONObject jo = new JSONObject(content);
			deptBeans = new ArrayList<DeptBean>();
			JSONArray deptArray = jo.optJSONArray("data");
			if(deptArray!=null && deptArray.length()>0){
				for (int index = 0; index < deptArray.length(); index++) {
					DeptBean dept = DeptBean.createFromJSONObject(deptArray.optJSONObject(index));
					deptBeans.add(dept);
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}catch (Exception e){
			e.printStackTrace();
		}

		return deptBeans;
	}
}
