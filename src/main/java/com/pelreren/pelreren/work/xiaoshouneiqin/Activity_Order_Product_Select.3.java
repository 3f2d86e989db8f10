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
import com.pelreren.pelreren.R;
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

/**
 * Screen for picking products for one customer's order. Each request builds its own parameters and
 * reports back through handlerHolder, and the matching back-methods parse the JSON replies and
 * update the views.
 */
public class Activity_Order_Product_Select extends BaseActivity implements View.OnClickListener, View.OnFocusChangeListener, AdapterView.OnItemClickListener, AdapterView.OnItemLongClickListener, HandlerUtils.OnReceiveMessageListener {
    private TextView moneyText;//代收 或打款 账期 不同状态的顶部文字描述
    private TextView yuantext;//代收 底部的元
    private TextView chengdan, chengdan2;//承担
    private String src;//来源

    private LinearLayout selectCount;
    private ImageView selectCountImg;

    private XutilsHttpUtil xhu = null;
    private RequestParams params;

    private LinearLayout chengdanLayout;
    private LinearLayout chengdan2Layout;

    private LinearLayout totalLayout;

    private TextView totalPrice;//底部金额
    private TextView youHui;//优惠折扣
    private TextView moLing;//抹零
    private TextView qianFei;//欠费
    private TextView orderType, orderTypeSub;//打款状态
    private LinearLayout yueLayout;

    private ListView listView;

    private ArrayList<Entity_Client> list = new ArrayList<Entity_Client>();
    private ArrayList<Entity_Client> listTemp = new ArrayList<Entity_Client>();
    private ArrayList<Entity_Client> listAll = new ArrayList<Entity_Client>();
    private Adapter_Product_List adapter;
    private ArrayList<Entity_Client> yuanlist = new ArrayList<Entity_Client>();

    private String clientid;//客户id

    private String selectType = "";//商品列表接口参数
    private String mchengdantype;//承担类型
    private String cjbili = "";//超出比例


    private String carryfeetypedetail3 = "";
    private String carryfeetypedetail4 = "";
    private String wuliuId = "0";//物流id
    private LinearLayout layout;
    private ImageView deleteChu;//删除叉

    private TextView wuliu;

    private String selectDesc = "desc";



    private TextView noData;


    private TextView text1_title;//共同承担 公司 业务员 比例
    private EditText daiShouMoney;//实收金额
    private String youHuiStr = "";//优惠


    private String moLingid = "0";//抹零节点id
    private String moLingname = "";//抹零节点name

    private String wldzid = "";//物流地址id

    private String gudingchengdan = "";
    private String bilichengdan = "";
    private String carryfeecdtype = "";


    private String cjallm = "0";
    private LinearLayout selectMoney;
    private ImageView selectMoneyImg;
    private LinearLayout selectStore;
    private ImageView selectStoreImg;
    private LinearLayout selectHZ;
    private ImageView selectHZImg;
    private LinearLayout selectMonth;
    private ImageView selectMonthImg;

    private LinearLayout selectStoreKeYong;
    private ImageView selectStoreImgKeYong;
    private HandlerUtils.HandlerHolder handlerHolder = null;

    /**
     * Applies the rounding mode in moLingid to moneyAll and writes the result to both the total
     * and the amount field. It expects moneyAll to end in exactly two decimals, so cutting 3
     * characters drops ".xx". Other formats give wrong text or a substring exception.
     */
    private void getMoLingMoney(String moneyAll) {
        if (moLingid.equals("0")) {
            moLing.setText("不抹零");
            totalPrice.setText(moneyAll);
            daiShouMoney.setText(moneyAll);
        } else if (moLingid.equals("1")) {//抹到个位数
            moLing.setText(moLingname);
            totalPrice.setText(moneyAll.substring(0, moneyAll.length() - 3));//抹去后两位
            daiShouMoney.setText(moneyAll.substring(0, moneyAll.length() - 3));//抹去后两位
        } else if (moLingid.equals("2")) {//抹到10元位
            moLing.setText(moLingname);
            // Below 10 the integer part is kept instead. Example: "1234.56" minus 4 characters is
            // "123", and adding "0" gives "1230". "5.00" would otherwise become "0".
            if (Float.parseFloat(moneyAll) >= 10) {
                totalPrice.setText(moneyAll
                        .substring(0, moneyAll.length() - 4)
                        + "0");
                daiShouMoney.setText(moneyAll
                        .substring(0, moneyAll.length() - 4)
                        + "0");
            } else {
                totalPrice.setText(moneyAll.substring(0, moneyAll.length() - 3));//抹去后两位
                daiShouMoney.setText(moneyAll.substring(0, moneyAll.length() - 3));//抹去后两位
            }
        } else if (moLingid.equals("3")) {//抹到100元位
            moLing.setText(moLingname);
            // Example: "1234.56" minus 5 characters is "12", and adding "00" gives "1200". Totals
            // under 100 keep only their integer part.
            if (Float.parseFloat(moneyAll) >= 100) {
                totalPrice.setText(moneyAll
                        .substring(0, moneyAll.length() - 5)
                        + "00");
                daiShouMoney.setText(moneyAll
                        .substring(0, moneyAll.length() - 5)
                        + "00");
            } else {
                totalPrice.setText(moneyAll.substring(0, moneyAll.length() - 3));//抹去后两位
                daiShouMoney.setText(moneyAll.substring(0, moneyAll.length() - 3));//抹去后两位
            }
        } else if (moLingid.equals("4")) {//抹到1000元位
            moLing.setText(moLingname);
            // Example: "1234.56" minus 6 characters is "1", and adding "000" gives "1000". Totals
            // under 1000 keep only their integer part.
            if (Float.parseFloat(moneyAll) >= 1000) {
                totalPrice.setText(moneyAll
                        .substring(0, moneyAll.length() - 6)
                        + "000");
                daiShouMoney.setText(moneyAll
                        .substring(0, moneyAll.length() - 6)
                        + "000");
            } else {
                totalPrice.setText(moneyAll.substring(0, moneyAll.length() - 3));//抹去后两位
                daiShouMoney.setText(moneyAll.substring(0, moneyAll.length() - 3));//抹去后两位
            }
        }

        // This must run after totalPrice is set so the arrears equal the rounded total. Any
        // moLingid other than 0 to 4 leaves both totals unchanged.
        if (orderType.getText().toString().equals("欠款发货")) {//欠款 欠费和底部文字相同
            qianFei.setText(totalPrice.getText().toString());
        }


    }

    private void getwuliuinfoHttp() {
        params = new RequestParams();
        xhu = new XutilsHttpUtil(this, handlerHolder);
        params.addQueryStringParameter("customerid", clientid);
        xhu.xutilsHttp_5("account=PINDAN_MOBILE_CLIENT&act=Find_LogisticsByCustomerID&", "http://203.0.113.10:6013/tools/SignAPI.ashx?", params);//获取物流
    }

    //物流信息
    private void backwuliuinfoHttp(String data) {
        try {
            JSONObject ob = new JSONObject(data);
            if (ob.getString("state").equals("false")) {
                DialogFactory.showToast(this, ob.getString("msg"));
            } else {
                JSONObject obData = new JSONObject(ob.getString("data"));
                // orderType first gets the raw sendtype and is shortened further down for the
                // "打款后发货" case. getMoLingMoney compares this text with "欠款发货".
                wuliuId = obData.getString("logisticsid");//物流id
                wuliu.setText(obData.getString("logisticsname"));
                orderType.setText(obData.getString("sendtype"));
                //如果物流名称中存在多个名字，不允许删除
                if (obData.getString("logisticsname").contains("存在多个")) {
                    deleteChu.setVisibility(View.GONE);
                }
                layout.setVisibility(View.VISIBLE);
                //承担情况下
                carryfeecdtype = obData.getString("carryfeecdtype");
                if (obData.getString("carryfeecdtype").equals("-1")) {
                    // For bearer -1, role "6" or opening from "Fragment_Main_User" hides both
                    // bearer rows. src must not be null here.
                    if (!UserData.UserRole(this).equals("6") && !src.equals("Fragment_Main_User")) {
                        mchengdantype = "1";
                        chengdan.setText("公司");
                        // gudingchengdan has five "_" fields. The first is the bearer code: -1, 0
                        // customer, 1 company, 2 salesperson.
                        gudingchengdan = "1_0_-1_0_-1";
                        chengdan2Layout.setVisibility(View.VISIBLE);
                    } else {
                        mchengdantype = "1";
                        chengdan.setText("公司");
                        gudingchengdan = "-1_0_-1_0_-1";
                        chengdanLayout.setVisibility(View.GONE);
                        chengdan2Layout.setVisibility(View.GONE);
                    }
                } else if (obData.getString("carryfeecdtype").equals("0")) {//客户承担
                    mchengdantype = "1";
                    chengdan.setText("客户");
                    gudingchengdan = "0_0_-1_0_-1";
                    chengdan2Layout.setVisibility(View.VISIBLE);
                } else if (obData.getString("carryfeecdtype").equals("1")) {
                    mchengdantype = "1";
                    chengdan.setText("公司");
                    gudingchengdan = "1_0_-1_0_-1";
                    chengdan2Layout.setVisibility(View.VISIBLE);
                    if (!Utils.isEmpty(obData.getString("carryfeetypedetail3"))) {
                        carryfeetypedetail3 = obData.getString("carryfeetypedetail3");
                        // The detail has the form "who_percent". A first part of "0" makes the
                        // customer bear the excess and anything else makes the salesperson bear
                        // it. It needs at least two parts or indexing fails.
                        String carryfeetypedetail[] = Utils.strToArray(carryfeetypedetail3, "_");
                        cjbili = carryfeetypedetail[1];
                        if (carryfeetypedetail[0].equals("0")) {
                            // The threshold is cjbili/100 times cjallm. Example: "20" and "500"
                            // give 100. With cjallm at "0" the threshold is 0.
                            gudingchengdan = "1_" + Utils.formatComma0BigDecimal(Utils.mul(Utils.div(cjbili, "100"), cjallm)) + "_0_0_-1";
                            chengdan2.setText("客户承担超出" + Utils.formatComma0BigDecimal(Utils.mul(Utils.div(cjbili, "100"), cjallm)) + "元部分");
                        } else {

                            gudingchengdan = "1_" + Utils.formatComma0BigDecimal(Utils.mul(Utils.div(cjbili, "100"), cjallm)) + "_2_0_-1";
                            chengdan2.setText("业务员承担超出" + Utils.formatComma0BigDecimal(Utils.mul(Utils.div(cjbili, "100"), cjallm)) + "元部分");
                        }
                    }
                    // When both details are present, this block runs last and its cjbili and
                    // gudingchengdan replace those from detail3.
                    if (!Utils.isEmpty(obData.getString("carryfeetypedetail4"))) {
                        carryfeetypedetail4 = obData.getString("carryfeetypedetail4");
                        String carryfeetypedetail[] = Utils.strToArray(carryfeetypedetail4, "_");
                        cjbili = carryfeetypedetail[1];
                        if (carryfeetypedetail[0].equals("0")) {
                            gudingchengdan = "1_" + Utils.formatComma0BigDecimal(Utils.mul(Utils.div(cjbili, "100"), cjallm)) + "_0_0_-1";
                            // The label here is computed from the shown total, while
                            // gudingchengdan still uses cjallm.
                            chengdan2.setText("客户承担超出" + Utils.formatComma0BigDecimal(Utils.mul(Utils.div(cjbili, "100"), totalPrice.getText().toString())) + "元部分");
                        } else {

                            gudingchengdan = "1_" + Utils.formatComma0BigDecimal(Utils.mul(Utils.div(cjbili, "100"), cjallm)) + "_2_0_-1";
                            chengdan2.setText("业务员承担超出" + Utils.formatComma0BigDecimal(Utils.mul(Utils.div(cjbili, "100"), totalPrice.getText().toString())) + "元部分");
                        }
                    }
                } else if (obData.getString("carryfeecdtype").equals("2")) {
                    mchengdantype = "1";
                    chengdan.setText("业务员");
                    gudingchengdan = "2_0_-1_0_-1";
                    chengdan2Layout.setVisibility(View.VISIBLE);
                } else if (obData.getString("carryfeecdtype").equals("3")) {
                    mchengdantype = "2";
                    chengdan.setText("按比例共同承担");
                    text1_title.setText("共同承担比例");
                    chengdan2Layout.setVisibility(View.VISIBLE);

                    // carryfeepercent has the form "customer_company_salesperson", for example
                    // "30_50_20". It needs three parts. An empty value is stored as "0_0_0".
                    if (!Utils.isEmpty(obData.getString("carryfeepercent"))) {
                        bilichengdan = obData.getString("carryfeepercent");
                        String percent[] = Utils.strToArray(obData.getString("carryfeepercent"), "_");
                        chengdan2.setText("客户" + percent[0] + "%\t公司" + percent[1] + "%\t业务员" + percent[2] + "%");
                    } else {
                        chengdan2.setText("");
                        bilichengdan = "0_0_0";
                    }
                }
                //根据物流类型显示
                if (obData.getString("sendtype").equals("代收货款")) {
                    // The bearer branch above may have hidden the rows, and this restores
                    // visibility for the delivery modes that show freight bearing.
                    checkcarryfeecdtype();
                    yueLayout.setVisibility(View.GONE);
                    yuantext.setVisibility(View.VISIBLE);
                    moneyText.setText("代收现金");

                    LogUtils.e(wuliu.getText().toString());
                    layout.setVisibility(View.VISIBLE);
                } else if (obData.getString("sendtype").contains("打款后发货")) {
                    orderType.setText("打款后发货");
                    checkcarryfeecdtype();
                    yueLayout.setVisibility(View.GONE);
                    moneyText.setText("打款金额");
                    yuantext.setVisibility(View.VISIBLE);
                    layout.setVisibility(View.VISIBLE);
                } else if (obData.getString("sendtype").equals("欠款发货")) {
                    checkcarryfeecdtype();
                    moneyText.setText("账期");
                    yuantext.setVisibility(View.GONE);
                    daiShouMoney.setVisibility(View.GONE);
                    orderTypeSub.setVisibility(View.VISIBLE);
                    layout.setVisibility(View.VISIBLE);
                    yueLayout.setVisibility(View.GONE );
                } else if (obData.getString("sendtype").equals("客户自提")) {
                    moneyText.setText("提付现金");
                    yuantext.setVisibility(View.VISIBLE);
                    yueLayout.setVisibility(View.GONE);
                    chengdanLayout.setVisibility(View.GONE);
                    chengdan2Layout.setVisibility(View.GONE);

                    layout.setVisibility(View.GONE);
                } else {
                    chengdan2Layout.setVisibility(View.GONE);
                }


            }
        } catch (JSONException e) {
            // A malformed reply is only printed, and views already set in this call stay as they
            // are.
            System.out.println(e.toString());
        }
    }

    /**
     * Same visibility rule as the -1 branch in backwuliuinfoHttp. Every other bearer type shows
     * both rows.
     */
    private void checkcarryfeecdtype() {
        if (carryfeecdtype.equals("-1")) {
            if (UserData.UserRole(this).equals("6") || src.equals("Fragment_Main_User")) {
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

    /**
     * Sends the current logistics choice. wuliuId is "0" unless a logistics reply has set it.
     */
    private void savewuliuinfoHttp() {
        xhu = new XutilsHttpUtil(this, handlerHolder);
        params = new RequestParams();
        params.addQueryStringParameter("customerid", clientid);//客户id、
        params.addQueryStringParameter("logisticsid", wuliuId);//物流id、
        params.addQueryStringParameter("wldzid", wldzid);//物流地址id、
        xhu.xutilsHttp_2("account=PINDAN_MOBILE_CLIENT&act=Update_LogisticsByCustomerID&", "http://203.0.113.10:6013/tools/SignAPI.ashx?", params);//保存物流信息
    }

    /**
     * Reply to the save request. Only failures are reported, and success changes nothing on
     * screen.
     */
    private void httpwuliuinfoHttp(String data) {
        try {
            JSONObject ob = new JSONObject(data);
            if (ob.getString("state").equals("false")) {
                DialogFactory.showToast(this, ob.getString("msg"));
            }
        } catch (JSONException e) {
            System.out.println(e.toString());
        }
    }

    //获取商品列表 参数
    private void getProductInfoHttp() {

        xhu = new XutilsHttpUtil(this, handlerHolder);
        params = new RequestParams();
        params.addQueryStringParameter("customerid", clientid);//客户id、
        params.addQueryStringParameter("comid", UserData.CompanyId(this));
        params.addQueryStringParameter("userid", UserData.UserId(this));
        params.addQueryStringParameter("order", selectType);
        params.addQueryStringParameter("desc", selectDesc);
        params.addQueryStringParameter("tuihuo", "0");//区分是采购退货还是正常采购 0 为正常采购
        xhu.xutilsHttp("account=PINDAN_MOBILE_CLIENT&act=Find_ProductByCustomerID&", "http://203.0.113.10:6013/tools/SignAPI.ashx?", params);//列表
    }

    //商品列表返回
    private void httpBackInfo(String data) {
        try {
            JSONObject object = new JSONObject(data);
            if (object.getString("state").equals("false")) {
                DialogFactory.showToast(this, object.getString("msg"));
            } else {
                final Type type = new TypeToken<List<Entity_Client>>() {
                }.getType();

                // list is emptied and refilled in place rather than replaced, because the adapter
                // holds this same list object.
                list.clear();

                listTemp = new Gson().fromJson(object.getString("data"), type);

                list.addAll(listTemp);

                for (int j = 0; j < list.size(); j++) {
                    // A produtezdata of "10" matches the "no discount" value used for zdate below.
                    // Every other value sets yhDisCount to "1".
                    if (!list.get(j).getProdutezdata().equals("10")) {
                        list.get(j).setYhDisCount("1");
                    }
                    list.get(j).setYhDisCountData(list.get(j).getProdutezdata());
                    //给折扣默认值保存
                    list.get(j).setZhekoustr1(list.get(j).getProdutezdata());
                    //默认不勾选优惠
                    list.get(j).setTypeposun("0");
                    //默认为0
                    list.get(j).setPosuncount("0");
                    //给折扣默认值保存
                    list.get(j).setZhekoustr2(list.get(j).getProdutezdata());
                }


                listAll.addAll(list);
                // 列表数据
                if (adapter == null) {
                    adapter = new Adapter_Product_List(this, list);
                    listView.setAdapter(adapter);
                } else {
                    adapter.notifyDataSetChanged();
                }

                // Only the first product's zdate sets the whole-order discount label. An empty
                // list leaves the previous label.
                if (!list.isEmpty()) {
                    if (list.get(0).getZdate().equals("10")) {
                        youHuiStr = list.get(0).getZdate();
                        youHui.setText(" 无优惠 ");
                    } else {
                        youHuiStr = Utils.getPoint2Num("" + Utils.formatComma2BigDecimal(list.get(0).getZdate(), 1));
                        youHui.setText(" 整单" + youHuiStr + "折优惠 ");
                    }
                }


                if (!list.isEmpty()) {
                    // Only the first product's mol sets the rounding mode. "1元" does not match
                    // inside "10元", "100元" or "1000元", so the order of these checks does not
                    // matter. Text matching none of them keeps the previous moLingid.
                    if (Utils.isEmpty(list.get(0).getMol())) {
                        moLing.setText("不抹零");
                        moLingid = "0";
                    } else {
                        moLingname = list.get(0).getMol();
                        moLing.setText(list.get(0).getMol());
                        if (list.get(0).getMol().contains("1元")) {//抹到个位数
                            moLingid = "1";
                        } else if (list.get(0).getMol().contains("10元")) {//抹到十位数
                            moLingid = "2";
                        } else if (list.get(0).getMol().contains("100元")) {//抹到百位数
                            moLingid = "3";
                        } else if (list.get(0).getMol().contains("1000元")) {//抹到千位数
                            moLingid = "4";
                        }
                    }


                }

                // An empty result shows noData. totalLayout is not hidden here.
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


    //查询库存
    private void cunHttpBackInfo(String data) {
        try {
            JSONObject object = new JSONObject(data);
            if (object.getString("state").equals("false")) {
                DialogFactory.showToast(this, object.getString("msg"));
            } else {
                final Type type = new TypeToken<List<Entity_Client>>() {
                }.getType();
                // Replaces yuanlist completely with the stock reply. On failure the old list
                // stays.
                yuanlist = new Gson().fromJson(object.getString("data"), type);
            }
        } catch (JSONException e) {
            System.out.println(e.toString());
        }
    }

    /**
     * Puts all six sort options back to their unselected background with the indicator hidden, so
     * that at most one appears selected once another is highlighted.
     */
    private void changeBgDefault() {
        selectMoney.setBackgroundResource(R.drawable.click_white2grey);
        selectCount.setBackgroundResource(R.drawable.click_white2grey);
        selectHZ.setBackgroundResource(R.drawable.click_white2grey);
        selectMonth.setBackgroundResource(R.drawable.click_white2grey);
        selectStore.setBackgroundResource(R.drawable.click_white2grey);
        selectStoreKeYong.setBackgroundResource(R.drawable.click_white2grey);


        selectMoneyImg.setVisibility(View.GONE);
        selectCountImg.setVisibility(View.GONE);
        selectHZImg.setVisibility(View.GONE);
        selectMonthImg.setVisibility(View.GONE);
        selectStoreImg.setVisibility(View.GONE);
        selectStoreImgKeYong.setVisibility(View.GONE);


    }
}
