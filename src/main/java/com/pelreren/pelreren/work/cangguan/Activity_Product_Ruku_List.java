/*
 * Shows the products of one purchase order being received into stock, lets the user enter
 * production dates, quantities and a storage location for each product, then submits everything in
 * one request. receiveValue builds the rows from the "data" extra and starts a location lookup;
 * its reply (code 203) can pre-fill rows when a "stal" value is present. Tapping a row opens a
 * detail screen, and its result is written back into the row at currentPos. Saving sends one
 * request (code 200), whose reply either closes the screen or prompts, one product at a time,
 * about products lacking a cost price, each prompt possibly sending a further request (code 202).
 * Every reply arrives through handlerMessage, which ignores messages once the screen is destroyed.
 */
package com.pelreren.pelreren.work.cangguan;

import android.annotation.SuppressLint;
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
import com.pelreren.pelreren.entity.Entity_Store;
import com.pelreren.pelreren.entity.Entity_Work;
import com.pelreren.pelreren.utils.DialogFactory;
import com.pelreren.pelreren.utils.Dialog_Center;
import com.pelreren.pelreren.utils.Dialog_CenterQue;
import com.pelreren.pelreren.utils.HandlerUtils;
import com.pelreren.pelreren.utils.LogUtils;
import com.pelreren.pelreren.utils.Utils;
import com.pelreren.pelreren.utils.XutilsHttpUtil;

import java.io.Serializable;
import java.lang.reflect.Type;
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

/*
 * 入库list页面
 */
public class Activity_Product_Ruku_List extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener, HandlerUtils.OnReceiveMessageListener {

	private ImageView back;
	private ListView listView;
	private Adapter_Product_List adapter;
	private TextView nodata;
	private TextView titleName,save;
	private TextView alertText;
	private RequestParams params;
	private XutilsHttpUtil xhu=null;
	/**
	 * Holds the last parsed reply of the location lookup, one entry per product that has a stored
	 * location and shelf life.
	 */
	private ArrayList<Entity_Store> listTemp2 = new ArrayList<>();
	/**
	 * Rows shown in the list; the adapter receives this same instance, so editing an entry and
	 * calling notifyDataSetChanged is enough to refresh the screen.
	 */
	private ArrayList<Entity_Store> list = new ArrayList<>();
	/**
	 * Products named by a failed save reply as lacking a cost price; each entry's check flag marks
	 * that the user has already been asked about it.
	 */
	private ArrayList<Entity_Store> listSet = new ArrayList<>();
	/**
	 * Labels paired by index with timeDateArray; getEndtime turns a day count such as "182" into
	 * the label at the same index, "6个月".
	 */
	private String[] timeArray = { "90天", "120天", "150天", "6个月", "9个月",
			"12个月", "18个月", "两年", "自定义天数" };
	private String[] timeDateArray = { "90", "120", "150", "182", "270", "365",
			"547", "730", "" };
	private SwipeRefreshLayout swipeRefreshLayout;
	/**
	 * Shared by two flows: onItemClick stores the row being edited here, and setDialog stores the
	 * listSet index of the prompt on screen.
	 */
	private int currentPos;// 点击item的位置
	private String id;// 采购单id
	/**
	 * Optional extra; httpDataInfo uses only its first space-separated token as the production
	 * date.
	 */
	private String stal;
	/**
	 * Not read here; it is handed back unchanged in the result intent when the screen closes after
	 * a save.
	 */
	private String pos;
	private HandlerUtils.HandlerHolder handlerHolder=null;
	/**
	 * Cleared in onDestroy so that replies arriving after the screen is gone are dropped by
	 * handlerMessage.
	 */
	private boolean ispay=true;
	private ArrayList<Entity_Work.Entity_Product> listTemp;

	@Override
	protected void setConvertView(Bundle savedInstanceState) {
		// Inflates the layout into the view field inherited from BaseActivity.
		view = inflater.inflate(R.layout.activity_user_post, null);
	}

	@Override
	protected void findViewById() {
		back = (ImageView) findViewById(R.id.img_back);
		listView = (ListView) findViewById(R.id.listView);
		nodata = (TextView) findViewById(R.id.noData);
		titleName = (TextView) findViewById(R.id.titleName);
		save = (TextView) findViewById(R.id.save);
		alertText = (TextView) findViewById(R.id.alertText);
		// The alert line is hidden, and the save button is shown and relabelled as the finish
		// action for this screen.
		alertText.setVisibility(View.GONE);
		save.setVisibility(View.VISIBLE);
		save.setText("完成");
	}

	@Override
	protected void setListener() {
		back.setOnClickListener(this);
		save.setOnClickListener(this);
		listView.setOnItemClickListener(this);
		swipeRefreshInit();
	}

	// 初始化下拉刷新
	private void swipeRefreshInit() {
		swipeRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.swipeLayout);
		swipeRefreshLayout.setColorSchemeResources(R.color.common_blue);
		swipeRefreshLayout.setSize(SwipeRefreshLayout.DEFAULT);
		swipeRefreshLayout.setProgressViewEndTarget(true, 100);
		// Pulling down only stops the spinner again; no data is reloaded.
		swipeRefreshLayout.setOnRefreshListener(
				new SwipeRefreshLayout.OnRefreshListener() {
					@Override
					public void onRefresh() {
						swipeRefreshLayout.setRefreshing(false);// 结束刷新
					}
				});

		// The Utils scroll listener is tied to the refresh layout so scrolling the list and
		// pulling to refresh do not conflict.
		listView.setOnScrollListener(new Utils.SwpipeListViewOnScrollListener(swipeRefreshLayout));
	}

	/**
	 * Requires the extras to carry "type" and a non-empty "data" list. Product ids are joined with
	 * commas and the trailing comma is cut, e.g. ids 5 and 7 become "5,7", and that string is sent
	 * to the location lookup.
	 */
	private void receiveValue() {
		Bundle bundle = this.getIntent().getExtras();
		if (bundle != null) {
			id = bundle.getString("id");
			pos = bundle.getString("pos");
			stal = bundle.getString("stal");
			if (bundle.getString("type").equals("wuliao"))
				titleName.setText("物料入库");
			else
				titleName.setText("成品入库");
			listTemp = (ArrayList<Entity_Work.Entity_Product>) bundle.getSerializable("data");
			String productids="";
			for (int i = 0; i < listTemp.size(); i++) {
				productids=productids+listTemp.get(i).getProductid()+",";
			}
			productids=productids.substring(0, productids.length()-1);
			getDataList(productids);
			for (int i = 0; i < listTemp.size(); i++) {
				// Each row starts with empty date, location and shelf-life fields, so the save
				// check in onClick treats it as unfilled until the detail screen or the location
				// lookup fills it.
				Entity_Store product = new Entity_Store();
				product.setId(listTemp.get(i).getId());
				product.setProductid(listTemp.get(i).getProductid());
				product.setName(listTemp.get(i).getName());
				product.setCount(listTemp.get(i).getCount());
				product.setUnit1(listTemp.get(i).getUnit());
				product.setUnit4(listTemp.get(i).getUnit4());
				product.setGuige(listTemp.get(i).getGuige());
				product.setCountstr(listTemp.get(i).getCountstr());
				// The product count is kept as realcount; saveHttp multiplies batch quantities by
				// it when the two units match.
				product.setRealcount(listTemp.get(i).getProductcount());
				product.setKuncun("");
				product.setLibraryid("");
				product.setLibraryname("");
				product.setMaxdays("");
				product.setMindays("");
				product.setStartdate("");
				product.setEnddate("");
				list.add(product);
			}
			adapter = new Adapter_Product_List(Activity_Product_Ruku_List.this,
					list);
			listView.setAdapter(adapter);
		}
	}

	@Override
	protected void initDate() {
		handlerHolder=new HandlerUtils.HandlerHolder(this);
		receiveValue();
	}

	@Override
	public void onClick(View v) {
		if (v == back) {
			finish();
		} else if (v == save) {
			// Saving needs a production date on every row; a single empty startdate blocks it with
			// a toast, otherwise a confirmation dialog leads to saveHttp.
			boolean isDateNull=false;
			for (int i = 0; i < list.size(); i++) {
				if(Utils.isEmpty(list.get(i).getStartdate())){
					isDateNull=true;
				}
			}
			if (isDateNull==true) {
				DialogFactory.showToastLong(this, "您还有产品未填写入库效期，请继续填写");
			}else{
				Dialog_Center dialogCenter=new Dialog_Center(this,"确定完成吗？");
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

	// 保存采购入库数据
	private void saveHttp() {
		// A row's startdate, enddate and kuncun each hold a comma-separated list with one entry
		// per batch. For every batch, one value is appended to each of the six strings, so
		// position k means the same batch in all of them. Example: row id 3 with kuncun "4,6" adds
		// "3,3" to detailids and two count entries.
		dialog=DialogFactory.loadDialogBlack(this, getString(R.string.isSaveing));

		String detailids = "";
		String library_ids = "";
		String startdates = ""; 
		String enddates = "";
		String xiaoqis = ""; 
		String counts = "";
		for (int i = 0; i < list.size(); i++) {
			for (int j = 0; j < Utils.strToArray(list.get(i).getStartdate(), ",").length; j++) {
				detailids = detailids + list.get(i).getId() + ",";
				library_ids = library_ids + list.get(i).getLibraryid() + ",";
				xiaoqis=xiaoqis+list.get(i).getMaxdays()+",";
				startdates = startdates
						+ Utils.strToArray(list.get(i).getStartdate(), ",")[j]
						+ ",";
				enddates = enddates
						+ Utils.strToArray(list.get(i).getEnddate(), ",")[j]
						+ ",";
				// When unit1 equals unit4, the batch count is multiplied by realcount, e.g. 4 with
				// realcount 12 is sent as 48; otherwise the count is sent as entered.
				if(list.get(i).getUnit1().equals(list.get(i).getUnit4())){
					counts=counts+Integer.parseInt(Utils.strToArray(list.get(i).getKuncun(), ",")[j])*Integer.parseInt(list.get(i).getRealcount())+",";
				}else{
					counts=counts+Utils.strToArray(list.get(i).getKuncun(), ",")[j]+",";
				}
			}
		}
		// All six strings grow together, so checking detailids alone is enough to decide whether
		// each has a trailing comma to cut.
		if (detailids.contains(",")) {
			detailids = detailids.substring(0, detailids.length() - 1);
			library_ids = library_ids.substring(0, library_ids.length() - 1);
			startdates = startdates.substring(0, startdates.length() - 1);
			xiaoqis = xiaoqis.substring(0, xiaoqis.length() - 1);
			enddates = enddates.substring(0, enddates.length() - 1);
			counts = counts.substring(0, counts.length() - 1);
		}
		
		// A new helper replaces the previous one in xhu; onDestroy only finishes the one stored
		// last.
		xhu=new XutilsHttpUtil(this, handlerHolder);
		// 添加数据参数
		params = new RequestParams();
		params.addQueryStringParameter("comid",UserData.CompanyId(Activity_Product_Ruku_List.this));
		params.addQueryStringParameter("userid", UserData.UserId(Activity_Product_Ruku_List.this));
		params.addQueryStringParameter("cgdid", id);
		params.addQueryStringParameter("detailid", detailids);
		params.addQueryStringParameter("libraryid", library_ids);
		params.addQueryStringParameter("startdate", startdates);
		params.addQueryStringParameter("xiaoqi", xiaoqis);
		params.addQueryStringParameter("enddate", enddates);
		params.addQueryStringParameter("count", counts);
		// 向服务器传递参数
		xhu.xutilsHttp("account=PINDAN_MOBILE_CLIENT&act=Save_cgd_ruku&",
				"http://203.0.113.10:6013/tools/SignAPI.ashx?", params);
	}

	// 保存采购入库数据返回
	private void httpBackInfo(String result) {
		try {
			JSONObject jsonObject = new JSONObject(result);
			if (jsonObject.getString("state").equals("false")) {
				DialogFactory.dialogDismiss(this, dialog);
				if (jsonObject.getString("msg").contains("正在审核")) {
					Dialog_CenterQue dialogQue=new Dialog_CenterQue(this, jsonObject.getString("msg"));
					dialogQue.dialog();
				}else if (jsonObject.getString("msg").contains("入库单已完成入库")) {
					Dialog_CenterQue dialogQue=new Dialog_CenterQue(this, jsonObject.getString("msg"));
					dialogQue.dialog();
 				}else if (jsonObject.getString("msg").contains("该产品库位最多保存到6个效期中")) {
 					Dialog_CenterQue dialogQue=new Dialog_CenterQue(this, jsonObject.getString("msg"));
 					dialogQue.dialog();
 				}else{
					if (jsonObject.has("data")) {
						listSet.clear();
						String data = jsonObject.getString("data");
						for (int i = 0; i < Utils.strToArray(data, ",").length; i++) {
							Entity_Store product = new Entity_Store();
							product.setProductid(Utils.strToArray(data, ",")[i]);
							product.setProductname(getProName(Utils.strToArray(data, ",")[i]));
							listSet.add(product);
						}
						if (listSet.size()>0){
							Dialog_Center dialogCenter=new Dialog_Center(this, "["+listSet.get(0).getProductname()+"] 尚未设置存货成本单价, 是否请求会计设置？");
							dialogCenter.dialog();
							dialogCenter.setOnAlertListener(new Dialog_Center.AlertListener() {
								// Both buttons mark the entry as asked. ok sends a request whose
								// reply calls setDialog, while cancel calls setDialog directly, so
								// either way the chain moves on to the next unasked product.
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
			} else {
				// On success "data" is a JSON array. With zero entries the screen returns result 2
				// with pos. With one entry it also parses that entry and opens the detail screen
				// if it has a product id. With more entries it passes the whole raw reply to the
				// list screen.
				DialogFactory.showToast(this, jsonObject.getString("msg"));// 吐丝
				JSONArray jsonArr = new JSONArray(jsonObject.getString("data"));
				if (jsonArr.length() == 0) {
					// 返回上级
					Intent intent = new Intent();
					intent.putExtra("pos", pos);
					this.setResult(2, intent);
					this.finish();
				} else if (jsonArr.length() == 1) {
					// 返回上级
					Intent intent = new Intent();
					intent.putExtra("pos", pos);
					this.setResult(2, intent);
					this.finish();
					Type type = new TypeToken<List<Entity_Work.Entity_Product>>() {
					}.getType();
					Gson gson = new Gson();
					List<Entity_Work.Entity_Product> data = gson.fromJson(jsonObject.getString("data"), type);
					if (!Utils.isEmpty(data.get(0).getProductid())) {
						// 页面跳转仓管数据
						Intent in = new Intent(this, Activity_Product_BuFa_Info.class);
						in.putExtra("src", "2");
						in.putExtra("data", (Serializable) data.get(0));
						this.startActivity(in);
					}
				} else if (jsonArr.length() > 1) {
					// 返回上级
					Intent intent = new Intent();
					intent.putExtra("pos", pos);
					this.setResult(2, intent);
					// 页面跳转仓管数据
					Intent in = new Intent(this, Activity_Product_BuFa_List.class);
					in.putExtra("jsonStr", result);
					this.startActivity(in);
					this.finish();
				}

			}
		} catch (JSONException e) {
			System.out.println(e.toString());
			DialogFactory.showToast(this, "保存失败，请重试");
		}
	}

	/**
	 * Linear search of the rows by product id; returns an empty string when no row matches.
	 */
	private String getProName(String id) {
		for (int i = 0; i < list.size(); i++) {
			if(id.equals(list.get(i).getProductid())){
				return list.get(i).getName();
			}
		}
		return "";
	}

	/**
	 * Finds the first listSet entry not yet asked, stores its index in currentPos for the listener
	 * callbacks, shows one prompt and stops at break so prompts appear one at a time. Once every
	 * entry is checked, it does nothing.
	 */
	private void setDialog() {
		for (int i = 0; i < listSet.size(); i++) {
			currentPos=i;
			if (!listSet.get(i).getCheck()) {
				Dialog_Center dialogCenter=new Dialog_Center(this, "["+listSet.get(currentPos).getProductname()+"] 尚未设置存货成本单价, 是否请求会计设置？");
				dialogCenter.dialog();
				dialogCenter.setOnAlertListener(new Dialog_Center.AlertListener() {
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

	// 设置存货成本
	private void setCunHuoChengBenHttp(String productids) {
		// Sent through xutilsHttp_2; handlerMessage routes its reply as code 202 to setBackInfo.
		dialog=DialogFactory.loadDialogBlack(this, getString(R.string.isSaveing));
		xhu=new XutilsHttpUtil(this, handlerHolder);
		// 添加数据参数
		params = new RequestParams();
		params.addQueryStringParameter("comid",UserData.CompanyId(Activity_Product_Ruku_List.this));
		params.addQueryStringParameter("userid", UserData.UserId(Activity_Product_Ruku_List.this));
		params.addQueryStringParameter("productids", productids);
		xhu.xutilsHttp_2("account=PINDAN_MOBILE_CLIENT&act=Request_Set_Chcost&",
				"http://203.0.113.10:6013/tools/SignAPI.ashx?", params);
	}

	// 设置存货成本
	private void setBackInfo(String result) {
		// setDialog runs before the reply is examined, so the next prompt appears whether or not
		// the request succeeded; a failure is reported only as a long toast.
		setDialog();
		try {
			JSONObject jsonObject = new JSONObject(result);
			if (jsonObject.getString("state").equals("false")) {
				DialogFactory.showToastLong(this, jsonObject.getString("msg"));
			}
		} catch (JSONException e) {
			System.out.println(e.toString());
		}
	}

	@Override
	public void onItemClick(AdapterView<?> adapterView, View itemView, int position,
			long itemId) {
		// Remembers the row so that onActivityResult writes the detail screen's result back into
		// it. The row's current values are passed along so the screen can start from them, and
		// stal is passed only when present.
		currentPos = position;
		Intent intent = new Intent(Activity_Product_Ruku_List.this,
				Activity_Product_Ruku_Info.class);
		intent.putExtra("title", titleName.getText().toString());
		intent.putExtra("proid", list.get(position).getProductid());
		intent.putExtra("proname", list.get(position).getName());
		intent.putExtra("count", list.get(position).getCount());
		intent.putExtra("unit", list.get(position).getUnit1());
		intent.putExtra("guige", list.get(position).getGuige());
		intent.putExtra("date", list.get(position).getStartdate());
		intent.putExtra("kucun", list.get(position).getKuncun());
		intent.putExtra("countstr", list.get(position).getCountstr());
		if (!Utils.isEmpty(stal)) {
			intent.putExtra("stal", stal);
		}
		startActivityForResult(intent, 0);
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only a result with data and resultCode 0 is applied. The "xiaoqi" day count goes into
		// maxdays and "xiaoqiname" into mindays, which the adapter shows as the shelf life.
		if (data != null && resultCode == 0) {
			list.get(currentPos).setStartdate(data.getStringExtra("startdate"));
			list.get(currentPos).setEnddate(data.getStringExtra("enddate"));
			list.get(currentPos).setKuncun(data.getStringExtra("count"));
			list.get(currentPos).setMaxdays(data.getStringExtra("xiaoqi"));
			list.get(currentPos).setMindays(data.getStringExtra("xiaoqiname"));
			list.get(currentPos).setLibraryid(data.getStringExtra("storeid"));
			list.get(currentPos)
					.setLibraryname(data.getStringExtra("storename"));
			adapter.notifyDataSetChanged();
		}
	}

	/**
	 * Adapter over the shared row list; every row shows name, spec, location and shelf life, then
	 * either its batches or a placeholder.
	 */
	public class Adapter_Product_List extends BaseAdapter {
		private Context context;
		private List<Entity_Store> listProduct;

		public Adapter_Product_List(Context context,
				List<Entity_Store> listProduct) {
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
			ViewHolder viewHolder;
			// Standard view-holder reuse: child views are looked up once per inflated row and
			// cached in the tag.
			if (convertView == null) {
				convertView = LayoutInflater.from(context).inflate(
						R.layout.adapter_product_ruku_list, null);
				viewHolder = new ViewHolder();
				viewHolder.text1 = (TextView) convertView.findViewById(R.id.text1);
				viewHolder.text2 = (TextView) convertView.findViewById(R.id.text2);
				viewHolder.text3 = (TextView) convertView.findViewById(R.id.text3);
				viewHolder.text4 = (TextView) convertView.findViewById(R.id.text4);
				viewHolder.text5 = (TextView) convertView.findViewById(R.id.text5);
				viewHolder.text6 = (TextView) convertView.findViewById(R.id.text6);
				viewHolder.text7 = (TextView) convertView.findViewById(R.id.text7);
				viewHolder.layout = (LinearLayout) convertView
						.findViewById(R.id.layout);
				convertView.setTag(viewHolder);
			} else {
				viewHolder = (ViewHolder) convertView.getTag();
			}

			viewHolder.text1.setText(listProduct.get(position).getName());// 名称
			viewHolder.text2.setText("规格: "+listProduct.get(position).getGuige());// 规格
			viewHolder.text4.setText("存放位置:"+listProduct.get(position).getLibraryname());// 库位
			viewHolder.text3.setText("保质期:"+listProduct.get(position).getMindays());// 保质期
			viewHolder.text5.setVisibility(View.GONE);

			// With dates filled in, one line is built per batch, pairing the date with that
			// batch's count formatted by Utils.countToString. realcount and units are read from
			// the outer list, which is the same instance as listProduct. The last newline is then
			// cut.
			if (!Utils.isEmpty(listProduct.get(position).getStartdate())) {
				viewHolder.layout.setVisibility(View.VISIBLE);
				viewHolder.text7.setVisibility(View.GONE);
				viewHolder.text6.setTextColor(context.getResources().getColor(R.color.grey_text));
				String contentStr = "";
				for (int i = 0; i < Utils.strToArray(listProduct.get(position).getStartdate(), ",").length; i++) {
					String count=Utils.strToArray(listProduct.get(position).getKuncun(), ",")[i];
					LogUtils.e(count);
					contentStr = contentStr+ "生产日期: "+ Utils.strToArray(listProduct.get(position).getStartdate(), ",")[i]
							+ "        产品数量: "
							+ Utils.countToString(count,
							list.get(position).getRealcount(),
							list.get(position).getUnit1(),
							list.get(position).getUnit4(),"1") + "\n";
				}
				contentStr = contentStr.substring(0, contentStr.length() - 1);
				viewHolder.text6.setText(contentStr);
			} else {
				// A row without batches shows a red placeholder and the planned receiving quantity
				// followed by its unit.
				viewHolder.layout.setVisibility(View.GONE);
				viewHolder.text6.setText("暂无入库信息");
				viewHolder.text6.setTextColor(context.getResources().getColor(R.color.red));
				viewHolder.text7.setText("入库: "+listProduct.get(position).getCount() + listProduct.get(position).getUnit1());
			}
			return convertView;
		}

		private class ViewHolder {
			private TextView text1;
			private TextView text2, text3, text4, text5, text6, text7;
			private LinearLayout layout;
		}
	}

	@Override
	public void handlerMessage(Message msg) {
		// Every accepted message first closes the loading dialog and stops the refresh spinner. It
		// is then dispatched by code: 200 save, 202 cost request, 203 location lookup, 404 network
		// error. Other codes are ignored.
		if(ispay){
			DialogFactory.dialogDismiss(this, dialog);
			swipeRefreshLayout.setRefreshing(false);
			switch (msg.what) {
				case 200:// 保存采购入库数据返回
					httpBackInfo(msg.obj.toString());
					break;
				case 202:// 设置库存成本
					setBackInfo(msg.obj.toString());
					break;
				case 203://获取库位
					httpDataInfo(msg.obj.toString());
					break;
				case 404:// 网络异常
					DialogFactory.showToast(this,
							this.getResources().getString(R.string.internet_less));
					break;
			}
		}
	}

	@Override
	public void onDestroy() {
		// Pending messages are removed and ispay is cleared so nothing touches this screen
		// afterwards; the latest request is then finished.
		super.onDestroy();
		if (handlerHolder!=null) {
			handlerHolder.removeCallbacksAndMessages(null);
		}
		ispay=false;
		if (xhu!=null) {
			xhu.httpFinish();
		}
	}

	/**
	 * Sent through xutilsHttp_3; its reply comes back as code 203 and is handled by httpDataInfo.
	 */
	private void getDataList(String productids){
		dialog=DialogFactory.loadDialogBlack(this, getString(R.string.isloading));

		xhu=new XutilsHttpUtil(this, handlerHolder);
		// 添加数据参数
		params = new RequestParams();
		params.addQueryStringParameter("comid",UserData.CompanyId(Activity_Product_Ruku_List.this));
		params.addQueryStringParameter("productids",productids);
		xhu.xutilsHttp_3("account=PINDAN_MOBILE_CLIENT&act=getRukuInfoByProductids&",
				"http://203.0.113.10:6013/tools/SignAPI.ashx?", params);
	}

	/**
	 * On failure the server message is shown in a dialog. On success the rows are pre-filled only
	 * if the reply is non-empty and stal is set. Each row matching a reply product gets its
	 * location, a single batch dated from stal holding the full count, the shelf-life days and
	 * label, and an end date equal to the start date plus those days.
	 */
	private void httpDataInfo(String result){
		try {
			JSONObject jsonObject = new JSONObject(result);

			if (jsonObject.getString("state").equals("false")) {
				Dialog_CenterQue dialog=new Dialog_CenterQue(this, jsonObject.getString("msg"));
				dialog.dialog();
			} else {
				Type type = new TypeToken<List<Entity_Store>>() {}.getType();
				Gson gson = new Gson();
				listTemp2 = (ArrayList<Entity_Store>) gson.fromJson(jsonObject.getString("data"),type);

				if (listTemp2.size()>0 && !Utils.isEmpty(stal)){
					String[] liStrings=stal.split(" ");
					for (int i = 0; i < listTemp2.size(); i++) {
						for (int j = 0; j < list.size(); j++) {
							if (listTemp2.get(i).getProductid().equals(list.get(j).getProductid())){
								list.get(j).setLibraryname(listTemp2.get(i).getName());
								list.get(j).setLibraryid(listTemp2.get(i).getLibraryid());
								list.get(j).setStartdate(liStrings[0]);
								list.get(j).setMaxdays(listTemp2.get(i).getXiaoqi());
								list.get(j).setMindays(getEndtime(listTemp2.get(i).getXiaoqi()));
								list.get(j).setKuncun(list.get(j).getCount());
								list.get(j).setEnddate(getTimeAddOrReduce(liStrings[0], Integer.parseInt(listTemp2.get(i).getXiaoqi())));
							}
						}
					}
					adapter.notifyDataSetChanged();
				}
			}
		} catch (JSONException e) {
			System.out.println(e.toString());
		}
	}

	@SuppressLint("SimpleDateFormat")
	private String getTimeAddOrReduce(String time, int count) {
		// 指定模式
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
		try {
			// 指定一个日期
			Date date = sdf.parse(time);
			// 对日期进行加或者减
			Calendar canlendar = new GregorianCalendar();
			canlendar.setTime(date);
			canlendar.add(Calendar.DATE, count);
			SimpleDateFormat sdf1 = new SimpleDateFormat("yyyy-MM-dd");
			return sdf1.format(canlendar.getTime());
		} catch (ParseException e) {
			e.printStackTrace();
			return null;
		}
	}

	/**
	 * Maps a day-count string to the label at the same index in timeArray; a value not in the
	 * table yields an empty string.
	 */
	private String getEndtime(String endday){
		for (int i = 0; i < timeDateArray.length; i++) {
			if (endday.equals(timeDateArray[i])) {
				return timeArray[i];
			}
		}
		return "";
	}

}
