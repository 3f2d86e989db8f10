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

public class Activity_Order_Product_Select extends BaseActivity implements
		View.OnClickListener, View.OnFocusChangeListener, AdapterView.OnItemClickListener,
		AdapterView.OnItemLongClickListener, HandlerUtils.OnReceiveMessageListener {

	private ArrayList<Entity_Client> listAdd;
	private Boolean isCalculate = false;// 优惠后,是否计算完了

	private XutilsHttpUtil xhu = null;

	/**
	 * 计算总数
	 */
	private void getTotalCount() {
		// Focus leaves the collection field before its text is replaced further down.
		daiShouMoney.clearFocus();

		Float total = 0f;// 计算总金额

		int hasSelected = 0;
		// cjallm is rebuilt from "0" on every call, so it never carries over between
		// recalculations.
		cjallm = "0";

		for (int i = 0; i < list.size(); i++) {
			// Only rows with a positive selected count add to the totals. The count goes to
			// parseInt without nullToZero, so it must already be a numeric string.
			if (Integer.parseInt(list.get(i).getSelectCount()) > 0) {// 选中对象

				total = total + Float.valueOf(list.get(i).getTotalMoney());
				Integer.parseInt(list.get(i).getTotalCount());

				// 选中数量减去赠送、促销及 posuncount 的数量
				int cjadd =
						Integer.parseInt(Utils.nullToZero(list.get(i)
								.getSelectCount()))
								- Integer.parseInt(Utils.nullToZero(list.get(
										i).getYhZengSongDataCom()))
								- Integer.parseInt(Utils.nullToZero(list.get(
										i)
										.getYhZengSongDataComToSale()))
								- Integer.parseInt(Utils.nullToZero(list.get(
										i).getYhCuXiaoData()))
								- Integer.parseInt(Utils.nullToZero(list.get(
										i).getYhCuXiao2Data()))
								- Integer.parseInt(Utils.nullToZero(list.get(
										i).getPosuncount()));

				// Unittype "2" marks a row priced in the large unit, so cjprice1 is scaled by
				// getCount first. Example: cjprice1 "2.5", count "12", cjadd 5 adds 150; otherwise
				// the same row adds 12.5.
				if (list.get(i).getUnittype().equals("2")) {
					cjallm =
							Utils.add(cjallm, Utils.mul(
									Utils.mul(list.get(i).getCjprice1(),
											list.get(i).getCount()), ""
											+ cjadd));
				} else {
					cjallm =
							Utils.add(cjallm, Utils.mul(list.get(i)
									.getCjprice1(), "" + cjadd));
				}

				hasSelected = 1;
			}
		}

		cjallmoney.setText("厂价:" + cjallm + "元");

		// Shape is "1_<amount>_<0 or 2>_0_-1": 0 when the first "_" field of the detail is "0"
		// (customer bears), 2 otherwise (salesman bears). Example: cjbili "5", cjallm "2000" gives
		// an amount of 100.
		if (!Utils.isEmpty(carryfeetypedetail3)) {
			if (Utils.strToArray(carryfeetypedetail3, "_")[0].equals("0")) {
				gudingchengdan =
						"1_"
								+ Utils.formatComma0BigDecimal(Utils.mul(
										Utils.div(cjbili, "100"), cjallm))
								+ "_0_0_-1";

				chengdan2.setText("客户承担超出"
						+ Utils.formatComma0BigDecimal(Utils.mul(
								Utils.div(cjbili, "100"), cjallm)) + "元部分");
			} else {
				gudingchengdan =
						"1_"
								+ Utils.formatComma0BigDecimal(Utils.mul(
										Utils.div(cjbili, "100"), cjallm))
								+ "_2_0_-1";

				chengdan2.setText("业务员承担超出"
						+ Utils.formatComma0BigDecimal(Utils.mul(
								Utils.div(cjbili, "100"), cjallm)) + "元部分");
			}
		}

		// With nothing selected the pre-discount amount is the fixed string "0.00".
		if (hasSelected == 0) {
			oldMoney = "0.00";
		} else {
			oldMoney = Utils.get2PointNum(String.valueOf(total));
		}

		// An empty discount means "10", which leaves the total unchanged: total * 10 / 10.
		// Example: youHuiStr "9" and total 200 give 180.00.
		if (Utils.isEmpty(youHuiStr)) {
			youHuiStr = "10";
		}

		if (youHuiStr.equals("10")) {
			totalPrice.setText(Utils.get2PointNum(String.valueOf(total
					* Float.valueOf(youHuiStr) / 10)));
			daiShouMoney.setText(Utils.get2PointNum(String.valueOf(total
					* Float.valueOf(youHuiStr) / 10)));
			// Read back from the label so it holds the two-decimal string, not the raw float.
			dazheoldMoney = totalPrice.getText().toString().trim();
		} else {
			hejiLayout.setVisibility(View.VISIBLE);
			heji.setText("优惠后:");
			summationPrice.setText(Utils.get2PointNum(String.valueOf(total)));
			totalPrice.setText(Utils.get2PointNum(String.valueOf(total
					* Float.valueOf(youHuiStr) / 10)));
			daiShouMoney.setText(Utils.get2PointNum(String.valueOf(total
					* Float.valueOf(youHuiStr) / 10)));
			dazheoldMoney = totalPrice.getText().toString().trim();
		}

		// moLingid "0" means no rounding-off; getMoLingMoney needs dazheoldMoney already set
		// above.
		if (!moLingid.equals("0")) {
			getMoLingMoney(dazheoldMoney);
		}

		// Copies the total price as it stands after discount and rounding-off.
		if (orderType.getText().toString().equals("欠款发货")) {
			qianFei.setText(totalPrice.getText().toString());
		}

		// Results 11 and 12 set carryfeetypedetail3 and clear this one, 14 does the reverse, and 9
		// and 10 clear both, so at most one of these two blocks runs. Here the label uses the
		// shown total price while gudingchengdan still uses cjallm.
		if (!Utils.isEmpty(carryfeetypedetail4)) {
			if (Utils.strToArray(carryfeetypedetail4, "_")[0].equals("0")) {
				gudingchengdan =
						"1_"
								+ Utils.formatComma0BigDecimal(Utils.mul(
										Utils.div(cjbili, "100"), cjallm))
								+ "_0_0_-1";

				chengdan2.setText("客户承担超出"
						+ Utils.formatComma0BigDecimal(Utils.mul(
								Utils.div(cjbili, "100"), totalPrice.getText()
										.toString())) + "元部分");
			} else {
				gudingchengdan =
						"1_"
								+ Utils.formatComma0BigDecimal(Utils.mul(
										Utils.div(cjbili, "100"), cjallm))
								+ "_2_0_-1";

				chengdan2.setText("业务员承担超出"
						+ Utils.formatComma0BigDecimal(Utils.mul(
								Utils.div(cjbili, "100"), totalPrice.getText()
										.toString())) + "元部分");
			}
		}

	}

	private TextView tuihuoreson;
	private TextView wuliuinfo;
	private String wuliudata;
	private String wuliuinfotet = "";
	private RequestParams params;
	private ArrayList<Entity_Client> list = new ArrayList<Entity_Client>();
	private ArrayList<Entity_Client> listTemp = new ArrayList<Entity_Client>();
	private ArrayList<Entity_Client> listAll = new ArrayList<Entity_Client>();
	private Adapter_Product_List adapter;
	private String ids;

	private int currentPos;// 长按的位置

	private String clientid, wuliuId = "0";

	private String youHuiStr = "";// 优惠信息
	private TextView noData;

	private String oldMoney = "0.00", dazheoldMoney = "0.00"; // 优惠前总金额，优惠后总金额
	private LinearLayout totalLayout, hejiLayout;
	private TextView textView1, textView2;

	private TextView summationPrice; // 合计
	private TextView heji;
	private TextView totalPrice;// 实际
	private EditText daiShouMoney;
	private TextView qianFei;

	private String moLingid = "0";
	private String cjbili = "";
	private String carryfeetypedetail3 = "";
	private String carryfeetypedetail4 = "";
	private String gudingchengdan = "";
	private String bilichengdan = "";
	private TextView chengdan2, wuliu;
	private TextView orderType;

	private String cjallm = "0";
	private TextView cjallmoney;

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		if (data != null) {
			String addId = "";
			// Branches on resultCode, not requestCode; a null intent is ignored for every code.
			switch (resultCode) {
			case 0:
				// 获取添加商品的集合
				listAdd =
						(ArrayList<Entity_Client>) data
								.getSerializableExtra("data");

				// For customer pickup, the new products merge locally without a server call.
				// Otherwise their ids go to addListData.
				if (orderType.getText().toString().equals("客户自提")) {
					if (listAdd.size() > 0) {

						// Drops incoming products whose id is already in the list.
						for (int i = 0; i < list.size(); i++) {
							for (int j = 0; j < listAdd.size(); j++) {
								if (listAdd.get(j).getId()
										.equals(list.get(i).getId())) {
									listAdd.remove(j);
								}
							}
						}

						// 这里的listAdd 就是要添加的数据
						for (int i = 0; i < listAdd.size(); i++) {
							// New rows start with zero posuncount, so nothing is subtracted for it
							// in getTotalCount.
							listAdd.get(i).setPosuncount("0");
							listAdd.get(i).setTypeposun("0");
						}

						if (listAdd.size() > 0) {
							for (int i = 0; i < listAdd.size(); i++) {
								// Inserting at index i puts the new rows at the top in their
								// returned order.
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

							// Ids are joined by commas and the trailing comma is cut. Example: ids
							// 3 and 7 give "3,7".
							addId += listAdd.get(i).getId() + ",";
						}
						if (addId.contains(",")) {
							addId = addId.substring(0, addId.length() - 1);
						}
						ids = addId;
						addListData(addId);
					}
				}

				break;
			case 1:
				// 单位价格
				list.get(currentPos).setPrice1(data.getStringExtra("price"));
				list.get(currentPos).setPrice2(data.getStringExtra("pricemax"));
				list.get(currentPos).setXsprice1(data.getStringExtra("price"));
				list.get(currentPos).setXsprice2(data.getStringExtra("pricemax"));
				// 优惠
				list.get(currentPos)
						.setYhZengSong(data.getStringExtra("typeZengSong"));
				list.get(currentPos).setYhZengSongData(
						data.getStringExtra("typeZengSongCount"));
				// Discount type "0" stores "10" as the discount value, meaning no discount,
				// whatever typeDiscountData holds.
				if (data.getStringExtra("typeDiscount").equals("0")) {
					list.get(currentPos).setYhDisCount(
							data.getStringExtra("typeDiscount"));
					list.get(currentPos).setYhDisCountCount(
							data.getStringExtra("typeDiscountCount"));
					list.get(currentPos).setYhDisCountData("10");
				} else {
					list.get(currentPos).setYhDisCount(
							data.getStringExtra("typeDiscount"));
					list.get(currentPos).setYhDisCountCount(
							data.getStringExtra("typeDiscountCount"));
					list.get(currentPos).setYhDisCountData(
							data.getStringExtra("typeDiscountData"));
				}

				list.get(currentPos).setYhZengSongCom(
						data.getStringExtra("typeZengSongCom"));
				list.get(currentPos).setYhZengSongDataCom(
						data.getStringExtra("typeZengSongCountCom"));
				list.get(currentPos).setYhZengSongComToSale(
						data.getStringExtra("typeZengSongComToSale"));
				list.get(currentPos).setYhZengSongDataComToSale(
						data.getStringExtra("typeZengSongCountComToSale"));
				list.get(currentPos)
						.setYhCuXiao(data.getStringExtra("typeCuXiao"));
				list.get(currentPos).setYhCuXiaoData(
						data.getStringExtra("typeCuXiaoCount"));
				list.get(currentPos).setYhCu2Xiao(
						data.getStringExtra("typeCu2Xiao"));
				list.get(currentPos).setYhCuXiao2Data(
						data.getStringExtra("typeCuXiao2Count"));

				// 折扣字符串
				String zhekou;
				// An empty discount string falls back to "10".
				if (Utils.isEmpty(data.getStringExtra("zhekoustr1"))) {
					zhekou = "10";
				} else {
					zhekou = data.getStringExtra("zhekoustr1");
				}
				list.get(currentPos).setZhekoustr1(zhekou);

				if (Utils.isEmpty(data.getStringExtra("zhekoustr2"))) {
					zhekou = "10";
				} else {
					zhekou = data.getStringExtra("zhekoustr2");
				}
				list.get(currentPos).setZhekoustr2(zhekou);

				list.get(currentPos).setPbak(data.getStringExtra("pbak"));
				list.get(currentPos).setPxianzhi(
						data.getStringExtra("quxiaoxianzhi"));

				list.get(currentPos).setPosuncount(
						data.getStringExtra("posuncount"));
				list.get(currentPos).setTypeposun(
						data.getStringExtra("typeposun"));

				// 计算并更新金额
				isCalculate = true;

				changeItemTotleMoney(currentPos, textView1, textView2, list
						.get(currentPos).getUnit1(),
						list.get(currentPos).getUnit4());

				adapter.notifyDataSetChanged();
				break;
			case 2:
				// A price in the large unit (unit4) derives the small-unit price by dividing by
				// count; a small-unit price multiplies. Example: price "24", count "12" gives
				// price1 "2.00" and unittype "2".
				if (data.getStringExtra("unit").equals(
						list.get(currentPos).getUnit4())) {// 大单位
					list.get(currentPos).setPrice2(data.getStringExtra("price"));
					list.get(currentPos).setPrice1(
							Utils.get2PointNum(String.valueOf(Float
									.parseFloat(data.getStringExtra("price"))
									/ Float.parseFloat(list.get(currentPos)
											.getCount()))));
					list.get(currentPos).setUnittype("2");
				} else {// 小单位
					list.get(currentPos).setPrice1(data.getStringExtra("price"));
					list.get(currentPos).setPrice2(
							Utils.get2PointNum(String.valueOf(Float
									.parseFloat(data.getStringExtra("price"))
									* Float.parseFloat(list.get(currentPos)
											.getCount()))));
					list.get(currentPos).setUnittype("1");
				}

				changeItemTotleMoney(currentPos, textView1, textView2, list
						.get(currentPos).getUnit1(),
						list.get(currentPos).getUnit4());
				isCalculate = true;
				adapter.notifyDataSetChanged();
				break;
			case 4:// 物流信息
				// Results 4 and 5 set the same logistics id and label. 4 then saves the logistics
				// choice over HTTP, while 5 reloads the selection info.
				wuliuId = data.getStringExtra("id");
				if (data.getStringExtra("zhifutype") != null) {
					wuliu.setText(data.getStringExtra("name") + "("
							+ data.getStringExtra("zhifutype") + ")");
				} else {
					wuliu.setText(data.getStringExtra("name"));
				}

				savewuliuinfoHttp();
				break;
			case 5:
				wuliuId = data.getStringExtra("id");

				if (data.getStringExtra("zhifutype") != null) {
					wuliu.setText(data.getStringExtra("name") + "("
							+ data.getStringExtra("zhifutype") + ")");
				} else {
					wuliu.setText(data.getStringExtra("name"));
				}

				getProSelectInfo();
				break;
			case 6:
				if (listAdd.size() > 0) {

					for (int i = 0; i < list.size(); i++) {
						for (int j = 0; j < listAdd.size(); j++) {
							if (listAdd.get(j).getId()
									.equals(list.get(i).getId())) {
								listAdd.remove(j);
							}
						}
					}

					// 这里的listAdd 就是要添加的数据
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
				String datastring = data.getStringExtra("data");
				String wuliuname = data.getStringExtra("wuliuname");
				if (!Utils.isEmpty(datastring)) {
					wuliuinfo.setText("已经填写退货物流信息");

					String wuliustrTemp;
					String wuliutemp;
					// When a return reason is shown it is prefixed with "_"; wuliudata is always
					// data + "_" + wuliuname.
					if (Utils.isEmpty(tuihuoreson.getText().toString())) {
						wuliutemp = datastring;
						wuliuinfotet = wuliutemp;
						wuliudata = datastring + "_" + wuliuname;
					} else {
						wuliustrTemp = tuihuoreson.getText().toString();
						wuliutemp = datastring;
						wuliuinfotet = wuliustrTemp + "_" + wuliutemp;
						wuliudata = datastring + "_" + wuliuname;
					}
				}
				break;

			case 8:
				finish();
				break;
			case 9:
				// A fixed or proportional share picked here replaces both factory-price detail
				// strings.
				gudingchengdan = data.getStringExtra("gong");
				chengdan2.setText(data.getStringExtra("data"));
				carryfeetypedetail3 = "";// 清除之前的值
				carryfeetypedetail4 = "";
				break;
			case 10:
				bilichengdan = data.getStringExtra("bili");
				chengdan2.setText(data.getStringExtra("data"));

				carryfeetypedetail3 = "";// 清除之前的值
				carryfeetypedetail4 = "";

				break;
			case 11:

				carryfeetypedetail4 = "";
				// Result 11 records a salesman share (flag 2), 12 and 14 a customer share (flag
				// 0).
				cjbili = data.getStringExtra("cjbili");

				carryfeetypedetail3 = data.getStringExtra("data");

				if (Double.parseDouble(cjallm) == 0) {
					chengdan2.setText("业务员承担超出"
							+ Utils.formatComma0BigDecimal(Utils.mul(
									Utils.div(cjbili, "100"), cjallm)) + "元部分");
					gudingchengdan =
							"1_"
									+ Utils.formatComma0BigDecimal(Utils.mul(
											Utils.div(cjbili, "100"), cjallm))
									+ "_2_0_-1";
				} else {
					chengdan2.setText("业务员承担超出"
							+ Utils.formatComma0BigDecimal(Utils.mul(
									Utils.div(cjbili, "100"), cjallm)) + "元部分");
					gudingchengdan =
							"1_"
									+ Utils.formatComma0BigDecimal(Utils.mul(
											Utils.div(cjbili, "100"), cjallm))
									+ "_2_0_-1";
				}

				break;

			case 12:

				carryfeetypedetail4 = "";
				cjbili = data.getStringExtra("cjbili");

				carryfeetypedetail3 = data.getStringExtra("data");

				if (Double.parseDouble(cjallm) == 0) {
					chengdan2.setText("客户承担超出"
							+ Utils.formatComma0BigDecimal(Utils.mul(
									Utils.div(cjbili, "100"), cjallm)) + "元部分");
					gudingchengdan =
							"1_"
									+ Utils.formatComma0BigDecimal(Utils.mul(
											Utils.div(cjbili, "100"), cjallm))
									+ "_0_0_-1";
				} else {
					chengdan2.setText("客户承担超出"
							+ Utils.formatComma0BigDecimal(Utils.mul(
									Utils.div(cjbili, "100"), cjallm)) + "元部分");
					gudingchengdan =
							"1_"
									+ Utils.formatComma0BigDecimal(Utils.mul(
											Utils.div(cjbili, "100"), cjallm))
									+ "_0_0_-1";
				}

				break;

			case 13:// 更新价格
				// Updates sale and display prices only; the row total is not recomputed here.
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
				if (Double.parseDouble(cjallm) == 0) {
					chengdan2.setText("客户承担超出"
							+ Utils.formatComma0BigDecimal(Utils.mul(
									Utils.div(cjbili, "100"), totalPrice
											.getText().toString())) + "元部分");
					gudingchengdan =
							"1_"
									+ Utils.formatComma0BigDecimal(Utils.mul(
											Utils.div(cjbili, "100"), cjallm))
									+ "_0_0_-1";
				} else {
					chengdan2.setText("客户承担超出"
							+ Utils.formatComma0BigDecimal(Utils.mul(
									Utils.div(cjbili, "100"), totalPrice
											.getText().toString())) + "元部分");
					gudingchengdan =
							"1_"
									+ Utils.formatComma0BigDecimal(Utils.mul(
											Utils.div(cjbili, "100"), cjallm))
									+ "_0_0_-1";
				}
				break;
			default:
				break;
			}

		}

	}

	@Override
	public boolean onItemLongClick(AdapterView<?> parent, View view,
			int position, long id) {
		// Adapter position 1 maps to list index 0. Returning true consumes the long press, and
		// results 1, 2 and 13 then edit this row.
		currentPos = position - 1;
		return true;
	}

	private void getAddressListHttp() {
		// Fresh parameters each call so earlier query values are not resent; the reply is
		// delivered through handlerHolder.
		params = new RequestParams();
		xhu = new XutilsHttpUtil(this, handlerHolder);
		params.addQueryStringParameter("customertid", clientid);
		params.addQueryStringParameter("comid", UserData.CompanyId(this));
		params.addQueryStringParameter("userid", UserData.UserId(this));

		xhu.xutilsHttp_6("account=YOUR_ACCOUNT_ID&act=getCustomerWldzByid&",
				"http://203.0.113.10:6013/tools/SignAPI.ashx?", params);
	}

	private HandlerUtils.HandlerHolder handlerHolder = null;

}
