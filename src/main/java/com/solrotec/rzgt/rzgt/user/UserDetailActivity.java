/*
 * Shows another user's profile and lets the viewer mark them as a favourite, open a chat with
 * them, or call their mobile number. initView finds the views, wires the click handlers and starts
 * the profile request for the account id passed in the intent. The loaded InforDetaiBean is kept
 * in userInfo, which the chat and phone handlers read, so clicks made before it arrives end in
 * error toasts. The favourite state lives in the collect label's text: fillUserInfo and setCollect
 * write it, and the click handler compares against it.
 */
package com.solrotec.rzgt.rzgt.user;

import android.Manifest;
import android.content.Context;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.hyphenate.chat.EMClient;
import com.hyphenate.easeui.utils.BitmapUtils;
import com.hyphenate.easeui.utils.ToolsPreferences;
import com.solrotec.rzgt.rzgt.widget.CircleImageView;
import com.solrotec.rzgt.R;
import com.solrotec.rzgt.bean.InforDetaiBean;
import com.solrotec.rzgt.request.AddFriendRequest;
import com.solrotec.rzgt.request.UserInfoTask;
import com.solrotec.rzgt.rzgt.TitleActivity;
import com.solrotec.rzgt.rzgt.message.activity.ChatActivity;

import yjlc.callback.ResultListener;
import yjlc.utils.CommonUtils;
import yjlc.utils.ConfirmDialog;
import yjlc.utils.PhoneUtils;

public class UserDetailActivity extends TitleActivity {
    public static String EXTRA_ACCOUNT_ID = "AccountId";
    public static String EXTRA_EM_ID = "EmId";
    public static String EXTRA_ID = "id";
    /**
     * Static, so it is shared by every instance. initData copies its current value into the
     * "collectid" preference, and any answered favourite request sets it to "1".
     */
    public static String collectFlag = "0";

    private TextView nameView,telView,  phoneView,numView,emailView,jobView,organizationView,deptView;
    private CircleImageView avatarView;
    private TextView collectView, messageView;
    private String accountId, emId;
    private InforDetaiBean userInfo;
    private LinearLayout phoneLayout;
    /**
     * Asks for the account id from the intent, with the signed-in user's stored "userId" as the
     * viewer. Only onLoaded acts, replacing userInfo and refilling the views. Exceptions while
     * building the request are printed and swallowed, which leaves the page blank.
     */
    private void loadUserInfo() {
        try {
            ResultListener requestListener = new ResultListener() {
                @Override
                public void onLoaded(Object result) {
                    userInfo = (InforDetaiBean) result;
                    fillUserInfo();
                }

                @Override
                public void onSuccess(Object result) {

                }

            };
            String userId = ToolsPreferences.getPreferences("userId");
            UserInfoTask task = new UserInfoTask(this, requestListener);
            task.setAccountId(getIntent().getStringExtra(EXTRA_ACCOUNT_ID));
            task.setSelfAccountId(userId);
            task.runRequest();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Builds a confirmation dialog whose positive button starts ACTION_CALL with a tel: URI. That
     * action needs the CALL_PHONE permission requested in onCreate. A missing handler is only
     * logged.
     */
    private void showCallDialog(final String phoneNumber) {
        final ConfirmDialog dialog = new ConfirmDialog(this);
        dialog.setMessage("您确定要拨打" + phoneNumber + "?");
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
                Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + phoneNumber));
                try {
                    startActivity(intent);
                } catch (ActivityNotFoundException e) {
                    CommonUtils.log("无法处理：tel:" + phoneNumber);
                }
            }
        });
    }

    /**
     * The two labels written here must match the exact strings the collect click handler compares.
     * Otherwise toggling stops working.
     */
    private void fillUserInfo() {
        if (userInfo != null) {
            if(userInfo.isIfFriend())
            {
                collectView.setText("已收藏");
            }else
            {
                collectView.setText("+收藏");
            }
            // With no head URL, a default bitmap is generated from the user's name; otherwise the
            // URL is loaded.
            if(TextUtils.isEmpty(userInfo.getHeadUrl()))
            {
                loadHead(this,avatarView,userInfo.getUserName());
            }else
            {
                loadAvatar(this,avatarView,userInfo.getHeadUrl());
            }
            nameView.setText(userInfo.getUserName());
            telView.setText(userInfo.getTelephone());
            phoneView.setText(userInfo.getPhoneNo());
            emailView.setText(userInfo.getEmail());
            jobView.setText(userInfo.getJob());
            organizationView.setText(userInfo.getDeptName2());
            deptView.setText(userInfo.getDeptName());
            numView.setText(userInfo.getEmail());
        }
    }


    /**
     * Sends a broadcast with this action and a "data" extra of "200", so any receiver registered
     * for the action can refresh.
     */
    private void sendRefreshBroadcast(){
        Intent intent = new Intent();
        intent.putExtra("data", "200");
        intent.setAction("com.solrotec.rzgt1");
        sendBroadcast(intent);

    }

    /**
     * flag 1 adds the viewed account as a favourite and flag 2 removes it. For example, clicking
     * while the label reads the favourited text sends type "2". The own stored id is sent as the
     * account and the viewed account as the friend.
     */
    private void setCollect(final int flag)
    {
        try {
            ResultListener requestListener = new ResultListener() {
                @Override
                public void onLoaded(Object result) {
                    collectFlag = "1";
                    ToolsPreferences.setPreferences("collectid", collectFlag);
                    // The label is set from the requested flag rather than from the response, then
                    // other screens are notified.
                    if(flag == 1)
                    {
                        collectView.setText("已收藏");
                    }else
                    {
                        collectView.setText("+收藏");
                    }
                    sendRefreshBroadcast();
                }

                @Override
                public void onSuccess(Object result) {

                }
            };
            String userId = ToolsPreferences.getPreferences("userId");
            AddFriendRequest task = new AddFriendRequest(this, requestListener);
            task.setAccountId(userId);
            task.setFriendId(getIntent().getStringExtra(EXTRA_ACCOUNT_ID));
            task.setType(flag+"");
            task.runRequest();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * id comes from EXTRA_ID in initView. A value of "1" hides the favourite and message buttons.
     */
    private String id, defaultState = "0";
    @Override
    public void initView() {
        id = getIntent().getStringExtra(EXTRA_ID);
        avatarView = (CircleImageView) findViewById(R.id.tx);
        nameView = (TextView) findViewById(R.id.tex_name);
        telView = (TextView) findViewById(R.id.tex_tel);
        phoneView = (TextView) findViewById(R.id.tex_phone);
        emailView = (TextView) findViewById(R.id.tex_email);
        jobView = (TextView) findViewById(R.id.tex_job);
        organizationView = (TextView) findViewById(R.id.tex_oranization);
        deptView = (TextView) findViewById(R.id.deptName);
        collectView = (TextView) findViewById(R.id.tex_collect);
        messageView = (TextView) findViewById(R.id.tex_mes);
        numView = (TextView) findViewById(R.id.text_num);
        // Requested only after every view is found, because the response writes straight into
        // them.
        loadUserInfo();
        collectView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // If the label matches neither text, for example before the profile has loaded,
                // the click does nothing.
                if(collectView.getText().toString().equals("已收藏"))
                {
                    setCollect(2);

                }else if(collectView.getText().toString().equals("+收藏"))
                {
                    setCollect(1);
                }
            }
        });
        if (id.equals("1")) {
            collectView.setVisibility(View.GONE);
            messageView.setVisibility(View.GONE);
        }


        phoneLayout = (LinearLayout) findViewById(R.id.lin_phone);
        messageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A missing profile or an empty chat id shows a network-error toast instead of
                // opening the chat.
                final String userId = userInfo == null ? null : userInfo.getEmUserId();
                if (TextUtils.isEmpty(userId)) {
                    Toast.makeText(UserDetailActivity.this, "网络异常", Toast.LENGTH_SHORT).show();

                } else {
                    // Comparing with the chat client's current user blocks opening a chat with
                    // yourself.
                    if(userId.equals(EMClient.getInstance().getCurrentUser())){
                        Toast.makeText(UserDetailActivity.this, R.string.Cant_chat_with_yourself, Toast.LENGTH_SHORT).show();
                    }else
                    {
                        ToolsPreferences.getPreferences("userId");
                        Intent intent = new Intent(UserDetailActivity.this, ChatActivity.class).putExtra("userId", userInfo.getEmUserId());
                        // The peer's name and head URL are stored under shared preference keys
                        // before ChatActivity starts, and this page then finishes.
                        ToolsPreferences.setPreferences("to_name", userInfo.getUserName());
                        ToolsPreferences.setPreferences("to_header", userInfo.getHeadUrl());
                        intent.putExtra("name", userInfo.getUserName() + "");
                        startActivity(intent);
                        finish();
                    }
                }
            }
        });
        phoneLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String phone = userInfo == null ? null : userInfo.getPhoneNo();
                // A call is offered only when the profile has loaded and PhoneUtils accepts the
                // number; otherwise an invalid-number toast appears.
                if(userInfo != null && PhoneUtils.isPhoneNumber(phone))
                {
                    showCallDialog(phone);
                }else
                {
                    CommonUtils.showToast("无效手机号",true);
                }
            }
        });
    }

    @Override
    public void initData() {
        ToolsPreferences.setPreferences("collectid", collectFlag);
        accountId = getIntent().getStringExtra(EXTRA_ACCOUNT_ID);
        emId = getIntent().getStringExtra(EXTRA_EM_ID);
    }
    /**
     * Uses the given string to build a generated default bitmap. If none is produced, the app icon
     * is shown. Any exception is printed and leaves the image unchanged.
     */
    public static void loadHead(final Context mContext, final ImageView imageView, final String userId){
        try {
            Bitmap bitmap = BitmapUtils.createDefaultUserBitmap(userId);
            if(bitmap!=null){
                imageView.setImageBitmap(bitmap);
            }else {
                imageView.setImageDrawable(mContext.getResources().getDrawable(R.mipmap.app_icon));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    @Override
    public void leftTitleButtonClick(View view) {
        finish();
    }

    @Override
    public void rightTitleButtonClick(View view) {

    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The call permission is asked for up front with request code 111, so a later call from
        // the dialog can proceed.
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.CALL_PHONE) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.CALL_PHONE}, 111);
        }
        setPageLayout(R.layout.user_detail_layout);
        setTitleText("个人详情");
        setLeftIcon(R.mipmap.fanhui);
        setRightText("");
    }
}
