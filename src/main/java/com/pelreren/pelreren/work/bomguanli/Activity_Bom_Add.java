/*
 * Builds the screen for creating or editing one material (BOM item) record. It covers name, units,
 * pack size, sale, purchase and storage-cost prices, stock, and category, series and attribute
 * links. When the starting intent carries a product id, the screen loads that record over HTTP and
 * fills the form. Otherwise it starts blank for creation. Text watchers keep the unit label,
 * per-piece price and specification line in step as the user types. The same handler callback
 * receives the load, save and hide/show responses, routed by message code, and onDestroy closes
 * that gate.
 */
package com.pelreren.pelreren.work.bomguanli;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.text.method.DigitsKeyListener;
import android.view.View;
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
import com.pelreren.pelreren.entity.Entity_Client;
import com.pelreren.pelreren.utils.DialogFactory;
import com.pelreren.pelreren.utils.Dialog_Center;
import com.pelreren.pelreren.utils.Dialog_CenterQue;
import com.pelreren.pelreren.filedialog.Dialog_TiaoCenter;
import com.pelreren.pelreren.utils.HandlerUtils;
import com.pelreren.pelreren.utils.LogUtils;
import com.pelreren.pelreren.utils.Utils;
import com.pelreren.pelreren.utils.XutilsHttpUtil;
import com.pelreren.pelreren.work.xiaoshouneiqin.Activity_Product_Category_List;
import com.pelreren.pelreren.work.xiaoshouneiqin.Activity_Product_Property_List;
import com.pelreren.pelreren.work.xiaoshouneiqin.Activity_Product_Series_List;

import java.lang.reflect.Type;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts as its own click, focus, text and handler listener, so each callback first works out which
 * view or response triggered it, by identity or focus.
 */
public class Activity_Bom_Add extends BaseActivity implements View.OnClickListener, View.OnFocusChangeListener, TextWatcher, HandlerUtils.OnReceiveMessageListener{

	private EditText name, minUnit, maxUnit, size;
	private EditText unitEdit;
	private EditText editSale1, editSale2, editCg1, editCg2;
	private EditText editCh1, editCh2;
	private EditText kucunedit;
	private TextView textChUnit;
	private TextView utilnum, minuntil;
	private TextView txt_guige, unitkucun;
	private LinearLayout guigeLayout, kucunlayout;
	private LinearLayout layout1, layout3, layout4, layout5;
	private TextView titleName;
	private TextView save;
	private ImageView password_see;
	private ImageView back;
	private TextView categoryText;
	private TextView seriesText;
	private TextView propertyText;
	/**
	 * Ids picked in the category, series and attribute list screens, or loaded from the record;
	 * they are sent unchanged on save.
	 */
	private String categoryID;
	private String seriesID;
	private String propertyID;
	/**
	 * Remembers which picker was launched last, because all three pickers use request code 1 and
	 * onActivityResult can only tell their results apart by this value.
	 */
	private String clickType;
	
	/**
	 * Type name and type code from the intent; both are forwarded to each picker and the type code
	 * to the save call.
	 */
	private String ftypename;
	private String ftype;
	/**
	 * Set only in edit mode; its presence decides whether the record is loaded and whether the
	 * hide/show toggle can work.
	 */
	private String productid;
	private Entity_Client entityClient;
    /**
     * Hide flag from the loaded record; "0" means currently shown, and it stays null until a load
     * succeeds, which keeps the toggle button inert.
     */
    private String disable;
    /**
     * Stock quantity from the loaded record, used on save to demand a non-zero storage cost when
     * stock is positive.
     */
    private String kucunStr;
	/**
	 * Name of the calling screen; starts empty so the equals checks on it never meet null, and it
	 * selects which layouts are hidden and which checks run on save.
	 */
	private String src = "";
	private TextView kucun;
	/**
	 * Set when the user dismisses a missing category, series or attribute prompt, so a later save
	 * press skips that prompt instead of asking again.
	 */
	private Boolean isCate = false, isSer = false, isAttr = false;

	private RequestParams params;
	private HandlerUtils.HandlerHolder handlerHolder;
	private XutilsHttpUtil xhu = null;
	/**
	 * "1" means no hide/show request is awaiting review; a successful request from a
	 * non-material-management source moves it to "2" and blocks further toggles.
	 */
	private String hideState = "1";
	/**
	 * Cleared in onDestroy so handler messages arriving after the screen closes are ignored.
	 */
	private boolean ispay = true;
	
	 /**
	  * Inflates the layout into the inherited view field, which findViewById then searches.
	  */
	 @Override
		protected void setConvertView(Bundle savedInstanceState) {
			view = inflater.inflate(R.layout.activity_bom_add, null);
		}

	/**
	 * Binds every widget from the inflated view; setListener and the callbacks below rely on all
	 * of these being non-null.
	 */
	@Override
	protected void findViewById() {
		back = (ImageView) view.findViewById(R.id.img_back);
		save = (TextView) view.findViewById(R.id.ok);
		password_see = (ImageView) view.findViewById(R.id.password_see);
		utilnum = (TextView) view.findViewById(R.id.utilnum);
		categoryText = (TextView) view.findViewById(R.id.categoryText);
		seriesText = (TextView) view.findViewById(R.id.seriesText);
		propertyText = (TextView) view.findViewById(R.id.propertyText);
		name = (EditText) view.findViewById(R.id.name);
		minUnit = (EditText) view.findViewById(R.id.minUnit);
		unitEdit = (EditText) view.findViewById(R.id.unitEdit);
		maxUnit = (EditText) view.findViewById(R.id.maxUnit);
		size = (EditText) view.findViewById(R.id.size);
		titleName = (TextView) view.findViewById(R.id.titleName);
		editSale1 = (EditText) view.findViewById(R.id.editSale1);
		editSale2 = (EditText) view.findViewById(R.id.editSale2);
		kucunedit = (EditText) view.findViewById(R.id.kucunedit);
		editCg1 = (EditText) view.findViewById(R.id.editCg1);
		editCg2 = (EditText) view.findViewById(R.id.editCg2);
		editCh1 = (EditText) view.findViewById(R.id.editCh1);
		editCh2 = (EditText) view.findViewById(R.id.editCh2);
		kucun = (TextView) view.findViewById(R.id.text);
		minuntil = (TextView) view.findViewById(R.id.minuntil);
		txt_guige = (TextView) view.findViewById(R.id.guige);
		textChUnit = (TextView) view.findViewById(R.id.textChUnit);
		layout1 = (LinearLayout) view.findViewById(R.id.layout1);
		layout3 = (LinearLayout) view.findViewById(R.id.layout3);
		layout4 = (LinearLayout) view.findViewById(R.id.layout4);
		layout5 = (LinearLayout) view.findViewById(R.id.layout5);
		guigeLayout = (LinearLayout) view.findViewById(R.id.guigeLayout);
		kucunlayout = (LinearLayout) view.findViewById(R.id.kucunlayout);
		unitkucun = (TextView) view.findViewById(R.id.unitkucun);
	}

	/**
	 * Wires clicks, focus and text watchers, and limits the price fields to digits and a decimal
	 * point with two decimals.
	 */
	@Override
	protected void setListener() {
		back.setOnClickListener(this);
		categoryText.setOnClickListener(this);
		seriesText.setOnClickListener(this);
		propertyText.setOnClickListener(this);
		save.setOnClickListener(this);
		name.setOnFocusChangeListener(this);
		minUnit.setOnFocusChangeListener(this);
		unitEdit.setOnFocusChangeListener(this);
		maxUnit.setOnFocusChangeListener(this);
		size.setOnFocusChangeListener(this);
		editSale1.setOnFocusChangeListener(this);
		editSale2.setOnFocusChangeListener(this);
		editCg1.setOnFocusChangeListener(this);
		editCg2.setOnFocusChangeListener(this);
		editCh1.setOnFocusChangeListener(this);
		password_see.setOnClickListener(this);
		kucunedit.setOnFocusChangeListener(this);
		// The shared onTextChanged and afterTextChanged check which field has focus, so text set
		// in code while another field is focused does not recompute anything.
		minUnit.addTextChangedListener(this);
		editSale1.addTextChangedListener(this);
		editCg1.addTextChangedListener(this);
		editCh1.addTextChangedListener(this);
		unitEdit.addTextChangedListener(this);
		size.addTextChangedListener(this);
		// Only editCh2 gets neither the digit filter nor the two-decimal limit; it is never read
		// on save.
		editSale1.setKeyListener(DigitsKeyListener.getInstance("0123456789."));
		Utils.setPoint(editSale1, 2);
		editSale2.setKeyListener(DigitsKeyListener.getInstance("0123456789."));
		Utils.setPoint(editSale2, 2);
		editCg1.setKeyListener(DigitsKeyListener.getInstance("0123456789."));
		Utils.setPoint(editCg1, 2);
		editCg2.setKeyListener(DigitsKeyListener.getInstance("0123456789."));
		Utils.setPoint(editCg2, 2);
		editCh1.setKeyListener(DigitsKeyListener.getInstance("0123456789."));
		Utils.setPoint(editCh1, 2);
		// The max unit has its own watcher that runs whether or not the field is focused, so
		// loading a record also refreshes the stock unit label and unit ratio.
		maxUnit.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {

			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {
				unitkucun.setText(maxUnit.getText().toString().trim());
				unitkucun.setVisibility(View.VISIBLE);
				// Inside this branch maxUnit is non-empty, so the fallback unit 件 in the
				// specification line below never applies here.
				if (!Utils.isEmpty(maxUnit.getText().toString().trim())&&!Utils.isEmpty(minUnit.getText().toString().trim())) {
					utilnum.setText(minUnit.getText().toString().trim()+"/"+maxUnit.getText().toString().trim());
					utilnum.setVisibility(View.VISIBLE);
					minuntil.setText("/"+minUnit.getText().toString().trim());
					// Builds the specification as size x count unit/maxUnit, e.g. size 500g, count
					// 12, unit 瓶, max unit 箱 gives 500gx12瓶/箱.
					if (!Utils.isEmpty(size.getText().toString().trim()) && !Utils.isEmpty(minUnit.getText().toString().trim()) && !Utils.isEmpty(unitEdit.getText().toString().trim())) {
						txt_guige.setText(size.getText().toString().trim() + "x"
							+ unitEdit.getText().toString().trim() + minUnit.getText().toString().trim()+"/"+(Utils.isEmpty(maxUnit.getText().toString().trim())?"件":maxUnit.getText().toString().trim()));
						guigeLayout.setVisibility(View.VISIBLE);
					}
				}else {
					// With either unit empty the ratio is still shown, e.g. min unit 瓶 and no max
					// unit gives 瓶/.
					utilnum.setText(minUnit.getText().toString().trim()+"/"+maxUnit.getText().toString().trim());
					utilnum.setVisibility(View.VISIBLE);
				}
			}
		});
	}

	/**
	 * 输入变化时同步单位、件价和规格显示
	 */
	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		// Routes the change by focus: the unit filter, per-piece price derivation or specification
		// rebuild applies only to the field being edited.
		if (minUnit.isFocused()) {
			String unit = minUnit.getText().toString();
			// Utils.stringFilter1 cleans the typed unit; when the cleaned text differs, the field
			// is rewritten and the caret moved to its end so typing continues after the kept
			// characters.
			String unit_min = Utils.stringFilter1(unit.toString());
			if (!unit.equals(unit_min)) {
				minUnit.setText(unit_min);
				utilnum.setText(unit);
				minUnit.setSelection(unit_min.length());
				textChUnit.setText("元/" + unit_min);
			}
			// An empty unit shows a blank suffix rather than a bare slash.
			if (Utils.isEmpty(unit)) {
				minuntil.setText(" ");
			}else {
				minuntil.setText("/"+unit);
			}
		} else if(editSale1.isFocused()){
			if (!Utils.isEmpty(editSale1.getText().toString())&&!Utils.isEmpty(unitEdit.getText().toString())) {
				try {
					editSale2.setText(""+Double.parseDouble(editSale1.getText().toString())*Double.parseDouble(unitEdit.getText().toString()));
				} catch (NumberFormatException e) {
				}
				
			}
		} else if (editCg1.isFocused()) {
			// Same derivation for purchase price, e.g. 1.2 times 10 fills editCg2 with the double
			// product of the two parsed values.
			if (!Utils.isEmpty(editCg1.getText().toString())&&!Utils.isEmpty(unitEdit.getText().toString())) {
				try {
					editCg2.setText(""+Double.parseDouble(editCg1.getText().toString())*Double.parseDouble(unitEdit.getText().toString()));
				} catch (NumberFormatException e) {
				}
				
			}
		} else if (unitEdit.isFocused()) {
			//规格
			if (!Utils.isEmpty(size.getText().toString().trim()) && !Utils.isEmpty(minUnit.getText().toString().trim()) && !Utils.isEmpty(unitEdit.getText().toString().trim())) {
				// Rebuilt only when size, unit and count are all present; a missing max unit falls
				// back to 件.
				txt_guige.setText(size.getText().toString().trim() + "x"
						+ unitEdit.getText().toString().trim() + minUnit.getText().toString().trim()+"/"+(Utils.isEmpty(maxUnit.getText().toString().trim())?"件":maxUnit.getText().toString().trim()));
					
				guigeLayout.setVisibility(View.VISIBLE);
			}
		} else if (size.isFocused()) {
			if (!Utils.isEmpty(size.getText().toString().trim()) && !Utils.isEmpty(minUnit.getText().toString().trim()) && !Utils.isEmpty(unitEdit.getText().toString().trim())) {
				txt_guige.setText(size.getText().toString().trim() + "x"
						+ unitEdit.getText().toString().trim() + minUnit.getText().toString().trim()+"/"+(Utils.isEmpty(maxUnit.getText().toString().trim())?"件":maxUnit.getText().toString().trim()));
				guigeLayout.setVisibility(View.VISIBLE);
			}
		}

	}

	/**
	 * Toggles the caret on every edit field together, so the caret is shown while any watched
	 * field has focus and hidden when one loses it.
	 */
	@Override
	public void onFocusChange(View v, boolean hasFocus) {
		if (hasFocus) {
			name.setCursorVisible(true);
			minUnit.setCursorVisible(true);
			unitEdit.setCursorVisible(true);
			maxUnit.setCursorVisible(true);
			size.setCursorVisible(true);
			editSale1.setCursorVisible(true);
			editSale2.setCursorVisible(true);
			editCg1.setCursorVisible(true);
			editCg2.setCursorVisible(true);
			editCh1.setCursorVisible(true);
			kucunedit.setCursorVisible(true);
		} else {
			kucunedit.setCursorVisible(false);
			name.setCursorVisible(false);
			minUnit.setCursorVisible(false);
			unitEdit.setCursorVisible(false);
			maxUnit.setCursorVisible(false);
			size.setCursorVisible(false);
			editSale1.setCursorVisible(false);
			editSale2.setCursorVisible(false);
			editCg1.setCursorVisible(false);
			editCg2.setCursorVisible(false);
			editCh1.setCursorVisible(false);

		}
	}

	/**
	 * Reads the intent extras; with no extras the form stays in its default state with no title
	 * set.
	 */
	private void receiveValue() {
		Bundle bundle = getIntent().getExtras();
		if (bundle != null) {
			ftypename = bundle.getString("name");
			ftype = bundle.getString("type");

			// A non-empty product id switches to edit mode: the save button stays hidden until
			// httpBackInfo succeeds, so an empty form cannot be saved over the record.
			if (!Utils.isEmpty(bundle.getString("productid"))) {
				save.setVisibility(View.GONE);
				titleName.setText("编辑物料");
				productid = bundle.getString("productid");
				getProductInfoHttp();
				// src is kept only in edit mode; in create mode it stays empty, which makes the
				// save path skip the purchase and category checks.
				if (bundle.getString("src") != null) {
					src = bundle.getString("src");
				}

				// Each calling screen hides a different section; only the two stock-check sources
				// hide layout1, which also disables the storage cost checks on save.
				if (!Utils.isEmpty(bundle.getString("src"))
						&& bundle.getString("src").equals("kucunpandian")) {
					layout1.setVisibility(View.GONE);
					src = bundle.getString("src");
				}
				if (!Utils.isEmpty(bundle.getString("src"))
						&& bundle.getString("src").equals("kucunhedui")) {
					layout1.setVisibility(View.GONE);
					src = bundle.getString("src");
				}
				if (!Utils.isEmpty(bundle.getString("src"))
						&& bundle.getString("src").equals("storemanager")) {
					layout3.setVisibility(View.GONE);
				}
				if (!Utils.isEmpty(bundle.getString("src"))
						&& bundle.getString("src").equals(
								"Fragment_Bom_ChengPin")) {
					layout4.setVisibility(View.GONE);
				}
				if (!Utils.isEmpty(bundle.getString("src"))
						&& bundle.getString("src").equals("updateBom")) {
					layout3.setVisibility(View.GONE);
				}
				// The specification row is shown in edit mode even before data arrives;
				// httpBackInfo fills it.
				guigeLayout.setVisibility(View.VISIBLE);
			} else {
				// Create mode always hides layout3, so the storage cost, count and stock checks in
				// onClick run only in edit mode.
				titleName.setText("创建" + ftypename);
				layout3.setVisibility(View.GONE);
				// Stock entered at creation accepts whole digits only, with no decimal point.
				kucunedit.setKeyListener(DigitsKeyListener
						.getInstance("0123456789"));
			}
		}
	}

	/**
	 * handlerHolder must exist before receiveValue, because the edit path immediately passes it to
	 * the HTTP helper that delivers the response.
	 */
	@Override
	protected void initDate() {
        handlerHolder = new HandlerUtils.HandlerHolder(this); 
        receiveValue();
	}

	/**
	 * Requests the record by id, company and user, and shows a loading dialog that handlerMessage
	 * dismisses when any response arrives.
	 */
	private void getProductInfoHttp() {
		dialog = DialogFactory.loadDialogBlack(Activity_Bom_Add.this,getString(R.string.isloading));
        xhu=new XutilsHttpUtil(Activity_Bom_Add.this, handlerHolder);
        params=new RequestParams();
		
        params.addQueryStringParameter("id", productid);
        params.addQueryStringParameter("comid", UserData.CompanyId(Activity_Bom_Add.this));
	    params.addQueryStringParameter("userid", UserData.UserId(Activity_Bom_Add.this));
        
        xhu.xutilsHttp("account=PINDAN_MOBILE_CLIENT&act=Find_ProductByID&","http://203.0.113.35:6013/tools/SignAPI.ashx?", params);
	}

	/**
	 * Parses the load response; a "false" state shows the server message and leaves the save
	 * button hidden.
	 */
	private void httpBackInfo(String result) {
		JSONObject jsonObject;
		try {
			jsonObject = new JSONObject(result);
			String statusStr = jsonObject.getString("state");
			if (statusStr.equals("false")) {
				DialogFactory.showToast(Activity_Bom_Add.this, jsonObject.getString("msg"));
				return;
			}
			// Save reappears only after a successful load.
			save.setVisibility(View.VISIBLE);
			Type type_uniteContains = new TypeToken<Entity_Client>() {
			}.getType();
			entityClient = new Gson().fromJson(jsonObject.getString("data"),
					type_uniteContains);
			name.setText(entityClient.getName()); // 物料名称
			minUnit.setText(entityClient.getUnit1());
			textChUnit.setText("元/" + entityClient.getUnit1());
			size.setText(entityClient.getUnit3());
			unitEdit.setText(entityClient.getCount());
			maxUnit.setText(entityClient.getUnit4());
			txt_guige.setText(entityClient.getUnit3() + "x"
					+ entityClient.getCount() + entityClient.getUnit1() + "/"
					+ entityClient.getUnit4()); // 物料规格
			editSale1.setText(entityClient.getPrice1());
			editSale2.setText(entityClient.getPrice2());
			editCg1.setText(entityClient.getCgprice1());
			editCg2.setText(entityClient.getCgprice2());
			// A stock value of exactly "0" hides the storage cost section, which also skips the
			// storage cost checks on save.
			if (entityClient.getKucun().equals("0")) {
				layout5.setVisibility(View.GONE);
			}
			disable = entityClient.getDisable();
			// "0" shows one eye icon and any other value the other; onClick reads the same flag to
			// choose between hide and show.
			if (disable.equals("0")) {
				password_see.setBackgroundResource(R.drawable.img_see_password01);
			} else {
				password_see.setBackgroundResource(R.drawable.img_see_password00);
			}
			// The storage cost passes through Utils.formatComma2BigDecimal and Utils.getPoint2Num
			// before display; it may be cleared again a few lines below.
			editCh1.setText(Utils.getPoint2Num(""+ Utils.formatComma2BigDecimal(entityClient.getChcost())));

			categoryID = entityClient.getCategoryid();
			seriesID = entityClient.getSeriesid();
			propertyID = entityClient.getAttrid();
			categoryText.setText(entityClient.getCategoryname());
			seriesText.setText(entityClient.getSeriesname());
			propertyText.setText(entityClient.getAttrname());
			// The rebate rate is appended to whichever of category, series or attribute the rebate
			// type 1, 2 or 3 points at; the commission rate is handled the same way below.
			if (entityClient.getFanlileixing().equals("1")) {
				categoryText.append("    返利:" + entityClient.getFanlivalue()
						+ "%");
			} else if (entityClient.getFanlileixing().equals("2")) {
				seriesText.append("    返利:" + entityClient.getFanlivalue() + "%");
			} else if (entityClient.getFanlileixing().equals("3")) {
				propertyText
						.append("    返利:" + entityClient.getFanlivalue() + "%");
			}

			// Appended text makes the label non-empty, so the save prompts treat that link as set.
			if (entityClient.getTichengleixing().equals("1")) {
				categoryText.append("    提成:" + entityClient.getTichengvalue()
						+ "%");
			} else if (entityClient.getTichengleixing().equals("2")) {
				seriesText
						.append("    提成:" + entityClient.getTichengvalue() + "%");
			} else if (entityClient.getTichengleixing().equals("3")) {
				propertyText.append("    提成:" + entityClient.getTichengvalue()
						+ "%");
			}

			// Stock is shown with the smallest unit, and a null stock shows as 0 through
			// Utils.nullToZero.
			kucun.setVisibility(View.VISIBLE);
			kucunStr = entityClient.getKucun();
			kucun.setText("库存数量:" + Utils.nullToZero(kucunStr) + entityClient.getUnit1());

			// An empty, zero or negative-looking storage cost is cleared so the user must enter
			// one.
			if (Utils.isEmpty(entityClient.getChcost())|| entityClient.getChcost().equals("0")|| entityClient.getChcost().contains("-")) {
				editCh1.setText("");
				// The field is focused and the keyboard toggled only when its sections are
				// visible, so focus never lands in a hidden field.
				if (layout1.getVisibility() == View.VISIBLE
						&& layout5.getVisibility() == View.VISIBLE) {
					editCh1.requestFocus();
					Utils.toggleInput(Activity_Bom_Add.this);
				}
			}

		} catch (JSONException e) {
			System.out.println(e.toString());
			DialogFactory.showToast(Activity_Bom_Add.this, "数据解析失败");
		}
	}
    
	/**
	 * Dispatches clicks by view identity; the three pickers share request code 1 and record their
	 * kind in clickType first.
	 */
	@Override
	public void onClick(View v) {
		if (v==back) {
			Utils.hideInput(Activity_Bom_Add.this, v);
			finish();
		}else if (v==categoryText) {
			clickType = "category";
			Intent intent = new Intent(Activity_Bom_Add.this,Activity_Product_Category_List.class);
			intent.putExtra("type", ftype);
			intent.putExtra("typename", ftypename);
			startActivityForResult(intent, 1);
		}else if (v==seriesText) {
			clickType="series";
			Intent intent = new Intent(Activity_Bom_Add.this,Activity_Product_Series_List.class);
			intent.putExtra("type", ftype);
			intent.putExtra("typename", ftypename);
			startActivityForResult(intent, 1);
		}else if (v==password_see) {
			// Without a loaded record there is no hide flag, so the toggle does nothing.
			if (disable == null) {
				return;
			}
			if (disable.equals("0")) {
				LogUtils.e(UserData.UserIsZhiNeng(Activity_Bom_Add.this));
				// While a toggle awaits review (hideState not "1"), another request is refused
				// with a dialog instead of a confirmation.
				if (!hideState.equals("1")) {
					DialogFactory.showDialog(this, "该商品隐藏正在等待审核，请处理后重试;");
					return;
				}
				// Confirming sends "1" to hide a shown product; the other branch sends "0" to show
				// a hidden one.
				Dialog_Center dialog = new Dialog_Center(
						Activity_Bom_Add.this, "确定隐藏该产品吗？");
				dialog.dialog();
				dialog.setOnAlertListener(new Dialog_Center.AlertListener() {
					
					@Override
					public void ok() {
						hideOrDisplayHttp("1");
						
					}
					
					@Override
					public void cancel() {
						
					}
				});
			} else {
				if (!hideState.equals("1")) {
					DialogFactory.showDialog(this, "该商品显示正在等待审核，请处理后重试;");
					return;
				}
				Dialog_Center dialog = new Dialog_Center(
						Activity_Bom_Add.this, "确定显示该产品吗？");
				dialog.dialog();
				dialog.setOnAlertListener(new Dialog_Center.AlertListener() {
					
					@Override
					public void ok() {
						hideOrDisplayHttp("0");
						
					}
					
					@Override
					public void cancel() {
						
					}
				});
			}
		}else if (v==propertyText) {
			clickType="property";
			Intent intent = new Intent(Activity_Bom_Add.this,Activity_Product_Property_List.class);
			intent.putExtra("type", ftype);
			intent.putExtra("typename", ftypename);
			startActivityForResult(intent, 1);
		}else if (v==save) {
			// Save validation runs in order and stops at the first failure: name, unit, size and
			// count are always required.
			if (Utils.isEmpty(name.getText().toString())) {
				DialogFactory.showDialog(Activity_Bom_Add.this, "请填写物料名称");
				return;
			}
			if (Utils.isEmpty(minUnit.getText().toString())) {
				DialogFactory.showDialog(Activity_Bom_Add.this, "请填写物料单位");
				return;
			}
			if (Utils.isEmpty(size.getText().toString())) {
				DialogFactory.showDialog(Activity_Bom_Add.this, "请填写物料规格");
				return;
			}
			if (Utils.isEmpty(unitEdit.getText().toString())) {
				DialogFactory.showDialog(Activity_Bom_Add.this, "请填写物料每件数量");
				return;
			}
			// Stock is required only when its input row is visible.
			if (kucunlayout.getVisibility() == View.VISIBLE) {
				if (Utils.isEmpty(kucunedit.getText().toString())) {
					DialogFactory.showToast(Activity_Bom_Add.this, "请填写库存数量");
					return;
				}
			}

			// With no calling screen, or one of the two stock-check screens, the record is saved
			// here without the price or category checks.
			if (Utils.isEmpty(src)
					|| src.equals("kucunpandian") || src.equals("kucunhedui")) {
				saveDataHttp();
				return;
			}
			// Both purchase prices are required for every other source.
			if (Utils.isEmpty(editCg1.getText().toString())) {
				DialogFactory.showDialog(Activity_Bom_Add.this, "请填写物料采购单价");
				return;
			}
			if (Utils.isEmpty(editCg2.getText().toString())) {
				DialogFactory.showDialog(Activity_Bom_Add.this, "请填写物料采购件价");
				return;
			}
			// Storage cost rules apply only when layout1 and layout3 are both visible.
			if (layout1.getVisibility() == View.VISIBLE
					&& layout3.getVisibility() == View.VISIBLE) {
				if (layout5.getVisibility() == View.VISIBLE) {
					if (Utils.isEmpty(editCh1.getText().toString())) {
						DialogFactory.showDialog(Activity_Bom_Add.this,
								"请填写物料存货单价");
						return;
					}
				}
				// A count of zero is refused, e.g. "0" or "0.0" both parse to 0 and stop the save.
				if (Double.parseDouble(unitEdit.getText().toString().trim()) == 0) {
					DialogFactory.showDialog(Activity_Bom_Add.this, "每件物料数量不得等于"
							+ 0);
					return;
				}

				// With stock above zero, the storage cost must be non-zero, e.g. stock "5" and an
				// empty cost, which reads as 0 through nullToZero, stops the save.
				if (Double.parseDouble(Utils.nullToZero(kucunStr)) > 0
						&& Double.parseDouble(Utils.nullToZero(editCh1.getText().toString())) == 0) {
					DialogFactory.showDialog(Activity_Bom_Add.this,
							"当前物料库存大于0,请设置大于0的存货单价");
					return;
				}

			}

			// Missing links are prompted one at a time: ok opens the picker and ends this save
			// attempt, while cancel marks the link skipped and moves to the next prompt.
			if (Utils.isEmpty(categoryText.getText().toString()) && !isCate) {
				Dialog_TiaoCenter dialog_TiaoCenter = new Dialog_TiaoCenter(
						Activity_Bom_Add.this, "请设置类别！");
				dialog_TiaoCenter.dialog();
				dialog_TiaoCenter
						.setOnAlertListener(new Dialog_TiaoCenter.AlertListener1() {

							@Override
							public void ok() {
								clickType = "category";
								Intent intent = new Intent(
										Activity_Bom_Add.this,
										Activity_Product_Category_List.class);
								intent.putExtra("type", ftype);
								intent.putExtra("typename", ftypename);
								startActivityForResult(intent, 1);
							}

							@Override
							public void cancel() {
								// Skipping the category is remembered, so the next save press goes
								// straight to the series check.
								isCate = true;

								// Only an empty series label prompts again; if the series is
								// already set, cancelling here neither checks the attribute nor
								// saves, so the user presses save again.
								if (Utils.isEmpty(seriesText.getText()
										.toString()) && !isSer) {
									Dialog_TiaoCenter dialog_TiaoCenter = new Dialog_TiaoCenter(
											Activity_Bom_Add.this, "请设置系列！");
									dialog_TiaoCenter.dialog();
									dialog_TiaoCenter
											.setOnAlertListener(new Dialog_TiaoCenter.AlertListener1() {

												@Override
												public void ok() {
													clickType = "series";
													Intent intent = new Intent(
															Activity_Bom_Add.this,
															Activity_Product_Series_List.class);
													intent.putExtra("type",ftype);
													intent.putExtra("typename",ftypename);
													startActivityForResult(intent, 1);
												}

												@Override
												public void cancel() {
													// After skipping the series, an empty attribute
													// leads to a final prompt whose cancel saves.
													isSer = true;
													if (Utils.isEmpty(propertyText.getText().toString())&& !isAttr) {
														Dialog_TiaoCenter dialog_TiaoCenter = new Dialog_TiaoCenter(Activity_Bom_Add.this, "请设置产品属性！");
														dialog_TiaoCenter.dialog();
														dialog_TiaoCenter.setOnAlertListener(new Dialog_TiaoCenter.AlertListener1() {

																	@Override
																	public void ok() {
																		clickType = "property";
																		Intent intent = new Intent(Activity_Bom_Add.this,Activity_Product_Property_List.class);
																		intent.putExtra("type",ftype);
																		intent.putExtra("typename",ftypename);
																		startActivityForResult(intent, 1);
																	}

																	@Override
																	public void cancel() {
																		// Skipping the last missing link saves with whatever
																		// ids are set, possibly null.
																		isAttr = true;
																		saveDataHttp();
																	}
																});
													}
												}
											});
								}

							}
						});

				// Returns after the category prompt so the series and attribute checks below do
				// not open a second dialog at once.
				return;
			}

			// Category is set or skipped here; the series and attribute prompts chain the same
			// way.
			if (Utils.isEmpty(seriesText.getText().toString()) && !isSer) {
				Dialog_TiaoCenter dialog_TiaoCenter = new Dialog_TiaoCenter(
						Activity_Bom_Add.this, "请设置系列！");
				dialog_TiaoCenter.dialog();
				dialog_TiaoCenter
						.setOnAlertListener(new Dialog_TiaoCenter.AlertListener1() {

							@Override
							public void ok() {
								clickType = "series";
								Intent intent = new Intent(
										Activity_Bom_Add.this,
										Activity_Product_Series_List.class);
								intent.putExtra("type", ftype);
								intent.putExtra("typename", ftypename);
								startActivityForResult(intent, 1);
							}

							@Override
							public void cancel() {
								isSer = true;
								if (Utils.isEmpty(propertyText.getText()
										.toString()) && !isAttr) {
									Dialog_TiaoCenter dialog_TiaoCenter = new Dialog_TiaoCenter(
											Activity_Bom_Add.this, "请设置属性！");
									dialog_TiaoCenter.dialog();
									dialog_TiaoCenter
											.setOnAlertListener(new Dialog_TiaoCenter.AlertListener1() {

												@Override
												public void ok() {
													clickType = "property";
													Intent intent = new Intent(
															Activity_Bom_Add.this,
															Activity_Product_Property_List.class);
													intent.putExtra("type",
															ftype);
													intent.putExtra("typename",
															ftypename);
													startActivityForResult(
															intent, 1);
												}

												@Override
												public void cancel() {
													isAttr = true;
													saveDataHttp();
												}
											});
								}

							}
						});
			} else {
				// Series is set or skipped; only the attribute remains to check.
				if (Utils.isEmpty(propertyText.getText().toString())
						&& !isAttr) {
					Dialog_TiaoCenter dialog_TiaoCenter = new Dialog_TiaoCenter(
							Activity_Bom_Add.this, "请设置属性！");
					dialog_TiaoCenter.dialog();
					dialog_TiaoCenter
							.setOnAlertListener(new Dialog_TiaoCenter.AlertListener1() {

								@Override
								public void ok() {
									clickType = "property";
									Intent intent = new Intent(
											Activity_Bom_Add.this,
											Activity_Product_Property_List.class);
									intent.putExtra("type", ftype);
									intent.putExtra("typename", ftypename);
									startActivityForResult(intent, 1);
								}

								@Override
								public void cancel() {
									isAttr = true;
									saveDataHttp();
								}
							});
				} else {
					// All three links are set or skipped, so the save goes straight to the server.
					saveDataHttp();
				}
			}

		}
	}

	/**
	 * Sends the whole form; the id is the loaded product id, which stays unset in create mode.
	 */
	private void saveDataHttp() {
		dialog = DialogFactory.loadDialogBlack(Activity_Bom_Add.this,getString(R.string.isSaveing));
        xhu=new XutilsHttpUtil(Activity_Bom_Add.this, handlerHolder);
        params=new RequestParams();
		
        params.addQueryStringParameter("id", productid);
        params.addQueryStringParameter("ftype", ftype);
        params.addQueryStringParameter("comid", UserData.CompanyId(this));
	    params.addQueryStringParameter("userid", UserData.UserId(this));
        params.addQueryStringParameter("categoryid", categoryID);
        params.addQueryStringParameter("seriesid", seriesID);
        params.addQueryStringParameter("attrid", propertyID);
        params.addQueryStringParameter("name", name.getText().toString());
        params.addQueryStringParameter("unit3", size.getText().toString());
        params.addQueryStringParameter("unit1", minUnit.getText().toString());
        params.addQueryStringParameter("count", unitEdit.getText().toString());
        params.addQueryStringParameter("price1", editSale1.getText().toString());
        params.addQueryStringParameter("price2", editSale2.getText().toString());
        // An empty max unit is saved as 件, matching the fallback in the specification line.
        params.addQueryStringParameter("unit4",Utils.isEmpty(maxUnit.getText().toString().trim())?"件":maxUnit.getText().toString().trim());
        params.addQueryStringParameter("cgprice1", editCg1.getText().toString());
        params.addQueryStringParameter("cgprice2", editCg2.getText().toString());
        params.addQueryStringParameter("chcost", editCh1.getText().toString());
        
        // Only the material management screen adds state=1.
        if(src.equals("Fragment_WuLiaoGuanLi")){
        	params.addQueryStringParameter("state","1");
        }
		
        // Stock is sent only when its input row is visible, matching the check in onClick.
        if(kucunlayout.getVisibility()==View.VISIBLE){
        	params.addQueryStringParameter("kucount", kucunedit.getText().toString());
        }
        
        // Uses the helper's second request variant; its response is routed by code in
        // handlerMessage.
        xhu.xutilsHttp_2("account=PINDAN_MOBILE_CLIENT&act=Save_Product&", "http://203.0.113.35:6013/tools/SignAPI.ashx?", params);

	}

	/**
	 * A "false" state shows the server message in a dialog and keeps the screen open for
	 * correction.
	 */
	private void saveBackInfo(String result) {
		JSONObject jsonObject;
		try {
			jsonObject = new JSONObject(result);
			String statusStr = jsonObject.getString("state");
			if (statusStr.equals("false")) {
				new Dialog_CenterQue(Activity_Bom_Add.this, jsonObject.getString("msg")).dialog();
				return;
			}
			// On success, hands back result code 0 with the extra shenhe to the starting activity
			// and closes.
			Intent intent = new Intent();
			intent.putExtra("shenhe", "shenhe");
			setResult(0, intent);
			finish();
		} catch (JSONException e) {
			System.out.println(e.toString());
		}
	}

	/**
	 * Only result code 1 with data is applied; clickType says whether the returned id and name
	 * belong to the category, attribute or series.
	 */
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A picker closed without returning data leaves the current selection untouched.
		if (data == null) {
			return;
		}
		switch (resultCode) {
		case 1:
			if (clickType.equals("category")) {
				categoryID = data.getStringExtra("id");
				categoryText.setText(data.getStringExtra("name"));
			} else if (clickType.equals("property")) {
				propertyID = data.getStringExtra("id");
				propertyText.setText(data.getStringExtra("name"));
			} else if (clickType.equals("series")) {
				seriesID = data.getStringExtra("id");
				seriesText.setText(data.getStringExtra("name"));
			}
			break;
		}
	}

	/**
	 * Only edits to the min unit refresh the unit ratio and specification here; other fields are
	 * handled in onTextChanged.
	 */
	@Override
	public void afterTextChanged(Editable s) {
		if (minUnit.hasFocus()) {
			// A missing max unit shows as 件, e.g. 瓶 with no max unit gives 瓶/件.
			utilnum.setText(minUnit.getText().toString()+"/"+(Utils.isEmpty(maxUnit.getText().toString().trim())?"件":maxUnit.getText().toString().trim()));
			utilnum.setVisibility(View.VISIBLE);
			if (!Utils.isEmpty(size.getText().toString().trim()) && !Utils.isEmpty(minUnit.getText().toString().trim()) && !Utils.isEmpty(unitEdit.getText().toString().trim())) {
				txt_guige.setText(size.getText().toString().trim() + "x"
						+ unitEdit.getText().toString().trim() + minUnit.getText().toString().trim()+"/"+(Utils.isEmpty(maxUnit.getText().toString().trim())?"件":maxUnit.getText().toString().trim()));
				guigeLayout.setVisibility(View.VISIBLE);
			}
		}
	}

	/**
	 * Not needed; present only to satisfy TextWatcher.
	 */
	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {

	}

	/**
	 * Closes the message gate, drops pending handler messages and tells the HTTP helper to finish,
	 * so no response touches the closed screen.
	 */
	@Override
	public void onDestroy() {
		super.onDestroy();
        if (handlerHolder != null) {  
        	handlerHolder.removeCallbacksAndMessages(null);  
        } 
        ispay = false;
        if (xhu != null) {  
        	xhu.httpFinish();
        }
	}

	/**
	 * Reuses the helper created by the load request; the toggle is reachable only after a
	 * successful load, so that helper exists.
	 */
	private void hideOrDisplayHttp(String disableStr) {
		dialog = DialogFactory.loadDialogBlack(Activity_Bom_Add.this,getString(R.string.isSaveing));
		params = new RequestParams();
		params.addQueryStringParameter("comid", UserData.CompanyId(this));
	    params.addQueryStringParameter("userid", UserData.UserId(this));
	    params.addQueryStringParameter("productid", productid);
	    params.addQueryStringParameter("disable", disableStr);
	    // Only the material management screen adds shenhetype=1.
	    if(src.equals("Fragment_WuLiaoGuanLi")){
	    	params.addQueryStringParameter("shenhetype","1");
	    }
	    xhu.xutilsHttp_5("account=PINDAN_MOBILE_CLIENT&act=Product_Disable&", "http://203.0.113.35:6013/tools/SignAPI.ashx?", params);

	}

	/**
	 * Always shows the server message; on failure nothing else changes.
	 */
	private void hideOrDisplayHttpBackInfo(String result) {
		JSONObject jsonObject;
		try {
			jsonObject = new JSONObject(result);
			String statusStr = jsonObject.getString("state");
			DialogFactory.showToast(Activity_Bom_Add.this,jsonObject.getString("msg"));
			if (statusStr.equals("false")) {
				return;
			}
			// From the material management screen the flag and icon flip at once, e.g. disable "0"
			// becomes "1" with the hidden icon.
			if (src.equals("Fragment_WuLiaoGuanLi")) {
				if (disable.equals("0")) {
					disable = "1";
					password_see.setBackgroundResource(R.drawable.img_see_password00);
				} else {
					disable = "0";
					password_see.setBackgroundResource(R.drawable.img_see_password01);
				}
			}else {
				// From other sources the change awaits review, so only hideState moves to "2",
				// which makes onClick refuse further toggles.
				if (hideState.equals("1")) {
					hideState = "2";
				}
			}
		} catch (JSONException e) {
			System.out.println(e.toString());
		}
	}

	/**
	 * Receives every HTTP result through the handler and ignores them once the screen is
	 * destroyed.
	 */
	@Override
	public void handlerMessage(Message msg) {
		if (ispay) {
			// The loading dialog is dismissed before dispatch, so it closes for every code,
			// including ones not handled below.
			DialogFactory.dialogDismiss(Activity_Bom_Add.this, dialog);  
	        // Code 200 carries the load result, 202 the save result, 205 the hide/show result, and
	        // 404 shows the network-error toast.
	        switch (msg.what) {
			case 200:
				httpBackInfo(msg.obj.toString());
				break;
			case 202:
				saveBackInfo(msg.obj.toString());
				break;
			case 205:
				hideOrDisplayHttpBackInfo(msg.obj.toString());
				break;
			case 404:
				DialogFactory.showToast(Activity_Bom_Add.this, getResources().getString(R.string.internet_less));
				break;
				
			}
		}
	    
		
	}
}
