/*
 * Lets the user pick stock for one material product, spread across storage locations and
 * production dates, and submit it as an outbound record. initDate turns the Entity_Work from the
 * Intent into a one-element list and requests that product's stock rows. handlerMessage then
 * passes each response to httpBackInfo, mxBackInfo or saveBackInfo according to msg.what.
 * httpBackInfo auto-ticks rows until the required count is covered. The nested adapters let the
 * user change those picks, and each change goes back through getHaveSelectCount, which sets the
 * selected total that the save check and saveHttp read.
 */
package com.pelreren.pelreren.work.cangguan;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Message;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.method.DigitsKeyListener;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.view.WindowManager;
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
import com.pelreren.pelreren.utils.DialogFactory;
import com.pelreren.pelreren.utils.Dialog_Center;
import com.pelreren.pelreren.utils.HandlerUtils.HandlerHolder;
import com.pelreren.pelreren.utils.HandlerUtils.OnReceiveMessageListener;
import com.pelreren.pelreren.utils.LogUtils;
import com.pelreren.pelreren.utils.Utils;
import com.pelreren.pelreren.utils.XutilsHttpUtil;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 物料选择库存产品出库页面
 *
 */
public class Activity_Product_Chuku_WL extends BaseActivity implements OnClickListener, OnReceiveMessageListener {
	private ImageView back;
	private ListView listView;
	private TextView nodata,save,titleName,bottomText;
	private SwipeRefreshLayout swipeRefreshLayout;
	/**
	 * currentPosOut and currentPosIn are set when a row's quantity is tapped; the popup's save
	 * handler reads them to know which product and which location row it edits.
	 */
	private int currentPos,currentPosIn,currentPosOut;
	/**
	 * yuancount holds the quantity the popup started with, so saving with an empty field keeps
	 * that value; pos is handed back unchanged in the result Intent.
	 */
	private String yuancount="",pos;
	private XutilsHttpUtil xhu = null;
	private RequestParams params;
	// 一级
	private ArrayList<Entity_Work.Entity_Product> list=new ArrayList<>();
	// 二级
	private ArrayList<Entity_Work.Entity_ProductInfo> listDetail;
	private String moreState = "0";//是否显示更多数据，0-否，1-是
	private Entity_Work entity_Work;
	private HandlerHolder handlerHolder = null;
	/**
	 * Cleared in onDestroy so that responses arriving after the page is gone are ignored by
	 * handlerMessage.
	 */
	private boolean ispay = true;
	/**
	 * Footer that loads production details; it is added only while moreState is "0" and removed
	 * once the details arrive.
	 */
	private View viewBottom;
	private Adapter_Product_Out adapter;
	
	@SuppressLint("InflateParams")
	@Override
	protected void setConvertView(Bundle savedInstanceState) {
		view = inflater.inflate(R.layout.activity_user_post, null);
	}

	@Override
	protected void findViewById() {
		back = (ImageView) this.findViewById(R.id.img_back);
		listView=(ListView) this.findViewById(R.id.listView);
		nodata=(TextView) this.findViewById(R.id.noData);
		titleName=(TextView) this.findViewById(R.id.titleName);
		save=(TextView) this.findViewById(R.id.save);
		titleName.setText("物料出库");
		save.setText("完成");
	}

	// 点击监听
	@Override
	protected void setListener() {
		back.setOnClickListener(this);
		save.setOnClickListener(this);
		swipeRefreshInit();
	}

	/** swipeRefresh初始化 */
	private void swipeRefreshInit() {
		swipeRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.swipeLayout);
		swipeRefreshLayout.setColorSchemeResources(R.color.common_blue);
		swipeRefreshLayout.setSize(SwipeRefreshLayout.DEFAULT);
		swipeRefreshLayout.setProgressViewEndTarget(true, 100);
		// Posted so the spinner starts after the layout is attached; handlerMessage stops it when
		// any response comes in.
		swipeRefreshLayout.post(new Runnable() {
			@Override
			public void run() {
				swipeRefreshLayout.setRefreshing(true);
			}
		});
		swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {

			@Override
			public void onRefresh() {
				// Pulling down only stops the spinner; it does not reload any data.
				swipeRefreshLayout.setRefreshing(false);
			}
		});
		listView.setOnScrollListener(new Utils.SwpipeListViewOnScrollListener(swipeRefreshLayout));

	}


	/**
	 * Expects extras "pos" and "data". The Entity_Work is copied field by field into one
	 * Entity_Product so the adapters can treat the page as a list of products.
	 */
	private void receiveValue() {
		Bundle bundle = getIntent().getExtras();
		if (bundle != null) {
			pos=bundle.getString("pos");
			entity_Work =(Entity_Work) bundle.getSerializable("data");
			Entity_Work.Entity_Product pt=new Entity_Work.Entity_Product();
			pt.setProductid(entity_Work.getProductid());
			pt.setName(entity_Work.getName());
			pt.setCount(entity_Work.getCount());
			pt.setUnit3(entity_Work.getUnit3());
			pt.setUnit1(entity_Work.getUnit1());
			pt.setUnit4(entity_Work.getUnit4());
			pt.setProductcount(entity_Work.getProductcount());
			pt.setRealcount(entity_Work.getRealcount());
			pt.setDailingcount(entity_Work.getDailingcount());
			pt.setYilingcount(entity_Work.getYilingcount());
			pt.setCountstr(entity_Work.getCountstr());
			list.add(pt);
		}
	}

	/**
	 * The footer's text view is registered with this activity's onClick, where it triggers
	 * getMXListHttp.
	 */
	private void listViewBottomInit() {
		viewBottom =  View.inflate(this, R.layout.layout_morerizhi_bottom, null);
		bottomText=(TextView) viewBottom.findViewById(R.id.text);
		bottomText.setText("查看详情");
		bottomText.setOnClickListener(this);
		listView.addFooterView(viewBottom);
	}

	@Override
	protected void initDate() {
		// Created before any request is built, because every XutilsHttpUtil here is given this
		// holder and its replies come back through handlerMessage.
		handlerHolder = new HandlerHolder(this);
		receiveValue();
		getSortListHttp();
	}

	// 请求库存明细数据
	private void getSortListHttp() {
		// The reply is routed by case 203 of handlerMessage to httpBackInfo.
		xhu=new XutilsHttpUtil(Activity_Product_Chuku_WL.this, handlerHolder);
		params=new RequestParams();
		params.addQueryStringParameter("comid",UserData.CompanyId(Activity_Product_Chuku_WL.this));
		params.addQueryStringParameter("productid",entity_Work.getProductid());
		xhu.xutilsHttp_3("account=PINDAN_MOBILE_CLIENT&act=Find_youxiaoqi&", "http://203.0.113.1:6013/tools/SignAPI.ashx?",params);
	}

	// 数据回调
	private void httpBackInfo(String info) {
		try {
			JSONObject js=new JSONObject(info);
			// A "false" state shows the server message and leaves the list without an adapter, so
			// nothing is displayed.
			if(js.getString("state").equals("false")){
				DialogFactory.showToast(this, js.getString("msg"));
				return;
			}
			Type type=new TypeToken<List<Entity_Work.Entity_ProductInfo>>(){}.getType();
			listDetail=new Gson().fromJson(js.getString("data"), type);

			// 处理勾选数据
			if (list.size() == 1 && !list.get(0).getProductcount().equals("0")) {
				// The product's count is the quantity that must go out. If it is not above zero,
				// no rows are auto-ticked, although the list is still shown.
				double count = Double.parseDouble(list.get(0).getCount());
				if (count > 0) {
					save.setVisibility(View.VISIBLE);
					double xcount = 0;
					// 遍历所有二级，存入剩余库存
					for (int j = 0; j < listDetail.size(); j++) {
						// Every row first records its full stock as the remainder; rows that get
						// ticked below overwrite it.
						listDetail.get(j).setXallkucun(listDetail.get(j).getCount());
						// 计算还需出库数量
						double count1 = 0;
						// The sum is rebuilt for each row and includes rows ticked earlier in this
						// same loop. So the rows fill the need in order, e.g. need 10 with stocks
						// 4, 0, 8 gives picks 4, none, 6 and remainders 0, 0, 2.
						for (int n = 0; n < listDetail.size(); n++) {
							if (listDetail.get(n).getCheck() && !Utils.isEmpty(listDetail.get(n).getKucun()) && !listDetail.get(n).getKucun().equals("0")) {
								count1 += Double.parseDouble(listDetail.get(n).getKucun());
							}
						}
						// xcount is what is still needed after the rows already ticked.
						xcount = count - count1;
						// 还需出库且该库位有库存时自动勾选
						if (xcount > 0 && Double.parseDouble(listDetail.get(j).getCount()) > 0) {
							listDetail.get(j).setCheck(true);
							// 库存足够时取还需数量，否则取全部库存
							if (Double.parseDouble(listDetail.get(j).getCount()) >= xcount) {
								// The pick is the smaller of the row's stock and the remaining
								// need.
								listDetail.get(j).setKucun(Utils.getPoint2Num("" + Utils.formatComma2BigDecimal(xcount, 6)));
							} else {
								listDetail.get(j).setKucun(Utils.getPoint2Num("" + Utils.formatComma2BigDecimal(listDetail.get(j).getCount(), 6)));
							}
							listDetail.get(j).setXallkucun(Utils.getPoint2Num("" + Utils.formatComma2BigDecimal(Double.parseDouble(listDetail.get(j).getCount()) - Double.parseDouble(listDetail.get(j).getKucun()), 6)));
						}
					}
				}
				// 存入生产明细
				ArrayList<Entity_Store> listStore = new ArrayList<>();
				// Starts with an empty production-detail list; mxBackInfo replaces it when the
				// footer is tapped.
				list.get(0).setDetailList(listStore);
				list.get(0).setDetail(listDetail);
				// Computes the selected total before the adapter exists, so no refresh is made
				// here and the first getView already shows it.
				getHaveSelectCount(0);

				adapter=new Adapter_Product_Out(Activity_Product_Chuku_WL.this, list);
				listView.setAdapter(adapter);
				if (moreState.equals("0")) {
					listViewBottomInit();
				}
			}
		} catch (JSONException e) {
			System.out.println(e.toString());
		}
	}

	@Override
	public void handlerMessage(Message msg) {
		if (ispay) {
			DialogFactory.dialogDismiss(this, dialog);
			// This runs for every message, so the loading dialog and spinner are cleared whether
			// the request succeeded or not.
			swipeRefreshLayout.setRefreshing(false);// 通知消息处理完成
			switch (msg.what) {
				case 203:
					httpBackInfo(msg.obj.toString());
					break;
				case 404:
					// Re-enables the save button that the confirm dialog disabled, so the user can
					// retry after a network failure.
					save.setEnabled(true);
					DialogFactory.showToast(this, getResources().getString(R.string.internet_less));
					break;
				case 200:// 仓管保存信息回调
					saveBackInfo(msg.obj.toString());
					break;
				case 202:
					mxBackInfo(msg.obj.toString());
			}
		}
	}

	/*** 已选中一级产品的数量 ***/
	private void getHaveSelectCount(int position) {
		// Adds the picked quantity of every ticked row with a non-empty value and stores the
		// result, formatted through Utils to at most 6 decimals, as the product's Xcount. The "已选"
		// label, the save check and the submitted count all read this value.
		double count = 0;
		for (int i = 0; i < list.get(position).getDetail().size(); i++) {
			if (list.get(position).getDetail().get(i).getCheck() && !Utils.isEmpty(list.get(position).getDetail().get(i).getKucun())) {
				count += Double.parseDouble(list.get(position).getDetail().get(i).getKucun());
			}
		}
		LogUtils.e(Utils.getPoint2Num("" + Utils.formatComma2BigDecimal(count, 6)));
		list.get(position).setXcount(Utils.getPoint2Num("" + Utils.formatComma2BigDecimal(count, 6)));
		if (adapter != null) {
			adapter.notifyDataSetChanged();
		}
	}

	/**
	 * Loads production records linked to this material; the reply reaches mxBackInfo through case
	 * 202.
	 */
	private void getMXListHttp() {
		xhu=new XutilsHttpUtil(Activity_Product_Chuku_WL.this, handlerHolder);
		params=new RequestParams();
		params.addQueryStringParameter("comid", UserData.CompanyId(Activity_Product_Chuku_WL.this));
		params.addQueryStringParameter("userid", UserData.UserId(Activity_Product_Chuku_WL.this));
		params.addQueryStringParameter("wlid",entity_Work.getProductid());
		xhu.xutilsHttp_2("account=PINDAN_MOBILE_CLIENT&act=Find_ShengchanByWuliao&", "http://203.0.113.1:6013/tools/SignAPI.ashx?", params);
	}
	/**
	 * adapter is not null here, because the footer that starts this request is added only after
	 * the adapter is set.
	 */
	private void mxBackInfo(String info) {
		try {
			JSONObject js=new JSONObject(info);
			if (js.getString("state").equals("false")) {
				DialogFactory.showToastLong(this, js.getString("msg"));
				return;
			}

			ArrayList<Entity_Store> listStore = new ArrayList<>();
			Type type=new TypeToken<List<Entity_Store>>(){}.getType();
			listStore = new Gson().fromJson(js.getString("data"), type);
			// Setting moreState to "1" makes the outer adapter attach Adapter_WULMX on the next
			// getView. Removing the footer stops the details from being requested twice.
			moreState = "1";
			list.get(0).setDetailList(listStore);
			adapter.notifyDataSetChanged();
			listView.removeFooterView(viewBottom);
		} catch (JSONException e) {
			System.out.println(e.toString());
		}
	}

	@SuppressLint("InflateParams")
	@Override
	public void onClick(View v) {
		if (v == back) {
			finish();
		}else if(v==bottomText){
			dialog=DialogFactory.loadDialogBlack(Activity_Product_Chuku_WL.this, getResources().getString(R.string.isloading));
			getMXListHttp();
		}else if(v==save){
			// Set to 1 when any product has an empty or "0" selected total, which blocks saving.
			int xcountint=0;
			// 检查所有一级的已选数量
			for (int i = 0; i < list.size(); i++) {
				// 有数量=0时提示
				if(Utils.isEmpty(list.get(i).getXcount())||list.get(i).getXcount().equals("0")){
					xcountint=1;
					break;
				}
			}
			if(xcountint==1){
				DialogFactory.showToastLong(Activity_Product_Chuku_WL.this, "请至少选择一个有效库位和数量");
			}else{
				// 出库确认
				Dialog_Center dialog = new Dialog_Center(Activity_Product_Chuku_WL.this, "确定完成吗？");
				dialog.dialog();
				dialog.setOnAlertListener(new Dialog_Center.AlertListener() {
					@Override
					public void ok() {
						// Disabled until saveBackInfo reports failure or handlerMessage gets case
						// 404, so a second tap cannot send a duplicate save.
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

	// 保存出库信息
	public void saveHttp(){
		dialog=DialogFactory.loadDialogBlack(Activity_Product_Chuku_WL.this, getString(R.string.isSaveing));
		// Each ticked row with a non-zero pick adds "libraryid_startdate_quantity,". For example,
		// rows A/d1/4 and B/d2/6 give "A_d1_4,B_d2_6," before the last comma is cut.
		String detail="";
		// 遍历所有二级数据，拼接勾选的库位、生产日期和出库数量
		for (int i = 0; i < list.size(); i++) {
			for (int j = 0; j < list.get(i).getDetail().size(); j++) {
				if (list.get(i).getDetail().get(j).getCheck() && !Utils.isEmpty(list.get(i).getDetail().get(j).getKucun()) && !list.get(i).getDetail().get(j).getKucun().equals("0")) {
					detail += list.get(i).getDetail().get(j).getLibraryid() + "_" + list.get(i).getDetail().get(j).getStartdate() + "_" + list.get(i).getDetail().get(j).getKucun() + ",";
				}
			}
		}
		// Drops the trailing comma left by the loop.
		detail=detail.substring(0, detail.length()-1);
		xhu=new XutilsHttpUtil(Activity_Product_Chuku_WL.this, handlerHolder);
		params=new RequestParams();
		params.addQueryStringParameter("comid",UserData.CompanyId(Activity_Product_Chuku_WL.this));
		params.addQueryStringParameter("userid",UserData.UserId(Activity_Product_Chuku_WL.this));
		// Only the first product is sent, which matches the single-element list built in
		// receiveValue.
		params.addQueryStringParameter("productid",list.get(0).getProductid());
		params.addQueryStringParameter("count",list.get(0).getXcount());
		params.addQueryStringParameter("detail",detail);

		// bufenchuku is "1" when realcount is below count and "0" otherwise.
		if(Double.parseDouble(list.get(0).getRealcount())<Double.parseDouble(list.get(0).getCount())){
			params.addQueryStringParameter("bufenchuku","1");
		}else{
			params.addQueryStringParameter("bufenchuku","0");
		}
		xhu.xutilsHttp("account=PINDAN_MOBILE_CLIENT&act=Save_WuLiaoChuKu&", "http://203.0.113.1:6013/tools/SignAPI.ashx?",params);
	}
	
	/** 保存信息回调 */
	private void saveBackInfo(String info) {
		try {
			JSONObject js=new JSONObject(info);
			String state = js.getString("state");
			DialogFactory.showToast(this, js.getString("msg"));
			if (state.equals("false")) {
				if(js.getString("msg").contains("出库数量大于需出库数量，数据错误请刷新数据后重试")){
					DialogFactory.showDialog(Activity_Product_Chuku_WL.this,js.getString("msg"));
				}else{
					DialogFactory.showToastLong(this, js.getString("msg"));
				}
				save.setEnabled(true);
			} else {
				Intent intent = new Intent();
				intent.putExtra("pos", pos);
				setResult(2, intent);
				finish();
			}
		} catch (JSONException e) {
			System.out.println(e.toString());
		}
	}

	/**
	 * 产品基本信息数据适配器
	 */
	public class Adapter_Product_Out extends BaseAdapter {
		private Context context;
		private List<Entity_Work.Entity_Product> listOutSide;
		/**
		 * Holds only the most recently built location adapter; each getView overwrites it.
		 */
		private Adapter_Product_In adapterList;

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

		// holder
		private class ViewHolder {
			private TextView text1,text2, text3,text4,text5,text6,text7,text8;
			private ListView listView1, listView;
			private LinearLayout topLayout, listViewLayout,layout;
		}

		@SuppressLint("InflateParams")
		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			final ViewHolder holder;
			if (convertView == null) {
				convertView = LayoutInflater.from(context).inflate(R.layout.adapter_order_xiaoqi, null);
				holder = new ViewHolder();
				holder.text1 = (TextView) convertView.findViewById(R.id.text1);// 产品名称
				holder.text2 = (TextView) convertView.findViewById(R.id.text2);
				holder.text3 = (TextView) convertView.findViewById(R.id.text3);// 出库
				holder.text4 = (TextView) convertView.findViewById(R.id.text4);// 已选
				holder.text5 = (TextView) convertView.findViewById(R.id.text5);// 规格
				holder.text6 = (TextView) convertView.findViewById(R.id.text6);
				holder.text7 = (TextView) convertView.findViewById(R.id.text7);// 待领
				holder.text8 = (TextView) convertView.findViewById(R.id.text8);// 待用
				holder.listView1 = (ListView) convertView.findViewById(R.id.listView1);// 生产明细列表
				holder.listView=(ListView) convertView.findViewById(R.id.listView);
				holder.topLayout=(LinearLayout) convertView.findViewById(R.id.topLayout);
				holder.listViewLayout=(LinearLayout) convertView.findViewById(R.id.listViewLayout);//收起展开背景
				holder.layout=(LinearLayout) convertView.findViewById(R.id.layout);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			holder.text4.setTextColor(context.getResources().getColor(R.color.text_blue));
			holder.text4.setGravity(Gravity.RIGHT);
			holder.text5.setGravity(Gravity.RIGHT);
			holder.text5.setVisibility(View.VISIBLE);
			holder.layout.setVisibility(View.VISIBLE);
			// 生产明细列表
			if(!moreState.equals("0")){
				Adapter_WULMX adapter=new Adapter_WULMX(context, listOutSide.get(position).getDetailList());
				holder.listView1.setAdapter(adapter);
			}
			// 库位信息列表
			adapterList=new Adapter_Product_In(context, listOutSide.get(position).getDetail(), position);
			holder.listView.setAdapter(adapterList);

			holder.text1.setText(listOutSide.get(position).getName());
			holder.text2.setVisibility(View.GONE);
			holder.text5.setText("规格: "+listOutSide.get(position).getUnit3()+"x"+listOutSide.get(position).getProductcount()+listOutSide.get(position).getUnit1()+"/"+listOutSide.get(position).getUnit4());//规格
			holder.text7.setText("待领:" + listOutSide.get(position).getDailingcount() + listOutSide.get(position).getUnit1());
			holder.text8.setText("待用:"+listOutSide.get(position).getYilingcount()+listOutSide.get(position).getUnit1());
			holder.text3.setText("出库: "+listOutSide.get(position).getCountstr());
			
			// list and listOutSide are the same object, because the activity passes list to this
			// adapter.
			if (!Utils.isEmpty(list.get(position).getXcount()) && !list.get(position).getXcount().equals("0")) {
				// Xcount is in unit1, and productcount is the number of unit1 in one unit4. With
				// productcount 12: 24 shows "2" plus unit4, 5 shows "5" plus unit1, and 30 shows
				// "2" plus unit4 followed by "6" plus unit1.
				if (Double.parseDouble(listOutSide.get(position).getXcount()) %  Integer.parseInt(listOutSide.get(position).getProductcount()) == 0) {
					holder.text4.setText("已选: "+Utils.getPoint2Num("" + Utils.formatComma2BigDecimal((Double.parseDouble(listOutSide.get(position).getXcount()) / Integer.parseInt(listOutSide.get(position).getProductcount())), 6))+listOutSide.get(position).getUnit4());
				} else if(Double.parseDouble(listOutSide.get(position).getXcount()) < Integer.parseInt(listOutSide.get(position).getProductcount())) {
					holder.text4.setText("已选: "+Utils.getPoint2Num("" + Utils.formatComma2BigDecimal((Double.parseDouble(listOutSide.get(position).getXcount()) % Integer.parseInt(listOutSide.get(position).getProductcount())), 6))+listOutSide.get(position).getUnit1());
				} else {
					holder.text4.setText("已选: "+Utils.getPoint2Num("" + Math.floor(Double.parseDouble(listOutSide.get(position).getXcount()) / Integer.parseInt(listOutSide.get(position).getProductcount())))+listOutSide.get(position).getUnit4()+Utils.getPoint2Num("" + Utils.formatComma2BigDecimal((Double.parseDouble(listOutSide.get(position).getXcount()) % Integer.parseInt(listOutSide.get(position).getProductcount())), 6))+listOutSide.get(position).getUnit1());
				}
			}else {
				holder.text4.setText("");
			}

			// The product's check flag works as a collapse toggle: when checked, the nested lists
			// are hidden.
			if (listOutSide.get(position).getCheck()) {
				holder.listViewLayout.setVisibility(View.GONE);
			} else {
				holder.listViewLayout.setVisibility(View.VISIBLE);
			}
			holder.topLayout.setOnClickListener(new OnClickListener(){
				@Override
				public void onClick(View v) {
					// Tapping the header flips that flag and redraws the rows to expand or
					// collapse.
					if (listOutSide.get(position).getCheck()) {
						listOutSide.get(position).setCheck(false);
					} else {
						listOutSide.get(position).setCheck(true);
					}
					Adapter_Product_Out.this.notifyDataSetChanged();
				}
			});
			return convertView;
		}
	}

	/**
	 * 库位数据适配器
	 */
	public class Adapter_Product_In extends BaseAdapter {
		private Context context;
		private List<Entity_Work.Entity_ProductInfo> listInside;
		private int parentPos;
		private EditText changeEditPop;
		private TextView savePop;
		private PopupWindow popupWindow;
		
		@SuppressLint("InflateParams")
		public Adapter_Product_In(Context context, List<Entity_Work.Entity_ProductInfo> listInside,int parentPos) {
			this.context = context;
			this.listInside = listInside;
			this.parentPos=parentPos;
			popupInit();
		}

		/**
		 * Each adapter builds its own bottom popup. Input is limited to digits and a dot, and the
		 * popup is focusable so the soft keyboard can type into it.
		 */
		private void popupInit() {
			View view = LayoutInflater.from(context).inflate(R.layout.dialog_order_change_price, null);
			savePop = (TextView) view.findViewById(R.id.save);
			changeEditPop = (EditText) view.findViewById(R.id.minPrice);
			changeEditPop.setKeyListener(DigitsKeyListener.getInstance("0123456789."));
			Utils.setPoint(changeEditPop, 6);
			popupWindow = new PopupWindow(view, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
			popupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
			popupWindow.setFocusable(true);
			popupWindow.setOutsideTouchable(true);
			popupWindow.setInputMethodMode(PopupWindow.INPUT_METHOD_NEEDED);
			popupWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
			popupWindow.update();
			savePop.setOnClickListener(new OnClickListener() {

				@SuppressLint("SetTextI18n")
				@Override
				public void onClick(View v) {
					// An empty field is accepted only when yuancount already holds a value, which
					// is then kept as the quantity.
					if (Utils.isEmpty(changeEditPop.getText().toString()) && Utils.isEmpty(yuancount)) {
						DialogFactory.showToast(Activity_Product_Chuku_WL.this, "请填写产品出库数量");
					} else if (!Utils.isEmpty(changeEditPop.getText().toString()) && !changeEditPop.getText().toString().matches("\\d+\\.?\\d*|\\.\\d+")) {
						DialogFactory.showToast(Activity_Product_Chuku_WL.this, "请填写产品出库数量");
					} else {
						yuancount = Utils.isEmpty(changeEditPop.getText().toString()) ? yuancount : changeEditPop.getText().toString();
						// 选择数量大于库存
						if (Double.parseDouble(yuancount) > Double.parseDouble(listInside.get(currentPosIn).getCount())) {
							DialogFactory.showToast(Activity_Product_Chuku_WL.this, "填写出库数量不得大于可用数量");
						}else {
							double productTotal=0;
							// 判断所填数量加上已选数量之和是否大于出库数量
							for (int i = 0; i < listInside.size(); i++) {
								if (i != currentPosIn) {
									if (listInside.get(i).getCheck() && !listInside.get(i).getKucun().equals("0")) {
										productTotal += Double.parseDouble(listInside.get(i).getKucun());
									}
								}
							}
							// For example, a needed count of 10 with 6 picked elsewhere rejects 5
							// and accepts 4.
							if (productTotal + Double.parseDouble(yuancount) > Double.parseDouble(list.get(currentPosOut).getCount())) {
								DialogFactory.showToastLong(Activity_Product_Chuku_WL.this, "选择总数量不得大于出库数量");
							}else{
								listInside.get(currentPosIn).setKucun(Utils.getPoint2Num("" + Utils.formatComma2BigDecimal(yuancount, 6)));
								// The remainder is the row's stock minus the new pick.
								listInside.get(currentPosIn).setXallkucun(Utils.getPoint2Num(""+Utils.formatComma2BigDecimal(Double.parseDouble(listInside.get(currentPosIn).getCount())-Double.parseDouble(listInside.get(currentPosIn).getKucun()),6)));
								Adapter_Product_In.this.notifyDataSetChanged();
								// Updates the product's selected total so the header label and the
								// save check see the new value.
								getHaveSelectCount(parentPos);
								Utils.hideInput(Activity_Product_Chuku_WL.this, v);
								popupWindow.dismiss();
							}
						}
					}
				}
			});
		}
		
		/** 弹出popwindow */
		private void showPop(View view, String value) {
			popupWindow.showAtLocation(view, Gravity.BOTTOM, 0, 0);
			changeEditPop.requestFocus();
			// A non-zero current pick becomes the hint and the fallback value, so saving without
			// typing keeps it; otherwise the field and the fallback are cleared.
			if (!Utils.isEmpty(value) && !value.equals("0")) {
				yuancount = value;
				changeEditPop.setHint(value);
			} else {
				yuancount = "";
				changeEditPop.setText("");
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

		// holder
		private class ViewHolder {
			private TextView text1,text2, text3,text4,count,until;
			private CheckBox checkBox;
		}

		@SuppressLint("InflateParams")
		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			final ViewHolder holder;
			if (convertView == null) {
				convertView = LayoutInflater.from(context).inflate(R.layout.adapter_order_product_xiaoqi, null);
				holder = new ViewHolder();
				holder.text1 = (TextView) convertView.findViewById(R.id.text1);
				holder.text2 = (TextView) convertView.findViewById(R.id.text2);
				holder.text3 = (TextView) convertView.findViewById(R.id.text3);
				holder.text4 = (TextView) convertView.findViewById(R.id.text4);
				holder.checkBox=(CheckBox) convertView.findViewById(R.id.checkBox);
				holder.count=(TextView) convertView.findViewById(R.id.count);
				holder.until=(TextView) convertView.findViewById(R.id.until);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			holder.text4.setVisibility(View.GONE);
			holder.text3.setVisibility(View.VISIBLE);
			holder.text2.setVisibility(View.VISIBLE);
			holder.text2.setText("库位: " +listInside.get(position).getName());
			holder.text1.setText("生产日期: "+ listInside.get(position).getStartdate());
			holder.text1.setTextSize(14);
			// Stock is shown in the product's unit1.
			holder.text3.setText("可用: " + listInside.get(position).getCount() + list.get(parentPos).getUnit1());

			holder.count.setText(Utils.getPoint2Num("" + Utils.formatComma2BigDecimal(listInside.get(position).getKucun(),6)));
			holder.until.setVisibility(View.VISIBLE);
			holder.until.setText(list.get(parentPos).getUnit1());
			if(listInside.get(position).getCheck()){
				holder.checkBox.setChecked(true);
			}else{
				holder.checkBox.setChecked(false);
			}
			holder.checkBox.setOnClickListener(new OnClickListener(){
				@Override
				public void onClick(View v) {
					// Ticking is allowed only when the row has stock and some need is left. The
					// pick is the smaller of the row's stock and the need, e.g. need 10 with 7
					// already picked and stock 5 gives 3.
					if (!listInside.get(position).getCheck()) {
						// 可用数量大于0才可勾选
						if (Double.parseDouble(listInside.get(position).getCount()) > 0) {
							double productTotal = Double.parseDouble(list.get(parentPos).getCount());
							double count = 0;
							for (int i = 0; i < listInside.size(); i++) {
								if (listInside.get(i).getCheck() && !Utils.isEmpty(listInside.get(i).getKucun())) {
									count += Double.parseDouble(listInside.get(i).getKucun());
								}
							}
							count = productTotal - count;
							if (count > 0) {
								if (count >= Double.parseDouble(listInside.get(position).getCount())) {
									listInside.get(position).setKucun(Utils.getPoint2Num("" + Utils.formatComma2BigDecimal(listInside.get(position).getCount(),6)));
								} else {
									listInside.get(position).setKucun(Utils.getPoint2Num("" + Utils.formatComma2BigDecimal(count, 6)));
								}
								listInside.get(position).setCheck(true);
								listInside.get(position).setXallkucun(Utils.getPoint2Num(""+Utils.formatComma2BigDecimal(Double.parseDouble(listInside.get(position).getCount())-Double.parseDouble(listInside.get(position).getKucun()),6)));
							} else {
								DialogFactory.showToast(Activity_Product_Chuku_WL.this, "选择总数量不得大于出库数量");
								// The checkbox has already toggled itself on the click, so the
								// flag is reset and the list redrawn to show it unchecked again.
								listInside.get(position).setCheck(false);
								Adapter_Product_In.this.notifyDataSetChanged();
								return;
							}
						}else{
							DialogFactory.showToastLong(Activity_Product_Chuku_WL.this, "该仓库库存低于0,暂时无法选择");
							listInside.get(position).setCheck(false);
							Adapter_Product_In.this.notifyDataSetChanged();
							return;
						}
					} else {
						// Unticking clears the pick and gives the row back its full stock as the
						// remainder.
						listInside.get(position).setCheck(false);
						listInside.get(position).setKucun("");
						listInside.get(position).setXallkucun(listInside.get(position).getCount());
					}
					Adapter_Product_In.this.notifyDataSetChanged();
					getHaveSelectCount(parentPos);
				}
			});
			
			// 手动出库
			holder.count.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					// Records which product and row the popup will edit, because its save handler
					// reads these activity fields rather than the click position.
					currentPosOut = parentPos;
					currentPosIn = position;
					Utils.toggleInput(context);
					showPop(v, Utils.getPoint2Num(""+Utils.formatComma2BigDecimal(listInside.get(position).getKucun(), 6)));
				}
			});
			return convertView;
		}
	}
	
	/**
	 * 生产明细数据适配器
	 */
	public class Adapter_WULMX extends BaseAdapter {
		private Context context;
		private List<Entity_Store> listProIn;
		
		@SuppressLint("InflateParams")
		public Adapter_WULMX(Context context, List<Entity_Store> listProIn) {
			this.context = context;
			this.listProIn = listProIn;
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

		// holder
		private class ViewHolder {
			private TextView text1, text2, text3;
		}

		@SuppressLint("InflateParams")
		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			final ViewHolder holder;
			if (convertView == null) {
				convertView = LayoutInflater.from(context).inflate(R.layout.adapter_storekeeper_list_in, null);
				holder = new ViewHolder();
				holder.text1 = (TextView) convertView.findViewById(R.id.text1);// 单号
				holder.text2 = (TextView) convertView.findViewById(R.id.text2);
				holder.text3 = (TextView) convertView.findViewById(R.id.text3);// 数量
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			holder.text1.setText("单号: " + listProIn.get(position).getNum());
			holder.text3.setText(listProIn.get(position).getCount() + list.get(0).getUnit1());
			return convertView;
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
	}

	// 销毁页面时调用
	@Override
	public void onDestroy() {
		super.onDestroy();
		// Drops queued messages so no callback touches the views after destruction.
		if (handlerHolder != null) {
			handlerHolder.removeCallbacksAndMessages(null);
		}
		ispay = false;
		// xhu refers to the request helper created most recently, and only that one is told to
		// finish.
		if (xhu != null) {
			xhu.httpFinish();
		}
	}
}
