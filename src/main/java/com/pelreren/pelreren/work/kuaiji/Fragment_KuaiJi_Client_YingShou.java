/*
 * Shows a paged list of customers with each one's mobile, an amount and the amount owed, backed by
 * a local client table that is topped up from the server's change feed. On start a background read
 * of the stored sync record decides whether to call the server or read straight from the table.
 * Server results go into the table when the reported count is 200 or less, and are shown directly
 * when it is larger or when a keyword is set. Background runnables pass their results to the UI
 * through numbered handler messages. One list field is shared by the fragment and its adapter.
 */
package com.pelreren.pelreren.work.kuaiji;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.CountDownTimer;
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
import com.lidroid.xutils.BitmapUtils;
import com.lidroid.xutils.http.RequestParams;
import com.pelreren.pelreren.DataOrderAll_DataBase;
import com.pelreren.pelreren.R;
import com.pelreren.pelreren.UserData;
import com.pelreren.pelreren.common.Activity_Skim_Image1;
import com.pelreren.pelreren.entity.Entity_Client;
import com.pelreren.pelreren.entity.Entity_Sign;
import com.pelreren.pelreren.entity.Entity_User;
import com.pelreren.pelreren.entity.geendaobean.GeenDao_Client;
import com.pelreren.pelreren.entity.geendaobean.GeenDao_Order;
import com.pelreren.pelreren.entity.geendaobean.GeenDao_Time;
import com.pelreren.pelreren.utils.DialogFactory;
import com.pelreren.pelreren.utils.Dialog_Center;
import com.pelreren.pelreren.utils.Dialog_List;
import com.pelreren.pelreren.utils.GeenDao_Help.GeenDao_ClientUtils;
import com.pelreren.pelreren.utils.GeenDao_Help.GeenDao_OrderUtils;
import com.pelreren.pelreren.utils.GeenDao_Help.GeenDao_TimeUtils;
import com.pelreren.pelreren.utils.HandlerUtils;
import com.pelreren.pelreren.utils.PullRefreshAndLoadMoreListView;
import com.pelreren.pelreren.utils.Utils;
import com.pelreren.pelreren.utils.XutilsHttpUtil;

import java.io.Serializable;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

//客户中应收款列表
public class Fragment_KuaiJi_Client_YingShou extends Fragment implements
		AdapterView.OnItemClickListener, AdapterView.OnItemLongClickListener,
		PullRefreshAndLoadMoreListView.OnLoadMoreListener,HandlerUtils.OnReceiveMessageListener {
	/**
	 * Inflated once and kept, so that onCreateView can return the same tree when the fragment's
	 * view is created again.
	 */
	private View view;
	private PullRefreshAndLoadMoreListView listView;
	private Adapter_Client_List adapter;
	private SwipeRefreshLayout swipeRefreshLayout;
	/**
	 * kwStr is the current search keyword, where empty means browse mode; userinfo_updatetime is
	 * the change marker sent to the server as "updatetime", with "0" used when no sync record
	 * exists.
	 */
	private String kwStr = "", src = "", ywyid = "",orderUpdatetime="",ywyname = "",
	ywyids="",ishide="0";
	private int currentPos; // 保存当前点击的位置
	private Dialog dialog;
	private String orderid = "";
	private RequestParams params;
	private XutilsHttpUtil xhu = null;
	private TextView nodata;
	/**
	 * loadIndex is the page being loaded or last loaded, starting at 1; nextPage is the page that
	 * load-more asks for next; timestate is 1 while the refresh cooldown timer is running.
	 */
	private int loadIndex = 1,nextPage=1,timestate=0;
	private String userinfo_updatetime="";
	private GeenDao_ClientUtils geenDao_clientUtils=null;
	/**
	 * ispay turns false in onDestroy so that late handler messages are ignored; isstop is true
	 * only between onStart and onStop and gates the refresh done by message 28.
	 */
	private boolean ispay = true, isstop=true;
	/**
	 * list is the data the adapter shows, and it is the same object handed to the adapter;
	 * listTemp holds the most recently converted batch, which callers append to list.
	 */
	private ArrayList<Entity_Client> list = new ArrayList<>(), listTemp = new ArrayList<>();
	/**
	 * listFromDb is the batch waiting to be converted; listFromDb2 collects every converted batch
	 * and is cleared on the first page.
	 */
	private ArrayList<GeenDao_Client> listFromDb = new ArrayList<>(),listFromDb2=new ArrayList<>();
	private ArrayList<GeenDao_Client> list2 = null;
	private ArrayList<GeenDao_Order> list5 = null;
	private HandlerUtils.HandlerHolder handlerHolder = null;
	private Dialog_List dialog_list = null;
	private Entity_Sign entity_sign = null;
	private ArrayList<Entity_Sign> listSelect = new ArrayList<>();

	private GeenDao_OrderUtils geenDao_orderUtils=null;
	private DataOrderAll_DataBase dataOrderAll_dataBase=null;
	private GeenDao_Time geenDao_clienttime=null,geenDao_ordertime=null;
	private GeenDao_TimeUtils geenDao_timeUtils=null;
	/**
	 * loadType 0 pages load-more from the local table and 1 pages from the server; yuejunloadType
	 * stops task9 from being started again while a run is pending.
	 */
	private int loadType=0,yuejuncount=0,yuejunloadType=0;
	/**
	 * Five-second cooldown that keeps timestate at 1 while it runs, so a pull-to-refresh in that
	 * window only hides the spinner.
	 */
	private CountDownTimer timer=new CountDownTimer(5*1000,1000) {
		@Override
		public void onTick(long millisUntilFinished) {
			timestate=1;
		}

		@Override
		public void onFinish() {
			timestate=0;
		}
	};
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Setup runs only on the first inflation, so listeners and the startup load are not
		// repeated when the view is rebuilt.
		if (view == null) {
			view = inflater.inflate(R.layout.fragment_common_lv_nopadding, container,
					false);
			findById();
			click();
			otherInit();
		} 
		return view;
	}

	public void findById() {
		listView = (PullRefreshAndLoadMoreListView)view.findViewById(R.id.listView); 
		nodata = (TextView)view.findViewById(R.id.noData);
	}

	public void click() {
		listView.setOnItemClickListener(this);
		listView.setOnItemLongClickListener(this);
		// The list's own pull-to-refresh is turned off and the surrounding SwipeRefreshLayout does
		// this job.
		listView.setIsCanRefresh(false);
		listView.setOnLoadMoreListener(this);
		swipeRefreshInit();
	}

	/**
	 * 滑动刷新初始化
	 */
	private void swipeRefreshInit(){
		swipeRefreshLayout=(SwipeRefreshLayout)view.findViewById(R.id.swipeLayout);
		swipeRefreshLayout.setColorSchemeResources(R.color.common_blue);
		swipeRefreshLayout.setSize(SwipeRefreshLayout.DEFAULT);
		swipeRefreshLayout.setProgressViewEndTarget(true,100);
		swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
			@Override
			public void onRefresh() {
				// An accepted refresh restarts the cooldown, reloads the stored change marker,
				// clears the counters that task9 checks, and asks the server for page 1.
				if(timestate==0){
					timer.start();
					geenDao_clienttime=geenDao_timeUtils.queryMeiziById(Long.parseLong(getString(R.string.kehuinfo)));
					if(geenDao_clienttime!=null){
						userinfo_updatetime=geenDao_clienttime.getTime_update();
					}else{
						userinfo_updatetime="0";
					}
					yuejuncount=0;
					yuejunloadType=0;
					getClientInfo(1);
				}else{
					swipeRefreshLayout.post(new Runnable() {
						@Override
						public void run() {
							swipeRefreshLayout.setRefreshing(false);
						}
					});
				}
			}
		});
		// Lets the swipe layout react to the list's scroll position through the shared scroll
		// helper.
		listView.setOnScrollListener(new Utils.SwpipeListViewOnScrollListener(swipeRefreshLayout));
	}
	
	/**
	 * Starts a keyword search against the server from page 1, showing a loading dialog until the
	 * reply arrives.
	 */
	public void getSearchHttp(String kwStr) {
		dialog= DialogFactory.loadDialogBlack(getActivity(), getString(R.string.isloading));
		this.kwStr = kwStr;
		yuejuncount=0;
		yuejunloadType=0;
		getClientInfo(1);
	}

	/**
	 * Rebuilds the list from the last fetched batch in listFromDb, but only when the new keyword
	 * is at least as long as the current one. For example, going from "ab" to "abc" rebuilds the
	 * list, while going from "abc" to "ab" only stores the keyword. Empty keywords are ignored.
	 */
	public void getSearchHttpFromDb(String kwStr){
		if(!Utils.isEmpty(kwStr)){
			if(this.kwStr.length()<=kwStr.length()){
				listFromDb2.clear();
				this.list.clear();
				this.kwStr = kwStr;
				loadIndex=1;
				listDbTolistThem();
				if (loadIndex == 1) {
					this.list.clear();
				}
				this.list.addAll(listTemp);
				adapterInit();
			}else{
				this.kwStr = kwStr;
			}
		}
	}
	/**
	 * With no arguments bundle the database helpers stay null. With a bundle, the sync record is
	 * read on a worker thread, and message 29 then chooses between the server and the local table.
	 */
	public void otherInit() {
		handlerHolder=new HandlerUtils.HandlerHolder(this);
		Bundle bundle = getArguments();
		if (bundle != null) {
			src = bundle.getString("src");
			ywyid = bundle.getString("ywyid");
			ywyname = bundle.getString("ywyname");
			geenDao_clientUtils=new GeenDao_ClientUtils(getContext());
			dataOrderAll_dataBase= DataOrderAll_DataBase.getInstance(getContext());
			geenDao_orderUtils=new GeenDao_OrderUtils(getContext());
			geenDao_timeUtils=new GeenDao_TimeUtils(getContext());
			new Thread(new Runnable() {
				@Override
				public void run() {
					geenDao_clienttime = geenDao_timeUtils.queryMeiziById(Long.parseLong(getString(R.string.kehuinfo)));
					Message message = handlerHolder.obtainMessage();
					message.what = 29;
					handlerHolder.sendMessage(message);
				}
			}).start();
		}
	}

	/**
	 * Requests one page of customers. maxid carries the page index, fcount fixes the page size at
	 * 15, and updatetime asks only for changes since the stored marker. The reply comes back as
	 * handler message 200 or 404.
	 */
	private void getClientInfo(int loadIndex) {
		this.loadIndex = loadIndex;
		xhu = new XutilsHttpUtil(getContext(), handlerHolder);
		params = new RequestParams();
		params.addQueryStringParameter("comid", UserData.CompanyId(getContext()));
		params.addQueryStringParameter("kw", kwStr);
		params.addQueryStringParameter("ywyid", ywyid);
		params.addQueryStringParameter("ishide", "0");
		params.addQueryStringParameter("ishasaddress", "100");
		params.addQueryStringParameter("islaokehu","100");
		params.addQueryStringParameter("ischeck","3");
		params.addQueryStringParameter("updatetime",userinfo_updatetime);
		params.addQueryStringParameter("maxid", loadIndex+"");
		params.addQueryStringParameter("fcount", 15+"");
		xhu.xutilsHttp("account=PINDAN_MOBILE_CLIENT&act=GetCacheInfo_Kehu&", "http://203.0.113.10:6013/tools/SignAPI.ashx?", params);
	}

	/**
	 * Handles the server reply. A "false" state shows the server's message and stops every loading
	 * indicator. On success the sync record is created if it is missing and stamped with the
	 * current time, then the "detail" array is parsed into client rows.
	 */
	private void httpBackInfo(String msgT) {
		try {
			JSONObject json = new JSONObject(msgT);
			if (json.getString("state").equals("false")) {
				DialogFactory.showToast(getContext(), json.getString("msg")
						.toString());
				swipeRefreshLayout.setRefreshing(false);
				DialogFactory.dialogDismiss(getActivity(), dialog);
			} else {
				JSONObject dataJson = json.getJSONObject("data");
				 Type type = new TypeToken<List<GeenDao_Client>>() {
				 }.getType();
				if(geenDao_clienttime==null) {
					geenDao_clienttime=new GeenDao_Time();
					geenDao_clienttime.setId(getContext().getString(R.string.kehuinfo));
					geenDao_clienttime.setJiekou("GetCacheInfo_Kehu");
					geenDao_clienttime.setComid(UserData.CompanyId(getContext()));
				}
				geenDao_clienttime.setNow_time(Utils.getCurrentTime());
				list2 = new Gson().fromJson(dataJson.getString("detail"), type);
				// In browse mode, a "count" above 200 triggers kehuInfoSave and shows the fetched
				// rows without inserting them (task2, message 21). Any other count inserts the
				// rows and then reads the page back from the table (task1, message 20).
				if(Utils.isEmpty(kwStr)){
					if(loadIndex==1) {
						listFromDb2.clear();
					}
					if(Integer.parseInt(dataJson.getString("count"))>200){
						dataOrderAll_dataBase.kehuInfoSave();
						listFromDb.clear();
						listFromDb.addAll(list2);
						new Thread(task2).start();
					}else{
						new Thread(task1).start();
					}
				}else{
					listFromDb.clear();
					listFromDb.addAll(list2);
					listDbTolistThem();
					if(loadIndex==1){
						list.clear();
					}
					list.addAll(listTemp);
					adapterInit();
					swipeRefreshLayout.setRefreshing(false);
					DialogFactory.dialogDismiss(getActivity(), dialog);
				}
			}
		} catch (JSONException e) {
			// Parse failures are only printed, and the spinner and dialog are dismissed so the
			// screen does not stay blocked.
			System.out.println(e.toString());
			swipeRefreshLayout.setRefreshing(false);
			DialogFactory.dialogDismiss(getActivity(), dialog);
		}
	}

	/**
	 * Worker step for small result sets: it inserts the rows and takes the updatetime of the last
	 * row as the next change marker before saving the sync record. It then reads the current page
	 * from the table and posts message 20.
	 */
	private Runnable task1=new Runnable() {
		@Override
		public void run() {
			if(list2.size()!=0){
				geenDao_clientUtils.insertMultMeizi(list2, new Gson());
				// The last row's updatetime is used as the marker, so the stored marker depends on
				// the order in which the server returns rows.
				geenDao_clienttime.setTime_update(list2.get(list2.size()-1).getUpdatetime()+"");
				if(geenDao_timeUtils!=null){
					dataOrderAll_dataBase.saveTime(geenDao_clienttime);
				}
			}else{
				if(geenDao_timeUtils!=null){
					dataOrderAll_dataBase.saveTime(geenDao_clienttime);
				}
			}
			getDataFromDao();
			Message message = new Message();
			message.what = 20;
			handlerHolder.sendMessage(message);
		}
	};
	/**
	 * Worker step for large result sets: it converts the fetched rows without touching the table
	 * and posts message 21, which switches load-more to server paging.
	 */
	private Runnable task2=new Runnable() {
		@Override
		public void run() {
			listDbTolistThem();
			Message message = handlerHolder.obtainMessage();
			message.what = 21;
			handlerHolder.sendMessage(message);
		}
	};

	/**
	 * Shows the empty label when nothing is listed, and turns off load-more once a batch comes
	 * back with fewer than 15 rows; a batch of 9 rows, for example, ends paging. Page 1 installs a
	 * new adapter over list, while later pages only notify the existing one.
	 */
	private void adapterInit() {
		if (list.size() == 0) {
			nodata.setVisibility(View.VISIBLE);
		} else {
			nodata.setVisibility(View.GONE);
			if(listTemp.size()<15){
				listView.setOnCanLoadMore(false);
			}else{
				listView.setOnCanLoadMore(true);
			}
		}

		if (loadIndex == 1) {
			adapter = new Adapter_Client_List(getContext(), list);
			listView.setAdapter(adapter);
		} else {
			listView.requestLayout();
			adapter.notifyDataSetChanged();
		}
		listView.onLoadMoreComplete();
		// Integer division gives the next page from the number of rows shown: 30 rows give 30/15+1
		// = 3, and 20 rows give 1+1 = 2.
		nextPage=(int)Math.ceil(list.size())/15+1;
	}
	/**
	 * 数据库数据放到临时list
	 */
	private ArrayList<Entity_Client> listDbTolistThem(){
		// listFromDb is appended to listFromDb2 on every call, so repeated calls without a clear
		// add the same rows again.
		listFromDb2.addAll(listFromDb);
		listTemp.clear();
		if(listFromDb!=null&&listFromDb.size()!=0){
			for(int i=0;i<listFromDb.size();i++){
				GeenDao_Client geenDao_client=listFromDb.get(i);
				Entity_Client client=new Entity_Client();
				client.setId(geenDao_client.getCustomerid());
				client.setName(geenDao_client.getCustomername());
				client.setMobile(geenDao_client.getMobile());
				client.setHeadimg(geenDao_client.getHeadimg());
				client.setState(geenDao_client.getState());
				client.setIshide(geenDao_client.getIshide());
				client.setYwyid(geenDao_client.getYwyid());
				client.setLat(geenDao_client.getLat());
				client.setLng(geenDao_client.getLng());
				client.setAddress(geenDao_client.getAddress());
				client.setSendtype(geenDao_client.getSendtype());
				client.setSendtype1(geenDao_client.getSendtype1());
				client.setSendtype2(geenDao_client.getSendtype2());
				client.setCarryfeecdtype(geenDao_client.getCarryfeecdtype());
				client.setCarryfeepercent(geenDao_client.getCarryfeepercent());
				client.setCarryfeetypedetail3(geenDao_client.getCarryfeetypedetail3());
				client.setMol_last(geenDao_client.getMol_last());
				client.setZdata_last(geenDao_client.getZdata_last());
				client.setSelledProductids(geenDao_client.getSelledProductids());
				client.setLogisticsid(geenDao_client.getLogisticsid());
				// The amount field and the total field are both set from the same source value,
				// and the debt balance is formatted into price1, which the row shows as the amount
				// owed.
				client.setYuejunmoney(geenDao_client.getYuejunmoney());
				client.setTotalMoney(geenDao_client.getYuejunmoney());
				client.setCount_sell(geenDao_client.getCount_sell());
				client.setSenddate_first(geenDao_client.getSenddate_first());
				client.setCustomerimgs(geenDao_client.getImgs());
				client.setCarryfeetypedetail4(geenDao_client.getCarryfeetypedetail4());
				client.setPrice1(Utils.getStringByFolat(geenDao_client.getDebt_balance()+""));
				// Rows built while a keyword is set are tagged with ftype "1".
				if(!Utils.isEmpty(kwStr)){
					client.setFtype("1");
				}
				// Every row gets a user record whose name is the salesperson name from the
				// fragment arguments, whatever its own ywyid is.
				Entity_User userinfo=new Entity_User();
				userinfo.setId(geenDao_client.getYwyid());
				userinfo.setUsername(ywyname);
				client.setUserinfo(userinfo);
				listTemp.add(client);
			}
		}
		return listTemp;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View itemView, int position, long id) {
		// The position is shifted down by one, so position 1 maps to list index 0.
		currentPos = position - 1;

	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	public boolean onItemLongClick(AdapterView<?> parent, View itemView, int position,
			long id) {
		currentPos = position - 1;
		return true;
	}

	@Override
	public void onLoadMore() {
		if(Utils.isEmpty(kwStr)){
			if(loadType==0){
				new Thread(task3).start();
			}else{
				getClientInfo(nextPage);
			}
		}else{
			getClientInfo(nextPage);
		}
	}
	private Runnable task3=new Runnable() {
		@Override
		public void run() {
			// Reads up to 15 rows for this salesperson at page nextPage and sends them as the
			// message payload, after a 50 ms delay.
			ArrayList<GeenDao_Client> result=geenDao_clientUtils.getlistFromYwyIdAndishide(ywyid, nextPage, 15);
			Message message = handlerHolder.obtainMessage();
			message.what = 23;
			message.obj = result;
			handlerHolder.sendMessageDelayed(message,50);
		}
	};
	/**
	 * 从数据库获取数据
	 */
	private void getDataFromDao(){
		// Replaces listFromDb with page loadIndex from the table and converts it into listTemp.
		listFromDb=geenDao_clientUtils.getlistFromYwyIdAndishide(ywyid, loadIndex, 15);
		listDbTolistThem();
	}
	/**
	 * Used when the cached data is recent enough: it loads page 1 from the table without any
	 * network call and then posts message 20.
	 */
	private  Runnable task10=new Runnable() {
		@Override
		public void run() {
			getDataFromDao();
			Message message = new Message();
			message.what = 20;
			handlerHolder.sendMessage(message);
		}
	};
	@Override
	public void onStart() {
		super.onStart();
		isstop=true;
	}
	@Override
	public void onStop() {
		super.onStop();
		isstop=false;
	}
	@Override
	public void onDestroy() {
		// Pending messages are removed and ispay is cleared before the request is cancelled, so a
		// late reply cannot reach views that are being torn down.
		if (handlerHolder!=null){
			handlerHolder.removeCallbacksAndMessages(null);
		}
		ispay=false;
		isstop=false;
		super.onDestroy();
		if (xhu != null) {
			xhu.httpFinish();
		}
	}

	@Override
	public void handlerMessage(Message msg) {
		// Every message is dropped after onDestroy. Each accepted message first ends the load-more
		// footer's busy state.
		if (ispay){
			listView.onLoadMoreComplete();
			int what=msg.what;
			switch (what) {
				case 200:
					httpBackInfo(msg.obj.toString());
					break;
				case 404:
					// Network failure: the empty label appears only if nothing is listed yet, and
					// a toast reports the failed connection.
					if (list.size() == 0) {
						nodata.setVisibility(View.VISIBLE);
					}
					DialogFactory.dialogDismiss(getActivity(), dialog);
					if (swipeRefreshLayout.isRefreshing()) {
						swipeRefreshLayout.post(new Runnable() {
							@Override
							public void run() {
								swipeRefreshLayout.setRefreshing(false);
							}
						});
					}
					DialogFactory.showToast(getActivity(), getResources().getString(R.string.internet_less));
					break;
				// Result of a database-backed load: it resets to local paging, replaces or extends
				// the list, and starts task9 once until that run finishes.
				case 20:
					loadType=0;
					if (loadIndex == 1) {
						list.clear();
					}
					list.addAll(listTemp);
					adapterInit();
					DialogFactory.dialogDismiss(getActivity(), dialog);
					swipeRefreshLayout.post(new Runnable() {
						@Override
						public void run() {
							swipeRefreshLayout.setRefreshing(false);
						}
					});
					if(yuejunloadType==0) {
						yuejunloadType=1;
						geenDao_ordertime = geenDao_timeUtils.queryMeiziById(Long.parseLong(getResources().getString(R.string.xsnqdingdan)));
						new Thread(task9).start();
					}
					break;
				// Result of a large server load: it does the same display work as message 20 but
				// sets loadType to 1, so later pages come from the server.
				case 21:
					if (loadIndex == 1) {
						list.clear();
					}
					list.addAll(listTemp);
					loadType=1;
					DialogFactory.dialogDismiss(getActivity(), dialog);
					adapterInit();
					swipeRefreshLayout.post(new Runnable() {
						@Override
						public void run() {
							swipeRefreshLayout.setRefreshing(false);
						}
					});
					if(yuejunloadType==0) {
						yuejunloadType=1;
						geenDao_ordertime = geenDao_timeUtils.queryMeiziById(Long.parseLong(getResources().getString(R.string.xsnqdingdan)));
						new Thread(task9).start();
					}
					break;
				case 23:
					// Result of a local load-more: the page is appended without clearing, and
					// loadIndex moves to nextPage so that adapterInit notifies the adapter instead
					// of rebuilding it.
					listFromDb=(ArrayList<GeenDao_Client>)msg.obj;
					listDbTolistThem();
					list.addAll(listTemp);
					loadIndex=nextPage;
					adapterInit();
					if(yuejunloadType==0) {
						yuejunloadType=1;
						geenDao_ordertime = geenDao_timeUtils.queryMeiziById(Long.parseLong(getResources().getString(R.string.xsnqdingdan)));
						new Thread(task9).start();
					}
					break;
				case 27:
					adapter.notifyDataSetChanged();
					break;
				case 28:
					// Only redraws while the fragment is started.
					if(isstop){
						adapter.notifyDataSetChanged();
					}

					break;
				case 29:
					// The startup decision: with a sync record, its marker becomes the updatetime,
					// and the server is called when the record's time_out_duominuo field is empty
					// or Utils.differ_time reports 15 or more. Otherwise task10 reads from the
					// table. Without a record, the marker is "0" and the server is called for page
					// 1.
					if(geenDao_clienttime!=null){
						userinfo_updatetime=geenDao_clienttime.getTime_update();
						if(Utils.isEmpty(geenDao_clienttime.getTime_out_duominuo())||
								Utils.differ_time(geenDao_clienttime.getTime_out_duominuo(), Utils.getCurrentTime())>=15){
							dialog= DialogFactory.loadDialogBlack(getActivity(),getString(R.string.isloading));
							getClientInfo(1);
						}else{
							dialog= DialogFactory.loadDialogBlack(getActivity(), getString(R.string.isloading));
							new Thread(task10).start();
						}
					}else{
						userinfo_updatetime="0";
						dialog= DialogFactory.loadDialogBlack(getActivity(), getString(R.string.isloading));
						getClientInfo(1);
					}
					break;
				default:
					break;
			}
		}
	}
	/**
	 * Posts message 28 to redraw the list when yuejuncount is below the number of listed rows;
	 * otherwise it re-arms yuejunloadType so that a later load can start it again.
	 */
	private Runnable task9=new Runnable() {
		@Override
		public void run() {
			if(yuejuncount<list.size()){
				Message message = handlerHolder.obtainMessage();
				message.what = 28;
				handlerHolder.sendMessage(message);
			}else{
				yuejunloadType=0;
			}
		}
	};
	/**
	 * Row adapter that reads the fragment's list object directly, so rows that the fragment
	 * appends show up after a notify.
	 */
	private class Adapter_Client_List extends BaseAdapter {
		private Context context;
		private List<Entity_Client> list;
		private BitmapUtils bitmapUtils;
		/**
		 * Index of the row whose photo was last tapped, which the option dialog's callback uses.
		 */
		private int cuspos;
		private Dialog_List dialog_list = null;
		private Entity_Sign entity_sign = null;
		private ArrayList<Entity_Sign> listSelect = new ArrayList<>();
		private String src;

		public Adapter_Client_List(Context context, List<Entity_Client> list) {
			this.context = context;
			this.list = list;
			 bitmapUtils = new BitmapUtils(context);
			bitmapUtils.configDefaultLoadFailedImage(R.drawable.img_head);
			bitmapUtils.configDefaultLoadingImage(R.drawable.img_head);
			dialog_list = new Dialog_List(context);
			dialog_list
					.setDialogSortListListener(new Dialog_List.DialogSortListListener() {
						@Override
						public void itemClick(String sortName, String sortSrc) {
							// The image is treated as missing when it is empty or equals the fixed
							// server root string, and a message dialog says so. Otherwise a
							// one-image viewer opens at index 1.
							if (sortSrc.equals("查看大图")) {
								if(Utils.isEmpty(list.get(cuspos).getCustomerimgs())||list.get(cuspos).getCustomerimgs().equals("http://203.0.113.10:6013")){
									DialogFactory.showDialog(context,"暂无图片");
								}else{
									List<String> appSoftImageList = new ArrayList<String>();
									appSoftImageList.add(list.get(cuspos).getCustomerimgs());
									Intent intent = new Intent(context, Activity_Skim_Image1.class);
									intent.putExtra("image_index", 1);
									intent.putExtra("image_urls",
											(Serializable) appSoftImageList);
									context.startActivity(intent);
								}
							} else if (sortSrc.equals("拨打电话")) {
								// ACTION_CALL throws a SecurityException when the call permission
								// is not granted, so the catch offers to open system settings.
								try {
									Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + list.get(cuspos).getMobile()));

									context.startActivity(intent);
								}catch (Exception e){
									Dialog_Center dialog_center=new Dialog_Center(context,"是否设置拨打电话权限？");
									dialog_center.dialog();
									dialog_center.setOnAlertListener(new Dialog_Center.AlertListener() {
										@Override
										public void ok() {
											Intent localIntent = new Intent(
													"android.settings.SETTINGS");
											context.startActivity(localIntent);
										}

										@Override
										public void cancel() {

										}
									});
								}
							}
						}
					});
		}

		public void setSrc(String src) {
			this.src = src;
		}

		/**
		 * Option labels, which must match exactly the strings compared in the dialog callback.
		 */
		private String[] moreArray = { "查看大图", "拨打电话"};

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

		private class ViewHolder {
			private TextView name,text1,text2,text3,text4,text5,text6,text9,text10,title2;
			private ImageView photo;
			private LinearLayout layout5, layout6, layout9;
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			ViewHolder holder = null;
			if (convertView == null) {
				convertView = LayoutInflater.from(context).inflate(
						R.layout.adapter_client_list, null);
				holder = new ViewHolder();
				holder.name = (TextView) convertView.findViewById(R.id.name);
				holder.text1 = (TextView) convertView.findViewById(R.id.text1);
				holder.text2 = (TextView) convertView.findViewById(R.id.text2);
				holder.text3 = (TextView) convertView.findViewById(R.id.text3);
				holder.text4 = (TextView) convertView.findViewById(R.id.text4);
				holder.text5 = (TextView) convertView.findViewById(R.id.text5);
				holder.text6 = (TextView) convertView.findViewById(R.id.text6);
				holder.text9 = (TextView) convertView.findViewById(R.id.text9);
				holder.text10= (TextView) convertView.findViewById(R.id.text10);
				holder.title2=(TextView) convertView.findViewById(R.id.title2);
				holder.photo = (ImageView) convertView.findViewById(R.id.photo);
				holder.layout5 = (LinearLayout) convertView.findViewById(R.id.layout5);
				holder.layout6 = (LinearLayout) convertView.findViewById(R.id.layout6);
				holder.layout9 = (LinearLayout) convertView.findViewById(R.id.layout9);

				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			// Rows are recycled, so the optional sections are hidden again on every bind.
			holder.layout5.setVisibility(View.GONE);
			holder.layout9.setVisibility(View.GONE);
			holder.layout6.setVisibility(View.GONE);
			holder.name.setText(list.get(position).getName());

			// The head image URL is stored as the view's tag, so a recycled row showing the same
			// URL does not load it again.
			if (!list.get(position).getHeadimg().equals(holder.photo.getTag())) {
				bitmapUtils.display(holder.photo, list.get(position).getHeadimg());
				holder.photo.setTag(list.get(position).getHeadimg());
			}
			holder.photo.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View clickedView) {
					cuspos = position;
					// Customers with a mobile get the two-option menu, rebuilt on every tap.
					// Customers without one go straight to the image check.
					if(!Utils.isEmpty(list.get(position).getMobile())){
						listSelect.clear();
						for (int i = 0; i < moreArray.length; i++) {
							entity_sign = new Entity_Sign();
							entity_sign.setName(moreArray[i]);
							listSelect.add(entity_sign);
						}
						dialog_list.dialogInit(listSelect);
					}else{
						if(Utils.isEmpty(list.get(position).getCustomerimgs())||list.get(position).getCustomerimgs().equals("http://203.0.113.10:6013")){
							DialogFactory.showDialog(context,"暂无图片");
						}else{
							List<String> appSoftImageList = new ArrayList<String>();
							appSoftImageList.add(list.get(position).getCustomerimgs());
							Intent intent = new Intent(context, Activity_Skim_Image1.class);
							intent.putExtra("image_index", 1);
							intent.putExtra("image_urls",
									(Serializable) appSoftImageList);
							context.startActivity(intent);
						}
					}
				}
			});
			holder.text1.setText(list.get(position).getMobile());
			// text3 shows the amount field and text2 shows the formatted debt balance, both with
			// the currency suffix.
			holder.text3.setText(list.get(position).getYuejunmoney()+"元");
			holder.title2.setText("欠款 :");
			holder.text2.setText(list.get(position).getPrice1()+"元");
			return convertView;
		}
	}
}
