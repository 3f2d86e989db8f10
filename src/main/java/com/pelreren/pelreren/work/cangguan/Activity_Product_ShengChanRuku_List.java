/*
 * Shows a list of products passed in through the launching Intent, lets the user open a detail
 * screen for each row to enter production dates, quantities, storage location and shelf life, and
 * then submits all rows in a single save request. initDate builds one Entity_Store per incoming
 * product in receiveValue. A row click records currentPos and starts Activity_Product_Ruku_Info;
 * onActivityResult writes the returned values back into that row. The save button checks that
 * every row has a start date, asks for confirmation, and encodes the rows in saveHttp. HTTP
 * replies come back as Messages to handlerMessage, and a successful save finishes with result code
 * 2.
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

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Activity_Product_ShengChanRuku_List extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener, HandlerUtils.OnReceiveMessageListener {

	private TextView titleName, save, nodata, alertText;
	private ImageView back;
	private ListView listView;
	private Adapter_Product_List adapter;
	/**
	 * These three values come from the launching extras and are sent unchanged in the save
	 * request.
	 */
	private String wldetail = "", orderid = "", orderdetail = "", allmoney = "";
	/**
	 * Index of the row whose detail screen is open; onActivityResult writes the returned values
	 * into this row, so it must be set before that screen starts.
	 */
	private int currentPos;
	/**
	 * One entry per incoming product; the adapter holds this same list object, so edits appear
	 * after notifyDataSetChanged.
	 */
	private ArrayList<Entity_Store> list = new ArrayList<>();
	private ArrayList<Entity_Store> listSet = new ArrayList<>();
	private ArrayList<Entity_Work.Entity_Product> listTemp;
	private XutilsHttpUtil xhu = null;
	private RequestParams params;
	private HandlerUtils.HandlerHolder handlerHolder = null;
	/**
	 * Cleared in onDestroy so that replies arriving after the screen is gone are ignored by
	 * handlerMessage.
	 */
	private boolean ispay = true;
	private android.support.v4.widget.SwipeRefreshLayout swipeRefreshLayout;

	@Override
	protected void setConvertView(Bundle savedInstanceState) {

		// Assigns the inflated layout to the view field inherited from BaseActivity.
		view = inflater.inflate(com.pelreren.pelreren.R.layout.activity_user_post, null);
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
		// The save button is reused as the completion button that starts the final submission.
		save.setVisibility(View.VISIBLE);
		save.setText("完成");


	}

	@Override
	protected void setListener() {
		back.setOnClickListener(this);
		save.setOnClickListener(this);
		listView.setOnItemClickListener(this);
		// swipeRefreshInit attaches a scroll listener to listView, so listView must already have
		// been looked up.
		swipeRefreshInit();
	}

	/**
	 * 刷新控件初始化
	 */
	private void swipeRefreshInit(){
		swipeRefreshLayout = (android.support.v4.widget.SwipeRefreshLayout) findViewById(R.id.swipeLayout);
		swipeRefreshLayout.setColorSchemeResources(R.color.common_blue);
		swipeRefreshLayout.setSize(android.support.v4.widget.SwipeRefreshLayout.DEFAULT);
		swipeRefreshLayout.setProgressViewEndTarget(true, 100);
		swipeRefreshLayout.setOnRefreshListener(new android.support.v4.widget.SwipeRefreshLayout.OnRefreshListener(){
			@Override
			public void onRefresh() {
				// Pulling to refresh reloads nothing here; the spinner is stopped at once.
				swipeRefreshLayout.setRefreshing(false);
			}
		});
		listView.setOnScrollListener(new Utils.SwpipeListViewOnScrollListener(swipeRefreshLayout));
	}

	private void receiveValue() {
		// When there are no extras, the list stays empty and no adapter is created.
		Bundle bundle = getIntent().getExtras();
		if (bundle != null) {
			titleName.setText("成品入库");
			wldetail = bundle.getString("wldetail");
			orderdetail = bundle.getString("orderdetail");
			allmoney = bundle.getString("allmoney");
			// Expects the "data" extra whenever extras exist; the loop below reads its size
			// directly.
			listTemp = (ArrayList<Entity_Work.Entity_Product>) bundle.getSerializable("data");
			for (int i = 0; i < listTemp.size(); i++) {
				Entity_Store store = new Entity_Store();
				store.setId(listTemp.get(i).getId());
				store.setProductid(listTemp.get(i).getProductid());
				store.setName(listTemp.get(i).getName());
				store.setCount(listTemp.get(i).getCount());
				store.setUnit1(listTemp.get(i).getUnit());
				store.setUnit4(listTemp.get(i).getUnit4());
				store.setGuige(listTemp.get(i).getGuige());
				store.setCountstr(listTemp.get(i).getCountstr());
				// The product count is kept as realcount, which the adapter later passes to
				// Utils.countToString when formatting quantities.
				store.setRealcount(listTemp.get(i).getProductcount());
				// Entry fields start as empty strings; an empty start date marks a row as not yet
				// filled in, and both the save check and the adapter test for it.
				store.setKuncun("");
				store.setLibraryid("");
				store.setLibraryname("");
				store.setMaxdays("");
				store.setMindays("");
				store.setStartdate("");
				store.setEnddate("");
				list.add(store);
			}
			adapter = new Adapter_Product_List(this, list);
			listView.setAdapter(adapter);
		}
	}

	@Override
	protected void initDate() {
		// The handler holder is created before any request, because each XutilsHttpUtil is built
		// with it to deliver replies.
		handlerHolder = new HandlerUtils.HandlerHolder(this);
		receiveValue();
	}

	@Override
	public void onClick(View v) {
		if (v == back) {
			finish();
		} else if (v == save) {
			// count works as a flag: any row with an empty start date sets it to 1. For example,
			// with three rows and one of them unfilled, only the toast is shown and nothing is
			// sent.
			int count = 0;
			for (int i = 0; i < list.size(); i++) {
				if (Utils.isEmpty(list.get(i).getStartdate())) {
					count = 1;
				}
			}
			if (count == 1) {
				DialogFactory.showToastLong(this, "您还有产品未填写入库效期，请继续填写");
			} else {
				// Only the ok branch submits; cancel leaves everything as it was.
				Dialog_Center d = new Dialog_Center(this, "确定完成吗？");
				d.dialog();
				d.setOnAlertListener(new Dialog_Center.AlertListener() {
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

	private void saveHttp() {
		// Each row's start date, end date and quantity fields are comma-separated lists aligned by
		// index, and one entry is produced per start date in the form
		// id_libraryid_start_maxdays_end_count. Take id 7, library 3, maxdays 30, start "d1,d2",
		// end "e1,e2" and quantity "5,3": this gives "7_3_d1_30_e1_5,7_3_d2_30_e2_3,". The
		// end-date and quantity lists must have at least as many parts as the start dates.
		String str = "";
		for (int i = 0; i < list.size(); i++) {
			for (int j = 0; j < Utils.strToArray(list.get(i).getStartdate(), ",").length; j++) {
				str += list.get(i).getId() + "_" + list.get(i).getLibraryid() + "_" + Utils.strToArray(list.get(i).getStartdate(), ",")[j] + "_" + list.get(i).getMaxdays() + "_" + Utils.strToArray(list.get(i).getEnddate(), ",")[j] + "_" + Utils.strToArray(list.get(i).getKuncun(), ",")[j] + ",";
			}
		}
		// Drops the trailing comma. With an empty list the string stays empty and is sent as it
		// is.
		if (str.contains(",")) {
			str = str.substring(0, str.length() - 1);
		}

		// The loading dialog is kept in the inherited dialog field; handlerMessage dismisses it
		// when any reply arrives.
		dialog = DialogFactory.loadDialogBlack(this, getString(com.pelreren.pelreren.R.string.isSaveing));

		// The helper is kept in xhu so that onDestroy can call httpFinish on the latest request.
		xhu = new XutilsHttpUtil(this, handlerHolder);
		params = new RequestParams();
		params.addQueryStringParameter("comid", UserData.CompanyId(this));
		params.addQueryStringParameter("orderdetail", orderdetail);
		params.addQueryStringParameter("wldetail", wldetail);
		params.addQueryStringParameter("allmoney", allmoney);
		params.addQueryStringParameter("xiaoqidetail", str);
		// handlerMessage routes this reply as what 200 to httpBackInfo.
		xhu.xutilsHttp("account=PINDAN_MOBILE_CLIENT&act=Save_ShengchanRuKu_zj&", "http://203.0.113.10:6013/tools/SignAPI.ashx?", params);
	}

	/**
	 * Only a state of exactly "false" counts as failure and keeps the screen open with the server
	 * message. Any other state returns result code 2 and closes. Unparseable JSON only shows a
	 * toast saying the outcome is unknown.
	 */
	private void httpBackInfo(String str) {
		try {
			JSONObject json = new JSONObject(str);
			String state = json.getString("state");
			if (state.equals("false")) {
				Dialog_CenterQue d = new Dialog_CenterQue(this, json.getString("msg"));
				d.dialog();
				return;
			}
			Intent back = new Intent();
			setResult(2, back);
			finish();
		} catch (JSONException e) {
			System.out.println(e.toString());
			DialogFactory.showToastLong(this, "保存结果未知，请刷新后查看");
		}
	}

	private void getQueOrBu() {
		xhu = new XutilsHttpUtil(this, handlerHolder);
		params = new RequestParams();
		params.addQueryStringParameter("cgdid", orderid);
		params.addQueryStringParameter("comid", UserData.CompanyId(this));
		params.addQueryStringParameter("userid", UserData.UserId(this));
		xhu.xutilsHttp_3("account=PINDAN_MOBILE_CLIENT&act=Get_QuehuoProductByCgdid&", "http://203.0.113.10:6013/tools/SignAPI.ashx?", params);
	}

	private void backgetQueOrBu(String str) {
		try {
			save.setEnabled(true);
			JSONObject json = new JSONObject(str);
			String state = json.getString("state");
			DialogFactory.showToast(this, json.getString("msg"));
			if (state.equals("false")) {
				DialogFactory.showToast(this, json.getString("msg"));
				return;
			}
			JSONArray array = new JSONArray(json.getString("data"));
			if (array.length() == 0) {
				DialogFactory.showToast(this, json.getString("msg"));
				Intent back = new Intent();
				setResult(2, back);
				finish();
			} else if (array.length() > 0) {
				Intent next = new Intent();
				next.setClass(this, Activity_Product_BuFa_List.class);
				next.putExtra("jsonStr", str);
				startActivityForResult(next, 1);
			}
		} catch (JSONException e) {
			System.out.println(e.toString());
		}
	}

	private String getProName(String proid) {
		String proname = "";
		for (int i = 0; i < list.size(); i++) {
			if (proid.equals(list.get(i).getProductid())) {
				proname = list.get(i).getName();
				break;
			}
		}
		return proname;
	}

	private void setDialog() {
		for (int i = 0; i < listSet.size(); i++) {
			currentPos = i;
			if (listSet.get(i).getCheck() == false) {
				Dialog_Center d = new Dialog_Center(this, "[" + listSet.get(currentPos).getProductname() + "] 尚未设置存货成本单价, 是否请求会计设置？");
				d.dialog();
				d.setOnAlertListener(new Dialog_Center.AlertListener() {
					@Override
					public void ok() {
						listSet.get(currentPos).setCheck(true);
						setCunHuoChengBenHttp(listSet.get(currentPos).getProductid());//提交后台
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

	private void setCunHuoChengBenHttp(String productid) {
		dialog = DialogFactory.loadDialogBlack(this, getString(com.pelreren.pelreren.R.string.isSaveing));
		xhu = new XutilsHttpUtil(this, handlerHolder);
		params = new RequestParams();
		params.addQueryStringParameter("comid", UserData.CompanyId(this));
		params.addQueryStringParameter("userid", UserData.UserId(this));
		params.addQueryStringParameter("productids", productid);
		xhu.xutilsHttp_2("account=PINDAN_MOBILE_CLIENT&act=Request_Set_Chcost&", "http://203.0.113.10:6013/tools/SignAPI.ashx?", params);
	}

	private void setBackInfo(String str) {
		setDialog();
		try {
			JSONObject json = new JSONObject(str);
			String state = json.getString("state");
			if (state.equals("false")) {
				DialogFactory.showToastLong(this, json.getString("msg"));
				return;
			}
		} catch (JSONException e) {
			System.out.println(e.toString());
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// Stored before launching so the result can be matched to this row; request code 0.
		currentPos = position;
		Intent intent = new Intent(this, Activity_Product_Ruku_Info.class);
		intent.putExtra("title", titleName.getText().toString());
		intent.putExtra("proid", list.get(position).getProductid());
		intent.putExtra("proname", list.get(position).getName());
		intent.putExtra("count", list.get(position).getCount());
		intent.putExtra("unit", list.get(position).getUnit1());
		intent.putExtra("guige", list.get(position).getGuige());
		// The current date and quantity strings are passed along, and they are empty before the
		// first edit.
		intent.putExtra("date", list.get(position).getStartdate());
		intent.putExtra("kucun", list.get(position).getKuncun());
		intent.putExtra("countstr", list.get(position).getCountstr());
		startActivityForResult(intent, 0);
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A null data Intent is ignored, so a return without data leaves the row unchanged. The
		// branch is chosen by resultCode, not requestCode.
		if (data != null) {
			switch (resultCode) {
				// Result code 0 equals Activity.RESULT_CANCELED, so the detail screen must return
				// that code together with data for its values to be saved.
				case 0:
					list.get(currentPos).setStartdate(data.getStringExtra("startdate"));
					list.get(currentPos).setEnddate(data.getStringExtra("enddate"));
					// The returned "count" string becomes the row's per-date quantity list,
					// aligned with the start dates. "xiaoqi" goes to maxdays, which is sent to the
					// server, and "xiaoqiname" goes to mindays, which the adapter displays.
					list.get(currentPos).setKuncun(data.getStringExtra("count"));
					list.get(currentPos).setMaxdays(data.getStringExtra("xiaoqi"));
					list.get(currentPos).setMindays(data.getStringExtra("xiaoqiname"));
					list.get(currentPos).setLibraryid(data.getStringExtra("storeid"));
					list.get(currentPos).setLibraryname(data.getStringExtra("storename"));
					adapter.notifyDataSetChanged();
					break;
				// Result code 1 closes this screen too and passes result code 2 on to the caller.
				case 1:
					Intent back = new Intent();
					setResult(2, back);
					finish();
					break;
			}
		}
	}

	@Override
	public void handlerMessage(Message msg) {
		// For every accepted reply, the loading dialog is dismissed and the refresh spinner
		// stopped before the reply is dispatched by its what code.
		if (ispay) {
			DialogFactory.dialogDismiss(this, dialog);
			swipeRefreshLayout.setRefreshing(false);
			switch (msg.what) {
				case 200:  //保存入库结果
					httpBackInfo(msg.obj.toString());
					break;
				case 404://网络异常
					DialogFactory.showToast(this, getResources().getString(com.pelreren.pelreren.R.string.internet_less));
					break;
				case 203://获取补发信息
					backgetQueOrBu(msg.obj.toString());
					break;
				case 202://请求会计设置的结果
					setBackInfo(msg.obj.toString());
					break;
			}
		}
	}


	@Override
	public void onDestroy() {
		super.onDestroy();
		// Pending messages are removed first, and ispay is then cleared for any reply that is
		// still posted later.
		if (null != handlerHolder) {
			handlerHolder.removeCallbacksAndMessages(null);
		}
		ispay = false;
		if (xhu != null) {
			xhu.httpFinish();
		}
	}


	/**
	 * Renders each Entity_Store row as either filled in (date and quantity lines) or not yet
	 * filled in (red notice plus the planned quantity).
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
			// The position itself serves as the id.
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder = null;
			// A new row view is inflated only when none is recycled; its child views are cached in
			// a ViewHolder stored as the tag.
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
			holder.text2.setText("规格: " + listProduct.get(position).getGuige());
			holder.text4.setText("存放位置:" + listProduct.get(position).getLibraryname());
			// mindays holds the shelf-life label returned by the detail screen.
			holder.text3.setText("保质期:" + listProduct.get(position).getMindays());
			holder.text5.setVisibility(View.GONE);
			// A non-empty start date marks the row as filled in.
			if (!Utils.isEmpty(listProduct.get(position).getStartdate())) {
				holder.layout.setVisibility(View.VISIBLE);
				holder.text7.setVisibility(View.GONE);
				holder.text6.setTextColor(context.getResources().getColor(R.color.grey_text));
				String date = "";
				for (int i = 0; i < Utils.strToArray(listProduct.get(position).getStartdate(), ",").length; i++) {
					String count = Utils.strToArray(listProduct.get(position).getKuncun(), ",")[i];
					LogUtils.e(count);
					// Each line pairs a start date with the quantity at the same index, formatted
					// by Utils.countToString from the row's realcount and two units. Here list is
					// the same object as listProduct.
					date += "生产日期: " + Utils.strToArray(listProduct.get(position).getStartdate(), ",")[i] + "        产品数量: " + Utils.countToString(count, list.get(position).getRealcount(), list.get(position).getUnit1(), list.get(position).getUnit4(), "1") + "\n";
				}
				// Removes the newline after the last line.
				String str = date.substring(0, date.length() - 1);
				holder.text6.setText(str);
			} else {
				holder.layout.setVisibility(View.GONE);
				holder.text6.setText("暂无入库信息");
				holder.text6.setTextColor(context.getResources().getColor(R.color.red));
				// For an unfilled row, the planned quantity is shown with its first unit, such as
				// "入库: 10" followed by the unit text.
				holder.text7.setText("入库: " + listProduct.get(position).getCount() + listProduct.get(position).getUnit1());
			}
			return convertView;
		}

		/**
		 * Caches the seven text views and the date layout of one row view for reuse.
		 */
		private class ViewHolder {
			private TextView text1, text2, text3, text4, text5, text6, text7;
			private LinearLayout layout;
		}

	}

}
