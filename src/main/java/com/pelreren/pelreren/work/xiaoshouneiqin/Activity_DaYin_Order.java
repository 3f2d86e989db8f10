/*
 * Shows a preview of a sales order, shipping list, picking list or logistics voucher, then prints
 * it on a receipt printer over Bluetooth or Wifi or shares a screenshot of it. The intent extra
 * src selects one of the modes 1 to 11. initDate fills the screen from the passed Entity_Work or
 * Entity_Cashier and may start HTTP requests to fetch more data. Every HTTP reply and every
 * print-thread outcome arrives as a Message code on handlerHolder and is dispatched in
 * handlerMessage. Printing runs off the main thread, in pos for Wifi and ConnectThread for
 * Bluetooth, and each picks a piaoToString layout by src and posts code 3 on success.
 */
package com.pelreren.pelreren.work.xiaoshouneiqin;

import android.annotation.SuppressLint;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothSocket;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Message;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lidroid.xutils.http.RequestParams;
import com.pelreren.pelreren.BaseActivity;
import com.pelreren.pelreren.R;
import com.pelreren.pelreren.UserData;
import com.pelreren.pelreren.entity.Entity_Cashier;
import com.pelreren.pelreren.entity.Entity_Print;
import com.pelreren.pelreren.entity.Entity_Sign;
import com.pelreren.pelreren.entity.Entity_Work;
import com.pelreren.pelreren.utils.Class_UmengInit;
import com.pelreren.pelreren.utils.DialogFactory;
import com.pelreren.pelreren.utils.Dialog_Center;
import com.pelreren.pelreren.utils.Dialog_List;
import com.pelreren.pelreren.utils.HandlerUtils;
import com.pelreren.pelreren.utils.ListViewForScrollView;
import com.pelreren.pelreren.utils.LogUtils;
import com.pelreren.pelreren.utils.PrintUtils;
import com.pelreren.pelreren.utils.PullRefreshAndLoadMoreListView;
import com.pelreren.pelreren.utils.QRCodeUtil;
import com.pelreren.pelreren.utils.ScreenUtils;
import com.pelreren.pelreren.utils.Utils;
import com.pelreren.pelreren.utils.XutilsHttpUtil;

import java.io.IOException;
import java.io.OutputStream;
import java.lang.reflect.Type;
import java.net.UnknownHostException;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Serves as the click listener for its own views and as the handler callback for every network and
 * print result; the load-more callback is implemented empty.
 */
public class Activity_DaYin_Order extends BaseActivity implements View.OnClickListener,
		PullRefreshAndLoadMoreListView.OnLoadMoreListener, HandlerUtils.OnReceiveMessageListener {
	public static final int REQUEST_ENABLE_BT = 1; // 蓝牙请求码
	private ImageView back;
	private TextView titleName, save;// 顶部
	private TextView text14;
	private TextView text1, text2, text3, text4, text5, text6, text7,
	title_pingzheng; // 页面文本
	private LinearLayout layout1;
	private LinearLayout layout2;
	private LinearLayout layout3;
	private ScrollView scrollView;// 全屏
	private Dialog_List dialog_list;// 设置弹出框
	private Entity_Sign entity_sign;// 设置选项
	// 设置选项列表
	private ArrayList<Entity_Sign> mstr = new ArrayList<Entity_Sign>();
	// 设置选项
	private String strings[] = { "蓝牙打印设置", "Wifi打印设置" };
	private ListViewForScrollView listView;// 内容
	private Adapter_Product_Out adapter_product_out;// 产品
	private Adapter_PrintLog adapter_printLog;// 打印日志
	private String companyName;// 公司名
	/**
	 * Read from the intent extra src and compared as a string in initDate, onResume, onClick, both
	 * print paths and the adapters; when it is empty or null, no mode branch in initDate runs.
	 */
	private String src = "";// 打印 或者 微信分享
	private ArrayList<Entity_Work> listLog = new ArrayList<Entity_Work>();
	private ArrayList<Entity_Work> listLogTemp = new ArrayList<Entity_Work>();
	private TextView logname, logtext1;
	private TextView text8, text11, text12, text13, text21, text22, text23, text24;
	/**
	 * Rebuilt by each request method just before use, so it never carries parameters from an
	 * earlier request.
	 */
	private RequestParams params;// 参数
	/**
	 * Order passed as the extra data. Mode 3 replaces it with the server copy in httpInfoBack.
	 * saveHttp and the log link test it for null to decide whether the page holds only voucher
	 * data.
	 */
	private Entity_Work entity_work;
	/**
	 * Filled only in modes 8, 9 and 11 from the extra wldata; the voucher fetch and the voucher
	 * print layouts read every field from it.
	 */
	private Entity_Cashier entity_cashier;
	// 打印机的宽

	private int LINE_BYTE_SIZE = 0;
	// 蓝牙相关的

	private OutputStream outputStream = null;
	private BluetoothAdapter mBluetoothAdapter;
	/**
	 * A new socket is created by each ConnectThread. It is closed at the end of run on both the
	 * success and failure paths, and again in onDestroy if still set.
	 */
	private BluetoothSocket mmSocket;

	/**
	 * Filled by lanyaReceiver during discovery and emptied by searchDevices. Every Bluetooth print
	 * path takes the first entry whose isConnect flag is set.
	 */
	private ArrayList<Entity_Print> mBluetoothDevicesDatas = new ArrayList<Entity_Print>();
	private int pagenext = 1;
	/**
	 * Records which print the user started before a voucher number had to be fetched: 1 continues
	 * over Bluetooth, 2 over Wifi, inside httpDayinInfoBack.
	 */
	private int dayintype = 0;
	/**
	 * pos1 holds the extra pos and is returned to the caller after a successful mode-8 print. It
	 * is then cleared so the result is set only once.
	 */
	private String times = "", names = "", pos1 = "";
	/**
	 * Printer line built once in initDate from the user name and the current time; it appears
	 * under several previews and on every receipt layout.
	 */
	private String dyr = "";
	private Class_UmengInit umeng;
	/**
	 * Replaced by each request method, so onDestroy can only finish the most recent request.
	 */
	private XutilsHttpUtil xhu = null;
	private ArrayList<Entity_Work> listTemp = new ArrayList<Entity_Work>();
	/**
	 * Created first in initDate. All XutilsHttpUtil instances and both print threads post their
	 * results to it, so it must exist before any request or print starts.
	 */
	private HandlerUtils.HandlerHolder handlerHolder = null;
	@Override
	protected void setConvertView(Bundle savedInstanceState) {
		// Inflates the page layout into the inherited view field.
		view = inflater.inflate(R.layout.activity_dayin_order, null);
	}

	@Override
	protected void findViewById() {
		// Binds every view used later. The label given to save in initDate is what onClick reads
		// to decide what that button does.
		back = (ImageView) findViewById(R.id.img_back);
		titleName = (TextView) findViewById(R.id.titleName);
		save = (TextView) findViewById(R.id.save);
		text1 = (TextView) findViewById(R.id.text1);
		text2 = (TextView) findViewById(R.id.text2);
		text3 = (TextView) findViewById(R.id.text3);
		text4 = (TextView) findViewById(R.id.text4);
		text5 = (TextView) findViewById(R.id.text5);
		text6 = (TextView) findViewById(R.id.text6);
		text7 = (TextView) findViewById(R.id.text7);
		text8 = (TextView) findViewById(R.id.text8);
		text14 = (TextView) findViewById(R.id.text14);
		text13 = (TextView) findViewById(R.id.text13);
		text11 = (TextView) findViewById(R.id.text11);
		text12 = (TextView) findViewById(R.id.text12);
		text21 = (TextView) findViewById(R.id.text21);
		text22 = (TextView) findViewById(R.id.text22);
		text23 = (TextView) findViewById(R.id.text23);
		text24 = (TextView) findViewById(R.id.text24);
		title_pingzheng = (TextView) this.findViewById(R.id.title_pingzheng);
		scrollView = (ScrollView) findViewById(R.id.scrollView);
		layout1 = (LinearLayout) findViewById(R.id.layout1);
		layout2 = (LinearLayout) findViewById(R.id.layout2);
		layout3 = (LinearLayout) findViewById(R.id.layout3);
		listView = (ListViewForScrollView) findViewById(R.id.listView);
		save.setVisibility(View.VISIBLE);
		// The company name is also printed at the foot of every receipt layout.
		companyName = UserData.CompanyName(this);
		text7.setText(companyName);
	}

	@Override
	protected void setListener() {
		back.setOnClickListener(this);
		save.setOnClickListener(this);
		text1.setOnClickListener(this);
		text2.setOnClickListener(this);
		text8.setOnClickListener(this);
		// Built once here; onClick fills it with the two setting options each time the settings
		// button is pressed.
		dialog_list = new Dialog_List(Activity_DaYin_Order.this);
		// 选项列表
		dialog_list.setDialogSortListListener(new Dialog_List.DialogSortListListener() {
			@Override
			public void itemClick(String value, String label) {
				// Relies on mBluetoothAdapter having been assigned in initDate by the print mode
				// that labelled the button 设置.
				if (label.equals("蓝牙打印设置")) {
					if (mBluetoothAdapter.isEnabled() == false) {
						// 弹出系统蓝牙打开对话框
						final Dialog_Center center = new Dialog_Center(
								Activity_DaYin_Order.this, "蓝牙未打开，是否打开蓝牙？");
						center.dialog();
						center.setOnAlertListener(new Dialog_Center.AlertListener() {
							@Override
							public void ok() {
								// Asks the system to switch Bluetooth on. onActivityResult does
								// not read the answer; when this page returns to the front,
								// onResume starts the device search if the adapter is now on.
								Intent enableIntent = new Intent(
										BluetoothAdapter.ACTION_REQUEST_ENABLE);
								enableIntent.putExtra(
										BluetoothAdapter.EXTRA_DISCOVERABLE_DURATION,
										20);
								startActivityForResult(enableIntent, REQUEST_ENABLE_BT); // 打开蓝牙
							}

							@Override
							public void cancel() {
							}
						});
					} else {
						Intent intent = new Intent(
								Activity_DaYin_Order.this,
								Activity_LanYaDaYin.class);
						startActivity(intent);
					}
					// 蓝牙打印设置
				} else if (label.equals("Wifi打印设置")) {
					// Wifi打印设置
					Intent intent = new Intent(Activity_DaYin_Order.this,
							Activity_WifeDaYin.class);
					startActivity(intent);
				}
			}
		});
	}

	@Override
	protected void initDate() {
		// Must come before registerReceiver and every request below, because XutilsHttpUtil
		// instances and print threads post to this holder.
		handlerHolder = new HandlerUtils.HandlerHolder(this);
		/**
		 * 动态注册：蓝牙广播接收器，接收各种model
		 */
		IntentFilter filter = new IntentFilter(
				BluetoothDevice.ACTION_FOUND);
		// 用BroadcastReceiver来取得结果
		filter.addAction(BluetoothAdapter.ACTION_DISCOVERY_FINISHED);// 搜索结束
		// The receiver registered here feeds mBluetoothDevicesDatas during discovery and is
		// unregistered in onDestroy.
		registerReceiver(lanyaReceiver, filter);
		times = Utils.getCurrentTime();
		names = UserData.UserName(this);
		// For user name A and time T this reads 打印人:A, two tab characters, then T.
		dyr = "打印人:" + names + "\t\t" + times;
		// Without extras, src stays empty, no mode branch matches, and the screen keeps its layout
		// defaults.
		Bundle bundle = getIntent().getExtras();
		if (bundle != null) {
			entity_work = (Entity_Work) bundle.getSerializable("data");
			src = bundle.getString("src");
			// Normalised to an empty string so handlerMessage can test it with isEmpty alone.
			pos1 = Utils.isEmpty(bundle.getString("pos")) ? "" : bundle
					.getString("pos");
		}
		// Mode 1 is the sales-list print preview built from the passed order.
		if (!Utils.isEmpty(src) && src.equals("1")) {
			titleName.setText("打印预览");
			// Refreshes the stored Wifi printer ip and port from the server before the user can
			// press print.
			getprint();
			save.setText("设置");
			title_pingzheng.setText(entity_work.getNum());
			title_pingzheng.setTextSize(TypedValue.COMPLEX_UNIT_SP, 25);
			// Copies productname into name on every product and countstr into count on every
			// detail line. Adapter_Product_Out shows getName, Adapter_Product_In shows getCount,
			// and piaoToString prints both.
			for (int j = 0; j < entity_work.getDetail().size(); j++) {
				entity_work.getDetail().get(j)
						.setName(entity_work.getDetail().get(j).getProductname());
				for (int i = 0; i < entity_work.getDetail().get(j).getDetail()
						.size(); i++) {
					entity_work
							.getDetail()
							.get(j)
							.getDetail()
							.get(i)
							.setCount(
									entity_work.getDetail().get(j).getDetail()
											.get(i).getCountstr());
				}
			}
			adapter_product_out = new Adapter_Product_Out(
					Activity_DaYin_Order.this, entity_work.getDetail());
			listView.setAdapter(adapter_product_out);
			text3.setText("销售清单");
			text4.setText("客户名称:" + entity_work.getName());
			text5.setText("业务经理:" + entity_work.getYname());
			// getDefaultAdapter returns null on a device without Bluetooth; onResume tests for
			// that before searching.
			mBluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
			// text6 is the money summary, then the remark if there is one, then the printer line.
			if (Utils.isEmpty(entity_work.getBak())) {
				text6.setText(getStringforEntityWork() + "\n" + dyr);
			} else {
				text6.setText(getStringforEntityWork() + "\n备注:"
						+ entity_work.getBak() + "\n" + dyr);
			}
		} else if (!Utils.isEmpty(src) && src.equals("3")) {
			// Mode 3 previews an order that is loaded from the server by id.
			titleName.setText("打印预览");
			// The list stays empty until the reply reaches httpInfoBack, which replaces
			// entity_work and builds the list adapter.
			getHttpData();
			getprint();
			mBluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
			save.setText("设置");
		} else if (!Utils.isEmpty(src) && src.equals("2")) {
			// Mode 2 is a share preview of the sales list: the log link and layout1 are hidden,
			// and the save button becomes 发送.
			titleName.setText("微信分享预览");
			text8.setVisibility(View.GONE);
			layout1.setVisibility(View.GONE);
			save.setText("发送");
			// Same name and count copying as mode 1, needed for the same adapters.
			for (int j = 0; j < entity_work.getDetail().size(); j++) {
				entity_work.getDetail().get(j)
						.setName(entity_work.getDetail().get(j).getProductname());
				for (int i = 0; i < entity_work.getDetail().get(j).getDetail()
						.size(); i++) {
					entity_work
							.getDetail()
							.get(j)
							.getDetail()
							.get(i)
							.setCount(
									entity_work.getDetail().get(j).getDetail()
											.get(i).getCountstr());
				}
			}
			adapter_product_out = new Adapter_Product_Out(
					Activity_DaYin_Order.this, entity_work.getDetail());
			listView.setAdapter(adapter_product_out);
			text3.setText("单号:" + entity_work.getNum());
			text4.setText("客户名称:" + entity_work.getName());
			text5.setText("业务经理:" + entity_work.getYname());
			// The share preview shows the summary without the printer line.
			text6.setText(getStringforEntityWork());
		} else if (!Utils.isEmpty(src) && src.equals("4")) {
			// Mode 4 is a share preview of the shipping information.
			titleName.setText("微信分享预览");
			text8.setVisibility(View.GONE);
			layout1.setVisibility(View.GONE);
			save.setText("发送");
			title_pingzheng.setText(entity_work.getNum());
			title_pingzheng.setTextSize(TypedValue.COMPLEX_UNIT_SP, 25);
			// A null product list stops initDate here, so every field below keeps its layout
			// default.
			if (entity_work.getDetail() == null) {
				DialogFactory.showDialog(Activity_DaYin_Order.this,
						"单据出错,请联系管理员");
				return;
			}
			// An empty list starts a fetch. The adapter below is still built over this same list
			// object, which httpFaHuoInfoBack refills in place.
			if (entity_work.getDetail().size() == 0) {
				getFaHuoHttpData();
			}
			adapter_product_out = new Adapter_Product_Out(
					Activity_DaYin_Order.this, entity_work.getDetail());
			listView.setAdapter(adapter_product_out);
			text3.setVisibility(View.GONE);
			text4.setText("收货人:" + entity_work.getTakeuser());
			text12.setText("提货电话:" + entity_work.getTakephone());
			// With no named carrier, text5 shows the arrival station or is hidden and text14 is
			// hidden. With a carrier, text5 names it and text14 shows the station if one is set.
			// For example, an empty logisticsname with station X gives text5 物流到站:X.
			if (Utils.isEmpty(entity_work.getLogisticsname())) {
				text14.setVisibility(View.GONE);
				if (Utils.isEmpty(entity_work.getWuliu())) {
					text5.setVisibility(View.GONE);
				} else {
					text5.setText("物流到站:" + entity_work.getWuliu());
				}
			} else {
				text5.setText("指定物流:" + entity_work.getLogisticsname());
				if (Utils.isEmpty(entity_work.getWuliu())) {
					text14.setVisibility(View.GONE);
				} else {
					text14.setText("物流到站:" + entity_work.getWuliu());
					text14.setVisibility(View.VISIBLE);
				}

			}
			text12.setVisibility(View.VISIBLE);
			// text6 holds the piece count and the collected amount, each with its unit.
			text6.setText("件数:" + entity_work.getCheckjian()
					+ "件,\t\t代收金额: " + entity_work.getAgencyprice() + "元");
		} else if (!Utils.isEmpty(src) && src.equals("5")) {
			// Mode 5 is the shipping-information print preview.
			titleName.setText("打印预览");
			text8.setVisibility(View.VISIBLE);
			getprint();
			save.setText("设置");
			title_pingzheng.setText(entity_work.getNum());
			title_pingzheng.setTextSize(TypedValue.COMPLEX_UNIT_SP, 25);
			if (entity_work.getDetail() == null) {
				DialogFactory.showDialog(Activity_DaYin_Order.this,
						"单据出错,请联系管理员");
				return;
			}
			if (entity_work.getDetail().size() == 0) {
				getFaHuoHttpData();
			}
			// Only product names are copied. The shipping layouts print getStartdate and getXcount
			// on detail lines, so countstr is not needed here.
			for (int j = 0; j < entity_work.getDetail().size(); j++) {
				entity_work.getDetail().get(j)
						.setName(entity_work.getDetail().get(j).getProductname());
			}
			adapter_product_out = new Adapter_Product_Out(
					Activity_DaYin_Order.this, entity_work.getDetail());
			listView.setAdapter(adapter_product_out);
			text3.setVisibility(View.GONE);
			text4.setText("收货人:" + entity_work.getTakeuser());
			text12.setText("提货电话:" + entity_work.getTakephone());
			if (Utils.isEmpty(entity_work.getLogisticsname())) {
				text14.setVisibility(View.GONE);
				if (Utils.isEmpty(entity_work.getWuliu())) {
					text5.setVisibility(View.GONE);
				} else {
					text5.setText("物流到站:" + entity_work.getWuliu());
				}
			} else {
				text5.setText("指定物流:" + entity_work.getLogisticsname());
				if (Utils.isEmpty(entity_work.getWuliu())) {
					text14.setVisibility(View.GONE);
				} else {
					text14.setText("物流到站:" + entity_work.getWuliu());
					text14.setVisibility(View.VISIBLE);
				}

			}
			// Reached only after the null check above, so a return there leaves mBluetoothAdapter
			// unassigned.
			mBluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
			text12.setVisibility(View.VISIBLE);
			if (Utils.isEmpty(entity_work.getBak())) {
				text6.setText("件数:" + entity_work.getCheckjian()
						+ "件,\t\t代收金额: " + entity_work.getAgencyprice()
						+ "元\n" + dyr);
			} else {
				text6.setText("备注:" + entity_work.getBak() + "\n件数:"
						+ entity_work.getCheckjian() + "件,\t\t代收金额: "
						+ entity_work.getAgencyprice() + "元\n" + dyr);
			}
		} else if (!Utils.isEmpty(src) && src.equals("7")) {
			// Mode 7 uses the same layout as mode 5 but has no null or empty check and no name
			// copy. Adapter_Product_Out assigns no inner list adapter in this mode.
			titleName.setText("打印预览");
			text8.setVisibility(View.VISIBLE);
			getprint();
			save.setText("设置");
			title_pingzheng.setText(entity_work.getNum());
			title_pingzheng.setTextSize(TypedValue.COMPLEX_UNIT_SP, 25);
			adapter_product_out = new Adapter_Product_Out(
					Activity_DaYin_Order.this, entity_work.getDetail());
			listView.setAdapter(adapter_product_out);
			text3.setVisibility(View.GONE);
			text4.setText("收货人:" + entity_work.getTakeuser());
			text12.setText("提货电话:" + entity_work.getTakephone());
			if (Utils.isEmpty(entity_work.getLogisticsname())) {
				text14.setVisibility(View.GONE);
				if (Utils.isEmpty(entity_work.getWuliu())) {
					text5.setVisibility(View.GONE);
				} else {
					text5.setText("物流到站:" + entity_work.getWuliu());
				}
			} else {
				text5.setText("指定物流:" + entity_work.getLogisticsname());
				if (Utils.isEmpty(entity_work.getWuliu())) {
					text14.setVisibility(View.GONE);
				} else {
					text14.setText("物流到站:" + entity_work.getWuliu());
					text14.setVisibility(View.VISIBLE);
				}

			}
			mBluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
			text12.setVisibility(View.VISIBLE);
			if (Utils.isEmpty(entity_work.getBak())) {
				text6.setText("件数:" + entity_work.getCheckjian()
						+ "件,\t\t代收金额: " + entity_work.getAgencyprice()
						+ "元\n" + dyr);
			} else {
				text6.setText("备注:" + entity_work.getBak() + "\n件数:"
						+ entity_work.getCheckjian() + "件,\t\t代收金额: "
						+ entity_work.getAgencyprice() + "元\n" + dyr);
			}
		} else if (!Utils.isEmpty(src) && src.equals("6")) {
			// Mode 6 is the warehouse picking-list print preview.
			titleName.setText("打印预览");
			text8.setVisibility(View.VISIBLE);
			getprint();
			save.setText("设置");
			title_pingzheng.setText(entity_work.getNum());
			title_pingzheng.setTextSize(TypedValue.COMPLEX_UNIT_SP, 25);
			for (int j = 0; j < entity_work.getDetail().size(); j++) {
				entity_work.getDetail().get(j)
						.setName(entity_work.getDetail().get(j).getProductname());
			}
			adapter_product_out = new Adapter_Product_Out(
					Activity_DaYin_Order.this, entity_work.getDetail());
			listView.setAdapter(adapter_product_out);
			text3.setVisibility(View.GONE);
			mBluetoothAdapter = BluetoothAdapter.getDefaultAdapter();

			// Hides every customer and logistics line, so only the optional remark and the printer
			// line remain below the list.
			text3.setVisibility(View.GONE);
			text4.setVisibility(View.GONE);
			text14.setVisibility(View.GONE);
			text5.setVisibility(View.GONE);
			text12.setVisibility(View.GONE);
			if (Utils.isEmpty(entity_work.getBak())) {
				text6.setText(dyr);
			} else {
				text6.setText("备注:" + entity_work.getBak() + "\n" + dyr);
			}
		} else if (!Utils.isEmpty(src) && src.equals("8")) {
			// Mode 8 is the collection-voucher print preview, built from Entity_Cashier rather
			// than the order.
			titleName.setText("打印预览");
			text8.setVisibility(View.VISIBLE);
			entity_cashier = (Entity_Cashier) bundle.getSerializable("wldata");
			getprint();
			save.setText("设置");
			// Shows the voucher number, or eight asterisks while none is assigned (empty or
			// 暂未打印凭证). onClick applies the same test to decide whether a number must be fetched
			// before printing.
			if (Utils.isEmpty(entity_cashier.getCount_print())
					|| entity_cashier.getCount_print().equals("暂未打印凭证")) {
				title_pingzheng.setText("********");
			} else {
				title_pingzheng.setText(entity_cashier.getCount_print());
			}

			title_pingzheng.setTextSize(TypedValue.COMPLEX_UNIT_SP, 25);
			mBluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
			text6.setVisibility(View.GONE);
			layout2.setVisibility(View.VISIBLE);
			layout3.setVisibility(View.VISIBLE);
			text3.setText("物流公司:"
					+ entity_cashier.getLogisticsname());
			text4.setText("物流单号:"
					+ entity_cashier.getExpressnum());
			text12.setText("订单号:"
					+ entity_cashier.getOrdernum());
			// Uses the actual send date when present, otherwise the planned one.
			text5.setText("发货日期:"
					+ (Utils.isEmpty(entity_cashier
					.getSenddate_real()) ? entity_cashier
					.getSenddate() : entity_cashier
					.getSenddate_real()));
			text13.setVisibility(View.VISIBLE);
			text11.setVisibility(View.VISIBLE);
			text12.setVisibility(View.VISIBLE);
			text22.setVisibility(View.VISIBLE);
			text24.setVisibility(View.VISIBLE);
			text13.setText("收货人:" + entity_cashier.getTakeuser());
			text21.setText("运费:" + entity_cashier.getCarryfee() + "元");
			text22.setText("方式:" + entity_cashier.getPaytype());
			text23.setText("代收金额:" + entity_cashier.getAllmoney() + "元");
			text24.setText("应收金额:" + entity_cashier.getAgencyprice() + "元");
			// text14 gathers the pickup phone, the optional station and branch lines, and the
			// printer line, separated by newlines.
			String s = "提货电话:" + entity_cashier.getTakephone();
			if (!Utils.isEmpty(entity_cashier.getAddress())) {
				s = s + "\n物流到站:" + entity_cashier.getAddress();
			}
			if (!Utils.isEmpty(entity_cashier.getLogistics_wd())) {
				s = s + "\n到站物流网点:" + entity_cashier.getLogistics_wd();
			}
			s += "\n" + dyr;
			text14.setText(s);
		} else if (!Utils.isEmpty(src) && src.equals("9")) {
			// Mode 9 mirrors mode 8 for the shipping voucher and uses count_fh as the voucher
			// number instead of count_print.
			titleName.setText("打印预览");
			text8.setVisibility(View.VISIBLE);
			entity_cashier = (Entity_Cashier) bundle.getSerializable("wldata");
			getprint();
			save.setText("设置");
			if (Utils.isEmpty(entity_cashier.getCount_fh())
					|| entity_cashier.getCount_fh().equals("暂未打印凭证")) {
				title_pingzheng.setText("********");
			} else {
				title_pingzheng.setText(entity_cashier.getCount_fh());
			}

			title_pingzheng.setTextSize(TypedValue.COMPLEX_UNIT_SP, 25);
			mBluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
			text6.setVisibility(View.GONE);
			layout2.setVisibility(View.VISIBLE);
			layout3.setVisibility(View.VISIBLE);
			text3.setText("物流公司:"
					+ entity_cashier.getLogisticsname());
			text4.setText("物流单号:"
					+ entity_cashier.getExpressnum());
			text12.setText("订单号:"
					+ entity_cashier.getOrdernum());
			text5.setText("发货日期:"
					+ (Utils.isEmpty(entity_cashier
					.getSenddate_real()) ? entity_cashier
					.getSenddate() : entity_cashier
					.getSenddate_real()));
			text13.setVisibility(View.VISIBLE);
			text11.setVisibility(View.VISIBLE);
			text12.setVisibility(View.VISIBLE);
			text22.setVisibility(View.VISIBLE);
			text24.setVisibility(View.VISIBLE);
			text13.setText("收货人:" + entity_cashier.getTakeuser());
			text21.setText("运费:" + entity_cashier.getCarryfee() + "元");
			text22.setText("方式:" + entity_cashier.getPaytype());
			text23.setText("代收金额:" + entity_cashier.getAllmoney() + "元");
			text24.setText("应收金额:" + entity_cashier.getAgencyprice() + "元");
			String s = "提货电话:" + entity_cashier.getTakephone();
			if (!Utils.isEmpty(entity_cashier.getAddress())) {
				s = s + "\n物流到站:" + entity_cashier.getAddress();
			}
			if (!Utils.isEmpty(entity_cashier.getLogistics_wd())) {
				s = s + "\n到站物流网点:" + entity_cashier.getLogistics_wd();
			}
			s += "\n" + dyr;
			text14.setText(s);
		} else if (!Utils.isEmpty(src) && src.equals("10")) {
			// Mode 10 is a share preview of the picking list, with 发送 as the save action.
			titleName.setText("分享预览");
			save.setText("发送");
			layout1.setVisibility(View.GONE);
			text8.setVisibility(View.GONE);
			title_pingzheng.setText(entity_work.getNum());
			title_pingzheng.setTextSize(TypedValue.COMPLEX_UNIT_SP, 25);
			for (int j = 0; j < entity_work.getDetail().size(); j++) {
				entity_work.getDetail().get(j)
						.setName(entity_work.getDetail().get(j).getProductname());
			}
			adapter_product_out = new Adapter_Product_Out(
					Activity_DaYin_Order.this, entity_work.getDetail());
			listView.setAdapter(adapter_product_out);
			text3.setVisibility(View.GONE);
			text3.setVisibility(View.GONE);
			text4.setVisibility(View.GONE);
			text14.setVisibility(View.GONE);
			text5.setVisibility(View.GONE);
			text12.setVisibility(View.GONE);
			// An empty remark hides text6 entirely, so nothing appears under the list.
			if (Utils.isEmpty(entity_work.getBak())) {
				text6.setVisibility(View.GONE);
				text6.setText("");
			} else {
				text6.setText("备注:" + entity_work.getBak());
			}
		} else if (!Utils.isEmpty(src) && src.equals("11")) {
			// Mode 11 shows count_print like mode 8 but arranges the fields differently. onClick
			// has no branch for 11, so printing never fetches a voucher number first.
			titleName.setText("打印预览");
			text8.setVisibility(View.VISIBLE);
			entity_cashier = (Entity_Cashier) bundle.getSerializable("wldata");
			getprint();
			save.setText("设置");
			if (Utils.isEmpty(entity_cashier.getCount_print())
					|| entity_cashier.getCount_print().equals("暂未打印凭证")) {
				title_pingzheng.setText("********");
			} else {
				title_pingzheng.setText(entity_cashier.getCount_print());
			}

			title_pingzheng.setTextSize(TypedValue.COMPLEX_UNIT_SP, 25);
			mBluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
			text6.setVisibility(View.GONE);
			layout2.setVisibility(View.VISIBLE);
			layout3.setVisibility(View.VISIBLE);
			text3.setText("物流公司:"
					+ entity_cashier.getLogisticsname());
			text4.setText("物流单号:"
					+ entity_cashier.getExpressnum());
			text12.setText("订单号:"
					+ entity_cashier.getOrdernum());
			text5.setText("发货人:"
					+ entity_cashier.getFahuousername());
			text13.setVisibility(View.VISIBLE);
			text11.setVisibility(View.VISIBLE);
			text12.setVisibility(View.VISIBLE);
			text22.setVisibility(View.VISIBLE);
			text24.setVisibility(View.VISIBLE);
			text14.setVisibility(View.VISIBLE);
			text13.setText("发货日期:"
					+ (Utils.isEmpty(entity_cashier
					.getSenddate_real()) ? entity_cashier
					.getSenddate() : entity_cashier
					.getSenddate_real()));
			text21.setText("收货人:" + entity_cashier.getTakeuser());
			text22.setText("提货电话:" + entity_cashier.getTakephone());
			text23.setText("运费:" + entity_cashier.getCarryfee() + "元");
			text24.setText("支付方式:" + entity_cashier.getPaytype());
			String s = "代收金额:" + entity_cashier.getAgencyprice() + "元";
			if (!Utils.isEmpty(entity_cashier.getAddress())) {
				s = s + "\n物流到站:" + entity_cashier.getAddress();
			}
			if (!Utils.isEmpty(entity_cashier.getLogistics_wd())) {
				s = s + "\n到站物流网点:" + entity_cashier.getLogistics_wd();
			}
			s += "\n" + dyr;
			text14.setText(s);
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Empty src and the share modes "2" and "4" never search for printers. mBluetoothAdapter
		// stays null until a mode sets it, and that null skips the search.
		if (Utils.isEmpty(src) || src.equals("2") || src.equals("4"))
			return;
		if (mBluetoothAdapter != null) {
			if (mBluetoothAdapter.isEnabled()) {
				// Each resume starts a fresh discovery with a loading dialog. The receiver closes
				// the dialog when a bonded device appears or the search ends.
				searchDevices();
				setViewStatus(true);
			}
		}
	}

	/**
	 * 蓝牙
	 */
	private final BroadcastReceiver lanyaReceiver = new BroadcastReceiver() {
		// Every found device is added to the list. A bonded one also closes the search dialog
		// early, so the user can print before discovery finishes.
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
			// 当发现设备的时候
			if (BluetoothDevice.ACTION_FOUND.equals(action)) {
				// 取得已配对的设备信息
				BluetoothDevice device = intent
						.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE);
				// 如果这个设备已经配对过
				if (device.getBondState() == BluetoothDevice.BOND_BONDED) {
					addBluetoothDevice(device);
					setViewStatus(false);
				}
				// 这个设备还没有配对过
				else {
					addBluetoothDevice(device);
				}
			} else if (BluetoothAdapter.ACTION_DISCOVERY_FINISHED
					.equals(action)) {// 搜索结束
				setViewStatus(false);
			}
		}

		// Removes entries with the same address, then inserts bonded devices whose class equals
		// 1664 at the front and appends every other device. For example, list [A] plus a bonded
		// class-1664 B gives [B, A]; finding A again then removes the old A and appends the new
		// one, giving [B, A].
		private void addBluetoothDevice(BluetoothDevice bluetoothDevice) {
			for (int i = 0; i < mBluetoothDevicesDatas.size(); i++) {
				if (bluetoothDevice.getAddress().equals(
						mBluetoothDevicesDatas.get(i).getAddress())) {
					mBluetoothDevicesDatas.remove(i);
				}
			}

			if (bluetoothDevice.getBondState() == BluetoothDevice.BOND_BONDED
					&& bluetoothDevice.getBluetoothClass().getDeviceClass() == 1664) {
				mBluetoothDevicesDatas.add(0, new Entity_Print(bluetoothDevice));
			} else {
				mBluetoothDevicesDatas.add(new Entity_Print(bluetoothDevice));
			}
		}
	};

	/**
	 * 搜索蓝牙设备
	 */
	public void searchDevices() {
		// Clearing first drops the entries of the previous search together with their flags.
		// startDiscovery is asynchronous, and its results arrive through lanyaReceiver.
		mBluetoothDevicesDatas.clear();
		mBluetoothAdapter.startDiscovery();
	}

	/**
	 * 设置加载图层
	 */
	private void setViewStatus(boolean isSearching) {
		// The dialog reference lives in the inherited dialog field, which handlerMessage and
		// onDestroy dismiss; a second call with true overwrites that reference.
		if (isSearching) {
			dialog = DialogFactory.loadDialogBlack(
					this, "正在查找打印设备....");
		} else {
			DialogFactory.dialogDismiss(this, dialog);
		}
	}

	@Override
	public void onClick(View v) {
		// save acts according to its current label; text1 prints over Bluetooth, text2 prints over
		// Wifi, and text8 opens the print log.
		if (v == back) {
			this.finish();
		} else if (v == save) {
			if (save.getText().toString().equals("设置")) {
				// 这里弹出设置列表
				mstr.clear();
				// mstr is cleared just before this loop, so each opening shows the two options
				// exactly once.
				for (int i = 0; i < strings.length; i++) {
					entity_sign = new Entity_Sign();
					entity_sign.setName(strings[i]);
					mstr.add(entity_sign);
				}
				dialog_list.dialogInit(mstr);
			} else if (save.getText().toString().equals("发送")) {
				// Renders the whole ScrollView into a bitmap, compresses it, saves it, and hands
				// the returned path to the share helper.
				String str = ScreenUtils.savePic(Activity_DaYin_Order.this,
						ScreenUtils.compressImage(ScreenUtils
								.getBitmapByView(scrollView)));
				umeng = new Class_UmengInit(Activity_DaYin_Order.this);
				umeng.wxShare(str);
			}
		} else if (v == text1) {
			// 蓝牙打印
			Entity_Print dataBean = null;
			// With no voucher number yet, the print waits for one: getDaYinHttpData asks the
			// server, and httpDayinInfoBack continues over Bluetooth because dayintype is 1.
			if (!Utils.isEmpty(src) && src.equals("8")) {
				if (Utils.isEmpty(entity_cashier.getCount_print())
						|| entity_cashier.getCount_print().equals("暂未打印凭证")) {
					dialog = DialogFactory.loadDialogBlack(
							Activity_DaYin_Order.this, "正在查找打印设备...");
					dayintype = 1;
					getDaYinHttpData();
				} else {
					if (mBluetoothAdapter.isEnabled()) {
						// Takes the first entry flagged isConnect; addBluetoothDevice keeps bonded
						// class-1664 devices at the front of the list.
						for (int i = 0; i < mBluetoothDevicesDatas.size(); i++) {
							if (mBluetoothDevicesDatas.get(i).isConnect) {
								dataBean = mBluetoothDevicesDatas.get(i);
								break;
							}
						}
						if (dataBean == null) {
							DialogFactory.showDialog(Activity_DaYin_Order.this,
									"请设置蓝牙");
							return;
						}
						Dialog_Center center = new Dialog_Center(
								Activity_DaYin_Order.this, "确定打印吗？");
						center.dialog();
						final Entity_Print finalDataBean = dataBean;
						center.setOnAlertListener(new Dialog_Center.AlertListener() {
							@Override
							public void ok() {
								dialog = DialogFactory.loadDialogBlack(
										Activity_DaYin_Order.this, "正在打印...");
								// Stays disabled until handlerMessage receives code 3. A Bluetooth
								// failure (code 2) leaves it disabled.
								text1.setEnabled(false);
								// getRemoteDevice rebuilds the device from its saved address; the
								// socket is created in the ConnectThread constructor and connected
								// inside run.
								new ConnectThread(mBluetoothAdapter
										.getRemoteDevice(finalDataBean
												.getAddress())).start();
								// The log request goes out as soon as the thread starts, without
								// waiting for the print result. printtype 1 marks a Bluetooth
								// print.
								saveHttp("1");
							}

							@Override
							public void cancel() {
							}
						});

					} else {
						// 弹出系统蓝牙打开对话框
						final Dialog_Center center = new Dialog_Center(
								Activity_DaYin_Order.this, "蓝牙未打开，是否打开蓝牙？");
						center.dialog();
						center.setOnAlertListener(new Dialog_Center.AlertListener() {
							@Override
							public void ok() {
								Intent enableIntent = new Intent(
										BluetoothAdapter.ACTION_REQUEST_ENABLE);
								enableIntent.putExtra(
										BluetoothAdapter.EXTRA_DISCOVERABLE_DURATION,
										20);
								startActivityForResult(enableIntent, REQUEST_ENABLE_BT); // 打开蓝牙
							}

							@Override
							public void cancel() {
							}
						});
					}
				}
			} else if (!Utils.isEmpty(src) && src.equals("9")) {
				// Mode 9 repeats the mode-8 flow, keyed on count_fh instead of count_print.
				if (Utils.isEmpty(entity_cashier.getCount_fh())
						|| entity_cashier.getCount_fh().equals("暂未打印凭证")) {
					dialog = DialogFactory.loadDialogBlack(
							Activity_DaYin_Order.this, "正在查找打印设备...");
					dayintype = 1;
					getDaYinHttpData();
				} else {
					if (mBluetoothAdapter.isEnabled()) {
						for (int i = 0; i < mBluetoothDevicesDatas.size(); i++) {
							if (mBluetoothDevicesDatas.get(i).isConnect) {
								dataBean = mBluetoothDevicesDatas.get(i);
								break;
							}
						}
						if (dataBean == null) {
							DialogFactory.showDialog(Activity_DaYin_Order.this,
									"请设置蓝牙");
							return;
						}
						Dialog_Center center = new Dialog_Center(
								Activity_DaYin_Order.this, "确定打印吗？");
						center.dialog();
						final Entity_Print finalDataBean = dataBean;
						center.setOnAlertListener(new Dialog_Center.AlertListener() {
							@Override
							public void ok() {
								dialog = DialogFactory.loadDialogBlack(
										Activity_DaYin_Order.this, "正在打印...");
								text1.setEnabled(false);
								new ConnectThread(mBluetoothAdapter
										.getRemoteDevice(finalDataBean
												.getAddress())).start();
								saveHttp("1");
							}

							@Override
							public void cancel() {
							}
						});

					} else {
						// 弹出系统蓝牙打开对话框
						final Dialog_Center center = new Dialog_Center(
								Activity_DaYin_Order.this, "蓝牙未打开，是否打开蓝牙？");
						center.dialog();
						center.setOnAlertListener(new Dialog_Center.AlertListener() {
							@Override
							public void ok() {
								Intent enableIntent = new Intent(
										BluetoothAdapter.ACTION_REQUEST_ENABLE);
								enableIntent.putExtra(
										BluetoothAdapter.EXTRA_DISCOVERABLE_DURATION,
										20);
								startActivityForResult(enableIntent, REQUEST_ENABLE_BT); // 打开蓝牙
							}

							@Override
							public void cancel() {
							}
						});
					}
				}
			} else {
				// Every other mode prints the order or voucher directly, with no voucher-number
				// fetch.
				if (mBluetoothAdapter.isEnabled()) {
					for (int i = 0; i < mBluetoothDevicesDatas.size(); i++) {
						if (mBluetoothDevicesDatas.get(i).isConnect) {
							dataBean = mBluetoothDevicesDatas.get(i);
							break;
						}
					}
					if (dataBean == null) {
						DialogFactory.showDialog(Activity_DaYin_Order.this,
								"请设置蓝牙");
						return;
					}
					Dialog_Center center = new Dialog_Center(
							Activity_DaYin_Order.this, "确定打印吗？");
					center.dialog();
					final Entity_Print finalDataBean = dataBean;
					center.setOnAlertListener(new Dialog_Center.AlertListener() {
						@Override
						public void ok() {
							dialog = DialogFactory.loadDialogBlack(
									Activity_DaYin_Order.this, "正在打印...");
							text1.setEnabled(false);
							new ConnectThread(mBluetoothAdapter
									.getRemoteDevice(finalDataBean.getAddress()))
									.start();
							saveHttp("1");
						}

						@Override
						public void cancel() {
						}
					});

				} else {
					// 弹出系统蓝牙打开对话框
					final Dialog_Center center = new Dialog_Center(
							Activity_DaYin_Order.this, "蓝牙未打开，是否打开蓝牙？");
					center.dialog();
					center.setOnAlertListener(new Dialog_Center.AlertListener() {
						@Override
						public void ok() {
							Intent enableIntent = new Intent(
									BluetoothAdapter.ACTION_REQUEST_ENABLE);
							enableIntent.putExtra(
									BluetoothAdapter.EXTRA_DISCOVERABLE_DURATION,
									20);
							startActivityForResult(enableIntent, REQUEST_ENABLE_BT); // 打开蓝牙
						}

						@Override
						public void cancel() {
						}
					});
				}
			}
		} else if (v == text2) {
			if (!Utils.isEmpty(src) && src.equals("8")) {
				if (Utils.isEmpty(entity_cashier.getCount_print())
						|| entity_cashier.getCount_print().equals("暂未打印凭证")) {
					// The Wifi print of a mode-8 voucher also waits for a number; dayintype 2
					// sends httpDayinInfoBack down the Wifi path.
					dialog = DialogFactory.loadDialogBlack(
							Activity_DaYin_Order.this, "正在打印...");
					dayintype = 2;
					getDaYinHttpData();
				} else {
					// WIFI打印
					if (!Utils.isWifi(Activity_DaYin_Order.this)) {
						DialogFactory
								.showDialog(Activity_DaYin_Order.this,
										"请连接与打印机相同的Wifi，以保证票据正常打印");
						return;
					}
					if (Utils.isEmpty(Utils.Get_Data_From(
							Activity_DaYin_Order.this, "wifi", "ip"))) {
						DialogFactory.showDialog(Activity_DaYin_Order.this,
								"请设置Wifi打印机的ip地址");
						return;
					}
					if (Utils.isEmpty(Utils.Get_Data_From(
							Activity_DaYin_Order.this, "wifi", "port"))) {
						DialogFactory.showDialog(Activity_DaYin_Order.this,
								"请设置Wifi打印机的端口");
						return;
					}
					Dialog_Center center = new Dialog_Center(
							Activity_DaYin_Order.this, "确定打印吗？");
					center.dialog();
					center.setOnAlertListener(new Dialog_Center.AlertListener() {
						@Override
						public void ok() {
							dialog = DialogFactory.loadDialogBlack(
									Activity_DaYin_Order.this, "正在打印...");
							pos();
							// printtype 0 marks a Wifi print; like the Bluetooth path, it is
							// logged without waiting for the outcome.
							saveHttp("0");
						}

						@Override
						public void cancel() {
						}
					});

				}
			} else if (!Utils.isEmpty(src) && src.equals("9")) {
				if (Utils.isEmpty(entity_cashier.getCount_fh())
						|| entity_cashier.getCount_fh().equals("暂未打印凭证")) {
					dialog = DialogFactory.loadDialogBlack(
							Activity_DaYin_Order.this, "正在打印...");
					dayintype = 2;
					getDaYinHttpData();
				} else {
					// WIFI打印
					if (!Utils.isWifi(Activity_DaYin_Order.this)) {
						DialogFactory
								.showDialog(Activity_DaYin_Order.this,
										"请连接与打印机相同的Wifi，以保证票据正常打印");
						return;
					}
					if (Utils.isEmpty(Utils.Get_Data_From(
							Activity_DaYin_Order.this, "wifi", "ip"))) {
						DialogFactory.showDialog(Activity_DaYin_Order.this,
								"请设置Wifi打印机的ip地址");
						return;
					}
					if (Utils.isEmpty(Utils.Get_Data_From(
							Activity_DaYin_Order.this, "wifi", "port"))) {
						DialogFactory.showDialog(Activity_DaYin_Order.this,
								"请设置Wifi打印机的端口");
						return;
					}
					Dialog_Center center = new Dialog_Center(
							Activity_DaYin_Order.this, "确定打印吗？");
					center.dialog();
					center.setOnAlertListener(new Dialog_Center.AlertListener() {
						@Override
						public void ok() {
							dialog = DialogFactory.loadDialogBlack(
									Activity_DaYin_Order.this, "正在打印...");
							pos();
							saveHttp("0");
						}

						@Override
						public void cancel() {
						}
					});

				}
			} else {
				// WIFI打印
				if (!Utils.isWifi(this)) {
					DialogFactory.showDialog(this,
							"请连接与打印机相同的Wifi，以保证票据正常打印");
					return;
				}
				if (Utils.isEmpty(Utils.Get_Data_From(this, "wifi", "ip"))) {
					DialogFactory.showDialog(this, "请设置Wifi打印机的ip地址");
					return;
				}
				if (Utils.isEmpty(Utils.Get_Data_From(this, "wifi", "port"))) {
					DialogFactory.showDialog(this, "请设置Wifi打印机的端口");
					return;
				}
				Dialog_Center center = new Dialog_Center(
						Activity_DaYin_Order.this, "确定打印吗？");
				center.dialog();
				center.setOnAlertListener(new Dialog_Center.AlertListener() {
					@Override
					public void ok() {
						dialog = DialogFactory.loadDialogBlack(
								Activity_DaYin_Order.this, "正在打印...");
						pos();
						saveHttp("0");
					}

					@Override
					public void cancel() {
					}
				});

			}
		} else if (v == text8) {
			Intent intent = new Intent(Activity_DaYin_Order.this,
					Activity_LogUtil.class);
			// Src "8", or a mode passed only voucher data, opens the log for the voucher id; every
			// other mode opens it for the order id.
			if (!Utils.isEmpty(src) && (src.equals("8") || entity_work == null)) {
				intent.putExtra("src", "wldayin");
				intent.putExtra("id", entity_cashier.getId());
				intent.putExtra("name", "打印日志");
			} else {
				intent.putExtra("src", "dayin");
				intent.putExtra("id", entity_work.getId());
				intent.putExtra("name", "打印日志");
			}
			startActivity(intent);
		}
	}

	private String intToIp(int i) {
		// Reads the int lowest byte first: each group is one byte masked to 0..255, so the lowest
		// byte becomes the first group.
		return (i & 0xFF) + "." + ((i >> 8) & 0xFF) + "." + ((i >> 16) & 0xFF)
				+ "." + (i >> 24 & 0xFF);
	}

	/**
	 * 获取Wifi打印设置
	 */
	private void getprint() {
		// Only sends the request; handlerMessage passes code 203 replies to printBackInfo, which
		// stores the printer settings.
		xhu = new XutilsHttpUtil(
				Activity_DaYin_Order.this, handlerHolder);
		params = new RequestParams();
		params.addQueryStringParameter("userid",
				UserData.UserId(Activity_DaYin_Order.this));
		params.addQueryStringParameter("comid",
				UserData.CompanyId(Activity_DaYin_Order.this));
		xhu.xutilsHttp_3("account=PINDAN_MOBILE_CLIENT&act=Get_WifiAutoprint&",
				"http://203.0.113.10:6013/tools/SignAPI.ashx?", params);
	}

	/**
	 * 保存Wifi打印设置
	 */
	private void printBackInfo(String backInfo) {
		try {
			JSONObject obj = new JSONObject(backInfo);
			// A false state shows the server message and keeps the stored settings unchanged.
			if (obj.getString("state").equals("false")) {
				DialogFactory.showDialog(Activity_DaYin_Order.this,
						obj.getString("msg"));
				return;
			}
			JSONObject data = obj.getJSONObject("data");
			// detail is read before the ip check, so a reply without it raises JSONException and
			// nothing is saved.
			JSONArray detail = data.getJSONArray("detail");
			// ip, port and count are stored only when both ip and port are non-empty, so a partial
			// reply keeps the previous printer setting.
			if (!Utils.isEmpty(data.getString("ip"))
					&& !Utils.isEmpty(data.getString("port"))) {
				Utils.Set_Data_To_Save(this, "wifi", "ip", data.getString("ip"));
				Utils.Set_Data_To_Save(this, "wifi", "port",
						data.getString("port"));
				Utils.Set_Data_To_Save(this, "wifi", "prointCount",
						data.getString("count"));
			}
			int count = detail.length();
			if (count == 0) {
				return;
			}
			for (int i = 0; i < count; i++) {
				JSONObject bean = detail.getJSONObject(i);
				// Only type-1 entries update isable; if several exist, the last one wins.
				if (bean.getString("type").equals("1")) {
					Utils.Set_Data_To_Save(this, "wifi", "isable",
							bean.getString("isable"));
				}
			}

		} catch (JSONException e) {
			System.out.println(e.toString());
		}

	}

	/**
	 * Cleared in onDestroy, so messages that print threads post after the page is gone touch no
	 * views.
	 */
	private boolean ispay = true;// 页面是否有效

	/**
	 * 发送请求后反馈
	 */
	@Override
	public void handlerMessage(Message msg) {
		// Codes 1 to 3 come from the print threads and the 200-range codes from HTTP requests;
		// 200, 202 and unknown codes are ignored.
		if (ispay) {
			switch (msg.what) {
			case 200:
				break;
			case 404:// 链接失败
				DialogFactory.showToast(Activity_DaYin_Order.this,
						getResources().getString(R.string.internet_less));
				break;
			case 3:
				// 打印成功
				text1.setEnabled(true);
				DialogFactory.dialogDismiss(this, dialog);
				DialogFactory.showDialog(Activity_DaYin_Order.this, "打印成功");
				// In mode 8 with a pos extra, the position goes back to the caller with result
				// code 4. Clearing pos1 keeps a later print from setting the result again.
				if (!Utils.isEmpty(src) && src.equals("8")
						&& !Utils.isEmpty(pos1)) {
					Intent intent = new Intent();
					intent.putExtra("pos", pos1);
					setResult(4, intent);
					pos1 = "";
				}
				break;
			case 1:
				// Wifi打印连接错误
				DialogFactory.dialogDismiss(this, dialog);
				DialogFactory.showDialog(Activity_DaYin_Order.this,
						"请检查IP或者端口号是否正确");
				break;
			case 2:
				// 蓝牙打印连接错误
				DialogFactory.dialogDismiss(this, dialog);
				DialogFactory.showDialog(Activity_DaYin_Order.this, "请检查蓝牙连接");
				break;
			case 202:
				break;
			case 205:
				DialogFactory.dialogDismiss(this, dialog);
				// Order reply for mode 3; the loading dialog is closed before the screen is
				// rebuilt.
				httpInfoBack(msg.obj.toString());// 获取单据
				break;
			case 206:
				DialogFactory.dialogDismiss(this, dialog);
				httpFaHuoInfoBack(msg.obj.toString());// 发货商品
				break;
			case 203:
				printBackInfo(msg.obj.toString());
				break;
			case 207:
				DialogFactory.dialogDismiss(this, dialog);
				// The voucher-number reply closes the fetch dialog, then httpDayinInfoBack may
				// open a new print dialog.
				httpDayinInfoBack(msg.obj.toString());// 凭证编号
				break;
			default:
				break;
			}
		}
	}

	/**
	 * Wifi打印
	 */
	private void pos() {

		// Must be set before any layout runs, because printTwoData pads to it. Each dash is one
		// byte, so the width equals the printed rule.
		LINE_BYTE_SIZE = getBytesLength("----------------------------------------------");
		new Thread() {
			public void run() {
				PrintUtils printerUtils = null;
				// The stored port is parsed here, so a non-numeric value throws
				// NumberFormatException, is caught by the last handler, and is reported as code 1.
				try {
					printerUtils = new PrintUtils(
							Utils.Get_Data_From(Activity_DaYin_Order.this,
									"wifi", "ip"),
							Integer.parseInt(Utils.Get_Data_From(
									Activity_DaYin_Order.this, "wifi", "port")),
							"gbk");
					// 初始化
					printerUtils.initPos();
					// Layout is chosen by src with temp 1. Modes 5 and 7 share piaoToString2,
					// modes 8 and 11 share piaoToString4, and any other value, including 1 and 3,
					// uses piaoToString.
					if (!Utils.isEmpty(src) && src.equals("5")) {
						piaoToString2(printerUtils, "1");
					} else if (!Utils.isEmpty(src) && src.equals("7")) {
						piaoToString2(printerUtils, "1");
					} else if (!Utils.isEmpty(src) && src.equals("6")) {
						piaoToString3(printerUtils, "1");
					} else if (!Utils.isEmpty(src) && (src.equals("8") || src.equals("11"))) {
						piaoToString4(printerUtils, "1");
					} else if (!Utils.isEmpty(src) && src.equals("9")) {
						piaoToString5(printerUtils, "1");
					} else {
						piaoToString(printerUtils, "1");
					}
					// IO errors inside the layout methods are logged there, so only failures from
					// setup, feedAndCut or the close reach the catches below.
					printerUtils.feedAndCut();
					printerUtils.closeIOAndSocket();
					Message msg = new Message();
					msg.what = 3;
					handlerHolder.sendMessage(msg);
				} catch (UnknownHostException e) {
					e.printStackTrace();
					LogUtils.e("错误信息1：" + e.toString());
					// The connection is closed before failure is reported, so the printer is not
					// left holding an open socket.
					closePrinter(printerUtils);
					Message msg = new Message();
					msg.what = 1;
					handlerHolder.sendMessage(msg);
				} catch (IOException e) {
					e.printStackTrace();
					LogUtils.e("错误信息2：" + e.toString());
					closePrinter(printerUtils);
					Message msg = new Message();
					msg.what = 1;
					handlerHolder.sendMessage(msg);
				} catch (Exception e) {
					e.printStackTrace();
					LogUtils.e("错误信息3：" + e.toString());
					closePrinter(printerUtils);
					Message msg = new Message();
					msg.what = 1;
					handlerHolder.sendMessage(msg);
				}
			}

		}.start();

	}

	private void closePrinter(PrintUtils printerUtils) {
		// printerUtils is null when the constructor itself failed; errors while closing are only
		// printed.
		if (printerUtils == null)
			return;
		try {
			printerUtils.closeIOAndSocket();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 一般销售单
	 * 
	 * @param printerUtils
	 */
	private void piaoToString(PrintUtils printerUtils, String temp) {
		// The QR bitmap of the order number is built before any output; it is printed only for
		// temp 1 and only when creation returned a bitmap.
		Bitmap btMap = QRCodeUtil.createQRImage(entity_work.getNum(), 250, 250);
		try {
			/****** 打印订单号 ******/
			if (temp.equals("1")) {
				printerUtils.bold(false);
				printerUtils.fontSize(6);
				printerUtils.printText("  " + entity_work.getNum());
				printerUtils.printLocation(0);
				printerUtils.fontSize(0);
				printerUtils.printTextNewLine("销售清单");
				printerUtils
						.printTextNewLine("----------------------------------------------");
				printerUtils.bold(false);
			} else if (temp.equals("2")) {
				printerUtils.printLocation(1);
				printerUtils.bold(true);
				printerUtils.fontSize(6);
				printerUtils.printText("  " + entity_work.getNum());
				printerUtils.printLocation(0);
				printerUtils.fontSize(0);
				printerUtils.printTextNewLine("销售清单");
				printerUtils
						.printTextNewLine("----------------------------------------------");
				printerUtils.bold(false);
			}
			printerUtils.printTextNewLine("客户名称：" + entity_work.getName());
			printerUtils.printTextNewLine("业务经理：" + entity_work.getYname());
			printerUtils.printLocation(20, 1);
			printerUtils.printTextNewLine("----------------------------------------------");
			// Each product prints its name and spec as two columns, then one line per detail entry
			// with price on the left and count plus amount on the right.
			for (int i = 0; i < entity_work.getDetail().size(); i++) {
				Entity_Work.Entity_Product dataBean = entity_work.getDetail()
						.get(i);
				printerUtils.printTextNewLine(printTwoData(dataBean.getName(),
						dataBean.getGuige()));
				for (int j = 0; j < dataBean.getDetail().size(); j++) {
					Entity_Work.Entity_ProductInfo product1 = dataBean
							.getDetail().get(j);
					printerUtils.printTextNewLine(printTwoData(
							product1.getPrice(),
							product1.getCount() + "  " + product1.getAllmoney()));
				}
				printerUtils.printLocation(20, 1);
				// A blank line separates products but is not printed after the last one.
				if (i != entity_work.getDetail().size() - 1) {
					printerUtils.printTextNewLine("");
				}
			}
			printerUtils
					.printTextNewLine("----------------------------------------------");
			printerUtils.printLocation(0);
			if (!Utils.isEmpty(entity_work.getBak())) {
				printerUtils.printTextNewLine("备注:" + entity_work.getBak());
			}
			// The same money summary as the preview, built by getStringforEntityWork.
			printerUtils.printTextNewLine(getStringforEntityWork());
			printerUtils
					.printTextNewLine("----------------------------------------------");
			printerUtils.printTextNewLine(dyr);

			if (temp.equals("1") && btMap != null)
				printerUtils.printQRCode(btMap);
			printerUtils
					.printTextNewLine("----------------------------------------------");
			printerUtils.printLocation(1);
			printerUtils.printTextNewLine(companyName);
			printerUtils.printLine(2);
		} catch (UnknownHostException e) {
			e.printStackTrace();
			LogUtils.e("错误信息1：" + e.toString());
		} catch (IOException e) {
			e.printStackTrace();
			LogUtils.e("错误信息2：" + e.toString());
		}
	}

	/**
	 * 内勤销售单
	 * 
	 * @param printerUtils
	 */
	private void piaoToString2(PrintUtils printerUtils, String temp) {
		// The shipping layout prints the consignee always and the phone, carrier and station only
		// when non-empty. Detail lines show production date and quantity, followed by the pieces
		// and collected amount.
		Bitmap btMap = QRCodeUtil.createQRImage(

				entity_work.getNum(), 250, 250);
		try {
			/****** 打印订单号 ******/
			if (temp.equals("1")) {
				printerUtils.bold(false);
				printerUtils.fontSize(6);
				printerUtils.printText("  " + entity_work.getNum());
				printerUtils.printLocation(0);
				printerUtils.fontSize(0);
				printerUtils.printTextNewLine("发货信息清单");
				printerUtils
						.printTextNewLine("----------------------------------------------");
				printerUtils.bold(false);
			} else if (temp.equals("2")) {
				printerUtils.printLocation(1);
				printerUtils.bold(true);
				printerUtils.fontSize(6);
				printerUtils.printText("  " + entity_work.getNum());
				printerUtils.printLocation(0);
				printerUtils.fontSize(0);
				printerUtils.printTextNewLine("发货信息清单");
				printerUtils
						.printTextNewLine("----------------------------------------------");
				printerUtils.bold(false);
			}
			printerUtils.printTextNewLine("收 货 人："
					+ entity_work.getTakeuser());
			if (!Utils.isEmpty(entity_work.getTakephone())) {
				printerUtils.printTextNewLine("提货电话："
						+ entity_work.getTakephone());
			}
			if (!Utils.isEmpty(entity_work.getLogisticsname())) {
				printerUtils.printTextNewLine("指定物流："
						+ entity_work.getLogisticsname());
			}

			if (!Utils.isEmpty(entity_work.getWuliu())) {
				printerUtils.printTextNewLine("物流到站："
						+ entity_work.getWuliu());
			}
			printerUtils.printLocation(20, 1);
			printerUtils.printTextNewLine("----------------------------------------------");
			for (int i = 0; i < entity_work.getDetail().size(); i++) {
				Entity_Work.Entity_Product dataBean = entity_work.getDetail()
						.get(i);
				printerUtils.printTextNewLine(printTwoData(dataBean.getName(),
						dataBean.getGuige()));
				for (int j = 0; j < dataBean.getDetail().size(); j++) {
					Entity_Work.Entity_ProductInfo product1 = dataBean
							.getDetail().get(j);
					printerUtils.printTextNewLine(printTwoData("生产日期:"
							+ product1.getStartdate(), product1.getXcount()));
				}
				printerUtils.printLocation(20, 1);
				if (i != entity_work.getDetail().size() - 1) {
					printerUtils.printTextNewLine("");
				}
			}
			printerUtils
					.printTextNewLine("----------------------------------------------");
			printerUtils.printLocation(0);
			if (!Utils.isEmpty(entity_work.getBak())) {
				printerUtils.printTextNewLine("备注:" + entity_work.getBak());
			}
			printerUtils.printTextNewLine("件数:" + entity_work.getCheckjian()
					+ "件," + "\t\t代收金额: " + entity_work.getAgencyprice() + "元");
			printerUtils
					.printTextNewLine("----------------------------------------------");
			printerUtils.printTextNewLine(dyr);
			if (temp.equals("1") && btMap != null)
				printerUtils.printQRCode(btMap);
			printerUtils
					.printTextNewLine("----------------------------------------------");
			printerUtils.printLocation(1);
			printerUtils.printTextNewLine(companyName);
			printerUtils.printLine(2);
		} catch (UnknownHostException e) {
			e.printStackTrace();
			LogUtils.e("错误信息1：" + e.toString());
		} catch (IOException e) {
			e.printStackTrace();
			LogUtils.e("错误信息2：" + e.toString());
		}
	}

	/**
	 * 代收凭证
	 * 
	 * @param printerUtils
	 */
	private void piaoToString4(PrintUtils printerUtils, String temp) {
		// One QR bitmap is built per comma-separated order number; order numbers A,B give two
		// codes, printed in that order. With exactly one number, btMap is that list's only bitmap.
		ArrayList<Bitmap> listMap = new ArrayList<Bitmap>();
		Bitmap btMap = null;
		if (!Utils.isEmpty(entity_cashier.getOrdernum())) {
			String ordernum[] = entity_cashier.getOrdernum().split("\\,");
			for (int i = 0; i < ordernum.length; i++) {
				btMap = QRCodeUtil.createQRImage(ordernum[i], 250, 250);
				listMap.add(btMap);
			}
		}
		try {
			/****** 打印凭证号 ******/
			if (temp.equals("1")) {
				printerUtils.bold(false);
				printerUtils.fontSize(6);
				// Mode 8 and mode 11 vouchers print count_print as their number.
				printerUtils.printText("    " + entity_cashier.getCount_print());
				printerUtils.printLocation(0);
				printerUtils.fontSize(0);
				printerUtils.printTextNewLine("代收凭证");
				printerUtils
						.printTextNewLine("----------------------------------------------");
				printerUtils.bold(false);
			} else if (temp.equals("2")) {
				printerUtils.printLocation(1);
				printerUtils.bold(true);
				printerUtils.fontSize(6);
				printerUtils.printText("    " + entity_cashier.getCount_print());
				printerUtils.printLocation(0);
				printerUtils.fontSize(0);
				printerUtils.printTextNewLine("代收凭证");
				printerUtils
						.printTextNewLine("----------------------------------------------");
				printerUtils.bold(false);
			}
			printerUtils.printTextNewLine("物流公司:"
					+ entity_cashier.getLogisticsname());
			printerUtils
					.printTextNewLine(printTwoData("物流单号:"
							+ entity_cashier.getExpressnum(), "订单号:"
							+ entity_cashier.getOrdernum()));
			printerUtils.printTextNewLine(printTwoData(
					"发货日期:" + entity_cashier.getSenddate_real(),
					"收货人:" + entity_cashier.getTakeuser()));
			printerUtils.printTextNewLine(printTwoData(
					"运费:" + entity_cashier.getCarryfee() + "元", "方式:"
							+ entity_cashier.getPaytype()));
			printerUtils.printTextNewLine(printTwoData(
					"代收金额:" + entity_cashier.getAllmoney() + "元",
					"应收金额:" + entity_cashier.getAgencyprice() + "元"));
			printerUtils.printTextNewLine("提货电话:"
					+ entity_cashier.getTakephone());
			// The station line is printed even when empty, while the branch line below appears
			// only when set.
			printerUtils
					.printTextNewLine("物流到站:" + entity_cashier.getAddress());
			if (!Utils.isEmpty(entity_cashier.getLogistics_wd())) {
				printerUtils.printTextNewLine("到站物流网点:"
						+ entity_cashier.getLogistics_wd());
			}
			printerUtils
					.printTextNewLine("----------------------------------------------");
			printerUtils.printTextNewLine(dyr);
			// QR codes are printed only on the Wifi path; null bitmaps are skipped one by one.
			if (temp.equals("1")) {
				if (listMap.size() == 1) {
					if (listMap.get(0) != null)
						printerUtils.printQRCode(btMap);
				} else {
					for (int i = 0; i < listMap.size(); i++) {
						if (listMap.get(i) != null)
							printerUtils.printQRCode(listMap.get(i));
					}
				}
			}
			printerUtils
					.printTextNewLine("----------------------------------------------");
			printerUtils.printLocation(1);
			printerUtils.printTextNewLine(companyName);
			printerUtils.printLine(2);
		} catch (UnknownHostException e) {
			e.printStackTrace();
			LogUtils.e("错误信息1：" + e.toString());
		} catch (IOException e) {
			e.printStackTrace();
			LogUtils.e("错误信息2：" + e.toString());
		}
	}

	/**
	 * 发货凭证
	 * 
	 * @param printerUtils
	 */
	private void piaoToString5(PrintUtils printerUtils, String temp) {
		// Same structure as piaoToString4, but the number comes from count_fh and the title is
		// 发货凭证.
		ArrayList<Bitmap> listMap = new ArrayList<Bitmap>();
		Bitmap btMap = null;
		if (!Utils.isEmpty(entity_cashier.getOrdernum())) {
			String ordernum[] = entity_cashier.getOrdernum().split("\\,");
			for (int i = 0; i < ordernum.length; i++) {
				btMap = QRCodeUtil.createQRImage(ordernum[i], 250, 250);
				listMap.add(btMap);
			}
		}
		try {
			/****** 打印凭证号 ******/
			if (temp.equals("1")) {
				printerUtils.bold(false);
				printerUtils.fontSize(6);
				printerUtils.printText("    " + entity_cashier.getCount_fh());
				printerUtils.printLocation(0);
				printerUtils.fontSize(0);
				printerUtils.printTextNewLine("发货凭证");
				printerUtils
						.printTextNewLine("----------------------------------------------");
				printerUtils.bold(false);
			} else if (temp.equals("2")) {
				printerUtils.printLocation(1);
				printerUtils.bold(true);
				printerUtils.fontSize(6);
				printerUtils.printText("    " + entity_cashier.getCount_fh());
				printerUtils.printLocation(0);
				printerUtils.fontSize(0);
				printerUtils.printTextNewLine("发货凭证");
				printerUtils
						.printTextNewLine("----------------------------------------------");
				printerUtils.bold(false);
			}
			printerUtils.printTextNewLine("物流公司:"
					+ entity_cashier.getLogisticsname());
			printerUtils
					.printTextNewLine(printTwoData("物流单号:"
							+ entity_cashier.getExpressnum(), "订单号:"
							+ entity_cashier.getOrdernum()));
			printerUtils.printTextNewLine(printTwoData(
					"发货日期:" + entity_cashier.getSenddate_real(),
					"收货人:" + entity_cashier.getTakeuser()));
			printerUtils.printTextNewLine(printTwoData(
					"运费:" + entity_cashier.getCarryfee() + "元", "方式:"
							+ entity_cashier.getPaytype()));
			printerUtils.printTextNewLine(printTwoData(
					"代收金额:" + entity_cashier.getAllmoney() + "元",
					"应收金额:" + entity_cashier.getAgencyprice() + "元"));
			printerUtils.printTextNewLine("提货电话:"
					+ entity_cashier.getTakephone());
			printerUtils
					.printTextNewLine("物流到站:" + entity_cashier.getAddress());
			if (!Utils.isEmpty(entity_cashier.getLogistics_wd())) {
				printerUtils.printTextNewLine("到站物流网点:"
						+ entity_cashier.getLogistics_wd());
			}
			printerUtils
					.printTextNewLine("----------------------------------------------");
			printerUtils.printTextNewLine(dyr);
			if (temp.equals("1")) {
				if (listMap.size() == 1) {
					if (listMap.get(0) != null)
						printerUtils.printQRCode(btMap);
				} else {
					for (int i = 0; i < listMap.size(); i++) {
						if (listMap.get(i) != null)
							printerUtils.printQRCode(listMap.get(i));
					}
				}
			}
			printerUtils
					.printTextNewLine("----------------------------------------------");

			printerUtils.printLocation(1);
			printerUtils.printTextNewLine(companyName);
			printerUtils.printLine(2);
		} catch (UnknownHostException e) {
			e.printStackTrace();
			LogUtils.e("错误信息1：" + e.toString());
		} catch (IOException e) {
			e.printStackTrace();
			LogUtils.e("错误信息2：" + e.toString());
		}
	}

	/**
	 * 仓管配货清单
	 * 
	 * @param printerUtils
	 */
	private void piaoToString3(PrintUtils printerUtils, String temp) {
		// Picking-list layout with no customer or logistics lines. The rule after the remark
		// appears only when a remark exists, and the QR code is 240 pixels square.
		Bitmap btMap = QRCodeUtil.createQRImage(

				entity_work.getNum(), 240, 240);

		try {
			/****** 打印订单号 ******/
			if (temp.equals("1")) {
				printerUtils.bold(false);
				printerUtils.fontSize(6);
				printerUtils.printText("  " + entity_work.getNum());
				printerUtils.printLocation(0);
				printerUtils.fontSize(0);
				printerUtils.printTextNewLine("仓管配货清单");
				printerUtils
						.printTextNewLine("----------------------------------------------");
				printerUtils.bold(false);
			} else if (temp.equals("2")) {
				printerUtils.printLocation(1);
				printerUtils.bold(true);
				printerUtils.fontSize(6);
				printerUtils.printText("  " + entity_work.getNum());
				printerUtils.printLocation(0);
				printerUtils.fontSize(0);
				printerUtils.printTextNewLine("仓管配货清单");
				printerUtils
						.printTextNewLine("----------------------------------------------");
				printerUtils.bold(false);
			}
			for (int i = 0; i < entity_work.getDetail().size(); i++) {
				Entity_Work.Entity_Product dataBean = entity_work.getDetail()
						.get(i);
				printerUtils.printTextNewLine(printTwoData(dataBean.getName(),
						dataBean.getGuige()));
				for (int j = 0; j < dataBean.getDetail().size(); j++) {
					Entity_Work.Entity_ProductInfo product1 = dataBean
							.getDetail().get(j);
					printerUtils.printTextNewLine(printTwoData("生产日期:"
							+ product1.getStartdate(), product1.getXcount()));
				}
				printerUtils.printLocation(20, 1);
				if (i != entity_work.getDetail().size() - 1) {
					printerUtils.printTextNewLine("");
				}
			}
			printerUtils
					.printTextNewLine("----------------------------------------------");
			printerUtils.printLocation(0);
			if (!Utils.isEmpty(entity_work.getBak())) {
				printerUtils.printTextNewLine("备注:" + entity_work.getBak());
				printerUtils
						.printTextNewLine("----------------------------------------------");
			}
			printerUtils.printTextNewLine(dyr);
			if (temp.equals("1") && btMap != null)
				printerUtils.printQRCode(btMap);
			printerUtils
					.printTextNewLine("----------------------------------------------");
			printerUtils.printLocation(1);
			printerUtils.printTextNewLine(companyName);
			printerUtils.printLine(2);
		} catch (UnknownHostException e) {
			e.printStackTrace();
			LogUtils.e("错误信息1：" + e.toString());
		} catch (IOException e) {
			e.printStackTrace();
			LogUtils.e("错误信息2：" + e.toString());
		}
	}

	/**
	 * Appends labelled segments, each ending in a full-width comma, then drops the final comma. A
	 * trailing 元 is stripped before each value is parsed, and a value that is still not numeric
	 * throws NumberFormatException to the caller. For example, allmoney 100, agencyprice 20,
	 * qianfei -5 and other fields null give 货款: 100，代收货款: 20元，超额收款: getPoint2Num("5.0") then 元.
	 */
	private String getStringforEntityWork() {
		String s = "";
		if (entity_work.getAllmoney() != null) {
			s = s + "货款: " + entity_work.getAllmoney() + "，";
		}
		// The amount still to pay is shown only in the three listed states and only when it is
		// above zero.
		if ((entity_work.getState().equals("待审核")
				|| entity_work.getState().equals("已通过未收到款") || entity_work
				.getState().equals("已收到款"))
				&& (entity_work.getYdk() != null)
				&& (Double.parseDouble(entity_work.getYdk().replace("元", "")) > 0)) {
			s = s + "应打款: " + entity_work.getYdk() + "元，";
		}
		if (entity_work.getAgencyprice() != null
				&& Double.parseDouble(entity_work.getAgencyprice().replace(
						"元", "")) != 0) {
			s = s + "代收货款: " + entity_work.getAgencyprice() + "元，";
		}
		// The sign picks the label: negative is shown as excess received (absolute value,
		// formatted by getPoint2Num), positive as debt, and zero is skipped.
		if (entity_work.getQianfei() != null
				&& Double.parseDouble(entity_work.getQianfei().replace("元", "")) != 0) {
			if (Double.parseDouble(entity_work.getQianfei().replace("元", "")) < 0) {
				s = s
						+ "超额收款: "
						+ Utils.getPoint2Num(""
								+ Math.abs(Double.parseDouble(entity_work
										.getQianfei().replace("元", ""))))
						+ "元，";
			} else {
				s = s + "欠款: " + entity_work.getQianfei() + "元，";
			}
		}
		if (entity_work.getYidakuan() != null
				&& Double.parseDouble(entity_work.getYidakuan().replace("元", "")) != 0) {
			// The text for 已打款 is appended without adding 元, unlike the other amounts.
			s = s + "已打款: " + entity_work.getYidakuan() + "，";
		}
		if (entity_work.getPayprice() != null
				&& Double.parseDouble(entity_work.getPayprice().replace("元", "")) != 0) {
			s = s + "自提付现金: " + entity_work.getPayprice() + "元，";
		}
		// Every segment ends in a comma, so this test means at least one was added; otherwise an
		// empty string is returned.
		if (s.contains("，")) {
			s = s.substring(0, s.length() - 1);
		}
		return s;
	}

	/**
	 * 计算GB2312编码下的字节长度
	 */
	@SuppressLint("NewApi")
	private static int getBytesLength(String msg) {
		// Widths are measured in GB2312 bytes rather than characters: 名称 counts as 4 and ab as 2.
		return msg.getBytes(Charset.forName("GB2312")).length;
	}

	/**
	 * 左右两列对齐打印
	 * 
	 * @param left
	 * @param right
	 * @return
	 */
	@SuppressLint("NewApi")
	public String printTwoData(String left, String right) {
		// Pads with spaces so left plus right fill LINE_BYTE_SIZE bytes. For example, with a
		// 30-byte line, left 名称 (4 bytes) and right 10 (2 bytes) get 24 spaces between them.
		StringBuilder sb = new StringBuilder();
		int leftBytes = getBytesLength(left);
		int rightBytes = getBytesLength(right);

		sb.append(left);
		// When the two texts already reach the width, the loop runs zero times and they touch;
		// with LINE_BYTE_SIZE still 0 there is never padding.
		for (int i = 0; i < LINE_BYTE_SIZE - leftBytes - rightBytes; i++) {
			sb.append(" ");
		}

		sb.append(right);
		return sb.toString();
	}

	/**
	 * The socket is created in the constructor; connecting and writing happen in run(), off the
	 * calling thread. A failed connect surfaces in run() as an exception and is reported as code 2.
	 */
	private class ConnectThread extends Thread {

		public ConnectThread(BluetoothDevice device) {
			try {
				// Creates an RFCOMM socket for the fixed service UUID; a failure here is only
				// printed.
				mmSocket = device
						.createRfcommSocketToServiceRecord(UUID
								.fromString("00001101-0000-1000-8000-00805F9B34FB"));
			} catch (IOException e) {
				e.printStackTrace();
			}
		}

		public void run() {
			// Measured here as well, because this thread can run without pos ever having set the
			// width.
			LINE_BYTE_SIZE = getBytesLength("----------------------------------------------");

			// Discovery is cancelled before the socket connects.
			mBluetoothAdapter.cancelDiscovery();

			try {
				// Blocks until the printer accepts the connection or throws; a refused or absent
				// printer ends in the IOException branch as code 2.
				mmSocket.connect();
				outputStream = mmSocket.getOutputStream();
				PrintUtils printerUtils = new PrintUtils(outputStream, "gbk");

				// Same layout choice as pos, but with temp 2, so headers are centred and bold and
				// no QR codes print.
				if (!Utils.isEmpty(src) && src.equals("5")) {
					piaoToString2(printerUtils, "2");
				} else if (!Utils.isEmpty(src) && src.equals("7")) {
					piaoToString2(printerUtils, "2");
				} else if (!Utils.isEmpty(src) && src.equals("6")) {
					piaoToString3(printerUtils, "2");
				} else if (!Utils.isEmpty(src) && (src.equals("8") || src.equals("11"))) {
					piaoToString4(printerUtils, "2");
				} else if (!Utils.isEmpty(src) && src.equals("9")) {
					piaoToString5(printerUtils, "2");
				} else {
					piaoToString(printerUtils, "2");
				}
				printerUtils.feedAndCut();
				printerUtils.closeIOAndSocket();
				Message msg = new Message();
				msg.what = 3;
				handlerHolder.sendMessage(msg);
				// Success is posted before the socket closes; a failure in this close is caught
				// below and also posts code 2 after code 3.
				mmSocket.close();
			} catch (UnknownHostException e) {
				e.printStackTrace();
				LogUtils.e("错误信息1：" + e.toString());
				Message msg = new Message();
				msg.what = 2;
				handlerHolder.sendMessage(msg);
				try {
					mmSocket.close();
				} catch (Exception e1) {
					e1.printStackTrace();
				}
			} catch (IOException e) {
				e.printStackTrace();
				LogUtils.e("错误信息2：" + e.toString());
				Message msg = new Message();
				msg.what = 2;
				handlerHolder.sendMessage(msg);
				try {
					mmSocket.close();
				} catch (Exception e1) {
					e1.printStackTrace();
				}
			} catch (Exception e) {
				e.printStackTrace();
				LogUtils.e("错误信息3：" + e.toString());
				Message msg = new Message();
				msg.what = 2;
				handlerHolder.sendMessage(msg);
				try {
					mmSocket.close();
				} catch (Exception e1) {
					e1.printStackTrace();
				}
			}
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only passes through. A granted Bluetooth request is picked up by onResume, which runs
		// when this page returns to the front.
		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// lanyaReceiver is a final field set at construction, so this branch always runs, closing
		// any socket left from a print.
		if (lanyaReceiver != null) {
			unregisterReceiver(lanyaReceiver);
			if (this.mmSocket != null) {
				try {
					mmSocket.close();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
		if (handlerHolder != null) {
			// Drops messages still queued on the holder; ispay, cleared below, also stops messages
			// that running threads post later.
			handlerHolder.removeCallbacksAndMessages(null);
		}
		ispay = false;
		if (xhu != null) {
			// Only the request held by xhu is finished, because every request method replaces it.
			xhu.httpFinish();
		}
		DialogFactory.dialogDismiss(this, dialog);
	}

	/**
	 * 日志
	 */
	private void saveHttp(String type) {
		// Voucher pages (mode 8, or no order object) log against the voucher id; all others log
		// against the order id. type is 1 for Bluetooth and 0 for Wifi.
		xhu = new XutilsHttpUtil(
				Activity_DaYin_Order.this, handlerHolder);
		params = new RequestParams();
		if (!Utils.isEmpty(src) && (src.equals("8") || entity_work == null)) {
			params.addQueryStringParameter("comid",
					UserData.CompanyId(Activity_DaYin_Order.this));
			params.addQueryStringParameter("userid",
					UserData.UserId(Activity_DaYin_Order.this));
			params.addQueryStringParameter("sendinfoid", entity_cashier.getId());
			params.addQueryStringParameter("printtype", type);
			xhu.xutilsHttp_2(
					"account=PINDAN_MOBILE_CLIENT&act=save_printlog_sendinfo&",
					"http://203.0.113.10:6013/tools/SignAPI.ashx?", params);
		} else {
			params.addQueryStringParameter("comid",
					UserData.CompanyId(Activity_DaYin_Order.this));
			params.addQueryStringParameter("userid",
					UserData.UserId(Activity_DaYin_Order.this));
			params.addQueryStringParameter("orderid", entity_work.getId());
			params.addQueryStringParameter("printtype", type);
			xhu.xutilsHttp_2(
					"account=PINDAN_MOBILE_CLIENT&act=Save_PrintLog&",
					"http://203.0.113.10:6013/tools/SignAPI.ashx?", params);
		}

	}

	private void getHttpData() {
		// Loads the order by id with fixed paging and state parameters; handlerMessage passes code
		// 205 replies to httpInfoBack.
		xhu = new XutilsHttpUtil(
				Activity_DaYin_Order.this, handlerHolder);
		params = new RequestParams();
		params.addQueryStringParameter("comid",
				UserData.CompanyId(Activity_DaYin_Order.this));
		params.addQueryStringParameter("userid",
				UserData.UserId(Activity_DaYin_Order.this));
		params.addQueryStringParameter("orderid", entity_work.getId());
		params.addQueryStringParameter("maxid", "1");
		params.addQueryStringParameter("fcount", "1");
		params.addQueryStringParameter("state", "1000");
		xhu.xutilsHttp_5(
				"account=PINDAN_MOBILE_CLIENT&act=FindOrderNe&",
				"http://203.0.113.10:6013/tools/SignAPI.ashx?", params);
	}

	private void getFaHuoHttpData() {
		// Fetches the products of the order; handlerMessage passes code 206 replies to
		// httpFaHuoInfoBack.
		xhu = new XutilsHttpUtil(
				Activity_DaYin_Order.this, handlerHolder);
		params = new RequestParams();
		params.addQueryStringParameter("orderid", entity_work.getId());
		params.addQueryStringParameter("comid",
				UserData.CompanyId(Activity_DaYin_Order.this));
		xhu.xutilsHttp_6(
				"account=PINDAN_MOBILE_CLIENT&act=Find_ProductListByOrderid&",
				"http://203.0.113.10:6013/tools/SignAPI.ashx?", params);
	}

	/**
	 * 获取凭证编号
	 */
	private void getDaYinHttpData() {
		// Requests a voucher number for the carrier name and express number; handlerMessage passes
		// code 207 replies to httpDayinInfoBack.
		xhu = new XutilsHttpUtil(
				Activity_DaYin_Order.this, handlerHolder);
		params = new RequestParams();
		params.addQueryStringParameter("userid",
				UserData.UserId(Activity_DaYin_Order.this));
		params.addQueryStringParameter("logisticsname",
				entity_cashier.getLogisticsname());
		params.addQueryStringParameter("expressnum",
				entity_cashier.getExpressnum());
		params.addQueryStringParameter("comid",
				UserData.CompanyId(Activity_DaYin_Order.this));
		xhu.xutilsHttp_7(
				"account=PINDAN_MOBILE_CLIENT&act=Get_Sendinfo_Zdcount&",
				"http://203.0.113.10:6013/tools/SignAPI.ashx?", params);
	}

	/**
	 * 获取凭证编号后打印
	 */
	private void httpDayinInfoBack(String backInfo) {
		// Stores the new number, then continues the print the user started, according to
		// dayintype. The Bluetooth path starts without a confirmation dialog; the Wifi path still
		// asks.
		try {
			JSONObject obj = new JSONObject(backInfo);
			if (obj.getString("state").equals("false")) {
				DialogFactory.showToast(Activity_DaYin_Order.this,
						obj.getString("msg"));
				return;
			}
			// Mode 9 keeps its number in count_fh; every other voucher mode uses count_print,
			// which piaoToString4 prints.
			if (Utils.isEmpty(src) || !src.equals("9")) {
				entity_cashier.setCount_print(obj.getString("data"));
				if (dayintype == 1) {

					// 蓝牙打印
					Entity_Print dataBean = null;
					if (mBluetoothAdapter.isEnabled()) {
						for (int i = 0; i < mBluetoothDevicesDatas.size(); i++) {
							if (mBluetoothDevicesDatas.get(i).isConnect) {
								dataBean = mBluetoothDevicesDatas.get(i);
								break;
							}
						}
						// Returning here keeps the stored number, so the next press skips the
						// fetch and goes to the normal print path.
						if (dataBean == null) {
							DialogFactory.showDialog(Activity_DaYin_Order.this,
									"请设置蓝牙");
							return;
						}
						dialog = DialogFactory.loadDialogBlack(
								Activity_DaYin_Order.this, "正在打印...");
						text1.setEnabled(false);
						new ConnectThread(mBluetoothAdapter.getRemoteDevice(
								dataBean.getAddress())).start();
						saveHttp("1");

					} else {
						// 弹出系统蓝牙打开对话框
						final Dialog_Center center = new Dialog_Center(
								Activity_DaYin_Order.this, "蓝牙未打开，是否打开蓝牙？");
						center.dialog();
						center.setOnAlertListener(new Dialog_Center.AlertListener() {
							@Override
							public void ok() {
								Intent i = new Intent(
										BluetoothAdapter.ACTION_REQUEST_ENABLE);
								i.putExtra(
										BluetoothAdapter.EXTRA_DISCOVERABLE_DURATION,
										20);
								startActivityForResult(i, REQUEST_ENABLE_BT); // 打开蓝牙
							}

							@Override
							public void cancel() {
							}
						});
					}
				} else if (dayintype == 2) {
					// WIFI打印
					if (!Utils
							.isWifi(Activity_DaYin_Order.this)) {
						// Unlike onClick, these checks use else-if chains, so only the first
						// missing condition is reported.
						DialogFactory
								.showDialog(Activity_DaYin_Order.this,
										"请连接与打印机相同的Wifi，以保证票据正常打印");
					} else if (Utils.isEmpty(Utils.Get_Data_From(
							Activity_DaYin_Order.this, "wifi", "ip"))) {
						DialogFactory.showDialog(Activity_DaYin_Order.this,
								"请设置Wifi打印机的ip地址");
					} else if (Utils.isEmpty(Utils.Get_Data_From(
							Activity_DaYin_Order.this, "wifi", "port"))) {
						DialogFactory.showDialog(Activity_DaYin_Order.this,
								"请设置Wifi打印机的端口");
					} else {
						Dialog_Center center = new Dialog_Center(
								Activity_DaYin_Order.this, "确定打印吗？");
						center.dialog();
						center.setOnAlertListener(new Dialog_Center.AlertListener() {
							@Override
							public void ok() {
								dialog = DialogFactory.loadDialogBlack(
										Activity_DaYin_Order.this, "正在打印...");
								pos();
								saveHttp("0");
							}

							@Override
							public void cancel() {
							}
						});

					}
				}
			} else {
				entity_cashier.setCount_fh(obj.getString("data"));
				if (dayintype == 1) {

					// 蓝牙打印
					Entity_Print dataBean = null;
					if (mBluetoothAdapter.isEnabled()) {
						for (int i = 0; i < mBluetoothDevicesDatas.size(); i++) {
							if (mBluetoothDevicesDatas.get(i).isConnect) {
								dataBean = mBluetoothDevicesDatas.get(i);
								break;
							}
						}
						if (dataBean == null) {
							DialogFactory.showDialog(Activity_DaYin_Order.this,
									"请设置蓝牙");
							return;
						}
						dialog = DialogFactory.loadDialogBlack(
								Activity_DaYin_Order.this, "正在打印...");
						text1.setEnabled(false);
						new ConnectThread(mBluetoothAdapter.getRemoteDevice(
								dataBean.getAddress())).start();
						saveHttp("1");

					} else {
						// 弹出系统蓝牙打开对话框
						final Dialog_Center center = new Dialog_Center(
								Activity_DaYin_Order.this, "蓝牙未打开，是否打开蓝牙？");
						center.dialog();
						center.setOnAlertListener(new Dialog_Center.AlertListener() {
							@Override
							public void ok() {
								Intent i = new Intent(
										BluetoothAdapter.ACTION_REQUEST_ENABLE);
								i.putExtra(
										BluetoothAdapter.EXTRA_DISCOVERABLE_DURATION,
										20);
								startActivityForResult(i, REQUEST_ENABLE_BT); // 打开蓝牙
							}

							@Override
							public void cancel() {
							}
						});
					}
				} else if (dayintype == 2) {
					// WIFI打印
					if (!Utils
							.isWifi(Activity_DaYin_Order.this)) {
						DialogFactory
								.showDialog(Activity_DaYin_Order.this,
										"请连接与打印机相同的Wifi，以保证票据正常打印");
					} else if (Utils.isEmpty(Utils.Get_Data_From(
							Activity_DaYin_Order.this, "wifi", "ip"))) {
						DialogFactory.showDialog(Activity_DaYin_Order.this,
								"请设置Wifi打印机的ip地址");
					} else if (Utils.isEmpty(Utils.Get_Data_From(
							Activity_DaYin_Order.this, "wifi", "port"))) {
						DialogFactory.showDialog(Activity_DaYin_Order.this,
								"请设置Wifi打印机的端口");
					} else {
						Dialog_Center center = new Dialog_Center(
								Activity_DaYin_Order.this, "确定打印吗？");
						center.dialog();
						center.setOnAlertListener(new Dialog_Center.AlertListener() {
							@Override
							public void ok() {
								dialog = DialogFactory.loadDialogBlack(
										Activity_DaYin_Order.this, "正在打印...");
								pos();
								saveHttp("0");
							}

							@Override
							public void cancel() {
							}
						});

					}
				}
			}

		} catch (JSONException e) {
			System.out.println(e.toString());
		}
	}

	/**
	 * 订单详情返回
	 */
	private void httpInfoBack(String backInfo) {
		try {
			// A false state shows the message as a toast and leaves the screen empty.
			JSONObject obj = new JSONObject(backInfo);
			if (obj.getString("state").equals("false")) {
				DialogFactory.showToast(Activity_DaYin_Order.this,
						obj.getString("msg"));
				return;
			}
			Type type = new TypeToken<List<Entity_Work>>() {
			}.getType();
			listTemp = (ArrayList<Entity_Work>) new Gson().fromJson(
					obj.getString("data"), type);
			// An empty result leaves the passed order and the empty list in place.
			if (listTemp == null || listTemp.size() == 0) {
				return;
			}
			// Takes the first order only. Names and counts are not copied from productname and
			// countstr here, and no printer line is added to text6.
			entity_work = listTemp.get(0);
			adapter_product_out = new Adapter_Product_Out(
					Activity_DaYin_Order.this, entity_work.getDetail());
			listView.setAdapter(adapter_product_out);
			text3.setText("单号:" + entity_work.getNum());
			text4.setText("客户名称:" + entity_work.getName());
			text5.setText("业务经理:" + entity_work.getYname());
			mBluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
			if (Utils.isEmpty(entity_work.getBak())) {
				text6.setText(getStringforEntityWork());
			} else {
				text6.setText("备注:" + entity_work.getBak() + "\n"
						+ getStringforEntityWork());
			}
		} catch (JSONException e) {
			System.out.println(e.toString());
		}
	}

	/**
	 * 发货商品列表返回
	 */
	private void httpFaHuoInfoBack(String backInfo) {
		// Refills the list in place; the adapter holds this same list object, so
		// notifyDataSetChanged is enough to redraw it.
		try {
			JSONObject obj = new JSONObject(backInfo);
			if (obj.getString("state").equals("false")) {
				DialogFactory.showToast(Activity_DaYin_Order.this,
						obj.getString("msg"));
				return;
			}
			// Clearing first means a reply replaces the list instead of adding to it.
			entity_work.getDetail().clear();
			Type type = new TypeToken<List<Entity_Work.Entity_Product>>() {
			}.getType();
			ArrayList<Entity_Work.Entity_Product> list = (ArrayList<Entity_Work.Entity_Product>) new Gson()
					.fromJson(obj.getString("data"), type);
			entity_work.getDetail().addAll(list);
			adapter_product_out.notifyDataSetChanged();
		} catch (JSONException e) {
			System.out.println(e.toString());
		}
	}

	@Override
	public void onLoadMore() {
	}

	/**
	 * 打印日志
	 * 
	 */
	private class Adapter_PrintLog extends BaseAdapter {
		private Context context;// 上下文
		private List<Entity_Work> listLog;// 数据

		public Adapter_PrintLog(Context context, List<Entity_Work> listLog) {
			this.context = context;
			this.listLog = listLog;
		}

		@Override
		public int getCount() {
			return listLog.size();
		}

		@Override
		public Object getItem(int position) {
			return listLog.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder;
			// Rows are inflated only when the list has none to recycle; the holder kept in the tag
			// saves repeated view lookups.
			if (convertView == null) {
				LayoutInflater inflater = LayoutInflater.from(context);
				convertView = inflater.inflate(R.layout.adapter_dailing_item,
						null);
				holder = new ViewHolder();
				holder.name = (TextView) convertView.findViewById(R.id.title);
				holder.text1 = (TextView) convertView
						.findViewById(R.id.attach);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			holder.name.setText(listLog.get(position).getContent());
			// The second line of the row is always hidden; only the log content is shown.
			holder.text1.setVisibility(View.GONE);
			return convertView;
		}

		private class ViewHolder {
			private TextView name;// 内容
			private TextView text1;
		}
	}

	/**
	 * 商品流入
	 * 
	 */
	public class Adapter_Product_In extends BaseAdapter {
		private Context context;// 上下文
		private List<Entity_Work.Entity_ProductInfo> listProIn;// 数据

		public Adapter_Product_In(Context context,
				List<Entity_Work.Entity_ProductInfo> list) {
			this.context = context;
			this.listProIn = list;
		}

		@Override
		public int getCount() {
			return listProIn.size();
		}

		@Override
		public Object getItem(int position) {
			return listProIn.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder;
			if (convertView == null) {
				LayoutInflater inflater = LayoutInflater.from(context);
				convertView = inflater.inflate(
						R.layout.adapter_storekeeper_list_in, null);
				holder = new ViewHolder();
				holder.text1 = (TextView) convertView
						.findViewById(R.id.text1);
				holder.text2 = (TextView) convertView
						.findViewById(R.id.text2);
				holder.text3 = (TextView) convertView
						.findViewById(R.id.text3);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			// Count here is the value copied from countstr in modes 1 and 2 before the adapter was
			// built.
			holder.text1.setText(listProIn.get(position).getPrice());
			holder.text2.setText(listProIn.get(position).getCount());
			holder.text3.setText(listProIn.get(position).getAllmoney());
			return convertView;
		}

		private class ViewHolder {
			private TextView text1;// 单价
			private TextView text2;// 数量
			private TextView text3;// 金额
		}
	}

	/**
	 * 商品流出
	 * 
	 */
	public class Adapter_Product_Out extends BaseAdapter {
		private Context context;// 上下文
		private List<Entity_Work.Entity_Product> listProduct;// 数据

		public Adapter_Product_Out(Context context,
				List<Entity_Work.Entity_Product> list) {
			this.context = context;
			this.listProduct = list;
		}

		@Override
		public int getCount() {
			return listProduct.size();
		}

		@Override
		public Object getItem(int position) {
			return listProduct.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder;
			if (convertView == null) {
				LayoutInflater inflater = LayoutInflater.from(context);
				convertView = inflater.inflate(
						R.layout.adapter_storekeeper_list_new, null);
				holder = new ViewHolder();
				holder.name = (TextView) convertView.findViewById(R.id.name);
				holder.text1 = (TextView) convertView
						.findViewById(R.id.text1);
				holder.text2 = (TextView) convertView
						.findViewById(R.id.text2);
				holder.text3 = (TextView) convertView
						.findViewById(R.id.text3);
				holder.listView = (ListViewForScrollView) convertView
						.findViewById(R.id.listView);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			// Visibility is reset on every bind because recycled rows keep whatever state they
			// last had.
			holder.text3.setVisibility(View.VISIBLE);
			holder.name.setText(listProduct.get(position).getName());
			holder.text1.setVisibility(View.GONE);
			holder.text2.setVisibility(View.GONE);
			holder.text3.setText(listProduct.get(position).getGuige());
			// Modes 4, 5, 6 and 10 show date and quantity through Adapter_Product_In2. Mode 7 sets
			// no inner adapter. Every other mode shows price, count and amount through
			// Adapter_Product_In.
			if (!Utils.isEmpty(src)
					&& (src.equals("4") || src.equals("5"))) {
				Adapter_Product_In2 adapter_product_in2 = new Adapter_Product_In2(
						context, listProduct.get(position).getDetail());
				holder.listView.setAdapter(adapter_product_in2);
			} else if (!Utils.isEmpty(src)
					&& (src.equals("6") || src.equals("10"))) {
				Adapter_Product_In2 adapter_product_in2 = new Adapter_Product_In2(
						context, listProduct.get(position).getDetail());
				holder.listView.setAdapter(adapter_product_in2);
			} else if (Utils.isEmpty(src) || !src.equals("7")) {
				{
					Adapter_Product_In adapter_product_in = new Adapter_Product_In(
							context, listProduct.get(position).getDetail());
					holder.listView.setAdapter(adapter_product_in);
				}
			}
			return convertView;
		}

		private class ViewHolder {
			private TextView name;// 名字
			private TextView text1;
			private TextView text2;
			private TextView text3;// 规格
			private ListViewForScrollView listView;// 明细
		}
	}

	/**
	 * 商品流入
	 * 
	 */
	public class Adapter_Product_In2 extends BaseAdapter {
		private Context context;// 上下文
		private List<Entity_Work.Entity_ProductInfo> listProIn;// 数据

		public Adapter_Product_In2(Context context,
				List<Entity_Work.Entity_ProductInfo> list) {
			this.context = context;
			this.listProIn = list;
		}

		@Override
		public int getCount() {
			return listProIn.size();
		}

		@Override
		public Object getItem(int position) {
			return listProIn.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder;
			if (convertView == null) {
				LayoutInflater inflater = LayoutInflater.from(context);
				convertView = inflater.inflate(
						R.layout.adapter_storekeeper_list_in, null);
				holder = new ViewHolder();
				holder.text1 = (TextView) convertView
						.findViewById(R.id.text1);
				holder.text2 = (TextView) convertView
						.findViewById(R.id.text2);
				holder.text3 = (TextView) convertView
						.findViewById(R.id.text3);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			// Mode 6 shows production date, quantity and the storage location name. Other modes
			// put quantity in text3 and date in text1, leaving text2 untouched.
			if (!Utils.isEmpty(src) && src.equals("6")) {
				if (!listProIn.isEmpty()) {
					holder.text3.setText("生产日期:"
							+ listProIn.get(position).getStartdate());
					holder.text1.setText("数量:"
							+ listProIn.get(position).getXcount());
					// An empty location name clears text2, so a recycled row does not show the
					// previous value.
					if (!Utils.isEmpty(listProIn.get(position).getLibraryname())) {
						holder.text2
								.setText(listProIn.get(position).getLibraryname());
					} else {
						holder.text2.setText("");
					}
				}
			} else {
				if (!listProIn.isEmpty()) {
					holder.text3.setText("数量:"
							+ listProIn.get(position).getXcount());
					holder.text1.setText("生产日期:"
							+ listProIn.get(position).getStartdate());
				}
			}
			return convertView;
		}

		private class ViewHolder {
			private TextView text1;
			private TextView text2;
			private TextView text3;
		}
	}
}
