/*
 * Records a loss claim for an order. The screen lists the order's products, each with its nested
 * batch rows, and takes a compensation amount and a choice of who bears the loss. After the user
 * confirms, it sends both values to the server. The order id and the work entity come from the
 * launching intent's extras, and the chooser dialog fills sschengdan and text1, which the save
 * branch checks before saveHttp builds the query. The reply comes back through handlerHolder to
 * handlerMessage, which dismisses the loading dialog and passes the JSON to backSaveHttp.
 */
package com.pelreren.pelreren.work.fahuoyuan;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.text.InputType;
import android.text.method.DigitsKeyListener;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.lidroid.xutils.http.RequestParams;
import com.pelreren.pelreren.BaseActivity;
import com.pelreren.pelreren.R;
import com.pelreren.pelreren.UserData;
import com.pelreren.pelreren.entity.Entity_Sign;
import com.pelreren.pelreren.entity.Entity_Work;
import com.pelreren.pelreren.utils.DialogFactory;
import com.pelreren.pelreren.utils.Dialog_Center;
import com.pelreren.pelreren.utils.Dialog_List;
import com.pelreren.pelreren.utils.HandlerUtils;
import com.pelreren.pelreren.utils.Utils;
import com.pelreren.pelreren.utils.XutilsHttpUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts as its own click listener and also receives the handler messages that the HTTP helper
 * posts.
 */
public class Activity_Order_Diushi extends BaseActivity implements View.OnClickListener,HandlerUtils.OnReceiveMessageListener{
	
	private TextView save;
	private ImageView back;
	private TextView text1;
	private TextView text2;
	private LinearLayout layout2;
	private EditText edit1;
	private ListView listView;
	
	/**
	 * These labels fill the bearer chooser, and the itemClick listener maps them to the codes
	 * stored in sschengdan, so a label changed here needs the matching branch there changed too.
	 */
	private String[] moreArray = new String[]{"公司",
			"客户"}; 
	
	private Dialog_List dialog_list;
	/**
	 * Rebuilt from moreArray on every tap of layout2 and cleared first, so repeated taps never
	 * duplicate entries.
	 */
	private ArrayList<Entity_Sign> list_select = new ArrayList<Entity_Sign>();
	private Entity_Sign entity_sign;
	
	private String orderid = "";  //订单ID
	private Entity_Work entity_Work;
	private Adapter_Product_Out adapter;
	// 损失承担方 1公司 0客户
	private String sschengdan = "";
	/**
	 * Created in initDate, handed to XutilsHttpUtil so replies arrive in handlerMessage, and
	 * emptied in onDestroy.
	 */
	private HandlerUtils.HandlerHolder handlerHolder = null;
	private XutilsHttpUtil xhu;
	private RequestParams params;
	/**
	 * Checked by handlerMessage and set false in onDestroy, so a reply that lands after the screen
	 * is gone is ignored.
	 */
	private boolean ispay = true;

	@Override
	protected void setConvertView(Bundle savedInstanceState) {
		view = inflater.inflate(R.layout.activity_order_diushi, null);
	}

	@Override
	protected void findViewById() {
		back = (ImageView) findViewById(R.id.img_back);
		save = (TextView) findViewById(R.id.save);
		text1 = findViewById(R.id.text1);
		text2 = findViewById(R.id.text2);
		layout2 = findViewById(R.id.layout2);
		edit1 = findViewById(R.id.edit1);
		listView = findViewById(R.id.listView);
		
		save.setVisibility(View.VISIBLE);
		
	}

	@Override
	protected void setListener() {
		back.setOnClickListener(this);
		layout2.setOnClickListener(this);
		save.setOnClickListener(this);
		dialog_list = new Dialog_List(this);
		
		// The keyboard type and the key listener together limit the amount to digits and '.', so
		// pcmoney is sent as the typed numeric text.
		edit1.setInputType(InputType.TYPE_NUMBER_FLAG_DECIMAL);
		edit1.setKeyListener(DigitsKeyListener.getInstance("0123456789."));
		Utils.setPoint(edit1, 2);
		
		dialog_list.setDialogSortListListener(new Dialog_List.DialogSortListListener() {
			
			@Override
			public void itemClick(String data, String name) {
				// Only the two labels from moreArray are mapped; any other name leaves sschengdan
				// unchanged, although text1 still shows it.
				if(name.equals("公司")){
					sschengdan = "1";
				}else if(name.equals("客户")){
					sschengdan = "0";
				}
				// The save branch validates text1, not sschengdan.
				text1.setText(name);
			}
		});
		
		
	}

	@Override
	protected void initDate() {
		handlerHolder = new HandlerUtils.HandlerHolder(this);
		Bundle bundle = getIntent().getExtras();
		// Without extras, orderid stays empty and no adapter is set, so the list stays blank.
		if(bundle != null){
			orderid = bundle.getString("orderid");
			entity_Work = (Entity_Work) bundle.getSerializable("entity_Work");
			// These products become the outer rows, and each product's own detail list feeds a
			// nested adapter in getView.
			ArrayList<Entity_Work.Entity_Product> listProduct = entity_Work.getDetail();
			adapter = new Adapter_Product_Out(this, listProduct);
			listView.setAdapter(adapter);
			
			text2.setText(entity_Work.getAgencyprice());
			
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (handlerHolder != null) {
			// Drops queued messages so no response is handled after destruction.
			handlerHolder.removeCallbacksAndMessages(null);
		}
		ispay = false;
		if (xhu != null) {
			// xhu exists only after saveHttp has run, so the helper is finished only if a save was
			// started.
			xhu.httpFinish();
		}
	}

	@Override
	public void onClick(View v) {
		if(v == back){
			finish();
		}else if(v == layout2){
			list_select.clear();
			for (int i = 0; i < moreArray.length; i++) {
				entity_sign = new Entity_Sign();
				entity_sign.setName(moreArray[i]);
				list_select.add(entity_sign);
			}
			// The choice returns through the itemClick listener registered in setListener.
			dialog_list.dialogInit(list_select);
		}else if(v == save){
			// The amount is checked before the bearer, and the first missing field shows its
			// prompt and stops the save.
			if(Utils.isEmpty(edit1.getText().toString())){
				DialogFactory.showDialog(this,"请填写赔偿金额");
				return;
			}
			if(Utils.isEmpty(text1.getText().toString())){
				DialogFactory.showDialog(this,"请选择损失承担方");
				return;
			}
			
			// Nothing is sent until the user presses ok; cancel leaves the form as it is.
			final Dialog_Center dialog = new Dialog_Center(this, "确定要保存吗？");
			dialog.dialog();
			dialog.setOnAlertListener(new Dialog_Center.AlertListener() {
				
				@Override
				public void ok() {
					saveHttp();
				}
				
				@Override
				public void cancel() {
					
				}
			});
		}
	}

	
	/**
	 * 保存
	 */
	public void saveHttp() {
		// The loading dialog is stored in the inherited dialog field so that handlerMessage can
		// dismiss it.
		dialog = DialogFactory.loadDialogBlack(Activity_Order_Diushi.this,
				getString(R.string.isloading));
		xhu = new XutilsHttpUtil(Activity_Order_Diushi.this,
				handlerHolder);
		params = new RequestParams();
		// All values go as query parameters: company and user from UserData, the order id from the
		// extras, the typed amount and the bearer code.
		params.addQueryStringParameter("comid", UserData.CompanyId(this));
		params.addQueryStringParameter("userid", UserData.UserId(this));
		params.addQueryStringParameter("orderid", orderid);
		params.addQueryStringParameter("pcmoney", edit1.getText().toString());
		params.addQueryStringParameter("sschengdan", sschengdan);
		// Uses xutilsHttp_4, and handlerMessage handles this screen's reply under what 204.
		xhu.xutilsHttp_4(
				"account=PINDAN_MOBILE_CLIENT&act=Save_OrderLost&",
				"http://203.0.113.10:6013/tools/SignAPI.ashx?", params);
	}
	
	
	/**
	 * If state is "false", msg is shown as a toast and the screen stays open; any other state
	 * returns result code 2 with an empty intent and closes. A JSON error is only printed and
	 * leaves the screen unchanged.
	 */
	private void backSaveHttp(String str){
		try {
			JSONObject jsonobj = new JSONObject(str);
			String states = jsonobj.getString("state");
			if(states.equals("false")){
				String msg = jsonobj.getString("msg");
				DialogFactory.showToast(this, msg);
				return;
			}else{
				Intent intent = new Intent();
				setResult(2, intent);
				finish();
			}
		} catch (JSONException e) {
			System.out.println(e.toString());
		}
	}
	
	@Override
	public void handlerMessage(Message msg) {
		if (ispay == true) {
			// Any message, whether success or failure, dismisses the loading dialog first; what
			// codes other than 204 and 404 do nothing more.
			DialogFactory.dialogDismiss(Activity_Order_Diushi.this, dialog);
			switch (msg.what) {
			case 204:
				backSaveHttp(msg.obj.toString());
				break;
			case 404:
				DialogFactory.showToast(Activity_Order_Diushi.this, getResources()
						.getString(R.string.internet_less));
				break;
			}
		}
	}
	
	
	// 适配器

	public class Adapter_Product_Out extends BaseAdapter {
		/**
		 * Used both to inflate the rows and to build each row's nested adapter.
		 */
		private Context context;
		private List<Entity_Work.Entity_Product> listProduct;

		public Adapter_Product_Out(Context context,
				List<Entity_Work.Entity_Product> listProduct) {
			this.context = context;
			this.listProduct = listProduct;
		}

		private class ViewHolder {
			private TextView name;
			private ListView listView;
			private TextView text1;
			private TextView text2;
			private TextView text3;
		}

		@Override
		public int getCount() {
			return listProduct.size();
		}

		@Override
		public Object getItem(int position) {
			return listProduct.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder;
			// View lookups are done once when a row is inflated; reused rows take their holder
			// from the tag.
			if (convertView == null) {
				LayoutInflater inflater = LayoutInflater.from(context);
				convertView = inflater.inflate(
						R.layout.adapter_storekeeper_list_new, null);
				holder = new ViewHolder();
				holder.name = (TextView) convertView.findViewById(R.id.name);
				holder.text1 = (TextView) convertView.findViewById(R.id.text1);
				holder.text2 = (TextView) convertView.findViewById(R.id.text2);
				holder.text3 = (TextView) convertView.findViewById(R.id.text3);
				holder.listView = (ListView) convertView
						.findViewById(R.id.listView);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}

			// If the position falls outside the list, the row is returned with whatever it showed
			// before.
			if (!listProduct.isEmpty() && listProduct.size() >= 1
					&& position <= listProduct.size() - 1) {
				holder.name.setText(listProduct.get(position).getName());
				holder.text2.setText(listProduct.get(position).getGuige());
				// text1 and text3 are blanked because a reused row may still hold old text.
				holder.text1.setText("");
				holder.text3.setText("");
				// Each product gets a fresh inner adapter over its own detail list, and an empty
				// detail sets null so a reused row never shows another product's batches.
				if (!listProduct.get(position).getDetail().isEmpty()) {
					ArrayList<Entity_Work.Entity_ProductInfo> list = listProduct.get(
							position).getDetail();
					Adapter_Product_In adapter = new Adapter_Product_In(
							context, list);
					holder.listView.setAdapter(adapter);
				} else {
					holder.listView.setAdapter(null);
				}
			}
			return convertView;

		}

	}

	/**
	 * Backs the inner list for one product's detail rows and is created anew by
	 * Adapter_Product_Out.getView for each row.
	 */
	public class Adapter_Product_In extends BaseAdapter {

		private Context context;
		private List<Entity_Work.Entity_ProductInfo> listProIn;

		public Adapter_Product_In(Context context,
				List<Entity_Work.Entity_ProductInfo> listProIn) {
			this.context = context;
			this.listProIn = listProIn;
		}

		private class ViewHolder {
			private TextView text1;
			private TextView text2;
			private TextView text3;
		}

		@Override
		public int getCount() {
			return listProIn.size();
		}

		@Override
		public Object getItem(int position) {
			return listProIn.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder;
			if (convertView == null) {
				LayoutInflater inflater = LayoutInflater.from(context);
				convertView = inflater.inflate(
						R.layout.adapter_storekeeper_list_in, null);
				holder = new ViewHolder();
				holder.text1 = (TextView) convertView.findViewById(R.id.text1);
				holder.text2 = (TextView) convertView.findViewById(R.id.text2);
				holder.text3 = (TextView) convertView.findViewById(R.id.text3);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}

			// text2 gets the count and text1 a production-date label, while text3 is left as
			// inflated.
			if (!listProIn.isEmpty()) {
				holder.text2.setText(listProIn.get(position).getXcount());
				holder.text1.setText("生产日期:"
						+ listProIn.get(position).getStartdate());
			}
			return convertView;
		}
	}
	
	

}
