/*
 * Shows a pull-to-refresh list of the current company's users, fetched with query type "9" and an
 * optional keyword from the search box. Tapping rows toggles their check marks, and the count of
 * checked rows decides whether the search icon, the select-all toggle and the bottom action bar
 * are visible. The action bar, after a confirm dialog, sends the checked ids to be restored with
 * type "3" or "5", or to be deleted. Long-pressing a row opens a text-input screen to rename that
 * user. Network replies return through handlerMessage, which routes them by message code to the
 * matching parsing method.
 */
package com.pelreren.pelreren.main.user.admin;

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
import com.pelreren.pelreren.common.Activity_TextInter;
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

//离职业务员
public class Activity_User_OutJob_SalesMan extends BaseActivity implements View.OnClickListener,
		AdapterView.OnItemClickListener, AdapterView.OnItemLongClickListener, PullToRefreshListView.OnRefreshListener,
		HandlerUtils.OnReceiveMessageListener {
	private XutilsHttpUtil xhu=null;
	private RequestParams params;
	
	private ImageView back,editDel;
	private PullRefreshAndLoadMoreListView listView;
	private TextView titleName,setYeWu,setZaiZhi,isSelectAll,delete,nodata,search;
	private ImageView img_search;//搜索
	private LinearLayout searchLayout;//搜索框
	private LinearLayout bottomLayout;
	private EditText searchEdit;//输入框
	
	private Adapter_User adapter;
	
	/**
	 * Backs the adapter. httpBackInfo replaces it with a new object on every reload, so the
	 * adapter is rebuilt at the same time.
	 */
	private ArrayList<Entity_User> list=new ArrayList<Entity_User>();
	private ArrayList<String> checklist=new ArrayList<String>();
	/**
	 * Mirrors how many entries in list are checked. It is kept in step by hand in onItemClick, the
	 * select-all branch and the reload and removal paths.
	 */
	private int checkCount;
	/**
	 * Row index set by a tap or a long press, and read later in onActivityResult and
	 * changeUserNameHttp to find the renamed user.
	 */
	private int currentPos;
	
	private HandlerUtils.HandlerHolder handlerHolder=null;
    /**
     * Cleared in onDestroy so that replies arriving after the screen closes are ignored.
     */
    private boolean ispay=true;

	@Override
	protected void setConvertView(Bundle savedInstanceState) {
		view = inflater.inflate(R.layout.activity_user_outjob, null);
	}

	@Override
	protected void findViewById() {
		back = (ImageView) view.findViewById(R.id.img_back);
		listView = (PullRefreshAndLoadMoreListView) view.findViewById(R.id.listView);
		nodata=(TextView) view.findViewById(R.id.noData);
		setYeWu=(TextView)view.findViewById(R.id.setYeWu);
		setZaiZhi=(TextView)view.findViewById(R.id.setZaiZhi);
		isSelectAll = (TextView) view.findViewById(R.id.isSelectAll);
		delete=(TextView) view.findViewById(R.id.delete);
		bottomLayout=(LinearLayout)view.findViewById(R.id.bottomLayout);
		titleName=(TextView) view.findViewById(R.id.titleName);
		search=(TextView)view.findViewById(R.id.search);
		
		titleName.setText("离职业务员");
		img_search=(ImageView) view.findViewById(R.id.img_search);
		searchLayout=(LinearLayout) view.findViewById(R.id.searchLayout);
		searchEdit=(EditText) view.findViewById(R.id.searchEdit);
		editDel=(ImageView) view.findViewById(R.id.searchDel);
	}

	@Override
	protected void setListener() {
		delete.setOnClickListener(this);
		setZaiZhi.setOnClickListener(this);
		setYeWu.setOnClickListener(this);
		isSelectAll.setOnClickListener(this);
		back.setOnClickListener(this);
		listView.setOnItemLongClickListener(this);
		listView.setOnItemClickListener(this);
		listView.setOnRefreshListener(this);
		// Only refresh is enabled, because the whole list comes back in one request with no
		// paging.
		listView.setOnCanLoadMore(false);
		img_search.setOnClickListener(this);
		search.setOnClickListener(this);
		editDel.setOnClickListener(this);
	}

	@Override
	protected void initDate() {
		// The handler and the loading dialog must exist before the first request, because
		// handlerMessage dismisses dialog when the reply arrives.
		handlerHolder=new HandlerUtils.HandlerHolder(this);
		dialog= DialogFactory.loadDialogTran(this, getString(R.string.isloading));
		xhu=new XutilsHttpUtil(this,handlerHolder);
		getPeopleListHttp();
	}
	
	private void getPeopleListHttp(){
		params=new RequestParams();
		params.addQueryStringParameter("type", "9");//离职业务员
		// An empty search box sends an empty keyword, which lists all users for this type.
		params.addQueryStringParameter("kw", searchEdit.getText().toString());
		params.addQueryStringParameter("companyid",UserData.CompanyId(this));
		xhu.xutilsHttp("account=PINDAN_MOBILE_CLIENT&act=GetUserNameMobile&","http://203.0.113.10:6013/tools/SignAPI.ashx?", params);
	}
	
	/**
	 * Parses a list reply. On success it rebuilds the adapter and resets the selection UI to its
	 * idle state, with checkCount at 0, the search icon shown and the action bar hidden.
	 */
	private void httpBackInfo(String str){
		try {
			JSONObject json=new JSONObject(str);
			String state=json.getString("state");
			// The server reports failure through a "state" string, not a status code. The refresh
			// spinner must still be stopped here before returning.
			if(state.equals("false")){
				listView.onRefreshComplete();
				DialogFactory.showToast(this,json.getString("msg"));
				return;
			}
			
			Type type=new TypeToken<List<Entity_User>>(){}.getType();
			list=new Gson().fromJson(json.getString("data"), type);
			if(list.size()==0)nodata.setVisibility(View.VISIBLE);
			else nodata.setVisibility(View.GONE);
			adapter=new Adapter_User(this, list,2);
			listView.setAdapter(adapter);
			listView.onRefreshComplete();
			checkCount=0;
			img_search.setVisibility(View.VISIBLE);
			isSelectAll.setVisibility(View.GONE);
			bottomLayout.setVisibility(View.GONE);
			
		} catch (JSONException e) {
			System.out.println(e.toString());
			listView.onRefreshComplete();
			// Malformed JSON is shown to the user as the same network-error toast that a failed
			// request gets.
			DialogFactory.showToast(this,getResources().getString(R.string.internet_less));
		}
	}

	
	@Override
	public void onRefresh() {
		getPeopleListHttp();
	}

	@Override
	public void onClick(View v) {
		if(v==back) finish();
		else if(v==img_search){
			 // The search icon toggles the search box. Closing it clears the keyword and reloads,
			 // so the full list comes back.
			 if(searchLayout.getVisibility()==View.VISIBLE){
				searchLayout.setVisibility(View.GONE);
				Utils.hideInput(this, v);
				searchEdit.setText("");
				dialog= DialogFactory.loadDialogBlack(this, getResources().getString(R.string.isloading));
				getPeopleListHttp();
			}else {
				Utils.toggleInput(this);
				searchLayout.setVisibility(View.VISIBLE);
				searchEdit.requestFocus();
			}
		}else if(v==search){
			dialog= DialogFactory.loadDialogBlack(this, getResources().getString(R.string.isloading));
			getPeopleListHttp();
		}else if(v==editDel){
			searchEdit.setText("");
		}else if(v==isSelectAll){
			// The label text holds the select-all state. "全选" means the next tap checks every row;
			// otherwise every row is unchecked.
			if(isSelectAll.getText().toString().equals("全选")){
				isSelectAll.setText("全不选");
				for(int i=0;i<list.size();i++){
					list.get(i).setCheck(true);
				}
				checkCount=list.size();
			}else{
				isSelectAll.setText("全选");
				for(int i=0;i<list.size();i++){
					list.get(i).setCheck(false);
				}
				checkCount=0;
			}
			adapter.notifyDataSetChanged();
			
			// The search icon and select-all toggle are not re-shown when rows become checked
			// here. This tap can only happen while they are already in selection mode.
			if(checkCount==0){
				img_search.setVisibility(View.VISIBLE);
				isSelectAll.setVisibility(View.GONE);
				bottomLayout.setVisibility(View.GONE);
			}else if(checkCount>0){
				bottomLayout.setVisibility(View.VISIBLE);
			}
		}else if(v==setZaiZhi){
			Dialog_Center dialog =new Dialog_Center(this, "确定恢复在职员工吗？");
			dialog.dialog();
			dialog.setOnAlertListener(new Dialog_Center.AlertListener() {
				
				@Override
				public void ok() {
					confirmUserHttp("3");
				}
				@Override
				public void cancel() {
				}
			});
		}else if(v==setYeWu){
			Dialog_Center dialog =new Dialog_Center(this, "确定恢复业务员吗？");
			dialog.dialog();
			dialog.setOnAlertListener(new Dialog_Center.AlertListener() {
				
				@Override
				public void ok() {
					confirmUserHttp("5");
				}
				@Override
				public void cancel() {
				}
			});
		}else if(v==delete){
			Dialog_Center dialog =new Dialog_Center(this, "确定删除吗？");
			dialog.dialog();
			dialog.setOnAlertListener(new Dialog_Center.AlertListener() {
				
				@Override
				public void ok() {
					deleteUserHttp();
				}
				@Override
				public void cancel() {
			}});
		}
	}
	
	/**
	 * Builds a comma-separated id list from the checked rows. For example, ids 12 and 15 give
	 * "12,15," and the trailing comma is then cut off to give "12,15". The str argument is sent as
	 * the target type.
	 */
	private void confirmUserHttp(String str){
		dialog= DialogFactory.loadDialogBlack(this, getString(R.string.isSaveing));
		checklist.clear();
		String ids="";
		for(int i=0;i<list.size();i++){
			if(list.get(i).getCheck()){
				ids=ids+list.get(i).getId()+",";
				// Records row positions here, while deleteUserHttp records ids. confirmBackInfo
				// uses only the size of checklist.
				this.checklist.add(i+"");
			}
		}
		// The action buttons are shown only while checkCount is above 0, so at least one id has
		// been appended before the trailing comma is cut.
		ids=ids.substring(0, ids.length()-1);
		
		params=new RequestParams();
		params.addQueryStringParameter("companyid", UserData.CompanyId(this));
		params.addQueryStringParameter("userids", ids);
		params.addQueryStringParameter("type", str);
		xhu.xutilsHttp_2("account=PINDAN_MOBILE_CLIENT&act=ResetUser&","http://203.0.113.10:6013/tools/SignAPI.ashx?", params);
	}
	
	private void deleteUserHttp(){
		dialog= DialogFactory.loadDialogBlack(this, getString(R.string.isSaveing));
		checklist.clear();
		String ids="";
		for(int i=0;i<list.size();i++){
			if(list.get(i).getCheck()){
				ids=ids+list.get(i).getId()+",";
				this.checklist.add(list.get(i).getId());
			}
		}
		ids=ids.substring(0, ids.length()-1);
		params=new RequestParams();
		params.addQueryStringParameter("userids", ids);
		xhu.xutilsHttp_2("account=PINDAN_MOBILE_CLIENT&act=DeleteUser&","http://203.0.113.10:6013/tools/SignAPI.ashx?", params);
	}

	/**
	 * Handles the reply to a restore or delete. The server message is always toasted, and only a
	 * non-"false" state removes the checked rows locally and returns the screen to idle.
	 */
	private void confirmBackInfo(String str){
		try {
			JSONObject json=new JSONObject(str);
			String state=json.getString("state");
			DialogFactory.showToast(this,json.getString("msg"));
			if(state.equals("false")) return;
			
			for(int i=0;i<checklist.size();i++){
				for(int j=0;j<list.size();j++){
					if(list.get(j).getCheck()){
						list.remove(j);
					}
				}
			}
			checkCount=0;
			
			adapter.notifyDataSetChanged();
			img_search.setVisibility(View.VISIBLE);
			isSelectAll.setVisibility(View.GONE);
			bottomLayout.setVisibility(View.GONE);
			if(list.size()==0){
				nodata.setVisibility(View.VISIBLE);
			}else nodata.setVisibility(View.GONE);
			
		} catch (JSONException e) {
			System.out.println(e.toString());
		}
	}
	
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// The list view's position runs one ahead of the index into list, so one is subtracted
		// before indexing.
		currentPos=position-1;
		if(list.get(currentPos).getCheck()){
			checkCount--;
			list.get(currentPos).setCheck(false);
		}else{
			checkCount++;
			list.get(currentPos).setCheck(true);
		}
		adapter.notifyDataSetChanged();
		
		// For example, with 3 rows, checking 2 leaves the label at "全选", and checking the third
		// switches it to "全不选".
		if(checkCount<list.size()){
			isSelectAll.setText("全选");
		}else{
			isSelectAll.setText("全不选");
		}
		
		// With nothing checked, the screen returns to search mode. Any check switches it to
		// selection mode with the action bar shown.
		if(checkCount==0){
			img_search.setVisibility(View.VISIBLE);
			isSelectAll.setVisibility(View.GONE);
			bottomLayout.setVisibility(View.GONE);
		}else if(checkCount>0){
			img_search.setVisibility(View.GONE);
			isSelectAll.setVisibility(View.VISIBLE);
			bottomLayout.setVisibility(View.VISIBLE);
		}
	}

	@Override
	public boolean onItemLongClick(AdapterView<?> parent, View view,
			int position, long id) {
		// The long-pressed row is stored so that the result of the input screen can be applied to
		// the same user.
		currentPos=position-1;
		Intent intent=new Intent(this,Activity_TextInter.class);
		// Passes the current name as the initial content of the input screen.
		intent.putExtra("type", "");
		intent.putExtra("title", "修改用户名称");
		intent.putExtra("content",list.get(currentPos).getUsername());
		startActivityForResult(intent,0);
		return true;
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// The new name is applied only when a result Intent exists and the result code is 0. The
		// row is updated locally before the rename request is sent.
		if(data!=null&&resultCode==0){
			list.get(currentPos).setUsername(data.getStringExtra("value"));
			adapter.notifyDataSetChanged();
			changeUserNameHttp();
		}
	}
	
	private void changeUserNameHttp(){
		params=new RequestParams();
		params.addQueryStringParameter("userid", list.get(currentPos).getId());
		params.addQueryStringParameter("username", list.get(currentPos).getUsername());
		xhu.xutilsHttp_3("account=PINDAN_MOBILE_CLIENT&act=ResetSingleUserName&","http://203.0.113.10:6013/tools/SignAPI.ashx?", params);
	}
	
	/**
	 * Only reports the server message. A failed rename leaves the locally edited name in the list.
	 */
	private void changeBackInfo(String str){
		try {
			JSONObject json=new JSONObject(str);
			@SuppressWarnings("unused")
			String state=json.getString("state");
			DialogFactory.showToast(this,json.getString("msg"));
		} catch (JSONException e) {
			System.out.println(e.toString());
		}
	}
    
    @Override
    public void onDestroy() {
        super.onDestroy();
        // Drops queued messages and clears ispay before stopping the HTTP helper, so no late reply
        // can touch the views of a destroyed screen.
        if(handlerHolder!=null) handlerHolder.removeCallbacksAndMessages(null);
        ispay=false;
		if(xhu!=null) xhu.httpFinish();
    }
    
	@Override
	public void handlerMessage(Message msg) {
		if(ispay){
            // Any reply, success or failure, first closes whichever loading dialog was last
            // assigned to dialog.
            DialogFactory.dialogDismiss(this,dialog);
            
            switch (msg.what) {
				// Code 200 carries the list reply, 202 the restore or delete reply, and 203 the
				// rename reply. Code 404 is treated as a network failure.
				case 200:
					httpBackInfo(msg.obj.toString());
					break;
				case 404:
					listView.onRefreshComplete();
					// On failure, the empty-state text is shown only if no earlier data is on
					// screen.
					if(list.size()==0) nodata.setVisibility(View.VISIBLE);
					DialogFactory.showToast(this,getResources().getString(R.string.internet_less));
					break;
				case 202:
					confirmBackInfo(msg.obj.toString());
					break;
				case 203:
					changeBackInfo(msg.obj.toString());
					break;
			}
		}
	}

}
