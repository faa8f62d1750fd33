/*
 * Lists who took part in a mail: the sender, the recipient addresses and the copy recipients, all
 * taken from the EmailDetailBean passed in under "maildetail". initView binds the three text views
 * and initData fills them, so initData must run after initView.
 */
package com.solrotec.rzgt.rzgt.app.Activity.oaemail;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.solrotec.rzgt.R;
import com.solrotec.rzgt.bean.EmailDetailBean;
import com.solrotec.rzgt.rzgt.TitleActivity;

public class OthersNameActivity extends TitleActivity {
    private TextView fromView;
    private TextView addressView;
    private TextView copyToView;
    private EmailDetailBean detailBean;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setPageLayout(R.layout.activity_others_name);
        setTitleText("其他参与人员");
        setLeftIcon(R.drawable.fanhui);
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
        fromView = (TextView) findViewById(R.id.from_name);
        addressView = (TextView) findViewById(R.id.mail_adress);
        copyToView = (TextView) findViewById(R.id.copy_to);

    }

    @Override
    public void initData() {
        //根据传递进来的字段匹配数据进行填充
        detailBean = (EmailDetailBean) getIntent().getSerializableExtra("maildetail");
        fromView.setText(detailBean.getFrom());
        addressView.setText(detailBean.getMailaddress());
        // An empty or null copy-to value shows "无" instead.
        copyToView.setText(TextUtils.isEmpty(detailBean.getCopyto()) ? "无" : detailBean.getCopyto());
    }
}
