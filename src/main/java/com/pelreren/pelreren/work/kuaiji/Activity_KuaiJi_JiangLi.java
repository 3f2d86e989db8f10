/*
 * Shows a server-provided list of employees with salary and bonus amounts, in one of two modes
 * picked by the "src" extra: mode "1" lets the user raise or reduce a row's payable amount, and
 * mode "2" lets them open a payment screen for a row. initDate reads the extras, sets the query
 * type and title, then getListHttp sends the request. The reply comes back through handlerMessage
 * on handlerHolder, and a 200 reply goes to httpBackInfo, which parses it into list and binds the
 * adapter. Clicks, long presses and row buttons open other screens, and onActivityResult patches
 * the row at currentPos. changeType records that amounts changed so the caller gets result 1 when
 * this screen closes.
 */
package com.pelreren.pelreren.work.kuaiji;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.KeyEvent;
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
import com.pelreren.pelreren.BaseActivity;
import com.pelreren.pelreren.R;
import com.pelreren.pelreren.UserData;
import com.pelreren.pelreren.entity.Entity_Sign;
import com.pelreren.pelreren.entity.Entity_Work;
import com.pelreren.pelreren.utils.DialogFactory;
import com.pelreren.pelreren.utils.Dialog_List;
import com.pelreren.pelreren.utils.HandlerUtils;
import com.pelreren.pelreren.utils.PullRefreshAndLoadMoreListView;
import com.pelreren.pelreren.utils.Utils;
import com.pelreren.pelreren.utils.XutilsHttpUtil;
import com.pelreren.pelreren.work.Fragment_Search;
import com.pelreren.pelreren.work.chuna.Activity_Cashier_AllFuKuan;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 会计的工资奖金
 */
public class Activity_KuaiJi_JiangLi extends BaseActivity implements View.OnClickListener, PullRefreshAndLoadMoreListView.OnLoadMoreListener, AdapterView.OnItemClickListener, AdapterView.OnItemLongClickListener, HandlerUtils.OnReceiveMessageListener {
	private PullRefreshAndLoadMoreListView listView;
	private TextView nodata, titleName;
	private String stateid = "1";									//默认为1类型
	/**
	 * currentPage tells httpBackInfo whether to replace the rows (page 1) or append to them;
	 * onLoadMore requests nextPage.
	 */
	private int nextPage, currentPage = 1;
	private RequestParams params;																							// 请求参数
	private LinearLayout tieleLayout, header_ll;
	private Dialog_List dialog_list;																						// 筛选数据
	private Adapter_Cashier_YingShou_Client adapter;																		// 表格
	private ImageView imgSearch, back;
	private TextView save;
	private Fragment_Search fragmentSearch;
	private XutilsHttpUtil xhu = null;																							// 访问网络工具
	/**
	 * listTemp holds only the page just parsed, while list accumulates pages and is the same
	 * object the adapter reads, so changing list and calling notifyDataSetChanged updates the
	 * rows.
	 */
	private ArrayList<Entity_Work.Entity_Product> listTemp = new ArrayList<>();										// 服务器数据
	private ArrayList<Entity_Work.Entity_Product> list = new ArrayList<>();												// 最终表格的数据
	private TextView textTitleOld, textpoint;
	private Entity_Sign entity_sign;																					// 实体对象
	private String name;
	private String cardid, cardnum, dzfnum, cardname, bankname;													// 发款的银行卡id
	private String state = "10";
	private String yzfdqr;
	private String ywyid = "", kwStr = "";																			// 业务员id,查询的关键字
	/**
	 * ftype is sent as the "type" query parameter: "3" for src "1", "2" for src "2", and empty if
	 * no extras arrived.
	 */
	private String ftype = "", expenseid = "";                    // 显示类型 expenseid发款时需要传入的
	/**
	 * src also picks each row's button label, which money field is shown and which screen the
	 * button opens.
	 */
	private String src = "";                        // 1 表示管理工资奖金   2 表示工资奖金
	/**
	 * Index into list of the row last clicked, long-pressed or whose button was pressed;
	 * onActivityResult and the dialog action both act on this row.
	 */
	private int currentPos;																							// 当前的位置
	/**
	 * Becomes "1" after a resultCode 3 return; the back button and back key then set result 1
	 * before finishing.
	 */
	private String changeType = "0";                            //刷新列表页面
	private ArrayList<Entity_Sign> listSelect = new ArrayList<>();                                            //筛选实体数据
	/**
	 * Each entry becomes one long-press dialog option, and the dialog listener matches the chosen
	 * option by this same text.
	 */
	private String[] moreArray = {"减少金额"};
	private SwipeRefreshLayout swipeRefreshLayout;
	private HandlerUtils.HandlerHolder handlerHolder = null;                                        //处理消息队列
	/**
	 * Set to false in onDestroy so messages that arrive later do not touch views.
	 */
	private boolean ispay = true;                                            //页面销毁后不再处理消息

	/**
	 * Inflates into the base class's view field, which findViewById and swipeRefreshInit then
	 * search for child views.
	 */
	@Override protected void setConvertView(Bundle savedInstanceState){
		view = inflater.inflate(R.layout.activity_cashier_zhaodai, null);
	}

	@Override protected void findViewById(){
		back = (ImageView) findViewById(R.id.img_back);
		listView = (PullRefreshAndLoadMoreListView) view.findViewById(R.id.listView);
		nodata = (TextView) view.findViewById(R.id.noData);
		imgSearch = (ImageView) view.findViewById(R.id.imgSearch);
		titleName = (TextView) view.findViewById(R.id.titleName);
		save = (TextView) view.findViewById(R.id.save);
		header_ll = (LinearLayout) view.findViewById(R.id.header_ll);
		tieleLayout = (LinearLayout) view.findViewById(R.id.tieleLayout);
		tieleLayout.setVisibility(View.GONE);
		save.setVisibility(View.GONE);
		imgSearch.setVisibility(View.VISIBLE);
	}

	@Override protected void setListener(){
		back.setOnClickListener(this);
		imgSearch.setOnClickListener(this);
		listView.setOnItemClickListener(this);
		listView.setOnItemLongClickListener(this);
		// The list view's own pull-to-refresh and load-more are both off; refreshing is done by
		// the SwipeRefreshLayout instead.
		listView.setIsCanRefresh(false);
		listView.setOnCanLoadMore(false);
		fragmentSearch = new Fragment_Search(view, this);
		fragmentSearch.SetOnSearchListener(new Fragment_Search.OnSearchListener(){
			// A search stores the keyword and reloads from page 1 behind a loading dialog, which
			// handlerMessage dismisses when any reply arrives.
			@Override public void getKW(String kw){
				dialog = DialogFactory.loadDialogBlack(Activity_KuaiJi_JiangLi.this, getString(R.string.isloading));
				kwStr = kw;
				getListHttp(1);
			}
		});
		dialog_list = new Dialog_List(this);
		dialog_list.setDialogSortListListener(new Dialog_List.DialogSortListListener(){
			@Override public void itemClick(String id, String name){
				// Opens the fine screen with src "3" and the selected row's position, name, id and
				// money1 under request code 1; the screen's result is handled in onActivityResult.
				if(name.equals("减少金额")){
					Intent intent = new Intent();
					intent.setClass(Activity_KuaiJi_JiangLi.this, Activity_YuanGong_FaKuan.class);
					intent.putExtra("src", "3");
					intent.putExtra("pos", currentPos + "");
					intent.putExtra("name", list.get(currentPos).getUsername());
					intent.putExtra("id", list.get(currentPos).getId());
					intent.putExtra("money", list.get(currentPos).getMoney1());
					startActivityForResult(intent, 1);
				}
			}
		});
		swipeRefreshInit();                                    //打开下拉刷新
	}

	@Override protected void initDate(){
		// The holder must exist before XutilsHttpUtil is built, because request replies are
		// delivered through it to handlerMessage.
		handlerHolder = new HandlerUtils.HandlerHolder(this);                                    //处理消息队列
		Bundle bundle = getIntent().getExtras();
		if(bundle != null){
			src = bundle.getString("src");
			ywyid = bundle.getString("ywyid");
			pzmoney = bundle.getString("pzmoney");
			if(src.equals("1")){                            //管理层过来的
				ftype = "3";
				titleName.setText("管理工资奖金");                                //重新设置标题名字
			}else if(src.equals("2")){                            //工资奖金过来的
				ftype = "2";
				titleName.setText("工资奖金");                                //重新设置标题名字
				imgSearch.setVisibility(View.GONE);                                //屏蔽掉搜索按钮
			}
		}
		swipeRefreshInit();                                    //打开下拉刷新
		xhu = new XutilsHttpUtil(Activity_KuaiJi_JiangLi.this, handlerHolder);
		getListHttp(1);                                //获取初始化列表
	}

	/* 初始化下拉刷新 */
	private void swipeRefreshInit(){
		swipeRefreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.swipeLayout);
		swipeRefreshLayout.setColorSchemeResources(R.color.common_blue);
		swipeRefreshLayout.setSize(SwipeRefreshLayout.DEFAULT);
		// The spinner scales in as it appears and stops 100 pixels down.
		swipeRefreshLayout.setProgressViewEndTarget(true, 100);
		//首次加载时显示刷新状态
		swipeRefreshLayout.post(new Runnable(){
			@Override
			public void run(){
				swipeRefreshLayout.setRefreshing(true);
			}
		});
		// 刷新监听。
		swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener(){
			@Override public void onRefresh(){
				getListHttp(1);
			}
		});
		listView.setOnScrollListener(new Utils.SwpipeListViewOnScrollListener(swipeRefreshLayout));
	}

	/* 获取服务器数据 */
	private void getListHttp(int page){
		// Stored before sending so httpBackInfo, which runs later, knows whether this reply
		// replaces or extends the list.
		currentPage = page;
		params = new RequestParams();
		xhu = new XutilsHttpUtil(Activity_KuaiJi_JiangLi.this, handlerHolder);
		params = new RequestParams();
		// Sends the company id from UserData, the current keyword (empty until a search) and
		// ftype; the first argument carries the account and action names for the endpoint.
		params.addQueryStringParameter("comid", UserData.CompanyId(this));
		params.addQueryStringParameter("kw", kwStr);
		params.addQueryStringParameter("type", ftype);
		xhu.xutilsHttp("account=PINDAN_MOBILE_CLIENT&act=Get_UserJiangliMoney&", "http://203.0.113.10:6013/tools/SignAPI.ashx?", params);
	}

	/* 转换后台的数据 */
	private void httpBackInfo(String info){
		// The reply must be a JSON object with a string "state": "false" shows "msg" as a toast
		// and leaves the list unchanged; otherwise "data" is parsed with Gson. A parse error is
		// only printed, and the list keeps its previous rows.
		try{
			JSONObject json = new JSONObject(info);
			if(json.getString("state").equals("false")){
				DialogFactory.showToast(Activity_KuaiJi_JiangLi.this, json.getString("msg"));
			}else{
				Type type = new TypeToken<List<Entity_Work.Entity_Product>>(){}.getType();
				// Clearing on page 1 makes a pull-refresh or a new search replace the rows instead
				// of adding to them.
				if(currentPage == 1)
					list.clear();
				Gson gson = new Gson();
				listTemp = gson.fromJson(json.getString("data"), type);
				list.addAll(listTemp);
				if(list.size() == 0){
					nodata.setVisibility(View.VISIBLE);
				}else{
					nodata.setVisibility(View.GONE);
					listView.setOnCanLoadMore(false);
				}
				// Page 1 builds a fresh adapter over list; later pages only notify the existing
				// adapter.
				if(currentPage == 1){
					adapter = new Adapter_Cashier_YingShou_Client(Activity_KuaiJi_JiangLi.this, list);            //初始化adapter
					listView.setAdapter(adapter);
				}else{
					adapter.notifyDataSetChanged();                                        //重新刷新数据
				}
			}
		}catch(JSONException e){
			System.out.println(e.toString());
		}
	}

	/**
	 * Load-more is turned off in setListener and httpBackInfo, and turned back on only after a 404
	 * message.
	 */
	@Override public void onLoadMore(){
		getListHttp(nextPage);
	}

	private String pzmoney;

	@Override public void onClick(View v){
		if(v == imgSearch){
			fragmentSearch.getSearchLayout();
		}
		/* 监听返回键关闭 */
		if(v == back){
			// Result 1 tells the calling screen that an amount here changed.
			if(changeType.equals("1")){
				Intent intent = new Intent();
				setResult(1, intent);
			}
			finish();
		}
	}

	@Override public void onItemClick(AdapterView<?> parent, View view, int position, long id){
		// Subtracts 1 from the list view's position to index list, while the row button listener
		// uses the adapter position directly.
		currentPos = position - 1;
		Intent intent = new Intent();
		intent.setClass(Activity_KuaiJi_JiangLi.this, Activity_AllShouFuKuan.class);
		// src "1" opens the detail screen as "kjiangli"; src "2" opens it as "chunaAllfukuan" with
		// logtype "6". It is started without waiting for a result.
		if(src.equals("1")){
			intent.putExtra("src", "kjiangli");
		}else if(src.equals("2")){
			intent.putExtra("src", "chunaAllfukuan");
			intent.putExtra("logtype", "6");
		}
		intent.putExtra("id", list.get(currentPos).getId());
		intent.putExtra("name", list.get(currentPos).getUsername());
		startActivity(intent);
	}

	/**
	 * requestCode is not checked, so a result is handled the same whichever screen sent it; a
	 * return without data is ignored.
	 */
	@Override public void onActivityResult(int requestCode, int resultCode, Intent data){
		super.onActivityResult(requestCode, resultCode, data);
		if(data == null)
			return;
		// Passes the row's money1 and the returned "data" string to Utils.add and stores the
		// result back in money1.
		if(resultCode == 3){                            //代表付款才返回回来
			changeType = "1";
			list.get(currentPos).setMoney1(Utils.add(list.get(currentPos).getMoney1(), data.getStringExtra("data")));
			adapter.notifyDataSetChanged();
		}
		// Setting ftype to "2" makes the row's button turn grey in src "2" mode, since getView
		// shows blue only when ftype is empty.
		if(resultCode == 0){
			list.get(currentPos).setFtype("2");
			adapter.notifyDataSetChanged();
		}
	}

	@Override public void onDestroy(){
		super.onDestroy();
		// Dropping queued messages and stopping the running request keeps replies from reaching a
		// destroyed screen; ispay covers messages already being dispatched.
		if(handlerHolder != null){                                //防止内存泄漏，移除所有消息队列
			handlerHolder.removeCallbacksAndMessages(null);
		}
		ispay = false;
		// 停止线程即可
		if(xhu != null){
			xhu.httpFinish();
		}
	}

	@Override public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id){
		// listSelect is cleared and rebuilt from moreArray on every long press so options do not
		// pile up; returning true consumes the press so onItemClick does not also fire.
		currentPos = position - 1;
		listSelect.clear();
		for(int i = 0; i < moreArray.length; i++){
			entity_sign = new Entity_Sign();
			entity_sign.setName(moreArray[i]);
			listSelect.add(entity_sign);
		}
		dialog_list.dialogInit(listSelect);
		return true;
	}

	/**
	 * 消息处理类
	 */
	@Override public void handlerMessage(Message msg){
		// Every message first dismisses the loading dialog and stops the spinner. Code 0 does
		// nothing else, 200 is parsed, and 404 ends load-more, turns it back on, shows the empty
		// view if there are no rows, and shows a network toast.
		if(ispay){
			DialogFactory.dialogDismiss(Activity_KuaiJi_JiangLi.this, dialog);
			swipeRefreshLayout.setRefreshing(false);
			switch(msg.what){
				case 0:
					break;
				case 200:                            //请求成功
					httpBackInfo(msg.obj.toString());
					break;
				case 404:                            //请求失败
					listView.onLoadMoreComplete();
					listView.setOnCanLoadMore(true);
					if(list.size() == 0)
						nodata.setVisibility(View.VISIBLE);
					DialogFactory.showToast(Activity_KuaiJi_JiangLi.this, getResources().getString(R.string.internet_less));
					break;
			}
		}
	}

	/**
	 * Shares the activity's list object and reads src, currentPos and startActivityForResult from
	 * the enclosing activity.
	 */
	public class Adapter_Cashier_YingShou_Client extends BaseAdapter {
		private Context context;
		private List<Entity_Work.Entity_Product> list;
		private BitmapUtils bitmap;

		public Adapter_Cashier_YingShou_Client(Context context, List<Entity_Work.Entity_Product> list){
			this.context = context;
			this.list = list;
			// Head images load asynchronously, and the same default image is shown while loading
			// and when loading fails.
			bitmap = new BitmapUtils(context);
			bitmap.configDefaultLoadFailedImage(R.drawable.img_default_load);
			bitmap.configDefaultLoadingImage(R.drawable.img_default_load);
		}

		@Override public int getCount(){
			return list.size();
		}

		@Override public Object getItem(int position){
			return list.get(position);
		}

		@Override public long getItemId(int position){
			return position;
		}

		@Override public View getView(final int position, View contentView, ViewGroup parent){
			ViewHolder holder;
			// Rows are recycled: a new view is inflated only when none is passed in, and the
			// holder tag saves repeated lookups.
			if(contentView == null){
				contentView = LayoutInflater.from(context).inflate(R.layout.adapter_fukuan_caigou, null);
				holder = new ViewHolder();
				holder.img = (ImageView) contentView.findViewById(R.id.img);
				holder.head = (ImageView) contentView.findViewById(R.id.head);
				holder.text1 = (TextView) contentView.findViewById(R.id.text1);
				holder.text2 = (TextView) contentView.findViewById(R.id.name);
				holder.text3 = (TextView) contentView.findViewById(R.id.money);
				holder.phone = (TextView) contentView.findViewById(R.id.phone);
				contentView.setTag(holder);
			}else{
				holder = (ViewHolder) contentView.getTag();
			}
			bitmap.display(holder.head, list.get(position).getHeadimg());
			holder.phone.setText(list.get(position).getMobile());
			holder.text2.setText(list.get(position).getUsername());
			holder.text1.setVisibility(View.VISIBLE);
			// src "1" shows "增加金额" with money1 as the payable amount; src "2" shows "付款" with
			// money4 as the pending amount, blue while ftype is empty and grey once set.
			if(src.equals("1")){
				holder.text1.setText("增加金额");
				holder.text3.setText("应付款:" + list.get(position).getMoney1() + "元");
			}else if(src.equals("2")){
				if(Utils.isEmpty(list.get(position).getFtype()))
					holder.text1.setBackgroundResource(R.color.common_blue);
				else
					holder.text1.setBackgroundResource(R.color.grey_text);
				holder.text1.setText("付款");
				holder.text3.setText("待付款:" + list.get(position).getMoney4() + "元");
			}
			holder.text1.setOnClickListener(new View.OnClickListener(){
				@Override public void onClick(View v){
					// Uses the adapter position without the -1 offset that the click handlers
					// apply.
					currentPos = position;
					// src "1" opens the fine screen with src "2" under request code 1; any other
					// src opens the cashier payment screen with src "6" under request code 3, so a
					// finished payment comes back with that row selected.
					if(src.equals("1")){
						Intent intent = new Intent();
						intent.setClass(context, Activity_YuanGong_FaKuan.class);
						intent.putExtra("src", "2");
						intent.putExtra("pos", currentPos + "");
						intent.putExtra("name", list.get(position).getUsername());
						intent.putExtra("id", list.get(position).getId());
						intent.putExtra("money", list.get(currentPos).getMoney1());
						startActivityForResult(intent, 1);
					}else{
						Intent intent = new Intent();
						intent.setClass(context, Activity_Cashier_AllFuKuan.class);       //付款界面
						intent.putExtra("src", "6");
						intent.putExtra("name", "付款");
						intent.putExtra("userid", list.get(position).getId());
						intent.putExtra("skr", list.get(position).getUsername());
						((Activity) context).startActivityForResult(intent, 3);
					}
				}
			});
			holder.img.setVisibility(View.VISIBLE);
			return contentView;
		}

		/* 初始化 复用控件 */
		class ViewHolder {
			ImageView img, head;
			TextView text1;
			TextView text2;
			TextView text3;
			TextView phone, text4, text5, text6, text7, text8, text9, text10;
		}
	}

	@Override public boolean onKeyDown(int keyCode, KeyEvent event){
		/* 监听返回键关闭 */
		if((keyCode == KeyEvent.KEYCODE_BACK) && event.getAction() == KeyEvent.ACTION_DOWN){
			if(changeType.equals("1")){
				Intent intent = new Intent();
				setResult(1, intent);
			}
			finish();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
}
