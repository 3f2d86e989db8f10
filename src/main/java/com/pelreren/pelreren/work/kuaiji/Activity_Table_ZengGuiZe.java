/*
 * Lists product categories, series or attributes, each with its gift rule, and lets the user
 * choose which of the three kinds holds the company's active rule. At start it fetches the active
 * kind through getTitleType; backTitleType then selects the matching tab and loads its list
 * through getDataListHttp, and httpBackInfo fills the adapter. All server replies reach
 * handlerMessage through handlerHolder and are dispatched by message code. Rows can be opened for
 * editing or cleared only while the displayed tab (typeStr) equals the active kind (typeCheck).
 * Switching the active kind first deletes every rule, and it is adopted only after the server
 * reports success.
 */
package com.pelreren.pelreren.work.kuaiji;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Message;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lidroid.xutils.BitmapUtils;
import com.lidroid.xutils.http.RequestParams;
import com.pelreren.pelreren.BaseActivity;
import com.pelreren.pelreren.R;
import com.pelreren.pelreren.UserData;
import com.pelreren.pelreren.entity.Entity_Client;
import com.pelreren.pelreren.entity.Entity_Sign;
import com.pelreren.pelreren.utils.DialogFactory;
import com.pelreren.pelreren.utils.Dialog_Center;
import com.pelreren.pelreren.utils.Dialog_List;
import com.pelreren.pelreren.utils.HandlerUtils;
import com.pelreren.pelreren.utils.Utils;
import com.pelreren.pelreren.utils.XutilsHttpUtil;
import com.pelreren.pelreren.work.xiaoshouneiqin.Activity_LogUtil;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

//公司 -《公司赠送规则设置》/公司 - 《公司促销规则设置》
public class Activity_Table_ZengGuiZe extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener, AdapterView.OnItemLongClickListener,HandlerUtils.OnReceiveMessageListener{
	private ImageView back,imgCheck1,imgCheck2,imgCheck3,imgAdd;
	private TextView title1,title2,title3,nodata,save,titleName,savePop,timeSelect2;
	private LinearLayout layout1,layout2,layout3;
	private ListView listView;
	/**
	 * typeStr is the displayed tab: "1", "2" or "3" select the Find_Category, Find_Series or
	 * Find_Attr query. typeCheck is the active rule kind. src comes from the launching intent and
	 * picks gift or promotion mode.
	 */
	private String typeStr = "1",stype = "0",typeCheck = "1",src="";
	/**
	 * Holds the kind the user confirmed in the switch dialog until the delete-all reply succeeds;
	 * only then is it copied into typeCheck.
	 */
	private String pendingCheck = "1";
	private PopupWindow popupWindow;
	
	/**
	 * Replaced wholesale by each list reply and shared by reference with the adapter, so edits
	 * made to its rows show after notifyDataSetChanged.
	 */
	private ArrayList<Entity_Client> list = new ArrayList<Entity_Client>();
	private SwipeRefreshLayout swipeRefreshLayout;
	private Adapter_Rebate_List adapter;
	/**
	 * Index of the last tapped or long-pressed row; the edit result and the single-delete reply
	 * both act on this row.
	 */
	private int currentPos;
	private RequestParams params;
	/**
	 * Recreated by getTitleType and getDataListHttp; the delete requests reuse whichever instance
	 * was created last, so one of those two must already have run.
	 */
	private XutilsHttpUtil xhu = null;
	private CheckBox zengSongYiBox,zengSongLeiBox;
	private TextView zengSongYiCount1,zengSongYiCount2,zengSongLeiCount1,zengSongLeiCount2;
	private EditText changeEditPop,popCount1,popCount2;
	
	private String type;
	private String popType;
	/**
	 * Prefix of the switch-confirmation text, and also sent as the "id" extra when the log screen
	 * opens.
	 */
	private String changeType;
	private Dialog_List dialog_list;
	private Entity_Sign entity_sign;
	private ArrayList<Entity_Sign> listSelect = new ArrayList<Entity_Sign>();
	/**
	 * Entries of the more menu; itemClick acts on the text "查看日志".
	 */
	private String[] moreArray = new String[]{"查看日志"};

	@Override
	protected void setConvertView(Bundle savedInstanceState) {
		view = inflater.inflate(R.layout.activity_zengguize_list, null);
	}

	@Override
	protected void findViewById() {
		back = (ImageView) view.findViewById(R.id.img_back);
		imgCheck1 = (ImageView) view.findViewById(R.id.img1);
		imgCheck2 = (ImageView) view.findViewById(R.id.img2);
		imgCheck3 = (ImageView) view.findViewById(R.id.img3);
		imgAdd = (ImageView) view.findViewById(R.id.img_add);
		listView = (ListView) view.findViewById(R.id.listView);
		nodata = (TextView) view.findViewById(R.id.noData);
		titleName = (TextView) view.findViewById(R.id.titleName);
		layout1 = (LinearLayout) view.findViewById(R.id.linearLayout1);
		layout2 = (LinearLayout) view.findViewById(R.id.linearLayout2);
		layout3 = (LinearLayout) view.findViewById(R.id.linearLayout3);
		title1 = (TextView) view.findViewById(R.id.text1);
		title2 = (TextView) view.findViewById(R.id.text2);
		title3 = (TextView) view.findViewById(R.id.text3);
		save = (TextView) view.findViewById(R.id.save);
		// Starts checked to match the default typeCheck "1"; backTitleType moves the check once
		// the server names the active kind.
		imgCheck1.setImageResource(R.drawable.img_checkbox_check);
		// Hidden; when clicked, its handler only closes the screen.
		save.setVisibility(View.GONE);
	}

	@Override
	protected void setListener() {
		save.setOnClickListener(this);
		layout1.setOnClickListener(this);
		layout2.setOnClickListener(this);
		layout3.setOnClickListener(this);
		imgCheck1.setOnClickListener(this);
		imgCheck2.setOnClickListener(this);
		imgCheck3.setOnClickListener(this);
		imgAdd.setOnClickListener(this);
		back.setOnClickListener(this);
		listView.setOnItemClickListener(this);
		listView.setOnItemLongClickListener(this);
		// Built once and reused on every tap of imgAdd; the log entry opens Activity_LogUtil with
		// src "zengsong" and changeType as the id.
		dialog_list = new Dialog_List(this);
		dialog_list.setDialogSortListListener(new Dialog_List.DialogSortListListener() {
			@Override
			public void itemClick(String name, String resId) {
				if (resId.equals("查看日志")){
					Intent intent = new Intent();
					intent.setClass(Activity_Table_ZengGuiZe.this, Activity_LogUtil.class);
					intent.putExtra("src", "zengsong");
					intent.putExtra("id", changeType);
					intent.putExtra("name", "赠送规则设置日志");
					startActivity(intent);
				}
			}
		});
	}
	

	/**
	 * 下拉刷新转圈 
	 */
	private void swipeRefreshInit(){  
		this.swipeRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.swipeLayout);
		swipeRefreshLayout.setColorSchemeResources(R.color.common_blue);
	    this.swipeRefreshLayout.setSize(SwipeRefreshLayout.DEFAULT);  
	    this.swipeRefreshLayout.setProgressViewEndTarget(true, 100);   

	    // Posted so the spinner starts after the layout is attached; it stays until handlerMessage
	    // stops it on the first reply.
	    this.swipeRefreshLayout.post(new Runnable(){
		@Override  
		public void run() {
			Activity_Table_ZengGuiZe.this.swipeRefreshLayout.setRefreshing(true);  
		}});  

	    this.swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
	    	@Override
	    	public void onRefresh() {
	    		// Pull-to-refresh reloads only the tab currently held in typeStr.
	    		getDataListHttp();
	    	}

	    });

	    /**
        * 设置滚动监听器，解决ListView与SwipeRefreshLayout的滑动冲突问题
        */
	    listView.setOnScrollListener(new Utils.SwpipeListViewOnScrollListener(swipeRefreshLayout));
	}

	@Override
	protected void initDate() {
		// handlerHolder must exist before any XutilsHttpUtil is built, because each one is given
		// it. getTitleType runs last because it starts the chain: reply 204, then backTitleType,
		// then getDataListHttp, then reply 200 and httpBackInfo.
		handlerHolder = new HandlerUtils.HandlerHolder(this);
		receiveValue();
		swipeRefreshInit();
		getTitleType();
	}

	private void receiveValue(){
		Bundle bundleIn = getIntent().getExtras();
		if(bundleIn!=null){
			// A missing extra leaves src null; "zengsong".equals(src) is then false, so the
			// promotion branch runs.
			src = bundleIn.getString("src");
		}
		if ("zengsong".equals(src)){
			titleName.setText("公司赠送规则设置");
			changeType = "切换赠送类型将导致";
			// imgAdd is the only way into the log menu, and it is shown only in gift mode.
			imgAdd.setVisibility(View.VISIBLE);
		}else {
			titleName.setText("公司促销规则设置");
			changeType = "";
		}
	}

	private void getDataListHttp(){
		xhu = new XutilsHttpUtil(this, handlerHolder);
		params = new RequestParams();
		// parentid is always "0"; only typeStr changes the action sent. A typeStr outside "1" to
		// "3" sends no request.
		params.addQueryStringParameter("comid", UserData.CompanyId(this));
		params.addQueryStringParameter("parentid", "0");
		if (typeStr.equals("1")){
			xhu.xutilsHttp("account=YOUR_ACCOUNT&act=Find_Category&","http://203.0.113.10:6013/tools/SignAPI.ashx?",params);
		}else if (typeStr.equals("2")){
			xhu.xutilsHttp("account=YOUR_ACCOUNT&act=Find_Series&","http://203.0.113.10:6013/tools/SignAPI.ashx?",params);
		}else if (typeStr.equals("3")){
			xhu.xutilsHttp("account=YOUR_ACCOUNT&act=Find_Attr&","http://203.0.113.10:6013/tools/SignAPI.ashx?",params);
		}
	}

	private void httpBackInfo(String result){
		try {
			JSONObject object = new JSONObject(result);
			// On state "false" a toast shows msg and the previous list and adapter stay. A missing
			// key makes getString throw JSONException, which is only printed.
			if(object.getString("state").equals("false")){
				DialogFactory.showToast(this, object.getString("msg"));
				return;
			}
			Gson gson = new Gson();
			Type type = new TypeToken<List<Entity_Client>>(){  }.getType();
			// After this the list field refers to the new rows, so currentPos and the adapter
			// built below both index into the fresh list.
			list = gson.fromJson(object.getString("data"), type);
			if(list.size() == 0){
				nodata.setVisibility(View.VISIBLE);
			}else{
				nodata.setVisibility(View.GONE);
			}
			// A new adapter is created instead of calling notifyDataSetChanged, because the list
			// field now points to a different object.
			adapter = new Adapter_Rebate_List(this, list);
			listView.setAdapter(adapter);

		} catch (JSONException e) {
			System.out.println(e.toString());
		}
	}

	public void changeBackground(LinearLayout layout,TextView title){
		// Resets all three tabs before highlighting the one passed in, so exactly one tab looks
		// selected.
		layout1.setBackgroundResource(R.drawable.viewpaper_title_bj_no_select);
		title1.setTextColor(getResources().getColor(R.color.black_light));
		layout2.setBackgroundResource(R.drawable.viewpaper_title_bj_no_select);
		title2.setTextColor(getResources().getColor(R.color.black_light));
		layout3.setBackgroundResource(R.drawable.viewpaper_title_bj_no_select);
		title3.setTextColor(getResources().getColor(R.color.black_light));

		layout.setBackgroundResource(R.drawable.viewpaper_title_bg_has_select);
		title.setTextColor(getResources().getColor(R.color.common_blue));
	}

	private void changeImgCheck(ImageView img){
		// Same reset-then-mark pattern as changeBackground, so exactly one kind is shown checked.
		imgCheck1.setImageResource(R.drawable.img_checkbox_uncheck);
		imgCheck2.setImageResource(R.drawable.img_checkbox_uncheck);
		imgCheck3.setImageResource(R.drawable.img_checkbox_uncheck);
		img.setImageResource(R.drawable.img_checkbox_check);
	}

	@Override
	public void onClick(View v) {
		if(v == back){//取消
			Utils.hideInput(this, v);
			finish();
		}else if (v == layout1){
			// Tapping the tab already shown does nothing. Tab taps change only the displayed list
			// and never typeCheck.
			if (!typeStr.equals("1")){
				changeBackground(layout1,title1);
				typeStr = "1";
				getDataListHttp();
			}
		}else if (v == layout2){
			if (!typeStr.equals("2")){
				changeBackground(layout2,title2);
				typeStr = "2";
				getDataListHttp();
			}
		}else if (v == layout3){
			if (!typeStr.equals("3")){
				changeBackground(layout3,title3);
				typeStr = "3";
				getDataListHttp();
			}
		}else if (v == imgCheck1){
			// Tapping the kind that is already active returns without a dialog.
			if (typeCheck.equals("1")){
				return;
			}
			// In promotion mode changeType is empty, so only the warning that existing settings
			// will be cleared is shown.
			Dialog_Center dialog_center = new Dialog_Center(this,changeType+"原有设置被清空，确定要切换吗？");
			dialog_center.dialog();
			dialog_center.setOnAlertListener(new Dialog_Center.AlertListener() {
				
				@Override
				public void ok() {
					// The chosen type is held until the delete reply arrives. typeCheck and the
					// check images change only in deletAllBackInfo, after a successful reply.
					pendingCheck = "1";
					deletAllGuize();
				}
				
				@Override
				public void cancel() {
				}
			});
		}else if (v == imgCheck2){
			if (typeCheck.equals("2")){
				return;
			}
			Dialog_Center dialog_center = new Dialog_Center(this,changeType+"原有设置被清空，确定要切换吗？");
			dialog_center.dialog();
			dialog_center.setOnAlertListener(new Dialog_Center.AlertListener() {
				
				@Override
				public void ok() {
					pendingCheck = "2";
					deletAllGuize();
				}
				
				@Override
				public void cancel() {
				}
			});
		}else if (v == imgCheck3){
			if (typeCheck.equals("3")){
				return;
			}
			Dialog_Center dialog_center = new Dialog_Center(this,changeType+"原有设置被清空，确定要切换吗？");
			dialog_center.dialog();
			dialog_center.setOnAlertListener(new Dialog_Center.AlertListener() {
				
				@Override
				public void ok() {
					pendingCheck = "3";
					deletAllGuize();
				}
				
				@Override
				public void cancel() {
				}
			});
		}else if(v == imgAdd){
			// Cleared before each rebuild so repeated taps do not add duplicate menu entries.
			listSelect.clear();
			for (int m = 0; m < moreArray.length; m++) {
				entity_sign = new Entity_Sign();
				entity_sign.setName(moreArray[m]);
				listSelect.add(entity_sign);
			}
			this.dialog_list.dialogInit(listSelect);
		}else if(v == save){
			finish();
		}
	}

	private void saveHttp() {
		// detail joins "id_percent" pairs, using percent1 when type is "1" and percent2 otherwise.
		// Example: rows (id 5, percent1 10) and (id 7, percent1 20) with type "1" give
		// "5_10,7_20,".
		dialog = DialogFactory.loadDialogBlack(this,getString(R.string.isSaveing));
		params = new RequestParams();
		params.addQueryStringParameter("companyid", UserData.CompanyId(this));
		params.addQueryStringParameter("ftype", type);
		params.addQueryStringParameter("fvalue", typeStr);
		String detail = "";
		if (type.equals("1")){
			for (int i = 0; i < list.size(); i++) {
				detail = detail + list.get(i).getId()+"_"+list.get(i).getPercent1()+",";
			}
		}else {
			for (int i = 0; i < list.size(); i++) {
				detail = detail + list.get(i).getId()+"_"+list.get(i).getPercent2()+",";
			}
		}		
		// Drops the final comma, so the example becomes "5_10,7_20".
		detail = detail.substring(0, detail.length()-1);
		params.addQueryStringParameter("detail", detail);
		xhu.xutilsHttp_2("account=YOUR_ACCOUNT&act=Save_percent&","http://203.0.113.10:6013/tools/SignAPI.ashx?", params);
	}

	private void saveBackInfo(String result){
		try {
			JSONObject object = new JSONObject(result);
			// The screen closes only when the save succeeds; on failure it stays open and shows
			// the server message.
			if(object.getString("state").equals("false")){
				DialogFactory.showToast(this, object.getString("msg"));
				return;
			}			
			finish();

		} catch (JSONException e) {
			System.out.println(e.toString());
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		currentPos = position;
		// Request code 2 must match the check in onActivityResult. Rows on a tab other than the
		// active kind ignore taps.
		if (typeStr.equals(typeCheck)){
			Intent intent = new Intent(this, Activity_Update_Guize.class);
			intent.putExtra("leitype", typeStr);
			intent.putExtra("leiid", list.get(currentPos).getId());
			intent.putExtra("leiname", list.get(currentPos).getName());
			startActivityForResult(intent, 2);
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent resultIn) {
		super.onActivityResult(requestCode, resultCode, resultIn);
		// A null result intent leaves the row unchanged.
		if(resultIn==null){
			return;
		}
		if(requestCode==2){
			// 0 is Activity.RESULT_CANCELED, the code the edit screen's data arrives with; stype,
			// man and song are copied into the row at currentPos, and the row is redrawn.
			if(resultCode==0){//返回
				list.get(currentPos).setStype(resultIn.getStringExtra("stype"));
				list.get(currentPos).setMan(resultIn.getStringExtra("date1"));
				list.get(currentPos).setSong(resultIn.getStringExtra("date2"));
				adapter.notifyDataSetChanged();
			}
		}
	}

	private void popupInit(){
		View popupView = LayoutInflater.from(this).inflate(R.layout.dialog_pop_product_add, null);
		savePop = (TextView) popupView.findViewById(R.id.save);
		popCount1 = (EditText) popupView.findViewById(R.id.count1);
		popCount2 = (EditText) popupView.findViewById(R.id.count2);
		popupWindow = new PopupWindow(popupView, ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);
		popupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		popupWindow.setFocusable(true);
		popupWindow.setOutsideTouchable(true);
		popupWindow.setInputMethodMode(PopupWindow.INPUT_METHOD_NEEDED); 
		//设置软键盘的模式：SOFT_INPUT_ADJUST_RESIZE  这个属性表示Activity的主窗口总是会被调整大小，从而保证软键盘显示空间。 
		popupWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE); 
		popupWindow.update();

		// Copies both input fields into the count views chosen by popType, "1" or "2"; any other
		// value only hides the keyboard and closes the popup.
		savePop.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if(popType.equals("1")){
					zengSongYiCount1.setText(popCount1.getText().toString());
					zengSongYiCount2.setText(popCount2.getText().toString());					
				}else if(popType.equals("2")){
					zengSongLeiCount1.setText(popCount1.getText().toString());
					zengSongLeiCount2.setText(popCount2.getText().toString());					
				}
				Utils.hideInput(Activity_Table_ZengGuiZe.this,v);
				popupWindow.dismiss();
			}
		});
	}

	private void showPop(View view,String source){
		//显示PopupWindow  
		//有三个参数，parent：PopupWindow的Parent View也就是PopupWindow在哪个控件的下面显示
		//、gravity：PopupWindow显示的相对于Parent的位置、x，y：相对于最终Gravity的x，y偏移量 
		popupWindow.showAtLocation(view, Gravity.BOTTOM, 0, 0);
		popCount1.requestFocus();
		// A count of "0" is shown as an empty field so the user types a fresh value; any other
		// count is prefilled.
		if(popType.equals("1")){
			if(zengSongYiCount1.getText().toString().equals("0")){
				popCount1.setText("");
			}else{
				popCount1.setText(zengSongYiCount1.getText().toString());
			}

			if(zengSongYiCount2.getText().toString().equals("0")){
				popCount2.setText("");
			}else{
				popCount2.setText(zengSongYiCount2.getText().toString());
			}			
		}else if (popType.equals("2")){
			if(zengSongLeiCount1.getText().toString().equals("0")){
				popCount1.setText("");
			}else{
				popCount1.setText(zengSongLeiCount1.getText().toString());
			}

			if(zengSongLeiCount2.getText().toString().equals("0")){
				popCount2.setText("");
			}else{
				popCount2.setText(zengSongLeiCount2.getText().toString());
			}				
		}

	}
	

	/**
	 * Cleared in onDestroy so that messages arriving late never touch views of a finished
	 * activity.
	 */
	private boolean ispay=true;
	private HandlerUtils.HandlerHolder handlerHolder = null;
	
	@Override
	public void handlerMessage(Message message) {
		// Every message, whatever its code, first stops the spinner and dismisses any loading
		// dialog, so a failed or unexpected reply does not leave them showing.
		if(ispay){
			swipeRefreshLayout.setRefreshing(false);
			DialogFactory.dialogDismiss(this, dialog);
			switch (message.what) {
			case 200:// ----------连接网络成功！
				httpBackInfo(message.obj.toString());
				break;
			case 404: // ---------没有连接到网络！
				// With no network, the empty marker appears only if nothing is loaded yet; rows
				// already shown stay.
				if(list.size()==0){
					nodata.setVisibility(View.VISIBLE);
				}
				save.setEnabled(true);
				DialogFactory.showToast(this, getResources().getString(R.string.internet_less));
				break;
			case 202://全部删除
				deletAllBackInfo(message.obj.toString());
				break;
			case 203://删除单条设置
				deletBackInfo(message.obj.toString());
				break;
			case 204://标题类型
				backTitleType(message.obj.toString());
				break;
			}
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Passing null removes every pending callback and message. httpFinish is called only on
		// the most recently created xhu.
		if (handlerHolder != null) {
			handlerHolder.removeCallbacksAndMessages(null);
		}
		ispay = false;
		if (xhu != null) {
			xhu.httpFinish();
		}
	}

	@Override
	public boolean onItemLongClick(AdapterView<?> parent, View view, final int position,
			long id) {
		currentPos = position;
		// Long-press acts only on the active kind. Returning true in every case consumes the
		// event, so a long-press never also fires onItemClick.
		if (typeStr.equals(typeCheck)){
			Dialog_Center dialog_center = new Dialog_Center(this,"确定要清空该设置吗？");
			dialog_center.dialog();
			dialog_center.setOnAlertListener(new Dialog_Center.AlertListener() {
				
				@Override
				public void ok() {
					deletGuize();
				}
				
				@Override
				public void cancel() {
				}
			});		
		}		
		return true;
	}

	/**
	 * Sends the row's leiid with typeStr, which is how this request is distinguished from
	 * deletAllGuize, which sends no leiid.
	 */
	private void deletGuize(){
		dialog = DialogFactory.loadDialogBlack(this,getString(R.string.isdeleteing));
		params = new RequestParams();
		params.addQueryStringParameter("comid", UserData.CompanyId(this));
		params.addQueryStringParameter("userid", UserData.UserId(this));
		params.addQueryStringParameter("leitype", typeStr);
		params.addQueryStringParameter("leiid", list.get(currentPos).getId());
		xhu.xutilsHttp_3("account=YOUR_ACCOUNT&act=Del_ProductGuize&","http://203.0.113.10:6013/tools/SignAPI.ashx?", params);			
	}

	private void deletBackInfo(String result){
		try {
			JSONObject object = new JSONObject(result);
			if(object.getString("state").equals("false")){
				DialogFactory.showToast(this, object.getString("msg"));
				return;
			}			
			// On success the row stays in the list; stype "0" makes the adapter show empty rule
			// text for it.
			list.get(currentPos).setStype("0");
			adapter.notifyDataSetChanged();
		} catch (JSONException e) {
			System.out.println(e.toString());
		}
	}

	/**
	 * 全部删除
	 */
	private void deletAllGuize(){
		// leitype is the displayed tab typeStr, not pendingCheck. The reply is dispatched on code
		// 202 to deletAllBackInfo.
		dialog = DialogFactory.loadDialogBlack(this,getString(R.string.isdeleteing));
		params = new RequestParams();
		params.addQueryStringParameter("comid", UserData.CompanyId(this));
		params.addQueryStringParameter("userid", UserData.UserId(this));
		params.addQueryStringParameter("leitype", typeStr);
		xhu.xutilsHttp_2("account=YOUR_ACCOUNT&act=Del_ProductGuize&","http://203.0.113.10:6013/tools/SignAPI.ashx?", params);			
	}

	private void deletAllBackInfo(String result){
		try {
			JSONObject object = new JSONObject(result);
			if(object.getString("state").equals("false")){
				DialogFactory.showToast(this, object.getString("msg"));
				return;
			}			
			// The pending kind is adopted only after success; on state "false" typeCheck and the
			// check images stay as they were. The tab then jumps to the new kind and reloads,
			// unless that tab is already shown.
			typeCheck = pendingCheck;
			if (typeCheck.equals("1")){
				changeImgCheck(imgCheck1);
				if (!typeStr.equals("1")){
					changeBackground(layout1,title1);
					typeStr = "1";
					getDataListHttp();
				}
			}else if (typeCheck.equals("2")){
				changeImgCheck(imgCheck2);
				if (!typeStr.equals("2")){
					changeBackground(layout2,title2);
					typeStr = "2";
					getDataListHttp();
				}
			}else if (typeCheck.equals("3")){
				changeImgCheck(imgCheck3);
				if (!typeStr.equals("3")){
					changeBackground(layout3,title3);
					typeStr = "3";
					getDataListHttp();
				}
			}
		} catch (JSONException e) {
			System.out.println(e.toString());
		}
	}
	//获取标题类型
	private void getTitleType(){
		// Creates a fresh xhu bound to handlerHolder. type is always "1" here.
		xhu = new XutilsHttpUtil(Activity_Table_ZengGuiZe.this, handlerHolder);
		params = new RequestParams();
		params.addQueryStringParameter("comid", UserData.CompanyId(this));
		params.addQueryStringParameter("userid", UserData.UserId(this));
		params.addQueryStringParameter("type", "1");
		xhu.xutilsHttp_4("account=YOUR_ACCOUNT&act=Get_ProductidGuizeType&","http://203.0.113.10:6013/tools/SignAPI.ashx?",params);
	}

	private void backTitleType(String result){
		try {
			JSONObject object = new JSONObject(result);
			if(object.getString("state").equals("false")){
				DialogFactory.showToast(this, object.getString("msg"));
				return;
			}
			// This loading dialog stays until the list reply arrives, when handlerMessage
			// dismisses it.
			dialog = DialogFactory.loadDialogTran(this,getString(R.string.isloading));
			JSONObject object2 = object.getJSONObject("data");
			// If leitype is empty, or any value other than 1 to 3, the first tab is loaded.
			if(!Utils.isEmpty(object2.getString("leitype"))){
				// The server kind sets both typeStr and typeCheck, so rows are editable as soon as
				// they load. Example: leitype "2" selects the series tab, checks imgCheck2 and
				// sends Find_Series.
				if(object2.getString("leitype").equals("1")){
					typeStr = "1";
					typeCheck = "1";
					changeBackground(layout1,title1);
					changeImgCheck(imgCheck1);
					getDataListHttp();
				}else if(object2.getString("leitype").equals("2")){
					typeStr = "2";
					typeCheck = "2";
					changeBackground(layout2,title2);
					changeImgCheck(imgCheck2);
					getDataListHttp();
				}else if(object2.getString("leitype").equals("3")){
					typeStr = "3";
					typeCheck = "3";
					changeBackground(layout3,title3);
					changeImgCheck(imgCheck3);
					getDataListHttp();
				}else{
					// typeStr and typeCheck keep their initial "1" here, matching the first tab
					// loaded.
					changeBackground(layout1,title1);
					changeImgCheck(imgCheck1);
					getDataListHttp();
				}
			}else{
				changeBackground(layout1,title1);
				changeImgCheck(imgCheck1);
				getDataListHttp();
			}
		} catch (JSONException e) {
			System.out.println(e.toString());
		}
	}

	/**
	 * Draws each row's name and a sentence built from its stype, man and song. It holds the same
	 * list object the activity passes in, so changes made in place show after
	 * notifyDataSetChanged.
	 */
	public class Adapter_Rebate_List extends BaseAdapter {
		private Context context;
		private List<Entity_Client> list;
		private BitmapUtils bitmap;

		public Adapter_Rebate_List(Context context,
				List<Entity_Client> list) {
			this.context = context;
			this.list = list;
		}

		@Override
		public int getCount() {
			return list.size();
		}

		@Override
		public Object getItem(int position) {
			return list.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder;
			// Rows are inflated only when there is no recycled view; recycled views reuse the
			// cached ViewHolder from their tag.
			if (convertView == null) {
				convertView = LayoutInflater.from(context).inflate(R.layout.adapter_table_zengguize, null);
				holder = new ViewHolder();
				holder.name = (TextView) convertView.findViewById(R.id.name);
				holder.context = (TextView) convertView.findViewById(R.id.context);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			holder.name.setText(list.get(position).getName());
			holder.context.setTextColor(getResources().getColor(R.color.grey_text));
			// stype "1" is one-time sales in large units, "2" cumulative in large units, "3"
			// one-time in small units, "4" cumulative in small units. Example: stype "2", man "10"
			// and song "1" give "累计销售满10个大单位送1个大单位".
			if (list.get(position).getStype().equals("1")){
				holder.context.setText("一次销售满"+list.get(position).getMan()+"个大单位送"+
						list.get(position).getSong()+"个大单位");
			}else if (list.get(position).getStype().equals("2")){
				holder.context.setText("累计销售满"+list.get(position).getMan()+"个大单位送"+
						list.get(position).getSong()+"个大单位");
			}else if (list.get(position).getStype().equals("3")){
				holder.context.setText("一次销售满"+list.get(position).getMan()+"个小单位送"+
						list.get(position).getSong()+"个小单位");
			}else if (list.get(position).getStype().equals("4")){
				holder.context.setText("累计销售满"+list.get(position).getMan()+"个小单位送"+
						list.get(position).getSong()+"个小单位");
			}else {
				// Any other stype, including the "0" set after a single delete, shows blank text.
				holder.context.setText("");
			}
			return convertView;
		}

		/**
		 * Caches the two text views so getView avoids findViewById on recycled rows.
		 */
		private class ViewHolder {
			private TextView name,context;
		}
	}
}
