/*
 * Lets a user take stock of one product out of its expiry-date batches and submit the chosen
 * quantities. receiveValue turns the work item from the intent into the single entry of list, and
 * its batches start checked with their full count selected. Adapter_Product_Out renders that entry
 * and builds an Adapter_Product_In for its batches, where a checkbox or a popup editor sets each
 * batch's kucun. Each accepted edit calls getHaveSelectCount to refresh the product's selected
 * total. Replies reach handlerMessage by message code and go to the matching parser. Saving sends
 * each checked batch as startdate_kucun and returns result code 2 with the caller's pos.
 */
package com.pelreren.pelreren.work.cangguan;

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

/**
 * The activity is also the listener for clicks, item clicks, long clicks and handler messages, so
 * every view event and network reply lands on this one object and its shared fields.
 */
public class Activity_Product_Chuku_ChaiJie extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener, AdapterView.OnItemLongClickListener, HandlerUtils.OnReceiveMessageListener {

	private ImageView back;
	private ListView listView;
	private TextView nodata, titleName;
	private TextView save;

	private Adapter_Product_Out adapter;

	/**
	 * Position of the last tapped outer row, stored by onItemClick.
	 */
	private int currentPos;

	private RequestParams params;
	/**
	 * pos is passed back to the caller on a successful save. yuancount is the quantity the popup
	 * editor works with: showPop seeds it, and typed text replaces it on save.
	 */
	private String pos, yuancount = "";
	/**
	 * HTTP helper for the latest request. Each request creates a new one, and onDestroy finishes
	 * whichever is current.
	 */
	private XutilsHttpUtil xhu = null;

	/**
	 * Holds the one product built in receiveValue. Most code reads index 0 directly, so the list
	 * must not be empty once the screen is in use.
	 */
	private ArrayList<Entity_Work.Entity_Product> list = new ArrayList<>();
	private HandlerUtils.HandlerHolder handlerHolder = null;
	private SwipeRefreshLayout swipeRefreshLayout;
	/**
	 * Outer and inner row indices of the batch the popup editor is changing. They are set when a
	 * batch quantity is tapped.
	 */
	private int currentPosOut, currentPosIn;
	private ArrayList<Entity_Work.Entity_ProductInfo> listDetail;
	/**
	 * Cleared in onDestroy so that handlerMessage ignores replies still arriving after the screen
	 * is gone.
	 */
	private boolean ispay = true;
	private Entity_Work entity_Work;

	@Override
	protected void setConvertView(Bundle paramBundle) {
		// Inflates the screen layout into the view field inherited from BaseActivity.
		view = inflater.inflate(R.layout.activity_user_post, null);
	}

	@Override
	protected void findViewById() {
		back = (ImageView) findViewById(R.id.img_back);
		listView = (ListView) findViewById(R.id.listView);
		nodata = (TextView) findViewById(R.id.noData);
		titleName = (TextView) findViewById(R.id.titleName);
		save = (TextView) findViewById(R.id.save);

		titleName.setText("领取不合格产品");
		save.setText("完成");
		save.setVisibility(View.VISIBLE);
	}

	@Override
	protected void setListener() {
		back.setOnClickListener(this);
		save.setOnClickListener(this);
		listView.setOnItemClickListener(this);
		listView.setOnItemLongClickListener(this);
		swipeRefreshInit();
	}

	private void swipeRefreshInit() {
		swipeRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.swipeLayout);
		swipeRefreshLayout.setColorSchemeResources(R.color.common_blue);
		swipeRefreshLayout.setSize(SwipeRefreshLayout.DEFAULT);
		// The progress spinner scales in and stops 100 px from the top. handlerMessage switches
		// refreshing off again on each handled reply.
		swipeRefreshLayout.setProgressViewEndTarget(true, 100);
		swipeRefreshLayout.setRefreshing(false);
		listView.setOnScrollListener(new Utils.SwpipeListViewOnScrollListener(swipeRefreshLayout));
	}

	/**
	 * Builds the single outer row from the extras by copying the work item's id, name, units and
	 * counts into an Entity_Product. The batch list of the first detail entry becomes its inner
	 * rows, so detail needs at least one entry when extras exist. Without extras, list stays
	 * empty.
	 */
	private void receiveValue() {
		Bundle bundle = getIntent().getExtras();
		if (bundle != null) {
			pos = bundle.getString("pos");
			entity_Work = (Entity_Work) bundle.getSerializable("data");
			Entity_Work.Entity_Product entity_product = new Entity_Work.Entity_Product();
			entity_product.setProductid(entity_Work.getProductid());
			entity_product.setName(entity_Work.getName());
			entity_product.setCount(entity_Work.getCount());
			entity_product.setUnit3(entity_Work.getUnit3());
			entity_product.setUnit1(entity_Work.getUnit1());
			entity_product.setUnit4(entity_Work.getUnit4());
			entity_product.setProductcount(entity_Work.getProductcount());
			entity_product.setRealcount(entity_Work.getRealcount());
			entity_product.setCountstr(entity_Work.getCountstr());
			// Every batch starts checked with kucun equal to its full count, so the first total
			// and the save string take all stock unless the user changes it. Example: batches of 6
			// and 4 start as kucun 6 and 4, for a total of 10.
			for (int i = 0; i < entity_Work.getDetail().get(0).getXiaqoqidetail().size(); i++) {
				entity_Work.getDetail().get(0).getXiaqoqidetail().get(i).setKucun(entity_Work.getDetail().get(0).getXiaqoqidetail().get(i).getCount());
				entity_Work.getDetail().get(0).getXiaqoqidetail().get(i).setCheck(true);
			}
			entity_product.setDetail(entity_Work.getDetail().get(0).getXiaqoqidetail());
			list.add(entity_product);
		}
	}

	@Override
	protected void initDate() {
		// The handler holder must exist before any request is sent, since every XutilsHttpUtil is
		// built with it.
		handlerHolder = new HandlerUtils.HandlerHolder(this);
		receiveValue();
		// The adapter shares the same list object, so later changes to list.get(0) show after
		// notifyDataSetChanged.
		adapter = new Adapter_Product_Out(this, list);
		listView.setAdapter(adapter);
	}

	private void getSortListHttp() {
		// Asks the server, with act Find_youxiaoqi, for the per-date stock of this product in the
		// user's company.
		xhu = new XutilsHttpUtil(this, handlerHolder);
		params = new RequestParams();
		params.addQueryStringParameter("comid", UserData.CompanyId(this));
		params.addQueryStringParameter("productid", entity_Work.getProductid());
		xhu.xutilsHttp_3("account=PINDAN_MOBILE_CLIENT&act=Find_youxiaoqi&", "http://203.0.113.10:6013/tools/SignAPI.ashx?", params);
	}

	/**
	 * Parses a batch-list reply. A state of "false" shows the server message. Otherwise the
	 * batches replace the product's inner rows and are auto-filled toward the required count, and
	 * then the production records are requested.
	 */
	private void httpBackInfo(String result) {
		try {
			JSONObject json = new JSONObject(result);
			if (json.getString("state").equals("false")) {
				DialogFactory.showToast(this, json.getString("msg"));
			} else {
				Type type = new TypeToken<List<Entity_Work.Entity_ProductInfo>>() {
				}.getType();
				listDetail = (ArrayList<Entity_Work.Entity_ProductInfo>) new Gson().fromJson(json.getString("data"), type);
				// Runs only for the single-product case with a pack size other than "0". Otherwise
				// the parsed batches stay in listDetail but are never shown.
				if (list.size() == 1 && !list.get(0).getProductcount().equals("0")) {
					// Despite its name, integer holds the product's required count as a double,
					// and the auto-fill runs only when it is positive.
					double integer = Double.parseDouble(list.get(0).getCount());
					if (integer > 0) {
						save.setVisibility(View.VISIBLE);
						// Greedy fill in list order. Each batch's free stock starts at its full
						// count, the already checked total is subtracted from the requirement, and
						// the batch takes the smaller of its count and what remains. Example with
						// requirement 10 and batches 6 and 8, none checked on arrival: the first
						// takes 6 (free 0), and the second sees 4 remaining and takes 4 (free 4).
						for (int i = 0; i < listDetail.size(); i++) {
							listDetail.get(i).setXallkucun(listDetail.get(i).getCount());
							double count = 0;
							for (int x = 0; x < listDetail.size(); x++) {
								if (listDetail.get(x).getCheck() && !Utils.isEmpty(listDetail.get(x).getKucun())) {
									if (!listDetail.get(x).getKucun().equals("0")) {
										count = +count + Double.parseDouble(listDetail.get(x).getKucun());
									}
								}
							}
							double inum = integer - count;
							// A batch with no stock, or met after the requirement is filled, keeps
							// its parsed check and kucun, and its free stock stays equal to its
							// count.
							if (inum > 0 && Double.parseDouble(listDetail.get(i).getCount()) > 0) {
								listDetail.get(i).setCheck(true);
								if (Double.parseDouble(listDetail.get(i).getCount()) >= inum) {
									listDetail.get(i).setKucun(Utils.getPoint2Num("" + Utils.formatComma2BigDecimal(inum, 6)));
								} else {
									listDetail.get(i).setKucun(Utils.getPoint2Num("" + Utils.formatComma2BigDecimal(listDetail.get(i).getCount(), 6)));
								}
								listDetail.get(i).setXallkucun(Utils.getPoint2Num("" + Utils.formatComma2BigDecimal((Double.parseDouble(listDetail.get(i).getCount()) - Double.parseDouble(listDetail.get(i).getKucun())), 6)));
							}
						}
					}
					// Production records are cleared before the new request, so the row does not
					// show old ones. The total is recomputed from the filled batches.
					ArrayList<Entity_Store> list1 = new ArrayList<>();
					list.get(0).setDetailList(list1);
					list.get(0).setDetail(listDetail);
					getHaveSelectCount(0);
					getMXListHttp();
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
			swipeRefreshLayout.setRefreshing(false);
			switch (msg.what) {
				case 404:
					save.setEnabled(true);
					DialogFactory.showToast(this, getResources().getString(R.string.internet_less));
					break;
				case 203:
					httpBackInfo(msg.obj.toString());
					break;
				case 202:
					mxBackInfo(msg.obj.toString());
					break;
				case 200:
					saveBackInfo(msg.obj.toString());
					break;
			}
		}
	}

	/**
	 * Sums kucun over checked batches whose kucun is not empty for the outer row at posPer, and
	 * stores the total in xcount through the Utils formatters with scale 6. Unlike the save check,
	 * "0" entries are summed too, adding nothing. Example: checked 6 and 4 plus an unchecked 3
	 * give xcount 10.
	 */
	private void getHaveSelectCount(int posPer) {
		double count = 0;
		for (int x = 0; x < list.get(posPer).getDetail().size(); x++) {
			if (list.get(posPer).getDetail().get(x).getCheck() && !Utils.isEmpty(list.get(posPer).getDetail().get(x).getKucun())) {
				count = +count + Double.parseDouble(list.get(posPer).getDetail().get(x).getKucun());
			}
		}
		LogUtils.e(Utils.getPoint2Num("" + Utils.formatComma2BigDecimal(count, 6)));
		list.get(posPer).setXcount(Utils.getPoint2Num("" + Utils.formatComma2BigDecimal(count, 6)));
		// adapter is null until initDate assigns it, so an earlier call only stores the total.
		if (null != adapter) {
			adapter.notifyDataSetChanged();
		}
	}

	private void getMXListHttp() {
		// Asks for production records tied to this product as material (wlid) for the current
		// company and user. mxBackInfo stores the reply.
		xhu = new XutilsHttpUtil(this, handlerHolder);
		params = new RequestParams();
		params.addQueryStringParameter("comid", UserData.CompanyId(this));
		params.addQueryStringParameter("userid", UserData.UserId(this));
		params.addQueryStringParameter("wlid", entity_Work.getProductid());
		xhu.xutilsHttp_2("account=PINDAN_MOBILE_CLIENT&act=Find_ShengchanByWuliao&", "http://203.0.113.10:6013/tools/SignAPI.ashx?", params);
	}

	/**
	 * On success, replaces the product's detailList with the parsed Entity_Store records and
	 * refreshes the list. On state "false", shows the message as a long toast. JSON errors are
	 * only printed.
	 */
	private void mxBackInfo(String result) {
		try {
			JSONObject json = new JSONObject(result);
			if (json.getString("state").equals("false")) {
				DialogFactory.showToastLong(this, json.getString("msg"));
			} else {
				ArrayList<Entity_Store> list1 = new ArrayList<>();
				Type type = new TypeToken<List<Entity_Store>>() {
				}.getType();
				list1 = (ArrayList<Entity_Store>) new Gson().fromJson(json.getString("data"), type);
				list.get(0).setDetailList(list1);
				adapter.notifyDataSetChanged();
			}
		} catch (JSONException e) {
			System.out.println(e.toString());
		}
	}

	@Override
	public void onClick(View v) {
		if (v == back) {
			finish();
		} else if (v == save) {
			int count = 0;
			for (int x = 0; x < list.get(0).getDetail().size(); x++) {
				if (list.get(0).getDetail().get(x).getCheck() && !Utils.isEmpty(list.get(0).getDetail().get(x).getKucun())) {
					if (!list.get(0).getDetail().get(x).getKucun().equals("0")) {
						count++;
						break;
					}
				}
			}
			if (count == 0) {
				DialogFactory.showToastLong(this, "请至少选择一个有效期和数量");
				return;
			}
			Dialog_Center building = new Dialog_Center(this, "确定完成吗？");
			building.dialog();
			building.setOnAlertListener(new Dialog_Center.AlertListener() {
				@Override
				public void ok() {
					// Save is disabled before sending, which blocks a second submit. It is enabled
					// again on a 404 or a state "false" reply.
					save.setEnabled(false);
					saveHttp();
				}

				@Override
				public void cancel() {

				}
			});

		}
	}

	/**
	 * Builds the detail parameter as comma-separated startdate_kucun pairs from every checked
	 * batch whose kucun is not empty or "0". Example: two such batches with kucun 6 and 4 give
	 * startA_6,startB_4.
	 */
	public void saveHttp() {
		dialog = DialogFactory.loadDialogBlack(this, getString(R.string.isSaveing));
		String MxDetail = "";
		for (int x = 0; x < list.size(); x++) {
			for (int y = 0; y < list.get(x).getDetail().size(); y++) {
				if (list.get(x).getDetail().get(y).getCheck() && !Utils.isEmpty(list.get(x).getDetail().get(y).getKucun())) {
					if (!list.get(x).getDetail().get(y).getKucun().equals("0")) {
						MxDetail = MxDetail + list.get(x).getDetail().get(y).getStartdate() + "_" + list.get(x).getDetail().get(y).getKucun() + ",";
					}
				}
			}
		}
		// Drops the trailing comma. This needs at least one pair, which onClick checks before
		// calling, because on an empty string substring throws StringIndexOutOfBoundsException.
		MxDetail = MxDetail.substring(0, MxDetail.length() - 1);
		xhu = new XutilsHttpUtil(this, handlerHolder);
		params = new RequestParams();
		params.addQueryStringParameter("comid", UserData.CompanyId(this));
		// huishouid is the work item's own id, and productid is its product id.
		params.addQueryStringParameter("huishouid", entity_Work.getId());
		params.addQueryStringParameter("productid", entity_Work.getProductid());
		params.addQueryStringParameter("detail", MxDetail);
		xhu.xutilsHttp("account=PINDAN_MOBILE_CLIENT&act=Save_HuishouDailingProduct&", "http://203.0.113.10:6013/tools/SignAPI.ashx?", params);
	}

	/**
	 * The server message is shown on every parsed reply. On failure it is shown again as a long
	 * toast and save is re-enabled. On success, the caller gets result code 2 with pos and the
	 * screen closes.
	 */
	private void saveBackInfo(String result) {
		try {
			JSONObject json = new JSONObject(result);
			String state = json.getString("state");
			DialogFactory.showToast(this, json.getString("msg"));
			if (state.equals("false")) {
				DialogFactory.showToastLong(this, json.getString("msg"));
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

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		currentPos = position;
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	public void onDestroy() {
		// Pending messages are removed and ispay is cleared, so nothing touches the views after
		// destroy. httpFinish is then called on the latest helper.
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
	public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
		// Returning true consumes the long press, so it goes no further.
		return true;
	}

	/**
	 * 生产明细Adapter
	 */
	public class Adapter_WULMX extends BaseAdapter {

		private Context context;
		private List<Entity_Store> listProIn;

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

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder;

			if (convertView == null) {

				convertView = LayoutInflater.from(context).inflate(R.layout.adapter_storekeeper_list_in, null);

				holder = new ViewHolder();

				holder.text1 = (TextView) convertView.findViewById(R.id.text1);
				holder.text2 = (TextView) convertView.findViewById(R.id.text2);
				holder.text3 = (TextView) convertView.findViewById(R.id.text3);

				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();

			}

			holder.text1.setText("单号: " + listProIn.get(position).getNum());
			holder.text3.setText(listProIn.get(position).getCount() + list.get(0).getUnit1());

			return convertView;
		}

		private class ViewHolder {
			private TextView text1, text2, text3;
		}

	}


	/**
	 * 按日期的库存明细
	 */
	public class Adapter_Product_In extends BaseAdapter {

		/**
		 * changeEditPop, savePop and popupWindow form one quantity editor per adapter instance,
		 * built in the constructor.
		 */
		private EditText changeEditPop;
		private Context context;
		private List<Entity_Work.Entity_ProductInfo> listInside;
		private PopupWindow popupWindow;
		private TextView savePop;
		/**
		 * Index of the outer product these batches belong to, used for the units, the required
		 * count and the total refresh.
		 */
		private int parentPos;

		public Adapter_Product_In(Context context, List<Entity_Work.Entity_ProductInfo> listInside, int pos) {
			this.context = context;
			this.listInside = listInside;
			this.parentPos = pos;
			popupInit();
		}

		private void popupInit() {
			View popupView = LayoutInflater.from(context).inflate(R.layout.dialog_order_change_price, null);
			savePop = (TextView) popupView.findViewById(R.id.save);
			changeEditPop = (EditText) popupView.findViewById(R.id.minPrice);

			// Only digits and a dot can be typed; a lone dot or several dots are refused on save,
			// so parseDouble below sees numeric text.
			changeEditPop.setKeyListener(DigitsKeyListener.getInstance("0123456789."));
			Utils.setPoint(changeEditPop, 6);
			popupWindow = new PopupWindow(popupView, LinearLayout.LayoutParams.MATCH_PARENT,
					LinearLayout.LayoutParams.WRAP_CONTENT);

			// A non-null background lets outside touches dismiss the popup. Focusable,
			// INPUT_METHOD_NEEDED and ADJUST_RESIZE let the keyboard open and push the popup above
			// it.
			popupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
			popupWindow.setFocusable(true);
			popupWindow.setOutsideTouchable(true);
			popupWindow.setInputMethodMode(PopupWindow.INPUT_METHOD_NEEDED);
			popupWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);

			popupWindow.update();

			savePop.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					if(Utils.isEmpty(changeEditPop.getText().toString()) && Utils.isEmpty(yuancount)){
						DialogFactory.showToast(Activity_Product_Chuku_ChaiJie.this,"请填写产品出库数量");
					}else if(!Utils.isEmpty(changeEditPop.getText().toString()) && !changeEditPop.getText().toString().matches("\\d+\\.?\\d*|\\.\\d+")){
						DialogFactory.showToast(Activity_Product_Chuku_ChaiJie.this,"请填写产品出库数量");
					}else{
						// Empty input keeps the previous value that showPop placed as the hint, so
						// saving without typing applies that value again.
						yuancount =Utils.isEmpty(changeEditPop.getText().toString()) ?yuancount :changeEditPop.getText().toString();
						if(Double.parseDouble(yuancount)>Double.parseDouble(listInside.get(currentPosIn).getCount())){
							DialogFactory.showToast(Activity_Product_Chuku_ChaiJie.this,"填写数量不得大于库存数量");
						}else{
							double count = 0;
							for(int i= 0;i<listInside.size();i++){
								// Sums the other checked batches, leaving out the one being edited
								// because its new value replaces the old. Example: with product
								// count 10 and other batches totalling 6, typing 5 gives 11 and is
								// refused, while typing 4 is stored with free stock equal to count
								// minus 4.
								if(i!=currentPosIn && listInside.get(i).getCheck() && !listInside.get(i).getKucun().equals("0")){
									count = +count+Double.parseDouble(listInside.get(i).getKucun());
								}
							}
							if((count + Double.parseDouble(yuancount)) > Double.parseDouble(list.get(currentPosOut).getCount())){
								DialogFactory.showToastLong(Activity_Product_Chuku_ChaiJie.this,"选择总数量不得大于出库数量");
							}else{
								// The batch's check flag is not changed here, and
								// getHaveSelectCount adds kucun only for checked batches.
								listInside.get(currentPosIn).setKucun(Utils.getPoint2Num("" + Utils.formatComma2BigDecimal(yuancount, 6)));
								listInside.get(currentPosIn).setXallkucun(Utils.getPoint2Num("" + Utils.formatComma2BigDecimal(Double.parseDouble(listInside.get(currentPosIn).getCount()) - Double.parseDouble(listInside.get(currentPosIn).getKucun()), 6)));
								notifyDataSetChanged();
								getHaveSelectCount(parentPos);
								Utils.hideInput(Activity_Product_Chuku_ChaiJie.this,v);
								popupWindow.dismiss();
							}
						}
					}
				}
			});
		}

		/**
		 * Shows the popup at the bottom and prepares the editor. An existing non-zero quantity
		 * becomes both yuancount and the hint. Empty or "0" clears the field and yuancount, so
		 * save then demands typed input.
		 */
		private void showPop(View view, String content) {
			popupWindow.showAtLocation(view, Gravity.BOTTOM, 0, 0);

			changeEditPop.requestFocus();
			if (Utils.isEmpty(content)) {
				yuancount = "";
				changeEditPop.setText("");
			} else if (content.equals("0")) {
				yuancount = "";
				changeEditPop.setText("");
			} else {
				yuancount = content;
				changeEditPop.setHint(content);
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
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder;
			if (convertView == null) {

				convertView = LayoutInflater.from(context).inflate(R.layout.adapter_order_product_xiaoqi, null);

				holder = new ViewHolder();

				holder.text1 = (TextView) convertView.findViewById(R.id.text1);
				holder.text2 = (TextView) convertView.findViewById(R.id.text2);
				holder.text3 = (TextView) convertView.findViewById(R.id.text3);
				holder.text4 = (TextView) convertView.findViewById(R.id.text4);
				holder.checkBox = (CheckBox) convertView.findViewById(R.id.checkBox);
				holder.count = (TextView) convertView.findViewById(R.id.count);
				holder.until = (TextView) convertView.findViewById(R.id.until);

				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			holder.text4.setVisibility(View.GONE);
			holder.text2.setVisibility(View.GONE);
			holder.text1.setText("日期: " + listInside.get(position).getStartdate());
			if(Utils.isEmpty(listInside.get(position).getXallkucun())){
				holder.text3.setText("");
			}else{
				holder.text3.setText("可用: " + listInside.get(position).getXallkucun() + list.get(parentPos).getUnit1());
			}
			holder.count.setText(Utils.getPoint2Num("" + Utils.formatComma2BigDecimal(listInside.get(position).getKucun(), 0)));
			holder.until.setVisibility(View.VISIBLE);
			holder.until.setText(list.get(parentPos).getUnit1());
			if (listInside.get(position).getCheck()) {
				holder.checkBox.setChecked(true);
			} else {
				holder.checkBox.setChecked(false);
			}
			holder.checkBox.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if (!listInside.get(position).getCheck()) {
						if(Double.parseDouble(listInside.get(position).getCount()) <=0){
							DialogFactory.showToastLong(Activity_Product_Chuku_ChaiJie.this,"该仓库库存低于0,暂时无法选择");
							listInside.get(position).setCheck(false);
							notifyDataSetChanged();
							// Refused checks return early without recomputing the total, since
							// nothing changed.
							return;
						}else{
							double parentCount = Double.parseDouble(list.get(parentPos).getCount());
							double count = 0;
							for (int i = 0; i < listInside.size(); i++) {
								// The batch being checked is still unchecked at this point, so its
								// own kucun is not in the sum.
								if (listInside.get(i).getCheck() && !Utils.isEmpty(listInside.get(i).getKucun())) {
									count = +count + Double.parseDouble(listInside.get(i).getKucun());
								}
							}
							double remain = parentCount - count;
							if(remain <= 0){
								DialogFactory.showToast(Activity_Product_Chuku_ChaiJie.this, "暂无剩余产品数量可供选择");
								listInside.get(position).setCheck(false);
								notifyDataSetChanged();
								return;
							}else{
								if(remain < Double.parseDouble(listInside.get(position).getCount())){
									listInside.get(position).setKucun(Utils.getPoint2Num("" + Utils.formatComma2BigDecimal(remain, 6)));
								}else{
									listInside.get(position).setKucun(Utils.getPoint2Num("" + Utils.formatComma2BigDecimal(listInside.get(position).getCount(), 6)));
								}
								listInside.get(position).setCheck(true);
								listInside.get(position).setXallkucun(Utils.getPoint2Num("" + Utils.formatComma2BigDecimal(Double.parseDouble(listInside.get(position).getCount()) - Double.parseDouble(listInside.get(position).getKucun()), 6)));
							}
						}
					}else{
						listInside.get(position).setCheck(false);
						listInside.get(position).setKucun("");
						listInside.get(position).setXallkucun(listInside.get(position).getCount());
					}
					notifyDataSetChanged();
					getHaveSelectCount(parentPos);
				}
			});
			holder.count.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Records which batch the popup will write to, then shows it with the current
					// kucun as the starting value.
					currentPosOut = parentPos;
					currentPosIn = position;
					Utils.toggleInput(context);
					showPop(v, Utils.getPoint2Num("" + Utils.formatComma2BigDecimal(listInside.get(position).getKucun(), 6)));
				}
			});
			return convertView;
		}

		private class ViewHolder {
			private TextView text1, text2, text3, text4, count, until;
			private CheckBox checkBox;
		}

	}

	/**
	 * 出库合计
	 */
	public class Adapter_Product_Out extends BaseAdapter {

		private Context context;
		private List<Entity_Work.Entity_Product> listOutSide;

		/**
		 * Holds the latest inner adapter made in getView. A new one, with its own popup, is
		 * created on every bind.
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

		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			ViewHolder holder;

			if (null == convertView) {
				convertView = LayoutInflater.from(context).inflate(R.layout.adapter_order_xiaoqi, null);

				holder = new ViewHolder();

				holder.text1 = (TextView) convertView.findViewById(R.id.text1);
				holder.text2 = (TextView) convertView.findViewById(R.id.text2);
				holder.text3 = (TextView) convertView.findViewById(R.id.text3);
				holder.text4 = (TextView) convertView.findViewById(R.id.text4);
				holder.text5 = (TextView) convertView.findViewById(R.id.text5);
				holder.text6 = (TextView) convertView.findViewById(R.id.text6);
				holder.text7 = (TextView) convertView.findViewById(R.id.text7);
				holder.text8 = (TextView) convertView.findViewById(R.id.text8);
				holder.listView1 = (ListView) convertView.findViewById(R.id.listView1);
				holder.listView = (ListView) convertView.findViewById(R.id.listView);
				holder.topLayout = (LinearLayout) convertView.findViewById(R.id.topLayout);
				holder.listViewLayout = (LinearLayout) convertView.findViewById(R.id.listViewLayout);
				holder.layout = (LinearLayout) convertView.findViewById(R.id.layout);

				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			holder.text4.setTextColor(context.getResources().getColor(R.color.text_blue));
			holder.text4.setGravity(Gravity.RIGHT);
			holder.text5.setGravity(Gravity.RIGHT);
			holder.text5.setVisibility(View.VISIBLE);
			holder.layout.setVisibility(View.VISIBLE);
			// Each bind builds a fresh Adapter_Product_In for this row's batches, passing position
			// as parentPos.
			adapterList = new Adapter_Product_In(context, listOutSide.get(position).getDetail(), position);
			holder.listView.setAdapter(adapterList);
			holder.text1.setText(listOutSide.get(position).getName());
			holder.text2.setVisibility(View.GONE);
			holder.text5.setText("规格: " + listOutSide.get(position).getUnit3() + "x" + listOutSide.get(position).getProductcount() + listOutSide.get(position).getUnit1() + "/" + listOutSide.get(position).getUnit4());
			holder.text7.setVisibility(View.GONE);
			holder.text8.setVisibility(View.GONE);
			holder.text3.setText("出库: " + listOutSide.get(position).getCountstr());
			// list and listOutSide are the same object here, since initDate builds the adapter
			// from list.
			if (Utils.isEmpty(list.get(position).getXcount()) || list.get(position).getXcount().equals("0")) {
				holder.text4.setText("");
			} else {
				// Splits xcount into whole packs of productcount, shown with unit4, and leftover
				// pieces, shown with unit1. productcount must parse as an int. Example with
				// productcount 12: 24 shows 2 unit4, 5 shows 5 unit1, and 30 shows 2 unit4 and 6
				// unit1.
				if (Double.parseDouble(listOutSide.get(position).getXcount()) % Integer.parseInt(listOutSide.get(position).getProductcount()) == 0) {
					holder.text4.setText("已选: " + Utils.getPoint2Num("" + Utils.formatComma2BigDecimal(Double.parseDouble(listOutSide.get(position).getXcount())/Integer.parseInt(listOutSide.get(position).getProductcount()), 6)) + listOutSide.get(position).getUnit4());
				} else if (Math.floor(Double.parseDouble(listOutSide.get(position).getXcount()) / Integer.parseInt(listOutSide.get(position).getProductcount())) == 0) {
					holder.text4.setText("已选: " + Utils.getPoint2Num("" + Utils.formatComma2BigDecimal(Double.parseDouble(listOutSide.get(position).getXcount()) % Integer.parseInt(listOutSide.get(position).getProductcount()), 6)) + listOutSide.get(position).getUnit1());
				} else {
					holder.text4.setText("已选: " + Utils.getPoint2Num("" + Math.floor(Double.parseDouble(listOutSide.get(position).getXcount()) / Integer.parseInt(listOutSide.get(position).getProductcount()))) + listOutSide.get(position).getUnit4() + Utils.getPoint2Num("" + Utils.formatComma2BigDecimal(Double.parseDouble(listOutSide.get(position).getXcount()) % Integer.parseInt(listOutSide.get(position).getProductcount()), 6)) + listOutSide.get(position).getUnit1());
				}
			}
			if (listOutSide.get(position).getCheck()) {
				holder.listViewLayout.setVisibility(View.GONE);
			} else {
				holder.listViewLayout.setVisibility(View.VISIBLE);
			}
			holder.topLayout.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					if (listOutSide.get(position).getCheck()) {
						listOutSide.get(position).setCheck(false);
					} else {
						listOutSide.get(position).setCheck(true);
					}
					notifyDataSetChanged();
				}
			});
			return convertView;
		}

		private class ViewHolder {
			private LinearLayout topLayout, listViewLayout, layout;
			private ListView listView, listView1;
			private TextView text1, text2, text3, text4, text5, text6, text7, text8;
		}

	}
}
