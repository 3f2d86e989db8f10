/*
 * Shows one bank card's transfer flow records for a month as a paged list, with a closing balance
 * and, when a record id is passed in, an opening balance. onCreateView runs initData, which binds
 * views and listeners, creates the handler holder and sends the page-1 request, plus the
 * opening-balance request when bankcardinout is non-empty. Every HTTP reply comes back through
 * handlerMessage, which picks a parser by message code. Each parser updates the shared list, the
 * adapter and the header text. clickpos is set by item clicks and then read by result handling and
 * the void request, so a click must come before either.
 */
package com.pelreren.pelreren.fragment;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lidroid.xutils.http.RequestParams;
import com.pelreren.pelreren.R;
import com.pelreren.pelreren.UserData;
import com.pelreren.pelreren.adapter.Adapter_BankCard_Zhang;
import com.pelreren.pelreren.entity.Entity_BankCard;
import com.pelreren.pelreren.utils.DialogFactory;
import com.pelreren.pelreren.utils.HandlerUtils;
import com.pelreren.pelreren.utils.PullRefreshAndLoadMoreListView;
import com.pelreren.pelreren.utils.Utils;
import com.pelreren.pelreren.utils.XutilsHttpUtil;
import com.pelreren.pelreren.work.chuna.Activity_Cashier_BankFlow_BuQuan;
import com.pelreren.pelreren.work.kuaiji.Activity_KuaiJi_YuEPanDian;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The handler holder calls back into this fragment through OnReceiveMessageListener, so every
 * network result lands in handlerMessage on the holder's thread.
 */
public class Fragment_ChuNa_Zhang extends Fragment implements View.OnClickListener,PullRefreshAndLoadMoreListView.OnLoadMoreListener,
		AdapterView.OnItemClickListener,AdapterView.OnItemLongClickListener,HandlerUtils.OnReceiveMessageListener{
	
	private View parentView;
	private TextView text1,text3,nodata,text2;
	private LinearLayout layout1,layout2;
	private Adapter_BankCard_Zhang adapter;
	private Dialog dialog;
	
	private XutilsHttpUtil xhu = null;

	private int currentPage = 1; // 页数
	/**
	 * Page to request on the next load-more, recomputed from the list size after each successful
	 * page.
	 */
	private int nextPage;
	private PullRefreshAndLoadMoreListView listView;
	private SwipeRefreshLayout swipeRefreshLayout;
	private RequestParams params;
	
	/**
	 * Filled from fragment arguments in onCreate; bankcardinout also decides whether the
	 * opening-balance query runs.
	 */
	private String bankcardinout, cardname, cardid, cardnum, month, bankname;
	private String stateid = "4";
	private String sort = "0";
	private String ordersort = "1";
	private String flowdate,titleText;
	private String paytype;
	/**
	 * Holds every loaded row across pages; the adapter is built on this same instance, so changes
	 * here show after notifyDataSetChanged.
	 */
	private List<Entity_BankCard> list = new ArrayList<Entity_BankCard>();
	private List<Entity_BankCard> listtemp = new ArrayList<Entity_BankCard>();
	/**
	 * Index into list of the last clicked or long-clicked row.
	 */
	private int clickpos;
	private HandlerUtils.HandlerHolder handlerHolder = null;
	/**
	 * Cleared in onDestroy so results that arrive after destruction are dropped.
	 */
	private boolean ispay = true;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		Bundle bundle = getArguments();
		month = bundle != null ? bundle.getString("month") : "";
		cardid = bundle != null ? bundle.getString("cardid") : "";
		// With no arguments stateid becomes "", replacing the "4" default.
		stateid = bundle != null ? bundle.getString("stateid") : "";
		titleText = bundle != null ? bundle.getString("titleText") : "";
		bankcardinout = bundle != null ? bundle.getString("bankcardinout") : "";
		super.onCreate(savedInstanceState);

	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		parentView = inflater.inflate(
				R.layout.fragment_common_lv_nopadding,
				container, false);
		
		initData();
		return parentView;
	}

	private void findViewById() {

		listView = (PullRefreshAndLoadMoreListView) parentView.findViewById(R.id.listView);
		nodata = (TextView) parentView.findViewById(R.id.noData);
		text3 = (TextView) parentView.findViewById(R.id.text3);
		text1 = (TextView) parentView.findViewById(R.id.text1);
		text2 = (TextView) parentView.findViewById(R.id.text2);
		layout1 = (LinearLayout) parentView.findViewById(R.id.layout1);
		layout2 = (LinearLayout) parentView.findViewById(R.id.layout2);

	}
	
	@Override
	public void onClick(View v) {
		
	}
	
	/**
	 * Turns off the list view's own pull-to-refresh; the SwipeRefreshLayout handles refreshing
	 * instead.
	 */
	private void setListener() {
		text2.setVisibility(View.GONE);
		listView.setIsCanRefresh(false);
		listView.setOnLoadMoreListener(this);
		listView.setOnItemClickListener(this);
		listView.setOnItemLongClickListener(this);
		swipeRefreshInit();
	}
	
	private void swipeRefreshInit() {
		swipeRefreshLayout = (SwipeRefreshLayout) parentView.findViewById(R.id.swipeLayout);
		swipeRefreshLayout.setColorSchemeResources(R.color.common_blue);// 设定下拉圆圈的颜色
		swipeRefreshLayout.setSize(SwipeRefreshLayout.DEFAULT);
		swipeRefreshLayout.setProgressViewEndTarget(true, 100);//加载圈上下位置
		// 刚一进来就开始显示加载图标
		swipeRefreshLayout.post(new Runnable() {
			@Override
			public void run() {
				swipeRefreshLayout.setRefreshing(true);
			}
		});
		swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
			@Override
			public void onRefresh() {
				getBankCardInfo(1);
			}
		});
		// Passes scroll events to the swipe layout so a swipe only starts a refresh when the list
		// is at its top.
		listView.setOnScrollListener(new Utils.SwpipeListViewOnScrollListener(
				swipeRefreshLayout));
	}
	
	/**
	 * Sets sort to "1" and reloads from page 1 with a blocking dialog; handlerMessage dismisses
	 * the dialog.
	 */
	public void changeSort() {
		dialog = DialogFactory.loadDialogBlack(getActivity(), getResources()
				.getString(R.string.isloading));
		
		sort = "1";
		getBankCardInfo(1);
	}
	
	private void initData() {
		findViewById();
		setListener();
		handlerHolder = new HandlerUtils.HandlerHolder(this);
		swipeRefreshInit();
		getBankCardInfo(1);
		// The opening-balance request runs only when a record id was passed in; otherwise layout2
		// keeps its layout-defined visibility.
		if(!Utils.isEmpty(bankcardinout)){
			qichuHttp();
		}
	}
	
	/**
	 * Stores the page first because httpBackInfo reads currentPage to choose between replacing and
	 * appending rows.
	 */
	private void getBankCardInfo(int cpage) {
		currentPage = cpage;

		xhu = new XutilsHttpUtil(getActivity(), handlerHolder);
		params = new RequestParams();
		
		params.addQueryStringParameter("companyid",UserData.CompanyId(getActivity()));
		params.addQueryStringParameter("cardid",cardid);
		params.addQueryStringParameter("type","转账");
		params.addQueryStringParameter("month",month);
		params.addQueryStringParameter("state",stateid);
		params.addQueryStringParameter("id",bankcardinout);
		params.addQueryStringParameter("sort",sort);
		// When stateid is "1" no page index is sent, and httpBackInfo also turns load-more off in
		// that case.
		if (!stateid.equals("1")) {
			params.addQueryStringParameter("pageindex",currentPage + "");
		}

		xhu.xutilsHttp("account=PINDAN_MOBILE_CLIENT&act=Find_OneBankCardInOut&","http://203.0.113.10:6013/tools/SignAPI.ashx?", params);
	}
	
	/**
	 * A "false" state only shows the server message and leaves the list unchanged; a JSON error is
	 * printed and nothing else happens.
	 */
	private void httpBackInfo(String str) {
		try {
			JSONObject obj = new JSONObject(str);
			if (obj.getString("state").equals("false")) {
				DialogFactory.showToast(getActivity(), obj.getString("msg"));
			} else {
				Type type = new TypeToken<List<Entity_BankCard>>() {
				}.getType();
				
				// Page 1 replaces the rows, so both a refresh and a sort change start from an
				// empty list.
				if(currentPage == 1) {
					list.clear();
				}
				listtemp = new Gson().fromJson(obj.getString("data"), type);
				list.addAll(listtemp);
				if(list.size() == 0){
					nodata.setVisibility(View.VISIBLE);
					text1.setText(titleText);
				}else{
					nodata.setVisibility(View.GONE);
					// A page shorter than 15 rows means no more pages, so load-more stops; a full
					// page of 15 keeps it on.
					if(listtemp.size() < 15 || "1".equals(stateid)) {
						listView.setOnCanLoadMore(false);
					}else {
						listView.setOnCanLoadMore(true);
					}
					// Reads the closing balance from the first row's leavemoney.
					text1.setText(titleText+"\n期末余额:"+Utils.displayWithComma(list.get(0).getLeavemoney())+"元");
				}
				
				// Page 1 builds a new adapter with the current ordersort; later pages only notify
				// the one already on the list.
				if(currentPage == 1) {
					adapter = new Adapter_BankCard_Zhang(getActivity(),list,ordersort);
					listView.setAdapter(adapter);
				}else {
					adapter.notifyDataSetChanged();
				}
				layout1.setVisibility(View.VISIBLE);
				listView.onLoadMoreComplete();
				
				// Derives the next page from how many rows are loaded, at 15 per page: 30 rows
				// give ceil(2.0)+1 = 3, and 31 rows give ceil(2.07)+1 = 4.
				nextPage = (int) Math.ceil((1.0) * list.size() / 15) + 1;
			}
		} catch (JSONException e) {
			System.out.println(e.toString());
		}

	}
	
	@Override
	public void onLoadMore() {
		getBankCardInfo(nextPage);
	}
	
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int pos, long id) {
		
		// The view position is one higher than the index into list, so one is subtracted.
		clickpos = pos - 1;
		// Opens a screen only for rows with no voiding user name, a voiding user id of "0", and a
		// type other than "5" to "8"; other rows ignore the click.
		if (Utils.isEmpty(list.get(clickpos).getZuifeiusername())
				&& 
				list.get(clickpos).getZuifeiuserid().equals("0")
				&&
				!list.get(clickpos).getType().equals("5")
			    && 
				!list.get(clickpos).getType().equals("6")
				&& 
				!list.get(clickpos).getType().equals("7")
				&& 
				!list.get(clickpos).getType().equals("8")
				) {
			// Rows whose receipttype2 is "余额盘点" open the balance screen without waiting for a
			// result; all other rows open the flow screen, whose result comes back in
			// onActivityResult.
			if(
					!Utils.isEmpty(list.get(clickpos).getReceipttype2())
					&&
					list.get(clickpos).getReceipttype2().equals("余额盘点")
					){
				Intent in = new Intent(getActivity(),Activity_KuaiJi_YuEPanDian.class);
				in.putExtra("src", "2");
				in.putExtra("cardid", list.get(clickpos).getBankcardid());
				in.putExtra("data", list.get(clickpos));
				startActivity(in);
			}else{
				Intent in = new Intent(getActivity(),Activity_Cashier_BankFlow_BuQuan.class);
				in.putExtra("flowid", list.get(clickpos).getFlowid());
				in.putExtra("flow", list.get(clickpos).getNum());
				in.putExtra("stateid", "3");
				in.putExtra("data", list.get(clickpos));
				in.putExtra("titleText", titleText);
				in.putExtra("flag", list.get(clickpos).getType());
				in.putExtra("flagmoney", list.get(clickpos).getMoney());
				in.putExtra("balance", list.get(clickpos).getBalance());
				in.putExtra("direction", list.get(clickpos).getDirection());
				in.putExtra("orderids", list.get(clickpos).getSendinfoid());
				in.putExtra("username", list.get(clickpos).getCreatename());
				in.putExtra("receipttype", list.get(clickpos).getReceipttype2());
				startActivityForResult(in, 3);
			}
			
		}

	}
	
	/**
	 * Sends the same card, month and state as the list query but no id or page, and uses
	 * xutilsHttp_2; its reply is handled under code 202.
	 */
	private void qichuHttp() {
		xhu = new XutilsHttpUtil(getActivity(), handlerHolder);
		params = new RequestParams();

		params.addQueryStringParameter("companyid",UserData.CompanyId(getActivity()));
		params.addQueryStringParameter("cardid",cardid);
		params.addQueryStringParameter("type","转账");
		params.addQueryStringParameter("month",month);
		params.addQueryStringParameter("state",stateid);

		xhu.xutilsHttp_2("account=PINDAN_MOBILE_CLIENT&act=FindPreOneBankCardInOut&","http://203.0.113.10:6013/tools/SignAPI.ashx?", params);
	}
	
	/**
	 * Shows layout2 with the opening balance only when data.leavemoney is non-empty; a "false"
	 * state shows a toast instead.
	 */
	private void jieBangBackInfo(String str) {
		try {
			JSONObject obj = new JSONObject(str);
			if (obj.getString("state").equals("false")) {
				DialogFactory.showToast(getActivity(), obj.getString("msg"));
			} else {
				JSONObject data = obj.getJSONObject("data");
				if(Utils.isEmpty(data.getString("leavemoney"))) {
					layout2.setVisibility(View.GONE);
				}else {
					layout2.setVisibility(View.VISIBLE);
					text3.setText("期初余额:"+Utils.displayWithComma(data.getString("leavemoney"))+"元");
				}
			}
		} catch (JSONException e) {
			System.out.println(e.toString());
		}
	}

	@Override
	public boolean onItemLongClick(AdapterView<?> parent, View view, int pos,long id) {
		// Only records the row; returning true consumes the long press, so no item click follows.
		clickpos = pos - 1;
		return true;
	}
	
	
	/**
	 * Voids the row at clickpos by sending its id with the company and user ids; the reply arrives
	 * under code 203.
	 */
	private void chongHongHttp() {
		dialog = DialogFactory.loadDialogBlack(getActivity(), getString(R.string.isdroping));
		xhu = new XutilsHttpUtil(getActivity(), handlerHolder);
		params = new RequestParams();

		params.addQueryStringParameter("comid",UserData.CompanyId(getActivity()));
		params.addQueryStringParameter("userid",UserData.UserId(getActivity()));
		params.addQueryStringParameter("bankcardinoutid",list.get(clickpos).getId());

		xhu.xutilsHttp_3("account=PINDAN_MOBILE_CLIENT&act=Zuofei_bankcardinout&","http://203.0.113.10:6013/tools/SignAPI.ashx?", params);
	}
	
	/**
	 * On success the row is marked as voided locally with the current user and time, and the list
	 * is not reloaded.
	 */
	private void chongHongCheckInfo(String str) {
		try {
			JSONObject obj = new JSONObject(str);
			if (obj.getString("state").equals("false")) {
				DialogFactory.showToast(getActivity(), obj.getString("msg"));
			} else {
				list.get(clickpos).setZuifeiuserid(UserData.UserId(getActivity()));
				list.get(clickpos).setZuifeiusername(UserData.UserName(getActivity()));
				list.get(clickpos).setZuofeidate(Utils.getCurrentTime());
				adapter.notifyDataSetChanged();
			}
		} catch (JSONException e) {
			System.out.println(e.toString());
		}

	}

	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		// The request code is not checked; the result code alone decides the action, and results
		// without an Intent are ignored.
		if(data!=null){
			switch (resultCode) {
			// Result 0 removes the clicked row locally without contacting the server.
			case 0:
				list.remove(clickpos);
				adapter.notifyDataSetChanged();
				break;
			// Result 2 reloads everything from page 1.
			case 2:
				getBankCardInfo(1);
				break;
			// Result 3 copies the returned num onto the clicked row, but only when it is
			// non-empty.
			case 3:
				if (!Utils.isEmpty(data.getStringExtra("num"))) {
					list.get(clickpos).setNum(data.getStringExtra("num"));
					adapter.notifyDataSetChanged();
				}
				break;

			default:
				break;
			}
		}
		
	}
	
	@Override
	public void onDestroy() {
		super.onDestroy();
		// Removes pending messages so queued replies are not delivered after destruction.
		HandlerUtils.HandlerHolder holder = handlerHolder;
		if (holder != null)
			holder.removeCallbacksAndMessages(null);
		
		ispay = false;
		
		if (xhu != null) {
			xhu.httpFinish();
		}
	}

	@Override
	public void handlerMessage(Message msg) {
		// Any reply first dismisses the loading dialog and stops the swipe spinner, and only then
		// is sent to a parser.
		if (ispay) {
			DialogFactory.dialogDismiss(getActivity(), dialog);
			swipeRefreshLayout.setRefreshing(false);
			switch (msg.what) {
			case 200:
				httpBackInfo(msg.obj.toString());
				break;
			case 404:
				// On a failed request, the empty-state view appears only when nothing has been
				// loaded, so earlier pages stay visible.
				if (list.size() == 0) {
					nodata.setVisibility(View.VISIBLE);
				}
				DialogFactory.showToast(getActivity(), getResources()
						.getString(R.string.internet_less));
				break;
			case 202:
				jieBangBackInfo(msg.obj.toString());
				break;
			case 203:
				chongHongCheckInfo(msg.obj.toString());
				break;
			default:
				break;
			}
		}
	}

}
