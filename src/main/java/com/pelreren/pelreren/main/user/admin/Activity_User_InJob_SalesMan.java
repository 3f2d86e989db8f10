/*
 * Shows a company's users in a paged list loaded from a remote API, and offers a long-press
 * selection mode that applies bulk account actions to the checked rows. getPeopleListHttp builds
 * each list query from the search text, the department/post/level filter picked in
 * Pop_Select_Staff and the page counter. XutilsHttpUtil reports back through handlerHolder to
 * handlerMessage, which sends list replies (200) to httpBackInfo, failures (404) to a toast and
 * action replies (202) to confirmBackInfo. list1 gathers every loaded page and backs the adapter,
 * and each row's check flag is the selection state that checkCount counts. The field type carries
 * the action chosen in a confirmation dialog to confirmUserHttp and then to confirmBackInfo.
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

public class Activity_User_InJob_SalesMan extends BaseActivity implements View.OnClickListener,AdapterView.OnItemClickListener,
		AdapterView.OnItemLongClickListener,PullToRefreshListView.OnRefreshListener,
		PullRefreshAndLoadMoreListView.OnLoadMoreListener,HandlerUtils.OnReceiveMessageListener {
	
    /**
     * Rebuilt whenever page 1 loads; its isLongState flag tells every handler whether selection
     * mode is on.
     */
    private Adapter_User adapter;
	/**
	 * Rebuilt before every request, both list loads and bulk actions.
	 */
	private RequestParams params;
	private XutilsHttpUtil xhu=null;
	/**
	 * Holds only the most recently parsed page; list1 is what the adapter shows.
	 */
	private ArrayList<Entity_User> list=new ArrayList<Entity_User>();
	private ArrayList<Entity_User> list1=new ArrayList<Entity_User>();
	/**
	 * Action code set in a dialog's ok() and read twice: once to build the request and again when
	 * the 202 reply is handled.
	 */
	private String type;
	/**
	 * Indices into list1, stored as strings, of the rows checked when the action request was
	 * built.
	 */
	private ArrayList<String> checklist=new ArrayList<String>();
	/**
	 * Number of checked rows; it drives the select-all label and the bottom bar, and it is reset
	 * to 0 whenever selection mode ends.
	 */
	private int checkCount;
	/**
	 * Sent as maxid; the value 1 makes httpBackInfo clear list1 and build a new adapter.
	 */
	private int pagenext=1;//当前页
	
	private ImageView back,img_add,img_search;
	private TextView titleName,settingOutJob,setYeWu,setYeWuQZ,
		             resetPass,resetUser,cancelSelect,search;
	private TextView nodata,isSelectAll;
	private LinearLayout bottomLayout,selectLayout;
	private LinearLayout searchLayout;
	private EditText searchEdit;
	private ImageView editDel;
	private PullRefreshAndLoadMoreListView listView;
	/**
	 * Adapter position minus one, so a click at position 1 maps to list1.get(0).
	 */
	private int currentPos;
	//帮助类
    private HandlerUtils.HandlerHolder handlerHolder=null;
    //部门、岗位、职务选择
    private Pop_Select_Staff popSelect;
	/**
	 * Start empty and are sent unchanged until the filter popup reports a choice.
	 */
	private String departId="",postId="",levelId="";//选择的部门岗位职务id
    /**
     * Cleared in onDestroy so that messages arriving late no longer touch views.
     */
    private boolean ispay=true;//标注handler中是否还可操作

	@Override
	protected void setConvertView(Bundle savedInstanceState) {
		view=inflater.inflate(R.layout.activity_user_onjob, null);
	}

	@Override
	protected void findViewById() {
		back=(ImageView) view.findViewById(R.id.img_back);
		listView=(PullRefreshAndLoadMoreListView) view.findViewById(R.id.listView);
		nodata=(TextView) view.findViewById(R.id.noData);
		isSelectAll=(TextView) view.findViewById(R.id.isSelectAll);
		bottomLayout=(LinearLayout) view.findViewById(R.id.bottomLayout);
		settingOutJob=(TextView) view.findViewById(R.id.settingOutJob);
		setYeWu=(TextView) view.findViewById(R.id.setYeWu);
		setYeWuQZ=(TextView) view.findViewById(R.id.setYeWuQZ);
		resetPass=(TextView) view.findViewById(R.id.resetPass);
		resetUser=(TextView) view.findViewById(R.id.resetUser);
		cancelSelect=(TextView) view.findViewById(R.id.cancelSelect);
		search=(TextView) view.findViewById(R.id.search);
		selectLayout=(LinearLayout) view.findViewById(R.id.selectLayout);
		searchLayout=(LinearLayout) view.findViewById(R.id.searchLayout);
		editDel=(ImageView) view.findViewById(R.id.searchDel);
		searchEdit=(EditText) view.findViewById(R.id.searchEdit);
		titleName=(TextView) view.findViewById(R.id.titleName);
		img_add=(ImageView) view.findViewById(R.id.img_add);
		img_search=(ImageView) view.findViewById(R.id.img_search);
		// Adapts the shared layout for this screen: sets the title, relabels the second action
		// button, hides the full-time button and shows the add, search and reset-password
		// controls.
		titleName.setText("销售经理");
		setYeWu.setText("在职\n员工");
		setYeWuQZ.setVisibility(View.GONE);
		img_add.setVisibility(View.VISIBLE);
		img_search.setVisibility(View.VISIBLE);
		resetPass.setVisibility(View.VISIBLE);
	}

	@Override
	protected void setListener() {
		setYeWuQZ.setOnClickListener(this);
		img_add.setOnClickListener(this);
		editDel.setOnClickListener(this);
		img_search.setOnClickListener(this);
		cancelSelect.setOnClickListener(this);
		settingOutJob.setOnClickListener(this);
		setYeWu.setOnClickListener(this);
		resetPass.setOnClickListener(this);
		resetUser.setOnClickListener(this);
		isSelectAll.setOnClickListener(this);
		back.setOnClickListener(this);
		search.setOnClickListener(this);
		listView.setOnItemClickListener(this);
		listView.setOnItemLongClickListener(this);
		listView.setOnRefreshListener(this);
		listView.setOnLoadMoreListener(this);
	}

	@Override
	protected void initDate() {
		// handlerHolder must exist before popSelect and xhu are created, because both are given it
		// to post results back here.
		handlerHolder=new HandlerUtils.HandlerHolder(this);
		popSelect=new Pop_Select_Staff(this,handlerHolder);
		popSelect.SetOnGetIdListener(new Pop_Select_Staff.OnGetIdListener() {
			@Override
			public void getId(String departidStr, String postidStr, String levelidStr) {
				departId=departidStr;
				postId=postidStr;
				levelId=levelidStr;
				// A new filter restarts from page 1 so that httpBackInfo replaces the rows instead
				// of appending to them.
				pagenext=1;
				getPeopleListHttp();
			}
		});
		// The loading dialog is created before the first request so that handlerMessage has a
		// dialog to dismiss.
		dialog=DialogFactory.loadDialogTran(this, getString(R.string.isloading));
		xhu=new XutilsHttpUtil(this,handlerHolder);
		getPeopleListHttp();
	}
	
	/**
	 * Builds a list query from the current search text, filters and page; fcount 15 is the page
	 * size that httpBackInfo compares against to decide whether more pages may follow.
	 */
	private void getPeopleListHttp(){
		params=new RequestParams();
		params.addQueryStringParameter("type", "8");
		params.addQueryStringParameter("companyid", UserData.CompanyId(this));
		params.addQueryStringParameter("kw",searchEdit.getText().toString());
		params.addQueryStringParameter("departid", departId);
		params.addQueryStringParameter("postid", postId);
		params.addQueryStringParameter("levelid", levelId);
		params.addQueryStringParameter("maxid", ""+pagenext);
		params.addQueryStringParameter("fcount", "15");// 每页条数
		xhu.xutilsHttp("account=PINDAN_MOBILE_CLIENT&act=GetUserNameMobile&",
				"http://203.0.113.10:6013/tools/SignAPI.ashx?", params);
	}
	
	@SuppressWarnings("unchecked")
	private void httpBackInfo(String jsonStr){
		try {
			JSONObject obj=new JSONObject(jsonStr);
			String state=obj.getString("state");
			if(state.equals("false")){
				DialogFactory.showToast(this, obj.getString("msg"));
			}else{
				Type type = new TypeToken<List<Entity_User>>(){}.getType();
				// On page 1, list1 is cleared before appending, so a refresh replaces the rows.
				if(pagenext==1){
					list1.clear();
				}
				list=(ArrayList<Entity_User>) new Gson().fromJson(obj.getString("data"), type);
				if(list.size()==0){
					// An empty page shows the no-data view only when nothing has been loaded at
					// all, and it stops further loading.
					nodata.setVisibility(list1.size()==0?View.VISIBLE:View.GONE);
					listView.setOnCanLoadMore(false);
				}else{
					nodata.setVisibility(View.GONE);
					// Only a full page may have more after it: 15 rows keep load-more on, while 14
					// rows turn it off.
					if(list.size()<15){
						listView.setOnCanLoadMore(false);
					}else{
						listView.setOnCanLoadMore(true);
					}
				}
				list1.addAll(list);
				// Later pages only notify, because the existing adapter already holds list1, which
				// was just extended.
				if (pagenext == 1) {
					adapter = new Adapter_User(this, list1,1);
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
	
	@Override
	public void onRefresh() {
		// Resetting to page 1 makes httpBackInfo clear and rebuild the list.
		pagenext = 1;
		getPeopleListHttp();
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// In selection mode, Back leaves the mode (unchecks every row, restores the header icons
		// and hides the bottom bar) instead of closing the screen; returning true consumes the
		// key.
		if(keyCode==KeyEvent.KEYCODE_BACK&&event.getAction()==KeyEvent.ACTION_DOWN){
			if(adapter!=null&&adapter.isLongState){
				back.setVisibility(View.VISIBLE);
				img_add.setVisibility(View.VISIBLE);
				img_search.setVisibility(View.VISIBLE);
				cancelSelect.setVisibility(View.GONE);
				isSelectAll.setText("全选");
				isSelectAll.setVisibility(View.GONE);
				checkCount = 0;
				bottomLayout.setVisibility(View.GONE);
				for (int i = 0; i < list1.size(); i++) {
					list1.get(i).setCheck(false);
				}
				// The same setLongState call is used both to enter and to leave selection mode.
				adapter.setLongState();
			}else{
				finish();
			}
            return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public void onClick(View v) {
		if(v==back){
			// The back icon repeats the Back-key handling.
			if(adapter!=null&&adapter.isLongState){
				back.setVisibility(View.VISIBLE);
				img_add.setVisibility(View.VISIBLE);
				img_search.setVisibility(View.VISIBLE);
				cancelSelect.setVisibility(View.GONE);
				isSelectAll.setText("全选");
				isSelectAll.setVisibility(View.GONE);
				checkCount = 0;
				bottomLayout.setVisibility(View.GONE);
				for (int i = 0; i < list1.size(); i++) {
					list1.get(i).setCheck(false);
				}
				adapter.setLongState();
			}else{
				finish();
			}
		}else if(v==resetPass){
			// Each action button first asks for confirmation; only ok() sets type and sends the
			// request.
			Dialog_Center center=new Dialog_Center(this,"确定重置密码吗？");
			center.dialog();
			center.setOnAlertListener(new Dialog_Center.AlertListener() {
				@Override
				public void ok() {
					type="9";
					confirmUserHttp();
				}
				@Override
				public void cancel() {
				}
			});
		}else if(v==img_search){
			// Closing the search bar clears the keyword and reloads page 1, so the list is no
			// longer filtered.
			if(searchLayout.getVisibility()==View.VISIBLE){
				searchLayout.setVisibility(View.GONE);
				Utils.hideInput(this, v);
				searchEdit.setText("");
				pagenext=1;
				dialog=DialogFactory.loadDialogBlack(this, getString(R.string.isloading));
				getPeopleListHttp();
			}else{
				Utils.toggleInput(this);
				searchLayout.setVisibility(View.VISIBLE);
				searchEdit.requestFocus();
			}
		}else if(v==img_add){
			popSelect.showAsDropDown(v);
		}else if(v==editDel){
			searchEdit.setText("");
		}else if(v==search){
			// Searching restarts from page 1 with the current text in searchEdit.
			pagenext=1;
			dialog=DialogFactory.loadDialogBlack(this, getString(R.string.isloading));
			getPeopleListHttp();
		}else if(v==cancelSelect){
			// Ends selection mode the same way as Back does.
			back.setVisibility(View.VISIBLE);
			img_add.setVisibility(View.VISIBLE);
			img_search.setVisibility(View.VISIBLE);
			cancelSelect.setVisibility(View.GONE);
			isSelectAll.setText("全选");
			isSelectAll.setVisibility(View.GONE);
			checkCount = 0;
			bottomLayout.setVisibility(View.GONE);
			for (int i = 0; i < list1.size(); i++) {
				list1.get(i).setCheck(false);
			}
			adapter.setLongState();
		}else if(v==isSelectAll){
			// The label's current text picks the direction; checkCount becomes the full list size
			// or 0 to match.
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
			// The bottom action bar shows only while at least one row is checked.
			if (checkCount == 0) {
				bottomLayout.setVisibility(View.GONE);
			} else if (checkCount > 0) {
				bottomLayout.setVisibility(View.VISIBLE);
			}
		}else if(v==settingOutJob){
			Dialog_Center center=new Dialog_Center(this,"确定设为离职业务员吗？");
			center.dialog();
			center.setOnAlertListener(new Dialog_Center.AlertListener() {
				@Override
				public void ok() {
					type="6";
					confirmUserHttp();
				}
				@Override
				public void cancel() {
				}
			});
		}else if(v==setYeWu){
			Dialog_Center center=new Dialog_Center(this,"确定设为在职员工吗？");
			center.dialog();
			center.setOnAlertListener(new Dialog_Center.AlertListener() {
				@Override
				public void ok() {
					type="3";
					confirmUserHttp();
				}
				@Override
				public void cancel() {
				}
			});
		}else if(v==setYeWuQZ){
			Dialog_Center center=new Dialog_Center(this,"确定设为全职业务员吗？");
			center.dialog();
			center.setOnAlertListener(new Dialog_Center.AlertListener() {
				@Override
				public void ok() {
					type="7";
					confirmUserHttp();
				}
				@Override
				public void cancel() {
				}
			});
		}else if(v==resetUser){
			Dialog_Center center=new Dialog_Center(this,"确定解绑该员工账号与手机的绑定吗？");
			center.dialog();
			center.setOnAlertListener(new Dialog_Center.AlertListener() {
				@Override
				public void ok() {
					type="1";
					confirmUserHttp();
				}
				@Override
				public void cancel() {
				}
			});
		}
	}
	
	/**
	 * 点击重置密码 设为离职业务员 设为在职员工 设为全职业务员 解绑账号与手机
	 */
	private void confirmUserHttp(){
		dialog = DialogFactory.loadDialogBlack(this,
				getString(R.string.isSaveing));
		//type=1解绑，3在职，6设为离职业务员，7设为全职业务员，9重置密码
		checklist.clear();
		String userids="";
		// Joins the ids of the checked rows with commas and records their indices; for example,
		// rows 0 and 2 with ids 5 and 9 give "5,9," and checklist ["0","2"].
		for (int i = 0; i < list1.size(); i++) {
			if (list1.get(i).getCheck()) {
				userids=userids + list1.get(i).getId()+ ",";
				checklist.add(""+i);
			}
		}
		if(userids.length()==0){// the list was reloaded since the rows were picked
			DialogFactory.dialogDismiss(this, dialog);
			return;
		}
		// Drops the trailing comma, which turns "5,9," into "5,9".
		userids=userids.substring(0, userids.length()-1);
		params=new RequestParams();
		params.addQueryStringParameter("companyid", UserData.CompanyId(this));
		params.addQueryStringParameter("userids",userids);
		params.addQueryStringParameter("type", type);
		xhu.xutilsHttp_2("account=PINDAN_MOBILE_CLIENT&act=ResetUser&",
				"http://203.0.113.10:6013/tools/SignAPI.ashx?", params);
	}
	
	/**
	 * Always shows the server's msg. On success it updates list1 according to type, then leaves
	 * selection mode and clears every check.
	 */
	private void confirmBackInfo(String jsonStr){
		try {
			JSONObject obj=new JSONObject(jsonStr);
			String state=obj.getString("state");
			DialogFactory.showToast(this, obj.getString("msg"));
			if(state.equals("false")){
				
			}else{
				// Unbinding keeps the rows and only unchecks those recorded in checklist.
				if(type.equals("1")){// 只是选中框取消掉
					for(int i=0;i<checklist.size();i++){
						list1.get(Integer.parseInt(checklist.get(i))).setCheck(false);
					}
				}else if(type.equals("6")){
					for(int i=0;i<checklist.size();i++){
						// Walks backward so that removing a checked row does not shift the rows
						// that are still to be visited.
						for(int j=list1.size()-1;j>=0;j--){
							if(list1.get(j).getCheck()){
								list1.remove(j);
							}
						}
					}
					adapter.notifyDataSetChanged();
				}else if(type.equals("9")){
					adapter.setLongState();
				}
				// Leaves selection mode if it is still on after the type-specific step.
				if(adapter.isLongState){
					adapter.setLongState();
				}
				back.setVisibility(View.VISIBLE);
				img_add.setVisibility(View.VISIBLE);
				img_search.setVisibility(View.VISIBLE);
				cancelSelect.setVisibility(View.GONE);
				isSelectAll.setText("全选");
				isSelectAll.setVisibility(View.GONE);
				checkCount = 0;
				for (int i = 0; i < list1.size(); i++) {
					list1.get(i).setCheck(false);
				}
				adapter.notifyDataSetChanged();
				bottomLayout.setVisibility(View.GONE);
				// Recomputed because removals may have emptied the list.
				if(list1.size()==0){
					nodata.setVisibility(View.VISIBLE);
				}else{
					nodata.setVisibility(View.GONE);
				}
			}
		} catch (JSONException e) {
			System.out.println(e.toString());
		}
	}
	
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// The same position-to-index shift as in currentPos.
		currentPos=position-1;
	    // Outside selection mode, a tap opens the user's detail screen with the id, name and src
	    // "guanli"; inside selection mode, it toggles the row's check and updates checkCount.
	    if(!adapter.isLongState){
	    	Intent intent = new Intent(this, Activity_User_Data_SalesMan.class);
	    	intent.putExtra("src", "guanli");
			intent.putExtra("id", list1.get(currentPos).getId());
			intent.putExtra("name", list1.get(currentPos).getUsername());
			startActivityForResult(intent,0);
		}else{
			if(list1.get(currentPos).getCheck()){
				checkCount--;
				list1.get(currentPos).setCheck(false);
            }else{
    			checkCount++;
    			list1.get(currentPos).setCheck(true);
            }
            adapter.notifyDataSetChanged();
    		// Shows "select none" only once every row is checked; for example, 3 of 3 checked
    		// gives 全不选 and 2 of 3 gives 全选.
    		if(checkCount<list1.size()){
    			isSelectAll.setText("全选");
    		}else{
    			isSelectAll.setText("全不选");
    		}
    		if(checkCount==0){
    			bottomLayout.setVisibility(View.GONE);
    		}else if(checkCount>0){
    			bottomLayout.setVisibility(View.VISIBLE);
    		}
		}
	}

	@Override
	public boolean onItemLongClick(AdapterView<?> parent, View view, int position,
			long id) {
		currentPos=position-1;
		// A long press while already selecting does nothing more. Otherwise it enters selection
		// mode with the pressed row checked and counted.
		if(adapter.isLongState) return true;
		adapter.setLongState();
		back.setVisibility(View.GONE);
		img_add.setVisibility(View.GONE);
		img_search.setVisibility(View.GONE);
		cancelSelect.setVisibility(View.VISIBLE);
		checkCount++;
		list1.get(currentPos).setCheck(true);
		if (checkCount < list1.size()) {
			isSelectAll.setText("全选");
		} else {
			isSelectAll.setText("全不选");
		}
		isSelectAll.setVisibility(View.VISIBLE);
		bottomLayout.setVisibility(View.VISIBLE);
		adapter.notifyDataSetChanged();
		return true;
	}	

	@Override
	public void onDestroy() {
		// Drops queued handler messages, blocks late ones through ispay and ends the HTTP helper's
		// work.
		super.onDestroy();
		if (handlerHolder != null) {
			handlerHolder.removeCallbacksAndMessages(null);
		}
		ispay = false;
		if (xhu != null) {
			xhu.httpFinish();
		}
	}

	@Override
	public void onLoadMore() {
		// Moves to the next page; httpBackInfo appends it because pagenext is no longer 1.
		pagenext = pagenext + 1;
		getPeopleListHttp();
	}

	@Override
	public void handlerMessage(Message msg) {
		// Ignores messages after destroy; otherwise it dismisses the loading dialog for every
		// result before dispatching on the code.
		if (ispay) {
			DialogFactory.dialogDismiss(this, dialog);
			switch (msg.what) {
			case 200://正常请求
				listView.onRefreshComplete();
				httpBackInfo(msg.obj.toString());
				break;
			case 404://请求失败
				listView.onRefreshComplete();
				// On failure, the no-data view appears only when nothing has been loaded yet.
				if (list1.size() == 0) {
					nodata.setVisibility(View.VISIBLE);
				} 
				DialogFactory.showToast(this,getResources().getString(R.string.internet_less));
				break;
			case 202://提交请求
				confirmBackInfo(msg.obj.toString());
				break;
			default:
				break;
		    }
	    }
	}

}
