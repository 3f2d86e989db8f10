/*
 * Lists people with reimbursements awaiting payment for the user's company, fetched from a server
 * and shown with each person's pending, total pending and historical amounts. initDate creates the
 * handler holder and starts the first request through getHistoryListHttp. The response comes back
 * through handlerMessage, which on code 200 passes the body to listBackInfo to parse, total and
 * rebind. The text22 toggle switches isall between pending-only and history and reloads. The outer
 * activity and the inner adapter share the list and currentpos, which row buttons set before
 * launching screens whose results onActivityResult applies to that row.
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
import com.lidroid.xutils.BitmapUtils;
import com.lidroid.xutils.http.RequestParams;
import com.pelreren.pelreren.BaseActivity;
import com.pelreren.pelreren.R;
import com.pelreren.pelreren.UserData;
import com.pelreren.pelreren.entity.Entity_Cashier;
import com.pelreren.pelreren.entity.Entity_Sign;
import com.pelreren.pelreren.utils.DialogFactory;
import com.pelreren.pelreren.utils.Dialog_List;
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

public class Activity_Cashier_ZhiFuBaoXiao extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener, AdapterView.OnItemLongClickListener, HandlerUtils.OnReceiveMessageListener{
	/**
	 * Built in setListener; shows the one-entry menu that imgAdd fills.
	 */
	private Dialog_List dialog_list;
	
	private ImageView back, imgAdd, editDel, imgSearch;
	private TextView titleName;
	private TextView text5, nodata, text21, text22;
	private LinearLayout searchLayout, layout2;
	private EditText searchEdit;
	private SwipeRefreshLayout swipeRefreshLayout;
	private PullRefreshAndLoadMoreListView listView;
	private Adapter_Cashier_YingShou_BaoXiao adapter;
	private List<Entity_Cashier> list = new ArrayList<Entity_Cashier>();
	private RequestParams params;
	/**
	 * currentpos is the list index of the last tapped row, read back in onActivityResult;
	 * loadIndex is not assigned in this class.
	 */
	private int loadIndex, currentpos;
	//判断来源
	private String src = "", money, type;
	private XutilsHttpUtil xhu = null;
	/**
	 * "0" asks for pending reimbursements only and "1" for history; sent as the state query
	 * parameter.
	 */
	private String isall = "0";
	private ArrayList<Entity_Sign> listSelect = new ArrayList<Entity_Sign>();
	private Entity_Sign entity_sign;
	private HandlerUtils.HandlerHolder handlerHolder = null;
	/**
	 * Cleared in onDestroy so handlerMessage ignores responses that arrive after the views are
	 * gone.
	 */
	private boolean ispay = true;
	
	@Override
	protected void setConvertView(Bundle savedInstanceState) {
		view = inflater.inflate(R.layout.activity_cashier_summary, null);
	}

	@Override
	protected void findViewById() {
		back = (ImageView) findViewById(R.id.img_back);
		imgAdd = (ImageView) view.findViewById(R.id.img_add);
		imgSearch = (ImageView) findViewById(R.id.imgSearch);
		text21 = (TextView) findViewById(R.id.text21);
		text22 = (TextView) findViewById(R.id.text22);
		nodata = (TextView) findViewById(R.id.noData);
		titleName = (TextView) findViewById(R.id.titleName);
		listView = (PullRefreshAndLoadMoreListView) findViewById(R.id.listView);
		searchLayout = (LinearLayout)view.findViewById(R.id.searchLayout);
		layout2 = (LinearLayout)view.findViewById(R.id.layout2);
		editDel = (ImageView) view.findViewById(R.id.searchDel);
		searchEdit = (EditText) view.findViewById(R.id.searchEdit);
		
		titleName.setText("报销待付款");
		imgAdd.setVisibility(View.VISIBLE);
		imgSearch.setVisibility(View.GONE);
		layout2.setVisibility(View.VISIBLE);
		text22.setText("历史报销");
	}

	@Override
	protected void setListener() {
		back.setOnClickListener(this);
		imgSearch.setOnClickListener(this);
		imgAdd.setOnClickListener(this);
		editDel.setOnClickListener(this);
		text22.setOnClickListener(this);
		
		// The custom list's own refresh and load-more are off; the SwipeRefreshLayout does the
		// refreshing and every request returns the whole list.
		listView.setIsCanRefresh(false);
		listView.setOnItemClickListener(this);
		listView.setOnItemLongClickListener(this);
		listView.setOnCanLoadMore(false);
		dialog_list = new Dialog_List(Activity_Cashier_ZhiFuBaoXiao.this);
		// Matches on the display name, so it must stay equal to the name onClick gives the menu
		// entry; the print screen opens with empty user id and name.
		dialog_list.setDialogSortListListener(new Dialog_List.DialogSortListListener() {
			@Override
			public void itemClick(String id, String name) {
				if (name.equals("报销凭证")) {
					Intent intent = new Intent();
					intent.setClass(Activity_Cashier_ZhiFuBaoXiao.this, Activity_BaoXiao_OrderDaYin.class);
					intent.putExtra("userid", "");
					intent.putExtra("username", "");
					startActivity(intent);
				}
			}
		});
	}
	
	private void swipeRefreshInit() {
		swipeRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.swipeLayout);
		swipeRefreshLayout.setColorSchemeResources(R.color.common_blue);
		swipeRefreshLayout.setSize(SwipeRefreshLayout.DEFAULT);
		swipeRefreshLayout.setProgressViewEndTarget(true, 100);
		// Posted so the spinner is switched on after the layout pass; handlerMessage switches it
		// off.
		swipeRefreshLayout.post(new Runnable() {
			@Override
			public void run() {
				swipeRefreshLayout.setRefreshing(true);
			}
		});
		swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
			@Override
			public void onRefresh() {
				getHistoryListHttp();
			}
		});
		listView.setOnScrollListener(new Utils.SwpipeListViewOnScrollListener(swipeRefreshLayout));
	}
	
	@Override
	protected void initDate() {
		// Must exist before getHistoryListHttp, because the HTTP helper delivers its results to
		// this holder.
		handlerHolder = new HandlerUtils.HandlerHolder(this);
		Bundle bundle = getIntent().getExtras();
		if (bundle != null) {
			src = bundle.getString("src");
		}
		titleName.setText("报销待付款");
		swipeRefreshInit();
		getHistoryListHttp();
	}

	/**
	 * Each call builds fresh parameters and a new helper, so xhu only ever refers to the latest
	 * request, the one onDestroy finishes.
	 */
	private void getHistoryListHttp() {
		params = new RequestParams();
		xhu = new XutilsHttpUtil(this, handlerHolder);
		params.addQueryStringParameter("comid", UserData.CompanyId(this));
		params.addQueryStringParameter("state", isall);
		xhu.xutilsHttp("account=PINDAN_MOBILE_CLIENT&act=FindUserExpense_Head&", "http://203.0.113.10:6013/tools/SignAPI.ashx?", params);
	}
	
	/**
	 * On state "false" it returns early, leaving the old list, adapter and empty-data label
	 * unchanged.
	 */
	private void listBackInfo(String result) {
		try {
			JSONObject obj = new JSONObject(result);
			if (obj.getString("state").equals("false")) {
				return;
			}
			Type type = new TypeToken<List<Entity_Cashier>>() {
			}.getType();
			Gson gson = new Gson();
			// Replaces the list object, so the adapter built below must be recreated to see the
			// new rows.
			list = gson.fromJson(obj.getString("data"), type);
			if(list.size()==0) {
				nodata.setVisibility(View.VISIBLE);
				text21.setVisibility(View.GONE);
			} else {
				nodata.setVisibility(View.GONE);
				String str = "0";
				// Pending amounts are accumulated as strings through Utils.add starting from "0",
				// and rows with an empty amount are skipped.
				for (int i = 0; i < list.size(); i++) {
					
					if(Utils.isEmpty(list.get(i).getMoney_dzf()))continue;
					str = Utils.add(str, list.get(i).getMoney_dzf());
				}
				text21.setText("待付款总额:"+str+"元");
				text21.setVisibility(View.VISIBLE);
			}

			// The adapter keeps the reference it is given, so row edits in onActivityResult on
			// this list show after notifyDataSetChanged.
			adapter = new Adapter_Cashier_YingShou_BaoXiao(Activity_Cashier_ZhiFuBaoXiao.this, list);
			listView.setAdapter(adapter);
		} catch (JSONException e) {
			System.out.println(e.toString());
		}
	}
	
	@Override
	public void onClick(View v) {
		if (v == back) {
			finish();
		} else if (v == imgSearch) {
			if(searchLayout.getVisibility()==View.VISIBLE){
				searchLayout.setVisibility(View.GONE);
				searchEdit.setText("");
				Utils.hideInput(this, v);
			} else {
				Utils.toggleInput(this);
				searchLayout.setVisibility(View.VISIBLE);
				searchEdit.requestFocus();
			}
		} else if (v == editDel) {
			searchEdit.setText("");
		} else if (v == imgAdd) {
			listSelect.clear();
			entity_sign = new Entity_Sign();
			entity_sign.setName("报销凭证");
			listSelect.add(entity_sign);
			dialog_list.dialogInit(listSelect);
		} else if (v == text22) {//切换历史报销/仅待付款
			// The label names the view you would switch to: with "历史报销" showing, a tap sets isall
			// to "1" and relabels to "仅显示待付款"; a second tap reverses both.
			if(text22.getText().toString().equals("历史报销")) {
				text22.setText("仅显示待付款");
	            isall = "1";
			} else {
				text22.setText("历史报销");
				isall = "0";
			}
			// Loading dialog that handlerMessage dismisses when the response arrives.
			dialog = DialogFactory.loadDialogBlack(this, getResources().getString(R.string.isloading));
            getHistoryListHttp();
        }
	}
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// Item positions run one ahead of list indices, so tapping the first row gives position 1
		// and reads list.get(0).
		currentpos = position-1;
		Intent intent = new Intent();
		intent.setClass(this, Activity_AllShouFuKuan.class);
		intent.putExtra("src", "chunabaoxiao");
		intent.putExtra("id", list.get(currentpos).getUserid());
		intent.putExtra("name", list.get(currentpos).getUsername());
		startActivity(intent);
	}

	@Override
	public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
		// Only records the row; returning true consumes the long press.
		currentpos = position-1;
		return true;
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Results without an Intent are dropped, so neither the refresh nor the row update below
		// runs for them.
		if (data == null)
		    return;
        if (requestCode == 1 && resultCode ==  0 ) {
        	swipeRefreshLayout.post(new Runnable() {
				@Override
				public void run() {
					swipeRefreshLayout.setRefreshing(true);
				}
			});
        	getHistoryListHttp();
		}
        // Request code 3 comes from a row's pay button; any result code marks that row's sxf as
        // "2", which greys its button without a reload.
        if(requestCode == 3) {
        	list.get(currentpos).setSxf("2");
    		adapter.notifyDataSetChanged();
        }
		
	}
	
	@Override
    public void onDestroy() {
        super.onDestroy();
        if (handlerHolder != null) {
        	// Passing null removes every pending callback and message on the holder.
        	handlerHolder.removeCallbacksAndMessages(null);
		}
        ispay = false;
		if (xhu != null)
        	xhu.httpFinish();
    }

	@Override
	public void handlerMessage(Message msg) {
		if (ispay) {
			// Spinner and dialog are cleared before the switch, so codes other than 200 and 404
			// only end the loading state.
			swipeRefreshLayout.setRefreshing(false);
			DialogFactory.dialogDismiss(this, dialog);
			switch (msg.what) {
			case 200:// 成功
				listBackInfo(msg.obj.toString());
				break;
			case 404:// 服务器异常
				DialogFactory.showToast(Activity_Cashier_ZhiFuBaoXiao.this, getResources().getString(R.string.internet_less));
				break;
			}
		}
	}
	
	/**
	 * Binds each person to a row with an avatar, the three amounts, a pay button and a print
	 * button.
	 */
	public class Adapter_Cashier_YingShou_BaoXiao extends BaseAdapter{

		private Context context;
		private List<Entity_Cashier> list;
		private BitmapUtils bitmap;
		
		public Adapter_Cashier_YingShou_BaoXiao(Context context, List<Entity_Cashier> list){
			this.context = context;
			this.list = list;
			// Rows show img_head while an avatar loads and when loading fails.
			bitmap = new BitmapUtils(context);
			bitmap.configDefaultLoadFailedImage(R.drawable.img_head);  
			bitmap.configDefaultLoadingImage(R.drawable.img_head);  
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
		class ViewHolder {
			ImageView img, headImg;
			TextView text2, text3, dayin;
			TextView text1, text4, text5, text6, text7, text8, text9, text10;
		}
		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			Adapter_Cashier_YingShou_BaoXiao.ViewHolder holder;
			// Views are inflated and looked up only for new rows; recycled rows reuse the holder
			// stored in their tag.
			if (convertView == null) {
				convertView = LayoutInflater.from(context).inflate(R.layout.adapter_fukuan_caigou, null);
				holder = new Adapter_Cashier_YingShou_BaoXiao.ViewHolder();
				holder.img = (ImageView) convertView.findViewById(R.id.img);
				holder.headImg = (ImageView) convertView.findViewById(R.id.head);
				holder.text1 = (TextView) convertView.findViewById(R.id.text1);
				holder.text2 = (TextView) convertView.findViewById(R.id.name);
				holder.text3 = (TextView) convertView.findViewById(R.id.money);
				holder.dayin = (TextView) convertView.findViewById(R.id.text2);
				convertView.setTag(holder);
			} else {
				holder = (Adapter_Cashier_YingShou_BaoXiao.ViewHolder) convertView.getTag();
			}
			holder.text2.setText(list.get(position).getUsername());
			bitmap.display(holder.headImg, list.get(position).getHeadimg());
			// One text view holds three lines: pending, total pending and historical reimbursement
			// amounts.
			holder.text3.setText("待付款:"+list.get(position).getMoney_dzf()+"元"+"\n"+"总待付款:"+list.get(position).getAllmoney_dzf()+"元"+"\n"+"历史报销:"+list.get(position).getMoney_baoxiao_history()+"元");
			holder.text1.setText("付款");
			holder.text1.setVisibility(View.VISIBLE);
			holder.dayin.setVisibility(View.VISIBLE);
			holder.img.setVisibility(View.VISIBLE);
			// Blue while sxf is empty, grey once set, as happens after a payment screen returns.
			if (Utils.isEmpty(list.get(position).getSxf())) {
				holder.text1.setBackgroundResource(R.color.common_blue);
			} else
				holder.text1.setBackgroundResource(R.color.text_grey);
			holder.dayin.setText("打印凭证");
			// Listeners are rebuilt on every bind to capture the current position, which needs no
			// minus one because adapter positions equal list indices.
			holder.text1.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					currentpos = position;
					Intent intent = new Intent();
					intent.setClass(context, Activity_Cashier_AllFuKuan.class);
					intent.putExtra("src", "3");
					intent.putExtra("name","付款");
					intent.putExtra("userid", list.get(currentpos).getUserid());
					intent.putExtra("skr", list.get(currentpos).getUsername());
					((Activity) context).startActivityForResult(intent, 3);
				}
			});
			holder.dayin.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					currentpos = position;
					Intent intent = new Intent();
					intent.setClass(context, Activity_BaoXiao_OrderDaYin.class);
					intent.putExtra("userid", list.get(currentpos).getUserid());
					intent.putExtra("username", list.get(currentpos).getUsername());
					// Opened with plain startActivity; no result is expected from the print
					// screen.
					startActivity(intent);
				}
			});
			return convertView;
		}
	}
}
