/*
 * Shows one staff member's monthly report as a list and lets the user re-sort and switch its last
 * column. Setup fills the views, reads the staff id and name from the intent extras, then sends
 * the first request through XutilsHttpUtil. Each reply comes back through handlerMessage on the
 * HandlerHolder, and listBackInfo parses it into list, which the activity and Adapter_Table_Month
 * share as one object. Pull-to-refresh and the month picker resend the same request. A long-press
 * stores the row position that the FindPassword dialog later reads.
 */
package com.pelreren.pelreren.main.tongshi;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Message;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lidroid.xutils.http.RequestParams;
import com.pelreren.pelreren.BaseActivity;
import com.pelreren.pelreren.R;
import com.pelreren.pelreren.entity.Entity_SaleMan_History;
import com.pelreren.pelreren.main.sign.Activity_Report_All_Title;
import com.pelreren.pelreren.utils.DialogFactory;
import com.pelreren.pelreren.utils.HandlerUtils;
import com.pelreren.pelreren.utils.Utils;
import com.pelreren.pelreren.utils.XutilsHttpUtil;
import com.pelreren.pelreren.utils.time.TimeSelect;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 根据业务员id查询报表
 */
public class Activity_SaleMan_ById extends BaseActivity implements View.OnClickListener,
		AdapterView.OnItemLongClickListener, AdapterView.OnItemClickListener, HandlerUtils.OnReceiveMessageListener {

	private ListView listView;
	private TextView noData, textView1, textView2, textView5, titleName;
	private ImageView back, imgTime;
	private RelativeLayout relativeLayout;

	/**
	 * type holds the last request type, so a pull-to-refresh repeats it: "1" after the first load
	 * and "0" after a month is picked.
	 */
	private String type, month, staffId, staffName;
	private ArrayList<Entity_SaleMan_History> list;
	private Adapter_Table_Month adapter;
	private TimeSelect timeSelect;
	private Dialog dialog;
	private SwipeRefreshLayout swipeRefreshLayout;

	private XutilsHttpUtil xhu;
	private RequestParams params;
	private HandlerUtils.HandlerHolder handlerHolder;

	/**
	 * Set on each long-press. FindPassword reads it later to pick the row whose date2 goes into
	 * the next screen's intent.
	 */
	private int currentPos;
	/**
	 * Cleared in onDestroy so that handler messages arriving afterwards are ignored.
	 */
	private boolean ispay;

	public Activity_SaleMan_ById() {
		list = new ArrayList<Entity_SaleMan_History>();
		xhu = null;
		handlerHolder = null;
		ispay = true;
	}

	// 此处用于加载布局文件
	@Override
	protected void setConvertView(Bundle savedInstanceState) {
		view = inflater.inflate(R.layout.fragment_table_month_saleman, null);
	}

	// 此处用于加载布局文件中的ID
	@Override
	protected void findViewById() {
		relativeLayout = (RelativeLayout) findViewById(R.id.RelativeLayout01);
		relativeLayout.setVisibility(View.VISIBLE);
		back = (ImageView) findViewById(R.id.img_back);
		imgTime = (ImageView) findViewById(R.id.img_time);
		titleName = (TextView) findViewById(R.id.titleName);
		noData = (TextView) findViewById(R.id.noData);
		listView = (ListView) findViewById(R.id.listView);
		textView1 = (TextView) findViewById(R.id.textView1);
		textView2 = (TextView) findViewById(R.id.textView2);
		textView5 = (TextView) findViewById(R.id.textView5);
	}

	// 此处用于加载监听事件
	@Override
	protected void setListener() {
		back.setOnClickListener(this);
		imgTime.setVisibility(View.GONE);
		textView5.setOnClickListener(this);
		listView.setOnItemLongClickListener(this);
		listView.setOnItemClickListener(this);
		swipeRefreshInit();
		receiveValue();
	}

	// 此处用于下拉刷新的处理
	private void swipeRefreshInit() {
		swipeRefreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.swipeLayout);
		swipeRefreshLayout.setColorSchemeResources(R.color.common_blue);
		swipeRefreshLayout.setSize(SwipeRefreshLayout.DEFAULT);
		// The spinner scales while it appears and stops 100 px from the top of the layout.
		swipeRefreshLayout.setProgressViewEndTarget(true, 100);
		swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
			@Override
			public void onRefresh() {
				// Reuses the type of the previous request.
				getHistoryListHttp(type);
			}
		});
		listView.setOnScrollListener(new Utils.SwpipeListViewOnScrollListener(swipeRefreshLayout));
	}

	// 此处用于接收传过来的值
	private void receiveValue() {
		// If the intent has no extras, staffId stays null and the request is sent with a null
		// userid.
		Bundle b = getIntent().getExtras();
		if (b != null) {
			month = Utils.getCurrentTime_YM();
			staffId = b.getString("id");
			staffName = b.getString("name");
			titleName.setText(staffName + " 月报表");
			textView1.setText("月份");
		}
	}

	// 此处用于初始化操作
	@Override
	protected void initDate() {
		handlerHolder = new HandlerUtils.HandlerHolder(this);
		timeSelect = new TimeSelect(Activity_SaleMan_ById.this, "3", "选择时间");
		timeSelect.setTimeListener(new TimeSelect.timeListener() {

			@Override
			public void timeOut(String str) {
				// 年月一起比较, 不允许选择当前月份之后的时间
				if (str.substring(0, 7).compareTo(Utils.getCurrentTime_YM().substring(0, 7)) > 0) {
					Toast.makeText(Activity_SaleMan_ById.this, "所选时间大于当前月份, 请重新选择", Toast.LENGTH_LONG).show();
				} else {
					month = str;
					// Turns "yyyy-MM" into "yyyy年MM" and appends "月".
					titleName.setText(str.replace("-", "年") + "月");
					// A new loading dialog replaces the old one, and handlerMessage dismisses it
					// when the reply arrives.
					dialog = DialogFactory.loadDialogBlack(Activity_SaleMan_ById.this, getString(R.string.isloading));
					getHistoryListHttp("0");
				}
			}
		});

		// This dialog is shown before the first request and is dismissed by handlerMessage,
		// whatever the status code.
		dialog = DialogFactory.loadDialogTran(this, getString(R.string.isloading));
		xhu = new XutilsHttpUtil(this, handlerHolder);
		getHistoryListHttp("1");
	}

	/**
	 * 获取月份列表的网络请求
	 */
	private void getHistoryListHttp(String type) {
		// Stored before sending, so that a later refresh can resend the same type.
		this.type = type;
		params = new RequestParams();
		// The staff id is the only query parameter. The action name goes in the fixed query
		// string, and the reply comes back as a Message to handlerMessage.
		params.addQueryStringParameter("userid", staffId);
		xhu.xutilsHttp("account=YOUR_CLIENT_ACCOUNT&act=getYWYMonthRecordByUserid&", "http://203.0.113.10:6013/tools/SignAPI.ashx?",
				params);
	}

	/**
	 * 获取列表的返回信息
	 */
	private void listBackInfo(final String obj) {
		try {
			JSONObject json = new JSONObject(obj);
			// Any state other than the exact string "false" counts as success. A false state
			// leaves the current list and adapter as they are.
			if (!json.getString("state").equals("false")) {
				Type type = new TypeToken<List<Entity_SaleMan_History>>() {
				}.getType();
				list.clear();
				// The parsed list replaces the field, and the new adapter below gets this same
				// object. Because the two share it, the in-place sorts in onClick reorder what the
				// adapter shows.
				list = new Gson().fromJson(json.getString("data"), type);
				if (list.size() == 0) {
					noData.setVisibility(View.VISIBLE);
				} else {
					noData.setVisibility(View.GONE);
				}

				// A fresh adapter starts with str4 "0", which shows laokehu. Resetting the header
				// to "老客回访" right after keeps the label and the shown column in step.
				adapter = new Adapter_Table_Month(this, list);
				listView.setAdapter(adapter);
				textView5.setText("老客回访");

			}
		} catch (JSONException e) {
			System.out.println(e.toString());
			DialogFactory.showToast(this, "数据解析失败");
		}

	}

	// 月报表适配器类
	public class Adapter_Table_Month extends BaseAdapter {

		private List<Entity_SaleMan_History> list;
		private Context context;
		/**
		 * Chooses the column textView5 shows: "0" for laokehu and "1" for allmoney. setStr4 flips
		 * it.
		 */
		private String str4;

		public Adapter_Table_Month(Context context, List<Entity_SaleMan_History> list) {
			this.list = list;
			this.context = context;
			str4 = "0";
		}

		public void setStr4() {
			if (str4.equals("0")) {
				str4 = "1";
			} else {
				str4 = "0";
			}
			// Redraws the visible rows so that the fifth column switches at once.
			this.notifyDataSetChanged();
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
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder = null;
			if (convertView == null) {
				// The row is inflated only when no recycled view is available. The holder is
				// stored as the tag, so later reuse skips the findViewById lookups.
				convertView = LayoutInflater.from(context).inflate(R.layout.adapter_tablemonth_saleman, null);
				holder = new ViewHolder();
				holder.textView1 = (TextView) convertView.findViewById(R.id.textView1);
				holder.textView2 = (TextView) convertView.findViewById(R.id.textView2);
				holder.textView3 = (TextView) convertView.findViewById(R.id.textView3);
				holder.textView4 = (TextView) convertView.findViewById(R.id.textView4);
				holder.textView5 = (TextView) convertView.findViewById(R.id.textView5);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			holder.textView1.setText(list.get(position).getDate());
			holder.textView2.setText(list.get(position).getChuchai());
			holder.textView3.setText(list.get(position).getMoshengkehu());
			holder.textView4.setText(list.get(position).getQianzaikehu());
			// Must match the header label set in onClick, or the column will show values that
			// differ from its title.
			if (str4.equals("0")) {
				holder.textView5.setText(list.get(position).getLaokehu());
			} else {
				holder.textView5.setText(list.get(position).getAllmoney());
			}
			return convertView;
		}

		class ViewHolder {
			public TextView textView1, textView2, textView3, textView4, textView5;
		}

	}

	// 此处用于处理点击事件
	@Override
	public void onClick(View v) {
		if (v == back) {
			finish();
		} else if (v == textView5) {
			// The header text is used as the toggle state. "老客回访" means the list now shows
			// laokehu, so a click switches to sales ("销量") sorted by allmoney, and the other way
			// round.
			if (textView5.getText().toString().equals("老客回访")) {
				textView5.setText("销量");
				Collections.sort(list, new Comparator<Entity_SaleMan_History>() {
					@SuppressLint("UseValueOf")
					@Override
					public int compare(Entity_SaleMan_History p1, Entity_SaleMan_History p2) {
						// Comparing p2 with p1 sorts in descending order. For example, allmoney
						// values "80", "", "120.5" become 120.5, 80, then the empty one, which
						// counts as 0.
						return new Double(nullToZero(p2.getAllmoney())).compareTo(new Double(nullToZero(p1.getAllmoney())));
					}
				});
			} else {
				textView5.setText("老客回访");
				Collections.sort(list, new Comparator<Entity_SaleMan_History>() {
					@SuppressLint("UseValueOf")
					@Override
					public int compare(Entity_SaleMan_History p1, Entity_SaleMan_History p2) {
						return new Double(nullToZero(p2.getLaokehu())).compareTo(new Double(nullToZero(p1.getLaokehu())));
					}
				});
			}
			// adapter is null until the first successful reply. Before that, only the header text
			// and list order change.
			if (adapter != null) {
				adapter.setStr4();
			}
		}
	}

	private String nullToZero(String data) {
		// Empty values become "0" so that the comparators can build a Double from them.
		return Utils.isEmpty(data) ? "0" : data;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
	}

	@Override
	public boolean onItemLongClick(AdapterView<?> parent, View view, final int position, long id) {
		currentPos = position;
		// Returning true consumes the long-press, so onItemClick is not also fired for it.
		return true;
	}

	/**
	 * 长按dialog
	 */
	public void dialogClickLong(String date) {
		FindPassword fp = new FindPassword(Activity_SaleMan_ById.this, date);
		Window window = fp.getWindow();
		window.setGravity(Gravity.CENTER);
		fp.show();
		WindowManager.LayoutParams p = window.getAttributes();
		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		int x = dm.widthPixels;
		double a = 0.7;
		// The dialog is sized to 70% of the screen width, so a 1080 px screen gives a 756 px
		// dialog. The width is applied after show() has run.
		p.width = (int) (x * a);
		window.setAttributes(p);
	}

	class FindPassword extends AlertDialog implements View.OnClickListener {

		private String date;
		private TextView text1, text2;

		public FindPassword(Context context, String date) {
			super(context, R.style.Theme_dialog);
			this.date = date;
		}

		@Override
		protected void onCreate(Bundle savedInstanceState) {
			super.onCreate(savedInstanceState);
			this.setContentView(R.layout.dialog_click_long);
			text1 = (TextView) findViewById(R.id.text1);
			text2 = (TextView) findViewById(R.id.text2);

			text1.setOnClickListener(this);
			text2.setOnClickListener(this);

			// The labels use the date passed in, while the intents below use getDate2 of the row
			// at currentPos.
			text1.setText(date + "-" + staffName + "的日志");
			text2.setText(date + "-全部员工出勤状态");

			Drawable drawable1 = getResources().getDrawable(R.drawable.img_table);
			Drawable drawable2 = getResources().getDrawable(R.drawable.img_setting_user);
			// setCompoundDrawables uses the bounds already set on each drawable, so without these
			// bounds the icons would not be drawn.
			drawable1.setBounds(0, 0, drawable1.getMinimumWidth(), drawable1.getMinimumHeight());
			drawable2.setBounds(0, 0, drawable2.getMinimumWidth(), drawable2.getMinimumHeight());

			text1.setCompoundDrawables(drawable1, null, null, null);
			text2.setCompoundDrawables(drawable2, null, null, null);
			text1.setCompoundDrawablePadding(10);
			text2.setCompoundDrawablePadding(10);
		}

		@Override
		public void onClick(View v) {
			if (v == text1) {
				Intent intent = new Intent(Activity_SaleMan_ById.this, Activity_Report_All_Title.class);
				intent.putExtra("userid", staffId);
				intent.putExtra("username", staffName);
				intent.putExtra("date", list.get(currentPos).getDate2());
				startActivity(intent);
			} else if (v == text2) {
				Intent intent = new Intent(Activity_SaleMan_ById.this, Activity_Table_History_All.class);
				intent.putExtra("date", list.get(currentPos).getDate2());
				startActivity(intent);
			}
			// Either choice closes the dialog after starting the activity.
			this.dismiss();
		}

	}

	// 此处用于对数据及服务的处理
	@Override
	public void handlerMessage(Message msg) {
		if (ispay) {
			DialogFactory.dialogDismiss(this, dialog);
			// Every reply, whatever its code, clears both the loading dialog and the refresh
			// spinner. Only 200 and 404 get any further handling.
			swipeRefreshLayout.setRefreshing(false);
			switch (msg.what) {
			case 200:// 请求成功
				// msg.obj carries the response body as text.
				listBackInfo(msg.obj.toString());
				break;

			case 404:
				DialogFactory.showToast(this, getResources().getString(R.string.internet_less));
				break;
			}
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		if (handlerHolder != null) {
			// Drops pending messages, and ispay makes sure any message that still gets through is
			// ignored.
			handlerHolder.removeCallbacksAndMessages(null);
		}
		ispay = false;
		if (xhu != null) {
			// Tells the HTTP helper to end its work now that the screen is gone.
			xhu.httpFinish();
		}

	}

}
