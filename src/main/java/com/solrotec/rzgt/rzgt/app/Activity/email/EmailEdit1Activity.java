/*
 * Composes an email as a new message, a reply or a forward, and sends it with SendMailRequest.
 * initData reads an optional EmailDetailBean from the intent; its absence means a new mail with
 * action "1". Otherwise the "isreply" flag picks reply "3" or forward "4". Three pickers return
 * through onActivityResult: request 0 for receivers, 1 for copy recipients and 2 for attachments.
 * The results are stored in the selected, email and attachment fields, which sendMail later joins
 * into the request. Cancel and the back key both go through a confirmation dialog before the
 * screen closes, and the send button validates receiver, subject and body before calling sendMail.
 */
package com.solrotec.rzgt.rzgt.app.Activity.email;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.solrotec.rzgt.R;
import com.solrotec.rzgt.bean.EmailDetailBean;
import com.solrotec.rzgt.bean.IsSeclectedPerSon;
import com.solrotec.rzgt.request.SendMailRequest;
import com.solrotec.rzgt.rzgt.TitleActivity;
import com.solrotec.rzgt.rzgt.app.Activity.oaemail.FujianListActivity;
import com.solrotec.rzgt.rzgt.contacts.Activity.ChooseBuMenActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONObject;

import yjlc.callback.ResultListener;
import yjlc.utils.CommonUtils;

public class EmailEdit1Activity extends TitleActivity {

    Context context = EmailEdit1Activity.this;

    EditText receiverEdit;
    EditText copyerEdit;
    EditText contentEdit;
    EditText subjectEdit;

    private WebView contentWebView;

    /**
     * Null for a new mail. For a reply or forward it supplies the sender, copy list, content and
     * attachments that sendMail and the attachment picker read.
     */
    private EmailDetailBean mailDetail;

    RelativeLayout addReceiverBtn;
    RelativeLayout addCopyerBtn;
    ImageView attachBtn;


    /**
     * Empty for a new mail, otherwise the source mail's id. It is sent as "unid" in the request
     * JSON.
     */
    private String messageId = "";

    //操作类型（1：写新邮件；3：回复；4：转发）
    private String action = "";


    private boolean isReply;

    /**
     * These are handed back to the picker as "has_choose_list" so it can show earlier choices, and
     * replaced wholesale on each result.
     */
    private ArrayList<IsSeclectedPerSon> selectedReceivers = new ArrayList<>();
    private ArrayList<IsSeclectedPerSon> selectedCopyers = new ArrayList<>();

    /**
     * Person ids from the pickers, de-duplicated, which sendMail joins into the to and cc fields.
     */
    private ArrayList<String> receiverEmails = new ArrayList<>();
    private ArrayList<String> copyerEmails = new ArrayList<>();

    /**
     * JSON array text from the attachment picker. It is parsed only when forwarding.
     */
    private String attachments = "";
    /**
     * Set from the picker's "ischoose" extra, which defaults to true when the extra is absent.
     */
    private boolean hasAttachment = false;

    // 对话框
    private void initBackground() {
        // The dialog is shown first and its window content replaced afterwards, so the size and
        // layout below apply to an already visible dialog.
        final AlertDialog dialog = new AlertDialog.Builder(this).show();
        dialog.setCanceledOnTouchOutside(false);

        LinearLayout mLinearLayout = (LinearLayout) LayoutInflater.from(this).inflate(R.layout.custom_dialog_textview_layout, null);
        WindowManager.LayoutParams params = dialog.getWindow().getAttributes();
        params.width = getResources().getDimensionPixelSize(R.dimen.h_270dp);
        params.height = getResources().getDimensionPixelSize(R.dimen.h_172dp);
        dialog.getWindow().setAttributes(params);
        Window window = dialog.getWindow();
        window.setContentView(mLinearLayout);
        TextView tv_desc, tickTextView, cancleTextView;
        tv_desc = (TextView) window.findViewById(R.id.dialog_textview_layout_tv_content);
        tv_desc.setText("已填写内容将丢失，您确定要离开吗？");


        tickTextView = (TextView) window.findViewById(R.id.dialog_textview_layout_btn_1);
        // The first button only dismisses the dialog and keeps the draft.
        tickTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        cancleTextView = (TextView) window.findViewById(R.id.dialog_textview_layout_btn_2);
        // The second button dismisses the dialog and closes the editor, dropping what was typed.
        cancleTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                EmailEdit1Activity.this.finish();
            }
        });

    }

    private void sendMail() {
        // The activity closes only after the request reports loaded data. Nothing here handles a
        // failure.
        SendMailRequest request = new SendMailRequest(this, new ResultListener() {
            @Override
            public void onSuccess(Object result) {

            }

            @Override
            public void onLoaded(Object data) {

                CommonUtils.showToast("发送成功", false);
                EmailEdit1Activity.this.finish();

            }
        });
        // For a reply, the original sender string is prepended to the chosen receivers with a
        // comma. The new text, three spaces and the original content form the body.
        if (action.equals("3")) {//回复
            request.setSendTo(mailDetail.getFrom() + "," + CommonUtils.listToString(receiverEmails));
            request.setCopyTo(CommonUtils.listToString(copyerEmails));
            request.setBody(contentEdit.getText().toString()+"   "+mailDetail.getMailcontent());
        } else if (action.equals("4")) {//转发
            request.setSendTo(CommonUtils.listToString(receiverEmails));
            request.setCopyTo(mailDetail.getCopyto()+","+CommonUtils.listToString(copyerEmails));
            request.setBody(contentEdit.getText().toString()+"   "+mailDetail.getMailcontent());
        } else {
            request.setSendTo(CommonUtils.listToString(receiverEmails));
            request.setCopyTo(CommonUtils.listToString(copyerEmails));
            request.setBody(contentEdit.getText().toString());
        }
        request.setBlindCopyTo("");
        request.setSubject(subjectEdit.getText().toString());
        request.setFileNames("");
        request.setSaveDraft("0");

        try {
            JSONObject jsonObject = new JSONObject();

            jsonObject.put("unid", messageId);

            // The attachment field depends on the picker result. For example, attachments
            // "[\"a.doc\"]" is parsed as a one-element array. If attachments is empty or "[]"
            // while hasAttachment is true, a one-element array with a fixed name is sent.
            // Otherwise an empty string is sent. Every action other than forward sends an empty
            // string.
            if (action.equals("4")) {//判断转发的时候附件
                if (!TextUtils.isEmpty(attachments) && !attachments.equals("[]")) {
                    jsonObject.put("attachs", new JSONArray(attachments));
                } else if (hasAttachment) {
                    JSONArray jsonArray = new JSONArray();
                    jsonArray.put("sddsd.doc");
                    jsonObject.put("attachs", jsonArray);
                } else {
                    jsonObject.put("attachs", "");
                }
            } else {
                jsonObject.put("attachs", "");
            }
            jsonObject.put("savesent", "1");
            jsonObject.put("action", action);

            request.setStrJson(jsonObject.toString());
        } catch (Exception e) {
            e.printStackTrace();
        }


        request.runRequest();
    }

    @Override
    public void initView() {
        // An empty or missing "title" extra falls back to the default write-mail title.
        String title = getIntent().getStringExtra("title");
        if (TextUtils.isEmpty(title)) {
            setTitleRes(R.string.xieyoujian);
        } else {
            setTitleText(title);
        }

        addReceiverBtn = (RelativeLayout) findViewById(R.id.btn_add);
        addCopyerBtn = (RelativeLayout) findViewById(R.id.btn_add1);

        attachBtn = (ImageView) findViewById(R.id.fujian);

        attachBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // This opens the attachment list with request code 2. It reads mailDetail's
                // attachments, which exist only for a reply or forward, and the button is made
                // visible only for a forward with a non-empty list.
                startActivityForResult(new Intent(EmailEdit1Activity.this, FujianListActivity.class)
                        .putExtra("fujian_list", mailDetail.getAttachs().getAttachlist())
                        .putExtra("isshow", true), 2);
            }
        });


        copyerEdit = (EditText) findViewById(R.id.email_copyer);
        contentEdit = (EditText) findViewById(R.id.em_content);
        subjectEdit = (EditText) findViewById(R.id.em_zhuti);

        receiverEdit = (EditText) findViewById(R.id.email_receiver);

        // Both address fields are stretched to the full screen width in pixels.
        int screenWidth = context.getResources().getDisplayMetrics().widthPixels;
        receiverEdit.setWidth(screenWidth);
        copyerEdit.setWidth(screenWidth);

        addReceiverBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Request code 0 is the receiver picker. The current field text is split into ids
                // so the picker can pre-select them.
                startActivityForResult(new Intent(EmailEdit1Activity.this, ChooseBuMenActivity.class)
                        .putParcelableArrayListExtra("has_choose_list", selectedReceivers)
                        .putStringArrayListExtra("selected_list", CommonUtils.splitToList(receiverEdit.getText().toString()))
                        , 0);
            }
        });
        addCopyerBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Request code 1 is the copy-recipient picker, matching the branch in
                // onActivityResult.
                startActivityForResult(new Intent(EmailEdit1Activity.this, ChooseBuMenActivity.class)
                        .putParcelableArrayListExtra("has_choose_list", selectedCopyers)
                        .putStringArrayListExtra("selected_list", CommonUtils.splitToList(copyerEdit.getText().toString()))
                        , 1);
            }
        });

        // The WebView shows the original mail's HTML below the editor, with JavaScript off and
        // zoom controls on.
        contentWebView = (WebView) findViewById(R.id.et_content);
        WebSettings webSettings = contentWebView.getSettings();
        webSettings.setJavaScriptEnabled(false);
        webSettings.setJavaScriptCanOpenWindowsAutomatically(false);
        webSettings.setDefaultTextEncodingName("utf-8");
        webSettings.setDomStorageEnabled(true);
        webSettings.setSupportZoom(true);
        //设置出现缩放工具
        webSettings.setBuiltInZoomControls(true);
        webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        //自适应屏幕
        webSettings.setLoadWithOverviewMode(true);

        contentWebView.requestFocus();
    }

    @Override
    public void initData() {
        mailDetail = (EmailDetailBean) getIntent().getSerializableExtra("mailDetail");
        isReply = getIntent().getBooleanExtra("isreply", false);
        // With no mail passed in, this is a new message. The preview is hidden and there is no id
        // to reference.
        if (mailDetail == null) {
            contentWebView.setVisibility(View.GONE);
            messageId = "";
            action = "1";

        } else {
            contentWebView.setVisibility(View.VISIBLE);

            messageId = mailDetail.getMessageID();
            try {
                String fromString = mailDetail.getFrom();
                String mailaddress = mailDetail.getMailaddress();
                if (fromString != null) {
                    // Each comma-separated part keeps only the text between "<" and ">". For
                    // example, "A <a@x>,B <b@y>" becomes "a@x,b@y". A part without both brackets
                    // adds nothing.
                    if (fromString.indexOf(",") != -1) {
                        StringBuffer stringBuffer1 = new StringBuffer();
                        String[] strings = fromString.split(",");
                        for (int i = 0; i < strings.length; i++) {
                            String email = strings[i];
                            int startIndex = email.indexOf("<");
                            int endIndex = email.indexOf(">");
                            if (startIndex != -1 && endIndex != -1) {
                                stringBuffer1.append(email.substring(startIndex + 1, endIndex));
                                if (i < strings.length - 1) {
                                    stringBuffer1.append(",");
                                }
                            }
                        }
                        fromString = stringBuffer1.toString();
                    } else {
                        // A single address is reduced the same way. Text without both brackets
                        // stays unchanged.
                        int startIndex = fromString.indexOf("<");
                        int endIndex = fromString.indexOf(">");
                        if (startIndex != -1 && endIndex != -1) {
                            fromString = fromString.substring(startIndex + 1, endIndex);
                        }
                    }

                }
                String copyerString = mailDetail.getCopyto();
                if (copyerString != null) {
                    if (copyerString.indexOf(",") != -1) {
                        StringBuffer stringBuffer1 = new StringBuffer();
                        String[] strings = copyerString.split(",");
                        for (int i = 0; i < strings.length; i++) {
                            String email = strings[i];
                            int startIndex = email.indexOf("<");
                            int endIndex = email.indexOf(">");
                            if (startIndex != -1 && endIndex != -1) {
                                stringBuffer1.append(email.substring(startIndex + 1, endIndex));
                                if (i < strings.length - 1) {
                                    stringBuffer1.append(",");
                                }
                            }
                        }
                        copyerString = stringBuffer1.toString();
                    }


                }
                subjectEdit.setText(mailDetail.getSubject());
                // A reply pre-fills the receiver field with the raw sender string, so the send
                // check passes without using the picker. A forward leaves the field empty.
                if (isReply) {
                    receiverEdit.setText(mailDetail.getFrom());
                    action = "3";
                } else {
                    action = "4";
                    // The attachment button appears only when forwarding a mail that has
                    // attachments.
                    if (mailDetail.getAttachs().getAttachlist() != null && mailDetail.getAttachs().getAttachlist().size() > 0) {
                        attachBtn.setVisibility(View.VISIBLE);
                    }
                }

            } catch (Exception e) {
                e.printStackTrace();
            }
            // Both branches load the content the same way, with an empty base URL.
            if (!TextUtils.isEmpty(mailDetail.getMailcontent())) {
                //  画面显示内容
                contentWebView.loadDataWithBaseURL("", mailDetail.getMailcontent(), "text/html", "UTF-8", "");
            } else {
                contentWebView.loadDataWithBaseURL("", mailDetail.getMailcontent(), "text/html", "UTF-8", "");
            }

        }


    }

    @Override
    public void leftTitleButtonClick(View v) {
        // The title's cancel button asks for confirmation instead of closing at once.
        initBackground();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results other than RESULT_OK, such as a cancelled picker, leave the current selections
        // untouched.
        if (resultCode == RESULT_OK) {

            if (requestCode == 0) {
                if (data != null) {
                    List<IsSeclectedPerSon> lists = data.getParcelableArrayListExtra("choose_people");
                    // The previous receiver selection is dropped, so the returned list replaces it
                    // rather than adding to it.
                    if (selectedReceivers != null && selectedReceivers.size() > 0) {
                        selectedReceivers.clear();
                    }
                    List<String> mStrings = new ArrayList<String>();
                    if (lists != null && lists.size() > 0) {
                        for (int i = 0; i < lists.size(); i++) {
                            mStrings.add(lists.get(i).getPersonId());
                            selectedReceivers.add(lists.get(i));
                        }
                    }

                    // Keying a HashMap by person id removes duplicates, so [a, b, a] yields two
                    // ids. The resulting order follows HashMap iteration, not the order of
                    // selection.
                    Map<String, String> map = new HashMap<>();
                    for (int i = 0; i < selectedReceivers.size(); i++) {
                        map.put(selectedReceivers.get(i).getPersonId(), selectedReceivers.get(i).getPersonId());
                    }
                    Set<String> set = map.keySet();
                    receiverEmails.clear();
                    for (String key : set) {
                        receiverEmails.add(map.get(key));
                    }
                    // The ids shown in the field go through the same de-duplication, so the field
                    // and receiverEmails hold the same set.
                    Map<String, String> map1 = new HashMap<>();
                    for (int i = 0; i < mStrings.size(); i++) {
                        map1.put(mStrings.get(i), mStrings.get(i));
                    }
                    mStrings.clear();
                    Set<String> set1 = map1.keySet();
                    for (String key : set1) {
                        mStrings.add(map1.get(key));
                    }
                    // The field shows the de-duplicated ids joined by CommonUtils.listToString.
                    receiverEdit.setText(CommonUtils.listToString(mStrings));
                }

            } else if (requestCode == 1) {

                // Unlike the receiver branch, data is not checked for null here.
                List<IsSeclectedPerSon> lists = data.getParcelableArrayListExtra("choose_people");
                if (selectedCopyers != null && selectedCopyers.size() > 0) {
                    selectedCopyers.clear();
                }
                List<String> mStrings = new ArrayList<String>();
                if (lists != null && lists.size() > 0) {
                    for (int i = 0; i < lists.size(); i++) {
                        mStrings.add(lists.get(i).getPersonId());
                        selectedCopyers.add(lists.get(i));
                    }
                }
                // Copy recipients are de-duplicated the same way as receivers, feeding
                // copyerEmails and the copy field.
                Map<String, String> map = new HashMap<>();
                for (int i = 0; i < selectedCopyers.size(); i++) {
                    map.put(selectedCopyers.get(i).getPersonId(), selectedCopyers.get(i).getPersonId());
                }
                Set<String> set = map.keySet();
                copyerEmails.clear();
                for (String key : set) {
                    copyerEmails.add(map.get(key));
                }

                Map<String, String> map1 = new HashMap<>();
                for (int i = 0; i < mStrings.size(); i++) {
                    map1.put(mStrings.get(i), mStrings.get(i));
                }
                mStrings.clear();
                Set<String> set1 = map1.keySet();
                for (String key : set1) {
                    mStrings.add(map1.get(key));
                }
                copyerEdit.setText(CommonUtils.listToString(mStrings));
            } else if (requestCode == 2) {
                // Only the forward branch of sendMail reads these two values.
                attachments = data.getStringExtra("acctaches");
                hasAttachment = data.getBooleanExtra("ischoose", true);
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setPageLayout(R.layout.activity_email_edit_1);
        setRightTextRes(R.string.send);
        setLeftText(R.string.quxiao);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only the first back-key event opens the dialog and consumes it. Repeat events from a
        // held key go to the default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK
                && event.getRepeatCount() == 0) {
            initBackground();
            return true;
        }

        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void rightTitleButtonClick(View rightTitleButton) {
        // The checks run in order, and only the first empty field gets a toast. For a reply, the
        // receiver field is already filled from the original sender.
        if (TextUtils.isEmpty(receiverEdit.getText().toString())) {
            CommonUtils.showToast("请先添加邮件联系人", false);
        } else if (TextUtils.isEmpty(subjectEdit.getText().toString())) {
            CommonUtils.showToast("请先写邮件主题", false);
        } else if (TextUtils.isEmpty(contentEdit.getText().toString())) {
            CommonUtils.showToast("请先写邮件内容", false);
        } else {
            sendMail();
        }


    }
}
