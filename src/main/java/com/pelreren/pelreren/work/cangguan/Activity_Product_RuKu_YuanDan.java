package com.pelreren.pelreren.work.cangguan;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.support.v4.util.ArrayMap;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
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
import com.pelreren.pelreren.entity.Entity_Cashier;
import com.pelreren.pelreren.entity.Entity_Client;
import com.pelreren.pelreren.entity.Entity_Sign;
import com.pelreren.pelreren.entity.Entity_Store;
import com.pelreren.pelreren.entity.Entity_Work;
import com.pelreren.pelreren.entity.eadapter.Entity_Dao_Order_Product;
import com.pelreren.pelreren.entity.entity_dao.WuLiu_SendInfo;
import com.pelreren.pelreren.entity.geendaobean.GeenDao_KuCunBianDong;
import com.pelreren.pelreren.entity.geendaobean.GeenDao_KuCunShuoMing;
import com.pelreren.pelreren.entity.geendaobean.GeenDao_Order;
import com.pelreren.pelreren.entity.geendaobean.GeenDao_Product;
import com.pelreren.pelreren.entity.geendaobean.GeenDao_Time;
import com.pelreren.pelreren.entity.geendaobean.GeenDao_User;
import com.pelreren.pelreren.utils.DialogFactory;
import com.pelreren.pelreren.utils.Dialog_Center;
import com.pelreren.pelreren.utils.GeenDao_Help.GeenDao_KuCunBianDongUtils;
import com.pelreren.pelreren.utils.GeenDao_Help.GeenDao_KuCunShuoMingUtils;
import com.pelreren.pelreren.utils.GeenDao_Help.GeenDao_ProductUtils;
import com.pelreren.pelreren.utils.GeenDao_Help.GeenDao_TimeUtils;
import com.pelreren.pelreren.utils.GeenDao_Help.GeenDao_UserUtils;
import com.pelreren.pelreren.utils.HandlerUtils;
import com.pelreren.pelreren.utils.OKHttpUtils;
import com.pelreren.pelreren.utils.Utils;
import com.pelreren.pelreren.utils.XutilsHttpUtil;

import java.io.IOException;
import java.lang.reflect.Field;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The activity is its own click, item-click, long-click and handler listener, so UI events and
 * background results all arrive at this one instance and share its fields.
 */
public class Activity_Product_RuKu_YuanDan extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener, AdapterView.OnItemLongClickListener, HandlerUtils.OnReceiveMessageListener {
    private ImageView back;
    private TextView save,alertText;
    private TextView titleName;
    private SwipeRefreshLayout swipeRefreshLayout;
    private ListView listView;
    private TextView nodata;
    private Entity_Work entity;
    /**
     * allmoney and mol_money are summed over the orders when save is tapped; product_detail and
     * product_detail_ku hold the JSON built there; updatatime is the product-cache timestamp sent
     * with each product request.
     */
    private String ordernum = "", updatatime = "", orderupdatetime = "", allmoney = "", mol_money = "",product_detail="";
    /**
     * pos is echoed back in the result intent; province, city, area and postsite are copied from
     * the first order and sent unchanged on save.
     */
    private String proid,pos,postsite="",area="",city="",province="",product_detail_ku="";
    private String detail_baozhiqi="",detail ="",ordersendinfoid="";
    /**
     * ids is the comma-joined list of distinct product ids collected in receiveValue and reused by
     * pull-to-refresh; detail_biandong is built from listmore and productids from list when save
     * is tapped.
     */
    private String detail_wuliudan = "",detail_biandong = "",productids = "",ids="";
    private String detail_quehuo="";
    private String src = "";

    private XutilsHttpUtil xhu = null;
    private RequestParams params;
    private HandlerUtils.HandlerHolder handlerHolder = null;
    private Adapter_Order_XiaoQi adapter;
    /**
     * Cleared in onDestroy so that handlerMessage ignores any message that arrives after the
     * screen is gone.
     */
    private boolean ispay = true;
    /**
     * One entry per distinct product id across all orders; it backs the outer adapter, and its
     * indexes are the positions passed to the child activity as "pos" and stored as maplist keys.
     */
    private List<Entity_Store> list = new ArrayList<>();
    /**
     * Orders received from the intent; the first element supplies the customer, salesperson,
     * address and ids sent on save.
     */
    private List<GeenDao_Order> listThem = new ArrayList<>();
    /**
     * Last page of products returned by the server; saveUserTimer takes its final element's update
     * time as the new product timestamp.
     */
    private ArrayList<GeenDao_Product> listsave = new ArrayList<>();
    /**
     * Last page of stock-change records returned by the server; saveKucunTimer reads its final
     * element's update time.
     */
    private ArrayList<GeenDao_KuCunBianDong> listBiandong = new ArrayList<>();
    /**
     * One merged stock-change record per product id, rebuilt by changeCountPrice and serialized
     * into detail_biandong on save.
     */
    private ArrayList<GeenDao_KuCunBianDong> listmore = new ArrayList<>();

    private GeenDao_UserUtils geenDao_userUtils = null;
    private ExecutorService executorService = null;
    private String ywyname, ywytype;
    private Entity_Cashier entity_cashier = null;
    private GeenDao_ProductUtils geenDao_productUtils = null;
    private GeenDao_KuCunBianDongUtils geenDao_kuCunBianDongUtils = null;
    /**
     * Stored timestamp rows for product info and for stock, looked up by ids read from string
     * resources; either stays null when no row exists yet.
     */
    private GeenDao_Time geenDao_time = null, geenDao_time2 = null;
    private GeenDao_TimeUtils geenDao_timeUtils = null;
    private DataOrderAll_DataBase dataOrderAll_dataBase = null;
    private GeenDao_KuCunShuoMingUtils geenDao_kuCunShuoMingUtils = null;

    private Gson gson = null;
    private Entity_Store entity_store = null;
    private int currentPosIn, currentPosOut, currentPos;
    /**
     * Keyed by the product's position as a string; holds the full batch list the child activity
     * returned so reopening that product passes the earlier choices back as "data2".
     */
    private Map<String, ArrayList<Entity_Store>> maplist = new HashMap<>();
    @Override
    protected void setConvertView(Bundle savedInstanceState) {
        // Inflates into the inherited view field, which the base class is expected to use as the
        // content view.
        view = inflater.inflate(R.layout.activity_user_post, null);
    }

    @Override
    protected void findViewById() {
        back = (ImageView) findViewById(R.id.img_back);
        listView = (ListView) findViewById(R.id.listView);
        nodata = (TextView) findViewById(R.id.noData);
        titleName = (TextView) findViewById(R.id.titleName);
        save = (TextView) findViewById(R.id.save);
        alertText = (TextView) findViewById(R.id.alertText);
        // The alert line is hidden and the title-bar text turned into the save button.
        alertText.setVisibility(View.GONE);
        save.setVisibility(View.VISIBLE);
        save.setText("保存");
    }

    @Override
    protected void setListener() {
        back.setOnClickListener(this);
        save.setOnClickListener(this);
        listView.setOnItemClickListener(this);
        listView.setOnItemLongClickListener(this);
        swipeRefreshInit();
    }

    /**
     * Sets up the pull-to-refresh view; a pull re-requests product info for the same ids, so the
     * rows get fresh shelf life and stock without re-merging orders.
     */
    private void swipeRefreshInit() {
        swipeRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.swipeLayout);
        swipeRefreshLayout.setColorSchemeResources(R.color.common_blue);
        swipeRefreshLayout.setSize(SwipeRefreshLayout.DEFAULT);
        swipeRefreshLayout.setProgressViewEndTarget(true, 100);
        // Posted to the view's message queue rather than called directly, so the indicator is
        // switched on after the current layout work has run.
        swipeRefreshLayout.post(new Runnable() {
            @Override
            public void run() {
                swipeRefreshLayout.setRefreshing(true);
            }
        });
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {

            @Override
            public void onRefresh() {
                // Uses the ids field, which stays empty until receiveValue's background task has
                // merged the orders.
                getDataToList(ids);
            }
        });
        listView.setOnScrollListener(new Utils.SwpipeListViewOnScrollListener(swipeRefreshLayout));
    }

    @Override
    protected void initDate() {
        handlerHolder = new HandlerUtils.HandlerHolder(this);
        geenDao_timeUtils = new GeenDao_TimeUtils(this);
        geenDao_productUtils = new GeenDao_ProductUtils(this);
        geenDao_kuCunBianDongUtils = new GeenDao_KuCunBianDongUtils(this);
        geenDao_kuCunShuoMingUtils = new GeenDao_KuCunShuoMingUtils(this);
        geenDao_userUtils = new GeenDao_UserUtils(this);
        dataOrderAll_dataBase = DataOrderAll_DataBase.getInstance(this);
        gson = new Gson();
        receiveValue();
    }

    /**
     * Reads the intent extras and starts the background merge; when there are no extras nothing is
     * loaded and the screen stays empty.
     */
    private void receiveValue() {

        // A cached thread pool runs the merge so that database queries and JSON parsing stay off
        // the UI thread.
        executorService = Executors.newCachedThreadPool();
        Bundle b = getIntent().getExtras();
        if (b != null) {
            // Queues a stop for the refresh indicator; the loading dialog shown later in the
            // background task takes its place while data loads.
            swipeRefreshLayout.post(new Runnable() {
                @Override
                public void run() {
                    swipeRefreshLayout.setRefreshing(false);
                }
            });
            // data holds the orders, data2 the logistics and recipient details used on save;
            // sendinfoid is forwarded unchanged as ordersendinfoid.
            listThem = (List<GeenDao_Order>) b.getSerializable("data");
            pos = b.getString("pos");
            src = b.getString("src");
            ordersendinfoid = b.getString("sendinfoid");
            entity_cashier = (Entity_Cashier) b.getSerializable("data2");
            titleName.setText("原单入库");
            executorService.execute(new Runnable() {
                @Override
                public void run() {
                    // Both resource strings are parsed as long row ids, so a non-numeric resource
                    // value would throw NumberFormatException inside the background task.
                    geenDao_time = geenDao_timeUtils.queryMeiziById(Long.parseLong(getResources().getString(R.string.productinfo)));
                    geenDao_time2 = geenDao_timeUtils.queryMeiziById(Long.parseLong(getResources().getString(R.string.kucun)));
                    // With no stored product timestamp, updatatime stays empty and is sent as such
                    // in getDataToList.
                    if (geenDao_time != null) {
                        updatatime = geenDao_time.getTime_update();
                    }
                    // Collects every order id with a trailing comma, for example "7,8,";
                    // getCount_Price strips that last character.
                    String orderids="";

                    for (int j = 0; j < listThem.size(); j++) {
                        orderids = orderids+listThem.get(j).getId()+",";
                        // Each order carries its products as a JSON array, each product with a
                        // list of batches (start date, library, column and count).
                        Type type = new TypeToken<List<Entity_Work.Entity_Product>>() {
                        }.getType();
                        ArrayList<Entity_Work.Entity_Product> listProduct = gson.fromJson(listThem.get(j).getXiaoqiarray(), type);
                        // has is overwritten on each pass of the k loop and the loop breaks on a
                        // match, so after it has is true exactly when an existing entry carries
                        // this product id.
                        boolean has = false;
                        for (int i = 0; i < listProduct.size(); i++) {
                            // A fresh entity is built for every product but is added to list only
                            // when the product id has not been seen in an earlier order.
                            entity_store = new Entity_Store();
                            entity_store.setName(listProduct.get(i).getProductname());
                            entity_store.setId(listProduct.get(i).getProductid());
                            entity_store.setGuige(listProduct.get(i).getGuige());
                            entity_store.setProductcount(listProduct.get(i).getProductcount());
                            entity_store.setUnit1(listProduct.get(i).getUnit1());
                            entity_store.setUnittype("1");
                            entity_store.setUnit4(listProduct.get(i).getUnit4());
                            // Looks for a product already merged from an earlier order; when
                            // found, its batches are updated in place instead of adding a second
                            // row.
                            for (int k = 0; k < list.size(); k++) {
                                if (list.get(k).getId().equals(listProduct.get(i).getProductid())) {
                                    has = true;
                                    // First pass: every existing batch adds the counts of incoming
                                    // batches with the same start date and library name. Example:
                                    // existing batch d1/A count 5, product total 5, incoming d1/A
                                    // count 3 gives batch count 8 and total 8.
                                    for (int l = 0; l < list.get(k).getDetails().size(); l++) {
                                        Entity_Client.Detail entity_detail = list.get(k).getDetails().get(l);
                                        // allcount is re-read from the product on each outer pass,
                                        // and the product count is written back after it, so
                                        // additions from earlier batches are carried forward.
                                        String allcount = list.get(k).getCount();
                                        for (int m = 0; m < listProduct.get(i).getDetail().size(); m++) {
                                            Entity_Work.Entity_ProductInfo entity_info = listProduct.get(i).getDetail().get(m);
                                            if (entity_detail.getStartdate().equals(entity_info.getStartdate()) && entity_detail.getLibraryname().equals(entity_info.getLibraryname())) {
                                                String count = Utils.add(entity_detail.getCount(), entity_info.getCount());
                                                allcount = Utils.add(allcount, entity_info.getCount());
                                                entity_detail.setCount(count);
                                                // The display text is recomputed from the new
                                                // numeric count using the product's pack size and
                                                // both units, with unit type "1".
                                                entity_detail.setCountselect(Utils.countToString2(count, listProduct.get(i).getProductcount(), listProduct.get(i).getUnit1(), listProduct.get(i).getUnit4(), "1"));
                                            }
                                        }
                                        list.get(k).setCount(allcount);
                                        list.get(k).setCountstr(Utils.countToString2(allcount, listProduct.get(i).getProductcount(), listProduct.get(i).getUnit1(), listProduct.get(i).getUnit4(), "1"));
                                    }
                                    // Second pass: incoming batches whose start date and library
                                    // name match no existing batch are appended as new batches and
                                    // their counts added to the product total.
                                    ArrayList<Entity_Client.Detail> listnew = new ArrayList<>();
                                    String addcount = list.get(k).getCount();
                                    for (int m = 0; m < listProduct.get(i).getDetail().size(); m++) {
                                        Entity_Work.Entity_ProductInfo entity_info = listProduct.get(i).getDetail().get(m);
                                        boolean matched = false;
                                        for (int l = 0; l < list.get(k).getDetails().size(); l++) {
                                            Entity_Client.Detail entity_detail = list.get(k).getDetails().get(l);
                                            if (entity_detail.getStartdate().equals(entity_info.getStartdate()) && entity_detail.getLibraryname().equals(entity_info.getLibraryname())) {
                                                matched = true;
                                                break;
                                            }
                                        }
                                        if (!matched) {
                                            Entity_Client.Detail detail_new = new Entity_Client.Detail();
                                            // The library is kept only when a local stock note
                                            // exists for this product, column and start date;
                                            // otherwise library id and name are cleared and the
                                            // column set to "0", which makes save ask for a
                                            // location.
                                            GeenDao_KuCunShuoMing shuoMing = Utils.isEmpty(entity_info.getColumnid()) ? null : geenDao_kuCunShuoMingUtils.checkIsHasShuoMing(listProduct.get(i).getProductid(), entity_info.getColumnid(), entity_info.getStartdate());
                                            detail_new.setStartdate(entity_info.getStartdate());
                                            detail_new.setLibraryid(shuoMing == null ? "" : entity_info.getLibraryid());
                                            detail_new.setLibraryname(shuoMing == null ? "" : entity_info.getLibraryname());
                                            detail_new.setColumnnameid(shuoMing == null ? "0" : entity_info.getColumnid());
                                            detail_new.setCount(entity_info.getCount());
                                            detail_new.setCountselect(entity_info.getCountstr());
                                            addcount = Utils.add(addcount, entity_info.getCount());
                                            listnew.add(detail_new);
                                        }
                                    }
                                    // Details, total and display text are touched only when at
                                    // least one new batch was found.
                                    if (listnew.size() != 0) {
                                        list.get(k).getDetails().addAll(listnew);
                                        list.get(k).setCount(addcount);
                                        list.get(k).setCountstr(Utils.countToString2(addcount, listProduct.get(i).getProductcount(), listProduct.get(i).getUnit1(), listProduct.get(i).getUnit4(), "1"));
                                    }
                                    // Stops at the first product with a matching id, so the
                                    // remaining entries are not compared.
                                    break;
                                } else {
                                    has = false;
                                }
                            }
                            // New product: its id joins ids for the product request, and its
                            // batches are copied under the same library-keeping rule used in the
                            // merge path.
                            if (!has) {
                                ids = ids + listProduct.get(i).getProductid() + ",";
                                Entity_Client.Detail entity_detail = null;
                                ArrayList<Entity_Client.Detail> listdetail = new ArrayList<>();
                                String allcount = "";
                                for (int m = 0; m < listProduct.get(i).getDetail().size(); m++) {
                                    entity_detail = new Entity_Client.Detail();
                                    Entity_Work.Entity_ProductInfo entity_info = listProduct.get(i).getDetail().get(m);
                                    // A batch without a column id never keeps its library, so it
                                    // starts with an empty location.
                                    if (Utils.isEmpty(entity_info.getColumnid())) {
                                        entity_detail.setStartdate(entity_info.getStartdate());
                                        entity_detail.setLibraryid("");
                                        entity_detail.setLibraryname("");
                                        entity_detail.setColumnnameid("0");
                                    } else {

                                        GeenDao_KuCunShuoMing kuCunShuoMing = geenDao_kuCunShuoMingUtils.checkIsHasShuoMing(listProduct.get(i).getProductid(), entity_info.getColumnid(), entity_info.getStartdate());
                                        if (kuCunShuoMing == null) {
                                            entity_detail.setStartdate(entity_info.getStartdate());
                                            entity_detail.setLibraryid("");
                                            entity_detail.setLibraryname("");
                                            entity_detail.setColumnnameid("0");
                                        } else {
                                            entity_detail.setStartdate(entity_info.getStartdate());
                                            entity_detail.setLibraryid(entity_info.getLibraryid());
                                            entity_detail.setLibraryname(entity_info.getLibraryname());
                                            entity_detail.setColumnnameid(Utils.isEmpty(entity_info.getColumnid()) ? kuCunShuoMing.getColumnnameid() + "" : entity_info.getColumnid());
                                        }
                                    }
                                    entity_detail.setCount(entity_info.getCount());
                                    entity_detail.setCountselect(entity_info.getCountstr());
                                    // The product total is the sum of all batch counts, built up
                                    // from an empty string through Utils.add.
                                    allcount = Utils.add(allcount, entity_info.getCount());
                                    listdetail.add(entity_detail);
                                }
                                entity_store.setDetails(listdetail);
                                entity_store.setCount(allcount);
                                // The product's own pack size and units come from the entity
                                // filled above, giving the row its summary count text.
                                entity_store.setCountstr(Utils.countToString2(allcount, entity_store.getProductcount(), entity_store.getUnit1(), entity_store.getUnit4(), "1"));
                                list.add(entity_store);
                            }

                        }
                    }
                    // Removes the trailing comma, for example "101,102," becomes "101,102"; an
                    // empty ids stays empty.
                    if (ids.contains(",")) {
                        ids = ids.substring(0, ids.length() - 1);
                    }
                    // The first order supplies the address and salesperson; with no orders nothing
                    // is requested and a dialog reports that no original sales order was found.
                    if(listThem.size()!=0){
                        province = listThem.get(0).getProvince();
                        city = listThem.get(0).getCity();
                        area = listThem.get(0).getArea();
                        postsite = listThem.get(0).getPostsite();
                        // ywyid is parsed as a long, so a non-numeric id throws; when no local
                        // user row exists, ywyname and ywytype remain null and are sent that way.
                        GeenDao_User geenDao_user = geenDao_userUtils.queryMeiziById(Long.parseLong(listThem.get(0).getYwyid()));
                        if (geenDao_user != null) {
                            // When the local user's name matches the order's, the type comes from
                            // the role ("6" gives "1", any other role "2"); otherwise the order's
                            // own name is used with type "1".
                            if (geenDao_user.getUsername().equals(listThem.get(0).getYname())) {
                                ywyname = geenDao_user.getUsername();
                                if (geenDao_user.getRole().equals("6")) {
                                    ywytype = "1";
                                } else {
                                    ywytype = "2";
                                }
                            } else {
                                ywyname = listThem.get(0).getYname();
                                ywytype = "1";
                            }
                        }
                        // Dialogs must be created on the UI thread; handlerMessage dismisses this
                        // one when the first result message arrives.
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {

                                dialog = DialogFactory.loadDialogBlack(Activity_Product_RuKu_YuanDan.this, getResources().getString(R.string.isloading));
                            }
                        });
                        // Both calls start asynchronous work; their results arrive later on
                        // network threads, in no fixed order between the two.
                        getDataToList(ids);
                        getCount_Price(orderids);
                    }else{
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                DialogFactory.showDialog(Activity_Product_RuKu_YuanDan.this,"暂未找到原始销售单");
                            }
                        });
                    }

                }
            });
        }
    }
    /**
     * Strips the trailing comma, loads local stock changes for these orders, and asks the server
     * only when the local record count differs from the order count. Example: "7,8," becomes "7,8"
     * with two ids; two local records are merged directly, one or none triggers a request. The
     * caller must pass at least one id, since an empty string would fail in substring.
     */
    private void getCount_Price(String orderids) {
        String ids = orderids.substring(0, orderids.length() - 1);
        List<GeenDao_KuCunBianDong> listbio = geenDao_kuCunBianDongUtils.queryBianDongByOrderIds(ids);

        // With no stored stock timestamp, "0" is sent as the update time.
        String timestamp = geenDao_time2 != null ? geenDao_time2.getTime_update() : "0";
        String[] split = ids.split(",");
        if (listbio == null || listbio.size() == 0) {
            getKuCunShuoMing(ids, timestamp);
        } else {
            if (listbio.size() != split.length) {
                getKuCunShuoMing(ids, timestamp);
            } else {
                changeCountPrice(listbio);
            }
        }
    }

    /**
     * Folds records with the same product id into listmore. The first record for a product is
     * added as is and later ones are merged into that same object, so the records passed in are
     * modified.
     */
    private void changeCountPrice(List<GeenDao_KuCunBianDong> listbio) {
        listmore.clear();
        for (int i = 0; i < listbio.size(); i++) {
            GeenDao_KuCunBianDong bianDong = listbio.get(i);
            boolean has = false;
            for (int j = 0; j < listmore.size(); j++) {
                if (bianDong.getProductid() == listmore.get(j).getProductid()) {
                    has = true;
                    listmore.get(j).setUnittype(1);
                    // Prices are computed before counts are summed, because getPrice weights by
                    // the merged record's current counts; summing first would double-count the
                    // merged side.
                    listmore.get(j).setP1(getPrice(1, bianDong, listmore.get(j)));
                    listmore.get(j).setP2(getPrice(2, bianDong, listmore.get(j)));
                    listmore.get(j).setP3(getPrice(3, bianDong, listmore.get(j)));
                    listmore.get(j).setP4(getPrice(4, bianDong, listmore.get(j)));
                    listmore.get(j).setP5(getPrice(5, bianDong, listmore.get(j)));
                    listmore.get(j).setP6(getPrice(6, bianDong, listmore.get(j)));
                    listmore.get(j).setP7(getPrice(7, bianDong, listmore.get(j)));
                    listmore.get(j).setP8(getPrice(8, bianDong, listmore.get(j)));

                    // Counts per slot are simply added. Example: C1 of 2 merged with C1 of 1 gives
                    // 3, after P1 was weighted from 10 and 13 to (10*2 + 13*1) / 3 = 11.
                    listmore.get(j).setC1(getCount(bianDong.getC1(), listmore.get(j).getC1()));
                    listmore.get(j).setC2(getCount(bianDong.getC2(), listmore.get(j).getC2()));
                    listmore.get(j).setC3(getCount(bianDong.getC3(), listmore.get(j).getC3()));
                    listmore.get(j).setC4(getCount(bianDong.getC4(), listmore.get(j).getC4()));
                    listmore.get(j).setC5(getCount(bianDong.getC5(), listmore.get(j).getC5()));
                    listmore.get(j).setC6(getCount(bianDong.getC6(), listmore.get(j).getC6()));
                    listmore.get(j).setC7(getCount(bianDong.getC7(), listmore.get(j).getC7()));
                    listmore.get(j).setC8(getCount(bianDong.getC8(), listmore.get(j).getC8()));

                    // These two fields take the plain mean of the running value and the new one,
                    // so with three records 10, 20 and 30 the result is 15 and then 22.5.
                    listmore.get(j).setFanli_percent("" + getpingjun(bianDong.getFanli_percent(), listmore.get(j).getFanli_percent()));
                    listmore.get(j).setPrice_changjia("" + getpingjun(bianDong.getPrice_changjia(), listmore.get(j).getPrice_changjia()));
                    break;
                }
            }
            if (!has) {
                listmore.add(bianDong);
            }
        }
    }

    /**
     * Both strings go through Double.parseDouble, so null throws NullPointerException and an empty
     * or non-numeric value throws NumberFormatException.
     */
    private double getpingjun(String re1, String bd1) {
        return (Double.parseDouble(re1) + Double.parseDouble(bd1)) / 2;
    }

    /**
     * Picks the price and count pair for slot 1 to 8 from both records; any other type returns
     * 0.0.
     */
    private double getPrice(int type, GeenDao_KuCunBianDong b1, GeenDao_KuCunBianDong b2) {
        double price = 0.0;
        if (type == 1) {
            price = getWeighted(b1.getP1(), b1.getC1(), b2.getP1(), b2.getC1());
        } else if (type == 2) {
            price = getWeighted(b1.getP2(), b1.getC2(), b2.getP2(), b2.getC2());
        } else if (type == 3) {
            price = getWeighted(b1.getP3(), b1.getC3(), b2.getP3(), b2.getC3());
        } else if (type == 4) {
            price = getWeighted(b1.getP4(), b1.getC4(), b2.getP4(), b2.getC4());
        } else if (type == 5) {
            price = getWeighted(b1.getP5(), b1.getC5(), b2.getP5(), b2.getC5());
        } else if (type == 6) {
            price = getWeighted(b1.getP6(), b1.getC6(), b2.getP6(), b2.getC6());
        } else if (type == 7) {
            price = getWeighted(b1.getP7(), b1.getC7(), b2.getP7(), b2.getC7());
        } else if (type == 8) {
            price = getWeighted(b1.getP8(), b1.getC8(), b2.getP8(), b2.getC8());
        }
        return price;
    }

    /**
     * Count-weighted mean of two prices. Example: 10 at count 2 and 13 at count 1 give 33 / 3 =
     * 11; with both counts zero it falls back to the plain mean, avoiding a division by zero.
     */
    private double getWeighted(double p1, double c1, double p2, double c2) {
        double c = c1 + c2;
        return c == 0 ? (p1 + p2) / 2 : (p1 * c1 + p2 * c2) / c;
    }

    /**
     * Requests stock-change records for the given order ids, newer than timestamp; the fixed
     * filter values are sent exactly as written. A network failure becomes a 404 message.
     */
    private void getKuCunShuoMing(String orderids, String timestamp) {
        ArrayMap<String, String> params = new ArrayMap<>();
        params.put("comid", UserData.CompanyId(this));
        params.put("tyids", orderids);
        params.put("type_ids", "1");
        params.put("type_dj", "100");
        params.put("state_dj", "100");
        params.put("churukutype", "100");
        params.put("maxid", "1");
        params.put("fcount", "1000");
        params.put("ischeck", "3");
        params.put("updatetime", timestamp);

        OKHttpUtils.doPostRequest(this,
                "account=PINDAN_MOBILE_CLIENT&act=GetCacheInfo_Product_Detail&", params, new Callback() {
                    @Override
                    public void onFailure(Call call, IOException e) {
                        Message msg = handlerHolder.obtainMessage();
                        msg.what = 404;
                        handlerHolder.sendMessage(msg);
                    }

                    @Override
                    public void onResponse(Call call, Response response) throws IOException {
                        // The body is read on the network callback thread, so httpBackBianDong and
                        // its database writes run on that thread too.
                        final String json = response.body().string();

                        httpBackBianDong(json, orderids);
                    }
                });
    }

    /**
     * A "false" state shows the server message and stops. When the total count exceeds the page
     * size, the "detail_info" page is stored and merged and the database helper's stock save is
     * triggered; otherwise the "detail" list is stored, all local records for these orders are
     * re-read and merged, and the stock timestamp advances.
     */
    private void httpBackBianDong(String json, String orderids) {
        try {
            JSONObject ob = new JSONObject(json);
            String state = ob.getString("state");
            if (state.equals("false")) {
                DialogFactory.showToast(this, ob.getString("msg"));
                return;
            }
            JSONObject obdata = ob.getJSONObject("data");
            Type type = new TypeToken<List<GeenDao_KuCunBianDong>>() {
            }.getType();
            int hasmore = obdata.getInt("count");
            int onepagecount = obdata.getInt("count_domino");
            if (hasmore > onepagecount) {//有多页
                listBiandong = gson.fromJson(obdata.getString("detail_info"), type);

                geenDao_kuCunBianDongUtils.insertMultMeizi(listBiandong);
                changeCountPrice(listBiandong);
                DataOrderAll_DataBase.getInstance(Activity_Product_RuKu_YuanDan.this).kucunInfoSave();
            } else {
                listBiandong = gson.fromJson(obdata.getString("detail"), type);

                geenDao_kuCunBianDongUtils.insertMultMeizi(listBiandong);
                // Re-reading after the insert merges the stored rows together with the ones just
                // received, instead of only the new page.
                changeCountPrice(geenDao_kuCunBianDongUtils.queryBianDongByOrderIds(orderids));
                saveKucunTimer("1");
            }
        } catch (JSONException e) {
            System.out.println(e.toString());
            Message msg = handlerHolder.obtainMessage();
            msg.what = 404;
            handlerHolder.sendMessage(msg);
        }
    }

    /**
     * Creates the stock timestamp row on first use and always stamps the current time. When once
     * is "1", the update time becomes the last received record's update time (left unchanged when
     * nothing was received) and the time-out field is stamped as well.
     */
    private void saveKucunTimer(String once) {
        if (geenDao_time2 == null) {
            geenDao_time2 = new GeenDao_Time();
            geenDao_time2.setId(getResources().getString(R.string.kucun));
            geenDao_time2.setComid(UserData.CompanyId(this));
        }
        geenDao_time2.setNow_time(Utils.getCurrentTime());
        if (once.equals("1")) {
            if (listBiandong.size() != 0) {
                geenDao_time2.setTime_update(listBiandong.get(listBiandong.size() - 1).getUpdatetime());
            }
            geenDao_time2.setTime_out_duominuo(Utils.getCurrentTime());
        }
        dataOrderAll_dataBase.saveTime(geenDao_time2);
    }
    /**
     * Requests product info for the given ids newer than updatatime; a network failure becomes a
     * 404 message and the response is handled on the callback thread.
     */
    private void getDataToList(String ids) {
        ArrayMap<String, String> params = new ArrayMap<>();
        params.put("comid", UserData.CompanyId(this));
        params.put("tyids", ids);
        params.put("updatetime", updatatime);
        params.put("disable", "100");
        params.put("ftype", "0");
        params.put("ischeck", "1");
        params.put("maxid", "1");
        params.put("fcount", "100");
        OKHttpUtils.doPostRequest(this,
                "account=PINDAN_MOBILE_CLIENT&act=GetCacheInfo_Product&", params, new Callback() {
                    @Override
                    public void onFailure(Call call, IOException e) {
                        Message msg = handlerHolder.obtainMessage();
                        msg.what = 404;
                        handlerHolder.sendMessage(msg);
                    }

                    @Override
                    public void onResponse(Call call, Response response) throws IOException {
                        final String json = response.body().string();

                        httpBackOrder(json, ids);
                    }
                });
    }

    /**
     * Stores the returned products, reads back every cached product with these ids and copies
     * shelf life and stock into list, then sends message 29 so the UI thread creates or refreshes
     * the adapter. More pages trigger the helper's full save; a single page advances the product
     * timestamp.
     */
    private void httpBackOrder(String json, String ids) {
        try {
            JSONObject ob = new JSONObject(json);
            String state = ob.getString("state");
            if (state.equals("false")) {
                DialogFactory.showToast(this, ob.getString("msg"));
                return;
            }
            JSONObject obdata = ob.getJSONObject("data");
            Type type = new TypeToken<List<GeenDao_Product>>() {
            }.getType();
            listsave = gson.fromJson(obdata.getString("detail"), type);
            geenDao_productUtils.insertMultMeizi(listsave);
            // The cached read rather than the server page is used, so products unchanged since the
            // last timestamp still get their values.
            setDataToList(geenDao_productUtils.findAllByProductid(ids));
            Message message = handlerHolder.obtainMessage();
            message.what = 29;
            handlerHolder.sendMessage(message);
            int hasmore = obdata.getInt("count");
            int onepagecount = obdata.getInt("count_domino");
            if (hasmore > onepagecount) {//有多页
                dataOrderAll_dataBase.userInfoSave();
            } else {
                saveUserTimer("1");
            }
        } catch (JSONException e) {
            System.out.println(e.toString());
            Message msg = handlerHolder.obtainMessage();
            msg.what = 404;
            handlerHolder.sendMessage(msg);
        }
    }

    /**
     * Same bookkeeping as saveKucunTimer, applied to the product timestamp row and the last
     * product received.
     */
    private void saveUserTimer(String once) {
        if (geenDao_time == null) {
            geenDao_time = new GeenDao_Time();
            geenDao_time.setId(getResources().getString(R.string.productinfo));
            geenDao_time.setComid(UserData.CompanyId(this));
        }
        geenDao_time.setNow_time(Utils.getCurrentTime());
        if (once.equals("1")) {
            if (listsave.size() != 0) {
                geenDao_time.setTime_update(listsave.get(listsave.size() - 1).getUpdatetime());
            }
            geenDao_time.setTime_out_duominuo(Utils.getCurrentTime());
        }
        dataOrderAll_dataBase.saveTime(geenDao_time);
    }

    @Override
    public void onClick(View v) {
        if (v == back) {
            finish();
        } else if (v == save) {
            detail_biandong = "";
            // Each merged stock record becomes 20 underscore-separated fields: product id, the
            // constant 1, the eight price and count pairs, factory price and rebate percent, with
            // entries separated by commas.
            for(int i=0;i<listmore.size();i++){
                GeenDao_KuCunBianDong biandong = listmore.get(i);
                detail_biandong = detail_biandong+biandong.getProductid()+"_1_"+biandong.getP1() + "_" +
                        biandong.getC1() + "_" + biandong.getP2() + "_" +
                        biandong.getC2() + "_" + biandong.getP3() + "_" +
                        biandong.getC3() + "_" + biandong.getP4() + "_" +
                        biandong.getC4() + "_" + biandong.getP5() + "_" +
                        biandong.getC5() + "_" + biandong.getP6() + "_" +
                        biandong.getC6() + "_" + biandong.getP7() + "_" +
                        biandong.getC7() + "_" + biandong.getP8() + "_" +
                        biandong.getC8() + "_" + biandong.getPrice_changjia() + "_" +
                        biandong.getFanli_percent() + ",";
            }
            productids = "";
            detail = "";
            detail_baozhiqi = "";
            // Two product payloads are built: listproduct keeps every batch with its location,
            // listproduct2 has one summary entry per product with the total count, unit type "1"
            // and recovery "1".
            ArrayList<Entity_Dao_Order_Product> listproduct = new ArrayList<>();
            ArrayList<Entity_Dao_Order_Product> listproduct2 = new ArrayList<>();
            for (int i = 0; i < list.size(); i++) {
                productids = productids + list.get(i).getId() + ",";
            }
            for (int i = 0; i < list.size(); i++) {
                Entity_Dao_Order_Product product = new Entity_Dao_Order_Product();
                Entity_Dao_Order_Product product2 = new Entity_Dao_Order_Product();
                Entity_Store store = list.get(i);
                product.setUnit1(store.getUnit1());
                product2.setUnit1(store.getUnit1());
                product.setUnit4(store.getUnit4());
                product2.setUnit4(store.getUnit4());
                product.setProductcount(store.getProductcount());
                product2.setProductcount(store.getProductcount());
                product.setGuige(store.getGuige());
                product2.setGuige(store.getGuige());
                product.setProductname(store.getName());
                product2.setProductname(store.getName());
                product.setProductid(store.getId());
                product2.setProductid(store.getId());
                product2.setUnittype("1");
                ArrayList<Entity_Dao_Order_Product.Entity_ProductInfo> listinfo = new ArrayList<>();
                ArrayList<Entity_Dao_Order_Product.Entity_ProductInfo> listinfo2 = new ArrayList<>();

                // The per-product total starts at "0" and sums the counts of all current batches,
                // including ones set by the child activity.
                String allcount = "0";
                for (int k = 0; k < store.getDetails().size(); k++) {
                    Entity_Dao_Order_Product.Entity_ProductInfo info = new Entity_Dao_Order_Product.Entity_ProductInfo();
                    Entity_Client.Detail detail = store.getDetails().get(k);
                    info.setCountstr(detail.getCountselect());
                    info.setLibraryid(detail.getLibraryid());
                    info.setStartdate(detail.getStartdate());
                    info.setCount(detail.getCount());
                    info.setLibraryname(detail.getLibraryname());
                    info.setColumnid(detail.getColumnnameid());
                    listinfo.add(info);
                    allcount = Utils.add(allcount, detail.getCount());
                    this.detail = this.detail + store.getId() + "_" + detail.getCount() + "_" + detail.getStartdate() + "_" + detail.getLibraryid() + "_" + detail.getColumnnameid() + ",";
                }
                detail_baozhiqi = detail_baozhiqi + store.getId() + "_" + store.getSxiaoqi() + ",";
                product.setOrdercount(allcount);

                Entity_Dao_Order_Product.Entity_ProductInfo info2 = new Entity_Dao_Order_Product.Entity_ProductInfo();
                info2.setCount(allcount);
                info2.setUnittype("1");
                info2.setRecovery("1");
                info2.setCountstr(Utils.countToString2(allcount, store.getProductcount(), store.getUnit1(), store.getUnit4(), "1"));
                listinfo2.add(info2);

                product2.setOrdercount(allcount);
                product.setDetail(listinfo);
                product2.setDetail(listinfo2);
                listproduct.add(product);
                listproduct2.add(product2);
            }
            // product_detail_ku carries the per-batch list and product_detail the per-product
            // summaries.
            product_detail_ku = gson.toJson(listproduct);
            product_detail = gson.toJson(listproduct2);
            // Money totals are sums over all orders, starting from empty strings; saveHttp sends
            // allmoney subtracted from "0".
            mol_money = "";
            allmoney = "";
            for (int i = 0; i < listThem.size(); i++) {
                mol_money = Utils.add(mol_money, listThem.get(i).getMol_money());
                allmoney = Utils.add(allmoney, listThem.get(i).getAllmoney());
            }
            // One send-info entry holding one logistics detail, all taken from entity_cashier;
            // that extra must be present, as none of these calls checks it for null.
            ArrayList<WuLiu_SendInfo> listsend = new ArrayList<WuLiu_SendInfo>();
            WuLiu_SendInfo sendinfo = new WuLiu_SendInfo();
            ArrayList<WuLiu_SendInfo.DetailBean> listsendinfo = new ArrayList<WuLiu_SendInfo.DetailBean>();
            WuLiu_SendInfo.DetailBean detailBean = new WuLiu_SendInfo.DetailBean();
            sendinfo.setFahuousername(UserData.UserName(this));
            sendinfo.setType("1");
            sendinfo.setTakephone(entity_cashier.getTakephone());
            sendinfo.setTakeuser(entity_cashier.getTakeuser());
            detailBean.setExpressStr(entity_cashier.getExpressnum());
            detailBean.setExpressnum(entity_cashier.getExpressnum());
            detailBean.setPaytype(entity_cashier.getPaytype());
            detailBean.setLogisticsname(entity_cashier.getLogisticsname());
            detailBean.setLogisticsid(entity_cashier.getLogisticsid());
            detailBean.setCarryfee(entity_cashier.getCarryfee());
            detailBean.setCheckjian(entity_cashier.getCheckjian());
            detailBean.setAgencyprice(entity_cashier.getAgencyprice());
            listsendinfo.add(detailBean);
            sendinfo.setDetail(listsendinfo);
            listsend.add(sendinfo);
            detail_wuliudan = gson.toJson(listsend);

            // Strips the trailing comma. productids is cut unconditionally, so list must hold at
            // least one product here.
            if (detail_biandong.contains(",")) {
                detail_biandong = detail_biandong.substring(0,detail_biandong.length()-1);
            }
            productids = productids.substring(0, productids.length() - 1);
            // Any batch with an empty library id blocks the save; the inner break only ends that
            // product's scan, but the result is the same.
            boolean has = false;
            for (int i = 0; i < list.size(); i++) {
                for (int j = 0; j < list.get(i).getDetails().size(); j++) {
                    if (Utils.isEmpty(list.get(i).getDetails().get(j).getLibraryid())) {
                        has = true;
                        break;
                    }
                }
            }
            if (has) {
                DialogFactory.showDialog(this, "有产品效期尚未选择退库位置, 请检查");
            } else {
                // Confirming disables the save button so it cannot be pressed twice while the
                // request runs; saveBackInfo re-enables it when the save fails.
                final Dialog_Center dialog_center = new Dialog_Center(this, "确定保存吗？");
                dialog_center.dialog();
                dialog_center.setOnAlertListener(new Dialog_Center.AlertListener() {
                    @Override
                    public void ok() {
                        save.setEnabled(false);
                        saveHttp();
                    }

                    @Override
                    public void cancel() {

                    }
                });
            }
        }
    }

    /**
     * Rebuilds the batch and shelf-life strings from list in the formats noted below, showing a
     * saving dialog and posting through XutilsHttpUtil. handlerMessage treats message 200 as the
     * reply. list must not be empty, since both strings are cut by one character.
     */
    public void saveHttp() {
        String detail = "",detail_baozhiqi = "";
        for (int i = 0; i < list.size(); i++) {
            for (int j = 0; j < list.get(i).getDetails().size(); j++) {
                detail = detail + list.get(i).getId() + "_" + list.get(i).getDetails().get(j).getCount() + "_" + list.get(i).getDetails().get(j).getStartdate() + "_" + list.get(i).getDetails().get(j).getLibraryid() + "_" + list.get(i).getDetails().get(j).getColumnnameid() + ",";
            }
            // Shelf life here comes from getXiaoqi, which setDataToList and onActivityResult fill.
            detail_baozhiqi = detail_baozhiqi + list.get(i).getId() + "_" + list.get(i).getXiaoqi() + ",";
        }
        detail = detail.substring(0, detail.length() - 1);
        detail_baozhiqi = detail_baozhiqi.substring(0, detail_baozhiqi.length() - 1);
        // Dismissed in handlerMessage when any message arrives.
        dialog = DialogFactory.loadDialogBlack(this, getString(R.string.isSaveing));//数据上传执行

        xhu = new XutilsHttpUtil(this, handlerHolder);
        params = new RequestParams();
        params.addQueryStringParameter("comid", UserData.CompanyId(this));
        params.addQueryStringParameter("userid", listThem.get(0).getYwyid());//负责人id
        params.addBodyParameter("ywyname", ywyname);//业务员姓名
        params.addBodyParameter("ywytype", ywytype);//业务员类型 1业务员 2跟单员
        params.addBodyParameter("customerid",listThem.get(0).getCustomerid() );//单位id
        params.addBodyParameter("customername",listThem.get(0).getName() );//单位名称
        // Removes the fixed server prefix from the customer image URL so that only the path is
        // sent.
        String headimg = listThem.get(0).getHeadimg().replace("http://203.0.113.10:6013", "");
        params.addBodyParameter("customerheadimg", headimg);//单位图片
        params.addBodyParameter("currentusername", UserData.UserName(this));//当前用户姓名
        params.addBodyParameter("ordersendinfoid", ordersendinfoid);

        params.addBodyParameter("detail", detail);//有效期 1001_1_20180101_2_10 id_数量_日期_库位_前缀id
        params.addBodyParameter("detail_baozhiqi", detail_baozhiqi);//保质期 1001_10,1002_4
        params.addBodyParameter("product_detail", product_detail);//产品拼接
        params.addBodyParameter("product_detail_ku", product_detail_ku);//产品拼接

        params.addBodyParameter("detail_wuliudan",  detail_wuliudan);//物流单


        params.addBodyParameter("productids", productids);//产品id拼接
        params.addBodyParameter("takeuser", entity_cashier.getTakeuser());
        params.addBodyParameter("takephone", entity_cashier.getTakephone());
        params.addBodyParameter("province",province);
        params.addBodyParameter("city", city);
        params.addBodyParameter("area", area);
        params.addBodyParameter("postsite",postsite);
        params.addBodyParameter("address", entity_cashier.getAddress());
        // The total is sent subtracted from "0", so a positive order total goes out as a negative
        // amount.
        params.addBodyParameter("allmoney", Utils.sub("0", allmoney));//金额
        params.addBodyParameter("bak", entity_cashier.getBak());//备注
        params.addBodyParameter("zdata", "");
        params.addBodyParameter("mol_money", mol_money);
        params.addBodyParameter("detail_biandong", detail_biandong);

        params.addBodyParameter("wldzid", listThem.get(0).getWldzid());




        params.addBodyParameter("checkjian", entity_cashier.getCheckjian());//件数
        params.addBodyParameter("carryfee", entity_cashier.getCarryfee());//运费
        params.addBodyParameter("logisticsid", entity_cashier.getLogisticsid());//物流公司id
        params.addBodyParameter("logisticsname", entity_cashier.getLogisticsname());
        params.addBodyParameter("logisticsstr", entity_cashier.getLogisticsstr());

        xhu.xutilsHttp("account=PINDAN_MOBILE_CLIENT&act=Save_YuandantuihuoRuku_New02&", "http://203.0.113.10:6013/tools/SignAPI.ashx?", params);
    }
    /**
     * The server message is always shown. A "false" state re-enables save; otherwise pos is
     * returned with result code 3 and the screen closes. Unparseable replies show the network
     * error and re-enable save.
     */
    private void saveBackInfo(String json) {
        try {
            JSONObject ob = new JSONObject(json);
            String stateStr = ob.getString("state");
            DialogFactory.showToastLong(this,ob.getString("msg"));
            if (stateStr.equals("false")) {
                save.setEnabled(true);
            } else {
                Intent it = new Intent();
                it.putExtra("pos", pos);
                setResult(3, it);
                this.finish();
            }
        } catch (JSONException e) {
            System.out.println(e.toString());
            DialogFactory.showToast(this, this.getResources().getString(R.string.internet_less));
            save.setEnabled(true);
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        currentPos = position - 1;
    }

    @Override
    public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
        return true;
    }

    @Override
    public void handlerMessage(Message msg) {
        if (ispay) {
            DialogFactory.dialogDismiss(this, dialog);
            swipeRefreshLayout.setRefreshing(false);
            switch (msg.what) {
                case 200:
                    saveBackInfo(msg.obj.toString());
                    break;
                case 404:
                    DialogFactory.showToast(this, this.getResources().getString(R.string.internet_less));
                    break;
                case 29:
                    if (adapter == null) {
                        adapter = new Adapter_Order_XiaoQi(this, list);
                        listView.setAdapter(adapter);
                    } else {
                        adapter.notifyDataSetChanged();
                    }
                    break;
            }
        }
    }
    /**
     * For each cached product, finds the row with the same id and sets its shelf life, its stock
     * total via Utils.getPoint2Num, and the per-slot breakdown string. A null or empty input
     * leaves list unchanged.
     */
    private void setDataToList(ArrayList<GeenDao_Product> pproducts) {
        if (pproducts == null || pproducts.size() == 0) {
            return;
        }
        for (int i = 0; i < pproducts.size(); i++) {
            for (int j = 0; j < list.size(); j++) {
                if (list.get(j).getId().equals(pproducts.get(i).getId())) {
                    list.get(j).setXiaoqi(pproducts.get(i).getBaozhiqi());
                    Entity_Sign sign = getAllCount(pproducts.get(i));
                    list.get(j).setKuncun(Utils.getPoint2Num(sign.getContext()));
                    list.get(j).setCgsx(sign.getContext1());
                }
            }
        }
    }
    /**
     * Sums the product's fields l1 to l72 read through reflection and lists each non-zero slot as
     * "slot_count". Example: l3 = 5 and l10 = 2.5 give total "7.5" and breakdown "3_5,10_2.5".
     * Each of those fields must exist and be non-null, or map.get(...).toString() throws.
     */
    private Entity_Sign getAllCount(GeenDao_Product product) {
        Entity_Sign sign = new Entity_Sign();
        if (product != null) {
            Map<String, Object> map = objToMap(product);
            float xiaoji = 0;
            String time = "";
            // Indexes run from 1 to 72 inclusive, matching lowercased field names l1 to l72.
            for (int i = 1; i < 73; i++) {
                String cnt = map.get("l" + i).toString();
                if (Float.parseFloat(cnt) != 0) {
                    xiaoji = xiaoji + Float.parseFloat(cnt);
                    time = time + i + "_" + cnt + ",";
                }
            }
            sign.setContext("" + xiaoji);
            if (!Utils.isEmpty(time) && time.contains(",")) {
                time = time.substring(0, time.length() - 1);
            }
            sign.setContext1(time);
        }
        return sign;
    }

    /**
     * Maps each field's lowercased name to its value's string form, skipping null values and
     * restoring each field's accessibility. Superclass fields come later in the array, so on a
     * name clash after lowercasing their value overwrites the subclass value.
     */
    private static Map<String, Object> objToMap(Object obj) {
        Map<String, Object> map = new HashMap<String, Object>();
        Field[] fields = getAllFields(obj);
        for (int i = 0; i < fields.length; i++) {
            String name = fields[i].getName().toLowerCase();
            Object value;
            try {
                boolean flag = fields[i].isAccessible();
                fields[i].setAccessible(true);
                value = fields[i].get(obj);
                if (value != null) {
                    map.put(name, value.toString());
                }
                fields[i].setAccessible(flag);
            } catch (IllegalArgumentException e) {
                e.printStackTrace();
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            }
        }
        return map;
    }
    /**
     * Despite the parameter name it takes an instance; it collects declared fields of its class
     * and then of every superclass up to and including Object, subclass first.
     */
    public static Field[] getAllFields(Object clazz) {
        Class<?> aClass  = clazz.getClass();
        List<Field> fieldArray = new ArrayList<Field>();
        do {
            fieldArray.addAll(new ArrayList<Field>(Arrays.asList(aClass.getDeclaredFields())));
            aClass = aClass.getSuperclass();
        } while (aClass != null);

        Field[] fields = new Field[fieldArray.size()];
        fieldArray.toArray(fields);
        return fields;
    }
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (data != null && resultCode == 0) {
            ArrayList<Entity_Client.Detail> listDetail = new ArrayList<>();
            String xiaoqi = data.getStringExtra("bzq");
            ArrayList<Entity_Store> listInfo = (ArrayList<Entity_Store>) data.getSerializableExtra("data");
            String pos = data.getStringExtra("pos");
            detail_quehuo = data.getStringExtra("detail_quehuo");
            for (int k = 0; k < listInfo.size(); k++) {
                for (int i = 0; i < listInfo.get(k).getDetails().size(); i++) {
                    Entity_Client.Detail detail = listInfo.get(k).getDetails().get(i);
                    if (!Utils.isEmpty(listInfo.get(k).getDetails().get(i).getCountselect())) {
                        Entity_Client.Detail detail2 = new Entity_Client.Detail();
                        detail2.setCount(detail.getCountselect());
                        detail2.setCountselect(Utils.countToString2(detail.getCountselect(), list.get(Integer.parseInt(pos)).getProductcount(), list.get(Integer.parseInt(pos)).getUnit1(), list.get(Integer.parseInt(pos)).getUnit4(), "1"));
                        detail2.setLibraryname(detail.getLibraryname());
                        detail2.setLibraryid(detail.getLibraryid());
                        detail2.setStartdate(detail.getStartdate());
                        detail2.setColumnnameid(detail.getColumnnameid());
                        listDetail.add(detail2);
                    }
                }
            }
            // The full returned list is kept, including unselected batches, so reopening this
            // product shows everything the picker returned.
            maplist.put(pos, listInfo);
            // pos is parsed back into the index it was created from in the adapter; the product's
            // batches and shelf life are replaced.
            list.get(Integer.parseInt(pos)).setDetails(listDetail);
            list.get(Integer.parseInt(pos)).setXiaoqi(xiaoqi);

            // The adapter exists here because the picker can only be opened from its rows.
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (handlerHolder != null) {
            handlerHolder.removeCallbacksAndMessages(null);
        }
        ispay = false;
        if(xhu!=null){
            xhu.httpFinish();
        }
    }

    /**
     * Plain sum of two slot counts, used when merging stock-change records.
     */
    private double getCount(double count1, double count2) {
        count1 = count1 + count2;
        return count1;
    }
    /**
     * Outer rows, one per product, showing name, spec, shelf life and a nested list of batches. It
     * keeps the activity's list reference, so changes made elsewhere appear after
     * notifyDataSetChanged.
     */
    public class Adapter_Order_XiaoQi extends BaseAdapter {
        private Context context;
        private List<Entity_Store> listOutSide;
        private Adapter_Order_XiaoQi_Inside adapterList;

        public Adapter_Order_XiaoQi(Context context, List<Entity_Store> list1) {
            this.context = context;
            this.listOutSide = list1;
        }

        @Override
        public int getCount() {

            return listOutSide.size();
        }

        @Override
        public Object getItem(int position) {
            return listOutSide.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            if (convertView == null) {
                convertView = LayoutInflater.from(context).inflate(R.layout.adapter_yuandan_fanhuo, null);
                holder = new ViewHolder();
                holder.text1 = (TextView) convertView.findViewById(R.id.text1);
                holder.text2 = (TextView) convertView.findViewById(R.id.text2);
                holder.text3 = (TextView) convertView.findViewById(R.id.text3);
                holder.text4 = (TextView) convertView.findViewById(R.id.text4);
                holder.topLayout = (LinearLayout) convertView.findViewById(R.id.topLayout);
                holder.listView = (ListView) convertView.findViewById(R.id.listView3);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            // Recycled row views are reset on every bind so values from another product do not
            // remain.
            holder.listView.setVisibility(View.VISIBLE);
            holder.text2.setGravity(Gravity.LEFT);
            holder.text4.setGravity(Gravity.LEFT);
            holder.text3.setText("");
            // Shelf life is stored in days and shown through Utils.getMonthByTianShu.
            holder.text4.setText("保质期:" + Utils.getMonthByTianShu(listOutSide.get(position).getXiaoqi()));
            // A new inner adapter is created on each bind over the product's current batch list;
            // the field keeps only the most recent one.
            adapterList = new Adapter_Order_XiaoQi_Inside(context, listOutSide.get(position).getDetails(),position);
            holder.listView.setAdapter(adapterList);
            holder.text1.setText(listOutSide.get(position).getName());
            holder.text2.setText("规格:" + listOutSide.get(position).getGuige());
            // Tapping the header opens the location picker with request code 0, passing the
            // product, the earlier full picker result from maplist (null the first time) and the
            // position as a string that comes back as "pos".
            holder.topLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    currentPos = position;
                    Intent intent = new Intent(context, Activity_WuLiuTuiHuo_RuKuInFo.class);
                    intent.putExtra("src", "yuandantuihuo");
                    intent.putExtra("data", list.get(position));
                    if (list.get(position).getDetails() != null) {
                        intent.putExtra("data2", maplist.get(position+""));
                    }
                    intent.putExtra("pos", position + "");
                    intent.putExtra("proid", list.get(position).getId());
                    intent.putExtra("proname", list.get(position).getName());
                    intent.putExtra("count", list.get(position).getCount());
                    intent.putExtra("unittype", list.get(position).getUnittype());
                    intent.putExtra("xiaoqiTian", list.get(position).getXiaoqi());

                    // The unit shown by the picker is unit4 for unit type "2" and unit1 otherwise;
                    // rows built in receiveValue all carry "1".
                    if (list.get(position).getUnittype().equals("2")) {
                        intent.putExtra("unit", list.get(position).getUnit4());
                    } else {
                        intent.putExtra("unit", list.get(position).getUnit1());
                    }
                    intent.putExtra("unit4", list.get(position).getUnit4());
                    intent.putExtra("unit1", list.get(position).getUnit1());
                    intent.putExtra("procount", list.get(position).getProductcount());
                    intent.putExtra("guige", list.get(position).getGuige());
                    intent.putExtra("countstr", list.get(position).getCountstr());
                    startActivityForResult(intent, 0);
                }
            });
            // Tapping any batch row opens the same picker for the whole product, using the outer
            // position and ignoring which batch was tapped.
            holder.listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position1, long id) {
                    currentPos = position;
                    Intent intent = new Intent(context, Activity_WuLiuTuiHuo_RuKuInFo.class);
                    intent.putExtra("src", "yuandantuihuo");
                    intent.putExtra("data", list.get(position));
                    if (list.get(position).getDetails() != null) {
                        intent.putExtra("data2", maplist.get(position+""));
                    }
                    intent.putExtra("pos", position + "");
                    intent.putExtra("proid", list.get(position).getId());
                    intent.putExtra("proname", list.get(position).getName());
                    intent.putExtra("count", list.get(position).getCount());
                    intent.putExtra("unittype", list.get(position).getUnittype());
                    intent.putExtra("xiaoqiTian", list.get(position).getXiaoqi());

                    if (list.get(position).getUnittype().equals("2")) {
                        intent.putExtra("unit", list.get(position).getUnit4());
                    } else {
                        intent.putExtra("unit", list.get(position).getUnit1());
                    }
                    intent.putExtra("unit4", list.get(position).getUnit4());
                    intent.putExtra("unit1", list.get(position).getUnit1());
                    intent.putExtra("procount", list.get(position).getProductcount());
                    intent.putExtra("guige", list.get(position).getGuige());
                    intent.putExtra("countstr", list.get(position).getCountstr());
                    startActivityForResult(intent, 0);
                }
            });
            return convertView;
        }

        private class ViewHolder {
            private TextView text1;
            private TextView text2;
            private TextView text3;
            private TextView text4;
            private TextView text5;
            private TextView text6;
            private LinearLayout topLayout;
            private LinearLayout listViewLayout;
            private ListView listView;
        }
    }


    /**
     * Inner rows, one per batch: start date, library name or a prompt when none is chosen, and the
     * count text.
     */
    public class Adapter_Order_XiaoQi_Inside extends BaseAdapter {
        private List<Entity_Client.Detail> listInside;
        private Context context;

        public Adapter_Order_XiaoQi_Inside(Context context, List<Entity_Client.Detail> list2, int pro_pos) {
            this.context = context;
            this.listInside = list2;
        }

        @Override
        public int getCount() {
            return listInside.size();
        }

        @Override
        public Object getItem(int position) {
            return listInside.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            ViewHolder holder2;
            if (convertView == null) {
                convertView = LayoutInflater.from(context).inflate(R.layout.adapter_wuliutuihuo_in, null);
                holder2 = new ViewHolder();
                holder2.text1 = (TextView) convertView.findViewById(R.id.text1);
                holder2.text2 = (TextView) convertView.findViewById(R.id.text2);
                holder2.text3 = (TextView) convertView.findViewById(R.id.text3);
                holder2.text6 = (TextView) convertView.findViewById(R.id.text6);
                convertView.setTag(holder2);
            } else {
                holder2 = (ViewHolder) convertView.getTag();
            }

            holder2.text1.setText(listInside.get(position).getStartdate());
            // An empty library name shows the choose-location prompt, the same condition that
            // makes save refuse to continue.
            if (Utils.isEmpty(listInside.get(position).getLibraryname())) {
                holder2.text2.setText("请选择库位");
            } else {
                holder2.text2.setText(listInside.get(position).getLibraryname());
            }
            holder2.text3.setText(listInside.get(position).getCountselect());
            return convertView;
        }

        private class ViewHolder {
            private TextView text1;
            private TextView text2;
            private TextView text3;
            private TextView text6;

        }
    }
}
