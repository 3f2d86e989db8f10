/*
 * Lets the user split an order's freight cost among the customer, the company and the salesperson
 * as whole percentages that must add up to 100. receiveValue builds three rows in list from the
 * launching intent, and Adapter_Rebate_List shows them. Tapping a row's value opens the popup from
 * popupInit, which writes the typed number into the row at currentPos only while the total stays
 * at or below 100. Saving in onClick either returns the split to the caller under result code 10,
 * or, when src is "2", sends it to the server together with an appended reply. The server's answer
 * comes back through changeYunFei_money, is stored locally and turned into Entity_Work objects by
 * setDataToList, and handlerMessage then returns the first of them under result code 7.
 */
package com.pelreren.pelreren.work.xiaoshouneiqin;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Message;
import android.support.v4.util.ArrayMap;
import android.support.v4.widget.SwipeRefreshLayout;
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
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lidroid.xutils.http.RequestParams;
import com.pelreren.pelreren.BaseActivity;
import com.pelreren.pelreren.R;
import com.pelreren.pelreren.UserData;
import com.pelreren.pelreren.entity.Entity_Client;
import com.pelreren.pelreren.entity.Entity_Work;
import com.pelreren.pelreren.entity.entity_dao.WuLiu_SendInfo;
import com.pelreren.pelreren.entity.geendaobean.GeenDao_Order;
import com.pelreren.pelreren.utils.DialogFactory;
import com.pelreren.pelreren.utils.GeenDao_Help.GeenDao_OrderUtils;
import com.pelreren.pelreren.utils.HandlerUtils;
import com.pelreren.pelreren.utils.UrlUtils;
import com.pelreren.pelreren.utils.Utils;
import com.pelreren.pelreren.utils.XutilsHttpUtil;
import com.pelreren.pelreren.work.ChangeYunFei_Money;

import java.io.UnsupportedEncodingException;
import java.lang.reflect.Type;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class Activity_GongTongChengDan extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener, HandlerUtils.OnReceiveMessageListener {

    private ImageView back;
    /**
     * Index of the row whose percentage is being edited. The adapter's click listener sets it, and
     * the popup's save button reads it, so it must be set before the popup is shown.
     */
    private int currentPos;
    private ListView listView;
    /**
     * Wraps the same ArrayList object as the list field, so edits made to list appear after
     * notifyDataSetChanged.
     */
    private Adapter_Rebate_List adapter;
    private TextView titleName;
    private TextView nodata;
    private TextView save;
    private SwipeRefreshLayout swipeRefreshLayout;
    private String typeStr = "1";

    /**
     * Built once in popupInit and reused for every row; showPop only shows it and resets its hint
     * and text.
     */
    private PopupWindow popupWindow;
    private TextView savePop;
    private EditText changeEditPop;
    /**
     * Earlier freight text taken from the "data2" extra when src is "2". It becomes the start of
     * the reply content that records the change.
     */
    private String yuanyunfei = "";

    private String type = "1";
    /**
     * Row labels for customer, company and salesperson. Their order fixes the index mapping: row 0
     * pairs with carryfeepercent0 and the first "_" field, row 1 with carryfeepercent1, and row 2
     * with carryfeepercent2.
     */
    private String[] strings = new String[]{"客户", "公司", "业务员"};
    /**
     * The three rows being edited. Their percent1 values are strings of digits, or empty when no
     * share is set yet.
     */
    private ArrayList<Entity_Client> list = new ArrayList<>();
    private XutilsHttpUtil xhu = null;
    private RequestParams params;
    private TextView title1;
    private TextView title2;
    private TextView title3;
    private TextView text7;
    private TextView text8;
    /**
     * 防止输入框为空
     */
    private String yuancount = "";
    /**
     * Raw underscore-separated percentages from the "data" extra, in the same form as the "bili"
     * value this screen returns.
     */
    private String bilichengdan = "";
    /**
     * Mode switch: "2" means the split is sent to the server for an existing order; any other
     * value, or none, means the split is just handed back to the caller.
     */
    private String src = "";
    /**
     * Opaque value from the caller, passed back unchanged with result code 7.
     */
    private String pos = "";
    private String orderid = "";
    /**
     * Orders converted for the caller. setDataToList or httpBackInfo fill it, and only its first
     * element is returned.
     */
    private ArrayList<Entity_Work> listTemp = new ArrayList<>();
    /**
     * Existing replies from the "data3" extra. When src is "2", onClick appends one new entry and
     * sends the whole list, so it has to be present in that mode.
     */
    private ArrayList<Entity_Work.Entity_Reply> replylist = null;
    private Entity_Work entity_work = null;
    /**
     * Created in initDate. Both the freight-change callback and XutilsHttpUtil post their results
     * through it, so handlerMessage handles every network outcome.
     */
    private HandlerUtils.HandlerHolder handlerHolder = null;
    /**
     * Cleared in onDestroy so that any message still delivered afterwards is ignored.
     */
    private boolean ispay = true;
    /**
     * Parsed from bilichengdan and indexed in step with strings. When present, it overrides the
     * percentages taken from the order.
     */
    private String strings1[];//传过来的承担比例

    @Override
    protected void setConvertView(Bundle savedInstanceState) {
        // Stores the inflated layout in the inherited view field, which findViewById then
        // searches.
        view = inflater.inflate(R.layout.activity_gongtongchengdan, null);
    }

    @Override
    protected void findViewById() {
        back = (ImageView) view.findViewById(R.id.img_back);
        listView = (ListView) view.findViewById(R.id.listView);
        nodata = (TextView) view.findViewById(R.id.noData);
        titleName = (TextView) view.findViewById(R.id.titleName);
        save = (TextView) view.findViewById(R.id.save);
        // The save action is hidden by default in the shared layout, so it is shown here.
        save.setVisibility(View.VISIBLE);
        titleName.setText("共同承担");

    }

    @Override
    protected void setListener() {
        save.setOnClickListener(this);
        back.setOnClickListener(this);
        listView.setOnItemClickListener(this);

        // Receives the server reply to the freight-split change sent from onClick. A "state" of
        // "false" shows the server message, closes the loading dialog and re-enables save. Any
        // other state treats "data" as a JSON array of orders, stores them through
        // GeenDao_OrderUtils, converts them into listTemp, then posts message 20. Exceptions are
        // only printed.
        changeYunFei_money = new ChangeYunFei_Money() {

            @Override
            public void success(String result) {
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    if (jsonObject.getString("state").equals("false")) {
                        DialogFactory.showToast(Activity_GongTongChengDan.this, jsonObject.getString("msg"));
                        DialogFactory.dialogDismiss(Activity_GongTongChengDan.this, dialog);
                        save.setEnabled(true);
                    } else {
                        Gson gson = new Gson();
                        Type type = new TypeToken<List<GeenDao_Order>>() {
                        }.getType();
                        ArrayList<GeenDao_Order> listNew = gson.fromJson(jsonObject.getString("data"), type);
                        new GeenDao_OrderUtils(Activity_GongTongChengDan.this).insertMultMeizi(listNew, gson);
                        setDataToList(listNew);
                        // The result is delivered through the handler, so setResult and finish
                        // happen in handlerMessage, which runs only after listTemp has been
                        // filled.
                        Message msg = handlerHolder.obtainMessage();
                        msg.what = 20;
                        handlerHolder.sendMessage(msg);

                    }
                } catch (Exception e) {
                    System.out.println(e.toString());
                }
            }

            @Override
            public void failure() {
                // Message 404 makes handlerMessage close the dialog, re-enable save and show the
                // network error toast.
                Message msg = handlerHolder.obtainMessage();
                msg.what = 404;
                handlerHolder.sendMessage(msg);
            }
        };
    }

    /**
     * Pull-to-refresh only stops the spinner: onRefresh reloads nothing, because the rows come
     * from the intent rather than from a request.
     */
    private void swipeRefreshInit() {
        swipeRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.swipeLayout);
        swipeRefreshLayout.setColorSchemeResources(R.color.common_blue);
        swipeRefreshLayout.setSize(SwipeRefreshLayout.DEFAULT);
        swipeRefreshLayout.setProgressViewEndTarget(true, 100);//圆圈的高度
        // Posted so that the spinner is switched off after the layout has been attached.
        swipeRefreshLayout.post(new Runnable() {
            @Override
            public void run() {
                swipeRefreshLayout.setRefreshing(false);
            }
        });
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                swipeRefreshLayout.setRefreshing(false);
            }
        });

        listView.setOnScrollListener(new Utils.SwpipeListViewOnScrollListener(swipeRefreshLayout));
    }

    /**
     * 初始化数据
     */
    @Override
    protected void initDate() {
        // Created first because the callbacks and saveHttp both post to it.
        handlerHolder = new HandlerUtils.HandlerHolder(this);
        receiveValue();
        swipeRefreshInit();
        popupInit();
    }

    /**
     * 接受上个界面传过来的值
     */
    private void receiveValue() {
        // Extras are optional. Without them every row starts blank, and save can only return the
        // split to the caller.
        Bundle extra = getIntent().getExtras();
        if (extra != null) {
            bilichengdan = extra.getString("data");
            src = extra.getString("src");
            entity_work = (Entity_Work) extra.getSerializable("forder");
            // Split on "_" so that entry i pairs with row i. The array needs at least three
            // entries, because the loop below indexes it up to 2.
            if (!Utils.isEmpty(bilichengdan)) {
                strings1 = Utils.strToArray(bilichengdan, "_");
            }
            if (!Utils.isEmpty(src)) {
                if (src.equals("2")) {
                    pos = extra.getString("pos");
                    orderid = extra.getString("orderid");
                    replylist = (ArrayList<Entity_Work.Entity_Reply>) extra.getSerializable("data3");
                    yuanyunfei = extra.getString("data2");
                }
            }
        }

        list.clear();
        for (int i = 0; i < strings.length; i++) {
            Entity_Client product = new Entity_Client();
            product.setName(strings[i]);
            // The order's stored percentages are used only when all three are non-zero. For
            // example, 100/0/0 leaves every row blank, so the user must enter the shares again.
            if (entity_work != null && !entity_work.getCarryfeepercent0().equals("0") && !entity_work.getCarryfeepercent1().equals("0") && !entity_work.getCarryfeepercent2().equals("0")) {
                if (strings[i].equals("客户")) {
                    product.setPercent1(entity_work.getCarryfeepercent0());
                } else if (strings[i].equals("公司")) {
                    product.setPercent1(entity_work.getCarryfeepercent1());
                } else if (strings[i].equals("业务员")) {
                    product.setPercent1(entity_work.getCarryfeepercent2());
                }
            }
            // Applied after the order's values, so percentages passed from the previous screen win
            // when both are present.
            if (strings1 != null && strings1.length != 0) {
                product.setPercent1(strings1[i]);
            }
            list.add(product);
        }
        adapter = new Adapter_Rebate_List(this, list);
        listView.setAdapter(adapter);
    }


    @Override
    public void onClick(View view) {
        // Hides the keyboard before closing, since the popup may have left it open.
        if (view == back) {
            Utils.hideInput(this, view);
            finish();
        } else if (view == save) {
            // Blank rows count as zero. The popup accepts digits only, so parseInt sees plain
            // integers.
            int percent = 0;
            for (int i = 0; i < list.size(); i++) {
                if (!Utils.isEmpty(list.get(i).getPercent1())) {
                    percent = percent + Integer.parseInt(list.get(i).getPercent1());
                }
            }
            // The total must be exactly 100. For example, 50 + 30 with a blank third row gives 80
            // and is rejected; only the popup prevents totals above 100.
            if (percent != 100) {
                DialogFactory.showToast(this, "承担必须等于100");
                return;
            }
            // Disabled so the split cannot be submitted twice. The failure paths and message 20
            // turn it back on.
            save.setEnabled(false);
            //保存上一个界面的数据
            String data = "";
            String bili = "";
            for (int i = 0; i < list.size(); i++) {
                // Display text in row order, such as "客户50%\t公司30%\t业务员20%\t". A blank row still
                // adds its name followed by "%".
                data = data + list.get(i).getName() + (Utils.isEmpty(list.get(i).getPercent1()) ? "" : list.get(i).getPercent1()) + "%\t";
                if (!Utils.isEmpty(list.get(i).getPercent1())) {
                    // Machine form in row order, such as "50_30_20_", with a blank row written as
                    // "0". The trailing "_" is cut off before use.
                    bili = bili + list.get(i).getPercent1() + "_";
                } else {
                    //如果为空 = 以前是没有的
                    bili = bili + "0" + "_";
                }
            }
            // 改变运费承担
            if (!Utils.isEmpty(src) && src.equals("2")) {
                // Records the change as a new reply. Its content is the earlier freight text plus
                // a fixed note, URL-encoded as UTF-8, and it carries the current user, the order
                // and the current time.
                Entity_Work.Entity_Reply reply = new Entity_Work.Entity_Reply();
                try {
                    reply.setContent(URLEncoder.encode(yuanyunfei + ",已被本人修改", "Utf-8"));
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
                reply.setUserid(UserData.UserId(this));
                reply.setUsername(UserData.UserName(this));
                reply.setOrderid(orderid);
                reply.setCreatedate(Utils.getCurrentTime());
                replylist.add(reply);
                Gson gson = new Gson();
                String replylist1 = gson.toJson(replylist);
                // list always holds three rows, so bili is never empty here, and splitting it
                // gives exactly three parts.
                String bili1 = bili.substring(0, bili.length() - 1);
                String[] chengdan = bili1.split("_");
                // A split equal to the order's current percentages, for example 50/30/20 against
                // 50/30/20, is refused and save is enabled again.
                if (entity_work != null && chengdan[0].equals(entity_work.getCarryfeepercent0()) && chengdan[1].equals(entity_work.getCarryfeepercent1()) && chengdan[2].equals(entity_work.getCarryfeepercent2())) {
                    DialogFactory.showDialog(this, "修改前与修改后运费分摊规则一致,请检查");
                    save.setEnabled(true);
                    return;
                }

                // The loading dialog goes into the inherited dialog field, which the callback or
                // handlerMessage closes later.
                dialog = DialogFactory.loadDialogBlack(this, getString(R.string.isSaveing));
                // acttype "1" is sent with the new split in carryfeetypedetail1 and the serialized
                // reply list. The answer arrives in changeYunFei_money.
                ArrayMap<String, String> mapChange = new ArrayMap<>();
                mapChange.put("comid", UserData.CompanyId(this));
                mapChange.put("currentusername", UserData.UserName(this));
                mapChange.put("orderids", orderid);
                mapChange.put("acttype", "1");
                mapChange.put("carryfeetypedetail1", bili1);
                mapChange.put("replylist", replylist1);
                UrlUtils.getHttpChangeYunFei(this, mapChange, changeYunFei_money);
            } else {
                // Result code 10 hands the caller both forms: "bili" such as "50_30_20" and the
                // display text in "data".
                Intent intent = new Intent();
                intent.putExtra("bili", bili.substring(0, bili.length() - 1));
                intent.putExtra("data", data);
                setResult(10, intent);
                finish();
            }
        }

    }

    /**
     * Rebuilds listTemp from the server's orders, one Entity_Work per order. Each one gets copied
     * fields, a read flag for the current user, detail, reply and logistics lists, shortage text,
     * two freight descriptions and a money summary. A null argument leaves listTemp unchanged.
     */
    private void setDataToList(ArrayList<GeenDao_Order> listNew) {
        String fdate;
        if (listNew != null) {
            listTemp.clear();
            for (int i = 0; i < listNew.size(); i++) {
                // This local variable shadows the entity_work field, so the order passed in
                // through the intent is not changed here.
                Entity_Work entity_work = new Entity_Work();
                GeenDao_Order order = listNew.get(i);
                entity_work.setId(order.getId() + "");
                entity_work.setYname(order.getYname());
                entity_work.setYwyid(order.getYwyid());
                entity_work.setPayprice(order.getPayprice());
                entity_work.setCustomerid(order.getCustomerid());
                entity_work.setRealcount(order.getReplycount());
                entity_work.setUpdatetime(order.getUpdatetime());
                entity_work.setAgencyprice(order.getAgencyprice());
                entity_work.setState(order.getState());
                entity_work.setStateint(order.getStateint());
                entity_work.setName(order.getName());
                entity_work.setFtype(order.getFtype());
                entity_work.setQianfei(order.getQianfei());
                entity_work.setEditversion_customer(order.getEditversion_customer());
                entity_work.setCreatename(order.getCreatename());
                entity_work.setYdk(order.getYdk());
                entity_work.setAllmoney(order.getAllmoney());
                entity_work.setSendtype(order.getSendtype());
                entity_work.setSendtype1(order.getSendtype1());
                entity_work.setSendtype2(order.getSendtype2());
                entity_work.setCreatedate(order.getCreatedate());
                entity_work.setHeadimg(order.getHeadimg());
                entity_work.setHasread(order.getHasread());
                entity_work.setNum(order.getNum());
                entity_work.setIsywy(order.getIsywy());
                entity_work.setZdata(order.getZdata());
                entity_work.setMol(order.getMol());
                entity_work.setMol_money(order.getMol_money());
                entity_work.setBak(order.getBak());
                entity_work.setDetail_order(order.getDetail_order());
                entity_work.setFahuouname(order.getFahuousername());
                entity_work.setSenddate(order.getSenddate());
                entity_work.setSenddate_real(order.getSenddate_real());
                entity_work.setMoney_tifu(order.getMoney_tifu());
                entity_work.setCarryfee(order.getCarryfee());
                entity_work.setMoney(order.getMoney_chengdan0());
                entity_work.setMoney1(order.getMoney_chengdan1());
                entity_work.setMoney2(order.getMoney_chengdan2());
                entity_work.setCarryfeepercent0(order.getCarryfeepercent0());
                entity_work.setCarryfeepercent1(order.getCarryfeepercent1());
                entity_work.setCarryfeepercent2(order.getCarryfeepercent2());
                // hasread is a comma-separated list of user ids. For example, "12,34" gives
                // ifhasread "1" for user 34 and "0" for user 56.
                String ifAllread = "0";
                if (!Utils.isEmpty(order.getHasread())) {
                    String[] arr = Utils.strToArray(order.getHasread(), ",");
                    for (int j = 0; j < arr.length; j++) {
                        if (arr[j].equals(UserData.UserId(this))) {
                            ifAllread = "1";
                            break;
                        }
                    }
                }
                if (ifAllread.equals("1")) {
                    entity_work.setIfhasread("1");
                } else {
                    entity_work.setIfhasread("0");
                }
                // When the JSON string form is present, it is decoded; otherwise the object field
                // from the order is used as is. Replies and logistics details follow the same rule
                // below.
                if (Utils.isEmpty(order.getDetail_array())) {
                    entity_work.setDetail(order.getDetail());
                } else {
                    Gson gson = new Gson();
                    Type type = new TypeToken<List<Entity_Work.Entity_Product>>() {
                    }.getType();
                    entity_work.setDetail(gson.fromJson(order.getDetail_array(), type));
                }
                if (Utils.isEmpty(order.getReply_array())) {
                    entity_work.setReplylist(order.getReplylist());
                } else {
                    Gson gson = new Gson();
                    Type type = new TypeToken<List<Entity_Work.Entity_Reply>>() {
                    }.getType();
                    entity_work.setReplylist(gson.fromJson(order.getReply_array(), type));
                }
                if (!Utils.isEmpty(order.getWuliu_detail())) {
                    Gson gson = new Gson();
                    Type type = new TypeToken<List<WuLiu_SendInfo>>() {
                    }.getType();
                    entity_work.setDetail_wuliudan(gson.fromJson(order.getWuliu_detail(), type));
                } else {
                    entity_work.setDetail_wuliudan(order.getDetail_wuliudan());
                }
                // money_yunfei holds the current amounts plus the rule in brackets, and money4
                // holds the rule alone, labelled as the original.
                entity_work.setMoney_yunfei(getYunFeiChengDan(entity_work, order));
                entity_work.setMoney4(getYunFeiChengDan2(entity_work, order));
                entity_work.setCarryfeecdtype(order.getCarryfeecdtype());
                entity_work.setWldzid(order.getWldzid());
                entity_work.setProductids(order.getProductids());

                // Shortage text is built only for stateint "2" or "0" and only when the shortage
                // JSON is neither empty nor "{}"; every other case gets isxianfa "2" and empty
                // text.
                if (order.getStateint().equals("2") || order.getStateint().equals("0")) {
                    if (order.getProduct_detail_quehuo() != null && !order.getProduct_detail_quehuo().equals("") && !order.getProduct_detail_quehuo().equals("{}")) {
                        Type type = new TypeToken<Entity_Work.Entity_Info_QuHuo>() {
                        }.getType();
                        Gson gson = new Gson();
                        Entity_Work.Entity_Info_QuHuo quhuo = gson.fromJson(order.getProduct_detail_quehuo(), type);
                        ArrayList<Entity_Work.Entity_Info_QuHuo_Detail> list_quehuo = quhuo.getDetail();
                        ArrayList<Entity_Work.Entity_Product> list_product = entity_work.getDetail();
                        String bali = "";
                        //判断缺货量与订单量是否一致
                        String isQuehuo = "2";
                        bali = bali + "缺货:[";
                        // For each product that has a shortage entry, "name:count unit," is added.
                        // isxianfa becomes "1" when any product's shortage count is below its
                        // ordered count. For example, 4 short of 10 ordered gives "1", while 10
                        // short of 10 leaves "2".
                        for (int j = 0; j < list_product.size(); j++) {
                            boolean isQuehuo_flag = false;
                            for (int k = 0; k < list_quehuo.size(); k++) {
                                if (list_quehuo.get(k).getProductid().equals(list_product.get(j).getProductid())) {
                                    bali = bali + (list_product.get(j).getProductname() + ":" + list_quehuo.get(k).getQhcount() + list_product.get(j).getUnit1() + ",");
                                    if (Float.parseFloat(Utils.nullToFloat(list_quehuo.get(k).getQhcount())) < Float.parseFloat(list_product.get(j).getOrdercount())) {
                                        isQuehuo_flag = true;
                                    }
                                }
                            }
                            if (isQuehuo_flag) {
                                isQuehuo = "1";
                            }
                        }
                        // Drops the last comma. When no product matched, the text stays "缺货:[]".
                        if (bali.contains(",")) {
                            bali = bali.substring(0, bali.length() - 1);
                        }
                        bali = bali + "]";
                        entity_work.setQuehuocount(bali);
                        entity_work.setIsxianfa(isQuehuo);
                    } else {
                        entity_work.setIsxianfa("2");
                        entity_work.setQuehuocount("");
                    }
                } else {
                    entity_work.setIsxianfa("2");
                    entity_work.setQuehuocount("");
                }

                // Builds a money summary from parts that each end with a full-width comma. Every
                // label gets the "原" prefix when the state is the returned-sale state, and parts
                // whose value is zero or empty are left out.
                if (!Utils.isEmpty(order.getAllmoney())) {
                    if (order.getState().equals("原单销售退货已入账")) {
                        fdate = "原货款: " + order.getAllmoney() + "元，";
                    } else {
                        fdate = "货款: " + order.getAllmoney() + "元，";
                    }
                } else {
                    fdate = "";
                }
                // The amount due is shown only for the three listed states, and only when it is
                // positive.
                if (!Utils.isEmpty(order.getYdk()) && Double.parseDouble(order.getYdk()) > 0) {
                    if (order.getState().equals("待审核") || order.getState().equals("已通过未收到款") || order.getState().equals("已收到款")) {
                        if (order.getState().equals("原单销售退货已入账")) {
                            fdate = fdate + "原应打款: " + order.getYdk() + "元，";
                        } else {
                            fdate = fdate + "应打款: " + order.getYdk() + "元，";
                        }
                    }
                }
                if (!Utils.isEmpty(order.getAgencyprice()) && Double.parseDouble(order.getAgencyprice()) != 0) {
                    if (order.getState().equals("原单销售退货已入账")) {
                        fdate = fdate + "原代收货款: " + order.getAgencyprice() + "元，";
                    } else {
                        fdate = fdate + "代收货款: " + order.getAgencyprice() + "元，";
                    }
                }
                if (!Utils.isEmpty(order.getQianfei()) && Double.parseDouble(order.getQianfei()) != 0) {
                    // A negative balance is shown as its absolute value, rounded by
                    // Utils.getPoint2Num and labelled as overpayment; a positive one is shown as
                    // it was received.
                    if (Double.parseDouble(order.getQianfei().replace("元", "")) < 0) {
                        if (order.getState().equals("原单销售退货已入账")) {
                            fdate = fdate + "原超额收款: " + Utils.getPoint2Num(Math.abs(Double.parseDouble(order.getQianfei().replace("元", ""))) + "") + "元，";
                        } else {
                            fdate = fdate + "超额收款: " + Utils.getPoint2Num(Math.abs(Double.parseDouble(order.getQianfei().replace("元", ""))) + "") + "元，";
                        }
                    } else {
                        if (order.getState().equals("原单销售退货已入账")) {
                            fdate = fdate + "原欠款: " + order.getQianfei() + "元，";
                        } else {
                            fdate = fdate + "欠款: " + order.getQianfei() + "元，";
                        }
                    }
                }
                if (!Utils.isEmpty(order.getYidakuan()) && Double.parseDouble(order.getYidakuan()) != 0) {
                    if (order.getState().equals("原单销售退货已入账")) {
                        fdate = fdate + "原已打款: " + order.getYidakuan() + "元，";
                    } else {
                        fdate = fdate + "已打款: " + order.getYidakuan() + "元，";
                    }
                }
                if (!Utils.isEmpty(order.getPayprice()) && Double.parseDouble(order.getPayprice()) != 0) {
                    if (order.getState().equals("原单销售退货已入账")) {
                        fdate = fdate + "原自提付现金: " + order.getPayprice() + "元，";
                    } else {
                        fdate = fdate + "自提付现金: " + order.getPayprice() + "元，";
                    }
                }
                // Every part ends with "，", so removing the last character ends the text cleanly.
                // For example, "货款: 100元，欠款: 20元，" becomes "货款: 100元，欠款: 20元".
                if (fdate.contains("，")) {
                    fdate = fdate.substring(0, fdate.length() - 1);
                }
                entity_work.setFdate(fdate);
                listTemp.add(entity_work);
            }
        }
    }

    /**
     * Returns "" when sendtype1 is "3". Otherwise it gives the three amounts, or "尚未产生运费" when all
     * three are the string "0", followed by the rule in brackets chosen by carryfeecdtype: "0"
     * means the customer bears the main share, "2" the salesperson, "3" a percentage split, and
     * any other value the company.
     */
    private String getYunFeiChengDan(Entity_Work entity_work, GeenDao_Order order) {
        String yunfeichengdan = "";
        if (order.getSendtype1().equals("3")) {
            return "";
        }
        if (order.getMoney_chengdan0().equals("0") && order.getMoney_chengdan1().equals("0") && order.getMoney_chengdan2().equals("0")) {
            yunfeichengdan = "尚未产生运费";
        } else {
            yunfeichengdan = "客户" + order.getMoney_chengdan0() + "元,公司" + order.getMoney_chengdan1() + "元,业务员" + order.getMoney_chengdan2() + "元";
        }
        if (order.getCarryfeecdtype().equals("0")) {//客户主承担
            String money1 = "", money2 = "";
            // Two fixed-amount slots name which other party gets a fixed share. The second slot
            // overwrites the first when both name the same party.
            if (order.getFixedcarryfeecdtype().equals("1")) {
                money1 = order.getFixedcarryfee();
            } else if (order.getFixedcarryfeecdtype().equals("2")) {
                money2 = order.getFixedcarryfee();
            }
            if (order.getFixedcarryfeecdtype2().equals("1")) {
                money1 = order.getFixedcarryfee2();
            } else if (order.getFixedcarryfeecdtype2().equals("2")) {
                money2 = order.getFixedcarryfee2();
            }
            yunfeichengdan = yunfeichengdan + "(运费分摊规则:本单运费由客户主承担";
            if (!Utils.isEmpty(money1)) {
                yunfeichengdan = yunfeichengdan + ",公司分摊" + money1 + "元";
            }
            if (!Utils.isEmpty(money2)) {
                yunfeichengdan = yunfeichengdan + ",业务员分摊" + money2 + "元";
            }
            yunfeichengdan = yunfeichengdan + ")";
        } else if (order.getCarryfeecdtype().equals("2")) {//业务员主承担
            String money1 = "", money2 = "";
            if (order.getFixedcarryfeecdtype().equals("1")) {
                money1 = order.getFixedcarryfee();
            } else if (order.getFixedcarryfeecdtype().equals("0")) {
                money2 = order.getFixedcarryfee();
            }
            if (order.getFixedcarryfeecdtype2().equals("1")) {
                money1 = order.getFixedcarryfee2();
            } else if (order.getFixedcarryfeecdtype2().equals("0")) {
                money2 = order.getFixedcarryfee2();
            }
            yunfeichengdan = yunfeichengdan + "(运费分摊规则:本单运费由业务员主承担";
            if (!Utils.isEmpty(money1)) {
                yunfeichengdan = yunfeichengdan + ",公司分摊" + money1 + "元";
            }
            if (!Utils.isEmpty(money2)) {
                yunfeichengdan = yunfeichengdan + ",客户分摊" + money2 + "元";
            }
            yunfeichengdan = yunfeichengdan + ")";
        } else if (order.getCarryfeecdtype().equals("3")) {
            yunfeichengdan = yunfeichengdan + "(运费分摊规则:";
            yunfeichengdan = yunfeichengdan + "客户承担" + order.getCarryfeepercent0() + "%,公司承担" + order.getCarryfeepercent1() + "%,业务员承担" + order.getCarryfeepercent2() + "%)";
        } else {
            // When both threshold types are "-1", the rule lists fixed amounts. Otherwise a
            // threshold applies, and the type-3 one based on money_cj takes precedence over the
            // type-4 one based on allmoney.
            if (order.getFixedcarryfeecdtype3().equals("-1") && order.getFixedcarryfeecdtype4().equals("-1")) {
                String money1 = "", money2 = "";
                if (order.getFixedcarryfeecdtype().equals("2")) {
                    money1 = order.getFixedcarryfee();
                } else if (order.getFixedcarryfeecdtype().equals("0")) {
                    money2 = order.getFixedcarryfee();
                }
                if (order.getFixedcarryfeecdtype2().equals("2")) {
                    money1 = order.getFixedcarryfee2();
                } else if (order.getFixedcarryfeecdtype2().equals("0")) {
                    money2 = order.getFixedcarryfee2();
                }
                yunfeichengdan = yunfeichengdan + "(运费分摊规则:本单运费由公司承担";
                if (!Utils.isEmpty(money1)) {
                    yunfeichengdan = yunfeichengdan + ",业务员分摊" + money1 + "元";
                }
                if (!Utils.isEmpty(money2)) {
                    yunfeichengdan = yunfeichengdan + ",客户分摊" + money2 + "元";
                }
                yunfeichengdan = yunfeichengdan + ")";
            } else {
                if (!order.getFixedcarryfeecdtype3().equals("-1")) {
                    // The threshold is the absolute value of money_cj times the percentage,
                    // divided by 100. For example, 2000 at 5 gives 100, so the named party pays
                    // the freight above 100.
                    float c = Math.abs(Float.parseFloat(order.getMoney_cj())) * Float.parseFloat(order.getFixedcarryfeepercent()) / 100;
                    String money22 = Utils.getPoint2Num(Utils.formatComma2BigDecimal(c) + "");
                    String money1 = "", money2 = "";
                    if (order.getFixedcarryfeecdtype3().equals("0")) {
                        money2 = money22;
                    } else {
                        if (order.getFixedcarryfeecdtype3().equals("2")) {
                            money1 = money22;

                        }
                    }
                    yunfeichengdan = yunfeichengdan + "(运费分摊规则:本单运费由公司主承担";
                    if (!Utils.isEmpty(money1)) {
                        yunfeichengdan = yunfeichengdan + ",业务员承担运费超出厂价" + order.getFixedcarryfeepercent() + "%(" + money1 + "元)之外的部分";
                    }
                    if (!Utils.isEmpty(money2)) {
                        yunfeichengdan = yunfeichengdan + ",客户承担运费超出厂价" + order.getFixedcarryfeepercent() + "%(" + money2 + "元)之外的部分";
                    }
                    yunfeichengdan = yunfeichengdan + ")";
                } else {
                    if (!order.getFixedcarryfeecdtype4().equals("-1")) {
                        // Same calculation using the order total. For example, 3000 at 10 gives
                        // 300. A type other than "0" or "2" names nobody, and only the company
                        // text is added.
                        float c = Math.abs(Float.parseFloat(order.getAllmoney())) * Float.parseFloat(order.getFixedcarryfeepercent4()) / 100;
                        String money22 = Utils.getPoint2Num(Utils.formatComma2BigDecimal(c) + "");
                        String money1 = "", money2 = "";
                        if (order.getFixedcarryfeecdtype4().equals("0")) {
                            money2 = money22;
                        } else {
                            if (order.getFixedcarryfeecdtype4().equals("2")) {
                                money1 = money22;

                            }
                        }
                        yunfeichengdan = yunfeichengdan + "(运费分摊规则:本单运费由公司主承担";
                        if (!Utils.isEmpty(money1)) {
                            yunfeichengdan = yunfeichengdan + ",业务员承担运费超出货款" + order.getFixedcarryfeepercent4() + "%(" + money1 + "元)之外的部分";
                        }
                        if (!Utils.isEmpty(money2)) {
                            yunfeichengdan = yunfeichengdan + ",客户承担运费超出货款" + order.getFixedcarryfeepercent4() + "%(" + money2 + "元)之外的部分";
                        }
                        yunfeichengdan = yunfeichengdan + ")";
                    }
                }
            }
        }
        return yunfeichengdan;
    }

    /**
     * Follows the same rules as getYunFeiChengDan, but without the amounts part, without the
     * sendtype1 check and without brackets, and with the "原运费分摊规则" label. The result is stored in
     * money4.
     */
    private String getYunFeiChengDan2(Entity_Work entity_work, GeenDao_Order order) {
        String yunfeichengdan = "";
        if (order.getCarryfeecdtype().equals("0")) {//客户主承担
            String money1 = "", money2 = "";
            if (order.getFixedcarryfeecdtype().equals("1")) {
                money1 = order.getFixedcarryfee();
            } else if (order.getFixedcarryfeecdtype().equals("2")) {
                money2 = order.getFixedcarryfee();
            }
            if (order.getFixedcarryfeecdtype2().equals("1")) {
                money1 = order.getFixedcarryfee2();
            } else if (order.getFixedcarryfeecdtype2().equals("2")) {
                money2 = order.getFixedcarryfee2();
            }
            yunfeichengdan = yunfeichengdan + "原运费分摊规则:本单运费由客户主承担";
            if (!Utils.isEmpty(money1)) {
                yunfeichengdan = yunfeichengdan + ",公司分摊" + money1 + "元";
            }
            if (!Utils.isEmpty(money2)) {
                yunfeichengdan = yunfeichengdan + ",业务员分摊" + money2 + "元";
            }
        } else if (order.getCarryfeecdtype().equals("2")) {//业务员主承担
            String money1 = "", money2 = "";
            if (order.getFixedcarryfeecdtype().equals("1")) {
                money1 = order.getFixedcarryfee();
            } else if (order.getFixedcarryfeecdtype().equals("0")) {
                money2 = order.getFixedcarryfee();
            }
            if (order.getFixedcarryfeecdtype2().equals("1")) {
                money1 = order.getFixedcarryfee2();
            } else if (order.getFixedcarryfeecdtype2().equals("0")) {
                money2 = order.getFixedcarryfee2();
            }
            yunfeichengdan = yunfeichengdan + "原运费分摊规则:本单运费由业务员主承担";
            if (!Utils.isEmpty(money1)) {
                yunfeichengdan = yunfeichengdan + ",公司分摊" + money1 + "元";
            }
            if (!Utils.isEmpty(money2)) {
                yunfeichengdan = yunfeichengdan + ",客户分摊" + money2 + "元";
            }
        } else if (order.getCarryfeecdtype().equals("3")) {
            yunfeichengdan = yunfeichengdan + "原运费分摊规则:";
            yunfeichengdan = yunfeichengdan + "客户承担" + order.getCarryfeepercent0() + "%,公司承担" + order.getCarryfeepercent1() + "%,业务员承担" + order.getCarryfeepercent2() + "%";
        } else {
            if (order.getFixedcarryfeecdtype3().equals("-1") && order.getFixedcarryfeecdtype4().equals("-1")) {
                String money1 = "", money2 = "";
                if (order.getFixedcarryfeecdtype().equals("2")) {
                    money1 = order.getFixedcarryfee();
                } else if (order.getFixedcarryfeecdtype().equals("0")) {
                    money2 = order.getFixedcarryfee();
                }
                if (order.getFixedcarryfeecdtype2().equals("2")) {
                    money1 = order.getFixedcarryfee2();
                } else if (order.getFixedcarryfeecdtype2().equals("0")) {
                    money2 = order.getFixedcarryfee2();
                }
                yunfeichengdan = yunfeichengdan + "原运费分摊规则:本单运费由公司承担";
                if (!Utils.isEmpty(money1)) {
                    yunfeichengdan = yunfeichengdan + ",业务员分摊" + money1 + "元";
                }
                if (!Utils.isEmpty(money2)) {
                    yunfeichengdan = yunfeichengdan + ",客户分摊" + money2 + "元";
                }
            } else {
                if (!order.getFixedcarryfeecdtype3().equals("-1")) {
                    float c = Math.abs(Float.parseFloat(order.getMoney_cj())) * Float.parseFloat(order.getFixedcarryfeepercent()) / 100;
                    String money22 = Utils.getPoint2Num(Utils.formatComma2BigDecimal(c) + "");
                    String money1 = "", money2 = "";
                    if (order.getFixedcarryfeecdtype3().equals("0")) {
                        money1 = "";
                        money2 = money22;
                    } else {
                        if (order.getFixedcarryfeecdtype3().equals("2")) {
                            money1 = money22;
                            money2 = "";
                        }
                    }
                    yunfeichengdan = yunfeichengdan + "原运费分摊规则:本单运费由公司主承担";
                    if (!Utils.isEmpty(money1)) {
                        yunfeichengdan = yunfeichengdan + ",业务员承担运费超出厂价" + order.getFixedcarryfeepercent() + "%(" + money1 + "元)之外的部分";
                    }
                    if (!Utils.isEmpty(money2)) {
                        yunfeichengdan = yunfeichengdan + ",客户承担运费超出厂价" + order.getFixedcarryfeepercent() + "%(" + money2 + "元)之外的部分";
                    }
                } else {
                    if (!order.getFixedcarryfeecdtype4().equals("-1")) {
                        float c = Math.abs(Float.parseFloat(order.getAllmoney())) * Float.parseFloat(order.getFixedcarryfeepercent4()) / 100;
                        String money22 = Utils.getPoint2Num(Utils.formatComma2BigDecimal(c) + "");
                        String money1 = "", money2 = "";
                        if (order.getFixedcarryfeecdtype4().equals("0")) {
                            money1 = "";
                            money2 = money22;
                        } else {
                            if (order.getFixedcarryfeecdtype4().equals("2")) {
                                money1 = money22;
                                money2 = "";
                            }
                        }
                        yunfeichengdan = yunfeichengdan + "原运费分摊规则:本单运费由公司主承担";
                        if (!Utils.isEmpty(money1)) {
                            yunfeichengdan = yunfeichengdan + ",业务员承担运费超出货款" + order.getFixedcarryfeepercent4() + "%(" + money1 + "元)之外的部分";
                        }
                        if (!Utils.isEmpty(money2)) {
                            yunfeichengdan = yunfeichengdan + ",客户承担运费超出货款" + order.getFixedcarryfeepercent4() + "%(" + money2 + "元)之外的部分";
                        }
                    }
                }
            }
        }
        return yunfeichengdan;
    }

    /**
     * Tapping a row does nothing; editing starts from the listener on each row's count view in the
     * adapter.
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
    }

    /**
     * Marks current as the selected tab in blue after setting text7 and text8 to grey and
     * unselected, so text7 and text8 must be set before this is called.
     */
    public void changeTitleBackground(TextView current) {
        text7.setBackgroundResource(R.drawable.viewpaper_title_bj_no_select);
        text7.setTextColor(getResources().getColor(R.color.grey_text));
        text8.setBackgroundResource(R.drawable.viewpaper_title_bj_no_select);
        text8.setTextColor(getResources().getColor(R.color.grey_text));
        current.setBackgroundResource(R.drawable.viewpaper_title_bg_has_select);
        current.setTextColor(getResources().getColor(R.color.common_blue));
    }

    /**
     * The input accepts digits only and shows 0~100 as a hint. The popup takes focus, closes on an
     * outside touch and resizes for the soft keyboard.
     */
    private void popupInit() {

        View view = LayoutInflater.from(this).inflate(R.layout.dialog_order_change_price, null);
        savePop = (TextView) view.findViewById(R.id.save);
        changeEditPop = (EditText) view.findViewById(R.id.minPrice);
        changeEditPop.setInputType(InputType.TYPE_NUMBER_FLAG_DECIMAL);
        changeEditPop.setKeyListener(DigitsKeyListener.getInstance("0123456789"));
        Utils.setPoint(changeEditPop, 0);
        changeEditPop.setHint("0~100");
        popupWindow = new PopupWindow(view, LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        popupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        popupWindow.setFocusable(true);
        popupWindow.setOutsideTouchable(true);
        popupWindow.setInputMethodMode(PopupWindow.INPUT_METHOD_NEEDED);
        popupWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        popupWindow.update();
        savePop.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // An empty field is accepted only when the row already had a value. For example,
                // opening a row at 30 and pressing save without typing keeps 30.
                if (Utils.isEmpty(changeEditPop.getText().toString()) && Utils.isEmpty(yuancount)) {
                    DialogFactory.showToast(Activity_GongTongChengDan.this, "请填写比例");
                    return;
                }

                yuancount = Utils.isEmpty(changeEditPop.getText().toString()) ? yuancount : changeEditPop.getText().toString();
                // The old value is kept so that it can be restored when the new total passes 100.
                // For example, rows at 50 and 30 with the third set to 30 give 110, and that edit
                // is undone.
                String oldPercent = list.get(currentPos).getPercent1();
                list.get(currentPos).setPercent1(yuancount);
                int percent = 0;
                for (int i = 0; i < list.size(); i++) {
                    if (!Utils.isEmpty(list.get(i).getPercent1())) {
                        percent = percent + Integer.parseInt(list.get(i).getPercent1());
                    }
                }
                if (percent > 100) {
                    list.get(currentPos).setPercent1(oldPercent);
                    DialogFactory.showToast(Activity_GongTongChengDan.this, "承担比例超过100");
                    return;
                }
                adapter.notifyDataSetChanged();
                Utils.hideInput(Activity_GongTongChengDan.this, v);
                popupWindow.dismiss();
            }
        });
    }


    /**
     * A non-zero existing value becomes the hint and the fallback in yuancount. Zero or empty
     * clears both the field and yuancount, so saving an empty field is refused.
     */
    private void showPop(View parent, String yuancount1) {
        popupWindow.showAtLocation(parent, Gravity.BOTTOM, 0, 0);
        changeEditPop.requestFocus();
        if (!(Utils.isEmpty(yuancount1) || yuancount1.equals("0"))) {
            yuancount = yuancount1;
            changeEditPop.setHint(yuancount1);
        } else {
            changeEditPop.setText("");
            yuancount = "";
        }
    }

    /**
     * Every message first closes the loading dialog. 404 re-enables save and reports a network
     * failure, 200 passes the response body to httpBackInfo, and 20 returns the first converted
     * order with result code 7. The ispay check skips all of this after onDestroy.
     */
    @Override
    public void handlerMessage(Message msg) {
        if (ispay) {
            DialogFactory.dialogDismiss(this, dialog);
            switch (msg.what) {
                case 404:
                    save.setEnabled(true);
                    DialogFactory.showToast(this, getResources().getString(R.string.internet_less));
                    break;
                case 200:
                    httpBackInfo(msg.obj.toString());
                    break;
                case 20:
                    save.setEnabled(true);
                    Intent intent = new Intent();
                    // listTemp must hold at least one order here; it comes from the server's
                    // "data" array in the success callback.
                    intent.putExtra("data", listTemp.get(0));
                    intent.putExtra("pos", pos);
                    setResult(7, intent);
                    finish();
                    break;
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pending messages are removed and ispay is cleared, so that no result is set on a
        // destroyed activity.
        if (handlerHolder != null) {
            handlerHolder.removeCallbacksAndMessages(null);
        }
        ispay = false;
        if (xhu != null) {
            xhu.httpFinish();
        }
    }

    /**
     * 保存到网络
     */
    public void saveHttp(String str) {
        // Sends the split as carryfeetypedetail1 for orderid, with the other three detail
        // parameters empty. XutilsHttpUtil reports back through handlerHolder, and handlerMessage
        // handles the reply.
        dialog = DialogFactory.loadDialogBlack(this, getString(R.string.isSaveing));
        xhu = new XutilsHttpUtil(this, handlerHolder);
        params = new RequestParams();
        params.addQueryStringParameter("orderid", orderid);
        params.addQueryStringParameter("comid", UserData.CompanyId(this));
        params.addQueryStringParameter("carryfeetypedetail1", str);
        params.addQueryStringParameter("carryfeetypedetail2", "");
        params.addQueryStringParameter("carryfeetypedetail3", "");
        params.addQueryStringParameter("carryfeetypedetail4", "");
        xhu.xutilsHttp("account=PINDAN_MOBILE_CLIENT&act=Save_OrderCarryfeetypedetail&", "http://203.0.113.10:6013/tools/SignAPI.ashx?", params);
    }

    /**
     * Handles a successful saveHttp reply. A "state" of "false" only shows the message. Otherwise
     * "data" replaces listTemp, and a non-empty result returns its first order with result code 7;
     * an empty one leaves the screen open.
     */
    private void httpBackInfo(String result) {
        try {
            JSONObject jsonObject = new JSONObject(result);
            if (jsonObject.getString("state").equals("false")) {
                DialogFactory.showToast(this, jsonObject.getString("msg"));
            } else {
                Gson gson = new Gson();
                Type type = new TypeToken<List<Entity_Work>>() {
                }.getType();
                listTemp = gson.fromJson(jsonObject.getString("data"), type);
                if (listTemp.size() != 0) {
                    Intent intent = new Intent();
                    intent.putExtra("data", listTemp.get(0));
                    intent.putExtra("pos", pos);
                    setResult(7, intent);
                    finish();
                }
            }
        } catch (JSONException e) {
            System.out.println(e.toString());
        }
    }

    /**
     * Assigned in setListener and passed to UrlUtils.getHttpChangeYunFei when src is "2".
     */
    private ChangeYunFei_Money changeYunFei_money = null;

    /**
     * Shows each row's label and percentage. Tapping the percentage records the row in currentPos,
     * toggles the keyboard and opens the shared popup with that row's current value.
     */
    public class Adapter_Rebate_List extends BaseAdapter {

        private List<Entity_Client> list;
        private Context context;


        public Adapter_Rebate_List(Context context, List<Entity_Client> list) {
            this.context = context;
            this.list = list;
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
        public long getItemId(int i) {
            return i;
        }

        @Override
        public View getView(final int position, View view, ViewGroup parent) {
            // Reuses a recycled row's holder, so findViewById runs only for newly inflated rows.
            ViewHolder holder = null;
            if (view == null) {
                holder = new ViewHolder();
                view = LayoutInflater.from(context).inflate(
                        R.layout.adapter_rebate_list, null);
                holder.name = (TextView) view.findViewById(R.id.name);
                holder.count = (TextView) view.findViewById(R.id.count);
                view.setTag(holder);
            } else {
                holder = (ViewHolder) view.getTag();
            }
            holder.name.setText(list.get(position).getName());
            holder.count.setText(list.get(position).getPercent1());
            // The listener is set again on every bind, so a recycled view captures the position it
            // now shows rather than an older one.
            holder.count.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    currentPos = position;
                    Utils.toggleInput(context);
                    showPop(view, list.get(position).getPercent1());
                }
            });
            return view;
        }

        /**
         * 文本框绑定
         */
        private class ViewHolder {

            private TextView name;

            private TextView count;


        }
    }

}
