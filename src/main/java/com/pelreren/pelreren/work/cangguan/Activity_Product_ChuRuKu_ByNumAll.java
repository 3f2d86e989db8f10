/*
 * Shows all stock-in or stock-out orders for one product, loaded 15 rows at a time. initDate reads
 * the extras, sets the title from flag and proname and requests page 1 through getListHttp, which
 * records the requested page in currentPage before sending. The reply reaches handlerMessage
 * through handlerHolder and goes to httpBackInfo, which clears list when currentPage is 1, appends
 * the page, rebuilds or notifies the adapter for flag and ftype, and computes nextPage for
 * onLoadMore. A pull-to-refresh restarts at page 1.
 */
package com.pelreren.pelreren.work.cangguan;

import android.os.Bundle;
import android.os.Message;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lidroid.xutils.http.RequestParams;
import com.pelreren.pelreren.BaseActivity;
import com.pelreren.pelreren.R;
import com.pelreren.pelreren.UserData;
import com.pelreren.pelreren.adapter.Adapter_StoreKeeper_ChuKu;
import com.pelreren.pelreren.adapter.Adapter_StoreKeeper_RuKu;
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
 * 按产品查看全部入库单、出库单列表
 */

public class Activity_Product_ChuRuKu_ByNumAll extends BaseActivity implements View.OnClickListener,PullRefreshAndLoadMoreListView.OnLoadMoreListener,HandlerUtils.OnReceiveMessageListener{
	private ImageView back;
	private TextView titleName;
	private PullRefreshAndLoadMoreListView listView;
	private SwipeRefreshLayout swipeRefreshLayout;
	private TextView nodata;
	private Adapter_StoreKeeper_ChuKu adapterCPChu;
	private Adapter_WorkShop_DLWuLiao adapterWLChu;
	private Adapter_StoreKeeper_RuKu adapterRu;
	/**
	 * list accumulates every row the adapter shows; listTemp holds only the page parsed from the
	 * latest reply.
	 */
	private ArrayList<Entity_Work> list=new ArrayList<Entity_Work>();
	private ArrayList<Entity_Work> listTemp=new ArrayList<Entity_Work>();
	private XutilsHttpUtil xhu=null;
	private RequestParams params;
	/**
	 * flag 1 means inbound and 2 outbound; any other value sets no title and sends no request.
	 */
	private String num,flag,proid;
	private String ftype;//获取类型
	/**
	 * currentPage is the page of the request last sent and decides in httpBackInfo whether the
	 * list is reset; nextPage is recomputed from the list size after each successful reply.
	 */
	private int currentPage=1;
	private int nextPage;
	private HandlerUtils.HandlerHolder handlerHolder=null;
	private boolean ispay=true;//如果用户退出界面，就不需要显示内容了


	@Override 	protected void setConvertView(Bundle savedInstanceState) {
		view=inflater.inflate(R.layout.activity_bom_list, null);
	}

	@Override
	protected void findViewById() {
		back = (ImageView) findViewById(R.id.img_back);
		titleName = (TextView) findViewById(R.id.titleName);
		listView = (PullRefreshAndLoadMoreListView) findViewById(R.id.listView);
		nodata = (TextView) findViewById(R.id.noData);
	}

	@Override
	protected void setListener() {
		listView.setOnLoadMoreListener(this);
		listView.setIsCanRefresh(false);
		back.setOnClickListener(this);

		swipeRefreshInit();
	}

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

		// Unlike the number-based list, a pull reloads from page 1, which clears list and
		// recreates the adapter in httpBackInfo.
		swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
			@Override
			public void onRefresh() {
				getListHttp(proid,1);
			}
		});

		listView.setOnScrollListener(new Utils.SwpipeListViewOnScrollListener(swipeRefreshLayout));
	}

	@Override
	protected void initDate() {
		handlerHolder =new HandlerUtils.HandlerHolder(this);
		//获得从上个页面中传递过来值
		Bundle bundle2=getIntent().getExtras();
		if(bundle2!=null) {
			ftype=bundle2.getString("ftype"); //判定是成品还是物料
			num=bundle2.getString("num");//参数
			flag=bundle2.getString("flag");   //判定是入库还是出库
			proid=bundle2.getString("proid");   //物料id
			if(flag.equals("1")){
				titleName.setText(bundle2.getString("proname")+"入库单");
			}else if(flag.equals("2")){
				titleName.setText(bundle2.getString("proname")+"出库单");
			}
			getListHttp(proid,1);
		}
	}

	/**
	 * speId is the product id, and num is always sent empty here. Storing currentPage before
	 * sending lets httpBackInfo tell which page a reply belongs to.
	 */
	private void getListHttp(String speId,int page) {
		currentPage=page;
		xhu=new XutilsHttpUtil(Activity_Product_ChuRuKu_ByNumAll.this,handlerHolder);
		params=new RequestParams();
		params.addQueryStringParameter("comid", UserData.CompanyId(Activity_Product_ChuRuKu_ByNumAll.this));//参数1
		params.addQueryStringParameter("userid",UserData.UserId(Activity_Product_ChuRuKu_ByNumAll.this));//入库人id
		params.addQueryStringParameter("maxid",""+currentPage); //页号
		params.addQueryStringParameter("fcount","15");//每次下载数量
		params.addQueryStringParameter("kw","");//搜索关键字
		params.addQueryStringParameter("num","");
		params.addQueryStringParameter("productid",speId);//物料id
		if(flag.equals("1")){//入库状态
			// Inbound sends ftype "0" as 0 and any other value as 1, while outbound instead picks
			// a different action by ftype.
			if(ftype.equals("0")){
				params.addQueryStringParameter("ftype","0");//成品
			}else{
				params.addQueryStringParameter("ftype","1");//物料
			}
			params.addQueryStringParameter("state","1000");//已完成入库
			xhu.xutilsHttp("account=YOUR_ACCOUNT&act=FindCgdByCk&","http://203.0.113.10:6013/tools/SignAPI.ashx?",params);
		}else if(flag.equals("2")){   //出库状态
			if(ftype.equals("0"))
			{//成品
				params.addQueryStringParameter("state","1000");//返回成功时执行的方法(待出库)
				xhu.xutilsHttp("account=YOUR_ACCOUNT&act=FindOrderKu&","http://203.0.113.10:6013/tools/SignAPI.ashx?",params);
			}
			else
			{//物料
				params.addQueryStringParameter("state","100");   //出库成功，返回页面刷新时执行方法(领料成功)
				xhu.xutilsHttp("account=YOUR_ACCOUNT&act=FindWuLiaoByKu2&","http://203.0.113.10:6013/tools/SignAPI.ashx?",params);
			}
		}
	}

	private void httpBackInfo(String obj) {
		try {
			JSONObject json=new JSONObject(obj);
			if(json.getString("state").equals("false")){
				DialogFactory.showToast(Activity_Product_ChuRuKu_ByNumAll.this,json.getString("msg"));
			}else{
				// Page 1, from the first load or a refresh, starts a fresh list; later pages are
				// appended.
				if(currentPage==1){
					list.clear();
				}
				Type type=new TypeToken<List<Entity_Work>>(){}.getType();
				Gson gson=new Gson();
				listTemp=(ArrayList<Entity_Work>)gson.fromJson(json.getString("data"), type);
				list.addAll(listTemp);

				for(int i=0;i<list.size();i++){
					list.get(i).setIfhasread("1");
				}

				if(list.size()==0){
					nodata.setVisibility(View.VISIBLE);
				}else{
					nodata.setVisibility(View.GONE);
					// Decided by the page just received: 15 rows keep loading enabled, fewer, such
					// as 9, turn it off.
					if(listTemp.size()<15){
						listView.setOnCanLoadMore(false);
					}else{
						listView.setOnCanLoadMore(true);
					}
				}

				if(flag.equals("1")){//入库列表显示
					if(ftype.equals("0")){
						// On page 1 a new adapter is always built and set even if one exists, so a
						// refresh replaces it; later pages only notify the existing one.
						if(currentPage==1)
						{
							adapterRu=new Adapter_StoreKeeper_RuKu(Activity_Product_ChuRuKu_ByNumAll.this,list,"1","chengpin");
							listView.setAdapter(adapterRu);
						}else{
							adapterRu.notifyDataSetChanged();
						}
					}else{
						if(currentPage==1){
							adapterRu=new Adapter_StoreKeeper_RuKu(Activity_Product_ChuRuKu_ByNumAll.this,list,"1","wuliao");
							listView.setAdapter(adapterRu);
						}else{
							adapterRu.notifyDataSetChanged();
						}
					}
				}else if(flag.equals("2")){//出库列表显示
					if(ftype.equals("0"))
					{//成品的出库列表
						if(currentPage==1)
						{
							adapterCPChu=new Adapter_StoreKeeper_ChuKu(Activity_Product_ChuRuKu_ByNumAll.this,list,proid,"");
							listView.setAdapter(adapterCPChu);
						}
						else
						{
							adapterCPChu.notifyDataSetChanged();
						}
					}
					else
					{//物料的出库列表
						if(currentPage==1){
							adapterWLChu=new Adapter_WorkShop_DLWuLiao(Activity_Product_ChuRuKu_ByNumAll.this,list,"storekeeper");
							listView.setAdapter(adapterWLChu);
						}else{
							adapterWLChu.notifyDataSetChanged();
						}
					}
				}
				listView.onLoadMoreComplete();
				// nextPage is the page after the rows already held: 30 rows give ceil(2.0)+1 = 3,
				// and 22 rows give ceil(1.47)+1 = 3 as well.
				nextPage=(int) Math.ceil((double)list.size()/(double)15)+1;
			}
		} catch (JSONException e) {
			// A reply that cannot be parsed is only printed, and the list stays unchanged.
			System.out.println(e.toString());
			listView.onLoadMoreComplete();
		}
	}

	@Override
	public void onLoadMore() {
		// Uses nextPage from the last successful reply, so after a failed request the same page is
		// asked for again.
		getListHttp(proid,nextPage);
	}

	@Override
	public void onClick(View v) {
		if(v==back){
			finish();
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
					// On failure load-more is re-enabled so the user can retry, and the empty
					// label is shown only if no rows were loaded before; currentPage keeps the
					// failed page number.
					listView.onLoadMoreComplete();
					listView.setOnCanLoadMore(true);

					if(list.size()==0){
						nodata.setVisibility(View.VISIBLE);
					}
					DialogFactory.showToast(Activity_Product_ChuRuKu_ByNumAll.this,getResources().getString(R.string.internet_less));
					break;
			}
		}
	}
}
