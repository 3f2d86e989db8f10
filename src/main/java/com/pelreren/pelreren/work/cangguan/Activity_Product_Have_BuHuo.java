/*
 * Lets a user cover an order's shortages (缺货) from free stock. Products come from the local
 * product table or the server. For each short product, the free amount of every stock column l1 to
 * l72 (stock minus its _zy occupied value) is allocated greedily, and any uncovered remainder
 * becomes a trailing 缺货 row. Building runs on the executor or a network callback into listTemp;
 * message 20 on handlerHolder copies it into list, binds the nested adapters and enables Save.
 * Checkbox and popup edits recompute the shortage row, and Save merges the choices into the order
 * JSON, posts detail_bh and state, refetches the order and returns the rewritten entity_work.
 */
package com.pelreren.pelreren.work.cangguan;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Message;
import android.support.v4.util.ArrayMap;
import android.support.v4.widget.SwipeRefreshLayout;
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
import com.pelreren.pelreren.DataOrderAll_DataBase;
import com.pelreren.pelreren.R;
import com.pelreren.pelreren.UserData;
import com.pelreren.pelreren.entity.Entity_Client;
import com.pelreren.pelreren.entity.Entity_Work;
import com.pelreren.pelreren.entity.eadapter.Entity_Dao_Order_Product;
import com.pelreren.pelreren.entity.geendaobean.GeenDao_KuCunShuoMing;
import com.pelreren.pelreren.entity.geendaobean.GeenDao_Order;
import com.pelreren.pelreren.entity.geendaobean.GeenDao_Product;
import com.pelreren.pelreren.entity.geendaobean.GeenDao_Time;
import com.pelreren.pelreren.utils.DialogFactory;
import com.pelreren.pelreren.utils.Dialog_Center;
import com.pelreren.pelreren.utils.Dialog_CenterQueLinisin;
import com.pelreren.pelreren.utils.GeenDao_Help.GeenDao_KuCunShuoMingUtils;
import com.pelreren.pelreren.utils.GeenDao_Help.GeenDao_OrderUtils;
import com.pelreren.pelreren.utils.GeenDao_Help.GeenDao_ProductUtils;
import com.pelreren.pelreren.utils.GeenDao_Help.GeenDao_TimeUtils;
import com.pelreren.pelreren.utils.HandlerUtils;
import com.pelreren.pelreren.utils.LogUtils;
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
 * 缺货补货
 */
public class Activity_Product_Have_BuHuo extends BaseActivity implements View.OnClickListener,
        AdapterView.OnItemClickListener, AdapterView.OnItemLongClickListener, HandlerUtils.OnReceiveMessageListener {
    /**
     * orderid and pos are read from the launching Intent in receiveValue; orderid keys the save
     * and refetch requests, and pos is handed back unchanged in the result Intents built by
     * updateBackInfo and message 21.
     */
    private String orderid, pos, allmoney, customerid, sendtype;
    private ImageView back;
    private TextView titleName;
    private TextView save, noData;
    /**
     * productids is a comma-separated id string used to query the local product and
     * stock-description tables; product_updatetime is posted as updatetime and is "0" when no
     * product timestamp record or no stored update time exists.
     */
    private String productids = "", product_updatetime = "";
    /**
     * stateint is reset to "0" at the start of each save and becomes "2" once any merged product
     * still holds a 缺货 entry; it is posted as the state parameter.
     */
    private String stateint;
    private int currentPos;
    /**
     * src decides which entity_work list is read and rewritten (getDetail for "cangguan",
     * getProduct_detail_ku for "xsnq") and which result code (5 or 11) message 21 returns; any
     * other value loads nothing.
     */
    private String src;
    /**
     * entity_work is the item passed in under "data"; its product lists feed the build step and
     * are replaced by setCangGuanData before it is returned to the caller.
     */
    private Entity_Work entity_work = null;
    private String mol, bak;
    /**
     * currentPosOut and currentPosIn hold the outer product row and inner column row whose amount
     * popup is open; the countSelect click sets them before showPop, and the popup's save handler
     * edits that row.
     */
    private int currentPosOut, currentPosIn;
    private SwipeRefreshLayout swipeRefreshLayout;
    private String payprice;
    /**
     * product_detail_ku holds the JSON of the merged order lines that onClick builds; saveHttp
     * writes it to the log before posting.
     */
    private String agencyprice, product_detail_ku;
    private TextView alertText;

    /**
     * yuancount is the popup's fallback amount set by showPop and used when the editor is left
     * empty. detail_bh collects "productid_columnid_amount" entries joined by commas for the save
     * request.
     */
    private String yuancount = "", count, quehuo = "0", queHuoType, quehuoPros = "", detail_bh; //产品缺货处理参数

    private RequestParams params;
    private XutilsHttpUtil xhu = null;
    /**
     * handlerHolder carries every result from background work to handlerMessage as a message code:
     * 20 list ready, 21 order refreshed, 23 no stock descriptions, 404 network or parse failure.
     */
    private HandlerUtils.HandlerHolder handlerHolder = null;
    /**
     * ispay is cleared in onDestroy, and handlerMessage ignores any message while it is false.
     */
    private boolean ispay = true;
    private ListView listView;
    private GeenDao_ProductUtils geenDao_productUtils = null;
    private GeenDao_KuCunShuoMingUtils geenDao_kuCunShuoMingUtils = null;
    private GeenDao_OrderUtils geenDao_orderUtils = null;
    /**
     * geenDao_timeProduct decides whether cached products may be used and is advanced after an
     * incremental product download; geenDao_timeOrder supplies updatetime for the order refetch;
     * geenDao_timekucunshuoming supplies and stores it for stock-description requests.
     */
    private GeenDao_Time geenDao_timeOrder = null, geenDao_timeProduct = null, geenDao_timekucunshuoming = null;
    private GeenDao_TimeUtils geenDao_timeUtils = null;
    /**
     * The cached thread pool runs the initial database reads in receiveValue so they stay off the
     * UI thread.
     */
    private ExecutorService executorService = null;
    private DataOrderAll_DataBase dataOrderAll_dataBase = null;
    /**
     * geenDao_order is the locally stored order read in receiveValue; Save takes its xiaoqiarray
     * or product_detail_ku JSON as the base that selections are merged into.
     */
    private GeenDao_Order geenDao_order = null;
    /**
     * listp keeps the last product list downloaded by getProductByProductid; its last element's
     * updatetime becomes the next incremental timestamp.
     */
    private ArrayList<GeenDao_Product> listp = new ArrayList<>();
    private ArrayList<GeenDao_Order> list3 = new ArrayList<>();


    /**
     * listTemp is filled off the UI thread by setDataToList, setDataToList2 and getKuCunShuoMing,
     * while list is the adapter's data and changes only on the UI thread when message 20 copies
     * listTemp into it.
     */
    private ArrayList<Entity_Client> listTemp = new ArrayList<>();
    private ArrayList<Entity_Client> list = new ArrayList<>();
    /**
     * Created once by adapterInit; later refreshes only notify it because it keeps a reference to
     * list.
     */
    private Adapter_Order_XiaoQi adapter;

    @Override
    protected void setConvertView(Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.activity_user_post, null);
    }

    @Override
    protected void findViewById() {
        back = (ImageView) findViewById(R.id.img_back);
        listView = (ListView) findViewById(R.id.listView);
        noData = (TextView) findViewById(R.id.noData);
        titleName = (TextView) findViewById(R.id.titleName);
        save = (TextView) findViewById(R.id.save);
        alertText = (TextView) findViewById(R.id.alertText);
        alertText.setVisibility(View.GONE);
        save.setVisibility(View.VISIBLE);
        titleName.setText("缺货补货");
        save.setText("保存");
    }

    @Override
    protected void setListener() {
        back.setOnClickListener(this);
        save.setOnClickListener(this);
        listView.setOnItemClickListener(this);
        listView.setOnItemLongClickListener(this);
        swipeRefreshInit();
        // Save stays unclickable until message 20 has filled list, because onClick needs both list
        // and geenDao_order, which are ready only after that point.
        save.setClickable(false);
    }

    private void swipeRefreshInit() {
        //下拉样式
        swipeRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.swipeLayout);
        swipeRefreshLayout.setColorSchemeResources(R.color.common_blue);
        swipeRefreshLayout.setSize(SwipeRefreshLayout.DEFAULT);
        swipeRefreshLayout.setProgressViewEndTarget(true, 100);
        //进入页面时显示刷新状态
        swipeRefreshLayout.post(new Runnable() {
            @Override
            public void run() {
                // The spinner is set from a Runnable posted to the view's queue so it runs after
                // the current setup; it is cleared only when handlerMessage processes a message.
                swipeRefreshLayout.setRefreshing(true);
            }
        });
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // A pull-to-refresh always asks the server, regardless of the cache age that
                // receiveValue checks.
                getProductByProductid();
            }
        });
        //用于滑动冲突问题
        listView.setOnScrollListener(new Utils.SwpipeListViewOnScrollListener(swipeRefreshLayout));
    }

    @Override
    protected void initDate() {
        // Every helper below must exist before receiveValue runs, since the task it submits uses
        // the order, time and product helpers and later steps use the rest.
        handlerHolder = new HandlerUtils.HandlerHolder(this);
        executorService = Executors.newCachedThreadPool();
        geenDao_productUtils = new GeenDao_ProductUtils(this);
        geenDao_kuCunShuoMingUtils = new GeenDao_KuCunShuoMingUtils(this);
        geenDao_orderUtils = new GeenDao_OrderUtils(this);
        geenDao_timeUtils = new GeenDao_TimeUtils(this);
        dataOrderAll_dataBase = DataOrderAll_DataBase.getInstance(this);
        // receiveValue only starts the load; the list appears later through message 20 from
        // whichever path finishes it.
        receiveValue();
    }

    /* 接受数据  */
    private void receiveValue() {
        // Without extras nothing is loaded: list stays empty, Save stays unclickable and the
        // posted spinner keeps showing.
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            orderid = bundle.getString("orderid");
            pos = bundle.getString("pos");
            src = bundle.getString("src");
            // Only "cangguan" and "xsnq" start a load, and the two branches differ only in which
            // product list they use and which build method they call.
            if (src.equals("cangguan")) {
                entity_work = (Entity_Work) bundle.getSerializable("data");
                productids = entity_work.getProductids();
                // Database reads run on executorService. setDataToList and getProductByProductid
                // are called from this worker thread and report back through handlerHolder.
                executorService.execute(new Runnable() {
                    @Override
                    public void run() {
                        // The order is looked up by the numeric id of entity_work, and the two
                        // timestamp records by ids parsed from the productinfo and xsnqdingdan
                        // string resources.
                        geenDao_order = geenDao_orderUtils.queryMeiziById(Long.parseLong(entity_work.getId()));
                        geenDao_timeProduct = geenDao_timeUtils.queryMeiziById(Long.parseLong(getString(R.string.productinfo)));
                        geenDao_timeOrder = geenDao_timeUtils.queryMeiziById(Long.parseLong(getString(R.string.xsnqdingdan)));
                        // With no product timestamp record, the server is asked with updatetime
                        // "0". Otherwise its stored update time, or "0" if blank, becomes the
                        // incremental marker.
                        if (geenDao_timeProduct != null) {
                            if (Utils.isEmpty(geenDao_timeProduct.getTime_update())) {
                                product_updatetime = "0";
                            } else {
                                product_updatetime = geenDao_timeProduct.getTime_update();
                            }
                            // A blank time_out_duominuo, or a gap of 15 or more between it and now
                            // as measured by Utils.differ_time, sends a network request; a smaller
                            // gap tries the cached products first.
                            if (Utils.isEmpty(geenDao_timeProduct.getTime_out_duominuo()) || Utils.differ_time(geenDao_timeProduct.getTime_out_duominuo(), Utils.getCurrentTime()) >= 15) {
                                //间隔大于等于15时请求网络
                                getProductByProductid();
                            } else {
                                ArrayList<GeenDao_Product> listProducts = geenDao_productUtils.findAllByProductid(productids);
                                // The cache is accepted by count alone: for productids "3,7,9" the
                                // local query must return exactly three products, otherwise the
                                // server is asked.
                                if (Utils.strToArray(productids, ",").length == listProducts.size()) {
                                    //如果数据的条数 和传送过去的id的条数一致则不发送请求
                                    setDataToList(listProducts);
                                } else {
                                    getProductByProductid();
                                }
                            }
                        } else {
                            // No timestamp record means nothing has been cached yet, so a full
                            // download is requested.
                            product_updatetime = "0";
                            getProductByProductid();
                        }
                    }
                });
            } else if (src.equals("xsnq")) {
                entity_work = (Entity_Work) bundle.getSerializable("data");
                productids = entity_work.getProductids();
                executorService.execute(new Runnable() {
                    @Override
                    public void run() {
                        geenDao_order = geenDao_orderUtils.queryMeiziById(Long.parseLong(entity_work.getId()));
                        geenDao_timeProduct = geenDao_timeUtils.queryMeiziById(Long.parseLong(getString(R.string.productinfo)));
                        geenDao_timeOrder = geenDao_timeUtils.queryMeiziById(Long.parseLong(getString(R.string.xsnqdingdan)));
                        if (geenDao_timeProduct != null) {
                            if (Utils.isEmpty(geenDao_timeProduct.getTime_update())) {
                                product_updatetime = "0";
                            } else {
                                product_updatetime = geenDao_timeProduct.getTime_update();
                            }
                            if (Utils.isEmpty(geenDao_timeProduct.getTime_out_duominuo()) || Utils.differ_time(geenDao_timeProduct.getTime_out_duominuo(), Utils.getCurrentTime()) >= 15) {
                                //间隔大于等于15时请求网络
                                getProductByProductid();
                            } else {
                                // In the xsnq path productids is rebuilt from product_detail_ku,
                                // adding a product once for each of its details marked 缺货. For
                                // example, products 3 and 7 each with one 缺货 detail give "3,7"
                                // after the trailing comma is cut.
                                productids = "";
                                for (int i = 0; i < entity_work.getProduct_detail_ku().size(); i++) {
                                    Entity_Work.Entity_Product entity_product = entity_work.getProduct_detail_ku().get(i);
                                    for (int j = 0; j < entity_product.getDetail().size(); j++) {
                                        if (entity_product.getDetail().get(j).getStartdate().equals("缺货")) {
                                            productids = productids + entity_product.getProductid() + ",";
                                        }
                                    }
                                }
                                if (productids.endsWith(",")) {
                                    productids = productids.substring(0, productids.length() - 1);
                                }
                                // The rebuilt id list drives both the local query and the count
                                // check, so only short products are compared here.
                                ArrayList<GeenDao_Product> listProducts = geenDao_productUtils.findAllByProductid(productids);
                                if (Utils.strToArray(productids, ",").length == listProducts.size()) {
                                    //如果数据的条数 和传送过去的id的条数一致则不发送请求
                                    setDataToList2(listProducts);
                                } else {
                                    getProductByProductid();
                                }
                            }
                        } else {
                            product_updatetime = "0";
                            getProductByProductid();
                        }
                    }
                });
            }
        }
    }

    /* 仓管说明数据处理 */
    private void setDataToList(ArrayList<GeenDao_Product> listProducts) {
        // Builds listTemp for the cangguan flow from entity_work.getDetail(). Each order product
        // that also appears in listProducts and has a positive 缺货 count gets one Entity_Client,
        // with one Detail row per column that has free stock and a final 缺货 row if free stock
        // cannot cover the count. It runs off the UI thread and touches only listTemp. It ends by
        // requesting missing stock descriptions or by sending message 20 itself.
        listTemp.clear();
        ArrayList<Entity_Work.Entity_Product> list_product = entity_work.getDetail();

        /* 本地未找到库存说明的 产品编号_列编号 */
        String product_ids_bd = "";
        for (int i = 0; i < list_product.size(); i++) { // 订单中所有商品
            for (int j = 0; j < listProducts.size(); j++) { // product库中所有缺货商品
                GeenDao_Product product = listProducts.get(j);
                // Order products and downloaded products are matched by comparing the string form
                // of the product's numeric id with the order line's productid.
                if (String.valueOf(product.getId()).equals(list_product.get(i).getProductid())) {
                    int count = 0;
                    for (int y = 0; y < list_product.get(i).getDetail().size(); y++) {
                        Entity_Work.Entity_ProductInfo productInfo = list_product.get(i).getDetail().get(y);
                        // If a product has more than one 缺货 detail, the count of the last one is
                        // used.
                        if (productInfo.getStartdate().equals("缺货")) {
                            //当前缺货数目
                            count = Integer.parseInt(productInfo.getCount());
                        }
                    }
                    // Products whose shortage count is 0 or absent get no row at all.
                    if (count > 0) {
                        // realcount is the product's total free stock, and bccount starts as the
                        // smaller of shortage and free stock. For example, shortage 5 with 9 free
                        // starts at 5, and shortage 5 with 3 free starts at 3.
                        int realcount = getYuCountByProduct(product);
                        Entity_Client entity_client = new Entity_Client();
                        entity_client.setProductid(list_product.get(i).getProductid());
                        entity_client.setProductname(list_product.get(i).getProductname());
                        entity_client.setUnit1(list_product.get(i).getUnit1());
                        entity_client.setUnit4(list_product.get(i).getUnit4());
                        entity_client.setGuige(list_product.get(i).getGuige());
                        entity_client.setProductcount(list_product.get(i).getProductcount());
                        entity_client.setCount(Utils.getPoint2Num(count + ""));
                        entity_client.setRealcount(Utils.getPoint2Num(realcount + ""));
                        if (realcount >= count) {
                            entity_client.setBccount(Utils.getPoint2Num(Math.abs(Float.parseFloat(Utils.nullToFloat(count + ""))) + "")); //默认选中缺货数与可用库存中的较小者
                        } else {
                            entity_client.setBccount(Utils.getPoint2Num(Math.abs(Float.parseFloat(Utils.nullToFloat(realcount + ""))) + "")); //默认选中缺货数与可用库存中的较小者
                        }
                        // temp1 starts as the shortage and shrinks as columns are taken;
                        // kucunQuHuo and kucunAll accumulate the amount taken and the free total
                        // while the loop runs.
                        ArrayList<Entity_Client.Detail> detailsList = new ArrayList<>();
                        String temp1 = count + ""; // temp1 是剩余缺货数目
                        String kucunQuHuo = "0";
                        String kucunAll = "0";
                        // Columns 1 to 72 are visited in order and the shortage is filled
                        // greedily. For shortage 5 and free amounts 3, 4 and 2 in columns 1 to 3:
                        // column 1 gives 3 (left 0, temp1 2), column 2 gives 2 (left 2, temp1 0),
                        // and column 3 is listed unchecked with empty amounts.
                        for (int y = 1; y < 73; y++) {
                            Entity_Client.Detail entity_detail = new Entity_Client.Detail();
                            Map map = objToMap(product); // 遍历商品库存，实际库存大于占用库存，说明有多余库存
                            String kucun = map.get("l" + y).toString(); // 当前列库存
                            String zhanyong = map.get("l" + y + "_zy").toString(); // 当前列库存占用
                            // Only columns whose stock exceeds occupied get a Detail row, so the
                            // inner list shows just the columns that can supply stock.
                            if (Float.parseFloat(kucun) - Float.parseFloat(zhanyong) > 0) {
                                String count_kucun_zy = Utils.sub(kucun, zhanyong); //当前列实际库存
                                if (Float.parseFloat(count_kucun_zy) >= Float.parseFloat(temp1)) {
                                    if (Float.parseFloat(temp1) != 0) {
                                        //本列库存足够满足剩余缺货数
                                        entity_detail.setYucount(Utils.sub(count_kucun_zy, temp1));
                                        entity_detail.setCountselect(temp1);
                                        kucunQuHuo = Utils.add(kucunQuHuo, temp1);
                                        entity_detail.setCheck(true);
                                        temp1 = "0";
                                    } else {
                                        //缺货数已补足,本列不选择
                                        entity_detail.setYucount("");
                                        entity_detail.setCountselect("");
                                        entity_detail.setCheck(false);
                                    }
                                } else {
                                    //本列库存不足,全部选中
                                    if (Float.parseFloat(temp1) != 0) {
                                        // The whole free amount of this column is taken, and what
                                        // is still missing carries on to the next column.
                                        temp1 = Utils.sub(temp1, count_kucun_zy); // 此次循环之前剩余缺货数 减去 此次循环库存数目
                                        entity_detail.setYucount("0");
                                        entity_detail.setCountselect(count_kucun_zy);
                                        entity_detail.setCheck(true);
                                        kucunQuHuo = Utils.add(kucunQuHuo, count_kucun_zy);
                                    } else {
                                        entity_detail.setYucount("");
                                        entity_detail.setCountselect("");
                                        entity_detail.setCheck(false);
                                    }
                                }
                                // Each row's realcount is the column's free amount, and its
                                // yucount is what would remain after the current selection; the
                                // popup and checkbox recompute yucount the same way.
                                entity_detail.setRealcount(count_kucun_zy);
                                kucunAll = Utils.add(kucunAll, count_kucun_zy);
                                // Stock descriptions are looked up by product id and column
                                // number. The first match supplies libraryid, n1 as the library
                                // name and n2 as the production date shown in the row.
                                List<GeenDao_KuCunShuoMing> kucunShuoMingList = geenDao_kuCunShuoMingUtils.queryShuoMingByCidAndPid(product.getId(), y + "");
                                entity_detail.setColumnnameid(y + ""); //列id
                                if (kucunShuoMingList.size() != 0) {
                                    GeenDao_KuCunShuoMing kuCunShuoMing = kucunShuoMingList.get(0);
                                    entity_detail.setLibraryid(kuCunShuoMing.getLibraryid() + "");
                                    entity_detail.setLibraryname(kuCunShuoMing.getN1());
                                    entity_detail.setStartdate(kuCunShuoMing.getN2());
                                } else {
                                    // A column with no local description is remembered as product
                                    // id, the xiahuaxian resource, column, and the douhao
                                    // resource, so one later request can fetch all missing
                                    // descriptions.
                                    product_ids_bd = product_ids_bd + product.getId() + getString(R.string.xiahuaxian) + y + getString(R.string.douhao);
                                    entity_detail.setLibraryname("");
                                    entity_detail.setStartdate("");
                                    entity_detail.setLibraryid("");
                                }
                                detailsList.add(entity_detail);
                            }
                        }

                        // Stock did not cover the shortage, so a 缺货 row with the remainder is
                        // appended after all column rows. This keeps the 缺货 row last, and Save's
                        // merge depends on that order so its re-added shortage entry is not
                        // removed by column rows.
                        if (Integer.parseInt(temp1) > 0) {
                            Entity_Client.Detail entity_detail = new Entity_Client.Detail();
                            entity_detail.setYucount("0");
                            entity_detail.setCountselect(temp1); //temp 剩余要选的数量
                            entity_detail.setCheck(true);
                            entity_detail.setLibraryname("");
                            entity_detail.setStartdate("缺货");
                            entity_detail.setLibraryid("");
                            entity_detail.setRealcount("");
                            entity_detail.setColumnnameid("");
                            detailsList.add(entity_detail);
                        }
                        entity_client.setDetail(detailsList);
                        // A product with no free stock at all is left out of the list even though
                        // it is short, because there is nothing to choose from.
                        if (Integer.parseInt(entity_client.getRealcount()) > 0) {
                            //缺货产品可用库存大于0的
                            listTemp.add(entity_client);
                        }
                    }
                }
            }
        }
        // When descriptions are missing, the trailing separator is cut by the douhao resource's
        // length and the description timestamp is loaded before the request. getKuCunShuoMing then
        // sends message 20; otherwise it is sent here.
        if (!Utils.isEmpty(product_ids_bd)) {
            //存在未找到的 库存说明表 去除逗号
            product_ids_bd = product_ids_bd.substring(0, product_ids_bd.length() - getString(R.string.douhao).length());
            geenDao_timekucunshuoming = geenDao_timeUtils.queryMeiziById(Long.parseLong(getResources().getString(R.string.kucunshuoming)));
            getKuCunShuoMing(product_ids_bd);
        } else {
            Message msg = handlerHolder.obtainMessage();
            msg.what = 20;
            handlerHolder.sendMessage(msg);
        }
    }

    /* 销售拟清单数据处理 */
    private void setDataToList2(ArrayList<GeenDao_Product> listProducts) {
        // Same build as setDataToList, but it reads entity_work.getProduct_detail_ku(), the list
        // the xsnq flow uses. The allocation, description lookup and closing message are
        // identical, so any change to one must be made in both.
        listTemp.clear();
        ArrayList<Entity_Work.Entity_Product> list_product = entity_work.getProduct_detail_ku();

        /* 本地未找到库存说明的 产品编号_列编号 */
        String product_ids_bd = "";
        for (int i = 0; i < list_product.size(); i++) { // 订单中所有商品
            for (int j = 0; j < listProducts.size(); j++) { // product库中所有缺货商品
                GeenDao_Product product = listProducts.get(j);
                // Matching, shortage counting and skipping of products with zero shortage follow
                // the same rules as in setDataToList.
                if (String.valueOf(product.getId()).equals(list_product.get(i).getProductid())) {
                    int count = 0;
                    for (int y = 0; y < list_product.get(i).getDetail().size(); y++) {
                        Entity_Work.Entity_ProductInfo productInfo = list_product.get(i).getDetail().get(y);
                        if (productInfo.getStartdate().equals("缺货")) {
                            //当前缺货数目
                            count = Integer.parseInt(productInfo.getCount());
                        }
                    }
                    // bccount again starts as the smaller of shortage and free stock, and a
                    // product with no free stock is dropped at the end.
                    if (count > 0) {
                        int realcount = getYuCountByProduct(product);
                        Entity_Client entity_client = new Entity_Client();
                        entity_client.setProductid(list_product.get(i).getProductid());
                        entity_client.setProductname(list_product.get(i).getProductname());
                        entity_client.setUnit1(list_product.get(i).getUnit1());
                        entity_client.setUnit4(list_product.get(i).getUnit4());
                        entity_client.setGuige(list_product.get(i).getGuige());
                        entity_client.setProductcount(list_product.get(i).getProductcount());
                        entity_client.setCount(Utils.getPoint2Num(count + ""));
                        entity_client.setRealcount(Utils.getPoint2Num(realcount + ""));
                        if (realcount >= count) {
                            entity_client.setBccount(Utils.getPoint2Num(Math.abs(Float.parseFloat(Utils.nullToFloat(count + ""))) + "")); //默认选中缺货数与可用库存中的较小者
                        } else {
                            entity_client.setBccount(Utils.getPoint2Num(Math.abs(Float.parseFloat(Utils.nullToFloat(realcount + ""))) + "")); //默认选中缺货数与可用库存中的较小者
                        }
                        ArrayList<Entity_Client.Detail> detailsList = new ArrayList<>();
                        String temp1 = count + ""; // temp1 是剩余缺货数目
                        String kucunQuHuo = "0";
                        String kucunAll = "0";
                        // Same greedy walk over columns 1 to 72, with a 缺货 remainder row appended
                        // last when stock runs out.
                        for (int y = 1; y < 73; y++) {
                            Entity_Client.Detail entity_detail = new Entity_Client.Detail();
                            Map map = objToMap(product); // 遍历商品库存，实际库存大于占用库存，说明有多余库存
                            String kucun = map.get("l" + y).toString(); // 当前列库存
                            String zhanyong = map.get("l" + y + "_zy").toString(); // 当前列库存占用
                            if (Float.parseFloat(kucun) - Float.parseFloat(zhanyong) > 0) {
                                String count_kucun_zy = Utils.sub(kucun, zhanyong); //当前列实际库存
                                if (Float.parseFloat(count_kucun_zy) >= Float.parseFloat(temp1)) {
                                    if (Float.parseFloat(temp1) != 0) {
                                        //本列库存足够满足剩余缺货数
                                        entity_detail.setYucount(Utils.sub(count_kucun_zy, temp1));
                                        entity_detail.setCountselect(temp1);
                                        kucunQuHuo = Utils.add(kucunQuHuo, temp1);
                                        entity_detail.setCheck(true);
                                        temp1 = "0";
                                    } else {
                                        //缺货数已补足,本列不选择
                                        entity_detail.setYucount("");
                                        entity_detail.setCountselect("");
                                        entity_detail.setCheck(false);
                                    }
                                } else {
                                    //本列库存不足,全部选中
                                    if (Float.parseFloat(temp1) != 0) {
                                        temp1 = Utils.sub(temp1, count_kucun_zy); // 此次循环之前剩余缺货数 减去 此次循环库存数目
                                        entity_detail.setYucount("0");
                                        entity_detail.setCountselect(count_kucun_zy);
                                        entity_detail.setCheck(true);
                                        kucunQuHuo = Utils.add(kucunQuHuo, count_kucun_zy);
                                    } else {
                                        entity_detail.setYucount("");
                                        entity_detail.setCountselect("");
                                        entity_detail.setCheck(false);
                                    }
                                }
                                entity_detail.setRealcount(count_kucun_zy);
                                kucunAll = Utils.add(kucunAll, count_kucun_zy);
                                List<GeenDao_KuCunShuoMing> kucunShuoMingList = geenDao_kuCunShuoMingUtils.queryShuoMingByCidAndPid(product.getId(), y + "");
                                entity_detail.setColumnnameid(y + ""); //列id
                                if (kucunShuoMingList.size() != 0) {
                                    GeenDao_KuCunShuoMing kuCunShuoMing = kucunShuoMingList.get(0);
                                    entity_detail.setLibraryid(kuCunShuoMing.getLibraryid() + "");
                                    entity_detail.setLibraryname(kuCunShuoMing.getN1());
                                    entity_detail.setStartdate(kuCunShuoMing.getN2());
                                } else {
                                    product_ids_bd = product_ids_bd + product.getId() + getString(R.string.xiahuaxian) + y + getString(R.string.douhao);
                                    entity_detail.setLibraryname("");
                                    entity_detail.setStartdate("");
                                    entity_detail.setLibraryid("");
                                }
                                detailsList.add(entity_detail);
                            }
                        }

                        if (Integer.parseInt(temp1) > 0) {
                            Entity_Client.Detail entity_detail = new Entity_Client.Detail();
                            entity_detail.setYucount("0");
                            entity_detail.setCountselect(temp1); //temp 剩余要选的数量
                            entity_detail.setCheck(true);
                            entity_detail.setLibraryname("");
                            entity_detail.setStartdate("缺货");
                            entity_detail.setLibraryid("");
                            entity_detail.setRealcount("");
                            entity_detail.setColumnnameid("");
                            detailsList.add(entity_detail);
                        }
                        entity_client.setDetail(detailsList);
                        if (Integer.parseInt(entity_client.getRealcount()) > 0) {
                            //缺货产品可用库存大于0的
                            listTemp.add(entity_client);
                        }
                    }
                }
            }
        }
        if (!Utils.isEmpty(product_ids_bd)) {
            //存在未找到的 库存说明表 去除逗号
            product_ids_bd = product_ids_bd.substring(0, product_ids_bd.length() - getString(R.string.douhao).length());
            geenDao_timekucunshuoming = geenDao_timeUtils.queryMeiziById(Long.parseLong(getResources().getString(R.string.kucunshuoming)));
            getKuCunShuoMing(product_ids_bd);
        } else {
            Message msg = handlerHolder.obtainMessage();
            msg.what = 20;
            handlerHolder.sendMessage(msg);
        }
    }

    /* 获取产品可用库存 */
    private int getYuCountByProduct(GeenDao_Product product) {
        // Sums stock and occupied separately over columns that have nonzero stock above their
        // occupied value, then returns the difference, which is the total free stock of those
        // columns. For example, l1=5/l1_zy=2, l2=3/l2_zy=4 and l3=0 count only column 1, giving 3.
        // A null product gives 0.
        int sum_kuc = 0, sum_zy = 0, count = 0;
        if (product != null) {
            Map map = objToMap(product);
            for (int i = 1; i < 73; i++) {
                String kucun = map.get("l" + i).toString(); // 当前列库存
                String zhanyong = map.get("l" + i + "_zy").toString(); // 当前列库存占用
                // Columns with stock at or below occupied are excluded, so over-occupied columns
                // do not reduce the free total taken from the others.
                if (Integer.parseInt(kucun) != 0 && Integer.parseInt(kucun) - Integer.parseInt(zhanyong) > 0) {
                    sum_kuc = sum_kuc + Integer.parseInt(kucun);
                    sum_zy = sum_zy + Integer.parseInt(zhanyong);
                }
            }
            count = sum_kuc - sum_zy; //可用库存数量
        }
        return count;
    }

    /* java object转换成Map, 键为小写的属性名 */
    private static Map<String, Object> objToMap(Object obj) {
        // Reads every field of obj, including inherited ones, into a map keyed by the lowercased
        // field name and holding each value's toString. Fields whose value is null get no key.
        Map<String, Object> map = new HashMap<String, Object>();
        Field[] declaredFields = getAllFields(obj);
        for (Field field : declaredFields) {
            // Lowercasing lets callers use keys such as "l12" and "l12_zy" whatever the field's
            // case. Since getAllFields lists the subclass first, a superclass field with the same
            // lowercased name replaces the subclass value.
            String filedName = field.getName().toLowerCase();
            try {
                // Each field is opened for reading and then restored to its previous
                // accessibility, so the Field objects are left as they were found.
                boolean flag = field.isAccessible();
                field.setAccessible(true);
                Object o = field.get(obj);
                // A field that cannot be read is skipped after its stack trace is printed.
                if (o != null) {
                    map.put(filedName, o.toString());
                }
                field.setAccessible(flag);
            } catch (IllegalArgumentException e) {
                e.printStackTrace();
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            }
        }
        return map;
    }

    /* 逐级遍历得到所有属性，包括父类的属性 */
    public static Field[] getAllFields(Object object) {
        // Walks from the object's class up the superclass chain until getSuperclass returns null,
        // collecting declared fields of every level, including private and static ones, most
        // derived class first.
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

    /* 获取产品数据方法 */
    private void getProductByProductid() {
        // Requests product cache data for the passed-in products. updatetime is the incremental
        // marker from receiveValue, and tyids is always entity_work.getProductids(), the ids
        // received with the Intent.
        ArrayMap<String, String> maps = new ArrayMap<>();
        maps.put("updatetime", product_updatetime);
        maps.put("comid", UserData.CompanyId(this));
        maps.put("ftype", "0");
        maps.put("ischeck", "1");
        maps.put("tyids", entity_work.getProductids());
        maps.put("maxid", "1");
        maps.put("fcount", "200");
        // The callback runs away from the UI thread, so results go through handlerHolder or
        // runOnUiThread; a transport failure sends 404.
        OKHttpUtils.doPostRequest(this, "account=PINDAN_MOBILE_CLIENT&act=GetCacheInfo_Product&", maps, new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                Message msg = handlerHolder.obtainMessage();
                msg.what = 404;
                handlerHolder.sendMessage(msg);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                String string = response.body().string();
                try {
                    JSONObject object = new JSONObject(string);
                    // On a server rejection only the message is toasted; no message 20 follows, so
                    // the list is not rebuilt.
                    if (object.getString("state").equals("false")) {
                        final String strin = object.getString("msg");
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                DialogFactory.showToast(Activity_Product_Have_BuHuo.this, strin);
                            }
                        });
                    } else {
                        JSONObject data = object.getJSONObject("data");
                        Type type = new TypeToken<List<GeenDao_Product>>() {
                        }.getType();
                        // count and count_domino decide between two ways of finishing. When count
                        // exceeds count_domino, productInfoSave runs and the list is built from
                        // the downloaded products alone. Otherwise the local table is queried and
                        // the timestamp record is advanced.
                        int count = data.getInt("count");
                        int count_domino = data.getInt("count_domino");
                        String d = data.getString("detail");
                        listp = new Gson().fromJson(d, type);
                        // Downloaded products are inserted before either branch, so the local
                        // query in the else branch includes them.
                        if (listp.size() != 0) {
                            geenDao_productUtils.insertMultMeizi(listp);
                        }

                        if (count > count_domino) {
//                            转移并清空多米诺原有表的数据
                            dataOrderAll_dataBase.productInfoSave();
                            if (src.equals("cangguan")) {
                                setDataToList(listp);
                            } else if (src.equals("xsnq")) {
                                setDataToList2(listp);
                            }
                        } else {
                            // The local query uses the original id list, so products cached
                            // earlier but absent from this download are included.
                            ArrayList<GeenDao_Product> listProducts = geenDao_productUtils.findAllByProductid(entity_work.getProductids());
                            if (src.equals("cangguan")) {
                                setDataToList(listProducts);
                            } else if (src.equals("xsnq")) {
                                setDataToList2(listProducts);
                            }

//                            保存现在的数据的最后一条的时间戳
                            if (geenDao_timeProduct == null) {
                                // The timestamp record is created on first use with the
                                // productinfo resource as id and the current company.
                                geenDao_timeProduct = new GeenDao_Time();
                                geenDao_timeProduct.setId(getString(R.string.productinfo));
                                geenDao_timeProduct.setComid(UserData.CompanyId(Activity_Product_Have_BuHuo.this));
                            }
                            geenDao_timeProduct.setNow_time(Utils.getCurrentTime()); //现在的时间
                            if (listp.size() != 0) {
                                // time_update advances only when something was downloaded. It is
                                // taken from the last item, so the next request asks only for
                                // newer changes.
                                geenDao_timeProduct.setTime_update(listp.get(listp.size() - 1).getUpdatetime()); //当前请求的服务器的最新的更新时间   将服务器的时间戳保存到本地在下次请求的时候附带过去进行比对
                            }
                            // Resetting time_out_duominuo to now makes receiveValue trust the
                            // cache until Utils.differ_time reaches 15 again.
                            geenDao_timeProduct.setTime_out_duominuo(Utils.getCurrentTime());

                            // The timestamp is saved after the list is built, so setDataToList has
                            // already sent message 20 or started the description request.
                            dataOrderAll_dataBase.saveTime(geenDao_timeProduct);

                        }
                    }
                } catch (JSONException e) {
                    // Unparsable JSON is reported as 404, which shows the network-problem toast.
                    System.out.println(e.toString());
                    Message msg = handlerHolder.obtainMessage();
                    msg.what = 404;
                    handlerHolder.sendMessage(msg);
                }
            }
        });
    }

    private void getKuCunShuoMing(final String productids_Pages) {
        // Fetches stock descriptions for the missing product/column pairs. productids_Pages
        // carries them as id, xiahuaxian resource, column, joined by the douhao resource.
        // updatetime is the stored description marker, or "0" when there is none.
        ArrayMap<String, String> params = new ArrayMap<>();
        params.put("comid", UserData.CompanyId(this));
        if (geenDao_timekucunshuoming != null && !Utils.isEmpty(geenDao_timekucunshuoming.getTime_update())) {
            params.put("updatetime", geenDao_timekucunshuoming.getTime_update());
        } else {
            params.put("updatetime", "0");
        }
        params.put("detail", productids_Pages);
        OKHttpUtils.doPostRequest(Activity_Product_Have_BuHuo.this, "account=PINDAN_MOBILE_CLIENT&act=Get_Product_LibrarydetailByProductid&", params, new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                Message msg = handlerHolder.obtainMessage();
                msg.what = 404;
                handlerHolder.sendMessage(msg);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                String string = response.body().string();
                try {
                    JSONObject object = new JSONObject(string);
                    // A rejected request sends no message, so listTemp is not copied into list and
                    // the spinner remains.
                    if (object.getString("state").equals("false")) {
                        // 失败时不做处理
                    } else {
                        JSONObject data = object.getJSONObject("data");
                        int tempCount = data.getInt("count");
                        int count_domino = data.getInt("count_domino");
                        Type type = new TypeToken<List<GeenDao_KuCunShuoMing>>() {
                        }.getType();
                        ArrayList<GeenDao_KuCunShuoMing> listShuoMing;
                        // When count exceeds count_domino, kucunShuoMingInfoSave runs and
                        // descriptions are read from detail_info. Otherwise they are read from
                        // detail, the timestamp is advanced, and the rows are filled from the
                        // local table.
                        if (tempCount > count_domino) {
//                            转移并清空多米诺原有表的数据
                            dataOrderAll_dataBase.kucunShuoMingInfoSave();
                            String detail_info = data.getString("detail_info");
                            listShuoMing = new Gson().fromJson(detail_info, type);
                            // An empty full download means no descriptions exist at all. Message
                            // 23 shows a dialog whose OK closes the activity, and no list is
                            // shown.
                            if (listShuoMing.size() == 0) {
                                Message msg = handlerHolder.obtainMessage();
                                msg.what = 23;
                                handlerHolder.sendMessage(msg);
                                return;
                            }
                            // Downloaded descriptions are stored first so later loads can find
                            // them locally.
                            geenDao_kuCunShuoMingUtils.insertMultMeizi(listShuoMing);
//                            本页面的所有商品的库存说明添加完成后 设置到list中
                            for (int i = 0; i < listShuoMing.size(); i++) {
                                // Rows are matched by product id and by the column number kept in
                                // columnnameid. Only libraryname and startdate are filled, while
                                // libraryid keeps what the build set.
                                for (int j = 0; j < listTemp.size(); j++) {
                                    if (listTemp.get(j).getProductid().equals(listShuoMing.get(i).getProductid() + "")) {
                                        // 遍历 设置库存说明
                                        for (int k = 0; k < listTemp.get(j).getDetail().size(); k++) {
                                            if (listTemp.get(j).getDetail().get(k).getColumnnameid().equals(listShuoMing.get(i).getColumnnameid() + "")) {
                                                listTemp.get(j).getDetail().get(k).setLibraryname(listShuoMing.get(i).getN1()); //库位名称
                                                listTemp.get(j).getDetail().get(k).setStartdate(listShuoMing.get(i).getN2());//生产日期
                                            }
                                        }


                                    }
                                }
                            }
                        } else {
                            // In the incremental case the description timestamp record is created
                            // if needed, tagged with jiekou, given the last item's updatetime, the
                            // company and the current time, and saved.
                            String detail_info = data.getString("detail");
                            listShuoMing = new Gson().fromJson(detail_info, type);
                            if (geenDao_timekucunshuoming != null) {
                                geenDao_timekucunshuoming.setJiekou("GetCacheInfo_Product_Librarydetail");
                            } else {
                                geenDao_timekucunshuoming = new GeenDao_Time();
                                geenDao_timekucunshuoming.setId(getString(R.string.kucunshuoming));
                                geenDao_timekucunshuoming.setJiekou("GetCacheInfo_Product_Librarydetail");
                            }
                            if (listShuoMing.size() != 0) {
                                geenDao_kuCunShuoMingUtils.insertMultMeizi(listShuoMing);
                                // time_update advances only when descriptions were returned.
                                geenDao_timekucunshuoming.setTime_update(listShuoMing.get(listShuoMing.size() - 1).getUpdatetime());
                            }
                            geenDao_timekucunshuoming.setComid(UserData.CompanyId(Activity_Product_Have_BuHuo.this));
                            geenDao_timekucunshuoming.setTime_out_duominuo(Utils.getCurrentTime());
                            dataOrderAll_dataBase.saveTime(geenDao_timekucunshuoming);

                            // After saving, descriptions are read back for all of productids, so
                            // pairs downloaded earlier also fill the rows.
                            ArrayList<GeenDao_KuCunShuoMing> listShuoMing2 = geenDao_kuCunShuoMingUtils.findShuoMingByProductids(productids);
                            // 遍历 设置库存说明
                            for (int i = 0; i < listShuoMing2.size(); i++) {
                                // Same matching as the full-download branch: product id, then
                                // column number, filling library name and production date.
                                for (int j = 0; j < listTemp.size(); j++) {
                                    if (listTemp.get(j).getProductid().equals(listShuoMing2.get(i).getProductid() + "")) {
                                        for (int k = 0; k < listTemp.get(j).getDetail().size(); k++) {
                                            if (listTemp.get(j).getDetail().get(k).getColumnnameid().equals(listShuoMing2.get(i).getColumnnameid() + "")) {
                                                listTemp.get(j).getDetail().get(k).setLibraryname(listShuoMing2.get(i).getN1()); //库位名称
                                                listTemp.get(j).getDetail().get(k).setStartdate(listShuoMing2.get(i).getN2());//生产日期
                                            }
                                        }
                                    }
                                }
                            }
                        }

                        // Both branches end with message 20, so the list is shown even when some
                        // rows still have empty descriptions.
                        Message msg = handlerHolder.obtainMessage();
                        msg.what = 20;
                        handlerHolder.sendMessage(msg);
                    }
                } catch (JSONException e) {
                    // A parse error is only printed and sends no message.
                    System.out.println(e.toString());
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        if (v == back) {
            finish();
        } else if (v == save) {
            // Every listed product must have a positive selection: one row with bccount empty or
            // "0" blocks the whole save with a toast.
            boolean isNull = false;
            for (int i = 0; i < list.size(); i++) {
                if (Utils.isEmpty(list.get(i).getBccount()) ||
                        list.get(i).getBccount().equals("0")) {
                    isNull = true;
                    break;
                }
            }
            if (isNull == true) {
                DialogFactory.showToastLong(this, "有产品未选择效期产品, 请选择后保存");
            } else {
                detail_bh = "";
                stateint = "0";
                // Save becomes clickable only on message 20, and every path that sends it first
                // reads geenDao_order in receiveValue. The selection is merged into that order's
                // xiaoqiarray JSON, or into its product_detail_ku when xiaoqiarray is empty.
                String product_detail_pd = geenDao_order.getXiaoqiarray();
                if (Utils.isEmpty(product_detail_pd)) {
                    product_detail_pd = new Gson().toJson(geenDao_order.getProduct_detail_ku());
                }
                Type type = new TypeToken<List<Entity_Dao_Order_Product>>() {
                }.getType();
                // Gson gives null for empty or "null" JSON, so an order with neither xiaoqiarray
                // nor product_detail_ku data merges into an empty list and nothing is matched.
                ArrayList<Entity_Dao_Order_Product> list_temp_dao = new Gson().fromJson(product_detail_pd, type);
                if (list_temp_dao == null) {
                    list_temp_dao = new ArrayList<>();
                }

                // Each listed product is matched to the order line with the same productid;
                // unmatched lines are serialized unchanged.
                for (int i = 0; i < list.size(); i++) { //  所有产品
                    for (int j = 0; j < list_temp_dao.size(); j++) {  // 所有产品
                        if (list.get(i).getProductid().equals(list_temp_dao.get(j).getProductid())) {
                            // list_product_info is the same list object as the order line's
                            // detail, so additions and removals below change the line directly.
                            ArrayList<Entity_Dao_Order_Product.Entity_ProductInfo> list_product_info = list_temp_dao.get(j).getDetail();

                            for (int m = 0; m < list.get(i).getDetail().size(); m++) {
                                Entity_Client.Detail detail_temp = list.get(i).getDetail().get(m);
                                // A 缺货 row means part of the shortage stays uncovered. An existing
                                // 缺货 entry in the order keeps its count and only has its countstr
                                // recomputed; otherwise a new entry with the row's remaining
                                // amount is added.
                                if (detail_temp.getStartdate().equals("缺货")) {
                                    boolean type_pro = false;
                                    for (int k = 0; k < list_temp_dao.get(j).getDetail().size(); k++) {
                                        Entity_Dao_Order_Product.Entity_ProductInfo entity_productInfo_temp_dao = list_temp_dao.get(j).getDetail().get(k);
                                        if (entity_productInfo_temp_dao.getStartdate().equals(detail_temp.getStartdate())) { // 已有缺货条目
                                            entity_productInfo_temp_dao.setCount(entity_productInfo_temp_dao.getCount());
                                            entity_productInfo_temp_dao.setCountstr(Utils.countToString2(entity_productInfo_temp_dao.getCount(), list_temp_dao.get(j).getProductcount(), list_temp_dao.get(j).getUnit1(), list_temp_dao.get(j).getUnit4(), "1"));
                                            type_pro = true;
                                        }
                                    }
                                    // A new 缺货 entry has empty library and column fields, matching
                                    // how the build marks shortage rows.
                                    if (type_pro == false) {
                                        Entity_Dao_Order_Product.Entity_ProductInfo entity_productInfo_temp_dao = new Entity_Dao_Order_Product.Entity_ProductInfo();
                                        entity_productInfo_temp_dao.setCountstr(Utils.countToString2(detail_temp.getCountselect(), list_temp_dao.get(j).getProductcount(), list_temp_dao.get(j).getUnit1(), list_temp_dao.get(j).getUnit4(), "1"));
                                        entity_productInfo_temp_dao.setCount(detail_temp.getCountselect());
                                        entity_productInfo_temp_dao.setLibraryid("");
                                        entity_productInfo_temp_dao.setLibraryname("");
                                        entity_productInfo_temp_dao.setStartdate("缺货");
                                        entity_productInfo_temp_dao.setColumnid("");
                                        list_product_info.add(entity_productInfo_temp_dao);
                                    }
                                } else {
                                    // Only checked column rows with a nonzero amount are saved;
                                    // unchecked or zero rows leave the order line untouched.
                                    if (detail_temp.getCheck() && !Utils.isEmpty(detail_temp.getCountselect()) && !detail_temp.getCountselect().equals("0")) {
                                        //正常数目添加保存
                                        detail_bh = detail_bh + list.get(i).getProductid() + "_" + detail_temp.getColumnnameid() + "_" + detail_temp.getCountselect() + ",";

                                        // Each saved row adds "productid_columnid_amount," to
                                        // detail_bh; for example two rows give "101_3_2,101_5_1"
                                        // once the trailing comma is cut after the loop.
                                        boolean type_ku = false;
                                        for (int k = 0; k < list_temp_dao.get(j).getDetail().size(); k++) {
                                            Entity_Dao_Order_Product.Entity_ProductInfo entity_productInfo_temp_dao = list_temp_dao.get(j).getDetail().get(k);
                                            // An entry for the same column and production date is
                                            // increased: an existing count 4 plus a selection of 2
                                            // becomes 6, and countstr is rebuilt from it.
                                            if (detail_temp.getColumnnameid().equals(entity_productInfo_temp_dao.getColumnid()) && entity_productInfo_temp_dao.getStartdate().equals(detail_temp.getStartdate())) { // 同库位 同生产日期
                                                String count = Utils.add(entity_productInfo_temp_dao.getCount(), detail_temp.getCountselect());
                                                entity_productInfo_temp_dao.setCount(count);
                                                entity_productInfo_temp_dao.setCountstr(Utils.countToString2(count, list_temp_dao.get(j).getProductcount(), list_temp_dao.get(j).getUnit1(), list_temp_dao.get(j).getUnit4(), "1"));
                                                type_ku = true;
                                            }
                                            // Any 缺货 entry is removed while a real column row is
                                            // merged; decrementing k keeps the loop from skipping
                                            // the element that moves into the freed index. A
                                            // trailing 缺货 row of this product then adds its
                                            // remainder back.
                                            if (entity_productInfo_temp_dao.getStartdate().equals("缺货")) {
                                                //正常数目清除缺货
                                                list_product_info.remove(k);
                                                k--;
                                            }
                                        }
                                        // With no matching column and date, a new entry copies
                                        // library, date and column from the selected row.
                                        if (type_ku == false) {
                                            // 新增该库位该生产日期的条目
                                            Entity_Dao_Order_Product.Entity_ProductInfo entity_productInfo_temp_dao = new Entity_Dao_Order_Product.Entity_ProductInfo();
                                            entity_productInfo_temp_dao.setCountstr(Utils.countToString2(detail_temp.getCountselect(), list_temp_dao.get(j).getProductcount(), list_temp_dao.get(j).getUnit1(), list_temp_dao.get(j).getUnit4(), "1"));
                                            entity_productInfo_temp_dao.setCount(detail_temp.getCountselect());
                                            entity_productInfo_temp_dao.setLibraryid(detail_temp.getLibraryid());
                                            entity_productInfo_temp_dao.setLibraryname(detail_temp.getLibraryname());
                                            entity_productInfo_temp_dao.setStartdate(detail_temp.getStartdate());
                                            entity_productInfo_temp_dao.setColumnid(detail_temp.getColumnnameid());
                                            list_product_info.add(entity_productInfo_temp_dao);
                                        }
                                    }
                                }
                            }
                            // After a product is merged, stateint becomes "2" if its line still
                            // has a 缺货 entry, and it then stays "2" for the rest of this save.
                            if (stateint.equals("0")) {
                                for (int m = 0; m < list_product_info.size(); m++) {
                                    if (list_product_info.get(m).getStartdate().equals("缺货")) {
                                        stateint = "2";
                                        break;
                                    }
                                }
                            }

                            list_temp_dao.get(j).setDetail(list_product_info);
                        }

                    }
                }
                // The merged lines are serialized whole, including order lines that no listed
                // product touched.
                product_detail_ku = new Gson().toJson(list_temp_dao);
                // The last entry's trailing comma is removed so detail_bh is a plain
                // comma-separated list.
                if (detail_bh.endsWith(",")) {
                    detail_bh = detail_bh.substring(0, detail_bh.length() - 1);
                }

                // Nothing is sent until the user confirms; cancelling leaves the prepared values,
                // which the next Save rebuilds from scratch.
                Dialog_Center dialog_center = new Dialog_Center(this, "确定保存吗？");
                dialog_center.dialog();
                dialog_center.setOnAlertListener(new Dialog_Center.AlertListener() {
                    @Override
                    public void ok() {
                        // Save is disabled before the request so it cannot be submitted twice; it
                        // is re-enabled when the server answers "false" or unreadably.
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

    public void saveHttp() {
        // The loading dialog is stored in the inherited dialog field, and handlerMessage dismisses
        // it for every message it handles.
        LogUtils.e(product_detail_ku);
        dialog = DialogFactory.loadDialogBlack(this, getString(R.string.isSaveing));
        ArrayMap<String, String> maps = new ArrayMap<>();
        maps.put("comid", UserData.CompanyId(this));
        maps.put("orderid", orderid);
        maps.put("state", stateint);
        maps.put("detail_bh", detail_bh);

        // Posts company, order id, the computed state and detail_bh, so the server receives the
        // column selections as that string only.
        OKHttpUtils.doPostRequest(this, "account=PINDAN_MOBILE_CLIENT&act=Save_QuehuobuhuoByOrderid&", maps, new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                Message msg = handlerHolder.obtainMessage();
                msg.what = 404;
                handlerHolder.sendMessage(msg);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                String string = response.body().string();
                // saveBackInfo does its UI work inside runOnUiThread, so it can be called straight
                // from this network callback.
                saveBackInfo(string);
            }
        });
    }

    //保存成功   断货保存
    private void saveBackInfo(String string) {
        // A server rejection dismisses the loading dialog, re-enables Save and shows the message.
        // Success refetches the order and runs productInfoSave, leaving the loading dialog up
        // until the refetch sends 21 or 404.
        try {
            JSONObject object = new JSONObject(string);
            if (object.getString("state").equals("false")) {
                final String message = object.getString("msg");
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        DialogFactory.dialogDismiss(Activity_Product_Have_BuHuo.this, dialog);
                        save.setEnabled(true);
                        DialogFactory.showDialog(Activity_Product_Have_BuHuo.this, message);
                    }
                });
            } else {
                getUpdateListHttp();
                DataOrderAll_DataBase.getInstance(this).productInfoSave();
            }
        } catch (JSONException e) {
            System.out.println(e.toString());
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    DialogFactory.dialogDismiss(Activity_Product_Have_BuHuo.this, dialog);
                    save.setEnabled(true);
                }
            });
        }
    }

    //请求最新的缺货单信息
    private void getUpdateListHttp() {
        // Refetches this order after saving. updatetime comes from the order timestamp read in
        // receiveValue, or "0" if there was none.
        ArrayMap<String, String> maps = new ArrayMap<>();
        maps.put("comid", UserData.CompanyId(this));
        if (geenDao_timeOrder != null) {
            maps.put("updatetime", geenDao_timeOrder.getTime_update());
        } else {
            maps.put("updatetime", "0");
        }
        maps.put("orderids", orderid);

        OKHttpUtils.doPostRequest(this, "account=PINDAN_MOBILE_CLIENT&act=Get_OrderByOrderids&", maps, new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                Message msg = handlerHolder.obtainMessage();
                msg.what = 404;
                handlerHolder.sendMessage(msg);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                String string = response.body().string();
                try {
                    final JSONObject object = new JSONObject(string);
                    // A rejection here is handled like a save rejection: the dialog is dismissed,
                    // Save is re-enabled and the message is shown.
                    if (object.getString("state").equals("false")) {
                        final String message = object.getString("msg");
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                DialogFactory.dialogDismiss(Activity_Product_Have_BuHuo.this, dialog);
                                save.setEnabled(true);
                                DialogFactory.showDialog(Activity_Product_Have_BuHuo.this, message);
                            }
                        });
                    } else {
                        Type type = new TypeToken<List<GeenDao_Order>>() {
                        }.getType();
                        JSONObject data = object.getJSONObject("data");
                        String d = data.getString("detail");
                        // Downloaded orders are inserted before the count check, so the local
                        // lookup in the else branch sees the newest copy.
                        list3 = new Gson().fromJson(d, type);
                        int count = data.getInt("count");
                        int count_domino = data.getInt("count_domino");
                        if (list3.size() != 0) {
                            geenDao_orderUtils.insertMultMeizi(list3, new Gson());
                        }

                        // When count exceeds count_domino, xiaoshoudanSave runs and the first
                        // downloaded order is used, with its state and stateint copied onto
                        // entity_work first. Otherwise the order is reloaded locally by orderid.
                        if (count > count_domino) {
//                            转移并清空多米诺原有表的数据
                            DataOrderAll_DataBase.getInstance(Activity_Product_Have_BuHuo.this).xiaoshoudanSave();
                            if (list3.size() != 0) {
                                final GeenDao_Order geenDao_order = list3.get(0);
                                entity_work.setStateint(geenDao_order.getStateint());
                                entity_work.setState(geenDao_order.getState());
                                setCangGuanData(geenDao_order);
                            }
                        } else {
                            ArrayList<GeenDao_Order> orderList = geenDao_orderUtils.findOrderByIds(orderid);
                            if (orderList.size() != 0) {
                                final GeenDao_Order geenDao_order = orderList.get(0);
                                setCangGuanData(geenDao_order);
                            }
                        }
                    }
                } catch (JSONException e) {
                    System.out.println(e.toString());
                }
            }

            private void setCangGuanData(GeenDao_Order geenDao_order) {
                // Rebuilds entity_work's product list from the refreshed order and always ends
                // with message 21. An empty or "[]" xiaoqiarray means the lines come from
                // product_detail_ku, which gets the display fields filled in; otherwise
                // xiaoqiarray is parsed.
                if (Utils.isEmpty(geenDao_order.getXiaoqiarray()) || geenDao_order.getXiaoqiarray().equals("[]")) {
                    ArrayList<Entity_Work.Entity_Product> list_product = geenDao_order.getProduct_detail_ku();
                    if (list_product != null && list_product.size() != 0) {
                        // type becomes 1 when any line of any product is still 缺货, which decides
                        // the duanque or isxianfa flag below.
                        int type = 0;
                        for (int i = 0; i < list_product.size(); i++) {
                            list_product.get(i).setName(list_product.get(i).getProductname());
                            list_product.get(i).setOrdercount(list_product.get(i).getOrdercount());
                            for (int j = 0; j < list_product.get(i).getDetail().size(); j++) {
                                if (list_product.get(i).getDetail().get(j).getStartdate().equals("缺货")) {
                                    type = 1;
                                }
                                // Each line copies count into dcount, countstr into xcount and
                                // columnid into library, and receives the product's productcount
                                // and units, so the caller gets lines with these fields filled.
                                list_product.get(i).getDetail().get(j).setDcount(list_product.get(i).getDetail().get(j).getCount());
                                list_product.get(i).getDetail().get(j).setXcount(list_product.get(i).getDetail().get(j).getCountstr());
                                list_product.get(i).getDetail().get(j).setProductcount(list_product.get(i).getProductcount());
                                list_product.get(i).getDetail().get(j).setLibrary(list_product.get(i).getDetail().get(j).getColumnid());

                                list_product.get(i).getDetail().get(j).setUnit1(list_product.get(i).getUnit1());
                                list_product.get(i).getDetail().get(j).setUnit4(list_product.get(i).getUnit4());
                            }

                        }
                        // For cangguan the lines replace detail, the pickup user and the qingdan
                        // flag are cleared, and duanque becomes "2" while a shortage remains and
                        // "1" otherwise.
                        if (src.equals("cangguan")) {
                            // 缺货数据list
                            entity_work.setDetail(list_product);
                            entity_work.setPickupuserid(""); //清空内勤分拣信息
                            entity_work.setQingdan("0"); //清单状态 未清单
                            if (type == 1) {
                                entity_work.setDuanque("2"); //缺货
                            } else {
                                entity_work.setDuanque("1"); //正常
                            }
                        } else if (src.equals("xsnq")) {
                            // For xsnq the lines replace product_detail_ku. isxianfa becomes "1"
                            // while a shortage remains; with no shortage it becomes "2" and the
                            // order's state and stateint are copied.
                            entity_work.setProduct_detail_ku(list_product);
                            if (type == 1) {
                                entity_work.setIsxianfa("1"); // 仍有缺货
                            } else {
                                entity_work.setIsxianfa("2"); // 无缺货
                                entity_work.setState(geenDao_order.getState());
                                entity_work.setStateint(geenDao_order.getStateint());
                            }
                        }
                    }
                } else {
                    Type type3 = new TypeToken<List<Entity_Work.Entity_Product>>() {
                    }.getType();
                    // Lines parsed from xiaoqiarray only get library and xcount copied, because
                    // they are assumed to carry the other fields already.
                    ArrayList<Entity_Work.Entity_Product> listProduct = new Gson().fromJson(geenDao_order.getXiaoqiarray(), type3);
                    boolean type = false;
                    for (int i = 0; i < listProduct.size(); i++) {
                        for (int j = 0; j < listProduct.get(i).getDetail().size(); j++) {
                            listProduct.get(i).getDetail().get(j).setLibrary(listProduct.get(i).getDetail().get(j).getColumnid());
                            listProduct.get(i).getDetail().get(j).setXcount(listProduct.get(i).getDetail().get(j).getCountstr());
                            if (listProduct.get(i).getDetail().get(j).getStartdate().equals("缺货")) {
                                type = true;
                            }
                        }
                    }

                    // The cangguan and xsnq flags are set by the same rules as in the
                    // product_detail_ku branch.
                    if (src.equals("cangguan")) {
                        entity_work.setDetail(listProduct);
                        entity_work.setPickupuserid(""); //清空内勤分拣信息
                        entity_work.setQingdan("0"); //清单状态 未清单
                        if (type == true) {
                            entity_work.setDuanque("2"); //缺货
                        } else {
                            entity_work.setDuanque("1"); //正常
                        }
                    } else if (src.equals("xsnq")) {
                        entity_work.setProduct_detail_ku(listProduct);
                        if (type == true) {
                            entity_work.setIsxianfa("1"); //缺货
                        } else {
                            entity_work.setIsxianfa("2"); //正常
                            entity_work.setState(geenDao_order.getState());
                            entity_work.setStateint(geenDao_order.getStateint());
                        }
                    }
                }
                // Message 21 is sent even when the order had no product lines, in which case
                // entity_work is returned with only the state fields already copied.
                Message msg = handlerHolder.obtainMessage();
                msg.what = 21;
                handlerHolder.sendMessage(msg);
            }
        });
    }

    private void updateBackInfo(String string) {
        // Handles message 202. A rejection toasts the server message and keeps the screen; success
        // returns the raw response under "data" with pos and result code 2.
        try {
            JSONObject object = new JSONObject(string);
            if (object.getString("state").equals("false")) {
                DialogFactory.showToast(this, object.getString("msg"));
            } else {
                Intent intent = new Intent();
                intent.putExtra("data", string);
                intent.putExtra("pos", pos);
                this.setResult(2, intent);
                this.finish();
            }
        } catch (JSONException e) {
            System.out.println(e.toString());
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int p, long id) {
        currentPos = p - 1;
    }

    @Override
    public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
        // Returning true consumes the long press, so nothing else reacts to it.
        return true;
    }

    @Override
    public void handlerMessage(Message message) {
        // After onDestroy clears ispay, a message that slipped through is dropped, so no finished
        // activity touches its views.
        if (ispay == true) {
            // Every handled message first dismisses the loading dialog and stops the spinner,
            // including codes that need no other work.
            DialogFactory.dialogDismiss(this, dialog);
            swipeRefreshLayout.setRefreshing(false);
            switch (message.what) {
                case 200:
                    saveBackInfo(message.obj.toString());
                    break;
                case 202:
                    updateBackInfo(message.obj.toString());
                    break;
                // Message 20 copies the freshly built listTemp into list on the UI thread, enables
                // Save and binds or refreshes the adapter.
                case 20:
                    save.setClickable(true);

                    // list is refilled in place rather than replaced because the adapter holds
                    // this same list object.
                    if (list.size() != 0) {
                        list.clear();
                    }
                    list.addAll(listTemp);
                    adapterInit();
                    break;
                // Message 21 returns the rewritten entity_work with pos, using result code 5 for
                // cangguan and 11 for xsnq, then closes the screen.
                case 21:
                    Intent intent = new Intent();
                    intent.putExtra("pos", pos);
                    intent.putExtra("data", entity_work);
                    if (src.equals("cangguan")) {
                        setResult(5, intent);
                    } else if (src.equals("xsnq")) {
                        setResult(11, intent);
                    }
                    finish();
                    break;
                // Message 23 blocks the screen with a dialog because no stock descriptions exist;
                // OK closes the activity.
                case 23:
                    Dialog_CenterQueLinisin dialog_centerQueLinisin1 = new Dialog_CenterQueLinisin(this, "暂未找到库存说明表,请联系管理员");
                    dialog_centerQueLinisin1.dialog();
                    dialog_centerQueLinisin1.setOnAlertListener(new Dialog_CenterQueLinisin.AlertListener1() {
                        @Override
                        public void ok() {
                            Activity_Product_Have_BuHuo.this.finish();
                        }
                    });
                    break;
                // 404 covers transport failures and several parse failures and only shows the
                // network-problem toast.
                case 404:
                    DialogFactory.showToast(this, getResources().getString(R.string.internet_less));
                    break;
            }
        }
    }

    private void getHaveSelectCount(int index) {
        // Recomputes one product's selection after an edit. It sums the amounts of checked,
        // nonzero column rows, excluding the 缺货 row, and compares the sum with the product's
        // shortage count.
        int count = 0;
        for (int i = 0; i < list.get(index).getDetail().size(); i++) {
            if (list.get(index).getDetail().get(i).getCheck() && !Utils.isEmpty(list.get(index).getDetail().get(i).getCountselect()) &&
                    !list.get(index).getDetail().get(i).getCountselect().equals("0")
                    && !list.get(index).getDetail().get(i).getStartdate().equals("缺货")) {
                count = count + Integer.parseInt(list.get(index).getDetail().get(i).getCountselect());
            }
        }
        // Selections that cover the shortage remove the 缺货 row. For shortage 5 and selected 3, the
        // row shows 2; at 5 or more it is removed.
        if (count >= Integer.parseInt(list.get(index).getCount())) {
            //去除缺货的选择项
            for (int i = 0; i < list.get(index).getDetail().size(); i++) {
                // Only the first 缺货 row is removed, and the build creates at most one.
                if (list.get(index).getDetail().get(i).getStartdate().equals("缺货")) {
                    list.get(index).getDetail().remove(i);
                    break;
                }
            }
        } else {
            //缺货数不够  显示需要的缺货数 判断显示的项
            boolean isShow = false;
            // An existing 缺货 row is updated in place, so it keeps its last position.
            for (int i = 0; i < list.get(index).getDetail().size(); i++) {
                if (list.get(index).getDetail().get(i).getStartdate().equals("缺货")) {
                    isShow = true;
                    list.get(index).getDetail().get(i).setCountselect((Integer.parseInt(list.get(index).getCount()) - count) + "");
                    break;
                }
            }
            //没有显示的缺货条目 则需要手动添加
            if (isShow == false) {
                // If the row was removed earlier, a new one is appended at the end, which keeps
                // the shortage row last as Save's merge needs.
                Entity_Client.Detail detail = new Entity_Client.Detail();
                detail.setStartdate("缺货");
                detail.setCountselect((Integer.parseInt(list.get(index).getCount()) - count) + "");
                detail.setCheck(true);
                list.get(index).getDetail().add(detail);
            }
        }
        // bccount becomes the column total alone, so the header's selected text and Save's
        // validation both see the real selection.
        list.get(index).setBccount(count + "");
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    private void adapterInit() {
        // The empty-state text shows whenever list is empty, which includes products that were all
        // dropped for having no free stock.
        if (list.size() == 0) {
            noData.setVisibility(View.VISIBLE);
        } else {
            noData.setVisibility(View.GONE);
        }
        // After the first call the adapter is only notified, because it reads the same list object
        // that message 20 refills.
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        } else {
            adapter = new Adapter_Order_XiaoQi(this, list);
            listView.setAdapter(adapter);
        }
    }

    @Override
    public void onDestroy() {
        // Queued messages are removed and ispay is cleared so network callbacks finishing after
        // destruction cause no UI work.
        super.onDestroy();
        if (handlerHolder != null) {
            handlerHolder.removeCallbacksAndMessages(null);
        }
        ispay = false;
        if (xhu != null) {
            xhu.httpFinish();
        }
    }

    /**
     * Outer list adapter with one row per short product. Each row shows the product header and a
     * nested list of its column rows, and tapping the header collapses or expands that nested
     * list.
     */
    public class Adapter_Order_XiaoQi extends BaseAdapter {
        private List<Entity_Client> listOutSide;
        private Context context;

        private Adapter_Order_XiaoQi_Inside adapterList;

        public Adapter_Order_XiaoQi(Context context, List<Entity_Client> list_tempPro) {
            this.context = context;
            this.listOutSide = list_tempPro;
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
            ViewHolder viewHolder;
            if (convertView == null) {
                convertView = LayoutInflater.from(context).inflate(R.layout.adapter_order_xiaoqi, null);
                viewHolder = new ViewHolder();
                viewHolder.text1 = (TextView) convertView.findViewById(R.id.text1);
                viewHolder.text2 = (TextView) convertView.findViewById(R.id.text2);
                viewHolder.text3 = (TextView) convertView.findViewById(R.id.text3);
                viewHolder.text4 = (TextView) convertView.findViewById(R.id.text4);
                viewHolder.text5 = (TextView) convertView.findViewById(R.id.text5);
                viewHolder.text6 = (TextView) convertView.findViewById(R.id.text6);
                viewHolder.listView = (ListView) convertView.findViewById(R.id.listView);
                viewHolder.topLayout = (LinearLayout) convertView.findViewById(R.id.topLayout);
                viewHolder.listViewLayout = (LinearLayout) convertView.findViewById(R.id.listViewLayout);
                convertView.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) convertView.getTag();
            }

            viewHolder.text5.setVisibility(View.VISIBLE);
            viewHolder.text6.setVisibility(View.VISIBLE);
            viewHolder.text2.setVisibility(View.GONE);

            // A new inner adapter is made on each getView, and its constructor builds a new popup.
            // It edits the same Detail list that list holds, so changes reach Save directly.
            adapterList = new Adapter_Order_XiaoQi_Inside(context, listOutSide.get(position).getDetail(), position);
            viewHolder.listView.setAdapter(adapterList);

            viewHolder.text1.setText(listOutSide.get(position).getProductname());
            viewHolder.text5.setText(listOutSide.get(position).getGuige());
            viewHolder.text3.setText("可用库存: " + listOutSide.get(position).getRealcount() + listOutSide.get(position).getUnit1());
            viewHolder.text4.setText("缺货: " + listOutSide.get(position).getCount() + listOutSide.get(position).getUnit1());
            // The selected text reads the activity's list, which is the same object as listOutSide
            // when adapterInit created this adapter.
            if (!Utils.isEmpty(list.get(position).getBccount()) && !list.get(position).getBccount().equals("0")) {
                viewHolder.text6.setText("已选: " + Utils.countToString(list.get(position).getBccount(), list.get(position).getProductcount(), list.get(position).getUnit1(), list.get(position).getUnit4(), "1"));
            } else {
                viewHolder.text6.setText("");
            }
            // An Entity_Client check value of true means collapsed, so the nested list is hidden;
            // rows start expanded unless the entity was created checked.
            if (listOutSide.get(position).getCheck()) {
                viewHolder.listViewLayout.setVisibility(View.GONE);
            } else {
                viewHolder.listViewLayout.setVisibility(View.VISIBLE);
            }

            // The header toggles the collapsed flag, and notifyDataSetChanged redraws every row,
            // rebuilding the nested adapters.
            viewHolder.topLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listOutSide.get(position).getCheck()) {
                        listOutSide.get(position).setCheck(false);
                    } else {
                        listOutSide.get(position).setCheck(true);
                    }
                    notifyDataSetChanged();
                }
            });
            return convertView;
        }

        private class ViewHolder {
            private TextView text1, text2, text3, text4, text5, text6;
            private ListView listView;
            private LinearLayout topLayout, listViewLayout;
        }

    }

    /**
     * Inner adapter for one product's column rows and its trailing 缺货 row. parentPos is the
     * product's index in list, used for units, the shortage count and getHaveSelectCount.
     */
    public class Adapter_Order_XiaoQi_Inside extends BaseAdapter {
        private List<Entity_Client.Detail> listInside;
        private Context context;
        /**
         * Each inner adapter owns its popup with one amount editor, opened by tapping a row's
         * amount.
         */
        private PopupWindow popupWindow;
        private TextView savePop;
        private EditText changeEditPop;
        private int parentPos;

        public Adapter_Order_XiaoQi_Inside(Context context, List<Entity_Client.Detail> details, int parentPos) {
            this.context = context;
            this.listInside = details;
            this.parentPos = parentPos;
            popupInit();
        }

        /**
         * Builds the amount popup once per adapter. It is full width and focusable, lets the soft
         * keyboard resize it, and its save button checks the entered amount against the row's free
         * stock and the product's shortage.
         */
        private void popupInit() {
            //找控件
            final View popview_layout = LayoutInflater.from(context).inflate(R.layout.dialog_order_change_price, null);
            savePop = (TextView) popview_layout.findViewById(R.id.save);
            changeEditPop = (EditText) popview_layout.findViewById(R.id.minPrice);
            popupWindow = new PopupWindow(popview_layout, LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            popupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            popupWindow.setFocusable(true);// 取得焦点
            //注意  要是点击外部空白处弹框消失  那么必须给弹框设置一个背景色  不然是不起作用的
            popupWindow.setOutsideTouchable(true);
            //防止虚拟软键盘被弹出菜单遮住
            popupWindow.setInputMethodMode(PopupWindow.INPUT_METHOD_NEEDED);
            // 设置SoftInputMode
            popupWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
            // update applies the settings above to the popup before it is first shown.
            popupWindow.update();

            savePop.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A blank editor is accepted only when showPop left a fallback in yuancount,
                    // meaning the row already had a nonzero amount.
                    if (Utils.isEmpty(changeEditPop.getText().toString()) && Utils.isEmpty(yuancount)) {
                        DialogFactory.showToast(Activity_Product_Have_BuHuo.this, "请填写产品数量");
                        return;
                    } else {
                        yuancount = Utils.isEmpty(changeEditPop.getText().toString()) ? yuancount : changeEditPop.getText().toString();
                    }
                    // The amount may not exceed this column's free stock; for a column with 4
                    // free, entering 5 is refused.
                    if (Integer.parseInt(yuancount) > Integer.parseInt(listInside.get(currentPosIn).getRealcount())) {
                        DialogFactory.showToast(Activity_Product_Have_BuHuo.this, "填写数量不得大于库存可用数量");
                        return;
                    }
                    // count_gochuan sums the other checked, nonzero column rows. The row being
                    // edited and the 缺货 row are left out so the new amount replaces the old one.
                    int count_gochuan = 0;
                    for (int i = 0; i < listInside.size(); i++) {
                        if (i != currentPosIn && listInside.get(i).getCheck() && !listInside.get(i).getCountselect().equals("0") && !listInside.get(i).getStartdate().equals("缺货")
                                && !Utils.isEmpty(listInside.get(i).getCountselect())) {
                            count_gochuan = count_gochuan + Integer.parseInt(listInside.get(i).getCountselect());
                        }
                    }
                    // The new total may not exceed the shortage. For shortage 5 with 3 chosen
                    // elsewhere, 3 is refused and 2 is accepted.
                    if ((count_gochuan + Integer.parseInt(yuancount)) > Integer.parseInt(list.get(currentPosOut).getCount())) {
                        DialogFactory.showToastLong(Activity_Product_Have_BuHuo.this, "选择总数量不得大于缺货数量");
                        return;
                    }
                    // An accepted amount also checks the row, so a typed amount on an unchecked
                    // row counts as selected.
                    listInside.get(currentPosIn).setCountselect(yuancount);
                    if (!listInside.get(currentPosIn).getCheck()) {
                        listInside.get(currentPosIn).setCheck(true);
                    }
                    // The remainder shown for the row is its free stock minus the new amount, for
                    // example 4 free and 2 chosen gives 2.
                    listInside.get(currentPosIn).setYucount((Integer.parseInt(listInside.get(currentPosIn).getRealcount()) - Integer.parseInt(listInside.get(currentPosIn).getCountselect())) + "");
                    notifyDataSetChanged();
                    // getHaveSelectCount then resizes or removes the 缺货 row and updates the
                    // header's selected amount.
                    getHaveSelectCount(parentPos);
                    Utils.hideInput(Activity_Product_Have_BuHuo.this, v);
                    popupWindow.dismiss();
                }
            });
        }


        /**
         * The popup opens at the bottom of the window, and the editor takes focus so the keyboard
         * opened by the click goes to it.
         */
        private void showPop(View view, String count) {
            popupWindow.showAtLocation(view, Gravity.BOTTOM, 0, 0);
            changeEditPop.requestFocus();
            // An amount of "0" clears the editor and yuancount. Any other amount
            // becomes both the hint and the fallback value.
            if (count.equals("0")) {
                yuancount = "";
                changeEditPop.setText("");
            } else {
                yuancount = count;
                changeEditPop.setHint(count);
            }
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

        /**
         * Column rows and the 缺货 row share one layout, so each branch sets every visibility and
         * color it depends on for reused views.
         */
        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            ViewHolder viewHolder;
            if (convertView == null) {
                convertView = LayoutInflater.from(context).inflate(R.layout.adapter_order_xiaoqi_inside, null);
                viewHolder = new ViewHolder();
                viewHolder.text1 = (TextView) convertView.findViewById(R.id.text1);
                viewHolder.text2 = (TextView) convertView.findViewById(R.id.text2);
                viewHolder.text3 = (TextView) convertView.findViewById(R.id.text3);
                viewHolder.text4 = (TextView) convertView.findViewById(R.id.text4);
                viewHolder.text5 = (TextView) convertView.findViewById(R.id.text5);
                viewHolder.checkBox = (ImageView) convertView.findViewById(R.id.checkBox);
                viewHolder.unit = (TextView) convertView.findViewById(R.id.unit);
                viewHolder.countSelect = (TextView) convertView.findViewById(R.id.countSelect);
                convertView.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) convertView.getTag();
            }

            // Rows without a start date are also drawn as column rows; only the exact text 缺货
            // selects the red shortage style.
            if (Utils.isEmpty(listInside.get(position).getStartdate()) || !listInside.get(position).getStartdate().equals("缺货")) {
                viewHolder.text2.setVisibility(View.VISIBLE);
                viewHolder.text4.setVisibility(View.VISIBLE);
                viewHolder.text5.setVisibility(View.VISIBLE);
                viewHolder.countSelect.setVisibility(View.VISIBLE);
                viewHolder.checkBox.setVisibility(View.VISIBLE);
                // Colors are reset to grey because a reused view may last have shown a red
                // shortage row.
                viewHolder.text1.setTextColor(getResources().getColor(R.color.grey_text));
                viewHolder.text3.setTextColor(getResources().getColor(R.color.grey_text));
                viewHolder.text5.setText(listInside.get(position).getLibraryname());
                viewHolder.text1.setText("生产日期:" + listInside.get(position).getStartdate());
                viewHolder.text3.setText("可用: " + listInside.get(position).getRealcount() + list.get(parentPos).getUnit1());
                viewHolder.text2.setVisibility(View.GONE);
                // An empty yucount, as on unchecked rows, blanks the remainder text instead of
                // showing a number.
                if (Utils.isEmpty(listInside.get(position).getYucount())) {
                    viewHolder.text4.setText("");
                } else {
                    viewHolder.text4.setTextColor(context.getResources().getColor(R.color.grey_text));
                    viewHolder.text4.setText("剩余: " + listInside.get(position).getYucount() + list.get(parentPos).getUnit1());
                }
                viewHolder.countSelect.setText(listInside.get(position).getCountselect());
                if (listInside.get(position).getCheck()) {
                    viewHolder.checkBox.setImageResource(R.drawable.img_checkbox_check);
                } else {
                    viewHolder.checkBox.setImageResource(R.drawable.img_checkbox_uncheck);
                }
                viewHolder.checkBox.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Unchecking clears both amount and remainder, so the row drops out of
                        // every selection sum.
                        if (listInside.get(position).getCheck()) {
                            listInside.get(position).setCheck(false);
                            listInside.get(position).setCountselect("");
                            listInside.get(position).setYucount("");
                        } else {
                            // Checking offers what is still needed: the shortage minus all amounts
                            // already chosen in column rows, whatever their check state.
                            int maxNum = Integer.parseInt(list.get(parentPos).getCount());
                            int selectNum = 0;
                            for (int i = 0; i < listInside.size(); i++) {
                                if (!listInside.get(i).getStartdate().equals("缺货") && !Utils.isEmpty(listInside.get(i).getCountselect())) {
                                    selectNum = selectNum + Integer.parseInt(listInside.get(i).getCountselect());
                                }
                            }
                            // When nothing is still needed the row stays unchecked and a toast
                            // explains why.
                            int count_gochuan = maxNum - selectNum; // 还可选择的数量
                            if (count_gochuan <= 0) {
                                DialogFactory.showToast(Activity_Product_Have_BuHuo.this, "暂无剩余产品可选择");
                                listInside.get(position).setCheck(false);
                                notifyDataSetChanged();
                                return;
                            }

                            // The row takes the smaller of what is still needed and its free
                            // stock. For shortage 5 with 3 chosen and 4 free, it takes 2 and shows
                            // a remainder of 2.
                            int number = count_gochuan > Integer.parseInt(listInside.get(position).getRealcount()) ? Integer.parseInt(listInside.get(position).getRealcount()) : count_gochuan;
                            listInside.get(position).setCheck(true);
                            listInside.get(position).setCountselect(number + "");
                            listInside.get(position).setYucount((Integer.parseInt(listInside.get(position).getRealcount()) - Integer.parseInt(listInside.get(position).getCountselect())) + "");
                        }
                        notifyDataSetChanged();
                        getHaveSelectCount(parentPos);
                    }
                });
                // Tapping the amount records both positions in the activity fields so the shared
                // popup save handler edits this row.
                viewHolder.countSelect.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        currentPosOut = parentPos;
                        currentPosIn = position;
                        // Utils.toggleInput runs before the popup is shown so the editor can get
                        // the keyboard.
                        Utils.toggleInput(context);
                        showPop(v, listInside.get(position).getCountselect());
                    }
                });
            } else {
                // The 缺货 row shows the uncovered remainder formatted with the product's count and
                // units by Utils.countToString2.
                viewHolder.text1.setText(listInside.get(position).getStartdate());
                viewHolder.text3.setText("本次缺货:" + Utils.countToString2(listInside.get(position).getCountselect(), list.get(parentPos).getProductcount(), list.get(parentPos).getUnit1(), list.get(parentPos).getUnit4(), "1"));
                viewHolder.text1.setTextColor(getResources().getColor(R.color.red));
                viewHolder.text3.setTextColor(getResources().getColor(R.color.red));
                // All controls are hidden so the remainder row cannot be checked or edited; it
                // changes only through getHaveSelectCount.
                viewHolder.text2.setVisibility(View.GONE);
                viewHolder.text4.setVisibility(View.GONE);
                viewHolder.text5.setVisibility(View.GONE);
                viewHolder.countSelect.setVisibility(View.GONE);
                viewHolder.checkBox.setVisibility(View.GONE);
            }
            return convertView;
        }

        private class ViewHolder {
            private TextView text1, text2, text3, text4, text5, unit, kucunReal, countSelect;
            private ImageView checkBox;
        }

    }


}
