/*
 * Edits a group name. It prefills the field from the "groupname" extra and, on the right title
 * button, returns the text as "edittext_string" with RESULT_OK; GroupDetailActivity handles that
 * under request code 0.
 */
package com.solrotec.rzgt.rzgt.contacts.Activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.solrotec.rzgt.R;
import com.solrotec.rzgt.rzgt.TitleActivity;

import yjlc.utils.CommonUtils;

public class ModityActivity extends TitleActivity {


    private EditText nameEditText;

    @Override
    public void initView() {
        nameEditText = (EditText) findViewById(R.id.edittext);
        String string = getIntent().getStringExtra("groupname");
        if (!TextUtils.isEmpty(string)) {
            nameEditText.setText(string);
        }

    }

    @Override
    public void initData() {

    }

    @Override
    public void leftTitleButtonClick(View v) {
        // Finishing without setResult gives the caller RESULT_CANCELED, so no rename happens.
        finish();

    }

    @Override
    public void rightTitleButtonClick(View v) {
        // Empty input shows a toast and keeps the screen open; any non-empty text, including
        // spaces, is returned.
        if (TextUtils.isEmpty(nameEditText.getText().toString())) {
            CommonUtils.showToast("请输入群名称", false);

        } else {
            setResult(RESULT_OK, new Intent()
                    .putExtra("edittext_string", nameEditText.getText().toString()));
            finish();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setPageLayout(R.layout.modity_layout);
        setTitleText("修改群名称");
        setLeftIcon(R.mipmap.fanhui);
        setRightText("完成");
    }
}
