/*
 * Shows a paged list of dismantled recycled products for one product and recycle record, whose ids
 * arrive in the intent extras. initDate reads the extras and requests page one. XutilsHttpUtil
 * reports back through handlerHolder to handlerMessage, and a 200 reply goes to httpBackInfo,
 * which parses the JSON into Entity_Work rows, appends them to list1 and refreshes the adapter.
 * onLoadMore raises the page counter and requests again, and a page shorter than 15 rows turns
 * load-more off. The inner adapter draws each record and nests a second adapter for its product
 * details.
 */
package com.pelreren.pelreren.work.cangguan;

import android.content.Context;
import android.os.Bundle;
import android.os.Message;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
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

//通过回收ID名查找拆解产品
public class Activity_Product_Order_ByHuishou extends BaseActivity implements PullRefreshAndLoadMoreListView.OnLoadMoreListener, View.OnClickListener, HandlerUtils.OnReceiveMessageListener {
	private TextView nodata;
	private ImageView imgAdd;
	private PullRefreshAndLoadMoreListView listView;
	private RequestParams params;
	/**
	 * huishoukuid and proid are filled from the intent extras in initDate and sent as query
	 * parameters on every page request.
	 */
	private String huishoukuid,proname,num,proid,ftype,content;
    private SwipeRefreshLayout swipeRefreshLayout;
	private ImageView back;
	private TextView titleName;
	/**
	 * Created on the first successful reply and reused after that, always bound to list1.
	 */
	private Adapter_Purchase_Purchase adapterhuishou = null;
	/**
	 * Holds only the most recent page and is replaced on each reply; its size alone decides
	 * whether more pages may exist.
	 */
	private ArrayList<Entity_Work> list = new ArrayList<Entity_Work>();
	/**
	 * Accumulates every page received and is the adapter's backing list, so notifyDataSetChanged
	 * is enough to show appended rows.
	 */
	private ArrayList<Entity_Work> list1 = new ArrayList<Entity_Work>();
	private XutilsHttpUtil xhu = null;
	/**
	 * Page counter sent as maxid: it starts at "1" and onLoadMore adds one per call, so the second
	 * page requested is "2".
	 */
	private String num1 = "1";
	/**
	 * Created in initDate before the first request, because each XutilsHttpUtil is handed this
	 * holder to deliver its result.
	 */
	private HandlerUtils.HandlerHolder handlerHolder = null;
	/**
	 * Cleared in onDestroy so replies arriving after teardown are dropped in handlerMessage
	 * instead of touching views.
	 */
	private boolean ispay=true;

	@Override
	protected void setConvertView(Bundle savedInstanceState) {
		// The inflated layout is stored in the inherited view field, which findViewById later uses
		// for img_add.
		view = inflater.inflate(R.layout.activity_bom_list, null);
	}

	@Override
	protected void findViewById() {
		back= (ImageView) findViewById(R.id.img_back);
		titleName= (TextView) findViewById(R.id.titleName);
		listView= (PullRefreshAndLoadMoreListView) findViewById(R.id.listView);
		nodata= (TextView) findViewById(R.id.noData);
		imgAdd= (ImageView) view.findViewById(R.id.img_add);
		imgAdd.setVisibility(View.GONE);
	}

	@Override
	protected void setListener() {
		imgAdd.setOnClickListener(this);
		back.setOnClickListener(this);
		listView.setOnLoadMoreListener(this);
		// The list's own pull-to-refresh is off; the SwipeRefreshLayout spinner is the only
		// refresh indicator.
		listView.setIsCanRefresh(false);
		listView.setOnCanLoadMore(true);
		swipeRefreshInit();
	}
    /**
     * Shows the spinner as soon as the screen opens; the call is posted to run after the layout is
     * attached. A manual pull only stops the spinner and does not reload data.
     */
    private void swipeRefreshInit(){
        swipeRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.swipeLayout);
        swipeRefreshLayout.setColorSchemeResources(R.color.common_blue);//设置进度条颜色
        swipeRefreshLayout.setSize(SwipeRefreshLayout.DEFAULT);//设置进度条大小
        swipeRefreshLayout.setProgressViewEndTarget(true, 100);// 位置和滑动距离,共同控制第一次刷新的时候的位置
        swipeRefreshLayout.post(new Runnable() {
            @Override
            public void run() {
                swipeRefreshLayout.setRefreshing(true);
            }
        });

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
		// Must run before getListHttp, which passes this holder to the HTTP helper.
		handlerHolder = new HandlerUtils.HandlerHolder(this);
		Bundle bundle = getIntent().getExtras();
		// Without extras no request is sent and the title stays unset.
		if (bundle!=null){
			proid=bundle.getString("proid");
			proname=bundle.getString("proname");
			huishoukuid=bundle.getString("huishoukuid");
			titleName.setText("拆解产品");
			getListHttp(num1);
		}
	}

	/**
	 * Builds a fresh helper and parameter set on each call. xhu ends up pointing at the latest
	 * helper, which is the one onDestroy finishes. The parameters are the company id, the product,
	 * the recycle id, the page number as maxid and a page size of 15.
	 */
	private void getListHttp(String getnum) {
		xhu = new XutilsHttpUtil( this, handlerHolder);
		params = new RequestParams();
		params.addQueryStringParameter("comid", UserData.CompanyId(this));
		params.addQueryStringParameter("productid", proid);
		params.addQueryStringParameter("huishoukuid", huishoukuid);
		params.addQueryStringParameter("maxid", getnum);
		// This page size must match the 15 checked in httpBackInfo, or load-more stops too early
		// or keeps requesting.
		params.addQueryStringParameter("fcount", "15");
		xhu.xutilsHttp(
				"account=PINDAN_MOBILE_CLIENT&act=FindHuishouDetailByid&",
				"http://203.0.113.10:6013/tools/SignAPI.ashx?", params);
	}

	/**
	 * If state is "false", the server msg is shown as a toast and the list is left unchanged;
	 * onLoadMoreComplete is then not called. A JSONException is only printed.
	 */
	private void httpBackInfo(String result) {
		try {
			JSONObject jsonObject = new JSONObject(result);
			if (jsonObject.getString("state").equals("false")) {
				DialogFactory.showToast(this, jsonObject.getString("msg"));
			} else {
				Type type = new TypeToken<List<Entity_Work>>() {
				}.getType();
				list = new Gson().fromJson(jsonObject.getString("data"), type);
				// Appends the new page after all earlier ones, in server order.
				list1.addAll(list);

				// Marks every accumulated row as read, so rows from earlier pages are set again on
				// each reply.
				for (int i = 0; i < list1.size(); i++) {
					list1.get(i).setIfhasread("1");
				}
				// The no-data text depends on all pages received, not just the last one.
				if (list1.size() == 0) {
					nodata.setVisibility(View.VISIBLE);
				} else {
					nodata.setVisibility(View.GONE);
					// A full page of 15 keeps load-more on; a page of 9 means the server has no
					// more rows, so it is switched off.
					if (list.size() < 15) {
						listView.setOnCanLoadMore(false);
					} else {
						listView.setOnCanLoadMore(true);
					}
				}

				// The adapter is created once with list1 and later only notified, so the list
				// keeps its place while rows are appended.
				if (adapterhuishou == null) {
					adapterhuishou = new Adapter_Purchase_Purchase( this, list1,"");
					listView.setAdapter(adapterhuishou);
				} else {
					adapterhuishou.notifyDataSetChanged();
				}
				// Ends the footer's loading state so the next load-more can fire.
				listView.onLoadMoreComplete();
			}
		} catch (JSONException e) {
			System.out.println(e.toString());
		}
	}

	@Override
	public void onClick(View v) {
		// Back closes the screen; the hidden add image has no action.
		if (v==back){
			finish();
		}else if (v == imgAdd){

		}
	}
	@Override
	public void onDestroy(){
		super.onDestroy();
		// Pending handler messages are removed, then the flag and the HTTP finish stop any later
		// reply from reaching the views.
		if(handlerHolder != null){
			handlerHolder.removeCallbacksAndMessages(null);
		}
		ispay=false;
		if(xhu != null){
			xhu.httpFinish();
		}
	}

	@Override
	public void onLoadMore() {
		// Increments the string counter through an int, for example "2" gives x = 3 and num1 =
		// "3", then requests that page.
		int x = 1;
		x = x + Integer.valueOf(num1);
		num1 = x + "";
		getListHttp(num1);
	}

	@Override
	public void handlerMessage(Message msg) {
		// Any delivered message stops the spinner. 200 passes the reply text to httpBackInfo, 404
		// shows the network failure toast, and other codes only stop the spinner.
		if(ispay){
			swipeRefreshLayout.setRefreshing(false);
			switch (msg.what) {
				case 200://获取网络数据成功
					httpBackInfo(msg.obj.toString());
					break;
				case 404://联网失败
					DialogFactory.showToast( Activity_Product_Order_ByHuishou.this, getResources().getString(R.string.internet_less));
					break;
			}
		}
	}
	//拆解回收内容列表
	class Adapter_Purchase_Purchase extends BaseAdapter {
		private Context context;
		/**
		 * Keeps the caller's list reference, so rows appended to list1 appear after
		 * notifyDataSetChanged.
		 */
		private List<Entity_Work> list;
		/**
		 * Replaced on every getView call, so each row gets its own nested adapter.
		 */
		private Adapter_Product_List adapterProduct;

		public Adapter_Purchase_Purchase(Context context, List<Entity_Work> list,String num) {
			this.list = list;
			this.context = context;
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
			// A new row inflates the layout and caches its views in a ViewHolder; a recycled row
			// reads the holder back from its tag.
			if (convertView == null) {
				convertView = LayoutInflater.from(context).inflate(
						R.layout.adapter_purchase, null);
				holder = new ViewHolder();
				holder.headImg = (ImageView) convertView.findViewById(R.id.head);
				holder.commentImg = (ImageView) convertView.findViewById(R.id.commentImg);
				holder.salesName = (TextView) convertView.findViewById(R.id.salesName);
				holder.kaidanName = (TextView) convertView.findViewById(R.id.kaidanName);
				holder.name = (TextView) convertView.findViewById(R.id.name);
				holder.state = (TextView) convertView.findViewById(R.id.state);
				holder.code = (TextView) convertView.findViewById(R.id.code);
				holder.type = (TextView) convertView.findViewById(R.id.type);
				holder.type2 = (TextView) convertView.findViewById(R.id.type2);
				holder.payType = (TextView) convertView.findViewById(R.id.payType);
				holder.gystxt = (TextView) convertView.findViewById(R.id.gystxt);
				holder.infoText1 = (TextView) convertView.findViewById(R.id.peopleDetail1);
				holder.infoText5 = (TextView) convertView.findViewById(R.id.peopleDetail5);
				holder.infoText6 = (TextView) convertView.findViewById(R.id.peopleDetail6);
				holder.infoBtn = (TextView) convertView.findViewById(R.id.infoBtn);
				holder.ruKuBtn = (TextView) convertView.findViewById(R.id.ruKuBtn);
				holder.zuoFeiBtn = (TextView) convertView.findViewById(R.id.zuoFeiBtn);
				holder.productMoney = (TextView) convertView.findViewById(R.id.productMoney);
				holder.listViewProduct = (ListView) convertView.findViewById(R.id.listViewProduct);
				holder.listViewReply = (ListView) convertView.findViewById(R.id.listViewReply);
				holder.visibleLayout = (LinearLayout) convertView.findViewById(R.id.visibleLayout);
				holder.infoLayout = (LinearLayout) convertView.findViewById(R.id.infoLayout);
				holder.layout4 = (LinearLayout) convertView.findViewById(R.id.layout4);
				holder.layout3 = (LinearLayout) convertView.findViewById(R.id.layout3);
				holder.layout2 = (LinearLayout) convertView.findViewById(R.id.layout2);
				holder.layout1 = (LinearLayout) convertView.findViewById(R.id.layout1);
				holder.typeLayout = (LinearLayout) convertView.findViewById(R.id.typeLayout);
				holder.typeLayout2 = (LinearLayout) convertView.findViewById(R.id.typeLayout2);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			// Every visibility is set on each call because a recycled row still carries the state
			// of the row it showed before.
			holder.listViewReply.setVisibility(View.GONE);
			holder.ruKuBtn.setVisibility(View.GONE);
			holder.zuoFeiBtn.setVisibility(View.GONE);
			holder.headImg.setVisibility(View.GONE);
			// Name goes to name, num to code, guige to state and countstr to salesName, and the
			// type label is fixed to dismantled recycling.
			holder.name.setText(list.get(position).getName());
			holder.code.setText(list.get(position).getNum());
			holder.state.setText(list.get(position).getGuige());
			holder.salesName.setText(list.get(position).getCountstr());
			holder.type.setText("拆解回收");
			holder.typeLayout.setVisibility(View.VISIBLE);
			holder.typeLayout2.setVisibility(View.GONE);
			holder.kaidanName.setVisibility(View.GONE);
			holder.layout1.setVisibility(View.GONE);
			holder.layout2.setVisibility(View.GONE);
			holder.layout3.setVisibility(View.GONE);
			holder.layout4.setVisibility(View.GONE);
			holder.productMoney.setVisibility(View.GONE);
			holder.payType.setVisibility(View.GONE);
			holder.gystxt.setVisibility(View.GONE);
			// The row's detail list drives the nested ListView of products inside visibleLayout.
			adapterProduct = new Adapter_Product_List(context, list.get(position).getDetail());
			holder.listViewProduct.setAdapter(adapterProduct);
			holder.visibleLayout.setVisibility(View.VISIBLE);
			holder.infoBtn.setVisibility(View.GONE);
			holder.commentImg.setVisibility(View.GONE);
			return convertView;
		}

		private class ViewHolder {
			private TextView  salesName,kaidanName, name, state, code, type, infoText1, infoText5, infoText6,
					infoBtn, payType, gystxt,
					ruKuBtn, zuoFeiBtn, productMoney,type2;
			private LinearLayout infoLayout, layout1, layout2, layout3, layout4, visibleLayout,typeLayout,typeLayout2;
			private ListView listViewProduct, listViewReply;
			private ImageView headImg, commentImg;
		}
		//小的ListView List
		public class Adapter_Product_List extends BaseAdapter {
			private Context context;
			private List<Entity_Work.Entity_Product> listProduct;

			/**
			 * The list is held by reference; getCount reads its size directly.
			 */
			public Adapter_Product_List(Context context, List<Entity_Work.Entity_Product> listProduct) {
				this.listProduct = listProduct;
				this.context = context;
			}

			@Override
			public int getCount() {
				return listProduct.size();
			}

			@Override
			public Object getItem(int position) {
				return listProduct.get(position);
			}

			@Override
			public long getItemId(int position) {
				return position;
			}

			@Override
			public View getView(int position, View convertView, ViewGroup parent) {
				ViewHolder holder = null;
				// Same recycling pattern as the outer adapter, using the product row layout.
				if (convertView == null) {
					convertView = LayoutInflater.from(context).inflate(
							R.layout.adapter_storekeeper_product_list, null);
					holder = new ViewHolder();
					holder.layout1 = (LinearLayout) convertView.findViewById(R.id.layout1);
					holder.name = (TextView) convertView.findViewById(R.id.name);
					holder.unit = (TextView) convertView.findViewById(R.id.unit);
					holder.count = (TextView) convertView.findViewById(R.id.count);
					holder.text1 = (TextView) convertView.findViewById(R.id.text1);
					holder.text2 = (TextView) convertView.findViewById(R.id.text2);
					holder.guide = (TextView) convertView.findViewById(R.id.guide);
					convertView.setTag(holder);
				} else {
					holder = (ViewHolder) convertView.getTag();
				}
				// Each product line shows its spec and its actual recycled count in unit, and the
				// count view is always hidden.
				holder.guide.setVisibility(View.VISIBLE);
				holder.count.setVisibility(View.GONE);
				holder.guide.setText("规格: " + listProduct.get(position).getGuige());
				holder.name.setText(listProduct.get(position).getName());
				holder.unit.setText("实际回收:" + listProduct.get(position).getScountstr());
				return convertView;
			}

			private class ViewHolder {
				private TextView guide, name, unit, count, text1, text2;
				private LinearLayout layout1;
			}
		}

	}
}
