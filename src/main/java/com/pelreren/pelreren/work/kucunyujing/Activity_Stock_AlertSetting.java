/*
 * An Android screen for editing one product's stock-alert settings: minimum and maximum
 * quantities, paired day counts and a manual or automatic mode for each bound. getIntentData takes
 * the product from the launching Intent and requests product figures, and kucunyujingBackInfo then
 * replaces entity_Store with the server's record, fills the summary text and requests the saved
 * settings, which gethttpBackInfo loads into the inputs. Every reply reaches handlerMessage
 * through handlerHolder and is routed by message code. Save validates the inputs, posts them, and
 * on success hands the updated entity_Store back as the activity result. whichClick and
 * select_list are shared by the list dialog, its callback and the custom-day popup, and tell them
 * which field a choice belongs to.
 */
package com.pelreren.pelreren.work.kucunyujing;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Message;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.text.method.DigitsKeyListener;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lidroid.xutils.http.RequestParams;
import com.pelreren.pelreren.BaseActivity;
import com.pelreren.pelreren.R;
import com.pelreren.pelreren.UserData;
import com.pelreren.pelreren.entity.Entity_Sign;
import com.pelreren.pelreren.entity.Entity_Store;
import com.pelreren.pelreren.utils.DialogFactory;
import com.pelreren.pelreren.utils.Dialog_List;
import com.pelreren.pelreren.utils.HandlerUtils;
import com.pelreren.pelreren.utils.Utils;
import com.pelreren.pelreren.utils.XutilsHttpUtil;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 库存预警 设置
 */

public class Activity_Stock_AlertSetting extends BaseActivity implements View.OnClickListener, HandlerUtils.OnReceiveMessageListener {

	private ImageView back;

	/**
	 * stock_min and stock_max hold quantities, and each paired _other field shows the same
	 * quantity divided by count; once the TextWatchers below are attached, they keep each pair in
	 * step.
	 */
	private EditText stock_min,stock_max;
	private EditText stock_min_other,stock_max_other;
	private TextView stock_min_day,stock_max_day,stock_min_info,stock_max_info;
	private TextView min_unit1,min_unit2,max_unit1,max_unit2,titleName;
	private TextView  yuTianMin,yuTianMax;
	private TextView stock_min_type,stock_max_type;
	private TextView save,warn_tips;
	private Dialog_List dialog_list;
	/**
	 * count is the conversion factor between the two quantity fields, kept as a string and parsed
	 * each time it is used; unit1 and unit4 are the labels appended to displayed amounts.
	 */
	private String unit1,unit2 = "件",unit4, productid,productname,count;
	/**
	 * warnid stays "0" unless the saved-settings reply carries an id, and it is sent as "id" on
	 * save; whichClick is one of "min", "max", "mintype" or "maxtype" and routes a dialog or popup
	 * choice to its field.
	 */
	private String warnid = "0", whichClick;
	/**
	 * Flags are 1-based ids, "1" or "2", into the type arrays below; both default to "1" until a
	 * saved setting overrides them.
	 */
	private String minFlag = "1",maxFlag = "1";
	/**
	 * One list is reused by every dialog opening, so each opening clears it and refills it first.
	 */
	private ArrayList<Entity_Sign> select_list = new ArrayList<Entity_Sign>();
	/**
	 * Day options for the list dialog; every entry but the last is parsed as an integer day count,
	 * and the last one opens the custom-day popup instead.
	 */
	private String [] selectArray_min = {"0", "7", "15", "30", "45", "60", "90" , "120" , "180", "240", "360", "自定义天数"};
	private Entity_Store entity_Store;
	private ArrayList<Entity_Store> listTemp1 = new ArrayList<Entity_Store>();
	/**
	 * An option's index plus one is the id stored as minFlag or maxFlag and sent as minflag or
	 * maxflag.
	 */
	private String [] selectArray_minType = {"以手动设置为准", "以自动设置为准"};
	private String [] selectArray_maxType = {"以手动设置为准", "以自动设置为准"};

	//网络请求
	private XutilsHttpUtil xhu = null;
	private RequestParams params;

	//本页面弹出popwindow
	private PopupWindow popupWindow;
	private Button btnSendReply,btnSendDefault;
	private EditText editCount;


	@Override
	protected void setConvertView(Bundle savedInstanceState) {
		// The inflated view is kept in the base class's view field and later serves as the anchor
		// for the custom-day popup.
		view = inflater.inflate(R.layout.activity_stock_warnning, null);
	}

	@Override
	protected void findViewById() {
		back = (ImageView) findViewById(R.id.img_back);
		stock_min = (EditText) findViewById(R.id.stock_min);
		stock_max = (EditText) findViewById(R.id.stock_max);
		stock_min_day =  (TextView) findViewById(R.id.stock_min_day);
		stock_max_day =  (TextView) findViewById(R.id.stock_max_day);
		save = (TextView) findViewById(R.id.save);
		titleName = (TextView) findViewById(R.id.titleName);
		min_unit1 = (TextView) findViewById(R.id.min_unit1);
		max_unit1 = (TextView) findViewById(R.id.max_unit1);
		min_unit2 = (TextView) findViewById(R.id.min_unit2);
		max_unit2 = (TextView) findViewById(R.id.max_unit2);
		stock_min_other = (EditText) findViewById(R.id.stock_min_other);
		stock_max_other = (EditText) findViewById(R.id.stock_max_other);
		warn_tips = (TextView) findViewById(R.id.warn_tips);
		stock_min_info = (TextView) findViewById(R.id.stock_min_info);
		stock_max_info = (TextView) findViewById(R.id.stock_max_info);
		stock_min_type =  (TextView) findViewById(R.id.stock_min_type);
		stock_max_type =  (TextView) findViewById(R.id.stock_max_type);
		yuTianMin = (TextView) findViewById(R.id.yuTianMin);
		yuTianMax = (TextView) findViewById(R.id.yuTianMax);
	}

	@Override
	protected void setListener() {
		back.setOnClickListener(this);
		stock_min_day.setOnClickListener(this);
		stock_max_day.setOnClickListener(this);
		stock_min_type.setOnClickListener(this);
		stock_max_type.setOnClickListener(this);
		stock_min_info.setOnClickListener(this);
		stock_max_info.setOnClickListener(this);
		// The _other fields take only digits and one decimal point, with no sign, because the
		// watchers feed their text straight to Double.parseDouble.
		stock_min_other.setInputType(InputType.TYPE_NUMBER_FLAG_DECIMAL);
		stock_min_other.setKeyListener(DigitsKeyListener.getInstance(false, true));
		stock_max_other.setInputType(InputType.TYPE_NUMBER_FLAG_DECIMAL);
		stock_max_other.setKeyListener(DigitsKeyListener.getInstance(false, true));
		save.setOnClickListener(this);
	}

	private void getIntentData(){
		// A serialized "data" extra is preferred; when it is absent, the same product fields are
		// read from separate string extras.
		entity_Store = (Entity_Store) getIntent().getSerializableExtra("data");
		if (entity_Store != null) {
			productid = entity_Store.getProductid();
			productname = entity_Store.getName();
			unit1 = entity_Store.getUnit1();
			unit4 = entity_Store.getUnit4();
			count = entity_Store.getCount();
		}else {
			productid = getIntent().getStringExtra("productid");
			productname = getIntent().getStringExtra("productname");
			unit1 = getIntent().getStringExtra("unit1");
			unit4 = getIntent().getStringExtra("unit4");
			count = getIntent().getStringExtra("count");
		}
		// The product lookup is sent before the labels are set, and its reply later replaces
		// entity_Store with the server's record.
		getDatafromProduct(productid);
		titleName.setText(productname);
		min_unit1.setText(unit1 + ",");
		max_unit1.setText(unit4 + ",");
		min_unit2.setText(unit1 + ",");
		max_unit2.setText(unit4 + ",");

		// The linking watchers divide or multiply by count, so they are attached only when count
		// is numeric; otherwise each field of a pair is edited on its own.
		if (Utils.isNumeric(count)) {
			stock_min.addTextChangedListener(minWatcher_left);
			stock_min_other.addTextChangedListener(minWatcher_right);
			stock_max.addTextChangedListener(maxWatcher_left);
			stock_max_other.addTextChangedListener(maxWatcher_right);
		}
	}

	private void getDatafromProduct(String productid) {
		// The loading dialog stays up until handlerMessage dismisses it, which it does on any
		// reply code.
		dialog = DialogFactory.loadDialogBlack(this, getString(R.string.isloading));
		// XutilsHttpUtil is given handlerHolder, so its replies come back into handlerMessage;
		// initDate must create handlerHolder before this runs.
		xhu = new XutilsHttpUtil(this, handlerHolder);
		params = new RequestParams();
		params.addQueryStringParameter("comid",UserData.CompanyId(Activity_Stock_AlertSetting.this));
		params.addQueryStringParameter("userid",UserData.UserId(Activity_Stock_AlertSetting.this));
		params.addQueryStringParameter("productid",productid);
		xhu.xutilsHttp_3("account=PINDAN_MOBILE_CLIENT&act=Find_kucunyujingByProductid&", "http://203.0.113.10:6013/tools/SignAPI.ashx?", params);
	}

	private void kucunyujingBackInfo(String result){
		try {
			// The reply is an object with "state" and "msg", plus "data" on success; a state of
			// "false" only shows msg and leaves the screen unfilled.
			JSONObject resultInfo = new JSONObject(result);
			String state = resultInfo.getString("state");
			if (state.equals("false")) {
				DialogFactory.showToast(this, resultInfo.getString("msg"));
			}else {
				Gson gson = new Gson();
				Type type1 = new TypeToken<List<Entity_Store>>(){}.getType();
				// "data" is a JSON list of Entity_Store, and only the first element is used; it
				// replaces the Intent's copy, so rijun, rijun2 and count are read from here on.
				listTemp1 = gson.fromJson(resultInfo.getString("data"), type1);
				if (listTemp1.size() != 0) {
					entity_Store = listTemp1.get(0);

					// The saved-settings request goes out only after entity_Store is replaced,
					// because gethttpBackInfo multiplies the day counts by this record's rijun and
					// rijun2.
					getWarnHttp();

					String cgsx = entity_Store.getCgsx();
					// A purchase ceiling containing "未" is shown as is; any other value is
					// converted to unit4. For example, a cgsx of 240 with a count of 24 gives
					// 240/24 = 10, which is passed to get2PointNum, followed by unit4 and then
					// "(240" plus unit1 ")".
					if (!cgsx.contains("未")) {
						// If the converted ratio is negative, cgsx is reset to "0", so both the
						// converted figure and the raw figure show 0.
						if (Double.parseDouble(cgsx)/Double.parseDouble(entity_Store.getCount()) < 0) {//转换之后可能为负数
							cgsx = "0";
						}
						cgsx = Utils.get2PointNum(String.valueOf(Double.parseDouble(cgsx)/Double.parseDouble(entity_Store.getCount()))) +
								entity_Store.getUnit4() + "(" + cgsx + entity_Store.getUnit1() +")";
					}

					// With no mincreatedate, the summary counts zero days from the date part of
					// nowdate; otherwise it spans mincreatedate to that date.
					if (Utils.isEmpty(entity_Store.getMincreatedate())) {
						warn_tips.setText("规格: " + entity_Store.getUnit3() + "x" + entity_Store.getCount() + entity_Store.getUnit1() +
								"/" + entity_Store.getUnit4() + "\n提示: " + "自" + entity_Store.getNowdate().split(" ")[0] + "共0天出库" +
								Utils.get2PointNum(String.valueOf(Double.parseDouble(entity_Store.getRijuncount())/Double.parseDouble(entity_Store.getCount()))) +
								unit4 + "(" +
								entity_Store.getRijuncount() + entity_Store.getUnit1() + "), " +
								"日均出库" + entity_Store.getRijun() + entity_Store.getUnit4() + "(" +
								entity_Store.getRijun2() + entity_Store.getUnit1() + ")" + "\n可用库存: " +
								Utils.get2PointNum(String.valueOf(Double.parseDouble(entity_Store.getRealcount())/Double.parseDouble(entity_Store.getCount()))) +
								entity_Store.getUnit4() + "(" + entity_Store.getRealcount() + entity_Store.getUnit1() + ")    " + "采购上限: " + cgsx );
					} else {
						// The day count is dateLongYMD's result plus one, so the range counts both
						// ends: a result of 29 shows 30 days. Usable days are realcount / rijun2,
						// both in unit1; for example, 300 / 10 shows 30 days.
						warn_tips.setText("规格: " + entity_Store.getUnit3() + "x" + entity_Store.getCount() + entity_Store.getUnit1() +
								"/" + entity_Store.getUnit4() + "\n提示: " + "自" + entity_Store.getMincreatedate() +
								"至" + entity_Store.getNowdate().split(" ")[0] + "共" +
								(Integer.parseInt(Utils.dateLongYMD(entity_Store.getMincreatedate(), entity_Store.getNowdate().split(" ")[0]))+ 1) + "天出库" +
								Utils.get2PointNum(String.valueOf(Double.parseDouble(entity_Store.getRijuncount())/Double.parseDouble(entity_Store.getCount()))) +
								entity_Store.getUnit4() + "(" +
								entity_Store.getRijuncount() + entity_Store.getUnit1() + "), " +
								"日均出库" + entity_Store.getRijun() + entity_Store.getUnit4() + "(" +
								entity_Store.getRijun2() + entity_Store.getUnit1() + ")" + "\n可用库存: " +
								Utils.get2PointNum(String.valueOf(Double.parseDouble(entity_Store.getRealcount())/Double.parseDouble(entity_Store.getCount()))) +
								entity_Store.getUnit4() + "(" + entity_Store.getRealcount() + entity_Store.getUnit1() + ")    " + "可用天数: " +
								Utils.get2PointNum(String.valueOf(Double.parseDouble(entity_Store.getRealcount())/Double.parseDouble(entity_Store.getRijun2()))) +
								"天" + "     " + "采购上限: " + cgsx );
					}
				}

			}
		} catch (JSONException e) {
			// Only JSON errors are caught here; they are printed and the screen stays as it was.
			System.out.println(e.toString());
		}
	}

	@Override
	protected void initDate() {
		// handlerHolder has to exist before getIntentData, which starts the first request with it;
		// the dialog and popup are built afterwards because they are needed only once the user
		// taps.
		handlerHolder = new HandlerUtils.HandlerHolder(this);
		getIntentData();
		initDialog();
		popupInit();
	}

	@Override
	public void onClick(View v) {
		// Each branch that opens the list dialog sets whichClick first, so that the shared
		// itemClick callback knows which field to fill.
		if (v == back) {
			finish();
		}else if ((v == stock_min_day) || (v == stock_min_info)) {
			// The day text and its info line both open the same day list for the minimum bound.
			whichClick = "min";
			initSelectList("1");
			dialog_list.dialogInit(select_list);
		}else if ((v == stock_max_day) || (v == stock_max_info)) {
			whichClick = "max";
			initSelectList("1");
			dialog_list.dialogInit(select_list);
		}else if (v == stock_min_type){
			whichClick = "mintype";
			int len = selectArray_minType.length;
			select_list.clear();
			for (int i = 0; i < len; i++) {
				Entity_Sign entity_Sign = new Entity_Sign();
				// The ids "1" and "2" built here are the flag values that itemClick stores into
				// minFlag.
				entity_Sign.setId(""+ (i + 1));
				entity_Sign.setName(selectArray_minType[i]);
				select_list.add(entity_Sign);
			}
			dialog_list.dialogInit(select_list);
		}else if (v == stock_max_type){
			whichClick = "maxtype";
			int len = selectArray_maxType.length;
			select_list.clear();
			for (int i = 0; i < len; i++) {
				Entity_Sign entity_Sign = new Entity_Sign();
				entity_Sign.setId(""+ (i + 1));
				entity_Sign.setName(selectArray_maxType[i]);
				select_list.add(entity_Sign);
			}
			dialog_list.dialogInit(select_list);
		}else if (v == save) {
			if (Utils.isEmpty(stock_min_type.getText().toString().trim())) {
				DialogFactory.showDialog(this, "请填写最低库存");
				return;
			}
			if (Utils.isEmpty(stock_max_type.getText().toString().trim())) {
				DialogFactory.showDialog(this, "请填写最高库存");
				return;
			}
			if (!Utils.isEmpty(stock_min.getText().toString()) && !Utils.isEmpty(stock_max.getText().toString())) {
				// Quantities are compared as numbers, so a minimum of 50 against a maximum of 30
				// is rejected, while equal values pass.
				if (Double.parseDouble(stock_min.getText().toString()) > Double.parseDouble(stock_max.getText().toString())) {
					DialogFactory.showDialog(this, "最低库存数量不大于最高库存数量");
					return;
				}
			}
			// Text containing "请选择" is treated as not chosen and skips the day comparison.
			if (!Utils.isEmpty(stock_min_day.getText().toString()) && !Utils.isEmpty(stock_max_day.getText().toString())
					&& !stock_min_day.getText().toString().contains("请选择") && !stock_max_day.getText().toString().contains("请选择")) {
				// The "天" suffix is stripped before parsing, so "30天" compares as 30.
				if (Integer.parseInt(stock_min_day.getText().toString().replace("天", "")) > Integer.parseInt(stock_max_day.getText().toString().replace("天", ""))) {


					DialogFactory.showToastLong(this, "最低库存天数不大于最高库存天数");
					return;
				}
			}
			// Save is disabled until a reply arrives, because handlerMessage re-enables it on any
			// message code, success or failure.
			save.setEnabled(false);
			SaveWarnHttp();
		}
	}

	private void initDialog(){
		dialog_list = new Dialog_List(this);
		// Any argument other than "1" only clears select_list, so "center" leaves the list empty
		// until a click fills it.
		initSelectList("center");
		dialog_list.setDialogSortListListener(new Dialog_List.DialogSortListListener() {

			@Override
			public void itemClick(String id, String text) {
				//自定义天数
				if (text.equals("自定义天数")) {
					// The custom-day popup is anchored to the activity's root view, and the
					// keyboard is toggled so the day count can be typed at once.
					popShow(view);
					Utils.toggleInput(Activity_Stock_AlertSetting.this);
				} else {
					if (whichClick.equals("min")) {
						// Day choices fill the info line with rijun2 times days in unit1 and rijun
						// times days in unit4; for example, with 15 days, a rijun2 of 10 and a
						// rijun of 0.5, it shows 150 and 7.5.
						stock_min_day.setText(text + "天");
						stock_min_info.setText("(" + Utils.formatComma0BigDecimal(Float.parseFloat(entity_Store.getRijun2()) * Integer.parseInt(text))
								+ unit1 + "," +
								Utils.get1PointNum(String.valueOf(Float.parseFloat(entity_Store.getRijun()) * Integer.parseInt(text)))
								+ unit4 + ")" );
					}else if (whichClick.equals("max")) {
						stock_max_day.setText(text + "天");
						stock_max_info.setText("(" + Utils.formatComma0BigDecimal(Float.parseFloat(entity_Store.getRijun2()) * Integer.parseInt(text))
								+ unit1 + "," +
								Utils.get1PointNum(String.valueOf(Float.parseFloat(entity_Store.getRijun()) * Integer.parseInt(text)))
								+ unit4 + ")" );
					}else if (whichClick.equals("mintype")) {

						stock_min_type.setText(text);
						// id is "1" or "2" here, taken from the type list built in onClick, and it
						// is sent later as minflag.
						minFlag = id;
					}else if (whichClick.equals("maxtype")) {

						stock_max_type.setText(text);
						maxFlag = id;
					}
				}


			}
		});
	}

	private void initSelectList(String trueOfFalse) {
		select_list.clear();
		if (trueOfFalse.equals("1")) {
			for (int i = 0; i < selectArray_min.length; i++) {
				Entity_Sign entity_Sign = new Entity_Sign();
				// Ids for the day list are the array indexes "0" to "11"; itemClick uses the text,
				// not this id, for day choices.
				entity_Sign.setId("" + i);
				entity_Sign.setName(selectArray_min[i]);
				select_list.add(entity_Sign);
			}
		}
	}

	private void SaveWarnHttp(){
		// The request reuses xhu from the earlier lookups, so at least one of them must have run
		// first.
		params = new RequestParams();
		params.addQueryStringParameter("id",warnid);
		params.addQueryStringParameter("comid",UserData.CompanyId(this));
		params.addQueryStringParameter("userid",UserData.UserId(this));
		params.addQueryStringParameter("productid",productid);
		// Quantities are sent exactly as typed in the left fields; the _other fields are not sent.
		params.addQueryStringParameter("mincount",stock_min.getText().toString());
		params.addQueryStringParameter("maxcount",stock_max.getText().toString());
		params.addQueryStringParameter("minflag",minFlag);
		params.addQueryStringParameter("maxflag",maxFlag);
		// A day field still showing its prompt is sent as an empty string rather than as a number.
		if (stock_min_day.getText().toString().contains("请选择")) {
			params.addQueryStringParameter("mindays","");
		}else {
			params.addQueryStringParameter("mindays",stock_min_day.getText().toString().replace("天", ""));
		}
		if (stock_max_day.getText().toString().contains("请选择")) {
			params.addQueryStringParameter("maxdays","");
		}else {
			params.addQueryStringParameter("maxdays",stock_max_day.getText().toString().replace("天", ""));
		}
		xhu.xutilsHttp("account=PINDAN_MOBILE_CLIENT&act=Save_KuCunYuJing&", "http://203.0.113.10:6013/tools/SignAPI.ashx?", params);
	}

	private void httpBackInfo(String result){
		try {
			JSONObject resultInfo = new JSONObject(result);
			String state = resultInfo.getString("state");
			// The server's msg is shown whether or not the save succeeded.
			DialogFactory.showToast(this, resultInfo.getString("msg"));
			if (state.equals("false")) {
				return;
			}else {
				// On success the saved values are copied into entity_Store, so the caller receives
				// the new settings without asking the server again.
				if (stock_max_day.getText().toString().contains("请选择")) {
					entity_Store.setMaxdays("");
				}else {
					entity_Store.setMaxdays(stock_max_day.getText().toString().replace("天", ""));
				}
				if (stock_min_day.getText().toString().contains("请选择")) {
					entity_Store.setMindays("");
				}else {
					entity_Store.setMindays(stock_min_day.getText().toString().replace("天", ""));
				}

				// Modes are stored here as the text "手动" or "自动", taken from the visible option,
				// and not as the numeric flag that was sent.
				if (stock_min_type.getText().toString().trim().contains("手动")) {
					entity_Store.setMinflag("手动");
				}else {
					entity_Store.setMinflag("自动");
				}
				if (stock_max_type.getText().toString().trim().contains("手动")) {
					entity_Store.setMaxflag("手动");
				}else {
					entity_Store.setMaxflag("自动");
				}
				entity_Store.setMincount(stock_min.getText().toString());
				entity_Store.setMaxcount(stock_max.getText().toString());
				// Setting isshezhi to "1" marks the returned record as having alert settings.
				entity_Store.setIsshezhi("1");
				Intent intent=new Intent();
				intent.putExtra("data",entity_Store);
				// The result is returned under code 0 with the record in the "data" extra, the
				// same key getIntentData reads.
				setResult(0,intent);

				finish();
			}
		} catch (JSONException e) {
			System.out.println(e.toString());
		}
	}

	private void getWarnHttp(){
		// A new XutilsHttpUtil replaces the one from the product lookup, and later saves go
		// through this instance.
		xhu = new XutilsHttpUtil(this, handlerHolder);
		params = new RequestParams();
		params.addQueryStringParameter("comid",UserData.CompanyId(this));
		params.addQueryStringParameter("productid",productid);
		xhu.xutilsHttp_2("account=PINDAN_MOBILE_CLIENT&act=Get_KuCunYuJing&", "http://203.0.113.10:6013/tools/SignAPI.ashx?", params);
	}

	private void gethttpBackInfo(String result){
		try {
			JSONObject resultInfo = new JSONObject(result);
			String state = resultInfo.getString("state");
			if (state.equals("false")) {
				DialogFactory.showToast(this, resultInfo.getString("msg"));
			}else {
				// "data" holds a JSON object encoded as a string, so it is parsed a second time;
				// getString throws JSONException when a key is missing, which stops the rest of
				// the fill.
				JSONObject resultInfo2 = new JSONObject(resultInfo.getString("data"));
				// Each field is applied only when it is non-empty, so warnid and the flags keep
				// their defaults and the day texts keep their prompts when nothing is saved.
				if (!Utils.isEmpty(resultInfo2.getString("id"))) {
					warnid = resultInfo2.getString("id");
				}
				if (!Utils.isEmpty(resultInfo2.getString("mincount"))) {
					// Setting the quantity also fires the linking watcher when it is attached,
					// which fills stock_min_other and yuTianMin.
					stock_min.setText(resultInfo2.getString("mincount"));
				}
				if (!Utils.isEmpty(resultInfo2.getString("maxcount"))) {
					stock_max.setText(resultInfo2.getString("maxcount"));
				}

				if (!Utils.isEmpty(resultInfo2.getString("mindays"))) {
					stock_min_day.setText(resultInfo2.getString("mindays") + "天");
					// Saved day counts may contain decimals, so they are parsed as floats here,
					// unlike the integer parsing used by the dialog and the popup.
					stock_min_info.setText("(" +
							Utils.formatComma0BigDecimal(Float.parseFloat(entity_Store.getRijun2()) * Float.parseFloat(resultInfo2.getString("mindays")))
							+ unit1 + "," +
							Utils.get1PointNum(String.valueOf(Float.parseFloat(entity_Store.getRijun()) * Float.parseFloat(resultInfo2.getString("mindays"))))
							+ unit4 + ")" );

				}
				if (!Utils.isEmpty(resultInfo2.getString("maxdays"))) {
					stock_max_day.setText(resultInfo2.getString("maxdays") + "天");
					stock_max_info.setText("(" +
							Utils.formatComma0BigDecimal(Float.parseFloat(entity_Store.getRijun2()) * Float.parseFloat(resultInfo2.getString("maxdays")))
							+ unit1 + "," +
							Utils.get1PointNum(String.valueOf(Float.parseFloat(entity_Store.getRijun()) * Float.parseFloat(resultInfo2.getString("maxdays"))))
							+ unit4 + ")" );
				}
				if (!Utils.isEmpty(resultInfo2.getString("minflag"))) {
					minFlag = resultInfo2.getString("minflag");

					// The saved flag is a 1-based index into the options, so "2" shows "以自动设置为准".
					stock_min_type.setText(selectArray_minType[Integer.parseInt(minFlag) -1]);
				}
				if (!Utils.isEmpty(resultInfo2.getString("maxflag"))) {
					maxFlag = resultInfo2.getString("maxflag");

					stock_max_type.setText(selectArray_maxType[Integer.parseInt(maxFlag) -1]);
				}
			}
		} catch (JSONException e) {
			System.out.println(e.toString());
		}
	}

	/**
	 * 初始化PopupWindow
	 */
	private void popupInit() {
		LayoutInflater layoutInflater = LayoutInflater.from(this);
		// This local view is the popup's own layout and not the field that serves as the popup's
		// anchor.
		View view = layoutInflater.inflate(R.layout.dialog_review_outside_editname, null);

		btnSendReply = (Button) view.findViewById(R.id.btn_send);
		btnSendDefault = (Button) view.findViewById(R.id.btn_default);
		editCount = (EditText) view.findViewById(R.id.editChukuCount);
		editCount.setInputType(InputType.TYPE_CLASS_NUMBER);//EditText数字输入

		popupWindow = new PopupWindow(view, WindowManager.LayoutParams.MATCH_PARENT,
				WindowManager.LayoutParams.WRAP_CONTENT);
		// A transparent background, focusable mode and outside touch together let a tap outside
		// the popup dismiss it, while the soft keyboard resizes the layout underneath.
		popupWindow.setBackgroundDrawable(new ColorDrawable(Color.argb(0, 0, 0, 0)));
		popupWindow.setFocusable(true);
		popupWindow.setOutsideTouchable(true);// 设置允许在外点击消失
		//设置弹出窗体需要软键盘
		popupWindow.setInputMethodMode(PopupWindow.INPUT_METHOD_NEEDED);
		//设置模式，和Activity的一样，覆盖，调整大小。
		popupWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);

		popupWindow.update();//刷新一下窗口
		editCount.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				// An empty box shows the default button and any text shows the send button, so
				// only one of the two is visible at a time.
				if (s.length() == 0) {
					btnSendReply.setVisibility(View.GONE);
					btnSendDefault.setVisibility(View.VISIBLE);
				} else {
					btnSendReply.setVisibility(View.VISIBLE);
					btnSendDefault.setVisibility(View.GONE);
				}
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
										  int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {

			}
		});


		btnSendReply.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				// The input type allows digits only, so non-empty text here is parsed as an
				// integer day count.
				if (Utils.isEmpty(editCount.getText().toString().trim())) {
					DialogFactory.showToastLong(Activity_Stock_AlertSetting.this,"请填写天数");
					return;
				}

				String text = editCount.getText().toString().trim();
				// whichClick is still "min" or "max" from the day dialog that opened this popup;
				// the info line uses the same rijun2 and rijun products as the dialog's choices.
				if (whichClick.equals("min")) {
					stock_min_day.setText(text + "天");
					stock_min_info.setText("(" + Utils.formatComma0BigDecimal(Float.parseFloat(entity_Store.getRijun2()) * Integer.parseInt(text))
							+ unit1 + "," +
							Utils.get1PointNum(String.valueOf(Float.parseFloat(entity_Store.getRijun()) * Integer.parseInt(text)))
							+ unit4 + ")" );
				}else if (whichClick.equals("max")) {
					stock_max_day.setText(text + "天");
					stock_max_info.setText("(" + Utils.formatComma0BigDecimal(Float.parseFloat(entity_Store.getRijun2()) * Integer.parseInt(text))
							+ unit1 + "," +
							Utils.get1PointNum(String.valueOf(Float.parseFloat(entity_Store.getRijun()) * Integer.parseInt(text)))
							+ unit4 + ")" );
				}
				Utils.hideInput(Activity_Stock_AlertSetting.this, v);
				popupWindow.dismiss();
			}
		});

	}

	private void popShow( View v){
		//显示PopupWindow,第一个参数是父视图，第二个是PopupWindow的位置，第三个第四个分别是PopupWindow设置的位置的偏移
		popupWindow.showAtLocation(v, Gravity.BOTTOM, 0, 0);
		editCount.requestFocus();
		// Clearing the box on each opening fires the watcher, which hides the send button until a
		// new day count is typed.
		editCount.setText("");
	}

	/**
	 * 两个输入框按换算数量互相联动
	 * minWatcher_right -- 右边输入框的TextWatcher
	 * minWatcher_left -- 左边输入框的TextWatcher
	 */
	TextWatcher minWatcher_left = new TextWatcher() {

		@Override
		public void onTextChanged(CharSequence s, int start, int before, int count) {
			// The partner's watcher is removed before writing into the partner field, so that this
			// setText cannot fire back into this field; afterTextChanged adds it again.
			stock_min_other.removeTextChangedListener(minWatcher_right);

			if (s.toString().length() == 0) {
				stock_min_other.setText("");
			}else {
				// The right-hand field shows the left value divided by count; for example, typing
				// 48 with a count of 24 gives 2, formatted by get2PointNum1.
				stock_min_other.setText(Utils.get2PointNum1("" + Double.parseDouble(s.toString())/Double.parseDouble(Activity_Stock_AlertSetting.this.count)));
				stock_min_other.setSelection(stock_min_other.getText().toString().trim().length());
				// An empty or "0" rijun shows 0 days instead of dividing by it; otherwise the days
				// are the right-hand quantity over rijun, cut to a whole number, so 2 / 0.5 gives
				// 4.
				if (Utils.isEmpty(entity_Store.getRijun()) || entity_Store.getRijun().equals("0")) {
					yuTianMin.setText("0");
				}else {
					double result1 = Double.parseDouble(stock_min_other.getText().toString().trim())/Double.parseDouble(entity_Store.getRijun());
					yuTianMin.setText("" + (int)result1);
				}
			}
		}
		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,
									  int after) {
		}
		@Override
		public void afterTextChanged(Editable s) {
			stock_min_other.addTextChangedListener(minWatcher_right);
		}
	};
	TextWatcher minWatcher_right = new TextWatcher() {

		@Override
		public void onTextChanged(CharSequence s, int start, int before, int count) {

			// Only the left watcher is removed, so rewriting this same field below fires this
			// watcher again with the corrected text.
			stock_min.removeTextChangedListener(minWatcher_left);

			String totalText = s.toString().trim();
			//只输入了小数点时将其去掉
			if (totalText.substring(0).equals(".")) {
				s = s.subSequence(1, s.length());
				stock_min_other.setText(s.toString()); //就是对EditText重新赋值。
			}

			if (s.toString().length() == 0) {
				stock_min.setText("");
			}else {
				// The reverse conversion multiplies by count; for example, 1.5 with a count of 24
				// gives 36.
				stock_min.setText(Utils.get2PointNum1("" + Double.parseDouble(s.toString())* Double.parseDouble(Activity_Stock_AlertSetting.this.count)));

				//Selection光标位置
				stock_min.setSelection(stock_min.getText().toString().trim().length());
				if (Utils.isEmpty(entity_Store.getRijun()) || entity_Store.getRijun().equals("0")) {
					yuTianMin.setText("0");
				}else {
					double result1 = Double.parseDouble(stock_min_other.getText().toString().trim())/Double.parseDouble(entity_Store.getRijun());
					yuTianMin.setText("" + (int)result1);
				}
			}
		}
		@Override
		public void beforeTextChanged(CharSequence s, int start, int count, int after) {}

		@Override
		public void afterTextChanged(Editable s) {
			stock_min.addTextChangedListener(minWatcher_left);
		}
	};
	TextWatcher maxWatcher_left = new TextWatcher() {
		@Override
		public void onTextChanged(CharSequence s, int start, int before, int count) {
			// Mirrors minWatcher_left for the maximum pair and writes its day estimate into
			// yuTianMax.
			stock_max_other.removeTextChangedListener(maxWatcher_right);

			if (s.toString().length() == 0) {
				stock_max_other.setText("");
			}else {
				stock_max_other.setText(Utils.get2PointNum1("" + Double.parseDouble(s.toString())/Double.parseDouble(Activity_Stock_AlertSetting.this.count)));
				stock_max_other.setSelection(stock_max_other.getText().toString().trim().length());
				if (Utils.isEmpty(entity_Store.getRijun()) || entity_Store.getRijun().equals("0")) {
					yuTianMax.setText("0");
				}else {
					double result1 = Double.parseDouble(stock_max_other.getText().toString().trim())/Double.parseDouble(entity_Store.getRijun());
					yuTianMax.setText("" + (int)result1);
				}
			}
		}
		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,
									  int after) {
		}
		@Override
		public void afterTextChanged(Editable s) {
			stock_max_other.addTextChangedListener(maxWatcher_right);
		}
	};
	TextWatcher maxWatcher_right = new TextWatcher() {
		@Override
		public void onTextChanged(CharSequence s, int start, int before, int count) {

			// Mirrors minWatcher_right for the maximum pair, including the removal of a lone
			// decimal point.
			stock_max.removeTextChangedListener(maxWatcher_left);

			String totalText = s.toString().trim();
			if (totalText.substring(0).equals(".")) {
				s = s.subSequence(1, s.length());
				stock_max_other.setText(s.toString()); //就是对EditText重新赋值。
			}

			if (s.toString().length() == 0) {
				stock_max.setText("");
			}else {
				stock_max.setText(Utils.get2PointNum1("" + Double.parseDouble(s.toString())* Double.parseDouble(Activity_Stock_AlertSetting.this.count)));
				stock_max.setSelection(stock_max.getText().toString().trim().length());
				if (Utils.isEmpty(entity_Store.getRijun()) || entity_Store.getRijun().equals("0")) {
					yuTianMax.setText("0");
				}else {
					// The estimate divides the right-hand maximum quantity by rijun and keeps only
					// the whole number.
					double result1 = Double.parseDouble(stock_max_other.getText().toString().trim())/Double.parseDouble(entity_Store.getRijun());
					yuTianMax.setText("" + (int)result1);
				}
			}
		}
		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,
									  int after) {
		}
		@Override
		public void afterTextChanged(Editable s) {
			stock_max.addTextChangedListener(maxWatcher_left);
		}
	};

	@Override
	public void onDestroy() {
		// Pending messages are dropped and ispay is cleared, so any reply that still arrives after
		// destruction is ignored by handlerMessage.
		super.onDestroy();
		//清除handler任务
		if (handlerHolder != null) {
			handlerHolder.removeCallbacksAndMessages(null);
		}
		ispay =false;
		if (xhu != null) {
			xhu.httpFinish();
		}
	}

	//回调函数
	private HandlerUtils.HandlerHolder handlerHolder = null;
	/**
	 * ispay stays true from creation until onDestroy.
	 */
	private boolean ispay = true;

	@Override
	public void handlerMessage(Message msg) {
		// Every accepted message re-enables save and closes the loading dialog before it is
		// routed: 200 goes to the save result, 202 to the saved settings, 203 to the product
		// lookup, and 404 shows a network toast.
		if (ispay) {
			save.setEnabled(true);
			DialogFactory.dialogDismiss(Activity_Stock_AlertSetting.this, dialog);
			switch (msg.what) {
			case 200:
				httpBackInfo(msg.obj.toString());
				break;

			case 202:
				gethttpBackInfo(msg.obj.toString());
				break;

			case 203:
				kucunyujingBackInfo(msg.obj.toString());
				break;

			case 404://失败
				DialogFactory.showToast(Activity_Stock_AlertSetting.this, getResources().getString(R.string.internet_less));
				break;

			default:
				break;
			}
		}
	}
}
