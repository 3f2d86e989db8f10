/*
 * Lists a company's monthly bills in pages fetched from a server, and opens
 * Activity_Company_ZhangDan for a tapped month. initDate creates the message handler, loading
 * dialog and HTTP helper, then requests page 1. Replies reach handlerMessage, which passes a
 * successful body to httpBackInfo. httpBackInfo parses the reply and, depending on loadIndex1,
 * either replaces the list or appends to it. onRefresh and onLoadMore move the page counter i, and
 * failure paths step it back.
 */
package com.pelreren.pelreren.main.user;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lidroid.xutils.http.RequestParams;
import com.pelreren.pelreren.BaseActivity;
import com.pelreren.pelreren.R;
import com.pelreren.pelreren.UserData;
import com.pelreren.pelreren.entity.Entity_Cashier;
import com.pelreren.pelreren.entity.Entity_User;
import com.pelreren.pelreren.utils.DialogFactory;
import com.pelreren.pelreren.utils.HandlerUtils;
import com.pelreren.pelreren.utils.PullRefreshAndLoadMoreListView;
import com.pelreren.pelreren.utils.PullToRefreshListView;
import com.pelreren.pelreren.utils.XutilsHttpUtil;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 历史对账单
 */
public class Activity_LiShi_DuiZhangDan extends BaseActivity implements  View.OnClickListener,
	AdapterView.OnItemClickListener, AdapterView.OnItemLongClickListener, PullToRefreshListView.OnRefreshListener,
PullRefreshAndLoadMoreListView.OnLoadMoreListener,HandlerUtils.OnReceiveMessageListener  {
	private TextView  nodata,titleName;
	private LinearLayout searchLayout;
	private PullRefreshAndLoadMoreListView listView;
	private ImageView back,searchDel;
	private RequestParams params;
	private XutilsHttpUtil xhu = null;
	private UserData classData;
	/**
	 * When loadIndex1 is 0, the next reply replaces the list and creates the adapter; when it is
	 * 1, the reply is appended and the adapter notified.
	 */
	private int loadIndex= 0,loadIndex1 =0,currentPos;
	/**
	 * Page number last requested, sent as "maxid"; it starts at 1.
	 */
	private int i =1;
	private String password,mobile,type,userName,currentmobile;
	private TextView ok;
	private Dialog dialog;
	private ArrayList<Entity_Cashier> list = new ArrayList<>();
	private ArrayList<Entity_Cashier> listThem = new ArrayList<>();
	private Adapter_User adapter;
	private Entity_User entity;
	private HandlerUtils.HandlerHolder handlerHolder = null;
	/**
	 * Cleared in onDestroy so that messages arriving after the screen closes are ignored.
	 */
	private boolean ispay = true;
	@Override
	protected void setConvertView(Bundle savedInstanceState) {
		view = inflater.inflate(R.layout.activity_select_company, null);
	}

	@Override
	protected void findViewById() {
		back = (ImageView) findViewById(R.id.img_back);
		searchDel = (ImageView) findViewById(R.id.searchDel);
		listView = (PullRefreshAndLoadMoreListView) findViewById(R.id.listView);
		nodata = (TextView) findViewById(R.id.noData);
		titleName=(TextView) findViewById(R.id.titleName);
		ok=(TextView) findViewById(R.id.ok);
		searchLayout=(LinearLayout) findViewById(R.id.searchLayout);
		searchLayout.setVisibility(View.GONE);
	}

	/**
	 * 监听事件
	 */
	protected void setListener() {
		listView.setOnItemClickListener(this);
		back.setOnClickListener(this);
		ok.setOnClickListener(this);
		listView.setOnRefreshListener(this);
		listView.setOnLoadMoreListener(this);
		searchDel.setOnClickListener(this);
		receiveValue();
	}

	private void receiveValue(){
		titleName.setText("账 单");
	}

	@Override
	protected void initDate() {
		handlerHolder = new HandlerUtils.HandlerHolder(this);
		classData = new UserData(Activity_LiShi_DuiZhangDan.this);
		dialog = DialogFactory.loadDialogTran(Activity_LiShi_DuiZhangDan.this, getString(R.string.isloading));
		xhu= new XutilsHttpUtil(Activity_LiShi_DuiZhangDan.this,handlerHolder);
		getSortListHttp(1);
		// Called right after the request is sent, before any reply; the reply path calls it again.
		listView.onRefreshComplete();
	}

	private void getSortListHttp(int index){

		// Each request sends the company id, the page number as "maxid" and a page size of 30.
		params = new RequestParams();
		params.addQueryStringParameter("comid", UserData.CompanyId(Activity_LiShi_DuiZhangDan.this));
		params.addQueryStringParameter("maxid", index+"");
		params.addQueryStringParameter("fcount", "30");
		xhu.xutilsHttp("account=PINDAN_MOBILE_CLIENT&act=Find_Company_FmonthFee&", "http://203.0.113.10:6013/tools/SignAPI.ashx?", params);


	}
	private void httpBackInfo(String msg){
		try {
			JSONObject jsonObject = new JSONObject(msg);
			// The server reported failure: its message is shown and the page increment is undone.
			// For example, i=3 becomes 2, so the next load-more asks for page 3 again.
			if(jsonObject.getString("state").equals("false")){
				DialogFactory.showToast(this,jsonObject.getString("msg"));
				listView.onLoadMoreComplete();
				if (i > 1) {
					i--;
				}
				return;
			}

			// On a first load or a refresh, the old rows are dropped before the new page is added.
			if(loadIndex1==0){
				list.clear();
			}
			listThem.clear();
			Type type = new TypeToken<List<Entity_Cashier>>() {}.getType();
			listThem = new Gson().fromJson(jsonObject.getString("data"),type);
			list.addAll(listThem);
			if (list.size() == 0) {
				nodata.setVisibility(View.VISIBLE);
			} else {
				nodata.setVisibility(View.GONE);
				// A page with fewer than 15 rows turns load-more off. For example, 12 rows stops
				// paging, while 30 rows leaves it on.
				if (listThem.size() < 15) {
					listView.setOnCanLoadMore(false);
				} else {
					listView.setOnCanLoadMore(true);
				}
			}
			// The first successful reply after a reset creates the adapter; later replies only
			// notify it.
			if (loadIndex1 == 0) {
				loadIndex1 = 1;
				adapter = new Adapter_User(Activity_LiShi_DuiZhangDan.this, list);
				listView.setAdapter(adapter);
			} else {
				adapter.notifyDataSetChanged();
			}
			listView.onLoadMoreComplete();
		} catch (JSONException e) {
			// A malformed reply is logged and reported as a network problem.
			System.out.println(e.toString());
			listView.onLoadMoreComplete();
			DialogFactory.showToast(this, getResources().getString(R.string.internet_less));
		}
	}

	@Override
	public void onLoadMore() {
		// Moves to the next page before requesting it; failure paths decrement i again.
		i++;
		getSortListHttp(i);
	}

	@Override
	public void onRefresh() {
		listView.onLoadMoreComplete();
		// Resets paging so the reply to page 1 replaces the list instead of appending.
		i=1;
		loadIndex1 = 0;
		getSortListHttp(1);
		// Paging is re-enabled here; httpBackInfo switches it off again if the first page is
		// short.
		listView.setOnCanLoadMore(true);

	}

	@Override
	public void onClick(View v) {
		if(v ==back){
			finish();
		}
	}

	@Override
	public boolean onItemLongClick(AdapterView<?> parent, View view,  int position, long id) {
			return false;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// Positions run one ahead of row indexes, so position 1 opens row 0. Passing its month
		// makes Activity_Company_ZhangDan show a single page for that month.
		currentPos = position-1;
		Intent intent = new Intent();
		intent.setClass(this,Activity_Company_ZhangDan.class);
		intent.putExtra("month",list.get(currentPos).getFmonth());
		startActivity(intent);
	}
	
	@Override
	public void onDestroy() {
		super.onDestroy();
		// Drops queued messages so no handler work runs on the destroyed screen.
		if (handlerHolder != null){
			handlerHolder.removeCallbacksAndMessages(null);
		}
		ispay=false;
		if(xhu!=null){
			xhu.httpFinish();
		}
	}


	public class Adapter_User extends BaseAdapter {
		private Context context; // 运行上下文
		private List<Entity_Cashier> list;
		public Adapter_User(Context context, List<Entity_Cashier> list) {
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
			ViewHolder viewHolder = null;
			if (convertView == null) {
				convertView = LayoutInflater.from(context).inflate(R.layout.adapter_user, null);
				viewHolder = new ViewHolder();
				viewHolder.title = (TextView) convertView.findViewById(R.id.title);
				viewHolder.attach = (TextView) convertView.findViewById(R.id.attach);
				viewHolder.attachRight = (TextView) convertView.findViewById(R.id.attachRight);
				viewHolder.titleRight = (TextView) convertView.findViewById(R.id.titleRight);
				convertView.setTag(viewHolder);
			} else {
				viewHolder = (ViewHolder) convertView.getTag();
			}

			// Each row shows the bill month and its total amount with the 元 suffix.
			viewHolder.title.setText(list.get(position).getFmonth());
			viewHolder.attach.setText(list.get(position).getAllmoney()+"元");

			return convertView;
		}
		private class ViewHolder {
			private TextView title,attach,attachRight,titleRight;
		}
	}

	/**
	 *  子线程回来的消息
	 */
	@Override
	public void handlerMessage(Message msg) {
		// The loading dialog is dismissed for any message. Code 200 carries the reply body in obj,
		// 404 is the failure path, and other codes do nothing more.
		if (ispay){
			DialogFactory.dialogDismiss(this, dialog);
			switch (msg.what) {
				case 200:	//成功的返回
				listView.onRefreshComplete();
				httpBackInfo(msg.obj.toString());
				break;
				case 404:	//请求失败
				listView.onRefreshComplete();
				listView.onLoadMoreComplete();
				// Undoes the load-more increment so the same page is asked for again next time.
				if (i > 1) {
					i--;
				}
				DialogFactory.showToast(this, getResources().getString(R.string.internet_less));
				break;
			}
		}

	}
}
