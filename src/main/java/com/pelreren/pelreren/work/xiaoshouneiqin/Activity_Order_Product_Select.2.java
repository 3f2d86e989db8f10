package com.pelreren.pelreren.work.xiaoshouneiqin;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import com.pelreren.pelreren.BaseActivity;
import com.pelreren.pelreren.R;
import com.pelreren.pelreren.entity.Entity_Client;
import com.pelreren.pelreren.entity.Entity_User;
import com.pelreren.pelreren.utils.DialogFactory;
import com.pelreren.pelreren.utils.Dialog_List;
import com.pelreren.pelreren.utils.Dialog_SheZhiCenter;
import com.pelreren.pelreren.utils.HandlerUtils;
import com.pelreren.pelreren.utils.LogUtils;
import com.pelreren.pelreren.utils.Utils;
import com.pelreren.pelreren.work.Activity_Jiage_Updata;
import com.pelreren.pelreren.work.kehu.Activity_Client_BianJi;
import java.util.ArrayList;

/**
 * Screen for selecting the products of an order.
 */
public class Activity_Order_Product_Select extends BaseActivity
        implements View.OnClickListener, View.OnFocusChangeListener, AdapterView.OnItemClickListener, AdapterView.OnItemLongClickListener, HandlerUtils.OnReceiveMessageListener {

    private TextView text1, text1_title, beizhu, orderType, moLing, yuems, yueType, yuantext, orderTypeSub;
    private TextView zenghuo, tuihuo, totalPrice, qianFei, wuliu, tuihuoreson, moneyText, chengdan, chengdan2, youHui;
    private EditText daiShouMoney, remarks, searchEdit;
    private LinearLayout yueLayout, layout4, selectLayout, layout, layout1, addLayout, chengdanLayout, chengdan2Layout;
    private ArrayList<Entity_Client> list = new ArrayList<Entity_Client>();
    private ArrayList<Entity_Client> listAll = new ArrayList<Entity_Client>();
    /**
     * dialogType tells the shared dialog callback which picker it serves. wuliuId and moLingid use
     * "0" for no selection.
     */
    private String dialogType, mchengdantype,
            carryfeetypedetail3 = "", carryfeetypedetail4 = "", src, clientid, salesid, ywyname,wuliuId = "0", yuet = "", youHuiStr = "", moLingid = "0", moLingname = "";
    private String dazheoldMoney = "0.00", wuliuinfotet = "", addName = "", wldzid = "", wldztype = "",gudingchengdan = "",bilichengdan = "";
    private ArrayList<Entity_Client.AddressDetail> addde;
    private Entity_User entity;
    private Dialog_List dialog_List;
    /**
     * currentPos is the list row the price-tracking actions act on. tuitype is 0 for normal orders
     * and 1 for returns.
     */
    private int currentPos, tuitype = 0;
    private HandlerUtils.HandlerHolder handlerHolder = null;
    @Override
    protected void initDate() {
        // The handler holder is created before any request below is started.
        handlerHolder = new HandlerUtils.HandlerHolder(this);
        receiveValue();
        listViewHeadInit();
        popupInit();

        dialog_List = new Dialog_List(this);
        dialog_List.setDialogSortListListener(new Dialog_List.DialogSortListListener() {

            @Override
            public void itemClick(String title, String string) {
                // The shared Dialog_List serves several pickers, and dialogType records which one
                // is open. The meaning of title depends on it: "2" gives a moLing id, "4" an index
                // into addde, "5" the value kept in yuet.
                if (dialogType.equals("1")) {
                    // Every order type starts from the same default layout, so views hidden by an
                    // earlier choice (for example "退货") come back. Each branch below then changes
                    // only what differs. tuitype returns to 0 here and becomes 1 only for "退货".
                    daiShouMoney.setEnabled(true);
                    zenghuo.setVisibility(View.GONE);
                    tuihuo.setVisibility(View.GONE);
                    beizhu.setVisibility(View.VISIBLE);
                    moLing.setVisibility(View.VISIBLE);
                    youHui.setVisibility(View.VISIBLE);
                    addLayout.setVisibility(View.VISIBLE);
                    selectLayout.setVisibility(View.VISIBLE);
                    layout4.setVisibility(View.VISIBLE);
                    remarks.setVisibility(View.VISIBLE);
                    tuihuoreson.setVisibility(View.GONE);
                    layout1.setVisibility(View.GONE);
                    chengdanLayout.setVisibility(View.GONE);
                    tuitype = 0;
                    daiShouMoney.setVisibility(View.VISIBLE);
                    orderTypeSub.setVisibility(View.GONE);
                    if (string.equals("代收货款")) {
                        orderType.setText(string);
                        yueLayout.setVisibility(View.GONE);
                        yuantext.setVisibility(View.VISIBLE);
                        checkcarryfeecdtype();
                        moneyText.setText("代收现金");
                        LogUtils.e(wuliu.getText().toString());
                        layout.setVisibility(View.VISIBLE);
                        // totalPrice text is parsed directly, so it must hold a number
                        // Float.parseFloat accepts. A negative difference switches the label only
                        // when it currently reads as arrears. qianFei always shows the magnitude:
                        // total 100, collected 120 gives 20 under "超额收款:".
                        if ((Float.parseFloat(totalPrice.getText().toString()) - Float.parseFloat(Utils.nullToFloat(daiShouMoney.getText().toString()))) < 0) {
                            if (text1.getText().toString().contains("欠款"))
                                text1.setText("超额收款:");
                        } else {
                            text1.setText("欠款:");
                        }
                        qianFei.setText(Utils.getPoint2Num("" + Utils.formatComma2BigDecimal(Math.abs(Float.parseFloat(totalPrice.getText().toString()) - Float.parseFloat(Utils.nullToFloat(daiShouMoney.getText().toString()))))));
                    } else if (string.equals("先打款后发货")) {
                        orderType.setText("打款后发货");
                        yueLayout.setVisibility(View.GONE);
                        moneyText.setText("打款金额");
                        yuantext.setVisibility(View.VISIBLE);
                        checkcarryfeecdtype();
                        layout.setVisibility(View.VISIBLE);
                        // When payment falls short of the total, a balance type becomes required
                        // and yuet is cleared, so it must be picked again. yuems shows the
                        // shortfall: total 100, paid 60 gives 40.
                        if ((Float.parseFloat(totalPrice.getText().toString()) - Float.parseFloat(Utils.nullToFloat(daiShouMoney.getText().toString()))) > 0) {
                            yueType.setText("必填");
                            yuet = "";
                            yueLayout.setVisibility(View.VISIBLE);
                            yuems.setText(Utils.getPoint2Num("" + Utils.formatComma2BigDecimal(Float.parseFloat(totalPrice.getText().toString()) - Float.parseFloat(Utils.nullToFloat(daiShouMoney.getText().toString())))));
                        } else {
                            yueLayout.setVisibility(View.GONE);
                            qianFei.setText(Utils.getPoint2Num("" + Utils.formatComma2BigDecimal(Math.abs(Float.parseFloat(totalPrice.getText().toString()) - Float.parseFloat(Utils.nullToFloat(daiShouMoney.getText().toString()))))));
                        }
                    } else if (string.equals("欠款发货")) {
                        orderType.setText(string);
                        moneyText.setText("账期");
                        yuantext.setVisibility(View.GONE);
                        // Here the whole total is owed, so the amount field is hidden and qianFei
                        // shows the full total.
                        daiShouMoney.setVisibility(View.GONE);
                        orderTypeSub.setVisibility(View.VISIBLE);
                        checkcarryfeecdtype();
                        layout.setVisibility(View.VISIBLE);
                        yueLayout.setVisibility(View.GONE);
                        text1.setText("欠款:");
                        qianFei.setText(Utils.getPoint2Num("" + Utils.formatComma2BigDecimal(Float.parseFloat(totalPrice.getText().toString()))));
                    } else if (string.equals("客户自提")) {
                        orderType.setText(string);
                        moneyText.setText("提付现金");
                        yuantext.setVisibility(View.VISIBLE);
                        chengdanLayout.setVisibility(View.GONE);
                        chengdan2Layout.setVisibility(View.GONE);
                        layout.setVisibility(View.GONE);
                        yueLayout.setVisibility(View.GONE);
                        // For pickup, layout stays hidden, yet qianFei is still set from the
                        // difference below.
                        if ((Float.parseFloat(totalPrice.getText().toString()) - Float.parseFloat(Utils.nullToFloat(daiShouMoney.getText().toString()))) > 0) {
                            yueType.setText("必填");
                            yuet = "";
                            yueLayout.setVisibility(View.VISIBLE);
                            yuems.setText(Utils.getPoint2Num("" + Utils.formatComma2BigDecimal(Float.parseFloat(totalPrice.getText().toString()) - Float.parseFloat(Utils.nullToFloat(daiShouMoney.getText().toString())))));
                        } else {
                            yueLayout.setVisibility(View.GONE);
                        }
                        qianFei.setText(Utils.getPoint2Num("" + Utils.formatComma2BigDecimal(Math.abs(Float.parseFloat(totalPrice.getText().toString()) - Float.parseFloat(Utils.nullToFloat(daiShouMoney.getText().toString()))))));
                    } else if (string.equals("本单作为赠货")) {
                        orderType.setText("作为赠货");
                        moneyText.setText("赠货金额");
                        // A gift order's amount cannot be edited.
                        daiShouMoney.setEnabled(false);
                        checkcarryfeecdtype();
                        zenghuo.setVisibility(View.VISIBLE);
                        beizhu.setVisibility(View.GONE);
                        yueLayout.setVisibility(View.GONE);
                        layout.setVisibility(View.VISIBLE);
                        getMoLingMoney(dazheoldMoney);
                    } else if (string.equals("本单不计算返利差价")) {
                        orderType.setText("不计算返利差价");
                        yueLayout.setVisibility(View.GONE);
                        yuantext.setVisibility(View.VISIBLE);
                        checkcarryfeecdtype();
                        moneyText.setText("代收现金");
                        zenghuo.setText("摘要");
                        zenghuo.setVisibility(View.VISIBLE);
                        beizhu.setVisibility(View.GONE);
                        layout.setVisibility(View.VISIBLE);
                        if ((Float.parseFloat(totalPrice.getText().toString()) - Float.parseFloat(Utils.nullToFloat(daiShouMoney.getText().toString()))) < 0) {
                            if (text1.getText().toString().contains("欠款"))
                                text1.setText("超额收款:");
                        } else {
                            text1.setText("欠款:");
                        }
                        qianFei.setText(Utils.getPoint2Num("" + Utils.formatComma2BigDecimal(Math.abs(Float.parseFloat(totalPrice.getText().toString()) - Float.parseFloat(Utils.nullToFloat(daiShouMoney.getText().toString()))))));
                    } else if (string.equals("退货")) {
                        orderType.setText("退货");
                        moneyText.setText("退货金额");
                        moLing.setVisibility(View.GONE);
                        // moLingid returns to "0" and youHuiStr is set to "10" while their
                        // controls are hidden, so an earlier choice does not carry into the
                        // return.
                        moLingid = "0";
                        youHui.setVisibility(View.GONE);
                        youHuiStr = "10";
                        tuihuo.setVisibility(View.VISIBLE);
                        beizhu.setVisibility(View.GONE);
                        addLayout.setVisibility(View.GONE);
                        yueLayout.setVisibility(View.GONE);
                        selectLayout.setVisibility(View.GONE);
                        layout4.setVisibility(View.GONE);
                        remarks.setVisibility(View.GONE);
                        layout.setVisibility(View.GONE);
                        tuihuoreson.setVisibility(View.VISIBLE);
                        layout1.setVisibility(View.VISIBLE);
                        tuitype = 1;
                        // The loading dialog is shown and tuitype is set before the product
                        // request starts.
                        dialog = DialogFactory.loadDialogBlack(Activity_Order_Product_Select.this, getString(R.string.isloading));
                        getProductInfoHttp();
                        getMoLingMoney("0");
                    }

                } else if (dialogType.equals("2")) {
                    // The selection is stored before getMoLingMoney runs, then shown on moLing.
                    moLingid = title;
                    moLingname = string;
                    getMoLingMoney(dazheoldMoney);
                    moLing.setText(string);
                } else if (dialogType.equals("3")) {
                    orderTypeSub.setText(string);
                } else if (dialogType.equals("4")) {
                    addName = string;
                    // The address's logistics id is taken only when none is chosen yet; an
                    // existing wuliuId is kept. title is parsed as an index into addde and must be
                    // in range.
                    if ((Utils.isEmpty(wuliuId) || wuliuId.equals("0") || wuliuId == null)) {
                        if (!Utils.isEmpty(addde.get(Integer.parseInt(title)).getLogisticsid()) && !addde.get(Integer.parseInt(title)).getLogisticsid().equals("0") && addde.get(Integer.parseInt(title)).getLogisticsid() != null) {
                            wuliuId = addde.get(Integer.parseInt(title)).getLogisticsid();
                        }
                    }
                    wldzid = addde.get(Integer.parseInt(title)).getWldzid();
                    // When wldztype is "1", a known logistics id opens the logistics list (request
                    // 5). Without one, the user is asked: ok opens client editing (request 3), and
                    // cancel sets wuliuId to "0" and reloads with getProSelectInfo.
                    if (wldztype.equals("1")) {
                        //物流地址
                        if (!Utils.isEmpty(wuliuId) && !wuliuId.equals("0") && wuliuId != null) {
                            Intent intent = new Intent(Activity_Order_Product_Select.this, Activity_Wuliu_List.class);
                            intent.putExtra("Activity_Order_Product_Select", "5");
                            intent.putExtra("userid", clientid);
                            intent.putExtra("wldzid", wldzid);
                            startActivityForResult(intent, 5);
                        } else {
                            Dialog_SheZhiCenter dialog_SheZhiCenter = new Dialog_SheZhiCenter(Activity_Order_Product_Select.this, "该地址无指定物流，是否要设置？");
                            dialog_SheZhiCenter.dialog();
                            dialog_SheZhiCenter.setOnAlertListener(new Dialog_SheZhiCenter.AlertListener1() {

                                @Override
                                public void ok() {
                                    Intent intent = new Intent(Activity_Order_Product_Select.this, Activity_Client_BianJi.class);
                                    intent.putExtra("bianjistate", "2");
                                    intent.putExtra("clientid", clientid);//客户id
                                    intent.putExtra("data", entity);
                                    startActivityForResult(intent, 3);
                                }

                                @Override
                                public void cancel() {
                                    wuliuId = "0";
                                    getProSelectInfo();
                                }
                            });
                        }
                    } else if (wldztype.equals("2")) {
                        //商品地址
                        String redIds = "";
                        // This joins the ids already in listAll and drops the trailing comma. For
                        // example, ids 3 and 7 give "3,7", and an empty listAll gives "".
                        for (int j = 0; j < listAll.size(); j++) {
                            redIds = redIds + listAll.get(j).getId() + ",";
                        }
                        if (redIds.contains(",")) {
                            redIds = redIds.substring(0, redIds.length() - 1);
                        }
                        Intent intent = new Intent(Activity_Order_Product_Select.this, Activity_Product_List.class);
                        intent.putExtra("typename", "成品");
                        intent.putExtra("type", "selectorderadd");
                        intent.putExtra("ftype", "0");
                        intent.putExtra("haveids", redIds);
                        intent.putExtra("userid", salesid);
                        intent.putExtra("ywyname", ywyname);
                        intent.putExtra("clientid", clientid);
                        intent.putExtra("src", src);
                        // The search text is passed as kw only when it is non-blank and list is
                        // empty; otherwise kw is blank.
                        if (Utils.isEmpty(searchEdit.getText().toString().trim())) {
                            intent.putExtra("kw", "");
                        } else {
                            if (list.size() == 0) {
                                intent.putExtra("kw", searchEdit.getText().toString().trim());
                            } else {
                                intent.putExtra("kw", "");
                            }
                        }
                        startActivityForResult(intent, 0);
                    }
                } else if (dialogType.equals("5")) {
                    yuet = title;
                    yueType.setText(string);
                    if (string.equals("先打款")) {
                        // The "先打款" option is shown as "应打款"; any other label is shown as picked.
                        text1.setText("应打款");
                    } else {
                        text1.setText(string);
                    }
                } else if (dialogType.equals("6")) {
                    // When wuliuinfotet is non-empty, each pick prepends "reason_". Starting from
                    // "abc", picking "X" then "Y" gives "Y_X_abc".
                    if (Utils.isEmpty(wuliuinfotet)) {
                        tuihuoreson.setText(string);
                    } else {
                        wuliuinfotet = string + "_" + wuliuinfotet;
                        tuihuoreson.setText(string);
                    }

                } else if (dialogType.equals("7")) {
                    // Both sharing strings are cleared before every choice, so only the chosen
                    // scheme leaves a value.
                    gudingchengdan = "";
                    bilichengdan = "";
                    // The proportional option sets mchengdantype "2" and collects the ratio in
                    // Activity_GongTongChengDan (request 10).
                    if (string.equals("按比例共同承担")) {
                        chengdan2.setText("");
                        mchengdantype = "2";
                        carryfeetypedetail3 = "";
                        carryfeetypedetail4 = "";
                        text1_title.setText("共同承担比例");
                        chengdan2Layout.setVisibility(View.VISIBLE);
                        chengdan.setText(string);
                        Intent intent = new Intent();
                        intent.setClass(Activity_Order_Product_Select.this, Activity_GongTongChengDan.class);
                        startActivityForResult(intent, 10);
                    } else {
                        mchengdantype = "1";
                        text1_title.setText("运费分摊");
                        chengdan2Layout.setVisibility(View.VISIBLE);
                        chengdan2.setText("");
                        if (string.equals("客户")) {
                            // These three strings differ only in the first field: 0 for "客户", 1
                            // for "公司", 2 for "业务员". Any other label leaves gudingchengdan empty.
                            gudingchengdan = "0_0_-1_0_-1";
                            chengdan2.setText("全部由客户承担");
                            carryfeetypedetail3 = "";
                            carryfeetypedetail4 = "";
                        } else if (string.equals("公司")) {
                            gudingchengdan = "1_0_-1_0_-1";
                            chengdan2.setText("全部由公司承担");
                            carryfeetypedetail3 = "";
                            carryfeetypedetail4 = "";
                        } else if (string.equals("业务员")) {
                            gudingchengdan = "2_0_-1_0_-1";
                            chengdan2.setText("全部由业务员承担");
                            carryfeetypedetail3 = "";
                            carryfeetypedetail4 = "";
                        }
                        chengdan.setText(string);
                    }


                } else if (dialogType.equals("8")) {
                    // currentPos must be a valid index into list; the item it points to supplies
                    // every extra.
                    if (string.equals("手动修改价格跟踪")) {
                        Intent intent = new Intent();
                        intent.setClass(Activity_Order_Product_Select.this, Activity_Jiage_Updata.class);
                        intent.putExtra("src", "1");
                        intent.putExtra("id", list.get(currentPos).getId());
                        intent.putExtra("customerid", clientid);
                        intent.putExtra("name", list.get(currentPos).getName());
                        intent.putExtra("guige", list.get(currentPos).getUnit3() + "×" + list.get(currentPos).getCount() + list.get(currentPos).getUnit1() + "/" + list.get(currentPos).getUnit4());
                        intent.putExtra("unit1", list.get(currentPos).getUnit1());
                        intent.putExtra("unit4", list.get(currentPos).getUnit4());
                        intent.putExtra("count", list.get(currentPos).getCount());
                        // xsprice1 is sent when it is not "0"; otherwise price1 is sent.
                        if (list.get(currentPos).getXsprice1().equals("0")) {
                            intent.putExtra("price", list.get(currentPos).getPrice1());
                        } else {
                            intent.putExtra("price", list.get(currentPos).getXsprice1());
                        }

                        startActivityForResult(intent, 13);
                    } else if (string.equals("查看手动修改价格跟踪日志")) {
                        Intent intent = new Intent();
                        intent.setClass(Activity_Order_Product_Select.this, Activity_LogUtil.class);
                        intent.putExtra("src", "pxskd");
                        intent.putExtra("cid", clientid);
                        intent.putExtra("id", list.get(currentPos).getId());
                        intent.putExtra("name", list.get(currentPos).getName());
                        startActivity(intent);
                    }
                }

            }
        });
        // The loading dialog is shown before both requests start.
        layout.setVisibility(View.VISIBLE);
        dialog = DialogFactory.loadDialogBlack(this, getString(R.string.isloading));
        getwuliuinfoHttp();
        getProductInfoHttp();
    }

}
