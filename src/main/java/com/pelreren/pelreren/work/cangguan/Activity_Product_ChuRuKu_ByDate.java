/*
 * Lists the stock in/out records of one product for one production date and one storage location,
 * and opens a detail screen for a tapped record. initDate reads the product id, date and location
 * id from the extras and requests the records over HTTP. XutilsHttpUtil reports back through the
 * HandlerHolder, and handlerMessage hands a 200 reply to httpBackInfo, which parses the JSON into
 * list and rebuilds the adapter. Pull-to-refresh repeats the request. onDestroy clears pending
 * messages and sets ispay to false, so replies that arrive afterwards are ignored.
 */
package com.pelreren.pelreren.work.cangguan;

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
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lidroid.xutils.http.RequestParams;
import com.pelreren.pelreren.BaseActivity;
import com.pelreren.pelreren.R;
import com.pelreren.pelreren.UserData;
import com.pelreren.pelreren.entity.Entity_WareHouse;
import com.pelreren.pelreren.utils.DialogFactory;
import com.pelreren.pelreren.utils.HandlerUtils;
import com.pelreren.pelreren.utils.PullRefreshAndLoadMoreListView;
import com.pelreren.pelreren.utils.Utils;
import com.pelreren.pelreren.utils.XutilsHttpUtil;
import com.pelreren.pelreren.work.kucunpandian.Activity_Store_Product_PKJL_Info;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

//仓库出入明细--日期明细
public class Activity_Product_ChuRuKu_ByDate extends BaseActivity implements View.OnClickListener,AdapterView.OnItemClickListener, HandlerUtils.OnReceiveMessageListener {
	private ImageView back;
	private String proid,startdate,libraryid;
	/**
	 * Replaced on each successful reply; onItemClick reads the same list the adapter shows.
	 */
	private List<Entity_WareHouse> list = new ArrayList<Entity_WareHouse>();
	private Adapter_WareHouse_Inout adapter;
	private TextView titleName,nodata,text1,text2;
	private PullRefreshAndLoadMoreListView listView;
	private RequestParams params;
	private XutilsHttpUtil xhu = null;
	private HandlerUtils.HandlerHolder handlerHolder = null;
	private SwipeRefreshLayout swipeRefreshLayout;
	/**
	 * Stays true while the screen is alive; handlerMessage acts on replies only while it is true.
	 */
	private boolean ispay = true;
	@Override
	protected void setConvertView(Bundle savedInstanceState) {
		view=inflater.inflate(R.layout.activity_pro_churuku_bydate, null);
	}

	@Override
	protected void findViewById() {
		back = (ImageView) findViewById(R.id.img_back);
		titleName=(TextView)findViewById(R.id.titleName);
		nodata=(TextView)findViewById(R.id.noData);
		listView=(PullRefreshAndLoadMoreListView)findViewById(R.id.listView);
		text1=(TextView)findViewById(R.id.text1);
		text2=(TextView)findViewById(R.id.text2);
	}

	@Override
	protected void setListener() {
		back.setOnClickListener(this);
		// The list's own refresh and load-more are turned off. Refreshing goes through the
		// SwipeRefreshLayout instead, and there is no paging.
		listView.setOnCanLoadMore(false);
		listView.setIsCanRefresh(false);
		listView.setOnItemClickListener(this);
		swipeRefreshInit();
	}

	private void swipeRefreshInit() {
		swipeRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.swipeLayout);
		swipeRefreshLayout.setColorSchemeResources(R.color.common_blue);
		swipeRefreshLayout.setSize(SwipeRefreshLayout.DEFAULT);
		swipeRefreshLayout.setProgressViewEndTarget(true, 100);
		// Posted so the spinner is switched on once the layout is attached, which shows progress
		// for the first request started in initDate.
		swipeRefreshLayout.post(new Runnable(){
			@Override
			public void run() {
				swipeRefreshLayout.setRefreshing(true);
			}});
		swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
			@Override
			public void onRefresh() {
				// Each pull repeats the whole request; handlerMessage stops the spinner when a
				// reply arrives.
				getWareHouse_InOut();
			}});
		listView.setOnScrollListener(new Utils.SwpipeListViewOnScrollListener(swipeRefreshLayout));
	}

	@Override
	protected void initDate() {
		// Created before the first request, because XutilsHttpUtil delivers its result through
		// this holder.
		handlerHolder = new HandlerUtils.HandlerHolder(this);
		Bundle bundle= getIntent().getExtras();
		// Without extras, no request is made and the list stays empty.
		if (bundle!=null){
			proid=bundle.getString("id");
			startdate=bundle.getString("date");
			libraryid=bundle.getString("kuweiid");
			text1.setText("生产日期: "+startdate);
			text2.setText("库位: "+bundle.getString("kuwei"));
			titleName.setText(bundle.getString("productname")+" "+startdate);
			getWareHouse_InOut();
		}
	}

	private void getWareHouse_InOut() {
		// A new helper and a new parameter set are built for each request; onDestroy finishes the
		// last one.
		xhu = new XutilsHttpUtil(this, handlerHolder);
		params = new RequestParams();
		// The query names the company, product, production date and storage location; the act
		// value picks the server operation.
		params.addQueryStringParameter("comid", UserData.CompanyId(this));
		params.addQueryStringParameter("productid", proid);
		params.addQueryStringParameter("startdate", startdate);
		params.addQueryStringParameter("libraryid", libraryid);
		xhu.xutilsHttp("account=YOUR_ACCOUNT_ID&act=Find_churukudetailByStartdate&","http://203.0.113.10:6013/tools/SignAPI.ashx?", params);
	}
    private void httpBackInfo(String result){
		try {
			JSONObject jsonObj = new JSONObject(result);
			// A "false" state shows the server's msg and leaves the current list and adapter
			// unchanged.
			if (jsonObj.getString("state").equals("false")) {
				DialogFactory.showToast(Activity_Product_ChuRuKu_ByDate.this, jsonObj.getString("msg"));
			} else {
				Type type = new TypeToken<List<Entity_WareHouse>>() {}.getType();
				// list is reassigned rather than filled, so the adapter built next and onItemClick
				// share the new records.
				list = new Gson().fromJson(jsonObj.getString("data"), type);
				if(list.size()>0){
					nodata.setVisibility(View.GONE);
				} else{
					nodata.setVisibility(View.VISIBLE);
				}
				adapter = new Adapter_WareHouse_Inout(Activity_Product_ChuRuKu_ByDate.this, list);
				listView.setAdapter(adapter);
			}
		} catch (JSONException e) {
			// Malformed JSON or a missing key is logged and reported to the user as a load
			// failure.
			System.out.println(e.toString());
			DialogFactory.showToast(Activity_Product_ChuRuKu_ByDate.this, "数据加载失败");
		}
	}

	@Override
	public void handlerMessage(Message msg) {
		if (ispay) {
			// The spinner is stopped for every reply code, including errors and the ignored 300.
			swipeRefreshLayout.setRefreshing(false);
			switch (msg.what) {
				case 200:
					httpBackInfo(msg.obj.toString());
					break;
				case 300:
					break;
				case 404:
					DialogFactory.showToast(Activity_Product_ChuRuKu_ByDate.this, getResources().getString(R.string.internet_less));
					break;
				default:
					break;
			}
		}
	}

	@Override
	public void onClick(View v) {
		if (v==back){
			finish();
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		if (handlerHolder != null) {
			handlerHolder.removeCallbacksAndMessages(null);
		}
		// Any later reply that still reaches handlerMessage is dropped because of this flag.
		ispay = false;
		if (xhu != null) {
			xhu.httpFinish();
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// position is one more than the record index, so position-1 is used throughout. Flags 3
		// and 4 open Activity_Store_Product_PKJL_Info with the record passed as both dataItem and
		// dataPro. Flags 1 and 2 open Activity_Product_ChuRuKu_ByNum. Any other flag does nothing.
		if(list.get(position-1).getFlag().equals("3")|| list.get(position-1).getFlag().equals("4")){
			Intent intent=new Intent();
			intent.setClass(Activity_Product_ChuRuKu_ByDate.this, Activity_Store_Product_PKJL_Info.class);
			intent.putExtra("src","Fragment_Product_ChuRuKu");
			intent.putExtra("dataItem",list.get(position-1));
			intent.putExtra("dataPro",list.get(position-1));
			intent.putExtra("proid",proid);
			intent.putExtra("unit",list.get(position-1).getUnit1());
			startActivity(intent);
		}else if(list.get(position-1).getFlag().equals("1")||list.get(position-1).getFlag().equals("2")){
			// Passes the record's document number, name, ftype, flag and flag2 content.
			Intent intent = new Intent(this, Activity_Product_ChuRuKu_ByNum.class);
			intent.putExtra("proid", proid);
			intent.putExtra("proname", list.get(position-1).getName());
			intent.putExtra("ftype", list.get(position-1).getFtype());
			intent.putExtra("flag", list.get(position -1).getFlag());
			intent.putExtra("num",list.get(position-1).getNum());
			intent.putExtra("content",list.get(position-1).getFlag2());
			startActivity(intent);
		}
	}


	/**
	 * Renders each record's time, a second line that depends on the flag, the in/out quantity and
	 * the stock balance.
	 */
	class Adapter_WareHouse_Inout extends BaseAdapter {
		private Context context;
		private List<Entity_WareHouse> list;
		public Adapter_WareHouse_Inout(Context context, List<Entity_WareHouse> list) {
			this.context = context;
			this.list = list;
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
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder=null;
			if (convertView==null) {
				convertView= LayoutInflater.from(context).inflate(R.layout.adapter_warehouse_inout, null);
				holder=new ViewHolder();
				holder.text1=(TextView)convertView.findViewById(R.id.text1);
				holder.text2=(TextView)convertView.findViewById(R.id.text2);
				holder.text3=(TextView)convertView.findViewById(R.id.text3);
				holder.text4=(TextView)convertView.findViewById(R.id.text4);
				holder.img=(ImageView)convertView.findViewById(R.id.img);
				convertView.setTag(holder);
			}else{
				holder=(ViewHolder)convertView.getTag();
			}
			holder.text1.setText("时间:"+list.get(position).getCreatedate());
			// Flags 1 and 2 show the inbound or outbound document number in grey. Flags 3 and 4
			// leave the second line blank in blue. Flags 5 and 6 show libraryname2 in red. The
			// colour applies to text3, the in/out quantity.
			if (list.get(position).getFlag().equals("1")){
				holder.text2.setText("入库单号:"+list.get(position).getNum());
				holder.text3.setTextColor(context.getResources().getColor(R.color.grey_text));
			}else if (list.get(position).getFlag().equals("2")){
				holder.text2.setText("出库单号:"+list.get(position).getNum());
				holder.text3.setTextColor(context.getResources().getColor(R.color.grey_text));
			}else if (list.get(position).getFlag().equals("3")){
				holder.text2.setText("");
				holder.text3.setTextColor(context.getResources().getColor(R.color.text_blue));
			}else if (list.get(position).getFlag().equals("4")){
				holder.text2.setText("");
				holder.text3.setTextColor(context.getResources().getColor(R.color.text_blue));
			}else if (list.get(position).getFlag().equals("5")){
				holder.text2.setText(list.get(position).getLibraryname2());
				holder.text3.setTextColor(context.getResources().getColor(R.color.red));
			}else if (list.get(position).getFlag().equals("6")){
				holder.text2.setText(list.get(position).getLibraryname2());
				holder.text3.setTextColor(context.getResources().getColor(R.color.red));
			}
			holder.text3.setText(list.get(position).getChuruku());
			holder.text4.setText(list.get(position).getKucun());
			// The row layout's image view is hidden on every row.
			holder.img.setVisibility(View.GONE);
			return convertView;
		}

		class ViewHolder {
			TextView text1,text2,text3,text4;
			ImageView img;
		}
	}

}
