/*
 * Builds a preview of a sales order from the products passed in the intent, lets the user spread
 * each product's quantity over stock columns, and submits the order. initDate reads the extras
 * and, on a background executor, loads the company's cjpercent (message 20) and the product rows
 * (setProdcutToDataList, then message 22) from the local store or the server. Message 20 runs
 * setdataToList, which fills the single preview order and asks for categories; their reply adds
 * the rebate and rebuilds orderdetail. Save turns the allocation in list5 into detail_fp and
 * product_detail_ku, posts the order, then updates and uploads the client record before finishing
 * with result 8.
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
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lidroid.xutils.http.RequestParams;
import com.pelreren.pelreren.BaseActivity;
import com.pelreren.pelreren.DataOrderAll_DataBase;
import com.pelreren.pelreren.R;
import com.pelreren.pelreren.UserData;
import com.pelreren.pelreren.entity.Entity_Client;
import com.pelreren.pelreren.entity.Entity_Sign;
import com.pelreren.pelreren.entity.Entity_Work;
import com.pelreren.pelreren.entity.entity_dao.Entity_Dao_Client;
import com.pelreren.pelreren.entity.eadapter.Entity_Dao_Order_Product;
import com.pelreren.pelreren.entity.geendaobean.GeenDao_Client;
import com.pelreren.pelreren.entity.geendaobean.GeenDao_Commpany;
import com.pelreren.pelreren.entity.geendaobean.GeenDao_KuCunShuoMing;
import com.pelreren.pelreren.entity.geendaobean.GeenDao_LeiBie;
import com.pelreren.pelreren.entity.geendaobean.GeenDao_Product;
import com.pelreren.pelreren.entity.geendaobean.GeenDao_Time;
import com.pelreren.pelreren.utils.DialogFactory;
import com.pelreren.pelreren.utils.Dialog_Center;
import com.pelreren.pelreren.utils.Dialog_CenterQueLinisin;
import com.pelreren.pelreren.utils.Dialog_List;
import com.pelreren.pelreren.utils.GeenDao_Help.GeenDao_ClientUtils;
import com.pelreren.pelreren.utils.GeenDao_Help.GeenDao_CompanyUtils;
import com.pelreren.pelreren.utils.GeenDao_Help.GeenDao_KuCunShuoMingUtils;
import com.pelreren.pelreren.utils.GeenDao_Help.GeenDao_LeiBieUtils;
import com.pelreren.pelreren.utils.GeenDao_Help.GeenDao_ProductUtils;
import com.pelreren.pelreren.utils.GeenDao_Help.GeenDao_TimeUtils;
import com.pelreren.pelreren.utils.HandlerUtils;
import com.pelreren.pelreren.utils.ListViewForScrollView;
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
 * @title 销售预览
 * */
public class Activity_XiaoShouKaiDan_Order_See extends BaseActivity implements View.OnClickListener,
        HandlerUtils.OnReceiveMessageListener {

    private ImageView back, imgadd;
    private ListViewForScrollView listView,listView2;
    private Dialog_List dialog_list;
    private TextView save, titleName;
    private SwipeRefreshLayout swipeRefreshLayout;
    private ScrollView scrollView = null;
    private XutilsHttpUtil xhu = null;
    /**
     * Source products from the intent extra "data". addOrderFromData, setdataToList, the rebate
     * loops and getOrderProductCountAndPrice all read it, and the inner stock adapter takes units
     * and pack count from it by the outer row index.
     */
    private ArrayList<Entity_Client> list;
    private ArrayList<Entity_Sign> listSelect = new ArrayList<>();
    private Entity_Sign entity_sign;
    private String[] moreArray = new String[] { "按产品查看历史销售" };
    /**
     * Mostly intent extras copied as given. Several are rewritten later: productids is trimmed and
     * rebuilt, allmoney and money_cj can be zeroed by setdataToList, orderdetail is replaced by
     * getOrderProductCountAndPrice, and state can move from "0" to "2" on save.
     */
    private String customerid, productids, allmoney, bak, pickupuserid, ywytype, userid,
            zdata, mol, moling, agencyprice, payprice, orderdetail, wldzid,yuetype,sendtype1,sendtype2,sendtype,chengdanstr,money_xiandakuan,
            city,area,postsite,ydk,ywyname;
    private String carryfeecdtype, carryfeetypedetail,carryfeetypedetail2,carryfeetypedetail3,carryfeetypedetail4;

    private String state, qinakuan, clientname, addName,wuliuId,zdwuliu,takername,takerphone,province,headimg;
    /**
     * Holds at most one Entity_Work, the preview order. addOrderFromData clears it and adds
     * entity_work, so listOrder.get(0) and entity_work are the same object when the category reply
     * updates its cj and flag.
     */
    private ArrayList<Entity_Work> listOrder = new ArrayList<>();
    private ArrayList<GeenDao_Product> listProducts = new ArrayList<>();

    private RequestParams params;
    private Adapter_OfficeWork_Item adapter_officeWork_item = null;
    /**
     * product_detail is the JSON of the priced order lines and product_detail_ku the JSON of the
     * stock allocation. productid_price collects "id_unittype_xsprice1_xsprice2," pieces for the
     * client price history. ischeckrepeat starts at "1" and becomes "0" only after the user
     * confirms a same-day duplicate.
     */
    private String name = "", src = "",product_detail,product_detail_ku,productid_price,cjpercent,ischeckrepeat = "1";
    /**
     * Stays true until onDestroy. handlerMessage and the product reply both check it, so replies
     * that arrive after the page is gone change nothing.
     */
    private boolean ispay = true;
    private Entity_Work entity_work = null;
    private ArrayList<Entity_Work.Entity_Product> listProduct = new ArrayList<>();
    private Entity_Work.Entity_Product entity_product = null;
    private Entity_Work.Entity_ProductInfo entity_productInfo = null;
    /**
     * Field copy of the order lines built in addOrderFromData and serialized into product_detail.
     * The save click builds its own local list of the same name, so this field is left alone
     * there.
     */
    private ArrayList<Entity_Dao_Order_Product> listss = new ArrayList<>();
    private Entity_Dao_Order_Product entity_dao_order_product = null;
    private RelativeLayout top_relat;
    private GeenDao_Client geenDao_client = null;
    private ArrayList<Entity_Dao_Client.Price_Change> list2 = null;
    private Adapter_Order_XiaoQi adapter_order_xiaoQi = null;

    private GeenDao_ClientUtils geenDao_clientUtils = null;
    private GeenDao_ProductUtils geenDao_productUtils = null;
    private GeenDao_LeiBieUtils geenDao_leiBieUtils = null;
    private GeenDao_KuCunShuoMingUtils geenDao_kuCunShuoMingUtils = null;
    private GeenDao_CompanyUtils geenDao_companyUtils = null;
    private ArrayList<GeenDao_LeiBie> listFromleiBieDb = new ArrayList<>();
    private GeenDao_Time geenDao_leibietime = null;
    private GeenDao_Time geenDao_Prodcuttime = null;
    private GeenDao_Time geenDao_companytime = null;
    private GeenDao_Time geenDao_timekucunshuoming = null;
    private GeenDao_TimeUtils geenDao_timeUtils = null;
    private DataOrderAll_DataBase dataOrderAll_dataBase = null;
    /**
     * cateids is a comma-joined list of category ids taken from list. paytype is the order's money
     * text, and money_fanli is the rebate sum that the category reply appends to it. pids is
     * assembled from the client's sold ids in saveBackInfo.
     */
    private String cateids = "",paytype = ""
            ,money_fanli = "",money_cj,money_chajia,comid,pids = "";
    /**
     * Cached pool used for the startup cache check and the stock write after a successful save.
     */
    private ExecutorService executorService = null;
    private String product_updatetime,detail_fp,companyTime;
    private GeenDao_Commpany geenDao_commpany = null;
    /**
     * Stock allocation rows, one per product, each with a detail list of stock columns plus an
     * optional "缺货" row. setProdcutToDataList replaces it with a new list on every build, and the
     * save click reads it.
     */
    private ArrayList<Entity_Work.Entity_Product>list5 = new ArrayList<>();
    /**
     * Receives the numbered messages that handlerMessage handles. It is created first in initDate
     * because the background work started there posts to it.
     */
    private HandlerUtils.HandlerHolder handlerHolder = null;

    /**
     * Inflates the page layout into the inherited view field, which the content lookups and
     * swipeRefreshInit search.
     */
    @Override
    protected void setConvertView(Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.activity_xiaoshoukaidan_order_see, null);
    }

    @Override
    protected void findViewById() {
        // The header views are looked up on the activity window, while the list, save button,
        // title and scroll view are looked up inside the inflated view.
        top_relat = (RelativeLayout) this.findViewById(R.id.top_relat);
        back = (ImageView) this.findViewById(R.id.img_back);
        imgadd = (ImageView) this.findViewById(R.id.img_add);
        listView = (ListViewForScrollView) view.findViewById(R.id.listView);
        listView2 = (ListViewForScrollView) view.findViewById(R.id.listView2);
        save = (TextView) view.findViewById(R.id.save);
        titleName = (TextView) view.findViewById(R.id.titleName);
        scrollView = (ScrollView) view.findViewById(R.id.scrollView);
        // The header bar and save button are shown and the add icon hidden, so this page only
        // offers back and save.
        top_relat.setVisibility(View.VISIBLE);
        imgadd.setVisibility(View.GONE);
        save.setVisibility(View.VISIBLE);
    }

    @Override
    protected void setListener() {
        back.setOnClickListener(this);
        save.setOnClickListener(this);
        dialog_list = new Dialog_List(this);
        // Only the item whose name is "按产品查看历史销售" opens the per-product sales history. It passes
        // src, customerid, ywyname and a client name taken from the title text with any "销售记录"
        // removed.
        dialog_list.setDialogSortListListener(new Dialog_List.DialogSortListListener() {
            @Override
            public void itemClick(String code, String name) {
                if (name.equals("按产品查看历史销售")) {
                    Intent intent = new Intent();
                    intent.setClass(Activity_XiaoShouKaiDan_Order_See.this, Activity_Order_XiaoShouJiLuByProduct.class);
                    intent.putExtra("src", src);
                    intent.putExtra("customerid", customerid);
                    intent.putExtra("ywyname", ywyname);
                    intent.putExtra("clientname", titleName.getText().toString().replace("销售记录", ""));
                    startActivity(intent);
                }

            }
        });
        // Save starts disabled. It becomes usable when setdataToList builds an order for sendtype2
        // "1" or "2", when the category reply is handled, on a network failure (404), or after a
        // parse failure on save.
        save.setEnabled(false);
    }

    /** 初始化下拉刷新 */
    private void swipeRefreshInit() {
        swipeRefreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.swipeLayout);
        swipeRefreshLayout.setColorSchemeResources(R.color.common_blue);
        swipeRefreshLayout.setSize(SwipeRefreshLayout.DEFAULT);
        swipeRefreshLayout.setProgressViewEndTarget(true, 100);
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                if (!Utils.isEmpty(productids) && productids.endsWith(",")) {
                    productids = productids.substring(0, productids.length() - 1);
                }
                getProductByIds(productids);
            }
        });
        // Both nested lists forward their scroll state to the refresh layout.
        listView.setOnScrollListener(new Utils.SwpipeListViewOnScrollListener(swipeRefreshLayout));
        listView2.setOnScrollListener(new Utils.SwpipeListViewOnScrollListener(swipeRefreshLayout));
        // The refresh gesture is only allowed while the outer scroll view is at the very top.
        // Otherwise a downward drag in scrolled content would start a refresh instead of scrolling
        // back.
        scrollView.getViewTreeObserver().addOnScrollChangedListener(new ViewTreeObserver.OnScrollChangedListener() {
            @Override
            public void onScrollChanged() {
                swipeRefreshLayout.setEnabled(scrollView.getScrollY() == 0);
            }
        });
    }

    /**
     * Copies every extra into fields. Missing extras stay null, yet later code calls equals on
     * sendtype2, ywytype, state, sendtype1 and carryfeecdtype, so the caller must supply them.
     * "datac" is the local client record that saveBackInfo updates.
     */
    private void getIntentData() {
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            list = (ArrayList<Entity_Client>) bundle.getSerializable("data");
            src = bundle.getString("src");
            userid = bundle.getString("userid");
            customerid = bundle.getString("customerid");
            ywytype = bundle.getString("ywytype");
            productids = bundle.getString("productids");
            allmoney = bundle.getString("allmoney");
            money_cj = bundle.getString("money_cj");
            bak = bundle.getString("bak");
            pickupuserid = bundle.getString("pickupuserid");
            zdata = bundle.getString("zdata");
            mol = bundle.getString("mol");
            moling = bundle.getString("moling");
            agencyprice = bundle.getString("agencyprice");
            payprice = bundle.getString("payprice");
            orderdetail = bundle.getString("orderdetail");
            wldzid = bundle.getString("wldzid");
            wuliuId = bundle.getString("wuliuId");
            yuetype = bundle.getString("yuetype");
            sendtype2 = bundle.getString("sendtype2");
            sendtype1 = bundle.getString("sendtype1");
            chengdanstr = bundle.getString("chengdanstr");
            money_xiandakuan = bundle.getString("money_xiandakuan");
            carryfeecdtype = bundle.getString("carryfeecdtype");
            carryfeetypedetail = bundle.getString("carryfeetypedetail");
            carryfeetypedetail2 = bundle.getString("carryfeetypedetail2");
            carryfeetypedetail3 = bundle.getString("carryfeetypedetail3");
            carryfeetypedetail4 = bundle.getString("carryfeetypedetail4");
            state = bundle.getString("state");
            sendtype = bundle.getString("sendtype");
            qinakuan = bundle.getString("qinakuan");
            addName = bundle.getString("addName");
            zdwuliu = bundle.getString("zdwuliu");
            takername = bundle.getString("takername");
            takerphone = bundle.getString("takerphone");
            headimg = bundle.getString("headimg");
            clientname = bundle.getString("clientname");
            ywyname = bundle.getString("ywyname");
            province = bundle.getString("province");
            postsite = bundle.getString("postsite");
            city = bundle.getString("city");
            area = bundle.getString("area");
            ydk = bundle.getString("ydk");
            geenDao_client = (GeenDao_Client) bundle.getSerializable("datac");
        }
        // The client helper and the shared database object are created even when there are no
        // extras, because saveBackInfo and the cache writes use them.
        geenDao_clientUtils = new GeenDao_ClientUtils(this);
        dataOrderAll_dataBase = DataOrderAll_DataBase.getInstance(this);
    }

    /**
     * @title listView中加入selectCount
     **/
    private void setdataToList() {
        cateids = "";
        String zijinStr = "";
        // Builds cateids by appending each product's category id and a comma. For example,
        // categories 3 and 5 give "3,5," and the trim below makes it "3,5". An empty list leaves
        // it "".
        for (int ii = 0; ii < list.size(); ii++) {
            zijinStr = Utils.add(zijinStr, list.get(ii).getCangjiaMoney());
            cateids = cateids + list.get(ii).getCategoryid() + ",";
        }
        if (!Utils.isEmpty(cateids)) {
            cateids = cateids.substring(0, cateids.length() - 1);
        }
        // Example: allmoney "800" and money_cj "600" give money_chajia "200". The branches below
        // may overwrite it.
        money_chajia = Utils.sub(allmoney, money_cj);
        //sendtype2：1代表不计算利差和返利，2代表只计算利差
        if (sendtype2.equals("1")) {
            allmoney = "0";
            paytype = "厂价:0元,差价:0元,返利:0元";
            money_chajia = "0";
            money_fanli ="0";
            addOrderFromData();
            getAllleibieListHttp(cateids);
            if (listOrder.size() != 0) {
                save.setEnabled(true);
                adapter_officeWork_item = new Adapter_OfficeWork_Item(Activity_XiaoShouKaiDan_Order_See.this, listOrder, "see", null);
                adapter_officeWork_item.setMsrc("jilu");
                listView.setAdapter(adapter_officeWork_item);
            }
        } else if(sendtype2.equals("2")){
            // The difference here is allmoney times cjpercent over 100 and money_cj becomes "0".
            // For example, allmoney 500 with cjpercent 10 gives 50 before the Utils formatting.
            paytype = "厂价:0元,差价:" + Utils.getPoint2Num(Utils.formatComma2BigDecimal(Utils.div(Utils.mul(allmoney,cjpercent),"100")) + "") + "元,返利:0元";
            money_chajia = Utils.getPoint2Num(Utils.formatComma2BigDecimal(Utils.div(Utils.mul(allmoney,cjpercent),"100")) + "");
            money_fanli="0";
            money_cj = "0";
            addOrderFromData();
            getAllleibieListHttp(cateids);
            if (listOrder.size() != 0) {
                save.setEnabled(true);
                adapter_officeWork_item = new Adapter_OfficeWork_Item(Activity_XiaoShouKaiDan_Order_See.this, listOrder, "see", null);
                adapter_officeWork_item.setMsrc("jilu");
                listView.setAdapter(adapter_officeWork_item);
            }
        }else if(sendtype2.equals("3")){
            // Only the factory price appears in the text. money_chajia keeps allmoney minus
            // money_cj, and save is not enabled here but only after the category reply.
            paytype = "厂价:" + Utils.getPoint2Num(Utils.formatComma2BigDecimal(money_cj) + "") + "元,差价:0元,返利:0元";
            addOrderFromData();
            getAllleibieListHttp(cateids);
            if (listOrder.size() != 0) {
                adapter_officeWork_item = new Adapter_OfficeWork_Item(Activity_XiaoShouKaiDan_Order_See.this, listOrder, "see", null);
                adapter_officeWork_item.setMsrc("jilu");
                listView.setAdapter(adapter_officeWork_item);
            }
        }else{
            // The text ends with "返利:" and no amount. The category reply, or task2, appends
            // money_fanli plus "元". The shown difference is money_chajia times cjpercent over 100,
            // while the money_chajia field keeps allmoney minus money_cj.
            paytype = "厂价:" + Utils.getPoint2Num(Utils.formatComma2BigDecimal(money_cj) + "") + "元,差价:"+ Utils.getPoint2Num(Utils.formatComma2BigDecimal(Utils.div(Utils.mul(money_chajia,cjpercent),"100")) + "") + "元,返利:";
            addOrderFromData();
            getAllleibieListHttp(cateids);
            if (listOrder.size() != 0) {
                adapter_officeWork_item = new Adapter_OfficeWork_Item(Activity_XiaoShouKaiDan_Order_See.this, listOrder, "see", null);
                adapter_officeWork_item.setMsrc("jilu");
                listView.setAdapter(adapter_officeWork_item);
            }
        }
    }


    @Override
    protected void initDate() {
        handlerHolder = new HandlerUtils.HandlerHolder(this);
        geenDao_timeUtils = new GeenDao_TimeUtils(this);
        swipeRefreshInit();
        geenDao_leiBieUtils = new GeenDao_LeiBieUtils(this);
        geenDao_companyUtils = new GeenDao_CompanyUtils(this);
        geenDao_productUtils = new GeenDao_ProductUtils(this);
        geenDao_kuCunShuoMingUtils = new GeenDao_KuCunShuoMingUtils(this);
        executorService = Executors.newCachedThreadPool();
        dialog = DialogFactory.loadDialogBlack(this, getResources().getString(R.string.isloading));
        comid = UserData.CompanyId(Activity_XiaoShouKaiDan_Order_See.this);
        titleName.setText("销售预览");
        getIntentData();
        // On the executor, the company check runs first and the product check second. The company
        // fetch answers asynchronously, so message 20 and the product build can finish in either
        // order.
        executorService.execute(new Runnable() {
            @Override
            public void run() {
                geenDao_companytime = geenDao_timeUtils.queryMeiziById(Long.parseLong(getResources().getString(R.string.companyid)));
                geenDao_Prodcuttime = geenDao_timeUtils.queryMeiziById(Long.parseLong(getResources().getString(R.string.productinfo)));
                // The cached company row is used only when its time record has a timeout stamp and
                // Utils.differ_time from it to now is below 15. Otherwise the company is fetched
                // with the stored update time, or "0" when there is none.
                if (geenDao_companytime != null && !Utils.isEmpty(geenDao_companytime.getTime_out_duominuo()) && Utils.differ_time(geenDao_companytime.getTime_out_duominuo(), Utils.getCurrentTime()) < 15) {
                    geenDao_commpany = geenDao_companyUtils.queryMeiziById(Long.parseLong(comid));
                    if (geenDao_commpany != null) {
                        // cjpercent1 applies when ywytype is "1" and cjpercent2 for any other
                        // value. getCompanyById repeats the same choice.
                        if (ywytype.equals("1")) {
                            cjpercent = geenDao_commpany.getCjpercent1();
                        } else {
                            cjpercent = geenDao_commpany.getCjpercent2();
                        }
                        Message message = handlerHolder.obtainMessage();
                        message.what = 20;
                        handlerHolder.sendMessage(message);
                    } else {
                        // The row was not found locally although the stamp is recent, so this
                        // falls back to a server fetch just like the stale case.
                        if (geenDao_companytime != null && !Utils.isEmpty(geenDao_companytime.getTime_update())) {
                            companyTime = geenDao_companytime.getTime_update();
                        } else {
                            companyTime = "0";
                        }
                        getCompanyById();
                    }
                } else {
                    if (geenDao_companytime != null && !Utils.isEmpty(geenDao_companytime.getTime_update())) {
                        companyTime = geenDao_companytime.getTime_update();
                    } else {
                        companyTime = "0";
                    }
                    getCompanyById();
                }
                // The trailing comma is dropped so that the id split and the product lookup get a
                // clean list.
                if (!Utils.isEmpty(productids) && productids.endsWith(",")) {
                    productids = productids.substring(0, productids.length() - 1);
                }
                // The same freshness test is used for products. If it passes, the local rows are
                // used only when every requested id is found. For example, "11,12,13" split into
                // three ids with two local rows goes to the server instead.
                if (geenDao_Prodcuttime != null && !Utils.isEmpty(geenDao_Prodcuttime.getTime_out_duominuo()) && Utils.differ_time(geenDao_Prodcuttime.getTime_out_duominuo(), Utils.getCurrentTime()) < 15) {
                    if (!Utils.isEmpty(geenDao_Prodcuttime.getTime_update())) {
                        product_updatetime = geenDao_Prodcuttime.getTime_update();
                    } else {
                        product_updatetime = "0";
                    }
                    String[] productIDArr = Utils.strToArray(productids, ",");
                    ArrayList<GeenDao_Product> list_geenproduct = geenDao_productUtils.findAllByProductid(productids);
                    if (list_geenproduct.size() == productIDArr.length) {
                        setProdcutToDataList(list_geenproduct);
                    } else {
                        getProductByIds(productids);
                    }
                } else {
                    if (geenDao_Prodcuttime != null && !Utils.isEmpty(geenDao_Prodcuttime.getTime_update())) {
                        product_updatetime = geenDao_Prodcuttime.getTime_update();
                    } else {
                        product_updatetime = "0";
                    }
                    getProductByIds(productids);
                }
            }
        });
    }

    /**
     * Posts GetCacheInfo_Product for the given ids and the stored updatetime. A failure sends 404.
     * A reply with state "false" shows its msg in a dialog on the UI thread and stops. A JSON
     * error is only printed.
     */
    private void getProductByIds(final String productIDs) {
        ArrayMap<String, String> map = new ArrayMap<>();
        map.put("updatetime", product_updatetime);
        map.put("comid", UserData.CompanyId(Activity_XiaoShouKaiDan_Order_See.this));
        map.put("ftype", "0");
        map.put("ischeck", "1");
        map.put("tyids", productIDs);
        map.put("maxid", "1");
        map.put("fcount", "200");
        OKHttpUtils.doPostRequest(Activity_XiaoShouKaiDan_Order_See.this, "account=PINDAN_MOBILE_CLIENT&act=GetCacheInfo_Product&", map, new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                Message message = handlerHolder.obtainMessage();
                message.what = 404;
                handlerHolder.sendMessage(message);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                String string = response.body().string();
                try {
                    JSONObject jsonObject = new JSONObject(string);
                    if (jsonObject.getString("state").equals("false")) {
                        final String msg = jsonObject.getString("msg");
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                DialogFactory.showDialog(Activity_XiaoShouKaiDan_Order_See.this, msg);
                            }
                        });
                        return;
                    } else {
                        JSONObject object = jsonObject.getJSONObject("data");
                        int count = object.getInt("count");
                        int count_domino = object.getInt("count_domino");
                        Type type = new TypeToken<List<GeenDao_Product>>() {
                        }.getType();
                        // The returned page is stored locally when it has rows, so the local
                        // lookup below can include them.
                        listProducts = (ArrayList<GeenDao_Product>) new Gson().fromJson(object.getString("detail"), type);
                        if (listProducts.size() != 0) {
                            geenDao_productUtils.insertMultMeizi(listProducts);
                        }
                        if (ispay) {
                            // When count exceeds count_domino, the bulk product save is triggered
                            // and list5 is built from this page alone. Otherwise all requested ids
                            // are read back from the local store and the product time record is
                            // stamped.
                            if (count > count_domino) {
                                DataOrderAll_DataBase.getInstance(Activity_XiaoShouKaiDan_Order_See.this).productInfoSave();
                                setProdcutToDataList(listProducts);
                            } else {
                                ArrayList<GeenDao_Product> list_geenproduct = geenDao_productUtils.findAllByProductid(productIDs);
                                setProdcutToDataList(list_geenproduct);
                                // Creates the product time record on first use. Its timeout stamp
                                // becomes now and its update time the last returned row's update
                                // time, which initDate reads as product_updatetime next time.
                                if (geenDao_Prodcuttime == null) {
                                    geenDao_Prodcuttime = new GeenDao_Time();
                                    geenDao_Prodcuttime.setId(getResources().getString(R.string.productinfo));
                                    geenDao_Prodcuttime.setComid(UserData.CompanyId(Activity_XiaoShouKaiDan_Order_See.this));
                                }
                                geenDao_Prodcuttime.setTime_out_duominuo(Utils.getCurrentTime());
                                if (listProducts.size() != 0) {
                                    geenDao_Prodcuttime.setTime_update(listProducts.get(listProducts.size() - 1).getUpdatetime());
                                }
                                dataOrderAll_dataBase.saveTime(geenDao_Prodcuttime);
                            }
                        }
                    }
                } catch (JSONException e) {
                    System.out.println(e.toString());
                }
            }
        });
    }

    /**
     * Posts GetCacheInfo_Company for comid with companyTime. Every successful path sets cjpercent
     * by ywytype and sends 20, which starts setdataToList. A reply with state "false" only shows a
     * toast, so message 20 is not sent.
     */
    private void getCompanyById() {
        ArrayMap<String, String> map = new ArrayMap<>();
        map.put("tyids", comid);
        map.put("comid", comid);
        map.put("updatetime", companyTime);
        map.put("ischeck", "1");
        map.put("maxid", "1");
        map.put("fcount", "15");
        OKHttpUtils.doPostRequest(Activity_XiaoShouKaiDan_Order_See.this, "account=PINDAN_MOBILE_CLIENT&act=GetCacheInfo_Company&", map, new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                Message message = handlerHolder.obtainMessage();
                message.what = 404;
                handlerHolder.sendMessage(message);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                String string = response.body().string();
                try {
                    JSONObject jsonObject = new JSONObject(string);
                    if (jsonObject.getString("state").equals("false")) {
                        DialogFactory.showToast(Activity_XiaoShouKaiDan_Order_See.this, jsonObject.getString("msg"));
                        return;
                    } else {
                        JSONObject object = jsonObject.getJSONObject("data");
                        Type type = new TypeToken<List<GeenDao_Commpany>>() {
                        }.getType();
                        ArrayList<GeenDao_Commpany> listcompany = (ArrayList<GeenDao_Commpany>) new Gson().fromJson(object.getString("detail"), type);
                        int count = object.getInt("count");
                        int count_domino = object.getInt("count_domino");
                        // When count exceeds count_domino, the first returned row is used
                        // directly, the rows are stored and the bulk company save runs.
                        if (count > count_domino) {
                            geenDao_commpany = listcompany.get(0);
                            if (ywytype.equals("1")) {
                                cjpercent = geenDao_commpany.getCjpercent1();
                            } else {
                                cjpercent = geenDao_commpany.getCjpercent2();
                            }
                            geenDao_companyUtils.insertMultMeizi(listcompany);
                            DataOrderAll_DataBase.getInstance(Activity_XiaoShouKaiDan_Order_See.this).companyInfoSave();
                            Message message = handlerHolder.obtainMessage();
                            message.what = 20;
                            handlerHolder.sendMessage(message);
                        } else {
                            // Otherwise the time record is created if missing, stamped and saved.
                            // The company is then re-read from the local store by comid, so it
                            // comes from local data even when this reply is empty.
                            if (geenDao_companytime == null) {
                                geenDao_companytime = new GeenDao_Time();
                                geenDao_companytime.setId(getResources().getString(R.string.companyid));
                                geenDao_companytime.setJiekou("GETCACHEINFO_COMPANY");
                            }
                            geenDao_companytime.setComid(comid);
                            if (listcompany.size() != 0) {
                                geenDao_companyUtils.insertMultMeizi(listcompany);
                                geenDao_companytime.setTime_update(listcompany.get(listcompany.size() - 1).getUpdatetime() + "");
                            }
                            geenDao_companytime.setTime_out_duominuo(Utils.getCurrentTime());
                            if (geenDao_timeUtils != null) {
                                dataOrderAll_dataBase.saveTime(geenDao_companytime);
                            }
                            geenDao_commpany = geenDao_companyUtils.queryMeiziById(Long.parseLong(comid));
                            if (ywytype.equals("1")) {
                                cjpercent = geenDao_commpany.getCjpercent1();
                            } else {
                                cjpercent = geenDao_commpany.getCjpercent2();
                            }
                            Message message = handlerHolder.obtainMessage();
                            message.what = 20;
                            handlerHolder.sendMessage(message);
                        }
                    }
                } catch (JSONException e) {
                    System.out.println(e.toString());
                } catch (Exception e) {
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
            // Save needs list5 to have been built. Until then the user is told to wait for the
            // stock choice.
            if (list5 != null && list5.size() != 0) {
                detail_fp = "";
                for (int i = 0; i < list5.size(); i++) {
                    Entity_Work.Entity_Product product = list5.get(i);
                    for (int j = 0; j < product.getDetail().size(); j++) {
                        // detail_fp collects "productid_columnid_count," for checked stock rows
                        // with a count, skipping "缺货" rows. For example, it becomes
                        // "11_3_5,12_7_2" after the trim below.
                        if (product.getDetail().get(j).getCheck() && !Utils.isEmpty(product.getDetail().get(j).getCount()) && !product.getDetail().get(j).getStartdate().equals("缺货")) {
                            detail_fp = detail_fp + product.getProductid() + "_" + product.getDetail().get(j).getColumnid() + "_" + product.getDetail().get(j).getCount() + ",";
                        }
                        // Any "缺货" row turns a state of "0" into "2". saveHttp sends this value,
                        // and the change persists for a later save attempt.
                        if (state.equals("0") && product.getDetail().get(j).getStartdate().equals("缺货")) {
                            state = "2";
                        }
                    }
                }
                if (!Utils.isEmpty(detail_fp) && detail_fp.endsWith(",")) {
                    detail_fp = detail_fp.substring(0, detail_fp.length() - 1);
                }
                ArrayList<Entity_Dao_Order_Product> listss = new ArrayList<>();
                listss.clear();
                for (int i = 0; i < list5.size(); i++) {
                    Entity_Work.Entity_Product entity_product = list5.get(i);
                    Entity_Dao_Order_Product entity_dao_order_product = new Entity_Dao_Order_Product();
                    entity_dao_order_product.setOrderid(entity_product.getId());
                    entity_dao_order_product.setGuige(entity_product.getGuige());
                    entity_dao_order_product.setOrdercount(entity_product.getOrdercount());
                    entity_dao_order_product.setProductcount(entity_product.getProductcount());
                    entity_dao_order_product.setProductid(entity_product.getProductid());
                    entity_dao_order_product.setProductname(entity_product.getProductname());
                    entity_dao_order_product.setUnit1(entity_product.getUnit1());
                    entity_dao_order_product.setUnit4(entity_product.getUnit4());
                    ArrayList<Entity_Dao_Order_Product.Entity_ProductInfo> listss1 = new ArrayList<>();
                    for (int j = 0; j < entity_product.getDetail().size(); j++) {
                        // Unlike detail_fp, this list keeps checked "缺货" rows too. Only empty and
                        // "0" counts are dropped. Each count text comes from Utils.countToString2
                        // with type "1".
                        if (entity_product.getDetail().get(j).getCheck() && !Utils.isEmpty(entity_product.getDetail().get(j).getCount()) && !entity_product.getDetail().get(j).getCount().equals("0")) {
                            Entity_Dao_Order_Product.Entity_ProductInfo entity_productInfo = new Entity_Dao_Order_Product.Entity_ProductInfo();
                            entity_productInfo.setCountstr(Utils.countToString2(
                                    entity_product.getDetail().get(j).getCount(),
                                    entity_product.getProductcount(),
                                    entity_product.getUnit1(),
                                    entity_product.getUnit4(),
                                    "1"));
                            entity_productInfo
                                    .setCount(entity_product.getDetail().get(j).getCount());
                            entity_productInfo
                                    .setLibraryid(entity_product.getDetail().get(j).getLibraryid());
                            entity_productInfo
                                    .setLibraryname(entity_product.getDetail().get(j)
                                            .getLibraryname());
                            entity_productInfo
                                    .setStartdate(entity_product.getDetail().get(j).getStartdate());
                            entity_productInfo
                                    .setColumnid(entity_product.getDetail().get(j).getColumnid());
                            listss1.add(entity_productInfo);
                        }
                    }
                    entity_dao_order_product.setDetail(listss1);
                    listss.add(entity_dao_order_product);
                }
                // The allocation is serialized as product_detail_ku. The order is only posted
                // after the confirm dialog's ok, which disables save first so that a second tap
                // cannot post again.
                product_detail_ku = new Gson().toJson(listss);
                LogUtils.e(orderdetail);
                final Dialog_Center dialog_center = new Dialog_Center(Activity_XiaoShouKaiDan_Order_See.this, "确定开单吗？");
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
            } else {
                DialogFactory.showDialog(Activity_XiaoShouKaiDan_Order_See.this, "请等待选择效期后保存");
            }
        }
    }

    /**
     * Sends the order through XutilsHttpUtil bound to handlerHolder, and handlerMessage passes
     * code 200 to saveBackInfo. It is also called again from saveBackInfo with ischeckrepeat "0"
     * after the user accepts a duplicate.
     */
    public void saveHttp() {
        dialog = DialogFactory.loadDialogBlack(this, getString(R.string.isSaveing));
        xhu = new XutilsHttpUtil(this, handlerHolder);
        params = new RequestParams();
        params.addQueryStringParameter("comid", comid);
        params.addQueryStringParameter("userid", userid);
        params.addQueryStringParameter("ywytype", ywytype);
        //createid和createname取登录人
        params.addQueryStringParameter("createid", UserData.UserId(Activity_XiaoShouKaiDan_Order_See.this));
        params.addQueryStringParameter("createname", UserData.UserName(Activity_XiaoShouKaiDan_Order_See.this));
        params.addQueryStringParameter("customerid", customerid);
        params.addQueryStringParameter("customername", clientname);
        params.addQueryStringParameter("ywyname", ywyname);
        if (!Utils.isEmpty(headimg)) {
            // Removes the fixed server prefix, the same one the request URLs in this class use, so
            // only the rest of the image path is sent.
            headimg = headimg.replace("http://203.0.113.10:6013", "");
        }
        params.addQueryStringParameter("customerheadimg", headimg);
        params.addQueryStringParameter("takeuser", takername);
        params.addQueryStringParameter("takephone", takerphone);
        params.addQueryStringParameter("province", province);
        params.addQueryStringParameter("city", city);
        params.addQueryStringParameter("area", area);
        //传入厂家差价系数
        params.addQueryStringParameter("cjpercent", cjpercent);
        params.addQueryStringParameter("postsite", postsite);
        params.addQueryStringParameter("address", addName);
        // Money fields go through formatComma2BigDecimal and then getPoint2Num before sending,
        // while payprice and mol are sent as stored.
        params.addQueryStringParameter("money_cj", Utils.getPoint2Num(Utils.formatComma2BigDecimal(money_cj) + ""));
        params.addQueryStringParameter("ydk", ydk);
        params.addQueryStringParameter("yidakuan", "");
        params.addQueryStringParameter("allmoney", Utils.getPoint2Num(Utils.formatComma2BigDecimal(allmoney) + ""));
        params.addQueryStringParameter("qianfei", Utils.getPoint2Num(Utils.formatComma2BigDecimal(qinakuan) + ""));
        params.addQueryStringParameter("bak", bak);
        params.addQueryStringParameter("zdata", zdata);
        params.addQueryStringParameter("mol", moling);
        params.addQueryStringParameter("mol_money", mol);
        params.addQueryStringParameter("agencyprice", Utils.getPoint2Num(Utils.formatComma2BigDecimal(agencyprice) + ""));
        params.addQueryStringParameter("ftype", "0");
        params.addQueryStringParameter("ischeckrepeat", ischeckrepeat);
        // paytype is sent as "扣付" when agencyprice parses above zero and "提付" otherwise, including
        // when it is empty. This is a request value only and leaves the paytype field unchanged.
        if (!Utils.isEmpty(agencyprice) && Double.parseDouble(agencyprice) > 0) {
            params.addQueryStringParameter("paytype", "扣付");
        } else {
            params.addQueryStringParameter("paytype", "提付");
        }
        params.addQueryStringParameter("payprice", payprice);
        params.addQueryStringParameter("paypriceyifu", "");
        params.addQueryStringParameter("sendtype1", sendtype1);
        params.addQueryStringParameter("sendtype2", sendtype2);
        // oldallmoney is added only for sendtype2 "1" or "2", the two branches in setdataToList
        // that rewrite the money fields.
        if (sendtype2.equals("1") || sendtype2.equals("2")) {
            params.addQueryStringParameter("oldallmoney", allmoney);
        }
        params.addQueryStringParameter("carryfeetypedetail", carryfeetypedetail);
        params.addQueryStringParameter("carryfeetypedetail2", carryfeetypedetail2);
        params.addQueryStringParameter("carryfeetypedetail3", carryfeetypedetail3);
        params.addQueryStringParameter("carryfeetypedetail4", carryfeetypedetail4);
        params.addQueryStringParameter("state", state);
        params.addBodyParameter("product_detail", product_detail);
        // orderdetail and productids may still end with a comma from the loops that built them, so
        // the last comma is cut before they go into the body.
        if (!Utils.isEmpty(orderdetail) && orderdetail.endsWith(","))
            orderdetail = orderdetail.substring(0, orderdetail.length() - 1);
        params.addBodyParameter("detail_biandong", orderdetail);
        params.addQueryStringParameter("wldzid", wldzid);
        if (!Utils.isEmpty(productids) && productids.endsWith(","))
            productids = productids.substring(0, productids.length() - 1);
        params.addBodyParameter("productids", productids);
        params.addBodyParameter("product_detail_ku", product_detail_ku);
        params.addQueryStringParameter("countselladd", "0");
        params.addQueryStringParameter("zdlogisticsid", wuliuId);
        params.addQueryStringParameter("zdlogisticsname", zdwuliu);
        params.addBodyParameter("detail_fp", detail_fp);
        params.addQueryStringParameter("money_chajia",
                Utils.getPoint2Num(Utils.formatComma2BigDecimal(money_chajia) + ""));
        params.addQueryStringParameter("money_fanli",
                Utils.getPoint2Num(Utils.formatComma2BigDecimal(money_fanli) + ""));
        xhu.xutilsHttp("account=PINDAN_MOBILE_CLIENT&act=Save_Order02&", "http://203.0.113.10:6013/tools/SignAPI.ashx?", params);

    }

    /**
     * Handles the order reply. On failure the dialog is closed. A message containing the same-day
     * duplicate text offers to resend without the repeat check, and any other message is just
     * shown.
     */
    private void saveBackInfo(String string) {
        try {
            JSONObject object = new JSONObject(string);
            if (object.getString("state").equals("false")) {
                DialogFactory.dialogDismiss(this, dialog);
                if (object.getString("msg").contains("您今日已为该客户开过与本单相同的单据,是否继续开单")) {
                    final Dialog_Center dialog_center = new Dialog_Center(this,
                            object.getString("msg"));
                    dialog_center.dialog();
                    dialog_center.setOnAlertListener(new Dialog_Center.AlertListener() {
                        @Override
                        public void ok() {
                            ischeckrepeat = "0";
                            saveHttp();
                        }

                        @Override
                        public void cancel() {
                        }
                    });
                } else {
                    DialogFactory.showDialog(this,
                            object.getString("msg"));
                }
            } else {
                // On success a record named by customerid, today's date and the returned data is
                // written under "kaidan_record". The client's last order settings are then copied
                // into geenDao_client.
                Utils.jsonToTxt(this, customerid + "_" + Utils.getCurrentTime_YMD() + "_" + object.getString("data"), "kaidan_record");
                geenDao_client.setCarryfeecdtype(carryfeecdtype);
                // carryfeecdtype "3" stores carryfeetypedetail as the percent, and any other type
                // stores carryfeetypedetail2. saveClientData uses the same rule.
                if(carryfeecdtype.equals("3")){
                    geenDao_client.setCarryfeepercent(carryfeetypedetail);
                }else{
                    geenDao_client.setCarryfeepercent(carryfeetypedetail2);
                }
                geenDao_client.setCarryfeetypedetail3(carryfeetypedetail3);
                geenDao_client.setCarryfeetypedetail4(carryfeetypedetail4);
                geenDao_client.setLogisticsid(wuliuId);
                geenDao_client.setZdata_last(zdata);
                geenDao_client.setSendtype1(sendtype1);
                geenDao_client.setSendtype2(sendtype2);
                geenDao_client.setMol_last(moling);
                // count_sell is raised by one through Utils.add.
                geenDao_client.setCount_sell(Utils.add(geenDao_client.getCount_sell(), "1"));
                if (!Utils.isEmpty(productid_price) && productid_price.endsWith("," ))
                    productid_price = productid_price.substring(0,productid_price.length()-1);
                // Merges this order's prices into the client's price history, which is stored as
                // JSON in detail_product_price. An empty value starts a new list.
                String detail_product_price = geenDao_client.getDetail_product_price();
                ArrayList<Entity_Dao_Client.Price_Change> list;
                if (Utils.isEmpty(detail_product_price)) {
                    list = new ArrayList<>();
                } else {
                    Type type = new TypeToken<List<Entity_Dao_Client.Price_Change>>() {
                    }.getType();
                    list = (ArrayList<Entity_Dao_Client.Price_Change>) new Gson().fromJson(detail_product_price, type);
                }
                String[] productArr = productid_price.split(",");
                pids = geenDao_client.getSelledProductids() + ",";
                ArrayList<Entity_Dao_Client.Price_Change> list2 = new ArrayList<>();
                // Each productid_price piece splits on "_" into id, unit type, xsprice1 and
                // xsprice2. For example, "11_2_5_60" updates or creates the entry for product 11
                // with unitype "2", xsprice1 "5" and xsprice2 "60".
                for(int i = 0;i<productArr.length;i++){
                    String[] prices = productArr[i].split("_");
                    boolean ishas = false;
                    for(int j = 0;j<list.size();j++){
                        if(list.get(j).getProductid().equals(prices[0])){
                            pids = pids + prices[0] + ",";
                            list.get(j).setXsprice1(prices[2]);
                            list.get(j).setXsprice2(prices[3]);
                            list.get(j).setUnitype(prices[1]);
                            ishas = true;
                            break;
                        }
                    }
                    // A product not yet in the history gets a new entry with zdata "10" and
                    // count_sell "1". New entries are gathered in list2 and appended after the
                    // loop, so the inner search only sees older entries.
                    if(!ishas){
                        Entity_Dao_Client.Price_Change change = new Entity_Dao_Client.Price_Change();
                        change.setZdata("10");
                        pids = pids + prices[0] + ",";
                        change.setCount_sell("1");
                        change.setProductid(prices[0]);
                        change.setXsprice1(prices[2]);
                        change.setXsprice2(prices[3]);
                        change.setUnitype(prices[1]);
                        list2.add(change);
                    }
                }
                list.addAll(list2);
                // The chosen stock columns in detail_fp are written to the local product store on
                // the executor, so the thread handling this reply does not do that write.
                executorService.execute(new Runnable() {
                    @Override
                    public void run() {
                        geenDao_productUtils.upDataToBase(detail_fp);
                    }
                });
                if (!Utils.isEmpty(pids)) {
                    pids = pids.substring(0, pids.length() - 1);
                }
                // The merged list is stored both as a list and as JSON, the local client row is
                // updated, and the same JSON is uploaded by saveClientData.
                geenDao_client.setDetail_price(list);
                geenDao_client.setDetail_product_price(new Gson().toJson(list));
                geenDao_clientUtils.update(geenDao_client);
                saveClientData(new Gson().toJson(list));
            }
        } catch (JSONException e) {
            System.out.println(e.toString());
            save.setEnabled(true);
            DialogFactory.showToast(this, "数据解析失败");
        }

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (handlerHolder != null)
            handlerHolder.removeCallbacksAndMessages(null);
        ispay = false;
        if (xhu != null)
            xhu.httpFinish();
    }

    /**
     * Rebuilds the one preview Entity_Work and the priced line list. It resets productid_price,
     * listOrder, listProduct and productids first, because it runs again whenever message 20
     * arrives.
     */
    private void addOrderFromData() {
        productid_price = "";
        listOrder.clear();
        entity_work = new Entity_Work();
        // The order number is the current date from Utils with "****" appended. isywy is "0" when
        // ywytype is "1" and "1" otherwise.
        entity_work.setNum(Utils.getCurrentTime_date() + "****");
        entity_work.setIsywy(ywytype.equals("1") ? "0" : "1");
        entity_work.setYwyid(userid);
        entity_work.setYname(ywyname);
        entity_work.setName(clientname);
        entity_work.setFtype("销售开单");
        entity_work.setState("备货中");
        entity_work.setBak(bak);
        entity_work.setStateint("0");
        entity_work.setHeadimg(headimg);
        entity_work.setHasread(UserData.UserId(Activity_XiaoShouKaiDan_Order_See.this));
        entity_work.setHasreadstr(UserData.UserName(Activity_XiaoShouKaiDan_Order_See.this));
        entity_work.setCreatename(UserData.UserName(Activity_XiaoShouKaiDan_Order_See.this));
        entity_work.setAllmoney(allmoney);
        entity_work.setIfhasread("1");
        entity_work.setZdata(zdata);
        entity_work.setSendtype(sendtype);
        entity_work.setSendtype1(sendtype1);
        entity_work.setSendtype2(sendtype2);
        // cj is copied from paytype at this moment. That is why setdataToList sets paytype before
        // calling here, and why the category reply has to write cj again after adding the rebate.
        entity_work.setCj(paytype);
        entity_work.setMol(moling);
        entity_work.setMol_money(mol);
        entity_work.setAgencyprice(agencyprice);
        entity_work.setPayprice(payprice);
        entity_work.setQianfei(qinakuan);
        entity_work.setYdk(ydk);
        entity_work.setMoney_xiandakuan(money_xiandakuan);
        entity_work.setWuliu(addName);
        entity_work.setZdwuliu(zdwuliu);
        entity_work.setTakeuser(takername);
        entity_work.setTakephone(takerphone);
        entity_work.setMoney_yunfei(chengdanstr);
        entity_work.setIsVisibleInfo(true);

        listProduct.clear();
        productids = "";
        for (int i = 0; i < list.size(); i++) {
            ArrayList<Entity_Work.Entity_ProductInfo> list1 = new ArrayList<>();
            entity_product = new Entity_Work.Entity_Product();
            // productids is rebuilt from the source list in source order, each id followed by a
            // comma.
            productids = productids + list.get(i).getId() + ",";
            entity_product.setProductid(list.get(i).getId());
            entity_product.setGuige(list.get(i).getUnit3() + "*" + list.get(i).getCount() + list.get(i).getUnit1() + "/" + list.get(i).getUnit4());
            entity_product.setProductname(list.get(i).getName());
            entity_product.setUnit1(list.get(i).getUnit1());
            entity_product.setUnit4(list.get(i).getUnit4());
            entity_product.setProductcount(list.get(i).getCount());
            entity_product.setUnittype(list.get(i).getUnittype());
            // ischongtu is "1" only when the source value is "2". Anything else, including empty,
            // gives "0".
            if(!Utils.isEmpty(list.get(i).getIschongtu()) && list.get(i).getIschongtu().equals("2")){
                entity_product.setIschongtu("1");
            }else{
                entity_product.setIschongtu("0");
            }
            // Unit type "2" prices lines per unit4 with xsprice2 and multiplies counts by the
            // product's pack count. The else branch prices per unit1 with xsprice1 and keeps
            // counts as selected.
            if(list.get(i).getUnittype().equals("2")){
                //产品的选择数量
                entity_product.setOrdercount(Utils.mul(list.get(i).getSelectCount(),list.get(i).getCount()));
                productid_price = productid_price + list.get(i).getId() + "_2_" + list.get(i).getXsprice1() + "_" + list.get(i).getXsprice2() + ",";
                // Each promotion flag equal to "1" adds one line with its own state code:
                // getYhZengSong gives 4, getYhDisCount 3, getYhZengSongCom 5,
                // getYhZengSongComToSale 6, getYhCuXiao 7, getYhCu2Xiao 8 and getTypeposun 2. The
                // regular remainder line gets 1.
                if (list.get(i).getYhZengSong().equals("1")) {
                    entity_productInfo = new Entity_Work.Entity_ProductInfo();
                    entity_productInfo.setPrice("(" + list.get(i).getXsprice2() + "元/" + list.get(i).getUnit4() + ")业务员赠送客户:" + "0元/"
                            + list.get(i).getUnit4());
                    entity_productInfo.setState("4");
                    entity_productInfo.setCgprice1(list.get(i).getXsprice1());
                    entity_productInfo.setCountstr(Utils.countToString2(
                            list.get(i).getYhZengSongData(),
                            list.get(i).getCount(),
                            list.get(i).getUnit1(),
                            list.get(i).getUnit4(),
                            list.get(i).getUnittype()));
                    entity_productInfo.setUnittype("2");
                    entity_productInfo.setOrdercount(Utils.mul(list.get(i).getYhZengSongData(),list.get(i).getCount()));
                    entity_productInfo.setAllmoney("0元");
                    list1.add(entity_productInfo);
                }
                // The discounted unit price is xsprice2 times the discount figure over 10. For
                // example, 60 with 8 shows 48.0, and the line total is the discount count times
                // that price.
                if (list.get(i).getYhDisCount().equals("1")) {
                    entity_productInfo = new Entity_Work.Entity_ProductInfo();
                    entity_productInfo.setPrice("(" + list.get(i).getXsprice2() + "元/" + list.get(i).getUnit4() + ")"
                            + list.get(i).getYhDisCountData()
                            + "折:"
                            + Float.parseFloat(list.get(i).getXsprice2())
                            * Float.parseFloat(list.get(i).getYhDisCountData()) / 10
                            + "元/" + list.get(i).getUnit4());
                    entity_productInfo.setUnittype("2");
                    entity_productInfo.setCgprice1(list.get(i).getXsprice1());
                    entity_productInfo.setState("3");
                    entity_productInfo.setCountstr(Utils.countToString2(
                            list.get(i).getYhDisCountCount(),
                            list.get(i).getCount(),
                            list.get(i).getUnit1(),
                            list.get(i).getUnit4(),
                            list.get(i).getUnittype()));
                    entity_productInfo.setOrdercount(Utils.mul(list.get(i).getYhDisCountCount(),list.get(i).getCount()));
                    entity_productInfo.setAllmoney(Utils.mul(list.get(i).getYhDisCountCount(), String.valueOf(Utils.formatComma2BigDecimal(Float.valueOf(Float.parseFloat(list.get(i).getXsprice2())
                            * Float.parseFloat(list.get(i).getYhDisCountData()) / 10))))+"元");
                    list1.add(entity_productInfo);
                }
                if (list.get(i).getYhZengSongCom().equals("1")) {
                    entity_productInfo = new Entity_Work.Entity_ProductInfo();
                    entity_productInfo.setPrice("(" + list.get(i).getXsprice2() + "元/" + list.get(i).getUnit4() + ")公司赠送客户:" + "0元/"
                            + list.get(i).getUnit4());
                    entity_productInfo.setCgprice1(list.get(i).getXsprice1());
                    entity_productInfo.setState("5");
                    entity_productInfo.setUnittype("2");
                    entity_productInfo.setCountstr(Utils.countToString2(
                            list.get(i).getYhZengSongDataCom(),
                            list.get(i).getCount(),
                            list.get(i).getUnit1(),
                            list.get(i).getUnit4(),
                            list.get(i).getUnittype()));
                    entity_productInfo.setOrdercount(Utils.mul(list.get(i).getYhZengSongDataCom(),list.get(i).getCount()));
                    entity_productInfo.setAllmoney("0元(原价"+ Utils.mul(list.get(i).getYhZengSongDataCom(),list.get(i).getXsprice2()) +"元)");
                    list1.add(entity_productInfo);
                }
                if (list.get(i).getYhZengSongComToSale().equals("1")) {
                    // company_tosale is parsed as an integer, so the count from
                    // getYhZengSongDataComToSale must be a whole number here. The total is that
                    // count times xsprice2 times zhekoustr1 over 10.
                    int company_tosale = Integer.parseInt(list.get(i).getYhZengSongDataComToSale());
                    entity_productInfo = new Entity_Work.Entity_ProductInfo();
                    Float howMuch = Float.parseFloat(list.get(i).getXsprice2())
                            * Float.parseFloat(list.get(i).getZhekoustr1()) / 10;
                    entity_productInfo
                            .setPrice("(" + list.get(i).getXsprice2() + "元/" + list.get(i).getUnit4() + ")" + howMuch + "元/"
                                    + list.get(i).getUnit4() + "(推)");
                    entity_productInfo.setCgprice1(list.get(i).getXsprice1());
                    entity_productInfo.setState("6");
                    entity_productInfo.setUnittype("2");
                    entity_productInfo.setCountstr(Utils.countToString2(
                            list.get(i).getYhZengSongDataComToSale(),
                            list.get(i).getCount(),
                            list.get(i).getUnit1(),
                            list.get(i).getUnit4(),
                            list.get(i).getUnittype()));
                    entity_productInfo.setOrdercount(Utils.mul(list.get(i).getYhZengSongDataComToSale(), list.get(i).getCount()));
                    entity_productInfo.setAllmoney(
                            Utils.formatComma2BigDecimal(
                                    Float.valueOf(company_tosale * Float.parseFloat(list.get(i).getXsprice2()) * Float.parseFloat(list.get(i).getZhekoustr1()) / 10)) + "元");
                    list1.add(entity_productInfo);
                }
                if (list.get(i).getYhCuXiao().equals("1")) {
                    entity_productInfo = new Entity_Work.Entity_ProductInfo();
                    entity_productInfo.setPrice("(" + list.get(i).getXsprice2() + "元/" + list.get(i).getUnit4() + ")" + "促销礼品或试用品:" + "0元/"
                            + list.get(i).getUnit4());
                    entity_productInfo.setCountstr(Utils.countToString2(
                            list.get(i).getYhCuXiaoData(),
                            list.get(i).getCount(),
                            list.get(i).getUnit1(),
                            list.get(i).getUnit4(),
                            list.get(i).getUnittype()));
                    entity_productInfo.setOrdercount(Utils.mul(list.get(i).getYhCuXiaoData(),list.get(i).getCount()));
                    entity_productInfo.setCgprice1(list.get(i).getXsprice1());
                    entity_productInfo.setState("7");
                    entity_productInfo.setUnittype("2");
                    entity_productInfo.setAllmoney("0元(原价"+ Utils.mul(list.get(i).getYhCuXiaoData(),list.get(i).getXsprice2()) +"元)");
                    // Lines of state 7 and 8 carry getPxianzhi and getPbak only when getPxianzhi
                    // is set and not "0".
                    if(!Utils.isEmpty(list.get(i).getPxianzhi()) && !list.get(i).getPxianzhi().equals("0")){
                        entity_productInfo.setIsqiangxiang(list.get(i).getPxianzhi());
                        entity_productInfo.setBak_qiangxiang(list.get(i).getPbak());
                    }
                    list1.add(entity_productInfo);
                }
                if(list.get(i).getYhCu2Xiao().equals("1")){
                    entity_productInfo = new Entity_Work.Entity_ProductInfo();
                    entity_productInfo.setPrice("(" + list.get(i).getXsprice2() + "元/" + list.get(i).getUnit4() + ")" + Float.parseFloat(list.get(i).getXsprice2()) * Float.parseFloat(list.get(i).getZhekoustr2()) / 10 + "元/"
                            + list.get(i).getUnit4() + "(促推)");
                    entity_productInfo.setCgprice1(list.get(i).getXsprice1());
                    entity_productInfo.setState("8");
                    entity_productInfo.setUnittype("2");
                    entity_productInfo.setCountstr(Utils.countToString2(
                            list.get(i).getYhCuXiao2Data(),
                            list.get(i).getCount(),
                            list.get(i).getUnit1(),
                            list.get(i).getUnit4(),
                            list.get(i).getUnittype()));
                    entity_productInfo.setOrdercount(Utils.mul(list.get(i).getYhCuXiao2Data(),list.get(i).getCount()));
                    entity_productInfo.setAllmoney(
                            Utils.formatComma2BigDecimal(
                                    Float.valueOf(Float.parseFloat(list.get(i).getYhCuXiao2Data()) * Float.parseFloat(list.get(i).getXsprice2()) * Float.parseFloat(list.get(i).getZhekoustr2()) / 10)) + "元");
                    if(!Utils.isEmpty(list.get(i).getPxianzhi()) && !list.get(i).getPxianzhi().equals("0")){
                        entity_productInfo.setIsqiangxiang(list.get(i).getPxianzhi());
                        entity_productInfo.setBak_qiangxiang(list.get(i).getPbak());
                    }
                    list1.add(entity_productInfo);
                }
                if (list.get(i).getTypeposun().equals("1")) {
                    entity_productInfo = new Entity_Work.Entity_ProductInfo();
                    entity_productInfo.setPrice("(" + list.get(i).getXsprice2() + "元/" + list.get(i).getUnit4() + ")" + "破损补发:" + "0元/"
                            + list.get(i).getUnit4());
                    entity_productInfo.setCgprice1(list.get(i).getXsprice1());
                    entity_productInfo.setState("2");
                    entity_productInfo.setUnittype("2");
                    entity_productInfo.setCountstr(Utils.countToString2(
                            list.get(i).getPosuncount(),
                            list.get(i).getCount(),
                            list.get(i).getUnit1(),
                            list.get(i).getUnit4(),
                            list.get(i).getUnittype()));
                    entity_productInfo.setOrdercount(Utils.mul(list.get(i).getPosuncount(),list.get(i).getCount()));
                    entity_productInfo.setAllmoney("0元");
                    list1.add(entity_productInfo);
                }
                //正常售价的产品量
                int zengsong = Integer.parseInt(list.get(i).getYhZengSongData());
                int disCount = Integer.parseInt(list.get(i).getYhDisCountCount());
                int zengsongcom = Integer.parseInt(list.get(i).getYhZengSongDataCom());
                int zengsongcomtosale = Integer.parseInt(list.get(i).getYhZengSongDataComToSale());
                int cuxiao = Integer.parseInt(list.get(i).getYhCuXiaoData());
                int posun = Integer.parseInt(list.get(i).getPosuncount());
                int cuxiao2 = Integer.parseInt(list.get(i).getYhCuXiao2Data());
                // The regular quantity is what is left after all promotion counts. For example,
                // selectCount 10 minus 1 gift and 2 discounted gives 7, which at pack count 12 and
                // price 60 makes ordercount 84 and "420元".
                int countPrice2 = Integer.parseInt(list.get(i).getSelectCount())
                        - zengsong
                        - disCount
                        - posun
                        - zengsongcom
                        - zengsongcomtosale
                        - cuxiao
                        - cuxiao2;
                // No regular line is added when the promotions use up or exceed the selected
                // count.
                if (countPrice2 > 0) {
                    entity_productInfo = new Entity_Work.Entity_ProductInfo();
                    entity_productInfo.setPrice(list.get(i).getXsprice2()
                            + "元/" + list.get(i).getUnit4());
                    entity_productInfo.setCgprice1(list.get(i).getXsprice1());
                    entity_productInfo.setState("1");
                    entity_productInfo.setUnittype("2");
                    entity_productInfo.setCountstr(Utils.countToString2(
                            countPrice2 + "",
                            list.get(i).getCount(),
                            list.get(i).getUnit1(),
                            list.get(i).getUnit4(),
                            list.get(i).getUnittype()));
                    entity_productInfo.setOrdercount(Utils.mul(countPrice2 + "",list.get(i).getCount()));
                    entity_productInfo.setAllmoney(
                            Utils.mul(countPrice2 + "", list.get(i).getXsprice2()) + "元");
                    list1.add(entity_productInfo);
                }
            }else{
                // In the per-unit1 branch the counts are used as selected, with no pack
                // multiplication.
                entity_product.setOrdercount(list.get(i).getSelectCount());
                productid_price = productid_price + list.get(i).getId() + "_1_" + list.get(i).getXsprice1() + "_" + list.get(i).getXsprice2() + ",";
                if (list.get(i).getYhZengSong().equals("1")) {
                    entity_productInfo = new Entity_Work.Entity_ProductInfo();
                    entity_productInfo.setPrice("(" + list.get(i).getXsprice1() + "元/" + list.get(i).getUnit1() + ")业务员赠送客户:" + "0元/"
                            + list.get(i).getUnit1());
                    entity_productInfo.setCgprice1(list.get(i).getXsprice1());
                    entity_productInfo.setState("4");
                    entity_productInfo.setUnittype("1");
                    entity_productInfo.setCountstr(Utils.countToString2(
                            list.get(i).getYhZengSongData(),
                            list.get(i).getCount(),
                            list.get(i).getUnit1(),
                            list.get(i).getUnit4(),
                            list.get(i).getUnittype()));
                    entity_productInfo.setOrdercount(list.get(i).getYhZengSongData());
                    entity_productInfo.setAllmoney("0元");
                    list1.add(entity_productInfo);
                }
                if (list.get(i).getYhDisCount().equals("1")) {
                    entity_productInfo = new Entity_Work.Entity_ProductInfo();
                    entity_productInfo.setPrice("(" + list.get(i).getXsprice1() + "元/" + list.get(i).getUnit1() + ")" + list.get(i).getYhDisCountData() + "折:"
                            + Float.parseFloat(list.get(i).getXsprice1()) * Float.parseFloat(list.get(i).getYhDisCountData()) / 10 + "元/"
                            + list.get(i).getUnit1());
                    entity_productInfo.setCgprice1(list.get(i).getXsprice1());
                    entity_productInfo.setState("3");
                    entity_productInfo.setUnittype("1");
                    entity_productInfo.setCountstr(Utils.countToString2(
                            list.get(i).getYhDisCountCount(),
                            list.get(i).getCount(),
                            list.get(i).getUnit1(),
                            list.get(i).getUnit4(),
                            list.get(i).getUnittype()));
                    entity_productInfo.setOrdercount(list.get(i).getYhDisCountCount());
                    entity_productInfo.setAllmoney(Utils.mul(list.get(i).getYhDisCountCount(), String.valueOf(Utils.formatComma2BigDecimal(Float.valueOf(Float.parseFloat(list.get(i).getXsprice1())
                            * Float.parseFloat(list.get(i).getYhDisCountData()) / 10))))+"元");
                    list1.add(entity_productInfo);
                }
                if (list.get(i).getYhZengSongCom().equals("1")) {
                    entity_productInfo = new Entity_Work.Entity_ProductInfo();
                    entity_productInfo.setPrice("(" + list.get(i).getXsprice1() + "元/" + list.get(i).getUnit1() + ")公司赠送客户:" + "0元/"
                            + list.get(i).getUnit1());
                    entity_productInfo.setCgprice1(list.get(i).getXsprice1());
                    entity_productInfo.setState("5");
                    entity_productInfo.setUnittype("1");
                    entity_productInfo.setCountstr(Utils.countToString2(
                            list.get(i).getYhZengSongDataCom(),
                            list.get(i).getCount(),
                            list.get(i).getUnit1(),
                            list.get(i).getUnit4(),
                            list.get(i).getUnittype()));
                    entity_productInfo.setOrdercount(list.get(i).getYhZengSongDataCom());
                    entity_productInfo.setAllmoney("0元(原价"+ Utils.mul(list.get(i).getYhZengSongDataCom(),list.get(i).getXsprice1()) +"元)");
                    list1.add(entity_productInfo);
                }
                if (list.get(i).getYhZengSongComToSale().equals("1")) {
                    int company_tosale = Integer.parseInt(list.get(i).getYhZengSongDataComToSale());
                    entity_productInfo = new Entity_Work.Entity_ProductInfo();
                    Float howMuch = Float.parseFloat(list.get(i).getXsprice1())
                            * Float.parseFloat(list.get(i).getZhekoustr1()) / 10;
                    entity_productInfo
                            .setPrice("(" + list.get(i).getXsprice1() + "元/" + list.get(i).getUnit1() + ")" + howMuch + "元/"
                                    + list.get(i).getUnit1() + "(推)");
                    entity_productInfo.setCgprice1(list.get(i).getXsprice1());
                    entity_productInfo.setState("6");
                    entity_productInfo.setUnittype("1");
                    entity_productInfo.setCountstr(Utils.countToString2(
                            list.get(i).getYhZengSongDataComToSale(),
                            list.get(i).getCount(),
                            list.get(i).getUnit1(),
                            list.get(i).getUnit4(),
                            list.get(i).getUnittype()));
                    entity_productInfo.setOrdercount(list.get(i).getYhZengSongDataComToSale());
                    entity_productInfo.setAllmoney(
                            Utils.formatComma2BigDecimal(
                                    Float.valueOf(company_tosale * Float.parseFloat(list.get(i).getXsprice1()) * Float.parseFloat(list.get(i).getZhekoustr1()) / 10)) + "元");
                    list1.add(entity_productInfo);
                }
                if (list.get(i).getYhCuXiao().equals("1")) {
                    entity_productInfo = new Entity_Work.Entity_ProductInfo();
                    entity_productInfo.setPrice("(" + list.get(i).getXsprice1() + "元/" + list.get(i).getUnit1() + ")" + "促销礼品或试用品:" + "0元/"
                            + list.get(i).getUnit1());
                    entity_productInfo.setCgprice1(list.get(i).getXsprice1());
                    entity_productInfo.setCountstr(Utils.countToString2(
                            list.get(i).getYhCuXiaoData(),
                            list.get(i).getCount(),
                            list.get(i).getUnit1(),
                            list.get(i).getUnit4(),
                            list.get(i).getUnittype()));
                    entity_productInfo.setOrdercount(list.get(i).getYhCuXiaoData());
                    entity_productInfo.setState("7");
                    entity_productInfo.setUnittype("1");
                    entity_productInfo.setAllmoney("0元(原价"+ Utils.mul(list.get(i).getYhCuXiaoData(),list.get(i).getXsprice1()) +"元)");
                    if(!Utils.isEmpty(list.get(i).getPxianzhi()) && !list.get(i).getPxianzhi().equals("0")){
                        entity_productInfo.setIsqiangxiang(list.get(i).getPxianzhi());
                        entity_productInfo.setBak_qiangxiang(list.get(i).getPbak());
                    }
                    list1.add(entity_productInfo);
                }
                if(list.get(i).getYhCu2Xiao().equals("1")){
                    entity_productInfo = new Entity_Work.Entity_ProductInfo();
                    entity_productInfo.setPrice("(" + list.get(i).getXsprice1() + "元/" + list.get(i).getUnit1() + ")" + Float.parseFloat(list.get(i).getXsprice1()) * Float.parseFloat(list.get(i).getZhekoustr2()) / 10 + "元/"
                            + list.get(i).getUnit1() + "(促推)");
                    entity_productInfo.setCgprice1(list.get(i).getXsprice1());
                    entity_productInfo.setCountstr(Utils.countToString2(
                            list.get(i).getYhCuXiao2Data(),
                            list.get(i).getCount(),
                            list.get(i).getUnit1(),
                            list.get(i).getUnit4(),
                            list.get(i).getUnittype()));
                    entity_productInfo.setOrdercount(list.get(i).getYhCuXiao2Data());
                    entity_productInfo.setState("8");
                    entity_productInfo.setUnittype("1");
                    entity_productInfo.setAllmoney(
                            Utils.formatComma2BigDecimal(
                                    Float.valueOf(Float.parseFloat(list.get(i).getYhCuXiao2Data()) * Float.parseFloat(list.get(i).getXsprice1()) * Float.parseFloat(list.get(i).getZhekoustr2()) / 10)) + "元");
                    if(!Utils.isEmpty(list.get(i).getPxianzhi()) && !list.get(i).getPxianzhi().equals("0")){
                        entity_productInfo.setIsqiangxiang(list.get(i).getPxianzhi());
                        entity_productInfo.setBak_qiangxiang(list.get(i).getPbak());
                    }
                    list1.add(entity_productInfo);
                }
                if (list.get(i).getTypeposun().equals("1")) {
                    entity_productInfo = new Entity_Work.Entity_ProductInfo();
                    entity_productInfo.setPrice("(" + list.get(i).getXsprice1() + "元/" + list.get(i).getUnit1() + ")" + "破损补发:" + "0元/"
                            + list.get(i).getUnit1());
                    entity_productInfo.setCgprice1(list.get(i).getXsprice1());
                    entity_productInfo.setCountstr(Utils.countToString2(
                            list.get(i).getPosuncount(),
                            list.get(i).getCount(),
                            list.get(i).getUnit1(),
                            list.get(i).getUnit4(),
                            list.get(i).getUnittype()));
                    entity_productInfo.setOrdercount(list.get(i).getPosuncount());
                    entity_productInfo.setState("2");
                    entity_productInfo.setUnittype("1");
                    entity_productInfo.setAllmoney("0元");
                    list1.add(entity_productInfo);
                }
                int zengsong = Integer.parseInt(list.get(i).getYhZengSongData());
                int disCount = Integer.parseInt(list.get(i).getYhDisCountCount());
                int zengsongcom = Integer.parseInt(list.get(i).getYhZengSongDataCom());
                int zengsongcomtosale = Integer.parseInt(list.get(i).getYhZengSongDataComToSale());
                int cuxiao = Integer.parseInt(list.get(i).getYhCuXiaoData());
                int posun = Integer.parseInt(list.get(i).getPosuncount());
                int cuxiao2 = Integer.parseInt(list.get(i).getYhCuXiao2Data());
                int countPrice2 = Integer.parseInt(list.get(i).getSelectCount())
                        - zengsong
                        - disCount
                        - posun
                        - zengsongcom
                        - zengsongcomtosale
                        - cuxiao
                        - cuxiao2;
                if (countPrice2 > 0) {
                    entity_productInfo = new Entity_Work.Entity_ProductInfo();
                    entity_productInfo.setPrice(list.get(i).getXsprice1()
                            + "元/" + list.get(i).getUnit1());
                    entity_productInfo.setCgprice1(list.get(i).getXsprice1());
                    entity_productInfo.setCountstr(Utils.countToString2(
                            countPrice2 + "",
                            list.get(i).getCount(),
                            list.get(i).getUnit1(),
                            list.get(i).getUnit4(),
                            list.get(i).getUnittype()));
                    entity_productInfo.setOrdercount(countPrice2 + "");
                    entity_productInfo.setState("1");
                    entity_productInfo.setUnittype("1");
                    // The regular total here is computed in float and passed through
                    // Utils.formatComma2BigDecimal. The unit type "2" branch uses Utils.mul on
                    // strings instead.
                    entity_productInfo.setAllmoney(
                            Utils.formatComma2BigDecimal(
                                    Float.valueOf(countPrice2 * Float.parseFloat(list.get(i).getXsprice1()))) + "元");
                    list1.add(entity_productInfo);
                }
            }
            entity_product.setDetail(list1);
            listProduct.add(entity_product);
        }
        listss.clear();
        // Copies each product's lines into the upload shape. The line's ordercount is sent as
        // count and its state code as recovery. The result is serialized into product_detail for
        // saveHttp.
        for (int i = 0; i < listProduct.size(); i++) {
            entity_dao_order_product = new Entity_Dao_Order_Product();
            entity_dao_order_product.setProductid(listProduct.get(i).getProductid());
            entity_dao_order_product.setProductname(listProduct.get(i).getProductname());
            entity_dao_order_product.setUnit4(listProduct.get(i).getUnit4());
            entity_dao_order_product.setUnit1(listProduct.get(i).getUnit1());
            entity_dao_order_product.setGuige(listProduct.get(i).getGuige());
            entity_dao_order_product.setProductcount(listProduct.get(i).getProductcount());
            ArrayList<Entity_Dao_Order_Product.Entity_ProductInfo> listss1 = new ArrayList<>();
            for (int j = 0; j < listProduct.get(i).getDetail().size(); j++) {
                Entity_Dao_Order_Product.Entity_ProductInfo entity_productInfo = new Entity_Dao_Order_Product.Entity_ProductInfo();
                entity_productInfo.setPrice(listProduct.get(i).getDetail().get(j).getPrice());
                entity_productInfo.setAllmoney(listProduct.get(i).getDetail().get(j).getAllmoney());
                entity_productInfo.setCount(listProduct.get(i).getDetail().get(j).getOrdercount());
                entity_productInfo.setCountstr(listProduct.get(i).getDetail().get(j).getCountstr());
                entity_productInfo.setIsqiangxiang(listProduct.get(i).getDetail().get(j).getIsqiangxiang());
                entity_productInfo.setBak_qiangxiang(listProduct.get(i).getDetail().get(j).getBak_qiangxiang());
                entity_productInfo.setUnittype(listProduct.get(i).getDetail().get(j).getUnittype());
                entity_productInfo.setRecovery(listProduct.get(i).getDetail().get(j).getState());
                listss1.add(entity_productInfo);

            }
            entity_dao_order_product.setOrdercount(listProduct.get(i).getOrdercount());
            entity_dao_order_product.setDetail(listss1);
            listss.add(entity_dao_order_product);
        }
        product_detail = new Gson().toJson(listss);
        // Builds the money summary shown as fdate. Amounts are joined with "，", and items that are
        // empty or zero are skipped, except that ydk must be above zero.
        String moneyYiDaKuan;
        if (!Utils.isEmpty(entity_work.getAllmoney()))
            moneyYiDaKuan = "货款: " + entity_work.getAllmoney() + "元，";
        else
            moneyYiDaKuan = "";
        if (!Utils.isEmpty(entity_work.getYdk()) && Double.parseDouble(entity_work.getYdk()) > 0.0)
            moneyYiDaKuan = moneyYiDaKuan
                    + "应打款: " + entity_work.getYdk() + "元，";
        if (!Utils.isEmpty(entity_work.getAgencyprice()) && Double.parseDouble(entity_work.getAgencyprice()) != 0.0)
            moneyYiDaKuan = moneyYiDaKuan
                    + "代收货款: " + entity_work.getAgencyprice() + "元，";
        // A negative qianfei is shown as an overpaid amount using its absolute value through
        // getPoint2Num, for example -20 becomes 20. A positive one is shown as debt as stored.
        if (!Utils.isEmpty(entity_work.getQianfei()) && Double.parseDouble(entity_work.getQianfei()) != 0.0) {
            //小于0代表多打款
            if (Double.parseDouble(entity_work.getQianfei().replace("元", "")) < 0)
                moneyYiDaKuan = moneyYiDaKuan
                        + "超额收款: " + Utils.getPoint2Num(Math.abs(Double.parseDouble(entity_work.getQianfei().replace("元",""))) + "") + "元，";
            else
                moneyYiDaKuan = moneyYiDaKuan
                        + "欠款: " + entity_work.getQianfei() + "元，";
        }
        if (!Utils.isEmpty(entity_work.getYidakuan()) && Double.parseDouble(entity_work.getYidakuan()) != 0.0)
            moneyYiDaKuan = moneyYiDaKuan
                    + "已打款: " + entity_work.getYidakuan() + "元，";
        if (!Utils.isEmpty(entity_work.getPayprice()) && Double.parseDouble(entity_work.getPayprice()) != 0.0)
            moneyYiDaKuan = moneyYiDaKuan
                    + "自提付现金: " + entity_work.getPayprice() + "元，";
        // Drops the final "，". When no item was added the text stays empty and is left as is.
        if (moneyYiDaKuan.contains("，"))
            moneyYiDaKuan = moneyYiDaKuan.substring(0,
                    moneyYiDaKuan.length() - 1);
        entity_work.setFdate(moneyYiDaKuan);
        entity_work.setDetail(listProduct);
        entity_work.setFlag(dataToString(entity_work));
        listOrder.add(entity_work);
    }

    /**
     * Builds the multi-line order note from entity_work. Each item ends in a newline, and the last
     * newline is removed. For example, sendtype1 "3" with cj "厂价:0元,差价:0元,返利:0元" gives "客户自提" and
     * then "厂价:0元  差价:0元  返利:0元".
     */
    private String dataToString(Entity_Work entity_work) {
        String str = "";
        if (!Utils.isEmpty(entity_work.getSendtype1()) && entity_work.getSendtype1().equals("3")) {
            str = str + "客户自提" + "\n";
        }
        if (!Utils.isEmpty(entity_work.getMoney_tifu()) && !entity_work.getMoney_tifu().equals("0")) {
            str = str + "提付:" + entity_work.getMoney_tifu() + "元" + "\n";
        }
        // sendtype2 "1", "2" and "3" each add their own whole-order note. Other values add
        // nothing.
        if (!Utils.isEmpty(entity_work.getSendtype2())) {
            if (entity_work.getSendtype2().equals("1")) {
                str = str + "整单赠送给客户" + "\n";
            } else if (entity_work.getSendtype2().equals("2")) {
                str = str + "整单赠送给业务员" + "\n";
            }
            if(entity_work.getSendtype2().equals("3")){
                str = str + "整单不计算返利差价" + "\n";
            }
        }
        if (!Utils.isEmpty(entity_work.getMoney_yunfei())) {
            str = str + "运费分摊规则:" + entity_work.getMoney_yunfei() + "\n";
        }
        if (!Utils.isEmpty(entity_work.getCj())) {
            str = str + entity_work.getCj().replace(",", "  ") + "\n";
        }
        if (!Utils.isEmpty(entity_work.getZdwuliu())) {
            str = str + "指定物流:" + entity_work.getZdwuliu() + "\n";
        }
        // The arrival station is left out for pickup orders with sendtype1 "3". getSendtype1 must
        // not be null here because equals is called on it directly.
        if (!entity_work.getSendtype1().equals("3") && !Utils.isEmpty(entity_work.getWuliu())) {
            str = str + "物流到站:" + entity_work.getWuliu() + "\n";
        }
        if (!Utils.isEmpty(entity_work.getTakeuser())) {
            str = str + "提货人:" + entity_work.getTakeuser() + "\n";
        }
        if (!Utils.isEmpty(entity_work.getTakephone())) {
            str = str + "提货电话:" + entity_work.getTakephone() + "\n";
        }
        if (!Utils.isEmpty(str)) {
            str = str.substring(0, str.length() - 1);
        }
        return str;
    }
    /**
     * @title 上传客户的订货倾向记录
     */
    private void saveClientData(String detail) {
        xhu = new XutilsHttpUtil(this, handlerHolder);
        params = new RequestParams();
        params.addQueryStringParameter("comid", comid);
        params.addQueryStringParameter("customerid", customerid);
        params.addQueryStringParameter("logisticsid", wuliuId);
        params.addQueryStringParameter("sendtype1", sendtype1);
        params.addQueryStringParameter("sendtype2", sendtype2);
        params.addQueryStringParameter("carryfeecdtype", carryfeecdtype);
        if(carryfeecdtype.equals("3")){
            params.addQueryStringParameter("carryfeepercent", carryfeetypedetail);
        }else{
            params.addQueryStringParameter("carryfeepercent", carryfeetypedetail2);
        }
        params.addQueryStringParameter("carryfeetypedetail3", carryfeetypedetail3);
        params.addQueryStringParameter("carryfeetypedetail4", carryfeetypedetail4);
        params.addQueryStringParameter("zdata_last", zdata);
        params.addQueryStringParameter("mol_money_last", mol);
        params.addBodyParameter("detail_price", detail);
        xhu.xutilsHttp_5("account=PINDAN_MOBILE_CLIENT&act=Save_CustomerInfo&", "http://203.0.113.10:6013/tools/SignAPI.ashx?", params);
    }

    /**
     * On success the page returns result code 8 and finishes. On failure it stays open with a
     * toast, and the order itself has already been saved.
     */
    private void httpClientInfo(String str) {
        try {
            JSONObject object = new JSONObject(str);
            if (object.getString("state").equals("false")) {
                DialogFactory.showToast(Activity_XiaoShouKaiDan_Order_See.this, object.getString("msg"));
            } else {
                //返回结果码8并关闭页面
                setResult(8, new Intent());
                finish();
            }
        } catch (JSONException e) {
            System.out.println(e.toString());
        }
    }
    /**
     * 向服务器请求类别
     **/
    private void getAllleibieListHttp(String cateids) {
        geenDao_leibietime = geenDao_timeUtils.queryMeiziById(Long.parseLong(getString(R.string.leibie)));
        xhu = new XutilsHttpUtil(this, handlerHolder);
        params = new RequestParams();
        if (geenDao_leibietime != null && !Utils.isEmpty(geenDao_leibietime.getTime_update())) {
            params.addQueryStringParameter("updatetime", geenDao_leibietime.getTime_update());
        } else {
            params.addQueryStringParameter("updatetime", "0");
        }
        params.addQueryStringParameter("comid", comid);
        params.addQueryStringParameter("ischeck", "1");
        params.addQueryStringParameter("tyids", cateids);
        params.addQueryStringParameter("ftype", "0");
        xhu.xutilsHttp_4("account=PINDAN_MOBILE_CLIENT&act=GetCacheInfo_Category&", "http://203.0.113.10:6013/tools/SignAPI.ashx?", params);

    }

    /**
     * Stores the category reply and, for sendtype2 other than "1", "2" and "3", sums the rebate.
     * Save is enabled once this finishes without a JSON error.
     */
    private void httpBackInfo_8(String result) {
        try {
            JSONObject jsonObject = new JSONObject(result);
            if (jsonObject.getString("state").equals("false")) {
                DialogFactory.showToast(Activity_XiaoShouKaiDan_Order_See.this, jsonObject.getString("msg"));
            } else {
                JSONObject object_data = jsonObject.getJSONObject("data");
                String count_dbclient = object_data.getString("count");
                Type type = new TypeToken<List<GeenDao_LeiBie>>() {
                }.getType();
                listFromleiBieDb = (ArrayList<GeenDao_LeiBie>) new Gson().fromJson(object_data.getString("detail"), type);
                // Creates the category time record on first use and stamps it with now and the
                // interface name.
                if (geenDao_leibietime == null) {
                    geenDao_leibietime = new GeenDao_Time();
                    geenDao_leibietime.setComid(comid);
                    geenDao_leibietime.setId(getString(R.string.leibie));
                }
                geenDao_leibietime.setNow_time(Utils.getCurrentTime());
                geenDao_leibietime.setJiekou("GetCacheInfo_Category");
                // When the total count exceeds 200, the bulk category save runs and the rebate is
                // computed from this reply directly. Otherwise task2 stores the rows and computes
                // it from the local store on a new thread.
                if (Integer.parseInt(count_dbclient) > 200) {
                    DataOrderAll_DataBase.getInstance(Activity_XiaoShouKaiDan_Order_See.this).leibieInfoSave();
                    if (!sendtype2.equals("1") && !sendtype2.equals("2") && !sendtype2.equals("3")) {
                        money_fanli = "";
                        // For each product in a returned category, fanlileixing is set to the
                        // category percent and money_fanli gains cangjiaMoney times percent over
                        // 100. percent1 is used when ywytype is "1" and percent2 otherwise. For
                        // example, 300 at 5 adds 15.
                        for (int j = 0; j < listFromleiBieDb.size(); j++) {
                            for (int k = 0; k < list.size(); k++) {
                                if (list.get(k).getCategoryid().equals(listFromleiBieDb.get(j).getId())) {
                                    if(ywytype.equals("1")){
                                        list.get(k).setFanlileixing(listFromleiBieDb.get(j).getPercent1());
                                        money_fanli = Utils.add(money_fanli, Utils.mul(list.get(k).getCangjiaMoney(), Utils.div(listFromleiBieDb.get(j).getPercent1(), "100") + ""));
                                    }else{
                                        list.get(k).setFanlileixing(listFromleiBieDb.get(j).getPercent2());
                                        money_fanli = Utils.add(money_fanli, Utils.mul(list.get(k).getCangjiaMoney(), Utils.div(listFromleiBieDb.get(j).getPercent2(), "100") + ""));
                                    }
                                }
                            }
                        }
                        // This completes the open "返利:" text from setdataToList. The order's cj
                        // and note are then rebuilt so the preview shows the rebate.
                        paytype = paytype + money_fanli + "元";
                        if (listOrder.size() != 0) {
                            listOrder.get(0).setCj(paytype);
                            listOrder.get(0).setFlag(dataToString(entity_work));
                        }
                    }
                    // Runs after the rebate loop because each record ends with the fanlileixing
                    // just assigned.
                    getOrderProductCountAndPrice(list);
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            adapter_officeWork_item.notifyDataSetChanged();
                        }
                    });
                } else {
                    new Thread(task2).start();
                }
                save.setEnabled(true);
            }
        } catch (JSONException e) {
            System.out.println(e.toString());
        }
    }

    @Override
    public void handlerMessage(Message message) {
        if (ispay) {
            swipeRefreshLayout.setRefreshing(false);
            switch (message.what) {
                case 200:
                    DialogFactory.dialogDismiss(this, dialog);
                    saveBackInfo(message.obj.toString());
                    break;
                case 404:
                    // A network failure re-enables save and closes the loading dialog before
                    // showing the connection message.
                    save.setEnabled(true);
                    DialogFactory.dialogDismiss(this, dialog);
                    DialogFactory.showToast(Activity_XiaoShouKaiDan_Order_See.this, getResources().getString(R.string.internet_less));
                    break;
                case 204:
                    httpBackInfo_8(message.obj.toString());
                    break;
                case 205:
                    httpClientInfo(message.obj.toString());
                    break;
                case 20:
                    setdataToList();
                    break;
                case 21:
                    //sendtype2为1或2时不计算返利差价
                    if (!sendtype2.equals("1") && !sendtype2.equals("2") && listOrder.size()!= 0) {
                        listOrder.get(0).setCj(paytype);
                        listOrder.get(0).setFlag(dataToString(entity_work));
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                adapter_officeWork_item.notifyDataSetChanged();
                            }
                        });
                    }
                    break;
                // Shows the stock allocation. The adapter is created for each new stock list and
                // otherwise only refreshed.
                case 22:
                    DialogFactory.dialogDismiss(this, dialog);
                    if (adapter_order_xiaoQi != null && adapter_order_xiaoQi.listOutSide == list5) {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                adapter_order_xiaoQi.notifyDataSetChanged();
                            }
                        });
                    } else {
                        adapter_order_xiaoQi = new Adapter_Order_XiaoQi(Activity_XiaoShouKaiDan_Order_See.this, list5);
                        listView2.setAdapter(adapter_order_xiaoQi);
                    }
                    // The header is added only once, whichever way the list was refreshed.
                    addHeadView();
                    break;
                case 23:
                    // With no stock description returned, the page cannot show allocations, so
                    // confirming this dialog closes it.
                    final Dialog_CenterQueLinisin center = new Dialog_CenterQueLinisin(Activity_XiaoShouKaiDan_Order_See.this, "暂未找到库存说明表,请联系管理员");
                    center.dialog();
                    center.setOnAlertListener(new Dialog_CenterQueLinisin.AlertListener1() {
                        @Override
                        public void ok() {
                            finish();
                        }
                    });
                    break;
            }
        }
    }

    /**
     * Outer stock list with one row per product. Each row shows name, spec, available, selected
     * and order quantity, with a nested list of that product's stock rows. The row's check flag
     * shows or hides the nested list, and handler case 22 compares listOutSide to list5.
     */
    public class Adapter_Order_XiaoQi extends BaseAdapter {
        private Context context;
        private List<Entity_Work.Entity_Product> listOutSide;
        private Adapter_Order_XiaoQi_Inside adapterList;
        public Adapter_Order_XiaoQi(Context mcontext, List<Entity_Work.Entity_Product> list) {
            this.context = mcontext;
            this.listOutSide = list;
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

        private class ViewHolder {
            private TextView text1,text2,text3,text4,text5,text6;
            private ListView listView;
            private LinearLayout topLayout,listViewLayout;
            private View view;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            if (convertView == null) {
                convertView = LayoutInflater.from(context).inflate(
                        R.layout.adapter_order_xiaoqi, null);
                holder = new ViewHolder();
                holder.text1 = (TextView) convertView.findViewById(R.id.text1);
                holder.text2 = (TextView) convertView.findViewById(R.id.text2);
                holder.text3 = (TextView) convertView.findViewById(R.id.text3);
                holder.text4 = (TextView) convertView.findViewById(R.id.text4);
                holder.text5 = (TextView) convertView.findViewById(R.id.text5);
                holder.text6 = (TextView) convertView.findViewById(R.id.text6);
                holder.listView = (ListView) convertView.findViewById(R.id.listView);
                holder.topLayout= (LinearLayout) convertView.findViewById(R.id.topLayout);
                holder.listViewLayout = (LinearLayout) convertView.findViewById(R.id.listViewLayout);
                holder.view = convertView.findViewById(R.id.view_1);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            holder.text5.setVisibility(View.VISIBLE);
            holder.text6.setVisibility(View.VISIBLE);
            // The divider view is hidden only above the first row.
            if(position == 0){
                holder.view.setVisibility(View.GONE);
            }else{
                holder.view.setVisibility(View.VISIBLE);
            }
            // Each bind creates a fresh inner adapter for the row's detail list, and that
            // constructor also builds its popup.
            adapterList = new Adapter_Order_XiaoQi_Inside(context,listOutSide.get(position).getDetail(),position);
            holder.listView.setAdapter(adapterList);
                holder.text1.setText(listOutSide.get(position).getProductname());
                holder.text2.setVisibility(View.GONE);
                holder.text5.setText("规格: "+listOutSide.get(position).getGuige());
                // Available uses getRealcount, the total free stock across columns set by
                // setProdcutToDataList. Counts are formatted by Utils.countToString2 with type
                // "1".
                holder.text3.setText("可用: "+Utils.countToString2(listOutSide.get(position).getRealcount(),listOutSide.get(position).getProductcount(),
                        listOutSide.get(position).getUnit1(),listOutSide.get(position).getUnit4(),"1"));
                // Selected is left blank when getYixuancount is empty or "0".
                if(!Utils.isEmpty(listOutSide.get(position).getYixuancount()) && !listOutSide.get(position).getYixuancount().equals("0")){
                    holder.text6.setText("已选: "+Utils.countToString2(listOutSide.get(position).getYixuancount(),listOutSide.get(position).getProductcount(),
                            listOutSide.get(position).getUnit1(),listOutSide.get(position).getUnit4(),"1"));
                }else{
                    holder.text6.setText("");
                }
                holder.text4.setText("开单: "+Utils.countToString2(listOutSide.get(position).getXcount(),listOutSide.get(position).getProductcount(),
                        listOutSide.get(position).getUnit1(),listOutSide.get(position).getUnit4(),"1"));
            //记录显示还是隐藏listview
            if(listOutSide.get(position).getCheck()){
                holder.listViewLayout.setVisibility(View.VISIBLE);
            }else{
                holder.listViewLayout.setVisibility(View.GONE);
            }
            //这里执行点击顶部topdata事件
            holder.topLayout.setOnClickListener(new View.OnClickListener() {
                // Tapping the row header flips its check flag and redraws, which opens or closes
                // the nested list.
                @Override
                public void onClick(View v) {
                    if(listOutSide.get(position).getCheck()){
                        listOutSide.get(position).setCheck(false);
                    }else{
                        listOutSide.get(position).setCheck(true);
                    }
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            Adapter_Order_XiaoQi.this.notifyDataSetChanged();
                        }
                    });
                }
            });
            return convertView;
        }
    }

    /**
     * Inner list of one product's stock rows. It may hold one "缺货" row that carries the part of
     * the order quantity not yet taken from stock. The save, check and uncheck handlers below each
     * change that row so it absorbs what the stock rows leave uncovered.
     */
    public class Adapter_Order_XiaoQi_Inside extends BaseAdapter {
        private Context context;
        private List<Entity_Work.Entity_ProductInfo> listInside;
        /**
         * currentPosIn is the row being edited in the popup. currentPosOut is the list5 index used
         * for the order quantity. parentPos is the fixed product index, also used to read units
         * from the source list.
         */
        private int currentPosIn;
        private TextView savePop;
        private EditText changeEditPop;
        private PopupWindow popupWindow;
        /**
         * Fallback count for the popup, set by showPop. Save uses it when the field is left empty.
         */
        private String yuancount = "";
        private int currentPosOut,parentPos;
        public Adapter_Order_XiaoQi_Inside(Context mcontext, List<Entity_Work.Entity_ProductInfo> list,int parentPos) {
            this.context = mcontext;
            this.listInside = list;
            this.parentPos = parentPos;
            popupInit();
        }

        /**
         * Builds the count popup once per adapter. It is focusable and outside-touchable, so a tap
         * outside closes it, and it resizes for the soft keyboard.
         */
        private void popupInit() {
            View convertView = LayoutInflater.from(context).inflate(
                    R.layout.dialog_order_change_price, null);
            savePop = (TextView) convertView.findViewById(R.id.save);
            changeEditPop = (EditText) convertView.findViewById(R.id.minPrice);
            popupWindow = new PopupWindow(convertView, LinearLayout.LayoutParams.MATCH_PARENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT);
            popupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            popupWindow.setFocusable(true);
            popupWindow.setOutsideTouchable(true);
            popupWindow.setInputMethodMode(PopupWindow.INPUT_METHOD_NEEDED);
            popupWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
            popupWindow.update();
            savePop.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A count is required either typed in or inherited from the row. The typed
                    // value wins and must not exceed the row's free stock.
                    if(Utils.isEmpty(changeEditPop.getText().toString())
                            && Utils.isEmpty(yuancount)){
                        DialogFactory.showDialog(Activity_XiaoShouKaiDan_Order_See.this,"请填写产品数量");
                        return;
                    }
                    yuancount = Utils.isEmpty(changeEditPop.getText().toString()) ? yuancount : changeEditPop.getText().toString();
                    if(Integer.parseInt(yuancount) > Integer.parseInt(listInside.get(currentPosIn).getRealcount())){
                        DialogFactory.showDialog(Activity_XiaoShouKaiDan_Order_See.this,"填写产品数量不得大于可用产品数量");
                        return;
                    }
                    //其他选中产品占用数量
                    Entity_Work.Entity_Product entity_product = list5.get(currentPosOut);
                    int otherCountFromkucun = 0;
                    int status_quehuo = 0;
                    int quehuoPosition = 0;
                    // Sums the counts of the other checked, non-zero stock rows and remembers
                    // where a "缺货" row is, if there is one.
                    for(int i = 0;i<listInside.size();i++){
                        if(i != currentPosIn){
                            if(listInside.get(i).getCheck() && !listInside.get(i).getCount().equals("0") && !listInside.get(i).getStartdate().equals("缺货")){
                                otherCountFromkucun = otherCountFromkucun + Integer.parseInt(listInside.get(i).getCount());
                            }
                            if(listInside.get(i).getStartdate().equals("缺货")){
                                status_quehuo = 1;
                                quehuoPosition = i;
                            }
                        }
                    }
                    //判断所有产品选中数量是否大于开单数量
                    if(Integer.parseInt(yuancount) + otherCountFromkucun > Integer.parseInt(entity_product.getXcount())){
                        DialogFactory.showDialog(Activity_XiaoShouKaiDan_Order_See.this,"选择总数量不得大于开单数量");
                        return;
                    }
                    listInside.get(currentPosIn).setCount(yuancount);
                    listInside.get(currentPosIn).setScount(Utils.sub(listInside.get(currentPosIn).getRealcount(),yuancount));
                    if(!listInside.get(currentPosIn).getCheck()){
                        listInside.get(currentPosIn).setCheck(true);
                    }
                    //判断总产品数量-选中总量是否>0,否则删除缺货数据
                    int countDifferent = Integer.parseInt(entity_product.getXcount()) - otherCountFromkucun - Integer.parseInt(yuancount);
                    if(countDifferent > 0){
                        //如果有缺货占用则进行修改缺货占用
                        if(status_quehuo == 1){
                            listInside.get(quehuoPosition).setCount(""+(Integer.parseInt(entity_product.getXcount()) - otherCountFromkucun - Integer.parseInt(yuancount)));
                        }else{
                            Entity_Work.Entity_ProductInfo productInfo = new Entity_Work.Entity_ProductInfo();
                            productInfo.setStartdate("缺货");
                            productInfo.setCount(""+(Integer.parseInt(entity_product.getXcount()) - otherCountFromkucun - Integer.parseInt(yuancount)));
                            productInfo.setRealcount("0");
                            productInfo.setScount(""+(Integer.parseInt(entity_product.getXcount()) - otherCountFromkucun - Integer.parseInt(yuancount)));
                            productInfo.setCheck(true);
                            listInside.add(productInfo);
                        }
                    }else if(countDifferent == 0){
                        //如果缺货存在则删除
                        if(status_quehuo == 1){
                            listInside.remove(quehuoPosition);
                        }
                    }
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            Adapter_Order_XiaoQi_Inside.this.notifyDataSetChanged();
                        }
                    });
                    // The outer row's selected count is recalculated, then the keyboard is hidden
                    // and the popup closed.
                    getHaveSelectCount(parentPos);
                    Utils.hideInput(Activity_XiaoShouKaiDan_Order_See.this, v);
                    popupWindow.dismiss();
                }
            });
        }

        //显示数量输入弹窗
        private void showPop(View parentView, String countinput) {
            // Shows the popup at the bottom of the window that holds parentView and focuses the
            // field.
            popupWindow.showAtLocation(parentView, Gravity.BOTTOM, 0, 0);
            changeEditPop.requestFocus();
            // A count of "0" clears the field and yuancount. Any other count
            // becomes the hint and the fallback used when the field is left empty on save. An
            // empty count leaves yuancount empty, so saving without input asks for a number.
            if(countinput.equals("0")){
                yuancount="";
                changeEditPop.setText("");
            }else{
                yuancount = countinput;
                changeEditPop.setHint(countinput);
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

        private class ViewHolder {
            private TextView text1,text2,text3,text4,text5,text6,unit,kucunReal;
            private ImageView checkBox;
            private TextView countSelect;
        }
        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            if (convertView == null) {
                convertView = LayoutInflater.from(context).inflate(
                        R.layout.adapter_order_xiaoqi_inside, null);
                holder = new ViewHolder();
                holder.text1 = (TextView) convertView.findViewById(R.id.text1);
                holder.text2 = (TextView) convertView.findViewById(R.id.text2);
                holder.text3 = (TextView) convertView.findViewById(R.id.text3);
                holder.text4 = (TextView) convertView.findViewById(R.id.text4);
                holder.text6 = (TextView) convertView.findViewById(R.id.text6);
                holder.text5 = (TextView) convertView.findViewById(R.id.text5);
                holder.checkBox = (ImageView) convertView.findViewById(R.id.checkBox);
                holder.unit = (TextView) convertView.findViewById(R.id.unit);
                holder.countSelect = (TextView) convertView.findViewById(R.id.countSelect);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            if(listInside.get(position).getStartdate().equals("缺货")){
                holder.text1.setTextColor(context.getResources().getColor(R.color.red));
                holder.text2.setVisibility(View.GONE);
                holder.text3.setVisibility(View.GONE);
                holder.text4.setVisibility(View.GONE);
                holder.text5.setVisibility(View.GONE);
            }else{
                holder.text1.setTextColor(context.getResources().getColor(R.color.text_blue));
                holder.text2.setVisibility(View.VISIBLE);
                holder.text3.setVisibility(View.VISIBLE);
                holder.text4.setVisibility(View.VISIBLE);
                holder.text5.setVisibility(View.VISIBLE);
            }
            holder.text1.setText(listInside.get(position).getStartdate());
            // Units and pack count come from the source list at parentPos, not from the row
            // itself.
            holder.text3.setText("可用: " + listInside.get(position).getRealcount() + list.get(parentPos).getUnit1());
            if(Utils.isEmpty(listInside.get(position).getLibraryname())){
                holder.text5.setVisibility(View.GONE);
            }else{
                holder.text5.setText("库位: "+listInside.get(position).getLibraryname());
            }
            holder.countSelect.setVisibility(View.GONE);
            // text2 is hidden for every row, because this call comes after the branch above that
            // made it visible.
            holder.text2.setVisibility(View.GONE);
            if(Utils.isEmpty(listInside.get(position).getScount()) || listInside.get(position).getCount().equals("0")){
                holder.text4.setText("");
            }else{
                if(listInside.get(position).getStartdate().equals("缺货")){
                    holder.text4.setText("");
                }else{
                    holder.text4.setTextColor(context.getResources().getColor(R.color.grey_text));
                    holder.text4.setText("剩余: " + listInside.get(position).getScount() + list.get(parentPos).getUnit1());
                }
            }
            if(listInside.get(position).getStartdate().equals("缺货")){
                holder.text6.setText("本次缺货"+ Utils.countToString(listInside.get(position).getCount(),list.get(parentPos).getCount(),list.get(parentPos).getUnit1(),
                        list.get(parentPos).getUnit4(),"1"));
                holder.text6.setVisibility(View.VISIBLE);
                holder.checkBox.setVisibility(View.GONE);
                holder.countSelect.setVisibility(View.GONE);
            }else{
                holder.countSelect.setText(listInside.get(position).getCount().equals("0") ? "" : listInside.get(position).getCount());
                holder.checkBox.setVisibility(View.VISIBLE);
                holder.countSelect.setVisibility(View.VISIBLE);
                holder.text6.setVisibility(View.GONE);
            }
            if(listInside.get(position).getCheck()){
                holder.checkBox.setImageResource(R.drawable.img_checkbox_check);
            }else{
                holder.checkBox.setImageResource(R.drawable.img_checkbox_uncheck);
            }
            holder.checkBox.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Checking takes as much as is still uncovered: the order quantity minus all
                    // counts already on stock rows, capped by this row's free stock. For example,
                    // 10 minus 6 with 3 free takes 3.
                    if(!listInside.get(position).getCheck()){
                        int entity_child_count = Integer.parseInt(list5.get(parentPos).getXcount());
                        int yixuanCount = 0;
                        for(int i = 0;i<listInside.size();i++){
                            //代表选中着的数据
                            if(!Utils.isEmpty(listInside.get(i).getCount()) && !listInside.get(i).getStartdate().equals("缺货")){
                                yixuanCount = yixuanCount + Integer.parseInt(listInside.get(i).getCount());
                            }
                        }
                        //剩余总量
                        int countShengyu =  entity_child_count - yixuanCount;
                        // With nothing left to cover, the row stays unchecked.
                        if (countShengyu <= 0) {
                            DialogFactory.showToast(Activity_XiaoShouKaiDan_Order_See.this, "暂无剩余产品可选择");
                            listInside.get(position).setCheck(false);
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    Adapter_Order_XiaoQi_Inside.this.notifyDataSetChanged();
                                }
                            });
                            return;
                        }
                        //判断：库存数量足够，则设置当前扣减为总扣减，不足则设置当前扣减为剩余库存数量。
                        int count = 0;
                        if(listInside.get(position).getStartdate().equals("缺货") || countShengyu <= Integer.parseInt(listInside.get(position).getRealcount())){
                            count = countShengyu;
                        }else{
                            count = Integer.parseInt(listInside.get(position).getRealcount());
                        }
                        listInside.get(position).setCheck(true);
                        listInside.get(position).setCount(count+"");
                        listInside.get(position).setScount(Integer.parseInt(listInside.get(position).getRealcount())
                                - Integer.parseInt(listInside.get(position).getCount()) + "");
                        //从缺货数据中扣除本次选中的数量
                        int status = 0;
                        int quehuoPosition = 0;
                        for(int i = 0;i<listInside.size();i++){
                            if(listInside.get(i).getStartdate().equals("缺货")){
                                status = 1;
                                quehuoPosition = i;
                                break;
                            }
                        }
                        // The amount taken is removed from the "缺货" row, and the row is deleted
                        // when it reaches 0. For example, a shortage of 4 minus 3 leaves 1.
                        if(status == 1){
                            int quehuoCount = Integer.parseInt(listInside.get(quehuoPosition).getCount()) - Integer.parseInt(listInside.get(position).getCount());
                            int quehuoScount = Integer.parseInt(listInside.get(quehuoPosition).getScount()) - Integer.parseInt(listInside.get(position).getCount());
                            if(quehuoCount == 0){
                                listInside.remove(quehuoPosition);
                            }else{
                                listInside.get(quehuoPosition).setCount(""+quehuoCount);
                                listInside.get(quehuoPosition).setScount(""+quehuoScount);
                            }
                        }
                    }else{
                        //主动选择去除产品
                        //进行修改缺货/取消缺货
                        int status = 0;
                        int quehuoPosition = 0;
                        for(int i = 0;i<listInside.size();i++){
                            if(listInside.get(i).getStartdate().equals("缺货")){
                                status = 1;
                                quehuoPosition = i;
                                break;
                            }
                        }
                        // Unchecking returns the row's count to the "缺货" row, or creates a checked
                        // one holding it. The row is then cleared, with count "" and remainder
                        // equal to its free stock.
                        if(status == 1){
                            int quehuoCount = Integer.parseInt(listInside.get(quehuoPosition).getCount()) + Integer.parseInt(listInside.get(position).getCount());
                            int quehuoScount = Integer.parseInt(listInside.get(quehuoPosition).getScount());
                            int selectCountInside = Integer.parseInt(listInside.get(position).getCount());
                            listInside.get(quehuoPosition).setCount(""+quehuoCount);
                            listInside.get(quehuoPosition).setScount("0");
                        }else{
                            Entity_Work.Entity_ProductInfo productInfo = new Entity_Work.Entity_ProductInfo();
                            productInfo.setStartdate("缺货");
                            productInfo.setCount(listInside.get(position).getCount());
                            productInfo.setRealcount("0");
                            productInfo.setScount("0");
                            productInfo.setCheck(true);
                            listInside.add(productInfo);
                        }
                        listInside.get(position).setCheck(false);
                        listInside.get(position).setCount("");
                        listInside.get(position).setScount(listInside.get(position).getRealcount());

                    }
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            Adapter_Order_XiaoQi_Inside.this.notifyDataSetChanged();
                        }
                    });
                    getHaveSelectCount(parentPos);
                }
            });
            // Tapping the count remembers which product and row are edited, toggles the keyboard
            // and opens the popup with the current count.
            holder.countSelect.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    currentPosOut = parentPos;
                    //记录内部列表位置
                    currentPosIn = position;
                    Utils.toggleInput(context);
                    showPop(v,listInside.get(position).getCount());
                }
            });
            return convertView;
        }

    }

    /**
     * 重新将数据加入到表中
     **/
    private void setProdcutToDataList(ArrayList<GeenDao_Product> list_geenproduct) {
        list5 = new ArrayList<>();
        geenDao_timekucunshuoming = geenDao_timeUtils.queryMeiziById(Long.parseLong(getResources().getString(R.string.kucunshuoming)));
        if(list_geenproduct.size() != 0){
            String str_product = "";
            for (int i = 0; i < list_geenproduct.size(); i++) {
                GeenDao_Product geenDao_product = list_geenproduct.get(i);
                Entity_Work.Entity_Product entity_product = new Entity_Work.Entity_Product();
                entity_product.setProductname(geenDao_product.getName());
                entity_product.setProductid(geenDao_product.getId());
                entity_product.setUnit1(geenDao_product.getUnit1());
                entity_product.setUnit4(geenDao_product.getUnit4());
                entity_product.setCount(geenDao_product.getCount());
                entity_product.setGuige(
                        geenDao_product.getUnit3() + "×" + geenDao_product.getCount() + geenDao_product.getUnit1() + "/" + geenDao_product.getUnit4());
                ArrayList<Entity_Work.Entity_ProductInfo> listss = new ArrayList<>();
                // The order quantity comes from the matching source product: selectCount times
                // pack count for unit type "2", selectCount otherwise. For example, 3 times 12
                // gives 36.
                for(int j = 0;j<list.size();j++){
                    if(geenDao_product.getId().equals(list.get(j).getId())){
                        if(list.get(j).getUnittype().equals("2")){
                            entity_product.setXcount(Utils.mul(list.get(j).getCount(),list.get(j).getSelectCount()));
                        }else{
                            entity_product.setXcount(list.get(j).getSelectCount());
                        }
                        break;
                    }
                }
                String xcount = entity_product.getXcount();
                entity_product.setOrdercount(xcount);
                String selectCount = "0";
                String totalCount = "0";
                // Free stock per column is l<j> minus l<j>_zy, read by lowercased field name. Both
                // fields must be non-null, because objToMap leaves out null fields and toString is
                // called on the result.
                for (int j = 1; j < 73; j++) {
                    Map<String, Object> map = objToMap(geenDao_product);
                    String columncount = map.get("l" + j).toString();
                    String columnzycount = map.get("l" + j + "_zy").toString();
                    if (Float.parseFloat(columncount) - Float.parseFloat(columnzycount) > 0) {
                        //该库位有可用库存
                        Entity_Work.Entity_ProductInfo entity_productInfo = new Entity_Work.Entity_ProductInfo();
                        String realCount = Utils.sub(columncount, columnzycount);
                        // Each column takes what it can. For example, 10 wanted with 6 free at
                        // column 2 and 8 at column 5 gives 6 then 4, leaving 4 there. Later
                        // columns are listed unchecked with count "0".
                        if(Float.parseFloat(realCount) >= Float.parseFloat(xcount)){
                            if(Float.parseFloat(xcount) != 0){
                                entity_productInfo.setScount(Utils.sub(realCount,xcount));
                                entity_productInfo.setCount(xcount);
                                selectCount = Utils.add(selectCount, xcount);
                                entity_productInfo.setCheck(true);
                                xcount = "0";
                            }else{
                                entity_productInfo.setScount("0");
                                entity_productInfo.setCount("0");
                                entity_productInfo.setCheck(false);
                            }
                        }else{
                            if(Float.parseFloat(xcount) != 0){
                                xcount = Utils.sub(xcount,realCount);
                                entity_productInfo.setScount("0");
                                entity_productInfo.setCount(realCount);
                                entity_productInfo.setCheck(true);
                                selectCount = Utils.add(selectCount, realCount);
                            }else{
                                entity_productInfo.setScount("0");
                                entity_productInfo.setCount("0");
                                entity_productInfo.setCheck(false);
                            }
                        }
                        entity_productInfo.setRealcount(realCount);
                        entity_productInfo.setUnit1(geenDao_product.getUnit1());
                        totalCount = Utils.add(totalCount, realCount);
                        List<GeenDao_KuCunShuoMing> listshuoming = geenDao_kuCunShuoMingUtils.queryShuoMingByCidAndPid(geenDao_product.getId(), j + "");
                        entity_productInfo.setColumnid(j + "");
                        // A local description supplies the location and startdate. If the
                        // description time record's timeout stamp is more than 15 by
                        // Utils.differ_time, or there is no description, the product and column
                        // pair is queued in str_product for a refetch.
                        if (listshuoming.size() != 0) {
                            //如果发现库存过期则重新请求获取新库存说明
                            if (geenDao_timekucunshuoming != null && !Utils.isEmpty(geenDao_timekucunshuoming.getTime_out_duominuo()) && Utils.differ_time(geenDao_timekucunshuoming.getTime_out_duominuo(), Utils.getCurrentTime()) > 15) {
                                str_product = str_product + geenDao_product.getId() + getString(R.string.xiahuaxian) + j + getString(R.string.douhao);
                            }
                            GeenDao_KuCunShuoMing entity = listshuoming.get(0);
                            entity_productInfo.setLibraryid(entity.getLibraryid() + "");
                            entity_productInfo.setLibraryname(entity.getN1());
                            entity_productInfo.setStartdate(entity.getN2());
                        }else{
                            str_product = str_product + geenDao_product.getId() + getString(R.string.xiahuaxian) + j + getString(R.string.douhao);
                            entity_productInfo.setLibraryname("");
                            entity_productInfo.setStartdate("");
                            entity_productInfo.setLibraryid("");
                        }
                        listss.add(entity_productInfo);
                    }
                }
                entity_product.setYixuancount(selectCount);
                // What no column could cover is added as a checked "缺货" row. realcount and count
                // on the product become the total free stock, while yixuancount counts only the
                // stock rows.
                if(Float.parseFloat(Utils.nullToFloat(xcount)) > 0){
                    //添加缺货产品数据
                    Entity_Work.Entity_ProductInfo entity_productInfo = new Entity_Work.Entity_ProductInfo();
                    entity_productInfo.setStartdate("缺货");
                    entity_productInfo.setCount(xcount);
                    entity_productInfo.setScount("0");
                    entity_productInfo.setCheck(true);
                    entity_productInfo.setColumnid("");
                    entity_productInfo.setCountstr(Utils.countToString2(
                            xcount,
                            entity_product.getCount(),
                            entity_product.getUnit1(),
                            entity_product.getUnit4(),
                            "1"));
                    listss.add(entity_productInfo);
                }
                entity_product.setDetail(listss);
                entity_product.setRealcount(totalCount);
                entity_product.setCount(totalCount);
                entity_product.setProductcount(geenDao_product.getCount());
                entity_product.setCheck(true);
                list5.add(entity_product);
            }
            // The last separator is cut by the length of the douhao resource. Descriptions are
            // then fetched first, or message 22 is sent when none are needed.
            if (!Utils.isEmpty(str_product)) {
                getKuCunShuoMing(str_product.substring(0, str_product.length() - getString(R.string.douhao).length()));
            } else {
                Message message = handlerHolder.obtainMessage();
                message.what = 22;
                handlerHolder.sendMessage(message);
            }
        }

    }

    /**
     * 请求服务器获取库存说明
     **/
    private void getKuCunShuoMing(String detail) {
        ArrayMap<String, String> map = new ArrayMap<>();
        map.put("comid", UserData.CompanyId(Activity_XiaoShouKaiDan_Order_See.this));
        if (geenDao_timekucunshuoming != null && !Utils.isEmpty(geenDao_timekucunshuoming.getTime_update())) {
            map.put("updatetime", geenDao_timekucunshuoming.getTime_update());
        } else {
            map.put("updatetime", "0");
        }
        map.put("detail", detail);
        OKHttpUtils.doPostRequest(Activity_XiaoShouKaiDan_Order_See.this, "account=PINDAN_MOBILE_CLIENT&act=Get_Product_LibrarydetailByProductid&", map, new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                Message message = handlerHolder.obtainMessage();
                message.what = 404;
                handlerHolder.sendMessage(message);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                String string = response.body().string();
                try {
                    JSONObject jsonObject = new JSONObject(string);
                    if (jsonObject.getString("state").equals("false")) {
                        return;
                    } else {
                        JSONObject object = jsonObject.getJSONObject("data");
                        int count = object.getInt("count");
                        int count_domino = object.getInt("count_domino");
                        Type type = new TypeToken<List<GeenDao_KuCunShuoMing>>() {
                        }.getType();
                        // When count exceeds count_domino, the bulk description save runs and rows
                        // come from detail_info. An empty list sends 23 instead of 22.
                        if (count > count_domino) {
                            DataOrderAll_DataBase.getInstance(Activity_XiaoShouKaiDan_Order_See.this).kucunShuoMingInfoSave();
                            String str_info = object.getString("detail_info");
                            ArrayList<GeenDao_KuCunShuoMing> listKuCunShuoMing = (ArrayList<GeenDao_KuCunShuoMing>) new Gson().fromJson(str_info, type);
                            if (listKuCunShuoMing.size() == 0) {
                                Message message = handlerHolder.obtainMessage();
                                message.what = 23;
                                handlerHolder.sendMessage(message);
                                return;
                            } else {
                                geenDao_kuCunShuoMingUtils.insertMultMeizi(listKuCunShuoMing);
                                for (int i = 0; i < listKuCunShuoMing.size(); i++) {
                                    for (int j = 0; j < list5.size(); j++) {
                                        if (list5.get(j).getProductid().equals(listKuCunShuoMing.get(i).getProductid() + "")) {
                                            for(int k = 0;k < list5.get(j).getDetail().size();k++){
                                                if(!Utils.isEmpty(list5.get(j).getDetail().get(k).getColumnid()) &&
                                                        list5.get(j).getDetail().get(k).getColumnid().equals(listKuCunShuoMing.get(i).getColumnnameid()+"")){
                                                    list5.get(j).getDetail().get(k).setLibraryid(listKuCunShuoMing.get(i).getLibraryid() + "");
                                                    list5.get(j).getDetail().get(k).setLibraryname(listKuCunShuoMing.get(i).getN1());
                                                    list5.get(j).getDetail().get(k).setStartdate(listKuCunShuoMing.get(i).getN2());
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        } else {
                            // Otherwise rows come from detail and are stored, and the time record
                            // is stamped. Rows are then patched from all local descriptions for
                            // productids, not only the returned ones.
                            String str_info = object.getString("detail");
                            ArrayList<GeenDao_KuCunShuoMing> listKuCunShuoMing = (ArrayList<GeenDao_KuCunShuoMing>) new Gson().fromJson(str_info, type);
                            if (geenDao_timekucunshuoming != null) {
                                geenDao_timekucunshuoming.setJiekou("GetCacheInfo_Product_Librarydetail");
                            } else {
                                geenDao_timekucunshuoming = new GeenDao_Time();
                                geenDao_timekucunshuoming.setId(getString(R.string.kucunshuoming));
                                geenDao_timekucunshuoming.setJiekou("GetCacheInfo_Product_Librarydetail");
                            }
                            if (listKuCunShuoMing.size() != 0) {
                                geenDao_kuCunShuoMingUtils.insertMultMeizi(listKuCunShuoMing);
                                geenDao_timekucunshuoming.setTime_update(listKuCunShuoMing.get(listKuCunShuoMing.size() - 1).getUpdatetime());
                            }
                            geenDao_timekucunshuoming.setComid(UserData.CompanyId(Activity_XiaoShouKaiDan_Order_See.this));
                            geenDao_timekucunshuoming.setTime_out_duominuo(Utils.getCurrentTime());
                            dataOrderAll_dataBase.saveTime(geenDao_timekucunshuoming);
                            ArrayList<GeenDao_KuCunShuoMing> listShuoming = geenDao_kuCunShuoMingUtils.findShuoMingByProductids(productids);
                            for (int i = 0; i < listShuoming.size(); i++) {
                                for (int j = 0; j < list5.size(); j++) {
                                    if (list5.get(j).getProductid().equals(listShuoming.get(i).getProductid() + "")) {
                                        for (int k = 0; k < list5.get(j).getDetail().size(); k++) {
                                            if (list5.get(j).getDetail().get(k).getColumnid().equals(listShuoming.get(i).getColumnnameid() + "")) {
                                                list5.get(j).getDetail().get(k).setLibraryname(listShuoming.get(i).getN1());
                                                list5.get(j).getDetail().get(k).setStartdate(listShuoming.get(i).getN2());
                                                list5.get(j).getDetail().get(k).setLibraryid(listShuoming.get(i).getLibraryid() + "");
                                            }
                                        }
                                    }
                                }
                            }
                        }
                        Message message = handlerHolder.obtainMessage();
                        message.what = 22;
                        handlerHolder.sendMessage(message);
                    }
                } catch (JSONException e) {
                    System.out.println(e.toString());
                }
            }
        });
    }

    /**
     * Used when the category count is 200 or less. It stores the categories, saves the time
     * record, computes the rebate from local categories in cateids, rebuilds orderdetail, and
     * sends 21 so the handler writes paytype into the order.
     */
    private Runnable task2 = new Runnable() {
        public void run() {
            if (listFromleiBieDb.size() != 0) {
                geenDao_leiBieUtils.insertMultMeizi(listFromleiBieDb);
                geenDao_leibietime.setTime_update(listFromleiBieDb.get(listFromleiBieDb.size() - 1).getUpdatetime());
            }
            dataOrderAll_dataBase.saveTime(geenDao_leibietime);
            //sendtype2为1、2或3时不计算返利
            if (!sendtype2.equals("1") && !sendtype2.equals("2") && !sendtype2.equals("3")) {
                ArrayList<GeenDao_LeiBie> listleibie = geenDao_leiBieUtils.findLeiByIds(cateids);
                money_fanli = "";
                for (int j = 0; j < listleibie.size(); j++) {
                    for (int k = 0; k < list.size(); k++) {
                        if (list.get(k).getCategoryid().equals(listleibie.get(j).getId())) {
                            if(ywytype.equals("1")){
                                list.get(k).setFanlileixing(listleibie.get(j).getPercent1());
                                money_fanli = Utils.add(money_fanli, Utils.mul(list.get(k).getCangjiaMoney(), Utils.div(listleibie.get(j).getPercent1(), "100") + ""));
                            }else{
                                list.get(k).setFanlileixing(listleibie.get(j).getPercent2());
                                money_fanli = Utils.add(money_fanli, Utils.mul(list.get(k).getCangjiaMoney(), Utils.div(listleibie.get(j).getPercent2(), "100") + ""));
                            }
                        }
                    }
                }
                paytype = paytype + money_fanli + "元";
            }
            getOrderProductCountAndPrice(list);
            Message message = handlerHolder.obtainMessage();
            message.what = 21;
            handlerHolder.sendMessage(message);
        }
    };

    /**
     * Rebuilds orderdetail, which saveHttp sends as detail_biandong. Each product gives one
     * comma-ended record: id, unit type, then price and quantity pairs for regular, 破损, discount,
     * two gift kinds, 推, 促销 and 促推 lines, then cjprice1 and fanlileixing.
     */
    private void getOrderProductCountAndPrice(ArrayList<Entity_Client> list) {
        String str = "";
        for (int i = 0; i < list.size(); i++) {
            int int_zengsong = Integer.parseInt(list.get(i).getYhZengSongData());
            int disCount = Integer.parseInt(list.get(i).getYhDisCountCount());
            int zengsongcom = Integer.parseInt(list.get(i).getYhZengSongDataCom());
            int zengsongcomtosale = Integer.parseInt(list.get(i).getYhZengSongDataComToSale());
            int cuxiao = Integer.parseInt(list.get(i).getYhCuXiaoData());
            int posun = Integer.parseInt(list.get(i).getPosuncount());
            int cuxiao2 = Integer.parseInt(list.get(i).getYhCuXiao2Data());
            // countPrice2 is appended even when it is zero or negative. For unit type "2" every
            // quantity is multiplied by the pack count.
            int countPrice2 = Integer.parseInt(list.get(i).getSelectCount())
                    - int_zengsong
                    - disCount
                    - posun
                    - zengsongcom
                    - zengsongcomtosale
                    - cuxiao
                    - cuxiao2;
            if (countPrice2 > 0) {
                if(list.get(i).getUnittype().equals("2")){
                    str = str + list.get(i).getId() + "_2_" + list.get(i).getXsprice1() + "_"
                            + Utils.mul(countPrice2+"", list.get(i).getCount());
                }else{
                    str = str + list.get(i).getId() + "_1_" + list.get(i).getXsprice1() + "_"
                            + countPrice2;
                }
            }else{
                if(list.get(i).getUnittype().equals("2")){
                    str = str + list.get(i).getId() + "_2_" + list.get(i).getXsprice1() + "_"
                            + Utils.mul(countPrice2+"", list.get(i).getCount());
                }else{
                    str = str + list.get(i).getId() + "_1_" + list.get(i).getXsprice1() + "_"
                            + countPrice2;
                }
            }
            if (list.get(i).getTypeposun().equals("1")) {
                if(list.get(i).getUnittype().equals("2")){
                    str = str + "_0_"
                            + Utils.mul(posun+"", list.get(i).getCount());
                }else{
                    str = str + "_0_" + posun;
                }
            } else {
                str = str + "_0_0";
            }
            // Priced pairs use xsprice1 scaled by the figure over 10, or xsprice1 with quantity 0
            // when the flag is off. Example for unit type "1" with price 5, 10 selected and one 破损
            // with all other flags off: "11_1_5_9_0_1_5_0_0_0_0_0_5_0_0_0_5_0_" followed by
            // cjprice1, "_", fanlileixing and ",".
            if (list.get(i).getYhDisCount().equals("1")) {
                if(list.get(i).getUnittype().equals("2")){
                    str = str
                            + "_"
                            + Utils.mul(
                            list.get(i).getXsprice1(),
                            Utils.div(list.get(i).getYhDisCountData(), "10"))
                            + "_"
                            + Utils.mul(disCount+"", list.get(i).getCount());
                }else{
                    str = str
                            + "_"
                            + Utils.mul(
                            list.get(i).getXsprice1(),
                            Utils.div(list.get(i).getYhDisCountData(), "10"))
                            + "_"
                            + disCount;
                }
            } else {
                str = str + "_" + list.get(i).getXsprice1() + "_0";
            }
            if (list.get(i).getYhZengSong().equals("1")) {
                if(list.get(i).getUnittype().equals("2")){
                    str = str + "_0_" + Utils.mul(int_zengsong+"", list.get(i).getCount());
                }else{
                    str = str + "_0_" + int_zengsong;
                }
            } else {
                str = str + "_0_0";
            }
            if (list.get(i).getYhZengSongCom().equals("1")) {
                if(list.get(i).getUnittype().equals("2")){
                    str = str + "_0_" + Utils.mul(zengsongcom+"", list.get(i).getCount());
                }else{
                    str = str + "_0_" + zengsongcom;
                }
            } else {
                str = str + "_0_0";
            }
            if (list.get(i).getYhZengSongComToSale().equals("1")) {
                if(list.get(i).getUnittype().equals("2")){
                    str = str
                            + "_"
                            + Utils.mul(list.get(i).getXsprice1(), Utils.div(list.get(i).getZhekoustr1(), "10"))
                            + "_"
                            + Utils.mul(zengsongcomtosale+"", list.get(i).getCount());
                }else{
                    str = str
                            + "_"
                            + Utils.mul(list.get(i).getXsprice1(), Utils.div(list.get(i).getZhekoustr1(), "10"))
                            + "_"
                            + zengsongcomtosale;
                }

            } else {
                str = str + "_" + list.get(i).getXsprice1() + "_0";
            }
            if (list.get(i).getYhCuXiao().equals("1")) {
                if(list.get(i).getUnittype().equals("2")){
                    str = str + "_0_" + Utils.mul(cuxiao+"", list.get(i).getCount());
                }else{
                    str = str + "_0_" + cuxiao;
                }
            } else {
                str = str + "_0_0";
            }
            if (list.get(i).getYhCu2Xiao().equals("1")) {
                if(list.get(i).getUnittype().equals("2")){
                    str = str
                            + "_"
                            + Utils.mul(
                            list.get(i).getXsprice1(),
                            Utils.div(list.get(i).getZhekoustr2(), "10"))
                            + "_"
                            + Utils.mul(cuxiao2+"", list.get(i).getCount());
                }else{
                    str = str
                            + "_"
                            + Utils.mul(
                            list.get(i).getXsprice1(),
                            Utils.div(list.get(i).getZhekoustr2(), "10"))
                            + "_"
                            + cuxiao2;
                }
            } else {
                str = str + "_" + list.get(i).getXsprice1() + "_0";
            }
            str = str + "_"+list.get(i).getCjprice1() + "_" + list.get(i).getFanlileixing()+",";
        }
        orderdetail = str;

    }

    //将实体类中的变量名、变量值转换为map的形式，外部可获得实体类的名与值
    private static Map<String, Object> objToMap(Object obj) {
        Map<String, Object> map = new HashMap<String, Object>();
        Field[] fields = getAllFields(obj);

        for (int i = 0, len = fields.length; i < len; i++) {
            String varName = fields[i].getName().toLowerCase();
            Object o;
            try {
                // The field's previous accessibility is restored after reading.
                boolean accessFlag = fields[i].isAccessible();
                fields[i].setAccessible(true);
                o = fields[i].get(obj);
                if (o != null)
                    map.put(varName, o.toString());
                fields[i].setAccessible(accessFlag);
            } catch (IllegalArgumentException ex) {
                ex.printStackTrace();
            } catch (IllegalAccessException ex) {
                ex.printStackTrace();
            }
        }
        return map;
    }

    //把当前类及继承类（不断向上）声明的成员变量取出来，放在数组里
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
     * Totals the non-zero columns l1 to l72 of a product. context1 holds the float total, context2
     * holds "column_value" pairs and ftype holds the id. For example, "5" at l3 and "2" at l7 give
     * "7.0" and "3_5,7_2". A null item returns an empty Entity_Sign.
     */
    private Entity_Sign getAllCount(GeenDao_Product item) {
        Entity_Sign info = new Entity_Sign();
        if (item != null) {
            Map<String, Object> map = objToMap(item);
            String detail_str = "";
            float totalCount = 0;
            for (int i = 1; i < 73; i++) {
                String value = map.get("l" + i).toString();
                if (Float.parseFloat(value) != 0) {
                    totalCount = totalCount + Float.parseFloat(value);
                    detail_str = detail_str + i + "_" + value + ",";
                }
            }
            info.setContext1(totalCount + "");
            if (!Utils.isEmpty(detail_str)) {
                detail_str = detail_str.substring(0, detail_str.length() - 1);
            }
            info.setContext2(detail_str);
            info.setFtype(map.get("id").toString());
        }
        return info;
    }

    //显示已选产品数量
    private void getHaveSelectCount(final int parentPos) {
        int selectCount = 0;
        for(int k = 0;k < list5.get(parentPos).getDetail().size();k++){
            if(list5.get(parentPos).getDetail().get(k).getCheck() && !Utils.isEmpty(list5.get(parentPos).getDetail().get(k).getCount())){
                selectCount = selectCount+Integer.parseInt(list5.get(parentPos).getDetail().get(k).getCount());
            }
        }
        list5.get(parentPos).setYixuancount(selectCount+"");
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                adapter_order_xiaoQi.notifyDataSetChanged();
            }
        });
    }

    /**
     * The header is added only when the list has none yet, so repeated 22 messages do not stack
     * headers.
     */
    private void addHeadView(){
        if (listView2.getHeaderViewsCount() == 0){
            View headerview = getLayoutInflater().inflate(R.layout.header_txt, null);
            listView2.addHeaderView(headerview);
        }
    }
}
