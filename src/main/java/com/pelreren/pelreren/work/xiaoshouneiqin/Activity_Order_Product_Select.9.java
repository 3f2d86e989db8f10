package com.pelreren.pelreren.work.xiaoshouneiqin;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.TextView;
import com.lidroid.xutils.http.RequestParams;
import com.pelreren.pelreren.BaseActivity;
import com.pelreren.pelreren.R;
import com.pelreren.pelreren.UserData;
import com.pelreren.pelreren.entity.Entity_Client;
import com.pelreren.pelreren.entity.Entity_User;
import com.pelreren.pelreren.utils.DialogFactory;
import com.pelreren.pelreren.utils.HandlerUtils;
import com.pelreren.pelreren.utils.LogUtils;
import com.pelreren.pelreren.utils.Utils;
import com.pelreren.pelreren.utils.XutilsHttpUtil;
import com.pelreren.pelreren.work.kehu.Activity_Client_BianJi;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Screen where products are picked for an order and the order is saved. Selected rows are moved to
 * the top and turned into the "orderdetail" string sent with Save_Order.
 */
public class Activity_Order_Product_Select extends BaseActivity implements View.OnClickListener, View.OnFocusChangeListener, AdapterView.OnItemClickListener, AdapterView.OnItemLongClickListener, HandlerUtils.OnReceiveMessageListener {

    private String salesid, orderid;
    private String clientid;
    private TextView orderType, totalPrice, save;
    private EditText remarks;
    private TextView moLing;

    private ArrayList<Entity_Client> list = new ArrayList<Entity_Client>();
    private ArrayList<Entity_Client> listNoSelect = new ArrayList<Entity_Client>();
    private ArrayList<Entity_Client> listYes = new ArrayList<Entity_Client>();
    private Adapter_Product_List adapter;

    /**
     * Sent as "wuliuid". It is "0" until something sets it.
     */
    private String wuliuId = "0";
    private String yuet = "";
    private String youHuiStr = "";
    private String wuliuinfotet = "";
    private RequestParams params;
    private XutilsHttpUtil xhu = null;
    private Entity_User entity;
    private String addName = "";
    private String wldzid = "";

    private HandlerUtils.HandlerHolder handlerHolder = null;

    /**
     * Builds "orderdetail" as comma-separated records of twelve underscore-joined fields: id, unit
     * price, unit, count, line amount, record type, discount factor, xsprice1, xsprice2, unittype,
     * and two trailing fields. Only products whose selectCount is not the string "0" produce
     * records.
     */
    private String getorderSelect() {
        // Reorders list so the selected products come first, sorted by barcode. Records therefore
        // come out in that order.
        getTopfromAll();
        String result = "";
        for (int i = 0; i < list.size(); i++) {
            if (!list.get(i).getSelectCount().equals("0")) {

                // Unittype "2" prices with price2 and unit4. Any other value uses price1 and
                // unit1.
                if (list.get(i).getUnittype().equals("2")) {
                    if (list.get(i).getYhZengSong().equals("1")) {
                        // Type 1 is free goods. Price and amount are 0, and the factor field is 0.
                        result += list.get(i).getId() + "_" + "0_" +
                                list.get(i).getUnit4() + "_" +
                                list.get(i).getYhZengSongData() + "_" +
                                "0_1_0_" +
                                list.get(i).getXsprice1() + "_" +
                                list.get(i).getXsprice2() + "_" +
                                list.get(i).getUnittype() + "_" +
                                "0_0" +
                                "," + "";
                    }
                    if (list.get(i).getYhDisCount().equals("1")) {
                        // The discount factor is in tenths of the price. For price2 20 and factor
                        // 8, the unit price is 20*8/10 = 16.0. With count 5 the amount is 80.0.
                        // Float concatenation writes these as "16.0" and "80.0".
                        int d = Integer.parseInt(list.get(i).getYhDisCountCount());
                        result += list.get(i).getId() + "_" +
                                (Float.parseFloat(list.get(i).getPrice2()) * Float.parseFloat(list.get(i).getYhDisCountData()) / 10) + "_" +
                                list.get(i).getUnit4() + "_" +
                                d + "_" +
                                (Float.parseFloat(list.get(i).getPrice2()) * Float.parseFloat(list.get(i).getYhDisCountData()) / 10 * d) + "_" +
                                "2_" +
                                list.get(i).getYhDisCountData() + "_" +
                                list.get(i).getXsprice1() + "_" +
                                list.get(i).getXsprice2() + "_" +
                                list.get(i).getUnittype() + "_" +
                                "0_0" +
                                "," + "";
                    }
                    // Type 3 is another free record: its count comes from YhZengSongDataCom, with
                    // zero price and amount.
                    if (list.get(i).getYhZengSongCom().equals("1")) {
                        result += list.get(i).getId() + "_" + "0_" +
                                list.get(i).getUnit4() + "_" +
                                list.get(i).getYhZengSongDataCom() + "_" +
                                "0_3_0_" +
                                list.get(i).getXsprice1() + "_" +
                                list.get(i).getXsprice2() + "_" +
                                list.get(i).getUnittype() + "_" +
                                "0_0" +
                                "," + "";
                    }
                    if (list.get(i).getYhZengSongComToSale().equals("1")) {
                        // Type 4 is a discounted sale with its own count. It uses Zhekoustr1 as
                        // the factor in tenths, e.g. price 10, factor 9, count 3 gives 9.0 each
                        // and 27.0 in total.
                        int d = Integer.parseInt(list.get(i).getYhZengSongDataComToSale());
                        result += list.get(i).getId() + "_" +
                                (Float.parseFloat(list.get(i).getPrice2()) * Float.parseFloat(list.get(i).getZhekoustr1()) / 10) + "_" +
                                list.get(i).getUnit4() + "_" +
                                d + "_" +
                                (d * Float.parseFloat(list.get(i).getPrice2()) * Float.parseFloat(list.get(i).getZhekoustr1()) / 10) + "_" +
                                "4_" +
                                list.get(i).getZhekoustr1() + "_" +
                                list.get(i).getXsprice1() + "_" +
                                list.get(i).getXsprice2() + "_" +
                                list.get(i).getUnittype() + "_" +
                                "0_0" +
                                "," + "";
                    }
                    //单品促销
                    if (list.get(i).getYhCuXiao().equals("1")) {
                        // Only types 5 and 6 put Pxianzhi and Pbak in the last two fields. Every
                        // other type writes "0_0" there.
                        result += list.get(i).getId() + "_" +
                                "0_" +
                                list.get(i).getUnit4() + "_" +
                                list.get(i).getYhCuXiaoData() + "_" +
                                "0_5_0_" +
                                list.get(i).getXsprice1() + "_" +
                                list.get(i).getXsprice2() + "_" +
                                list.get(i).getUnittype() + "_" +
                                getMsgFrom(list.get(i).getPxianzhi()) + "_" +
                                getMsgFrom(list.get(i).getPbak()) + "," + "";
                    }
                    //单品促销2
                    if (list.get(i).getYhCu2Xiao().equals("1")) {
                        // Type 6 uses Zhekoustr2 as the factor. Its count is written as the raw
                        // string, while the amount parses it as a float.
                        result += list.get(i).getId() + "_" +
                                (Float.parseFloat(list.get(i).getPrice2()) * Float.parseFloat(list.get(i).getZhekoustr2()) / 10) + "_" +
                                list.get(i).getUnit4() + "_" +
                                list.get(i).getYhCuXiao2Data() + "_" +
                                (Float.parseFloat(list.get(i).getYhCuXiao2Data()) * Float.parseFloat(list.get(i).getPrice2()) * Float.parseFloat(list.get(i).getZhekoustr2()) / 10) + "_" +
                                "6_" +
                                list.get(i).getZhekoustr2() + "_" +
                                list.get(i).getXsprice1() + "_" +
                                list.get(i).getXsprice2() + "_" +
                                list.get(i).getUnittype() + "_" +
                                getMsgFrom(list.get(i).getPxianzhi()) + "_" +
                                getMsgFrom(list.get(i).getPbak()) + "," + "";
                    }
                    // Type 8 records Posuncount at zero price and amount.
                    if (list.get(i).getTypeposun().equals("1")) {
                        result += list.get(i).getId() + "_" +
                                "0_" +
                                list.get(i).getUnit4() + "_" +
                                list.get(i).getPosuncount() + "_" +
                                "0_8_0_" +
                                list.get(i).getXsprice1() + "_" +
                                list.get(i).getXsprice2() + "_" +
                                list.get(i).getUnittype() + "_" +
                                "0_0" +
                                "," + "";
                    }
                    // All seven counts are parsed whether or not their flag is "1". Each must hold
                    // an integer string ("0" when unused), or Integer.parseInt throws
                    // NumberFormatException.
                    int zs1 = Integer.parseInt(list.get(i).getYhZengSongData());
                    int zs1o = Integer.parseInt(list.get(i).getYhDisCountCount());
                    int zs3 = Integer.parseInt(list.get(i).getYhZengSongDataCom());
                    int zs4 = Integer.parseInt(list.get(i).getYhZengSongDataComToSale());
                    int zs5 = Integer.parseInt(list.get(i).getYhCuXiaoData());
                    int zs8 = Integer.parseInt(list.get(i).getPosuncount());
                    int zs6 = Integer.parseInt(list.get(i).getYhCuXiao2Data());
                    // The regular quantity is whatever is left after every promotional count. For
                    // example, selectCount 12 with 2 free and 3 discounted leaves 7 at full price.
                    // If the promotions add up to the selection or more, no regular record is
                    // written.
                    int d = Integer.parseInt(list.get(i).getSelectCount()) - zs1 - zs1o - zs8 - zs3 - zs4 - zs5 - zs6;
                    if (d > 0) {
                        // Type 0 at full price. The factor field is 10, meaning the whole price,
                        // and the amount is d times price2.
                        result += list.get(i).getId() + "_" +
                                list.get(i).getPrice2() + "_" +
                                list.get(i).getUnit4() + "_" +
                                d + "_" +
                                (d * Float.parseFloat(list.get(i).getPrice2())) + "_" +
                                "0_" +
                                "10_" +
                                list.get(i).getXsprice1() + "_" +
                                list.get(i).getXsprice2() + "_" +
                                list.get(i).getUnittype() + "_" +
                                "0_0" +
                                "," + "";
                    }
                } else {
                    // Same records as the unittype "2" branch, but priced with price1 and unit1.
                    if (list.get(i).getYhZengSong().equals("1")) {
                        result += list.get(i).getId() + "_" + "0_" +
                                list.get(i).getUnit1() + "_" +
                                list.get(i).getYhZengSongData() + "_" +
                                "0_1_0_" +
                                list.get(i).getXsprice1() + "_" +
                                list.get(i).getXsprice2() + "_" +
                                list.get(i).getUnittype() + "_" +
                                "0_0" +
                                "," + "";
                    }
                    if (list.get(i).getYhDisCount().equals("1")) {
                        int d = Integer.parseInt(list.get(i).getYhDisCountCount());
                        result += list.get(i).getId() + "_" +
                                (Float.parseFloat(list.get(i).getPrice1()) * Float.parseFloat(list.get(i).getYhDisCountData()) / 10) + "_" +
                                list.get(i).getUnit1() + "_" +
                                d + "_" +
                                (Float.parseFloat(list.get(i).getPrice1()) * Float.parseFloat(list.get(i).getYhDisCountData()) / 10 * d) + "_" +
                                "2_" +
                                list.get(i).getYhDisCountData() + "_" +
                                list.get(i).getXsprice1() + "_" +
                                list.get(i).getXsprice2() + "_" +
                                list.get(i).getUnittype() + "_" +
                                "0_0" +
                                "," + "";
                    }
                    if (list.get(i).getYhZengSongCom().equals("1")) {
                        result += list.get(i).getId() + "_" + "0_" +
                                list.get(i).getUnit1() + "_" +
                                list.get(i).getYhZengSongDataCom() + "_" +
                                "0_3_0_" +
                                list.get(i).getXsprice1() + "_" +
                                list.get(i).getXsprice2() + "_" +
                                list.get(i).getUnittype() + "_0_" +
                                "0" + "," + "";
                        LogUtils.e(result + "111111111111");
                    }
                    if (list.get(i).getYhZengSongComToSale().equals("1")) {
                        int d = Integer.parseInt(list.get(i).getYhZengSongDataComToSale());
                        result += list.get(i).getId() + "_" +
                                (Float.parseFloat(list.get(i).getPrice1()) * Float.parseFloat(list.get(i).getZhekoustr1()) / 10) + "_" +
                                list.get(i).getUnit1() + "_" +
                                d + "_" +
                                (d * Float.parseFloat(list.get(i).getPrice1()) * Float.parseFloat(list.get(i).getZhekoustr1()) / 10) + "_" +
                                "4_" +
                                list.get(i).getZhekoustr1() + "_" +
                                list.get(i).getXsprice1() + "_" +
                                list.get(i).getXsprice2() + "_" +
                                list.get(i).getUnittype() + "_" +
                                "0_0" +
                                "," + "";
                        LogUtils.e(result + "22222222");
                    }
                    //单品促销
                    if (list.get(i).getYhCuXiao().equals("1")) {
                        result += list.get(i).getId() + "_" +
                                "0_" +
                                list.get(i).getUnit1() + "_" +
                                list.get(i).getYhCuXiaoData() + "_" +
                                "0_5_0_" +
                                list.get(i).getXsprice1() + "_" +
                                list.get(i).getXsprice2() + "_" +
                                list.get(i).getUnittype() + "_" +
                                getMsgFrom(list.get(i).getPxianzhi()) + "_" +
                                getMsgFrom(list.get(i).getPbak()) + "," + "";
                    }
                    //单品促销2
                    if (list.get(i).getYhCu2Xiao().equals("1")) {
                        result += list.get(i).getId() + "_" +
                                (Float.parseFloat(list.get(i).getPrice1()) * Float.parseFloat(list.get(i).getZhekoustr2()) / 10) + "_" +
                                list.get(i).getUnit1() + "_" +
                                list.get(i).getYhCuXiao2Data() + "_" +
                                (Float.parseFloat(list.get(i).getYhCuXiao2Data()) * Float.parseFloat(list.get(i).getPrice1()) * Float.parseFloat(list.get(i).getZhekoustr2()) / 10) + "_" +
                                "6_" +
                                list.get(i).getZhekoustr2() + "_" +
                                list.get(i).getXsprice1() + "_" +
                                list.get(i).getXsprice2() + "_" +
                                list.get(i).getUnittype() + "_" +
                                getMsgFrom(list.get(i).getPxianzhi()) + "_" +
                                getMsgFrom(list.get(i).getPbak()) + "," + "";
                    }
                    if (list.get(i).getTypeposun().equals("1")) {
                        result += list.get(i).getId() + "_" +
                                "0_" +
                                list.get(i).getUnit1() + "_" +
                                list.get(i).getPosuncount() + "_" +
                                "0_8_0_" +
                                list.get(i).getXsprice1() + "_" +
                                list.get(i).getXsprice2() + "_" +
                                list.get(i).getUnittype() + "_" +
                                "0_0" + "," + "";
                    }
                    // As in the other branch, every count must parse as an integer even when its
                    // promotion is off.
                    int zs1 = Integer.parseInt(list.get(i).getYhZengSongData());//计算买赠数量
                    int zs1o = Integer.parseInt(list.get(i).getYhDisCountCount());//计算优惠数量
                    int zs3 = Integer.parseInt(list.get(i).getYhZengSongDataCom());
                    int zs4 = Integer.parseInt(list.get(i).getYhZengSongDataComToSale());
                    int zs5 = Integer.parseInt(list.get(i).getYhCuXiaoData());
                    int zs6 = Integer.parseInt(list.get(i).getYhCuXiao2Data());
                    int zs8 = Integer.parseInt(list.get(i).getPosuncount());

                    int d = Integer.parseInt(list.get(i).getSelectCount()) - zs1 - zs1o - zs8 - zs3 - zs4 - zs5 - zs6;//计算正品数量

                    if (d > 0) {
                        result += list.get(i).getId() + "_" +
                                list.get(i).getPrice1() + "_" +
                                list.get(i).getUnit1() + "_" +
                                d + "_" +
                                (d * Float.parseFloat(list.get(i).getPrice1())) + "_" +
                                "0_" + "10_" +
                                list.get(i).getXsprice1() + "_" +
                                list.get(i).getXsprice2() + "_" +
                                list.get(i).getUnittype() + "_" +
                                "0_0" +
                                "," + "";
                    }
                }
            }
        }
        // Drops the trailing comma. At least one record must have been appended, because an empty
        // result gives an end index of -1 and substring throws.
        return result.substring(0, result.length() - 1);
    }


    private boolean ispay = true;

    /**
     * Pending handler messages are removed so a late reply cannot reach this finished screen.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (handlerHolder != null)
            handlerHolder.removeCallbacksAndMessages(null);
        ispay = false;
        if (xhu != null)
            xhu.httpFinish();
    }

    /**
     * Sends the order for saving. The order lines go in the request body as "orderdetail", and
     * everything else goes as query parameters.
     */
    public void saveHttp(String jiesuan) {
        // This loading dialog is dismissed in saveBackInfo when the save fails. On success the
        // screen finishes.
        dialog = DialogFactory.loadDialogBlack(Activity_Order_Product_Select.this, getString(R.string.isSaveing));
        xhu = new XutilsHttpUtil(Activity_Order_Product_Select.this, handlerHolder);
        params = new RequestParams();
        params.addQueryStringParameter("id", "");
        params.addQueryStringParameter("comid", UserData.CompanyId(this));
        params.addQueryStringParameter("userid", salesid);
        params.addQueryStringParameter("createid", UserData.UserId(this));
        params.addQueryStringParameter("customerid", clientid);
        params.addQueryStringParameter("sendtype", orderType.getText().toString());
        params.addQueryStringParameter("tdetail", wuliuinfotet);
        params.addQueryStringParameter("allmoney", totalPrice.getText().toString());
        params.addQueryStringParameter("count", "");
        params.addQueryStringParameter("bak", remarks.getText().toString());
        params.addQueryStringParameter("pickupuserid", "");
        // An empty discount defaults to "10", the same whole-price factor used in regular records.
        // The default is stored back into youHuiStr.
        if (Utils.isEmpty(youHuiStr))
            youHuiStr = "10";
        params.addQueryStringParameter("zdata", youHuiStr);
        params.addQueryStringParameter("mol", moLing.getText().toString());
        params.addBodyParameter("orderdetail", jiesuan);
        params.addQueryStringParameter("ftype", "0");
        // The "wuliudz" parameter is left out entirely when addName is null.
        if (addName != null)
            params.addQueryStringParameter("wuliudz", addName);
        params.addQueryStringParameter("state", "9");
        params.addQueryStringParameter("wldzid", wldzid);
        params.addQueryStringParameter("wuliuid", wuliuId);
        params.addQueryStringParameter("yuetype", yuet);
        xhu.xutilsHttp_8("account=ACCOUNT_ID_PLACEHOLDER&" +
                "act=Save_Order&", "http://203.0.113.10:6013/tools/SignAPI.ashx?", params);
    }

    /**
     * Handles the Save_Order reply. "state" is compared as the string "false". Any other value is
     * taken as success, and "data" is read as the new order id.
     */
    private void saveBackInfo(String work) {
        try {
            JSONObject object = new JSONObject(work);
            if (object.getString("state").equals("false")) {
                DialogFactory.dialogDismiss(Activity_Order_Product_Select.this, dialog);
                // Re-enabled only on failure, so another save can be attempted.
                save.setEnabled(true);
                // A message containing "完善" opens the client editor for this client, with request
                // code 3 and bianjistate "2".
                if (object.getString("msg").contains("完善")) {
                    Intent intent = new Intent(Activity_Order_Product_Select.this, Activity_Client_BianJi.class);
                    intent.putExtra("clientid", clientid);
                    intent.putExtra("data", entity);
                    intent.putExtra("bianjistate", "2");
                    startActivityForResult(intent, 3);
                } else if (object.getString("msg").contains("不能重复赠送")) {
                    DialogFactory.showDialog(Activity_Order_Product_Select.this, object.getString("msg"));
                } else {
                    DialogFactory.showDialog(Activity_Order_Product_Select.this, object.getString("msg"));
                }
            } else {
                // On success the saved order's record screen opens with src "2", and this screen
                // closes.
                orderid = object.getString("data");
                Intent intent = new Intent(Activity_Order_Product_Select.this, Activity_Sale_Slipjilu.class);
                intent.putExtra("src", "2");
                intent.putExtra("orderid", orderid);
                startActivity(intent);
                finish();
            }
        } catch (JSONException e) {
            System.out.println(e.toString());
        }
    }

    /**
     * Splits list into selected and unselected products. It puts the selected ones first, sorted
     * by barcode, and the rest after them in their previous order. The same list object is cleared
     * and refilled rather than replaced, and then the adapter is notified.
     */
    private void getTopfromAll() {
        listNoSelect.clear();
        listYes.clear();
        for (int i = 0; i < list.size(); i++) {
            if (list.get(i).getSelectCount().equals("0")) {
                listNoSelect.add(list.get(i));
            } else {
                listYes.add(list.get(i));
            }
        }
        // Collections.sort is stable, so selected products with equal barcodes keep their relative
        // order.
        Collections.sort(listYes, new Comparator<Entity_Client>() {
            @Override
            @SuppressLint("UseValueOf")
            public int compare(Entity_Client first, Entity_Client second) {
                // Each barcode, after Utils.nullToZero, must be an integer string, or new Integer
                // throws NumberFormatException.
                Integer id1 = new Integer(Utils.nullToZero(first.getBarcode()));
                Integer id2 = new Integer(Utils.nullToZero(second.getBarcode()));
                return id1.compareTo(id2);
            }
        });
        list.clear();
        list.addAll(listYes);
        list.addAll(listNoSelect);
        adapter.notifyDataSetChanged();
        DialogFactory.dialogDismiss(Activity_Order_Product_Select.this, dialog);
    }

    /**
     * Replaces a value that Utils.isEmpty treats as empty with "0". This keeps the trailing record
     * fields from being blank.
     */
    private String getMsgFrom(String str) {
        if (Utils.isEmpty(str))
            str = "0";
        return str;
    }

    /**
     * List adapter over the list it was constructed with. It keeps that reference rather than
     * copying it. It has its own handler, separate from the activity's.
     */
    public class Adapter_Product_List extends BaseAdapter implements HandlerUtils.OnReceiveMessageListener {
        private Context context = null;
        private List<Entity_Client> list = null;
        /**
         * Menu labels for tracking manual price changes and viewing the log of those changes.
         */
        private String[] moreArray = {"手动修改价格跟踪", "查看手动修改价格跟踪日志"};
        private HandlerUtils.HandlerHolder handlerHolder = null;

        public Adapter_Product_List(Context context, List<Entity_Client> list) {
            this.context = context;
            this.list = list;
            this.handlerHolder = new HandlerUtils.HandlerHolder(this);
        }


        @Override
        public int getCount() {
            return list.size();
        }

        @Override
        public Object getItem(int position) {
            return list.get(position);
        }

    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
    }
}
