package com.pelreren.pelreren.work.xiaoshouneiqin;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lidroid.xutils.http.RequestParams;
import com.pelreren.pelreren.BaseActivity;
import com.pelreren.pelreren.UserData;
import com.pelreren.pelreren.entity.Entity_Client;
import com.pelreren.pelreren.entity.Entity_Sign;
import com.pelreren.pelreren.entity.Entity_User;
import com.pelreren.pelreren.utils.DialogFactory;
import com.pelreren.pelreren.utils.Dialog_CenterQueLinisin;
import com.pelreren.pelreren.utils.Dialog_List;
import com.pelreren.pelreren.utils.HandlerUtils;
import com.pelreren.pelreren.utils.Utils;
import com.pelreren.pelreren.utils.XutilsHttpUtil;
import com.pelreren.pelreren.work.kehu.Activity_Client_BianJi;

import java.lang.reflect.Type;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Activity_Order_XiaoShouKaiDan extends BaseActivity implements View.OnClickListener,
        View.OnFocusChangeListener, AdapterView.OnItemClickListener,
        AdapterView.OnItemLongClickListener, HandlerUtils.OnReceiveMessageListener {

    private TextView titleName, save;
    private XutilsHttpUtil xhu = null;

    private EditText searchEdit, daiShouMoney;

    private RequestParams params;

    private String clientid, salesid, ywyname, ids;

    private Entity_Sign entity_Sign;
    private ArrayList<Entity_Sign> listPop = new ArrayList<>();

    /**
     * Index into list of the item whose offer lookup is pending.
     */
    private int currentPos;

    /**
     * list holds the items on the order; listAll supplies the ids excluded from product selection.
     */
    private ArrayList<Entity_Client> list = new ArrayList<>();
    private ArrayList<Entity_Client> listAll = new ArrayList<>();
    /**
     * "0" or empty means no logistics company has been chosen yet.
     */
    private String wuliuId = "0";
    private String addName = "";
    private String wldzid = "";
    private String wldztype = "";

    /***物流地址集合**/
    private ArrayList<Entity_Client.AddressDetail> addde;
    private String dialogType;
    private Dialog_List dialog_List;
    private String src;

    private Entity_User entity;

    private String clientlat;


    private HandlerUtils.HandlerHolder handlerHolder = null;

    /***wuliu address list**/
    private void backAddressList(String response) {
        try {
            JSONObject result = new JSONObject(response);
            // Any state other than exactly "false" counts as success.
            boolean state = result.getString("state").equals("false") ? false : true;
            if (!state) {
                // On failure the progress dialog closes and save is re-enabled so the user can
                // retry.
                DialogFactory.dialogDismiss(this, dialog);
                save.setEnabled(true);
                // Only a message containing "完善" leads to the client edit screen. Other failures
                // just return with no message.
                if (result.getString("msg").contains("完善")) {
                    Dialog_CenterQueLinisin dialog = new Dialog_CenterQueLinisin(
                            this, "请完善客户资料");
                    dialog.dialog();
                    dialog.setOnAlertListener(new Dialog_CenterQueLinisin.AlertListener1() {

                        @Override
                        public void ok() {
                            Intent intent = new Intent(Activity_Order_XiaoShouKaiDan.this, Activity_Client_BianJi.class);
                            intent.putExtra("clientid", clientid);
                            intent.putExtra("bianjistate", "2");
                            intent.putExtra("data", entity);
                            // Request code 3 returns from the client edit screen.
                            startActivityForResult(intent, 3);
                        }
                    });
                }
            } else {
                // A JSONException here or in the parse below is only printed. The dialog stays
                // open and save keeps its current state.
                save.setVisibility(View.VISIBLE);
                Type listType = new TypeToken<ArrayList<Entity_Client.AddressDetail>>() {
                }.getType();
                Gson gson = new Gson();
                addde = gson.fromJson(result.getString("data"), listType);

                // "4" tells the shared list dialog that picks are logistics addresses.
                dialogType = "4";
                // A single address is chosen automatically. Zero or several addresses go to the
                // picker, whose ids are indexes into addde.
                if (addde.size() == 1) {
                    addName = addde.get(0).getProvincename() + addde.get(0).getCityname() + addde.get(0).getAreaname() + addde.get(0).getPostsite();
                    wldzid = addde.get(0).getWldzid();
                    if (wldztype.equals("1")) {
                        // An existing wuliuId is kept; only an empty or "0" value is replaced by
                        // the address's own logistics id.
                        if (Utils.isEmpty(wuliuId) || wuliuId.equals("0")) {
                            wuliuId = addde.get(0).getLogisticsid();
                        }
                        getProSelectInfo();
                    } else if (wldztype.equals("2")) {

                        // Joins the ids already in listAll so the product list can exclude them.
                        // Example: ids 5 and 8 give "5,8," trimmed to "5,8". With an empty listAll
                        // there is no comma and the value stays "".
                        String paidHaveids = "";
                        for (int i = 0; i < listAll.size(); i++) {
                            paidHaveids += listAll.get(i).getId() + ",";
                        }
                        if (paidHaveids.contains(",")) {
                            paidHaveids = paidHaveids.substring(0, paidHaveids.length() - 1);
                        }

                        Intent intent = new Intent(Activity_Order_XiaoShouKaiDan.this,
                                Activity_Product_List.class);
                        intent.putExtra("typename", "成品");
                        intent.putExtra("type", "selectorderadd");
                        intent.putExtra("ftype", "0");
                        intent.putExtra("haveids", paidHaveids);
                        intent.putExtra("userid", salesid);
                        intent.putExtra("ywyname", ywyname);
                        intent.putExtra("clientid", clientid);
                        intent.putExtra("src", src);
                        if (!Utils.isEmpty(entity.getIsywy())) {
                            intent.putExtra("ywytype", entity.getIsywy());
                        }
                        if (Utils.isEmpty(searchEdit.getText().toString().trim())) {
                            intent.putExtra("kw", "");
                        } else {
                            // The search text is forwarded only when list is empty; otherwise the
                            // product list opens unfiltered.
                            if (list.size() == 0) {
                                intent.putExtra("kw", searchEdit.getText().toString().trim());
                            } else {
                                intent.putExtra("kw", "");
                            }
                        }
                        // Request code 0 returns the chosen products.
                        startActivityForResult(intent, 0);
                    }
                } else {
                    listPop.clear();
                    for (int i = 0; i < addde.size(); i++) {
                        entity_Sign = new Entity_Sign();
                        entity_Sign.setId(i + "");
                        entity_Sign.setName(addde.get(i).getProvincename() + addde.get(i).getCityname() + addde.get(i).getAreaname() + addde.get(i).getPostsite());
                        listPop.add(entity_Sign);
                    }

                    dialog_List.dialogInit(listPop);
                }
            }
        } catch (JSONException e) {
            System.out.println(e.toString());
        }
    }



    /***获取产品赠送信息**/
    private void getProductZsong(String productid) {
        // Each request builds new params and a new client. The response arrives through
        // handlerHolder and is handled by backProductZsong.
        params = new RequestParams();
        xhu = new XutilsHttpUtil(this, handlerHolder);
        params.addQueryStringParameter("comid", UserData.CompanyId(this));
        params.addQueryStringParameter("userid", UserData.UserId(this));
        params.addQueryStringParameter("productid", productid);
        xhu.xutilsHttp_3("account=PINDAN_MOBILE_CLIENT&act=Find_ProductYouhui&",
                "http://203.0.113.10:6013/tools/SignAPI.ashx?", params);
    }

    /***产品赠送信息回调**/
    private void backProductZsong(String response) {

        try {
            JSONObject result = new JSONObject(response);

            String state = result.getString("state");
            if (state.equals("false")) {
                DialogFactory.showToast(this, result.getString("msg"));
            } else {

                // An empty data array means the product has no offer, and the item is passed on
                // unchanged.
                JSONArray cj = result.getJSONArray("data");

                if (cj.length() == 0) {
                    Intent intent = new Intent(Activity_Order_XiaoShouKaiDan.this, Activity_Order_Product_Change.class);
                    intent.putExtra("src", src);
                    intent.putExtra("data", list.get(currentPos));
                    intent.putExtra("clientid", clientid);
                    intent.putExtra("clientname", titleName.getText().toString());
                    intent.putExtra("ywyname", ywyname);
                    intent.putExtra("clientlat", clientlat);
                    // Built as unit3 + "×" + count + unit1 + "/" + unit4. Example: count 12 gives
                    // "<unit3>×12<unit1>/<unit4>".
                    intent.putExtra("util", list.get(currentPos).getUnit3() + "×" + list.get(currentPos).getCount() +
                            list
                                    .get(currentPos).getUnit1() + "/" + list.get(currentPos).getUnit4());
                    // Request code 1 returns the edited item. Both branches use the same code, so
                    // the result handler cannot tell them apart.
                    startActivityForResult(intent, 1);
                } else {

                    // Only the first offer is used. Its fields are copied onto the item at
                    // currentPos before it is sent, so currentPos must still point at the item
                    // that was tapped.
                    JSONObject zs = cj.getJSONObject(0);

                    list.get(currentPos).setLmonth(zs.getString("lmonth"));
                    list.get(currentPos).setLman(zs.getString("lman"));
                    list.get(currentPos).setLsong(zs.getString("lsong"));
                    list.get(currentPos).setMan(zs.getString("man"));
                    list.get(currentPos).setSong(zs.getString("song"));
                    list.get(currentPos).setStype(zs.getString("stype"));
                    list.get(currentPos).setYouhui(zs.getString("youhui"));

                    Intent intent = new Intent(Activity_Order_XiaoShouKaiDan.this, Activity_Order_Product_Change.class);
                    intent.putExtra("src", src);
                    intent.putExtra("data", list.get(currentPos));
                    intent.putExtra("clientid", clientid);
                    intent.putExtra("clientlat", clientlat);
                    intent.putExtra("clientname", titleName.getText().toString());
                    intent.putExtra("ywyname", ywyname);
                    intent.putExtra("util", list.get(currentPos).getUnit3() + "×" + list.get(currentPos).getCount() +
                            list
                                    .get(currentPos).getUnit1() + "/" + list.get(currentPos).getUnit4());
                    startActivityForResult(intent, 1);
                }
            }
        } catch (JSONException e) {
            System.out.println(e.toString());
        }
    }


    /**
     * @param unittext        小单位
     * @param selectpostition 大单位
     * @description 计算每一项的总价
     */
    private void changeItemTotleMoney(int position, TextView totle,
                                      TextView textView3, String unittext, String selectpostition) {
        daiShouMoney.clearFocus();
        // Every count, price and rate string on the item must parse as a number; an empty or
        // non-numeric one throws NumberFormatException out of this method. The first pass below
        // sets the undiscounted total, and the offer blocks after it overwrite it.
        if (list.get(position).getUnittype().equals("2")) {
            textView3.setText(selectpostition);


            // In this branch selectCount is in large units priced at price2, and count is small
            // units per large unit. Example: selectCount 5, count 12, price2 10 gives 60 small
            // units for 50 yuan.
            int poSum = Integer.parseInt(list.get(position).getSelectCount()) * Integer.parseInt(list.get(position).getCount());
            Float jg = Integer.parseInt(list.get(position).getSelectCount()) * Float.parseFloat(list.get(position).getPrice2());
            totle.setText(poSum + unittext + "共" + Utils.getPoint2Num(String.valueOf(jg)) + "元");
            list.get(position).setTotalMoney(String.valueOf(jg));

            list.get(position).setTotalCount(list.get(position).getSelectCount());
            //增送
            if (((list.get(position).getYhZengSong().equals("1") || list.get(position).getYhZengSongCom().equals("1")||list.get(position).getYhZengSongComToSale().equals("1") || list.get(position)
                    .getTypeposun().equals("1")) || list.get(position).getYhCuXiao().equals("1")||list.get(position).getYhCu2Xiao().equals("1"))
                    && list.get(position).getYhDisCount().equals("1")
                    ) {
                int zsCount = Integer.parseInt(list.get(position).getYhZengSongData())
                        + Integer.parseInt(list.get(position).getYhZengSongDataCom())
                        + Integer.parseInt(list.get(position).getPosuncount())
                        + Integer.parseInt(list.get(position).getYhCuXiaoData());
//                        折后价格的数量
                int zhCount = Integer.parseInt(list.get(position).getYhDisCountCount());
//                        组合折扣的数量
                int comCount = Integer.parseInt(list.get(position).getYhZengSongDataComToSale());
//                        第二个赠送规则的数量
                int comCount2 = Integer.parseInt(list.get(position).getYhCuXiao2Data());

//                        价格   折扣+组合折扣+第二个赠送折扣
                Float price = Float.parseFloat(list.get(position).getYhDisCountData())
                        * Float.parseFloat(list.get(position).getPrice2())
                        / 10
                        * zhCount
                        +
                        Float.parseFloat(list.get(position).getPrice2())* Float.parseFloat(list.get(position).getZhekoustr1())
                                / 10
                                * comCount
                        +
                        Float.parseFloat(list.get(position).getPrice2())* Float.parseFloat(list.get(position).getZhekoustr2())
                                / 10
                                * comCount2
                        +
                        (Integer.parseInt(list.get(position).getSelectCount())
                                - zsCount
                                - zhCount
                                - comCount
                                - comCount2)
                                * Float.parseFloat(list.get(position).getPrice2());
//                        数量=(总数-赠送)×每件数量
                int selectCount = (Integer.parseInt(list.get(position).getSelectCount())
                        - zsCount) * Integer.parseInt(list.get(position).getCount());
                // The quantity shown is the paid large units times count. It excludes gifts but
                // still includes the discounted units.
                totle.setText(selectCount + unittext
                        + "共"
                        + Utils.getPoint2Num(String.valueOf(price)) + "元");
                list.get(position).setTotalMoney(Utils.getPoint2Num(String.valueOf(price)));
                list.get(position).setTotalCount(String.valueOf(Integer.parseInt(list.get(position).getSelectCount()) - zsCount));
            } else {


                //增送
                if ((list.get(position).getYhZengSong().equals("1") || list.get(position).getYhZengSongCom().equals("1")||list.get(position).getYhZengSongComToSale().equals("1") || list.get(position)
                        .getTypeposun().equals("1")) || list.get(position).getYhCuXiao().equals("1")||list.get(position).getYhCu2Xiao().equals("1")) {

                    int zsCount = Integer.parseInt(list.get(position).getYhZengSongData())
                            + Integer.parseInt(list.get(position).getYhZengSongDataCom())
                            + Integer.parseInt(list.get(position).getPosuncount())
                            + Integer.parseInt(list.get(position).getYhCuXiaoData());
                    //                        组合折扣的数量
                    int comCount = Integer.parseInt(list.get(position).getYhZengSongDataComToSale());
                    //                        第二个赠送规则的数量
                    int comCount2 = Integer.parseInt(list.get(position).getYhCuXiao2Data());

                    // Units not given away and not under either combination rate. Example:
                    // selectCount 10, zsCount 2, comCount 1, comCount2 0 leaves 7 at full price.
                    int posunCount = Integer.parseInt(list.get(position).getSelectCount()) - zsCount - comCount - comCount2;

                    Float poPrice = Float.parseFloat(list.get(position).getPrice2())* Float.parseFloat(list.get(position).getZhekoustr1())
                                    / 10
                                    * comCount
                            +
                            Float.parseFloat(list.get(position).getPrice2())* Float.parseFloat(list.get(position).getZhekoustr2())
                                    / 10
                                    * comCount2
                            +
                            posunCount * Float.parseFloat(list.get(position).getPrice2());

                    int selectCount = (Integer.parseInt(list.get(position).getSelectCount())
                            - zsCount) * Integer.parseInt(list.get(position).getCount());
                    totle.setText(selectCount + unittext
                            + "共"
                            + Utils.getPoint2Num(String.valueOf(poPrice)) + "元");
                    list.get(position).setTotalMoney(Utils.getPoint2Num(String.valueOf(poPrice)));
                    list.get(position).setTotalCount(String.valueOf(Integer.parseInt(list.get(position).getSelectCount()) - zsCount));

                }

                //打折
                if (list.get(position).getYhDisCount().equals("1")) {

                    //折后价格的数量
                    int zhCount = Integer.parseInt(list.get(position).getYhDisCountCount());
                    //折扣的比例
                    Float zhe = Float.parseFloat(list.get(position).getYhDisCountData());
                    int poSum2 = Integer.parseInt(list.get(position).getSelectCount()) * Integer.parseInt(list.get(position).getCount());
                    int noZhe = Integer.parseInt(list.get(position).getSelectCount()) - zhCount;
                    // Rates are in tenths, so 8 means 80%. Example: price2 10, selectCount 5,
                    // zhCount 2, rate 8 gives 8 × 10 / 10 × 2 + 3 × 10 = 46.
                    Float price = zhe * Float.parseFloat(list.get(position).getPrice2()) / 10 * zhCount + noZhe
                            * Float.parseFloat(list.get(position).getPrice2());


                    totle.setText(poSum2 + unittext + "共" + Utils.getPoint2Num(String.valueOf(price)) + "元");
                    list.get(position).setTotalMoney(Utils.getPoint2Num(String.valueOf(price)));
                    list.get(position).setTotalCount(String.valueOf(Integer.parseInt(list.get(position).getSelectCount())));
                }
            }
        } else {

            textView3.setText(unittext);
            String typeName;
            // Here selectCount is in small units priced at price1. It is split into whole large
            // units plus a remainder, so count must be nonzero. Example: count 12, selectCount 27
            // shows "2" + selectpostition + "3" + unittext; below 12, only the remainder and
            // unittext are shown.
            if (Integer.parseInt(list.get(position).getSelectCount()) / Integer.parseInt(list.get(position).getCount()) == 0) {
                typeName = (Integer.parseInt(list.get(position).getSelectCount()) % Integer.parseInt(list.get(position).getCount())) + unittext;
            } else {
                typeName = Integer.parseInt(list.get(position).getSelectCount()) / Integer.parseInt(list.get(position).getCount()) + selectpostition
                        + Integer.parseInt(list.get(position).getSelectCount()) % Integer.parseInt(list.get(position).getCount()) + unittext;
            }
            Float jg = Float.parseFloat(list.get(position).getSelectCount()) * Float.parseFloat(list.get(position).getPrice1());
            totle.setText(typeName + "共" + Utils.getPoint2Num(String.valueOf(jg)) + "元");
            // Unlike the offer branches below, this total is stored without rounding to two
            // places.
            list.get(position).setTotalMoney(String.valueOf(jg));

            list.get(position).setTotalCount(list.get(position).getSelectCount());


            //增送
            if (((list.get(position).getYhZengSong().equals("1") || list.get(position).getYhZengSongCom().equals("1") || list
                    .get(position).getTypeposun().equals("1")) || (list.get(position).getYhZengSongComToSale().equals("1"))
                    || list.get(position).getYhCuXiao().equals("1")||list.get(position).getYhCu2Xiao().equals("1"))
                    && list.get(position).getYhDisCount().equals("1")
                    ) {
                int zsCount = Integer.parseInt(list.get(position).getYhZengSongData())
                        + Integer.parseInt(list.get(position).getYhZengSongDataCom())
                        + Integer.parseInt(list.get(position).getPosuncount())
                        + Integer.parseInt(list.get(position).getYhCuXiaoData());
                //                        折后价格的数量
                int zhCount = Integer.parseInt(list.get(position).getYhDisCountCount());
//                        组合折扣的数量
                int comCount = Integer.parseInt(list.get(position).getYhZengSongDataComToSale());
//                        第二个赠送规则的数量
                int comCount2 = Integer.parseInt(list.get(position).getYhCuXiao2Data());

//                        价格   折扣+组合折扣+第二个赠送折扣
                Float price = Float.parseFloat(list.get(position).getYhDisCountData())
                        * Float.parseFloat(list.get(position).getPrice1())
                        / 10
                        * zhCount
                        +
                        Float.parseFloat(list.get(position).getPrice1())* Float.parseFloat(list.get(position).getZhekoustr1())
                                / 10
                                * comCount
                        +
                        Float.parseFloat(list.get(position).getPrice1())* Float.parseFloat(list.get(position).getZhekoustr2())
                                / 10
                                * comCount2
                        +
                        (Integer.parseInt(list.get(position).getSelectCount())
                                - zsCount
                                - zhCount
                                - comCount
                                - comCount2)
                                * Float.parseFloat(list.get(position).getPrice1());


                // Gift units are removed before the quantity is shown and stored. Example:
                // selectCount 27, zsCount 3, count 12 leaves 24, shown as 2 large and 0 small.
                int selectCount = Integer.parseInt(list.get(position).getSelectCount())
                        - zsCount;


//                        数量=总数-赠送

                if (selectCount / Integer.parseInt(list.get(position).getCount()) == 0) {
                    typeName = selectCount % Integer.parseInt(list.get(position).getCount()) + unittext;
                } else {
                    typeName = selectCount / Integer.parseInt(list.get(position).getCount()) + selectpostition
                            + selectCount % Integer.parseInt(list.get(position).getCount()) + unittext;
                }
                totle.setText(typeName + "共" + Utils.getPoint2Num(String.valueOf(price)) + "元");
                list.get(position).setTotalMoney(Utils.getPoint2Num(String.valueOf(price)));
                list.get(position).setTotalCount(String.valueOf(selectCount));
            } else {


                //增送
                if ((list.get(position).getYhZengSong().equals("1") || list.get(position).getYhZengSongCom().equals("1") || list
                        .get(position).getTypeposun().equals("1") || list.get(position).getYhZengSongComToSale().equals("1"))
                        || list.get(position).getYhCuXiao().equals("1")||list.get(position).getYhCu2Xiao().equals("1")) {

                    int zsCount = Integer.parseInt(list.get(position).getYhZengSongData())
                            + Integer.parseInt(list.get(position).getYhZengSongDataCom())
                            + Integer.parseInt(list.get(position).getYhCuXiaoData())
                            + Integer.parseInt(list.get(position).getPosuncount());
//                        组合折扣的数量
                    int comCount = Integer.parseInt(list.get(position).getYhZengSongDataComToSale());
//                        第二个赠送规则的数量
                    int comCount2 = Integer.parseInt(list.get(position).getYhCuXiao2Data());
//                    折后价格
                    Float zhPrice = Float.parseFloat(list.get(position).getPrice1())* Float.parseFloat(list.get(position).getZhekoustr1())
                                    / 10
                                    * comCount
                            +
                            Float.parseFloat(list.get(position).getPrice1())* Float.parseFloat(list.get(position).getZhekoustr2())
                                    / 10
                                    * comCount2
                            +
                            (Integer.parseInt(list.get(position).getSelectCount())
                                    - zsCount
                                    - comCount
                                    - comCount2)
                                    * Float.parseFloat(list.get(position).getPrice1());

                    int selectCount = Integer.parseInt(list.get(position).getSelectCount())
                            - zsCount;

                    if (selectCount / Integer.parseInt(list.get(position).getCount()) == 0) {
                        typeName = selectCount % Integer.parseInt(list.get(position).getCount()) + unittext;
                    } else {
                        typeName = selectCount / Integer.parseInt(list.get(position).getCount()) + selectpostition
                                + selectCount % Integer.parseInt(list.get(position).getCount()) + unittext;
                    }


                    totle.setText(typeName + "共" + Utils.getPoint2Num(String.valueOf(zhPrice)) + "元");
                    list.get(position).setTotalMoney(Utils.getPoint2Num(String.valueOf(zhPrice)));
                    list.get(position).setTotalCount(String.valueOf(Integer.parseInt(list.get(position).getSelectCount()) - zsCount));
                }

                //打折
                if (list.get(position).getYhDisCount().equals("1")) {

                    //折后价格的数量
                    int zhCount = Integer.parseInt(list.get(position).getYhDisCountCount());
                    //折扣的比例
                    Float zhe = Float.parseFloat(list.get(position).getYhDisCountData());
                    // The discount does not remove units, so the full selectCount is shown and
                    // stored.
                    int poSum2 = Integer.parseInt(list.get(position).getSelectCount());
                    int noZhe = Integer.parseInt(list.get(position).getSelectCount()) - zhCount;
                    Float price = zhe * Float.parseFloat(list.get(position).getPrice1()) / 10 * zhCount + noZhe
                            * Float.parseFloat(list.get(position).getPrice1());

                    if (poSum2 / Integer.parseInt(list.get(position).getCount()) == 0) {
                        typeName = poSum2 % Integer.parseInt(list.get(position).getCount()) + unittext;
                    } else {
                        typeName = poSum2 / Integer.parseInt(list.get(position).getCount()) + selectpostition
                                + poSum2 % Integer.parseInt(list.get(position).getCount()) + unittext;
                    }
                    totle.setText(typeName + "共" + Utils.getPoint2Num(String.valueOf(price)) + "元");
                    list.get(position).setTotalMoney(Utils.getPoint2Num(String.valueOf(price)));
                    list.get(position).setTotalCount(String.valueOf(Integer.parseInt(list.get(position).getSelectCount())));
                }
            }
        }
    }

    /**
     * @description 添加产品获取产品信息
     */
    private void addListData(String string) {
        // The ids are kept in a field for use once the response returns.
        ids = string;
        params = new RequestParams();
        xhu = new XutilsHttpUtil(this, handlerHolder);
        params.addQueryStringParameter("comid", UserData.CompanyId(this));
        params.addQueryStringParameter("userid", UserData.UserId(this));
        params.addQueryStringParameter("customerid", clientid);
        // Products are looked up for the chosen logistics address, so wldzid must already be set
        // by the address step; otherwise the empty string is sent.
        params.addQueryStringParameter("wldzid", wldzid);
        params.addQueryStringParameter("productid", string);
        xhu.xutilsHttp_4("account=PINDAN_MOBILE_CLIENT&act=Find_ProductByWldz&",
                "http://203.0.113.10:6013/tools/SignAPI.ashx?", params);
    }

}
