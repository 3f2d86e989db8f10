/*
 * Creates a finished product or shows and edits an existing one: name, units, specification,
 * prices, stock, classification, barcode, tiered discounts and a personal price table. initDate
 * reads the launch extras, which pick create or edit mode and may start loading the product and
 * its edit log, then requests the four unit and specification option lists. Requests hand
 * handlerHolder to an XutilsHttpUtil, and handlerMessage routes replies by message code to parsers
 * that fill fields and lists. listPhone and listGexing hold the pricing rows; inner adapters edit
 * them in place, and saveDataHttp serialises them after onClick validates the form.
 */
package com.pelreren.pelreren.work.xiaoshouneiqin;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.text.method.DigitsKeyListener;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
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
import com.pelreren.pelreren.common.Activity_TextInter;
import com.pelreren.pelreren.common.PopSelectProductUnit;
import com.pelreren.pelreren.entity.Entity_Client;
import com.pelreren.pelreren.entity.Entity_Sign;
import com.pelreren.pelreren.entity.Entity_Store;
import com.pelreren.pelreren.utils.DialogFactory;
import com.pelreren.pelreren.utils.Dialog_Center;
import com.pelreren.pelreren.utils.Dialog_CenterQue;
import com.pelreren.pelreren.utils.Dialog_List;
import com.pelreren.pelreren.filedialog.Dialog_TiaoCenter;
import com.pelreren.pelreren.utils.HandlerUtils;
import com.pelreren.pelreren.utils.ListViewForScrollView;
import com.pelreren.pelreren.utils.Utils;
import com.pelreren.pelreren.utils.XutilsHttpUtil;
import com.pelreren.pelreren.zxing.CommonScanActivity;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

//新建产品
public class Activity_Product_Add extends BaseActivity implements View.OnClickListener, View.OnFocusChangeListener,TextWatcher,CompoundButton.OnCheckedChangeListener, AdapterView.OnItemLongClickListener, HandlerUtils.OnReceiveMessageListener {
	private ImageView back,img,imgUnitLaunch,imgUnitLaunch1,imgUnitLaunch2,imgSizeLaunch,password_see;
	private TextView save,titleName,title2,kucun,unitnum,txt_guige, minuntil, changj_money,categoryText,seriesText,propertyText,saoma,unitkucun,textChUnit;
	private EditText name,minUnit,unitEdit,size,maxUnit,editSale1,editSale2,kucunedit,editCg1,editCg2,editCh1;
	private LinearLayout layout1,layout2,layout3,layout4,layout6,guigeLayout,kucunlayout,saolayout, cunhuoLayout,last_song_layout,once_song_layout;
	private View viewline;
	private XutilsHttpUtil xhu = null;//访问网络工具类
	/**
	 * productid is the id sent with the info, save, hide and log requests. fcount starts at "2",
	 * becomes "10" when the screen is opened with the "product" extra, and is sent as the fcount
	 * field of the log request. launchType tells the shared popup callback which field a picked
	 * value fills. type tells onActivityResult which picker has returned.
	 */
	private String productid,product,fcount="2",launchType,type; //剩余条数 
	/**
	 * The three ids come from the loaded product or from picker results and are sent with the
	 * save. becode holds the barcode: empty until a product with a barcode is loaded or a scan
	 * returns.
	 */
	private String categoryID,seriesID,propertyID,becode="";
	/**
	 * src is the launching screen's name taken from the extras, and decides which sections are
	 * hidden and whether the hide and save requests carry extra flags. disable is the loaded
	 * product's flag, where "0" means currently shown. hideState starts at "1" and becomes "2"
	 * after one successful hide or show, after which onClick refuses further toggles.
	 */
	private String src = "",disable,hideState = "1";//根据跳转来源判断隐藏三个字段
	private PopSelectProductUnit popSelect;
	private Dialog_List dialog_List1;
	/**
	 * Tiered discount prices as strings, at most five. Adapter_AddContacts edits this same list in
	 * place, and saveDataHttp packs it into one underscore-joined value.
	 */
	private List<String> listPhone = new ArrayList<>();
	private PopupWindow popupWindow;
	private ListViewForScrollView listView,listView3,listView4;
	private Adapter_AddContacts adapter_AddContacts;
	private Adapter_AddGeXing Adapter_AddGeXing_2;
	private Adapter_Pro_Log adapter;
	private EditText popCount1,popCount2;
	private String popType;
	private TextView savePop;
	private RequestParams params;
	private Entity_Client entityClient;
	private Entity_Sign entity_Sign;
	/**
	 * isCate, isSer and isAttr record that the user declined to set category, series or property,
	 * so a later save stops asking. The four launch flags record whether each dropdown is open, so
	 * a second click on its arrow closes it.
	 */
	private Boolean isCate = false ,isSer = false ,isAttr = false,isUnitLaunch1 = false,isUnitLaunch2 = false,isSizeLaunch = false,isUnitLaunch = false,isViewFinish = false;
	/**
	 * list holds only the latest page of edit-log entries; listall accumulates every page and is
	 * the list Adapter_Pro_Log displays.
	 */
	private ArrayList<Entity_Client> list = new ArrayList<>();
	private ArrayList<Entity_Client> listall = new ArrayList<>();
	/**
	 * Stock count from the loaded product. A zero value hides the stock display and the
	 * stock-price section; a positive value makes save demand a nonzero stock unit price.
	 */
	private String kucunStr;
	/**
	 * The four option lists are filled by the unit and specification requests with ftype 1, 2, 3
	 * and 4. They are only appended to, and a non-empty list reveals its arrow icon.
	 */
	private ArrayList<Entity_Store> listUnit = new ArrayList<>();
	private ArrayList<Entity_Store> listSize = new ArrayList<>();
	private ArrayList<Entity_Store> listMaxUnit = new ArrayList<>();
	private ArrayList<Entity_Store> listMaxSize = new ArrayList<>();
	/**
	 * Rows handed to dialog_List1; cleared and rebuilt before each menu is shown.
	 */
	private ArrayList<Entity_Sign> listSelect = new ArrayList<>();
	/**
	 * Labels offered by the price button. dialog_List1's listener compares the chosen name with
	 * these exact strings, so both places must change together.
	 */
	private String [] youhuiArray={"设置个性价格表","设置分级优惠价"};
	/**
	 * nextpage is sent as maxid with the log request. currentpos is the personal-price row last
	 * long-pressed, read again when the note editor returns.
	 */
	private int nextpage = 1, currentpos;//下一页数据和当前Item
	/**
	 * Inflates the screen into the base class's view field, which the lookups in findViewById
	 * search.
	 */
	@Override
	protected void setConvertView(Bundle savedInstanceState) {
		view = inflater.inflate(R.layout.activity_product_add, null);
	}
	/**
	 * Looks up every widget once; the listener and data methods use these fields directly, so this
	 * must run before them.
	 */
	@Override
	protected void findViewById() {
		listView = (ListViewForScrollView) view.findViewById(R.id.listView);
		listView3 = (ListViewForScrollView) view.findViewById(R.id.listView3);
		listView4 = (ListViewForScrollView) view.findViewById(R.id.listView4);
		viewline = view.findViewById(R.id.viewline);
		back = (ImageView) view.findViewById(R.id.img_back);
		password_see = (ImageView) view.findViewById(R.id.password_see);
		imgSizeLaunch = (ImageView) view.findViewById(R.id.imgSizeLaunch);
		imgUnitLaunch = (ImageView) view.findViewById(R.id.imgUnitLaunch);
		imgUnitLaunch1 = (ImageView) view.findViewById(R.id.imgUnitLaunch1);
		imgUnitLaunch2 = (ImageView) view.findViewById(R.id.imgUnitLaunch2);
		img = (ImageView) view.findViewById(R.id.img);
		save = (TextView) view.findViewById(R.id.ok);
		changj_money = (TextView) view.findViewById(R.id.changj_money);
		categoryText  = (TextView) view.findViewById(R.id.categoryText);
		seriesText  = (TextView) view.findViewById(R.id.seriesText);
		propertyText  = (TextView) view.findViewById(R.id.propertyText);
		name = (EditText) view.findViewById(R.id.name);
		saoma = (TextView) view.findViewById(R.id.saoma);
		minUnit = (EditText) view.findViewById(R.id.minUnit); 
		unitEdit = (EditText) view.findViewById(R.id.unitEdit);
		size = (EditText) view.findViewById(R.id.size);
		maxUnit =(EditText) view.findViewById(R.id.maxUnit); 
		titleName = (TextView) view.findViewById(R.id.titleName);
		txt_guige = (TextView) findViewById(R.id.guige);
		unitkucun = (TextView) findViewById(R.id.unitkucun);
		title2 = (TextView) view.findViewById(R.id.title2);
		editSale1 =(EditText) view.findViewById(R.id.editSale1);
		editSale2 =(EditText) view.findViewById(R.id.editSale2);
		kucunedit = (EditText) view.findViewById(R.id.kucunedit);
		editCg1 =(EditText) view.findViewById(R.id.editCg1);
		editCg2 =(EditText) view.findViewById(R.id.editCg2);
		editCh1 =(EditText) view.findViewById(R.id.editCh1);
		kucun = (TextView) view.findViewById(R.id.text);
		textChUnit= (TextView) view.findViewById(R.id.textChUnit); 
		unitnum = (TextView) view.findViewById(R.id.unitnum);
		minuntil = (TextView) view.findViewById(R.id.minuntil);
		layout1 = (LinearLayout) view.findViewById(R.id.layout1);
		layout2 = (LinearLayout) view.findViewById(R.id.layout2);
		layout3 = (LinearLayout) view.findViewById(R.id.layout3);
		layout4 = (LinearLayout) view.findViewById(R.id.layout4);
		cunhuoLayout = (LinearLayout) view.findViewById(R.id.cunhuoLayout);
		guigeLayout = (LinearLayout) view.findViewById(R.id.guigeLayout);
		kucunlayout = (LinearLayout) view.findViewById(R.id.kucunlayout);
		once_song_layout = (LinearLayout) view.findViewById(R.id.once_song_layout);
		layout6 = (LinearLayout) view.findViewById(R.id.layout6);
		last_song_layout = (LinearLayout) view.findViewById(R.id.last_song_layout);
		saolayout = (LinearLayout) view.findViewById(R.id.saolayout);
		
		// These start hidden. layout4 appears once a minimum unit exists, because its label
		// textChUnit shows the price per that unit.
		once_song_layout.setVisibility(View.GONE);
		last_song_layout.setVisibility(View.GONE);
		layout4.setVisibility(View.GONE);
	}

	/**
	 * Wires all listeners. Click targets go to onClick, which tells them apart by reference. The
	 * activity also acts as focus listener and as text watcher for several fields, so its watcher
	 * callbacks check which field has focus before acting.
	 */
	@Override
	protected void setListener() {
		layout6.setOnClickListener(this);
		saolayout.setOnClickListener(this);
		back.setOnClickListener(this);
		imgSizeLaunch.setOnClickListener(this);
		imgUnitLaunch.setOnClickListener(this);
		imgUnitLaunch1.setOnClickListener(this);
		imgUnitLaunch2.setOnClickListener(this);
		img.setOnClickListener(this);
		categoryText.setOnClickListener(this);
		seriesText.setOnClickListener(this);
		propertyText.setOnClickListener(this);
		save.setOnClickListener(this);
		password_see.setOnClickListener(this);
		name.setOnFocusChangeListener(this);
		minUnit.setOnFocusChangeListener(this);
		unitEdit.setOnFocusChangeListener(this); 
		size.setOnFocusChangeListener(this);
		maxUnit.setOnFocusChangeListener(this);
		editSale1.setOnFocusChangeListener(this);
		editSale2.setOnFocusChangeListener(this);
		editCg1.setOnFocusChangeListener(this);
		kucunedit.setOnFocusChangeListener(this);
		editCg2.setOnFocusChangeListener(this);
		// One watcher serves five fields. Only minUnit, size and unitEdit changes lead to updates,
		// and only while that field has focus.
		minUnit.addTextChangedListener(this);
		editCg1.addTextChangedListener(this);  
		editCh1.addTextChangedListener(this);
		size.addTextChangedListener(this);
		unitEdit.addTextChangedListener(this);
		// The three price fields accept only digits and a dot. Utils.setPoint is then given 2 for
		// each.
		editSale1.setKeyListener(DigitsKeyListener.getInstance("0123456789."));//只能输入数字和“.”
		Utils.setPoint(editSale1, 2);//控件输入的验证
		editSale2.setKeyListener(DigitsKeyListener.getInstance("0123456789."));//只能输入数字和“.”
		Utils.setPoint(editSale2, 2);//控件输入的验证
		editCh1.setKeyListener(DigitsKeyListener.getInstance("0123456789."));//只能输入数字和“.”
		Utils.setPoint(editCh1, 2);//控件输入的验证
		
		 //设置个性价格表
				dialog_List1= new Dialog_List(Activity_Product_Add.this);
				// One list dialog serves three menus. The price button offers the two entries in
				// youhuiArray, a long press on a personal-price row offers the note entry, and
				// this listener acts on the chosen entry's name.
				dialog_List1.setDialogSortListListener(new Dialog_List.DialogSortListListener() {
					@Override
					public void itemClick(String str, String name) {
						if (name.equals("设置个性价格表")) {
							// A new personal-price row is refused when there are already nine or
							// when any existing row still has an empty price. Adding one locks the
							// factory price field, which the adapter unlocks again when the last
							// row is deleted.
							if(listGexing.size()>=9){
                                DialogFactory.showDialog(Activity_Product_Add.this, "最多不能超过九条");
								return;
							}
							for(int i =0;i<listGexing.size();i++){
								if(Utils.isEmpty(listGexing.get(i).getContext2())){
									DialogFactory.showDialog(Activity_Product_Add.this, "个性价格表填写不能为空");
									return;
								}
							}
							editSale1.setEnabled(false);
							listGexing.add(new Entity_Sign());
							// A new adapter is bound over the same listGexing list, so the rows
							// typed so far are kept.
							Adapter_AddGeXing_2 = new Adapter_AddGeXing(Activity_Product_Add.this, listGexing);
							listView4.setAdapter(Adapter_AddGeXing_2);
						}else if (name.equals("设置分级优惠价")) {
							// Every existing tier must be filled before another is added, and at
							// most five are allowed. Example: with four filled tiers an empty
							// fifth is appended; a further attempt is refused.
							for(int i =0;i<listPhone.size();i++){
								if(Utils.isEmpty(listPhone.get(i))){
									DialogFactory.showDialog(Activity_Product_Add.this, "填写不能为空");
									return;
								}
							}
							if(listPhone.size() >= 5){
								DialogFactory.showDialog(Activity_Product_Add.this, "添加不能大于5条");
								return;
							}
							editSale1.setEnabled(false);
							listPhone.add("");
							adapter_AddContacts = new Adapter_AddContacts(Activity_Product_Add.this, listPhone);
							listView3.setAdapter(adapter_AddContacts);
						}else if (name.equals("设置备注")) {
							// Opens the text editor prefilled with the long-pressed row's note.
							// onActivityResult handles a reply carrying result code 3 by storing
							// its "bz" extra on row currentpos.
							Intent intent = new Intent();
							intent.setClass(Activity_Product_Add.this, Activity_TextInter.class);
							intent.putExtra("content", listGexing.get(currentpos).getContext1());
							intent.putExtra("title", "设置备注");
							intent.putExtra("type", "szbz");
							startActivityForResult(intent, 3);
						}
						
					}
				});
		//最大单位实时显示
		maxUnit.addTextChangedListener(new TextWatcher() {
			public void onTextChanged(CharSequence s, int start, int before, int count) {}
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {}
			// Runs on every maxUnit change, whether focused or not. It mirrors the value into the
			// stock unit label and rebuilds unitnum as min/max. title2 names the maximum unit only
			// when both units are filled; otherwise it falls back to the per-piece label.
			public void afterTextChanged(Editable s) {
				unitkucun.setText(maxUnit.getText().toString().trim());
				unitkucun.setVisibility(View.VISIBLE);
				if(!Utils.isEmpty(maxUnit.getText().toString().trim()) && !Utils.isEmpty(minUnit.getText().toString().trim())){
				unitnum.setText(minUnit.getText().toString().trim()+"/"+maxUnit.getText().toString().trim());
				unitnum.setVisibility(View.VISIBLE);
				minuntil.setText("/"+minUnit.getText().toString().trim());
				changj_money.setText("元/"+minUnit.getText().toString().trim());
				title2.setText("每"+maxUnit.getText().toString()+"数量");
				}else{
				unitnum.setText(minUnit.getText().toString().trim()+"/"+maxUnit.getText().toString().trim());
				unitnum.setVisibility(View.VISIBLE);
				title2.setText("每件数量");
				}
				//规格
				if(!Utils.isEmpty(size.getText().toString().trim()) && !Utils.isEmpty(minUnit.getText().toString().trim()) && !Utils.isEmpty(unitEdit.getText().toString().trim())){
					// The specification line is size, "x", per-package count, minimum unit, "/",
					// then the maximum unit or "件" when that is blank. Example: size "500ml",
					// count "12", min "bottle", max "box" gives "500mlx12bottle/box". It is
					// rebuilt only when size, count and minimum unit are all non-empty.
					txt_guige.setText(size.getText().toString().trim()+"x"+unitEdit.getText().toString().trim()
							+minUnit.getText().toString().trim()+"/"
							+(Utils.isEmpty(maxUnit.getText().toString().trim())?"件":maxUnit.getText().toString().trim()));
				}
			}});
	
		// 弹出单位是下拉列表
		popSelect = new PopSelectProductUnit(this);
		// A single popup serves all four dropdowns. onClick sets launchType before showing it, and
		// getPos writes the picked value into the matching field, then resets that dropdown's open
		// flag and arrow icon.
		popSelect
				.SetOnItemGetListListener(new PopSelectProductUnit.OnItemGetListListener() {
					public void getPos(String pos) {
						if (launchType.equals("unit")) {
							isUnitLaunch = false;
							imgUnitLaunch.setImageResource(R.drawable.img_notice_unlaunch);
							// onClick clears focus from minUnit before opening the popup, so the
							// focus-gated activity watchers ignore this setText. This branch
							// therefore updates layout4, the price suffixes, unitnum and the
							// specification itself.
							minUnit.setText(pos);
							//对应的输入框输入框则显示
							layout4.setVisibility(View.VISIBLE);
							textChUnit.setText("元/"+pos);
								unitnum.setText(pos+"/"+(Utils.isEmpty(maxUnit.getText().toString().trim())?"件":maxUnit.getText().toString().trim()));
								minuntil.setText("/"+pos);
								changj_money.setText("元/"+pos);
								unitnum.setVisibility(View.VISIBLE);
							//规格
							if(!Utils.isEmpty(size.getText().toString().trim()) && !Utils.isEmpty(minUnit.getText().toString().trim()) && !Utils.isEmpty(unitEdit.getText().toString().trim())){
								txt_guige.setText(size.getText().toString().trim()+"x"+unitEdit.getText().toString().trim()
										+minUnit.getText().toString().trim()+"/"
										+(Utils.isEmpty(maxUnit.getText().toString().trim())?"件":maxUnit.getText().toString().trim()));
							}
						}else if (launchType.equals("size")) {
							isSizeLaunch = false;
							imgSizeLaunch.setImageResource(R.drawable.img_notice_unlaunch);
							size.setText(pos);
							//规格
							if(!Utils.isEmpty(size.getText().toString().trim()) && !Utils.isEmpty(minUnit.getText().toString().trim()) && !Utils.isEmpty(unitEdit.getText().toString().trim())){
								txt_guige.setText(size.getText().toString().trim()+"x"+unitEdit.getText().toString().trim()
										+minUnit.getText().toString().trim()+"/"
										+(Utils.isEmpty(maxUnit.getText().toString().trim())?"件":maxUnit.getText().toString().trim()));
								guigeLayout.setVisibility(View.VISIBLE);
							}
						}else if (launchType.equals("maxunit")) {
							// Setting maxUnit also fires its own unconditional watcher, which
							// rewrites the same labels; the lines below then reapply the title and
							// specification.
							isUnitLaunch1 = false;
							imgUnitLaunch1.setImageResource(R.drawable.img_notice_unlaunch);
							maxUnit.setText(pos);
							unitkucun.setText(pos);
							unitkucun.setVisibility(View.VISIBLE);
							title2.setText("每"+maxUnit.getText().toString()+"数量");
							//规格
							if(!Utils.isEmpty(size.getText().toString().trim()) && !Utils.isEmpty(minUnit.getText().toString().trim()) && !Utils.isEmpty(unitEdit.getText().toString().trim())){
								txt_guige.setText(size.getText().toString().trim()+"x"+unitEdit.getText().toString().trim()
										+minUnit.getText().toString().trim()+"/"
										+(Utils.isEmpty(maxUnit.getText().toString().trim())?"件":maxUnit.getText().toString().trim()));
								guigeLayout.setVisibility(View.VISIBLE);
							}
							} else if (launchType.equals("maxsize")) {
							// unitEdit holds the per-package count, so picking from the max-size
							// list fills the count used in the specification.
							isUnitLaunch2 = false;
							imgUnitLaunch2.setImageResource(R.drawable.img_notice_unlaunch);
							unitEdit.setText(pos);
							//规格
							if(!Utils.isEmpty(size.getText().toString().trim()) && !Utils.isEmpty(minUnit.getText().toString().trim()) && !Utils.isEmpty(unitEdit.getText().toString().trim())){
								txt_guige.setText(size.getText().toString().trim()+"x"+unitEdit.getText().toString().trim()
										+minUnit.getText().toString().trim()+"/"
										+(Utils.isEmpty(maxUnit.getText().toString().trim())?"件":maxUnit.getText().toString().trim()));
								guigeLayout.setVisibility(View.VISIBLE);
							}
						}
					}
				});
		listView4.setOnItemLongClickListener(this);
	}
	/**
	 * Acts only while minUnit is focused. The text is passed through Utils.stringFilter1; if that
	 * changes it, the field is rewritten with the cursor at the end, which fires this watcher
	 * again with the filtered text.
	 */
	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		if (minUnit.isFocused()) {

		String str = minUnit.getText().toString();
		String str2 = Utils.stringFilter1(str.toString());
		if (!str.equals(str2)) {
			minUnit.setText(str2);
			minUnit.setSelection(str2.length());
			//对应的输入框输入框则显示
			layout4.setVisibility(View.VISIBLE);
			textChUnit.setText("元/"+str2);
		} 
           // An empty unit leaves the price suffix as a bare "元/". Because the adapters copy
           // changj_money into each price row, this text also appears in newly drawn discount and
           // personal-price rows.
           if (Utils.isEmpty(str)) {
			minuntil.setText(" ");
			changj_money.setText("元/");
		} else {
			minuntil.setText("/"+str);
			changj_money.setText("元/"+str);
		}
           if(!isViewFinish){
			
		}
           //规格
         if(!Utils.isEmpty(size.getText().toString().trim()) && !Utils.isEmpty(minUnit.getText().toString().trim()) && !Utils.isEmpty(unitEdit.getText().toString().trim())){
				txt_guige.setText(size.getText().toString().trim()+"x"+unitEdit.getText().toString().trim()
						+minUnit.getText().toString().trim()+"/"
						+(Utils.isEmpty(maxUnit.getText().toString().trim())?"件":maxUnit.getText().toString().trim()));
			}
          }
	}
	/**
	 * Sets isViewFinish the first time the window gains focus; it is never set back to false in
	 * this class.
	 */
	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		if(hasFocus){
			isViewFinish = true;
		}
	}
	/**
	 * Every watched field shares this callback, so focus on any one closes the size dropdown,
	 * dismisses the shared popup and shows cursors on all fields, while a focus loss hides every
	 * cursor.
	 */
	@Override
	public void onFocusChange(View v, boolean hasFocus) {
		if (hasFocus) {
			isSizeLaunch = false;
			imgSizeLaunch.setImageResource(R.drawable.img_notice_unlaunch);
			popSelect.dismiss();
			name.setCursorVisible(true);
			minUnit.setCursorVisible(true);
			unitEdit.setCursorVisible(true);
			size.setCursorVisible(true); 
			maxUnit.setCursorVisible(true);
			editSale1.setCursorVisible(true);
			editSale2.setCursorVisible(true);
			editCg1.setCursorVisible(true);
			kucunedit.setCursorVisible(true);
			editCg2.setCursorVisible(true);
			editCh1.setCursorVisible(true);
		} else {
			name.setCursorVisible(false);
			editSale1.setCursorVisible(false);
			editSale2.setCursorVisible(false);
			minUnit.setCursorVisible(false);
			unitEdit.setCursorVisible(false);
			size.setCursorVisible(false);
			maxUnit.setCursorVisible(false);
			editCg1.setCursorVisible(false);
			kucunedit.setCursorVisible(false);
			editCg2.setCursorVisible(false);
			editCh1.setCursorVisible(false);	
		}
	}
	//接受值
		private void receiveValue() {
			// The extras choose the mode. "productid" loads an existing product titled as product
			// information. "product" loads one titled with "productname", uses a larger log fcount
			// and hides layout2. No extras means create mode. While loading, save stays hidden
			// until httpBackInfo shows it again.
			Bundle data = getIntent().getExtras();
			if (data != null) {
				if(data.getString("productid") != null){
					save.setVisibility(View.GONE);
					titleName.setText("货品资料");
					productid = data.getString("productid");
					//请求网络
					getProductInfoHttp();
					// layout1 is shown here; save later requires a stock unit price only while
					// layout1 and cunhuoLayout are both visible.
					layout1.setVisibility(View.VISIBLE);
					if(data.getString("src") != null){
						src = data.getString("src");
					}
					// These two sources hide layout3. Because save checks the count, prices,
					// classification and personal prices only while layout3 is visible, products
					// opened from these screens are saved after just the name, unit and size
					// checks.
					if(data.getString("src") != null && data.getString("src").equals("Activity_Store_Product_List_KCPD")){
						layout3.setVisibility(View.GONE);
						once_song_layout.setVisibility(View.GONE);
						last_song_layout.setVisibility(View.GONE);
					}else if(data.getString("src") != null && data.getString("src").equals("Fragment_Bom_ChengPin")){
						layout3.setVisibility(View.GONE);
						once_song_layout.setVisibility(View.GONE);
						last_song_layout.setVisibility(View.GONE);
					}else if(data.getString("src") != null && data.getString("src").equals("Activity_Product_List")){
						layout1.setVisibility(View.GONE);
						getProductLog();//日志
					}else{
						getProductLog();//日志
					}
				}
				if(data.getString("product") != null){
					productid = data.getString("product");
					product = data.getString("product");
					save.setVisibility(View.GONE);
					titleName.setText(data.getString("productname"));
					fcount = "10";
					//请求网络
					getProductInfoHttp();
					layout2.setVisibility(View.GONE);
					getProductLog();//日志
				}
				// Whenever any extras are present, the specification row is shown and both
				// purchase cost fields are locked.
				guigeLayout.setVisibility(View.VISIBLE);
				editCg1.setEnabled(false);
				editCg2.setEnabled(false);
			}else {
				// Create mode: the log section stays hidden, and the cost and stock fields get
				// digit-only key listeners, stock allowing whole numbers only.
				titleName.setText("创建成品");
				layout1.setVisibility(View.GONE);
				viewline.setVisibility(View.GONE);
				//设置成品成本价是可输入的
				editCg1.setKeyListener(DigitsKeyListener.getInstance("0123456789."));//只能输入数字和“.”
				Utils.setPoint(editCg1, 2);//控件输入的验证
				editCg2.setKeyListener(DigitsKeyListener.getInstance("0123456789."));//只能输入数字和“.”
				Utils.setPoint(editCg2, 2);//控件输入的验证
				kucunedit.setKeyListener(DigitsKeyListener.getInstance("0123456789"));//只能整数
			}
		}
	/**
	 * handlerHolder must exist before any request, because each request helper is built with it.
	 * receiveValue runs first, so in edit mode the product request goes out before the four
	 * option-list requests.
	 */
	@Override
	protected void initDate() {
		handlerHolder = new HandlerUtils.HandlerHolder(this);
		//接受值
		receiveValue();
		//请求网络
		getUnitHttp();//最小销售单位
		getSizeHttp();//最小销售单位规格
		getUnitMaxHttp();//最大销售单位
		getSizeMaxHttp();//最大销售单位规格
	}
	/*******************最大销售单位规格  下列选项***********************/
		private void getSizeMaxHttp() {
			// Asks for maximum-unit specification options with ftype "4"; maxsizeBackInfo handles
			// the reply, which handlerMessage routes by code 207.
			xhu = new XutilsHttpUtil(this, handlerHolder);
			params = new RequestParams();
			params.addQueryStringParameter("comid", UserData.CompanyId(this));//企业ID
			params.addQueryStringParameter("ftype", "4");
			xhu.xutilsHttp_7("account=CLIENT_ACCOUNT_PLACEHOLDER&act=Find_danweiandguige&", "http://203.0.113.10:6013/tools/SignAPI.ashx?", params);
		}

		//返回数据处理
		private void maxsizeBackInfo(String back) {
			// Expects an object with "state", "msg" and "data". A "false" state shows msg in a
			// toast and adds nothing. data is read as a string and parsed again, which org.json
			// accepts whether the server sends the array itself or its text. Each element's id and
			// fvalue become one option.
			try {
				JSONObject jsonBack = new JSONObject(back);
				String state = jsonBack.getString("state");
				if (state.equals("false")) {
					DialogFactory.showToast(this,jsonBack.getString("msg"));	
					return;
				}
				JSONArray jsonArray = new JSONArray(jsonBack.getString("data"));
				int length = jsonArray.length();
				for (int i = 0; i < length; i++) {
					Entity_Store entityStore = new Entity_Store();
					JSONObject jsonname = jsonArray.getJSONObject(i);
					entityStore.setId(jsonname.getString("id"));
					entityStore.setName(jsonname.getString("fvalue"));
				    listMaxSize.add(entityStore);
				}
				// The arrow next to the count field is revealed only once at least one option
				// exists, so an empty reply leaves that dropdown unreachable.
				if(listMaxSize.size()>0){
					imgUnitLaunch2.setVisibility(View.VISIBLE);
				}
			} catch (JSONException e) {
				System.out.println(e.toString());
			}
		}
		
		/*******************最大销售单位   下列选项***********************/
		private void getUnitMaxHttp() {
			// Asks for maximum-unit options with ftype "3"; the reply reaches maxunitBackInfo
			// through code 208.
			xhu = new XutilsHttpUtil(this, handlerHolder);
			params = new RequestParams();
			params.addQueryStringParameter("comid", UserData.CompanyId(this));//企业ID
			params.addQueryStringParameter("ftype", "3");
			xhu.xutilsHttp_8("account=CLIENT_ACCOUNT_PLACEHOLDER&act=Find_danweiandguige&", "http://203.0.113.10:6013/tools/SignAPI.ashx?", params);
		}

		//返回数据处理
		private void maxunitBackInfo(String back) {
			// Same reply shape and handling as above, filling listMaxUnit and revealing
			// imgUnitLaunch1 when it is non-empty.
			try {  
				JSONObject jsonBack = new JSONObject(back);
				String state = jsonBack.getString("state");
				if (state.equals("false")) {
					DialogFactory.showToast(this,jsonBack.getString("msg"));	
					return;
				}
				JSONArray jsonArray = new JSONArray(jsonBack.getString("data"));
				int length = jsonArray.length();
				for (int i = 0; i < length; i++) {
					Entity_Store entityStore = new Entity_Store();
					JSONObject jsonname = jsonArray.getJSONObject(i);
					entityStore.setId(jsonname.getString("id"));
					entityStore.setName(jsonname.getString("fvalue"));
				    listMaxUnit.add(entityStore);
				}
				if(listMaxUnit.size()>0){
					imgUnitLaunch1.setVisibility(View.VISIBLE);
				}
			} catch (JSONException e) {
				System.out.println(e.toString());
			}
		}
		
		/*******************最小销售单位   下列选项***********************/
		private void getUnitHttp() {
			// Asks for minimum-unit options with ftype "1"; the reply reaches unitBackInfo through
			// code 203.
			xhu = new XutilsHttpUtil(this, handlerHolder);
			params = new RequestParams();
			params.addQueryStringParameter("comid", UserData.CompanyId(this));//企业ID
			params.addQueryStringParameter("ftype", "1");
			xhu.xutilsHttp_3("account=CLIENT_ACCOUNT_PLACEHOLDER&act=Find_danweiandguige&", "http://203.0.113.10:6013/tools/SignAPI.ashx?", params);
		}
		//返回数据处理
		private void unitBackInfo(String back) {
			// Fills listUnit from id/fvalue pairs and reveals imgUnitLaunch once it holds an
			// entry; a false state only shows the server message.
			try {  
				JSONObject jsonBack = new JSONObject(back);
				String state = jsonBack.getString("state");
				if (state.equals("false")) {
					DialogFactory.showToast(this,jsonBack.getString("msg"));	
					return;
				}
				JSONArray jsonArray = new JSONArray(jsonBack.getString("data"));
				int length = jsonArray.length();
				for (int i = 0; i < length; i++) {
					Entity_Store entityStore = new Entity_Store();
					JSONObject jsonname = jsonArray.getJSONObject(i);
					entityStore.setId(jsonname.getString("id"));
					entityStore.setName(jsonname.getString("fvalue"));
				    listUnit.add(entityStore);
				}
				if(listUnit.size()>0){
					imgUnitLaunch.setVisibility(View.VISIBLE);
				}
			} catch (JSONException e) {
				System.out.println(e.toString());
			}
		}
		
		/*******************最小销售单位规格  下列选项***********************/
		private void getSizeHttp() {
			// Asks for minimum-unit specification options with ftype "2"; the reply reaches
			// sizeBackInfo through code 204.
			xhu = new XutilsHttpUtil(this, handlerHolder);
			params = new RequestParams();
			params.addQueryStringParameter("comid", UserData.CompanyId(this));//企业ID
			params.addQueryStringParameter("ftype", "2");
			xhu.xutilsHttp_4("account=CLIENT_ACCOUNT_PLACEHOLDER&act=Find_danweiandguige&", "http://203.0.113.10:6013/tools/SignAPI.ashx?", params);
		}
		//返回数据处理
		private void sizeBackInfo(String back) {
			// Fills listSize and reveals imgSizeLaunch once it holds an entry. A JSON error is
			// printed, and any options parsed before it stay in the list.
			try {  
				JSONObject jsonBack = new JSONObject(back);
				String state = jsonBack.getString("state");
				if (state.equals("false")) {
					DialogFactory.showToast(this,jsonBack.getString("msg"));	
					return;
				}
				JSONArray jsonArray = new JSONArray(jsonBack.getString("data"));
				int length = jsonArray.length();
				for (int i = 0; i < length; i++) {
					Entity_Store entityStore = new Entity_Store();
					JSONObject jsonname = jsonArray.getJSONObject(i);
					entityStore.setId(jsonname.getString("id"));
					entityStore.setName(jsonname.getString("fvalue"));
					listSize.add(entityStore);
				}
				if(listSize.size()>0){
					imgSizeLaunch.setVisibility(View.VISIBLE);
				}
			} catch (JSONException e) {
				System.out.println(e.toString());
			}
		}
	private void getProductInfoHttp() {
		// Shows a blocking loading dialog, which handlerMessage dismisses on the next reply it
		// processes.
		dialog = DialogFactory.loadDialogBlack(Activity_Product_Add.this, getString(R.string.isloading));
		xhu = new XutilsHttpUtil(this, handlerHolder);
		params = new RequestParams();
		params.addQueryStringParameter("id", productid);//产品ID
		params.addQueryStringParameter("comid",  UserData.CompanyId(this));// 企业号
		params.addQueryStringParameter("userid", UserData.UserId(this));
		xhu.xutilsHttp("account=CLIENT_ACCOUNT_PLACEHOLDER&act=Find_ProductByID&", "http://203.0.113.10:6013/tools/SignAPI.ashx?",params);
	}
	

	/*************** 请求信息返回 *******************/
	private void httpBackInfo(String back) {
		// Gson maps "data" onto one Entity_Client, and each field is copied into its widget. A
		// false state leaves the screen as it was, with save still hidden.
		try {
			JSONObject jsonBack = new JSONObject(back);
			String state = jsonBack.getString("state");
			if (state.equals("false")) {
				DialogFactory.showToast(Activity_Product_Add.this,jsonBack.getString("msg"));	
				return;
			}
			// Save becomes available only after the product has loaded successfully.
			save.setVisibility(View.VISIBLE);;
			Type type = new TypeToken<Entity_Client>() {}.getType();
			entityClient = new Gson().fromJson(jsonBack.getString("data"), type);
			//数据显示
			name.setText(entityClient.getName());
			minUnit.setText(entityClient.getUnit1());
			//对应的输入框输入框则显示
			layout4.setVisibility(View.VISIBLE);
			textChUnit.setText("元/"+entityClient.getUnit1());
			size.setText(entityClient.getUnit3());
			maxUnit.setText(entityClient.getUnit4());
			unitEdit.setText(entityClient.getCount());
			title2.setText("每"+maxUnit.getText().toString()+"数量");
			editSale1.setText(entityClient.getPrice1());
			editSale2.setText(entityClient.getPrice2());
			editCg1.setText(entityClient.getCgprice1());
			editCg2.setText(entityClient.getCgprice2());
			editCh1.setText(entityClient.getChcost());
			
			//条码
			if(Utils.isEmpty(entityClient.getBarcode())){
				saoma.setText("未录入");
			}else{
				becode = entityClient.getBarcode();
				saoma.setText("已录入");
			}
			//类别成品
			categoryID = entityClient.getCategoryid();
			seriesID = entityClient.getSeriesid();
			propertyID = entityClient.getAttrid();
			categoryText.setText(entityClient.getCategoryname());
			seriesText.setText(entityClient.getSeriesname());
			propertyText.setText(entityClient.getAttrname());
			// The rebate type "1", "2" or "3" picks whether the category, series or property label
			// gets the percentage appended; commission is handled the same way below. Example:
			// type "2" with value "5" appends "    返利:5%" to the series label.
			if(entityClient.getFanlileixing().equals("1")){
				categoryText.append("    返利:"+entityClient.getFanlivalue()+"%");
			}else if(entityClient.getFanlileixing().equals("2")){
				seriesText.append("    返利:"+entityClient.getFanlivalue()+"%");
			}else if(entityClient.getFanlileixing().equals("3")){
				propertyText.append("    返利:"+entityClient.getFanlivalue()+"%");
			}
			if(entityClient.getTichengleixing().equals("1")){
				categoryText.append("    提成:"+entityClient.getTichengvalue()+"%");
			}else if(entityClient.getTichengleixing().equals("2")){
				seriesText.append("    提成:"+entityClient.getTichengvalue()+"%");
			}else if(entityClient.getTichengleixing().equals("3")){
				propertyText.append("    提成:"+entityClient.getTichengvalue()+"%");
			}
			// The stock label shows the count followed by the minimum unit. When Utils.nullToZero
			// gives "0", the label and cunhuoLayout are hidden, which also drops the stock-price
			// checks at save.
			kucun.setVisibility(View.VISIBLE);
			kucunStr = entityClient.getKucun();
			if(Utils.nullToZero(kucunStr).equals("0")){
				kucun.setVisibility(View.GONE);;
				cunhuoLayout.setVisibility(View.GONE);
			}
			kucun.setText("库存数量:"+Utils.nullToZero(kucunStr)+entityClient.getUnit1());
			// A missing, zero or negative ("-") stock unit price is cleared. When the stock-price
			// section is visible, the field takes focus and the keyboard is toggled so the user
			// fills it in before saving.
			if(Utils.isEmpty(entityClient.getChcost()) || entityClient.getChcost().equals("0") || entityClient.getChcost().contains("-")){
				editCh1.setText("");
				if(layout1.getVisibility() == View.VISIBLE && cunhuoLayout.getVisibility() == View.VISIBLE){
					editCh1.requestFocus();
					Utils.toggleInput(this);	
				}
			}
			// The eye icon reflects the loaded flag; onClick reads the same disable value to
			// decide between a hide and a show request.
			disable = entityClient.getDisable();
			if (disable.equals("0")) {
				password_see.setBackgroundResource(R.drawable.img_see_password01);
			} else{
				password_see.setBackgroundResource(R.drawable.img_see_password00);
			}
			//规格
			if(!Utils.isEmpty(size.getText().toString().trim()) && !Utils.isEmpty(minUnit.getText().toString().trim()) && !Utils.isEmpty(unitEdit.getText().toString().trim())){
				txt_guige.setText(size.getText().toString().trim()+"x"+unitEdit.getText().toString().trim()
						+minUnit.getText().toString().trim()+"/"
						+(Utils.isEmpty(maxUnit.getText().toString().trim())?"件":maxUnit.getText().toString().trim()));
			}
			
			//分级优惠价数据
			listPhone.clear();
			// Tier prices are rebuilt from the product's yhprice entries. Any tier locks the
			// factory price, because tiers are validated against it.
			for(int i =0;i<entityClient.getYhprice().size();i++){
				listPhone.add(entityClient.getYhprice().get(i).getYhprice());
			}
			if(listPhone.size() != 0){
				editSale1.setEnabled(false);
				adapter_AddContacts = new Adapter_AddContacts(Activity_Product_Add.this, listPhone);
				listView3.setAdapter(adapter_AddContacts);
			}
			
			//个性价格数据
			listGexing.clear();
			// Each personal-price entry keeps its note in Context1 and its price in Context2, the
			// same layout saveDataHttp reads.
			for(int i =0;i<entityClient.getGexingprice().size();i++){
				Entity_Sign entity = new Entity_Sign();
				entity.setContext1(entityClient.getGexingprice().get(i).getGexingpricebak());
				entity.setContext2(entityClient.getGexingprice().get(i).getGexingprice());
				listGexing.add(entity);
			}
			if(listGexing.size() != 0){
				editSale1.setEnabled(false);
				Adapter_AddGeXing_2 = new Adapter_AddGeXing(Activity_Product_Add.this, listGexing);
				listView4.setAdapter(Adapter_AddGeXing_2);
			}
		} catch (JSONException e) {
			System.out.println(e.toString());
		}
	}

	/**
	 * Handles every registered click by comparing the view reference.
	 */
	@Override
	public void onClick(View v) {
		if (v == back) {
			//隐藏软键盘
			Utils.hideInput(this, v);
			finish();
		} else if (v ==layout6) {
			Intent data = new Intent(Activity_Product_Add.this, Activity_LogUtil.class);
			data.putExtra("src", "product");
			data.putExtra("id", productid);
			data.putExtra("name", name.getText().toString());
			startActivity(data);
		}
		else if (v == categoryText) {  //产品类别
			// The three pickers share result code 1, so type records which one was opened for
			// onActivityResult.
			type = "category";
			Intent intent = new Intent(Activity_Product_Add.this,Activity_Product_Category_List.class);
			intent.putExtra("type", "0");
			intent.putExtra("typename", "成品");
			startActivityForResult(intent, 1);
		} else if (v == seriesText) {  //物品系列
			type = "series";
			Intent intent = new Intent(Activity_Product_Add.this,Activity_Product_Series_List.class);
			intent.putExtra("type", "0");
			intent.putExtra("typename", "成品");
			startActivityForResult(intent, 1);
		} else if (v == propertyText) {  //产品属性
			type = "property";
			Intent intent = new Intent(Activity_Product_Add.this,Activity_Product_Property_List.class);
			intent.putExtra("type", "0");
			intent.putExtra("typename", "成品");
			startActivityForResult(intent, 1);
		} else if (v == imgUnitLaunch) {
			// A second click closes the open dropdown. Otherwise focus is cleared from the edit
			// fields so the focus-gated watchers ignore the popup's setText, the keyboard is
			// hidden, and the popup opens under minUnit with listUnit.
			launchType = "unit"; 
			if(isUnitLaunch) {
				isUnitLaunch = false;
				imgUnitLaunch.setImageResource(R.drawable.img_notice_unlaunch);
				popSelect.dismiss();
			}else{
				name.clearFocus();
				minUnit.clearFocus();
				unitEdit.clearFocus();
				size.clearFocus(); 
				maxUnit.clearFocus();
				editCg1.clearFocus();
				editCg2.clearFocus();
				editCh1.clearFocus();
				isUnitLaunch = true;
				imgUnitLaunch.setImageResource(R.drawable.img_notice_launch);
				//隐藏软键盘
				Utils.hideInput(this, v);
				popSelect.showAsDropDown(minUnit,listUnit,"");;
			}
		}else if (v == imgUnitLaunch1) {
			// Same toggle for the maximum unit, anchored under maxUnit with listMaxUnit.
			launchType = "maxunit";
			if(isUnitLaunch1) {
				isUnitLaunch1 = false;
				imgUnitLaunch1.setImageResource(R.drawable.img_notice_unlaunch);
				popSelect.dismiss();
			}else{
				name.clearFocus();
				minUnit.clearFocus();
				unitEdit.clearFocus();
				size.clearFocus(); 
				maxUnit.clearFocus();
				editCg1.clearFocus();
				editCg2.clearFocus();
				editCh1.clearFocus();
				isUnitLaunch1 = true;
				imgUnitLaunch1.setImageResource(R.drawable.img_notice_launch);
				//隐藏软键盘
				Utils.hideInput(this, v);
				popSelect.showAsDropDown(maxUnit,listMaxUnit,"");;
			}
		}else if (v == imgUnitLaunch2) {
			// Same toggle for the per-package count, anchored under unitEdit with listMaxSize.
			launchType = "maxsize";
			if(isUnitLaunch2) {
				isUnitLaunch2 = false;
				imgUnitLaunch2.setImageResource(R.drawable.img_notice_unlaunch);
				popSelect.dismiss();
			}else{
				name.clearFocus();
				minUnit.clearFocus();
				unitEdit.clearFocus();
				size.clearFocus(); 
				maxUnit.clearFocus();
				editCg1.clearFocus();
				editCg2.clearFocus();
				editCh1.clearFocus();
				isUnitLaunch2 = true;
				imgUnitLaunch2.setImageResource(R.drawable.img_notice_launch);
				//隐藏软键盘
				Utils.hideInput(this, v);
				popSelect.showAsDropDown(unitEdit,listMaxSize,"");;
			}
		} else if (v == password_see) {
			// A shown product ("0") is hidden after confirmation by sending "1"; otherwise it is
			// shown by sending "0". Once a toggle has succeeded in this screen, hideState is no
			// longer "1", and both directions report that a review is pending.
			if (disable.equals("0")) {	
				if(!hideState.equals("1")){
                    DialogFactory.showDialog(Activity_Product_Add.this, "该商品隐藏正在等待审核，请处理后重试;");
					return;
				}
				Dialog_Center center = new Dialog_Center(
						Activity_Product_Add.this, "确定隐藏该产品吗？");
				center.dialog();
				center.setOnAlertListener(new Dialog_Center.AlertListener() {
					@Override
					public void ok() {
						hideOrDisplayHttp("1");
					}
					@Override
					public void cancel() {}
				});
			} else {
				if(!hideState.equals("1")){
                    DialogFactory.showDialog(Activity_Product_Add.this, "该商品显示正在等待审核，请处理后重试;");
					return;
				}
				Dialog_Center center = new Dialog_Center(
						Activity_Product_Add.this, "确定显示该产品吗？");
				center.dialog();
				center.setOnAlertListener(new Dialog_Center.AlertListener() {
					@Override
					public void ok() {
						hideOrDisplayHttp("0");
					}
					@Override
					public void cancel() {}
				});
			}
		} else if (v == imgSizeLaunch) {
			// Same toggle for the size dropdown, anchored under size with listSize.
			launchType = "size"; 
			if(isSizeLaunch) {
				isSizeLaunch = false;
				imgSizeLaunch.setImageResource(R.drawable.img_notice_unlaunch);
				popSelect.dismiss();
			}else{
				name.clearFocus();
				minUnit.clearFocus();
				unitEdit.clearFocus();
				size.clearFocus(); 
				maxUnit.clearFocus();
				editCg1.clearFocus();
				editCg2.clearFocus();
				editCh1.clearFocus();
				isSizeLaunch = true;
				imgSizeLaunch.setImageResource(R.drawable.img_notice_launch);
				//隐藏软键盘
				Utils.hideInput(this, v);
				popSelect.showAsDropDown(size,listSize,"");;
			}
		}else if (v == save) {
			/*************************添加****************/
			if(Utils.isEmpty(Utils.editGetText(name))){
                DialogFactory.showToast(Activity_Product_Add.this, "请填写成品名称");
				return;
			}else if(Utils.isEmpty(Utils.editGetText(minUnit))){
                DialogFactory.showToast(Activity_Product_Add.this, "请填写最小销售单位");
				return;
			}else if(Utils.isEmpty(size.getText().toString())){
                DialogFactory.showToast(Activity_Product_Add.this, "请填写最小销售单位规格");
				return;
			}
			// Name, minimum unit and size are always required. The remaining checks run only while
			// layout3 is visible; otherwise saveDataHttp is called directly.
			if(layout3.getVisibility() == View.VISIBLE){
				if(Utils.isEmpty(unitEdit.getText().toString())){
                    DialogFactory.showToast(Activity_Product_Add.this, "请填写"+title2.getText().toString());
					return;
				}else if(Utils.isEmpty(editSale1.getText().toString())){
					DialogFactory.showToast(Activity_Product_Add.this, "请填写厂价金额");
					return;
				}
				// The stock unit price is required only when editing with the stock-price section
				// visible. Example: stock "12" with price "0" shows the long toast and stops;
				// stock "0" hides the section earlier, so nothing is checked.
				if(!Utils.isEmpty(productid) && layout1.getVisibility() == View.VISIBLE && cunhuoLayout.getVisibility() == View.VISIBLE){
					if(Utils.isEmpty(editCh1.getText().toString())){
						DialogFactory.showToast(Activity_Product_Add.this, "请填写成品存货单价");
						return;
					}else if(Double.parseDouble(Utils.nullToZero(kucunStr)) > 0.00 
							&& Double.parseDouble(Utils.nullToZero(editCh1.getText().toString())) == 0.00){
						DialogFactory.showToastLong(Activity_Product_Add.this, "当前成品库存大于0,请设置大于0的存货单价");
						return;
					}
				}
				// The count is parsed as a number here, and a value of 0 blocks the save.
				if(Double.parseDouble(unitEdit.getText().toString().trim()) == 0){
					DialogFactory.showToastLong(Activity_Product_Add.this, "每件成品数量不得等于0");
					return;
				}
				// Stock must be entered whenever the stock input row is visible.
				if(kucunlayout.getVisibility() == View.VISIBLE && Utils.isEmpty(kucunedit.getText().toString())){
					DialogFactory.showToast(Activity_Product_Add.this, "请填写库存数量");
					return;
				}
				// The classification prompts chain. Each dialog either opens its picker or records
				// a refusal and moves on to the next missing item, and save returns either way.
				// The user presses save again, and the recorded refusals stop these prompts from
				// repeating.
				if(Utils.isEmpty(categoryText.getText().toString()) && !isCate){
					Dialog_TiaoCenter center = new Dialog_TiaoCenter(Activity_Product_Add.this,"请设置类别！");
				 	center.dialog();
				 	center.setOnAlertListener(new Dialog_TiaoCenter.AlertListener1(){
				 		@Override
				 		public void ok() {
							type = "category";
				 			Intent intent = new Intent(Activity_Product_Add.this,Activity_Product_Category_List.class);
							intent.putExtra("type", "0");
							intent.putExtra("typename", "成品");
				 			startActivityForResult(intent, 1);
				 		}
				 		@Override
				 		public void cancel() {
				 			isCate = true;
				 			if(Utils.isEmpty(seriesText.getText().toString()) && !isSer){
							    	 Dialog_TiaoCenter center = new Dialog_TiaoCenter(Activity_Product_Add.this,"请设置成品系列！");
								 	center.dialog();
								 	center.setOnAlertListener(new Dialog_TiaoCenter.AlertListener1(){
								 		@Override
								 		public void ok() {
											type = "series";
								 			Intent intent = new Intent(Activity_Product_Add.this,Activity_Product_Series_List.class);
											intent.putExtra("type", "0");
											intent.putExtra("typename", "成品");
								 			startActivityForResult(intent, 1);
								 		}
								 		@Override
								 		public void cancel() {
								 			isSer = true;
								 			if(Utils.isEmpty(propertyText.getText().toString()) && !isAttr){
									 			 Dialog_TiaoCenter center = new Dialog_TiaoCenter(Activity_Product_Add.this,"请设置产品属性！");
												 	center.dialog();
												 	center.setOnAlertListener(new Dialog_TiaoCenter.AlertListener1(){
												 		@Override
												 		public void ok() {
															type = "property";
												 			Intent intent = new Intent(Activity_Product_Add.this,Activity_Product_Property_List.class);
															intent.putExtra("type", "0");
															intent.putExtra("typename", "成品");
												 			startActivityForResult(intent, 1);
												 		}
												 		@Override
												 		public void cancel() {
												 			isAttr = true;
												 		}
												 	});
								 			}
								 		}
								 	});
				 			}
				 		}
				 	});
					// Returning here means a save is never sent while any classification prompt is
					// showing.
					return;
				}
				if(Utils.isEmpty(seriesText.getText().toString()) && !isSer){
					Dialog_TiaoCenter center = new Dialog_TiaoCenter(Activity_Product_Add.this,"请设置成品系列！");
				 	center.dialog();
				 	center.setOnAlertListener(new Dialog_TiaoCenter.AlertListener1(){
				 		@Override
				 		public void ok() {
							type = "series";
				 			Intent intent = new Intent(Activity_Product_Add.this,Activity_Product_Series_List.class);
							intent.putExtra("type", "0");
							intent.putExtra("typename", "成品");
				 			startActivityForResult(intent, 1);
				 		}
				 		@Override
				 		public void cancel() {
				 			isSer = true;
				 			if(Utils.isEmpty(propertyText.getText().toString()) && !isAttr){
					 			 Dialog_TiaoCenter center = new Dialog_TiaoCenter(Activity_Product_Add.this,"请设置成品属性！");
								 	center.dialog();
								 	center.setOnAlertListener(new Dialog_TiaoCenter.AlertListener1(){
								 		@Override
								 		public void ok() {
											type = "property";
								 			Intent intent = new Intent(Activity_Product_Add.this,Activity_Product_Property_List.class);
											intent.putExtra("type", "0");
											intent.putExtra("typename", "成品");
								 			startActivityForResult(intent, 1);
								 		}
								 		@Override
								 		public void cancel() {
								 			isAttr = true;
								 		}
								 	});
				 			}
				 		}
				 	});
					return;
				}
				if(Utils.isEmpty(propertyText.getText().toString()) && !isAttr){
					Dialog_TiaoCenter center = new Dialog_TiaoCenter(Activity_Product_Add.this,"请设置成品属性！");
				 	center.dialog();
				 	center.setOnAlertListener(new Dialog_TiaoCenter.AlertListener1(){
				 		@Override
				 		public void ok() {
							type = "property";
				 			Intent intent = new Intent(Activity_Product_Add.this,Activity_Product_Property_List.class);
							intent.putExtra("type", "0");
							intent.putExtra("typename", "成品");
				 			startActivityForResult(intent, 1);
				 		}
				 		@Override
				 		public void cancel() {
				 			isAttr = true;
				 		}
				 	});	
					return;
				}
				// Every personal-price row needs a price before sending; empty tier rows are
				// instead dropped inside saveDataHttp.
				for(int i =0;i<listGexing.size();i++){
					if(Utils.isEmpty(listGexing.get(i).getContext2())){
						DialogFactory.showDialog(Activity_Product_Add.this, "个性价格表填写不能为空");
						return;
					}
				}
			}
			saveDataHttp();
		}else if (v == img) {
			// Tier validation compares tier one against the factory price, so the menu opens only
			// once that price exists.
			if(Utils.isEmpty(editSale1.getText().toString())){
				DialogFactory.showDialog(Activity_Product_Add.this, "请先输入厂价金额");
				return;
			}
			listSelect.clear();
			for(int i =0;i<youhuiArray.length;i++){
				entity_Sign = new Entity_Sign();
				entity_Sign.setName(youhuiArray[i]);
				listSelect.add(entity_Sign);
			}
			dialog_List1.dialogInit(listSelect);
		}else if (v == saolayout) {
			// Opens the scanner with ScanMode 768 passed as given; a reply carrying result code 2
			// stores the barcode and marks it as entered.
			Intent data = new Intent(Activity_Product_Add.this, CommonScanActivity.class);
			//设置可识别的条形码类型
			data.putExtra("ScanMode", 768);
			startActivityForResult(data, 2);
		}
	}
	
	/********************设置隐藏********************/
	private void hideOrDisplayHttp(String disableType) {
		// disableType "1" asks to hide and "0" to show. When opened from Fragment_WuLiaoGuanLi,
		// shenhetype "1" is added. This reuses the xhu created by an earlier request.
		dialog = DialogFactory.loadDialogBlack(Activity_Product_Add.this, getString(R.string.isSaveing));
		params = new RequestParams();
		params.addQueryStringParameter("comid", UserData.CompanyId(this));//企业ID
		params.addQueryStringParameter("userid", UserData.UserId(this));//添加业务员ID	
		params.addQueryStringParameter("productid", productid);
		params.addQueryStringParameter("disable", disableType);
		if(src.equals("Fragment_WuLiaoGuanLi")){
			params.addQueryStringParameter("shenhetype", "1");
		}
		xhu.xutilsHttp_5("account=CLIENT_ACCOUNT_PLACEHOLDER&act=Product_Disable&", "http://203.0.113.10:6013/tools/SignAPI.ashx?",params);
	}
	
	/*************************设置隐藏 返回数据处理************************/
	private void hideOrDisplayHttpBackInfo(String back) {
		// The server message is shown whatever the outcome. On success hideState moves from "1" to
		// "2", which blocks further toggles on this screen.
		try {
		    //通过JSONObject创建一个json对象 
			JSONObject jsonBack = new JSONObject(back);
			String state = jsonBack.getString("state");
			String msg = jsonBack.getString("msg");
			DialogFactory.showToast(Activity_Product_Add.this, msg);
			if (state.equals("false")) {return;}
			if(hideState.equals("1")){
				hideState = "2";
			}
		} catch (JSONException e) {
			System.out.println(e.toString());
		}
	}
	
	/********************产品保存********************/
	private void saveDataHttp() {
		// Sends ftype "0" with the product id, so the same request creates or updates. unit4 falls
		// back to "件" when the maximum unit is blank, kucount is sent only while the stock row is
		// visible, and state "1" is added for Fragment_WuLiaoGuanLi.
		dialog = DialogFactory.loadDialogBlack(Activity_Product_Add.this, getString(R.string.isSaveing));
		xhu = new XutilsHttpUtil(this, handlerHolder);
		params = new RequestParams();
		params.addQueryStringParameter("ftype", "0");
		params.addQueryStringParameter("id", productid);
		params.addQueryStringParameter("comid", UserData.CompanyId(this));//企业ID
		params.addQueryStringParameter("userid", UserData.UserId(this));//添加业务员ID	
		params.addQueryStringParameter("categoryid", categoryID);//类别ID
		params.addQueryStringParameter("seriesid", seriesID);//系列ID
		params.addQueryStringParameter("attrid", propertyID);//属性ID
		params.addQueryStringParameter("name", name.getText().toString());//商品名称
		params.addQueryStringParameter("barcode", becode);//条码
		params.addQueryStringParameter("unit3", size.getText().toString());//规格
		params.addQueryStringParameter("unit4", Utils.isEmpty(maxUnit.getText().toString().trim())?"件":maxUnit.getText().toString().trim());//大单位
		params.addQueryStringParameter("unit1", minUnit.getText().toString());// 小单位
		params.addQueryStringParameter("count", unitEdit.getText().toString());//每件数量
		params.addQueryStringParameter("price1", editSale1.getText().toString());//厂家价
		params.addQueryStringParameter("price2", editSale2.getText().toString());
		params.addQueryStringParameter("cgprice1", editCg1.getText().toString());//成品采购最新价
		params.addQueryStringParameter("cgprice2", editCg2.getText().toString());//成品采购平均价
		params.addQueryStringParameter("chcost", editCh1.getText().toString());//存货单价
		if(kucunlayout.getVisibility() == View.VISIBLE){
			params.addQueryStringParameter("kucount", kucunedit.getText().toString());//库存
		}
		if(src.equals("Fragment_WuLiaoGuanLi")){
			params.addQueryStringParameter("state", "1");
		}
		// Removes the first blank tier, if any; the loop stops after one removal.
		for(int i = 0;i<listPhone.size();i++){
			if(Utils.isEmpty(listPhone.get(i))){
				listPhone.remove(i);
				break;
			}
		}
		// yhpricedatail always has five underscore-separated slots, with missing tiers padded as
		// "0". Example: ["9.5","9"] gives "9.5_9_0_0_0"; an empty list sends "".
		String yhPrice = "";
		if(listPhone.size() == 1){
			yhPrice = listPhone.get(0)+"_0_0_0_0";
		}else if(listPhone.size() == 2){
			yhPrice = listPhone.get(0)+"_"+listPhone.get(1)+"_0_0_0";
		}else if(listPhone.size() == 3){
			yhPrice = listPhone.get(0)+"_"+listPhone.get(1)+"_"+listPhone.get(2)+"_0_0";
		}else if(listPhone.size() == 4){
			yhPrice = listPhone.get(0)+"_"+listPhone.get(1)+"_"+listPhone.get(2)+"_"+listPhone.get(3)+"_0";
		}else if(listPhone.size() == 5){
			yhPrice = listPhone.get(0)+"_"+listPhone.get(1)+"_"+listPhone.get(2)+"_"+listPhone.get(3)+"_"+listPhone.get(4);
		}
		params.addQueryStringParameter("yhpricedatail",yhPrice);//优惠价
		// Each row becomes price_note, with the default label used when the note is empty, and
		// rows are joined by commas before the trailing comma is cut. Example: (8,"VIP") and
		// (7.5,"") give "8_VIP,7.5_个性价格表".
		String geXingPrice = "";
		for(int i = 0;i<listGexing.size();i++){
			if(Utils.isEmpty(listGexing.get(i).getContext1())){
				geXingPrice += listGexing.get(i).getContext2()+"_个性价格表"+",";
			}else{
				geXingPrice += listGexing.get(i).getContext2()+"_"+listGexing.get(i).getContext1()+",";
			}
		}
		if(geXingPrice.contains(",")){
			geXingPrice = geXingPrice.substring(0, geXingPrice.length()-1);
		}
		params.addQueryStringParameter("gexingpricedatail", geXingPrice);//个性价格表	
		xhu.xutilsHttp_2("account=CLIENT_ACCOUNT_PLACEHOLDER&act=Save_Product&", "http://203.0.113.10:6013/tools/SignAPI.ashx?", params);
	}
	/*************************产品保存 返回数据处理************************/
	private void saveBackInfo(String back) {
		// A failed save shows the server message in a centred dialog and keeps the screen open.
		// Success returns result code 0 with the "shenhe" extra and closes.
		try{
			JSONObject jsonBack = new JSONObject(back);
			String state = jsonBack.getString("state");
			if (state.equals("false")) {
               new Dialog_CenterQue(Activity_Product_Add.this, jsonBack.getString("msg")).dialog();
				return;
			}else{
				Intent intent = new Intent();
				intent.putExtra("shenhe", "shenhe");
				setResult(0,intent);
				finish();
			}
		}catch (JSONException e) {
			System.out.println(e.toString());
		}
	}
	/**
	 * Dispatches on resultCode, not requestCode, so each child screen must return the code handled
	 * here: 1 for the classification pickers, 2 for the scanner and 3 for the note editor.
	 */
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (data != null) {
			switch (resultCode) {
			case 1:
				if(type.equals("category")){
					categoryID = data.getStringExtra("id");
					categoryText.setText(data.getStringExtra("name"));
				}else if(type.equals("property")){
					propertyID = data.getStringExtra("id");
					propertyText.setText(data.getStringExtra("name"));
				}else if(type.equals("series")){
					seriesID = data.getStringExtra("id");
					seriesText.setText(data.getStringExtra("name"));
				}
				break;
			case 2:
				// Concatenating with "" turns the extra into a string before it is stored for the
				// save request.
				becode = ""+data.getStringExtra("data");
				saoma.setText("已录入");
				break;
			case 3:
				// currentpos was set by the long press that opened the note menu, so the note
				// lands on that row.
				listGexing.get(currentpos).setContext1(data.getStringExtra("bz"));
				Adapter_AddGeXing_2.notifyDataSetChanged();
				break;
			}
		}
	}
	
	/**
	 * Rows for tiered discount prices. The list is the activity's listPhone, passed by reference,
	 * so edits and deletions here are what saveDataHttp later sends.
	 */
	public class Adapter_AddContacts extends BaseAdapter {
		private Context context;
		private List<String> list;
		
		public Adapter_AddContacts(Context context, List<String> list) {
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
		/**
		 * Inflates a fresh row on every call, so the listeners below are attached to a new
		 * EditText each time.
		 */
		@SuppressLint("ViewHolder")
		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			View view = LayoutInflater.from(context).inflate(R.layout.adapter_add_client_phone, null);
			TextView title0 = (TextView) view.findViewById(R.id.titleRed);
			TextView title = (TextView) view.findViewById(R.id.text2);
			final EditText phone = (EditText) view.findViewById(R.id.phone);
			final ImageView imgDelete = (ImageView) view.findViewById(R.id.img);
			title0.setVisibility(View.VISIBLE);
			title.setVisibility(View.VISIBLE);
			phone.setInputType(InputType.TYPE_TEXT_FLAG_CAP_WORDS);
			phone.setKeyListener(DigitsKeyListener.getInstance("0123456789.,")); // 只能输入数字、“.”和“,”
			// The text is set before the watcher is attached, so filling the row does not trigger
			// price validation.
			phone.setText(list.get(position));
			int index = position+1;
			// Labels the row by position as first to fifth level discount, matching the five-tier
			// limit.
			if(index == 1){
				title0.setText("一级优惠价");
			}else if(index == 2){
				title0.setText("二级优惠价");
			}else if(index == 3){
				title0.setText("三级优惠价");
			}else if(index == 4){
				title0.setText("四级优惠价");
			}else if(index == 5){
				title0.setText("五级优惠价");
			}
			// Only the last tier can be edited or deleted; earlier tiers are locked with their
			// icon hidden. Example: with three tiers, rows one and two are read-only, so tiers are
			// removed from the end.
			if (position==list.size()-1) {  
				imgDelete.setImageResource(R.drawable.img_reduce);
				phone.setEnabled(true);
			}
			else{
				imgDelete.setImageResource(R.drawable.img_add);
				imgDelete.setVisibility(View.INVISIBLE);
				phone.setEnabled(false);
			}
			// Shows the current price-per-unit suffix, such as "元/bottle", copied from
			// changj_money when the row is drawn.
			title.setText(changj_money.getText().toString());
			imgDelete.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Deleting the final remaining tier makes the factory price editable again.
					list.remove(position);
					if(list.size() == 0){
						editSale1.setEnabled(true);
					}
						notifyDataSetChanged();
				}
			});
			// Each tier must be cheaper than the one before, and tier one cheaper than the factory
			// price. Example: factory 10 and tier one 9.5 pass; a tier two of 9.8 is not below
			// 9.5, so the dialog shows and the entry is blanked.
			phone.addTextChangedListener(new TextWatcher() {
				public void onTextChanged(CharSequence s, int start, int before,int count) {
					
				}
				
				public void beforeTextChanged(CharSequence s, int start, int count,int after) {
					
				}
				
				public void afterTextChanged(Editable s) {
					if(position == 0){
						if(Double.parseDouble(Utils.nullToFloat(phone.getText().toString())) >= Double.parseDouble(editSale1.getText().toString())){
                            DialogFactory.showDialog(context, "必须比厂价金额小");
							list.set(position, "");
							notifyDataSetChanged();
							return;
						}
					}else{
						if(Double.parseDouble(Utils.nullToFloat(phone.getText().toString())) >= Double.parseDouble(list.get(position-1))){
                            DialogFactory.showDialog(context, "必须比上一级价格小");
							list.set(position, "");
							notifyDataSetChanged();
							return;
						}
					}
					// A valid value is written straight into the shared list.
					list.set(position, phone.getText().toString());
				}
			});
			return view;
		}
	}
	
	/**
	 * Rows for the personal price table over listGexing, passed by reference. Every row shows its
	 * number and note, can be deleted, and writes its typed price into Context2.
	 */
	public class Adapter_AddGeXing extends BaseAdapter {
		private Context context;
		private List<Entity_Sign> list;
		
		public Adapter_AddGeXing(Context context, List<Entity_Sign> list) {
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
		@SuppressLint("ViewHolder")
		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			View view = LayoutInflater.from(context).inflate(R.layout.adapter_add_client_phone, null);
			TextView title = (TextView) view.findViewById(R.id.titleRed);
			TextView money = (TextView) view.findViewById(R.id.text2);
			TextView index = (TextView) view.findViewById(R.id.text1);
			final EditText phone = (EditText) view.findViewById(R.id.phone);
			final ImageView imgDelete = (ImageView) view.findViewById(R.id.img);
			title.setVisibility(View.VISIBLE);
			money.setVisibility(View.VISIBLE);
			phone.setInputType(InputType.TYPE_TEXT_FLAG_CAP_WORDS);
			phone.setKeyListener(DigitsKeyListener.getInstance("0123456789.,")); // 只能输入数字、“.”和“,”
			index.setVisibility(View.VISIBLE);
			// The price is set before the watcher is attached, so drawing the row does not rewrite
			// Context2.
			phone.setText(list.get(position).getContext2());
			index.setText(position+1+"");
			// Rows without a note show the same default label that saveDataHttp uses when packing
			// them.
			if(Utils.isEmpty(list.get(position).getContext1())){
				title.setText("个性价格表");
			}else{
				title.setText(list.get(position).getContext1());
			}
				imgDelete.setImageResource(R.drawable.img_reduce);
			money.setText(changj_money.getText().toString());
			// Deleting the last row unlocks the factory price field.
			imgDelete.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
						list.remove(position);
						if(list.size() == 0){
							editSale1.setEnabled(true);
						}
						notifyDataSetChanged();
				}
			});
			phone.addTextChangedListener(new TextWatcher() {
				public void onTextChanged(CharSequence s, int start, int before,int count) {
					
				}
				
				public void beforeTextChanged(CharSequence s, int start, int count,int after) {
					
				}
				
				public void afterTextChanged(Editable s) {
					list.get(position).setContext2(phone.getText().toString());
				}
			});
			return view;
		}
	}
	
	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
		
	}
	/**
	 * Focus tells which watched field changed. For minUnit it rebuilds unitnum and the
	 * specification and shows layout4 only while a unit is present; for size or unitEdit it
	 * rebuilds only the specification. Changes in the other watched fields fall through without
	 * updates.
	 */
	@Override
	public void afterTextChanged(Editable s) {
		if(minUnit.hasFocus()){
			unitnum.setText(minUnit.getText().toString()+"/"+(Utils.isEmpty(maxUnit.getText().toString().trim())?"件":maxUnit.getText().toString().trim()));
			unitnum.setVisibility(View.VISIBLE);
			//规格
			if(!Utils.isEmpty(size.getText().toString().trim()) && !Utils.isEmpty(minUnit.getText().toString().trim()) && !Utils.isEmpty(unitEdit.getText().toString().trim())){
				txt_guige.setText(size.getText().toString().trim()+"x"+unitEdit.getText().toString().trim()
						+minUnit.getText().toString().trim()+"/"
						+(Utils.isEmpty(maxUnit.getText().toString().trim())?"件":maxUnit.getText().toString().trim()));
			}
			if(Utils.isEmpty(minUnit.getText().toString())){
				layout4.setVisibility(View.GONE);
			}else{
				layout4.setVisibility(View.VISIBLE);
			}
		}else if(size.hasFocus()){
			//规格
			if(!Utils.isEmpty(size.getText().toString().trim()) && !Utils.isEmpty(minUnit.getText().toString().trim()) && !Utils.isEmpty(unitEdit.getText().toString().trim())){
				txt_guige.setText(size.getText().toString().trim()+"x"+unitEdit.getText().toString().trim()
						+minUnit.getText().toString().trim()+"/"
						+(Utils.isEmpty(maxUnit.getText().toString().trim())?"件":maxUnit.getText().toString().trim()));
			}
		}else if(unitEdit.hasFocus()){
			//规格
			if(!Utils.isEmpty(size.getText().toString().trim()) && !Utils.isEmpty(minUnit.getText().toString().trim()) && !Utils.isEmpty(unitEdit.getText().toString().trim())){
				txt_guige.setText(size.getText().toString().trim()+"x"+unitEdit.getText().toString().trim()
						+minUnit.getText().toString().trim()+"/"
						+(Utils.isEmpty(maxUnit.getText().toString().trim())?"件":maxUnit.getText().toString().trim()));
			}
		}
	}
	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		
	}
	//取消请求
	@Override
	public void onDestroy() {
		// Removes queued handler messages and clears ispay, so a reply arriving after destruction
		// is skipped by handlerMessage, then finishes the current request helper.
		super.onDestroy();
		if (handlerHolder != null) {
			handlerHolder.removeCallbacksAndMessages(null);
		}
		ispay = false;
		if (xhu != null) {
			xhu.httpFinish();
		}
	}
	/**********************日志*******************************/
	private void getProductLog() {
		// Requests one log page with maxid from nextpage, which stays 1 in this class, and the
		// fcount chosen by receiveValue.
		xhu = new XutilsHttpUtil(this, handlerHolder);
		params = new RequestParams();
		params.addQueryStringParameter("productid", productid);
		params.addQueryStringParameter("comid", UserData.CompanyId(this));
		params.addQueryStringParameter("userid", UserData.UserId(this));
		params.addQueryStringParameter("maxid", nextpage+"");// 下一页数据
		params.addQueryStringParameter("fcount", fcount);// 剩余数
		xhu.xutilsHttp_6("account=CLIENT_ACCOUNT_PLACEHOLDER&act=Find_ProductLog&", "http://203.0.113.10:6013/tools/SignAPI.ashx?", params);
	}
	//日志返回数据处理
	private void getDataLog(String back) {
		// A false state shows the message and leaves the log unchanged.
		try {
			JSONObject jsonBack = new JSONObject(back);
			String state = jsonBack.getString("state");
			if (state.equals("false")) {
				DialogFactory.showToast(this,jsonBack.getString("msg"));	
				return;
			}
			Type type = new TypeToken<List<Entity_Client>>() {}.getType();
			list = new Gson().fromJson(jsonBack.getString("data"), type);
			//合并一个集合
			listall.addAll(list);
			// The link to the full log appears only when the newest loaded entry's allcount
			// exceeds 2; the divider appears for any entries.
			if(!listall.isEmpty()){
				if(Integer.valueOf(listall.get(listall.size()-1).getAllcount())>2){
					layout6.setVisibility(View.VISIBLE);
				}
				viewline.setVisibility(View.VISIBLE);
			}
			// The adapter is created on the first reply and only refreshed afterwards, since it
			// keeps a reference to listall.
			if(adapter == null){
				adapter = new Adapter_Pro_Log(this,listall);
				listView.setAdapter(adapter);
			}else {
				adapter.notifyDataSetChanged();
			}
		} catch (JSONException e) {
			System.out.println(e.toString());
		}
	}
	
/**
 * Displays edit-log entries: content, edit count, time and editor, plus optional review and state
 * rows.
 */
class Adapter_Pro_Log extends BaseAdapter {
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
		
		/**
		 * Reuses convertView through a ViewHolder, so every optional row's visibility is set in
		 * both branches to clear state left over from a recycled row.
		 */
		@Override
		public View getView(int i, View v, ViewGroup super_v) {
			ViewHolder holder;
			if (v == null) {
				v = LayoutInflater.from(context).inflate(R.layout.adapter_pro_log, null);
				holder = new ViewHolder();
				holder.layout = (LinearLayout) v.findViewById(R.id.layout);
				holder.layout1 = (LinearLayout) v.findViewById(R.id.layout1);
				holder.text1 = (TextView) v.findViewById(R.id.text1);
				holder.text2 =(TextView) v.findViewById(R.id.text2);
				holder.audit_people= (TextView) v.findViewById(R.id.audit_people);
				holder.audit_count =  (TextView) v.findViewById(R.id.audit_count);
				holder.audit_time  = (TextView) v.findViewById(R.id.audit_time);
				holder.audit_content=(TextView) v.findViewById(R.id.audit_content);
				holder.layout2 = (LinearLayout) v.findViewById(R.id.layout2);
				holder.text3 =(TextView) v.findViewById(R.id.text3);
				v.setTag(holder);
			} else {
				holder = (ViewHolder) v.getTag();
			}
			holder.audit_content.setText(list.get(i).getContent()); //编辑信息
			holder.audit_count.setText("第"+list.get(i).getAllcount()+"次编辑");  //编辑次数
			holder.audit_time.setText(list.get(i).getCreatedate()); //编辑时间
			holder.audit_people.setText(list.get(i).getUsername()); //编辑人
			// The review block appears only when the entry has a checkdate.
			if(list.get(i).getCheckdate() != null){
				holder.layout.setVisibility(View.VISIBLE);
				holder.layout2.setVisibility(View.VISIBLE);
				holder.text1.setText(list.get(i).getCheckname());
				holder.text3.setText(list.get(i).getCheckdate());
			}else{
				holder.layout.setVisibility(View.GONE);
				holder.layout2.setVisibility(View.GONE);
			}
			holder.layout1.setVisibility(View.VISIBLE);
			if(Utils.isEmpty(list.get(i).getLogstate())){
				holder.layout1.setVisibility(View.GONE);
			}else{
				holder.text2.setText(list.get(i).getLogstate());
			}
			return v;
		}
		class ViewHolder{
			TextView audit_content,audit_count,audit_time,audit_people,text1,text2,text3;
			LinearLayout layout,layout1,layout2;
		}
	}
	@Override
	public boolean onItemLongClick(AdapterView<?> parent, View view,int position, long id) {
		// Remembers the row so the note result can be applied to it later, then offers a menu with
		// the single note entry. Returning true consumes the long press.
		currentpos = position;
		listSelect.clear();
		entity_Sign = new Entity_Sign();
		entity_Sign.setName("设置备注");
		listSelect.add(entity_Sign);
		dialog_List1.dialogInit(listSelect);
		return true;
	}
	/**
	 * Personal price rows, each with its note in Context1 and its price in Context2.
	 */
	private List<Entity_Sign> listGexing =  new ArrayList<>();
	/**
	 * Created in initDate and given to each request helper, so replies reach handlerMessage on
	 * this activity.
	 */
	private HandlerUtils.HandlerHolder handlerHolder = null;
	/**
	 * True until onDestroy, after which late replies are ignored.
	 */
	private boolean ispay = true;
	/**
	 * Every reply first dismisses the loading dialog, even replies to requests that never opened
	 * one, then goes to its parser by message code. 404 shows the network-unavailable toast, and
	 * unknown codes are ignored.
	 */
	@Override
	public void handlerMessage(Message msg) {
		if (ispay) {
			DialogFactory.dialogDismiss(Activity_Product_Add.this, dialog);
			switch (msg.what) {
			case 200:
				httpBackInfo(msg.obj.toString());
				break;
			case 202:
				saveBackInfo(msg.obj.toString());
				break;
			case 203:
				unitBackInfo(msg.obj.toString());
				break;
			case 204:
				sizeBackInfo(msg.obj.toString());
				break;
			case 205:
				hideOrDisplayHttpBackInfo(msg.obj.toString());
				break;
			case 206:
				getDataLog(msg.obj.toString());
				break;
			case 207:
				maxsizeBackInfo(msg.obj.toString());
				break;
			case 208:
				maxunitBackInfo(msg.obj.toString());
				break;
			case 404:
                DialogFactory.showToast(this, getResources().getString(R.string.internet_less));
				break;
			default:
				break;
			}
		}
	}
}
