package com.pelreren.pelreren.work.xiaoshouneiqin;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import com.pelreren.pelreren.BaseActivity;
import com.pelreren.pelreren.entity.Entity_Client;
import com.pelreren.pelreren.entity.Entity_Work;
import com.pelreren.pelreren.utils.Dialog_List;
import com.pelreren.pelreren.filedialog.Dialog_TiaoCenter;
import com.pelreren.pelreren.utils.HandlerUtils;
import com.pelreren.pelreren.utils.LogUtils;
import com.pelreren.pelreren.utils.Utils;
import java.util.ArrayList;

public class Activity_Order_BianJi_Time extends BaseActivity
		implements View.OnClickListener, View.OnFocusChangeListener,
		HandlerUtils.OnReceiveMessageListener {

	private ArrayList<Entity_Client> list = new ArrayList<>();
	private Adapter_Product_List adapter;
	private TextView all_money, totalPrice, moneyText;
	private View viewHeader;
	private Entity_Work entity;
	private EditText edit1, daiShouMoney;

	private String sendtype1 = "1";
	private String moLingid = "0";
	private TextView youHui, moLing, order2Type;
	private Dialog_List dialog_List;
	private String dialogType;
	private String jianmoney = "";
	private String manmoney;
	private String molMoney = "";
	private String youHuiStr = "";
	private String moLingname = "";
	private String oldMoney = "0.00";//未优惠金额
	private String dazheoldMoney = "0.00";
	private HandlerUtils.HandlerHolder handlerHolder = null;

	@Override
	protected void initDate() {
		handlerHolder = new HandlerUtils.HandlerHolder(this);
		listViewHeadInit();
		receiveValue();
		swipeRefreshInit();
		popupInit();
		popupInit2();
		dialog_List = new Dialog_List(this);
		dialog_List.setDialogSortListListener(new Dialog_List.DialogSortListListener() {
			@Override
			public void itemClick(String code, String name) {
				if (dialogType.equals("9")) {
					if (name.equals("整单赠送给客户")) {
						boolean s = false;
						// Whole-order gifts exclude every other discount. An order discount other
						// than "10" or "0", any rounding mode, or any flagged selected line
						// triggers the confirmation.
						if (!youHuiStr.equals("10") && !youHuiStr.equals("0")) {
							s = true;
						}
						if (!moLingid.equals("0")) {
							s = true;
						}
						if (!s) {
							// Lines with an empty or "0" selected count are ignored, both here and
							// when flags are cleared.
							for (int i = 0; i < list.size(); i++) {
								if (!Utils.isEmpty(list.get(i).getSelectCount()) && !list.get(i).getSelectCount().equals("0")
										&& (list.get(i).getYhZengSong().equals("1") || list.get(i).getYhDisCount().equals("1")
										|| list.get(i).getYhZengSongCom().equals("1")
										|| list.get(i).getYhZengSongComToSale().equals("1")
										|| list.get(i).getYhCuXiao().equals("1") || list.get(i).getTypeposun().equals("1")
										|| list.get(i).getYhCu2Xiao().equals("1"))) {
									s = true;
									break;
								}
							}
						}
						if (s) {
							final Dialog_TiaoCenter dialog_delete = new Dialog_TiaoCenter(Activity_Order_BianJi_Time.this, "单品优惠赠送和整单赠送只能2选1，本单已有单品优惠赠送，确定后将清除单品优惠赠送?");
							dialog_delete.setCancelstr("取消");
							dialog_delete.setOkstr("确定");
							dialog_delete.dialog();
							dialog_delete.setOnAlertListener(new Dialog_TiaoCenter.AlertListener1() {
								@Override
								public void ok() {
									// "10" is the no-discount value that changeAllmoneyTextSee
									// checks for.
									youHuiStr = "10";
									moLingid = "0";
									getMoLingMoney(dazheoldMoney);
									moLing.setText("不抹零");
									youHui.setText("不优惠");
									for (int j = 0; j < list.size(); j++) {
										if (!Utils.isEmpty(list.get(j).getSelectCount()) && !list.get(j).getSelectCount().equals("0")) {
											list.get(j).setYhZengSong("0");
											list.get(j).setYhDisCount("0");
											list.get(j).setYhZengSongCom("0");
											list.get(j).setYhZengSongComToSale("0");
											list.get(j).setYhCuXiao("0");
											list.get(j).setYhCu2Xiao("0");
											list.get(j).setTypeposun("0");
										}
									}
									adapter.notifyDataSetChanged();
									changeAllmoneyTextSee();
									getMoLingMoney(dazheoldMoney);
									changeAllmoneyTextSee();
									order2Type.setText("整单赠送给客户");
								}

								@Override
								public void cancel() {
								}
							});
							// The order type changes only after confirmation; cancelling leaves it
							// as it was.
							return;
						}
						getMoLingMoney(dazheoldMoney);
						changeAllmoneyTextSee();
					} else if (name.equals("整单赠送给业务员")) {
						boolean s = false;
						if (!youHuiStr.equals("10") && !youHuiStr.equals("0")) {
							s = true;
						}
						if (!moLingid.equals("0")) {
							s = true;
						}
						if (!s) {
							for (int i = 0; i < list.size(); i++) {
								if (!Utils.isEmpty(list.get(i).getSelectCount()) && !list.get(i).getSelectCount().equals("0")
										&& (list.get(i).getYhZengSong().equals("1") || list.get(i).getYhDisCount().equals("1")
										|| list.get(i).getYhZengSongCom().equals("1")
										|| list.get(i).getYhZengSongComToSale().equals("1")
										|| list.get(i).getYhCuXiao().equals("1") || list.get(i).getTypeposun().equals("1")
										|| list.get(i).getYhCu2Xiao().equals("1"))) {
									s = true;
									break;
								}
							}
						}
						if (s) {
							final Dialog_TiaoCenter dialog_delete = new Dialog_TiaoCenter(Activity_Order_BianJi_Time.this, "单品优惠赠送和整单赠送只能2选1，本单已有单品优惠赠送，确定后将清除单品优惠赠送?");
							dialog_delete.setCancelstr("取消");
							dialog_delete.setOkstr("确定");
							dialog_delete.dialog();
							dialog_delete.setOnAlertListener(new Dialog_TiaoCenter.AlertListener1() {
								@Override
								public void ok() {
									youHuiStr = "10";
									moLingid = "0";
									getMoLingMoney(dazheoldMoney);
									moLing.setText("不抹零");
									youHui.setText("不优惠");
									for (int j = 0; j < list.size(); j++) {
										if (!Utils.isEmpty(list.get(j).getSelectCount()) && !list.get(j).getSelectCount().equals("0")) {
											list.get(j).setYhZengSong("0");
											list.get(j).setYhDisCount("0");
											list.get(j).setYhZengSongCom("0");
											list.get(j).setYhZengSongComToSale("0");
											list.get(j).setYhCuXiao("0");
											list.get(j).setYhCu2Xiao("0");
											list.get(j).setTypeposun("0");
										}
									}
									adapter.notifyDataSetChanged();
									changeAllmoneyTextSee();
									if (sendtype1.equals("1")) {
										getMoLingMoney(dazheoldMoney);
									} else if (sendtype1.equals("3")) {
										getMoLingMoney(dazheoldMoney);
									}
									changeAllmoneyTextSee();
									order2Type.setText("整单赠送给业务员");
								}

								@Override
								public void cancel() {

								}
							});
							return;
						}
						if (sendtype1.equals("1")) {
							getMoLingMoney(dazheoldMoney);
						} else if (sendtype1.equals("3")) {
							getMoLingMoney(dazheoldMoney);
						}
						changeAllmoneyTextSee();
					} else if (name.equals("整单不计算返利差价")) {
						// Only relabels the collection field: "1" is shown as 代收 and "3" as 提货付.
						if (sendtype1.equals("1")) {
							moneyText.setText("代收");
						} else if (sendtype1.equals("3")) {
							moneyText.setText("提货付");
						}
					} else {
						if (name.equals("普通订单")) {
						}
					}
					order2Type.setText(name);
				} else if (dialogType.equals("2")) {
					// Codes 0 to 4 are rounding modes applied at once. Their threshold amounts are
					// cleared so values from modes 5 and 6 don't linger.
					if (code.equals("0") || code.equals("1") || code.equals("2") || code.equals("3") || code.equals("4")) {
						jianmoney = "";
						manmoney = "";
						moLingid = code;
						moLingname = name;
						getMoLingMoney(dazheoldMoney);
						moLing.setText(name);
						changeAllmoneyTextSee();
					} else {
						// Other codes need amounts typed into the popup. moLingid is set first so
						// getMoLingMoney can later pick the mode.
						moLingid = code;
						Utils.toggleInput(Activity_Order_BianJi_Time.this);
						showPop(viewHeader);
					}
				}
			}
		});
	}

	/**
	 * Builds the summary from totalPrice, so getMoLingMoney must run first. totalPrice must hold a
	 * parseable number.
	 */
	private void changeAllmoneyTextSee() {
		String text = "合计:" + oldMoney + "元,";
		if (youHuiStr.equals("10")) {
			text = "合计:" + oldMoney + "元,";
		} else {
			text = "合计:" + oldMoney + "元,优惠后:" + totalPrice.getText().toString() + "元,";
		}
		if (!moLingid.equals("0")) {
			text = "合计:" + oldMoney + "元,优惠后:" + totalPrice.getText().toString() + "元,";
		}
		if (!Utils.isEmpty(edit1.getText().toString())) {
			text = text + "先打款:" + edit1.getText().toString() + "元,";
		}
		if (!Utils.isEmpty(daiShouMoney.getText().toString())) {
			if (sendtype1.equals("1")) {
				text = text + "代收:" + daiShouMoney.getText().toString() + "元,";
			} else if (sendtype1.equals("3")) {
				text = text + "提货付:" + daiShouMoney.getText().toString() + "元,";
			}
		}
		if (Float.parseFloat(Utils.nullToFloat(entity.getYidakuan())) > 0) {
			text = text + "已打款:";
			text = text + Utils.getPoint2Num("" + Utils.formatComma2BigDecimal(entity.getYidakuan())) + "元,";
		}
		// Balance is total minus collection minus already paid. A negative balance is shown as an
		// overpayment, as an absolute value.
		if (Float.parseFloat(totalPrice.getText().toString()) - Float.parseFloat(Utils.nullToFloat(daiShouMoney.getText().toString()))
				- Float.parseFloat(Utils.nullToFloat(entity.getYidakuan())) < 0) {
			text = text + "超额收款:";
			text = text + Utils.getPoint2Num("" + Utils.formatComma2BigDecimal(Float.valueOf(Math.abs(Float.parseFloat(totalPrice.getText().toString()) - Float.parseFloat(Utils.nullToFloat(daiShouMoney.getText().toString()))
					- Float.parseFloat(Utils.nullToFloat(entity.getYidakuan())))))) + "元,";
		} else {
			text = text + "欠款:";
			text = text + Utils.getPoint2Num("" + Utils.formatComma2BigDecimal(Float.valueOf(Math.abs(Float.parseFloat(totalPrice.getText().toString()) - Float.parseFloat(Utils.nullToFloat(daiShouMoney.getText().toString()))
					- Float.parseFloat(Utils.nullToFloat(entity.getYidakuan())))))) + "元,";
		}
		// Every part ends with a comma and text is never empty, so the last comma is always
		// stripped.
		if (!Utils.isEmpty(text)) {
			text = text.substring(0, text.length() - 1);
		}
		all_money.setText(text);
	}

	/**
	 * Recomputes totalPrice from yztotalPrice under the rounding or threshold mode in moLingid and
	 * keeps molMoney as the amount taken off. The slicing assumes exactly two decimals, e.g.
	 * "123.45".
	 */
	private void getMoLingMoney(String yztotalPrice) {
		LogUtils.e(yztotalPrice + "----------");
		if (moLingid.equals("0")) {
			//不抹零
			moLing.setText("不抹零");
			totalPrice.setText(yztotalPrice);
		} else if (moLingid.equals("1")) {
			moLing.setText(moLingname);
			// Drops ".xx" to round down to whole yuan: "123.45" gives "123" and molMoney "0.45".
			totalPrice.setText(yztotalPrice.substring(0, yztotalPrice.length() - 3));
			molMoney = "0" + yztotalPrice.substring(yztotalPrice.length() - 3, yztotalPrice.length());
		} else if (moLingid.equals("2")) {
			moLing.setText(moLingname);
			// Below 10 there is no tens digit to zero, so this falls back to whole yuan. "123.45"
			// gives "120" and molMoney "3.45". The thresholds for modes 3 and 4 guard the same
			// way.
			if (Float.parseFloat(yztotalPrice) >= 10) {
				totalPrice.setText(yztotalPrice.substring(0, yztotalPrice.length() - 4) + "0");
				molMoney = yztotalPrice.substring(yztotalPrice.length() - 4, yztotalPrice.length());
			} else {
				totalPrice.setText(yztotalPrice.substring(0, yztotalPrice.length() - 3));
				molMoney = "0" + yztotalPrice.substring(yztotalPrice.length() - 3, yztotalPrice.length());
			}
		} else if (moLingid.equals("3")) {
			moLing.setText(moLingname);
			if (Float.parseFloat(yztotalPrice) >= 100) {
				totalPrice.setText(yztotalPrice.substring(0, yztotalPrice.length() - 5) + "00");
				molMoney = yztotalPrice.substring(yztotalPrice.length() - 5, yztotalPrice.length());
			} else {
				totalPrice.setText(yztotalPrice.substring(0, yztotalPrice.length() - 3));
				molMoney = "0" + yztotalPrice.substring(yztotalPrice.length() - 3, yztotalPrice.length());
			}
		} else if (moLingid.equals("4")) {
			moLing.setText(moLingname);
			if (Float.parseFloat(yztotalPrice) >= 1000) {
				totalPrice.setText(yztotalPrice.substring(0, yztotalPrice.length() - 6) + "000");
				molMoney = yztotalPrice.substring(yztotalPrice.length() - 6, yztotalPrice.length());
			} else {
				totalPrice.setText(yztotalPrice.substring(0, yztotalPrice.length() - 3));
				molMoney = "0" + yztotalPrice.substring(yztotalPrice.length() - 3, yztotalPrice.length());
			}
		} else if (moLingid.equals("5")) {
			//满减
			if (Float.parseFloat(yztotalPrice) >= Float.parseFloat(Utils.nullToFloat(manmoney))) {
				// Applied only when the total reaches manmoney. Below it, totalPrice and molMoney
				// are not touched here.
				totalPrice.setText(Utils.sub(yztotalPrice, jianmoney));
				molMoney = jianmoney;
			}
		} else if (moLingid.equals("6")) {
			//按倍数优惠
			int beishu = (int) Math.floor(Float.parseFloat(yztotalPrice) / Float.parseFloat(Utils.nullToFloat(manmoney)));
			// Subtracts jianmoney once per full multiple of manmoney. Total 250, manmoney 100 and
			// jianmoney 10 give 2 multiples, so 230.
			if (beishu > 0) {
				totalPrice.setText(Utils.sub(yztotalPrice, beishu * Float.parseFloat(jianmoney) + ""));
				molMoney = Utils.getStringByFolat(beishu * Float.parseFloat(jianmoney) + "");
			}
		}
		// In states 4, 7 and 28 the collection amount is not rewritten. Otherwise a filled
		// collection amount follows the new total, and a zero total clears it.
		if (!entity.getStateint().equals("4") && !entity.getStateint().equals("7") && !entity.getStateint().equals("28")) {
			//代收款不为空的情况
			if (!Utils.isEmpty(daiShouMoney.getText().toString())) {
				if (Double.parseDouble(Utils.nullToFloat(totalPrice.getText().toString())) == 0) {
					daiShouMoney.setText("");
				} else {
					daiShouMoney.setText(totalPrice.getText().toString());
				}
			}
		}
	}
}
