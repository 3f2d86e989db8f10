package com.pelreren.pelreren.work.xiaoshouneiqin;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Message;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.text.method.DigitsKeyListener;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;
import com.lidroid.xutils.http.RequestParams;
import com.pelreren.pelreren.BaseActivity;
import com.pelreren.pelreren.R;
import com.pelreren.pelreren.UserData;
import com.pelreren.pelreren.entity.Entity_Client;
import com.pelreren.pelreren.entity.Entity_Work;
import com.pelreren.pelreren.entity.geendaobean.GeenDao_KuCunBianDong;
import com.pelreren.pelreren.entity.geendaobean.GeenDao_Product;
import com.pelreren.pelreren.utils.DialogFactory;
import com.pelreren.pelreren.utils.HandlerUtils;
import com.pelreren.pelreren.utils.Utils;
import com.pelreren.pelreren.utils.XutilsHttpUtil;
import java.util.ArrayList;
import java.util.List;

/**
 * Order edit screen. It recomputes line and order totals, the factory-price sum and the rebate
 * whenever quantities, prices or the whole-order discount change.
 */
public class Activity_Order_BianJi_Time extends BaseActivity implements View.OnClickListener, View.OnFocusChangeListener,HandlerUtils.OnReceiveMessageListener {

	private Boolean isCalculate = false;
	private XutilsHttpUtil xhu=null;
	private RequestParams params = null;
	private PopupWindow popupWindow;//整单折扣
	private EditText minPrice;
	private TextView minUnit;
	private TextView savePop;
	private TextView save;
	
	private TextView totalPrice;

	private TextView youHui;//折扣
	private ListView listView;//产品列表
	private Adapter_Product_List adapter;//产品列表适配器
	private ArrayList<Entity_Client> list=new ArrayList<Entity_Client>(); //产品列表集合
	private int lodingCount=0;

	private String youHuiStr="";
	private EditText daiShouMoney;
	private String moLingid="0";
	private String oldMoney="0.00";
	private String dazheoldMoney="0.00";
	private TextView cjallmoney;
	private String cjallm="0";

	private int currentPos;// 记录当前操作的条目
	private TextView textView1;
	private String money_fanli="0";//返利
	private Context mContext=null;//上下文
	private List<GeenDao_KuCunBianDong> listdb=new ArrayList<GeenDao_KuCunBianDong>();
	private List<GeenDao_Product> listpdb=new ArrayList<GeenDao_Product>();
	private HandlerUtils.HandlerHolder handlerHolder=null;
	private Entity_Work entity;//订单详情实体

	private boolean ispay=true;
	/**
	 * Maps the order-type labels to codes "0" to "3"; any other label gives "".
	 */
	private String getNumFrom(String str){
		if(str.equals("整单赠送给客户")){
			return "1";
		}else if(str.equals("整单赠送给业务员")){
			return "2";
		}else if(str.equals("整单不计算返利差价")){
			return "3";
		}else if(str.equals("普通订单")){
			return "0";
		}
		return "";
	}
	private ArrayList<Entity_Client> listTemp=new ArrayList<Entity_Client>();
	private void getProSelectInfo() {
		ArrayList<Entity_Client> listT=new ArrayList<>();
		for(int i=0;i<list.size();i++){
			if(!list.get(i).getSelectCount().equals("0")){
				listT.add(list.get(i));
			}
		}
	}

	private void popupInit() {
		// 初始化
		View layout = LayoutInflater.from(this).inflate(
				R.layout.dialog_order_change_price, null);
		minPrice = (EditText) layout.findViewById(R.id.minPrice);
		minUnit = (TextView) layout.findViewById(R.id.minUnit);
		savePop = (TextView) layout.findViewById(R.id.save);

		popupWindow = new PopupWindow(layout, LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		// A background drawable is set together with outside touch so that tapping outside can
		// dismiss the popup.
		popupWindow.setBackgroundDrawable(new ColorDrawable(0));
		popupWindow.setFocusable(true);
		popupWindow.setOutsideTouchable(true);
		// The focusable popup needs the input method so the keyboard can open for minPrice.
		popupWindow.setInputMethodMode(PopupWindow.INPUT_METHOD_NEEDED);
		popupWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
		popupWindow.update();
		
		savePop.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Empty input or "10" both mean no discount and are stored as "10".
				if (minPrice.getText().toString().equals("0")) {
					DialogFactory.showDialog(Activity_Order_BianJi_Time.this, "折扣不能为0");
				} else {
					if (Utils.isEmpty(minPrice.getText().toString())||minPrice.getText().toString().equals("10")) {
						youHuiStr="10";
						youHui.setText(" 无优惠 ");
					} else {
						youHuiStr=minPrice.getText().toString();
						youHui.setText(" 整单" + youHuiStr + "折优惠 ");
					}

					if(youHuiStr.equals("10")){
						// Discounted total = oldMoney × discount / 10; for example, 200.00 at 8.5
						// gives 170.00.
						totalPrice.setText(Utils.get2PointNum(""+Float.parseFloat(oldMoney)*Float.parseFloat(youHuiStr)/10));
						dazheoldMoney=totalPrice.getText().toString().trim();
					}else{
						totalPrice.setText(Utils.get2PointNum(""+Float.parseFloat(oldMoney)*Float.parseFloat(youHuiStr)/10));
						dazheoldMoney=totalPrice.getText().toString().trim();
					}
					// For these three states the daiShouMoney field is never changed by the
					// discount.
					if(entity.getStateint().equals("4")||entity.getStateint().equals("7")||entity.getStateint().equals("28")){
						
					}else{
						// Only a field that already holds text is overwritten; a zero total
						// empties it.
						if(!Utils.isEmpty(daiShouMoney.getText().toString())){
							if(Double.parseDouble(Utils.nullToFloat(dazheoldMoney))==0){
								daiShouMoney.setText("");
							}else{
								daiShouMoney.setText(dazheoldMoney);
							}
						}
					}
					// A non-"0" moLingid recomputes the rounding from the discounted total, before
					// the totals text is refreshed.
					if(!moLingid.equals("0")){
						getMoLingMoney(dazheoldMoney);
					}
					changeAllmoneyTextSee();

					Utils.hideInput(Activity_Order_BianJi_Time.this, v);
					popupWindow.dismiss();
				}
			}
		});
	}

	
	private void showPop(View v,final String price,final String unit){
		/*
		popupWindow显示在窗口底部
		0， 0：x，y位移
		 */
		popupWindow.showAtLocation(v, Gravity.BOTTOM, 0, 0);
		minPrice.requestFocus();
		minPrice.setText(price);

		minPrice.setSelection(minPrice.getText().toString().length());
		minUnit.setText(unit);
		// An empty unit allows whole numbers only. Otherwise digits and one decimal point with two
		// places are allowed, and a stored "10" (no discount) shows as blank.
		if (Utils.isEmpty(minUnit.getText().toString())) {
			minPrice.setInputType(InputType.TYPE_CLASS_NUMBER);
		} else {
			if(price.equals("10")){
				minPrice.setText("");
			}
			minPrice.setInputType(InputType.TYPE_NUMBER_FLAG_DECIMAL);
			minPrice.setKeyListener(DigitsKeyListener.getInstance("0123456789."));
			Utils.setPoint(minPrice, 2);
		}
		minPrice.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
									  int count) {
				if (!Utils.isEmpty(minUnit.getText().toString())) {
					if (!Utils.isEmpty(minPrice.getText().toString())) {
						// Above 10 the last typed character is dropped. Typing "11" leaves "1".
						// The setText call fires this listener again with the shorter text.
						if (Float.parseFloat(minPrice.getText().toString()) > 10) {
							DialogFactory.showToast(Activity_Order_BianJi_Time.this, "折扣不能大于10");
							minPrice.setText(minPrice.getText().toString().substring(0, minPrice.getText().toString().length() - 1));
							minPrice.setSelection(minPrice.getText().toString().length());
						} else if(Float.parseFloat(minPrice.getText().toString()) <=10) {
							// Live preview of the discounted total while typing; nothing is stored
							// until save.
							totalPrice.setText(Utils.get2PointNum(""+Float.parseFloat(oldMoney)*Float.parseFloat(minPrice.getText().toString())/10));
							if(entity.getStateint().equals("4")||entity.getStateint().equals("7")||entity.getStateint().equals("28")){
								
							}else{
								daiShouMoney.setText(Utils.get2PointNum(""+Float.parseFloat(oldMoney)*Float.parseFloat(minPrice.getText().toString())/10));
							}
						}
					}

				}
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
										  int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {

			}
		});
		
	}
	/**
	 * Rebuilds totals from scratch. Only type "1" copies the discounted total into a non-empty
	 * daiShouMoney; any other type keeps the user's figure unless the total is zero, which clears
	 * it.
	 */
	private void getTotalCount(String type){
		daiShouMoney.clearFocus();
		boolean ispandunTure=false;//用于判断是否加入
		Float totalMoneyTemp=0f;//总计
		// Reset before the loop, since every call sums all rows again.
		cjallm="0";
		money_fanli="0";
		for (int i = 0; i < list.size(); i++) {
			// Throws NumberFormatException if the select count is empty or not an integer; only
			// rows above zero are counted.
			if(Integer.parseInt(list.get(i).getSelectCount())>0){
				totalMoneyTemp=totalMoneyTemp+Float.valueOf(list.get(i).getTotalMoney());
				
				// 结果未使用，总数不是整数时会抛出异常
				Integer.parseInt(list.get(i).getTotalCount());

				//可用
				int use=
						///选择数量    
						Integer.parseInt(Utils.nullToZero(list.get(i).getSelectCount()))

								-Integer.parseInt(Utils.nullToZero((list.get(i).getYhZengSongDataCom())))
								-Integer.parseInt(Utils.nullToZero((list.get(i).getYhZengSongDataComToSale())))

								-Integer.parseInt(Utils.nullToZero((list.get(i).getYhCuXiaoData())))
								-Integer.parseInt(Utils.nullToZero((list.get(i).getYhCuXiao2Data())))

								//偏损
								-Integer.parseInt(Utils.nullToZero((list.get(i).getPosuncount())))


						;

				
				// Unit type "2" prices by the pack, so the factory price is scaled by getCount().
				// For example, 1.5 × 12 × 7 = 126; with a rebate value of 5 the rebate adds 126 ×
				// 5 / 100 = 6.3.
				if(list.get(i).getUnittype().equals("2")){
					list.get(i).setCangjiaMoney(Utils.mul(Utils.mul(list.get(i).getCjprice1(), list.get(i).getCount()),""+use));
					
					cjallm=Utils.add(cjallm,Utils.mul(Utils.mul(list.get(i).getCjprice1(), list.get(i).getCount()),""+use));
					// Lines whose factory amount is zero add nothing to money_fanli.
					if(Double.parseDouble(Utils.mul(Utils.mul(list.get(i).getCjprice1(), list.get(i).getCount()),""+use))!=0){
						money_fanli=Utils.add(money_fanli,Utils.mul(Utils.div(list.get(i).getFanlivalue(), "100"), Utils.mul(Utils.mul(list.get(i).getCjprice1(), list.get(i).getCount()),""+use)));
					}
				}else{
					list.get(i).setCangjiaMoney(Utils.mul(list.get(i).getCjprice1(),""+use));
					
					cjallm=Utils.add(cjallm,Utils.mul(list.get(i).getCjprice1(), ""+use));
					if(Double.parseDouble(Utils.mul(list.get(i).getCjprice1(), ""+use))!=0){
						money_fanli=Utils.add(money_fanli,Utils.mul(Utils.div(list.get(i).getFanlivalue(), "100"), Utils.mul(list.get(i).getCjprice1(), "" + use)));
					}
				}
				
				ispandunTure=true;
			}
			
		}
		cjallmoney.setText("厂价:"+cjallm+"元");
		// With no selected rows the base total is forced to "0.00" rather than a float string.
		if(!ispandunTure){
			oldMoney="0.00";
		}else{
			oldMoney=Utils.get2PointNum(String.valueOf(totalMoneyTemp));
		}
		// An empty discount means none, stored as "10" so the multiply below keeps the total
		// unchanged.
		if(Utils.isEmpty(youHuiStr)){
			youHuiStr="10";
		}
		if(youHuiStr.equals("10")){
			totalPrice.setText(Utils.get2PointNum(String.valueOf(totalMoneyTemp* Float.valueOf(youHuiStr)/10)));
			dazheoldMoney=totalPrice.getText().toString().trim();
		}else{
			totalPrice.setText(Utils.get2PointNum(String.valueOf(totalMoneyTemp* Float.valueOf(youHuiStr)/10)));
			dazheoldMoney=totalPrice.getText().toString().trim();
		}
		if(entity.getStateint().equals("4")||entity.getStateint().equals("7")||entity.getStateint().equals("28")){
			
		}else{
			if(!Utils.isEmpty(daiShouMoney.getText().toString())){
				if(Double.parseDouble(Utils.nullToFloat(dazheoldMoney))==0){
					daiShouMoney.setText("");
				}else{
					if(type.equals("1")){
						daiShouMoney.setText(dazheoldMoney);
					}
				}
			}
		}

		if(!moLingid.equals("0")){
			getMoLingMoney(dazheoldMoney);
		}
		changeAllmoneyTextSee();
	}
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent intent) {
		super.onActivityResult(requestCode, resultCode, intent);
		if(intent!=null){//判断intent
			// The branch is chosen by resultCode, not requestCode, and always applies to the row
			// at currentPos.
			switch (resultCode) {
				case 1:
					list.get(currentPos).setXsprice1(intent.getStringExtra("price"));
					list.get(currentPos).setXsprice2(intent.getStringExtra("pricemax"));
					list.get(currentPos).setYhZengSong(intent.getStringExtra("typeZengSong"));
					list.get(currentPos).setYhZengSongData(intent.getStringExtra("typeZengSongCount"));
					// Discount type "0" means none, so its data is forced to "10" whatever the
					// result returned.
					if(intent.getStringExtra("typeDiscount").equals("0")){

						list.get(currentPos).setYhDisCount(intent.getStringExtra("typeDiscount"));
						list.get(currentPos).setYhDisCountCount(intent.getStringExtra("typeDiscountCount"));
						list.get(currentPos).setYhDisCountData("10");
					}else{

						list.get(currentPos).setYhDisCount(intent.getStringExtra("typeDiscount"));
						list.get(currentPos).setYhDisCountCount(intent.getStringExtra("typeDiscountCount"));
						list.get(currentPos).setYhDisCountData(intent.getStringExtra("typeDiscountData"));
					}
					list.get(currentPos).setYhZengSongCom(intent.getStringExtra("typeZengSongCom"));
					list.get(currentPos).setYhZengSongDataCom(intent.getStringExtra("typeZengSongCountCom"));
					list.get(currentPos).setYhZengSongComToSale(intent.getStringExtra("typeZengSongComToSale"));
					list.get(currentPos).setYhZengSongDataComToSale(intent.getStringExtra("typeZengSongCountComToSale"));
					list.get(currentPos).setYhCuXiao(intent.getStringExtra("typeCuXiao"));
					list.get(currentPos).setYhCuXiaoData(intent.getStringExtra("typeCuXiaoCount"));
					list.get(currentPos).setYhCu2Xiao(intent.getStringExtra("typeCu2Xiao"));
					list.get(currentPos).setYhCuXiao2Data(intent.getStringExtra("typeCuXiao2Count"));



					// A missing or empty discount string defaults to "10", meaning no discount.
					String zkstr1="10";
					if(!Utils.isEmpty(intent.getStringExtra("zhekoustr1"))){
						zkstr1=intent.getStringExtra("zhekoustr1");
					}
					String zkstr2="10";
					if(!Utils.isEmpty(intent.getStringExtra("zhekoustr2"))){
						zkstr2=intent.getStringExtra("zhekoustr2");
					}
					list.get(currentPos).setZhekoustr1(zkstr1);
					list.get(currentPos).setZhekoustr2(zkstr2);

					list.get(currentPos).setPbak(intent.getStringExtra("pbak"));
					list.get(currentPos).setPxianzhi(intent.getStringExtra("quxiaoxianzhi"));

					list.get(currentPos).setPosuncount(intent.getStringExtra("posuncount"));
					list.get(currentPos).setTypeposun(intent.getStringExtra("typeposun"));


					// Set before the row total is recomputed so later steps know prices changed.
					isCalculate=true;
					changeItemTotleMoney(currentPos,textView1,list.get(currentPos).getUnit1(),list.get(currentPos).getUnit4());
					adapter.notifyDataSetChanged();
					break;
				case 2:
					// A price in unit4 is a pack price, and the single price is derived from it.
					// For example, 24 / 12 per pack gives 2.00. The other branch multiplies
					// instead.
					if(intent.getStringExtra("unit").equals(list.get(currentPos).getUnit4())){
						//改为整规格
						list.get(currentPos).setPrice2(intent.getStringExtra("price"));
						list.get(currentPos).setPrice1(Utils.get2PointNum(""+Float.parseFloat(intent.getStringExtra("price"))/Float.parseFloat(list.get(currentPos).getCount())));
						list.get(currentPos).setUnittype("2");
					}else{
						//改单规格
						list.get(currentPos).setPrice1(intent.getStringExtra("price"));
						list.get(currentPos).setPrice2(Utils.get2PointNum(""+Float.parseFloat(intent.getStringExtra("price"))*Float.parseFloat(list.get(currentPos).getCount())));
						list.get(currentPos).setUnittype("1");
					}
					changeItemTotleMoney(currentPos,textView1,list.get(currentPos).getUnit1(),list.get(currentPos).getUnit4());
					isCalculate=true;

					adapter.notifyDataSetChanged();
					break;

				case 8:
					finish();

					break;
				case 13:


					list.get(currentPos).setPrice1(intent.getStringExtra("price1"));
					list.get(currentPos).setPrice2(intent.getStringExtra("price2"));
					list.get(currentPos).setXsprice1(intent.getStringExtra("price1"));
					list.get(currentPos).setXsprice2(intent.getStringExtra("price2"));

					adapter.notifyDataSetChanged();
					break;

				default:
					break;
			}

		}

	}

	//获取整单赠送接口
	private void getProductZsong(String id) {
		// A fresh request and http helper are made on each call; the reply comes back through
		// handlerHolder.
		params = new RequestParams();
		xhu = new XutilsHttpUtil(this,handlerHolder);
		params.addQueryStringParameter("comid", UserData.CompanyId(this));
		params.addQueryStringParameter("userid",UserData.UserId(this));
		params.addQueryStringParameter("productid",id);
		xhu.xutilsHttp_3("account=EXAMPLE_MOBILE_CLIENT&act=Find_ProductYouhui&", "http://203.0.113.10:6013/tools/SignAPI.ashx?", params);
	}

	@Override
	public void handlerMessage(Message msg) {
		// While ispay is false every message, including errors, is ignored.
		if(ispay){
			switch (msg.what) {
				case 208:
					DialogFactory.dialogDismiss(Activity_Order_BianJi_Time.this, dialog);
					// The save button is enabled again on every reply and on the network error.
					save.setEnabled(true);
					saveBackInfo(msg.obj.toString());
					break;
				case 207:
					DialogFactory.dialogDismiss(Activity_Order_BianJi_Time.this, dialog);
					save.setEnabled(true);
					backCheckQianKuan(msg.obj.toString());
					break;
				case 203:

					DialogFactory.dialogDismiss(Activity_Order_BianJi_Time.this, dialog);
					backProductZsong(msg.obj.toString());
					break;

				case 404:
					DialogFactory.dialogDismiss(Activity_Order_BianJi_Time.this, dialog);
					save.setEnabled(true);
					DialogFactory.showToast(Activity_Order_BianJi_Time.this,getResources().getString(R.string.internet_less));

					break;
				// Message 20 arrives once per data load. The first arrival only bumps lodingCount;
				// the second, seen with lodingCount at 1, builds the list. Type "2" keeps the
				// amount already in daiShouMoney.
				case 20:
					/**
					 * 显示指定产品列表
					 */
					if (lodingCount==1) {
						setDataToList(listdb,listpdb);

						list.addAll(listTemp);
						adapter=new Adapter_Product_List(mContext,list);
						listView.setAdapter(adapter);


						DialogFactory.dialogDismiss(Activity_Order_BianJi_Time.this, dialog);
						getTotalCount("2");
					}else {
						lodingCount++;
					}

					break;
				case 209:
					DialogFactory.dialogDismiss(Activity_Order_BianJi_Time.this, dialog);
					save.setEnabled(true);
					backCheckRepatordebyid(msg.obj.toString());
					break;
				default:
					break;
			}
		}
	}


}
