/*
 * Records a stock-count entry for one product and production date. The product arrives in the
 * launching Intent, and the server supplies its usual storage location and shelf-life days.
 * Picking a date or a location sends a lookup that rejects a date/location pair already on record
 * and fills the book count. The three quantity fields are kept in sync: the total in small units,
 * whole packs and the remainder. Save posts the entry with OkHttp, while the xUtils lookups reply
 * through handlerMessage by message code.
 */
package com.pelreren.pelreren.work.kucunpandian;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Message;
import android.support.v4.util.ArrayMap;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.google.gson.Gson;
import com.lidroid.xutils.http.RequestParams;
import com.pelreren.pelreren.BaseActivity;
import com.pelreren.pelreren.R;
import com.pelreren.pelreren.UserData;
import com.pelreren.pelreren.entity.Entity_Product_ExtendsGeen;
import com.pelreren.pelreren.entity.Entity_ShHeOrder_KuaiJi;
import com.pelreren.pelreren.entity.Entity_Sign;
import com.pelreren.pelreren.entity.Entity_TuiKu;
import com.pelreren.pelreren.entity.geendaobean.GeenDao_User;
import com.pelreren.pelreren.utils.DialogFactory;
import com.pelreren.pelreren.utils.Dialog_Center;
import com.pelreren.pelreren.utils.Dialog_List;
import com.pelreren.pelreren.utils.GeenDao_Help.GeenDao_UserUtils;
import com.pelreren.pelreren.utils.HandlerUtils;
import com.pelreren.pelreren.utils.OKHttpUtils;
import com.pelreren.pelreren.utils.Utils;
import com.pelreren.pelreren.utils.XutilsHttpUtil;
import com.pelreren.pelreren.utils.time.TimeSelect;
import com.pelreren.pelreren.work.cangguan.Activity_Store_List_Select;

import java.io.IOException;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.List;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

public class Activity_PanDian_Xiaoqi_Add extends BaseActivity implements View.OnClickListener,
		HandlerUtils.OnReceiveMessageListener {

	private TextView titleName, save;
	private ImageView back;
	private TextView text1;// 名称
	private TextView text2;// 规格
	private TextView text3;
	private TextView text4;
	private EditText min_stock_two, max_stock_two, little_stock_two;// 整库存，小库存
	private TextView min_stock_unit_two, litle_stock_unit_two;// 单位
	private TextView libraryname, shengChanRiQi, baoZhiQi, zhangmianCount, maxuntil;
	private EditText remarks;
	private EditText minPrice;
	private TextView minUnit;
	private TextView btnSendReply;
	/**
	 * proid is the product id sent with every request; guige is the formatted spec string copied
	 * into otherjson on save.
	 */
	private String proid, guige;// 存货主表id
	private String storeid, libraryid;// 仓库id
	private RequestParams params;
	private Entity_Product_ExtendsGeen entityData;
	private HandlerUtils.HandlerHolder handlerHolder = null;
	private TimeSelect dateSelect;
	private Dialog_List dialog_List;
	/**
	 * storetype records which choice started the location lookup ("1" production date, "2"
	 * location), so a duplicate reply clears only that field. poptype selects what the popup's
	 * save button does. xiaoqiTian holds the shelf-life days sent as "xiaoqi".
	 */
	private String storetype, poptype, fugai, unit, xiaoqiTian;
	/**
	 * Number of small units in one whole pack; the three quantity watchers use it for division,
	 * remainder and product, and do nothing while it is empty.
	 */
	private String productcount = "";// 产品组成数量
	private String[] timeArray = { "90天", "120天", "150天", "6个月", "9个月", "12个月", "18个月",
			"两年", "自定义天数" };
	/**
	 * Parallel to timeArray: each entry is the day count for the label at the same index. The
	 * empty last entry marks the custom option, which the list dialog listener turns into the
	 * popup.
	 */
	private String[] timeDateArray = { "90", "120", "150", "182", "270", "365", "547", "730", "" };
	private PopupWindow popupWindow;
	private ArrayList<Entity_Sign> listSelect = new ArrayList<>();
	private Entity_Sign entity_Sign;
	/**
	 * Cleared in onDestroy so that handler messages arriving after the screen is gone are ignored.
	 */
	private boolean ispay = true;
	private XutilsHttpUtil xhu = null;
	private GeenDao_User geenDao_user = null;

	private LinearLayout layout1 = null;

	@Override
	protected void setConvertView(Bundle savedInstanceState) {
		view = inflater.inflate(R.layout.activity_store_kcpd_wkcpd, null);
	}

	@Override
	protected void findViewById() {
		back = (ImageView) view.findViewById(R.id.img_back);
		save = (TextView) view.findViewById(R.id.save);
		titleName = (TextView) view.findViewById(R.id.titleName);
		text1 = (TextView) findViewById(R.id.text1);
		text2 = (TextView) findViewById(R.id.text2);
		text3 = (TextView) findViewById(R.id.text3);
		text4 = (TextView) findViewById(R.id.text4);
		min_stock_two = (EditText) findViewById(R.id.min_stock_two);
		max_stock_two = (EditText) findViewById(R.id.max_stock_two);
		little_stock_two = (EditText) findViewById(R.id.little_stock_two);
		min_stock_unit_two = (TextView) findViewById(R.id.min_stock_unit_two);
		litle_stock_unit_two = (TextView) findViewById(R.id.litle_stock_unit_two);
		maxuntil = (TextView) findViewById(R.id.maxuntil);
		layout1 = (LinearLayout) findViewById(R.id.layout1);
		libraryname = (TextView) findViewById(R.id.text11);
		shengChanRiQi = (TextView) findViewById(R.id.text22);
		baoZhiQi = (TextView) findViewById(R.id.text33);
		zhangmianCount = (TextView) findViewById(R.id.text44);
		remarks = (EditText) findViewById(R.id.remarks);
		save.setText("保存");
		layout1.setVisibility(View.GONE);

	}

	@Override
	protected void setListener() {
		back.setOnClickListener(this);
		save.setOnClickListener(this);
		libraryname.setOnClickListener(this);
		shengChanRiQi.setOnClickListener(this);
		baoZhiQi.setOnClickListener(this);
		// The watcher fields are instance initializers, so they already exist when this runs even
		// though they are declared lower in the class.
		min_stock_two.addTextChangedListener(minWatcher_two);
		max_stock_two.addTextChangedListener(maxWatcher_two);
		little_stock_two.addTextChangedListener(littleWatcher_two);

		dateSelect = new TimeSelect(this, "1", "生产日期");
		dateSelect.setTimeListener(new TimeSelect.timeListener() {

			@Override
			public void timeOut(String times) {
				// 生产日期不得大于当天
				if (compareDateYMD(Utils.getCurrentTime_YMD(), times)) {
					DialogFactory.showToast(Activity_PanDian_Xiaoqi_Add.this, "生产日期不得大于今天");
				} else {
					storetype = "1";
					shengChanRiQi.setText(times);
					// 请求仓库
					getStoreInfoHttp();
				}

			}
		});
		dialog_List = new Dialog_List(this);
		dialog_List.setDialogSortListListener(new Dialog_List.DialogSortListListener() {

			@Override
			public void itemClick(String sortID, String name) {
				// An empty id can only come from the custom entry, whose id in timeDateArray is
				// empty.
				if (!Utils.isEmpty(sortID)) {
					baoZhiQi.setText(name);
					xiaoqiTian = sortID;
				} else {
					// 自定义时间，打开popup
					Utils.toggleInput(Activity_PanDian_Xiaoqi_Add.this);
					popShow(baoZhiQi, "baozhiqi");

				}
			}
		});
	}

	@Override
	protected void initDate() {
		// Must be created first, because both XutilsHttpUtil and the save callback post to it.
		handlerHolder = new HandlerUtils.HandlerHolder(this);
		// receiveValue sets proid, which getInfoHttp sends, and popupInit must run before any
		// popShow call can use the popup.
		receiveValue();
		popupInit();
		getInfoHttp();
	}

	// 接收上一个页面传过来的值
	private void receiveValue() {
		Bundle bundle = this.getIntent().getExtras();
		// Without extras nothing is filled and proid stays null for the first request.
		if (bundle != null) {
			entityData = (Entity_Product_ExtendsGeen) bundle.getSerializable("data");
			String userId = UserData.UserId(this);
			geenDao_user = new GeenDao_UserUtils(this).queryMeiziById(Long.parseLong(userId));
			// 回显基本信息
			proid = entityData.getGeenDao_product().getId();
			unit = entityData.getGeenDao_product().getUnit1();
			productcount = entityData.getGeenDao_product().getCount();

			text1.setText(entityData.getGeenDao_product().getName());
			// Built as unit3 + "x" + count + unit1 + "/" + unit4; for example "1", "12", "瓶", "箱"
			// give "1x12瓶/箱".
			guige = entityData.getGeenDao_product().getUnit3() + "x"
					+ entityData.getGeenDao_product().getCount()
					+ entityData.getGeenDao_product().getUnit1() + "/"
					+ entityData.getGeenDao_product().getUnit4();
			text2.setText("规格: " + entityData.getGeenDao_product().getUnit3() + "x"
					+ entityData.getGeenDao_product().getCount()
					+ entityData.getGeenDao_product().getUnit1() + "/"
					+ entityData.getGeenDao_product().getUnit4());

			// 单位
			titleName.setText(entityData.getGeenDao_product().getName() + "盘点");
			maxuntil.setText(entityData.getGeenDao_product().getUnit4());
			// The comma, parenthesis and closing parenthesis frame the layout as "total
			// unit,(whole unit4 remainder unit)".
			min_stock_unit_two.setText(entityData.getGeenDao_product().getUnit1() + ",(");
			litle_stock_unit_two.setText(entityData.getGeenDao_product().getUnit1() + ")");

		}
	}

	// 获取入库信息
	private void getInfoHttp() {
		dialog = DialogFactory.loadDialogBlack(this, this.getString(R.string.isloading));
		xhu = new XutilsHttpUtil(this, handlerHolder);
		params = new RequestParams();
		params.addQueryStringParameter("productid", proid);
		// handlerMessage routes the reply for code 200 to httpBackInfo.
		xhu.xutilsHttp("account=PINDAN_MOBILE_CLIENT&act=getRukuInfoByProductid&",
				"http://203.0.113.10:6013/tools/SignAPI.ashx?", params);

	}

	// 获取入库信息的返回信息
	private void httpBackInfo(String back) {
		try {
			JSONObject jsonobject = new JSONObject(back);
			if (jsonobject.getString("state").equals("false")) {
				DialogFactory.showToast(this, jsonobject.getString("msg"));
			} else {
				JSONObject jsonobject3 = new JSONObject(jsonobject.getString("data"));
				// The location and shelf life are taken over only when the server returns a
				// location id; otherwise the user must choose both.
				if (!Utils.isEmpty(jsonobject3.getString("libraryid"))) {
					libraryid = jsonobject3.getString("libraryid");
					libraryname.setText(jsonobject3.getString("name"));
					boolean yesno = false;
					for (int i = 0; i < timeDateArray.length; i++) {
						// Maps server days to a preset label, so "365" shows "12个月". An empty
						// value matches the last, empty entry and shows the custom label with
						// xiaoqiTian set to "".
						if (jsonobject3.getString("xiaoqi").equals(timeDateArray[i])) {
							baoZhiQi.setText(timeArray[i]);
							xiaoqiTian = timeDateArray[i];
							yesno = true;
							break;
						}
					}
					// Day counts with no preset, such as "100", are shown raw as "100天".
					if (!yesno && !Utils.isEmpty(jsonobject3.getString("xiaoqi"))) {
						baoZhiQi.setText(jsonobject3.getString("xiaoqi") + "天");
						xiaoqiTian = jsonobject3.getString("xiaoqi");
					}
				}
			}
		} catch (JSONException e) {
			System.out.println(e.toString());
		}
	}

	// 获取库位
	private void getStoreInfoHttp() {
		dialog = DialogFactory.loadDialogBlack(this, this.getString(R.string.isloading));
		xhu = new XutilsHttpUtil(this, handlerHolder);
		params = new RequestParams();
		params.addQueryStringParameter("comid", UserData.CompanyId(this));// 登陆人公司id
		params.addQueryStringParameter("userid", UserData.UserId(this));// 登陆人id
		params.addQueryStringParameter("productid", proid);// 产品主表id
		params.addQueryStringParameter("libraryid", libraryid);// 仓库id
		// The production date text is sent as is and may be empty when this runs after a location
		// choice made before a date was picked.
		params.addQueryStringParameter("startdate", shengChanRiQi.getText().toString());// 生产日期
		xhu.xutilsHttp_3("account=PINDAN_MOBILE_CLIENT&act=Get_Kuwei&", "http://203.0.113.10:6013/tools/SignAPI.ashx?",
				params);

	}

	// 获取库位的返回信息
	private void getStoreInfoBackInfo(String back) {
		try {
			JSONObject jsonobject = new JSONObject(back);
			if (jsonobject.getString("state").equals("false")) {
				DialogFactory.showToast(this, jsonobject.getString("msg"));
			} else {
				JSONObject jsonobject2 = new JSONObject(jsonobject.getString("data"));
				// A "count" key means this date and location already hold a record. The field that
				// triggered the lookup is cleared, so the user must choose again.
				if (jsonobject2.has("count")) {
					DialogFactory.showDialog(this, "该效期在该库位已经存在，不能重复添加");
					if (storetype.equals("1")) {
						shengChanRiQi.setText("");
					} else if (storetype.equals("2")) {
						libraryid = "";
						libraryname.setText("");
					}

				} else {
					storeid = "";
					// The book count is set only here, as "0" plus the unit, and the save check
					// needs it to be non-empty. The lookup therefore has to succeed before saving
					// is possible.
					zhangmianCount.setText("0" + unit);
				}
			}
		} catch (JSONException e) {
			System.out.println(e.toString());
		}
	}

	// 初始化弹进窗口
	private void popupInit() {
		View layout = LayoutInflater.from(this).inflate(R.layout.dialog_order_change_price, null);
		btnSendReply = (TextView) layout.findViewById(R.id.save);
		minPrice = (EditText) layout.findViewById(R.id.minPrice);
		minPrice.setInputType(InputType.TYPE_CLASS_NUMBER);
		minUnit = (TextView) layout.findViewById(R.id.minUnit);

		popupWindow = new PopupWindow(layout, LayoutParams.MATCH_PARENT,
				LayoutParams.WRAP_CONTENT);
		// A background drawable, here fully transparent, lets the popup close on an outside touch.
		popupWindow.setBackgroundDrawable(new ColorDrawable(0x00000000));
		popupWindow.setFocusable(true);
		popupWindow.setOutsideTouchable(true);
		// The popup is focusable and needs the soft keyboard; the adjust-resize mode keeps its
		// input visible above the keyboard.
		popupWindow.setInputMethodMode(PopupWindow.INPUT_METHOD_NEEDED);
		popupWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
		popupWindow.update();
		minPrice.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				s.length();
			}

			@Override
			public void afterTextChanged(Editable s) {

			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {

			}
		});
		btnSendReply.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Only the shelf-life popup stores a value; for any other poptype the button just
				// hides the keyboard and dismisses.
				if (poptype.equals("baozhiqi")) {
					if (Utils.isEmpty(minPrice.getText().toString().trim())) {
						DialogFactory.showToast(Activity_PanDian_Xiaoqi_Add.this, "请填写自定义天数");
						return;
					}
					xiaoqiTian = minPrice.getText().toString();
					baoZhiQi.setText(xiaoqiTian + "天");

				}
				Utils.hideInput(Activity_PanDian_Xiaoqi_Add.this, v);
				popupWindow.dismiss();
			}

		});
	}

	// 弹出窗
	private void popShow(View view, String type) {
		// poptype is set before the popup shows, because the save button reads it when clicked.
		poptype = type;
		popupWindow.showAtLocation(view, Gravity.BOTTOM, 0, 0);

		minPrice.requestFocus();
		// Clears input left from a previous opening.
		minPrice.setText("");

		if (poptype.equals("baozhiqi")) {
			minUnit.setText("天");
		} else {
			minUnit.setText(unit);
		}
	}

	// 日期比较
	@SuppressLint("SimpleDateFormat")
	public static Boolean compareDateYMD(String d1, String d2) {
		DateFormat df = new SimpleDateFormat("yyyy-MM-dd");
		try {
			Date da1 = df.parse(d1);
			Date da2 = df.parse(d2);
			if (da2.equals(da1)) {
				return false;
			} else {
				if (da2.after(da1)) {
					return true;
				}
			}
		} catch (java.text.ParseException e) {
		}
		return false;
	}

	@SuppressLint("SimpleDateFormat")
	private String getTimeAddOrReduce(String time, int day) {
		String sysTime = null;
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");// 指定日期格式
		try {
			Date date_parse = sdf.parse(time);
			Calendar calendar = new GregorianCalendar();// 日期类
			calendar.setTime(date_parse);
			calendar.add(Calendar.DATE, day);// 增加指定天数
			// calendar.getTime()返回的是date类型
			sysTime = new SimpleDateFormat("yyyy-MM-dd").format(calendar.getTime());
		} catch (ParseException e) {
			e.printStackTrace();
		}
		return sysTime;
	}

	@Override
	public void onClick(View v) {
		if (v == back) {
			Utils.hideInput(Activity_PanDian_Xiaoqi_Add.this, v);
			finish();
		} else if (v == libraryname) {
			Intent kuquConfig = new Intent(Activity_PanDian_Xiaoqi_Add.this,
					Activity_Store_List_Select.class);
			kuquConfig.putExtra("proid", proid);
			// The picker's answer comes back in onActivityResult with result code 2.
			startActivityForResult(kuquConfig, 2);

		} else if (v == shengChanRiQi) {
			dateSelect.getTime();
		} else if (v == baoZhiQi) {
			// The list is rebuilt on every opening, so clearing it first keeps entries from
			// doubling.
			listSelect.clear();
			for (int i = 0; i < timeArray.length; i++) {
				entity_Sign = new Entity_Sign();
				entity_Sign.setId(timeDateArray[i]);
				entity_Sign.setName(timeArray[i]);
				listSelect.add(entity_Sign);
			}
			dialog_List.dialogInit(listSelect);
		} else if (v == save) {
			Utils.hideInput(Activity_PanDian_Xiaoqi_Add.this, v);
			// Checks run in order and stop at the first missing item: location, production date,
			// total quantity, then the lookup-filled book count.
			if (Utils.isEmpty(libraryname.getText().toString().trim())) {
				DialogFactory.showDialog(this, "请选择产品存放位置");
				return;
			}
			if (Utils.isEmpty(shengChanRiQi.getText().toString().trim())) {
				DialogFactory.showDialog(this, "请选择产品生产日期");
				return;
			}
			if (Utils.isEmpty(min_stock_two.getText().toString())) {
				DialogFactory.showDialog(this, "请填写实际库存");
				return;
			}
			if (Utils.isEmpty(zhangmianCount.getText().toString().trim())
					|| zhangmianCount.getText().toString().trim().equals("0")
					|| min_stock_two.getText().toString().trim().matches("0+")) {
				DialogFactory.showDialog(this, "请填写大于0的产品入库数量");
				return;
			}
			final Dialog_Center dd = new Dialog_Center(Activity_PanDian_Xiaoqi_Add.this, "确定保存吗？");
			dd.dialog();
			dd.setOnAlertListener(new Dialog_Center.AlertListener() {

				@Override
				public void ok() {
					// Set here just before the request, as the save map reads it.
					fugai = "0";
					saveHttpNoStore();
				}

				@Override
				public void cancel() {

				}
			});
		}
	}

	// 入库保存
	private void saveHttpNoStore() {
		dialog = DialogFactory.loadDialogBlack(this, this.getString(R.string.isSaveing));

		// 详细信息
		List<Entity_ShHeOrder_KuaiJi> listDetail = new ArrayList<>();
		Entity_ShHeOrder_KuaiJi entity = new Entity_ShHeOrder_KuaiJi();
		// The shenhe log holds a single entry naming the current user as initiator; it is sent as
		// a JSON array string.
		entity.setUid(geenDao_user.getUserid());
		entity.setCdate(Utils.getCurrentTime());
		entity.setType("0");
		entity.setHandleType("会计");
		entity.setName(geenDao_user.getUsername());
		entity.setRanklevel(geenDao_user.getRanklevel());
		entity.setRankTitle("发起");
		listDetail.add(entity);
		String detail_shenhelog = new Gson().toJson(listDetail);

		// otherjson carries the product's unit fields plus the chosen location and production
		// date, serialized with Gson.
		Entity_TuiKu entityPeiSong = new Entity_TuiKu();
		entityPeiSong.setUnit1(entityData.getGeenDao_product().getUnit1());
		entityPeiSong.setUnit3(entityData.getGeenDao_product().getUnit3());
		entityPeiSong.setUnit4(entityData.getGeenDao_product().getUnit4());
		entityPeiSong.setProductcount(entityData.getGeenDao_product().getCount());

		entityPeiSong.setGuige(guige);
		entityPeiSong.setLibraryname(libraryname.getText().toString());
		entityPeiSong.setLibraryid(libraryid);
		entityPeiSong.setStartdate(shengChanRiQi.getText().toString());
		String otherjson = new Gson().toJson(entityPeiSong);

		ArrayMap<String, String> map = new ArrayMap<String, String>();
		map.put("comid", UserData.CompanyId(this));// 当前用户单位id
		map.put("acttype", "1");
		map.put("ftype", "0");
		map.put("bak", remarks.getText().toString());// 备注
		map.put("detail_shenhelog", detail_shenhelog);
		map.put("directionid", proid);// 产品id
		map.put("directionname", entityData.getGeenDao_product().getName());// 产品名称
		map.put("directiontype", "8");
		map.put("isfugai", fugai);
		// The total typed in small units is what is sent as the quantity.
		map.put("money", min_stock_two.getText().toString());// 产品入库数量
		map.put("moneytype", "12");
		map.put("postids", "15");
		map.put("state_shenhe", "100");
		map.put("otherjson", otherjson);
		map.put("xiaoqi", xiaoqiTian);// 保质期天数
		map.put("touserids", UserData.UserId(this));
		// OkHttp runs these callbacks off the main thread. Failure is therefore sent to the
		// handler as 404, and the response is parsed here, with saveBackInfo doing its own UI work
		// through runOnUiThread.
		OKHttpUtils.doPostRequest(this, "account=PINDAN_MOBILE_CLIENT&act=Save_Check&", map,
				new Callback() {
					@Override
					public void onFailure(Call call, IOException e) {
						// 回到主线程操作ui
						Message msg = handlerHolder.obtainMessage();
						msg.what = 404;
						handlerHolder.sendMessage(msg);
					}

					@Override
					public void onResponse(Call call, Response response) throws IOException {
						// 得到服务器返回的具体内容
						final String back = response.body().string();
						saveBackInfo(back);
					}
				});
	}

	/**
	 * Also reached from handlerMessage under code 202. On success the result code 10 with an empty
	 * Intent goes back to the caller before the screen finishes.
	 */
	private void saveBackInfo(String back) {
		try {
			JSONObject jsonobject = new JSONObject(back);
			if (jsonobject.getString("state").equals("false")) {
				final String msg = jsonobject.getString("msg");
				runOnUiThread(new Runnable() {

					@Override
					public void run() {
						DialogFactory.dialogDismiss(Activity_PanDian_Xiaoqi_Add.this, dialog);
						DialogFactory.showToast(Activity_PanDian_Xiaoqi_Add.this, msg);
					}
				});

			} else {
				runOnUiThread(new Runnable() {

					@Override
					public void run() {
						DialogFactory.dialogDismiss(Activity_PanDian_Xiaoqi_Add.this, dialog);
					}
				});
				setResult(10, new Intent());
				finish();
			}
		} catch (JSONException e) {
			System.out.println(e.toString());
			runOnUiThread(new Runnable() {

				@Override
				public void run() {
					DialogFactory.dialogDismiss(Activity_PanDian_Xiaoqi_Add.this, dialog);
					DialogFactory.showToast(Activity_PanDian_Xiaoqi_Add.this, "保存失败，请重试");
				}
			});
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only the result code is checked, so any caller returning code 2 with data sets the
		// location.
		if (data != null && resultCode != 0) {
			if (resultCode == 2) {
				// 选择仓库传过来的值
				storetype = "2";
				libraryname.setText(data.getStringExtra("name"));
				libraryid = data.getStringExtra("id");
				// 请求仓库
				getStoreInfoHttp();

			}
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// 移除队列中的内容,停止runnable
		if (handlerHolder != null)
			handlerHolder.removeCallbacksAndMessages(null);
		ispay = false;
		if (xhu != null) {
			xhu.httpFinish();
		}
	}

	@Override
	public void handlerMessage(Message msg) {
		if (ispay) {
			// Every message closes the loading dialog before it is routed, including the 404
			// network-failure case.
			DialogFactory.dialogDismiss(this, dialog);
			switch (msg.what) {
				case 200:// 获取入库信息返回
					httpBackInfo(msg.obj.toString());
					break;
				case 203:// 获取库位返回
					getStoreInfoBackInfo(msg.obj.toString());
					break;
				case 202:// 保存返回
					saveBackInfo(msg.obj.toString());
					break;
				case 404:
					DialogFactory.showToast(this, getResources().getString(R.string.internet_less));
					break;

			}
		}
	}

	/**
	 * Total field: splits the total into whole packs and remainder. With productcount 12, typing
	 * 30 gives 2 whole and 6 remainder.
	 */
	TextWatcher minWatcher_two = new TextWatcher() {
		@Override
		public void afterTextChanged(Editable s) {
			max_stock_two.addTextChangedListener(maxWatcher_two);
			little_stock_two.addTextChangedListener(littleWatcher_two);
		}

		@Override
		public void onTextChanged(CharSequence s, int start, int before,
								  int count) {
			// The other two watchers are detached before their fields are written, so those writes
			// do not call back into this one. afterTextChanged attaches them again.
			max_stock_two.removeTextChangedListener(maxWatcher_two);
			little_stock_two.removeTextChangedListener(littleWatcher_two);
			if (Utils.isEmpty(productcount)) {
				return;
			}
			if (s.toString().length() == 0) {
				max_stock_two.setText("");
				little_stock_two.setText("");
			} else {
				// Nine digits keep the value below the int limit for Integer.parseInt. Clearing
				// the field re-enters this watcher with empty text, which clears the other two
				// fields.
				if (s.toString().length() > 9) {
					DialogFactory.showToast(Activity_PanDian_Xiaoqi_Add.this, "超出最大长度，请重新填写！");
					min_stock_two.setText("");
					max_stock_two.removeTextChangedListener(maxWatcher_two);
					little_stock_two.removeTextChangedListener(littleWatcher_two);
				} else {
					max_stock_two.setText(Integer.parseInt(s.toString())
							/ Integer.parseInt(productcount) + "");
					little_stock_two.setText(Integer.parseInt(s.toString())
							% Integer.parseInt(productcount) + "");
				}
			}
		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,
									  int after) {
		}
	};

	/**
	 * Whole-pack field: sets the total to whole times productcount and resets the remainder. With
	 * productcount 12, typing 3 gives total 36 and remainder 0.
	 */
	TextWatcher maxWatcher_two = new TextWatcher() {
		@Override
		public void afterTextChanged(Editable s) {
			min_stock_two.addTextChangedListener(minWatcher_two);
			little_stock_two.addTextChangedListener(littleWatcher_two);
		}

		@Override
		public void onTextChanged(CharSequence s, int start, int before,
								  int count) {
			min_stock_two.removeTextChangedListener(minWatcher_two);
			little_stock_two.removeTextChangedListener(littleWatcher_two);
			if (Utils.isEmpty(productcount)) {
				return;
			}
			if (s.toString().length() == 0) {
				min_stock_two.setText("");
			} else {
				// Seven digits limit the whole-pack count before it is multiplied by productcount.
				if (s.toString().length() > 7) {
					DialogFactory.showToast(Activity_PanDian_Xiaoqi_Add.this, "超出最大长度，请重新输入！");
					max_stock_two.setText("");
				} else {
					min_stock_two.setText(Integer.parseInt(s.toString())
							* Integer.parseInt(productcount) + "");
					little_stock_two.setText("0");
				}
			}
		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,
									  int after) {
		}
	};
	/**
	 * Remainder field: rebuilds the total as whole times productcount plus remainder. This watcher
	 * stays attached, so writing the total starts the total watcher, which splits it again.
	 */
	TextWatcher littleWatcher_two = new TextWatcher() {
		@Override
		public void afterTextChanged(Editable s) {
			// Moves the cursor to the end, since the total watcher may have rewritten this field
			// during the same edit.
			little_stock_two.setSelection(little_stock_two.getText().toString().length());
		}

		@Override
		public void onTextChanged(CharSequence s, int start, int before,
								  int count) {
			if (Utils.isEmpty(productcount)) {
				return;
			}
			if (s.toString().length() == 0) {
				// An empty remainder clears the total only when the whole-pack field is empty too;
				// otherwise the total keeps its last value.
				if (Utils.isEmpty(max_stock_two.getText().toString())) {
					min_stock_two.setText("");
				}
			} else {
				// Both branches compute the same total. A remainder above productcount is folded
				// back by the total watcher: with 12 per pack, 2 whole and 15 give 39, which
				// becomes 3 whole and 3 remainder.
				if (Integer.parseInt(s.toString()) > Integer.parseInt(productcount)) {
					if (!Utils.isEmpty(max_stock_two.getText().toString())) {
						min_stock_two.setText(Integer.parseInt(max_stock_two.getText().toString())
								* Integer.parseInt(productcount)
								+ Integer.parseInt(s.toString()) + "");
					} else {
						min_stock_two.setText(s.toString());
					}
				} else {
					if (!Utils.isEmpty(max_stock_two.getText().toString())) {
						min_stock_two.setText(Integer.parseInt(max_stock_two.getText().toString())
								* Integer.parseInt(productcount)
								+ Integer.parseInt(s.toString()) + "");
					} else {
						min_stock_two.setText(s.toString());
					}
				}
			}
		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,
									  int after) {
		}
	};
}
