/*
 * Lets the user choose which role levels act as approver or as reporter for one level of an
 * approval flow, then saves every slot at once. getIntentData reads the comma-joined role ids of
 * all eight approver/reporter slots, plus a type that picks which role titles are offered.
 * initDate turns those titles into Entity_User rows with numeric role ids, selectoption ticks the
 * roles already in the slot being edited, and remove drops roles already held in the opposite
 * slot. Taps toggle rows, and the confirm button writes the ticked ids into the slot for type
 * before saveApprvoe posts all slots. The reply arrives through handlerMessage, and operateData
 * closes the screen on success.
 */
package com.pelreren.pelreren.main.user.admin;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lidroid.xutils.http.RequestParams;
import com.pelreren.pelreren.BaseActivity;
import com.pelreren.pelreren.R;
import com.pelreren.pelreren.UserData;
import com.pelreren.pelreren.adapter.Adapter_Approve_Reset;
import com.pelreren.pelreren.entity.Entity_User;
import com.pelreren.pelreren.utils.DialogFactory;
import com.pelreren.pelreren.utils.HandlerUtils;
import com.pelreren.pelreren.utils.PullRefreshAndLoadMoreListView;
import com.pelreren.pelreren.utils.PullToRefreshListView;
import com.pelreren.pelreren.utils.Utils;
import com.pelreren.pelreren.utils.XutilsHttpUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 *	审批人重置
 */
public class Activity_Approve_Reset extends  BaseActivity 
	implements View.OnClickListener,
	AdapterView.OnItemClickListener,PullToRefreshListView.OnRefreshListener,PullRefreshAndLoadMoreListView.OnLoadMoreListener,HandlerUtils.OnReceiveMessageListener{

	private ImageView back;
	private PullRefreshAndLoadMoreListView listView;
	private TextView nodata,isSelectAll,titleName,ok;
	/**
	 * count is 0 or 1 after initDate (its loop breaks on the first ticked row) and only decides
	 * whether the bottom bar starts visible; currentPos is the list index of the last tapped row.
	 */
	private int count, currentPos;
	private Entity_User entity_User;
	private Adapter_Approve_Reset adapter;
	/**
	 * Rows shown by the adapter; the adapter is built on this same list, so changes made here
	 * appear after notifyDataSetChanged.
	 */
	private List<Entity_User> list = new ArrayList<Entity_User>();
	/**
	 * Rows that remove() takes out of list because their role already sits in the opposite slot.
	 */
	private List<Entity_User> list_temp = new ArrayList<Entity_User>();
	private String sptype;
	/**
	 * Chooses which title array is shown and which slot field is read and written; it is
	 * dereferenced without a null check, so the "type" extra must be present.
	 */
	private String type;
	private String id;

	/**
	 * Comma-joined role ids for each slot: c_, f_, sub_ and big_ are the four levels, shenhe/sh
	 * the approver slot and baobei/bb the reporter slot. All eight are sent by saveApprvoe.
	 */
	private String c_shenheid;
	private String c_baobeiid;
	private String f_shenheid;
	private String f_baobeiid;
	private String sub_sh_id;
	private String sub_bb_id;
	private String big_sh_id;
	private String big_bb_id;
	private String titileType;
	/**
	 * Each array lists the roles above one level, so each shorter array drops the lowest role of
	 * the one before it. The strings must match the branches in initDate exactly, or a row gets no
	 * id.
	 */
	private String[] cArray = {"子部门负责人","分部门负责人","大部门负责人","管理员","超级管理员/企业负责人"};
	private String[] fArray = {"分部门负责人","大部门负责人","管理员","超级管理员/企业负责人"};   //报备人和审批人
	private String[] fbArray = {"大部门负责人","管理员","超级管理员/企业负责人"};  //报备人和审批人
	private String[] dArray = {"管理员","超级管理员/企业负责人"};       //报备人和审批人
	private List<String> title_list = new ArrayList<String>();
	private LinearLayout bottomLayout;

	/**
	 * Split forms of the eight slot strings. They stay empty lists when the extra is empty, so
	 * selectoption and remove then match nothing for that slot.
	 */
	private List<String> c_s_list = new ArrayList<String>();
	private List<String> c_b_list = new ArrayList<String>();
	private List<String> f_s_list = new ArrayList<String>();
	private List<String> f_b_list = new ArrayList<String>();
	private List<String> sub_s_list = new ArrayList<String>();
	private List<String> sub_b_list = new ArrayList<String>();
	private List<String> big_s_list = new ArrayList<String>();
	private List<String> big_b_list = new ArrayList<String>();

	private RequestParams params;
	private XutilsHttpUtil xhu = null;
	private HandlerUtils.HandlerHolder handlerHolder = null;
	/**
	 * Cleared in onDestroy so that a network reply arriving after the screen closes is ignored by
	 * handlerMessage.
	 */
	private boolean ispay = true;

	@Override
	protected void setConvertView(Bundle savedInstanceState) {
		view = inflater.inflate(R.layout.activity_approve_reset, null);
	}

	@Override
	protected void findViewById() {
		back = view.findViewById(R.id.img_back);
		listView = view.findViewById(R.id.listView);
		nodata = view.findViewById(R.id.noData);
		isSelectAll = view.findViewById(R.id.isSelectAll);
		titleName = view.findViewById(R.id.titleName);
		bottomLayout = view.findViewById(R.id.bottomLayout);
		ok = view.findViewById(R.id.sendSMS);
	}

	@Override
	protected void setListener() {
		isSelectAll.setOnClickListener(this);
		back.setOnClickListener(this);
		ok.setOnClickListener(this);
		listView.setOnItemClickListener(this);
		listView.setOnRefreshListener(this);
		listView.setOnLoadMoreListener(this);
		listView.setOnCanLoadMore(false);
		listView.setIsCanRefresh(false);
		isSelectAll.setVisibility(View.VISIBLE);
	}

	@Override
	protected void initDate() {
		getIntentData();

		handlerHolder = new HandlerUtils.HandlerHolder(this);
		xhu = new XutilsHttpUtil(this, handlerHolder);

		// Maps each title to its role id, for example "管理员" to "4", and "超级管理员/企业负责人" to "5". Ids
		// are strings because they are compared with the split intent values.
		for (int i = 0;i<title_list.size();i++){
			entity_User = new Entity_User();
			if (title_list.get(i).equals("子部门负责人")){
				entity_User.setId(String.valueOf(1));
			}else if (title_list.get(i).equals("分部门负责人")){
				entity_User.setId(String.valueOf(2));
			}else if (title_list.get(i).equals("大部门负责人")){
				entity_User.setId(String.valueOf(3));
			}else if (title_list.get(i).equals("管理员")){
				entity_User.setId(String.valueOf(4));
			}else if (title_list.get(i).equals("超级管理员")){
				entity_User.setId(String.valueOf(5));
			}else if (title_list.get(i).equals("企业负责人")){
				entity_User.setId(String.valueOf(6));
			}else if (title_list.get(i).equals("超级管理员/企业负责人")){
				entity_User.setId(String.valueOf(5));
			}
			entity_User.setUsername(title_list.get(i));
			entity_User.setCheck(false);
			list.add(entity_User);
		}
		// Order matters: rows are ticked before remove() runs, so count reflects the preselection,
		// and removing afterwards only drops rows belonging to the other slot.
		selectoption();
		for(int i =0;i<list.size();i++){
			if(list.get(i).getCheck()){
				count++;
				break;
			}
		}

		// Done before the adapter is created, so removed roles never appear.
		remove();
		adapter = new Adapter_Approve_Reset(this, list);
		listView.setAdapter(adapter);

		if (count>0){
			bottomLayout.setVisibility(View.VISIBLE);
		}
	}

	private void getIntentData() {
		sptype = getIntent().getStringExtra("sptype");
		type = getIntent().getStringExtra("type");
		id = getIntent().getStringExtra("id");
		c_shenheid = getIntent().getStringExtra("c_shenheid");
		c_baobeiid = getIntent().getStringExtra("c_baobeiid");
		f_shenheid = getIntent().getStringExtra("f_shenheid");
		f_baobeiid = getIntent().getStringExtra("f_baobeiid");
		sub_sh_id = getIntent().getStringExtra("sub_sh_id");
		sub_bb_id = getIntent().getStringExtra("sub_bb_id");
		big_sh_id = getIntent().getStringExtra("big_sh_id");
		big_bb_id = getIntent().getStringExtra("big_bb_id");
		titileType = getIntent().getStringExtra("titileType");

		// titleName must already be bound by findViewById before initDate calls this.
		if (!Utils.isEmpty(titileType) && titileType.equals("1")){
			titleName.setText("审核人");
		}else if (!Utils.isEmpty(titileType) && titileType.equals("2")){
			titleName.setText("报备人");
		}

		if (!Utils.isEmpty(c_shenheid)){
			// A trailing comma is added to single ids; String.split drops trailing empty strings,
			// so "3," becomes ["3"], and "1,3" becomes ["1","3"].
			if (!c_shenheid.contains(",")){
				c_shenheid += ",";
			}
			// Arrays.asList returns a fixed-size list, which is fine here because these lists are
			// only read.
			c_s_list = Arrays.asList(c_shenheid.split(","));
		}

		if (!Utils.isEmpty(c_baobeiid)){
			if (!c_baobeiid.contains(",")){
				c_baobeiid += ",";
			}
			c_b_list = Arrays.asList(c_baobeiid.split(","));
		}

		if (!Utils.isEmpty(f_shenheid)){
			if (!f_shenheid.contains(",")){
				f_shenheid += ",";
			}
			f_s_list = Arrays.asList(f_shenheid.split(","));
		}

		if (!Utils.isEmpty(f_baobeiid)){
			if (!f_baobeiid.contains(",")){
				f_baobeiid += ",";
			}
			f_b_list = Arrays.asList(f_baobeiid.split(","));
		}

		if (!Utils.isEmpty(sub_sh_id)){
			if (!sub_sh_id.contains(",")){
				sub_sh_id += ",";
			}
			sub_s_list = Arrays.asList(sub_sh_id.split(","));
		}

		if (!Utils.isEmpty(sub_bb_id)){
			if (!sub_bb_id.contains(",")){
				sub_bb_id += ",";
			}
			sub_b_list = Arrays.asList(sub_bb_id.split(","));
		}

		if (!Utils.isEmpty(big_sh_id)){
			if (!big_sh_id.contains(",")){
				big_sh_id += ",";
			}
			big_s_list = Arrays.asList(big_sh_id.split(","));
		}

		if (!Utils.isEmpty(big_bb_id)){
			if (!big_bb_id.contains(",")){
				big_bb_id += ",";
			}
			big_b_list = Arrays.asList(big_bb_id.split(","));
		}

		// The e_ types edit an approver slot and the r_ types a reporter slot, for the same level.
		// w_c and z_c both offer only the two top roles but store into the c_ slots.
		if(type.equals("e_c") || type.equals("r_c")){
			for (int i = 0; i < cArray.length; i++) {
				title_list.add(cArray[i]);
			}
		}else if(type.equals("e_f") || type.equals("r_f")){
			for (int i = 0; i < fArray.length; i++) {
				title_list.add(fArray[i]);
			}
		}else if(type.equals("e_sub") || type.equals("r_sub")){
			for (int i = 0; i < fbArray.length; i++) {
				title_list.add(fbArray[i]);
			}
		}else if(type.equals("e_big") || type.equals("r_big")){
			for (int i = 0; i < dArray.length; i++) {
				title_list.add(dArray[i]);
			}
			//销假审核人
		}else if (type.equals("w_c")){
			for (int i = 0; i < dArray.length; i++) {
				title_list.add(dArray[i]);
			}
			//销假报备人
		}else if (type.equals("z_c")){
			for (int i = 0; i < dArray.length; i++) {
				title_list.add(dArray[i]);
			}
		}
	}

	private void selectoption() {

		// For each row, ticks it if its id appears in the slot list for type. For example, with
		// type "e_c" and c_shenheid "1,4", the rows with ids 1 and 4 start ticked.
		for (int i = 0;i<list.size();i++){
			if (type.equals("e_c")){
				for (int j = 0;j<c_s_list.size();j++){
					if (list.get(i).getId().equals(c_s_list.get(j))){
						list.get(i).setCheck(true);
						break;
					}
				}
			}else if (type.equals("r_c")){
				for (int j = 0;j<c_b_list.size();j++){
					if (list.get(i).getId().equals(c_b_list.get(j))){
						list.get(i).setCheck(true);
						break;
					}
				}
			}else if (type.equals("e_f")){
				for (int j = 0;j<f_s_list.size();j++){
					if (list.get(i).getId().equals(f_s_list.get(j))){
						list.get(i).setCheck(true);
						break;
					}
				}
			}else if (type.equals("r_f")){
				for (int j = 0;j<f_b_list.size();j++){
					if (list.get(i).getId().equals(f_b_list.get(j))){
						list.get(i).setCheck(true);
						break;
					}
				}
			}else if (type.equals("e_sub")){
				for (int j = 0;j<sub_s_list.size();j++){
					if (list.get(i).getId().equals(sub_s_list.get(j))){
						list.get(i).setCheck(true);
						break;
					}
				}
			}else if (type.equals("r_sub")){
				for (int j = 0;j<sub_b_list.size();j++){
					if (list.get(i).getId().equals(sub_b_list.get(j))){
						list.get(i).setCheck(true);
						break;
					}
				}
			}else if (type.equals("e_big")){
				for (int j = 0;j<big_s_list.size();j++){
					if (list.get(i).getId().equals(big_s_list.get(j))){
						list.get(i).setCheck(true);
						break;
					}
				}
			}else if (type.equals("r_big")){
				for (int j = 0;j<big_b_list.size();j++){
					if (list.get(i).getId().equals(big_b_list.get(j))){
						list.get(i).setCheck(true);
						break;
					}
				}
			}//销假审核人
			else if (type.equals("w_c")){
				for (int j = 0;j<c_s_list.size();j++){
					if (list.get(i).getId().equals(c_s_list.get(j))){
						list.get(i).setCheck(true);
						break;
					}
				}
			}//销假报备人
			else if (type.equals("z_c")){
				for (int j = 0;j<c_b_list.size();j++){
					if (list.get(i).getId().equals(c_b_list.get(j))){
						list.get(i).setCheck(true);
						break;
					}
				}
			}
		}

	}

	/**
	 * Mirrors selectoption with the opposite slot. When editing approvers, roles already listed as
	 * reporters for the same level are hidden, and the reverse, so one role cannot hold both slots
	 * from this screen.
	 */
	private void remove() {
		if (type.equals("e_c")){
			for (int i = 0;i<list.size();i++){
				for (int j = 0;j<c_b_list.size();j++){
					if (list.get(i).getId().equals(c_b_list.get(j))){
						list_temp.add(list.get(i));
						break;
					}
				}
			}

			// removeAll runs after the scan so list is not modified while it is being iterated.
			list.removeAll(list_temp);

		}else if (type.equals("r_c")){
			for(int i = 0;i<list.size();i++){
				for (int j = 0;j<c_s_list.size();j++){
					if (list.get(i).getId().equals(c_s_list.get(j))){
						list_temp.add(list.get(i));
						break;
					}
				}
			}

			list.removeAll(list_temp);

		}else if (type.equals("e_f")){
			for(int i = 0;i<list.size();i++){
				for (int j = 0;j<f_b_list.size();j++){
					if (list.get(i).getId().equals(f_b_list.get(j))){
						list_temp.add(list.get(i));
						break;
					}
				}
			}

			list.removeAll(list_temp);

		}else if (type.equals("r_f")){
			for (int i = 0;i<list.size();i++){
				for (int j = 0;j<f_s_list.size();j++){
					if (list.get(i).getId().equals(f_s_list.get(j))){
						list_temp.add(list.get(i));
						break;
					}
				}
			}

			list.removeAll(list_temp);

		}else if (type.equals("e_sub")){
			for(int i = 0;i<list.size();i++){
				for (int j = 0;j<sub_b_list.size();j++){
					if (list.get(i).getId().equals(sub_b_list.get(j))){
						list_temp.add(list.get(i));
						break;
					}
				}
			}

			list.removeAll(list_temp);

		}else if (type.equals("r_sub")){
			for(int i = 0;i<list.size();i++){
				for (int j = 0;j<sub_s_list.size();j++){
					if (list.get(i).getId().equals(sub_s_list.get(j))){
						list_temp.add(list.get(i));
						break;
					}
				}
			}

			list.removeAll(list_temp);

		}else if (type.equals("e_big")){
			for (int i = 0;i<list.size();i++){
				for (int j = 0;j<big_b_list.size();j++){
					if (list.get(i).getId().equals(big_b_list.get(j))){
						list_temp.add(list.get(i));
						break;
					}
				}
			}

			list.removeAll(list_temp);

		}else if (type.equals("r_big")){
			for(int i = 0;i<list.size();i++){
				for (int j = 0;j<big_s_list.size();j++){
					if (list.get(i).getId().equals(big_s_list.get(j))){
						list_temp.add(list.get(i));
						break;
					}
				}
			}

			list.removeAll(list_temp);

		}//销假报备人
		else if (type.equals("z_c")){
			for(int i = 0;i<list.size();i++){
				for (int j = 0;j<c_s_list.size();j++){
					if (list.get(i).getId().equals(c_s_list.get(j))){
						list_temp.add(list.get(i));
						break;
					}
				}
			}
			list.removeAll(list_temp);
		}//销假审核人
		else if (type.equals("w_c")){
			for(int i = 0;i<list.size();i++){
				for (int j = 0;j<c_b_list.size();j++){
					if (list.get(i).getId().equals(c_b_list.get(j))){
						list_temp.add(list.get(i));
						break;
					}
				}
			}
			list.removeAll(list_temp);
		}
	}
	
	@Override
	public void onLoadMore() {
		
	}

	@Override
	public void onRefresh() {
		
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// Subtracts one from the view position, so position 1 maps to list index 0 and position 0
		// is not a list row.
		currentPos = position-1;
		if(list.get(currentPos).getCheck()){
			list.get(currentPos).setCheck(false);
		}else{
			list.get(currentPos).setCheck(true);
		}
		adapter.notifyDataSetChanged();

		// The bar is shown after any tap, even if the tap unticks the last row, so an empty
		// selection can still be saved.
		bottomLayout.setVisibility(View.VISIBLE);

	}


	@Override
	public void onClick(View view) {
		if(view == back){
			finish();
			
			//全选
		}else if(view == isSelectAll){
			// The button's own text holds the toggle state, so the two labels must stay exactly as
			// written here.
			if(isSelectAll.getText().toString().equals("全选")){
				isSelectAll.setText("全不选");
				for (int i = 0; i < list.size(); i++) {
					list.get(i).setCheck(true);
				}
				bottomLayout.setVisibility(View.VISIBLE);
			}else{
				isSelectAll.setText("全选");
				for (int i = 0; i < list.size(); i++) {
					list.get(i).setCheck(false);
				}
				//全不选则底部的发送短信按钮消失
				bottomLayout.setVisibility(View.GONE);
			}
			adapter.notifyDataSetChanged();
		}else if (view == ok){
			// Joins the ticked ids in list order and then strips the final comma. For example,
			// ticked ids 1 and 4 give "1,4," and then "1,4". With nothing ticked the string stays
			// empty, and the slot is saved as empty.
			String selectids = "";
			for (int i = 0; i < list.size(); i++){
				if (list.get(i).getCheck()){
					selectids = selectids + list.get(i).getId()+",";
				}
			}

			if (!Utils.isEmpty(selectids)){
				selectids = selectids.substring(0, selectids.length() - 1);
			}

			// Only the slot for type is overwritten. The other seven are sent as received,
			// including any trailing comma added in getIntentData.
			if (type.equals("e_c")){
				c_shenheid = selectids;
			}else if (type.equals("r_c")){
				c_baobeiid = selectids;
			}else if (type.equals("w_c")){   //销假审核人
				c_shenheid = selectids;
			}else if(type.equals("z_c")){    //销假报备人
				c_baobeiid = selectids;
			}else if (type.equals("e_f")){
				f_shenheid = selectids;
			}else if (type.equals("r_f")){
				f_baobeiid = selectids;
			}else if (type.equals("e_sub")){
				sub_sh_id = selectids;
			}else if (type.equals("r_sub")){
				sub_bb_id = selectids;
			}else if (type.equals("e_big")){
				big_sh_id = selectids;
			}else if (type.equals("r_big")){
				big_bb_id = selectids;
			}

			saveApprvoe();
		}
	}

	private void saveApprvoe() {
		params = new RequestParams();
		// A missing or empty id is sent as "0"; otherwise the id from the intent is passed
		// through.
		if(Utils.isEmpty(id)){
			params.addQueryStringParameter("id", "0");
		}else{
			params.addQueryStringParameter("id", id);
		}
		params.addQueryStringParameter("companyid", UserData.CompanyId(Activity_Approve_Reset.this));
		params.addQueryStringParameter("type", sptype);
		params.addQueryStringParameter("cshenhe", c_shenheid);
		params.addQueryStringParameter("cbaobei", c_baobeiid);
		params.addQueryStringParameter("fshenhe", f_shenheid);
		params.addQueryStringParameter("fbaobei", f_baobeiid);
		params.addQueryStringParameter("gshenhe", sub_sh_id);
		params.addQueryStringParameter("gbaobei", sub_bb_id);
		params.addQueryStringParameter("hshenhe", big_sh_id);
		params.addQueryStringParameter("hbaobei", big_bb_id);

		// The request runs through XutilsHttpUtil, whose result comes back as a Message on
		// handlerHolder and is handled in handlerMessage.
		xhu.xutilsHttp("account=PINDAN_MOBILE_CLIENT&act=SaveSplc&",
				"http://203.0.113.10:6013/tools/SignAPI.ashx?", params);
	}

	private void operateData(String result) {
		try {
			JSONObject jsonObject = new JSONObject(result);
			String status = jsonObject.getString("state");
			// getString turns a boolean state into the text "false", so both boolean and string
			// replies match. On failure the server's msg is shown as a toast and the screen stays
			// open for another try.
			if (status.equals("false")){
				String msg = jsonObject.getString("msg");
				DialogFactory.showToast(this,msg);
				return;
			}

			Intent intent = new Intent();
			// On success this returns result code 0 with an empty intent, so the caller gets no
			// data back from here.
			setResult(0,intent);
			finish();

		} catch (JSONException e) {
			System.out.println(e.toString());
		}
	}
	@Override
	public void onDestroy() {
		super.onDestroy();
		if (handlerHolder != null){
			// Drops queued messages, and ispay then blocks any that still arrive, so operateData
			// cannot finish or toast on a destroyed activity.
			handlerHolder.removeCallbacksAndMessages(null);
		}
		ispay = false;
		if (xhu != null){
			xhu.httpFinish();
		}
	}

	@Override
	public void handlerMessage(Message msg) {
		if (ispay){
			// The progress dialog is dismissed for every reply code before the switch. For 200 the
			// body goes to operateData, for 404 a network toast is shown, and other codes do
			// nothing more.
			DialogFactory.dialogDismiss(this, dialog);
			switch (msg.what) {
				case 200:
					operateData(msg.obj.toString());
					break;
				case 404:
					DialogFactory.showToast(this, this.getResources().getString(R.string.internet_less));
					break;
				default:
					break;
			}
		}
	}
}
