/*
 * Shows one day's per-salesperson records, fetched over HTTP, in a pull-to-refresh list. initDate
 * reads the "date" and "type" extras, sets the title and starts the first request. XutilsHttpUtil
 * reports back through handlerHolder, and handlerMessage hands a 200 reply to listBackInfo.
 * listBackInfo parses the JSON, moves the logged-in user's row to the top and attaches a fresh
 * Adapter_Table_Month. The ispay flag, cleared in onDestroy, makes handlerMessage ignore replies
 * that arrive after the screen is destroyed.
 */
package com.pelreren.pelreren.main.tongshi;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Message;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lidroid.xutils.http.RequestParams;
import com.pelreren.pelreren.BaseActivity;
import com.pelreren.pelreren.R;
import com.pelreren.pelreren.UserData;
import com.pelreren.pelreren.entity.Entity_Table_SaleMan;
import com.pelreren.pelreren.utils.DialogFactory;
import com.pelreren.pelreren.utils.HandlerUtils;
import com.pelreren.pelreren.utils.Utils;
import com.pelreren.pelreren.utils.XutilsHttpUtil;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 日历列表展示列表
 */

public class Activity_Table_History_SaleMan_All extends BaseActivity implements View.OnClickListener ,AdapterView.OnItemLongClickListener,AdapterView.OnItemClickListener,HandlerUtils.OnReceiveMessageListener{

	private ImageView back;
	private TextView titleName;
	private TextView nodata;
	private SwipeRefreshLayout swipeRefreshLayout;
	private ListView listView;
	private Adapter_Table_Month adapter;
	private RequestParams params;
	/**
	 * Each successful response replaces this list with a new parsed one instead of adding to it,
	 * so a refresh never duplicates rows.
	 */
	private ArrayList<Entity_Table_SaleMan> list  = new ArrayList<Entity_Table_SaleMan>();
	private XutilsHttpUtil xhu = null;
	private HandlerUtils.HandlerHolder handlerHolder = null;
	private Dialog dialog;
	/**
	 * handlerMessage only acts while this is true, and onDestroy sets it to false.
	 */
	private boolean ispay = true;
	private int currentPos;
	private RelativeLayout RelativeLayout01;
	private TextView textView2;
	private ImageView img_time;
	/**
	 * Only the values "1" and "2" are mapped to a server type in getHistoryListHttp; it is
	 * compared with equals, so a missing extra makes that call throw.
	 */
	private String type;
	/**
	 * Holds the full "date" extra, which is sent as the "month" query parameter.
	 */
	private String month;

	@Override
	protected void initDate() {
		handlerHolder = new HandlerUtils.HandlerHolder(this);
		String dateString=getIntent().getStringExtra("date");
		type=getIntent().getStringExtra("type");
		month=dateString;
		// Needs at least three parts from the "-" split; they become year, month and day, followed
		// by 年, 月 and 日.
		titleName.setText(Utils.strToArray(dateString, "-")[0]+"年"+Utils.strToArray(dateString, "-")[1]+"月"+Utils.strToArray(dateString, "-")[2]+"日");
		getHistoryListHttp();
	}

	@Override
	protected void setConvertView(Bundle bundle) {
		view = inflater.inflate(R.layout.activity_table_salemanhistoryall, null);
	}

	@Override
	protected void findViewById() {
		back = (ImageView) findViewById(R.id.img_back);
		img_time = (ImageView) findViewById(R.id.img_time);
		titleName = (TextView) findViewById(R.id.titleName);
		nodata = (TextView) findViewById(R.id.noData);
		textView2=(TextView) findViewById(R.id.textView2);
		listView = (ListView) findViewById(R.id.listView);
		RelativeLayout01=(RelativeLayout) findViewById(R.id.RelativeLayout01);
		swipeRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.swipeLayout);
		RelativeLayout01.setVisibility(View.VISIBLE);
		textView2.setText("状态");
		img_time.setVisibility(View.GONE);
	}

	@Override
	protected void setListener() {
		back.setOnClickListener(this);
		listView.setOnItemClickListener(this);
		listView.setOnItemLongClickListener(this);
		swipeRefreshLayout.setColorSchemeResources(R.color.common_blue);
		swipeRefreshLayout.setSize(SwipeRefreshLayout.DEFAULT);
		swipeRefreshLayout.setProgressViewEndTarget(true, 100);
		// Posted so that the spinner is switched on after the layout is attached; handlerMessage
		// switches it off when any reply arrives.
		swipeRefreshLayout.post(new Runnable() {

			@Override
			public void run() {
				swipeRefreshLayout.setRefreshing(true);
			}
		});
		// 刷新事件
		swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {

			@Override
			public void onRefresh() {
				getHistoryListHttp();
			}
		});
		listView.setOnScrollListener(new Utils.SwpipeListViewOnScrollListener(swipeRefreshLayout));
	}

	private void getHistoryListHttp() {
		// A new helper is created for each request, and onDestroy calls httpFinish only on the
		// latest one.
		xhu = new XutilsHttpUtil(this, handlerHolder);
		params = new RequestParams();
		params.addQueryStringParameter("month", month);
		params.addQueryStringParameter("companyid", UserData.CompanyId(this));
		params.addQueryStringParameter("userid", UserData.UserId(this));
		// Type "1" is sent to the server as 14 and "2" as 12, the same codes the two tabs of
		// Fragment_Main_SaleMan use; any other value adds no type parameter.
		if (type.equals("1"))
			params.addQueryStringParameter("type", "14");
		else if (type.equals("2"))
			params.addQueryStringParameter("type", "12");
		xhu.xutilsHttp("account=PINDAN_MOBILE_CLIENT&act=getYWYRecordByDay&",
				"http://203.0.113.10:6013/tools/SignAPI.ashx?", params);
	}

	private void listBackInfo(String str) {
		try {
			JSONObject jsonObj = new JSONObject(str);
			// When state is "false", the current list and adapter are left as they are.
			if (jsonObj.getString("state").equals("false")) {

			} else {
				Type listType = new TypeToken<List<Entity_Table_SaleMan>>() {
				}.getType();
				Gson gson = new Gson();
				// The "data" field is itself a JSON array string, parsed with Gson into a list of
				// Entity_Table_SaleMan.
				list = (ArrayList<Entity_Table_SaleMan>) gson.fromJson(
						jsonObj.getString("data"), listType);
				if (list.size() != 0){
					nodata.setVisibility(View.GONE);
					// 当前用户移到列表首位
					for (int i = 0; i < list.size(); i++) {
						// For example, with [A, B, C] and the current user C at i=2, add(0, C)
						// gives [C, A, B, C], and remove(3) drops the old copy to leave [C, A, B];
						// break stops after the first match.
						if(list.get(i).getUsername().equals(UserData.UserName(this))){
							list.add(0, list.get(i));
							list.remove(i+1);
							break;
						}
					}
				}else {
					nodata.setVisibility(View.VISIBLE);
				}
				// A new adapter is built on every successful reply, so the ListView always shows
				// the newly parsed list.
				adapter=new Adapter_Table_Month(this, list);
				listView.setAdapter(adapter);
			}
		} catch (JSONException e) {
			System.out.println(e.toString());
		}
	}
	@Override
	public void onClick(View v) {
		if (v==back) {
			finish();
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View itemView, int position, long id) {

	}

	@Override
	public boolean onItemLongClick(AdapterView<?> parent, View itemView, int position,
								   long id) {
		// Returning true consumes the long press, so onItemClick does not also fire for it.
		currentPos = position;
		return true;
	}

	public void dialogClickLong() {
		FindPassword findPassword = new FindPassword(this);
		findPassword.getWindow().setGravity(Gravity.CENTER);
		findPassword.show();
		android.view.WindowManager.LayoutParams lp = findPassword.getWindow().getAttributes();
		@SuppressWarnings("deprecation")
		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		int Cwidth = dm.widthPixels;
		// Sets the dialog width to 70% of the screen width, for example 0.7 × 1080 = 756 px. This
		// is applied after show(), once the dialog's window exists.
		lp.width = (int) (0.7 * Cwidth);
		findPassword.getWindow().setAttributes(lp);
	}



	@Override
	public void handlerMessage(Message msg) {
		// Both the refresh spinner and the dialog are cleared whatever the code. Only 200 and 404
		// get further handling; any other code just ends the spinner.
		if(ispay){
			swipeRefreshLayout.setRefreshing(false);
			DialogFactory.dialogDismiss(this, this.dialog);
			switch (msg.what) {
				case 200:
					listBackInfo(msg.obj.toString());
					break;
				case 404:
					DialogFactory.showToast(this,
							getResources().getString(R.string.internet_less));
					break;
			}
		}

	}
	@Override
	public void onDestroy() {
		super.onDestroy();
		if (handlerHolder != null) {
			handlerHolder.removeCallbacksAndMessages(null);
		}
		// Makes sure a message still in flight after destruction does not touch the views.
		ispay = false;
		if(xhu != null){
			xhu.httpFinish();
		}

	}

	/**
	 * Binds each Entity_Table_SaleMan to one row with five text columns, using a ViewHolder stored
	 * in the row's tag so that recycled rows skip findViewById.
	 */
	public class Adapter_Table_Month extends BaseAdapter
	{
		private Context context;
		private List<Entity_Table_SaleMan> list;

		public Adapter_Table_Month(Context context, List<Entity_Table_SaleMan> list)
		{
			this.list=list;
			this.context=context;
		}

		@Override
		public int getCount()
		{
			return list.size();
		}
		@Override
		public Object getItem(int position)
		{
			return list.get(position);
		}

		@Override
		public long getItemId(int position)
		{
			// The row position is also its id, so ids follow the current order, including the
			// moved current-user row.
			return position;
		}
		@Override
		public View getView(int position, View convertView, ViewGroup parent)
		{
			ViewHolder holder=null;
			if (convertView == null)
			{
				convertView = LayoutInflater.from(context).inflate(R.layout.adapter_tablemonth_saleman, null);
				holder = new ViewHolder();
				holder.textView1 = (TextView) convertView.findViewById(R.id.textView1);
				holder.textView2 = (TextView) convertView.findViewById(R.id.textView2);
				holder.textView3 = (TextView) convertView.findViewById(R.id.textView3);
				holder.textView4 = (TextView) convertView.findViewById(R.id.textView4);
				holder.textView5 = (TextView) convertView.findViewById(R.id.textView5);
				convertView.setTag(holder);
			}else{
				holder=(ViewHolder) convertView.getTag();
			}
			// All five columns are set again on every call, so a recycled row never keeps an
			// earlier record's text.
			holder.textView1.setText(list.get(position).getUsername());
			holder.textView2.setText(list.get(position).getState());
			holder.textView3.setText(list.get(position).getMoshengkehu());
			holder.textView4.setText(list.get(position).getQianzaikehu());
			holder.textView5.setText(list.get(position).getLaokehu());

			return convertView;
		}
		//非零数值显示红色，否则显示灰色
		private void textToRed(String caozuoshu, TextView textView) {
			// Empty input returns early, leaving the TextView's text and colour unchanged.
			if (Utils.isEmpty(caozuoshu)) {
				return;
			}
			textView.setText(caozuoshu);
			// The check is on the exact text: "0" and "0%" are grey, while "3" or even "0.0" turn
			// red.
			if (!caozuoshu.equals("0") &&!caozuoshu.equals("0%")) {
				textView.setTextColor(context.getResources().getColor(
						R.color.red));
			} else {
				textView.setTextColor(context.getResources().getColor(
						R.color.grey_text));
			}
		}
		class ViewHolder
		{
			public TextView textView1;
			public TextView textView2;
			public TextView textView3;
			public TextView textView4;
			public TextView textView5;
		}
	}

	/**
	 * A small two-option dialog; tapping either option only dismisses it.
	 */
	class FindPassword extends AlertDialog implements View.OnClickListener {


		private TextView text1;
		private TextView text2;


		public FindPassword(Context context) {
			super(context, R.style.Theme_dialog);
		}

		@Override
		protected void onCreate(Bundle savedInstanceState) {
			super.onCreate(savedInstanceState);
			this.setContentView(R.layout.dialog_click_long);
			text1 = (TextView) findViewById(R.id.text1);
			text2 = (TextView) findViewById(R.id.text2);
			text1.setOnClickListener(this);
			text2.setOnClickListener(this);
			text1.setText("打卡记录");
			text2.setText("本日全部");

		}

		@Override
		public void onClick(final View v) {
			this.dismiss();
		}
	}

}
