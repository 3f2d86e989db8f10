/*
 * Lets the user edit the shipping details of one send record, passed in as the "data" extra
 * together with its list position "pos", and sends the change to the server. receiveValue and
 * setDataToView load the record and its local logistics row into the form, and initDate makes sure
 * the record's orders are cached, fetching missing ones through getOrderData, backOrderData and
 * Task1. On save, onClick validates the form and writes the old values of changed fields into a
 * new reply entry. It then calls getAllZiduanFromData to fill the difference fields and, after
 * confirmation, posts them with UrlUtils.getHttpChangeYunFei. The changeYunFei_money callback
 * stores the edits locally and returns the updated record with result code 2. All network and
 * background results come back as handler messages, which handlerMessage acts on only until
 * onDestroy clears ispay.
 */
package com.pelreren.pelreren.work.fahuoyuan;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.support.v4.util.ArrayMap;
import android.text.InputType;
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
import com.pelreren.pelreren.DataOrderAll_DataBase;
import com.pelreren.pelreren.R;
import com.pelreren.pelreren.UserData;
import com.pelreren.pelreren.entity.Entity_Cashier;
import com.pelreren.pelreren.entity.Entity_Sign;
import com.pelreren.pelreren.entity.Entity_Work;
import com.pelreren.pelreren.entity.entity_dao.WuLiu_SendInfo;
import com.pelreren.pelreren.entity.geendaobean.GeenDao_LogisticsOrder;
import com.pelreren.pelreren.entity.geendaobean.GeenDao_Order;
import com.pelreren.pelreren.entity.geendaobean.GeenDao_Time;
import com.pelreren.pelreren.utils.DialogFactory;
import com.pelreren.pelreren.utils.Dialog_Center;
import com.pelreren.pelreren.utils.Dialog_List;
import com.pelreren.pelreren.utils.GeenDao_Help.GeenDao_LogisticsOrderUtils;
import com.pelreren.pelreren.utils.GeenDao_Help.GeenDao_OrderUtils;
import com.pelreren.pelreren.utils.GeenDao_Help.GeenDao_TimeUtils;
import com.pelreren.pelreren.utils.HandlerUtils;
import com.pelreren.pelreren.utils.ThreadRun;
import com.pelreren.pelreren.utils.UrlUtils;
import com.pelreren.pelreren.utils.Utils;
import com.pelreren.pelreren.utils.XutilsHttpUtil;
import com.pelreren.pelreren.utils.time.TimeSelect;
import com.pelreren.pelreren.work.ChangeYunFei_Money;
import com.pelreren.pelreren.work.xiaoshouneiqin.Activity_LogUtil;
import com.pelreren.pelreren.work.xiaoshouneiqin.Activity_Wuliu_List;
import com.pelreren.pelreren.zxing.CommonScanActivity;

import java.lang.reflect.Type;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Every widget click goes to onClick, and every network or background result goes to
 * handlerMessage through handlerHolder, so both methods dispatch on the source view or the message
 * code.
 */
public class Activity_Send_UpdateLogIstionOrder extends BaseActivity implements
		View.OnClickListener, HandlerUtils.OnReceiveMessageListener {
	private ImageView back;// 返回
	private EditText wuliuNum;// 物流单号
	private TextView wuliu;// 物流公司
	private TextView titleName;// 名称
	private TextView senddata;// 发货日期
	private EditText allMoney;// 代收金额
	private EditText shiAllMoney;
	private TextView orderNum;
	/**
	 * Scan button that opens CommonScanActivity with request code 2; the scanned text is written
	 * into wuliuNum in onActivityResult.
	 */
	private ImageView wuliusao;
	private EditText wuliuPrice;// 物流运费
	/**
	 * Logistics branch text, sent as logistics_wd and stored on both the local row and the record
	 * on success.
	 */
	private EditText wuliuwd;
	private EditText jianshu;// 件数
	private XutilsHttpUtil xhu = null;
	private RequestParams params;
	/**
	 * detail_wuliudan and detail_logistics are rebuilt on each save attempt in onClick and read
	 * when the request map is built.
	 */
	private String logistics, detail_wuliudan,// 物流单号明细
			detail_logistics, num, Logisticsname, src;
	private TextView bom_text;
	private TextView wuliuPriceType, wuliuAddrInfo, title_shiAllMoney,
			title_allMoney, text1;
	private TextView save;
	/**
	 * Id of the currently chosen logistics company; set from the record at load and replaced by
	 * request 1 in onActivityResult. It is compared with lwuliuid to tell whether the company
	 * changed.
	 */
	private String wuliuid;
	/**
	 * Company code taken from the "type" extra of the logistics picker and appended to
	 * detail_logistics.
	 */
	private String wuliuBianHao;// 物流标示
	private LinearLayout shouKuanLayout, xiangqingLayout;
	/**
	 * Values computed for the request. getAllZiduanFromData fills addmoney_kehu and
	 * addmoney_logistics_detail, and onClick fills detail_agencyprice and agencypricemoney;
	 * starting them at "" keeps the request map free of null values before a save.
	 */
	private String detail_carryfee = "",
			addmoney_logistics_detail = "",
			addmoney_logistics = "",
			addmoney_ywy_flcj = "",
			addmoney_kehu = "",
			detail_agencyprice = "",
			agencypricemoney = "",
			ywyid = "",
			chengdankehu="",
			couid ="",
			chengdanywy="",
			chengdangongsi="";
	/**
	 * Pay type choices shown when the collection amount is nonzero.
	 */
	private String[] typeArray = { "已付", "扣付", "提付" };
	/**
	 * Pay type choices shown when the collection amount is zero, so 扣付 can only be chosen once
	 * there is a collection amount to deduct the freight from.
	 */
	private String[] type2Array = { "已付", "提付" };
	private ArrayList<Entity_Sign> listSelect = new ArrayList<Entity_Sign>();
	private Entity_Sign entity_Sign;
	private Dialog_List dialog_List;
	/**
	 * Orders parsed from the latest server reply; written in backOrderData on the main thread and
	 * read by Task1 on the executor.
	 */
	private ArrayList<GeenDao_Order> list3 = null;// 网络获取的订单数据
	private ArrayList<Entity_Work> list = new ArrayList<Entity_Work>();
	private HandlerUtils.HandlerHolder handlerHolder = null;
	/**
	 * Cleared in onDestroy so that messages arriving after the screen is gone are ignored by
	 * handlerMessage.
	 */
	private boolean ispay = true;
	private Entity_Cashier entity_cashier = null;
	private TimeSelect timeSelect = null;
	private GeenDao_LogisticsOrderUtils geenDao_logisticsOrderUtils = null;
	/**
	 * Local database row for this send record. Its agencyprice, carryfee, paytype, logisticsid and
	 * type are the old values that getAllZiduanFromData compares with the form; the row is only
	 * overwritten in the success callback.
	 */
	private GeenDao_LogisticsOrder geenDao_logisticsOrder = null;
	/**
	 * lwuliuid keeps the logistics company id the record had when the screen opened and is never
	 * reassigned, unlike wuliuid.
	 */
	private String pos,orderid,customerid,ordernum,yuanmoney,lwuliuid;
	private GeenDao_OrderUtils geenDao_orderUtils = null;
	private GeenDao_TimeUtils geenDao_timeUtils = null;
	/**
	 * Cached thread pool that runs Task1, so database inserts happen off the main thread.
	 */
	private ExecutorService executorService = null;
	/**
	 * Sync timestamp row keyed by R.string.xsnqdingdan. Its time_update is sent as updatetime in
	 * getOrderData, and Task2-style saves in Task1 advance it.
	 */
	private GeenDao_Time geenDao_timeorder = null;
	private DataOrderAll_DataBase dataOrderAll_dataBase = null;
	private Gson gson = null;
	/**
	 * Result handler passed to UrlUtils.getHttpChangeYunFei; created in setListener so it exists
	 * before any save can start.
	 */
	private ChangeYunFei_Money changeYunFei_money;
	/**
	 * Copy of the record's replies plus the entry built on save; its last element is appended to
	 * the record only when the request succeeds.
	 */
	private ArrayList<Entity_Cashier.Entity_Reply> replylist = null;

	@Override
	protected void setConvertView(Bundle b) {
		// The layout is inflated with no parent; findViewById looks controls up in this view
		// instead of the activity window.
		view = inflater.inflate(R.layout.activity_send_updatelogistionorder,
				null);
	}

	@Override
	protected void findViewById() {
        back = (ImageView) view.findViewById(R.id.img_back);
        wuliusao = (ImageView) view.findViewById(R.id.wuliusao);
        title_allMoney = (TextView) view.findViewById(R.id.title_allMoney);
        title_shiAllMoney = (TextView) view.findViewById(R.id.title_shiAllMoney);
        wuliu = (TextView) view.findViewById(R.id.wuliu);
        text1 = (TextView) view.findViewById(R.id.text1);
        save = (TextView) view.findViewById(R.id.save);
        bom_text = (TextView) view.findViewById(R.id.bom_text);
        orderNum = (TextView) view.findViewById(R.id.orderNum);
        titleName = (TextView) view.findViewById(R.id.titleName);
        wuliuNum = (EditText) view.findViewById(R.id.wuliuNum);
        wuliuPrice = (EditText) view.findViewById(R.id.wuliuPrice);
        wuliuwd = (EditText) view.findViewById(R.id.wuliuwd);
        senddata = (TextView) view.findViewById(R.id.senddata);
        allMoney = (EditText) view.findViewById(R.id.allMoney);
        wuliuPriceType = (TextView) view.findViewById(R.id.wuliuPriceType);
        shiAllMoney = (EditText) view.findViewById(R.id.shiAllMoney);
        wuliuAddrInfo = (TextView) view.findViewById(R.id.wuliuAddrInfo);
        jianshu = (EditText) view.findViewById(R.id.jianshu);
		shouKuanLayout = (LinearLayout) view.findViewById(R.id.shouKuanLayout);
		xiangqingLayout = (LinearLayout) view.findViewById(R.id.xiangqingLayout);
		titleName.setText("修改物流信息");
		text1.setVisibility(View.VISIBLE);
	}

	@Override
	protected void setListener() {
		back.setOnClickListener(this);
		xiangqingLayout.setOnClickListener(this);
		wuliusao.setOnClickListener(this);
		save.setOnClickListener(this);
		wuliu.setOnClickListener(this);
		shiAllMoney.setOnClickListener(this);
		wuliuPriceType.setOnClickListener(this);
		text1.setOnClickListener(this);
		senddata.setOnClickListener(this);
		// Both money fields take only digits and '.', which lets Float.parseFloat read them later
		// in the save checks.
		wuliuPrice.setInputType(InputType.TYPE_NUMBER_FLAG_DECIMAL);
		wuliuPrice.setKeyListener(DigitsKeyListener
				.getInstance("0123456789."));
		allMoney.setInputType(InputType.TYPE_NUMBER_FLAG_DECIMAL);
		allMoney.setKeyListener(DigitsKeyListener
				.getInstance("0123456789."));
		// Loads the record here, before initDate runs, because initDate reads
		// geenDao_logisticsOrder and orderid, which this call sets.
		receiveValue();
		// The url argument of success is not read. success copies the form into the local row,
		// saves it, mirrors the same values onto entity_cashier, and posts 22 so handlerMessage
		// returns the result. failure posts 404 so the loading dialog is dismissed and a network
		// message shown.
		changeYunFei_money = new ChangeYunFei_Money() {
			
			@Override
			public void success(String url) {
				geenDao_logisticsOrder.setLogistics_wd(wuliuwd.getText().toString());
				geenDao_logisticsOrder.setLogisticsid(wuliuid);
				geenDao_logisticsOrder.setLogisticsname(wuliu.getText().toString());
				geenDao_logisticsOrder.setLogisticsstr(wuliuBianHao);
				geenDao_logisticsOrder.setExpressnum(wuliuNum.getText().toString());
				geenDao_logisticsOrder.setSenddate_real(senddata.getText().toString());
				geenDao_logisticsOrder.setCheckjian(jianshu.getText().toString());
				geenDao_logisticsOrder.setCarryfee(wuliuPrice.getText().toString());
				geenDao_logisticsOrder.setPaytype(wuliuPriceType.getText().toString());
				geenDao_logisticsOrder.setAgencyprice(allMoney.getText().toString());
				geenDao_logisticsOrderUtils.insentData(geenDao_logisticsOrder);
				// replylist was built in onClick just before the request, so its last element is
				// the reply describing this edit; only that one entry is added to the record's own
				// list.
				entity_cashier.getReplylist().add(replylist.get(replylist.size() - 1));
				entity_cashier.setLogistics_wd(wuliuwd.getText().toString());
				entity_cashier.setLogisticsid(wuliuid);
				entity_cashier.setLogisticsname(wuliu.getText().toString());
				entity_cashier.setLogisticsstr(wuliuBianHao);
				entity_cashier.setExpressnum(wuliuNum.getText().toString());
				entity_cashier.setSenddate_real(senddata.getText().toString());
				entity_cashier.setCheckjian(jianshu.getText().toString());
				entity_cashier.setCarryfee(wuliuPrice.getText().toString());
				entity_cashier.setPaytype(wuliuPriceType.getText().toString());
				entity_cashier.setAgencyprice(allMoney.getText().toString());
				// Finishing goes through the handler so it happens in handlerMessage, which skips
				// it once the screen is destroyed.
				Message msg = handlerHolder.obtainMessage();
				msg.what = 22;
				handlerHolder.sendMessage(msg);
			}
			
			@Override
			public void failure() {
				Message msg = handlerHolder.obtainMessage();
				msg.what = 404;
				handlerHolder.sendMessage(msg);
			}
		};
	}

	/**
	 * Creates the helpers and the handler first, so they exist even when there are no extras.
	 * entity_cashier.getId() must be a numeric string, since Long.parseLong throws on anything
	 * else.
	 */
	private void receiveValue() {
		handlerHolder = new HandlerUtils.HandlerHolder(this);
		Bundle b = this.getIntent().getExtras();
		geenDao_logisticsOrderUtils = new GeenDao_LogisticsOrderUtils(this);
		executorService = Executors.newCachedThreadPool();
		dataOrderAll_dataBase = DataOrderAll_DataBase.getInstance(this);
		geenDao_orderUtils = new GeenDao_OrderUtils(this);
		geenDao_timeUtils = new GeenDao_TimeUtils(this);
		gson = new Gson();
		if (b != null) {
			pos = b.getString("pos");
			entity_cashier = (Entity_Cashier) b.getSerializable("data");
			geenDao_logisticsOrder = geenDao_logisticsOrderUtils.queryMeiziById(Long.parseLong(entity_cashier.getId()));
			// With no local row, the save reads and keeps one made from the record itself, whose
			// ftype holds the row's type (as setDataToList copies it).
			if (geenDao_logisticsOrder == null) {
				// A JSON round trip copies every same-named field of the record onto a new local
				// row object.
				geenDao_logisticsOrder = gson.fromJson(gson.toJson(entity_cashier), GeenDao_LogisticsOrder.class);
				geenDao_logisticsOrder.setType(entity_cashier.getFtype());
			}
			setDataToView();
		}
	}
	
	/**
	 * Copies the record into the form. orderNum shows the record's takeuser, and both wuliuid and
	 * lwuliuid start from the record's logistics id, so they are equal until the user picks
	 * another company.
	 */
	private void setDataToView(){
		orderid = entity_cashier.getOrderid();
		orderNum.setText(entity_cashier.getTakeuser());
		wuliuAddrInfo.setText(entity_cashier.getAddress());
		wuliuwd.setText(entity_cashier.getLogistics_wd());
		senddata.setText(entity_cashier.getSenddate_real());
		wuliuid = entity_cashier.getLogisticsid();
		lwuliuid = entity_cashier.getLogisticsid();
		wuliuBianHao = entity_cashier.getLogisticsstr();
		wuliu.setText(entity_cashier.getLogisticsname());
		wuliuNum.setText(entity_cashier.getExpressnum());
		jianshu.setText(entity_cashier.getCheckjian());
		wuliuPrice.setText(entity_cashier.getCarryfee());
		wuliuPriceType.setText(entity_cashier.getPaytype());
		allMoney.setText(entity_cashier.getAgencyprice());
		// Company id used by Task1 when it has to create a new sync timestamp row.
		couid = UserData.CompanyId(this);
	}

	@Override
	protected void initDate() {
		dialog_List = new Dialog_List(this);
		dialog_List.setDialogSortListListener(new Dialog_List.DialogSortListListener() {

			@Override
			public void itemClick(String s, String value) {
				wuliuPriceType.setText(value);
			}
		});
		timeSelect = new TimeSelect(this, "1", "选择时间");
		timeSelect.setTimeListener(new TimeSelect.timeListener() {

			@Override
			public void timeOut(String time) {
				senddata.setText(time);
			}

		});
		// The resource string is parsed as the row id, so it must hold a number.
		geenDao_timeorder = geenDao_timeUtils
				.queryMeiziById(Long.parseLong(getString(R.string.xsnqdingdan)));
		// Order ids are comma-separated. For "12,15" the split gives 2 ids; if the local database
		// returns fewer or more than 2 orders, all of them are fetched again, and getOrderData
		// also stores the ids in orderid.
		if (geenDao_logisticsOrder != null) {
			String ids = geenDao_logisticsOrder.getOrderid();
			orderByIds = geenDao_orderUtils.findOrderByIds(ids);
			String[] idArray = ids.split(",");
			if (orderByIds == null || orderByIds.size() != idArray.length) {
				getOrderData(ids);
			}
		} else {
			orderByIds = geenDao_orderUtils.findOrderByIds(orderid);
			String[] idArray = orderid.split(",");
			if (orderByIds == null || orderByIds.size() != idArray.length) {
				getOrderData(orderid);
			}
		}
	}

	@Override
	public void onClick(View v) {
		if (v == this.back) {
			Utils.hideInput(this, v);
			this.finish();
		} else if (v == this.wuliusao) {
			Intent intent = new Intent(this, CommonScanActivity.class);
			// The scan result comes back in onActivityResult as request code 2.
			intent.putExtra("ScanMode", 256);
			startActivityForResult(intent, 2);
		} else if (v == this.wuliu) {
			Intent intent = new Intent(this, Activity_Wuliu_List.class);
			// customerid is only assigned in getAllZiduanFromData during a save, so this extra
			// carries whatever that last save attempt found.
			intent.putExtra("userid",customerid);
			startActivityForResult(intent, 1);
		}else if (v == this.senddata) {
			timeSelect.getTime();
        }else if (v == this.wuliuPriceType) {
        	// The option list is rebuilt on every tap from the current collection amount. With "0"
        	// in allMoney only 已付 and 提付 are offered; with any other value all three are offered.
        	listSelect.clear();
        	if(Double.parseDouble(Utils.nullToFloat(allMoney.getText().toString().trim())) == 0){
        		for (int i = 0; i < type2Array.length; i++) {
        			entity_Sign = new Entity_Sign();
        			entity_Sign.setName(type2Array[i]);
        			listSelect.add(entity_Sign);
        		}
    		}else{
    			for (int i = 0; i < typeArray.length; i++) {
        			entity_Sign = new Entity_Sign();
        			entity_Sign.setName(typeArray[i]);
        			listSelect.add(entity_Sign);
        		}
    		}
			dialog_List.dialogInit(listSelect);
		} else if(v==this.text1){
			// Opens the order's record list, passing the order ids and the fixed ftype "forder".
			Intent intent = new Intent(this, Activity_OrderJiLuByDataBase.class);
			intent.putExtra("orderid", orderid);
			intent.putExtra("ftype", "forder");
			startActivity(intent);
		} else if(v==this.xiangqingLayout){
			// Opens the log screen for this order's collection-amount changes, using src
			// "orderds".
			Intent params=new Intent();
			params.setClass(this, Activity_LogUtil.class);
			params.putExtra("src", "orderds");
			params.putExtra("id", orderid);
			params.putExtra("name", "修改代收记录");
			this.startActivity(params);
		} else if (v == this.save) {
			Utils.hideInput(this, v);
			// Fields are checked in a fixed order and the first empty one stops the save with a
			// message; the piece count uses a dialog while the others use a toast.
			if (Utils.isEmpty(senddata.getText().toString())) {
				DialogFactory.showToast(this, "请选择发货日期");
			} else if (Utils.isEmpty(wuliu.getText().toString())) {
				DialogFactory.showToast(this, "请选择物流公司");
			} else if (Utils.isEmpty(wuliuNum.getText().toString())) {
				DialogFactory.showToast(this, "请填写物流单号");
			} else if (Utils.isEmpty(wuliuPrice.getText().toString())) {
				DialogFactory.showToast(this, "请填写运费");
			}else if (Utils.isEmpty(jianshu.getText().toString())) {
				DialogFactory.showDialog(this, "请填写件数");
			}else if (Utils.isEmpty(wuliuPriceType.getText().toString())) {
				DialogFactory.showToast(this, "请选择运费支付方式");
			} else if (Utils.isEmpty(allMoney.getText().toString())) {
				DialogFactory.showToast(this, "请填写代收金额");
			} else {
				// Collects "label:old value," for each compared field that differs from the
				// record. For example, if only the freight changed from 10 to 20, this becomes
				// "运费:10,". Only these seven fields are compared, so editing just the branch text
				// counts as no change. Each record getter must return non-null for equals to work.
				String yuanneirong = "";
				if(!entity_cashier.getSenddate_real().equals(senddata.getText().toString())){
					yuanneirong+="发货日期:"+entity_cashier.getSenddate_real()+",";
				}
				
				if(!entity_cashier.getLogisticsname().equals(wuliu.getText().toString())){
					yuanneirong+="物流公司:"+entity_cashier.getLogisticsname()+",";
				}
				
				if(!entity_cashier.getExpressnum().equals(wuliuNum.getText().toString())){
					yuanneirong+="物流单号:"+entity_cashier.getExpressnum()+",";
				}
				
				if(!entity_cashier.getCarryfee().equals(wuliuPrice.getText().toString())){
					yuanneirong+="运费:"+entity_cashier.getCarryfee()+",";
				}
				
				if(!entity_cashier.getCheckjian().equals(jianshu.getText().toString())){
					yuanneirong+="件数:"+entity_cashier.getCheckjian()+",";
				}
				
				if(!entity_cashier.getPaytype().equals(wuliuPriceType.getText().toString())){
					yuanneirong+="运费支付方式:"+entity_cashier.getPaytype()+",";
				}
				
				if(!entity_cashier.getAgencyprice().equals(allMoney.getText().toString())){
					yuanneirong+="代收金额:"+entity_cashier.getAgencyprice()+",";
				}
				
				if(!Utils.isEmpty(yuanneirong)){
					// The record's replies are copied, so its own list stays untouched unless the
					// request succeeds.
					replylist = new ArrayList<Entity_Cashier.Entity_Reply>(entity_cashier.getReplylist());
					yuanneirong = "原物流信息:"+yuanneirong;
					Entity_Cashier.Entity_Reply cnbean0 = new Entity_Cashier.Entity_Reply();
					try {
							// The reply text is URL-encoded as UTF-8; if encoding throws, the
							// entry is still added with no content.
							cnbean0.setContent(URLEncoder.encode(yuanneirong+"已被本人修改", "Utf-8"));
					} catch (Exception e) {
						e.printStackTrace();
					}
					cnbean0.setUserid(UserData.UserId(this));
					cnbean0.setUsername(UserData.UserName(this));
					cnbean0.setOrderid(orderid);
					cnbean0.setCreatedate(Utils.getCurrentTime());
					replylist.add(cnbean0);
					Gson gson = new Gson();
					// The whole reply history, including the new entry, is sent as one JSON array
					// under replylist.
					final String finalStr_cn = gson.toJson(replylist);
					// detail_wuliudan is a JSON array holding one WuLiu_SendInfo of type "0",
					// which holds one DetailBean with the edited company, number, code, amount,
					// pieces, pay type and freight.
					ArrayList<WuLiu_SendInfo> listData = new ArrayList<WuLiu_SendInfo>();
					WuLiu_SendInfo wuLiu_SendInfo = new WuLiu_SendInfo();
					ArrayList<WuLiu_SendInfo.DetailBean> detailBeans = new ArrayList<>();
					WuLiu_SendInfo.DetailBean detailBean = new WuLiu_SendInfo.DetailBean();
					wuLiu_SendInfo.setTakeuser(entity_cashier.getTakeuser());
					wuLiu_SendInfo.setTakephone(entity_cashier.getTakephone());
					wuLiu_SendInfo.setType("0");
					detailBean.setLogisticsid(wuliuid);
					detailBean.setLogisticsname(wuliu.getText().toString());
					detailBean.setExpressnum(wuliuNum.getText().toString());
					detailBean.setExpressStr(wuliuBianHao);
					detailBean.setAgencyprice(allMoney.getText().toString());
					detailBean.setCheckjian(jianshu.getText().toString());
					detailBean.setPaytype(wuliuPriceType.getText().toString());
					detailBean.setCarryfee(wuliuPrice.getText().toString());
					detailBeans.add(detailBean);
					wuLiu_SendInfo.setDetail(detailBeans);
					listData.add(wuLiu_SendInfo);
					Gson data_gson = new Gson();
					detail_wuliudan = data_gson.toJson(listData);
					// Joined with underscores, so id "7", a company name N and code "ab" give
					// "7_N_ab".
					detail_logistics = wuliuid + "_" + wuliu.getText().toString() + "_" + wuliuBianHao;
					//代收金额差额调整记录
					detail_agencyprice = "";
					String agencypriceold = entity_cashier.getAgencyprice();
					// Difference between the new and old collection amounts; for example, new 150
					// and old 100 give 50.
					agencypricemoney = Utils.sub(allMoney.getText().toString(), agencypriceold);
					// Must run before the next line and before the request map is built, since it
					// fills addmoney_kehu, addmoney_logistics_detail, customerid and ywyid.
					// If no order is loaded yet, the orders are fetched again and the save stops.
					if (orderByIds == null || orderByIds.size() == 0) {
						getOrderData(orderid);
						return;
					}
					// Uses the first loaded order. For example, order id 88 with a difference of
					// 50 makes detail_agencyprice "88_50".
					getAllZiduanFromData(orderByIds);
					detail_agencyprice = orderByIds.get(0).getId()+"_"+agencypricemoney;
					// With 扣付 the freight is deducted from the collection amount, so it cannot
					// exceed it. For example, amount 5 with freight 8 is rejected, while amount 8
					// with freight 8 passes.
					if(wuliuPriceType.getText().toString().equals("扣付")&&Float.parseFloat(allMoney.getText().toString())<Float.parseFloat(Utils.nullToFloat(wuliuPrice.getText().toString()))){
						DialogFactory.showDialog(this, "总代收金额不得小于扣付运费");
						return;
					}
					// Nothing is sent until the user confirms; cancel leaves the form and the
					// computed fields as they are.
					Dialog_Center dialog_Center = new Dialog_Center(this, "确定要保存吗?");
					dialog_Center.dialog();
					dialog_Center
							.setOnAlertListener(new Dialog_Center.AlertListener() {

								@Override
								public void ok() {
									// The local row is updated and written to the database in
									// the success callback, so a failed request leaves it as it
									// was.
									dialog = DialogFactory.loadDialogBlack(Activity_Send_UpdateLogIstionOrder.this,
											getString(R.string.isSaveing));
									// acttype "2" and the difference fields computed above go with
									// the edited values; sendinfoid identifies the record on the
									// server.
									ArrayMap<String, String> map = new ArrayMap<String, String>();
									map.put("comid", UserData.CompanyId(Activity_Send_UpdateLogIstionOrder.this));
									map.put("currentusername", UserData.UserName(Activity_Send_UpdateLogIstionOrder.this));
									map.put("sendinfoid", entity_cashier.getId());
									map.put("logistics_wd", wuliuwd.getText().toString());
									map.put("senddate_real", senddata.getText().toString());
									map.put("detail_logistics", detail_logistics);
									map.put("expressnum", wuliuNum.getText().toString());
									map.put("carryfee", wuliuPrice.getText().toString());
									map.put("paytype", wuliuPriceType.getText().toString());
									map.put("checkjian", jianshu.getText().toString());
									map.put("detail_wuliudan", detail_wuliudan);//物流单号明细
									map.put("detail_agencyprice", detail_agencyprice);
									map.put("addmoney_kehu", addmoney_kehu);
									map.put("addmoney_logistics_detail",addmoney_logistics_detail);
									map.put("acttype", "2");
									if (!Utils.isEmpty(finalStr_cn)) {
										map.put("replylist", finalStr_cn);
									}
									// When the first order's send date splits on "-" into at least
									// three parts, such as year-month-day, its first two parts are
									// sent as dzd_caculate, for example "year-month".
									if(!Utils.isEmpty(orderByIds.get(0).getSenddate())){
										String[] ttt = Utils.strToArray(orderByIds.get(0).getSenddate(), "-");
										if(ttt.length>2){
											map.put("dzd_caculate", ttt[0]+"-"+ttt[1]);
										}
									}
									// The outcome arrives in changeYunFei_money: success or
									// failure.
									UrlUtils.getHttpChangeYunFei(Activity_Send_UpdateLogIstionOrder.this, map,changeYunFei_money);
								}

								@Override
								public void cancel() {
								}
							});
				}else{
					// Shown when none of the compared fields differ from the record.
					DialogFactory.showDialog(this, "暂未修改单据");
				}
			}
		}
	}

	/**
	 * 保存物流信息修改
	 */
	private void saveReportHttp() {
		dialog = DialogFactory.loadDialogBlack(this,
				getString(R.string.isSaveing));
		xhu = new XutilsHttpUtil(this, handlerHolder);
		params = new RequestParams();
		params.addQueryStringParameter("comid",
				UserData.CompanyId(this));
		params.addQueryStringParameter("currentusername",
				UserData.UserName(this));
		params.addQueryStringParameter("sendinfoid", entity_cashier.getId());
		params.addQueryStringParameter("orderid", entity_cashier.getOrderid());
		params.addQueryStringParameter("logistics_wd", wuliuwd.getText()
				.toString());
		params.addQueryStringParameter("senddate_real", senddata.getText()
				.toString());
		params.addQueryStringParameter("detail_logistics", detail_logistics);
		params.addQueryStringParameter("expressnum", wuliuNum.getText()
				.toString());
		params.addQueryStringParameter("carryfee", wuliuPrice.getText()
				.toString());
		params.addBodyParameter("detail_wuliudan", detail_wuliudan);// 物流单号明细
		params.addQueryStringParameter("checkjian", jianshu.getText()
				.toString());
		params.addQueryStringParameter("paytype", wuliuPriceType.getText()
				.toString());
		params.addQueryStringParameter("customerid", customerid);
		params.addQueryStringParameter("addmoney_kehu", addmoney_kehu);// 客户应收金额差额
		params.addQueryStringParameter("ywyid", ywyid);
		params.addQueryStringParameter("addmoney_ywy_flcj", addmoney_ywy_flcj);
		params.addQueryStringParameter("addmoney_logistics_detail",
				addmoney_logistics_detail);
		params.addQueryStringParameter("detail_carryfee", detail_carryfee);
		xhu.xutilsHttp(
				"account=PINDAN_MOBILE_CLIENT&act=Save_Order_Sendinfo_Edit&",
				"http://203.0.113.10:6013/tools/SignAPI.ashx?", params);
	}

	/**
	 * 从网络获取修改是否成功的返回信息
	 * 
	 * @param data
	 */
	private void submitBackInfo(String data) {
		try {
			JSONObject jsonObject = new JSONObject(data);
			if (jsonObject.getString("state").equals("false")) {
				DialogFactory.showToast(this, jsonObject.getString("msg"));
			} else {
				geenDao_logisticsOrderUtils.insentData(geenDao_logisticsOrder);
				entity_cashier.setLogistics_wd(wuliuwd.getText().toString());
				entity_cashier.setLogisticsid(wuliuid);
				entity_cashier.setLogisticsname(wuliu.getText().toString());
				entity_cashier.setLogisticsstr(wuliuBianHao);
				entity_cashier.setExpressnum(wuliuNum.getText().toString());
				entity_cashier.setSenddate_real(senddata.getText().toString());
				entity_cashier.setCheckjian(jianshu.getText().toString());
				entity_cashier.setCarryfee(wuliuPrice.getText().toString());
				entity_cashier.setPaytype(wuliuPriceType.getText().toString());
				entity_cashier.setAgencyprice(allMoney.getText().toString());
				Intent intent = new Intent();
				intent.putExtra("pos", pos);
				intent.putExtra("data", entity_cashier);
				setResult(2, intent);
				finish();
			}
		} catch (JSONException e) {
			System.out.println(e.toString());
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode) {
		case 1:// 选择物流
			if (data != null) {
				wuliuid = data.getStringExtra("id");
				wuliu.setText(data.getStringExtra("name"));
				wuliuBianHao = data.getStringExtra("type");
			}
			break;
		case 2:
			if (data != null) {
				wuliuNum.setText(data.getStringExtra("data"));
			}
			break;
		}
	}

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

	@Override
	public void handlerMessage(Message msg) {
		if (ispay) {
			switch (msg.what) {
			case 200:
				DialogFactory.dialogDismiss(this, dialog);
				submitBackInfo(msg.obj.toString());
				break;
			case 404:
				DialogFactory.dialogDismiss(this, dialog);
				DialogFactory.showToast(this, getResources().getString(
						R.string.internet_less));
				break;
				case 22:
					Intent intent = new Intent();
					intent.putExtra("pos", pos);
					intent.putExtra("data", entity_cashier);
					setResult(2, intent);
					finish();
					break;
			case 205:
				backOrderData(msg.obj.toString());
				break;
			case 25:
				DialogFactory.dialogDismiss(this, dialog);
				break;
			}
		}
	}

	/**
	 * Overwrites orderid with the requested ids, since Task1 reloads orders by orderid. updatetime
	 * is the sync row's last time, or "0" when there is none. handlerMessage passes the reply,
	 * code 205, to backOrderData.
	 */
	private void getOrderData(String ids) {
		dialog = DialogFactory.loadDialogBlack(this, getResources().getString(
				R.string.isloading));
		xhu = new XutilsHttpUtil(this, handlerHolder);
		orderid = ids;
		params = new RequestParams();
		params.addQueryStringParameter("comid", UserData.CompanyId(this));
		if (geenDao_timeorder != null) {
			params.addQueryStringParameter("updatetime",
					geenDao_timeorder.getTime_update());
		} else {
			params.addQueryStringParameter("updatetime", "0");
		}
		params.addQueryStringParameter("orderids", ids);
		xhu.xutilsHttp_5(
				"account=PINDAN_MOBILE_CLIENT&act=Get_OrderByOrderids&",
				"http://203.0.113.10:6013/tools/SignAPI.ashx?", params);
	}

	/**
	 * 保存订单数据（服务器返回）
	 * 
	 * @param data
	 *            String
	 */
	private void backOrderData(String data) {
		try {
			JSONObject jsonObject = new JSONObject(data);
			if (jsonObject.getString("state").equals("false")) {
				DialogFactory.showToast(this, jsonObject.getString("msg"));
				DialogFactory.dialogDismiss(this, dialog);
			} else {
				// A TypeToken is needed because Gson cannot learn the element type of a generic
				// List from a plain class literal.
				Type type = new TypeToken<List<GeenDao_Order>>() {
				}.getType();
				JSONObject data2 = jsonObject.getJSONObject("data");
				list3 = (ArrayList<GeenDao_Order>) gson.fromJson(
						data2.getString("detail"), type);
				if (data2.getInt("count") > data2.getInt("count_domino")) {
					executorService.execute(new Task1("1"));
				} else {
					executorService.execute(new Task1("2"));
				}
			}
		} catch (JSONException e) {
			System.out.println(e.toString());
			DialogFactory.dialogDismiss(this, dialog);
		}
	}

	private ArrayList<GeenDao_Order> orderByIds = null;

	/**
	 * Runs on the executor and reports back only through message 25, because it must not touch
	 * views. Mode "1" stores list3 and uses it directly as orderByIds without touching the sync
	 * time. Mode "2" also updates the sync row and then reloads the orders from the database.
	 */
	private class Task1 extends ThreadRun {
		private String type = null;

		public Task1(String type) {
			this.type = type;
		}

		@Override
		public void doSomeThing() {
			if (type.equals("1")) {
				if (list3.size() != 0) {
					geenDao_orderUtils.insertMultMeizi(list3, gson);
				}
				orderByIds = list3;
				Message msg = handlerHolder.obtainMessage();
				msg.what = 25;
				handlerHolder.sendMessage(msg);
			} else {
				// The sync row gets the current time as now_time, and a new one is created with
				// the company id and resource id when none was loaded.
				if (geenDao_timeorder != null) {
					geenDao_timeorder.setNow_time(Utils.getCurrentTime());
				} else {
					geenDao_timeorder = new GeenDao_Time();
					geenDao_timeorder.setComid(couid);
					geenDao_timeorder
							.setId(getResources().getString(R.string.xsnqdingdan));
					geenDao_timeorder.setNow_time(Utils.getCurrentTime());
				}
				if (list3.size() != 0) {
					// time_update moves to the updatetime of the last received order only when the
					// insert reports success, so the next fetch starts from the newest stored
					// change.
					if (geenDao_orderUtils.insertMultMeizi(list3, gson)) {
						geenDao_timeorder.setTime_update(list3
								.get(list3.size() - 1).getUpdatetime());
					}
				}

				if (geenDao_timeUtils != null) {
					dataOrderAll_dataBase.saveTime(geenDao_timeorder);
				}
				// Reloading by orderid returns the full set of cached orders for these ids, not
				// just the ones in this reply.
				orderByIds = geenDao_orderUtils.findOrderByIds(orderid);
				Message msg = handlerHolder.obtainMessage();
				msg.what = 25;
				handlerHolder.sendMessage(msg);
			}
		}
	}

	/**
	 * Precondition: list2 is not empty, since get(0) is read. ywyid and customerid come from the
	 * first order. addmoney_kehu adds the freight difference when the new pay type is 提付, where
	 * only an old 提付 freight counts as old freight. It then adds the old collection amount from
	 * the local row and subtracts the new one.
	 */
	private void getAllZiduanFromData(ArrayList<GeenDao_Order> list2) {
		if(list2.size() != 0){
			ywyid = list2.get(0).getYwyid();
			customerid = list2.get(0).getCustomerid();
		}
		String checkjian = "";
		for (int i = 0; i < list2.size(); i++) {
			checkjian = Utils.add(checkjian, list2.get(i).getCheckjian());
		}
		String paytype = wuliuPriceType.getText().toString();
		String carryfee = wuliuPrice.getText().toString();
		addmoney_kehu = "";
		addmoney_ywy_flcj = "";
		GeenDao_Order order1 = list2.get(0);
		// Both branches apply the same rule. For example, old 提付 freight 10 and new 提付 freight 15
		// give -5. With old amount 100 and new amount 120, the result is -5 + 100 - 120 = -25,
		// formatted to two decimals.
		if (geenDao_logisticsOrder.getType().equals("2")) {
			String logMonney = "0";
			if (entity_cashier.getPaytype().equals("提付")) {
				logMonney = entity_cashier.getCarryfee();
			}
			if (paytype.equals("提付")) {
				String pp = Utils.sub(logMonney, carryfee);
				addmoney_kehu = Utils.add(addmoney_kehu, pp);
			} else {
				addmoney_kehu = Utils.add(addmoney_kehu, "0");
			}
		} else {
			String agencypricemoney = "0";
			if (entity_cashier.getPaytype().equals("提付")) {
				agencypricemoney = entity_cashier.getCarryfee();
			}
			if (paytype.equals("提付")) {
				String pp = Utils.sub(agencypricemoney, carryfee);
				addmoney_kehu = Utils.add(addmoney_kehu, pp);
			} else {
				addmoney_kehu = Utils.add(addmoney_kehu, "0");
			}
		}
		addmoney_kehu = Utils
				.getPoint2Num(""
						+ Utils.formatComma2BigDecimal(Float
						.valueOf(Float.parseFloat(Utils.nullToFloat(addmoney_kehu))
								+ Float.parseFloat(geenDao_logisticsOrder.getAgencyprice())
								- Float.parseFloat(allMoney.getText().toString()))));

		// tt is the old net amount for the logistics company: the collection amount minus the
		// freight under 扣付, or the whole collection amount otherwise. yyy is the same figure built
		// from the form.
		String tt = "";
		if (geenDao_logisticsOrder.getPaytype().equals("扣付")) {// 扣付
			tt = Utils.sub(geenDao_logisticsOrder.getAgencyprice(),
					geenDao_logisticsOrder.getCarryfee());
		} else {
			tt = geenDao_logisticsOrder.getAgencyprice();
		}
		String yyy = "";
		if (paytype.equals("扣付")) {
			yyy = Utils.sub(allMoney.getText().toString(), carryfee);//总代收金额减去扣付运费
		} else {
			yyy = allMoney.getText().toString();//总代收金额
		}
		// For example, old 扣付 with amount 100 and freight 10 gives tt 90, and new 已付 with amount
		// 120 gives yyy 120. With the same company id 5 the result is "5_30"; after a change from
		// 5 to 9 it is "5_-90,9_120".
		if(lwuliuid.equals(wuliuid)){//物流公司未改变
			String ttt = Utils.sub(yyy, tt);
			addmoney_logistics_detail = geenDao_logisticsOrder.getLogisticsid()+"_"+ttt;
		}else{//物流公司改变
			addmoney_logistics_detail = lwuliuid+"_-"+tt+","+wuliuid+"_"+yyy;
		}
		addmoney_logistics = "0";
		// Drops the last character of a nonempty detail_carryfee, for example "a,b," becomes
		// "a,b".
		if (!Utils.isEmpty(detail_carryfee)) {
			detail_carryfee = detail_carryfee.substring(0,
					detail_carryfee.length() - 1);
		}
	}

	// 按运费成单类型拆分客户、公司、业务员承担的运费
	private void getYunFeiChengDan(GeenDao_Order bean,String val){
		if (bean.getCarryfeecdtype().equals("-1")) {
			chengdangongsi = val;
			chengdankehu = "0";

			chengdanywy = "0";
		} else if(bean.getCarryfeecdtype().equals("0")){
			if(bean.getFixedcarryfeecdtype().equals("1")){
				chengdangongsi = bean.getFixedcarryfee();
			}else if(bean.getFixedcarryfeecdtype().equals("2")){
				chengdanywy = bean.getFixedcarryfee();
				
			}
			
			if(bean.getFixedcarryfeecdtype2().equals("1")){
				chengdangongsi = bean.getFixedcarryfee2();
				
			}else if(bean.getFixedcarryfeecdtype2().equals("2")){
				chengdanywy = bean.getFixedcarryfee2();
				
			}
			// For example, val 20 with fixed 5 for the company and 3 for the salesperson leaves 20
			// - 3 - 5 = 12 for the customer.
			chengdankehu = Utils.sub(Utils.sub(val,
					chengdanywy), chengdangongsi);
		
		}else if(bean.getCarryfeecdtype().equals("1")){
			
			if(bean.getFixedcarryfeecdtype().equals("-1")&&
					bean.getFixedcarryfeecdtype2().equals("-1")){
				if(bean.getFixedcarryfeecdtype().equals("0")){
					chengdankehu = bean.getFixedcarryfee();
				}else if(bean.getFixedcarryfeecdtype().equals("2")){
					chengdanywy = bean.getFixedcarryfee();
				}
				if(bean.getFixedcarryfeecdtype2().equals("0")){
					chengdankehu = bean.getFixedcarryfee2();
				}else if(bean.getFixedcarryfeecdtype2().equals("2")){
					chengdanywy = bean.getFixedcarryfee2();
				}
				chengdangongsi = Utils.sub(Utils.sub(val,
						chengdanywy), chengdankehu);
				
			}else if(!bean.getFixedcarryfeecdtype3().equals("-1")){
				if(bean.getFixedcarryfeecdtype3().equals("0")){
					String point2Num = Utils.getPoint2Num(""
							+ Utils.formatComma2BigDecimal(Float.valueOf(Float
									.parseFloat(bean.getMoney_cj())
									* Float.parseFloat(bean
									.getFixedcarryfeepercent()) / 100)));
					String rest = Utils.sub(val, point2Num);
					// The sign is detected in the text of the subtraction result, so any "-" in it
					// counts as negative.
					if(rest.contains("-")){
						chengdankehu = "0";
						chengdangongsi = val;	
					}else{
						chengdankehu = rest;
						chengdangongsi = point2Num;
					}
				}else if(bean.getFixedcarryfeecdtype3().equals("2")){
					String point2Num = Utils.getPoint2Num(""
							+ Utils.formatComma2BigDecimal(Float.valueOf(Float
									.parseFloat(bean.getMoney_cj())
									* Float.parseFloat(bean
									.getFixedcarryfeepercent()) / 100)));
					String rest = Utils.sub(val, point2Num);
					if(rest.contains("-")){
						chengdanywy = "0";
						chengdangongsi = val;	
					}else{
						chengdanywy = rest;
						chengdangongsi = point2Num;
					}
				}
			}else if(!bean.getFixedcarryfeecdtype4().equals("-1")){
				if(bean.getFixedcarryfeecdtype3().equals("0")){
					String point2Num = Utils.getPoint2Num(""
							+ Utils.formatComma2BigDecimal(Float.valueOf(Float
									.parseFloat(bean.getAllmoney())
									* Float.parseFloat(bean
									.getFixedcarryfeepercent4()) / 100)));
					String rest = Utils.sub(val, point2Num);
					if(rest.contains("-")){
						chengdankehu = "0";
						chengdangongsi = val;	
					}else{
						chengdankehu = rest;
						chengdangongsi = point2Num;
					}
				}else if(bean.getFixedcarryfeecdtype3().equals("2")){
					String point2Num = Utils.getPoint2Num(""
							+ Utils.formatComma2BigDecimal(Float.valueOf(Float
									.parseFloat(bean.getAllmoney())
									* Float.parseFloat(bean
									.getFixedcarryfeepercent4()) / 100)));
					String rest = Utils.sub(val, point2Num);
					if(rest.contains("-")){
						chengdanywy = "0";
						chengdangongsi = val;	
					}else{
						chengdanywy = rest;
						chengdangongsi = point2Num;
					}
				}
			}				
		}else if(bean.getCarryfeecdtype().equals("2")){
			if(bean.getFixedcarryfeecdtype().equals("1")){
				chengdangongsi = bean.getFixedcarryfee();
				
			}else if(bean.getFixedcarryfeecdtype().equals("0")){
				chengdankehu = bean.getFixedcarryfee();
			}			
			if(bean.getFixedcarryfeecdtype2().equals("1")){
				chengdangongsi = bean.getFixedcarryfee2();
				
			}else if(bean.getFixedcarryfeecdtype2().equals("0")){
				chengdankehu = bean.getFixedcarryfee2();
			}			
			chengdanywy = Utils.sub(Utils.sub(val,
					chengdankehu), chengdangongsi);
		
		}else if(bean.getCarryfeecdtype().equals("3")){
			chengdankehu = Utils.getPoint2Num(""
					+ Utils.formatComma2BigDecimal(Float.valueOf(Float
							.parseFloat(val)
							* Float.parseFloat(bean.getCarryfeepercent0()) / 100F)));
			chengdangongsi = Utils.getPoint2Num(""
					+ Utils.formatComma2BigDecimal(Float.valueOf(Float
							.parseFloat(val)
							* Float.parseFloat(bean.getCarryfeepercent1()) / 100F)));
			chengdanywy = Utils.getPoint2Num(""
					+ Utils.formatComma2BigDecimal(Float.valueOf(Float
							.parseFloat(val)
							* Float.parseFloat(bean.getCarryfeepercent2()) / 100F)));
}
		if(Utils.isEmpty(chengdangongsi)){
			chengdangongsi = "0";
		}
		if(Utils.isEmpty(chengdankehu)){
			chengdankehu = "0";
		}
		if(Utils.isEmpty(chengdanywy)){
			chengdanywy = "0";
		}
	}

	// 同上拆分运费，返回 客户_公司_业务员
	private String getChengDanFang(GeenDao_Order bean,String val){
		if (bean.getCarryfeecdtype().equals("-1")) {
			chengdangongsi = val;
			chengdankehu = "0";

			chengdanywy = "0";
		} else if(bean.getCarryfeecdtype().equals("0")){
			if(bean.getFixedcarryfeecdtype().equals("1")){
				chengdangongsi = bean.getFixedcarryfee();
			}else if(bean.getFixedcarryfeecdtype().equals("2")){
				chengdanywy = bean.getFixedcarryfee();
				
			}
			
			if(bean.getFixedcarryfeecdtype2().equals("1")){
				chengdangongsi = bean.getFixedcarryfee2();
				
			}else if(bean.getFixedcarryfeecdtype2().equals("2")){
				chengdanywy = bean.getFixedcarryfee2();
				
			}
			chengdankehu = Utils.sub(Utils.sub(val,
					chengdanywy), chengdangongsi);
		
		}else if(bean.getCarryfeecdtype().equals("1")){
			
			if(bean.getFixedcarryfeecdtype().equals("-1")&&
					bean.getFixedcarryfeecdtype2().equals("-1")){
				if(bean.getFixedcarryfeecdtype().equals("0")){
					chengdankehu = bean.getFixedcarryfee();
				}else if(bean.getFixedcarryfeecdtype().equals("2")){
					chengdanywy = bean.getFixedcarryfee();
				}
				if(bean.getFixedcarryfeecdtype2().equals("0")){
					chengdankehu = bean.getFixedcarryfee2();
				}else if(bean.getFixedcarryfeecdtype2().equals("2")){
					chengdanywy = bean.getFixedcarryfee2();
				}
				chengdangongsi = Utils.sub(Utils.sub(val,
						chengdanywy), chengdankehu);
				
			}else if(!bean.getFixedcarryfeecdtype3().equals("-1")){
				if(bean.getFixedcarryfeecdtype3().equals("0")){
					String point2Num = Utils.getPoint2Num(""
							+ Utils.formatComma2BigDecimal(Float.valueOf(Float
									.parseFloat(bean.getMoney_cj())
									* Float.parseFloat(bean
									.getFixedcarryfeepercent()) / 100)));
					String rest = Utils.sub(val, point2Num);
					if(rest.contains("-")){
						chengdankehu = "0";
						chengdangongsi = val;	
					}else{
						chengdankehu = rest;
						chengdangongsi = point2Num;
					}
				}else if(bean.getFixedcarryfeecdtype3().equals("2")){
					String point2Num = Utils.getPoint2Num(""
							+ Utils.formatComma2BigDecimal(Float.valueOf(Float
									.parseFloat(bean.getMoney_cj())
									* Float.parseFloat(bean
									.getFixedcarryfeepercent()) / 100)));
					String rest = Utils.sub(val, point2Num);
					if(rest.contains("-")){
						chengdanywy = "0";
						chengdangongsi = val;	
					}else{
						chengdanywy = rest;
						chengdangongsi = point2Num;
					}
				}
			}else if(!bean.getFixedcarryfeecdtype4().equals("-1")){
				if(bean.getFixedcarryfeecdtype3().equals("0")){
					String point2Num = Utils.getPoint2Num(""
							+ Utils.formatComma2BigDecimal(Float.valueOf(Float
									.parseFloat(bean.getAllmoney())
									* Float.parseFloat(bean
									.getFixedcarryfeepercent4()) / 100)));
					String rest = Utils.sub(val, point2Num);
					if(rest.contains("-")){
						chengdankehu = "0";
						chengdangongsi = val;	
					}else{
						chengdankehu = rest;
						chengdangongsi = point2Num;
					}
				}else if(bean.getFixedcarryfeecdtype3().equals("2")){
					String point2Num = Utils.getPoint2Num(""
							+ Utils.formatComma2BigDecimal(Float.valueOf(Float
									.parseFloat(bean.getAllmoney())
									* Float.parseFloat(bean
									.getFixedcarryfeepercent4()) / 100)));
					String rest = Utils.sub(val, point2Num);
					if(rest.contains("-")){
						chengdanywy = "0";
						chengdangongsi = val;	
					}else{
						chengdanywy = rest;
						chengdangongsi = point2Num;
					}
				}
			}				
		}else if(bean.getCarryfeecdtype().equals("2")){
			if(bean.getFixedcarryfeecdtype().equals("1")){
				chengdangongsi = bean.getFixedcarryfee();
				
			}else if(bean.getFixedcarryfeecdtype().equals("0")){
				chengdankehu = bean.getFixedcarryfee();
			}			
			if(bean.getFixedcarryfeecdtype2().equals("1")){
				chengdangongsi = bean.getFixedcarryfee2();
				
			}else if(bean.getFixedcarryfeecdtype2().equals("0")){
				chengdankehu = bean.getFixedcarryfee2();
			}			
			chengdanywy = Utils.sub(Utils.sub(val,
					chengdankehu), chengdangongsi);
		
		}else if(bean.getCarryfeecdtype().equals("3")){
			chengdankehu = Utils.getPoint2Num(""
					+ Utils.formatComma2BigDecimal(Float.valueOf(Float
							.parseFloat(val)
							* Float.parseFloat(bean.getCarryfeepercent0()) / 100F)));
			chengdangongsi = Utils.getPoint2Num(""
					+ Utils.formatComma2BigDecimal(Float.valueOf(Float
							.parseFloat(val)
							* Float.parseFloat(bean.getCarryfeepercent1()) / 100F)));
			chengdanywy = Utils.getPoint2Num(""
					+ Utils.formatComma2BigDecimal(Float.valueOf(Float
							.parseFloat(val)
							* Float.parseFloat(bean.getCarryfeepercent2()) / 100F)));
}
		if(Utils.isEmpty(chengdangongsi)){
			chengdangongsi = "0";
		}
		if(Utils.isEmpty(chengdankehu)){
			chengdankehu = "0";
		}
		if(Utils.isEmpty(chengdanywy)){
			chengdanywy = "0";
		}
		// The returned order is customer, company, salesperson, which differs from the order the
		// fields are declared in.
		return chengdankehu+"_"+chengdangongsi+"_"+chengdanywy;
	}

	/**
	 * Computes val1 - val2 + val3 in float and formats it to two decimals with getPoint2Num; for
	 * example "10", "4" and "1.5" give 7.5 before formatting. Each argument must parse as a
	 * number.
	 */
	private String addMoney(String val1, String val2, String val3) {
		String ll = Utils
				.getPoint2Num(""
						+ Utils.formatComma2BigDecimal(Float
								.valueOf(Float.parseFloat(val1)
										- Float.parseFloat(val2)
										+ Float.parseFloat(val3))));
		return ll;
	}
}
