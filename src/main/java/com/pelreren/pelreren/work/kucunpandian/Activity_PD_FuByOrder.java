/*
 * Shows an order adjustment screen for one product and column. Intent extras are read first. A
 * worker thread then loads a locally stored sync time and posts a request for stock change records
 * newer than that time. The records are stored in the local database and chosen for the list.
 * OkHttp replies and save replies come back as numbered messages through a handler holder, and
 * handlerMessage sends each code to a parser. Those parsers show toasts or dialogs, or finish with
 * result code 2. The ispay flag stops messages that arrive after onDestroy from touching views.
 */
package com.pelreren.pelreren.work.kucunpandian;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.support.v4.util.ArrayMap;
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
import com.pelreren.pelreren.BaseActivity;
import com.pelreren.pelreren.DataOrderAll_DataBase;
import com.pelreren.pelreren.R;
import com.pelreren.pelreren.UserData;
import com.pelreren.pelreren.entity.Entity_User;
import com.pelreren.pelreren.entity.Entity_Work_ChuKu;
import com.pelreren.pelreren.entity.geendaobean.GeenDao_KuCunBianDong;
import com.pelreren.pelreren.entity.geendaobean.GeenDao_Time;
import com.pelreren.pelreren.utils.DialogFactory;
import com.pelreren.pelreren.utils.Dialog_Center;
import com.pelreren.pelreren.utils.GeenDao_Help.GeenDao_KuCunBianDongUtils;
import com.pelreren.pelreren.utils.GeenDao_Help.GeenDao_TimeUtils;
import com.pelreren.pelreren.utils.HandlerUtils;
import com.pelreren.pelreren.utils.OKHttpUtils;
import com.pelreren.pelreren.utils.Utils;
import com.pelreren.pelreren.utils.XutilsHttpUtil;

import java.io.IOException;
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
 * Background work never touches views directly; it posts message codes to handlerHolder, and they
 * are handled in handlerMessage on the main thread.
 */
public class Activity_PD_FuByOrder extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener, AdapterView.OnItemLongClickListener, HandlerUtils.OnReceiveMessageListener {

	private ListView listView;
	private TextView noData, alertText, text16;
	private TextView save;
	private TextView titleName;
	private Adapter_Order_XiaoQi adapter;
	private TextView text11, text12, text13, text14;
	private LinearLayout topLayout;
	private String quehuo = "0";
	private String type = "";
	private ImageView back;
	private String productid, columnnameid, zcount, libraryid, id, bak,count,src;
	private String util;
	private RequestParams params;
	private SwipeRefreshLayout swipeRefreshLayout;
	private ArrayList<GeenDao_KuCunBianDong> listBiandong;
	private String xq;
	private String sjkc;
	private String mol;
	private String zdata;
	private String payprice;
	private String prodata,yuancount,count1;
	/**
	 * kucuntime is sent as the updatetime field; it is "0" when no stored time row exists or its
	 * time is empty.
	 */
	private String kucuntime = "", quehuoPros = "";
	/**
	 * Stays "0" until the user confirms an overwrite prompt, then becomes "1" and is kept for any
	 * later save from this screen.
	 */
	private String fugai = "0";
	private String orderdetail,pickupuserid;
	private String agencyprice;
	private String orderid;
	private String queHuoType;
	private int currentPosIn, currentPosOut;
	private Entity_User entity;
	
	private Boolean isQueHuo = false;
	private String them = "first";
	/**
	 * Created in initDate before receiveValue starts the request, because the OkHttp callbacks
	 * post through it.
	 */
	private HandlerUtils.HandlerHolder handlerHolder = null;
	private int tzh = 0;
	private Boolean isCalculate = true;
	private XutilsHttpUtil xhu = null;
	/**
	 * Cleared in onDestroy so that messages still arriving from network threads are ignored once
	 * the views are gone.
	 */
	private boolean ispay = true;

	private GeenDao_KuCunBianDongUtils geenDao_kuCunBianDongUtils = null;
	private GeenDao_KuCunBianDong geenDao_kuCunBianDong = null;
	/**
	 * Loaded on the executor thread in receiveValue and reused by saveKucunTimer, which creates a
	 * new row when none was found.
	 */
	private GeenDao_Time geenDao_time = null;
	private GeenDao_TimeUtils geenDao_timeUtils = null;
	private ExecutorService executorService = null;
	private DataOrderAll_DataBase dataOrderAll_dataBase = null;
	private TextView tiaozhenghou;
	
	@Override
	protected void setConvertView(Bundle savedInstanceState) {
		// Assigns the inherited view field; inflating with a null parent means the layout's root
		// layout parameters are not applied.
		view = inflater.inflate(R.layout.activity_user_post, null);

	}

	@Override
	protected void findViewById() {
		back = (ImageView) findViewById(R.id.img_back);
		listView = (ListView) findViewById(R.id.listView);
		noData = (TextView) findViewById(R.id.noData);
		titleName = (TextView) findViewById(R.id.titleName);
		save = (TextView) findViewById(R.id.save);
		alertText = (TextView) findViewById(R.id.alertText);

		text11 = (TextView) findViewById(R.id.text11);
		text12 = (TextView) findViewById(R.id.text12);
		text13 = (TextView) findViewById(R.id.text13);
		text14 = (TextView) findViewById(R.id.text14);
		text16 = (TextView) findViewById(R.id.text16);

		// The alert text is hidden, and the save button, text16 and the top layout are forced
		// visible whatever the layout file declares.
		alertText.setVisibility(View.GONE);
		save.setVisibility(View.VISIBLE);
		text16.setVisibility(View.VISIBLE);
		topLayout = (LinearLayout) findViewById(R.id.topLayout);
		topLayout.setVisibility(View.VISIBLE);
		save.setText("保存");
		
	}

	@Override
	protected void setListener() {
		back.setOnClickListener(this);
		save.setOnClickListener(this);
		listView.setOnItemClickListener(this);
		listView.setOnItemLongClickListener(this);
		swipeRefreshInit();
	}

	private void swipeRefreshInit() {

		swipeRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.swipeLayout);
		// 设置圆圈颜色
		swipeRefreshLayout.setColorSchemeResources(R.color.common_blue);
		// 指定 SwipeRefreshLayout 的大小
		swipeRefreshLayout.setSize(SwipeRefreshLayout.DEFAULT);
		// Lets the spinner scale as it appears and places its final resting position 100 px from
		// the top.
		swipeRefreshLayout.setProgressViewEndTarget(true, 100);
		// Posted rather than called directly so the spinner is shown after the layout pass; it
		// stays visible until the first handler message arrives.
		swipeRefreshLayout.post(new Runnable() {
			@Override
			public void run() {
				swipeRefreshLayout.setRefreshing(true);
			}
		});
		// A pull gesture only hides the spinner again; it does not repeat the request.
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
		geenDao_kuCunBianDongUtils = new GeenDao_KuCunBianDongUtils(this);
		geenDao_timeUtils = new GeenDao_TimeUtils(this);
		// A cached pool creates threads on demand, so the database read and the request in
		// receiveValue run off the main thread.
		executorService = Executors.newCachedThreadPool();
		dataOrderAll_dataBase  = DataOrderAll_DataBase.getInstance(this);
		handlerHolder = new HandlerUtils.HandlerHolder(Activity_PD_FuByOrder.this);
		// Must come after the executor, the database helpers and handlerHolder are created, since
		// receiveValue uses all of them.
		this.receiveValue();
	}

	private void receiveValue() {
		// 接收传参
		Bundle extras = this.getIntent().getExtras();
		productid = extras.getString("productid");
		columnnameid = extras.getString("columnnameid");
		// The "unit" extra is stored in util, and the "count" extra is stored in count1.
		util = extras.getString("unit");
		xq = extras.getString("xq");
		count1 = extras.getString("count");
		zcount = extras.getString("zcount");
		sjkc = extras.getString("sjkc");
		prodata = extras.getString("prodata");
		libraryid = extras.getString("libraryid");
		id = extras.getString("id");
		type = extras.getString("type");
		bak = extras.getString("bak");
		// The save button starts out not clickable.
		save.setClickable(false);
		titleName.setText("订单调整");
		executorService.execute(new Runnable() {
			
			@Override
			public void run() {
				// The time row id is the kucun string resource parsed as a long, so a non-numeric
				// resource would throw NumberFormatException on this worker thread.
				geenDao_time = geenDao_timeUtils.queryMeiziById(Long.parseLong(getResources().getString(R.string.kucun)));
				if (geenDao_time == null || Utils.isEmpty(geenDao_time.getTime_update())) {
					kucuntime = "0";
				} else {
					kucuntime = geenDao_time.getTime_update();
				}
				// Called on the same worker thread after kucuntime is set, so the request always
				// carries the value just read.
				getXiaoQiListHttp();
			}
		});
		
		
	}

	

	/**
	 * 网络获取库存变动信息
	 */
	private void getXiaoQiListHttp() {
		// Form fields for the change query: the company id from UserData, the product and column
		// ids from the extras, and the last sync time.
		ArrayMap<String, String> map = new ArrayMap<>();
		map.put("comid", UserData.CompanyId(this));
		map.put("productid", productid);
		map.put("columnnameid", columnnameid);
		map.put("updatetime", kucuntime);//时间	

		// OkHttp runs these callbacks on its own thread, so toasts go through runOnUiThread and
		// everything else goes through handlerHolder.
		OKHttpUtils.doPostRequest(Activity_PD_FuByOrder.this, "account=PINDAN_MOBILE_CLIENT&act=Get_Product_DetailRepairByColid&", map, new Callback() {

			@Override
			public void onFailure(Call call, IOException e) {
				Message message = handlerHolder.obtainMessage();
				// Code 404 makes handlerMessage dismiss the loading dialog and show the network
				// error toast.
				message.what = 404;
				handlerHolder.sendMessage(message);
			}

			@Override
			public void onResponse(Call call, Response response) throws IOException {
				String responseStr = response.body().string();
				try {
					JSONObject jsonObj = new JSONObject(responseStr);
					if (jsonObj.getString("state").equals("false")) {
						final String msg = jsonObj.getString("msg");
						runOnUiThread(new Runnable() {

							@Override
							public void run() {
								DialogFactory.showToast(Activity_PD_FuByOrder.this, msg);
							}
						});
						// Code 20 matches no case in handlerMessage, but it still stops the
						// refresh spinner, because that happens before the switch.
						handlerHolder.sendEmptyMessage(20);
						return;
					} else {
						JSONObject data = jsonObj.getJSONObject("data");
						Type type = new TypeToken<List<GeenDao_KuCunBianDong>>() {
						}.getType();
						// The detail field is itself a JSON string, and it is parsed by Gson into
						// the local database entity type.
						listBiandong = new Gson()
					            .fromJson(data.getString("detail"), type);
						// The records are written to the local database only when the reply
						// carries at least one record.
						if (listBiandong.size() != 0) {
							//保存库存数据
							geenDao_kuCunBianDongUtils.insertMultMeizi(listBiandong);	
						}
						// When count exceeds count_domino (for example 120 against 100), the
						// database is asked to save stock info and the reply's own records are
						// used. Otherwise the sync time is saved and the list is rebuilt from all
						// locally stored rows for this product and column.
						if (data.getInt("count") > data.getInt("count_domino")) {
							DataOrderAll_DataBase.getInstance(Activity_PD_FuByOrder.this).kucunInfoSave();							
							setDataToList(listBiandong);
							Message message = handlerHolder.obtainMessage();
							message.what = 20;
							handlerHolder.sendMessage(message);
						} else {
							// 保存时间
							saveKucunTimer("1");
							// This query runs after the insert above, so it already includes the
							// records just received.
							ArrayList<GeenDao_KuCunBianDong> list = geenDao_kuCunBianDongUtils.queryBianDongByPidAndColumid(productid, columnnameid);
							setDataToList(list);
							Message message = handlerHolder.obtainMessage();
							message.what = 20;
							handlerHolder.sendMessage(message);

						}

					}
				} catch (JSONException e) {
					System.out.println(e.toString());
					handlerHolder.sendEmptyMessage(404);
				}
			}

			// Builds the time row on first use with the resource id and the company id. Its
			// time_update is moved to the updatetime of the last received record, so the next
			// query starts from there. For three records it takes the third one's time. Records
			// are assumed to arrive in time order.
			private void saveKucunTimer(String string) {

				if (geenDao_time == null ) {
					geenDao_time = new GeenDao_Time();
					geenDao_time.setId(getResources().getString(R.string.kucun));
					geenDao_time.setComid(UserData.CompanyId(Activity_PD_FuByOrder.this));
				}
				
				// With an empty reply, the previous time_update is kept and only time_out_duominuo
				// is refreshed.
				if(listBiandong.size()!= 0){
					geenDao_time.setTime_update(listBiandong.get(listBiandong.size()-1).getUpdatetime());
				} 
				geenDao_time.setTime_out_duominuo(Utils.getCurrentTime());
				dataOrderAll_dataBase.saveTime(geenDao_time);

			}
		});
	}

	

	@Override
	public void onClick(View v) {
		// Back closes the screen without setting a result.
		if (v == back) {
			finish();
		} else if (v == save) {
		}

	}

	
	
	/**
	 * Handles a save reply: a false state shows the message and re-enables the save button; any
	 * other state sends the stock count save request.
	 */
	private void saveBackInfo(String str) {
		try {
			JSONObject jsonObj = new JSONObject(str);
			if (jsonObj.getString("state").equals("false")) {
				DialogFactory.showToastLong(Activity_PD_FuByOrder.this, jsonObj.getString("msg"));
				save.setEnabled(true);
				return;
			}
			savePandiankucun();

		} catch (JSONException e) {
			System.out.println(e.toString());
		}
	}
	
	/**
	 * 保存盘点库存
	 */
	private void savePandiankucun() {
		// The inherited dialog field holds this loading dialog until message 404 or 202 dismisses
		// it.
		dialog = DialogFactory.loadDialogBlack(Activity_PD_FuByOrder.this, getString(R.string.isSaveing));
		params = new RequestParams();
		params.addQueryStringParameter("id", id);
		params.addQueryStringParameter("comid", UserData.CompanyId(Activity_PD_FuByOrder.this));
		params.addQueryStringParameter("userid", UserData.UserId(Activity_PD_FuByOrder.this));
		params.addQueryStringParameter("libraryid", libraryid);
		params.addQueryStringParameter("productid", productid);
		params.addQueryStringParameter("startdate", prodata);
		params.addQueryStringParameter("zkucun", zcount);
		params.addQueryStringParameter("skucun", sjkc);
		params.addQueryStringParameter("bak", bak);
		// "1" 强制覆盖保存
		params.addQueryStringParameter("fugai", fugai);
		xhu.xutilsHttp_2("account=PINDAN_MOBILE_CLIENT&act=Save_pandiankucun&", "http://203.0.113.35:6013/tools/SignAPI.ashx?", params);
		
	}

	/**
	 * Handles the reply to a stock count save, reached through message 202. It finishes the screen
	 * with result 2 on success. On failure it asks about an overwrite only when the message text
	 * contains the resubmit phrase, and otherwise shows the message in a dialog.
	 */
	private void operateData(String str) {
		try {
			JSONObject jsonObj = new JSONObject(str);
			if (jsonObj.getString("state").equals("false")) {
				if (jsonObj.getString("msg").contains("是否重新提交申请覆盖保存")) {
					Dialog_Center dialog = new Dialog_Center(Activity_PD_FuByOrder.this, jsonObj.getString("msg"));
					dialog.dialog();
					dialog.setOnAlertListener(new Dialog_Center.AlertListener() {

						@Override
						public void ok() {
							// Setting the flag before resending makes the second request an
							// overwrite save; cancelling leaves the flag and the screen unchanged.
							fugai = "1";
							savePandiankucun();
						}

						@Override
						public void cancel() {
						}
					});
				} else {
					DialogFactory.showDialog(Activity_PD_FuByOrder.this, jsonObj.getString("msg"));
				}
				return;
			} else {
				// Result code 2 with an empty intent tells the calling screen that the save
				// succeeded.
				setResult(2, new Intent());
				finish();
			}

		} catch (JSONException e) {
			System.out.println(e.toString());
		}

	}

	/**
	 * 时间网络请求1
	 */
	private void updateHttp() {
		params = new RequestParams();
		// This request names the record inventoryid, while the other save requests send the same
		// value as id.
		params.addQueryStringParameter("inventoryid", id);
		// 日期
		params.addQueryStringParameter("startdate", prodata);
		// 账面库存
		params.addQueryStringParameter("zkucun", zcount);
		// 实际库存
		params.addQueryStringParameter("skucun", sjkc);
		// userid
		params.addQueryStringParameter("userid", UserData.UserId(Activity_PD_FuByOrder.this));
		// 公司ID
		params.addQueryStringParameter("comid", UserData.CompanyId(Activity_PD_FuByOrder.this));
		xhu.xutilsHttp_4("account=PINDAN_MOBILE_CLIENT&act=Update_StartdateById&", "http://203.0.113.35:6013/tools/SignAPI.ashx?", params);

	}

	/**
	 * 时间网络请求2
	 * @param str
	 */
	private void updateHttpfan(String str) {
		try {
			JSONObject jsonObj = new JSONObject(str);
			if (jsonObj.getString("state").equals("false")) {
				DialogFactory.showToast(Activity_PD_FuByOrder.this, jsonObj.getString("msg"));
				return;
			}
		} catch (JSONException e) {
			System.out.println(e.toString());
		}
	}
	

	/**
	 * Called from the OkHttp callback thread, not the main thread, with either the reply's records
	 * or the locally queried rows.
	 */
	private void setDataToList(ArrayList<GeenDao_KuCunBianDong> lis) {

	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

	}

	@Override
	public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
		// Returning true consumes the long press, so no click event follows it.
		return true;
	}

	/**
	 * List adapter over Entity_Work_ChuKu rows; getView reuses recycled rows through a ViewHolder
	 * stored in the view's tag, so views are looked up only once per row.
	 */
	public class Adapter_Order_XiaoQi extends BaseAdapter {

	

		public Adapter_Order_XiaoQi(Context context, List<Entity_Work_ChuKu> listOutSide) {
			this.context = context;
			this.listOutSide = listOutSide;
		}

		private List<Entity_Work_ChuKu> listOutSide;
		private Context context;

		@Override
		public int getCount() {
			return listOutSide.size();
		}

		@Override
		public Object getItem(int position) {
			return listOutSide.get(position);

		}

		@Override
		public long getItemId(int position) {
			// The item id is simply the row position.
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder = null;
			// A new row view is inflated and its child views are looked up only when no recycled
			// view is offered.
			if (convertView == null) {
				convertView = LayoutInflater.from(context).inflate(R.layout.adapter_order_xiaoqi, null);
				holder = new ViewHolder();
				holder.text1 = (TextView) convertView.findViewById(R.id.text1);
				holder.text2 = (TextView) convertView.findViewById(R.id.text2);
				holder.text3 = (TextView) convertView.findViewById(R.id.text3);
				holder.text4 = (TextView) convertView.findViewById(R.id.text4);
				holder.text5 = (TextView) convertView.findViewById(R.id.text5);
				holder.text6 = (TextView) convertView.findViewById(R.id.text6);
				holder.listView = (ListView) convertView.findViewById(R.id.listView1);
				holder.topLayout = (LinearLayout) convertView.findViewById(R.id.topLayout);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}

			return convertView;
		}

		private class ViewHolder {
			private TextView text1, text2, text3, text4, text5, text6;
			private ListView listView;
			private LinearLayout topLayout;
		}

	}

	/**
	 * Runs on the main thread for every message posted through handlerHolder. The refresh spinner
	 * is cleared before the switch, so codes with no case, such as 20, still stop it.
	 */
	@Override
	public void handlerMessage(Message msg) {
		if (ispay) {
			swipeRefreshLayout.setRefreshing(false);
			switch (msg.what) {
			case 404:
				DialogFactory.dialogDismiss(Activity_PD_FuByOrder.this, dialog);
				DialogFactory.showToast(Activity_PD_FuByOrder.this, getResources().getString(R.string.internet_less));
				break;

			case 200:
				/**
				 * 点击保存网络状态返回数据
				 */
				saveBackInfo(msg.obj.toString());
				break;
				
			case 202:
				DialogFactory.dialogDismiss(Activity_PD_FuByOrder.this, dialog);
				operateData(msg.obj.toString());
				break;

			case 204:
				/**
				 *  库存时间网络请求返回状态1
				 */
				updateHttpfan(msg.obj.toString());
				break;
				
			case 205:
				// Message 205 carries the reply to the order submit request.
				backsubmitorder(msg.obj.toString());
				
				break;

			default:
				break;
			}
		}

	}
	
	
	@Override
	public void onDestroy() {
		super.onDestroy();
		if (null != handlerHolder) {
			// A null token removes every pending message and callback; the ispay flag covers
			// messages posted after this point by threads still running.
			handlerHolder.removeCallbacksAndMessages(null);
		}
		// This is set after the pending messages are removed, so anything a network thread posts
		// later is dropped by handlerMessage.
		ispay = false;
		if (null != xhu) {
			xhu.httpFinish();
		}
	}

	private void submitorder() {
		String strHttp = "";
		// 去掉末尾分隔符
		strHttp = strHttp.substring(0, strHttp.length() - 1);
		
		// Sends the book stock and actual stock with the start date, sh fixed at "0", and the
		// orderxiaoqi_detail string; the reply comes back through message 205.
		params = new RequestParams();
		params.addQueryStringParameter("id", id);
		params.addQueryStringParameter("startdate", prodata);// 日期
		params.addQueryStringParameter("zkucun", zcount);// 账面库存
		params.addQueryStringParameter("skucun", sjkc);// 实际库存
		params.addQueryStringParameter("comid",  UserData.CompanyId(Activity_PD_FuByOrder.this));
		params.addQueryStringParameter("userid", UserData.UserId(Activity_PD_FuByOrder.this));
		params.addQueryStringParameter("productid", productid);
		params.addQueryStringParameter("libraryid", libraryid);
		params.addQueryStringParameter("sh", "0");
		params.addQueryStringParameter("orderxiaoqi_detail", strHttp);
		params.addQueryStringParameter("bak", bak);
		xhu.xutilsHttp_5("account=PINDAN_MOBILE_CLIENT&act=Save_PandianUpdateStartdateById&", "http://203.0.113.35:6013/tools/SignAPI.ashx?", params);

	}
	
	/**
	 * Parses the submit reply: a false state shows the message and keeps the screen open;
	 * otherwise it returns result 2 and finishes. A parse error only prints the exception.
	 */
	private void backsubmitorder(String result) {

		try {
			JSONObject jsonObj = new JSONObject(result);
			// 判断是否执行成功
			String succec = jsonObj.getString("state");
			if (succec.equals("false")) {
				DialogFactory.showToast(Activity_PD_FuByOrder.this, jsonObj.getString("msg"));
				return;
			}
			setResult(2, new Intent());
			finish();
			
		} catch (JSONException e) {
			System.out.println(e.toString());
		}
	}
	
	
}
