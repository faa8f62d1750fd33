/*
 * Shows the purchase items of one tender notice, chosen by the "unid" and "type" extras. Type "3"
 * shows the dingbiao layout and loads through BidDingbiaoDetailRequest into a SupplierListAdapter.
 * Any other type shows the zhaobiao layout and loads through BidDetailRequest into a ZtbAdapter.
 * Both paths fill the same ListView from the TenderDetail item list when it arrives.
 */
package com.solrotec.rzgt.rzgt.app.Activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.solrotec.rzgt.R;
import com.solrotec.rzgt.bean.zhaobiao.TenderDetail;
import com.solrotec.rzgt.bean.zhaobiao.TenderItem;
import com.solrotec.rzgt.request.BidDetailRequest;
import com.solrotec.rzgt.request.BidDingbiaoDetailRequest;
import com.solrotec.rzgt.rzgt.TitleActivity;
import com.solrotec.rzgt.rzgt.app.adapter.SupplierListAdapter;
import com.solrotec.rzgt.rzgt.app.adapter.ZtbAdapter;

import java.util.ArrayList;
import java.util.List;

import yjlc.callback.ResultListener;

public class ZTBPurchaseActivity extends TitleActivity {
	private ListView listView;
	private ZtbAdapter adapter;
	private SupplierListAdapter adapter2;
	private String unid, type;
	private LinearLayout dingbiaoLayout, zhaobiaoLayout;
	/**
	 * These start non-null, so the fields hold empty values until a response replaces them.
	 */
	private TenderDetail detail = new TenderDetail();
	private List<TenderItem> items = new ArrayList<>();

	/**
	 * Intent keys for the notice id and for the type that selects both the layout and the request.
	 */
	public static String EXTRA_UNID = "unid";
	public static String EXTRA_TYPE = "type";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setPageLayout(R.layout.activity_purchase_ztb);
		setTitleText("采购明细");
		setLeftIcon(R.mipmap.fanhui);
	}

	@Override
	public void initView() {

		Intent intent = getIntent();
		unid = intent.getStringExtra(EXTRA_UNID);
		type = intent.getStringExtra(EXTRA_TYPE);

		listView = (ListView) findViewById(R.id.listView);
		dingbiaoLayout = (LinearLayout) findViewById(R.id.dingbiao);
		zhaobiaoLayout = (LinearLayout) findViewById(R.id.zhaobiao);
		// type must be present, because a missing extra makes this call throw; "3" selects the
		// dingbiao layout.
		if (type.equals("3")) {
			dingbiaoLayout.setVisibility(View.VISIBLE);
			zhaobiaoLayout.setVisibility(View.GONE);
		} else {
			dingbiaoLayout.setVisibility(View.GONE);
			zhaobiaoLayout.setVisibility(View.VISIBLE);
		}

	}

	@Override
	public void initData() {
		// Relies on the type set in initView. The same "3" test picks the request, so the data
		// matches the layout shown.
		if (type.equals("3")) {
			ResultListener resultListener = new ResultListener() {

				@Override
				public void onSuccess(Object result) {

				}

				@Override
				public void onLoaded(Object result) {
					detail = (TenderDetail) result;

					// The adapter is created only when the detail and its item list are present,
					// so an empty response leaves the list with no adapter.
					if (detail != null && (detail.getItemList() != null && !detail.getItemList().equals(""))) {
						items = detail.getItemList().getItems();
						adapter2 = new SupplierListAdapter(ZTBPurchaseActivity.this);
						listView.setAdapter(adapter2);

						adapter2.setItems(items);
					}
				}
			};
			BidDingbiaoDetailRequest request = new BidDingbiaoDetailRequest(this, resultListener);
			// unid + "" sends "null" as the notice id when the extra was missing.
			request.setNoticeId(unid + "");
			request.runRequest();
		} else {
			try {
				ResultListener resultListener = new ResultListener() {

					@Override
					public void onSuccess(Object result) {

					}

					@Override
					public void onLoaded(Object result) {
						detail = (TenderDetail) result;

						if (detail != null && (detail.getItemList() != null && !detail.getItemList().equals(""))) {
							items = detail.getItemList().getItems();
							adapter = new ZtbAdapter(ZTBPurchaseActivity.this);
							listView.setAdapter(adapter);

							adapter.setItems(items);
						}
					}
				};
				BidDetailRequest request = new BidDetailRequest(this, resultListener);
				request.setNoticeId(unid + "");
				request.runRequest();
			} catch (Exception e) {
				// Failures building or sending the bid request are only printed; the dingbiao
				// branch has no such catch.
				e.printStackTrace();
			}
		}
	}

	@Override
	public void leftTitleButtonClick(View v) {
		finish();
	}

	@Override
	public void rightTitleButtonClick(View v) {

	}

}
