/*
 * Shows a full-screen splash, waits one second, then chooses where the user goes. If the guide
 * flag is unset it opens GuideActivity. If no login name or password is stored it opens
 * LoginActivity. Otherwise it logs in to the server with the stored credentials through LoginTask,
 * and a returned UserList is then used to log in to the EMClient chat service before MainActivity
 * opens. The splash finishes itself on each path. The loading dialog shown before the request is
 * dismissed on every outcome of the login paths.
 */
package com.solrotec.rzgt.rzgt.user;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.hyphenate.EMCallBack;
import com.hyphenate.chat.EMClient;
import com.hyphenate.easeui.utils.ToolsPreferences;
import com.solrotec.rzgt.R;
import com.solrotec.rzgt.bean.UserList;
import com.solrotec.rzgt.request.LoginTask;
import com.solrotec.rzgt.rzgt.MainActivity;
import com.solrotec.rzgt.rzgt.TitleActivity;
import com.solrotec.rzgt.rzgt.message.MessageManager;

import yjlc.callback.ResultListener;
import yjlc.utils.CommonUtils;
import yjlc.view.LoadingDialog;

public class SplashActivity extends TitleActivity {
    private void login2(UserList userModel)
    {
        // Logs in to the chat service with the chat id and password carried in the server's
        // UserList, so the server login must succeed first.
        EMClient.getInstance().login(userModel.getEmUserId(), userModel.getEmUserPwd(), new EMCallBack() {//回调
            @Override
            public void onSuccess() {
                //登陆成功 加载群聊和会话
                EMClient.getInstance().groupManager().loadAllGroups();
                // Groups and conversations, both the SDK's and MessageManager's own, are loaded
                // before MainActivity starts, so the main screen finds them ready.
                EMClient.getInstance().chatManager().loadAllConversations();
                MessageManager.getInstance().getConversationManager().loadAll();

                Intent intent = new Intent(SplashActivity.this, MainActivity.class);
                startActivity(intent);
                finish();
                LoadingDialog.dismissAll();
            }

            @Override
            public void onProgress(int progress, String status) {

            }

            @Override
            public void onError(int code, String message) {
                // An error code of 200 is routed to MainActivity like a success. Any other code
                // returns the user to LoginActivity.
                if(code == 200)
                {
                    startActivity(new Intent(SplashActivity.this,MainActivity.class));
                    finish();
                }else
                {
                    startActivity(new Intent(SplashActivity.this,LoginActivity.class));
                    finish();
                }
                LoadingDialog.dismissAll();
            }
        });
    }
    //1秒后跳转
    private void initBackground() {
        // A Handler built without a Looper binds to the calling thread. That is the main thread,
        // because onCreate reaches here through initData, so autoLogin runs on the UI thread.
        Handler mHandler = new Handler();
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                /**
                 * 执行自动登录操作
                 */
                autoLogin();
            }
        }, 1000);
    }
    /**
     * 自动登录操作
     */
    private void autoLogin() {
        // The guide flag defaults to false, so a first run with nothing stored always goes to the
        // guide, and no login is attempted.
        if (!ToolsPreferences.getPreferences(ToolsPreferences.KEY_ISGUIDE, false)) {
            startActivity(new Intent(this, GuideActivity.class));
            finish();
            return;
        }
        String loginName = ToolsPreferences.getPreferences("login_user_name");
        String loginPassword = ToolsPreferences.getPreferences("login_user_password");
        // A null or empty name or password skips the network request entirely and goes straight to
        // manual login.
        if (TextUtils.isEmpty(loginName) || TextUtils.isEmpty(loginPassword)) {
            startActivity(new Intent(this, LoginActivity.class));
            finish();
        } else {
            LoadingDialog.showLoading(this);
            ResultListener userListListener = new ResultListener() {
                @Override public void onLoaded(Object object) {
                   // A null result counts as a failed server login. It shows the failure toast and
                   // falls back to LoginActivity.
                   UserList userModel = (UserList) object;
                     if (userModel != null)
                    {
                        login2(userModel);
                    } else {
                        CommonUtils.showToast("登录失败", false);
                        startActivity(new Intent(SplashActivity.this, LoginActivity.class));
                        finish();
                        LoadingDialog.dismissAll();
                    }
                }
                // In this listener onSuccess is handled as a failure: toast, dismiss the dialog,
                // open LoginActivity.
                @Override
                public void onSuccess(Object object)
                {
                    CommonUtils.showToast("登录失败", false);
                    LoadingDialog.dismissAll();
                    startActivity(new Intent(SplashActivity.this, LoginActivity.class));
                    finish();
                }
            };
            // The task gets the stored name and password before handleResult is called; the
            // listener above receives its outcome.
            LoginTask task = new LoginTask(SplashActivity.this, userListListener);
            task.setLoginNo(loginName);
            task.setPassword(loginPassword);
            task.handleResult();

        }

    }
    @Override
    public void initView() {
    }
    @Override
    public void initData() {
        initBackground();
    }
    @Override
    public void leftTitleButtonClick(View view) {

    }

    @Override
    public void rightTitleButtonClick(View view) {

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A window feature must be requested before content is added, so this has to stay ahead of
        // setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.user_splash_layout);
        initView();
        // initData schedules the delayed auto-login, so it runs only after the layout is set.
        initData();
    }
}
