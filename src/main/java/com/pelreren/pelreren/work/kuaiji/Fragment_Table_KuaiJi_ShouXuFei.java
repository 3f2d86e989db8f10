/*
 * Shows, for one month or a user-chosen date range, the rows returned by the Find_Lirunbiao_sxf
 * action with their collected amount and fee, and opens a statement screen for a tapped row. Setup
 * runs once from onCreateView: findById binds views, click wires the listeners and the date
 * picker, and otherInit reads the arguments and starts the first load. Every load goes through
 * getSortListHttp, whose reply comes back on handlerHolder to handlerMessage, which passes
 * successful bodies to httpBackInfo to rebuild list and the adapter. The fields month, startdate
 * and enddate are shared by the request, the picker callback and the row-click intent.
 */
package com.pelreren.pelreren.work.kuaiji;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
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
import com.pelreren.pelreren.R;
import com.pelreren.pelreren.UserData;
import com.pelreren.pelreren.entity.Entity_Supplier;
import com.pelreren.pelreren.utils.DialogFactory;
import com.pelreren.pelreren.utils.HandlerUtils;
import com.pelreren.pelreren.utils.Utils;
import com.pelreren.pelreren.utils.XutilsHttpUtil;
import com.pelreren.pelreren.utils.time.TimeSelect;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts as its own click, item-click, long-click and handler listener, so one instance owns the
 * views, the request state and the reply handling.
 */
public class Fragment_Table_KuaiJi_ShouXuFei extends Fragment implements View.OnClickListener, AdapterView.OnItemClickListener, AdapterView.OnItemLongClickListener, HandlerUtils.OnReceiveMessageListener{
	private View view;
	private ImageView back, imgadd;
	private ListView listView;
	private TextView nodata, titleName, addText;
	private LinearLayout addLayout, layoutTime;

	private TextView text1time, text2time;
	private TimeSelect timeSelect;
	private String timeType;

	private RequestParams params;
	private XutilsHttpUtil xhu = null;

	private String startdate = "", enddate = "";
	private Adapter_ShouXuFei adapter;
	private int currentPos;
	/**
	 * Rows of the last successful reply; the adapter holds this same object, so a list position
	 * indexes it directly. It is replaced, not edited, on each reply.
	 */
	private ArrayList<Entity_Supplier> list = new ArrayList<Entity_Supplier>();

	private HandlerUtils.HandlerHolder handlerHolder = null;
	private Dialog dialog;
	/**
	 * Set false in onDestroy so that replies arriving afterwards are ignored by handlerMessage.
	 */
	private boolean ispay = true;

	private SwipeRefreshLayout swipeRefreshLayout;
	private String httpType, parentid, src, parentname, zhuYingJson, month = "";
	
	@Override
	public View onCreateView(LayoutInflater inflater,ViewGroup container, Bundle savedInstanceState) {
		// Inflation and setup run only the first time; later calls return the cached view with its
		// rows and listeners intact.
		if(null == view){
			view = inflater.inflate(R.layout.activity_client_wuliu_list, container, false);
			findById();
			click();
			otherInit();
		}
		return view;
	}

	protected void findById(){
		back = (ImageView) view.findViewById(R.id.img_back);
		imgadd = (ImageView) view.findViewById(R.id.img_se);
		listView = (ListView) view.findViewById(R.id.listView);
		nodata = (TextView) view.findViewById(R.id.noData);
		titleName = (TextView) view.findViewById(R.id.titleName);
		addLayout = (LinearLayout) view.findViewById(R.id.addLayout);
		addText = (TextView) view.findViewById(R.id.addText);
		
		layoutTime = (LinearLayout) view.findViewById(R.id.layoutTime);
		text1time = (TextView) view.findViewById(R.id.text1time);
		text2time = (TextView) view.findViewById(R.id.text2time);
		
		addLayout.setVisibility(View.GONE);
		imgadd.setVisibility(View.GONE);
	}

	protected void click(){
		addLayout.setOnClickListener(this);
		back.setOnClickListener(this);
		text1time.setOnClickListener(this);
		text2time.setOnClickListener(this);
		
		listView.setOnItemClickListener(this);
		listView.setOnItemLongClickListener(this);
		swipeRefreshInit();
		// One picker serves both date labels; timeType, set in onClick just before getTime, tells
		// the callback which label the chosen time belongs to.
		timeSelect = new TimeSelect(getActivity(), "1", "选择时间");
		timeSelect.setTimeListener(new TimeSelect.timeListener() {
			
			@Override
			public void timeOut(String time) {
				// For the start label, a positive Utils.dateLongYMD result against the current end
				// text rejects the pick with a toast, leaving the label and the query unchanged.
				if(timeType.equals("1")){
					if(Integer.parseInt(Utils.dateLongYMD(text2time.getText().toString(), time)) > 0){
						DialogFactory.showToast(getActivity(), "开始时间小于结束时间");
						return;
					}
					text1time.setText(time);
					// Both labels are read back so the request uses exactly the range on screen.
					zidingyiHttp(text1time.getText().toString(), text2time.getText().toString());
				}else{
					// For the end label the check runs against the start text instead, rejecting
					// on a negative result.
					if(Integer.parseInt(Utils.dateLongYMD(text1time.getText().toString(), time)) < 0){
						DialogFactory.showToast(getActivity(), "结束时间大于开始时间");
						return;
					}
					text2time.setText(time);
					zidingyiHttp(text1time.getText().toString(), text2time.getText().toString());
				}
			}
		});

		
	}
	
	private void swipeRefreshInit(){
		swipeRefreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.swipeLayout);	
		swipeRefreshLayout.setColorSchemeResources(R.color.common_blue); //设置进度条的颜色  
		swipeRefreshLayout.setSize(SwipeRefreshLayout.DEFAULT); //设置进度条的尺寸  
		swipeRefreshLayout.setProgressViewEndTarget(true, 100);
		// Posted so the spinner is switched on once the layout is attached, covering the first
		// load started from otherInit.
		swipeRefreshLayout.post(new Runnable() {
	        @Override
	        public void run() {
	            swipeRefreshLayout.setRefreshing(true);
	        }
	    });
		
		// Pull-to-refresh reloads with the current month and dates and no loading dialog; the
		// spinner alone shows progress.
		swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
			
			@Override
			public void onRefresh() {
				getSortListHttp();
			}
		});
		listView.setOnScrollListener(new Utils.SwpipeListViewOnScrollListener(swipeRefreshLayout));
	}

	protected void otherInit(){
		handlerHolder = new HandlerUtils.HandlerHolder(this);
		Bundle bundle = getArguments();
		// The fragment needs arguments; src picks the mode.
		src = bundle.getString("src");
		parentid = bundle.getString("parentid");
		parentname = bundle.getString("parentname");
		month = bundle.getString("month");
		
		// Empty src means month mode, titled with month and parentname, with startdate and enddate
		// left empty. "zidingyi" means a custom range that starts at the current month's first and
		// last day and shows the date bar. Any other src matches neither branch, so no title is
		// set and the dates stay empty.
		if (Utils.isEmpty(src)) {
			titleName.setText(month +" " + parentname);
		} else if (src.equals("zidingyi")) {
			startdate = Utils.getCurrentMonDay("start");
			enddate = Utils.getCurrentMonthDay("end");
			layoutTime.setVisibility(View.VISIBLE);
			titleName.setText("自定义"+ parentname);
			
			text1time.setText(startdate);
			text2time.setText(enddate);
		}
		
		getSortListHttp();
	}
	
	/**
	 * The new range is stored before requesting, so the reply, later refreshes and row clicks all
	 * use it; the blocking dialog is closed in handlerMessage.
	 */
	private void zidingyiHttp(String start, String end){
		startdate = start;
		enddate = end;
		dialog = DialogFactory.loadDialogBlack(getActivity(), getResources().getString(R.string.isloading));
		getSortListHttp();
	}

	private void getSortListHttp(){
		// A new XutilsHttpUtil per request, kept in xhu so onDestroy can stop the latest one; its
		// reply is delivered through handlerHolder to handlerMessage.
		xhu = new XutilsHttpUtil(getActivity(), handlerHolder);
		params = new RequestParams();
		params.addQueryStringParameter("comid",UserData.CompanyId(getActivity()));
		params.addQueryStringParameter("userid",UserData.UserId(getActivity()));
		// fmonth and both dates are always sent: in month mode the dates are empty strings, in
		// custom mode month is whatever the arguments held.
		params.addQueryStringParameter("fmonth", month);
		params.addQueryStringParameter("startdate", startdate);
		params.addQueryStringParameter("enddate", enddate);
		xhu.xutilsHttp("account=YOUR_CLIENT_ACCOUNT&act=Find_Lirunbiao_sxf&",
				"http://203.0.113.35:6013/tools/SignAPI.ashx?", params);
	}

	private void httpBackInfo(String str){
		try {
			JSONObject object = new JSONObject(str);
			// A "false" state shows the server message and keeps the previous rows on screen.
			if(object.getString("state").equals("false")){
				DialogFactory.showToast(getActivity(),object.getString("msg"));
				return;
			}
			Type type = new TypeToken<List<Entity_Supplier>>(){}.getType();  
			Gson gson = new Gson();
			list = (ArrayList<Entity_Supplier>) gson.fromJson(object.getString("data") , type);
			
			if(list.size() == 0){
				nodata.setVisibility(View.VISIBLE);
			}else{
				nodata.setVisibility(View.GONE);
			}
			
			// Maps each row into the generic fields the adapter and onItemClick read: id and fname
			// from the logistics fields, attach from allmoney with 元 appended, and shouxufei
			// suffixed in place. For example allmoney 120.5 and shouxufei 3 show as 收款金额:120.5元
			// and 手续费:3元. Each reply is parsed into a new list, so the suffix is added once.
			for(int i = 0; i < list.size(); i++){
				list.get(i).setId(list.get(i).getLogisticsid());
				list.get(i).setFname(list.get(i).getLogisticsName());
				list.get(i).setAttach(list.get(i).getAllmoney() + "元");
				list.get(i).setShouxufei(list.get(i).getShouxufei() + "元");
				
			}
			// A new adapter is built per reply because list now refers to a new object.
			adapter = new Adapter_ShouXuFei(getActivity(), list);
			listView.setAdapter(adapter);

		} catch (JSONException e) {
			System.out.println(e.toString());
		}
	}

	@Override
	public void handlerMessage(Message msg) {
		if(ispay){
			// Every reply closes the loading dialog and stops the spinner, whatever its code.
			DialogFactory.dialogDismiss(getActivity(), dialog);
			swipeRefreshLayout.setRefreshing(false);
			switch (msg.what) {
			case 200:
				httpBackInfo(msg.obj.toString());
				break;
			case 404:
				// On a network failure earlier rows stay visible; the empty label appears only if
				// nothing has loaded yet.
				if(list.size() == 0){
					nodata.setVisibility(View.VISIBLE);
				}
				DialogFactory.showToast(getActivity(), getResources().getString(R.string.internet_less));
				break;
			default:
				break;
			}

		}
	}

	@Override
	public void onClick(View v) {
		if(v == back){
			getActivity().finish();
		}else if(v == addLayout){

		}else if(v == text1time){
			timeType = "1";
			timeSelect.getTime();
		}else if(v == text2time){
			timeType = "2";
			timeSelect.getTime();
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View itemView, int position,long id) {
		// The position matches list because the adapter holds the same list. The statement screen
		// gets the current month and range, the row's mapped id and name, and ftype fixed at "2".
		currentPos = position;
		Intent intent = new Intent();
		intent.setClass(getActivity(), Activity_Table_Wuliu_DuiZhangDan.class);
		intent.putExtra("month", month);
		intent.putExtra("ftype", "2");
		intent.putExtra("startdate", startdate);
		intent.putExtra("enddate", enddate);
		intent.putExtra("id", list.get(currentPos).getId());
		intent.putExtra("name", list.get(currentPos).getFname());
		startActivity(intent);
	}

	@Override
	public boolean onItemLongClick(AdapterView<?> parent, View itemView, int position,long id) {
		currentPos = position;

		return true;
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Reloads with the spinner when a result carries data and resultCode 0, the value of
		// Activity.RESULT_CANCELED.
		if(data != null && resultCode == 0){
			swipeRefreshLayout.post(new Runnable() {
				@Override
				public void run() {
					swipeRefreshLayout.setRefreshing(true);
				}
			});
			getSortListHttp();
		}

	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		if(handlerHolder!=null){
			// Drops queued replies; ispay guards any that still arrive, and httpFinish stops the
			// last request.
			handlerHolder.removeCallbacksAndMessages(null);
		}
		ispay = false;
		if(xhu!=null){
			xhu.httpFinish();
		}
	}

	/**
	 * Row adapter over the fragment's list, showing fname, attach and shouxufei.
	 */
	public class Adapter_ShouXuFei extends BaseAdapter {
		private Context context;
		@SuppressWarnings("hiding")
		private List<Entity_Supplier> list;

		/**
		 * 加载数据
		 */
		public Adapter_ShouXuFei(Context context, List<Entity_Supplier> list) {
			this.context = context;
			this.list = list;
		}

		/**
		 * 获取总数
		 */
		@Override
		public int getCount() {
			return list.size();
		}

		/**
		 * 获取当前项
		 */
		@Override
		public Object getItem(int position) {
			return list.get(position);
		}

		/**
		 * 获取每个子view
		 */
		@Override
		public View getView(int position, View view, ViewGroup parent) {
			ViewHolder holder;
			// Rows are inflated once and reused through the ViewHolder stored as the view tag.
			if (null == view) {          
				holder = new ViewHolder();
				view = LayoutInflater.from(context).inflate(
						R.layout.adapter_fukuan_caigou, null);
				holder.img = (ImageView) view.findViewById(R.id.img);
				holder.head = (ImageView) view.findViewById(R.id.head);
				holder.text1 = (TextView) view.findViewById(R.id.text1);
				holder.text2 = (TextView) view.findViewById(R.id.name);
				holder.text3 = (TextView) view.findViewById(R.id.money);
				holder.text4 = (TextView) view.findViewById(R.id.text4);

				view.setTag(holder);
			} else {
				holder = (ViewHolder) view.getTag();
			}

			// Visibility is set on every bind so a recycled row always shows the same views.
			holder.img.setVisibility(View.VISIBLE);
			holder.text4.setVisibility(View.VISIBLE);
			holder.head.setVisibility(View.GONE);
			holder.text2.setText(list.get(position).getFname());
			holder.text1.setVisibility(View.GONE);
			holder.text3.setText("收款金额:"+list.get(position).getAttach());
			holder.text4.setText("手续费:"+list.get(position).getShouxufei());
			return view;
		}

		/**
		 * 获取当前id
		 */
		@Override
		public long getItemId(int position) {
			// The position doubles as the id.
			return position;
		}

		class ViewHolder {
			ImageView img;
			ImageView head;
			TextView text1;
			TextView text2;
			TextView text3;
			TextView text4;
			TextView text5, text6, text7, text8, text9, text10;
		}

	}
	
}
