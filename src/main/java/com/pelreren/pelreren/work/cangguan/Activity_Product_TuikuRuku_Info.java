/*
 * Lets the user split a product return across production-date batches, then hands the split back
 * to the calling screen. Intent extras supply the product, the total count, the unit and the
 * customer, and a first request fills row 0 of the shared row list with a storage location and
 * shelf life. Adapter_Date draws the rows: tapping a date loads returnable batches into a list
 * dialog, and tapping a quantity opens a bottom popup that checks the entry against limits. HTTP
 * replies reach handlerMessage by message code, and saving joins the row fields into
 * comma-separated extras returned with result code 0.
 */
package com.pelreren.pelreren.work.cangguan;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Message;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.lidroid.xutils.http.RequestParams;
import com.pelreren.pelreren.BaseActivity;
import com.pelreren.pelreren.R;
import com.pelreren.pelreren.UserData;
import com.pelreren.pelreren.entity.Entity_Sign;
import com.pelreren.pelreren.entity.Entity_Store;
import com.pelreren.pelreren.utils.DialogFactory;
import com.pelreren.pelreren.utils.Dialog_Center;
import com.pelreren.pelreren.utils.Dialog_Center.AlertListener;
import com.pelreren.pelreren.utils.Dialog_List;
import com.pelreren.pelreren.utils.Dialog_List.DialogSortListListener;
import com.pelreren.pelreren.utils.HandlerUtils;
import com.pelreren.pelreren.utils.Utils;
import com.pelreren.pelreren.utils.XutilsHttpUtil;
import com.pelreren.pelreren.utils.time.TimeSelect;
import com.pelreren.pelreren.utils.time.TimeSelect.timeListener;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements OnClickListener for the header controls and OnReceiveMessageListener so HandlerUtils
 * can route HTTP replies to handlerMessage.
 */
public class Activity_Product_TuikuRuku_Info extends BaseActivity implements
        OnClickListener, HandlerUtils.OnReceiveMessageListener {

	private ImageView back;
	private TextView save, text1, text2, text3, text4;
	private TextView titleName;
	private ListView listView;
	private LinearLayout addLayout;
	private Adapter_Date adapter;
	/**
	 * Replaced by every request method, so onDestroy can only finish the most recent request.
	 */
	private XutilsHttpUtil xhu = null;
	private RequestParams params;
	/**
	 * poptype is set by popShow, and the value "baozhiqi" makes the send button skip all quantity
	 * handling. proCount is the divisor applied to batch maximums when the unit is 件.
	 */
	private String proname, poptype, proCount;
	/**
	 * count is the total to distribute across rows; save requires the row sum to equal it exactly.
	 */
	private String unit, count, proid, ftype, customid;
	private EditText editCount;
	/**
	 * Index of the row the user last tapped. Dialog callbacks, popup input and server replies all
	 * write into this row, so it must be set before each of them runs.
	 */
	private int currentPos;
	/**
	 * pos is passed back unchanged when a child screen returns result code 0.
	 */
	private String id, pos;
	private Dialog_List dialogListAdapter;
	private String type, xiaoqiTian, gdTimeDate;
	private PopupWindow popupWindow;
	private Button btnSendReply, btnSendDefault;
	/** 可退效期弹出框参数 */
	private ArrayList<Entity_Sign> listSelect = new ArrayList<Entity_Sign>();
	private TimeSelect dateSelect;
	/** 返回商品库存参数 */
	private String storeid, storename;
	/**
	 * One entry per batch row, shared by reference with Adapter_Date. Row 0 always exists because
	 * its delete icon is hidden.
	 */
	private ArrayList<Entity_Store> list = new ArrayList<Entity_Store>();
	/** 保质期显示文字 */
	private String[] timeArray = { "90天", "120天", "150天", "6个月", "9个月",
			"12个月", "18个月", "两年", "自定义天数" };
	/**
	 * Server shelf-life values are matched here; for example "182" selects index 3 and the label
	 * 6个月.
	 */
	private String[] timeDateArray = { "90", "120", "150", "182", "270", "365",
			"547", "730", "" };

	@Override
	protected void setConvertView(Bundle savedInstanceState) {
		view = inflater
				.inflate(R.layout.activity_store_ruku_cptk, null);
	}

	@Override
	protected void findViewById() {
		back = (ImageView) view.findViewById(R.id.img_back);
		save = (TextView) view.findViewById(R.id.save);
		titleName = (TextView) view.findViewById(R.id.titleName);
		listView = (ListView) view.findViewById(R.id.listView);
		addLayout = (LinearLayout) view.findViewById(R.id.addLayout);
		text1 = (TextView)findViewById(R.id.text1);
		text2 = (TextView)findViewById(R.id.text2);
		text3 = (TextView)findViewById(R.id.text3);
		text4 = (TextView)findViewById(R.id.text4);
		titleName.setText("产品退货");
	}

	@Override
	protected void setListener() {
		back.setOnClickListener(this);
		save.setOnClickListener(this);
		addLayout.setOnClickListener(this);
	}

	@Override
	protected void initDate() {
		// receiveValue must run first, because other() copies unit into the seed row and the first
		// request sends proid.
		receiveValue();
		popupInit();
		other();
	}

	/**
	 * Copies the launch extras into fields and fills the header; without extras every field stays
	 * null.
	 */
	private void receiveValue() {
		Bundle bundle = getIntent().getExtras();
		if (bundle != null) {
			proid = bundle.getString("proid");
			count = bundle.getString("count");
			unit = bundle.getString("unit");
			ftype = bundle.getString("ftype");
			customid = bundle.getString("customid");
			proCount = bundle.getString("productcount");
			text1.setText(bundle.getString("proname"));
			text2.setText("规格: " + bundle.getString("guige"));
			text3.setText("退库: " + count + unit);
		}
	}

	private void other() {
		// Created before the first request because XutilsHttpUtil delivers its replies through
		// this holder.
		handlerHolder = new HandlerUtils.HandlerHolder(this);
		// Seeds the single initial row so the list is never empty when row 0 is read later.
		Entity_Store entity = new Entity_Store();
		entity.setUnit1(unit);
		list.add(entity);
		adapter = new Adapter_Date(this, list);
		listView.setAdapter(adapter);
		getInfoHttp();
	}

	/** 按产品请求入库信息 */
	private void getInfoHttp() {

		// The loading dialog stays up until handlerMessage dismisses it.
		dialog = DialogFactory.loadDialogBlack(this,
				getString(R.string.isloading));
		xhu = new XutilsHttpUtil(this, handlerHolder);
		params = new RequestParams();
		params.addQueryStringParameter("productid", proid);

		// The reply is parsed by httpBackInfo through handlerMessage.
		xhu.xutilsHttp("account=PINDAN_MOBILE_CLIENT&act=getRukuInfoByProductid&",
                "http://203.0.113.10:6013/tools/SignAPI.ashx?",
				params);

	}

	/** 入库信息返回数据 */
	private void httpBackInfo(String data) {
		// A state of "false" shows the server msg; otherwise data is itself a JSON string and is
		// parsed a second time.
		try {
			JSONObject result = new JSONObject(data);
			if (result.getString("state").equals("false")) {
				DialogFactory.showToast(Activity_Product_TuikuRuku_Info.this,
						result.getString("msg"));
			} else {
				JSONObject object1 = new JSONObject(result.getString("data"));
				// An empty libraryid leaves row 0 without a location or shelf life.
				if (Utils.isEmpty(object1.getString("libraryid"))) {
					
				}else{
					storeid = object1.getString("libraryid");
					storename = object1.getString("name");
					list.get(0).setLibraryid(storeid);
					list.get(0).setLibraryname(storename);
					boolean isNet = false;
					// A known day value is stored with its label, for example "365" becomes
					// sxiaoqi "365" and maxdays 12个月.
					for (int i = 0; i < timeDateArray.length; i++) {
						if (object1.getString("xiaoqi").equals(timeDateArray[i])) {
							isNet = true;
							list.get(0).setSxiaoqi(object1.getString("xiaoqi"));
							list.get(0).setMaxdays(timeArray[i]);
							break;
						}
					}
					// A non-empty value outside the table, such as "100", is stored in both
					// fields, and getView later shows it as 100天.
					if (!isNet && !Utils.isEmpty(object1.getString("xiaoqi"))) {
						list.get(0).setSxiaoqi(object1.getString("xiaoqi"));
						list.get(0).setMaxdays(object1.getString("xiaoqi"));
					}
					adapter.notifyDataSetChanged();
				}
			}
		} catch (JSONException e) {
			// Parse failures are only printed, so the rows keep whatever they held.
			System.out.println(e.toString());
		}
	}

	/** 自定义数量弹出框 */
	private void popupInit() {

		View popView = LayoutInflater.from(this).inflate(
				R.layout.dialog_review_outside_editname, null);

		btnSendReply = (Button) popView.findViewById(R.id.btn_send);
		btnSendDefault = (Button) popView.findViewById(R.id.btn_default);
		editCount = (EditText) popView.findViewById(R.id.editChukuCount);
		// Number input keeps the entry to digits, which the send handler passes to
		// Integer.parseInt.
		editCount.setInputType(InputType.TYPE_CLASS_NUMBER);

		popupWindow = new PopupWindow(popView,
				LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);

		// A background drawable is set so that setOutsideTouchable can dismiss the popup on
		// outside taps.
		popupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		popupWindow.setFocusable(true);
		popupWindow.setOutsideTouchable(true);
		popupWindow.setInputMethodMode(PopupWindow.INPUT_METHOD_NEEDED);
		popupWindow
				.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
		popupWindow.update();

		editCount.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {

				// An empty field shows the default button instead of send, so send is only visible
				// while text is present.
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

		btnSendReply.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// For any other popup type, the entry becomes the quantity of row currentPos.
				if (poptype.equals("baozhiqi")) {

				} else {
					// Clearing the field removes the row's count and unit instead of rejecting the
					// entry.
					if (Utils.isEmpty(editCount.getText().toString().trim())) {
						list.get(currentPos).setCount("");
						list.get(currentPos).setUnit1("");
					} else {
						// Zero is refused with a toast and the popup stays open for correction.
						if (Integer.parseInt(editCount.getText().toString()
								.trim()) == 0) {
							DialogFactory
									.showToast(
											Activity_Product_TuikuRuku_Info.this,
											"请填写大于0的产品数量");
							return;
						}
						// Sums the counts of the other rows that have a production date, skipping
						// empty and "0" counts, for the total check below.
						int leftCount = 0;
						for (int i = 0; i < list.size(); i++) {
							if (i != currentPos) {
								if (Utils.isEmpty(list.get(i).getStartdate())) {

								} else {
									if (Utils.isEmpty(list.get(i).getCount())) {

									} else {
										if (list.get(i).getCount().equals("0")) {

										} else {
											leftCount += Integer.parseInt(list
													.get(i).getCount());
										}
									}
								}
							}
						}
						// The batch limit is in base units and becomes pieces when the unit is 件,
						// using integer division: a maximum of 120 with proCount 24 allows at most
						// 5.
						if (Integer.parseInt(editCount.getText().toString()
								.trim()) > Integer.parseInt(list
								.get(currentPos).getMaxcount())
								/ (unit.equals("件") ? Integer.parseInt(proCount) : 1)) {
							DialogFactory.showToast(
									Activity_Product_TuikuRuku_Info.this,
									"产品数量不得大于当前效期可退数量");
							return;
						}
						// The new entry plus the other rows may not exceed the total; for example,
						// count 10 with 6 already used elsewhere allows at most 4.
						if (Integer.parseInt(editCount.getText().toString()
								.trim()) + leftCount > Integer.parseInt(count)) {
							DialogFactory.showToast(
									Activity_Product_TuikuRuku_Info.this,
									"产品数量不得大于入库数量");
							return;
						}
						list.get(currentPos).setCount(
								editCount.getText().toString().trim());
						list.get(currentPos).setUnit1(unit);
						// Refreshes the header summary of selected and remaining quantities from
						// getCountTotal.
						text4.setText("已选" + getCountTotal() + unit +",待选"+ (Integer.parseInt(count) - getCountTotal()) + unit);
					}
					adapter.notifyDataSetChanged();
				}
				// Reached on success and in the "baozhiqi" case; the early returns above keep the
				// popup and keyboard open.
				Utils.hideInput(Activity_Product_TuikuRuku_Info.this, v);
				popupWindow.dismiss();
			}
		});
	}

	/** 自定義输入框 */
	@SuppressWarnings("deprecation")
	private void popShow(View v, String type) {
		// Records the popup mode for the send handler, then clears the field, which through the
		// text watcher resets the buttons.
		poptype = type;
		popupWindow.showAtLocation(v, Gravity.BOTTOM, 0, 0);
		editCount.requestFocus();
		editCount.setText("");
	}

	/** 根據年月日進行時間比較 */
	@SuppressLint("SimpleDateFormat")
	public static Boolean compareDateYMD(String smallTime, String bigTime) {

		// Compares only year, month and day in the yyyy-MM-dd format.
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");

		try {
			java.util.Date dt2 = sdf.parse(smallTime);
			java.util.Date dt1 = sdf.parse(bigTime);
			// Returns true only when bigTime is strictly later; equal dates, an earlier bigTime or
			// an unparseable input all give false.
			if (dt1.equals(dt2)) {
				return false;
			} else if (dt1.after(dt2)) {
				return true;
			}
		} catch (ParseException e) {
			return false;
		}
		return false;
	}

	/**
	 * 由开始时间计算结束时间
	 * 
	 * @param date
	 *            开始时间
	 * @param day
	 *            保质期天数
	 * 
	 * @return
	 */
	@SuppressLint("SimpleDateFormat")
	private String getTimeAddOrReduce(String date, int day) {
		// Adds day calendar days (a negative value subtracts) and reformats as yyyy-MM-dd; an
		// unparseable date returns null.
		String strNewDate = null;
		SimpleDateFormat formatterDateTime = new SimpleDateFormat("yyyy-MM-dd");
		Date datCurTime;
		try {
			datCurTime = formatterDateTime.parse(date);
			GregorianCalendar gc = new GregorianCalendar();
			gc.setTime(datCurTime);
			gc.add(Calendar.DATE, day);
			formatterDateTime = new SimpleDateFormat("yyyy-MM-dd");
			strNewDate = formatterDateTime.format(gc.getTime());
		} catch (ParseException e) {
			e.printStackTrace();
		}
		return strNewDate;
	}

	@Override
	public void onClick(View v) {

		// Back closes the screen without setting a result.
		if (v == back) {
			Utils.hideInput(this, v);
			finish();

		} else if (v == addLayout) {
			// The new row copies row 0's location and shelf life, so only its date and quantity
			// need filling in.
			final Entity_Store entity = new Entity_Store();
			entity.setUnit1(unit);
			entity.setLibraryid(list.get(0).getLibraryid());
			entity.setLibraryname(list.get(0).getLibraryname());
			entity.setSxiaoqi(list.get(0).getSxiaoqi());
			entity.setMaxdays(list.get(0).getMaxdays());
			list.add(entity);
			adapter.notifyDataSetChanged();
		} else if (v == save) {
			Utils.hideInput(this, v);

			// Checks the rows in order and stops at the first gap, naming the row 1-based, for
			// example 请完善第2个生产日期.
			for (int i = 0; i < list.size(); i++) {
				if (Utils.isEmpty(list.get(i).getStartdate())) {
					DialogFactory.showToast(
							Activity_Product_TuikuRuku_Info.this, "请完善第"
									+ (i + 1) + "个生产日期");
					return;
				}
				if (Utils.isEmpty(list.get(i).getCount())) {
					DialogFactory.showToast(
							Activity_Product_TuikuRuku_Info.this, "请完善第"
									+ (i + 1) + "个产品数量");
					return;
				}
				if (Utils.isEmpty(list.get(i).getLibraryid())) {
					DialogFactory.showToast(
							Activity_Product_TuikuRuku_Info.this, "请完善第"
									+ (i + 1) + "个入库位置");
					return;
				}
				if (Utils.isEmpty(list.get(i).getSxiaoqi())) {
					DialogFactory.showToast(
							Activity_Product_TuikuRuku_Info.this, "请完善第"
									+ (i + 1) + "个产品保质期");
					return;
				}
			}
			
			// The rows must add up to the full count exactly; a shortfall is rejected as well as
			// an excess.
			if (getCountTotal() != Integer.parseInt(count)) {
				DialogFactory.showToastLong(
						Activity_Product_TuikuRuku_Info.this,
						"产品数量与入量数量不相符，请检查后确定保存");
				return;
			}
			
			// Yujing is the value Utils.dateLongYMD returned for today and the row's end date; any
			// value below zero triggers the confirmation dialog.
			boolean isFound = false;
			for (int i = 0; i < list.size(); i++) {
				if(Integer.parseInt(list.get(i).getYujing())<0){
					isFound = true;
					break;
				}
			}
			if(isFound){
				final Dialog_Center dc_center = new Dialog_Center(
						Activity_Product_TuikuRuku_Info.this, "该产品存在已过期生产日期," + "是否继续入库?");
				dc_center.dialog();
				dc_center.setOnAlertListener(new AlertListener() {

					@Override
					public void ok() {
						// Builds the same result as the branch without expired rows, but only
						// after the user confirms.
						String storeids = "";
						String storenames = "";
						String storexiaoqi = "";
						String storexiaoqiname = "";
						String storeCounts = "";
						String storeStartdate = "";
						String storeEnddate = "";
						// Each field is appended with a trailing comma so that the values at one
						// position across all extras belong to the same row.
						for (int i = 0; i < list.size(); i++) {
							if (!Utils.isEmpty(list.get(i).getStartdate())&&!Utils.isEmpty(list.get(i).getCount())) {
								storeids += list.get(i).getLibraryid() + ",";
								storenames += list.get(i).getLibraryname()+ ",";
								storexiaoqi += list.get(i).getSxiaoqi() + ",";
								storexiaoqiname += list.get(i).getMaxdays()+ ",";
								storeCounts += list.get(i).getCount() + ",";
								storeEnddate += list.get(i).getEnddate() + ",";
								storeStartdate += list.get(i).getStartdate() + ",";
							}
						}
						Intent intent = new Intent();
						// Validation above ensured every row passed the filter, so each string is
						// non-empty before its last comma is removed.
						intent.putExtra("storeid", storeids.substring(0,storeids.length() - 1));
						intent.putExtra("storename", storenames.substring(0,storenames.length() - 1));
						intent.putExtra("xiaoqi", storexiaoqi.substring(0,storexiaoqi.length() - 1));
						intent.putExtra("xiaoqiname", storexiaoqiname.substring(0,storexiaoqiname.length() - 1));
						intent.putExtra("count", storeCounts.substring(0,storeCounts.length() - 1));
						intent.putExtra("startdate", storeStartdate.substring(0,storeStartdate.length() - 1));
						intent.putExtra("enddate", storeEnddate.substring(0,storeEnddate.length() - 1));
						// Result code 0 carries the joined batch data back to the caller.
						setResult(0, intent);
						finish();
					}
					@Override
					public void cancel() {
					}
				});
			}else{
				String storeids = "";
				String storenames = "";
				String storexiaoqi = "";
				String storexiaoqiname = "";
				String storeCounts = "";
				String storeStartdate = "";
				String storeEnddate = "";
				for (int i = 0; i < list.size(); i++) {
					if (!Utils.isEmpty(list.get(i).getStartdate())&&!Utils.isEmpty(list.get(i).getCount())) {
						storeids += list.get(i).getLibraryid() + ",";
						storenames += list.get(i).getLibraryname() + ",";
						storexiaoqi += list.get(i).getSxiaoqi() + ",";
						storexiaoqiname += list.get(i).getMaxdays() + ",";
						storeCounts += list.get(i).getCount() + ",";
						storeEnddate += list.get(i).getEnddate() + ",";
						storeStartdate += list.get(i).getStartdate() + ",";
					}
				}
				Intent intent = new Intent();
				intent.putExtra("storeid", storeids.substring(0,storeids.length() - 1));
				intent.putExtra("storename", storenames.substring(0,storenames.length() - 1));
				intent.putExtra("xiaoqi", storexiaoqi.substring(0,storexiaoqi.length() - 1));
				intent.putExtra("xiaoqiname", storexiaoqiname.substring(0,storexiaoqiname.length() - 1));
				intent.putExtra("count", storeCounts.substring(0,storeCounts.length() - 1));
				intent.putExtra("startdate", storeStartdate.substring(0,storeStartdate.length() - 1));
				intent.putExtra("enddate", storeEnddate.substring(0,storeEnddate.length() - 1));
				setResult(0, intent);
				finish();
			}
			
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Returns without data are ignored.
		if (data != null) {
			// Code 0 from a child screen closes this one too, returning pos with code 2.
			if (resultCode == 0) {
				Intent intent = new Intent();
				intent.putExtra("pos", pos);
				setResult(2, intent);
				finish();
			} else if (resultCode == 2) {
				list.get(currentPos).setLibraryid(data.getStringExtra("id"));
				list.get(currentPos).setLibraryname(data.getStringExtra("name"));
				adapter.notifyDataSetChanged();
			}
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Dropping queued messages and clearing ispay keeps late replies from touching views after
		// destruction.
		if (handlerHolder != null) {
			handlerHolder.removeCallbacksAndMessages(null);
		}
		ispay = false;
		if (xhu != null) {
			xhu.httpFinish();
		}
	}

	/**
	 * Gate read by handlerMessage; onDestroy sets it to false.
	 */
	private boolean ispay = true;

	/** 已填写生产日期的产品数量合计 */
	private int getCountTotal() {
		int total = 0;
		for (int i = 0; i < list.size(); i++) {
			if (Utils.isEmpty(list.get(i).getStartdate())) {
				
			}else{
				if (Utils.isEmpty(list.get(i).getCount())) {
					
				}else{
					if(list.get(i).getCount().equals("0")){
						
					}else{
						total += Integer.parseInt(list.get(i).getCount());
					}
				}
			}
		}
		return total;
	}

	@Override
	public void handlerMessage(Message msg) {

		// The loading dialog is dismissed for every code, including codes that have no case below.
		if (ispay) {
			DialogFactory.dialogDismiss(Activity_Product_TuikuRuku_Info.this,
					dialog);
			switch (msg.what) {
			case 200:// 成功
				httpBackInfo(msg.obj.toString());
				break;
			// Code 404 means the request failed to connect and only shows a toast.
			case 404:// 请求不通
				DialogFactory.showToast(Activity_Product_TuikuRuku_Info.this,
						getResources().getString(R.string.internet_less));
				break;
			case 202:
				xiaoQiBackInfo(msg.obj.toString());
				break;
			case 203:
				baoZhiQiBackInfo(msg.obj.toString());
				break;
			}

		}

	}

	/** 可退效期请求 */
	private void getXiaoQiHaveHttp() {

		dialog = DialogFactory.loadDialogBlack(this,
				getString(R.string.isloading));
		xhu = new XutilsHttpUtil(this, handlerHolder);
		params = new RequestParams();
		params.addQueryStringParameter("comid", UserData.CompanyId(this));
		params.addQueryStringParameter("userid", UserData.UserId(this));
		params.addQueryStringParameter("customid", customid);
		params.addQueryStringParameter("productid", proid);

		xhu.xutilsHttp_2("account=PINDAN_MOBILE_CLIENT&act=Find_XiaoQiByCustomidAndProductid&",
                "http://203.0.113.10:6013/tools/SignAPI.ashx?",
				params);

	}

	private HandlerUtils.HandlerHolder handlerHolder = null;

	/** 可退效期返回数据 */
	private void xiaoQiBackInfo(String data) {
		try {
			JSONObject result = new JSONObject(data);
			if (result.getString("state").equals("false")) {
				DialogFactory.showToast(Activity_Product_TuikuRuku_Info.this,
						result.getString("msg"));
			} else {
				JSONArray array = new JSONArray(result.getString("data"));
				int length = array.length();
				// Cleared first so that batches from an earlier tap do not linger in the dialog.
				listSelect.clear();
				for (int i = 0; i < length; i++) {
					JSONObject object1 = array.getJSONObject(i);
					Entity_Sign entity = new Entity_Sign();
					entity.setId(object1.getString("count"));
					entity.setName(object1.getString("startdate"));
					listSelect.add(entity);
				}
				dialogListAdapter.dialogInit(listSelect);
			}
		} catch (JSONException e) {
			System.out.println(e.toString());
		}
	}

	/** 可退保质期请求 */
	private void getBaoZhiQiHttp() {

		dialog = DialogFactory.loadDialogBlack(this,
				getString(R.string.isloading));
		xhu = new XutilsHttpUtil(this, handlerHolder);
		params = new RequestParams();
		params.addQueryStringParameter("comid", UserData.CompanyId(this));
		params.addQueryStringParameter("userid", UserData.UserId(this));
		params.addQueryStringParameter("libraryid", list.get(currentPos)
				.getLibraryid());
		params.addQueryStringParameter("productid", proid);
		params.addQueryStringParameter("startdate", list.get(currentPos)
				.getStartdate());

		xhu.xutilsHttp_3("account=PINDAN_MOBILE_CLIENT&act=Find_InventoryByProductid&",
                "http://203.0.113.10:6013/tools/SignAPI.ashx?",
				params);

	}

	/** 可退保质期返回数据 */
	private void baoZhiQiBackInfo(String data) {
		try {
			JSONObject result = new JSONObject(data);
			if (result.getString("state").equals("false")) {
				DialogFactory.showToast(Activity_Product_TuikuRuku_Info.this,
						result.getString("msg"));
			} else {
				JSONObject object1 = new JSONObject(result.getString("data"));
				boolean isNet = false;
				for (int i = 0; i < timeDateArray.length; i++) {
					if (object1.getString("xiaoqi").equals(timeDateArray[i])) {
						isNet = true;
						list.get(currentPos).setSxiaoqi(timeDateArray[i]);
						list.get(currentPos).setMaxdays(timeArray[i]);
						break;
					}
				}
				// An unmatched value is copied into both fields as it is, even when empty.
				if (!isNet) {
					list.get(currentPos).setSxiaoqi(
							object1.getString("xiaoqi"));
					list.get(currentPos)
							.setMaxdays(object1.getString("xiaoqi"));
				}
				list.get(currentPos).setEnddate(object1.getString("enddate"));
				list.get(currentPos).setYujing(
						Utils.dateLongYMD(Utils.getCurrentTime_YMD(), list
								.get(currentPos).getEnddate()));
				adapter.notifyDataSetChanged();
			}
		} catch (JSONException e) {
			System.out.println(e.toString());
		}
	}

	/** 退库效期列表 */
	public class Adapter_Date extends BaseAdapter {

		private Context context;
		private List<Entity_Store> list;

		public Adapter_Date(Context context, List<Entity_Store> list) {
			this.context = context;
			// This is the same list object as the activity field, so edits made through either
			// reference are seen by both.
			this.list = list;

			dateSelect = new TimeSelect(context, "1", "生产日期");
			dateSelect.setTimeListener(new timeListener() {
				@Override
				public void timeOut(String date) {
					// A date after today is refused with a toast.
					if (compareDateYMD(Utils.getCurrentTime_YMD(), date)) {
						DialogFactory.showToast(Activity_Product_TuikuRuku_Info.this, "生产日期不得大于今天");
						return;
					}

				}
			});

			dialogListAdapter = new Dialog_List(context);
			dialogListAdapter
					.setDialogSortListListener(new DialogSortListListener() {

						@Override
						public void itemClick(String maxCount, String date) {
							boolean isNet = false;
							// A production date may appear in only one row; the check skips the
							// row being edited, so choosing the same date again is accepted.
							for (int i = 0; i < list.size(); i++) {
								if (i != currentPos) {
									if (date.equals(list.get(i).getStartdate())) {
										isNet = true;
										break;
									}
								}
							}

							if (!isNet) {
								list.get(currentPos).setStartdate(date);
								list.get(currentPos).setMaxcount(maxCount);
								// With a shelf life already known, the end date becomes start plus
								// sxiaoqi days (for example, plus 90) and yujing is recomputed;
								// sxiaoqi must be numeric here.
								if (!Utils.isEmpty(list.get(currentPos).getSxiaoqi())) {
									list.get(currentPos).setEnddate(
											getTimeAddOrReduce(
													list.get(currentPos).getStartdate(),
													Integer.parseInt(list.get(currentPos)
															.getSxiaoqi())));
									list.get(currentPos).setYujing(
											Utils.dateLongYMD(Utils.getCurrentTime_YMD(),
													list.get(currentPos).getEnddate()));
								}
								adapter.notifyDataSetChanged();
							} else {
								DialogFactory.showToast(Activity_Product_TuikuRuku_Info.this, "生产日期已存在, 请重新选择");
							}
						}
					});

		}

		@Override
		public int getCount() {
			return list.size();
		}

		@Override
		public Object getItem(int item) {
			return list.get(item);
		}

		@Override
		public long getItemId(int id) {
			// The position doubles as the row id.
			return id;
		}

		@Override
		public View getView(final int position, View convertView,
				ViewGroup parent) {
			ViewHolder hv;
			// Row views are recycled through a ViewHolder, so every field below is reset on each
			// bind.
			if (convertView == null) {
				convertView = LayoutInflater.from(context).inflate(
						R.layout.adapter_ruku_chengpintuiku, null);
				hv = new ViewHolder();

				hv.delete = (ImageView) convertView
						.findViewById(R.id.delete);
				hv.text1 = (TextView) convertView
						.findViewById(R.id.text1);
				hv.text2 = (TextView) convertView
						.findViewById(R.id.text2);
				hv.text3 = (TextView) convertView
						.findViewById(R.id.text3);
				hv.text4 = (TextView) convertView
						.findViewById(R.id.text4);
				hv.text5 = (TextView) convertView
						.findViewById(R.id.text5);
				convertView.setTag(hv);
			} else {
				hv = (ViewHolder) convertView.getTag();
			}
			// Row 0 cannot be deleted, which keeps list.get(0) valid for onClick and httpBackInfo.
			if (position == 0) {
				hv.delete.setVisibility(View.INVISIBLE);
			} else {
				hv.delete.setVisibility(View.VISIBLE);
			}

			if (Utils.isEmpty(list.get(position).getStartdate())) {
				hv.text1.setText("");
			} else {
				// Shows the returnable count in the row's unit: for 件, a maximum of 100 with
				// proCount 24 displays 4.
				if (unit.equals("件")) {
					hv.text1.setText(list.get(position).getStartdate()
							+ ",可退"
							+ Integer.parseInt(list.get(position).getMaxcount())
							/ Integer.parseInt(proCount)
							+ unit);
				} else {
					hv.text1.setText(list.get(position).getStartdate() + ",可退"
							+ list.get(position).getMaxcount() + unit);
				}
			}

			if (Utils.isEmpty(list.get(position).getCount())) {
				hv.text2.setText("");
			} else {
				hv.text2.setText(list.get(position).getCount() + unit);
			}
			hv.text3.setText(list.get(position).getLibraryname());
			if (!Utils.isEmpty(list.get(position).getMaxdays())) {
				// Table labels already contain 天, 月 or 年, while raw server values are numbers that
				// get 天 appended.
				if (list.get(position).getMaxdays().contains("天") || list.get(position).getMaxdays().contains("月") || list.get(position).getMaxdays().contains("年")) {
					hv.text4.setText(list.get(position).getMaxdays());
				} else {
					hv.text4.setText(list.get(position).getMaxdays() + "天");
				}
			} else {
				hv.text4.setText("");
			}
			if(!Utils.isEmpty(list.get(position).getYujing())){
				hv.text5.setText(list.get(position).getYujing()+"天");
			}else{
				hv.text5.setText("");
			}
			
			// Listeners are rebound on every bind, so each one captures the position of the
			// current bind.
			hv.text1.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					currentPos = position;
					getXiaoQiHaveHttp();
				}
			});

			hv.text2.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					currentPos = position;
					// A quantity can only be entered after a date is chosen, because the limit
					// check in the send handler reads that row's maxcount.
					if (Utils.isEmpty(list.get(position).getStartdate())) {
						DialogFactory.showToast(
								Activity_Product_TuikuRuku_Info.this, "请选择产品生产日期");
						return;
					} else {
						Utils.toggleInput(Activity_Product_TuikuRuku_Info.this);
						popShow(v, "shuliang");
					}
				}
			});
			
			hv.text3.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					currentPos = position;
				}
			});
			
			hv.text4.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					currentPos = position;
				}
			});

			hv.delete.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					// Removing the row shifts later rows up, and the summary is recomputed from
					// the rows that remain.
					list.remove(position);
					notifyDataSetChanged();
					text4.setText("已选" + getCountTotal() + unit +",待选"+ (Integer.parseInt(count) - getCountTotal()) + unit);
				}
			});
			return convertView;
		}

		/**
		 * Caches the row's views so recycled rows skip the findViewById calls.
		 */
		private class ViewHolder {
			private TextView text1, text2, text3, text4;
			private TextView text5;
			private ImageView delete;
		}
	}
}
