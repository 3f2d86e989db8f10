/*
 * Collects a storage location, a day count and two lists of rows for one product, then returns
 * them to the calling activity once the rows' quantities add up to the incoming total. Intent
 * extras fill the header texts and rebuild any earlier rows (receiveValue, then otherInit). An
 * HTTP request keyed by product id fills in the default location and day count through
 * handlerMessage and httpBackInfo. Two Adapter_Date instances draw list and list2, and each row
 * tap records listtype and currentPos, which the date picker callback and the shared number popup
 * read to find the row to change. Save checks both lists and packs them into comma-separated
 * result extras.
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
import android.view.ViewGroup.LayoutParams;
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
import com.pelreren.pelreren.entity.Entity_Sign;
import com.pelreren.pelreren.entity.Entity_Store;
import com.pelreren.pelreren.utils.DialogFactory;
import com.pelreren.pelreren.utils.Dialog_List;
import com.pelreren.pelreren.utils.Dialog_List.DialogSortListListener;
import com.pelreren.pelreren.utils.HandlerUtils;
import com.pelreren.pelreren.utils.HandlerUtils.OnReceiveMessageListener;
import com.pelreren.pelreren.utils.Utils;
import com.pelreren.pelreren.utils.XutilsHttpUtil;
import com.pelreren.pelreren.utils.time.TimeSelect;
import com.pelreren.pelreren.utils.time.TimeSelect.timeListener;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

// 拆解入库信息
public class Activity_Product_ChaiJieRuku_Info extends BaseActivity implements
		OnClickListener, OnReceiveMessageListener {
	private ImageView back;
	private TextView save, titleName, store, baoZhiQi;
	private TextView text1, text2, text3, text4, text11;
	private ListView listView, listView2;
	private Adapter_Date adapter, adapter2;
	private ArrayList<Entity_Store> list = new ArrayList<Entity_Store>();
	private ArrayList<Entity_Store> list2 = new ArrayList<Entity_Store>();
	private LinearLayout addLayout, addLayout2;
	/**
	 * count is the incoming quantity and zcount is the total that both lists must add up to.
	 * chaijie1 and chaijie2 carry earlier rows as start_count_end entries joined by commas.
	 */
	private String pos, storeid, proid, proname, count, ftype, unit,
			countstr = "", customid, xiaoqiTian, zcount,
			unit1, unit4, unittype, procount,chaijie1 = "",chaijie2 ="";
	/**
	 * listtype is "1" for list or "2" for list2, and it tells the picker and popup callbacks which
	 * list to edit. poptype is "baozhiqi" or "shuliang" and tells the popup whether its number is
	 * a day count or a row quantity.
	 */
	private String sdates = "", gdTimeDate, kucuns = "", type,
			listtype, poptype;
	/**
	 * The two arrays are parallel by index, so index 3 pairs the label "6个月" with the day string
	 * "182". The last entry has an empty id, and the list dialog listener treats that as the
	 * custom-entry choice.
	 */
	private String[] timeArray = { "90天", "120天", "150天", "6个月", "9个月",
			"12个月", "18个月", "两年", "自定义天数" }, timeDateArray = { "90",
			"120", "150", "182", "270", "365", "547", "730", "" };
	private TimeSelect dateSelect;
	private PopupWindow popupWindow;
	private Button btnSendReply;
	private Button btnSendDefault;
	private EditText editCount;
	/**
	 * Row index inside the list named by listtype. The adapter's click handlers set it before they
	 * open the picker or popup.
	 */
	private int currentPos;
	private String id;
	private Dialog_List dialog_List, dialogListAdapter;
	private ArrayList<Entity_Sign> listSelect = new ArrayList<Entity_Sign>();
	private Entity_Sign entity_Sign;
	private XutilsHttpUtil xhu = null;
	private RequestParams params = null;
	private HandlerUtils.HandlerHolder handlerHolder = null;
	/**
	 * onDestroy clears this flag so that handlerMessage ignores responses that arrive after the
	 * screen is gone.
	 */
	private boolean ispay = true;

	@Override
	protected void setConvertView(Bundle savedInstanceState) {
		view = inflater.inflate(R.layout.activity_storechaijie_info, null);
	}

	@Override
	protected void findViewById() {
		back = (ImageView) view.findViewById(R.id.img_back);
		save = (TextView) view.findViewById(R.id.save);
		titleName = (TextView) view.findViewById(R.id.titleName);
		store = (TextView) view.findViewById(R.id.text5);
		baoZhiQi = (TextView) view.findViewById(R.id.text6);
		listView = (ListView) view.findViewById(R.id.listView);
		listView2 = (ListView) view.findViewById(R.id.listView2);
		addLayout = (LinearLayout) view.findViewById(R.id.addLayout);
		addLayout2 = (LinearLayout) view.findViewById(R.id.addLayout2);
		text1 = (TextView) findViewById(R.id.text1);
		text2 = (TextView) findViewById(R.id.text2);
		text3 = (TextView) findViewById(R.id.text3);
		text4 = (TextView) findViewById(R.id.text4);
	}

	@Override
	protected void setListener() {
		back.setOnClickListener(this);
		save.setOnClickListener(this);
		store.setOnClickListener(this);
		baoZhiQi.setOnClickListener(this);
		addLayout.setOnClickListener(this);
		addLayout2.setOnClickListener(this);

		dialog_List = new Dialog_List(this);
		// Called with the id and label of the tapped option that the baoZhiQi click built from
		// timeDateArray and timeArray.
		dialog_List
				.setDialogSortListListener(new DialogSortListListener() {

					@Override
					public void itemClick(String id, String name) {
						// A non-empty id is a preset day count. It sets the label and xiaoqiTian,
						// and for every row in either list that has a start date it sets the end
						// date to the start date plus that many days. For example, choosing "90"
						// puts each end date 90 days after its row's start date. Rows without a
						// start date are skipped.
						if (!Utils.isEmpty(id)) {
							baoZhiQi.setText(name);
							xiaoqiTian = id;
							if (list.size() > 0) {
								for (int i = 0; i < list.size(); i++) {
									if (!Utils.isEmpty(list.get(i).getStartdate())) {

									list.get(i).setSxiaoqi(xiaoqiTian);
									list.get(i).setEnddate(
											getTimeAddOrReduce(list.get(i).getStartdate(), Integer.parseInt(list.get(i).getSxiaoqi())));
								 }
								}

							}
							for (int i = 0; i < list2.size(); i++) {
								if (!Utils.isEmpty(list2.get(i).getStartdate())) {
									list2.get(i).setSxiaoqi(xiaoqiTian);
									list2.get(i).setEnddate(
											getTimeAddOrReduce(list2.get(i).getStartdate(), Integer.parseInt(list2.get(i).getSxiaoqi())));
								}
							}
						} else {
							// 自定义天数
							Utils.toggleInput(Activity_Product_ChaiJieRuku_Info.this);
							popShow(baoZhiQi, "baozhiqi");
						}
					}
				});

		dateSelect = new TimeSelect(this, "1", "生产日期");
		// Runs after the user picks a date for the row that the adapter recorded in currentPos and
		// listtype.
		dateSelect.setTimeListener(new timeListener() {

			@Override
			public void timeOut(String gdTimeDate) {
				// The picked date is refused if it is later than today, because compareDateYMD
				// returns true only when its second argument is strictly later. It is also refused
				// if another row in the same list already has that date. The current row is left
				// out of the duplicate check, so picking its own date again is allowed.
				if (listtype.equals("1")) {
					boolean flag = compareDateYMD(Utils.getCurrentTime_YMD(),
							gdTimeDate);
					if (!flag) {
						boolean isTure = false;
						for (int i = 0; i < list.size(); i++) {
							if (i != currentPos) {
							if (gdTimeDate.equals(list.get(i).getStartdate())) {
								isTure = true;
								break;
							}}
						}
						if (!isTure) {
							list.get(currentPos).setStartdate(gdTimeDate);
							// An end date is computed only once a day count has been chosen. Until
							// then the row keeps a start date with no end date, and choosing a day
							// count later fills it in.
							if (!Utils.isEmpty(baoZhiQi.getText().toString().trim())) {
							list.get(currentPos).setSxiaoqi(xiaoqiTian);
							list.get(currentPos)
									.setEnddate(
											getTimeAddOrReduce(list
													.get(currentPos)
													.getStartdate(),Integer.parseInt(list
															.get(currentPos)
															.getSxiaoqi())));}
							adapter.notifyDataSetChanged();
						} else {
							DialogFactory.showToast(
									Activity_Product_ChaiJieRuku_Info.this,
									"生产日期已存在, 请重新选择");
						}

					} else {
						DialogFactory.showToast(
								Activity_Product_ChaiJieRuku_Info.this,
								"生产日期不得大于今天");
					}

				} else {
					boolean flag = compareDateYMD(Utils.getCurrentTime_YMD(),
							gdTimeDate);
					if (!flag) {
						boolean isTure = false;
						for (int i = 0; i < list2.size(); i++) {
							if (i != currentPos) {
								if (gdTimeDate.equals(list2.get(i)
										.getStartdate())) {
									isTure = true;
									break;
								}
							}
						}
						if (!isTure) {
							list2.get(currentPos).setStartdate(gdTimeDate);
							if (!Utils.isEmpty(baoZhiQi.getText().toString().trim())) {
							list2.get(currentPos).setSxiaoqi(xiaoqiTian);
							list2.get(currentPos)
									.setEnddate(
											getTimeAddOrReduce(list2.get(currentPos).getStartdate(),
													Integer.parseInt(list2.get(currentPos)
																	.getSxiaoqi())));}
							adapter2.notifyDataSetChanged();
						} else {
							DialogFactory.showToast(
									Activity_Product_ChaiJieRuku_Info.this,
									"生产日期已存在, 请重新选择");
						}

					} else {
						DialogFactory.showToast(
								Activity_Product_ChaiJieRuku_Info.this,
								"生产日期不得大于今天");
					}
				}

			}
		});
	}

	@Override
	protected void initDate() {
		// handlerHolder must exist before getInfoHttp passes it to XutilsHttpUtil. receiveValue
		// must run before otherInit, which reads unittype, count, procount and the chaijie
		// strings. popupInit must run before any row tap can call popShow.
		handlerHolder = new HandlerUtils.HandlerHolder(this);
		receiveValue();
		popupInit();
		otherInit();
		getInfoHttp();
	}

	private void receiveValue() {
		Bundle bundle = getIntent().getExtras();
		// otherInit calls unittype.equals, so the caller has to supply the extras, including
		// unittype.
		if (bundle != null) {
			proid = bundle.getString("proid");
			count = bundle.getString("count");
			unit = bundle.getString("unit");
			unit1 = bundle.getString("unit1");
			unit4 = bundle.getString("unit4");
			procount = bundle.getString("procount");
			ftype = bundle.getString("ftype");
			customid = bundle.getString("customid");
			countstr = bundle.getString("countstr");
			kucuns = bundle.getString("kucun");
			sdates = bundle.getString("date");
			unittype = bundle.getString("unittype");
			chaijie1 = bundle.getString("str1");
			chaijie2 = bundle.getString("str2");
			titleName.setText(bundle.getString("title"));
			text1.setText(bundle.getString("proname"));
			text2.setText("规格: " + bundle.getString("guige"));
			// The header shows countstr when the caller gives one, and otherwise shows count
			// followed by unit.
			if (Utils.isEmpty(countstr)) {
			text3.setText("入库: " + count + unit);
			}else{
				text3.setText("入库: " + countstr);
			}
			text4.setText("");
		}
	}

	private void otherInit() {
		// When unittype is "2" the target total is built from count and procount through
		// Utils.mul. Any other unittype uses count unchanged. Save requires the rows to add up to
		// exactly this value.
		if (unittype.equals("2")) {
			zcount = Utils.mul(count, procount);
		} else {
			zcount = count;
		}
		// With no earlier rows, one blank row is added so the list always has a row to tap.
		if (Utils.isEmpty(chaijie1)) {
			Entity_Store store = new Entity_Store();
			store.setStartdate("");
			store.setCount("");
			store.setUnit1(unit1);
			list.add(store);
		} else {
			// 格式: 生产日期_数量_到期日期,...
			String[] strs = chaijie1.split(",");
			for (int i = 0; i < strs.length; i++) {
				String[] datas = strs[i].split("_");
				Entity_Store store = new Entity_Store();
				store.setStartdate(datas[0]);
				store.setCount(datas[1]);
				store.setEnddate(datas[2]);
				store.setUnit1(unit1);
				list.add(store);
			}

		}
		adapter = new Adapter_Date(this, list, "1");
		listView.setAdapter(adapter);
		
		// A blank second-list row gets an empty unit1, while rows parsed from chaijie2 get unit1.
		if (Utils.isEmpty(chaijie2)) {
			Entity_Store store2 = new Entity_Store();
			store2.setStartdate("");
			store2.setCount("");
			store2.setUnit1("");
			list2.add(store2);
		} else {
			String[] strs = chaijie2.split(",");
			for (int i = 0; i < strs.length; i++) {
				String[] datas = strs[i].split("_");
				Entity_Store store = new Entity_Store();
				store.setStartdate(datas[0]);
				store.setCount(datas[1]);
				store.setEnddate(datas[2]);
				store.setUnit1(unit1);
				list2.add(store);
			}
		}

		adapter2 = new Adapter_Date(this, list2, "2");
		listView2.setAdapter(adapter2);
	}

	private void getInfoHttp() {
		// The loading dialog shown here is dismissed in handlerMessage whatever the response code
		// is.
		dialog = DialogFactory.loadDialogBlack(
				Activity_Product_ChaiJieRuku_Info.this,
				getString(R.string.isloading));
		xhu = new XutilsHttpUtil(Activity_Product_ChaiJieRuku_Info.this, handlerHolder);
		params = new RequestParams();
		// The request carries the product id. Its result comes back through handlerHolder to
		// handlerMessage with code 200 or 404.
		params.addQueryStringParameter("productid", proid);
		xhu.xutilsHttp("account=YOUR_ACCOUNT_ID&act=getRukuInfoByProductid&",
				"http://203.0.113.1:6013/tools/SignAPI.ashx?", params);
	}

	private void httpBackInfo(String info) {
		try {
			JSONObject obj = new JSONObject(info);
			String state = obj.getString("state");
			// A "false" state shows the server's msg. Otherwise data holds a JSON string that is
			// parsed a second time.
			if (state.equals("false")) {
				DialogFactory.showToast(Activity_Product_ChaiJieRuku_Info.this,
						obj.getString("msg"));
			} else {
				JSONObject data = new JSONObject(obj.getString("data"));
				// Location and day count are set only when libraryid is non-empty.
				if (!Utils.isEmpty(data.getString("libraryid"))) {
					storeid = data.getString("libraryid");
					store.setText(data.getString("name"));
					boolean isTure = false;
					// The server's xiaoqi is matched against timeDateArray to show the preset
					// label, so "365" shows "12个月". A non-empty value that matches no preset, such
					// as "45", is shown as "45天". A missing key throws JSONException, which is
					// printed and leaves the fields unchanged.
					for (int i = 0; i < timeDateArray.length; i++) {
						if (data.getString("xiaoqi").equals(timeDateArray[i])) {
							isTure = true;
							baoZhiQi.setText(timeArray[i]);
							xiaoqiTian = timeDateArray[i];
							break;
						}
					}
					if (!isTure) {
						if (!Utils.isEmpty(data.getString("xiaoqi"))) {
							baoZhiQi.setText(data.getString("xiaoqi") + "天");
							xiaoqiTian = data.getString("xiaoqi");
						}
					}
				}
			}
		} catch (JSONException e) {
			System.out.println(e.toString());
		}
	}

	private void popupInit() {
		// 获取弹出窗口布局的视图
		View popupWindow_view = LayoutInflater.from(this).inflate(
				R.layout.dialog_review_outside_editname, null, false);
		btnSendReply = (Button) popupWindow_view.findViewById(R.id.btn_send);
		btnSendDefault = (Button) popupWindow_view
				.findViewById(R.id.btn_default);
		editCount = (EditText) popupWindow_view
				.findViewById(R.id.editChukuCount);
		// Number input keeps the text to digits, which the Integer.parseInt calls in the confirm
		// handler rely on.
		editCount.setInputType(InputType.TYPE_CLASS_NUMBER);
		text11 = (TextView) popupWindow_view.findViewById(R.id.text11);
		popupWindow = new PopupWindow(popupWindow_view,
				LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		// 点击其他地方消失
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
				// The confirm button shows only when the field has text, and btnSendDefault shows
				// when it is empty.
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
				// Confirm first branches on listtype (list and adapter, or list2 and adapter2),
				// then on poptype. "baozhiqi" stores a custom day count and recomputes end dates
				// in both lists. Any other poptype stores a quantity on the currentPos row.
				if ("1".equals(listtype)) {
				if (poptype.equals("baozhiqi")) {
					if (Utils.isEmpty(editCount.getText().toString().trim())) {
						DialogFactory.showToast(
								Activity_Product_ChaiJieRuku_Info.this,
								"请填写自定义天数");
						return;
					}
					// The custom day count is read untrimmed here, although emptiness was checked
					// on the trimmed text.
					xiaoqiTian = editCount.getText().toString();
					baoZhiQi.setText(xiaoqiTian + "天");
					if (list.size() > 0) {
						for (int i = 0; i < list.size(); i++) {
							if (!Utils.isEmpty(list.get(i).getStartdate())) {
							list.get(i).setSxiaoqi(xiaoqiTian);
							list.get(i).setEnddate(
									getTimeAddOrReduce(list.get(i).getStartdate(),Integer.parseInt(list.get(i)
													.getSxiaoqi())));}
						}

					}
					for (int i = 0; i < list2.size(); i++) {
						if (!Utils.isEmpty(list2.get(i).getStartdate())) {
							list2.get(i).setSxiaoqi(xiaoqiTian);
							list2.get(i).setEnddate(
									getTimeAddOrReduce(list2.get(i).getStartdate(), Integer.parseInt(list2.get(i).getSxiaoqi())));
						}
					}
				} else {
					if (Utils.isEmpty(editCount.getText().toString().trim())) {
						DialogFactory.showToast(
								Activity_Product_ChaiJieRuku_Info.this,
								"请填写大于0的入库产品数量");
						return;
					}
					// 两个列表中其余数量之和
					int mcount = 0;
					for (int i = 0; i < list.size(); i++) {
						if (i != currentPos) {
							if (!Utils.isEmpty(list.get(i).getCount()) &&
									!list.get(i).getCount().equals("0")) {
								mcount = mcount
										+ Integer.parseInt(list.get(i)
												.getCount());
							}
						}
					}
					if (list2.size() > 0) {
						for (int i = 0; i < list2.size(); i++) {
							if (!Utils.isEmpty(list2.get(i).getCount()) 
									&& !list2.get(i).getCount().equals("0")) {
								mcount = mcount
										+ Integer
												.parseInt(Utils
														.nullToZero(list2
																.get(i)
																.getCount()));
							}
						}
					}
					int mycount = mcount
							+ Integer.parseInt(editCount.getText().toString()
									.trim());
					if (mycount > Integer.parseInt(zcount)) {
						DialogFactory
								.showToast(Activity_Product_ChaiJieRuku_Info.this,
										"产品数量不得大于入库数量");
						return;
					}
					// unit1 is set along with the count so the adapter can show the count followed
					// by its unit.
					list.get(currentPos).setCount(
							editCount.getText().toString().trim());
					list.get(currentPos).setUnit1(unit1);
				}
				adapter.notifyDataSetChanged();}else{
					if (poptype.equals("baozhiqi")) {
						if (Utils.isEmpty(editCount.getText().toString().trim())) {
							DialogFactory.showToast(
									Activity_Product_ChaiJieRuku_Info.this,
									"请填写自定义天数");
							return;
						}
						xiaoqiTian = editCount.getText().toString();
						baoZhiQi.setText(xiaoqiTian + "天");
						if (list2.size() > 0) {
							for (int i = 0; i < list2.size(); i++) {
								if (!Utils.isEmpty(list2.get(i).getStartdate())) {
								list2.get(i).setSxiaoqi(xiaoqiTian);
								list2.get(i).setEnddate(
										getTimeAddOrReduce(list2.get(i).getStartdate(),Integer.parseInt(list2.get(i)
														.getSxiaoqi())));}
							}

						}
						for (int i = 0; i < list.size(); i++) {
							if (!Utils.isEmpty(list.get(i).getStartdate())) {
								list.get(i).setSxiaoqi(xiaoqiTian);
								list.get(i).setEnddate(
										getTimeAddOrReduce(list.get(i).getStartdate(), Integer.parseInt(list.get(i).getSxiaoqi())));
							}
						}
					} else {
						if (Utils.isEmpty(editCount.getText().toString().trim())) {
							DialogFactory.showToast(
									Activity_Product_ChaiJieRuku_Info.this,
									"请填写大于0的入库产品数量");
							return;
						}
						// Mirror of the list check above with the two lists swapped: other rows of
						// list2 plus every row of list.
						int mcount = 0;
						for (int i = 0; i < list2.size(); i++) {
							if (i != currentPos) {
								if (!Utils.isEmpty(list2.get(i).getCount()) &&
										!list2.get(i).getCount().equals("0")) {
									mcount = mcount
											+ Integer.parseInt(list2.get(i)
													.getCount());
								}
							}
						}
						if (list.size() > 0) {
							for (int i = 0; i < list.size(); i++) {
								if (!Utils.isEmpty(list.get(i).getCount()) &&
										!list.get(i).getCount().equals("0")) {
									mcount = mcount
											+ Integer
													.parseInt(Utils
															.nullToZero(list
																	.get(i)
																	.getCount()));
								}
							}
						}
						int mycount = mcount
								+ Integer.parseInt(editCount.getText().toString()
										.trim());
						if (mycount > Integer.parseInt(zcount)) {
							DialogFactory
									.showToast(Activity_Product_ChaiJieRuku_Info.this,
											"产品数量不得大于入库数量");
							return;
						}
						list2.get(currentPos).setCount(
								editCount.getText().toString().trim());
						list2.get(currentPos).setUnit1(unit1);
					}
					adapter2.notifyDataSetChanged();
				}

				// The keyboard is hidden and the popup closed only after valid input. Each early
				// return above leaves the popup open so the user can correct the value.
				Utils.hideInput(Activity_Product_ChaiJieRuku_Info.this, v);
				popupWindow.dismiss();
			}

		});
	}

	private void popShow(View view, String path) {
		// poptype is stored for the confirm handler. In "shuliang" mode the unit label is taken
		// from the first row of list.
		poptype = path;
		if (!Utils.isEmpty(path)) {
			if (path.equals("shuliang")) {
				text11.setText(list.get(0).getUnit1());
				text11.setVisibility(View.VISIBLE);
			}
		}
		popupWindow.showAtLocation(view, Gravity.BOTTOM, 0, 0);
		editCount.requestFocus();
		// The field is cleared each time so an earlier value does not carry into the next entry.
		editCount.setText("");
	}

	@SuppressLint("SimpleDateFormat")
	public static Boolean compareDateYMD(String time1, String time2) {
		// 日期格式为 yyyy-MM-dd
		DateFormat df = new SimpleDateFormat("yyyy-MM-dd");
		try {
			// 将字符串形式的时间转化为Date类型的时间
			Date a = df.parse(time1);
			Date b = df.parse(time2);
			// b晚于a时返回true，否则返回false
			if (b.equals(a)) {
				return false;
			} else if (b.after(a)) {
				return true;
			} else {
				return false;
			}
		} catch (ParseException e) {
			return false;
		}
	}

	@SuppressLint("SimpleDateFormat")
	private String getTimeAddOrReduce(String time, int num) {
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
		Date date;
		String endTime = null;
		try {
			date = sdf.parse(time);
			Calendar calendar = new GregorianCalendar();
			calendar.setTime(date);
			calendar.add(Calendar.DATE, num);
			date = calendar.getTime();
			sdf = new SimpleDateFormat("yyyy-MM-dd");
			endTime = sdf.format(date);
		} catch (ParseException e) {
			e.printStackTrace();
		}
		return endTime;
	}

	/**
	 * Adds the counts of rows in list that have a start date and a non-zero count.
	 */
	private int getCountTotal() {
		int count = 0;
		for (int i = 0; i < list.size(); i++) {
			if (!Utils.isEmpty(list.get(i).getStartdate()) &&
							!Utils.isEmpty(list.get(i).getCount()) &&
							!list.get(i).getCount().equals("0")) {
				count = count + Integer.parseInt(list.get(i).getCount());
			}
		}
		return count;
	}

	@Override
	public void onClick(View v) {
		if (v == back) {
			Utils.hideInput(this, v);
			finish();
		} else if (v == store) {// 入库位置
			Intent intent = new Intent(
					Activity_Product_ChaiJieRuku_Info.this,
					Activity_Store_List_Select.class);
			intent.putExtra("proid", proid);
			// Request code 2. onActivityResult handles the reply by resultCode.
			startActivityForResult(intent, 2);

		} else if (v == baoZhiQi) {// 保质期
			// listSelect is rebuilt from the parallel arrays on every tap so the dialog receives
			// fresh Entity_Sign items.
			listSelect.clear();
			for (int i = 0; i < timeArray.length; i++) {
				entity_Sign = new Entity_Sign();
				entity_Sign.setId(timeDateArray[i]);
				entity_Sign.setName(timeArray[i]);
				listSelect.add(entity_Sign);
			}
			dialog_List.dialogInit(listSelect);
		} else if (v == addLayout) {// 添加拆解1
			// The added blank row has no date or count. Save accepts it and leaves it out of the
			// output.
			Entity_Store store = new Entity_Store();
			store.setStartdate("");
			store.setCount("");
			store.setUnit1("");
			list.add(store);
			adapter.notifyDataSetChanged();
		} else if (v == addLayout2) {// 添加拆解2
			Entity_Store store = new Entity_Store();
			store.setStartdate("");
			store.setCount("");
			store.setUnit1("");
			list2.add(store);
			adapter2.notifyDataSetChanged();
		} else if (v == save) {
			Utils.hideInput(this, v);
			// 保存返回
			if (Utils.isEmpty(store.getText().toString().trim())) {
				DialogFactory.showToast(
						Activity_Product_ChaiJieRuku_Info.this, "请选择入库位置");
				return;
			}else if (Utils.isEmpty(baoZhiQi.getText().toString().trim())) {
				DialogFactory.showToast(
						Activity_Product_ChaiJieRuku_Info.this, "请选择产品保质期");
				return;
			}
			String flag = "1";
			for (int i = 0; i < list.size(); i++) {
				if (!Utils.isEmpty(list.get(i).getStartdate())) {
				if (Utils.isEmpty(list.get(i).getCount())) {
					flag = "2";
					break;
				}}
			}
			if (flag.equals("2")) {
				DialogFactory.showDialog(
						Activity_Product_ChaiJieRuku_Info.this, "请填写产品数量");
				return;
			}
		 flag = "1";
			for (int i = 0; i < list.size(); i++) {
				if (!Utils.isEmpty(list.get(i).getCount()) &&
						!list.get(i).getCount().equals("0")) {
				if (Utils.isEmpty(list.get(i).getStartdate())) {
					flag = "2";
					break;
				}}
			}
			if (flag.equals("2")) {
				DialogFactory.showDialog(
						Activity_Product_ChaiJieRuku_Info.this, "请选择产品生产日期");
				return;
			}
			flag = "1";
			for (int i = 0; i < list2.size(); i++) {
				if (!Utils.isEmpty(list2.get(i).getStartdate())) {
				if (Utils.isEmpty(list2.get(i).getCount())) {
					flag = "2";
					break;
				}}
			}
			if (flag.equals("2")) {
				DialogFactory.showDialog(
						Activity_Product_ChaiJieRuku_Info.this, "请填写产品数量");
				return;
			}
			flag = "1";
			for (int i = 0; i < list2.size(); i++) {
				if (!Utils.isEmpty(list2.get(i).getCount()) &&
						!list2.get(i).getCount().equals("0")) {
				if (Utils.isEmpty(list2.get(i).getStartdate())) {
					flag = "2";
					break;
				}}
			}
			if (flag.equals("2")) {
				DialogFactory.showDialog(
						Activity_Product_ChaiJieRuku_Info.this, "请选择产品生产日期");
				return;
			}
			String countStr = "";
			String timeStr = "";
			String enddateStr = "";
			String chaijieStr1 = "";
			// mcount totals the rows in both lists that have a date and a non-zero count, and it
			// must equal zcount exactly. With zcount 30, rows of 18 and 12 pass, while 18 and 10
			// stop the save.
			int mcount = 0;
				for (int i = 0; i < list.size(); i++) {
					if (!Utils.isEmpty(list.get(i).getStartdate())&&
							!Utils.isEmpty(list.get(i).getCount()) && 
							!list.get(i).getCount().equals("0")) {
					mcount = mcount + Integer.parseInt(list.get(i).getCount());
					// Builds parallel comma lists plus start_count_end entries in the same format
					// otherInit parses, so reopening the screen with these strings restores the
					// rows.
					countStr = countStr + list.get(i).getCount() + ",";
					timeStr = timeStr + list.get(i).getStartdate() + ",";
					enddateStr = enddateStr + list.get(i).getEnddate() + ",";
					chaijieStr1 = chaijieStr1 +  list.get(i).getStartdate() + "_" + list.get(i).getCount()
							 + "_" +  list.get(i).getEnddate() + ",";
				}}
			String countStr2 = "";
			String timeStr2 = "";
			String enddateStr2 = "";
			String chaijieStr2 = "";
			if (list2.size() > 0) {
				for (int i = 0; i < list2.size(); i++) {
					if (!Utils.isEmpty(list2.get(i).getStartdate())&&
							!Utils.isEmpty(list2.get(i).getCount()) && 
							!list2.get(i).getCount().equals("0")) {
					mcount = mcount
							+ Integer.parseInt(list2.get(i).getCount());
					countStr2 = countStr2 + list2.get(i).getCount() + ",";
					timeStr2 = timeStr2 + list2.get(i).getStartdate() + ",";
					enddateStr2 = enddateStr2 + list2.get(i).getEnddate() + ",";
					chaijieStr2 = chaijieStr2 +  list2.get(i).getStartdate() + "_" + list2.get(i).getCount()
							 + "_" +  list2.get(i).getEnddate() + ",";
				}}
			}
			if (mcount != Integer.parseInt(zcount)) {
				DialogFactory.showDialog(
						Activity_Product_ChaiJieRuku_Info.this,
						"产品数量必须等于入库数量");
				return;
			}
			// 去掉末尾的逗号
			if (!Utils.isEmpty(timeStr)) {
			countStr = countStr.substring(0, countStr.length() - 1);
			timeStr = timeStr.substring(0, timeStr.length() - 1);
			enddateStr = enddateStr.substring(0, enddateStr.length() - 1);
			chaijieStr1 = chaijieStr1.substring(0, chaijieStr1.length() - 1);
			}if (!Utils.isEmpty(countStr2)) {
				countStr2 = countStr2.substring(0, countStr2.length() - 1);
				timeStr2 = timeStr2.substring(0, timeStr2.length() - 1);
				enddateStr2 = enddateStr2.substring(0, enddateStr2.length() - 1);
				chaijieStr2 = chaijieStr2.substring(0, chaijieStr2.length() - 1);
				}
			Intent intent = new Intent();
			intent.putExtra("storeid", storeid);
			intent.putExtra("storename", store.getText().toString());
			intent.putExtra("xiaoqi", xiaoqiTian);
			intent.putExtra("xiaoqiname", baoZhiQi.getText().toString());
			intent.putExtra("count", countStr);
			intent.putExtra("startdate", timeStr);
			intent.putExtra("enddate", enddateStr);
			intent.putExtra("count2", countStr2);
			intent.putExtra("startdate2", timeStr2);
			intent.putExtra("enddate2", enddateStr2);
			intent.putExtra("chaijie1", chaijieStr1);
			intent.putExtra("chaijie2", chaijieStr2);
			// Result code 0 hands all the extras back to the caller.
			setResult(0, intent);
			finish();
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Result code 2 comes with the chosen location's name and id. Result code 0 closes this
		// screen too, returning code 2 with the pos extra.
		if (data != null) {
			switch (resultCode) {
			case 0:
				Intent intent = new Intent();
				intent.putExtra("pos", pos);
				setResult(2, intent);
				finish();
				break;
			case 2:
				store.setText(data.getStringExtra("name"));
				storeid = data.getStringExtra("id");
				break;
			default:
				break;
			}
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Dropping pending messages and ending the request stops a late response from touching
		// this screen.
		if (handlerHolder != null) {
			handlerHolder.removeCallbacksAndMessages(null);
		}
		ispay = false;
		if (xhu != null) {
			xhu.httpFinish();
		}
	}

	/**
	 * Draws the rows of the list it is given. That list is the same object as the activity's list
	 * or list2, so edits and deletes show up in the activity's totals. state "1" or "2" is copied
	 * into listtype when a row is tapped.
	 */
	public class Adapter_Date extends BaseAdapter {

		private Context context;
		private List<Entity_Store> list;
		private String state;

		public Adapter_Date(Context context, List<Entity_Store> list,
				String state) {
			this.context = context;
			this.list = list;
			this.state = state;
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
		public View getView(final int position, View convertView,
				ViewGroup parent) {
			Adapter_Date.ViewHolder holder = null;
			if (convertView == null) {
				convertView = LayoutInflater.from(context).inflate(
						R.layout.adapter_chaijieruku_date, null);
				holder = new ViewHolder();
				holder.text1 = (TextView) convertView.findViewById(R.id.text1);
				holder.text2 = (TextView) convertView.findViewById(R.id.text2);
				holder.text3 = (TextView) convertView.findViewById(R.id.text3);
				holder.delete = (ImageView) convertView
						.findViewById(R.id.delete);
				convertView.setTag(holder);
			} else {
				holder = (Adapter_Date.ViewHolder) convertView.getTag();
			}
			// The first row never shows its delete icon. It is GONE when it is the only row and
			// INVISIBLE otherwise, so the row keeps the icon's space and lines up with the rows
			// below.
			if (position == 0) {
				if (list.size() == 1) {
					holder.delete.setVisibility(View.GONE);
				} else {
					holder.delete.setVisibility(View.INVISIBLE);
				}
			} else {
				holder.delete.setVisibility(View.VISIBLE);
			}
			holder.text1.setText(list.get(position).getStartdate());
			if (Utils.isEmpty(list.get(position).getCount())) {
				holder.text2.setText("");
			}else{
				holder.text2.setText(list.get(position).getCount()
						+ list.get(position).getUnit1());
			}
			// currentPos and listtype are set before the picker or popup opens, because their
			// callbacks read them to find the row.
			holder.text1.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					currentPos = position;
					listtype = state;
					dateSelect.getTime();
				}
			});
			holder.text2.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					currentPos = position;
					listtype = state;
					Utils.toggleInput(Activity_Product_ChaiJieRuku_Info.this);
					popShow(baoZhiQi, "shuliang");
				}
			});
			// The third column shows the count divided by procount, formatted by
			// Utils.get2PointNum1 and followed by unit4. Both unittype branches produce the same
			// text.
			if(!Utils.isEmpty(list.get(position).getCount())){
				if(unittype.equals("2")){
					holder.text3.setText(Utils.get2PointNum1(Utils.div(list.get(position).getCount(), procount)) + unit4); 
				}else{
					holder.text3.setText(Utils.get2PointNum1(Utils.div(list.get(position).getCount(), procount)) + unit4); 
				}
			}else{
				holder.text3.setText("");
			}
			
			holder.delete.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					// Removes the row by its position in the shared list and redraws, so later
					// saves and quantity checks no longer count it.
					list.remove(position);
					notifyDataSetChanged();
				}
			});
			return convertView;
		}

		private class ViewHolder {
			private TextView text1, text2, text3;
			private ImageView delete;
		}

	}

	@Override
	public void handlerMessage(Message msg) {
		// For every message the loading dialog is dismissed. Code 200 is parsed, and code 404
		// shows the network failure text.
		if (ispay) {
			DialogFactory.dialogDismiss(
					Activity_Product_ChaiJieRuku_Info.this, dialog);
			switch (msg.what) {
			case 200: // 成功获取数据开始解析
				httpBackInfo(msg.obj.toString());
				break;
			case 404: // 网络失败
				DialogFactory.showToast(
						Activity_Product_ChaiJieRuku_Info.this, getResources()
								.getString(R.string.internet_less));
				break;
			default:
				break;
			}
		}

	}
}
