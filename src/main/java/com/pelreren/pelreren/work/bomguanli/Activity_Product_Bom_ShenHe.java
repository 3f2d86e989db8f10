/*
 * Shows a product's bill of materials (BOM) for review, split into four groups, and lets the
 * reviewer approve or reject it. initDate reads the intent extras and then requests the BOM. Every
 * request helper is built with handlerHolder, and handlerMessage sends each reply, by message
 * code, to its parser: httpBackInfo, saveBackInfo, piOrboBackInfo or getDataLog. Parsed items live
 * in list1 to list4, each bound to its own Adapter_Product and ListView. Picker results, deletions
 * and popup edits change those lists in place and then notify the matching adapter. Approve and
 * reject send one audit request and close the screen with a result when it succeeds.
 */
package com.pelreren.pelreren.work.bomguanli;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Message;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.InputType;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lidroid.xutils.http.RequestParams;
import com.pelreren.pelreren.BaseActivity;
import com.pelreren.pelreren.R;
import com.pelreren.pelreren.UserData;
import com.pelreren.pelreren.entity.Entity_Client;
import com.pelreren.pelreren.entity.Entity_Work;
import com.pelreren.pelreren.utils.DialogFactory;
import com.pelreren.pelreren.utils.Dialog_Center;
import com.pelreren.pelreren.utils.HandlerUtils;
import com.pelreren.pelreren.utils.ListViewForScrollView;
import com.pelreren.pelreren.utils.Utils;
import com.pelreren.pelreren.utils.XutilsHttpUtil;
import com.pelreren.pelreren.work.xiaoshouneiqin.Activity_LogUtil;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * One instance handles clicks, item clicks, long clicks and handler messages. Each callback tells
 * its source apart by comparing the view or parent it receives with the stored widget fields.
 */
public class Activity_Product_Bom_ShenHe extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener, AdapterView.OnItemLongClickListener,HandlerUtils.OnReceiveMessageListener {

	private ImageView back;
	private TextView titleName, noData1, noData2, noData3, noData4;
	private TextView jijiancountMax, shuidiancountMax, jijianunit, shuidianunit, shuidianunitMax, jijianunitMax;
	private TextView detail1, detail2, detail3, detail4;
	private Dialog_Center dialog_center;
	private TextView bohui, pizhun;
	/**
	 * The scroll-friendly list that getDataLog binds to the accumulated operation-log entries.
	 */
	private ListViewForScrollView listView;
	private ListView listView1,listView2,listView3,listView4;
	private TextView save,text1;
	private LinearLayout layout1,layout2,layout3,layout4,layout5,layout6,addLayout1,addLayout2,addLayout3,addLayout4;
	/**
	 * Each adapter wraps the list with the same digit: adapter1 wraps list1, and so on.
	 * httpBackInfo creates them anew on every successful load, so they stay null until the first
	 * reply is parsed.
	 */
	private Adapter_Product adapter1,adapter2,adapter3,adapter4;
	private Adapter_Pro_Log adapter;
	private SwipeRefreshLayout swipeRefreshLayout;
	private Entity_Client client;
	private TextView edit1,edit2,topText;
	/**
	 * A material passed in under the "wuliao" extra. It is appended with zero counts to its group
	 * every time the BOM is parsed.
	 */
	private Entity_Work entityAdd;

	private XutilsHttpUtil xhu=null;
	private RequestParams params;
	/**
	 * Taken from the "states" extra and sent as the "sh" parameter on save, but only when it is
	 * non-empty.
	 */
	private String states="";
	private TextView savePop;
	private PopupWindow popupWindow;
	private EditText changeEditPop;

	/**
	 * productCount is parsed as a number: httpBackInfo divides by it and the popup multiplies by
	 * it. state holds "0" for approve or "1" for reject and is read by piOrbo.
	 */
	private String productid,productUnit,productUnitMax,productCount,state="";
	
	/**
	 * Scratch list that saveBomHttp rebuilds from all four groups before it validates and
	 * serialises them.
	 */
	private ArrayList<Entity_Client> list=new ArrayList<Entity_Client>();
	/**
	 * Groups by server ftype: list1 holds ftype "4", list2 "1", list3 "2" and list4 "3". Detail
	 * entries with any other ftype are dropped.
	 */
	private ArrayList<Entity_Client> list1=new ArrayList<Entity_Client>();
	private ArrayList<Entity_Client> list2=new ArrayList<Entity_Client>();
	private ArrayList<Entity_Client> list3=new ArrayList<Entity_Client>();
	private ArrayList<Entity_Client> list4=new ArrayList<Entity_Client>();
    private ArrayList<Entity_Client> loglist=new ArrayList<Entity_Client>();
    /**
     * listall keeps every log entry received, while loglist holds only the latest reply. The log
     * adapter is bound to listall.
     */
    private ArrayList<Entity_Client> listall=new ArrayList<Entity_Client>();

	/**
	 * pos is passed back unchanged in the result intents of piOrboBackInfo and saveBackInfo.
	 */
	private String unit3,pos;
	/**
	 * Position of the last tapped or long-pressed row. Item click, long-click delete and the popup
	 * save button all share it.
	 */
	private int currentPos;

	private HandlerUtils.HandlerHolder handlerHolder=null;

	/**
	 * Cleared in onDestroy so that handler messages arriving after the activity is destroyed are
	 * ignored.
	 */
	private boolean ispay=true;

	@Override
	protected void setConvertView(Bundle savedInstanceState) {
		view = inflater.inflate(R.layout.activity_product_bom, null);
	}

	@Override
	protected void findViewById() {
		// This one list is looked up on the inflated root view; the other widgets go through the
		// activity's findViewById.
		listView = (ListViewForScrollView) view.findViewById(R.id.listView);
		back = (ImageView) findViewById(R.id.img_back);
		titleName = (TextView) findViewById(R.id.titleName);
		noData1 = (TextView) findViewById(R.id.noData1);
		noData2 = (TextView) findViewById(R.id.noData2);
		noData3 = (TextView) findViewById(R.id.noData3);
		noData4 = (TextView) findViewById(R.id.noData4);
		bohui = (TextView) findViewById(R.id.bohui);
		pizhun = (TextView) findViewById(R.id.pizhun);
		listView1 = (ListView) findViewById(R.id.listView1);
		listView2 = (ListView) findViewById(R.id.listView2);
		listView3 = (ListView) findViewById(R.id.listView3);
		listView4 = (ListView) findViewById(R.id.listView4);
		save = (TextView) findViewById(R.id.save);
		layout1 = (LinearLayout) findViewById(R.id.layout1);
		layout2 = (LinearLayout) findViewById(R.id.layout2);
		layout3 = (LinearLayout) findViewById(R.id.layout3);
		layout4 = (LinearLayout) findViewById(R.id.layout4);
		layout5 = (LinearLayout) findViewById(R.id.layout5);
		layout6 = (LinearLayout) findViewById(R.id.layout6);
		addLayout1 = (LinearLayout) findViewById(R.id.addLayout1);
		addLayout2 = (LinearLayout) findViewById(R.id.addLayout2);
		addLayout3 = (LinearLayout) findViewById(R.id.addLayout3);
		addLayout4 = (LinearLayout) findViewById(R.id.addLayout4);
		detail1 = (TextView) findViewById(R.id.detail1);
		detail2 = (TextView) findViewById(R.id.detail2);
		detail3 = (TextView) findViewById(R.id.detail3);
		detail4 = (TextView) findViewById(R.id.detail4);
		topText = (TextView) findViewById(R.id.topText);
		edit1 = (TextView) findViewById(R.id.edit1);
		edit2 = (TextView) findViewById(R.id.edit2);
		shuidiancountMax = (TextView) findViewById(R.id.shuidiancountMax);
		jijiancountMax = (TextView) findViewById(R.id.jijiancountMax);
		jijianunit = (TextView) findViewById(R.id.jijianunit);
		shuidianunit = (TextView) findViewById(R.id.shuidianunit);
		shuidianunitMax = (TextView) findViewById(R.id.shuidianunitMax);
		jijianunitMax = (TextView) findViewById(R.id.jijianunitMax);
		text1= (TextView) findViewById(R.id.text1);

		// The screen opens with the save button and all four add rows hidden, so on entry the
		// reviewer cannot add or save materials. Long-press deletion is still wired.
		layout1.setVisibility(View.VISIBLE);
		save.setVisibility(TextView.GONE);
		addLayout1.setVisibility(TextView.GONE);
		addLayout2.setVisibility(TextView.GONE);
		addLayout3.setVisibility(TextView.GONE);
		addLayout4.setVisibility(TextView.GONE);
	}

	@Override
	protected void setListener() {
		back.setOnClickListener(this);
		pizhun.setOnClickListener(this);
		bohui.setOnClickListener(this);
		addLayout1.setOnClickListener(this);
		addLayout2.setOnClickListener(this);
		addLayout3.setOnClickListener(this);
		addLayout4.setOnClickListener(this);
		text1.setOnClickListener(this);

		// All four lists share this activity's item handlers; the parent argument identifies which
		// group was touched.
		listView1.setOnItemClickListener(this);
		listView1.setOnItemLongClickListener(this);
		listView2.setOnItemClickListener(this);
		listView2.setOnItemLongClickListener(this);
		listView3.setOnItemClickListener(this);
		listView3.setOnItemLongClickListener(this);
		listView4.setOnItemClickListener(this);
		listView4.setOnItemLongClickListener(this);
	}

	/**
	 * Copies the launch extras into fields and header texts. With no extras, productid stays null
	 * and initDate skips loading.
	 */
	private void receiveValue(){
		Bundle extras =getIntent().getExtras();
		if(extras!=null){
			titleName.setText(extras.getString("name")+"清单");
		    productid=extras.getString("id");
		    productUnit=extras.getString("unit");
		    productUnitMax=extras.getString("unitmax");
			productCount=extras.getString("count");
			unit3=extras.getString("unit3");
			detail1.setText(extras.getString("name")+"包含半成品清单如下");
			detail2.setText(extras.getString("name")+"包含原料清单如下");
			detail3.setText(extras.getString("name")+"包含辅料清单如下");
			detail4.setText(extras.getString("name")+"包含包材清单如下");
			// Example: unit3 "A", count "12", unit "B", unitmax "C" give "规格: Ax12B/C". The
			// bom_youxian branch below may replace this text.
			topText.setText("规格: "+unit3+"x"+productCount+productUnit+"/"+productUnitMax);
			if(extras.getSerializable("wuliao")!= null){
				entityAdd=(Entity_Work) extras.getSerializable("wuliao");
			}
			if(extras.getString("states")!= null){
				states=extras.getString("states");
			}
			// When this extra is present, the header shows the passed "guige" text and the four
			// cost-unit labels take the form "元/" plus a unit.
			if(extras.getSerializable("bom_youxian")!= null){
				entityYouXian =(Entity_Work) extras.getSerializable("bom_youxian");
				pos=extras.getString("pos");
				topText.setText("规格: "+extras.getString("guige"));
				jijianunit.setText("元/"+productUnitMax);
				shuidianunit.setText("元/"+productUnitMax);
				shuidianunitMax.setText("元/"+productUnit);
				jijianunitMax.setText("元/"+productUnit);
			}
			// A String extra is Serializable, so getSerializable finds a string stored under
			// "src"; it is then read back as a string.
			if(extras.getSerializable("src")!= null){
				src=extras.getString("src");
				pos=extras.getString("pos");
			}
		}
	}
	
	private Entity_Work entityYouXian;
	private String src;

	private void swipeRefreshInit(){
		swipeRefreshLayout = ((SwipeRefreshLayout) findViewById(R.id.swipeLayout));
		// 顶部刷新的样式
		swipeRefreshLayout.setColorSchemeResources(R.color.common_blue);
		swipeRefreshLayout.setSize(SwipeRefreshLayout.DEFAULT);
		swipeRefreshLayout.setProgressViewEndTarget(true, 100);
		// Posting defers the call until the layout is attached, so the spinner shows during the
		// first load. handlerMessage stops it on any reply.
		swipeRefreshLayout.post(new Runnable() {
			@Override
			public void run() {
				swipeRefreshLayout.setRefreshing(true);
			}
		});
		swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
			@Override
			public void onRefresh() {
				// 获取数据
				getListHttp();
			}
		});
	}
	
	@Override
	protected void initDate() {
		// The holder must exist before any request, because every XutilsHttpUtil is constructed
		// with it.
		handlerHolder=new HandlerUtils.HandlerHolder(this);
		receiveValue();
		// Without a product id, no swipe layout, popup or request is set up; only the log link
		// below is shown.
		if(!Utils.isEmpty(productid)){
		    swipeRefreshInit();
		    popupInit();
			getListHttp();
		}
		text1.setVisibility(TextView.VISIBLE);
	}

	/**
	 * Builds a fresh helper and parameters for each call. The "state" query is always "1".
	 * handlerMessage passes this reply's body to httpBackInfo under code 200.
	 */
	private void getListHttp(){
		xhu=new XutilsHttpUtil(this, handlerHolder);
		params = new RequestParams();
		params.addQueryStringParameter("productid", productid);
		params.addQueryStringParameter("state", "1");
        xhu.xutilsHttp("account=YOUR_ACCOUNT&act=getBomByProductid&", "http://203.0.113.10:6013/tools/SignAPI.ashx?", params);
	}
	
	/**
	 * Parses the BOM reply: it fills the two cost fields and their per-unit values, rebuilds the
	 * four groups from "detail", appends entityAdd, then resets visibility and adapters for each
	 * group.
	 */
	private void httpBackInfo(String str){
		try {
			JSONObject obj = new JSONObject(str);
			String state = obj.getString("state");
			// The server signals failure with the string "false" in "state" and a text in "msg".
			// Any other value is treated as success.
			if (state.equals("false")) {
				DialogFactory.showToast(this, obj.getString("msg"));
			} else {
				// "data" holds a JSON object that is read as a string and parsed again.
				JSONObject data = new JSONObject(obj.getString("data"));
				edit1.setText(data.getString("jijiangongzi"));
				if (!Utils.isEmpty(data.getString("jijiangongzi"))) {
					// The per-unit value is the cost divided by productCount. For example, "12"
					// and "4" give the string "3.0", which is then passed to Utils.get2PointNum1.
					// A productCount of "0" gives "Infinity".
					jijiancountMax.setText(Utils.get2PointNum1(Double.parseDouble(data.getString("jijiangongzi"))
							/ Double.parseDouble(productCount) + ""));
				}
				edit2.setText(data.getString("shuidianfei"));
				if (!Utils.isEmpty(data.getString("shuidianfei"))) {
					shuidiancountMax.setText(Utils.get2PointNum1(Double.parseDouble(data.getString("shuidianfei"))
							/ Double.parseDouble(productCount) + ""));
				}
				// The groups are cleared before refilling, so a pull-to-refresh replaces the items
				// instead of adding to them.
				list1.clear();
				list2.clear();
				list3.clear();
				list4.clear();
				JSONArray array = new JSONArray(data.getString("detail"));
				int size = array.length();
				for (int i = 0; i < size; i++) {
					// The shared client field is reused as a temporary object for each parsed
					// item.
					client = new Entity_Client();
					JSONObject item = array.getJSONObject(i);
					client.setId(item.getString("wlid"));
					client.setName(item.getString("name"));
					client.setUnit1(item.getString("unit1"));
					// wlcount goes to selectCount and wlcount2 to num. The adapter shows these as
					// the per-unit count and the count per larger unit.
					client.setSelectCount(item.getString("wlcount"));
					client.setNum(item.getString("wlcount2"));
					client.setSort(item.getString("ftype"));
					client.setGuige(item.getString("guige"));
					if (item.getString("ftype").equals("4")) {
						list1.add(client);
					} else if (item.getString("ftype").equals("1")) {
						list2.add(client);
					} else if (item.getString("ftype").equals("2")) {
						list3.add(client);
					} else if (item.getString("ftype").equals("3")) {
						list4.add(client);
					}
				}
				// The extra material is sorted by its Chinese category name, not by the numeric
				// ftype. It enters with counts "0" and an empty sort.
				if (entityAdd != null) {
					client = new Entity_Client();
					client.setId(entityAdd.getId());
					client.setName(entityAdd.getName());
					client.setUnit1(entityAdd.getUnit1());
					client.setSelectCount("0");
					client.setNum("0");
					client.setSort("");
					if (entityAdd.getFtype().equals("半成品")) {
						list1.add(client);
					} else if (entityAdd.getFtype().equals("原料")) {
						list2.add(client);
					} else if (entityAdd.getFtype().equals("辅料")) {
						list3.add(client);
					} else if (entityAdd.getFtype().equals("包材")) {
						list4.add(client);
					}
				}

				// An empty group shows its noData text and hides its whole section. A non-empty
				// group hides noData and shows its section again.
				if (list1.size() == 0) {
					noData1.setVisibility(TextView.VISIBLE);
				} else {
					noData1.setVisibility(TextView.GONE);
				}
				if (list1.isEmpty()) {
					layout3.setVisibility(View.GONE);
				} else {
					layout3.setVisibility(View.VISIBLE);
				}
				// Adapter type "1" to "4" follows the list number, not the ftype. Types "2" and
				// "3" (ftype "1" and "2") get the layout with the guige column.
				adapter1 = new Adapter_Product(Activity_Product_Bom_ShenHe.this, list1, "1");
				listView1.setAdapter(adapter1);

				if (list2.size() == 0) {
					noData2.setVisibility(TextView.VISIBLE);
				} else {
					noData2.setVisibility(TextView.GONE);
				}
				if (list2.isEmpty()) {
					layout4.setVisibility(View.GONE);
				} else {
					layout4.setVisibility(View.VISIBLE);
				}
				adapter2 = new Adapter_Product(Activity_Product_Bom_ShenHe.this, list2, "2");
				listView2.setAdapter(adapter2);

				if (list3.size() == 0) {
					noData3.setVisibility(TextView.VISIBLE);
				} else {
					noData3.setVisibility(TextView.GONE);
				}
				if (list3.isEmpty()) {
					layout5.setVisibility(View.GONE);
				} else {
					layout5.setVisibility(View.VISIBLE);
				}
				adapter3 = new Adapter_Product(Activity_Product_Bom_ShenHe.this, list3, "3");
				listView3.setAdapter(adapter3);

				if (list4.size() == 0) {
					noData4.setVisibility(TextView.VISIBLE);
				} else {
					noData4.setVisibility(TextView.GONE);
				}
				if (list4.isEmpty()) {
					layout6.setVisibility(View.GONE);
				} else {
					layout6.setVisibility(View.VISIBLE);
				}
				adapter4 = new Adapter_Product(Activity_Product_Bom_ShenHe.this, list4, "4");
				listView4.setAdapter(adapter4);
			}
		} catch (JSONException e) {
			System.out.println(e.toString());
		}
	}
	
	@Override
	public void onClick(View v) {
		if (v == back) {
			Utils.hideInput(this, v);
			this.finish();
		} else if (v == addLayout1) {
			Intent intent = new Intent(Activity_Product_Bom_ShenHe.this, Activity_Bom_List.class);
			intent.putExtra("type", "4");
			intent.putExtra("name", "半成品");
			startActivityForResult(intent, 0);
		} else if (v == addLayout2) {
			Intent intent = new Intent(Activity_Product_Bom_ShenHe.this, Activity_Bom_List.class);
			intent.putExtra("type", "1");
			intent.putExtra("name", "原料");
			startActivityForResult(intent, 0);
		} else if (v == addLayout3) {
			Intent intent = new Intent(Activity_Product_Bom_ShenHe.this, Activity_Bom_List.class);
			intent.putExtra("type", "2");
			intent.putExtra("name", "辅料");
			startActivityForResult(intent, 0);
		} else if (v == addLayout4) {
			Intent intent = new Intent(Activity_Product_Bom_ShenHe.this, Activity_Bom_List.class);
			intent.putExtra("type", "3");
			intent.putExtra("name", "包材");
			startActivityForResult(intent, 0);
		} else if (v == save) {
			saveBomHttp();
		} else if (v == pizhun) {
			dialog_center = new Dialog_Center(this, "确定要批准吗？");
			dialog_center.dialog();
			dialog_center.setOnAlertListener(new Dialog_Center.AlertListener() {
				public void ok() {
					state="0";
					piOrbo();
				}
				@Override
				public void cancel() {
				}
			});
		} else if (v == bohui) {
			dialog_center = new Dialog_Center(this, "确定要驳回吗？");
			dialog_center.dialog();
			dialog_center.setOnAlertListener(new Dialog_Center.AlertListener() {
				public void ok() {
					state="1";
					piOrbo();
				}
				@Override
				public void cancel() {
				}
			});
		} else if (v == text1) {
			// Opens the operation-log screen for this product, passing the current title and the
			// source tag "bom".
			Intent intent = new Intent(this, Activity_LogUtil.class);
			intent.putExtra("id", productid);
			intent.putExtra("name", titleName.getText().toString());
			intent.putExtra("src", "bom");
			startActivity(intent);
		}
	}
	
	/**
	 * Sends the audit decision held in state, together with the stored company and user ids.
	 * handlerMessage passes the reply to piOrboBackInfo under code 204.
	 */
	private void piOrbo(){
		xhu=new XutilsHttpUtil(this, handlerHolder);
		params = new RequestParams();
		params.addQueryStringParameter("comid",UserData.CompanyId(this));
		params.addQueryStringParameter("userid",UserData.UserId(this));
		params.addQueryStringParameter("state", state);
		params.addQueryStringParameter("productid", productid);
		xhu.xutilsHttp_4("account=YOUR_ACCOUNT&act=Shenhe_Bom&", "http://203.0.113.10:6013/tools/SignAPI.ashx?", params);
	}
	
	private void piOrboBackInfo(String str){
		try {
			JSONObject obj = new JSONObject(str);
			String state = obj.getString("state");			
			// The server message is shown in both outcomes. Only on success does the screen return
			// result code 4 with pos and then close.
			DialogFactory.showToastLong(this, obj.getString("msg"));
			if (state.equals("false")) {
			}else{
				Intent intent =new Intent();
				intent.putExtra("pos", pos);
				setResult(4,intent);
				this.finish();
			}
		} catch (JSONException e) {
			System.out.println(e.toString());
		}
	}
	
	/**
	 * Merges all four groups into list, blocks the save if any item has a count of "0", and
	 * otherwise sends the costs and a flattened item string. handlerMessage passes the reply to
	 * saveBackInfo under code 203.
	 */
	private void saveBomHttp(){
		list.clear();
		list.addAll(list1);
		list.addAll(list2);
		list.addAll(list3);
		list.addAll(list4);
		boolean x=false;
		for (int i = 0; i < list.size(); i++) {
			// An item is checked only when both counts are non-empty; a single "0" in either one
			// stops the save with a toast.
			if(!Utils.isEmpty(list.get(i).getSelectCount())&&!Utils.isEmpty(list.get(i).getNum())){
				if(list.get(i).getSelectCount().equals("0")||list.get(i).getNum().equals("0")){
					x=true;
					break;
				}
			}
		}
		if(x){
			DialogFactory.showToastLong(this, "相关物料规格数量不能等于0,请检查");
		}else{
			dialog = DialogFactory.loadDialogBlack(this,getString(R.string.isSaveing));
			params = new RequestParams();
			params.addQueryStringParameter("comid",UserData.CompanyId(this));
			params.addQueryStringParameter("userid",UserData.UserId(this));
			params.addQueryStringParameter("createid",UserData.UserId(this));
			params.addQueryStringParameter("productid", productid);
			params.addQueryStringParameter("jijiangongzi", edit1.getText().toString());
			params.addQueryStringParameter("shuidianfei", edit2.getText().toString());
			String str = "";
			// Each item becomes "id_selectCount_num" followed by a comma. For example, two items
			// give "101_2_24,102_1_12," before the last comma is removed.
			for (int i = 0; i < list.size(); i++) {
				str = str + list.get(i).getId() + "_" + list.get(i).getSelectCount() + "_" + list.get(i).getNum()
						+ ",";
			}
			// With no items the string stays empty and is sent as an empty "bomdetail".
			if(!Utils.isEmpty(str)){
				str=str.substring(0, str.length()-1);
			}
			params.addQueryStringParameter("bomdetail", str);
			if(!Utils.isEmpty(states)){
				params.addQueryStringParameter("sh",states);
			}
	        xhu.xutilsHttp_3("account=YOUR_ACCOUNT&act=Save_Bom&", "http://203.0.113.10:6013/tools/SignAPI.ashx?", params);
		}
	}
	
	/**
	 * On success, the screen closes only when it was not opened with bom_youxian. Result code 1 is
	 * set only for the "Fragment_Bom_Manager" source.
	 */
	private void saveBackInfo(String str){
		try {
			JSONObject obj = new JSONObject(str);
			String state = obj.getString("state");
			DialogFactory.showToast(this, obj.getString("msg"));
			if (state.equals("false")) {
			}else{
				if(entityYouXian==null){
					if(!Utils.isEmpty(src)&&src.equals("Fragment_Bom_Manager")){
						Intent intent =new Intent();
						intent.putExtra("pos", pos);
						// Group sizes are sent in list order, for example "2,5,0,1" for two
						// semi-finished items, five raw materials, no auxiliary items and one
						// packaging item.
						intent.putExtra("size", list1.size()+","+list2.size()+","+list3.size()+","+list4.size());
						setResult(1,intent);
					}
				    this.finish();
				}
			}
		} catch (JSONException e) {
			System.out.println(e.toString());
		}
	}
	
	/**
	 * Builds the bottom quantity popup once per screen, with a numeric field limited by
	 * Utils.setPoint(…, 2). Its save button writes the value into the row at currentPos of the
	 * group chosen by clickType.
	 */
	private void popupInit(){
		View view = LayoutInflater.from(this).inflate(R.layout.dialog_order_change_price, null);
		changeEditPop = (EditText) view.findViewById(R.id.minPrice);
		changeEditPop.setInputType(InputType.TYPE_CLASS_NUMBER);
		Utils.setPoint(changeEditPop, 2);
		savePop = (TextView) view.findViewById(R.id.save);
		popupWindow = new PopupWindow(view, WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
		// The argument 000000 is an octal literal for 0, which is a fully transparent colour. It
		// gives the popup a background drawable alongside the focusable and outside-touch
		// settings.
		popupWindow.setBackgroundDrawable(new ColorDrawable(000000));
		popupWindow.setFocusable(true);
		popupWindow.setOutsideTouchable(true);
		// 默认情况下,popupWindow是不会随软键盘的弹出而改变显示位置的
		popupWindow.setInputMethodMode(PopupWindow.INPUT_METHOD_NEEDED);
		// Together with the input mode above, this lets the popup resize when the soft keyboard
		// opens instead of being covered by it.
		popupWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
		popupWindow.update();// 更新显示布局
		savePop.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View view) {
				// Only a blank field or the exact text "0" is rejected. The check compares
				// strings, so "00" passes.
				if(Utils.isEmpty(changeEditPop.getText().toString().trim())||changeEditPop.getText().toString().trim().equals("0")){
					DialogFactory.showToast(Activity_Product_Bom_ShenHe.this, "请填写大于0的数量");
				}else{
					// In "count" mode, the entered value becomes selectCount and num is recomputed
					// as selectCount × productCount. For example, 3 with productCount 12 gives
					// "36".
					if(changeType.equals("count")){
						if(clickType.equals("1")){
							list1.get(currentPos).setSelectCount(changeEditPop.getText().toString());
							list1.get(currentPos).setNum(Integer.parseInt(list1.get(currentPos).getSelectCount())*Integer.parseInt(productCount)+"");
						}else if(clickType.equals("2")){
							list2.get(currentPos).setSelectCount(changeEditPop.getText().toString());
							list2.get(currentPos).setNum(Integer.parseInt(list2.get(currentPos).getSelectCount())*Integer.parseInt(productCount)+"");
						}else if(clickType.equals("3")){
							list3.get(currentPos).setSelectCount(changeEditPop.getText().toString());
							list3.get(currentPos).setNum(Integer.parseInt(list3.get(currentPos).getSelectCount())*Integer.parseInt(productCount)+"");
						}else if(clickType.equals("4")){
							list4.get(currentPos).setSelectCount(changeEditPop.getText().toString());
							list4.get(currentPos).setNum(Integer.parseInt(list4.get(currentPos).getSelectCount())*Integer.parseInt(productCount)+"");
						}
					}else if(changeType.equals("countMax")){
						  if(clickType.equals("1")){
						list1.get(currentPos).setNum(changeEditPop.getText().toString());
							if(list1.get(currentPos).getSelectCount().equals("0")){
						list1.get(currentPos).setSelectCount(Integer.parseInt(list1.get(currentPos).getSelectCount())*Integer.parseInt(productCount)+"");
							}
						}else if(clickType.equals("2")){
					list2.get(currentPos).setNum(changeEditPop.getText().toString());
							if(list2.get(currentPos).getSelectCount().equals("0")){
						list2.get(currentPos).setSelectCount(Integer.parseInt(list2.get(currentPos).getSelectCount())*Integer.parseInt(productCount)+"");
							}
						}else if(clickType.equals("3")){
				   list3.get(currentPos).setNum(changeEditPop.getText().toString());
							if(list3.get(currentPos).getSelectCount().equals("0")){
						list3.get(currentPos).setSelectCount(Integer.parseInt(list3.get(currentPos).getSelectCount())*Integer.parseInt(productCount)+"");
							}
						}else if(clickType.equals("4")){
				        list4.get(currentPos).setNum(changeEditPop.getText().toString());
							if(list4.get(currentPos).getSelectCount().equals("0")){
						list4.get(currentPos).setSelectCount(Integer.parseInt(list4.get(currentPos).getSelectCount())*Integer.parseInt(productCount)+"");
							}
						}
					}
					// Only the adapter of the edited group is refreshed, and then the keyboard and
					// popup are closed.
					if(clickType.equals("1")){
						adapter1.notifyDataSetChanged();
					}else if(clickType.equals("2")){
						adapter2.notifyDataSetChanged();
					}else if(clickType.equals("3")){
						adapter3.notifyDataSetChanged();
				    }else if(clickType.equals("4")){
						adapter4.notifyDataSetChanged();
					}
					Utils.hideInput(Activity_Product_Bom_ShenHe.this, view);
					popupWindow.dismiss();
				}
			}
		});
	}
	
	private String clickType,changeType,yuancount="";
	
	private void showPop(View parant, String count){
		popupWindow.showAtLocation(parant, Gravity.BOTTOM, 0, 0);
		changeEditPop.requestFocus();
		if(count.equals("0")){
			changeEditPop.setText("");
		}else{
			yuancount=count;
			changeEditPop.setText(count);
		}
	}
	
	@Override
	public void handlerMessage(Message message) {
		if (ispay) {
			swipeRefreshLayout.setRefreshing(false);// 隐藏下拉刷新
			switch (message.what) {
			case 404:// 网络问题
				DialogFactory.showToast(Activity_Product_Bom_ShenHe.this, getResources().getString(R.string.internet_less));
				break;
			case 200:// 清单数据返回
				DialogFactory.dialogDismiss(this,dialog);
				httpBackInfo(message.obj.toString());
				break;
			case 202:
				DialogFactory.dialogDismiss(this,dialog);
				break;
			case 203:// 保存结果返回
				// When the screen was opened with bom_youxian, the loading dialog is not dismissed
				// here.
				if(entityYouXian==null){
					DialogFactory.dialogDismiss(this,dialog);
				}
				saveBackInfo(message.obj.toString());
				break;
			case 204:// 审核结果返回
				DialogFactory.dialogDismiss(this,dialog);
				piOrboBackInfo(message.obj.toString());
				break;
			case 206:// 获取操作记录
				getDataLog(message.obj.toString());
				break;


			default:
				break;
			}
		}
	}
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A result is processed only when it carries data and uses result code 0.
		if (data != null && resultCode == 0) {
			ArrayList<Entity_Client> list=(ArrayList<Entity_Client>) data.getSerializableExtra("data");
			String type=data.getStringExtra("type");
			if(list.size()>0){
				if(type.equals("4")){
					// Picked items whose id is already in the group are removed before the rest
					// are appended.
					for (int i = 0; i < list1.size(); i++) {
						for (int j = 0; j < list.size(); j++) {
					       if(list.get(j).getId().equals(list1.get(i).getId())){
					    	    list.remove(j);
					       }
						}
					}
					list1.addAll(list);
					// The adapters exist only after httpBackInfo has parsed a reply, so this merge
					// depends on the BOM having loaded.
					adapter1.notifyDataSetChanged();
				}else if(type.equals("1")){
					for (int i = 0; i < list2.size(); i++) {
						for (int j = 0; j < list.size(); j++) {
					       if(list.get(j).getId().equals(list2.get(i).getId())){
					    	    list.remove(j);
					       }
						}
					}
					list2.addAll(list);
					adapter2.notifyDataSetChanged();
				}else if(type.equals("2")){
					for (int i = 0; i < list3.size(); i++) {
						for (int j = 0; j < list.size(); j++) {
					       if(list.get(j).getId().equals(list3.get(i).getId())){
					    	    list.remove(j);
					       }
						}
					}
					list3.addAll(list);
					adapter3.notifyDataSetChanged();
				}else if(type.equals("3")){
					for (int i = 0; i < list4.size(); i++) {
						for (int j = 0; j < list.size(); j++) {
					       if(list.get(j).getId().equals(list4.get(i).getId())){
					    	    list.remove(j);
					       }
						}
					}
					list4.addAll(list);
					adapter4.notifyDataSetChanged();
				}
			}
		}
	}

	
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// Records the tapped position for the popup edit and the delete confirmation.
		currentPos=position;
	}

	@Override
	public boolean onItemLongClick(final AdapterView<?> parent, View view, int position,long id) {
		currentPos=position;
		dialog_center = new Dialog_Center(this, "确定删除吗？");
		dialog_center.dialog();
		dialog_center.setOnAlertListener(new Dialog_Center.AlertListener() {
			public void ok() {
				if (parent == listView1) {
					list1.remove(currentPos);
					adapter1.notifyDataSetChanged();
				} else if (parent == listView2) {
					list2.remove(currentPos);
					adapter2.notifyDataSetChanged();
				} else if (parent == listView3) {
					list3.remove(currentPos);
					adapter3.notifyDataSetChanged();
				} else if (parent == listView4) {
					list4.remove(currentPos);
					adapter4.notifyDataSetChanged();
				}				
			}
			@Override
			public void cancel() {
			}
		});
		return true;
	}

	// 获取操作记录
	private void getProductLog() {
		xhu = new XutilsHttpUtil(this, handlerHolder);
		params = new RequestParams();
		params.addQueryStringParameter("productid", productid);
		params.addQueryStringParameter("comid", UserData.CompanyId(this));
		params.addQueryStringParameter("userid", UserData.UserId(this));
		params.addQueryStringParameter("maxid","1");
		params.addQueryStringParameter("fcount","15");
		xhu.xutilsHttp_6("account=YOUR_ACCOUNT&act=Find_ProductLog&"
				, "http://203.0.113.10:6013/tools/SignAPI.ashx?", params);
	}
	/**
	 * Parses a log reply with Gson into Entity_Client objects and appends them to listall. The
	 * adapter is created once over listall, and later replies only notify it, so entries pile up
	 * across calls.
	 */
	private void getDataLog(String json) {
		try {
			JSONObject obj = new JSONObject(json);
			String state = obj.getString("state");
			if (state.equals("false")) {
				DialogFactory.showToast(this, obj.getString("msg"));
			} else {
				Type type = new TypeToken<List<Entity_Client>>() {
				}.getType();
				loglist = new Gson().fromJson(obj.getString("data"), type);
				listall.addAll(loglist);
				if(adapter==null){
					adapter=new Adapter_Pro_Log(this, listall);
					listView.setAdapter(adapter);
				}else{
					adapter.notifyDataSetChanged();
				}
			}
		} catch (JSONException e) {
			System.out.println(e.toString());
		}
	}
	/**
	 * Shows one operation-log entry per row. The checker rows appear only when a check date
	 * exists, and the state row appears only when a log state exists.
	 */
	class Adapter_Pro_Log extends BaseAdapter{
		private Context context;
		private List<Entity_Client> list;

		public Adapter_Pro_Log(Context context, List<Entity_Client> list) {
			this.context = context;
			this.list = list;
		}

		@Override
		public int getCount() {
			return list.size();
		}

		@Override
		public Object getItem(int i) {
			return list.get(i);
		}

		@Override
		public long getItemId(int i) {
			return i;
		}

		@Override
		public View getView(int i, View view, ViewGroup group) {
			ViewHolder viewHolder ;
			if(view == null){
				view = LayoutInflater.from(context).inflate(R.layout.adapter_pro_log, null);
				viewHolder = new ViewHolder();
				viewHolder.layout= (LinearLayout) view.findViewById(R.id.layout);
				viewHolder.layout1= (LinearLayout) view.findViewById(R.id.layout1);
				viewHolder.text1= (TextView) view.findViewById(R.id.text1);
				viewHolder.text2= (TextView) view.findViewById(R.id.text2);
				viewHolder.audit_people= (TextView) view.findViewById(R.id.audit_people);
				viewHolder.audit_count= (TextView) view.findViewById(R.id.audit_count);
				viewHolder.audit_time= (TextView) view.findViewById(R.id.audit_time);
				viewHolder.audit_content= (TextView) view.findViewById(R.id.audit_content);
				viewHolder.layout2= (LinearLayout) view.findViewById(R.id.layout2);
				viewHolder.text3= (TextView) view.findViewById(R.id.text3);

				view.setTag(viewHolder);
			}else{
				viewHolder = (ViewHolder) view.getTag();
			}
			// layout1 is made visible again on every bind, because a recycled row may have hidden
			// it.
			viewHolder.layout1.setVisibility(LinearLayout.VISIBLE);
			viewHolder.audit_content.setText(list.get(i).getContent());
			// The edit number is shown as "第N次编辑", with N taken from getAllcount.
			viewHolder.audit_count.setText("第"+list.get(i).getAllcount()+"次编辑");
			viewHolder.audit_time.setText(list.get(i).getCreatedate());
			viewHolder.audit_people.setText(list.get(i).getCreateusername());
			// A non-null check date shows both checker rows with the checker's name and date.
			// Otherwise both rows are hidden.
			if(list.get(i).getCheckdate()!= null){
				viewHolder.layout.setVisibility(LinearLayout.VISIBLE);
				viewHolder.layout2.setVisibility(LinearLayout.VISIBLE);
				viewHolder.text1.setText(list.get(i).getCheckname());
				viewHolder.text3.setText(list.get(i).getCheckdate());
			}else{
				viewHolder.layout.setVisibility(LinearLayout.GONE);
				viewHolder.layout2.setVisibility(LinearLayout.GONE);
			}
			// An empty log state hides layout1, overriding the visibility set at the top of
			// getView.
			if(Utils.isEmpty(list.get(i).getLogstate())){
				viewHolder.layout1.setVisibility(LinearLayout.GONE);
			}else{
				viewHolder.text2.setText(list.get(i).getLogstate());
			}
			return view;
		}
		class ViewHolder {
			LinearLayout layout,layout1,layout2;
			TextView text1,text2;
			TextView audit_count,audit_people,audit_content,text3;
			TextView audit_time;
		}
	}
	
	/**
	 * Binds one BOM group. type picks the row layout once per new view, and all rows in one
	 * adapter share a type, so recycled views always match.
	 */
	public class Adapter_Product extends BaseAdapter {
		private Context context;
		private List<Entity_Client> list;
		private String type;

		public Adapter_Product(Context context, List<Entity_Client> list,String type) {
			this.context = context;
			this.list = list;
			this.type=type;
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
			ViewHolder viewHolder ;
			if(convertView == null){
				viewHolder = new ViewHolder();
				// Types "2" and "3" inflate the layout with a guige column, and types "1" and "4"
				// the plain one.
				if(type.equals("2")||type.equals("3")){
				convertView = LayoutInflater.from(context).inflate(R.layout.adapter_product_bom_list2, null);
				viewHolder.bomguige= (TextView) convertView.findViewById(R.id.bomguige);
				}else if(type.equals("1")||type.equals("4")){
				convertView = LayoutInflater.from(context).inflate(R.layout.adapter_product_bom_list, null);
				}
				viewHolder.name= (TextView) convertView.findViewById(R.id.name);
				viewHolder.unit= (TextView) convertView.findViewById(R.id.unit);
				viewHolder.count= (TextView) convertView.findViewById(R.id.count);
				viewHolder.unitMax= (TextView) convertView.findViewById(R.id.unitMax);
				viewHolder.countMax= (TextView) convertView.findViewById(R.id.countMax);
				convertView.setTag(viewHolder);
			}else{
				viewHolder = (ViewHolder) convertView.getTag();
			}
			viewHolder.name.setText(list.get(position).getName());
			viewHolder.count.setText(list.get(position).getSelectCount());
			// Units read "<material unit>/<product unit>" for the per-unit count and "<material
			// unit>/<larger unit>" for num. Both use the activity's productUnit fields.
			viewHolder.unit.setText(list.get(position).getUnit1()+"/"+productUnit);
			viewHolder.countMax.setText(list.get(position).getNum());
			viewHolder.unitMax.setText(list.get(position).getUnit1()+"/"+productUnitMax);
			// Only the two layouts with a guige column fill bomguige.
			if(type.equals("2")||type.equals("3")){
				    viewHolder.bomguige.setText(list.get(position).getGuige());
				}
			return convertView;
		}

		private class ViewHolder {
			private TextView name,count,unit,bomguige;
			private TextView countMax,unitMax;
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if(handlerHolder!=null){
			handlerHolder.removeCallbacksAndMessages(null);
		}
		ispay=false;
		if(xhu!=null){
			xhu.httpFinish();
		}
	}
}
