/*
 * Binds a list of Entity_User rows to a staff table. Each row shows an avatar (image or first
 * letter), the name and three columns whose fields are picked by the switches getDevice, getTime
 * and getReport. A tap on the name side opens the user's details, or toggles the row's check while
 * multi-select is on. A long press there turns multi-select on and shows a bottom popup whose
 * controls select all, text or notify the checked users. A tap or long press on the other side
 * opens this user's own sign list, a phone dialog or a three-link dialog. Every click handler
 * stores its row in currentPos, which the dialog callbacks read later.
 */
package com.pelreren.pelreren.adapter;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.lidroid.xutils.BitmapUtils;
import com.pelreren.pelreren.R;
import com.pelreren.pelreren.UserData;
import com.pelreren.pelreren.entity.Entity_User;
import com.pelreren.pelreren.main.sign.Activity_Report_All_Title;
import com.pelreren.pelreren.main.sign.Activity_Sign_List_My;
import com.pelreren.pelreren.main.sign.Activity_UserSign_List;
import com.pelreren.pelreren.main.tongshi.Activity_TableMonth_Staff_One;
import com.pelreren.pelreren.main.tongshi.Activity_Table_History_SaleMan;
import com.pelreren.pelreren.main.user.admin.Activity_User_Data;
import com.pelreren.pelreren.main.wenhua.Activity_Notice_Write;
import com.pelreren.pelreren.utils.Dialog_Center;
import com.pelreren.pelreren.utils.Dialog_Phone;
import com.pelreren.pelreren.utils.Utils;

import java.util.List;

public class Adapter_TableToday_Staff extends BaseAdapter implements View.OnClickListener{
	/**
	 * Check flags are written into these Entity_User objects, so a selection lives on the shared
	 * list and not in the adapter.
	 */
	private List<Entity_User> list;
	private Context context;
	private Dialog_Phone dialog_Phone;
	private BitmapUtils bitmap;
	/**
	 * Number of checked rows. It is compared with list.size() to choose between the "全选" and "全不选"
	 * labels in the popup.
	 */
	private int checkCount=0;
	private PopupWindow popupWindow;
	private ImageView cancelPop;
	private TextView isSelectAll,sendSms,sendNotice;
	/**
	 * Row that was last tapped. Set it before opening dialog_Phone or FindPassword, because their
	 * callbacks read list.get(currentPos) afterwards.
	 */
	private int currentPos;
	/**
	 * Chooses the state column: "0" shows getState, "1" shows getDevicename, "2" shows getWorkage
	 * followed by "天".
	 */
	private String isDevice="0";
	/**
	 * Multi-select mode. While true, getView shows every row's checkbox and the name tap toggles
	 * checks instead of opening details.
	 */
	private Boolean isCheck=false;
	private String isTime="1";    //选择时间需要显示的字段
	private String isReport="0";       //选择单数需要显示的字段
	/**
	 * Each call moves to the next value in the cycle "1"→"0"→"2"→"3"→"1", then redraws. "0" shows
	 * update time, "1" down time, "2" kaoqin state and "3" type.
	 */
	public void getTime() {
		if(isTime.equals("1")){
			isTime="0";
		}else if(isTime.equals("0")){
			isTime="2";
		}else if(isTime.equals("2")){
			isTime="3";
		}else if(isTime.equals("3")){
			isTime="1";
		}
		notifyDataSetChanged();
	}
	/**
	 * Cycles "0"→"1"→"2"→"0". Any value other than "0" or "1" goes back to "0". The values select
	 * getCount, getCount2 and getStepcount.
	 */
	public void getReport() {
		if(isReport.equals("0")){
			isReport="1";
		}else if(isReport.equals("1")){
			isReport="2";
		}else{
			isReport="0";
		}
		notifyDataSetChanged();
	}
	public void getDevice() {
		if(isDevice.equals("0")){
			isDevice="1";
		}else if(isDevice.equals("1")){
			isDevice="2";
		}else if(isDevice.equals("2")){
			isDevice="0";
		}
		notifyDataSetChanged();
	}

	/**
	 * img_head is used as the placeholder while an avatar loads and when it fails. The popup and
	 * dialog_Phone are built once here and shared by all rows.
	 */
	public Adapter_TableToday_Staff(final Context context,final List<Entity_User> list) {
		this.list=list;
		this.context = context;
		bitmap = new BitmapUtils(context);
		bitmap.configDefaultLoadFailedImage(R.drawable.img_head);
		bitmap.configDefaultLoadingImage(R.drawable.img_head);
		popupInit();
		dialog_Phone=new Dialog_Phone(context,"0");
		dialog_Phone.setPhotoClick(new Dialog_Phone.PhotoClick() {
			@Override
			public void sms() {}
			@Override
			public void phone() {
				//调用系统电话
				try {
					// ACTION_CALL dials at once instead of opening the dialer. If starting it
					// throws, the catch asks whether to open the system settings screen.
					Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + list.get(currentPos).getMobile()));
					context.startActivity(intent);
				}catch (Exception e){
					Dialog_Center dc = new Dialog_Center(context, "是否设置拨打电话权限？");
					dc.dialog();
					dc.setOnAlertListener(new Dialog_Center.AlertListener() {
						@Override
						public void ok() {
							//跳转到设置页面
							Intent modifyIntent = new Intent("android.settings.SETTINGS");
							context.startActivity(modifyIntent);
						}
						@Override
						public void cancel() {}
					});
				}
			}

			@Override
			public void notice() {
				Intent intent = new Intent(context,Activity_Notice_Write.class);
				// Single-user notice: id and name carry one user. sendNotice reuses the same
				// extras with comma-joined lists.
				intent.putExtra("id",list.get(currentPos).getId());
				intent.putExtra("name",list.get(currentPos).getUsername());
				context.startActivity(intent);
			}
		});
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int item) {
		return list.get(item);
	}

	@Override
	public long getItemId(int id) {
		return id;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder h;
		// Views are inflated only when none is recycled. The holder stored in the tag saves
		// repeated findViewById calls.
		if (null == convertView) {
			convertView = LayoutInflater.from(context).inflate(R.layout.adapter_staffstate, null);
			h = new ViewHolder();
			h.nameLayout=(LinearLayout) convertView.findViewById(R.id.nameLayout);
			h.otherLayout=(LinearLayout) convertView.findViewById(R.id.otherLayout);
			h.name = (TextView) convertView.findViewById(R.id.name);
			h.state = (TextView) convertView.findViewById(R.id.state);
			h.type=(TextView) convertView.findViewById(R.id.type);
			h.headText=(TextView) convertView.findViewById(R.id.headText);
			h.report=(TextView) convertView.findViewById(R.id.report);
			h.head=(ImageView) convertView.findViewById(R.id.head);
			h.checkBox=(ImageView)convertView.findViewById(R.id.checkBox);
			convertView.setTag(h);
		} else {
			h = (ViewHolder) convertView.getTag();
		}
		// An avatar image is loaded only when the URL is non-empty and contains "id=". Otherwise
		// the text avatar shows the first character of the username.
		if(!Utils.isEmpty(list.get(position).getHeadimg()) && list.get(position).getHeadimg().contains("id=")){
			h.head.setVisibility(View.VISIBLE);
			h.headText.setVisibility(View.GONE);
			bitmap.display(h.head,list.get(position).getHeadimg());
		}else{
			h.head.setVisibility(View.GONE);
			h.headText.setVisibility(View.VISIBLE);
			if(!Utils.isEmpty(list.get(position).getUsername())) {
				h.headText.setText(list.get(position).getUsername().subSequence(0, 1));
			}
		}
		h.name.setText(list.get(position).getUsername());
		if(isDevice.equals("1")){     //设置为设备类型
			h.state.setText(list.get(position).getDevicename());
		}else if(isDevice.equals("0")){
			h.state.setText(list.get(position).getState());
		}else if(isDevice.equals("2")){
			h.state.setText(list.get(position).getWorkage()+"天");
		}

		// Rows in the "隐身" state show "隐身" in both the type and report columns, whatever isTime
		// and isReport hold.
		if(list.get(position).getState().equals("隐身")){
			h.type.setText("隐身");
			h.report.setText("隐身");
		}else{
			//打卡时间类型
			if(isTime.equals("0")){
				h.type.setText(list.get(position).getUpdatetime());
			}else if(isTime.equals("1")){
				h.type.setText(list.get(position).getDowndatetime());
			}else if(isTime.equals("2")){
				h.type.setText(list.get(position).getKaoqinstate());
			}else if(isTime.equals("3")){
				h.type.setText(list.get(position).getType());
			}
			//打卡单数类型
			if(isReport.equals("0")){
				h.report.setText(list.get(position).getCount());
			}else if(isReport.equals("1")){
				h.report.setText(list.get(position).getCount2());
			}else{
				h.report.setText(list.get(position).getStepcount());
			}
		}

		// Only the states "旷工", "迟到" and "早退" are drawn in red. Every other state is reset to
		// grey, so a recycled view does not keep red text.
		if (list.get(position).getState().equals("旷工")||list.get(position).getState().equals("迟到")||list.get(position).getState().equals("早退")) {
			h.state.setTextColor(context.getResources().getColor(R.color.red));
		} else{
			h.state.setTextColor(context.getResources().getColor(R.color.grey_text));
		}

		// Final copy so the listeners can read this row view's checkbox visibility. Visibility is
		// the cue for which mode is active.
		final ViewHolder finalViewHolder = h;
		// Listeners are set again on every bind, so a recycled view always acts on the current
		// position.
		h.nameLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				currentPos=position;
				// Toggles the row and keeps checkCount in step. Example: with 3 rows and 2
				// checked, checking the third makes checkCount 3, which equals size, so the label
				// becomes "全不选".
				if (finalViewHolder.checkBox.getVisibility()==View.VISIBLE){
					if (list.get(position).getCheck()){
						list.get(position).setCheck(false);
						checkCount--;
					}else{
						list.get(position).setCheck(true);
						checkCount++;
					}
					if (checkCount==list.size()){
						isSelectAll.setText("全不选");
					}else{
						isSelectAll.setText("全选");
					}
					notifyDataSetChanged();
				}else{
					// Outside multi-select, a tap opens the user's detail screen with src "person"
					// and isywy "false".
					Intent intent =new Intent(context,Activity_User_Data.class);
					intent.putExtra("src", "person");
					intent.putExtra("isywy", "false");
					intent.putExtra("id",list.get(currentPos).getId());
					intent.putExtra("name", list.get(currentPos).getUsername());
					context.startActivity(intent);
				}
			}
		});
		h.nameLayout.setOnLongClickListener(new View.OnLongClickListener() {
			@Override
			public boolean onLongClick(View v) {
				// Already in multi-select: the long press is consumed and does nothing.
				if (finalViewHolder.checkBox.getVisibility()==View.VISIBLE){
					return true;
				}
				// Enters multi-select with only this row counted. checkCount is forced to 1
				// without clearing other flags; cancelLongState is what clears them. A one-row
				// list gives 1 == 1, so the label reads "全不选".
				isCheck=true;
				list.get(position).setCheck(true);
				checkCount=1;
				isSelectAll.setText(checkCount==list.size()?"全不选":"全选");
				notifyDataSetChanged();
				popupWindow.showAtLocation(v, Gravity.BOTTOM, 0, 0);
				return true;
			}
		});
		// INVISIBLE rather than GONE keeps the checkbox's space, so the row layout does not shift
		// when multi-select toggles.
		if (isCheck){      //可以进行多选
			h.checkBox.setVisibility(View.VISIBLE);
			if (list.get(position).getCheck()){
				h.checkBox.setImageResource(R.drawable.img_checkbox_check);
			}else{
				h.checkBox.setImageResource(R.drawable.img_checkbox_uncheck);
			}
		}else{
			h.checkBox.setVisibility(View.INVISIBLE);
		}
		h.otherLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				currentPos=position;
				// Tapping your own row opens your sign list instead of the phone dialog.
				if(list.get(position).getId().equals(UserData.UserId(context))){
					Intent intent =new Intent(context,Activity_Sign_List_My.class);
					context.startActivity(intent);
				}else{
					dialog_Phone.dialog(list.get(position).getUsername());
				}
			}
		});
		h.otherLayout.setOnLongClickListener(new View.OnLongClickListener() {
			@Override
			public boolean onLongClick(View v) {
				// Long press on the right side opens the three-link dialog for this row.
				currentPos=position;
				dialogClickLong(list.get(position).getUsername());
				return true;
			}
		});

		return convertView;
	}
	/**
	 * 初始化多选时的底部弹窗
	 */
	private void popupInit(){
		// Runs once from the constructor. The adapter itself is the click listener for all four
		// popup controls, and onClick tells them apart by identity.
		View view=LayoutInflater.from(context).inflate(R.layout.pop_table_today, null);
		cancelPop=(ImageView)view.findViewById(R.id.cancel);
		isSelectAll=(TextView)view.findViewById(R.id.isSelectAll);
		sendSms=(TextView)view.findViewById(R.id.sendSms);
		sendNotice=(TextView) view.findViewById(R.id.sendNotice);
		cancelPop.setOnClickListener(this);
		isSelectAll.setOnClickListener(this);
		sendSms.setOnClickListener(this);
		sendNotice.setOnClickListener(this);
		popupWindow=new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		popupWindow.setInputMethodMode(PopupWindow.INPUT_METHOD_NEEDED);
		popupWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
		popupWindow.update();
	}
	/**
	 * Leaves multi-select: hides the popup and clears every row's check flag. checkCount is left
	 * as is; the next long press sets it to 1, and select-all recounts it.
	 */
	public void cancelLongState(){
		if(popupWindow!=null){
			popupWindow.dismiss();
		}
		isCheck=false;
		for (int i=0;i<list.size();i++){
			list.get(i).setCheck(false);
		}
		notifyDataSetChanged();
	}
	@Override
	public void onClick(View v) {
		if (v==cancelPop){
			cancelLongState();
		}else if (v==isSelectAll){
			// The label holds the mode. "全选" checks rows and recounts checkCount from the flags.
			// Example: 4 rows with your own row unchecked gives checkCount 3.
			if (isSelectAll.getText().toString().equals("全选")){
				checkCount=0;
				for (int i=0;i<list.size();i++){
					// Select-all skips the signed-in user's row. checkCount counts the rows that
					// end up checked.
					if (!list.get(i).getId().equals(UserData.UserId(context))){
						list.get(i).setCheck(true);
					}
					if (list.get(i).getCheck()){
						checkCount++;
					}
				}
				isSelectAll.setText("全不选");
			}else{
				for (int i=0;i<list.size();i++){
					list.get(i).setCheck(false);
				}
				checkCount=0;
				isSelectAll.setText("全选");
			}
			notifyDataSetChanged();
		}else if (v==sendSms){
			// Joins the checked mobiles with ";" and drops the trailing separator, so two rows
			// give "m1;m2". With none checked the URI is just "smsto:". The SMS app opens with an
			// empty body, then multi-select ends.
			String userMobile="";
			for (int i=0;i<list.size();i++){
				if (list.get(i).getCheck()){
					userMobile=userMobile+list.get(i).getMobile()+";";
				}
			}
			if (userMobile.length()>0){
				userMobile=userMobile.substring(0,userMobile.length()-1);
			}
			Uri uri = Uri.parse("smsto:"+userMobile);
			Intent it = new Intent(Intent.ACTION_SENDTO, uri);
			it.putExtra("sms_body","");
			context.startActivity(it);
			cancelLongState();
		}else if (v==sendNotice){
			// Builds parallel comma-joined name and id lists in list order, trailing commas
			// removed. They go to Activity_Notice_Write under the same extras the single-user
			// notice uses.
			String userName="";
			String userId="";
			for (int i=0;i<list.size();i++){
				if (list.get(i).getCheck()){
					userName=userName+list.get(i).getUsername()+",";
					userId=userId+list.get(i).getId()+",";
				}
			}
			if (userName.length()>0){
				userName=userName.substring(0,userName.length()-1);
			}
			if (userId.length()>0){
				userId=userId.substring(0,userId.length()-1);
			}
			Intent intent = new Intent(context,Activity_Notice_Write.class);
			intent.putExtra("id",userId);
			intent.putExtra("name",userName);
			context.startActivity(intent);
			cancelLongState();
		}
	}

	/**
	 * Long-press dialog for the row at currentPos. It reads the adapter's list, context and
	 * currentPos directly, so currentPos must not change while it is open.
	 */
	class FindPassword extends AlertDialog implements View.OnClickListener{
		private TextView text1,text2,text3;
		private String name;
		public FindPassword(Context context,String name) {
			super(context,R.style.Theme_dialog);
			this.name=name;
		}
		@Override
		protected void onCreate(Bundle savedInstanceState) {
			super.onCreate(savedInstanceState);
			setContentView(R.layout.dialog_click_long);
			text1=(TextView) findViewById(R.id.text1);
			text2=(TextView) findViewById(R.id.text2);
			text3=(TextView) findViewById(R.id.text3);
			text1.setOnClickListener(this);
			text2.setOnClickListener(this);
			text3.setOnClickListener(this);

			text3.setVisibility(View.VISIBLE);
			// Today's clock-in link is hidden for users in the "隐身" state.
			if (list.get(currentPos).getState().equals("隐身")){
				text1.setVisibility(View.GONE);
			}else{
				text1.setVisibility(View.VISIBLE);
			}


			text1.setText(name+" - "+"今日打卡记录");
			text2.setText(name+" - "+"工作日志");
			text3.setText(name+" - "+"历史出勤");
			// The same img_table drawable is loaded twice, so text2 and text3 each get their own
			// instance.
			Drawable draw_wifi= context.getResources().getDrawable(R.drawable.img_sign_auto);
			Drawable draw_normal= context.getResources().getDrawable(R.drawable.img_table);
			Drawable draw_report= context.getResources().getDrawable(R.drawable.img_table);
			/// 这一步必须要做,否则不会显示.
			draw_wifi.setBounds(0, 0, draw_wifi.getMinimumWidth(), draw_wifi.getMinimumHeight());
			draw_normal.setBounds(0, 0, draw_normal.getMinimumWidth(), draw_normal.getMinimumHeight());
			draw_report.setBounds(0, 0, draw_report.getMinimumWidth(), draw_report.getMinimumHeight());
			text1.setCompoundDrawables(draw_wifi, null, null, null);
			text2.setCompoundDrawables(draw_normal, null, null, null);
			text3.setCompoundDrawables(draw_report, null, null, null);
			text1.setCompoundDrawablePadding(10);
			text2.setCompoundDrawablePadding(10);
			text3.setCompoundDrawablePadding(10);

		}
		@Override
		public void onClick(View v) {
			// text1 opens today's sign records, with type "Activity_Table_History". text2 opens
			// today's work reports. text3 opens the attendance history.
			if (v==text1){
				Intent intent =new Intent(context,Activity_UserSign_List.class);
				intent.putExtra("id",list.get(currentPos).getId());
				intent.putExtra("day", Utils.getCurrentTime_YMD());
				intent.putExtra("state",list.get(currentPos).getState());
				intent.putExtra("username",list.get(currentPos).getUsername());
				intent.putExtra("type","Activity_Table_History");
				context.startActivity(intent);
			}else if (v==text2){
				Intent intent =new Intent(context,Activity_Report_All_Title.class);
				intent.putExtra("userid",list.get(currentPos).getId());
				intent.putExtra("username",  list.get(currentPos).getUsername());
				intent.putExtra("date", Utils.getCurrentTime_YMD());
				context.startActivity(intent);
			}else if (v==text3){
				// Role "6" goes to the salesman history and is keyed by getUserid(). Every other
				// role uses the monthly table keyed by getId().
				if (!list.get(currentPos).getRole().equals("6")){
					Intent userIntent = new Intent(getContext(),
							Activity_TableMonth_Staff_One.class);
					userIntent.putExtra("id", list.get(currentPos).getId());
					userIntent.putExtra("name",list.get(currentPos).getUsername());
					context.startActivity(userIntent);
				}else {
					Intent userIntent = new Intent(getContext(),
							Activity_Table_History_SaleMan.class);
					userIntent.putExtra("id", list.get(currentPos).getUserid());
					userIntent.putExtra("name",list.get(currentPos).getUsername());
					context.startActivity(userIntent);
				}
			}
			// The dialog closes after any of the three entries is tapped.
			dismiss();
		}
	}

	/**
	 * context must be an Activity, because of the cast below. Width is set after show(). Example:
	 * a screen 1080 px wide gives a dialog 810 px wide.
	 */
	public void dialogClickLong(String name){
		FindPassword fp=new FindPassword(context,name);
		fp.getWindow().setGravity(Gravity.CENTER);
		fp.show();
		WindowManager.LayoutParams params = fp.getWindow().getAttributes();
		DisplayMetrics dm = new DisplayMetrics();
		((Activity) context).getWindowManager().getDefaultDisplay().getMetrics(dm);
		params.width = (int) (dm.widthPixels * 0.75);
		fp.getWindow().setAttributes(params);
	}



	/**
	 * Views of one row, cached in the convertView tag by getView.
	 */
	private class ViewHolder {
		private TextView name;
		private TextView state,type,headText,report;
		private LinearLayout nameLayout,otherLayout;
		private ImageView head,checkBox;
	}
}
