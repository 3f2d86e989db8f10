/*
 * Shows the products of one order (fetched by the "orderid" extra) and lets the user attach expiry
 * batches to each product before submitting the order. receiveValue starts the list request and
 * handlerMessage sends each reply code to its parser: 203 fills the list, 200 handles the save
 * reply, 202 the shortage reply, and 404 is a network failure. Saving checks every product, then
 * either confirms directly or first asks, through FindPassword, who should get the shortage
 * notice. A successful save with shortages makes a second request, queHuoHttp, before moving on.
 * The shared fields list, quehuo, quehuoPros and queHuoType carry state between these steps.
 */
package com.pelreren.pelreren.work;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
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
import com.pelreren.pelreren.entity.Entity_User;
import com.pelreren.pelreren.utils.DialogFactory;
import com.pelreren.pelreren.utils.Dialog_Alert;
import com.pelreren.pelreren.utils.Dialog_Center;
import com.pelreren.pelreren.utils.HandlerUtils;
import com.pelreren.pelreren.utils.Utils;
import com.pelreren.pelreren.utils.XutilsHttpUtil;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class Activity_Product_Manager_List extends BaseActivity implements
		View.OnClickListener, AdapterView.OnItemClickListener, AdapterView.OnItemLongClickListener,
		HandlerUtils.OnReceiveMessageListener {
	private ImageView back;
	private TextView save, titleName,alertText;
	private ListView listView;
	private RequestParams params;
	private ArrayList<Entity_Client> list;
	private Adapter_Product_List adapter;
	private TextView nodata;
	private String customerid, userid, orderdetail, sendtype, allmoney, count,
			bak, pickupuserid, zdata, mol, agencyprice,
			orderid, payprice, queHuoType;
	/**
	 * quehuo is "0" when no product is marked short and "2" when at least one is; quehuoPros holds
	 * the comma-joined "productId_quantity" pairs sent in the shortage request.
	 */
	private String quehuo = "0", quehuoPros = "";
	/**
	 * Row index last tapped in the list; onActivityResult writes the returned batches into the
	 * product at this index.
	 */
	private int currentPos;
	private SwipeRefreshLayout swipeRefreshLayout;
	private Entity_User entity;
	private ArrayList<Entity_Store> listXiaoQi;
	private XutilsHttpUtil xhu = null;
	private HandlerUtils.HandlerHolder handlerHolder = null;
	/**
	 * Set to false in onDestroy so that handler messages arriving after the activity is gone are
	 * ignored.
	 */
	private boolean ispay = true;

	@Override
	protected void setConvertView(Bundle savedInstanceState) {
		view = inflater.inflate(R.layout.activity_user_post, null);
	}

	@Override
	protected void findViewById() {
		back = (ImageView) this.findViewById(R.id.img_back);
		listView = (ListView) this.findViewById(R.id.listView);
		nodata = (TextView) this.findViewById(R.id.noData);
		titleName = (TextView) this.findViewById(R.id.titleName);
		save = (TextView) this.findViewById(R.id.save);
		alertText = (TextView) this.findViewById(R.id.alertText);

		alertText.setVisibility(View.GONE);
		save.setVisibility(View.VISIBLE);
		titleName.setText("产品开单");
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

	/**
	 * 下拉刷新初始化
	 * */
	private void swipeRefreshInit() {
		// Pull-to-refresh only shows the spinner and stops it at once; it reloads nothing.
		swipeRefreshLayout = (SwipeRefreshLayout) this
				.findViewById(R.id.swipeLayout);
		swipeRefreshLayout.setColorSchemeResources(R.color.common_blue);
		swipeRefreshLayout.setSize(SwipeRefreshLayout.DEFAULT);
		swipeRefreshLayout.setProgressViewEndTarget(true, 100);
		swipeRefreshLayout
				.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
					@Override
					public void onRefresh() {
						swipeRefreshLayout.setRefreshing(false); // 停止刷新
					}
				});
		// The scroll listener is handed the refresh layout, so scrolling the list can affect when
		// pull-to-refresh applies.
		listView.setOnScrollListener(new Utils.SwpipeListViewOnScrollListener(
				swipeRefreshLayout));
	}

	@Override
	protected void initDate() {
		// The handler must exist before any request is made, because every XutilsHttpUtil built
		// below reports its results through it.
		handlerHolder = new HandlerUtils.HandlerHolder(this);
		// 接收上个页面传递过来的值
		this.receiveValue();

	}

	/**
	 * 接收上一Activity传递的参数
	 * */
	private void receiveValue() {
		Bundle extras = getIntent().getExtras();
		// With no extras the list is never requested, list stays null, and the save button does
		// nothing.
		if (extras != null) {
			orderid = extras.getString("orderid");
			proListHttp(orderid);
		}
	}

	private void proListHttp(String orderid) {
		xhu = new XutilsHttpUtil(Activity_Product_Manager_List.this,
				handlerHolder);
		params = new RequestParams();
		params.addQueryStringParameter("comid", UserData.CompanyId(this));
		params.addQueryStringParameter("userid", UserData.UserId(this));
		params.addQueryStringParameter("cgdid", orderid);
		xhu.xutilsHttp_3("account=PINDAN_MOBILE_CLIENT&act=Find_LingLiao&",
				"http://203.0.113.10:6013/tools/SignAPI.ashx?", params);
	}

	/**
	 * Parses the product-list reply: a "state" of "false" only shows the server "msg"; otherwise
	 * "data" is read as a JSON array of Entity_Client and bound to a new adapter. A JSON error is
	 * printed and the screen keeps its earlier contents.
	 */
	private void listBackInfo(String info) {
		try {
			JSONObject jsonObject = new JSONObject(info);
			if (jsonObject.getString("state").equals("false")) {
				DialogFactory.showToastLong(Activity_Product_Manager_List.this,
						jsonObject.getString("msg"));
				return;
			}
			final Type type = new TypeToken<List<Entity_Client>>() {
			}.getType();
			list = new Gson().fromJson(jsonObject.getString(
					"data"), type);

			// 是否显示列表为空界面
			if (list.size() == 0)
				nodata.setVisibility(View.VISIBLE);
			else
				nodata.setVisibility(View.GONE);

			adapter = new Adapter_Product_List(this, list);
			listView.setAdapter(adapter);
		} catch (JSONException e) {
			System.out.println(e.toString());
		}
	}

	@Override
	public void onClick(View v) {
		if (v == back) {
			this.finish();
		} else if (v == save) {

			if (list == null) {
				return;
			}
			// 判断是否选择了保质期且相关数量
			int isParcel = 0;
			// Each product must have at least one expiry batch; this check also ensures that
			// getContactlist() is non-null and non-empty for the later code that reads its last
			// entry or walks it without a null check.
			for (int i = 0; i < list.size(); i++) {
				if (list.get(i).getContactlist() == null
						|| list.get(i).getContactlist().size() == 0) {
					isParcel = 1;
					break;
				}
			}
			if (isParcel == 1) {
				DialogFactory.showToastLong(
						Activity_Product_Manager_List.this,
						"您还有产品未选择效期产品，请继续选择");
				return;
			}

			// 判断是否缺货
			quehuo = "0";
			// 选择是否有缺货产品
			for (int i = 0; i < list.size(); i++) {
				if (!Utils.isEmpty(list.get(i).getAddress())
						&& list.get(i).getAddress().equals("2")) {
					quehuo = "2";
					break;
				}
			}

			// No shortages gives a plain confirmation; on confirm the button is disabled to block
			// double submission and saveHttp runs.
			if (quehuo.equals("0")) {
				Dialog_Center dia = new Dialog_Center(this,
						"确定开单吗？");
				dia.dialog();
				dia.setOnAlertListener(new Dialog_Center.AlertListener() {

					@Override
					public void ok() {
						save.setEnabled(false);
						saveHttp();
					}

					@Override
					public void cancel() {

					}
				});
			} else if (quehuo.equals("2")) {

				// Builds two strings from the short products: a readable text, one line per
				// product, for the dialog, and the id list for queHuoHttp. Both take the quantity
				// from the last batch in the product's list. For example, products 7 and 9 whose
				// last batches hold 3 and 2 give quehuoPros "7_3,9_2".
				quehuoPros = "";
				String quehuoContent = "";
				for (int i = 0; i < list.size(); i++) {
					if (!Utils.isEmpty(list.get(i).getAddress())
							&& list.get(i).getAddress().equals("2")) {
						quehuoContent += list.get(i).getName()
								+ " [缺货"
								+ list.get(i)
										.getContactlist()
										.get(list.get(i).getContactlist().size() - 1)
										.getName()
								+ list.get(i).getUnit1() + "]\n";
						quehuoPros += list.get(i).getId()
								+ "_"
								+ list.get(i)
										.getContactlist()
										.get(list.get(i).getContactlist().size() - 1)
										.getName() + ",";
					}
				}
				// Cutting off the final character removes the trailing newline or comma. Neither
				// string can be empty here, because this branch runs only after the scan above
				// found at least one short product.
				quehuoContent = quehuoContent.substring(0,
						quehuoContent.length() - 1);
				quehuoPros = quehuoPros.substring(0, quehuoPros.length() - 1);
				dialogOrderDraft(quehuoContent);
			}
		}
	}

	/** 选择下达部门弹出菜单 */
	public void dialogOrderDraft(String quehuoContent) {
		// Shows the shortage confirmation with the text built above; the width is set after
		// show(), to 80% of the screen, so a 1080-pixel-wide display gives a dialog 864 pixels
		// wide.
		FindPassword factory = new FindPassword(
				Activity_Product_Manager_List.this, quehuoContent);
		factory.getWindow().setGravity(Gravity.CENTER);
		factory.show();
		WindowManager.LayoutParams lp = factory.getWindow().getAttributes();
		DisplayMetrics d = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(d); // 获取屏幕尺寸
		lp.width = (int) ((d.widthPixels * 0.8)); // 宽度为屏幕80%
		factory.getWindow().setAttributes(lp);
	}

	/**
	 * 处理消息
	 * */
	@Override
	public void handlerMessage(Message msg) {
		// Every reply also stops the refresh spinner.
		if (ispay) {
			swipeRefreshLayout.setRefreshing(false);
			switch (msg.what) {
			case 200: // 有网
				// When shortages exist the loading dialog stays up after the save reply, since a
				// second request follows; case 202 dismisses it once that request answers.
				if (quehuo.equals("0")) {
					DialogFactory.dialogDismiss(
							Activity_Product_Manager_List.this, dialog);
				}
				saveBackInfo(msg.obj.toString());
				break;
			case 202:
				DialogFactory.dialogDismiss(
						Activity_Product_Manager_List.this, dialog);
				queHuoBackInfo(msg.obj.toString());
				break;
			case 404:
				DialogFactory.dialogDismiss(
						Activity_Product_Manager_List.this, dialog);
				save.setEnabled(true);
				DialogFactory.showToast(
						Activity_Product_Manager_List.this,
						getResources().getString(R.string.internet_less));
				break;
			case 203:
				listBackInfo(msg.obj.toString());
				break;
			default:
				break;
			}
		}
	}

	/** 保存开单提交网络 */
	public void saveHttp() {

		dialog = DialogFactory.loadDialogBlack(
				Activity_Product_Manager_List.this,
				getString(R.string.isSaveing));

		xhu = new XutilsHttpUtil(Activity_Product_Manager_List.this,
				handlerHolder);
		params = new RequestParams();
		params.addQueryStringParameter("id", "");// 订单id
		params.addQueryStringParameter("comid", UserData.CompanyId(this));
		params.addQueryStringParameter("userid", "0");
		params.addQueryStringParameter("createid", UserData.UserId(this));
		params.addQueryStringParameter("customerid", "0");
		params.addQueryStringParameter("sendtype", "");
		params.addQueryStringParameter("allmoney", "");
		params.addQueryStringParameter("count", "");
		params.addQueryStringParameter("bak", "");
		params.addQueryStringParameter("pickupuserid", "");
		params.addQueryStringParameter("zdata", "10");
		params.addQueryStringParameter("mol", "0");
		params.addQueryStringParameter("agencyprice", "");
		params.addQueryStringParameter("payprice", "");
		params.addBodyParameter("orderdetail", orderdetail);
		params.addQueryStringParameter("ftype", "0");
		// 选择是否有缺货产品
		for (int i = 0; i < list.size(); i++) {
			if (!Utils.isEmpty(list.get(i).getAddress())
					&& list.get(i).getAddress().equals("2")) {
				quehuo = "2";
				break;
			}
		}
		params.addQueryStringParameter("state", quehuo);
		// 选择的date
		String proDate = "";
		// Encodes every batch of every product as "productId_date_quantity", comma-joined. A
		// product 7 with batches d1 (3 units) and d2 (2 units) gives "7_d1_3,7_d2_2".
		for (int i = 0; i < list.size(); i++) {
			for (int j = 0; j < list.get(i).getContactlist().size(); j++) {
				proDate += list.get(i).getId() + "_"
						+ list.get(i).getContactlist().get(j).getId() + "_"
						+ list.get(i).getContactlist().get(j).getName() + ",";
			}
		}

		// The length check keeps an empty list from calling substring with a negative end.
		if (proDate.length() > 0) {
			proDate = proDate.substring(0, proDate.length() - 1);
		}
		params.addBodyParameter("orderdetail2", proDate);

		xhu.xutilsHttp(
				"account=PINDAN_MOBILE_CLIENT&act=Save_Order&",
				"http://203.0.113.10:6013/tools/SignAPI.ashx?", params);
	}

	/**
	 * 保存信息
	 * */
	private void saveBackInfo(String info) {
		try {
			JSONObject jsonObject = new JSONObject(info);
			String addstate = jsonObject.getString("state");
			DialogFactory.showToastLong(
					Activity_Product_Manager_List.this,
					jsonObject.getString("msg"));
			if (addstate.equals("false")) {
				DialogFactory.dialogDismiss(
						Activity_Product_Manager_List.this, dialog);
				save.setEnabled(true);
				return;
			}

			// 判断是否含有缺货
			if (quehuo.equals("2")) {
				queHuoHttp(jsonObject.getString("data"));
			} else {
				Intent intent = new Intent(
						Activity_Product_Manager_List.this,
						Activity_User_Work.class);
				intent.putExtra("src", "order");
				startActivity(intent);
				finish();
			}
		} catch (JSONException e) {
			System.out.println(e.toString());
			DialogFactory.dialogDismiss(
					Activity_Product_Manager_List.this, dialog);
			save.setEnabled(true);
		}
	}

	/** 提交缺货产品信息 */
	private void queHuoHttp(String id) {
		params = new RequestParams();
		params.addQueryStringParameter("comid", UserData.CompanyId(this));
		params.addQueryStringParameter("userid", UserData.UserId(this));
		params.addQueryStringParameter("orderid", id);
		params.addQueryStringParameter("productids", quehuoPros);
		params.addQueryStringParameter("ftype", queHuoType);
		xhu.xutilsHttp_2(
				"account=PINDAN_MOBILE_CLIENT&act=Save_CgdQuehuo&",
				"http://203.0.113.10:6013/tools/SignAPI.ashx?", params);
	}

	/**
	 * On a "false" state only the message is shown: the order was already saved, and the save
	 * button stays disabled.
	 */
	private void queHuoBackInfo(String info) {
		try {
			JSONObject jsonObject = new JSONObject(info);
			String addstate = jsonObject.getString("state");
			DialogFactory.showToastLong(
					Activity_Product_Manager_List.this,
					jsonObject.getString("msg"));
			if (addstate.equals("false")) {
				return;
			}

			Intent intent = new Intent(
					Activity_Product_Manager_List.this,
					Activity_User_Work.class);
			intent.putExtra("src", "order");
			startActivity(intent);
			finish();
		} catch (JSONException e) {
			System.out.println(e.toString());
		}
	}

	@Override
	public boolean onItemLongClick(AdapterView<?> parent, View view, int position,
			long id) {
		// Returning true consumes long presses so they never act as a normal item click.
		return true;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// 记录当前选中的产品位置
		this.currentPos = position;
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (data != null) {

			// Result code 0 carries the chosen expiry batches as Entity_Store objects and an
			// "isquehuo" extra; result code 3 only shows a notice.
			switch (resultCode) {
			case 0:
				listXiaoQi = (ArrayList<Entity_Store>) data
						.getSerializableExtra("data");

				// Each batch is stored as a Contacts entry with its start date in id and its stock
				// in name. These are the fields that the adapter, saveHttp and the shortage
				// strings read back.
				ArrayList<Entity_Client.Contacts> account = new ArrayList<Entity_Client.Contacts>();
				for (int i = 0; i < listXiaoQi.size(); i++) {
					Entity_Client.Contacts act = new Entity_Client.Contacts();
					act.setId(listXiaoQi.get(i).getStartdate()); // 效期
					act.setName(listXiaoQi.get(i).getKuncun()); // 库存
					account.add(act);
				}
				// Replaces the row's earlier batches outright instead of adding to them, and sets
				// the shortage flag from the result so the "缺货" label updates on redraw.
				this.list.get(currentPos).setContactlist(account);
				this.list.get(currentPos).setAddress(
						data.getStringExtra("isquehuo")); // 是否缺货
				adapter.notifyDataSetChanged();

				break;
			case 3:

				final Dialog_Alert alerDia = new Dialog_Alert(this,
						"您已成功完善客户资料, 请继续开单!");
				alerDia.dialog();
				alerDia.setOnAlertListener(new Dialog_Alert.AlertDialogListener() {

					@Override
					public void ok() {
					}
				});

				break;
			default:
				break;
			}
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Removing pending messages and clearing ispay together keep queued or late HTTP replies
		// from touching views after destruction; httpFinish then ends the current request.
		if (handlerHolder != null) {
			handlerHolder.removeCallbacksAndMessages(null);
		}
		ispay = false;
		if (xhu != null) {
			xhu.httpFinish();
		}
	}

	/**
	 * Confirmation dialog for shortages: it shows the short-product text and two checkboxes that
	 * pick who gets the notice.
	 */
	class FindPassword extends AlertDialog implements View.OnClickListener,
			CompoundButton.OnCheckedChangeListener {
		private Button ok, cancel;
		private TextView tv_content, tv_alert;
		private String content;
		private CheckBox proManagerBox, purchaseBox;

		public FindPassword(Context context, String content) {
			super(context, R.style.Theme_dialog);
			this.content = content;
		}

		@Override
		protected void onCreate(Bundle savedInstanceState) {
			super.onCreate(savedInstanceState);
			setContentView(R.layout.dialog_order_draft);
			ok = (Button) this.findViewById(R.id.yes);
			cancel = (Button) this.findViewById(R.id.cancel);
			tv_content = (TextView) this.findViewById(R.id.tv_content);
			tv_alert = (TextView) this.findViewById(R.id.tv_alert);

			proManagerBox = (CheckBox) this.findViewById(R.id.proManagerBox);
			purchaseBox = (CheckBox) this.findViewById(R.id.purchaseBox);

			tv_content.setText(content);

			ok.setOnClickListener(this);
			cancel.setOnClickListener(this);
			proManagerBox.setOnCheckedChangeListener(this);
			purchaseBox.setOnCheckedChangeListener(this);

			tv_alert.setText("确定给 [生产部经理] 发出 [缺货单] 吗？");
		}

		@Override
		public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
			if (isChecked) {
				if (buttonView == proManagerBox) {
					purchaseBox.setChecked(false);
					tv_alert.setText("确定给 [生产部经理] 发出 [缺货单] 吗？");
				} else if (buttonView == purchaseBox) {
					proManagerBox.setChecked(false);
					tv_alert.setText("确定给 [采购] 发出 [缺货单] 吗？");
				}
			} else {
				if (buttonView == proManagerBox) {
					purchaseBox.setChecked(true);
				} else if (buttonView == purchaseBox) {
					proManagerBox.setChecked(true);
				}
			}
		}

		@Override
		public void onClick(View v) {
			if (v == cancel) {
				dismiss();
			}
			// The choice must be stored in queHuoType before saveHttp, because queHuoHttp reads it
			// after the save reply comes back.
			if (v == ok) {
				dismiss();

				if (proManagerBox.isChecked()) {
					queHuoType = "2";
				} else {
					queHuoType = "1";
				}

				save.setEnabled(false);
				saveHttp();
			}
		}
	}

	/**
	 * Binds each product to a row showing its name, its count and unit, a shortage label, and one
	 * line per chosen batch.
	 */
	public class Adapter_Product_List extends BaseAdapter {
		private Context context;
		private List<Entity_Client> listProduct;

		public Adapter_Product_List(Context context,
				List<Entity_Client> listProduct) {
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
			ViewHolder holder;
			// Rows are inflated once and their views are cached in a ViewHolder tag, so recycled
			// rows skip the findViewById lookups.
			if (convertView == null) {
				convertView = LayoutInflater.from(context).inflate(
						R.layout.adapter_outofstore_list, null);
				holder = new ViewHolder();
				holder.name = (TextView) convertView.findViewById(R.id.name);
				holder.unit = (TextView) convertView.findViewById(R.id.unit);
				holder.count = (TextView) convertView.findViewById(R.id.count);
				holder.content = (TextView) convertView
						.findViewById(R.id.content);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}

			holder.name.setText(listProduct.get(position).getName());
			// Count and unit are joined with no separator, so a count of 5 and a unit of "箱" show
			// as "5箱".
			holder.unit.setText(listProduct.get(position).getCount()
					+ listProduct.get(position).getUnit1());
			if (!Utils.isEmpty(listProduct.get(position).getAddress())
					&& listProduct.get(position).getAddress().equals("2")) {
				holder.count.setText("缺货");
			} else {
				holder.count.setText("");
			}
			// Each batch adds a line of the form "date    数量: quantity unit". The trailing newline
			// is cut only when at least one line was added, which the "数量" check detects.
			String proDate = "";
			if (listProduct.get(position).getContactlist() != null) {
				for (int i = 0; i < listProduct.get(position).getContactlist()
						.size(); i++) {
					proDate += listProduct.get(position).getContactlist()
							.get(i).getId()
							+ "    "
							+ "数量: "
							+ listProduct.get(position).getContactlist().get(i)
									.getName()
							+ listProduct.get(position).getUnit1() + "\n";
				}
				if (proDate.contains("数量")) {
					proDate = proDate.substring(0, proDate.length() - 1);
				}
			}
			holder.content.setText(proDate);
			return convertView;
		}

		private class ViewHolder {
			private TextView name, unit, count, content;
		}
	}

}
