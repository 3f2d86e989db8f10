/*
 * Shows one paged list of stock-in, stock-out or purchase orders for the number passed in the
 * launching intent. initDate reads the extras, picks the title from flag and content, and sends
 * the first page request. getListHttp chooses the query action and state value from the same flag,
 * content and ftype, and the reply comes back through handlerHolder to handlerMessage.
 * httpBackInfo appends each page to list1, creates the matching adapter once and after that only
 * notifies it, so flag, content and ftype must stay unchanged for the activity's life. onLoadMore
 * advances the page counter num1, and handlerMessage rolls it back when a request fails.
 */
package com.pelreren.pelreren.work.cangguan;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lidroid.xutils.http.RequestParams;
import com.pelreren.pelreren.BaseFragmentActivity;
import com.pelreren.pelreren.R;
import com.pelreren.pelreren.UserData;
import com.pelreren.pelreren.adapter.Adapter_Purchase_Purchase;
import com.pelreren.pelreren.adapter.Adapter_StoreKeeper_ChuKu_CKD;
import com.pelreren.pelreren.adapter.Adapter_StoreKeeper_RuKu;
import com.pelreren.pelreren.adapter.Adapter_StoreKeeper_RuKu_CPTK;
import com.pelreren.pelreren.adapter.Adapter_WorkShop_DLWuLiao;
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

/**
 * 按单号查看入库单、出库单、采购单列表
 */

public class Activity_Product_ChuRuKu_ByNum extends BaseFragmentActivity implements PullRefreshAndLoadMoreListView.OnLoadMoreListener,View.OnClickListener, HandlerUtils.OnReceiveMessageListener{
	private ImageView back;
	private TextView titleName;
	private ImageView imgAdd;
	private PullRefreshAndLoadMoreListView listView;
	private SwipeRefreshLayout swipeRefreshLayout;
	private TextView nodata;
	/**
	 * At most one of these adapters is ever created, chosen in httpBackInfo by flag, content and
	 * ftype, and whichever one it is displays list1.
	 */
	private Adapter_StoreKeeper_ChuKu_CKD adapterCPChu=null;
	private Adapter_WorkShop_DLWuLiao adapterWLChu=null;
	private Adapter_StoreKeeper_RuKu adapterRu=null;
	private Adapter_StoreKeeper_RuKu_CPTK adapterTuiKu=null;
	private Adapter_Purchase_Purchase adapterCaiGOU=null;

	/**
	 * list holds only the page just parsed from a reply; list1 accumulates every page received and
	 * is the list the adapters show.
	 */
	private ArrayList<Entity_Work> list=new ArrayList<Entity_Work>();
	private ArrayList<Entity_Work> list1=new ArrayList<Entity_Work>();
	/**
	 * Page number sent as maxid, kept as text; it starts at "1" and onLoadMore increments it.
	 */
	private String num1="1";
	private XutilsHttpUtil xhu=null;
	private RequestParams params;
	/**
	 * Copied from the launching intent in initDate; flag selects inbound (1), outbound (2) or
	 * purchase (3 and 4) handling in every method, and content is only tested by substring in the
	 * inbound cases.
	 */
	private String num,flag,proid,proname,content;
	private String ftype;//获取类型
	/**
	 * Created in initDate before the first request, because every XutilsHttpUtil built in
	 * getListHttp reports to it.
	 */
	private HandlerUtils.HandlerHolder handlerHolder=null;
	private boolean ispay=true;//如果用户退出界面，就不需要显示内容了

	@Override
	protected void setConvertView(Bundle savedInstanceState) {
		view = inflater.inflate(R.layout.activity_bom_list, null);
	}

	@Override
	protected void findViewById() {
		back=(ImageView)findViewById(R.id.img_back);
		titleName=(TextView)findViewById(R.id.titleName);
		listView=(PullRefreshAndLoadMoreListView)findViewById(R.id.listView);
		nodata=(TextView)findViewById(R.id.noData);

		// Looked up on the inflated view rather than through the activity; it is shown here and
		// hidden again in initDate for flags 3 and 4.
		imgAdd=(ImageView) view.findViewById(R.id.img_add);
		imgAdd.setVisibility(View.VISIBLE);
	}

	@Override
	protected void setListener() {
		imgAdd.setOnClickListener(this);
		back.setOnClickListener(this);
		listView.setOnLoadMoreListener(this);
		// The list's own pull-to-refresh is off; the SwipeRefreshLayout set up in swipeRefreshInit
		// provides the spinner instead.
		listView.setIsCanRefresh(false);
		listView.setOnCanLoadMore(true);

		swipeRefreshInit();
	}

	//下拉刷新初始化
	private void swipeRefreshInit() {
		swipeRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.swipeLayout);
		swipeRefreshLayout.setColorSchemeResources(R.color.common_blue);
		swipeRefreshLayout.setSize(SwipeRefreshLayout.DEFAULT);//设置刷新进度条的大小
		swipeRefreshLayout.setProgressViewEndTarget(true, 100);//设置刷新进度条结束的位置
		swipeRefreshLayout.post(new Runnable() {// 界面加载时显示刷新进度条
			@Override
			public void run() {
				swipeRefreshLayout.setRefreshing(true);
			}
		});

		// A user pull only stops the spinner; no request is sent, so the list is not reloaded.
		swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
			@Override
			public void onRefresh() {
				swipeRefreshLayout.setRefreshing(false);
			}
		});

		listView.setOnScrollListener(new Utils.SwpipeListViewOnScrollListener(swipeRefreshLayout));
	}

	@Override
	protected void initDate() {
		handlerHolder =new HandlerUtils.HandlerHolder(this);
		//获得从上个页面中传递过来值
		Bundle bundle2=getIntent().getExtras();
		// Without extras no request is made, and the spinner started in swipeRefreshInit keeps
		// turning until a pull gesture stops it, since handlerMessage never runs.
		if(bundle2!=null) {
			ftype=bundle2.getString("ftype"); //判定是成品还是物料
			num=bundle2.getString("num");//参数
			flag=bundle2.getString("flag");   //判定是入库还是出库
			proid=bundle2.getString("proid");   //物料id
			proname=bundle2.getString("proname");   //物料名称
			content=bundle2.getString("content");   //入库内容类型
			// The return-related substrings are tested before the purchase and production ones,
			// and getListHttp and httpBackInfo test the first two in the same order, so title,
			// query and adapter agree.
			if(flag.equals("1")){
				if (content.contains("退库")){
					titleName.setText("退库单");
				}else if (content.contains("退货")){
					titleName.setText("退货入库单");
				}else if (content.contains("采购入库")){
					titleName.setText("采购入库单");
				}else if (content.contains("生产入库")){
					titleName.setText("生产入库单");
				}else{
					titleName.setText("入库单");
				}
			}else if(flag.equals("2")){
				titleName.setText("出库单");
			}else if(flag.equals("3")){
				imgAdd.setVisibility(View.GONE);
				titleName.setText("采购单");
			}else if(flag.equals("4")){
				imgAdd.setVisibility(View.GONE);
				titleName.setText("采购单");
			}
			// Only the first page is requested here; later pages come from onLoadMore.
			getListHttp(num1);
		}

	}

	/**
	 * Builds a fresh XutilsHttpUtil and parameter set on each call and replaces xhu, so onDestroy
	 * calls httpFinish on the latest instance only. Every request asks for 15 rows per page; the
	 * action and state depend on flag, and for flag 2 on ftype, where "0" takes one query and any
	 * other value the other. A flag outside 1 to 4 sends nothing.
	 */
	private void getListHttp(String num2) {
		xhu=new XutilsHttpUtil(Activity_Product_ChuRuKu_ByNum.this,handlerHolder);
		params=new RequestParams();
		params.addQueryStringParameter("comid", UserData.CompanyId(Activity_Product_ChuRuKu_ByNum.this));//参数1
		params.addQueryStringParameter("userid",UserData.UserId(Activity_Product_ChuRuKu_ByNum.this));//入库人id
		params.addQueryStringParameter("maxid",num2); //页号
		params.addQueryStringParameter("fcount","15");//每次下载数量
		params.addQueryStringParameter("kw","");//搜索关键字
		if(flag.equals("1")){//入库状态
			params.addQueryStringParameter("num",num);   //参数
			// The two return cases send identical parameters and action; only the title set in
			// initDate differs.
			if (content.contains("退库")){
				params.addQueryStringParameter("state","11");//已完成入库
				xhu.xutilsHttp("account=YOUR_ACCOUNT&act=FindTuiHuoRuKu&","http://203.0.113.10:6013/tools/SignAPI.ashx?",params);
			}else if (content.contains("退货")){
				params.addQueryStringParameter("state","11");//已完成入库
				xhu.xutilsHttp("account=YOUR_ACCOUNT&act=FindTuiHuoRuKu&","http://203.0.113.10:6013/tools/SignAPI.ashx?",params);
			}else{
				params.addQueryStringParameter("ftype","1000");//获取全部成品或物料
				params.addQueryStringParameter("state","1000");//已完成入库
				xhu.xutilsHttp("account=YOUR_ACCOUNT&act=FindCgdByCk&","http://203.0.113.10:6013/tools/SignAPI.ashx?",params);
			}
		}else if(flag.equals("2")){   //出库状态
			params.addQueryStringParameter("num",num);   //参数
			if(ftype.equals("0"))
			{//成品
				params.addQueryStringParameter("state","1000");//返回成功时执行的方法(待出库)
				xhu.xutilsHttp("account=YOUR_ACCOUNT&act=FindOrderChukudan&","http://203.0.113.10:6013/tools/SignAPI.ashx?",params);
			}
			else
			{//物料
				params.addQueryStringParameter("state","100");   //出库成功，返回页面刷新时执行方法(领料成功)
				xhu.xutilsHttp("account=YOUR_ACCOUNT&act=FindWuLiaoByKu2&","http://203.0.113.10:6013/tools/SignAPI.ashx?",params);
			}
		}else if(flag.equals("3")){    //采购状态
			// Purchase flags pass the number as cgdid instead of num, and flags 3 and 4 differ
			// only in their state value.
			params.addQueryStringParameter("cgdid",num);  //获取参数
			params.addQueryStringParameter("state","1000");// 返回成功时执行的方法(已开普票)
			xhu.xutilsHttp("account=YOUR_ACCOUNT&act=FindCgdByCg&","http://203.0.113.10:6013/tools/SignAPI.ashx?",params);
		}else if(flag.equals("4")){    //采购状态
			params.addQueryStringParameter("cgdid",num);  //获取参数
			params.addQueryStringParameter("state","1001");// 返回成功时执行的方法(已开专票)
			xhu.xutilsHttp("account=YOUR_ACCOUNT&act=FindCgdByCg&","http://203.0.113.10:6013/tools/SignAPI.ashx?",params);
		}
	}

	/**
	 * Parses one reply. A "false" state only shows the server message; otherwise the data array is
	 * appended to list1 and the adapter for the current flag is created on the first reply and
	 * notified on later ones.
	 */
	private void httpBackInfo(String obj) {
		try {
			JSONObject json=new JSONObject(obj);
			if(json.getString("state").equals("false")){
				DialogFactory.showToast(Activity_Product_ChuRuKu_ByNum.this,json.getString("msg"));
			}else{
				Type type=new TypeToken<List<Entity_Work>>(){}.getType();
				Gson gson=new Gson();
				list=(ArrayList<Entity_Work>)gson.fromJson(json.getString("data"), type);
				// list1 is never cleared, so each page is added after the rows already shown.
				list1.addAll(list);

				// Every accumulated row is marked, not only the new page.
				for(int i=0;i<list1.size();i++){
					list1.get(i).setIfhasread("1");
				}

				if(list1.size()==0){
					nodata.setVisibility(View.VISIBLE);
				}else{
					nodata.setVisibility(View.GONE);
					// The test uses the page just received: with fcount 15, a page of 15 rows
					// keeps loading enabled, while a page of 7 rows turns it off.
					if(list.size()<15){
						listView.setOnCanLoadMore(false);
					}else{
						listView.setOnCanLoadMore(true);
					}
				}

				if(flag.equals("1")){//入库列表显示
					if (content.contains("退库")){
						if(adapterTuiKu==null){
							adapterTuiKu=new Adapter_StoreKeeper_RuKu_CPTK(Activity_Product_ChuRuKu_ByNum.this,list1);
							listView.setAdapter(adapterTuiKu);
						}else{
							adapterTuiKu.notifyDataSetChanged();
						}
					}else if (content.contains("退货")){
						if(adapterTuiKu==null){
							adapterTuiKu=new Adapter_StoreKeeper_RuKu_CPTK(Activity_Product_ChuRuKu_ByNum.this,list1);
							listView.setAdapter(adapterTuiKu);
						}else{
							adapterTuiKu.notifyDataSetChanged();
						}
					}else{
						if(adapterRu==null){
							if(ftype.equals("0")){//成品的入库列表
								adapterRu=new Adapter_StoreKeeper_RuKu(Activity_Product_ChuRuKu_ByNum.this,list1,"1","chengpin");
								listView.setAdapter(adapterRu);
							}else{//物料的入库列表
								adapterRu=new Adapter_StoreKeeper_RuKu(Activity_Product_ChuRuKu_ByNum.this,list1,"1","wuliao");
								listView.setAdapter(adapterRu);
							}
						}else{
							adapterRu.notifyDataSetChanged();
						}
						// attach is called on every reply after the adapter exists, so the label
						// is passed again each page; content with neither phrase makes no attach
						// call.
						if (content.contains("采购入库")){
							adapterRu.attach("采购入库单");
						}else if (content.contains("生产入库")){
							adapterRu.attach("生产入库单");
						}
					}
				}
				else if(flag.equals("2")){//出库列表显示
					// Both adapters being null marks the first reply; afterwards whichever one was
					// created is notified, which relies on ftype staying the same.
					if(adapterCPChu==null && adapterWLChu==null){
						if(ftype.equals("0"))
						{//成品的出库列表
							adapterCPChu=new Adapter_StoreKeeper_ChuKu_CKD(Activity_Product_ChuRuKu_ByNum.this,list1,proid,"");
							listView.setAdapter(adapterCPChu);
						}
						else
						{//物料的出库列表
							adapterWLChu=new Adapter_WorkShop_DLWuLiao(Activity_Product_ChuRuKu_ByNum.this,list1,"storekeeper");
							listView.setAdapter(adapterWLChu);
						}
					}else if(adapterCPChu!=null){
						adapterCPChu.notifyDataSetChanged();
					}else{
						adapterWLChu.notifyDataSetChanged();
					}
				}
				else if(flag.equals("3")){//采购列表显示,已开普票
					if(adapterCaiGOU == null){
						adapterCaiGOU = new Adapter_Purchase_Purchase(Activity_Product_ChuRuKu_ByNum.this, list1,"");
						listView.setAdapter(adapterCaiGOU);
					}else{
						adapterCaiGOU.notifyDataSetChanged();
					}
				}
				else if(flag.equals("4")){//采购列表显示，已开专票
					if(adapterCaiGOU == null){
						adapterCaiGOU = new Adapter_Purchase_Purchase(Activity_Product_ChuRuKu_ByNum.this,list1,"");
						listView.setAdapter(adapterCaiGOU);
					}else{
						adapterCaiGOU.notifyDataSetChanged();
					}
				}
				// Reached only on the success path; a "false" reply returns before this line.
				listView.onLoadMoreComplete();
			}
		} catch (JSONException e) {
			System.out.println(e.toString());
			listView.onLoadMoreComplete();
		}
	}

	@Override
	public void onClick(View v) {
		if(v == back){
			finish();
		}else if(v == imgAdd){
			// Opens the all-orders list for the same product, forwarding the values read from the
			// launching intent.
			Intent intent=new Intent(Activity_Product_ChuRuKu_ByNum.this,Activity_Product_ChuRuKu_ByNumAll.class);
			intent.putExtra("ftype",ftype);
			intent.putExtra("num",ftype);
			intent.putExtra("flag",flag);
			intent.putExtra("proid",proid);
			intent.putExtra("proname",proname);
			startActivity(intent);
		}
	}

	@Override
	public void onDestroy(){
		super.onDestroy();
		// Queued messages are dropped and ispay is cleared, so a reply delivered later is ignored
		// by handlerMessage.
		if (handlerHolder != null) {
			handlerHolder.removeCallbacksAndMessages(null);
		}

		ispay=false;
		if(xhu!=null){xhu.httpFinish();}
	}

	@Override
	public void onLoadMore() {
		// The text counter is parsed, incremented and stored back, for example "2" becomes "3",
		// before the new page is requested.
		int tempCout=Integer.valueOf(num1)+1;
		num1=""+tempCout;
		getListHttp(num1);
	}

	@Override
	public void handlerMessage(Message msg) {
		if(ispay){
			// The spinner is stopped for every message code; only 200 and 404 get further
			// handling.
			swipeRefreshLayout.setRefreshing(false);
			switch (msg.what) {
				case 200:
					httpBackInfo(msg.obj.toString());
					break;
				case 404:
					DialogFactory.showToast(Activity_Product_ChuRuKu_ByNum.this,getResources().getString(R.string.internet_less));
					// A failed load-more rolls num1 back, so the next attempt asks for the same
					// page again; page 1 is never decremented.
					if(!num1.equals("1")){
						num1=""+(Integer.valueOf(num1)-1);
					}
					listView.onLoadMoreComplete();
					break;
			}
		}
	}
}
