/*
 * Shows one mail fetched by its id and then marks it on the server. initView reads the "messageid"
 * extra, binds the views and sets up the WebView. initData then sends a ReadMailRequest for that
 * id. Its onLoaded callback stores the EmailDetailBean in mailDetail, fills the header views and
 * body, and only then calls initBackground to send the mark request. The reply, attachment and
 * other-people handlers all read mailDetail, so each returns early until the first load has stored
 * it.
 */
package com.solrotec.rzgt.rzgt.app.Activity.oaemail;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.hyphenate.easeui.utils.ToolsPreferences;
import com.solrotec.rzgt.R;
import com.solrotec.rzgt.request.MarkMailRequest;
import com.solrotec.rzgt.request.ReadMailRequest;
import com.solrotec.rzgt.bean.EmailDetailBean;
import com.solrotec.rzgt.rzgt.TitleActivity;
import com.solrotec.rzgt.rzgt.app.Activity.ReplyActivity;

import yjlc.callback.ResultListener;
import yjlc.utils.CommonUtils;
import yjlc.view.LoadingDialog;

public class OAorQYEmailDetailActivity extends TitleActivity {

    private TextView   titleView5;           //主题
    private TextView   timeView;       //发送时间
    private TextView   senderView;           //发件人
    private TextView  copyersView;          //抄送人
    private TextView  addressView;          //收件人名字
    private TextView  othersView;          //其他人
    private WebView contentView;         //邮件内容

    private RelativeLayout replyLayout;
    private ImageView attachmentIcon;
    private RelativeLayout attachmentLayout;


    /**
     * Null until the ReadMailRequest callback stores the result; each click handler checks it
     * before use and forwards it as an intent extra.
     */
    EmailDetailBean mailDetail;
    /**
     * Read from the "messageid" intent extra in initView; both the read request and the mark
     * request send it.
     */
    String messageId;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setPageLayout(R.layout.activity_emai_detail);
        setTitleText("详情");
        setLeftIcon(R.mipmap.fanhui);
    }

    /**
     * Called only from the read callback, after the content is shown, so a mail is marked only
     * once it has loaded. It sends MarkMailRequest with this id and flag "true"; when that loads,
     * "refresh_mail" is stored as true in preferences and the loading dialog is closed.
     */
    private void initBackground() {
        MarkMailRequest markMailRequest = new MarkMailRequest(this, new ResultListener() {
            @Override
            public void onLoaded(Object object) {
                ToolsPreferences.setPreferences("refresh_mail",true);
                LoadingDialog.dismissAll();
            }

            @Override
            public void onSuccess(Object object) {
                LoadingDialog.dismissAll();
            }
        });
        markMailRequest.setKeys(messageId);
        markMailRequest.setFlag("true");
        markMailRequest.runRequest();
    }

    @Override
    public void rightTitleButtonClick(View v) {

    }

    @Override
    public void leftTitleButtonClick(View v) {
        finish();
    }

    @Override
    public void initView() {
        messageId = getIntent().getStringExtra("messageid");
        replyLayout = (RelativeLayout) findViewById(R.id.huif);//回复
        attachmentLayout = (RelativeLayout) findViewById(R.id.lin_fujian);//附件
        attachmentLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Taps before the mail has loaded are ignored. With no attachment object or an
                // empty attachment list a toast is shown; otherwise the list is passed to
                // FujianListActivity under "fujian_list".
                if (mailDetail == null) return;
                //判断是否有附件
                if(mailDetail.getAttachs() == null ||mailDetail.getAttachs().getAttachlist().size() ==0){
                    CommonUtils.showToast("没有附件",false);

                }else {
                    startActivity(new Intent(OAorQYEmailDetailActivity.this, FujianListActivity.class).putExtra("fujian_list", mailDetail.getAttachs().getAttachlist()));
                }
            }
        });
        attachmentIcon = (ImageView) findViewById(R.id.is_have_fujian);//附件的图标
        replyLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mailDetail == null) return;
                startActivity(new Intent(OAorQYEmailDetailActivity.this, ReplyActivity.class).putExtra("maildetail", mailDetail));
            }
        });
        titleView5 = (TextView) findViewById(R.id.email_title);//主题
        timeView = (TextView) findViewById(R.id.email_time);//发送时间
        senderView = (TextView) findViewById(R.id.from_name);//发件人
        copyersView = (TextView) findViewById(R.id.email_copyers);//抄送人
        addressView = (TextView) findViewById(R.id.mail_adress);//地址
        othersView = (TextView) findViewById(R.id.others);//其他参与人员
        othersView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mailDetail == null) return;
                // Passes the whole mail to OthersNameActivity, which reads it back under
                // "maildetail" to show sender, recipients and copy recipients.
                startActivity(new Intent(OAorQYEmailDetailActivity.this, OthersNameActivity.class).putExtra("maildetail", mailDetail));
            }
        });
        contentView = (WebView) findViewById(R.id.et_content);
        // JavaScript and script-opened windows are off for the mail HTML. DOM storage is on, zoom
        // uses the built-in controls, and single-column layout with overview mode fits the content
        // to the screen width.
        WebSettings wSet =  contentView.getSettings();
        //邮件内容不执行javascript
        wSet.setJavaScriptEnabled(false);
        wSet.setJavaScriptCanOpenWindowsAutomatically(false);
        wSet.setDefaultTextEncodingName("utf-8");
        // 设置可以支持缩放
        wSet.setDomStorageEnabled(true);
        wSet.setSupportZoom(true);
        // 设置出现缩放工具
        wSet.setBuiltInZoomControls(true);
        wSet.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        //自适应屏幕
        wSet.setLoadWithOverviewMode(true);
        contentView.requestFocus();
    }

    @Override
    public void initData() {
        // initData needs initView to have run first, since it reads messageId and fills the views
        // bound there; the dialog shown here is closed by whichever callback fires.
        LoadingDialog.showLoading(OAorQYEmailDetailActivity.this);
        try {
            final ReadMailRequest readMailRequest = new ReadMailRequest(this, new ResultListener() {
                @Override
                public void onLoaded(Object object) {
                    mailDetail = (EmailDetailBean) object;
                    //赋值
                    titleView5.setText(mailDetail.getSubject());
                    timeView.setText(mailDetail.getSentdate());
                    senderView.setText("发件人: " + mailDetail.getFrom());
                    // An empty or null copy-to value leaves this line blank instead of showing the
                    // label with nothing after it.
                    copyersView.setText(TextUtils.isEmpty(mailDetail.getCopyto()) ? "" : "抄送人: " + mailDetail.getCopyto());
                    addressView.setText("收件人: " + mailDetail.getMailaddress());
                    // Every occurrence of the text "href" is removed before loading, so anchor
                    // tags lose their link targets; the HTML is loaded with an empty base URL and
                    // an empty history URL.
                    contentView.loadDataWithBaseURL("", mailDetail.getMailcontent().replace("href", ""), "text/html", "UTF-8", "");
                    LoadingDialog.dismissAll();
                    initBackground();
                }

                @Override
                public void onSuccess(Object object) {
                    LoadingDialog.dismissAll();
                }
            });
            // Concatenating with "" turns a missing extra into the text "null" rather than a null
            // argument.
            readMailRequest.setMailUnid(""+messageId);
            readMailRequest.runRequest();


        } catch (Exception e) {
            // Exceptions thrown while building or starting the request are only printed.
            e.printStackTrace();
        }
    }
}
