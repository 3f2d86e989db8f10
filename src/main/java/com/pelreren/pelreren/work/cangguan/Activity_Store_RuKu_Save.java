/*
 * Turns the product list passed in the launching intent into stock-in rows. For each row, the user
 * opens a detail screen to enter batch dates, quantities, location and shelf life, and the results
 * are written back into the row. Once every row has a production date, saveHttp packs the order
 * lines and batch lines into underscore-and-comma strings and posts them to the save action that
 * ftype selects. Every reply arrives in handlerMessage, which routes it by msg.what to the
 * matching parser. The list, listTemp, listSet, currentPos, xhu and dialog fields are shared
 * between these callbacks, so each request and each dialog chain depends on the state left by the
 * step before it.
 */
package com.pelreren.pelreren.work.cangguan;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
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
import com.pelreren.pelreren.entity.Entity_Client;
import com.pelreren.pelreren.entity.Entity_Store;
import com.pelreren.pelreren.entity.Entity_Work;
import com.pelreren.pelreren.utils.DialogFactory;
import com.pelreren.pelreren.utils.Dialog_Center;
import com.pelreren.pelreren.utils.HandlerUtils;
import com.pelreren.pelreren.utils.LogUtils;
import com.pelreren.pelreren.utils.Utils;
import com.pelreren.pelreren.utils.XutilsHttpUtil;

import java.io.Serializable;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements the handler listener so that every XutilsHttpUtil built with handlerHolder delivers
 * its results to handlerMessage.
 */
public class Activity_Store_RuKu_Save extends BaseActivity implements View.OnClickListener ,AdapterView.OnItemClickListener,HandlerUtils.OnReceiveMessageListener{

	private ImageView back;
	private TextView titleName,save,nodata,alertText;
	private Adapter_Product_List adapter;
	/**
	 * Holds one row per entry of listTemp, in the same order, so index i in both lists refers to
	 * the same product. onActivityResult edits rows in place.
	 */
	private ArrayList<Entity_Store> list = new ArrayList<Entity_Store>();
	private ListView listView;
	private RequestParams params;
	/**
	 * Index of the row opened in onItemClick, which onActivityResult writes back to. setDialog
	 * also reuses this field as an index into listSet.
	 */
	private int currentPos;
	/**
	 * These values are copied from the intent extras. ftype decides between the "caigouruku" and
	 * "tuikuruku" paths, and src decides which ids saveHttp1 sends.
	 */
	private String ftype,gysid,cgdtype,paytype,bak,allmoney,quehuoid,yujingid,src,orderid,
			yunfeitype,yunfeimoney,yunfeimoneyy,daishoumoney;
	private HandlerUtils.HandlerHolder handlerHolder = null;
	/**
	 * Products the server reported in a failed save. Each entry's check flag marks it as already
	 * prompted, so setDialog asks about it only once.
	 */
	private ArrayList<Entity_Store> listSet = new ArrayList<Entity_Store>();
	private SwipeRefreshLayout swipeRefreshLayout;
	/**
	 * Cleared in onDestroy so that replies arriving after the screen is gone are ignored by
	 * handlerMessage.
	 */
	private boolean ispay=true;
	@Override
	protected void setConvertView(Bundle savedInstanceState) {
		// The shared layout is inflated here; findViewById then reuses its title and save views
		// for this screen.
		view = inflater.inflate(R.layout.activity_user_post, null);
	}

	@Override
	protected void findViewById() {
		back = (ImageView) this.findViewById(R.id.img_back);
		listView = (ListView) this.findViewById(R.id.listView);
		nodata=(TextView) this.findViewById(R.id.noData);
		titleName=(TextView) this.findViewById(R.id.titleName);
		save=(TextView) this.findViewById(R.id.save);
		alertText = (TextView) this.findViewById(R.id.alertText);
		// The alert line is hidden and the save button shown, with its text set to the finish
		// label.
		alertText.setVisibility(View.GONE);
		save.setVisibility(View.VISIBLE);
		titleName.setText("入库产品");
		save.setText("完成");
	}

	@Override
	protected void setListener() {
		back.setOnClickListener(this);
		save.setOnClickListener(this);
		listView.setOnItemClickListener(this);
		swipeRefreshInit();
	}

	private void swipeRefreshInit() {
		swipeRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.swipeLayout);
		swipeRefreshLayout.setColorSchemeResources(R.color.common_blue);
		swipeRefreshLayout.setSize(SwipeRefreshLayout.DEFAULT);
		swipeRefreshLayout.setProgressViewEndTarget(true, 100);
		swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
			@Override
			public void onRefresh() {
				// Pull-to-refresh has nothing to reload here, so the spinner is stopped at once.
				swipeRefreshLayout.setRefreshing(false);
			}
		});
		listView.setOnScrollListener(new Utils.SwpipeListViewOnScrollListener(swipeRefreshLayout));

	}

	/**
	 * The original entities from the extras. saveHttp and saveHttp1 read prices, units and totals
	 * from them by the same index as list, and getProName searches them by id.
	 */
	private ArrayList<Entity_Client> listTemp;
	/**
	 * Replaced on every request, so onDestroy can only finish the most recent one.
	 */
	private XutilsHttpUtil xhu = null;
	private void receiveValue(){
		// Created before any request is built, because every XutilsHttpUtil is given this holder.
		handlerHolder = new HandlerUtils.HandlerHolder(this);
		Bundle bundle = this.getIntent().getExtras();
		if(bundle != null){
			ftype = bundle.getString("type");
			gysid = bundle.getString("gysid");
			cgdtype = bundle.getString("cgdtype");
			paytype = bundle.getString("paytype");
			bak = bundle.getString("bak");
			allmoney = bundle.getString("allmoney");
			quehuoid = bundle.getString("quehuoid");
			yujingid = bundle.getString("yujingid");
			yunfeitype = bundle.getString("yunfeitype");
			yunfeimoney = bundle.getString("yunfeimoney");
			yunfeimoneyy = bundle.getString("yunfeimoneyy");
			daishoumoney = bundle.getString("daishoumoney");
			// An empty src is normalised to "", so the later equals checks in saveHttp1 never run
			// on null.
			src = Utils.isEmpty(bundle.getString("src"))?"":bundle.getString("src");
			listTemp = (ArrayList<Entity_Client>) bundle.getSerializable("list");
			for (int i=0;i<listTemp.size();i++){
				Entity_Store entity_store = new Entity_Store();
				entity_store.setId(listTemp.get(i).getId());
				entity_store.setProductid(listTemp.get(i).getProductid());
				entity_store.setName(listTemp.get(i).getName());
				// The row's count is the quantity the user selected. realcount keeps the entity's
				// own count, which also forms the middle of the spec text.
				entity_store.setCount(listTemp.get(i).getSelectCount());
				// Unit type "2" shows unit4 as the row's unit; any other value, including "1",
				// shows unit1.
				if(!listTemp.get(i).getUnittype().equals("2")){
					entity_store.setUnit1(listTemp.get(i).getUnit1());
				}else{
					entity_store.setUnit1(listTemp.get(i).getUnit4());
				}
				// With unit3 "A", count "12", unit1 "u1" and unit4 "u4", the spec text is
				// "A×12u1/u4".
				entity_store.setGuige(listTemp.get(i).getUnit3()+"×"+listTemp.get(i).getCount()+listTemp.get(i).getUnit1()+"/"+listTemp.get(i).getUnit4());
				entity_store.setRealcount(listTemp.get(i).getCount());
				entity_store.setCountstr(Utils.countToString(listTemp.get(i).getSelectCount(),listTemp.get(i).getCount(),listTemp.get(i).getUnit1(),listTemp.get(i).getUnit4(),listTemp.get(i).getUnittype()));

				// Batch fields start as empty strings. This makes onClick's check fail, and the
				// adapter shows "no info", until the detail screen returns data for the row.
				entity_store.setKuncun("");
				entity_store.setLibraryid("");
				entity_store.setLibraryname("");
				entity_store.setMaxdays("");
				entity_store.setMindays("");
				entity_store.setStartdate("");
				entity_store.setEnddate("");
				list.add(entity_store);
			}
			// The adapter is built only when extras exist, so without a bundle the list stays
			// unset.
			adapter = new Adapter_Product_List(this, list);
			listView.setAdapter(adapter);
		}
	}

	@Override
	protected void initDate() {
		receiveValue();
	}
	@Override
	public void onClick(View v) {
		if(v==back){
			finish();
		}else if(v==save){
			//判断是否有产品还没填写入库信息
			boolean isAddAll = false;
			// The loop does not break early: any row whose start date is still empty sets the flag
			// and blocks saving.
			for (int i=0;i<list.size();i++){
				if( Utils.isEmpty(list.get(i).getStartdate())){
					isAddAll = true;
				}
			}
			if(isAddAll){
				DialogFactory.showToastLong(Activity_Store_RuKu_Save.this,"您还有产品未填写入库效期，请继续填写");
			}else{
				// Only the OK button continues to saveHttp; cancel leaves everything as it was.
				Dialog_Center dialogCenter = new Dialog_Center(this,"确定完成吗？");
				dialogCenter.dialog();
				dialogCenter.setOnAlertListener(new Dialog_Center.AlertListener() {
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

	/**完成**/
	private void saveHttp(){
		// The loading dialog is kept in the inherited dialog field, and handlerMessage dismisses
		// it when any reply arrives.
		dialog = DialogFactory.loadDialogBlack(this, getString(R.string.isSaveing));
		String str="";
		//参数一: 订单明细
		if(ftype.equals("caigouruku")){
			for (int i=0;i<listTemp.size();i++){
				if(!listTemp.get(i).getSelectCount().equals("0")){
					if(listTemp.get(i).getUnittype().equals("1")){
						str += listTemp.get(i).getId()+"_"+listTemp.get(i).getPrice1()+"_"+listTemp.get(i).getUnit1()+"_"+
								listTemp.get(i).getSelectCount()+"_"+listTemp.get(i).getTotalMoney()+"_"+listTemp.get(i).getUnittype()+",";
					}else if(listTemp.get(i).getUnittype().equals("2")){
						str += listTemp.get(i).getId()+"_"+listTemp.get(i).getPrice2()+"_"+listTemp.get(i).getUnit4()+"_"+
								listTemp.get(i).getSelectCount()+"_"+listTemp.get(i).getTotalMoney()+"_"+listTemp.get(i).getUnittype()+",";
					}else{
						str += listTemp.get(i).getId()+"_"+listTemp.get(i).getPrice1()+"_"+listTemp.get(i).getUnit1()+"_"+
								listTemp.get(i).getSelectCount()+"_"+listTemp.get(i).getTotalMoney()+"_"+listTemp.get(i).getUnittype()+",";
					}
				}
			}
		}else{
			// Same as above but without the trailing unit-type field. For example,
			// "7_3.5_u_4_14,".
			for (int i=0;i<listTemp.size();i++){
				if(!listTemp.get(i).getSelectCount().equals("0")){
					if(listTemp.get(i).getUnittype().equals("1")){
						str += listTemp.get(i).getId()+"_"+listTemp.get(i).getPrice1()+"_"+listTemp.get(i).getUnit1()+"_"+
								listTemp.get(i).getSelectCount()+"_"+listTemp.get(i).getTotalMoney()+",";
					}else if(listTemp.get(i).getUnittype().equals("2")){
						str += listTemp.get(i).getId()+"_"+listTemp.get(i).getPrice2()+"_"+listTemp.get(i).getUnit4()+"_"+
								listTemp.get(i).getSelectCount()+"_"+listTemp.get(i).getTotalMoney()+",";
					}else{
						str += listTemp.get(i).getId()+"_"+listTemp.get(i).getPrice1()+"_"+listTemp.get(i).getUnit1()+"_"+
								listTemp.get(i).getSelectCount()+"_"+listTemp.get(i).getTotalMoney()+",";
					}
				}
			}
		}

		//参数二: 效期明细
		String xiaoqiDetail = "";
		// A row's startdate, enddate and kuncun are comma lists aligned by index. Each batch j
		// produces one segment, so two dates produce two segments for that product.
		if(ftype.equals("caigouruku")){
			for (int i=0;i<list.size();i++){
				//日期和数量都是用逗号隔开，每个品可能有多个日期和数量
				for(int j=0;j<Utils.strToArray(list.get(i).getStartdate(),",").length;j++){
					String strstrstr = "";
					// When unit1 equals unit4, each batch count is multiplied by realcount. For
					// example, kuncun "2,3" with realcount "12" sends 24 and 36. Otherwise the
					// count is sent as entered.
					if(list.get(i).getUnit1().equals(list.get(i).getUnit4())){//拆零品
						strstrstr = Integer.parseInt(Utils.strToArray(list.get(i).getKuncun(),",")[j])*Integer.parseInt(list.get(i).getRealcount())+"";
					}else{//不是拆零品
						strstrstr = Utils.strToArray(list.get(i).getKuncun(),",")[j];
					}

					// For purchase stock-in, the library id and max days are single values for the
					// whole product, shared by every batch.
					xiaoqiDetail += list.get(i).getId()+"_"+list.get(i).getLibraryid()+"_"+Utils.strToArray(list.get(i).getStartdate(),",")[j]
							+"_"+list.get(i).getMaxdays()+"_"+Utils.strToArray(list.get(i).getEnddate(),",")[j]+"_"
							+strstrstr+",";
				}
			}
		}else if(ftype.equals("tuikuruku")){
			for (int i=0;i<list.size();i++){
				//日期和数量都是用逗号隔开，每个品可能有多个日期和数量
				for(int j=0;j<Utils.strToArray(list.get(i).getStartdate(),",").length;j++){
					String strstrstr = "";
					if(list.get(i).getUnit1().equals(list.get(i).getUnit4())){//拆零品
						strstrstr = Integer.parseInt(Utils.strToArray(list.get(i).getKuncun(),",")[j])*Integer.parseInt(list.get(i).getRealcount())+"";
					}else{//不是拆零品
						strstrstr = Utils.strToArray(list.get(i).getKuncun(),",")[j];
					}

					// For return stock-in, the library id and max days are also split per batch,
					// so each batch carries its own location and shelf life.
					xiaoqiDetail += list.get(i).getId()+"_"+Utils.strToArray(list.get(i).getLibraryid(),",")[j]+"_"+Utils.strToArray(list.get(i).getStartdate(),",")[j]
							+"_"+Utils.strToArray(list.get(i).getMaxdays(),",")[j]+"_"+Utils.strToArray(list.get(i).getEnddate(),",")[j]+"_"
							+strstrstr+",";
				}
			}
		}
		xhu = new XutilsHttpUtil(this, handlerHolder);
		params = new RequestParams();
		params.addQueryStringParameter("comid", UserData.CompanyId(this));
		params.addQueryStringParameter("userid", UserData.UserId(this));
		params.addQueryStringParameter("gysid", gysid);
		params.addQueryStringParameter("allmoney", allmoney);
		params.addQueryStringParameter("cgdtype", cgdtype);
		params.addQueryStringParameter("paytype", paytype);
		params.addQueryStringParameter("bak", bak);
		params.addQueryStringParameter("yujingid", yujingid);
		params.addQueryStringParameter("quehuoid", quehuoid);
		// Each detail string ends with a comma after its last segment, which substring removes
		// before sending.
		params.addBodyParameter("orderdetail", str.substring(0, str.length()-1));
		params.addBodyParameter("xiaoqidetail", xiaoqiDetail.substring(0, xiaoqiDetail.length() - 1));
		// Only the two known ftype values send a request; the purchase path adds ftype 6 and the
		// return path adds the freight fields.
		if(ftype.equals("caigouruku")) {
			params.addQueryStringParameter("ftype", "6");//6：采购单入库
			params.addQueryStringParameter("currentusername", UserData.UserName(this));
			xhu.xutilsHttp("account=PINDAN_MOBILE_CLIENT&act=Save_CgdRuKu&", "http://203.0.113.10:6013/tools/SignAPI.ashx?", params);
		}else if(ftype.equals("tuikuruku")) {
			params.addQueryStringParameter("yunfeitype", yunfeitype);
			// Freight and collection amounts are passed through strToZero so blank values reach
			// the server as "0".
			params.addQueryStringParameter("yunfeimoney", strToZero(yunfeimoney));
			params.addQueryStringParameter("yunfeimoneyy", strToZero(yunfeimoneyy));
			params.addQueryStringParameter("daishoumoney", strToZero(daishoumoney));
			params.addQueryStringParameter("currentusername", UserData.UserName(this));
			xhu.xutilsHttp("account=PINDAN_MOBILE_CLIENT&act=Save_TuiKuRuKu&", "http://203.0.113.10:6013/tools/SignAPI.ashx?", params);
		}
	}
	/**
	 * Returns "0" for anything Utils.isEmpty reports as empty, and returns the string unchanged
	 * otherwise.
	 */
	private String strToZero(String string){
		if(Utils.isEmpty(string))
			string = "0";
		return string;
	}
	private void httpBackInfo(String result) {
		try {
			JSONObject obj = new JSONObject(result);
			String state = obj.getString("state");
			// On failure, a message containing "正在审核" is only shown as a toast. Otherwise, an
			// optional data field lists product ids that lack a cost price.
			if(state.equals("false")){
				save.setEnabled(true);
				if(obj.getString("msg").contains("正在审核")){
					DialogFactory.showToast(Activity_Store_RuKu_Save.this,obj.getString("msg"));
				}else {
					if (obj.has("data")) {
						listSet.clear();
						String prodcutIds = obj.getString("data");
						// data is a comma list of product ids. Each name is looked up in listTemp
						// through getProName, which yields "" for an unknown id.
						for (int pos=0; pos < Utils.strToArray(prodcutIds, ",").length; pos++){
							Entity_Store entity_store = new Entity_Store();
							entity_store.setProductid(Utils.strToArray(prodcutIds, ",")[pos]);
							LogUtils.e(getProName(Utils.strToArray(prodcutIds, ",")[pos]));
							entity_store.setProductname(getProName(Utils.strToArray(prodcutIds, ",")[pos]));
							listSet.add(entity_store);
						}
						// Only the first product is prompted here. OK sends a cost request, and
						// the 204 reply reopens the chain through setDialog; cancel goes straight
						// to setDialog. Either way, the entry is marked as checked first.
						if (listSet.size() > 0) {
							Dialog_Center dia = new Dialog_Center(Activity_Store_RuKu_Save.this, "[" + listSet.get(0).getProductname() + "] 尚未设置存货成本单价, 是否请求会计设置？");
							dia.dialog();
							dia.setOnAlertListener(new Dialog_Center.AlertListener() {
								@Override
								public void ok() {
									listSet.get(0).setCheck(true);
									setCunHuoChengBenHttp(listSet.get(0).getProductid());
								}

								@Override
								public void cancel() {
									listSet.get(0).setCheck(true);
									setDialog();
								}
							});
						}
					}
				}
				return;
			}else{
				// On success, data holds the new order id, which getQueOrBu sends as cgdid.
				orderid = obj.getString("data");
				getQueOrBu();
				//采购入库时记录今天入库过的产品id（去重），末尾附上当天日期
				if(ftype.equals("caigouruku")){
					if(!Utils.isEmpty(Utils.jsonFromTxt(this,"caigou_record"))){//不是空
						String tmptmp[] = Utils.strToArray(Utils.jsonFromTxt(this,"caigou_record"),",");
						// If the stored date is today, the new ids are merged into the saved list.
						// If it is another day or the record is empty, the list is rebuilt from
						// this save alone.
						if(tmptmp[tmptmp.length - 1].equals(Utils.getCurrentTime_YMD())){//最后一位是今天
							//先把去掉日期的列表取出来
							String tmpIds = "";
							for(int i=0;i<tmptmp.length - 1;i++){
								tmpIds += tmptmp[i]+",";
							}
							//把所有添加了量的产品ID 放到列表里 过滤重复
							for(int i=0;i<list.size();i++){
								// Rows whose count is "0" are left out. Because of the contains
								// check against the joined string, an id already in the list is
								// not appended again.
								if(!list.get(i).getCount().equals("0")){//有量
									if(!tmpIds.contains(list.get(i).getId())){//不包含的话就添加
										tmpIds += list.get(i).getId()+",";
									}
								}
							}
							//去掉尾部多添加的逗号,补上日期
							Utils.jsonToTxt(this, (tmpIds.contains(",")?tmpIds.substring(0,tmpIds.length() - 1):tmpIds) + "," + Utils.getCurrentTime_YMD(), "caigou_record");
						}else{//不是空但是最后一位不是今天 那就重新生成
							String tmpIds = "";
							for(int i=0;i<list.size();i++){
								if(!list.get(i).getCount().equals("0")){//有量
									tmpIds += list.get(i).getId()+",";
								}
							}
							//去掉尾部多添加的逗号,补上日期
							Utils.jsonToTxt(this,(tmpIds.contains(",")?tmpIds.substring(0,tmpIds.length() - 1):tmpIds) + "," + Utils.getCurrentTime_YMD(), "caigou_record");
						}
					}else{//是空
						String tmpIds = "";
						for(int i=0;i<list.size();i++){
							if(!list.get(i).getCount().equals("0")){//有量
								tmpIds += list.get(i).getId()+",";
							}
						}
						//去掉尾部多添加的逗号,补上日期
						Utils.jsonToTxt(this,(tmpIds.contains(",")?tmpIds.substring(0,tmpIds.length() - 1):tmpIds) + "," + Utils.getCurrentTime_YMD(), "caigou_record");
					}
				}

			}
		} catch (JSONException e) {
			System.out.println(e.toString());
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// The clicked index is saved so that the returned batch data lands on the same row.
		currentPos = position;
		Intent intent;
		// The return path opens its own screen. The other path also passes the row's current date
		// and stock strings, plus a title.
		if(ftype.equals("tuikuruku")){
			intent = new Intent(Activity_Store_RuKu_Save.this,Activity_Product_TuikuRuku_Info.class);
			intent.putExtra("proid", list.get(position).getId());
		}else{
			intent = new Intent(Activity_Store_RuKu_Save.this,Activity_Product_Ruku_Info.class);
			intent.putExtra("proid", list.get(position).getId());
			intent.putExtra("date", list.get(position).getStartdate());
			intent.putExtra("kucun", list.get(position).getKuncun());
			intent.putExtra("title", "入库信息");
		}
		intent.putExtra("proname", list.get(position).getName());
		intent.putExtra("count", list.get(position).getCount());
		intent.putExtra("unit", list.get(position).getUnit1());
		intent.putExtra("guige", list.get(position).getGuige());
		intent.putExtra("productcount", list.get(position).getRealcount());
		intent.putExtra("customid", gysid);
		intent.putExtra("ftype", ftype);
		intent.putExtra("countstr", list.get(position).getCountstr());
		// Request code 0 is used here, but onActivityResult branches only on resultCode.
		startActivityForResult(intent, 0);
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A null data intent returns early, even when the resultCode is 1.
		if(data ==null)return;
		switch (resultCode) {
		// Result code 0 overwrites the row's batch strings: dates, counts, shelf-life days and
		// name, and library id and name. The list is then redrawn.
		case 0:
			list.get(currentPos).setStartdate(data.getStringExtra("startdate"));
			list.get(currentPos).setEnddate(data.getStringExtra("enddate"));
			list.get(currentPos).setKuncun(data.getStringExtra("count"));
			list.get(currentPos).setMaxdays(data.getStringExtra("xiaoqi"));
			list.get(currentPos).setMindays(data.getStringExtra("xiaoqiname"));
			list.get(currentPos).setLibraryid(data.getStringExtra("storeid"));
			list.get(currentPos).setLibraryname(data.getStringExtra("storename"));
			adapter.notifyDataSetChanged();
			break;
		// Result code 1 closes this screen and reports result 3 to the caller.
		case 1:
			setResult(3, new Intent());
			finish();
			break;
		default:
			break;
		}

	}


	@Override
	public void handlerMessage(Message msg) {
		// After onDestroy clears ispay, every message is ignored, including the dismissal of the
		// dialog.
		if(ispay) {
			// The loading dialog and the refresh spinner are cleared for every reply before it is
			// routed.
			DialogFactory.dialogDismiss(Activity_Store_RuKu_Save.this, dialog);
			swipeRefreshLayout.setRefreshing(false);
			switch (msg.what) {
				// A 404 means the request failed, and only a toast is shown.
				case 404:
					DialogFactory.showToast(Activity_Store_RuKu_Save.this, this.getResources().getString(R.string.internet_less));
					break;
				case 200:
					httpBackInfo(msg.obj.toString());
					break;
				case 202:
					saveBackInfo1(msg.obj.toString());
					break;
				case 203:
					backgetQueOrBu(msg.obj.toString());
					break;
				case 204:
					setBackInfo4(msg.obj.toString());
					break;
			}
		}
	}
	@Override
	public void onDestroy() {
		super.onDestroy();
		// Passing null drops every pending callback and message on the holder.
		if(handlerHolder != null){
			handlerHolder.removeCallbacksAndMessages(null);
		}
		//关闭正在进行的网络请求
		ispay=false;
		// Only the request held in xhu is finished, because each new request replaces that field.
		if(xhu != null){
			xhu.httpFinish();
		}
	}

	/**
	 * Builds a Save_cgd request with cgstate "1". The yujing and quehuo ids and the ftype value
	 * are set only when src is "yujing" or "quehuo".
	 */
	private void saveHttp1(){
		dialog = DialogFactory.loadDialogBlack(this, getString(R.string.isSaveing));
		xhu = new XutilsHttpUtil(this, handlerHolder);
		params = new RequestParams();
		if(src.equals("yujing")){
			params.addQueryStringParameter("yujingid", yujingid);
			params.addQueryStringParameter("quehuoid", "");
			params.addQueryStringParameter("ftype", "1");
		}else if(src.equals("quehuo")){
			params.addQueryStringParameter("yujingid", "");
			params.addQueryStringParameter("quehuoid", quehuoid);
			params.addQueryStringParameter("ftype", "2");
		}
		params.addQueryStringParameter("id", "");
		params.addQueryStringParameter("comid", UserData.CompanyId(this));
		params.addQueryStringParameter("createid", UserData.UserId(this));
		params.addQueryStringParameter("gysid", gysid);
		params.addQueryStringParameter("allmoney", allmoney);
		params.addQueryStringParameter("cgdtype", cgdtype);
		params.addQueryStringParameter("paytype", paytype);
		params.addQueryStringParameter("bak", bak);
		params.addQueryStringParameter("cgstate", "1");
		String orderDetail = "";
		// The loop runs over list but reads listTemp at the same index, which works because both
		// have the same length and order. Here, any unit type other than "1" uses price2 and
		// unit4.
		for (int i=0;i<list.size();i++){
			if(!listTemp.get(i).getSelectCount().equals("0")){
				if(listTemp.get(i).getUnittype().equals("1")){
					orderDetail += list.get(i).getId()+"_"+listTemp.get(i).getPrice1()+"_"+listTemp.get(i).getUnit1()+"_"+
							listTemp.get(i).getSelectCount()+"_"+listTemp.get(i).getTotalMoney()+"_"+listTemp.get(i).getUnittype()+",";
				}else{
					orderDetail += listTemp.get(i).getId()+"_"+listTemp.get(i).getPrice2()+"_"+listTemp.get(i).getUnit4()+"_"+
							listTemp.get(i).getSelectCount()+"_"+listTemp.get(i).getTotalMoney()+"_"+listTemp.get(i).getUnittype()+",";
				}
			}
		}
		// Unlike saveHttp, the order detail goes in the query string rather than the body.
		params.addQueryStringParameter("orderdetail", orderDetail.substring(0, orderDetail.length()-1));
		params.addQueryStringParameter("currentusername", UserData.UserName(this));
		xhu.xutilsHttp_2("account=PINDAN_MOBILE_CLIENT&act=Save_cgd&", "http://203.0.113.10:6013/tools/SignAPI.ashx?", params);
	}
	private void saveBackInfo1(String result){
		try {
			JSONObject obj = new JSONObject(result);
			String state = obj.getString("state");
			// The server message is always shown, and any state other than "false" closes the
			// screen with result 3.
			DialogFactory.showToast(Activity_Store_RuKu_Save.this, obj.getString("msg"));
			if(!state.equals("false")){
				setResult(3,new Intent());
				finish();
			}
		} catch (JSONException e) {
			System.out.println(e.toString());
		}
	}
	/**
	 * 查询本次入库的采购单对应的缺货产品
	 */
	private void getQueOrBu(){
		// A new loading dialog is shown, because handlerMessage already dismissed the previous one
		// before httpBackInfo ran.
		dialog = DialogFactory.loadDialogBlack(this, getString(R.string.isSaveing));
		xhu = new XutilsHttpUtil(this, handlerHolder);
		params = new RequestParams();
		params.addQueryStringParameter("cgdid", orderid);
		params.addQueryStringParameter("comid", UserData.CompanyId(this));
		params.addQueryStringParameter("userid", UserData.UserId(this));
		xhu.xutilsHttp_3("account=PINDAN_MOBILE_CLIENT&act=Get_QuehuoProductByCgdid&", "http://203.0.113.10:6013/tools/SignAPI.ashx?", params);
	}
	private void backgetQueOrBu(String result){
		try {
			// save is re-enabled first, so it is usable again whatever the reply contains. On
			// failure, the message toast is shown twice.
			save.setEnabled(true);
			JSONObject obj = new JSONObject(result);
			String state = obj.getString("state");
			DialogFactory.showToast(Activity_Store_RuKu_Save.this, obj.getString("msg"));
			if(state.equals("false")){
				DialogFactory.showToast(Activity_Store_RuKu_Save.this, obj.getString("msg"));
				return;
			}
			JSONArray array = new JSONArray(obj.getString("data"));
			// With no shortage products the screen just closes. With one, it closes and opens the
			// reissue screen for that product. With more than one, the full reply is passed to the
			// list screen.
			if(array.length() == 0) {
				setResult(3, new Intent());
				finish();
			}else if(array.length() == 1){
				// finish only schedules closing, so the reissue screen started after it still
				// opens.
				setResult(3, new Intent());
				finish();
				Type ProductListType = new TypeToken<List<Entity_Work.Entity_Product>>(){}.getType();
				// This local list shadows the field of the same name, so the field is not changed.
				List<Entity_Work.Entity_Product > listTemp = new Gson().fromJson(obj.getString("data"), ProductListType);
				if(!Utils.isEmpty(listTemp.get(0).getProductid())){//ID为空时不跳转补发界面
					Intent tmptmp = new Intent(Activity_Store_RuKu_Save.this,Activity_Product_BuFa_Info.class);
					tmptmp.putExtra("src","2");
					tmptmp.putExtra("data",(Serializable) listTemp.get(0));
					startActivity(tmptmp);
				}

			}else if(array.length() > 1){
				Intent intent = new Intent(Activity_Store_RuKu_Save.this,Activity_Product_BuFa_List.class);
				intent.putExtra("jsonStr",result);
				// Request code 1; when that screen returns result code 1, onActivityResult closes
				// this screen as well.
				startActivityForResult(intent, 1);
			}
		} catch (JSONException e){
			System.out.println(e.toString());
		}
	}


	/**
	 * Searches linearly, comparing against each entity's id rather than its productid. It returns
	 * the first match's name, or "" if none matches.
	 */
	private String getProName(String proId) {
		for (int i = 0; i < listTemp.size(); i++) {
			if(proId.equals(listTemp.get(i).getId())){
				return listTemp.get(i).getName();
			}
		}
		return "";
	}

	/**
	 * Sends one product id per request, because both prompt paths pass a single entry's id.
	 */
	private void setCunHuoChengBenHttp(String productIds){
		dialog = DialogFactory.loadDialogBlack(this, getString(R.string.isSaveing));
		xhu = new XutilsHttpUtil(this, handlerHolder);
		params = new RequestParams();
		params.addQueryStringParameter("comid", UserData.CompanyId(this));
		params.addQueryStringParameter("userid", UserData.UserId(this));
		params.addQueryStringParameter("productids", productIds);
		xhu.xutilsHttp_4("account=PINDAN_MOBILE_CLIENT&act=Request_Set_Chcost&", "http://203.0.113.10:6013/tools/SignAPI.ashx?", params);
	}
	private void setBackInfo4(String result) {
		// setDialog runs before the reply is parsed, so the next prompt appears even if the
		// request failed or the JSON is invalid.
		setDialog();//回来后再弹窗
		try {
			JSONObject obj = new JSONObject(result);
			String state = obj.getString("state");
			if(state.equals("false")){
				DialogFactory.showToastLong(Activity_Store_RuKu_Save.this, obj.getString("msg"));
				return;
			}
		} catch (JSONException e) {
			System.out.println(e.toString());
		}
	}

	private void setDialog() {
		// Finds the first unchecked entry, shows one dialog for it and stops. Each answer marks
		// that entry, so with three entries whose first is already marked, the chain prompts for
		// index 1 and then index 2, then ends.
		for (int i=0;i<listSet.size();i++){
			// The loop variable is copied into currentPos so the listeners can read it when a
			// button is pressed. At that point, currentPos still holds the index the loop stopped
			// at.
			currentPos = i;
			if(!listSet.get(i).getCheck()){
				Dialog_Center dia = new Dialog_Center(Activity_Store_RuKu_Save.this, "[" + listSet.get(currentPos).getProductname() + "] 尚未设置存货成本单价, 是否请求会计设置？");
				dia.dialog();
				dia.setOnAlertListener(new Dialog_Center.AlertListener() {
					@Override
					public void ok() {
						listSet.get(currentPos).setCheck(true);
						setCunHuoChengBenHttp(listSet.get(currentPos).getProductid());
					}

					@Override
					public void cancel() {
						listSet.get(currentPos).setCheck(true);
						setDialog();
					}
				});
				break;
			}
		}

	}

	/**
	 * Wraps the same list object as the activity, so edits from onActivityResult appear after
	 * notifyDataSetChanged.
	 */
	public class Adapter_Product_List extends BaseAdapter {

		private Context context;
		private List<Entity_Store> listProduct;

		public Adapter_Product_List(Context context, List<Entity_Store> listProduct) {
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

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder = null;
			// Rows are reused through the tag, so every field below is reset on each call to avoid
			// showing stale content.
			if (convertView == null) {
				convertView = LayoutInflater.from(context).inflate(R.layout.adapter_product_ruku_list, null);
				holder = new ViewHolder();
				holder.text1 = (TextView) convertView.findViewById(R.id.text1);
				holder.text2 = (TextView) convertView.findViewById(R.id.text2);
				holder.text3 = (TextView) convertView.findViewById(R.id.text3);
				holder.text4 = (TextView) convertView.findViewById(R.id.text4);
				holder.text5 = (TextView) convertView.findViewById(R.id.text5);
				holder.text6 = (TextView) convertView.findViewById(R.id.text6);
				holder.text7 = (TextView) convertView.findViewById(R.id.text7);
				holder.layout = (LinearLayout) convertView.findViewById(R.id.layout);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			holder.text1.setText(listProduct.get(position).getName());
			holder.text2.setText("规格: "+listProduct.get(position).getGuige());
			holder.text3.setText("入库: "+listProduct.get(position).getCount()+listProduct.get(position).getUnit1());
			holder.text4.setText("入库位置: "+listProduct.get(position).getLibraryname());
			holder.text5.setText("保质期: "+listProduct.get(position).getMindays());
			// The return path hides the single location and shelf-life lines, because each batch
			// line below shows its own.
			if(ftype.equals("tuikuruku")){
				holder.text4.setVisibility(View.GONE);
				holder.text5.setVisibility(View.GONE);
			}else{
				holder.text4.setVisibility(View.VISIBLE);
				holder.text5.setVisibility(View.VISIBLE);
			}

			// A row with a start date shows the batch block, with one line per comma-separated
			// date. A row without one shows a red "no info" note and the quantity line in text7.
			if (!Utils.isEmpty(listProduct.get(position).getStartdate())) {
				holder.layout.setVisibility(View.VISIBLE);
				holder.text7.setVisibility(View.GONE);
				holder.text6.setTextColor(context.getResources().getColor(R.color.grey_text));
				String str="";
				if (ftype.equals("tuikuruku")) {
					// On the return path, each batch line also takes its location and shelf-life
					// name from the same comma index.
					for(int i=0;i<Utils.strToArray(listProduct.get(position).getStartdate(),",").length;i++){
						str += "生产日期: "+ Utils.strToArray(listProduct.get(position).getStartdate(),",")[i]+
								"        产品数量: "+ Utils.strToArray(listProduct.get(position).getKuncun(),",")[i]+
								listProduct.get(position).getUnit1()+
								"        入库位置: "+Utils.strToArray(listProduct.get(position).getLibraryname(),",")[i]+
								"        保质期: "+ Utils.strToArray(listProduct.get(position).getMindays(),",")[i]+"\n";
					}
				} else {
					for(int i=0;i<Utils.strToArray(listProduct.get(position).getStartdate(),",").length;i++){
						str += "生产日期: "+ Utils.strToArray(listProduct.get(position).getStartdate(),",")[i]+
								"        产品数量: "+ Utils.strToArray(listProduct.get(position).getKuncun(),",")[i]+
								listProduct.get(position).getUnit1()+"\n";
					}
				}
				holder.text6.setText(str);
			} else {
				holder.layout.setVisibility(View.GONE);
				holder.text6.setText("暂无入库信息");
				holder.text6.setTextColor(context.getResources().getColor(R.color.red));
				holder.text7.setText("入库: "+listProduct.get(position).getCount()+listProduct.get(position).getUnit1());
			}
			return convertView;
		}
		/**
		 * Caches the row's views so getView does not look them up again on reused rows.
		 */
		private class ViewHolder {
			private TextView text1, text2, text3,text4, text5, text6,text7;
			private LinearLayout layout;
		}
	}



}
