/*
 * Shows one staff member's daily attendance for a month, fetched from a sign API and listed
 * through the inner adapter. The staff id and name come from the launching intent. The month
 * starts at the current one and changes through the time picker, and pull-to-refresh repeats the
 * last request with the same type. Each reply arrives as a handler message, which clears the
 * loading indicators and, on code 200, parses the JSON into a fresh adapter. Header taps switch
 * what each column shows, a row tap opens that day's sign list, and a long press offers that day's
 * log or all staff's attendance.
 */
package com.pelreren.pelreren.main.tongshi;

import android.app.AlertDialog;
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
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lidroid.xutils.http.RequestParams;
import com.pelreren.pelreren.BaseActivity;
import com.pelreren.pelreren.R;
import com.pelreren.pelreren.entity.Entity_User;
import com.pelreren.pelreren.main.sign.Activity_Report_All_Title;
import com.pelreren.pelreren.main.sign.Activity_UserSign_List;
import com.pelreren.pelreren.utils.DialogFactory;
import com.pelreren.pelreren.utils.HandlerUtils;
import com.pelreren.pelreren.utils.Utils;
import com.pelreren.pelreren.utils.XutilsHttpUtil;
import com.pelreren.pelreren.utils.time.TimeSelect;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 
 *@function: 个人出勤记录
 */
public class Activity_Table_History extends BaseActivity implements View.OnClickListener,
		AdapterView.OnItemLongClickListener, AdapterView.OnItemClickListener, HandlerUtils.OnReceiveMessageListener
{
	private ImageView back, imgTime;
	private TextView titleName, nodata;
	private TextView signState, signIn, signOut;
	private ListView listView;
	private Adapter_Table_History adapter;
	/**
	 * Rows of the last parsed reply; the click handlers and the long-press dialog index into it by
	 * list position, so it has to be the same list the adapter shows.
	 */
	private ArrayList<Entity_User> list = new ArrayList<Entity_User>();
	/**
	 * type keeps the last value sent as the "type" parameter ("1" on first load, "0" after a month
	 * pick) so a pull-to-refresh repeats it; month is sent unchanged as the "month" parameter.
	 */
	private String staffId, staffName, month, type;
	/**
	 * Position of the last long-pressed row, read again when a choice in the long-press dialog is
	 * clicked.
	 */
	private int currentPos;
	private TimeSelect timeSelect;
	private SwipeRefreshLayout swipeRefreshLayout;

	private XutilsHttpUtil xhu = null;
	private HandlerUtils.HandlerHolder handlerHolder = null;
	/**
	 * Cleared in onDestroy so that handler messages arriving afterwards no longer touch views or
	 * dialogs.
	 */
	private boolean ispay = true;
	private RequestParams params;

	@Override
	protected void setConvertView(Bundle savedInstanceState)
	{
		view = inflater.inflate(R.layout.activity_table_staffhistory, null);
	}

	@Override
	protected void findViewById()
	{
		back = (ImageView) findViewById(R.id.img_back);
		imgTime = (ImageView) findViewById(R.id.img_time);
		titleName = (TextView) findViewById(R.id.titleName);
		nodata = (TextView) findViewById(R.id.noData);
		listView = (ListView) findViewById(R.id.listView);
		signState = (TextView) findViewById(R.id.signState);
		signIn = (TextView) findViewById(R.id.signIn);
		signOut = (TextView) findViewById(R.id.signOut);
	}

	@Override
	protected void setListener()
	{
		back.setOnClickListener(this);
		imgTime.setOnClickListener(this);
		listView.setOnItemLongClickListener(this);
		listView.setOnItemClickListener(this);
		signIn.setOnClickListener(this);
		signOut.setOnClickListener(this);
		signState.setOnClickListener(this);
		swipeRefreshInit();
		// Fills staffId, staffName and month, which every request reads; without intent extras
		// they stay null.
		receiveValue();
	}

	/** 下拉刷新相关 */
	private void swipeRefreshInit()
	{
		swipeRefreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.swipeLayout);
		swipeRefreshLayout.setColorSchemeResources(R.color.common_blue);
		swipeRefreshLayout.setSize(SwipeRefreshLayout.DEFAULT);
		// The spinner scales while appearing and stops 100 pixels below the top.
		swipeRefreshLayout.setProgressViewEndTarget(true, 100);
		swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener()
		{
			@Override
			public void onRefresh()
			{
				// Reuses the last type with the current month; no loading dialog is opened because
				// the refresh spinner shows progress.
				getHistoryListHttp(type);
			}
		});
		listView.setOnScrollListener(new Utils.SwpipeListViewOnScrollListener(swipeRefreshLayout));
	}

	private void receiveValue()
	{
		Bundle bundle = this.getIntent().getExtras();
		if (bundle != null)
		{
			month = Utils.getCurrentTime_YM();
			staffId = bundle.getString("id");
			staffName = bundle.getString("name");
			titleName.setText(staffName + "的历史记录");
		}
	}

	@Override
	protected void initDate()
	{
		handlerHolder = new HandlerUtils.HandlerHolder(Activity_Table_History.this);
		timeSelect = new TimeSelect(Activity_Table_History.this, "3", "选择时间");
		timeSelect.setTimeListener(new TimeSelect.timeListener()
		{
			@Override
			public void timeOut(String times)
			{
				// For a value shaped "yyyy-MM", the year and the two month digits are joined and
				// compared with the current year-month.
				int time2 = Integer.parseInt(times.substring(0, 4) + times.substring(5, 7));
				int time3 = Integer.parseInt(Utils.getCurrentTime_YM().substring(0, 4)
						+ Utils.getCurrentTime_YM().substring(5, 7));
				// A later year, or a later month in the same year, gives the larger joined number
				// and is refused; the current month itself is accepted.
				if (time2 > time3)
				{
					Toast.makeText(Activity_Table_History.this, "所选时间大于当前月份, 请重新选择", Toast.LENGTH_LONG).show();
				}
				else
				{
					month = times;
					titleName.setText(times.replace("-", "年") + "月");
					// The new dialog is dismissed by handlerMessage when the reply arrives.
					dialog = DialogFactory.loadDialogBlack(Activity_Table_History.this,
							getString(R.string.isloading));
					// Month picks switch the request type to "0", which later pull-to-refreshes
					// inherit.
					getHistoryListHttp("0");
				}
			}
		});
		dialog = DialogFactory.loadDialogTran(this, getString(R.string.isloading));
		// xhu must exist before the first request, because getHistoryListHttp sends through it and
		// replies come back through handlerHolder.
		xhu = new XutilsHttpUtil(this, handlerHolder);
		getHistoryListHttp("1");
	}

	private void getHistoryListHttp(String type)
	{
		// The parameter shadows the field and is copied into it so a refresh can resend it.
		this.type = type;
		params = new RequestParams();
		params.addQueryStringParameter("userid", staffId);
		params.addQueryStringParameter("month", month);
		params.addQueryStringParameter("type", this.type);
		xhu.xutilsHttp("account=PINDAN_MOBILE_CLIENT&act=reportDayRecord&",
				"http://203.0.113.35:6013/tools/SignAPI.ashx?", params);
	}

	private void listBackInfo(String str)
	{
		try
		{
			JSONObject json = new JSONObject(str);
			// A reply with state "false" leaves the list, adapter and headers as they were and
			// shows nothing.
			if (json.getString("state").equals("false"))
			{
				return;
			}
			Gson gson = new Gson();
			Type type = new TypeToken<List<Entity_User>>()
			{
			}.getType();
			list.clear();
			// A missing "data" key throws JSONException and is handled by the catch below.
			list = gson.fromJson(json.getString("data"), type);
			if (list.size() == 0)
			{
				nodata.setVisibility(View.VISIBLE);
			}
			else
			{
				nodata.setVisibility(View.GONE);
			}
			// A new adapter is built for each reply, so its three column switches start off; the
			// header labels are reset to match.
			adapter = new Adapter_Table_History(Activity_Table_History.this, list);
			listView.setAdapter(adapter);
			/** 标题还原 */
			signState.setText("出勤状态");
			signIn.setText("签到时间");
			signOut.setText("签退时间");
		}
		catch (JSONException e)
		{
			// On a parse failure the previous rows stay, the no-data view follows their count and
			// a network toast is shown.
			System.out.println(e.toString());
			if (adapter != null)
			{
				adapter.notifyDataSetChanged();
			}
			nodata.setVisibility(list.size() == 0 ? View.VISIBLE : View.GONE);
			DialogFactory.showToast(this, getResources().getString(R.string.internet_less));
		}
	}

	@Override
	public void onClick(View v)
	{
		if (v == back)
		{
			finish();
		}
		else if (v == imgTime)
		{
			timeSelect.getTime();
		}
		else if (v == signState && adapter != null)
		{
			if (signState.getText().toString().equals("出勤状态"))
			{
				signState.setText("日志");
			}
			else
			{
				signState.setText("出勤状态");
			}
			adapter.getReport();
		}
		else if (v == signIn && adapter != null)
		{
			if (signIn.getText().toString().equals("签到方式"))
			{
				signIn.setText("签到时间");
			}
			else
			{
				signIn.setText("签到方式");
			}
			adapter.getSignInTime();
		}
		else if (v == signOut && adapter != null)
		{
			if (signOut.getText().toString().equals("签退方式"))
			{
				signOut.setText("签退时间");
			}
			else
			{
				signOut.setText("签退方式");
			}
			adapter.getSignOutTime();
		}
	}

	/**
	 * Three switches choose, per column, which field of each row is shown; each toggle calls
	 * notifyDataSetChanged so visible rows are rebound at once.
	 */
	public class Adapter_Table_History extends BaseAdapter
	{
		private List<Entity_User> list;
		private Context context;
		private Boolean isState = false;
		private Boolean isSignInTime = false;
		private Boolean isSignOutTime = false;

		public Adapter_Table_History(Context context, List<Entity_User> list)
		{
			this.list = list;
			this.context = context;
		}

		/** 日志 */
		public void getReport()
		{
			// Flips the state column between the attendance state (off) and the daily log count
			// (on).
			if (isState)
			{
				isState = false;
			}
			else
			{
				isState = true;
			}
			Adapter_Table_History.this.notifyDataSetChanged();
		}

		/** 签到类型 */
		public void getSignInTime()
		{
			if (isSignInTime)
			{
				isSignInTime = false;
			}
			else
			{
				isSignInTime = true;
			}
			Adapter_Table_History.this.notifyDataSetChanged();
		}

		/** 签退类型 */
		public void getSignOutTime()
		{
			if (isSignOutTime)
			{
				isSignOutTime = false;
			}
			else
			{
				isSignOutTime = true;
			}
			Adapter_Table_History.this.notifyDataSetChanged();
		}

		@Override
		public int getCount()
		{
			return list.size();
		}

		@Override
		public Object getItem(int position)
		{
			return list.get(position);
		}

		@Override
		public long getItemId(int position)
		{
			return position;
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent)
		{
			ViewHolder holder = null;
			// Rows are reused: a new row view is inflated only when none is recycled, and its text
			// views are cached in the tag.
			if (convertView == null)
			{
				convertView = LayoutInflater.from(context).inflate(R.layout.adapter_staffhistory, null);
				holder = new ViewHolder();

				holder.date = (TextView) convertView.findViewById(R.id.date);
				holder.signState = (TextView) convertView.findViewById(R.id.signState);
				holder.signInType = (TextView) convertView.findViewById(R.id.signInType);
				holder.signOutType = (TextView) convertView.findViewById(R.id.signOutType);

				convertView.setTag(holder);
			}
			else
			{
				holder = (ViewHolder) convertView.getTag();
			}

			holder.date.setText(list.get(position).getDate());
			if (isState)
			{
				holder.signState.setTextColor(context.getResources().getColor(R.color.grey_text));
				holder.signState.setText(Utils.dropNull(list.get(position).getDailycount()));
			}
			else
			{
				holder.signState.setText(list.get(position).getState());
			}
			// Off, the default, shows the sign-in time, matching the header's starting label; on
			// shows the sign-in type.
			if (isSignInTime)
			{
				holder.signInType.setText(list.get(position).getUptype());
			}
			else
			{
				holder.signInType.setText(Utils.dropNull(list.get(position).getUpdatetime()));
			}
			// Same choice for sign-out: off shows the sign-out time, on shows the sign-out type.
			if (isSignOutTime)
			{
				holder.signOutType.setText(list.get(position).getDowntype());
			}
			else
			{
				holder.signOutType.setText(Utils.dropNull(list.get(position).getDowndatetime()));
			}
			// The state column turns red when the state is one of the three listed values or the
			// flag equals "2", whichever field the column is currently showing.
			if (list.get(position).getState().equals("迟到") || list.get(position).getState().equals("早退")
					|| list.get(position).getState().equals("旷工") || list.get(position).getFlag().equals("2"))
			{
				holder.signState.setTextColor(context.getResources().getColor(R.color.red));
			}
			else
			{
				holder.signState.setTextColor(context.getResources().getColor(R.color.grey_text));
			}
			// The sign-in column is colored from the sign-in type even while it shows the time;
			// the sign-out check below works the same way.
			if (list.get(position).getUptype().equals("未签到"))
			{
				holder.signInType.setTextColor(context.getResources().getColor(R.color.red));
			}
			else
			{
				holder.signInType.setTextColor(context.getResources().getColor(R.color.grey_text));
			}
			if (list.get(position).getDowntype().equals("未签退"))
			{
				holder.signOutType.setTextColor(context.getResources().getColor(R.color.red));
			}
			else
			{
				holder.signOutType.setTextColor(context.getResources().getColor(R.color.grey_text));
			}
			return convertView;
		}

		/** ********************************* 各组件声明 ********************************************* */
		public final class ViewHolder
		{
			public TextView date, signState, signInType, signOutType;
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id)
	{
		// Opens the day's sign records, passing getDate2 as the day, not the displayed getDate.
		Intent intent = new Intent(Activity_Table_History.this, Activity_UserSign_List.class);
		intent.putExtra("id", staffId);
		intent.putExtra("username", staffName);
		intent.putExtra("state", list.get(position).getState());
		intent.putExtra("day", list.get(position).getDate2());
		intent.putExtra("type", "Activity_Table_History");
		startActivity(intent);
	}

	@Override
	public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id)
	{
		// Stored because the dialog reads the row later, when one of its entries is clicked.
		currentPos = position;
		dialogClickLong(list.get(currentPos).getDate());
		// Returning true consumes the long press, so onItemClick does not also fire for it.
		return true;
	}

	/**
	 * The parameter is the row's date text; inside this method it shadows the list field.
	 */
	public void dialogClickLong(String list)
	{
		FindPassword find_password_dialog = new FindPassword(Activity_Table_History.this, list);
		find_password_dialog.getWindow().setGravity(Gravity.CENTER);
		find_password_dialog.show();
		WindowManager.LayoutParams p = find_password_dialog.getWindow().getAttributes(); // 获取对话框当前的参数值
		DisplayMetrics d = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(d);
		// The width is set after show() as 70% of the display width; for example, a
		// 1080-pixel-wide screen gives (int)(1080 × 0.7) = 756 pixels.
		p.width = (int) (d.widthPixels * 0.7); // 宽度设置为屏幕的0.7
		find_password_dialog.getWindow().setAttributes(p);
	}

	/**
	 * The long-press dialog with two entries: the member's log for that day, and all staff's
	 * attendance for that day.
	 */
	class FindPassword extends AlertDialog implements android.view.View.OnClickListener
	{
		private TextView text1, text2;
		private String date;

		public FindPassword(Context context, String date)
		{
			super(context, R.style.Theme_dialog);
			this.date = date;
		}

		@Override
		protected void onCreate(Bundle savedInstanceState)
		{
			super.onCreate(savedInstanceState);
			setContentView(R.layout.dialog_click_long);
			text1 = (TextView) findViewById(R.id.text1);
			text2 = (TextView) findViewById(R.id.text2);
			text1.setOnClickListener(this);
			text2.setOnClickListener(this);
			text1.setText(date + "-" + staffName + "的日志");
			text2.setText(date + "-全部员工出勤状态");
			Drawable drawable1 = getResources().getDrawable(R.drawable.img_table);
			Drawable drawable2 = getResources().getDrawable(R.drawable.img_setting_user);
			// setCompoundDrawables uses the drawables' bounds as given, so they are sized to their
			// minimum dimensions first; without bounds the icons would not show.
			drawable1.setBounds(0, 0, drawable1.getMinimumWidth(), drawable1.getMinimumHeight());
			drawable2.setBounds(0, 0, drawable2.getMinimumWidth(), drawable2.getMinimumHeight());
			text1.setCompoundDrawables(drawable1, null, null, null);
			text2.setCompoundDrawables(drawable2, null, null, null);
			text1.setCompoundDrawablePadding(10);
			text2.setCompoundDrawablePadding(10);
		}

		@Override
		public void onClick(View v)
		{
			if (v == text1)
			{
				Intent intent = new Intent(Activity_Table_History.this, Activity_Report_All_Title.class);
				intent.putExtra("userid", staffId);
				intent.putExtra("username", staffName);
				// The row is looked up by currentPos at click time, not when the dialog was
				// created.
				intent.putExtra("date", list.get(currentPos).getDate2());
				startActivity(intent);
			}
			else if (v == text2)
			{
				Intent intent = new Intent(Activity_Table_History.this, Activity_Table_History_All.class);
				intent.putExtra("date", list.get(currentPos).getDate2());
				startActivity(intent);
			}
			// Either entry closes the dialog after starting its screen.
			dismiss();
		}
	}

	@Override
	public void handlerMessage(Message msg)
	{
		if (ispay)
		{
			// The loading dialog and refresh spinner are cleared for every message code, before
			// the code is examined.
			DialogFactory.dialogDismiss(Activity_Table_History.this, dialog);
			swipeRefreshLayout.setRefreshing(false);
			switch (msg.what)
			{
				// 200 carries the response body to parse and 404 shows a network toast; other
				// codes only clear the indicators.
				case 200:
					listBackInfo(msg.obj.toString());
					break;

				case 404:
					DialogFactory.showToast(this, getResources().getString(R.string.internet_less));
					break;
			}
		}
	}

	@Override
	public void onDestroy()
	{
		super.onDestroy();
		if (handlerHolder != null)
		{
			// Drops queued messages; ispay also guards any message that still gets through.
			handlerHolder.removeCallbacksAndMessages(null);
		}
		ispay = false;
		if (xhu != null)
		{
			// Hands shutdown of outstanding requests to the HTTP helper once the activity is
			// destroyed.
			xhu.httpFinish();
		}
	}
}
