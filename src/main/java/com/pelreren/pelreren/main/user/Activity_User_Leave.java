/*
 * Runs a leave-request form: the user picks a leave type, a start and end date, in some cases a
 * morning/afternoon/whole-day slot, a reason and photos, then submits it to the approver that the
 * server returns. Every request goes through XutilsHttpUtil bound to handlerHolder, and replies
 * come back as Messages that handlerMessage dispatches by code to a parser (200 approver, 202 save
 * result, 203 time-in-lieu balance, 204 annual-leave balance, 205 recent requests, 404 network
 * failure). The parsers fill shared fields such as approveid, mobile, count, shengyuecount and
 * holidays, and the date callback and the save click read them to validate the form. initDate
 * fires the first two requests, and getHeaderHttp must run before getListHttp because only the
 * former creates xhu.
 */
package com.pelreren.pelreren.main.user;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lidroid.xutils.http.RequestParams;
import com.pelreren.pelreren.BaseActivity;
import com.pelreren.pelreren.R;
import com.pelreren.pelreren.UserData;
import com.pelreren.pelreren.adapter.Adapter_Notice_List;
import com.pelreren.pelreren.adapter.Adapter_Photo_SendDisplay;
import com.pelreren.pelreren.entity.Entity_File;
import com.pelreren.pelreren.entity.Entity_Holiday;
import com.pelreren.pelreren.entity.Entity_Notice;
import com.pelreren.pelreren.entity.Entity_Sign;
import com.pelreren.pelreren.main.wenhua.Activity_Notice_List;
import com.pelreren.pelreren.utils.Bitmap_Compress;
import com.pelreren.pelreren.utils.Bitmap_Orientation;
import com.pelreren.pelreren.utils.DialogFactory;
import com.pelreren.pelreren.utils.Dialog_Alert;
import com.pelreren.pelreren.utils.Dialog_Center;
import com.pelreren.pelreren.utils.Dialog_List;
import com.pelreren.pelreren.filedialog.Dialog_TiaoCenter;
import com.pelreren.pelreren.utils.HandlerUtils;
import com.pelreren.pelreren.utils.ListViewForScrollView;
import com.pelreren.pelreren.utils.Utils;
import com.pelreren.pelreren.utils.XutilsHttpUtil;
import com.pelreren.pelreren.utils.time.CalendarSelect;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 请假申请
 * 
 */
public class Activity_User_Leave extends BaseActivity implements View.OnClickListener , HandlerUtils.OnReceiveMessageListener {
	/**
	 * layout1 holds the slot choice and its visibility decides whether saveHttp sends daytype;
	 * layout2 receives one inflated row per month of time-in-lieu balance; layout4 shows the day
	 * count; addLayout makes the reason mandatory while visible; shenheLayout (R.id.layout8) wraps
	 * the recent-request list.
	 */
	private LinearLayout layout1,layout4 ,leaveTypeLayout,startTimeLayout,endTimeLayout,approverLayout,layout2,addLayout,shenheLayout,holidayLayout;
	private TextView save,leaveType,startTime,endTime,approver,textView4,textView5,holidayCount,leaveTypetime;
	private ImageView back;
	/**
	 * Position i becomes picker id i+1, and that id is what saveHttp sends as leavetype, so
	 * reordering this array changes the submitted codes.
	 */
	private String[] leaveTypeArray = { "调休", "年假", "婚假", "产假", "事假", "病假" };
	/**
	 * saveHttp matches these labels by text and sends daytype 1, 2 and 0 for them in that order.
	 */
	private String[] leaveTypeTiaoArray = { "上午", "下午", "全天" };
	private ArrayList<Entity_Sign> leaveTypeList = new ArrayList<>();
	private ArrayList<Entity_Sign> leaveTypeTiaoList = new ArrayList<>();
	private Entity_Sign entity_Sign ;
	private ScrollView sv;
	private Dialog_List dialog_List,dialog_List1;
	/**
	 * timeType is "start" or "end" and tells the shared calendar callback which field the picked
	 * date belongs to; approveid comes from the server reply or from request code 0 in
	 * onActivityResult.
	 */
	private String timeType ,states = "0",approveid ;
	private CalendarSelect timeSelect;
	private RequestParams params; 
	private XutilsHttpUtil xhu = null;
	/**
	 * issendmsg is "0" on every submit path; fasongType becomes "2" when the user chooses to send
	 * an SMS, and saveBackInfo then opens the SMS composer.
	 */
	private String cameraImgPath,typeid,issendmsg = "0",fasongType = "1";
	private Adapter_Photo_SendDisplay adapter;
	private ArrayList<String> imgList = new ArrayList<String>();
	private GridView gridView;
	private EditText reason;
	private Dialog dialog;
	private ArrayList<Entity_File> fileList = new ArrayList<Entity_File>();
	private Entity_File entityFile;
	private String mobile ;
	private ArrayList<Entity_Holiday> holidays = new ArrayList<Entity_Holiday>() ;
	/**
	 * "1" asks holidayCountHttp to just list monthly balances, "2" asks it to validate the chosen
	 * date range against them.
	 */
	private String tiaoXiuType = "";
	private ListViewForScrollView listview;
	private ArrayList<Entity_Notice> listTemp = new ArrayList<>();
	private ArrayList<Entity_Notice> list = new ArrayList<>();
	private Adapter_Notice_List adapter_notice_list;
	/**
	 * count is the remaining annual leave and stays null until a 204 reply is parsed;
	 * shengyuecount is the summed time-in-lieu balance for a single-day request.
	 */
	private Double count, shengyuecount;
	private HandlerUtils.HandlerHolder handlerHolder = null;
	/**
	 * Cleared in onDestroy so that replies arriving after the activity is gone are ignored by
	 * handlerMessage.
	 */
	private boolean ispay = true;

	@Override
	protected void setConvertView(Bundle savedInstanceState) {
		view = inflater.inflate(R.layout.activity_holiday_add, null);
	}
	
	@Override
	protected void findViewById() {
		back = (ImageView) findViewById(R.id.img_back);
		save = (TextView) findViewById(R.id.save);
		layout1 = (LinearLayout) findViewById(R.id.layout1);
		leaveTypeLayout = (LinearLayout) findViewById(R.id.leaveTypeLayout);
		startTimeLayout = (LinearLayout) findViewById(R.id.startTimeLayout);
		shenheLayout = (LinearLayout) findViewById(R.id.layout8);
		layout4 = (LinearLayout) findViewById(R.id.layout4);
		endTimeLayout = (LinearLayout) findViewById(R.id.endTimeLayout);
		approverLayout = (LinearLayout) findViewById(R.id.approverLayout);
		holidayLayout = (LinearLayout) findViewById(R.id.holidayLayout);
		layout2 = (LinearLayout) findViewById(R.id.layout2);
		addLayout = (LinearLayout) findViewById(R.id.addLayout);
		leaveType = (TextView) findViewById(R.id.leaveType);
		startTime = (TextView) findViewById(R.id.startTime);
		endTime = (TextView) findViewById(R.id.endTime);
		textView4 = (TextView) findViewById(R.id.text4);
		textView5 = (TextView) findViewById(R.id.text5);
		sv = (ScrollView) findViewById(R.id.sv);
		approver = (TextView) findViewById(R.id.approver);
		holidayCount = (TextView) findViewById(R.id.holidayCount);
		leaveTypetime = (TextView) findViewById(R.id.leaveTypetime);
		gridView = (GridView) findViewById(R.id.gridView);
		reason = (EditText) findViewById(R.id.reason);
		listview = (ListViewForScrollView) findViewById(R.id.listView);
		
		// Stays hidden until httpBackQingJiaInfo finds at least one recent request.
		shenheLayout.setVisibility(View.GONE);
	}

	@Override
	protected void setListener() {
		back.setOnClickListener(this);		
		save.setOnClickListener(this);
		leaveTypeLayout.setOnClickListener(this);
		startTimeLayout.setOnClickListener(this);
		endTimeLayout.setOnClickListener(this);	
		layout1.setOnClickListener(this);
	}


	@Override
	protected void initDate() {
		
		// One calendar serves both date fields; onClick sets timeType before showing it, and the
		// callback branches on that value.
		timeSelect = new CalendarSelect(Activity_User_Leave.this);
		timeSelect.SetOnCalendarTime(new CalendarSelect.OnCalendarTime() {

			@Override
			public void getTime(String time) {
				// A start date is accepted only if it is not before today; the end date and slot
				// row are cleared because a previously chosen end may no longer fit.
				if (timeType.equals("start")) {
					if (Utils.compareDateYMD1(Utils.getCurrentTime_YMD(), time)) {
						startTime.setText(time);
						endTime.setText("");	
						layout1.setVisibility(View.GONE);
					}else {
						DialogFactory.showDialog(Activity_User_Leave.this, "开始时间不得早于今日");
						startTime.setText("");
						endTime.setText("");						
					}
				} else {				
					// An end date must be neither before today nor before the start date.
					if (Utils.compareDateYMD1(Utils.getCurrentTime_YMD(), time)) {
						if (Utils.compareDateYMD(startTime.getText().toString(), time)) {
							// For time in lieu the end date is still written below, but the
							// balance reply checked in holidayCountHttp can clear it again.
							if (leaveType.getText().toString().equals("调休")) {
								tiaoXiuType = "2";								
								getHolidayCount(startTime.getText().toString(), time);					
							} else if (leaveType.getText().toString().equals("年假")) {
								// Days are counted inclusively as gap + 1: a start and end two
								// days apart give 3 days, refused when count is null (balance not
								// loaded) or below 3; returning leaves the end field empty.
								if (count == null || Utils.getGapCount(startTime.getText().toString(), time) + 1 > count) {
									DialogFactory.showDialog(Activity_User_Leave.this, "年假天数不足");
									return;
								}
							}
							endTime.setText(time);
							
							// The half/whole-day slot is offered only for single-day time in lieu,
							// sick or personal leave.
							if ((leaveType.getText().toString().equals("调休") && startTime.getText().toString().equals(time)) ||
									(leaveType.getText().toString().equals("病假") && startTime.getText().toString().equals(time)) ||
									(leaveType.getText().toString().equals("事假") && startTime.getText().toString().equals(time))) {
								layout1.setVisibility(View.VISIBLE);
							}else {
								layout1.setVisibility(View.GONE);
							}
							
							// A single-day request hides the day-count row; longer ranges show the
							// type name and the inclusive count.
							if (Utils.getGapCount(startTime.getText().toString(), time) + 1 == 1) {
								layout4.setVisibility(View.GONE);
							}else {
								layout4.setVisibility(View.VISIBLE);
								textView4.setText(leaveType.getText().toString() + "天数:");
								textView5.setText(Utils.getGapCount(startTime.getText().toString(), time) + 1 + "天");
							}
						} else {
							DialogFactory.showDialog(Activity_User_Leave.this, "结束时间不得早于开始时间");
							endTime.setText("");
						}
					}else {
						DialogFactory.showDialog(Activity_User_Leave.this, "结束时间不得早于今日");
						endTime.setText("");
					}
				}
			}
		});
			
		dialog_List = new Dialog_List(this);
		dialog_List1 = new Dialog_List(this);
		dialog_List.setDialogSortListListener(new Dialog_List.DialogSortListListener() {
			
			@Override
			public void itemClick(String id, String name) {
				// typeid is the position-based id built in onClick and later sent as leavetype.
				typeid = id;					
				leaveType.setText(name);
				
				// Personal and sick leave reveal the reason/photo area, which makes the reason
				// mandatory on save.
				if (name.equals("事假") || name.equals("病假")) {
					addLayout.setVisibility(View.VISIBLE);
				}else {
					addLayout.setVisibility(View.GONE);
				}
				
				// Choosing time in lieu resets both dates and requests today's balance with
				// tiaoXiuType "1", so the per-month rows are listed before any range is picked.
				if (name.equals("调休")) {					
					layout2.removeAllViews();
					holidayLayout.setVisibility(View.GONE);
					startTime.setText("");
					endTime.setText("");
					layout1.setVisibility(View.GONE);
					layout4.setVisibility(View.GONE);
					tiaoXiuType = "1";					
					getHolidayCount(Utils.getCurrentTime_YMD(), Utils.getCurrentTime_YMD());
				}else if (name.equals("病假") || name.equals("事假")) {					
					layout2.removeAllViews();
					layout2.setVisibility(View.GONE);
					holidayLayout.setVisibility(View.GONE);
					// The slot row comes back only if an already chosen range covers a single day.
					if (!Utils.isEmpty(startTime.getText().toString())) {
						if (startTime.getText().toString().equals(endTime.getText().toString())) {
							layout1.setVisibility(View.VISIBLE);	
						}else {
							layout1.setVisibility(View.GONE);
						}
					}else {
						layout1.setVisibility(View.GONE);
					}
					
				}else if (name.equals("年假")) {					
					// Annual leave requests its balance; holidayLayout becomes visible only when
					// the reply is parsed, and save refuses to proceed while it is hidden.
					layout2.removeAllViews();
					layout2.setVisibility(View.GONE);													
					getHolidayNianCount();															
					layout1.setVisibility(View.GONE);
				}else {
					layout2.removeAllViews();
					layout2.setVisibility(View.GONE);
					holidayLayout.setVisibility(View.GONE);
					layout1.setVisibility(View.GONE);
				}	

				// Keeps the day-count label in step with a type change made after the dates were
				// chosen.
				if (layout4.getVisibility() == View.VISIBLE) {
					textView4.setText(name+ "天数:");	
				}							
			}
		});
		
		dialog_List1.setDialogSortListListener(new Dialog_List.DialogSortListListener() {
			
			@Override
			public void itemClick(String id, String name) {
			if (name.equals("全天")) {
				// A summed balance of exactly 0.5 means only half a day is left, so "全天" is
				// refused and only a half-day slot can be picked.
				if (shengyuecount != null && shengyuecount == 0.5) {
					leaveTypetime.setText("");
					DialogFactory.showDialog(Activity_User_Leave.this, "本月剩余调休天数不足");
					return;
				}
				leaveTypetime.setText(name);				
			}else {
				leaveTypetime.setText(name);	
			}
			}
		});
		// Binds the photo grid before any image is added so the grid can launch camera and preview
		// results.
		photolistInit();	

		// The holder must exist before the requests below, because each XutilsHttpUtil posts its
		// result through it.
		handlerHolder = new HandlerUtils.HandlerHolder(this);
		dialog = DialogFactory.loadDialogBlack(this, getString(R.string.isloading));
		// getHeaderHttp creates xhu and getListHttp reuses it, so these two calls cannot be
		// swapped.
		getHeaderHttp();		
		getListHttp();
	}
	
	/**
	 * Fetches the approver for the current user and company; the reply is parsed by httpBackInfo.
	 */
	private void getHeaderHttp() {
		xhu = new XutilsHttpUtil(Activity_User_Leave.this,handlerHolder);
		params = new RequestParams();
		params.addQueryStringParameter("comid", UserData.CompanyId(Activity_User_Leave.this));						
		params.addQueryStringParameter("userid", UserData.UserId(Activity_User_Leave.this));
		params.addQueryStringParameter("type", "1");
		xhu.xutilsHttp("account=EXAMPLE_MOBILE_CLIENT&act=GetHandleUser&",
				"http://203.0.113.10:6013/tools/SignAPI.ashx?", params);
	}
	
	/**
	 * On state "false" the server message is shown; otherwise "data" holds a JSON string that is
	 * parsed a second time. A missing key throws JSONException, which is printed, and approveid
	 * and mobile keep their previous values.
	 */
	private void httpBackInfo(String Json) {
		try {
			JSONObject json = new JSONObject(Json);
			String states = json.getString("state");
			if (states.equals("false")) {
				Dialog_Alert alert = new Dialog_Alert(Activity_User_Leave.this,
						json.getString("msg"));
				alert.dialog();
				alert.setOnAlertListener(new Dialog_Alert.AlertDialogListener() {

					@Override
					public void ok() {
						
					}
				});
			}else {
				JSONObject json1 = new JSONObject(json.getString("data"));
				approveid = json1.getString("headuserid");
				approver.setText(json1.getString("headusername"));
				mobile = json1.getString("mobile");
				
			}
		} catch (JSONException e) {
			System.out.println(e.toString());
		}
	}

	@Override
	public void onClick(View v) {
		// Back closes the form without submitting.
		if (v == back) {
			finish();
		
		}if (v == leaveTypeLayout) {
			// The list is cleared and rebuilt on each open so repeated taps do not duplicate
			// entries.
			leaveTypeList.clear();
			for (int i = 0; i < leaveTypeArray.length; i++) {
				entity_Sign = new Entity_Sign();
				entity_Sign.setId((i + 1) + "");
				entity_Sign.setName(leaveTypeArray[i]);
				leaveTypeList.add(entity_Sign);
			}

			dialog_List.dialogInit(leaveTypeList);

		} else if (v == startTimeLayout) {
			timeType = "start";					
			timeSelect.showAsDropDown(v);

		} else if (v == endTimeLayout) {
			// The end date needs both start and type first, because its validation depends on the
			// start date and on type-specific balances.
			if (Utils.isEmpty(startTime.getText().toString())) {
				DialogFactory.showToast(this, "请先选择开始时间");
				return;
			}
			if (Utils.isEmpty(leaveType.getText().toString())) {
				DialogFactory.showToast(this, "请先选择请假类型");
				return;
			}
			
			timeType = "end";
			timeSelect.showAsDropDown(v);

		}else if (v == approverLayout) {
		}else if (v == layout1) {
			// Rebuilt on each open so repeated taps do not duplicate the three slot entries.
			leaveTypeTiaoList.clear();
			for (int i = 0; i < leaveTypeTiaoArray.length; i++) {
				entity_Sign = new Entity_Sign();
				entity_Sign.setId((i + 1) + "");
				entity_Sign.setName(leaveTypeTiaoArray[i]);
				leaveTypeTiaoList.add(entity_Sign);
			}
			dialog_List1.dialogInit(leaveTypeTiaoList);
		}else if (v == save) {
			// Checks run in order: type, start, end, type-specific rules, reason, approver; the
			// first failing check stops the save with a message.
			if (Utils.isEmpty(leaveType.getText().toString())) {
				DialogFactory.showToast(this, "请选择请假类型");
				return;
			}
			if (Utils.isEmpty(startTime.getText().toString())) {
				DialogFactory.showToast(this, "请选择开始时间");
				return;
			}
			if (Utils.isEmpty(endTime.getText().toString())) {
				DialogFactory.showToast(this, "请选择结束时间");
				return;
			}
			if (leaveType.getText().toString().equals("调休")) {				
				// The slot is required only when its row is visible, i.e. for a single-day
				// request.
				if (layout1.getVisibility() == View.VISIBLE) {
					if (Utils.isEmpty(leaveTypetime.getText().toString())) {
						DialogFactory.showToast(this, "请填写请假时间");
						return;
					}
				}
			}else if (leaveType.getText().toString().equals("年假")) {				
				// Annual leave is blocked when no balance was loaded or none remains, and save
				// returns silently while the balance row is still hidden.
				if (count == null || count == 0.0) {
					DialogFactory.showToast(Activity_User_Leave.this, "调休天数不足，请与管理员联系");
					return;
				}
				if (holidayLayout.getVisibility() == View.GONE) {					
					return;
				}			
			}
			if (addLayout.getVisibility() == View.VISIBLE) {
				if (Utils.isEmpty(reason.getText().toString())) {
					DialogFactory.showToast(this, "请填写请假事由");
					return;
				}
			}
			
			// Without an approver id the request cannot be routed, so an alert is shown instead of
			// submitting.
			if (Utils.isEmpty(approveid)) {
				Dialog_Alert alert = new Dialog_Alert(this, getString(R.string.departFalse));
				alert.dialog();
				alert.setOnAlertListener(new Dialog_Alert.AlertDialogListener() {
					
					@Override
					public void ok() {
						
					}
				});
				return;
			}
			
			// With no approver mobile only a confirmation is asked; otherwise the user chooses
			// whether to send an SMS reminder after submitting.
			if (Utils.isEmpty(mobile)) {
				Dialog_Center dialogCenter = new Dialog_Center(this, "确定要请假吗?");
				dialogCenter.dialog();
				dialogCenter.setOnAlertListener(new Dialog_Center.AlertListener() {
					
					@Override
					public void ok() {
						issendmsg = "0";
						submitThread();
					}

					@Override
					public void cancel() {

					}
					
				});
			}else {

				Dialog_TiaoCenter dialogCenter1 = new Dialog_TiaoCenter(this, "是否发送短信提醒?");
					dialogCenter1.setOkstr("发送");
					dialogCenter1.setCancelstr("不发送");
					dialogCenter1.dialog();
					dialogCenter1.setOnAlertListener(new Dialog_TiaoCenter.AlertListener1() {
						
						@Override
						public void ok() {
							// fasongType is set after the submit thread starts; saveBackInfo reads
							// it only when the 202 reply arrives.
							issendmsg = "0";
							submitThread();
							fasongType = "2";						
						}
	
						@Override
						public void cancel() {	
							// Submitting without SMS leaves fasongType at "1", so a successful
							// save opens the recent-request list instead.
							issendmsg = "0";
							submitThread();
						}
						
					});
				}
						
		}
	}
	
	/**
	 * The saving dialog replaces the dialog field; handlerMessage dismisses it on 202 or 404.
	 */
	private void submitThread(){
		dialog = DialogFactory
				.loadDialogBlack(this, getString(R.string.isSaveing));
		new subThread().start();
	}

	/**
	 * Runs saveHttp on a worker thread so image compression and stream opening happen off the main
	 * thread.
	 */
	class subThread extends Thread {
		@Override
		public void run() {
			saveHttp();
		}
	}
	
	/**
	 * 线程通信 handler
	 */
	@Override
	public void handlerMessage(Message message) {
		// Ignores messages delivered after onDestroy.
		if (!ispay) {
			return;
		}
		
		// Each case dismisses the current dialog except 200, which is parsed while the initial
		// loading dialog stays up.
		switch (message.what) {
		case 200:
			httpBackInfo(message.obj.toString());
			break;
			
		case 404:
			DialogFactory.dialogDismiss(this, dialog);
			DialogFactory.showToast(Activity_User_Leave.this, getResources().getString(R.string.internet_less));
			break;
			
		case 202:
			DialogFactory.dialogDismiss(this, dialog);
			saveBackInfo(message.obj.toString());
			break;
			
		case 203:
			DialogFactory.dialogDismiss(this, dialog);
			holidayCountHttp(message.obj.toString());
			break;
			
		case 204:
			DialogFactory.dialogDismiss(this, dialog);
			holidayNianCountHttp(message.obj.toString());
			break;
			
		case 205:
			DialogFactory.dialogDismiss(this, dialog);
			httpBackQingJiaInfo(message.obj.toString());
			break;
		}
	}
	
	/**
	 * 提交请假申请
	 */
	private void saveHttp() {
		// The approver id is sent as both touserids and handleuser; the reason goes in the body,
		// other fields in the query string.
		xhu = new XutilsHttpUtil(Activity_User_Leave.this,handlerHolder);
		params = new RequestParams();
		params.addQueryStringParameter("companyid", UserData.CompanyId(Activity_User_Leave.this));						
		params.addQueryStringParameter("userid", UserData.UserId(Activity_User_Leave.this));
		params.addQueryStringParameter("touserids", approveid);
		params.addQueryStringParameter("type", "2");
		params.addQueryStringParameter("context", "");
		
		// daytype is sent only when the slot row is visible; multi-day requests and types without
		// a slot omit it.
		if (layout1.getVisibility() == View.VISIBLE && leaveTypetime.getText().toString().equals("上午")) {
			params.addQueryStringParameter("daytype", "1");
		}else if (layout1.getVisibility() == View.VISIBLE && leaveTypetime.getText().toString().equals("下午")) {
			params.addQueryStringParameter("daytype", "2");
		}else if (layout1.getVisibility() == View.VISIBLE && leaveTypetime.getText().toString().equals("全天")) {
			params.addQueryStringParameter("daytype", "0");
		}
		
		params.addQueryStringParameter("handleuser", approveid);
		params.addQueryStringParameter("leavetype", typeid);
		params.addBodyParameter("reason", reason.getText().toString());
		params.addQueryStringParameter("issendmsg", issendmsg);
		params.addQueryStringParameter("begindate", startTime.getText().toString());
		params.addQueryStringParameter("enddate", endTime.getText().toString());
		if (imgList.size() >= 1) {
			for (int i = 0; i < imgList.size(); i++) {
				if (imgList.get(i) != null) {
					String img = imgList.get(i);
					String imgs[] = img.split("//");
					File file = null;
					try {
						String fils = Bitmap_Compress.getCompressImage(imgs[1]);
						file = new File(fils);
						
						entityFile = new Entity_File();
						entityFile.setFile(file);
						fileList.add(entityFile);
					} catch (Exception e1) {
						e1.printStackTrace();
						continue;
					}
					
					try {
						params.addBodyParameter("file" + i, new FileInputStream(file), file.length(), file.getName(),"application/octet-stream");
						
					} catch (FileNotFoundException e) {
						e.printStackTrace();
					}
				}
			}
		}
		
		// Submits the request; handlerMessage passes the 202 reply to saveBackInfo.
		xhu.xutilsHttp_2("account=EXAMPLE_MOBILE_CLIENT&act=Save_Content&",
				"http://203.0.113.10:6013/tools/SignAPI.ashx?", params);
		
	}
	
	/**
	 * The server message is shown whatever the state; on success the form finishes after opening
	 * either the SMS composer addressed to the approver's mobile, with a prefilled body, or the
	 * notice list with src "qingjia".
	 */
	private void saveBackInfo(String Json) {
		try {
			JSONObject json = new JSONObject(Json);
			String states = json.getString("state");
			DialogFactory.showToast(Activity_User_Leave.this, json.getString("msg"));
			if (states.equals("false")) {
								
			}else {
				
				if (fasongType.equals("2")) {
					Uri uri = Uri.parse("smsto:" + mobile);
					Intent intent = new Intent(android.content.Intent.ACTION_SENDTO, uri);
					intent.putExtra("sms_body", "您好，我是" + UserData.UserName(Activity_User_Leave.this) + ",请您在企业宝批准一下我的请假申请");
					startActivity(intent);
					finish();
				}else {
					Intent mIntent = new Intent(Activity_User_Leave.this, Activity_Notice_List.class);			
	                   mIntent.putExtra("src", "qingjia");
					startActivity(mIntent);
					finish();
				}	
			}
		} catch (JSONException e) {
			System.out.println(e.toString());
		}
	}
	
	
	
	/**
	 * 图片初始化
	 */
	private void photolistInit(){
		
		// A fresh adapter is built each time because a 1003 result replaces imgList with a
		// different list object that the old adapter would not see.
		adapter = new Adapter_Photo_SendDisplay(
				Activity_User_Leave.this, imgList, false,3);
		gridView.setAdapter(adapter);

	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode) {
		// Request code 0 returns a chosen approver's name and id; a null intent leaves the current
		// approver unchanged.
		case 0:
			if(data == null){return;}
			approver.setText(data.getStringExtra("name"));
			approveid = data.getStringExtra("id");
			break;
		case 1001:
			try {
				// The camera helper held by the adapter resolves where the captured photo was
				// written.
				cameraImgPath = adapter.camera.getBitmapFilePath(requestCode,
						resultCode, data);
				if (cameraImgPath != null && new File(cameraImgPath).exists()) {

					// A photo whose EXIF rotation is non-zero is decoded, rotated and written back
					// over the same file, so the uploaded image is upright.
					if (Bitmap_Orientation.getBitmapDegree(cameraImgPath) != 0) {
						Bitmap bitmap = Bitmap_Orientation.getImageBitmap(
								cameraImgPath, true);
						Bitmap bitmap2 = Bitmap_Orientation.rotateBitmapByDegree(
								bitmap,
								Bitmap_Orientation.getBitmapDegree(cameraImgPath));

						Bitmap_Orientation.saveBitmapFile(bitmap2, cameraImgPath);
					}

					imgList.add("file://" + cameraImgPath);
					photolistInit();
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			break;
			
		case 1003:
			if(data == null){return;}
			
			 // The returned list replaces imgList outright, which is how the preview screen
			 // reports deletions.
			 ArrayList<String> newlist = data.getStringArrayListExtra("newlist");
			 imgList = newlist;
			 photolistInit();
			break;
		}
	}
	
	/**
	 * 请假时间查询已有几天调休
	 * @param beginDate
	 * @param endDate
	 */
	private void getHolidayCount(String beginDate, String endDate) {
		dialog = DialogFactory
				.loadDialogBlack(this, getResources().getString(R.string.isloading));
		xhu = new XutilsHttpUtil(Activity_User_Leave.this,handlerHolder);
		params = new RequestParams();
		params.addQueryStringParameter("comid", UserData.CompanyId(Activity_User_Leave.this));						
		params.addQueryStringParameter("userid", UserData.UserId(Activity_User_Leave.this));
		params.addQueryStringParameter("begindate", beginDate);						
		params.addQueryStringParameter("enddate", endDate);
		xhu.xutilsHttp_3("account=EXAMPLE_MOBILE_CLIENT&act=Find_TiaoxiuByTime&",
				"http://203.0.113.10:6013/tools/SignAPI.ashx?", params);
	}
	
	private void holidayCountHttp(String Json) {
		
		try {
			JSONObject json = new JSONObject(Json);
			String states = json.getString("state");
			// A failure clears the balance rows and the end date, so a time-in-lieu range is never
			// kept without a successful balance check.
			if (states.equals("false")) {
				layout2.removeAllViews();
				layout2.setVisibility(View.GONE);
				endTime.setText("");
				DialogFactory.showToast(Activity_User_Leave.this, json.getString("msg"));
			}else {							
				Type listType = new TypeToken<List<Entity_Holiday>>() {
				}.getType();
				// Replaces holidays with the server's per-month list.
				holidays = new Gson().fromJson(json.getString("data"), listType);
				
				// Mode "1" only displays each month's remaining days, tcount - ycount, formatted
				// through Utils.
				if (tiaoXiuType.equals("1")) {
					if (holidays.size() > 0) {						
						layout2.removeAllViews();
						layout2.setVisibility(View.VISIBLE);
						for (int i = 0; i < holidays.size(); i++) {
							final View convertView = LayoutInflater.from(Activity_User_Leave.this)
									.inflate(R.layout.holiday_layout_add, null);
							TextView holidayCount = (TextView) convertView.findViewById(R.id.holidayCount);
							double sydays = Double.parseDouble(holidays.get(i).getTcount()) - Double.parseDouble(holidays.get(i).getYcount());
							double syTiaoXiudays = Double.parseDouble(holidays.get(i).getXutiaoxiucount());
							String day = Utils.getPoint2Num(Utils.formatComma2BigDecimal(sydays) + "");							
							holidayCount.setText(holidays.get(i).getMonth() + "剩余可调休天数:" + day);				
							layout2.addView(convertView);
							
						}
					}
					
				}else if (tiaoXiuType.equals("2")) {
					// Mode "2" sums remaining days (tcount - ycount) and the days the range needs
					// (xutiaoxiucount) across the returned months.
					if (holidays.size() > 0) {						
						layout2.removeAllViews();
						layout2.setVisibility(View.VISIBLE);
						double xutiaoxiucount = 0;
						double sumdays = 0;
						for (int i = 0; i < holidays.size(); i++) {
							final View convertView = LayoutInflater.from(Activity_User_Leave.this)
									.inflate(R.layout.holiday_layout_add, null);
							TextView holidayCount = (TextView) convertView.findViewById(R.id.holidayCount);
							double sydays = Double.parseDouble(holidays.get(i).getTcount()) - Double.parseDouble(holidays.get(i).getYcount());
							double syTiaoXiudays = Double.parseDouble(holidays.get(i).getXutiaoxiucount());
							sumdays += sydays;
							xutiaoxiucount += syTiaoXiudays;							
							String day = Utils.getPoint2Num(Utils.formatComma2BigDecimal(sydays - syTiaoXiudays) + "");
							// A running remaining total of exactly 0.5 only covers a half day:
							// with tcount 1 and ycount 0.5 a single-day request shows 0.5, while a
							// longer range clears the end date and stops.
							if (sumdays == 0.5) {
								if (startTime.getText().toString().trim().equals(endTime.getText().toString().trim())) {
									holidayCount.setText(holidays.get(i).getMonth() + "剩余可调休天数:" + sydays);
								}else {
									layout2.removeAllViews();
									endTime.setText("");
									DialogFactory.showDialog(Activity_User_Leave.this, "本月剩余调休天数不足");
									return;
								}
							}else {
								holidayCount.setText(holidays.get(i).getMonth() + "剩余可调休天数:" + day);
							}														
							layout2.addView(convertView);							
						}
						// For a single day a positive sum is kept in shengyuecount for the slot
						// check in dialog_List1; otherwise the range is rejected when needed days
						// exceed remaining ones, e.g. 3 needed against 2 left clears the end date.
						if (startTime.getText().toString().trim().equals(endTime.getText().toString().trim())) {
							if (sumdays > 0) {
								shengyuecount = sumdays;							
							}else {
								if (xutiaoxiucount > sumdays) {
									layout2.removeAllViews();
									endTime.setText("");
									DialogFactory.showDialog(Activity_User_Leave.this, "本月剩余调休天数不足");
									return;			
								}
							}
						}else {
							if (xutiaoxiucount > sumdays) {
								layout2.removeAllViews();
								endTime.setText("");
								DialogFactory.showDialog(Activity_User_Leave.this, "本月剩余调休天数不足");
								return;
							}	
						}												
					}					
				}
			}
		} catch (JSONException e) {
			System.out.println(e.toString());
		}
	}
	
	/**
	 * 查询年假天数统计
	 */
	private void getHolidayNianCount() {
		// The 204 handling still dismisses whichever dialog is current, although this request
		// opens none.
		xhu = new XutilsHttpUtil(Activity_User_Leave.this,handlerHolder);
		params = new RequestParams();
		params.addQueryStringParameter("comid", UserData.CompanyId(Activity_User_Leave.this));						
		params.addQueryStringParameter("userid", UserData.UserId(Activity_User_Leave.this));
		xhu.xutilsHttp_4("account=EXAMPLE_MOBILE_CLIENT&act=Find_Nianjia&",
				"http://203.0.113.10:6013/tools/SignAPI.ashx?", params);
	}
	
	/**
	 * On success the remaining balance is tcount - ycount, with empty strings read as 0.
	 */
	private void holidayNianCountHttp(String Json) {
		
		try {
			JSONObject json = new JSONObject(Json);
			String states = json.getString("state");
			if (states.equals("false")) {
				DialogFactory.showToast(Activity_User_Leave.this, json.getString("msg"));
			}else {
				JSONObject json1 = json.getJSONObject("data");
				String ycount = json1.getString("ycount");
				String tcount = json1.getString("tcount");
				// With tcount "5" and ycount "1.5", count is 3.5.
				count = Double.valueOf(Utils.isEmpty(tcount) ? "0" : tcount) - 
						Double.valueOf(Utils.isEmpty(ycount) ? "0" : ycount);				
				holidayLayout.setVisibility(View.VISIBLE);
				// Splitting on the decimal point drops the fraction, so 3.5 is shown as "3".
				holidayCount.setText("剩余年假天数：" + count.toString().split("\\.")[0] + "天");
			}
		} catch (JSONException e) {
			System.out.println(e.toString());
		}
	}
	
	/**
	 * 查询最近请假申请
	 */
	private void getListHttp() {
		// Reuses the xhu created by getHeaderHttp, so this must run after that call.
		params = new RequestParams();
		params.addQueryStringParameter("companyid", UserData.CompanyId(Activity_User_Leave.this));						
		params.addQueryStringParameter("userid", UserData.UserId(Activity_User_Leave.this));
		params.addQueryStringParameter("type", "2");						
		params.addQueryStringParameter("state", "0");
		params.addQueryStringParameter("maxid", "1");
		params.addQueryStringParameter("fcount", "31");
		xhu.xutilsHttp_5("account=EXAMPLE_MOBILE_CLIENT&act=Find_ContentByType&",
				"http://203.0.113.10:6013/tools/SignAPI.ashx?", params);
	}
	
	/**
	 * On success the list is refilled from "data" and a new adapter with src "2" is bound; the
	 * section is shown only when at least one entry came back.
	 */
	private void httpBackQingJiaInfo(String Json) {
		try {
			JSONObject json = new JSONObject(Json);
			String states = json.getString("state");
			if (states.equals("false")) {
				DialogFactory.showToast(Activity_User_Leave.this, json.getString("msg"));
			}else {
				Type listType = new TypeToken<List<Entity_Notice>>() {
				}.getType();
				list.clear();
				listTemp = new Gson().fromJson(json.getString("data"),
						listType);
				
				list.addAll(listTemp);
				
				adapter_notice_list = new Adapter_Notice_List(Activity_User_Leave.this, list);
				adapter_notice_list.setSrc("2");
				listview.setAdapter(adapter_notice_list);
				
				if (list.size() == 0) {
					shenheLayout.setVisibility(View.GONE);
				}else {
					shenheLayout.setVisibility(View.VISIBLE);
				}
			}				
		} catch (JSONException e) {
			System.out.println(e.toString());
		}
	}
	
	@Override
	public void onDestroy() {
		// Pending messages are dropped, ispay is cleared for any that still arrive, and the last
		// created HTTP helper is finished.
		super.onDestroy();
		if (handlerHolder != null) {
			handlerHolder.removeCallbacksAndMessages(null);
		}
		ispay = false;
		if (xhu != null) {
			xhu.httpFinish();
		}
	}
	
}
