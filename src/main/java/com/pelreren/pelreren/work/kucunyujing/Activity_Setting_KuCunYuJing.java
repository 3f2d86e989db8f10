/*
 * Lets the user choose minimum and maximum stock-day thresholds for one product passed in through
 * the Intent, shows the quantities derived from them, and saves them to the server. receiveValue
 * fills the screen from the Entity_Store extra. Tapping layout1 or layout2 records which threshold
 * is being edited in clickType and opens a Dialog_List of daysArray; the list callback writes
 * time1 or time2 and refreshes text4 or text5. Save checks both values, asks for confirmation,
 * then saveHttp sends the request; the reply comes back through handlerHolder to handlerMessage,
 * and saveBackInfo returns the updated entity to the caller. clickType, time1, time2 and
 * entity_store are the state these steps share.
 */
package com.pelreren.pelreren.work.kucunyujing;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.lidroid.xutils.http.RequestParams;
import com.pelreren.pelreren.BaseActivity;
import com.pelreren.pelreren.R;
import com.pelreren.pelreren.UserData;
import com.pelreren.pelreren.entity.Entity_Sign;
import com.pelreren.pelreren.entity.Entity_Store;
import com.pelreren.pelreren.utils.DialogFactory;
import com.pelreren.pelreren.utils.Dialog_Center;
import com.pelreren.pelreren.utils.Dialog_List;
import com.pelreren.pelreren.utils.HandlerUtils;
import com.pelreren.pelreren.utils.Utils;
import com.pelreren.pelreren.utils.XutilsHttpUtil;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class Activity_Setting_KuCunYuJing extends BaseActivity implements
		View.OnClickListener,HandlerUtils.OnReceiveMessageListener {

	private RequestParams params;

	private TextView save,text1,text2,text3,text4,text5,titleName;
	private EditText editCount;
	/**
	 * clickType is 1 while the minimum is being picked and 2 for the maximum; at its initial 0 the
	 * list callback changes nothing.
	 */
	private int clickType,saveCount;
	private PopupWindow popupWindow;
	private ImageView back;
	private LinearLayout layout1,layout2;
	/**
	 * Fixed day choices offered in the picker; "0" is included, so either threshold can be set to
	 * zero days.
	 */
	private String[] daysArray={"0","7","15","30","45","60","90","120","180"};
	private Dialog_List dialog_List;
	private String pos,time1,time2;
	private HandlerUtils.HandlerHolder handlerHolder=null;
	/**
	 * Cleared in onDestroy so that HTTP replies arriving after the screen closes are ignored by
	 * handlerMessage.
	 */
	private boolean ispay=true;
	private Button btnSendDefault,btnSendReply;
	private Entity_Sign entity_Sign;
	private ArrayList<Entity_Sign> listSelect=new ArrayList<Entity_Sign>();

	private XutilsHttpUtil xhu=null;
	private Entity_Store entity_store=null;

	@Override
	protected void setConvertView(Bundle savedInstanceState) {
		view = inflater.inflate(R.layout.activity_kucundays, null);
	}

	@Override
	protected void findViewById() {
		back = (ImageView) view.findViewById(R.id.img_back);
		save = (TextView) view.findViewById(R.id.save);
		titleName = (TextView) view.findViewById(R.id.titleName);
		text1 = (TextView) findViewById(R.id.text1);
		text2 = (TextView) findViewById(R.id.text2);
		text3 = (TextView) findViewById(R.id.text3);
		text4 = (TextView) findViewById(R.id.text4);
		text5 = (TextView) findViewById(R.id.text5);
		layout1 = (LinearLayout) findViewById(R.id.layout1);
		layout2 = (LinearLayout) findViewById(R.id.layout2);
	}

	@Override
	protected void setListener() {
		back.setOnClickListener(this);
		save.setOnClickListener(this);
		layout1.setOnClickListener(this);
		layout2.setOnClickListener(this);

		dialog_List = new Dialog_List(this);
		dialog_List.setDialogSortListListener(new Dialog_List.DialogSortListListener() {

			// Only name is used: it is the chosen day string, because clickTpye builds each entry
			// with just a name and no id.
			@Override
			public void itemClick(String id, String name) {
				if(clickType==1){
					time1=name;
					text1.setText(name+"天");

					//设置文字
					String count=Utils.mul(name,entity_store.getRijuncount());
					text4.setText(Utils.countToString2(count, entity_store.getProductcount(),entity_store.getUnit1(),entity_store.getUnit4(),"1"));

				}else if(clickType==2){
					time2=name;
					text2.setText(name+"天");

					//设置文字
					String count=Utils.mul(name,entity_store.getRijuncount());
					text5.setText(Utils.countToString2(count, entity_store.getProductcount(),entity_store.getUnit1(),entity_store.getUnit4(),"1"));
				}
			}
		});
	}

	@Override
	protected void initDate() {
		receiveValue();
		handlerHolder=new HandlerUtils.HandlerHolder(this);
	}

	/**
	 * Sets text on views, so findViewById must already have run. If the Intent has extras, the
	 * "data" extra must hold a non-null Entity_Store, since it is used without a check.
	 */
	private void receiveValue(){
		Bundle bundle=getIntent().getExtras();
		if(bundle!=null){
			pos=bundle.getString("pos");
			entity_store=(Entity_Store)bundle.getSerializable("data");
			titleName.setText(entity_store.getName());
			text3.setText("规格: " + entity_store.getGuige()+ "\n可用库存: " + entity_store.getRealcount()+entity_store.getUnit1()+"\t可用天数: "+Utils.div(entity_store.getRealcount(),entity_store.getRijuncount())+"天");
			
			// && binds tighter than ||, so this is true when either stored days value is non-empty
			// and not "0". For example, mindays "" and maxdays "30" takes this branch and shows
			// "天" with no number for the minimum.
			if (!Utils.isEmpty(entity_store.getMaxdays()) && !entity_store.getMaxdays().equals("0")
					|| !Utils.isEmpty(entity_store.getMindays()) && !entity_store.getMindays().equals("0")) {
				time1=entity_store.getMindays();
				time2=entity_store.getMaxdays();
				text1.setText(entity_store.getMindays()+"天");
				text2.setText(entity_store.getMaxdays()+"天");
				//设置文字
				String count=Utils.mul(entity_store.getRijuncount(),entity_store.getMindays());
				text4.setText(Utils.countToString2(count, entity_store.getProductcount(),entity_store.getUnit1(),entity_store.getUnit4(),"1"));

				//设置文字
				String count2=Utils.mul(entity_store.getRijuncount(),entity_store.getMaxdays());
				text5.setText(Utils.countToString2(count2, entity_store.getProductcount(),entity_store.getUnit1(),entity_store.getUnit4(),"1"));
			}else{
				// With no stored thresholds, both times are emptied so save will refuse until both
				// are picked, and the derived texts are formatted from "0".
				time1="";
				time2="";
				text1.setText("");
				text2.setText("");
				text4.setText(Utils.countToString2("0", entity_store.getProductcount(),entity_store.getUnit1(),entity_store.getUnit4(),"1"));
				text5.setText(Utils.countToString2("0", entity_store.getProductcount(),entity_store.getUnit1(),entity_store.getUnit4(),"1"));
			}
		}
	}

	/**
	 * Rebuilds listSelect on every open; clearing it first keeps the nine entries from piling up
	 * across repeated taps.
	 */
	private void clickTpye(int i){
		clickType=i;
		listSelect.clear();
		for (int j = 0; j <daysArray.length; j++) {
			entity_Sign=new Entity_Sign();
			entity_Sign.setName(daysArray[j]);
			listSelect.add(entity_Sign);
		}
		dialog_List.dialogInit(listSelect);
	}

	@Override
	public void onClick(View v) {
		if (v == back) {
			Utils.hideInput(this, v);
			finish();
		}else if(v==layout1) {
			clickTpye(1);
		}else if(v==layout2) {
			clickTpye(2);
		}else if(v==save){
			// Both thresholds must be chosen before saving. Nothing here compares them, so a
			// minimum above the maximum is still sent.
			if(Utils.isEmpty(time1)){
				DialogFactory.showDialog(this,"请选择最低库存天数");
				return;
			}
			if(Utils.isEmpty(time2)){
				DialogFactory.showDialog(this,"请选择最高库存天数");
				return;
			}
			Utils.hideInput(this,v);
			Dialog_Center dialog_Center=new Dialog_Center(Activity_Setting_KuCunYuJing.this,"确定保存吗？");
			dialog_Center.dialog();
			dialog_Center.setOnAlertListener(new Dialog_Center.AlertListener() {
				@Override
				public void ok() {
					// The loading dialog is stored in the inherited dialog field, which
					// handlerMessage dismisses when the reply arrives.
					dialog=DialogFactory.loadDialogBlack(Activity_Setting_KuCunYuJing.this,getString(R.string.isSaveing));
					saveHttp();
				}
				@Override
				public void cancel() {

				}
			});
		}
	}

	private void saveHttp(){
		// Uses handlerHolder, which initDate creates, so replies reach handlerMessage on this
		// activity; xhu is kept so onDestroy can end the request.
		xhu=new XutilsHttpUtil(this,handlerHolder);
		params = new RequestParams();
		params.addQueryStringParameter("comid", UserData.CompanyId(this));
		params.addQueryStringParameter("productid",entity_store.getId());
		params.addQueryStringParameter("mindays",time1);
		params.addQueryStringParameter("maxdays",time2);
		String url="account=PINDAN_MOBILE_CLIENT&act=Save_ProductYuJingdays&";
		xhu.xutilsHttp(url,"http://203.0.113.10:6013/tools/SignAPI.ashx?",params);
	}

	private void saveBackInfo(String info){
		try {
			JSONObject jo= new JSONObject(info);
			// A "false" state shows the server's msg and leaves the screen open with the entity
			// unchanged.
			if(jo.getString("state").equals("false")){
				DialogFactory.showToast(this,jo.getString("msg"));
				return;
			}
			// The entity is only updated after the server accepts the save; its max and min counts
			// are recomputed from the new days so the caller can show them directly.
			entity_store.setMindays(time1);
			entity_store.setMaxdays(time2);
			String count=Utils.mul(entity_store.getMaxdays(),entity_store.getRijuncount());
			entity_store.setMaxcount(Utils.countToString2(count, entity_store.getProductcount(),entity_store.getUnit1(),entity_store.getUnit4(),"1"));
			String count2=Utils.mul(entity_store.getMindays(),entity_store.getRijuncount());
			entity_store.setMincount(Utils.countToString2(count2, entity_store.getProductcount(),entity_store.getUnit1(),entity_store.getUnit4(),"1"));
			Intent intent=new Intent();
			intent.putExtra("pos",pos);
			intent.putExtra("data", entity_store);
			// Result code 1 with "pos" and the updated entity lets the calling screen find and
			// replace the matching item.
			this.setResult(1,intent);
			finish();
		} catch (JSONException e) {
			// A malformed reply is only printed; the user sees no message and the screen stays
			// open.
			System.out.println(e.toString());
		}
	}

	@Override
	public void onDestroy(){
		super.onDestroy();
		if(handlerHolder!=null){
			handlerHolder.removeCallbacksAndMessages(null);
		}

		// Set after removing queued messages, so anything still delivered later is skipped by the
		// check in handlerMessage.
		ispay=false;
		if(xhu!=null){
			xhu.httpFinish();
		}

	}
	@Override
	public void handlerMessage(Message msg) {
		if(ispay){
			// The loading dialog is dismissed for every message code, but only 200 and 404 get
			// further handling; any other code just closes the dialog.
			DialogFactory.dialogDismiss(this,dialog);
			int what=msg.what;
			switch (what){
				case 200:
					saveBackInfo(msg.obj.toString());
					break;
				case 404:
					DialogFactory.showToast(this, getResources().getString(R.string.internet_less));
					break;
			}
		}
	}
}
