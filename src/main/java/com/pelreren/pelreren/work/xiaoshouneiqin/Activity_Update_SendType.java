/*
 * Converts an order's shipment type to customer pickup. It reads the order from the launching
 * intent, shows it as a one-row list, and pre-fills the cash-on-pickup amount with the agency
 * price. As the amount is edited, the remaining balance (total minus entered amount) is
 * recomputed, and the balance rows are shown or hidden. Saving asks for confirmation, then sends
 * the amount and balance type to the server. The reply reaches handlerMessage through
 * handlerHolder; on success the activity returns result code 5 with the row position.
 */
package com.pelreren.pelreren.work.xiaoshouneiqin;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.text.method.DigitsKeyListener;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lidroid.xutils.http.RequestParams;
import com.pelreren.pelreren.BaseActivity;
import com.pelreren.pelreren.R;
import com.pelreren.pelreren.UserData;
import com.pelreren.pelreren.adapter.Adapter_OfficeWork_List;
import com.pelreren.pelreren.entity.Entity_Sign;
import com.pelreren.pelreren.entity.Entity_Work;
import com.pelreren.pelreren.utils.DialogFactory;
import com.pelreren.pelreren.utils.Dialog_Center;
import com.pelreren.pelreren.utils.Dialog_List;
import com.pelreren.pelreren.utils.HandlerUtils;
import com.pelreren.pelreren.utils.ListViewForScrollView;
import com.pelreren.pelreren.utils.Utils;
import com.pelreren.pelreren.utils.XutilsHttpUtil;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class Activity_Update_SendType extends BaseActivity implements View.OnClickListener, View.OnFocusChangeListener, HandlerUtils.OnReceiveMessageListener {

	private ImageView back;
	private TextView save, yuems, yueType,titleName;
	private EditText money;
	/**
	 * yuetypestr starts as "0", the id of the first dialog option, so an untouched balance type is
	 * sent as 欠款.
	 */
	private String yuemstr = "", yuetypestr = "0", zitimoney,allmoney="",agencyprice="";
	private XutilsHttpUtil xhu = null;
	/**
	 * Each option's array index becomes its id and the value sent as yuetype: 0 for 欠款, 1 for 先打款.
	 */
	private String[] moreArray = { "欠款", "先打款" };
	private Dialog_List dialog_list;
	private Entity_Sign entity_Sign;
	private ArrayList<Entity_Sign> listSelect = new ArrayList<>();
	private LinearLayout layout1, layout2;
	private ArrayList<Entity_Work> list = new ArrayList<>();
	private ListViewForScrollView listView;
	private String pos,qiankuan;
	private RequestParams params ;
	private Entity_Work entity ;

	@Override
	protected void setConvertView(Bundle savedInstanceState) {
		view = inflater.inflate(R.layout.activity_update_sendtype, null);
	}

	@Override
	protected void findViewById() {
		back = (ImageView) this.findViewById(R.id.img_back);
		save = (TextView) this.findViewById(R.id.save);
		titleName = (TextView) this.findViewById(R.id.titleName);
		yuems = (TextView) this.findViewById(R.id.yuems);
		yueType = (TextView) this.findViewById(R.id.yueType);
		layout1 = (LinearLayout) this.findViewById(R.id.layout1);
		layout2 = (LinearLayout) this.findViewById(R.id.layout2);
		money = (EditText) this.findViewById(R.id.money);

		listView = (ListViewForScrollView) view.findViewById(R.id.listView);
		save.setVisibility(View.VISIBLE);
	}

	@Override
	protected void setListener() {
		back.setOnClickListener(this);
		save.setOnClickListener(this);

		yueType.setOnClickListener(this); // 打款
		
		money.setOnFocusChangeListener(this);
		// Only digits and a dot can be typed, so the watcher's numeric parse normally sees
		// number-like text; Utils.setPoint is applied with 2, matching two-decimal amounts.
		money.setKeyListener(DigitsKeyListener.getInstance("0123456789."));
		Utils.setPoint(money, 2);
		money.addTextChangedListener(moneyWatcher);

		dialog_list = new Dialog_List(Activity_Update_SendType.this);
		dialog_list.setDialogSortListListener(new Dialog_List.DialogSortListListener() {
	
			@Override
			public void itemClick(String id, String name) {
				yueType.setText(name);
				// The chosen id replaces yuetypestr, which saveDateHttp sends unchanged.
				yuetypestr = id + "";
			}
		});
	}


	@Override
	public void onFocusChange(View v, boolean hasFocus) {
		if (hasFocus) {
			money.setCursorVisible(true);
		} else {
			money.setCursorVisible(false);
		}

	}


	private HandlerUtils.HandlerHolder handlerHolder = null;
	@Override
	protected void initDate() {
		handlerHolder = new HandlerUtils.HandlerHolder(this);
		titleName.setText("发货类型改客户自提");
		receiveValue();
	}

	private void receiveValue() {
		Bundle bundle = this.getIntent().getExtras();
		if (bundle != null) {
			list.clear();
			entity = (Entity_Work) bundle.getSerializable("data");
			list.add(entity);
			pos = bundle.getString("pos");
			// Amounts arrive with a trailing "元", which is stripped so the watcher and the display
			// work on plain numbers.
			allmoney = entity.getAllmoney().replace("元", "");
			agencyprice = entity.getAgencyprice().replace("元", "");
			money.setText(entity.getAgencyprice().replace("元", ""));
			// A missing arrears value becomes "", and the parse below is only reached when
			// getQianfei() is non-null.
			qiankuan = entity.getQianfei() != null ? entity.getQianfei().replace("元", "") : "";

		
			// Only a non-zero balance changes the rows: e.g. "20元" gives 20, which is shown with
			// type 欠款, while a negative value hides both rows; zero leaves them as laid out.
			if(entity.getQianfei() !=null && Double.parseDouble(qiankuan)!=0){
				if(Double.parseDouble(qiankuan) <=0){
					layout1.setVisibility(View.GONE);
					layout2.setVisibility(View.GONE);
				}else{
					yuems.setText(qiankuan);
					yueType.setText("欠款");
				}
			}
			Adapter_OfficeWork_List adapter = new Adapter_OfficeWork_List(Activity_Update_SendType.this, list, "4");
			listView.setAdapter(adapter);
			
		}

	}

	
	private TextWatcher moneyWatcher= new TextWatcher() {
		
		@Override
		public void onTextChanged(CharSequence s, int start, int before, int count) {
			// Recalculation is skipped unless the text looks like a number such as "12", "12.",
			// "12.5" or ".5", so a lone "." cannot reach parseFloat.
			if (!Utils.nullToFloat(money.getText().toString()).matches("\\d+\\.?\\d*|\\.\\d+")) {
				return;
			}
			Float all =  Float.parseFloat(Utils.nullToFloat(allmoney));
			Float payprice =  Float.parseFloat(Utils.nullToFloat(money.getText().toString()));
			// With total 100, entering 30 gives 70, shown as the balance with both rows visible;
			// entering 120 gives -20, so the balance is cleared and the rows are hidden.
			if((all - payprice)<=0){
				qiankuan ="";
				layout1.setVisibility(View.GONE);
				layout2.setVisibility(View.GONE);
			}else{
				qiankuan = Utils.getPoint2Num("" + Utils.formatComma2BigDecimal(all - payprice));
				yuems.setText(qiankuan);
				layout1.setVisibility(View.VISIBLE);
				layout2.setVisibility(View.VISIBLE);
			}	
		}
		
		@Override
		public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			
		}
		
		@Override
		public void afterTextChanged(Editable s) {
			
		}
	};
	
	
	
	@Override
	public void onClick(View v) {
		if(v ==back){
			this.finish();
		}else if(v==yueType ){ //欠款情况
			// The option list is rebuilt on every tap, so clearing it first keeps ids 0 and 1 from
			// being added twice.
			listSelect.clear();
			for (int i = 0; i < moreArray.length; i++) {
				entity_Sign = new Entity_Sign();
				entity_Sign.setId(i + "");
				entity_Sign.setName(moreArray[i]);
				listSelect.add(entity_Sign);
			}
			dialog_list.dialogInit(listSelect);
		}else if(v ==save){
			// An empty amount stops the save before the confirmation dialog, since payprice is
			// sent as the raw field text.
			if (Utils.isEmpty(money.getText().toString())) {
				DialogFactory.showDialog(this, "提付现金不能为空");
		            return;
			   }
			Dialog_Center dialog_Center = new Dialog_Center(Activity_Update_SendType.this, "确定要保存吗？");
			dialog_Center.dialog();
			dialog_Center.setOnAlertListener(new Dialog_Center.AlertListener() {
				
				@Override
				public void ok() {
					saveDateHttp();
				}
				
				@Override
				public void cancel() {
					
				}
			 });
		}
	}
	
	
	/**
	 * Sends company, order id, raw amount text, user id and balance type; the reply comes back
	 * through handlerHolder as message 200 or 404.
	 */
	private void saveDateHttp(){
		xhu =  new XutilsHttpUtil(Activity_Update_SendType.this,handlerHolder );
		params = new  RequestParams();
		params.addQueryStringParameter("comid", UserData.CompanyId(Activity_Update_SendType.this));
		params.addQueryStringParameter("orderid", entity.getId());
		params.addQueryStringParameter("payprice",money.getText().toString());
		params.addQueryStringParameter("userid", UserData.UserId(Activity_Update_SendType.this));
		params.addQueryStringParameter("yuetype",yuetypestr);
		xhu.xutilsHttp("account=PINDAN_MOBILE_CLIENT&act=Update_OrderToZiti&","http://203.0.113.10:6013/tools/SignAPI.ashx?", params);
	}
	
	/**
	 * A "false" state shows the server message and stays open; otherwise result code 5 carries pos
	 * so the caller can find the changed row. Unparsable replies show an error dialog.
	 */
	private  void  saveBackInfo(String backInfo){
        try {
			JSONObject jsonObj = new JSONObject(backInfo);
			if (jsonObj.getString("state").equals("false")) {
				DialogFactory.showDialog(this, jsonObj.getString("msg"));
			}else{
				Intent intent = new Intent();
				intent.putExtra("pos",pos);
				this.setResult(5,intent);
				this.finish();
			}
		} catch (JSONException e) {
			System.out.println(e.toString());
			DialogFactory.showDialog(this, "数据解析失败");
		}
	}
	
	/**
	 * Cleared in onDestroy so replies arriving after the activity is gone are ignored.
	 */
	private boolean ispay=true;
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Pending handler messages are dropped and the HTTP helper is finished so no callback runs
		// after teardown.
		if (handlerHolder != null) {
			handlerHolder.removeCallbacksAndMessages(null);
		}
		ispay = false;
		if(xhu !=null){
			xhu.httpFinish();
		}
	}
	@Override
	public void handlerMessage(Message msg) {
		
		if(ispay){
			// The dialog is dismissed for every message before dispatch; message codes other than
			// 200 and 404 do nothing further.
			DialogFactory.dialogDismiss(this, dialog);
			switch (msg.what) {
			case 200:
				saveBackInfo(msg.obj.toString());
				break;
			case 404:
				DialogFactory.showToast(Activity_Update_SendType.this,this.getResources().getString(R.string.internet_less));
				break;
			}
		}
	}	
}
