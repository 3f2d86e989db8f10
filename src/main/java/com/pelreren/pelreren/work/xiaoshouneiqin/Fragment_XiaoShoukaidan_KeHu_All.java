/*
 * Shows a paged, searchable list of customers for sales order entry, filtered by the fragment
 * argument ftype ("1", "2" or "3") and an optional keyword. Each page is read from the local
 * greenDAO cache when the last full sync is recent enough, and otherwise fetched with
 * Get_Yuejun_Kehu, written into the cache and converted into Entity_Client rows by
 * listDbTolistThem. Salesmen missing from the local user table are collected in ywyids, fetched
 * separately, and patched into the same row objects afterwards. Background work and network
 * callbacks post numbered messages through handlerHolder, and handlerMessage applies them to list
 * and the adapter. The list state is shared by all loaders: loadtype, loadIndex, nextPage,
 * listTemp, ywyids and the parallel listFromDb2.
 */
package com.pelreren.pelreren.work.xiaoshouneiqin;

import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Message;
import android.provider.Settings;
import android.support.v4.app.Fragment;
import android.support.v4.util.ArrayMap;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lidroid.xutils.http.RequestParams;
import com.pelreren.pelreren.DataOrderAll_DataBase;
import com.pelreren.pelreren.R;
import com.pelreren.pelreren.UserData;
import com.pelreren.pelreren.adapter.Adapter_Client_List;
import com.pelreren.pelreren.entity.Entity_Client;
import com.pelreren.pelreren.entity.Entity_Sign;
import com.pelreren.pelreren.entity.Entity_User;
import com.pelreren.pelreren.entity.entity_dao.Entity_Dao_Client;
import com.pelreren.pelreren.entity.geendaobean.GeenDao_Client;
import com.pelreren.pelreren.entity.geendaobean.GeenDao_Time;
import com.pelreren.pelreren.entity.geendaobean.GeenDao_User;
import com.pelreren.pelreren.utils.DialogFactory;
import com.pelreren.pelreren.utils.Dialog_Center;
import com.pelreren.pelreren.utils.Dialog_List;
import com.pelreren.pelreren.utils.GeenDao_Help.GeenDao_CityUtils;
import com.pelreren.pelreren.utils.GeenDao_Help.GeenDao_ClientUtils;
import com.pelreren.pelreren.utils.GeenDao_Help.GeenDao_OrderUtils;
import com.pelreren.pelreren.utils.GeenDao_Help.GeenDao_TimeUtils;
import com.pelreren.pelreren.utils.GeenDao_Help.GeenDao_UserUtils;
import com.pelreren.pelreren.utils.HandlerUtils;
import com.pelreren.pelreren.utils.OKHttpUtils;
import com.pelreren.pelreren.utils.PullRefreshAndLoadMoreListView;
import com.pelreren.pelreren.utils.ThreadRun;
import com.pelreren.pelreren.utils.Utils;
import com.pelreren.pelreren.utils.XutilsHttpUtil;
import com.pelreren.pelreren.work.kehu.Activity_Client_BiDui;
import com.pelreren.pelreren.work.kehu.Activity_Client_BianJi;
import com.pelreren.pelreren.work.kuaiji.Activity_Table_KuaiJi_ShouKuan;

import java.io.IOException;
import java.io.Serializable;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 销售开单-客户主界面
 */
public class Fragment_XiaoShoukaidan_KeHu_All extends Fragment implements AdapterView.OnItemClickListener ,
		AdapterView.OnItemLongClickListener,PullRefreshAndLoadMoreListView.OnLoadMoreListener,
		HandlerUtils.OnReceiveMessageListener{
	/**
	 * Inflated only once; later onCreateView calls return the same hierarchy, so listeners and
	 * loading in otherInit are not repeated when the fragment's view is recreated.
	 */
	private View view;
	private PullRefreshAndLoadMoreListView listView;
	private Adapter_Client_List adapter;
	private TextView  nodata;
	/**
	 * kwStr is sent as "kw" and used by the local searches. src picks where taps and "编辑客户" lead.
	 * ftype selects which customer query runs. ywyid is the salesman filter passed to both network
	 * and local queries.
	 */
	private String kwStr="", src ="",ftype="",ywyid="",orderUpdatetime="";//orderUpdatetime:订单更新的时间点
	private String ywytype="";
	private String ywyids = "";//业务员id和
	private String ishide = "0";
	private RequestParams params;
	private SwipeRefreshLayout swipeRefreshLayout;
	/**
	 * Decides where onLoadMore reads the next page: "1" fetches it from the server, "2" runs
	 * Task1("2") against the local database.
	 */
	private String loadtype="1";//1网络 2本地

	/**
	 * Taken from the arguments and forwarded only to the "ruzhang" screen in onItemClick.
	 */
	private String orderid="";
	/**
	 * Index into list and listFromDb2. It is set from the clicked list-view position minus one,
	 * and for "修改业务员" it is echoed back through the result intent.
	 */
	private int currentPos;
	private XutilsHttpUtil xhu = null;

	private Dialog dialog = null;
	/**
	 * loadIndex is the page of the last load, and 1 means the page replaces list instead of
	 * extending it. nextPage is recomputed by adapterInit. timestate is 1 while timer is counting
	 * down, and pull-to-refresh is ignored during that time.
	 */
	private int loadIndex = 1,nextPage=1,timestate=0;
	private GeenDao_ClientUtils geenDao_clientUtils = null;
	private GeenDao_CityUtils geenDao_cityUtils = null;
	/**
	 * ispay gates every message in handlerMessage. onDestroy clears it so that results arriving
	 * late do not touch views.
	 */
	private boolean ispay=true,isstop=true;
	/**
	 * list is the adapter's backing data. listTemp holds only the most recently converted page,
	 * which handlerMessage appends to list.
	 */
	private ArrayList<Entity_Client> list = new ArrayList<>(),
					listTemp=new ArrayList<>(),listTempByYwy=new ArrayList<>();
	/**
	 * listFromDb holds the last page of raw rows from the server or the cache. listFromDb2
	 * accumulates every raw row in the same order as list, so currentPos addresses the same
	 * customer in both lists.
	 */
	private ArrayList<GeenDao_Client> listFromDb=new ArrayList<>(),listFromDb2=new ArrayList<>();
	private ArrayList<GeenDao_Client> list2=null;
	private ArrayList<GeenDao_User> list4 = null;
	/**
	 * Long-press menu labels for ftype "1". The dialog listener in click() matches the chosen
	 * label by its text.
	 */
	private String[] morearray_all = {"拜访记录","编辑客户","修改业务员","对账单","查看优惠赠送数量","设置回款催收"};

	/**
	 * Long-press menu labels for ftype "2" and "3". A label only acts if click() has a branch with
	 * the same text.
	 */
	private String[] morearray_client = {"对账单","编辑客户","给客户打电话","隐藏客户","删除客户","修改销售经理/业务员","查看优惠赠送数量","设置回款催收"};
	private Dialog_List dialog_list = null;
	private Entity_Sign entity_sign = null;
	private ArrayList<Entity_Sign> listSelect = new ArrayList<>();
	private GeenDao_UserUtils geenDao_userUtils = null;
	private GeenDao_OrderUtils geenDao_orderUtils = null;
	private GeenDao_TimeUtils geenDao_timeUtils = null;
	/**
	 * Sync records for the user and customer tables. getTime_update is the cursor sent as
	 * "updatetime". getTime_out_duominuo is the time of the last completed sync, which the "< 15"
	 * freshness checks compare with the current time.
	 */
	private GeenDao_Time geenDao_usertime = null,geenDao_clienttime=null;//改用户信息用到
	private DataOrderAll_DataBase dataOrderAll_dataBase = null;
	private Gson gson = null;
	/**
	 * Cursors sent to the server. Each is set to "0" when no sync record or stored value exists.
	 */
	private String userinfo_updatetime="",clienttime="";
	/**
	 * Same meaning as loadtype, but for salesman data. Task1("2") uses it to decide whether the
	 * next page's salesmen come from the network or the local table.
	 */
	private String loadtype2="";//同步用户的类型  1网络 2本地
	private ExecutorService executorService = null;
	/**
	 * Number of months from 2000-01 to the current month, computed in otherInit and passed to the
	 * local customer queries.
	 */
	private long differMonth=0;
	/**
	 * A five-second countdown. It sets timestate to 1 on each tick and back to 0 when it finishes,
	 * which onRefresh checks before starting a reload.
	 */
	private CountDownTimer timer = new CountDownTimer(5000, 1000) {
		@Override
		public void onTick(long millisUntilFinished) {
			timestate = 1;
		}

		@Override
		public void onFinish() {
			timestate = 0;
		}
	};

	/**
	 * Created in otherInit with this fragment as the listener, so messages sent through it reach
	 * handlerMessage.
	 */
	private HandlerUtils.HandlerHolder handlerHolder = null;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		if (view==null) {
			view = inflater.inflate(R.layout.fragment_common_lv_nopadding, container, false);
			findById();
			click();
			otherInit();
		}
		return view;
	}
	
	public void findById(){
		listView = (PullRefreshAndLoadMoreListView) view.findViewById(R.id.listView);
		nodata = (TextView) view.findViewById(R.id.noData);
	}
	
	/**
	 * Wires list clicks, long clicks and load-more. The list's own pull-to-refresh is turned off
	 * because the surrounding SwipeRefreshLayout does the refreshing. The action dialog dispatches
	 * on the label of the chosen entry.
	 */
	public void click(){
		listView.setOnItemClickListener(this);
		listView.setOnItemLongClickListener(this);
		listView.setIsCanRefresh(false);
		listView.setOnLoadMoreListener(this);
		swipeRefreshInit();

		dialog_list = new Dialog_List(getContext());
		dialog_list.setDialogSortListListener(new Dialog_List.DialogSortListListener() {
			@Override
			public void itemClick(String key, String value) {

				// Every branch reads list.get(currentPos), which onItemLongClick set just before
				// it opened this dialog.
				if (value.equals("拜访记录")) {
					Intent intent = new Intent(getContext(), Actvity_Saleman_sign_List.class);
					intent.putExtra("customid", list.get(currentPos).getId());
					startActivity(intent);
				}else if (value.equals("查看客户沟通频率")){
					Intent intent = new Intent(getContext(), Activity_CallTell_Info.class);
					intent.putExtra("type", "3");
					intent.putExtra("typename", "客户");
					startActivity(intent);
				}else if (value.equals("修改业务员")){
					Intent intent = new Intent();
					intent.setClass(getContext(), Activity_Salesman_Select.class);
					intent.putExtra("pos",currentPos+"");
					startActivityForResult(intent, 1);
				}else if (value.equals("添加客户")) {
					Intent intent = new Intent();
					intent.setClass(getContext(), Activity_Salesman_List.class);
					intent.putExtra("src",src);
					startActivityForResult(intent, 3);
				}else if (value.equals("对账单")) {
					Intent intent = new Intent();
					intent.setClass(getActivity(), Activity_Table_KuaiJi_ShouKuan.class);
					intent.putExtra("src", "kuaiji_yingshou");
					// Passes the whole Entity_Client as a Serializable extra, along with fixed
					// "src" and "ftype" values for the receivables statement screen.
					intent.putExtra("data", (Serializable)list.get(currentPos));
					intent.putExtra("month", "");
					intent.putExtra("ftype", "my");
					startActivity(intent);
				}else if (value.equals("1km范围内其他客户")) {
					// Started through the host activity, so any result is delivered to the
					// activity's onActivityResult and not to this fragment's.
					Intent intent = new Intent(getActivity(), Activity_Client_BiDui.class);
					intent.putExtra("customerid", list.get(currentPos).getId());
					intent.putExtra("lat", list.get(currentPos).getLat());
					intent.putExtra("lng", list.get(currentPos).getLng());
					intent.putExtra("src", "9");
					getActivity().startActivityForResult(intent,3);
				}else if (value.equals("编辑客户")) {
					Intent intent = new Intent(getContext(), Activity_Client_BianJi.class);
					intent.putExtra("bianjistate", "2");
					intent.putExtra("clientid", list.get(currentPos).getId());
					Entity_User entity_user = new Entity_User();
					entity_user.setId(list.get(currentPos).getUserinfo().getId());
					entity_user.setUsername(list.get(currentPos).getUserinfo().getUsername());
					intent.putExtra("data", entity_user);
					// Maps this fragment's src to the value the editor expects.
					// "Fragment_Main_User" and "kehuguanli" pass through unchanged.
					// "Activity_Salesman_List" and "Activity_User_Work" become
					// "Activity_User_Work". "Activity_User_InJob_SalesManQZ", "addresskehu",
					// "dakakehu" and "ruzhang" become "3". Any other src adds no "src" extra.
					if(!Utils.isEmpty(src) && src.equals("Fragment_Main_User")){
						intent.putExtra("src", "Fragment_Main_User");
					}else if(!Utils.isEmpty(src) && src.equals("Activity_Salesman_List")){
						intent.putExtra("src","Activity_User_Work");
					}else if(!Utils.isEmpty(src) && src.equals("Activity_User_InJob_SalesManQZ")) {
						intent.putExtra("src","3");
					}else if(!Utils.isEmpty(src) && src.equals("Activity_User_Work")) {
						intent.putExtra("src","Activity_User_Work");
					}else if(!Utils.isEmpty(src) && src.equals("addresskehu")) {
						intent.putExtra("src", "3");
					}else if (src.equals("kehuguanli")) {
						intent.putExtra("src","kehuguanli");
					}else if (src.equals("dakakehu")) {
						intent.putExtra("src", "3");
					}else if(src.equals("ruzhang")){
						intent.putExtra("src", "3");
					}
					startActivityForResult(intent, 3);
				}else if(value.equals("查看优惠赠送数量")){
					Intent intent = new Intent();
					intent.setClass(getContext(), Activity_Product_ZengSong.class);
					intent.putExtra("src",src);
					intent.putExtra("id",list.get(currentPos).getId());
					intent.putExtra("name",list.get(currentPos).getName());
					intent.putExtra("ywyname",list.get(currentPos).getUserinfo().getUsername());
					startActivity(intent);
				}else if (value.equals("给客户打电话")) {

					// An empty number only shows a message. When several numbers are stored
					// comma-separated, as in "A,B", only A is dialed.
					if(Utils.isEmpty(list.get(currentPos).getMobile())){
						DialogFactory.showDialog(getContext(), "电话号码为空,请设置");
					}else{
						if(list.get(currentPos).getMobile().contains(",")){
							String[] strings= list.get(currentPos).getMobile().split(",");
							try {
								Intent intent = new Intent("android.intent.action.CALL");
								intent.setData(Uri.parse("tel:" +strings[0]));
								startActivity(intent);
							}catch (Exception e){
								Dialog_Center dialog_center=new Dialog_Center(getActivity(),"是否设置拨打电话权限？");
								dialog_center.dialog();
								dialog_center.setOnAlertListener(new Dialog_Center.AlertListener() {
									@Override
									public void ok() {
										Intent intent = new Intent(Settings.ACTION_SETTINGS);
										startActivity(intent);
									}

									@Override
									public void cancel() {

									}
								});
							}
						}else{
							try {
								Intent intent  = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + list.get(currentPos).getMobile()));
								startActivity(intent);
							}catch (Exception e){
								Dialog_Center dialog_center=new Dialog_Center(getContext(),"是否设置拨打电话权限？");
								dialog_center.dialog();
								dialog_center.setOnAlertListener(new Dialog_Center.AlertListener() {
									@Override
									public void ok() {
										Intent intent = new Intent(Settings.ACTION_SETTINGS);
										startActivity(intent);
									}

									@Override
									public void cancel() {

									}
								});
							}
						}
					}
				}
			}
		});
	}
	//下拉刷新初始化
	private void swipeRefreshInit(){
		swipeRefreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.swipeLayout);
		swipeRefreshLayout.setColorSchemeResources(R.color.common_blue);
		swipeRefreshLayout.setSize(SwipeRefreshLayout.DEFAULT);
		swipeRefreshLayout.setProgressViewEndTarget(true, 100);
		swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
			// Reloads page 1 from the network only when timestate is 0. The customer sync record
			// is re-read first so that the "updatetime" cursor is current. listFromDb2 is cleared
			// because the new first page replaces list.
			@Override
			public void onRefresh(){
				if(timestate==0){
					listFromDb2.clear();
					geenDao_clienttime = geenDao_timeUtils.queryMeiziById(Long.parseLong(getString(R.string.kehuinfo)));
					if(geenDao_clienttime!=null){
						clienttime = geenDao_clienttime.getTime_update();
					}else{
						clienttime = "0";
					}
					loadtype = "1";//从网络上获取
					getClientInfo(1);
				}else {
					// While timestate is 1 the refresh is refused, and the spinner is only
					// stopped.
					swipeRefreshLayout.post(new Runnable() {
						@Override
						public void run() {
							swipeRefreshLayout.setRefreshing(false);
						}
					});
				}
			}
		});
		// The scroll listener ties the swipe layout to the list's scroll position.
		listView.setOnScrollListener(new Utils.SwpipeListViewOnScrollListener(swipeRefreshLayout));
	}
	
	/**
	 * A keyword search on the server. It shows a loading dialog and restarts paging at page 1. The
	 * response arrives through httpBackInfo and message 20.
	 */
	public void getSearchHttp(String kw){
		dialog = DialogFactory.loadDialogBlack(getActivity(), getString(R.string.isloading));
		kwStr = kw;
		loadtype = "1";//从网络上获取
		listFromDb2.clear();
		getClientInfo(1);
	}
	//客户的模糊搜索，本地的模糊搜索
	public void getSearchHttpFromDb(String s){
		if(!Utils.isEmpty(s)){
			if(kwStr.length()<=s.length()){//关键字没有变短时才重新查询
				listFromDb2.clear();
				list.clear();
				kwStr = s;
				loadtype = "2";//用本地数据库的
				loadIndex = 1;
				if(ftype.equals("1")){//总客户
					listFromDb =  geenDao_clientUtils.searchAllKehuByYuejun(kwStr,loadIndex,differMonth);
				}else if(ftype.equals("2")){//他人客户
					listFromDb =  geenDao_clientUtils.searchAllKehuByYwyid("1",ywyid,kwStr,loadIndex,differMonth);
				}else if(ftype.equals("3")) {//我的客户
					listFromDb =  geenDao_clientUtils.searchAllKehuByYwyid("2",ywyid,kwStr,loadIndex,differMonth);
				}
				listDbTolistThem();
				// listDbTolistThem leaves a trailing comma after each missing salesman id, for
				// example "u1,u2,", and this substring trims it to "u1,u2".
				if(!Utils.isEmpty(ywyids)){
					ywyids = ywyids.substring(0, ywyids.length()-1);
					//距上次同步不足15时用本地数据，否则从网络更新
					if(geenDao_usertime!=null && !Utils.isEmpty(geenDao_usertime.getTime_out_duominuo())
							&& Utils.differ_time(geenDao_usertime.getTime_out_duominuo(),Utils.getCurrentTime())<15){
						loadtype2 = "2";
						geenDao_userUtils.queryUserToListByUserIds(ywyids, listTemp);
					}else {
						if(geenDao_usertime!=null && !Utils.isEmpty(geenDao_usertime.getTime_update())){
							userinfo_updatetime = geenDao_usertime.getTime_update();
						}else{
							userinfo_updatetime = "0";
						}
						loadtype2 = "1";
						getUserData(ywyids,listTemp);
					}
				}
				// loadIndex was set to 1 above, so this result always replaces list rather than
				// appending to it.
				if(loadIndex==1){
					list.clear();
				}
				list.addAll(listTemp);
				adapterInit();
			}else {
				kwStr = s;
			}
		}
	}

	/**
	 * Creates the database helpers, the thread pool and the handler. The first load, Task1("1")
	 * with a loading dialog, starts only when the fragment has arguments.
	 */
	public void otherInit() {

		handlerHolder = new HandlerUtils.HandlerHolder(this);

		differMonth= Utils.getDifferMonth("2000-01",Utils.getCurrentTime_YM());

		geenDao_timeUtils = new GeenDao_TimeUtils(getContext());
		geenDao_userUtils = new GeenDao_UserUtils(getContext());
		geenDao_clientUtils = new GeenDao_ClientUtils(getContext());
		executorService = Executors.newCachedThreadPool();
		geenDao_cityUtils = new GeenDao_CityUtils(getContext());
		geenDao_orderUtils = new GeenDao_OrderUtils(getContext());
		dataOrderAll_dataBase = DataOrderAll_DataBase.getInstance(getContext());
		gson = new Gson();

		Bundle bundle = getArguments();
		if (bundle!=null) {
			src=bundle.getString("src");
			ftype=bundle.getString("ftype");//1是:总客户的意思,2:他人客户 ,3:我的客户
			ywyid = Utils.isEmpty(bundle.getString("ywyid"))?"":bundle.getString("ywyid");
			orderid = bundle.getString("orderid");
			dialog = DialogFactory.loadDialogBlack(getActivity(), getResources().getString(R.string.isloading));
			executorService.execute(new Task1("1"));
		}
	}

	/**
	 * Work that runs on executorService. Type "1" decides how the first page is loaded. Type "2"
	 * reads the next page from the local database.
	 */
	private class Task1 extends ThreadRun{

		private String type = "";

		public Task1(String type) {
			this.type = type;
		}
		@Override
		public void doSomeThing() {

			if(type.equals("1")){
				// The ids of the sync records come from string resources parsed as long values. A
				// missing customer record means the data has never been synced.
				geenDao_usertime = geenDao_timeUtils.queryMeiziById(Long.parseLong(getString(R.string.userinfo)));
				geenDao_clienttime = geenDao_timeUtils.queryMeiziById(Long.parseLong(getString(R.string.kehuinfo)));
				if(geenDao_clienttime!=null){
					clienttime = geenDao_clienttime.getTime_update();
					// A recent full customer sync loads page 1 from the cache. This branch passes
					// 0 as the month argument, where the other local queries pass differMonth.
					if(!Utils.isEmpty(geenDao_clienttime.getTime_out_duominuo())
							&& Utils.differ_time(geenDao_clienttime.getTime_out_duominuo(),Utils.getCurrentTime())<15){
						loadtype="2";//用本地数据库
						if (ftype.equals("1")) {//总客户
							listFromDb = geenDao_clientUtils.searchAllKehuByYuejun(kwStr, loadIndex, 0);
						} else if (ftype.equals("2")) {//他人客户
							listFromDb = geenDao_clientUtils.searchAllKehuByYwyid("1", ywyid, kwStr, loadIndex, 0);
						} else if (ftype.equals("3")) {//我的客户
							listFromDb = geenDao_clientUtils.searchAllKehuByYwyid("2", ywyid, kwStr, loadIndex, 0);
						}
						listDbTolistThem();
						if (!Utils.isEmpty(ywyids)) {
							ywyids = ywyids.substring(0, ywyids.length() - 1);
							//距上次同步不足15时用本地数据，否则从网络更新
							if (geenDao_usertime != null && !Utils.isEmpty(geenDao_usertime.getTime_out_duominuo())
									&& Utils.differ_time(geenDao_usertime.getTime_out_duominuo(), Utils.getCurrentTime()) < 15) {
								loadtype2 = "2";
								geenDao_userUtils.queryUserToListByUserIds(ywyids, listTemp);
							} else {
								if(geenDao_usertime!=null && !Utils.isEmpty(geenDao_usertime.getTime_update())){
									userinfo_updatetime = geenDao_usertime.getTime_update();
								}else{
									userinfo_updatetime = "0";
								}
								loadtype2 = "1";
								getUserData(ywyids, listTemp);
							}
						}
						// Message 20 replaces list with listTemp and rebuilds the adapter on the
						// handler's side.
						Message msg = handlerHolder.obtainMessage();
						msg.what = 20;
						handlerHolder.sendMessage(msg);
					}else {
						loadtype="1";//从网络上获取
						listFromDb2.clear();
						getClientInfo(1);
					}
				}else{
					// No sync record exists, so the fetch starts with cursor "0".
					loadtype="1";
					clienttime = "0";
					listFromDb2.clear();
					getClientInfo(1);
				}
			}else if(type.equals("2")){

				// nextPage was computed by the last adapterInit. It becomes loadIndex, so
				// adapterInit treats this page as an append.
				loadIndex = nextPage;
				if (ftype.equals("1")) {//总客户
					listFromDb = geenDao_clientUtils.searchAllKehuByYuejun(kwStr, loadIndex, differMonth);
				} else if (ftype.equals("2")) {//他人客户
					listFromDb = geenDao_clientUtils.searchAllKehuByYwyid("1", ywyid, kwStr, loadIndex, differMonth);
				} else if (ftype.equals("3")) {//我的客户
					listFromDb = geenDao_clientUtils.searchAllKehuByYwyid("2", ywyid, kwStr, loadIndex, differMonth);
				}
				listDbTolistThem();
				// The trailing comma is trimmed only when at least one id was collected. An empty
				// ywyids is left as it is.
				if (ywyids.contains(",")) {
					ywyids = ywyids.substring(0, ywyids.length() - 1);
				}
				// Reuses the salesman source chosen for the first page, as recorded in loadtype2.
				if (loadtype2.equals("1")) {
					getUserData(ywyids, listTemp);
				}else {
					geenDao_userUtils.queryUserToListByUserIds(ywyids, listTemp);
				}
				// Message 31 appends listTemp to list and refreshes the adapter.
				Message msg = handlerHolder.obtainMessage();
				msg.what = 31;
				handlerHolder.sendMessageAtTime(msg,150);
			}
		}
	}


	/**
	 *
	 * 查询客户的信息
	 *
	 */
	private void  getClientInfo(final int page_size){
		loadIndex = page_size;
		ArrayMap<String,String> map=new ArrayMap<>();
		map.put("comid", UserData.CompanyId(getContext()));
		map.put("kw",kwStr);
		map.put("ywyid", ywyid);
		map.put("ishide", "0");
		map.put("ishasaddress", "100");
		if(ftype.equals("1")){
			map.put("islaokehu","100");
		}else if(ftype.equals("2")){
			map.put("islaokehu", "1");
		}else if(ftype.equals("3")){
			map.put("islaokehu", "0");
		}
		map.put("maxid", loadIndex+"");
		map.put("fcount", "15");
		map.put("updatetime",clienttime );
		OKHttpUtils.doPostRequest(getContext(), "account=PINDAN_MOBILE_CLIENT&act=Get_Yuejun_Kehu&", map, new Callback() {
			@Override
			public void onFailure(Call call, IOException e) {
				// A transport failure posts 404 with no text, so the toast shows the internet_less
				// string.
				Message message=handlerHolder.obtainMessage();
				message.what=404;
				handlerHolder.sendMessage(message);
			}

			@Override
			public void onResponse(Call call, Response response) throws IOException {
				String info= response.body().string();
				httpBackInfo(info);
			}
		});

	}
	/**
	 * A "false" state posts 404 carrying the server's msg. Otherwise the rows in "detail" are
	 * first written into the local customer table, and then the page to show is chosen as
	 * described below.
	 */
	private void httpBackInfo(String json){
		try {
			JSONObject jb = new JSONObject(json);
			String msg = jb.getString("state");
			if (msg.equals("false")) {
				Message message = handlerHolder.obtainMessage();
				message.what = 404;
				message.obj = jb.getString("msg");
				handlerHolder.sendMessage(message);
			} else {
				JSONObject jbdata = jb.getJSONObject("data");
				Type type = new TypeToken<List<GeenDao_Client>>() {}.getType();
				listFromDb = gson.fromJson(jbdata.getString("detail"), type);
				geenDao_clientUtils.insertMultMeizi(listFromDb, gson);

				int count = jbdata.getInt("count");
				int count_domino = jbdata.getInt("count_domino");
				// This applies only when there is no keyword, and the choice uses count against
				// count_domino. With count 40 and count_domino 15, loadtype stays "1" and the
				// received rows are shown, so load-more keeps using the network. With count 10 and
				// count_domino 15, the sync is recorded as complete, loadtype becomes "2", and the
				// page is re-read from the cache.
				if (Utils.isEmpty(kwStr)) {
					if (count > count_domino) {
						loadtype="1";
						dataOrderAll_dataBase.kehuInfoSave();
						listDbTolistThem();
					} else {
						loadtype="2";
						saveClientTimer("1");//缓存的时间
						if (ftype.equals("1")) {//总客户
							listFromDb = geenDao_clientUtils.searchAllKehuByYuejun(kwStr, loadIndex, differMonth);
						} else if (ftype.equals("2")) {//他人客户
							listFromDb = geenDao_clientUtils.searchAllKehuByYwyid("1", ywyid, kwStr, loadIndex, differMonth);
						} else if (ftype.equals("3")) {//我的客户
							listFromDb = geenDao_clientUtils.searchAllKehuByYwyid("2", ywyid, kwStr, loadIndex, differMonth);
						}
						listDbTolistThem();
					}
				}else {
					loadtype="1";
					listDbTolistThem();
				}

				// In the network path, salesmen missing from the local table are always fetched
				// from the server.
				if(!Utils.isEmpty(ywyids)){
					ywyids = ywyids.substring(0, ywyids.length()-1);
					if(geenDao_usertime!=null && !Utils.isEmpty(geenDao_usertime.getTime_update())){
						userinfo_updatetime = geenDao_usertime.getTime_update();
					}else{
						userinfo_updatetime = "0";
					}
					loadtype2 = "1";
					getUserData(ywyids, listTemp);
				}
				// Message 20 is posted without waiting for salesman data. When that data arrives,
				// message 26 refreshes the names.
				Message message = handlerHolder.obtainMessage();
				message.what = 20;
				handlerHolder.sendMessage(message);
			}
		}catch (JSONException ex) {
			System.out.println(ex.toString());
			Message message = handlerHolder.obtainMessage();
			message.what = 404;
			message.obj = "数据解析失败";
			handlerHolder.sendMessage(message);
		}
	}

	//保存客戶信息缓存的时间(总客户)
	private void saveClientTimer(String type) {
		if (geenDao_clienttime==null) {
			geenDao_clienttime = new GeenDao_Time();
			geenDao_clienttime.setId(getResources().getString(R.string.kehuinfo));
			geenDao_clienttime.setComid(UserData.CompanyId(getContext()));
		}
		geenDao_clienttime.setNow_time(Utils.getCurrentTime());
		if (type.equals("1")) {//网络存储(同步数据的时候)
			if (listFromDb.size() != 0) {
				geenDao_clienttime.setTime_update(listFromDb.get(listFromDb.size()-1).getUpdatetime());
			}
			geenDao_clienttime.setTime_out_duominuo(Utils.getCurrentTime());
		}
		dataOrderAll_dataBase.saveTime(geenDao_clienttime);
	}

	/**
	 *
	 * 获取业务员信息
	 *
	 * @param userids
	 *
	 * @param listTemp
	 */

	private void getUserData(String userids, final  ArrayList<Entity_Client> listTemp) {
		ArrayMap<String,String> map=new ArrayMap<>();
		map.put("comid",UserData.CompanyId(getContext()));
		map.put("userids", userids);
		map.put("updatetime",userinfo_updatetime);
		OKHttpUtils.doPostRequest(getContext(), "account=PINDAN_MOBILE_CLIENT&act=Get_UserByUserids&", map, new Callback() {
			@Override
			public void onFailure(Call call, IOException e) {
				Message message=handlerHolder.obtainMessage();
				message.what=404;
				handlerHolder.sendMessage(message);
			}

			@Override
			public void onResponse(Call call, Response response) throws IOException {
				String info= response.body().string();
				httpUserBackInfo(info,listTemp);
			}
		});
	}
	/**
	 * A "false" state sends no message, so those rows keep their placeholder salesman with an
	 * empty name. Otherwise the users are cached, and the same count and count_domino rule as for
	 * customers decides whether names come from this response or from the local table.
	 */
	private void httpUserBackInfo(String json,ArrayList<Entity_Client> list) {
		try {
			JSONObject jb = new JSONObject(json);
			String msg = jb.getString("state");
			String errer = jb.getString("msg");
			if (msg.equals("false")) {

			}else {
				JSONObject jbdata = jb.getJSONObject("data");
				Type type = new TypeToken<List<GeenDao_User>>() {}.getType();
				list4 = gson.fromJson(jbdata.getString("detail"), type);
				geenDao_userUtils.insertMultMeizi(list4);
				int count = jbdata.getInt("count");
				int count_domino = jbdata.getInt("count_domino");
				if (count>count_domino) {
					loadtype2="1";
					dataOrderAll_dataBase.userInfoSave();
					setdataToList(list,list4);
				}else {
					loadtype2="2";
					saveUserTimer("1");//更新用户时间
					setdataToList(list,(ArrayList<GeenDao_User>) geenDao_userUtils.queryUserByUserIds(ywyids));
				}
			}
		} catch (JSONException ex) {
			System.out.println(ex.toString());

		}
	}
	/**
	 * Matches each client's ywyid against each user's userid and sets a fresh Entity_User on every
	 * match. These are the same Entity_Client objects that list holds after addAll, so message 26
	 * only needs notifyDataSetChanged.
	 */
	private void setdataToList(ArrayList<Entity_Client> list,ArrayList<GeenDao_User> listdata) {
		for (int i = 0; i < list.size(); i++) {
			for (int j = 0; j < listdata.size(); j++) {
				if (list.get(i).getYwyid().equals(listdata.get(j).getUserid())) {
					Entity_User entity_user=new Entity_User();
					entity_user.setId(listdata.get(j).getUserid());
					entity_user.setIsywy(listdata.get(j).getIsywy());
					entity_user.setUsername(listdata.get(j).getUsername());
					entity_user.setMobile(listdata.get(j).getMobile());
					list.get(i).setUserinfo(entity_user);
				}
			}
		}
		Message message = handlerHolder.obtainMessage();
		message.what=26;
		handlerHolder.sendMessage(message);

	}
	//保存用户信息缓存的时间
	private void saveUserTimer(String type) {
		if (geenDao_usertime==null) {
			geenDao_usertime = new GeenDao_Time();
			geenDao_usertime.setId(getResources().getString(R.string.userinfo));
			geenDao_usertime.setComid(UserData.CompanyId(getContext()));
		}
		geenDao_usertime.setNow_time(Utils.getCurrentTime());
		if (type.equals("1")) {//网络存储
			if (list4.size() != 0) {
				geenDao_usertime.setTime_update(list4.get(list4.size()-1).getUpdatetime());
			}
			geenDao_usertime.setTime_out_duominuo(Utils.getCurrentTime());
		}
		dataOrderAll_dataBase.saveTime(geenDao_usertime);
	}


	/**
	 * Load-more stays enabled only when the last page filled all 15 rows, matching fcount. Page 1
	 * gets a new adapter, and later pages only notify.
	 */
	private void adapterInit(){
		if(list.size()==0){
			nodata.setVisibility(View.VISIBLE);
		}else{
			nodata.setVisibility(View.GONE);
			if(listTemp.size()<15)//判断list的大小是否可以加载更多
				listView.setOnCanLoadMore(false);
			else
				listView.setOnCanLoadMore(true);
		}

			if(loadIndex==1){
				adapter = new Adapter_Client_List(getContext(),list);
				listView.setAdapter(adapter);
			}else {
				adapter.notifyDataSetChanged();
			}

		listView.onLoadMoreComplete();
		// Computes the next page from the number of rows shown. 30 rows give 30/15+1 = 3. 20 rows
		// give 1.33+1, which truncates to 2, so a partial last page is requested again.
		nextPage = (int) (Math.ceil(list.size())/15)+1;
	}

	/**
	 * Turns listFromDb into Entity_Client rows in a freshly cleared listTemp and appends the raw
	 * rows to listFromDb2. ywyids is reset here, then rebuilt with each salesman id that the local
	 * user table does not know.
	 */
	private ArrayList<Entity_Client> listDbTolistThem() {
		List<GeenDao_User> list3;
		listFromDb2.addAll(listFromDb);
		ywyids = "";
		listTemp.clear();
		if(listFromDb!=null&&listFromDb.size()!=0){
			for(int i=0;i<listFromDb.size();i++){
				GeenDao_Client geenDao_client = listFromDb.get(i);
				Entity_Client entity_client = new Entity_Client();
				entity_client.setId(geenDao_client.getCustomerid());
				entity_client.setName(geenDao_client.getCustomername());
				entity_client.setMobile(geenDao_client.getMobile());
				entity_client.setHeadimg(geenDao_client.getHeadimg());
				entity_client.setState(geenDao_client.getState());
				entity_client.setIshide(geenDao_client.getIshide());
				entity_client.setYwyid(geenDao_client.getYwyid());
				entity_client.setLat(geenDao_client.getLat());
				entity_client.setLng(geenDao_client.getLng());
				entity_client.setAddress(geenDao_client.getAddress());
				entity_client.setSendtype(geenDao_client.getSendtype());
				entity_client.setSendtype1(geenDao_client.getSendtype1());
				entity_client.setSendtype2(geenDao_client.getSendtype2());
				entity_client.setCarryfeecdtype(geenDao_client.getCarryfeecdtype());
				entity_client.setCarryfeepercent(geenDao_client.getCarryfeepercent());
				entity_client.setCarryfeetypedetail3(geenDao_client.getCarryfeetypedetail3());
				entity_client.setMol_last(geenDao_client.getMol_last());
				entity_client.setZdata_last(geenDao_client.getZdata_last());
				entity_client.setSelledProductids(geenDao_client.getSelledProductids());
				entity_client.setLogisticsid(geenDao_client.getLogisticsid());
				entity_client.setYuejunmoney(Utils.getPoint2Num(""+Utils.formatComma2BigDecimal(geenDao_client.getMoney_yuejun(), 0)));
				entity_client.setTotalMoney(Utils.isEmpty(geenDao_client.getYuejunmoney())?"0":geenDao_client.getYuejunmoney());
				entity_client.setSenddate_first(geenDao_client.getSenddate_first());
				entity_client.setCustomerimgs(geenDao_client.getImgs());//客户图片
				entity_client.setCarryfeetypedetail4(geenDao_client.getCarryfeetypedetail4());
				// price2 is computed from the local order table for this customer, with no network
				// call.
				entity_client.setPrice1(Utils.getPoint2Num(""+Utils.formatComma2BigDecimal(geenDao_client.getDebt_balance())));
				entity_client.setPrice2(Utils.getPoint2Num(""+Utils.formatComma2BigDecimal(Float.parseFloat
						(Utils.nullToFloat(geenDao_orderUtils.queryZaiTuQianKuan(geenDao_client.getCustomerid()))))));

				entity_client.setUserid(geenDao_client.getYwyid());
				// A known salesman fills in userinfo directly. An unknown one gets a placeholder
				// with an empty name and isywy "0", and its id is queued in ywyids for
				// getUserData.
				list3 = geenDao_userUtils.queryUserByUserIds(geenDao_client.getYwyid());
				if(list3!=null&&list3.size()!=0){
					Entity_User entity_user = new Entity_User();
					entity_user.setId(list3.get(0).getUserid());
					entity_user.setUsername(list3.get(0).getUsername());
					entity_user.setIsywy(Utils.isEmpty(list3.get(0).getIsywy())?"0":list3.get(0).getIsywy());
					entity_client.setUserinfo(entity_user);
				}else{
					ywyids += geenDao_client.getYwyid()+",";
					Entity_User entity_user = new Entity_User();
					entity_user.setId(geenDao_client.getYwyid());
					entity_user.setUsername("");
					entity_user.setIsywy("0");
					entity_client.setUserinfo(entity_user);
				}

				// Logistics addresses come from the JSON in detail_wldz3 when it is present, and
				// otherwise from the structured detail_wldz list. Each entry becomes the county
				// name followed by postsite, so two entries give "A1P1,A2P2" once the trailing
				// comma is trimmed.
				String detail_wldz3 = geenDao_client.getDetail_wldz3();
				if(Utils.isEmpty(detail_wldz3)){
					List<Entity_Dao_Client.Entity_Dao_wldz> list = geenDao_client.getDetail_wldz();
					String address = "";
					if(list!=null && list.size()!=0){
						for (int j = 0; j < list.size(); j++) {
							address = address + geenDao_cityUtils.getDataFromxianids(list.get(j).getArea()) + list.get(j).getPostsite()+",";
						}
					}
					if(!Utils.isEmpty(address)){
						address = address.substring(0, address.length()-1);
					}
					entity_client.setCustomer_wldz(address);
					entity_client.setDetail_wldz((ArrayList<Entity_Dao_Client.Entity_Dao_wldz>) list);
				}else {
					Type t = new TypeToken<List<Entity_Dao_Client.Entity_Dao_wldz>>() {}.getType();
					List<Entity_Dao_Client.Entity_Dao_wldz>  list = gson.fromJson(detail_wldz3, t);
					String address = "";
					if(list!=null && list.size()!=0){
						for (int j = 0; j < list.size(); j++) {
							address = address + geenDao_cityUtils.getDataFromxianids(list.get(j).getArea()) + list.get(j).getPostsite()+",";
						}
					}
					if(!Utils.isEmpty(address)){
						address = address.substring(0, address.length()-1);
					}
					entity_client.setCustomer_wldz(address);
					entity_client.setDetail_wldz((ArrayList<Entity_Dao_Client.Entity_Dao_wldz>) list);
				}
				listTemp.add(entity_client);
			}
		}
		return listTemp;
	}

	/**
	 * Removes every queued handler message first, so a pending page or name update is discarded
	 * when the user taps a row. State "0" blocks the tap with a message. Otherwise src decides
	 * which screen opens, and any other src does nothing.
	 */
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,long id) {
		currentPos = position-1;
		isstop = false;
		handlerHolder.removeCallbacksAndMessages(null);
		if(list.get(currentPos).getState().equals("0")){
			DialogFactory.showDialog(getContext(), "该客户正在审核，请稍后重试");
		}else {
			if (src.equals("Activity_User_Work")) {
				Intent intent = new Intent(getContext(), Activity_Client_BianJi.class);
				intent.putExtra("bianjistate", "4");
				intent.putExtra("clientid", list.get(currentPos).getId());
				Entity_User entity_user=new Entity_User();
				entity_user.setId(list.get(currentPos).getUserinfo().getId());
				entity_user.setUsername(list.get(currentPos).getUserinfo().getUsername());
				intent.putExtra("data", entity_user);
				startActivity(intent);
			} else if (src.equals("addresskehu")) {
				Intent intent = new Intent(getContext(), Activity_Client_BianJi.class);
				intent.putExtra("bianjistate", "4");
				intent.putExtra("clientid", list.get(currentPos).getId());
				Entity_User entity_user = new Entity_User();
				entity_user.setId(list.get(currentPos).getUserinfo().getId());
				entity_user.setUsername(list.get(currentPos).getUserinfo().getUsername());
				intent.putExtra("data", entity_user);
				startActivity(intent);
			} else if (src.equals("kehuguanli")) {
				Intent intent = new Intent(getContext(), Activity_Client_BianJi.class);
				intent.putExtra("bianjistate", "4");
				intent.putExtra("clientid", list.get(currentPos).getId());
				Entity_User entity_user = new Entity_User();
				entity_user.setId(list.get(currentPos).getUserinfo().getId());
				entity_user.setUsername(list.get(currentPos).getUserinfo().getUsername());
				intent.putExtra("data", entity_user);
				startActivity(intent);
			}else if(src.equals("dakakehu")){
				Intent intent = new Intent(getContext(), Activity_Client_BianJi.class);
				intent.putExtra("bianjistate", "2");
				intent.putExtra("clientid", list.get(currentPos).getId());
				Entity_User entity_user=new Entity_User();
				entity_user.setId(list.get(currentPos).getUserinfo().getId());
				entity_user.setUsername(list.get(currentPos).getUserinfo().getUsername());
				intent.putExtra("data", entity_user);
				startActivity(intent);
			} else if (src.equals("Activity_Salesman_List")) {
				Intent intent=new Intent(getContext(),Activity_XiaoShouKaiDan_ByDataBase.class);
				intent.putExtra("src","Activity_Salesman_List");
				intent.putExtra("data",listFromDb2.get(currentPos));
				intent.putExtra("clientid",list.get(currentPos).getId());
				intent.putExtra("name",list.get(currentPos).getName());
				intent.putExtra("salesid",list.get(currentPos).getUserinfo().getId() );
				intent.putExtra("ywyname",list.get(currentPos).getUserinfo().getUsername() );
				intent.putExtra("isywy",list.get(currentPos).getUserinfo().getIsywy() );
				startActivity(intent);
			}else if(src.equals("ruzhang")){
				Intent intent=new Intent(getContext(),Activity_ClientRuZhang.class);
				intent.putExtra("orderid",orderid);
				intent.putExtra("clientid",list.get(currentPos).getId());
				intent.putExtra("clientname",list.get(currentPos).getName());
				intent.putExtra("name",list.get(currentPos).getUserinfo().getUsername() );
				startActivityForResult(intent,7);
			}
		}

	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (data!=null) {
			if (requestCode==1) {
				if (resultCode==1) {
					String userid = data.getStringExtra("id");
					currentPos = Integer.parseInt(data.getStringExtra("pos"));
					updateSalemanHttp(userid);
				}
			}
		}
	}

	/**
	 * Sends the new salesman id together with the row's current userid as "olduserid". A loading
	 * dialog stays up until message 27 or 404 dismisses it.
	 */
	private void updateSalemanHttp(final String salemanid) {
		dialog = DialogFactory.loadDialogBlack(getContext(), getString(R.string.isSaveing));
		ArrayMap<String,String> map=new ArrayMap<>();
		map.put("customid", list.get(currentPos).getId());
		map.put("userid", salemanid);
		map.put("comid", UserData.CompanyId(getContext()));
		map.put("olduserid", list.get(currentPos).getUserid());
		// A response whose state is not "false" posts message 27, which removes the row at currentPos from this list.
		OKHttpUtils.doPostRequest(getContext(), "account=PINDAN_MOBILE_CLIENT&act=Update_CustomerUser&", map, new Callback() {
			@Override
			public void onFailure(Call call, IOException e) {
				Message message=handlerHolder.obtainMessage();
				message.what=404;
				handlerHolder.sendMessage(message);
			}

			@Override
			public void onResponse(Call call, Response response) throws IOException {
				String info= response.body().string();
				Message message = handlerHolder.obtainMessage();
				message.what=27;
				try {
					JSONObject jb = new JSONObject(info);
					if (jb.getString("state").equals("false")) {
						message.what=404;
						message.obj=jb.getString("msg");
					}
				} catch (JSONException ex) {
					message.what=404;
					message.obj="数据解析失败";
				}
				handlerHolder.sendMessage(message);
			}
		});
	}
	private void updateBackInfo(String json) {
		try {
			JSONObject jb = new JSONObject(json);
			String msg = jb.getString("state");
			if (msg.equals("false")) {
				DialogFactory.showDialog(getContext(), jb.getString("msg"));
			}else {
				Type t = new TypeToken<Entity_User>() {}.getType();
				Entity_User entity_user = gson.fromJson(jb.getString("data"),t);
				list.remove(currentPos);
				adapter.notifyDataSetChanged();
			}
		} catch (JSONException ex) {
			System.out.println(ex.toString());
		}
	}

	/**
	 * currentPos is set before the menu opens, because the dialog listener reads it later.
	 * "1km范围内其他客户" is added only when both coordinates are non-empty and neither is "0". Returning
	 * true consumes the long press, so a normal click is not also delivered.
	 */
	@Override
	public boolean onItemLongClick(AdapterView<?> parent, View view,
			int position, long id) {
		currentPos = position-1;
		if (ftype.equals("1")) {//总客户
			listSelect.clear();
			for (int i = 0; i < morearray_all.length; i++) {
				entity_sign = new Entity_Sign();
				entity_sign.setName(morearray_all[i]);
				listSelect.add(entity_sign);
			}
			if ( !Utils.isEmpty(list.get(currentPos).getLat())
					&& !Utils.isEmpty(list.get(currentPos).getLng())
					&& !list.get(currentPos).getLat().equals("0")
					&& !list.get(currentPos).getLng().equals("0")) {
				entity_sign = new Entity_Sign();
				entity_sign.setName("1km范围内其他客户");
				listSelect.add(entity_sign);
			}
			dialog_list.dialogInit(listSelect);
		}else if (ftype.equals("2")) {//他人客户
			listSelect.clear();
			for (int i = 0; i < morearray_client.length; i++) {
				entity_sign = new Entity_Sign();
				entity_sign.setName(morearray_client[i]);
				listSelect.add(entity_sign);
			}

			if ( !Utils.isEmpty(list.get(currentPos).getLat())
					&& !Utils.isEmpty(list.get(currentPos).getLng())
					&& !list.get(currentPos).getLat().equals("0")
					&& !list.get(currentPos).getLng().equals("0")) {
				entity_sign = new Entity_Sign();
				entity_sign.setName("1km范围内其他客户");
				listSelect.add(entity_sign);
			}

			dialog_list.dialogInit(listSelect);
		}else if (ftype.equals("3")) {
			listSelect.clear();
			for (int i = 0; i < morearray_client.length; i++) {
				entity_sign = new Entity_Sign();
				entity_sign.setName(morearray_client[i]);
				listSelect.add(entity_sign);
			}

			if ( !Utils.isEmpty(list.get(currentPos).getLat())
					&& !Utils.isEmpty(list.get(currentPos).getLng())
					&& !list.get(currentPos).getLat().equals("0")
					&& !list.get(currentPos).getLng().equals("0")) {
				entity_sign = new Entity_Sign();
				entity_sign.setName("1km范围内其他客户");
				listSelect.add(entity_sign);
			}

			dialog_list.dialogInit(listSelect);
		}
		return true;
	}

	/**
	 * 加载更多
	 */
	@Override
	public void onLoadMore() {
		if(loadtype.equals("1")){
			getClientInfo(nextPage);
		}else if(loadtype.equals("2")){
			executorService.execute(new Task1("2"));
		}
	}
	//getDataFromDao结果listTemp集合
	private void getDataFromDao() {

		if (ftype.equals("1")) {//总客户
			listFromDb = geenDao_clientUtils.searchAllKehuByYuejun(kwStr, loadIndex, differMonth);
		} else if (ftype.equals("2")) {//他人客户
			listFromDb = geenDao_clientUtils.searchAllKehuByYwyid("1", ywyid, kwStr, loadIndex,differMonth);
		} else if (ftype.equals("3")) {//我的客户
			listFromDb = geenDao_clientUtils.searchAllKehuByYwyid("2", ywyid, kwStr, loadIndex,differMonth);
		}
		listDbTolistThem();
	}
	@Override
	public void onStop() {
		super.onStop();
		isstop = false;
	}
	/**
	 * Removes queued messages and clears ispay before the fragment is destroyed, so callbacks that
	 * post afterwards are ignored by handlerMessage.
	 */
	@Override
	public void onDestroy() {
		if(handlerHolder!=null){
			handlerHolder.removeCallbacksAndMessages(null);
		}
		isstop = false;
		ispay = false;
		super.onDestroy();
		if (xhu!=null) {
			xhu.httpFinish();
		}
	}

	/**
	 * Applies background results to the views. The load-more footer is reset for every message,
	 * including errors.
	 */
	@Override
	public void handlerMessage(Message msg) {

		if(ispay){
				listView.onLoadMoreComplete();
				switch (msg.what) {
					// Page 1 replaces list and later pages extend it. The loading dialog and the
					// refresh spinner are then cleared.
					case 20://客户数据加载完成
						if (loadIndex==1) {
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
						break;
					case 21:
						if (loadIndex==1) {
							list.clear();
						}
						list.addAll(listTemp);
						DialogFactory.dialogDismiss(getActivity(), dialog);
						adapterInit();
						swipeRefreshLayout.post(new Runnable() {
							@Override
							public void run() {
								swipeRefreshLayout.setRefreshing(false);
							}
						});
						break;
					case 23:
						list.addAll(listTemp);
						loadIndex = nextPage;
						adapterInit();
						break;
					// The row objects were already updated by setdataToList, so only a redraw is
					// needed.
					case 26://获取业务员数据
						adapter.notifyDataSetChanged();
						break;
					// Removes the reassigned customer from both list and listFromDb2 at the same
					// index, which keeps the two lists aligned for later taps.
					case 27://更新业务员完成
						DialogFactory.dialogDismiss(getActivity(), dialog);
						list.remove(currentPos);
						listFromDb2.remove(currentPos);
						adapter.notifyDataSetChanged();
						break;
					case 31://加载更多==列表滑上去之后加载
						list.addAll(listTemp);
						adapterInit();
						break;
					case 200:
						httpBackInfo(msg.obj.toString());
						break;
					// Shows the empty view only if nothing is listed yet. The toast uses the
					// message text, or the internet_less string when no text was attached.
					case 404:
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
						DialogFactory.showToast(getActivity(), msg.obj!=null?msg.obj.toString():getResources().getString(R.string.internet_less));
						break;
				}
		}
	}
}
