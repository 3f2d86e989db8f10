/*
 * Loads a company's attendance sign-in settings from a server, lets an admin edit them on one
 * screen, and posts them back. initDate creates the message handler and the time picker, then
 * sends a GetTimes request. Replies come back through handlerMessage: code 200 fills fields and
 * views, and code 202 handles the save result. The four time rows form a chain (morning in,
 * morning out, afternoon in, afternoon out): each row needs the one before it, and picking a time
 * clears every later row. Sub-screens send back late, leave, range and location values through
 * onActivityResult, keyed by resultCode, before save validates and sends everything.
 */
package com.pelreren.pelreren.main.user.admin;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lidroid.xutils.http.RequestParams;
import com.pelreren.pelreren.BaseActivity;
import com.pelreren.pelreren.R;
import com.pelreren.pelreren.UserData;
import com.pelreren.pelreren.common.Activity_TextInter;
import com.pelreren.pelreren.entity.Entity_Sign;
import com.pelreren.pelreren.utils.DialogFactory;
import com.pelreren.pelreren.utils.Dialog_List;
import com.pelreren.pelreren.utils.HandlerUtils;
import com.pelreren.pelreren.utils.Utils;
import com.pelreren.pelreren.utils.XutilsHttpUtil;
import com.pelreren.pelreren.utils.time.TimeSelect;
import com.pelreren.pelreren.work.xiaoshouneiqin.Activity_LogUtil;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class Activity_Admin_Sign extends BaseActivity implements View.OnClickListener,HandlerUtils.OnReceiveMessageListener {

	private ImageView back;
	private String clickType;
	private LinearLayout morInTimeLayout,morOutTimeLayout,eveInTimeLayout,eveOutTimeLayout;
	private LinearLayout lateLayout,leaveLayout,rangeLayout;
	private LinearLayout locationLayout;
	private TextView moretext;
	private TextView morInTime,morOutTime,eveInTime,eveOutTime;
	private TextView lateTime;
	private TextView leaveTime;
	private TextView location;
	private TextView save;
	private TextView range;
	private TextView sjxh;
	private LinearLayout sjxhLayout;
	

	/**
	 * Holds the dianliang code sent on save. It is set from the server reply and from the dialog
	 * pick, whose id is the index into moreArray.
	 */
	private String dianStr="";

	private XutilsHttpUtil xhu = null;
	private RequestParams params;
	
	/**
	 * The array index doubles as the dialog item id, so index 0 and 1 line up with the server's
	 * dianliang codes "0" and "1" read in getTimeBackInfo.
	 */
	private String[] moreArray = {"不显示","显示"};
	
	private ArrayList<Entity_Sign> listselect = new ArrayList<Entity_Sign>();
	private Entity_Sign entity_sign;
	private Dialog_List dialog_list;
	
	/**
	 * Location and wifi values are kept as raw strings. They are filled from the GetTimes reply or
	 * from sub-screen results and sent unchanged on save. They are null until one of those
	 * arrives.
	 */
	private String address,addressInfo,lat,lng;
	private String macStr,wifiname;
	private TimeSelect timeSelect;
	private HandlerUtils.HandlerHolder handlerHolder = null;
    /**
     * Cleared in onDestroy so that handlerMessage ignores replies that arrive after the screen is
     * gone.
     */
    private boolean ispay=true;
	@Override
    protected void setConvertView(Bundle savedInstanceState) {
	    view = inflater.inflate(R.layout.activity_setting_sign, null);
    }

	@Override
    protected void findViewById() {
	    back = (ImageView) view.findViewById(R.id.img_back);
	    morInTimeLayout = (LinearLayout) view.findViewById(R.id.morInTimeLayout);
	    morOutTimeLayout = (LinearLayout) view.findViewById(R.id.morOutTimeLayout);
	    eveInTimeLayout = (LinearLayout) view.findViewById(R.id.eveInTimeLayout);
	    eveOutTimeLayout = (LinearLayout) view.findViewById(R.id.eveOutTimeLayout);
	    lateLayout = (LinearLayout) view.findViewById(R.id.lateLayout);
	    leaveLayout = (LinearLayout) view.findViewById(R.id.leaveLayout);
	    rangeLayout = (LinearLayout) view.findViewById(R.id.rangeLayout);
	    sjxhLayout = (LinearLayout) view.findViewById(R.id.sjxhLayout);
	    moretext = (TextView) view.findViewById(R.id.moretext);
	    morInTime = (TextView) view.findViewById(R.id.morInTime);
	    morOutTime = (TextView) view.findViewById(R.id.morOutTime);
	    eveInTime = (TextView) view.findViewById(R.id.eveInTime);
	    eveOutTime = (TextView) view.findViewById(R.id.eveOutTime);
	    lateTime = (TextView) view.findViewById(R.id.lateTime);
	    leaveTime = (TextView) view.findViewById(R.id.leaveTime);
	    locationLayout = (LinearLayout) view.findViewById(R.id.locationLayout);
	    location = (TextView) view.findViewById(R.id.location);
	    save = (TextView) this.findViewById(R.id.save);
	    range = (TextView) this.findViewById(R.id.range);
	    sjxh = (TextView) this.findViewById(R.id.sjxh);
    }

	@Override
    protected void setListener() {
		save.setOnClickListener(this);
		back.setOnClickListener(this);
		morInTimeLayout.setOnClickListener(this);
		morOutTimeLayout.setOnClickListener(this);
		eveInTimeLayout.setOnClickListener(this);
		eveOutTimeLayout.setOnClickListener(this);
		lateLayout.setOnClickListener(this);
		leaveLayout.setOnClickListener(this);
		rangeLayout.setOnClickListener(this);
		sjxhLayout.setOnClickListener(this);
		moretext.setOnClickListener(this);
		locationLayout.setOnClickListener(this);
		
		// itemClick receives the id built in onClick as the item's index, so dianStr becomes "0"
		// or "1" and the row shows the matching label.
		dialog_list=new Dialog_List(Activity_Admin_Sign.this);
		dialog_list.setDialogSortListListener(new Dialog_List.DialogSortListListener(){
			@Override
			public void itemClick(String id, String content) {
				dianStr=id;
				sjxh.setText(content);
			}
		});
    }

	@Override
    protected void initDate() {
		handlerHolder = new HandlerUtils.HandlerHolder(this);
		timeSelect=new TimeSelect(this,"2","选择时间");
		// clickType, set in onClick just before getTime, decides which row the picked time lands
		// in. For example, picking 08:30 for morning in sets that row and clears the three later
		// rows.
		timeSelect.setTimeListener(new TimeSelect.timeListener(){
			@Override
			public void timeOut(String time) {
				if(clickType.equals("morIn")){
					morInTime.setText(time);
					morOutTime.setText("");
					eveInTime.setText("");
					eveOutTime.setText("");
				}else if(clickType.equals("morOut")){
					// The new time is checked against the previous row with Utils.compare. If the
					// check fails, only a toast is shown and the row keeps its old value.
					if(Utils.compare(morInTime.getText().toString().trim(),time)){
						morOutTime.setText(time);
						eveInTime.setText("");
						eveOutTime.setText("");
					}else{
						DialogFactory.showToastLong(Activity_Admin_Sign.this, "上午下班时间不得早于上午上班时间");
					}
				}else if(clickType.equals("eveIn")){
					if(Utils.compare(morOutTime.getText().toString().trim(),time)){
						eveInTime.setText(time);
						eveOutTime.setText("");
					}else{
						DialogFactory.showToastLong(Activity_Admin_Sign.this, "下午上班时间不得早于上午下班时间");
					}
				}else if(clickType.equals("eveOut")){
					if(Utils.compare(eveInTime.getText().toString().trim(),time)){
						eveOutTime.setText(time);
					}else{
						DialogFactory.showToastLong(Activity_Admin_Sign.this, "下午下班时间不得早于下午上班时间");
					}
				}
			}
		});
		
		// Runs last so that handlerHolder and timeSelect already exist when the reply or user
		// input arrives.
		getSettingTimeHttp();
    }

    private void getSettingTimeHttp(){
  		// The loading dialog is dismissed in handlerMessage when any reply arrives.
  		dialog = DialogFactory.loadDialogBlack(Activity_Admin_Sign.this,
  				getString(R.string.isloading));
  		xhu = new XutilsHttpUtil(Activity_Admin_Sign.this, handlerHolder);
  	    params = new RequestParams();
  	    params.addQueryStringParameter("companyid", UserData.CompanyId(Activity_Admin_Sign.this));
  		String url="http://203.0.113.10:6013/tools/SignAPI.ashx?";
  		String account="account=ACCOUNT_PLACEHOLDER&act=GetTimes&";
  		// handlerMessage treats message code 200 as the reply to this GetTimes request.
  		xhu.xutilsHttp(account, url, params);
      }
     
      /**
       * Parses the GetTimes JSON. org.json getString throws on a missing key, so any absent field
       * lands in the catch, shows a toast and closes the screen.
       */
      private void getTimeBackInfo(String str){
  		try {
  			JSONObject obj=new JSONObject(str);
  			macStr = obj.getString("mac");
  			wifiname = obj.getString("macname");
  			address = obj.getString("address");
  			addressInfo = obj.getString("address2");
  			lat = obj.getString("lat");
  			lng = obj.getString("lng");
  			if(!Utils.isEmpty(obj.getString("updatetime"))){
  				// Keeps the first five characters, so a value like "08:30:00" shows as "08:30".
  				morInTime.setText(obj.getString("updatetime").subSequence(0, 5));
  			}
  			if(!Utils.isEmpty(obj.getString("updatetime2"))){
  				morOutTime.setText(obj.getString("updatetime2").subSequence(0, 5));
  			}
  			if(!Utils.isEmpty(obj.getString("downdatetime2"))){
  				eveInTime.setText(obj.getString("downdatetime2").subSequence(0, 5));
  			}
  			if(!Utils.isEmpty(obj.getString("downdatetime"))){
  				eveOutTime.setText(obj.getString("downdatetime").subSequence(0, 5));
  			}
  			if(!Utils.isEmpty(obj.getString("address"))){
				// Commas are shown as " / ", for example "A,B" shows as "A / B". The raw address
				// stays in the address field for saving.
				location.setText(obj.getString("address").replace(",", " / "));
			}
  			lateTime.setText(obj.getString("latehours"));
  			leaveTime.setText(obj.getString("leavehours"));
  			range.setText(obj.getString("range"));
  			// Codes other than "0" and "1" leave the row text unchanged but are still stored in
  			// dianStr below.
  			if(obj.getString("dianliang").equals("0")){
  				sjxh.setText("不显示");
  			}else if(obj.getString("dianliang").equals("1")){
  				sjxh.setText("显示");
  			}
			dianStr = obj.getString("dianliang");// 0表示不显示，1表示显示
  		} catch (JSONException e) {
  			System.out.println(e.toString());
  			DialogFactory.showToastLong(Activity_Admin_Sign.this, "获取考勤设置失败，请稍后重试");
  			finish();
  		}
  	}
      
	@Override
    public void onClick(View v) {
		if(v==back){
			finish();
		}else if(v==morInTimeLayout){
			clickType="morIn";
			timeSelect.getTime();
		}else if(v==morOutTimeLayout){
			// Each later time row opens the picker only when the row before it is filled.
			// Otherwise a toast asks for that earlier time.
			if(Utils.isEmpty(morInTime.getText().toString().trim())){
				DialogFactory.showToastLong(Activity_Admin_Sign.this,"请设置上午上班时间");
			}else{
				clickType="morOut";
				timeSelect.getTime();
			}
			
		}else if(v==eveInTimeLayout){
			if(Utils.isEmpty(morOutTime.getText().toString().trim())){
				DialogFactory.showToastLong(Activity_Admin_Sign.this,"请设置上午下班时间");
			}else{
				clickType="eveIn";
				timeSelect.getTime();
			}
		}else if(v==eveOutTimeLayout){
			if(Utils.isEmpty(eveInTime.getText().toString().trim())){
				DialogFactory.showToastLong(Activity_Admin_Sign.this,"请设置下午上班时间");
			}else{
				clickType="eveOut";
				timeSelect.getTime();
			}
		}else if(v==lateLayout){
			Intent intent=new Intent(Activity_Admin_Sign.this,Activity_LongTime_ChiOrZao.class);
			intent.putExtra("type", "late");
			intent.putExtra("title", "迟到最长时间");
			intent.putExtra("content", lateTime.getText().toString());
			// Passes, as text, the value Utils.differ_time3 computes from the morning in and out
			// times, along with a two-line summary of both times.
			intent.putExtra("longtime", ""+Utils.differ_time3(morInTime.getText().toString(), morOutTime.getText().toString()));
			intent.putExtra("longtimes", "早上上班时间:"+morInTime.getText().toString()+"\n"+"早上下班时间:"+morOutTime.getText().toString());
			// The result comes back with resultCode 0 and a type extra of "late", which
			// onActivityResult routes to lateTime.
			startActivityForResult(intent, 0);
		}else if(v==leaveLayout){
			Intent intent=new Intent(Activity_Admin_Sign.this,Activity_LongTime_ChiOrZao.class);
			intent.putExtra("type", "leave");
			intent.putExtra("title", "早退最长时间");
			intent.putExtra("content", leaveTime.getText().toString());
			intent.putExtra("longtime", ""+Utils.differ_time3(eveInTime.getText().toString(), eveOutTime.getText().toString()));
			intent.putExtra("longtimes", "下午上班时间:"+eveInTime.getText().toString()+"\n"+"下午下班时间:"+eveOutTime.getText().toString());
			startActivityForResult(intent, 0);
		}else if(v==rangeLayout){
			Intent intent=new Intent(Activity_Admin_Sign.this,Activity_TextInter.class);
			intent.putExtra("type", "range");
			intent.putExtra("title", "有效距离");
			intent.putExtra("content", range.getText().toString());
			startActivityForResult(intent, 0); 
		}else if(v==moretext){
			Intent intent=new Intent(Activity_Admin_Sign.this,Activity_LogUtil.class);
			intent.putExtra("name", "考勤编辑日志");
			intent.putExtra("src", "qiandaolog");
			startActivity(intent);
		}else if(v==sjxhLayout){
			// The list is cleared first so that repeated clicks rebuild the two items instead of
			// appending duplicates.
			listselect.clear();
			for(int i=0;i<moreArray.length;i++){
				entity_sign=new Entity_Sign();	
				entity_sign.setId(""+i);
				entity_sign.setName(moreArray[i]);
				listselect.add(entity_sign);       
	        }
			dialog_list.dialogInit(listselect);
		}else if(v==locationLayout){
			Intent intent=new Intent(Activity_Admin_Sign.this,Activity_Sign_Location_Add.class);
			// Existing location extras are passed only when an address is loaded, so the location
			// screen starts empty otherwise.
			if(!Utils.isEmpty(address)){
				intent.putExtra("address", address);
				intent.putExtra("address2", addressInfo);
				intent.putExtra("lat", lat);
				intent.putExtra("lng", lng);
			}
			// onActivityResult switches on resultCode, not on this request code of 1.
			startActivityForResult(intent, 1);
		}else if(v==save){
			// Only morning in, morning out, range and location are required here. The afternoon
			// times, late and leave values are sent as they are.
			if(Utils.isEmpty(morInTime.getText().toString())){
				DialogFactory.showDialog(Activity_Admin_Sign.this, "请设置上班时间");
			}else if(Utils.isEmpty(morOutTime.getText().toString())){
				DialogFactory.showDialog(Activity_Admin_Sign.this, "请设置下班时间");
			}else if(Utils.isEmpty(range.getText().toString())){
				DialogFactory.showDialog(Activity_Admin_Sign.this, "请设置地点有效距离");
			}else if(Utils.isEmpty(location.getText().toString())){
				DialogFactory.showDialog(Activity_Admin_Sign.this, "请设置签到地点");
			}else{
				saveTimeHttp();
			}
		}
	}
	
	/**
	 * Sends every setting as a query parameter via xutilsHttp_2. handlerMessage treats message
	 * code 202 as the reply.
	 */
	private void saveTimeHttp(){
  		dialog = DialogFactory.loadDialogBlack(Activity_Admin_Sign.this,
  				getString(R.string.isSaveing));
  		xhu = new XutilsHttpUtil(Activity_Admin_Sign.this, handlerHolder);
  	    params = new RequestParams();
  	    params.addQueryStringParameter("companyid", UserData.CompanyId(Activity_Admin_Sign.this));
  	    params.addQueryStringParameter("updatetime", morInTime.getText().toString());
  	    params.addQueryStringParameter("updatetime2", morOutTime.getText().toString());
  	    params.addQueryStringParameter("downdatetime2", eveInTime.getText().toString());
  	    params.addQueryStringParameter("downdatetime", eveOutTime.getText().toString());
  	    params.addQueryStringParameter("latehours", lateTime.getText().toString());
  	    params.addQueryStringParameter("leavehours", leaveTime.getText().toString());
  	    params.addQueryStringParameter("mac", macStr);
  	    params.addQueryStringParameter("macname", wifiname);
  	    params.addQueryStringParameter("lat", lat);
  	    params.addQueryStringParameter("lng", lng);
  	    params.addQueryStringParameter("address", address);
  	    params.addQueryStringParameter("address2", addressInfo);
  	    params.addQueryStringParameter("range", range.getText().toString());
  	    params.addQueryStringParameter("dianliang", dianStr);
  		String url="http://203.0.113.10:6013/tools/SignAPI.ashx?";
  		String account="account=ACCOUNT_PLACEHOLDER&act=SaveTimes&";
  		xhu.xutilsHttp_2(account, url, params);
      }
     
      /**
       * Shows the server's msg. A state of "false" keeps the screen open for correction, and any
       * other state closes it. A parse failure is only printed.
       */
      private void saveBackInfo(String str){
  		try {
  			JSONObject obj=new JSONObject(str);
  			String state=obj.getString("state");
  			DialogFactory.showToast(Activity_Admin_Sign.this, obj.getString("msg"));
  			if(state.equals("false")){
  				return;
  			}else{
  				finish();
  			}
  		} catch (JSONException e) {
  			System.out.println(e.toString());
  		}
  	}
      
	/**
	 * 二级界面返回此处
	 */
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A null Intent means the sub-screen returned no data, so nothing changes. Result codes: 0
		// carries late, leave or range values by type extra, 1 carries location, and 2 carries the
		// wifi name and mac.
		if (data != null) {
			switch (resultCode) {
			case 0:
				String type = data.getStringExtra("type");
				if(type.equals("late")){
					lateTime.setText(data.getStringExtra("value"));
				}else if(type.equals("leave")){
					leaveTime.setText(data.getStringExtra("value"));
				}else if(type.equals("range")){
					range.setText(data.getStringExtra("value"));
				}
				break;
			case 1:
				address = data.getStringExtra("address");
				// The returned extra key is "addressInfo", while the outgoing and saved key is
				// "address2".
				addressInfo = data.getStringExtra("addressInfo");
				lat = data.getStringExtra("lat");
				lng = data.getStringExtra("lng");
				location.setText(address.replace(",", " / "));
				break;
			case 2:
				wifiname = data.getStringExtra("name");
				macStr = data.getStringExtra("mac");
				break;
			default:
				break;
			}
		} 
	}
	
    @Override
	public void onDestroy() {
		super.onDestroy();
		// Pending replies are dropped so that no message reaches this destroyed screen.
		if (handlerHolder != null) {//移除此Handler处理的所有消息
			handlerHolder.removeCallbacksAndMessages(null);
		}
		ispay=false;
		if(xhu!=null)
			xhu.httpFinish();
   }
    
	@Override
	public void handlerMessage(Message msg) {
		if(ispay){
			// The loading dialog is dismissed for every message while the screen is alive,
			// whatever the code.
			DialogFactory.dialogDismiss(Activity_Admin_Sign.this, dialog);
			switch (msg.what) {
				case 200:// 请求成功
					getTimeBackInfo(msg.obj.toString());
					break;
				case 202:// 保存请求成功
					saveBackInfo(msg.obj.toString());
					break;
			}
		}  
	}
}
