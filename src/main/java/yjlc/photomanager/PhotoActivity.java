/*
 * Shows one album's photos in a grid where each tap toggles selection, capped at the "max" extra
 * (default 9). The running count lives in PhotoAlbumActivity.selectedCount, which is shared with
 * the album list and reset when this screen opens. toggle updates the count and the done label
 * together. done collects the selected paths, sets them as the album list's result, then closes
 * both screens.
 */
package yjlc.photomanager;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.TextView;

import com.solrotec.rzgt.R;

import java.util.ArrayList;

import yjlc.utils.CommonUtils;

/**
 * One album's photos in a grid, to select up to "max" of them. "完成" hands the selected paths
 * ("paths") back as the result of the album list that opened this screen, and closes both.
 */
public class PhotoActivity extends Activity {
    private Album album;
    private int maxSelect;
    private PhotoGridAdapter adapter;
    private TextView doneView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.muti_list_photo);
        album = (Album) getIntent().getSerializableExtra("album");
        maxSelect = getIntent().getIntExtra("max", 9);
        // The count starts at zero here, and each accepted tap in toggle adds or subtracts one.
        PhotoAlbumActivity.selectedCount = 0;

        GridView grid = (GridView) findViewById(R.id.photo_gridview);
        adapter = new PhotoGridAdapter(this, album, grid);
        grid.setAdapter(adapter);
        grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                toggle(album.getBitList().get(position));
            }
        });
        doneView = (TextView) findViewById(R.id.photo_done);
        doneView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                done();
            }
        });
        findViewById(R.id.photo_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        showCount();
    }

    private void toggle(Item item) {
        // Only selecting is capped; unselecting is always allowed. With max 9 and 9 chosen,
        // tapping an unselected photo only shows the toast, while tapping a chosen one drops the
        // count to 8.
        if (!item.isSelect() && PhotoAlbumActivity.selectedCount >= maxSelect) {
            CommonUtils.showToast(getString(R.string.photo_max, maxSelect), false);
            return;
        }
        item.setSelect(!item.isSelect());
        PhotoAlbumActivity.selectedCount += item.isSelect() ? 1 : -1;
        adapter.notifyDataSetChanged();
        showCount();
    }

    private void showCount() {
        doneView.setText(getString(R.string.photo_done, PhotoAlbumActivity.selectedCount, maxSelect));
    }

    private void done() {
        ArrayList<String> paths = new ArrayList<String>();
        for (Item item : album.getBitList()) {
            if (item.isSelect()) {
                paths.add(item.getPhotoPath());
            }
        }
        // With nothing selected the tap does nothing, and the screen stays open.
        if (paths.isEmpty()) {
            return;
        }
        Intent data = new Intent();
        data.putStringArrayListExtra("paths", paths);
        // The result is set on the album list activity, not on this one. When no album list is
        // registered, this screen just closes without a result.
        Activity albums = ActivityRegistry.getActivity("PhotoAlbumActivity");
        if (albums != null) {
            albums.setResult(RESULT_OK, data);
            albums.finish();
            ActivityRegistry.removeActivity("PhotoAlbumActivity");
        }
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Shuts down the adapter's executor when the screen is destroyed.
        adapter.shutdownExecutor();
    }
}
