/*
 * Login screen. It pre-fills the account and password from the last successful login. A clear
 * button and a show/hide toggle appear only while their field has text, and the form stays
 * scrolled into view when the layout resizes. The login button checks both fields and, on Android
 * 6.0 and later, the storage permission before initBackground sends the server login through
 * LoginTask. A returned UserList saves the credentials and starts loginIm, which signs in to the
 * EMClient chat service and then opens MainActivity.
 */
package com.solrotec.rzgt.rzgt.user;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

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
import yjlc.view.ResizeLayout;

/**
 *
 * Description:登录
 */
public class LoginActivity extends TitleActivity{
    private EditText userEdit,passwordEdit;
    private ImageView  clearUserButton,togglePasswordButton;
    private TextView loginButton;
    private ResizeLayout rootLayout;
    private ScrollView scrollView;
    /**
     * savedUserName and savedPassword hold the values read from preferences at startup. userName
     * and password hold what the login button read, and initBackground and its success callback
     * use them.
     */
    String savedUserName,savedPassword,userName,password;
    @Override
    public void initView() {
        //基本变量赋值
        userEdit=(EditText)findViewById(R.id.euser);
        passwordEdit=(EditText)findViewById(R.id.epass);
        clearUserButton=(ImageView) findViewById(R.id.img_qc);
        togglePasswordButton=(ImageView) findViewById(R.id.img_qc1);
        //上次登录保存下来的
        savedUserName=ToolsPreferences.getPreferences("login_user_name");
        savedPassword=ToolsPreferences.getPreferences("login_user_password");
        //保存下来的赋值
        userEdit.setText(savedUserName);
        passwordEdit.setText(savedPassword);
        String user=userEdit.getText().toString();
        String password=passwordEdit.getText().toString();
        // Sets the initial button visibility to match the pre-filled text. The watchers attached
        // below keep it in sync afterwards, but they were not yet attached when setText ran above.
        if(TextUtils.isEmpty(user)){
            clearUserButton.setVisibility(View.GONE);
        }else{
            clearUserButton.setVisibility(View.VISIBLE);
        }
        if(TextUtils.isEmpty(password)){
            togglePasswordButton.setVisibility(View.GONE);
        }else{
            togglePasswordButton.setVisibility(View.VISIBLE);
        }
        userEdit.addTextChangedListener( userWatcher);
        passwordEdit.addTextChangedListener(passwordWatcher);
        clearUserButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                userEdit.setText("");
            }
        });
        togglePasswordButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // passwordVisibility 0 means masked, and any other value (2 is used) means shown.
                // Each tap flips the state, swaps the transformation method and the eye icon, and
                // moves the cursor back to the end of the text.
                if(passwordVisibility == 0){
                    passwordVisibility =2;
                    passwordEdit.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                    passwordEdit.setSelection(passwordEdit.getText().length());
                    togglePasswordButton.setImageResource(R.mipmap.biyan);
                }else{
                    passwordVisibility = 0;
                    passwordEdit.setTransformationMethod(PasswordTransformationMethod.getInstance());
                    passwordEdit.setSelection(passwordEdit.getText().length());
                    togglePasswordButton.setImageResource(R.mipmap.zhengyan);
                }
            }
        });

        rootLayout=(ResizeLayout) findViewById(R.id.layout_login);
        scrollView=(ScrollView)findViewById(R.id.scorllview_login);
        loginButton=(TextView)findViewById(R.id.dl);
        loginButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                userName=userEdit.getText().toString();
                if(TextUtils.isEmpty(userName))
                    showToast(LoginActivity.this,"请输入账号");
                else{
                    // Qualified with LoginActivity.this because the local variable password
                    // declared earlier in initView would otherwise shadow the field.
                    LoginActivity.this.password=passwordEdit.getText().toString();
                    if(TextUtils.isEmpty(LoginActivity.this.password))
                        showToast(LoginActivity.this,"请输入密码");
                    else{
                        // On API 23 and later, a missing storage permission stops the login here.
                        // It requests both storage and phone-state permissions with request code
                        // 1, and onRequestPermissionsResult resumes the login if the first one is
                        // granted. Only WRITE_EXTERNAL_STORAGE is checked, so a denied phone-state
                        // permission alone does not block login.
                        if (Build.VERSION.SDK_INT >= 23) { //判断是否为android6.0系统版本，如果是，需要动态添加权限
                            if (ContextCompat.checkSelfPermission(LoginActivity.this,Manifest.permission.WRITE_EXTERNAL_STORAGE)!=PackageManager.PERMISSION_GRANTED) {
                                ActivityCompat.requestPermissions(LoginActivity.this,new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_PHONE_STATE}, 1);// 第二个参数是需要申请的权限
                                return;
                            } else { //已经获取到权限，直接登录
                                initBackground();
                            }
                        } else { //系统不高于6.0直接执行
                            initBackground();
                        }
                    }
                }
            }
        });

    }

    @Override
    public void initData() {
        // Each layout change posts a scroll to the bottom of the root layout. Posting through the
        // handler runs the scroll in a later main-thread message, after this layout callback
        // returns.
        rootLayout.setOnLayoutListener(new ResizeLayout.OnLayoutListener() {
            @Override
            public void onLayoutChanged() {
                Handler handler = new Handler();
                handler.post(new Runnable() {

                    @Override
                    public void run() {
                        scrollView.scrollTo(0, rootLayout.getHeight());
                    }
                });
            }
        });
        scrollView.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {

                // Dragging the form hides the soft keyboard. The value returned by performClick
                // decides whether this touch counts as consumed.
                if (MotionEvent.ACTION_MOVE == event.getAction()) {
                    CommonUtils.hideSoftInput(LoginActivity.this);
                }
                return v.performClick();
            }
        });
    }

    @Override
    public void leftTitleButtonClick(View v) {

    }

    @Override
    public void rightTitleButtonClick(View v) {

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Sets the content view directly rather than through setPageLayout, then calls initView
        // and initData itself. initData must run second because it uses rootLayout and scrollView,
        // which initView assigns.
        setContentView(R.layout.user_login_layout);
        initView();
        initData();
    }

    /**
     * 0 means the password is masked and 2 means it is shown. Read by the toggle button and by
     * passwordWatcher to pick the icon.
     */
    private int passwordVisibility=0;

    private TextWatcher userWatcher=new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int i, int i1, int i2) {

        }

        @Override
        public void onTextChanged(CharSequence s, int i, int i1, int i2) {
            if(TextUtils.isEmpty( userEdit.getText().toString())){
                clearUserButton.setVisibility(View.GONE);
            }else{
                clearUserButton.setVisibility(View.VISIBLE);
            }
        }

        @Override
        public void afterTextChanged(Editable editable) {

        }
    };
    private TextWatcher passwordWatcher=new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int i, int i1, int i2) {

        }

        // Whenever the field has text, re-applies the icon for the current passwordVisibility.
        // That way the toggle shows the right eye state when it reappears after the field was
        // emptied.
        @Override
        public void onTextChanged(CharSequence s, int i, int i1, int i2) {
            if(TextUtils.isEmpty(passwordEdit.getText().toString())){
                togglePasswordButton.setVisibility(View.GONE);
            }else{
                togglePasswordButton.setImageResource(passwordVisibility == 0 ? R.mipmap.zhengyan : R.mipmap.biyan);
                togglePasswordButton.setVisibility(View.VISIBLE);
            }
        }

        @Override
        public void afterTextChanged(Editable editable) {

        }
    };

    /**
     * @Description发起登录请求
     * void
     *
     */
    private void initBackground() {
        // Hides the keyboard and shows the loading dialog before the request. Every result path
        // below dismisses it, including both chat sign-in callbacks in loginIm.
        CommonUtils.hideSoftInput(this);
        LoadingDialog.showLoading(this);
        //异步执行登录
       ResultListener listener = new ResultListener() {
            // As used here, onLoaded receives the server's user and onSuccess receives a failure
            // message. A non-null UserList saves the typed credentials and starts the chat login,
            // while null shows a failure toast.
            @Override
            public void onLoaded(Object object) {
                UserList bean=(UserList)object;//登录成功
                if(bean!=null){
                    ToolsPreferences.setPreferences("login_user_name",userName);
                    ToolsPreferences.setPreferences("login_user_password", password);
                    loginIm(bean);
                }else{
                    LoadingDialog.dismissAll();
                    CommonUtils.showToast("登录失败", false);
                }
            }
            @Override
            public void onSuccess(Object object) {	//登录失败
                LoadingDialog.dismissAll();
                showToast(LoginActivity.this,object.toString());
            }
        };
        // The login number and password are set on the task before handleResult is called to run
        // it.
        LoginTask requestHandler  = new LoginTask(this, listener);
        requestHandler.setLoginNo(userName);
        requestHandler.setPassword(password);
        requestHandler.handleResult();
    }

    private void loginIm(final UserList bean){
        // Signs in to the chat service using the chat user id and password carried in the server's
        // UserList.
        EMClient.getInstance().login(bean.getEmUserId(), bean.getEmUserPwd(), new EMCallBack() {
            @Override
            public void onError(final int code, final String message) {
                // An error code of 200 is handled like success and still opens MainActivity. Any
                // other code is shown as code plus message in a toast, posted with runOnUiThread.
                if(code==200){
                    startActivity(new Intent(LoginActivity.this, MainActivity.class));
                    finish();
                }else{
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            Toast.makeText(LoginActivity.this, code+message, Toast.LENGTH_SHORT).show();
                        }
                    });
                }
                LoadingDialog.dismissAll();
            }
            @Override
            public void onProgress(int i, String s) {
            }
            @Override
            public void onSuccess() {
                // Loads cached groups and conversations and notifies MessageManager's login
                // handler before opening MainActivity.
                EMClient.getInstance().groupManager().loadAllGroups();
                EMClient.getInstance().chatManager().loadAllConversations();
                MessageManager.getInstance().getLoginHandler().onLogin();
                Log.d("main", "" + EMClient.getInstance().getCurrentUser());
                Intent intent = new Intent(LoginActivity.this, MainActivity.class);
                startActivity(intent);
                LoadingDialog.dismissAll();
                finish();
            }
        });
    }


    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Request code 1 is the one sent by the login button. Only the first result,
        // WRITE_EXTERNAL_STORAGE, is checked. If it was granted the login continues; otherwise a
        // toast asks the user to change permissions and the app details settings screen opens.
        switch (requestCode) {
            case 1:
                // 判断权限是否已经授予（GRANTED--授权；DINIED--拒绝）
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    //直接执行相应操作
                    initBackground();
                } else {
                    //提示用户并跳转到应用设置界面
                    CommonUtils.showToast("请在设置用重新修改权限设置", false);
                    startActivity(getAppSettingsIntent());
                }
                break;
        }
    }


    private Intent getAppSettingsIntent() {
        Intent intent = new Intent();
        // FLAG_ACTIVITY_NEW_TASK starts the settings screen in its own task.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // GINGERBREAD (API 9) and later use the APPLICATION_DETAILS_SETTINGS action with a
        // package: URI. FROYO (API 8) and older open the InstalledAppDetails settings class with
        // the package name as an extra. Together the two branches cover every API level.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD) {
            intent.setAction("android.settings.APPLICATION_DETAILS_SETTINGS");
            intent.setData(Uri.fromParts("package", getPackageName(), null));
        } else if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.FROYO) {
            intent.setAction(Intent.ACTION_VIEW);
            intent.setClassName("com.android.settings", "com.android.settings.InstalledAppDetails");
            intent.putExtra("com.android.settings.ApplicationPkgName", getPackageName());
        }
        return intent;
    }
}
