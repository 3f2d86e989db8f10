package com.pelreren.pelreren.work.xiaoshouneiqin;

import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lidroid.xutils.http.RequestParams;
import com.pelreren.pelreren.BaseActivity;
import com.pelreren.pelreren.UserData;
import com.pelreren.pelreren.entity.Entity_Client;
import com.pelreren.pelreren.utils.DialogFactory;
import com.pelreren.pelreren.utils.HandlerUtils;
import com.pelreren.pelreren.utils.LogUtils;
import com.pelreren.pelreren.utils.Utils;
import com.pelreren.pelreren.utils.XutilsHttpUtil;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;
import org.json.JSONException;
import org.json.JSONObject;

public class Activity_Order_XiaoShouKaiDan extends BaseActivity implements View.OnClickListener,
        View.OnFocusChangeListener, AdapterView.OnItemClickListener, AdapterView.OnItemLongClickListener,
        HandlerUtils.OnReceiveMessageListener {
    private String dialogType;
    private ListView listView;
    private Adapter_Product_List adapter;
    private TextView youHui, moLing;
    private ArrayList<Entity_Client> list = new ArrayList<Entity_Client>();
    private ArrayList<Entity_Client> listTemp = new ArrayList<Entity_Client>();
    private ArrayList<Entity_Client> listAll = new ArrayList<Entity_Client>();
    private ArrayList<Entity_Client> yuanlist = new ArrayList<Entity_Client>();
    private String selectType = "";
    private RequestParams params;
    private String cjbili = "";
    private XutilsHttpUtil xhu = null;
    private String carryfeetypedetail3 = "";
    private String carryfeetypedetail4 = "";
    private String src;
    private String clientid;
    /**
     * This stays "0" until a logistics response supplies logisticsid, and it is sent as-is when
     * saving.
     */
    private String wuliuId = "0";

    private TextView wuliu;//物流
    private String selectDesc = "desc";

    private String youHuiStr = "";
    /**
     * Rounding mode: 0 none, then 1, 10, 100 and 1000 yuan for codes 1–4.
     */
    private String moLingid = "0";
    private String moLingname = "";
    private TextView wuliujunfei;//物流均费

    private LinearLayout layout9;

    private ImageView img5, img_more;

    private LinearLayout totalLayout;
    private TextView totalPrice, money2, qianFei, noData;
    private EditText daiShouMoney;
    private TextView moneyText, yuantext;//moneyText存代收现金   yuantext 存元
    private String wldzid = "";
    private LinearLayout layoutDaiShou, yueLayout;
    private LinearLayout chengdanLayout, chengdan2Layout;
    private TextView orderType, order2Type, orderTypeSub, text1_title;

    private String gudingchengdan = "";
    private TextView chengdan, chengdan2;

    private String carryfeecdtype = "";
    private String mchengdantype;
    /**
     * This is the base amount that cjbili percentages are applied to when building gudingchengdan.
     */
    private String cjallm = "0";
    private String bilichengdan = "";

    private LinearLayout layout;

    private HandlerUtils.HandlerHolder handlerHolder = null;

    /**
     * 进行抹零运算
     *
     * @param s
     */
    private void getMoLingMoney(String s) {
        if (moLingid.equals("0")) {
            moLing.setText("不抹零");
            totalPrice.setText(s);
            daiShouMoney.setText(s);
        } else if (moLingid.equals("1")) {
            moLing.setText(moLingname);
            // The amount string must be plain digits with exactly two decimals, because every mode
            // cuts characters off the end. Mode 1 drops the ".xx", so "1234.56" becomes "1234".
            totalPrice.setText(s.substring(0, s.length() - 3));
            daiShouMoney.setText(s.substring(0, s.length() - 3));
        } else if (moLingid.equals("2")) {
            moLing.setText(moLingname);
            // Mode 2 also drops the units digit and puts back a zero, so "1234.56" becomes "1230".
            // Below 10 it only drops the decimals, so "9.50" becomes "9" instead of "0".
            if (Float.parseFloat(s) >= 10) {
                totalPrice.setText(s.substring(0, s.length() - 4) + "0");
                daiShouMoney.setText(s.substring(0, s.length() - 4) + "0");
            } else {
                totalPrice.setText(s.substring(0, s.length() - 3));
                daiShouMoney.setText(s.substring(0, s.length() - 3));
            }
        } else if (moLingid.equals("3")) {
            moLing.setText(moLingname);
            // Mode 3 keeps all but the last two integer digits, so "1234.56" becomes "1200". The
            // guard stops short strings like "9.50" from giving a negative substring index.
            if (Float.parseFloat(s) >= 100) {
                totalPrice.setText(s.substring(0, s.length() - 5) + "00");
                daiShouMoney.setText(s.substring(0, s.length() - 5) + "00");
            } else {
                totalPrice.setText(s.substring(0, s.length() - 3));
                daiShouMoney.setText(s.substring(0, s.length() - 3));
            }
        } else if (moLingid.equals("4")) {
            moLing.setText(moLingname);
            // Mode 4 gives "1000" for "1234.56". Totals under 1000 keep only their integer part.
            if (Float.parseFloat(s) >= 1000) {
                totalPrice.setText(s.substring(0, s.length() - 6) + "000");
                daiShouMoney.setText(s.substring(0, s.length() - 6) + "000");
            } else {
                totalPrice.setText(s.substring(0, s.length() - 3));
                daiShouMoney.setText(s.substring(0, s.length() - 3));
            }
        }

        // The arrears field mirrors the rounded total only for 欠款发货 orders.
        if (orderType.getText().toString().equals("欠款发货")) {
            qianFei.setText(totalPrice.getText().toString());
        }

        // A zero collection amount leaves the cash field empty rather than showing 0.
        if (Double.parseDouble(Utils.nullToFloat(daiShouMoney.getText().toString())) == 0)
            daiShouMoney.setText("");
    }

    private void getwuliuinfoHttp() {
        params = new RequestParams();
        xhu = new XutilsHttpUtil(Activity_Order_XiaoShouKaiDan.this, handlerHolder);
        params.addQueryStringParameter("customerid", clientid);
        xhu.xutilsHttp_5("account=YOUR_ACCOUNT&act=Find_LogisticsByCustomerID&",
                "http://203.0.113.10:6013/tools/SignAPI.ashx?", params);
    }

    private void backwuliuinfoHttp(String result) {
        try {
            JSONObject jsonObject = new JSONObject(result);
            if (jsonObject.getString("state").equals("false")) {
                DialogFactory.showToast(Activity_Order_XiaoShouKaiDan.this, jsonObject.getString("msg"));
            } else {
                jsonObject = new JSONObject(jsonObject.getString("data"));
                money2.setVisibility(View.GONE);
                daiShouMoney.setVisibility(View.VISIBLE);
                // Default label, kept if sendtype1 matches none of 0–3.
                orderType.setText("代收货款");
                if (jsonObject.getString("sendtype1").equals("0")) {
                    orderType.setText("代收货款");
                    // carryfeecdtype is only set from this response further down. This check
                    // therefore sees the value from the previous response, and on first load an
                    // empty string shows both fee-bearer rows.
                    checkcarryfeecdtype();
                    yueLayout.setVisibility(LinearLayout.GONE);
                    yuantext.setVisibility(View.VISIBLE);
                    moneyText.setText("代收现金");
                    LogUtils.e(wuliu.getText().toString());
                    layout.setVisibility(LinearLayout.VISIBLE);
                    // changLayout9 must run after orderType is set, because its "4" branch tests
                    // for the "不代收货款" label.
                    changLayout9(jsonObject.getString("sendtype2"));
                } else if (jsonObject.getString("sendtype1").equals("1")) {
                    orderType.setText("代收货款");
                    checkcarryfeecdtype();
                    yueLayout.setVisibility(LinearLayout.GONE);
                    yuantext.setVisibility(View.VISIBLE);
                    moneyText.setText("代收现金");
                    LogUtils.e(wuliu.getText().toString());
                    layout.setVisibility(LinearLayout.VISIBLE);
                    changLayout9(jsonObject.getString("sendtype2"));
                } else if (jsonObject.getString("sendtype1").equals("2")) {
                    orderType.setText("不代收货款");
                    checkcarryfeecdtype();
                    moneyText.setText("账期");
                    yuantext.setVisibility(View.GONE);
                    daiShouMoney.setVisibility(View.GONE);
                    layoutDaiShou.setVisibility(View.GONE);
                    orderTypeSub.setVisibility(View.VISIBLE);
                    img5.setVisibility(View.VISIBLE);
                    layout.setVisibility(LinearLayout.VISIBLE);
                    yueLayout.setVisibility(LinearLayout.GONE);
                    changLayout9(jsonObject.getString("sendtype2"));
                } else if (jsonObject.getString("sendtype1").equals("3")) {
                    orderType.setText("客户自提");
                    moneyText.setText("提付现金");
                    yuantext.setVisibility(View.VISIBLE);
                    yueLayout.setVisibility(LinearLayout.GONE);
                    chengdanLayout.setVisibility(LinearLayout.GONE);
                    chengdan2Layout.setVisibility(LinearLayout.GONE);
                    layout.setVisibility(LinearLayout.GONE);
                    layoutDaiShou.setVisibility(View.VISIBLE);
                    changLayout9(jsonObject.getString("sendtype2"));
                }
                wuliuId = jsonObject.getString("logisticsid");
                wuliu.setText(jsonObject.getString("logisticsname"));

                // changeData returns "暂无" for empty or zero and "" otherwise, so only real values
                // get a unit: "1.5" gives "1.5%", "0" gives "暂无".
                String s1 = changeData(jsonObject.getString("shouxufeipercent")).equals(
                        "暂无") ? changeData(jsonObject.getString("shouxufeipercent")) : jsonObject.getString("shouxufeipercent") + "%";
                String s2 = changeData(jsonObject.getString("carryfee_jianjun")).equals(
                        "暂无") ? changeData(jsonObject.getString("carryfee_jianjun")) : jsonObject.getString("carryfee_jianjun") + "元";
                wuliujunfei.setText("代收手续费比例:" + s1 + "\n件均运费:" + s2);
                // This runs after the sendtype1 branches, so layout ends up visible for every
                // type, including 3.
                layout.setVisibility(LinearLayout.VISIBLE);

                carryfeecdtype = jsonObject.getString("carryfeecdtype");
                if (jsonObject.getString("carryfeecdtype").equals("-1")) {
                    if (UserData.UserRole(Activity_Order_XiaoShouKaiDan.this).equals("6") || src.equals("Fragment_Main_User")) {
                        mchengdantype = "1";
                        chengdan.setText("公司");
                        // gudingchengdan holds five underscore-separated fields, and the first is
                        // the bearer code: -1 hidden, 0 customer, 1 company, 2 salesperson. Role
                        // "6", or opening from Fragment_Main_User, gets -1 and no bearer rows.
                        gudingchengdan = "-1_0_-1_0_-1";
                        chengdanLayout.setVisibility(View.GONE);
                        chengdan2Layout.setVisibility(View.GONE);
                    } else {
                        mchengdantype = "1";
                        chengdan.setText("公司");
                        gudingchengdan = "1_0_-1_0_-1";
                        chengdan2Layout.setVisibility(View.VISIBLE);
                    }
                } else if (jsonObject.getString("carryfeecdtype").equals("0")) {
                    mchengdantype = "1";
                    chengdan.setText("客户");
                    gudingchengdan = "0_0_-1_0_-1";
                    chengdan2Layout.setVisibility(View.VISIBLE);
                } else if (jsonObject.getString("carryfeecdtype").equals("1")) {
                    mchengdantype = "1";
                    chengdan.setText("公司");
                    gudingchengdan = "1_0_-1_0_-1";
                    chengdan2Layout.setVisibility(View.VISIBLE);
                    if (!Utils.isEmpty(jsonObject.getString("carryfeetypedetail3"))) {
                        carryfeetypedetail3 = jsonObject.getString("carryfeetypedetail3");
                        // carryfeetypedetail3 is "flag_percent". Flag "0" means the customer bears
                        // the excess and sends 0 in the third field. Any other flag means the
                        // salesperson, which sends 2.
                        String[] str = Utils.strToArray(carryfeetypedetail3, "_");
                        cjbili = str[1];
                        if (str[0].equals("0")) {
                            // The second field is cjbili percent of cjallm. For example, "5" and
                            // "2000" give 5/100×2000 = 100, formatted by formatComma0BigDecimal.
                            gudingchengdan = "1_" + Utils.formatComma0BigDecimal(Utils.mul(Utils.div(cjbili, "100"), cjallm)) + "_0_0_-1";
                            chengdan2.setText("客户承担超出" + Utils.formatComma0BigDecimal(Utils.mul(Utils.div(cjbili, "100"), cjallm)) + "元部分");
                        } else {
                            gudingchengdan = "1_" + Utils.formatComma0BigDecimal(Utils.mul(Utils.div(cjbili, "100"), cjallm)) + "_2_0_-1";
                            chengdan2.setText("业务员承担超出" + Utils.formatComma0BigDecimal(Utils.mul(Utils.div(cjbili, "100"), cjallm)) + "元部分");
                        }
                    }

                    // If detail3 and detail4 are both present, detail4 is applied last, so its
                    // cjbili and gudingchengdan overwrite those from detail3.
                    if (!Utils.isEmpty(jsonObject.getString("carryfeetypedetail4"))) {
                        carryfeetypedetail4 = jsonObject.getString("carryfeetypedetail4");
                        String[] str1 = Utils.strToArray(carryfeetypedetail4, "_");
                        cjbili = str1[1];
                        if (str1[0].equals("0")) {
                            gudingchengdan = "1_" + Utils.formatComma0BigDecimal(Utils.mul(Utils.div(cjbili, "100"), cjallm)) + "_0_0_-1";
                            chengdan2.setText("客户承担超出" + Utils.formatComma0BigDecimal(Utils.mul(Utils.div(cjbili, "100"), totalPrice.getText().toString())) + "元部分");
                        } else {
                            gudingchengdan = "1_" + Utils.formatComma0BigDecimal(Utils.mul(Utils.div(cjbili, "100"), cjallm)) + "_2_0_-1";
                            chengdan2.setText("业务员承担超出" + Utils.formatComma0BigDecimal(Utils.mul(Utils.div(cjbili, "100"), totalPrice.getText().toString())) + "元部分");
                        }
                    }
                } else if (jsonObject.getString("carryfeecdtype").equals("2")) {
                    mchengdantype = "1";
                    chengdan.setText("业务员");
                    gudingchengdan = "2_0_-1_0_-1";
                    chengdan2Layout.setVisibility(View.VISIBLE);
                } else if (jsonObject.getString("carryfeecdtype").equals("3")) {
                    // mchengdantype "2" marks proportional sharing. Every single-bearer type uses
                    // "1".
                    mchengdantype = "2";
                    chengdan.setText("按比例共同承担");
                    text1_title.setText("共同承担比例");
                    chengdan2Layout.setVisibility(View.VISIBLE);
                    // carryfeepercent is "customer_company_salesperson" percentages. "30_50_20"
                    // shows 客户30%, 公司50%, 业务员20%, separated by tabs. When it is absent, "0_0_0" is
                    // saved instead.
                    if (!Utils.isEmpty(jsonObject.getString("carryfeepercent"))) {
                        bilichengdan = jsonObject.getString("carryfeepercent");
                        String[] str3 = Utils.strToArray(jsonObject.getString("carryfeepercent"), "_");
                        chengdan2.setText("客户"
                                + str3[0]
                                + "%\t公司"
                                + str3[1]
                                + "%\t业务员"
                                + str3[2]
                                + "%");
                    } else {
                        chengdan2.setText("");
                        bilichengdan = "0_0_0";
                    }
                }
            }
        } catch (JSONException e) {
            System.out.println(e.toString());
        }
    }

    /**
     * s must be empty or numeric. Any other text throws NumberFormatException, which the
     * JSONException handlers in the callers do not catch.
     */
    private String changeData(String s) {
        String data = "";
        if (Utils.isEmpty(s) || Double.parseDouble(s) == 0) {
            data = "暂无";
        }
        return data;
    }

    private void changLayout9(String s) {
        // These two resets are needed because only type "0" shows img_more and hides layout9.
        // Every other type must start from the opposite state.
        img_more.setVisibility(View.GONE);
        layout9.setVisibility(View.VISIBLE);
        if (s.equals("0")) {
            order2Type.setText("普通订单");
            img_more.setVisibility(View.VISIBLE);
            layout9.setVisibility(View.GONE);
        } else if (s.equals("1")) {
            layoutDaiShou.setVisibility(View.VISIBLE);
            order2Type.setText("整单赠送给客户");
        } else if (s.equals("2")) {
            layoutDaiShou.setVisibility(View.VISIBLE);
            order2Type.setText("整单赠送给业务员");
        } else if (s.equals("3")) {
            layoutDaiShou.setVisibility(View.VISIBLE);
            order2Type.setText("整单不计算返利差价");
        } else if (s.equals("4")) {
            // Prepaid orders without collection show the amount input again, relabelled "打款金额" and
            // cleared. This undoes what the sendtype1 "2" branch hid.
            if (orderType.getText().toString().equals("不代收货款")) {
                moneyText.setText("打款金额");
                daiShouMoney.setText("");
                orderTypeSub.setVisibility(View.GONE);
                img5.setVisibility(View.GONE);
                yuantext.setVisibility(View.VISIBLE);
                daiShouMoney.setVisibility(View.VISIBLE);
            }
            layoutDaiShou.setVisibility(View.VISIBLE);
            order2Type.setText("先打款后发货");
        }
    }

    /**
     * This is the reverse of the labels in changLayout9 for 0–3. "先打款后发货" and any unknown text map
     * to "".
     */
    private String getNumFrom(String s) {
        String value = "";
        if (s.equals("整单赠送给客户")) {
            value = "1";
        } else if (s.equals("整单赠送给业务员")) {
            value = "2";
        } else if (s.equals("整单不计算返利差价")) {
            value = "3";
        } else if (s.equals("普通订单")) {
            value = "0";
        }
        return value;
    }

    private void checkcarryfeecdtype() {
        if (carryfeecdtype.equals("-1")) {
            if (UserData.UserRole(Activity_Order_XiaoShouKaiDan.this).equals("6") || src.equals("Fragment_Main_User")) {
                chengdanLayout.setVisibility(View.GONE);
                chengdan2Layout.setVisibility(View.GONE);
            } else {
                chengdanLayout.setVisibility(View.VISIBLE);
                chengdan2Layout.setVisibility(View.VISIBLE);
            }
        } else {
            chengdanLayout.setVisibility(View.VISIBLE);
            chengdan2Layout.setVisibility(View.VISIBLE);
        }
    }

    private void savewuliuinfoHttp() {
        xhu = new XutilsHttpUtil(Activity_Order_XiaoShouKaiDan.this, handlerHolder);
        params = new RequestParams();
        // dialogType "10" creates a new customer–logistics binding under the company. Other values
        // update the existing binding identified by wldzid.
        if (dialogType.equals("10")) {
            params.addQueryStringParameter("comid", UserData.CompanyId(Activity_Order_XiaoShouKaiDan.this));
            params.addQueryStringParameter("customerid", clientid);
            params.addQueryStringParameter("logisticsid", wuliuId);
            xhu.xutilsHttp_2("account=YOUR_ACCOUNT&act=Save_Customer_wldz&",
                    "http://203.0.113.10:6013/tools/SignAPI.ashx?", params);
        } else {
            params.addQueryStringParameter("customerid", clientid);
            params.addQueryStringParameter("logisticsid", wuliuId);
            params.addQueryStringParameter("wldzid", wldzid);
            xhu.xutilsHttp_2("account=YOUR_ACCOUNT&act=Update_LogisticsByCustomerID&",
                    "http://203.0.113.10:6013/tools/SignAPI.ashx?", params);
        }
    }

    private void savechengdaninfoHttp() {
        xhu = new XutilsHttpUtil(Activity_Order_XiaoShouKaiDan.this, handlerHolder);
        params = new RequestParams();
        params.addQueryStringParameter("comid", UserData.CompanyId(Activity_Order_XiaoShouKaiDan.this));
        params.addQueryStringParameter("customerid", clientid);

        // Each detail string is sent as last held. carryfeetypedetail3 and 4 are only overwritten
        // when a response carries a non-empty value, so older values persist.
        params.addQueryStringParameter("carryfeetypedetail", bilichengdan);
        params.addQueryStringParameter("carryfeetypedetail2", gudingchengdan);
        params.addQueryStringParameter("carryfeetypedetail3", carryfeetypedetail3);
        params.addQueryStringParameter("carryfeetypedetail4", carryfeetypedetail4);
        xhu.xutilsHttp_2("account=YOUR_ACCOUNT&act=Save_Customer_Carrtfeetype&",
                "http://203.0.113.10:6013/tools/SignAPI.ashx?", params);
    }

    private void httpwuliuinfoHttp(String result) {
        try {
            JSONObject jsonObject = new JSONObject(result);
            if (jsonObject.getString("state").equals("false")) {
                DialogFactory.showToast(Activity_Order_XiaoShouKaiDan.this, jsonObject.getString("msg"));
            }
        } catch (JSONException e) {
            System.out.println(e.toString());
        }
    }

    private void getProductInfoHttp() {
        xhu = new XutilsHttpUtil(Activity_Order_XiaoShouKaiDan.this, handlerHolder);
        params = new RequestParams();
        params.addQueryStringParameter("customerid", clientid);
        params.addQueryStringParameter("comid", UserData.CompanyId(this));

        params.addQueryStringParameter("userid", UserData.UserId(this));
        params.addQueryStringParameter("order", selectType);
        params.addQueryStringParameter("desc", selectDesc);
        params.addQueryStringParameter("tuihuo", "0");
        xhu.xutilsHttp("account=YOUR_ACCOUNT&act=Find_ProductByCustomerID&",
                "http://203.0.113.10:6013/tools/SignAPI.ashx?", params);
    }

    private void httpBackInfo(String result) {
        try {
            JSONObject jsonObject = new JSONObject(result);
            if (jsonObject.getString("state").equals("false")) {
                DialogFactory.showToast(Activity_Order_XiaoShouKaiDan.this, jsonObject.getString("msg"));
            } else {
                Type type = new TypeToken<List<Entity_Client>>() {
                }.getType();
                // list is cleared and refilled rather than reassigned, because the adapter was
                // built on this same instance and notifyDataSetChanged must see the new rows.
                list.clear();
                listTemp = (ArrayList<Entity_Client>) new Gson().fromJson(
                        jsonObject.getString("data"), type);
                list.addAll(listTemp);

                for (int i = 0; i < list.size(); i++) {
                    // A discount of "10" means no discount, so only discounted products get
                    // YhDisCount "1". Both discount strings start from the product's own value,
                    // with breakage type and count at zero.
                    if (!list.get(i).getProdutezdata().equals("10")) {
                        list.get(i).setYhDisCount("1");
                    }
                    list.get(i).setYhDisCountData(list.get(i).getProdutezdata());


                    list.get(i).setZhekoustr1(list.get(i).getProdutezdata());

                    list.get(i).setTypeposun("0");
                    list.get(i).setPosuncount("0");

                    list.get(i).setZhekoustr2(list.get(i).getProdutezdata());
                }
                listAll.addAll(list);

                if (adapter == null) {
                    adapter = new Adapter_Product_List(Activity_Order_XiaoShouKaiDan.this, list);
                    listView.setAdapter(adapter);
                } else {
                    adapter.notifyDataSetChanged();
                }



                // The whole-order discount and the rounding rule are read from the first row only.
                if (!list.isEmpty()) {
                    if (list.get(0).getZdate().equals("10")) {
                        youHuiStr = list.get(0).getZdate();

                        youHui.setText(" 无优惠 ");
                    } else {
                        youHuiStr = Utils.getPoint2Num("" + Utils.formatComma2BigDecimal(list.get(0).getZdate(), 2));

                        youHui.setText(" 整单" + youHuiStr + "折优惠 ");
                    }
                }
                if (!list.isEmpty()) {
                    if (Utils.isEmpty(list.get(0).getMol())) {
                        moLing.setText("不抹零");
                        moLingid = "0";
                    } else {
                        moLingname = list.get(0).getMol();
                        moLing.setText(list.get(0).getMol());


                        // Each rounding label matches exactly one unit here. A label with none of
                        // them leaves moLingid at its previous value.
                        if (list.get(0).getMol().contains("1元")) {
                            moLingid = "1";
                        } else if (list.get(0).getMol().contains("10元")) {
                            moLingid = "2";
                        } else if (list.get(0).getMol().contains("100元")) {
                            moLingid = "3";
                        } else if (list.get(0).getMol().contains("1000元")) {
                            moLingid = "4";
                        }
                    }
                }
                if (list.size() > 0) {
                    totalLayout.setVisibility(View.VISIBLE);
                    noData.setVisibility(View.GONE);
                } else {
                    noData.setVisibility(View.VISIBLE);
                }
            }
        } catch (JSONException e) {
            System.out.println(e.toString());
        }

    }

    private void cunHttpBackInfo(String result) {
        try {
            JSONObject jsonObject = new JSONObject(result);
            if (jsonObject.getString("state").equals("false")) {
                DialogFactory.showToast(Activity_Order_XiaoShouKaiDan.this, jsonObject.getString("msg"));
            } else {
                Type type = new TypeToken<List<Entity_Client>>() {
                }.getType();
                // yuanlist is replaced whole and is not tied to the adapter, so edits to list rows
                // do not reach it.
                yuanlist = (ArrayList<Entity_Client>) new Gson().fromJson(
                        jsonObject.getString("data"), type);

            }
        } catch (JSONException e) {
            System.out.println(e.toString());
        }
    }
}
