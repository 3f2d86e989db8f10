/*
 * Shows the attributes of one product type, whose id and name come from the launching intent, and
 * returns the picked attribute's id and name to the caller with result code 1. initDate reads the
 * extras, builds the message holder and the HTTP helper, then starts the fetch. Every server reply
 * comes back through handlerMessage, which routes it by msg.what: 200 to the list parser, 202 to
 * the delete handler and 404 to a network error toast. Adding and editing open Activity_Wuliu_Add
 * for a result, and deleting goes through a confirm dialog. currentPos is shared state: a tap or
 * long press sets it, and the edit dialog, the delete request, the delete reply and
 * onActivityResult all read it later.
 */
package com.pelreren.pelreren.work.xiaoshouneiqin;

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
import android.view.WindowManager;
import android.widget.AdapterView;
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
import com.pelreren.pelreren.adapter.Adapter_Wuliu;
import com.pelreren.pelreren.entity.Entity_Client;
import com.pelreren.pelreren.entity.Entity_Sign;
import com.pelreren.pelreren.utils.DialogFactory;
import com.pelreren.pelreren.utils.Dialog_Center;
import com.pelreren.pelreren.utils.Dialog_List;
import com.pelreren.pelreren.utils.HandlerUtils;
import com.pelreren.pelreren.utils.Utils;
import com.pelreren.pelreren.utils.XutilsHttpUtil;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class Activity_Product_Property_List extends BaseActivity implements View.OnClickListener,
		AdapterView.OnItemClickListener, AdapterView.OnItemLongClickListener, HandlerUtils.OnReceiveMessageListener {

	private ListView listView;
	/**
	 * Rows now on screen. Each good fetch replaces this with a new instance and builds a new
	 * adapter around it, so click positions always index into the latest fetch.
	 */
	private ArrayList<Entity_Client> list = new ArrayList<Entity_Client>();
	private TextView nodata, titleName, addText, save;
	private ImageView back, imgAdd;
	private Adapter_Wuliu adapter;
	private LinearLayout addLayout;
	/**
	 * Index of the row last tapped or long-pressed. It must still point at the same row when a
	 * delete reply or an edit result arrives, because both act on it by index.
	 */
	private int currentPos, oldPos;
	/**
	 * ftype comes from the "type" extra. It is sent as the ftype query parameter and as "typeid"
	 * to the add and edit screen.
	 */
	private String ftype, src, date, ftypename, userid, username;
	private Dialog dialog;
	private SwipeRefreshLayout swipeRefreshLayout;
	private XutilsHttpUtil xhu = null;
	private Dialog_List dialog_list;
	private ArrayList<Entity_Sign> list_select = new ArrayList<Entity_Sign>();
	private Entity_Sign entity_sign;
	private RequestParams params;
	private HandlerUtils.HandlerHolder handlerHolder = null;
	/**
	 * Set to false in onDestroy so that replies arriving after the screen is gone are dropped
	 * before they touch any view.
	 */
	private boolean ispay = true;

	@Override
	protected void setConvertView(Bundle savedInstanceState) {
		view = inflater.inflate(R.layout.activity_client_wuliu_list, null);
	}

	@Override
	protected void findViewById() {
		back = (ImageView) findViewById(R.id.img_back);
		listView = (ListView) findViewById(R.id.listView);
		nodata = (TextView) findViewById(R.id.noData);
		titleName = (TextView) findViewById(R.id.titleName);
		save = (TextView) findViewById(R.id.save);
		addLayout = (LinearLayout) findViewById(R.id.addLayout);
		addText = (TextView) findViewById(R.id.addText);
		imgAdd = (ImageView) findViewById(R.id.img_se);
		titleName.setText("产品属性");
		addText.setText("添加属性");
		// Hidden here and never shown again in this class. Adding is reached through the top
		// image's popup list or through the empty-list prompt.
		addLayout.setVisibility(View.GONE);
	}

	@Override
	protected void setListener() {
		back.setOnClickListener(this);
		save.setOnClickListener(this);
		imgAdd.setOnClickListener(this);
		addLayout.setOnClickListener(this);
		listView.setOnItemClickListener(this);
		listView.setOnItemLongClickListener(this);
		swipeRefreshInit();

		// The item arguments are ignored because the popup only ever holds the single "add" entry
		// built in onClick. Any pick opens the add screen with an empty id and value, as every add
		// path in this class does.
		dialog_list = new Dialog_List(Activity_Product_Property_List.this);
		dialog_list.setDialogSortListListener(new Dialog_List.DialogSortListListener() {

			@Override
			public void itemClick(String sortID, String name) {
				Intent intent = new Intent(Activity_Product_Property_List.this, Activity_Wuliu_Add.class);
				intent.putExtra("type", "property");
				intent.putExtra("typeid", ftype);
				intent.putExtra("id", "");
				intent.putExtra("value", "");
				startActivityForResult(intent, 0);
			}
		});
	}

	private void swipeRefreshInit() {
		swipeRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.swipeLayout);
		swipeRefreshLayout.setColorSchemeResources(R.color.common_blue);
		swipeRefreshLayout.setSize(SwipeRefreshLayout.DEFAULT);
		swipeRefreshLayout.setProgressViewEndTarget(true, 100);
		swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
			public void onRefresh() {
				// Pull to refresh reruns the same fetch. handlerMessage clears the spinner when
				// any reply comes back.
				getSortListHttp();
			}
		});
		listView.setOnScrollListener(new Utils.SwpipeListViewOnScrollListener(swipeRefreshLayout));
	}

	@Override
	protected void initDate() {
		// The holder must exist before XutilsHttpUtil is built, because the helper is given it to
		// post replies back to handlerMessage.
		handlerHolder = new HandlerUtils.HandlerHolder(this);
		receiveValue();
		// handlerMessage dismisses this dialog on every reply, whatever the outcome.
		dialog = DialogFactory.loadDialogTran(this, getString(R.string.isloading));
		xhu = new XutilsHttpUtil(this, handlerHolder);
		getSortListHttp();
	}

	private void receiveValue() {
		Bundle extras = getIntent().getExtras();
		// With no extras, ftype and ftypename stay null and the titles keep the text set in
		// findViewById. receiveValue writes to titleName and addText, so those views must already
		// be bound.
		if (extras != null) {
			ftype = extras.getString("type");
			ftypename = extras.getString("typename");
			titleName.setText(ftypename + "属性");
			addText.setText("添加" + ftypename + "属性");
		}
	}

	// 获取产品属性
	private void getSortListHttp() {
		params = new RequestParams();
		params.addQueryStringParameter("comid", UserData.CompanyId(Activity_Product_Property_List.this));
		// parentid is fixed at 0, and comid is the current company id from UserData.
		params.addQueryStringParameter("parentid", "0");
		params.addQueryStringParameter("ftype", ftype);
		// handlerMessage passes a 200 reply to httpBackInfo.
		xhu.xutilsHttp("account=PINDAN_MOBILE_CLIENT&act=Find_Attr&", "http://203.0.113.10:6013/tools/SignAPI.ashx?",
				params);
	}

	private void httpBackInfo(String result) {
		try {
			JSONObject obj = new JSONObject(result);
			// A state of "false" means the server refused. Its msg is toasted and the current list
			// and adapter are left as they were.
			if (obj.getString("state").equals("false")) {
				DialogFactory.showToast(Activity_Product_Property_List.this, obj.getString("msg"));
				return;
			}
			// 解析后的结果
			Type type = new TypeToken<List<Entity_Client>>() {
			}.getType();
			// Replaces list with a new object, so the adapter has to be rebuilt below rather than
			// just notified.
			list = (ArrayList<Entity_Client>) new Gson().fromJson(obj.getString("data"), type);
			// An empty result shows the no-data text and offers to open the add screen right away.
			if (list.size() == 0) {
				Dialog_Center dialogCenter = new Dialog_Center(Activity_Product_Property_List.this, "暂无数据，是否添加？");
				dialogCenter.dialog();
				dialogCenter.setOnAlertListener(new Dialog_Center.AlertListener() {
					@Override
					public void ok() {
						Intent intent = new Intent(Activity_Product_Property_List.this, Activity_Wuliu_Add.class);
						intent.putExtra("type", "property");
						intent.putExtra("typeid", ftype);
						intent.putExtra("id", "");
						intent.putExtra("value", "");
						startActivityForResult(intent, 0);
					}

					@Override
					public void cancel() {

					}
				});
				nodata.setVisibility(View.VISIBLE);
			} else {
				nodata.setVisibility(View.GONE);
			}

			// The adapter is rebuilt with the "shuxing" tag on every good fetch, including an
			// empty one, so the view never keeps stale rows.
			adapter = new Adapter_Wuliu(Activity_Product_Property_List.this, list, "shuxing");
			listView.setAdapter(adapter);
		} catch (JSONException e) {
			// Parse errors are only printed, and the screen stays as it was.
			System.out.println(e.toString());
		}
	}

	@Override
	public void onClick(View view) {
		if (view == back) {
			finish();
		} else if (view == addLayout) {
			Intent intent = new Intent(Activity_Product_Property_List.this, Activity_Wuliu_Add.class);
			intent.putExtra("type", "property");
			intent.putExtra("typeid", ftype);
			intent.putExtra("id", "");
			intent.putExtra("value", "");
			startActivityForResult(intent, 0);
		} else if (view == imgAdd) {
			// The popup list is cleared and refilled with one entry on each tap, so repeated taps
			// do not grow it.
			list_select.clear();
			entity_sign = new Entity_Sign();
			entity_sign.setName("添加" + ftypename + "属性");
			list_select.add(entity_sign);
			dialog_list.dialogInit(list_select);
		} else if (view == save) {
			// Returns the first row whose check flag is set. If no row is checked, the caller
			// still gets result 1, but with empty id and name.
			for (int i = 0; i < list.size(); i++) {
				if (list.get(i).getCheck()) {
					Intent intent = new Intent();
					intent.putExtra("id", list.get(i).getId());
					intent.putExtra("name", list.get(i).getName());
					setResult(1, intent);
					finish();
					return;
				}
			}
			Intent intent = new Intent();
			intent.putExtra("id", "");
			intent.putExtra("name", "");
			setResult(1, intent);
			finish();
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// A tap picks the row at once and closes the screen, without going through save.
		currentPos = position;
		Intent intent = new Intent();
		intent.putExtra("id", list.get(currentPos).getId());
		intent.putExtra("name", list.get(currentPos).getName());
		setResult(1, intent);
		finish();
	}

	@Override
	public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
		currentPos = position;
		dialogInit();
		// Returning true consumes the long press, so onItemClick does not also fire and close the
		// screen.
		return true;
	}

	public void dialogInit() {
		DialogWindow dialog = new DialogWindow(Activity_Product_Property_List.this);
		dialog.getWindow().setGravity(Gravity.CENTER_VERTICAL);
		dialog.show();
		WindowManager.LayoutParams p = dialog.getWindow().getAttributes(); // 获取对话框当前的参数值
		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		// Applied after show() so it overrides the window's size, e.g. a 1080 px wide screen gives
		// a 756 px dialog.
		p.width = (int) (dm.widthPixels * 0.7); // 宽度设置为屏幕宽度的0.7
		dialog.getWindow().setAttributes(p);
	}

	/**
	 * Inner class that reads the outer list, currentPos and ftype. Only the edit and delete rows
	 * stay visible.
	 */
	class DialogWindow extends AlertDialog implements android.view.View.OnClickListener {
		private TextView changeSort, deleteSort, addSort, selectSort;

		public DialogWindow(Context context) {
			super(context, R.style.Theme_dialog);
		}

		@Override
		protected void onCreate(Bundle savedInstanceState) {
			super.onCreate(savedInstanceState);
			this.setContentView(R.layout.dialog_select_depart);
			addSort = (TextView) findViewById(R.id.addSort);
			deleteSort = (TextView) findViewById(R.id.deleteSort);
			changeSort = (TextView) findViewById(R.id.changeSort);
			selectSort = (TextView) findViewById(R.id.selectSort);
			addSort.setOnClickListener(this);
			deleteSort.setOnClickListener(this);
			changeSort.setOnClickListener(this);
			selectSort.setOnClickListener(this);
			selectSort.setVisibility(View.GONE);
			addSort.setVisibility(View.GONE);
			changeSort.setText("编辑属性");
			deleteSort.setText("删除属性");
		}

		@Override
		public void onClick(View view) {
			if (view == changeSort) {
				Intent intent = new Intent(Activity_Product_Property_List.this, Activity_Wuliu_Add.class);
				intent.putExtra("type", "property");
				intent.putExtra("typeid", ftype);
				// Passes the row's id and name to the edit screen. When it returns a name,
				// onActivityResult renames this row in place.
				intent.putExtra("id", list.get(currentPos).getId());
				intent.putExtra("value", list.get(currentPos).getName());
				startActivityForResult(intent, 0);
			} else if (view == deleteSort) {
				// onCreate sets this text to contain the delete word, so the check passes for the
				// delete row.
				if (deleteSort.getText().toString().contains("删除")) {
					Dialog_Center dialog = new Dialog_Center(Activity_Product_Property_List.this, "确定删除吗？");
					dialog.dialog();
					dialog.setOnAlertListener(new Dialog_Center.AlertListener() {
						@Override
						public void ok() {
							deleteHttp();
						}

						@Override
						public void cancel() {

						}
					});
				}
			}
			// The menu closes for either button. The delete confirm is a separate dialog that
			// stays open.
			dismiss();
		}
	}

	@Override
	public void handlerMessage(Message msg) {
		if (!ispay) {
			return;
		}
		// The loading dialog and the refresh spinner are cleared for every message before the
		// switch runs.
		DialogFactory.dialogDismiss(this, dialog);
		swipeRefreshLayout.setRefreshing(false);
		switch (msg.what) {
		case 202:
			deleteBackInfo(msg.obj.toString());
			break;
		case 200:
			httpBackInfo(msg.obj.toString());
			break;
		case 404:
			// No-data is shown only if nothing is loaded yet, so a failed refresh keeps the rows
			// already shown.
			if (list.size() == 0) {
				nodata.setVisibility(View.VISIBLE);
			}
			DialogFactory.showToast(Activity_Product_Property_List.this, getResources().getString(R.string.internet_less));
			break;
		default:
			break;
		}
	}

	// 删除属性
	private void deleteHttp() {
		// Uses the black loading dialog and xutilsHttp_2. handlerMessage routes the 202 reply to
		// deleteBackInfo.
		dialog = DialogFactory.loadDialogBlack(this, getString(R.string.isdeleteing));
		params = new RequestParams();
		// The id is taken from the row at currentPos when the user confirms the delete.
		params.addQueryStringParameter("id", list.get(currentPos).getId());
		xhu.xutilsHttp_2("account=PINDAN_MOBILE_CLIENT&act=Delete_Attr&",
				"http://203.0.113.10:6013/tools/SignAPI.ashx?", params);
	}

	private void deleteBackInfo(String result) {
		try {
			JSONObject obj = new JSONObject(result);
			if (obj.getString("state").equals("false")) {
				DialogFactory.showDialog(Activity_Product_Property_List.this, obj.getString("msg"));
				return;
			}
			// Removes by index in place, so the adapter built on this same list only needs to be
			// notified.
			list.remove(currentPos);
			adapter.notifyDataSetChanged();
			// When the last row is removed, the screen closes with result 1 and the extra child
			// set to "0" in place of an id and name.
			if (list.size() == 0) {
				Intent intent = new Intent();
				intent.putExtra("child", "0");
				setResult(1, intent);
				finish();
			}

		} catch (JSONException e) {
			System.out.println(e.toString());
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A closed child screen that set no data, e.g. after the back key, leaves the list
		// unchanged.
		if (data == null) {
			return;
		}
		// Only result code 0 is handled. A returned name renames the row at currentPos, and any
		// other result refetches the whole list.
		if (resultCode == 0) {
			if (data.getStringExtra("name") != null) {
				list.get(currentPos).setName(data.getStringExtra("name"));
				adapter.notifyDataSetChanged();
			} else {
				getSortListHttp();
			}
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		if (handlerHolder != null) {
			// Drops any queued replies. ispay also blocks any that are still delivered later.
			handlerHolder.removeCallbacksAndMessages(null);
		}
		ispay = false;
		if (xhu != null) {
			xhu.httpFinish();
		}
	}
}
