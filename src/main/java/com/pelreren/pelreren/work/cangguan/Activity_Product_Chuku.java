/*
 * Shows the products of one work order that are waiting to leave the warehouse, collects a package
 * count, and submits the outbound check to a server. initDate turns the order's product JSON into
 * display rows. httpBackInfo and Adapter_Product_In fill the field list with per-location stock
 * and allocate quantities to locations. Pressing save checks that list and the typed count, asks
 * for confirmation, and then save2Http builds the request from entity_work according to src.
 * Server replies arrive as messages on handlerHolder and are sent to a handler by message code.
 * onDestroy clears ispay, so any message that arrives later does nothing.
 */
package com.pelreren.pelreren.work.cangguan;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Message;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lidroid.xutils.http.RequestParams;
import com.pelreren.pelreren.BaseActivity;
import com.pelreren.pelreren.R;
import com.pelreren.pelreren.UserData;
import com.pelreren.pelreren.entity.Entity_Store;
import com.pelreren.pelreren.entity.Entity_Work;
import com.pelreren.pelreren.entity.eadapter.Entity_Dao_Order_Product;
import com.pelreren.pelreren.utils.DialogFactory;
import com.pelreren.pelreren.utils.Dialog_Center;
import com.pelreren.pelreren.utils.HandlerUtils;
import com.pelreren.pelreren.utils.LogUtils;
import com.pelreren.pelreren.utils.Utils;
import com.pelreren.pelreren.utils.XutilsHttpUtil;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class Activity_Product_Chuku extends BaseActivity implements View.OnClickListener,
		AdapterView.OnItemClickListener, AdapterView.OnItemLongClickListener, HandlerUtils.OnReceiveMessageListener {

	private ImageView back;
	private ListView listView;
	private TextView nodata, titleName, danhao, save;
	/**
	 * A new XutilsHttpUtil replaces this one on every request. onDestroy calls httpFinish only on
	 * the latest one.
	 */
	private XutilsHttpUtil xhu = null;
	private RequestParams params;
	private LinearLayout layout1;
	private EditText editJian;

	/**
	 * Written by onItemClick. setDialog also uses it as its loop index, and its dialog callbacks
	 * read it later to find the product being asked about.
	 */
	private int currentPos;
	/**
	 * Per-product location allocation rows, filled by httpBackInfo. Every inner adapter reads its
	 * parent product through list.get(parentPos). The local list in initDate has the same name and
	 * leaves this field untouched.
	 */
	private ArrayList<Entity_Work.Entity_Product> list = new ArrayList<Entity_Work.Entity_Product>();
	private ArrayList<Entity_Work> list2 = new ArrayList<Entity_Work>();
	private Adapter_Product_Out adapter;
	/**
	 * yuancount holds the quantity from the most recent popup and is shared by the popups of all
	 * Adapter_Product_In instances.
	 */
	private String pos, src, alertids, companyName, orderid, yuancount = "";
	private Entity_Work entity_work;
	private ArrayList<Entity_Store> listSet = new ArrayList<Entity_Store>();
	/**
	 * Rebuilt from entity_work on every save2Http call.
	 */
	private ArrayList<Entity_Dao_Order_Product> listd = new ArrayList<Entity_Dao_Order_Product>();

	private int LINE_BYTE_SIZE = 0;
	/**
	 * Set when a location's count is tapped. The popup's save button reads them to know which
	 * product and which location row to update.
	 */
	private int currentPosOut, currentPosIn;
	private SwipeRefreshLayout swipeRefreshLayout;

	/**
	 * Rebuilt on each save press as productid_library_count entries joined by commas. It is sent
	 * only on the kehuyiti path.
	 */
	private String detail_linghuo = "";
	private HandlerUtils.HandlerHolder handlerHolder = null;
	/**
	 * Stays true until onDestroy. handlerMessage acts only while it is true.
	 */
	private boolean ispay = true;

	@Override
	protected void setConvertView(Bundle savedInstanceState) {
		// The layout is assigned to the inherited view field instead of being set here.
		view = inflater.inflate(R.layout.activity_ruku_list, null);
	}

	@Override
	protected void findViewById() {
		layout1 = (LinearLayout) findViewById(R.id.layout1);
		back = (ImageView) findViewById(R.id.img_back);
		listView = (ListView) findViewById(R.id.listView);
		nodata = (TextView) findViewById(R.id.noData);
		titleName = (TextView) findViewById(R.id.titleName);
		danhao = (TextView) findViewById(R.id.danhao);
		save = (TextView) findViewById(R.id.save);
		editJian = (EditText) findViewById(R.id.editJian);

		save.setVisibility(View.VISIBLE);
		layout1.setVisibility(View.VISIBLE);
		titleName.setText("产品等待出库");
		save.setText("完成");
		// Save starts disabled. initDate enables it once the adapter is filled.
		save.setEnabled(false);
	}

	@Override
	protected void setListener() {
		back.setOnClickListener(this);
		save.setOnClickListener(this);
		listView.setOnItemClickListener(this);
		listView.setOnItemLongClickListener(this);

		editJian.setOnFocusChangeListener(new View.OnFocusChangeListener() {
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				// The cursor is shown only while the package-count field has focus.
				if (hasFocus)
					editJian.setCursorVisible(true);
				else
					editJian.setCursorVisible(false);
			}
		});

		swipeRefreshInit();
	}

	private void swipeRefreshInit() {
		swipeRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.swipeLayout);
		swipeRefreshLayout.setColorSchemeResources(R.color.common_blue);
		swipeRefreshLayout.setSize(SwipeRefreshLayout.DEFAULT);
		// The spinner scales in and stops 100 pixels down.
		swipeRefreshLayout.setProgressViewEndTarget(true, 100);

		swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
			@Override
			public void onRefresh() {
				// A pull only hides the spinner straight away; no data is reloaded.
				swipeRefreshLayout.setRefreshing(false);
			}
		});

		listView.setOnScrollListener(new Utils.SwpipeListViewOnScrollListener(swipeRefreshLayout));
	}

	/**
	 * The caller must pass extras that include a serialized Entity_Work under "data", because
	 * initDate uses entity_work without a null check. src must also be present before save2Http
	 * compares it.
	 */
	private void receiveValue() {
		Bundle bd = this.getIntent().getExtras();
		if (bd != null) {
			src = bd.getString("src");
			pos = bd.getString("pos");
			orderid = bd.getString("orderid");
			entity_work = (Entity_Work) bd.getSerializable("data");
			danhao.setText(bd.getString("danhao"));
		}
	}

	@Override
	protected void initDate() {
		// Must come first, because every step below reads entity_work. The handler holder is also
		// created before any request is made, since every request is given it.
		receiveValue();
		handlerHolder = new HandlerUtils.HandlerHolder(this);

		LogUtils.e(entity_work.getJinrifine() + "----------");
		Type type1 = new TypeToken<List<Entity_Work.Entity_Product>>() {
		}.getType();
		// getJinrifine must hold a JSON array of products. Gson returns null for a null string,
		// and the loop below would then throw.
		ArrayList<Entity_Work.Entity_Product> list = new Gson().fromJson(entity_work.getJinrifine(), type1);

		// Only name, spec, unit and order count are copied, and the order count goes into count
		// because Adapter_Product_Out shows count as the outbound amount. For example, an
		// ordercount of "12" with unit1 "箱" is shown as "出库: 12箱".
		ArrayList<Entity_Work.Entity_Product> productOut = new ArrayList<>();
		for (int i = 0; i < list.size(); i++) {
			Entity_Work.Entity_Product productOuter = new Entity_Work.Entity_Product();
			productOuter.setProductname(list.get(i).getProductname());
			productOuter.setGuige(list.get(i).getGuige());
			productOuter.setUnit1(list.get(i).getUnit1());
			productOuter.setCount(list.get(i).getOrdercount());
			productOut.add(productOuter);
		}

		// The adapter gets the local list, so the field list stays empty unless httpBackInfo fills
		// it.
		adapter = new Adapter_Product_Out(this, productOut);
		listView.setAdapter(adapter);
		save.setEnabled(true);
	}

	/**
	 * 获取库存中该产品的可用库存
	 */
	private void getSortListHttp() {
		// Sends the company id and order id as query parameters. The reply is handled by whichever
		// handlerMessage case the helper reports it under.
		xhu = new XutilsHttpUtil(this, handlerHolder);
		params = new RequestParams();
		params.addQueryStringParameter("comid", UserData.CompanyId(this));
		params.addQueryStringParameter("orderid", orderid);
		xhu.xutilsHttp_3("account=YOUR_ACCOUNT&act=Find_KucunByProductAndStartdate&", "http://203.0.113.10:6013/tools/SignAPI.ashx?",
				params);
	}

	/**
	 * Fails with only a toast of the server's msg when state is "false". All counts must be
	 * integer strings: Integer.parseInt throws NumberFormatException, which the JSONException
	 * catch does not handle.
	 */
	private void httpBackInfo(String s) {
		try {
			JSONObject job = new JSONObject(s);
			if (job.getString("state").equals("false")) {
				DialogFactory.showToast(this, job.getString("msg"));
			} else {
				Type type = new TypeToken<List<Entity_Work.Entity_Product>>() {
				}.getType();
				list = new Gson().fromJson(job.getString("data"), type);

				// Each location's count is replaced by its realcount_xiaoqi before allocation, so
				// the allocation below works from that figure.
				for (int i = 0; i < list.size(); i++) {
					for (int j = 0; j < list.get(i).getDetail().size(); j++) {
						list.get(i).getDetail().get(j).setCount(list.get(i).getDetail().get(j).getRealcount_xiaoqi());
					}
				}

				// Allocation is greedy in list order. The required count minus the quantities
				// already chosen (detail_yixuan) is shared out, and each location takes the
				// smaller of its stock and what is still needed. Example: count 10 with 3 already
				// chosen needs 7. With stocks 5, 4 and 6, the first location takes 5 (0 left
				// there), the second takes 2 (2 left), and the third is skipped.
				for (int position = 0; position < list.size(); position++) {
					int realCount = Integer.parseInt(list.get(position).getCount());
					int realDetailCount = 0;

					// (先减去已选择的产品)
					if (list.get(position).getDetail_yixuan().size() != 0) {
						// (已选择产品)
						for (int x = 0; x < list.get(position).getDetail_yixuan().size(); x++) {
							if (!Utils.isEmpty(list.get(position).getDetail_yixuan().get(x).getCount())
									&& !list.get(position).getDetail_yixuan().get(x).getCount().equals("0")) {
								realDetailCount = realDetailCount + Integer.parseInt(list.get(position).getDetail_yixuan().get(x).getCount());
							}
						}
					}

					// xcount is set to the full required count before the chosen quantity is
					// subtracted, so after this pass xcount equals count.
					list.get(position).setXcount(realCount + "");
					realCount = realCount - realDetailCount;
					if (realCount > 0) {
						for (int m = 0; m < list.get(position).getDetail().size(); m++) {
							int allCount = 0;
							// (算出改产品已经选中过的产品库位的数量)
							for (int a = 0; a < list.get(position).getDetail().size(); a++) {
								if (list.get(position).getDetail().get(a).getCheck()
										&& !Utils.isEmpty(list.get(position).getDetail().get(a).getKucun())
										&& !list.get(position).getDetail().get(a).getKucun().equals("0")) {
									allCount = allCount + Integer.parseInt(list.get(position).getDetail().get(a).getKucun());
								}
							}
							allCount = realCount - allCount;

							if (allCount > 0) {
								if (Integer.parseInt(list.get(position).getDetail().get(m).getCount()) > 0) {
									list.get(position).getDetail().get(m).setCheck(true);
									if (Integer.parseInt(list.get(position).getDetail().get(m).getCount()) >= allCount) {
										list.get(position).getDetail().get(m).setKucun(allCount + "");
									} else {
										list.get(position).getDetail().get(m).setKucun(list.get(position).getDetail().get(m).getCount());
									}

									// xallkucun is the location's stock left after this take, e.g.
									// stock 4 minus kucun 2 gives "2".
									list.get(position).getDetail().get(m).setXallkucun(
											(Integer.parseInt(list.get(position).getDetail().get(m).getCount()))
													- (Integer.parseInt(list.get(position).getDetail().get(m).getKucun())) + "");
								}
							}
						}
					}
				}

				save.setEnabled(true);
				adapter = new Adapter_Product_Out(this, list);
				listView.setAdapter(adapter);
			}
		} catch (JSONException e) {
			// A malformed reply is only printed, and the adapter is left as it was.
			System.out.println(e.toString());
		}
	}

	@Override
	public void handlerMessage(Message msg) {
		if (ispay) {
			DialogFactory.dialogDismiss(this, dialog);
			swipeRefreshLayout.setRefreshing(false);
			switch (msg.what) {
			case 200:
				saveBackInfo(msg.obj.toString());
				break;

			case 404:
				// Save is enabled again so the user can retry after a network failure.
				save.setEnabled(true);
				DialogFactory.showToast(this, getResources().getString(R.string.internet_less));
				break;

			case 203:
				httpBackInfo(msg.obj.toString());
				break;

			case 204:
				setBackInfo4(msg.obj.toString());
				break;

			default:
				break;
			}
		}
	}

	/**
	 * 获取选中产品的数量
	 */
	private void getHaveSelectCount(int position) {
		int haveNumber = 0;
		for (int a = 0; a < list.get(position).getDetail().size(); a++) {
			if (list.get(position).getDetail().get(a).getCheck()) {
				if (!Utils.isEmpty(list.get(position).getDetail().get(a).getKucun())) {
					haveNumber = haveNumber + Integer.parseInt(list.get(position).getDetail().get(a).getKucun());
				}
			}
		}

		// (已选择产品)
		if (list.get(position).getDetail_yixuan().size() != 0) {
			for (int a = 0; a < list.get(position).getDetail_yixuan().size(); a++) {
				haveNumber = haveNumber + Integer.parseInt(list.get(position).getDetail_yixuan().get(a).getCount());
			}
		}

		list.get(position).setXcount(haveNumber + "");
		adapter.notifyDataSetChanged();
	}

	@Override
	public void onClick(View v) {
		if (v == back) {
			finish();
		} else if (v == save) {
			if (Utils.isEmpty(editJian.getText().toString().trim())) {
				DialogFactory.showToast(this,"请填写出库件数");
				return;
			}

			int isNotAllSelectCount = 0;
			// One product whose xcount is empty is enough to stop the save.
			for (int pos = 0; pos < list.size(); pos++) {
				if (Utils.isEmpty(list.get(pos).getXcount())) {
					isNotAllSelectCount = 1;
					break;
				}
			}

			detail_linghuo = "";
			for (int i = 0; i < entity_work.getDetail().size(); i++) {
				for (int j = 0; j < entity_work.getDetail().get(i).getDetail().size(); j++) {
					// For example, productid "P1", library "L2" and count "4" add "P1_L2_4,".
					detail_linghuo = detail_linghuo + entity_work.getDetail().get(i).getProductid() + "_" + entity_work.getDetail().get(i).getDetail().get(j).getLibrary() + "_"
							+ entity_work.getDetail().get(i).getDetail().get(j).getCount() + ",";
				}
			}

			if (!Utils.isEmpty(detail_linghuo)) {
				// Removes the trailing comma, so "P1_L2_4,P3_L5_1," becomes "P1_L2_4,P3_L5_1".
				detail_linghuo = detail_linghuo.substring(0, detail_linghuo.length() - 1);
			}

			if (isNotAllSelectCount == 1) {
				DialogFactory.showToastLong(this, "有产品尚未选择库位信息, 请选择后保存");
				return;
			}

			boolean isNotCompleteOut = false;
			for (int position = 0; position < list.size(); position++) {
				// Compares strings, so the selected total must match the required count exactly as
				// text, e.g. "10" against "10".
				if (!list.get(position).getXcount().equals(list.get(position).getCount())) {
					isNotCompleteOut = true;
					break;
				}
			}

			if (isNotCompleteOut) {
				DialogFactory.showToastLong(this, "有选择产品未达到出库数量, 请检查后保存");
				return;
			}

			Dialog_Center dialogCenter = new Dialog_Center(this, "确定完成吗？");
			dialogCenter.dialog();
			dialogCenter.setOnAlertListener(new Dialog_Center.AlertListener() {
				@Override
				public void ok() {
					// Save is disabled before the request so it cannot be sent twice. saveBackInfo
					// enables it again on a server failure, and handlerMessage does so on code
					// 404.
					save.setEnabled(false);
					save2Http();
				}

				@Override
				public void cancel() {
				}
			});

		}
	}

	/**
	 * 提交出库
	 */
	public void save2Http() {
		// The loading dialog is dismissed by handlerMessage when any reply arrives.
		dialog = DialogFactory.loadDialogBlack(this, getString(R.string.isSaveing));
		xhu = new XutilsHttpUtil(this, handlerHolder);
		params = new RequestParams();
		params.addQueryStringParameter("id", orderid);
		params.addQueryStringParameter("comid", UserData.CompanyId(this));
		listd.clear();
		// The submitted detail is copied from entity_work's own products and their location rows,
		// not from the selections in the field list.
		for (int i = 0; i < entity_work.getDetail().size(); i++) {
			Entity_Dao_Order_Product orderProduct = new Entity_Dao_Order_Product();
			orderProduct.setOrderid(orderid);
			orderProduct.setGuige(entity_work.getDetail().get(i).getGuige());
			orderProduct.setOrdercount(entity_work.getDetail().get(i).getOrdercount());
			orderProduct.setProductcount(entity_work.getDetail().get(i).getProductcount());
			orderProduct.setProductid(entity_work.getDetail().get(i).getProductid());
			orderProduct.setProductname(entity_work.getDetail().get(i).getProductname());
			orderProduct.setUnit1(entity_work.getDetail().get(i).getUnit1());
			orderProduct.setUnit4(entity_work.getDetail().get(i).getUnit4());

			ArrayList<Entity_Dao_Order_Product.Entity_ProductInfo> detail = new ArrayList<Entity_Dao_Order_Product.Entity_ProductInfo>();
			for (int j = 0; j < entity_work.getDetail().get(i).getDetail().size(); j++) {
				Entity_Dao_Order_Product.Entity_ProductInfo productInfo = new Entity_Dao_Order_Product.Entity_ProductInfo();
				productInfo.setCountstr(entity_work.getDetail().get(i).getDetail().get(j).getXcount());
				productInfo.setCount(entity_work.getDetail().get(i).getDetail().get(j).getCount());
				productInfo.setLibraryid(entity_work.getDetail().get(i).getDetail().get(j).getLibraryid());
				productInfo.setLibraryname(entity_work.getDetail().get(i).getDetail().get(j).getLibraryname());
				productInfo.setStartdate(entity_work.getDetail().get(i).getDetail().get(j).getStartdate());
				productInfo.setColumnid(entity_work.getDetail().get(i).getDetail().get(j).getLibrary());
				detail.add(productInfo);
			}

			orderProduct.setDetail(detail);
			listd.add(orderProduct);
		}

		new Gson().toJson(listd);

		// src must be non-null. For a src other than the two handled here no request is sent, so
		// the loading dialog stays up and save stays disabled.
		if (src.equals("chuku")) {
			params.addQueryStringParameter("jian", editJian.getText().toString().trim());
			params.addQueryStringParameter("guishu_fhy_disable", "");
			params.addQueryStringParameter("currentusername", UserData.UserName(this));
			xhu.xutilsHttp("account=YOUR_ACCOUNT&act=Store_Check_New&", "http://203.0.113.10:6013/tools/SignAPI.ashx?", params);
		} else if (src.equals("kehuyiti")) {
			params.addQueryStringParameter("customerid", entity_work.getCustomerid());
			// The customer amount is built from allmoney, payprice and money_tifu through two
			// nested Utils.sub calls.
			String addmoney_kehu = Utils.sub(Utils.sub(entity_work.getAllmoney(), entity_work.getPayprice()), entity_work.getMoney_tifu());
			params.addQueryStringParameter("addmoney_kehu", addmoney_kehu);
			params.addQueryStringParameter("ywyid", entity_work.getYwyid());

			// The two amounts are added as floats, so float rounding is carried into the formatted
			// value sent as addmoney_ywy_flcj.
			float money_fanli = Float.parseFloat(Utils.nullToFloat(entity_work.getMoney_fanli()));
			float money_chajia = Float.parseFloat(Utils.nullToFloat(entity_work.getMoney_chajia()));
			float money_flcj = money_fanli + money_chajia;
			String addmoney_ywy_flcj = Utils.getPoint2Num(Utils.formatComma2BigDecimal(Float.valueOf(money_flcj)) + "");

			params.addQueryStringParameter("addmoney_ywy_flcj", addmoney_ywy_flcj);
			params.addQueryStringParameter("currentusername", UserData.UserName(this));
			// detail_linghuo is sent as a body parameter, while everything else goes in the query
			// string.
			params.addBodyParameter("detail_linghuo", detail_linghuo);

			xhu.xutilsHttp("account=YOUR_ACCOUNT&act=CTake_Check_New&", "http://203.0.113.10:6013/tools/SignAPI.ashx?", params);
		}
	}

	/**
	 * 处理出库提交结果
	 */
	private void saveBackInfo(String s) {
		try {
			JSONObject job = new JSONObject(s);
			if (job.getString("state").equals("false")) {
				save.setEnabled(true);
				DialogFactory.showDialog(this, job.getString("msg"));
			} else {
				Intent intent = new Intent();
				intent.putExtra("pos", pos);
				this.setResult(2, intent);
				finish();
			}
		} catch (JSONException e) {
			System.out.println(e.toString());
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// A tap only records the row index; nothing else reacts to it.
		currentPos = position;
	}

	/**
	 * Linear search by productid that returns the first match's name, or "" when no product
	 * matches.
	 */
	private String getProName(String id) {
		for (int position = 0; position < list.size(); position++) {
			if (id.equals(list.get(position).getProductid())) {
				return list.get(position).getName();
			}
		}
		return "";
	}

	@Override
	public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
		// Returning true consumes the long press, so no item click follows it.
		return true;
	}

	/**
	 * Binds one row per product, showing name, spec and outbound count with its unit. The list
	 * passed in is kept by reference, not copied.
	 */
	public class Adapter_Product_Out extends BaseAdapter {

		private Context context;
		private List<Entity_Work.Entity_Product> listOutSide;
		private Adapter_Product_In adapterList;
		private Adapter_Product_In2 adapterList2;

		public Adapter_Product_Out(Context context, List<Entity_Work.Entity_Product> listOutSide) {
			this.context = context;
			this.listOutSide = listOutSide;
		}

		@Override
		public int getCount() {
			return listOutSide.size();
		}

		@Override
		public Object getItem(int position) {
			return listOutSide.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		public View getView(final int position, View convertView, ViewGroup parent) {
			ViewHolder holder = null;
			if (convertView == null) {
				convertView = LayoutInflater.from(context).inflate(R.layout.adapter_order_xiaoqi, null);
				holder = new ViewHolder();
				holder.text1 = (TextView) convertView.findViewById(R.id.text1);
				holder.text2 = (TextView) convertView.findViewById(R.id.text2);
				holder.text3 = (TextView) convertView.findViewById(R.id.text3);
				holder.text4 = (TextView) convertView.findViewById(R.id.text4);
				holder.text5 = (TextView) convertView.findViewById(R.id.text5);
				holder.text6 = (TextView) convertView.findViewById(R.id.text6);
				holder.listView1 = (ListView) convertView.findViewById(R.id.listView1);
				holder.listView = (ListView) convertView.findViewById(R.id.listView);
				holder.topLayout = (LinearLayout) convertView.findViewById(R.id.topLayout);
				holder.listViewLayout = (LinearLayout) convertView.findViewById(R.id.listViewLayout);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}

			// Visibility and gravity are set on every bind because row views are recycled.
			holder.text6.setVisibility(View.VISIBLE);
			holder.text2.setGravity(Gravity.RIGHT);
			holder.text1.setText(listOutSide.get(position).getProductname());
			holder.text2.setText("规格: " + listOutSide.get(position).getGuige());
			holder.text3.setText("出库: " + listOutSide.get(position).getCount() + listOutSide.get(position).getUnit1());
			return convertView;
		}

		private class ViewHolder {
			private TextView text1, text2, text3, text4, text5, text6;
			private LinearLayout topLayout, listViewLayout;
			private ListView listView1, listView;
		}
	}

	/**
	 * Binds the location rows of the product at parentPos, with a checkbox per location and a
	 * tappable count. Each instance builds its own popup in the constructor so a quantity can be
	 * typed.
	 */
	public class Adapter_Product_In extends BaseAdapter {

		private Context context;
		private List<Entity_Work.Entity_ProductInfo> listInside;
		private int parentPos;
		private PopupWindow popupWindow;
		private TextView savePop;
		private EditText changeEditPop;

		public Adapter_Product_In(Context context, List<Entity_Work.Entity_ProductInfo> listInside, int parentPos) {
			this.context = context;
			this.listInside = listInside;
			this.parentPos = parentPos;

			popupInit();
		}

		private void popupInit() {
			View contentView = LayoutInflater.from(context).inflate(R.layout.dialog_order_change_price, null);
			savePop = (TextView) contentView.findViewById(R.id.save);
			changeEditPop = (EditText) contentView.findViewById(R.id.minPrice);

			// 通过布局得到的View，new出PopupWindow对象
			popupWindow = new PopupWindow(contentView, LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
			popupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
			popupWindow.setFocusable(true);
			popupWindow.setOutsideTouchable(true);
			// The popup asks for the soft keyboard, and its window resizes around it so the input
			// stays visible.
			popupWindow.setInputMethodMode(PopupWindow.INPUT_METHOD_NEEDED);
			popupWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
			popupWindow.update();

			savePop.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// The typed value wins. If the field is blank, the previous yuancount, which
					// showPop sets to the row's current kucun, is kept. If both are blank the save
					// is refused.
					if (Utils.isEmpty(changeEditPop.getText().toString()) && Utils.isEmpty(yuancount)) {
						DialogFactory.showToast(Activity_Product_Chuku.this, "请填写产品出库数量");
						return;
					} else {
						yuancount = Utils.isEmpty(changeEditPop.getText().toString()) ? yuancount : changeEditPop.getText().toString();
					}

					// Example: with a stock of 6, typing 7 is refused.
					if (Integer.parseInt(yuancount) > Integer.parseInt(listInside.get(currentPosIn).getCount())) {
						DialogFactory.showToast(Activity_Product_Chuku.this, "填写数量不得大于库存数量");
						return;
					}

					// Adds up kucun over the other checked rows. The edited row is skipped because
					// its old value is being replaced.
					int allCount = 0;
					for (int a = 0; a < listInside.size(); a++) {
						if (a != currentPosIn) {
							if (listInside.get(a).getCheck() && !listInside.get(a).getKucun().equals("0")) {
								allCount = allCount + Integer.parseInt(listInside.get(a).getKucun());
							}
						}
					}

					// Example: if 10 are needed and the other checked rows hold 6, typing 5 (11 in
					// total) is refused, while 4 is stored.
					if ((allCount + Integer.parseInt(yuancount)) > Integer.parseInt(list.get(currentPosOut).getCount())) {
						DialogFactory.showToastLong(Activity_Product_Chuku.this, "选择总数量不得大于出库数量");
					} else {
						// Saving stores kucun and the remainder but leaves the row's check flag as
						// it was. getHaveSelectCount adds up only checked rows.
						listInside.get(currentPosIn).setKucun(yuancount);
						listInside.get(currentPosIn).setXallkucun(
								(Integer.parseInt(listInside.get(currentPosIn).getCount())) - (Integer.parseInt(listInside.get(currentPosIn).getKucun())) + "");
						notifyDataSetChanged();
						getHaveSelectCount(parentPos);

						Utils.hideInput(Activity_Product_Chuku.this, v);
						popupWindow.dismiss();
					}
				}
			});
		}

		/**
		 * When the row has a quantity, it becomes both the hint and yuancount, so saving with an
		 * empty field keeps that quantity. A blank or "0" clears the field, and yuancount keeps
		 * whatever value it had before.
		 */
		private void showPop(View view, String number) {
			// 第一个参数：View anchor PopupWindow显示的位置相对于这个View
			// 第二，三个参数：x,y 相对于anchor的偏移
			popupWindow.showAtLocation(view, Gravity.BOTTOM, 0, 0);
			changeEditPop.requestFocus();

			if (Utils.isEmpty(number) || number.equals("0")) {
				changeEditPop.setText("");
			} else {
				yuancount = number;
				changeEditPop.setHint(number);
			}
		}

		@Override
		public int getCount() {
			return listInside.size();
		}

		@Override
		public Object getItem(int position) {
			return listInside.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		public View getView(final int position, View convertView, ViewGroup parent) {
			ViewHolder holder = null;
			if (convertView == null) {
				convertView = LayoutInflater.from(context).inflate(R.layout.adapter_order_product_xiaoqi, null);
				holder = new ViewHolder();
				holder.text1 = (TextView) convertView.findViewById(R.id.text1);
				holder.text2 = (TextView) convertView.findViewById(R.id.text2);
				holder.text3 = (TextView) convertView.findViewById(R.id.text3);
				holder.until = (TextView) convertView.findViewById(R.id.until);
				holder.checkBox = (CheckBox) convertView.findViewById(R.id.checkBox);
				holder.count = (TextView) convertView.findViewById(R.id.count);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}

			holder.text1.setText("库位: " + listInside.get(position).getName());
			// The unit comes from the parent product, because the location rows carry no unit of
			// their own.
			holder.text2.setText("可用库存:" + listInside.get(position).getCount() + list.get(parentPos).getUnit1());

			// 剩余数量
			if (Utils.isEmpty(listInside.get(position).getXallkucun())) {
				holder.text3.setText("");
			} else {
				holder.text3.setText("剩余: " + listInside.get(position).getXallkucun() + list.get(parentPos).getUnit1());
			}

			holder.until.setVisibility(View.VISIBLE);
			holder.until.setText(list.get(parentPos).getUnit1());
			holder.count.setText(listInside.get(position).getKucun());
			if (listInside.get(position).getCheck()) {
				holder.checkBox.setChecked(true);
			} else {
				holder.checkBox.setChecked(false);
			}

			// The listener is set again on every bind so it captures this bind's position on a
			// recycled view.
			holder.checkBox.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Unchecking clears the quantity and remainder. getHaveSelectCount then lowers
					// xcount.
					if (listInside.get(position).getCheck()) {
						listInside.get(position).setCheck(false);
						listInside.get(position).setKucun("");
						listInside.get(position).setXallkucun("");
					} else {
						// A location with zero or negative stock cannot be checked, and the box is
						// reset by redrawing.
						if (Integer.parseInt(listInside.get(position).getCount()) <= 0) {
							DialogFactory.showToastLong(Activity_Product_Chuku.this, "该仓库库存低于0,暂时无法选择");
							listInside.get(position).setCheck(false);
							notifyDataSetChanged();
							return;
						} else {
							int k = Integer.parseInt(list.get(parentPos).getCount());
							int allCount = 0;
							// The row being checked is still unchecked here, so only the other
							// rows' quantities are counted.
							for (int a = 0; a < listInside.size(); a++) {
								if (listInside.get(a).getCheck()) {
									if (!Utils.isEmpty(listInside.get(a).getKucun())) {
										allCount = allCount + Integer.parseInt(listInside.get(a).getKucun());
									}
								}
							}

							int realCount = k - allCount;
							if (realCount <= 0) {
								DialogFactory.showToast(Activity_Product_Chuku.this, "暂无剩余产品数量可供选择");
								listInside.get(position).setCheck(false);
								notifyDataSetChanged();
								return;
							} else {
								// Takes the smaller of what is still needed and this location's
								// stock. For example, needing 10 with 7 already checked and a
								// stock of 6 gives kucun 3 and remainder 3.
								if (realCount >= Integer.parseInt(listInside.get(position).getCount())) {
									listInside.get(position).setKucun(listInside.get(position).getCount());
								} else {
									listInside.get(position).setKucun(realCount + "");
								}
								listInside.get(position).setCheck(true);
								listInside.get(position).setXallkucun(
										(Integer.parseInt(listInside.get(position).getCount())) - (Integer.parseInt(listInside.get(position).getKucun())) + "");
							}
						}
					}
					notifyDataSetChanged();
					getHaveSelectCount(parentPos);
				}
			});

			holder.count.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					// Records which product and location the popup edits before it is shown.
					currentPosOut = parentPos;
					currentPosIn = position;

					Utils.toggleInput(context);
					showPop(view, listInside.get(position).getKucun());
				}
			});

			return convertView;
		}

		private class ViewHolder {
			private TextView text1, text2, text3, until, count;
			private CheckBox checkBox;
		}
	}

	/**
	 * Read-only rows of Entity_Store items, showing location name, start date, and count with the
	 * parent product's unit.
	 */
	public class Adapter_Product_In2 extends BaseAdapter {
		private Context context;
		private int parentPos;
		private List<Entity_Store> listInside;

		public Adapter_Product_In2(Context context, List<Entity_Store> listInside, int parentPos) {
			this.context = context;
			this.listInside = listInside;
			this.parentPos = parentPos;
		}

		@Override
		public int getCount() {
			return listInside.size();
		}

		@Override
		public Object getItem(int position) {
			return listInside.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		public View getView(final int position, View convertView, ViewGroup parent) {
			ViewHolder holder = null;
			if (convertView == null) {
				convertView = LayoutInflater.from(context).inflate(R.layout.adapter_order_budong_xiaoqi_store, null);
				holder = new ViewHolder();
				holder.text1 = (TextView) convertView.findViewById(R.id.text1);
				holder.text2 = (TextView) convertView.findViewById(R.id.text2);
				holder.count = (TextView) convertView.findViewById(R.id.count);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}

			holder.text1.setText("库位: " + listInside.get(position).getName());
			holder.text2.setText(listInside.get(position).getStartdate());
			holder.count.setText(listInside.get(position).getCount() + list.get(parentPos).getUnit1());

			return convertView;
		}

		private class ViewHolder {
			private TextView text1, text2, text3, count;
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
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

	/**
	 * Finds the first product in listSet that has not been asked about yet and asks whether to
	 * request a cost setting for it. Either answer marks it, so each product is asked at most
	 * once. Cancel moves to the next product at once, while OK waits for setBackInfo4 to continue.
	 */
	private void setDialog() {
		for (int i = 0; i < listSet.size(); i++) {
			currentPos = i;
			if (!listSet.get(i).getCheck()) {
				Dialog_Center dialogCenter = new Dialog_Center(Activity_Product_Chuku.this,
						"[" + listSet.get(currentPos).getProductname() + "] 尚未设置存货成本单价, 是否请求会计设置？");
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

	/**
	 * Sends the company, user and a single product id. The loading dialog opened here is closed by
	 * handlerMessage.
	 */
	private void setCunHuoChengBenHttp(String productid) {
		dialog = DialogFactory.loadDialogBlack(this, getString(R.string.isSaveing));
		xhu = new XutilsHttpUtil(this, handlerHolder);
		params = new RequestParams();
		params.addQueryStringParameter("comid", UserData.CompanyId(this));
		params.addQueryStringParameter("userid", UserData.UserId(this));
		params.addQueryStringParameter("productids", productid);
		xhu.xutilsHttp_4("account=YOUR_ACCOUNT&act=Request_Set_Chcost&", "http://203.0.113.10:6013/tools/SignAPI.ashx?", params);
	}

	/**
	 * setDialog runs first, so the walk through listSet continues whether or not this reply parses
	 * or reports failure.
	 */
	private void setBackInfo4(String s) {
		setDialog();
		try {
			JSONObject job = new JSONObject(s);
			if (job.getString("state").equals("false")) {
				DialogFactory.showToastLong(this, job.getString("msg"));
			}
		} catch (JSONException e) {
			System.out.println(e.toString());
		}
	}

}
