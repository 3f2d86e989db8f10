/*
 * Records one stock count for a single product batch in one storage location. The screen shows the
 * book quantity split into whole cases and loose units. The user can type the counted quantity as
 * a unit total, as cases or as loose units. Three TextWatchers keep those fields in step by
 * detaching one another while they write, and they share the difference in leavecount and the
 * counted total in sjkc. The src extra picks the mode: kucunpandian sends a count below the
 * already-selected quantity to a follow-up screen, while kucunhedui labels the difference as gain
 * or loss and picks the review state from its sign. Saving posts a review record through OkHttp.
 * Earlier review records are fetched at start, cached in the GeenDao stores and reach the list
 * through handlerMessage.
 */
package com.pelreren.pelreren.work.kucunpandian;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.support.v4.util.ArrayMap;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lidroid.xutils.http.RequestParams;
import com.pelreren.pelreren.BaseActivity;
import com.pelreren.pelreren.DataOrderAll_DataBase;
import com.pelreren.pelreren.R;
import com.pelreren.pelreren.UserData;
import com.pelreren.pelreren.entity.Entity_Product_ExtendsGeen;
import com.pelreren.pelreren.entity.Entity_ShHeOrder_KuaiJi;
import com.pelreren.pelreren.entity.Entity_Store;
import com.pelreren.pelreren.entity.Entity_TuiKu;
import com.pelreren.pelreren.entity.Entity_Work;
import com.pelreren.pelreren.entity.geendaobean.GeenDao_ShenHe_Order;
import com.pelreren.pelreren.entity.geendaobean.GeenDao_Time;
import com.pelreren.pelreren.entity.geendaobean.GeenDao_User;
import com.pelreren.pelreren.utils.DialogFactory;
import com.pelreren.pelreren.utils.Dialog_Center;
import com.pelreren.pelreren.utils.GeenDao_Help.GeenDao_ShenHe_OrderUtils;
import com.pelreren.pelreren.utils.GeenDao_Help.GeenDao_TimeUtils;
import com.pelreren.pelreren.utils.GeenDao_Help.GeenDao_UserUtils;
import com.pelreren.pelreren.utils.HandlerUtils;
import com.pelreren.pelreren.utils.ListViewForScrollView;
import com.pelreren.pelreren.utils.LogUtils;
import com.pelreren.pelreren.utils.OKHttpUtils;
import com.pelreren.pelreren.utils.Utils;
import com.pelreren.pelreren.utils.XutilsHttpUtil;
import com.pelreren.pelreren.utils.time.TimeSelect;

import java.io.IOException;
import java.lang.reflect.Type;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements the click and focus listeners itself and receives every handler message, whether
 * posted by the OkHttp callbacks or by the xUtils helper built with handlerHolder.
 */
public class Activity_PanDian_Store_Add extends BaseActivity implements View.OnClickListener, View.OnFocusChangeListener, HandlerUtils.OnReceiveMessageListener {

	private ImageView back, img, img2;
	private TextView save, min_stock_unit_one, min_stock_unit_two, min_stock_unit_three, leave_youxiaoqi, location_stock;
	private TextView text2, text20, text21;
	private LinearLayout layout;
	private ListViewForScrollView listView2, listView3;
	private TextView readHave, houhave;
	private TextView proname, prounit, proday;

	/**
	 * Rows are named by role: the _one fields show book stock, the _two fields hold the counted
	 * stock and the _three fields hold the difference. In each row min is the unit total, max the
	 * whole cases and little the loose units.
	 */
	private EditText min_stock_one, max_stock_one, min_stock_two, max_stock_two, min_stock_three, max_stock_three,
			remarks;
	private TextView little_stock_one, litle_stock_unit_one;
	private EditText little_stock_two;
	private TextView litle_stock_unit_two, little_stock_three, litle_stock_unit_three;
	private TextView max_unit1, max_unit2, max_unit3;
	private TextView titleName, titleYK, beizhu_title;

	/**
	 * count is the book stock that each difference is measured against; realcount is the available
	 * stock shown before counting; guige is the spec string sent with saves.
	 */
	private String id, count, realcount, guige, unit4, unit3;
	private String productcount, youxiaoqi, src, productname;
	/**
	 * Counted minus book quantity in base units. In kucunhedui mode the watchers store its
	 * magnitude and express the sign only through the gain or loss heading.
	 */
	private double leavecount;// 盘点差额
	/**
	 * sjkc starts as realcount and is replaced by the counted total whenever a watcher runs; the
	 * after-count figure is always sjkc minus yixuan.
	 */
	private double sjkc, yixuan;//实际库存，已经选中的库存
	/**
	 * prodata is the production date that saves and filters use, and the date picker may change
	 * it; chdate keeps the starting date for checkUpdateDate; both begin equal to scdate.
	 */
	private String unit1, unit2, loction, prodata,chdate, scdate, yixuancount;
	private String productid, libraryid, productftype;// 产品id
	private XutilsHttpUtil xhu = null;
	private RequestParams params;

	/**
	 * Only ever set to "1", after the user accepts an overwrite prompt, so every later request
	 * from this screen also asks to overwrite.
	 */
	private String fugai = "0";// 0不覆盖，1覆盖

	/**
	 * list is indexed by the position that a child screen returns; list2 holds the filtered review
	 * rows shown in listView2; list3 receives the entries parsed by operate2Data.
	 */
	private ArrayList<Entity_Store> list = new ArrayList<Entity_Store>();
	private ArrayList<Entity_Store> list2 = new ArrayList<Entity_Store>();
	private ArrayList<Entity_Store> list3 = new ArrayList<Entity_Store>();
	/**
	 * Replaced and mutated inside the OkHttp callback; handler message 20 then binds whatever it
	 * holds to listView3.
	 */
	private ArrayList<GeenDao_ShenHe_Order> listThem = new ArrayList<GeenDao_ShenHe_Order>();//数据库存储的数据
	private Entity_Work.Entity_Product product = null;
	private Entity_Product_ExtendsGeen entityData = null;
	private HandlerUtils.HandlerHolder handlerHolder = null;
	/**
	 * Cleared in onDestroy so that handlerMessage ignores replies that arrive after teardown.
	 */
	private boolean ispay = true;

	/**
	 * Loaded in getIntentData from the stored user id; saveHttp reads its id, name and rank
	 * without a null check, so the logged-in user must exist in the local table.
	 */
	private GeenDao_User geenDao_user = null;
	private GeenDao_UserUtils geenDao_userUtils = null;
	private GeenDao_ShenHe_OrderUtils geenDao_shenHe_orderUtils = null;
	private GeenDao_TimeUtils geenDao_timeUtils = null;
	private DataOrderAll_DataBase dataOrderAll_dataBase = null;
	/**
	 * Assigned only by the sync callback in getDaiShenHeOrder.
	 */
	private GeenDao_Time geenDao_time = null;
	private TimeSelect dateSelect;

	@Override
	protected void setConvertView(Bundle savedInstanceState) {
		view = inflater.inflate(R.layout.activity_warehouse_pandian, null);
	}

	@Override
	protected void findViewById() {
		back = (ImageView) view.findViewById(R.id.img_back);
		img = (ImageView) view.findViewById(R.id.img);
		img2 = (ImageView) view.findViewById(R.id.img2);
		save = (TextView) findViewById(R.id.ok);
		min_stock_unit_one = (TextView) findViewById(R.id.min_stock_unit_one);
		min_stock_unit_two = (TextView) findViewById(R.id.min_stock_unit_two);
		min_stock_unit_three = (TextView) findViewById(R.id.min_stock_unit_three);
		leave_youxiaoqi = (TextView) findViewById(R.id.leave_youxiaoqi);
		location_stock = (TextView) findViewById(R.id.location_stock);
		text2 = (TextView) findViewById(R.id.text2);
		text20 = (TextView) findViewById(R.id.text20);
		text21 = (TextView) findViewById(R.id.text21);
		listView2 = (ListViewForScrollView) findViewById(R.id.listView2);
		listView3 = (ListViewForScrollView) findViewById(R.id.listView3);

		readHave = (TextView) findViewById(R.id.readHave);
		houhave = (TextView) findViewById(R.id.houhave);

		proname = (TextView) findViewById(R.id.proname);
		prounit = (TextView) findViewById(R.id.prounit);
		proday = (TextView) findViewById(R.id.proday);
		// Production-date picker; the picked value arrives through the listener that initDate
		// sets.
		dateSelect = new TimeSelect(Activity_PanDian_Store_Add.this,"1","生产日期");

		min_stock_one = (EditText) findViewById(R.id.min_stock_one);
		max_stock_one = (EditText) findViewById(R.id.max_stock_one);
		min_stock_two = (EditText) findViewById(R.id.min_stock_two);
		max_stock_two = (EditText) findViewById(R.id.max_stock_two);
		min_stock_three = (EditText) findViewById(R.id.min_stock_three);
		max_stock_three = (EditText) findViewById(R.id.max_stock_three);
		remarks = (EditText) findViewById(R.id.remarks);

		little_stock_one = (TextView) findViewById(R.id.little_stock_one);
		litle_stock_unit_one = (TextView) findViewById(R.id.litle_stock_unit_one);
		little_stock_two = (EditText) findViewById(R.id.little_stock_two);
		litle_stock_unit_two = (TextView) findViewById(R.id.litle_stock_unit_two);
		little_stock_three = (TextView) findViewById(R.id.little_stock_three);
		litle_stock_unit_three = (TextView) findViewById(R.id.litle_stock_unit_three);

		max_unit3 = (TextView) findViewById(R.id.max_unit3);
		max_unit2 = (TextView) findViewById(R.id.max_unit2);
		max_unit1 = (TextView) findViewById(R.id.max_unit1);

		titleName = (TextView) findViewById(R.id.titleName);
		titleYK = (TextView) findViewById(R.id.titleYK);
		beizhu_title = (TextView) findViewById(R.id.beizhu_title);

		// Book-stock and difference rows are display-only; only the counted row takes typing.
		min_stock_one.setFocusable(false);
		max_stock_one.setFocusable(false);
		min_stock_three.setFocusable(false);
		max_stock_three.setFocusable(false);
		
		layout = (LinearLayout) findViewById(R.id.layout);
		// Hidden until the first edit of the counted total, when the afterTextChanged of
		// minWatcher_two shows it.
		layout.setVisibility(View.GONE);
		img2.setVisibility(View.GONE);

	}

	@Override
	protected void setListener() {
		// Only back and save are registered here; the history footer registers itself when
		// listViewBottomInit builds it.
		back.setOnClickListener(this);
		save.setOnClickListener(this);
		little_stock_two.setOnFocusChangeListener(this);
	}

	/**
	 * Reads the extras and fills the header. product and entityData are dereferenced without
	 * checks, so the "data1" and "data2" extras must both be present. The method uses
	 * geenDao_userUtils and geenDao_timeUtils, which initDate creates before calling it.
	 */
	private void getIntentData() {

		Bundle bd = getIntent().getExtras();
		if (bd != null) {
			src = bd.getString("src");
			product = (Entity_Work.Entity_Product) bd.getSerializable("data1");
			entityData= (Entity_Product_ExtendsGeen) bd.getSerializable("data2");
		}

		unit1 = product.getUnit1();
		unit4 = product.getUnit4();
		unit3 = product.getUnit3();
		unit2 = product.getUnit2();
		productcount = product.getProductcount();
		loction = product.getLibraryname();
		libraryid = product.getLibraryid();
		productid = product.getId();
		productname = product.getName();
		count = product.getKucun();
		realcount = product.getRealcount();
		yixuancount = product.getYixuancount();
		// Utils.differ_time5 gets the production date and today, both at midnight, and Utils.sub
		// combines the result with the shelf life from entityData; the string produced is what the
		// expiry check below inspects.
		int differ_time5 = Utils.differ_time5(product.getStartdate() + " 00:00:00", Utils.getCurrentTime()+" 00:00:00");
		youxiaoqi = Utils.sub( entityData.getGeenDao_product().getBaozhiqi(), differ_time5 + "");

		loction = product.getLibraryname();

		scdate = product.getStartdate();

		productftype = entityData.getGeenDao_product().getFtype();
		
        
		min_stock_unit_one.setText(unit1 + ",(");
		min_stock_unit_two.setText(unit1 + ",(");
		min_stock_unit_three.setText(unit1 + ",(");
		litle_stock_unit_one.setText(unit1 + ")");
		litle_stock_unit_two.setText(unit1 + ")");
		litle_stock_unit_three.setText(unit1 + ")");

		// 有效期逻辑处理
		if (!Utils.isEmpty(youxiaoqi) && youxiaoqi.contains("-")) {
			leave_youxiaoqi.setText("有效期剩余"+youxiaoqi+"天\t(已过期)");
		} else {
			leave_youxiaoqi.setText("有效期剩余"+(youxiaoqi==null?"0":youxiaoqi)+"天");
		}

		location_stock.setText("存放位置:" + loction);

		proname.setText("品名:" + productname);
		// Kept in guige because saveHttp and the ChengPin screen both send this spec text.
		guige ="" +unit3+ "x" + productcount +unit1+ "/"+unit4;
		prounit.setText("规格:" + unit3 + "x" + productcount + unit1 + "/" + unit4);
		proday.setText("生产日期:" + scdate);
		proday.setTextColor(getResources().getColor(R.color.text_grey));

		max_unit1.setText(unit4);
		max_unit2.setText(unit4);
		max_unit3.setText(unit4);
		
		// chdate keeps the starting date even after the picker changes prodata.
		prodata=chdate=scdate;
		
		readHave.setText("盘点前可用库存:" + realcount+ unit1);

		// parseDouble throws on a null, empty or non-numeric string, so realcount and yixuancount
		// must arrive as numbers.
		sjkc = Double.parseDouble(realcount);
		yixuan=Double.parseDouble(yixuancount);
		houhave.setText("");

		// src must be non-null: this comparison, the watchers, onClick and saveHttp all call
		// equals on it.
		if (src.equals("kucunhedui")) {
			titleName.setText("库存核对盘点");
			readHave.setText("可用库存:" + realcount+ unit1);
			
		}
        
		// The user id string must parse as a long; the matching local user row is cached for
		// saveHttp.
		String uid=UserData.UserId(this);
		long id= Long.parseLong(uid);
		this.geenDao_user = geenDao_userUtils.queryMeiziById(id);
		// Reads the sync-time row stored under the id taken from the shenhedanju string resource.
		// Its update time becomes the updatetime marker, or "0" when the row or its value is
		// missing. The row goes into a local variable, so the geenDao_time field stays null at
		// this point.
		GeenDao_Time geenDao_time = geenDao_timeUtils.queryMeiziById(Long.parseLong(getResources().getString(R.string.shenhedanju)));
		if (geenDao_time != null) {
			if (!Utils.isEmpty(geenDao_time.getTime_update())) {
				updateShenhetime = geenDao_time.getTime_update();
			} else {
				updateShenhetime = "0";
			}
		} else {
			updateShenhetime = "0";
		}
        // Starts the network sync whose result fills listView3 through message 20.
        getDaiShenHeOrder();

		 
	}

	/**
	 * Fetches review records newer than updateShenhetime, stores them through the GeenDao helpers
	 * and prepares listThem for listView3. The callback runs on an OkHttp worker thread, so the
	 * list reaches the UI through handlerHolder message 20 and server errors through
	 * runOnUiThread.
	 */
	private void getDaiShenHeOrder() {
		ArrayMap<String, String> map = new ArrayMap<String, String>();
		map.put("comid", UserData.CompanyId(Activity_PanDian_Store_Add.this));
		map.put("state_shenhe", "102");
		map.put("moneytype", "12");
		map.put("monthtype", "0");
		map.put("maxid", "1");
		map.put("fcount", "1");
		map.put("updatetime", updateShenhetime);
		OKHttpUtils.doPostRequest(Activity_PanDian_Store_Add.this,
				"account=PINDAN_MOBILE_CLIENT&act=GetCacheInfo_Check_Multiple&", map, new Callback() {
					@Override
					public void onFailure(Call call, IOException e) {
						// A connection failure posts 404, which handlerMessage turns into the
						// network toast.
						Message message = handlerHolder.obtainMessage();
						message.what = 404;
						handlerHolder.sendMessage(message);
					}

					@Override
					public void onResponse(Call call, Response response) throws IOException {
						String responseString = response.body().string();
						try {
							JSONObject jsonMain = new JSONObject(responseString);
							// A "false" state only shows the server message; no message 20
							// follows, so listView3 gets no adapter and no footer.
							if (jsonMain.getString("state").equals("false")) {
								final String msg = jsonMain.getString("msg");
								runOnUiThread(new Runnable() {
									@Override
									public void run() {
										DialogFactory.showToast(Activity_PanDian_Store_Add.this, msg);
									}
								});
								return;
							}
							JSONObject jsonData = jsonMain.getJSONObject("data");
							int count = jsonData.getInt("count");
							int domon = jsonData.getInt("count_domino");
							Type listType = new TypeToken<List<GeenDao_ShenHe_Order>>() {
							}.getType();
							Gson gson = new Gson();
							// Gson builds an ArrayList for a List target type, which is what makes
							// this cast hold.
							listThem = (ArrayList<GeenDao_ShenHe_Order>) gson.fromJson(jsonData.getString("detail"),
									listType);
							// When count exceeds count_domino, every fetched record is shown and
							// the bulk save through dataOrderAll_dataBase runs after message 20 is
							// posted. Otherwise the sync marker is advanced and only the single
							// record from getShenHeOrderByPanDian is shown.
							if (count > domon) {
								if (Activity_PanDian_Store_Add.this.listThem.size() != 0) {
									// The store write happens before the loop below rewrites time
									// and createid for display.
									geenDao_shenHe_orderUtils.insertMultMeizi(Activity_PanDian_Store_Add.this.listThem);
								}
								for (int j = 0; j < Activity_PanDian_Store_Add.this.listThem.size(); j++) {
									Type listTuiKu = new TypeToken<Entity_TuiKu>() {
									}.getType();
									Gson gson1 = new Gson();
									Entity_TuiKu listTuikuData = (Entity_TuiKu) gson1.fromJson(
											Activity_PanDian_Store_Add.this.listThem.get(j).getOtherjson(), listTuiKu);
									// time is reused to carry unit1 from the record's otherjson;
									// the list row appends it to the money figure, so money -30
									// with unit1 B reads -30B.
									Activity_PanDian_Store_Add.this.listThem.get(j).setTime(listTuikuData.getUnit1());
									// createid is swapped for the matching local user name, and
									// emptied when blank or unknown. A non-numeric id makes
									// parseLong throw; the generic catch below then drops the
									// whole response.
									if (!Utils
											.isEmpty(Activity_PanDian_Store_Add.this.listThem.get(j).getCreateid())) {
										long id = Long.parseLong(
												Activity_PanDian_Store_Add.this.listThem.get(j).getCreateid());
										GeenDao_User geenDao_user = geenDao_userUtils.queryMeiziById(id);
										if (geenDao_user != null) {
											Activity_PanDian_Store_Add.this.listThem.get(j)
													.setCreateid(geenDao_user.getUsername());
										} else {
											Activity_PanDian_Store_Add.this.listThem.get(j).setCreateid("");
										}
									} else {
										Activity_PanDian_Store_Add.this.listThem.get(j).setCreateid("");
									}
								}

								Message message = handlerHolder.obtainMessage();
								message.what = 20;
								handlerHolder.sendMessage(message);
								dataOrderAll_dataBase.saveShenHeOrder();
							} else {
								if (Activity_PanDian_Store_Add.this.listThem.size() != 0) {
									geenDao_shenHe_orderUtils.insertMultMeizi(Activity_PanDian_Store_Add.this.listThem);
								}
								// Because the field is only assigned here, the first pass builds a
								// new sync row keyed by the shenhedanju string, with the current
								// time as its creation time.
								if (geenDao_time == null) {
									Activity_PanDian_Store_Add.this.geenDao_time = new GeenDao_Time();
									Activity_PanDian_Store_Add.this.geenDao_time
											.setId(getString(R.string.shenhedanju));
									Activity_PanDian_Store_Add.this.geenDao_time
											.setNow_time(Utils.getCurrentTime());
								}
								Activity_PanDian_Store_Add.this.geenDao_time
										.setComid(UserData.CompanyId(Activity_PanDian_Store_Add.this));
								// The last record's updatetime becomes the next sync marker; an
								// empty batch leaves the marker unchanged.
								if (Activity_PanDian_Store_Add.this.listThem.size() != 0) {
									Activity_PanDian_Store_Add.this.geenDao_time.setTime_update(
											Activity_PanDian_Store_Add.this.listThem
													.get(Activity_PanDian_Store_Add.this.listThem.size() - 1)
													.getUpdatetime());
								}
								// Stamps the current time on the row and saves it through
								// dataOrderAll_dataBase.
								if (geenDao_timeUtils != null) {
									Activity_PanDian_Store_Add.this.geenDao_time
											.setTime_out_duominuo(Utils.getCurrentTime());
									dataOrderAll_dataBase.saveTime(Activity_PanDian_Store_Add.this.geenDao_time);
								}
								// Cleared and refilled with at most one record, the one
								// getShenHeOrderByPanDian returns, decorated in the same way as in
								// the other branch.
								Activity_PanDian_Store_Add.this.listThem.clear();
								GeenDao_ShenHe_Order geenDao_shenHe_order = geenDao_shenHe_orderUtils
										.getShenHeOrderByPanDian();
								if (geenDao_shenHe_order != null) {
									Type listTuiKu = new TypeToken<Entity_TuiKu>() {
									}.getType();
									Gson gson1 = new Gson();
									Entity_TuiKu listTuikuData = gson1
											.fromJson(geenDao_shenHe_order.getOtherjson(), listTuiKu);
									geenDao_shenHe_order.setTime(listTuikuData.getUnit1());
									if (!Utils.isEmpty(geenDao_shenHe_order.getCreateid())) {
										long id = Long.parseLong(geenDao_shenHe_order.getCreateid());
										GeenDao_User geenDao_user = geenDao_userUtils.queryMeiziById(id);
										if (geenDao_user != null) {
											geenDao_shenHe_order.setCreateid(geenDao_user.getUsername());
										} else {
											geenDao_shenHe_order.setCreateid("");
										}
									} else {
										geenDao_shenHe_order.setCreateid("");
									}

									Activity_PanDian_Store_Add.this.listThem.add(geenDao_shenHe_order);
								}
								Message message = handlerHolder.obtainMessage();
								message.what = 20;
								handlerHolder.sendMessage(message);
							}
						} catch (JSONException e) {
							System.out.println(e.toString());
						} catch (Exception e) {
							System.out.println(e.toString());
						}
					}
				});
	}
	/**
	 * Incremental sync marker sent as updatetime: the stored last update time, or "0" when nothing
	 * is stored.
	 */
	private String updateShenhetime;
	@Override
	protected void initDate() {
		handlerHolder = new HandlerUtils.HandlerHolder(this);
		geenDao_timeUtils = new GeenDao_TimeUtils(Activity_PanDian_Store_Add.this);
		geenDao_shenHe_orderUtils = new GeenDao_ShenHe_OrderUtils(Activity_PanDian_Store_Add.this);
		geenDao_userUtils = new GeenDao_UserUtils(Activity_PanDian_Store_Add.this);
		dataOrderAll_dataBase = DataOrderAll_DataBase.getInstance(Activity_PanDian_Store_Add.this);
		getIntentData();

		// Built with handlerHolder, the same handler whose messages handlerMessage dispatches.
		xhu = new XutilsHttpUtil(Activity_PanDian_Store_Add.this, handlerHolder);

		// 第二区域输入事件
		min_stock_two.addTextChangedListener(minWatcher_two);
		max_stock_two.addTextChangedListener(maxWatcher_two);
		little_stock_two.addTextChangedListener(littleWatcher_two);

		// Book quantity in base units, split below into whole cases and a remainder; 100 at 24 per
		// case gives 4 cases and 4 units.
		min_stock_one.setText(count);
		// The parse of max_stock_one below needs this split to have run, so productcount must be a
		// non-empty positive integer string here.
		if (!productcount.equals("0") && !Utils.isEmpty(productcount)) {
			max_stock_one.setText(Utils.getPoint2Num(""+ Math.floor(Double.parseDouble(count) / Integer.parseInt(productcount))));
			little_stock_one.setText(Utils.getPoint2Num(""+Utils.formatComma2BigDecimal(Double.parseDouble(count) % Integer.parseInt(productcount), 6)));

		}

		// text20 has three forms: units only when there is no whole case, units with cases when
		// the remainder is 0, and units with cases and loose units otherwise. For example, 100 at
		// 24 per case reads 100 followed by 4 cases and 4 units in brackets.
		if (Double.parseDouble(max_stock_one.getText().toString()) <= 0.0) {
			text20.setText(count + unit1);
		} else if (Double.parseDouble(little_stock_one.getText().toString()) == 0) {
			text20.setText(count + unit1 + "(" + max_stock_one.getText().toString() + unit4 + ")");
		} else {
			text20.setText(count + unit1 + "(" + max_stock_one.getText().toString() + unit4
					+ little_stock_one.getText().toString() + unit1 + ")");

		}
        	// A picked date is rejected when it falls after today or equals the current prodata;
        	// otherwise it replaces prodata and the date line.
        	dateSelect.setTimeListener(new TimeSelect.timeListener() {          
		          @Override
		          public void timeOut(String time) {


					if(compareDateYMD(Utils.getCurrentTime_YMD(), time)){
						DialogFactory.showToast(Activity_PanDian_Store_Add.this,"生产日期不得大于今天");
					}else{
						if(!time.equals(prodata)){
							proday.setText("生产日期:"+time);
							prodata=time;
						}else{
							DialogFactory.showToast(Activity_PanDian_Store_Add.this,"生产日期已存在, 请重新选择");
						}
					}
				}
			});

	}
	/**
	 * Returns true only when data2 falls on a later day than data1 in yyyy-MM-dd. The same day, an
	 * earlier day, or either string failing to parse all give false, so a bad date never blocks
	 * the picker.
	 */
	@SuppressLint("SimpleDateFormat")
	public static Boolean compareDateYMD(String data1, String data2) {
		DateFormat format = new SimpleDateFormat("yyyy-MM-dd");
		try {
			Date d1 = format.parse(data1);
			Date d2 = format.parse(data2);
			if (d2.equals(d1)) {
				return false;
			} else if (d2.after(d1)) {
				return true;
			} else {
				return false;
			}
		} catch (ParseException e) {
			return false;
		}

	}
	/**
	 * 实际库存
	 */
	TextWatcher minWatcher_two = new TextWatcher() {

		// Detaches the case and loose watchers before writing their fields, so those writes do not
		// echo back into this field. afterTextChanged reattaches them, and it runs even after the
		// early returns below.
		@Override
		public void onTextChanged(CharSequence s, int start, int before, int count) {

			max_stock_two.removeTextChangedListener(maxWatcher_two);
			little_stock_two.removeTextChangedListener(littleWatcher_two);
			// Without a case size nothing is derived; the other watchers stay detached until
			// afterTextChanged.
			if (Utils.isEmpty(productcount)) {
				return;
			} else {
				// Clearing the total clears cases, loose units, the difference row and the
				// after-count line.
				if (s.toString().length() == 0) {
					max_stock_two.setText("");
					little_stock_two.setText("");

					min_stock_three.setText("");
					
					text21.setText("");
					max_stock_three.setText("");
					houhave.setText("");

					return;
				}

				// Difference against book stock: counted 100 against book 130 gives -30.
				leavecount = Double.parseDouble(s.toString()) - Double.parseDouble(Activity_PanDian_Store_Add.this.count);
				// More than nine characters is refused. Clearing min_stock_two re-enters this
				// still-attached watcher with empty text, which wipes the derived fields before
				// the return.
				if (s.toString().length() > 9) {
					DialogFactory.showToast(Activity_PanDian_Store_Add.this, "超出最大长度，请重新填写！");
					min_stock_two.setText("");
					max_stock_two.removeTextChangedListener(maxWatcher_two);
					little_stock_two.removeTextChangedListener(littleWatcher_two);
					return;
				}

				// Like the book row, this quotient is floored, so 130 at 12 per case shows
				// floor(130/12) = 10. The remainder below is 130 % 12 = 10.
				max_stock_two.setText(Utils.getPoint2Num(""+ Math.floor(Double.parseDouble(s.toString()) / Integer
						.parseInt(productcount))));
				
				// Loose-unit part of the counted total; the cases were written first.
				little_stock_two.setText(Utils.getPoint2Num(""+Utils.formatComma2BigDecimal(Double.parseDouble(s.toString()) % Integer
						.parseInt(productcount), 6)));

				// In kucunhedui a negative difference switches the heading to loss and the remark
				// title to a summary, which the save check then requires. leavecount becomes its
				// magnitude, so -30 is shown as 30 under the loss heading.
				if (src.equals("kucunhedui")) {
					
					if (leavecount >= 0) {
						beizhu_title.setText("备注:");
						img.setVisibility(View.GONE);
						titleYK.setText("报盈");
						
					} else {
						titleYK.setText("报损");
						img.setVisibility(View.VISIBLE);
						beizhu_title.setText("报损摘要:");
						leavecount = -leavecount;

					}
				} else {
					// In other modes leavecount keeps its sign, and a shortfall only switches the
					// remark title to a summary.
					if (leavecount >= 0) {

						img.setVisibility(View.GONE);
						beizhu_title.setText("备注:");
					} else {
						img.setVisibility(View.VISIBLE);
						beizhu_title.setText("盘亏摘要:");
					}
				}
					min_stock_three.setText(Utils.getPoint2Num(""+Utils.formatComma2BigDecimal(leavecount, 6)));

				
				// Whole cases of the difference, rounded toward zero on both sides: +30 at 12 per
				// case gives 2, and -30 gives -2 rather than floor's -3.
				if (leavecount > 0) {
                      max_stock_three.setText(Utils.getPoint2Num(""+ Math.floor(leavecount/Integer.parseInt(productcount))));
				} else {
				
					max_stock_three.setText(Utils.getPoint2Num(""+ (-Math.floor(Math.abs(leavecount)/Integer.parseInt(productcount))) ) );
				}
				 
				LogUtils.e(Utils.getPoint2Num(""+leavecount % Integer.parseInt(productcount)));
				
				// Java's % keeps the sign of the dividend, so -30 % 12 gives -6 and the difference
				// reads as -2 cases and -6 units.
				little_stock_three.setText(Utils.getPoint2Num(""+Utils.formatComma2BigDecimal(leavecount % Integer.parseInt(productcount), 6)));

				// getDataText21 reads max_stock_three and little_stock_three, so it must run after
				// both are written.
				getDataText21();

				// The after-count line is the counted total minus the already-selected stock: 100
				// counted with 40 selected shows 60.
				sjkc = Double.parseDouble(Utils.isEmpty(min_stock_two.getText().toString()) ? "0" : min_stock_two
						.getText().toString());
				houhave.setText("盘点后可用库存:" +
						 Utils.getPoint2Num(""+Utils.formatComma2BigDecimal(sjkc-yixuan, 6)) + unit1);

			}

		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count, int after) {

		}

		@Override
		public void afterTextChanged(Editable s) {

			// Reveals the hidden section and restores the two watchers detached in onTextChanged.
			layout.setVisibility(View.VISIBLE);
			max_stock_two.addTextChangedListener(maxWatcher_two);
			little_stock_two.addTextChangedListener(littleWatcher_two);

		}
	};

	/**
	 * 整件数
	 */
	TextWatcher maxWatcher_two = new TextWatcher() {

		@Override
		public void onTextChanged(CharSequence s, int start, int before, int count) {

			// Detaches the total and loose watchers so the writes below do not loop;
			// afterTextChanged restores them.
			min_stock_two.removeTextChangedListener(minWatcher_two);
			little_stock_two.removeTextChangedListener(littleWatcher_two);

			if (Utils.isEmpty(productcount)) {
				return;
			} else {
				// Clearing the cases clears the total, the difference and the after-count line,
				// but leaves loose units as typed.
				if (s.toString().length() == 0) {
					min_stock_two.setText("");
					min_stock_three.setText("");
					max_stock_three.setText("");
					houhave.setText("");

					return;
				}
				// Cases times case size minus book stock: 10 cases of 12 against a book stock of
				// 96 gives 24.
				leavecount = Double.parseDouble(s.toString()) * Integer.parseInt(productcount)
						- Double.parseDouble(Activity_PanDian_Store_Add.this.count);

				// The seven-character limit applies only in kucunpandian. Clearing max_stock_two
				// re-enters this watcher with empty text, which clears the total.
				if (src.equals("kucunpandian")) {
					if (s.toString().length() > 7) {
						DialogFactory.showToast(Activity_PanDian_Store_Add.this, "超出最大长度，请重新输入！");
						max_stock_two.setText("");
						return;
					}
				}

				// Typing cases sets the total to whole cases only and resets loose units to 0; 10
				// cases of 12 gives 120.
				min_stock_two.setText(Utils.getPoint2Num(""+Utils.formatComma2BigDecimal(Double.parseDouble(s.toString())
						* Integer.parseInt(productcount), 6)));
				little_stock_two.setText("0");

				// Same sign handling as the total watcher; in kucunhedui a loss is stored as its
				// magnitude.
				if (src.equals("kucunhedui")) {
					if (leavecount >= 0) {
						titleYK.setText("报盈");
						beizhu_title.setText("备注:");
						img.setVisibility(View.GONE);
						
						
					} else {
						img.setVisibility(View.VISIBLE);
						titleYK.setText("报损");
						beizhu_title.setText("报损摘要:");
						leavecount = -leavecount;

						
					}
				} else {
					if (leavecount >= 0) {
						img.setVisibility(View.GONE);
						beizhu_title.setText("备注:");
					} else {
						img.setVisibility(View.VISIBLE);
						beizhu_title.setText("盘亏摘要:");
					}

				}
					// Written without the Utils formatting used elsewhere, so a double text such
					// as 24.0 can appear here.
					min_stock_three.setText(leavecount + "");
				
				// Same rounding toward zero as the total watcher. The loose part of the difference
				// is then set to 0, so text21 shows units and whole cases only.
				if (leavecount > 0) {

					max_stock_three.setText(Utils.getPoint2Num(""+ Math.floor(leavecount/Integer.parseInt(productcount) )  ));
					
				} else {
					max_stock_three.setText(Utils.getPoint2Num(""+ (-Math.floor(Math.abs(leavecount) /Integer.parseInt(productcount)) )  ));
				}

				little_stock_three.setText("0");

				getDataText21();

				sjkc = Double.parseDouble(Utils.isEmpty(min_stock_two.getText().toString()) ? "0" : min_stock_two
						.getText().toString());
				houhave.setText("盘点后可用库存:" +
						 Utils.getPoint2Num(""+Utils.formatComma2BigDecimal(sjkc-yixuan, 6)) + unit1);

			}
		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count, int after) {
		}

		@Override
		public void afterTextChanged(Editable s) {
			min_stock_two.addTextChangedListener(minWatcher_two);
			little_stock_two.addTextChangedListener(littleWatcher_two);

		}
	};
	/**
	 * 零头数
	 */
	TextWatcher littleWatcher_two = new TextWatcher() {

		// This watcher detaches nothing. Its write to min_stock_two runs minWatcher_two, which
		// re-splits the total and rewrites this field while this watcher is detached. For example,
		// 3 cases and 15 loose at 12 per case set the total to 51, which becomes 4 cases and 3
		// loose.
		@Override
		public void onTextChanged(CharSequence s, int start, int before, int count) {

			if (Utils.isEmpty(productcount)) {
				return;
			} else {
				// Emptying loose units clears the derived fields only when cases are also empty;
				// with cases present the total keeps its last value.
				if (s.toString().length() == 0) {
					if (Utils.isEmpty(max_stock_two.getText().toString())) {
						min_stock_two.setText("");
						min_stock_three.setText("");
						max_stock_three.setText("");
						little_stock_three.setText("");
						
						text21.setText("");
						houhave.setText("");
					}

					return;
				}
				// Both branches set the total to cases times case size plus loose units. The
				// branch for more than one case uses the typed text as-is when cases are empty.
				if (Double.parseDouble(s.toString()) > Integer.parseInt(productcount)) {
					if (!Utils.isEmpty(max_stock_two.getText().toString())) {
						min_stock_two.setText(Utils.getPoint2Num(""+Utils.formatComma2BigDecimal(Double.parseDouble(max_stock_two.getText()
								.toString())
								* Integer.parseInt(productcount) + Double.parseDouble(s.toString()), 6)));
					} else {
						min_stock_two.setText(s.toString());
					}

					return;
				}
				if (!Utils.isEmpty(max_stock_two.getText().toString())) {
					min_stock_two.setText(Utils.getPoint2Num(""+Utils.formatComma2BigDecimal(Double.parseDouble(max_stock_two.getText()
							.toString())
							* Integer.parseInt(productcount) + Double.parseDouble(s.toString()), 6)));
				} else {
					min_stock_two.setText(Utils.getPoint2Num(""+Utils.formatComma2BigDecimal(s.toString(), 6)));
				}
			}
		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count, int after) {

		}

		@Override
		public void afterTextChanged(Editable s) {
			// Keeps the cursor at the end, since minWatcher_two may have replaced this text. It
			// then refreshes sjkc and the after-count line from the total.
			little_stock_two.setSelection(little_stock_two.getText().toString().length());
			sjkc = Double.parseDouble(Utils.isEmpty(min_stock_two.getText().toString()) ? "0" : min_stock_two
					.getText().toString());
			houhave.setText("盘点后可用库存:" +
					 Utils.getPoint2Num(""+Utils.formatComma2BigDecimal(sjkc-yixuan, 6)) + unit1);

		}
	};

	@Override
	public void onClick(View v) {

		// Back closes the screen, the footer opens the review log for entityData, and save
		// validates before confirming or forwarding by mode.
		if (v == back) {
				finish();
			
		} 
		
		else if (v==proday) {
			dateSelect.getTime();
		
		}
		else if (v == bottomText) {
			Intent intent = new Intent();
			intent.setClass(this, Activity_PanDian_Store_ShenHeLog.class);
			intent.putExtra("data", entityData);
			startActivity(intent);
		} else if (v == save) {

			// A counted total is required before anything is sent.
			if (Utils.isEmpty(min_stock_two.getText().toString())) {
				DialogFactory.showToastLong(Activity_PanDian_Store_Add.this, "请填写实际库存");
				return;
			}

			// The watchers put 摘要 into this title for a shortfall or a loss, and that makes the
			// remark mandatory.
			if (beizhu_title.getText().toString().contains("摘要")){
				if (Utils.isEmpty(remarks.getText().toString())) {
					DialogFactory.showDialog(Activity_PanDian_Store_Add.this, "请输入摘要");
					return;
				}

			}

			// In kucunpandian a counted total below the already-selected quantity cannot be saved
			// here. For example, 30 counted with 40 selected sends -10 as count, along with the
			// batch and the counted total, to the ChengPin screen under request code 2. Otherwise
			// a confirmation leads to saveHttp.
			if (src.equals("kucunpandian")) {
				if(sjkc-yixuan<0){
					Intent intent = new Intent(Activity_PanDian_Store_Add.this, Activity_Product_PD_ChengPin.class);
					intent.putExtra("olddata", prodata);
					intent.putExtra("productid", productid);
					intent.putExtra("pname", productname);
					intent.putExtra("guige", guige);
					intent.putExtra("unit", unit1);
					intent.putExtra("zcount", Utils.getPoint2Num(""+Utils.formatComma2BigDecimal(count, 6)));
					intent.putExtra("data",entityData);
					
					intent.putExtra("libraryid", libraryid);
					intent.putExtra("libraryname", loction);
					intent.putExtra("prodata", prodata);
					intent.putExtra("count", Utils.getPoint2Num(""+Utils.formatComma2BigDecimal(sjkc-yixuan, 6)));
					intent.putExtra("sjkc", Utils.getPoint2Num(""+Utils.formatComma2BigDecimal(sjkc, 6)));
					intent.putExtra("bak", remarks.getText().toString());
					intent.putExtra("columnnameid", product.getCustomerid());
					startActivityForResult(intent, 2);
				} else {
					Dialog_Center dialog_center = new Dialog_Center(Activity_PanDian_Store_Add.this, "确定保存吗？");
					dialog_center.dialog();
					dialog_center.setOnAlertListener(new Dialog_Center.AlertListener() {

						@Override
						public void ok() {
							
							saveHttp();
							
							
						}

						@Override
						public void cancel() {
						}
					});

				}

			} else if (src.equals("kucunhedui")) {
				// In kucunhedui every save goes through the confirmation, whatever the sign of the
				// difference; any other src value makes save do nothing.
				Dialog_Center dialog_center = new Dialog_Center(Activity_PanDian_Store_Add.this, "确定保存吗？");
				dialog_center.dialog();
				dialog_center.setOnAlertListener(new Dialog_Center.AlertListener() {

					@Override
					public void ok() {
						
						saveHttp();
						
					}

					@Override
					public void cancel() {
					}
				});

			}

		}

	}
	/**
	 * Posts one review record to Save_Check. The record holds a one-entry log naming the current
	 * user as initiator, and an otherjson with units, spec, location and production date, which is
	 * the shape getDaiShenHeOrder reads back. saveBackInfo parses the reply on the OkHttp thread.
	 */
	public void saveHttp() {
		List<Entity_ShHeOrder_KuaiJi> listFaQi = new ArrayList<>();
		Entity_ShHeOrder_KuaiJi entity_shHeOrder_kuaiJi = new Entity_ShHeOrder_KuaiJi();
		entity_shHeOrder_kuaiJi.setUid(geenDao_user.getUserid());
		entity_shHeOrder_kuaiJi.setCdate(Utils.getCurrentTime());
		entity_shHeOrder_kuaiJi.setType("0");
		entity_shHeOrder_kuaiJi.setHandleType("会计");
		entity_shHeOrder_kuaiJi.setName(geenDao_user.getUsername());
		entity_shHeOrder_kuaiJi.setRanklevel(geenDao_user.getRanklevel());
		entity_shHeOrder_kuaiJi.setRankTitle("发起");
		listFaQi.add(entity_shHeOrder_kuaiJi);
		Gson gson = new Gson();
		String shenhelogJson = gson.toJson(listFaQi);

		Entity_TuiKu tuikuData = new Entity_TuiKu();
		tuikuData.setUnit1(entityData.getGeenDao_product().getUnit1());
		tuikuData.setUnit3(entityData.getGeenDao_product().getUnit3());
		tuikuData.setUnit4(entityData.getGeenDao_product().getUnit4());
		// Case size comes from entityData's product here, not from the productcount used by the
		// watchers.
		tuikuData.setProductcount(entityData.getGeenDao_product().getCount());
		
		tuikuData.setGuige(guige);
		tuikuData.setLibraryname(loction);
		tuikuData.setLibraryid(libraryid);
		tuikuData.setStartdate(prodata);
		String otherJson = gson.toJson(tuikuData);

		// Dismissed by saveBackInfo, or by handlerMessage when a failure posts 404.
		dialog = DialogFactory.loadDialogBlack(Activity_PanDian_Store_Add.this, getString(R.string.isSaveing));
		
        ArrayMap<String,String> map  =new ArrayMap<String, String>();
		map.put("comid",UserData.CompanyId(Activity_PanDian_Store_Add.this));
		map.put("acttype", "1");
		map.put("bak", remarks.getText().toString());
		map.put("detail_shenhelog", shenhelogJson);
		map.put("directionid", productid);
		map.put("directionname", productname);
		map.put("directiontype", "8");
		map.put("ftype", product.getCustomerid());
		map.put("isfugai", fugai);
		// Signed counted-minus-book difference: 100 against 130 sends -30. Unlike leavecount, it
		// keeps its sign in both modes.
		map.put("money", Utils.getPoint2Num(""+Utils.formatComma2BigDecimal(sjkc-Double.parseDouble(count), 6)));
		map.put("moneytype", "12");
		map.put("postids", "15");
		// kucunpandian always sends one state code; kucunhedui picks between two codes according
		// to whether the formatted difference carries a minus sign.
		if (src.equals("kucunpandian")){
			map.put("state_shenhe", "100");
			
		}else if(src.equals("kucunhedui")){
			if(Utils.getPoint2Num(""+Utils.formatComma2BigDecimal(sjkc-Double.parseDouble(count), 6)).contains("-")){
				 map.put("state_shenhe", "102");
			}else{
				 map.put("state_shenhe", "100");
			}
		}
		map.put("otherjson", otherJson);
		map.put("touserids", UserData.UserId(Activity_PanDian_Store_Add.this));
		OKHttpUtils.doPostRequest(Activity_PanDian_Store_Add.this, "account=PINDAN_MOBILE_CLIENT&act=Save_Check&", map, new Callback() {
			@Override
			public void onFailure(Call call, IOException e) {
				Message message = handlerHolder.obtainMessage();
				message.what = 404;
				handlerHolder.sendMessage(message);
			}

			@Override
			public void onResponse(Call call, Response response) throws IOException {
				String responseString = response.body().string();
				saveBackInfo(responseString);
			}
		});
	}

	/**
	 * Runs on the OkHttp worker thread, so dialogs and finish go through runOnUiThread. A "false"
	 * state offers an overwrite when the message contains 是否覆盖保存, resending with fugai "1", or
	 * else shows the message. Success returns result 0 to the caller and closes.
	 */
	private void saveBackInfo(String responseString) {
		try {
			JSONObject jsonMain = new JSONObject(responseString);
			if (jsonMain.getString("state").equals("false")) {
				final String msg = jsonMain.getString("msg");
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						DialogFactory.dialogDismiss(Activity_PanDian_Store_Add.this, dialog);
						if (msg.contains("是否覆盖保存")) {
							Dialog_Center dialog_center = new Dialog_Center(Activity_PanDian_Store_Add.this, msg);
							dialog_center.dialog();
							dialog_center.setOnAlertListener(new Dialog_Center.AlertListener() {

								@Override
								public void ok() {
									fugai = "1";
									saveHttp();
								}

								@Override
								public void cancel() {
								}

							});

						} else {
							DialogFactory.showDialog(Activity_PanDian_Store_Add.this, msg);
						}

					}
				});
				save.setEnabled(true);
				return;
			}
			runOnUiThread(new Runnable() {
				@Override
				public void run() {
					DialogFactory.dialogDismiss(Activity_PanDian_Store_Add.this, dialog);
					Intent intent = new Intent();
					setResult(0, intent);
					finish();
				}
			});
		} catch (JSONException e) {
			// An unparseable reply posts 404, whose handling dismisses the loading dialog and
			// shows the network toast.
			System.out.println(e.toString());
			Message message = handlerHolder.obtainMessage();
			message.what = 404;
			handlerHolder.sendMessage(message);
		}
	}
	/**
	 * xUtils save for the count, reached from the overwrite retry in operateData and after
	 * updateData succeeds. It sends book and counted stock, the production date and the overwrite
	 * flag; sh is added only in kucunhedui.
	 */
	private void savePandiankucun() {

		dialog = DialogFactory.loadDialogBlack(Activity_PanDian_Store_Add.this, getString(R.string.isSaveing));

		params = new RequestParams();
		params.addQueryStringParameter("id", id);
		params.addQueryStringParameter("comid", UserData.CompanyId(Activity_PanDian_Store_Add.this));
		params.addQueryStringParameter("userid", UserData.UserId(Activity_PanDian_Store_Add.this));
		params.addQueryStringParameter("libraryid", libraryid);
		params.addQueryStringParameter("productid", productid);
			params.addQueryStringParameter("startdate", prodata);

		params.addQueryStringParameter("zkucun", count);
		params.addQueryStringParameter("fugai", fugai);// 0不覆盖 1覆盖
		params.addQueryStringParameter("skucun", min_stock_two.getText().toString());

		if (src.equals("kucunhedui")) {
			params.addQueryStringParameter("sh", "1");
		}
		
		 
		

		params.addQueryStringParameter("bak", remarks.getText().toString());
		xhu.xutilsHttp("account=PINDAN_MOBILE_CLIENT&act=Save_pandiankucun&", "http://203.0.113.10:6013/tools/SignAPI.ashx?", params);
	}

	/**
	 * Handles the reply routed as handler code 200. Its overwrite prompt matches a different
	 * phrase, 是否重新提交申请覆盖保存, and the retry goes through savePandiankucun with fugai "1".
	 */
	private void operateData(String json) {
		try {
			JSONObject jsonObject = new JSONObject(json);
			if (jsonObject.getString("state").equals("false")) {
				if (jsonObject.getString("msg").contains("是否重新提交申请覆盖保存")) {
					Dialog_Center dialog_center = new Dialog_Center(Activity_PanDian_Store_Add.this,
							jsonObject.getString("msg"));
					dialog_center.dialog();
					dialog_center.setOnAlertListener(new Dialog_Center.AlertListener() {

						@Override
						public void ok() {
							fugai = "1";
							savePandiankucun();
						}

						@Override
						public void cancel() {
						}
					});

				} else {
					DialogFactory.showDialog(Activity_PanDian_Store_Add.this, jsonObject.getString("msg"));
				}

				return;
			}
			Intent intent = new Intent();
			setResult(0, intent);
			finish();
		} catch (JSONException e) {
			System.out.println(e.toString());
		}
	}

	@Override
	public void onFocusChange(View v, boolean hasFocus) {

	}

	/**
	 * Formats text21 in the same three forms as the book row, from leavecount and the _three
	 * fields. parseInt needs max_stock_three to hold an integer string. At 12 per case, 24 reads
	 * 24 with 2 cases, and 30 reads 30 with 2 cases and 6 units.
	 */
	private void getDataText21() {

		if (Integer.parseInt(max_stock_three.getText().toString()) == 0) {
			text21.setText(Utils.getPoint2Num(""+Utils.formatComma2BigDecimal(leavecount, 6)) + unit1);
		} else if (Double.parseDouble(little_stock_three.getText().toString()) == 0) {
			text21.setText(Utils.getPoint2Num(""+Utils.formatComma2BigDecimal(leavecount, 6)) + unit1 + "("
					+ max_stock_three.getText().toString() + unit4 + ")");
		} else {
			text21.setText(Utils.getPoint2Num(""+Utils.formatComma2BigDecimal(leavecount, 6)) + unit1 + "("
					+ max_stock_three.getText().toString() + unit4 + little_stock_three.getText().toString() + unit1
					+ ")");
		}

	}

	/**
	 * Dispatches mostly on resultCode: 1 carries a position in the pos extra and starts the order
	 * update chain, 2 closes this screen with result 0, and request 0 with result 0 closes as
	 * well. A null Intent ends early, so a child that finishes without data changes nothing.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (data == null) {
			return;
		}
		if (requestCode == 0 && resultCode == 0) {
			Intent intent = new Intent();
			setResult(0, intent);
			finish();
		}

		if (resultCode == 1) {
			// pos must be an integer string; saveUpdateHttp uses it as an index into list.
			int poss = Integer.parseInt(data.getStringExtra("pos"));
			saveUpdateHttp(poss);
		}

		if (resultCode == 2) {
			Intent intent = new Intent();
			setResult(0, intent);
			finish();
		}

	}

	/**
	 * Sends the order id, id and cha of the chosen list entry. updateData handles the reply and,
	 * on success, continues with savePandiankucun.
	 */
	private void saveUpdateHttp(int position) {
		
		dialog = DialogFactory.loadDialogBlack(Activity_PanDian_Store_Add.this, getString(R.string.isSaveing));


		params = new RequestParams();
		params.addQueryStringParameter("comid", UserData.CompanyId(Activity_PanDian_Store_Add.this));
		params.addQueryStringParameter("userid", UserData.UserId(Activity_PanDian_Store_Add.this));
		params.addQueryStringParameter("productid", productid);
		params.addQueryStringParameter("orderid", list.get(position).getOrderid());
		params.addQueryStringParameter("id", list.get(position).getId());
		params.addQueryStringParameter("cha", list.get(position).getCha());
		xhu.xutilsHttp_3("account=PINDAN_MOBILE_CLIENT&act=Update_OrderXiaoQi&", "http://203.0.113.10:6013/tools/SignAPI.ashx?",
				params);
	}

	/**
	 * Second step of the chain: a failure is toasted and stops here, and a success triggers the
	 * stock save.
	 */
	private void updateData(String json) {
		try {
			JSONObject jsonObject = new JSONObject(json);
			if (jsonObject.getString("state").equals("false")) {

				DialogFactory.showToast(Activity_PanDian_Store_Add.this, jsonObject.getString("msg"));
				return;
			}
			savePandiankucun();
		} catch (JSONException e) {
			System.out.println(e.toString());
		}

	}

	/**
	 * Drops queued handler messages and clears ispay so that late replies are ignored. httpFinish
	 * is called on whichever helper xhu holds now; getSortListHttp and getListHttp replace it with
	 * new instances.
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
	 * Sends prodata with book and counted stock to Update_StartdateById; the reply goes to
	 * updateHttpfan.
	 */
	private void updateHttp() {
		params = new RequestParams();
		params.addQueryStringParameter("inventoryid", id);
		params.addQueryStringParameter("startdate", prodata);
		params.addQueryStringParameter("zkucun", count);
		params.addQueryStringParameter("skucun", sjkc + "");
		params.addQueryStringParameter("userid", UserData.UserId(Activity_PanDian_Store_Add.this));
		params.addQueryStringParameter("comid", UserData.CompanyId(Activity_PanDian_Store_Add.this));
		xhu.xutilsHttp_4("account=PINDAN_MOBILE_CLIENT&act=Update_StartdateById&", "http://203.0.113.10:6013/tools/SignAPI.ashx?",
				params);
	}

	/**
	 * Only a failure is surfaced; a success leaves the screen as it is.
	 */
	private void updateHttpfan(String json) {
		try {
			JSONObject jsonObject = new JSONObject(json);
			if (jsonObject.getString("state").equals("false")) {

				DialogFactory.showToast(Activity_PanDian_Store_Add.this, jsonObject.getString("msg"));
				return;
			}
		} catch (JSONException e) {
			System.out.println(e.toString());
		}

	}

	/**
	 * Asks Find_ProductRealcountByStartdate about the starting date chdate; backcheckData decides
	 * what to do from the number returned.
	 */
	private void checkUpdateDate() {
		dialog = DialogFactory.loadDialogBlack(Activity_PanDian_Store_Add.this, getString(R.string.isSaveing));
		params = new RequestParams();
		params.addQueryStringParameter("comid", UserData.CompanyId(Activity_PanDian_Store_Add.this));
		params.addQueryStringParameter("userid", UserData.UserId(Activity_PanDian_Store_Add.this));
		params.addQueryStringParameter("productid", productid);
		params.addQueryStringParameter("startdate", chdate);
		params.addQueryStringParameter("zkucun", count);
		xhu.xutilsHttp_5("account=PINDAN_MOBILE_CLIENT&act=Find_ProductRealcountByStartdate&",
				"http://203.0.113.10:6013/tools/SignAPI.ashx?", params);
	}

	private void backcheckData(String json) {
		try {
			JSONObject jsonObject = new JSONObject(json);
			if (jsonObject.getString("state").equals("false")) {

				DialogFactory.showToast(Activity_PanDian_Store_Add.this, jsonObject.getString("msg"));
				return;
			}

			// A non-negative figure submits directly. A negative one, such as -5, goes as count to
			// a follow-up screen under request code 2: productftype "0" picks one screen and any
			// other value picks the other.
			if (Float.parseFloat(jsonObject.getString("data")) >= 0) {
				submitorder();
			} else {
				if (productftype.equals("0")) {
					Intent intent = new Intent(Activity_PanDian_Store_Add.this, Activity_Product_PD_ByFu.class);
					intent.putExtra("type", "1");
					intent.putExtra("xq", chdate);
					intent.putExtra("productid", productid);
					intent.putExtra("unit", unit1);
					intent.putExtra("zcount", count);
					intent.putExtra("id", id);
					intent.putExtra("libraryid", libraryid);
					intent.putExtra("prodata", prodata);
					intent.putExtra("count", Utils.getPoint2Num(""+Utils.formatComma2BigDecimal(Float.parseFloat(jsonObject.getString("data")))));
					intent.putExtra("sjkc", sjkc + "");
					intent.putExtra("bak", remarks.getText().toString());
					startActivityForResult(intent, 2);
				} else {
					Intent intent = new Intent(Activity_PanDian_Store_Add.this,
							Activity_Product_WuLiaoPanDian_ByFu.class);
					intent.putExtra("type", "1");
					intent.putExtra("xq", chdate);
					intent.putExtra("productid", productid);
					intent.putExtra("unit", unit1);
					intent.putExtra("zcount", count);
					intent.putExtra("id", id);
					intent.putExtra("libraryid", libraryid);
					intent.putExtra("prodata", prodata);
					intent.putExtra("count", Utils.getPoint2Num(""+Utils.formatComma2BigDecimal(Float.parseFloat(jsonObject.getString("data")))));
					intent.putExtra("sjkc", sjkc + "");
					intent.putExtra("bak", remarks.getText().toString());
					startActivityForResult(intent, 2);
				}
			}
		} catch (JSONException e) {
			System.out.println(e.toString());
		}
	}

	/**
	 * Posts the date-change save with sh "0"; on success backsubmitorder closes the screen with
	 * result 0.
	 */
	private void submitorder() {
		params = new RequestParams();
		params.addQueryStringParameter("id", id);
		params.addQueryStringParameter("startdate", prodata);
		params.addQueryStringParameter("zkucun", "" + count);
		params.addQueryStringParameter("skucun", "" + sjkc);
		params.addQueryStringParameter("comid", UserData.CompanyId(Activity_PanDian_Store_Add.this));
		params.addQueryStringParameter("userid", UserData.UserId(Activity_PanDian_Store_Add.this));
		params.addQueryStringParameter("productid", productid);
		params.addQueryStringParameter("libraryid", libraryid);
		params.addQueryStringParameter("bak", remarks.getText().toString());
		params.addQueryStringParameter("sh", "0");
		xhu.xutilsHttp_2("account=PINDAN_MOBILE_CLIENT&act=Save_PandianUpdateStartdateById&", "http://203.0.113.10:6013/tools/SignAPI.ashx?",
				params);
	}

	private void backsubmitorder(String json) {
		try {
			JSONObject jsonObject = new JSONObject(json);
			if (jsonObject.getString("state").equals("false")) {

				DialogFactory.showToast(Activity_PanDian_Store_Add.this, jsonObject.getString("msg"));
				return;
			}

			Intent intent = new Intent();
			setResult(0, intent);
			finish();

		} catch (JSONException e) {
			System.out.println(e.toString());
		}

	}

	/**
	 * Replaces xhu with a new helper before asking Get_Check_Pandian for this product's entries;
	 * httpBackInfo filters the reply.
	 */
	private void getSortListHttp() {
		xhu = new XutilsHttpUtil(Activity_PanDian_Store_Add.this, handlerHolder);
		params = new RequestParams();
		params.addQueryStringParameter("comid", UserData.CompanyId(Activity_PanDian_Store_Add.this));
		params.addQueryStringParameter("userid", UserData.UserId(Activity_PanDian_Store_Add.this));
		params.addQueryStringParameter("productid", productid);
		params.addQueryStringParameter("state", "0");
		xhu.xutilsHttp_7("account=PINDAN_MOBILE_CLIENT&act=Get_Check_Pandian&", "http://203.0.113.10:6013/tools/SignAPI.ashx?", params);
	}

	/**
	 * Keeps only entries whose product id, location name and production date all equal this
	 * screen's, so the same product stored elsewhere is dropped. text2 appears only when at least
	 * one entry remains, and productid, loction and prodata must be non-null for the equals calls.
	 */
	private void httpBackInfo(String msg) {
		try {
			JSONObject jsonObject = new JSONObject(msg);
			if (jsonObject.getString("state").equals("false")) {

				DialogFactory.showToast(Activity_PanDian_Store_Add.this, jsonObject.getString("msg"));
				return;
			}
			list2.clear();
			Type listType = new TypeToken<List<Entity_Store>>() {
			}.getType();
			Gson gson = new Gson();
			ArrayList<Entity_Store> event = gson.fromJson(jsonObject.getString("data"), listType);

			for (int i = 0; i < event.size(); i++) {
				if (productid.equals(event.get(i).getProductid()) && loction.equals(event.get(i).getLibraryname())
						&& prodata.equals(event.get(i).getStartdate())) {
					list2.add(event.get(i));
				}
			}

			if (list2.size() != 0) {
				text2.setVisibility(View.VISIBLE);
			}
			Adapter_Review_List adapter_Review_List = new Adapter_Review_List(Activity_PanDian_Store_Add.this, list2);
			listView2.setAdapter(adapter_Review_List);

		} catch (JSONException e) {
			System.out.println(e.toString());
		}
	}

	/**
	 * Acts only while ispay is true. It dismisses the loading dialog before the switch, so every
	 * reply, including 404 and 20, closes it.
	 */
	@Override
	public void handlerMessage(Message message) {
		if (ispay) {
			DialogFactory.dialogDismiss(Activity_PanDian_Store_Add.this, dialog);
			switch (message.what) {
			case 200:
				operateData(message.obj.toString());
				break;
			case 202:
				backsubmitorder(message.obj.toString());
				break;
			case 208:
				operate2Data(message.obj.toString());
				break;

			case 207:
				httpBackInfo(message.obj.toString());
				break;
			case 203:
				updateData(message.obj.toString());
				break;
			case 204:
				updateHttpfan(message.obj.toString());
				break;
			case 205:
				backcheckData(message.obj.toString());
				break;
			// Each message 20 builds a new adapter over the current listThem and appends a footer
			// to listView3.
			case 20:
				Adapter_OutIn_Panku adapter_Product_RizhiList = new Adapter_OutIn_Panku(
						Activity_PanDian_Store_Add.this, listThem);
				listView3.setAdapter(adapter_Product_RizhiList);
				listViewBottomInit();// 查看历史操作日志按钮

				break;
			case 404:
				DialogFactory.showToast(Activity_PanDian_Store_Add.this, getResources().getString(R.string.internet_less));
				break;
			}
		}
	}

	private TextView bottomText;

	/**
	 * Builds the footer row labelled 历史盘点; a click on it reaches onClick through bottomText, which
	 * opens the review log.
	 */
	private void listViewBottomInit() {
		View bottomA = View.inflate(Activity_PanDian_Store_Add.this, R.layout.layout_morerizhi_bottom, null);
		bottomText = (TextView) bottomA.findViewById(R.id.text);
		bottomText.setText("历史盘点");
		bottomText.setOnClickListener(this);
		listView3.addFooterView(bottomA);
	}

	/**
	 * Asks Find_PandianByProductid3 for counts of this product, location and production date;
	 * operate2Data stores the reply.
	 */
	private void getListHttp() {
		xhu = new XutilsHttpUtil(Activity_PanDian_Store_Add.this, handlerHolder);
		params = new RequestParams();
		params.addQueryStringParameter("comid", UserData.CompanyId(Activity_PanDian_Store_Add.this));
		params.addQueryStringParameter("userid", UserData.UserId(Activity_PanDian_Store_Add.this));
		params.addQueryStringParameter("productid", productid);
		params.addQueryStringParameter("libraryid", libraryid);
		params.addQueryStringParameter("startdate", prodata);
		xhu.xutilsHttp_8("account=PINDAN_MOBILE_CLIENT&act=Find_PandianByProductid3&", "http://203.0.113.10:6013/tools/SignAPI.ashx?",
				params);
	}

	/**
	 * Replaces list3 with the parsed data array; no view is refreshed here.
	 */
	private void operate2Data(String json) {
		try {
			JSONObject jsonObject = new JSONObject(json);
			if (jsonObject.getString("state").equals("false")) {

				DialogFactory.showToast(Activity_PanDian_Store_Add.this, jsonObject.getString("msg"));
				return;
			}

			Type listType = new TypeToken<List<Entity_Store>>() {
			}.getType();
			Gson gson = new Gson();
			list3 = gson.fromJson(jsonObject.getString("data"), listType);

		} catch (JSONException e) {
			System.out.println(e.toString());
		}
	}

	/**
	 * Rows for the review records in listThem: creation time, money followed by the unit carried
	 * in time, creator name and remark. It keeps the list reference it was built with, so a later
	 * reassignment of listThem needs a new adapter, which message 20 supplies.
	 */
	class Adapter_OutIn_Panku extends BaseAdapter {
		private Context context;
		private List<GeenDao_ShenHe_Order> list;

		public Adapter_OutIn_Panku(Context context, List<GeenDao_ShenHe_Order> list) {

			this.context = context;
			this.list = list;
		}

		public int getCount() {
			return list.size();
		}

		public Object getItem(int position) {
			return list.get(position);
		}

		public long getItemId(int position) {
			return position;
		}

		/**
		 * Inflates a row only when none is recycled and keeps its TextViews in the tag. The four
		 * unused fields are hidden on every bind because recycled rows keep their old state.
		 */
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder = null;
			if (convertView == null) {
				convertView = LayoutInflater.from(context).inflate(R.layout.adapter_outin_panku, null);
				holder = new ViewHolder();
				holder.text1 = (TextView) convertView.findViewById(R.id.text1);
				holder.text2 = (TextView) convertView.findViewById(R.id.text2);
				holder.text3 = (TextView) convertView.findViewById(R.id.text3);
				holder.text4 = (TextView) convertView.findViewById(R.id.text4);
				holder.text5 = (TextView) convertView.findViewById(R.id.text5);
				holder.text6 = (TextView) convertView.findViewById(R.id.text6);
				holder.text7 = (TextView) convertView.findViewById(R.id.text7);
				holder.text8 = (TextView) convertView.findViewById(R.id.text8);
				holder.text9 = (TextView) convertView.findViewById(R.id.text9);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			holder.text7.setVisibility(View.GONE);
			
			holder.text8.setVisibility(View.GONE);
			holder.text4.setVisibility(View.GONE);
			holder.text6.setVisibility(View.GONE);
			holder.text1.setText("时间: " + list.get(position).getCreatedate());
			holder.text2.setText("本次盘库盈亏: " + list.get(position).getMoney()+list.get(position).getTime());
			holder.text3.setText("盘点人: " + list.get(position).getCreateid());
			holder.text5.setText("盘点摘要: " + list.get(position).getBak());

			return convertView;
		}

		class ViewHolder {
			TextView text1, text2, text3, text4, text5, text6, text7, text8, text9;
		}
	}

	/**
	 * Review rows for list2: name, spec, production and creation dates, user, location, difference
	 * and checker, with the approve and reject buttons and the state hidden.
	 */
	public class Adapter_Review_List extends BaseAdapter {
		private Context context;
		private List<Entity_Store> list;

		public Adapter_Review_List(Context context, List<Entity_Store> list) {

			this.context = context;
			this.list = list;
		}

		public int getCount() {
			return list.size();
		}

		public Object getItem(int position) {
			return list.get(position);
		}

		public long getItemId(int position) {
			return position;
		}

		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder = null;
			if (convertView == null) {
				convertView = LayoutInflater.from(context).inflate(R.layout.adapter_kucunpandian_review, null);
				holder = new ViewHolder();
				holder.text1 = (TextView) convertView.findViewById(R.id.text1);
				holder.text2 = (TextView) convertView.findViewById(R.id.text2);
				holder.text3 = (TextView) convertView.findViewById(R.id.text3);
				holder.text4 = (TextView) convertView.findViewById(R.id.text4);
				holder.text5 = (TextView) convertView.findViewById(R.id.text5);
				holder.text6 = (TextView) convertView.findViewById(R.id.text6);
				holder.text7 = (TextView) convertView.findViewById(R.id.text7);
				holder.text8 = (TextView) convertView.findViewById(R.id.text8);
				holder.text9 = (TextView) convertView.findViewById(R.id.text9);
				holder.state = (TextView) convertView.findViewById(R.id.state);
				holder.layout = (LinearLayout) convertView.findViewById(R.id.layout);
				holder.layout1 = (LinearLayout) convertView.findViewById(R.id.layout1);
				holder.piZhunBtn = (TextView) convertView.findViewById(R.id.piZhunBtn);
				holder.boHuiBtn = (TextView) convertView.findViewById(R.id.boHuiBtn);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			holder.piZhunBtn.setVisibility(View.GONE);
			holder.boHuiBtn.setVisibility(View.GONE);
			holder.layout.setVisibility(View.GONE);
			holder.state.setVisibility(View.GONE);
			holder.text1.setText(list.get(position).getProductname());
			holder.text2.setText(list.get(position).getUnit3() + "x" + list.get(position).getProductcount()
					+ list.get(position).getUnit1() + "/" + list.get(position).getUnit4());
			holder.text3.setText(list.get(position).getStartdate());
			holder.text4.setText(list.get(position).getCreatedate());
			holder.text5.setText(list.get(position).getUsername());
			holder.text6.setText(list.get(position).getLibraryname());
			// Book minus counted stock, the opposite sign to leavecount. The int cast below
			// truncates toward zero for display, so 130 minus 100.5 gives 29.5, shown as 29.
			double lss = Double.parseDouble(list.get(position).getZkucun())
					- Double.parseDouble(list.get(position).getSkucun());

			holder.text7.setText((int) lss + list.get(position).getUnit1());
			holder.text8.setText(list.get(position).getCheckusername());

			holder.state.setText(list.get(position).getCheckstate());
			// The remark block is made visible only when a remark is present.
			if (!Utils.isEmpty(list.get(position).getBak())) {
				holder.layout1.setVisibility(View.VISIBLE);
				holder.text9.setText("摘要:" + list.get(position).getBak());
			}

			return convertView;
		}

		private class ViewHolder {
			private TextView text1, text2, text3, text4, text5, text6, text7, text8, text9;
			private TextView state, piZhunBtn, boHuiBtn;
			private LinearLayout layout, layout1;
		}
	}
}
