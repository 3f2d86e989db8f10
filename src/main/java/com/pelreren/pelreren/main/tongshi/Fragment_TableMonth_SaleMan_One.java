/*
 * Shows one staff member's day-by-day records for a month in a list that the user can pull to
 * refresh and re-sort. The month, staff id, name and a caller type come from the fragment
 * arguments. getHistoryListHttp sends the query, and the reply comes back on the main thread
 * through handlerMessage. listBackInfo parses that reply into `list` and rebuilds the adapter.
 * Tapping a row opens that day's sign list, and a long press opens a two-option dialog. Tapping
 * the header column label toggles whether the last column shows, and sorts by, one count or the
 * sales amount.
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
import android.support.v4.app.Fragment;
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
import com.pelreren.pelreren.R;
import com.pelreren.pelreren.entity.Entity_SaleMan_History;
import com.pelreren.pelreren.main.sign.Activity_Report_All_Title;
import com.pelreren.pelreren.main.sign.Activity_UserSign_List;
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

public class Fragment_TableMonth_SaleMan_One extends Fragment implements
		View.OnClickListener, AdapterView.OnItemClickListener,
		AdapterView.OnItemLongClickListener,
		HandlerUtils.OnReceiveMessageListener {
	private RelativeLayout relativeLayout;
	private ImageView back, imgTime;
	private TextView textView1, textView2, textView5, titleName, nodata;
	private RequestParams params;
	private ListView listView;
	/**
	 * Shared by the sort code, the row-click handlers and the dialog. The adapter holds this same
	 * reference, so an in-place sort shows up as soon as the adapter is notified.
	 */
	private ArrayList<Entity_SaleMan_History> list = new ArrayList<Entity_SaleMan_History>();
	/**
	 * `type` keeps the query type of the most recent request, so a swipe refresh repeats that same
	 * query.
	 */
	private String month, staffId, type;
	private Adapter_Table_Month adapter;
	private Dialog dialog;
	private TimeSelect timeSelect;
	private String staffName, type1;
	private SwipeRefreshLayout swipeRefreshLayout;
	private XutilsHttpUtil xhu = null;
	private HandlerUtils.HandlerHolder handlerHolder = null;
	/**
	 * Cleared in onDestroy, so replies that arrive after the fragment is destroyed are ignored.
	 */
	private boolean ispay = true;

	/**
	 * Row index set by the long press and read later by the dialog's buttons.
	 */
	private int currentPos;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_table_month_saleman,
				container, false);
		relativeLayout = (RelativeLayout) view
				.findViewById(R.id.RelativeLayout01);
		swipeRefreshLayout = (SwipeRefreshLayout) view
				.findViewById(R.id.swipeLayout);
		back = (ImageView) view.findViewById(R.id.img_back);
		imgTime = (ImageView) view.findViewById(R.id.img_time);
		titleName = (TextView) view.findViewById(R.id.titleName);
		nodata = (TextView) view.findViewById(R.id.noData);
		listView = (ListView) view.findViewById(R.id.listView);
		textView1 = (TextView) view.findViewById(R.id.textView1);
		textView2 = (TextView) view.findViewById(R.id.textView2);
		textView5 = (TextView) view.findViewById(R.id.textView5);
		back.setOnClickListener(this);
		textView5.setOnClickListener(this);
		imgTime.setOnClickListener(this);
		listView.setOnItemLongClickListener(this);
		listView.setOnItemClickListener(this);
		swipeRefreshInit();
		receiveValue();
		return view;
	}

	private void swipeRefreshInit() {
		swipeRefreshLayout.setColorSchemeResources(R.color.common_blue);
		swipeRefreshLayout.setSize(SwipeRefreshLayout.DEFAULT);
		swipeRefreshLayout.setProgressViewEndTarget(true, 100);
		swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
			@Override
			public void onRefresh() {
				// Reuses the stored `type` rather than always sending "0".
				getHistoryListHttp(type);
			}
		});
		// Passes the list's scroll state to the refresh layout so that a pull gesture only
		// triggers a refresh under the conditions the helper checks.
		listView.setOnScrollListener(new Utils.SwpipeListViewOnScrollListener(
				swipeRefreshLayout));
	}

	private void receiveValue() {
		Bundle bundle = getArguments();
		if (bundle != null) {
			month = bundle.getString("month");
			staffId = bundle.getString("id");
			staffName = bundle.getString("name");
			type1 = bundle.getString("type");
			titleName.setText(staffName + "的历史记录");
			textView1.setText("日期");
			textView2.setText("状态");
			textView5.setText("老客回访");
		}
		// Runs even when there are no arguments, so the first request always goes out with
		// whatever staff id and month are set.
		initDate();
	}

	protected void initDate() {
		// The holder must exist before any request is made, because each XutilsHttpUtil is built
		// with it to deliver results.
		handlerHolder = new HandlerUtils.HandlerHolder(this);
		timeSelect = new TimeSelect(getActivity(), "3", "选择时间");
		timeSelect.setTimeListener(new TimeSelect.timeListener() {
			@Override
			public void timeOut(String time) {
				// Both values are "yyyy-MM", so comparing them as text compares year and month
				if (time.substring(0, 7).compareTo(
						Utils.getCurrentTime_YM().substring(0, 7)) > 0) {
					// A month later than the current one is rejected and the previous month stays
					// in place.
					Toast.makeText(getActivity(), "所选时间大于当前月份, 请重新选择",
							Toast.LENGTH_LONG).show();
				} else {
					month = time;
					// Turns "yyyy-MM" into a year-month title by replacing the dash and appending
					// the month suffix.
					titleName.setText(time.replace("-", "年") + "月");
					dialog = DialogFactory.loadDialogBlack(getActivity(),
							getString(R.string.isloading));
					// Choosing a new month always queries type "0" and shows a fresh loading
					// dialog, which handlerMessage dismisses.
					getHistoryListHttp("0");
				}
			}
		});
		dialog = DialogFactory.loadDialogTran(getActivity(),
				getString(R.string.isloading));
		getHistoryListHttp("0");
	}

	private void getHistoryListHttp(String str) {
		type = str;
		// A new helper replaces the previous one on each call, so onDestroy only finishes the
		// latest request.
		xhu = new XutilsHttpUtil(getActivity(), handlerHolder);
		params = new RequestParams();
		params.addQueryStringParameter("userid", staffId);
		params.addQueryStringParameter("month", month);
		params.addQueryStringParameter("type", type);
		xhu.xutilsHttp("account=YOUR_ACCOUNT_ID&act=getYWYDayRecord&",
				"http://203.0.113.35:6013/tools/SignAPI.ashx?", params);
	}

	@SuppressWarnings({ "unchecked" })
	private void listBackInfo(String jsonStr) {
		try {
			JSONObject object = new JSONObject(jsonStr);
			// A "false" state leaves the current list and adapter untouched.
			if (object.getString("state").equals("false")) {
				return;
			} else {
				Type type = new TypeToken<List<Entity_SaleMan_History>>() {
				}.getType();
				list.clear();
				// Reassigns `list` to a new instance from Gson. That is why a new adapter must be
				// built below, since the old one still points at the cleared list.
				list = (ArrayList<Entity_SaleMan_History>) new Gson().fromJson(
						object.getString("data"), type);
				if (list.size() == 0) {
					nodata.setVisibility(View.VISIBLE);
				} else {
					nodata.setVisibility(View.GONE);
				}
				adapter = new Adapter_Table_Month(getActivity(), list);
				listView.setAdapter(adapter);
				// Resets the label to its default, which matches the new adapter's starting mode
				// of "0". This keeps the header and the column content in step after every reload.
				textView5.setText("老客回访");
			}
		} catch (JSONException e) {
			System.out.println(e.toString());
		}
	}

	@Override
	public void onClick(View view) {
		if (view == back) {
			getActivity().finish();
		} else if (view == imgTime) {
			timeSelect.getTime();
		} else if (view == textView5) {
			// The label text doubles as the sort state. When it shows the default label, the click
			// switches to sales mode and sorts by sales; otherwise it switches back and sorts by
			// the other count.
			if (textView5.getText().toString().equals("老客回访")) {
				textView5.setText("销量");
				Collections.sort(list, new Comparator<Entity_SaleMan_History>() {
					@SuppressLint("UseValueOf")
					@Override
					public int compare(Entity_SaleMan_History lhs,
							Entity_SaleMan_History rhs) {
						// Comparing rhs against lhs gives descending order. For example, amounts
						// "5" and "12" put 12 first, and an empty value counts as 0.
						Double a = new Double(nullToZero(rhs.getAllmoney()));
						Double b = new Double(nullToZero(lhs.getAllmoney()));
						return a.compareTo(b);
					}
				});
			} else {
				textView5.setText("老客回访");
				Collections.sort(list, new Comparator<Entity_SaleMan_History>() {
					@SuppressLint("UseValueOf")
					@Override
					public int compare(Entity_SaleMan_History lhs,
							Entity_SaleMan_History rhs) {
						Double a = new Double(nullToZero(rhs.getLaokehu()));
						Double b = new Double(nullToZero(lhs.getLaokehu()));
						return a.compareTo(b);
					}
				});
			}
			// setStr4 flips the adapter's display mode in step with the label and redraws the
			// sorted list. With no adapter yet, only the label changes until the next reload
			// resets it.
			if (adapter != null) {
				adapter.setStr4();
			}
		}
	}

	private String nullToZero(String str) {
		// Empty values become "0" so the Double parse in the comparators does not fail on them.
		if (Utils.isEmpty(str)) {
			return "0";
		}
		return str;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		Intent intent = new Intent(getActivity(),
				Activity_UserSign_List.class);
		intent.putExtra("id", staffId);
		intent.putExtra("username", staffName);
		// Passes the row's state and its second date field to the sign-list screen.
		intent.putExtra("state", list.get(position).getState());
		intent.putExtra("day", list.get(position).getDate2());
		// A caller type of "1" tags the intent with a marker string; any other type sends an empty
		// one.
		if (type1.equals("1")) {
			intent.putExtra("type", "Activity_Table_History_SaleMan");
		} else {
			intent.putExtra("type", "");
		}
		startActivity(intent);
	}

	@Override
	public boolean onItemLongClick(AdapterView<?> parent, View view,
			int position, long id) {
		currentPos = position;
		dialogClickLong(list.get(currentPos).getDate());
		// Returning true consumes the long press, so onItemClick does not also fire for the same
		// gesture.
		return true;
	}

	public void dialogClickLong(String date) {
		FindPassword dialog = new FindPassword(getActivity(), date);
		Window window = dialog.getWindow();
		window.setGravity(Gravity.CENTER);
		dialog.show();
		WindowManager.LayoutParams lp = window.getAttributes();
		DisplayMetrics metrics = new DisplayMetrics();
		getActivity().getWindowManager().getDefaultDisplay()
				.getMetrics(metrics);
		// The width is applied after show(), once the dialog's window exists. For example, a
		// 1080-pixel-wide screen gives a 756-pixel-wide dialog.
		lp.width = (int) (metrics.widthPixels * 0.7);
		window.setAttributes(lp);
	}

	/**
	 * Long-press dialog with two options for the chosen day. Both options read the row through
	 * currentPos, not through the date passed in, which is used only for the labels.
	 */
	class FindPassword extends AlertDialog implements View.OnClickListener {
		private TextView text1, text2;
		private String date;

		public FindPassword(Context context, String date) {
			super(context, R.style.Theme_dialog);
			this.date = date;
		}

		@Override
		protected void onCreate(Bundle savedInstanceState) {
			super.onCreate(savedInstanceState);
			setContentView(R.layout.dialog_click_long);
			text1 = (TextView) findViewById(R.id.text1);
			text2 = (TextView) findViewById(R.id.text2);
			text1.setOnClickListener(this);
			text2.setOnClickListener(this);
			text1.setText(date + "-" + staffName + "的日志");
			text2.setText(date + "-全部员工出勤状态");

			Drawable drawable1 = getResources().getDrawable(
					R.drawable.img_table);
			Drawable drawable2 = getResources().getDrawable(
					R.drawable.img_setting_user);
			// Compound drawables are not drawn without bounds, so each icon is given its own
			// minimum size.
			drawable1.setBounds(0, 0, drawable1.getMinimumWidth(),
					drawable1.getMinimumHeight());
			drawable2.setBounds(0, 0, drawable2.getMinimumWidth(),
					drawable2.getMinimumHeight());
			text1.setCompoundDrawables(drawable1, null, null, null);
			text2.setCompoundDrawables(drawable2, null, null, null);
			text1.setCompoundDrawablePadding(10);
			text2.setCompoundDrawablePadding(10);
		}

		@Override
		public void onClick(View v) {
			if (v == text1) {
				// Opens the day's report for this staff member.
				Intent intent = new Intent(getActivity(),
						Activity_Report_All_Title.class);
				intent.putExtra("userid", staffId);
				intent.putExtra("username", staffName);
				intent.putExtra("date", list.get(currentPos).getDate2());
				startActivity(intent);
			} else if (v == text2) {
				// Opens the all-staff view for the same day and forwards the caller type.
				Intent intent = new Intent(getActivity(),
						Activity_Table_History_SaleMan_All.class);
				intent.putExtra("date", list.get(currentPos).getDate2());
				intent.putExtra("type", type1);
				startActivity(intent);
			}
			// Either choice, or a tap elsewhere in the dialog, closes it.
			dismiss();
		}
	}

	public class Adapter_Table_Month extends BaseAdapter {
		private List<Entity_SaleMan_History> list;
		private Context context;
		/**
		 * "0" makes the last column show the count field and "1" makes it show the sales amount.
		 * It starts at "0" to match the default header label.
		 */
		private String str4 = "0";

		public Adapter_Table_Month(Context context,
				List<Entity_SaleMan_History> list) {
			super();
			this.list = list;
			this.context = context;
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
			// Rows have no stable ids, so the position is used as the id.
			return position;
		}

		public void setStr4() {
			if (str4.equals("0")) {
				str4 = "1";// 销量
			} else {
				str4 = "0";// 老客回访
			}
			notifyDataSetChanged();
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder;
			// Inflates and looks up child views only for new rows. Recycled rows reuse the
			// ViewHolder stored in the tag.
			if (convertView == null) {
				convertView = LayoutInflater.from(context).inflate(
						R.layout.adapter_tablemonth_saleman, null);
				holder = new ViewHolder();
				holder.textView1 = (TextView) convertView
						.findViewById(R.id.textView1);
				holder.textView2 = (TextView) convertView
						.findViewById(R.id.textView2);
				holder.textView3 = (TextView) convertView
						.findViewById(R.id.textView3);
				holder.textView4 = (TextView) convertView
						.findViewById(R.id.textView4);
				holder.textView5 = (TextView) convertView
						.findViewById(R.id.textView5);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			holder.textView1.setText(list.get(position).getDate());
			holder.textView2.setText(list.get(position).getState());
			holder.textView3.setText(list.get(position).getMoshengkehu());
			holder.textView4.setText(list.get(position).getQianzaikehu());
			// Only the last column depends on the display mode; the other four columns are always
			// the same fields.
			if (str4.equals("0")) {
				holder.textView5.setText(list.get(position).getLaokehu());
			} else {
				holder.textView5.setText(list.get(position).getAllmoney());
			}
			return convertView;
		}

		class ViewHolder {
			public TextView textView1, textView2, textView3, textView4,
					textView5;
		}
	}

	@Override
	public void handlerMessage(Message msg) {
		// Any message dismisses the loading dialog and stops the refresh spinner, whatever its
		// code. Only 200 is parsed and 404 shows a network toast; other codes do nothing more.
		if (ispay) {
			DialogFactory.dialogDismiss(getActivity(), dialog);
			swipeRefreshLayout.setRefreshing(false);
			switch (msg.what) {
			case 200:
				listBackInfo(msg.obj.toString());
				break;
			case 404:
				DialogFactory.showToast(getActivity(), getResources().getString(
						R.string.internet_less));
				break;
			}
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Drops pending messages first, then blocks late ones through ispay, and then ends the
		// in-flight request.
		if (handlerHolder != null) {
			handlerHolder.removeCallbacksAndMessages(null);
		}
		ispay = false;
		if (xhu != null) {
			xhu.httpFinish();
		}
	}

}
