/*
 * Shows the company's hidden logistics entries in a pull-to-refresh list and lets a long press
 * bring one back into view. initDate builds the handler, the HTTP helper and the loading dialog,
 * then requests the list. Every reply arrives through handlerMessage, which sends code 200 to
 * httpBackInfo and code 202 to hideBackInfo. A long press stores the row index in currentPos and
 * opens a one-entry menu. After confirmation, hideHttp sends that row's id, and a successful reply
 * removes the row at the same index, so currentPos indexes list both when the request is sent and
 * when the reply arrives.
 */
package com.pelreren.pelreren.work.caigou;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Message;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lidroid.xutils.http.RequestParams;
import com.pelreren.pelreren.BaseActivity;
import com.pelreren.pelreren.R;
import com.pelreren.pelreren.UserData;
import com.pelreren.pelreren.adapter.Adapter_Wuliu;
import com.pelreren.pelreren.entity.Entity_Client;
import com.pelreren.pelreren.entity.geendaobean.GeenDao_LogisticsInfo;
import com.pelreren.pelreren.utils.DialogFactory;
import com.pelreren.pelreren.utils.Dialog_Center;
import com.pelreren.pelreren.utils.GeenDao_Help.GeenDao_LogisticsInfoUtils;
import com.pelreren.pelreren.utils.HandlerUtils;
import com.pelreren.pelreren.utils.Utils;
import com.pelreren.pelreren.utils.XutilsHttpUtil;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class Activity_wuliu_hide extends BaseActivity implements View.OnClickListener ,AdapterView.OnItemLongClickListener,
		HandlerUtils.OnReceiveMessageListener {
	private ImageView back;
	private ListView listView;
	private XutilsHttpUtil xhu = null;
	private RequestParams params;
	/**
	 * list feeds the adapter and supplies ids to hideHttp; list2 holds the same rows as
	 * GeenDao_LogisticsInfo objects for geenDao_logisticsInfoUtils.
	 */
	private ArrayList<Entity_Client> list = new ArrayList<>();
	private ArrayList<GeenDao_LogisticsInfo> list2 = new ArrayList<>();
	private Adapter_Wuliu adapter;
	private TextView nodata,titleName;
	private String type = null;
	private SwipeRefreshLayout swipeRefreshLayout;//刷新
	private GeenDao_LogisticsInfoUtils geenDao_logisticsInfoUtils = null;
	private Dialog dialog;
	/**
	 * Index of the row last long-pressed; read by hideHttp and again by hideBackInfo.
	 */
	private int currentPos;
	private Entity_Client entity_client = null;
	private HandlerUtils.HandlerHolder handlerHolder = null;
	@Override
	protected void setConvertView(Bundle savedInstanceState) {
		view = inflater.inflate(R.layout.activity_list_see, null);

	}

	@Override
	protected void findViewById() {
		back = (ImageView) findViewById(R.id.img_back);
		nodata = (TextView) findViewById(R.id.noData);
		titleName = (TextView) findViewById(R.id.titleName);
		listView = (ListView) findViewById(R.id.listView);

	}

	@Override
	protected void setListener() {
		back.setOnClickListener(this);
		swipeRefreshInit();
		listView.setOnItemLongClickListener(this);
	}

	private void swipeRefreshInit() {
		swipeRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.swipeLayout);
		swipeRefreshLayout.setColorSchemeResources(R.color.common_blue);
		swipeRefreshLayout.setSize(1);
		swipeRefreshLayout.setProgressViewEndTarget(true, 100);
		swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
			@Override
			public void onRefresh() {
				// A pull reloads only when the intent extra "type" equals "wuliu"; otherwise the
				// spinner stays until some later handler message stops it.
				if (type.equals("wuliu")) {
					getSortListHttp();
				}

			}
		});
		listView.setOnScrollListener(new Utils.SwpipeListViewOnScrollListener(swipeRefreshLayout));
	}


	@Override
	protected void initDate() {
		// The holder must exist before xhu, because xhu is built with it and this activity
		// receives its messages through handlerMessage.
		handlerHolder  = new HandlerUtils.HandlerHolder(this);
		titleName.setText("查看隐藏物流");
		type = getIntent().getStringExtra("type");
		xhu = new XutilsHttpUtil(this, handlerHolder);
		geenDao_logisticsInfoUtils = new GeenDao_LogisticsInfoUtils(this);
		// This loading dialog is dismissed by handlerMessage when the first reply arrives.
		dialog = DialogFactory.loadDialogTran(this, getString(R.string.isloading));
		getSortListHttp();
	}
	private void getSortListHttp() {
		// Fresh params on every call, so the logisticsid and state added by hideHttp are never
		// sent with a list request.
		params = new RequestParams();
		params.addQueryStringParameter("comid", UserData.CompanyId(this));
		xhu.xutilsHttp("account=PINDAN_MOBILE_CLIENT&act=Get_IshideLogistics&", "http://203.0.113.10:6013/tools/SignAPI.ashx?", params);
	}

	private  void httpBackInfo(String result){
		try {
			JSONObject json = new JSONObject(result);
			String state = json.getString("state");
			// state is compared as a string; any value other than "false" is treated as success.
			if (state.equals("false")) {
				DialogFactory.showToast(this,json.getString("msg"));
			} else {
				// The same "data" array is parsed twice, once as Entity_Client rows for display
				// and once as GeenDao_LogisticsInfo rows for insertMultMeizi.
				Type type = new TypeToken<List<Entity_Client>>() {}.getType();
				list = (ArrayList<Entity_Client>) new Gson().fromJson(json.getString("data"),type);
				Type type2 = new TypeToken<List<GeenDao_LogisticsInfo>>() {}.getType();
				list2 = (ArrayList<GeenDao_LogisticsInfo>) new Gson().fromJson(json.getString("data"),type2);
				if (list.size() == 0) {
					nodata.setVisibility(View.VISIBLE);
				} else {
					nodata.setVisibility(View.GONE);
				}
				// A new adapter is built on each successful load, so it always wraps the current
				// list object that hideBackInfo later removes from.
				adapter = new Adapter_Wuliu(this, list,"wuliu");
				listView.setAdapter(adapter);
				geenDao_logisticsInfoUtils.insertMultMeizi(list2);
			}
		} catch (JSONException e) {
			System.out.println(e.toString());
			DialogFactory.showToast(this, "数据解析失败");
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		if (handlerHolder != null) {
			handlerHolder.removeCallbacksAndMessages(null);
		}
		// Clearing ispay makes handlerMessage ignore any reply delivered after the activity is
		// destroyed.
		ispay = false;
		if(xhu != null) {
			xhu.httpFinish();
		}
	}

	@Override
	public void onClick(View view) {
		if (view == back) {
			finish();
		}
	}

	public void dialogInit() {
		final DialogWindow dialog = new DialogWindow(this);
		dialog.getWindow().setGravity(Gravity.CENTER_VERTICAL);
		dialog.show();
		// The attributes are changed after show() so the new width applies to the window that is
		// already laid out.
		WindowManager.LayoutParams p = dialog.getWindow().getAttributes();  //获取对话框当前的参数值
		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		// For example, a 1080 px wide screen gives a 756 px wide dialog.
		p.width = (int) (dm.widthPixels * 0.7);    //宽度设置为屏幕的0.7
		dialog.getWindow().setAttributes(p);     //设置生效
	}

	class DialogWindow extends android.app.AlertDialog implements View.OnClickListener {
		private TextView addSort, deleteSort, changeSort, selectSort;
		public DialogWindow(Context context) {
			super(context,R.style.Theme_dialog);
		}

		@Override
		protected void onCreate(Bundle savedInstanceState) {
			super.onCreate(savedInstanceState);
			setContentView(R.layout.dialog_select_depart);
			addSort = (TextView) findViewById(R.id.addSort);
			deleteSort = (TextView) findViewById(R.id.deleteSort);
			changeSort = (TextView) findViewById(R.id.changeSort);
			selectSort = (TextView) findViewById(R.id.selectSort);
			addSort.setOnClickListener(this);
			deleteSort.setOnClickListener(this);
			changeSort.setOnClickListener(this);
			selectSort.setOnClickListener(this);
			// Only deleteSort stays visible, relabelled as the single show action.
			selectSort.setVisibility(View.GONE);
			addSort.setVisibility(View.GONE);
			changeSort.setVisibility(View.GONE);
			deleteSort.setText("显示物流");
		}

		@Override
		public void onClick(View view) {
			// The confirmation opens only for deleteSort carrying the show label; the dismiss call
			// below runs for every tap, so the menu always closes.
			if (view == deleteSort&&deleteSort.getText().toString().contains("显示")) {
				Dialog_Center center = new Dialog_Center(Activity_wuliu_hide.this, "确定显示吗？");
				center.dialog();
				center.setOnAlertListener(new Dialog_Center.AlertListener() {

					@Override
					public void ok() {
						hideHttp("2");
					}

					@Override
					public void cancel() {
					}
				});
			}
			dismiss();
		}
	}
	private void hideHttp(String state){
		// Replaces the field dialog with a blocking one, which handlerMessage dismisses when the
		// reply comes.
		dialog = DialogFactory.loadDialogBlack(this, getString(R.string.isdeleteing));
		params = new RequestParams();
		params.addQueryStringParameter("comid", UserData.CompanyId(this));
		// The id comes from the row picked by the last long press.
		params.addQueryStringParameter("logisticsid", list.get(currentPos).getId());
		params.addQueryStringParameter("state", "3");
		xhu.xutilsHttp_2("account=PINDAN_MOBILE_CLIENT&act=Save_logistics_bakByLogisticsid&", "http://203.0.113.10:6013/tools/SignAPI.ashx?", params);
	}

	private  void hideBackInfo(String result){
		try {
			JSONObject json = new JSONObject(result);
			String state = json.getString("state");
			// The server message is shown for failure and success alike.
			DialogFactory.showToast(this,json.getString("msg"));
			if (state.equals("false")) {
			} else {
				// On success the row is removed locally instead of reloading, and the no-data
				// label appears once the last row is gone.
				list.remove(currentPos);
				adapter.notifyDataSetChanged();
				if (list.size() == 0) {
					nodata.setVisibility(View.VISIBLE);
				}
			}
		} catch (JSONException e) {
			System.out.println(e.toString());
		}
	}
	@Override
	public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
		currentPos = position;
		dialogInit();
		// Returning true consumes the long press so no ordinary item click follows it.
		return true;
	}
	private boolean ispay = true;
	@Override
	public void handlerMessage(Message msg) {
		// Each message first dismisses dialog and stops the spinner; codes other than 200, 202 and
		// 404 do nothing more.
		if(ispay) {
			DialogFactory.dialogDismiss(this, dialog);
			swipeRefreshLayout.setRefreshing(false);//关闭刷新
			switch (msg.what) {
				case 200://成功
					httpBackInfo(msg.obj.toString());
					break;
				case 202:
					hideBackInfo(msg.obj.toString());
					break;
				case 404://无网络连接
					// The no-data label is shown only when nothing was loaded before, so an
					// earlier list stays visible while offline.
					if (list.size() == 0) {
						nodata.setVisibility(View.VISIBLE);
					}
					DialogFactory.showToast(this, getResources().getString(R.string.internet_less));
					break;
			}
		}
	}
}
