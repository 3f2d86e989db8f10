/*
 * Shows a print preview of one cash payment voucher, chosen by the "id" extra, and prints it on a
 * Bluetooth or Wifi ticket printer. On start it asks the server for the voucher data and for the
 * company's Wifi print settings. Every server reply and every print result arrives as a Message in
 * handlerMessage, which dispatches on message.what. Printing is a fixed chain: a text1 or text2
 * click sets dayintype and requests the current zhuangdingcount; httpPingZhengBack stores it and
 * starts ConnectThread or pos; both build the ticket through piaoToString and post code 3 on
 * success, which triggers saveHttp. Bluetooth devices found by discovery are gathered by
 * lanyaReceiver into mBluetoothDevicesDatas, and text1 takes its printer from that list.
 */
package com.pelreren.pelreren.work.chuna;

import android.annotation.SuppressLint;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothSocket;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Message;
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
import com.pelreren.pelreren.utils.ScreenUtils;
import com.pelreren.pelreren.utils.Utils;
import com.pelreren.pelreren.utils.XutilsHttpUtil;
import com.pelreren.pelreren.work.xiaoshouneiqin.Activity_LanYaDaYin;
import com.pelreren.pelreren.work.xiaoshouneiqin.Activity_LogUtil;
import com.pelreren.pelreren.work.xiaoshouneiqin.Activity_WifeDaYin;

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
 * 现金付款凭证打印预览
 * 
 */

@SuppressWarnings("deprecation")
public class Activity_DaYin_PingZheng extends BaseActivity implements
		View.OnClickListener, PullRefreshAndLoadMoreListView.OnLoadMoreListener, HandlerUtils.OnReceiveMessageListener {
	private ImageView back;
	private TextView titleName, save;
	private TextView text1, text2, text3, text4, text5, text6, text7, text8,
			text11, text12, text13, text14, title_pingzheng;
	private RequestParams params;
	private TextView logtext1, logname;
	private LinearLayout layout1;
	private ScrollView scrollView;
	private ListViewForScrollView listView;

	private ArrayList<Entity_Sign> mstr = new ArrayList<Entity_Sign>();
	private Entity_Sign entity_sign;
	/**
	 * Labels for the settings dialog; the Dialog_List listener matches the chosen entry against
	 * these same two strings, so any change must be made in both places.
	 */
	private String[] strings = { "蓝牙打印设置", "Wifi打印设置" };
	private Dialog_List dialog_list;
	/**
	 * id is sent as bankcardinoutid in every request and is empty when the intent has no extras;
	 * dayintype is "1" or "2" once a print is confirmed and picks the printer path in
	 * httpPingZhengBack.
	 */
	private String id = "",dayintype="";
	private Adapter_PrintLog adapter_printLog;
	private ArrayList<Entity_Work> listLog = new ArrayList<Entity_Work>();
	private ArrayList<Entity_Work> listLogTemp = new ArrayList<Entity_Work>();
	private Class_UmengInit umeng;
	/**
	 * Width of one ticket line in GB2312 bytes, used by printTwoData and printCentetData; it stays
	 * 0 until pos or ConnectThread.run sets it just before printing.
	 */
	private int LINE_BYTE_SIZE = 0;
	private OutputStream outputStream = null;
	public final static int REQUEST_ENABLE_BT = 1;
	private BluetoothAdapter mBluetoothAdapter;
	/**
	 * Rebuilt on every discovery run; text1 scans it for the entry whose isConnect flag is set.
	 */
	private ArrayList<Entity_Print> mBluetoothDevicesDatas = new ArrayList<Entity_Print>();

	private int pagenext = 1;
	private XutilsHttpUtil xhu = null;
	/**
	 * Printer picked by the last text1 click; ConnectThread is built from its address.
	 */
	private Entity_Print dataBean = null;
	/**
	 * Shared by ConnectThread and onDestroy, so a socket still open when the screen closes gets
	 * closed there.
	 */
	private BluetoothSocket mmSocket;
	private ArrayList<Entity_Work> listTemp = new ArrayList<Entity_Work>();
	private Adapter_Product_Out adapter_product_out;
	/**
	 * Target of every XutilsHttpUtil reply and of the print threads' result messages, so it must
	 * exist before any request is sent.
	 */
	private HandlerUtils.HandlerHolder handlerHolder = null;
	private String companyName;
	/**
	 * Cleared in onDestroy so that messages still arriving afterwards are dropped by
	 * handlerMessage.
	 */
	private boolean ispay = true;
	/**
	 * Filled by httpInfoBack; printing is refused while it is null, and httpPingZhengBack
	 * overwrites its zhuangdingcount before each print.
	 */
	private  Entity_Cashier.Entity_Cashier_PingZheng entity_cashier_pingZheng;
	@Override
	protected void setConvertView(Bundle savedInstanceState) {
		// The layout goes into the inherited view field; setContentView is not called here.
		view = inflater.inflate(R.layout.activity_dayin_order, null);
	}

	@Override
	protected void findViewById() {
		back = (ImageView) this.findViewById(R.id.img_back);
		titleName = (TextView) this.findViewById(R.id.titleName);
		save = (TextView) this.findViewById(R.id.save);
		text1 = (TextView) this.findViewById(R.id.text1);
		text2 = (TextView) this.findViewById(R.id.text2);
		text3 = (TextView) this.findViewById(R.id.text3);
		text4 = (TextView) this.findViewById(R.id.text4);
		text5 = (TextView) this.findViewById(R.id.text5);
		text6 = (TextView) this.findViewById(R.id.text6);
		title_pingzheng = (TextView) this.findViewById(R.id.title_pingzheng);
		text7 = (TextView) this.findViewById(R.id.text7);

		text7 = (TextView) this.findViewById(R.id.text7);
		text8 = (TextView) this.findViewById(R.id.text8);

		text11 = (TextView) this.findViewById(R.id.text11);
		text12 = (TextView) this.findViewById(R.id.text12);
		text13 = (TextView) this.findViewById(R.id.text13);
		text14 = (TextView) this.findViewById(R.id.text14);

		scrollView = (ScrollView) this.findViewById(R.id.scrollView);

		layout1 = (LinearLayout) this.findViewById(R.id.layout1);

		listView = (ListViewForScrollView) this.findViewById(R.id.listView);

		// save starts visible; initDate later gives it the label "设置", which onClick uses to
		// choose its branch.
		save.setVisibility(View.VISIBLE);
		// Read once; the same name fills the preview header and the ticket footer in piaoToString.
		companyName = UserData.CompanyName(Activity_DaYin_PingZheng.this);
		text7.setText(companyName);
	}

	@Override
	protected void setListener() {
		back.setOnClickListener(this);
		save.setOnClickListener(this);
		text1.setOnClickListener(this);
		text2.setOnClickListener(this);
		text8.setOnClickListener(this);
		dialog_list = new Dialog_List(Activity_DaYin_PingZheng.this);
		dialog_list.setDialogSortListListener(new Dialog_List.DialogSortListListener() {
			@Override
			public void itemClick(String groupName, final String id) {
				if (id.equals("蓝牙打印设置")) {
					// mBluetoothAdapter is assigned in initDate, so this listener relies on that
					// having run before the user can pick an entry.
					if (!mBluetoothAdapter.isEnabled()) {
						Dialog_Center dialog_center = new Dialog_Center(
								Activity_DaYin_PingZheng.this, "蓝牙未打开，是否打开蓝牙？");
						dialog_center.dialog();
						dialog_center.setOnAlertListener(new Dialog_Center.AlertListener() {
							@Override
							public void ok() {
								// 打开蓝牙
								Intent enableBtIntent = new Intent(
										BluetoothAdapter.ACTION_REQUEST_ENABLE);
								// 设置蓝牙可见
								enableBtIntent
										.putExtra(
												BluetoothAdapter.EXTRA_DISCOVERABLE_DURATION,
												20);
								// When the system dialog closes, onResume runs again and starts
								// discovery if Bluetooth is now on; onActivityResult does not
								// inspect the result.
								startActivityForResult(enableBtIntent,
										REQUEST_ENABLE_BT);
							}

							@Override
							public void cancel() {

							}
						});
					} else {
						Intent intent = new Intent(
								Activity_DaYin_PingZheng.this,
								Activity_LanYaDaYin.class);
						startActivity(intent);
					}
				} else if (id.equals("Wifi打印设置")) {
					Intent intent = new Intent(Activity_DaYin_PingZheng.this,
							Activity_WifeDaYin.class);
					startActivity(intent);
				}
			}
		});
	}

	@Override
	protected void initDate() {
		handlerHolder = new HandlerUtils.HandlerHolder(this);
		mBluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
		// ACTION_FOUND feeds the device list and ACTION_DISCOVERY_FINISHED closes the search
		// dialog; the receiver is unregistered in onDestroy.
		IntentFilter filter = new IntentFilter(BluetoothDevice.ACTION_FOUND);
		filter.addAction(BluetoothAdapter.ACTION_DISCOVERY_FINISHED);
		registerReceiver(lanyaReceiver, filter);
		Bundle bundle = this.getIntent().getExtras();
		if (bundle != null) {
			id = bundle.getString("id");
		}
		titleName.setText("打印预览");
		// Both requests are sent at once, so their replies (handled as codes 205 and 203) may
		// arrive in either order.
		getHttpData();
		getprint();
		save.setText("设置");

	}

	@Override
	protected void onResume() {
		super.onResume();
		// Each resume clears the device list and searches again, so a printer paired in
		// Activity_LanYaDaYin is found on return.
		if (mBluetoothAdapter != null) {
			if (mBluetoothAdapter.isEnabled()) {
				searchDevices();
			}
		}
	}

	/**
	 * BroadcastReceiver for ACTION_FOUND
	 */
	private final BroadcastReceiver lanyaReceiver = new BroadcastReceiver() {
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
			// When discovery finds a device
			if (BluetoothDevice.ACTION_FOUND.equals(action)) {
				// Get the BluetoothDevice object from the Intent
				BluetoothDevice device = intent
						.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE);
				// 添加到列表
				if (device.getBondState() == BluetoothDevice.BOND_BONDED) {
					addBluetoothDevice(device);
					setViewStatus(false);
				} else {
					addBluetoothDevice(device);
				}
				// When discovery is finished, close the loading dialog
			} else if (BluetoothAdapter.ACTION_DISCOVERY_FINISHED
					.equals(action)) {
				setViewStatus(false);
			}
		}

		/**
		 * 添加到适配器
		 * 
		 * @param device
		 */
		private void addBluetoothDevice(BluetoothDevice device) {
			// 添加到列表
			// 检查地址是否存在，存在就移除再添加
			for (int i = 0; i < mBluetoothDevicesDatas.size(); i++) {
				// Drops an older entry with the same address so a device reported twice in one run
				// appears once with fresh data.
				if (device.getAddress().equals(
						mBluetoothDevicesDatas.get(i).getAddress())) {
					mBluetoothDevicesDatas.remove(i);
				}
			}
			// Bonded devices whose class code equals 1664 go to the front; all others are appended
			// in discovery order.
			if (device.getBondState() == BluetoothDevice.BOND_BONDED
					&& device.getBluetoothClass().getDeviceClass() == 1664) {
				mBluetoothDevicesDatas.add(0, new Entity_Print(device));
			} else {
				mBluetoothDevicesDatas.add(new Entity_Print(device));
			}
		}
	};

	/**
	 * 搜索设备 并列表显示
	 */
	public void searchDevices() {
		// Clearing first means the list holds only devices reported by this discovery run.
		mBluetoothDevicesDatas.clear();
		mBluetoothAdapter.startDiscovery();
	}

	/**
	 * Shares the activity-wide dialog field with the loading and printing dialogs, so dismissing
	 * here closes whichever of them is showing.
	 */
	private void setViewStatus(boolean flag) {
		if (flag) {
			dialog = DialogFactory.loadDialogBlack(
					Activity_DaYin_PingZheng.this, "正在查找....");
		} else {
			DialogFactory.dialogDismiss(Activity_DaYin_PingZheng.this, dialog);
		}
	}

	@SuppressLint("SimpleDateFormat")
	@Override
	public void onClick(View v) {
		if (v == back) {
			finish();
		} else if (v == save) {
			if (save.getText().toString().equals("设置")) {
				mstr.clear();
				for (int j = 0; j < strings.length; j++) {
					entity_sign = new Entity_Sign();
					entity_sign.setName(strings[j]);
					mstr.add(entity_sign);
				}
				dialog_list.dialogInit(mstr);
			} else if (save.getText().toString().equals("发送")) {
				// Renders the whole scrollView to a bitmap, compresses and saves it, then passes
				// the saved path to umeng.wxShare.
				String urlpath = ScreenUtils.savePic(
						Activity_DaYin_PingZheng.this,
						ScreenUtils.compressImage(ScreenUtils
								.getBitmapByView(scrollView)));
				umeng = new Class_UmengInit(Activity_DaYin_PingZheng.this);
				umeng.wxShare(urlpath);
			}
		} else if (v == text1) {
			if (mBluetoothAdapter.isEnabled()) {
				// The first entry marked isConnect wins; the loop stops there.
				for (int i = 0; i < mBluetoothDevicesDatas.size(); i++) {
					if (mBluetoothDevicesDatas.get(i).isConnect) {
						dataBean = mBluetoothDevicesDatas.get(i);
						break;
					}
				}
				// A match from an earlier click stays in dataBean, since it is not reset before
				// the scan.
				if (dataBean == null) {
					DialogFactory.showDialog(Activity_DaYin_PingZheng.this,
							"请设置蓝牙");
				} else {
					Dialog_Center dialog_center = new Dialog_Center(
							Activity_DaYin_PingZheng.this, "确定打印吗？");
					dialog_center.dialog();
					dialog_center.setOnAlertListener(new Dialog_Center.AlertListener() {
						@Override
						public void ok() {
							dialog = DialogFactory.loadDialogBlack(
									Activity_DaYin_PingZheng.this, "正在打印...");
							// text1 stays disabled until handlerMessage gets code 2, 3 or 404, or
							// httpPingZhengBack re-enables it on a refused reply.
							text1.setEnabled(false);
							dayintype="1";
							// Printing itself starts only when the zhuangdingcount reply reaches
							// httpPingZhengBack.
							getPingzheng();
						}

						@Override
						public void cancel() {

						}
					});
				}
			} else {
				Dialog_Center dialog_center = new Dialog_Center(
						Activity_DaYin_PingZheng.this, "蓝牙未打开，是否打开蓝牙？");
				dialog_center.dialog();
				dialog_center.setOnAlertListener(new Dialog_Center.AlertListener() {
					@Override
					public void ok() {
						// 打开蓝牙
						Intent enableBtIntent = new Intent(
								BluetoothAdapter.ACTION_REQUEST_ENABLE);
						// 设置蓝牙可见
						enableBtIntent
								.putExtra(
										BluetoothAdapter.EXTRA_DISCOVERABLE_DURATION,
										20);
						startActivityForResult(enableBtIntent,
								REQUEST_ENABLE_BT);
					}

					@Override
					public void cancel() {

					}
				});
			}
		} else if (v == text2) {
			// Checks run in order (Wifi connection, stored ip, stored port), and the first missing
			// item is reported before the confirm dialog appears.
			if (!Utils.isWifi(Activity_DaYin_PingZheng.this)) {
				DialogFactory
						.showDialog(Activity_DaYin_PingZheng.this,
								"请连接与打印机相同的Wifi，以保证票据正常打印");
				return;
			} else if (Utils.isEmpty(Utils.Get_Data_From(
					Activity_DaYin_PingZheng.this, "wifi", "ip"))) {
				DialogFactory.showDialog(Activity_DaYin_PingZheng.this,
						"请设置Wifi打印机的ip地址");
				return;
			} else if (Utils.isEmpty(Utils.Get_Data_From(
					Activity_DaYin_PingZheng.this, "wifi", "port"))) {
				DialogFactory.showDialog(Activity_DaYin_PingZheng.this,
						"请设置Wifi打印机的端口");
				return;
			} else {
				Dialog_Center dialog_center = new Dialog_Center(
						Activity_DaYin_PingZheng.this, "确定打印吗？");
				dialog_center.dialog();
				dialog_center.setOnAlertListener(new Dialog_Center.AlertListener() {
					@Override
					public void ok() {
						dialog = DialogFactory.loadDialogBlack(
								Activity_DaYin_PingZheng.this, "正在打印...");
						// The Wifi path does not disable text2, so it can be tapped again while a
						// print is running.
						dayintype="2";
						getPingzheng();
					}

					@Override
					public void cancel() {
					}
				});
			}
		}  else if (v == text8) {//日志
			Intent intent = new Intent(Activity_DaYin_PingZheng.this,
					Activity_LogUtil.class);
			// The log screen gets "dayinpz" as its src plus this voucher's id.
			intent.putExtra("src", "dayinpz");
			intent.putExtra("id", id);
			intent.putExtra("name", "打印日志");
			startActivity(intent);
		}

	}

	private String intToIp(int ipInt) {
		StringBuilder sb = new StringBuilder();
		sb.append(ipInt & 0xFF).append(".");
		sb.append((ipInt >> 8) & 0xFF).append(".");
		sb.append((ipInt >> 16) & 0xFF).append(".");
		sb.append((ipInt >> 24) & 0xFF);
		return sb.toString();
	}

	// 分页加载
	@Override
	public void onLoadMore() {
		pagenext++;

	}

	/**
	 * 打印默认设置
	 *
	 * */
	private void getprint() {
		// Each request replaces xhu, so onDestroy can only finish the instance stored most
		// recently.
		xhu = new XutilsHttpUtil(Activity_DaYin_PingZheng.this, handlerHolder);
		params = new RequestParams();
		params.addQueryStringParameter("userid",
				UserData.UserId(Activity_DaYin_PingZheng.this));
		params.addQueryStringParameter("comid",
				UserData.CompanyId(Activity_DaYin_PingZheng.this));
		xhu.xutilsHttp_3("account=PINDAN_MOBILE_CLIENT&act=Get_WifiAutoprint&",
				"http://203.0.113.10:6013/tools/SignAPI.ashx?", params);
	}

	/**
	 * 获取打印设置返回数据
	 *
	 * */
	private void printBackInfo(String info) {
		try {
			JSONObject jsonObjectMain = new JSONObject(info);
			// The state value is compared as the string "false"; any other value is taken as
			// success.
			if (jsonObjectMain.getString("state").equals("false")) {
				DialogFactory.showDialog(Activity_DaYin_PingZheng.this,
						jsonObjectMain.getString("msg"));
			} else {
				JSONObject jsonObject = jsonObjectMain.getJSONObject("data");
				JSONArray jsonArray = jsonObject.getJSONArray("detail");
				// The server's ip and port are stored only when both are non-empty, so empty
				// values never overwrite locally saved ones.
				if (!Utils.isEmpty(jsonObject.getString("ip"))
						&& !Utils.isEmpty(jsonObject.getString("port"))) {
					Utils.Set_Data_To_Save(Activity_DaYin_PingZheng.this,
							"wifi", "ip", jsonObject.getString("ip"));
					Utils.Set_Data_To_Save(Activity_DaYin_PingZheng.this,
							"wifi", "port", jsonObject.getString("port"));
				}
				int length = jsonArray.length();
				if (length == 0) {
					return;
				}
				// The "type" test reads the outer data object, so it gives the same answer for
				// every item, and when it is "1" each item overwrites "isable", leaving the last
				// item's value.
				for (int i = 0; i < length; i++) {
					JSONObject job = jsonArray.getJSONObject(i);
					if (jsonObject.getString("type").equals("1")) {
						Utils.Set_Data_To_Save(Activity_DaYin_PingZheng.this,
								"wifi", "isable", job.getString("isable"));
					}
				}
			}
		} catch (JSONException e) {
			// A missing key stops parsing here, but any values already saved above stay saved.
			System.out.println(e.toString());
		}
	}

	@Override
	public void handlerMessage(Message message)
	{
		if(!ispay)
			return;
		// Every message closes the current dialog first, so the "正在打印..." dialog closes when code
		// 206 arrives, before the ticket is sent.
		DialogFactory.dialogDismiss(Activity_DaYin_PingZheng.this, dialog);
		switch (message.what)
		{
		// 打印结果
		case 1:
			// Code 1 comes from pos, the Wifi path, which never disabled text1, so text1 is not
			// touched here.
			DialogFactory.showDialog(Activity_DaYin_PingZheng.this,
					"请检查IP或者端口号是否正确");
			break;
		case 2:
			text1.setEnabled(true);
			DialogFactory.showDialog(Activity_DaYin_PingZheng.this,
					"请检查蓝牙连接");
			break;
		case 3:
			text1.setEnabled(true);
			DialogFactory.dialogDismiss(Activity_DaYin_PingZheng.this, dialog);
			DialogFactory.showDialog(Activity_DaYin_PingZheng.this,
					"打印成功");
			// The print log is written only after a successful print, never after a failed one.
			saveHttp(dayintype.equals("1") ? "1" : "0");
			break;
		case 205:
			DialogFactory.dialogDismiss(Activity_DaYin_PingZheng.this, dialog);
			// Code 205 carries the voucher data from getHttpData.
			httpInfoBack(message.obj.toString());
			break;
		case 203:
			printBackInfo(message.obj.toString());
			break;

		case 206:
			httpPingZhengBack(message.obj.toString());
			break;
		case 404:
			// Network failure: text1 is re-enabled so the user can retry.
			text1.setEnabled(true);
			DialogFactory.showToast(
					Activity_DaYin_PingZheng.this,
					getResources().getString(
							R.string.internet_less));
			break;
		default:
			break;
		}
	}

	private void pos() {
		// The separator string defines the line width, so printTwoData pads each row to exactly
		// the width of a separator line.
		LINE_BYTE_SIZE = getBytesLength("----------------------------------------------");
		// Socket I/O runs on a background thread, since Android forbids network access on the main
		// thread; results return only through handlerHolder.
		new Thread() {
			public void run() {
				PrintUtils utils = null;
				try {
					// A stored port that is not a number throws NumberFormatException, which the
					// generic catch turns into code 1.
					utils = new PrintUtils(Utils.Get_Data_From(
							Activity_DaYin_PingZheng.this, "wifi", "ip"),
							Integer.parseInt(Utils.Get_Data_From(
									Activity_DaYin_PingZheng.this, "wifi",
									"port")), "gbk");
					utils.initPos();
					// Type "1" selects the Wifi header style; ConnectThread passes "2".
					piaoToString(utils,"1");
					utils.feedAndCut();//走纸并切纸
					utils.closeIOAndSocket();
					Message message = new Message();
					message.what = 3;
					handlerHolder.sendMessage(message);
				} catch (UnknownHostException e) {
					e.printStackTrace();
					LogUtils.e("错误信息1：" + e.toString());
					// utils is still null if the PrintUtils constructor failed, which closePrinter
					// checks for.
					closePrinter(utils);
					Message message = new Message();
					message.what = 1;
					handlerHolder.sendMessage(message);
				} catch (IOException e) {
					e.printStackTrace();
					LogUtils.e("错误信息2：" + e.toString());
					closePrinter(utils);
					Message message = new Message();
					message.what = 1;
					handlerHolder.sendMessage(message);
				}catch (Exception e) {
					e.printStackTrace();
					LogUtils.e("错误信息3：" + e.toString());
					closePrinter(utils);
					Message message = new Message();
					message.what = 1;
					handlerHolder.sendMessage(message);
				}
			};
		}.start();
	}

	private void closePrinter(PrintUtils utils) {
		if (utils == null) {
			return;
		}
		try {
			utils.closeIOAndSocket();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Writes the whole ticket to an open PrintUtils. The caller must set LINE_BYTE_SIZE first and
	 * must have a non-null entity_cashier_pingZheng. The two types differ only in the header: type
	 * "2" calls printLocation(1) first and ends with bold off, type "1" ends with bold on.
	 */
	private void piaoToString(final PrintUtils utils,String type)
	{
		try
		{
			if(type.equals("1"))
			{
				utils.bold(false);
				utils.fontSize(6);
				utils.printTextNewLine("    "+entity_cashier_pingZheng.getZhuangdingcount()+"    ");
				utils.printLocation(0);
				utils.fontSize(0);
				utils.printTextNewLine("----------------------------------------------");
				utils.bold(true);
			}else if(type.equals("2"))
			{
				utils.printLocation(1);
				utils.bold(true);
				utils.fontSize(6);
				utils.printTextNewLine("    "+entity_cashier_pingZheng.getZhuangdingcount()+"    ");
				utils.printLocation(0);
				utils.fontSize(0);//设置大小
				utils.printTextNewLine("----------------------------------------------");
				utils.bold(false);
			}
			// Title on the left and flow date on the right, padded to one line width by
			// printTwoData.
			utils.printTextNewLine(printTwoData("现金付款凭证","流水日期:"+entity_cashier_pingZheng.getXianjinflowdate()));
			utils.printTextNewLine("付款人:"+entity_cashier_pingZheng.getFukuanren());
			utils.printTextNewLine("记账日期:"+entity_cashier_pingZheng.getCreatedate());
			utils.printLocation(20,1);
			utils.printTextNewLine("----------------------------------------------");
			// Each detail row prints its label and amount, then calls printLocation(20,1) and an
			// empty line, giving a blank line between rows.
			for(int i=0;i<entity_cashier_pingZheng.getDetail().size();i++) {
				Entity_Cashier.Entity_Cashier_PingZheng.Entity_Detail detail=entity_cashier_pingZheng.getDetail().get(i);
				// Same label rule as Adapter_Product_Out, so printed rows match the preview:
				// "Ftype2" alone when Ftype is empty, otherwise "Ftype2-Ftype".
				if (Utils.isEmpty(detail.getFtype())) {
					utils.printTextNewLine(printTwoData(detail.getFtype2(), detail.getPaymoney() + "元"));
				} else {
					utils.printTextNewLine(printTwoData(detail.getFtype2() + "-" + detail.getFtype(), detail.getPaymoney() + "元"));
				}
				utils.printLocation(20,1);
				utils.printTextNewLine("");
			}
			utils.printTextNewLine("----------------------------------------------");
			utils.printLocation(0);

			utils.printTextNewLine(printTwoData("收款人:"+entity_cashier_pingZheng.getDirection(),"收款方式:"+entity_cashier_pingZheng.getReceipttype()));
			// The signature line is left out only when the receipt type is exactly "转账".
			if(!entity_cashier_pingZheng.getReceipttype().equals("转账")) {
				utils.printTextNewLine("收款人签章:");
				utils.printTextNewLine("");
			}
			utils.printTextNewLine("");
			utils.printTextNewLine("----------------------------------------------");
			utils.printLocation(1);
			utils.printTextNewLine(companyName);
			utils.printLine(2);
		}catch (UnknownHostException e) {
			e.printStackTrace();
			LogUtils.e("错误信息1：" + e.toString());
			throw new RuntimeException(e);
		} catch (IOException e) {
			e.printStackTrace();
			LogUtils.e("错误信息2：" + e.toString());
			throw new RuntimeException(e);
		}
	}
	/**
	 * 获取指定字符串所占字节长度
	 * @param str 字符串内容
	 * @return	字符串所占字节长度
	 */
	@SuppressLint("NewApi")
	private static int getBytesLength(String str) {
		// In GB2312 each Chinese character takes 2 bytes and ASCII takes 1, so "付款人:" is 3×2+1 = 7
		// bytes.
		return str.getBytes(Charset.forName("GB2312")).length;
	}
	/**
	 * 两方对其，同一行内容显示（如左边物品名称 右边显示价格）
	 * @param leftText	左边文本
	 * @param rightText	右边文本
	 * @return
	 */
	@SuppressLint("NewApi")
	public String printTwoData(String leftText,String rightText) {
		StringBuilder sb = new StringBuilder();
		int leftTextLength = getBytesLength(leftText);
		int rightTextLength = getBytesLength(rightText);
		sb.append(leftText);
		// 计算两侧文字中间的空格
		int marginBetweenMiddleAndRight = LINE_BYTE_SIZE - leftTextLength - rightTextLength;
		for(int i = 0;i<marginBetweenMiddleAndRight;i++){
			sb.append(" ");
		}
		sb.append(rightText);
		return sb.toString();
	}
	/**
	 * 居中对齐，两侧补空格
	 * @param centreText1	文本
	 * @return
	 */
	@SuppressLint("NewApi")
	public String printCentetData(String centreText1) {
		StringBuilder sb = new StringBuilder();
		int centreTextLength1 = getBytesLength(centreText1);
		// 总距离
		int margin = LINE_BYTE_SIZE - centreTextLength1;
		// Odd margins lose one space, e.g. a margin of 7 gives 3 spaces on each side, so the
		// result is one byte short of the line width.
		int margin1 = margin / 2;
		for(int i = 0;i<margin1;i++){
			sb.append(" ");
		}
		sb.append(centreText1);
		for(int i = 0;i<margin1;i++){
			sb.append(" ");
		}
		return sb.toString();
	}

	private class ConnectThread extends Thread {

		/**
		 * The socket is created here in the constructor and connected in run, off the thread
		 * that calls new ConnectThread. A failed connect is handled by the catch blocks in run.
		 */
		public ConnectThread(BluetoothDevice device) {
			try {
				//蓝牙打印机sppUUID必须为这个
				UUID MY_UUID = UUID.fromString("00001101-0000-1000-8000-00805F9B34FB");
				mmSocket = device.createRfcommSocketToServiceRecord(MY_UUID);
			} catch (IOException e) {
				e.printStackTrace();
			}
		}

		public void run() {
			// The line width is set here as well, because this path does not go through pos.
			LINE_BYTE_SIZE = Activity_DaYin_PingZheng.getBytesLength("----------------------------------------------");
			// Discovery is cancelled first because an ongoing discovery slows an RFCOMM connect.
			mBluetoothAdapter.cancelDiscovery();
			try {
				mmSocket.connect();
				outputStream = mmSocket.getOutputStream();
				// Sends the ticket over the Bluetooth socket stream in GBK, the same encoding the
				// Wifi path uses.
				PrintUtils utils = new PrintUtils(outputStream, "gbk");
				piaoToString(utils,"2");
				utils.feedAndCut();//走纸并切纸
				Message message = new Message();
				message.what = 3;
				handlerHolder.sendMessage(message);
				// Success is posted before the socket is closed.
				mmSocket.close();
			} catch (UnknownHostException e) {
				e.printStackTrace();
				LogUtils.e("错误信息1：" + e.toString());
				// All Bluetooth failures become code 2, which re-enables text1 and asks the user
				// to check the connection.
				Message message = new Message();
				message.what = 2;
				handlerHolder.sendMessage(message);
				try
				{
					mmSocket.close();
				} catch (Exception e2)
				{
					e2.printStackTrace();
				}
			} catch (IOException e) {
				e.printStackTrace();
				LogUtils.e("错误信息2：" + e.toString());
				Message message = new Message();
				message.what = 2;
				handlerHolder.sendMessage(message);
				try
				{
					mmSocket.close();
				} catch (Exception e2)
				{
					e2.printStackTrace();
				}
			}catch (Exception e) {
				e.printStackTrace();
				LogUtils.e("错误信息3：" + e.toString());
				Message message = new Message();
				message.what = 2;
				handlerHolder.sendMessage(message);
				try
				{
					mmSocket.close();
				} catch (Exception e2)
				{
					e2.printStackTrace();
				}
			}
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// The enable-Bluetooth result is left to onResume, which restarts discovery when the
		// adapter is on.
		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
				// Unregistering pairs with registerReceiver in initDate; the socket is closed
				// inside the same block.
				if (lanyaReceiver != null) {
					unregisterReceiver(lanyaReceiver);
					if (mmSocket != null) {
						try {
							mmSocket.close();
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
				}
		if (handlerHolder != null) {
			// Clearing queued messages and then setting ispay to false keeps late replies and
			// print results from touching a destroyed screen.
			handlerHolder.removeCallbacksAndMessages(null);
		}
		ispay = false;
		if (xhu != null) {
			xhu.httpFinish();
		}
	}

	/**
	 * Shows each entry's content as a row title and always hides the attach view.
	 */
	private class Adapter_PrintLog extends BaseAdapter {
		private Context context;
		private List<Entity_Work> listLog;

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

		public View getView(final int position, View convertView,
							ViewGroup parent) {
			ViewHolder holder;
			if (convertView == null) {
				convertView = LayoutInflater.from(context).inflate(
						R.layout.adapter_dailing_item, null);

				holder = new ViewHolder();
				holder.name = (TextView) convertView.findViewById(R.id.title);
				holder.text1 = (TextView) convertView.findViewById(R.id.attach);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			holder.name.setText(listLog.get(position).getContent());
			holder.text1.setVisibility(View.GONE);

			return convertView;

		}

		private class ViewHolder {
			private TextView name;
			private TextView text1;
		}

	}


	/**
	 * Records a print log for this voucher after a successful print; the type argument is the
	 * printtype derived from dayintype in handlerMessage.
	 */
	private void saveHttp(String type) {
		xhu = new XutilsHttpUtil(Activity_DaYin_PingZheng.this, handlerHolder);
		params = new RequestParams();
		params.addQueryStringParameter("comid",
				UserData.CompanyId(Activity_DaYin_PingZheng.this));
		params.addQueryStringParameter("userid",
				UserData.UserId(Activity_DaYin_PingZheng.this));
		params.addQueryStringParameter("bankcardinoutid", id);
		params.addQueryStringParameter("printtype", type);
		xhu.xutilsHttp_2("account=PINDAN_MOBILE_CLIENT&act=save_printlog_bankcardinout&",
				"http://203.0.113.10:6013/tools/SignAPI.ashx?", params);
	}

	/**
	 * 获取凭证信息
	 *
	 * */
	private void getHttpData() {
		// The loading dialog opened here is closed by handlerMessage when the first reply arrives.
		dialog = DialogFactory.loadDialogBlack(
				Activity_DaYin_PingZheng.this, getResources()
						.getString(R.string.isloading));
		xhu = new XutilsHttpUtil(Activity_DaYin_PingZheng.this, handlerHolder);
		params = new RequestParams();
		params.addQueryStringParameter("comid",
				UserData.CompanyId(Activity_DaYin_PingZheng.this));
		params.addQueryStringParameter("bankcardinoutid", id);
		xhu.xutilsHttp_5("account=PINDAN_MOBILE_CLIENT&act=Find_BankCardInOutPrintinfo&",
				"http://203.0.113.10:6013/tools/SignAPI.ashx?", params);
	}
	/**
	 * Asks for the current zhuangdingcount just before printing, so the ticket carries the
	 * server's value, not the one loaded for the preview.
	 */
	private void getPingzheng() {
		xhu = new XutilsHttpUtil(Activity_DaYin_PingZheng.this, handlerHolder);
		params = new RequestParams();
		params.addQueryStringParameter("comid",
				UserData.CompanyId(Activity_DaYin_PingZheng.this));
		params.addQueryStringParameter("bankcardinoutid", id);
		xhu.xutilsHttp_6("account=PINDAN_MOBILE_CLIENT&act=Get_bankcardinout_zdcount&",
				"http://203.0.113.10:6013/tools/SignAPI.ashx?", params);
	}

	private void httpPingZhengBack(String info) {
		try {
			JSONObject jsonObjectMain = new JSONObject(info);
			if (jsonObjectMain.getString("state").equals("false")) {
				text1.setEnabled(true);
				DialogFactory.showToast(Activity_DaYin_PingZheng.this,
						jsonObjectMain.getString("msg"));
			} else if (entity_cashier_pingZheng == null) {
				text1.setEnabled(true);
			} else {
				// The fresh count replaces the stored one, so the preview title is not updated but
				// the ticket uses the new value.
				entity_cashier_pingZheng.setZhuangdingcount(jsonObjectMain.getString("data"));
				// dayintype "1" is Bluetooth and "2" is Wifi, as set by the text1 and text2
				// handlers. The print log is saved once the print succeeds (code 3);
				// printtype is "1" for Bluetooth and "0" for Wifi.
				if(dayintype.equals("1")) {
					// The socket is made for dataBean's address through getRemoteDevice, which
					// works even when that device is not in the current discovery list.
					new ConnectThread(mBluetoothAdapter.getRemoteDevice(dataBean
							.getAddress())).start();
				}else if(dayintype.equals("2")){
					pos();
				}
			}
		} catch (JSONException e) {
			text1.setEnabled(true);
			System.out.println(e.toString());
		}
	}

	/**
	 * 获取服务器数据
	 *
	 * */
	private void httpInfoBack(String info) {
		try {
			JSONObject jsonObjectMain = new JSONObject(info);
			if (jsonObjectMain.getString("state").equals("false")) {
				DialogFactory.showToast(Activity_DaYin_PingZheng.this,
						jsonObjectMain.getString("msg"));
			} else {
				// Gson maps the "data" string straight onto the entity; its detail list becomes
				// the adapter's backing list, so both share the same rows.
				Type type = new TypeToken<Entity_Cashier.Entity_Cashier_PingZheng>() {
				}.getType();
				entity_cashier_pingZheng = new Gson()
						.fromJson(
								jsonObjectMain.getString("data"),
								type);
				adapter_product_out = new Adapter_Product_Out(Activity_DaYin_PingZheng.this,
						entity_cashier_pingZheng.getDetail());
				listView.setAdapter(adapter_product_out);
				text11.setVisibility(View.VISIBLE);
				text12.setVisibility(View.VISIBLE);
				text13.setVisibility(View.GONE);
				text14.setVisibility(View.VISIBLE);
				// The text "暂未打印凭证" is shown as asterisks; any other count is shown as it is.
				title_pingzheng.setText(entity_cashier_pingZheng.getZhuangdingcount().equals("暂未打印凭证")?"*******":entity_cashier_pingZheng.getZhuangdingcount());
				text3.setText("现金付款凭证");
				text11.setText("流水日期:" + entity_cashier_pingZheng.getXianjinflowdate());
				text4.setText("付款人:" + entity_cashier_pingZheng.getFukuanren());
				text5.setText("记账日期:" + entity_cashier_pingZheng.getCreatedate());
				text14.setVisibility(View.GONE);
				text6.setText("收款人:"+entity_cashier_pingZheng.getDirection()+"\t\t\t收款方式:"+entity_cashier_pingZheng.getReceipttype());

			}
		} catch (JSONException e) {
			System.out.println(e.toString());
		}
	}

	private String getStringforEntityWork() {
		return "";
	}
	/**
	 * Each row shows the detail label, its paymoney followed by "元", and its bak text after "摘要:";
	 * the text1 and text2 views are always hidden.
	 */
	public class Adapter_Product_Out extends BaseAdapter {
		private Context context;
		private List<Entity_Cashier.Entity_Cashier_PingZheng.Entity_Detail> listProduct;

		public Adapter_Product_Out(Context context, List<Entity_Cashier.Entity_Cashier_PingZheng.Entity_Detail> listProduct) {
			this.context = context;
			this.listProduct = listProduct;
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

		public View getView(final int position, View convertView, ViewGroup parent) {
			ViewHolder holder;
			if (convertView == null) {
				convertView = LayoutInflater.from(context).inflate(R.layout.adapter_storekeeper_list_new, null);

				holder = new ViewHolder();
				holder.name = (TextView) convertView.findViewById(R.id.name);
				holder.text1 = (TextView) convertView.findViewById(R.id.text1);
				holder.text2 = (TextView) convertView.findViewById(R.id.text2);
				holder.text3 = (TextView) convertView.findViewById(R.id.text3);
				holder.text6 = (TextView) convertView.findViewById(R.id.text6);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			holder.text3.setVisibility(View.VISIBLE);
			// An empty Ftype shows Ftype2 alone; otherwise the two are joined as "Ftype2-Ftype",
			// the same rule as the printed ticket.
			if (Utils.isEmpty(listProduct.get(position).getFtype())) {
				holder.name.setText(listProduct.get(position).getFtype2());
			} else {
				holder.name.setText(listProduct.get(position).getFtype2() + "-" + listProduct.get(position).getFtype());
			}
			holder.text1.setVisibility(View.GONE);
			holder.text2.setVisibility(View.GONE);
			holder.text3.setText(listProduct.get(position).getPaymoney()+"元");
			holder.text6.setText("摘要:"+listProduct.get(position).getBak());
			return convertView;

		}

		private class ViewHolder {
			private TextView name;
			private TextView text1;
			private TextView text2;
			private TextView text3;
			private TextView text6;
		}
	}

}
