/*
 * Shows one sub-tender's notice details from a SublistBean passed as the serializable "bean"
 * extra, and links to its materials and its approval. The typeid extra is forwarded to both linked
 * screens, and the id extra decides whether the approval entry is shown. Notice names longer than
 * 12 characters get an extra row that opens a dialog with the full name.
 */
package com.solrotec.rzgt.rzgt.app.Activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.solrotec.rzgt.R;
import com.solrotec.rzgt.bean.SublistBean;
import com.solrotec.rzgt.rzgt.TitleActivity;

import yjlc.utils.ConfirmDialog;

/**
 * 分标详情
 */

public class FenBiaoDetailActivity extends TitleActivity {

    /**
     * Keys for the id and typeid extras; the bean itself is read under the literal key "bean".
     */
    public static String extraId = "id";
    public static String extraTypeId = "typeid";
    /**
     * Required: every text set below dereferences it, so a missing "bean" extra makes initView
     * fail.
     */
    SublistBean sublist ;
    private RelativeLayout approvalLayout;

    private TextView endText;
    private TextView startText;
    private TextView titleText;
    private RelativeLayout titleContainer;
    private TextView tenderCreatorText;
    private RelativeLayout toLayout;
    private TextView noticeCreatorText;
    private LinearLayout materialLayout;
    private LinearLayout titleLayout;
    private String typeId;
    private String id;
    @Override
    public void initView() {
        Intent intent = getIntent();
        typeId = intent.getStringExtra(extraTypeId);
        id = intent.getStringExtra(extraId);
        sublist =(SublistBean)intent.getSerializableExtra("bean");
        endText =(TextView)findViewById(R.id.tex_end);
        startText = (TextView)findViewById(R.id.tex_start);
        titleText = (TextView)findViewById(R.id.tex_title);
        noticeCreatorText = (TextView)findViewById(R.id.tex_yw);
        tenderCreatorText = (TextView)findViewById(R.id.tex_zb);

        // Prefixing with "" turns each value into a String whatever its type, and turns a null
        // into the text "null".
        endText.setText(""+sublist.getEndtime());
        startText.setText(""+sublist.getStarttime());
        titleText.setText(""+sublist.getNoticename());
        tenderCreatorText.setText(""+sublist.getTendercreater());
        noticeCreatorText.setText(""+sublist.getNoticecreater());

        titleContainer = (RelativeLayout)findViewById(R.id.re_tittle);
        toLayout = (RelativeLayout)findViewById(R.id.re_to);

        titleLayout = (LinearLayout)findViewById(R.id.lin_title);

        // Example: a 13-character name shows the container and attaches the dialog listener, while
        // a 12-character name hides it and attaches none. getNoticename must be non-null here.
        if (sublist.getNoticename().length() >12){
            titleContainer.setVisibility(View.VISIBLE);
            titleLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A new dialog is built on each tap, and its single button only dismisses it.
                    final ConfirmDialog dialog = new ConfirmDialog(FenBiaoDetailActivity.this);
                    dialog.setMessage(""+sublist.getNoticename());
                    dialog.setSingleButton("确定", new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            dialog.dismiss();
                        }
                    });
                }
            });
        } else {
            titleContainer.setVisibility(View.GONE);
        }

        materialLayout = (LinearLayout)findViewById(R.id.lin_mater);
        materialLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Sends the notice id as a String, through "" concatenation, together with the
                // typeid this screen received.
                startActivity(new Intent(FenBiaoDetailActivity.this,ZTBPurchaseActivity.class)
                        .putExtra(ZTBPurchaseActivity.EXTRA_UNID,""+sublist.getNoticeid())
                        .putExtra(ZTBPurchaseActivity.EXTRA_TYPE, typeId));
            }
        });
        approvalLayout = (RelativeLayout)findViewById(R.id.re_approval);
        // id must be non-null. "1" hides the approval row and any other value shows it. The
        // listener is attached either way, but a GONE view receives no clicks.
        if (id.equals("1")){
            approvalLayout.setVisibility(View.GONE);
        }else {
            approvalLayout.setVisibility(View.VISIBLE);
        }
        approvalLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Passes the notice id and the received typeid, plus the fixed values "3" and "2"
                // for type and sign.
                startActivity(new Intent(FenBiaoDetailActivity.this, ApprovalActivity.class)
                        .putExtra(ApprovalActivity.unidKey, sublist.getNoticeid()).
                        putExtra(ApprovalActivity.typeIdKey, typeId).putExtra(ApprovalActivity.typeKey, "3")
                        .putExtra(ApprovalActivity.signKey, "2"));
            }
        });

    }

    @Override
    public void initData() {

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
        setPageLayout(R.layout.activity_fen_biao_detail);
        setTitleRes(R.string.zhaotoub);
        setLeftIcon(R.mipmap.fanhui);
    }
}
