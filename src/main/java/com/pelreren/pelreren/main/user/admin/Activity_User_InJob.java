/*
 * Shows a paged, searchable list of company users fetched over HTTP, and lets the user pick
 * several rows and send one batch action for them to the server. List replies are parsed by
 * httpBackInfo into list1, which backs the adapter, and pagenext, together with the search text
 * and the popup filters, decides what the next request asks for. A long press enters multi-select
 * mode: checkCount and each entity's check flag track the picks, and the bottom bar's buttons set
 * type before confirmUserHttp posts the checked ids. Every HTTP reply comes back through
 * handlerHolder to handlerMessage, which routes it by what code. xhu is built with handlerHolder,
 * so setListener must run before initDate for replies to arrive.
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
import com.pelreren.pelreren.utils.LogUtils;
import com.pelreren.pelreren.utils.PullRefreshAndLoadMoreListView;
import com.pelreren.pelreren.utils.PullToRefreshListView;
import com.pelreren.pelreren.utils.Utils;
import com.pelreren.pelreren.utils.XutilsHttpUtil;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class Activity_User_InJob extends BaseActivity implements View.OnClickListener,
		android.widget.AdapterView.OnItemClickListener,
		android.widget.AdapterView.OnItemLongClickListener,
		PullToRefreshListView.OnRefreshListener,
		PullRefreshAndLoadMoreListView.OnLoadMoreListener,HandlerUtils.OnReceiveMessageListener{

	private PullRefreshAndLoadMoreListView listView;
	private ImageView back,img_add,img_search,editDel;
	private TextView noData,resetPass,cancelSelect,isSelectAll,search;
	private TextView setYeWu,setYeWuQZ,settingOutJob,resetUser;
	private LinearLayout bottomLayout,searchLayout;
	private EditText searchEdit;
	private RequestParams params;
	private XutilsHttpUtil xhu = null;
	private int checkCount,currentPos;
	/**
	 * departId, postId and levelId start empty and are sent unchanged until the filter popup
	 * supplies values; type holds the action code that confirmUserHttp sends.
	 */
	private String src,departId = "",postId = "",levelId = "",type;
	/**
	 * list receives only the latest reply page, while list1 accumulates every page and is the list
	 * the adapter and all selection logic index into.
	 */
	private ArrayList<Entity_User> list = new ArrayList<Entity_User>(),
			list1 = new ArrayList<Entity_User>();
	/**
	 * Indexes into list1, stored as strings, of the rows sent by the last confirmUserHttp;
	 * confirmBackInfo reads them back.
	 */
	private ArrayList<String> checklist = new ArrayList<String>();
	/**
	 * The next page number, sent as maxid; it is reset to 1 for each fresh load and recomputed
	 * after each list reply.
	 */
	private int pagenext = 1;
	private HandlerUtils.HandlerHolder handlerHolder = null;
	private Adapter_User adapter;
	private Pop_Select_Staff popSelect;
	/**
	 * Cleared in onDestroy so that replies arriving after the screen is gone are ignored by
	 * handlerMessage.
	 */
	private boolean ispay = true;
	@Override
	protected void setConvertView(Bundle savedInstanceState) {
		view = inflater.inflate(R.layout.activity_user_onjob, null);
	}

	@Override
	protected void findViewById() {
		back = (ImageView)view.findViewById(R.id.img_back);
		listView = (PullRefreshAndLoadMoreListView)view.findViewById(R.id.listView);
		noData = (TextView)view.findViewById(R.id.noData);
		isSelectAll = (TextView)view.findViewById(R.id.isSelectAll);
		bottomLayout = (LinearLayout)view.findViewById(R.id.bottomLayout);
		settingOutJob = (TextView)view.findViewById(R.id.settingOutJob);
		setYeWu = (TextView)view.findViewById(R.id.setYeWu);
		setYeWuQZ = (TextView)view.findViewById(R.id.setYeWuQZ);
		resetUser = (TextView)view.findViewById(R.id.resetUser);
		resetPass = (TextView)view.findViewById(R.id.resetPass);
		cancelSelect = (TextView)view.findViewById(R.id.cancelSelect);
		search = (TextView)view.findViewById(R.id.search);

		searchLayout = (LinearLayout)view.findViewById(R.id.searchLayout);
		editDel = (ImageView)view.findViewById(R.id.searchDel);
		img_add = (ImageView)view.findViewById(R.id.img_add);
		img_search = (ImageView)view.findViewById(R.id.img_search);
		searchEdit = (EditText)view.findViewById(R.id.searchEdit);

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

		handlerHolder = new HandlerUtils.HandlerHolder(this);

		popSelect = new Pop_Select_Staff(Activity_User_InJob.this,
				handlerHolder);
		// Choosing filters in the popup stores them and reloads from page 1, so the old pages in
		// list1 are replaced rather than appended to.
		popSelect
				.SetOnGetIdListener(new Pop_Select_Staff.OnGetIdListener() {

					@Override
					public void getId(String departId, String postId,
									  String levelId) {
						Activity_User_InJob.this.departId = departId;
						Activity_User_InJob.this.postId = postId;
						Activity_User_InJob.this.levelId = levelId;
						pagenext = 1;
						getPeopleListHttp();
					}
				});

	}

	@Override
	protected void initDate() {
		receiveValue();
		// Loading dialog for the first fetch; handlerMessage dismisses it when any reply arrives.
		dialog = DialogFactory.loadDialogTran(Activity_User_InJob.this,getString(R.string.isloading));
		xhu = new XutilsHttpUtil(this, handlerHolder);
		getPeopleListHttp();
	}

	private void receiveValue() {
		Bundle b = getIntent().getExtras();
		if (b != null) {
			src = b.getString("src");
			// When opened with src "salemanlist", three of the batch buttons are hidden, and
			// getPeopleListHttp also asks for a different list type.
			if(src.equals("salemanlist")){
				settingOutJob.setVisibility(View.GONE);
				setYeWu.setVisibility(View.GONE);
				resetUser.setVisibility(View.GONE);
			}
		}
	}

	private void getPeopleListHttp() {
		params = new RequestParams();
		// The isEmpty check keeps a missing src from reaching equals here.
		if (!Utils.isEmpty(src)&&src.equals("salemanlist")) {
			params.addQueryStringParameter("type", "22");
		} else {
			params.addQueryStringParameter("type", "2");
		}
		params.addQueryStringParameter("companyid",
				UserData.CompanyId(Activity_User_InJob.this));
		// The search box text goes with every request, including refresh and load-more, so a
		// search stays in force until the text is cleared.
		params.addQueryStringParameter("kw", searchEdit.getText().toString());
		params.addQueryStringParameter("departid", departId);
		params.addQueryStringParameter("postid", postId);
		params.addQueryStringParameter("levelid", levelId);

		params.addQueryStringParameter("maxid", "" + pagenext);
		// Page size is fixed at 15; httpBackInfo compares reply sizes and list1's length against
		// the same number.
		params.addQueryStringParameter("fcount", "15");
		xhu.xutilsHttp("account=PINDAN_MOBILE_CLIENT&act=GetUserNameMobile&",
				"http://203.0.113.10:6013/tools/SignAPI.ashx?", params);
	}

	private void httpBackInfo(String msg) {
		try {
			JSONObject item = new JSONObject(msg);
			String state = item.getString("state");
			// A reply with state "false" only shows the server message, and list1 and paging stay
			// as they were.
			if (state.equals("false")) {
				String msG = item.getString("msg");
				DialogFactory.showToast(Activity_User_InJob.this, msG);
			} else {
				Type type = new TypeToken<List<Entity_User>>() {
				}.getType();
				Gson gson = new Gson();
				// Page 1 replaces the accumulated rows; later pages are appended.
				if (pagenext == 1) {
					list1.clear();
				}
				list = gson
						.fromJson(item.getString("data"), type);
				list1.addAll(list);
				if (list1.size() == 0) {
					noData.setVisibility(View.VISIBLE);
				} else {
					noData.setVisibility(View.GONE);
					// A page shorter than 15 rows is taken as the last page, so load-more is
					// turned off; a full page keeps it on.
					if(list.size() < 15){
						listView.setOnCanLoadMore(false);
					}else{
						listView.setOnCanLoadMore(true);
					}
				}

				// A new adapter is set on page 1, while later pages only refresh the existing one,
				// which already holds list1.
				if (pagenext == 1) {
					adapter = new Adapter_User(Activity_User_InJob.this, list1, 1);
					listView.setAdapter(adapter);
				} else {
					adapter.notifyDataSetChanged();
				}

				listView.onLoadMoreComplete();
				// Integer division of list1's size by 15, plus one: 30 rows give page 3, and 20
				// rows give page 2.
				pagenext = (int) Math.ceil(list1.size()) / 15 + 1;

			}
		} catch (JSONException e) {
			System.out.println(e.toString());
		}
	}

	@Override
	public void onRefresh() {
		// Pull-to-refresh restarts from page 1 with the current search and filters.
		pagenext = 1;
		getPeopleListHttp();
	}
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
			// leave multi-select mode first, otherwise close the screen
			if (adapter != null && adapter.isLongState) {
				img_add.setVisibility(View.VISIBLE);
				img_search.setVisibility(View.VISIBLE);
				back.setVisibility(View.VISIBLE);
				cancelSelect.setVisibility(View.GONE);
				isSelectAll.setText("\u5168\u9009");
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

	/**
	 * The back button behaves like the back key: it leaves multi-select mode if active, otherwise
	 * closes the screen.
	 */
	@Override
	public void onClick(View v) {
		if (v == back) {
			if (adapter != null && adapter.isLongState) {
				img_add.setVisibility(View.VISIBLE);
				img_search.setVisibility(View.VISIBLE);
				back.setVisibility(View.VISIBLE);
				cancelSelect.setVisibility(View.GONE);
				isSelectAll.setText("\u5168\u9009");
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
			// Closing an open search bar clears the text and reloads the full list from page 1;
			// opening it only shows the bar and focuses the field.
			if (searchLayout.getVisibility() == View.VISIBLE) {
				searchLayout.setVisibility(View.GONE);
				Utils.hideInput(Activity_User_InJob.this, v);
				searchEdit.setText("");
				pagenext = 1;
				dialog = DialogFactory.loadDialogBlack(Activity_User_InJob.this,getString(R.string.isloading));
				getPeopleListHttp();
			} else {
				Utils.toggleInput(Activity_User_InJob.this);
				searchLayout.setVisibility(View.VISIBLE);
				searchEdit.requestFocus();
			}
		} else if(v==search){
			pagenext = 1;
			dialog = DialogFactory.loadDialogBlack(Activity_User_InJob.this,getString(R.string.isloading));
			getPeopleListHttp();
		} else if (v == img_add) {
			// Opens the filter popup, whose callback from setListener triggers the reload.
			popSelect.showAsDropDown(v);
		} else if(v==resetPass){
			// Each confirm dialog below only sets type and calls confirmUserHttp on ok, so the
			// checked rows at that moment are what get sent.
			Dialog_Center dialog = new Dialog_Center(Activity_User_InJob.this,"\u786e\u5b9a\u91cd\u7f6e\u5bc6\u7801\u5417\uff1f");
			dialog.dialog();
			dialog.setOnAlertListener(new Dialog_Center.AlertListener() {
				@Override
				public void ok() {
					type = "9";
					confirmUserHttp();
				}
				@Override
				public void cancel() {
				}
			});
		} else if (v == editDel) {
			searchEdit.setText("");
		} else if (v == cancelSelect) {
			back.setVisibility(View.VISIBLE);
			cancelSelect.setVisibility(View.GONE);
			isSelectAll.setText("\u5168\u9009");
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

			// The button's current label decides the direction: the first label checks every row
			// and sets checkCount to the full list size, and the other unchecks all and sets it to
			// zero.
			if (isSelectAll.getText().toString().equals("\u5168\u9009")) {
				isSelectAll.setText("\u5168\u4e0d\u9009");
				for (int i = 0; i < list1.size(); i++) {
					list1.get(i).setCheck(true);
				}
				checkCount = list1.size();
			} else {
				isSelectAll.setText("\u5168\u9009");
				for (int i = 0; i < list1.size(); i++) {
					list1.get(i).setCheck(false);
				}
				checkCount = 0;
			}

			adapter.notifyDataSetChanged();
			// The bottom action bar is shown only while at least one row is checked.
			if (checkCount == 0) {
				bottomLayout.setVisibility(View.GONE);
			} else if (checkCount > 0) {
				bottomLayout.setVisibility(View.VISIBLE);
			}
		} else if(v==settingOutJob){
			Dialog_Center dialog = new Dialog_Center(Activity_User_InJob.this,"\u786e\u5b9a\u8bbe\u4e3a\u79bb\u804c\u5458\u5de5\u5417\uff1f");
			dialog.dialog();
			dialog.setOnAlertListener(new Dialog_Center.AlertListener() {
				@Override
				public void ok() {
					type = "2";
					confirmUserHttp();
				}
				@Override
				public void cancel() {
				}
			});
		} else if(v==setYeWu){
			Dialog_Center dialog = new Dialog_Center(Activity_User_InJob.this,"\u786e\u5b9a\u8bbe\u4e3a\u9500\u552e\u7ecf\u7406\u5417\uff1f");
			dialog.dialog();
			dialog.setOnAlertListener(new Dialog_Center.AlertListener() {
				@Override
				public void ok() {
					type = "5";
					confirmUserHttp();
				}
				@Override
				public void cancel() {
				}
			});
		} else if(v==setYeWuQZ){
			Dialog_Center dialog = new Dialog_Center(Activity_User_InJob.this,"\u786e\u5b9a\u8bbe\u4e3a\u5168\u804c\u4e1a\u52a1\u5458\u5417\uff1f");
			dialog.dialog();
			dialog.setOnAlertListener(new Dialog_Center.AlertListener() {
				@Override
				public void ok() {
					type = "7";
					confirmUserHttp();
				}
				@Override
				public void cancel() {
				}
			});
		} else if(v==resetUser){
			Dialog_Center dialog = new Dialog_Center(Activity_User_InJob.this,"\u786e\u5b9a\u89e3\u7ed1\u8be5\u5458\u5de5\u8d26\u53f7\u4e0e\u624b\u673a\u7684\u7ed1\u5b9a\u5417\uff1f");
			dialog.dialog();
			dialog.setOnAlertListener(new Dialog_Center.AlertListener() {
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
	/**
	 * Joins the ids of checked rows into a comma list, for example ids 7 and 9 give "7,9," trimmed
	 * to "7,9", and records their indexes in checklist for confirmBackInfo.
	 */
	private void confirmUserHttp(){
		// The saving dialog is shown before the empty check, so the early return has to dismiss it
		// itself.
		dialog = DialogFactory.loadDialogBlack(Activity_User_InJob.this,getString(R.string.isSaveing));
		checklist.clear();
		String users = "";
		for (int i = 0; i < list1.size(); i++) {
			if (list1.get(i).getCheck()) {
				users = users + list1.get(i).getId() + ",";
				checklist.add(i+"");
			}
		}
		if (users.length() == 0) {// the list was reloaded since the rows were picked
			DialogFactory.dialogDismiss(Activity_User_InJob.this, dialog);
			return;
		}
		String userId = users.substring(0, users.length() - 1);
		params = new RequestParams();
		params.addQueryStringParameter("companyid",UserData.CompanyId(Activity_User_InJob.this));
		params.addQueryStringParameter("userids", userId);
		params.addQueryStringParameter("type", type);
		xhu.xutilsHttp_2("account=PINDAN_MOBILE_CLIENT&act=ResetUser&",
				"http://203.0.113.10:6013/tools/SignAPI.ashx?", params);
	}
	/**
	 * Handles the reply to a batch action; the server message is shown whether it succeeded or
	 * not, and only success changes the list.
	 */
	private void confirmBackInfo(String msg){
		try{
			JSONObject item = new JSONObject(msg);
			String state = item.getString("state");
			String msgs = item.getString("msg");
			// Both state and msg are read before the branch, so a reply missing msg throws and is
			// only logged.
			DialogFactory.showToast(Activity_User_InJob.this, msgs);
			if(state.equals("false")){

			}else{
				// Type 1 unchecks the sent rows by their stored indexes; type 2 removes every
				// checked row from list1.
				if(type.equals("1")){
					for (int i = 0; i < checklist.size(); i++) {
						list1.get(Integer.parseInt(checklist.get(i)))
								.setCheck(false);
					}
				}else if(type.equals("2")){
					// A removal shifts the following rows down and the inner loop then steps past
					// one of them, so the pass is repeated once per sent row; each pass removes at
					// least one checked row while any remain.
					for(int i = 0;i<checklist.size();i++){
						for(int j = 0;j<list1.size();j++){
							if(list1.get(j).getCheck()){
								list1.remove(j);
							}
						}
					}
				}else if(type.equals("9")){
					adapter.setLongState();
				}
				// Leaves multi-select mode through the same setLongState call that onItemLongClick
				// uses to enter it, unless the type 9 branch has already left it.
				if(adapter.isLongState){
					adapter.setLongState();
				}
				img_add.setVisibility(View.VISIBLE);
				img_search.setVisibility(View.VISIBLE);
				back.setVisibility(View.VISIBLE);
				cancelSelect.setVisibility(View.GONE);
				isSelectAll.setText("\u5168\u9009");
				isSelectAll.setVisibility(View.GONE);
				checkCount = 0;

				// All checks are cleared and checkCount reset, so the next long press starts from
				// an empty selection.
				for (int i = 0; i < list1.size(); i++) {
					list1.get(i).setCheck(false);
				}
				adapter.notifyDataSetChanged();
				bottomLayout.setVisibility(View.GONE);
				if(list1.size()==0){
					noData.setVisibility(View.VISIBLE);
				}else{
					noData.setVisibility(View.GONE);
				}
			}
		} catch (JSONException e) {
			System.out.println(e.toString());
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View itemView, int position,
			long id) {
		// Subtracts one from the view position to index list1, so position 1 maps to index 0.
		currentPos = position - 1;
		if (adapter.isLongState) {
			if (list1.get(currentPos).getCheck()) {
				checkCount--;
				list1.get(currentPos).setCheck(false);
			} else {
				checkCount++;
				list1.get(currentPos).setCheck(true);
			}
			adapter.notifyDataSetChanged();
			// The select-all label follows the count: once every row is checked it switches so the
			// next tap unchecks all.
			if (checkCount < list1.size()) {
				isSelectAll.setText("\u5168\u9009");
			} else {
				isSelectAll.setText("\u5168\u4e0d\u9009");
			}
			if (checkCount == 0) {
				bottomLayout.setVisibility(View.GONE);
			} else if (checkCount > 0) {
				bottomLayout.setVisibility(View.VISIBLE);
			}

		} else {
			Intent intent = new Intent(Activity_User_InJob.this,
					Activity_User_Data.class);
			LogUtils.e(list1.get(currentPos).getIsywy());
			// Only an isywy value of exactly "1" is passed on as "true"; any other value passes
			// "false".
			if (list1.get(currentPos).getIsywy().equals("1")) {
				intent.putExtra("isywy", "true");
			} else {
				intent.putExtra("isywy", "false");
			}
			intent.putExtra("src", "guanli");
			intent.putExtra("id", list1.get(currentPos).getId());
			intent.putExtra("name", list1.get(currentPos).getUsername());
			startActivityForResult(intent, 0);
		}
	}

	@Override
	public boolean onItemLongClick(AdapterView<?> parent, View itemView,
			int position, long id) {
		currentPos = position - 1;
		// A long press while already selecting is consumed and changes nothing; the first one
		// enters the mode and checks the pressed row.
		if (adapter.isLongState) {
			return true;
		} else {
			adapter.setLongState();

			back.setVisibility(View.GONE);
			cancelSelect.setVisibility(View.VISIBLE);

			// checkCount is incremented rather than set to one, relying on the exit paths having
			// reset it to zero.
			checkCount++;
			list1.get(currentPos).setCheck(true);

			if (checkCount < list1.size()) {
				isSelectAll.setText("\u5168\u9009");
			} else {
				isSelectAll.setText("\u5168\u4e0d\u9009");
			}
			img_add.setVisibility(View.GONE);
			img_search.setVisibility(View.GONE);
			isSelectAll.setVisibility(View.VISIBLE);
			bottomLayout.setVisibility(View.VISIBLE);
			adapter.notifyDataSetChanged();

			return true;
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		if(handlerHolder!=null){
			// Dropping queued messages and finishing xhu keeps pending replies from touching views
			// after destruction.
			handlerHolder.removeCallbacksAndMessages(null);
		}
		ispay = false;
		if(xhu!=null){
			xhu.httpFinish();
		}
	}

	@Override
	public void onLoadMore() {
		// Load-more reuses the pagenext computed after the last reply, so it asks for the page
		// after the rows already in list1.
		getPeopleListHttp();
	}

	@Override
	public void handlerMessage(Message msg) {
		if(ispay){
			// Any reply dismisses the current loading or saving dialog before it is handled.
			DialogFactory.dialogDismiss(Activity_User_InJob.this, dialog);
			switch (msg.what) {
				// 200 is handled as a list reply and 202 as a reply to confirmUserHttp; on 404 the
				// empty view is shown only if nothing has been loaded yet.
				case 200:
					httpBackInfo(msg.obj.toString());
					listView.onRefreshComplete();
					break;
				case 404:
					listView.onRefreshComplete();
					if (list1.size() == 0) {
						noData.setVisibility(View.VISIBLE);
					}
					DialogFactory.showToast(Activity_User_InJob.this, getResources()
							.getString(R.string.internet_less));
					break;
				case 202:
					confirmBackInfo(msg.obj.toString());
					break;
			}
		}
	}
}
