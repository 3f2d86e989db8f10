/*
 * Lists the company's hidden suppliers of one type and lets the user edit, unhide or delete them.
 * initDate reads the type from the intent and starts the list request. Every reply arrives in
 * handlerMessage, which stops the spinner and routes by message code to the list parser or to the
 * delete/unhide parser. A long press stores the row index in currentPos and opens the action
 * dialog; its buttons send requests keyed on list.get(currentPos), and a successful reply removes
 * that same row locally. onDestroy clears pending messages and sets ispay false so late replies
 * are dropped.
 */
package com.pelreren.pelreren.work.caigou;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.lidroid.xutils.http.RequestParams;
import com.pelreren.pelreren.BaseActivity;
import com.pelreren.pelreren.R;
import com.pelreren.pelreren.UserData;
import com.pelreren.pelreren.adapter.Adapter_User_Post;
import com.pelreren.pelreren.entity.Entity_Company;
import com.pelreren.pelreren.utils.DialogFactory;
import com.pelreren.pelreren.utils.HandlerUtils;
import com.pelreren.pelreren.utils.Utils;
import com.pelreren.pelreren.utils.XutilsHttpUtil;

import java.io.Serializable;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 已隐藏供应商
 */
public class Activity_Purchase_GongYingShang_Hide extends BaseActivity
		implements View.OnClickListener, AdapterView.OnItemClickListener,
		AdapterView.OnItemLongClickListener, HandlerUtils.OnReceiveMessageListener {

	private ImageView back;
	private ImageView imgAdd;
	private ListView listView;
	/**
	 * Supplier type id from the "typeid" extra; sent as ftype when listing and passed to the edit
	 * screen as "type".
	 */
	private String typeId;
	private TextView addText;
	private TextView titleName;
	private LinearLayout addLayout;
	private SwipeRefreshLayout swipeRefreshLayout;

	/**
	 * Loading dialog shown while a delete or unhide request runs; handlerMessage dismisses it on
	 * any reply.
	 */
	private Dialog dialog;
	private RequestParams params;
	private ImageView img_se;
	private TextView nodata;
	private TextView save;
	private String orderid;
	private String proid;
	private String name;
	private String alertId;
	private String src;
	private String pos;


	// xutils
	private XutilsHttpUtil xhu = null;
	/**
	 * Rows behind the adapter; replaced as a whole on each list reply and shortened by one on each
	 * successful delete or unhide.
	 */
	private ArrayList<Entity_Company> list = new ArrayList<Entity_Company>();
	private Adapter_User_Post adapter;
	private Entity_Company entity;
	private HandlerUtils.HandlerHolder handlerHolder = null;

	/**
	 * Cleared in onDestroy; while false, handlerMessage ignores every message so no view is
	 * touched after the activity is gone.
	 */
	private boolean ispay = true;
	/**
	 * Index of the last tapped or long-pressed row; the dialog actions, deleteHttp, hideHttp and
	 * deleteBackInfo all read it, so it must still name the requested row when the reply arrives.
	 */
	private int currentPos;

	@Override
	protected void setConvertView(Bundle savedInstanceState) {
		view = inflater.inflate(R.layout.activity_client_wuliu_list, null);
	}

	@Override
	protected void findViewById() {
		back = (ImageView) findViewById(R.id.img_back);

		imgAdd = (ImageView) findViewById(R.id.img_add);
		img_se = (ImageView) findViewById(R.id.img_se);
		listView = (ListView) findViewById(R.id.listView);
		nodata = (TextView) findViewById(R.id.noData);
		save = (TextView) findViewById(R.id.save);

		addLayout = (LinearLayout) findViewById(R.id.addLayout);
		addText = (TextView) findViewById(R.id.addText);
		titleName = (TextView) findViewById(R.id.titleName);

		// The add entry and both header icons are hidden, so this screen offers no add or search
		// control.
		addLayout.setVisibility(View.GONE);
		imgAdd.setVisibility(View.GONE);
		img_se.setVisibility(View.GONE);

	}

	@Override
	protected void setListener() {
		img_se.setOnClickListener(this);
		back.setOnClickListener(this);
		save.setOnClickListener(this);
		addLayout.setOnClickListener(this);
		listView.setOnItemClickListener(this);
		listView.setOnItemLongClickListener(this);
		swipeRefreshInit();
	}

	private void swipeRefreshInit() {
		swipeRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.swipeLayout);
		swipeRefreshLayout.setColorSchemeResources(R.color.common_blue);
		swipeRefreshLayout.setSize(SwipeRefreshLayout.DEFAULT);
		swipeRefreshLayout.setProgressViewEndTarget(true, 100);
		// Posted rather than called directly so the spinner turns on after the layout is attached;
		// it stays on until handlerMessage gets the first reply.
		swipeRefreshLayout.post(new Runnable() {
			@Override
			public void run() {
				swipeRefreshLayout.setRefreshing(true);
			}
		});
		// Pulling down reloads the whole list; this screen has no paging.
		swipeRefreshLayout
				.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
					@Override
					public void onRefresh() {
						getSortListHttp();
					}
				});

		listView.setOnScrollListener(new Utils.SwpipeListViewOnScrollListener(
				swipeRefreshLayout));
	}

	@Override
	protected void initDate() {
		handlerHolder = new HandlerUtils.HandlerHolder(this);
		// getExtras() must not be null and should carry "typeid" and "typename"; the title is
		// typename prefixed with a hidden label.
		typeId = getIntent().getExtras().getString("typeid");
		titleName.setText("已隐藏" + getIntent().getExtras().getString("typename"));
		// One helper is created and reused for every request; replies come back as messages
		// through handlerHolder to handlerMessage.
		xhu = new XutilsHttpUtil(this, handlerHolder);
		getSortListHttp();
	}

	private void getSortListHttp() {
		params = new RequestParams();
		params.addQueryStringParameter("companyid", UserData.CompanyId(this));
		params.addQueryStringParameter("ftype", typeId);
		// ishide=1 asks for the hidden suppliers of this company and type; the reply is parsed in
		// the 200 branch of handlerMessage.
		params.addQueryStringParameter("ishide", "1");
		xhu.xutilsHttp("account=PINDAN_MOBILE_CLIENT&act=Find_Gys&",
				"http://203.0.113.10:6013/tools/SignAPI.ashx?", params);
	}

	// 供应商列表解析
	private void httpBackInfo(String result) {
		try {
			JSONObject jsonObject = new JSONObject(result);
			String s = jsonObject.getString("state");
			if (s.equals("false")) {
				DialogFactory.showToast(Activity_Purchase_GongYingShang_Hide.this,
						jsonObject.getString("msg"));
				return;
			}
			// Rows are parsed into a separate list first, so a JSONException part way through
			// leaves the displayed rows unchanged.
			ArrayList<Entity_Company> newList = new ArrayList<Entity_Company>();
			JSONArray array = new JSONArray(jsonObject.getString("data"));
			int len = array.length();
			for (int i = 0; i < len; i++) {
				JSONObject object = array.getJSONObject(i);
				entity = new Entity_Company();
				entity.setId(object.getString("id"));
				entity.setSname(object.getString("name"));
				// The contact name is stored in saleareaname and the phone in count; the entity's
				// fields are reused for this screen.
				entity.setSaleareaname(object.getString("contactname"));
				entity.setMobile(object.getString("mobile"));
				entity.setCount(object.getString("phone"));
				entity.setHeadimg(object.getString("headimg"));
				newList.add(entity);
			}
			list.clear();
			list.addAll(newList);
			if (list.size() == 0)
				nodata.setVisibility(View.VISIBLE);
			else
				nodata.setVisibility(View.GONE);
			adapter = new Adapter_User_Post(Activity_Purchase_GongYingShang_Hide.this,
					list);
			listView.setAdapter(adapter);
		} catch (JSONException e) {
			// 异常处理代码
			System.out.println(e.toString());
			DialogFactory.showToast(Activity_Purchase_GongYingShang_Hide.this, "数据异常");
		}
	}

	@Override
	public void onClick(View v) {
		if (v == back) {
			finish();
		} else if (v == addLayout) {
			// 添加供应商
			Intent intent = new Intent(Activity_Purchase_GongYingShang_Hide.this,
					Activity_Purchase_Add.class);
			intent.putExtra("id", "");
			intent.putExtra("type", typeId);
			startActivityForResult(intent, 0);
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		currentPos = position;
	}

	@Override
	public boolean onItemLongClick(AdapterView<?> parent, View view,
			int position, long id) {
		currentPos = position;
		dialog();
		// Returning true consumes the long press so the item click handler does not also run.
		return true;
	}

	/**
	 * Shows the action dialog centred at three quarters of the screen width. Example: on a
	 * 1080-pixel-wide display p.width = (int)(1080 × 0.75) = 810; any fraction is dropped by the
	 * cast.
	 */
	public void dialog(){
		FindPassword fpDialog = new FindPassword(this);
		Window dialogWindow = null;
		fpDialog.getWindow().setGravity(Gravity.CENTER);
		fpDialog.show();

		dialogWindow = fpDialog.getWindow();
		WindowManager.LayoutParams p = dialogWindow.getAttributes();
		DisplayMetrics d = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(d);
		p.width = (int) (d.widthPixels * 0.75); // 宽度为屏幕的比例
		dialogWindow.setAttributes(p);
	}


	@Override
	public void handlerMessage(Message msg) {
		if (ispay) {
			// Every reply closes the loading dialog and stops the spinner, whichever request it
			// answers.
			DialogFactory.dialogDismiss(Activity_Purchase_GongYingShang_Hide.this, dialog);
			swipeRefreshLayout.setRefreshing(false);
			switch (msg.what) {
				case 200:
					httpBackInfo(msg.obj.toString());
					break;
				// On a network failure the old rows stay on screen; the empty label appears only
				// if nothing had been loaded.
				case 404:
					if (list.size() == 0) {
						nodata.setVisibility(View.VISIBLE);
					}
					DialogFactory.showToast(Activity_Purchase_GongYingShang_Hide.this,
							getResources().getString(R.string.internet_less));
					break;
				// Delete and unhide replies share this branch and the same parser.
				case 202:
					deleteBackInfo(msg.obj.toString());
					break;

				default:
					break;
			}
		}
	}

	private void deleteHttp() {
		dialog = DialogFactory.loadDialogBlack(Activity_Purchase_GongYingShang_Hide.this, getString(R.string.isdeleteing));
		params = new RequestParams();
		params.addQueryStringParameter("id", list.get(currentPos).getId());
		xhu.xutilsHttp_2("account=PINDAN_MOBILE_CLIENT&act=Delete_Gys&",
				"http://203.0.113.10:6013/tools/SignAPI.ashx?", params);
	}

	private void hideHttp() {
		dialog = DialogFactory.loadDialogBlack(Activity_Purchase_GongYingShang_Hide.this, getString(R.string.isSaveing));
		params = new RequestParams();
		params.addQueryStringParameter("comid", UserData.CompanyId(this));
		params.addQueryStringParameter("gysid", list.get(currentPos).getId());
		// ishide=0 unhides the supplier, so it no longer belongs on this screen and deleteBackInfo
		// drops its row the same way as after a delete.
		params.addQueryStringParameter("ishide", "0");
		xhu.xutilsHttp_2("account=PINDAN_MOBILE_CLIENT&act=Hide_Gys&",
				"http://203.0.113.10:6013/tools/SignAPI.ashx?", params);
	}

	// 删除/显示结果解析
	private void deleteBackInfo(String result) {
		try {
			JSONObject jsonObject = new JSONObject(result);
			String s = jsonObject.getString("state");
			String msg = jsonObject.getString("msg");
			// The server's message is shown for success and failure alike.
			DialogFactory.showToast(Activity_Purchase_GongYingShang_Hide.this, msg);
			if (s.equals("false")) {
				return;
			}
			// Removing in place and notifying keeps the current adapter and scroll position.
			list.remove(currentPos);
			adapter.notifyDataSetChanged();
			if (list.size() == 0) {
				nodata.setVisibility(View.VISIBLE);
			}
		} catch (JSONException e) {
			// 异常处理代码
			System.out.println(e.toString());
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Results without an intent are ignored. Result code 0 reloads the list; result code 1
		// hands the pos field back with result 1 to this screen's caller and closes it.
		if (null != data) {
			switch (resultCode) {
				case 0:
					getSortListHttp();
					break;
				case 1:
					Intent cupo = new Intent();
					cupo.putExtra("pos", pos);
					setResult(1, cupo);
					finish();
				default:
					break;
			}
		}
	}

	/**
	 * Action dialog for the row at currentPos, offering edit, unhide and delete; it works directly
	 * on the outer activity's fields.
	 */
	class FindPassword extends AlertDialog implements View.OnClickListener{
		private TextView text1;
		private TextView text2;
		private TextView text3;

		public FindPassword(Context context) {
			super(context, R.style.Theme_dialog);
		}

		@Override
		protected void onCreate(Bundle savedInstanceState) {
			super.onCreate(savedInstanceState);
			setContentView(R.layout.dialog_photo);
			text1 = (TextView) findViewById(R.id.text1);
			text2 = (TextView) findViewById(R.id.text2);
			text3 = (TextView) findViewById(R.id.text3);
			text1.setOnClickListener(this);
			text2.setOnClickListener(this);
			text3.setOnClickListener(this);

			text3.setVisibility(View.VISIBLE);

			text1.setText("编辑资料");
			text2.setText("显示供应商");
			text3.setText("删除供应商");
		}

		@Override
		public void onClick(View v) {
			 if (v == text1) {
				 // 修改
			 Intent intent = new Intent(Activity_Purchase_GongYingShang_Hide.this,
			 Activity_Purchase_Add.class);
			 intent.putExtra("id", list.get(currentPos).getId());
			 intent.putExtra("type", typeId);
			 // The whole entity goes to the edit screen, so Entity_Company must be Serializable
			 // for this cast to succeed.
			 intent.putExtra("data", (Serializable) list.get(currentPos));
			 // Request code 0; when the edit screen returns result code 0 with data,
			 // onActivityResult reloads the list.
			 startActivityForResult(intent, 0);
			 } else if (v == text3) {
			 deleteHttp();
			 }else if(v==text2){
				hideHttp();
			 }
			 // The dialog closes after each of the three actions, before any reply arrives.
			 dismiss();
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Removing queued messages and clearing ispay together keep replies away from views after
		// destroy; the request helper is then finished.
		if (handlerHolder != null)
			handlerHolder.removeCallbacksAndMessages(null);
		ispay = false;
		if (xhu != null)
			xhu.httpFinish();
	}

}
