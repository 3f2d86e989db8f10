/*
 * Shows one order's out-of-stock products, each with its batches by production date, and lets the
 * user choose how many units to take from each batch to cover the shortage, then saves that choice
 * to the server. Loading starts in initDate: the intent extras give the order id, and a query
 * fills list, whose batches are allocated in order until each product's shortage is met. Two
 * nested adapters edit that same list in place, by checkbox toggle or by a popup number entry, and
 * each edit calls getHaveSelectCount to refresh the product's chosen total. Every reply arrives
 * through handlerMessage, keyed by what: 203 list, 200 save, 202 order refresh, 404 network
 * failure. After a successful save the activity either returns the save reply at once or first
 * fetches the updated order, depending on src, and finishes with result code 2.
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
import com.pelreren.pelreren.entity.Entity_Client;
import com.pelreren.pelreren.entity.Entity_User;
import com.pelreren.pelreren.utils.DialogFactory;
import com.pelreren.pelreren.utils.Dialog_Center;
import com.pelreren.pelreren.utils.HandlerUtils;
import com.pelreren.pelreren.utils.Utils;
import com.pelreren.pelreren.utils.XutilsHttpUtil;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/*缺货补货界面*/
public class Activity_Product_Have extends BaseActivity implements View.OnClickListener , AdapterView.OnItemClickListener, AdapterView.OnItemLongClickListener , HandlerUtils.OnReceiveMessageListener {
	private ImageView back;
	private TextView titleName;
	private TextView save ,alertText;
	private ListView  listView;
	private TextView nodata;


	/**
	 * yuancount holds the quantity being edited in the popup. showPop seeds it from the batch's
	 * current selection, and the popup's save button falls back to it when the text box is left
	 * empty.
	 */
	private String count ,pos, sendtype ,mol ,agencyprice ,allmoney, payprice ,bak, customerid ,yuancount="",quehuoPros="";
	private Entity_User entity;
	/**
	 * src picks the path after a successful save (see saveBackInfo) and the request action in
	 * getUpdateListHttp; pos is only passed back in the result intent and to the next screen.
	 */
	private String orderid , src, orderdetail ,quehuo="0" ,zdata , pickupuserid ,queHuoType;
	private RequestParams params;
	/**
	 * Products parsed from the server, each with a detail list of batches. Both adapters hold and
	 * mutate these same objects, so selections made in a row are what saveHttp reads.
	 */
	private ArrayList<Entity_Client> list;
	/**
	 * currentPosOut and currentPosIn name the product and the batch the popup is editing; a
	 * countSelect click sets them just before showPop, and the popup's save button reads them.
	 */
	private int currentPos ,currentPosIn ,currentPosOut;
	private Adapter_Order_XiaoQi adapter;
	private SwipeRefreshLayout swipeRefreshLayout;

	private XutilsHttpUtil xhu = null;
	private HandlerUtils.HandlerHolder handlerHolder = null;
	private boolean ispay = true;//界面销毁后置为false，避免继续处理handler回调
	@Override
	protected void setConvertView(Bundle savedInstanceState) {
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
		alertText.setVisibility(View.GONE);
		save.setVisibility(View.VISIBLE);
		titleName.setText("缺货补货");
		save.setText("保存");

	}


	@Override
	protected void setListener() {
		back.setOnClickListener(this);
		save.setOnClickListener(this);
		listView.setOnItemClickListener(this);
		listView.setOnItemLongClickListener(this);
		swipeRefreshInit();
	}

	private void swipeRefreshInit(){
		swipeRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.swipeLayout);
		swipeRefreshLayout.setColorSchemeResources(R.color.common_blue);
		swipeRefreshLayout.setSize(SwipeRefreshLayout.DEFAULT);
		swipeRefreshLayout.setProgressViewEndTarget(true, 100);
		// Posted so the spinner is switched on after the layout is attached; it stays on until
		// handlerMessage clears it when any reply arrives.
		swipeRefreshLayout.post(new Runnable() {
			@Override
			public void run() {
				swipeRefreshLayout.setRefreshing(true);
			}
		});
		swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
			@Override
			public void onRefresh() {
				// A pull only clears the spinner; it does not request the list again.
				swipeRefreshLayout.setRefreshing(false);
			}
		});
		listView.setOnScrollListener(new Utils.SwpipeListViewOnScrollListener(swipeRefreshLayout));
	}
	@Override
	protected void initDate() {
		// The handler must exist before receiveValue, because the request it starts reports back
		// through this holder.
		handlerHolder = new HandlerUtils.HandlerHolder(this);
		receiveValue();
	}
	private void receiveValue(){
		Bundle bundle = this.getIntent().getExtras();
		// With no extras nothing is requested and list stays null, so the save branch of onClick
		// does nothing because it checks list for null.
		if (bundle!=null){
			orderid = bundle.getString("orderid");
			pos = bundle.getString("pos");
			src = bundle.getString("src");
			getXiaoQiListHttp();
		}

	}

	/**
	 * Fetches the order's products with their batches; the reply is handled by the 203 case of
	 * handlerMessage.
	 */
	private void getXiaoQiListHttp(){
		xhu = new XutilsHttpUtil(this, handlerHolder);
		params = new RequestParams();
		params.addQueryStringParameter("comid", UserData.CompanyId(this));
		params.addQueryStringParameter("userid", UserData.UserId(this));
		params.addQueryStringParameter("orderid", orderid);
		xhu.xutilsHttp_3("account=PINDAN_MOBILE_CLIENT&act=Find_OrderAndXiaoqiByProductid&",
				"http://203.0.113.10:6013/tools/SignAPI.ashx?", params);
	}

	/*订单小器列表返回*/
	private void httpBackInfo(String backInfo){
		// A state of "false" only shows the server message; otherwise data is parsed as a list of
		// products. realcount and the counts read below go through Integer.parseInt, so they must
		// be integer strings.
		try {
			JSONObject jsonObject = new JSONObject(backInfo);
			String state = jsonObject.getString("state");
			if (state.equals("false")){
				DialogFactory.showToast(this, jsonObject.getString("msg"));
			}else {
				String data = jsonObject.getString("data");
				Type listType = new TypeToken<List<Entity_Client>>() {
				}.getType();
				list = new ArrayList<>();
				Gson gson = new Gson();
				list = gson.fromJson(data, listType);

				for (int i =0 ; i < list.size(); i ++){
					// needcount is the product's shortage, the total the batches below try to
					// cover.
					int needcount = Integer.parseInt(Utils.nullToZero(list.get(i).getCount()));
					//清空小器的选择数量
					for (int k = 0; k < list.get(i).getDetail().size(); k ++){
						list.get(i).getDetail().get(k).setCountselect("");
						int canUseCount = Integer.parseInt(Utils.nullToZero(list.get(i).getDetail().get(k).getRealcount()));
					}
					//依次为小器分配缺货数量,每次先重新统计已选择数量
					for (int j =0 ; j < list.get(i).getDetail().size(); j ++) {
						//获取当前缺货数量和已选择数量之差
						int goOn = 0;
						// The selected sum is recounted from scratch on each pass instead of kept
						// as a running total, so it always matches the batches checked so far.
						for (int a =0 ; a < list.get(i).getDetail().size(); a ++){
							if (list.get(i).getDetail().get(a).getCheck()
									&&!list.get(i).getDetail().get(a).getCountselect().equals("0")){
								goOn = goOn + Integer.parseInt(list.get(i).getDetail().get(a).getCountselect());
							}
						}
						int update = needcount - goOn;
						if (update > 0) {
							list.get(i).getDetail().get(j).setCheck(true);
							//如果实际可用库存大于缺货差,则刚好选择差值数量
							if (Integer.parseInt(list.get(i).getDetail().get(j).getRealcount()) >= update) {
								list.get(i).getDetail().get(j).setCountselect(update + "");
							} else {
								//如果实际可用库存小于缺货差，则选择全部可用数量
								list.get(i).getDetail().get(j).setCountselect(list.get(i).getDetail().get(j).getRealcount());
							}
							//设置小器剩余数量
							int yuCount = Integer.parseInt(list.get(i).getDetail().get(j).getRealcount())
									- Integer.parseInt(list.get(i).getDetail().get(j).getCountselect());
							list.get(i).getDetail().get(j).setYucount(yuCount + "");

						}
					}

					// Stores the product's chosen total in bccount, which the save check in
					// onClick and the outer row's selected text read.
					getHaveSelectCount(i);
				}
				// A new adapter is built on each load and bound to the same list objects the inner
				// adapters edit.
				adapter = new Adapter_Order_XiaoQi(this, list);
				listView.setAdapter(adapter);
			}
		} catch (JSONException e) {
			System.out.println(e.toString());
			DialogFactory.showToast(this, "数据解析失败");
		}
	}
	/*返回与保存*/
	@Override
	public void onClick(View v) {
		if (v == back){
			finish();
		}
		else if (v == save && list != null){
			/*保存信息*/
			int i = 0;
			for (int j = 0; j < list.size(); j ++){
				if (Utils.isEmpty(list.get(j).getBccount())){
					i = 1;
					break;
				}
			}

			if (i ==1){
				DialogFactory.showToastLong(Activity_Product_Have.this, "有产品未选择效期产品, 请选择后保存");
			}else {
				Dialog_Center dialog = new Dialog_Center(Activity_Product_Have.this,"确定保存吗？");
				dialog.dialog();
				dialog.setOnAlertListener(new Dialog_Center.AlertListener() {
					@Override
					public void ok() {
						// Disabled to block a second submit. It is enabled again when nothing is
						// sent or the server's answer is "false" or unreadable.
						save.setEnabled(false);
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
	 * Builds three parallel comma-separated lists with one entry per checked batch whose selection
	 * is non-empty and not "0". The product id is repeated for each of its batches so entries line
	 * up by index. Example: product A with batches d1 and d2 selected as 4 and 6 gives xiaoqiids
	 * "A,A", startdates "d1,d2" and bcounts "4,6".
	 */
	public void saveHttp(){
		String xiaoqiids = "";
		String starDates = "";
		String bcounts = "";
		for (int i =0; i < list.size(); i ++){
			for (int j =0; j < list.get(i).getDetail().size(); j++){
				if (list.get(i).getDetail().get(j).getCheck() &&
						!Utils.isEmpty(list.get(i).getDetail().get(j).getCountselect())
						&&!list.get(i).getDetail().get(j).getCountselect().equals("0")){
					xiaoqiids = xiaoqiids + list.get(i).getXiaoqiid() +",";
					starDates = starDates + list.get(i).getDetail().get(j).getStartdate() +",";
					bcounts = bcounts + list.get(i).getDetail().get(j).getCountselect() +",";
				}
			}
		}
		// Nothing selected in any product: the button is enabled again, since ok() disabled it
		// before this call.
		if (Utils.isEmpty(xiaoqiids)) {
			save.setEnabled(true);
			DialogFactory.showToastLong(this, "有产品未选择效期产品, 请选择后保存");
			return;
		}
		//去掉集合内最后的逗号
		xiaoqiids = xiaoqiids.substring(0, xiaoqiids.length() - 1);
		// Each list gained at least one entry ending in a comma, so cutting one character is
		// always in range here.
		starDates = starDates.substring(0, starDates.length() - 1);
		bcounts = bcounts.substring(0, bcounts.length() - 1);

		// The loading dialog is closed in handlerMessage, which dismisses it on every reply.
		dialog = DialogFactory.loadDialogBlack(this, getString(R.string.isSaveing));
		xhu = new XutilsHttpUtil(this, handlerHolder);
		params = new RequestParams();
		params.addQueryStringParameter("comid", UserData.CompanyId(this));
		params.addQueryStringParameter("userid", UserData.UserId(this));
		params.addQueryStringParameter("orderid", orderid);
		params.addQueryStringParameter("xiaoqiids", xiaoqiids);
		params.addQueryStringParameter("startdates", starDates);
		params.addQueryStringParameter("bcounts", bcounts);
		// The save reply is handled by the 200 case.
		xhu.xutilsHttp("account=PINDAN_MOBILE_CLIENT&act=Save_BhToOrder&",
				"http://203.0.113.10:6013/tools/SignAPI.ashx?", params);
	}
	/**
	 * The server message is shown for both outcomes. On success the button stays disabled, because
	 * the activity either finishes now or after the order refresh.
	 */
	private void saveBackInfo(String backInfo){
		try {
			JSONObject jsonObject = new JSONObject(backInfo);
			String state = jsonObject.getString("state");
			DialogFactory.showToastLong(this, jsonObject.getString("msg"));
			if (state.equals("false")){
				save.setEnabled(true);
			}else {
				// For storekeeper the save reply itself is returned with pos and result code 2;
				// for other sources the updated order is fetched first, and updateBackInfo returns
				// it instead.
				if (src.equals("storekeeper")) {
					Intent i = new Intent();
					i.putExtra("data", backInfo);
					i.putExtra("pos", pos);
					setResult(2, i);
					finish();
				}else {
					getUpdateListHttp();
				}
			}

		} catch (JSONException e) {
			System.out.println(e.toString());
			save.setEnabled(true);
			DialogFactory.showToast(this, "数据解析失败");
		}
	}


	/**
	 * Reuses the xhu created in saveHttp, so it is only meant to run after a save. The reply is
	 * handled by the 202 case.
	 */
	private void getUpdateListHttp(){
		dialog = DialogFactory.loadDialogBlack(this, getString(R.string.isSaveing));
		params = new RequestParams();
		params.addQueryStringParameter("comid", UserData.CompanyId(this));
		params.addQueryStringParameter("userid", UserData.UserId(this));
		params.addQueryStringParameter("orderid", orderid);
		params.addQueryStringParameter("maxid", "1");
		params.addQueryStringParameter("fcount", 10 + "");
		params.addQueryStringParameter("kw", "");
		// Only officework and storekeeper send a request; the two differ only in the action name.
		if (src.equals("officework")){
			params.addQueryStringParameter("state", 1000 + "");
			xhu.xutilsHttp_2("account=PINDAN_MOBILE_CLIENT&act=FindOrderNe&", 	"http://203.0.113.10:6013/tools/SignAPI.ashx?", params);
		}else if (src.equals("storekeeper")){
			params.addQueryStringParameter("state", 1000 + "");
			xhu.xutilsHttp_2("account=PINDAN_MOBILE_CLIENT&act=FindOrderKu&",
					"http://203.0.113.10:6013/tools/SignAPI.ashx?", params);
		}
	}
	/*订单更新回调*/
	private void updateBackInfo(String backInfo) {
		try {
			JSONObject jsonObject = new JSONObject(backInfo);
			String state = jsonObject.getString("state");
			if (state.equals("false")) {
				DialogFactory.showToast(Activity_Product_Have.this, jsonObject.getString("msg"));
			} else {
				Intent i = new Intent();
				i.putExtra("data", backInfo);
				i.putExtra("pos", pos);
				setResult(2, i);
				finish();

			}
		} catch (JSONException e) {
			System.out.println(e.toString());
		}
	}
	/*小器点击*/
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// Opens the resupply screen for the same order, passing src, pos as a string, and orderid.
		currentPos = position - 1;
		Intent i = new Intent(Activity_Product_Have.this ,Activity_Product_ChongXinBuHuo.class);
		i.putExtra("src", src);
		i.putExtra("pos",""+pos);
		i.putExtra("orderid", orderid);
		startActivity(i);
	}

	@Override
	public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
		// Returning true consumes the long press, so it does not also fire onItemClick.
		return true;
	}

	@Override
	public void handlerMessage(Message msg) {
		// Every message clears the loading dialog and the spinner before dispatch, the 404 failure
		// included.
		if (ispay) {
			DialogFactory.dialogDismiss(Activity_Product_Have.this, dialog);
			swipeRefreshLayout.setRefreshing(false);
			switch (msg.what) {
				case 203:// 小器列表返回
					httpBackInfo(msg.obj.toString());
					break;
				case 202:// 订单更新返回
					updateBackInfo(msg.obj.toString());
					break;
				case 200:// 保存返回
					saveBackInfo(msg.obj.toString());
					break;
				case 404:// xutils失败
					DialogFactory.showToast(Activity_Product_Have.this, getResources().getString(R.string.internet_less));
					break;
			}
		}
	}
	@Override
	public void onDestroy() {
		super.onDestroy();
		if (handlerHolder != null) {
			// Drops pending messages so no reply is handled after destroy; ispay below blocks any
			// that still arrive.
			handlerHolder.removeCallbacksAndMessages(null);
		}
		ispay = false;
		if (xhu != null) {
			xhu.httpFinish();
		}
	}
	/*获取当前小器明细选中的数量总和*/
	private void getHaveSelectCount(int pos){
		int sum = 0;
		for (int j = 0; j < list.get(pos).getDetail().size(); j++) {
			if (list.get(pos).getDetail().get(j).getCheck()
					&& !Utils.isEmpty(list.get(pos).getDetail().get(j).getCountselect())) {
				sum = sum + Integer.parseInt(list.get(pos).getDetail().get(j).getCountselect());
			}
		}
		list.get(pos).setBccount(sum+"");
		if (adapter != null) {
			adapter.notifyDataSetChanged();
		}
	}

	/**
	 * One row per product: name, packing, usable stock, shortage and chosen total, above a
	 * collapsible list of its batches served by a fresh inner adapter.
	 */
	public class Adapter_Order_XiaoQi extends BaseAdapter{
		private List<Entity_Client> listOutSide;
		private Context context;
		private Adapter_Order_XiaoQi_Inside adapterList;
		public Adapter_Order_XiaoQi(Context context, List<Entity_Client> listOutSide){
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

		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			ViewHolder holder;
			if (convertView == null){
				holder = new ViewHolder();
				convertView = LayoutInflater.from(context).inflate(R.layout.adapter_order_xiaoqi ,null);
				holder.text1 = (TextView)convertView.findViewById(R.id.text1);
				holder.text2 = (TextView)convertView.findViewById(R.id.text2);
				holder.text3 = (TextView)convertView.findViewById(R.id.text3);
				holder.text4 = (TextView)convertView.findViewById(R.id.text4);
				holder.text5 = (TextView)convertView.findViewById(R.id.text5);
				holder.text6 = (TextView)convertView.findViewById(R.id.text6);

				holder.listView = (ListView)convertView.findViewById(R.id.listView);
				holder.topLayout = (LinearLayout) convertView.findViewById(R.id.topLayout);
				holder.listViewLayout = (LinearLayout) convertView.findViewById(R.id.listViewLayout);
				convertView.setTag(holder);
			}else {
				holder = (ViewHolder)convertView.getTag();
			}
			holder.text5.setVisibility(View.VISIBLE);
			holder.text6.setVisibility(View.VISIBLE);
			holder.text2.setVisibility(View.GONE);
			// A new inner adapter, and with it a new popup, is created on every bind; adapterList
			// holds only the last one built.
			adapterList = new Adapter_Order_XiaoQi_Inside(context, listOutSide.get(position).getDetail(), position);
			holder.listView.setAdapter(adapterList);

			holder.text1.setText(listOutSide.get(position).getName());
			holder.text5.setText(listOutSide.get(position).getUnit3() + "x" + listOutSide.get(position).getProductcount()
					+ listOutSide.get(position).getUnit1() + "/" + listOutSide.get(position).getUnit2());
			holder.text3.setText("可用库存: " + listOutSide.get(position).getRealcount() + listOutSide.get(position).getUnit1());
			holder.text4.setText("缺货: " + listOutSide.get(position).getCount() + listOutSide.get(position).getUnit1());
			// Reads list instead of listOutSide; httpBackInfo passes that same list into this
			// adapter. An empty or "0" total leaves the text blank.
			if (Utils.isEmpty(list.get(position).getBccount()) || list.get(position).getBccount().equals("0")){
				holder.text6.setText("");
			}
			else {
				holder.text6.setText("已选: " + Utils.countToString(list.get(position).getBccount(), list.get(position).getProductcount(),
						list.get(position).getUnit1(), list.get(position).getUnit4(), "1"));
			}
			//设置列表的展开或收缩
			if (listOutSide.get(position).getCheck()){
				holder.listViewLayout.setVisibility(View.GONE);
			} else {
				holder.listViewLayout.setVisibility(View.VISIBLE);
			}

			holder.topLayout.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Flips the product's collapsed flag and redraws every row so the batch list
					// shows or hides.
					if (listOutSide.get(position).getCheck()){
						listOutSide.get(position).setCheck(false);
					} else {
						listOutSide.get(position).setCheck(true);
					}
					Adapter_Order_XiaoQi.this.notifyDataSetChanged();
				}
			});

			return convertView;
		}


		private class ViewHolder{
			private TextView text1 ,text2 ,text3 ,text4 ,text5 ,text6;
			private LinearLayout topLayout ,listViewLayout;
			private ListView listView;
		}
	}

	/**
	 * Rows for the batches of the product at parentPos, each with a checkbox and a tappable
	 * quantity that opens this adapter's popup for typed entry.
	 */
	public class Adapter_Order_XiaoQi_Inside extends BaseAdapter {
		private List<Entity_Client.Detail> listInside;
		private Context context;
		private TextView savePop;
		private EditText changeEditPop;
		private PopupWindow popupWindow;
		private int parentPos;

		public Adapter_Order_XiaoQi_Inside(Context context, List<Entity_Client.Detail> listInside, int parentPos) {
			this.context = context;
			this.listInside = listInside;
			this.parentPos = parentPos;
			popupInit();
		}
		/**
		 * The popup is focusable so its EditText can take the keyboard, and touching outside it
		 * dismisses it.
		 */
		private void popupInit(){
			View view = LayoutInflater.from(context).inflate(R.layout.dialog_order_change_price, null);

			savePop = (TextView)view.findViewById(R.id.save);
			changeEditPop = (EditText) view.findViewById(R.id.minPrice);

			popupWindow = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
			popupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
			popupWindow.setFocusable(true);
			popupWindow.setOutsideTouchable(true);
			popupWindow.setInputMethodMode(PopupWindow.INPUT_METHOD_NEEDED);
			popupWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
			popupWindow.update();

			savePop.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// An empty box is accepted when yuancount already holds a value, which then
					// stays as the quantity.
					if (Utils.isEmpty(changeEditPop.getText().toString()) && Utils.isEmpty(yuancount)) {
						DialogFactory.showToast(Activity_Product_Have.this, "请填写产品数量");
					} else {
						yuancount = Utils.isEmpty(changeEditPop.getText().toString()) ? yuancount : changeEditPop.getText().toString();
						//选择的数量大于库存可用数量，提示
						if (Integer.parseInt(yuancount) > Integer.parseInt(listInside.get(currentPosIn).getRealcount())){
							DialogFactory.showToast(Activity_Product_Have.this, "填写数量不得大于库存可用数量");
						}else {
							int sum = 0;
							for (int i = 0; i < listInside.size(); i++) {
								// The batch being edited is left out so its old selection is not
								// counted together with the new value.
								if (!(i == currentPosIn) && listInside.get(i).getCheck() && !listInside.get(i).getCountselect().equals("0")) {
									sum = sum + Integer.parseInt(listInside.get(i).getCountselect());
								}
							}
							// Example: shortage 10, another batch holding 4, this batch realcount
							// 8. Typing 7 passes the stock check but 4 + 7 = 11 > 10 is refused;
							// typing 6 is accepted and leaves a remaining count of 2.
							if (sum + Integer.parseInt(yuancount) > Integer.parseInt(list.get(currentPosOut).getCount())){
								DialogFactory.showToastLong(Activity_Product_Have.this,"选择总数量不得大于缺货数量");
							}else {
								listInside.get(currentPosIn).setCheck(true);
								listInside.get(currentPosIn).setCountselect(yuancount);
								//设置小器剩余数量
								int yuCount = Integer.parseInt(listInside.get(currentPosIn).getRealcount())
										- Integer.parseInt(listInside.get(currentPosIn).getCountselect());
								listInside.get(currentPosIn).setYucount(yuCount + "");
								Adapter_Order_XiaoQi_Inside.this.notifyDataSetChanged();
								//获取当前小器集合的实际可选数量总和
								getHaveSelectCount(parentPos);
								Utils.hideInput(Activity_Product_Have.this, v);
								popupWindow.dismiss();
							}
						}

					}
				}
			});
		}
		/**
		 * A selection of "0" clears the box. Any other selection is shown as the hint, not the
		 * text, so typing replaces it, while yuancount keeps it as the fallback.
		 */
		private void showPop(View view, String COUNTSELECT){
			popupWindow.showAtLocation(view, Gravity.BOTTOM, 0, 0);
			changeEditPop.requestFocus();
			if (COUNTSELECT.equals("0")){
				yuancount = "";
				changeEditPop.setText("");
			}else {
				yuancount = COUNTSELECT;
				changeEditPop.setHint(COUNTSELECT);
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

		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			ViewHolder holder;
			if (convertView == null) {
				holder = new ViewHolder();
				convertView = LayoutInflater.from(context).inflate(R.layout.adapter_order_xiaoqi_inside, null);
				holder.text1 = (TextView) convertView.findViewById(R.id.text1);
				holder.text2 = (TextView) convertView.findViewById(R.id.text2);
				holder.text3 = (TextView) convertView.findViewById(R.id.text3);
				holder.text4 = (TextView) convertView.findViewById(R.id.text4);
				holder.checkBox = (ImageView) convertView.findViewById(R.id.checkBox);
				holder.unit = (TextView) convertView.findViewById(R.id.unit);
				holder.countSelect = (TextView) convertView.findViewById(R.id.countSelect);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}

			holder.text1.setText("生产日期:" + listInside.get(position).getStartdate());
			//显示可用数量
			holder.text3.setText("可用: " + listInside.get(position).getRealcount() + list.get(parentPos).getUnit1());
			holder.text2.setVisibility(View.GONE);
			//显示剩余数量
			if (Utils.isEmpty(listInside.get(position).getYucount())) {
				holder.text4.setText("");
			} else {
				holder.text4.setTextColor(context.getResources().getColor(R.color.grey_text));
				holder.text4.setText("剩余: " + listInside.get(position).getYucount() + list.get(parentPos).getUnit1());
			}
			// Tapping this quantity opens the popup for typed entry.
			holder.countSelect.setText(listInside.get(position).getCountselect());
			//根据选中状态切换勾选图标
			if (listInside.get(position).getCheck()) {
				holder.checkBox.setImageResource(R.drawable.img_checkbox_check);
			} else {
				holder.checkBox.setImageResource(R.drawable.img_checkbox_uncheck);
			}
			holder.checkBox.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					//如果原先状态选中，则更改为未选中，反之如果原先未选中，则为选中
					if (listInside.get(position).getCheck() == false) {
						//如果状态为选中，则选择数量算上当前的缺货数量，是否大于缺货数量
						int needBuHuo = Integer.parseInt(list.get(parentPos).getCount());
						// All non-empty selections are summed; unchecking clears a selection to
						// empty, so in effect only checked batches count.
						int inCount = 0;
						for (int i = 0; i < listInside.size(); i++) {
							if (!Utils.isEmpty(listInside.get(i).getCountselect())) {
								inCount = inCount + Integer.parseInt(listInside.get(i).getCountselect());
							}
						}
						int sum = needBuHuo - inCount; //新块能选择缺货数量

						// Example: shortage 10, another batch holding 4, this realcount 3. The gap
						// of 6 is capped to 3 and the remaining count is 0. With other batches
						// already holding 10, the gap is 0 and the toast is shown instead.
						if (sum > 0) {
							//如果可选择缺货数量大于当前可用数量,则全选当前可选数量
							if (sum > Integer.parseInt(listInside.get(position).getRealcount())) {
								sum = Integer.parseInt(listInside.get(position).getRealcount());
							}
							listInside.get(position).setCheck(true);
							listInside.get(position).setCountselect(sum + "");
							//设置小器剩余数量
							int yuCount = Integer.parseInt(listInside.get(position).getRealcount())
									- Integer.parseInt(listInside.get(position).getCountselect());
							listInside.get(position).setYucount(yuCount + "");
						} else {
							DialogFactory.showToast(Activity_Product_Have.this, "暂无剩余产品可选择");
							listInside.get(position).setCheck(false);
							Adapter_Order_XiaoQi_Inside.this.notifyDataSetChanged();
							return;
						}
					} else {
						listInside.get(position).setCheck(false);
						listInside.get(position).setCountselect("");
						listInside.get(position).setYucount("");
					}
					// The inner list is redrawn first, then the product total is recomputed, which
					// also redraws the outer rows.
					Adapter_Order_XiaoQi_Inside.this.notifyDataSetChanged();
					getHaveSelectCount(parentPos);
				}
			});
			holder.countSelect.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// These positions are stored before the popup opens, because its save listener
					// reads them rather than this row's position.
					currentPosOut = parentPos;
					currentPosIn = position;
					Utils.toggleInput(context);
					showPop(v, listInside.get(position).getCountselect());
				}
			});

			return convertView;
		}

		private class ViewHolder {
			private TextView text1, text2,text3,text4 ,unit ,kucunReal ,countSelect  ;
			private ImageView  checkBox;

		}
	}
}
