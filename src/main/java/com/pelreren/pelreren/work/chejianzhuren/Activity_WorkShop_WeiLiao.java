/*
 * Lets the user review and edit the loss for each material of each product in the work entity
 * passed in the intent, then saves it with two chained HTTP requests. Adapter_Product_Out lists
 * the products and gives each row its own Adapter_Product_In over that product's materials. The
 * inner adapter derives actual use, remaining and loss figures, writes them back into the shared
 * Entity_Work objects, and opens dialogs that let the user overwrite the loss or the remainder. On
 * save, onClick flattens those same objects into two comma lists and sends Save_weiliao; only when
 * that reply's state is not "false" does it send Cgd_JiaoKuBySC with the intent's detail string
 * and the material list. Replies reach handlerMessage, which routes them by message code until
 * onDestroy clears ispay.
 */
package com.pelreren.pelreren.work.chejianzhuren;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.lidroid.xutils.http.RequestParams;
import com.pelreren.pelreren.BaseActivity;
import com.pelreren.pelreren.R;
import com.pelreren.pelreren.UserData;
import com.pelreren.pelreren.entity.Entity_Work;
import com.pelreren.pelreren.utils.DialogFactory;
import com.pelreren.pelreren.utils.DialogFragment_TextInter_forBom;
import com.pelreren.pelreren.utils.HandlerUtils;
import com.pelreren.pelreren.utils.Utils;
import com.pelreren.pelreren.utils.XutilsHttpUtil;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.HttpStatus;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 车间主任物料损耗
 */
public class Activity_WorkShop_WeiLiao extends BaseActivity implements View.OnClickListener,HandlerUtils.OnReceiveMessageListener{
	private ImageView back;
	private TextView save,titleName;
	private ListView listView;
	private RequestParams params;
	private Entity_Work entity;
	private XutilsHttpUtil xhu = null;
	private ArrayList<Entity_Work> list = new ArrayList<Entity_Work>();
	private Adapter_Product_Out adapter;
	/**
	 * jiaoKuDetail is the intent's "detail" extra and becomes the second request's detail;
	 * wldetail is rebuilt on each save click and read later by saveJiaoKuHttp, so nothing may
	 * change it between the two requests.
	 */
	private String pos,jiaoKuDetail,wldetail = "";
	
	private HandlerUtils.HandlerHolder handlerHolder = null;
	/**
	 * Cleared in onDestroy so that handlerMessage ignores replies that arrive after the screen is
	 * gone.
	 */
	private boolean ispay = true;

	@Override
	protected void setConvertView(Bundle savedInstanceState) {
		view = inflater.inflate(R.layout.activity_workshop_chengpinlv, null);
	}

	@Override
	protected void findViewById() {
		back = (ImageView) view.findViewById(R.id.img_back);
		save = (TextView) view.findViewById(R.id.save);
		listView = (ListView) view.findViewById(R.id.listView);
		save.setVisibility(View.VISIBLE);
		
		titleName = (TextView) view.findViewById(R.id.titleName);
		titleName.setText("物料损耗");
	}

	@Override
	protected void setListener() {
		back.setOnClickListener(this);
		save.setOnClickListener(this);
	}

	@Override
	protected void initDate() {
		receiveValue();
	}
	
	/**
	 * Without extras, entity and the adapter stay unset and the list shows nothing.
	 */
	private void receiveValue() {
		handlerHolder = new HandlerUtils.HandlerHolder(this);
		
		Bundle b = getIntent().getExtras();
		if (b != null) {
			entity = (Entity_Work) b.getSerializable("data");
			jiaoKuDetail = b.getString("detail");
			// The adapter holds the entity's own product list, so the values its rows compute and
			// the edits made in them are what onClick later reads.
			adapter = new Adapter_Product_Out(this, entity.getDetail());
			listView.setAdapter(adapter);
		}
	}

	@Override
	public void onClick(View v) {
		if (v == back) {
			finish();
		} else if (v == save) {
			// The dialog is dismissed in handlerMessage on the 202 or 404 reply, or when the save
			// ends early.
			dialog = DialogFactory.loadDialogBlack(this, getString(R.string.isSaveing));
			
			// detail gets one wlid_xcount entry per material. wldetail gets
			// productid_wlid_shengyunum_xcount_sijinum, with each number passed through
			// nullToDouble and the Utils formatting to six places. Every entry ends with a comma,
			// for example "7_15,9_3,", and the senders cut that last comma off.
			String detail = "";
			wldetail = "";
			for (int i = 0; i < entity.getDetail().size(); i++) {
				for (int j = 0; j < entity.getDetail().get(i).getDetail().size(); j++) {
					detail = detail + entity.getDetail().get(i).getDetail().get(j).getWlid() + "_" + entity.getDetail().get(i).getDetail().get(j).getXcount() + ",";
					
					wldetail = wldetail + entity.getDetail().get(i).getProductid() + "_"+entity.getDetail().get(i).getDetail().get(j).getWlid() + "_" + 
							Utils.getPoint2Num("" + Utils.formatComma2BigDecimal(nullToDouble(entity.getDetail().get(i).getDetail().get(j).getShengyunum()),6)) + "_" + 
							Utils.getPoint2Num("" + Utils.formatComma2BigDecimal(nullToDouble(entity.getDetail().get(i).getDetail().get(j).getXcount()),6)) + "_" + 
							Utils.getPoint2Num("" + Utils.formatComma2BigDecimal(nullToDouble(entity.getDetail().get(i).getDetail().get(j).getSijinum()),6)) + ",";
				}
			}
			
			// Empty only when no product has any material row.
			if (detail.length() == 0) {
				DialogFactory.dialogDismiss(this, dialog);
				return;
			}
			saveReportHttp(detail);
		}
	}
	
	/**
	 * Cuts the trailing comma off detail, which the caller has already checked is non-empty. Each
	 * request gets a new XutilsHttpUtil built with handlerHolder and stored in xhu, the one that
	 * onDestroy finishes.
	 */
	private void saveReportHttp(String detail){
		xhu = new XutilsHttpUtil(this,handlerHolder);
		params = new RequestParams();
		
		params.addQueryStringParameter("comid", UserData.CompanyId(this));
		params.addQueryStringParameter("userid", UserData.UserId(this));
		params.addQueryStringParameter("cgdid", entity.getId());
		params.addQueryStringParameter("detail", detail.substring(0, detail.length()-1));
		
		xhu.xutilsHttp("account=PINDAN_MOBILE_CLIENT&act=Save_weiliao&", "http://203.0.113.10:6013/tools/SignAPI.ashx?", params);
	}
	
	/**
	 * A state of "false" ends the save: a message mentioning loss quantity (损耗数量) is shown in a
	 * dialog and any other message as a toast. Any other state starts the second request and
	 * leaves the loading dialog up. JSON that cannot be parsed is reported as a network problem.
	 */
	private void submitBackInfo(String result){
		try {
			JSONObject jo = new JSONObject(result);
			String state = jo.getString("state");
			if (state.equals("false")) {
				DialogFactory.dialogDismiss(this, dialog);
				if (jo.getString("msg").contains("损耗数量")) {
					DialogFactory.showDialog(this, jo.getString("msg"));
				}else {
					DialogFactory.showToast(this, jo.getString("msg"));
				}
			}else {
				saveJiaoKuHttp(jiaoKuDetail);
			}
		} catch (JSONException e) {
			System.out.println(e.toString());
			DialogFactory.dialogDismiss(this, dialog);
			DialogFactory.showToast(this, getResources().getString(R.string.internet_less));
		}
	}
	
	/**
	 * Sends the intent's detail string and the wldetail built in onClick, each with its last
	 * character cut off, since both are expected to end with a comma.
	 */
	private void saveJiaoKuHttp(String json){
		xhu = new XutilsHttpUtil(this,handlerHolder);
		params = new RequestParams();
		
		params.addQueryStringParameter("comid", UserData.CompanyId(this));
		params.addQueryStringParameter("cgdid", entity.getId());
		params.addQueryStringParameter("userid", UserData.UserId(this));
		params.addQueryStringParameter("detail", json.substring(0, json.length()-1));
		
		params.addQueryStringParameter("wldetail", wldetail.substring(0, wldetail.length()-1));
		
		xhu.xutilsHttp_2("account=PINDAN_MOBILE_CLIENT&act=Cgd_JiaoKuBySC&", "http://203.0.113.10:6013/tools/SignAPI.ashx?", params);
	}
	
	/**
	 * Shows the server message in either case; only a state other than "false" sets a result and
	 * closes the screen. Parse errors are only printed.
	 */
	private void jiaoKuBackInfo(String result){
		try {
			JSONObject jo = new JSONObject(result);
			String state = jo.getString("state");
			
			DialogFactory.showToast(this, jo.getString("msg"));
			if (state.equals("false")) {
				return;
			}
			setResult(0, new Intent());
			finish();
		} catch (JSONException e) {
			System.out.println(e.toString());
		}
	}
	
	@Override
	public void handlerMessage(Message msg) {
		if(ispay)
		{
			switch (msg.what)
			{
				// A 200 message is handled as the Save_weiliao reply and a 202 as the
				// Cgd_JiaoKuBySC reply. On 200 the loading dialog stays up only when the first save
				// succeeds and goes on to the second request; submitBackInfo dismisses it otherwise.
				case HttpStatus.SC_OK:
					submitBackInfo(msg.obj.toString());
					break;

				case HttpStatus.SC_ACCEPTED:
					DialogFactory.dialogDismiss(Activity_WorkShop_WeiLiao.this,dialog);
					jiaoKuBackInfo(msg.obj.toString());
					break;

				// A 404 ends whichever request is running: the dialog closes and a network message
				// is shown.
				case HttpStatus.SC_NOT_FOUND:
					DialogFactory.dialogDismiss(Activity_WorkShop_WeiLiao.this,dialog);
					DialogFactory.showToast(this, getResources().getString(R.string.internet_less));
					break;
				default:
					break;
			}
		}
	}
	
	/**
	 * Returns 0 when Utils.isEmpty accepts the string; otherwise it needs a whole number, so "2.5"
	 * throws NumberFormatException.
	 */
	private int nullToZero(String str){
		if (Utils.isEmpty(str)) {
			return 0;
		}
		return Integer.parseInt(str);
	}

	/**
	 * Like nullToZero but accepts decimals; every quantity read from the entity strings goes
	 * through it.
	 */
	private double nullToDouble(String str){
		if (Utils.isEmpty(str)) {
			return 0;
		}
		return Double.parseDouble(str);
	}
	
	/**
	 * Removes queued messages and clears ispay so late replies are dropped, then calls httpFinish
	 * on the most recent request helper.
	 */
	@Override
	public void onDestroy()
	{
		super.onDestroy();
        if (handlerHolder != null)
        {
        	handlerHolder.removeCallbacksAndMessages(null);
        }
        
		ispay = false;
		
		if(xhu!=null)
        {
        	xhu.httpFinish();
        }
	}

	/**
	 * 货号
	 *
	 */
	public class Adapter_Product_Out extends BaseAdapter { 
		private Context context;
		private List<Entity_Work.Entity_Product> listProduct;
		
		public Adapter_Product_Out(Context context,List<Entity_Work.Entity_Product> listProduct) {
			this.context = context;
			this.listProduct = listProduct;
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
		
		/**
		 * Shows the planned and actual delivered counts through Utils.countToString with the
		 * product's units, and the loss and rate as stored. On each bind it builds a fresh
		 * Adapter_Product_In for the row's materials and passes shijinum as the multiplier for
		 * material use.
		 */
		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			ViewHolder holder;
			if (convertView == null) {
				convertView = LayoutInflater.from(context).inflate(R.layout.adapter_workshop_lingliao_out, null);
				holder = new ViewHolder();
				holder.name = (TextView) convertView.findViewById(R.id.name);
				holder.layout1 = (LinearLayout) convertView.findViewById(R.id.layout1);
				holder.text1 = (TextView) convertView.findViewById(R.id.text1);
				holder.text2 = (TextView) convertView.findViewById(R.id.text2);
				holder.text3 = (TextView) convertView.findViewById(R.id.text3);
				holder.listView = (ListView) convertView.findViewById(R.id.listView);
				
				holder.text5 = (TextView) convertView.findViewById(R.id.text5);
				holder.text6 = (TextView) convertView.findViewById(R.id.text6);
				holder.text7 = (TextView) convertView.findViewById(R.id.text7);
				holder.text8 = (TextView) convertView.findViewById(R.id.text8);
				convertView.setTag(holder);
			}else{
				holder = (ViewHolder) convertView.getTag();
			}
			
			holder.name.setText(listProduct.get(position).getName());
			holder.text1.setVisibility(View.GONE);
			holder.text2.setText(listProduct.get(position).getGuige());
			holder.text5.setText("计划生产数量:" + Utils.countToString(listProduct.get(position).getCount(), listProduct.get(position).getProductcount(), listProduct.get(position).getUnit1(), listProduct.get(position).getUnit4(), listProduct.get(position).getUnittype()));
			
			holder.layout1.setVisibility(View.VISIBLE);
			holder.text6.setText("实际交库数量:" + Utils.countToString(listProduct.get(position).getShijinum(), listProduct.get(position).getProductcount(), listProduct.get(position).getUnit1(), listProduct.get(position).getUnit4(), listProduct.get(position).getUnittype()));
			holder.text7.setText("损耗数量:" + listProduct.get(position).getSunhaonum());
			holder.text8.setText("损耗率:" + listProduct.get(position).getSunhaolv());
			
			final Adapter_Product_In adapter = new Adapter_Product_In(context, listProduct.get(position).getDetail(),listProduct.get(position).getShijinum());
			holder.listView.setAdapter(adapter);
			
			return convertView;
		}
		
		private class ViewHolder {
			private TextView name;
			private LinearLayout layout1;
			private TextView text1;
			private TextView text2;
			private TextView text3;
			private ListView listView;
			
			private TextView text5;
			private TextView text6;
			private TextView text7;
			private TextView text8;
		}
	}
	
	/**
	 * 物料
	 *
	 */
	public class Adapter_Product_In extends BaseAdapter { 
		private Context context;
		private List<Entity_Work.Entity_ProductInfo> listProIn;
		private String sjnum;
		
		/**
		 * sjnum is the parent product's actual delivered count as a string; getView multiplies it
		 * by each material's wlcount.
		 */
		public Adapter_Product_In(Context context,List<Entity_Work.Entity_ProductInfo> listProIn,String sjnum) {
			this.context = context;
			this.listProIn = listProIn;
			this.sjnum = sjnum;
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
		
		/**
		 * Each bind recomputes the figures and stores them on the item, not just on screen, so
		 * that onClick's save reads them. The order matters: sijinum must be set before xcount,
		 * and xcount before the rate.
		 */
		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			ViewHolder holder; 
			if (convertView == null) {
				convertView = LayoutInflater.from(context).inflate(R.layout.adapter_workshop_wuliao_jiaoku_in, null);
				holder = new ViewHolder();  
				holder.text1 = (TextView) convertView.findViewById(R.id.text1);
				holder.text2 = (TextView) convertView.findViewById(R.id.text2);
				holder.text3 = (TextView) convertView.findViewById(R.id.text3);
				holder.text4 = (TextView) convertView.findViewById(R.id.text4); 
				holder.text5 = (TextView) convertView.findViewById(R.id.text5);
				holder.text6 = (TextView) convertView.findViewById(R.id.text6);
				
				holder.text8 = (TextView) convertView.findViewById(R.id.text8);
				holder.text9 = (TextView) convertView.findViewById(R.id.text9);
				
				holder.layout1 = (LinearLayout) convertView.findViewById(R.id.layout1);
				convertView.setTag(holder);  
			}else{
				holder = (ViewHolder) convertView.getTag(); 
			}

			holder.layout1.setVisibility(View.VISIBLE);
			// Any exception in this block, such as a null average rate or a count that is not a
			// number, stops binding at that point, and the row keeps whatever was already set.
			try {
				holder.text1.setText("平均损耗率:" + nullToDouble(listProIn.get(position).getShunhaolv()) + "%");
				
				// Only when no rate is stored yet for this time does it default to the rounded
				// average plus one, for example round(4.4 + 1) = 5, or to 0 when the average is
				// exactly "0". xcount is then seeded as that percentage of count.
				if (Utils.isEmpty(listProIn.get(position).getShunhaolvthis())) {
					if (listProIn.get(position).getShunhaolv().equals("0")) {
						listProIn.get(position).setShunhaolvthis("0");
					}else {
						listProIn.get(position).setShunhaolvthis("" + (Math.round(Double.parseDouble(listProIn.get(position).getShunhaolv()) + 1)));
					}
					listProIn.get(position).setXcount("" + Math.round(Double.parseDouble(listProIn.get(position).getShunhaolvthis()) * Double.parseDouble(listProIn.get(position).getCount())/100));
				}
				holder.text2.setText(listProIn.get(position).getGuige());
				holder.text4.setText(listProIn.get(position).getWlname());
				holder.text5.setText("已使用:" + listProIn.get(position).getCount() + listProIn.get(position).getUnit1());
				
				// Actual use is sjnum, parsed as an integer, times the per-unit wlcount, for
				// example 5 × 15.0 = 75.0.
				listProIn.get(position).setSijinum(nullToZero(sjnum) * nullToDouble(listProIn.get(position).getWlcount()) + "");
				holder.text8.setText("实际使用:" + Utils.getPoint2Num("" + Utils.formatComma2BigDecimal(nullToDouble(listProIn.get(position).getSijinum()),6)) + listProIn.get(position).getUnit1());
				
				holder.text9.setText("剩余数量:" + nullToDouble(listProIn.get(position).getShengyunum()) + listProIn.get(position).getUnit1());
				
				// On every bind the loss is whatever remains of count after actual use and
				// remainder, for example 100 - 75 - 10 = 15. This replaces the value seeded above.
				listProIn.get(position).setXcount("" + (nullToDouble(listProIn.get(position).getCount()) - nullToDouble(listProIn.get(position).getSijinum()) - nullToDouble(listProIn.get(position).getShengyunum())));
				holder.text6.setText("损耗数量:" + Utils.getPoint2Num("" + Utils.formatComma2BigDecimal(nullToDouble(listProIn.get(position).getXcount()),6)) + listProIn.get(position).getUnit1());
				
				// The rate for this time is loss over count as a rounded percentage, for example
				// 15 / 100 × 100 = 15.
				listProIn.get(position).setShunhaolvthis("" + Math.round(nullToDouble(listProIn.get(position).getXcount())/Double.parseDouble(listProIn.get(position).getCount())*100));
				holder.text3.setText("本次损耗率:" + nullToDouble(listProIn.get(position).getShunhaolvthis()) + "%");
				
				// Tapping the loss opens an input dialog. A valid value sets xcount and derives
				// shengyunum from it, so the recomputation on the next bind gives back the same
				// loss.
				holder.text6.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						final DialogFragment_TextInter_forBom f = new DialogFragment_TextInter_forBom();
						Bundle b = new Bundle();
						b.putString("name", "设置损耗数量");
						b.putString("value", "");
						f.setArguments(b);
						f.show(getFragmentManager(), "dialog"); 
						
						f.setOnDialogFragmentClick(new DialogFragment_TextInter_forBom.DialogFragmentTextInterClick() {
							@Override
							public void btnPress(String name) {
								if (Utils.isEmpty(name)) {
									DialogFactory.showToast(context, "请填写内容");
									return;
								}
								
								// The loss may not exceed count - sijinum, for example 25 when
								// count is 100 and sijinum is 75. Input that is not a number
								// is rejected with the same message.
								double data = nullToDouble(listProIn.get(position).getCount()) - nullToDouble(listProIn.get(position).getSijinum());
								double input;
								try {
									input = Double.parseDouble(name);
								} catch (NumberFormatException e) {
									DialogFactory.showToast(context, "请填写正确数量的损耗数量");
									return;
								}
								if (input>data) {
									DialogFactory.showToast(context, "请填写正确数量的损耗数量");
									return;
								}
								
								listProIn.get(position).setXcount(name);
								// The rate and the remainder are both updated before
								// notifyDataSetChanged rebinds the row. For example, a loss of 20
								// with count 100 and sijinum 75 gives rate 20 and remainder 5.
								listProIn.get(position).setShunhaolvthis("" + Math.round(nullToDouble(listProIn.get(position).getXcount())/Double.parseDouble(listProIn.get(position).getCount())*100));
								
								listProIn.get(position).setShengyunum(Utils.getPoint2Num("" + Utils.formatComma2BigDecimal(nullToDouble(listProIn.get(position).getCount()) - nullToDouble(listProIn.get(position).getXcount()) - nullToDouble(listProIn.get(position).getSijinum()),6)));
								notifyDataSetChanged();
								
								f.dismiss();
							}
						});
					}
				});
				
				// Tapping the remainder works the other way round: the input becomes shengyunum,
				// limited to count - sijinum, and the loss is set to what is left. For example,
				// count 100, sijinum 75 and remainder 10 give a loss of 15.
				holder.text9.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						final DialogFragment_TextInter_forBom f = new DialogFragment_TextInter_forBom();
						Bundle b = new Bundle();
						b.putString("name", "设置剩余数量");
						b.putString("value", "");
						f.setArguments(b);
						f.show(getFragmentManager(), "dialog"); 
						
						f.setOnDialogFragmentClick(new DialogFragment_TextInter_forBom.DialogFragmentTextInterClick() {
							@Override
							public void btnPress(String name) {
								if (Utils.isEmpty(name)) {
									DialogFactory.showToast(context, "请填写内容");
									return;
								}
								
								double data = nullToDouble(listProIn.get(position).getCount()) - nullToDouble(listProIn.get(position).getSijinum());
								double input;
								try {
									input = Double.parseDouble(name);
								} catch (NumberFormatException e) {
									DialogFactory.showToast(context, "请填写正确的适用数量");
									return;
								}
								if (input>data) {
									DialogFactory.showToast(context, "请填写正确的适用数量");
									return;
								}
								
								listProIn.get(position).setShengyunum(name);
								listProIn.get(position).setXcount(Utils.getPoint2Num("" + Utils.formatComma2BigDecimal(nullToDouble(listProIn.get(position).getCount()) - nullToDouble(listProIn.get(position).getSijinum()) - nullToDouble(listProIn.get(position).getShengyunum()),6)));
								notifyDataSetChanged();
								
								f.dismiss();
							}
						});
					}
				});
				
				
			} catch (Exception e) {
			}
			return convertView; 
		}
		
		private class ViewHolder {
			private TextView text1;
			private TextView text2;
			private TextView text3;
			private TextView text4;
			private TextView text5;
			private TextView text6;
		
			private TextView text8;
			private TextView text9;
			private LinearLayout layout1;
		}
	}
}
