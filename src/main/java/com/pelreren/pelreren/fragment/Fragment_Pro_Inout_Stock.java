/*
 * Shows the stock-in or stock-out records of one product for one month, as passed in the fragment
 * arguments. initData binds the views, switches off the list view's own refresh and load-more, and
 * creates a HandlerHolder and XutilsHttpUtil pair, then fetches once. Each fetch, from first load
 * or swipe-down, sends company, product, type and month as query parameters. Replies come back as
 * Message objects in handlerMessage, and httpBackInfo parses them into the list, fills the total
 * banner and sets a new adapter. onDestroy clears pending messages and sets ispay to false, which
 * makes handlerMessage ignore anything that still arrives.
 */
package com.pelreren.pelreren.fragment;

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
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lidroid.xutils.http.RequestParams;
import com.pelreren.pelreren.R;
import com.pelreren.pelreren.UserData;
import com.pelreren.pelreren.entity.Entity_WareHouse;
import com.pelreren.pelreren.utils.DialogFactory;
import com.pelreren.pelreren.utils.HandlerUtils;
import com.pelreren.pelreren.utils.PullRefreshAndLoadMoreListView;
import com.pelreren.pelreren.utils.Utils;
import com.pelreren.pelreren.utils.XutilsHttpUtil;
import com.pelreren.pelreren.work.cangguan.Activity_Product_ChuRuKu_ByNum;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 商品出入库详情
 */
public class Fragment_Pro_Inout_Stock extends Fragment implements View.OnClickListener,AdapterView.OnItemClickListener
,AdapterView.OnItemLongClickListener,HandlerUtils.OnReceiveMessageListener{
	
	private View parentView;

	private XutilsHttpUtil xhu = null;
	private RequestParams params;
	/**
	 * Replaced as a whole on each successful reply; the adapter and onItemClick both read from it,
	 * so a new adapter is built whenever it changes.
	 */
	private List<Entity_WareHouse> list = new ArrayList<Entity_WareHouse>();
	private TextView nodata;
	private PullRefreshAndLoadMoreListView listView;
	private Adapter_OutIn_Stock adapter;
	private int currentPage = 1;//当前第几页
	private int nextPage;//加载更多时下一页的页数
	private HandlerUtils.HandlerHolder handlerHolder = null;
	
	//接收值
	private String month="",ftype="",productid="",productname="",guige="",unit="",ftype1="";
	private RelativeLayout RelativeLayout01;
	private TextView text1,text2,text3;
	/**
	 * Adapter index of the last tapped or long-pressed row, taken as the list view position minus
	 * one.
	 */
	private int clickpos;
	/**
	 * Cleared only in onDestroy; while false, handlerMessage drops every reply.
	 */
	private boolean ispay = true;
	
	public Fragment_Pro_Inout_Stock() {
		
	}
	

	@Override
	public void onCreate(Bundle savedInstanceState) {
		
		Bundle bundle = getArguments();
		// With no argument bundle every field stays an empty string; with a bundle, a missing key
		// yields null from getString.
		month = bundle != null ? bundle.getString("month") : "";
		ftype = bundle != null ? bundle.getString("ftype") : "";
		productid = bundle != null ? bundle.getString("productid") : "";
		productname = bundle != null ? bundle.getString("productname") : "";
		guige = bundle != null ? bundle.getString("guige") : "";
		unit = bundle != null ? bundle.getString("unit") : "";
		ftype1 = bundle != null ? bundle.getString("ftype1") : "";
		
		super.onCreate(savedInstanceState);
	}


	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		parentView = inflater.inflate(R.layout.fragment_pro_inout_stock, container, false);
		
		initData();
		return parentView;
	}
	
	private void findViewById() {

		listView = (PullRefreshAndLoadMoreListView) parentView.findViewById(R.id.listView);
		nodata = (TextView) parentView.findViewById(R.id.noData);
		
		RelativeLayout01 = (RelativeLayout) parentView.findViewById(R.id.RelativeLayout01);
		text1 = (TextView) parentView.findViewById(R.id.text1);
		text2 = (TextView) parentView.findViewById(R.id.text2);
		text3 = (TextView) parentView.findViewById(R.id.text3);
		
		// The banner is shown at once with name and spec; text3 gets its total only after a
		// successful reply.
		RelativeLayout01.setVisibility(View.VISIBLE);
		text1.setText(productname);
		text2.setText(guige);
	}

	private void setListener() {
		// The list view's own pull-to-refresh and load-more are both switched off, so the
		// SwipeRefreshLayout set up in swipeRefreshInit is the only way to reload.
		listView.setIsCanRefresh(false);
		listView.setOnCanLoadMore(false);
		
		listView.setOnItemClickListener(this);
		listView.setOnItemLongClickListener(this);
		
	}
	
	/**
	 * 初始化数据
	 * 1.findviewById()
	 * 2.setListener()
	 * 3.swipeRefreshInit()
	 * 4.调用服务接口
	 */
	private void initData() {
		// Order matters: the views must be bound before the listeners and swipeRefreshInit use
		// listView, and handlerHolder and xhu must exist before the first fetch.
		findViewById();
		setListener();
		
		//创建自己的Handler
		handlerHolder = new HandlerUtils.HandlerHolder(this);
		xhu = new XutilsHttpUtil(getActivity(), handlerHolder);
		
		swipeRefreshInit();
		//第一次进来默认调用一次
		getStockInOUt();
	}
	
	private SwipeRefreshLayout swipeRefreshLayout;

	/**
	 * 下拉刷新监听器
	 * 1.setColorSchemeResources()
	 * 2.setSize()
	 * 3.setProgressViewEndTarget()
	 * 4.setOnRefreshListener()
	 * 5.setOnScrollListener()
	 */
	private void swipeRefreshInit() {

		swipeRefreshLayout = (SwipeRefreshLayout) parentView.findViewById(R.id.swipeLayout);

		swipeRefreshLayout.setColorSchemeResources(R.color.common_blue);

		//设置下拉刷新箭头大小
		swipeRefreshLayout.setSize(SwipeRefreshLayout.DEFAULT);

		//设置下拉刷新偏移量
		swipeRefreshLayout.setProgressViewEndTarget(true, 100);

		//设置监听
		swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {

			@Override
			public void onRefresh() {
				// A swipe reloads the whole result with the same month and type; there is no
				// paging.
				getStockInOUt();

			}
		});

		//设置只有当listView的第一项显示时，才触发下拉刷新
		listView.setOnScrollListener(new Utils.SwpipeListViewOnScrollListener(swipeRefreshLayout));
	}
	
	/**
	 * 商品出入库详情
	 */
	private void getStockInOUt()
	{
		// A new RequestParams is built per call, so parameters from an earlier request are not
		// carried over.
		params = new RequestParams();
		params.addQueryStringParameter("comid", UserData.CompanyId(getActivity()));
		params.addQueryStringParameter("productid", productid);
		params.addQueryStringParameter("ftype", ftype);
		params.addQueryStringParameter("fmonth", month);
	
		xhu.xutilsHttp("account=PINDAN_MOBILE_CLIENT&act=Find_bychuruku&",
				"http://203.0.113.10:6013/tools/SignAPI.ashx?", params);
	}
	
	private void httpBackInfo(String str)
	{

		try {
			JSONObject jasonobject;
			jasonobject = new JSONObject(str);
			String tag = jasonobject.getString("state");
			// The state field is compared as the string "false"; any other value is taken as
			// success and the data field is parsed.
			if (tag.equals("false")) {
				DialogFactory.showToast(getActivity(),
						jasonobject.getString("msg"));
			} else {
				
				Type type = new TypeToken<List<Entity_WareHouse>>() {
				}.getType();
				// Gson maps the data array onto Entity_WareHouse objects; an empty array shows the
				// no-data label but still installs an empty adapter.
				list = new Gson().fromJson(jasonobject.getString("data"), type);
				
				if(list.size() == 0)
				{
					nodata.setVisibility(View.VISIBLE);
				}
				else
				{
					nodata.setVisibility(View.GONE);
				}
				
				// Row counts are summed as strings through Utils.add, starting from "0", so the
				// total shown is the sum of every record's churukucount.
				String count = "0";
				for(int i=0;i<list.size();i++)
				{
					count = Utils.add(count, list.get(i).getChurukucount());
				}
				// Only types "1" (inbound) and "2" (outbound) write a total into text3; any other
				// type leaves it unchanged.
				if(ftype.equals("1"))
				{
					text3.setText("本期入库"+count+unit);
					RelativeLayout01.setVisibility(View.VISIBLE);
				}
				else if(ftype.equals("2"))
				{
					text3.setText("本期出库"+count+unit);
					RelativeLayout01.setVisibility(View.VISIBLE);
					
				}
				adapter = new Adapter_OutIn_Stock(getActivity(), list);
				listView.setAdapter(adapter);
				
			}
		} catch (JSONException e) {
			// A malformed reply is only printed, so the list and banner keep whatever they showed
			// before.
			System.out.println(e.toString());
		}
	
	}
	

	@Override
	public void onClick(View v) {
		
	}
	
	
	@Override
	public void handlerMessage(Message msg) {
		if(ispay == false)
		{
			return;
		}
		// The refresh spinner is stopped for every message, whether it reports success, failure or
		// an unknown code.
		swipeRefreshLayout.setRefreshing(false);
		switch (msg.what) {
		case 200:
			httpBackInfo(msg.obj.toString());
			break;
		case 404:
			// On 404 the no-data label is shown only when nothing has been loaded yet, so records
			// from an earlier fetch stay visible.
			if(list.size()==0)
			{
				nodata.setVisibility(View.VISIBLE);
			}
			DialogFactory.showToast(getActivity(), getResources().getString(R.string.internet_less));
			break;
		default:
			break;
		}
		
	}
	
	/**
	 * Holds the same list object that httpBackInfo passes in; each row shows date, order number,
	 * the kucun value, and warehouse name joined to the in/out text.
	 */
	class Adapter_OutIn_Stock extends BaseAdapter
	{
		private Context context;
		private List<Entity_WareHouse> list;
		
		public Adapter_OutIn_Stock(Context context,List<Entity_WareHouse> list)
		{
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
			// Recycled rows reuse the ViewHolder stored in their tag, so findViewById runs only
			// when a row view is first inflated.
			if(convertView == null)
			{
				convertView = LayoutInflater.from(context).inflate(R.layout.adapter_outin_stock, null);
				holder  = new ViewHolder();
				holder.createdate = (TextView) convertView.findViewById(R.id.createdate);
				holder.ordernum = (TextView) convertView.findViewById(R.id.ordernum);
				holder.inout_count = (TextView) convertView.findViewById(R.id.inout_count);
				holder.inout = (TextView) convertView.findViewById(R.id.inout);
				holder.imagemore = (ImageView) convertView.findViewById(R.id.imgMore);
				convertView.setTag(holder);
			}
			else
			{
				holder = (ViewHolder) convertView.getTag();
			}
			holder.createdate.setText("时间:"+list.get(position).getCreatedate());
			holder.ordernum.setText("单号:"+list.get(position).getNum());
			holder.imagemore.setVisibility(View.VISIBLE);
			holder.inout_count.setText(list.get(position).getKucun());
			holder.inout.setText(list.get(position).getLibraryname()+list.get(position).getChuruku());
			return convertView;
		}
		
		class ViewHolder
		{
			TextView createdate;
			TextView ordernum;
			TextView inout_count;
			TextView inout;
			ImageView imagemore;
		}
		
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		
		// The reported position is shifted down by one before indexing list; a tap at position 3
		// opens record 2.
		clickpos = position - 1;
		Intent intent = new Intent(getActivity(), Activity_Product_ChuRuKu_ByNum.class);
		intent.putExtra("proid", productid);
		intent.putExtra("proname", productname);
		intent.putExtra("ftype", ftype1);
		// Any ftype other than "1", including "2", sends flag "2".
		if(ftype.equals("1"))
		{
			intent.putExtra("flag", "1");
		}
		else
		{
			intent.putExtra("flag", "2");
		}
		intent.putExtra("num", list.get(clickpos).getNum());
		intent.putExtra("content", list.get(clickpos).getChuruku());
		startActivity(intent);
		
	}

	@Override
	public boolean onItemLongClick(AdapterView<?> parent, View view, int position,
			long id) {
		
		// Records the row and returns true so the long press is consumed and no click follows.
		clickpos = position - 1;
		return true;
	}
	
	@Override
	public void onDestroy() {
		super.onDestroy();
		
		if(handlerHolder != null)
		{
			// Passing null removes every pending callback and message, so no queued reply reaches
			// a destroyed view.
			handlerHolder.removeCallbacksAndMessages(null);
		}
		
		ispay = false;
		if(xhu != null)
		{
			xhu.httpFinish();
		}
		
	}

		
}
