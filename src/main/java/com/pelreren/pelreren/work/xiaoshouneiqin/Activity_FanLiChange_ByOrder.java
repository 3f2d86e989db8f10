/*
 * Lets the user change the factory price and rebate percentage of each product in one sales order,
 * plus the order's price-difference payout percentage, then recomputes the rebate totals and posts
 * them to the server. Loading starts in getIntentData, which runs on a worker thread. It reads the
 * salesman and the order's stock-change rows from the local greenDAO store and falls back to the
 * network (getUserInFo, getBianDongByid) when they are missing. Worker threads and OkHttp
 * callbacks never touch views; they post codes 20, 21, 22 or 404 to handlerHolder, and
 * handlerMessage updates the screen. Saving follows a fixed order: onClick on save computes the
 * money fields and change history, a confirm dialog calls saveHttpNewOrder, and the response is
 * converted by setDataToList2 and handed back to the caller with result code 11.
 */
package com.pelreren.pelreren.work.xiaoshouneiqin;

import android.annotation.SuppressLint;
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
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.pelreren.pelreren.BaseActivity;
import com.pelreren.pelreren.DataOrderAll_DataBase;
import com.pelreren.pelreren.R;
import com.pelreren.pelreren.UserData;
import com.pelreren.pelreren.entity.Entity_Sign;
import com.pelreren.pelreren.entity.Entity_Work;
import com.pelreren.pelreren.entity.entity_dao.WuLiu_SendInfo;
import com.pelreren.pelreren.entity.geendaobean.GeenDao_KuCunBianDong;
import com.pelreren.pelreren.entity.geendaobean.GeenDao_Order;
import com.pelreren.pelreren.entity.geendaobean.GeenDao_Time;
import com.pelreren.pelreren.entity.geendaobean.GeenDao_User;
import com.pelreren.pelreren.utils.DialogFactory;
import com.pelreren.pelreren.utils.Dialog_Center;
import com.pelreren.pelreren.utils.Dialog_List;
import com.pelreren.pelreren.utils.GeenDao_Help.GeenDao_KuCunBianDongUtils;
import com.pelreren.pelreren.utils.GeenDao_Help.GeenDao_OrderUtils;
import com.pelreren.pelreren.utils.GeenDao_Help.GeenDao_TimeUtils;
import com.pelreren.pelreren.utils.GeenDao_Help.GeenDao_UserUtils;
import com.pelreren.pelreren.utils.HandlerUtils;
import com.pelreren.pelreren.utils.ListViewForScrollView;
import com.pelreren.pelreren.utils.OKHttpUtils;
import com.pelreren.pelreren.utils.Utils;

import java.io.IOException;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 返利变更
 */

public class Activity_FanLiChange_ByOrder extends BaseActivity implements View.OnClickListener, HandlerUtils.OnReceiveMessageListener, View.OnFocusChangeListener {
    private String id = "";
    private ImageView back;
    private ListViewForScrollView listview;
    private EditText remarks;
    private TextView name, text1, text2, mobile, save, titleName, bill, text25;
    /**
     * The one popup shared by all three edits (row factory price, row rebate percentage, order
     * percentage); it is built once in popupInit, and popType tells its save button which target
     * to write.
     */
    private PopupWindow popupWindow = null;
    private ArrayList<Entity_Sign> listSelect = new ArrayList<>();
    /**
     * Rows shown by the adapter. Adapter_FanLi keeps this same instance, so setDataToList clears
     * and refills it instead of replacing it, and a notifyDataSetChanged is enough to show new
     * rows.
     */
    private ArrayList<Entity_Work.Entity_Product> list = new ArrayList<>();
    /**
     * Receives the message codes posted from worker threads and OkHttp callbacks; handlerMessage
     * runs them on the thread that owns the handler.
     */
    private HandlerUtils.HandlerHolder handlerHolder = null;
    /**
     * Cleared in onDestroy so that any message still arriving afterwards is ignored by
     * handlerMessage instead of touching released views.
     */
    private boolean ispay = true;
    /**
     * The order passed in under the extra "data". It supplies the order id, product ids, salesman
     * id, total amount, old rebate and price-difference money, old percentage and the existing
     * change history.
     */
    private Entity_Work entity_work = null;
    private GeenDao_UserUtils geenDao_userUtils = null;
    private GeenDao_KuCunBianDongUtils geenDao_kuCunBianDongUtils = null;
    private ExecutorService executorService = null;
    private GeenDao_TimeUtils geenDao_timeUtils = null;
    private GeenDao_User geenDao_user = null;
    private Adapter_FanLi adapter = null;
    private LinearLayout layout1 = null;
    /**
     * The sync-time record looked up by the numeric id in R.string.kucun. Its time_update is sent
     * as updatetime when stock-change rows are requested, and it is refreshed after a "detail"
     * response.
     */
    private GeenDao_Time geenDao_timekucunbiandong = null;
    /**
     * Input field of the shared popup; showPop reconfigures it each time because the same field
     * serves both price and percentage edits.
     */
    private EditText minPrice;
    private TextView minUnit;
    private TextView savePop;
    private String from;
    private Dialog_List dialog_List;
    /**
     * The totals below are filled by the save click and read by saveHttpNewOrder, so they hold
     * values only after a save has been computed.
     */
    private String fmonth;
    private String money_cj_all;
    private String money_chajia_all;
    private String money_fanli_all;
    /**
     * Index into list of the row whose price or percentage the popup is editing; set by the
     * adapter's click handlers and read by the popup's save button.
     */
    private int currentPos;
    /**
     * Value 3 is also used, for editing the order-level percentage shown in bill.
     */
    private int popType = 0;//1说明 现在要x选择产家 2，说明现在要x选择返利比例
    /**
     * JSON array of change-history entries sent to the server; it is null when neither the
     * percentage nor any row changed.
     */
    private String bak_flcj;
    /**
     * Comma-separated entries of the form productId_factoryPrice_rebatePercent, one for each
     * changed row, for example "12_10_5,15_8_3".
     */
    private String detail;
    /**
     * Passed in with the extras and returned unchanged in the result intent, so the caller can
     * tell which of its items was edited.
     */
    private String pos;
    /**
     * The order's existing change history parsed from bak_flcj, with the new entry appended before
     * it is serialized again.
     */
    private ArrayList<Entity_Work.Bak_Flcj> listm = new ArrayList<>();
    /**
     * New rebate plus new price-difference money, minus the order's old values of both; this is
     * sent as the salesman's adjustment.
     */
    private String addmoney_ywy_flcj;
    private Dialog_List dialog_list;
    private String ftype;
    /**
     * Orders converted from the save response by setDataToList2; only the first one is returned to
     * the caller.
     */
    private ArrayList<Entity_Work> listTemp = new ArrayList<>();

    @Override
    protected void setConvertView(Bundle savedInstanceState) {
        // Inflates into the view field inherited from BaseActivity; swipeRefreshInit looks up the
        // swipe layout from that view.
        view = inflater.inflate(R.layout.activity_fanlichange_byorder, null);
    }


    private SwipeRefreshLayout swipeRefreshLayout = null;

    /**
     * Pull-to-refresh re-requests the stock-change rows for this order. It is called from
     * setListener and needs listview to be assigned already, because it attaches a scroll listener
     * to it.
     */
    private void swipeRefreshInit() {
        //刷新
        swipeRefreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.swipeLayout);
        swipeRefreshLayout.setColorSchemeResources(R.color.common_blue);
        swipeRefreshLayout.setSize(SwipeRefreshLayout.DEFAULT);
        // Lets the spinner scale while being pulled and stop 100 pixels from the top.
        swipeRefreshLayout.setProgressViewEndTarget(true, 100);
        //刷新
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // The spinner is stopped by handlerMessage, which clears refreshing on every
                // message it handles, whether the result is success or a 404.
                getBianDongByid(entity_work.getId());
            }
        });
        listview.setOnScrollListener(new Utils.SwpipeListViewOnScrollListener(swipeRefreshLayout));
    }

    @Override
    protected void findViewById() {
        back = (ImageView) findViewById(R.id.img_back);
        listview = (ListViewForScrollView) findViewById(R.id.listView);
        remarks = (EditText) findViewById(R.id.remarks);
        name = (TextView) findViewById(R.id.name);
        text1 = (TextView) findViewById(R.id.text1);
        text2 = (TextView) findViewById(R.id.text2);
        mobile = (TextView) findViewById(R.id.mobile);
        save = (TextView) findViewById(R.id.save);
        text25 = (TextView) findViewById(R.id.text25);
        layout1 = (LinearLayout) findViewById(R.id.layout1);
        bill = (TextView) findViewById(R.id.bill);
        // Hidden until text25 is tapped, which switches the screen into edit mode.
        save.setVisibility(View.GONE);
    }

    @Override
    protected void setListener() {
        back.setOnClickListener(this);
        save.setOnClickListener(this);
        text25.setOnClickListener(this);
        bill.setOnClickListener(this);
        remarks.setOnFocusChangeListener(this);
        // The list dialog is created with an item callback that does nothing.
        dialog_list = new Dialog_List(this);
        swipeRefreshInit();
        dialog_list.setDialogSortListListener(new Dialog_List.DialogSortListListener() {
            @Override
            public void itemClick(String im, String itemText) {
            }
        });
        // The popup is built here once; showPop assumes popupWindow, minPrice and minUnit already
        // exist.
        popupInit();
    }

    @Override
    protected void initDate() {
        // A cached pool runs the local database reads in getIntentData off the main thread.
        executorService = Executors.newCachedThreadPool();
        geenDao_userUtils = new GeenDao_UserUtils(this);
        geenDao_kuCunBianDongUtils = new GeenDao_KuCunBianDongUtils(this);
        geenDao_timeUtils = new GeenDao_TimeUtils(this);
        // Created before getIntentData, because the worker started there posts messages to this
        // handler.
        handlerHolder = new HandlerUtils.HandlerHolder(this);
        getIntentData();
    }

    /**
     * With no extras, nothing is loaded: no loading dialog is shown, the list stays empty and no
     * adapter is created.
     */
    private void getIntentData() {
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            pos = bundle.getString("pos");
            // Everything later (refresh, save, the stock query) reads this order, so the extra
            // "data" must be present whenever extras are.
            entity_work = (Entity_Work) bundle.getSerializable("data");
            final String ywyid = entity_work.getYwyid();
            // Dismissed in handlerMessage by whichever message arrives first.
            dialog = DialogFactory.loadDialogBlack(this, getResources().getString(R.string.isloading));
            // The order's current percentage is the starting value; on save, the text here is
            // compared with getCjpercent to decide whether a percentage change is recorded.
            bill.setText(entity_work.getCjpercent());
            executorService.execute(new Runnable() {
                @Override
                public void run() {
                    geenDao_user = geenDao_userUtils.queryUserByUserId(ywyid);
                    // queryUserByUserId gives an empty user, not null, when the salesman is not
                    // stored, so a stored one is told by its userid.
                    if (geenDao_user != null && !Utils.isEmpty(geenDao_user.getUserid())) {
                        Message message = handlerHolder.obtainMessage();
                        message.what = 20;
                        handlerHolder.sendMessage(message);
                    } else {
                        getUserInFo(ywyid);
                    }
                    // Read before the stock query so that a following getBianDongByid can send its
                    // time_update; the string resource must hold a number or parseLong throws.
                    geenDao_timekucunbiandong = geenDao_timeUtils.queryMeiziById(Long.parseLong(getString(R.string.kucun)));
                    // Cached rows count only when there is one per product id: for productids
                    // "5,8,9" exactly three rows are needed, otherwise all rows are fetched from
                    // the server.
                    ArrayList<GeenDao_KuCunBianDong> listTemp = (ArrayList<GeenDao_KuCunBianDong>) geenDao_kuCunBianDongUtils.queryBianDongByOrderIdAndPids(entity_work.getId(), entity_work.getProductids());
                    if (listTemp == null || listTemp.size() != Utils.strToArray(entity_work.getProductids(), ",").length) {
                        getBianDongByid(entity_work.getId());
                    } else {
                        // The list is filled on the worker thread, and the adapter is created or
                        // notified only when message 21 reaches handlerMessage.
                        setDataToList(listTemp);
                        Message message = handlerHolder.obtainMessage();
                        message.what = 21;
                        handlerHolder.sendMessage(message);
                    }
                }
            });
        }
    }

    /**
     * Joins stock-change rows to the order's product detail by product id. Output order follows
     * the stock rows; a row with no matching product is skipped, and only the first match is used.
     * Money1 and Money2 keep the loaded factory price and rebate percentage, while Cha and
     * Fakuanmoney start equal to them and are the editable copies. Saving compares the two pairs
     * to find changed rows.
     */
    private void setDataToList(ArrayList<GeenDao_KuCunBianDong> listTemp) {
        list.clear();
        //将库存信息写入
        ArrayList<Entity_Work.Entity_Product> listm = entity_work.getDetail();
        for (int n = 0; n < listTemp.size(); n++) {
            GeenDao_KuCunBianDong temp = listTemp.get(n);
            for (int i = 0; i < listm.size(); i++) {
                // The stock row's product id is turned into a string before comparing, since the
                // order detail stores product ids as strings.
                if (listm.get(i).getProductid().equals(temp.getProductid() + "")) {
                    Entity_Work.Entity_Product entity = new Entity_Work.Entity_Product();
                    //id是商品Id
                    entity.setId(temp.getProductid() + "");
                    // Uses productname when it is present and falls back to name otherwise.
                    entity.setName(Utils.isEmpty(listm.get(i).getProductname()) ? listm.get(i).getName() : listm.get(i).getProductname());
                    entity.setGuige(listm.get(i).getGuige());
                    entity.setUnit(listm.get(i).getUnit1());//设置单位
                    // Quantity is built from the stock row's c1, c3 and c4 values and formatted by
                    // Utils.getStringByFolat; save multiplies it by the factory price.
                    entity.setCount(Utils.getStringByFolat(temp.getC1() + temp.getC3() + temp.getC4() + ""));
                    entity.setCha(Utils.getStringByFolat(temp.getPrice_changjia()));//厂价
                    entity.setFakuanmoney(Utils.getStringByFolat(temp.getFanli_percent()));//返款百分比
                    entity.setMoney1(Utils.getStringByFolat(temp.getPrice_changjia()));//厂价
                    entity.setMoney2(Utils.getStringByFolat(temp.getFanli_percent()));//返款百分比
                    list.add(entity);
                    break;
                }
            }
        }
    }

    /**
     * Requests this order's stock-change rows from the server. The stored sync time is sent as
     * updatetime when there is one, and "0" otherwise. The remaining filter values are fixed and
     * sent as they are. Its result is handled on the OkHttp thread by httpKuCun2Info.
     */
    private void getBianDongByid(String orderId) {
        ArrayMap<String, String> map = new ArrayMap<String, String>();
        map.put("comid", UserData.CompanyId(this));
        if (geenDao_timekucunbiandong != null && !Utils.isEmpty(geenDao_timekucunbiandong.getTime_update())) {
            map.put("updatetime", geenDao_timekucunbiandong.getTime_update());
        } else {
            map.put("updatetime", "0");
        }
        map.put("tyids", orderId);
        map.put("type_dj", "100");
        map.put("state_dj", "100");
        map.put("churukutype", "100");
        map.put("ischeck", "3");
        map.put("type_ids", "1");
        //库存变动信息
        OKHttpUtils.doPostRequest(this, "account=PINDAN_MOBILE_CLIENT&act=GetCacheInfo_Product_Detail&", map, new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // A network failure posts 404, which closes the loading dialog, stops the refresh
                // spinner and shows the no-network toast.
                Message message = handlerHolder.obtainMessage();
                message.what = 404;
                handlerHolder.sendMessage(message);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // The body is read once, on the OkHttp callback thread, and parsed there too.
                String resultInfo = response.body().string();
                httpKuCun2Info(resultInfo);
            }
        });
    }

    /**
     * Parses a stock-change response, stores the rows locally and rebuilds list. When state is
     * "false" it returns before posting any message, so the screen is not updated on that path.
     * Both success branches end by posting 21.
     */
    private void httpKuCun2Info(String resultInfo) {
        try {
            JSONObject jsonResult = new JSONObject(resultInfo);
            String state = jsonResult.getString("state");
            if (state.equals("false")) {
                return;
            }
            JSONObject jsonData = jsonResult.getJSONObject("data");
            int count = jsonData.getInt("count");
            int count_domino = jsonData.getInt("count_domino");
            ArrayList<GeenDao_KuCunBianDong> listTemp;
            // Two response shapes. When count exceeds count_domino, rows come from "detail_info"
            // and list is built directly from them. Otherwise rows come from "detail", the sync
            // record is updated, and list is rebuilt from a fresh local query that includes rows
            // cached earlier.
            if (count > count_domino) {
                Type listType = new TypeToken<List<GeenDao_KuCunBianDong>>() {
                }.getType();
                String detail = jsonData.getString("detail_info");
                Gson gson = new Gson();
                listTemp = gson.fromJson(detail, listType);
                // 将库存明细放到数据库
                if (listTemp.size() != 0) {
                    // An empty batch is not written.
                    geenDao_kuCunBianDongUtils.insertMultMeizi(listTemp);
                }
                // 将库存信息放到DataOrderAllDataBase
                DataOrderAll_DataBase.getInstance(this).kucunInfoSave();
                setDataToList(listTemp);
            } else {
                Type listType = new TypeToken<List<GeenDao_KuCunBianDong>>() {
                }.getType();
                String detail = jsonData.getString("detail");
                Gson gson = new Gson();
                listTemp = gson.fromJson(detail, listType);
                // 将库存明细放到数据库
                if (listTemp.size() != 0) {
                    geenDao_kuCunBianDongUtils.insertMultMeizi(listTemp);
                }
                // 更新库存的时间
                if (geenDao_timekucunbiandong != null) {
                    // Updates the sync record already held in memory; a new record is created only
                    // when none was found at load time.
                    geenDao_timekucunbiandong.setJiekou("GetCacheInfo_Product_Detail");
                } else {
                    geenDao_timekucunbiandong = new GeenDao_Time();
                    geenDao_timekucunbiandong.setId(getString(R.string.kucun));
                    geenDao_timekucunbiandong.setJiekou("GetCacheInfo_Product_Detail");
                }
                geenDao_timekucunbiandong.setComid(UserData.CompanyId(this));
                geenDao_timekucunbiandong.setNow_time(Utils.getCurrentTime());
                if (listTemp.size() != 0) {
                    // The last row's updatetime becomes the next request's updatetime, so the next
                    // fetch asks only for later changes; with no rows the previous value stays.
                    geenDao_timekucunbiandong.setTime_update(listTemp.get(listTemp.size() - 1).getUpdatetime());
                }
                geenDao_timekucunbiandong.setTime_out_duominuo(Utils.getCurrentTime());
                // Re-querying the store, instead of using the response rows, gives list every
                // cached row for the order's product ids, not just the rows that changed since the
                // last sync.
                ArrayList<GeenDao_KuCunBianDong> listTemp2 = (ArrayList<GeenDao_KuCunBianDong>) geenDao_kuCunBianDongUtils.queryBianDongByOrderIdAndPids(entity_work.getId(), entity_work.getProductids());
                setDataToList(listTemp2);
            }
            Message message = handlerHolder.obtainMessage();
            message.what = 21;
            handlerHolder.sendMessage(message);
        } catch (JSONException e) {
            System.out.println(e.toString());
        }
    }

    @Override
    public void onClick(View v) {
        if (v == back) {
            finish();
        } else if (v == text25) {
            save.setVisibility(View.VISIBLE);
            text25.setVisibility(View.GONE);
            text2.setTextColor(getResources().getColor(R.color.black_light));
            text1.setTextColor(getResources().getColor(R.color.black_light));
            layout1.setVisibility(View.VISIBLE);
            adapter.setFtype(1);
            adapter.notifyDataSetChanged();
        } else if (v == bill) {
            //弹出框
            popType = 3;
            Utils.toggleInput(this);
            showPop(v, bill.getText().toString(), "%");
        } else if (v == save) {
            // A summary in remarks is required; it becomes the bak text of the new history entry.
            if (Utils.isEmpty(remarks.getText().toString())) {
                DialogFactory.showDialog(this, "请输入摘要");
                return;
            }
            // The sums restart from empty on every save click, so pressing save again recomputes
            // from the current values instead of adding to the previous result.
            money_fanli_all = "";
            money_cj_all = "";
            detail = "";
            // For each row, factory money = price × quantity, and rebate = factory money × percent
            // / 100. For example, price 10 and quantity 3 give 30; at 5 percent the rebate is 1.5.
            // Both are added into the running totals.
            for (int i = 0; i < list.size(); i++) {
                //先求股厂价金额money
                String money = Utils.mul(list.get(i).getCha(), list.get(i).getCount());
                money_cj_all = Utils.add(money_cj_all, money);
                //先求返利股额度
                String money_fanli = Utils.mul(money, Utils.div(list.get(i).getFakuanmoney(), "100"));
                money_fanli_all = Utils.add(money_fanli_all, money_fanli);
            }
            //先得出差价money_chajia
            String money_chajia = Utils.sub(entity_work.getAllmoney(), money_cj_all);
            money_chajia_all = Utils.mul(money_chajia, Utils.div(bill.getText().toString(), "100"));
            //变更之后的返利和原来的返利相减得到变更金额
            String money_temp = Utils.add(entity_work.getMoney_fanli(), entity_work.getMoney_chajia());
            String money_temp2 = Utils.add(money_fanli_all, money_chajia_all);
            addmoney_ywy_flcj = Utils.sub(money_temp2, money_temp); //用于业务员变更的金额
            //判断原先的bak_flcj是不是空的,如果是空的就新建ArrayList,如果不是空的则填充进去
            Type type2 = new TypeToken<List<Entity_Work.Bak_Flcj>>() {
            }.getType();
            // An empty stored history starts a new list; otherwise the stored JSON is parsed so
            // the new entry is appended after the earlier ones.
            if (Utils.isEmpty(entity_work.getBak_flcj())) {
                listm = new ArrayList<Entity_Work.Bak_Flcj>();
            } else {
                listm = new Gson().fromJson(entity_work.getBak_flcj(), type2);
            }
            //判断是返利百分比是不是有更,是否有变化
            Entity_Work.Bak_Flcj flcj = new Entity_Work.Bak_Flcj();
            Entity_Work.Bak_Flcj.ChangePercentArrBean changePercentArrBean = new Entity_Work.Bak_Flcj.ChangePercentArrBean();
            ArrayList<Entity_Work.Bak_Flcj.ChangePercentArrBean> changePercentArr = new ArrayList<Entity_Work.Bak_Flcj.ChangePercentArrBean>();
            // The comparison is on text, so any textual difference in the percentage, such as "20"
            // against "20.0", is recorded as a change.
            if (!entity_work.getCjpercent().equals(bill.getText().toString())) {
                changePercentArrBean.setNewpercent(bill.getText().toString());
                changePercentArrBean.setOldpercent(entity_work.getCjpercent());
                changePercentArr.add(changePercentArrBean);
            }
            //设置变更的商品
            ArrayList<Entity_Work.Bak_Flcj.ChangeProductArrBean> changeProductArr = new ArrayList<Entity_Work.Bak_Flcj.ChangeProductArrBean>();
            //判断是否变了某些产品的厂价或者返利
            for (int i = 0; i < list.size(); i++) {
                // Rows whose price and percentage both still match the loaded values add nothing
                // to detail or to the history.
                if (list.get(i).getMoney1().equals(list.get(i).getCha()) && list.get(i).getMoney2().equals(list.get(i).getFakuanmoney())) {
                    continue;
                }
                detail = detail + list.get(i).getId() + "_" + list.get(i).getCha() + "_" + list.get(i).getFakuanmoney() + ",";
                Entity_Work.Bak_Flcj.ChangeProductArrBean changeProductArrBean = new Entity_Work.Bak_Flcj.ChangeProductArrBean();
                changeProductArrBean.setProductname(list.get(i).getName());
                changeProductArrBean.setUnit1(list.get(i).getUnit());
                // Only the fields that actually changed are set on the history bean; an unchanged
                // price or percentage is left unset.
                if (!list.get(i).getMoney1().equals(list.get(i).getCha())) {
                    changeProductArrBean.setNewcjprice(list.get(i).getCha());
                    changeProductArrBean.setOldcjprice(list.get(i).getMoney1());
                }
                if (!list.get(i).getMoney2().equals(list.get(i).getFakuanmoney())) {
                    changeProductArrBean.setNewflbl(list.get(i).getFakuanmoney());
                    changeProductArrBean.setOldflbl(list.get(i).getMoney2());
                }
                changeProductArr.add(changeProductArrBean);
            }
            // When nothing changed, no history entry is added and bak_flcj is null; the save still
            // goes ahead and posts the recomputed totals.
            if (changePercentArr.size() == 0 && changeProductArr.size() == 0) {
                bak_flcj = null;
                detail = "";
            } else {
                flcj.setChangePercentArr(changePercentArr);
                flcj.setChangeProductArr(changeProductArr);
                flcj.setBak(remarks.getText().toString());
                flcj.setEditdate(Utils.getCurrentTime());
                flcj.setEditname(UserData.UserName(this));
                // The whole history, old entries plus this one, is serialized again, so the server
                // receives the complete list.
                listm.add(flcj);
                bak_flcj = new Gson().toJson(listm);
            }
            // Removes the comma left after the last entry, so "12_10_5," becomes "12_10_5".
            if (detail.endsWith(",")) {
                detail = detail.substring(0, detail.length() - 1);
            }
            // Nothing is posted until the user confirms; cancelling leaves the computed fields in
            // place, and the next save click recomputes them anyway.
            Dialog_Center dialog_center = new Dialog_Center(this, "确定要重新计算吗?");
            dialog_center.dialog();
            dialog_center.setOnAlertListener(new Dialog_Center.AlertListener() {
                @Override
                public void ok() {
                    // The saving dialog is dismissed by whichever handler message the save
                    // produces.
                    dialog = DialogFactory.loadDialogBlack(Activity_FanLiChange_ByOrder.this, getResources().getString(R.string.isSaveing));
                    saveHttpNewOrder();
                }

                @Override
                public void cancel() {
                }
            });
        }
    }

    @Override
    public void handlerMessage(Message msg) {
        // Every message is dropped once onDestroy has run.
        if (!ispay) {
            return;
        }
        // Each message, whatever its code, closes the loading dialog, stops the refresh spinner
        // and re-enables the save button before the code-specific work.
        DialogFactory.dialogDismiss(this, dialog);
        swipeRefreshLayout.setRefreshing(false);
        save.setClickable(true);
        switch (msg.what) {
            case 20:
                // geenDao_user was set either from the local store or by getUserInFo. isywy "1"
                // gets the full-time-salesman label, and any other value gets the sales-manager
                // label.
                if (geenDao_user.getIsywy().equals("1")) {
                    name.setText("全职业务员:" + geenDao_user.getUsername());
                } else {
                    name.setText("销售经理:" + geenDao_user.getUsername());
                }
                mobile.setText("手机号:" + geenDao_user.getMobile());
                break;
            case 21:
                // The adapter is created on the first list load; later loads only notify it,
                // because it shares the list instance.
                if (adapter == null) {
                    adapter = new Adapter_FanLi(this, list);
                    listview.setAdapter(adapter);
                } else {
                    adapter.notifyDataSetChanged();
                }
                break;
            case 22:
                //成功执行完所有的操作之后,跳转到某个页面
                Intent intent = new Intent();
                if (listTemp.size() != 0) {
                    intent.putExtra("data", listTemp.get(0));
                }
                intent.putExtra("pos", pos);
                setResult(11, intent);
                finish();
                break;
            case 404:
                DialogFactory.showToast(this, getResources().getString(R.string.internet_less));
                break;
        }
    }

    /**
     * Fetches the salesman's profile from the server when it is not stored locally, always sending
     * updatetime "0", and stores what it receives so the next visit finds it in the local store.
     * When the returned list is empty, no message is posted, so the name and mobile fields are not
     * filled.
     */
    private void getUserInFo(String userIds) {
        ArrayMap<String, String> map = new ArrayMap<String, String>();
        map.put("comid", UserData.CompanyId(this));
        map.put("userids", userIds);
        map.put("updatetime", "0");
        //用户简要信息
        OKHttpUtils.doPostRequest(this, "account=PINDAN_MOBILE_CLIENT&act=Get_UserByUserids&", map, new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                Message message = handlerHolder.obtainMessage();
                message.what = 404;
                handlerHolder.sendMessage(message);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                String resultInfo = response.body().string();
                Type type1 = new TypeToken<List<GeenDao_User>>() {
                }.getType();
                try {
                    JSONObject j_result = new JSONObject(resultInfo);
                    JSONObject j_data = j_result.getJSONObject("data");
                    String detail = j_data.getString("detail");
                    Gson gson = new Gson();
                    ArrayList<GeenDao_User> list = gson.fromJson(detail, type1);
                    if (list.size() != 0) {
                        // The first returned user is the one displayed, even if several come back.
                        geenDao_user = list.get(0);
                        geenDao_userUtils.insertMultMeizi(list);
                        Message message = handlerHolder.obtainMessage();
                        message.what = 20;
                        handlerHolder.sendMessage(message);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pending messages are removed and ispay is cleared, so callbacks that finish after the
        // screen is gone cannot reach its views.
        if (handlerHolder != null) {
            handlerHolder.removeCallbacksAndMessages(null);
        }
        ispay = false;
    }

    @Override
    public void onFocusChange(View view, boolean b) {
        // The summary field shows its cursor only while it has focus.
        if (b) {
            remarks.setCursorVisible(true);
        } else {
            remarks.setCursorVisible(false);
        }
    }

    /**
     * Shows the shared popup at the bottom of the screen and preloads it with the current value,
     * placing the cursor at the end and setting the unit label. The input type and key listener
     * are set on every show, and the listener limits typing to digits and a decimal point, so a
     * minus sign cannot be entered.
     */
    private void showPop(View v, String price, String unit) {
        popupWindow.showAtLocation(v, Gravity.BOTTOM, 0, 0);
        minPrice.requestFocus();
        minPrice.setText(price);
        minPrice.setSelection(minPrice.getText().toString().length());
        minUnit.setText(unit);
        minPrice.setInputType(InputType.TYPE_NUMBER_FLAG_DECIMAL);
        minPrice.setKeyListener(DigitsKeyListener.getInstance("0123456789."));
        Utils.setPoint(minPrice, 2);
    }

    /**
     * Builds the shared edit popup once. Being focusable lets its field take the keyboard; outside
     * touches dismiss it; the transparent background drawable is what lets PopupWindow handle
     * those outside touches on older Android versions; and ADJUST_RESIZE keeps the keyboard from
     * covering the input.
     */
    private void popupInit() {
        View popview = LayoutInflater.from(this).inflate(R.layout.dialog_order_change_price, null);
        minPrice = (EditText) popview.findViewById(R.id.minPrice);
        minUnit = (TextView) popview.findViewById(R.id.minUnit);
        savePop = (TextView) popview.findViewById(R.id.save);
        popupWindow = new PopupWindow(popview, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        //设置SelectPicPopupWindow弹出窗体的背景
        popupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        //设置SelectPicPopupWindow弹出窗体可点击
        popupWindow.setFocusable(true);
        popupWindow.setOutsideTouchable(true);
        popupWindow.setInputMethodMode(PopupWindow.INPUT_METHOD_NEEDED);
        popupWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        popupWindow.update();
        // Validates the input according to popType and writes it to its target. On a failed check
        // the popup stays open with a message; it is dismissed only after a value is written.
        // Factory price has no upper limit, while both percentages are rejected above 100.
        savePop.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (popType == 1) {
                    if (Utils.isEmpty(minPrice.getText().toString())) {
                        DialogFactory.showDialog(Activity_FanLiChange_ByOrder.this, "厂价不能未空");
                        return;
                    }
                    // Only the editable copy changes; Money1 keeps the loaded price, so save can
                    // tell that this row changed.
                    list.get(currentPos).setCha(minPrice.getText().toString());
                    adapter.notifyDataSetChanged();
                } else if (popType == 2) {
                    if (Utils.isEmpty(minPrice.getText().toString())) {
                        DialogFactory.showDialog(Activity_FanLiChange_ByOrder.this, "返利比例不能未空");
                        return;
                    }
                    if (Double.parseDouble(minPrice.getText().toString()) > 100) {
                        DialogFactory.showDialog(Activity_FanLiChange_ByOrder.this, "返利比例不能大于100");
                        return;
                    }
                    // Money2 keeps the loaded percentage for the same comparison on save.
                    list.get(currentPos).setFakuanmoney(minPrice.getText().toString());
                    adapter.notifyDataSetChanged();
                } else if (popType == 3) {
                    if (Utils.isEmpty(minPrice.getText().toString())) {
                        DialogFactory.showDialog(Activity_FanLiChange_ByOrder.this, "差价发放比例不能未空");
                        return;
                    }
                    if (Double.parseDouble(minPrice.getText().toString()) > 100) {
                        DialogFactory.showDialog(Activity_FanLiChange_ByOrder.this, "差价发放比例不能大于100");
                        return;
                    }
                    // bill's text is read again on save, both for the price-difference scaling and
                    // for the percentage-change check.
                    bill.setText(minPrice.getText().toString());
                }
                Utils.hideInput(Activity_FanLiChange_ByOrder.this, v);
                popupWindow.dismiss();
            }
        });
    }

    /**
     * Posts the values computed by the save click, so it must run only after that computation.
     * bak_flcj is null when nothing changed. dzd_caculate, the month derived from the send date,
     * is added only when the order has a send date.
     */
    private void saveHttpNewOrder() {
        ArrayMap<String, String> map = new ArrayMap<String, String>();
        map.put("comid", UserData.CompanyId(this));
        map.put("orderid", entity_work.getId());
        map.put("cjpercent", bill.getText().toString());
        map.put("money_cj_all", money_cj_all);
        map.put("money_chajia_all", money_chajia_all);
        map.put("money_fanli_all", money_fanli_all);
        map.put("bak_flcj", bak_flcj);
        map.put("ywyid", entity_work.getYwyid());
        map.put("addmoney_ywy_flcj", addmoney_ywy_flcj);
        map.put("detail", detail);
        if (!Utils.isEmpty(entity_work.getSenddate())) {
            map.put("dzd_caculate", Utils.getDateMonth(entity_work.getSenddate()));
        }
        OKHttpUtils.doPostRequest(this, "account=PINDAN_MOBILE_CLIENT&act=Save_OrderFanliDetail&", map, new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                Message msg = handlerHolder.obtainMessage();
                msg.what = 404;
                handlerHolder.sendMessage(msg);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                String result = response.body().string();
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    String state = jsonObject.getString("state");
                    // The server's message is shown and the method returns without posting a
                    // handler message.
                    if (state.equals("false")) {
                        DialogFactory.showToast(Activity_FanLiChange_ByOrder.this, jsonObject.getString("msg"));
                        return;
                    }
                    Type listType = new TypeToken<List<GeenDao_Order>>() {
                    }.getType();
                    Gson gson = new Gson();
                    ArrayList<GeenDao_Order> listTemp = gson.fromJson(jsonObject.getString("data"), listType);
                    // When orders come back, they are stored locally and converted into listTemp
                    // before 22 is posted, so the result intent can carry the first one; the
                    // stock-change rows for the order are then fetched again to refresh the local
                    // cache. An empty list posts nothing.
                    if (listTemp.size() != 0) {
                        GeenDao_OrderUtils geenDao_orderUtils = new GeenDao_OrderUtils(Activity_FanLiChange_ByOrder.this);
                        geenDao_orderUtils.insertMultMeizi(listTemp, gson);
                        //成功执行完所有的操作之后,跳转到某个页面
                        setDataToList2(listTemp);
                        Message message = handlerHolder.obtainMessage();
                        message.what = 22;
                        handlerHolder.sendMessage(message);
                        //然后去获取库存变动信息
                        getBianDongByid(entity_work.getId());
                    }
                } catch (JSONException e) {
                    System.out.println(e.toString());
                }
            }
        });
    }

    /**
     * 将从服务器返回过来的GEenDao_Order转成 Entity_work
     *
     * @param tList
     */
    private void setDataToList2(ArrayList<GeenDao_Order> tList) {
        // Null input leaves listTemp untouched; otherwise listTemp is cleared and refilled with
        // one Entity_Work for each returned order. The loop variable entity_work hides the field
        // of the same name, so the order this screen opened with stays as it was.
        if (tList != null) {
            listTemp.clear();
            Gson gson = new Gson();
            for (int i = 0; i < tList.size(); i++) {
                Entity_Work entity_work = new Entity_Work();
                GeenDao_Order geenDao_order = tList.get(i);
                entity_work.setId(geenDao_order.getId() + "");
                entity_work.setYname(geenDao_order.getYname());
                entity_work.setYwyid(geenDao_order.getYwyid());//业务员Id
                entity_work.setPayprice(geenDao_order.getPayprice());
                entity_work.setCustomerid(geenDao_order.getCustomerid());
                entity_work.setRealcount(geenDao_order.getReplycount());
                entity_work.setUpdatetime(geenDao_order.getUpdatetime());
                entity_work.setAgencyprice(geenDao_order.getAgencyprice());
                entity_work.setState(geenDao_order.getState());
                entity_work.setStateint(geenDao_order.getStateint());
                entity_work.setName(geenDao_order.getName());
                entity_work.setFtype(geenDao_order.getFtype());
                entity_work.setQianfei(geenDao_order.getQianfei());
                entity_work.setEditversion_customer(geenDao_order.getEditversion_customer());
                entity_work.setCreatename(geenDao_order.getCreatename());
                entity_work.setYdk(geenDao_order.getYdk());
                entity_work.setAllmoney(geenDao_order.getAllmoney());
                entity_work.setSendtype(geenDao_order.getSendtype());
                entity_work.setSendtype1(geenDao_order.getSendtype1());
                entity_work.setSendtype2(geenDao_order.getSendtype2());
                entity_work.setCreatedate(geenDao_order.getCreatedate());
                entity_work.setHeadimg(geenDao_order.getHeadimg());
                entity_work.setHasread(geenDao_order.getHasread());
                entity_work.setNum(geenDao_order.getNum());
                entity_work.setIsywy(geenDao_order.getIsywy());
                entity_work.setZdata(geenDao_order.getZdata());
                entity_work.setMol_money(geenDao_order.getMol_money());
                entity_work.setBak(geenDao_order.getBak());
                entity_work.setDetail_order(geenDao_order.getDetail_order());
                entity_work.setFahuouname(geenDao_order.getFahuousername());
                entity_work.setSenddate(geenDao_order.getSenddate());
                entity_work.setSenddate_real(geenDao_order.getSenddate_real());
                entity_work.setMoney_tifu(geenDao_order.getMoney_tifu());
                entity_work.setCarryfee(geenDao_order.getCarryfee());
                entity_work.setMoney(geenDao_order.getMoney_chengdan0());
                entity_work.setMoney1(geenDao_order.getMoney_chengdan1());
                entity_work.setMoney2(geenDao_order.getMoney_chengdan2());
                entity_work.setArea(geenDao_order.getArea());
                entity_work.setProvince(geenDao_order.getProvince());
                entity_work.setCity(geenDao_order.getCity());
                entity_work.setCjpercent(geenDao_order.getCjpercent());
                entity_work.setBak_flcj(geenDao_order.getBak_flcj_string());
                entity_work.setFixedcarryfee(geenDao_order.getFixedcarryfee());
                entity_work.setFixedcarryfee2(geenDao_order.getFixedcarryfee2());
                entity_work.setCarryfeepercent0(geenDao_order.getCarryfeepercent0());
                entity_work.setCarryfeepercent1(geenDao_order.getCarryfeepercent1());
                entity_work.setCarryfeepercent2(geenDao_order.getCarryfeepercent2());
                entity_work.setFixedcarryfeecdtype(geenDao_order.getFixedcarryfeecdtype());
                entity_work.setFixedcarryfeecdtype2(geenDao_order.getFixedcarryfeecdtype2());
                entity_work.setFixedcarryfeepercent(geenDao_order.getFixedcarryfeepercent());
                entity_work.setFixedcarryfeecdtype3(geenDao_order.getFixedcarryfeecdtype3());
                entity_work.setFixedcarryfeecdtype4(geenDao_order.getFixedcarryfeecdtype4());
                entity_work.setFixedcarryfeepercent4(geenDao_order.getFixedcarryfeepercent4());

                entity_work.setMoney_chajia(geenDao_order.getMoney_chajia());//差价利润
                entity_work.setMoney_cj(geenDao_order.getMoney_cj());//厂价利润
                entity_work.setMoney_fanli(geenDao_order.getMoney_fanli());//返利利润
                entity_work.setRepairusername(geenDao_order.getRepairusername());
                entity_work.setRepairdate(geenDao_order.getRepairdate());
                entity_work.setIfhasread("1");
                // Product detail comes from the JSON array when one is present, and from the
                // already parsed list otherwise; replies are handled the same way below.
                if (Utils.isEmpty(geenDao_order.getDetail_array())) {
                    entity_work.setDetail(geenDao_order.getDetail());
                } else {
                    Type listType = new TypeToken<List<Entity_Work.Entity_Product>>() {
                    }.getType();
                    entity_work.setDetail(gson.fromJson(geenDao_order.getDetail_array(), listType));
                }
                if (Utils.isEmpty(geenDao_order.getReply_array())) {
                    entity_work.setReplylist(geenDao_order.getReplylist());
                } else {
                    Type listType = new TypeToken<List<Entity_Work.Entity_Reply>>() {
                    }.getType();
                    entity_work.setReplylist(gson.fromJson(geenDao_order.getReply_array(), listType));
                }
                // This replaces the value set a few lines above: the history string is kept when
                // present, and otherwise the history object is serialized to JSON.
                if (!Utils.isEmpty(geenDao_order.getBak_flcj_string())) {
                    entity_work.setBak_flcj(geenDao_order.getBak_flcj_string());
                } else {
                    entity_work.setBak_flcj(gson.toJson(geenDao_order.getBak_flcj()));
                }
                if (!Utils.isEmpty(geenDao_order.getWuliu_detail())) {
                    Type listType = new TypeToken<List<WuLiu_SendInfo>>() {
                    }.getType();
                    entity_work.setDetail_wuliudan(gson.fromJson(geenDao_order.getWuliu_detail(), listType));
                } else {
                    entity_work.setDetail_wuliudan(geenDao_order.getDetail_wuliudan());
                }
                // Two freight texts are stored: the current amounts with their sharing rule, and
                // the rule alone under the "原" wording.
                String moeny_yun = getYunFeiChengDan(entity_work, geenDao_order);
                entity_work.setMoney_yunfei(moeny_yun);
                String money_yunfei2 = getYunFeiChengDan2(entity_work, geenDao_order);
                entity_work.setMoney4(money_yunfei2);
                entity_work.setCarryfeecdtype(geenDao_order.getCarryfeecdtype());
                entity_work.setWldzid(geenDao_order.getWldzid());
                entity_work.setProductids(geenDao_order.getProductids());
                String isxianfa;
                // A shortage summary is built only for stateint "2" or "0" when the shortage JSON
                // is present and not "{}"; every other case sets isxianfa "2" and an empty
                // shortage count.
                if (geenDao_order.getStateint().equals("2") || geenDao_order.getStateint().equals("0")) {
                    if (geenDao_order.getProduct_detail_quehuo() != null && !Utils.isEmpty(geenDao_order.getProduct_detail_quehuo()) && !geenDao_order.getProduct_detail_quehuo().equals("{}")) {
                        Type QuHuo_Type = new TypeToken<Entity_Work.Entity_Info_QuHuo>() {
                        }.getType();
                        Entity_Work.Entity_Info_QuHuo quHuo = gson.fromJson(geenDao_order.getProduct_detail_quehuo(), QuHuo_Type);
                        ArrayList<Entity_Work.Entity_Info_QuHuo_Detail> detail_now = quHuo.getDetail();
                        // A shortage object with no detail lines counts the same as no shortage.
                        if (detail_now == null || detail_now.size() == 0) {
                            isxianfa = "2";
                            entity_work.setIsxianfa(isxianfa);
                            entity_work.setQuehuocount("");
                        } else {
                            // Each ordered product found in the shortage list adds
                            // "name:count+unit," to the summary. isxianfa becomes "1" when any
                            // such product's shortage count is below its ordered count, for
                            // example 4 short against 10 ordered. Products in the shortage list
                            // that are not in the order are ignored.
                            String s_count = "缺货:[";
                            int s_value = 0;
                            ArrayList<Entity_Work.Entity_Product> detail = entity_work.getDetail();
                            for (int i_xiadan = 0; i_xiadan < detail.size(); i_xiadan++) {
                                // 判断缺货时和订货是否相同
                                int is_quehuo = 0;
                                for (int i_quehuo = 0; i_quehuo < detail_now.size(); i_quehuo++) {
                                    // 判断请求返回的缺货和下单的商品是否相同
                                    if (detail_now.get(i_quehuo).getProductid().equals(detail.get(i_xiadan).getProductid())) {
                                        s_count = s_count + detail.get(i_xiadan).getProductname() + ":" + detail_now.get(i_quehuo).getQhcount() + detail.get(i_xiadan).getUnit1() + ",";
                                        // 判断请求返回的缺货<下单的商品
                                        if (Float.parseFloat(Utils.nullToFloat(detail_now.get(i_quehuo).getQhcount())) < Float.parseFloat(detail.get(i_xiadan).getOrdercount())) {
                                            is_quehuo = 1;

                                        }
                                    }
                                }
                                if (is_quehuo == 1) {// 只要有一个判断为真,则是缺货的
                                    s_value = 1;
                                }
                            }
                            if (s_value == 1) {
                                isxianfa = "1";
                            } else {
                                isxianfa = "2";
                            }
                            // The prefix has no comma, so a comma here means at least one entry
                            // was added, and the trailing one is cut before the closing bracket.
                            if (s_count.contains(",")) {
                                s_count = s_count.substring(0, s_count.length() - 1);
                            }
                            s_count = s_count + "]";
                            entity_work.setQuehuocount(s_count);
                            entity_work.setIsxianfa(isxianfa);
                        }
                    } else {
                        isxianfa = "2";
                        entity_work.setIsxianfa(isxianfa);
                        entity_work.setQuehuocount("");
                    }
                } else {
                    isxianfa = "2";
                    entity_work.setIsxianfa(isxianfa);
                    entity_work.setQuehuocount("");
                }
                // Builds the money summary kept in fdate. Each present, non-zero amount adds a
                // labelled part ending in a full-width comma; for the state "原单销售退货已入账" every
                // label gets the "原" prefix instead.
                String show_money = "";
                if (!Utils.isEmpty(geenDao_order.getAllmoney())) {// 订单金额
                    if (geenDao_order.getState().equals("原单销售退货已入账")) {
                        show_money = show_money + "原货款: " + geenDao_order.getAllmoney() + "元，";
                    } else {
                        show_money = show_money + "货款: " + geenDao_order.getAllmoney() + "元，";
                    }
                }
                // The amount due is listed only when it is positive and the order is in one of the
                // three listed states.
                if (!Utils.isEmpty(geenDao_order.getYdk()) && Double.parseDouble(geenDao_order.getYdk()) > 0 && (geenDao_order.getState().equals("待审核") || geenDao_order.getState().equals("已通过未收到款") || geenDao_order.getState().equals("已收到款"))) {// 应打款
                    if (geenDao_order.getState().equals("原单销售退货已入账")) {
                        show_money = show_money + "原应打款: " + geenDao_order.getYdk() + "元，";
                    } else {
                        show_money = show_money + "应打款: " + geenDao_order.getYdk() + "元，";
                    }
                }
                if (!Utils.isEmpty(geenDao_order.getAgencyprice()) && Double.parseDouble(geenDao_order.getAgencyprice()) != 0) {// 代收货款
                    if (geenDao_order.getState().equals("原单销售退货已入账")) {
                        show_money = show_money + "原代收货款: " + geenDao_order.getAgencyprice() + "元，";
                    } else {
                        show_money = show_money + "代收货款: " + geenDao_order.getAgencyprice() + "元，";
                    }
                }
                if (!Utils.isEmpty(geenDao_order.getQianfei()) && Double.parseDouble(geenDao_order.getQianfei()) != 0) {// 欠费
                    // A negative arrears value is shown as its absolute value under the
                    // overpayment label; the unit character is removed first so it can be parsed.
                    if (Double.parseDouble(geenDao_order.getQianfei().replace("元", "")) < 0) {//如果小于零,则是超额收款
                        if (geenDao_order.getState().equals("原单销售退货已入账")) {
                            show_money = show_money + "原超额收款: " + Utils.getPoint2Num(Math.abs(Double.parseDouble(geenDao_order.getQianfei().replace("元", ""))) + "") + "元，";
                        } else {
                            show_money = show_money + "超额收款: " + Utils.getPoint2Num(Math.abs(Double.parseDouble(geenDao_order.getQianfei().replace("元", ""))) + "") + "元，";
                        }
                    } else if (geenDao_order.getState().equals("原单销售退货已入账")) {
                        show_money = show_money + "原欠款: " + geenDao_order.getQianfei() + "元，";
                    } else {
                        show_money = show_money + "欠款: " + geenDao_order.getQianfei() + "元，";
                    }
                }
                if (!Utils.isEmpty(geenDao_order.getYidakuan()) && Double.parseDouble(geenDao_order.getYidakuan()) != 0) {// 已打款
                    if (geenDao_order.getState().equals("原单销售退货已入账")) {
                        show_money = show_money + "原已打款: " + geenDao_order.getYidakuan() + "元，";
                    } else {
                        show_money = show_money + "已打款: " + geenDao_order.getYidakuan() + "元，";
                    }
                }
                if (!Utils.isEmpty(geenDao_order.getPayprice()) && Double.parseDouble(geenDao_order.getPayprice()) != 0) {// 自提付现金
                    if (geenDao_order.getState().equals("原单销售退货已入账")) {
                        show_money = show_money + "原自提付现金: " + geenDao_order.getPayprice() + "元，";
                    } else {
                        show_money = show_money + "自提付现金: " + geenDao_order.getPayprice() + "元，";
                    }
                }
                // Every part ends with the full-width comma, so when any part exists the last
                // character is that comma and it is removed.
                if (show_money.contains("，")) {
                    show_money = show_money.substring(0, show_money.length() - 1);
                }
                entity_work.setFdate(show_money);

                listTemp.add(entity_work);
            }
        }
    }

    /**
     * 从服务器返回的数据中获取运费分摊的字符串
     *
     * @return
     */
    private String getYunFeiChengDan(Entity_Work entity_work, GeenDao_Order geenDao_order) {
        if (geenDao_order.getSendtype1().equals("3")) {
            return "";
        }
        String moeny_yun = "";
        if (geenDao_order.getMoney_chengdan0().equals("0") && geenDao_order.getMoney_chengdan1().equals("0") && geenDao_order.getMoney_chengdan2().equals("0")) {
            moeny_yun = "尚未产生运费";
        } else {
            moeny_yun = "客户" + geenDao_order.getMoney_chengdan0() + "元,公司" + geenDao_order.getMoney_chengdan1() + "元,业务员" + geenDao_order.getMoney_chengdan2() + "元";
        }
        String gongsi = "";
        String YeWuYuan = "";
        // When both fixed fees name the same party, the second fee overwrites the first, so only
        // one amount per party appears.
        if (geenDao_order.getCarryfeecdtype().equals("0")) {
            if (geenDao_order.getFixedcarryfeecdtype().equals("1")) {
                gongsi = geenDao_order.getFixedcarryfee();
            } else if (geenDao_order.getFixedcarryfeecdtype().equals("2")) {
                YeWuYuan = geenDao_order.getFixedcarryfee();
            }
            if (geenDao_order.getFixedcarryfeecdtype2().equals("1")) {
                gongsi = geenDao_order.getFixedcarryfee2();
            } else if (geenDao_order.getFixedcarryfeecdtype2().equals("2")) {
                YeWuYuan = geenDao_order.getFixedcarryfee2();
            }
            moeny_yun = moeny_yun + "(运费分摊规则:本单运费由客户主承担";
            if (!Utils.isEmpty(gongsi)) {
                moeny_yun = moeny_yun + ",公司分摊" + gongsi + "元";
            }
            if (!Utils.isEmpty(YeWuYuan)) {
                moeny_yun = moeny_yun + ",业务员分摊" + YeWuYuan + "元";

            }
            moeny_yun = moeny_yun + ")";
        } else if (geenDao_order.getCarryfeecdtype().equals("2")) {
            // In this branch the variable YeWuYuan holds the customer's share; the labels below,
            // not the variable names, say which party each amount belongs to.
            if (geenDao_order.getFixedcarryfeecdtype().equals("1")) {
                gongsi = geenDao_order.getFixedcarryfee();
            } else if (geenDao_order.getFixedcarryfeecdtype().equals("0")) {
                YeWuYuan = geenDao_order.getFixedcarryfee();
            }
            if (geenDao_order.getFixedcarryfeecdtype2().equals("1")) {
                gongsi = geenDao_order.getFixedcarryfee2();
            } else if (geenDao_order.getFixedcarryfeecdtype2().equals("0")) {
                YeWuYuan = geenDao_order.getFixedcarryfee2();
            }
            moeny_yun = moeny_yun + "(运费分摊规则:本单运费由业务员主承担";
            if (!Utils.isEmpty(gongsi)) {
                moeny_yun = moeny_yun + ",公司分摊" + gongsi + "元";
            }
            if (!Utils.isEmpty(YeWuYuan)) {
                moeny_yun = moeny_yun + ",客户分摊" + YeWuYuan + "元";

            }
            moeny_yun = moeny_yun + ")";
        } else if (geenDao_order.getCarryfeecdtype().equals("3")) {
            moeny_yun = moeny_yun + "(运费分摊规则:";
            moeny_yun = moeny_yun + "客户承担" + geenDao_order.getCarryfeepercent0() + "%" + ",公司承担" + geenDao_order.getCarryfeepercent1() + "%" + ",业务员承担" + geenDao_order.getCarryfeepercent2() + "%)";
        } else if (geenDao_order.getFixedcarryfeecdtype3().equals("-1") && geenDao_order.getFixedcarryfeecdtype4().equals("-1")) {
            if (geenDao_order.getFixedcarryfeecdtype().equals("2")) {
                gongsi = geenDao_order.getFixedcarryfee();
            } else if (geenDao_order.getFixedcarryfeecdtype().equals("0")) {
                YeWuYuan = geenDao_order.getFixedcarryfee();
            }
            if (geenDao_order.getFixedcarryfeecdtype2().equals("2")) {
                gongsi = geenDao_order.getFixedcarryfee2();
            } else if (geenDao_order.getFixedcarryfeecdtype2().equals("0")) {
                YeWuYuan = geenDao_order.getFixedcarryfee2();
            }
            moeny_yun = moeny_yun + "(运费分摊规则:本单运费由公司承担";
            if (!Utils.isEmpty(gongsi)) {
                moeny_yun = moeny_yun + ",业务员分摊" + gongsi + "元";
            }
            if (!Utils.isEmpty(YeWuYuan)) {
                moeny_yun = moeny_yun + ",客户分摊" + YeWuYuan + "元";

            }
            moeny_yun = moeny_yun + ")";
        } else if (!geenDao_order.getFixedcarryfeecdtype3().equals("-1")) {
            // The threshold is |factory money| × fixedcarryfeepercent / 100; for example, factory
            // money -200 at 5 percent gives 10. Code "0" assigns it to the customer and "2" to the
            // salesman, and any other code adds no share text.
            String gongsi2 = Utils.getPoint2Num(Utils.formatComma2BigDecimal(Math.abs(Float.parseFloat(geenDao_order.getMoney_cj())) * Float.parseFloat((geenDao_order.getFixedcarryfeepercent())) / 100) + "");
            YeWuYuan = "";
            gongsi = "";
            if (geenDao_order.getFixedcarryfeecdtype3().equals("0")) {
                YeWuYuan = gongsi2;
            } else if (geenDao_order.getFixedcarryfeecdtype3().equals("2")) {
                gongsi = gongsi2;
            }
            moeny_yun = moeny_yun + "(运费分摊规则:本单运费由公司主承担";
            if (!Utils.isEmpty(gongsi)) {
                moeny_yun = moeny_yun + ",业务员承担运费超出厂价" + geenDao_order.getFixedcarryfeepercent() + "%(" + gongsi + "元)之外的部分";
            }
            if (!Utils.isEmpty(YeWuYuan)) {
                moeny_yun = moeny_yun + ",客户承担运费超出厂价" + geenDao_order.getFixedcarryfeepercent() + "%(" + YeWuYuan + "元)之外的部分";

            }
            moeny_yun = moeny_yun + ")";
        } else if (!geenDao_order.getFixedcarryfeecdtype4().equals("-1")) {
            String gongsi2 = Utils.getPoint2Num(Utils.formatComma2BigDecimal(Math.abs(Float.parseFloat(geenDao_order.getAllmoney())) * Float.parseFloat(geenDao_order.getFixedcarryfeepercent4()) / 100) + "");
            YeWuYuan = "";
            gongsi = "";
            if (geenDao_order.getFixedcarryfeecdtype4().equals("0")) {
                YeWuYuan = gongsi2;
            } else if (geenDao_order.getFixedcarryfeecdtype4().equals("2")) {
                gongsi = gongsi2;
            }
            moeny_yun = moeny_yun + "(运费分摊规则:本单运费由公司主承担";
            if (!Utils.isEmpty(gongsi)) {
                moeny_yun = moeny_yun + ",业务员承担运费超出货款" + geenDao_order.getFixedcarryfeepercent4() + "%(" + gongsi + "元)之外的部分";
            }
            if (!Utils.isEmpty(YeWuYuan)) {
                moeny_yun = moeny_yun + ",客户承担运费超出货款" + geenDao_order.getFixedcarryfeepercent4() + "%(" + YeWuYuan + "元)之外的部分";

            }
            moeny_yun = moeny_yun + ")";
        }
        return moeny_yun;
    }

    /**
     * Produces the same sharing rule as getYunFeiChengDan, with "原" wording and without the amount
     * prefix or parentheses; the result is stored in money4. sendtype1 "3" again gives an empty
     * string, and carryfeecdtype "0", "2", "3" or the fallback choose the rule in the same way.
     */
    private String getYunFeiChengDan2(Entity_Work entity_work, GeenDao_Order geenDao_order) {
        if (geenDao_order.getSendtype1().equals("3")) {
            return "";
        }
        String moeny_yun = "";
        String gongsi = "";
        String YeWuYuan = "";
        if (geenDao_order.getCarryfeecdtype().equals("0")) {
            if (geenDao_order.getFixedcarryfeecdtype().equals("1")) {
                gongsi = geenDao_order.getFixedcarryfee();
            } else if (geenDao_order.getFixedcarryfeecdtype().equals("2")) {
                YeWuYuan = geenDao_order.getFixedcarryfee();
            }
            if (geenDao_order.getFixedcarryfeecdtype2().equals("1")) {
                gongsi = geenDao_order.getFixedcarryfee2();
            } else if (geenDao_order.getFixedcarryfeecdtype2().equals("2")) {
                YeWuYuan = geenDao_order.getFixedcarryfee2();
            }
            moeny_yun = moeny_yun + "原运费分摊规则:本单运费由客户主承担";
            if (!Utils.isEmpty(gongsi)) {
                moeny_yun = moeny_yun + ",公司分摊" + gongsi + "元";
            }
            if (!Utils.isEmpty(YeWuYuan)) {
                moeny_yun = moeny_yun + ",业务员分摊" + YeWuYuan + "元";

            }
        } else if (geenDao_order.getCarryfeecdtype().equals("2")) {
            if (geenDao_order.getFixedcarryfeecdtype().equals("1")) {
                gongsi = geenDao_order.getFixedcarryfee();
            } else if (geenDao_order.getFixedcarryfeecdtype().equals("0")) {
                YeWuYuan = geenDao_order.getFixedcarryfee();
            }
            if (geenDao_order.getFixedcarryfeecdtype2().equals("1")) {
                gongsi = geenDao_order.getFixedcarryfee2();
            } else if (geenDao_order.getFixedcarryfeecdtype2().equals("0")) {
                YeWuYuan = geenDao_order.getFixedcarryfee2();
            }
            moeny_yun = moeny_yun + "原运费分摊规则:本单运费由业务员主承担";
            if (!Utils.isEmpty(gongsi)) {
                moeny_yun = moeny_yun + ",公司分摊" + gongsi + "元";
            }
            if (!Utils.isEmpty(YeWuYuan)) {
                moeny_yun = moeny_yun + ",客户分摊" + YeWuYuan + "元";

            }
        } else if (geenDao_order.getCarryfeecdtype().equals("3")) {
            moeny_yun = moeny_yun + "原运费分摊规则:";
            moeny_yun = moeny_yun + "客户承担" + geenDao_order.getCarryfeepercent0() + "%" + ",公司承担" + geenDao_order.getCarryfeepercent1() + "%" + ",业务员承担" + geenDao_order.getCarryfeepercent2() + "%";
        } else if (geenDao_order.getFixedcarryfeecdtype3().equals("-1") && geenDao_order.getFixedcarryfeecdtype4().equals("-1")) {
            if (geenDao_order.getFixedcarryfeecdtype().equals("2")) {
                gongsi = geenDao_order.getFixedcarryfee();
            } else if (geenDao_order.getFixedcarryfeecdtype().equals("0")) {
                YeWuYuan = geenDao_order.getFixedcarryfee();
            }
            if (geenDao_order.getFixedcarryfeecdtype2().equals("2")) {
                gongsi = geenDao_order.getFixedcarryfee2();
            } else if (geenDao_order.getFixedcarryfeecdtype2().equals("0")) {
                YeWuYuan = geenDao_order.getFixedcarryfee2();
            }
            moeny_yun = moeny_yun + "原运费分摊规则:本单运费由公司承担";
            if (!Utils.isEmpty(gongsi)) {
                moeny_yun = moeny_yun + ",业务员分摊" + gongsi + "元";
            }
            if (!Utils.isEmpty(YeWuYuan)) {
                moeny_yun = moeny_yun + ",客户分摊" + YeWuYuan + "元";

            }
        } else if (!geenDao_order.getFixedcarryfeecdtype3().equals("-1")) {
            // Same threshold as in getYunFeiChengDan: |factory money| × fixedcarryfeepercent /
            // 100.
            String gongsi2 = Utils.getPoint2Num(Utils.formatComma2BigDecimal(Math.abs(Float.parseFloat(geenDao_order.getMoney_cj())) * Float.parseFloat((geenDao_order.getFixedcarryfeepercent())) / 100) + "");
            YeWuYuan = "";
            gongsi = "";
            if (geenDao_order.getFixedcarryfeecdtype3().equals("0")) {
                YeWuYuan = gongsi2;
            } else if (geenDao_order.getFixedcarryfeecdtype3().equals("2")) {
                gongsi = gongsi2;
            }
            moeny_yun = moeny_yun + "原运费分摊规则:本单运费由公司主承担";
            if (!Utils.isEmpty(gongsi)) {
                moeny_yun = moeny_yun + ",业务员承担运费超出厂价" + geenDao_order.getFixedcarryfeepercent() + "%(" + gongsi + "元)之外的部分";
            }
            if (!Utils.isEmpty(YeWuYuan)) {
                moeny_yun = moeny_yun + ",客户承担运费超出厂价" + geenDao_order.getFixedcarryfeepercent() + "%(" + YeWuYuan + "元)之外的部分";

            }
        } else if (!geenDao_order.getFixedcarryfeecdtype4().equals("-1")) {
            String gongsi2 = Utils.getPoint2Num(Utils.formatComma2BigDecimal(Math.abs(Float.parseFloat(geenDao_order.getAllmoney())) * Float.parseFloat(geenDao_order.getFixedcarryfeepercent4()) / 100) + "");
            YeWuYuan = "";
            gongsi = "";
            if (geenDao_order.getFixedcarryfeecdtype4().equals("0")) {
                YeWuYuan = gongsi2;
            } else if (geenDao_order.getFixedcarryfeecdtype4().equals("2")) {
                gongsi = gongsi2;
            }
            moeny_yun = moeny_yun + "原运费分摊规则:本单运费由公司主承担";
            if (!Utils.isEmpty(gongsi)) {
                moeny_yun = moeny_yun + ",业务员承担运费超出货款" + geenDao_order.getFixedcarryfeepercent4() + "%(" + gongsi + "元)之外的部分";
            }
            if (!Utils.isEmpty(YeWuYuan)) {
                moeny_yun = moeny_yun + ",客户承担运费超出货款" + geenDao_order.getFixedcarryfeepercent4() + "%(" + YeWuYuan + "元)之外的部分";

            }
        }
        return moeny_yun;
    }

    /**
     * An inner class, so its row click handlers can set the activity's popType and currentPos and
     * open the activity's popup. It displays the activity's own list instance.
     */
    public class Adapter_FanLi extends BaseAdapter {
        class ViewHolder {
            TextView name, guige, text3, unitMin2, text4;
        }

        private List<Entity_Work.Entity_Product> list;
        private Context context;
        /**
         * 0 shows the price and percentage as plain text; 1, set by the text25 click, gives them
         * an input background and click handlers.
         */
        private int ftype = 0;

        public Adapter_FanLi(Context context, List<Entity_Work.Entity_Product> listtemp) {
            this.context = context;
            this.list = listtemp;
        }

        public void setFtype(int ftype) {
            this.ftype = ftype;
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

        /**
         * Reuses row views through the ViewHolder tag. Each bind rewrites every field, so a
         * recycled view never shows another row's values.
         */
        @SuppressLint("ViewHolder")
        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            ViewHolder holder = null;
            if (convertView == null) {
                convertView = LayoutInflater.from(context).inflate(R.layout.adapter_fanlichange_byorder, null);
                holder = new ViewHolder();
                holder.name = (TextView) convertView.findViewById(R.id.name);
                holder.guige = (TextView) convertView.findViewById(R.id.guige);
                holder.text3 = (TextView) convertView.findViewById(R.id.text3);
                holder.unitMin2 = (TextView) convertView.findViewById(R.id.unitMin2);
                holder.text4 = (TextView) convertView.findViewById(R.id.text4);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            holder.name.setText(list.get(position).getName());
            holder.guige.setText(list.get(position).getGuige());
            holder.unitMin2.setText("元/" + (list.get(position).getUnit()));
            holder.text3.setText(list.get(position).getCha());//厂价
            holder.text4.setText(list.get(position).getFakuanmoney());//返利比例
            if (ftype == 0) {
                // Backgrounds are cleared explicitly, so a recycled view does not keep edit
                // styling while in read-only mode.
                holder.text3.setBackground(null);
                holder.text4.setBackground(null);
            } else {
                holder.text4.setBackgroundResource(R.drawable.text_inter_bg);
                holder.text3.setBackgroundResource(R.drawable.text_inter_bg);
                holder.text3.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        //弹出框
                        popType = 1;
                        // The captured position tells the popup's save which row to update once
                        // the user confirms.
                        currentPos = position;
                        Utils.toggleInput(context);
                        showPop(v, list.get(currentPos).getCha(), "元/" + (list.get(position).getUnit()));
                    }
                });
                holder.text4.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        //弹出框
                        popType = 2;
                        currentPos = position;
                        Utils.toggleInput(context);
                        // The rebate percentage is edited with a "%" unit, and the popup's save
                        // rejects values above 100 for this type.
                        showPop(v, list.get(currentPos).getFakuanmoney(), "%");
                    }
                });
            }
            return convertView;
        }
    }
}
