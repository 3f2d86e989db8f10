/*
 * Shows the company's hidden expense types and lets the user unhide them one at a time. initDate
 * builds the handler holder and requests the list with ishide=1. Responses reach handlerMessage,
 * which sends message 200 to httpBackInfo and 202 to hidebackData. A long press records currentPos
 * and opens a one-entry Dialog_List; choosing that entry calls hideList with ishide=0 for the row
 * at currentPos. Each unhidden entry moves from list to listshow, which goes back to the caller as
 * the "data" extra with result code 2 when the screen closes.
 */
package com.pelreren.pelreren.work.feiyongguanli;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lidroid.xutils.http.RequestParams;
import com.pelreren.pelreren.BaseActivity;
import com.pelreren.pelreren.R;
import com.pelreren.pelreren.UserData;
import com.pelreren.pelreren.entity.Entity_Sign;
import com.pelreren.pelreren.entity.Entity_Work;
import com.pelreren.pelreren.utils.DialogFactory;
import com.pelreren.pelreren.utils.Dialog_List;
import com.pelreren.pelreren.utils.HandlerUtils;
import com.pelreren.pelreren.utils.Utils;
import com.pelreren.pelreren.utils.XutilsHttpUtil;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class Activity_KeMu_Hide extends BaseActivity implements View.OnClickListener,
		AdapterView.OnItemClickListener,AdapterView.OnItemLongClickListener,HandlerUtils.OnReceiveMessageListener
		{

	private ImageView back,imgSearch;
	private TextView save,nodata;
	private TextView titleName;
	private ListView listView;
	private SwipeRefreshLayout swipeRefreshLayout;
	/**
	 * Holds the same ArrayList object as list, so a removal from list shows after
	 * notifyDataSetChanged. httpBackInfo replaces both together to keep them paired.
	 */
	private Adapter_paymoney adapter;
	private ArrayList<Entity_Work> list=new ArrayList<Entity_Work>();
	/**
	 * Entries unhidden during this visit, collected for the caller; a refresh replaces list but
	 * leaves this untouched.
	 */
	private ArrayList<Entity_Work> listshow=new ArrayList<Entity_Work>();
	private RequestParams params;
	private XutilsHttpUtil xhu=null;
	private String src,parentid,type;
	private String typename;
	private LinearLayout addLayout;
	private TextView addText;
	private Dialog_List dialog_list;
	/**
	 * Position of the last long-pressed row. It is read when the dialog choice is made and again
	 * when the unhide response arrives, so it must still name the same row at both times.
	 */
	private int currentPos;
	/**
	 * Labels for the long-press menu. The dialog listener matches the chosen name against
	 * moreArray[0], so changing this text changes which choice triggers the unhide.
	 */
	private String[] moreArray = {"显示科目"};
	private ArrayList<Entity_Sign> listselect = new ArrayList<Entity_Sign>();
	private Entity_Sign entity_sign;
	/** handler  */
	private HandlerUtils.HandlerHolder handlerHolder = null;
	/**
	 * Cleared in onDestroy so handler messages that arrive after the screen is gone are ignored.
	 */
	private boolean ispay=true;

	protected void setConvertView(Bundle savedInstanceState) {
		view = inflater.inflate(R.layout.activity_warehouse_manager, null);
	}

	protected void findViewById() {
		back  = (ImageView) findViewById(R.id.img_back);
		imgSearch  = (ImageView) findViewById(R.id.imgSearch);
		listView  = (ListView) findViewById(R.id.listView);
		nodata=(TextView) findViewById(R.id.noData);
		save=(TextView) findViewById(R.id.save);
		titleName=(TextView) findViewById(R.id.titleName);
		addLayout=(LinearLayout) findViewById(R.id.bottomLayout);
		addText=(TextView) findViewById(R.id.add_new_type);
		titleName.setText("隐藏科目");
		imgSearch.setVisibility(View.GONE);
		save.setVisibility(View.GONE);
	}
	
	protected void setListener() {
		back.setOnClickListener(this);
		save.setOnClickListener(this);
		listView.setOnItemClickListener(this);
		listView.setOnItemLongClickListener(this);
		swipeRefreshInit();
		dialog_list = new Dialog_List(this);
		dialog_list.setDialogSortListListener(new Dialog_List.DialogSortListListener() {
			@Override
			public void itemClick(String id, String name) {
				if(name.equals(moreArray[0])){
					// Uses the id of the row at currentPos, set by onItemLongClick before the
					// dialog opened.
					hideList(list.get(currentPos).getId());
				}
			}
		});
	}


	/**
	 * 取消隐藏科目（ishide=0）
	 */
	private void hideList(String typeid){
		// A new XutilsHttpUtil is made per request and xhu keeps only the latest, which is the one
		// onDestroy finishes.
		xhu=new XutilsHttpUtil(this, handlerHolder);
		params = new RequestParams();
		params.addQueryStringParameter("comid", UserData.CompanyId(this));
		params.addQueryStringParameter("typeid", typeid);
		// "0" clears the hide flag, the opposite of the "1" used when fetching this list.
		params.addQueryStringParameter("ishide", "0");
		xhu.xutilsHttp_2("account=CLIENT_ACCOUNT_PLACEHOLDER&act=Hide_Expensetype&",
				"http://203.0.113.10:6013/tools/SignAPI.ashx?",  params);
	}

	private void hidebackData(String result){
		try {
			JSONObject json=new JSONObject(result);
			if(json.getString("state").equals("false")){
				DialogFactory.showToast(this, json.getString("msg"));
				return;
			}
			// Copy the entry before removing it, because removal shifts later rows. Example: with
			// 5 rows and currentPos 2, after the remove index 2 holds what was index 3.
			listshow.add(list.get(currentPos));
			list.remove(currentPos);
			adapter.notifyDataSetChanged();
		} catch (JSONException e) {
			System.out.println(e.toString());
		}
	}
	
	/**swipe下拉刷新控件初始化*/
	private void swipeRefreshInit() {
		swipeRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.swipeLayout);
		swipeRefreshLayout.setColorSchemeResources(R.color.common_blue);
		swipeRefreshLayout.setSize(SwipeRefreshLayout.DEFAULT);
		swipeRefreshLayout.setProgressViewEndTarget(true, 100);
		// Posted so the spinner starts after the layout is attached; it stays on until the first
		// handler message.
		swipeRefreshLayout.post(new Runnable() {
			@Override
			public void run() {
				swipeRefreshLayout.setRefreshing(true);
			}
		});
		swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {

			@Override
			public void onRefresh() {
				getSortListHttp();
			}
		});
		listView .setOnScrollListener(new Utils.SwpipeListViewOnScrollListener(swipeRefreshLayout));
	}

	@Override
	protected void initDate() {
		// Must be created before getSortListHttp, since each XutilsHttpUtil is given this holder
		// to post results to.
		handlerHolder = new HandlerUtils.HandlerHolder(this);
		receiveValue();
		getSortListHttp();
	}

	/** 接收传递值 */
	private void receiveValue() {
		Intent intent=getIntent();
		Bundle bundle=intent.getExtras();
	}

	/** 获取隐藏科目列表Http */
	private void getSortListHttp(){
		xhu=new XutilsHttpUtil(this, handlerHolder);
		params = new RequestParams();
		params.addQueryStringParameter("comid", UserData.CompanyId(this));
		params.addQueryStringParameter("ishide", "1");
		xhu.xutilsHttp("account=CLIENT_ACCOUNT_PLACEHOLDER&act=Get_Expensetype&",
				"http://203.0.113.10:6013/tools/SignAPI.ashx?",  params);
	}

	/** 获取页面展示数据 */
	private void httpBackInfo(String result) {
		try {
			JSONObject json = new JSONObject(result);
			if (json.getString("state").equals("false")) {
				DialogFactory.showToast(Activity_KeMu_Hide.this, json.getString("msg"));
				return;
			}
			Type type = new TypeToken<List<Entity_Work>>() {
			}.getType();
			// The whole list is replaced on every refresh, and a new adapter is built on it below.
			list = new Gson().fromJson(json.getString("data"), type);
			adapter= new Adapter_paymoney(this,list);
			listView.setAdapter(adapter);
			// An empty array from the server shows the no-data text instead of an empty list.
			if(list.size()>0){
				nodata.setVisibility(View.GONE);
			}else{
				nodata.setVisibility(View.VISIBLE);
			}

		} catch (JSONException e) {
			System.out.println(e.toString());
		}
	}

	public void onClick(View v) {
		if (v == back) {
			// A result is set only when something was unhidden; otherwise the screen closes
			// without calling setResult.
			if(!listshow.isEmpty()){
				Intent intent=new Intent();
				intent.putExtra("data", listshow);
				this.setResult(2, intent);
			}
			finish();
		} else if (v == save) {

		}
	}
	
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		//按下的如果是BACK，同时没有重复
		if (keyCode == KeyEvent.KEYCODE_BACK  && event.getAction() == KeyEvent.ACTION_DOWN) {
				Intent intent=new Intent();
				intent.putExtra("data", listshow);
				this.setResult(2, intent);
				finish();
				return true;
		}else{
			return super.onKeyDown(keyCode, event);
		}

	}

	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
	}

	public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
		// Saved before the dialog opens so the later dialog choice and the unhide response know
		// which row to act on.
		currentPos = position;
		listselect.clear();
		for(int i=0;i<moreArray.length;i++){
			entity_sign=new Entity_Sign();
			entity_sign.setName(moreArray[i]);
			listselect.add(entity_sign);
		}
		dialog_list.dialogInit(listselect);
		return true;
	}

	/** 隐藏科目列表adapter */
	class Adapter_paymoney extends BaseAdapter {

		private Context context;
		private List<Entity_Work> list=null;

		public Adapter_paymoney(Context context,List<Entity_Work> list) {
			this.context = context;
			this.list=list;
		}

		public int getCount() {
			return list.size();
		}

		public Object getItem(int position) {
			return list.get(position);
		}

		public long getItemId(int position) {
			return position;
		}

		/**
		 * Reuses recycled rows through the ViewHolder tag; only the ftype text is shown, with the
		 * money and image views hidden.
		 */
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder = null;
			if (convertView == null) {
				convertView = LayoutInflater.from(context).inflate(
						R.layout.adapter_cashier_payorreceive, null);
				holder = new ViewHolder();
				holder.name = (TextView) convertView.findViewById(R.id.name);
				holder.money = (TextView) convertView.findViewById(R.id.money);
				holder.img=(ImageView)convertView.findViewById(R.id.img);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			holder.name.setText(list.get(position).getFtype());
			holder.money.setVisibility(View.GONE);
			holder.img.setVisibility(View.GONE);
			return convertView;
		}

		class ViewHolder {
			TextView name,money;
			ImageView img;
		}
	}

	@Override
	public void handlerMessage(Message msg) {
		if (ispay) {
			// Every message stops the spinner, including the 202 that follows an unhide.
			swipeRefreshLayout.setRefreshing(false);
			switch (msg.what) {
				case 200:
					httpBackInfo(msg.obj.toString());
					break;
				case 202:
					hidebackData(msg.obj.toString());
					break;
				case 404:
					// On message 404 the no-data text appears only when nothing has loaded;
					// otherwise the earlier rows stay visible.
					if (list.size() == 0) {
						nodata.setVisibility(View.VISIBLE);
					}
					DialogFactory.showToast(this, getResources().getString(R.string.internet_less));
					break;
			}
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode,
			Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
	}
	
	@Override
	public void onDestroy() {
		super.onDestroy();
		// A null token removes every pending callback and message from the holder.
		if (handlerHolder != null)
			handlerHolder.removeCallbacksAndMessages(null);
		ispay = false;
		if (xhu != null) {
			xhu.httpFinish();
		}
	}
}
