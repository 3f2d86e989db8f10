/*
 * Lists one day's product sales grouped by specification, each row showing a specification with
 * its quantity and amount. initDate reads the day from the intent, builds the handler and HTTP
 * helper, and fires the first request. Replies reach handlerMessage through the handler, which
 * routes them by msg.what. A 200 reply goes to httpBackInfo, which replaces the list, and a 202
 * reply goes to httpdeldata, which removes the row recorded in clickpos. The search bar and the
 * swipe refresh both call getCashierAccount again, using the current search text as the keyword.
 * onDestroy clears ispay and the pending messages so that replies arriving late are ignored.
 */
package com.pelreren.pelreren.work.xiaoshoujingli;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lidroid.xutils.http.RequestParams;
import com.pelreren.pelreren.BaseActivity;
import com.pelreren.pelreren.R;
import com.pelreren.pelreren.UserData;
import com.pelreren.pelreren.entity.Entity_Work;
import com.pelreren.pelreren.utils.DialogFactory;
import com.pelreren.pelreren.utils.HandlerUtils;
import com.pelreren.pelreren.utils.PullRefreshAndLoadMoreListView;
import com.pelreren.pelreren.utils.Utils;
import com.pelreren.pelreren.utils.XutilsHttpUtil;
import com.pelreren.pelreren.work.chuna.Activity_Cheques_Account_Add;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/*
 * 按规格查看产品销量
 */
public class Activity_XiaoLiang_ProductByGuiGe extends BaseActivity implements View.OnClickListener,
		AdapterView.OnItemClickListener, AdapterView.OnItemLongClickListener, HandlerUtils.OnReceiveMessageListener{

	private ImageView back, imgAdd, imgSearch, editDel;
	private TextView titleName,nodata,search;
	private PullRefreshAndLoadMoreListView listView;
	private LinearLayout addLayout,searchLayout;
	private EditText searchEdit;
	private XutilsHttpUtil xhu = null;
	private RequestParams params;
	private List<Entity_Work.Entity_Product> list = new ArrayList<Entity_Work.Entity_Product>();
	private SwipeRefreshLayout swipeRefreshLayout;
	private Adapter_Cashier_Account adapter;
	private int clickpos;
	/**
	 * enddate is the single day queried, used as both the start and end date of the request.
	 */
	private String enddate="",logisticsid="";
	/**
	 * Passed to XutilsHttpUtil so that HTTP results come back as messages to handlerMessage.
	 */
	private HandlerUtils.HandlerHolder handlerHolder = null;

	/**
	 * Set false in onDestroy; handlerMessage skips every message once it is cleared.
	 */
	private boolean ispay=true;

	@Override
	protected void setConvertView(Bundle savedInstanceState) {
		view=inflater.inflate(R.layout.activity_cashier_account, null);
	}

	@Override
	protected void findViewById() {

		back= (ImageView) findViewById(R.id.img_back);
		listView=(PullRefreshAndLoadMoreListView) findViewById(R.id.listView);
		nodata=(TextView)findViewById(R.id.noData);
		addLayout=(LinearLayout)findViewById(R.id.addLayout);
		titleName=(TextView)findViewById(R.id.titleName);
		imgAdd=(ImageView)findViewById(R.id.img_add);
		imgSearch=(ImageView)findViewById(R.id.imgSearch);
		searchLayout=(LinearLayout)view.findViewById(R.id.searchLayout);
		editDel=(ImageView)view.findViewById(R.id.searchDel);
		searchEdit=(EditText)view.findViewById(R.id.searchEdit);
		search=(TextView)view. findViewById(R.id.search);


		imgAdd.setVisibility(View.VISIBLE);
		imgSearch.setVisibility(View.VISIBLE);
	}

	@Override
	protected void setListener() {
		back.setOnClickListener(this);
		
		listView.setIsCanRefresh(false);
		listView.setOnCanLoadMore(false);
		listView.setOnItemClickListener(this);
		listView.setOnItemLongClickListener(this);
		
		addLayout.setOnClickListener(this);
		editDel.setOnClickListener(this);
		imgAdd.setOnClickListener(this);
		imgSearch.setOnClickListener(this);
		search.setOnClickListener(this);
		
	}

	private void getIntentData(){

		// Hides the add entry that findViewById just made visible.
		addLayout.setVisibility(View.GONE);
		imgAdd.setVisibility(View.GONE);

		// The caller must supply "enddate", because equals is called on it directly. The
		// comparisons are plain string equality, so the date must match the format of
		// Utils.getCurrentTime_YMD.
		enddate = getIntent().getStringExtra("enddate");
		if(enddate.equals(Utils.getCurrentTime_YMD())){
			titleName.setText("今天销量");
		}else if(enddate.equals(Utils.getDateStr(Utils.getCurrentTime_YMD(),1,"-"))){
			titleName.setText("昨天销量");
		}else{
			titleName.setText(enddate+"产品销量");
		}
	}
	
	@Override
	protected void initDate() {
		// The steps run in this order for these reasons. enddate must be set before the request,
		// and xhu needs handlerHolder. The loading dialog and swipeRefreshLayout must both exist
		// before a reply arrives, because handlerMessage dismisses and stops them.
		getIntentData();
		handlerHolder = new HandlerUtils.HandlerHolder(this);
		dialog= DialogFactory.loadDialogTran(this, getString(R.string.isloading));
		xhu=new XutilsHttpUtil(this, handlerHolder);
		swipeRefreshInit();
		getCashierAccount();

	}

	@Override
	public void onClick(View v) {
		if (v == back) {
			finish();
		} else if (v == addLayout) {

			Intent intent = new Intent();
			intent.setClass(this, Activity_Cheques_Account_Add.class);
			intent.putExtra("id", "");
			intent.putExtra("from", "add");
			startActivityForResult(intent, 0);

		} else if (v == imgSearch) {
			// Closing the search bar clears the keyword and reloads the unfiltered list; opening
			// it only shows the bar and focuses the input.
			if (searchLayout.getVisibility() == View.VISIBLE) {
				searchLayout.setVisibility(View.GONE);
				searchEdit.setText("");
				Utils.hideInput(this, v);
				dialog = DialogFactory.loadDialogBlack(this, getString(R.string.isloading));
				getCashierAccount();
			} else {
				Utils.toggleInput(this);
				searchLayout.setVisibility(View.VISIBLE);
				searchEdit.requestFocus();
			}
		} else if (v == editDel) {
			searchEdit.setText("");
		} else if (v == search) {
			// Searches with whatever text is now in the search box.
			dialog = DialogFactory.loadDialogBlack(this, getString(R.string.isloading));
			getCashierAccount();
		}
	}

	private void swipeRefreshInit() {
		swipeRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.swipeLayout);
		swipeRefreshLayout.setColorSchemeResources(R.color.common_blue);
		swipeRefreshLayout.setSize(SwipeRefreshLayout.DEFAULT);
		swipeRefreshLayout.setProgressViewEndTarget(true, 100);
		swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {

			@Override
			public void onRefresh() {
				getCashierAccount();
			}
		});

		listView.setOnScrollListener(new Utils.SwpipeListViewOnScrollListener(swipeRefreshLayout));
	}

	/*
	 * 获取按规格统计的销量列表
	 */
	private void getCashierAccount() {

		params=new RequestParams();
		params.addQueryStringParameter("comid", UserData.CompanyId(Activity_XiaoLiang_ProductByGuiGe.this));
		// The same date is sent for both start and end, so the query covers exactly one day.
		params.addQueryStringParameter("startdate",enddate);
		params.addQueryStringParameter("enddate", enddate);
		// An empty keyword requests every specification.
		params.addQueryStringParameter("kw", searchEdit.getText().toString());

		// Returns at once; the reply is delivered later to handlerMessage.
		xhu.xutilsHttp("account=PINDAN_MOBILE_CLIENT&act=Find_OrderMoneyByGuige&", "http://203.0.113.35:6013/tools/SignAPI.ashx?",params);
	}

	/*
	 * 解析返回数据
	 */
	private void httpBackInfo(String backInfo) {
		try {

			JSONObject json=new JSONObject(backInfo);

			// When state is "false", the server message is shown and the current rows are kept. A
			// missing "state" or "data" key throws JSONException, which is only printed.
			if(json.getString("state").equals("false")){
				DialogFactory.showToast(this, json.getString("msg"));
				return;
			}

			Type listType = new TypeToken<List<Entity_Work.Entity_Product>>(){}.getType();
			// Replaces the list field with a new list. The new adapter holds this same list, which
			// is what lets httpdeldata remove rows from it.
			list = new Gson().fromJson(json.getString("data"), listType);

			adapter=new Adapter_Cashier_Account(this, list);
			listView.setAdapter(adapter);

			if(list.size()>0){
				nodata.setVisibility(View.GONE);
			}else{
				nodata.setVisibility(View.VISIBLE);
			}

		} catch (JSONException e) {
			System.out.println(e.toString());
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// Records the tapped row for later use by httpdeldata, using the same one-past-the-index
		// offset as the long-press handler.
		clickpos=position-1;
	}

	@Override
	public void handlerMessage(Message msg) {

		if(ispay){

			// Every message closes the loading dialog and stops the refresh spinner, whatever its
			// code.
			DialogFactory.dialogDismiss(this, dialog);
			swipeRefreshLayout.setRefreshing(false);

			switch (msg.what) {
				case 200:
					httpBackInfo(msg.obj.toString());
					break;
				case 404:
					// After a network failure, the empty-state text is shown only if no rows were
					// loaded before; rows already shown stay on screen.
					if(list.size()==0){
						nodata.setVisibility(View.VISIBLE);
					}
					DialogFactory.showToast(this, getResources().getString(R.string.internet_less));
					break;

				case 202:// 删除结果
					httpdeldata(msg.obj.toString());
					break;
			}

		}
	}

	/**
	 * Shows the specification in text1, hides text2 and text3, and puts quantity and amount in
	 * text4. For example, countstr "5" and allmoney "120" give "\t数量:5\n\t金额:120元".
	 */
	class Adapter_Cashier_Account extends BaseAdapter{
		
		private Context context;
		private List<Entity_Work.Entity_Product> list=null;
		
		public Adapter_Cashier_Account(Context context,List<Entity_Work.Entity_Product> list){
			this.context=context;
			this.list=list;
		}
		@Override
		public int getCount() {
			return list.size();
		}
		
		@Override
		public Object getItem(int position) {
			return list.get(position);
		}
		
		@Override
		public long getItemId(int position) {
			return position;
		}
		
		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			
			ViewHolder holder=null;
			if(convertView== null){
				convertView= LayoutInflater.from(context).inflate(R.layout.adapter_quehuo_pro_list, null);
				holder=new ViewHolder();
				holder.text1=(TextView)convertView.findViewById(R.id.text1);
				holder.text2=(TextView)convertView.findViewById(R.id.text2);
				holder.text3=(TextView)convertView.findViewById(R.id.text3);
				holder.text4=(TextView)convertView.findViewById(R.id.text4);

				convertView.setTag(holder);
			}else{
				holder=(ViewHolder) convertView.getTag();
			}

			holder.text1.setText("\t"+list.get(position).getGuige());

			holder.text2.setVisibility(View.GONE);
			holder.text3.setVisibility(View.GONE);

			holder.text4.setText("\t数量:"+list.get(position).getCountstr()+"\n\t金额:"+
					list.get(position).getAllmoney()+"元");
			
			return convertView;
		}
		
		 class ViewHolder{
			TextView text1,text2,text3,text4;
		}
	}

	@Override
	public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
		clickpos=position-1;
		// Returning true consumes the long press, so a normal click is not also delivered.
		return true;
	}
	
	@Override
	public void onDestroy() {
		super.onDestroy();

		// Drops queued reply messages so none is handled after this activity is destroyed.
		if (handlerHolder != null)
			handlerHolder.removeCallbacksAndMessages(null);

		ispay=false;
		
		if(xhu!=null){
			xhu.httpFinish();
		}
	}
	
	/*
	 * 解析返回数据
	 */
	private void httpdeldata(String backInfo) {
		try {

			JSONObject json=new JSONObject(backInfo);

			if(json.getString("state").equals("false")){
				DialogFactory.showToast(this, json.getString("msg"));
				return;
			}

			// clickpos must be a valid index into the list that the adapter shows, so a row must
			// have been clicked or long-pressed first.
			list.remove(clickpos);
			adapter.notifyDataSetChanged();
			
		} catch (JSONException e) {
			System.out.println(e.toString());
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Results that come back without data are ignored.
		if (data == null)
			return;

		switch (requestCode) {
			// Request 0 comes from the add screen and reloads the list; request 1 only redraws the
			// rows that are already loaded.
			case 0:
				getCashierAccount();
				break;
			case 1:
				adapter.notifyDataSetChanged();
				break;

		}
	}
}
