/*
 * Shows the logistics-company rows passed in by the caller and, after the user confirms a dialog
 * on a tapped row, opens Activity_Cashier_PLSK for that company. The "list" and "money" intent
 * extras fill the list and the amount. Tapping a row stores its index, and the dialog's ok
 * callback reads that index to pick the company name. When the opened screen returns data under
 * request code 2, its "list" extra is passed back to this screen's caller with result code 1, and
 * this screen closes.
 */
package com.pelreren.pelreren.work.chuna;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import com.pelreren.pelreren.BaseActivity;
import com.pelreren.pelreren.R;
import com.pelreren.pelreren.adapter.Adapter_Cashier_YingShou_WuLiu;
import com.pelreren.pelreren.entity.Entity_Cashier;
import com.pelreren.pelreren.utils.Dialog_Center;
import com.pelreren.pelreren.utils.PullRefreshAndLoadMoreListView;
import com.pelreren.pelreren.utils.Utils;

import java.util.ArrayList;
import java.util.List;

/**
 * 流水录入>物流公司  当前物流绑定的银行卡与添加流水银行卡不一致，是否继续操作
 */
public class Activity_Cashier_Logistics_OtherFlow extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener {
	private PullRefreshAndLoadMoreListView listView;
	private TextView titleName, nodata;
	private ImageView back;
	/**
	 * Replaced in getIntentData by the list from the intent, so this starting empty list is only a
	 * placeholder.
	 */
	private List<Entity_Cashier> list = new ArrayList<Entity_Cashier>();
	private Adapter_Cashier_YingShou_WuLiu adapter;
	/**
	 * Amount from the "money" extra, passed on unchanged to Activity_Cashier_PLSK.
	 */
	private String money;
	/**
	 * Row index saved in onItemClick and read later in the dialog's ok callback.
	 */
	private int currentpos;
	private SwipeRefreshLayout swipeRefreshLayout;
	@Override
	protected void setConvertView(Bundle savedInstanceState) {
		view = inflater.inflate(R.layout.activity_cashier_summary, null);
	}
	@Override
	protected void findViewById() {
		back = (ImageView) findViewById(R.id.img_back);
		nodata = (TextView) findViewById(R.id.noData);
		titleName = (TextView) findViewById(R.id.titleName);
		listView = (PullRefreshAndLoadMoreListView) findViewById(R.id.listView);
		
		titleName.setText("物流公司");
	}
	@Override
	protected void setListener() {
		back.setOnClickListener(this);
		// Pull-to-refresh and load-more are both off because every row arrives in the intent and
		// nothing is fetched.
		listView.setIsCanRefresh(false);
		listView.setOnItemClickListener(this);
		listView.setOnCanLoadMore(false);
	}
	@Override
	protected void initDate() {
		swipeRefreshInit();
		getIntentData();
		money=getIntent().getStringExtra("money");
	}
	private void getIntentData(){
		list =(List<Entity_Cashier>) getIntent().getSerializableExtra("list");
		// The no-data label depends only on the size of the list from the intent.
		if(list.size()==0){
			nodata.setVisibility(View.VISIBLE);
		}else{
			nodata.setVisibility(View.GONE);
		}
		adapter=new Adapter_Cashier_YingShou_WuLiu(this,list);
		listView.setAdapter(adapter);
	}
	private void swipeRefreshInit() {
		swipeRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.swipeLayout);
		swipeRefreshLayout.setColorSchemeResources(R.color.common_blue);
		swipeRefreshLayout.setSize(SwipeRefreshLayout.DEFAULT);
		swipeRefreshLayout.setProgressViewEndTarget(true, 100);
		swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
			@Override
			public void onRefresh() {
				// No reload happens here: the swipe only stops its own spinner, because the data
				// comes from the intent.
				swipeRefreshLayout.setRefreshing(false);
			}
		});
		listView.setOnScrollListener(new Utils.SwpipeListViewOnScrollListener(swipeRefreshLayout));
	}
	@Override
	public void onClick(View view) {
		if(view==back){
			this.finish();
		}
	}
	@Override
	public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
		// The tapped position minus one is used as the index into list.
		currentpos=position-1;
		Dialog_Center dialog=new Dialog_Center(this, "当前物流绑定的银行卡与添加流水银行卡不一致，是否继续操作？");
		dialog.dialog();
		dialog.setOnAlertListener(new Dialog_Center.AlertListener() {
			@Override
			public void ok() {
				Intent intent = new Intent();
				intent.setClass(Activity_Cashier_Logistics_OtherFlow.this, Activity_Cashier_PLSK.class);
				intent.putExtra("src", "Activity_Cashier_BankFlow_Add");
				intent.putExtra("money", money);
				intent.putExtra("logistics", list.get(currentpos).getLogisticsname());
				// Request code 2 is matched in onActivityResult.
				startActivityForResult(intent, 2);
			}

			@Override
			public void cancel() {

			}
		});
	}
	@Override
	protected void onActivityResult(int requestCode, int resultCode,
			Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A cancelled or empty return leaves this screen open.
		if (data == null) {
			return;
		}
		if (requestCode == 2) {
			Intent intent = new Intent();
			intent.putExtra("list", data.getSerializableExtra("list"));
			// Result code 1 with the returned "list" lets this screen's caller receive the data.
			setResult(1, intent);
			finish();
		}

	}
}
