package com.pelreren.pelreren.work.xiaoshouneiqin;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;
import com.pelreren.pelreren.BaseActivity;
import com.pelreren.pelreren.R;
import com.pelreren.pelreren.entity.Entity_Client;
import com.pelreren.pelreren.entity.Entity_User;
import com.pelreren.pelreren.utils.DialogFactory;
import com.pelreren.pelreren.filedialog.Dialog_TiaoCenter;
import com.pelreren.pelreren.utils.HandlerUtils;
import com.pelreren.pelreren.utils.Utils;
import java.util.ArrayList;

public class Activity_Order_XiaoShouKaiDan extends BaseActivity implements View.OnClickListener,
		View.OnFocusChangeListener, AdapterView.OnItemClickListener, AdapterView.OnItemLongClickListener,
		HandlerUtils.OnReceiveMessageListener {

	/**
	 * Set once an item quantity has been changed through the popup.
	 */
	private Boolean isCalculate = false;
	private EditText remarks, daiShouMoney;
	private LinearLayout layout, hejiLayout;
	private TextView save;
	private TextView orderType, order2Type, moLing;
	private TextView text1;
	private TextView textView1, textView2;

	private String src;
	private String salesid, clientid;

	private TextView totalPrice, summationPrice, qianFei;
	private TextView heji, youHui;

	private Adapter_Product_List adapter;

	private ArrayList<Entity_Client> list = new ArrayList<Entity_Client>(),
			yuanlist = new ArrayList<Entity_Client>();
	private ArrayList<Entity_Client> listSelect = new ArrayList<Entity_Client>();

	private String carryfeetypedetail3 = "", carryfeetypedetail4 = "";
	private String wuliuId = "0";

	private String yuet = "";
	private Entity_User entity;
	private String youHuiStr = "";
	private String moLingid = "0";
	private String oldMoney = "0.00", dazheoldMoney = "0.00";
	private String addName = "";
	private String wldzid = "";
	private String gudingchengdan = "";
	private String bilichengdan = "";
	private boolean ispay = true;



	/**
	 * Index into list of the item currently edited in the popup.
	 */
	private int currentPos;

	// 订单跳转active界面
	private void getProSelectInfo() {
		// The delivery address is required only while the address row is shown.
		if (layout.getVisibility() == View.VISIBLE && Utils.isEmpty(addName)) {
			DialogFactory.showDialog(this, "请选择收货地址");
			return;
		}

		ArrayList<Entity_Client> list2 = new ArrayList<Entity_Client>();

		// Only items with a selected count other than "0" are passed on.
		for (int i = 0; i < list.size(); i++) {
			if (!list.get(i).getSelectCount().equals("0")) {
				list2.add(list.get(i));
			}
		}
		// Save is re-enabled because the user may return here from the next screen.
		save.setEnabled(true);
		Intent intent = new Intent(this, Activity_Order_Save2Test.class);
		intent.putExtra("src", src);
		intent.putExtra("data", list2);
		intent.putExtra("entity", entity);
		intent.putExtra("userid", salesid);
		intent.putExtra("customerid", clientid);
		intent.putExtra("allmoney", totalPrice.getText().toString());
		intent.putExtra("count", "");
		intent.putExtra("yuetype", yuet);
		intent.putExtra("bak", remarks.getText().toString());

		intent.putExtra("pickupuserid", "");
		intent.putExtra("addName", addName);
		intent.putExtra("mol", moLing.getText().toString());
		intent.putExtra("wldzid", wldzid);
		intent.putExtra("wuliuId", wuliuId);
		intent.putExtra("carryfeetypedetail", bilichengdan);
		intent.putExtra("carryfeetypedetail2", gudingchengdan);
		intent.putExtra("carryfeetypedetail3", carryfeetypedetail3);
		intent.putExtra("carryfeetypedetail4", carryfeetypedetail4);

		// sendtype1 is "1" for 代收货款, "3" for 客户自提 and "2" for 不代收货款. Any other order type sends no
		// sendtype extras.
		if (orderType.getText().toString().equals("代收货款")) {
			intent.putExtra("sendtype", orderType.getText().toString());

			intent.putExtra("agencyprice", daiShouMoney.getText().toString());
			intent.putExtra("sendtype1", "1");
			intent.putExtra("sendtype2",
					getNumFrom(order2Type.getText().toString()));
		} else if (orderType.getText().toString().equals("客户自提")) {

			intent.putExtra("payprice", daiShouMoney.getText().toString());
			intent.putExtra("sendtype", orderType.getText().toString());

			intent.putExtra("sendtype1", "3");
			intent.putExtra("sendtype2",
					getNumFrom(order2Type.getText().toString()));

		} else if (orderType.getText().toString().equals("不代收货款")) {

			if (order2Type.getText().toString().equals("先打款后发货")) {
				intent.putExtra("agencyprice", daiShouMoney.getText().toString());
				intent.putExtra("sendtype", "不代收货款");
				intent.putExtra("sendtype1", "2");
				// 先打款后发货 always sends sendtype2 "4" instead of deriving it from the label.
				intent.putExtra("sendtype2", "4");
			} else if (order2Type.getText().toString().equals("普通订单")) {
				intent.putExtra("zhangqi", "其他");
				intent.putExtra("sendtype", "不代收货款");
				intent.putExtra("sendtype1", "2");
				intent.putExtra("sendtype2",
						getNumFrom(order2Type.getText().toString()));
			} else if (order2Type.getText().toString().equals("不计算返利差价")) {
				intent.putExtra("zhangqi", "其他");
				intent.putExtra("sendtype", "不代收货款");
				intent.putExtra("sendtype1", "2");
				intent.putExtra("sendtype2",
						getNumFrom(order2Type.getText().toString()));
			} else {
				intent.putExtra("sendtype", "不代收货款");
				intent.putExtra("sendtype1", "2");
				intent.putExtra("sendtype2",
						getNumFrom(order2Type.getText().toString()));
			}
		}

		// An empty discount is sent as "10", meaning no discount, and the field keeps that value
		// afterwards.
		if (Utils.isEmpty(youHuiStr)) {
			youHuiStr = "10";
		}
		intent.putExtra("zdata", youHuiStr);
		intent.putExtra("orderdetail", getorderSelect());
		startActivityForResult(intent, 8);
	}

	@Override
	public void handlerMessage(Message msg) {
		// While ispay is false, every message is dropped and the progress dialog stays open.
		if (ispay == false) {
			return;
		}
		DialogFactory.dialogDismiss(this, dialog);
		switch (msg.what) {
		case 200:
			httpBackInfo(msg.obj.toString());
			cunHttpBackInfo(msg.obj.toString());
			break;
		case 404:// 无网络
			save.setEnabled(true);
			DialogFactory.showToast(this,
					getResources().getString(R.string.internet_less));
			break;
		case 204:
			backListData(msg.obj.toString());
			break;
		case 209:
			save.setEnabled(true);
			backCheckRepatordebyid(msg.obj.toString());
			break;
		case 208:// 保存接口返回值
			save.setEnabled(true);
			saveBackInfo(msg.obj.toString());
			break;
		case 207:// 查询欠款返回值
			save.setEnabled(true);
			backCheckQianKuan(msg.obj.toString());
			break;
		case 206:// 收货地址
			save.setEnabled(true);
			backAddressList(msg.obj.toString());
			break;
		case 203:

			backProductZsong(msg.obj.toString());
			break;
		case 202:
			httpwuliuinfoHttp(msg.obj.toString());
			break;
		case 205:
			backwuliuinfoHttp(msg.obj.toString());
			break;
		}
	}

	private void panduanjiage() {
		int len2 = listSelect.size();
		int len1 = yuanlist.size();

		// 两个列表都不为空时比较单价
		if (len2 != 0 && len1 != 0) {
			// Despite its name, this flag is set when a price differs, and it stops the scan after
			// the first mismatch.
			boolean allSame = false;
			for (int x = 0; x < len2; x++) {
				if (allSame) {
					break;
				}
				for (int y = 0; y < len1; y++) {

					// Only the first entry in yuanlist with the same id is compared. Prices are
					// parsed as doubles, so a non-numeric price throws NumberFormatException.
					if (listSelect.get(x).getId().equals(yuanlist.get(y).getId())) {

						// 单价不同
						if (Double.parseDouble(listSelect.get(x).getPrice1()) != Double
								.parseDouble(yuanlist.get(y).getPrice1())) {

							allSame = true;
							final int pos = x;

							Dialog_TiaoCenter dialog = new Dialog_TiaoCenter(
									this, "本次开单中" + yuanlist.get(y).getName()
											+ "单价由" + yuanlist.get(y).getPrice1()
											+ "元/" + yuanlist.get(y).getUnit1()
											+ "改为" + listSelect.get(x).getPrice1()
											+ "元/"
											+ listSelect.get(x).getUnit1()
											+ ",是否继续操作？");
							dialog.setCancelstr("返回");
							dialog.setOkstr("确定");
							dialog.dialog();
							dialog.setOnAlertListener(new Dialog_TiaoCenter.AlertListener1() {
								@Override
								public void ok() {

									// Confirming drops the item from listSelect and rechecks, so
									// each remaining mismatch is asked about in turn. Cancelling
									// leaves the save button enabled.
									listSelect.remove(listSelect.get(pos));
									// listSelect修改完重新检查价格
									panduanjiage();
								}

								@Override
								public void cancel() {

								}
							});
						}

						// 只比较第一个同id的货品
						break;
					}
				}
			}

			if (allSame) {
				return;
			}
		}

		// Save stays disabled until the debt check or save reply arrives; the handler re-enables
		// it on those replies and on 404.
		save.setEnabled(false);

		// 欠款验证
		if (text1.getText().toString().contains("欠款") && Float.parseFloat(Utils.nullToFloat(qianFei.getText().toString())) != 0) {
			checkQianKuan(qianFei.getText().toString());
		} else {
			saveClick();
		}

	}

	private PopupWindow popupWindow;
	private EditText minPrice;
	private TextView savePop;
	private TextView minUnit;

	private void popupInit() {
		View view = LayoutInflater.from(this).inflate(
				R.layout.dialog_order_change_price, null);
		minPrice = (EditText) view.findViewById(R.id.minPrice);
		minUnit = (TextView) view.findViewById(R.id.minUnit);
		savePop = (TextView) view.findViewById(R.id.save);
		popupWindow = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);
		// A non-null background is what lets touches outside dismiss the popup.
		popupWindow.setBackgroundDrawable(new ColorDrawable(0));
		popupWindow.setFocusable(true);
		popupWindow.setOutsideTouchable(true);
		// Lets the keyboard open for the price field and resizes the layout instead of covering
		// it.
		popupWindow.setInputMethodMode(PopupWindow.INPUT_METHOD_NEEDED);
		popupWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
		popupWindow.update();
		savePop.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

                // An empty unit means the popup is editing an item quantity; otherwise it is
                // editing the whole-order discount.
                if (Utils.isEmpty(minUnit.getText().toString())) {
                    if (Utils.isEmpty(minPrice.getText().toString())) {
                        DialogFactory.showToast(Activity_Order_XiaoShouKaiDan.this,
                                "请填写商品数量");
                        return;
                    }
                    // For returns, the quantity may not exceed the item's accumulated sales count.
                    if (orderType.getText().toString().equals("退货") && Integer.parseInt(Utils.nullToZero(minPrice.getText().toString())) > Integer.parseInt(Utils.nullToZero(list.get(currentPos).getLeijixscount()))) {
                        DialogFactory.showDialog(Activity_Order_XiaoShouKaiDan.this, "退货数量不得超过两年累计销量");
                        return;
                    }

                    isCalculate = true;
                    list.get(currentPos).setSelectCount(minPrice.getText().toString());
                    // Quantity left after subtracting every giveaway, discount, promotion and POS
                    // count; below 1 the selection is handed to changeSelectCount. For example,
                    // selecting 5 with 2 given away and 3 on promotion leaves 0.
                    if (Integer.parseInt(list.get(currentPos).getSelectCount()) >= 1) {
                        if ((Integer.parseInt(Utils.nullToZero(list.get(currentPos).getSelectCount()))) -
                                //赠送
                                Integer.parseInt(Utils.nullToZero(list.get(currentPos).getYhZengSongData()))
                                //打折
                                - Integer.parseInt(Utils.nullToZero(list.get(currentPos).getYhDisCountCount()))
                                //买赠
                                - Integer.parseInt(Utils.nullToZero(list.get(currentPos).getYhZengSongDataCom()))
                                //买赠给销售
                                - Integer.parseInt(Utils.nullToZero(list.get(currentPos).getYhZengSongDataComToSale()))
                                //促销
                                - Integer.parseInt(Utils.nullToZero(list.get(currentPos).getYhCuXiaoData()))
                                //促销
                                - Integer.parseInt(Utils.nullToZero(list.get(currentPos).getYhCuXiao2Data()))
                                //POSCOUNT
                                - Integer.parseInt(Utils.nullToZero(list.get(currentPos).getPosuncount()))
                                < 1) {
                            changeSelectCount();
                        } else if (list.get(currentPos).getYhDisCount().equals("1") && !list.get(currentPos).getYhDisCountData().equals("10")) {// 有打折优惠时 打折数量同步为选中数量
                            list.get(currentPos).setYhDisCountCount(list.get(currentPos).getSelectCount());
                        }
                    }
					// A count of zero clears the item's barcode.
					if (list.get(currentPos).getSelectCount().equals("0")) {
						list.get(currentPos).setBarcode("");
					}
					changeItemTotleMoney(currentPos, textView1, textView2,
							list.get(currentPos).getUnit1(), list
									.get(currentPos).getUnit4());
					adapter.notifyDataSetChanged();
					
				} else {

					if (minPrice.getText().toString().equals("0")) {
						DialogFactory.showDialog(Activity_Order_XiaoShouKaiDan.this,
								"折扣不能为0");
						return;
					}

					// An empty entry or "10" means no discount. Totals are multiplied by youHuiStr
					// / 10, so 200.00 at "8.5" becomes 170.00.
					if (Utils.isEmpty(minPrice.getText().toString())
							|| minPrice.getText().toString().equals("10")) {
						youHuiStr = "10";
						youHui.setText(" 无优惠 ");
						hejiLayout.setVisibility(View.GONE);
					} else {
						youHuiStr = minPrice.getText().toString();

						youHui.setText(" 整单" + youHuiStr + "折优惠 ");

					}

					if (youHuiStr.equals("10")) {

						totalPrice.setText(Utils.get2PointNum(""
								+ Float.parseFloat(oldMoney)
								* Float.parseFloat(youHuiStr) / 10));
						daiShouMoney.setText(Utils.get2PointNum(""
								+ Float.parseFloat(oldMoney)
								* Float.parseFloat(youHuiStr) / 10));
						// The discounted total is kept apart so the rounding-off step starts from
						// it rather than from the original amount.
						dazheoldMoney = totalPrice.getText().toString().trim();
					} else {
						hejiLayout.setVisibility(View.VISIBLE);
						heji.setText("优惠后:");
						summationPrice.setText(Utils.get2PointNum(String.valueOf(oldMoney)));
						totalPrice.setText(Utils.get2PointNum(""
								+ Float.parseFloat(oldMoney)
								* Float.parseFloat(youHuiStr) / 10));
						daiShouMoney.setText(Utils.get2PointNum(""
								+ Float.parseFloat(oldMoney)
								* Float.parseFloat(youHuiStr) / 10));
						dazheoldMoney = totalPrice.getText().toString().trim();
					}

					// A moLingid of "0" means no rounding-off is applied.
					if (!moLingid.equals("0")) {
						getMoLingMoney(dazheoldMoney);
					}
				}
			Utils.hideInput(Activity_Order_XiaoShouKaiDan.this, v);
			popupWindow.dismiss();
			}
		});
	}
}
