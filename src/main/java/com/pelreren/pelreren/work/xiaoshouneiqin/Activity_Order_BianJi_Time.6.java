package com.pelreren.pelreren.work.xiaoshouneiqin;

import android.content.Context;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.pelreren.pelreren.BaseActivity;
import com.pelreren.pelreren.R;
import com.pelreren.pelreren.entity.Entity_Client;
import com.pelreren.pelreren.entity.Entity_Sign;
import com.pelreren.pelreren.entity.eadapter.Entity_Dao_Order_Product;
import com.pelreren.pelreren.utils.DialogFactory;
import com.pelreren.pelreren.utils.Dialog_Center;
import com.pelreren.pelreren.utils.Dialog_List;
import com.pelreren.pelreren.utils.HandlerUtils;
import com.pelreren.pelreren.utils.Utils;
import java.util.ArrayList;

/**
 * Order editing screen. On save it turns each selected product's promotion flags and quantities
 * into detail entries and serializes them to JSON.
 */
public class Activity_Order_BianJi_Time extends BaseActivity implements View.OnClickListener, View.OnFocusChangeListener, HandlerUtils.OnReceiveMessageListener {


    private ImageView back;
    private EditText searchEdit;
    private ImageView imgSearch;
    private LinearLayout searchLayout;//搜索框
    private EditText remarks;
    private TextView order2Type;
    private TextView moLing;
    private TextView youHui;
    private TextView save;

    private ArrayList<Entity_Client> list = new ArrayList<Entity_Client>();
    private Adapter_Product_List adapter;//商品列表
    private String youHuiStr = "";
    private String product_detail = "";//选择好的商品json
    private ArrayList<Entity_Sign> listPop = new ArrayList<Entity_Sign>();//模拟dialog列表
    private Entity_Sign entity_Sign;
    private Dialog_List dialog_List;//模拟dialog
    private String dialogType;


    private Context mContext = null;


    @Override
    public void onClick(View v) {

        if (v == back) {
            Utils.hideInput(this, v);
            finish();
        } else if (v == imgSearch) {
            // Hiding the search bar also clears its text and closes the keyboard.
            if (searchLayout.getVisibility() == View.VISIBLE) {
                searchLayout.setVisibility(View.GONE);
                searchEdit.setText("");
                Utils.hideInput(this, v);
            } else {
                // The keyboard is toggled only when it is hidden; otherwise toggling would close
                // it.
                if (!isSoftShowing()) {
                    Utils.toggleInput(this);
                }
                searchLayout.setVisibility(View.VISIBLE);
                searchEdit.requestFocus();
                // The list is redrawn after the search bar becomes visible.
                adapter.notifyDataSetChanged();
            }
        } else if (v == order2Type) {
            // dialogType records which list the shared dialog_List is currently showing.
            dialogType = "9";
            // listPop and dialog_List are shared by several pickers. The list is cleared first so
            // entries from the previous picker do not remain.
            listPop.clear();
            for (int i = 0; i < typeArray3.length; i++) {
                entity_Sign = new Entity_Sign();
                entity_Sign.setName(typeArray3[i]);
                listPop.add(entity_Sign);
            }
            dialog_List.dialogInit(listPop);
        } else if (v == youHui) {
            // A whole-order gift is detected by comparing the displayed text exactly. While one is
            // selected, per-item discounts cannot be opened.
            if (order2Type.getText().toString().equals("整单赠送给业务员") || order2Type.getText().toString().equals("整单赠送给客户")) {
                DialogFactory.showDialog(this, "整单赠送时不能同时选择单品优惠");
                return;
            }
            Utils.toggleInput(this);
            showPop(v, youHuiStr, "折(0-10)");
        } else if (v == moLing) {
            if (order2Type.getText().toString().equals("整单赠送给业务员") || order2Type.getText().toString().equals("整单赠送给客户")) {
                DialogFactory.showDialog(this, "整单赠送时不能同时选择单品优惠");
                return;
            }
            dialogType = "2";
            Utils.hideInput(this, v);
            listPop.clear();
            for (int i = 0; i < moLingArray.length; i++) {
                entity_Sign = new Entity_Sign();
                // The id is the index into moLingArray. The order-type list sets no id.
                entity_Sign.setId("" + i);
                entity_Sign.setName(moLingArray[i]);
                listPop.add(entity_Sign);
            }
            dialog_List.dialogInit(listPop);
        } else if (v == save) {
            // The summary is required before the confirmation dialog is shown.
            if (Utils.isEmpty(remarks.getText().toString())) {
                DialogFactory.showDialog(this, "请填写摘要");
                return;
            }
            final Dialog_Center dialog_center = new Dialog_Center(mContext, "确定要保存吗？");

            dialog_center.dialog();
            dialog_center.setOnAlertListener(new Dialog_Center.AlertListener() {
                @Override
                public void ok() {

                    // The loading dialog is shown before the detail is built, and it stays up
                    // through saveClick.
                    dialog = DialogFactory.loadDialogBlack(mContext, getString(R.string.isSaveing));
                    panduanjiage();

                }

                @Override
                public void cancel() {

                }
            });

        }

    }

    //赠送金额判断
    private void panduanjiage() {

        // A new list is built on every save, so repeated saves do not accumulate entries.
        final ArrayList<Entity_Dao_Order_Product> list2 = new ArrayList<>();
        list2.clear();
        for (int i = 0; i < list.size(); i++) {
            Entity_Dao_Order_Product map = new Entity_Dao_Order_Product();
            map.setProductid(list.get(i).getId());
            map.setProductname(list.get(i).getName());
            map.setUnit4(list.get(i).getUnit4());
            map.setUnit1(list.get(i).getUnit1());
            map.setGuige(list.get(i).getGuige());
            map.setProductcount(list.get(i).getCount());
            ArrayList<Entity_Dao_Order_Product.Entity_ProductInfo> jsonlist = new ArrayList<Entity_Dao_Order_Product.Entity_ProductInfo>();

            // Each flag is checked on its own, so one item can produce several detail entries,
            // always in the order 4, 3, 5, 6, 7, 8, 2, 1 by recovery code. The flag getters must
            // not return null, since equals is called on their result.
            if (list.get(i).getYhZengSong().equals("1")) {
                Entity_Dao_Order_Product.Entity_ProductInfo bean = new Entity_Dao_Order_Product.Entity_ProductInfo();
                if (list.get(i).getUnittype().equals("2")) {//产品小单位
                    bean.setPrice("(" + list.get(i).getXsprice2() + "元/" + list.get(i).getUnit4() + ")" + "业务员赠送客户:0元/" + list.get(i).getUnit4());
                    bean.setAllmoney("0元");
                    // For the small unit the entered quantity is multiplied by the item's count
                    // value; the large-unit branch stores the quantity as entered.
                    bean.setCount(Utils.mul(list.get(i).getYhZengSongData(), list.get(i).getCount()));
                    bean.setUnittype("2");
                } else {
                    bean.setPrice("(" + list.get(i).getXsprice1() + "元/" + list.get(i).getUnit1() + ")" + "业务员赠送客户:0元/" + list.get(i).getUnit1());
                    bean.setAllmoney("0元");
                    bean.setCount(list.get(i).getYhZengSongData() + "");
                    bean.setUnittype("1");
                }

                bean.setCountstr(Utils.countToString2(list.get(i).getYhZengSongData(), list.get(i).getCount(),list.get(i).getUnit1(),list.get(i).getUnit4(),list.get(i).getUnittype()));
                // The recovery code labels which kind of entry this is: 1 regular, 2 damage
                // reissue, 3 discount, 4 salesperson gift, 5 company gift, 6 "推", 7 promotional
                // gift, 8 "促推".
                bean.setRecovery("4");
                jsonlist.add(bean);

            }
            if (list.get(i).getYhDisCount().equals("1")) {
                Entity_Dao_Order_Product.Entity_ProductInfo bean = new Entity_Dao_Order_Product.Entity_ProductInfo();
                if (list.get(i).getUnittype().equals("2")) {//产品小单位
                    // The discount value is on a 0–10 scale, so the unit price is price × discount
                    // / 10, for example 20 at 8折 gives 16.0. This is float arithmetic, and an
                    // empty or non-numeric price or discount throws.
                    bean.setPrice("(" + list.get(i).getXsprice2() + "元/" + list.get(i).getUnit4() + ")" + list.get(i).getYhDisCountData() + "折:" + Float.parseFloat(list.get(i).getXsprice2()) * Float.parseFloat(list.get(i).getYhDisCountData()) / 10 + "元/" + list.get(i).getUnit4());
                    bean.setAllmoney(Utils.mul(list.get(i).getYhDisCountCount(), String.valueOf(Utils.formatComma2BigDecimal((Float.parseFloat(list.get(i).getXsprice2()) * Float.parseFloat(list.get(i).getYhDisCountData()) / 10)))) + "元");
                    bean.setCount(Utils.mul(list.get(i).getYhDisCountCount(), list.get(i).getCount()));
                    bean.setUnittype("2");
                } else {
                    bean.setPrice("(" + list.get(i).getXsprice1() + "元/" + list.get(i).getUnit1() + ")" + list.get(i).getYhDisCountData() + "折:" + Float.parseFloat(list.get(i).getXsprice1()) * Float.parseFloat(list.get(i).getYhDisCountData()) / 10 + "元/" + list.get(i).getUnit1());
                    bean.setAllmoney(Utils.mul(list.get(i).getYhDisCountCount(), String.valueOf(Utils.formatComma2BigDecimal((Float.parseFloat(list.get(i).getXsprice1()) * Float.parseFloat(list.get(i).getYhDisCountData()) / 10)))) + "元");
                    bean.setCount(list.get(i).getYhDisCountCount() + "");
                    bean.setUnittype("1");
                }

                bean.setCountstr(Utils.countToString2(list.get(i).getYhDisCountCount(), list.get(i).getCount(),list.get(i).getUnit1(),list.get(i).getUnit4(),list.get(i).getUnittype()));
                bean.setRecovery("3");
                jsonlist.add(bean);
            }
            if (list.get(i).getYhZengSongCom().equals("1")) {
                Entity_Dao_Order_Product.Entity_ProductInfo bean = new Entity_Dao_Order_Product.Entity_ProductInfo();
                if (list.get(i).getUnittype().equals("2")) {//产品小单位
                    bean.setPrice("(" + list.get(i).getXsprice2() + "元/" + list.get(i).getUnit4() + ")" + "公司赠送客户:0元/" + list.get(i).getUnit4());
                    // Company gifts are charged 0, and the value they would have cost is appended
                    // in parentheses for display.
                    bean.setAllmoney("0元" + "(原价" + Utils.mul(list.get(i).getYhZengSongDataCom(), list.get(i).getXsprice2()) + "元)");
                    bean.setCount(Utils.mul(list.get(i).getYhZengSongDataCom(), list.get(i).getCount()));
                    bean.setUnittype("2");
                } else {
                    bean.setPrice("(" + list.get(i).getXsprice1() + "元/" + list.get(i).getUnit1() + ")" + "公司赠送客户:0元/" + list.get(i).getUnit1());
                    bean.setAllmoney("0元" + "(原价" + Utils.mul(list.get(i).getYhZengSongDataCom(), list.get(i).getXsprice1()) + "元)");
                    bean.setCount(list.get(i).getYhZengSongDataCom() + "");
                    bean.setUnittype("1");
                }
                bean.setCountstr(Utils.countToString2(list.get(i).getYhZengSongDataCom(), list.get(i).getCount(),list.get(i).getUnit1(),list.get(i).getUnit4(),list.get(i).getUnittype()));
                bean.setRecovery("5");
                jsonlist.add(bean);
            }

            if (list.get(i).getYhZengSongComToSale().equals("1")) {
                // The pushed quantity must be an integer string because it is parsed with
                // Integer.parseInt.
                int toProductPrice1 = Integer.parseInt(list.get(i).getYhZengSongDataComToSale());
                Entity_Dao_Order_Product.Entity_ProductInfo bean = new Entity_Dao_Order_Product.Entity_ProductInfo();
                if (list.get(i).getUnittype().equals("2")) {//产品小单位
                    // This entry is priced with the item's Zhekoustr1 rather than the user-entered
                    // discount.
                    bean.setPrice("(" + list.get(i).getXsprice2() + "元/" + list.get(i).getUnit4() + ")" + (Float.parseFloat(list.get(i).getXsprice2()) * Float.parseFloat(list.get(i).getZhekoustr1()) / 10) + "元/" + list.get(i).getUnit4() + "(推)");
                    // The total is quantity × price × Zhekoustr1 / 10, for example 3 × 20 × 9 / 10
                    // = 54.
                    bean.setAllmoney(Utils.formatComma2BigDecimal(toProductPrice1 * Float.parseFloat(list.get(i).getXsprice2()) * Float.parseFloat(list.get(i).getZhekoustr1()) / 10) + "元");
                    bean.setCount(Utils.mul(list.get(i).getYhZengSongDataComToSale(), list.get(i).getCount()));
                    bean.setUnittype("2");
                } else {
                    bean.setPrice("(" + list.get(i).getXsprice1() + "元/" + list.get(i).getUnit1() + ")" + (Float.parseFloat(list.get(i).getXsprice1()) * Float.parseFloat(list.get(i).getZhekoustr1()) / 10) + "元/" + list.get(i).getUnit1() + "(推)");
                    bean.setAllmoney(Utils.formatComma2BigDecimal(toProductPrice1 * Float.parseFloat(list.get(i).getXsprice1()) * Float.parseFloat(list.get(i).getZhekoustr1()) / 10) + "元");
                    bean.setCount(list.get(i).getYhZengSongDataComToSale() + "");
                    bean.setUnittype("1");
                }


                bean.setCountstr(Utils.countToString2(list.get(i).getYhZengSongDataComToSale(), list.get(i).getCount(),list.get(i).getUnit1(),list.get(i).getUnit4(),list.get(i).getUnittype()));
                bean.setRecovery("6");
                jsonlist.add(bean);
            }

            if (list.get(i).getYhCuXiao().equals("1")) {
                Entity_Dao_Order_Product.Entity_ProductInfo bean = new Entity_Dao_Order_Product.Entity_ProductInfo();
                if (list.get(i).getUnittype().equals("2")) {//产品小单位
                    bean.setPrice("(" + list.get(i).getXsprice2() + "元/" + list.get(i).getUnit4() + ")" + "促销礼品或试用品:0元/" + list.get(i).getUnit4());
                    bean.setAllmoney("0元" + "(原价" + Utils.mul(list.get(i).getYhCuXiaoData(), list.get(i).getXsprice2()) + "元)");
                    bean.setCount(Utils.mul(list.get(i).getYhCuXiaoData(), list.get(i).getCount()));
                    bean.setUnittype("2");
                } else {
                    bean.setPrice("(" + list.get(i).getXsprice1() + "元/" + list.get(i).getUnit1() + ")" + "促销礼品或试用品:0元/" + list.get(i).getUnit1());
                    bean.setAllmoney("0元" + "(原价" + Utils.mul(list.get(i).getYhCuXiaoData(), list.get(i).getXsprice1()) + "元)");
                    bean.setCount(list.get(i).getYhCuXiaoData() + "");
                    bean.setUnittype("1");
                }


                bean.setCountstr(Utils.countToString2(list.get(i).getYhCuXiaoData(), list.get(i).getCount(),list.get(i).getUnit1(),list.get(i).getUnit4(),list.get(i).getUnittype()));
                bean.setRecovery("7");
                // The limit fields are copied only when Pxianzhi is neither empty nor "0".
                if (!Utils.isEmpty(list.get(i).getPxianzhi()) && !list.get(i).getPxianzhi().equals("0")) {
                    bean.setIsqiangxiang(list.get(i).getPxianzhi());
                    bean.setBak_qiangxiang(list.get(i).getPbak());
                }


                jsonlist.add(bean);
            }
            if (list.get(i).getYhCu2Xiao().equals("1")) {
                Entity_Dao_Order_Product.Entity_ProductInfo bean = new Entity_Dao_Order_Product.Entity_ProductInfo();
                if (list.get(i).getUnittype().equals("2")) {//产品小单位
                    bean.setPrice("(" + list.get(i).getXsprice2() + "元/" + list.get(i).getUnit4() + ")" + (Float.parseFloat(list.get(i).getXsprice2()) * Float.parseFloat(list.get(i).getZhekoustr2()) / 10) + "元/" + list.get(i).getUnit4() + "(促推)");
                    bean.setAllmoney(Utils.formatComma2BigDecimal(Float.parseFloat(list.get(i).getYhCuXiao2Data()) * Float.parseFloat(list.get(i).getXsprice2()) * Float.parseFloat(list.get(i).getZhekoustr2()) / 10) + "元");
                    bean.setCount(Utils.mul(list.get(i).getYhCuXiao2Data(), list.get(i).getCount()));
                    bean.setUnittype("2");
                } else {
                    bean.setPrice("(" + list.get(i).getXsprice1() + "元/" + list.get(i).getUnit1() + ")" + (Float.parseFloat(list.get(i).getXsprice1()) * Float.parseFloat(list.get(i).getZhekoustr2()) / 10) + "元/" + list.get(i).getUnit1() + "(促推)");
                    bean.setAllmoney(Utils.mul(list.get(i).getYhCuXiao2Data() + "", list.get(i).getXsprice1()) + "元");
                    bean.setCount(list.get(i).getYhCuXiao2Data() + "");
                    bean.setUnittype("1");
                }


                bean.setCountstr(Utils.countToString2(list.get(i).getYhCuXiao2Data(), list.get(i).getCount(),list.get(i).getUnit1(),list.get(i).getUnit4(),list.get(i).getUnittype()));
                if (!Utils.isEmpty(list.get(i).getPxianzhi()) && !list.get(i).getPxianzhi().equals("0")) {
                    bean.setIsqiangxiang(list.get(i).getPxianzhi());
                    bean.setBak_qiangxiang(list.get(i).getPbak());
                }
                bean.setRecovery("8");
                jsonlist.add(bean);
            }
            if (list.get(i).getTypeposun().equals("1")) {
                Entity_Dao_Order_Product.Entity_ProductInfo bean = new Entity_Dao_Order_Product.Entity_ProductInfo();
                if (list.get(i).getUnittype().equals("2")) {//产品小单位
                    bean.setPrice("(" + list.get(i).getXsprice2() + "元/" + list.get(i).getUnit4() + ")" + "破损补发:0元/" + list.get(i).getUnit4());
                    bean.setAllmoney(Utils.mul(list.get(i).getPosuncount(), list.get(i).getXsprice2()) + "元");
                    bean.setCount(Utils.mul(list.get(i).getPosuncount(), list.get(i).getCount()));
                } else {
                    bean.setPrice("(" + list.get(i).getXsprice1() + "元/" + list.get(i).getUnit1() + ")" + "破损补发:0元/" + list.get(i).getUnit1());
                    bean.setAllmoney(Utils.mul(list.get(i).getPosuncount(), list.get(i).getXsprice1()) + "元");
                    bean.setCount(list.get(i).getPosuncount());
                }

                bean.setCountstr(Utils.countToString2(list.get(i).getPosuncount(), list.get(i).getCount(),list.get(i).getUnit1(),list.get(i).getUnit4(),list.get(i).getUnittype()));
                bean.setUnittype("1");
                bean.setRecovery("2");
                jsonlist.add(bean);
            }
            int toProductPrice1 = Integer.parseInt(list.get(i).getYhZengSongData());
            int toProductPrice2 = Integer.parseInt(list.get(i).getYhDisCountCount());
            int toProductPrice3 = Integer.parseInt(list.get(i).getYhZengSongDataCom());
            int toProductPrice4 = Integer.parseInt(list.get(i).getYhZengSongDataComToSale());
            int toProductPrice5 = Integer.parseInt(list.get(i).getYhCuXiaoData());
            int toProductPrice6 = Integer.parseInt(list.get(i).getPosuncount());
            int toProductPrice7 = Integer.parseInt(list.get(i).getYhCuXiao2Data());

            // All eight counts are parsed with Integer.parseInt, so each must be an integer string
            // even when its flag is not "1"; an empty or decimal value throws
            // NumberFormatException and aborts the save.
            int toProductPrice8 = Integer.parseInt(list.get(i).getSelectCount());
            // the remaining quantity is sold at the regular price
            int cap = toProductPrice8 - toProductPrice1 - toProductPrice2 - toProductPrice6 - toProductPrice3 - toProductPrice4 - toProductPrice5 - toProductPrice7;
            if (cap > 0) {
                Entity_Dao_Order_Product.Entity_ProductInfo bean = new Entity_Dao_Order_Product.Entity_ProductInfo();
                if (list.get(i).getUnittype().equals("2")) {//产品小单位
                    bean.setPrice(list.get(i).getXsprice2() + "元/" + list.get(i).getUnit4());
                    bean.setAllmoney(Utils.mul(cap + "", list.get(i).getXsprice2()) + "元");
                    bean.setCount(Utils.mul(cap + "", list.get(i).getCount()));
                } else {
                    bean.setPrice(list.get(i).getXsprice1() + "元/" + list.get(i).getUnit1());
                    bean.setAllmoney(Utils.mul(cap + "", list.get(i).getXsprice1()) + "元");
                    bean.setCount(cap + "");
                }
                bean.setCountstr(Utils.countToString2(cap + "", list.get(i).getCount(),list.get(i).getUnit1(),list.get(i).getUnit4(),list.get(i).getUnittype()));
                bean.setUnittype("1");
                bean.setRecovery("1");
                jsonlist.add(bean);
            }
            // ordercount keeps the raw selected count, not the sum of the detail entries.
            map.setOrdercount(list.get(i).getSelectCount());
            map.setDetail(jsonlist);
            list2.add(map);
        }
        // product_detail is assigned before saveClick is called, so it holds the JSON from this
        // run.
        product_detail = new Gson().toJson(list2);
        saveClick();
    }
}
