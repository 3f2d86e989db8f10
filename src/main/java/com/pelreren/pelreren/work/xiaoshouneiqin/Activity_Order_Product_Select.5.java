package com.pelreren.pelreren.work.xiaoshouneiqin;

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
import android.view.ViewGroup.LayoutParams;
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

public class Activity_Order_Product_Select extends BaseActivity implements View.OnClickListener, View.OnFocusChangeListener,
        AdapterView.OnItemClickListener, AdapterView.OnItemLongClickListener, HandlerUtils.OnReceiveMessageListener {
    private Adapter_Product_List adapter;
    private int currentPos;
    private TextView totalPrice;
    private TextView orderTypeSub;
    private TextView text1;
    private TextView orderType;
    private LinearLayout layout;
    private Entity_User entity;
    private PopupWindow popupWindow;
    private TextView minUnit;
    private TextView save;
    private TextView savePop;
    private EditText minPrice;
    private TextView textView2;
    private TextView textView1;
    private EditText remarks;
    private EditText daiShouMoney;
    private TextView qianFei;
    private TextView moLing;
    private TextView youHui;
    private TextView heji;
    private TextView summationPrice;
    private LinearLayout hejiLayout;

    private Boolean isCalculate = false;
    private ArrayList<Entity_Client> list = new ArrayList<>();
    private ArrayList<Entity_Client> yuanlist = new ArrayList<>();
    private ArrayList<Entity_Client> listSelect = new ArrayList<Entity_Client>();
    private String clientid, salesid, src;
    private String carryfeetypedetail3 = "";
    private String carryfeetypedetail4 = "";
    // 物流信息
    private String wuliuId = "0"; // 物流id
    private String yuet = "";// 余额类型
    private String youHuiStr = "";// 整单折扣
    private String moLingid = "0";// 抹零id
    private String oldMoney = "0.00";
    private String dazheoldMoney = "0.00";
    private String wuliuinfotet = "";
    private String addName = "";// 收货地址
    private String wldzid = "";// 物流单子
    private String gudingchengdan = "";
    private String bilichengdan = "";
    private boolean ispay = true;

    /**
     * Checks each selected product against the original list by id. On the first changed unit
     * price it asks for confirmation and stops; "确定" removes that product and runs the check
     * again, so every changed price gets its own dialog. Submission only continues once no changed
     * price is left.
     */
    private void panduanjiage() {// 判断价格是否和原始价格相同
        boolean beifenzhiss = false;
        int count = listSelect.size();
        int countytl = yuanlist.size();
        if (count != 0 && countytl != 0) {
            for (int i = 0; i < count; i++) {
                // Exits the outer loop once a dialog has been shown, so only one confirmation is
                // open at a time.
                if (beifenzhiss) {// 层层跳出
                    break;
                }
                for (int j = 0; j < countytl; j++) {
                    if (listSelect.get(i).getId().equals(yuanlist.get(j).getId())) {
                        if (Double.parseDouble(listSelect.get(i).getPrice1()) != Double.parseDouble(yuanlist.get(j).getPrice1())) {
                            beifenzhiss = true;
                            // Captures the index for the listener. The list is scanned again after
                            // each removal, so shifted indices are never reused.
                            final int pos = i;
                            final Dialog_TiaoCenter center = new Dialog_TiaoCenter(Activity_Order_Product_Select.this,
                                    "本次开单中" + yuanlist.get(j).getName() + "单价由" + yuanlist.get(j).getPrice1() + "元/"
                                            + yuanlist.get(j).getUnit1() + "改为" + listSelect.get(i).getPrice1() + "元/"
                                            + listSelect.get(i).getUnit1() + ",是否继续操作？");
                            center.setCancelstr("返回");
                            center.setOkstr("确定");
                            center.dialog();
                            center.setOnAlertListener(new Dialog_TiaoCenter.AlertListener1() {
                                @Override
                                public void ok() {
                                    listSelect.remove(listSelect.get(pos));
                                    panduanjiage();
                                }

                                @Override
                                public void cancel() {

                                }
                            });
                        }
                        // Stops at the first id match, so only the first original entry with that
                        // id is compared.
                        break;
                    }
                }
            }
            // A changed price leaves the save button enabled and ends here. Cancelling does
            // nothing further.
            if (beifenzhiss) {
                return;
            }
        }

        // Disabled to block a second submit while the request runs. handlerMessage enables it
        // again for results 404 and 206 to 209.
        save.setEnabled(false);
        // 如果存在欠款，并且订单欠费不为0，就走检查欠款接口，否则直接提交该订单
        if (text1.getText().toString().contains("欠款") && Float.parseFloat(Utils.nullToFloat(qianFei.getText().toString())) != 0) {

            checkQianKuan(qianFei.getText().toString());
        } else {
            saveClick();
        }
    }

    /**
     * Return orders are saved directly. Other orders need an address when the address row is
     * visible, and then continue on the next screen with request code 8.
     */
    private void getProSelectInfo() {

        if (orderType.getText().toString().equals("退货")) {
            saveHttp(getorderSelect());
        } else {

            if (layout.getVisibility() == View.VISIBLE && Utils.isEmpty(addName)) {
                DialogFactory.showDialog(Activity_Order_Product_Select.this, "请选择收货地址");
                return;
            }
            // Only products whose count text is not exactly "0" are passed on.
            ArrayList<Entity_Client> list1 = new ArrayList<>();
            for (int i = 0; i < list.size(); i++) {
                if (!list.get(i).getSelectCount().equals("0")) {
                    list1.add(list.get(i));
                }
            }
            // Enabled again because submission now happens on the next screen.
            save.setEnabled(true);
            Intent intent = new Intent(Activity_Order_Product_Select.this, Activity_Order_Save2Test.class);
            intent.putExtra("src", src);
            intent.putExtra("data", list1);
            intent.putExtra("entity", entity);
            intent.putExtra("userid", salesid);// 业务员id
            intent.putExtra("customerid", clientid);// 客户id
            intent.putExtra("allmoney", totalPrice.getText().toString());
            intent.putExtra("count", "");
            intent.putExtra("yuetype", yuet);// 余额扣费
            intent.putExtra("bak", remarks.getText().toString());
            intent.putExtra("pickupuserid", "");// 自提人id
            intent.putExtra("addName", addName);// 收货地址
            intent.putExtra("mol", moLing.getText().toString());// 抹零
            intent.putExtra("wldzid", wldzid);
            intent.putExtra("wuliuId", wuliuId);
            intent.putExtra("carryfeetypedetail", bilichengdan);// 物流费比例
            intent.putExtra("carryfeetypedetail2", gudingchengdan);// 物流费固定
            intent.putExtra("carryfeetypedetail3", carryfeetypedetail3);
            intent.putExtra("carryfeetypedetail4", carryfeetypedetail4);
            if (orderType.getText().toString().equals("代收货款")) {
                intent.putExtra("sendtype", orderType.getText().toString());
                intent.putExtra("agencyprice", daiShouMoney.getText().toString());
            } else if (orderType.getText().toString().equals("欠款发货")) {
                intent.putExtra("zhangqi", orderTypeSub.getText().toString());
                intent.putExtra("sendtype", orderType.getText().toString());
            } else if (orderType.getText().toString().equals("客户自提")) {
                intent.putExtra("payprice", daiShouMoney.getText().toString());
                intent.putExtra("sendtype", orderType.getText().toString());
            } else if (orderType.getText().toString().equals("打款后发货")) {
                intent.putExtra("agencyprice", daiShouMoney.getText().toString());
                intent.putExtra("sendtype", "打款后发货");
            } else if (orderType.getText().toString().equals("作为赠货")) {
                intent.putExtra("agencyprice", daiShouMoney.getText().toString());
                intent.putExtra("sendtype", "本单作为赠货");
            } else if (orderType.getText().toString().equals("退货")) {
                intent.putExtra("tdetail", wuliuinfotet);
                intent.putExtra("sendtype", orderType.getText().toString());
            } else if (orderType.getText().toString().equals("不计算返利差价")) {
                intent.putExtra("payprice", daiShouMoney.getText().toString());
                intent.putExtra("sendtype", "本单不计算返利差价");
            }
            // An empty discount is sent as "10", which means full price.
            if (Utils.isEmpty(youHuiStr)) {
                youHuiStr = "10";
            }
            intent.putExtra("zdata", youHuiStr);// 整单折扣

            intent.putExtra("orderdetail", getorderSelect());
            startActivityForResult(intent, 8);
        }
    }

    /**
     * One popup serves both edits: an empty minUnit means a quantity is being changed, otherwise a
     * whole-order discount.
     */
    private void popupInit() {
        View view = LayoutInflater.from(this).inflate(R.layout.dialog_order_change_price, null);
        minPrice = (EditText) view.findViewById(R.id.minPrice);
        minUnit = (TextView) view.findViewById(R.id.minUnit);
        savePop = (TextView) view.findViewById(R.id.save);

        popupWindow = new PopupWindow(view, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        // Gives the popup a transparent background so touches outside it can dismiss it.
        popupWindow.setBackgroundDrawable(new ColorDrawable(0x00000000));
        popupWindow.setFocusable(true);
        popupWindow.setOutsideTouchable(true);
        popupWindow.setInputMethodMode(PopupWindow.INPUT_METHOD_NEEDED);
        popupWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        popupWindow.update();

        savePop.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (Utils.isEmpty(minUnit.getText().toString())) {// 改变数量
                    if (Utils.isEmpty(minPrice.getText().toString())) {
                        DialogFactory.showToast(Activity_Order_Product_Select.this, "请填写商品数量");
                        return;
                    }

                    // 如果操作类型为退货
                    if (orderType.getText().toString().equals("退货")) {
                        // A return quantity may not exceed the product's accumulated sales count.
                        if (Integer.parseInt(Utils.nullToZero(minPrice.getText().toString())) > Integer.parseInt(Utils.nullToZero(
                                list.get(currentPos).getLeijixscount()))) {
                            DialogFactory.showDialog(Activity_Order_Product_Select.this, "退货数量不得超过两年累计销量");
                            return;
                        }
                    }
                    isCalculate = true;
                    list.get(currentPos).setSelectCount(minPrice.getText().toString());
                    if (Integer.parseInt(list.get(currentPos).getSelectCount()) >= 1) {//修改数量时，在数量不为0的情况下，判断是否有下单满赠和阶梯满赠
                        // Paid quantity is the selected count minus the gift, discount, promotion
                        // and restock counts. For example, 5 selected with 2 gifts and 3
                        // discounted gives 0. Below 1, the gift and discount counts are
                        // reassigned.
                        if (Integer.parseInt(Utils.nullToZero(list.get(currentPos).getSelectCount())) - Integer.parseInt(Utils.nullToZero(list.get(currentPos).getYhZengSongData())) //
                                - Integer.parseInt(Utils.nullToZero(list.get(currentPos).getYhDisCountCount())) - Integer.parseInt(Utils.nullToZero(list.get(currentPos).getYhZengSongDataCom()))
                                - Integer.parseInt(Utils.nullToZero(list.get(currentPos).getYhZengSongDataComToSale()))
                                - Integer.parseInt(Utils.nullToZero(list.get(currentPos).getYhCuXiaoData()))
                                - Integer.parseInt(Utils.nullToZero(list.get(currentPos).getYhCuXiao2Data()))
                                - Integer.parseInt(Utils.nullToZero(list.get(currentPos).getPosuncount()))//判断是否有补库数量
                                < 1) {
                            changeSelectCount();//如果有赠送，折扣减到最后的值，要重新计算.给每个赠送赋值
                        } else {
                            // With a whole-order discount other than "10", the discounted count
                            // follows the new quantity.
                            if (list.get(currentPos).getYhDisCount().equals("1") && !list.get(currentPos).getYhDisCountData().equals("10")) {//如果是有整单折扣，修改完数量后，把整单折扣的数量改为现在的数量
                                list.get(currentPos).setYhDisCountCount(list.get(currentPos).getSelectCount());
                            }
                        }

                    }

                    // A product set back to 0 loses its barcode.
                    if (list.get(currentPos).getSelectCount().equals("0")) {
                        list.get(currentPos).setBarcode("");
                    }
                    changeItemTotleMoney(currentPos, textView1, textView2, list.get(currentPos).getUnit1(), list.get(currentPos).getUnit4());
                    adapter.notifyDataSetChanged();
                } else {// 改变折扣
                    if (minPrice.getText().toString().equals("0")) {
                        DialogFactory.showDialog(Activity_Order_Product_Select.this, "折扣不能为0");
                        return;
                    }
                    // Empty input or "10" both mean no discount and hide the subtotal row.
                    if (Utils.isEmpty(minPrice.getText().toString()) || minPrice.getText().toString().equals("10")) {
                        youHuiStr = "10";
                        youHui.setText(" 无优惠 ");
                        hejiLayout.setVisibility(View.GONE);

                    } else {
                        youHuiStr = minPrice.getText().toString();
                        youHui.setText(" 整单" + youHuiStr + "折优惠 ");
                    }

                    // Total = oldMoney × discount / 10. For example, 200 at 8.5 gives 170.00. The
                    // collection amount is set to the same value.
                    if (youHuiStr.equals("10")) {
                        totalPrice.setText(
                                Utils.get2PointNum("" + Float.parseFloat(oldMoney) * Float.parseFloat(youHuiStr) / 10));

                        daiShouMoney.setText(
                                Utils.get2PointNum("" + Float.parseFloat(oldMoney) * Float.parseFloat(youHuiStr) / 10));
                        // The discounted total is kept as the base for any rounding-off.
                        dazheoldMoney = totalPrice.getText().toString().trim();
                    } else {
                        hejiLayout.setVisibility(View.VISIBLE);
                        heji.setText("优惠后:");
                        // Shows the undiscounted amount next to the "优惠后:" label.
                        summationPrice.setText(Utils.get2PointNum(oldMoney + ""));
                        totalPrice.setText(
                                Utils.get2PointNum("" + Float.parseFloat(oldMoney) * Float.parseFloat(youHuiStr) / 10));

                        daiShouMoney.setText(
                                Utils.get2PointNum("" + Float.parseFloat(oldMoney) * Float.parseFloat(youHuiStr) / 10));
                        dazheoldMoney = totalPrice.getText().toString().trim();
                    }

                    // A moLingid of "0" means no rounding-off is chosen. Otherwise rounding is
                    // applied again to the new discounted total.
                    if (!moLingid.equals("0")) {
                        getMoLingMoney(dazheoldMoney);
                    }
                }

                Utils.hideInput(Activity_Order_Product_Select.this, v);
                popupWindow.dismiss();
            }
        });
    }

    /*
     * 弹出修改数量或折扣的窗口
     */
    private void showPop(View v, String youhui, String name) {
        popupWindow.showAtLocation(v, Gravity.BOTTOM, 0, 0);
        minPrice.requestFocus();
        minPrice.setText(youhui);
        minPrice.setSelection(minPrice.getText().toString().length());
        minUnit.setText(name);
        if (Utils.isEmpty(minUnit.getText().toString())) {// 改变数量
            minPrice.setInputType(InputType.TYPE_CLASS_NUMBER);
        } else {
            if (youhui.equals("10")) {
                minPrice.setText("");
            }
            minPrice.setInputType(InputType.TYPE_NUMBER_FLAG_DECIMAL);
            minPrice.setKeyListener(DigitsKeyListener.getInstance("0123456789."));
            Utils.setPoint(minPrice, 2);
        }

        // Previews the discounted total while typing in discount mode. Quantity mode and an empty
        // field are ignored.
        minPrice.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

                if (Utils.isEmpty(minUnit.getText().toString()) || Utils.isEmpty(minPrice.getText().toString())) {// 改变数量
                    return;
                }
                // Above 10 the last typed character is dropped. For example, "9" followed by "5"
                // becomes "95" and is cut back to "9". The setText call fires this listener again
                // with the shorter text.
                if (Float.parseFloat(minPrice.getText().toString()) > 10) {
                    DialogFactory.showToast(Activity_Order_Product_Select.this, "折扣不能大于10");
                    minPrice.setText(minPrice.getText().toString().substring(0, minPrice.getText().toString().length() - 1));
                    minPrice.setSelection(minPrice.getText().toString().length());
                } else if (Float.parseFloat(minPrice.getText().toString()) <= 10) {
                    totalPrice.setText(
                            Utils.get2PointNum("" + Float.parseFloat(oldMoney) * Float.parseFloat(minPrice.getText().toString()) / 10));
                    daiShouMoney.setText(
                            Utils.get2PointNum("" + Float.parseFloat(oldMoney) * Float.parseFloat(minPrice.getText().toString()) / 10));
                }

            }

            @Override
            public void afterTextChanged(Editable s) {
                // 輸入后的狀態
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                // 輸入前的狀態
            }
        });
    }

    @Override
    public void handlerMessage(Message message) {
        // While ispay is false, every response is ignored and the loading dialog is not dismissed.
        if (ispay) {
            DialogFactory.dialogDismiss(this, dialog);

            switch (message.what) {
                // A 200 result is passed to both handlers in turn. The save button is not enabled
                // again on this path.
                case 200:
                    httpBackInfo(message.obj.toString());
                    cunHttpBackInfo(message.obj.toString());
                    break;
                // On network failure, save is enabled again so the user can retry.
                case 404:
                    save.setEnabled(true);
                    DialogFactory.showToast(Activity_Order_Product_Select.this, getResources().getString(R.string.internet_less));
                    break;
                case 205:
                    backwuliuinfoHttp(message.obj.toString());
                    break;
                case 202:
                    httpwuliuinfoHttp(message.obj.toString());
                    break;
                case 204:
                    backListData(message.obj.toString());
                    break;
                case 206:
                    save.setEnabled(true);
                    backAddressList(message.obj.toString());
                    break;
                case 208:
                    save.setEnabled(true);
                    saveBackInfo(message.obj.toString());
                    break;
                case 209:
                    save.setEnabled(true);
                    backCheckRepatordebyid(message.obj.toString());
                    break;
                case 207:
                    save.setEnabled(true);
                    backCheckQianKuan(message.obj.toString());
                    break;
                case 203:
                    backProductZsong(message.obj.toString());
                    break;
            }
        }
    }
}
