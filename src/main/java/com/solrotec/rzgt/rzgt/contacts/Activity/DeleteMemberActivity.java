/*
 * Lets the user pick members of a chat group and remove them. initData takes the GroupBean from
 * the launching Intent, filters its member list and gives it to a selectable adapter. The right
 * title button sends the selected account ids in an UpdateGroupMemberRequest. initData uses
 * listView, so it depends on initView having run first.
 */
package com.solrotec.rzgt.rzgt.contacts.Activity;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ListView;

import com.hyphenate.easeui.utils.ToolsPreferences;
import com.solrotec.rzgt.R;
import com.solrotec.rzgt.request.UpdateGroupMemberRequest;
import com.solrotec.rzgt.bean.GroupBean;
import com.solrotec.rzgt.rzgt.TitleActivity;
import com.solrotec.rzgt.rzgt.contacts.adapter.ListDataSelectAdapter;

import java.util.List;

import yjlc.callback.ResultListener;
import yjlc.utils.CommonUtils;

/**
 * 删除群成员界面
 */
public class DeleteMemberActivity extends TitleActivity {

	private GroupBean group;
	private ListView listView;
	private ListDataSelectAdapter adapter;

	@Override
	public void initView() {
		listView = (ListView) findViewById(R.id.listView);
	}

	@Override
	public void initData() {
		// The group arrives as a Serializable extra under "groupbean". When it is absent the
		// adapter stays empty.
		group = (GroupBean) getIntent().getSerializableExtra("groupbean");
		adapter = new ListDataSelectAdapter(this);
		listView.setAdapter(adapter);
		if (group != null) {
			List<com.solrotec.rzgt.bean.ListData> members = group.getList();
			if (members != null) {
				// Items are removed in place and i is stepped back so the shifted element is not
				// skipped. Example: with [no-id, self, C], i=0 removes no-id and resets i to 0,
				// which removes self, leaving only C.
				for (int i = 0; i < members.size(); i++) {
					com.solrotec.rzgt.bean.ListData userName = members.get(i);
					CommonUtils.log("username" + i + "   " + members.size());

					// 去掉自己、无账号的项和“删除”按钮项
					if (TextUtils.isEmpty(userName.getAccountId())
							|| userName.getAccountId().equals(ToolsPreferences.getPreferences("userId"))
							|| userName.getUserName().equals("删除")
							) {
						members.remove(i);
						i--;
					}

				}
			}
			adapter.setItems(members);
		}
	}

	@Override
	public void leftTitleButtonClick(View view) {
		finish();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setPageLayout(R.layout.activity_choose_list_member);
		setTitleText("删除群成员");
		setLeftIcon(R.mipmap.fanhui);
		setRightText("删除");
	}

	@Override
	public void rightTitleButtonClick(View view) {
		if (adapter != null) {

			// The selected account ids are joined by CommonUtils.listToString. An empty result
			// means nothing was selected and only shows a toast.
			String userIds = CommonUtils.listToString(adapter.getSelectedAccountIds());
			if (!TextUtils.isEmpty(userIds)) {
				// 执行请求，删除成员，退出该界面
				UpdateGroupMemberRequest request = new UpdateGroupMemberRequest(this, new ResultListener() {
					@Override
					public void onLoaded(Object obj) {
						// Success reports RESULT_OK to the launching activity and closes this
						// screen.
						setResult(Activity.RESULT_OK);
						finish();
					}

					@Override
					public void onSuccess(Object obj) {
					}
				});
				// The group id comes from the "groupeEmid" extra, and option type "2" is sent
				// along with the member ids.
				request.setGroupId(getIntent().getStringExtra("groupeEmid"));
				request.setMemberAccIds(userIds);
				request.setOptType("2");
				request.runRequest();
			} else {
				CommonUtils.showToast("请先选择要删除的成员", false);
			}

		}
	}
}
