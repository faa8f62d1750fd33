/*
 * Shows a grid of attachments passed in through the starting intent and, when one is tapped, asks
 * whether to view it and then downloads it with FileDownloader. The typeid extra picks the data
 * source: "1" reads FuJianBean items from the "bean" extra, "3" reads Sublist2 items from the
 * "files" extra, and any other value reads FileManageBean items from "fileManageBean". Each source
 * has its own adapter. The tap handler repeats the same typeid test to pick the list and copies
 * the item's name and local URL into fields. The dialog's confirm button then reads those fields.
 */
package com.solrotec.rzgt.rzgt.app.Activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.solrotec.rzgt.R;
import com.solrotec.rzgt.bean.FileManageBean;
import com.solrotec.rzgt.bean.FuJianBean;
import com.solrotec.rzgt.bean.zhaobiao.Sublist2;
import com.solrotec.rzgt.rzgt.TitleActivity;
import com.solrotec.rzgt.rzgt.app.adapter.AttachGridAdapter;
import com.solrotec.rzgt.rzgt.app.adapter.FileGridAdapter;
import com.solrotec.rzgt.rzgt.app.adapter.SubFileGridAdapter;
import com.solrotec.rzgt.rzgt.widget.NoScrollGridView;

import java.util.ArrayList;
import java.util.List;

import yjlc.utils.CommonUtils;
import yjlc.utils.ConfirmDialog;
import yjlc.utils.FileDownloader;

/**
 * 附件预览详情
 */
public class EnclosureActivity extends TitleActivity {

    /**
     * Keys for the unid and typeid intent extras read in initView.
     */
    public static String extraUnid = "unid";
    public static String extraTypeId = "typeid";
    private NoScrollGridView gridView;

    private AttachGridAdapter adapter;
    private String unid;
    private String typeId;
    private FileGridAdapter fileManageAdapter;
    private SubFileGridAdapter sublistAdapter;
    /**
     * One list per typeid branch. Only the list matching typeId is filled, and grid positions
     * index into that list.
     */
    private List<FileManageBean> fileManageBeans = new ArrayList<>();
    private List<FuJianBean> fuJianBeans = new ArrayList<>();
    /**
     * Written by the tap handler and read by showConfirmDialog, so they describe the most recently
     * tapped item.
     */
    private String localUrl = "";
    private String fileName = "";
    private List<Sublist2> sublists = new ArrayList<>();

    @Override
    public void initView() {
        Intent intent = getIntent();
        unid = intent.getStringExtra(extraUnid);
        typeId = intent.getStringExtra(extraTypeId);

        gridView = (NoScrollGridView) findViewById(R.id.noscrollgridview);
        gridView.setFocusable(false);
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // typeId must be non-null, because equals is called on it here and in
                // initBackground. Example: with typeid "3" and two files, tapping position 1 reads
                // sublists.get(1).
                if (typeId.equals("1")){
                    FuJianBean bean = fuJianBeans.get(position);
                    fileName = bean.getName();
                    localUrl = bean.getLocal_url();
                }else if (typeId.equals("3")){
                    Sublist2 bean = sublists.get(position);
                    localUrl = bean.getLocal_file_url();
                    fileName = bean.getFilename();
                }else {
                    FileManageBean bean = fileManageBeans.get(position);
                    localUrl = bean.getLocal_file_url();
                    fileName = bean.getFile_name();
                }

                CommonUtils.log("当前文件下载地址：" + localUrl);
                showConfirmDialog();
            }
        });
        // Runs after the grid is looked up and its listener attached, because initBackground sets
        // the grid's adapter.
        initBackground();

    }

    private void initBackground() {
        if (typeId.equals("1")) {
            try {
                // getParcelableArrayListExtra returns null when the extra is absent. The null and
                // size checks then skip the adapter, leaving the grid empty.
                fuJianBeans = getIntent().getParcelableArrayListExtra("bean");
                if (fuJianBeans != null && fuJianBeans.size() > 0) {
                    adapter = new AttachGridAdapter(EnclosureActivity.this, fuJianBeans, fuJianBeans.size());
                    gridView.setAdapter(adapter);
                    adapter.notifyDataSetChanged();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if (typeId.equals("3")) {
            try {
                sublists = getIntent().getParcelableArrayListExtra("files");
                if (sublists != null && sublists.size() > 0) {
                    // SubFileGridAdapter takes the item count in its constructor and the items
                    // through setItems afterwards. The other two adapters take the list directly.
                    sublistAdapter = new SubFileGridAdapter(EnclosureActivity.this, sublists.size());
                    gridView.setAdapter(sublistAdapter);
                    sublistAdapter.setItems(sublists);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            try {
                fileManageBeans = getIntent().getParcelableArrayListExtra("fileManageBean");
                if (fileManageBeans != null && fileManageBeans.size() > 0) {
                    fileManageAdapter = new FileGridAdapter(EnclosureActivity.this, fileManageBeans, fileManageBeans.size());
                    gridView.setAdapter(fileManageAdapter);
                    fileManageAdapter.notifyDataSetChanged();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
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
        setPageLayout(R.layout.activity_enclosure);
        setTitleRes(R.string.enclosure);
        setLeftIcon(R.mipmap.fanhui);
    }

    private void showConfirmDialog(){
        final ConfirmDialog dialog = new ConfirmDialog(EnclosureActivity.this);
        dialog.setTitle("是否查看");
        // Prefixing with "" turns a null file name into the text "null".
        dialog.setMessage(""+fileName);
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
                // Downloads from the local URL captured at tap time. The third argument is passed
                // as an empty string.
                FileDownloader fileDownloader = new FileDownloader(EnclosureActivity.this,localUrl,"");
                fileDownloader.download();
            }
        });
    }
}
