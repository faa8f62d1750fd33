/*
 * Lists one directory at a time as plain text rows backed by two parallel lists: displayNames
 * holds the row text, and filePaths holds the path each row opens. onCreate binds the path label
 * before loadRoot opens the directory named in the intent. Each tap then either reloads the
 * listing for a folder or hands a file to the system viewer.
 */
package com.solrotec.rzgt.rzgt.app.Activity;

import android.app.ListActivity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.solrotec.rzgt.R;
import com.solrotec.rzgt.bean.FuJianBean;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import yjlc.utils.CacheConfig;
import yjlc.utils.CommonUtils;
import yjlc.utils.FileDownloader;

/**
 * Browses the local folder named by the "path" extra (an extracted archive). Folders open in
 * place, and files open through ACTION_VIEW.
 */
public class FliesListActivity extends ListActivity {

    /**
     * A directory whose path string equals this one gets no back row. The comparison is exact
     * string equality, so "/a/b/" and "/a/b" count as different.
     */
    private String rootPath = CacheConfig.rootPath;//当前的根目录
    private String currentPath;
    private List<String> displayNames = null;
    private List<String> filePaths = null;
    private TextView pathText;
    private List<FuJianBean> fuJianBeans = new ArrayList<>();

    public void loadRoot() {
        CommonUtils.log("此地址取文件："+currentPath);
        this.loadDirectory(getIntent().getStringExtra("path"));
    }

    /**
     * Rebuilds both lists from scratch on each call. Example: root "/r", path "/r/x" holding
     * "a.pdf" and "b.zip" gives rows for the back entry and "a.pdf", with paths "/r" and
     * "/r/x/a.pdf".
     */
    public void loadDirectory(String fileAbsolutePath) {//加载当前目录,文件绝对路径
//读出当前文件夹下面的所有文件

        try {
            currentPath = fileAbsolutePath;
            // pathText must already be bound, which onCreate does before it calls loadRoot.
            pathText.setText("当前路径" + currentPath);
            displayNames = new ArrayList<String>();
            filePaths = new ArrayList<String>();

            File f = new File(fileAbsolutePath);
            // listFiles returns null when the path is not a readable directory. In that case the
            // back row is still added and the loop is skipped.
            File[] files = f.listFiles();//一个目录下面的文件
            if (!fileAbsolutePath.equals(rootPath)) {
                displayNames.add("返回上一层目录");
                filePaths.add(f.getParent());
            }
            if (files != null) {
                for (File file : files) {
                    // Entries whose names end in "zip" are left out of both lists, keeping the two
                    // lists the same length.
                    if (file.getName().endsWith("zip")){

                    }else {
                        displayNames.add(file.getName());
                        filePaths.add(file.getPath());
                    }
                }
            }
            if (fuJianBeans != null){
                ArrayAdapter<String> adapter = new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, displayNames);
                this.setListAdapter(adapter);
            }
        }catch (Exception e){
            e.printStackTrace();
        }

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_flies_list_loctal);
        pathText = (TextView)findViewById(R.id.textView);
        findViewById(R.id.back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        loadRoot();
    }
    @Override
    protected void onListItemClick(ListView l, View v, int position, long id) {
        super.onListItemClick(l, v, position, id);
        // The position indexes filePaths directly, which works because filePaths is built in step
        // with the displayed names.
        String path = filePaths.get(position);
        File file = new File(path);//当前文件
        if (file.isDirectory()) {//是文件夹，加载当前的目录。
            this.loadDirectory(path);
        } else {//打开这个文件
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.addCategory(Intent.CATEGORY_DEFAULT);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.setDataAndType(Uri.fromFile(new File(path)), FileDownloader.getMimeType(path));
            startActivity(intent);
        }
    }
}
