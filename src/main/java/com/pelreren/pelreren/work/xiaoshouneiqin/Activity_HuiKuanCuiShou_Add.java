/*
 * Builds a recurring collection schedule for one customer and submits it. The user enters an
 * amount in edit1, picks a recurrence mode from dialog_list, sets a first date in text2 and sets a
 * repeat count in count. Every occurrence after the first is generated into list and shown by
 * HuiKuanAdapter, and text5 shows amount × count. changeData marks that generated rows exist, so
 * changing the amount, date or mode first asks for confirmation and then resets to a single
 * occurrence. Saving joins all occurrences into detail, which XutilsHttpUtil sends; the reply
 * comes back through handlerHolder to handlerMessage and operateData.
 */
package com.pelreren.pelreren.work.xiaoshouneiqin;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Message;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.text.method.DigitsKeyListener;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnFocusChangeListener;
import android.view.View.OnLongClickListener;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.google.gson.reflect.TypeToken;
import com.lidroid.xutils.http.RequestParams;
import com.pelreren.pelreren.BaseActivity;
import com.pelreren.pelreren.R;
import com.pelreren.pelreren.UserData;
import com.pelreren.pelreren.entity.Entity_Sign;
import com.pelreren.pelreren.entity.Entity_Work;
import com.pelreren.pelreren.utils.DialogCommentFragment;
import com.pelreren.pelreren.utils.DialogFactory;
import com.pelreren.pelreren.utils.Dialog_Center;
import com.pelreren.pelreren.utils.Dialog_Center.AlertListener;
import com.pelreren.pelreren.utils.Dialog_CenterQueLinisin;
import com.pelreren.pelreren.utils.Dialog_List;
import com.pelreren.pelreren.utils.Dialog_List.DialogSortListListener;
import com.pelreren.pelreren.utils.HandlerUtils;
import com.pelreren.pelreren.utils.ListViewForScrollView;
import com.pelreren.pelreren.utils.Utils;
import com.pelreren.pelreren.utils.XutilsHttpUtil;
import com.pelreren.pelreren.utils.time.TimeSelectForTime;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 *新建回款催收
 *
 */
public class Activity_HuiKuanCuiShou_Add extends BaseActivity implements OnClickListener,OnFocusChangeListener, HandlerUtils.OnReceiveMessageListener {
	/**
	 * Lists only the occurrences after the first one; the first occurrence is the pair of edit1
	 * and text2.
	 */
	private ListViewForScrollView listView;//listViewForScrollView
	private ImageView back;//back
	private TextView save;//保存
	private TextView text1;
	/**
	 * edit1 holds the amount, edit2 holds the interval in days for custom mode, remarks holds the
	 * summary, and minPrice is the number field inside the shared popup.
	 */
	private EditText edit1,edit2,remarks,minPrice;
	private LinearLayout layout2,layout1,layout9,countLayout;
	private PopupWindow popupWindow;
	/**
	 * savePop and minUnit live in the popup; count holds the repeat count as text, text2 the first
	 * date, text3 the mode label and text5 the total.
	 */
	private TextView savePop,minUnit,text2,text3,text5,count;
	/**
	 * Day-level picker, used for monthly and custom-day modes.
	 */
	private TimeSelectForTime timeSelect;
	/**
	 * Built with "3" and used only when dialogType is "3"; its callback receives at least a year
	 * and a month and fills in the month's end itself.
	 */
	private TimeSelectForTime timeSelect2;
	private ImageView reduceImg1,addImg1;
	private String customerid;
	private DialogCommentFragment bottomEdit;
	/**
	 * Created anew on each save and kept here so onDestroy can call httpFinish on it.
	 */
	private XutilsHttpUtil xhu = null;
	private RequestParams params;
	private Entity_Work entity_work;
	private Entity_Sign entity_sign;
	private ArrayList<Entity_Sign> listSelect = new ArrayList<Entity_Sign>();
	/**
	 * Built in the save branch of onClick and read later by saveHuiKuan, after the user confirms.
	 */
	private String detail;
	private String[] moreArray  = {"自然月末","自定义天数"};
	/**
	 * Options fed to dialog_list; itemClick matches these exact labels, so renaming one breaks the
	 * matching branch.
	 */
	private String[] more2Array  = {"每月","自然月末","自定义天数"};
	private Dialog_List dialog_list;
	// dialogType: "1" 每月, "2" 自定义天数, "3" 自然月末; showType: "1" 循环次数弹窗, "2" 天数弹窗
	private String dialogType = "",showType="";
	/**
	 * "1" while list holds generated rows. Edits that would make those rows stale ask for
	 * confirmation only in that state.
	 */
	private String changeData = "0";
	private HuiKuanAdapter adapter;
	/**
	 * Same instance the adapter holds, so every change here must be followed by
	 * notifyDataSetChanged. Each Entity_Work stores the amount in username and the date in
	 * createdate.
	 */
	private ArrayList<Entity_Work> list = new ArrayList<Entity_Work>();
	private HandlerUtils.HandlerHolder handlerHolder = null;
	/**
	 * Cleared in onDestroy so that a reply arriving after the activity is gone is ignored.
	 */
	private boolean ispay = true;
	
	@Override
	protected void setConvertView(Bundle savedInstanceState) {
		view = inflater.inflate(R.layout.activity_huikuancuishou_add, null);
	}
	
	@Override
	protected void findViewById() {
		back = (ImageView) findViewById(R.id.img_back);
		reduceImg1 = (ImageView) findViewById(R.id.reduceImg1);
		addImg1 = (ImageView) findViewById(R.id.addImg1);
		listView = (ListViewForScrollView) view.findViewById(R.id.listView);
		layout9 = (LinearLayout) view.findViewById(R.id.layout9);
		layout2 = (LinearLayout) view.findViewById(R.id.layout2);
		layout1 = (LinearLayout) view.findViewById(R.id.layout1);
		text2 = (TextView) view.findViewById(R.id.text2);
		save = (TextView) view.findViewById(R.id.save);
		text3 = (TextView) view.findViewById(R.id.text3);
		text5 = (TextView) view.findViewById(R.id.text5);
		count = (TextView) view.findViewById(R.id.count);
		countLayout = (LinearLayout) view.findViewById(R.id.countLayout);
		edit1 = (EditText) view.findViewById(R.id.edit1);
		edit2 = (EditText) view.findViewById(R.id.edit2);
		remarks = (EditText) view.findViewById(R.id.remarks);
	}
	
	@Override
	protected void setListener() {
		back.setOnClickListener(this);
		save.setOnClickListener(this);
		addImg1.setOnClickListener(this);
		layout9.setOnClickListener(this);
		reduceImg1.setOnClickListener(this);
		layout1.setOnClickListener(this);
		layout2.setOnClickListener(this);
		text2.setOnClickListener(this);
		edit1.setOnClickListener(this);
		text3.setOnClickListener(this);
		edit1.setOnFocusChangeListener(this);edit2.setOnFocusChangeListener(this);
		remarks.setOnFocusChangeListener(this);
		
		// Only digits and a dot can be typed, so the amount reaches Utils.mul and the detail
		// string as a plain decimal string.
		edit1.setInputType(InputType.TYPE_NUMBER_FLAG_DECIMAL);
		edit1.setKeyListener(DigitsKeyListener.getInstance("0123456789."));
		Utils.setPoint(edit1,2);
		timeSelect = new TimeSelectForTime(Activity_HuiKuanCuiShou_Add.this,"1","选择时间");
		timeSelect.setTimeListener(new TimeSelectForTime.timeListener() {
			
			@Override
			public void timeOut(String time) {

				// A true result is treated as the picked day lying before today, as the message
				// shows; text2 is cleared so save and the count buttons refuse to continue.
				if (Utils.compareDateYMD1(time,Utils.getCurrentTime_YMD())){
					text2.setText("");
					DialogFactory.showDialog(Activity_HuiKuanCuiShou_Add.this,"催收日期不得小于今天");
				}else{
					if (dialogType.equals("1")){
						// %te formats the day of the month without a leading zero. In monthly mode
						// a day above 28 is rejected because a short month has no matching day;
						// picking 2024-03-30 clears the date.
						if (Integer.parseInt(String.format("%te", Utils.getDateFromTime(time))) > 28){
							text2.setText("");
							DialogFactory.showDialog(Activity_HuiKuanCuiShou_Add.this,"每月29、30、31无法循环");
						}else{
                            text2.setText(time);
						}
					}else{
						text2.setText(time);
					}
				}

			}
		});

		timeSelect2 = new TimeSelectForTime(Activity_HuiKuanCuiShou_Add.this,"3","选择时间");
		timeSelect2.setTimeListener(new TimeSelectForTime.timeListener() {

			@Override
			public void timeOut(String time) {

				// The picked value is split on "-", with temp[0] as the year and temp[1] as the
				// month. The stored date is that month's end, using the day Utils.getMonthOfDay
				// returns for that year and month.
				String[] temp = time.split("-");

				// A positive difference from Utils.dateLongYMD between the month-end date and
				// today counts as a month that is already over, so the date is cleared.
				if (Integer.parseInt(Utils.dateLongYMD(temp[0]+"-"+temp[1]+"-"+Utils.getMonthOfDay(Integer.parseInt(temp[0]),Integer.parseInt(temp[1])),Utils.getCurrentTime_YMD())) > 0){
					text2.setText("");
					DialogFactory.showDialog(Activity_HuiKuanCuiShou_Add.this,"催收日期不得小于本月");
				}else{
                    text2.setText(temp[0]+"-"+temp[1]+"-"+Utils.getMonthOfDay(Integer.parseInt(temp[0]),Integer.parseInt(temp[1])));
				}

			}
		});
		dialog_list = new Dialog_List(Activity_HuiKuanCuiShou_Add.this);
		dialog_list.setDialogSortListListener(new DialogSortListListener() {
			
			@Override
			public void itemClick(String value, String position) {

				// Branches on the chosen label, passed as position, not on the value argument.
				if (position.equals("每月")){
					layout9.setVisibility(View.GONE);
					dialogType = "1";
					// Monthly mode cannot start when today is the 29th or later. Otherwise the
					// first date is next month on today's day; on the 12th of May 2024 it becomes
					// the June year-month from Utils.getUpOrNextMonth plus "-12".
					if (Integer.parseInt(String.format("%te", Utils.getDateFromTime(Utils.getCurrentTime_YMD()))) > 28){
						text3.setText("每月");
						text2.setText("");
						DialogFactory.showDialog(Activity_HuiKuanCuiShou_Add.this,"每月29、30、31无法循环");
					}else{
						text3.setText("每月");
						text2.setText(Utils.getUpOrNextMonth(Utils.getCurrentTime_YM(),1)+"-"+String.format("%te", Utils.getDateFromTime(Utils.getCurrentTime_YMD())));
					}
				}else if (position.equals("自然月末")){
					layout9.setVisibility(View.GONE);
					dialogType = "3";
					text3.setText("自然月末");
					String[] temp = Utils.getCurrentTime_YM().split("-");
					// If today is already the month's end, the first date moves to the end of next
					// month; otherwise it is the end of the current month.
					if (Utils.getCurrentTime_YMD().equals(temp[0]+"-"+temp[1]+"-"+Utils.getMonthOfDay(Integer.parseInt(temp[0]),Integer.parseInt(temp[1])))){
						String[] temp1 = Utils.getUpOrNextMonth(Utils.getCurrentTime_YM(),1).split("-");
						text2.setText(Utils.getUpOrNextMonth(Utils.getCurrentTime_YM(),1)+"-"+Utils.getMonthOfDay(Integer.parseInt(temp1[0]),Integer.parseInt(temp1[1])));
					}else{
						text2.setText(temp[0]+"-"+temp[1]+"-"+Utils.getMonthOfDay(Integer.parseInt(temp[0]),Integer.parseInt(temp[1])));
					}
				}else if (position.equals("自定义天数")){
					// dialogType is not changed here; savePop sets it to "2" only once a valid day
					// count is confirmed. text2 stays empty until then.
					showType = "2";
					showPop(text2,edit2.getText().toString());Utils.toggleInput(Activity_HuiKuanCuiShou_Add.this);
					text2.setText("");
				}
			}
		});
		edit1.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {
				// Keeps the total in step with every keystroke in the amount field.
				getTotalMoney();
			}
		});

		// A long press on the count opens the popup for typing a count directly. It runs the same
		// preconditions as the add button, because the popup rebuilds list from edit1, text2 and
		// edit2.
		countLayout.setOnLongClickListener(new OnLongClickListener() {
			@Override
			public boolean onLongClick(View v) {

				if (Utils.isEmpty(edit1.getText().toString()))
				{
					DialogFactory.showDialog(Activity_HuiKuanCuiShou_Add.this,"请填写催收金额");
					return true;
				}

				if (Utils.isEmpty(text2.getText().toString()))
				{
					DialogFactory.showDialog(Activity_HuiKuanCuiShou_Add.this,"请选择催收日期");
					return true;
				}

				if (dialogType.equals("2"))
				{
					if(Utils.isEmpty(edit2.getText().toString()))
					{
						DialogFactory.showDialog(Activity_HuiKuanCuiShou_Add.this,"请填写催收天数");
						return true;
					}
				}
				showType = "1";
				showPop(count,count.getText().toString());Utils.toggleInput(Activity_HuiKuanCuiShou_Add.this);
				return true;
			}
		});
	}
	
	/**
	 * Reads customerid from the extras; when there are no extras it stays null and is sent that
	 * way. Also chooses the default mode, using the same day-29 rule as itemClick, and creates the
	 * adapter over the shared list.
	 */
	private void getIntentData()
	{
		Bundle bundles = getIntent().getExtras();
		if (bundles != null) {
			customerid = bundles.getString("customerid") ;
		}
		// Starts the total at zero before any amount is entered.
		text5.setText("0元");
		if (Integer.parseInt(String.format("%te", Utils.getDateFromTime(Utils.getCurrentTime_YMD()))) > 28){
			dialogType = "3";
			text3.setText("自然月末");
			String[] temp = Utils.getCurrentTime_YM().split("-");
			if (Utils.getCurrentTime_YMD().equals(temp[0]+"-"+temp[1]+"-"+Utils.getMonthOfDay(Integer.parseInt(temp[0]),Integer.parseInt(temp[1])))){
				String[] temp1 = Utils.getUpOrNextMonth(Utils.getCurrentTime_YM(),1).split("-");
				text2.setText(Utils.getUpOrNextMonth(Utils.getCurrentTime_YM(),1)+"-"+Utils.getMonthOfDay(Integer.parseInt(temp1[0]),Integer.parseInt(temp1[1])));
			}else{
				text2.setText(temp[0]+"-"+temp[1]+"-"+Utils.getMonthOfDay(Integer.parseInt(temp[0]),Integer.parseInt(temp[1])));
			}
		}else{
			dialogType = "1";
			text3.setText("每月");
			text2.setText(Utils.getUpOrNextMonth(Utils.getCurrentTime_YM(),1)+"-"+String.format("%te", Utils.getDateFromTime(Utils.getCurrentTime_YMD())));
		}
		// The adapter gets the same list object, so later in-place edits show after
		// notifyDataSetChanged.
		adapter = new HuiKuanAdapter(Activity_HuiKuanCuiShou_Add.this, list);
		listView.setAdapter(adapter);
	}
	
	@Override
	protected void initDate() {
		// Must exist before saveHuiKuan, which binds XutilsHttpUtil to it.
		handlerHolder = new HandlerUtils.HandlerHolder(this);
		save.setVisibility(View.VISIBLE);
		getIntentData();
		// popupInit has to run before any showPop call, because showPop uses popupWindow and
		// minPrice.
		popupInit();
	}

	@Override
	public void onClick(View v) {
		if(v == back)
		{
			finish();
		}else if(v == edit1)
		{
			// Generated rows copy the old amount into username, so changing the amount first drops
			// them and returns count to 1.
			if (changeData.equals("1"))
			{
				Dialog_Center center = new Dialog_Center(Activity_HuiKuanCuiShou_Add.this, "确定要修改吗？");
				center.dialog();
				center.setOnAlertListener(new AlertListener() {

					@Override
					public void ok() {
						edit1.requestFocus();
						edit1.setClickable(true);
						changeData = "0";
						count.setText("1");
						list.clear();
						adapter.notifyDataSetChanged();
						getTotalMoney();
					}

					@Override
					public void cancel() {
					}
				});
			}
		}else if(v == addImg1)
		{
			// Add runs these checks in order: amount, interval days in custom mode, first date,
			// then a count in the range 1 to 199.
			if(Utils.isEmpty(edit1.getText().toString()))
			{
				DialogFactory.showDialog(Activity_HuiKuanCuiShou_Add.this,"请填写催收金额");
				return;
			}

			if (dialogType.equals("2"))
			{
				if(Utils.isEmpty(edit2.getText().toString()))
				{
					DialogFactory.showDialog(Activity_HuiKuanCuiShou_Add.this,"请填写催收天数");
					return;
				}
			}

			if (Utils.isEmpty(text2.getText().toString()))
			{
				DialogFactory.showDialog(Activity_HuiKuanCuiShou_Add.this,"请设置催收日期");
				return;
			}
			if(Utils.isEmpty(count.getText().toString()))
			{
				return;
			}
			if(Double.parseDouble(count.getText().toString()) < 1){
				DialogFactory.showDialog(Activity_HuiKuanCuiShou_Add.this,"循环次数不能小于1次");
				return;
			}
			// The check runs before the increment, so 199 may still become 200 and 200 is the
			// highest reachable count.
			if(Double.parseDouble(count.getText().toString().trim()) >= 200){
				DialogFactory.showDialog(Activity_HuiKuanCuiShou_Add.this,"循环次数不得大于200次");
				return;
			}
			Utils.hideInput(Activity_HuiKuanCuiShou_Add.this,addImg1);
			// Utils.add works on strings. The new count is passed to lengthFromCount, which
			// appends exactly one row, so list.size() stays count - 1.
			count.setText(Utils.add(count.getText().toString(), "1"));
			changeData = "1";
			lengthFromCount(count.getText().toString());
			getTotalMoney();
		}else if(v == text2)
		{
            // With generated rows present, the picker opens only after the user confirms the
            // reset. The picker used depends on the mode: timeSelect2 for month-end, timeSelect
            // otherwise.
            if (changeData.equals("1"))
            {
				Dialog_Center center = new Dialog_Center(Activity_HuiKuanCuiShou_Add.this, "确定要修改吗？");
				center.dialog();
				center.setOnAlertListener(new AlertListener() {

					@Override
					public void ok() {
						changeData = "0";
						count.setText("1");
						list.clear();
						adapter.notifyDataSetChanged();
						if (dialogType.equals("3")){
							timeSelect2.getTime();
						}else{
							timeSelect.getTime();
						}
						getTotalMoney();
					}

					@Override
					public void cancel() {
					}
				});
            }else{
				if (dialogType.equals("3")){
					timeSelect2.getTime();
				}else{
					timeSelect.getTime();
				}
			}
			// Runs right away even when the confirm dialog is still open.
			Utils.hideInput(Activity_HuiKuanCuiShou_Add.this,text2);
		}else if(v == layout1){
			if (changeData.equals("1"))
			{
				Dialog_Center center = new Dialog_Center(Activity_HuiKuanCuiShou_Add.this, "确定要修改吗？");
				center.dialog();
				center.setOnAlertListener(new AlertListener() {

					@Override
					public void ok() {
						changeData = "0";
						count.setText("1");
						list.clear();
						adapter.notifyDataSetChanged();
						if (dialogType.equals("3")){
							timeSelect2.getTime();
						}else{
							timeSelect.getTime();
						}
						getTotalMoney();
					}

					@Override
					public void cancel() {
					}
				});
			}else{
				if (dialogType.equals("3")){
					timeSelect2.getTime();
				}else{
					timeSelect.getTime();
				}
			}
			Utils.hideInput(Activity_HuiKuanCuiShou_Add.this,layout1);
		}else if(v == text3){
			// listSelect is rebuilt from more2Array every time, so the dialog never shows
			// duplicate entries.
			if (changeData.equals("1"))
			{
				Dialog_Center center = new Dialog_Center(Activity_HuiKuanCuiShou_Add.this, "确定要修改吗？");
				center.dialog();
				center.setOnAlertListener(new AlertListener() {

					@Override
					public void ok() {
						changeData = "0";
						count.setText("1");
						list.clear();
						adapter.notifyDataSetChanged();
						listSelect.clear();
						for (int i = 0; i < more2Array.length; i++) {
							entity_sign = new Entity_Sign();
							entity_sign.setName(more2Array[i]);
							listSelect.add(entity_sign);
						}
						dialog_list.dialogInit(listSelect);
						getTotalMoney();
					}

					@Override
					public void cancel() {
					}
				});
			}else{
				listSelect.clear();
				for (int i = 0; i < more2Array.length; i++) {
					entity_sign = new Entity_Sign();
					entity_sign.setName(more2Array[i]);
					listSelect.add(entity_sign);
				}
				dialog_list.dialogInit(listSelect);
			}
			// Takes focus away from the amount field while a mode is being picked.
			edit1.clearFocus();edit1.setClickable(false);
			Utils.hideInput(Activity_HuiKuanCuiShou_Add.this, text3);
		}else if(v == layout2){
			if (changeData.equals("1"))
			{
				Dialog_Center center = new Dialog_Center(Activity_HuiKuanCuiShou_Add.this, "确定要修改吗？");
				center.dialog();
				center.setOnAlertListener(new AlertListener() {

					@Override
					public void ok() {
						changeData = "0";
						count.setText("1");
						list.clear();
						adapter.notifyDataSetChanged();
						listSelect.clear();
						for (int i = 0; i < more2Array.length; i++) {
							entity_sign = new Entity_Sign();
							entity_sign.setName(more2Array[i]);
							listSelect.add(entity_sign);
						}
						dialog_list.dialogInit(listSelect);
						getTotalMoney();
					}

					@Override
					public void cancel() {
					}
				});
			}else{
				listSelect.clear();
				for (int i = 0; i < more2Array.length; i++) {
					entity_sign = new Entity_Sign();
					entity_sign.setName(more2Array[i]);
					listSelect.add(entity_sign);
				}
				dialog_list.dialogInit(listSelect);
			}

			Utils.hideInput(Activity_HuiKuanCuiShou_Add.this, layout2);
		}
		else if(v == reduceImg1)
		{
			// Reduce uses the same preconditions as add, refuses a count of 1, and removes the
			// newest generated row.
			if (Utils.isEmpty(edit1.getText().toString()))
			{
				DialogFactory.showDialog(Activity_HuiKuanCuiShou_Add.this,"请填写催收金额");
				return;
			}

			if (dialogType.equals("2"))
			{
				if(Utils.isEmpty(edit2.getText().toString()))
				{
					DialogFactory.showDialog(Activity_HuiKuanCuiShou_Add.this,"请填写催收天数");
					return;
				}
			}

			if (Utils.isEmpty(text2.getText().toString()))
			{
				DialogFactory.showDialog(Activity_HuiKuanCuiShou_Add.this,"请设置催收日期");
				return;
			}

			if(Utils.isEmpty(count.getText().toString()))
			{
				return;
			}
			if(Double.parseDouble(count.getText().toString()) == 1){
				DialogFactory.showDialog(Activity_HuiKuanCuiShou_Add.this,"循环次数不能小于1次");
				return;
			}
			changeData = "1";
			count.setText(Utils.sub(count.getText().toString(), "1"));
			this.list.remove(list.size()-1);
			adapter.notifyDataSetChanged();
			Utils.hideInput(Activity_HuiKuanCuiShou_Add.this,reduceImg1);
			// Back at a single occurrence no generated rows remain, so later edits no longer need
			// confirmation.
			if(Double.parseDouble(count.getText().toString()) == 1){
				changeData = "0";
			}
			getTotalMoney();
		}
		else if(v == save)
		{
			// Save checks, in order: amount, date, interval days in custom mode, then a non-blank
			// summary. The first failure shows a dialog and stops.
			if(Utils.isEmpty(edit1.getText().toString()))
			{
				DialogFactory.showDialog(Activity_HuiKuanCuiShou_Add.this,"请填写催收金额");
				return;
			}

			if (Utils.isEmpty(text2.getText().toString()))
			{
				DialogFactory.showDialog(Activity_HuiKuanCuiShou_Add.this,"请选择催收日期");
				return;
			}

			if (dialogType.equals("2"))
			{
				if(Utils.isEmpty(edit2.getText().toString()))
				{
					DialogFactory.showDialog(Activity_HuiKuanCuiShou_Add.this,"请填写催收天数");
					return;
				}
			}

			if (Utils.isEmpty(remarks.getText().toString().trim()))
			{
				DialogFactory.showDialog(Activity_HuiKuanCuiShou_Add.this,"请填写摘要");
				return;
			}
			// 金额_日期，多条以逗号分隔
			detail = edit1.getText().toString()+"_"+text2.getText().toString();
			// Amount 100, first date 2024-06-12 and two monthly rows give
			// "100_2024-06-12,100_2024-07-12,100_2024-08-12".
			if (list.size() != 0){
				for (int i = 0; i < list.size(); i++) {
					detail += ","+list.get(i).getUsername()+"_"+list.get(i).getCreatedate();
				}
			}
			
			// The request is sent only after the user confirms.
			Dialog_Center center = new Dialog_Center(Activity_HuiKuanCuiShou_Add.this, "确定要保存吗？");
			center.dialog();
			center.setOnAlertListener(new AlertListener() {

				@Override
				public void ok() {
					saveHuiKuan();
				}

				@Override
				public void cancel() {
				}
			});
		}
	}

	/**
	 * Called only from the add button, with the count already raised. A count of 1 clears list;
	 * otherwise one row is appended after the last row, or after text2 when list is empty. Monthly
	 * mode gives the same day next month, mode "3" gives next month's end, and custom mode adds
	 * the edit2 days via Utils.getUpOrNextDay. Each new row takes the current edit1 amount.
	 */
	private void lengthFromCount(String content)
	{

		if (Double.parseDouble(content) == 1){
			list.clear();
			adapter.notifyDataSetChanged();
			getTotalMoney();
		}else{
			if (dialogType.equals("1"))
			{

				if (list.size() == 0)
				{
					entity_work = new Entity_Work();
					entity_work.setUsername(edit1.getText().toString());
					String[] temp = text2.getText().toString().split("-");
					// Year and month come from text2, and the day comes from %te of the same date.
					// From 2024-06-12 the row gets the next year-month from Utils.getUpOrNextMonth
					// plus "-12".
					entity_work.setCreatedate(Utils.getUpOrNextMonth(temp[0]+"-"+temp[1],1)+"-"+String.format("%te", Utils.getDateFromTime(text2.getText().toString())));
					list.add(entity_work);
					adapter.notifyDataSetChanged();
				}else{
					entity_work = new Entity_Work();
					entity_work.setUsername(edit1.getText().toString());
					// Chains from the newest row rather than from text2, so each call moves one
					// month past the previous occurrence.
					String[] temp = list.get(list.size()-1).getCreatedate().split("-");
					entity_work.setCreatedate(Utils.getUpOrNextMonth(temp[0]+"-"+temp[1],1)+"-"+String.format("%te", Utils.getDateFromTime(list.get(list.size()-1).getCreatedate())));
					list.add(entity_work);
					adapter.notifyDataSetChanged();
				}

			}else if (dialogType.equals("3"))
			{

				if (list.size() == 0)
				{
					entity_work = new Entity_Work();
					entity_work.setUsername(edit1.getText().toString());
					String[] temp = text2.getText().toString().split("-");
					String[] temp1 = Utils.getUpOrNextMonth(temp[0]+"-"+temp[1],1).split("-");
					entity_work.setCreatedate(temp1[0]+"-"+temp1[1]+"-"+Utils.getMonthOfDay(Integer.parseInt(temp1[0]),Integer.parseInt(temp1[1])));
					list.add(entity_work);
					adapter.notifyDataSetChanged();
				}else{
					entity_work = new Entity_Work();
					entity_work.setUsername(edit1.getText().toString());
					String[] temp = list.get(list.size()-1).getCreatedate().split("-");
					String[] temp1 = Utils.getUpOrNextMonth(temp[0]+"-"+temp[1],1).split("-");
					entity_work.setCreatedate(temp1[0]+"-"+temp1[1]+"-"+Utils.getMonthOfDay(Integer.parseInt(temp1[0]),Integer.parseInt(temp1[1])));
					list.add(entity_work);
					adapter.notifyDataSetChanged();
				}

			}
			else{
				// This branch covers custom mode "2" and any other dialogType value. It needs
				// edit2 to hold an integer, which the add checks ensure only when dialogType is
				// "2".
				if (list.size() == 0)
				{
					entity_work = new Entity_Work();
					entity_work.setUsername(edit1.getText().toString());
					entity_work.setCreatedate(Utils.getUpOrNextDay(text2.getText().toString(), Integer.parseInt(edit2.getText().toString())));
					list.add(entity_work);
					adapter.notifyDataSetChanged();
				}else{
					Entity_Work work = list.get(list.size()-1);
					entity_work = new Entity_Work();
					entity_work.setUsername(edit1.getText().toString());
					entity_work.setCreatedate(Utils.getUpOrNextDay(work.getCreatedate(), Integer.parseInt(edit2.getText().toString())));
					list.add(entity_work);
					adapter.notifyDataSetChanged();
				}
	
			}

		}


		}

	@Override
	public void onFocusChange(View v, boolean hasFocus) {
		// The cursor is shown or hidden on all three fields together, following whichever field's
		// focus changed last.
		if(hasFocus)
		{
			edit1.setCursorVisible(true);
			edit2.setCursorVisible(true);
			remarks.setCursorVisible(true);
		}else
		{
			edit1.setCursorVisible(false);
			edit2.setCursorVisible(false);
			remarks.setCursorVisible(false);
		}
	}

	@Override
	public void handlerMessage(Message msg) {
		if (ispay) {
			DialogFactory.dialogDismiss(Activity_HuiKuanCuiShou_Add.this, dialog);
			switch (msg.what) {
			case 200:
				operateData(msg.obj.toString());
				break;
			case 404:
				DialogFactory.showToast(Activity_HuiKuanCuiShou_Add.this,getResources().getString(R.string.internet_less));
				break;
			default:
				break;
			}
		}
	}
	
	private void saveHuiKuan()
	{
		// The loading dialog is stored in the inherited dialog field so handlerMessage can dismiss
		// it.
		dialog = DialogFactory.loadDialogBlack(Activity_HuiKuanCuiShou_Add.this, getResources().getString(R.string.isloading));
		xhu = new XutilsHttpUtil(this,handlerHolder);
		params = new RequestParams();
		// Sends comid, customerid, detail and bak, where bak is the trimmed summary. The result
		// arrives later as a message to handlerMessage, not as a return value.
		params.addQueryStringParameter("comid", UserData.CompanyId(Activity_HuiKuanCuiShou_Add.this));
		params.addQueryStringParameter("customerid", customerid);
		params.addQueryStringParameter("detail", detail);
		params.addQueryStringParameter("bak", remarks.getText().toString().trim());
		xhu.xutilsHttp("account=PINDAN_MOBILE_CLIENT&act=Save_Customer_Huikuancuishou&", "http://203.0.113.35:6013/tools/SignAPI.ashx?", params);
	}
	
	/**
	 * A "state" of "false" shows the server's msg as a toast and leaves the form open. Any other
	 * state shows msg in a one-button dialog whose ok closes the activity. A JSONException is only
	 * printed, so the user sees no feedback.
	 */
	private void operateData(String json) {
		try {
			JSONObject jo = new JSONObject(json);
			if (jo.getString("state").equals("false")) {
				DialogFactory.showToast(Activity_HuiKuanCuiShou_Add.this, jo.getString("msg"));
			} else {
				new TypeToken<List<Entity_Work>>() {}.getType();
				Dialog_CenterQueLinisin center = new Dialog_CenterQueLinisin(this, jo.getString("msg"));
				center.dialog();
				center.setOnAlertListener(new Dialog_CenterQueLinisin.AlertListener1() {

					@Override
					public void ok() {
						finish();
					}
				});
			}
		} catch (JSONException e) {
			System.out.println(e.toString());
		}
	}

	@Override
	public void onDestroy() {
		// Pending messages are dropped, ispay is cleared and the HTTP request is finished, so
		// handlerMessage cannot touch a finished activity.
		super.onDestroy();
		if(handlerHolder != null)
		{
			handlerHolder.removeCallbacksAndMessages(null);
		}
		ispay = false;
		if(xhu != null)
		{
			xhu.httpFinish();
		}
	}

	/**
	 * Builds one popup shared by both prompts; showType, set just before showPop, decides whether
	 * savePop treats the number as interval days or as a repeat count. It is focusable and needs
	 * the input method, so the soft keyboard can open over it, and dismissing it toggles the
	 * keyboard again to match the toggleInput call made after showPop.
	 */
	private void popupInit()
	{
		View contentView = LayoutInflater.from(Activity_HuiKuanCuiShou_Add.this).inflate(R.layout.dialog_order_change_price, null);
		minPrice = (EditText) contentView.findViewById(R.id.minPrice);
		minUnit = (TextView) contentView.findViewById(R.id.minUnit);
		savePop = (TextView) contentView.findViewById(R.id.save);
		popupWindow = new PopupWindow(contentView, ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.WRAP_CONTENT);
		popupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		popupWindow.setFocusable(true);
		popupWindow.setOutsideTouchable(true);
		popupWindow.setInputMethodMode(PopupWindow.INPUT_METHOD_NEEDED);
		popupWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
		popupWindow.update();popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
			@Override
			public void onDismiss() {
				Utils.toggleInput(Activity_HuiKuanCuiShou_Add.this);
			}
		});
		savePop.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// Day mode: the value must be at least 1 and is stored in edit2 for later row
				// generation. The label becomes, for example, "7天", and the first date becomes
				// today plus that many days.
				if (showType.equals("2"))
				{
					dialogType = "2";
					if(Utils.isEmpty(minPrice.getText().toString().trim()))
					{
						DialogFactory.showDialog(Activity_HuiKuanCuiShou_Add.this,"请输入循环天数");
						return;
					}

					if(Double.parseDouble(minPrice.getText().toString().trim())<1)
					{
						DialogFactory.showDialog(Activity_HuiKuanCuiShou_Add.this,"循环天数不得小于1");
						return;
					}
					edit2.setText(minPrice.getText().toString().trim());
					text3.setText(minPrice.getText().toString().trim()+"天");
					text2.setText(Utils.getUpOrNextDay(Utils.getCurrentTime_YMD(),Integer.parseInt(minPrice.getText().toString().trim())));
				}else{
					// Count mode: the value must be from 1 to 200. list is rebuilt from scratch
					// with count - 1 rows, each chained from the previous one. A count of 3 in
					// monthly mode from 2024-06-12 gives rows for July and August.
					if(Utils.isEmpty(minPrice.getText().toString().trim()))
					{
						DialogFactory.showDialog(Activity_HuiKuanCuiShou_Add.this,"请输入循环次数");
						return;
					}

					if(Double.parseDouble(minPrice.getText().toString().trim())<1)
					{
						DialogFactory.showDialog(Activity_HuiKuanCuiShou_Add.this,"循环次数不得小于1");
						return;
					}

					if(Double.parseDouble(minPrice.getText().toString().trim())>200)
					{
						DialogFactory.showDialog(Activity_HuiKuanCuiShou_Add.this,"循环次数不得大于200次");
						return;
					}

					list.clear();
					if (dialogType.equals("2")){
						for (int i = 0; i < Integer.parseInt(minPrice.getText().toString()) - 1; i++) {
							if (i == 0){
								entity_work = new Entity_Work();
								entity_work.setUsername(edit1.getText().toString());
								entity_work.setCreatedate(Utils.getUpOrNextDay(text2.getText().toString(), Integer.parseInt(edit2.getText().toString())));
								list.add(entity_work);
							}else{
								entity_work = new Entity_Work();
								entity_work.setUsername(edit1.getText().toString());
								entity_work.setCreatedate(Utils.getUpOrNextDay(list.get(i-1).getCreatedate(), Integer.parseInt(edit2.getText().toString())));
								list.add(entity_work);
							}
						}
					}else if (dialogType.equals("1")){
						for (int i = 0; i < Integer.parseInt(minPrice.getText().toString()) - 1; i++) {
							if (i == 0){
								entity_work = new Entity_Work();
								entity_work.setUsername(edit1.getText().toString());
								String[] temp = text2.getText().toString().split("-");
								entity_work.setCreatedate(Utils.getUpOrNextMonth(temp[0]+"-"+temp[1],1)+"-"+String.format("%te", Utils.getDateFromTime(text2.getText().toString())));
								list.add(entity_work);
							}else{
								entity_work = new Entity_Work();
								entity_work.setUsername(edit1.getText().toString());
								String[] temp = list.get(list.size()-1).getCreatedate().split("-");
								entity_work.setCreatedate(Utils.getUpOrNextMonth(temp[0]+"-"+temp[1],1)+"-"+String.format("%te", Utils.getDateFromTime(list.get(list.size()-1).getCreatedate())));
								list.add(entity_work);
							}
						}

					}else if (dialogType.equals("3")){
						for (int i = 0; i < Integer.parseInt(minPrice.getText().toString()) - 1; i++) {
							if (i == 0){
								entity_work = new Entity_Work();
								entity_work.setUsername(edit1.getText().toString());
								String[] temp = text2.getText().toString().split("-");
								String[] temp1 = Utils.getUpOrNextMonth(temp[0]+"-"+temp[1],1).split("-");
								entity_work.setCreatedate(temp1[0]+"-"+temp1[1]+"-"+Utils.getMonthOfDay(Integer.parseInt(temp1[0]),Integer.parseInt(temp1[1])));
								list.add(entity_work);
							}else{
								entity_work = new Entity_Work();
								entity_work.setUsername(edit1.getText().toString());
								String[] temp = list.get(list.size()-1).getCreatedate().split("-");
								String[] temp1 = Utils.getUpOrNextMonth(temp[0]+"-"+temp[1],1).split("-");
								entity_work.setCreatedate(temp1[0]+"-"+temp1[1]+"-"+Utils.getMonthOfDay(Integer.parseInt(temp1[0]),Integer.parseInt(temp1[1])));
								list.add(entity_work);
							}
						}
					}
					changeData = "1";
					count.setText(minPrice.getText().toString());
					adapter.notifyDataSetChanged();
					getTotalMoney();
				}
				// Reached only when the checks pass; on invalid input the popup stays open.
				popupWindow.dismiss();
			}
		});
	}
	
	/**
	 * Shows the popup at the bottom of the window and pre-fills it with content, placing the
	 * cursor at the end. The unit label follows showType, and only digits are accepted, so the
	 * Integer.parseInt calls in savePop get no decimal point.
	 */
	private void showPop(View atView,String content)
	{
		popupWindow.showAtLocation(atView, Gravity.BOTTOM, 0, 0);
		minPrice.requestFocus();minPrice.setText(content);minPrice.setSelection(minPrice.getText().toString().length());
		if (showType.equals("2"))
		{
			minUnit.setText("天");
		}else{
			minUnit.setText("次");
		}
		minPrice.setInputType(InputType.TYPE_NUMBER_FLAG_DECIMAL);
		minPrice.setKeyListener(DigitsKeyListener.getInstance("0123456789"));
	}
	
	/**
	 * Renders the shared list. getItem returns the position rather than the entity, and each row
	 * shows the amount and date taken from username and createdate.
	 */
	class HuiKuanAdapter extends BaseAdapter
	{

		private ArrayList<Entity_Work> list;
		private Context mContext;

		public HuiKuanAdapter(Context mContext, ArrayList<Entity_Work> list)
		{
			super();
			this.list = list;
			this.mContext = mContext;
		}

		@Override
		public int getCount() {
			return list.size();
		}

		@Override
		public Object getItem(int position) {
			return position;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			ViewHolder holder;
			// Inflates and tags a ViewHolder only for a new row view; recycled views reuse the
			// tagged holder.
			if (null == convertView) {
				convertView = LayoutInflater.from(mContext).inflate(R.layout.adapter_sign, null);
				holder = new ViewHolder();
				holder.title = (TextView) convertView.findViewById(R.id.title);
				holder.attach = (TextView) convertView.findViewById(R.id.attach);
				holder.attach1 = (TextView) convertView.findViewById(R.id.attach1);
				holder.state = (TextView) convertView.findViewById(R.id.state);
				holder.type = (TextView) convertView.findViewById(R.id.type);
				holder.image1 = (ImageView) convertView.findViewById(R.id.image1);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}

			// The visibility and colour are reset on every bind, so a recycled view shows no
			// leftover state.
			holder.image1.setVisibility(View.GONE);
			holder.type.setVisibility(View.GONE);
			holder.attach.setVisibility(View.GONE);holder.title.setTextColor(getResources().getColor(R.color.grey_text));
			holder.state.setTextColor(getResources().getColor(R.color.grey_text));
			holder.title.setText("催收金额"+list.get(position).getUsername()+"元");
			holder.state.setText("催收日期"+list.get(position).getCreatedate());
			return convertView;
		}
		public final class ViewHolder {
			public ImageView image1;
			public TextView  title,attach,attach1,state,type;
		}
	}

	/**
	 * Total is the amount times the count, both passed as strings to Utils.mul: an amount of 100
	 * with a count of 3 shows their product followed by 元. It is recomputed after every change to
	 * the amount, the count or list.
	 */
	private void getTotalMoney()
	{
		String price = Utils.mul(edit1.getText().toString().trim(),count.getText().toString());
		text5.setText(price+"元");
	}
}
