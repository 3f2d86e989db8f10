/*
 * Adjusts the book balance of one cash or bank account: it loads the balance before adjustment,
 * the latest adjustment record and a short adjustment log, lets the user enter either the change
 * amount or the target balance, and posts the adjustment. initDate reads the card extras first and
 * then starts three requests through XutilsHttpUtil. Their replies arrive on handlerMessage, which
 * dispatches on msg.what to operateData, backDataInfo, httpLogInfo or xianjinSaveReceiveData. The
 * two amount fields are kept in step by two TextWatchers that detach each other while one writes
 * the other; money_leave_after is their shared base, and typeStr together with the text6 label
 * records whether the change adds or subtracts. Saving sends the direction, amount, target balance
 * and summary, and a reply with state false can be confirmed and resent with fugai set to 1.
 */
package com.pelreren.pelreren.work.chuna;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.text.method.DigitsKeyListener;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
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
import com.pelreren.pelreren.entity.Entity_Cashier;
import com.pelreren.pelreren.entity.Entity_Sign;
import com.pelreren.pelreren.utils.DialogFactory;
import com.pelreren.pelreren.utils.Dialog_Center;
import com.pelreren.pelreren.utils.Dialog_List;
import com.pelreren.pelreren.utils.HandlerUtils;
import com.pelreren.pelreren.utils.Utils;
import com.pelreren.pelreren.utils.XutilsHttpUtil;
import com.pelreren.pelreren.utils.time.NumSelect;
import com.pelreren.pelreren.utils.time.TimeSelectForTime;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts as the click listener for its own views and as the callback for every HTTP reply routed
 * through handlerHolder.
 */
public class Activity_Cashier_XjyhzHeDui extends BaseActivity implements View.OnClickListener,
        HandlerUtils.OnReceiveMessageListener {

    // -----控件---------
    private ImageView back;
    /**
     * text6 holds the increase/decrease label and is also the button that opens the choice dialog.
     * text7 to text10 show the latest adjustment record. text11 is only assigned once
     * listViewBottomInit builds the log footer.
     */
    private TextView titleName, zhichu, save, text6, text7, text8, text9, text10, text11;
    private TextView client, bankNum;
    // -------选择器---------
    private TimeSelectForTime timeSelect;
    private TextView paytype_text, deal_people_text;
    /**
     * Rebuilt by every request method, so it only ever holds the parameters of the most recent
     * call.
     */
    private RequestParams params;
    private NumSelect numSelect;

    /**
     * Offers the two moreArray labels; its item callback switches the direction and recomputes the
     * target balance.
     */
    private Dialog_List dialog_List;
    private LinearLayout daishouLayout, daishouAddLayout, layout, yueLayout;
    private ListView listViewDaiShou, listView2;
    private TextView daiShouHeJi, yue_title, daiShouSXF, daiShouWuLin, yue, changeflag, yueyingwei;

    /**
     * editShouFuKuanMoney is the adjustment amount, editYuE the balance after adjustment, and
     * deal_people the summary text. All three are sent on save.
     */
    private EditText editShouFuKuanMoney, editYuE, deal_people;
    /**
     * money_leave_after shows the balance before adjustment as returned by the server, and every
     * add or sub between the two edit fields uses it as the base.
     */
    private TextView money_leave, money_leave_after, money_leave_text, money_leave_after_text,
            money_deal_text, util1, util3, util4;
    /**
     * qianmoney keeps the same balance string that operateData writes into money_leave_after.
     */
    private String name, shouhuoren, yunfei, times, qianmoney;
    private String clientid, clientname;
    private TextView shouKuanLeiXing, date1;
    /**
     * Replaced by each of the three loading requests, so saveXianjin and onDestroy use the
     * instance created last, by getLogListHttp.
     */
    private XutilsHttpUtil xhu = null;
    private HandlerUtils.HandlerHolder handlerHolder = null;
    /**
     * Comma-separated ids built in onActivityResult. They are appended to and never cleared in
     * this class.
     */
    private String kdid = "";
    private double leavemoney;
    /**
     * Set to "1" for increase and "2" for decrease, kept in step with the text6 label. saveXianjin
     * turns it into request type 7 or 8.
     */
    private String typeStr = "1";
    private LinearLayout shouKuanLeiXingLayout, clientLayout, shouKuanRenLayout, tzLayout;
    private int state = 0;
    private Boolean isHaveYinHangYuE = true, isHaveAttach = true;
    /**
     * Rebuilt from moreArray on every tap of text6, so repeated taps do not stack duplicate
     * entries.
     */
    private ArrayList<Entity_Sign> listSelect = new ArrayList<Entity_Sign>();
    private Entity_Sign entity_sign;
    private String from;
    /**
     * These two labels are the exact strings compared in the dialog callback and in both watchers.
     * Changing one here means changing every one of those comparisons.
     */
    private String[] moreArray = new String[]{"增加金额", "减少金额"};    // 更多标签数据集合
    private String paytype = "转账";
    private String cardid = "", cardnum = "", cardname = "", bankname = "";
    /**
     * Read by getCountMoney to total amounts and by onActivityResult to collect ids.
     */
    private ArrayList<Entity_Cashier> list = new ArrayList<>();
    /**
     * listlog holds the rows handed to the log adapter, at most two. listThem holds the whole
     * parsed log reply.
     */
    private ArrayList<Entity_Cashier.Entity_TiChengChaJia> listlog = new ArrayList<>();
    private ArrayList<Entity_Cashier.Entity_TiChengChaJia> listThem = new ArrayList<>();

    @Override
    protected void setConvertView(Bundle savedInstanceState) {
        // Assigns the inherited view field. tzLayout, layout and yueLayout are later looked up on
        // this view directly.
        view = inflater.inflate(R.layout.activity_cashier_xjyhzhedui, null);

    }

    @Override
    protected void findViewById() {
        back = (ImageView) findViewById(R.id.img_back);
        titleName = (TextView) findViewById(R.id.titleName);
        save = (TextView) findViewById(R.id.save);
        money_deal_text = (TextView) findViewById(R.id.money_deal_text);// 交易金额
        paytype_text = (TextView) findViewById(R.id.paytype_text);// 支付方式
        deal_people_text = (TextView) findViewById(R.id.deal_people_text);// 摘要
        money_leave_text = (TextView) findViewById(R.id.money_leave_text);// 账户
        money_leave_after_text = (TextView) findViewById(R.id.money_leave_after_text);// 账户余额
        money_leave = (TextView) findViewById(R.id.money_leave);
        util1 = (TextView) findViewById(R.id.util1);
        util4 = (TextView) findViewById(R.id.util4);
        util3 = (TextView) findViewById(R.id.util3);

        money_leave_after = (TextView) findViewById(R.id.money_leave_after);
        editShouFuKuanMoney = (EditText) findViewById(R.id.edit_account);
        deal_people = (EditText) findViewById(R.id.deal_people);
        editYuE = (EditText) findViewById(R.id.edit_yue);
        shouKuanLeiXingLayout = (LinearLayout) findViewById(R.id.shouKuanLeiXingLayout);
        clientLayout = (LinearLayout) findViewById(R.id.clientLayout);
        shouKuanRenLayout = (LinearLayout) findViewById(R.id.shouKuanRenLayout);
        shouKuanLeiXing = (TextView) findViewById(R.id.shouKuanLeiXing);
        client = (TextView) findViewById(R.id.client);
        // tzLayout is shown while either amount field has text and hidden when both are empty;
        // both watchers toggle it.
        tzLayout = (LinearLayout) view.findViewById(R.id.tzLayout);
        // Holds the latest adjustment record. It becomes visible only when backDataInfo gets at
        // least one record, and tapping it opens the audit screen.
        layout = (LinearLayout) view.findViewById(R.id.layout);

        // 待收
        daishouLayout = (LinearLayout) findViewById(R.id.daishouLayout);
        daishouAddLayout = (LinearLayout) findViewById(R.id.addLayout);
        listViewDaiShou = (ListView) findViewById(R.id.listView);
        listView2 = (ListView) findViewById(R.id.listView2);
        daiShouHeJi = (TextView) findViewById(R.id.heJi);
        yue_title = (TextView) findViewById(R.id.yue_title);
        daiShouSXF = (TextView) findViewById(R.id.money_deal);
        daiShouWuLin = (TextView) findViewById(R.id.wuLiuName);
        yueLayout = (LinearLayout) view.findViewById(R.id.yueLayout);
        date1 = (TextView) findViewById(R.id.date1);
        yue = (TextView) findViewById(R.id.yue);
        changeflag = (TextView) findViewById(R.id.changeflag);
        zhichu = (TextView) findViewById(R.id.zhichu);
        yueyingwei = (TextView) findViewById(R.id.yueyingwei);

        shouKuanRenLayout.setVisibility(View.GONE);
        util1.setVisibility(View.VISIBLE);
        util4.setVisibility(View.VISIBLE);
        util3.setVisibility(View.VISIBLE);
        text6 = (TextView) findViewById(R.id.text6);
        text7 = (TextView) findViewById(R.id.text7);
        text8 = (TextView) findViewById(R.id.text8);
        text9 = (TextView) findViewById(R.id.text9);
        text10 = (TextView) findViewById(R.id.text10);

    }

    @Override
    protected void setListener() {

        daiShouWuLin.setOnClickListener(this);
        daishouAddLayout.setOnClickListener(this);
        shouKuanLeiXing.setOnClickListener(this);
        text6.setOnClickListener(this);
        client.setOnClickListener(this);
        back.setOnClickListener(this);
        save.setOnClickListener(this);
        layout.setOnClickListener(this);

        // Only digits and a dot can be typed, so a minus sign cannot be entered. The direction
        // comes from text6 instead of from a sign.
        editShouFuKuanMoney.setKeyListener(DigitsKeyListener.getInstance("0123456789."));
        Utils.setPoint(editShouFuKuanMoney, 2);
        editYuE.setKeyListener(DigitsKeyListener.getInstance("0123456789."));
        Utils.setPoint(editYuE, 2);
        // Each field watches the other: typing an amount recomputes the target balance, and typing
        // a target balance recomputes the amount and direction.
        editShouFuKuanMoney.addTextChangedListener(editshoufuktextwatcher);
        editYuE.addTextChangedListener(edityuetextwatcher);

        dialog_List = new Dialog_List(this);
        dialog_List.setDialogSortListListener(new Dialog_List.DialogSortListListener() {
            @Override
            public void itemClick(String key, String value) {
                // Both watchers are detached before editYuE is written, so this write does not run
                // the reverse calculation and overwrite the amount.
                editShouFuKuanMoney.removeTextChangedListener(editshoufuktextwatcher);
                editYuE.removeTextChangedListener(edityuetextwatcher);
                text6.setText(value);
                if (value.equals("增加金额")) {
                    typeStr = "1";
                    // Example: a balance before of 100 and an amount of 20 give
                    // Utils.add("100","20"), a target balance of 120.
                    editYuE.setText(Utils.add(money_leave_after.getText().toString(), editShouFuKuanMoney.getText().toString()));
                    editShouFuKuanMoney.addTextChangedListener(editshoufuktextwatcher);
                    editYuE.addTextChangedListener(edityuetextwatcher);
                    text6.setTextColor(getResources().getColor(R.color.grey_text));
                } else if (value.equals("减少金额")) {
                    typeStr = "2";
                    // Example: a balance before of 100 and an amount of 20 give
                    // Utils.sub("100","20"), a target balance of 80.
                    editYuE.setText(Utils.sub(money_leave_after.getText().toString(), editShouFuKuanMoney.getText().toString()));
                    editShouFuKuanMoney.addTextChangedListener(editshoufuktextwatcher);
                    editYuE.addTextChangedListener(edityuetextwatcher);
                    text6.setTextColor(getResources().getColor(R.color.red));
                }
            }
        });
    }


    @Override
    protected void initDate() {
        // The holder must exist before any XutilsHttpUtil is built, because each request method
        // passes it in to get its reply back.
        handlerHolder = new HandlerUtils.HandlerHolder(this);
        // Runs first because the request methods below read cardid, cardnum and bankname from the
        // intent.
        getIntentData();
        Utils.setPricePoint(editShouFuKuanMoney);
        Utils.setPricePoint(editYuE);
        getBankCardMoney();
        getDataHttp();
        getLogListHttp();

    }

    /**
     * Relabels the shared layout for an adjustment and reads the card extras. cardname and cardnum
     * are dereferenced directly, so the caller has to supply both.
     */
    private void getIntentData() {
        money_deal_text.setText("调整金额");
        money_leave_text.setText("调整账户");
        deal_people_text.setText("摘要");
        money_leave_after_text.setText("调整前账面余额");
        yue_title.setText("调整后账面余额");
        shouKuanLeiXingLayout.setVisibility(View.GONE);
        clientLayout.setVisibility(View.GONE);
        shouKuanRenLayout.setVisibility(View.VISIBLE);
        text6.setText("增加金额");
        cardid = getIntent().getStringExtra("cardid");
        cardname = getIntent().getStringExtra("cardname");
        cardnum = getIntent().getStringExtra("cardnum");
        bankname = getIntent().getStringExtra("bankname");
        // Both branches build the same account text; only the title differs.
        if (cardname.equals("现金")) {
            titleName.setText("现金调整");
            // A card number longer than four characters shows only its last four, so 12345678
            // becomes 5678. A number of four characters or fewer is shown whole.
            money_leave.setText(cardname + "(" + (bankname) + (cardnum.length() > 4 ? cardnum.substring(cardnum.length() - 4, cardnum.length()) : cardnum) + "卡)");
        } else {
            // 标题的显示根据传过来的银行卡名称而定
            titleName.setText("现金银行账核对");
            money_leave.setText(cardname + "(" + (bankname) + (cardnum.length() > 4 ? cardnum.substring(cardnum.length() - 4, cardnum.length()) : cardnum) + "卡)");
        }
    }

    @Override
    public void onClick(View view) {

        if (view == back) {//返回
            finish();
        } else if (view == text6) {
            listSelect.clear();
            for (int i = 0; i < moreArray.length; i++) {
                entity_sign = new Entity_Sign();
                entity_sign.setName(moreArray[i]);
                listSelect.add(entity_sign);
            }
            dialog_List.dialogInit(listSelect);
        } else if (view == text11) { // 跳转到调整明细界面
            Intent intent = new Intent();
            intent.setClass(this, Activity_TiaoZhengMingXi.class);
            intent.putExtra("src", "9");
            intent.putExtra("id", cardid);
            if (cardname.equals("现金")) {
                intent.putExtra("name", "现金");
            } else {
                intent.putExtra("name", cardname);// 银行卡名称
            }
            startActivity(intent);
        } else if (view == layout) {
            // The audit screen is only opened when a card id was passed in.
            if (!Utils.isEmpty(cardid)) {
                Intent intent = new Intent();
                intent.putExtra("src","own2");
                intent.setClass(this, Activity_XianJinYinHang_Shenhe.class);
                intent.putExtra("cardid", cardid);
                startActivity(intent);
            }
        } else if (view == save) {
            // Both the amount and the summary must be non-blank before anything is sent. The first
            // attempt always uses fugai "0".
            if (Utils.isEmpty(editShouFuKuanMoney.getText().toString().trim())) {
                DialogFactory.showDialog(this, "请输入调整金额");
                return;
            }
            if (Utils.isEmpty(deal_people.getText().toString().trim())) {
                DialogFactory.showDialog(this, "请输入摘要");
                return;
            }
            saveXianjin("0");
        }
    }


    /**
     * Posts the adjustment with the fugai flag passed in. The reply comes back through
     * handlerMessage to xianjinSaveReceiveData. It uses the xhu built during initDate, so it
     * cannot run before initDate.
     */
    private void saveXianjin(String fugai) {
        dialog = DialogFactory.loadDialogBlack(this, getString(R.string.isSaveing));
        params = new RequestParams();
        params.addQueryStringParameter("userid", UserData.UserId(this));
        params.addQueryStringParameter("comid", UserData.CompanyId(this));
        params.addQueryStringParameter("bankcardid", cardid); //银行卡ID
        params.addQueryStringParameter("bankcardnum", cardnum);
        // Any typeStr other than "1" is sent as type 8.
        if (typeStr.equals("1")) { // 增加金额
            params.addQueryStringParameter("type", "7");
        } else {
            params.addQueryStringParameter("type", "8");
        }
        params.addQueryStringParameter("changemoney", editShouFuKuanMoney.getText().toString().trim());
        params.addQueryStringParameter("bak", deal_people.getText().toString().trim());
        params.addQueryStringParameter("fugai", fugai);
        // leavemoney carries the target balance from editYuE, not the balance before adjustment.
        params.addQueryStringParameter("leavemoney", editYuE.getText().toString().trim());
        xhu.xutilsHttp_2("account=PINDAN_MOBILE_CLIENT&act=Save_Tiaozheng_xjyhz&",
                "http://203.0.113.10:6013/tools/SignAPI.ashx?", params); // 现金银行账务核对上传服务器

    }

    /**
     * On state false the server message is shown with ok and cancel: ok resends the same form with
     * fugai "1", and cancel does nothing. Any other state value counts as success.
     */
    private void xianjinSaveReceiveData(String json) {
        try {
            JSONObject job = new JSONObject(json);
            if (job.getString("state").equals("false")) {
                final Dialog_Center dialogCenter = new Dialog_Center(this, job.getString("msg"));
                dialogCenter.dialog();
                dialogCenter.setOnAlertListener(new Dialog_Center.AlertListener() {

                    @Override
                    public void ok() {
                        saveXianjin("1");

                    }

                    @Override
                    public void cancel() {

                    }
                });
                return;
            }
            // Result code 2 reports success to the caller, and the broadcast lets any receiver
            // registered for that action refresh. These steps still run after finish, because
            // finish only schedules the close.
            setResult(2, new Intent());
            finish();
            Intent intent = new Intent();
            intent.setAction("XianJinYinHang_ShenHe");
            sendBroadcast(intent);
        } catch (JSONException e) {
            System.out.println(e.toString());
        }
    }


    /**
     * Reads the balance before adjustment. It builds a fresh XutilsHttpUtil on handlerHolder, so
     * it runs only after initDate has created the holder.
     */
    private void getBankCardMoney() {
        xhu = new XutilsHttpUtil(this, handlerHolder);
        params = new RequestParams();
        params.addQueryStringParameter("companyid", UserData.CompanyId(this));
        // When bankname equals the cash label, cardid 0 is sent in place of the card id. The check
        // is on bankname, not cardname.
        if (bankname.equals("现金")) {
            params.addQueryStringParameter("cardid","0");
        } else {
            params.addQueryStringParameter("cardid", cardid);
        }
        xhu.xutilsHttp_4("account=PINDAN_MOBILE_CLIENT&act=Find_BankCardMoney&",
                "http://203.0.113.10:6013/tools/SignAPI.ashx?", params);
    }


    private void operateData(String replace) {
        try {
            JSONObject job = new JSONObject(replace);
            if (job.getString("state").equals("false")) {
                DialogFactory.showToast(this, job.getString("msg"));
                return;
            }
            // While money_leave_after is empty the amount watcher returns early, so typed amounts
            // only produce a target balance once this reply has filled it.
            qianmoney = job.getString("data");
            money_leave_after.setText(job.getString("data"));
        } catch (JSONException e) {
            System.out.println(e.toString());
        }

    }

    /**
     * Sums getAllmoney over list, skipping empty values, then shows that sum minus the typed
     * amount. Example: entries of 10 and 5.5 total 15.5, and with 3 typed, daiShouSXF shows 12.5.
     * A non-numeric entry throws NumberFormatException.
     */
    private void getCountMoney() {
        Double daiShouSum = 0.0;
        for (int i = 0; i < list.size(); i++) {
            if (!Utils.isEmpty(list.get(i).getAllmoney())) {
                daiShouSum += Double.parseDouble(list.get(i).getAllmoney());
            }
        }
        daiShouHeJi.setText(daiShouSum + "");
        if (!Utils.isEmpty(daiShouHeJi.getText().toString().trim()) && !Utils.isEmpty(editShouFuKuanMoney.getText().toString().trim())) {
            daiShouSXF.setText(Double.parseDouble(daiShouHeJi.getText().toString()) - Double.parseDouble(editShouFuKuanMoney.getText().toString()) + "");
        }

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Returns without any action when the result carries no intent, whatever the request code.
        if (data == null) {
            return;
        }
        switch (requestCode) {
            case 0:
                break;
            case 2:
                getCountMoney();
                // Example: ids 4, 7 and 9 append "4,7,9". The comma is left out only after the
                // last element.
                for (int i = 0; i < list.size(); i++) {
                    if ((list.size() - i) == 1) {
                        kdid = kdid + list.get(i).getId();
                    } else {
                        kdid = kdid + list.get(i).getId() + ",";
                    }

                }
                break;
            case 3: // 查询客户
                // A client pick returns its id and name. Only the name is shown; the id is stored
                // in clientid.
                clientid = data.getStringExtra("id");
                clientname = data.getStringExtra("name");
                client.setText(clientname);
                break;
            default:
                break;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Drops queued replies, clears ispay so any message still delivered is ignored, and ends
        // the requests of the xhu created last.
        if (handlerHolder != null) {
            handlerHolder.removeCallbacksAndMessages(null);
        }
        this.ispay = false;
        if (xhu != null) {
            xhu.httpFinish();
        }

    }

    /**
     * Loads the adjustment records of this card with state 101 and shows a loading dialog that the
     * next handled reply closes.
     */
    private void getDataHttp() {
        dialog = DialogFactory.loadDialogBlack(this, getString(R.string.isSaveing));
        xhu = new XutilsHttpUtil(this, handlerHolder);
        params = new RequestParams();
        params.addQueryStringParameter("comid", UserData.CompanyId(this));
        params.addQueryStringParameter("bankcardid", cardid); //  银行卡的ID
        params.addQueryStringParameter("state", "101");

        xhu.xutilsHttp_5("account=PINDAN_MOBILE_CLIENT&act=Get_Tiaozheng_xjyhz&",
                "http://203.0.113.10:6013/tools/SignAPI.ashx?", params);

    }

    private void backDataInfo(String replace) {
        try {
            JSONObject job = new JSONObject(replace);
            if (job.getString("state").equals("false")) {
                DialogFactory.showToast(this, job.getString("msg"));
                return;
            }
            JSONArray jay = job.getJSONArray("data");
            // layout is only made visible when at least one record exists, and only the first
            // record is shown.
            if (jay.length() > 0) {
                layout.setVisibility(View.VISIBLE);
                JSONObject job2 = jay.getJSONObject(0);
                    text7.setText("操作人:" + job2.getString("username"));
                    text8.setText(job2.getString("createdate"));
                    text9.setText("调整金额:" + job2.getString("money") + "元");
                    text10.setText("调整后余额:" + job2.getString("balance") + "元");
            }

        } catch (JSONException e) {
            System.out.println(e.toString());
        }

    }

    /**
     * Asks for log type 9 of this card with maxid 1 and fcount 3. httpLogInfo shows at most two
     * entries of the reply.
     */
    private void getLogListHttp() {
        xhu = new XutilsHttpUtil(this, handlerHolder);
        params = new RequestParams();
        params.addQueryStringParameter("comid", UserData.CompanyId(this));
        params.addQueryStringParameter("tyid", cardid);
        params.addQueryStringParameter("type", "9");
        params.addQueryStringParameter("maxid", "1");
        params.addQueryStringParameter("fcount", "3");
        xhu.xutilsHttp_3("account=PINDAN_MOBILE_CLIENT&act=Find_Tiaozhanglog&",
                "http://203.0.113.10:6013/tools/SignAPI.ashx?", params);
    }

    private void httpLogInfo(String replace) {
        try {
            JSONObject job = new JSONObject(replace);
            if (job.getString("state").equals("false")) {
                DialogFactory.showToast(this, job.getString("msg"));
                return;
            }
            // Cleared first so that a repeated reply replaces the shown rows instead of adding to
            // them.
            listlog.clear();
            Type listType = new TypeToken<List<Entity_Cashier.Entity_TiChengChaJia>>() {
            }.getType();
            Gson gson = new Gson();
            listThem = gson.fromJson(job.getString("data"), listType);
            // With more than two entries the rows are cut to the first two, and a footer with
            // text11 is added to open the full detail screen.
            if (listThem.size() > 2) {
                for (int i = 0; i < 2; i++) {
                    listlog.add(listThem.get(i));
                }
              listViewBottomInit();
            } else {
                listlog.addAll(listThem);
            }
            // A new adapter is set on each reply, reading listlog directly.
            Adapter_Cashier_YingShou_Client adapter = new Adapter_Cashier_YingShou_Client(this, listlog);
            listView2.setAdapter(adapter);
        } catch (JSONException e) {
            System.out.println(e.toString());
        }
    }


    /**
     * Computes the target balance from the amount, using the current text6 direction and the
     * balance before adjustment.
     */
    private TextWatcher editshoufuktextwatcher = new TextWatcher() {

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // Nothing is computed until the direction label, the balance before adjustment and the
            // amount all have text.
            if (Utils.isEmpty(text6.getText().toString()) || Utils.isEmpty(money_leave_after.getText().toString()) || Utils.isEmpty(editShouFuKuanMoney.getText().toString())) {
                return;
            }
            if (text6.getText().toString().equals("增加金额")) {
                editYuE.setText(Utils.add(money_leave_after.getText().toString(), editShouFuKuanMoney.getText().toString()));
            } else if (text6.getText().toString().equals("减少金额")) {
                editYuE.setText(Utils.sub(money_leave_after.getText().toString(), editShouFuKuanMoney.getText().toString()));
            }
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            // The balance watcher is detached here and reattached in afterTextChanged, so the
            // write to editYuE in onTextChanged does not trigger the reverse calculation.
            editYuE.removeTextChangedListener(edityuetextwatcher);
        }

        @Override
        public void afterTextChanged(Editable s) {
            editYuE.addTextChangedListener(edityuetextwatcher);
            // Hidden only when both fields are empty.
            if (Utils.isEmpty(editYuE.getText().toString()) && Utils.isEmpty(editShouFuKuanMoney.getText().toString())) {
                tzLayout.setVisibility(View.GONE);
            } else {
                tzLayout.setVisibility(View.VISIBLE);
            }
        }
    };

    /**
     * Reverse direction: derives the amount and the increase or decrease choice from a typed
     * target balance.
     */
    private TextWatcher edityuetextwatcher = new TextWatcher() {

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            // The amount watcher is detached until afterTextChanged has written the amount, so
            // that write does not loop back into editYuE.
            editShouFuKuanMoney.removeTextChangedListener(editshoufuktextwatcher);
        }

        @Override
        public void afterTextChanged(Editable s) {
            // An empty field or a lone minus sign is skipped, and the amount keeps its value.
            if (!Utils.isEmpty(editYuE.getText().toString().trim()) && !editYuE.getText().toString().equals("-")) {
                // The sign of target minus prior decides the direction. Example: prior 100 and
                // target 80 give a difference of -20, so the label becomes decrease and the amount
                // 20 with the minus stripped. Target 130 gives 30 and increase.
                if (Utils.sub(editYuE.getText().toString(), money_leave_after.getText().toString()).contains("-")) {
                    text6.setText("减少金额");
                    text6.setTextColor(getResources().getColor(R.color.red));
                    typeStr = "2";
                    editShouFuKuanMoney.setText(Utils.sub(editYuE.getText().toString(), money_leave_after.getText().toString()).replace("-", ""));
                } else {
                    text6.setText("增加金额");
                    typeStr = "1";
                    text6.setTextColor(getResources().getColor(R.color.grey_text));
                    editShouFuKuanMoney.setText(Utils.sub(editYuE.getText().toString(), money_leave_after.getText().toString()));
                }
            }
            // Reattached only after the amount has been written, so editing the amount by hand
            // again updates the balance.
            editShouFuKuanMoney.addTextChangedListener(editshoufuktextwatcher);
            if (Utils.isEmpty(editYuE.getText().toString()) && Utils.isEmpty(editShouFuKuanMoney.getText().toString())) {
                tzLayout.setVisibility(View.GONE);
            } else {
                tzLayout.setVisibility(View.VISIBLE);
            }
        }
    };


    /**
     * Renders adjustment log rows into adapter_bank_flowing and hides the row fields this screen
     * leaves unused.
     */
    public  class Adapter_Cashier_YingShou_Client extends BaseAdapter {

        private Context context;
        private List<Entity_Cashier.Entity_TiChengChaJia> list;

        public Adapter_Cashier_YingShou_Client(Context context, List<Entity_Cashier.Entity_TiChengChaJia> list) {

            this.context = context;
            this.list = list;
        }

        @Override
        public int getCount() {
            // list is the listlog reference passed in, so the row count follows whatever
            // httpLogInfo put there.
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
        public View getView(final int position, View convertView, ViewGroup parent) {
            ViewHolder viewHolder;
            // A recycled row reuses the ViewHolder stored in its tag instead of looking up its
            // twelve text views again.
            if (convertView == null) {
                convertView = LayoutInflater.from(context).inflate(
                        R.layout.adapter_bank_flowing, null);
                viewHolder = new ViewHolder();
                viewHolder.text1 = (TextView) convertView.findViewById(R.id.text1);
                viewHolder.text2 = (TextView) convertView.findViewById(R.id.text2);
                viewHolder.text3 = (TextView) convertView.findViewById(R.id.text3);
                viewHolder.text4 = (TextView) convertView.findViewById(R.id.text4);
                viewHolder.text5 = (TextView) convertView.findViewById(R.id.text5);
                viewHolder.text6 = (TextView) convertView.findViewById(R.id.text6);
                viewHolder.text7 = (TextView) convertView.findViewById(R.id.text7);
                viewHolder.text8 = (TextView) convertView.findViewById(R.id.text8);
                viewHolder.text9 = (TextView) convertView.findViewById(R.id.text9);
                viewHolder.text10 = (TextView) convertView.findViewById(R.id.text10);
                viewHolder.text13 = (TextView) convertView.findViewById(R.id.text13);
                viewHolder.text14 = (TextView) convertView.findViewById(R.id.text14);
                viewHolder.layout5 = (LinearLayout) convertView.findViewById(R.id.layout5);
                convertView.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) convertView.getTag();
            }

            viewHolder.text1.setText(list.get(position).getCreatedate());
            // money carries its own sign, and the earlier balance is derived as balance minus
            // money. Example: balance 120 and money 20 read from 100 to 120, increase 20. Balance
            // 70 and money -30 read from 100 to 70, decrease 30.
            if (list.get(position).getMoney().contains("-")) {
                viewHolder.text3.setText(list.get(position).getCreatename() + "调整由" + Utils.sub(list.get(position).getBalance(), list.get(position).getMoney()) + "元改为" + list.get(position).getBalance() + "元，减少金额:" + list.get(position).getMoney().replace("-", "") + "元");
            } else {
                viewHolder.text3.setText(list.get(position).getCreatename() + "调整由" + Utils.sub(list.get(position).getBalance(), list.get(position).getMoney()) + "元改为" + list.get(position).getBalance() + "元，增加金额:" + list.get(position).getMoney() + "元");
            }
            viewHolder.text4.setVisibility(View.GONE);
            viewHolder.text2.setVisibility(View.GONE);
            // A row whose status string is the rejected label shows the rejecter and the rejection
            // reason. Every other status shows the approver and hides the reason.
            if (list.get(position).getStatestr().equals("驳回")) {
                viewHolder.text5.setText("驳回:" + list.get(position).getBohuiren());
                viewHolder.text7.setText("驳回原因:" + list.get(position).getMemo_bh());
                viewHolder.text7.setVisibility(View.VISIBLE);
            } else {
                viewHolder.text5.setText("批准:" + list.get(position).getPizhunren());
                viewHolder.text7.setVisibility(View.GONE);
            }
            // The summary line appears only when the memo has text.
            if (Utils.isEmpty(list.get(position).getMemo())) {
                viewHolder.text9.setVisibility(View.GONE);
            } else {
                viewHolder.text9.setVisibility(View.VISIBLE);
                viewHolder.text9.setText("摘要:" + list.get(position).getMemo());
            }
            viewHolder.text6.setVisibility(View.GONE);
            viewHolder.text8.setVisibility(View.GONE);
            viewHolder.text10.setVisibility(View.GONE);

            return convertView;
        }

        class ViewHolder {
            TextView text1, text2, text3, text4, text5, text6, text7, text8, text9, text10, text13, text14;
            LinearLayout layout5;
        }

    }

    /**
     * Starts true and is cleared in onDestroy; once it is false, handlerMessage drops every
     * message.
     */
    private boolean ispay = true;

    /**
     * Creates text11 inside the footer and registers this activity as its click listener. It is
     * called each time a log reply has more than two entries.
     */
    private void listViewBottomInit() {
        View item_view = View.inflate(this, R.layout.layout_morerizhi_bottom, null);
        text11 = (TextView) item_view.findViewById(R.id.text);
        text11.setOnClickListener(this);
        listView2.addFooterView(item_view);
    }


    /**
     * Receives every reply posted to handlerHolder and routes it by msg.what to the matching
     * parser.
     */
    @Override
    public void handlerMessage(Message msg) {
        if (!ispay) {
            return;
        }
        // Every handled message, success or failure, closes the loading dialog and makes save
        // clickable before dispatch.
        DialogFactory.dialogDismiss(this, dialog);
        save.setClickable(true);
        switch (msg.what) {
            // Accepted but ignored.
            case 200:

                break;
            case 202: // 保存
                xianjinSaveReceiveData(msg.obj.toString());
                break;
            case 203: // 流水
                httpLogInfo(msg.obj.toString());
                break;
            case 204:
                operateData(msg.obj.toString());
                break;
            case 205:
                backDataInfo(msg.obj.toString());
                break;
            // Shows the network error toast instead of parsing a reply.
            case 404:
                String str = this.getResources().getString(R.string.internet_less);
                DialogFactory.showToast(this, str);
                break;
            default:
                break;

        }
    }

}
