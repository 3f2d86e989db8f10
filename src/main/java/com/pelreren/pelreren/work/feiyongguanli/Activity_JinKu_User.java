/*
 * Lists the people attached to one jinku record and lets the user tick which of them apply, then
 * saves the ticked ids. The record id arrives as the "ftype" extra. initDate reads the extras and
 * sends the list request. handlerMessage hands a 200 reply to httpBackInfo and a 203 reply to
 * dropBackInfo. httpBackInfo rebuilds list1 and a fresh adapter and pre-checks flagged rows. After
 * that, item clicks, long clicks and the select-all label keep checkCount and the bottom bar in
 * step, and the save button sends the checked ids through dropUserHttp.
 */
package com.pelreren.pelreren.work.feiyongguanli;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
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
import com.pelreren.pelreren.main.user.admin.Activity_User_Data;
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

public class Activity_JinKu_User extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener,AdapterView.OnItemLongClickListener, PullToRefreshListView.OnRefreshListener,HandlerUtils.OnReceiveMessageListener{

	private ImageView back,editDel,img_add,img_search;
	private PullRefreshAndLoadMoreListView listView;
	private TextView nodata,titleName,isSelectAll,cancelSelect;
	private LinearLayout bottomLayout,searchLayout;
	private TextView settingOutJob,setYeWu,setYeWuQZ,resetPass,resetUser,search;
	private EditText searchEdit;
	
	private Adapter_User adapter;
	/**
	 * ftype is sent as "jinkuid" in both the list and the save request; src decides how
	 * dropBackInfo leaves the screen.
	 */
	private String ftype,type,src;
	
	private XutilsHttpUtil xhu = null;
	private String userids,departId = "",postId = "",levelId = "",zz = "";
	/**
	 * list holds only the most recently decoded reply, while list1 accumulates replies and backs
	 * the adapter and every selection loop below.
	 */
	private ArrayList<Entity_User> list = new ArrayList<Entity_User>(); // 请求
																		// 返回
																		// 结果
	private ArrayList<Entity_User> list1 = new ArrayList<Entity_User>();
	/**
	 * Rebuilt from the checked rows each time the save button is pressed; an empty result stops
	 * the save before the confirm dialog.
	 */
	private ArrayList<Entity_User> checklistBox = new ArrayList<Entity_User>();
	private ArrayList<String> checklist = new ArrayList<String>();
	private Pop_Select_Staff popSelect; // 搜索选择筛选
	/**
	 * currentPos is the list1 index of the last clicked row. checkCount is kept by hand rather
	 * than recounted, so every path that changes a row's check must adjust it too.
	 */
	private int currentPos,checkCount;
	
	private String name = "",id = "";
	/**
	 * Only ever set to 1 here, and load-more is switched off in setListener, so httpBackInfo
	 * clears list1 before using each reply.
	 */
	private int pagenext = 1;
	private Boolean flage = false;
	private RequestParams params;
	
	private HandlerUtils.HandlerHolder handlerHolder = null;
	/**
	 * Cleared in onDestroy so handlerMessage ignores replies that arrive after the screen is gone.
	 */
	private boolean ispay = true;
	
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
		settingOutJob = (TextView) view.findViewById(R.id.settingOutJob);
		setYeWu = (TextView) view.findViewById(R.id.setYeWu);
		setYeWuQZ = (TextView) view.findViewById(R.id.setYeWuQZ);
		resetPass = (TextView) view.findViewById(R.id.resetPass);
		resetUser = (TextView) view.findViewById(R.id.resetUser);
		search = (TextView) view.findViewById(R.id.search);
		cancelSelect = (TextView) view.findViewById(R.id.cancelSelect);
		searchLayout = (LinearLayout) view.findViewById(R.id.searchLayout);
		editDel = (ImageView) view.findViewById(R.id.searchDel);
		img_add = (ImageView) view.findViewById(R.id.img_add);
		img_search = (ImageView) view.findViewById(R.id.img_search);
		searchEdit = (EditText) view.findViewById(R.id.searchEdit);
		
		img_add.setVisibility(View.VISIBLE);
		img_search.setVisibility(View.GONE);
		resetUser.setVisibility(View.GONE);
		resetPass.setVisibility(View.GONE);
		// setYeWuQZ is relabelled "save" and its click runs the save flow in onClick.
		setYeWuQZ.setText("保存");
	}

	@Override
	protected void setListener() {
		editDel.setOnClickListener(this);
		cancelSelect.setOnClickListener(this);
		setYeWuQZ.setOnClickListener(this);
		img_search.setOnClickListener(this);
		img_add.setOnClickListener(this);
		search.setOnClickListener(this);
		isSelectAll.setOnClickListener(this);
		resetPass.setOnClickListener(this);
		back.setOnClickListener(this);
		listView.setOnItemClickListener(this);
		listView.setOnItemLongClickListener(this);
		listView.setOnRefreshListener(this);
		// With load-more off, the list can only be reloaded whole by pull-to-refresh.
		listView.setOnCanLoadMore(false);
		// The same holder is passed to XutilsHttpUtil in initDate, so it must be created before
		// initDate runs.
		handlerHolder = new HandlerUtils.HandlerHolder(this);
		
        //筛选
		popSelect = new Pop_Select_Staff(Activity_JinKu_User.this, handlerHolder);
        popSelect
                .SetOnGetIdListener(new Pop_Select_Staff.OnGetIdListener() {
                    @Override
                    public void getId(String departid, String postid,
                                      String levelid) {
                        departId = departid;
                        postId = postid;
                        levelId = levelid;
		                getPeopleListHttp();
                    }
                });
	}

	@Override
	protected void initDate() {
		receiveValue();
		dialog = DialogFactory.loadDialogTran(Activity_JinKu_User.this,getString(R.string.isloading));
		xhu = new XutilsHttpUtil(Activity_JinKu_User.this, handlerHolder);
		getPeopleListHttp();
	}
	
	private void receiveValue() {
		flage = true;
		Bundle extras = getIntent().getExtras();
		// Without extras, ftype, name and src stay null and the two setting buttons stay visible.
		if (extras != null) {
			ftype = extras.getString("ftype");
			name = extras.getString("name");
			src = extras.getString("src");
			settingOutJob.setVisibility(View.GONE);
			setYeWu.setVisibility(View.GONE);
			titleName.setText(name + "适用人员");
		}
	}
	
	private void getPeopleListHttp() {
		// A fresh RequestParams per request, so keys from an earlier save never leak into a list
		// request.
		params = new RequestParams();
		params.addQueryStringParameter("comid", UserData.CompanyId(Activity_JinKu_User.this));
    	params.addQueryStringParameter("jinkuid",ftype);

		// The reply is expected as a 200 message in handlerMessage.
		xhu.xutilsHttp("account=PINDAN_MOBILE_CLIENT&act=Get_BankjinkuUsers&",
				"http://203.0.113.1:6013/tools/SignAPI.ashx?", params);

	}
    
    private void httpBackInfo(String string) {
		try {
			JSONObject jsonObject = new JSONObject(string);

			// On a "false" state the server's msg is toasted and the list already shown is left
			// untouched, because the return comes before list1 is cleared.
			if (jsonObject.getString("state").equals("false")) {
				DialogFactory.showToast(Activity_JinKu_User.this, jsonObject.getString("msg"));
				return;
			}
			Type entityListType = new TypeToken<List<Entity_User>>() {}
			.getType();

			if (pagenext == 1) {
				list1.clear();
			}
			Gson gson = new Gson();
			// The "data" array is decoded into list and then appended to list1.
			list = gson.fromJson(jsonObject.getString("data"),entityListType);
			
			list1.addAll(list);
            if(list1.size() == 0) {
                nodata.setVisibility(View.VISIBLE);
            }else {
                nodata.setVisibility(View.GONE);
            }
            
			// A new adapter is built over list1 on every reply instead of reusing the old one.
			adapter = new Adapter_User(Activity_JinKu_User.this, list1, 1);
			listView.setAdapter(adapter);
			isSelectAll.setText("全不选");
			
			// Rows whose istouserid is "1" start checked and all others unchecked, which
			// overwrites any ticks the user made before a refresh.
			for(int i=0;i<list1.size();i++){
				if(list1.get(i).getIstouserid().equals("1")){
					list1.get(i).setCheck(true);
				}else{
					list1.get(i).setCheck(false);
				}
			}
			
			// Recounts from scratch. For example, with 5 rows of which 3 are flagged, checkCount
			// is 3 and the label reads "select all" because 3 < 5; with all 5 flagged it reads
			// "select none".
			checkCount = 0;
			for (int i = 0; i < list1.size(); i++) {
				if (list1.get(i).getCheck()) {
					checkCount++;
				}
			}
			isSelectAll.setText(checkCount < list1.size() ? "全选" : "全不选");
			// onItemClick branches on adapter.isLongState, choosing between toggling a check and
			// opening a profile.
			adapter.setLongState();
			img_add.setVisibility(View.GONE);
			img_search.setVisibility(View.GONE);
			isSelectAll.setVisibility(View.VISIBLE);
			adapter.notifyDataSetChanged();
			bottomLayout.setVisibility(View.VISIBLE);
			
		} catch (JSONException e) {
			System.out.println(e.toString());
		}
	}
	
    
    @Override
	public void onRefresh() {
		// Resetting to page 1 makes httpBackInfo rebuild list1 rather than append to it.
		pagenext = 1;
		getPeopleListHttp();
	}
    
    @Override
    public void onClick(View v) {
        if (v == back) {
            finish();
        }else if (v == img_search) {
            // Closing the search bar clears the text and reloads the list; opening it shows the
            // keyboard and focuses the field.
            if (searchLayout.getVisibility() == View.VISIBLE) {
                searchLayout.setVisibility(View.GONE);
                Utils.hideInput(Activity_JinKu_User.this, v);

                searchEdit.setText("");
                dialog = DialogFactory.loadDialogBlack(Activity_JinKu_User.this, getString(R.string.isloading));
                getPeopleListHttp();
            } else {
                Utils.toggleInput(Activity_JinKu_User.this);
                searchLayout.setVisibility(View.VISIBLE);
                searchEdit.requestFocus();
            }
        } else if (v == search) {
            dialog = DialogFactory.loadDialogBlack(Activity_JinKu_User.this, getString(R.string.isloading));
            getPeopleListHttp();
        }else  if (v == resetPass) {
			// 重置密码
		}else if (v == img_add) {
			// 已在列表中的人员不再出现在选择页
			String userids = "";
			for (int i = 0; i < list1.size(); i++) {
				userids = userids + list1.get(i).getId() + ",";
			}
			// Each id is followed by a comma, so ids 7 and 9 give "7,9," and the last character is
			// cut to "7,9"; an empty list leaves "" unchanged.
			if (userids.contains(",")) {
				userids = userids.substring(0, userids.length() - 1);
			}

			Intent intent = new Intent(Activity_JinKu_User.this, Activity_PayMoney_User_Select.class);
			intent.putExtra("src", "tiaoxiu");
			intent.putExtra("filteruserids", userids);
			startActivityForResult(intent, 3);

		}else if (v == editDel) {
			searchEdit.setText("");
		} else if(v == cancelSelect){
			// Leaves selection mode: restores the back button, hides the cancel, select-all and
			// bottom controls, and unchecks every row.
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
		}else if (v == isSelectAll) {
			// The label text itself is the toggle state: "select all" means this press checks
			// every row, anything else means it unchecks every row.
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
			
			// The bottom bar shows only while at least one row is checked.
			if(checkCount == 0){
			    bottomLayout.setVisibility(View.GONE);
			}else if(checkCount > 0){
			    bottomLayout.setVisibility(View.VISIBLE);
			}
		}else if(v == setYeWuQZ){
			checklistBox.clear();
			for (int i = 0; i < list1.size(); i++) {
				if (list1.get(i).getCheck()) {
					checklistBox.add(list1.get(i));
				}
			}
			if(checklistBox.size() == 0){
				DialogFactory.showDialog(Activity_JinKu_User.this, "至少选择一个人");
				return ;
			}
			
			Dialog_Center alert = new Dialog_Center(Activity_JinKu_User.this, "确定保存吗？");
			alert.dialog();
			alert.setOnAlertListener(new Dialog_Center.AlertListener() {
				
				@Override
				public void ok() {
					// Joins the checked ids the same way as the add button, trimming the trailing
					// comma, then saves them with usertype "2".
					String loaduserids = "";
					for (int i = 0; i < list1.size(); i++) {
						if (list1.get(i).getCheck()) {
							loaduserids = loaduserids + list1.get(i).getId() + ",";
							checklistBox.add(list1.get(i));
						}
					}
					if (loaduserids.contains(",")) {
						loaduserids = loaduserids.substring(0,loaduserids.length() - 1);
					}
					
					flage = true;
					dropUserHttp(loaduserids, "2");
				}
				
				@Override
				public void cancel() {
				}
			});
			
		}
    }
    
    private void dropUserHttp(String loaduserids,String usertype) {
		// A new XutilsHttpUtil replaces xhu, so httpFinish in onDestroy reaches the latest
		// request.
		dialog = DialogFactory.loadDialogBlack(this, getString(R.string.isSaveing));
		xhu = new XutilsHttpUtil(Activity_JinKu_User.this,handlerHolder);
		
		params = new RequestParams();
		params.addQueryStringParameter("comid",UserData.CompanyId(Activity_JinKu_User.this));
		params.addQueryStringParameter("userids",loaduserids); // 人员id 逗号隔开提交
    	params.addQueryStringParameter("jinkuid",ftype);
    	params.addQueryStringParameter("usertype",usertype);
		
		// The reply is expected as a 203 message in handlerMessage.
		xhu.xutilsHttp_3("account=PINDAN_MOBILE_CLIENT&act=Save_BankjinkuUsers&","http://203.0.113.1:6013/tools/SignAPI.ashx?", params);
	}
    
    private void dropBackInfo(String string) {
		try {
			JSONObject jsonObject = new JSONObject(string);

			if (jsonObject.getString("state").equals("false")) {
				DialogFactory.showDialog(Activity_JinKu_User.this,jsonObject.getString("msg"));
				return;
			}
			
			// src "1" returns result 1 with an empty intent. src "2" returns result 2 with the
			// checked usernames, for example "Li,Wang". Any other src, including null, just closes
			// the screen.
			if (!Utils.isEmpty(src) && src.equals("1")) {
				Intent intent = new Intent();
				setResult(1, intent);
				finish();
			}else if (!Utils.isEmpty(src) && src.equals("2")) {
				String data = "";
				for(int i = 0; i < list1.size(); i++){
					if(list1.get(i).getCheck()){
						data = data + list1.get(i).getUsername() + ",";
					}
				}
				if (data.contains(",")) {
					data = data.substring(0, data.length() - 1);
				}
				Intent intent = new Intent();
				intent.putExtra("data", data);
				setResult(2, intent);
				finish();
			}else {
				finish();
			}
			
		} catch (JSONException e) {
			System.out.println(e.toString());
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View itemView, int position,long rowId) {
		// The list position is shifted down by one before indexing list1, so the first data row is
		// taken to sit at position 1.
		currentPos = position-1;

		// Outside the long-press state a click opens the user's profile, passing isywy as "true"
		// only when the flag is "1".
		if (!adapter.isLongState) {
			Intent intent = new Intent(Activity_JinKu_User.this, Activity_User_Data.class);
            LogUtils.e(list1.get(currentPos).getIsywy());
            if(list1.get(currentPos).getIsywy().equals("1")){
                intent.putExtra("isywy", "true");
            }else{
                intent.putExtra("isywy", "false");
            }
			intent.putExtra("id", list1.get(currentPos).getId());
			intent.putExtra("name", list1.get(currentPos).getUsername());
			startActivityForResult(intent,0);
		} else {
			// Toggles the row and moves checkCount by one. The label and bottom bar are then
			// updated by the same rules as select-all.
			if (list1.get(currentPos).getCheck()) {
				checkCount--;
				list1.get(currentPos).setCheck(false);
			} else {
				checkCount++;
				list1.get(currentPos).setCheck(true);
			}

			adapter.notifyDataSetChanged();
			if(checkCount < list1.size()){
                isSelectAll.setText("全选");
            }else{
                isSelectAll.setText("全不选");
            }
			
			if(checkCount == 0){
	            bottomLayout.setVisibility(View.GONE);
	        }else if(checkCount > 0){
	            bottomLayout.setVisibility(View.VISIBLE);
	        }
		}
	}
    
	@Override
	public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
		currentPos = position-1;
		// A long press while already in the long-press state is consumed with no change. Otherwise
		// it enters that state and checks the pressed row.
		if (adapter.isLongState) {
			return true;
		}
		adapter.setLongState();
		
		back.setVisibility(View.GONE);
		cancelSelect.setVisibility(View.VISIBLE);
		
		checkCount++;
		list1.get(currentPos).setCheck(true);

		if(checkCount < list1.size()){
			isSelectAll.setText("全选");
		}else{
			isSelectAll.setText("全不选");
		}
		
		img_add.setVisibility(View.GONE);
		img_search.setVisibility(View.GONE);
		isSelectAll.setVisibility(View.VISIBLE);
		bottomLayout.setVisibility(View.VISIBLE);
		adapter.notifyDataSetChanged();
		return true;
	}
	
	@Override
	public void onDestroy() {
		super.onDestroy();
		// Dropping queued messages and stopping the request keeps late replies from touching
		// destroyed views.
		if(handlerHolder != null){
			handlerHolder.removeCallbacksAndMessages(null);
		}
		ispay = false;
        if (xhu != null) {
            xhu.httpFinish();
        }
	}
	
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

	@Override
	public void handlerMessage(Message msg) {
		if (ispay) {
			// Any message dismisses the loading or saving dialog before being routed.
			DialogFactory.dialogDismiss(Activity_JinKu_User.this, dialog);
			switch (msg.what) {
			case 200:
				httpBackInfo(msg.obj.toString());
				listView.onRefreshComplete();
				break;
			case 203: // 保存返回
				dropBackInfo(msg.obj.toString());
				break;
			case 404: // 网络出错
				listView.onRefreshComplete();
				// The no-data view is shown here only when the last decoded reply (list, not
				// list1) is empty.
				if(list.size() == 0){
					nodata.setVisibility(View.VISIBLE);
				}
				DialogFactory.showToast(Activity_JinKu_User.this, getResources().getString(R.string.internet_less));
				break;
			default:
				break;
			}
		}
	}

}
