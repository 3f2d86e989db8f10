/*
 * Shows one product's stock split by stock column, with each column's batch record (production
 * date, location and remaining shelf life) in a list. initData runs on a worker thread, where it
 * reads the local sync markers for tables 4 and 14 and loads the product from the local database
 * or the server. setDateToList then builds listThem from the product's columns and attaches batch
 * records, which come from local rows or from an HTTP request. setSmListToDate posts the result to
 * the adapter on the UI thread. Pull-to-refresh and the CHANGEKUCUN event reload the product with
 * tag set to 1, and tapping a row re-fetches the product before opening the stock-count screen for
 * that row.
 */
package com.pelreren.pelreren.work.cg;

import android.app.Dialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;

import androidx.sqlite.db.SimpleSQLiteQuery;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.pelreren.pelreren.R;
import com.pelreren.pelreren.databinding.ActivityTitlerecyBinding;
import com.pelreren.pelreren.entity.DbFlow.Db_BenDi;
import com.pelreren.pelreren.entity.DbFlow.Db_KcShuoMing;
import com.pelreren.pelreren.entity.DbFlow.Db_Product;
import com.pelreren.pelreren.entity.Edialog;
import com.pelreren.pelreren.entity.TongYong;
import com.pelreren.pelreren.entity.eadapter.Eproductxl;
import com.pelreren.pelreren.okhttp.RequestParams;
import com.pelreren.pelreren.serviceinfo.GetWhereByData;
import com.pelreren.pelreren.serviceinfo.HttpBackLinisting;
import com.pelreren.pelreren.ui.base.BaseRecyActivity;
import com.pelreren.pelreren.ui.base.event.EventMsg;
import com.pelreren.pelreren.ui.base.event.MsgCode;
import com.pelreren.pelreren.utils.ActivitySkipUtil;
import com.pelreren.pelreren.utils.AppThreadManager;
import com.pelreren.pelreren.utils.DateUtil;
import com.pelreren.pelreren.utils.DialogFactory;
import com.pelreren.pelreren.utils.Dialog_List;
import com.pelreren.pelreren.utils.RxView;
import com.pelreren.pelreren.utils.SPUtils;
import com.pelreren.pelreren.utils.TextUtil;
import com.pelreren.pelreren.utils.Utils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ActivityCgChpd extends BaseRecyActivity<ActivityTitlerecyBinding> implements View.OnClickListener {
	/**
	 * maxtc and maxtc2 hold the stored markers for tables 4 and 14, each defaulting to "0", and
	 * are sent as the maxtc parameter of the matching request.
	 */
	private String ids,maxtc="0",maxtc2="0",mark;
	/**
	 * listThem is built off the UI thread, and list, the adapter's backing list, is only refilled
	 * from it on the UI thread in adapterInit.
	 */
	private ArrayList<Eproductxl> list = new ArrayList<>(),listThem = new ArrayList<Eproductxl>();
	private Adapter adapter;
	private Edialog edialog;
	private Dialog dialog;
	/**
	 * When tag is 1, setDateToList skips local batch records and fetches them from the server.
	 * currentPos keeps the tapped row for startPanDian.
	 */
	private int loadType=0,tag=0,currentPos=0;
	private boolean hasLocalShuoMing=false;
	private Dialog_List dialog_list;
	/**
	 * dbp holds the most recently loaded product. The adapter reads its shelf life, and the
	 * add-stock screen receives it.
	 */
	private Db_Product dbp;
	private ArrayList<Edialog> listSelect = new ArrayList<>();
	
	@Override
	public void initView() {
		vb.title.titleName.setText("库存明细");
		vb.title.imgAdd.setVisibility(View.VISIBLE);
		vb.layout1.setVisibility(View.VISIBLE);
		vb.text3.setVisibility(View.VISIBLE);
		setingRecyclView(1,vb.refrelayout,vb.recy);
		adapter = new Adapter(list);
		setingAdapterNoLoad(adapter,vb.recy);
		vb.recy.setNestedScrollingEnabled(false);
		vb.recy.setAdapter(adapter);
	}
	
	@Override
	public void initClick() {
		RxView.clicks(vb.title.imgAdd,this::onClick);
		RxView.clicks(vb.title.back,this::onClick);
		dialog_list = new Dialog_List(mContext);
		// Only the single menu entry built in onClick is handled here, and it opens ActivityKcAdd
		// with the current product.
		dialog_list.setDialogSortListListener(new Dialog_List.DialogSortListListener(){
			@Override
			public void itemClick(String id,String name){
				if(name.equals("新增库存")){
					HashMap<String, Object> map = new HashMap<String, Object>();
					map.put("data", dbp);
					ActivitySkipUtil.skipAnotherActivity(mContext,ActivityKcAdd.class,map);
				}
			}
		});
	}
	
	@Override
	public void initData() {
		mark = SPUtils.getParam(mContext,"mark","");
		Bundle bundle = getIntent().getExtras();
		if(bundle != null){
			ids = bundle.getString("ids");
		}
		dialog = DialogFactory.loadDialogBlack(mContext, getString(R.string.loading));
		// Database calls run on this worker thread. The loading dialog created above is dismissed
		// in setSmListToDate, startPanDian or the error callbacks.
		AppThreadManager.get().start(new Runnable() {
			@Override
			public void run() {
				// Utils.checkBenDiBiao on the table 4 marker decides whether the product is read
				// locally or requested from the server.
				Db_BenDi db_benDi = db_xsOrderDao.findMcTime(4);
				boolean isLocal = Utils.checkBenDiBiao(db_benDi);
				if(db_benDi != null){
					if(!TextUtil.isEmpty(db_benDi.getUptimetc())){
						maxtc = db_benDi.getUptimetc();
					}else{
						maxtc = "0";
					}
				}
				if(isLocal){
					loadType=0;
					getDataByBase();
				}else{
					loadType=1;
					getproductByPids(0);
				}
				// Table 14 holds the batch records. Its local-availability flag and marker are
				// read by setDateToList and getHttpShuoMing.
				Db_BenDi db_benDi2 = db_xsOrderDao.findMcTime(14);
				hasLocalShuoMing = Utils.checkBenDiBiao(db_benDi2);
				if(db_benDi2 != null){
					if(!TextUtil.isEmpty(db_benDi2.getUptimetc())){
						maxtc2 = db_benDi2.getUptimetc();
					}
				}
			}});
	}
	
	private void getDataByBase(){
		Db_Product product = db_xsOrderDao.findProductById(ids);
		dbp = product;
		setDateToList(product);
	}
	
	/**
	 * Keeps only stock columns with a positive amount. For example, l3 = "10" with l3_zy = "4"
	 * gives a row with id "3", a total built from 10 and an available count built from 10 - 4 = 6.
	 */
	private void setDateToList(Db_Product db_product){
		Map<String, Object> map = Utils.objToMap(db_product);
		listThem.clear();
		String  allkucun = "",bak2 = "";
		// stock columns l1..l72, each with its reserved amount in l<i>_zy
		for(int i=1;i<73;i++){
			// Every key l1..l72 and l<i>_zy must be present and non-null in the map, otherwise
			// toString throws.
			String text1 = map.get("l"+i).toString();
			String text2 = map.get("l"+i+"_zy").toString();
			if(Double.parseDouble(text1)>0){
				Eproductxl glean = new Eproductxl();
				// bak2 sums the column totals and allkucun sums the reserved amounts, and only
				// columns with positive stock are counted.
				bak2 = Utils.add(bak2, text1);
				allkucun = Utils.add(allkucun, text2);
				glean.setColumnnameid(""+i);
				glean.setCountAll(Utils.daxiaodanwei3(text1, db_product.getCount(), db_product.getUnit1(), db_product.getUnit4(), 1));
				glean.setDb_product(db_product);
				glean.setCountStr(Utils.daxiaodanwei3(Utils.sub(text1, text2), db_product.getCount(), db_product.getUnit1(), db_product.getUnit4(), 1));
				listThem.add(glean);
			}
		}
		// The header shows bak2 as the stock and bak2 minus the reserved sum as the available
		// stock.
		setTitleLayout(db_product, allkucun, bak2);
		// Local batch records are used only when table 14 is available locally and this is not a
		// refresh. Otherwise they are requested from the server.
		if(hasLocalShuoMing && tag==0){
			String sql = "select * from Db_KcShuoMing where productid = ?";
			List<Db_KcShuoMing> listSm = db_xsOrderDao.getKcShuoMingBySql(new SimpleSQLiteQuery(sql, new Object[]{ids}));
			setSmListToDate(listSm);
		}else{
			getHttpShuoMing();
		}
	}
	
	private void setTitleLayout(Db_Product db_product,String allText,String bak2){
		// Runs on the UI thread because setDateToList is reached from worker threads and network
		// callbacks.
		mContext.runOnUiThread(new Runnable(){
			@Override
			public void run(){
				String text1 = db_product.getUnit3()+"x"+db_product.getCount()+db_product.getUnit1()+"/"+db_product.getUnit4();
				String wareHouse = Utils.daxiaodanwei3(bak2, db_product.getCount(), db_product.getUnit1(), db_product.getUnit4(), 1);
				String syCount = Utils.daxiaodanwei3(Utils.sub(bak2, allText), db_product.getCount(), db_product.getUnit1(), db_product.getUnit4(), 1);
				String shelflife = db_product.getBaozhiqi();
				String textbzq = "";
				boolean isErr = true;
				// If baozhiqi equals an entry of TongYong.bzqCount, the label at the same index in
				// bzqStr is shown. Otherwise "-1" shows as not set and any other value is shown as
				// days.
				for(int i=0;i < TongYong.bzqCount.length;i++){
					if(TongYong.bzqCount[i].equals(shelflife)){
						isErr = false;
						textbzq = TongYong.bzqStr[i];
						break;
					}
				}
				if(isErr){
					if(shelflife.equals("-1")){
						vb.text3.setText(text1+"\n有效期:"+"未设置");
					}else{
						vb.text3.setText(text1+"\n有效期:"+shelflife+"天");
					}
				}else{
					vb.text3.setText(text1+"\n有效期:"+textbzq);
				}
				vb.text2.setText(db_product.getName()+"\n库存:"+wareHouse+"\n可用库存:"+syCount);
			}
		});
	}
	
	/**
	 * Each row gets the first batch record whose column id equals its own. Rows without a match
	 * keep a null record and are left blank by convert.
	 */
	private void setSmListToDate(List<Db_KcShuoMing> list){
		for (int i = 0; i < listThem.size(); i++) {
			Eproductxl glean = listThem.get(i);
			for (int j = 0; j < list.size(); j++) {
				Db_KcShuoMing db_kcShuoMing = list.get(j);
				String text1 = glean.getColumnnameid(), text2 = db_kcShuoMing.getColumnnameid();
				if (text1.equals(text2)) {
					glean.setDb_kcShuoMing(db_kcShuoMing);
					break;
				}
			}
		}
		// Resetting tag makes the next load without a refresh prefer local batch records again.
		tag = 0;
		mContext.runOnUiThread(new Runnable(){
			@Override
			public void run(){
				DialogFactory.dialogDismiss(mContext, dialog);
				vb.refrelayout.finishRefresh();
				adapterInit();
			}
		});
	}
	
	/**
	 * A non-empty listThem replaces the adapter data. An empty one shows the empty layout.
	 */
	private void adapterInit(){
		list.clear();
		if(listThem.size()!=0){
			list.addAll(listThem);
			adapter.setNewData(list);
			adapter.loadMoreEnd();
		}else{
			adapter.setNewData(list);
			View view = LayoutInflater.from(mContext).inflate(R.layout.emptyview,null,false);
			adapter.setEmptyView(view);
		}
	}
	
	/**
	 * With ftype 0 the list is rebuilt, and with ftype 1 the stock-count screen opens for
	 * currentPos. The whereStr limits the table 4 request to this product and one row.
	 */
	private void getproductByPids(int ftype){
		String wherestr  = "where comid = " + comid + " and id in ("+ids+") limit 1";
		RequestParams requestParams = new RequestParams();
		requestParams.put("userid", userid);
		requestParams.put("username", username);
		requestParams.put("comid", comid);
		requestParams.put("dcount", "300");
		requestParams.put("tableid", "4");
		requestParams.put("maxtc", maxtc);
		requestParams.put("mark", mark);
		requestParams.put("whereStr", wherestr);
		GetWhereByData.getInstance().getWhereDataByMap(requestParams,4,db_xsOrderDao, new HttpBackLinisting(){
			@Override
			public void resultToList(boolean isNet, List list){
				// When isNet is false, the product is read from the local database instead of
				// taken from the response.
				if(isNet){
					if (list != null && list.size() != 0){
						Db_Product product = (Db_Product) list.get(0);
						dbp = product;
						if(ftype==0) {
							setDateToList(product);
						}else{
							startPanDian(product);
						}
					}
				}else{
					Db_Product product = db_xsOrderDao.findProductById(ids);
					dbp = product;
					if(ftype==0) {
						setDateToList(product);
					}else{
						startPanDian(product);
					}
				}
			}
			
			// Both failure callbacks pass the loading dialog to the base-class error views.
			@Override
			public void ErroResult(String msg){
				showErrorView(dialog);
			}
			
			@Override
			public void StateFalseResult(String msg){
				showFalseView(msg, dialog);
			}
		});
	}
	
	/**
	 * Navigation happens only if the tapped row has a batch record. The freshly loaded product,
	 * the batch record and the row are passed on as data, data2 and data3.
	 */
	private void startPanDian(Db_Product product){
		DialogFactory.dialogDismiss(mContext, dialog);
		// Indexes the adapter's list, not listThem, with the position saved in onItems.
		Eproductxl eproductxl = list.get(currentPos);
		if(eproductxl.getDb_kcShuoMing()!=null) {
			HashMap<String, Object> map = new HashMap<String, Object>();
			map.put("data", product);
			map.put("data2", eproductxl.getDb_kcShuoMing());
			map.put("data3", eproductxl);
			ActivitySkipUtil.skipAnotherActivity(mContext, ActivityKcPanDian.class, map);
		}
	}
	
	/**
	 * Requests up to 80 table 14 rows for this product and company, using maxtc2 as the marker.
	 */
	private void getHttpShuoMing() {
		String wherestr  = "where companyid= " + comid + " and productid =" + ids+" limit 80";
		RequestParams requestParams = new RequestParams();
		requestParams.put("currentuserid", userid);
		requestParams.put("currentusername", username);
		requestParams.put("comid", comid);
		requestParams.put("dcount", "300");
		requestParams.put("tableid", "14");
		requestParams.put("maxtc", maxtc2);
		requestParams.put("mark", mark);
		requestParams.put("whereStr", wherestr);
		GetWhereByData.getInstance().getWhereDataByMap(requestParams,14,db_xsOrderDao, new HttpBackLinisting(){
			@Override
			public void resultToList(boolean isNet, List list){
				if(isNet){
					if (list != null ){
						ArrayList<Db_KcShuoMing> listRecord = (ArrayList<Db_KcShuoMing>) list;
						setSmListToDate(listRecord);
					}
				}else{
					// When isNet is false, the same local query used by setDateToList supplies the
					// batch records.
					String sql = "select * from Db_KcShuoMing where productid = ?";
					List<Db_KcShuoMing> listSm = db_xsOrderDao.getKcShuoMingBySql(new SimpleSQLiteQuery(sql, new Object[]{ids}));
					setSmListToDate(listSm);
				}
			}
			
			@Override
			public void ErroResult(String msg){
				showErrorView(dialog);
			}
			
			@Override
			public void StateFalseResult(String msg){
				showFalseView(msg, dialog);
			}
		});
	}
	
	@Override
	public void onLoads() {
	}
	
	/**
	 * Setting tag to 1 makes the batch records come from the server after the product reloads.
	 */
	@Override
	public void onRefreshs() {
		tag = 1;
		getproductByPids(0);
	}
	
	/**
	 * Shows a loader and re-fetches the product so the stock-count screen gets current data.
	 */
	@Override
	public void onItems(final int position) {
		currentPos = position;
		dialog = DialogFactory.loadDialogBlack(mContext, getString(R.string.loading));
		getproductByPids(1);
	}
	
	@Override
	public void onItemChilds(int position,View view) {
	
	}
	
	@Override
	public void onLongItems(int position) {
	
	}
	
	@Override
	public void onClick(View view) {
		if(vb.title.back == view){
			mContext.finish();
		}else if(vb.title.imgAdd == view){
			// Rebuilds the one-entry menu each time it is opened, so listSelect never collects
			// duplicates.
			listSelect.clear();
			edialog = new Edialog();
			edialog.setName("新增库存");
			listSelect.add(edialog);
			dialog_list.dialogInit(listSelect);
		}
	}
	
	private class Adapter extends BaseQuickAdapter<Eproductxl, BaseViewHolder> {
		
		public Adapter(List<Eproductxl> data) {
			super(R.layout.adapter_scphpaixu, data);
		}
		
		/**
		 * Remaining shelf life depends on dbp.getBaozhiqi(). "-1" shows expired and "0" shows
		 * long-term. Any other value has the day count from differ_time6, between n3 and today,
		 * subtracted from it. For example, 180 and 30 give 150 days, shown with
		 * Utils.div("150","30") months, and a negative result shows expired.
		 */
		@Override
		protected void convert(BaseViewHolder helper, Eproductxl item) {
			Db_KcShuoMing db_kcShuoMing = item.getDb_kcShuoMing();
			if(db_kcShuoMing!=null) {
				int daynums = DateUtil.differ_time6(db_kcShuoMing.getN3(), DateUtil.getCurrentDate());
				String text1 = "", text2 = "";
				if (dbp.getBaozhiqi().equals("-1")) {
					text2 = "剩余效期:已过期";
				} else if (dbp.getBaozhiqi().equals("0")) {
					text2 = "剩余效期:长期有效";
				} else {
					String temp = Utils.sub(dbp.getBaozhiqi(), daynums + "");
					if (Double.parseDouble(temp) < 0) {
						text2 = "剩余效期:已过期";
					} else {
						text2 = "剩余效期:" + temp + "天(" + Utils.div(temp, "30") + "月)";
					}
				}
				text1 = "生产日期:" + db_kcShuoMing.getN2();
				helper.setText(R.id.text1, text1).setText(R.id.text2, text2)
						.setText(R.id.text3, "库存:" + item.getCountAll())
						.setText(R.id.text4, "存放位置:" + db_kcShuoMing.getN1())
						.setText(R.id.text5, "可用库存:" + item.getCountStr());
			}
		}
	}
	
	@Override
	public void handleEventMsg(final EventMsg msg) {
		super.handleEventMsg(msg);
		// A stock change elsewhere reloads the product with a new loader and tag 1, so the batch
		// records also refresh from the server.
		if(msg.code== MsgCode.CHANGEKUCUN){
			dialog = DialogFactory.loadDialogBlack(mContext, getString(R.string.loading));
			tag = 1;
			getproductByPids(0);
		}
	}
}
