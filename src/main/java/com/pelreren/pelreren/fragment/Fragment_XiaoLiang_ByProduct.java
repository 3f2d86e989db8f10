/*
 * Loads per-product sales figures from a remote API and shows them as a list under a summary
 * header of totals. otherInit reads the filters passed in the arguments and either loads at once
 * or, for the "zidingyi" source, waits until the user confirms in the waiting panel. Every path
 * that loads data sets the filter fields and then calls getListHttp: the first load, keyword
 * search, filter change, custom dates and swipe refresh. The reply comes back through
 * handlerMessage, which may cache it to a text file, and httpBackInfo parses it into the shared
 * list and a new adapter. Tapping a row opens a detail activity with that product and the current
 * filters.
 */
package com.pelreren.pelreren.fragment;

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
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lidroid.xutils.http.RequestParams;
import com.pelreren.pelreren.R;
import com.pelreren.pelreren.UserData;
import com.pelreren.pelreren.entity.Entity_Work;
import com.pelreren.pelreren.utils.DialogFactory;
import com.pelreren.pelreren.utils.HandlerUtils;
import com.pelreren.pelreren.utils.PullRefreshAndLoadMoreListView;
import com.pelreren.pelreren.utils.Utils;
import com.pelreren.pelreren.utils.XutilsHttpUtil;
import com.pelreren.pelreren.work.chejianzhuren.Fragment_Waiting_Listen;
import com.pelreren.pelreren.work.xiaoshoujingli.Activity_XiaoLiang_ByProduct;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class Fragment_XiaoLiang_ByProduct extends Fragment implements
		AdapterView.OnItemClickListener,HandlerUtils.OnReceiveMessageListener{
	
	/**
	 * Inflated once and kept, so onCreateView skips the setup and the first load when the view is
	 * created again.
	 */
	private View view;
	private Dialog dialog;
	private RequestParams params;
	private PullRefreshAndLoadMoreListView listView;
	private LinearLayout titleLayout, waiting;
	private TextView noData, text1, text2;
	private Fragment_Waiting_Listen fragment_Waiting_Listen;
	private Adapter_Product_List adapter;
	private String kwStr,categoryid,seriesid,attrid;
	/**
	 * Filter values sent with each request or used to choose labels; month, mtype and tuihuotype
	 * start empty, but otherInit replaces them with whatever the arguments hold, which may be
	 * null.
	 */
	private String startdate,enddate,month="",fashuotype,src,src1,mtype="",ftype,tuihuotype="";
	private SwipeRefreshLayout swipeRefreshLayout;
	/**
	 * Holds the current rows; each successful parse replaces it, and onItemClick reads from it.
	 */
	private ArrayList<Entity_Work.Entity_Product> list=new ArrayList<>();
	private int cousspos;
	private HandlerUtils.HandlerHolder handlerHolder = null;
	private XutilsHttpUtil xhu = null;
	/**
	 * Cleared in onDestroy so that handlerMessage ignores replies arriving after the fragment is
	 * gone.
	 */
	private boolean ispay=true;
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		if (view == null) {
			view = inflater.inflate(R.layout.fragment_common_lv_nopadding,
					container, false);
			findById();
			click();
			otherInit();
		}
		return view;
	}

	public void findById() {
		listView = (PullRefreshAndLoadMoreListView) view
				.findViewById(R.id.listView);
		noData = (TextView) view.findViewById(R.id.noData);
		titleLayout = (LinearLayout) view.findViewById(R.id.layout1);
		text1 = (TextView) view.findViewById(R.id.text1);
		text2 = (TextView) view.findViewById(R.id.text2);
		fragment_Waiting_Listen=new Fragment_Waiting_Listen(view, getContext());
		waiting = (LinearLayout) view.findViewById(R.id.waiting);
		swipeRefreshLayout = (SwipeRefreshLayout) view
				.findViewById(R.id.swipeLayout);
		// Swipe stays off until a load path turns it on, so the user cannot trigger a request
		// before the filters are set.
		swipeRefreshLayout.setEnabled(false);
	}

	public void click() {
		// The list's own pull-to-refresh and load-more are off; one request returns the whole
		// result and refreshing goes through the SwipeRefreshLayout.
		listView.setIsCanRefresh(false);
		listView.setOnCanLoadMore(false);
		listView.setOnItemClickListener(this);
	}

	/**
	 * 刷新
	 */
	private void swipeRefreshInit() {
		swipeRefreshLayout.setColorSchemeResources(R.color.common_blue);
		swipeRefreshLayout
				.setSize(SwipeRefreshLayout.DEFAULT);
		swipeRefreshLayout.setProgressViewEndTarget(true, 100);
		swipeRefreshLayout
				.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
					@Override
					public void onRefresh() {
						// A swipe reruns the request with whatever filters are stored at that
						// moment.
						getListHttp();
					}

				});
		listView.setOnScrollListener(new Utils.SwpipeListViewOnScrollListener(swipeRefreshLayout));
	}
	/**
	 * 查询
	 * @param kwStr
	 */
	public void getSearchKW(String kwStr){
		// Hiding the waiting panel skips the confirmation, and later calls to getListByType and
		// zidingyiHttp are no longer blocked; the loading dialog is closed in handlerMessage.
		waiting.setVisibility(View.GONE);
		dialog= DialogFactory.loadDialogBlack(Fragment_XiaoLiang_ByProduct.this.getActivity(),getResources().getString(R.string.isloading));
		swipeRefreshLayout.setEnabled(true);
		this.kwStr=kwStr;
		getListHttp();
	}
	
	/**
	 * 查询/排序
	 * @param categoryid
	 * @param seriesid
	 * @param attrid
	 */
	public void getListByType(String categoryid,String seriesid,String attrid){
		// While the waiting panel shows, the call is ignored and the new filter ids are not
		// stored, so the confirmed load uses the ids from the arguments.
		if (waiting.getVisibility()==View.VISIBLE) {
			return;
		}
		// Posted to the view's message queue rather than called directly, so the spinner turns on
		// after any pending layout.
		swipeRefreshLayout.post(new Runnable() {
              @Override
              public void run() {
                  swipeRefreshLayout.setRefreshing(true);
              }
          });
		// The keyword and dates stay as they were, so a filter change still applies the last
		// search term.
		this.categoryid=categoryid;
		this.seriesid=seriesid;
		this.attrid=attrid;
		getListHttp();
	}

	/**
	 * 自定义时间
	 * @param startdate
	 * @param enddate
	 */
	public void zidingyiHttp(String startdate,String enddate){
		// The dates are stored before the waiting check, unlike getListByType, so dates chosen
		// while the panel shows are used once the user confirms.
		this.startdate=startdate;
		this.enddate=enddate;
		if (waiting.getVisibility()==View.VISIBLE) {
			return;
		}
		swipeRefreshLayout.post(new Runnable() {
              @Override
              public void run() {
                  swipeRefreshLayout.setRefreshing(true);
              }
          });
		getListHttp();
	}
	
	public void otherInit() {
		// Must exist before any call to getListHttp, because the HTTP helper sends its reply to
		// this holder.
		handlerHolder =new HandlerUtils.HandlerHolder(this);
		Bundle bundle = this.getArguments();//得到从Activity传来的数据
		// With no arguments, nothing loads and swipe stays off until getSearchKW is called.
		if (bundle != null) {
			fashuotype = bundle.getString("fashuotype");
			startdate = bundle.getString("startdate");
			enddate = bundle.getString("enddate");
			categoryid = bundle.getString("categoryid");//类别id
			seriesid = bundle.getString("seriesid");//系列id
			attrid = bundle.getString("attrid");//属性id
			src1 = bundle.getString("src");
			month = bundle.getString("month");//月份
			mtype = bundle.getString("type");
			ftype = bundle.getString("ftype");
			tuihuotype = bundle.getString("tuihuotype");
			// Custom-range loads are slow, so the first request waits for the user to confirm in
			// the waiting panel.
			if (!Utils.isEmpty(src1)&&src1.equals("zidingyi")) {
				waiting.setVisibility(View.VISIBLE);
				fragment_Waiting_Listen.setString("查找销量可能花费3-5分钟，您确定需要加载吗？");
		  		fragment_Waiting_Listen.setOnRefreshLinsten(new Fragment_Waiting_Listen.OnRefreshLinsten() {
					@Override
					public void refreshDate() {
						waiting.setVisibility(View.GONE);
						listView.setVisibility(View.VISIBLE);
						swipeRefreshLayout.setEnabled(true);
						swipeRefreshInit();
						swipeRefreshLayout.post(new Runnable() {
				              @Override
				              public void run() {
				                  swipeRefreshLayout.setRefreshing(true);
				              }
				          });
						getListHttp();
					}
				});
			}else {
				swipeRefreshLayout.setEnabled(true);
				swipeRefreshInit();
				swipeRefreshLayout.post(new Runnable() {
	                  @Override
	                  public void run() {
	                      swipeRefreshLayout.setRefreshing(true);
	                  }
	              });
				getListHttp();
			}
		}
	}

	private void getListHttp() {
		// A new helper and new params are made for every request; onDestroy finishes only the
		// latest helper.
		xhu = new XutilsHttpUtil(getContext(), handlerHolder);
		params = new RequestParams();
		params.addQueryStringParameter("comid", UserData.CompanyId(getContext()));
		params.addQueryStringParameter("userid", UserData.UserId(getContext()));
		// Fields that were never set, such as kwStr before any search, are passed on as null.
		params.addQueryStringParameter("startdate",startdate);
		params.addQueryStringParameter("enddate",enddate);
		params.addQueryStringParameter("kw",kwStr);
		params.addQueryStringParameter("sort","2");
		params.addQueryStringParameter("categoryid",categoryid);
		params.addQueryStringParameter("seriesid",seriesid);
		params.addQueryStringParameter("attrid",attrid);
		// When fashuotype is given, type is fixed to "1"; otherwise type carries tuihuotype, which
		// may be empty or null.
		if (!Utils.isEmpty(fashuotype)) {
			params.addQueryStringParameter("fashuotype",fashuotype);
			params.addQueryStringParameter("type","1");
		}else {
			params.addQueryStringParameter("type",tuihuotype);
		}
		String sign = "account=PINDAN_MOBILE_CLIENT&act=Find_OrderMoneyByProduct&";
		// The action string and the endpoint are handed to the helper, and the response reaches
		// handlerMessage as msg.what 200 or 404.
		xhu.xutilsHttp(sign, "http://203.0.113.35:6013/tools/SignAPI.ashx?",params);
	}

	/**
	 * Expects a JSON object with "state"; when state is "false", the server's "msg" is shown and
	 * the list and header stay unchanged.
	 */
	private void httpBackInfo(String info) {
		try {
			JSONObject j = new JSONObject(info);
			if (j.getString("state").equals("false")) {
				DialogFactory.showToast(getContext(),j.getString("msg"));
			} else {
				Type type = new TypeToken<List<Entity_Work.Entity_Product>>() {
				}.getType();
				list = (ArrayList<Entity_Work.Entity_Product>) new Gson().fromJson(j.getString("data"), type);
				int len=list.size();
				double summoney=0,summolimoney=0,sumchengbenmoney=0;
				for (int i = 0; i <len ; i++) {
					// nullToZero turns a missing amount into zero before parsing; for example,
					// amounts "10.5" and null give a total of 10.5.
					summoney+= Double.parseDouble(Utils.nullToZero(list.get(i).getAllmoney()));
					sumchengbenmoney+= Double.parseDouble(Utils.nullToZero(list.get(i).getChengbenmoney()));
					summolimoney+= Double.parseDouble(Utils.nullToZero(list.get(i).getMaolimoney()));
				}
				// An empty result hides the header and shows noData; the adapter is still replaced
				// below, so old rows are cleared.
				if (list.size()==0) {
					titleLayout.setVisibility(View.GONE);
					noData.setVisibility(View.VISIBLE);
				}else {
					// mtype "3" shows revenue, cost, gross profit and margin, where margin is
					// profit divided by revenue times 100; for example, 30 over 120 gives 25, and
					// zero revenue shows 0 instead of dividing by zero.
					if (!Utils.isEmpty(mtype)&&mtype.equals("3")) {
						text1.setText("总营业收入: "+ Utils.get2PointNum(summoney+"")+"元\n"
								+"总毛利: "+Utils.get2PointNum(summolimoney+"")+"元");
						text2.setText("总营业成本: "+ Utils.get2PointNum(sumchengbenmoney+"")+"元\n"
								+"总毛利率: "+ Utils.get2PointNum((summoney==0?0:summolimoney/summoney*100)+"")+"%");
					}else {
						// Other types show a single total, labelled as a returns amount when
						// tuihuotype is "2" and as sales otherwise, and the second header line is
						// hidden.
						if (!Utils.isEmpty(tuihuotype)&&tuihuotype.equals("2")) {
							text1.setText("总退货金额: "+ Utils.get2PointNum(summoney+"")+"元");
						}else {
							text1.setText("总销量: "+ Utils.get2PointNum(summoney+"")+"元");
						}
						text2.setVisibility(View.GONE);
					}
					titleLayout.setVisibility(View.VISIBLE);
					noData.setVisibility(View.GONE);
				}

				adapter = new Adapter_Product_List(getContext(), list);
				listView.setAdapter(adapter);
	
			}
		} catch (JSONException e) {
			// Malformed JSON is only printed, and the screen keeps its previous state.
			System.out.println(e.toString());
		}
	}
	@Override
	public void handlerMessage(Message msg) {
		if (ispay){
			// Runs for every reply, so the dialog opened by getSearchKW closes on both success and
			// failure.
			DialogFactory.dialogDismiss(Fragment_XiaoLiang_ByProduct.this.getActivity(),dialog);
			switch (msg.what) {
				case 200:
					swipeRefreshLayout.setRefreshing(false);
					// A reply is cached only when a month is set, there is no keyword and no
					// tuihuotype, the month is not the current one and the source is not
					// "zidingyi". The file key is month plus class name, or month plus mtype plus
					// class name when mtype is set.
					if (!Utils.isEmpty(month)&&Utils.isEmpty(kwStr)&&Utils.isEmpty(tuihuotype)&&Utils.isEmpty(mtype)&&!month.equals(Utils.getCurrentTime_YM())&&!src1.equals("zidingyi")) {
						Utils.jsonToTxt(getContext(), msg.obj.toString(),month+"Fragment_XiaoLiang_ByProduct");
					}else if (!Utils.isEmpty(month)&&Utils.isEmpty(tuihuotype)&&Utils.isEmpty(kwStr)&&!Utils.isEmpty(mtype)&&!month.equals(Utils.getCurrentTime_YM())&&!src1.equals("zidingyi")){
						Utils.jsonToTxt(getContext(), msg.obj.toString(),month+mtype+"Fragment_XiaoLiang_ByProduct");
					}
					httpBackInfo(msg.obj.toString());
					break;
				// On failure, rows already shown are kept; noData appears only when nothing was
				// loaded before.
				case 404:
					swipeRefreshLayout.setRefreshing(false);
					if (list.size() == 0) {
						noData.setVisibility(View.VISIBLE);
					}
					DialogFactory.showToast(getActivity(),getResources().getString(R.string.internet_less));
					break;
			}
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		if (handlerHolder!=null) {
			handlerHolder.removeCallbacksAndMessages(null);
		}
		// Together with removing the queued messages, this stops a late reply from touching a
		// destroyed view.
		ispay=false;
		if (xhu!=null) {
			xhu.httpFinish();
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// Subtracts one from the list view's position to index list, so the row at position 1 maps
		// to item 0.
		cousspos = position - 1;
		Intent i=new Intent(getContext(),Activity_XiaoLiang_ByProduct.class);
		i.putExtra("productid",list.get(cousspos).getProductid());
		i.putExtra("productname",list.get(cousspos).getName());
		i.putExtra("productguige",list.get(cousspos).getGuige());
		i.putExtra("startdate",startdate);
		i.putExtra("enddate",enddate);
		// src is always "shangpin" here, while the fragment's own source value src1 is passed on
		// as "type".
		i.putExtra("src","shangpin");
		i.putExtra("type", src1);
		i.putExtra("ftype", ftype);
		i.putExtra("fashuotype", fashuotype);
		i.putExtra("month",month);
		startActivity(i);
	}
	/************************************************************
	 *
	 * 适配器
	 *
	 *************************************************************/
	//成品
	public class Adapter_Product_List extends BaseAdapter {
		private Context context;
		/**
		 * This is the list instance passed in; httpBackInfo builds a new adapter for each result
		 * instead of updating this one.
		 */
		private List<Entity_Work.Entity_Product> list;

		public Adapter_Product_List(Context context,
				List<Entity_Work.Entity_Product> list) {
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
			// Views are recycled: the child views are looked up once per inflated row and kept in
			// a tag.
			if (convertView == null) {
				convertView = LayoutInflater.from(context).inflate(
						R.layout.adapter_xiaoliang_pro, null);
				holder = new ViewHolder();
				holder.text1 = (TextView) convertView.findViewById(R.id.text1);
				holder.text2 = (TextView) convertView.findViewById(R.id.text2);
				holder.text3 = (TextView) convertView.findViewById(R.id.text3);
				holder.text4 = (TextView) convertView.findViewById(R.id.text4);
				holder.text5 = (TextView) convertView.findViewById(R.id.text5);
				holder.text6 = (TextView) convertView.findViewById(R.id.text6);
				holder.text8 = (TextView) convertView.findViewById(R.id.text8);
				holder.text7 = (TextView) convertView.findViewById(R.id.text7);
				holder.img = (ImageView) convertView.findViewById(R.id.img);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
	    	holder.text1.setText(list.get(position).getName());
			holder.text2.setText(list.get(position).getGuige());
			// The category, series and attribute lines are hidden when empty, but their text is
			// still set below for every row.
			if (Utils.isEmpty(list.get(position).getCategoryname())) {
				holder.text3.setVisibility(View.GONE);
			}else {
				holder.text3.setVisibility(View.VISIBLE);
			}
			if (Utils.isEmpty(list.get(position).getSeriesname())) {
				holder.text4.setVisibility(View.GONE);
			}else {
				holder.text4.setVisibility(View.VISIBLE);
			}
			if (Utils.isEmpty(list.get(position).getAttrname())) {
				holder.text5.setVisibility(View.GONE);
			}else {
				holder.text5.setVisibility(View.VISIBLE);
			}
			holder.text3.setText("类别:" +list.get(position).getCategoryname());
			holder.text4.setText("系列:" +list.get(position).getSeriesname());
			holder.text5.setText("属性:" +list.get(position).getAttrname());
			// Must match the header logic in httpBackInfo: mtype "3" shows revenue and cost in
			// text6 and profit and margin in text8.
			if (!Utils.isEmpty(mtype)&&mtype.equals("3")) {
				holder.text6.setText("营业收入:" +list.get(position).getAllmoney()+"元\n"+"营业成本:" +list.get(position).getChengbenmoney()+"元");
				holder.text7.setVisibility(View.GONE);
				holder.text8.setText("毛利:" +list.get(position).getMaolimoney()+"元\n"+"毛利率:" +list.get(position).getMaolilv());
			}else {
				holder.text7.setVisibility(View.GONE);
				holder.text6.setText("金额:" +list.get(position).getAllmoney()+"元");
				// text8 is cleared when there is no count, so a recycled row does not keep the
				// previous item's quantity.
				if (!Utils.isEmpty(list.get(position).getCountstr())) {
					holder.text8.setText("数量:" +list.get(position).getCountstr());
				}else {
					holder.text8.setText("");
				}
			}
			holder.img.setVisibility(View.VISIBLE);
			return convertView;
		}

		/**
		 * Holds the child views of one recycled row so getView does not search the layout again.
		 */
		private class ViewHolder {
			private TextView text1,text2,text3,text4,text5,text6,text7,text8;
			private ImageView img;
		}
	}
}
