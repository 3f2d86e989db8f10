/*
 * Screen for creating a finished product, or for viewing and editing one, with name, units, spec,
 * prices, cost, barcode and category/series/attribute; it submits these and then opens the BOM
 * list for the saved id. initDate creates the handler holder first, then receiveValue reads the
 * intent extras, which may load the existing product and its edit log, and four lookups fetch unit
 * and spec choices. Every HTTP reply reaches handlerMessage, which dismisses the loading dialog
 * and routes by message code to a parser that fills choice lists, form fields or the log. Text
 * watchers and the shared popup listener keep the derived labels (price per unit, "每…数量" and the
 * spec summary size x count unit / max unit) in step with the fields. Two inner adapters edit the
 * tiered discount prices in listPhone and the personalised prices in listGexing, which
 * saveDataHttp serialises; a third lists the product log.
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
import com.pelreren.pelreren.work.bomguanli.Activity_Product_Bom_List2;
import com.pelreren.pelreren.zxing.CommonScanActivity;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Activity_Product_Add2 extends BaseActivity implements View.OnClickListener, View.OnFocusChangeListener,
		TextWatcher, CompoundButton.OnCheckedChangeListener, HandlerUtils.OnReceiveMessageListener {
	/**
	 * 加载网络获取的值
	 */
	private XutilsHttpUtil xhu = null;
	/**
	 * Shared request parameters; each request method replaces this object before sending, so it
	 * holds only the most recently built request.
	 */
	private RequestParams params;
	private EditText name, minUnit, unitEdit, size, maxUnit, editSale1, editSale2, editCg1, editCh1, editCg2,
			kucunedit;
	private TextView unitkucun, unitnum, kucun;
	private TextView save, minuntil;
	private ImageView back, password_see, imgSizeLaunch, imgUnitLaunch1, imgUnitLaunch2;
	private ImageView img, imgUnitLaunch;
	private View viewline;
	private TextView categoryText, seriesText, propertyText;
	private LinearLayout layout1, layout2, layout3, kucunlayout, guigeLayout,
			once_song_layout, last_song_layout, saolayout;
	private TextView title2, changj_money, textChUnit;
	private TextView saoma;
	/**
	 * Tag of the screen that opened this one, taken from the "src" extra; saveDataHttp adds
	 * state=1 when it equals "Fragment_WuLiaoGuanLi". It starts empty so that equals() always has
	 * a non-null receiver.
	 */
	private String src = "";
	/**
	 * Barcode sent with the save, filled from the loaded product or from a scan result (result
	 * code 2); empty when none was entered.
	 */
	private String becode = "";
	/**
	 * Names the picker opened last ("category", "series" or "property"); it is set before each
	 * startActivityForResult(..., 1) so that onActivityResult knows which id and label the result
	 * belongs to.
	 */
	private String type, propertyID, seriesID, categoryID;
	/**
	 * Tiered discount price strings, at most five, one per level; Adapter_AddContacts edits the
	 * same list object, and an empty string marks a row not filled in yet.
	 */
	private List<String> listPhone = new ArrayList<String>();
	private Adapter_AddContacts adapter_AddContacts;
	private Adapter_AddGeXing Adapter_AddGeXing_2;
	private ListViewForScrollView listView3, listView4;

	private Entity_Client entityClient;
	private TextView titleName, txt_guige;
	private String productid;
	private String product;
	/**
	 * Stock count from the loaded product; the save check reads it, and when it is above zero the
	 * cost price must be non-zero.
	 */
	private String kucunStr;
	private PopupWindow popupWindow;
	private ListViewForScrollView listView;
	private Adapter_Pro_Log adapter;
	private LinearLayout layout4;
	/**
	 * Holds only the page parsed last; listall accumulates every page and is the list the log
	 * adapter displays.
	 */
	private ArrayList<Entity_Client> list = new ArrayList<Entity_Client>();
	private ArrayList<Entity_Client> listall = new ArrayList<Entity_Client>();
	/**
	 * Page size sent with the log request: "2" by default, and receiveValue sets "10" when the
	 * screen is opened with a "product" extra.
	 */
	private String fcount = "2";
	private PopSelectProductUnit popSelect;
	/**
	 * Choice lists for the unit/spec popups, filled by the four lookup parsers; the parsers only
	 * append and never clear them.
	 */
	private ArrayList<Entity_Store> listUnit = new ArrayList<Entity_Store>();
	private ArrayList<Entity_Store> listSize = new ArrayList<Entity_Store>();
	private ArrayList<Entity_Store> listMaxUnit = new ArrayList<Entity_Store>();
	private ArrayList<Entity_Store> listMaxSize = new ArrayList<Entity_Store>();
	/**
	 * Each flag is true while the popup for its field is open, and the matching arrow image shows
	 * the same state; onClick flips them.
	 */
	private Boolean isUnitLaunch1 = false, isUnitLaunch2 = false, isSizeLaunch = false, isUnitLaunch = false;
	/**
	 * Set in onClick before the popup is shown, so the popup listener knows which field receives
	 * the chosen text.
	 */
	private String launchType;
	/**
	 * Becomes true once the window first gains focus.
	 */
	private Boolean isViewFinish = false;
	private EditText popCount1, popCount2;
	private String popType;
	/**
	 * 是否已设置类别
	 */
	private Boolean isCate = false, isSer = false, isAttr = false;
	/**
	 * Rows for dialog_List1, rebuilt from youhuiArray each time the price-table button is pressed.
	 */
	private ArrayList<Entity_Sign> listSelect = new ArrayList<Entity_Sign>();
	private Entity_Sign entity_Sign;
	/**
	 * The two choices offered by dialog_List1; itemClick compares the chosen name against these
	 * exact strings, so a change to the text must be made in both places.
	 */
	private String[] youhuiArray = {"设置个性价格表", "设置分级优惠价"};
	/**
	 * 启动dialog
	 **/
	private Dialog_List dialog_List1;
	/**
	 * Sent as "maxid" with the log request; nothing in this class changes it.
	 */
	private int nextpage = 1;
	/**
	 * "1" means no hide/show request has succeeded on this screen yet. After the first success it
	 * becomes "2", and any further toggle only shows an under-review message.
	 */
	private String hideState = "1";
	/**
	 * Visibility flag of the loaded product ("0" shown, "1" hidden); it is set only by
	 * httpBackInfo, and both the eye icon and the hide/show branch in onClick read it.
	 */
	private String disable;
	/**
	 * Receives the replies of every request, because each XutilsHttpUtil is built with it;
	 * initDate creates it before any request is sent.
	 */
	private HandlerUtils.HandlerHolder handlerHolder = null;

	@Override
	protected void setConvertView(Bundle paramBundle) {
		// Inflates the layout into the base class's view field, which findViewById then searches.
		view = inflater.inflate(R.layout.activity_product_add, null);

	}

	@Override
	protected void findViewById() {
		listView = (ListViewForScrollView) view.findViewById(R.id.listView);
		listView3 = (ListViewForScrollView) view.findViewById(R.id.listView3);
		listView4 = (ListViewForScrollView) view.findViewById(R.id.listView4);
		viewline = view.findViewById(R.id.viewline);
		back = (ImageView) view.findViewById(R.id.img_back);
		img = (ImageView) view.findViewById(R.id.img);
		password_see = (ImageView) view.findViewById(R.id.password_see);
		imgSizeLaunch = (ImageView) view.findViewById(R.id.imgSizeLaunch);
		imgUnitLaunch = (ImageView) view.findViewById(R.id.imgUnitLaunch);
		imgUnitLaunch1 = (ImageView) view.findViewById(R.id.imgUnitLaunch1);
		imgUnitLaunch2 = (ImageView) view.findViewById(R.id.imgUnitLaunch2);
		save = (TextView) view.findViewById(R.id.ok);
		categoryText = (TextView) view.findViewById(R.id.categoryText);
		title2 = (TextView) view.findViewById(R.id.title2);
		seriesText = (TextView) view.findViewById(R.id.seriesText);
		propertyText = (TextView) view.findViewById(R.id.propertyText);
		name = (EditText) view.findViewById(R.id.name);
		minUnit = (EditText) view.findViewById(R.id.minUnit);
		unitEdit = (EditText) view.findViewById(R.id.unitEdit);
		size = (EditText) view.findViewById(R.id.size);
		maxUnit = (EditText) view.findViewById(R.id.maxUnit);
		titleName = (TextView) view.findViewById(R.id.titleName);
		kucunlayout = (LinearLayout) view.findViewById(R.id.kucunlayout);
		once_song_layout = (LinearLayout) view.findViewById(R.id.once_song_layout);
		last_song_layout = (LinearLayout) view.findViewById(R.id.last_song_layout);
		saolayout = (LinearLayout) view.findViewById(R.id.saolayout);

		guigeLayout = (LinearLayout) view.findViewById(R.id.guigeLayout);
		txt_guige = (TextView) findViewById(R.id.guige);

		editSale1 = (EditText) view.findViewById(R.id.editSale1);
		changj_money = (TextView) view.findViewById(R.id.changj_money);
		saoma = (TextView) view.findViewById(R.id.saoma);
		editSale2 = (EditText) view.findViewById(R.id.editSale2);
		layout1 = (LinearLayout) view.findViewById(R.id.layout1);
		layout2 = (LinearLayout) view.findViewById(R.id.layout2);
		layout3 = (LinearLayout) view.findViewById(R.id.layout3);
		layout4 = (LinearLayout) view.findViewById(R.id.layout4);
		editCg1 = (EditText) view.findViewById(R.id.editCg1);
		editCg2 = (EditText) view.findViewById(R.id.editCg2);
		editCh1 = (EditText) view.findViewById(R.id.editCh1);
		kucunedit = (EditText) view.findViewById(R.id.kucunedit);
		kucun = (TextView) view.findViewById(R.id.text);
		textChUnit = (TextView) view.findViewById(R.id.textChUnit);
		unitnum = (TextView) view.findViewById(R.id.unitnum);
		unitkucun = (TextView) view.findViewById(R.id.unitkucun);
		minuntil = (TextView) view.findViewById(R.id.minuntil);

		// The two discount-price rows and the unit-price row start hidden; layout4 reappears once
		// a basic unit has been entered or chosen.
		once_song_layout.setVisibility(View.GONE);
		last_song_layout.setVisibility(View.GONE);
		layout4.setVisibility(View.GONE);

	}

	@Override
	protected void setListener() {

		// Arrow images, text pickers, the save button, the eye icon and the scan row all go to
		// onClick, which tells them apart by view identity.
		imgUnitLaunch1.setOnClickListener(this);
		imgUnitLaunch2.setOnClickListener(this);
		back.setOnClickListener(this);
		img.setOnClickListener(this);
		imgSizeLaunch.setOnClickListener(this);
		imgUnitLaunch.setOnClickListener(this);
		categoryText.setOnClickListener(this);
		seriesText.setOnClickListener(this);
		propertyText.setOnClickListener(this);
		save.setOnClickListener(this);
		password_see.setOnClickListener(this);
		saolayout.setOnClickListener(this);
		// Focus changes on these fields drive onFocusChange, which toggles cursors and closes the
		// size popup.
		name.setOnFocusChangeListener(this);
		minUnit.setOnFocusChangeListener(this);
		unitEdit.setOnFocusChangeListener(this);
		size.setOnFocusChangeListener(this);
		maxUnit.setOnFocusChangeListener(this);
		editSale1.setOnFocusChangeListener(this);
		editSale2.setOnFocusChangeListener(this);
		kucunedit.setOnFocusChangeListener(this);
		editCg1.setOnFocusChangeListener(this);
		editCg2.setOnFocusChangeListener(this);
		// Only these six fields feed the shared watcher. Its onTextChanged and afterTextChanged
		// test which field has focus to decide what to recompute, so changes made while no field
		// has focus are ignored there.
		minUnit.addTextChangedListener(this);
		editSale1.addTextChangedListener(this);
		editCg1.addTextChangedListener(this);
		editCh1.addTextChangedListener(this);
		size.addTextChangedListener(this);
		unitEdit.addTextChangedListener(this);
		// Digits and a dot only; Utils.setPoint then limits the field to two decimals.
		editSale1.setKeyListener(DigitsKeyListener.getInstance("0123456789."));
		// 使第一个和第二个必须输入小数点后两位数字
		Utils.setPoint(editSale1, 2);
		editSale2.setKeyListener(DigitsKeyListener.getInstance("0123456789."));
		// 使第一个和第二个必须输入小数点后两位数字
		Utils.setPoint(editSale2, 2);

		editCh1.setKeyListener(DigitsKeyListener.getInstance("0123456789."));
		// 使第一个和第二个必须输入小数点后两位数字
		Utils.setPoint(editCh1, 2);

		// The price-table dialog; choosing an option appends one empty row to the matching list
		// and shows it in its list view.
		dialog_List1 = new Dialog_List(this);
		dialog_List1.setDialogSortListListener(new Dialog_List.DialogSortListListener() {
			@Override
			public void itemClick(String id, String name1) {
				// Personalised price table: at most nine rows, and no new row while any existing
				// row is still empty. Example: with nine rows the next click shows the limit
				// message and adds nothing.
				if (name1.equals("设置个性价格表")) {
					if (listGexing.size() >= 9) {
						DialogFactory.showDialog(Activity_Product_Add2.this, "最多不能超过九条");
						return;
					}
					for (int i = 0; i < listGexing.size(); i++) {
						String s = listGexing.get(i);
						if (Utils.isEmpty(s)) {
							DialogFactory.showDialog(Activity_Product_Add2.this, "填写不能为空");
							return;
						}
					}
					// The factory price is locked while price rows exist, because discount rows
					// are checked against it; the row adapters re-enable it when their last row is
					// removed.
					editSale1.setEnabled(false);
					listGexing.add("");
					// A new adapter is built over the same listGexing object on each add, so the
					// list view shows the new empty row.
					Adapter_AddGeXing_2 = new Adapter_AddGeXing(
							Activity_Product_Add2.this, listGexing);
					listView4.setAdapter(Adapter_AddGeXing_2);

				} else if (name1.equals("设置分级优惠价")) {
					// Discount levels check for an empty row before checking the count, so an
					// unfilled row reports "填写不能为空" even when five rows already exist.
					for (int i = 0; i < listPhone.size(); i++) {
						String s = listPhone.get(i);
						if (Utils.isEmpty(s)) {
							DialogFactory.showDialog(Activity_Product_Add2.this, "填写不能为空");
							return;
						}
					}
					if (listPhone.size() >= 5) {
						DialogFactory.showDialog(Activity_Product_Add2.this, "添加不能大于5条");
						return;
					}
					editSale1.setEnabled(false);
					listPhone.add("");
					adapter_AddContacts = new Adapter_AddContacts(Activity_Product_Add2.this,
							listPhone);
					listView3.setAdapter(adapter_AddContacts);
				}

			}
		});


		// The max-unit field has its own watcher, which runs even without focus, so popup choices
		// that set maxUnit also pass through here.
		maxUnit.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				// The stock unit label mirrors the max unit, even when that is empty.
				unitkucun.setText(maxUnit.getText().toString().trim());
				unitkucun.setVisibility(View.VISIBLE);
				// With both units present the labels read per unit and the title reads "每<max
				// unit>数量". Otherwise the title falls back to "每件数量", while unitnum still shows
				// whatever halves exist.
				if (!Utils.isEmpty(maxUnit.getText().toString().trim())
						&& !Utils.isEmpty(minUnit.getText().toString().trim())) {
					unitnum.setText(minUnit.getText().toString().trim() + "/"
							+ maxUnit.getText().toString().trim());
					unitnum.setVisibility(View.VISIBLE);
					minuntil.setText("/" + minUnit.getText().toString().trim());
					changj_money.setText("元/" + minUnit.getText().toString().trim());
					title2.setText("每" + maxUnit.getText().toString() + "数量");
				} else {
					unitnum.setText(minUnit.getText().toString().trim() + "/"
							+ maxUnit.getText().toString().trim());
					unitnum.setVisibility(View.VISIBLE);
					title2.setText("每件数量");
				}
				// The spec summary is rebuilt only when size, count and basic unit are all
				// non-empty, otherwise the old text stays. Example: size "500ml", count "24", unit
				// "瓶", max "箱" gives "500mlx24瓶/箱", and an empty max unit gives "/件".
				if (!Utils.isEmpty(size.getText().toString().trim())
						&& !Utils.isEmpty(minUnit.getText().toString().trim())
						&& !Utils.isEmpty(unitEdit.getText().toString().trim())) {
					txt_guige.setText(size.getText().toString().trim() + "x"
							+ unitEdit.getText().toString().trim()
							+ minUnit.getText().toString().trim()
							+ "/"
							+ (Utils.isEmpty(maxUnit.getText().toString().trim()) ? "件" : maxUnit
							.getText().toString().trim()));
					guigeLayout.setVisibility(View.VISIBLE);
				}
			}
		});

		// One popup serves all four arrow buttons; launchType decides which field the chosen text
		// goes into.
		popSelect = new PopSelectProductUnit(this);
		popSelect.SetOnItemGetListListener(new PopSelectProductUnit.OnItemGetListListener() {
			@Override
			public void getPos(String content) {
				// onClick clears focus from every field before showing the popup, so the
				// focus-gated shared watcher skips minUnit.setText; this branch therefore updates
				// the price labels and the summary itself.
				if (launchType.equals("unit")) {
					layout4.setVisibility(View.VISIBLE);
					isUnitLaunch = false;
					imgUnitLaunch.setImageResource(R.drawable.img_notice_unlaunch);
					minUnit.setText(content);
					textChUnit.setText("元/" + content);
					unitnum.setText(content + "/"
							+ (Utils.isEmpty(maxUnit.getText().toString().trim()) ? "件"
							: maxUnit.getText().toString().trim()));
					minuntil.setText("/" + content);
					changj_money.setText("元/" + content);
					unitnum.setVisibility(View.VISIBLE);
					if (!Utils.isEmpty(size.getText().toString().trim())
							&& !Utils.isEmpty(minUnit.getText().toString().trim())
							&& !Utils.isEmpty(unitEdit.getText().toString().trim())) {
						txt_guige.setText(
								size.getText().toString().trim() + "x"
										+ unitEdit.getText().toString().trim()
										+ minUnit.getText().toString().trim()
										+ "/"
										+ (Utils.isEmpty(maxUnit.getText().toString().trim()) ? "件" : maxUnit
										.getText().toString().trim()));
						guigeLayout.setVisibility(View.VISIBLE);
					}
				} else if (launchType.equals("maxunit")) {
					isUnitLaunch1 = false;
					imgUnitLaunch1.setImageResource(R.drawable.img_notice_unlaunch);
					maxUnit.setText(content);
					unitkucun.setText(content);
					unitkucun.setVisibility(View.VISIBLE);
					title2.setText("每" + maxUnit.getText().toString() + "数量");
					if (!Utils.isEmpty(size.getText().toString().trim())
							&& !Utils.isEmpty(minUnit.getText().toString().trim())
							&& !Utils.isEmpty(unitEdit.getText().toString().trim())) {
						txt_guige.setText(
								size.getText().toString().trim() + "x"
										+ unitEdit.getText().toString().trim()
										+ minUnit.getText().toString().trim()
										+ "/"
										+ (Utils.isEmpty(maxUnit.getText().toString().trim()) ? "件" : maxUnit
										.getText().toString().trim()));
						guigeLayout.setVisibility(View.VISIBLE);
					}
				} else if (launchType.equals("maxsize")) {
					isUnitLaunch2 = false;
					imgUnitLaunch2.setImageResource(R.drawable.img_notice_unlaunch);
					unitEdit.setText(content);
					if (!Utils.isEmpty(size.getText().toString().trim())
							&& !Utils.isEmpty(minUnit.getText().toString().trim())
							&& !Utils.isEmpty(unitEdit.getText().toString().trim())) {
						txt_guige.setText(
								size.getText().toString().trim() + "x"
										+ unitEdit.getText().toString().trim()
										+ minUnit.getText().toString().trim()
										+ "/"
										+ (Utils.isEmpty(maxUnit.getText().toString().trim()) ? "件" : maxUnit
										.getText().toString().trim()));
						guigeLayout.setVisibility(View.VISIBLE);
					}
				} else if (launchType.equals("size")) {
					isSizeLaunch = false;
					imgSizeLaunch.setImageResource(R.drawable.img_notice_unlaunch);
					size.setText(content);
					if (!Utils.isEmpty(size.getText().toString().trim())
							&& !Utils.isEmpty(minUnit.getText().toString().trim())
							&& !Utils.isEmpty(unitEdit.getText().toString().trim())) {
						txt_guige.setText(size.getText().toString().trim() + "x"
								+ unitEdit.getText().toString().trim()
								+ minUnit.getText().toString().trim()
								+ "/"
								+ (Utils.isEmpty(maxUnit.getText().toString().trim()) ? "件" : maxUnit
								.getText().toString().trim()));
						guigeLayout.setVisibility(View.VISIBLE);
					}
				}
			}
		});
	}

	/**
	 * Reacts according to which field has focus. A basic unit that Utils.stringFilter1 changes is
	 * rewritten with the cursor moved to the end; that rewrite re-enters this method, and the
	 * second pass stops because the text then equals its filtered form.
	 */
	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {

		if (minUnit.isFocused()) {
			String text = minUnit.getText().toString();
			String filtered = Utils.stringFilter1(text.toString());
			if (!text.equals(filtered)) {
				minUnit.setText(filtered);
				layout4.setVisibility(View.VISIBLE);
				minUnit.setSelection(filtered.length());
				textChUnit.setText("元/" + filtered);
			}
			// The suffix labels use the text as typed in this pass; an empty unit leaves minuntil
			// blank and the price label as a bare "元/".
			if (Utils.isEmpty(text)) {
				minuntil.setText(" ");
				changj_money.setText("元/" + "");
			} else {
				minuntil.setText("/" + text);
				changj_money.setText("元/" + text);
			}

			if (!Utils.isEmpty(size.getText().toString().trim())
					&& !Utils.isEmpty(minUnit.getText().toString().trim())
					&& !Utils.isEmpty(unitEdit.getText().toString().trim())) {
				txt_guige.setText(size.getText().toString().trim() + "x"
						+ unitEdit.getText().toString().trim() + minUnit.getText().toString().trim()
						+ "/"
						+ (Utils.isEmpty(maxUnit.getText().toString().trim()) ? "件" : maxUnit
						.getText().toString().trim()));
				guigeLayout.setVisibility(View.VISIBLE);
			}
		} else if (editSale1.isFocused()) {
			if (!Utils.isEmpty(editSale1.getText().toString())
					&& !Utils.isEmpty(unitEdit.getText().toString())) {
				editSale2.setText(""
						+ Double.parseDouble(editSale1
								.getText().toString())
						* Double.parseDouble(unitEdit.getText().toString()));
			}
		} else if (editCg1.isFocused()) {
			if (!Utils.isEmpty(editCg1.getText().toString())
					&& !Utils.isEmpty(unitEdit.getText().toString())) {
				editCg2.setText(""
						+ Double.parseDouble(editCg1
								.getText().toString())
						* Double.parseDouble(unitEdit.getText().toString()));
			}
		}
	}

	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		// Records only gaining focus; losing focus leaves the flag true.
		if (hasFocus) {
			isViewFinish = true;
		}
	}

	@Override
	public void onFocusChange(View v, boolean hasFocus) {
		// Any registered field gaining focus dismisses the popup and resets the size arrow, then
		// shows the cursor in every field; losing focus hides all the cursors.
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
			kucunedit.setCursorVisible(true);
			editCg1.setCursorVisible(true);
			editCg2.setCursorVisible(true);
			editCh1.setCursorVisible(true);
		} else {
			name.setCursorVisible(false);
			editSale1.setCursorVisible(false);
			minUnit.setCursorVisible(false);
			editSale2.setCursorVisible(false);
			kucunedit.setCursorVisible(false);

			unitEdit.setCursorVisible(false);
			size.setCursorVisible(false);
			maxUnit.setCursorVisible(false);
			editCg1.setCursorVisible(false);
			editCg2.setCursorVisible(false);
			editCh1.setCursorVisible(false);
		}
	}

	/**
	 * Three modes come from the extras: "productid" views an existing product and may load its
	 * log, "product" views one with ten log rows and layout2 hidden, and no extras means create
	 * mode. If both keys are present, both blocks run and the product is requested twice.
	 */
	private void receiveValue() {
		Bundle b = this.getIntent().getExtras();
		if (b != null) {
			if (b.getString("productid") != null) {
				// Save stays hidden until httpBackInfo succeeds, so an edit cannot be saved before
				// the product has loaded.
				save.setVisibility(View.GONE);
				titleName.setText("货品资料");
				productid = b.getString("productid");
				getProductInfoHttp();
				layout1.setVisibility(View.VISIBLE);

				if (b.getString("src") != null) {
					src = b.getString("src");
				}
				// The two sources that hide layout3 and the discount rows also skip the log
				// request. "Activity_Product_List" hides layout1 but still loads the log, and any
				// other source or no source loads it too.
				if (b.getString("src") != null) {
					if (b.getString("src").equals(
							"Activity_Store_Product_List_KCPD")) {
						layout3.setVisibility(View.GONE);
						once_song_layout.setVisibility(View.GONE);
						last_song_layout.setVisibility(View.GONE);
					} else if (b.getString("src").equals(
							"Fragment_Bom_ChengPin")) {
						layout3.setVisibility(View.GONE);
						once_song_layout.setVisibility(View.GONE);
						last_song_layout.setVisibility(View.GONE);
					} else if (b.getString("src").equals(
							"Activity_Product_List")) {
						layout1.setVisibility(View.GONE);
						getProductLog();

					} else {
						getProductLog();
					}
				} else {
					getProductLog();
				}

			}

			if (b.getString("product") != null) {
				productid = b.getString("product");
				product = b.getString("product");
				save.setVisibility(View.GONE);
				titleName.setText(b.getString("productname"));
				// The page size is set before getProductLog reads it.
				fcount = "10";
				getProductInfoHttp();
				layout2.setVisibility(View.GONE);
				getProductLog();

			}
			// With any extras the purchase prices are read-only; only create mode gives them
			// numeric key listeners.
			guigeLayout.setVisibility(View.VISIBLE);
			editCg1.setEnabled(false);
			editCg2.setEnabled(false);
		} else {
			// Create mode: the title says create, the log block and divider are hidden, and stock
			// accepts whole numbers only.
			titleName.setText("创建成品");
			layout1.setVisibility(View.GONE);
			viewline.setVisibility(View.GONE);
			editCg1.setKeyListener(DigitsKeyListener.getInstance("0123456789."));
			// 使第一个和第二个必须输入小数点后两位数字
			Utils.setPoint(editCg1, 2);

			kucunedit.setKeyListener(DigitsKeyListener.getInstance("0123456789"));

			editCg2.setKeyListener(DigitsKeyListener.getInstance("0123456789."));
			// 使第一个和第二个必须输入小数点后两位数字
			Utils.setPoint(editCg2, 2);
		}
	}

	@Override
	protected void initDate() {
		// The holder must exist before any request, because each request helper is built with it;
		// the four choice lookups run in every mode.
		handlerHolder = new HandlerUtils.HandlerHolder(this);
		receiveValue();
		getUnitHttp();
		getSizeHttp();
		getUnitMaxHttp();
		getSizeMaxHttp();
	}

	/*****************************************
	 * 获取包装规格
	 *****************************************/
	private void getSizeMaxHttp() {
		// Fetches the choices for the "maxsize" popup, which fills unitEdit; the reply is parsed
		// by maxsizeBackInfo.
		xhu = new XutilsHttpUtil(Activity_Product_Add2.this,
				handlerHolder);
		params = new RequestParams();
		params.addQueryStringParameter("comid", UserData.CompanyId(Activity_Product_Add2.this));
		// 类别 1基本单位、2规格、3包装单位
		params.addQueryStringParameter("ftype", "4");
		xhu.xutilsHttp_7("account=PINDAN_MOBILE_CLIENT&act=Find_danweiandguige&",
				"http://203.0.113.10:6013/tools/SignAPI.ashx?", params);
	}

	/*****************************************
	 * 获取包装规格返回
	 *****************************************/
	private void maxsizeBackInfo(String result) {
		// The reply is {state, msg, data}, where data is a JSON array string of objects with id
		// and fvalue. A "false" state toasts msg and adds nothing. The arrow appears only when at
		// least one choice exists, and malformed JSON is printed and leaves the list as it was.
		try {
			JSONObject obj = new JSONObject(result);
			String state = obj.getString("state");
			if (state.equals("false")) {
				DialogFactory.showToast(Activity_Product_Add2.this,
						obj.getString("msg"));
				return;
			}
			JSONArray json1 = new JSONArray(obj.getString("data"));
			for (int i = 0, length = json1.length(); i < length; i++) {
				Entity_Store entity = new Entity_Store();
				JSONObject object = json1.getJSONObject(i);
				entity.setId(object.getString("id"));
				entity.setName(object.getString("fvalue"));
				listMaxSize.add(entity);
			}
			if (listMaxSize.size() > 0) {
				imgUnitLaunch2.setVisibility(View.VISIBLE);
			}
		} catch (JSONException e) {
			System.out.println(e.toString());
		}
	}

	/*****************************************
	 * 获取包装单位
	 *****************************************/
	private void getUnitMaxHttp() {
		// Fetches the max packaging unit choices; maxunitBackInfo parses the reply.
		xhu = new XutilsHttpUtil(Activity_Product_Add2.this,
				handlerHolder);
		params = new RequestParams();
		params.addQueryStringParameter("comid", UserData.CompanyId(Activity_Product_Add2.this));
		// 类别 1基本单位、2规格、3包装单位
		params.addQueryStringParameter("ftype", "3");
		xhu.xutilsHttp_8("account=PINDAN_MOBILE_CLIENT&act=Find_danweiandguige&",
				"http://203.0.113.10:6013/tools/SignAPI.ashx?", params);
	}

	/*****************************************
	 * 获取包装单位返回
	 *****************************************/
	private void maxunitBackInfo(String result) {
		// Same reply shape as maxsizeBackInfo; the choices feed the max-unit popup, and
		// imgUnitLaunch1 appears only if there is at least one.
		try {
			JSONObject obj = new JSONObject(result);
			String state = obj.getString("state");
			if (state.equals("false")) {
				DialogFactory.showToast(Activity_Product_Add2.this,
						obj.getString("msg"));
				return;
			}
			JSONArray json1 = new JSONArray(obj.getString("data"));
			for (int i = 0, length = json1.length(); i < length; i++) {
				Entity_Store entity = new Entity_Store();
				JSONObject object = json1.getJSONObject(i);
				entity.setId(object.getString("id"));
				entity.setName(object.getString("fvalue"));
				listMaxUnit.add(entity);
			}
			if (listMaxUnit.size() > 0) {
				imgUnitLaunch1.setVisibility(View.VISIBLE);
			}
		} catch (JSONException e) {
			System.out.println(e.toString());
		}
	}

	/*****************************************
	 * 获取基本单位
	 *****************************************/
	private void getUnitHttp() {
		// Fetches the basic unit choices; unitBackInfo parses the reply.
		xhu = new XutilsHttpUtil(Activity_Product_Add2.this,
				handlerHolder);
		params = new RequestParams();
		params.addQueryStringParameter("comid", UserData.CompanyId(Activity_Product_Add2.this));
		// 类别 1基本单位、2规格、3包装单位
		params.addQueryStringParameter("ftype", "1");
		xhu.xutilsHttp_3("account=PINDAN_MOBILE_CLIENT&act=Find_danweiandguige&",
				"http://203.0.113.10:6013/tools/SignAPI.ashx?", params);
	}

	/*****************************************
	 * 获取基本单位返回
	 *****************************************/
	private void unitBackInfo(String result) {
		// Same reply shape; the choices feed the basic-unit popup, and imgUnitLaunch appears only
		// if there is at least one.
		try {
			JSONObject obj = new JSONObject(result);
			String state = obj.getString("state");
			if (state.equals("false")) {
				DialogFactory.showToast(Activity_Product_Add2.this,
						obj.getString("msg"));
				return;
			}
			JSONArray json1 = new JSONArray(obj.getString("data"));
			for (int i = 0, length = json1.length(); i < length; i++) {
				Entity_Store entity = new Entity_Store();
				JSONObject object = json1.getJSONObject(i);
				entity.setId(object.getString("id"));
				entity.setName(object.getString("fvalue"));
				listUnit.add(entity);
			}
			if (listUnit.size() > 0) {
				imgUnitLaunch.setVisibility(View.VISIBLE);
			}
		} catch (JSONException e) {
			System.out.println(e.toString());
		}
	}

	/*****************************************
	 * 获取规格
	 *****************************************/
	private void getSizeHttp() {
		// Fetches the size choices; sizeBackInfo parses the reply.
		xhu = new XutilsHttpUtil(Activity_Product_Add2.this,
				handlerHolder);
		params = new RequestParams();
		params.addQueryStringParameter("comid", UserData.CompanyId(Activity_Product_Add2.this));
		// 类别 1基本单位、2规格、3包装单位
		params.addQueryStringParameter("ftype", "2");
		xhu.xutilsHttp_4("account=PINDAN_MOBILE_CLIENT&act=Find_danweiandguige&",
				"http://203.0.113.10:6013/tools/SignAPI.ashx?", params);
	}

	/*****************************************
	 * 获取规格返回
	 *****************************************/
	private void sizeBackInfo(String result) {
		// Same reply shape; the choices feed the size popup, and imgSizeLaunch appears only if
		// there is at least one.
		try {
			JSONObject obj = new JSONObject(result);
			String state = obj.getString("state");
			if (state.equals("false")) {
				DialogFactory.showToast(Activity_Product_Add2.this,
						obj.getString("msg"));
				return;
			}
			JSONArray json1 = new JSONArray(obj.getString("data"));
			for (int i = 0, length = json1.length(); i < length; i++) {
				Entity_Store entity = new Entity_Store();
				JSONObject object = json1.getJSONObject(i);
				entity.setId(object.getString("id"));
				entity.setName(object.getString("fvalue"));
				listSize.add(entity);
			}
			if (listSize.size() > 0) {
				imgSizeLaunch.setVisibility(View.VISIBLE);
			}
		} catch (JSONException e) {
			System.out.println(e.toString());
		}
	}

	/*****************************************
	 * 加载网络
	 *****************************************/
	private void getProductInfoHttp() {
		// The loading dialog is closed by handlerMessage when any reply arrives.
		dialog = DialogFactory.loadDialogBlack(Activity_Product_Add2.this,
				getString(R.string.isloading));
		xhu = new XutilsHttpUtil(Activity_Product_Add2.this,
				handlerHolder);
		params = new RequestParams();
		params.addQueryStringParameter("id", productid);
		params.addQueryStringParameter("comid", UserData.CompanyId(Activity_Product_Add2.this));
		params.addQueryStringParameter("userid", UserData.UserId(Activity_Product_Add2.this));
		xhu.xutilsHttp("account=PINDAN_MOBILE_CLIENT&act=Find_ProductByID&",
				"http://203.0.113.10:6013/tools/SignAPI.ashx?", params);
	}

	private void httpBackInfo(String result) {
		// Fills the form from the product object that Gson parses from data, and shows save again.
		// A "false" state keeps save hidden.
		try {
			JSONObject obj = new JSONObject(result);
			String state = obj.getString("state");
			if (state.equals("false")) {
				DialogFactory.showToast(Activity_Product_Add2.this,
						obj.getString("msg"));
				return;
			}
			save.setVisibility(View.VISIBLE);
			Type dataType = new TypeToken<Entity_Client>() {
			}.getType();
			Gson gson = new Gson();
			entityClient = gson.fromJson(obj.getString("data"), dataType);
			name.setText(entityClient.getName());
			minUnit.setText(entityClient.getUnit1());
			textChUnit.setText("元/" + entityClient.getUnit1());
			size.setText(entityClient.getUnit3());
			maxUnit.setText(entityClient.getUnit4());
			unitEdit.setText(entityClient.getCount());
			layout4.setVisibility(View.VISIBLE);
			title2.setText("每" + maxUnit.getText().toString() + "数量");

			editSale1.setText(entityClient.getPrice1());
			editSale2.setText(entityClient.getPrice2());
			editCg1.setText(entityClient.getCgprice1());
			editCg2.setText(entityClient.getCgprice2());
			editCh1.setText(entityClient.getChcost());


			categoryID = entityClient.getCategoryid();// 类别id
			seriesID = entityClient.getSeriesid();// 系列id
			propertyID = entityClient.getAttrid();
			categoryText.setText(entityClient.getCategoryname());
			seriesText.setText(entityClient.getSeriesname());
			propertyText.setText(entityClient.getAttrname());
			// Rebate and commission are each appended to the category, series or attribute label
			// chosen by their type "1", "2" or "3", and both can land on the same label. The
			// appended text also makes that label non-empty for the save checks.
			if (entityClient.getFanlileixing().equals("1")) {
				categoryText.append("    返利:" + entityClient.getFanlivalue() + "%");
			} else if (entityClient.getFanlileixing().equals("2")) {
				seriesText.append("    返利:" + entityClient.getFanlivalue() + "%");
			} else if (entityClient.getFanlileixing().equals("3")) {
				propertyText.append("    返利:" + entityClient.getFanlivalue() + "%");
			}
			if (entityClient.getTichengleixing().equals("1")) {
				categoryText.append("    提成:" + entityClient.getTichengvalue() + "%");
			} else if (entityClient.getTichengleixing().equals("2")) {
				seriesText.append("    提成:" + entityClient.getTichengvalue() + "%");
			} else if (entityClient.getTichengleixing().equals("3")) {
				propertyText.append("    提成:" + entityClient.getTichengvalue() + "%");
			}
			// An empty barcode shows "未录入"; otherwise it is kept in becode so an unchanged barcode
			// is sent back on save.
			if (Utils.isEmpty(entityClient.getBarcode())) {
				saoma.setText("未录入");
			} else {
				becode = entityClient.getBarcode();
				saoma.setText("已录入");
			}

			kucun.setVisibility(View.VISIBLE);
			kucunStr = entityClient.getKucun();
			// Utils.nullToZero is applied to the stock before it is shown with the basic unit.
			kucun.setText("库存数量:" + Utils.nullToZero(kucunStr) + entityClient.getUnit1());

			// A cost price that is empty, "0" or contains "-" is cleared, focused and given the
			// keyboard, because save requires a cost price in this mode.
			if (Utils.isEmpty(entityClient.getChcost())
					|| entityClient.getChcost().equals("0")
					|| entityClient.getChcost().contains("-")) {
				editCh1.setText("");
				editCh1.requestFocus();
				Utils.toggleInput(Activity_Product_Add2.this);
			}

			// 0 显示，1隐藏
			disable = entityClient.getDisable();
			// The eye icon reflects the visibility flag; onClick later reads the same flag to
			// choose between hiding and showing.
			if (disable.equals("0")) {
				password_see.setBackgroundResource(R.drawable.img_see_password01);
			} else {
				password_see.setBackgroundResource(R.drawable.img_see_password00);
			}

			if (!Utils.isEmpty(size.getText().toString().trim())
					&& !Utils.isEmpty(minUnit.getText().toString().trim())
					&& !Utils.isEmpty(unitEdit.getText().toString().trim())) {
				txt_guige.setText("" + size.getText().toString().trim() + "x"
						+ unitEdit.getText().toString().trim() + minUnit.getText().toString().trim()
						+ "/"
						+ (Utils.isEmpty(maxUnit.getText().toString().trim()) ? "件" : maxUnit
						.getText().toString().trim()));
				guigeLayout.setVisibility(View.VISIBLE);
			}
			// Loaded personalised prices are appended to listGexing. When there are any, the
			// factory price is locked and the rows are shown, the same as after adding a row by
			// hand.
			for (int i = 0; i < entityClient.getGexingprice().size(); i++) {
				listGexing.add(entityClient.getGexingprice().get(i).getGexingprice());
			}
			if (listGexing.size() != 0) {
				editSale1.setEnabled(false);
				Adapter_AddGeXing_2 = new Adapter_AddGeXing(this,
						listGexing);
				listView4.setAdapter(Adapter_AddGeXing_2);
			}
		} catch (JSONException e) {
			System.out.println(e.toString());
		}
	}

	@Override
	public void onClick(View v) {
		Intent intent;
		// Hides the keyboard before closing the screen.
		if (v == back) {
			Utils.hideInput(this, v);
			finish();
		} else if (v == categoryText) {// 类别
			// Each picker is opened with request code 1 and expected to return result code 1 with
			// id and name extras; type records which picker it was.
			type = "category";
			intent = new Intent(this, Activity_Product_Category_List.class);
			intent.putExtra("type", "0");
			intent.putExtra("typename", "成品");
			startActivityForResult(intent, 1);
		} else if (v == imgUnitLaunch1) {// 最大包装单位
			// Each arrow toggles its popup. Opening clears focus from every field, so the
			// focus-gated watchers ignore the programmatic setText, then hides the keyboard and
			// anchors the popup under its field with that field's choices.
			launchType = "maxunit";
			if (isUnitLaunch1) {
				isUnitLaunch1 = false;
				imgUnitLaunch1.setImageResource(R.drawable.img_notice_unlaunch);
				popSelect.dismiss();
			} else {
				name.clearFocus();
				editSale1.clearFocus();
				minUnit.clearFocus();
				editSale2.clearFocus();
				unitEdit.clearFocus();
				size.clearFocus();
				maxUnit.clearFocus();
				editCg1.clearFocus();
				editCg2.clearFocus();
				editCh1.clearFocus();
				isUnitLaunch1 = true;
				imgUnitLaunch1.setImageResource(R.drawable.img_notice_launch);
				Utils.hideInput(this, v);

				popSelect.showAsDropDown(maxUnit, listMaxUnit, "");
			}
		} else if (v == imgUnitLaunch2) {// 最大包装规格
			launchType = "maxsize";
			if (isUnitLaunch2) {
				isUnitLaunch2 = false;
				imgUnitLaunch2.setImageResource(R.drawable.img_notice_unlaunch);
				popSelect.dismiss();
			} else {
				name.clearFocus();
				editSale1.clearFocus();
				minUnit.clearFocus();
				editSale2.clearFocus();
				unitEdit.clearFocus();
				size.clearFocus();
				maxUnit.clearFocus();
				editCg1.clearFocus();
				editCg2.clearFocus();
				editCh1.clearFocus();
				isUnitLaunch2 = true;
				imgUnitLaunch2.setImageResource(R.drawable.img_notice_launch);
				Utils.hideInput(this, v);

				popSelect.showAsDropDown(unitEdit, listMaxSize, "");
			}
		} else if (v == img) {
			// Discount rows are compared against the factory price, so it must be filled in before
			// a price table can be started.
			if (Utils.isEmpty(editSale1.getText().toString())) {
				DialogFactory.showDialog(Activity_Product_Add2.this, "请先输入厂价金额");
				return;
			}
			listSelect.clear();
			for (int i = 0; i < youhuiArray.length; i++) {
				entity_Sign = new Entity_Sign();
				entity_Sign.setName(youhuiArray[i]);
				listSelect.add(entity_Sign);
			}
			dialog_List1.dialogInit(listSelect);
		} else if (v == seriesText) {// 系列
			type = "series";
			intent = new Intent(this, Activity_Product_Series_List.class);
			intent.putExtra("type", "0");
			intent.putExtra("typename", "成品");
			startActivityForResult(intent, 1);
		} else if (v == propertyText) {// 属性
			type = "property";
			intent = new Intent(this, Activity_Product_Property_List.class);
			intent.putExtra("type", "0");
			intent.putExtra("typename", "成品");
			startActivityForResult(intent, 1);
		} else if (v == imgUnitLaunch) {// 基本单位
			launchType = "unit";
			if (isUnitLaunch) {
				isUnitLaunch = false;
				imgUnitLaunch.setImageResource(R.drawable.img_notice_unlaunch);
				popSelect.dismiss();
			} else {
				name.clearFocus();
				editSale1.clearFocus();
				minUnit.clearFocus();
				editSale2.clearFocus();
				unitEdit.clearFocus();
				size.clearFocus();
				maxUnit.clearFocus();
				editCg1.clearFocus();
				editCg2.clearFocus();
				editCh1.clearFocus();
				isUnitLaunch = true;
				imgUnitLaunch.setImageResource(R.drawable.img_notice_launch);
				Utils.hideInput(this, v);

				popSelect.showAsDropDown(minUnit, listUnit, "");
			}
		} else if (v == password_see) {// 隐藏,显示
			// A shown product ("0") offers hiding and sends "1"; a hidden one offers showing and
			// sends "0". After one success, hideState "2" blocks further requests with an
			// under-review message.
			if (disable.equals("0")) {
				if (hideState.equals("1")) {
					Dialog_Center dialog_Center = new Dialog_Center(Activity_Product_Add2.this,
							"确定隐藏该产品吗？");
					dialog_Center.dialog();
					dialog_Center.setOnAlertListener(new Dialog_Center.AlertListener() {
						@Override
						public void ok() {
							hideOrDisplayHttp("1");
						}

						@Override
						public void cancel() {
						}
					});
				} else {
					DialogFactory.showDialog(Activity_Product_Add2.this, "该商品正在审核，请勿重复隐藏");
				}
			} else {
				if (hideState.equals("1")) {
					Dialog_Center dialog_Center = new Dialog_Center(Activity_Product_Add2.this,
							"确定显示该产品吗？");
					dialog_Center.dialog();
					dialog_Center.setOnAlertListener(new Dialog_Center.AlertListener() {
						@Override
						public void ok() {
							hideOrDisplayHttp("0");
						}

						@Override
						public void cancel() {
						}
					});
				} else {
					DialogFactory.showDialog(Activity_Product_Add2.this, "该商品正在审核，请勿重复显示");
				}
			}
		} else if (v == imgSizeLaunch) {// 规格
			launchType = "size";
			if (isSizeLaunch) {
				isSizeLaunch = false;
				imgSizeLaunch.setImageResource(R.drawable.img_notice_unlaunch);
				popSelect.dismiss();
			} else {
				name.clearFocus();
				editSale1.clearFocus();
				minUnit.clearFocus();
				editSale2.clearFocus();
				unitEdit.clearFocus();
				size.clearFocus();
				maxUnit.clearFocus();
				editCg1.clearFocus();
				editCg2.clearFocus();
				editCh1.clearFocus();
				isSizeLaunch = true;
				imgSizeLaunch.setImageResource(R.drawable.img_notice_launch);
				Utils.hideInput(this, v);
				popSelect.showAsDropDown(size, listSize, "");
			}
		} else if (v == save) {
			// Checks run in order and stop at the first failure: name, basic unit, size, stock
			// when its row is visible, then the layout3 block.
			if (Utils.isEmpty(Utils.editGetText(name))) {
				DialogFactory.showToast(Activity_Product_Add2.this, "请填写成品名称");
				return;
			}
			if (Utils.isEmpty(Utils.editGetText(minUnit))) {
				DialogFactory.showToast(Activity_Product_Add2.this, "请填写最小销售单位");
				return;
			}
			if (Utils.isEmpty(size.getText().toString())) {
				DialogFactory.showToast(Activity_Product_Add2.this, "请填写最小销售单位规格");
				return;
			}
			if (kucunlayout.getVisibility() == View.VISIBLE) {
				if (Utils.isEmpty(kucunedit.getText().toString())) {
					DialogFactory.showToast(Activity_Product_Add2.this, "请填写库存数量");
					return;
				}
			}
			if (layout3.getVisibility() == View.VISIBLE) {
				if (Utils.isEmpty(unitEdit.getText().toString())) {
					DialogFactory.showToast(Activity_Product_Add2.this, "请填写"
							+ title2.getText().toString());
					return;
				}
				if (Utils.isEmpty(editSale1.getText().toString())) {
					DialogFactory.showToast(Activity_Product_Add2.this, "请填写厂价金额");
					return;
				}
				// Only when editing an existing product with layout1 visible: a cost price is
				// required, and it must be non-zero when stock is above zero. Example: stock "12"
				// with cost "0" shows the long toast and stops.
				if (!Utils.isEmpty(productid) && layout1.getVisibility() == View.VISIBLE) {
					if (Utils.isEmpty(editCh1.getText().toString())) {
						DialogFactory.showToast(Activity_Product_Add2.this,
								"请填写成品存货单价");
						return;
					}

					if (Double.parseDouble(Utils.nullToZero(kucunStr)) > 0) {
						if (Double.parseDouble(Utils.nullToZero(editCh1.getText()
								.toString())) == 0) {
							DialogFactory.showToastLong(Activity_Product_Add2.this,
									"当前成品库存大于0,请设置大于0的存货单价");
							return;
						}
					}
				}
				// A count that parses to zero is rejected; for example "0" and "0.00" both stop
				// the save.
				if (Double.parseDouble(unitEdit.getText().toString().trim()) == 0.0) {
					DialogFactory.showToastLong(Activity_Product_Add2.this,
							"每件成品数量不得等于0");
					return;
				}
				// 类别、系列、属性未设置时逐个提示，取消后不再提示
				if (Utils.isEmpty(categoryText.getText().toString()) && !isCate) {
					// Each reminder stops this save through the return below. OK opens the picker,
					// and the user must press save again. Cancel sets the flag, so this item is
					// not asked again, and moves on to the next empty item in the chain.
					Dialog_TiaoCenter dialog_TiaoCenter = new Dialog_TiaoCenter(
							Activity_Product_Add2.this, "请设置类别！");
					dialog_TiaoCenter.dialog();
					dialog_TiaoCenter.setOnAlertListener(new Dialog_TiaoCenter.AlertListener1() {
						@Override
						public void ok() {
							type = "category";
							Intent intent;
							intent = new Intent(Activity_Product_Add2.this,
									Activity_Product_Category_List.class);
							intent.putExtra("type", "0");
							intent.putExtra("typename", "成品");
							startActivityForResult(intent, 1);
						}

						@Override
						public void cancel() {
							isCate = true;
							if (Utils.isEmpty(seriesText.getText().toString()) && !isSer) {
								Dialog_TiaoCenter dialog_TiaoCenter = new Dialog_TiaoCenter(
										Activity_Product_Add2.this, "请设置成品系列！");
								dialog_TiaoCenter.dialog();
								dialog_TiaoCenter.setOnAlertListener(new Dialog_TiaoCenter.AlertListener1() {
									@Override
									public void ok() {
										type = "series";
										Intent intent = new Intent(
												Activity_Product_Add2.this,
												Activity_Product_Series_List.class);
										intent.putExtra("type", "0");
										intent.putExtra("typename", "成品");
										startActivityForResult(intent, 1);
									}

									@Override
									public void cancel() {
										isSer = true;
										if (Utils.isEmpty(propertyText.getText().toString())
												&& !isAttr) {
											Dialog_TiaoCenter dialog_TiaoCenter = new Dialog_TiaoCenter(
													Activity_Product_Add2.this, "请设置产品属性！");
											dialog_TiaoCenter.dialog();
											dialog_TiaoCenter
													.setOnAlertListener(new Dialog_TiaoCenter.AlertListener1() {
														@Override
														public void ok() {
															type = "property";
															Intent intent = new Intent(
																	Activity_Product_Add2.this,
																	Activity_Product_Property_List.class);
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
					return;
				}
				// Reached when the category is set or was dismissed; the same chain starts from
				// series.
				if (Utils.isEmpty(seriesText.getText().toString()) && !isSer) {
					Dialog_TiaoCenter dialog_TiaoCenter = new Dialog_TiaoCenter(
							Activity_Product_Add2.this, "请设置成品系列！");
					dialog_TiaoCenter.dialog();
					dialog_TiaoCenter.setOnAlertListener(new Dialog_TiaoCenter.AlertListener1() {
						@Override
						public void ok() {
							type = "series";
							Intent intent = new Intent(Activity_Product_Add2.this,
									Activity_Product_Series_List.class);
							intent.putExtra("type", "0");
							intent.putExtra("typename", "成品");
							startActivityForResult(intent, 1);
						}

						@Override
						public void cancel() {
							isSer = true;
							if (Utils.isEmpty(propertyText.getText().toString()) && !isAttr) {
								Dialog_TiaoCenter dialog_TiaoCenter = new Dialog_TiaoCenter(
										Activity_Product_Add2.this, "请设置成品属性！");
								dialog_TiaoCenter.dialog();
								dialog_TiaoCenter.setOnAlertListener(new Dialog_TiaoCenter.AlertListener1() {
									@Override
									public void ok() {
										type = "property";
										Intent intent = new Intent(
												Activity_Product_Add2.this,
												Activity_Product_Property_List.class);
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
				// Reached when only the attribute may still be missing.
				if (Utils.isEmpty(propertyText.getText().toString()) && !isAttr) {
					Dialog_TiaoCenter dialog_TiaoCenter = new Dialog_TiaoCenter(
							Activity_Product_Add2.this, "请设置成品属性！");
					dialog_TiaoCenter.dialog();
					dialog_TiaoCenter.setOnAlertListener(new Dialog_TiaoCenter.AlertListener1() {
						@Override
						public void ok() {
							type = "property";
							Intent intent = new Intent(Activity_Product_Add2.this,
									Activity_Product_Property_List.class);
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
			}
			// Reached when every check passes or every reminder was dismissed.
			saveDataHttp();
		} else if (v == saolayout) {// 扫描条码
			// The scan activity is expected to return result code 2 with the barcode in the "data"
			// extra.
			intent = new Intent(this, CommonScanActivity.class);
			intent.putExtra("ScanMode", 768);
			startActivityForResult(intent, 2);
		}
	}

	/**
	 * 隐藏显示成品参数
	 *
	 */
	private void hideOrDisplayHttp(String statenum) {
		// statenum "1" hides the product and "0" shows it; the request reuses the helper from the
		// previous request.
		dialog = DialogFactory.loadDialogBlack(Activity_Product_Add2.this,
				getString(R.string.isSaveing));
		params = new RequestParams();
		params.addQueryStringParameter("comid", UserData.CompanyId(Activity_Product_Add2.this));
		params.addQueryStringParameter("userid", UserData.UserId(Activity_Product_Add2.this));
		params.addQueryStringParameter("productid", productid);
		// 0 显示，1隐藏
		params.addQueryStringParameter("disable", statenum);
		xhu.xutilsHttp_5("account=PINDAN_MOBILE_CLIENT&act=Product_Disable&",
				"http://203.0.113.10:6013/tools/SignAPI.ashx?", params);
	}

	/**
	 * 隐藏显示成品返回
	 *
	 */
	private void hideOrDisplayHttpBackInfo(String result) {
		try {
			// msg is toasted for success and failure alike. Success only moves hideState to "2";
			// disable and the eye icon are left unchanged.
			JSONObject obj = new JSONObject(result);
			String state = obj.getString("state");
			DialogFactory.showToast(this, obj.getString("msg"));
			if (state.equals("false")) {
				return;
			}
			if (hideState.equals("1")) {
				hideState = "2";
			}
		} catch (JSONException e) {
			System.out.println(e.toString());
		}
	}

	/*****************************************
	 * 保存成品
	 *****************************************/
	private void saveDataHttp() {
		// Sends every form field in one request; the id is empty when creating. An empty max unit
		// is sent as "件", the same default the summary uses, and stock is sent only while its row
		// is visible.
		dialog = DialogFactory.loadDialogBlack(Activity_Product_Add2.this,
				getString(R.string.isSaveing));
		xhu = new XutilsHttpUtil(Activity_Product_Add2.this,
				handlerHolder);
		params = new RequestParams();
		params.addQueryStringParameter("ftype", "0");
		params.addQueryStringParameter("id", productid);// 添加成品为空
		params.addQueryStringParameter("comid", UserData.CompanyId(Activity_Product_Add2.this));
		params.addQueryStringParameter("userid", UserData.UserId(Activity_Product_Add2.this));

		params.addQueryStringParameter("categoryid", categoryID);// 类别ID
		params.addQueryStringParameter("seriesid", seriesID); //系列ID
		params.addQueryStringParameter("attrid", propertyID); //属性ID
		params.addQueryStringParameter("barcode", becode); //产品条码
		params.addQueryStringParameter("name", name.getText().toString());
		params.addQueryStringParameter("unit3", size.getText().toString());//规格
		params.addQueryStringParameter("unit4", Utils.isEmpty(maxUnit.getText().toString().trim()) ? "件" : maxUnit.getText().toString().trim()); //最大包装单位

		params.addQueryStringParameter("unit1", minUnit.getText().toString());
		params.addQueryStringParameter("count", unitEdit.getText().toString());//数量

		params.addQueryStringParameter("price1", editSale1.getText()
				.toString());

		params.addQueryStringParameter("price2", editSale2.getText()
				.toString());


		params.addQueryStringParameter("cgprice1", editCg1.getText()
				.toString());//采购价1

		params.addQueryStringParameter("cgprice2", editCg2.getText()
				.toString());//采购价2
		params.addQueryStringParameter("chcost", editCh1.getText()
				.toString());//存货价

		if (kucunlayout.getVisibility() == View.VISIBLE) {
			params.addQueryStringParameter("kucount", kucunedit.getText().toString());
		}
		if (src.equals("Fragment_WuLiaoGuanLi")) {
			params.addQueryStringParameter("state", "1");
		}
		// Removes only the first empty discount row, so an unfinished trailing row is not sent.
		for (int i = 0; i < listPhone.size(); i++) {
			String s = listPhone.get(i);
			if (Utils.isEmpty(s)) {
				listPhone.remove(i);
				break;
			}
		}
		// Fills the five levels left to right and pads missing ones with "0". Example: ["9", "8"]
		// gives "9_8_0_0_0", and an empty list sends "".
		String str = "";
		if (listPhone.size() == 1) {
			str = listPhone.get(0) + "_" + "0" + "_" + "0" + "_" + "0"
					+ "_" + "0";
		} else if (listPhone.size() == 2) {
			str = listPhone.get(0) + "_" + listPhone.get(1) + "_" + "0"
					+ "_" + "0" + "_" + "0";
		} else if (listPhone.size() == 3) {
			str = listPhone.get(0) + "_" + listPhone.get(1) + "_"
					+ listPhone.get(2) + "_" + "0" + "_" + "0";
		} else if (listPhone.size() == 4) {
			str = listPhone.get(0) + "_" + listPhone.get(1) + "_"
					+ listPhone.get(2) + "_" + listPhone.get(3)
					+ "_" + "0";
		} else if (listPhone.size() == 5) {
			str = listPhone.get(0) + "_" + listPhone.get(1) + "_"
					+ listPhone.get(2) + "_" + listPhone.get(3) + "_"
					+ listPhone.get(4);
		}
		params.addQueryStringParameter("yhpricedatail", str);//优惠价-1_2_3_4_5


		// Joins the personalised prices with commas and drops the trailing one. Example: ["10",
		// "12"] gives "10,12", and an empty list sends "".
		String gexingStr = "";
		for (int i = 0; i < listGexing.size(); i++) {
			gexingStr += listGexing.get(i) + ",";
		}
		if (gexingStr.contains(",")) {
			gexingStr = gexingStr.substring(0, gexingStr.length() - 1);
		}
		params.addQueryStringParameter("gexingpricedatail", gexingStr);//个性价格-1,2,3

		xhu.xutilsHttp_2("account=PINDAN_MOBILE_CLIENT&act=Save_Product&",
				"http://203.0.113.10:6013/tools/SignAPI.ashx?", params);
	}

	private void saveBackInfo(String result) {
		// On failure the server message is shown in a dialog and the form stays as it is. On
		// success the new product id in data is passed with the unit and spec fields to the BOM
		// list, and this screen finishes right after starting it.
		try {
			JSONObject obj = new JSONObject(result);
			String state = obj.getString("state");

			if (state.equals("false")) {
				Dialog_CenterQue dialog_CenterQue = new Dialog_CenterQue(
						Activity_Product_Add2.this, obj.getString("msg"));
				dialog_CenterQue.dialog();
				return;
			}
			// 进入bom
			Intent intent = new Intent(Activity_Product_Add2.this,
					Activity_Product_Bom_List2.class);

			intent.putExtra("src", "Fragment_Bom_Manager");
			intent.putExtra("pos", "");
			intent.putExtra("id", obj.getString("data"));
			intent.putExtra("name", name.getText().toString());
			intent.putExtra("unit", minUnit.getText().toString());

			intent.putExtra("unitmax", Utils.isEmpty(maxUnit.getText().toString().trim()) ? "件" : maxUnit.getText().toString().trim());
			intent.putExtra("count", unitEdit.getText().toString());
			intent.putExtra("unit3", size.getText().toString());
			startActivityForResult(intent, 7);
			finish();
		} catch (JSONException e) {
			System.out.println(e.toString());
		}
	}

	/*******************************
	 * 选择成功以后的回调
	 *******************************/
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Dispatches on the result code, not the request code: 1 is a category, series or
		// attribute choice and 2 is a scanned barcode. A null intent, such as after backing out,
		// changes nothing.
		super.onActivityResult(requestCode, resultCode, data);
		if (data != null) {
			switch (resultCode) {
				case 1:
					if (type.equals("category")) {
						categoryID = data.getStringExtra("id");//类别ID
						categoryText.setText(data.getStringExtra("name"));
					} else if (type.equals("property")) {
						propertyID = data.getStringExtra("id");
						propertyText.setText(data.getStringExtra("name"));
					} else if (type.equals("series")) {
						seriesID = data.getStringExtra("id");//系列ID
						seriesText.setText(data.getStringExtra("name"));
					}

					break;
				case 2:
					becode = "" + data.getStringExtra("data");
					saoma.setText("已录入");
					break;
			}
		}
	}

	/******************************************
	 * 监听输入框变化
	 *****************************************/
	@Override
	public void afterTextChanged(Editable s) {
		// Handles the basic unit, size and count fields and works only on the focused one. For the
		// basic unit it also shows layout4 exactly when the unit is non-empty.
		if (minUnit.hasFocus()) {
			unitnum.setText(minUnit.getText().toString() + "/"
					+ (Utils.isEmpty(maxUnit.getText().toString().trim()) ? "件" : maxUnit.getText().toString().trim()));
			unitnum.setVisibility(View.VISIBLE);
			if (!Utils.isEmpty(size.getText().toString().trim())
					&& !Utils.isEmpty(minUnit.getText().toString().trim())
					&& !Utils.isEmpty(unitEdit.getText().toString().trim())) {
				txt_guige.setText(size.getText().toString().trim() + "x"
						+ unitEdit.getText().toString().trim() + minUnit.getText().toString().trim()
						+ "/"
						+ (Utils.isEmpty(maxUnit.getText().toString().trim()) ? "件" : maxUnit
						.getText().toString().trim()));
				guigeLayout.setVisibility(View.VISIBLE);
			}
			if (Utils.isEmpty(minUnit.getText().toString())) {
				layout4.setVisibility(View.GONE);
			} else {
				layout4.setVisibility(View.VISIBLE);
			}
		} else if (size.hasFocus()) {
			if (!Utils.isEmpty(size.getText().toString().trim())
					&& !Utils.isEmpty(minUnit.getText().toString().trim())
					&& !Utils.isEmpty(unitEdit.getText().toString().trim())) {
				txt_guige.setText(size.getText().toString().trim() + "x"
						+ unitEdit.getText().toString().trim() + minUnit.getText().toString().trim()
						+ "/"
						+ (Utils.isEmpty(maxUnit.getText().toString().trim()) ? "件" : maxUnit
						.getText().toString().trim()));
				guigeLayout.setVisibility(View.VISIBLE);
			}
		} else if (unitEdit.hasFocus()) {
			if (!Utils.isEmpty(size.getText().toString().trim())
					&& !Utils.isEmpty(minUnit.getText().toString().trim())
					&& !Utils.isEmpty(unitEdit.getText().toString().trim())) {
				txt_guige.setText(size.getText().toString().trim() + "x"
						+ unitEdit.getText().toString().trim() + minUnit.getText().toString().trim()
						+ "/"
						+ (Utils.isEmpty(maxUnit.getText().toString().trim()) ? "件" : maxUnit
						.getText().toString().trim()));
				guigeLayout.setVisibility(View.VISIBLE);
			}
		}
	}

	/**
	 * Nothing is needed before a change.
	 */
	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,
								  int after) {
	}

	/**
	 * No checkable views are registered with this listener.
	 */
	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

	}

	@Override
	public void onDestroy() {
		// Clears queued replies and sets ispay false, so a reply that still arrives is ignored
		// after destruction; only the last helper created is told to finish.
		super.onDestroy();
		if (handlerHolder != null) {
			handlerHolder.removeCallbacksAndMessages(null);
		}
		ispay = false;
		if (xhu != null) {
			xhu.httpFinish();
		}
	}

	/*****************************************
	 * getProductLog
	 *****************************************/
	private void getProductLog() {
		// The log is paged with maxid and fcount; getDataLog appends each page to listall.
		xhu = new XutilsHttpUtil(Activity_Product_Add2.this,
				handlerHolder);
		params = new RequestParams();
		params.addQueryStringParameter("productid", productid);
		params.addQueryStringParameter("comid", UserData.CompanyId(Activity_Product_Add2.this));
		params.addQueryStringParameter("userid", UserData.UserId(Activity_Product_Add2.this));
		params.addQueryStringParameter("maxid", nextpage + "");
		params.addQueryStringParameter("fcount", fcount);
		xhu.xutilsHttp_6(
				"account=PINDAN_MOBILE_CLIENT&act=Find_ProductLog&",
				"http://203.0.113.10:6013/tools/SignAPI.ashx?", params);
	}

	/*****************************************
	 * 获取详单列表
	 *****************************************/
	private void getDataLog(String result) {
		// The first page creates the log adapter over listall; later pages notify it. A "false"
		// state toasts msg and leaves the log as it was.
		try {
			JSONObject obj = new JSONObject(result);
			String state = obj.getString("state");
			if (state.equals("false")) {
				DialogFactory.showToast(Activity_Product_Add2.this, obj.getString("msg"));
				return;
			}
			Type dataType = new TypeToken<List<Entity_Client>>() {
			}.getType();
			Gson gson = new Gson();
			list = gson.fromJson(obj.getString("data"), dataType);
			listall.addAll(list);
			if (adapter == null) {
				adapter = new Adapter_Pro_Log(Activity_Product_Add2.this, listall);
				listView.setAdapter(adapter);
			} else {
				adapter.notifyDataSetChanged();
			}
		} catch (JSONException e) {
			System.out.println(e.toString());
		}
	}

	/**
	 * Gate for handlerMessage; onDestroy sets it false.
	 */
	private boolean ispay = true;

	/**
	 * Every reply first closes the loading dialog, even if none is showing. Code 404 shows the
	 * network toast, each other known code goes to its parser with msg.obj as text, and unknown
	 * codes are ignored.
	 */
	@Override
	public void handlerMessage(Message msg) {
		if (!ispay)
			return;
		DialogFactory.dialogDismiss(this, dialog);
		switch (msg.what) {
			case 404:
				DialogFactory.showToast(this, getResources().getString(R.string.internet_less));
				break;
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
		}
	}

	/**
	 * Rows over the shared listPhone. Only the last row can be edited or removed; earlier rows are
	 * locked and their icon is invisible, so levels are filled and removed from the end. Each
	 * getView inflates a fresh row.
	 */
	public class Adapter_AddContacts extends BaseAdapter {
		private Context context;
		private List<String> list;

		public Adapter_AddContacts(Context context, List<String> list2) {
			this.context = context;
			this.list = list2;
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

		@SuppressLint("ViewHolder")
		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			convertView = LayoutInflater.from(context).inflate(
					R.layout.adapter_add_client_phone, null);
			TextView titleRed = (TextView) convertView.findViewById(R.id.titleRed);
			TextView text2 = (TextView) convertView.findViewById(R.id.text2);
			final EditText phone = (EditText) convertView.findViewById(R.id.phone);
			final ImageView img = (ImageView) convertView.findViewById(R.id.img);

			titleRed.setVisibility(View.VISIBLE);
			text2.setVisibility(View.VISIBLE);

			phone.setInputType(InputType.TYPE_NUMBER_FLAG_DECIMAL);
			phone.setKeyListener(DigitsKeyListener.getInstance("0123456789.,"));

			phone.setText(list.get(position));

			// The level label follows the row position, from one to five.
			if (position + 1 == 1) {
				titleRed.setText("一级优惠价");
			} else if (position + 1 == 2) {
				titleRed.setText("二级优惠价");
			} else if (position + 1 == 3) {
				titleRed.setText("三级优惠价");
			} else if (position + 1 == 4) {
				titleRed.setText("四级优惠价");
			} else if (position + 1 == 5) {
				titleRed.setText("五级优惠价");
			}
			if (position == list.size() - 1) {
				img.setImageResource(R.drawable.img_reduce);
				phone.setEnabled(true);
			} else {
				img.setImageResource(R.drawable.img_add);
				img.setVisibility(View.INVISIBLE);
				phone.setEnabled(false);
			}

			// The unit suffix is copied from changj_money when the row is built, so a later unit
			// change shows only after a re-render.
			text2.setText(changj_money.getText().toString());
			// 删除该行
			img.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Removes the row at its position. An empty list unlocks the factory price,
					// and the re-render moves editability to the new last row.
					list.remove(position);
					if (list.size() == 0) {
						editSale1.setEnabled(true);
					}
					notifyDataSetChanged();
				}
			});
			// 改变内容的操作
			phone.addTextChangedListener(new TextWatcher() {

				@Override
				public void onTextChanged(CharSequence s, int start, int before, int count) {
				}

				@Override
				public void beforeTextChanged(CharSequence s, int start, int count, int after) {
				}

				// Level one must be below the factory price and each later level below the one
				// before, with the entered text passed through Utils.nullToFloat. A violation
				// stores "" and re-renders, which blanks the row. Example: factory 10, level one
				// 10 is rejected; level one 9 is kept, then level two 9 is rejected.
				@Override
				public void afterTextChanged(Editable s) {
					if (position == 0) {
						if (Double.parseDouble(Utils.nullToFloat(phone.getText()
								.toString())) >= Double.parseDouble(editSale1
								.getText().toString())) {
							DialogFactory.showDialog(context, "必须比厂价金额小");
							list.set(position, "");
							notifyDataSetChanged();
						} else {
							list.set(position, phone.getText().toString());
						}
					} else {
						if (Double.parseDouble(Utils.nullToFloat(phone.getText()
								.toString())) >= Double.parseDouble(list
								.get(position - 1))) {
							DialogFactory.showDialog(context, "必须比上一级价格小");
							list.set(position, "");
							notifyDataSetChanged();
						} else {
							list.set(position, phone.getText().toString());
						}
					}

				}
			});
			return convertView;
		}
	}

	/**
	 * Personalised price strings, at most nine; loaded from the product, edited by
	 * Adapter_AddGeXing and sent comma-joined.
	 */
	private List<String> listGexing = new ArrayList<String>();// 个性价格

	/**
	 * Rows over the shared listGexing. Every row can be edited and removed, and rows are numbered
	 * from 1. Unlike the discount rows, no price order is enforced.
	 */
	public class Adapter_AddGeXing extends BaseAdapter {
		private Context context;
		private List<String> list;

		public Adapter_AddGeXing(Context context, List<String> list2) {
			this.context = context;
			this.list = list2;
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

		@SuppressLint("ViewHolder")
		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			convertView = LayoutInflater.from(context).inflate(
					R.layout.adapter_add_client_phone, null);
			TextView titleRed = (TextView) convertView.findViewById(R.id.titleRed);
			TextView text2 = (TextView) convertView.findViewById(R.id.text2);
			TextView text1 = (TextView) convertView.findViewById(R.id.text1);

			final EditText phone = (EditText) convertView.findViewById(R.id.phone);
			final ImageView img = (ImageView) convertView.findViewById(R.id.img);

			titleRed.setVisibility(View.VISIBLE);
			text2.setVisibility(View.VISIBLE);
			phone.setInputType(InputType.TYPE_NUMBER_FLAG_DECIMAL);
			phone.setKeyListener(DigitsKeyListener.getInstance("0123456789.,"));

			phone.setText(list.get(position));
			text1.setVisibility(View.VISIBLE);
			text1.setText(position + 1 + "");
			titleRed.setText("个性价格表");
			img.setImageResource(R.drawable.img_reduce);
			text2.setText(changj_money.getText().toString());

			// 删除该行
			img.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					list.remove(position);
					if (list.size() == 0) {
						editSale1.setEnabled(true);
					}
					notifyDataSetChanged();
				}
			});
			// 改变内容的操作
			phone.addTextChangedListener(new TextWatcher() {

				@Override
				public void onTextChanged(CharSequence s, int start, int before, int count) {
				}

				@Override
				public void beforeTextChanged(CharSequence s, int start, int count, int after) {
				}

				@Override
				public void afterTextChanged(Editable s) {
					// Each keystroke is written back at the row's position, so listGexing always
					// matches what is typed.
					list.set(position, phone.getText().toString());
				}
			});
			return convertView;
		}
	}

	/**
	 * Shows listall, the accumulated log entries, and reuses row views through ViewHolder.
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
			if (convertView == null) {
				convertView = LayoutInflater.from(context).inflate(
						R.layout.adapter_pro_log, null);
				holder = new ViewHolder();
				holder.layout = (LinearLayout) convertView
						.findViewById(R.id.layout);
				holder.layout1 = (LinearLayout) convertView
						.findViewById(R.id.layout1);
				holder.text1 = (TextView) convertView
						.findViewById(R.id.text1);
				holder.text2 = (TextView) convertView
						.findViewById(R.id.text2);
				holder.audit_people = (TextView) convertView
						.findViewById(R.id.audit_people);
				holder.audit_count = (TextView) convertView
						.findViewById(R.id.audit_count);
				holder.audit_time = (TextView) convertView
						.findViewById(R.id.audit_time);
				holder.audit_content = (TextView) convertView
						.findViewById(R.id.audit_content);
				holder.layout2 = (LinearLayout) convertView
						.findViewById(R.id.layout2);
				holder.text3 = (TextView) convertView
						.findViewById(R.id.text3);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}

			holder.audit_content.setText(list.get(position).getContent());
			holder.audit_count.setText("第" + list.get(position).getAllcount()
					+ "次编辑");
			holder.audit_time.setText(list.get(position).getCreatedate());
			holder.audit_people.setText(list.get(position).getUsername());
			// The checker rows appear only when a check date exists. Both branches set visibility
			// because a reused view may carry the previous row's state.
			if (list.get(position).getCheckdate() != null) {
				holder.layout.setVisibility(View.VISIBLE);
				holder.layout2.setVisibility(View.VISIBLE);
				holder.text1.setText(list.get(position).getCheckname());
				holder.text3.setText(list.get(position).getCheckdate());
			} else {
				holder.layout.setVisibility(View.GONE);
				holder.layout2.setVisibility(View.GONE);
			}
			// Reset to visible before the empty test, for the same reuse reason; an empty log
			// state hides the row.
			holder.layout1.setVisibility(View.VISIBLE);
			if (Utils.isEmpty(list.get(position).getLogstate())) {
				holder.layout1.setVisibility(View.GONE);
			} else {
				holder.text2.setText(list.get(position).getLogstate());
			}
			return convertView;
		}

		class ViewHolder {
			LinearLayout layout, layout1, layout2;
			TextView audit_people, audit_count, audit_time, audit_content,
					text1, text2, text3;
		}

	}
}
