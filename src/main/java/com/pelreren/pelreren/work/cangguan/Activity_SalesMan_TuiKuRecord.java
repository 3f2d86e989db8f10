/*
 * Shows the return records of one salesman, chosen by the launching intent, as a list fetched from
 * the server. setListener reads the salesman id and name, and initDate creates the handler holder
 * and starts the first fetch. Later fetches come from a swipe refresh or the search controls, and
 * all of them go through getSortListHttp. Its reply reaches handlerMessage, which stops the
 * spinner and dialog and hands a 200 body to httpBackInfo to rebuild the adapter. Tapping a row
 * opens the detail screen for that record's number.
 */
package com.pelreren.pelreren.work.cangguan;

import android.app.Dialog;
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
import com.pelreren.pelreren.entity.Entity_User;
import com.pelreren.pelreren.entity.Entity_Work;
import com.pelreren.pelreren.utils.DialogFactory;
import com.pelreren.pelreren.utils.HandlerUtils;
import com.pelreren.pelreren.utils.PullRefreshAndLoadMoreListView;
import com.pelreren.pelreren.utils.Utils;
import com.pelreren.pelreren.utils.XutilsHttpUtil;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class Activity_SalesMan_TuiKuRecord extends BaseActivity implements View.OnClickListener,AdapterView.OnItemClickListener, HandlerUtils.OnReceiveMessageListener {
	private SwipeRefreshLayout swipeRefreshLayout;
	private RequestParams params;
	private ImageView back,imgAdd,imgSearch,editDel;
	private LinearLayout searchLayout;
	private EditText searchEdit;
	private TextView search,nodata,titleName;
	private Entity_User entity;
	private PullRefreshAndLoadMoreListView listView;
	/**
	 * Replaced wholesale by each successful parse; onItemClick reads it by index, so it matches
	 * the rows on screen only because httpBackInfo builds a new adapter over each new list.
	 */
	private ArrayList<Entity_Work> list = new ArrayList<Entity_Work>();
	private Adapter_Product_In adapter;
	private XutilsHttpUtil xhu = null;
	private HandlerUtils.HandlerHolder handlerHolder = null;
	private Dialog dialog;
	/**
	 * Cleared in onDestroy so that a reply still arriving afterwards is ignored by handlerMessage.
	 */
	private boolean ispay = true;
	private int currentPos;
	private String salesmanid;
	private String salesmanname;

	@Override
	protected void setConvertView(Bundle savedInstanceState) {
		view = inflater.inflate(R.layout.activity_salesman_list, null);
	}

	@Override
	protected void findViewById() {
		back = (ImageView) findViewById(R.id.img_back);
		imgAdd = (ImageView) findViewById(R.id.img_add);
		imgSearch = (ImageView) findViewById(R.id.imgSearch);
		listView = (PullRefreshAndLoadMoreListView) findViewById(R.id.listView);
		nodata = (TextView) findViewById(R.id.noData);
		search = (TextView) findViewById(R.id.search);
		titleName = (TextView) findViewById(R.id.titleName);
		searchLayout = (LinearLayout) view.findViewById(R.id.searchLayout);
		editDel = (ImageView) view.findViewById(R.id.searchDel);
		searchEdit = (EditText) view.findViewById(R.id.searchEdit);
		imgSearch.setVisibility(View.GONE);
		imgAdd.setVisibility(View.GONE);
	}

	@Override
	protected void setListener() {
		back.setOnClickListener(this);
		imgAdd.setOnClickListener(this);
		imgSearch.setOnClickListener(this);
		editDel.setOnClickListener(this);
		search.setOnClickListener(this);
		listView.setOnItemClickListener(this);
		// Pull refresh and load more of the list view are switched off; refreshing is left to the
		// surrounding SwipeRefreshLayout, and the whole record set comes in one request.
		listView.setIsCanRefresh(false);
		listView.setOnCanLoadMore(false);
		swipeRefreshInit();
		// With no extras, salesmanid stays null and the title is not set, so the request goes out
		// without a real user id.
		receiveValue();
	}

	private void receiveValue() {
		Bundle bundle = getIntent().getExtras();
		if(bundle != null) {
			salesmanid = bundle.getString("salesmanid");
			salesmanname = bundle.getString("salesmanname");
			titleName.setText(salesmanname+"退货记录");
		}
	}

	private void swipeRefreshInit() {
		swipeRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.swipeLayout);
		swipeRefreshLayout.setColorSchemeResources(R.color.common_blue);// 设置进度动画的颜色
		swipeRefreshLayout.setSize(SwipeRefreshLayout.DEFAULT);
		swipeRefreshLayout.setProgressViewEndTarget(true, 100);
		// Posted so the spinner is turned on once the layout is attached; handlerMessage turns it
		// off when a reply arrives.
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
		listView.setOnScrollListener(new Utils.SwpipeListViewOnScrollListener(swipeRefreshLayout));
	}

	@Override
	protected void initDate() {
		handlerHolder = new HandlerUtils.HandlerHolder(this);
		getSortListHttp();
	}

	/**
	 * Builds a fresh XutilsHttpUtil and parameter set on every call, keyed by company id and
	 * salesman id; handlerHolder must already exist, since the reply is delivered through it.
	 */
	private void getSortListHttp() {
		xhu = new XutilsHttpUtil(this, handlerHolder);
		params = new RequestParams();
		params.addQueryStringParameter("comid", UserData.CompanyId(this));
		params.addQueryStringParameter("userid", salesmanid);
		xhu.xutilsHttp("account=PINDAN_MOBILE_CLIENT&act=Find_TuiHuoByUserid&","http://203.0.113.10:6013/tools/SignAPI.ashx?",params);
	}

	private void httpBackInfo(String json){
		JSONObject result;
		try {
			result = new JSONObject(json);
			String state = result.getString("state");
			// On a "false" state the server message is shown, and the list and adapter already on
			// screen are kept.
			if (state.equals("false")){
				String msg = result.getString("msg");
				DialogFactory.showToast(Activity_SalesMan_TuiKuRecord.this, msg);
				return;
			}
			// The anonymous TypeToken subclass keeps the generic List<Entity_Work> type at
			// runtime, so Gson builds Entity_Work elements rather than maps.
			Type type = new TypeToken<List<Entity_Work>>(){}.getType();
			list = new Gson().fromJson(result.getString("data"), type);
			if(list.size() == 0) {
				nodata.setVisibility(View.VISIBLE);
			} else {
				nodata.setVisibility(View.GONE);
			}
			// A new adapter is made each time because the list field now points at a new object,
			// while the old adapter would still hold the previous list.
			adapter = new Adapter_Product_In(this,list);
			listView.setAdapter(adapter);
		} catch (JSONException e) {
			System.out.println(e.toString());
			if(list.size() == 0) {
				nodata.setVisibility(View.VISIBLE);
			}
			DialogFactory.showToast(Activity_SalesMan_TuiKuRecord.this, getResources().getString(R.string.internet_less));
		}
	}

	@Override
	public void onClick(View v) {
		if (v == back) {
			finish();
		} else if (v == imgSearch) {
			if(searchLayout.getVisibility() == View.VISIBLE) {
				searchLayout.setVisibility(View.GONE);
				searchEdit.setText("");
				Utils.hideInput(this, v);
				// Closing the search panel clears the text and reloads behind a blocking dialog,
				// which handlerMessage dismisses.
				dialog = DialogFactory.loadDialogBlack(this, getString(R.string.isloading));
				getSortListHttp();
			} else {
				Utils.toggleInput(Activity_SalesMan_TuiKuRecord.this);
				searchLayout.setVisibility(View.VISIBLE);
				searchEdit.requestFocus();
			}
		} else if(v == editDel) {
			searchEdit.setText("");
		} else if(v == search) {
			dialog = DialogFactory.loadDialogBlack(this, getString(R.string.isloading));
			getSortListHttp();
		} else if(v == imgAdd) {

		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		Intent intent = new Intent(this, Activity_Product_ChuRuKu_ByNum.class);
		intent.putExtra("ftype", "0");
		// The list index is position minus one, so a tap reported as position 1 reads element 0;
		// the record number is the only value taken from the row, and the other extras are fixed.
		intent.putExtra("num", list.get(position-1).getNum());
		intent.putExtra("flag", "1");
		intent.putExtra("proid", "");
		intent.putExtra("proname", "");
		intent.putExtra("content", "退货");
		startActivity(intent);
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	public void handlerMessage(Message msg) {
		// The dialog and spinner are stopped for every message, including codes other than 200 and
		// 404, which are otherwise ignored; dialog is still null until a search starts a load.
		if (ispay) {
			DialogFactory.dialogDismiss(this, dialog);
			swipeRefreshLayout.setRefreshing(false);
			switch (msg.what) {
			case 200:
				httpBackInfo(msg.obj.toString());
				break;
			case 404:
				// The empty view is shown only for a failed request with nothing loaded yet; rows
				// from an earlier load stay on screen.
				if(list.size() == 0) {
					nodata.setVisibility(View.VISIBLE);
				}
				DialogFactory.showToast(this, getResources().getString(R.string.internet_less));
				break;
			}
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Pending messages are dropped and ispay is cleared before the request is cancelled, so a
		// late reply is not handled after the activity is gone.
		if (handlerHolder != null) {
			handlerHolder.removeCallbacksAndMessages(null);
		}
		ispay = false;
		if (xhu != null) {
			xhu.httpFinish();
		}
	}

	/**
	 * Keeps the list it is given as its own reference, without copying it, and getItemId returns
	 * the position itself.
	 */
	public class Adapter_Product_In extends BaseAdapter {

		private Context context;
		private List<Entity_Work> listProIn;

		public Adapter_Product_In(Context context,List<Entity_Work> listProIn) {
			this.context = context;
			this.listProIn = listProIn;
		}

		@Override
		public int getCount() {
			return listProIn.size();
		}

		@Override
		public Object getItem(int position) {
			return listProIn.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder = null;
			if (convertView == null) {
				convertView = LayoutInflater.from(context).inflate(R.layout.adapter_saleman_tuikurecord, null);
				holder = new ViewHolder();
				holder.text1 = (TextView) convertView.findViewById(R.id.text1);
				holder.text2 = (TextView) convertView.findViewById(R.id.text2);
				holder.text3 = (TextView) convertView.findViewById(R.id.text3);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			// Name and number share the first text view on two lines; text2 is blanked on every
			// bind so that a recycled row shows no earlier text.
			holder.text1.setText(listProIn.get(position).getName()+"\n"+listProIn.get(position).getNum());
			holder.text2.setText("");
			holder.text3.setText(listProIn.get(position).getCreatedate());
			return convertView;
		}

		private class ViewHolder {
			private TextView text1,text2,text3;
		}
	}
}
