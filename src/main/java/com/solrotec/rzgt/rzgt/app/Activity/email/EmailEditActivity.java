/*
 * Email compose screen in which To and Cc recipients are typed as text and turned into removable
 * chips inside two flow layouts, while an optional mail passed in the intent is shown in a
 * WebView. Each recipient field switches between a collapsed summary label and an edit panel:
 * tapping the summary opens the panel and records the active field in focusedField, and losing
 * focus commits the typed text as a chip, collapses the panel and rewrites the summary. Chips are
 * tracked three ways, as child views of the flow layout, as Recipient entries in a list and in a
 * per-field counter, and every add or remove path touches all three. Delete key events remove the
 * last chip in two presses using deletePending, which both fields share, while typing or switching
 * fields clears that pending mark. The cancel title button asks for confirmation before finishing
 * the activity.
 */
package com.solrotec.rzgt.rzgt.app.Activity.email;

import android.app.AlertDialog;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.solrotec.rzgt.R;
import com.solrotec.rzgt.bean.AppBean;
import com.solrotec.rzgt.rzgt.TitleActivity;
import com.solrotec.rzgt.rzgt.app.email.MailBean;

import java.util.ArrayList;
import java.util.List;

import yjlc.utils.FlowLayout;

public class EmailEditActivity extends TitleActivity {

    RelativeLayout btnAddCc;
    EditText ccInput;
    RelativeLayout btnAddTo;
    EditText toInput;
    FlowLayout toFlow;
    /**
     * Captured at construction, this is the activity itself and serves as the Context for
     * inflating chips, reading display metrics and building the dialog.
     */
    Context context = this;
    /**
     * Number of To chips; raised in addToRecipient, lowered in both delete paths, and shown in the
     * summary label in place of the list size.
     */
    int toCount = 0;
    TextView toTips;
    RelativeLayout toPanel;
    LinearLayout toTipsPanel;
    List<Recipient> toRecipients;
    TextView ccTips;
    RelativeLayout ccPanel;
    LinearLayout ccTipsPanel;
    List<Recipient> ccRecipients;
    List<AppBean> appBeans;
    private MailBean mail;
    private WebView contentWeb;
    FlowLayout ccFlow;
    int ccCount = 0;
    /**
     * Shared by both fields: true after a first delete press has painted the last chip red, so the
     * next press removes it. Any text change, field switch or completed removal resets it.
     */
    boolean deletePending = false;
    /**
     * "1" when the Cc panel was last opened, "2" for To; delete() acts only on the field named
     * here, and with the empty start value it does nothing.
     */
    private String focusedField = "";
    private boolean isReply;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setPageLayout(R.layout.activity_email_edit);
        setTitleRes(R.string.xieyoujian);
        setRightTextRes(R.string.send);
        setLeftText(R.string.quxiao);

        appBeans = new ArrayList<AppBean>();
        AppBean appBean1 = new AppBean();
        appBeans.add(appBean1);
        AppBean appBean2 = new AppBean();
        appBeans.add(appBean2);
        AppBean appBean4 = new AppBean();
        appBeans.add(appBean4);
        AppBean appBean5 = new AppBean();
        appBeans.add(appBean5);
        AppBean appBean6 = new AppBean();
        appBeans.add(appBean6);
        AppBean appBean7 = new AppBean();
        appBeans.add(appBean7);

        // The view fields used below are assigned in initView, so they must already be bound when
        // this code runs or these calls throw NullPointerException.
        ccRecipients = new ArrayList<Recipient>();
        ccTips.setText("请输入号码或选择联系人");
        ccPanel.setVisibility(View.GONE);
        ccTipsPanel.setVisibility(View.VISIBLE);

        // Opening the Cc panel makes Cc the target of the delete key, so a pending red mark on the
        // To field's last chip is cleared first; a later delete press will no longer refer to it.
        ccTipsPanel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ccPanel.setVisibility(View.VISIBLE);
                ccTipsPanel.setVisibility(View.GONE);
                ccInput.requestFocus();
                focusedField = "1";
                int toItems = toFlow.getChildCount();
                if (deletePending && toItems > 1) {
                    toFlow.getChildAt(toItems - 2).setBackgroundColor(Color.TRANSPARENT);
                }
                deletePending = false;
            }
        });

        toRecipients = new ArrayList<Recipient>();
        toTips.setText("请输入号码或选择联系人");
        toPanel.setVisibility(View.GONE);
        toTipsPanel.setVisibility(View.VISIBLE);

        // Mirror of the Cc handler: opens To, marks it as focused with "2" and clears any pending
        // mark in the Cc flow.
        toTipsPanel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                toPanel.setVisibility(View.VISIBLE);
                toTipsPanel.setVisibility(View.GONE);
                toInput.requestFocus();
                focusedField = "2";
                int ccItems = ccFlow.getChildCount();
                if (deletePending && ccItems > 1) {
                    ccFlow.getChildAt(ccItems - 2).setBackgroundColor(Color.TRANSPARENT);
                }
                deletePending = false;
            }
        });

        toInput.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus == false) {

                    String input = toInput.getText().toString();
                    if (!"".equals(input)) {
                        addToRecipient(input);
                        toInput.setText("");
                    }

                    toPanel.setVisibility(View.GONE);
                    toTipsPanel.setVisibility(View.VISIBLE);
                    refreshToLabel();
                }
            }
        });

        toInput.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                // Any edit, including the setText("") done after committing a chip, cancels a
                // pending delete and clears the red mark from the last chip at index count-2.
                deletePending = false;

                int numItems = toFlow.getChildCount();

                if (numItems > 1) {
                    toFlow.getChildAt(numItems - 2).setBackgroundColor(Color.TRANSPARENT);
                }

            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });


        // Same commit-and-collapse sequence for the Cc input; initBackground is the Cc counterpart
        // of refreshToLabel.
        ccInput.setOnFocusChangeListener(new View.OnFocusChangeListener() {

            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus == false) {

                    String input = ccInput.getText().toString();
                    if (!"".equals(input)) {
                        addCcRecipient(input);
                        ccInput.setText("");
                    }

                    ccPanel.setVisibility(View.GONE);
                    ccTipsPanel.setVisibility(View.VISIBLE);
                    initBackground();
                }
            }
        });

        ccInput.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                // Cancels a pending delete on any Cc edit, as for the To input.
                deletePending = false;

                int numItems = ccFlow.getChildCount();

                if (numItems > 1) {
                    ccFlow.getChildAt(numItems - 2).setBackgroundColor(Color.TRANSPARENT);
                }

            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });

    }

    /**
     * Delete key presses run delete() first; the event is still passed to super, so this handler
     * never consumes it.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        switch (keyCode) {
            case KeyEvent.KEYCODE_DEL:
                delete();
                break;
            default:
                break;
        }

        return super.onKeyDown(keyCode, event);

    }

    public void initBackground() {

        String res = "";
        for (Recipient item : ccRecipients) {
            res += item.getAddress() + ",";
        }

        // An empty list leaves res empty, so the placeholder prompt is restored instead.
        if (res.length() > 1) {
            res = res.substring(0, res.length() - 1);
            ccTips.setText(res + "（共" + ccCount + "人）");
        } else {
            ccTips.setText("请输入号码或选择联系人");
        }

    }

    /**
     * Creates a Cc chip whose tap handler is delete1, so tapping it removes that chip from both
     * ccFlow and ccRecipients.
     */
    public void addCcRecipient(String num) {

        int i = ccFlow.getChildCount();
        System.out.println("now have element:" + i);
        RecipientChip recipientChip = new RecipientChip(context);
        recipientChip.text.setText(num);
        recipientChip.root.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                delete1(arg0);
            }
        });
        // The chip's root view is stored with the address so a tap can be mapped back to its list
        // entry; the code value is always "000" here.
        Recipient recipient = new Recipient(num, "000", recipientChip.root);
        ccRecipients.add(recipient);

        // Inserting at childCount-1 places the chip before the flow's final child, which therefore
        // stays last; with one child the chip goes to index 0, so the newest chip is always at
        // count-2, the index delete() uses. With no children the index is -1, which ViewGroup
        // treats as append.
        ccFlow.addView(recipientChip.root, i - 1);
        ccCount++;

    }

    /**
     * To counterpart of initBackground: joins the toRecipients addresses with commas and appends
     * toCount.
     */
    public void refreshToLabel() {

        String res = "";
        for (Recipient item : toRecipients) {
            res += item.getAddress() + ",";
        }

        if (res.length() > 1) {
            res = res.substring(0, res.length() - 1);
            toTips.setText(res + "（共" + toCount + "人）");
        } else {
            toTips.setText("请输入号码或选择联系人");
        }

    }

    /**
     * Creates a To chip; its tap handler is delete(View), which removes that chip.
     */
    public void addToRecipient(String num) {

        int i = toFlow.getChildCount();
        System.out.println("now have element:" + i);
        RecipientChip recipientChip = new RecipientChip(context);
        recipientChip.text.setText(num);
        recipientChip.root.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                delete(arg0);
            }
        });
        Recipient recipient = new Recipient(num, "000", recipientChip.root);
        toRecipients.add(recipient);

        // Same index rule as for Cc, keeping toFlow's final child last.
        toFlow.addView(recipientChip.root, i - 1);
        toCount++;

    }

    /**
     * Two-step removal of the last chip in the field named by focusedField. With the input empty
     * and a chip present, the first call paints the last chip red and sets deletePending; the
     * second removes that view, decrements the counter and drops the last list entry, which
     * matches it because chips and entries are appended in the same order.
     */
    public void delete() {

        Log.i("daid", "id" + focusedField);
        if (focusedField.equals("1")) {

            System.out.println("Now Press Key is Delete.");
            String input = ccInput.getText().toString();
            System.out.println("Now content is:" + input);
            System.out.println("Now content lenght is:" + input.length());

            int numItems = ccFlow.getChildCount();

            // Acts only when the input is empty and the flow holds at least one chip besides its
            // final child; while text remains, the key only edits the text.
            if (numItems > 1 && "".equals(input)) {
                // first press marks the last chip, second press removes it
                if (deletePending) {
                    deletePending = false;
                    System.out.println("Now delete the last item.");
                    ccFlow.removeViewAt(numItems - 2);
                    ccCount--;

                    // The size check keeps remove from throwing when the list is already empty.
                    if (ccRecipients.size() > 0) {
                        ccRecipients.remove(ccRecipients.size() - 1);
                    }

                } else {
                    ccFlow.getChildAt(numItems - 2).setBackgroundColor(Color.parseColor("#ff0000"));
                    deletePending = true;
                }
            }

        } else if (focusedField.equals("2")) {

            System.out.println("Now Press Key is Delete.");
            String input = toInput.getText().toString();
            System.out.println("Now content is:" + input);
            System.out.println("Now content lenght is:" + input.length());

            int numItems = toFlow.getChildCount();

            // Same two-press sequence applied to the To flow.
            if (numItems > 1 && "".equals(input)) {
                if (deletePending) {
                    deletePending = false;
                    System.out.println("Now delete the last item.");
                    toFlow.removeViewAt(numItems - 2);
                    toCount--;

                    if (toRecipients.size() > 0) {
                        toRecipients.remove(toRecipients.size() - 1);
                    }

                } else {
                    toFlow.getChildAt(numItems - 2).setBackgroundColor(Color.parseColor("#ff0000"));
                    deletePending = true;
                }
            }

        }

    }

    /**
     * Handles a tap on a To chip: a linear scan finds the Recipient whose stored view is the
     * tapped one (the last match wins), removes it, then decrements toCount and removes the view
     * from toFlow.
     */
    public void delete(View view) {

        Recipient recipient = null;

        for (Recipient item : toRecipients) {
            View tmpView = item.getView();

            if (view.equals(tmpView)) {
                recipient = item;
            }

        }

        if (recipient != null) {
            toRecipients.remove(recipient);
        }

        System.out.println("del element:" + view.toString());
        toCount--;
        toFlow.removeView(view);

    }

    /**
     * Cc version of delete(View), called from chips created by addCcRecipient.
     */
    public void delete1(View view) {

        Recipient recipient = null;

        for (Recipient item : ccRecipients) {
            View tmpView = item.getView();

            if (view.equals(tmpView)) {
                recipient = item;
            }

        }

        if (recipient != null) {
            ccRecipients.remove(recipient);
        }

        System.out.println("del element:" + view.toString());
        ccCount--;
        ccFlow.removeView(view);

    }

    /**
     * Pairs a typed address with the chip view that shows it; the view is the key used to find the
     * entry when the chip is tapped.
     */
    class Recipient {

        private String address;
        private String code;
        private View view;

        public Recipient(String address, String code, View view) {
            this.setAddress(address);
            this.setCode(code);
            this.setView(view);
        }

        public View getView() {
            return view;
        }

        public void setView(View view) {
            this.view = view;
        }

        public void setAddress(String address) {
            this.address = address;
        }

        public String getAddress() {
            return address;
        }

        public void setCode(String code) {
            this.code = code;
        }

    }

    /**
     * Inflates one chip layout and exposes its root and text views; callers set the text and
     * attach the tap listener to root.
     */
    class RecipientChip {

        Context ctx;
        public View root;
        public TextView text;
        public TextView deleteButton;

        public RecipientChip(Context ctx) {
            this.ctx = ctx;
            inflateView();
        }

        private void inflateView() {
            // Inflated without a parent, so the root's XML layout params are not applied here; the
            // flow layout's addView supplies the parent later.
            root = LayoutInflater.from(ctx).inflate(R.layout.get_message_gridview, null);
            text = (TextView) root.findViewById(R.id.tex_email);
            deleteButton = (TextView) root.findViewById(R.id.delete);
        }

    }

    @Override
    public void rightTitleButtonClick(View v) {

    }

    /**
     *  初始化views
     */
    @Override
    public void initView() {
        // To and Cc use parallel view sets: editPanel, editTipsPanel, editTips, contact and area
        // for To, and editPane, editTipsPane, editTips1, contact1 and area1 for Cc.
        toPanel = (RelativeLayout) findViewById(R.id.editPanel);
        toTipsPanel = (LinearLayout) findViewById(R.id.editTipsPanel);
        toTips = (TextView) findViewById(R.id.editTips);
        ccPanel = (RelativeLayout) findViewById(R.id.editPane);
        ccTipsPanel = (LinearLayout) findViewById(R.id.editTipsPane);
        ccTips = (TextView) findViewById(R.id.editTips1);

        btnAddTo = (RelativeLayout) findViewById(R.id.btn_add);
        btnAddCc = (RelativeLayout) findViewById(R.id.btn_add1);
        ccInput = (EditText) findViewById(R.id.contact1);
        toInput = (EditText) findViewById(R.id.contact);
        DisplayMetrics dm1 = context.getResources().getDisplayMetrics();
        int inputWidth = dm1.widthPixels;//屏幕宽度
        toInput.setWidth(inputWidth);
        ccInput.setWidth(inputWidth);
        float scale = context.getResources().getDisplayMetrics().density;
        // Converts 48dp to pixels, rounding to nearest: at density 2.0, 48*2.0+0.5 = 96.5,
        // truncated to 96 px; at 1.5 it gives 72.5, so 72 px.
        int inputHeight = (int) (48 * scale + 0.5f);//输入框高度
        toInput.setHeight(inputHeight);
        ccInput.setHeight(inputHeight);

        toFlow = (FlowLayout) findViewById(R.id.area);

        ccFlow = (FlowLayout) findViewById(R.id.area1);

        // The add buttons only refresh their field's summary label; they do not add a recipient.
        btnAddTo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                refreshToLabel();
            }
        });

        btnAddCc.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                initBackground();
            }
        });

        contentWeb = (WebView) findViewById(R.id.et_content);
        WebSettings webSettings = contentWeb.getSettings();
        // Scripts are disabled for loaded mail content; zoom, single-column reflow and overview
        // mode let wide mail bodies fit the screen width.
        webSettings.setJavaScriptEnabled(false);
        webSettings.setJavaScriptCanOpenWindowsAutomatically(false);
        webSettings.setDefaultTextEncodingName("utf-8");
        webSettings.setDomStorageEnabled(true);

        webSettings.setSupportZoom(true);          //支持缩放
        webSettings.setBuiltInZoomControls(true);  //启用内置缩放装置

        webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN); //支持内容重新布局

        webSettings.setLoadWithOverviewMode(true);  //缩放至屏幕的大小

        //让webView获取焦点
        contentWeb.requestFocus();

    }

    /**
     *  初始化数据
     */
    @Override
    public void initData() {
        // Both extras are optional: without mailDetail the body view is hidden, and isreply
        // defaults to false.
        mail = getIntent().getParcelableExtra("mailDetail");
        isReply = getIntent().getBooleanExtra("isreply", false);
        if (mail == null) {
            contentWeb.setVisibility(View.GONE);
        } else {
            contentWeb.setVisibility(View.VISIBLE);

            if (isReply) {
                // prepare() runs before the body and sender are read, and also in the non-reply
                // branch.
                mail.prepare();
                // The HTML body is preferred. Otherwise the plain body is loaded as
                // text/plain.
                if (!TextUtils.isEmpty(mail.getHtmlText())) {
                    contentWeb.loadDataWithBaseURL("", mail.getHtmlText(), "text/html", "UTF-8", "");
                } else {
                    contentWeb.loadDataWithBaseURL("", mail.getPlainText(), "text/plain", "UTF-8", "");
                }
                // Parsing failures, such as a '>' before '<' giving substring an inverted range,
                // are caught and printed, so initData still returns normally.
                try {
                    // extract the addresses between '<' and '>'
                    String sender = mail.getSender();
                    if (sender != null) {
                        if (sender.indexOf(",") != -1) {
                            StringBuffer toRep = new StringBuffer();
                            String[] toS = sender.split(",");
                            for (int i = 0; i < toS.length; i++) {
                                String toss = toS[i];
                                int start = toss.indexOf("<");
                                int file = toss.indexOf(">");
                                if (start != -1 && file != -1) {
                                    String dispaly = toss.substring(start + 1,
                                            file);
                                    toRep.append(dispaly);
                                    if (i < toS.length - 1) {
                                        toRep.append(",");
                                    }
                                }

                            }
                            toRep.toString();

                        } else {
                            int start = sender.indexOf("<");
                            int file = sender.indexOf(">");
                            if (start != -1 && file != -1) {
                                String dispaly = sender.substring(start + 1,
                                        file);
                            }
                        }

                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else {
                // When not replying, the mail is prepared but no body is loaded into the WebView.
                mail.prepare();
            }
        }
    }

    @Override
    public void leftTitleButtonClick(View v) {
        // The cancel title button does not leave directly; only the dialog's second button
        // finishes the activity.
        showConfirmDialog("已填写内容将丢失，您确定要离开吗？");
    }

    /**
     * 对话框
     */
    private void showConfirmDialog(String content) {
        final AlertDialog dialog;
        // The dialog is shown before its window content is replaced, because AlertDialog installs
        // its own layout when first shown and would otherwise overwrite the custom view.
        dialog = new AlertDialog.Builder(context).show();
        // Taps outside the dialog do not dismiss it, so the user has to choose one of its buttons.
        dialog.setCanceledOnTouchOutside(false);
        LinearLayout dialogView = (LinearLayout) LayoutInflater.from(context).inflate(
                R.layout.custom_dialog_textview_layout, null);
        //设置弹出框宽高
        WindowManager.LayoutParams params = dialog.getWindow().getAttributes();
        // Width and height come from dimension resources and are applied through the window
        // attributes after show().
        params.width = getResources().getDimensionPixelSize(R.dimen.h_270dp);
        params.height = getResources().getDimensionPixelSize(R.dimen.h_172dp);
        dialog.getWindow().setAttributes(params);
        Window window = dialog.getWindow();
        window.setContentView(dialogView);
        ((TextView) window.findViewById(R.id.dialog_textview_layout_tv_content)).setText(content);
        ((TextView) window.findViewById(R.id.dialog_textview_layout_btn_1)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // First button only closes the dialog and keeps the compose screen open.
                dialog.dismiss();
            }
        });
        ((TextView) window.findViewById(R.id.dialog_textview_layout_btn_2)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Second button closes the dialog before finishing, so the dialog window is gone
                // when the activity is destroyed.
                dialog.dismiss();
                EmailEditActivity.this.finish();
            }
        });
    }

}
