/*
 * Shows the purchase-detail list titled "采购明细". initView binds the ListView to an
 * AppPurchaseAdapter and hands it a local one-entry list, and the left title button closes the
 * screen.
 */
package com.solrotec.rzgt.rzgt.app.Activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ListView;

import com.solrotec.rzgt.R;
import com.solrotec.rzgt.rzgt.TitleActivity;
import com.solrotec.rzgt.rzgt.app.adapter.AppPurchaseAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 采购明细
 */
public class PurchaseActivity extends TitleActivity {
    private ListView listView;
    private AppPurchaseAdapter adapter;
    private List<String> items;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setPageLayout(R.layout.activity_purchase);
        setTitleText("采购明细");
        setLeftIcon(R.mipmap.fanhui);
    }

    @Override
    public void initView() {

        listView = (ListView) findViewById(R.id.listView);

        // The adapter gets a list built here with the single item "1"; nothing in this class loads
        // further rows into it.
        items = new ArrayList<>();
        items.add("1");

        adapter = new AppPurchaseAdapter(PurchaseActivity.this);
        listView.setAdapter(adapter);
        adapter.setItemList(items);

    }

    @Override
    public void initData() {

    }

    @Override
    public void leftTitleButtonClick(View v) {
        finish();
    }

    @Override
    public void rightTitleButtonClick(View v) {

    }

}
