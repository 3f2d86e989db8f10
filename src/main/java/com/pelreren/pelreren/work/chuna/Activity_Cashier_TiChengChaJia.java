/*
 * Loads a per-person list of amounts still to be paid for the current company and shows it in a
 * pull-to-refresh list. getHistoryListHttp sends the company id, the type flag mtype and the
 * search keyword through XutilsHttpUtil. Replies come back through handlerHolder into
 * handlerMessage, which clears the loading indicators and passes code-200 bodies to listBackInfo,
 * which rebuilds the list and its adapter. The "src" extra picks the mode: "2" picks a row and
 * returns it, "1" adds a total and a long-press log menu, and anything else opens a detail screen.
 * currentpos is shared by clicks, the pay button, the dialog and onActivityResult.
 */
package com.pelreren.pelreren.work.chuna;

import android.app.Activity;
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
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lidroid.xutils.BitmapUtils;
import com.lidroid.xutils.http.RequestParams;
import com.pelreren.pelreren.BaseActivity;
import com.pelreren.pelreren.R;
import com.pelreren.pelreren.UserData;
import com.pelreren.pelreren.entity.Entity_CashierZitiYingshou;
import com.pelreren.pelreren.entity.Entity_Sign;
import com.pelreren.pelreren.utils.DialogFactory;
import com.pelreren.pelreren.utils.Dialog_List;
import com.pelreren.pelreren.utils.HandlerUtils;
import com.pelreren.pelreren.utils.PullRefreshAndLoadMoreListView;
import com.pelreren.pelreren.utils.Utils;
import com.pelreren.pelreren.utils.XutilsHttpUtil;
import com.pelreren.pelreren.work.kuaiji.Activity_AllShouFuKuan;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class Activity_Cashier_TiChengChaJia extends BaseActivity implements
		View.OnClickListener, AdapterView.OnItemClickListener, AdapterView.OnItemLongClickListener,HandlerUtils.OnReceiveMessageListener{

	private TextView text21,titleName, search;
	private TextView nodata;
	private LinearLayout layout, layout2;
	private LinearLayout searchLayout;
	private EditText searchEdit;
	private ImageView back, imgAdd, imgSearch, editDel;
	private PullRefreshAndLoadMoreListView listView;
	private SwipeRefreshLayout swipeRefreshLayout;
	/**
	 * Replaced as a whole on each successful load, and the new adapter is built on the same
	 * reference, so row indexes from clicks refer to this list.
	 */
	private List<Entity_CashierZitiYingshou> list = new ArrayList<>();
	private Adapter_Cashier_YingShou_Client adapter;
	/**
	 * Index into list of the last row the user touched. onItemClick and onItemLongClick set it,
	 * and the row pay button sets it through changePos. The log dialog and onActivityResult read
	 * it.
	 */
	private int currentpos;
	private TextView text5,text22;
	/**
	 * Holds either "0" or "1" and is sent as the "type" query parameter; the text22 toggle
	 * switches it before reloading.
	 */
	private String mtype = "0";
	/**
	 * Mode from the intent extra. "1" turns on the total and the long-press menu. "2" hides the
	 * pay buttons and makes a row click return its person to the caller.
	 */
	private String src = "";
	/**
	 * Amount from the intent extra. It is shown in text5, and in mode "2" it is checked against
	 * the chosen row's payable amount.
	 */
	private String money = "";

	private XutilsHttpUtil xhu = null;
	private RequestParams params;

	private Dialog_List dialog_list;
	private Entity_Sign entity_sign;
	private ArrayList<Entity_Sign> listSelect = new ArrayList<>();
	/**
	 * Labels for the long-press dialog; itemClick matches the chosen entry by this same text.
	 */
	private String[] moreArray = { "查看付款日志" };
	private int loadIndex;

	private String type;

	/**
	 * Must exist before the first request, because each XutilsHttpUtil is given it to deliver
	 * replies to handlerMessage.
	 */
	private HandlerUtils.HandlerHolder handlerHolder =null;

	@Override
	protected void setConvertView(Bundle savedInstanceState) {
		// Stored in the base class's view field; several widgets below are looked up through it.
		view = inflater.inflate(R.layout.activity_cashier_summary, null);
	}

	@Override
	protected void findViewById() {
		back = (ImageView) findViewById(R.id.img_back);
		imgAdd = (ImageView) view.findViewById(R.id.img_add);
		imgSearch = (ImageView) findViewById(R.id.imgSearch);
		search = (TextView) findViewById(R.id.search);
		text5 = (TextView) findViewById(R.id.text5);
		text21 = (TextView) findViewById(R.id.text21);
		text22 = (TextView) findViewById(R.id.text22);
		nodata = (TextView) findViewById(R.id.noData);
		layout = (LinearLayout) findViewById(R.id.layout);
		titleName = (TextView) findViewById(R.id.titleName);
		listView = (PullRefreshAndLoadMoreListView) findViewById(R.id.listView);
		searchLayout = (LinearLayout) view.findViewById(R.id.searchLayout);
		layout2 = (LinearLayout) view.findViewById(R.id.layout2);
		editDel = (ImageView) view.findViewById(R.id.searchDel);
		searchEdit = (EditText) view.findViewById(R.id.searchEdit);

		titleName.setText("返利差价待付款");
		imgAdd.setVisibility(View.GONE);
		imgSearch.setVisibility(View.VISIBLE);
		layout.setVisibility(View.GONE);
	}

	@Override
	protected void setListener() {
		back.setOnClickListener(this);
		search.setOnClickListener(this);
		imgSearch.setOnClickListener(this);
		imgAdd.setOnClickListener(this);
		editDel.setOnClickListener(this);
		text22.setOnClickListener(this);

		// The list's own refresh and load-more are off; refreshing comes only from the
		// SwipeRefreshLayout set up in swipeRefreshInit.
		listView.setIsCanRefresh(false);
		listView.setOnItemClickListener(this);
		listView.setOnItemLongClickListener(this);
		listView.setOnCanLoadMore(false);
		dialog_list = new Dialog_List(this);
		dialog_list
				.setDialogSortListListener(new Dialog_List.DialogSortListListener() {
					@Override
					public void itemClick(final String id, String name) {
						// The dialog reports entries by name, so the label is compared. currentpos
						// still holds the row from the long press that opened the dialog.
						if (name.equals("查看付款日志")) {
							Intent intent = new Intent();
							intent.setClass(Activity_Cashier_TiChengChaJia.this,
									Activity_TiCheng_DuiZhangDan.class);
							intent.putExtra("userid", list.get(currentpos)
									.getYwyid());
							intent.putExtra("name", list.get(currentpos)
									.getYwyname());
							startActivity(intent);
						}
					}
				});
	}

	private void swipeRefreshInit() {
		// post delays setRefreshing(true) until the layout is ready, so the spinner shows during
		// the first load; handlerMessage turns it off when any reply arrives.
		swipeRefreshLayout=(SwipeRefreshLayout)findViewById(R.id.swipeLayout);
		swipeRefreshLayout.setColorSchemeResources(R.color.common_blue);
		swipeRefreshLayout.setSize(SwipeRefreshLayout.DEFAULT);
		swipeRefreshLayout.setProgressViewEndTarget(true,100);
		swipeRefreshLayout.post(new Runnable() {
			@Override
			public void run() {
				// 正在初始化刷新
				swipeRefreshLayout.setRefreshing(true);
			}
		});
		swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
			@Override
			public void onRefresh() {
				getHistoryListHttp();
			}
		});
		listView.setOnScrollListener(new Utils.SwpipeListViewOnScrollListener(swipeRefreshLayout));
	}

	@Override
	protected void initDate() {
		// Created before swipeRefreshInit and the first request, since getHistoryListHttp passes
		// it to the HTTP helper.
		handlerHolder = new HandlerUtils.HandlerHolder(this);
		Bundle bundle = getIntent().getExtras();
		if (bundle != null) {
			src = bundle.getString("src");
			money = bundle.getString("money");
			// The amount line is shown only when an amount was passed in.
			if (!Utils.isEmpty(money)) {
				text5.setVisibility(View.VISIBLE);
				text5.setText("付款金额:" + money + "元");
			}
		}
		swipeRefreshInit();
		getHistoryListHttp();
	}

	private void getHistoryListHttp() {
		// A new helper is made for each request; xhu keeps only the latest, which onDestroy
		// finishes.
		xhu = new XutilsHttpUtil(this,handlerHolder);
		params = new RequestParams();
		params.addQueryStringParameter("comid", UserData.CompanyId(this));
		params.addQueryStringParameter("type", mtype);
		// Sends whatever the search box holds, even while it is hidden. Closing the box clears it,
		// so the keyword is then empty.
		params.addQueryStringParameter("kw", searchEdit.getText().toString());
		xhu.xutilsHttp("account=PINDAN_MOBILE_CLIENT&act=Find_Userfmoney&",
				"http://203.0.113.10:6013/tools/SignAPI.ashx?", params);
	}

	private void listBackInfo(String result) {
		try {
			JSONObject jsonObject = new JSONObject(result);
			// When the state is "false", the method returns without changes: the old list,
			// adapter, empty-view and total stay as they were.
			if (jsonObject.getString("state").equals("false")) {
				return;
			}
			Type listType = new TypeToken<List<Entity_CashierZitiYingshou>>() {
			}.getType();
			Gson gson = new Gson();
			// Gson turns the "data" array into a new list that replaces the field.
			list = gson.fromJson(jsonObject.getString("data"), listType);
			int listsize = list.size();
			if (listsize == 0) {
				nodata.setVisibility(View.VISIBLE);
				text21.setText("合计:0元");
			} else {
				nodata.setVisibility(View.GONE);
				// The total is computed only in mode "1"; in other modes text21 keeps its earlier
				// text unless the list is empty. Each row's payable amount is folded into a
				// running string with Utils.add, starting from an empty string.
				if (!Utils.isEmpty(src) && src.equals("1")) {
					layout2.setVisibility(View.VISIBLE);
					String money = "";
					for (int i = 0; i < list.size(); i++) {
						money = Utils.add(money, list.get(i).getYingfumoney());
					}
					text21.setText("合计:" + money + "元");
				}
			}
			// A new adapter is built on every load instead of notifying the old one.
			adapter = new Adapter_Cashier_YingShou_Client(Activity_Cashier_TiChengChaJia.this, list);
			listView.setAdapter(adapter);
		} catch (JSONException e) {
			// Malformed JSON is only printed, and the screen keeps its previous content.
			System.out.println(e.toString());
		}
	}

	@Override
	public void onClick(View v) {
		if (v == back) {
			finish();
		} else if (v == imgSearch) {
			// Closing the search bar clears the keyword and hides the keyboard. Opening it brings
			// up the keyboard and focuses the field.
			if (searchLayout.getVisibility() == View.VISIBLE) {
				searchLayout.setVisibility(View.GONE);
				searchEdit.setText("");
				Utils.hideInput(this, v);
			} else {
				Utils.toggleInput(this);
				searchLayout.setVisibility(View.VISIBLE);
				searchEdit.requestFocus();
			}
		} else if (v == editDel) {
			searchEdit.setText("");
		} else if (v == imgAdd) {

		} else if (v == text22) {
			// The button's current label sets the direction. "显示全部" switches to mtype "1", and
			// "仅显示应付" switches back to "0". A loading dialog is opened, and handlerMessage
			// dismisses it.
			if (text22.getText().toString().equals("显示全部")) {
				text22.setText("仅显示应付");
				mtype = "1";
				dialog = DialogFactory.loadDialogBlack(
						Activity_Cashier_TiChengChaJia.this, getResources()
								.getString(R.string.isloading));
				getHistoryListHttp();
			} else if (text22.getText().toString().equals("仅显示应付")) {
				text22.setText("显示全部");
				mtype = "0";
				dialog = DialogFactory.loadDialogBlack(
						Activity_Cashier_TiChengChaJia.this, getResources()
								.getString(R.string.isloading));
				getHistoryListHttp();
			}
		} else if (v == search) {
			// Searching only runs while the search bar is open.
			if (searchLayout.getVisibility() == View.VISIBLE) {
				dialog = DialogFactory.loadDialogBlack(
						Activity_Cashier_TiChengChaJia.this, getResources()
								.getString(R.string.isloading));
				getHistoryListHttp();
			}
		}
	}

	@Override
	public void onItemClick(AdapterView<?> adapterView, View view, int position,
			long l) {
		// List positions are one ahead of list indexes: position 1 is element 0.
		currentpos = position - 1;
		if (!Utils.isEmpty(src) && src.equals("2")) {
			// Both amounts are parsed as doubles. If money is "300" and the row is "250", 300 >
			// 250, so the dialog appears and nothing is returned. A row of "300" is accepted,
			// because equal amounts pass.
			if (Double.parseDouble(money) > Double.parseDouble(list.get(
					currentpos).getYingfumoney())) {
				DialogFactory.showDialog(this, "付款金额不得大于批准金额");
				return;
			}
			Intent intent = new Intent();
			intent.putExtra("ywyid", list.get(currentpos).getYwyid());
			intent.putExtra("ywyname", list.get(currentpos).getYwyname());
			// Returns the chosen person's id and name to the caller with result code 8.
			setResult(8, intent);
			finish();
		} else {
			Intent intent = new Intent();
			intent.setClass(Activity_Cashier_TiChengChaJia.this,
					Activity_AllShouFuKuan.class);
			// The marker "chunaticheng" is passed along with the person's id and name.
			intent.putExtra("src", "chunaticheng");
			intent.putExtra("id", list.get(currentpos).getYwyid());
			intent.putExtra("name", list.get(currentpos).getYwyname());
			startActivity(intent);
		}
	}

	@Override
	public boolean onItemLongClick(AdapterView<?> adapterView, View view,
			int position, long l) {
		currentpos = position - 1;
		// The menu is offered only in mode "1". Returning true consumes the long press in every
		// mode.
		if (!Utils.isEmpty(src) && src.equals("1")) {
			listSelect.clear();
			for (int i = 0; i < moreArray.length; i++) {
				entity_sign = new Entity_Sign();
				entity_sign.setName(moreArray[i]);
				listSelect.add(entity_sign);
			}
			dialog_list.dialogInit(listSelect);
		}
		return true;
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode,
			Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// The result is ignored when it carries no intent.
		if (data == null) {
			return;
		}
		// Request code 1 comes from the row pay button. On result code 0, the row at currentpos
		// gets type "2", so its button turns grey on redraw.
		if (requestCode == 1 && resultCode == 0) {
			list.get(currentpos).setType("2");
			adapter.notifyDataSetChanged();
		}
	}

	/**
	 * Builds each row: avatar, name, payable and total-pending amounts, and an optional pay button
	 * that opens the payment screen for that row.
	 */
	public class Adapter_Cashier_YingShou_Client extends BaseAdapter {

		private Context context;
		private List<Entity_CashierZitiYingshou> list;
		private BitmapUtils bitmap;
		/**
		 * Set by a pay-button tap and copied to the activity's currentpos through changePos, so
		 * onActivityResult updates the right row.
		 */
		private int currentPos;

		public Adapter_Cashier_YingShou_Client(Context context,
				List<Entity_CashierZitiYingshou> list) {
			super();
			this.context = context;
			this.list = list;
			// Shows R.drawable.img_head as the avatar while an image is loading or after it fails.
			bitmap = new BitmapUtils(context);
			bitmap.configDefaultLoadFailedImage(R.drawable.img_head);
			bitmap.configDefaultLoadingImage(R.drawable.img_head);
		}

		@Override
		public int getCount() {
			return list.size();
		}

		@Override
		public Object getItem(int position) {
			return list.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(final int position, View convertView,
				ViewGroup parent) {
			ViewHolder viewHolder;
			if (convertView == null) {
				convertView = LayoutInflater.from(context).inflate(
						R.layout.adapter_fukuan_caigou, null);
				viewHolder = new ViewHolder();
				viewHolder.headImg = (ImageView) convertView
						.findViewById(R.id.head);
				viewHolder.img = (ImageView) convertView.findViewById(R.id.img);
				viewHolder.text1 = (TextView) convertView
						.findViewById(R.id.text1);
				viewHolder.text2 = (TextView) convertView
						.findViewById(R.id.name);
				viewHolder.text3 = (TextView) convertView
						.findViewById(R.id.money);
				convertView.setTag(viewHolder);
			} else {
				viewHolder = (ViewHolder) convertView.getTag();
			}
			// Every field is rebound on each call because row views are recycled.
			bitmap.display(viewHolder.headImg, list.get(position).getHeadimg());
			viewHolder.text2.setText(list.get(position).getYwyname());
			viewHolder.img.setVisibility(View.VISIBLE);
			viewHolder.text3.setText("待付款:"
					+ list.get(position).getYingfumoney() + "元\n总待付款:"
					+ list.get(position).getAllmoney_dzf() + "元");

			// The pay button is hidden in mode "2". In other modes it is hidden when the amount is
			// negative or is exactly the string "0". For example, "0.00" is not negative and is
			// not "0", so it still shows.
			if (!Utils.isEmpty(src) && src.equals("2")) {
				viewHolder.text1.setVisibility(View.GONE);
			} else {
				if (Double.parseDouble(list.get(position).getYingfumoney()) < 0
						|| list.get(position).getYingfumoney().equals("0")) {
					viewHolder.text1.setVisibility(View.GONE);
				} else {
					viewHolder.text1.setText("付款");
					viewHolder.text1.setVisibility(View.VISIBLE);
					// Blue when the row has no type; grey once a type is set, such as the "2" set
					// after a payment.
					if (Utils.isEmpty(list.get(position).getType())) {
						viewHolder.text1
								.setBackgroundResource(R.color.common_blue);
					} else {
						viewHolder.text1
								.setBackgroundResource(R.color.grey_text);
					}
				}
			}

			// The listener is attached again on each bind so that the captured position matches
			// the row the recycled view now shows.
			viewHolder.text1.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					currentPos = position;
					changePos(currentPos);
					Intent intent = new Intent();
					intent.setClass(Activity_Cashier_TiChengChaJia.this,
							Activity_Cashier_AllFuKuan.class);
					// The amount is sent under the "yunfei" key, and the person's id and name go
					// as "userid" and "skr".
					intent.putExtra("src", "1");
					intent.putExtra("name", "付款");
					intent.putExtra("userid", list.get(currentPos).getYwyid());
					intent.putExtra("skr", list.get(currentPos).getYwyname());
					intent.putExtra("yunfei", list.get(currentPos)
							.getYingfumoney());
					((Activity) context).startActivityForResult(intent, 1);
				}
			});
			return convertView;
		}

		/**
		 * Caches the row's views; only headImg, img and text1–text3 are assigned.
		 */
		class ViewHolder {
			ImageView headImg, img;
			TextView text1, text2, text3, text4, text5, text6, text7, text8,
					text9, text10;
		}
	}

	public void changePos(int pos) {
		this.currentpos = pos;
	}

	/**
	 * Cleared in onDestroy, so replies that arrive afterwards are dropped in handlerMessage.
	 */
	private boolean ispay = true;

	@Override
	public void onDestroy() {
		super.onDestroy();
		if (handlerHolder != null) {
			// Drops pending messages, then closes the running HTTP helper.
			handlerHolder.removeCallbacksAndMessages(null);
		}
		ispay=false;
		if (xhu != null) {
			xhu.httpFinish();
		}
	}

	@Override
	public void handlerMessage(Message msg) {
		if(ispay){
			// Every reply first stops the spinner and closes the loading dialog. Code 200 is then
			// parsed, code 404 shows a toast, and other codes do nothing more.
			swipeRefreshLayout.setRefreshing(false);
			DialogFactory.dialogDismiss(this, dialog);
			switch (msg.what) {
				case 200:
					listBackInfo(msg.obj.toString());
					break;
				case 404:
					DialogFactory.showToast(this,
							getResources().getString(R.string.internet_less));
					break;
			}
		}
	}
}
