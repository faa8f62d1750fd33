/*
 * Lists attachments passed in by the caller and lets the user either download one or, in selection
 * mode, pick several and return their names. onCreate sets the layout and title bar, initView
 * builds the list and adapter, and initData fills the adapter from the "fujian_list" extra.
 * Tapping a row records that attachment's local link and name, which the dialog's confirm button
 * then uses to start a download. In selection mode the right title button sends back the adapter's
 * selected names as a JSON string.
 */
package com.solrotec.rzgt.rzgt.app.Activity.oaemail;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.solrotec.rzgt.R;
import com.solrotec.rzgt.bean.zhaobiao.Attach;
import com.solrotec.rzgt.rzgt.app.adapter.EmailAttachAdapter;
import com.solrotec.rzgt.rzgt.TitleActivity;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;

import yjlc.utils.CommonUtils;
import yjlc.utils.ConfirmDialog;
import yjlc.utils.FileDownloader;

public class FujianListActivity extends TitleActivity {

    private ListView attachListView;
    private EmailAttachAdapter attachAdapter;
    private List<Attach> attachments;
    /**
     * Read from the "isshow" extra. When true, the adapter is built in selection mode and the
     * right title button shows a confirm label.
     */
    private boolean isShowMode;
    /**
     * Set on each row tap and read by the dialog's confirm button, so both hold the attachment
     * tapped last.
     */
    private String selectedUrl = "";
    private String selectedName = "";
    @Override
    public void initView() {
        isShowMode = getIntent().getBooleanExtra("isshow",false);
        if(isShowMode)
            setRightText("确定");
        attachListView = (ListView) findViewById(R.id.listView);
        attachAdapter = new EmailAttachAdapter(FujianListActivity.this,isShowMode);
        attachments = new ArrayList<>();
        attachListView.setAdapter(attachAdapter);
        attachListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Ignores taps while no attachments are loaded. The position maps directly into
                // the list given to the adapter.
                if(attachments!=null && attachments.size() > 0) {
                    selectedUrl = attachments.get(position).getLocal_attachlink();
                    selectedName = attachments.get(position).getAttachname();
                    CommonUtils.log("当前文件下载地址：" + selectedUrl);
                    showViewConfirmDialog();
                }
            }
        });
    }

    private void showViewConfirmDialog() {
        final ConfirmDialog dialog = new ConfirmDialog(FujianListActivity.this);
        dialog.setTitle("是否查看");
        dialog.setMessage(selectedName+"");
        dialog.setNegativeButton("取消", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.setPositiveButton("确认", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                // Downloads from the stored local link, passing an empty string as the third
                // argument.
                FileDownloader downloader = new FileDownloader(FujianListActivity.this,selectedUrl,"");
                downloader.download();
            }
        });
    }

    @Override
    public void initData() {
        // Replaces the empty list made in initView. A missing extra leaves attachments null, which
        // the tap guard handles.
        attachments = (ArrayList<Attach>) getIntent().getSerializableExtra("fujian_list");
        if (attachments != null && attachments.size() > 0) {
            attachAdapter.setAttachments(attachments);
        }
    }

    @Override
    public void leftTitleButtonClick(View v) {
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setPageLayout(R.layout.list_view);
        setTitleText("附件");
        setLeftIcon(R.mipmap.fanhui);
    }

    @Override
    public void rightTitleButtonClick(View v) {
        if (attachAdapter != null) {
            JSONArray selectedNames = attachAdapter.getSelectedNames();
            // The selected names go back under "acctaches", together with "ischoose" set to true,
            // before the screen closes.
            setResult(Activity.RESULT_OK,new Intent().putExtra("acctaches", selectedNames.toString()).putExtra("ischoose",true));
            finish();
        }
    }
}
