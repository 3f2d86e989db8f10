/*
 * Splits an order received from the previous screen into a ship-now part (list1) and a shortage
 * part (list2), shows each part with its total, lets the user choose a rounding or full-reduction
 * rule for each part, and posts both parts to the server. initDate runs receiveValue to read the
 * intent extras, builds both lists and the running totals totalMoney1 and totalMoney2, and then
 * builds the submission strings: product id lists, underscore-joined stock records, factory cost,
 * rebate and JSON detail. The rounding list and the reduction popup rewrite text2/text3 or
 * text22/text33 together with the matching xf or qh rounding fields. Save asks for confirmation,
 * and saveHttp then builds the detail string from those views and fields. The reply comes back
 * through handlerMessage to saveBackInfo, which hands pos back to the caller with result code 2 or
 * 5.
 */
package com.pelreren.pelreren.work.cangguan;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Message;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.Editable;
import android.text.TextWatcher;
import android.text.method.DigitsKeyListener;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.google.gson.Gson;
import com.lidroid.xutils.http.RequestParams;
import com.pelreren.pelreren.BaseActivity;
import com.pelreren.pelreren.R;
import com.pelreren.pelreren.UserData;
import com.pelreren.pelreren.entity.Entity_Sign;
import com.pelreren.pelreren.entity.Entity_Work;
import com.pelreren.pelreren.entity.eadapter.Entity_Dao_Order_Product;
import com.pelreren.pelreren.entity.geendaobean.GeenDao_Commpany;
import com.pelreren.pelreren.entity.geendaobean.GeenDao_KuCunBianDong;
import com.pelreren.pelreren.entity.geendaobean.GeenDao_Time;
import com.pelreren.pelreren.utils.DialogFactory;
import com.pelreren.pelreren.utils.Dialog_Center;
import com.pelreren.pelreren.utils.Dialog_List;
import com.pelreren.pelreren.utils.GeenDao_Help.GeenDao_CompanyUtils;
import com.pelreren.pelreren.utils.GeenDao_Help.GeenDao_TimeUtils;
import com.pelreren.pelreren.utils.HandlerUtils;
import com.pelreren.pelreren.utils.LogUtils;
import com.pelreren.pelreren.utils.Utils;
import com.pelreren.pelreren.utils.XutilsHttpUtil;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Activity for both parts of the split order; it handles its own clicks (back, save and the two
 * rounding labels), focus on the four amount inputs, and HTTP result messages delivered through
 * HandlerUtils.
 */
public class Activity_Product_Have_Xianchu extends BaseActivity implements View.OnClickListener, View.OnFocusChangeListener, HandlerUtils.OnReceiveMessageListener {
    private ImageView back;
    private TextView save;
    //发货信息
    private TextView text1, text2, text3,text6;

    /**
     * text4 and text44 hold the cash amount for the ship-now and shortage parts; text5 and text55
     * are free inputs copied as typed into the fourth field of each part in the saved detail
     * string.
     */
    private EditText text4, text5, text44, text55;
    /**
     * Labels above text4 and text44; initDate switches them between delivery and pickup wording,
     * and the save check quotes them in its error toast.
     */
    private TextView text4Title, text44Title;
    //缺货信息
    private TextView text11, text22, text33;
    /**
     * listView1 shows list1 (ship now) and listView2 shows list2 (shortage).
     */
    private ListView listView1, listView2;
    //下拉刷新
    private SwipeRefreshLayout swipeRefreshLayout;

    /**
     * Sent as the orderid query parameter in saveHttp.
     */
    private String orderid;
    private int currentPos;
    /**
     * Either "xsnq1" or "xsnq2"; receiveValue reads the matching extras and initDate chooses the
     * split rule by it.
     */
    private String src;//来自上一页的请求类型
    /**
     * Passed back unchanged to the caller in the result intent, so the caller can find the item
     * that was handled.
     */
    private String pos;// 操作对应的item位置
    private String ywytype, comid;

    private TextView titletext1, savePop2;

    /**
     * Chooses the part that the rounding list and the reduction popup write into: "1" writes
     * text2, text3, xfmoling and xfmolstr, "2" writes text22, text33, qhmoling and qhmolstr.
     * onClick sets it before the list opens, and the popup reads it again when saving.
     */
    private String dialogtype = "1";//1xf 2qh
    /**
     * Amount taken off the ship-now or shortage total by the chosen rule, as decimal text, or
     * empty for no rounding; it goes into the sixth field of each part of the detail string.
     */
    private String xfmoling = "";
    private String qhmoling = "";
    /**
     * Readable name of the rule chosen for each part, sent as the last field of that part;
     * initDate resets both to empty.
     */
    private String xfmolstr;
    private String qhmolstr;
    /**
     * Percentage copied from the order; saveHttp applies it to the margin over factory cost to get
     * the reference amount.
     */
    private String cjpercent;
    private String data = "";
    /**
     * Items of the rounding list; itemClick compares the clicked name with these exact strings, so
     * changing a label here also means changing the branch that matches it.
     */
    private String[] moLingArray = {"不抹零", "抹零到1元整", "抹零到10元整", "抹零到100元整", "抹零到1000元整", "单次满减优惠", "可叠加满减优惠"};
    /**
     * "5" selects the single threshold reduction and "6" the stackable one; itemClick sets it, and
     * showPop and the popup save button branch on it.
     */
    private String moLingid;
    private PopupWindow popupWindow, popupWindow2;

    /**
     * Threshold and reduction typed into the popup; they are kept in fields so showPop can refill
     * them the next time the popup opens.
     */
    private String manmoney, jianmoney;
    private EditText popCount1, popCount2;
    /**
     * Totals of each part before any rounding, summed in initDate. Every rounding and reduction
     * starts again from these totals and not from text3 or text33, so choosing a new rule replaces
     * the previous one instead of adding to it.
     */
    private Double totalMoney1 = 0.0, totalMoney2 = 0.0;
    private RequestParams params;
    private XutilsHttpUtil xhu = null;

    /**
     * Ship-now rows; only initDate adds to this list, and both adapter1 and the submission loop
     * read it.
     */
    private ArrayList<Entity_Work.Entity_Product> list1 = new ArrayList<>();

    /**
     * Shortage rows; filled in initDate beside list1 and read by adapter2 and the submission loop.
     */
    private ArrayList<Entity_Work.Entity_Product> list2 = new ArrayList<>();
    /**
     * alldaishou is the cap that the two cash watchers compare each typed amount against.
     */
    private double allqk, allmoney, alldaishou;
    private ArrayList<Entity_Sign> listsign = null;
    /*******************
     * 提交数据的装备
     * 现发、缺货两部分使用逗号进行切割，各字段用下划线进行切割。
     */
    private ArrayList<Entity_Dao_Order_Product> listquehuo = new ArrayList<>();
    /**
     * One entry per product of each part; Gson serializes these lists into product_detail_xf and
     * product_detail_qh.
     */
    private ArrayList<Entity_Dao_Order_Product> listxianfa = new ArrayList<>();
    /**
     * Scratch entities reused while the submission loop builds each product entry.
     */
    private Entity_Dao_Order_Product entity_quehuo = null;
    private Entity_Dao_Order_Product entity_xianfa = null;
    /**
     * Running sums of count × price_changjia for each part; saveHttp also subtracts them from the
     * shown amounts to get the margin.
     */
    private String qhchangjia, xfchangjia;//厂价
    /**
     * Running sums of factory cost × fanli_percent / 100 for each part.
     */
    private String qhmoneyfanli, xfmoneyfanli;//返利金额
    /**
     * Comma-joined ids of the products that have rows in the shortage part.
     */
    private String productids_qh;//提交订单的参数
    private String productids_xf;//提交订单的参数
    /**
     * JSON arrays made from listquehuo and listxianfa, left empty when a part has no product.
     */
    private String product_detail_qh;//每一单的产品信息 集合
    private String product_detail_xf;//每一单的产品信息 集合
    /**
     * Per-product stock records of the shortage part; see the submission loop in initDate for the
     * layout.
     */
    private String detail_biandong_qh;

    private String detail_biandong_xf;
    private String companyTime;
    /**
     * Info rows of the product being assembled; each product gets a new list so every order entity
     * keeps its own rows.
     */
    private ArrayList<Entity_Dao_Order_Product.Entity_ProductInfo> listqueinfo = new ArrayList<>();
    private ArrayList<Entity_Dao_Order_Product.Entity_ProductInfo> listxianfainfo = new ArrayList<>();
    private Entity_Dao_Order_Product.Entity_ProductInfo entity_queInfo = null;
    private Entity_Dao_Order_Product.Entity_ProductInfo entity_xianfaInfo = null;

    //两个代收金额互相联动，合计不超过原单代收金额
    private TextWatcher ydaishou = new TextWatcher() {
        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // The partner watcher is taken off before text44 is written, so that write does not
            // run qdaishou and write back into text4; afterTextChanged puts it back. Example: with
            // alldaishou 100 and text4 "30", text44 gets the remainder 70, formatted by Utils.
            text44.removeTextChangedListener(qdaishou);
            // An amount above the cap clears the field and shows a message; returning here skips
            // the partner update, but afterTextChanged still reattaches the partner watcher.
            if (alldaishou < Double.parseDouble(Utils.nullToFloat(text4.getText().toString()))) {
                text4.setText("");
                DialogFactory.showDialog(Activity_Product_Have_Xianchu.this, "代收金额不得大于原单代收金额");
                return;
            }
            String money = Utils.getPoint2Num(Utils.formatComma2BigDecimal(Double.valueOf(alldaishou - Double.parseDouble(Utils.nullToFloat(text4.getText().toString())))) + "");
            text44.setText(money);
            text44.setSelection(money.length());
        }

        @Override
        public void afterTextChanged(Editable s) {
            text44.addTextChangedListener(qdaishou);
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }
    };
    /**
     * Mirror of ydaishou with the roles swapped: an edit to text44 rewrites text4 with whatever is
     * left of alldaishou.
     */
    private TextWatcher qdaishou = new TextWatcher() {
        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            text4.removeTextChangedListener(ydaishou);
            if (alldaishou < Double.parseDouble(Utils.nullToFloat(text44.getText().toString()))) {
                text44.setText("");
                DialogFactory.showDialog(Activity_Product_Have_Xianchu.this, "代收金额不得大于原单代收金额");
                return;
            }
            String money = Utils.getPoint2Num(Utils.formatComma2BigDecimal(Double.valueOf(alldaishou - Double.parseDouble(Utils.nullToFloat(text44.getText().toString())))) + "");
            text4.setText(money);
            text4.setSelection(money.length());
        }

        @Override
        public void afterTextChanged(Editable s) {
            text4.addTextChangedListener(ydaishou);
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }
    };

    private GeenDao_Time geenDao_companytime = null;
    private ArrayList<GeenDao_KuCunBianDong> listBiandong = new ArrayList<>();
    private ExecutorService executorService = null;
    private GeenDao_Commpany geenDao_commpany = null;
    private GeenDao_TimeUtils geenDao_timeUtils = null;
    private GeenDao_CompanyUtils geenDao_companyUtils = null;

    @Override
    protected void setConvertView(Bundle savedInstanceState) {
        // The inflated root is kept in view, which itemClick later passes to showPop as the popup
        // anchor.
        view = inflater.inflate(R.layout.activity_product_have_xianchu, null);
    }

    @Override
    protected void findViewById() {
        // Binds both parts' labels, amount fields, rounding labels and lists to fields used by
        // initDate, the click handlers and saveHttp.
        back = (ImageView) findViewById(R.id.img_back);
        save = (TextView) findViewById(R.id.save);
        text1 = (TextView) findViewById(R.id.text1);
        text11 = (TextView) findViewById(R.id.text11);
        text2 = (TextView) findViewById(R.id.text2);
        text22 = (TextView) findViewById(R.id.text22);
        text3 = (TextView) findViewById(R.id.text3);
        text33 = (TextView) findViewById(R.id.text33);
        text4 = (EditText) findViewById(R.id.text4);
        text44 = (EditText) findViewById(R.id.text44);
        text5 = (EditText) findViewById(R.id.text5);

        text6 = (TextView) findViewById(R.id.text6);

        text55 = (EditText) findViewById(R.id.text55);
        text4Title = (TextView) findViewById(R.id.text4Title);
        text44Title = (TextView) findViewById(R.id.text44Title);

        listView1 = (ListView) findViewById(R.id.listView1);
        listView2 = (ListView) findViewById(R.id.listView2);
        // The header action becomes the save button handled in onClick.
        save.setText("保存");
    }

    @Override
    protected void setListener() {
        back.setOnClickListener(this);
        save.setOnClickListener(this);
        text4.setOnFocusChangeListener(this);
        text44.setOnFocusChangeListener(this);
        text5.setOnFocusChangeListener(this);
        text55.setOnFocusChangeListener(this);
        // The digit key listener, set after the input type, lets only digits and a dot be typed,
        // so no sign or thousands separator can reach the parsing done at save.
        text4.setInputType(android.text.InputType.TYPE_NUMBER_FLAG_DECIMAL);
        text4.setKeyListener(DigitsKeyListener.getInstance("0123456789."));
        text44.setInputType(android.text.InputType.TYPE_NUMBER_FLAG_DECIMAL);
        text44.setKeyListener(DigitsKeyListener.getInstance("0123456789."));

        Utils.setPoint(text4, 2);
        Utils.setPoint(text44, 2);
        //现发商品抹零 选择
        text2.setOnClickListener(this);
        // 缺货商品抹零选择
        text22.setOnClickListener(this);

        // The list dialog is made once, and its single listener serves both parts by reading
        // dialogtype.
        dialog_list = new Dialog_List(this);
        dialog_list.setDialogSortListListener(new Dialog_List.DialogSortListListener() {
            @Override
            public void itemClick(String key, String name) {
                if (dialogtype.equals("1")) {
                    String dazhetext2 = "";
                    //现发
                    String moneypop = Utils.get2PointNum(totalMoney1 + "");
                    if (name.equals("不抹零")) {
                        xfmoling = "";
                        // dazheStr "10" or "0" means no discount, so the raw total is used; any
                        // other value is read in tenths, e.g. "8" turns 250 into 200.00.
                        if (dazheStr.equals("10") || dazheStr.equals("0")) {
                            dazhetext2 = "不抹零";
                            xfmolstr = "不抹零";
                            text3.setText(Utils.get2PointNum(totalMoney1 + ""));
                        } else {
                            dazhetext2 = dazheStr + "折 不抹零";
                            text3.setText(Utils.get2PointNum(totalMoney1 * Double.parseDouble(dazheStr) / 10 + ""));
                            xfmolstr = "不抹零";
                        }
                        text2.setText(dazhetext2);
                    } else if (name.equals("抹零到1元整")) {
                        if (dazheStr.equals("10") || dazheStr.equals("0")) {
                            // Dropping the last three characters removes the decimals: "1234.56"
                            // becomes "1234", and xfmoling becomes the difference, 0.56.
                            String moneypop1 = moneypop.substring(0, moneypop.length() - 3);
                            text3.setText(moneypop1);
                            xfmoling = Utils.sub(moneypop, moneypop1);
                            dazhetext2 = "抹零到1元整";
                            xfmolstr = "抹零到1元整";
                        } else {
                            // dazhetext2 first holds the discounted amount, used for cutting and
                            // for the difference, and is then overwritten with the label shown in
                            // text2.
                            dazhetext2 = Utils.get2PointNum(totalMoney1 * Double.parseDouble(dazheStr) / 10 + "");
                            String dazhemoney = dazhetext2.substring(0, dazhetext2.length() - 3);
                            text3.setText(dazhemoney);
                            xfmoling = Utils.sub(dazhetext2, dazhemoney);
                            dazhetext2 = dazheStr + "折 抹零到1元整";
                            xfmolstr = "抹零到1元整";
                        }

                        text2.setText(dazhetext2);
                    } else if (name.equals("抹零到10元整")) {
                        if (dazheStr.equals("10") || dazheStr.equals("0")) {
                            // A total of 10 or more loses its units digit and its decimals:
                            // "1234.56" becomes "123" + "0" = "1230" and xfmoling 4.56. Below 10
                            // only the decimals are cut, so "8.50" becomes "8" and a small total
                            // is not taken down to 0.
                            if (Float.parseFloat(moneypop) >= 10) {
                                String moneypop1 = moneypop.substring(0, moneypop.length() - 4) + "0";
                                text3.setText(moneypop1);
                            } else {
                                String moneypop1 = moneypop.substring(0, moneypop.length() - 3);
                                text3.setText(moneypop1);
                            }
                            xfmoling = Utils.sub(moneypop, text3.getText().toString());
                            dazhetext2 = "抹零到10元整";
                            xfmolstr = "抹零到10元整";
                        } else {
                            dazhetext2 = Utils.get2PointNum(totalMoney1 * Double.parseDouble(dazheStr) / 10 + "");
                            if (Float.parseFloat(dazhetext2) >= 10) {
                                String dazhemoney = dazhetext2.substring(0, dazhetext2.length() - 4) + "0";
                                text3.setText(dazhemoney);

                            } else {
                                String dazhemoney = dazhetext2.substring(0, dazhetext2.length() - 3);
                                text3.setText(dazhemoney);
                            }

                            xfmoling = Utils.sub(dazhetext2, text3.getText().toString());
                            dazhetext2 = dazheStr + "折 抹零到10元整";
                            xfmolstr = "抹零到10元整";
                        }
                        text2.setText(dazhetext2);
                    } else if (name.equals("抹零到100元整")) {
                        if (dazheStr.equals("10") || dazheStr.equals("0")) {
                            // At the 100 level, "1234.56" becomes "12" + "00" = "1200", and
                            // xfmoling is the difference from text3, 34.56; totals under 100 only
                            // lose their decimals.
                            if (Float.parseFloat(moneypop) >= 100) {
                                String moneypop1 = moneypop.substring(0, moneypop.length() - 5) + "00";
                                text3.setText(moneypop1);
                            } else {
                                String moneypop1 = moneypop.substring(0, moneypop.length() - 3);
                                text3.setText(moneypop1);
                            }
                            xfmoling = Utils.sub(moneypop, text3.getText().toString());
                            dazhetext2 = "抹零到100元整";
                            xfmolstr = "抹零到100元整";
                        } else {
                            dazhetext2 = Utils.get2PointNum(totalMoney1 * Double.parseDouble(dazheStr) / 10 + "");
                            if (Float.parseFloat(dazhetext2) >= 100) {
                                String dazhemoney = dazhetext2.substring(0, dazhetext2.length() - 5) + "00";
                                text3.setText(dazhemoney);
                            } else {
                                String dazhemoney = dazhetext2.substring(0, dazhetext2.length() - 3);
                                text3.setText(dazhemoney);
                            }
                            xfmoling = Utils.sub(dazhetext2, text3.getText().toString());
                            dazhetext2 = dazheStr + "折 抹零到100元整";
                            xfmolstr = "抹零到100元整";
                        }
                        text2.setText(dazhetext2);

                    } else if (name.equals("抹零到1000元整")) {
                        if (dazheStr.equals("10") || dazheStr.equals("0")) {
                            // At the 1000 level, "1234.56" becomes "1" + "000" = "1000" and
                            // xfmoling 234.56; totals under 1000 only lose their decimals.
                            if (Float.parseFloat(moneypop) >= 1000) {
                                String moneypop1 = moneypop.substring(0, moneypop.length() - 6) + "000";
                                text3.setText(moneypop1);
                            } else {
                                String moneypop1 = moneypop.substring(0, moneypop.length() - 3);
                                text3.setText(moneypop1);
                            }
                            xfmoling = Utils.sub(moneypop, text3.getText().toString());
                            dazhetext2 = "抹零到1000元整";
                            xfmolstr = "抹零到1000元整";
                        } else {
                            dazhetext2 = Utils.get2PointNum(totalMoney1 * Double.parseDouble(dazheStr) / 10 + "");
                            if (Float.parseFloat(dazhetext2) >= 1000) {
                                String dazhemoney = dazhetext2.substring(0, dazhetext2.length() - 6) + "000";
                                text3.setText(dazhemoney);
                            } else {
                                String dazhemoney = dazhetext2.substring(0, dazhetext2.length() - 3);
                                text3.setText(dazhemoney);
                            }
                            xfmoling = Utils.sub(dazhetext2, text3.getText().toString());
                            dazhetext2 = dazheStr + "折 抹零到1000元整";
                            xfmolstr = "抹零到1000元整";
                        }
                        text2.setText(dazhetext2);
                    } else if (name.equals("单次满减优惠")) {
                        // No reduction is applied here: the popup opens, and only its save button
                        // writes text2, text3, xfmoling and xfmolstr; closing the popup without
                        // saving leaves them as they were.
                        moLingid = "5";
                        Utils.toggleInput(Activity_Product_Have_Xianchu.this);
                        showPop(view);
                    } else if (name.equals("可叠加满减优惠")) {
                        moLingid = "6";
                        Utils.toggleInput(Activity_Product_Have_Xianchu.this);
                        showPop(view);

                    }
                } else {
                    //缺货
                    String dazhetext22 = "";
                    // Shortage branch: the same rounding rules applied to totalMoney2, writing
                    // into text22, text33, qhmoling and qhmolstr.
                    String moneypop = Utils.get2PointNum(totalMoney2 + "");
                    if (name.equals("不抹零")) {
                        qhmoling = "";
                        if (dazheStr.equals("10") || dazheStr.equals("0")) {
                            dazhetext22 = "不抹零";
                            text33.setText(Utils.get2PointNum(totalMoney2 + ""));
                            qhmolstr = "不抹零";
                        } else {
                            dazhetext22 = dazheStr + "折 不抹零";
                            text33.setText(Utils.get2PointNum(totalMoney2 * Double.parseDouble(dazheStr) / 10 + ""));
                            qhmolstr = "不抹零";
                        }
                        text22.setText(dazhetext22);
                    } else if (name.equals("抹零到1元整")) {
                        if (dazheStr.equals("10") || dazheStr.equals("0")) {
                            String moneypop1 = moneypop.substring(0, moneypop.length() - 3);
                            text33.setText(moneypop1);

                            qhmoling = Utils.sub(moneypop, moneypop1);
                            dazhetext22 = "抹零到1元整";
                            qhmolstr = "抹零到1元整";
                        } else {
                            dazhetext22 = Utils.get2PointNum(totalMoney2 * Double.parseDouble(dazheStr) / 10 + "");
                            String dazhemoney = dazhetext22.substring(0, dazhetext22.length() - 3);
                            text33.setText(dazhemoney);
                            qhmoling = Utils.sub(dazhetext22, dazhemoney);
                            dazhetext22 = dazheStr + "折 抹零到1元整";
                            qhmolstr = "抹零到1元整";
                        }

                        text22.setText(dazhetext22);
                    } else if (name.equals("抹零到10元整")) {
                        if (dazheStr.equals("10") || dazheStr.equals("0")) {
                            if (Float.parseFloat(moneypop) >= 10) {
                                String moneypop1 = moneypop.substring(0, moneypop.length() - 4) + "0";
                                text33.setText(moneypop1);
                            } else {
                                String moneypop1 = moneypop.substring(0, moneypop.length() - 3);
                                text33.setText(moneypop1);
                            }
                            qhmoling = Utils.sub(moneypop, text33.getText().toString());
                            dazhetext22 = "抹零到10元整";
                            qhmolstr = "抹零到10元整";
                        } else {
                            dazhetext22 = Utils.get2PointNum(totalMoney2 * Double.parseDouble(dazheStr) / 10 + "");
                            if (Float.parseFloat(dazhetext22) >= 10) {
                                String dazhemoney = dazhetext22.substring(0, dazhetext22.length() - 4) + "0";
                                text33.setText(dazhemoney);

                            } else {
                                String dazhemoney = dazhetext22.substring(0, dazhetext22.length() - 3);
                                text33.setText(dazhemoney);
                            }
                            qhmoling = Utils.sub(dazhetext22, text33.getText().toString());
                            dazhetext22 = dazheStr + "折 抹零到10元整";
                            qhmolstr = "抹零到10元整";
                        }
                        text22.setText(dazhetext22);
                    } else if (name.equals("抹零到100元整")) {
                        if (dazheStr.equals("10") || dazheStr.equals("0")) {
                            if (Float.parseFloat(moneypop) >= 100) {
                                String moneypop1 = moneypop.substring(0, moneypop.length() - 5) + "00";
                                text33.setText(moneypop1);
                            } else {
                                String moneypop1 = moneypop.substring(0, moneypop.length() - 3);
                                text33.setText(moneypop1);
                            }
                            qhmoling = Utils.sub(moneypop, text33.getText().toString());
                            dazhetext22 = "抹零到100元整";
                            qhmolstr = "抹零到100元整";
                        } else {
                            dazhetext22 = Utils.get2PointNum(totalMoney2 * Double.parseDouble(dazheStr) / 10 + "");
                            if (Float.parseFloat(dazhetext22) >= 100) {
                                String dazhemoney = dazhetext22.substring(0, dazhetext22.length() - 5) + "00";
                                text33.setText(dazhemoney);
                            } else {
                                String dazhemoney = dazhetext22.substring(0, dazhetext22.length() - 3);
                                text33.setText(dazhemoney);
                            }
                            qhmoling = Utils.sub(dazhetext22, text33.getText().toString());
                            dazhetext22 = dazheStr + "折 抹零到100元整";
                            qhmolstr = "抹零到100元整";
                        }
                        text22.setText(dazhetext22);
                    } else if (name.equals("抹零到1000元整")) {

                        if (dazheStr.equals("10") || dazheStr.equals("0")) {
                            if (Float.parseFloat(moneypop) >= 1000) {
                                String moneypop1 = moneypop.substring(0, moneypop.length() - 6) + "000";
                                text33.setText(moneypop1);
                            } else {
                                String moneypop1 = moneypop.substring(0, moneypop.length() - 3);
                                text33.setText(moneypop1);
                            }
                            qhmoling = Utils.sub(moneypop, text33.getText().toString());
                            dazhetext22 = "抹零到1000元整";
                            qhmolstr = "抹零到1000元整";
                        } else {
                            dazhetext22 = Utils.get2PointNum(totalMoney2 * Double.parseDouble(dazheStr) / 10 + "");
                            if (Float.parseFloat(dazhetext22) >= 1000) {
                                String dazhemoney = dazhetext22.substring(0, dazhetext22.length() - 6) + "000";
                                text33.setText(dazhemoney);
                            } else {
                                String dazhemoney = dazhetext22.substring(0, dazhetext22.length() - 3);
                                text33.setText(dazhemoney);
                            }
                            qhmoling = Utils.sub(dazhetext22, text33.getText().toString());
                            dazhetext22 = dazheStr + "折 抹零到1000元整";
                            qhmolstr = "抹零到1000元整";
                        }
                        text22.setText(dazhetext22);

                    } else if (name.equals("单次满减优惠")) {
                        moLingid = "5";
                        Utils.toggleInput(Activity_Product_Have_Xianchu.this);
                        showPop(view);
                        // dazhetext22 is still empty at this point, so text22 is blank until the
                        // popup save writes the new label.
                        text22.setText(dazhetext22);
                    } else if (name.equals("可叠加满减优惠")) {
                        moLingid = "6";
                        Utils.toggleInput(Activity_Product_Have_Xianchu.this);
                        showPop(view);
                        text22.setText(dazhetext22);

                    }
                }
            }
        });

    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        // Cursor visibility is switched on all four inputs together whenever any of them gains or
        // loses focus.
        if (hasFocus) {
            text4.setCursorVisible(true);
            text44.setCursorVisible(true);
            text5.setCursorVisible(true);
            text55.setCursorVisible(true);
        } else {
            text4.setCursorVisible(false);
            text44.setCursorVisible(false);
            text5.setCursorVisible(false);
            text55.setCursorVisible(false);
        }
    }

    private void receiveValue() {
        // 获取上一页传递过来的值
        Bundle extras = getIntent().getExtras();
        // Without extras every field stays null, while initDate reads src and entity_work right
        // after this call, so callers must supply orderid, src, pos, biandong and data, plus
        // checkdata for "xsnq2".
        if (extras != null) {
            orderid = extras.getString("orderid");
            src = extras.getString("src");
            pos = extras.getString("pos");
            comid = UserData.CompanyId(this);

            // "xsnq1" carries only the stock records and the order; "xsnq2" also carries the
            // signed entries (checkdata), which are used to split each detail line by the signed
            // quantity.
            if (src.equals("xsnq1")) {
                listBiandong = (ArrayList<GeenDao_KuCunBianDong>) extras.getSerializable("biandong");
                entity_work = (Entity_Work) extras.getSerializable("data");
            } else if (src.equals("xsnq2")) {
                listBiandong = (ArrayList<GeenDao_KuCunBianDong>) extras.getSerializable("biandong");
                entity_work = (Entity_Work) extras.getSerializable("data");
                listsign = (ArrayList<Entity_Sign>) extras.getSerializable("checkdata");


            }
        }
    }

    @Override
    protected void initDate() {
        // The handler holder is created first so the XutilsHttpUtil built later in saveHttp has
        // somewhere to deliver its results.
        handlerHolder = new HandlerUtils.HandlerHolder(this);
        receiveValue();
        cjpercent = entity_work.getCjpercent();

        // The reduction popup is built once here; showPop and its save listener only reuse its
        // views.
        popupInit2();

        if (src.equals("xsnq1")) {
            //计算方式，发货一方，使用实际的库存变动和实际的订单数量。
            ArrayList<Entity_Work.Entity_Product> detail = entity_work.getDetail();
            // Each order product is looked up among the stock records by productid; the record's
            // id is numeric, so it is compared through String.valueOf.
            for (int i = 0; i < detail.size(); i++) {
                boolean ischu=false;
                for (int j = 0; j < listBiandong.size(); j++) {
                    // getAllCount sums l1 to l72 into context and c1 to c8 into context1; when the
                    // absolute value of the l sum equals the c sum, the product counts as fully
                    // covered and stays in ship-now. Example: l total -12 against c total 12 ships
                    // now, while -8 against 12 sends every detail line to shortage.
                    Entity_Sign allcount = getAllCount(listBiandong.get(j));
                    LogUtils.e(listBiandong.get(j).getProductid() + "-----" + detail.get(i).getProductid());
                    if (!String.valueOf(listBiandong.get(j).getProductid()).equals(detail.get(i).getProductid())) {
                        continue;
                    }
                    //没有缺货的句子
                    if (Math.abs(Float.parseFloat(allcount.getContext())) == Float.parseFloat(allcount.getContext1())) {
                        break;
                    }
                    // Once the first matching record shows a mismatch, every detail line of the
                    // product goes to list2, priced from that record's slot named by the line's
                    // recovery; the break below ends the scan after that first record.
                    ischu=true;
                    ArrayList<Entity_Work.Entity_ProductInfo> productinfo = detail.get(i).getDetail();

                    for (int a = 0; a < productinfo.size(); a++) {
                        String price = getPriceFromData(listBiandong.get(j), productinfo.get(a).getRecovery());
                        Entity_Work.Entity_Product entity_product = new Entity_Work.Entity_Product();
                        entity_product.setProductid(detail.get(i).getProductid());
                        entity_product.setName(detail.get(i).getProductname());
                        entity_product.setPrice(productinfo.get(a).getPrice());
                        entity_product.setMoney(price);

                        // unittype "2" shows the row in unit4, and any other value shows it in
                        // unit1.
                        if (productinfo.get(a).getUnittype().equals("2")) {
                            entity_product.setUnit(detail.get(i).getUnit4());
                        } else {
                            entity_product.setUnit(detail.get(i).getUnit1());
                        }
                        entity_product.setCha(productinfo.get(a).getRecovery());
                        entity_product.setCount(productinfo.get(a).getCount());
                        entity_product.setCountstr(productinfo.get(a).getCountstr());
                        entity_product.setAllmoney(productinfo.get(a).getAllmoney());

                        // allmoney ends in "元", which is stripped before parsing, so "120.00元"
                        // adds 120.0 to the total.
                        totalMoney2 = totalMoney2 + Double.parseDouble(entity_product.getAllmoney().replace("元", ""));
                        list2.add(entity_product);
                    }

                    break;
                }

                //没有缺货的产品放入有货列表
               if (!ischu){
                   // Products without a mismatch go to list1 unchanged, including products with no
                   // matching record; the price comes from the last matching record and stays
                   // empty when no record matches.
                   ArrayList<Entity_Work.Entity_ProductInfo> productinfo = detail.get(i).getDetail();
                   for (int a = 0; a < productinfo.size(); a++) {
                       String price="";
                       for (int j = 0; j < listBiandong.size(); j++) {
                           if (detail.get(i).getProductid().equals(listBiandong.get(j).getProductid() + "")) {
                               price = getPriceFromData(listBiandong.get(j), productinfo.get(a).getRecovery());
                           }
                       }
                       Entity_Work.Entity_Product entity_product = new Entity_Work.Entity_Product();
                       entity_product.setProductid(detail.get(i).getProductid());
                       entity_product.setName(detail.get(i).getProductname());
                       entity_product.setPrice(productinfo.get(a).getPrice());
                       entity_product.setCha(productinfo.get(a).getRecovery());
                       entity_product.setMoney(price);

                       if (productinfo.get(a).getUnittype().equals("2")) {
                           entity_product.setUnit(detail.get(i).getUnit4());
                       } else {
                           entity_product.setUnit(detail.get(i).getUnit1());
                       }
                       entity_product.setCount(productinfo.get(a).getCount());
                       entity_product.setCountstr(productinfo.get(a).getCountstr());
                       entity_product.setAllmoney(productinfo.get(a).getAllmoney());

                       totalMoney1 = totalMoney1 + Double.parseDouble(entity_product.getAllmoney().replace("元", ""));
                       list1.add(entity_product);
                   }
               }

            }
            // The adapters wrap list1 and list2 themselves; nothing changes those lists after this
            // point, so no refresh call is needed.
            adapter1 = new Adapter_Product_List(this, list1);
            listView1.setAdapter(adapter1);

            adapter2 = new Adapter_Product_List(this, list2);
            listView2.setAdapter(adapter2);
            //发货 代收
            if (!entity_work.getSendtype1().equals("3")) {
                // sendtype1 "3" switches the labels to customer pickup; saveHttp checks text1 to
                // decide which detail field gets the cash, so this label also fixes the layout of
                // the saved data.
                text1.setText("发货");
                text11.setText("发货");

                text4Title.setText("代收现金");
                text44Title.setText("代收现金");
            } else {
                text1.setText("客户自提");
                text11.setText("客户自提");
                text4Title.setText("提货付现金");
                text44Title.setText("提货付现金");
            }
            // text3 and text33 start at the raw totals, and the cash inputs start at "0", so the
            // save check passes unless the user clears them.
            text3.setText(Utils.get2PointNum(totalMoney1 + ""));
            text4.setText("0");
            text33.setText(Utils.get2PointNum(totalMoney2 + ""));
            text44.setText("0");
            // The discount factor is read from the order here; only the rounding and reduction
            // handlers use it.
            dazheStr = entity_work.getZdata();

            text2.setText("无");
            text22.setText("无");

            qhmolstr = "";
            xfmolstr = "";
        }
        else if (src.equals("xsnq2")) {
            //计算方式，发货一方，使用实际的库存变动和实际的订单数量。
            ArrayList<Entity_Work.Entity_Product> detail = entity_work.getDetail();
            // xsnq2: a product whose totals agree goes entirely to list1. Otherwise each detail
            // line is matched to the signed entry whose parentid is the product id and whose id
            // equals the line's recovery, and is split by the signed quantity. A line with no such
            // signed entry goes into neither list.
            for (int i = 0; i < detail.size(); i++) {
                for (int j = 0; j < listBiandong.size(); j++) {
                    Entity_Sign allcount = getAllCount(listBiandong.get(j));

                    if (String.valueOf(listBiandong.get(j).getProductid()).equals(detail.get(i).getProductid())) {
                        ArrayList<Entity_Work.Entity_ProductInfo> productinfo = detail.get(i).getDetail();

                        // 数量相等就全部显示在现发
                        if (Math.abs(Float.parseFloat(allcount.getContext())) == Float.parseFloat(allcount.getContext1())) {
                            for (int a = 0; a < productinfo.size(); a++) {
                                String price = getPriceFromData(listBiandong.get(j), productinfo.get(a).getRecovery());

                                Entity_Work.Entity_Product entity_product = new Entity_Work.Entity_Product();
                                entity_product.setProductid(detail.get(i).getProductid());
                                entity_product.setName(detail.get(i).getProductname());
                                entity_product.setPrice(productinfo.get(a).getPrice());
                                entity_product.setCha(productinfo.get(a).getRecovery());
                                entity_product.setMoney(price);

                                if (productinfo.get(a).getUnittype().equals("2")) {
                                    entity_product.setUnit(detail.get(i).getUnit4());
                                } else {
                                    entity_product.setUnit(detail.get(i).getUnit1());
                                }
                                entity_product.setCount(productinfo.get(a).getCount());
                                entity_product.setCountstr(productinfo.get(a).getCountstr());
                                entity_product.setAllmoney(productinfo.get(a).getAllmoney());

                                totalMoney1 = totalMoney1 + Double.parseDouble(entity_product.getAllmoney().replace("元", ""));
                                list1.add(entity_product);
                            }
                        } else {
                            //库存变动
                            for (int b = 0; b < listsign.size(); b++) {
                                // Signed entries that belong to other products are skipped.
                                if (String.valueOf(listBiandong.get(j).getProductid()).equals(listsign.get(b).getParentid())) {
                                    //配置库存信息
                                    for (int a = 0; a < productinfo.size(); a++) {
                                        if (listsign.get(b).getId().equals(productinfo.get(a).getRecovery())) {
                                            //订单数量与签收数量的差额
                                            float daishou = Float.parseFloat(Utils.nullToFloat(productinfo.get(a).getCount())) - Float.parseFloat(Utils.nullToFloat(listsign.get(b).getContext()));
                                            //没有差额，全部现发
                                            if (daishou == 0) {
                                                // daishou 0 means the signed quantity equals the
                                                // ordered one, so the row goes into list1 unchanged.
                                                String price = getPriceFromData(listBiandong.get(j), productinfo.get(a).getRecovery());

                                                Entity_Work.Entity_Product entity_product = new Entity_Work.Entity_Product();
                                                entity_product.setProductid(detail.get(i).getProductid());
                                                entity_product.setName(detail.get(i).getProductname());
                                                entity_product.setPrice(productinfo.get(a).getPrice());
                                                entity_product.setCha(productinfo.get(a).getRecovery());
                                                entity_product.setMoney(price);

                                                if (productinfo.get(a).getUnittype().equals("2")) {
                                                    entity_product.setUnit(detail.get(i).getUnit4());
                                                } else {
                                                    entity_product.setUnit(detail.get(i).getUnit1());
                                                }
                                                entity_product.setCount(productinfo.get(a).getCount());
                                                entity_product.setCountstr(productinfo.get(a).getCountstr());
                                                entity_product.setAllmoney(productinfo.get(a).getAllmoney());

                                                totalMoney1 = totalMoney1 + Double.parseDouble(entity_product.getAllmoney().replace("元", ""));
                                                list1.add(entity_product);
                                            } else {
                                                //现发的
                                                String price = getPriceFromData(listBiandong.get(j), productinfo.get(a).getRecovery());

                                                // Split example: ordered 10, signed 7, slot price 5.
                                                // The list1 row gets count "7" and 35元, and the
                                                // list2 row gets count "3.0" (float text) and 15元;
                                                // each total grows by its own share.
                                                Entity_Work.Entity_Product entity_product = new Entity_Work.Entity_Product();
                                                entity_product.setProductid(detail.get(i).getProductid());
                                                entity_product.setName(detail.get(i).getProductname());
                                                entity_product.setPrice(productinfo.get(a).getPrice());
                                                entity_product.setCha(productinfo.get(a).getRecovery());
                                                entity_product.setMoney(price);

                                                if (productinfo.get(a).getUnittype().equals("2")) {
                                                    entity_product.setUnit(detail.get(i).getUnit4());
                                                } else {
                                                    entity_product.setUnit(detail.get(i).getUnit1());
                                                }

                                                entity_product.setCount(listsign.get(b).getContext());
                                                // The count text is rebuilt by Utils.countToString2
                                                // from the signed quantity, the product's pack count
                                                // and the two unit names.
                                                entity_product.setCountstr(Utils.countToString2(listsign.get(b).getContext(), detail.get(i).getProductcount(), detail.get(i).getUnit1(), detail.get(i).getUnit4(), "1"));
                                                entity_product.setAllmoney(Utils.mul(price, listsign.get(b).getContext()) + "元");

                                                totalMoney1 = totalMoney1 + Double.parseDouble(Utils.mul(price, listsign.get(b).getContext()));
                                                list1.add(entity_product);
                                                //缺货
                                                Entity_Work.Entity_Product entity_product1 = new Entity_Work.Entity_Product();

                                                entity_product1.setProductid(detail.get(i).getProductid());
                                                entity_product1.setName(detail.get(i).getProductname());
                                                entity_product1.setPrice(productinfo.get(a).getPrice());
                                                entity_product1.setCha(productinfo.get(a).getRecovery());
                                                entity_product1.setMoney(price);

                                                if (productinfo.get(a).getUnittype().equals("2")) {
                                                    entity_product1.setUnit(detail.get(i).getUnit4());
                                                } else {
                                                    entity_product1.setUnit(detail.get(i).getUnit1());
                                                }
                                                entity_product1.setCount(daishou + "");
                                                entity_product1.setCountstr(Utils.countToString2(daishou + "", detail.get(i).getProductcount(), detail.get(i).getUnit1(), detail.get(i).getUnit4(), "1"));
                                                entity_product1.setAllmoney(Utils.mul(price, daishou + "") + "元");

                                                // The shortage total grows by remainder × slot
                                                // price, not by the line's original allmoney.
                                                totalMoney2 = totalMoney2 + Double.parseDouble(Utils.mul(price, daishou + ""));

                                                list2.add(entity_product1);
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }

            adapter1 = new Adapter_Product_List(this, list1);
            listView1.setAdapter(adapter1);

            adapter2 = new Adapter_Product_List(this, list2);
            listView2.setAdapter(adapter2);
            //发货 代收
            if (!entity_work.getSendtype1().equals("3")) {
                text1.setText("发货");
                text11.setText("发货");

                text4Title.setText("代收现金");
                text44Title.setText("代收现金");
            } else {
                text1.setText("客户自提");
                text11.setText("客户自提");
                text4Title.setText("提货付现金");
                text44Title.setText("提货付现金");
            }
            text3.setText(Utils.get2PointNum(totalMoney1 + ""));
            text4.setText("0");

            text33.setText(Utils.get2PointNum(totalMoney2 + ""));
            text44.setText("0");

            text2.setText("无");
            text22.setText("无");
            dazheStr = entity_work.getZdata();
            qhmolstr = "";
            xfmolstr = "";

        }

        //提交部分解析
        ArrayList<Entity_Work.Entity_Product> detail = entity_work.getDetail();
        // From here both modes share the same code: for each order product and each record with
        // the same id, the matching rows of list1 and then list2 are gathered into submission
        // entities and strings. All accumulators start empty and grow through Utils.add.
        productids_xf = "";
        productids_qh = "";
        product_detail_xf = "";
        product_detail_qh = "";
        detail_biandong_qh = "";
        detail_biandong_xf = "";
        qhchangjia = "";
        xfchangjia = "";
        qhmoneyfanli = "";
        xfmoneyfanli = "";
        for (int i = 0; i < detail.size(); i++) {
            //对应的产品
            for (int j = 0; j < listBiandong.size(); j++) {
                //对应的变动
                if (detail.get(i).getProductid().equals(listBiandong.get(j).getProductid()+"")) {
                    // Both loops below share entity_biandong, and setChangeBiandong writes into
                    // this object in place.
                    GeenDao_KuCunBianDong entity_biandong = listBiandong.get(j);

                    boolean isxianfa = false;
                    // A new info list for each product, so every order entity owns its own rows.
                    listxianfainfo = new ArrayList<>();
                    String count_xf = "";
                    GeenDao_KuCunBianDong geenDao_kuCunBianDong = null;
                    for (int a = 0; a < list1.size(); a++) {
                        if (list1.get(a).getProductid().equals(detail.get(i).getProductid())) {
                            isxianfa = true;
                            entity_xianfaInfo = new Entity_Dao_Order_Product.Entity_ProductInfo();
                            entity_xianfaInfo.setRecovery(list1.get(a).getCha());
                            entity_xianfaInfo.setAllmoney(list1.get(a).getAllmoney());
                            entity_xianfaInfo.setCount(list1.get(a).getCount());
                            entity_xianfaInfo.setCountstr(list1.get(a).getCountstr());
                            entity_xianfaInfo.setUnittype("1");
                            //订单数量
                            count_xf = Utils.add(list1.get(a).getCount(), count_xf);
                            entity_xianfaInfo.setPrice(list1.get(a).getPrice());

                            // Factory cost and rebate per row: count 10, price_changjia 4 and
                            // fanli_percent 5 add 40 to xfchangjia and 40 × 5 / 100 = 2 to
                            // xfmoneyfanli.
                            xfchangjia = Utils.add(xfchangjia, Utils.mul(list1.get(a).getCount(), entity_biandong.getPrice_changjia()));
                            xfmoneyfanli = Utils.add(xfmoneyfanli, Utils.mul(Utils.mul(list1.get(a).getCount(), entity_biandong.getPrice_changjia()), Utils.div(entity_biandong.getFanli_percent(), "100")));


                            // Returns the same record object with this row's count written into
                            // slot c<cha>; several rows of one product fill different slots.
                            geenDao_kuCunBianDong = setChangeBiandong(entity_biandong, list1.get(a).getCha(), list1.get(a).getCount());
                            listxianfainfo.add(entity_xianfaInfo);
                        }
                    }
                    if (isxianfa) {
                        productids_xf = productids_xf + detail.get(i).getProductid() + ",";
                        // Built before the shortage loop writes its counts into the same record,
                        // so this string holds the ship-now counts; moving it below that loop
                        // would pick up shortage counts. Per product it holds the id, "1", eight
                        // price/count pairs p1_c1 to p8_c8, price_changjia and fanli_percent,
                        // joined by "_" and ended with ",". Slots no row wrote keep the record's
                        // incoming counts.
                        detail_biandong_xf = detail_biandong_xf + detail.get(i).getProductid() + "_1_" + geenDao_kuCunBianDong.getP1() + "_" +
                                geenDao_kuCunBianDong.getC1() + "_" + entity_biandong.getP2() + "_" + geenDao_kuCunBianDong.getC2() + "_" +
                                geenDao_kuCunBianDong.getP3() + "_" + geenDao_kuCunBianDong.getC3() + "_" + geenDao_kuCunBianDong.getP4() + "_" +
                                geenDao_kuCunBianDong.getC4() + "_" + geenDao_kuCunBianDong.getP5() + "_" + geenDao_kuCunBianDong.getC5() + "_" +
                                geenDao_kuCunBianDong.getP6() + "_" + geenDao_kuCunBianDong.getC6() + "_" + geenDao_kuCunBianDong.getP7() + "_" +
                                geenDao_kuCunBianDong.getC7() + "_" + geenDao_kuCunBianDong.getP8() + "_" + geenDao_kuCunBianDong.getC8() + "_" +
                                geenDao_kuCunBianDong.getPrice_changjia() + "_" + geenDao_kuCunBianDong.getFanli_percent() + ",";

                        entity_xianfa = new Entity_Dao_Order_Product();
                        entity_xianfa.setUnit1(detail.get(i).getUnit1());
                        entity_xianfa.setUnit4(detail.get(i).getUnit4());
                        entity_xianfa.setProductid(detail.get(i).getProductid());
                        entity_xianfa.setProductname(detail.get(i).getProductname());
                        entity_xianfa.setProductcount(detail.get(i).getProductcount());
                        entity_xianfa.setGuige(detail.get(i).getGuige());
                        // ordercount is the sum of the counts of this product's rows in the
                        // ship-now part.
                        entity_xianfa.setOrdercount(count_xf);
                        entity_xianfa.setDetail(listxianfainfo);
                        listxianfa.add(entity_xianfa);
                    }

                    String count_qh = "";
                    listqueinfo = new ArrayList<>();
                    GeenDao_KuCunBianDong geenDao_kuCunBianDong_qh = null;
                    boolean isqh = false;
                    // The same gathering for shortage rows; the record now also holds ship-now
                    // counts in any slot the shortage rows do not overwrite.
                    for (int b = 0; b < list2.size(); b++) {
                        if (list2.get(b).getProductid().equals(detail.get(i).getProductid())) {
                            isqh = true;
                            entity_queInfo = new Entity_Dao_Order_Product.Entity_ProductInfo();
                            entity_queInfo.setRecovery(list2.get(b).getCha());
                            entity_queInfo.setAllmoney(list2.get(b).getAllmoney());
                            entity_queInfo.setCount(list2.get(b).getCount());
                            entity_queInfo.setCountstr(list2.get(b).getCountstr());
                            entity_queInfo.setUnittype("1");
                            //订单数量
                            count_qh = Utils.add(list2.get(b).getCount(), count_qh);
                            entity_queInfo.setPrice(list2.get(b).getPrice());

                            qhchangjia = Utils.add(qhchangjia, Utils.mul(list2.get(b).getCount(), entity_biandong.getPrice_changjia()));
                            qhmoneyfanli = Utils.add(qhmoneyfanli, Utils.mul(Utils.mul(list2.get(b).getCount(), entity_biandong.getPrice_changjia()), Utils.div(entity_biandong.getFanli_percent(), "100")));

                            geenDao_kuCunBianDong_qh = setChangeBiandong(entity_biandong, list2.get(b).getCha(), list2.get(b).getCount());
                            listqueinfo.add(entity_queInfo);
                        }
                    }
                    if (isqh) {
                        productids_qh = productids_qh + detail.get(i).getProductid() + ",";

                        entity_quehuo = new Entity_Dao_Order_Product();
                        entity_quehuo.setUnit1(detail.get(i).getUnit1());
                        entity_quehuo.setUnit4(detail.get(i).getUnit4());
                        entity_quehuo.setProductid(detail.get(i).getProductid());
                        entity_quehuo.setProductname(detail.get(i).getProductname());
                        entity_quehuo.setProductcount(detail.get(i).getProductcount());
                        entity_quehuo.setGuige(detail.get(i).getGuige());
                        entity_quehuo.setOrdercount(count_qh);
                        // Same layout as detail_biandong_xf, but with the counts left by the
                        // shortage rows.
                        detail_biandong_qh = detail_biandong_qh + detail.get(i).getProductid() + "_1_" + geenDao_kuCunBianDong_qh.getP1() + "_" +
                                geenDao_kuCunBianDong_qh.getC1() + "_" + entity_biandong.getP2() + "_" + geenDao_kuCunBianDong_qh.getC2() + "_" +
                                geenDao_kuCunBianDong_qh.getP3() + "_" + geenDao_kuCunBianDong_qh.getC3() + "_" + geenDao_kuCunBianDong_qh.getP4() + "_" +
                                geenDao_kuCunBianDong_qh.getC4() + "_" + geenDao_kuCunBianDong_qh.getP5() + "_" + geenDao_kuCunBianDong_qh.getC5() + "_" +
                                geenDao_kuCunBianDong_qh.getP6() + "_" + geenDao_kuCunBianDong_qh.getC6() + "_" + geenDao_kuCunBianDong_qh.getP7() + "_" +
                                geenDao_kuCunBianDong_qh.getC7() + "_" + geenDao_kuCunBianDong_qh.getP8() + "_" + geenDao_kuCunBianDong_qh.getC8() + "_" +
                                geenDao_kuCunBianDong_qh.getPrice_changjia() + "_" + geenDao_kuCunBianDong_qh.getFanli_percent() + ",";

                        entity_quehuo.setDetail(listqueinfo);
                        listquehuo.add(entity_quehuo);
                    }

                }
            }
        }

        // Each joined list ends with a comma after the loop, and these trims remove it.
        if (productids_qh.endsWith(",")) {
            productids_qh = productids_qh.substring(0, productids_qh.length() - 1);
        }
        if (productids_xf.endsWith(",")) {
            productids_xf = productids_xf.substring(0, productids_xf.length() - 1);
        }
        if (detail_biandong_xf.endsWith(",")) {
            detail_biandong_xf = detail_biandong_xf.substring(0, detail_biandong_xf.length() - 1);
        }
        if (detail_biandong_qh.endsWith(",")) {
            detail_biandong_qh = detail_biandong_qh.substring(0, detail_biandong_qh.length() - 1);
        }
        // JSON is produced only for a non-empty list; otherwise the empty string is sent.
        if (listxianfa.size() != 0) {
            product_detail_xf = new Gson().toJson(listxianfa);
        }

        if (listquehuo.size() != 0) {
            product_detail_qh = new Gson().toJson(listquehuo);
        }

    }

    /**
     * Writes count into the slot c1 to c8 chosen by cha; an empty cha uses c1, and a value outside
     * "1" to "8" leaves the record unchanged. Returns the same instance it was given.
     */
    private GeenDao_KuCunBianDong setChangeBiandong(GeenDao_KuCunBianDong geenDao_kuCunBianDong, String cha, String count) {
        if (Utils.isEmpty(cha)) {
            geenDao_kuCunBianDong.setC1(Double.parseDouble(Utils.nullToFloat(count)));
        } else {
            switch (cha) {
                case "1":
                    geenDao_kuCunBianDong.setC1(Double.parseDouble(Utils.nullToFloat(count)));

                    break;
                case "2":
                    geenDao_kuCunBianDong.setC2(Double.parseDouble(Utils.nullToFloat(count)));
                    break;
                case "3":
                    geenDao_kuCunBianDong.setC3(Double.parseDouble(Utils.nullToFloat(count)));
                    break;
                case "4":
                    geenDao_kuCunBianDong.setC4(Double.parseDouble(Utils.nullToFloat(count)));
                    break;
                case "5":
                    geenDao_kuCunBianDong.setC5(Double.parseDouble(Utils.nullToFloat(count)));
                    break;
                case "6":
                    geenDao_kuCunBianDong.setC6(Double.parseDouble(Utils.nullToFloat(count)));
                    break;
                case "7":
                    geenDao_kuCunBianDong.setC7(Double.parseDouble(Utils.nullToFloat(count)));
                    break;
                case "8":
                    geenDao_kuCunBianDong.setC8(Double.parseDouble(Utils.nullToFloat(count)));
                    break;
            }
        }
        return geenDao_kuCunBianDong;
    }

    /**
     * Reads the price slot p1 to p8 named by recovery, as text; an empty or unknown recovery falls
     * back to p1. Example: recovery "3" with p3 12.5 gives "12.5".
     */
    private String getPriceFromData(GeenDao_KuCunBianDong geenDao_kuCunBianDong, String recovery) {
        String price = "";
        if (Utils.isEmpty(recovery)) {
            price = geenDao_kuCunBianDong.getP1() + "";

        } else {
            switch (recovery) {
                case "1":
                    price = geenDao_kuCunBianDong.getP1() + "";
                    break;
                case "2":
                    price = geenDao_kuCunBianDong.getP2() + "";
                    break;
                case "3":
                    price = geenDao_kuCunBianDong.getP3() + "";

                    break;
                case "4":
                    price = geenDao_kuCunBianDong.getP4() + "";

                    break;
                case "5":
                    price = geenDao_kuCunBianDong.getP5() + "";
                    break;
                case "6":
                    price = geenDao_kuCunBianDong.getP6() + "";

                    break;
                case "7":
                    price = geenDao_kuCunBianDong.getP7() + "";

                    break;
                case "8":
                    price = geenDao_kuCunBianDong.getP8() + "";
                    break;
                default:
                    price = geenDao_kuCunBianDong.getP1() + "";
                    break;
            }
        }

        return price;
    }

    /**
     * Returns context as the sum of l1 to l72 in float text, e.g. "-12.0", and context1 as the sum
     * of c1 to c8 through Utils.add, starting from "0". A null record gives an empty Entity_Sign.
     * All 80 keys must be in the reflected map, which holds only non-null fields; otherwise get
     * returns null and toString throws.
     */
    private Entity_Sign getAllCount(GeenDao_KuCunBianDong entity_biandong) {
        Entity_Sign entity_sign = new Entity_Sign();
        if (entity_biandong != null) {
            //总数量
            Map<String, Object> objectMap = objToMap(entity_biandong);

            // Negative l values are summed as they are; callers compare the absolute value of the
            // sum.
            float l = 0;
            for (int a = 1; a < 73; a++) {
                String lingshou;
                lingshou = objectMap.get("l" + a).toString();
                if (Float.parseFloat(lingshou) != 0) {
                    l = l + Float.parseFloat(lingshou);
                }

            }

            //总订单数量
            String c = "0";
            for (int b = 1; b < 9; b++) {
                String duoling;
                duoling = objectMap.get("c" + b).toString();
                if (Float.parseFloat(duoling) != 0) {
                    c = Utils.add(c, duoling);
                }
            }
            entity_sign.setContext(l + "");
            entity_sign.setContext1(c);
        }

        return entity_sign;
    }

    /**
     * Maps every field of obj and of its superclasses to the string of its value, keyed by the
     * lowercased name, and leaves out null fields. getAllFields lists subclass fields first, so a
     * superclass field with the same lowercased name overwrites the entry. The access flag is
     * restored after each read, and a failed read is printed and skipped.
     */
    private static Map<String, Object> objToMap(Object obj) {
        Map<String, Object> map = new HashMap<>();
        Field[] fields = getAllFields(obj);
        for (Field field : fields) {
            String fieldName = field.getName().toLowerCase();
            try {
                boolean access = field.isAccessible();
                field.setAccessible(true);
                Object temp = field.get(obj);
                if (temp != null) {
                    map.put(fieldName, temp.toString());
                }
                field.setAccessible(access);
            } catch (IllegalArgumentException ex) {
                ex.printStackTrace();
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            }
        }
        return map;
    }

    /**
     * Collects getDeclaredFields of each class up the chain to Object, so private and static
     * fields are included.
     */
    public static Field[] getAllFields(Object object) {
        Class<?> clazz = object.getClass();
        List<Field> fieldList = new ArrayList<>();
        while (clazz != null) {
            fieldList.addAll(new ArrayList<Field>(Arrays.asList(clazz.getDeclaredFields())));
            clazz = clazz.getSuperclass();
        }
        Field[] fields = new Field[fieldList.size()];
        fieldList.toArray(fields);
        return fields;
    }

    /**
     * Discount factor from the order's zdata: "0" and "10" mean none, and "8" means 80 percent of
     * the total.
     */
    private String dazheStr;

    @Override
    public void onClick(View v) {
        if (v == back) {
            finish();
        }
        //选择现发商品抹零
        else if (v == text2) {
            // dialogtype is set before the list opens so itemClick writes into the right part;
            // listSelect is cleared and refilled from moLingArray each time so its entries do not
            // repeat.
            dialogtype = "1";
            listSelect.clear();

            for (int i = 0; i < moLingArray.length; i++) {
                entity_sign = new Entity_Sign();
                entity_sign.setName(moLingArray[i]);
                listSelect.add(entity_sign);
            }

            dialog_list.dialogInit(listSelect); // 弹出列表

        }
        // 选择缺货商品抹零
        else if (v == text22) {
            dialogtype = "2";
            listSelect.clear();

            for (int i = 0; i < moLingArray.length; i++) {
                entity_sign = new Entity_Sign();
                entity_sign.setName(moLingArray[i]);
                listSelect.add(entity_sign);
            }

            dialog_list.dialogInit(listSelect); // 弹出列表


        } else if (v == save) {
            // Only the two cash inputs are required to be non-blank; after that a confirmation
            // dialog appears, and only its OK button calls saveHttp.
            if (Utils.isEmpty(text4.getText().toString().trim())) {
                DialogFactory.showToast(this, "有货产品" + text4Title.getText().toString() + "不能为空");
                return;
            }
            if (Utils.isEmpty(text44.getText().toString().trim())) {
                DialogFactory.showToast(this, "缺货产品" + text44Title.getText().toString() + "不能为空");
                return;
            }

            //保存到服务器,在把数据整合完毕
            final Dialog_Center center = new Dialog_Center(this, "确定保存吗？");
            center.dialog();
            center.setOnAlertListener(new Dialog_Center.AlertListener() {
                @Override
                public void ok() {
                    saveHttp();
                }

                @Override
                public void cancel() {

                }
            });

        }
    }

    private void saveHttp() {
        // The loading dialog is closed in handlerMessage when any result arrives.
        dialog = DialogFactory.loadDialogBlack(this, getString(R.string.isloading));
        xhu = new XutilsHttpUtil(this, handlerHolder);

        params = new RequestParams();
        params.addQueryStringParameter("comid", UserData.CompanyId(this));
        params.addQueryStringParameter("currentusername", UserData.UserName(this));
        params.addQueryStringParameter("orderid", orderid);

        // Margin is the shown amount minus factory cost, and the reference amount is margin ×
        // cjpercent / 100. Example: text3 200, xfchangjia 150 and cjpercent 10 give a margin of 50
        // and a reference of 5, which Utils formats before it goes into detail.
        String money_xf = Utils.sub(text3.getText().toString(), xfchangjia);
        String money_qh = Utils.sub(text33.getText().toString(), qhchangjia);
        String xfmoney_cankao = Utils.div(Utils.mul(money_xf, cjpercent), "100");
        String qhmoney_cankao = Utils.div(Utils.mul(money_qh, cjpercent), "100");

        // detail has two comma-separated parts, ship-now first and shortage second, each with ten
        // underscore-joined fields: amount, two cash fields, text5 or text55, dazheStr, rounding
        // amount, factory cost, reference, rebate and rule name. Delivery puts the cash in the
        // second field and 0 in the third; pickup swaps them.
        String detail = "";

        if (text1.getText().toString().equals("发货")) {//检查当前需要的数据
            detail = text3.getText().toString() + "_" + text4.getText().toString() + "_0" + "_" + text5.getText().toString() + "_" + dazheStr + "_" + xfmoling + "_" + xfchangjia + "_" + Utils.getPoint2Num(Utils.formatComma2BigDecimal(xfmoney_cankao) + "") + "_" + xfmoneyfanli + "_" + xfmolstr +
                    "," + text33.getText().toString() + "_" + text44.getText().toString() + "_0" + "_" + text55.getText().toString() + "_" + dazheStr + "_" + qhmoling + "_" + qhchangjia + "_" + Utils.getPoint2Num(Utils.formatComma2BigDecimal(qhmoney_cankao) + "") + "_" + qhmoneyfanli + "_" + qhmolstr;
        } else {
            detail = text3.getText().toString() + "_0" + "_" + text4.getText().toString() + "_" + text5.getText().toString() + "_" + dazheStr + "_" + xfmoling + "_" + xfchangjia + "_" + Utils.getPoint2Num(Utils.formatComma2BigDecimal(xfmoney_cankao) + "") + "_" + xfmoneyfanli + "_" + xfmolstr +
                    "," + text33.getText().toString() + "_0" + "_" + text44.getText().toString() + "_" + text55.getText().toString() + "_" + dazheStr + "_" + qhmoling + "_" + qhchangjia + "_" + Utils.getPoint2Num(Utils.formatComma2BigDecimal(qhmoney_cankao) + "") + "_" + qhmoneyfanli + "_" + qhmolstr;
        }
        Log.i("111", detail);

        // detail travels in the query string, while the stock strings, id lists and JSON go in the
        // request body.
        params.addQueryStringParameter("detail", detail);

        //生成库存订单缺货，现发
        params.addBodyParameter("detail_biandong_xf", detail_biandong_xf);
        params.addBodyParameter("detail_biandong_qh", detail_biandong_qh);
        params.addBodyParameter("productids_xf", productids_xf);
        params.addBodyParameter("productids_qh", productids_qh);
        params.addBodyParameter("product_detail_xf", product_detail_xf);
        params.addBodyParameter("product_detail_qh", product_detail_qh);


        // The response comes back as a message on handlerHolder and is handled in handlerMessage.
        xhu.xutilsHttp_2("account=YOUR_ACCOUNT&act=Save_XianFa_New&", "http://203.0.113.10:6013/tools/SignAPI.ashx?", params);
    }

    /**
     * Parses the server JSON. When state is "false" and the message reports changed storage
     * location or expiry, a dialog opens whose OK returns result 5 with pos. Any other failure
     * shows a toast and keeps the page open so the user can save again. Success returns result 2
     * with pos and closes the page. A body that cannot be parsed is only printed.
     */
    private void saveBackInfo(String body) {
        try {
            JSONObject ob = new JSONObject(body);
            if (ob.getString("state").equals("false")) {
                if (ob.getString("msg").contains("有产品库位或效期已发生变化")) {
                    Dialog_Center dialog_center = new Dialog_Center(this, ob.getString("msg"));
                    dialog_center.dialog();
                    dialog_center.setOnAlertListener(new Dialog_Center.AlertListener() {
                        @Override
                        public void ok() {
                            Intent intent = new Intent();
                            intent.putExtra("pos", pos);
                            setResult(5, intent);
                            finish();
                        }

                        @Override
                        public void cancel() {

                        }
                    });

                } else {
                    DialogFactory.showToast(this, ob.getString("msg"));
                }
            } else {
                //返回一个值
                Intent intent = new Intent();
                intent.putExtra("pos", pos);
                setResult(2, intent);
                finish();
            }

        } catch (JSONException e) {
            System.out.println(e.toString());
        }
    }

    //-------------------------------------------------
    //  公用部分
    //-------------------------------------------------
    private boolean ispay = true;//页面销毁后不再处理返回结果
    private Entity_Work entity_work=null;
    /**
     * 抹零选择
     */
    private Dialog_List dialog_list = null;
    // 选择list数组
    private ArrayList<Entity_Sign> listSelect = new ArrayList<>();
    /**
     * Scratch entity reused for each item while listSelect is built.
     */
    private Entity_Sign entity_sign = null;

    private HandlerUtils.HandlerHolder handlerHolder = null;

    @Override
    public void handlerMessage(Message msg) {
        // While the page is alive, each message first closes the loading dialog; 202 passes the
        // response body to saveBackInfo and 404 shows the network-failure toast.
        if (ispay) {
            DialogFactory.dialogDismiss(this, dialog);
            switch (msg.what) {
                case 202:
                    saveBackInfo(msg.obj.toString());
                    break;
                case 404:
                    DialogFactory.showToast(this, getResources().getString(R.string.internet_less));
                    break;
            }
        }
    }

    /**
     * 停止handler运行
     */
    @Override
    public void onDestroy() {
        // Removes pending messages, marks the page as gone and stops any running request, so a
        // late response cannot call setResult or finish on a destroyed activity.
        super.onDestroy();
        if (handlerHolder != null)
            handlerHolder.removeCallbacksAndMessages(null);
        ispay = false;
        if (xhu != null) {
            xhu.httpFinish();
        }
    }

    /**
     * The popup is inflated once, with two inputs for threshold and reduction whose unit labels
     * read "元 减" and "元".
     */
    private void popupInit2() {
        View contentView = LayoutInflater.from(this).inflate(R.layout.dialog_pop_product_add, null);
        savePop2 = (TextView) contentView.findViewById(R.id.save);
        titletext1 = (TextView) contentView.findViewById(R.id.text1);
        TextView text21 = (TextView) contentView.findViewById(R.id.unitMin1);
        // This local text22 hides the field of the same name within this method, which is why the
        // save listener writes the field as Activity_Product_Have_Xianchu.this.text22.
        TextView text22 = (TextView) contentView.findViewById(R.id.unitMin2);
        popCount1 = (EditText) contentView.findViewById(R.id.count1);
        popCount2 = (EditText) contentView.findViewById(R.id.count2);
        text21.setText("元\t\t减");
        text22.setText("元");

        // 获取PopupWindow实例
        popupWindow2 = new PopupWindow(contentView, LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        // 设置PopupWindow的背景
        popupWindow2.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // Focusable with the input method needed lets the inputs receive the keyboard,
        // adjust-resize keeps them above it, and the transparent background together with outside
        // touch lets a tap outside close the popup.
        popupWindow2.setFocusable(true);
        popupWindow2.setOutsideTouchable(true);
        popupWindow2.setInputMethodMode(PopupWindow.INPUT_METHOD_NEEDED);
        popupWindow2.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        popupWindow2.update();

        savePop2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Both values are required; neither is checked for zero or against the total.
                manmoney = popCount1.getText().toString();
                jianmoney = popCount2.getText().toString();
                if (Utils.isEmpty(manmoney)) {
                    DialogFactory.showDialog(Activity_Product_Have_Xianchu.this, "请输入满足金额");
                    return;
                }
                if (Utils.isEmpty(jianmoney)) {
                    DialogFactory.showDialog(Activity_Product_Have_Xianchu.this, "请输入减去金额");
                    return;
                }

                if (dialogtype.equals("1")) {
                    if (moLingid.equals("5")) {
                        //单次满减优惠
                        text2.setText(dazheStr + "折 单次满" + manmoney + "元减" + jianmoney + "元");
                        // The base is the total when dazheStr is "0", otherwise total × dazheStr /
                        // 10. Example: 250 with "8" gives 200.00; with threshold 150 and reduction
                        // 20, 200 > 150, so text3 becomes 180 and xfmoling 20. The comparison is
                        // strict: at or below the threshold, text3 and xfmoling keep their earlier
                        // values while the label and rule name still change.
                        String moneypop = Utils.get2PointNum((dazheStr.equals("0") ? totalMoney1 : totalMoney1 * Double.parseDouble(dazheStr) / 10) + "");
                        if (Float.parseFloat(moneypop)>Float.parseFloat(manmoney)){
                            xfmoling=jianmoney;
                            text3.setText(Utils.sub(moneypop,jianmoney));
                        }

                        xfmolstr = "满" + manmoney + "元减" + jianmoney + "元";

                    } else if (moLingid.equals("6")) {
                        //可叠加满减优惠
                        text2.setText(dazheStr + "折 每满" + manmoney + "元减" + jianmoney + "元");

                        String moneypop = Utils.get2PointNum((dazheStr.equals("0") ? totalMoney1 : totalMoney1 * Double.parseDouble(dazheStr) / 10) + "");
                        if (Float.parseFloat(moneypop)>Float.parseFloat(manmoney)){
                            // q is how many whole thresholds fit into the base: 200 / 50 gives 4,
                            // so with a reduction of 5, xfmoling becomes "20.0" and text3 180.
                            float q= (float) Math.floor((Float.parseFloat(moneypop)/Float.parseFloat(manmoney)));
                            xfmoling = q*Float.parseFloat(jianmoney)+"";
                            text3.setText(Utils.sub(moneypop,q*Float.parseFloat(jianmoney)+""));
                        }

                        xfmolstr = "每满" + manmoney + "元减" + jianmoney + "元";
                    }
                } else if (dialogtype.equals("2")) {
                    if (moLingid.equals("5")) {
                        //单次满减优惠
                        Activity_Product_Have_Xianchu.this.text22.setText(dazheStr + "折 单次满" + manmoney + "元减" + jianmoney + "元");

                        // Shortage mirror of the single reduction, based on totalMoney2 and
                        // writing into text33 and qhmoling.
                        String moneypop = Utils.get2PointNum((dazheStr.equals("0") ? totalMoney2 : totalMoney2 * Double.parseDouble(dazheStr) / 10) + "");
                        if (Float.parseFloat(moneypop)>Float.parseFloat(manmoney)){
                            qhmoling=jianmoney;
                            text33.setText(Utils.sub(moneypop,jianmoney));
                        }
                        qhmolstr = "满" + manmoney + "元减" + jianmoney + "元";
                    } else if (moLingid.equals("6")) {
                        //可叠加满减优惠
                        Activity_Product_Have_Xianchu.this.text22.setText(dazheStr + "折 每满" + manmoney + "元减" + jianmoney + "元");

                        String moneypop = Utils.get2PointNum((dazheStr.equals("0") ? totalMoney2 : totalMoney2 * Double.parseDouble(dazheStr) / 10) + "");
                        if (Float.parseFloat(moneypop)>Float.parseFloat(manmoney)){
                            float q= (float) Math.floor((Float.parseFloat(moneypop)/Float.parseFloat(manmoney)));
                            qhmoling = q*Float.parseFloat(jianmoney)+"";
                            text33.setText(Utils.sub(moneypop,q*Float.parseFloat(jianmoney)+""));
                        }
                        qhmolstr = "每满" + manmoney + "元减" + jianmoney + "元";
                    }
                }

                // The keyboard is hidden through the save button before the popup closes.
                Utils.hideInput(Activity_Product_Have_Xianchu.this, v);
                popupWindow2.dismiss();
            }
        });
    }

    private void showPop(View parent) {
        // The title reads "满" for the single rule and "每满" for the stackable one, and the previous
        // threshold and reduction are refilled.
        if (moLingid.equals("5")) {
            titletext1.setText("满");
            popCount1.setText(manmoney);
            popCount2.setText(jianmoney);

        } else if (moLingid.equals("6")) {
            titletext1.setText("每满");

            popCount1.setText(manmoney);
            popCount2.setText(jianmoney);
        }

        // 显示窗口
        popupWindow2.showAtLocation(parent, Gravity.BOTTOM, 0, 0); // 设置layout在PopupWindow中显示的位置
        //调出键盘
        popCount1.requestFocus();
        // The first input takes focus with the cursor at the end, so typing continues after the
        // refilled value.
        popCount1.setSelection((popCount1.getText().toString()).length());
    }

    /**
     * Keeps the list reference it is given rather than a copy, so it shows whatever list1 or list2
     * holds.
     */
    public class Adapter_Product_List extends BaseAdapter {
        private List<Entity_Work.Entity_Product> listProduct;
        private Context context;

        public Adapter_Product_List(Context mcontext, List<Entity_Work.Entity_Product> list) {
            this.context = mcontext;
            this.listProduct = list;
        }

        @Override
        public int getCount() {
            return listProduct.size();
        }

        @Override
        public Object getItem(int position) {
            return listProduct.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder viewHolder;
            // A row is inflated only when no recycled view is offered, and the holder kept in the
            // tag avoids looking up the four views again.
            if (convertView == null) {
                convertView = LayoutInflater.from(context).inflate(R.layout.adapter_quehuo_kebu_list, null);
                viewHolder = new ViewHolder();
                viewHolder.text1 = (TextView) convertView.findViewById(R.id.text1);
                viewHolder.text2 = (TextView) convertView.findViewById(R.id.text2);
                viewHolder.text3 = (TextView) convertView.findViewById(R.id.text3);
                viewHolder.text4 = (TextView) convertView.findViewById(R.id.text4);
                convertView.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) convertView.getTag();
            }
            // Each row shows name, unit price, count text and allmoney, which already carries its
            // 元 suffix.
            viewHolder.text1.setText(listProduct.get(position).getName());
            viewHolder.text2.setText("单价: " + listProduct.get(position).getPrice());
            viewHolder.text3.setText("数量: " + listProduct.get(position).getCountstr());
            viewHolder.text4.setText("合计: " + listProduct.get(position).getAllmoney());

            return convertView;
        }

        private class ViewHolder {
            private TextView text1;
            private TextView text2;
            private TextView text3;
            private TextView text4;
        }
    }

    /**
     * Both are set in initDate, over list1 and list2.
     */
    private Adapter_Product_List adapter1, adapter2;


}
