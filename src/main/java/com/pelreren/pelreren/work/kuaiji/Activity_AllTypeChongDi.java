/*
 * Splits an amount to be paid (the "content" extra) across an employee's three deductible balances
 * (借款, 罚款 and 自提) and then across per-customer receivables, and lets the user adjust that split
 * before submitting it. initDate reads the extras and starts a Find_Yuangong_Kcdysk request; its
 * reply comes back through handlerMessage into backDataHttp, which fills list and list2 greedily
 * and binds both to the inner adapter. Row taps, the checkbox, the amount popup and the footer
 * toggle all change those two shared lists, and the summary labels are recomputed from them
 * through xuanuMoney, ywqkMoney and shengyuMoney. Saving either posts the split directly, posts it
 * after an expense category is chosen, or forwards it to Activity_CaiGou_PiZhun, depending on the
 * "type" extra.
 */
package com.pelreren.pelreren.work.kuaiji;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Message;
import android.text.InputType;
import android.text.method.DigitsKeyListener;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lidroid.xutils.http.RequestParams;
import com.pelreren.pelreren.BaseActivity;
import com.pelreren.pelreren.R;
import com.pelreren.pelreren.UserData;
import com.pelreren.pelreren.entity.Entity_Cashier;
import com.pelreren.pelreren.entity.Entity_Sign;
import com.pelreren.pelreren.utils.DialogFactory;
import com.pelreren.pelreren.utils.Dialog_List;
import com.pelreren.pelreren.utils.HandlerUtils;
import com.pelreren.pelreren.utils.ListViewForScrollView;
import com.pelreren.pelreren.utils.Utils;
import com.pelreren.pelreren.utils.XutilsHttpUtil;
import com.pelreren.pelreren.work.xiaoshouneiqin.Activity_User_Payment;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts as its own click, list-item and handler-message listener, so every network reply and view
 * event in this screen goes through methods of this class.
 */
public class Activity_AllTypeChongDi extends BaseActivity implements View.OnFocusChangeListener, View.OnClickListener, HandlerUtils.OnReceiveMessageListener, AdapterView.OnItemClickListener {

    private LinearLayout layout5;
    private TextView text1, text2, text3, text4, text5, text6, text25,text26;
    /**
     * Only filled when the "type" extra is "3"; zhifu, pizhun and tiaozhang are then passed on
     * unchanged to Activity_CaiGou_PiZhun.
     */
    private String shoumoney, yingfu, zhifu, pizhun, tiaozhang;
    /**
     * Optional serializable extra; when it is present, layout5 shows a two-column summary of its
     * non-zero amounts.
     */
    private Entity_Cashier.Entity_TiChengChaJia infodata;

    private TextView save;
    private ImageView back;
    /**
     * Sent as the "type" query parameter. It starts at "0", and tapping text6 switches it to "1"
     * and reloads; backDataHttp uses it to decide whether the receivable list is always built and
     * whether adapter2 is created or only refreshed.
     */
    private String typeid = "0";
    //jiekuan借款，ziti自提,fakuan罚款
    private String jiekuan, ziti, fakuan;
    private RelativeLayout layout1, layout2;

    private View viewBottom;
    private ListViewForScrollView listView1, listView2;
    /**
     * stringData caches the raw "data" object of the last successful load so changeData can
     * rebuild the lists without a new request; dteail is rebuilt on each save as comma-terminated
     * "userid_money," pairs for checked receivable rows.
     */
    private String ywyname, ywyid, dteail = "", month, strEdit, strTitle,
            stringData = "", pos, ftype2, types, expenseid;
    private double tichengcj = 0.00, xiaomoney = 0.00, xiaomoneytype = 0.00;
    /**
     * adapter is bound to list (state "1") and adapter2 to list2 (state "2"); both keep references
     * to those same list objects, which is why the lists are cleared and refilled rather than
     * replaced.
     */
    private Adapter_Cashier_YingShou_Client adapter, adapter2;
    private RequestParams params;
    private XutilsHttpUtil xhu = null;
    private double yushoumoney = 0.00;
    private List<Entity_Cashier> listThem = new ArrayList<>();
    /**
     * Rows for the employee's own balances, at most one each, tagged through checkjian "1", "2" or
     * "3"; a row's money is the amount currently chosen to offset and counts only while the row is
     * checked.
     */
    private List<Entity_Cashier> list = new ArrayList<>();
    /**
     * One row per entry of the "ysk" array, keyed by customer id; its checked amounts make up the
     * detail_cdqk/dteail string and the ywqkMoney total.
     */
    private List<Entity_Cashier> list2 = new ArrayList<>();
    private ArrayList<Entity_Sign> select_list = new ArrayList<>();
    /**
     * Category labels offered when "type" is "2"; the dialog callback maps them in this order to
     * ftype2 "1", "2" and "3".
     */
    private String[] moreArray = new String[]{"销售费用", "管理费用", "财务费用"};
    private String[] more2Array = new String[]{"查看详情"};
    private TextView titleName;
    private ArrayList<String> strings = new ArrayList<String>();
    /**
     * Row index of the last list tap, also read later by the dialog's detail branch to pick the
     * customer from list2.
     */
    private int currentpos;
    private Dialog_List dialog_list;

    /**
     * Created in initDate before any request is made, because every XutilsHttpUtil instance is
     * given this holder to post its replies to handlerMessage.
     */
    private HandlerUtils.HandlerHolder handlerHolder = null;
    /**
     * Cleared in onDestroy so that replies arriving after the screen is gone are dropped by
     * handlerMessage.
     */
    private boolean ispay = true;

    @Override
    protected void setConvertView(Bundle savedInstanceState) {
        // The inflated layout is kept in the inherited view field, and most lookups below go
        // through it.
        view = inflater.inflate(R.layout.activity_alltypechongdi, null);
    }

    @Override
    protected void findViewById() {
        layout5 = findViewById(R.id.layout5);
        text25 = view.findViewById(R.id.text25);
        text26 = view.findViewById(R.id.text26);
        back = view.findViewById(R.id.img_back);
        save = view.findViewById(R.id.save);
        text1 = view.findViewById(R.id.text1);
        text2 = view.findViewById(R.id.text2);
        text3 = view.findViewById(R.id.text3);
        text4 = view.findViewById(R.id.text4);
        text5 = view.findViewById(R.id.text5);
        text6 = view.findViewById(R.id.text6);
        listView1 = findViewById(R.id.listView1);
        listView2 = findViewById(R.id.listView2);
        layout1 = findViewById(R.id.layout1);
        layout2 = findViewById(R.id.layout2);
        // Both panels stay hidden until backDataHttp has data: layout1 is then always shown,
        // layout2 only when there are receivables to offset or typeid is not "0".
        layout1.setVisibility(View.GONE);
        layout2.setVisibility(View.GONE);
        titleName = view.findViewById(R.id.titleName);

        titleName.setText(strTitle);
        // Formats strEdit, the amount to pay, through Utils with comma handling and two decimals,
        // for the 应支付 label.
        text1.setText("应支付:" + Utils.getPoint2Num("" + Utils.formatComma2BigDecimal(strEdit)) + "元");
        text1.setTextColor(getResources().getColor(R.color.grey_text));
        text2.setTextColor(getResources().getColor(R.color.grey_text));
        text6.setVisibility(View.VISIBLE);
    }

    /**
     * Copies the launch extras into fields and fires the first data request; the request goes out
     * before infodata is read, so the summary panel is filled while the reply is still pending.
     */
    private void receiveValue() {
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            strEdit = bundle.getString("content");
            strTitle = bundle.getString("title");
            types = bundle.getString("type");
            ywyid = bundle.getString("ywyid");
            ywyname = bundle.getString("ywyname");
            month = bundle.getString("month");
            // Compares types by calling equals on it, so the "type" extra has to be present
            // whenever there are extras.
            if (types.equals("2")) {
                pos = bundle.getString("pos");
                expenseid = bundle.getString("expenseid");
            } else if (types.equals("3")) {
                pos = bundle.getString("pos");
                yingfu = bundle.getString("yingfu");
                zhifu = bundle.getString("zhifu");
                pizhun = bundle.getString("pizhun");
                tiaozhang = bundle.getString("tiaozhang");
            }

            // typeid is still "0" here, so the first load always takes the default branch of
            // backDataHttp and creates adapter2.
            getDataListHttp();
            infodata = (Entity_Cashier.Entity_TiChengChaJia) bundle.getSerializable("infodata");
            if (infodata != null) {
                strings.clear();
                layout5.setVisibility(View.VISIBLE);
                strings.add(Utils.getTimeFromYM_Chinese(infodata.getFmonth()));
                // Amounts are compared as strings, so only a value written exactly as "0" is
                // skipped; "0.00", for instance, would still be listed.
                if (!infodata.getFmoney().equals("0")) {
                    strings.add("返利:" + infodata.getFmoney() + "元");
                }
                if (!infodata.getFahuomoney().equals("0")) {
                    strings.add("发货运费:" + infodata.getFahuomoney() + "元");
                }
                if (!infodata.getBaocaimoney().equals("0")) {
                    strings.add("包材费用:" + infodata.getBaocaimoney() + "元");
                }
                if (!infodata.getChongdimoney().equals("0")) {
                    strings.add("已冲抵欠款:" + infodata.getChongdimoney() + "元");
                }
                if (!infodata.getMoney_fanli().equals("0")) {
                    strings.add("返利调整总金额:" + infodata.getMoney_fanli() + "元");
                }
                if (!infodata.getFaqimoney().equals("0")) {
                    strings.add("已发起支付:" + infodata.getFaqimoney() + "元");
                }
                if (!infodata.getCj().equals("0")) {
                    strings.add("差价:" + infodata.getCj() + "元");
                }
                if (!infodata.getTuihuomoney().equals("0")) {
                    strings.add("退货运费:" + infodata.getTuihuomoney() + "元");
                }
                if (!infodata.getWlpsmoney().equals("0")) {
                    strings.add("物流破损:" + infodata.getWlpsmoney() + "元");
                }
                if (!infodata.getYingfumoney().equals("0")) {
                    strings.add("待付款余额:" + infodata.getYingfumoney() + "元");
                }
                if (!infodata.getMoney_chajia().equals("0")) {
                    strings.add("差价调整总金额:" + infodata.getMoney_chajia() + "元");
                }
                // Entries alternate between the columns, even indexes to the left and odd ones to
                // the right: month, A, B, C gives left "month\nB" and right "A\nC". Every entry
                // ends in a newline, which the substrings below remove.
                String leftColumn = "", rightColumn = "";
                for (int i = 0; i < strings.size(); i++) {
                    if (i % 2 == 0) {
                        leftColumn += strings.get(i) + "\n";
                    }
                    if (i % 2 == 1) {
                        rightColumn += strings.get(i) + "\n";
                    }
                }
                // The month is always the first entry, so the left column is never empty and this
                // substring always has a newline to drop.
                text25.setText(leftColumn.substring(0,leftColumn.length()-1));
                text25.setTextColor(getResources().getColor(R.color.grey_text));
                text26.setTextColor(getResources().getColor(R.color.grey_text));
                // 只有月份一行时右列为空
                text26.setText(rightColumn.isEmpty() ? "" : rightColumn.substring(0,rightColumn.length()-1));
            }
        }
    }

    @Override
    protected void setListener() {
        back.setOnClickListener(this);
        save.setOnClickListener(this);
        text6.setOnClickListener(this);
        listView1.setOnItemClickListener(this);
        listView2.setOnItemClickListener(this);
        // One dialog serves two flows: a category chosen on save (types "2") and the 查看详情 entry,
        // whose strId tells which list the detail refers to.
        dialog_list = new Dialog_List(Activity_AllTypeChongDi.this);
        dialog_list.setDialogSortListListener(new Dialog_List.DialogSortListListener() {
            @Override
            public void itemClick(String strId, String strItem) {
                // Each expense category only sets ftype2 before the same submit call, which reads
                // the chongdi_* and dteail values that onClick computed just before showing the
                // dialog.
                if (strItem.equals("销售费用")) {
                    ftype2 = "1";
                    baoxiaoshenheHttp();
                } else if (strItem.equals("管理费用")) {
                    ftype2 = "2";
                    baoxiaoshenheHttp();
                } else if (strItem.equals("财务费用")) {
                    ftype2 = "3";
                    baoxiaoshenheHttp();
                } else if (strItem.equals("查看详情")) {
                    // strId "2" opens the payment screen for the customer at currentpos in list2,
                    // adding the month only when one was passed in.
                    if (strId.equals("2")) {
                        Intent intent = new Intent(Activity_AllTypeChongDi.this, Activity_User_Payment.class);
                        if (!Utils.isEmpty(month)) {
                            intent.putExtra("month", month);
                        }
                        intent.putExtra("customid", list2.get(currentpos).getUserid());
                        intent.putExtra("customname", list2.get(currentpos).getName());
                        startActivity(intent);
                    } else if (strId.equals("1")) {
                        // Opens the detail screen for the first own-balance row in list, using its
                        // checkjian to choose the src value; the break stops after one screen has
                        // been started.
                        for (int i = 0; i < list.size(); i++) {
                            if (list.get(i).getCheckjian().equals("1")) {
                                Intent intent = new Intent(Activity_AllTypeChongDi.this, Activity_AllShouFuKuan.class);
                                intent.putExtra("src", "yuangongjiekuan");
                                intent.putExtra("id", ywyid);
                                intent.putExtra("name", ywyname);
                                startActivity(intent);
                                break;
                            } else if (list.get(i).getCheckjian().equals("2")) {
                                Intent intent = new Intent(Activity_AllTypeChongDi.this, Activity_AllShouFuKuan.class);
                                intent.putExtra("src", "fakuan");
                                intent.putExtra("id", ywyid);
                                intent.putExtra("name", ywyname);
                                startActivity(intent);
                                break;
                            } else if (list.get(i).getCheckjian().equals("3")) {
                                Intent intent = new Intent(Activity_AllTypeChongDi.this, Activity_AllShouFuKuan.class);
                                intent.putExtra("src", "kziti");
                                intent.putExtra("id", ywyid);
                                intent.putExtra("name", ywyname);
                                startActivity(intent);
                                break;
                            }
                        }
                    }
                }
            }
        });
    }

    @Override
    protected void initDate() {
        // The holder has to exist before receiveValue runs, because receiveValue starts a request
        // that is given this holder.
        handlerHolder = new HandlerUtils.HandlerHolder(this);
        receiveValue();
    }

    @Override
    public void onClick(View v) {
        // Closes the keyboard before finishing, so it does not stay open over the previous screen.
        if (v == back) {
            Utils.hideInput(this, v);
            finish();
        } else if (v == text6) {
            // Reloads with type "1"; backDataHttp then builds list2 even when allqiankuan is not
            // positive, and refreshes adapter2, which the first load created.
            typeid = "1";
            getDataListHttp();
        } else if (v == save) {

            // The three per-balance amounts are reset on each save, so a row that has been
            // unchecked since the last save no longer sends its old value.
            chongdi_ziti = "";
            chongdi_fakuan = "";
            chongdi_jiekuan = "";
            // When more than one row has the same checkjian, the last checked one wins; rows with
            // an empty money are skipped even if checked.
            if (list.size() > 0) {
                for (int i = 0; i < list.size(); i++) {
                    if (list.get(i).isCheck() && !Utils.isEmpty(list.get(i).getMoney())) {
                        if (list.get(i).getCheckjian().equals("1")) {
                            chongdi_jiekuan = list.get(i).getMoney();
                        } else if (list.get(i).getCheckjian().equals("2")) {
                            chongdi_fakuan = list.get(i).getMoney();
                        } else if (list.get(i).getCheckjian().equals("3")) {
                            chongdi_ziti = list.get(i).getMoney();
                        }
                    }
                }
            }
            // Builds the detail as concatenated "userid_money," pairs: checked rows c1 = 30 and c2
            // = 15 give "c1_30,c2_15,", trailing comma included. When list2 is empty, dteail keeps
            // its earlier value.
            if (list2.size() > 0) {
                dteail = "";
                for (int i = 0; i < list2.size(); i++) {
                    if (list2.get(i).isCheck() && !Utils.isEmpty(list2.get(i).getMoney())) {
                        dteail = dteail + list2.get(i).getUserid() + "_" + list2.get(i).getMoney() + ",";
                    }
                }
            }
            // types "1" submits at once, "2" first asks for an expense category, and "3" passes
            // everything on to Activity_CaiGou_PiZhun; any other value does nothing.
            if (types.equals("1")) {
                shenheHttp();
            } else if (types.equals("2")) {
                // The dialog list is rebuilt from moreArray each time, so repeated saves do not
                // add the same entries twice.
                select_list.clear();
                for (int i = 0; i < moreArray.length; i++) {
                    Entity_Sign sign = new Entity_Sign();
                    sign.setName(moreArray[i]);
                    select_list.add(sign);
                }
                dialog_list.dialogInit(select_list);
            } else if (types.equals("3")) {
                Intent intent = new Intent();
                intent.setClass(Activity_AllTypeChongDi.this, Activity_CaiGou_PiZhun.class);
                intent.putExtra("src", "jiangli");
                intent.putExtra("pos", "" + pos);
                // Both content and yingfu are the amount left after offsetting, strEdit minus
                // every checked amount: paying 100 with 80 offset sends "20".
                intent.putExtra("content", Utils.sub(strEdit, xuanuMoney()));
                intent.putExtra("title", "工资奖金");
                intent.putExtra("ywyid", ywyid);
                intent.putExtra("ftype2", ftype2);
                intent.putExtra("name", ywyname);
                intent.putExtra("yingfu", Utils.sub(strEdit, xuanuMoney()));
                intent.putExtra("zhifu", zhifu);
                intent.putExtra("pizhun", pizhun);
                intent.putExtra("tiaozhang", tiaozhang);
                intent.putExtra("chongdi_fakuan", chongdi_fakuan);
                intent.putExtra("detail_cdqk", dteail);
                intent.putExtra("chongdi_ziti", chongdi_ziti);
                intent.putExtra("chongdi_jiekuan", chongdi_jiekuan);
                intent.putExtra("chongdi_qiankuan", ywqkMoney());
                intent.putExtra("chongdimoney", xuanuMoney());
                // Request code 2; whatever that screen returns is handled in onActivityResult,
                // which relays it to this screen's caller.
                startActivityForResult(intent, 2);
            }
        }
    }

    /**
     * Shows a loading dialog and sends a fresh query for this employee's deductible balances; the
     * reply arrives as message 200 and is parsed in backDataHttp, which also dismisses the dialog.
     */
    private void getDataListHttp() {
        dialog = DialogFactory.loadDialogBlack(this, getResources().getString(R.string.isloading));
        xhu = new XutilsHttpUtil(Activity_AllTypeChongDi.this, handlerHolder);
        params = new RequestParams();
        //Find_Yuangong_Kcdysk
        params.addQueryStringParameter("comid", UserData.CompanyId(this));
        params.addQueryStringParameter("yuangongid", ywyid);
        params.addQueryStringParameter("type", typeid);
        // A new XutilsHttpUtil replaces xhu on every request, so onDestroy only finishes the most
        // recent one.
        xhu.xutilsHttp("account=PINDAN_MOBILE_CLIENT&act=Find_Yuangong_Kcdysk&", "http://203.0.113.10:6013/tools/SignAPI.ashx?", params);
    }

    /**
     * Rebuilds list and list2 from the server reply, giving the amount to pay to the own balances
     * first (借款, then 罚款, then 自提) and then to the receivables, capped by allqiankuan. Each row
     * receives the smaller of its balance and what is left, and once nothing is left later rows
     * receive nothing.
     */
    private void backDataHttp(String str) {
        try {
            JSONObject jsonobj = new JSONObject(str);
            // On a "false" state the lists are not touched, so the previous rows and adapters stay
            // as they were.
            if (jsonobj.getString("state").equals("false")) {
                DialogFactory.dialogDismiss(this, dialog);
                DialogFactory.showDialog(Activity_AllTypeChongDi.this, jsonobj.getString("msg"));
            } else {
                list.clear();
                list2.clear();
                // Cached raw so that changeData can redo this allocation after the user has
                // cleared every selection.
                stringData = jsonobj.getString("data");
                // strPrice is the running remainder, and each row's allocation is subtracted from
                // it in order.
                String strPrice = strEdit;
                JSONObject dataObj = jsonobj.getJSONObject("data");
                // Example with strPrice 100 and balances 30, 50 and 40: 借款 gets 30 (70 left), 罚款
                // gets 50 (20 left), 自提 falls to the second branch and gets 20, and strPrice
                // becomes 20 − 40 = −20, so no receivable row is checked.
                if (Double.parseDouble(dataObj.getString("jiekuanmoney")) > 0.00) {
                    jiekuan = dataObj.getString("jiekuanmoney");
                    Entity_Cashier info = new Entity_Cashier();
                    info.setAgencyprice(dataObj.getString("jiekuanmoney"));
                    info.setTakeuser("借款金额");
                    info.setName("借款应收款");
                    info.setCheckjian("1");
                    // On a tie the first test fails and the second branch assigns the whole
                    // remainder, leaving strPrice at exactly 0. When strPrice is already 0 or
                    // below, neither branch runs and the row is added without a money value.
                    if (Double.parseDouble(strPrice) > Double.parseDouble(jiekuan)) {
                        strPrice = Utils.sub(strPrice, jiekuan);
                        info.setMoney(jiekuan);
                        info.setCheck(true);
                    } else if (Double.parseDouble(strPrice) > 0) {
                        info.setMoney(strPrice);
                        info.setCheck(true);
                        strPrice = Utils.sub(strPrice, jiekuan);
                    }
                    list.add(info);
                }
                if (Double.parseDouble(dataObj.getString("fakuanmoney")) > 0.00) {
                    fakuan = dataObj.getString("fakuanmoney");
                    Entity_Cashier info = new Entity_Cashier();
                    info.setAgencyprice(dataObj.getString("fakuanmoney"));
                    info.setTakeuser("罚款金额");
                    info.setName("罚款应收款");
                    info.setCheckjian("2");
                    if (Double.parseDouble(strPrice) > Double.parseDouble(fakuan)) {
                        strPrice = Utils.sub(strPrice, fakuan);
                        info.setMoney(fakuan);
                        info.setCheck(true);
                    } else if (Double.parseDouble(strPrice) > 0) {
                        info.setMoney(strPrice);
                        info.setCheck(true);
                        strPrice = Utils.sub(strPrice, fakuan);
                    }
                    list.add(info);
                }
                if (Double.parseDouble(dataObj.getString("zitimoney")) > 0.00) {
                    ziti = dataObj.getString("zitimoney");
                    Entity_Cashier info = new Entity_Cashier();
                    info.setAgencyprice(dataObj.getString("zitimoney"));
                    info.setTakeuser("应收金额");
                    info.setName("自提应收款");
                    info.setCheckjian("3");
                    if (Double.parseDouble(strPrice) > Double.parseDouble(ziti)) {
                        strPrice = Utils.sub(strPrice, ziti);
                        info.setMoney(ziti);
                        info.setCheck(true);
                    } else if (Double.parseDouble(strPrice) > 0) {
                        info.setMoney(strPrice);
                        info.setCheck(true);
                        strPrice = Utils.sub(strPrice, ziti);
                    }
                    list.add(info);
                }

                // allqiankuan is printed as received, and anything below zero is shown as 0.
                JSONArray jsonAraay = dataObj.getJSONArray("ysk");
                text4.setText("业务欠款:" + (Double.parseDouble(dataObj.getString("allqiankuan")) >= 0 ? dataObj.getString("allqiankuan") : "0") + "元");

                // When typeid is not "0", receivable rows are built whenever the array has
                // entries, whatever allqiankuan is; the default branch below needs both a
                // non-empty array and a positive allqiankuan.
                if (!typeid.equals("0")) {
                    // Caps what can go to receivables at allqiankuan: with 60 left and allqiankuan
                    // 45, rows of 30 and 25 get 30 and then 15, and any further row is unchecked
                    // with an empty money.
                    if (Double.parseDouble(dataObj.getString("allqiankuan")) < Double.parseDouble(strPrice)) {
                        strPrice = dataObj.getString("allqiankuan");
                    }
                    for (int i = 0; i < jsonAraay.length(); i++) {
                        JSONObject yskObj = jsonAraay.getJSONObject(i);
                        Entity_Cashier info = new Entity_Cashier();
                        info.setAgencyprice(yskObj.getString("qiankuan"));
                        info.setTakeuser("应收款");
                        info.setName(yskObj.getString("customername"));
                        info.setUserid(yskObj.getString("customerid"));
                        if (Double.parseDouble(strPrice) > Double.parseDouble(yskObj.getString("qiankuan"))) {
                            strPrice = Utils.sub(strPrice, yskObj.getString("qiankuan"));
                            info.setMoney(yskObj.getString("qiankuan"));
                            info.setCheck(true);
                        } else if (Double.parseDouble(strPrice) > 0) {
                            info.setMoney(strPrice);
                            info.setCheck(true);
                            strPrice = Utils.sub(strPrice, yskObj.getString("qiankuan"));
                        } else {
                            info.setMoney("");
                            info.setCheck(false);
                        }
                        list2.add(info);
                    }
                } else if (jsonAraay.length() > 0 && Double.parseDouble(dataObj.getString("allqiankuan")) > 0) {
                    if (Double.parseDouble(dataObj.getString("allqiankuan")) < Double.parseDouble(strPrice)) {
                        strPrice = dataObj.getString("allqiankuan");
                    }
                    for (int i = 0; i < jsonAraay.length(); i++) {
                        JSONObject yskObj = jsonAraay.getJSONObject(i);
                        Entity_Cashier info = new Entity_Cashier();
                        info.setAgencyprice(yskObj.getString("qiankuan"));
                        info.setTakeuser("应收款");
                        info.setName(yskObj.getString("customername"));
                        info.setUserid(yskObj.getString("customerid"));
                        if (Double.parseDouble(strPrice) > Double.parseDouble(yskObj.getString("qiankuan"))) {
                            strPrice = Utils.sub(strPrice, yskObj.getString("qiankuan"));
                            info.setMoney(yskObj.getString("qiankuan"));
                            info.setCheck(true);
                        } else if (Double.parseDouble(strPrice) > 0) {
                            info.setMoney(strPrice);
                            info.setCheck(true);
                            strPrice = Utils.sub(strPrice, yskObj.getString("qiankuan"));
                        } else {
                            info.setMoney("");
                            info.setCheck(false);
                        }
                        list2.add(info);
                    }
                }
                // A new adapter is created on every load, and each one builds its own popup in its
                // constructor.
                adapter = new Adapter_Cashier_YingShou_Client(Activity_AllTypeChongDi.this, list);
                adapter.setState("1");
                listView1.setAdapter(adapter);

                // adapter2 is only created on a typeid "0" load; later loads only refresh it,
                // because list2 is the same object it already holds.
                if (typeid.equals("0")) {
                    adapter2 = new Adapter_Cashier_YingShou_Client(Activity_AllTypeChongDi.this, list2);
                    adapter2.setState("2");
                    listView2.setAdapter(adapter2);
                } else {
                    adapter2.notifyDataSetChanged();
                }
                // The totals are read from the freshly checked rows, so the labels agree with the
                // automatic allocation.
                text2.setText("本次冲抵欠款:" + xuanuMoney() + "元");
                text3.setText("冲抵后支付:" + Utils.sub(strEdit, xuanuMoney()) + "元");
                text5.setText("本次冲抵:" + ywqkMoney() + "元");
                layout1.setVisibility(View.VISIBLE);

                // The footer is added only when listView2 has none, so repeated loads do not stack
                // several toggle rows.
                if (!typeid.equals("0")) {
                    layout2.setVisibility(View.VISIBLE);
                    if (listView2.getFooterViewsCount() == 0) {
                        listViewBottomInit();
                    }
                    DialogFactory.dialogDismiss(this, dialog);
                } else {
                    if (Double.parseDouble(dataObj.getString("allqiankuan")) > 0) {
                        layout2.setVisibility(View.VISIBLE);
                        if (listView2.getFooterViewsCount() == 0) {
                            listViewBottomInit();
                        }
                    } else {
                        layout2.setVisibility(View.GONE);
                    }
                    DialogFactory.dialogDismiss(this, dialog);
                }

            }
        } catch (JSONException e) {
            // A malformed reply is only printed, and in that case the loading dialog is left open.
            System.out.println(e.toString());
        }
    }


    /**
     * Adds a footer under the receivable list that toggles between clearing every selection in
     * both lists and redoing the automatic allocation through changeData; the label doubles as the
     * toggle state.
     */
    private void listViewBottomInit() {
        viewBottom = View.inflate(this, R.layout.layout_morerizhi_bottom, null);
        TextView text = viewBottom.findViewById(R.id.text);
        final TextView text3 = viewBottom.findViewById(R.id.text3);
        LinearLayout layout6 = viewBottom.findViewById(R.id.layout6);

        text.setVisibility(View.GONE);
        text3.setVisibility(View.VISIBLE);
        // The toggle starts on the label that clears, matching the fully allocated rows that
        // backDataHttp has just produced.
        text3.setText("不冲低");
        layout6.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Going back from the cleared state rebuilds both lists from stringData, which
                // restores the original automatic split and drops any manual edits.
                if (text3.getText().toString().equals("全选")) {
                    text3.setText("不冲低");
                    changeData();
                } else if (text3.getText().toString().equals("不冲低")) {
                    text3.setText("全选");
                    for (int i = 0; i < list.size(); i++) {
                        list.get(i).setCheck(false);
                        list.get(i).setMoney("");
                    }
                    for (int i = 0; i < list2.size(); i++) {
                        list2.get(i).setCheck(false);
                        list2.get(i).setMoney("");
                    }
                    adapter.notifyDataSetChanged();
                    adapter2.notifyDataSetChanged();

                    changeTitle();
                }
            }
        });
        // addFooterView adds a new footer each time, so callers check getFooterViewsCount first.
        listView2.addFooterView(viewBottom);
    }

    /**
     * 变更  标题数据
     */
    private void changeTitle() {
        // Recomputes the three summary labels from the current rows; it is called after the rows
        // have been changed as a group.
        text5.setText("本次冲抵:" + ywqkMoney() + "元");
        text2.setText("本次冲抵欠款:" + xuanuMoney() + "元");
        text3.setText("冲抵后支付:" + Utils.sub(strEdit, xuanuMoney()) + "元");
    }

    /**
     * 全选 后 刷新数据
     */
    private void changeData() {
        // Clears the lists in place rather than assigning new ones, because adapter and adapter2
        // hold these same objects and only need notifyDataSetChanged.
        list.clear();
        list2.clear();
        // Repeats the allocation of backDataHttp from the cached data, including the same tie and
        // below-zero cases.
        String strPrice = strEdit;
        try {
            JSONObject dataObj = new JSONObject(stringData);
            if (Double.parseDouble(dataObj.getString("jiekuanmoney")) > 0.00) {
                jiekuan = dataObj.getString("jiekuanmoney");
                Entity_Cashier info = new Entity_Cashier();
                info.setAgencyprice(dataObj.getString("jiekuanmoney"));
                info.setTakeuser("借款金额");
                info.setName("借款应收款");
                info.setCheckjian("1");
                if (Double.parseDouble(strPrice) > Double.parseDouble(jiekuan)) {
                    strPrice = Utils.sub(strPrice, jiekuan);
                    info.setMoney(jiekuan);
                    info.setCheck(true);
                } else if (Double.parseDouble(strPrice) > 0) {
                    info.setMoney(strPrice);
                    info.setCheck(true);
                    strPrice = Utils.sub(strPrice, jiekuan);
                }
                list.add(info);
            }
            if (Double.parseDouble(dataObj.getString("fakuanmoney")) > 0.00) {
                fakuan = dataObj.getString("fakuanmoney");
                Entity_Cashier info = new Entity_Cashier();
                info.setAgencyprice(dataObj.getString("fakuanmoney"));
                info.setTakeuser("罚款金额");
                info.setName("罚款应收款");
                info.setCheckjian("2");
                if (Double.parseDouble(strPrice) > Double.parseDouble(fakuan)) {
                    strPrice = Utils.sub(strPrice, fakuan);
                    info.setMoney(fakuan);
                    info.setCheck(true);
                } else if (Double.parseDouble(strPrice) > 0) {
                    info.setMoney(strPrice);
                    info.setCheck(true);
                    strPrice = Utils.sub(strPrice, fakuan);
                }
                list.add(info);
            }
            if (Double.parseDouble(dataObj.getString("zitimoney")) > 0.00) {
                ziti = dataObj.getString("zitimoney");
                Entity_Cashier info = new Entity_Cashier();
                info.setAgencyprice(dataObj.getString("zitimoney"));
                info.setTakeuser("应收金额");
                info.setName("自提应收款");
                info.setCheckjian("3");
                if (Double.parseDouble(strPrice) > Double.parseDouble(ziti)) {
                    strPrice = Utils.sub(strPrice, ziti);
                    info.setMoney(ziti);
                    info.setCheck(true);
                } else if (Double.parseDouble(strPrice) > 0) {
                    info.setMoney(strPrice);
                    info.setCheck(true);
                    strPrice = Utils.sub(strPrice, ziti);
                }
                list.add(info);
            }

            JSONArray jsonAraay = dataObj.getJSONArray("ysk");
            text4.setText("业务欠款:" + (Double.parseDouble(dataObj.getString("allqiankuan")) >= 0 ? dataObj.getString("allqiankuan") : "0") + "元");

            // Only the typeid "0" condition is checked here, whatever typeid currently is, so a
            // reload with a non-positive allqiankuan leaves list2 empty after this rebuild.
            if (jsonAraay.length() > 0 && Double.parseDouble(dataObj.getString("allqiankuan")) > 0) {
                if (Double.parseDouble(dataObj.getString("allqiankuan")) < Double.parseDouble(strPrice)) {
                    strPrice = dataObj.getString("allqiankuan");
                }
                for (int i = 0; i < jsonAraay.length(); i++) {
                    JSONObject yskObj = jsonAraay.getJSONObject(i);
                    Entity_Cashier info = new Entity_Cashier();
                    info.setAgencyprice(yskObj.getString("qiankuan"));
                    info.setTakeuser("应收款");
                    info.setName(yskObj.getString("customername"));
                    info.setUserid(yskObj.getString("customerid"));
                    if (Double.parseDouble(strPrice) > Double.parseDouble(yskObj.getString("qiankuan"))) {
                        strPrice = Utils.sub(strPrice, yskObj.getString("qiankuan"));
                        info.setMoney(yskObj.getString("qiankuan"));
                        info.setCheck(true);
                    } else if (Double.parseDouble(strPrice) > 0) {
                        info.setMoney(strPrice);
                        info.setCheck(true);
                        strPrice = Utils.sub(strPrice, yskObj.getString("qiankuan"));
                    } else {
                        info.setMoney("");
                        info.setCheck(false);
                    }
                    list2.add(info);
                }
            }

            // Both adapters must already exist; the footer that calls this method is only added
            // after backDataHttp has created them.
            adapter.notifyDataSetChanged();
            adapter2.notifyDataSetChanged();

            text5.setText("本次冲抵:" + ywqkMoney() + "元");
            text2.setText("本次冲抵欠款:" + xuanuMoney() + "元");
            text3.setText("冲抵后支付:" + Utils.sub(strEdit, xuanuMoney()) + "元");

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Filled by onClick with the per-balance offset amounts just before any of the three save
     * paths; they stay empty strings when no matching row is checked.
     */
    private String chongdi_jiekuan = "", chongdi_ziti = "", chongdi_fakuan = "";

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A result without data is ignored, so this screen stays open.
        if (data != null) {
            // Result 1 from the next screen is passed upward as result 2 together with the
            // incoming pos.
            if (resultCode == 1) {
                Intent intent = new Intent();
                intent.putExtra("pos", pos);
                setResult(2, intent);
                finish();
            } else if (resultCode == 2) {
                // A "data" value of "1" becomes result 1 for this screen's caller; any other value
                // is forwarded as "data" with result 2.
                if (!Utils.isEmpty(data.getStringExtra("data")) && data.getStringExtra("data").equals("1")) {
                    Intent intent = new Intent();
                    setResult(1, intent);
                    finish();
                } else {
                    Intent intent = new Intent();
                    intent.putExtra("data", data.getStringExtra("data"));
                    setResult(2, intent);
                    finish();
                }
            }

        }
    }

    /**
     * Submits the split for a types "1" save; the reply arrives as message 202 and goes to
     * shenheBackInfo.
     */
    private void shenheHttp() {
        dialog = DialogFactory.loadDialogBlack(this, getResources().getString(R.string.isSaveing));
        xhu = new XutilsHttpUtil(Activity_AllTypeChongDi.this, handlerHolder);
        params = new RequestParams();

        params.addQueryStringParameter("fmonth", month);
        params.addQueryStringParameter("comid", UserData.CompanyId(this));
        params.addQueryStringParameter("ywyid", ywyid);
        // ywytype is always sent as "1" from this path.
        params.addQueryStringParameter("ywytype", "1");
        params.addQueryStringParameter("chongdimoney", xuanuMoney());
        params.addQueryStringParameter("zhifumoney", Utils.sub(strEdit, xuanuMoney()));
        params.addQueryStringParameter("chongdi_jiekuan", chongdi_jiekuan);
        params.addQueryStringParameter("chongdi_fakuan", chongdi_fakuan);
        params.addQueryStringParameter("chongdi_ziti", chongdi_ziti);
        params.addQueryStringParameter("dteail", dteail);
        // xutilsHttp_2 is used instead of xutilsHttp, and handlerMessage handles its reply under
        // 202 rather than 200.
        xhu.xutilsHttp_2("account=PINDAN_MOBILE_CLIENT&act=Save_YwyfmoneyByid&", "http://203.0.113.10:6013/tools/SignAPI.ashx?", params);
    }

    /**
     * Submits the split for a types "2" save, after the user has picked a category that set
     * ftype2; the reply also comes back as 202.
     */
    private void baoxiaoshenheHttp() {
        dialog = DialogFactory.loadDialogBlack(this, getResources().getString(R.string.isSaveing));
        xhu = new XutilsHttpUtil(Activity_AllTypeChongDi.this, handlerHolder);
        params = new RequestParams();

        params.addQueryStringParameter("comid", UserData.CompanyId(this));
        params.addQueryStringParameter("userid", ywyid);
        params.addQueryStringParameter("expenseid", expenseid);
        params.addQueryStringParameter("state", "5");
        params.addQueryStringParameter("ftype2", ftype2);
        // Sends the overall offset total, the amount left to pay and the receivable-only total
        // next to the per-balance values, so all of them come from the same selection.
        params.addQueryStringParameter("chongdimoney_all", xuanuMoney());
        params.addQueryStringParameter("zhifumoney_all", Utils.sub(strEdit, xuanuMoney()));
        params.addQueryStringParameter("chongdi_qiankuan", ywqkMoney());
        // The 借款 amount travels under the parameter name "chongdimoney" on this path, while
        // shenheHttp uses that name for the overall total.
        params.addQueryStringParameter("chongdimoney", chongdi_jiekuan);
        params.addQueryStringParameter("chongdi_fakuan", chongdi_fakuan);
        params.addQueryStringParameter("chongdi_ziti", chongdi_ziti);
        params.addQueryStringParameter("detail_cdqk", dteail);
        xhu.xutilsHttp_2("account=PINDAN_MOBILE_CLIENT&act=Expense_shenhe&", "http://203.0.113.10:6013/tools/SignAPI.ashx?", params);
    }

    /**
     * Handles the reply to either submit: a "false" state shows the server's message and keeps the
     * screen open, otherwise it returns result 1 and finishes.
     */
    private void shenheBackInfo(String str) {
        try {
            JSONObject jsonobj = new JSONObject(str);
            if (jsonobj.getString("state").equals("false")) {
                DialogFactory.showDialog(Activity_AllTypeChongDi.this, jsonobj.getString("msg"));
            } else {
                Intent intent = new Intent();
                // Only the types "2" flow sends pos back to the caller.
                if (types.equals("2")) {
                    intent.putExtra("pos", pos);
                }
                setResult(1, intent);
                finish();
            }
        } catch (JSONException e) {
            System.out.println(e.toString());
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Drops any queued handler messages, so no pending reply is handled after the screen is
        // gone.
        if (handlerHolder != null) {
            handlerHolder.removeCallbacksAndMessages(null);
        }
        // Also blocks any message that still gets through, since handlerMessage returns at once
        // when ispay is false.
        ispay = false;
        if (xhu != null) {
            // Only the request held in xhu is finished; earlier ones were replaced in that field.
            xhu.httpFinish();
        }
    }

    /**
     * Lists one row per entry with a checkbox and an editable amount; state "2" marks the
     * receivable list, which also updates the receivable total on edits. The edits change the
     * entries directly and refresh the outer summary labels.
     */
    private class Adapter_Cashier_YingShou_Client extends BaseAdapter {
        /**
         * Points to the outer list or list2 passed to the constructor; it shadows the outer list
         * field inside this class.
         */
        private List<Entity_Cashier> list;
        private int currentPos;
        private Context context;
        private PopupWindow popupWindow;
        private EditText changeEditPop;
        private TextView savePop;
        /**
         * "1" for the own-balance list and "2" for the receivable list; setState must be called
         * right after construction, before any row is tapped.
         */
        private String state = "1";
        /**
         * The value last shown as the popup's hint; when the field is saved empty, this value is
         * used instead of the typed text.
         */
        private String yuancount = "";

        public void setState(String state) {
            this.state = state;
        }

        public Adapter_Cashier_YingShou_Client(Context activity, List<Entity_Cashier> list) {
            this.context = activity;
            this.list = list;
            // Each adapter instance builds its own popup once, reused for every row's edit.
            popupInit();
        }

        @Override
        public int getCount() {
            return list.size();
        }

        @Override
        public Object getItem(int position) {
            return list.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            // Standard view recycling: the holder is kept in the row's tag so lookups happen only
            // when a new row view is inflated.
            if (convertView == null) {
                convertView = LayoutInflater.from(context).inflate(R.layout.adapter_cashier_client, null);
                holder = new ViewHolder();
                holder.text1 = convertView.findViewById(R.id.text1);
                holder.text2 = convertView.findViewById(R.id.text2);
                holder.text3 = convertView.findViewById(R.id.text3);
                holder.shoukuan = convertView.findViewById(R.id.text_back);
                holder.imageView = convertView.findViewById(R.id.img);
                holder.img3 = convertView.findViewById(R.id.img3);
                holder.img2 = convertView.findViewById(R.id.img2);
                holder.layout = convertView.findViewById(R.id.layout1);
                holder.checkLayout = convertView.findViewById(R.id.checkLayout);

                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            holder.text1.setText(list.get(position).getName());
            holder.text2.setText(list.get(position).getTakeuser() + ":" + list.get(position).getAgencyprice() + "元");
            holder.layout.setVisibility(View.VISIBLE);
            holder.img2.setVisibility(View.VISIBLE);
            // A new listener is set on every bind, so it always refers to the position being
            // shown.
            holder.imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Unchecking clears the amount, which gives it back to the remainder computed
                    // by shengyuMoney.
                    if (list.get(position).isCheck()) {
                        list.get(position).setCheck(false);
                        list.get(position).setMoney("");
                    } else {
                        // Checking is refused while nothing is left to allocate; otherwise the row
                        // gets the smaller of its balance and the remainder, for example balance
                        // 50 with 20 left gives 20.
                        if (Double.parseDouble(shengyuMoney()) <= 0) {
                            return;
                        }
                        list.get(position).setCheck(true);
                        if (Double.parseDouble(list.get(position).getAgencyprice()) > Double.parseDouble(shengyuMoney())) {
                            list.get(position).setMoney(shengyuMoney());
                        } else {
                            list.get(position).setMoney(list.get(position).getAgencyprice());
                        }
                    }
                    String strMoney = "0";
                    // The receivable list also updates 本次冲抵 by summing the checked list2 amounts,
                    // which gives the same result as ywqkMoney.
                    if (state.equals("2")) {
                        for (int i = 0; i < list2.size(); i++) {
                            if (list2.get(i).isCheck()) {
                                strMoney = Utils.add(strMoney, list2.get(i).getMoney());
                            }
                        }
                        text5.setText("本次冲抵:" + strMoney + "元");
                        text2.setText("本次冲抵欠款:" + xuanuMoney() + "元");
                        text3.setText("冲抵后支付:" + Utils.sub(strEdit, xuanuMoney()) + "元");
                    } else {
                        text2.setText("本次冲抵欠款:" + xuanuMoney() + "元");
                        text3.setText("冲抵后支付:" + Utils.sub(strEdit, xuanuMoney()) + "元");
                    }
                    notifyDataSetChanged();
                }
            });
            // Records which row is being edited, brings up the keyboard and opens the popup with
            // the row's current amount as the hint.
            holder.text3.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    currentPos = position;
                    Utils.toggleInput(context);
                    showPop(v, list.get(currentPos).getMoney());
                }
            });
            // Unchecked rows show an empty amount, whatever value the entry still holds.
            if (list.get(position).isCheck()) {
                holder.imageView.setBackgroundResource(R.drawable.img_checkbox_check);
                holder.text3.setText(list.get(position).getMoney());
            } else {
                holder.imageView.setBackgroundResource(R.drawable.img_checkbox_uncheck);
                holder.text3.setText("");
            }
            return convertView;
        }

        /**
         * Opens the popup at the bottom with an empty field; a non-zero current amount is kept in
         * yuancount and shown only as the hint.
         */
        private void showPop(View v, String yuancount) {
            popupWindow.showAtLocation(v, Gravity.BOTTOM, 0, 0);
            changeEditPop.requestFocus();
            // An empty or "0" amount leaves both the hint and yuancount empty, so saving without
            // typing is then refused.
            if (Utils.isEmpty(yuancount) || yuancount.equals("0")) {
                this.yuancount = "";
                changeEditPop.setText("");
                changeEditPop.setHint("");
            } else {
                changeEditPop.setText("");
                this.yuancount = yuancount;
                changeEditPop.setHint(yuancount);
            }
        }

        /**
         * Builds the amount popup once: digits and a dot only, two decimals through
         * Utils.setPoint, focusable so the keyboard can type into it, and resized with the
         * keyboard.
         */
        private void popupInit() {
            View popupView = LayoutInflater.from(context).inflate(R.layout.dialog_order_change_price,
                    null);
            savePop = popupView.findViewById(R.id.save);
            changeEditPop = popupView.findViewById(R.id.minPrice);
            // The number input type is combined with a DigitsKeyListener that also accepts the
            // dot, so decimal amounts can be entered.
            changeEditPop.setInputType(InputType.TYPE_CLASS_NUMBER);
            DigitsKeyListener listener = DigitsKeyListener
                    .getInstance("0123456789.");
            changeEditPop.setKeyListener(listener);
            Utils.setPoint(changeEditPop, 2);
            popupWindow = new PopupWindow(popupView,
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
            popupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            // Without focus the EditText inside the popup could not take keyboard input.
            popupWindow.setFocusable(true);
            popupWindow.setOutsideTouchable(true);
            popupWindow.setInputMethodMode(PopupWindow.INPUT_METHOD_NEEDED);
            popupWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
            popupWindow.update();

            savePop.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Refuses to save only when both the typed text and the fallback are empty.
                    if (Utils.isEmpty(changeEditPop.getText().toString()) && Utils.isEmpty(yuancount)) {
                        DialogFactory.showToast(context, "请填写冲抵金额");
                        return;
                    }
                    // An empty field keeps the hint value, so pressing save without typing
                    // confirms the current amount.
                    yuancount = (Utils.isEmpty(changeEditPop.getText().toString())) ? yuancount
                            : changeEditPop.getText().toString();
                    String money = "";
                    if (state.equals("2")) {
                        // The entered amount may not exceed the row's own balance (agencyprice).
                        if (Double.parseDouble(yuancount) > Double.parseDouble(list2.get(currentPos).getAgencyprice())) {
                            DialogFactory.showDialog(context, "冲抵金额不得大于" + list2.get(currentPos).getTakeuser());
                            return;
                        }
                        // The limit adds back this row's current amount when it is checked: with
                        // 100 to pay and checked rows 30 and 50, shengyuMoney is 20, so the 50 row
                        // may be raised to 70 but the 30 row only to 50.
                        money =list2.get(currentPos).isCheck()? Utils.add(shengyuMoney(), list2.get(currentPos).getMoney()) :shengyuMoney();
                        if (Double.parseDouble(yuancount) > Double.parseDouble(money)) {
                            DialogFactory.showDialog(context, "已选冲抵金额不得大于应支付金额");
                            return;
                        }
                        // Saving a valid amount also checks the row, so editing an unchecked row
                        // selects it.
                        list2.get(currentPos).setMoney(yuancount);
                        if (!list2.get(currentPos).isCheck()) {
                            list2.get(currentPos).setCheck(true);
                        }
                        String strMoney = "0";
                        for (int i = 0; i < list2.size(); i++) {
                            if (list2.get(i).isCheck()) {
                                strMoney = Utils.add(strMoney, list2.get(i).getMoney());
                            }
                        }
                        text5.setText("本次冲抵:" + strMoney + "元");
                        text2.setText("本次冲抵欠款:" + xuanuMoney() + "元");
                        text3.setText("冲抵后支付:" + Utils.sub(strEdit, xuanuMoney()) + "元");
                    } else {
                        // The same two limits for the own-balance list; here list is the adapter's
                        // field, which refers to the outer list.
                        if (Double.parseDouble(yuancount) > Double.parseDouble(list.get(currentPos).getAgencyprice())) {
                            DialogFactory.showDialog(context, "冲抵金额不得大于" + list.get(currentPos).getTakeuser());
                            return;
                        }
                        money =list.get(currentPos).isCheck()? Utils.add(shengyuMoney(), list.get(currentPos).getMoney()) :shengyuMoney();
                        if (Double.parseDouble(yuancount) > Double.parseDouble(money)) {
                            DialogFactory.showDialog(context, "已选冲抵金额不得大于应支付金额");
                            return;
                        }
                        list.get(currentPos).setMoney(yuancount);
                        if (!list.get(currentPos).isCheck()) {
                            list.get(currentPos).setCheck(true);
                        }
                        text2.setText("本次冲抵欠款:" + xuanuMoney() + "元");
                        text3.setText("冲抵后支付:" + Utils.sub(strEdit, xuanuMoney()) + "元");
                    }
                    // Redraws the rows, hides the keyboard and closes the popup only after a
                    // successful save; refused saves keep the popup open.
                    notifyDataSetChanged();
                    Utils.hideInput(context, v);
                    popupWindow.dismiss();
                }
            });
        }

        class ViewHolder {
            TextView text1, text2, text3, shoukuan;
            ImageView imageView, img3, img2;
            LinearLayout layout,checkLayout;
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Stored before branching, because the dialog's detail branch also reads currentpos.
        currentpos = position;
        // Rows are told apart by the list's view id: own-balance rows open the matching ledger by
        // checkjian, and receivable rows open that customer's payment screen.
        if (parent.getId() == R.id.listView1) {
            if (list.get(currentpos).getCheckjian().equals("1")) {
                Intent intent = new Intent(Activity_AllTypeChongDi.this, Activity_AllShouFuKuan.class);
                intent.putExtra("src", "yuangongjiekuan");
                intent.putExtra("id", ywyid);
                intent.putExtra("name", ywyname);
                startActivity(intent);
            } else if (list.get(currentpos).getCheckjian().equals("2")) {
                Intent intent = new Intent(Activity_AllTypeChongDi.this, Activity_AllShouFuKuan.class);
                intent.putExtra("src", "fakuan");
                intent.putExtra("id", ywyid);
                intent.putExtra("name", ywyname);
                startActivity(intent);
            } else if (list.get(currentpos).getCheckjian().equals("3")) {
                Intent intent = new Intent(Activity_AllTypeChongDi.this, Activity_AllShouFuKuan.class);
                intent.putExtra("src", "kziti");
                intent.putExtra("id", ywyid);
                intent.putExtra("name", ywyname);
                startActivity(intent);
            }
        } else if (parent.getId() == R.id.listView2) {
            Intent intent = new Intent(Activity_AllTypeChongDi.this, Activity_User_Payment.class);
            intent.putExtra("customid", list2.get(currentpos).getUserid());
            intent.putExtra("customname", list2.get(currentpos).getName());
            startActivity(intent);
        }
    }

    @Override
    public void handlerMessage(Message msg) {
        // Messages that arrive after onDestroy are ignored.
        if (!ispay) {
            return;
        }
        switch (msg.what) {
            // 200 carries the balance query reply, and backDataHttp dismisses the loading dialog
            // itself on success or on a "false" state.
            case 200:
                backDataHttp(msg.obj.toString());
                break;
            // A network failure only shows a toast.
            case 404:
                DialogFactory.showToast(Activity_AllTypeChongDi.this, getResources().getString(R.string.internet_less));
                break;
            // 202 carries a submit reply; the saving dialog is dismissed before the reply is
            // parsed.
            case 202:
                DialogFactory.dialogDismiss(this, dialog);
                shenheBackInfo(msg.obj.toString());
                break;
        }
    }

    /**
     * @return 返回剩余金额
     */
    private String shengyuMoney() {
        // Starts from strEdit and subtracts every checked amount in both lists: 100 with checked
        // 30 and 50 returns "20". The result can go below zero, which callers treat as nothing
        // left.
        String strMoney = strEdit;
        // An empty or zero amount to pay returns "0" at once, which stops the checkbox from
        // selecting any row.
        if (Utils.isEmpty(strMoney) || Double.parseDouble(strMoney) == 0) {
            return "0";
        }
        // Only checked rows count, so money left on an unchecked row has no effect.
        for (int i = 0; i < list.size(); i++) {
            if (list.get(i).isCheck()) {
                strMoney = Utils.sub(strMoney, list.get(i).getMoney());
            }
        }
        for (int i = 0; i < list2.size(); i++) {
            if (list2.get(i).isCheck()) {
                strMoney = Utils.sub(strMoney, list2.get(i).getMoney());
            }
        }
        return strMoney;
    }

    /**
     * Sum of every checked amount in list and list2; the labels, the submit calls and the amount
     * passed on are all derived from this total, and strEdit minus it is the amount still to pay.
     */
    private String xuanuMoney() {
        String strMoney = "0";
        for (int i = 0; i < list.size(); i++) {
            if (list.get(i).isCheck()) {
                strMoney = Utils.add(strMoney, list.get(i).getMoney());
            }
        }
        for (int i = 0; i < list2.size(); i++) {
            if (list2.get(i).isCheck()) {
                strMoney = Utils.add(strMoney, list2.get(i).getMoney());
            }
        }
        return strMoney;
    }

    /**
     * Sum of the checked amounts in list2 alone, sent as chongdi_qiankuan and shown as 本次冲抵.
     */
    private String ywqkMoney() {
        String strMoney = "0";
        for (int i = 0; i < list2.size(); i++) {
            if (list2.get(i).isCheck()) {
                strMoney = Utils.add(strMoney, list2.get(i).getMoney());
            }
        }
        return strMoney;
    }

    /**
     * Registered through the listener interface, but it takes no action on focus changes.
     */
    @Override
    public void onFocusChange(View v, boolean hasFocus) {
    }
}
