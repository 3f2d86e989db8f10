/*
 * Shows one or more orders whose ids arrive in the intent. It reads them from the local order
 * store and fetches them from the server when the store lacks some. Orders move from GeenDao_Order
 * records in list3, through setDataToList (which turns each into an Entity_Work with summary and
 * freight text), into list, which the adapter displays. Network replies and background-thread
 * results all come back through handlerMessage, which dispatches on the message code. Tapping a
 * row requests that order's detail, and infoBackInfo merges the reply into the same row of list
 * before redrawing. initDate must create the handler before getIntentData builds the HTTP helper
 * with it.
 */
package com.pelreren.pelreren.work.fahuoyuan;

import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lidroid.xutils.http.RequestParams;
import com.pelreren.pelreren.BaseActivity;
import com.pelreren.pelreren.DataOrderAll_DataBase;
import com.pelreren.pelreren.R;
import com.pelreren.pelreren.UserData;
import com.pelreren.pelreren.entity.Entity_Work;
import com.pelreren.pelreren.entity.entity_dao.WuLiu_SendInfo;
import com.pelreren.pelreren.entity.geendaobean.GeenDao_Order;
import com.pelreren.pelreren.entity.geendaobean.GeenDao_Time;
import com.pelreren.pelreren.entity.geendaobean.GeenDao_User;
import com.pelreren.pelreren.utils.DialogFactory;
import com.pelreren.pelreren.utils.GeenDao_Help.GeenDao_OrderUtils;
import com.pelreren.pelreren.utils.GeenDao_Help.GeenDao_TimeUtils;
import com.pelreren.pelreren.utils.GeenDao_Help.GeenDao_UserUtils;
import com.pelreren.pelreren.utils.HandlerUtils;
import com.pelreren.pelreren.utils.Utils;
import com.pelreren.pelreren.utils.XutilsHttpUtil;
import com.pelreren.pelreren.work.xiaoshouneiqin.Adapter_OfficeWork_Item;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts as the screen, its own click listener, the handler's message receiver and the adapter's
 * callback target, so every asynchronous result comes back to this one object.
 */
public class Activity_OrderJiLuByDataBase extends BaseActivity implements View.OnClickListener
        , HandlerUtils.OnReceiveMessageListener
        , Adapter_OfficeWork_Item.OnUpdateData {

    private ImageView back;
    private ListView listView;
    /**
     * Made visible by setDataToItem when list3 is empty and hidden otherwise.
     */
    private TextView nodata;
    /**
     * Replaced by a new adapter each time setDataToItem reloads the rows; infoBackInfo only asks
     * it to redraw.
     */
    private Adapter_OfficeWork_Item adapter;
    /**
     * Recreated for each request, so the list fetch and a detail fetch never share values.
     */
    private RequestParams params;
    /**
     * Built in getIntentData with handlerHolder, so its replies arrive as handler messages.
     */
    private XutilsHttpUtil xhu = null;
    /**
     * orderid holds one id or several joined by commas and is sent unchanged as the orderids
     * parameter; ftype decides whether anything is loaded at all.
     */
    private String orderid, ftype;
    /**
     * Raw order records from the local store or the network reply, and the source for every
     * rebuild of the rows; task2 also rewrites it on its worker thread before message 20 triggers
     * display.
     */
    private ArrayList<GeenDao_Order> list3 = new ArrayList<>();

    /**
     * Rows bound to the adapter; detail replies change entries in place at currentPos.
     */
    private ArrayList<Entity_Work> list = new ArrayList<>(); // 订单
    /**
     * Staging list filled by setDataToList and then copied into list, so the same list object is
     * cleared and refilled rather than replaced.
     */
    private ArrayList<Entity_Work> listTemp = new ArrayList<>(); // 订单
    private TextView save;
    private TextView titleName;
    private TextView tableTitle;
    /**
     * Created in initDate before any request is made; onDestroy clears its queue.
     */
    private HandlerUtils.HandlerHolder handlerHolder = null;
    /**
     * Set to false in onDestroy; handlerMessage ignores every message while it is false, so late
     * replies do not touch a finished screen.
     */
    private boolean ispay = true;
    private String type, sxf, src, myid;
    /**
     * Row index of the latest detail request, set in infobtn and read when the reply arrives.
     */
    private int currentPos;
    private LinearLayout lateLayout, layout2;
    private Gson gson = null;
    private GeenDao_TimeUtils geenDao_timeUtils = null;
    private GeenDao_OrderUtils geenDao_orderUtils = null;
    /**
     * Stored time record whose update time goes into the list request; when it is null the request
     * sends "0" instead.
     */
    private GeenDao_Time geenDao_time = null;
    /**
     * Shared instance whose save is run by task1.
     */
    private DataOrderAll_DataBase dataOrderAll_dataBase = null;
    private GeenDao_UserUtils geenDao_userUtils = null;

    /**
     * 保存销售单
     */
    private Runnable task1 = new Runnable() {
        @Override
        public void run() {
            // Runs the helper's save on a worker thread; this path posts no message, and
            // operateData shows list3 directly right after starting it.
            dataOrderAll_dataBase.xiaoshoudanSave();
        }
    };
    /**
     * 保存销售单并重新从本地查询
     */
    private Runnable task2 = new Runnable() {
        @Override
        public void run() {
            // Writes the downloaded orders to the local store and then reloads them by id, so the
            // screen shows what the store holds rather than the raw reply; it runs off the main
            // thread and hands the result to the UI through message 20.
            if (list3.size() != 0) {
                geenDao_orderUtils.insertMultMeizi(list3, gson);
            }
            // Both branches query the store with the full id string and replace list3 with
            // whatever records come back.
            if (orderid.contains("_")) {
                ArrayList<GeenDao_Order> finds = geenDao_orderUtils.findOrderByIds(orderid);
                int allLength = orderid.split("_").length;
                list3.clear();
                list3.addAll(finds);
            } else {
                ArrayList<GeenDao_Order> finds = geenDao_orderUtils.findOrderByIds(orderid);
                list3.clear();
                list3.addAll(finds);
            }
            // Code 20 makes handlerMessage call setDataToItem on the handler's thread, where views
            // may be changed.
            Message message = handlerHolder.obtainMessage();
            message.what = 20;
            handlerHolder.sendMessage(message);
        }
    };

    @Override
    protected void setConvertView(Bundle savedInstanceState) {
        // Every control looked up in findViewById comes from this inflated view.
        view = inflater.inflate(R.layout.activity_sale_slip, null);
    }

    @Override
    protected void findViewById() {// 初始化控件
        back = (ImageView) view.findViewById(R.id.img_back);
        listView = (ListView) view.findViewById(R.id.listView);
        nodata = (TextView) view.findViewById(R.id.noData);
        save = (TextView) view.findViewById(R.id.save);
        titleName = (TextView) view.findViewById(R.id.titleName);
        tableTitle = (TextView) view.findViewById(R.id.tableTitle);
        lateLayout = (LinearLayout) view.findViewById(R.id.lateLayout);

        layout2 = (LinearLayout) view.findViewById(R.id.layout2);
        // The late-order section of the shared layout stays hidden on this screen.
        lateLayout.setVisibility(View.GONE);
    }

    @Override
    protected void setListener() {// 加载监听
        back.setOnClickListener(this);
        save.setOnClickListener(this);

        // Sets the divider to half a density-independent pixel, converted to pixels by the
        // utility.
        listView.setDividerHeight(Utils.dip2Px(this, Float.parseFloat("0.5")));
    }

    /**
     * 获取上一个界面传入的数据
     */
    private void getIntentData() {
        // Creates the storage helpers first, because the lookups below use them.
        geenDao_timeUtils = new GeenDao_TimeUtils(this);
        geenDao_orderUtils = new GeenDao_OrderUtils(this);
        // Takes handlerHolder, which initDate creates before calling this method, so HTTP results
        // reach handlerMessage.
        xhu = new XutilsHttpUtil(this, handlerHolder);
        // The record id is parsed from a string resource, which must hold a decimal number or
        // Long.parseLong throws.
        geenDao_time = geenDao_timeUtils.queryMeiziById(Long.parseLong(getString(R.string.xsnqdingdan)));
        dataOrderAll_dataBase = DataOrderAll_DataBase.getInstance(this);

        orderid = getIntent().getStringExtra("orderid"); // 获取订单的id
        // Overwritten just below by a null-safe read of the same extra.
        ftype = getIntent().getStringExtra("ftype");    // 获取订单类型
        gson = new Gson();
        // 判断当前是什么订单
        ftype = getIntent().getStringExtra("ftype") == null ? "" : getIntent().getStringExtra("ftype");
        if (ftype.equals("forder")) {
            myid = UserData.UserId(this);
            // With several comma-separated ids, the store is used only when it returns at least
            // one record per id. For example, "11,12,13" splits into 3, so 2 records found
            // triggers a network fetch, while 3 found are shown directly.
            if (orderid.contains(",")) {
                ArrayList<GeenDao_Order> finds = geenDao_orderUtils.findOrderByIds(orderid);
                int allLength = orderid.split(",").length;
                if (finds.size() < allLength) {
                    getSaleSlip();// 获取信息
                } else {
                    list3.clear();
                    list3.addAll(finds);
                    setDataToItem();
                }
            } else {
                // A single id goes to the network only when the store returns no record for it.
                ArrayList<GeenDao_Order> finds = geenDao_orderUtils.findOrderByIds(orderid);
                if (finds.size() == 0) {
                    getSaleSlip();// 获取信息
                } else {
                    list3.clear();
                    list3.addAll(finds);
                    setDataToItem();
                }
            }
        }

        // 设置保存按钮是否隐藏
        save.setVisibility(View.GONE);
    }

    @Override
    protected void initDate() {
        // Must come before getIntentData, which hands this holder to the HTTP helper.
        handlerHolder = new HandlerUtils.HandlerHolder(this);
        geenDao_userUtils = new GeenDao_UserUtils(this);
        getIntentData();
    }

    @Override
    public void onClick(View view) {
        // Only the back button has a branch; the save button is hidden in getIntentData.
        if (view == back) {// 返回
            finish();
        }
    }

    /**
     * 访问网络获取销售单信息
     */
    private void getSaleSlip() {
        // The loading dialog stays up until handlerMessage dismisses it on the next message,
        // whatever that message's code.
        dialog = DialogFactory.loadDialogBlack(this, getResources().getString(R.string.isloading));
        params = new RequestParams();
        params.addQueryStringParameter("comid", UserData.CompanyId(this));
        // Sends the stored update time, or "0" when no time record was found, alongside the
        // company id.
        if (geenDao_time != null) {
            params.addQueryStringParameter("updatetime", geenDao_time.getTime_update());
        } else {
            params.addQueryStringParameter("updatetime", "0");
        }
        params.addQueryStringParameter("orderids", orderid);
        // The reply comes back through the handler, where code 200 routes it to operateData.
        xhu.xutilsHttp("account=YOUR_ACCOUNT&act=Get_OrderByOrderids&",
                "http://203.0.113.10:6013/tools/SignAPI.ashx?", params);
    }

    /**
     * * 操作请求到的网络数据
     *
     * @param info
     */
    private void operateData(String info) {
        try {
            // Expects a JSON object whose state string is "false" on failure, with msg holding the
            // text to show; otherwise data holds detail, a JSON array string of orders, and count.
            JSONObject object = new JSONObject(info);
            if (object.getString("state").equals("false")) {
                DialogFactory.showToast(this, object.getString("msg"));// 请求失败
            } else {
                Type type = new TypeToken<List<GeenDao_Order>>() {
                }.getType();
                JSONObject jsonObject = object.getJSONObject("data");
                // Replaces list3 with a new list object parsed by Gson from the detail string.
                list3 = (ArrayList<GeenDao_Order>) gson.fromJson(jsonObject.getString("detail"), type);
                // The reply's count chooses the path. Above 200, the save runs in the background
                // while the downloaded list is shown at once; at 200 or below, task2 stores and
                // reloads the orders before display. For example, count "250" takes the first path
                // and "200" the second.
                boolean ifSave = Integer.parseInt(jsonObject.getString("count")) > 200;
                if (ifSave) {
                    new Thread(task1).start();
                    setDataToItem();
                } else {
                    new Thread(task2).start();
                }
            }
        } catch (JSONException e) {
            // A malformed reply is only printed; the dialog was already dismissed in
            // handlerMessage, so the screen keeps its previous rows.
            System.out.println(e.toString());
        }
    }

    /**
     * 将网络请求到的数据进行判断操作
     */
    private void setDataToItem() {
        // The no-data label follows the size of list3, but the rows are rebuilt either way, so an
        // empty reply clears rows shown earlier.
        if (list3.size() == 0) {
            nodata.setVisibility(View.VISIBLE);
        } else {
            nodata.setVisibility(View.GONE);
        }
        setDataToList(list3); // 转变成可以加入 item 的类型
        // Cleared first so repeated loads replace rows instead of appending to them.
        list.clear(); // 先清空在添加
        list.addAll(listTemp); // 进行添加操作
        // Builds a new adapter in "see" mode each time, with this activity as the callback for row
        // taps.
        adapter = new Adapter_OfficeWork_Item(this, list, "see", this);
        listView.setAdapter(adapter); // 绑定适配器
    }

    /**
     * Builds one Entity_Work per order into listTemp. A null argument leaves listTemp unchanged,
     * so the previous rows are shown again.
     */
    private void setDataToList(ArrayList<GeenDao_Order> list0) {
        if (list0 != null) {
            listTemp.clear(); // 添加之前先进行清空
            // Rows keep the order of list0, so a position in list matches the same index in list3.
            for (int i = 0; i < list0.size(); i++) { // 循环添加
                Entity_Work wo = new Entity_Work();
                GeenDao_Order meizi = list0.get(i);

                wo.setId(meizi.getId() + "");
                wo.setYname(meizi.getYname());
                wo.setYwyid(meizi.getYwyid());
                wo.setPayprice(meizi.getPayprice());
                wo.setCustomerid(meizi.getCustomerid());
                wo.setRealcount(meizi.getReplycount());
                wo.setUpdatetime(meizi.getUpdatetime());
                wo.setAgencyprice(meizi.getAgencyprice());
                wo.setState(meizi.getState());
                wo.setStateint(meizi.getStateint());
                wo.setName(meizi.getName());
                wo.setMol(meizi.getMol());
                wo.setMol_money(meizi.getMol_money());
                wo.setFtype(meizi.getFtype());
                wo.setQianfei(meizi.getQianfei());
                wo.setEditversion_customer(meizi.getEditversion_customer());
                wo.setCreatename(meizi.getCreatename());
                wo.setYdk(meizi.getYdk());
                wo.setAllmoney(meizi.getAllmoney());
                wo.setSendtype(meizi.getSendtype());
                wo.setSendtype1(meizi.getSendtype1());  // 运送方式
                wo.setSendtype2(meizi.getSendtype2());  //赠送类型
                wo.setCreatedate(meizi.getCreatedate());
                wo.setHeadimg(meizi.getHeadimg());
                wo.setHasread(meizi.getHasread());
                wo.setNum(meizi.getNum());
                wo.setIsywy(meizi.getIsywy());
                wo.setZdata(meizi.getZdata());
                wo.setMol_money(meizi.getMol_money());
                wo.setBak(meizi.getBak());  // 摘要
                wo.setDetail_order(meizi.getDetail_order());
                // The shipping entry operator is printed later by dataToString together with
                // senddate.
                wo.setFahuouname(meizi.getFahuousername());
                wo.setSenddate(meizi.getSenddate());
                wo.setSenddate_real(meizi.getSenddate_real());  // 发货时间
                wo.setMoney_tifu(meizi.getMoney_tifu());

                // Marks the row read when the current user id appears in the order's
                // comma-separated reader list. For example, hasread "5,9,17" with myid "9" gives
                // "1", while "5,17" or an empty value gives "0". myid is set in getIntentData for
                // "forder" orders, the only type that reaches this method.
                String hasread = "0";
                if (!Utils.isEmpty(meizi.getHasread())) {
                    // 将数组转换成Array,过滤出所属于自己的条目
                    String[] strToArray = Utils.strToArray(meizi.getHasread(), ",");
                    String wetherin = "0"; // 默认没在读取列表之内
                    for (int j = 0; j < strToArray.length; j++) {
                        if (strToArray[j].equals(myid)) {
                            wetherin = "1"; // 在读取人员之内
                            break;
                        } else {
                            wetherin = "0"; // 不在读取人员之内

                        }
                    }
                    hasread = wetherin;
                }
                if (hasread.equals("1")) {
                    wo.setIfhasread("1");
                } else {
                    wo.setIfhasread("0");
                }

                // Each nested list arrives either as a JSON string, parsed with Gson when
                // non-empty, or as a list already on the record; the string form takes precedence
                // when present.
                if (Utils.isEmpty(meizi.getDetail_array())) {  // 如果为空
                    wo.setDetail(meizi.getDetail());
                } else { // 如果不为空
                    Type type = new TypeToken<List<Entity_Work.Entity_Product>>() {
                    }.getType();
                    ArrayList<Entity_Work.Entity_Product> fromJson = (ArrayList<Entity_Work.Entity_Product>) gson.fromJson(meizi.getDetail_array(), type);
                    wo.setDetail(fromJson);
                }
                if (Utils.isEmpty(meizi.getReply_array())) {  // 如果为空
                    wo.setReplylist(meizi.getReplylist());
                } else { // 如果不为空
                    Type type = new TypeToken<List<Entity_Work.Entity_Reply>>() {
                    }.getType();
                    ArrayList<Entity_Work.Entity_Reply> fromJson1 = (ArrayList<Entity_Work.Entity_Reply>) gson.fromJson(meizi.getReply_array(), type);
                    wo.setReplylist(fromJson1);
                }
/** 物流信息的拆单*/
                if (!Utils.isEmpty(meizi.getWuliu_detail())) {
                    Type type = new TypeToken<List<WuLiu_SendInfo>>() {
                    }.getType();
                    ArrayList<WuLiu_SendInfo> formJson = (ArrayList<WuLiu_SendInfo>) gson.fromJson(meizi.getWuliu_detail(), type);
                    wo.setDetail_wuliudan(formJson);
                } else {
                    wo.setDetail_wuliudan(meizi.getDetail_wuliudan());
                }

                // Freight text is built only when a shipment list exists, and getYunFeiChengDan
                // returns an empty string for self-pickup orders.
                if (wo.getDetail_wuliudan() != null) {
                    String yunFeiChengDan = getYunFeiChengDan(wo, meizi);
                    wo.setMoney_yunfei(yunFeiChengDan);
                }
                /** 对订单信息重新设置*/
                String temp = "";
                // Builds the money summary as fragments, each ending in a full-width comma. When
                // the state equals the returned-and-posted state string, each label gets the "原"
                // (original) prefix.
                if (!Utils.isEmpty(meizi.getAllmoney())) {
                    if (meizi.getState().equals("原单销售退货已入账")) {
                        temp = temp + "原货款: " + meizi.getAllmoney() + "元，";
                    } else {
                        temp = temp + "货款: " + meizi.getAllmoney() + "元，";

                    }
                }
                // The amount due is added only when it is positive and the state is one of the
                // three listed review and payment states.
                if (!Utils.isEmpty(meizi.getYdk()) && Double.parseDouble(meizi.getYdk()) > 0) {
                    if (meizi.getState().equals("待审核") || meizi.getState().equals("已通过未收到款")
                            || meizi.getState().equals("已收到款")) {
                        if (meizi.getState().equals("原单销售退货已入账")) {
                            temp = temp + "原应打款: " + meizi.getYdk() + "元，";
                        } else {
                            temp = temp + "应打款: " + meizi.getYdk() + "元，";
                        }

                    }
                }
                // Zero and empty amounts are skipped here and in the later checks, so only
                // non-zero figures appear in the summary.
                if (!Utils.isEmpty(meizi.getAgencyprice())
                        && Double.parseDouble(meizi.getAgencyprice()) != 0) {
                    if (meizi.getState().equals("原单销售退货已入账")) {
                        temp = temp + "原代收货款: " + meizi.getAgencyprice() + "元，";
                    } else {
                        temp = temp + "代收货款: " + meizi.getAgencyprice() + "元，";
                    }
                }
                // A negative balance is shown as an overpayment of its absolute value, and a
                // positive one as a debt. For example, "-30.5" becomes an overpayment of 30.5
                // passed through getPoint2Num, while "30.5" shows as a debt of 30.5.
                if (!Utils.isEmpty(meizi.getQianfei())
                        && Double.parseDouble(meizi.getQianfei()) != 0) {

                    // The unit character is removed before the sign is tested.
                    if (Double.parseDouble(meizi.getQianfei().replace("元",
                            "")) < 0) {
                        if (meizi.getState().equals("原单销售退货已入账")) {
                            temp = temp
                                    + "原超额收款: "
                                    + Utils
                                    .getPoint2Num(""
                                            + Math
                                            .abs(Double
                                                    .parseDouble(meizi
                                                            .getQianfei()
                                                            .replace(
                                                                    "元",
                                                                    "")))) + "元，";
                        } else {
                            temp = temp
                                    + "超额收款: "
                                    + Utils
                                    .getPoint2Num(""
                                            + Math
                                            .abs(Double
                                                    .parseDouble(meizi
                                                            .getQianfei()
                                                            .replace(
                                                                    "元",
                                                                    "")))) + "元，";
                        }
                    } else {
                        if (meizi.getState().equals("原单销售退货已入账")) {
                            temp = temp + "原欠款: " + meizi.getQianfei()
                                    + "元，";
                        } else {
                            temp = temp + "欠款: " + meizi.getQianfei()
                                    + "元，";
                        }
                    }

                }

                if (!Utils.isEmpty(meizi.getYidakuan())
                        && Double.parseDouble(meizi.getYidakuan()) != 0) {
                    if (meizi.getState().equals("原单销售退货已入账")) {

                        temp = temp + "原已打款: " + meizi.getYidakuan()
                                + "元，";
                    } else {
                        temp = temp + "已打款: " + meizi.getYidakuan()
                                + "元，";

                    }
                }
                if (!Utils.isEmpty(meizi.getPayprice())
                        && Double.parseDouble(meizi.getPayprice()) != 0) {
                    if (meizi.getState().equals("原单销售退货已入账")) {
                        temp = temp + "原自提付现金: "
                                + meizi.getPayprice()
                                + "元，";
                    } else {
                        temp = temp + "自提付现金: "
                                + meizi.getPayprice()
                                + "元，";
                    }
                }
                // Drops the trailing full-width comma; for example "货款: 100元，欠款: 20元，" becomes
                // "货款: 100元，欠款: 20元". When no fragment was added, temp stays empty.
                if (temp.contains("，")) {
                    temp = temp.substring(0, temp.length() - 1);
                }
                // The finished summary is stored in fdate on the row, which the adapter receives.
                wo.setFdate(temp);

                listTemp.add(wo); // 加入
            }
        }
    }

    /**
     * Describes freight responsibility as text. Codes 0, 1 and 2 stand for customer, company and
     * salesperson, matching the order of the three borne amounts and the three percentages. Orders
     * with sendtype1 "3", which dataToString labels self-pickup, get an empty string.
     */
    private String getYunFeiChengDan(Entity_Work workinfo, GeenDao_Order meizi) {
        String result = "";
        boolean sendType = !meizi.getSendtype1().equals("3"); // 不是自提
        if (sendType) {
            String temp = "";
            String cd0613 = "";
            String cd2813 = "";
            // When all three borne amounts are the string "0", the text says no freight has arisen
            // yet; otherwise it lists the customer, company and salesperson amounts in yuan. The
            // comparison is on strings, so a value such as "0.00" does not count as zero.
            if (meizi.getMoney_chengdan0().equals("0") && meizi.getMoney_chengdan1().equals("0") &&
                    meizi.getMoney_chengdan2().equals("0")) {
                temp = "尚未产生运费";

            } else {
                temp = "客户" + meizi.getMoney_chengdan0()+"元"+
                        ",公司"+meizi.getMoney_chengdan1()+"元" +
                        ",业务员"+meizi.getMoney_chengdan2()+"元";
            }

            // 客户主承担
            if (meizi.getCarryfeecdtype().equals("0")) {
                // 运费分摊规则
                if (meizi.getFixedcarryfeecdtype().equals("1")) {
                    // With the customer as main payer, fixed share type "1" goes to the company
                    // amount cd0613 and "2" to the salesperson amount cd2813. The second fixed fee
                    // is checked after the first, so when both name the same party, the second
                    // amount replaces the first.
                    cd0613 = meizi.getFixedcarryfee();
                } else if (meizi.getFixedcarryfeecdtype().equals("2")) {
                    cd2813 = meizi.getFixedcarryfee();
                }
                if (meizi.getFixedcarryfeecdtype2().equals("1")) {
                    cd0613 = meizi.getFixedcarryfee2();
                } else if (meizi.getFixedcarryfeecdtype2().equals("2")) {
                    cd2813 = meizi.getFixedcarryfee2();
                }
                // Appends the rule in brackets after the amounts, naming only the shares that were
                // set.
                temp = temp + "(运费分摊规则:本单运费由客户主承担";

                if (!Utils.isEmpty(cd0613)) {
                    if (sendType)
                        temp = temp + ",公司分摊" + cd0613 + "元";
                }
                if (!Utils.isEmpty(cd2813)) {
                    temp = temp + ",业务员分摊" + cd2813 + "元";
                }
                temp = temp + ")";
            }
            // 业务员主承担
            else if (meizi.getCarryfeecdtype().equals("2")) {
                // 运费分摊规则
                if (meizi.getFixedcarryfeecdtype().equals("1")) {
                    // With the salesperson as main payer, the same two fixed fees map "1" to the
                    // company and "0" to the customer, so cd2813 is printed as the customer's
                    // share in this branch.
                    cd0613 = meizi.getFixedcarryfee();
                } else if (meizi.getFixedcarryfeecdtype().equals("0")) {
                    cd2813 = meizi.getFixedcarryfee();
                }
                if (meizi.getFixedcarryfeecdtype2().equals("1")) {
                    cd0613 = meizi.getFixedcarryfee2();
                } else if (meizi.getFixedcarryfeecdtype2().equals("0")) {
                    cd2813 = meizi.getFixedcarryfee2();
                }
                temp = temp + "(运费分摊规则:本单运费由业务员主承担";

                if (!Utils.isEmpty(cd0613)) {
                    if (sendType)
                        temp = temp + ",公司分摊" + cd0613 + "元";
                }
                if (!Utils.isEmpty(cd2813)) {
                    temp = temp + ",客户分摊" + cd2813 + "元";
                }
                temp = temp + ")";

            }
            // 按照表的百分比承担
            else if (meizi.getCarryfeecdtype().equals("3")) {
                // The three stored percentages are printed as given.
                temp = temp + "(运费分摊规则:";
                temp = temp + "客户承担" + meizi.getCarryfeepercent0() + "%,公司承担"
                        + meizi.getCarryfeepercent1() + "%,业务员承担"
                        + meizi.getCarryfeepercent2() + "%" + ")";
            }
            // 公司承担，业务员和客户按固定金额分摊
            else if (meizi.getFixedcarryfeecdtype3().equals("-1") && meizi.getFixedcarryfeecdtype4().equals("-1")) {
                // Reached when the main-payer code is not "0", "2" or "3" and both percentage rule
                // types are "-1". The company pays, with fixed shares of type "2" going to the
                // salesperson in cd0613 and "0" to the customer in cd2813.
                if (meizi.getFixedcarryfeecdtype().equals("2")) {
                    cd0613 = meizi.getFixedcarryfee();
                } else if (meizi.getFixedcarryfeecdtype().equals("0")) {
                    cd2813 = meizi.getFixedcarryfee();
                }
                if (meizi.getFixedcarryfeecdtype2().equals("2")) {
                    cd0613 = meizi.getFixedcarryfee2();
                } else if (meizi.getFixedcarryfeecdtype2().equals("0")) {
                    cd2813 = meizi.getFixedcarryfee2();
                }
                temp = temp + "(运费分摊规则:本单运费由公司承担";

                if (!Utils.isEmpty(cd0613)) {
                    temp = temp + ",业务员分摊" + cd0613 + "元";
                }
                if (!Utils.isEmpty(cd2813)) {
                    temp = temp + ",客户分摊" + cd2813 + "元";
                }
                temp = temp + ")";
            }
            // 公司主承担，超出厂价百分比的部分由业务员或客户承担
            else if (!meizi.getFixedcarryfeecdtype3().equals("-1")) {
                // The cap is the absolute factory price times the percent over 100. For example,
                // money_cj "-2000" with percent "5" gives 2000 × 5 / 100 = 100, which the two
                // utility calls then format. Float parsing throws on an empty string.
                String point2Num = Utils.getPoint2Num(""
                        + Utils.formatComma2BigDecimal(Float.valueOf(Math.abs(Float.parseFloat(meizi.getMoney_cj()))
                        * Float.parseFloat(meizi.getFixedcarryfeepercent()) / 100.0F)));
                // Type "0" assigns the cap to the customer and "2" to the salesperson; any other
                // value leaves both empty, and only the main sentence is printed.
                if (meizi.getFixedcarryfeecdtype3().equals("0")) {
                    cd2813 = point2Num;
                } else if (meizi.getFixedcarryfeecdtype3().equals("2")) {
                    cd0613 = point2Num;
                }
                temp = temp + "(运费分摊规则:本单运费由公司主承担";

                if (!Utils.isEmpty(cd0613)) {
                    temp = temp + ",业务员承担运费超出厂价" + meizi.getFixedcarryfeepercent()
                            + "%(" + cd0613 + "元)之外的部分";
                }
                if (!Utils.isEmpty(cd2813)) {
                    temp = temp + ",客户承担运费超出厂价" + meizi.getFixedcarryfeepercent()
                            + "%(" + cd2813 + "元)之外的部分";
                }
                temp = temp + ")";
            }
            // 公司主承担，超出货款百分比的部分由业务员或客户承担
            else if (!meizi.getFixedcarryfeecdtype4().equals("-1")) {
                // Works like the factory-price rule but on the absolute goods payment and the
                // fourth percentage; for example, allmoney "800" at percent "10" gives 80. It is
                // reached only when the third type is "-1", because the factory-price branch is
                // tested first.
                String point2Num = Utils.getPoint2Num(""
                        + Utils.formatComma2BigDecimal(Float.valueOf(Math.abs(Float.parseFloat(meizi.getAllmoney()))
                        * Float.parseFloat(meizi.getFixedcarryfeepercent4()) / 100.0F)));
                if (meizi.getFixedcarryfeecdtype4().equals("0")) {
                    cd2813 = point2Num;
                } else if (meizi.getFixedcarryfeecdtype4().equals("2")) {
                    cd0613 = point2Num;
                }
                temp = temp + "(运费分摊规则:本单运费由公司主承担";

                if (!Utils.isEmpty(cd0613)) {
                    temp = temp + ",业务员承担运费超出货款" + meizi.getFixedcarryfeepercent4()
                            + "%(" + cd0613 + "元)之外的部分";
                }
                if (!Utils.isEmpty(cd2813)) {
                    temp = temp + ",客户承担运费超出货款" + meizi.getFixedcarryfeepercent4()
                            + "%(" + cd2813 + "元)之外的部分";
                }
                temp = temp + ")";
            }
            // When no rule branch matches, the result is just the amounts sentence.
            result = temp;
        }
        return result;
    }

    /**
     * 含有负号的金额按 0 处理
     *
     * @param data 金额
     * @return 返回处理后的金额
     */
    private String backTomoney(String data) {
        // Any minus sign anywhere in the value yields "0"; for example, "-12.5" becomes "0" and
        // "12.5" is returned unchanged.
        String temp = "";
        if (data.contains("-")) {
            temp = "0";
        } else {
            temp = data;
        }
        return temp;
    }


    /**
     * 用下列方法中断的操作：
     */
    @Override
    public void onDestroy() {
        // Clearing the pending messages and setting ispay to false together keep queued or later
        // replies away from the views; the HTTP helper's httpFinish is then called.
        super.onDestroy();
        if (handlerHolder != null)
            handlerHolder.removeCallbacksAndMessages(null);
        ispay = false;
        if (xhu != null)
            xhu.httpFinish();
    }

    /**
     * 接受handler传过来的message
     */
    @Override
    public void handlerMessage(Message msg) {
        // The loading dialog is dismissed before the switch for every code, including codes not
        // listed. 404 shows the internet_less string, 20 displays list3 after the local reload,
        // 200 carries the list reply and 202 the detail reply for the tapped row.
        if (ispay) {
            DialogFactory.dialogDismiss(this, dialog);
            switch (msg.what) {
                case 404:
                    DialogFactory.showToast(this, getResources().getString(R.string.internet_less));
                    break;
                case 20: // 本地数据库查询成功
                    setDataToItem();
                    break;
                case 200: //网络请求的数据进行 sql 操作
                    operateData(msg.obj.toString());
                    break;
                case 202: // 点击item,获取详细信息
                    infoBackInfo(msg.obj.toString());
                    break;

            }
        }
    }

    /**
     * 接受点击事件的数据
     */
    @Override
    public void infobtn(String id, String pos) {
        // The adapter passes the row position as a string, which must parse as an int and still
        // point at the same row of list when the reply arrives.
        currentPos = Integer.parseInt(pos);

        dialog = DialogFactory.loadDialogBlack(this, getString(R.string.isloading));
        // Only one detail request is tracked; a second tap before the first reply moves
        // currentPos, and the first reply then updates the newer row.
        getInfoHttp(id);
    }

    /**
     * @param id 该条目的id
     */
    private void getInfoHttp(String id) {
        // The detail request carries the company, the current user and the order id; its reply is
        // handled under message code 202.
        params = new RequestParams();
        params.addQueryStringParameter("comid", UserData.CompanyId(this));
        params.addQueryStringParameter("userid", UserData.UserId(this));
        params.addQueryStringParameter("orderid", id);
        xhu.xutilsHttp_2("account=YOUR_ACCOUNT&act=FindOrderDetail_New&",
                "http://203.0.113.10:6013/tools/SignAPI.ashx?", params);
    }

    /**
     * 返回数据用来操作
     */
    private void infoBackInfo(String obj) {
        JSONObject object;
        try {
            // The data field is itself a JSON string and is parsed a second time.
            object = new JSONObject(obj);
            if (object.getString("state").equals("false")) {
                DialogFactory.showToastLong(this, object.getString("msg"));
            } else {
                object = new JSONObject(object.getString("data"));
                // hasread holds the comma-separated ids of users who have read the order; they are
                // resolved to names from the local user store.
                String stringid = object.getString("hasread");
                list.get(currentPos).setHasread(object.getString("hasread")); // 加入到hasread
                String nameList = "";
                // 没有用户名的用户id
                ArrayList<String> findUserIds = new ArrayList<>();
                // With several ids, names are joined with commas. Users whose name contains "开发者"
                // are skipped, and users with an empty name go into findUserIds. For example,
                // names "A" and "B" give "A,B" after the trailing comma is cut; when no name
                // qualifies, the readers text becomes an empty string.
                if (stringid.contains(",")) {
                    List<GeenDao_User> users = geenDao_userUtils.queryUserByUserIds(stringid);
                    for (int i = 0; i < users.size(); i++) {
                        if (Utils.isEmpty(users.get(i).getUsername())) {
                            findUserIds.add(users.get(i).getUserid());
                        } else {
                            if (!users.get(i).getUsername().contains("开发者")) {
                                nameList = nameList + users.get(i).getUsername() + ",";
                            } // 不是开发者才能累加
                        }
                    }
                    if (nameList.contains(",")) {
                        nameList = nameList.substring(0, nameList.length() - 1);
                    }
                    list.get(currentPos).setHasreadstr(nameList);
                } else {
                    // A single id uses only the first user found; a null name or one containing
                    // "开发者" leaves the row's previous readers text in place.
                    List<GeenDao_User> users = geenDao_userUtils.queryUserByUserIds(stringid);
                    if (users.size() != 0) {
                        String username = users.get(0).getUsername();
                        if (username != null && !username.contains("开发者")) {
                            list.get(currentPos).setHasreadstr(username); // 设置已读人员的名字
                        }
                    }
                }

                /** 解析订单详情*/
                Type type = new TypeToken<Entity_Work.Entity_Info_Detail>() {
                }.getType();
                // The row's stored detail_order JSON is parsed into the detail entity. A null
                // result skips the merge, but the detail text below is still rebuilt.
                Entity_Work.Entity_Info_Detail info_detail = gson.fromJson(list.get(currentPos).getDetail_order(), type);

                if (info_detail != null) {
                    if (!Utils.isEmpty(info_detail.getZdlogisticsname())) {
                        list.get(currentPos).setZdwuliu(info_detail.getZdlogisticsname()); // 指定物流
                    }
                    if (!Utils.isEmpty(info_detail.getXianfausername())) {
                        // Operator fields are stored as a name and a date separated by two tabs,
                        // and dataToString prints them after a label.
                        list.get(currentPos).setXianfaname(info_detail.getXianfausername() + "\t\t" + info_detail.getXianfadate());   //先发操作人
                    }
                    if (!Utils.isEmpty(info_detail.getZuofeiname())) {
                        list.get(currentPos).setUserid_zfr(info_detail.getZuofeiname() + "\t\t" + info_detail.getZuofeidate());  //作废操作人
                    }
                    if (!Utils.isEmpty(info_detail.getShenheusername())) {
                        list.get(currentPos).setShenheusername(info_detail.getShenheusername() + "\t\t" + info_detail.getShenhedate()); //审批人
                    }
                    if (!Utils.isEmpty(info_detail.getStorecheckusername())) {
                        list.get(currentPos).setTakecheckusername(info_detail.getStorecheckusername() + "\t\t" + info_detail.getStorecheckdate()); //出库操作人
                    }

                    if (!Utils.isEmpty(info_detail.getCtakecheckusername())) {
                        list.get(currentPos).setCtakecheckusername(info_detail.getCtakecheckusername() + "\t\t" + info_detail.getCtakecheckdate()); //提货操作人
                    }
                    if (!Utils.isEmpty(info_detail.getUserid_tkrname())) {
                        list.get(currentPos).setTh_fahuouser(info_detail.getUserid_tkrname() + "\t\t" + info_detail.getCreatedate_tuiku());
                    }
                    if (!Utils.isEmpty(info_detail.getUserid_jkrname())) {
                        list.get(currentPos).setJkr(info_detail.getUserid_jkrname() + "\t\t" + info_detail.getCreatedate_jiaoku());
                    }
                    if (!Utils.isEmpty(info_detail.getUserid_jkrname())) {
                        list.get(currentPos).setRkr(info_detail.getUserid_jkrname() + "\t\t" + info_detail.getCreatedate_ruku());
                    }
                    if (!Utils.isEmpty(info_detail.getUserid_skrname())) {
                        list.get(currentPos).setSkr(info_detail.getUserid_skrname() + "\t\t" + info_detail.getCreatedate_shoukuan());
                    }
                    if (!Utils.isEmpty(info_detail.getTakecheckusername())) {
                        list.get(currentPos).setTakecheckuserid(info_detail.getTakecheckusername() + "\t\t" + info_detail.getTakecheckdate());
                    }

                    if (!Utils.isEmpty(info_detail.getUserid_rzrname())) {
                        list.get(currentPos).setRzr(info_detail.getUserid_rzrname() + "\t\t" + info_detail.getCreatedate_thrz()); //入账人
                    }
                    if (!Utils.isEmpty(info_detail.getTakephone())) {
                        list.get(currentPos).setTakephone(info_detail.getTakephone());
                    }
                    if (!Utils.isEmpty(info_detail.getTakeuser())) {
                        list.get(currentPos).setTakeuser(info_detail.getTakeuser());
                    }
                    if (!Utils.isEmpty(info_detail.getCj())) {
                        list.get(currentPos).setCj(info_detail.getCj());
                    }
                    if (!Utils.isEmpty(info_detail.getAddress())) {
                        list.get(currentPos).setWuliu(info_detail.getAddress());  // 收货地址
                    }
                    if (!Utils.isEmpty(info_detail.getSenddate_real())) {
                        list.get(currentPos).setSenddate_real(info_detail.getSenddate_real());
                    }

                    if (!Utils.isEmpty(info_detail.getPaytype())) {
                        // A payment type of exactly "0元" is blanked; any other non-empty value is
                        // copied.
                        if (info_detail.getPaytype().equals("0元")) {
                            list.get(currentPos).setPaytype("");
                        } else {
                            list.get(currentPos).setPaytype(info_detail.getPaytype());
                        }
                    }
                }
                String result;
                // Rebuilds the detail text from the whole row, stores it as the row's flag, and
                // then redraws the adapter.
                result = dataToString(currentPos);
// 加入到 flag 中
                list.get(currentPos).setFlag(result);
// 关闭动画
                DialogFactory.dialogDismiss(this, dialog);
                adapter.notifyDataSetChanged();
            }
        } catch (JSONException e) {
            System.out.println(e.toString());
        }
    }

    /**
     * 拼接条目的详细信息文本
     *
     * @param position
     * @return
     */
    private String dataToString(int position) {
        // Builds multi-line detail text in a fixed order: each non-empty field becomes a labelled
        // value followed by a newline.
        String result = "";
        String sendTypeData;
        if (!Utils.isEmpty(list.get(position).getSendtype1())) {
            // Only self-pickup, sendtype1 "3", adds a line in this block.
            if (list.get(position).getSendtype1().equals("3")) {
                sendTypeData = "客户自提";
                result = result + sendTypeData + "\n";
            } else {
                sendTypeData = "快递送货";
            }
        }

        // 增加提付
        if (!Utils.isEmpty(list.get(position).getMoney_tifu()) && !list.get(position).getMoney_tifu().equals("0")) {
            // The amount paid on delivery is shown only when it is non-empty and not the string
            // "0".
            result = result + "提付:" + list.get(position).getMoney_tifu() + "元" + "\n";
        }
        // sendtype2 "1" and "2" say whom the whole order is gifted to, and "3" adds the no-rebate
        // line; other values add nothing.
        if (!Utils.isEmpty(list.get(position).getSendtype2())) {

            if (list.get(position).getSendtype2().equals("1")) {
                sendTypeData = "整单赠送给客户";
                result = result + sendTypeData + "\n";
            } else if (list.get(position).getSendtype2().equals("2")) {
                sendTypeData = "整单赠送给业务员";
                result = result + sendTypeData + "\n";
            }
            if (list.get(position).getSendtype2().equals("3")) {
                sendTypeData = "整单不计算返利差价";
                result = result + sendTypeData + "\n";
            }
        }
        // money_yunfei is set in setDataToList only when a shipment list existed, and it holds the
        // text from getYunFeiChengDan.
        if (!Utils.isEmpty(list.get(position).getMoney_yunfei())) {
            result = result + "运费分摊规则:" + list.get(position).getMoney_yunfei() + "\n";
        }
        if (!Utils.isEmpty(list.get(position).getCj())) { // 厂家
            // Commas in the factory text are shown as two spaces.
            result = result + list.get(position).getCj().replace(",", "  ") + "\n";
        }
        if (!Utils.isEmpty(list.get(position).getZdwuliu())) { // 指定物流
            result = result + "指定物流:"
                    + list.get(position).getZdwuliu() + "\n";
        }
        if (!Utils.isEmpty(list.get(position).getLogistics())) {
            result = result + "物流信息:" + list.get(position).getLogistics() + "\n";
        }
        if (!Utils.isEmpty(list.get(position).getWuliu())) {
            result = result + "物流到站:" + list.get(position).getWuliu() + "\n";
        }
        if (!Utils.isEmpty(list.get(position).getExpressnum())) {
            result = result + "物流单号:" + list.get(position).getExpressnum() + "\n";
        }
        if (!Utils.isEmpty(list.get(position).getTakeuser())) { // 提货人
            result = result + "提货人:" + list.get(position).getTakeuser() + "\n";
        }
        if (!Utils.isEmpty(list.get(position).getTakephone())) { // 提货人电话

            result = result + "提货电话:" + list.get(position).getTakephone()
                    + "\n";
        }
        if (!Utils.isEmpty(list.get(position).getXianfaname())) {

            result = result + "有货先发操作人:" + list.get(position).getXianfaname()
                    + "\n";
        }

        if (!Utils.isEmpty(list.get(position).getShenheusername())) {

            result = result + "审核人:" + list.get(position).getShenheusername()
                    + "\n";
        }

        if (!Utils.isEmpty(list.get(position).getSkr())) {

            result = result + "收款人:" + list.get(position).getSkr()
                    + "\n";
        }

        if (!Utils.isEmpty(list.get(position).getRepairusername())) {

            result = result + "缺货补货操作人:" + list.get(position).getRepairusername() + "\t\t"
                    + list.get(position).getRepairdate() + "\n";
        }

        if (!Utils.isEmpty(list.get(position).getTakecheckusername())) {

            result = result + "出库操作人:" + list.get(position).getTakecheckusername()
                    + "\n";
        }

        if (!Utils.isEmpty(list.get(position).getTakecheckuserid())) {

            result = result + "领货操作人:" + list.get(position).getTakecheckuserid()
                    + "\n";
        }

        if (!Utils.isEmpty(list.get(position).getCtakecheckusername())) {

            result = result + "提货操作人:" + list.get(position).getCtakecheckusername()
                    + "\n";
        }


        if (!Utils.isEmpty(list.get(position).getTh_logisticsname())) {

            result = result + "退货物流公司:" + list.get(position).getTh_logisticsname() + "\n";
        }
        if (!Utils.isEmpty(list.get(position).getTh_expressnum())) {
            result = result + "退货物流单号:" + list.get(position).getTh_expressnum()
                    + "\n";
        }
        if (!Utils.isEmpty(list.get(position).getTh_fahuouser())) {
            result = result + "退货发货人:" + list.get(position).getTh_fahuouser()
                    + "\n";
        }
        if (!Utils.isEmpty(list.get(position).getJkr())) {
            result = result + "交库人:" + list.get(position).getJkr()
                    + "\n";
        }
        if (!Utils.isEmpty(list.get(position).getRkr())) {
            result = result + "入库人:" + list.get(position).getRkr()
                    + "\n";
        }
        if (!Utils.isEmpty(list.get(position).getRzr())) {
            result = result + "入账人:" + list.get(position).getRzr()
                    + "\n";
        }
        if (!Utils.isEmpty(list.get(position).getTh_fahuorenphone())) {
            result = result + "退货发货人电话:" + list.get(position).getTh_fahuorenphone()
                    + "\n";
        }

        if (!Utils.isEmpty(list.get(position).getTh_fahuoaddress())) {
            result = result + "退货发货地址:" + list.get(position).getTh_fahuoaddress() + "\n";
        }
        if (!Utils.isEmpty(list.get(position).getTh_checkjian())) {
            result = result + "退货件数:"
                    + list.get(position).getTh_checkjian() + "件" + "\n";
        }
        if (!Utils.isEmpty(list.get(position).getTh_agencyprice())) {
            result = result + "退货代收金额:"
                    + list.get(position).getTh_agencyprice() + "元" + "\n";
        }
        if (!Utils.isEmpty(list.get(position).getTh_carryfee_tifu())) {
            result = result + "退货提付运费:"
                    + list.get(position).getTh_carryfee_tifu() + "元" + "\n";
        }
        if (!Utils.isEmpty(list.get(position).getTh_createdate_jiaoku())) {
            result = result + "退货交库时间:"
                    + list.get(position).getTh_createdate_jiaoku() + "\n";
        }
        if (!Utils.isEmpty(list.get(position).getTh_bak_jiaoku())) {
            result = result + "退货交库摘要:"
                    + list.get(position).getTh_bak_jiaoku() + "\n";
        }
        if (!Utils.isEmpty(list.get(position).getTh_huishoudetail())) {
            result = result + "包材更换:"
                    + list.get(position).getTh_huishoudetail() + "\n";
        }

        if (!Utils.isEmpty(list.get(position).getTh_yunfeichengdan())) {
            result = result + "退货运费承担方:"
                    + list.get(position).getTh_yunfeichengdan()
                    + "\n";
        }
        if (!Utils.isEmpty(list.get(position).getUserid_zfr())) {
            result = result + "作废操作人:"
                    + list.get(position).getUserid_zfr() + "\n";
        }

// 发货录单操作人
        if (!Utils.isEmpty(list.get(position).getFahuouname())) {
            result = result + "发货录单人:"
                    + list.get(position).getFahuouname() + "\t\t" + list.get(position).getSenddate() + "\n";
        }

        // Each shipment prints its date, then a block for each of its detail lines with carrier,
        // tracking number, piece count, and freight with payment type; each shipment's detail list
        // must be non-null.
        if (list.get(position).getDetail_wuliudan() != null && list.get(position).getDetail_wuliudan().size() != 0) {
            for (int i0 = 0; i0 < list.get(position).getDetail_wuliudan().size(); i0++) {
                result = result + "发货日期:" + list.get(position).getDetail_wuliudan().get(i0).getSenddate_real() + "\n";
                for (int k = 0; k < list.get(position).getDetail_wuliudan().get(i0).getDetail().size(); k++) {
                    WuLiu_SendInfo.DetailBean sendInfo = list.get(position).getDetail_wuliudan().get(i0).getDetail().get(k);
                    result = result + "----发货物流详情----\n" +
                            "物流公司:" + sendInfo.getLogisticsname() + "\n"
                            + "物流单号:" + sendInfo.getExpressnum() + "\n"
                            + "件数:" + sendInfo.getCheckjian() + "件\n"
                            + "运费:" + sendInfo.getCarryfee() + "元(" + sendInfo.getPaytype() + ")\n";
                }
            }
        }

        // Removes the final newline; for example "客户自提\n提付:5元\n" becomes two lines with no
        // trailing break. An empty result stays empty.
        if (!Utils.isEmpty(result)) {
            result = result.substring(0, result.length() - 1);
        }
        return result;
    }

    /**
     * Empty, so this adapter callback has no effect on this screen.
     */
    @Override
    public void remoneFoot() {

    }

    /**
     * Empty; row update requests from the adapter change nothing here.
     */
    @Override
    public void updata(int position) {

    }

    /**
     * Empty; the print callback does nothing on this screen.
     */
    @Override
    public void dayin(Entity_Work workinfo, String s) {

    }

}
