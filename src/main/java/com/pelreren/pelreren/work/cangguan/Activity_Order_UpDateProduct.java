/*
 * Lets the user redistribute an order's product quantities across the numbered stock columns 1 to
 * 72 and save the new split to the server. receiveValue loads the order from the local database on
 * a worker thread and collects its product ids. It then either reads product rows from the local
 * cache or requests them through getProductByProductid. setDataToList turns each ordered product
 * into an Entity_Client with one Detail per usable column, first fetching any missing
 * KuCunShuoMing records through getKuCunShuoMing. Rows built off the main thread in listTemp reach
 * the screen only when handlerMessage handles code 20 and copies them into list, the list behind
 * the nested adapters where the user checks columns or types counts. Saving serializes the
 * selection, posts it in saveHttp, folds the returned order into entity_work in setCangGuanData
 * and returns it as the activity result after code 21.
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
 * Acts as its own click, item-click, long-click and HandlerUtils message listener. Work done on
 * the executor or in network callbacks reports back through handlerHolder, and handlerMessage
 * dispatches it by the message's what code.
 */
public class Activity_Order_UpDateProduct extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener, AdapterView.OnItemLongClickListener, HandlerUtils.OnReceiveMessageListener {

    private XutilsHttpUtil xhu = null;
    private TextView titleName, save, alertText;
    private ImageView back;
    private ListView listView;
    private TextView noData;
    private Adapter_Order_XiaoQi adapter;
    /**
     * orderid is posted to the save endpoint. pos is copied unchanged into the result intent. src
     * picks between the "cangguan" and "xsnq" branches in setCangGuanData and the result code in
     * handlerMessage; any other value sets no result.
     */
    private String orderid, pos, src;
    private RequestParams params;
    /**
     * productids is the comma-joined id list of the order's products and is sent as tyids.
     * product_updatetime is sent as updatetime and falls back to "0" when no stored time exists.
     * yuancount holds the count the popup will apply when its save is pressed.
     */
    private String productids = "", product_updatetime = "",//产品上一次更新时间
            yuancount = "", quehuo = "0", quehuoPros = "";
    /**
     * currentPosOut and currentPosIn are set when a count cell is tapped and read by the popup's
     * save handler to find the product row and the column row being edited.
     */
    private int currentPos, currentPosOut, currentPosIn;
    /**
     * Only detail_bh is written here: onClick builds it as productid_columnid_count entries joined
     * by commas and sends it as detail_fp.
     */
    private String sendtype, detail_bh, count, payprice, customerid, agencyprice, mol, allmoney, bak;
    /**
     * stateint is "0" unless any saved product carries a "缺货" entry, in which case it becomes "2".
     * product_detail_ku is the JSON of the rebuilt per-product list.
     */
    private String stateint, queHuoType, product_detail_ku;
    private HandlerUtils.HandlerHolder handlerHolder = null;
    /**
     * Cleared in onDestroy so that handlerMessage ignores anything posted by callbacks that finish
     * after the screen is gone.
     */
    private boolean ispay = true;
    private SwipeRefreshLayout swipeRefreshLayout;
    private GeenDao_ProductUtils geenDao_productUtils = null;
    private GeenDao_KuCunShuoMingUtils geenDao_kuCunShuoMingUtils = null;
    private GeenDao_OrderUtils geenDao_orderUtils = null;
    /**
     * Sync-time records read from GeenDao_TimeUtils. geenDao_timeProduct decides whether cached
     * products may be used and is updated after an incremental product fetch.
     */
    private GeenDao_Time geenDao_timeOrder = null, geenDao_timeProduct = null;
    /**
     * Sync-time record for KuCunShuoMing data, loaded in setDataToList just before
     * getKuCunShuoMing and updated by its incremental branch.
     */
    private GeenDao_Time geenDao_timekucunshuoming = null;
    private GeenDao_TimeUtils geenDao_timeUtils = null;
    private ExecutorService executorService = null;
    /**
     * The local copy of the order being edited. Its detail array supplies productids and its
     * xiaoqiarray is the base that onClick rewrites on save.
     */
    private GeenDao_Order geenDao_order = null;
    private DataOrderAll_DataBase dataOrderAll_dataBase = null;
    /**
     * Last product page parsed from the server; replaced on every response.
     */
    private ArrayList<GeenDao_Product> listp = new ArrayList<>();
    /**
     * Orders parsed from the save response; the first one drives setCangGuanData.
     */
    private ArrayList<GeenDao_Order> list3 = new ArrayList<>();
    /**
     * The work item passed in under "data". Its product_detail_ku supplies the ordered products,
     * and after saving it is updated in place and returned as the result extra.
     */
    private Entity_Work entity_work = null;
    /**
     * Filled by setDataToList and patched by getKuCunShuoMing on background threads; the screen
     * never reads it directly.
     */
    private ArrayList<Entity_Client> listTemp = new ArrayList<>();
    /**
     * The adapter's backing list. It is only refilled in handler case 20, by clear and addAll, so
     * the adapter keeps the same list object and notifyDataSetChanged is enough.
     */
    private ArrayList<Entity_Client> list = new ArrayList<>();

    @Override
    protected void setConvertView(Bundle savedInstanceState) {
        // Assigns the inherited view field with the shared layout that holds the title bar, list,
        // swipe layout and empty-state text.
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
        // The layout's alert text is hidden and its save button is shown and labelled, turning the
        // shared layout into the order edit screen.
        alertText.setVisibility(View.GONE);
        save.setVisibility(View.VISIBLE);
        titleName.setText("修改订单");
        save.setText("保存");
    }

    @Override
    protected void setListener() {
        back.setOnClickListener(this);
        save.setOnClickListener(this);
        listView.setOnItemClickListener(this);
        listView.setOnItemLongClickListener(this);
        swipeRefreshInit();
        // Save stays unclickable until handlerMessage handles code 20, so the button cannot be
        // used before list holds the product rows.
        save.setClickable(false);
    }

    private void swipeRefreshInit() {
        swipeRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.swipeLayout);
        swipeRefreshLayout.setColorSchemeResources(R.color.common_blue);
        swipeRefreshLayout.setSize(SwipeRefreshLayout.DEFAULT);
        swipeRefreshLayout.setProgressViewEndTarget(true, 100);
        // Switched on through post so the spinner starts once the layout is attached;
        // handlerMessage turns it off on its first message.
        swipeRefreshLayout.post(new Runnable() {
            @Override
            public void run() {
                swipeRefreshLayout.setRefreshing(true);
            }
        });
        // A pull re-requests products with the current product_updatetime and productids, so it
        // runs the same rebuild path as the first load.
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {

                getProductByProductid();
            }
        });
        listView.setOnScrollListener(new Utils.SwpipeListViewOnScrollListener(swipeRefreshLayout));
    }

    @Override
    protected void initDate() {
        // The handler, thread pool and every database helper are created before receiveValue,
        // because its worker task uses all of them.
        handlerHolder = new HandlerUtils.HandlerHolder(this);
        // The pool runs only the initial load in receiveValue; the later work runs in network
        // callbacks.
        executorService = Executors.newCachedThreadPool();
        geenDao_productUtils = new GeenDao_ProductUtils(this);
        geenDao_kuCunShuoMingUtils = new GeenDao_KuCunShuoMingUtils(this);
        geenDao_orderUtils = new GeenDao_OrderUtils(this);
        geenDao_timeUtils = new GeenDao_TimeUtils(this);
        dataOrderAll_dataBase = DataOrderAll_DataBase.getInstance(this);
        receiveValue();
    }

    private void receiveValue() {
        Intent intent = getIntent();
        Bundle bundle = intent.getExtras();
        // Without extras no load starts, so the spinner is never stopped and save stays
        // unclickable.
        if (bundle != null) {
            orderid = bundle.getString("orderid");
            pos = bundle.getString("pos");
            src = bundle.getString("src");
            entity_work = (Entity_Work) bundle.getSerializable("data");
            // The database reads run off the main thread; any request started from here returns
            // through its own callback.
            executorService.execute(new Runnable() {
                @Override
                public void run() {
                    // The work's id must parse as a long; it keys the local order row.
                    geenDao_order = geenDao_orderUtils.queryMeiziById(Long.parseLong(entity_work.getId()));
                    // The key is the string resource productinfo parsed as a long, so that
                    // resource must hold a number.
                    geenDao_timeProduct = geenDao_timeUtils.queryMeiziById(Long.parseLong(getString(R.string.productinfo)));
                    Type type1 = new TypeToken<List<Entity_Work.Entity_Product>>() {
                    }.getType();
                    // Only each entry's productid is read from the order's detail_array here; the
                    // rows shown later come from entity_work instead.
                    ArrayList<Entity_Work.Entity_Product> detail = new Gson().fromJson(geenDao_order.getDetail_array(), type1);
                    productids = "";
                    // Joins the ids with a trailing comma and trims it below: ids 12 and 7 give
                    // "12,7," and then "12,7". An empty detail list leaves productids empty.
                    for (int i = 0; i < detail.size(); i++) {
                        productids += detail.get(i).getProductid() + ",";
                    }
                    if (productids.endsWith(",")) {
                        productids = productids.substring(0, productids.length() - 1);
                    }
                    // Loaded for use as the order sync time; the key is the xsnqdingdan string
                    // resource parsed as a long.
                    geenDao_timeOrder = geenDao_timeUtils.queryMeiziById(Long.parseLong(getString(R.string.xsnqdingdan)));
                    // The local cache is used only when a product time record exists, its
                    // Time_out_duominuo is set, Utils.differ_time from it to now is below 15, and
                    // the cache holds one row per ordered id; every other case goes to the server.
                    if (geenDao_timeProduct != null) {
                        if (Utils.isEmpty(geenDao_timeProduct.getTime_update())) {
                            product_updatetime = "0";
                        } else {
                            product_updatetime = geenDao_timeProduct.getTime_update();
                        }
                        if (!Utils.isEmpty(geenDao_timeProduct.getTime_out_duominuo())) {
                            if (Utils.differ_time(geenDao_timeProduct.getTime_out_duominuo(), Utils.getCurrentTime()) < 15) {
                                ArrayList<GeenDao_Product> listProductShuoMing = geenDao_productUtils.findAllByProductid(productids);
                                // Compares the number of requested ids with the rows found. For
                                // "12,7" with only product 12 cached, 2 differs from 1 and the
                                // server is asked.
                                if (Utils.strToArray(productids, ",").length == listProductShuoMing.size()) {
                                    setDataToList(listProductShuoMing);
                                } else {
                                    getProductByProductid();
                                }
                            } else {
                                getProductByProductid();
                            }
                        } else {
                            getProductByProductid();
                        }
                    } else {
                        // With no time record at all, the request starts from updatetime "0".
                        product_updatetime = "0";
                        getProductByProductid();
                    }
                }
            });
        }
    }

    /**
     * 组装数据到列表变量中
     */
    private void setDataToList(ArrayList<GeenDao_Product> listDB) {
        // Rebuilt from scratch on every call, so a refresh replaces rows instead of appending to
        // them.
        listTemp.clear();
        String notShuoming = "";                //库存说明数据不全时请求相应接口
        // Rows follow the order of entity_work's product_detail_ku. An ordered product with no
        // matching row in listDB produces no Entity_Client and does not appear on screen.
        ArrayList<Entity_Work.Entity_Product> list_order = entity_work.getProduct_detail_ku();
        for (int m = 0; m < list_order.size(); m++) {
            for (int i = 0; i < listDB.size(); i++) {
                GeenDao_Product geenDao_product = listDB.get(i);
                // The cached product's numeric id is compared as a string with the order's
                // productid.
                if (String.valueOf(geenDao_product.getId()).equals(list_order.get(m).getProductid())) {
                    Entity_Client entity_client = new Entity_Client();
                    entity_client.setProductid(list_order.get(m).getProductid());
                    entity_client.setProductname(list_order.get(m).getProductname());
                    entity_client.setUnit1(list_order.get(m).getUnit1());
                    entity_client.setUnit4(list_order.get(m).getUnit4());
                    entity_client.setGuige(list_order.get(m).getGuige());
                    entity_client.setProductcount(list_order.get(m).getProductcount());
                    entity_client.setCount(list_order.get(m).getOrdercount());                      //开单数量
                    // Sums only the first detail entry whose startdate is "缺货", because of the
                    // break; with no such entry the shortage count stays "0".
                    String quehuo = "0";
                    for (int k = 0; k < list_order.get(m).getDetail().size(); k++) {
                        if (list_order.get(m).getDetail().get(k).getStartdate().equals("缺货")) {
                            quehuo = Utils.add(quehuo, list_order.get(m).getDetail().get(k).getCount());
                            break;
                        }
                    }
                    entity_client.setQuehuocount(Utils.getPoint2Num("" + quehuo));
                    ArrayList<Entity_Client.Detail> listInside = new ArrayList<>();
                    // countSum collects each listed column's available count for the product
                    // total; bccount collects what the order already holds in columns.
                    String countSum = "0", bccount = "0";
                    // Walks the 72 stock columns. Column j is read from the reflected fields l{j}
                    // (stock) and l{j}_zy (occupied), using the lower-cased names produced by
                    // objToMap.
                    for (int j = 1; j < 73; j++) {
                        Entity_Client.Detail detail = new Entity_Client.Detail();
                        Map<String, Object> map = objToMap(geenDao_product);
                        // objToMap leaves out null fields, so both lookups need the field to hold
                        // a value.
                        String realCountTemp = map.get("l" + j).toString();      //原始库存数
                        String realYu = map.get("l" + j + "_zy").toString();      //占用数
                        boolean islibrary = false;              //此次开单列中无此库位时（直接搜商品库存）
                        // Looks for this column among the order's current entries, skipping
                        // shortage entries, which carry no column.
                        for (int k = 0; k < list_order.get(m).getDetail().size(); k++) {          //遍历找到当前商品开单的列中数据,并赋值
                            if (list_order.get(m).getDetail().get(k).getStartdate().equals("缺货")) {
                                continue;
                            }
                            if (list_order.get(m).getDetail().get(k).getColumnid().equals("" + j)) {
                                islibrary = true;
                                // The row's realcount is free stock plus this order's own count.
                                // Example: l3 = 50, l3_zy = 20 and the order takes 5 from column 3
                                // give yucount 30 and realcount 35; countSum grows by 35 and
                                // bccount by 5.
                                String yucount = Utils.sub(realCountTemp, realYu);      //真实数(减占用数) = 库里数 - 占用数
                                String count1 = Utils.add(yucount, list_order.get(m).getDetail().get(k).getCount());
                                detail.setRealcount(count1);
                                countSum = Utils.add(countSum, count1);
                                bccount = Utils.add(bccount, list_order.get(m).getDetail().get(k).getCount());
                                detail.setYucount(yucount);
                                // The existing allocation is pre-filled and checked, so saving
                                // without changes sends the same split back.
                                detail.setCountselect(list_order.get(m).getDetail().get(k).getCount());
                                detail.setCheck(true);
                                // The first local KuCunShuoMing record for this product and column
                                // supplies the library id, N1 as library name and N2 as start
                                // date.
                                List<GeenDao_KuCunShuoMing> listka = geenDao_kuCunShuoMingUtils.queryShuoMingByCidAndPid(geenDao_product.getId(), "" + j);
                                detail.setColumnnameid("" + j);
                                if (listka.size() == 0) {
                                    // A column with no local record is queued as product id, the
                                    // xiahuaxian string, the column number and the douhao string,
                                    // and its labels are left empty until getKuCunShuoMing fills
                                    // them.
                                    notShuoming += geenDao_product.getId() + getString(R.string.xiahuaxian) + j + getString(R.string.douhao);
                                    detail.setLibraryname("");
                                    detail.setStartdate("");
                                    detail.setLibraryid("");
                                } else {
                                    GeenDao_KuCunShuoMing geenDao_kuCunShuoMing = listka.get(0);
                                    detail.setLibraryid("" + geenDao_kuCunShuoMing.getLibraryid());
                                    detail.setLibraryname(geenDao_kuCunShuoMing.getN1());
                                    detail.setStartdate(geenDao_kuCunShuoMing.getN2());
                                }
                                listInside.add(detail);
                                // Only the first order entry for a column is used.
                                break;
                            }
                        }
                        // Columns the order does not use are still listed when stock and occupied
                        // differ. Example: l5 = 10, l5_zy = 4 adds an unchecked row with realcount
                        // 6; l5 = 10, l5_zy = 10 adds nothing. A negative difference is also
                        // listed, and the inner adapter then hides its controls.
                        if (!islibrary && Float.parseFloat(realCountTemp) != Float.parseFloat(realYu)) {           //开单列中无此库位但产品库里有此库位时
                            String yucount = Utils.sub(realCountTemp, realYu);        //真实数(减占用数) = 库里数 - 占用数
                            detail.setRealcount(yucount);
                            countSum = Utils.add(countSum, yucount);
                            List<GeenDao_KuCunShuoMing> listka = geenDao_kuCunShuoMingUtils.queryShuoMingByCidAndPid(geenDao_product.getId(), "" + j);
                            detail.setColumnnameid("" + j);
                            if (listka.size() == 0) {
                                notShuoming += geenDao_product.getId() + getString(R.string.xiahuaxian) + j + getString(R.string.douhao);
                                detail.setLibraryname("");
                                detail.setStartdate("");
                                detail.setLibraryid("");
                            } else {
                                GeenDao_KuCunShuoMing geenDao_kuCunShuoMing = listka.get(0);
                                detail.setLibraryid("" + geenDao_kuCunShuoMing.getLibraryid());
                                detail.setLibraryname(geenDao_kuCunShuoMing.getN1());
                                detail.setStartdate(geenDao_kuCunShuoMing.getN2());
                            }
                            // Empty yucount and countselect with check false mean the row shows no
                            // remainder and is left out of the saved detail until the user picks
                            // it.
                            detail.setYucount("");
                            detail.setCountselect("");
                            detail.setCheck(false);
                            listInside.add(detail);
                        }
                    }
                    // The product's available total is the sum of the listed columns' realcount
                    // values; bccount is the amount currently placed in columns.
                    entity_client.setRealcount(Utils.getPoint2Num("" + countSum));
                    entity_client.setBccount(Utils.getPoint2Num("" + bccount));
                    entity_client.setDetail(listInside);
                    listTemp.add(entity_client);
                }
            }
        }
        // When any column lacked a local record, code 20 is sent later from the getKuCunShuoMing
        // response instead of here.
        if (!Utils.isEmpty(notShuoming)) {                                  //不全则请求补全
            // Removes the trailing separator by its resource length, so the request value has no
            // trailing separator.
            notShuoming = notShuoming.substring(0, notShuoming.length() - getString(R.string.douhao).length());
            // Uses the kucunshuoming string resource parsed as a long as the time record key.
            geenDao_timekucunshuoming = geenDao_timeUtils.queryMeiziById(Long.parseLong(getResources().getString(R.string.kucunshuoming)));
            getKuCunShuoMing(notShuoming);
        } else {
            Message msg = handlerHolder.obtainMessage();
            msg.what = 20;
            handlerHolder.sendMessage(msg);
        }
    }

    private int getYuCountByProduct(GeenDao_Product geenDao_product) {
        int sumCount = 0;
        if (geenDao_product != null) {
            Map<String, Object> map = objToMap(geenDao_product);        //reflect class
            int yuYong = 0;
            for (int i = 1; i < 73; i++) {
                String realCountTemp = map.get("l" + i).toString();      //原始库存数
                String realYu = map.get("l" + i + "_zy").toString();      //占用数
                if (Integer.parseInt(realCountTemp) != 0) {
                    if (Integer.parseInt(realCountTemp) - Integer.parseInt(realYu) > 0) {          //当前盘单的真实可用库存
                        sumCount += Integer.parseInt(realCountTemp);
                        yuYong += Integer.parseInt(realYu);
                    }
                }
            }
            sumCount = sumCount - yuYong;
        }
        return sumCount;
    }

    /**
     * reflect
     */
    private static Map<String, Object> objToMap(Object object) {
        Map<String, Object> map = new HashMap<String, Object>();
        Field[] fields = getAllFields(object);
        for (Field field : fields) {
            String name = field.getName().toLowerCase();
            try {
                boolean old = field.isAccessible();
                field.setAccessible(true);
                Object obj = field.get(object);
                if (obj != null) {
                    map.put(name, obj.toString());
                }
                field.setAccessible(old);
            } catch (IllegalArgumentException e) {
                e.printStackTrace();
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            }
        }
        return map;
    }

    /**
     * Collects declared fields from the object's class up through every superclass until
     * getSuperclass returns null, static fields included.
     */
    public static Field[] getAllFields(Object object) {
        Class clazz = object.getClass();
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
     * 获取缓存中产品的信息
     */
    private void getProductByProductid() {
        // updatetime and tyids come from receiveValue; the remaining values are fixed request
        // parameters for this endpoint.
        ArrayMap<String, String> maps = new ArrayMap<>();
        maps.put("updatetime", product_updatetime);
        maps.put("comid", UserData.CompanyId(this));
        maps.put("ftype", "0");
        maps.put("ischeck", "1");
        maps.put("tyids", productids);
        maps.put("maxid", "1");
        maps.put("fcount", "200");
        OKHttpUtils.doPostRequest(this, "account=PINDAN_MOBILE_CLIENT&act=GetCacheInfo_Product&", maps, new Callback() {
            @Override
            public void onFailure(final Call call, IOException e) {
                // Code 404 makes handlerMessage stop the spinner and dialog, re-enable save and
                // show the network toast.
                Message msg = handlerHolder.obtainMessage();
                msg.what = 404;
                handlerHolder.sendMessage(msg);
            }

            @Override
            public void onResponse(final Call call, final Response response) throws IOException {
                final String res = response.body().string();
                try {
                    JSONObject jsonObject = new JSONObject(res);
                    // A "false" state shows the server's msg and ends here without rebuilding the
                    // rows.
                    if (jsonObject.getString("state").equals("false")) {
                        final String msg = jsonObject.getString("msg");
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                DialogFactory.showToast(Activity_Order_UpDateProduct.this, msg);
                            }
                        });
                        return;
                    }
                    JSONObject data = jsonObject.getJSONObject("data");
                    final Type type = new TypeToken<List<GeenDao_Product>>() {
                    }.getType();
                    // When count exceeds count_domino the returned page is used as the product
                    // source; otherwise the page is merged into the local cache and the rows are
                    // read back from it.
                    int count = data.getInt("count");
                    int count_domino = data.getInt("count_domino");
                    String detail = data.getString("detail");
                    listp = new Gson().fromJson(detail, type);
                    if (listp.size() != 0) {
                        // Returned products are stored locally before either branch reads them.
                        geenDao_productUtils.insertMultMeizi(listp);
                    }
                    if (count > count_domino) {                //全量获取
                        // In this branch only the returned page is passed on, so ordered products
                        // absent from it get no row, and the product time record is not updated.
                        dataOrderAll_dataBase.productInfoSave();
                        setDataToList(listp);
                    } else {
                        // Reads all ordered ids back from the cache, so products fetched earlier
                        // but unchanged since product_updatetime are still found.
                        final ArrayList<GeenDao_Product> listProductShuoMing = geenDao_productUtils.findAllByProductid(productids);
                        setDataToList(listProductShuoMing);
                        // Creates the product time record the first time, keyed by the productinfo
                        // resource and the current company.
                        if (geenDao_timeProduct == null) {
                            geenDao_timeProduct = new GeenDao_Time();
                            geenDao_timeProduct.setId(getString(R.string.productinfo));
                            geenDao_timeProduct.setComid(UserData.CompanyId(Activity_Order_UpDateProduct.this));
                        }
                        geenDao_timeProduct.setNow_time(Utils.getCurrentTime());
                        if (listp.size() != 0) {
                            // The next request's updatetime becomes the last returned product's
                            // updatetime; an empty page keeps the old value.
                            geenDao_timeProduct.setTime_update(listp.get(listp.size() - 1).getUpdatetime());
                        }
                        // Stamping Time_out_duominuo with now lets the next opening of this screen
                        // use the cache if it happens within the differ_time limit of 15.
                        geenDao_timeProduct.setTime_out_duominuo(Utils.getCurrentTime());
                        dataOrderAll_dataBase.saveTime(geenDao_timeProduct);
                    }
                } catch (JSONException e) {
                    // Malformed JSON is reported like a network failure, through code 404.
                    System.out.println(e.toString());
                    Message msg = handlerHolder.obtainMessage();
                    msg.what = 404;
                    handlerHolder.sendMessage(msg);
                }
            }
        });
    }

    //获取库存说明数据
    private void getKuCunShuoMing(String detail) {
        // detail lists the product_column pairs with no local record, joined as built in
        // setDataToList.
        ArrayMap<String, String> maps = new ArrayMap<>();
        maps.put("comid", UserData.CompanyId(this));
        // The stored update time is sent when it exists and is not empty; otherwise "0" asks from
        // the start.
        if (geenDao_timekucunshuoming != null && !Utils.isEmpty(geenDao_timekucunshuoming.getTime_update())) {
            maps.put("updatetime", geenDao_timekucunshuoming.getTime_update());
        } else {
            maps.put("updatetime", "0");
        }
        maps.put("detail", detail);
        OKHttpUtils.doPostRequest(this, "account=PINDAN_MOBILE_CLIENT&act=Get_Product_LibrarydetailByProductid&", maps, new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                Message msg = handlerHolder.obtainMessage();
                msg.what = 404;
                handlerHolder.sendMessage(msg);
            }

            @Override
            public void onResponse(Call call, final Response response) throws IOException {
                final String res = response.body().string();
                try {
                    JSONObject jsonObject = new JSONObject(res);
                    // On a "false" state the spinner is stopped and the msg shown, but code 20 is
                    // not sent, so list stays unfilled and save stays unclickable.
                    if (jsonObject.getString("state").equals("false")) {
                        final String msg = jsonObject.optString("msg");
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                swipeRefreshLayout.setRefreshing(false);
                                DialogFactory.showToast(Activity_Order_UpDateProduct.this, msg);
                            }
                        });
                        return;
                    }
                    JSONObject data = jsonObject.getJSONObject("data");
                    int count = data.getInt("count");
                    int count_domino = data.getInt("count_domino");
                    Type type = new TypeToken<List<GeenDao_KuCunShuoMing>>() {
                    }.getType();
                    // As with products, count above count_domino selects the detail_info branch;
                    // otherwise the incremental detail list is merged into the local store.
                    if (count > count_domino) {                //全量获取
                        dataOrderAll_dataBase.kucunShuoMingInfoSave();
                        String detail_info = data.getString("detail_info");
                        ArrayList<GeenDao_KuCunShuoMing> detail1 = new Gson().fromJson(detail_info, type);
                        // An empty detail_info sends code 23, which shows a dialog whose ok closes
                        // the screen.
                        if (detail1.size() == 0) {
                            Message msg = handlerHolder.obtainMessage();
                            msg.what = 23;
                            handlerHolder.sendMessage(msg);
                            return;
                        }
                        geenDao_kuCunShuoMingUtils.insertMultMeizi(detail1);
                        // For each returned record, every listTemp row with the same product id
                        // and the same column id gets the library id, the N1 name and the N2 start
                        // date. Example: a record for product 12, column 3 fills that product's
                        // column-3 row. There is no break, so when two records match one row, the
                        // later one wins.
                        for (int i = 0; i < detail1.size(); i++) {
                            for (int j = 0; j < listTemp.size(); j++) {
                                if (listTemp.get(j).getProductid().equals("" + detail1.get(i).getProductid())) {
                                    for (int h = 0; h < listTemp.get(j).getDetail().size(); h++) {
                                        if (listTemp.get(j).getDetail().get(h).getColumnnameid().equals("" + detail1.get(i).getColumnnameid())) {
                                            listTemp.get(j).getDetail().get(h).setLibraryid("" + detail1.get(i).getLibraryid());
                                            listTemp.get(j).getDetail().get(h).setLibraryname( detail1.get(i).getN1());
                                            listTemp.get(j).getDetail().get(h).setStartdate(detail1.get(i).getN2());
                                        }
                                    }
                                }
                            }
                        }
                    } else {
                        String detail2 = data.getString("detail");
                        ArrayList<GeenDao_KuCunShuoMing> detailDomino = new Gson().fromJson(detail2, type);
                        // The time record is reused when loaded, otherwise created with the
                        // kucunshuoming resource as its id; both paths set the same jiekou label.
                        if (geenDao_timekucunshuoming != null) {
                            geenDao_timekucunshuoming.setJiekou("GetCacheInfo_Product_Librarydetail");
                        } else {
                            geenDao_timekucunshuoming = new GeenDao_Time();
                            geenDao_timekucunshuoming.setId(getString(R.string.kucunshuoming));
                            geenDao_timekucunshuoming.setJiekou("GetCacheInfo_Product_Librarydetail");
                        }
                        if (detailDomino.size() != 0) {
                            geenDao_kuCunShuoMingUtils.insertMultMeizi(detailDomino);
                            // The next updatetime is the last record's updatetime; an empty page
                            // keeps the previous value.
                            geenDao_timekucunshuoming.setTime_update(detailDomino.get(detailDomino.size() - 1).getUpdatetime());
                        }
                        //添加时间
                        geenDao_timekucunshuoming.setComid(UserData.CompanyId(Activity_Order_UpDateProduct.this));
                        geenDao_timekucunshuoming.setTime_out_duominuo(Utils.getCurrentTime());
                        // Company and Time_out_duominuo are set on the record before saveTime
                        // persists it.
                        dataOrderAll_dataBase.saveTime(geenDao_timekucunshuoming);
                        // Reads every local record for all ordered products, not only the missing
                        // pairs, and patches listTemp the same way, so rows already filled are
                        // rewritten from the local store.
                        ArrayList<GeenDao_KuCunShuoMing> listka = geenDao_kuCunShuoMingUtils.findShuoMingByProductids(productids);            //获取所有就库存说明数据
                        for (int i = 0; i < listka.size(); i++) {
                            for (int j = 0; j < listTemp.size(); j++) {
                                if (listTemp.get(j).getProductid().equals("" + listka.get(i).getProductid())) {
                                    for (int h = 0; h < listTemp.get(j).getDetail().size(); h++) {
                                        if (listTemp.get(j).getDetail().get(h).getColumnnameid().equals("" + listka.get(i).getColumnnameid())) {
                                            listTemp.get(j).getDetail().get(h).setLibraryid("" + listka.get(i).getLibraryid());
                                            listTemp.get(j).getDetail().get(h).setLibraryname( listka.get(i).getN1());
                                            listTemp.get(j).getDetail().get(h).setStartdate(listka.get(i).getN2());
                                        }
                                    }
                                }
                            }
                        }
                    }
                    // Both branches that reach here end by sending code 20, which moves listTemp
                    // into list.
                    Message msg = handlerHolder.obtainMessage();
                    msg.what = 20;
                    handlerHolder.sendMessage(msg);
                } catch (JSONException e) {
                    // A JSON error here is only printed; no message is sent.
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
            // Reset on every tap, so repeated taps or a cancelled dialog never add to the previous
            // build.
            detail_bh = "";
            stateint = "0";
            // The saved payload starts from the local order's xiaoqiarray, whose entries carry
            // productcount and units for formatting; entries whose product id has no row in list
            // keep their old detail.
            String array = geenDao_order.getXiaoqiarray();
            Type type3 = new TypeToken<List<Entity_Dao_Order_Product>>() {
            }.getType();
            List<Entity_Dao_Order_Product> listArray = new Gson().fromJson(array, type3);
            for (int i = 0; i < list.size(); i++) {
                for (int j = 0; j < listArray.size(); j++) {
                    // Example: product 12 with column 3 set to 5 and column 7 set to 2 adds
                    // "12_3_5,12_7_2," to detail_bh and two entries to its detail.
                    if (list.get(i).getProductid().equals(listArray.get(j).getProductid())) {
                        ArrayList<Entity_Dao_Order_Product.Entity_ProductInfo> detail = new ArrayList<>();
                        for (int m = 0; m < list.get(i).getDetail().size(); m++) {
                            Entity_Client.Detail detail1 = list.get(i).getDetail().get(m);
                            if (detail1.getCheck()) {
                                // Only checked columns with a count that is neither empty nor "0"
                                // are sent.
                                if (!Utils.isEmpty(detail1.getCountselect()) && !detail1.getCountselect().equals("0")) {
                                    detail_bh += list.get(i).getProductid() + "_" + detail1.getColumnnameid() + "_" + detail1.getCountselect() + ",";
                                    Entity_Dao_Order_Product.Entity_ProductInfo productInfo = new Entity_Dao_Order_Product.Entity_ProductInfo();
                                    // The display string is built by Utils.countToString2 from the
                                    // count, the entry's productcount and its two units.
                                    productInfo.setCountstr(Utils.countToString2(detail1.getCountselect(), listArray.get(j).getProductcount(), listArray.get(j).getUnit1(), listArray.get(j).getUnit4(), "1"));
                                    productInfo.setCount(detail1.getCountselect());
                                    productInfo.setLibraryid(detail1.getLibraryid());
                                    productInfo.setLibraryname(detail1.getLibraryname());
                                    productInfo.setStartdate(detail1.getStartdate());
                                    productInfo.setColumnid(detail1.getColumnnameid());
                                    detail.add(productInfo);
                                }
                            }
                        }
                        // A non-zero shortage becomes one extra entry marked "缺货" with no column
                        // or library.
                        if (!Utils.isEmpty(list.get(i).getQuehuocount()) && !list.get(i).getQuehuocount().equals("0")) {
                            Entity_Dao_Order_Product.Entity_ProductInfo productInfo = new Entity_Dao_Order_Product.Entity_ProductInfo();
                            productInfo.setCountstr(Utils.countToString2(list.get(i).getQuehuocount(), listArray.get(j).getProductcount(), listArray.get(j).getUnit1(), listArray.get(j).getUnit4(), "1"));
                            productInfo.setCount(list.get(i).getQuehuocount());
                            productInfo.setLibraryid("");
                            productInfo.setLibraryname("");
                            productInfo.setStartdate("缺货");
                            productInfo.setColumnid("");                                //缺货时为空
                            detail.add(productInfo);
                        }
                        // Once any product has a shortage, stateint stays "2" and later products
                        // are not scanned.
                        if (stateint.equals("0")) {                                     //是否缺货判断
                            for (int h = 0; h < detail.size(); h++) {
                                if (detail.get(h).getStartdate().equals("缺货")) {
                                    stateint = "2";
                                    break;
                                }
                            }
                        }
                        // Replaces the entry's detail, so columns no longer selected are dropped
                        // from the saved data.
                        listArray.get(j).setDetail(detail);
                    }
                }
            }
            // The whole list, including untouched entries, is serialized and sent as
            // product_detail_ku.
            product_detail_ku = new Gson().toJson(listArray);
            if (detail_bh.endsWith(",")) {
                detail_bh = detail_bh.substring(0, detail_bh.length() - 1);
            }
            // Nothing is sent until the user confirms; cancel leaves the built fields to be
            // rebuilt on the next tap.
            final Dialog_Center alert = new Dialog_Center(this, "确定保存吗？");
            alert.dialog();
            alert.setOnAlertListener(new Dialog_Center.AlertListener() {
                @Override
                public void ok() {
                    // Save is disabled before posting. A reply with state "false" or a failed
                    // request enables it again.
                    save.setEnabled(false);
                    saveHttp();
                }

                @Override
                public void cancel() {
                }
            });
        }
    }

    //保存
    public void saveHttp() {
        // The loading dialog goes into the inherited dialog field, which every handled message and
        // saveBackInfo's error path dismiss.
        dialog = DialogFactory.loadDialogBlack(this, getString(R.string.isSaveing));
        ArrayMap<String, String> maps = new ArrayMap<>();
        maps.put("comid", UserData.CompanyId(this));
        maps.put("orderid", orderid);
        maps.put("state", stateint);
        // detail_bh is posted under the name detail_fp.
        maps.put("detail_fp", detail_bh);
        maps.put("product_detail_ku", product_detail_ku);
        OKHttpUtils.doPostRequest(this, "account=PINDAN_MOBILE_CLIENT&act=Save_OrderProductDetail&", maps, new Callback() {
            @Override
            public void onFailure(final Call call, IOException e) {
                // A failed request sends code 404.
                Message msg = handlerHolder.obtainMessage();
                msg.what = 404;
                handlerHolder.sendMessage(msg);
            }

            @Override
            public void onResponse(final Call call, final Response response) throws IOException {
                final String res = response.body().string();
                // The body is parsed directly in the callback; UI work from it goes through
                // runOnUiThread or the handler.
                saveBackInfo(res);
            }
        });
    }

    //    save跳转获取参数
    private void saveBackInfo(String backInfo) {
        try {
            JSONObject jsonObject = new JSONObject(backInfo);
            // A "false" state closes the dialog, re-enables save and shows the server msg, all on
            // the UI thread.
            if (jsonObject.getString("state").equals("false")) {
                final String msg = jsonObject.getString("msg");
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        DialogFactory.dialogDismiss(Activity_Order_UpDateProduct.this, dialog);
                        save.setEnabled(true);
                        DialogFactory.showDialog(Activity_Order_UpDateProduct.this, msg);
                    }
                });
                return;
            }
            Type type = new TypeToken<List<GeenDao_Order>>() {
            }.getType();
            // The response's data is a list of orders, stored locally before use.
            list3 = new Gson().fromJson(jsonObject.getString("data"), type);
            if (list3.size() != 0) {
                geenDao_orderUtils.insertMultMeizi(list3, new Gson());
            }
            // The first returned order gives entity_work its new state and goes to
            // setCangGuanData, which ends with code 21; an empty list sends 404.
            if (list3.size() != 0) {
                final GeenDao_Order order = list3.get(0);
                entity_work.setStateint(order.getStateint());
                entity_work.setState(order.getState());
                setCangGuanData(order);
            } else {
                Message msg = handlerHolder.obtainMessage();
                msg.what = 404;
                handlerHolder.sendMessage(msg);
            }
            DataOrderAll_DataBase dataOrderAll_dataBase = DataOrderAll_DataBase.getInstance(Activity_Order_UpDateProduct.this);
            // Runs after either branch above, but not after a JSON error.
            dataOrderAll_dataBase.productInfoSave();
        } catch (JSONException e) {
            System.out.println(e.toString());
            Message msg = handlerHolder.obtainMessage();
            msg.what = 404;
            handlerHolder.sendMessage(msg);
        }
    }

    /**
     * 把处理过的数据放入到集合中
     */
    private void setCangGuanData(GeenDao_Order order) {
        // The xiaoqiarray JSON is used when it is present and not "[]"; otherwise the order's
        // product_detail_ku list is used.
        if (!Utils.isEmpty(order.getXiaoqiarray()) && !order.getXiaoqiarray().equals("[]")) {
            Type type1 = new TypeToken<List<Entity_Work.Entity_Product>>() {
            }.getType();
            ArrayList<Entity_Work.Entity_Product> array_info = new Gson().fromJson(order.getXiaoqiarray(), type1);
            int isQuehuo = 0;
            for (int i = 0; i < array_info.size(); i++) {
                for (int j = 0; j < array_info.get(i).getDetail().size(); j++) {
                    // Copies columnid into library and countstr into xcount on each entry so they
                    // appear under the fields the caller reads.
                    array_info.get(i).getDetail().get(j).setLibrary(array_info.get(i).getDetail().get(j).getColumnid());
                    array_info.get(i).getDetail().get(j).setXcount(array_info.get(i).getDetail().get(j).getCountstr());
                    // Any entry marked "缺货" anywhere in the order sets isQuehuo to 1.
                    if (array_info.get(i).getDetail().get(j).getStartdate().equals("缺货")) {
                        isQuehuo = 1;     //1缺货
                    }
                }
            }
            // For "cangguan" the list goes to detail, pickupuserid is cleared and qingdan set to
            // "0"; duanque is "2" with a shortage and "1" without.
            if (src.equals("cangguan")) {
                entity_work.setDetail(array_info);
                entity_work.setPickupuserid("");
                entity_work.setQingdan("0");
                if (isQuehuo == 1) {
                    entity_work.setDuanque("2");
                } else {
                    entity_work.setDuanque("1");
                }
            } else if (src.equals("xsnq")) {
                entity_work.setProduct_detail_ku(array_info);
                if (isQuehuo == 1) {
                    entity_work.setIsxianfa("1");
                } else {
                    entity_work.setIsxianfa("2");
                    entity_work.setState(order.getState());
                    entity_work.setStateint(order.getStateint());
                }
            }
        } else {
            if (order.getProduct_detail_ku() != null && order.getProduct_detail_ku().size() != 0) {
                ArrayList<Entity_Work.Entity_Product> array_info = order.getProduct_detail_ku();
                int isQuehuo = 0;                      //状态为缺货时
                if (array_info != null && array_info.size() != 0) {
                    for (int i = 0; i < array_info.size(); i++) {
                        // Each product's productname is copied to name, and each detail gets the
                        // parent's productcount and units along with count as dcount, countstr as
                        // xcount and columnid as library.
                        array_info.get(i).setName(array_info.get(i).getProductname());
                        array_info.get(i).setOrdercount(array_info.get(i).getOrdercount());
                        for (int j = 0; j < array_info.get(i).getDetail().size(); j++) {
                            if (array_info.get(i).getDetail().get(j).getStartdate().equals("缺货")) {
                                isQuehuo = 1;
                            }
                            array_info.get(i).getDetail().get(j).setDcount(array_info.get(i).getDetail().get(j).getCount());
                            array_info.get(i).getDetail().get(j).setXcount(array_info.get(i).getDetail().get(j).getCountstr());
                            array_info.get(i).getDetail().get(j).setProductcount(array_info.get(i).getProductcount());
                            array_info.get(i).getDetail().get(j).setLibrary(array_info.get(i).getDetail().get(j).getColumnid());
                            array_info.get(i).getDetail().get(j).setUnit1(array_info.get(i).getUnit1());
                            array_info.get(i).getDetail().get(j).setUnit4(array_info.get(i).getUnit4());
                        }
                    }
                }
                if (src.equals("cangguan")) {
                    entity_work.setDetail(array_info);
                    entity_work.setPickupuserid("");
                    entity_work.setQingdan("0");
                    if (isQuehuo == 1) {
                        entity_work.setDuanque("2");
                    } else {
                        entity_work.setDuanque("1");
                    }
                } else if (src.equals("xsnq")) {
                    entity_work.setProduct_detail_ku(array_info);
                    if (isQuehuo == 1) {
                        entity_work.setIsxianfa("1");
                    } else {
                        entity_work.setIsxianfa("2");
                        entity_work.setState(order.getState());
                        entity_work.setStateint(order.getStateint());
                    }
                }
            }
        }
        // Code 21 builds the result intent and closes the screen.
        Message msg = handlerHolder.obtainMessage();
        msg.what = 21;
        handlerHolder.sendMessage(msg);
    }

    //获取订单数据 修改完成更新
    private void getUpdateListHttp() {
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
            public void onResponse(Call call, final Response response) throws IOException {
                final String res = response.body().string();
                try {
                    JSONObject jsonObject = new JSONObject(res);
                    if (jsonObject.getString("state").equals("false")) {
                        final String msg = jsonObject.getString("msg");
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                save.setEnabled(true);
                                DialogFactory.showDialog(Activity_Order_UpDateProduct.this, msg);
                            }
                        });
                        return;
                    }
                    Type type = new TypeToken<List<GeenDao_Order>>() {
                    }.getType();
                    JSONObject data = jsonObject.getJSONObject("data");
                    String detail = data.getString("detail");
                    list3 = new Gson().fromJson(detail, type);
                    int count = data.getInt("count");
                    int count_domino = data.getInt("count_domino");
                    if (list3.size() != 0) {
                        geenDao_orderUtils.insertMultMeizi(list3, new Gson());
                    }
                    if (count > count_domino) {                //全量获取
                        DataOrderAll_DataBase.getInstance(Activity_Order_UpDateProduct.this).xiaoshoudanSave();
                        if (list3.size() != 0) {
                            final GeenDao_Order order = list3.get(0);
                            entity_work.setStateint(order.getStateint());
                            entity_work.setState(order.getState());
                            setCangGuanData(order);
                        }
                    } else {
                        ArrayList<GeenDao_Order> listDataBaseAll = geenDao_orderUtils.findOrderByIds(orderid);
                        if (listDataBaseAll.size() != 0) {
                            setCangGuanData(listDataBaseAll.get(0));
                        }
                    }
                } catch (JSONException e) {
                    System.out.println(e.toString());
                }
            }
        });
    }

    //修改商品跳转数据
    private void updateBackInfo(String json) {
        try {
            JSONObject jsonObject = new JSONObject(json);
            if (jsonObject.getString("state").equals("false")) {
                String msg = jsonObject.getString("msg");
                DialogFactory.showToast(this, msg);
            } else {
                Intent intent = new Intent();
                intent.putExtra("data", json);
                intent.putExtra("pos", pos);
                setResult(2, intent);
                finish();
            }
        } catch (JSONException e) {
            System.out.println(e.toString());
        }
    }


    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        currentPos = position - 1;        //currentPos明细项数
    }

    /**
     * Returning true consumes the long press, so no item click follows it.
     */
    @Override
    public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
        return true;
    }

    @Override
    public void handlerMessage(Message msg) {
        // After onDestroy every message is ignored; before it, each message first dismisses the
        // dialog and stops the refresh spinner.
        if (ispay) {
            DialogFactory.dialogDismiss(this, dialog);
            swipeRefreshLayout.setRefreshing(false);
            switch (msg.what) {
                // Code 20 unlocks save and refills list in place from listTemp, so the adapter
                // created once keeps seeing the same list object.
                case 20:
                    save.setClickable(true);
                    if (list.size() != 0) {
                        list.clear();
                    }
                    list.addAll(listTemp);
                    adapterInit();
                    break;
                // The result carries pos and the updated entity_work; code 5 for "cangguan", 11
                // for "xsnq", none for any other src, and the screen closes in every case.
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
                // Shows a dialog and closes the screen when ok is pressed.
                case 23:
                    Dialog_CenterQueLinisin alert = new Dialog_CenterQueLinisin(this, "暂未找到库存说明表,请联系管理员");
                    alert.dialog();
                    alert.setOnAlertListener(new Dialog_CenterQueLinisin.AlertListener1() {
                        @Override
                        public void ok() {
                            finish();
                        }
                    });
                    break;
                case 200:
                    saveBackInfo(msg.obj.toString());
                    break;
                case 202:
                    updateBackInfo(msg.obj.toString());
                    break;
                // The network or parse failure path: save is enabled again and the network toast
                // is shown.
                case 404:
                    save.setEnabled(true);
                    DialogFactory.showToast(this, getResources().getString(R.string.internet_less));
                    break;
            }
        }
    }

    /**
     * 点击子列或输入数据时获取已选总数
     */
    private void getHaveSelectCount(int m) {
        int canSelect = 0;
        for (int i = 0; i < list.get(m).getDetail().size(); i++) {
            if (list.get(m).getDetail().get(i).getCheck() && !Utils.isEmpty(list.get(m).getDetail().get(i).getCountselect()) && !list.get(m).getDetail().get(i).getCountselect().equals("0")) {
                canSelect += Integer.parseInt(list.get(m).getDetail().get(i).getCountselect());
            }
        }
        if (canSelect >= Integer.parseInt(list.get(m).getCount())) {
            list.get(m).setQuehuocount("");
        } else {
            list.get(m).setQuehuocount("" + (Integer.parseInt(list.get(m).getCount()) - canSelect));       //缺货数量 = 开单数量 - 已选数量
        }
        // No selection stores an empty bccount, which the outer row shows as no "已选" text.
        if (canSelect == 0) {
            list.get(m).setBccount("");
        } else {
            list.get(m).setBccount("" + canSelect);
        }
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * The empty-state text follows list's size; the adapter is created once with list itself and
     * later only notified.
     */
    private void adapterInit() {
        if (list.size() == 0) {
            noData.setVisibility(View.VISIBLE);
        } else {
            noData.setVisibility(View.GONE);
        }
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        } else {
            adapter = new Adapter_Order_XiaoQi(this, list);
            listView.setAdapter(adapter);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Drops queued messages so none is handled during or after destruction.
        if (handlerHolder != null) {
            handlerHolder.removeCallbacksAndMessages(null);
        }
        ispay = false;
        if (xhu != null) {
            xhu.httpFinish();
        }
    }


    /**
     * 埋单列表Adapter
     */
    public class Adapter_Order_XiaoQi extends BaseAdapter {
        private Context context;
        private List<Entity_Client> listOutSide;
        private Adapter_Order_XiaoQi_Inside adapterList;

        /**
         * Called with the activity's list, so getView's reads through listOutSide and through list
         * see the same rows.
         */
        public Adapter_Order_XiaoQi(Context context, List<Entity_Client> listOutSide) {
            this.context = context;
            this.listOutSide = listOutSide;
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
                viewHolder.text7 = (TextView) convertView.findViewById(R.id.text7);
                viewHolder.text8 = (TextView) convertView.findViewById(R.id.text8);
                viewHolder.listView = (ListView) convertView.findViewById(R.id.listView);
                viewHolder.topLayout = (LinearLayout) convertView.findViewById(R.id.topLayout);
                viewHolder.layout = (LinearLayout) convertView.findViewById(R.id.layout);
                viewHolder.listViewLayout = (LinearLayout) convertView.findViewById(R.id.listViewLayout);
                convertView.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) convertView.getTag();
            }
            // Visibility is set on every bind, so a recycled row never keeps another product's
            // state.
            viewHolder.text5.setVisibility(View.VISIBLE);
            viewHolder.text6.setVisibility(View.VISIBLE);
            viewHolder.layout.setVisibility(View.VISIBLE);
            viewHolder.text2.setVisibility(View.GONE);
            // A new inner adapter, and with it a new popup, is made on each bind, carrying the
            // row's position as parentPos for totals and popup checks.
            adapterList = new Adapter_Order_XiaoQi_Inside(context, listOutSide.get(position).getDetail(),position);
            viewHolder.listView.setAdapter(adapterList);
            viewHolder.text1.setText(listOutSide.get(position).getProductname());
            viewHolder.text5.setText(listOutSide.get(position).getGuige());
            // Available stock is the realcount sum computed in setDataToList, followed by unit1.
            viewHolder.text7.setText("可用库存: " + listOutSide.get(position).getRealcount() + listOutSide.get(position).getUnit1());
            viewHolder.text8.setText("开单: " + listOutSide.get(position).getCount() + listOutSide.get(position).getUnit1());
            if (Utils.isEmpty(list.get(position).getBccount()) || list.get(position).getBccount().equals("0")) {
                viewHolder.text6.setText("");
            } else {
                // The selected total is shown only when bccount is neither empty nor "0",
                // formatted by Utils.countToString with productcount and both units.
                viewHolder.text6.setText("已选: " + Utils.countToString(list.get(position).getBccount(), list.get(position).getProductcount(), list.get(position).getUnit1(), list.get(position).getUnit4(), "1"));
            }
            if (Utils.isEmpty(list.get(position).getQuehuocount()) || list.get(position).getQuehuocount().equals("0")) {
                viewHolder.text3.setText("");
            } else {
                viewHolder.text3.setTextColor(getResources().getColor(R.color.red));
                // The shortage line is red and appears only for a non-empty, non-"0" quehuocount.
                viewHolder.text3.setText("本次缺货: " + Utils.countToString(list.get(position).getQuehuocount(), list.get(position).getProductcount(), list.get(position).getUnit1(), list.get(position).getUnit4(), "1"));
            }
            if (listOutSide.get(position).getCheck()) {
                viewHolder.listViewLayout.setVisibility(View.GONE);
            } else {
                viewHolder.listViewLayout.setVisibility(View.VISIBLE);
            }
            viewHolder.topLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Flipping the flag and calling notifyDataSetChanged rebinds the row, which
                    // shows or hides its column list.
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
            private TextView text1, text2, text3, text4, text5, text6, text7, text8;
            private ListView listView;
            private LinearLayout topLayout,layout,listViewLayout;
        }
    }

    /**
     * listView_按库位展示条目
     */
    public class Adapter_Order_XiaoQi_Inside extends BaseAdapter {
        private Context context;
        private List<Entity_Client.Detail> listInside;
        /**
         * Index of the parent product in the activity's list; used for units, the ordered count
         * and getHaveSelectCount.
         */
        private int parentPos;
        private PopupWindow popupWindow;
        private TextView savePop;
        private EditText changeEditPop;

        public Adapter_Order_XiaoQi_Inside(Context context, List<Entity_Client.Detail> listInside, int parentPos) {
            this.context = context;
            this.listInside = listInside;
            this.parentPos = parentPos;
            popupInit();
        }

        /**
         * Builds the count entry popup once per inner adapter; its save handler validates the
         * input against this adapter's rows.
         */
        private void popupInit() {
            View popupView = LayoutInflater.from(context).inflate(R.layout.dialog_order_change_price, null);
            savePop = (TextView) popupView.findViewById(R.id.save);
            changeEditPop = (EditText) popupView.findViewById(R.id.minPrice);
            popupWindow = new PopupWindow(popupView, LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            popupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            popupWindow.setFocusable(true);                 //使popupwindow响应键盘事件
            popupWindow.setOutsideTouchable(true);
            popupWindow.setInputMethodMode(PopupWindow.INPUT_METHOD_NEEDED);
            popupWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
            popupWindow.update();
            savePop.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Accepts a typed value, or the previous count when the field is left empty.
                    // Example: ordered 10, other checked columns holding 4, column realcount 8.
                    // Typing 7 passes the stock check (7 <= 8) but fails the total check (4 + 7 =
                    // 11 > 10); typing 6 is stored with a remainder of 2. With no text and no
                    // previous count a prompt is shown instead.
                    if (!Utils.isEmpty(changeEditPop.getText().toString()) || !Utils.isEmpty(yuancount)) {
                        yuancount = Utils.isEmpty(changeEditPop.getText().toString()) ? yuancount : changeEditPop.getText().toString();
                        if (Integer.parseInt(yuancount) > Integer.parseInt(listInside.get(currentPosIn).getRealcount())) {        //最大选择的数量
                            DialogFactory.showToast(Activity_Order_UpDateProduct.this, "填写数量不得大于库存可用数量");
                        } else {
                            int selectSubCount = 0;
                            for (int i = 0; i < listInside.size(); i++) {
                                // Sums only other rows, so the row being edited is not counted
                                // twice against the order.
                                if (i != currentPosIn && listInside.get(i).getCheck() && !listInside.get(i).getCountselect().equals("0") && !Utils.isEmpty(listInside.get(i).getCountselect())) {
                                    selectSubCount += Integer.parseInt(listInside.get(i).getCountselect());
                                }
                            }
                            if (selectSubCount + Integer.parseInt(yuancount) > Integer.parseInt(list.get(currentPosOut).getCount())) {
                                DialogFactory.showToastLong(Activity_Order_UpDateProduct.this, "选择总数量不得大于开单数量");
                            } else {
                                listInside.get(currentPosIn).setCountselect(yuancount);
                                if (!listInside.get(currentPosIn).getCheck()) {
                                    listInside.get(currentPosIn).setCheck(true);
                                }
                                // The remainder shown on the row is the column's realcount minus
                                // the new selection.
                                listInside.get(currentPosIn).setYucount("" + (Integer.parseInt(listInside.get(currentPosIn).getRealcount()) - Integer.parseInt(listInside.get(currentPosIn).getCountselect())));
                                notifyDataSetChanged();
                                // Refreshes this list, then the parent's selected and shortage
                                // totals, before the keyboard and popup close.
                                getHaveSelectCount(parentPos);
                                Utils.hideInput(Activity_Order_UpDateProduct.this, v);
                                popupWindow.dismiss();
                            }
                        }
                    } else {
                        DialogFactory.showToast(Activity_Order_UpDateProduct.this, "请填写产品数量");
                    }
                }
            });
        }

        /**
         * A current count of "0" clears yuancount; any other value, including the empty count of
         * an unchecked row, becomes yuancount and the hint, so pressing save with an empty field
         * keeps it.
         */
        private void showPop(View v, String countSelect) {
            popupWindow.showAtLocation(v, Gravity.BOTTOM, 0, 0);
            changeEditPop.requestFocus();
            if (countSelect.equals("0")) {
                yuancount = "";
                changeEditPop.setText("");
            } else {
                yuancount = countSelect;
                changeEditPop.setText("");
                changeEditPop.setHint(countSelect);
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
         * Renders one column row: library, start date, available count, remainder and the checkbox
         * state.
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
            viewHolder.text2.setVisibility(View.VISIBLE);
            viewHolder.text4.setVisibility(View.VISIBLE);
            viewHolder.text5.setVisibility(View.VISIBLE);
            // The select controls are made visible again on every bind, since a recycled view may
            // have hidden them for a negative row.
            viewHolder.countSelect.setVisibility(View.VISIBLE);
            viewHolder.checkBox.setVisibility(View.VISIBLE);
            viewHolder.text1.setTextColor(getResources().getColor(R.color.grey_text));
            viewHolder.text3.setTextColor(getResources().getColor(R.color.grey_text));

            viewHolder.text5.setText("库位: " + listInside.get(position).getLibraryname());
            viewHolder.text1.setText("生产日期:" + listInside.get(position).getStartdate());
            viewHolder.text3.setText("可用: " + listInside.get(position).getRealcount() + list.get(parentPos).getUnit1());
            viewHolder.text2.setVisibility(View.GONE);
            // An empty yucount, as on unchecked rows, shows no remainder.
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
            // Rows with negative availability hide the count, checkbox and unit: first by a "-" in
            // the text, then by a numeric check through Utils.nullToFloat.
            if (listInside.get(position).getRealcount().contains("-")) {                    //过滤-
                viewHolder.countSelect.setVisibility(View.INVISIBLE);
                viewHolder.checkBox.setVisibility(View.INVISIBLE);
                viewHolder.unit.setVisibility(View.INVISIBLE);
            } else {
                if (Float.parseFloat(Utils.nullToFloat(listInside.get(position).getRealcount())) < 0) {
                    viewHolder.countSelect.setVisibility(View.INVISIBLE);
                    viewHolder.checkBox.setVisibility(View.INVISIBLE);
                    viewHolder.unit.setVisibility(View.INVISIBLE);
                }
            }
            viewHolder.checkBox.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Unchecking clears the count and the remainder, which removes the column from
                    // the totals.
                    if (listInside.get(position).getCheck()) {
                        listInside.get(position).setCheck(false);
                        listInside.get(position).setCountselect("");
                        listInside.get(position).setYucount("");
                    } else {
                        // Checking picks the smaller of what the order still needs and what the
                        // column holds. Example: ordered 10, 6 already chosen across the rows,
                        // realcount 3 gives a need of 4, so 3 is selected with a remainder of 0.
                        // Every row's non-empty countselect is counted here, checked or not.
                        int xiaoquCount = Integer.parseInt(list.get(parentPos).getCount());
                        int cunQuCount = 0;
                        for (int i = 0; i < listInside.size(); i++) {
                            if (!Utils.isEmpty(listInside.get(i).getCountselect())) {
                                cunQuCount += Integer.parseInt(listInside.get(i).getCountselect());
                            }
                        }
                        int sub = xiaoquCount - cunQuCount;
                        if (sub > 0) {
                            sub = sub > Integer.parseInt(listInside.get(position).getRealcount()) ? Integer.parseInt(listInside.get(position).getRealcount()) : sub;
                            listInside.get(position).setCheck(true);
                            listInside.get(position).setCountselect("" + sub);
                            listInside.get(position).setYucount("" + (Integer.parseInt(listInside.get(position).getRealcount()) - Integer.parseInt(listInside.get(position).getCountselect())));
                        } else {
                            DialogFactory.showToast(Activity_Order_UpDateProduct.this, "暂无剩余产品可选择");
                            listInside.get(position).setCheck(false);
                            notifyDataSetChanged();
                            return;
                        }
                    }
                    notifyDataSetChanged();
                    getHaveSelectCount(parentPos);
                }
            });
            viewHolder.countSelect.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Records which product and which column the popup is editing; currentPosOut
                    // always equals this adapter's parentPos.
                    currentPosOut = parentPos;
                    currentPosIn = position;
                    // The keyboard is toggled before the popup opens, and the popup's save hides
                    // it again.
                    Utils.toggleInput(context);
                    showPop(v, listInside.get(position).getCountselect());
                }
            });
            return convertView;
        }

        private class ViewHolder {
            TextView text1, text2, text3, text4, kucunReal, text5, countSelect;
            ImageView checkBox;
            TextView unit;
        }
    }
}
