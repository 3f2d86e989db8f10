/*
 * Shows the staff assigned to one holiday mode, chosen by the "src" extra, and lets the user edit
 * that list before returning it. The comma-separated ids from the "id" extra are sent to the sign
 * API, and the reply fills list1, which Adapter_User displays. Staff are added through
 * Activity_Holiday_User_Select, or removed by tapping one row or by long-press multi-select.
 * Removal only edits list1 locally. HTTP replies come back through handlerHolder as message codes
 * that handlerMessage dispatches. On back, if anything changed, the joined ids and names are
 * returned as the result.
 */
package com.pelreren.pelreren.main.user.admin;

import android.content.Intent;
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

/*
 * 周末补休，调休，年假，工龄假期员工
 */
public class Activity_Holiday_User extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener, AdapterView.OnItemLongClickListener, PullToRefreshListView.OnRefreshListener, HandlerUtils.OnReceiveMessageListener {

	private ImageView back, editDel, img_add, img_search;
	private PullRefreshAndLoadMoreListView listView;
	private LinearLayout searchLayout, bottomLayout;
	private Adapter_User adapter;
	private EditText searchEdit;
	private TextView search, isSelectAll, cancelSelect, nodata, titleName;
	private TextView resetUser, setYeWu, setYeWuQZ, settingOutJob;
	private Pop_Select_Staff popSelect;
	/**
	 * Set true by every local change to list1 (removals and additions from the selector), and read
	 * on back to decide whether a result is sent.
	 */
	private Boolean flag = false;
	private RequestParams params;// 请求参数
	private XutilsHttpUtil xhu = null;

	private String departId = "", postId = "", levelId = "";
	private int currentPos;
	private ArrayList<String> checklist;
	/**
	 * list holds only the last parsed reply; list1 is the accumulated list the adapter shows, and
	 * every add, remove and result is built from it.
	 */
	private ArrayList<Entity_User> list = new ArrayList<Entity_User>();
	private ArrayList<Entity_User> list1 = new ArrayList<Entity_User>();
	/**
	 * Number of list1 entries currently checked in multi-select mode, kept in step by item clicks,
	 * long press, select-all and cancel.
	 */
	private int checkCount;
	/**
	 * name and id are only appended to, on the back path, and zz is rebuilt each time the add
	 * screen is opened.
	 */
	private String name = "", id = "", zz = "";
	/**
	 * 1 means the next reply replaces list1 and rebuilds the adapter; load-more is switched off,
	 * so only onRefresh sets it, always to 1.
	 */
	private int pagenext = 1;// 是下拉刷新还是加载更多
	/**
	 * src picks the title and the jiaqitype/moshitype pair sent to the selector; type is the
	 * operation code sent by confirmUserHttp; userids is the id list received in the extras.
	 */
	private String src, type, userids;// 用来判断是哪个模块
	/**
	 * Collects the checked entries for one confirmed multi-remove, so they can be taken out of
	 * list1 with removeAll.
	 */
	private ArrayList<Entity_User> checklistBox;// 用来装选择器中选中的Box

	private HandlerUtils.HandlerHolder handlerHolder = null;
	/**
	 * Cleared in onDestroy so that handler messages arriving afterwards do not touch the views.
	 */
	private boolean ispay = true;;// 关闭对话框使用

	@Override
	protected void setConvertView(Bundle savedInstanceState) {

		view = inflater.inflate(R.layout.activity_user_onjob, null);
	}

	@Override
	protected void findViewById() {

		back = (ImageView) view.findViewById(R.id.img_back);
		listView = (PullRefreshAndLoadMoreListView) view.findViewById(R.id.listView);
		nodata = (TextView) view.findViewById(R.id.noData);
		titleName = (TextView) view.findViewById(R.id.titleName);
		isSelectAll = (TextView) view.findViewById(R.id.isSelectAll);
		bottomLayout = (LinearLayout) view.findViewById(R.id.bottomLayout);
		resetUser = (TextView) view.findViewById(R.id.resetUser);
		settingOutJob = (TextView) view.findViewById(R.id.settingOutJob);
		setYeWu = (TextView) view.findViewById(R.id.setYeWu);
		setYeWuQZ = (TextView) view.findViewById(R.id.setYeWuQZ);
		cancelSelect = (TextView) view.findViewById(R.id.cancelSelect);
		search = (TextView) view.findViewById(R.id.search);
		searchLayout = (LinearLayout) view.findViewById(R.id.searchLayout);
		editDel = (ImageView) view.findViewById(R.id.searchDel);
		img_add = (ImageView) view.findViewById(R.id.img_add);
		img_search = (ImageView) view.findViewById(R.id.img_search);
		searchEdit = (EditText) view.findViewById(R.id.searchEdit);

		// The add button is shown and search is hidden, and the third bottom button is relabelled
		// to act as the remove button.
		img_add.setVisibility(View.VISIBLE);
		img_search.setVisibility(View.GONE);
		resetUser.setVisibility(View.GONE);
		setYeWuQZ.setText("移除");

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
		isSelectAll.setOnClickListener(this);
		back.setOnClickListener(this);
		search.setOnClickListener(this);
		listView.setOnItemClickListener(this);
		listView.setOnItemLongClickListener(this);
		listView.setOnRefreshListener(this);
		// With load-more off, the list is only ever reloaded whole through onRefresh.
		listView.setOnCanLoadMore(false); // 关闭加载更多
		// xhu, created in initDate, is given this holder, so it must exist before initDate runs.
		handlerHolder = new HandlerUtils.HandlerHolder(this);
		popSelect = new Pop_Select_Staff(this, handlerHolder);
		// The filter picker stores department, post and level ids and then reloads the list.
		popSelect.SetOnGetIdListener(new Pop_Select_Staff.OnGetIdListener() {

			@Override
			public void getId(String departmentId, String postId_, String levelId_) {
				departId = departmentId;
				postId = postId_;
				levelId = levelId_;
				getPeopleListHttp();
			}
		});
	}

	@Override
	protected void initDate() {
		// receiveValue must run before the request, because it sets userids.
		receiveValue();
		dialog = DialogFactory.loadDialogTran(this, getString(R.string.isloading));
		checklist = new ArrayList<String>();
		xhu = new XutilsHttpUtil(this, handlerHolder);
		checklistBox = new ArrayList<Entity_User>();
		getPeopleListHttp(); // 获取数据
	}

	// 接收传值
	private void receiveValue() {
		// Without extras, src and userids stay null and the title keeps its layout text.
		Bundle bundle = this.getIntent().getExtras();
		if (bundle != null) {
			src = bundle.getString("src");
			userids = bundle.getString("id");
			// When extras are present, the leave and sales-manager buttons are hidden, leaving
			// only remove in the bottom bar.
			settingOutJob.setVisibility(View.GONE);
			setYeWu.setVisibility(View.GONE);
			// Each known src value sets its own title; any other value leaves the title unchanged.
			if (src.equals("tiaoxiu"))
				titleName.setText("调休模式适用员工");
			else if (src.equals("weekend"))
				titleName.setText("周末模式适用员工");
			else if (src.equals("yearnian"))
				titleName.setText("固定年假员工");
			else if (src.equals("yeargl"))
				titleName.setText("工龄年假员工");
			else if (src.equals("jiritiao"))
				titleName.setText("节日调休适用员工");
			else if (src.equals("jieriweek"))
				titleName.setText("节日周末适用员工");
			else if (src.equals("buxiu"))
				titleName.setText("周末补休适用员工");
		}
	}

	// 获取所有人的姓名和id
	private void getPeopleListHttp() {
		// A fresh params object is built on each call and carries only userids; the reply arrives
		// as message 200.
		params = new RequestParams();
		params.addQueryStringParameter("userids", userids);// 员工ID，用逗号分隔
		xhu.xutilsHttp("account=PINDAN_MOBILE_CLIENT&act=GetUserNameMobileByUserids&", "http://203.0.113.10:6013/tools/SignAPI.ashx?", params);
	}

	// 获取人员列表接口返回
	private void httpBackInfo(String back) {
		try {
			JSONObject js = new JSONObject(back);
			// state is compared as the string "false"; any other value is taken as success and
			// "data" is parsed.
			if (js.getString("state").equals("false")) {
				DialogFactory.showToast(this, js.getString("msg"));
			} else {
				Type type = new TypeToken<List<Entity_User>>() {
				}.getType();
				// A full reload clears list1 before the new entries are appended, so refreshing
				// does not duplicate staff.
				if (pagenext == 1)
					list1.clear();
				list = new Gson().fromJson(js.getString("data"), type);
				// The empty notice follows the reply just parsed, not the accumulated list.
				if (list.size() == 0)
					nodata.setVisibility(View.VISIBLE);
				else
					nodata.setVisibility(View.GONE);
				list1.addAll(list);
				// A full reload builds a new adapter over list1; otherwise the existing adapter is
				// only notified.
				if (pagenext == 1) {
					adapter = new Adapter_User(this, list1, 1);
					listView.setAdapter(adapter);
				} else
					adapter.notifyDataSetChanged();
			}
		} catch (JSONException e) {
			// A malformed reply is only printed, and list1 and the views stay as they were.
			System.out.println(e.toString());
		}
	}

	@Override
	public void onRefresh() {
		pagenext = 1;
		getPeopleListHttp();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {

		// Only ACTION_DOWN of the back key is handled here, and it is consumed by returning true.
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
			if (null == adapter) {
				this.finish();
				return true;
			}
			// In multi-select mode, back leaves the selection and clears every check instead of
			// closing the screen.
			if (adapter.isLongState) {
				back.setVisibility(View.VISIBLE);
				img_add.setVisibility(View.VISIBLE);
				cancelSelect.setVisibility(View.GONE);
				isSelectAll.setText("全选");
				isSelectAll.setVisibility(View.GONE);
				checkCount = 0;
				bottomLayout.setVisibility(View.GONE);
				for (int k = 0; k < list1.size(); k++)
					list1.get(k).setCheck(false);
				// This is the same adapter call that entered the mode in onItemLongClick.
				adapter.setLongState();
			} else {
				if (!list1.isEmpty()) {
					// Each entry is appended with a trailing comma and the last comma is cut off;
					// for users A (id 5) and B (id 7) this gives id "5,7" and name "A,B".
					for (int y = 0; y < list1.size(); y++) {
						name += list1.get(y).getUsername() + ",";
						id += list1.get(y).getId() + ",";
					}
					name = name.substring(0, name.length() - 1);
					id = id.substring(0, id.length() - 1);
				} else {
					id = "";
					name = "";
				}
				// flag is set only once staff have been added or removed.
				// Without it the screen closes with no result; with it the members are returned as
				// comma-joined "id" and "name" with result code 0.
				if (!flag)
					Activity_Holiday_User.this.finish();
				else {
					Intent intent = new Intent(); // 声明一个Intent来回传数据
					intent.putExtra("id", id); // 传递值回去
					intent.putExtra("name", name);
					Activity_Holiday_User.this.setResult(0, intent);
					Activity_Holiday_User.this.finish();
				}
			}
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public void onClick(View v) {

		// The toolbar back button follows the same steps as the back key.
		if (v == back) {
			if (null == adapter) {
				this.finish();
				return;
			}
			if (adapter.isLongState) {
				back.setVisibility(View.VISIBLE);
				cancelSelect.setVisibility(View.GONE);
				isSelectAll.setText("全选");
				isSelectAll.setVisibility(View.GONE);
				checkCount = 0;
				bottomLayout.setVisibility(View.GONE);
				for (int k = 0; k < list1.size(); k++)
					list1.get(k).setCheck(false);
				adapter.setLongState();
			} else {
				if (!list1.isEmpty()) {
					for (int y = 0; y < list1.size(); y++) {
						name += list1.get(y).getUsername() + ",";
						id += list1.get(y).getId() + ",";
					}
					name = name.substring(0, name.length() - 1);
					id = id.substring(0, id.length() - 1);
				} else {
					id = "";
					name = "";
				}
				if (!flag)
					Activity_Holiday_User.this.finish();
				else {
					Intent intent = new Intent(); // 声明一个Intent来回传数据
					intent.putExtra("id", id); // 传递值回去
					intent.putExtra("name", name);
					Activity_Holiday_User.this.setResult(0, intent);
					Activity_Holiday_User.this.finish();
				}
			}
		} else if (v == img_search) {
			// The search bar toggles, and the soft keyboard is hidden or shown with it.
			if (searchLayout.getVisibility() == View.VISIBLE) {
				searchLayout.setVisibility(View.GONE);
				Utils.hideInput(this, v);
			} else {
				Utils.toggleInput(this);
				searchLayout.setVisibility(View.VISIBLE);
				searchEdit.requestFocus();
			}
		} else if (v == search) {
			// Search re-requests the same userids list.
			getPeopleListHttp();
		} else if (v == img_add) {
			// Each src maps to one jiaqitype/moshitype pair; for example, "weekend" sends 1 and 2,
			// and "buxiu" sends 1 and 3.
			Intent intent = new Intent(this, Activity_Holiday_User_Select.class); // 添加员工
			intent.putExtra("src", src);
			if (src.equals("tiaoxiu")) {
				intent.putExtra("jiaqitype", "1");
				intent.putExtra("moshitype", "1");
			} else if (src.equals("weekend")) {
				intent.putExtra("jiaqitype", "1");
				intent.putExtra("moshitype", "2");
			} else if (src.equals("yearnian")) {
				intent.putExtra("jiaqitype", "3");
				intent.putExtra("moshitype", "1");
			} else if (src.equals("yeargl")) {
				intent.putExtra("jiaqitype", "3");
				intent.putExtra("moshitype", "2");
			} else if (src.equals("jiritiao")) {
				intent.putExtra("jiaqitype", "2");
				intent.putExtra("moshitype", "1");
			} else if (src.equals("jieriweek")) {
				intent.putExtra("jiaqitype", "2");
				intent.putExtra("moshitype", "2");
			} else if (src.equals("buxiu")) {
				intent.putExtra("jiaqitype", "1");
				intent.putExtra("moshitype", "3");
			}// 周末补休
			// The ids already in list1 are sent as filteruserids; with ids 5 and 7, zz is "5,7,"
			// and "5,7" is sent.
			if (!list1.isEmpty()) {
				zz = "";
				for (int y = 0; y < list1.size(); y++) {
					zz += list1.get(y).getId() + ",";
				}
				String yy = zz.substring(0, zz.length() - 1);
				// yy is "," only when zz is ",,", that is, two entries with empty ids; that case
				// is sent as an empty string.
				if (yy.equals(","))
					yy = "";
				else
					yy = zz.substring(0, zz.length() - 1);
				intent.putExtra("filteruserids", yy);
			} else {
				intent.putExtra("filteruserids", "");
			}
			// Request code 3; onActivityResult acts on result code 1 without checking the request
			// code.
			startActivityForResult(intent, 3);
		} else if (v == editDel) {
			searchEdit.setText("");
		} else if (v == cancelSelect) {
			back.setVisibility(View.VISIBLE);
			cancelSelect.setVisibility(View.GONE);
			isSelectAll.setText("全选");
			isSelectAll.setVisibility(View.GONE);
			checkCount = 0;
			bottomLayout.setVisibility(View.GONE);
			img_add.setVisibility(View.VISIBLE);
			for (int i = 0; i < list1.size(); i++) {
				list1.get(i).setCheck(false);
			}
			adapter.setLongState();
		} else if (v == isSelectAll) {
			// The label text itself serves as the select-all state: "全选" checks every entry, and
			// the other label clears them all.
			if (isSelectAll.getText().toString().equals("全选")) {
				isSelectAll.setText("全不选");
				for (int k = 0; k < list1.size(); k++) {
					list1.get(k).setCheck(true);
				}
				checkCount = list1.size();
			} else {
				isSelectAll.setText("全选");
				for (int s = 0; s < list1.size(); s++) {
					list1.get(s).setCheck(false);
				}
				checkCount = 0;
			}
			adapter.notifyDataSetChanged();
			// The bottom action bar is shown only while at least one entry is checked.
			if (checkCount == 0) {
				bottomLayout.setVisibility(View.GONE);
			} else if (checkCount > 0) {
				bottomLayout.setVisibility(View.VISIBLE);
			}
		} else if (v == settingOutJob) {
			Dialog_Center alert1 = new Dialog_Center(this, "确定设为离职员工吗？");
			alert1.dialog();
			alert1.setOnAlertListener(new Dialog_Center.AlertListener() {
				@Override
				public void ok() {
					// type is read later by confirmUserHttp and confirmBackInfo, which act on
					// whichever entries are checked at confirm time.
					type = "2"; // type （1:重置为非离职员工,2:重置为离职员工）
					confirmUserHttp();
				}

				@Override
				public void cancel() {

				}
			});
		} else if (v == setYeWu) {
			Dialog_Center alert2 = new Dialog_Center(this, "确定设为销售经理吗？");
			alert2.dialog();
			alert2.setOnAlertListener(new Dialog_Center.AlertListener() {
				@Override
				public void ok() {
					type = "5";
					confirmUserHttp();
				}

				@Override
				public void cancel() {

				}
			});
		} else if (v == setYeWuQZ) {
			// Cleared first so that only the entries checked at this confirmation are removed.
			checklistBox.clear();
			Dialog_Center alert3 = new Dialog_Center(this, "确定移除该员工吗？");
			alert3.dialog();
			alert3.setOnAlertListener(new Dialog_Center.AlertListener() {
				@Override
				public void ok() {
					// Checked entries are gathered and removed together, and onClick(cancelSelect)
					// then reuses the exit-selection steps; nothing is sent to the server here.
					for (int i = 0; i < list1.size(); i++) {
						if (list1.get(i).getCheck() == true) { // 获取选中的过滤员工
							checklistBox.add(list1.get(i));
						}
					}
					flag = true;
					list1.removeAll(checklistBox);
					onClick(cancelSelect);
					adapter.notifyDataSetChanged();
				}

				@Override
				public void cancel() {

				}
			});
		}
	}

	// 重置离职员工接口
	private void confirmUserHttp() {

		dialog = DialogFactory.loadDialogBlack(this, getString(R.string.isSaveing));
		// The indices of checked entries are kept as strings in checklist so that confirmBackInfo
		// can find them after the reply.
		checklist.clear();
		String array = "";
		for (int i = 0; i < list1.size(); i++) {
			if (list1.get(i).getCheck()) {
				array += list1.get(i).getId() + ",";
				checklist.add(i + "");
			}
		}
		String userids = array.substring(0, array.length() - 1);
		params = new RequestParams();
		params.addQueryStringParameter("companyid", UserData.CompanyId(this));// //公司ID
		params.addQueryStringParameter("userids", userids); // 操作用户ID列表，英文","分隔
		params.addQueryStringParameter("type", type); // type （1:重置为非离职员工,2:重置为离职员工）
		// Replies from xutilsHttp_2 arrive as message 202, which handlerMessage routes to
		// confirmBackInfo.
		xhu.xutilsHttp_2("account=PINDAN_MOBILE_CLIENT&act=ResetUser&", "http://203.0.113.10:6013/tools/SignAPI.ashx?", params);
	}

	// 重置离职员工返回
	private void confirmBackInfo(String back) {
		try {
			JSONObject js = new JSONObject(back);
			String state = js.getString("state");
			// The server message is shown whether the reset succeeded or failed.
			DialogFactory.showToast(this, js.getString("msg"));
			if (state.equals("false")) {
			} else {
				// Type 1 only unchecks the affected entries, while type 2 drops the checked
				// entries from list1.
				if (type.equals("1")) { // 重置为非离职员工
					for (int i = 0; i < checklist.size(); i++) {
						list1.get(Integer.parseInt(checklist.get(i))).setCheck(false);
					}
				} else if (type.equals("2")) { // 重置为离职员工
					for (int i = 0; i < checklist.size(); i++) {
						for (int j = 0; j < list1.size(); j++) {
							if (list1.get(j).getCheck()) {
								list1.remove(j);
							}
						}
					}
				}

				// After a successful reset the screen leaves multi-select mode and updates the
				// empty notice from list1.
				this.back.setVisibility(View.VISIBLE);
				cancelSelect.setVisibility(View.GONE);
				isSelectAll.setText("全选");
				isSelectAll.setVisibility(View.GONE);
				checkCount = 0;
				for (int i = 0; i < list1.size(); i++) {
					list1.get(i).setCheck(false);
				}
				adapter.notifyDataSetChanged();
				bottomLayout.setVisibility(View.GONE);
				if (list1.size() == 0)
					nodata.setVisibility(View.VISIBLE);
				else
					nodata.setVisibility(View.GONE);
			}
		} catch (JSONException e) {
			System.out.println(e.toString());
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

		// List positions are one higher than list1 indices, so row 1 maps to list1.get(0).
		currentPos = position - 1;
		// In normal mode a tap asks to remove that one person; in multi-select mode it toggles
		// that entry's check.
		if (!adapter.isLongState) {
			Dialog_Center alert4 = new Dialog_Center(this, "确定要移除该员工?");
			alert4.dialog();
			alert4.setOnAlertListener(new Dialog_Center.AlertListener() {
				@Override
				public void ok() {
					flag = true;
					list1.remove(currentPos);
					adapter.notifyDataSetChanged();
				}

				@Override
				public void cancel() {
				}
			});
		} else {
			if (list1.get(currentPos).getCheck()) {
				checkCount--;
				list1.get(currentPos).setCheck(false);
			} else {
				checkCount++;
				list1.get(currentPos).setCheck(true);
			}
			adapter.notifyDataSetChanged();
			// The label switches to "全不选" once every entry is checked; for example, with 3 staff
			// and 3 checks.
			if (checkCount < list1.size())
				isSelectAll.setText("全选");
			else
				isSelectAll.setText("全不选");
			if (checkCount == 0) {
				bottomLayout.setVisibility(View.GONE);
			} else if (checkCount > 0) {
				bottomLayout.setVisibility(View.VISIBLE);
			}
		}
	}

	@Override
	public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
		currentPos = position - 1;
		// A long press while already in multi-select mode is consumed and does nothing.
		if (adapter.isLongState)
			return true;
		adapter.setLongState();
		back.setVisibility(View.GONE);
		cancelSelect.setVisibility(View.VISIBLE);
		// The pressed entry becomes the first check and the screen enters multi-select mode,
		// hiding add and search and showing the bottom bar.
		checkCount++;
		list1.get(currentPos).setCheck(true);
		if (checkCount < list1.size())
			isSelectAll.setText("全选");
		else
			isSelectAll.setText("全不选");
		img_add.setVisibility(View.GONE);
		img_search.setVisibility(View.GONE);
		isSelectAll.setVisibility(View.VISIBLE);
		bottomLayout.setVisibility(View.VISIBLE);
		adapter.notifyDataSetChanged();
		return true;
	}

	@Override
	public void onDestroy() {
		// Pending handler messages are dropped and ispay is cleared, so late HTTP replies no
		// longer reach the views; xhu is then told to finish.
		super.onDestroy();
		if (handlerHolder != null)
			handlerHolder.removeCallbacksAndMessages(null);
		ispay = false;
		if (xhu != null) {
			xhu.httpFinish();
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// The selector's "backList" is appended to list1 and marks the list as changed; an adapter
		// is created if none exists yet.
		if (resultCode == 1) {
			if (data != null) {
				flag = true;
				ArrayList<Entity_User> list2 = (ArrayList<Entity_User>) data.getSerializableExtra("backList"); // 符合条件的人
				list1.addAll(list2);
				if (adapter == null) {
					adapter = new Adapter_User(this, list1, 1);
					listView.setAdapter(adapter);
				} else
					adapter.notifyDataSetChanged();
			}
		}
	}

	@Override
	public void handlerMessage(Message msg) {

		// Every message first dismisses the loading dialog; 200 is a list reply, 202 a reset
		// reply, and 404 a network failure.
		if (ispay) {
			DialogFactory.dialogDismiss(this, dialog);
			switch (msg.what) {
			case 200:
				httpBackInfo(msg.obj.toString());
				listView.onRefreshComplete();
				break;
			case 202:
				confirmBackInfo(msg.obj.toString());
				break;
			case 404:
				listView.onRefreshComplete();
				// The empty notice on failure checks the last parsed reply in list, not list1.
				if (list.size() == 0){
					nodata.setVisibility(View.VISIBLE);
				}
				DialogFactory.showToast(Activity_Holiday_User.this, getResources().getString(R.string.internet_less));
				break;
			}
		}
	}
}
