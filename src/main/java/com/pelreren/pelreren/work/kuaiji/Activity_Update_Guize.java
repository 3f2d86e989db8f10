/*
 * Loads and edits one gift rule for a category, series or attribute (picked by the leitype extra),
 * or for the company in any other case. initDate reads the intent extras, builds the entry popup
 * and requests the current rule. The reply comes back through the HandlerHolder as message 200 and
 * fills one of four checkbox rows with its man/song pair. The four checkboxes act as mutually
 * exclusive rule types, and stype mirrors the current choice. Tapping a value field opens a bottom
 * popup whose save button copies two numbers into the row named by popType. Save checks the
 * selected row, sends stype with that row's man/song, and on message 202 returns the values to the
 * caller and finishes.
 */
package com.pelreren.pelreren.work.kuaiji;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Message;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lidroid.xutils.http.RequestParams;
import com.pelreren.pelreren.BaseActivity;
import com.pelreren.pelreren.R;
import com.pelreren.pelreren.UserData;
import com.pelreren.pelreren.common.PopSelectProductUnit;
import com.pelreren.pelreren.entity.Entity_Client;
import com.pelreren.pelreren.entity.Entity_Sign;
import com.pelreren.pelreren.entity.Entity_Store;
import com.pelreren.pelreren.utils.DialogFactory;
import com.pelreren.pelreren.utils.Dialog_CenterQue;
import com.pelreren.pelreren.utils.Dialog_List;
import com.pelreren.pelreren.utils.HandlerUtils;
import com.pelreren.pelreren.utils.ListViewForScrollView;
import com.pelreren.pelreren.utils.Utils;
import com.pelreren.pelreren.utils.XutilsHttpUtil;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 *
 * @describe 产品赠送规则
 */
public class Activity_Update_Guize extends BaseActivity implements View.OnClickListener,
		CompoundButton.OnCheckedChangeListener, HandlerUtils.OnReceiveMessageListener {

	/**
	 * titleName gets a title built in receiveValue from leitype and leiname; save becomes visible
	 * only after httpBackInfo gets a non-false state; savePop is the popup's confirm button.
	 */
	private TextView titleName,save,savePop;
	/**
	 * One pair of value fields per rule type: zengSongYiCount1/2 for stype 1, zengSongLeiCount1/2
	 * for 2, text6/text7 for 3, text8/text9 for 4. The first of each pair is sent as man and the
	 * second as song.
	 */
	private TextView zengSongYiCount1,zengSongYiCount2,zengSongLeiCount1,
			zengSongLeiCount2,text6,text7,text8,text9;
	/**
	 * Popup unit labels; showPop sets the large-unit wording for types 1 and 2 and the small-unit
	 * wording for types 3 and 4.
	 */
	private TextView unitMin1,unitMin2;
	/**
	 * Popup inputs: popCount1 feeds the first field of the edited pair, popCount2 the second.
	 */
	private EditText popCount1,popCount2;
	private ImageView back;
	/**
	 * Rule-type checkboxes, kept to at most one checked by onCheckedChanged.
	 */
	private CheckBox zengSongYiBox,zengSongLeiBox,checkBox3,checkBox4;
	/**
	 * One popup, created once in popupInit and reused for every row; popType decides which row it
	 * edits.
	 */
	private PopupWindow popupWindow;
	private RequestParams params;
	/**
	 * Replaced by a new instance on every request, so onDestroy stops only the most recent one.
	 */
	private XutilsHttpUtil xhu = null;
	/**
	 * stype is the selected rule type: "0" for none, "1" to "4" for each checkbox in order. It is
	 * sent on save and returned to the caller. popType is set in onClick just before showPop and
	 * read again by the popup's save button.
	 */
	private String stype="0",popType;
	private Dialog_List dialog_List1;
	private ListViewForScrollView listView;
	private String productid,product;
	private String launchType,kucunStr;
	private PopSelectProductUnit popSelect;
	/**
	 * leitype, leiid and leiname come from the intent extras; leitype picks the title, and it is
	 * sent with leiid on both the load and save requests.
	 */
	private String leitype,leiid,leiname,type,propertyID,seriesID,categoryID;
	private Entity_Client entityClient;
	private Entity_Sign entity_Sign;
	/**
	 * Set once the window first gains focus and not cleared when focus is lost.
	 */
	private Boolean isViewFinish = false;
	private int timetype = 0;
	private ArrayList<Entity_Store> listUnit = new ArrayList<Entity_Store>();
	private ArrayList<Entity_Store> listSize = new ArrayList<Entity_Store>();
	private String[] timeArray = {"3个月", "6个月", "12个月", "18个月", "24个月"};
	private ArrayList<Entity_Sign> listSelect = new ArrayList<Entity_Sign>();

	/**
	 * The base class's view field is filled here, and findViewById looks every widget up in it, so
	 * this has to run first.
	 */
	@Override
	protected void setConvertView(Bundle savedInstanceState) {
		view = inflater.inflate(R.layout.activity_product_guize, null);
	}
	@Override
	protected void findViewById() {
		listView = (ListViewForScrollView) view.findViewById(R.id.listView);
		back = (ImageView) view.findViewById(R.id.img_back);
		save = (TextView) view.findViewById(R.id.ok);
		titleName = (TextView) view.findViewById(R.id.titleName);
		zengSongYiCount1 = (TextView) view.findViewById(R.id.zengSongYiCount1);
		zengSongYiCount2 = (TextView) view.findViewById(R.id.zengSongYiCount2);
		zengSongLeiCount1 = (TextView) view.findViewById(R.id.zengSongLeiCount1);
		zengSongLeiCount2 = (TextView) view.findViewById(R.id.zengSongLeiCount2);
		text6 = (TextView) view.findViewById(R.id.text6);
		text7 = (TextView) view.findViewById(R.id.text7);
		text8 = (TextView) view.findViewById(R.id.text8);
		text9 = (TextView) view.findViewById(R.id.text9);
		zengSongYiBox = (CheckBox) view.findViewById(R.id.zengSongYiBox);
		zengSongLeiBox = (CheckBox) view.findViewById(R.id.zengSongLeiBox);
		checkBox4 = (CheckBox) view.findViewById(R.id.checkBox4);
		checkBox3 = (CheckBox) view.findViewById(R.id.checkBox3);
	}
	@Override
	protected void setListener() {
		// One listener serves all four boxes; onCheckedChanged tells them apart by identity.
		zengSongYiBox.setOnCheckedChangeListener(this);
		zengSongLeiBox.setOnCheckedChangeListener(this);
		checkBox3.setOnCheckedChangeListener(this);
		checkBox4.setOnCheckedChangeListener(this);

		zengSongLeiCount1.setOnClickListener(this);
		zengSongLeiCount2.setOnClickListener(this);
		zengSongYiCount1.setOnClickListener(this);
		zengSongYiCount2.setOnClickListener(this);
		text6.setOnClickListener(this);
		text7.setOnClickListener(this);
		text8.setOnClickListener(this);
		text9.setOnClickListener(this);
		back.setOnClickListener(this);
		save.setOnClickListener(this);

		// Created with an item handler that does nothing.
		dialog_List1 = new Dialog_List(this);
		dialog_List1.setDialogSortListListener(new Dialog_List.DialogSortListListener() {
			@Override
			public void itemClick(String id, String content) {

			}
		});
	}
	@Override
	public void onWindowFocusChanged(boolean hasFocus) {//在activity显示的时候会调用
		if(hasFocus){
			isViewFinish = true;
		}
	}
	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		if(buttonView == zengSongYiBox){
			if(isChecked){
				stype = "1";
				zengSongLeiBox.setChecked(false);
				checkBox3.setChecked(false);
				checkBox4.setChecked(false);

				// Only the other rows are blanked; this row's own values survive.
				zengSongLeiCount1.setText("");
				zengSongLeiCount2.setText("");
				text6.setText("");
				text7.setText("");
				text8.setText("");
				text9.setText("");
			}else{
				if(zengSongLeiBox.isChecked()){
					stype = "2";
				}else if(checkBox3.isChecked()){
					stype = "3";
				}else if(checkBox4.isChecked()){
					stype = "4";
				}else{
					stype = "0";
				}
			}
		}else if(buttonView == zengSongLeiBox){
			if(isChecked){
				stype = "2";
				zengSongYiBox.setChecked(false);
				checkBox3.setChecked(false);
				checkBox4.setChecked(false);

				zengSongYiCount1.setText("");
				zengSongYiCount2.setText("");
				text6.setText("");
				text7.setText("");
				text8.setText("");
				text9.setText("");
			}else{
				if(zengSongYiBox.isChecked()){
					stype = "1";
				}else if(checkBox3.isChecked()){
					stype = "3";
				}else if(checkBox4.isChecked()){
					stype = "4";
				}else{
					stype = "0";
				}
			}
		}else if(buttonView == checkBox3){
			if(isChecked){
				stype = "3";
				zengSongYiBox.setChecked(false);
				zengSongLeiBox.setChecked(false);
				checkBox4.setChecked(false);

				// Type 3 keeps text6/text7 and clears the fields of types 1, 2 and 4.
				zengSongLeiCount1.setText("");
				zengSongLeiCount2.setText("");
				zengSongYiCount1.setText("");
				zengSongYiCount2.setText("");
				text8.setText("");
				text9.setText("");
			}else{
				if(zengSongYiBox.isChecked()){
					stype = "1";
				}else if(zengSongLeiBox.isChecked()){
					stype = "2";
				}else if(checkBox4.isChecked()){
					stype = "4";
				}else{
					stype = "0";
				}
			}
		}else if(buttonView == checkBox4){
			if(isChecked){
				stype = "4";
				zengSongYiBox.setChecked(false);
				zengSongLeiBox.setChecked(false);
				checkBox3.setChecked(false);

				// Type 4 keeps text8/text9 and clears the fields of types 1, 2 and 3.
				zengSongLeiCount1.setText("");
				zengSongLeiCount2.setText("");
				zengSongYiCount1.setText("");
				zengSongYiCount2.setText("");
				text6.setText("");
				text7.setText("");
			}else{
				if(zengSongYiBox.isChecked()){
					stype = "1";
				}else if(zengSongLeiBox.isChecked()){
					stype = "2";
				}else if(checkBox3.isChecked()){
					stype = "3";
				}else{
					stype = "0";
				}
			}
		}

	}

	/**
	 * Reads the category kind, id and name from the extras and builds the title. leitype "1" means
	 * category, "2" series and "3" attribute; any other value shows the company-wide title.
	 */
	private void receiveValue(){
		Bundle bundle = this.getIntent().getExtras();
		if(bundle!=null){
			leitype = bundle.getString("leitype");
			leiid = bundle.getString("leiid");
			leiname = bundle.getString("leiname");
		}
		if(leitype.equals("1")){
			titleName.setText("类别"+leiname+"赠送规则");
		}else if(leitype.equals("2")){
			titleName.setText("系列"+leiname+"赠送规则");
		}else if(leitype.equals("3")){
			titleName.setText("属性"+leiname+"赠送规则");
		}else{
			titleName.setText("公司赠送规则");
		}
	}

	@Override
	protected void initDate() {
		handlerHolder = new HandlerUtils.HandlerHolder(this);
		receiveValue();
		popupInit();
		getProductInfoHttp();
	}
	/**
	 * Shows a loading dialog, which handlerMessage dismisses when any reply arrives. It then
	 * queries the current rule with company, user, leitype and leiid; handlerMessage routes the
	 * reply, code 200, to httpBackInfo.
	 */
	private void getProductInfoHttp() {
		dialog = DialogFactory.loadDialogBlack(Activity_Update_Guize.this, getString(R.string.isloading));
		xhu = new XutilsHttpUtil(this,handlerHolder);
		params = new RequestParams();
		params.addQueryStringParameter("comid",UserData.CompanyId(this));
		params.addQueryStringParameter("userid",UserData.UserId(this));
		params.addQueryStringParameter("leitype",leitype);
		params.addQueryStringParameter("leiid",leiid);
		xhu.xutilsHttp("account=PINDAN_MOBILE_CLIENT&act=Get_ProductidGuize&", "http://203.0.113.10:6013/tools/SignAPI.ashx?", params);
	}
	/**
	 * Expects a JSON object with state, plus msg or data. A state of "false" shows msg as a toast
	 * and leaves the save button hidden. Otherwise data is parsed into an Entity_Client. A row is
	 * filled only when stype, man and song are all non-null; a stype outside 1–4 leaves every box
	 * unchecked. Example: data {"stype":"3","man":"10","song":"1"} checks checkBox3 and puts 10 in
	 * text6 and 1 in text7. JSON errors are printed and the screen is left as it is.
	 */
	private void httpBackInfo(String json) {
		try {
			JSONObject object = new JSONObject(json);
			String state = object.getString("state");
			if(state.equals("false")){
				DialogFactory.showToast(Activity_Update_Guize.this, object.getString("msg"));
				return;
			}
			save.setVisibility(View.VISIBLE);
			Type type = new TypeToken<Entity_Client>(){}.getType();
			entityClient = new Gson().fromJson(object.getString("data"), type);
			if(entityClient.getStype()!=null && entityClient.getMan()!=null && entityClient.getSong()!=null ){
				if(entityClient.getStype().equals("1")){
					// Checking the box first runs onCheckedChanged, which clears only the other
					// rows, so the values set next stay in place.
					zengSongYiBox.setChecked(true);
					stype = "1";
					zengSongYiCount1.setText(entityClient.getMan());
					zengSongYiCount2.setText(entityClient.getSong());
				}else if(entityClient.getStype().equals("2")){
					zengSongLeiBox.setChecked(true);
					stype = "2";
					zengSongLeiCount1.setText(entityClient.getMan());
					zengSongLeiCount2.setText(entityClient.getSong());
				}else if(entityClient.getStype().equals("3")){
					checkBox3.setChecked(true);
					stype = "3";
					text6.setText(entityClient.getMan());
					text7.setText(entityClient.getSong());
				}else if(entityClient.getStype().equals("4")){
					checkBox4.setChecked(true);
					stype = "4";
					text8.setText(entityClient.getMan());
					text9.setText(entityClient.getSong());
				}

			}
		} catch (JSONException e) {
			System.out.println(e.toString());
		}
	}

	/**
	 * Builds the popup once. The transparent background together with focusable and
	 * outside-touchable lets a tap outside dismiss it. INPUT_METHOD_NEEDED with ADJUST_RESIZE
	 * keeps the soft keyboard usable while the popup is shown.
	 */
	private void popupInit(){
		View view = LayoutInflater.from(this).inflate(R.layout.dialog_pop_product_add, null);
		savePop = (TextView) view.findViewById(R.id.save);
		popCount1 = (EditText) view.findViewById(R.id.count1);
		popCount2 = (EditText) view.findViewById(R.id.count2);
		unitMin1 = (TextView) view.findViewById(R.id.unitMin1);
		unitMin2 = (TextView) view.findViewById(R.id.unitMin2);
		popupWindow = new PopupWindow(view, LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		popupWindow.setBackgroundDrawable(new ColorDrawable(0x00000000));
		popupWindow.setFocusable(true);
		popupWindow.setOutsideTouchable(true);
		popupWindow.setInputMethodMode(PopupWindow.INPUT_METHOD_NEEDED);
		popupWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
		popupWindow.update();
		// Copies both inputs unchanged into the row named by popType, hides the keyboard and
		// closes the popup. Empty input becomes empty text, which the save check in onClick then
		// rejects.
		savePop.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				if(popType.equals("1")){
					zengSongYiCount1.setText(popCount1.getText().toString());
					zengSongYiCount2.setText(popCount2.getText().toString());
				}else if(popType.equals("2")){
					zengSongLeiCount1.setText(popCount1.getText().toString());
					zengSongLeiCount2.setText(popCount2.getText().toString());
				}else if(popType.equals("3")){
					text6.setText(popCount1.getText().toString());
					text7.setText(popCount2.getText().toString());
				}else if(popType.equals("4")){
					text8.setText(popCount1.getText().toString());
					text9.setText(popCount2.getText().toString());
				}
				Utils.hideInput(Activity_Update_Guize.this, view);
				popupWindow.dismiss();
			}
		});
	}
	/**
	 * Shows the popup at the bottom and pre-fills it from the row being edited. A stored "0" is
	 * shown as an empty input so the user types fresh. Example: text6 "0" and text7 "2" give
	 * popCount1 "" and popCount2 "2". The unit labels switch between large units for types 1 and 2
	 * and small units for types 3 and 4.
	 */
	private void showPop(View view, String s){
		popupWindow.showAtLocation(view, Gravity.BOTTOM, 0, 0);
		popCount1.requestFocus();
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
			unitMin2.setText("大单位");
			unitMin1.setText("大单位送");
		}else if(popType.equals("2")){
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
			unitMin2.setText("大单位");
			unitMin1.setText("大单位送");
		}else if(popType.equals("3")){
			if(text6.getText().toString().equals("0")){
				popCount1.setText("");
			}else{
				popCount1.setText(text6.getText().toString());
			}
			if(text7.getText().toString().equals("0")){
				popCount2.setText("");
			}else{
				popCount2.setText(text7.getText().toString());
			}
			unitMin2.setText("小单位");
			unitMin1.setText("小单位送");
		}else if(popType.equals("4")){
			if(text8.getText().toString().equals("0")){
				popCount1.setText("");
			}else{
				popCount1.setText(text8.getText().toString());
			}
			if(text9.getText().toString().equals("0")){
				popCount2.setText("");
			}else{
				popCount2.setText(text9.getText().toString());
			}
			unitMin2.setText("小单位");
			unitMin1.setText("小单位送");
		}
	}
	@Override
	public void onClick(View v) {
		if(v == back){//返回
			Utils.hideInput(this, v);
			finish();
		}else if(v == zengSongYiCount1 || v == zengSongYiCount2){
			popType = "1";
			Utils.toggleInput(Activity_Update_Guize.this);
			showPop(v, "");
		}else if(v == zengSongLeiCount1 || v == zengSongLeiCount2){
			popType = "2";
			Utils.toggleInput(Activity_Update_Guize.this);
			showPop(v, "");
		}else if(v == text6 || v == text7){
			popType = "3";
			Utils.toggleInput(Activity_Update_Guize.this);
			showPop(v, "");
		}else if(v == text8 || v == text9){
			popType = "4";
			Utils.toggleInput(Activity_Update_Guize.this);
			showPop(v, "");
		}else if(v == save){//保存
			// Saving needs one checked box and both fields of that row filled in. At most one box
			// is checked, so only one of the following row checks can apply.
			if(!zengSongLeiBox.isChecked() && !zengSongYiBox.isChecked() && !checkBox3.isChecked() && !checkBox4.isChecked()){
				DialogFactory.showToast(Activity_Update_Guize.this, "请至少选择一项");
			} else if(zengSongYiBox.isChecked() && (Utils.isEmpty(zengSongYiCount1.getText().toString()) || Utils.isEmpty(zengSongYiCount2.getText().toString()))){
				DialogFactory.showDialog(Activity_Update_Guize.this, "请填写完整");
			}else if(zengSongLeiBox.isChecked() && (Utils.isEmpty(zengSongLeiCount1.getText().toString()) || Utils.isEmpty(zengSongLeiCount2.getText().toString()))){
				DialogFactory.showDialog(Activity_Update_Guize.this, "请填写完整");
			}else if(checkBox3.isChecked() && (Utils.isEmpty(text6.getText().toString()) || Utils.isEmpty(text7.getText().toString()))){
				DialogFactory.showDialog(Activity_Update_Guize.this, "请填写完整");
			}else if(checkBox4.isChecked() && (Utils.isEmpty(text8.getText().toString()) || Utils.isEmpty(text9.getText().toString()))){
				DialogFactory.showDialog(Activity_Update_Guize.this, "请填写完整");
			}else{
				saveDataHttp();
			}
		}
	}
	/**
	 * Sends the same identifiers as the load, plus stype and the man/song pair from the selected
	 * row. stype cannot be "0" here because onClick blocks saving with no box checked.
	 * handlerMessage routes the reply, code 202, to saveBackInfo.
	 */
	private void saveDataHttp(){
		dialog = DialogFactory.loadDialogBlack(Activity_Update_Guize.this, getString(R.string.isSaveing));
		xhu = new XutilsHttpUtil(this,handlerHolder);
		params = new RequestParams();
		params.addQueryStringParameter("comid",UserData.CompanyId(this));
		params.addQueryStringParameter("userid",UserData.UserId(this));
		params.addQueryStringParameter("leitype",leitype);
		params.addQueryStringParameter("leiid",leiid);
		params.addQueryStringParameter("stype",stype);
		if(stype.equals("1")){
			params.addQueryStringParameter("man",zengSongYiCount1.getText().toString());
			params.addQueryStringParameter("song",zengSongYiCount2.getText().toString());
		}else if(stype.equals("2")){
			params.addQueryStringParameter("man",zengSongLeiCount1.getText().toString());
			params.addQueryStringParameter("song",zengSongLeiCount2.getText().toString());
		}else if(stype.equals("3")){
			params.addQueryStringParameter("man",text6.getText().toString());
			params.addQueryStringParameter("song",text7.getText().toString());
		}else if(stype.equals("4")){
			params.addQueryStringParameter("man",text8.getText().toString());
			params.addQueryStringParameter("song",text9.getText().toString());
		}
		xhu.xutilsHttp_2("account=PINDAN_MOBILE_CLIENT&act=Save_ProductidGuize&", "http://203.0.113.10:6013/tools/SignAPI.ashx?", params);
	}
	/**
	 * A false state shows msg in a centered dialog and keeps the screen open. On success the
	 * caller gets result code 0 with a "shenhe" marker, stype, and the row's man/song as
	 * date1/date2, and the activity finishes. Example: stype "2" with 5 and 1 gives date1 "5" and
	 * date2 "1".
	 */
	private void saveBackInfo(String json) {
		try {
			JSONObject object = new JSONObject(json);
			String state = object.getString("state");
			if(state.equals("false")){
				new Dialog_CenterQue(this, object.getString("msg")).dialog();
				return;
			}
			Intent intent = new Intent();
			intent.putExtra("shenhe", "shenhe");
			intent.putExtra("stype", stype);
			if(stype.equals("1")){
				intent.putExtra("date1", zengSongYiCount1.getText().toString());
				intent.putExtra("date2", zengSongYiCount2.getText().toString());
			}else if(stype.equals("2")){
				intent.putExtra("date1", zengSongLeiCount1.getText().toString());
				intent.putExtra("date2", zengSongLeiCount2.getText().toString());
			}else if(stype.equals("3")){
				intent.putExtra("date1", text6.getText().toString());
				intent.putExtra("date2", text7.getText().toString());
			}else if(stype.equals("4")){
				intent.putExtra("date1", text8.getText().toString());
				intent.putExtra("date2", text9.getText().toString());
			}
			setResult(0, intent);
			finish();
		} catch (JSONException e) {
			System.out.println(e.toString());
		}
	}
/***************************************
 * @describe:公用方法
 ***************************************/
	private HandlerUtils.HandlerHolder handlerHolder = null;
	/**
	 * Cleared in onDestroy so that handlerMessage drops any reply that arrives after the activity
	 * is gone.
	 */
	private boolean ispay = true;
	@Override
	public void onDestroy() {
		super.onDestroy();
		if (handlerHolder!=null)handlerHolder.removeCallbacksAndMessages(null);
		ispay = false;
		if(xhu!=null)xhu.httpFinish();
	}
	/**
	 * fcount is sent as the page size and nextpage as maxid in the log request.
	 */
	private String fcount = "2";
	private int nextpage =1;

	/**
	 * Requests one page of log entries for productid; handlerMessage routes the reply, code 206,
	 * to getDataLog.
	 */
	private void getProductLog() {
		xhu = new XutilsHttpUtil(this,handlerHolder);
		params = new RequestParams();
		params.addQueryStringParameter("productid",productid);
		params.addQueryStringParameter("comid",UserData.CompanyId(this));
		params.addQueryStringParameter("userid",UserData.UserId(this));
		params.addQueryStringParameter("maxid",nextpage+"");
		params.addQueryStringParameter("fcount",fcount);

		xhu.xutilsHttp_6("account=PINDAN_MOBILE_CLIENT&act=Find_ProductLog&", "http://203.0.113.10:6013/tools/SignAPI.ashx?", params);
	}
	/**
	 * list holds the latest page; listall gathers every page and is the list the adapter shows.
	 */
	private ArrayList<Entity_Client> list = new ArrayList<Entity_Client>();
	private ArrayList<Entity_Client> listall = new ArrayList<Entity_Client>();
	private Adapter_Pro_Log adapter;
	/**
	 * Appends each page to listall. The adapter is created on the first page. Because it keeps the
	 * same listall reference, later pages only need notifyDataSetChanged. A false state shows msg
	 * and adds nothing.
	 */
	private void getDataLog(String json) {
		try {
			JSONObject object = new JSONObject(json);
			String state = object.getString("state");
			if(state.equals("false")){
				DialogFactory.showToast(Activity_Update_Guize.this, object.getString("msg"));
				return;
			}
			Type type = new TypeToken<List<Entity_Client>>(){}.getType();
			list = new Gson().fromJson(object.getString("data"), type);
			listall.addAll(list);
			if(adapter==null){
				adapter = new Adapter_Pro_Log(Activity_Update_Guize.this, listall);
				listView.setAdapter(adapter);
			}else{
				adapter.notifyDataSetChanged();
			}
		} catch (JSONException e) {
			System.out.println(e.toString());
		}
	}
	@Override
	public void handlerMessage(Message msg) {
		if(!ispay)return;
		DialogFactory.dialogDismiss(Activity_Update_Guize.this, dialog);
		switch (msg.what) {
			case 404:
				DialogFactory.showToast(Activity_Update_Guize.this, getResources().getString(R.string.internet_less));
				break;
			case 200://读取赠送规则
				httpBackInfo(msg.obj.toString());
				break;
			case 202://保存赠送规则
				saveBackInfo(msg.obj.toString());
				break;
			case 206://产品审核日志
				getDataLog(msg.obj.toString());
				break;
		}
	}

	/**
	 * Shows the log entries from the list it is given, one row per entry.
	 */
	class Adapter_Pro_Log extends BaseAdapter {
		private List<Entity_Client> list;
		private Context context;

		public Adapter_Pro_Log(Context context, List<Entity_Client> list) {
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
		public View getView(final int position, View convertView, ViewGroup parent) {
			ViewHolder viewHolder = null;
			if (convertView == null) {
				convertView = LayoutInflater.from(context).inflate(R.layout.adapter_pro_log, null);
				viewHolder = new ViewHolder();
				viewHolder.layout = (LinearLayout) convertView.findViewById(R.id.layout);
				viewHolder.layout1 = (LinearLayout) convertView.findViewById(R.id.layout1);
				viewHolder.text1 = (TextView) convertView.findViewById(R.id.text1);
				viewHolder.text2 = (TextView) convertView.findViewById(R.id.text2);
				viewHolder.audit_people = (TextView) convertView.findViewById(R.id.audit_people);
				viewHolder.audit_count = (TextView) convertView.findViewById(R.id.audit_count);
				viewHolder.audit_time = (TextView) convertView.findViewById(R.id.audit_time);
				viewHolder.audit_content = (TextView) convertView.findViewById(R.id.audit_content);
				viewHolder.layout2 = (LinearLayout) convertView.findViewById(R.id.layout2);
				viewHolder.text3 = (TextView) convertView.findViewById(R.id.text3);
				convertView.setTag(viewHolder);
			} else {
				viewHolder = (ViewHolder) convertView.getTag();
			}

			viewHolder.audit_content.setText(list.get(position).getContent());
			viewHolder.audit_count.setText("第"+list.get(position).getAllcount()+"次编辑");
			viewHolder.audit_time.setText(list.get(position).getCreatedate());
			viewHolder.audit_people.setText(list.get(position).getUsername());
			if(list.get(position).getCheckdate()!=null){
				viewHolder.layout.setVisibility(View.VISIBLE);
				viewHolder.layout2.setVisibility(View.VISIBLE);
				viewHolder.text1.setText(list.get(position).getCheckname());
				viewHolder.text3.setText(list.get(position).getCheckdate());
			}else{
				viewHolder.layout.setVisibility(View.GONE);
				viewHolder.layout2.setVisibility(View.GONE);
			}
			// Shown again before the test because a recycled row may have been left hidden.
			viewHolder.layout1.setVisibility(View.VISIBLE);
			if(Utils.isEmpty(list.get(position).getLogstate())){
				viewHolder.layout1.setVisibility(View.GONE);
			}else{
				viewHolder.text2.setText(list.get(position).getLogstate());
			}

			return convertView;
		}
		/**
		 * Caches the row's views so getView skips repeated findViewById lookups.
		 */
		class ViewHolder {
			LinearLayout layout,layout1,layout2;
			TextView text1,audit_people,audit_time,audit_content,text2,text3,audit_count;
		}
	}
}
