/*
 * Shows and edits the shipping and cash-on-delivery details of one order. Extras from the
 * launching Intent, above all "src", decide which fields can be edited and which server action the
 * save button calls. getSortList loads the order into the form, and the values it stores
 * (yuanmoney, customerid, wuliuBianHao) feed later saves and the logistics picker. Every request
 * goes through an XutilsHttpUtil tied to handlerHolder, and each reply comes back to
 * handlerMessage as a numbered message that picks the parsing method. An optional list of matching
 * orders is shown with the nested adapters in this class.
 */
package com.pelreren.pelreren.work.fahuoyuan;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.text.Html;
import android.text.InputType;
import android.text.method.DigitsKeyListener;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lidroid.xutils.http.RequestParams;
import com.pelreren.pelreren.BaseActivity;
import com.pelreren.pelreren.R;
import com.pelreren.pelreren.UserData;
import com.pelreren.pelreren.entity.Entity_Sign;
import com.pelreren.pelreren.entity.Entity_Work;
import com.pelreren.pelreren.utils.DialogCommentFragment;
import com.pelreren.pelreren.utils.DialogFactory;
import com.pelreren.pelreren.utils.Dialog_Center;
import com.pelreren.pelreren.utils.Dialog_CenterQue;
import com.pelreren.pelreren.utils.Dialog_List;
import com.pelreren.pelreren.utils.HandlerUtils;
import com.pelreren.pelreren.utils.ListViewForScrollView;
import com.pelreren.pelreren.utils.Utils;
import com.pelreren.pelreren.utils.XutilsHttpUtil;
import com.pelreren.pelreren.work.xiaoshouneiqin.Activity_LogUtil;
import com.pelreren.pelreren.work.xiaoshouneiqin.Activity_Wuliu_List;
import com.pelreren.pelreren.zxing.CommonScanActivity;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * One activity serves as click listener for all its controls and as receiver of every HTTP reply,
 * so each request and click passes through onClick or handlerMessage.
 */
public class Activity_Product_SendforUpdata extends BaseActivity  implements View.OnClickListener,HandlerUtils.OnReceiveMessageListener{

	private ImageView back,wuliusao;
	private TextView save,wuliu,text1,titleName,orderNum,allMoney,bom_text,
					 wuliuPriceType,wuliuAddrInfo,
				 	title_allMoney,title_shiAllMoney;
	private EditText wuliuNum,wuliuPrice,shiAllMoney,jianshu;
	private LinearLayout shouKuanLayout,xiangqingLayout;
	
	/**
	 * Values from the launching Intent (src, num, orderid, logistics, ordernum, pos) and from the
	 * loaded order (yuanmoney, customerid, wuliuBianHao); src is compared by exact string in
	 * receiveValue, onClick, HttpBackList and submitBackInfo.
	 */
	private String  src,num,orderid,pos,yuanmoney,
					logistics,wuliuid,wuliuBianHao,customerid,
					allMoneyStr,Logisticsname,ordernum;
	
	private ListViewForScrollView listView;
	private Adapter_SendProduct_List adapter;
	/**
	 * Replaced by a new instance on every request, so onDestroy can only call httpFinish on the
	 * one created last.
	 */
	private XutilsHttpUtil xhu=null;
	private Dialog_List dialog_List;
	private RequestParams params;
	/**
	 * Payment-type choices offered when the order's collection amount is non-zero; type2Array
	 * below leaves out the middle choice and is used when that amount parses to zero.
	 */
	private String[] typeArray={"已付","扣付","提付"};
	private String[] type2Array={"已付","提付"};
	private Entity_Sign entity_Sign;
	/**
	 * Rebuilt from scratch on each tap of the payment-type field, so options never pile up across
	 * taps.
	 */
	private ArrayList<Entity_Sign> listSelect=new ArrayList<Entity_Sign>();
	private ArrayList<Entity_Work> list = new ArrayList<Entity_Work>();
	/**
	 * Created in receiveValue before the first request, because every XutilsHttpUtil built here is
	 * handed this holder to post replies back to handlerMessage.
	 */
	private HandlerUtils.HandlerHolder handlerHolder = null;
	
	/**
	 * Cleared in onDestroy; handlerMessage ignores any message that arrives after that.
	 */
	private boolean ispay=true;
	
	@Override
	protected void setConvertView(Bundle bundle) {
		view=inflater.inflate(R.layout.activity_product_send, null);
	}

	@Override
	protected void findViewById() {
		// All lookups go through the inflated view set in setConvertView, so that must run first.
		back=(ImageView) view.findViewById(R.id.img_back);
		wuliusao=(ImageView) view.findViewById(R.id.wuliusao);
		title_allMoney=(TextView) view.findViewById(R.id.title_allMoney);
		title_shiAllMoney=(TextView) view.findViewById(R.id.title_shiAllMoney);
		wuliu=(TextView) view.findViewById(R.id.wuliu);
		text1=(TextView) view.findViewById(R.id.text1);
		save=(TextView) view.findViewById(R.id.save);
		bom_text=(TextView) view.findViewById(R.id.bom_text);
		orderNum=(TextView) view.findViewById(R.id.orderNum);
		titleName=(TextView) view.findViewById(R.id.titleName);
		wuliuNum=(EditText) view.findViewById(R.id.wuliuNum);
		wuliuPrice=(EditText) view.findViewById(R.id.wuliuPrice);
		allMoney=(TextView) view.findViewById(R.id.allMoney);
		wuliuPriceType=(TextView) view.findViewById(R.id.wuliuPriceType);
		shiAllMoney=(EditText) view.findViewById(R.id.shiAllMoney);
		wuliuAddrInfo=(TextView) view.findViewById(R.id.wuliuAddrInfo);
		jianshu=(EditText) view.findViewById(R.id.jianshu);
		shouKuanLayout=(LinearLayout) view.findViewById(R.id.shouKuanLayout);
		xiangqingLayout=(LinearLayout) view.findViewById(R.id.xiangqingLayout);
		listView = (ListViewForScrollView) view.findViewById(R.id.listView);
		
		titleName.setText("修改物流信息");
		// text1 starts visible and is hidden again for the collection-amount sources in
		// receiveValue, and also when tapped so the order list loads only once.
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
		// Freight and actual amount accept only digits and '.', which is the text later passed to
		// Double.parseDouble or sent as-is.
		wuliuPrice.setInputType(InputType.TYPE_NUMBER_FLAG_DECIMAL);	
		wuliuPrice.setKeyListener(DigitsKeyListener.getInstance("0123456789."));
		shiAllMoney.setInputType(InputType.TYPE_NUMBER_FLAG_DECIMAL);	
		shiAllMoney.setKeyListener(DigitsKeyListener.getInstance("0123456789."));
		
		// receiveValue runs here because it needs the views found in findViewById and sets their
		// enabled state.
		receiveValue();
		
	}
	/**
	 * Reads the Intent extras, starts loading the order, then sets editability per src; without
	 * extras nothing loads and src stays null.
	 */
	private void receiveValue(){
		// Must exist before getSortList, which passes it to the HTTP helper.
		handlerHolder = new HandlerUtils.HandlerHolder(this);
		Bundle b=this.getIntent().getExtras();
		if(b!=null){
			src=b.getString("src");
			// An absent "num" becomes an empty string, so getDataList falls back to ordernum for
			// its search keyword.
			num=b.getString("num")==null?"":b.getString("num");
			orderid=b.getString("orderid");
			logistics=b.getString("logistics");
			ordernum=b.getString("ordernum");
			// The load runs asynchronously; its reply fills the fields later through
			// handlerMessage, after the setup below has already run.
			getSortList();
			// Shipping entry from the send screen: piece count, freight and actual amount are
			// locked, while company, tracking number and payment type stay editable.
			if(src.equals("Activity_Product_Send")){
				jianshu.setEnabled(false);
				jianshu.setFocusable(false);	
				wuliuPrice.setEnabled(false);
				wuliuPrice.setFocusable(false);	
				shiAllMoney.setEnabled(false);
				shiAllMoney.setFocusable(false);	
			}else if(src.equals("Adapter_updata_daishou")){
				pos=b.getString("pos");
				xiangqingLayout.setVisibility(View.VISIBLE);
				jianshu.setEnabled(false);
				jianshu.setFocusable(false);
				wuliuPrice.setEnabled(false);
				wuliuPrice.setFocusable(false);
				wuliuPriceType.setEnabled(false);
				wuliuPriceType.setFocusable(false);
				wuliuAddrInfo.setEnabled(false);
				wuliuAddrInfo.setFocusable(false);
				wuliu.setEnabled(false);
				wuliu.setFocusable(false);
				orderNum.setEnabled(false);
				orderNum.setFocusable(false);
				wuliuNum.setEnabled(false);
				wuliuNum.setFocusable(false);
				allMoney.setEnabled(false);
				allMoney.setFocusable(false);
				wuliusao.setVisibility(View.GONE);
				text1.setVisibility(View.GONE);
			}else if(src.equals("Adapter_neiqinyfhupdata_daishou")){
				pos=b.getString("pos");
				xiangqingLayout.setVisibility(View.VISIBLE);
				jianshu.setEnabled(false);
				jianshu.setFocusable(false);
				wuliuPrice.setEnabled(false);
				wuliuPrice.setFocusable(false);
				wuliuPriceType.setEnabled(false);
				wuliuPriceType.setFocusable(false);
				wuliuAddrInfo.setEnabled(false);
				wuliuAddrInfo.setFocusable(false);
				wuliu.setEnabled(false);
				wuliu.setFocusable(false);
				orderNum.setEnabled(false);
				orderNum.setFocusable(false);
				wuliuNum.setEnabled(false);
				wuliuNum.setFocusable(false);
				allMoney.setEnabled(false);
				allMoney.setFocusable(false);
				wuliusao.setVisibility(View.GONE);
				text1.setVisibility(View.GONE);
				title_allMoney.setText("原代收金额:");
				title_shiAllMoney.setText("代收金额:");
				
			}else if(src.equals("Adapter_neiqinupdata_daishou")){
				pos=b.getString("pos");
				xiangqingLayout.setVisibility(View.VISIBLE);
				jianshu.setEnabled(false);
				jianshu.setFocusable(false);
				wuliuPrice.setEnabled(false);
				wuliuPrice.setFocusable(false);
				wuliuPriceType.setEnabled(false);
				wuliuPriceType.setFocusable(false);
				wuliuAddrInfo.setEnabled(false);
				wuliuAddrInfo.setFocusable(false);
				wuliu.setEnabled(false);
				wuliu.setFocusable(false);
				orderNum.setEnabled(false);
				orderNum.setFocusable(false);
				wuliuNum.setEnabled(false);
				wuliuNum.setFocusable(false);
				allMoney.setEnabled(false);
				allMoney.setFocusable(false);
				wuliusao.setVisibility(View.GONE);
				text1.setVisibility(View.GONE);
				title_allMoney.setText("原代收金额:");
				title_shiAllMoney.setText("代收金额:");
				
			}else if(src.equals("Adapter_SendProduct_List")){
				jianshu.setEnabled(true);
				jianshu.setFocusable(true);	
				wuliuPrice.setEnabled(true);
				wuliuPrice.setFocusable(true);		
				shiAllMoney.setEnabled(false);
				shiAllMoney.setFocusable(false);
				
				xiangqingLayout.setVisibility(View.VISIBLE);
				bom_text.setText("修改物流信息日志");			
			}else{
				jianshu.setEnabled(true);
				jianshu.setFocusable(true);	
				wuliuPrice.setEnabled(true);
				wuliuPrice.setFocusable(true);		
				shiAllMoney.setEnabled(false);
				shiAllMoney.setFocusable(false);
			}
		}
		
	}

	@Override
	protected void initDate() {
		
		// The payment-type picker writes only the chosen display name into wuliuPriceType; the
		// sort code is discarded, so the name is what saveReportHttp sends.
		dialog_List=new Dialog_List(this);
		dialog_List.setDialogSortListListener(new Dialog_List.DialogSortListListener() {
			
			@Override
			public void itemClick(String sortCode, String sortName) {
				wuliuPriceType.setText(sortName);
			}
		});
	}

	@Override
	public void onClick(View v) {	
		// Dispatches on the clicked view's id; each branch either starts an activity for result,
		// opens a dialog or validates and saves.
		int id=v.getId();
		if(id==R.id.img_back){
			  Utils.hideInput(Activity_Product_SendforUpdata.this, v);
			finish();	
		}else if(id==R.id.wuliusao){
			Intent intent = new Intent(Activity_Product_SendforUpdata.this, CommonScanActivity.class);
			// Opens the scanner with ScanMode 256 under request code 2; onActivityResult puts the
			// scanned text into wuliuNum.
			intent.putExtra("ScanMode", 256);
			startActivityForResult(intent, 2);
		}else if(id==R.id.wuliu){
			// Opens the logistics list under request code 1 and passes customerid, which is only
			// set once HttpBackList has run.
			Intent intent = new Intent(Activity_Product_SendforUpdata.this, Activity_Wuliu_List.class);
			intent.putExtra("userid", customerid);
			startActivityForResult(intent, 1);
		}else if(id==R.id.wuliuPriceType ){
			listSelect.clear();
			// allMoney must hold a number here; Double.parseDouble throws on empty or non-numeric
			// text. For example "0" or "0.00" gives the two-choice list, while "150" gives all
			// three choices.
			double money=Double.parseDouble(allMoney.getText().toString().trim());
			if(money==0){
				for(int i=0;i<type2Array.length;i++) {	
					entity_Sign=new Entity_Sign();
					entity_Sign.setName(type2Array[i]);
					listSelect.add(entity_Sign);
				}		
			}else{
				for(int i=0;i<typeArray.length;i++) {	
					entity_Sign=new Entity_Sign();
					entity_Sign.setName(typeArray[i]);
					listSelect.add(entity_Sign);
				}
			}
			dialog_List.dialogInit(listSelect);
		}else if(id==R.id.text1){
			// Hides itself before loading so the order list can be fetched only once, and shows
			// the loading dialog that handlerMessage dismisses.
			text1.setVisibility(View.GONE);
			dialog=DialogFactory.loadDialogBlack(Activity_Product_SendforUpdata.this,getResources().getString(R.string.isloading));
			getDataList();
		}else if(id==R.id.xiangqingLayout){//查看操作日志
			// The log type follows the bom_text label, which only the Adapter_SendProduct_List
			// source sets; every other source opens the collection-amount log for the same
			// orderid.
			if(bom_text.getText().toString().equals("修改物流信息日志")){
				Intent intent = new Intent();
				intent.setClass(Activity_Product_SendforUpdata.this,
						Activity_LogUtil.class);
				intent.putExtra("src", "wuliu");
				intent.putExtra("id", orderid);
				intent.putExtra("name", "修改物流记录");
				startActivity(intent);
			}else{
				Intent intent = new Intent();
				intent.setClass(Activity_Product_SendforUpdata.this, Activity_LogUtil.class);
				intent.putExtra("src", "orderds");
				intent.putExtra("id", orderid);
				intent.putExtra("name", "修改代收记录");
				startActivity(intent);
			}
		}else if(id==R.id.save){
			// Fields are checked in a fixed order and the first empty one stops the save with a
			// message; an empty piece count shows a dialog instead of a toast.
			Utils.hideInput(Activity_Product_SendforUpdata.this, v);
			if(Utils.isEmpty(wuliu.getText().toString())){
				DialogFactory.showToast(Activity_Product_SendforUpdata.this, "请选择物流公司");
			}else if(Utils.isEmpty(wuliuNum.getText().toString())){
				DialogFactory.showToast(Activity_Product_SendforUpdata.this, "请填写物流单号");
			}else if(Utils.isEmpty(wuliuPrice.getText().toString())){
				DialogFactory.showToast(Activity_Product_SendforUpdata.this, "请填写物流运费");
			}else if(Utils.isEmpty(wuliuPriceType.getText().toString())){
				DialogFactory.showToast(Activity_Product_SendforUpdata.this, "请选择运费支付方式");
			}else if(Utils.isEmpty(jianshu.getText().toString())){
				DialogFactory.showDialog(Activity_Product_SendforUpdata.this, "请填写件数");
			}else{
				// For Adapter_updata_daishou, when the collection section is visible the actual
				// amount must equal the expected one as a double. For example "100" and "100.0"
				// pass, but "100" and "99.5" are rejected before saveReportHttp2 is called.
				if(src.equals("Adapter_updata_daishou")){
				if(shouKuanLayout.getVisibility() ==View.VISIBLE ){
					if(Utils.isEmpty(shiAllMoney.getText().toString())){
						DialogFactory.showToast(Activity_Product_SendforUpdata.this, "请填写实际代收金额");
					}else if(Double.parseDouble(shiAllMoney.getText().toString())!=Double.parseDouble(allMoney.getText().toString())){
						DialogFactory.showToast(Activity_Product_SendforUpdata.this, "请核对代收金额是否正确");
					}else{
						saveReportHttp2();
					}
				}else{
					saveReportHttp2();
				}		
				}else if (src.equals("Adapter_neiqinupdata_daishou")) {
					saveDaiShou(allMoney.getText().toString(), 
							shiAllMoney.getText().toString());
				}else if(src.equals("Adapter_neiqinyfhupdata_daishou")){ 
					saveyidaoDaiShou(allMoney.getText().toString(), 
							shiAllMoney.getText().toString());
					
				}else{
					// All remaining sources apply the same visible-section amount check, then save
					// the logistics fields through saveReportHttp.
					if(shouKuanLayout.getVisibility() ==View.VISIBLE ){
						if(Utils.isEmpty(shiAllMoney.getText().toString())){
							DialogFactory.showToast(Activity_Product_SendforUpdata.this, "请填写实际代收金额");
						}else if(Double.parseDouble(shiAllMoney.getText().toString())!=Double.parseDouble(allMoney.getText().toString())){
							DialogFactory.showToast(Activity_Product_SendforUpdata.this, "请核对代收金额是否正确");
						}else{
							saveReportHttp();
						}
					}else{
						saveReportHttp();
					}
				}
	
			}
		}
		
	}
	/**
	 * Sends the edited logistics fields for the order. logisticsStr comes from wuliuBianHao, which
	 * HttpBackList or the logistics picker fills, and paytype is the displayed name chosen in the
	 * dialog.
	 */
	private void saveReportHttp(){
		dialog=DialogFactory.loadDialogBlack(Activity_Product_SendforUpdata.this,getString(R.string.isSaveing));
		xhu=new XutilsHttpUtil(this,handlerHolder);
		params=new RequestParams();
		params.addQueryStringParameter("comid", UserData.CompanyId(Activity_Product_SendforUpdata.this));
		params.addQueryStringParameter("orderid", orderid);
		params.addQueryStringParameter("logistics", wuliu.getText().toString());
		params.addQueryStringParameter("expressnum", wuliuNum.getText().toString());
		params.addQueryStringParameter("logisticsStr", wuliuBianHao);
		params.addQueryStringParameter("yunfei", wuliuPrice.getText().toString());
		params.addQueryStringParameter("jianshu", jianshu.getText().toString());
		params.addQueryStringParameter("paytype", wuliuPriceType.getText().toString());
		// The first argument carries the fixed account and action query prefix, and the second is
		// the service endpoint; the params above are appended to them.
		xhu.xutilsHttp("account=PINDAN_MOBILE_CLIENT&act=Update_OrderLogistics&","http://203.0.113.10:6013/tools/SignAPI.ashx?", params);
	}
	
	/**
	 * Saves the collection amount for the order, sending the loaded agencyprice (yuanmoney) as the
	 * original and the typed shiAllMoney as the new value; yuanmoney stays null until the order
	 * load has replied.
	 */
	private void saveReportHttp2(){
		dialog=DialogFactory.loadDialogBlack(Activity_Product_SendforUpdata.this,getString(R.string.isSaveing));
		xhu=new XutilsHttpUtil(this,handlerHolder);
		params=new RequestParams();
		params.addQueryStringParameter("comid", UserData.CompanyId(Activity_Product_SendforUpdata.this));
		params.addQueryStringParameter("orderid", orderid);
		params.addQueryStringParameter("agencyprice", yuanmoney);
		params.addQueryStringParameter("agencyprice2", shiAllMoney.getText().toString());
		xhu.xutilsHttp("account=PINDAN_MOBILE_CLIENT&act=Save_OrderAgencyprice_fhy&","http://203.0.113.10:6013/tools/SignAPI.ashx?", params);
	}
	
	/**
	 * Handles a save reply. The server msg is shown in every parsed case, and on failure the
	 * screen stays open. On success only Adapter_updata_daishou returns pos under result code 2
	 * before the activity finishes, while other sources just finish. Malformed JSON is printed and
	 * the screen stays as it is.
	 */
	private void submitBackInfo(String data){
		try {
            JSONObject job = new JSONObject(data);
            String backState = job.getString("state");
			String backValue = job.getString("msg");	
			DialogFactory.showToast(Activity_Product_SendforUpdata.this, backValue);
            // Only the literal string "false" counts as failure; any other state value is treated
            // as success.
            if(backState.equals("false")){
				return;	
            }else{	
            	if(!Utils.isEmpty(src)){
	    			if(src.equals("Adapter_updata_daishou")){
	    				Intent intent=new Intent();
	    				intent.putExtra("pos", pos);
	    				setResult(2, intent);
	    			}
	    		}
				finish();
            }
		} catch (JSONException e) {
			System.out.println(e.toString());
		}
		
	}
	
	/**
	 * Loads the single order by orderid; the loading dialog shown here is the shared dialog field
	 * that handlerMessage dismisses.
	 */
	private void getSortList() {	
		dialog=DialogFactory.loadDialogBlack(Activity_Product_SendforUpdata.this,getString(R.string.isloading));
		xhu=new XutilsHttpUtil(this,handlerHolder);
		params=new RequestParams();
		params.addQueryStringParameter("comid", UserData.CompanyId(Activity_Product_SendforUpdata.this));
		params.addQueryStringParameter("orderid", orderid);
		xhu.xutilsHttp_2("account=PINDAN_MOBILE_CLIENT&act=FindOrderFaByid&","http://203.0.113.10:6013/tools/SignAPI.ashx?", params);
	}
	
	/**
	 * Fills the form from the first element of the reply's data array; an empty array or a missing
	 * key throws JSONException, which is printed and leaves the remaining fields as they were.
	 */
	private void HttpBackList(String vlaue) {
		try {
			JSONObject job = new JSONObject(vlaue);
			String backState = job.getString("state");
			String backValue = job.getString("msg");
			DialogFactory.showToast(Activity_Product_SendforUpdata.this,backValue);
			if (backState.equals("false")) {
				return;
			} else {
				JSONArray josnArray =  job.getJSONArray("data");
				JSONObject objs=josnArray.getJSONObject(0);
				orderNum.setText(objs.getString("takeuser"));
				wuliuAddrInfo.setText(objs.getString("wuliu"));
				// A missing company is written as visible text, while a missing tracking number or
				// piece count below only sets a hint, so those fields stay empty for the save
				// checks.
				if(Utils.isEmpty(objs.getString("logistics"))){
					wuliu.setText("暂无数据");
				}else{
					wuliu.setText(objs.getString("logistics"));
				}
				if(Utils.isEmpty(objs.getString("expressnum"))){
					wuliuNum.setHint("暂无数据");
				}else{
					wuliuNum.setText(objs.getString("expressnum"));
				}
				if(Utils.isEmpty(objs.getString("checkjian"))){
					jianshu.setHint("暂无数据");
				}else{
					jianshu.setText(objs.getString("checkjian"));
				}
				
				wuliuPrice.setText(objs.getString("carryfee"));
				wuliuPriceType.setText(objs.getString("paytype"));
				// Which amount keys fill the two amount fields depends on src. For
				// Adapter_updata_daishou both fields get agencyprice_yds, so they start equal and
				// the save check passes unless the user edits the amount.
				if (src.equals("Adapter_neiqinyfhupdata_daishou")
						|| src.equals("Adapter_neiqinupdata_daishou")) {
					allMoney.setText(objs.getString("agencyprice"));
					shiAllMoney.setText(objs.getString("agencyprice_yds"));

				} else if (src.equals("Adapter_updata_daishou")) {

					allMoney.setText(objs.getString("agencyprice_yds"));
					shiAllMoney.setText(objs.getString("agencyprice_yds"));
				}else{
					allMoney.setText(objs.getString("agencyprice"));
					shiAllMoney.setText(objs.getString("agencyprice2"));
				}
			
				// Kept for later calls: yuanmoney for saveReportHttp2, customerid for the
				// logistics picker, and wuliuBianHao as logisticsStr in saveReportHttp.
				yuanmoney=objs.getString("agencyprice");
				customerid = objs.getString("customerid");
				wuliuBianHao=objs.getString("logisticsStr");
			
			}
		} catch (JSONException e) {
			System.out.println(e.toString());
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// resultCode is not checked; a non-null data Intent is enough to apply the result, and a
		// null one leaves the fields unchanged.
		switch (requestCode) {
		// The logistics picker returns id, display name and a type; the type replaces wuliuBianHao
		// so the next save sends the newly picked company's value.
		case 1:
			if (data != null) {
				wuliuid=data.getStringExtra("id");
				wuliu.setText(data.getStringExtra("name"));
				wuliuBianHao=data.getStringExtra("type");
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
		ispay=false;
		if(xhu!=null){
			xhu.httpFinish();
		}
	}
	
	/**
	 * 保存代收金额(带用户id)
	 */
	private void saveDaiShou(String oldmoney, String newMoney) {
		// Unlike the other save methods this one opens no loading dialog, and it adds the current
		// user's id to the request.
		xhu=new XutilsHttpUtil(this,handlerHolder);
		params=new RequestParams();
		params.addQueryStringParameter("comid", UserData.CompanyId(Activity_Product_SendforUpdata.this));
		params.addQueryStringParameter("userid", UserData.UserId(Activity_Product_SendforUpdata.this));
		params.addQueryStringParameter("orderid", orderid);
		params.addQueryStringParameter("agencyprice", oldmoney);
		params.addQueryStringParameter("agencyprice2", newMoney);
		xhu.xutilsHttp_7("account=PINDAN_MOBILE_CLIENT&act=Save_OrderAgencyprice&","http://203.0.113.10:6013/tools/SignAPI.ashx?", params);
		
	}
	
	/**
	 * 销售内勤保存代收金额
	 */
	private void saveyidaoDaiShou(String oldmoney,String newMoney){
		// Same parameters as saveDaiShou minus userid, sent to a different save action.
		xhu=new XutilsHttpUtil(this,handlerHolder);
		params=new RequestParams();
		params.addQueryStringParameter("comid", UserData.CompanyId(Activity_Product_SendforUpdata.this));
		params.addQueryStringParameter("orderid", orderid);
		params.addQueryStringParameter("agencyprice", oldmoney);
		params.addQueryStringParameter("agencyprice2", newMoney);
		xhu.xutilsHttp_7("account=PINDAN_MOBILE_CLIENT&act=Save_OrderAgencyprice_xsnq&","http://203.0.113.10:6013/tools/SignAPI.ashx?", params);
	}
	
	/**
	 * Handles an amount-save reply. On failure the msg is shown as a long toast. On success it
	 * returns result code 8 with a log line, the new and old amounts, the data value as "qianfei"
	 * and pos, then finishes. For example, old "200" and new "180" give a log line containing
	 * "[200元]" and "[180元]".
	 */
	private void updateBackInfo(String data){
		try {
            JSONObject job = new JSONObject(data);
            String backState = job.getString("state");
            if(backState.equals("false")){
				DialogFactory.showToastLong(Activity_Product_SendforUpdata.this, job.getString("msg"));
            }else{	
            	Intent intent=new Intent();
            	intent.putExtra("log", "代收货款被["+UserData.UserName(this)+"]由["+allMoney.getText().toString()+"元]修改为["+shiAllMoney.getText().toString()+"元]");
				intent.putExtra("gaimoney", shiAllMoney.getText().toString());
				intent.putExtra("yuanmoney", allMoney.getText().toString());
				intent.putExtra("qianfei", job.getString("data"));
            	intent.putExtra("pos", pos);
            	setResult(8, intent);
            	finish();
            }
		} catch (JSONException e) {
			System.out.println(e.toString());
		}
		
	}
	
	
	/**
	 * Searches orders with kw set to num, or to ordernum when num is empty; maxid, fcount and
	 * state are sent as fixed values.
	 */
	private void getDataList() {
		xhu=new XutilsHttpUtil(this,handlerHolder);
		params=new RequestParams();
		params.addQueryStringParameter("comid", UserData.CompanyId(Activity_Product_SendforUpdata.this));
		params.addQueryStringParameter("userid", UserData.UserId(Activity_Product_SendforUpdata.this));
		params.addQueryStringParameter("maxid", "1");
		params.addQueryStringParameter("fcount", "1");
		params.addQueryStringParameter("kw", Utils.isEmpty(num)?ordernum:num);
		params.addQueryStringParameter("state","4");
		xhu.xutilsHttp_3("account=PINDAN_MOBILE_CLIENT&act=FindOrderFa&", "http://203.0.113.10:6013/tools/SignAPI.ashx?", params);

	}
	
	/**
	 * On a false state shows msg in a centred dialog; otherwise Gson turns the "data" string into
	 * Entity_Work items. An empty result hides the list, and any other result gets a fresh adapter
	 * built on that same list.
	 */
	private void backHttpDataList(String data){
		try{
			JSONObject job=new JSONObject(data);
			String state = job.getString("state");
			if(state.equals("false")){
				new Dialog_CenterQue(Activity_Product_SendforUpdata.this, job.getString("msg")).dialog();
			}else{
				Type type = new TypeToken<List<Entity_Work>>() {}.getType();
				Gson gson=new Gson();
				list=(ArrayList<Entity_Work>) gson.fromJson(job.getString("data"), type);
				if(list.size()==0){
					listView.setVisibility(View.GONE);
				}else{
					adapter = new Adapter_SendProduct_List(Activity_Product_SendforUpdata.this, list);
					listView.setAdapter(adapter);
				}
				
			}
			
		}catch(JSONException e){
			System.out.println(e.toString());
		}
	}
	
	/**
	 * Renders each order returned by getDataList as one row: receiver, number, state, amounts and
	 * notes, with nested product and reply lists.
	 */
	public class Adapter_SendProduct_List extends BaseAdapter {
		private List<Entity_Work> list;
		private Context context;
		private Adapter_Reply_List adapterReply;
		private Adapter_Product_Out adapterProduct;
		private Entity_Work.Entity_Reply entityReply;
		private Dialog_Center delItemDialog;
		private DialogCommentFragment  bottomEdit;
		
		private int comment_index;
		private int replyPos;
		private int currentPos;
		private Dialog dialog;
		
		public Adapter_SendProduct_List(Context context,List<Entity_Work> data) {
			super();
			this.list = data;
			this.context = context;
		}

		@Override
		public int getCount() {
			// Row count follows the list passed in, which is the activity's own list and not a
			// copy.
			return list.size();
		}

		@Override
		public Object getItem(int index) {
			return list.get(index);
		}

		@Override
		public long getItemId(int index) {
			return index;
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			ViewHolder holder;
			// Standard holder reuse: views are looked up once per inflated row and taken from the
			// tag when Android recycles a row.
			if (convertView == null) {
				convertView = LayoutInflater.from(context).inflate(R.layout.adapter_sendproduct_list, null);
				holder = new ViewHolder();
				holder.headImg=(ImageView) convertView.findViewById(R.id.head);
				holder.commentImg=(ImageView) convertView.findViewById(R.id.commentImg);
				holder.stateImg=(ImageView) convertView.findViewById(R.id.stateImg);
				holder.orderNum=(TextView) convertView.findViewById(R.id.orderNum);
				holder.name=(TextView) convertView.findViewById(R.id.name);
				holder.state=(TextView) convertView.findViewById(R.id.state);
				holder.replyCount=(TextView) convertView.findViewById(R.id.replyCount);
				holder.type=(TextView) convertView.findViewById(R.id.type);
				holder.sendBtn=(TextView) convertView.findViewById(R.id.sendBtn);
				holder.sendBtn1=(TextView) convertView.findViewById(R.id.sendBtn1);
				holder.infoText1 = (TextView) convertView.findViewById(R.id.peopleDetail1);
				holder.infoText2 = (TextView) convertView.findViewById(R.id.peopleDetail2);
				holder.infoText3 = (TextView) convertView.findViewById(R.id.peopleDetail3);
				holder.infoText4 = (TextView) convertView.findViewById(R.id.peopleDetail4);
				holder.infoText5 = (TextView) convertView.findViewById(R.id.peopleDetail5);
				holder.infoText6 = (TextView) convertView.findViewById(R.id.peopleDetail6);
				holder.infoText7 = (TextView) convertView.findViewById(R.id.peopleDetail7);
				holder.infoText8 = (TextView) convertView.findViewById(R.id.peopleDetail8);
				holder.infoText9 = (TextView) convertView.findViewById(R.id.peopleDetail9);
				holder.infoBtn=(TextView) convertView.findViewById(R.id.infoBtn);
				holder.wuliuHaveSend=(TextView) convertView.findViewById(R.id.wuliuHaveSend);
				holder.wuliugongsi=(TextView) convertView.findViewById(R.id.wuliugongsi);
				holder.beizhu=(TextView) convertView.findViewById(R.id.beizhu);
				holder.daishouMoney=(TextView) convertView.findViewById(R.id.daishouMoney);
				holder.productCount=(TextView) convertView.findViewById(R.id.productCount);
				holder.tihuophone=(TextView) convertView.findViewById(R.id.tihuophone);
				
				holder.listViewProduct=(ListView) convertView.findViewById(R.id.listViewProduct);//产品信息
				holder.listViewReply=(ListView) convertView.findViewById(R.id.listViewReply);//评论信息
		
				holder.visibleLayout=(LinearLayout) convertView.findViewById(R.id.visibleLayout);
				holder.infoLayout=(LinearLayout) convertView.findViewById(R.id.infoLayout);//显示或隐藏更多信息
				holder.infoLayout1=(LinearLayout) convertView.findViewById(R.id.infoLayout1);
				holder.infoLayout2=(LinearLayout) convertView.findViewById(R.id.infoLayout2);
				holder.infoLayout7=(LinearLayout) convertView.findViewById(R.id.infoLayout7);
				holder.infoLayout8=(LinearLayout) convertView.findViewById(R.id.infoLayout8);
				holder.infoLayout9=(LinearLayout) convertView.findViewById(R.id.infoLayout9);
				holder.beizhuLayout=(LinearLayout) convertView.findViewById(R.id.beizhuLayout);
				holder.infoLayout12=(LinearLayout) convertView.findViewById(R.id.infoLayout12);
				
				holder.relativeLayout=(RelativeLayout) convertView.findViewById(R.id.RelativeLayout01);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			if (!list.isEmpty()) {
				if (list.get(position) != null) {
				
					// Every optional section is hidden first so a recycled row does not keep the
					// visibility set for its previous order; the state checks below then reveal
					// what applies.
					holder.sendBtn.setVisibility(View.GONE);
					holder.wuliuHaveSend.setVisibility(View.GONE);
					holder.productCount.setVisibility(View.GONE);
					
					holder.infoLayout1.setVisibility(View.GONE);
					holder.infoLayout2.setVisibility(View.GONE);
					holder.infoLayout7.setVisibility(View.GONE);
					holder.infoLayout8.setVisibility(View.GONE);
					holder.infoLayout9.setVisibility(View.GONE);
					
					holder.infoLayout12.setVisibility(View.GONE);
					holder.listViewReply.setVisibility(View.GONE);
					holder.relativeLayout.setVisibility(View.GONE);
					
					holder.name.setText("收货人: "+list.get(position).getTakeuser());
					
					
					holder.orderNum.setText("单号: "+list.get(position).getNum());
					holder.type.setText(list.get(position).getFtype());
					holder.state.setText(list.get(position).getState()+" | 回复"+list.get(position).getReplycount());
					holder.infoText2.setText(list.get(position).getTakecheckdate());
					holder.infoText3.setText(list.get(position).getWuliu());
					holder.infoText5.setText(list.get(position).getNohasread());
					holder.infoText6.setText(list.get(position).getHasread());
					
					// The payment type is appended in parentheses when present. For example, name
					// "A" and pay type "提付" render as "A\t( 提付 )".
					if (Utils.isEmpty(list.get(position).getPaytype())||list.get(position).getPaytype()==null) {
						holder.infoText7.setText(list.get(position).getLogisticsname());
					} else {
						holder.infoText7.setText(list.get(position).getLogisticsname()+ "\t( " + list.get(position).getPaytype() + " )");
					}
					holder.infoText8.setText(list.get(position).getExpressnum());
					holder.infoText9.setText(list.get(position).getSenddate_real());
					holder.daishouMoney.setText("代收金额: "+ list.get(position).getAgencyprice());
					
					// The piece count shows only when it is non-empty and not "0"; for example "3"
					// renders as "共3件".
					if (!Utils.isEmpty(list.get(position).getCheckjian())&&!list.get(position).getCheckjian().equals("0")) {
						holder.productCount.setVisibility(View.VISIBLE);
						holder.productCount.setText("共" + list.get(position).getCheckjian() + "件");
					}
					
					if (Utils.isEmpty(list.get(position).getBak())) {
						holder.beizhuLayout.setVisibility(View.GONE);
					} else {
						holder.beizhuLayout.setVisibility(View.VISIBLE);
						holder.beizhu.setText("订单备注: "+ list.get(position).getBak());
					}

					// The order state string picks the button label and extra sections; only these
					// four exact states are recognised, and any other state keeps the sections
					// hidden.
					if(list.get(position).getState().equals("已完成备货")){
						holder.sendBtn.setVisibility(View.VISIBLE);
						holder.sendBtn.setText("已领货");
						holder.wuliuHaveSend.setVisibility(View.VISIBLE);
						holder.wuliugongsi.setVisibility(View.VISIBLE);
						holder.wuliugongsi.setText("指定物流:"+list.get(position).getLogisticsname());
						holder.wuliuHaveSend.setText("物流到站: "+list.get(position).getWuliu());
					}else if(list.get(position).getState().equals("发货中")){
						holder.wuliuHaveSend.setVisibility(View.VISIBLE);
						holder.wuliugongsi.setVisibility(View.VISIBLE);
						holder.wuliugongsi.setText("指定物流:"+list.get(position).getLogisticsname());
						holder.wuliuHaveSend.setText("物流到站: "+list.get(position).getWuliu());
						holder.sendBtn.setVisibility(View.VISIBLE);
						holder.sendBtn.setText("已发货");
						holder.infoLayout2.setVisibility(View.VISIBLE);
					}else if(list.get(position).getState().equals("退货待交库")){
						holder.sendBtn.setVisibility(View.VISIBLE);
						holder.sendBtn.setText("退库");
					}else if(list.get(position).getState().equals("已发货")){
						holder.infoLayout7.setVisibility(View.VISIBLE);
						holder.infoLayout8.setVisibility(View.VISIBLE);
						holder.infoLayout9.setVisibility(View.VISIBLE);
						holder.sendBtn.setText("修改物流");
						holder.sendBtn.setVisibility(View.VISIBLE);
					}
					if (Utils.isEmpty(list.get(position).getTakephone())) {
						holder.tihuophone.setVisibility(View.GONE);
					} else {
						holder.tihuophone.setVisibility(View.VISIBLE);
						holder.tihuophone.setText("提货电话:"+ list.get(position).getTakephone());
					}
					// The product sub-list gets a new Adapter_Product_Out only when the order has
					// product details.
					if (!list.get(position).getDetail().isEmpty()&&list.get(position)!=null) {
						adapterProduct = new Adapter_Product_Out(context, list.get(position).getDetail());
						holder.listViewProduct.setAdapter(adapterProduct);
					}

					if(list.get(position).getQuehuolist().size()>0){
						// Each shortage note is appended with a newline. For example, notes "a"
						// and "b" build "a\nb\n", which the substring below cuts to "a\nb".
						String quehuoString="";
						for(int i=0;i<list.get(position).getQuehuolist().size();i++){
							quehuoString+=list.get(position).getQuehuolist().get(i).getContent()+"\n";
						}
						// drop the trailing line break
						quehuoString=quehuoString.substring(0,quehuoString.length()-1);
						holder.infoText1.setText(quehuoString);
						holder.infoLayout1.setVisibility(View.VISIBLE);
					}
					
					holder.visibleLayout.setVisibility(View.VISIBLE);
					holder.stateImg.setVisibility(View.GONE);
					// The per-order isVisibleInfo flag drives both the info section's visibility
					// and the button text, so the two always match.
					if(!list.get(position).getIsVisibleInfo()){
						holder.infoBtn.setText("详情");
						holder.infoLayout.setVisibility(View.GONE);
					}else{
						holder.infoBtn.setText("隐藏");
						holder.infoLayout.setVisibility(View.VISIBLE);
					}
				}
			}
			return convertView;
		}
		
		/**
		 * Holds the looked-up row views so getView avoids repeated findViewById calls on recycled
		 * rows.
		 */
		private class ViewHolder {
			private ImageView headImg;
			private ImageView commentImg,stateImg;
			private TextView name,state,replyCount,type,orderNum,
			                 infoText1,infoText2,infoText3,infoText4,
			                 infoText5,infoText6,infoText7,infoText8,infoText9,
					         sendBtn,sendBtn1,infoBtn,
					         wuliuHaveSend,wuliugongsi,
					         beizhu,daishouMoney,productCount,tihuophone;
			
			private ListView listViewProduct;
			private ListView listViewReply;
			private LinearLayout visibleLayout,infoLayout,infoLayout1,infoLayout2,beizhuLayout
								,infoLayout7,infoLayout8,infoLayout9,infoLayout12;
			private RelativeLayout relativeLayout;
		}

		/**
		 * Renders replies for an order: without a target user a line reads "name: " followed by
		 * the content; with one it shows the name, the reply marker and "toName: ".
		 */
		public class Adapter_Reply_List extends BaseAdapter {
			private Context context;
			private List<Entity_Work.Entity_Reply> listReply;
			private Boolean isVisibleTime;
			
			public Adapter_Reply_List(Context context, List<Entity_Work.Entity_Reply> data, Boolean isVisibleTime) {
				super();
				this.context = context;
				this.listReply=data;
				this.isVisibleTime=isVisibleTime;
			}
			
			@Override
			public int getCount() {
				return listReply.size();
			}

			@Override
			public Object getItem(int position) {
				return listReply.get(position);
			}

			@Override
			public long getItemId(int position) {
				return position;
			}

			@Override
			public View getView(final int position, View convertView, ViewGroup parent) {
				ViewHolder holder;
				if (convertView == null) {
					convertView = LayoutInflater.from(context).inflate(R.layout.adapter_reply_list, null);
					holder = new ViewHolder();
					holder.name=(TextView) convertView.findViewById(R.id.name);
					holder.midReply=(TextView) convertView.findViewById(R.id.midReply);
					holder.content=(TextView) convertView.findViewById(R.id.content);
					holder.toName=(TextView) convertView.findViewById(R.id.toName);
					convertView.setTag(holder);
				} else {
					holder = (ViewHolder) convertView.getTag();
				}
				if (!listReply.isEmpty()) {
					if (Utils.isEmpty(listReply.get(position).getTousername())) {
						holder.midReply.setVisibility(View.GONE);
						holder.toName.setVisibility(View.GONE);
						holder.name.setText(listReply.get(position).getUsername()+": ");
					} else {
						holder.midReply.setVisibility(View.VISIBLE);
						holder.toName.setVisibility(View.VISIBLE);
						holder.name.setText(listReply.get(position).getUsername());
						holder.toName.setText(listReply.get(position).getTousername()+": ");
					}
					// Content and creation date are wrapped in font-colour tags, joined by two
					// non-breaking spaces and rendered through Html.fromHtml as one styled text.
					String contentHtml="<font color=#3d3d3d>"+listReply.get(position).getContent()+"</font>";
					String timeHtml="<font color=#989898>"+listReply.get(position).getCreatedate()+"</font>";
					if (isVisibleTime) {
						holder.content.setText(Html.fromHtml(contentHtml+"&nbsp;&nbsp;"+timeHtml));
					} else {
						holder.content.setText(Html.fromHtml(contentHtml+"&nbsp;&nbsp;"+timeHtml));
					}
				}
				return convertView;
			}
			
			private class ViewHolder {
				private TextView name,midReply,content,toName;
			}
		}
		
		/**
		 * Lists an order's products with name and spec, clears text2 and text3, and nests
		 * Adapter_Product_In for each product's detail entries.
		 */
		public class Adapter_Product_Out extends BaseAdapter {
			private Context context;
			private List<Entity_Work.Entity_Product> listProduct;
			
			public Adapter_Product_Out(Context context, List<Entity_Work.Entity_Product> data) {
				super();
				this.context = context;
				this.listProduct=data;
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
			public View getView(final int position, View convertView, ViewGroup parent) {
				ViewHolder holder;
				if (convertView == null) {
					convertView = LayoutInflater.from(context).inflate(R.layout.adapter_storekeeper_list_new, null);
					holder = new ViewHolder();
					holder.name=(TextView) convertView.findViewById(R.id.name);
					holder.text1=(TextView) convertView.findViewById(R.id.text1);
					holder.text2=(TextView) convertView.findViewById(R.id.text2);
					holder.text3=(TextView) convertView.findViewById(R.id.text3);
					holder.listView=(ListView) convertView.findViewById(R.id.listView);
					convertView.setTag(holder);
				} else {
					holder = (ViewHolder) convertView.getTag();
				}
				if (!listProduct.isEmpty()&&listProduct.size()>=1) {
					
					
					// A position past the end of the list returns the row view untouched instead
					// of reading beyond the list.
					if(position>listProduct.size()-1){
						return convertView;
					}
					holder.name.setText(listProduct.get(position).getName());
					holder.text1.setText(listProduct.get(position).getGuige());
					holder.text2.setText("");
					holder.text3.setText("");
					
					
					// The inner adapter is attached only when the product has detail entries.
					if (!listProduct.get(position).getDetail().isEmpty()) {
						Adapter_Product_In adapterIn = new Adapter_Product_In(context, listProduct.get(position).getDetail());
						holder.listView.setAdapter(adapterIn);
					}
				}
				return convertView;
			}
			
			private class ViewHolder {
				private TextView name,text1,text2,text3;
				private ListView listView;
			}
		}		
		
		/**
		 * Renders one product's detail entries, with the start date in text1 and the count in
		 * text2; text3 is never set.
		 */
		public class Adapter_Product_In extends BaseAdapter {
			private Context context;
			private List<Entity_Work.Entity_ProductInfo> listProIn;
			public Adapter_Product_In(Context context, List<Entity_Work.Entity_ProductInfo> data) {
				super();
				this.context = context;
				this.listProIn=data;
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
			public View getView(final int position, View convertView, ViewGroup parent) {
				ViewHolder holder;
				if (convertView == null) {
					convertView = LayoutInflater.from(context).inflate(R.layout.adapter_storekeeper_list_in, null);
					holder = new ViewHolder();
					holder.text1=(TextView) convertView.findViewById(R.id.text1);
					holder.text2=(TextView) convertView.findViewById(R.id.text2);
					holder.text3=(TextView) convertView.findViewById(R.id.text3);
					convertView.setTag(holder);
				} else {
					holder = (ViewHolder) convertView.getTag();
				}
				if (!listProIn.isEmpty()) {
					holder.text2.setText(listProIn.get(position).getXcount());
					holder.text1.setText(listProIn.get(position).getStartdate());
				}
				return convertView;
			}
			
			private class ViewHolder {
				private TextView text1,text2,text3;
			}
			
		}
		
		
	}

	@Override
	public void handlerMessage(Message msg) {
		// Replies are handled only while ispay is true. The shared loading dialog is dismissed
		// first for every message, then msg.what selects the parser, and 404 shows the
		// network-error toast.
		if(ispay){
		DialogFactory.dialogDismiss(Activity_Product_SendforUpdata.this, dialog);
		switch (msg.what) {
		case 200:
			submitBackInfo(msg.obj.toString());
			break;
		case 404:
			DialogFactory.showToast(Activity_Product_SendforUpdata.this,getResources().getString(R.string.internet_less));
			break;
		case 203:
			backHttpDataList(msg.obj.toString());
			break; 
		case 202:
			HttpBackList(msg.obj.toString());
			break;
		case 207:
			updateBackInfo(msg.obj.toString());
			break;
		default:
			break;
		}
		}
	}
}
