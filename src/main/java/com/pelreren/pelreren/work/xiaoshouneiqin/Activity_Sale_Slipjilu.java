/*
 * Shows one sales or sales-return order in a list and, when opened with src "3" and a print switch
 * on, prints it as receipts on a Wi-Fi POS printer. initDate sends the order request, and replies
 * come back through handlerMessage, which passes message 200 to operateData; operateData may then
 * call printOrder. printOrder either requests the picking list first, letting orderChuKu call pos,
 * or calls pos directly. pos opens the printer on a worker thread, writes the slips with
 * piaoToString and piaoToString2, and reports message 3 or 1, after which a print log is saved.
 * The order entities, the copy counters and the switches are shared fields read across these
 * steps.
 */
package com.pelreren.pelreren.work.xiaoshouneiqin;

import android.annotation.SuppressLint;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lidroid.xutils.http.RequestParams;
import com.pelreren.pelreren.BaseActivity;
import com.pelreren.pelreren.R;
import com.pelreren.pelreren.UserData;
import com.pelreren.pelreren.adapter.Adapter_OfficeWork_List;
import com.pelreren.pelreren.entity.Entity_Work;
import com.pelreren.pelreren.entity.Entity_Work.Entity_Product;
import com.pelreren.pelreren.entity.Entity_Work.Entity_ProductInfo;
import com.pelreren.pelreren.utils.DialogFactory;
import com.pelreren.pelreren.utils.HandlerUtils;
import com.pelreren.pelreren.utils.LogUtils;
import com.pelreren.pelreren.utils.PrintUtils;
import com.pelreren.pelreren.utils.QRCodeUtil;
import com.pelreren.pelreren.utils.Utils;
import com.pelreren.pelreren.utils.XutilsHttpUtil;

import java.io.IOException;
import java.lang.reflect.Type;
import java.net.UnknownHostException;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 
 * @Description: 订单
 * 
 */
public class Activity_Sale_Slipjilu extends BaseActivity implements
		View.OnClickListener, HandlerUtils.OnReceiveMessageListener {

	private ListView listView;
	private ImageView back;
	private TextView nodata, titleName, save;
	private XutilsHttpUtil xhu = null;
	private Adapter_OfficeWork_List adapter;
	private RequestParams params;
	private LinearLayout lateLayout;
	/**
	 * src "2" selects the return title, "3" enables auto-print and "4" is passed through to the
	 * adapter; any other value, null included, gets the default title and the "jilu" adapter mode.
	 */
	private String src = "";// 页面来源

	/**
	 * list holds the orders parsed by operateData, and its first item is the order printed as the
	 * sales slip; list2 holds the picking-list reply, of which only the first item is used.
	 */
	private ArrayList<Entity_Work> list = new ArrayList<Entity_Work>();
	private ArrayList<Entity_Work> list2 = new ArrayList<Entity_Work>();

	// 配货清单打印开关，"1"为开启
	private String isable2 = "";
	// 销售清单打印开关，"1"为开启
	private String isable = "";
	/**
	 * Footer line printed on every slip; it is built once in getIntentData, so every copy shows
	 * the time the screen was opened.
	 */
	private String dyr = "";
	private String orderid;

	// 公司名称
	private String companyName;

	// POS机条打印
	private int LINE_BYTE_SIZE = 0;

	/**
	 * Stays 0 until the first print result is toasted; handlerMessage then sets it to 1 so later
	 * results show no toast.
	 */
	private int dayintype = 0;
	/**
	 * Copy counters for the sales slip and the picking slip; they start at 1 and are only
	 * incremented, once per printed copy when lianshu is above 1, so numbering carries on if pos
	 * runs again while the activity lives.
	 */
	private int dayincoutn = 1;
	private int dayincoutn2 = 1;
	// 打印联数
	private int lianshu = 1;

	/**
	 * Receives both the network replies and the print thread's result messages; it must exist
	 * before any XutilsHttpUtil is built with it.
	 */
	private HandlerUtils.HandlerHolder handlerHolder = null;
	/**
	 * Cleared in onDestroy so that messages arriving after the screen closes are ignored.
	 */
	private boolean ispay = true;
	/**
	 * QR image of the sales order number, created on the print thread and reused by both slip
	 * writers; when it is null the slips are printed without a QR code.
	 */
	private Bitmap bitmap = null;
	@Override
	protected void setConvertView(Bundle savedInstanceState) {
		// The inflated root is kept in view, from which every widget except the back button is
		// looked up.
		view = inflater.inflate(R.layout.activity_sale_slip, null);
		
	}


	@Override
	protected void findViewById() {
		back = (ImageView) findViewById(R.id.img_back);
		listView = (ListView) view.findViewById(R.id.listView);
		nodata = (TextView) view.findViewById(R.id.noData);
		save = (TextView) view.findViewById(R.id.save);
		titleName = (TextView) view.findViewById(R.id.titleName);
		lateLayout = (LinearLayout) view.findViewById(R.id.lateLayout);
		lateLayout.setVisibility(View.GONE);
		save.setVisibility(View.GONE);
	}

	@Override
	protected void setListener() {
		back.setOnClickListener(this);
	}
	private void getIntentData() {
		// orderid may be null; it is sent unchanged in both order queries.
		orderid = getIntent().getStringExtra("orderid");
		src = getIntent().getStringExtra("src");
		// The Utils.isEmpty check comes first so equals is never called on a null src.
		if (!Utils.isEmpty(src) && src.equals("2")) {
			titleName.setText("销售退货单");
		} else {
			titleName.setText("销售单");
		}
		// 打印人
		dyr = "打印人:" + UserData.UserName(Activity_Sale_Slipjilu.this) + "\t\t"
				+ Utils.getCurrentTime();
	}

	@Override
	protected void initDate() {
		// The holder is created before getSaleSlip builds XutilsHttpUtil with it, and
		// getIntentData runs next because the request and operateData read orderid and src.
		handlerHolder = new HandlerUtils.HandlerHolder(this);
		getIntentData();
		// The print switches and copy count are read after the request is sent; operateData reads
		// them when it handles the reply.
		getSaleSlip();

		// 配货清单打印开关
		isable2 = Utils.Get_Data_From(Activity_Sale_Slipjilu.this, "wifi",
				"isable2");

		// 销售清单打印开关
		isable = Utils
				.Get_Data_From(Activity_Sale_Slipjilu.this, "wifi", "isable");

		// 打印联数
		if (!Utils.isEmpty(Utils.Get_Data_From(Activity_Sale_Slipjilu.this,
				"wifi", "prointCount"))) {
			// A non-empty prointCount must hold an integer, otherwise parseInt throws
			// NumberFormatException here; it sets how many times each slip is printed.
			lianshu = Integer.parseInt(Utils.Get_Data_From(
					Activity_Sale_Slipjilu.this, "wifi", "prointCount"));
		}
	}


	@Override
	public void onClick(View clickedView) {
		if (clickedView == back) {
			finish();
		}
	}

	private void getSaleSlip() {
		// handlerMessage dismisses this dialog on whichever message arrives next.
		dialog = DialogFactory.loadDialogBlack(Activity_Sale_Slipjilu.this,
				getResources().getString(R.string.isloading));
		xhu = new XutilsHttpUtil(Activity_Sale_Slipjilu.this, handlerHolder);
		params = new RequestParams();
		params.addQueryStringParameter("comid",
				UserData.CompanyId(Activity_Sale_Slipjilu.this));
		params.addQueryStringParameter("userid",
				UserData.UserId(Activity_Sale_Slipjilu.this));
		// 开始id
		params.addQueryStringParameter("maxid", "1");
		// 查询记录数
		params.addQueryStringParameter("fcount", "10");
		params.addQueryStringParameter("kw", "");
		params.addQueryStringParameter("orderid", orderid);
		params.addQueryStringParameter("state", "1000");
		// The action and account go in the first argument and the endpoint in the second; fcount
		// 10 caps the rows, and orderid narrows them to this order.
		xhu.xutilsHttp("account=YOUR_CLIENT_ACCOUNT&act=FindOrderNe&",
				"http://203.0.113.10:6013/tools/SignAPI.ashx?", params);
	}

	private void operateData(String str) {
		JSONObject jb;
		try {
			jb = new JSONObject(str);
			// A reply whose state is "false" shows the server's msg and leaves the list and the
			// empty view untouched.
			if (jb.getString("state").equals("false")) {
				DialogFactory.showToast(Activity_Sale_Slipjilu.this,
						jb.getString("msg"));
				return;
			}
			Type type = new TypeToken<List<Entity_Work>>() {
			}.getType();
			// data is a JSON array of Entity_Work; Gson builds a new list that replaces the
			// earlier one.
			list = new Gson().fromJson(jb.getString("data"), type);
			// Auto-print happens only for src "3" with at least one order and at least one switch
			// set to "1"; printOrder then decides which slips to print.
			if (!Utils.isEmpty(src) && src.equals("3") && list.size() > 0) {

				if ((!Utils.isEmpty(isable2) && isable2.equals("1"))
						|| (!Utils.isEmpty(isable) && isable.equals("1"))) {

					entity_work = list.get(0);
					// 打印订单的详情
					printOrder();
				}
			}

			if (list.size() == 0) {
				nodata.setVisibility(View.VISIBLE);
			} else {
				nodata.setVisibility(View.GONE);
			}
			// Unread flags are changed only in memory, so the adapter shows the rows as read;
			// nothing is sent to the server.
			for (int i = 0; i < list.size(); i++) {
				if (list.get(i).getIfhasread().equals("0")) {
					list.get(i).setIfhasread("1");
				}
			}

			if (!Utils.isEmpty(src) && src.equals("4")) {
				adapter = new Adapter_OfficeWork_List(
						Activity_Sale_Slipjilu.this, list, src);
			} else {
				adapter = new Adapter_OfficeWork_List(
						Activity_Sale_Slipjilu.this, list, "jilu");
			}
			listView.setAdapter(adapter);

		} catch (JSONException e) {
			// Malformed JSON or a missing key leaves any earlier adapter in place and shows the
			// empty view.
			System.out.println(e.toString());
			nodata.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * 
	 * 获取配货或者出库清单
	 */

	private void getChuKuQingDanSlip() {
		// Each request builds a new XutilsHttpUtil and replaces xhu, so onDestroy calls httpFinish
		// only on the latest one.
		xhu = new XutilsHttpUtil(Activity_Sale_Slipjilu.this, handlerHolder);
		params = new RequestParams();
		params.addQueryStringParameter("comid",
				UserData.CompanyId(Activity_Sale_Slipjilu.this));
		params.addQueryStringParameter("userid",
				UserData.UserId(Activity_Sale_Slipjilu.this));
		// 订单ID
		params.addQueryStringParameter("orderid", orderid);
		// 开始id
		params.addQueryStringParameter("maxid", "1");
		// 查询记录数
		params.addQueryStringParameter("fcount", "1");
		// fcount 1 asks for a single record, matching orderChuKu's use of only the first item.
		params.addQueryStringParameter("state", "1000");
		xhu.xutilsHttp_3("account=YOUR_CLIENT_ACCOUNT&act=FindOrderKu&",
				"http://203.0.113.10:6013/tools/SignAPI.ashx?", params);

	}

	private void orderChuKu(String str) {
		JSONObject jb;
		try {
			jb = new JSONObject(str);
			if (jb.getString("state").equals("false")) {
				DialogFactory.showToast(Activity_Sale_Slipjilu.this,
						jb.getString("msg"));
				return;
			}

			Type type = new TypeToken<List<Entity_Work>>() {
			}.getType();
			list2 = new Gson().fromJson(jb.getString("data"), type);

			// An empty picking list prints nothing; the loading dialog has already been dismissed
			// by handlerMessage.
			if (list2.size() != 0) {
				entity_work2 = list2.get(0);
				companyName = UserData.CompanyName(Activity_Sale_Slipjilu.this);
				
				// 同时打印销售清单
				if (!Utils.isEmpty(isable) && isable.equals("1")) {
					// When the sales switch is also on, the sales order is taken again from list
					// so pos prints both slips; list must still hold the order from the earlier
					// reply.
					entity_work = list.get(0);
					companyName = UserData.CompanyName(Activity_Sale_Slipjilu.this);
				}
				
				// pos is reached only after entity_work2 is set, because piaoToString2 reads it.
				pos();
			}

		} catch (JSONException e) {
			System.out.println(e.toString());
		}

	}

	/**
	 * entity_work is the sales order taken from list and entity_work2 the picking list taken from
	 * list2; pos builds the QR code from entity_work's number, so entity_work must be set before
	 * every pos call.
	 */
	private Entity_Work entity_work, entity_work2;

	/**
	 * Without Wi-Fi, or with no printer ip or port saved, a dialog is shown and nothing prints.
	 */
	private void printOrder() {
		/********************* 判断网络 ***********************/
		// 如果没联网就弹框显示
		if (!Utils.isWifi(Activity_Sale_Slipjilu.this)) {
			DialogFactory.showDialog(Activity_Sale_Slipjilu.this,
					"请连接与打印机相同的Wifi，以保证票据正常打印");
			return;
		} else {
			if (Utils
					.isEmpty(Utils.Get_Data_From(Activity_Sale_Slipjilu.this,
							"wifi", "ip"))) {
				DialogFactory.showDialog(Activity_Sale_Slipjilu.this,
						"请设置Wifi打印机的ip地址");
			} else if (Utils.isEmpty(Utils.Get_Data_From(
					Activity_Sale_Slipjilu.this, "wifi", "port"))) {
				DialogFactory.showDialog(Activity_Sale_Slipjilu.this,
						"请设置Wifi打印机的端口");
			} else {
				// The picking switch wins because its data needs a second request; orderChuKu then
				// adds the sales slip if that switch is on too, while otherwise only the sales
				// slip prints at once.
				if (!Utils.isEmpty(isable2) && isable2.equals("1")) {
					dialog = DialogFactory.loadDialogBlack(
							Activity_Sale_Slipjilu.this, "正在打印...");
					// 先获取配货清单再打印
					getChuKuQingDanSlip();
				} else if (!Utils.isEmpty(isable) && isable.equals("1")) {
					dialog = DialogFactory.loadDialogBlack(
							Activity_Sale_Slipjilu.this, "正在打印...");
					entity_work = list.get(0);
					companyName = UserData.CompanyName(Activity_Sale_Slipjilu.this);
					// 只打印销售清单
					pos();
				}

			}
		}

	}

	/**
	 * 获取字符串按GB2312编码的字节长度
	 */
	@SuppressLint("NewApi")
	private static int getBytesLength(String msg) {
		// A GB2312 Chinese character counts as 2 bytes and an ASCII character as 1, so "A中"
		// measures 3.
		return msg.getBytes(Charset.forName("GB2312")).length;
	}

	// POS机条打印
	private void pos() {
		// 以一整行分隔线的字节长度作为每行的字节数
		String separator = "----------------------------------------------";
		// The 46-hyphen separator gives LINE_BYTE_SIZE 46, which printTwoData pads against.
		LINE_BYTE_SIZE = getBytesLength(separator);
		// Socket work runs off the main thread, and its result returns only as a message through
		// handlerHolder.
		Thread mLableThread = new Thread() {
			@Override
			public void run() {
				PrintUtils utils = null;
				try {

					// The saved port must parse as an int; a bad value raises
					// NumberFormatException, which the last catch reports as message 1.
					utils = new PrintUtils(Utils.Get_Data_From(
							Activity_Sale_Slipjilu.this, "wifi", "ip"),
							Integer.parseInt(Utils.Get_Data_From(
									Activity_Sale_Slipjilu.this, "wifi",
									"port")), "gbk");
					
					bitmap = QRCodeUtil
							.createQRImage(entity_work.getNum(), 250, 250);

					utils.initPos();

					// Per copy, with both switches on the sales slip prints before the picking
					// slip; with lianshu 2 that gives four cuts: sales 1, picking 1, sales 2,
					// picking 2.
					if (!Utils.isEmpty(isable2) && isable2.equals("1")) {

						if (!Utils.isEmpty(isable) && isable.equals("1")) {
							for (int i = 0; i < lianshu; i++) {
								piaoToString(utils);

								utils.feedAndCut();

								piaoToString2(utils);

								utils.feedAndCut();
							}
						} else {
							for (int i = 0; i < lianshu; i++) {
								piaoToString2(utils);
								utils.feedAndCut();
							}
						}

					} else {
						if (!Utils.isEmpty(isable) && isable.equals("1")) {
							for (int i = 0; i < lianshu; i++) {
								piaoToString(utils);

								utils.feedAndCut();
							}
						}
					}

					// utils is set to null after closing, so the finally block does not close it
					// again on success.
					utils.closeIOAndSocket();
					utils = null;

					// Message 3 marks success, which makes handlerMessage save a print log.
					Message message = new Message();
					message.what = 3;
					handlerHolder.sendMessage(message);
				} catch (UnknownHostException e) {
					e.printStackTrace();
					LogUtils.e("错误信息1：" + e.toString());
					Message message = new Message();
					message.what = 1;
					handlerHolder.sendMessage(message);
				} catch (IOException e) {
					e.printStackTrace();
					LogUtils.e("错误信息2：" + e.toString());
					Message message = new Message();
					message.what = 1;
					handlerHolder.sendMessage(message);
				} catch (Exception e) {
					e.printStackTrace();
					LogUtils.e("错误信息3：" + e.toString());
					Message message = new Message();
					message.what = 1;
					handlerHolder.sendMessage(message);
				} finally {
					// Closes the connection when an exception left it open.
					if (utils != null) {
						try {
							utils.closeIOAndSocket();
						} catch (Exception ex) {
							LogUtils.e("错误信息4：" + ex.toString());
						}
					}
				}

			}
		};
		mLableThread.start();

	}

	private void piaoToString2(PrintUtils utils) {

		try {

			utils.bold(false);
			// The order number prints in a large font, and size 0 is restored for the rest of the
			// slip.
			utils.fontSize(6);
			utils.printText("  " + entity_work2.getNum());
			utils.printLocation(0);
			utils.fontSize(0);

			// With one copy only the title prints; otherwise the title is padded against a
			// "第N联/共M联" counter and dayincoutn2 advances.
			if (lianshu == 1) {
				utils.printTextNewLine("仓管配货清单");
			} else {
				utils.printTextNewLine(printTwoData("仓管配货清单", "第"
						+ dayincoutn2 + "联/共" + lianshu + "联"));

				dayincoutn2++;
			}

			utils.printTextNewLine("----------------------------------------------");

			// Each product prints its name and spec on one line, then one line per batch with
			// production date and quantity; a blank line separates products but does not follow
			// the last one.
			for (int i = 0; i < entity_work2.getDetail().size(); i++) {
				Entity_Product entity_pro = entity_work2.getDetail().get(i);
				utils.printTextNewLine(printTwoData(entity_pro.getName(),
						entity_pro.getGuige()));

				for (int j = 0; j < entity_pro.getDetail().size(); j++) {
					Entity_ProductInfo entity_proinfo = entity_pro.getDetail()
							.get(j);

					utils.printTextNewLine(printTwoData("生产日期:"
							+ entity_proinfo.getStartdate(),
							entity_proinfo.getXcount()));
				}

				utils.printLocation(20, 1);

				if (i != entity_work2.getDetail().size() - 1) {
					utils.printTextNewLine("");
				}
			}
			utils.printTextNewLine("----------------------------------------------");
			utils.printLocation(0);
			// The remark block and its separator print only when bak is non-empty.
			if (!Utils.isEmpty(entity_work2.getBak())) {
				utils.printTextNewLine("备注:" + entity_work2.getBak());

				utils.printTextNewLine("----------------------------------------------");
			}
			utils.printTextNewLine(dyr);
			
			if(bitmap!=null){
				utils.printQRCode(bitmap);
			}

			utils.printTextNewLine("----------------------------------------------");
			utils.printLocation(1);
			// companyName is set in orderChuKu or printOrder before pos starts.
			utils.printTextNewLine(companyName);
			utils.printLine(2);
		} catch (UnknownHostException e) {
			e.printStackTrace();
			LogUtils.e("错误信息1：" + e.toString());
			throw new RuntimeException(e);
		} catch (IOException e) {
			e.printStackTrace();
			LogUtils.e("错误信息2：" + e.toString());
			throw new RuntimeException(e);
		}
	}

	// 左右两列文字对齐成一行
	@SuppressLint("NewApi")
	public String printTwoData(String Left, String Right) {
		// Pads Left with spaces so that Left plus Right fills LINE_BYTE_SIZE bytes; with 46,
		// "销售清单" (8 bytes) and "第1联/共2联" (11 bytes) get 27 spaces. When the texts already fill the
		// width, or LINE_BYTE_SIZE is still 0, no space is added.
		StringBuilder sb = new StringBuilder();
		int left_text_length = getBytesLength(Left);
		int right_text_length = getBytesLength(Right);
		sb.append(Left);

		// 计算两侧文字中间的空格
		int marginBetweenMiddleAndRight = LINE_BYTE_SIZE - left_text_length
				- right_text_length;

		for (int i = 0; i < marginBetweenMiddleAndRight; i++) {
			sb.append(" ");
		}
		sb.append(Right);
		return sb.toString();
	}

	private void piaoToString(PrintUtils utils) {

		try {
			

			utils.bold(false);
			utils.fontSize(6);
			utils.printText("  " + entity_work.getNum());
			utils.fontSize(0);
			utils.printLocation(0);

			// Same copy-counter rule as the picking slip, using dayincoutn.
			if (lianshu == 1) {
				utils.printTextNewLine("销售清单");
			} else {
				utils.printTextNewLine(printTwoData("销售清单", "第" + dayincoutn
						+ "联/共" + lianshu + "联"));

				dayincoutn++;
			}

			utils.printTextNewLine("----------------------------------------------");
			// Customer and manager lines appear only on the sales slip.
			utils.printTextNewLine("客户名称：" + entity_work.getName());
			utils.printTextNewLine("业务经理：" + entity_work.getYname());
			utils.printLocation(20, 1);
			utils.printTextNewLine("----------------------------------------------");

			for (int i = 0; i < entity_work.getDetail().size(); i++) {
				Entity_Product entity_pro = entity_work.getDetail().get(i);
				utils.printTextNewLine(printTwoData(entity_pro.getName(),
						entity_pro.getGuige()));

				for (int j = 0; j < entity_pro.getDetail().size(); j++) {
					Entity_ProductInfo entity_proinfo = entity_pro.getDetail()
							.get(j);

					// Each batch line puts the price on the left and the count and amount on the
					// right.
					utils.printTextNewLine(printTwoData(
							entity_proinfo.getPrice(),
							entity_proinfo.getCount() + "  "
									+ entity_proinfo.getAllmoney()));
				}

				utils.printLocation(20, 1);

				if (i != entity_work.getDetail().size() - 1) {
					utils.printTextNewLine("");
				}
			}

			utils.printTextNewLine("----------------------------------------------");
			utils.printLocation(0);
			// Money summary line built by getStringforEntityWork.
			utils.printTextNewLine(getStringforEntityWork());
			if (!Utils.isEmpty(entity_work.getBak())) {
				utils.printTextNewLine("备注:" + entity_work.getBak());
			}
			utils.printTextNewLine("----------------------------------------------");
			utils.printTextNewLine(dyr);
			if(bitmap!=null){
				utils.printQRCode(bitmap);
			}

			utils.printTextNewLine("----------------------------------------------");
			utils.printLocation(1);

			utils.printTextNewLine(companyName);
			utils.printLine(2);
		} catch (UnknownHostException e) {
			// Failures here are reported as message 1 and rethrown, so pos() stops the print and
			// does not send message 3.
			Message message = new Message();
			message.what = 1;
			handlerHolder.sendMessage(message);
			e.printStackTrace();
			LogUtils.e("错误信息1：" + e.toString());
			throw new RuntimeException(e);
		} catch (IOException e) {
			Message message = new Message();
			message.what = 1;
			handlerHolder.sendMessage(message);
			e.printStackTrace();
			LogUtils.e("错误信息2：" + e.toString());
			throw new RuntimeException(e);
		}
	}

	/**
	 * Joins labelled segments, each ending in "，". allmoney prints whenever non-null, even when
	 * zero; ydk prints only for the three listed states and when positive; the others print only
	 * when non-zero, and a negative qianfei prints as excess with its absolute value formatted by
	 * Utils.getPoint2Num plus "元". Each value must be numeric once "元" is removed, or parseDouble
	 * throws and pos reports the print as failed.
	 */
	private String getStringforEntityWork() {
		String str = "";
		/** 货款 **/
		if (entity_work.getAllmoney() != null) {
			str = str + "货款: " + entity_work.getAllmoney() + "，";
		}
		/** 应打款 **/
		if ((entity_work.getState().equals("待审核")
				|| entity_work.getState().equals("已通过未收到款") || entity_work
				.getState().equals("已收到款"))) {
			if (entity_work.getYdk() != null) {
				if (Double.parseDouble(entity_work.getYdk().replace("元", "")) > 0) {
					str = str + "应打款: " + entity_work.getYdk() + "，";
				}
			}
		}
		/** 代收货款 **/
		if (entity_work.getAgencyprice() != null) {
			if (Double.parseDouble(entity_work.getAgencyprice()
					.replace("元", "")) != 0) {
				str = str + "代收货款: " + entity_work.getAgencyprice() + "，";
			}
		}
		/** 欠费 **/
		if (entity_work.getQianfei() != null) {
			if (Double.parseDouble(entity_work.getQianfei().replace("元", "")) != 0) {
				if (Double.parseDouble(entity_work.getQianfei().replace("元",
						"")) < 0) {
					str = str
							+ "超额收款: "
							+ Utils.getPoint2Num((Math.abs(Double
									.parseDouble(entity_work.getQianfei()
											.replace("元", "")))) + "") + "元，";
				} else {
					str = str + "欠款: " + entity_work.getQianfei() + "，";
				}
			}
		}
		/** 已打款 **/
		if (entity_work.getYidakuan() != null) {
			if (Double.parseDouble(entity_work.getYidakuan().replace("元", "")) != 0) {
				str = str + "已打款: " + entity_work.getYidakuan() + "，";
			}
		}

		/** 自提付现金 **/
		if (entity_work.getPayprice() != null) {
			if (Double.parseDouble(entity_work.getPayprice().replace("元", "")) != 0) {
				str = str + "自提付现金: " + entity_work.getPayprice() + "，";
			}
		}

		// Drops the last segment's trailing "，", so "货款: 100元，欠款: 20元，" ends after "20元"; an empty
		// summary stays empty.
		if (str.contains("，")) {
			str = str.substring(0, str.length() - 1);
		}
		return str;
	}

	/**
	 * Records a print against entity_work's id with the given type; after each successful print it
	 * is called with "0".
	 */
	private void saveHttp(String str) {
		xhu = new XutilsHttpUtil(Activity_Sale_Slipjilu.this, handlerHolder);
		params = new RequestParams();
		params.addQueryStringParameter("comid",
				UserData.CompanyId(Activity_Sale_Slipjilu.this));
		params.addQueryStringParameter("userid",
				UserData.UserId(Activity_Sale_Slipjilu.this));
		// 订单id
		params.addQueryStringParameter("orderid", entity_work.getId());
		// 打印类型
		params.addQueryStringParameter("printtype", str);
		xhu.xutilsHttp_2("account=YOUR_CLIENT_ACCOUNT&act=Save_PrintLog&",
				"http://203.0.113.10:6013/tools/SignAPI.ashx?", params);
	}

	/**
	 * Clears queued messages and ispay so that late replies or print results do not touch the
	 * views, then ends the last created request.
	 */
	@Override
	public void onDestroy() {
		super.onDestroy();
		if (handlerHolder != null)
			handlerHolder.removeCallbacksAndMessages(null);
		ispay = false;
		if (xhu != null) {
			xhu.httpFinish();
		}

	}

	@Override
	public void handlerMessage(Message msg) {
		// Any message handled while the screen is active first dismisses the loading dialog.
		if (ispay) {
			DialogFactory.dialogDismiss(this, dialog);
			switch (msg.what) {
			case 200:
				operateData(msg.obj.toString());
				break;
			case 404:
				DialogFactory.showToast(Activity_Sale_Slipjilu.this,
						getResources().getString(R.string.internet_less));
				break;
			// Only the first print result shows a toast; a later success still saves the print log
			// without a toast.
			case 1:
				if (dayintype == 0) {
					dayintype = 1;
					DialogFactory.showToast(Activity_Sale_Slipjilu.this,
							"打印失败，未发现WIFI打印机");
				}
				break;
			case 3:
				saveHttp("0");
				if (dayintype == 0) {
					dayintype = 1;
					DialogFactory.showToast(Activity_Sale_Slipjilu.this,
							"票据自动打印成功");
				}
				break;
			// Message 202 is ignored.
			case 202:

				break;
			case 203:
				// 获取配货单的json
				orderChuKu(msg.obj.toString());
				break;
			}
		}
	}
}
