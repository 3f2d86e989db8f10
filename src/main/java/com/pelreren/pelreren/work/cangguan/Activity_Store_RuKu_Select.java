/*
 * Lets a user set purchase quantities and prices for one supplier's products and then passes the
 * chosen rows on to a stock-in screen. initDate reads the intent extras, builds the list header
 * and the quantity popup, and requests the product list. handlerMessage hands the response to
 * httpBackInfo, which fills listTemp, list and listAll. listAll is what the inner adapter shows
 * and edits in place, and search, "selected to top" and the checkbox rebuild it from listTemp or
 * reorder it. The row handlers set currentPos, which the popup, the row menu, the price dialog and
 * onActivityResult then use to find their row. Save keeps the rows with a nonzero selectCount,
 * orders them by when they were first selected, and opens one of two screens depending on the type
 * id.
 */
package com.pelreren.pelreren.work.cangguan;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Message;
import android.text.InputType;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnFocusChangeListener;
import android.view.View.OnLongClickListener;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.AdapterView.OnItemLongClickListener;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.CompoundButton.OnCheckedChangeListener;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lidroid.xutils.http.RequestParams;
import com.pelreren.pelreren.BaseActivity;
import com.pelreren.pelreren.R;
import com.pelreren.pelreren.UserData;
import com.pelreren.pelreren.entity.Entity_Client;
import com.pelreren.pelreren.entity.Entity_Sign;
import com.pelreren.pelreren.utils.DialogFactory;
import com.pelreren.pelreren.utils.DialogFragment_TextInter_forName;
import com.pelreren.pelreren.utils.Dialog_Center;
import com.pelreren.pelreren.utils.Dialog_List;
import com.pelreren.pelreren.utils.HandlerUtils;
import com.pelreren.pelreren.utils.HandlerUtils.OnReceiveMessageListener;
import com.pelreren.pelreren.utils.Utils;
import com.pelreren.pelreren.utils.XutilsHttpUtil;
import com.pelreren.pelreren.work.Activity_Jiage_Updata;
import com.pelreren.pelreren.work.xiaoshouneiqin.Activity_LogUtil;
import com.pelreren.pelreren.work.xiaoshouneiqin.Activity_Product_List;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 仓管人员-入库-选择商品
 *
 */
	public class Activity_Store_RuKu_Select extends BaseActivity implements OnClickListener,OnFocusChangeListener,OnItemClickListener,OnItemLongClickListener,OnReceiveMessageListener{
	private ImageView back,selectMoneyImg,selectCountImg, selectHZImg, selectMonthImg, imgSearch, editDel;
	private TextView titleName,addText, noData, totalCount, totalPrice, search, save,savePop;
	/**
	 * Scratch entry reused while building the row-menu items in listSelect.
	 */
	private Entity_Sign entity_Sign;
	private PopupWindow popupWindow; // 数量弹框
	private LinearLayout addLayout, bottomLayout, totalLayout, selectMoney, selectCount, selectHZ, selectMonth, titleLayout,selectLayout, searchLayout;
	private TextView topLayout,orderType,moLing,qianFei,youHui,payType;
	private EditText proCountEdit,remarks,searchEdit;
	/**
	 * gysId is sent as the gysid query parameter and forwarded to the next screen. newName
	 * collects "id+name," strings for products added from the picker, so that httpBackInfo can put
	 * them first after a reload.
	 */
	private String gysId,proTypeId,proTypeName,dialogType,newName,salesid;
	/**
	 * Shared pick list; its itemClick branches on dialogType to decide what the chosen entry
	 * updates.
	 */
	private Dialog_List dialog_List;
	private Adapter_Product_List adapter;
	/**
	 * Set to true by every quantity or unit change.
	 */
	private Boolean isCalculate = false;
//	查询参数
	private RequestParams params;
	/**
	 * Replaced on each request, so onDestroy finishes only the most recent one.
	 */
	private XutilsHttpUtil xhu = null;
	/**
	 * Menu entries handed to dialog_List.
	 */
	private ArrayList<Entity_Sign> listSelect = new ArrayList<Entity_Sign>();
	/**
	 * listTemp holds the loaded rows plus rows added from the picker and is the source for search
	 * and restore. list is the loaded set with added rows moved first. listAll is what is
	 * displayed and edited. listNoSelect and listYes are scratch lists for splitting selected rows
	 * from unselected ones.
	 */
	private ArrayList<Entity_Client> listTemp = new ArrayList<Entity_Client>(),list = new ArrayList<Entity_Client>(),listAll = new ArrayList<Entity_Client>(),listNoSelect = new ArrayList<Entity_Client>(),listYes = new ArrayList<Entity_Client>();
	/**
	 * selectType is sent as "order" and stays empty until a sort tab is chosen. Every assignment
	 * in this class sets selectDesc to "desc". yuancount keeps the quantity the popup was opened
	 * with.
	 */
	private String selectType = "",selectDesc = "desc",youHuiStr="",orderTypeId = "",yuancount = "",payTypeId="" ;
	/**
	 * Index into listAll of the row being acted on; adapter handlers set it from the row position,
	 * and the ListView callbacks set it to position minus one for the header.
	 */
	private int currentPos ;
	private View viewHeader ;
	private ListView listView ;
	private HandlerUtils.HandlerHolder handlerHolder = null;
	/**
	 * Cleared in onDestroy so that responses arriving later are ignored by both handlers.
	 */
	private boolean ispay = true;
	private TextView minUnit;
	/**
	 * Sequence counter: each row that becomes selected without a sellcount gets the next value, so
	 * sorting by sellcount restores the order of selection. For example, selecting A and then B
	 * gives A "1" and B "2".
	 */
	private int moncout = 0;
	/**
	 * Hidden in findViewById, but it keeps a listener that hides or restores unselected rows.
	 */
	private CheckBox visibleSelectBox;

	/**
	 * Inflates the shared layout; the views looked up in findViewById come from this inflated
	 * view.
	 */
	@Override
	protected void setConvertView(Bundle bundle) {
		view = inflater.inflate(R.layout.activity_gongyingshang_info, null);
	}
	
	/**
	 * Reuses a generic layout, relabels the save button for purchase stock-in, hides the checkbox
	 * and shows the "selected to top" bar.
	 */
	@Override
	protected void findViewById() {
		back = (ImageView) view.findViewById(R.id.img_back);
		addLayout = (LinearLayout) view.findViewById(R.id.addLayout);
		bottomLayout = (LinearLayout) view.findViewById(R.id.bottomLayout);
		addText = (TextView) view.findViewById(R.id.addText);
		noData = (TextView) view.findViewById(R.id.noData);
		listView = (ListView) view.findViewById(R.id.listView);
		save = (TextView) view.findViewById(R.id.save);
		titleName = (TextView) view.findViewById(R.id.titleName);
		topLayout = (TextView) view.findViewById(R.id.topLayout);
		visibleSelectBox=(CheckBox)view.findViewById(R.id.visibleSelectBox);
		save.setText("采购入库");
		visibleSelectBox.setVisibility(View.GONE);
		topLayout.setVisibility(View.VISIBLE);
	}
	
	/**
	 * The list item listeners only record currentPos; the row widgets get their own listeners in
	 * the adapter.
	 */
	@Override
	protected void setListener() {
		back.setOnClickListener(this);
		addLayout.setOnClickListener(this);
		save.setOnClickListener(this);
		listView.setOnItemClickListener(this);
		listView.setOnItemLongClickListener(this);
		topLayout.setOnClickListener(this);
		// When checked, rows with selectCount "0" are moved out of listAll into listNoSelect. When
		// unchecked, they are appended again at the end, not at their old positions. Example:
		// [A(2), B(0), C(1)] becomes [A, C] when checked and [A, C, B] when unchecked.
		visibleSelectBox.setOnCheckedChangeListener(new OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				// The loading dialog is shown and dismissed within this same synchronous call.
				dialog = DialogFactory.loadDialogBlack(Activity_Store_RuKu_Select.this,getString(R.string.isloading));
				if(isChecked){
					listNoSelect.clear();
					for(int i =0;i<listAll.size();i++){
						if(listAll.get(i).getSelectCount().equals("0")){
							listNoSelect.add(listAll.get(i));
						}
					}
					listAll.removeAll(listNoSelect);
				}else{
					listAll.addAll(listNoSelect);
				}
				// The empty-state text follows whether anything is still visible after the change.
				if(listAll.size()>0){
					noData.setVisibility(View.GONE);
				}else{
					noData.setVisibility(View.VISIBLE);
				}
				adapter.notifyDataSetChanged();
				DialogFactory.dialogDismiss(Activity_Store_RuKu_Select.this, dialog);
			}
		});
	}

	/**
	 * Only the remarks field registers this listener, so the cursor is shown only while remarks
	 * has focus.
	 */
	@Override
	public void onFocusChange(View v, boolean hasFocus) {
		if (hasFocus) {
			remarks.setCursorVisible(true);
		} else {
			remarks.setCursorVisible(false);
		}
	}
	
	/**
	 * Reads the supplier id, the type id, the type name and the title from the launching intent.
	 * Without extras these stay null, and the later proTypeId.equals calls need a value.
	 */
	private void receiveValue(){
		Bundle bundle = this.getIntent().getExtras();
		if(bundle!=null){
			gysId = bundle.getString("id");
			proTypeId = bundle.getString("typeid");
			// Drops the last three characters of typename, so typename must have at least three
			// characters or substring throws.
			proTypeName = bundle.getString("typename").substring(0, bundle.getString("typename").length()-3);
			addText.setText("添加"+proTypeName);
			titleName.setText(bundle.getString("title"));
		}
	}
	
	/**
	 * The header holds the totals, remarks, sort tabs and search box. Adding it with addHeaderView
	 * shifts ListView positions by one, which is why onItemClick subtracts one.
	 */
	private void listViewHeadInit() {
		viewHeader = View.inflate(this, R.layout.listview_header_purchase, null);
		totalLayout = (LinearLayout) viewHeader.findViewById(R.id.totalLayout);
		titleLayout = (LinearLayout) viewHeader.findViewById(R.id.topLayout);
		selectLayout = (LinearLayout) viewHeader.findViewById(R.id.selectLayout);
		totalCount = (TextView) viewHeader.findViewById(R.id.totalCount);
		totalPrice = (TextView) viewHeader.findViewById(R.id.totalPrice);
		orderType = (TextView) viewHeader.findViewById(R.id.orderType);
		remarks = (EditText) viewHeader.findViewById(R.id.remarks);
		youHui = (TextView) viewHeader.findViewById(R.id.youHui);
		moLing = (TextView) viewHeader.findViewById(R.id.moLing);
		qianFei = (TextView) viewHeader.findViewById(R.id.qianFei);
		selectMoney = (LinearLayout) viewHeader.findViewById(R.id.selectMoney);
		selectCount = (LinearLayout) viewHeader.findViewById(R.id.selectCount);
		selectMonth = (LinearLayout) viewHeader.findViewById(R.id.selectMonth);
		selectHZ = (LinearLayout) viewHeader.findViewById(R.id.selectHZ);
		selectMoneyImg = (ImageView) viewHeader.findViewById(R.id.selectMoneyImg);
		selectCountImg = (ImageView) viewHeader.findViewById(R.id.selectCountImg);
		selectHZImg = (ImageView) viewHeader.findViewById(R.id.selectHZImg);
		selectMonthImg = (ImageView) viewHeader.findViewById(R.id.selectMonthImg);
		payType = (TextView) viewHeader.findViewById(R.id.payType);
//		搜索
		search = (TextView) viewHeader.findViewById(R.id.search);
		imgSearch = (ImageView) viewHeader.findViewById(R.id.imgSearch);
		searchLayout = (LinearLayout) viewHeader.findViewById(R.id.searchLayout);
		editDel = (ImageView) viewHeader.findViewById(R.id.searchDel);
		searchEdit = (EditText) viewHeader.findViewById(R.id.searchEdit);
		// The header's own title bar is hidden; the activity's topLayout is used instead.
		titleLayout.setVisibility(View.GONE);
		imgSearch.setOnClickListener(this);
		editDel.setOnClickListener(this);
		payType.setOnClickListener(this);
		selectMoney.setOnClickListener(this);
		selectCount.setOnClickListener(this);
		selectHZ.setOnClickListener(this);
		selectMonth.setOnClickListener(this);
		youHui.setOnClickListener(this);
		moLing.setOnClickListener(this);
		orderType.setOnClickListener(this);
		remarks.setOnFocusChangeListener(this);
		// Search runs when the search text view is clicked, not while typing.
		search.setOnClickListener(new SearchClickListener());
		listView.addHeaderView(viewHeader);
	}
	
	/**
	 * Order matters: the handler must exist before a request is sent, the header views must exist
	 * before changeBgDefault touches them, and the popup must exist before any row can open it.
	 */
	@Override
	protected void initDate() {
		handlerHolder = new HandlerUtils.HandlerHolder(this);
		receiveValue();
		listViewHeadInit();
		popupInit();
	    dialog_List = new Dialog_List(this);
	    // dialogType "1" sets the order type and "2" the payment type. "4" is the row menu opened
	    // by long presses in the adapter, and it acts on the row at currentPos.
	    dialog_List.setDialogSortListListener(new Dialog_List.DialogSortListListener() {
			@Override
			public void itemClick(String id, String name) {
				if(dialogType.equals("1")){
					orderType.setText(name);
					orderTypeId = id;
				}else if(dialogType.equals("2")){
					payType.setText(name);
					payTypeId = id;
				}else if(dialogType.equals("4")){
					// The chosen entry is matched by its text against the two labels in the
					// adapter's moreArray, so both places must use the same strings.
					if(name.equals("手动修改价格跟踪")){
						Intent intent = new Intent();
	        			intent.setClass(Activity_Store_RuKu_Select.this, Activity_Jiage_Updata.class);
	        			intent.putExtra("src", "3");
	        			intent.putExtra("id", listAll.get(currentPos).getId());
	        			intent.putExtra("name", listAll.get(currentPos).getName());
	        			// Spec text is unit3×count unit1/unit4. For example, unit3 "1", count
	        			// "12", unit1 "bottle" and unit4 "case" give "1×12bottle/case".
	        			intent.putExtra("guige",listAll.get(currentPos).getUnit3()+"×"+ listAll.get(currentPos).getCount()+listAll.get(currentPos).getUnit1()+"/"+ listAll.get(currentPos).getUnit4());
	        			intent.putExtra("unit1", listAll.get(currentPos).getUnit1());
	        			intent.putExtra("unit4", listAll.get(currentPos).getUnit4());
	        			intent.putExtra("count", listAll.get(currentPos).getCount());
	        			intent.putExtra("price", listAll.get(currentPos).getPrice1());
	                    // onActivityResult handles result code 8 by writing price1 and price2 back
	                    // to the row at currentPos.
	                    startActivityForResult(intent, 8);
					}else if(name.equals("查看手动修改价格跟踪日志")){
						Intent intent = new Intent();
	        			intent.setClass(Activity_Store_RuKu_Select.this, Activity_LogUtil.class);
	        			intent.putExtra("src", "pcg");
	        			intent.putExtra("id", listAll.get(currentPos).getId());
	        			intent.putExtra("name", listAll.get(currentPos).getName());
	                    startActivity(intent);
					}
				}
				
			}
		});
		// handlerMessage dismisses this dialog when the response or the network error arrives.
		dialog = DialogFactory.loadDialogBlack(this,getString(R.string.isloading));
		getProductInfoHttp();
		changeBgDefault();
	}
	
	/**
	 * Sends the company, user, sort field, direction and supplier id as query parameters. Type id
	 * "0" calls one action and any other id calls the other. The reply comes back through
	 * handlerHolder to handlerMessage with what 200 or 404.
	 */
	private void getProductInfoHttp(){
		xhu = new XutilsHttpUtil(this, handlerHolder);
		params = new RequestParams();
		params.addQueryStringParameter("comid",UserData.CompanyId(this));
		params.addQueryStringParameter("userid",UserData.UserId(this));
		params.addQueryStringParameter("order", selectType);
		params.addQueryStringParameter("desc", selectDesc);
		params.addQueryStringParameter("gysid", gysId);
		if(proTypeId.equals("0")){
			xhu.xutilsHttp("account=PINDAN_MOBILE_CLIENT&act="+"Find_ProductByGysID&", "http://203.0.113.10:6013/tools/SignAPI.ashx?", params);
		}else{
			xhu.xutilsHttp("account=PINDAN_MOBILE_CLIENT&act="+"Find_BProductByGysID&", "http://203.0.113.10:6013/tools/SignAPI.ashx?", params);
		}
	}
	
	/**
	 * A state of "false" shows the server message and leaves the lists unchanged. Otherwise data
	 * is parsed into listTemp, and list and listAll are rebuilt from it, so any quantities edited
	 * locally are replaced by the freshly parsed rows.
	 */
	private void httpBackInfo(String back){
		try {
			JSONObject object = new JSONObject(back);
			if(object.getString("state").equals("false")){
				DialogFactory.showToast(this,object.getString("msg"));
			}else{
				Type type = new TypeToken<List<Entity_Client>>() {}.getType();
//			清空重新赋值
				list.clear();
				listAll.clear();
				listTemp = new Gson().fromJson(object.getString("data"), type);
				if(!Utils.isEmpty(newName)){
					for(int i =0;i<listTemp.size();i++){
						// Rows whose id+name appears in newName go to the front, and prepending
						// reverses their order. Example: parsed [P, X, Y] with X and Y in newName
						// gives [Y, X, P].
						if(newName.contains(listTemp.get(i).getId()+listTemp.get(i).getName())){
							list.add(0, listTemp.get(i));
						}else{
							list.add(listTemp.get(i));
						}
					}
				}else{
					list.addAll(listTemp);
				}

				listAll.addAll(list);
				// The adapter constructor sets the unit type and state defaults only on this first
				// load. Later loads reuse the same listAll object and only refresh the view.
				if (adapter == null) {
					adapter = new Adapter_Product_List(this,listAll);
					listView.setAdapter(adapter);
				} else {
					adapter.notifyDataSetChanged();
				}
				// The totals header is shown once data exists and is not hidden again on an empty
				// reload.
				if (listTemp.size() > 0) {
					totalLayout.setVisibility(View.VISIBLE);
					noData.setVisibility(View.GONE);
				} else {
					noData.setVisibility(View.VISIBLE);
				}
			}
			
		} catch (JSONException e) {
			System.out.println(e.toString());
			DialogFactory.showToast(this, "数据解析失败");
		}
	}
	
	/**
	 * Resets all four sort tabs to unselected; each sort branch calls this and then highlights its
	 * own tab.
	 */
	private void changeBgDefault(){
		selectMoney.setBackgroundResource(R.drawable.click_white2grey);
		selectCount.setBackgroundResource(R.drawable.click_white2grey);
		selectHZ.setBackgroundResource(R.drawable.click_white2grey);
		selectMonth.setBackgroundResource(R.drawable.click_white2grey);
		selectMoneyImg.setVisibility(View.GONE);
		selectCountImg.setVisibility(View.GONE);
		selectHZImg.setVisibility(View.GONE);
		selectMonthImg.setVisibility(View.GONE);
	}

	
	/**
	 * Dispatches on the identity of the clicked view.
	 */
	@Override
	public void onClick(View v) {
		if(v == back){
//			弹起键盘关闭输入法
			Utils.hideInput(this, v);
			finish();
		}else if(v == editDel){
			searchEdit.setText("");
		}else if(v == imgSearch){
//			弹起键盘关闭输入法
			Utils.toggleInput(this);
			if(searchLayout.getVisibility()==View.VISIBLE){
				searchLayout.setVisibility(View.GONE);
				searchEdit.setText("");
				Utils.hideInput(this, v);
				listAll.clear();
				listAll.addAll(listTemp);
				getTopfromAll();
			}else{
//				判断软键盘是否弹起
				if(!isSoftShowing()){
					Utils.toggleInput(this);
				}
				searchLayout.setVisibility(View.VISIBLE);
				searchEdit.requestFocus();
			}
		}else if(v == topLayout){
			dialog = DialogFactory.loadDialogBlack(this,getString(R.string.isloading));
	//		已选商品置顶排序
			getTopfromAll();
		}else if(v == addLayout){
//			添加商品 到添加界面
			Intent intent = new Intent();
			intent.setClass(this, Activity_Product_List.class);
			intent.putExtra("type", "Activity_Order_Add");
			intent.putExtra("ftype", proTypeId);
			intent.putExtra("typename", proTypeName);
//			传递已经选择过的商品 跳过  
			String ids = "";
			// Builds a comma list of the ids already shown so the picker can skip them. For
			// example, ids 11 and 12 give "11,12," and the trailing comma is then cut to "11,12".
			// An empty listAll gives "".
			for(int i =0;i<listAll.size();i++){
				ids=ids+listAll.get(i).getId()+",";
			}
			if(ids.contains(",")){
				ids = ids.substring(0, ids.length() -1) ;
			}
			intent.putExtra("haveids", ids);
//			携带搜索条件 
			if(Utils.isEmpty(searchEdit.getText().toString().trim())){
				intent.putExtra("kw", "");
			}else{
				if(listAll.size()==0){
					intent.putExtra("kw", searchEdit.getText().toString().trim());
				}else{
					intent.putExtra("kw", "");
				}
			}
			startActivityForResult(intent, 0);
		}else if(v == orderType || v == payType){
			
		}else if(v == selectMoney){
			if(!selectType.equals("cgshangxian1")){
//				金额升降序排列
				changeBgDefault();
				selectMoneyImg.setVisibility(View.VISIBLE);
				selectMoney.setBackgroundResource(R.drawable.click_grey2grey);
				selectType = "cgshangxian1";
				selectDesc = "desc";
				selectMoneyImg.setImageResource(R.drawable.img_arrow_down);
				getProductInfoHttp();
			}
		}else if(v == selectCount){	
			//			缺货量升降序排列
			if(!selectType.equals("quehuocount")){
				changeBgDefault();
				selectCount.setBackgroundResource(R.drawable.click_grey2grey);
				selectCountImg.setVisibility(View.VISIBLE);
				selectType = "quehuocount";
				selectDesc = "desc";
				selectCountImg.setImageResource(R.drawable.img_arrow_down);
				getProductInfoHttp();
			}
		}else if(v == selectMonth){
			//			实销量月升降序排列
			if(!selectType.equals("realcount")){
				changeBgDefault();
				selectMonthImg.setVisibility(View.VISIBLE);
				selectMonth.setBackgroundResource(R.drawable.click_grey2grey);
				selectType = "realcount";
				selectDesc = "desc";
				selectMonthImg.setImageResource(R.drawable.img_arrow_down);
				getProductInfoHttp();
			}
		}else if(v == selectHZ){
			//			实销量日均升降序排列
			if(!selectType.equals("rijun")){
				changeBgDefault();
				selectHZImg.setVisibility(View.VISIBLE);
				selectHZ.setBackgroundResource(R.drawable.click_grey2grey);
				selectType = "rijun";
				selectDesc = "desc";
				selectHZImg.setImageResource(R.drawable.img_arrow_down);
				getProductInfoHttp();
			}
		
		}else if(v == youHui){
			
		}else if(v == save){
			if(listAll.size() == 0){
				DialogFactory.showToast(this, "请添加采购产品");
				return;
			}else{
				boolean isTrue = false;
				for(int i =0;i<listAll.size();i++){
					if(!listAll.get(i).getSelectCount().equals("0")){
						isTrue = true;
						break;
					}
				}
				if(!isTrue){
					DialogFactory.showToast(this, "请选择采购产品");
					return;
				}
				save.setEnabled(false);
				// Holds the selected rows themselves (the same objects as in listAll), in the
				// order set by the sort below.
				final ArrayList<Entity_Client>listIntent = new ArrayList<Entity_Client>();
				for(int i =0;i<listAll.size();i++){
					if(!listAll.get(i).getSelectCount().equals("0")){
						listIntent.add(listAll.get(i));
					}
				}
				// Ascending by sellcount, which is the order of first selection. Rows with
				// sellcount "3" and "1" come out as "1", "3".
				Collections.sort(listIntent, new Comparator<Entity_Client>() {
					@Override
					@SuppressLint("UseValueOf")
					public int compare(Entity_Client car1, Entity_Client car2) {
						Integer num1 = new Integer(Utils.nullToZero(car1.getSellcount()));
						Integer num2 = new Integer(Utils.nullToZero(car2.getSellcount()));
						return num1.compareTo(num2);// 升序
					}
				});
				save.setEnabled(true);
				// The caigou_record text is split on commas: the last element is compared with
				// today's date and the earlier elements are product ids. If the date matches and
				// any selected row's id is among them, the user must confirm before going on.
				// Example: "11,12,<today>" with row 12 selected triggers the confirm dialog.
				if(!Utils.isEmpty(Utils.jsonFromTxt(this,"caigou_record"))){
					String json =Utils.jsonFromTxt(this,"caigou_record");
					String[] jsonarr = Utils.strToArray(json, ",");
					String hasRecord = "0";
					if(jsonarr[jsonarr.length-1].equals(Utils.getCurrentTime_YMD())){
						for(int i =0;i<listAll.size();i++){
							for(int j =0;j<jsonarr.length-1;j++){
								if(!listAll.get(i).getSelectCount().equals("0")){
									if(listAll.get(i).getId().equals(jsonarr[j])){
										hasRecord = "1";
										break;
									}
								}	
							}
						}
					}
					if(!hasRecord.equals("0")){
						// OK starts the same navigation as the branches below; cancel leaves the
						// user on this screen.
						Dialog_Center dialog_Center = new Dialog_Center(Activity_Store_RuKu_Select.this, "您今日已经采购过,是否继续采购？");
						dialog_Center.dialog();
						dialog_Center.setOnAlertListener(new Dialog_Center.AlertListener() {
							@Override
							public void ok() {
								// Type "0" goes to the order-list screen with the rows under
								// "data"; any other type goes to the save screen with the rows
								// under "list" and a type marker. Both send the header's remarks
								// and total-price text and use request code 1. This launch code is
								// repeated three times in this method, so any change to the extras
								// must be made in all three.
								if(proTypeId!=null&&proTypeId.equals("0")){
//								开单入库
									Intent intent = new Intent(Activity_Store_RuKu_Select.this,Activity_KaiDan_RuKu_List.class);
									intent.putExtra("src", "cgruku");
									intent.putExtra("pos",currentPos+"");
									intent.putExtra("data", listIntent);
									intent.putExtra("cgdtype", orderTypeId);
									intent.putExtra("paytype", payTypeId);
									intent.putExtra("gysid", gysId);
									intent.putExtra("bak", remarks.getText().toString());
									intent.putExtra("allmoney", totalPrice.getText().toString());
									startActivityForResult(intent, 1);
								}else{
//								直接入库
									Intent intent = new Intent(Activity_Store_RuKu_Select.this,Activity_Store_RuKu_Save.class);
									intent.putExtra("gysid", gysId);
									intent.putExtra("cgdtype", orderTypeId);
									intent.putExtra("paytype", payTypeId);
									intent.putExtra("bak", remarks.getText().toString());
									intent.putExtra("allmoney", totalPrice.getText().toString());
									intent.putExtra("list", listIntent);
//							 		添加标识
									intent.putExtra("type", "caigouruku");
									startActivityForResult(intent, 1);
								}
								
							}
							@Override
							public void cancel() {
								
							}
						});
						return;
					}else{
						if(proTypeId!=null&&proTypeId.equals("0")){
//							开单入库
							Intent intent = new Intent(Activity_Store_RuKu_Select.this,Activity_KaiDan_RuKu_List.class);
							intent.putExtra("src", "cgruku");
							intent.putExtra("pos",currentPos+"");
							intent.putExtra("data", listIntent);
							intent.putExtra("cgdtype", orderTypeId);
							intent.putExtra("paytype", payTypeId);
							intent.putExtra("gysid", gysId);
							intent.putExtra("bak", remarks.getText().toString());
							intent.putExtra("allmoney", totalPrice.getText().toString());
							startActivityForResult(intent, 1);
						}else{
//							直接入库
							Intent intent = new Intent(Activity_Store_RuKu_Select.this,Activity_Store_RuKu_Save.class);
							intent.putExtra("gysid", gysId);
							intent.putExtra("cgdtype", orderTypeId);
							intent.putExtra("paytype", payTypeId);
							intent.putExtra("bak", remarks.getText().toString());
							intent.putExtra("allmoney", totalPrice.getText().toString());
							intent.putExtra("list", listIntent);
//							添加标识
							intent.putExtra("type", "caigouruku");
							startActivityForResult(intent, 1);
						}
						return;
					}
				}else{
					if(proTypeId!=null&&proTypeId.equals("0")){
//						开单入库
						Intent intent = new Intent(Activity_Store_RuKu_Select.this,Activity_KaiDan_RuKu_List.class);
						intent.putExtra("src", "cgruku");
						intent.putExtra("pos",currentPos+"");
						intent.putExtra("data", listIntent);
						intent.putExtra("cgdtype", orderTypeId);
						intent.putExtra("paytype", payTypeId);
						intent.putExtra("gysid", gysId);
						intent.putExtra("bak", remarks.getText().toString());
						intent.putExtra("allmoney", totalPrice.getText().toString());
						startActivityForResult(intent, 1);
					}else{
//						直接入库
						Intent intent = new Intent(Activity_Store_RuKu_Select.this,Activity_Store_RuKu_Save.class);
						intent.putExtra("gysid", gysId);
						intent.putExtra("cgdtype", orderTypeId);
						intent.putExtra("paytype", payTypeId);
						intent.putExtra("bak", remarks.getText().toString());
						intent.putExtra("allmoney", totalPrice.getText().toString());
						intent.putExtra("list", listIntent);
//						添加标识
						intent.putExtra("type", "caigouruku");
						startActivityForResult(intent, 1);
					}
					return;
				}
			}
		}
	}
	
	/**
	 * A stable split: selected rows come first, ordered by sellcount, then unselected rows in
	 * their current order. Example: [A(0), B(sell 2), C(sell 1)] becomes [C, B, A]. It requires
	 * the adapter to exist, and it dismisses whatever dialog is current.
	 */
	private void getTopfromAll(){
		listNoSelect.clear();
		listYes.clear();
		for(int i =0;i<listAll.size();i++){
			if(listAll.get(i).getSelectCount().equals("0")){
				listNoSelect.add(listAll.get(i));
			}else{
				listYes.add(listAll.get(i));
			}
		}
		Collections.sort(listYes, new Comparator<Entity_Client>() {
			@Override
			@SuppressLint("UseValueOf")
			public int compare(Entity_Client car1, Entity_Client car2) {
				Integer num1 = new Integer(Utils.nullToZero(car1.getSellcount()));
				Integer num2 = new Integer(Utils.nullToZero(car2.getSellcount()));
				return num1.compareTo(num2);// 升序
			}
		});
		listAll.clear();
		listAll.addAll(listYes);
		listAll.addAll(listNoSelect);
		adapter.notifyDataSetChanged();
		DialogFactory.dialogDismiss(this, dialog);
	}
	
	/**
	 * Does nothing after onDestroy. Otherwise it dismisses the loading dialog, parses code 200 and
	 * shows a network toast for 404.
	 */
	@Override
	public void handlerMessage(Message msg) {
		if(ispay){
			DialogFactory.dialogDismiss(this, dialog);
			switch (msg.what) {
			case 200:
				
				httpBackInfo(msg.obj.toString());
				break;
			case 404://没有网络
				DialogFactory.showToast(this, this.getResources().getString(R.string.internet_less));	
				break;
			default:
				break;
			}
		}
	}
	
	/**
	 * Builds the bottom popup used to type a quantity. It accepts numbers only and is focusable so
	 * the edit field can receive the keyboard.
	 */
	private void popupInit() {
		View view = LayoutInflater.from(this).inflate(R.layout.dialog_order_change_price, null);
		proCountEdit = (EditText) view.findViewById(R.id.minPrice);
		savePop = (TextView) view.findViewById(R.id.save);
		proCountEdit.setInputType(InputType.TYPE_CLASS_NUMBER);  
		popupWindow = new PopupWindow(view, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		popupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		popupWindow.setFocusable(true);
		popupWindow.setOutsideTouchable(true);
		popupWindow.setInputMethodMode(PopupWindow.INPUT_METHOD_NEEDED);
		popupWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
		popupWindow.update();
		savePop.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// An empty field keeps the quantity the popup was opened with, so a toast appears
				// only when both are empty.
				if (Utils.isEmpty(proCountEdit.getText().toString())&&Utils.isEmpty(yuancount)) {
					DialogFactory.showToast(Activity_Store_RuKu_Select.this, "请填写商品数量");
					return;
				}
				yuancount =  Utils.isEmpty(proCountEdit.getText().toString())?yuancount:proCountEdit.getText().toString();
				isCalculate = true;
				// Writes to listAll at currentPos. A newly nonzero quantity with no sellcount gets
				// the next sequence number. Zero clears sellcount so the row drops out of the
				// selection order. Example: opened on 3, saved empty, it stays 3; saved as 0, the
				// row becomes unselected.
				listAll.get(currentPos).setSelectCount(yuancount);
				if(!Utils.isEmpty(listAll.get(currentPos).getSelectCount())&&!listAll.get(currentPos).getSelectCount().equals("0")){
					if(Utils.isEmpty(listAll.get(currentPos).getSellcount())){
						moncout = moncout+1;
						listAll.get(currentPos).setSellcount(moncout+"");
					}
				}else{
					listAll.get(currentPos).setSellcount("");
				}
				adapter.notifyDataSetChanged();
				Utils.hideInput(Activity_Store_RuKu_Select.this, v);
				popupWindow.dismiss();
			}
		});
	}
	
	/**
	 * The current quantity becomes the hint and the fallback value, and the text field starts
	 * empty.
	 */
	private void showPop(View view,String count) {
		popupWindow.showAtLocation(view, Gravity.BOTTOM, 0, 0);
		proCountEdit.requestFocus();
		yuancount = count;
		proCountEdit.setText("");
		proCountEdit.setHint(count);
	}
	
	/**
	 * Adds up totalMoney over rows with a quantity above zero and shows the sum in totalPrice
	 * through get2PointNum. Example: row totals "12.5" and "30" give 42.5. It is called from
	 * getView, so it reads the totalMoney values last written by rendering. The quantities must
	 * parse as integers.
	 */
	private void getTotalCount(){
		int totalco = 0;
		Float totalfloat = 0f;
		for(int i =0;i<listAll.size();i++){
			if(Integer.parseInt(listAll.get(i).getSelectCount())>0){
				totalfloat = totalfloat+Float.valueOf(listAll.get(i).getTotalMoney());
				totalco = Integer.parseInt(listAll.get(i).getTotalCount())+totalco;
			}
		}
		totalPrice.setText(Utils.get2PointNum(String.valueOf(totalfloat)));
	}
	
	/**
	 * Branches on resultCode, not requestCode. A result with no Intent is ignored completely,
	 * including codes 1 and 3.
	 */
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if(data!=null){
			switch (resultCode) {
			case 0:
				if(data!=null){
					@SuppressWarnings("unchecked")
					ArrayList<Entity_Client> listBack = (ArrayList<Entity_Client>) data.getSerializableExtra("data");
					// Products from the picker whose ids are already in listAll are dropped. The
					// rest are inserted at index i in list, listTemp and listAll, so they keep the
					// picker's order at the top. Example: listAll [P] with [X, Y] returned becomes
					// [X, Y, P].
					if(listBack.size()>0){
//				筛选重复
						for(int i =0;i<listAll.size();i++){
							for(int j =0;j<listBack.size();j++){
								if(listBack.get(j).getId().equals(listAll.get(i).getId())){
									listBack.remove(j);
								}
							}
						}
						if(listBack.size()>0){
//						把添加新产品插入首位
							for(int i =0;i<listBack.size();i++){
								// Recording id+name in newName lets httpBackInfo move these
								// products first again after a sort reload.
								newName = newName+listBack.get(i).getId()+listBack.get(i).getName()+",";
								list.add(i, listBack.get(i));
								listTemp.add(i, listBack.get(i));
								listAll.add(i, listBack.get(i));
							}
						}
					}
					noData.setVisibility(View.GONE);
					totalLayout.setVisibility(View.VISIBLE);
					adapter.notifyDataSetChanged();
				}
				break;
			// Codes 1 and 3 both close this screen and report result 3 to the caller.
			case 1:
				setResult(3,new Intent());
				finish();
				break;
			case 3:
				setResult(3,new Intent());
				finish();
				break;
			// Returned by the price editor; updates both prices of the row at currentPos.
			case 8:
				listAll.get(currentPos).setPrice1(data.getStringExtra("price1"));
				listAll.get(currentPos).setPrice2(data.getStringExtra("price2"));
				adapter.notifyDataSetChanged();
				break;
			default:
				break;
			}
		}
	
	}
		
	/**
	 * Renders listAll, which is passed by reference so edits here change listAll's rows. It
	 * handles the quantity, unit, price and menu gestures for each row, and has its own handler
	 * for the purchase-limit request.
	 */
	public class Adapter_Product_List extends BaseAdapter implements OnReceiveMessageListener{
		private List<Entity_Client> list;
		private Context context;
		/**
		 * Row menu labels; itemClick in initDate compares against these exact strings.
		 */
		private String[] moreArray = new String[]{"手动修改价格跟踪","查看手动修改价格跟踪日志"};
		private HandlerUtils.HandlerHolder handlerHolder = null;
		/**
		 * Row whose purchase limits are being requested; while it is non-null, new limit requests
		 * are skipped.
		 */
		private Entity_Client countItem = null;
		/**
		 * Any unit type other than "2" becomes "1". When no sort is chosen, state becomes "1",
		 * which marks the row's limits as not yet fetched.
		 */
		public Adapter_Product_List(Context context, List<Entity_Client> list) {
			this.context = context;
			this.list = list;
			handlerHolder = new HandlerUtils.HandlerHolder(this);
			for (int i = 0; i < list.size(); i++) {
				if(!list.get(i).getUnittype().equals("2")){
					list.get(i).setUnittype("1");
				}
				if(Utils.isEmpty(selectType)){
					list.get(i).setState("1");;
				}
			}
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

		/**
		 * Views are recycled through the ViewHolder, so the quantity widgets are first hidden and
		 * shown again only for selected rows.
		 */
		@Override
		public View getView(final int position, View converView, ViewGroup parent) {
			ViewHolder holder = null;
			if (converView == null) {
				converView = LayoutInflater.from(context).inflate(R.layout.adapter_product_list, null);
				holder = new ViewHolder();
				holder.countLayout = (LinearLayout) converView.findViewById(R.id.countLayout);
				holder.linearLayout1 = (LinearLayout) converView.findViewById(R.id.linearLayout1);
				holder.infoLayout = (LinearLayout) converView.findViewById(R.id.infoLayout);
				holder.RelativeLayout01 = (RelativeLayout) converView.findViewById(R.id.RelativeLayout01);
				holder.name = (TextView) converView.findViewById(R.id.name);
				holder.minPrice = (TextView) converView.findViewById(R.id.minPrice);
				holder.maxPrice = (TextView) converView.findViewById(R.id.maxPrice);
				holder.unit = (TextView) converView.findViewById(R.id.unit);
				holder.addImg = (ImageView) converView.findViewById(R.id.addImg);
				holder.reduceImg = (ImageView) converView.findViewById(R.id.reduceImg);
				holder.minImg = (ImageView) converView.findViewById(R.id.minImg);
				holder.maxImg = (ImageView) converView.findViewById(R.id.maxImg);
				holder.countText = (TextView) converView.findViewById(R.id.countText);
				holder.countUnit = (TextView) converView.findViewById(R.id.countUnit);
				holder.type = (TextView) converView.findViewById(R.id.type);
				holder.totalText = (TextView) converView.findViewById(R.id.totalText);
				converView.setTag(holder);
			} else {
				holder = (ViewHolder) converView.getTag();
			}
// 			 状态
			holder.reduceImg.setVisibility(View.INVISIBLE);
			holder.countLayout.setVisibility(View.INVISIBLE);
			holder.totalText.setVisibility(View.INVISIBLE);
			holder.name.setText(list.get(position).getName());
			holder.minPrice.setText(list.get(position).getPrice1()+"元/"+list.get(position).getUnit1());
			holder.maxPrice.setText(list.get(position).getPrice2()+"元/"+list.get(position).getUnit4());
			holder.unit.setText(list.get(position).getUnit3()+"×"+list.get(position).getCount()+list.get(position).getUnit1()+"/"+list.get(position).getUnit4());
			// Unit type "1" counts and prices in unit1 (price1); "2" uses unit4 (price2). The
			// checked box shows which one is active.
			if(list.get(position).getUnittype().equals("1")){
				holder.minImg.setImageResource(R.drawable.img_checkbox_check);
				holder.maxImg.setImageResource(R.drawable.img_checkbox_uncheck);
			}else{
				holder.maxImg.setImageResource(R.drawable.img_checkbox_check);
				holder.minImg.setImageResource(R.drawable.img_checkbox_uncheck);
			}
//			 控制显示TYPE  采购上限
			if(Utils.isEmpty(list.get(position).getCgshangxian1())&&Utils.isEmpty(list.get(position).getCgshangxian2())){
//			 	采购次数
				holder.type.setText("已采购:"+list.get(position).getCaigoucishu()+"次");
			}else{
				if(list.get(position).getUnittype().equals("1")){
					if(Utils.isEmpty(list.get(position).getCgshangxian1())){
						holder.type.setText(list.get(position).getCgshangxian1());
					}else{
						holder.type.setText("采购上限:"+list.get(position).getCgshangxian1());
					}
					
				}else{
					if(Utils.isEmpty(list.get(position).getCgshangxian2())){
						holder.type.setText(list.get(position).getCgshangxian2());
					}else{
						holder.type.setText("采购上限:"+list.get(position).getCgshangxian2());
					}
				}
			}
			if (!Utils.isEmpty(list.get(position).getSelectCount())&&!list.get(position).getSelectCount().equals("0")) {
//				数量
				holder.countLayout.setVisibility(View.VISIBLE);
				holder.reduceImg.setVisibility(View.VISIBLE);
				holder.totalText.setVisibility(View.VISIBLE);
				holder.countText.setText(list.get(position).getSelectCount());
				// In unit 1 the quantity is split into whole unit4 and leftover unit1. With count
				// 12 and quantity 27, that is 2 unit4 and 3 unit1, and the total is 27 × price1.
				// count must be a nonzero integer string.
				if(list.get(position).getUnittype().equals("1")){
					holder.countUnit.setText(list.get(position).getUnit1());
					int unitCount1 = Integer.parseInt(list.get(position).getSelectCount())
							/ Integer.parseInt(list.get(position).getCount());
					int unitCount2 = Integer.parseInt(list.get(position).getSelectCount())
							% Integer.parseInt(list.get(position).getCount());
					String countStr =unitCount1+list.get(position).getUnit4()+unitCount2+list.get(position).getUnit1();
					Float floatTotal = Float.parseFloat(list.get(position).getSelectCount())* Float.parseFloat(list.get(position).getPrice1());
					holder.totalText.setText(countStr+"共"+Utils.get2PointNum(String.valueOf(floatTotal))+"元");
					// totalMoney and totalCount are stored back on the row because getTotalCount
					// and the next screen read them.
					list.get(position).setTotalMoney(String.valueOf(floatTotal));
					list.get(position).setTotalCount(list.get(position).getSelectCount());
				}else if (list.get(position).getUnittype().equals("2")){
					holder.countUnit.setText(list.get(position).getUnit4());
					int unitCount1 = Integer.parseInt(list.get(position).getSelectCount()) * Integer.parseInt(list.get(position).getCount());
					Float floatTotal = Integer.parseInt(list.get(position).getSelectCount())* Float.parseFloat(list.get(position).getPrice2());
					String countStr =unitCount1+list.get(position).getUnit1();
					holder.totalText.setText(countStr+"共"+Utils.get2PointNum(String.valueOf(floatTotal))+"元");
					list.get(position).setTotalMoney(String.valueOf(floatTotal));
					list.get(position).setTotalCount(list.get(position).getSelectCount());
				}
			}
			// Runs once per rendered row so the header total follows every refresh.
			getTotalCount();
			// currentPos is set first because getHttpCount reads the row at currentPos. The first
			// increment from zero assigns the next sellcount; with moncout at 2 the row gets "3".
			// Rows still in state "1" also request their purchase limits.
			holder.addImg.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					currentPos = position;
					isCalculate = true;
					list.get(position).setSelectCount((Integer.parseInt(list.get(position).getSelectCount())+1)+"");
					if(Utils.isEmpty(list.get(position).getSellcount())){
						if(!Utils.isEmpty(list.get(position).getSelectCount())&&!list.get(position).getSelectCount().equals("0")){
							moncout = moncout+1;
							list.get(position).setSellcount(moncout+"");
						}
					}
					if(list.get(position).getState().equals("1")){
						getHttpCount(list.get(position).getProductid());
					}
					notifyDataSetChanged();
				}
			});
			// Does nothing below 1. Reaching 0 clears sellcount so the row leaves the selection
			// order.
			holder.reduceImg.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					isCalculate = true;
					if (Integer.parseInt(list.get(position).getSelectCount()) >= 1) {
						list.get(position).setSelectCount((Integer.parseInt(list.get(position).getSelectCount())-1)+"");
						if(list.get(position).getSelectCount().equals("0")){
							list.get(position).setSellcount("");
						}
						notifyDataSetChanged();
					}
				}
			});
			// For an unselected row this opens the price-tracking menu. For a selected row it only
			// consumes the long press.
			holder.countLayout.setOnLongClickListener(new OnLongClickListener() {
				@Override
				public boolean onLongClick(View v) {
					currentPos = position;
					if(Utils.isEmpty(list.get(position).getSelectCount())||list.get(position).getSelectCount().equals("0")){
						dialogType = "4";
						listSelect.clear();
						for(int i =0;i<moreArray.length;i++){
							entity_Sign = new Entity_Sign();
							entity_Sign.setName(moreArray[i]);
							listSelect.add(entity_Sign);
						}
						dialog_List.dialogInit(listSelect);
					}
					return true;
				}
			});
			// Opens the quantity popup, but only for a row that already has a quantity.
			holder.countLayout.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					currentPos = position;
					if(!Utils.isEmpty(list.get(position).getSelectCount())&&!list.get(position).getSelectCount().equals("0")){
//						判断软键盘是否弹起
						if(!isSoftShowing()){
							Utils.toggleInput(context);
						}
						showPop(v,list.get(currentPos).getSelectCount());
					}
				}
			});
			// On a selected row this opens the quantity popup; on an unselected row it opens the
			// price-tracking menu.
			holder.RelativeLayout01.setOnLongClickListener(new OnLongClickListener() {
				@Override
				public boolean onLongClick(View v) {
					currentPos = position;
					if(!Utils.isEmpty(list.get(position).getSelectCount())&&!list.get(position).getSelectCount().equals("0")){
//						判断软键盘是否弹起
						if(!isSoftShowing()){
							Utils.toggleInput(context);
						}
						showPop(v,list.get(currentPos).getSelectCount());
					}else{
						dialogType = "4";
						listSelect.clear();
						for(int i =0;i<moreArray.length;i++){
							entity_Sign = new Entity_Sign();
							entity_Sign.setName(moreArray[i]);
							listSelect.add(entity_Sign);
						}
						dialog_List.dialogInit(listSelect);
					}
					return true;
				}
			});
			// On a selected row this opens the price dialog. "value" is the price in the active
			// unit and "maxcount" is the other unit's price. On an unselected row it opens the
			// price-tracking menu.
			holder.linearLayout1.setOnLongClickListener(new OnLongClickListener() {
				@Override
				public boolean onLongClick(View v) {
					currentPos = position;
					if(!Utils.isEmpty(list.get(position).getSelectCount())&&!list.get(position).getSelectCount().equals("0")){
						DialogFragment_TextInter_forName dialog = new DialogFragment_TextInter_forName();
						Bundle bundle = new Bundle();
						if(list.get(currentPos).getUnittype().equals("1")){
							bundle.putString("name", list.get(currentPos).getName());
							bundle.putString("guige",list.get(position).getUnit3()+"×"+ list.get(position).getCount()+list.get(position).getUnit1()+"/"+list.get(position).getUnit4());
							bundle.putString("until", list.get(currentPos).getUnit1());
							bundle.putString("maxuntil", list.get(currentPos).getUnit4());
							bundle.putString("maxcount", list.get(currentPos).getPrice2());
							bundle.putString("value",  list.get(currentPos).getPrice1());
							bundle.putString("unittype",list.get(currentPos).getUnittype());
						}else{
							bundle.putString("name", list.get(currentPos).getName());
							bundle.putString("guige",list.get(position).getUnit3()+"×"+ list.get(position).getCount()+list.get(position).getUnit1()+"/"+list.get(position).getUnit4());
							bundle.putString("until", list.get(currentPos).getUnit4());
							bundle.putString("unittype",list.get(currentPos).getUnittype());
							bundle.putString("maxcount", list.get(currentPos).getPrice1());
							bundle.putString("maxuntil", list.get(currentPos).getUnit1());
							bundle.putString("value",  list.get(currentPos).getPrice2());
						}
						bundle.putString("count", list.get(currentPos).getCount());
						dialog.setArguments(bundle);
						dialog.show(getFragmentManager(), "dialog");
						dialog.setOnDialogFragmentClick(new DialogFragment_TextInter_forName.DialogFragmentTextInterClick() {
							@Override
							public void btnPress(String alertInput) {
								// Empty or zero is rejected. In unit 1 the input sets price1 and
								// price2 becomes input × count; in unit 2 it sets price2 and
								// price1 becomes input ÷ count. With count 12, 2.5 per unit1 gives
								// price2 30, and 30 per unit4 gives price1 2.5.
								if(Utils.isEmpty(alertInput)||Double.parseDouble(alertInput)==0){
									DialogFactory.showToast(Activity_Store_RuKu_Select.this, "请填写大于0的采购价格");
									return;
								}else{
									if(list.get(currentPos).getUnittype().equals("1")){
//										 	最小单位转最大单位
										list.get(currentPos).setPrice1(alertInput);
										list.get(currentPos).setPrice2(Utils.getPoint2Num(""+Utils.formatComma2BigDecimal(Double.parseDouble(alertInput)*Double.parseDouble( list.get(currentPos).getCount()))));
									}else{
//										最大单位转最小单位
										list.get(currentPos).setPrice2(alertInput);
										list.get(currentPos).setPrice1(Utils.getPoint2Num(""+Utils.formatComma2BigDecimal(Double.parseDouble(alertInput)/Double.parseDouble( list.get(currentPos).getCount()))));
									}
									adapter.notifyDataSetChanged();
									dialog.dismiss();
								}
							}
						});
					}else{
						dialogType = "4";
						listSelect.clear();
						for(int i =0;i<moreArray.length;i++){
							entity_Sign = new Entity_Sign();
							entity_Sign.setName(moreArray[i]);
							listSelect.add(entity_Sign);
						}
						dialog_List.dialogInit(listSelect);
					}
					return true;
				}
			});
			// Same behaviour as the linearLayout1 long press, attached to the info area.
			holder.infoLayout.setOnLongClickListener(new OnLongClickListener() {
				@Override
				public boolean onLongClick(View v) {
					currentPos = position;
					if(!Utils.isEmpty(list.get(position).getSelectCount())&&!list.get(position).getSelectCount().equals("0")){
						DialogFragment_TextInter_forName dialog = new DialogFragment_TextInter_forName();
						Bundle bundle = new Bundle();
						if(list.get(currentPos).getUnittype().equals("1")){
							bundle.putString("name", list.get(currentPos).getName());
							bundle.putString("guige",list.get(position).getUnit3()+"×"+ list.get(position).getCount()+list.get(position).getUnit1()+"/"+list.get(position).getUnit4());
							bundle.putString("until", list.get(currentPos).getUnit1());
							bundle.putString("maxuntil", list.get(currentPos).getUnit4());
							bundle.putString("maxcount", list.get(currentPos).getPrice2());
							bundle.putString("value",  list.get(currentPos).getPrice1());
							bundle.putString("unittype",list.get(currentPos).getUnittype());
						}else{
							bundle.putString("name", list.get(currentPos).getName());
							bundle.putString("guige",list.get(position).getUnit3()+"×"+ list.get(position).getCount()+list.get(position).getUnit1()+"/"+list.get(position).getUnit4());
							bundle.putString("until", list.get(currentPos).getUnit4());
							bundle.putString("unittype",list.get(currentPos).getUnittype());
							bundle.putString("maxcount", list.get(currentPos).getPrice1());
							bundle.putString("maxuntil", list.get(currentPos).getUnit1());
							bundle.putString("value",  list.get(currentPos).getPrice2());
						}
						bundle.putString("count", list.get(currentPos).getCount());
						dialog.setArguments(bundle);
						dialog.show(getFragmentManager(), "dialog");
						dialog.setOnDialogFragmentClick(new DialogFragment_TextInter_forName.DialogFragmentTextInterClick() {
							@Override
							public void btnPress(String alertInput) {
								if(Utils.isEmpty(alertInput)||Double.parseDouble(alertInput)==0){
									DialogFactory.showToast(Activity_Store_RuKu_Select.this, "请填写大于0的采购价格");
									return;
								}else{
									if(list.get(currentPos).getUnittype().equals("1")){
//									 最小单位转最大单位
										list.get(currentPos).setPrice1(alertInput);
										list.get(currentPos).setPrice2(Utils.getPoint2Num(""+Utils.formatComma2BigDecimal(Double.parseDouble(alertInput)*Double.parseDouble( list.get(currentPos).getCount()))));
									}else{
//									最大单位转最小单位
										list.get(currentPos).setPrice2(alertInput);
										list.get(currentPos).setPrice1(Utils.getPoint2Num(""+Utils.formatComma2BigDecimal(Double.parseDouble(alertInput)/Double.parseDouble( list.get(currentPos).getCount()))));
									}
									adapter.notifyDataSetChanged();
									dialog.dismiss();
								}
							}
						});
					}else{
						dialogType = "4";
						listSelect.clear();
						for(int i =0;i<moreArray.length;i++){
							entity_Sign = new Entity_Sign();
						entity_Sign.setName(moreArray[i]);
							listSelect.add(entity_Sign);
						}
						dialog_List.dialogInit(listSelect);
					}
					return true;
				}
			});
			// A tap toggles the row between unit 1 and unit 2. getView then recomputes the totals,
			// but the quantity number is kept as it is.
			holder.linearLayout1.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					currentPos = position;
					if(list.get(currentPos).getUnittype().equals("1")){
						list.get(currentPos).setUnittype("2");
					}else{
						list.get(currentPos).setUnittype("1");
					}
					isCalculate = true;
					notifyDataSetChanged();
				}
			});
			// Same toggle as linearLayout1.
			holder.infoLayout.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					currentPos = position;
					if(list.get(currentPos).getUnittype().equals("1")){
						list.get(currentPos).setUnittype("2");
					}else{
						list.get(currentPos).setUnittype("1");
					}
					isCalculate = true;
					notifyDataSetChanged();
				}
			});
			// Same toggle as linearLayout1.
			holder.RelativeLayout01.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					currentPos = position;
					if(list.get(currentPos).getUnittype().equals("1")){
						list.get(currentPos).setUnittype("2");
					}else{
						list.get(currentPos).setUnittype("1");
					}
					isCalculate = true;
					notifyDataSetChanged();
				}
			});
			return converView;
		}
		
		/**
		 * Only one limit request runs at a time: countItem fixes the target row, so the reply goes
		 * to that row even if currentPos changes later. It replaces the activity's xhu and params,
		 * so onDestroy then finishes this request.
		 */
		private void getHttpCount(String productId){
			if(countItem != null){
				return;
			}
			countItem = list.get(currentPos);
			xhu = new XutilsHttpUtil(context, handlerHolder);
			params = new RequestParams();
			params.addQueryStringParameter("comid", UserData.CompanyId(context));
			params.addQueryStringParameter("userid", UserData.UserId(context));
			params.addQueryStringParameter("productid", productId);
			xhu.xutilsHttp_2("account=PINDAN_MOBILE_CLIENT&act="+"Get_Cgshangxian&", "http://203.0.113.10:6013/tools/SignAPI.ashx?", params);
		}
		
		/**
		 * Cached child views of a recycled row.
		 */
		private class ViewHolder {
			private LinearLayout countLayout, linearLayout1,infoLayout ; // 加减数量部分
			private RelativeLayout RelativeLayout01;
			private TextView name, minPrice, maxPrice, countText,countUnit, unit, type, totalText; // 单位名称,最小单位,最大单位,数量
			private ImageView addImg, reduceImg, minImg, maxImg; // 加号,减号
		}

		/**
		 * The reply is applied before countItem is reset to null, because countBackInfo writes
		 * into countItem. The reset happens on every message, including 404, which allows the next
		 * request.
		 */
		@Override
		public void handlerMessage(Message msg) {
			if(ispay){
				DialogFactory.dialogDismiss(Activity_Store_RuKu_Select.this, dialog);
				switch (msg.what) {
				case 202:// 返回数据
					countBackInfo(msg.obj.toString());
					break;
				case 404:// 没有网络
					DialogFactory.showToast(Activity_Store_RuKu_Select.this, getResources().getString(R.string.internet_less));
					break;
				default:
					break;
				}
			}
			countItem = null;
		}
		
		/**
		 * Stores both limits on the pending row and sets state "2", so later increments skip the
		 * request.
		 */
		private void countBackInfo(String back){
			try {
				JSONObject object = new JSONObject(back);
				if(object.getString("state").equals("false")){
					DialogFactory.showToast(Activity_Store_RuKu_Select.this,object.getString("msg"));
				}else{
					JSONObject jsonObject = object.getJSONObject("data");
					countItem.setCgshangxian1(jsonObject.getString("cgshangxian1"));
					countItem.setCgshangxian2(jsonObject.getString("cgshangxian2"));
					countItem.setState("2");//已获取数据
					adapter.notifyDataSetChanged();
				
				}
				
			} catch (JSONException e) {
				System.out.println(e.toString());
				DialogFactory.showToast(Activity_Store_RuKu_Select.this, "数据解析失败");
			}
		}
	}
	
	/**
	 * Subtracts one for the header view; returning true consumes the long press.
	 */
	@Override
	public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
		currentPos = position-1;
		return true;
	}
	
	/**
	 * Subtracts one for the header view so that currentPos indexes listAll.
	 */
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		currentPos = position-1;
	}
	/**
	 * Drops queued messages, stops the handlers from reacting, and finishes the latest request.
	 */
	@Override
	public void onDestroy() {
		super.onDestroy();
		if (handlerHolder != null) {
			handlerHolder.removeCallbacksAndMessages(null);
		}
		ispay = false;
		if (xhu != null){
			xhu.httpFinish();
		}
	}
	
//	判断软键盘是否弹起
	private boolean isSoftShowing() {
		// Any gap between the decor view's height and the bottom of the visible frame counts as
		// the keyboard being up. Example: height 1920 and visible bottom 1100 leave a gap of 820,
		// so it returns true.
		int screenHeight = getWindow().getDecorView().getHeight();
		Rect rect = new Rect();
		getWindow().getDecorView().getWindowVisibleDisplayFrame(rect);
		return screenHeight - rect.bottom != 0;
	}
	
	/**
	 * Rebuilds listAll from listTemp using a case-sensitive name substring match, and an empty
	 * query restores all rows. The rows are the same objects, so quantities survive filtering, but
	 * currentPos then indexes the filtered list.
	 */
	private class SearchClickListener implements OnClickListener{
		@Override
		public void onClick(View v) {
			listAll.clear();
			if(Utils.isEmpty(searchEdit.getText().toString().trim())){
				listAll.addAll(listTemp);
			}else{
				for(int i =0;i<listTemp.size();i++){
					if(listTemp.get(i).getName().contains(searchEdit.getText().toString().trim())){
						listAll.add(listTemp.get(i));
					}
				}
			}
			adapter.notifyDataSetChanged();
			}
	}
	
}
