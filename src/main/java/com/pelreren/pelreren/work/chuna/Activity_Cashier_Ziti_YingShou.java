/*
 * Shows one row per user with the amount each owes, loaded from the server, and lets the user
 * collect from a row, open its details, or pick it and return it. initDate reads the src extra,
 * sets up the swipe spinner and calls getHistoryListHttp. The reply comes back through
 * handlerHolder to handlerMessage, which stops the spinner, closes any loading dialog and passes a
 * 200 body to listBackInfo. listBackInfo replaces list and builds a new adapter over that same
 * object, so a row removed in onActivityResult disappears after notifyDataSetChanged. The src
 * value decides what a row tap does and which row widgets the adapter shows.
 */
package com.pelreren.pelreren.work.chuna;

import android.app.Activity;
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
import com.pelreren.pelreren.entity.Entity_CashierZitiYingshou;
import com.pelreren.pelreren.utils.DialogFactory;
import com.pelreren.pelreren.utils.HandlerUtils;
import com.pelreren.pelreren.utils.PullRefreshAndLoadMoreListView;
import com.pelreren.pelreren.utils.Utils;
import com.pelreren.pelreren.utils.XutilsHttpUtil;
import com.pelreren.pelreren.work.kuaiji.Activity_AllShouFuKuan;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class Activity_Cashier_Ziti_YingShou extends BaseActivity implements View.OnClickListener,
AdapterView.OnItemClickListener, AdapterView.OnItemLongClickListener,HandlerUtils.OnReceiveMessageListener{
	private ImageView back, imgAdd,imgSearch,editDel;
	private TextView titleName, text21,text22,search;
	private LinearLayout searchLayout,layout2;
	private EditText searchEdit;
	private PullRefreshAndLoadMoreListView listView;
	private Adapter_Cashier_YingShou_Client adapter;
	private List<Entity_CashierZitiYingshou> list = new ArrayList<Entity_CashierZitiYingshou>();
	/**
	 * currentpos holds a data index. onItemClick subtracts one from the list position, while the
	 * adapter's collect button stores its position unchanged.
	 */
	private int loadIndex, currentpos;
	/**
	 * src comes from the intent extras and stays empty when no extras were passed. With an empty
	 * src, a row tap does nothing.
	 */
	private String src = "",shoumoney,type;
	private SwipeRefreshLayout swipeRefreshLayout;
	private TextView nodata;
	private XutilsHttpUtil xhu = null;
	/**
	 * Sent as the isall query value. Tapping text22 switches it between "0" and "1" before
	 * reloading.
	 */
	private String isall="0";
	private HandlerUtils.HandlerHolder handlerHolder = null;
	private  RequestParams params;
	/**
	 * Set to false in onDestroy so that handlerMessage ignores replies that arrive after the
	 * screen is gone.
	 */
	private boolean ispay=true;

	@Override
	protected void setConvertView(Bundle savedInstanceState) {
		view = inflater.inflate(R.layout.activity_cashier_summary, null);
	}

	@Override
	protected void findViewById() {
		back = (ImageView) findViewById(R.id.img_back);
		imgAdd = (ImageView) view.findViewById(R.id.img_add);
		imgSearch=(ImageView) findViewById(R.id.imgSearch);
		text21 = (TextView) findViewById(R.id.text21);
		text22 = (TextView) findViewById(R.id.text22);
		nodata = (TextView) findViewById(R.id.noData);
		titleName = (TextView) findViewById(R.id.titleName);
		search=(TextView) findViewById(R.id.search);
		listView = (PullRefreshAndLoadMoreListView) findViewById(R.id.listView);
		searchLayout = (LinearLayout) view.findViewById(R.id.searchLayout);
		layout2=(LinearLayout) view.findViewById(R.id.layout2);
		editDel=(ImageView) view.findViewById(R.id.searchDel);
		searchEdit=(EditText) view.findViewById(R.id.searchEdit);
		titleName.setText("客户自提货仓管应缴款");
		imgAdd.setVisibility(View.GONE);
		imgSearch.setVisibility(View.GONE);
		layout2.setVisibility(View.VISIBLE);
	}

	@Override
	protected void setListener() {
		back.setOnClickListener(this);
		imgSearch.setOnClickListener(this);
		search.setOnClickListener(this);
		imgAdd.setOnClickListener(this);
		editDel.setOnClickListener(this);
		text22.setOnClickListener(this);
		// The list's own pull-to-refresh and load-more are turned off. Refreshing is done only by
		// the surrounding SwipeRefreshLayout set up in swipeRefreshInit.
		listView.setIsCanRefresh(false);
		listView.setOnItemClickListener(this);
		listView.setOnItemLongClickListener(this);
		listView.setOnCanLoadMore(false);
	}

	private void swipeRefreshInit() {
		swipeRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.swipeLayout);
		swipeRefreshLayout.setColorSchemeResources(R.color.common_blue);
		swipeRefreshLayout.setSize(SwipeRefreshLayout.DEFAULT);
		swipeRefreshLayout.setProgressViewEndTarget(true, 100);
		// 在刚加载该界面时，让循环圈圈显示出来
		swipeRefreshLayout.post(new Runnable() {
			@Override
			public void run() {
				// Runs through post so the view is attached before the spinner starts.
				// handlerMessage calls setRefreshing(false) when any reply arrives.
				swipeRefreshLayout.setRefreshing(true);
			}
		});

		// 给滚动控件添加手势下拉刷新监听器
		swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
			@Override
			public void onRefresh() {
				// A pull reloads with the current isall value and no loading dialog, since the
				// spinner is already showing.
				getHistoryListHttp();
			}
		});
		// 给paullistview绑定滚动监听器
		listView.setOnScrollListener(new Utils.SwpipeListViewOnScrollListener(swipeRefreshLayout));
	}

	@Override
	protected void initDate() {
		handlerHolder=new HandlerUtils.HandlerHolder(this);
		Bundle bundle = this.getIntent().getExtras();
		if(bundle!=null){
			src = bundle.getString("src");
			// Only src "1" keeps the show-all toggle. When no extras are passed, src stays empty
			// and text22 stays visible.
			if(!src.equals("1")){
				text22.setVisibility(View.GONE);
			}
		}
		swipeRefreshInit();
		getHistoryListHttp();
	}

	private void getHistoryListHttp() {
		// A new helper is built for each request and kept in xhu, so onDestroy calls httpFinish on
		// the latest one.
		xhu=new XutilsHttpUtil(this,handlerHolder);
		params=new RequestParams();
		params.addQueryStringParameter("comid", UserData.CompanyId(this));
		params.addQueryStringParameter("userid", UserData.UserId(this));
		params.addQueryStringParameter("isall", isall);
		// The query carries only comid, userid and isall; the search box text is never sent.
		xhu.xutilsHttp("account=PINDAN_MOBILE_CLIENT&act=Find_zitimoney&","http://203.0.113.10:6013/tools/SignAPI.ashx?", params);
	}

	private void listBackInfo(String dataString) {
		try {
			JSONObject obj = new JSONObject(dataString);
			// A "false" state returns silently and leaves the current rows and header total as
			// they were.
			if (obj.getString("state").equals("false")) {
				return;
			} else {
				Type mytype = new TypeToken<List<Entity_CashierZitiYingshou>>() {
				}.getType();
				JSONObject dataObj = obj.getJSONObject("data");
				// The header total is read from data.allzitimoney, separately from the rows in
				// data.detail.
				text21.setText("应收款:" + dataObj.getString("allzitimoney") + "元");
				// Gson parses the detail array into entities using the TypeToken's generic list
				// type. An empty array gives size 0, which shows the no-data label.
				list = new Gson().fromJson(dataObj.getString("detail"), mytype);
					if (list.size() == 0) {
						nodata.setVisibility(View.VISIBLE);
					} else {
						nodata.setVisibility(View.GONE);
					}
					adapter = new Adapter_Cashier_YingShou_Client(this, list);
					listView.setAdapter(adapter);
			}

		} catch (JSONException e) {
			// A missing key or malformed JSON ends here with a toast. Views set before the failure
			// keep their new values; for example, text21 may already show the new total.
			System.out.println(e.toString());
			DialogFactory.showToast(Activity_Cashier_Ziti_YingShou.this, "数据解析失败");
		}
	}

	@Override
	public void onClick(View v) {
		if (v == back) {
			finish();
		} else if(v==imgSearch){
			if(searchLayout.getVisibility()==View.VISIBLE){
				searchLayout.setVisibility(View.GONE);
				searchEdit.setText("");
				Utils.hideInput(this, v);
				dialog = DialogFactory.loadDialogBlack(this,getString(R.string.isloading));
				getHistoryListHttp();
			}else{
				Utils.toggleInput(this);
				searchLayout.setVisibility(View.VISIBLE);
				searchEdit.requestFocus();
			}
		}else if(v==editDel){
			searchEdit.setText("");
		}else if(v==search){
			dialog = DialogFactory.loadDialogBlack(this,getString(R.string.isloading));
			getHistoryListHttp();
		}else if (v == imgAdd) {
			
		}else if (v == text22) {
			// The label text itself holds the toggle state. The first label switches to isall "1"
			// and the second label, and the other case reverts to isall "0".
			if(text22.getText().toString().equals("显示全部")){
				text22.setText("隐藏无应收");
				isall="1";
			}else{
				text22.setText("显示全部");
				isall="0";
			}
			dialog = DialogFactory.loadDialogBlack(this,getResources().getString(R.string.isloading));
			getHistoryListHttp();
			
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
							long id) {
		// List positions are treated as one past the data index, so tapping position 1 reads
		// element 0.
		currentpos = position - 1;
		if (!src.equals("1")) {
			// With src "2" the screen acts as a picker: it returns the row's user id and name with
			// result code 5 and closes.
			if (src.equals("2")) {
				Intent _intent = new Intent();
				_intent.putExtra("id", list.get(currentpos).getCtakecheckuserid());
				_intent.putExtra("name", list.get(currentpos).getCtakecheckusername());
				this.setResult(5, _intent);
				finish();
			}
		}
		// With src "1", a tap opens Activity_AllShouFuKuan for that user, tagged with src
		// "chunaziti".
		if(src.equals("1")){
			Intent intent=new Intent();
			intent.setClass(this, Activity_AllShouFuKuan.class);
			intent.putExtra("src", "chunaziti");
			intent.putExtra("id", list.get(currentpos).getCtakecheckuserid());
			intent.putExtra("name", list.get(currentpos).getCtakecheckusername());
			startActivity(intent);
		}
	}

	@Override
	public boolean onItemLongClick(AdapterView<?> parent, View view,
								   int position, long id) {
		// Returning true consumes the long press, so no item click follows it.
		currentpos = position - 1;
		return true;
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (data == null) {
			return;
		}
		// Request 1 is the collect screen started from a row's button. Result 1 removes the row at
		// the index that button stored; for example, collecting on the third row stores 2 and
		// removes element 2. A result with no intent was already ignored above.
		if (requestCode == 1 && resultCode == 1) {
			list.remove(currentpos);
			adapter.notifyDataSetChanged();
		}
	}

	/**
	 * Reads the outer src and writes the outer currentpos, so it depends on being an inner class
	 * of this activity.
	 */
	public class Adapter_Cashier_YingShou_Client extends BaseAdapter {
		private List<Entity_CashierZitiYingshou> list;
		private Context context;

		public Adapter_Cashier_YingShou_Client(Context context,
											   List<Entity_CashierZitiYingshou> list) {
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
			ViewHolder holder = null;
			// Each row is inflated once and its child views are cached in a ViewHolder tag.
			// Recycled rows reuse that holder.
			if (convertView == null) {
				convertView = LayoutInflater.from(context).inflate(
						R.layout.adapter_ziti_yingshou, null);
				holder = new ViewHolder();
				holder.img = (ImageView) convertView.findViewById(R.id.img);
				holder.text1 = (TextView) convertView.findViewById(R.id.text1);
				holder.text2 = (TextView) convertView.findViewById(R.id.name);
				holder.text3 = (TextView) convertView.findViewById(R.id.money);
				
				convertView.setTag(holder);
			}else{
				holder = (ViewHolder) convertView.getTag();
			}
			
			holder.img.setVisibility(View.VISIBLE);
			holder.text2.setText(list.get(position).getCtakecheckusername());
			// Under src "1", text1 acts as a collect button and is hidden when the amount string
			// is exactly "0". Both branches set visibility because a recycled row may carry the
			// other state.
			if(src.equals("1")){
				if(list.get(position).getZitimoney().equals("0")){
					holder.text1.setVisibility(View.GONE);
				}else{
					holder.text1.setVisibility(View.VISIBLE);
				}
				
				holder.text3.setText(list.get(position).getZitimoney()+"元");
				holder.text1.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// The adapter position is already a data index. It is stored for
						// onActivityResult to remove after a successful collection.
						currentpos = position;
						Intent intent = new Intent();
						intent.setClass(Activity_Cashier_Ziti_YingShou.this, Activity_Cashier_SK_Client.class);
						intent.putExtra("name", "收款");
						intent.putExtra("from", "in");
						intent.putExtra("type", "2");
						intent.putExtra("userid", list.get(position).getCtakecheckuserid());
						intent.putExtra("username", list.get(position).getCtakecheckusername());
						intent.putExtra("money", list.get(position).getZitimoney());
						((Activity) context).startActivityForResult(intent, 1);
					}
				});
			}
			else if (src.equals("2")) {
				// In picker mode, both the collect button and the amount are hidden.
				holder.text1.setVisibility(View.GONE);
				holder.text3.setVisibility(View.GONE);
			}
				
			return convertView;
		}

		class ViewHolder {
			TextView text1 ,text2,text3,text4,text5,text6,text7,text8,text9,text10;
			ImageView img;
		}

	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		if(handlerHolder!=null){
			handlerHolder.removeCallbacksAndMessages(null);
		}
		ispay=false;
		if(xhu!=null){
			xhu.httpFinish();
		}
	}
	@Override
	public void handlerMessage(Message msg) {
		if(!ispay){
			return;
		}else{
			// Every reply, success or failure, first stops the spinner and closes the loading
			// dialog.
			swipeRefreshLayout.setRefreshing(false);
			DialogFactory.dialogDismiss(Activity_Cashier_Ziti_YingShou.this, dialog);
			int what=msg.what;
			switch (what) {
			
			case 200:
				listBackInfo(msg.obj.toString());
				break;
			case 404:
				DialogFactory.showToast(Activity_Cashier_Ziti_YingShou.this,getResources().getString(R.string.internet_less));
				break;
			default:
				break;
			}
		}
	}
}
