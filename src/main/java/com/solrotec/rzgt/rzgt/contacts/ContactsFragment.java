/*
 * Runs the contacts tab, made of header entries that open other screens (common phones page,
 * search, departments, company members, groups) and a list of saved contacts built from a JSON
 * string. The list comes either from cached preferences or from a FriendListRequest. parseCollects
 * turns it into the collects field, which is handed to CollectAdapter, and the same list resolves
 * item clicks. A long press can cancel an entry through AddFriendRequest, after which the list is
 * fetched again. The "collectid" preference flag and the "com.solrotec.rzgt1" broadcast trigger
 * the same refetch from outside. Each resume also recomputes the unread-message indicator.
 */
package com.solrotec.rzgt.rzgt.contacts;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.hyphenate.chat.EMClient;
import com.hyphenate.easeui.domain.EaseUser;
import com.hyphenate.easeui.utils.ToolsPreferences;
import com.solrotec.rzgt.R;
import com.solrotec.rzgt.request.AddFriendRequest;
import com.solrotec.rzgt.request.FriendListRequest;
import com.solrotec.rzgt.bean.CollectBean;
import com.solrotec.rzgt.rzgt.BrowserActivity;
import com.solrotec.rzgt.rzgt.MainActivity;
import com.solrotec.rzgt.rzgt.contacts.Activity.BuMenActivity;
import com.solrotec.rzgt.rzgt.contacts.Activity.CompanyMemberActivity;
import com.solrotec.rzgt.rzgt.contacts.Activity.QunZuActivity;
import com.solrotec.rzgt.rzgt.contacts.Activity.SearchActivity;
import com.solrotec.rzgt.rzgt.contacts.adapter.CollectAdapter;
import com.solrotec.rzgt.rzgt.message.MessageManager;
import com.solrotec.rzgt.rzgt.message.activity.ChatActivity;
import com.solrotec.rzgt.rzgt.message.db.ConversationStore;
import com.solrotec.rzgt.rzgt.user.UserDetailActivity;
import com.solrotec.rzgt.rzgt.widget.ContactItemView;
import com.solrotec.rzgt.rzgt.widget.NoScrollListView;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import yjlc.callback.ResultListener;
import yjlc.utils.CommonUtils;
import yjlc.utils.ConfirmDialog;

public class ContactsFragment extends Fragment implements CollectAdapter.CollectActionListener {

    /**
     * Written only by setUsers, which refreshContacts calls with its copy of the contact map.
     */
    private Map<String, EaseUser> users;

    /*
     * 常用电话  --- 静态列表
     * 通讯录（联系人）--- 可删除列表
     * 部门
     * 群组
     * 搜索
     * */
    private NoScrollListView listView;
    private LinearLayout departmentLayout;// 部门
    private ContactItemView contactItemView;
    private LinearLayout contactsLayout;// 通讯录
    private LinearLayout groupLayout;// 群组
    private RelativeLayout searchLayout;//搜索
    private ConversationStore unreadCounter;
    /**
     * Static handle through which ReceiveBroadCast1 reaches a fragment. onCreate sets it to the
     * most recently created fragment.
     */
    public static ContactsFragment instance;
    View rootView;
    private LinearLayout phoneLayout;
    private CollectAdapter adapter;
    /**
     * The list last parsed. The adapter receives this same list, so click positions index directly
     * into it.
     */
    private List<CollectBean> collects;
    /**
     * Created in onCreate and unregistered in onDestroy. Both calls must use this same object.
     */
    private ReceiveBroadCast1 receiver;

    /**
     * The receiver, registered as long as the fragment lives, reaches it through instance.
     */
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        instance = this;
        receiver = new ReceiveBroadCast1();
        // Registered on the activity's context, so it listens only while that activity lives.
        // Without the matching unregister in onDestroy, Android reports a leaked receiver.
        getActivity().registerReceiver(receiver, new IntentFilter("com.solrotec.rzgt1"));
    }

    @Override
    public void onDestroy() {
        getActivity().unregisterReceiver(receiver);
        super.onDestroy();
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        if (savedInstanceState != null
                && savedInstanceState.getBoolean("isConflict", false)) {
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // rootView outlives the fragment's view, so the layout is inflated only once and then
        // reused on later onCreateView calls.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_conracts, container, false);
        }

        // A reused rootView may still hang in its previous container. Adding a view that already
        // has a parent throws IllegalStateException, so it is detached first.
        ViewGroup parent = (ViewGroup) rootView.getParent();
        if (parent != null) {
            parent.removeView(rootView);
        }


        // bindViews must run first because it creates the adapter. The cache path of loadCollects
        // calls adapter.setUsers synchronously and would hit a null adapter otherwise.
        bindViews(rootView);
        loadCollects(1);

        return rootView;

    }

    @Override
    public void onResume() {
        super.onResume();
        // Another screen can set "collectid" to "1" to ask for a server refetch. It is reset to
        // "0" before loading, so one request to refetch causes one refetch.
        if (ToolsPreferences.getPreferences("collectid").equals("1")) {
            ToolsPreferences.setPreferences("collectid", "0");
            loadCollects(2);
        }
        refreshContacts();

    }

    /**
     * With mark 1, the server is queried when the cache date is not today or the cached
     * "app_collect" string is empty. Otherwise the cached string is parsed as is. Any other mark
     * always fetches from the server.
     */
    private void loadCollects(int mark) {
        if (mark == 1) { // 请求在内存中存储的
            String app_collect = ToolsPreferences.getPreferences("app_collect");
            String app_collect_time = ToolsPreferences.getPreferences("update_time_collect");
            // Example: if "update_time_collect" holds yesterday's date, the server is asked. If it
            // holds today's date and "app_collect" is non-empty, the cached string is parsed
            // without any network call.
            if (!app_collect_time.equals(CommonUtils.getCurrentDate()) || TextUtils.isEmpty(app_collect)) {
                try {
                    ResultListener listener = new ResultListener() {
                        @Override
                        public void onLoaded(Object data) {
                            // The loaded data is cast to String and parsed. The parsed list
                            // replaces both the field and the adapter's content.
                            String result = (String) data;
                            collects = parseCollects(result);
                            adapter.setUsers(collects);
                        }

                        @Override
                        public void onSuccess(Object data) {

                        }
                    };
                    // The request runs for the account stored under the "userId" preference.
                    String userId = ToolsPreferences.getPreferences("userId");

                    FriendListRequest request = new FriendListRequest(getActivity(), listener);
                    request.setAccountId(userId);
                    request.runRequest();
                } catch (Exception e) {
                    // A failure while building or starting the request is only printed, and the
                    // list shown stays unchanged.
                    e.printStackTrace();
                }
            } else {
                collects = parseCollects(app_collect);
                adapter.setUsers(collects);
            }

        } else { // 请求新的 ,并且取消收藏需要刷新  ----->  重新获取
            // Always a server fetch. It handles a result exactly like the mark 1 server path.
            try {
                ResultListener listener = new ResultListener() {
                    @Override
                    public void onLoaded(Object data) {
                        String result = (String) data;
                        collects = parseCollects(result);
                        adapter.setUsers(collects);
                    }

                    @Override
                    public void onSuccess(Object data) {

                    }
                };
                String userId = ToolsPreferences.getPreferences("userId");

                FriendListRequest request = new FriendListRequest(getActivity(), listener);
                request.setAccountId(userId);
                request.runRequest();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    private void bindViews(View rootView) {
        phoneLayout = (LinearLayout) rootView.findViewById(R.id.lin_late);
        /*
         * 常用电话 --- 页面跳转
         * */
        phoneLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Opens the server page contacts/index.html inside BrowserActivity under the title
                // 常用电话.
                Intent intent = new Intent(getActivity(), BrowserActivity.class)
                        .putExtra("url", CommonUtils.getServerUrl() + "contacts/index.html")
                        .putExtra("title", "常用电话");
                startActivity(intent);
            }
        });

        /*
         * 搜索---》页面跳转
         * */
        searchLayout = (RelativeLayout) rootView.findViewById(R.id.ress);

        searchLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(getActivity(), SearchActivity.class));
            }
        });

        listView = (NoScrollListView) rootView.findViewById(R.id.noscrollistview);
        contactItemView = (ContactItemView) rootView.findViewById(R.id.contact_item_unread);
        /*
         * 部门 -- 跳转  ---   deptId 第一次进去为0
         * */
        departmentLayout = (LinearLayout) rootView.findViewById(R.id.lin_bumen);
        departmentLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Department browsing always starts at deptId "0".
                startActivity(new Intent(getActivity(), BuMenActivity.class).putExtra(BuMenActivity.deptIdExtra, "0"));
            }
        });

        //通讯录
        contactsLayout = (LinearLayout) rootView.findViewById(R.id.lin_contacts);
        contactsLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(getActivity(), CompanyMemberActivity.class));
            }
        });
        //群组
        groupLayout = (LinearLayout) rootView.findViewById(R.id.lin_member);
        groupLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(getActivity(), QunZuActivity.class));
            }
        });

        // The adapter gets this fragment as its CollectActionListener, so row actions inside a
        // list item arrive in onItemAction.
        adapter = new CollectAdapter(getActivity(), this);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // Clicks do nothing until a non-empty list has been loaded.
                if (collects != null && collects.size() > 0) {
                    CollectBean bean = collects.get(i);
                    String accountId = bean.getAccountId();
                    String emUserId = bean.getEmUserId();
                    // Only the accountId and the fixed id "2" are passed to the detail screen.
                    startActivity(new Intent(getActivity(), UserDetailActivity.class).putExtra(UserDetailActivity.EXTRA_ACCOUNT_ID, accountId).putExtra(UserDetailActivity.EXTRA_ID, "2"));
                }
            }
        });
        listView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> adapterView, View view, int i, long l) {
                if (collects != null && collects.size() > 0) {
                    CollectBean bean = collects.get(i);
                    String accountId = bean.getAccountId();
                    confirmCancelCollect(accountId);
                }
                // Returning true consumes the long press, so onItemClick does not also fire for
                // it.
                return true;
            }
        });
    }

    /**
     * Builds a confirmation dialog for cancelling one entry. The positive button dismisses the
     * dialog before starting the cancel request, and the negative button only dismisses it.
     */
    private void confirmCancelCollect(final String accountId) {
        final ConfirmDialog dialog = new ConfirmDialog(getActivity());

        dialog.setMessage("您确定要取消收藏吗？");
        dialog.setNegativeButton("取消", new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });
        dialog.setPositiveButton("确定", new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
                cancelCollect(accountId);
            }
        });
    }

    /**
     * Sends AddFriendRequest for the pair made of the stored userId and the chosen accountId, with
     * type "2". onSuccess does nothing here.
     */
    private void cancelCollect(String accountId) {
        try {
            ResultListener listener = new ResultListener() {
                @Override
                public void onLoaded(Object data) {
                    // Once the server answers, the list is refetched with mark 2. This replaces
                    // the list that still shows the cancelled entry.
                    loadCollects(2);
                }

                @Override
                public void onSuccess(Object data) {

                }
            };
            String userId = ToolsPreferences.getPreferences("userId");

            AddFriendRequest request = new AddFriendRequest(getActivity(), listener);
            request.setAccountId(userId);
            request.setFriendId(accountId);
            request.setType("2"); // 取消关注
            request.runRequest();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Expects an object whose "data" array holds one object per contact. For example,
     * {"data":[{"accountId":"7","userName":"Li"}]} gives one bean with accountId "7" and userName
     * "Li". Its other fields are "" because optString defaults to "" for missing keys. A missing
     * "data" array gives an empty list.
     */
    private List<CollectBean> parseCollects(String result) {
        try {
            JSONObject object = new JSONObject(result);
            JSONArray data = object.optJSONArray("data");
            // Also replaces the field. If the JSONObject constructor throws first, the previous
            // collects is returned and the caller reapplies it.
            collects = new ArrayList<>();
            if (data != null) {
                for (int i = 0; i < data.length(); i++) {
                    JSONObject jsonObject = data.optJSONObject(i);
                    CollectBean bean = new CollectBean();
                    bean.setAccountId(jsonObject.optString("accountId"));
                    bean.setDeptName(jsonObject.optString("deptName"));
                    bean.setDeptName2(jsonObject.optString("deptName2"));
                    bean.setUserName(jsonObject.optString("userName"));
                    bean.setEmail(jsonObject.optString("email"));
                    bean.setHeadUrl(jsonObject.optString("headUrl"));
                    bean.setContactTel(jsonObject.optString("contactTel"));
                    bean.setPhoneNum(jsonObject.optString("phoneNum"));
                    bean.setEmUserId(jsonObject.optString("emUserId"));
                    bean.setJob(jsonObject.optString("job"));
                    collects.add(bean);
                }
            }
        } catch (JSONException jsone) {
            jsone.printStackTrace();
        }
        return collects;
    }


    /**
     * 刷新ui
     */
    public void refreshContacts() {
        // The contact map comes from MessageManager and goes to setUsers.
        Map<String, EaseUser> mapS = MessageManager.getInstance()
                .getContactList();
        if (mapS instanceof Hashtable<?, ?>) {
            // A Hashtable is shallow-copied so that later changes to MessageManager's table do not
            // reach this copy. Other Map types are stored as the same object.
            mapS = (Map<String, EaseUser>) ((Hashtable<String, EaseUser>) mapS).clone();
        }
        setUsers(mapS);
        // The ConversationStore is created on the first refresh and reused afterwards.
        if (unreadCounter == null) {
            unreadCounter = new ConversationStore(
                    getActivity());
        }
        // 获取未读消息
        int temp = unreadCounter.getUnreadCount();
        // Any count above zero shows the indicator, and zero hides it.
        if (temp > 0) {
            contactItemView.showUnreadIndicator();
        } else {
            contactItemView.hideUnreadIndicator();
        }
    }

    @Override
    public void onItemAction(int action, CollectBean u) {
        // Action 1 dials the contact's phoneNum after the user confirms. Any other action opens a
        // chat with the contact's emUserId.
        if (action == 1) {
            final String phoneNumber = u.getPhoneNum();
            final ConfirmDialog dialog = new ConfirmDialog(getActivity());
            dialog.setMessage("您确定要拨打" + phoneNumber + "？");
            dialog.setNegativeButton("取消", new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    dialog.dismiss();
                }
            });
            dialog.setPositiveButton("拨打", new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    dialog.dismiss();
                    // ACTION_CALL places the call directly instead of opening a dialer. A device
                    // with no handler raises ActivityNotFoundException, which is only logged.
                    Intent intent = new Intent(
                            Intent.ACTION_CALL,
                            Uri.parse("tel:" + phoneNumber));
                    try {
                        startActivity(intent);
                    } catch (ActivityNotFoundException e) {
                        CommonUtils.log("无法处理：tel:" + phoneNumber);
                    }
                }
            });
        } else {
            String emUserId = u.getEmUserId();
            // Chatting with the account currently signed in to EMClient is refused. The duration 0
            // is Toast.LENGTH_SHORT.
            if (emUserId.equals(EMClient.getInstance()
                    .getCurrentUser())) {
                Toast.makeText(getActivity(),
                        R.string.Cant_chat_with_yourself, 0)
                        .show();
            } else {
                Intent intent = new Intent(getActivity(),
                        ChatActivity.class).putExtra("userId", emUserId);
                // The peer's name and head URL are stored in preferences before the chat starts.
                // The concatenation with "" turns a null name into the text "null".
                ToolsPreferences.setPreferences("to_name", u.getUserName());
                ToolsPreferences.setPreferences("to_header", u.getHeadUrl());
                ToolsPreferences.setPreferences("main_page_contacts", "main_page_contacts");
                intent.putExtra("name", u.getUserName() + "");
                startActivity(intent);
            }
        }
    }


    @Override
    public void onSaveInstanceState(Bundle outState) {

        super.onSaveInstanceState(outState);

        // The cast requires the host activity to be MainActivity. At most one flag is saved, and a
        // conflict wins over a removed account.
        if (((MainActivity) getActivity()).isConflict) {
            outState.putBoolean("isConflict", true);
        } else if (((MainActivity) getActivity()).isCurrentAccountRemoved()) {
            outState.putBoolean("account_removed", true);
        }
    }

    public void setUsers(Map<String, EaseUser> users) {
        this.users = users;
    }

    public static class ReceiveBroadCast1 extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            // The list is refetched only when the "data" extra equals "200". The null check covers
            // a broadcast that arrives before any fragment has set instance.
            if (intent.getStringExtra("data").equals("200")) {
                if (instance != null) {
                    instance.loadCollects(2);
                }
            }
        }
    }


}
