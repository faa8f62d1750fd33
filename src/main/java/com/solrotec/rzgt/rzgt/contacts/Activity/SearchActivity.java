/*
 * Searches users by keyword and lists the results. Tapping a row opens that user's details, and
 * the adapter's action callback either builds a call confirmation or opens a one-to-one chat. A
 * search starts only when the keyboard's search action fires with non-empty text. Each response
 * replaces both results and the adapter. The activity passes itself to UserListAdapter as the
 * UserActionListener, so row actions arrive in onItemAction.
 */
package com.solrotec.rzgt.rzgt.contacts.Activity;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.hyphenate.chat.EMClient;
import com.hyphenate.easeui.utils.ToolsPreferences;
import com.solrotec.rzgt.R;
import com.solrotec.rzgt.request.UserListRequest;
import com.solrotec.rzgt.bean.UserList;
import com.solrotec.rzgt.rzgt.contacts.adapter.UserListAdapter;
import com.solrotec.rzgt.rzgt.message.activity.ChatActivity;
import com.solrotec.rzgt.rzgt.user.UserDetailActivity;
import com.solrotec.rzgt.rzgt.widget.NoScrollListView;

import java.util.List;

import yjlc.callback.ResultListener;
import yjlc.utils.ConfirmDialog;
import yjlc.utils.CommonUtils;

public class SearchActivity extends AppCompatActivity implements UserListAdapter.UserActionListener {


    private NoScrollListView resultListView;

    private UserListAdapter resultAdapter;

    /**
     * Null until the first search responds; the row click handler checks it first.
     */
    private List<UserList> results;

    private EditText searchEdit;

    private TextView cancelView;

    private LinearLayout emptyView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search);
        initViews();
        initData();
    }

    private void initViews() {
        emptyView = (LinearLayout) findViewById(R.id.lay_no_data);
        resultListView = (NoScrollListView) findViewById(R.id.listView);
        resultListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (results != null && results.size() > 0) {
                    UserList bean = results.get(position);
                    if (bean != null) {
                        // A row without a user name shows the no_get_info toast instead of opening
                        // details.
                        if (!TextUtils.isEmpty(bean.getUserName())) {
                            String userId = results.get(position).getAccountId();
                            String roleType;
                            // roleType is "1" when the row is the signed-in account and "2"
                            // otherwise; it is passed to the detail screen as EXTRA_ID.
                            if (userId.equals(ToolsPreferences.getPreferences("userId"))) {
                                roleType = "1";
                            } else {
                                roleType = "2";
                            }
                            startActivity(new Intent(SearchActivity.this, UserDetailActivity.class).putExtra(UserDetailActivity.EXTRA_ACCOUNT_ID, userId)
                                    .putExtra(UserDetailActivity.EXTRA_ID, roleType));

                        } else {
                            Toast.makeText(SearchActivity.this, getString(R.string.no_get_info), Toast.LENGTH_SHORT).show();
                        }

                    } else {
                        Toast.makeText(SearchActivity.this, getString(R.string.no_get_info), Toast.LENGTH_SHORT).show();
                    }


                }
            }
        });
        searchEdit = (EditText) findViewById(R.id.edittext);
        cancelView = (TextView) findViewById(R.id.cancel);
        cancelView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        searchEdit.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Returns true for the search action even when the text is empty, so that key
                // press counts as handled. Any other action returns false and falls through to
                // default handling.
                boolean isSearch = false;
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {

                    if (TextUtils.isEmpty(searchEdit.getText().toString())) {

                        CommonUtils.showToast("请输入搜索内容", true);

                    } else {


                   // The keyboard is hidden before the request starts, so the results are not
                   // covered.
                   CommonUtils.hideSoftInput(SearchActivity.this);
                        String name = searchEdit.getText().toString();
                        search(name);
                    }

                    isSearch = true;

                }

                return isSearch;
            }
        });
    }

    private void initData() {

    }

    /**
     * The request sends the signed-in account id, an empty department id and the keyword. Any
     * exception while building or starting it is caught and ignored.
     */
    private void search(String name) {
        try {
            ResultListener resultListener = new ResultListener() {
                @Override
                public void onLoaded(Object data) {
                    results = (List<UserList>) data;
                    // The empty view shows only for a zero-size response; for example, 2 users
                    // gives GONE.
                    if (results.size() > 0) {
                        emptyView.setVisibility(View.GONE);
                    } else {
                        emptyView.setVisibility(View.VISIBLE);
                    }
                    // A new adapter is built per response, with this activity as the action
                    // listener.
                    resultAdapter = new UserListAdapter(SearchActivity.this, SearchActivity.this);
                    resultAdapter.setUsers(results);
                    resultListView.setAdapter(resultAdapter);
                }

                @Override
                public void onSuccess(Object data) {
                }
            };

            String userId = ToolsPreferences.getPreferences("userId");
            UserListRequest userListRequest = new UserListRequest(this, resultListener);
            userListRequest.setAccountId(userId);
            userListRequest.setDeptId("");
            userListRequest.setKeyWord(name);
            userListRequest.runRequest();
        } catch (Exception e) {
        }


    }


    @Override
    public void onItemAction(int roleType, UserList user) {
        // roleType 1 builds a confirmation dialog for calling the user's phone number; every other
        // value goes to the chat branch.
        if (roleType == 1) {
            final String phoneNumber = user.getPhoneNum();
            final ConfirmDialog dialog2 = new ConfirmDialog(this);
            dialog2.setMessage("您确定要拨打" + phoneNumber + "？");
            dialog2.setNegativeButton("取消", new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog2.dismiss();
                }
            });
            dialog2.setPositiveButton("拨打", new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog2.dismiss();
                    // Uses ACTION_CALL with a tel: URI. If no app can handle it,
                    // ActivityNotFoundException is caught and logged.
                    Intent phone_intent = new Intent("android.intent.action.CALL", Uri.parse("tel:" + phoneNumber));
                    try {
                        startActivity(phone_intent);
                    } catch (ActivityNotFoundException e) {
                        CommonUtils.log("无法处理：tel:" + phoneNumber);
                    }
                }
            });
        } else {
            final String userId = user.getEmUserId();
            // The chat SDK's current user is compared with the row's EM user id, which blocks
            // opening a chat with yourself.
            if (userId.equals(EMClient.getInstance().getCurrentUser())) {
                Toast.makeText(this, R.string.Cant_chat_with_yourself, Toast.LENGTH_SHORT).show();
            } else {
                Intent intent = new Intent(this, ChatActivity.class)
                        .putExtra("userId", userId);
                // The peer's name and head URL are stored as preferences before the chat screen
                // starts.
                ToolsPreferences.setPreferences("to_name", user.getUserName());
                ToolsPreferences.setPreferences("to_header", user.getHeadUrl());
                intent.putExtra("name", "" + user.getUserName());
                startActivity(intent);
            }

        }
    }

}
