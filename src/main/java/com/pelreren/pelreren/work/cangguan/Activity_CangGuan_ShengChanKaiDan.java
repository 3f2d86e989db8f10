/*
 * Builds a 生产入库 order: it loads the products linked to one product id from the server, shows them
 * in a ListView under a header, and lets the user set a quantity per product in one of two units,
 * edit piece rates and check each quantity against the product's shangxian limits. The activity's
 * list is shared by reference with the inner Adapter_Product_List, whose getView both draws rows
 * and writes each row's totalMoney and totalCount; getTotalCount sums these into the header, and
 * the save path turns them into comma-separated detail strings. Requests go through XutilsHttpUtil
 * and come back as handler messages, which handlerMessage routes by what code to the matching
 * parser. On save the order is either forwarded to Activity_Product_ShengChanWL (when src is
 * shengchanruku) or posted directly, and a result code of 2 is passed back to the caller before
 * the screen closes.
 */
package com.pelreren.pelreren.work.cangguan;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.graphics.Color;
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
import com.pelreren.pelreren.utils.DialogFragment_TextInter_forName.DialogFragmentTextInterClick;
import com.pelreren.pelreren.utils.Dialog_List;
import com.pelreren.pelreren.filedialog.Dialog_TiaoCenter;
import com.pelreren.pelreren.filedialog.Dialog_TiaoCenter.AlertListener1;
import com.pelreren.pelreren.utils.HandlerUtils;
import com.pelreren.pelreren.utils.HandlerUtils.OnReceiveMessageListener;
import com.pelreren.pelreren.utils.Utils;
import com.pelreren.pelreren.utils.XutilsHttpUtil;
import com.pelreren.pelreren.work.Activity_Jiage_Updata;
import com.pelreren.pelreren.work.shengchankaidan.Activity_Product_List_ShengChan;
import com.pelreren.pelreren.work.xiaoshouneiqin.Activity_LogUtil;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements the click, focus, item-click and handler-message callbacks itself; onClick tells its
 * views apart by reference, so each view registered with this in setListener or listViewHeadInit
 * lands in one of its branches.
 */
public class Activity_CangGuan_ShengChanKaiDan extends BaseActivity implements OnClickListener, OnFocusChangeListener,
		OnItemClickListener, OnItemLongClickListener, OnReceiveMessageListener {
	private ImageView back;
	private LinearLayout addLayout;
	private LinearLayout bottomLayout;
	private TextView addText;
	private TextView noData;
	private TextView save;
	private CheckBox visibleSelectBox;
	private Boolean isCalculate=false;

	/**
	 * Replaced by a new helper on every request, so onDestroy can only stop the most recent one.
	 */
	private XutilsHttpUtil xhu = null;
	private RequestParams params;
	private ListView listView;
	private Adapter_Product_List adapter;
	private Entity_Sign entity_Sign;
	/**
	 * Scratch list rebuilt from moreArray each time a long press opens the two-item menu; it is
	 * cleared first so entries do not pile up.
	 */
	private ArrayList<Entity_Sign> listSelect = new ArrayList<Entity_Sign>();

	/**
	 * Holds the product list last parsed from the server plus picker additions; search filtering
	 * reads from it, and closing search restores list from it.
	 */
	private ArrayList<Entity_Client> listTemp = new ArrayList<Entity_Client>();
	/**
	 * The list currently shown and edited. The adapter holds this same ArrayList, so it is changed
	 * in place with clear and addAll; reassigning it would leave the adapter drawing the old
	 * object.
	 */
	private ArrayList<Entity_Client> list = new ArrayList<Entity_Client>();
	/**
	 * Every product known to the screen, whether shown or filtered out; its ids go to the picker
	 * as haveids and are used to drop duplicates from what the picker returns.
	 */
	private ArrayList<Entity_Client> listAll = new ArrayList<Entity_Client>();
	/**
	 * Products returned by the picker in onActivityResult, before duplicates are removed.
	 */
	private ArrayList<Entity_Client> listPicked = new ArrayList<Entity_Client>();
	/**
	 * Picker products whose id is not yet in listAll; the same items are prepended to list,
	 * listAll and listTemp.
	 */
	private ArrayList<Entity_Client> listNew = new ArrayList<Entity_Client>();

	private TextView titleName;
	private TextView topLayout;

	private LinearLayout topTitleLayout;
	private LinearLayout selectLayout;
	/**
	 * Set to "4" by the long-press handlers just before they open dialog_List; the menu listener
	 * in initDate acts only when it is "4".
	 */
	private String dialogType;
	private Dialog_List dialog_List;
	private LinearLayout selectMonth;
	private LinearLayout selectHZ;

	private String proTypeId;
	private String proTypeName;
	/**
	 * Which sort tab is active; a tab click reloads only when it differs from this value, so
	 * clicking the active tab does nothing. Starts on the selectMoney tab's value.
	 */
	private String selectType = "cgshangxian1";
	private String selectDesc = "desc";
	private String youHuiStr = "";

	/**
	 * Scratch for rows whose selectCount is "0": filled by getTopfromAll and by the
	 * visibleSelectBox listener, which also uses it to put hidden rows back.
	 */
	private ArrayList<Entity_Client> listNoSelect = new ArrayList<Entity_Client>();
	/**
	 * Scratch for rows with a nonzero selectCount, sorted in getTopfromAll.
	 */
	private ArrayList<Entity_Client> listYes = new ArrayList<Entity_Client>();

	/**
	 * Count the quantity popup falls back to when its field is submitted blank; showPop sets it to
	 * the row's current count.
	 */
	private String yuancount = "";

	/**
	 * Read from the intent extras; only the value "shengchanruku" changes what the save button
	 * does.
	 */
	private String src = "";
	/**
	 * Product id from the intent's id extra, sent as productid when loading the list.
	 */
	private String alertid = "";
	private String gysId;
	private String newName;

	/**
	 * Cleared in onDestroy; handlerMessage ignores every message while it is false, so responses
	 * arriving after destruction touch no views.
	 */
	private boolean ispay = true;
	private HandlerUtils.HandlerHolder handlerHolder = null;

	@Override
	protected void setConvertView(Bundle savedInstanceState) {
		view = inflater.inflate(R.layout.activity_gongyingshang_info, null);
	}

	@Override
	protected void findViewById() {
		// Views of the activity layout; the header views are looked up separately in
		// listViewHeadInit because they live in the inflated header, not in view.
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
		// The filter checkbox, topLayout and bottomLayout all start hidden.
		visibleSelectBox.setVisibility(View.GONE);

		topLayout.setVisibility(View.GONE);
		bottomLayout.setVisibility(View.GONE);
	}

	@Override
	protected void setListener() {
		back.setOnClickListener(this);
		addLayout.setOnClickListener(this);
		save.setOnClickListener(this);
		listView.setOnItemClickListener(this);
		listView.setOnItemLongClickListener(this);
		topLayout.setOnClickListener(this);
		// When checked, removes every row with selectCount "0" from list and parks them in
		// listNoSelect; when unchecked, appends them back at the end, so restored rows lose their
		// position. Example: rows A(0), B(2), C(0) show only B when checked and become B, A, C
		// when unchecked.
		visibleSelectBox.setOnCheckedChangeListener(new OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				// The loading dialog is shown and dismissed within this same callback.
				dialog = DialogFactory.loadDialogBlack(Activity_CangGuan_ShengChanKaiDan.this,
						getString(R.string.isloading));
				if (isChecked) {
					listNoSelect.clear();
					for (int i = 0; i < list.size(); i++) {
						if (list.get(i).getSelectCount().equals("0")) {
							listNoSelect.add(list.get(i));
						}
					}
					list.removeAll(listNoSelect);
				} else {
					list.addAll(listNoSelect);
				}
				// The empty-state text follows the list size after either change.
				if (list.size() > 0) {
					noData.setVisibility(View.GONE);
				} else {
					noData.setVisibility(View.VISIBLE);
				}
				adapter.notifyDataSetChanged();
				DialogFactory.dialogDismiss(Activity_CangGuan_ShengChanKaiDan.this, dialog);
			}
		});
	}

	@Override
	public void onFocusChange(View v, boolean hasFocus) {
		if (hasFocus) {
			remarks.setCursorVisible(true);
		} else {
			remarks.setCursorVisible(false);
		}
	}

	/**
	 * Runs before the header and adapter are built. Only when the intent has extras are the title
	 * and save button set to 生产入库; that title text is what the adapter and the limit checks later
	 * compare against to choose 生产 or 采购 wording.
	 */
	private void receiveValue() {
		Bundle bundle = getIntent().getExtras();
		if (bundle != null) {
			src = bundle.getString("src");
			alertid = bundle.getString("id");
			save.setText("生产入库");
			titleName.setText("生产入库");
			// The empty-state text stays visible until httpBackInfo finds rows.
			noData.setVisibility(View.VISIBLE);
			addText.setVisibility(View.VISIBLE);

		}
	}

	/**
	 * listView header
	 */
	private View viewHeader;
	private LinearLayout totalLayout;
	private TextView totalPrice;
	private TextView totalCount;
	private TextView orderType;
	private EditText remarks;
	private TextView youHui;
	private TextView moLing;
	private TextView qianFei;

	private LinearLayout selectMoney;
	private LinearLayout selectCount;
	private LinearLayout searchLayout;
	private TextView payType;
	private TextView search;
	private ImageView imgSearch;
	private EditText searchEdit;
	private ImageView editDel;
	private ImageView selectMoneyImg;
	private ImageView selectCountImg;
	private ImageView selectHZImg;
	private ImageView selectMonthImg;

	/**
	 * Inflates the header holding totals, remarks, sort tabs and the search bar, wires its clicks
	 * to onClick, then attaches it and sets the adapter. The header becomes position 0, which is
	 * why the item callbacks subtract 1 to index list.
	 */
	private void listViewHeadInit() {
		viewHeader = View.inflate(this, R.layout.listview_header_purchase, null);

		totalLayout = (LinearLayout) viewHeader.findViewById(R.id.totalLayout);
		topTitleLayout = (LinearLayout) viewHeader.findViewById(R.id.topLayout);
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
		search = (TextView) viewHeader.findViewById(R.id.search);
		imgSearch = (ImageView) viewHeader.findViewById(R.id.imgSearch);
		searchLayout = (LinearLayout) viewHeader.findViewById(R.id.searchLayout);
		editDel = (ImageView) viewHeader.findViewById(R.id.searchDel);
		searchEdit = (EditText) viewHeader.findViewById(R.id.searchEdit);
		topTitleLayout.setVisibility(View.GONE);

		imgSearch.setOnClickListener(this);
		search.setOnClickListener(this);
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
		search.setOnFocusChangeListener(this);

		// Added before setAdapter, as older Android versions require for ListView headers.
		listView.addHeaderView(viewHeader);
		// The adapter wraps the shared list while it is still empty, so the normalisation in its
		// constructor sees no rows at this point.
		adapter = new Adapter_Product_List(this, list);
		listView.setAdapter(adapter);
	}

	@Override
	protected void initDate() {
		handlerHolder = new HandlerUtils.HandlerHolder(this);
		receiveValue();
		listViewHeadInit();
		popupInit();
		dialog_List = new Dialog_List(this);
		// Menu for the two moreArray entries; currentPos has already been set by the long-press
		// handler that opened it.
		dialog_List.setDialogSortListListener(new Dialog_List.DialogSortListListener() {
			@Override
			public void itemClick(String id, String value) {
				if (dialogType.equals("4")) {
					// Matches the chosen entry by its text, so these strings must stay identical
					// to those in moreArray.
					if (value.equals("手动修改价格跟踪")) {
						Intent intent = new Intent();
						intent.setClass(Activity_CangGuan_ShengChanKaiDan.this, Activity_Jiage_Updata.class);
						intent.putExtra("src", "2");
						intent.putExtra("id", list.get(currentPos).getId());
						intent.putExtra("name", list.get(currentPos).getName());
						intent.putExtra("guige", list.get(currentPos).getUnit3() + "×" + list.get(currentPos).getCount()
								+ list.get(currentPos).getUnit1() + "/" + list.get(currentPos).getUnit4());
						intent.putExtra("unit1", list.get(currentPos).getUnit1());
						intent.putExtra("unit4", list.get(currentPos).getUnit4());
						intent.putExtra("count", list.get(currentPos).getCount());
						intent.putExtra("price", list.get(currentPos).getPrice1());
						// Request code 8; onActivityResult switches on the result code, so the
						// price screen must also return result code 8 with price1 and price2 for
						// the update to apply.
						startActivityForResult(intent, 8);
					} else if (value.equals("查看手动修改价格跟踪日志")) {
						Intent intent = new Intent();
						intent.setClass(Activity_CangGuan_ShengChanKaiDan.this, Activity_LogUtil.class);
						intent.putExtra("src", "psc");
						intent.putExtra("id", list.get(currentPos).getId());
						intent.putExtra("name", list.get(currentPos).getName());
						startActivity(intent);
					}
				}
			}
		});
		// This dialog is dismissed by handlerMessage when the response, or any other message,
		// arrives.
		dialog = DialogFactory.loadDialogBlack(Activity_CangGuan_ShengChanKaiDan.this, getString(R.string.isloading));
		getProductInfoHttp();
	}

	/**
	 * Queries the server for the products tied to alertid; the answer comes back through
	 * handlerMessage and is parsed by httpBackInfo.
	 */
	private void getProductInfoHttp() {
		xhu = new XutilsHttpUtil(Activity_CangGuan_ShengChanKaiDan.this, handlerHolder);
		params = new RequestParams();
		params.addQueryStringParameter("comid", UserData.CompanyId(Activity_CangGuan_ShengChanKaiDan.this));
		params.addQueryStringParameter("userid", UserData.UserId(Activity_CangGuan_ShengChanKaiDan.this));
		params.addQueryStringParameter("productid", alertid);
		xhu.xutilsHttp("account=PINDAN_MOBILE_CLIENT&act=Find_ProductByProductid&",
				"http://203.0.113.10:6013/tools/SignAPI.ashx?", params);
	}

	/**
	 * Parses the product-list response. A state of "false" only shows msg; otherwise data is
	 * parsed with Gson into listTemp, copied into list and listAll, and each row gets its rates
	 * and dialogType reset. A JSONException is only printed.
	 */
	private void httpBackInfo(String result) {
		try {
			JSONObject jsonObject = new JSONObject(result);
			if (jsonObject.getString("state").equals("false")) {
				DialogFactory.showToast(this, jsonObject.getString("msg"));
			} else {
				Type type = new TypeToken<List<Entity_Client>>() {
				}.getType();
				// list is cleared and refilled rather than replaced because the adapter holds this
				// same object; listTemp, by contrast, is reassigned to the freshly parsed list.
				list.clear();
				listTemp = new Gson().fromJson(jsonObject.getString("data"), type);
				list.addAll(listTemp);
				// listAll mirrors the fresh load, so picker additions made before a reload are
				// dropped from it.
				listAll.clear();
				listAll.addAll(list);
				if (adapter == null) {
					adapter = new Adapter_Product_List(this, list);
					listView.setAdapter(adapter);
				} else {
					adapter.notifyDataSetChanged();
				}

				if (listTemp.size() > 0) {
					noData.setVisibility(View.GONE);
				} else {
					noData.setVisibility(View.VISIBLE);
				}

				// Loaded rates come from the jijiangongzi fields: price1 per unit1 and price2 per
				// unit4. dialogType "1" re-arms the limit warning for every row. The redraw
				// requested above runs after this handler returns, so rows show these values.
				for (int i = 0; i < list.size(); i++) {
					list.get(i).setPrice1(list.get(i).getJijiangongzi());
					list.get(i).setPrice2(list.get(i).getJijiangongzi2());
					list.get(i).setDialogType("1");
				}
			}
		} catch (JSONException e) {
			System.out.println(e.toString());
		}
	}

	/**
	 * Resets all four sort tabs to the unselected background and hides their arrows before one tab
	 * is highlighted.
	 */
	private void changeBgDefault() {
		selectMoney.setBackgroundResource(R.drawable.click_white2grey);
		selectCount.setBackgroundResource(R.drawable.click_white2grey);
		selectHZ.setBackgroundResource(R.drawable.click_white2grey);
		selectMonth.setBackgroundResource(R.drawable.click_white2grey);
		selectMoneyImg.setVisibility(View.GONE);
		selectCountImg.setVisibility(View.GONE);
		selectHZImg.setVisibility(View.GONE);
		selectMonthImg.setVisibility(View.GONE);
	}

	@Override
	public void onClick(View v) {
		if (v == back) {
			Utils.hideInput(this, v);
			finish();
		} else if (v == editDel) {
			searchEdit.setText("");
		} else if (v == imgSearch) {
			// Closing search clears the query, restores list from listTemp and regroups counted
			// rows first through getTopfromAll, which also dismisses the dialog field.
			if (searchLayout.getVisibility() == View.VISIBLE) {
				searchLayout.setVisibility(View.GONE);
				searchEdit.setText("");
				Utils.hideInput(this, v);
				list.clear();
				list.addAll(listTemp);
				getTopfromAll();
				adapter.notifyDataSetChanged();
			} else {
				// Toggles the keyboard only when it is not already up, since toggling a visible
				// keyboard would hide it.
				if (!isSoftShowing()) {
					Utils.toggleInput(Activity_CangGuan_ShengChanKaiDan.this);
				}
				searchLayout.setVisibility(View.VISIBLE);
				searchEdit.requestFocus();
			}
		} else if (v == search) {
			// Filters listTemp by product-name substring using the trimmed query; an empty query
			// shows all of listTemp. Example: query "ab" keeps "cab" and "abc" but not "a b".
			list.clear();
			if (searchEdit.getText().toString().trim().length() > 0) {
				for (int i = 0; i < listTemp.size(); i++) {
					if (listTemp.get(i).getName().contains(searchEdit.getText().toString().trim())) {
						list.add(listTemp.get(i));
					}
				}
			} else {
				list.addAll(listTemp);
			}
			adapter.notifyDataSetChanged();
		} else if (v == addLayout) {
			// Joins every listAll id with commas and drops the trailing one, e.g. ids 5 and 9 give
			// "5,9"; an empty listAll gives "" because no comma is present.
			String hasids = "";
			for (int i = 0; i < listAll.size(); i++) {
				hasids = hasids + listAll.get(i).getId() + ",";
			}
			if (hasids.contains(",")) {
				hasids = hasids.substring(0, hasids.length() - 1);
			}
			Intent intent = new Intent(Activity_CangGuan_ShengChanKaiDan.this,
					Activity_Product_List_ShengChan.class);
			intent.putExtra("haveids", hasids);
			// kw carries the query only when there is one and it matched nothing in list, so the
			// picker can start from that term; otherwise it is empty.
			if (Utils.isEmpty(searchEdit.getText().toString().trim())) {
				intent.putExtra("kw", "");
			} else {
				if (list.size() == 0) {
					intent.putExtra("kw", searchEdit.getText().toString().trim());
				} else {
					intent.putExtra("kw", "");
				}
			}
			// Request code 0; the picked products come back in onActivityResult under result code
			// 0.
			startActivityForResult(intent, 0);
		} else if (v == topLayout) {
			dialog = DialogFactory.loadDialogBlack(Activity_CangGuan_ShengChanKaiDan.this,
					getString(R.string.isloading));
			getTopfromAll();
		} else if (v == orderType) {
		} else if (v == payType) {
		} else if (v == selectMoney) {
			// Each sort tab reloads only when it is not already active; it highlights itself,
			// resets selectDesc to "desc", points its arrow down and reloads the list.
			if (!selectType.equals("cgshangxian1")) {
				changeBgDefault();
				selectMoneyImg.setVisibility(View.VISIBLE);
				selectMoney.setBackgroundResource(R.drawable.click_grey2grey);
				selectType = "cgshangxian1";
				selectDesc = "desc";
				selectMoneyImg.setImageResource(R.drawable.img_arrow_down);
				getProductInfoHttp();
			}
		} else if (v == selectCount) {
			if (!selectType.equals("quehuocount")) {
				changeBgDefault();
				selectCount.setBackgroundResource(R.drawable.click_grey2grey);
				selectCountImg.setVisibility(View.VISIBLE);
				selectType = "quehuocount";
				selectDesc = "desc";
				selectCountImg.setImageResource(R.drawable.img_arrow_down);
				getProductInfoHttp();
			}

		} else if (v == selectMonth) {
			if (!selectType.equals("realcount")) {
				changeBgDefault();
				selectMonthImg.setVisibility(View.VISIBLE);
				selectMonth.setBackgroundResource(R.drawable.click_grey2grey);
				selectType = "realcount";
				selectDesc = "desc";
				selectMonthImg.setImageResource(R.drawable.img_arrow_down);
				getProductInfoHttp();
			}
		} else if (v == selectHZ) {
			if (!selectType.equals("rijun")) {
				changeBgDefault();
				selectHZImg.setVisibility(View.VISIBLE);
				selectHZ.setBackgroundResource(R.drawable.click_grey2grey);
				selectType = "rijun";
				selectDesc = "desc";
				selectHZImg.setImageResource(R.drawable.img_arrow_down);
				getProductInfoHttp();
			}

		} else if (v == youHui) {
		} else if (v == moLing) {
		} else if (v == save) {
			// Save needs at least one row and at least one row with a nonzero selectCount; these
			// checks also guarantee that the order strings built below are non-empty.
			if (list.size() == 0) {
				DialogFactory.showToast(Activity_CangGuan_ShengChanKaiDan.this, "请添加生产产品");
				return;
			} else {
				boolean isHas = false;
				for (int i = 0; i < list.size(); i++) {
					if (!list.get(i).getSelectCount().equals("0")) {
						isHas = true;
						break;
					}
				}
				if (isHas == false) {
					DialogFactory.showToast(Activity_CangGuan_ShengChanKaiDan.this, "请选择生产产品");
					return;
				} else {
				}
			}

			// With src "shengchanruku" the order strings are handed to
			// Activity_Product_ShengChanWL instead of being posted here; otherwise saveHttp posts
			// them.
			if (!Utils.isEmpty(src) && src.equals("shengchanruku")) {
				String orderdetail = "";
				for (int i = 0; i < list.size(); i++) {
					if (!list.get(i).getSelectCount().equals("0")) {
						// 细单格式：productid_单价_单位_数量_金额_单位类型,…
						if (list.get(i).getUnittype().equals("1")) {
							// Unit type 1 sends the jijiangongzi rate with unit1; any other type
							// sends jijiangongzi2 with unit4. The rate is the loaded jijiangongzi
							// value, while the money part is the totalMoney that getView computed
							// from price1 or price2.
							orderdetail = orderdetail + list.get(i).getId() + "_" + list.get(i).getJijiangongzi() + "_"
									+ list.get(i).getUnit1() + "_" + list.get(i).getSelectCount() + "_"
									+ list.get(i).getTotalMoney() + "_" + list.get(i).getUnittype() + ",";
						} else {
							orderdetail = orderdetail + list.get(i).getId() + "_" + list.get(i).getJijiangongzi2() + "_"
									+ list.get(i).getUnit4() + "_" + list.get(i).getSelectCount() + "_"
									+ list.get(i).getTotalMoney() + "_" + list.get(i).getUnittype() + ",";
						}
					}
				}

				// product lists id_quantity pairs in unit1 terms: type 1 sends selectCount as is,
				// type 2 multiplies it by count through Utils.mul, e.g. 3 of unit4 with count 12
				// gives id_36.
				String product = "";
				for (int i = 0; i < list.size(); i++) {
					if (!list.get(i).getSelectCount().equals("0")) {
						if (list.get(i).getUnittype().equals("1")) {
							product = product + list.get(i).getId() + "_" + list.get(i).getSelectCount() + ",";
						} else {
							product = product + list.get(i).getId() + "_"
									+ Utils.mul(list.get(i).getSelectCount(), list.get(i).getCount()) + ",";
						}
					}
				}
				// Strips the trailing comma the loops leave behind.
				if (!Utils.isEmpty(product)) {
					product = product.substring(0, product.length() - 1);
				}

				if (!Utils.isEmpty(orderdetail)) {
					orderdetail = orderdetail.substring(0, orderdetail.length() - 1);
				}
				Intent intent = new Intent();
				intent.setClass(this, Activity_Product_ShengChanWL.class);
				// allmoney is the header total text that getTotalCount wrote.
				intent.putExtra("allmoney", totalPrice.getText().toString());
				intent.putExtra("product", product);
				intent.putExtra("orderdetail", orderdetail);
				// Request code 2; when that screen returns result code 2 with data, this screen
				// passes 2 on and finishes.
				startActivityForResult(intent, 2);
			} else {
				// Disabled so a second tap cannot start another save; saveBackInfo or the 404
				// message enables it again.
				save.setEnabled(false);
				saveHttp();
			}
		}
	}

	/**
	 * Posts the order directly with ftype 5 and empty values for the order id and the two linked
	 * document ids; the reply is parsed by saveBackInfo.
	 */
	private void saveHttp() {
		String info = "正在开单...";
		dialog = DialogFactory.loadDialogBlack(Activity_CangGuan_ShengChanKaiDan.this, info);
		xhu = new XutilsHttpUtil(Activity_CangGuan_ShengChanKaiDan.this, handlerHolder);
		params = new RequestParams();
		// 预警单id
		params.addQueryStringParameter("yujingid", "");
		// 缺货单id
		params.addQueryStringParameter("quehuoid", "");
		params.addQueryStringParameter("ftype", "5");
		params.addQueryStringParameter("id", "");
		params.addQueryStringParameter("comid", UserData.CompanyId(Activity_CangGuan_ShengChanKaiDan.this));
		params.addQueryStringParameter("createid", UserData.UserId(Activity_CangGuan_ShengChanKaiDan.this));
		params.addQueryStringParameter("gysid", gysId);
		params.addQueryStringParameter("allmoney", totalPrice.getText().toString());
		params.addQueryStringParameter("cgdtype", "");
		params.addQueryStringParameter("paytype", "");
		params.addQueryStringParameter("bak", remarks.getText().toString());
		// Same detail format as the forwarding branch in onClick; rows with selectCount "0" are
		// left out.
		String orderdetail = "";
		for (int i = 0; i < list.size(); i++) {
			if (!list.get(i).getSelectCount().equals("0")) {
				// 细单格式：productid_单价_单位_数量_金额_单位类型,…
				if (list.get(i).getUnittype().equals("1")) {
					orderdetail = orderdetail + list.get(i).getId() + "_" + list.get(i).getJijiangongzi() + "_"
							+ list.get(i).getUnit1() + "_" + list.get(i).getSelectCount() + "_"
							+ list.get(i).getTotalMoney() + "_" + list.get(i).getUnittype() + ",";
				} else {
					orderdetail = orderdetail + list.get(i).getId() + "_" + list.get(i).getJijiangongzi2() + "_"
							+ list.get(i).getUnit4() + "_" + list.get(i).getSelectCount() + "_"
							+ list.get(i).getTotalMoney() + "_" + list.get(i).getUnittype() + ",";
				}
			}
		}
		// Relies on onClick having checked that some row has a nonzero count; with no such row the
		// string would be empty and substring(0, -1) would throw.
		orderdetail = orderdetail.substring(0, orderdetail.length() - 1);
		params.addQueryStringParameter("orderdetail", orderdetail);
		params.addQueryStringParameter("currentusername", UserData.UserName(Activity_CangGuan_ShengChanKaiDan.this));
		xhu.xutilsHttp_2("account=PINDAN_MOBILE_CLIENT&act=Save_cgd&", "http://203.0.113.10:6013/tools/SignAPI.ashx?",
				params);
	}

	/**
	 * Shows the server's msg in both cases and re-enables save; on success it returns result code
	 * 2 to the caller and closes.
	 */
	private void saveBackInfo(String result) {
		try {
			JSONObject jsonObject = new JSONObject(result);
			DialogFactory.showToast(Activity_CangGuan_ShengChanKaiDan.this, jsonObject.getString("msg"));
			if (jsonObject.getString("state").equals("false")) {
				save.setEnabled(true);
			} else {
				save.setEnabled(true);
				setResult(2, new Intent());
				finish();
			}
		} catch (JSONException e) {
			System.out.println(e.toString());
		}
	}

	@Override
	public void handlerMessage(Message msg) {
		if (ispay) {
			DialogFactory.dialogDismiss(Activity_CangGuan_ShengChanKaiDan.this, dialog);
			switch (msg.what) {
			case 200: {
				Object object = msg.obj;
				httpBackInfo(object.toString());
			}
				break;
			case 202: {
				Object object = msg.obj;
				saveBackInfo(object.toString());
			}
				break;
			case 203: {
				Object object = msg.obj;
				httpBackSXInfo(object.toString());
			}
				break;
			case 404:
				save.setEnabled(true);
				DialogFactory.showToast(Activity_CangGuan_ShengChanKaiDan.this,
						getResources().getString(R.string.internet_less));
				break;
			case 204: {
				Object object = msg.obj;
				httpBacJiJianGongZi(object.toString());
			}
				break;
			}
		}
	}

	private EditText proCountEdit;
	private TextView savePop;
	private PopupWindow popupWindow;

	/**
	 * Builds the bottom popup used to type a quantity; it is created once in initDate and reused
	 * by showPop for whichever row currentPos names.
	 */
	private void popupInit() {
		View popuView = LayoutInflater.from(this).inflate(R.layout.dialog_order_change_price, null);
		proCountEdit = (EditText) popuView.findViewById(R.id.minPrice);
		savePop = (TextView) popuView.findViewById(R.id.save);
		// Input is restricted to the number keyboard class.
		proCountEdit.setInputType(InputType.TYPE_CLASS_NUMBER);
		// 实例化一个PopupWindow
		popupWindow = new PopupWindow(popuView, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		popupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		// Focusable so the EditText can take the keyboard; outside touches dismiss it, and
		// ADJUST_RESIZE lets the window resize around the keyboard.
		popupWindow.setFocusable(true);
		popupWindow.setOutsideTouchable(true);
		popupWindow.setInputMethodMode(PopupWindow.INPUT_METHOD_NEEDED);
		popupWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
		popupWindow.update();

		savePop.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Refuses only when both the field and the fallback yuancount are blank.
				if (Utils.isEmpty(proCountEdit.getText().toString()) && Utils.isEmpty(yuancount)) {
					DialogFactory.showToast(Activity_CangGuan_ShengChanKaiDan.this, "请填写商品数量");
					return;
				}
				// A blank field keeps the previous count: opening the popup on a row with count 5
				// and submitting empty leaves 5.
				yuancount = Utils.isEmpty(proCountEdit.getText().toString()) ? yuancount
						: proCountEdit.getText().toString();
				isCalculate = true;
				// The new count is stored before the limit check, so the check compares the new
				// value and 重填 then resets it to 0.
				list.get(currentPos).setSelectCount(yuancount);
				if (titleName.getText().toString().equals("生产入库")) {
					// The limit warning runs only while dialogType is "1"; after the user picks 继续
					// it becomes "2", and further counts pass silently until the reduce button
					// re-arms it.
					if (list.get(currentPos).getDialogType().equals("1")) {
						if (list.get(currentPos).getUnittype().equals("1")) {
							if (!Utils.isEmpty(list.get(currentPos).getShangxian1())
									&& !list.get(currentPos).getShangxian1().equals("无需采购")
									&& !(list.get(currentPos).getShangxian1().contains("未设置最高"))) {
								// The limit text has the unit name stripped before parsing, so a
								// limit of "100" followed by unit1 parses as 100 and a count of
								// 101 opens the dialog. Empty limits and the marker texts 无需采购 and
								// 未设置最高 skip the check.
								if ((Double.parseDouble(
										list.get(currentPos).getShangxian1().replace(list.get(currentPos).getUnit1(), "")) < Double
												.parseDouble(list.get(currentPos).getSelectCount()))) {
									Dialog_TiaoCenter diag = new Dialog_TiaoCenter(
											Activity_CangGuan_ShengChanKaiDan.this, "已超过生产上限，是否继续？");
									// The OK button (重填) resets the count to 0; the cancel button
									// (继续) keeps it and marks the row so it is not warned again.
									diag.setOkstr("重填");
									diag.setCancelstr("继续");
									diag.dialog();
									diag.setOnAlertListener(new AlertListener1() {
										@Override
										public void ok() {
											list.get(currentPos).setSelectCount("0");
											adapter.notifyDataSetChanged();
										}

										@Override
										public void cancel() {
											list.get(currentPos).setDialogType("2");
										}
									});
								}
							}
						} else {
							if (!Utils.isEmpty(list.get(currentPos).getShangxian2())
									&& !list.get(currentPos).getShangxian2().equals("无需采购")
									&& !(list.get(currentPos).getShangxian2().contains("未设置最高"))) {
								if ((Double.parseDouble(
										list.get(currentPos).getShangxian2().replace(list.get(currentPos).getUnit4(), "")) < Double
												.parseDouble(list.get(currentPos).getSelectCount()))) {
									Dialog_TiaoCenter diag = new Dialog_TiaoCenter(
											Activity_CangGuan_ShengChanKaiDan.this, "已超过生产上限，是否继续？");
									diag.setOkstr("重填");
									diag.setCancelstr("继续");
									diag.dialog();
									diag.setOnAlertListener(new AlertListener1() {
										@Override
										public void ok() {
											list.get(currentPos).setSelectCount("0");
											adapter.notifyDataSetChanged();
										}

										@Override
										public void cancel() {
											list.get(currentPos).setDialogType("2");
										}
									});
								}
							}
						}
					}
				} else {
					// Same checks with 采购 wording when the title is not 生产入库.
					if (list.get(currentPos).getDialogType().equals("1")) {
						if (list.get(currentPos).getUnittype().equals("1")) {
							if (!Utils.isEmpty(list.get(currentPos).getShangxian1())
									&& !list.get(currentPos).getShangxian1().equals("无需采购")
									&& !(list.get(currentPos).getShangxian1().contains("未设置最高"))) {
								if ((Double.parseDouble(
										list.get(currentPos).getShangxian1().replace(list.get(currentPos).getUnit1(), "")) < Double
												.parseDouble(list.get(currentPos).getSelectCount()))) {
									Dialog_TiaoCenter diag = new Dialog_TiaoCenter(
											Activity_CangGuan_ShengChanKaiDan.this, "已超过采购上限，是否继续？");
									diag.setOkstr("重填");
									diag.setCancelstr("继续");
									diag.dialog();
									diag.setOnAlertListener(new AlertListener1() {
										@Override
										public void ok() {
											list.get(currentPos).setSelectCount("0");
											adapter.notifyDataSetChanged();
										}

										@Override
										public void cancel() {
											list.get(currentPos).setDialogType("2");
										}
									});
								}
							}
						} else {
							if (!Utils.isEmpty(list.get(currentPos).getShangxian2())
									&& !list.get(currentPos).getShangxian2().equals("无需采购")
									&& !(list.get(currentPos).getShangxian2().contains("未设置最高"))) {
								if ((Double.parseDouble(
										list.get(currentPos).getShangxian2().replace(list.get(currentPos).getUnit4(), "")) < Double
												.parseDouble(list.get(currentPos).getSelectCount()))) {
									Dialog_TiaoCenter diag = new Dialog_TiaoCenter(
											Activity_CangGuan_ShengChanKaiDan.this, "已超过采购上限，是否继续？");
									diag.setOkstr("重填");
									diag.setCancelstr("继续");
									diag.dialog();
									diag.setOnAlertListener(new AlertListener1() {
										@Override
										public void ok() {
											list.get(currentPos).setSelectCount("0");
											adapter.notifyDataSetChanged();
										}

										@Override
										public void cancel() {
											list.get(currentPos).setDialogType("2");
										}
									});
								}
							}
						}
					}
				}
				// The popup closes and the row redraws straight away; the limit dialog, if shown,
				// decides afterwards whether the count stays.
				adapter.notifyDataSetChanged();
				Utils.hideInput(Activity_CangGuan_ShengChanKaiDan.this, v);
				popupWindow.dismiss();
			}
		});

	}

	/**
	 * Opens the quantity popup at the bottom of the window with an empty field whose hint shows
	 * the current count; that count also becomes the fallback in yuancount.
	 */
	private void showPop(View v, String count) {
		// 在底部显示
		popupWindow.showAtLocation(v, Gravity.BOTTOM, 0, 0);
		proCountEdit.setText("");
		proCountEdit.requestFocus();
		yuancount = count;
		proCountEdit.setHint(count);
	}

	/**
	 * Sums totalMoney over rows whose selectCount parses above 0 and writes it to the header
	 * through Utils.get2PointNum, e.g. rows at 12.5 and 3 give 15.5. It relies on totalMoney
	 * already written by getView; a selectCount that is not an integer makes parseInt throw.
	 */
	private void getTotalCount() {
		Float total = 0.0f;
		Integer count = 0;
		for (int i = 0; i < list.size(); i++) {
			if (Integer.parseInt(list.get(i).getSelectCount()) > 0) {
				total += Float.valueOf(list.get(i).getTotalMoney());
				count += Integer.parseInt(list.get(i).getTotalCount());
			}
		}
		totalPrice.setText(Utils.get2PointNum(String.valueOf(total)));
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (data != null) {
			switch (resultCode) {
			case 0:
				// Adds only picked products whose id is not already in listAll, marks them
				// dialogType "1" and prepends them to list, listAll and listTemp in picker order.
				// Example: picked A and B with B already present means only A is added, at the
				// top.
				listPicked = (ArrayList<Entity_Client>) data.getSerializableExtra("data");
				listNew.clear();
				for (int i = 0; i < listPicked.size(); i++) {
					boolean has = false;
					for (int j = 0; j < listAll.size(); j++) {
						if (listPicked.get(i).getId().equals(listAll.get(j).getId())) {
							has = true;
							break;
						}
					}
					if (!has) {
						listPicked.get(i).setDialogType("1");
						listNew.add(listPicked.get(i));
					}
				}
				list.addAll(0, listNew);
				listAll.addAll(0, listNew);
				listTemp.addAll(0, listNew);
				adapter.notifyDataSetChanged();
				break;
			case 2:
				// Result code 2 from the next screen is passed on to this screen's caller, and
				// this screen closes.
				setResult(2, new Intent());
				finish();
				break;
			case 8:
				// Price-edit result for the row at currentPos, which must still point at the row
				// the menu was opened for.
				list.get(currentPos).setPrice1(data.getStringExtra("price1"));
				list.get(currentPos).setPrice2(data.getStringExtra("price2"));
				adapter.notifyDataSetChanged();
				break;
			}
		}
	}

	/**
	 * Row adapter over the activity's list; besides drawing, getView writes each row's totalMoney
	 * and totalCount and refreshes the header total, and the row handlers change count, unit type
	 * and rates directly on the entities.
	 */
	public class Adapter_Product_List extends BaseAdapter {
		private Context context;
		private List<Entity_Client> list;

		/**
		 * Labels for the long-press menu; initDate's listener compares the chosen text against
		 * these same strings.
		 */
		private String[] moreArray = { "手动修改价格跟踪", "查看手动修改价格跟踪日志" };

		/**
		 * Keeps the given list by reference and normalises each row: any unit type other than "2"
		 * becomes "1", and a blank dialogType becomes "1". Only rows present at construction are
		 * normalised.
		 */
		public Adapter_Product_List(Context context, List<Entity_Client> list) {
			super();
			this.context = context;
			this.list = list;
			for (int i = 0; i < list.size(); i++) {
				if (!list.get(i).getUnittype().equals("2")) {
					list.get(i).setUnittype("1");
				}
				if (Utils.isEmpty(list.get(i).getDialogType())) {
					list.get(i).setDialogType("1");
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

		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			// Binds one row. Count widgets are reset to INVISIBLE on every bind because a recycled
			// row may still show another row's count.
			ViewHolder holder;
			if (convertView == null) {
				convertView = LayoutInflater.from(context).inflate(R.layout.adapter_product_list, null);
				holder = new ViewHolder();
				holder.countLayout = (LinearLayout) convertView.findViewById(R.id.countLayout);
				holder.linearLayout1 = (LinearLayout) convertView.findViewById(R.id.linearLayout1);
				holder.infoLayout = (LinearLayout) convertView.findViewById(R.id.infoLayout);
				holder.RelativeLayout01 = (RelativeLayout) convertView.findViewById(R.id.RelativeLayout01);
				holder.name = (TextView) convertView.findViewById(R.id.name);
				holder.minPrice = (TextView) convertView.findViewById(R.id.minPrice);
				holder.maxPrice = (TextView) convertView.findViewById(R.id.maxPrice);
				holder.unit = (TextView) convertView.findViewById(R.id.unit);
				holder.addImg = (ImageView) convertView.findViewById(R.id.addImg);
				holder.reduceImg = (ImageView) convertView.findViewById(R.id.reduceImg);
				holder.minImg = (ImageView) convertView.findViewById(R.id.minImg);
				holder.maxImg = (ImageView) convertView.findViewById(R.id.maxImg);
				holder.countText = (TextView) convertView.findViewById(R.id.countText);
				holder.countUnit = (TextView) convertView.findViewById(R.id.countUnit);
				holder.type = (TextView) convertView.findViewById(R.id.type);
				holder.shenhe = (TextView) convertView.findViewById(R.id.shenhe);
				holder.totalText = (TextView) convertView.findViewById(R.id.totalText);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			final ViewHolder h = holder;
			h.reduceImg.setVisibility(View.INVISIBLE);
			h.countLayout.setVisibility(View.INVISIBLE);
			h.totalText.setVisibility(View.INVISIBLE);
			h.name.setText(list.get(position).getName());
			// In 生产入库 mode both rates are labelled as piece-rate wages; the first is per unit1,
			// the second per unit4.
			if (titleName.getText().toString().equals("生产入库")) {
				h.minPrice.setText("计件工资:" + list.get(position).getPrice1() + "元/" + list.get(position).getUnit1());
				h.maxPrice.setText("计件工资:" + list.get(position).getPrice2() + "元/" + list.get(position).getUnit4());
			} else {
				h.minPrice.setText(list.get(position).getPrice1() + "元/" + list.get(position).getUnit1());
				h.maxPrice.setText(list.get(position).getPrice2() + "元/" + list.get(position).getUnit4());
			}
			h.unit.setText(list.get(position).getUnit3() + "×" + list.get(position).getCount()
					+ list.get(position).getUnit1() + "/" + list.get(position).getUnit4());
			if (titleName.getText().toString().equals("生产入库")) {
				// Bomstate "1" shows the 审核中 label; the add, reduce and long-press handlers check
				// that label and refuse to act while it shows.
				if (!Utils.isEmpty(list.get(position).getBomstate())
						&& list.get(position).getBomstate().equals("1")) {
					h.shenhe.setText("审核中");
					h.shenhe.setVisibility(View.VISIBLE);
				} else {
					h.shenhe.setVisibility(View.GONE);
				}
			} else {
				h.shenhe.setVisibility(View.GONE);
			}
			// Unit type picks which checkbox is ticked and which limit is shown: type 1 uses
			// shangxian1, type 2 uses shangxian2.
			if (list.get(position).getUnittype().equals("1")) {
				h.minImg.setImageResource(R.drawable.img_checkbox_check);
				h.maxImg.setImageResource(R.drawable.img_checkbox_uncheck);
				if (titleName.getText().toString().equals("生产入库")) {
					h.type.setText("生产上限:" + list.get(position).getShangxian1());
				} else {
					h.type.setText("采购上限:" + list.get(position).getShangxian1());
				}
			} else {
				h.maxImg.setImageResource(R.drawable.img_checkbox_check);
				h.minImg.setImageResource(R.drawable.img_checkbox_uncheck);
				h.type.setText(list.get(position).getSellmoney());
				if (titleName.getText().toString().equals("生产入库")) {
					h.type.setText("生产上限:" + list.get(position).getShangxian2());
				} else {
					h.type.setText("采购上限:" + list.get(position).getShangxian2());
				}
			}
			// Rows with a nonzero count show the counter and a summary line, and their totals are
			// recomputed here.
			if (!Utils.isEmpty(list.get(position).getSelectCount())
					&& !list.get(position).getSelectCount().equals("0")) {
				h.countLayout.setVisibility(View.VISIBLE);
				h.reduceImg.setVisibility(View.VISIBLE);
				h.totalText.setVisibility(View.VISIBLE);
				h.countText.setText(list.get(position).getSelectCount());
				String str;
				Float total;
				if (list.get(position).getUnittype().equals("1")) {
					h.countUnit.setText(list.get(position).getUnit1());
					// Type 1 counts are in unit1 and are split into whole unit4 packs plus a
					// remainder. Example: count 12 and selectCount 25 give "2" + unit4 then "1" +
					// unit1; selectCount 5 gives "" then "5" + unit1.
					str = Integer.parseInt(list.get(position).getSelectCount()) / Integer.parseInt(list.get(position).getCount()) == 0 ? ""
							: Integer.parseInt(list.get(position).getSelectCount())
									/ Integer.parseInt(list.get(position).getCount()) + list.get(position).getUnit4();
					str += Integer.parseInt(list.get(position).getSelectCount())
							% Integer.parseInt(list.get(position).getCount()) + list.get(position).getUnit1();
					// Money is selectCount times price1, e.g. 25 × 0.5 = 12.5; it and the count
					// are stored on the entity for getTotalCount and the save strings.
					total = Float.parseFloat(list.get(position).getSelectCount())
							* Float.parseFloat(list.get(position).getPrice1());
					h.totalText.setText(str + "共" + Utils.get2PointNum(String.valueOf(total)) + "元");
					list.get(position).setTotalMoney(String.valueOf(total));
					list.get(position).setTotalCount(list.get(position).getSelectCount());
				} else if (list.get(position).getUnittype().equals("2")) {
					h.countUnit.setText(list.get(position).getUnit4());
					// Type 2 counts are in unit4: the summary shows selectCount times count in
					// unit1 (3 × 12 = 36) and the money is selectCount times price2.
					Integer count = Integer.parseInt(list.get(position).getSelectCount())
							* Integer.parseInt(list.get(position).getCount());
					total = Integer.parseInt(list.get(position).getSelectCount())
							* Float.parseFloat(list.get(position).getPrice2());
					h.totalText.setText(
							count + list.get(position).getUnit1() + "共" + Utils.get2PointNum(String.valueOf(total)) + "元");
					list.get(position).setTotalMoney(String.valueOf(total));
					list.get(position).setTotalCount(list.get(position).getSelectCount());
				}
			}
			// Called on every row bind so the header total follows the latest stored totals.
			getTotalCount();
			// Adds one to the count. Blocked while 审核中 shows or when the pack size count is "0";
			// then runs the limit check for the current unit only while dialogType is "1".
			h.addImg.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					if (titleName.getText().toString().equals("生产入库")) {
						if (h.shenhe.getVisibility() == View.VISIBLE && h.shenhe.getText().toString().equals("审核中")) {
							DialogFactory.showDialog(context, "BOM管理正在审核，请联系管理员审核");
							return;
						}
					}
					if (list.get(position).getCount().equals("0")) {
						DialogFactory.showToast(Activity_CangGuan_ShengChanKaiDan.this, "产品规格数量不能为0,请完善后下单");
						return;
					}
					isCalculate = true;
					// Parses and re-stores the count as text; the entity keeps selectCount as a
					// string throughout.
					list.get(position).setSelectCount(Integer.parseInt(list.get(position).getSelectCount()) + 1 + "");
					if (titleName.getText().equals("生产入库")) {
						if (list.get(position).getUnittype().equals("1")) {
							if (list.get(position).getDialogType().equals("1")) {
								if (!Utils.isEmpty(list.get(position).getShangxian1())
										&& !list.get(position).getShangxian1().equals("无需采购")
										&& !(list.get(position).getShangxian1().contains("未设置最高"))) {
									if ((Double.parseDouble(list.get(position).getShangxian1()
											.replace(list.get(position).getUnit1(), "")) < Double
													.parseDouble(list.get(position).getSelectCount()))) {
										Dialog_TiaoCenter diag = new Dialog_TiaoCenter(
												Activity_CangGuan_ShengChanKaiDan.this, "已超过生产上限，是否继续？");
										diag.setOkstr("重填");
										diag.setCancelstr("继续");
										diag.dialog();
										diag.setOnAlertListener(new AlertListener1() {
											@Override
											public void ok() {
												list.get(position).setSelectCount("0");
												adapter.notifyDataSetChanged();
											}

											@Override
											public void cancel() {
												list.get(position).setDialogType("2");
											}
										});
									}
								}
							}
							h.type.setText(list.get(position).getCgshangxian1());
						} else {
							if (list.get(position).getDialogType().equals("1")) {
								if (!Utils.isEmpty(list.get(position).getShangxian2())
										&& !list.get(position).getShangxian2().equals("无需采购")
										&& !(list.get(position).getShangxian2().contains("未设置最高"))) {
									if ((Double.parseDouble(list.get(position).getShangxian2()
											.replace(list.get(position).getUnit4(), "")) < Double
													.parseDouble(list.get(position).getSelectCount()))) {
										Dialog_TiaoCenter diag = new Dialog_TiaoCenter(
												Activity_CangGuan_ShengChanKaiDan.this, "已超过生产上限，是否继续？");
										diag.setOkstr("重填");
										diag.setCancelstr("继续");
										diag.dialog();
										diag.setOnAlertListener(new AlertListener1() {
											@Override
											public void ok() {
												list.get(position).setSelectCount("0");
												adapter.notifyDataSetChanged();
											}

											@Override
											public void cancel() {
												list.get(position).setDialogType("2");
											}
										});
									}
								}
							}
						}
					} else {
						if (list.get(position).getUnittype().equals("1")) {
							if (list.get(position).getDialogType().equals("1")) {
								if (!Utils.isEmpty(list.get(position).getShangxian1())
										&& !list.get(position).getShangxian1().equals("无需采购")
										&& !(list.get(position).getShangxian1().contains("未设置最高"))) {
									if ((Double.parseDouble(list.get(position).getShangxian1()
											.replace(list.get(position).getUnit1(), "")) < Double
													.parseDouble(list.get(position).getSelectCount()))) {
										Dialog_TiaoCenter diag = new Dialog_TiaoCenter(
												Activity_CangGuan_ShengChanKaiDan.this, "已超过采购上限，是否继续？");
										diag.setOkstr("重填");
										diag.setCancelstr("继续");
										diag.dialog();
										diag.setOnAlertListener(new AlertListener1() {
											@Override
											public void ok() {
												list.get(position).setSelectCount("0");
												adapter.notifyDataSetChanged();
											}

											@Override
											public void cancel() {
												list.get(position).setDialogType("2");
											}
										});
									}
								}
							}
							h.type.setText(list.get(position).getCgshangxian1());
						} else {
							if (list.get(position).getDialogType().equals("1")) {
								if (!Utils.isEmpty(list.get(position).getShangxian2())
										&& !list.get(position).getShangxian2().equals("无需采购")
										&& !(list.get(position).getShangxian2().contains("未设置最高"))) {
									if ((Double.parseDouble(list.get(position).getShangxian2()
											.replace(list.get(position).getUnit4(), "")) < Double
													.parseDouble(list.get(position).getSelectCount()))) {
										Dialog_TiaoCenter diag = new Dialog_TiaoCenter(
												Activity_CangGuan_ShengChanKaiDan.this, "已超过采购上限，是否继续？");
										diag.setOkstr("重填");
										diag.setCancelstr("继续");
										diag.dialog();
										diag.setOnAlertListener(new AlertListener1() {
											@Override
											public void ok() {
												list.get(position).setSelectCount("0");
												adapter.notifyDataSetChanged();
											}

											@Override
											public void cancel() {
												list.get(position).setDialogType("2");
											}
										});
									}
								}
							}
						}
					}
					// Redraws all rows, which also recomputes totals and the header sum.
					notifyDataSetChanged();
				}
			});

			// Subtracts one only while the count is at least 1, so it never goes below 0. If the
			// row was marked "2" after 继续 and the new count is back within the limit, it is set to
			// "1" so the next overshoot warns again; e.g. with limit 10, going from 11 to 10
			// re-arms it.
			h.reduceImg.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					if (titleName.getText().toString().equals("生产入库")) {
						if (h.shenhe.getVisibility() == View.VISIBLE && h.shenhe.getText().toString().equals("审核中")) {
							DialogFactory.showDialog(context, "BOM管理正在审核，请联系管理员审核");
							return;
						}
					}
					isCalculate = true;
					if (Integer.parseInt(list.get(position).getSelectCount()) >= 1) {
						list.get(position).setSelectCount(Integer.parseInt(list.get(position).getSelectCount()) - 1 + "");
						if (list.get(position).getDialogType().equals("2")) {
							if (list.get(position).getUnittype().equals("1")) {
								if (!Utils.isEmpty(list.get(position).getShangxian1())
										&& !list.get(position).getShangxian1().equals("无需采购")
										&& !(list.get(position).getShangxian1().contains("未设置最高"))) {
									if ((Double.parseDouble(list.get(position).getShangxian1()
											.replace(list.get(position).getUnit1(), "")) >= Double
													.parseDouble(list.get(position).getSelectCount()))) {
										list.get(position).setDialogType("1");
									}
								}
							} else {
								if (!Utils.isEmpty(list.get(position).getShangxian2())
										&& !list.get(position).getShangxian2().equals("无需采购")
										&& !(list.get(position).getShangxian2().contains("未设置最高"))) {
									if ((Double.parseDouble(list.get(position).getShangxian2()
											.replace(list.get(position).getUnit4(), "")) >= Double
													.parseDouble(list.get(position).getSelectCount()))) {
										list.get(position).setDialogType("1");
									}
								}
							}
						}
						notifyDataSetChanged();
					}
				}
			});

			// On a row with count "0", opens the two-item menu; on a counted row it does nothing
			// but still consumes the long press.
			holder.countLayout.setOnLongClickListener(new OnLongClickListener() {
				@Override
				public boolean onLongClick(View v) {
					if (titleName.getText().toString().equals("生产入库")) {
						if (h.shenhe.getVisibility() == View.VISIBLE && h.shenhe.getText().toString().equals("审核中")) {
							DialogFactory.showDialog(context, "BOM管理正在审核，请联系管理员审核");
							return true;
						}
					}
					currentPos = position;
					if (list.get(currentPos).getSelectCount().equals("0")) {
						// 判断是否填写数量 弹出选择操作
						dialogType = "4";
						String[] array = moreArray;
						listSelect.clear();
						for (int i = 0; i < array.length; i++) {
							entity_Sign = new Entity_Sign();
							entity_Sign.setName(array[i]);
							listSelect.add(entity_Sign);
						}
						dialog_List.dialogInit(listSelect);
					}
					return true;
				}
			});

			//点击修改数量
			holder.countLayout.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					currentPos = position;
					// Opens the quantity popup only for rows that already have a count, toggling
					// the keyboard first if it is not showing.
					if (!Utils.isEmpty(list.get(currentPos).getSelectCount())
							&& !list.get(currentPos).getSelectCount().equals("0")) {
						if (!isSoftShowing()) {
							Utils.toggleInput(context);
						}
						showPop(v, list.get(position).getSelectCount());
					}
				}
			});

			holder.RelativeLayout01.setOnLongClickListener(new OnLongClickListener() {
				@Override
				public boolean onLongClick(View v) {
					// Returns false, leaving the long press unconsumed, when the limit label is
					// empty. Otherwise a zero-count row opens the menu and a counted row opens the
					// quantity popup.
					if (Utils.isEmpty(h.type.getText().toString())) {
						return false;
					}
					if (titleName.getText().toString().equals("生产入库")) {
						if (h.shenhe.getVisibility() == View.VISIBLE && h.shenhe.getText().toString().equals("审核中")) {
							DialogFactory.showDialog(context, "BOM管理正在审核，请联系管理员审核");
							return true;
						}
					}
					currentPos = position;
					if (list.get(currentPos).getSelectCount().equals("0")) {
						// 判断是否填写数量 弹出选择操作
						dialogType = "4";
						listSelect.clear();
						String[] array = moreArray;
						for (int i = 0; i < array.length; i++) {
							entity_Sign = new Entity_Sign();
							entity_Sign.setName(array[i]);
							listSelect.add(entity_Sign);
						}
						dialog_List.dialogInit(listSelect);
					} else {
						if (!isSoftShowing()) {
							Utils.toggleInput(context);
						}
						showPop(v, list.get(position).getSelectCount());
					}
					return true;
				}
			});
			
			// On a zero-count row opens the menu; on a counted row opens the rate editor for the
			// unit currently selected.
			holder.linearLayout1.setOnLongClickListener(new OnLongClickListener() {
				@Override
				public boolean onLongClick(View view) {
					if (titleName.getText().toString().equals("生产入库")) {
						if (h.shenhe.getVisibility() == View.VISIBLE && h.shenhe.getText().toString().equals("审核中")) {
							DialogFactory.showDialog(context, "BOM管理正在审核，请联系管理员审核");
							return true;
						}
					}
					currentPos = position;
					if (list.get(currentPos).getSelectCount().equals("0")) {
						// 判断是否填写数量 弹出选择操作
						dialogType = "4";
						String[] array = moreArray;
						listSelect.clear();
						for (int i = 0; i < array.length; i++) {
							entity_Sign = new Entity_Sign();
							entity_Sign.setName(array[i]);
							listSelect.add(entity_Sign);
						}
						dialog_List.dialogInit(listSelect);
					} else {
						DialogFragment_TextInter_forName dialogfragment = new DialogFragment_TextInter_forName();
						Bundle zhutiBuddle = new Bundle();
						// For type 1 the edited value is price1 per unit1, with price2 per unit4
						// as the other figure; type 2 swaps the two.
						if (list.get(currentPos).getUnittype().equals("1")) {
							if (titleName.getText().toString().equals("生产入库")) {
								zhutiBuddle.putString("name", list.get(currentPos).getName() + "-计件工资");
							} else {
								zhutiBuddle.putString("name", list.get(currentPos).getName());
							}
							zhutiBuddle.putString("guige", list.get(position).getUnit3() + "×" + list.get(position).getCount()
									+ list.get(position).getUnit1() + "/" + list.get(position).getUnit4());
							zhutiBuddle.putString("until", list.get(currentPos).getUnit1());
							zhutiBuddle.putString("maxuntil", list.get(currentPos).getUnit4());
							zhutiBuddle.putString("maxcount", list.get(currentPos).getPrice2());
							zhutiBuddle.putString("value", list.get(currentPos).getPrice1());
							zhutiBuddle.putString("unittype", list.get(currentPos).getUnittype());
						} else {
							if (titleName.getText().toString().equals("生产入库")) {
								zhutiBuddle.putString("name", list.get(currentPos).getName() + "-计件工资");
							} else {
								zhutiBuddle.putString("name", list.get(currentPos).getName());
							}
							zhutiBuddle.putString("guige", list.get(position).getUnit3() + "×" + list.get(position).getCount()
									+ list.get(position).getUnit1() + "/" + list.get(position).getUnit4());
							zhutiBuddle.putString("until", list.get(currentPos).getUnit4());
							zhutiBuddle.putString("unittype", list.get(currentPos).getUnittype());
							zhutiBuddle.putString("maxcount", list.get(currentPos).getPrice1());
							zhutiBuddle.putString("maxuntil", list.get(currentPos).getUnit1());
							zhutiBuddle.putString("value", list.get(currentPos).getPrice2());
						}
						// count, the factor used below to convert between the two rates, goes to
						// the dialog as well.
						zhutiBuddle.putString("count", list.get(currentPos).getCount());
						dialogfragment.setArguments(zhutiBuddle);
						dialogfragment.show(getFragmentManager(), "dialog");
						// DialogFragment 回调点击按钮
						dialogfragment.setOnDialogFragmentClick(new DialogFragmentTextInterClick() {
							@Override
							public void btnPress(String count) {
								// Blank or zero input only shows a toast and leaves the dialog
								// open.
								if (Utils.isEmpty(count) || Double.parseDouble(count) == 0) {
									if (titleName.getText().toString().equals("生产入库")) {
										DialogFactory.showToast(Activity_CangGuan_ShengChanKaiDan.this, "请填写大于0的计件工资");
									} else {
										DialogFactory.showToast(Activity_CangGuan_ShengChanKaiDan.this, "请填写大于0的数字");
									}
								} else {
									// The other rate is derived through count: for type 1 price2 =
									// price1 × count (0.5 × 12 = 6), for type 2 price1 = price2 ÷
									// count (6 ÷ 12 = 0.5), both passed through the Utils
									// two-decimal formatting.
									if (list.get(currentPos).getUnittype().equals("1")) {
										list.get(currentPos).setPrice1(count);
										double countt = Double.parseDouble(count)
												* Double.parseDouble(list.get(currentPos).getCount());
										list.get(currentPos).setPrice2(
												Utils.getPoint2Num(Utils.formatComma2BigDecimal(countt, 2) + ""));
									} else {
										double countt = Double.parseDouble(count)
												/ Double.parseDouble(list.get(currentPos).getCount());
										list.get(currentPos).setPrice1(
												Utils.getPoint2Num(Utils.formatComma2BigDecimal(countt, 2) + ""));
										list.get(currentPos).setPrice2(count);
									}
									// In 生产入库 mode a changed rate sets bomstate "1" so the row
									// shows 审核中, clears its count and posts the new rate with
									// saveJiJianGongZi; the add and reduce buttons stay blocked
									// while the label shows.
									if (titleName.getText().toString().equals("生产入库")) {
										list.get(currentPos).setBomstate("1");
										list.get(position).setSelectCount("0");
										adapter.notifyDataSetChanged();
										saveJiJianGongZi();
									} else {
										adapter.notifyDataSetChanged();
									}
									dialogfragment.dismiss();
								}
							}
						});
					}
					return true;
				}
			});

			// Same behaviour as the linearLayout1 long press, bound to the row's info area.
			holder.infoLayout.setOnLongClickListener(new OnLongClickListener() {
				@Override
				public boolean onLongClick(View view) {
					if (titleName.getText().toString().equals("生产入库")) {
						if (h.shenhe.getVisibility() == View.VISIBLE && h.shenhe.getText().toString().equals("审核中")) {
							DialogFactory.showDialog(context, "BOM管理正在审核，请联系管理员审核");
							return true;
						}
					}
					currentPos = position;
					if (list.get(currentPos).getSelectCount().equals("0")) {
						// 判断是否填写数量 弹出选择操作
						dialogType = "4";
						String[] array = moreArray;
						listSelect.clear();
						for (int i = 0; i < array.length; i++) {
							entity_Sign = new Entity_Sign();
							entity_Sign.setName(array[i]);
							listSelect.add(entity_Sign);
						}
						dialog_List.dialogInit(listSelect);
					} else {
						DialogFragment_TextInter_forName dialogfragment = new DialogFragment_TextInter_forName();
						Bundle zhutiBuddle = new Bundle();
						if (list.get(currentPos).getUnittype().equals("1")) {
							if (titleName.getText().toString().equals("生产入库")) {
								zhutiBuddle.putString("name", list.get(currentPos).getName() + "-计件工资");
							} else {
								zhutiBuddle.putString("name", list.get(currentPos).getName());
							}
							zhutiBuddle.putString("guige", list.get(position).getUnit3() + "×" + list.get(position).getCount()
									+ list.get(position).getUnit1() + "/" + list.get(position).getUnit4());

							zhutiBuddle.putString("until", list.get(currentPos).getUnit1());
							zhutiBuddle.putString("maxuntil", list.get(currentPos).getUnit4());
							zhutiBuddle.putString("maxcount", list.get(currentPos).getPrice2());
							zhutiBuddle.putString("value", list.get(currentPos).getPrice1());
							zhutiBuddle.putString("unittype", list.get(currentPos).getUnittype());
						} else {
							if (titleName.getText().toString().equals("生产入库")) {
								zhutiBuddle.putString("name", list.get(currentPos).getName() + "-计件工资");
							} else {
								zhutiBuddle.putString("name", list.get(currentPos).getName());
							}
							zhutiBuddle.putString("guige", list.get(position).getUnit3() + "×" + list.get(position).getCount()
									+ list.get(position).getUnit1() + "/" + list.get(position).getUnit4());
							zhutiBuddle.putString("until", list.get(currentPos).getUnit4());
							zhutiBuddle.putString("unittype", list.get(currentPos).getUnittype());
							zhutiBuddle.putString("maxcount", list.get(currentPos).getPrice1());
							zhutiBuddle.putString("maxuntil", list.get(currentPos).getUnit1());
							zhutiBuddle.putString("value", list.get(currentPos).getPrice2());
						}
						zhutiBuddle.putString("count", list.get(currentPos).getCount());
						dialogfragment.setArguments(zhutiBuddle);
						dialogfragment.show(getFragmentManager(), "dialog");
						// DialogFragment 回调点击按钮
						dialogfragment.setOnDialogFragmentClick(new DialogFragmentTextInterClick() {
							@Override
							public void btnPress(String count) {
								if (Utils.isEmpty(count) || Double.parseDouble(count) == 0) {
									if (titleName.getText().toString().equals("生产入库")) {
										DialogFactory.showToast(Activity_CangGuan_ShengChanKaiDan.this, "请填写大于0的计件工资");
									} else {
										DialogFactory.showToast(Activity_CangGuan_ShengChanKaiDan.this, "请填写大于0的数字");
									}
								} else {
									if (list.get(currentPos).getUnittype().equals("1")) {
										list.get(currentPos).setPrice1(count);
										double countt = Double.parseDouble(count)
												* Double.parseDouble(list.get(currentPos).getCount());
										list.get(currentPos).setPrice2(
												Utils.getPoint2Num(Utils.formatComma2BigDecimal(countt, 2) + ""));
									} else {
										double countt = Double.parseDouble(count)
												/ Double.parseDouble(list.get(currentPos).getCount());
										list.get(currentPos).setPrice1(
												Utils.getPoint2Num(Utils.formatComma2BigDecimal(countt, 2) + ""));
										list.get(currentPos).setPrice2(count);
									}
									if (titleName.getText().toString().equals("生产入库")) {
										list.get(currentPos).setBomstate("1");
										list.get(position).setSelectCount("0");
										adapter.notifyDataSetChanged();
										saveJiJianGongZi();
									} else {
										adapter.notifyDataSetChanged();
									}
									dialogfragment.dismiss();
								}
							}
						});
					}
					return true;
				}
			});

			// Tapping toggles the unit type between "1" and "2" and checks the current count
			// against the newly chosen unit's limit; unlike the add button, this check does not
			// look at dialogType.
			holder.linearLayout1.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					currentPos = position;
					if (list.get(currentPos).getUnittype().equals("1")) {
						list.get(currentPos).setUnittype("2");
					} else {
						list.get(currentPos).setUnittype("1");
					}
					isCalculate = true;
					if (titleName.getText().equals("生产入库")) {
						if (list.get(position).getUnittype().equals("1")) {
							if (!Utils.isEmpty(list.get(position).getShangxian1())
									&& !list.get(position).getShangxian1().equals("无需采购")
									&& !(list.get(position).getShangxian1().contains("未设置最高"))) {
								if ((Double.parseDouble(list.get(position).getShangxian1()
										.replace(list.get(position).getUnit1(), "")) < Double
												.parseDouble(list.get(position).getSelectCount()))) {
									Dialog_TiaoCenter diag = new Dialog_TiaoCenter(
											Activity_CangGuan_ShengChanKaiDan.this, "已超过生产上限，是否继续？");
									diag.setOkstr("重填");
									diag.setCancelstr("继续");
									diag.dialog();
									diag.setOnAlertListener(new AlertListener1() {
										@Override
										public void ok() {
											list.get(currentPos).setSelectCount("0");
											adapter.notifyDataSetChanged();
										}

										@Override
										public void cancel() {
											list.get(currentPos).setDialogType("2");
										}
									});
								}
							}
						} else {
							if (!Utils.isEmpty(list.get(position).getShangxian2())
									&& !list.get(position).getShangxian2().equals("无需采购")
									&& !(list.get(position).getShangxian2().contains("未设置最高"))) {
								if ((Double.parseDouble(list.get(position).getShangxian2()
										.replace(list.get(position).getUnit4(), "")) < Double
												.parseDouble(list.get(position).getSelectCount()))) {
									Dialog_TiaoCenter diag = new Dialog_TiaoCenter(
											Activity_CangGuan_ShengChanKaiDan.this, "已超过生产上限，是否继续？");
									diag.setOkstr("重填");
									diag.setCancelstr("继续");
									diag.dialog();
									diag.setOnAlertListener(new AlertListener1() {
										@Override
										public void ok() {
											list.get(currentPos).setSelectCount("0");
											adapter.notifyDataSetChanged();
										}

										@Override
										public void cancel() {
											list.get(currentPos).setDialogType("2");
										}
									});
								}
							}
						}
					} else {
						if (list.get(position).getUnittype().equals("1")) {
							if (!Utils.isEmpty(list.get(position).getShangxian1())
									&& !list.get(position).getShangxian1().equals("无需采购")
									&& !(list.get(position).getShangxian1().contains("未设置最高"))) {
								if ((Double.parseDouble(list.get(position).getShangxian1()
										.replace(list.get(position).getUnit1(), "")) < Double
												.parseDouble(list.get(position).getSelectCount()))) {
									Dialog_TiaoCenter diag = new Dialog_TiaoCenter(
											Activity_CangGuan_ShengChanKaiDan.this, "已超过采购上限，是否继续？");
									diag.setOkstr("重填");
									diag.setCancelstr("继续");
									diag.dialog();
									diag.setOnAlertListener(new AlertListener1() {
										@Override
										public void ok() {
											list.get(currentPos).setSelectCount("0");
											adapter.notifyDataSetChanged();
										}

										@Override
										public void cancel() {
											list.get(currentPos).setDialogType("2");
										}
									});
								}
							}
						} else {
							if (!Utils.isEmpty(list.get(position).getShangxian2())
									&& !list.get(position).getShangxian2().equals("无需采购")
									&& !(list.get(position).getShangxian2().contains("未设置最高"))) {
								if ((Double.parseDouble(list.get(position).getShangxian2()
										.replace(list.get(position).getUnit4(), "")) < Double
												.parseDouble(list.get(position).getSelectCount()))) {
									Dialog_TiaoCenter diag = new Dialog_TiaoCenter(
											Activity_CangGuan_ShengChanKaiDan.this, "已超过采购上限，是否继续？");
									diag.setOkstr("重填");
									diag.setCancelstr("继续");
									diag.dialog();
									diag.setOnAlertListener(new AlertListener1() {
										@Override
										public void ok() {
											list.get(currentPos).setSelectCount("0");
											adapter.notifyDataSetChanged();
										}

										@Override
										public void cancel() {
											list.get(currentPos).setDialogType("2");
										}
									});
								}
							}
						}
					}
					notifyDataSetChanged();
				}
			});

			// Same unit toggle and limit check as linearLayout1, bound to the info area.
			holder.infoLayout.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					currentPos = position;
					if (list.get(currentPos).getUnittype().equals("1")) {
						list.get(currentPos).setUnittype("2");
					} else {
						list.get(currentPos).setUnittype("1");
					}
					isCalculate = true;
					if (titleName.getText().equals("生产入库")) {
						if (list.get(position).getUnittype().equals("1")) {
							if (!Utils.isEmpty(list.get(position).getShangxian1())
									&& !list.get(position).getShangxian1().equals("无需采购")
									&& !(list.get(position).getShangxian1().contains("未设置最高"))) {
								if ((Double.parseDouble(list.get(position).getShangxian1()
										.replace(list.get(position).getUnit1(), "")) < Double
												.parseDouble(list.get(position).getSelectCount()))) {
									Dialog_TiaoCenter diag = new Dialog_TiaoCenter(
											Activity_CangGuan_ShengChanKaiDan.this, "已超过生产上限，是否继续？");
									diag.setOkstr("重填");
									diag.setCancelstr("继续");
									diag.dialog();
									diag.setOnAlertListener(new AlertListener1() {
										@Override
										public void ok() {
											list.get(currentPos).setSelectCount("0");
											adapter.notifyDataSetChanged();
										}

										@Override
										public void cancel() {
											list.get(currentPos).setDialogType("2");
										}
									});
								}
							}
						} else {
							if (!Utils.isEmpty(list.get(position).getShangxian2())
									&& !list.get(position).getShangxian2().equals("无需采购")
									&& !(list.get(position).getShangxian2().contains("未设置最高"))) {
								if ((Double.parseDouble(list.get(position).getShangxian2()
										.replace(list.get(position).getUnit4(), "")) < Double
												.parseDouble(list.get(position).getSelectCount()))) {
									Dialog_TiaoCenter diag = new Dialog_TiaoCenter(
											Activity_CangGuan_ShengChanKaiDan.this, "已超过生产上限，是否继续？");
									diag.setOkstr("重填");
									diag.setCancelstr("继续");
									diag.dialog();
									diag.setOnAlertListener(new AlertListener1() {
										@Override
										public void ok() {
											list.get(currentPos).setSelectCount("0");
											adapter.notifyDataSetChanged();
										}

										@Override
										public void cancel() {
											list.get(currentPos).setDialogType("2");
										}
									});
								}
							}
						}
					} else {
						if (list.get(position).getUnittype().equals("1")) {
							if (!Utils.isEmpty(list.get(position).getShangxian1())
									&& !list.get(position).getShangxian1().equals("无需采购")
									&& !(list.get(position).getShangxian1().contains("未设置最高"))) {
								if ((Double.parseDouble(list.get(position).getShangxian1()
										.replace(list.get(position).getUnit1(), "")) < Double
												.parseDouble(list.get(position).getSelectCount()))) {
									Dialog_TiaoCenter diag = new Dialog_TiaoCenter(
											Activity_CangGuan_ShengChanKaiDan.this, "已超过采购上限，是否继续？");
									diag.setOkstr("重填");
									diag.setCancelstr("继续");
									diag.dialog();
									diag.setOnAlertListener(new AlertListener1() {
										@Override
										public void ok() {
											list.get(currentPos).setSelectCount("0");
											adapter.notifyDataSetChanged();
										}

										@Override
										public void cancel() {
											list.get(currentPos).setDialogType("2");
										}
									});
								}
							}
						} else {
							if (!Utils.isEmpty(list.get(position).getShangxian2())
									&& !list.get(position).getShangxian2().equals("无需采购")
									&& !(list.get(position).getShangxian2().contains("未设置最高"))) {
								if ((Double.parseDouble(list.get(position).getShangxian2()
										.replace(list.get(position).getUnit4(), "")) < Double
												.parseDouble(list.get(position).getSelectCount()))) {
									Dialog_TiaoCenter diag = new Dialog_TiaoCenter(
											Activity_CangGuan_ShengChanKaiDan.this, "已超过采购上限，是否继续？");
									diag.setOkstr("重填");
									diag.setCancelstr("继续");
									diag.dialog();
									diag.setOnAlertListener(new AlertListener1() {
										@Override
										public void ok() {
											list.get(currentPos).setSelectCount("0");
											adapter.notifyDataSetChanged();
										}

										@Override
										public void cancel() {
											list.get(currentPos).setDialogType("2");
										}
									});
								}
							}
						}
					}
					notifyDataSetChanged();
				}
			});

			// Same unit toggle and limit check again, bound to the outer row layout.
			holder.RelativeLayout01.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					currentPos = position;
					if (list.get(currentPos).getUnittype().equals("1")) {
						list.get(currentPos).setUnittype("2");
					} else {
						list.get(currentPos).setUnittype("1");
					}
					isCalculate = true;
					if (titleName.getText().equals("生产入库")) {
						if (list.get(position).getUnittype().equals("1")) {
							if (!Utils.isEmpty(list.get(position).getShangxian1())
									&& !list.get(position).getShangxian1().equals("无需采购")
									&& !(list.get(position).getShangxian1().contains("未设置最高"))) {
								if ((Double.parseDouble(list.get(position).getShangxian1()
										.replace(list.get(position).getUnit1(), "")) < Double
												.parseDouble(list.get(position).getSelectCount()))) {
									Dialog_TiaoCenter diag = new Dialog_TiaoCenter(
											Activity_CangGuan_ShengChanKaiDan.this, "已超过生产上限，是否继续？");
									diag.setOkstr("重填");
									diag.setCancelstr("继续");
									diag.dialog();
									diag.setOnAlertListener(new AlertListener1() {
										@Override
										public void ok() {
											list.get(currentPos).setSelectCount("0");
											adapter.notifyDataSetChanged();
										}

										@Override
										public void cancel() {
											list.get(currentPos).setDialogType("2");
										}
									});
								}
							}
						} else {
							if (!Utils.isEmpty(list.get(position).getShangxian2())
									&& !list.get(position).getShangxian2().equals("无需采购")
									&& !(list.get(position).getShangxian2().contains("未设置最高"))) {
								if ((Double.parseDouble(list.get(position).getShangxian2()
										.replace(list.get(position).getUnit4(), "")) < Double
												.parseDouble(list.get(position).getSelectCount()))) {
									Dialog_TiaoCenter diag = new Dialog_TiaoCenter(
											Activity_CangGuan_ShengChanKaiDan.this, "已超过生产上限，是否继续？");
									diag.setOkstr("重填");
									diag.setCancelstr("继续");
									diag.dialog();
									diag.setOnAlertListener(new AlertListener1() {
										@Override
										public void ok() {
											list.get(currentPos).setSelectCount("0");
											adapter.notifyDataSetChanged();
										}

										@Override
										public void cancel() {
											list.get(currentPos).setDialogType("2");
										}
									});
								}
							}
						}
					} else {
						if (list.get(position).getUnittype().equals("1")) {
							if (!Utils.isEmpty(list.get(position).getShangxian1())
									&& !list.get(position).getShangxian1().equals("无需采购")
									&& !(list.get(position).getShangxian1().contains("未设置最高"))) {
								if ((Double.parseDouble(list.get(position).getShangxian1()
										.replace(list.get(position).getUnit1(), "")) < Double
												.parseDouble(list.get(position).getSelectCount()))) {
									Dialog_TiaoCenter diag = new Dialog_TiaoCenter(
											Activity_CangGuan_ShengChanKaiDan.this, "已超过采购上限，是否继续？");
									diag.setOkstr("重填");
									diag.setCancelstr("继续");
									diag.dialog();
									diag.setOnAlertListener(new AlertListener1() {
										@Override
										public void ok() {
											list.get(currentPos).setSelectCount("0");
											adapter.notifyDataSetChanged();
										}

										@Override
										public void cancel() {
											list.get(currentPos).setDialogType("2");
										}
									});
								}
							}
						} else {
							if (!Utils.isEmpty(list.get(position).getShangxian2())
									&& !list.get(position).getShangxian2().equals("无需采购")
									&& !(list.get(position).getShangxian2().contains("未设置最高"))) {
								if ((Double.parseDouble(list.get(position).getShangxian2()
										.replace(list.get(position).getUnit4(), "")) < Double
												.parseDouble(list.get(position).getSelectCount()))) {
									Dialog_TiaoCenter diag = new Dialog_TiaoCenter(
											Activity_CangGuan_ShengChanKaiDan.this, "已超过采购上限，是否继续？");
									diag.setOkstr("重填");
									diag.setCancelstr("继续");
									diag.dialog();
									diag.setOnAlertListener(new AlertListener1() {
										@Override
										public void ok() {
											list.get(currentPos).setSelectCount("0");
											adapter.notifyDataSetChanged();
										}

										@Override
										public void cancel() {
											list.get(currentPos).setDialogType("2");
										}
									});
								}
							}
						}
					}
					notifyDataSetChanged();
				}
			});
			return convertView;
		}

		/**
		 * Caches a row's views so getView avoids findViewById on recycled rows.
		 */
		private class ViewHolder {
			private TextView name;
			private TextView minPrice;
			private TextView maxPrice;
			private TextView unit;
			private TextView countText;
			private TextView totalText;
			private TextView countUnit;
			private TextView type;
			private TextView shenhe;
			private ImageView reduceImg;
			private ImageView addImg;
			private ImageView minImg;
			private ImageView maxImg;
			private RelativeLayout RelativeLayout01;
			private LinearLayout countLayout;
			private LinearLayout infoLayout;
			private LinearLayout linearLayout1;
		}
	}

	/**
	 * Index into list of the row last acted on; row handlers and item callbacks set it, and
	 * dialogs, the popup, activity results and server replies read it, so a reply applies to
	 * whatever row is current when it arrives.
	 */
	private int currentPos;

	/**
	 * position counts the header as 0, so the first product is position 1 and index 0.
	 */
	@Override
	public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
		currentPos = position - 1;
		return true;
	}

	// 点击操作
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		currentPos = position - 1;
	}

	// 生产上限
	private void getShangXianHttp() {
		// Asks the server for the limits of the row at currentPos; the reply is parsed by
		// httpBackSXInfo.
		xhu = new XutilsHttpUtil(Activity_CangGuan_ShengChanKaiDan.this, handlerHolder);
		params = new RequestParams();
		params.addQueryStringParameter("comid", UserData.CompanyId(Activity_CangGuan_ShengChanKaiDan.this));
		params.addQueryStringParameter("userid", UserData.UserId(Activity_CangGuan_ShengChanKaiDan.this));
		params.addQueryStringParameter("productid", list.get(currentPos).getId());
		xhu.xutilsHttp_3("account=PINDAN_MOBILE_CLIENT&act=get_cpshangxian&",
				"http://203.0.113.10:6013/tools/SignAPI.ashx?", params);
	}

	//生产上限返回
	private void httpBackSXInfo(String result) {
		// Stores shangxian1 and shangxian2 from the first element of data on the current row, then
		// runs the limit warning for its unit; this check tests only for an empty limit and
		// ignores dialogType. An empty data array throws JSONException at get(0), which is
		// printed.
		try {
			JSONObject jsonObject = new JSONObject(result);
			if (jsonObject.getString("state").equals("false")) {
				DialogFactory.showToast(this, jsonObject.getString("msg"));
			} else {
				JSONArray arry = jsonObject.getJSONArray("data");
				JSONObject jsonObject2 = (JSONObject) arry.get(0);
				list.get(currentPos).setShangxian1(jsonObject2.getString("shangxian1"));
				list.get(currentPos).setShangxian2(jsonObject2.getString("shangxian2"));
				if (list.get(currentPos).getUnittype().equals("1")) {
					if (!Utils.isEmpty(list.get(currentPos).getShangxian1())) {
						if ((Double.parseDouble(list.get(currentPos).getShangxian1()
								.replace(list.get(currentPos).getUnit1(), "")) < Double
										.parseDouble(list.get(currentPos).getSelectCount()))) {
							Dialog_TiaoCenter diag = new Dialog_TiaoCenter(Activity_CangGuan_ShengChanKaiDan.this,
									"已超过生产上限，是否继续？");
							diag.setOkstr("重填");
							diag.setCancelstr("继续");
							diag.dialog();
							diag.setOnAlertListener(new AlertListener1() {
								@Override
								public void ok() {
									list.get(currentPos).setSelectCount("0");
									adapter.notifyDataSetChanged();
								}

								@Override
								public void cancel() {
									list.get(currentPos).setDialogType("2");
								}
							});
						}
					}
				} else {
					if (!Utils.isEmpty(list.get(currentPos).getShangxian2())) {
						if ((Double.parseDouble(list.get(currentPos).getShangxian2()
								.replace(list.get(currentPos).getUnit4(), "")) < Double
										.parseDouble(list.get(currentPos).getSelectCount()))) {
							Dialog_TiaoCenter diag = new Dialog_TiaoCenter(Activity_CangGuan_ShengChanKaiDan.this,
									"已超过生产上限，是否继续？");
							diag.setOkstr("重填");
							diag.setCancelstr("继续");
							diag.dialog();
							diag.setOnAlertListener(new AlertListener1() {
								@Override
								public void ok() {
									list.get(currentPos).setSelectCount("0");
									adapter.notifyDataSetChanged();
								}

								@Override
								public void cancel() {
									list.get(currentPos).setDialogType("2");
								}
							});
						}
					}
				}
				adapter.notifyDataSetChanged();
			}
		} catch (JSONException e) {
			System.out.println(e.toString());
		}
	}

	// 保存生产计件工资
	private void saveJiJianGongZi() {
		// Posts the edited piece rate for the row at currentPos: jtype "0" with price1 for unit
		// type 1, jtype "1" with price2 otherwise. The reply goes to httpBacJiJianGongZi.
		xhu = new XutilsHttpUtil(Activity_CangGuan_ShengChanKaiDan.this, handlerHolder);
		params = new RequestParams();
		params.addQueryStringParameter("comid", UserData.CompanyId(Activity_CangGuan_ShengChanKaiDan.this));
		params.addQueryStringParameter("userid", UserData.UserId(Activity_CangGuan_ShengChanKaiDan.this));
		params.addQueryStringParameter("productid", list.get(currentPos).getId());
		if (list.get(currentPos).getUnittype().equals("1")) {
			params.addQueryStringParameter("jtype", "0");
			params.addQueryStringParameter("jijiangongzi", list.get(currentPos).getPrice1());
		} else {
			params.addQueryStringParameter("jtype", "1");
			params.addQueryStringParameter("jijiangongzi", list.get(currentPos).getPrice2());
		}
		xhu.xutilsHttp_4("account=PINDAN_MOBILE_CLIENT&act=Save_Jijiangongzi&",
				"http://203.0.113.10:6013/tools/SignAPI.ashx?", params);
	}

	//保存生产计件工资返回
	private void httpBacJiJianGongZi(String result) {
		// On success copies shangxian1 and shangxian2 from the first data element onto the current
		// row and redraws; a "false" state only shows msg.
		try {
			JSONObject jsonObject = new JSONObject(result);
			if (jsonObject.getString("state").equals("false")) {
				DialogFactory.showToast(this, jsonObject.getString("msg"));
			} else {
				JSONArray arry = jsonObject.getJSONArray("data");
				JSONObject jsonObject2 = (JSONObject) arry.get(0);
				list.get(currentPos).setShangxian1(jsonObject2.getString("shangxian1"));
				list.get(currentPos).setShangxian2(jsonObject2.getString("shangxian2"));
				adapter.notifyDataSetChanged();
			}
		} catch (JSONException e) {
			System.out.println(e.toString());
		}
	}

	/**
	 * Compares the decor view's height with the bottom of the visible display frame; any gap is
	 * taken to mean the keyboard is up. Callers use it so toggleInput is only called to open the
	 * keyboard.
	 */
	private boolean isSoftShowing() {
		// 获取当前屏幕的高度
		int screenHeight = getWindow().getDecorView().getHeight();
		// 获取当前屏幕的显示高度
		Rect rect = new Rect();
		getWindow().getDecorView().getWindowVisibleDisplayFrame(rect);
		// 屏幕高度与可见区域底部的差值，不为0时视为软键盘已弹出
		int heightDifference = screenHeight - rect.bottom;
		return heightDifference != 0;
	}

	// 置顶操作
	private void getTopfromAll() {
		// Regroups list so rows with a count come first, sorted by sellcount ascending, followed
		// by zero-count rows in their existing order.
		listNoSelect.clear();
		listYes.clear();
		//遍历集合 -> 取出未选数量和已选数量的产品
		for (int i = 0; i < list.size(); i++) {
			if (list.get(i).getSelectCount().equals("0")) {
				listNoSelect.add(list.get(i));
			} else {
				listYes.add(list.get(i));
			}
		}
		// 已选集合进行排序
		Collections.sort(listYes, new Comparator<Entity_Client>() {
			@SuppressLint("UseValueOf")
			@Override
			public int compare(Entity_Client o1, Entity_Client o2) {
				// A missing sellcount counts as 0 through Utils.nullToZero; a value that is not an
				// integer makes new Integer throw. Example: sellcounts 5, null and 2 sort as null
				// (0), 2, 5.
				Integer i = new Integer(Utils.nullToZero(o1.getSellcount()));
				Integer j = new Integer(Utils.nullToZero(o2.getSellcount()));
				return i.compareTo(j);
			}
		});

		// 将已选集合和未选集合依次加到集合中
		list.clear();
		// list is refilled in place because the adapter shares it.
		list.addAll(listYes);
		list.addAll(listNoSelect);
		adapter.notifyDataSetChanged();
		// Dismisses whatever dialog the field holds, which on the topLayout path is the loader
		// opened just before.
		DialogFactory.dialogDismiss(Activity_CangGuan_ShengChanKaiDan.this, dialog);
	}

	@Override
	protected void onDestroy() {
		// Pending handler messages are dropped, ispay blocks any that still arrive, and the most
		// recent request helper is stopped.
		super.onDestroy();
		if (handlerHolder != null) {
			handlerHolder.removeCallbacksAndMessages(null);
		}
		ispay = false;
		if (xhu != null) {
			xhu.httpFinish();
		}
	}
}
