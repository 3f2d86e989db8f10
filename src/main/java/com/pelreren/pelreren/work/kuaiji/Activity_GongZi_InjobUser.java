/*
 * Shows a paged, pull-to-refresh list of a company's users fetched from a remote sign API, and
 * sends bulk account actions for the rows that are checked. Requests go out through
 * XutilsHttpUtil, and replies return through handlerHolder into handlerMessage. That method routes
 * code 200 to httpBackInfo for list pages, 202 to confirmBackInfo for action results, and 404 to
 * the network-failure path. Each list request reads the current page number, the search text and
 * the department, post and level filters from the drop-down picker. Callers therefore set pagenext
 * to 1 before asking for a fresh list. list1 holds every loaded row, and each row's check flag
 * decides which users an action applies to.
 */
package com.pelreren.pelreren.work.kuaiji;

import android.os.Bundle;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lidroid.xutils.http.RequestParams;
import com.pelreren.pelreren.BaseActivity;
import com.pelreren.pelreren.R;
import com.pelreren.pelreren.UserData;
import com.pelreren.pelreren.adapter.Adapter_User;
import com.pelreren.pelreren.common.Pop_Select_Staff;
import com.pelreren.pelreren.entity.Entity_User;
import com.pelreren.pelreren.utils.DialogFactory;
import com.pelreren.pelreren.utils.Dialog_Center;
import com.pelreren.pelreren.utils.HandlerUtils;
import com.pelreren.pelreren.utils.PullRefreshAndLoadMoreListView;
import com.pelreren.pelreren.utils.PullToRefreshListView;
import com.pelreren.pelreren.utils.Utils;
import com.pelreren.pelreren.utils.XutilsHttpUtil;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The activity is its own click, item, refresh, load-more and handler-message listener, so every
 * UI event and HTTP reply lands in a method of this class.
 */
public class Activity_GongZi_InjobUser extends BaseActivity implements
		View.OnClickListener, AdapterView.OnItemClickListener,
		AdapterView.OnItemLongClickListener, PullToRefreshListView.OnRefreshListener,
		PullRefreshAndLoadMoreListView.OnLoadMoreListener, HandlerUtils.OnReceiveMessageListener {

	private PullRefreshAndLoadMoreListView listView;
	private TextView nodata;
	private ImageView back,editDel;
	private TextView isSelectAll, cancelSelect, settingOutJob, setYeWu,
			setYeWuQZ, resetUser, resetPass, search;
	private LinearLayout bottomLayout,searchLayout;
	private ImageView img_add, img_search;
	private EditText searchEdit;
	private Pop_Select_Staff popSelect;

	private Adapter_User adapter;
	/**
	 * checkCount mirrors how many rows in list1 are checked and decides whether the bottom action
	 * bar is shown; currentPos is set on item clicks but not read elsewhere in this class.
	 */
	private int currentPos, checkCount;
	/**
	 * type carries the action code for the next ResetUser request and is read again by
	 * confirmBackInfo; src comes from the launching intent.
	 */
	private String type,src;
	private RequestParams params;
	private XutilsHttpUtil xhu = null;

	/**
	 * Filters chosen in the drop-down picker; empty strings are sent as-is until a choice is made.
	 */
	private String departId = "", postId = "", levelId = "";
	/**
	 * list holds only the most recently parsed page, while list1 accumulates all pages and is the
	 * list the adapter shows.
	 */
	private ArrayList<Entity_User> list = new ArrayList<Entity_User>(),
			list1 = new ArrayList<Entity_User>();
	/**
	 * Indices into list1, stored as strings, of the rows checked when the last action was sent.
	 */
	private ArrayList<String> checklist = new ArrayList<String>();
	/**
	 * One-based page number, sent to the server as maxid.
	 */
	private int pagenext = 1;
	private HandlerUtils.HandlerHolder handlerHolder = null;
	/**
	 * Cleared in onDestroy so replies that arrive after the activity is gone are ignored.
	 */
	private boolean ispay = true;

	@Override
	protected void setConvertView(Bundle savedInstanceState) {
		view = inflater.inflate(R.layout.activity_user_onjob, null);

	}

	@Override
	protected void findViewById() {
		
		back = (ImageView) view.findViewById(R.id.img_back);
		listView = (PullRefreshAndLoadMoreListView) view
				.findViewById(R.id.listView);
		nodata = (TextView) view.findViewById(R.id.noData);
		isSelectAll = (TextView) view.findViewById(R.id.isSelectAll);
		bottomLayout = (LinearLayout) view.findViewById(R.id.bottomLayout);
		settingOutJob = (TextView) view.findViewById(R.id.settingOutJob);
		setYeWu = (TextView) view.findViewById(R.id.setYeWu);
		setYeWuQZ = (TextView) view.findViewById(R.id.setYeWuQZ);
		resetUser = (TextView) view.findViewById(R.id.resetUser);
		resetPass = (TextView) view.findViewById(R.id.resetPass);
		cancelSelect = (TextView) view.findViewById(R.id.cancelSelect);
		search = (TextView) view.findViewById(R.id.search);
		searchLayout = (LinearLayout)view.findViewById(R.id.searchLayout);
		editDel  = (ImageView)view.findViewById(R.id.searchDel);
		img_add = (ImageView) view.findViewById(R.id.img_add);
		img_search = (ImageView) view.findViewById(R.id.img_search);
		searchEdit = (EditText) view.findViewById(R.id.searchEdit);
		img_add.setVisibility(View.VISIBLE);
		img_search.setVisibility(View.VISIBLE);
		resetPass.setVisibility(View.VISIBLE);

	}

	@Override
	protected void setListener() {
		editDel.setOnClickListener(this);
		cancelSelect.setOnClickListener(this);
		settingOutJob.setOnClickListener(this);
		setYeWu.setOnClickListener(this);
		setYeWuQZ.setOnClickListener(this);
		img_search.setOnClickListener(this);
		img_add.setOnClickListener(this);
		resetPass.setOnClickListener(this);
		resetUser.setOnClickListener(this);
		isSelectAll.setOnClickListener(this);
		back.setOnClickListener(this);
		search.setOnClickListener(this);
		listView.setOnItemClickListener(this);
		listView.setOnItemLongClickListener(this);
		listView.setOnRefreshListener(this);
		listView.setOnLoadMoreListener(this);

		// handlerHolder must exist before initDate builds xhu, because both the picker and the
		// HTTP helper post their results to it.
		handlerHolder = new HandlerUtils.HandlerHolder(this);
		popSelect = new Pop_Select_Staff(this, handlerHolder);
		// A new filter choice restarts paging at page 1, so the adapter is rebuilt instead of
		// having rows appended.
		popSelect
				.SetOnGetIdListener(new Pop_Select_Staff.OnGetIdListener() {
					public void getId(String departId, String postId,
							String levelId) {
						Activity_GongZi_InjobUser.this.departId = departId;
						Activity_GongZi_InjobUser.this.postId = postId;
						Activity_GongZi_InjobUser.this.levelId = levelId;
						pagenext = 1;
						getPeopleListHttp();
					}
				});
	}

	@Override
	protected void initDate() {
		// src must be read before the first fetch, because getPeopleListHttp uses it to choose the
		// query type.
		this.receiveValue();
		dialog = DialogFactory.loadDialogTran(this,
				getString(R.string.isloading));

		xhu = new XutilsHttpUtil(this, handlerHolder);
		getPeopleListHttp();

	}

	/*
	 * 获取传过来的数据
	 */
	private void receiveValue() {
		Bundle bundle = this.getIntent().getExtras();
		if (null != bundle) {
			src = bundle.getString("src");
			if ("salemanlist".equals(src)) {//来自salemanlist时，隐藏以下按钮
				settingOutJob.setVisibility(View.GONE);
				setYeWu.setVisibility(View.GONE);
				resetUser.setVisibility(View.GONE);
				
			}
		}
	}

	// 获取用户列表
	@SuppressWarnings("static-access")
	private void getPeopleListHttp() {
		params = new RequestParams();
		// Callers launched with src "salemanlist" query type "22"; every other caller queries type
		// "2".
		if(!Utils.isEmpty(src)&&src.equals("salemanlist")){
			params.addQueryStringParameter("type", "22");
		}else{
			params.addQueryStringParameter("type", "2");
		}
		
		params.addQueryStringParameter("companyid", UserData.CompanyId(this));// companyid
		params.addQueryStringParameter("kw", searchEdit.getText().toString());// 搜索条件
		params.addQueryStringParameter("departid", departId);// departid
		params.addQueryStringParameter("postid", postId);// postid
		params.addQueryStringParameter("levelid", levelId);// levelid
		// The page size is fixed at 15, and httpBackInfo compares each page's size against that
		// same number.
		params.addQueryStringParameter("maxid", pagenext + "");
		params.addQueryStringParameter("fcount", "15");
		xhu.xutilsHttp("account=PINDAN_MOBILE_CLIENT&act=GetUserNameMobile&",
				"http://203.0.113.10:6013/tools/SignAPI.ashx?", params);
	}

	private void httpBackInfo(String obj) {
		try {
			JSONObject object = new JSONObject(obj);
			String state = object.getString("state");
			if (state.equals("false")) {
				DialogFactory.showToast(Activity_GongZi_InjobUser.this,
						object.getString("msg"));
			} else {
				Type type = new TypeToken<List<Entity_User>>() {
				}.getType();
				// Page 1 replaces the accumulated rows, whereas later pages are appended to them.
				if (pagenext == 1) {
					list1.clear();
				}
				list = new Gson().fromJson(object.getString("data"), type);
				// An empty page stops load-more; the empty view appears only when nothing at all
				// has been loaded.
				if (list.size() == 0) {
					listView.setOnCanLoadMore(false);
					if (list1.size() == 0) {
						nodata.setVisibility(View.VISIBLE);
					}
				} else {
					nodata.setVisibility(View.GONE);
					// A full page of 15 rows keeps load-more on. A page of, for example, 7 rows
					// means the end has been reached, so load-more is switched off.
					if (list.size() < 15) {
						listView.setOnCanLoadMore(false);
					} else {
						listView.setOnCanLoadMore(true);
					}
				}

				list1.addAll(list);
				// Page 1 builds a new adapter over list1. Later pages only notify the existing
				// adapter, which assumes page 1 was loaded first.
				if (pagenext == 1) {
					adapter = new Adapter_User(
							Activity_GongZi_InjobUser.this, list1, 1);
					listView.setAdapter(adapter);
				} else {
					adapter.notifyDataSetChanged();
				}
				listView.onLoadMoreComplete();
			}
		} catch (JSONException e) {
			System.out.println(e.toString());
		}

	}

	@SuppressWarnings("static-access")
	@Override
	public void onRefresh() {
		pagenext = 1;
		getPeopleListHttp();
	}
	
	/**
	 * While the adapter is in its long-press state, Back leaves selection mode, clears every check
	 * and keeps the activity open. Otherwise Back finishes the activity, and the key is consumed
	 * either way.
	 */
	public boolean onKeyDown(int keyCode, KeyEvent event) {// 返回键：退出多选状态或关闭页面
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
			if (adapter != null && adapter.isLongState) {
				back.setVisibility(View.VISIBLE);
				cancelSelect.setVisibility(View.GONE);
				isSelectAll.setText("全选");
				isSelectAll.setVisibility(View.GONE);
				checkCount = 0;
				bottomLayout.setVisibility(View.GONE);
				for (int i = 0; i < list1.size(); i++) {
					list1.get(i).setCheck(false);
				}
				adapter.setLongState();
			} else {
				finish();
			}
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public void onClick(View v) {
		if (v == back) {
			if (adapter != null && adapter.isLongState) {
				back.setVisibility(View.VISIBLE);
				cancelSelect.setVisibility(View.GONE);
				isSelectAll.setText("全选");
				isSelectAll.setVisibility(View.GONE);
				checkCount = 0;
				bottomLayout.setVisibility(View.GONE);
				for (int i = 0; i < list1.size(); i++) {
					list1.get(i).setCheck(false);
				}
				adapter.setLongState();
			} else {
				finish();
			}
		} else if (v == img_search) {
			// Hiding the search bar also clears the keyword and reloads from page 1, so the list
			// returns unfiltered.
			if(searchLayout.getVisibility()==View.VISIBLE){
				searchLayout.setVisibility(View.GONE);
				Utils.hideInput(this, v);
				searchEdit.setText("");
				dialog = DialogFactory.loadDialogBlack(this,
						getString(R.string.isloading));
				pagenext = 1;
				getPeopleListHttp();
			}else{
				Utils.toggleInput(this);
				searchLayout.setVisibility(View.VISIBLE);
				searchEdit.requestFocus();
			}
		} else if (v == search) {
			dialog = DialogFactory.loadDialogBlack(this,
					getString(R.string.isloading));
			pagenext = 1;

			getPeopleListHttp();
		} else if (v == img_add) {
			popSelect.showAsDropDown(v);
		} else if (v == resetPass) {
			Dialog_Center center = new Dialog_Center(
					Activity_GongZi_InjobUser.this, "确定重置密码吗？");
			center.dialog();
			center.setOnAlertListener(new Dialog_Center.AlertListener() {

				@Override
				public void ok() {
					type = "9";
					confirmUserHttp();
				}

				@Override
				public void cancel() {

				}
			});

		} else if(v==editDel){//清空搜索关键字
			 searchEdit.setText("");
		} else if (v == cancelSelect) {
			back.setVisibility(View.VISIBLE);
			cancelSelect.setVisibility(View.GONE);
			isSelectAll.setText("全选");
			isSelectAll.setVisibility(View.GONE);
			checkCount = 0;
			bottomLayout.setVisibility(View.GONE);
			img_add.setVisibility(View.VISIBLE);
			img_search.setVisibility(View.VISIBLE);
			for (int i = 0; i < list1.size(); i++) {
				list1.get(i).setCheck(false);
			}
			adapter.setLongState();
		} else if (v == isSelectAll) {
			// The button's label doubles as the toggle state. "全选" checks every loaded row and
			// switches the label; otherwise every row is unchecked.
			if (isSelectAll.getText().toString().equals("全选")) {
				isSelectAll.setText("全不选");
				for (int i = 0; i < list1.size(); i++) {
					list1.get(i).setCheck(true);
				}
				checkCount = list1.size();
			} else {
				isSelectAll.setText("全选");
				for (int i = 0; i < list1.size(); i++) {
					list1.get(i).setCheck(false);
				}
				checkCount = 0;
			}

			adapter.notifyDataSetChanged();
			// With an empty list1, "select all" still leaves checkCount at 0, so the action bar
			// stays hidden.
			if (checkCount == 0) {
				bottomLayout.setVisibility(View.GONE);
			} else if (checkCount > 0) {
				bottomLayout.setVisibility(View.VISIBLE);
			}
		} else if (v == settingOutJob) {// 设置离职员工
			Dialog_Center center = new Dialog_Center(
					Activity_GongZi_InjobUser.this, "确定设为离职员工吗？");
			center.dialog();
			center.setOnAlertListener(new Dialog_Center.AlertListener() {

				@Override
				public void ok() {
					type = "2";
					confirmUserHttp();
				}

				@Override
				public void cancel() {

				}
			});
		} else if (v == setYeWu) {// 设置销售经理
			Dialog_Center center = new Dialog_Center(
					Activity_GongZi_InjobUser.this, "确定设为销售经理吗？");
			center.dialog();
			center.setOnAlertListener(new Dialog_Center.AlertListener() {

				@Override
				public void ok() {
					type = "5";
					confirmUserHttp();
				}

				@Override
				public void cancel() {

				}
			});
		} else if (v == setYeWuQZ) {// 设置全职业务员
			Dialog_Center center = new Dialog_Center(
					Activity_GongZi_InjobUser.this, "确定设为全职业务员吗？");
			center.dialog();
			center.setOnAlertListener(new Dialog_Center.AlertListener() {

				@Override
				public void ok() {
					type = "7";
					confirmUserHttp();
				}

				@Override
				public void cancel() {

				}
			});
		} else if (v == resetUser) {// 解绑员工账号与手机
			Dialog_Center center = new Dialog_Center(
					Activity_GongZi_InjobUser.this, "确定解绑该员工账号与手机的绑定吗？");
			center.dialog();
			center.setOnAlertListener(new Dialog_Center.AlertListener() {

				@Override
				public void ok() {
					type = "1";
					confirmUserHttp();
				}

				@Override
				public void cancel() {

				}
			});
		}
	}

	@SuppressWarnings("static-access")
	private void confirmUserHttp() {
		dialog = DialogFactory.loadDialogBlack(this,
				getString(R.string.isSaveing));
		// Checked ids are joined with commas and the trailing comma is cut. Ids 4 and 9, for
		// example, give "4,9,", which becomes "4,9". With nothing checked, an empty userids string
		// is sent.
		String userids = "";
		checklist.clear();
		for (int i = 0; i < list1.size(); i++) {
			if (list1.get(i).getCheck()) {
				userids += list1.get(i).getId() + ",";
				checklist.add(i + "");
			}
		}
		// 去掉末尾的逗号
		if (userids.length() > 0) {
			userids = userids.substring(0, userids.length() - 1);
		}
		params = new RequestParams();
		params.addQueryStringParameter("companyid", UserData.CompanyId(this));// companyid
		params.addQueryStringParameter("userids", userids);
		params.addQueryStringParameter("type", type);// type 1:解绑手机 2:设为离职 5:设为销售经理 7:设为全职业务员 9:重置密码
		xhu.xutilsHttp_2("account=PINDAN_MOBILE_CLIENT&act=ResetUser&",
				"http://203.0.113.10:6013/tools/SignAPI.ashx?", params);
	}

	private void confirmBackInfo(String obj) {
		try {
			JSONObject object = new JSONObject(obj);
			String state = object.getString("state");
			DialogFactory.showToast(Activity_GongZi_InjobUser.this,
					object.getString("msg"));
			// The server's message is shown as a toast whether or not the action succeeded. A
			// failed action leaves the list and the selection untouched.
			if (state.equals("false")) {

			} else {
				// Unbinding (type 1) unchecks the rows recorded in checklist. Those indices are
				// valid only if list1 has not changed since the request was sent.
				if (type.equals("1")) {
					for (int i = 0; i < checklist.size(); i++) {
						list1.get(Integer.parseInt(checklist.get(i)))
								.setCheck(false);
					}
					adapter.setLongState();
				} else if (type.equals("2")) {
					for (int i = 0; i < checklist.size(); i++) {
						for (int j = 0; j < list1.size(); j++) {
							if (list1.get(j).getCheck()) {
								list1.remove(j);
							}
						}
					}
					adapter.setLongState();
				} else if (type.equals("9")) {
					adapter.setLongState();
				}
				// After any successful action, including types 5 and 7, which have no branch of
				// their own, the screen leaves selection mode and every remaining row is
				// unchecked.
				back.setVisibility(View.VISIBLE);
				cancelSelect.setVisibility(View.GONE);
				isSelectAll.setText("全选");
				isSelectAll.setVisibility(View.GONE);
				checkCount = 0;
				for (int i = 0; i < list1.size(); i++) {
					list1.get(i).setCheck(false);
				}
				adapter.notifyDataSetChanged();
				bottomLayout.setVisibility(View.GONE);
				// Removing rows can empty the list, so the empty view is re-evaluated here.
				if (list1.size() == 0) {
					nodata.setVisibility(View.VISIBLE);
				} else {
					nodata.setVisibility(View.GONE);
				}
			}
		} catch (JSONException e) {
			System.out.println(e.toString());
		}

	}

	@Override
	public void onItemClick(AdapterView<?> parent, View itemView, int position, long id) {
		// Subtracting one maps the list view's position onto a list1 index, treating position 0 as
		// a row placed before the data.
		currentPos = position - 1;
	}

	@Override
	public boolean onItemLongClick(AdapterView<?> parent, View itemView, int position,
			long id) {
		currentPos = position - 1;
		return true;
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		if (handlerHolder != null) {
			handlerHolder.removeCallbacksAndMessages(null);
		}
		// ispay is set after super.onDestroy, and pending handler messages are removed first, so a
		// reply already in flight is dropped by handlerMessage.
		ispay = false;
		if (xhu != null) {
			xhu.httpFinish();
		}
	}

	@SuppressWarnings("static-access")
	@Override
	public void onLoadMore() {
		// pagenext is advanced before the request. If that request fails, handlerMessage steps it
		// back.
		pagenext++;
		getPeopleListHttp();
	}

	@Override
	public void handlerMessage(Message msg) {
		if (ispay) {
			// Any reply, success or failure, dismisses the current loading dialog first.
			DialogFactory.dialogDismiss(this, dialog);
			switch (msg.what) {
			case 404:
				listView.onRefreshComplete();
				listView.onLoadMoreComplete();
				// On failure the page number is rolled back. For example, a failed load of page 3
				// returns pagenext to 2, so the next load-more asks for page 3 again; page 1 is
				// never decremented.
				if (pagenext > 1) {
					pagenext--;
				}
				// list holds the last parsed page, so the empty view appears when that page was
				// empty or no page has been parsed yet.
				if (list.size() == 0) {
					nodata.setVisibility(View.VISIBLE);
				}
				DialogFactory.showToast(this, getResources().getString(
						R.string.internet_less));
				break;
			case 200:

				// The list reply is parsed before the refresh spinner is stopped; httpBackInfo
				// itself ends the load-more footer.
				httpBackInfo(msg.obj.toString());
				listView.onRefreshComplete();

				break;
			case 202:
				confirmBackInfo(msg.obj.toString());
				break;
			default:
				break;
			}
		}
	}

}
