package com.pelreren.pelreren.work.xiaoshouneiqin;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import com.lidroid.xutils.http.RequestParams;
import com.pelreren.pelreren.BaseActivity;
import com.pelreren.pelreren.UserData;
import com.pelreren.pelreren.entity.Entity_Client;
import com.pelreren.pelreren.utils.HandlerUtils;
import com.pelreren.pelreren.utils.Utils;
import com.pelreren.pelreren.utils.XutilsHttpUtil;
import java.util.ArrayList;

/**
 * Sales order activity: handles the results returned from other screens, item price and
 * discount updates, logistics and charge-bearing selections, and the address lookup request.
 */
public class Activity_Order_XiaoShouKaiDan extends BaseActivity implements
		View.OnClickListener, View.OnFocusChangeListener, AdapterView.OnItemClickListener,
		AdapterView.OnItemLongClickListener, HandlerUtils.OnReceiveMessageListener {

	private Adapter_Product_List adapter;
	private TextView chengdan2;
	private String clientid;
	private int currentPos;
	private String ids;
	private ArrayList<Entity_Client> listAdd;
	private TextView noData;
	private TextView order2Type;
	private TextView orderType;
	private RequestParams params;
	private EditText remarks;
	private TextView textView1;
	private TextView textView2;
	private LinearLayout totalLayout;
	private TextView totalPrice;
	private TextView tuihuoreson;
	private TextView wuliu;
	private String wuliudata;
	private TextView wuliuinfo;
	private TextView wuliujunfei;
	private Boolean isCalculate = false;
	private XutilsHttpUtil xhu = null;
	private ArrayList<Entity_Client> list = new ArrayList<>();
	private ArrayList<Entity_Client> listTemp = new ArrayList<>();
	private ArrayList<Entity_Client> listAll = new ArrayList<>();
	private String cjbili = "";
	private String carryfeetypedetail3 = "";
	private String carryfeetypedetail4 = "";
	private String wuliuId = "0";
	private String kehuchengda = "";
	private String wuliuinfotet = "";
	private String gudingchengdan = "";
	private String bilichengdan = "";
	private String cjallm = "0";
	private String updatachengdan = "0";
	private boolean running = false;
	private HandlerUtils.HandlerHolder handlerHolder = null;

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		String results = "";
		if (requestCode == 16) {
			// Result 16 returns a list of recognized text. Only the first entry is used, and the
			// cursor is moved to the end of the remarks.
			running = false;

			if(resultCode == RESULT_OK){
				ArrayList<String> resultList = data.getStringArrayListExtra("results");
				if(resultList != null && resultList.size() > 0){
					results = resultList.get(0)+"";
				}
			}

			if (!Utils.isEmpty(results)) {
				remarks.setText(results);
				remarks.setSelection(results.length());
			}
		}
		// This check comes after result 16, so a null intent still lets that branch run first.
		if (data==null) {
			return;
		}
		// The cases below go by resultCode, not requestCode. Each value marks which screen
		// returned and what its extras mean.
		switch (resultCode) {
			// 0 is also RESULT_CANCELED, so only a result that carries data reaches this case.
			case 0:
				listAdd = (ArrayList<Entity_Client>) data.getSerializableExtra("data");
				if (orderType.getText().toString().equals("客户自提")) {
					if (listAdd.size() > 0) {
						//去掉重复项
						for (int i = 0; i < list.size(); i++) {
							for (int j = 0; j < listAdd.size(); j++) {
								if (listAdd.get(j).getId().equals(list.get(i).getId())) {
									listAdd.remove(j);
								}
							}
						}
						for (int i = 0; i < listAdd.size(); i++) {
							// Newly added items always start with a zero count and type for posun.
							listAdd.get(i).setPosuncount("0");
							listAdd.get(i).setTypeposun("0");
						}
						if (listAdd.size() > 0) {
							for (int i = 0; i < listAdd.size(); i++) {
								// Inserting at index i puts the new items at the head in their
								// picked order. New [A,B] and existing [C] give [A,B,C].
								list.add(i, listAdd.get(i));
								listTemp.add(i, listAdd.get(i));
								listAll.add(i, listAdd.get(i));
							}
						}

					}
					if (list.size() > 0) {
						noData.setVisibility(View.GONE);
					}
					totalLayout.setVisibility(View.VISIBLE);
					adapter.notifyDataSetChanged();
				} else {
					// For other order types, new items are not merged here. Their ids go to
					// addListData, and a single item passes its id alone.
					if (listAdd.size() == 1) {

						for (int i = 0; i < listAdd.size(); i++) {
							listAdd.get(i).setPosuncount("0");
							listAdd.get(i).setTypeposun("0");
						}

						addListData(listAdd.get(0).getId());
					} else {
						for (int i = 0; i < listAdd.size(); i++) {
							listAdd.get(i).setPosuncount("0");
							listAdd.get(i).setTypeposun("0");
							results += listAdd.get(i).getId() + ",";
						}
						// Drops the trailing comma, so "3,7," becomes "3,7".
						if (results.contains(",")) {
							results = results.substring(0, results.length() - 1);
						}

						ids = results;
						addListData(ids);
					}
				}
				break;
			case 1:
				list.get(currentPos).setPrice1(data.getStringExtra("price"));
				list.get(currentPos).setPrice2(data.getStringExtra("pricemax"));
				list.get(currentPos).setXsprice1(data.getStringExtra("price"));
				list.get(currentPos).setXsprice2(data.getStringExtra("pricemax"));

				list.get(currentPos).setYhZengSong(data.getStringExtra("typeZengSong"));
				list.get(currentPos).setYhZengSongData(data.getStringExtra("typeZengSongCount"));

				if(data.getStringExtra("typeDiscount").equals("0")){
					list.get(currentPos).setYhDisCount(data.getStringExtra("typeDiscount"));
					list.get(currentPos).setYhDisCountCount(data.getStringExtra("typeDiscountCount"));
					//无折扣时折扣数据按10处理
					list.get(currentPos).setYhDisCountData("10");
				}else{
					list.get(currentPos).setYhDisCount(data.getStringExtra("typeDiscount"));
					list.get(currentPos).setYhDisCountCount(data.getStringExtra("typeDiscountCount"));
					list.get(currentPos).setYhDisCountData(data.getStringExtra("typeDiscountData"));
				}

				list.get(currentPos).setYhZengSongCom(data.getStringExtra("typeZengSongCom"));
				list.get(currentPos).setYhZengSongDataCom(data.getStringExtra("typeZengSongCountCom"));

				list.get(currentPos).setYhZengSongComToSale(data.getStringExtra("typeZengSongComToSale"));
				list.get(currentPos).setYhZengSongDataComToSale(data.getStringExtra("typeZengSongCountComToSale"));

				list.get(currentPos).setYhCuXiao(data.getStringExtra("typeCuXiao"));
				list.get(currentPos).setYhCuXiaoData(data.getStringExtra("typeCuXiaoCount"));

				list.get(currentPos).setYhCu2Xiao(data.getStringExtra("typeCu2Xiao"));
				list.get(currentPos).setYhCuXiao2Data(data.getStringExtra("typeCuXiao2Count"));

				String zhekou1 = data.getStringExtra("zhekoustr1");
				String zhekou2 = data.getStringExtra("zhekoustr2");

				// An empty discount string falls back to "10", the same value used above when
				// there is no discount.
				if(Utils.isEmpty(zhekou1)){
					zhekou1 = "10";
				}

				if(Utils.isEmpty(zhekou2)){
					zhekou2 = "10";
				}

				list.get(currentPos).setZhekoustr1(zhekou1);
				list.get(currentPos).setZhekoustr2(zhekou2);
				list.get(currentPos).setPbak(data.getStringExtra("pbak"));
				list.get(currentPos).setPxianzhi(data.getStringExtra("quxiaoxianzhi"));

				list.get(currentPos).setPosuncount(data.getStringExtra("posuncount"));
				list.get(currentPos).setTypeposun(data.getStringExtra("typeposun"));

				// isCalculate is set here; case 13 changes prices without setting it or
				// recomputing the line total.
				isCalculate = true;
				changeItemTotleMoney(currentPos, textView1, textView2, list.get(currentPos).getUnit1(), list.get(currentPos).getUnit4());
				adapter.notifyDataSetChanged();
				break;
			case 2:
				// The price arrives in whichever unit was picked. If it is unit4, it is the unit4
				// price and price1 = price / count; otherwise price2 = price × count. With a count
				// of 12, a price of 120 in unit4 gives price1 10.00. Unittype records the unit
				// that was entered: "2" for unit4, "1" otherwise.
				if (data.getStringExtra("unit").equals(list.get(currentPos).getUnit4())) {
					list.get(currentPos).setPrice2(data.getStringExtra("price"));
					list.get(currentPos).setPrice1(Utils.get2PointNum(String.valueOf(Float.parseFloat(data.getStringExtra("price"))/
							Float.parseFloat(list.get(currentPos).getCount()))));
					list.get(currentPos).setUnittype("2");
				} else {
					list.get(currentPos).setPrice1(data.getStringExtra("price"));
					list.get(currentPos).setPrice2(Utils.get2PointNum(String.valueOf(Float.parseFloat(data.getStringExtra("price"))*
							Float.parseFloat(list.get(currentPos).getCount()))));
					list.get(currentPos).setUnittype("1");
				}
				changeItemTotleMoney(currentPos, textView1, textView2, list.get(currentPos).getUnit1(), list.get(currentPos).getUnit4());
				isCalculate = true;
				adapter.notifyDataSetChanged();
				break;
			// Cases 4 and 5 set the same logistics fields. Case 4 then saves them to the server,
			// while case 5 refreshes the product selection info instead.
			case 4:
				//物流和承运商，保存物流信息
				wuliuId = data.getStringExtra("id");
				// The payment type is added in parentheses only when it is present.
				if (data.getStringExtra("zhifutype") != null) {
					wuliu.setText(data.getStringExtra("name") + "(" + data.getStringExtra("zhifutype") + ")");
				} else {
					wuliu.setText(data.getStringExtra("name"));
				}
				wuliujunfei.setText(data.getStringExtra("data"));
				savewuliuinfoHttp();
				break;
			case 5:
				wuliuId = data.getStringExtra("id");
				if (data.getStringExtra("zhifutype") != null) {
					wuliu.setText(data.getStringExtra("name") + "(" + data.getStringExtra("zhifutype") + ")");
				} else {
					wuliu.setText(data.getStringExtra("name"));
				}
				wuliujunfei.setText(data.getStringExtra("data"));
				getProSelectInfo();
				break;
			case 6:
				// This reuses listAdd from the last case 0 result, so that result must already
				// have arrived. Unlike case 0, new items are not added to listAll.
				if (listAdd.size() > 0) {
					for (int i = 0; i < list.size(); i++) {
						for (int j = 0; j < listAdd.size(); j++) {
							if (listAdd.get(j).getId().equals(list.get(i).getId())) {
								listAdd.remove(j);
							}
						}
					}
					for (int i = 0; i < listAdd.size(); i++) {
						listAdd.get(i).setPosuncount("0");
						listAdd.get(i).setTypeposun("0");
					}
					if (listAdd.size() > 0) {
						for (int i = 0; i < listAdd.size(); i++) {
							list.add(i, listAdd.get(i));
							listTemp.add(i, listAdd.get(i));
						}
					}
				}

				if (list.size() > 0) {
					noData.setVisibility(View.GONE);
				}
				totalLayout.setVisibility(View.VISIBLE);
				adapter.notifyDataSetChanged();
				break;
			case 7:
				String wuliuinfostr = data.getStringExtra("data");
				String wuliuname = data.getStringExtra("wuliuname");

				if(!Utils.isEmpty(wuliuinfostr)){
					wuliuinfo.setText("已经填写退货物流信息");
					if(!Utils.isEmpty(tuihuoreson.getText().toString())){
						wuliuinfotet = tuihuoreson.getText().toString()+"_"+wuliuinfostr;
						wuliudata = wuliuinfostr + "_" + wuliuname;
					}else{
						wuliuinfotet = wuliuinfostr;
						wuliudata = wuliuinfostr + "_" + wuliuname;
					}

				}

				break;
			case 8:
				finish();
				break;
			case 9:
				// kehuchengda and the total are updated only for this order type and payment
				// order. Other combinations keep the earlier customer amount.
				gudingchengdan = data.getStringExtra("gong");
				//代表具体显示
				chengdan2.setText(data.getStringExtra("data"));
				//不代收货款并且先打款后发货
				if (orderType.getText().toString().equals("不代收货款")
						&& order2Type.getText().toString().equals("先打款后发货")) {
					//也就是客户承担金额
					kehuchengda = data.getStringExtra("kehu");
					getTotalCount();
				}
				// Only one charge-bearing detail is kept at a time. Cases 9 and 10 clear both, 11
				// and 12 set detail3, and 14 and 15 set detail4, each clearing the other.
				carryfeetypedetail3 = "";
				carryfeetypedetail4 = "";

				// The new bearing choice is sent to the server only when updatachengdan is "1".
				// Otherwise it is only kept on screen and in fields.
				if(updatachengdan.equals("1")){
					savechengdaninfoHttp();
				}

				break;
			case 10:
				//平摊比例
				bilichengdan = data.getStringExtra("bili");
				chengdan2.setText(data.getStringExtra("data"));
				carryfeetypedetail3 = "";
				carryfeetypedetail4 = "";

				if(updatachengdan.equals("1")){
					savechengdaninfoHttp();
				}
				break;
			case 11:
				//超价部分业务员承担
				carryfeetypedetail4 = "";
				cjbili = data.getStringExtra("cjbili");
				carryfeetypedetail3 = data.getStringExtra("data");
				// cjallm must hold a number, or parsing throws. The share is cjbili / 100 ×
				// cjallm, so cjbili "30" and cjallm "200" give 60.
				if (Double.parseDouble(cjallm) != 0) {
					//业务员承担
					chengdan2.setText("业务员承担超出" + Utils.formatComma0BigDecimal(Utils
							.mul(Utils.div(cjbili, "100"), cjallm)) + "元部分");
					// Case 11 writes 2 as the third field of gudingchengdan, and case 12 writes 0.
					// The other fields are the same.
					gudingchengdan = "1" + "_" + Utils.formatComma0BigDecimal(Utils
							.mul(Utils.div(cjbili, "100"), cjallm)) + "_" + "2" + "_" + "0" + "_" + "-1";
				} else {
					//业务员承担
					chengdan2.setText("业务员承担超出" + Utils.formatComma0BigDecimal(Utils
							.mul(Utils.div(cjbili, "100"), cjallm)) + "元部分");
					gudingchengdan = "1" + "_" + Utils.formatComma0BigDecimal(Utils
							.mul(Utils.div(cjbili, "100"), cjallm)) + "_" + "2" + "_" + "0" + "_" + "-1";
				}

				if(updatachengdan.equals("1")){
					savechengdaninfoHttp();
				}

				break;
			case 12:
				//超价部分客户承担
				carryfeetypedetail4 = "";
				cjbili = data.getStringExtra("cjbili");

				carryfeetypedetail3 = data.getStringExtra("data");
				if (Double.parseDouble(cjallm) != 0) {
					chengdan2.setText("客户承担超出" + Utils.formatComma0BigDecimal(Utils
							.mul(Utils.div(cjbili, "100"), cjallm)) + "元部分");
					gudingchengdan = "1" + "_" + Utils.formatComma0BigDecimal(Utils
							.mul(Utils.div(cjbili, "100"), cjallm)) + "_" + "0" + "_" + "0" + "_" + "-1";
				} else {
					chengdan2.setText("客户承担超出" + Utils.formatComma0BigDecimal(Utils
							.mul(Utils.div(cjbili, "100"), cjallm)) + "元部分");
					gudingchengdan = "1" + "_" + Utils.formatComma0BigDecimal(Utils
							.mul(Utils.div(cjbili, "100"), cjallm)) + "_" + "0" + "_" + "0" + "_" + "-1";
				}

				if(updatachengdan.equals("1")){
					savechengdaninfoHttp();
				}

				break;
			case 13:
				list.get(currentPos).setPrice1(data.getStringExtra("price1"));
				list.get(currentPos).setPrice2(data.getStringExtra("price2"));

				list.get(currentPos).setXsprice1(data.getStringExtra("price1"));
				list.get(currentPos).setXsprice2(data.getStringExtra("price2"));
				adapter.notifyDataSetChanged();
				break;
			case 14:
				carryfeetypedetail3 = "";
				cjbili = data.getStringExtra("cjbili");
				carryfeetypedetail4 = data.getStringExtra("data");
				if (Double.parseDouble(cjallm) != 0) {
					// The text shown here takes its share from the totalPrice text, while
					// gudingchengdan stores the share of cjallm.
					chengdan2.setText("客户承担超出" + Utils.formatComma0BigDecimal(Utils
							.mul(Utils.div(cjbili, "100"), totalPrice.getText().toString())) + "元部分");

					gudingchengdan = "1" + "_" + Utils.formatComma0BigDecimal(Utils
							.mul(Utils.div(cjbili, "100"), cjallm)) + "_" + "0" + "_" + "0" + "_" + "-1";
				} else {
					chengdan2.setText("客户承担超出" + Utils.formatComma0BigDecimal(Utils
							.mul(Utils.div(cjbili, "100"), totalPrice.getText().toString())) + "元部分");
					gudingchengdan = "1" + "_" + Utils.formatComma0BigDecimal(Utils
							.mul(Utils.div(cjbili, "100"), cjallm)) + "_" + "0" + "_" + "0" + "_" + "-1";
				}

				if(updatachengdan.equals("1")){
					savechengdaninfoHttp();
				}

				break;
			case 15:
				carryfeetypedetail3 = "";
				cjbili = data.getStringExtra("cjbili");
				carryfeetypedetail4 = data.getStringExtra("data");
				if (Double.parseDouble(cjallm) != 0) {
					chengdan2.setText("业务员承担超出" + Utils.formatComma0BigDecimal(Utils
							.mul(Utils.div(cjbili, "100"), totalPrice.getText().toString())) + "元部分");
					gudingchengdan = "1" + "_" + Utils.formatComma0BigDecimal(Utils
							.mul(Utils.div(cjbili, "100"), cjallm)) + "_" + "0" + "_" + "0" + "_" + "-1";
				} else {
					chengdan2.setText("业务员承担超出" + Utils.formatComma0BigDecimal(Utils
							.mul(Utils.div(cjbili, "100"), totalPrice.getText().toString())) + "元部分");
					gudingchengdan = "1" + "_" + Utils.formatComma0BigDecimal(Utils
							.mul(Utils.div(cjbili, "100"), cjallm)) + "_" + "0" + "_" + "0" + "_" + "-1";
				}

				if(updatachengdan.equals("1")){
					savechengdaninfoHttp();
				}

				break;
		}
	}

	@Override
	public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
		//记录长按的条目位置
		currentPos = position-1;
		return true;
	}

	private void getAddressListHttp() {
		// A new request and helper are built on each call. The reply comes back through
		// handlerHolder.
		params = new RequestParams();
		xhu = new XutilsHttpUtil(this, handlerHolder);
		params.addQueryStringParameter("customertid", clientid);
		params.addQueryStringParameter("comid", UserData.CompanyId(this));
		params.addQueryStringParameter("userid", UserData.UserId(this));
		xhu.xutilsHttp_6("account=YOUR_ACCOUNT_ID&act=getCustomerWldzByid&",
				"http://203.0.113.10:6013/tools/SignAPI.ashx?", params);
	}
}
