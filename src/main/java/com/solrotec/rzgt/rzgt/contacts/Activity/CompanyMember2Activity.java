/*
 * Shows the members of one department and lets the user open a member's profile, call them or
 * start a chat with them. initView reads the department id and names from the launching Intent,
 * sets up the header levels and list, and calls loadMembers. loadMembers either reuses a
 * per-department JSON copy from ToolsPreferences or runs UserListRequest2, and both paths go
 * through parseMembers into the shared members field. The same list backs the UserCallAdapter and
 * the item-click lookup. Call and chat buttons inside list rows come back through onUserAction,
 * since the adapter is built with this activity as its UserActionListener.
 */
package com.solrotec.rzgt.rzgt.contacts.Activity;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.hyphenate.chat.EMClient;
import com.hyphenate.easeui.utils.ToolsPreferences;
import com.solrotec.rzgt.R;
import com.solrotec.rzgt.request.UserListRequest2;
import com.solrotec.rzgt.bean.UserList;
import com.solrotec.rzgt.rzgt.TitleActivity;
import com.solrotec.rzgt.rzgt.contacts.adapter.UserCallAdapter;
import com.solrotec.rzgt.rzgt.message.activity.ChatActivity;
import com.solrotec.rzgt.rzgt.user.UserDetailActivity;
import com.solrotec.rzgt.rzgt.widget.NoScrollListView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import yjlc.callback.ResultListener;
import yjlc.utils.CommonUtils;
import yjlc.utils.ConfirmDialog;
import yjlc.utils.PhoneUtils;
import yjlc.view.LoadingDialog;

public class CompanyMember2Activity extends TitleActivity implements UserCallAdapter.UserActionListener {
	private long lastClickTime = 0;

	/**
	 * Static handle to the live screen. It is set in onCreate and cleared in onDestroy only if it
	 * still points at this object, so an older instance being destroyed cannot wipe a newer one's
	 * reference.
	 */
	public static CompanyMember2Activity instance;
	// 部门的id
	private String deptId, deptName, deptName2;

	private NoScrollListView memberListView;
	private RelativeLayout firstLevelLayout, secondLevelLayout;
	private TextView firstLevelText, secondLevelText;
	/**
	 * Intent extra keys. CompanyMemberActivity fills DEPT_ID_KEY, DEPT_NAME_KEY and ID_KEY when it
	 * opens this screen for a department with no children.
	 */
	public static String DEPT_ID_KEY = "deptId";
	public static String DEPT_NAME_KEY = "deptname";
	public static String DEPT_NAME2_KEY = "deptname2";
	public static String ID_KEY = "id";

	/**
	 * The currently displayed members. The adapter and the item-click handler both read it, so a
	 * row position maps straight to an index here.
	 */
	private List<UserList> members;
	private UserCallAdapter memberAdapter;

	private LinearLayout emptyLayout;
	SwipeRefreshLayout refreshLayout;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setPageLayout(R.layout.activity_company_member);
		setTitleRes(R.string.gstxl);
		setLeftIcon(R.mipmap.fanhui);

		instance = this;

	}

	@Override
	protected void onDestroy() {
		if (instance == this) {
			instance = null;
		}
		super.onDestroy();
	}

	/**
	 * Pulls the "data" array out of the response and maps it to UserList with Gson. It reassigns
	 * the members field and returns it. A missing "data" array gives an empty list. If the
	 * JSONObject constructor throws, the field is never reassigned, so the previous list is
	 * returned.
	 */
	private List<UserList> parseMembers(String result) {

		try {
			JSONObject obj = new JSONObject(result);
			members = new ArrayList<>();

			JSONArray array = obj.optJSONArray("data");
			if (array != null) {
				List<UserList> curMember = new Gson().fromJson(array.toString(), new TypeToken<List<UserList>>() {
				}.getType());
				members.addAll(curMember);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return members;
	}

	/**
	 * 加载数据
	 */
	private void loadMembers(int mode) {

		// Mode 1 is the first load and may use the stored copy. Any other mode, which the
		// pull-to-refresh uses with 2, always goes to the server.
		if (1 == mode) {
			LoadingDialog.showLoading(this);

			String result = ToolsPreferences.getPreferences("app_bmmember" + deptId);
			// The stored copy is used only when its saved date string equals
			// CommonUtils.getCurrentDate() and the cached body is non-empty. Both preference keys
			// end in deptId, so each department is cached separately.
			if (ToolsPreferences.getPreferences("update_time_member" + deptId).equals(CommonUtils.getCurrentDate())
					&& !TextUtils.isEmpty(result)) {
				members = parseMembers(result);
				if (members != null && members.size() > 0) {
					emptyLayout.setVisibility(View.GONE);
					// A fresh adapter is created and attached on every successful load rather than
					// updating the old one.
					memberAdapter = new UserCallAdapter(this, this);
					memberListView.setAdapter(memberAdapter);
					memberAdapter.setUsers(members);
				} else {
					emptyLayout.setVisibility(View.VISIBLE);
				}

				LoadingDialog.dismissAll();
			} else {

				try {
					ResultListener listener = new ResultListener() {

						@Override
						public void onSuccess(Object obj) {
							// On this callback the list is treated as empty. The empty view is
							// shown and the loading dialog is closed.
							emptyLayout.setVisibility(View.VISIBLE);
							LoadingDialog.dismissAll();
						}

						@Override
						public void onLoaded(Object obj) {
							// The response arrives as a String and is parsed exactly like the
							// cached copy. The empty view is shown when nothing parses.
							String result = (String) obj;
							members = parseMembers(result);
							if (members != null && members.size() > 0) {
								emptyLayout.setVisibility(View.GONE);
								memberAdapter = new UserCallAdapter(CompanyMember2Activity.this, CompanyMember2Activity.this);
								memberListView.setAdapter(memberAdapter);
								memberAdapter.setUsers(members);
							} else {
								emptyLayout.setVisibility(View.VISIBLE);
							}
							LoadingDialog.dismissAll();
						}
					};
					String userId = ToolsPreferences.getPreferences("userId");
					UserListRequest2 request = new UserListRequest2(this, listener);
					request.setAccountId(userId);
					request.setDeptId(deptId);
					// An empty keyword requests the whole department. The account id comes from
					// the stored "userId" preference.
					request.setKeyWord("");
					request.runRequest();

				} catch (Exception e) {
					e.printStackTrace();
				}

			}
		} else {
			// The refresh path skips the cache check and never changes emptyLayout, so the empty
			// view keeps whatever state the last mode-1 load left.
			try {
				ResultListener listener = new ResultListener() {

					@Override
					public void onSuccess(Object obj) {

						LoadingDialog.dismissAll();
					}

					@Override
					public void onLoaded(Object obj) {
						String result = (String) obj;

						members = parseMembers(result);
						memberAdapter = new UserCallAdapter(CompanyMember2Activity.this, CompanyMember2Activity.this);
						memberListView.setAdapter(memberAdapter);
						memberAdapter.setUsers(members);
						LoadingDialog.dismissAll();
					}
				};
				String userId = ToolsPreferences.getPreferences("userId");
				UserListRequest2 request = new UserListRequest2(this, listener);
				request.setAccountId(userId);
				request.setDeptId(deptId);
				request.setKeyWord("");
				request.runRequest();

			} catch (Exception e) {
				e.printStackTrace();
			}
		}

	}

	@Override
	public void initData() {

	}

	@Override
	public void initView() {

		Intent data = getIntent();
		// deptId feeds both the preference cache keys and the request. The two names only label
		// the header levels.
		deptId = data.getStringExtra(DEPT_ID_KEY);
		deptName = data.getStringExtra(DEPT_NAME_KEY);
		deptName2 = data.getStringExtra(DEPT_NAME2_KEY);
		String idFlag = data.getStringExtra(ID_KEY);
		emptyLayout = (LinearLayout) findViewById(R.id.lay_no_data);
		memberListView = (NoScrollListView) findViewById(R.id.listView);
		firstLevelText = (TextView) findViewById(R.id.tex_yj);
		firstLevelText.setText(deptName);

		firstLevelLayout = (RelativeLayout) findViewById(R.id.to1);

		secondLevelLayout = (RelativeLayout) findViewById(R.id.to2);
		secondLevelText = (TextView) findViewById(R.id.tex_ej);
		secondLevelText.setText(deptName2);
		// Only "1" shows the second header level. CompanyMemberActivity passes "2", so departments
		// opened from there show just the first level.
		if (idFlag != null && "1".equals(idFlag)) {

			firstLevelLayout.setVisibility(View.VISIBLE);
			firstLevelText.setVisibility(View.VISIBLE);
			secondLevelLayout.setVisibility(View.VISIBLE);
			secondLevelText.setVisibility(View.VISIBLE);
		} else {

			firstLevelLayout.setVisibility(View.VISIBLE);
			firstLevelText.setVisibility(View.VISIBLE);
			secondLevelLayout.setVisibility(View.GONE);
			secondLevelText.setVisibility(View.GONE);
		}

		memberListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Taps are ignored until a list has loaded. A member without a user name gets a
				// toast instead of the profile screen.
				if (members != null && members.size() > 0) {
					UserList user = members.get(position);
					if (user != null) {
						if (!TextUtils.isEmpty(user.getUserName())) {
							String userId = members.get(position).getAccountId();
							// "1" marks the tapped member as the logged-in user, whose account id
							// matches the stored "userId". Every other member gets "2". The flag
							// is passed to UserDetailActivity as EXTRA_ID.
							String selfFlag = "2";
							if (userId.equals(ToolsPreferences.getPreferences("userId"))) {
								selfFlag = "1";
							}
							Intent intent = new Intent(CompanyMember2Activity.this, UserDetailActivity.class)
									.putExtra(UserDetailActivity.EXTRA_ACCOUNT_ID, userId)
									.putExtra(UserDetailActivity.EXTRA_ID, selfFlag);
							startActivity(intent);
						} else {
							Toast.makeText(CompanyMember2Activity.this, getString(R.string.no_get_info), Toast.LENGTH_SHORT)
									.show();
						}
					} else {
						Toast.makeText(CompanyMember2Activity.this, getString(R.string.no_get_info), Toast.LENGTH_SHORT).show();
					}

				}
			}
		});
		refreshLayout = (SwipeRefreshLayout) findViewById(R.id.swipeList);
		refreshLayout.setColorSchemeResources(R.color.color_red);
		refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
			@Override
			public void onRefresh() {
				// After a 200 ms delay, the runnable starts a mode-2 load and clears the refresh
				// spinner in the same step.
				refreshLayout.postDelayed(new Runnable() {
					@Override
					public void run() {
						loadMembers(2);
						refreshLayout.setRefreshing(false);
					}
				}, 200);
			}
		});

		// The first load runs last, after the list and refresh listeners are attached.
		loadMembers(1);

	}

	@Override
	public void leftTitleButtonClick(View view) {
		finish();
	}

	@Override
	public void rightTitleButtonClick(View view) {

	}

	@Override
	public void onUserAction(int type, UserList user) {
		// Type 1 from the adapter starts the phone-call flow. Any other value opens a chat.
		if (type == 1) {

			final String phone = user.getPhoneNum();

			// The number must pass PhoneUtils.isPhoneNumber before a confirm dialog offers the
			// call. Otherwise a toast shows "invalid mobile number".
			if (PhoneUtils.isPhoneNumber(phone)) {
				final ConfirmDialog dialog = new ConfirmDialog(CompanyMember2Activity.this);
				dialog.setMessage("您确定要拨打" + phone + "？");
				dialog.setNegativeButton("取消", new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						dialog.dismiss();
					}
				});
				dialog.setPositiveButton("拨打", new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						dialog.dismiss();
						// ACTION_CALL dials directly with a "tel:" URI. If no activity can handle
						// it, the failure is only logged.
						Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + phone));
						try {
							startActivity(intent);
						} catch (ActivityNotFoundException e) {
							CommonUtils.log("无法处理：tel:" + phone);
						}
					}
				});
			} else {
				CommonUtils.showToast("无效手机号", true);
			}
		} else {

			String hxId = user.getEmUserId();

			if (TextUtils.isEmpty(hxId)) {
				Toast.makeText(CompanyMember2Activity.this, "网络异常", Toast.LENGTH_SHORT).show();

			} else {
				// The member's chat id is compared with the EMClient session user, so starting a
				// chat with yourself is refused.
				if (hxId.equals(EMClient.getInstance().getCurrentUser())) {
					Toast.makeText(CompanyMember2Activity.this, R.string.Cant_chat_with_yourself, Toast.LENGTH_SHORT).show();
				} else {
					Intent intent = new Intent(CompanyMember2Activity.this, ChatActivity.class).putExtra("userId", hxId);
					// The partner's name and avatar URL are stored in preferences before the chat
					// screen starts.
					ToolsPreferences.setPreferences("to_name", user.getUserName());
					ToolsPreferences.setPreferences("to_header", user.getHeadUrl());
					// Appending "" turns a null user name into the text "null" instead of passing
					// null as the extra.
					intent.putExtra("name", user.getUserName() + "");
					startActivity(intent);
				}
			}

		}
	}
}
