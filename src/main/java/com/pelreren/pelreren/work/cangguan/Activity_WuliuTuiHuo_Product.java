/*
 * Runs the return-to-stock screen for a logistics order: it turns the selected order products
 * passed in the launching Intent into rows, looks up their stock and stock notes, lets the user
 * fill in batches per row, then submits everything to the server. Data moves in this order:
 * receiveValue builds the rows and starts the product query; the reply goes to Task1 or Task2 on a
 * thread pool; setDataToList and setDataTiList fill the rows, locally or via
 * getShuoMingTableByPid. Worker threads and HTTP callbacks report back through handlerHolder
 * message codes, and handlerMessage runs the next UI step. Saving follows the same pattern:
 * SaveTask builds the payload fields off the main thread, then posts 22 so saveHttp2 sends them.
 */
package com.pelreren.pelreren.work.cangguan;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.support.v4.util.ArrayMap;
import android.support.v4.widget.SwipeRefreshLayout;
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
import com.pelreren.pelreren.entity.Entity_Client;
import com.pelreren.pelreren.entity.Entity_Sign;
import com.pelreren.pelreren.entity.Entity_Store;
import com.pelreren.pelreren.entity.Entity_Work;
import com.pelreren.pelreren.entity.eadapter.Entity_Dao_Order_Product;
import com.pelreren.pelreren.entity.entity_dao.WuLiu_SendInfo;
import com.pelreren.pelreren.entity.geendaobean.GeenDao_KuCunShuoMing;
import com.pelreren.pelreren.entity.geendaobean.GeenDao_LogisticsOrder;
import com.pelreren.pelreren.entity.geendaobean.GeenDao_Product;
import com.pelreren.pelreren.entity.geendaobean.GeenDao_Time;
import com.pelreren.pelreren.utils.DialogFactory;
import com.pelreren.pelreren.utils.Dialog_Center;
import com.pelreren.pelreren.utils.GeenDao_Help.GeenDao_KuCunShuoMingUtils;
import com.pelreren.pelreren.utils.GeenDao_Help.GeenDao_LogisticsOrderUtils;
import com.pelreren.pelreren.utils.GeenDao_Help.GeenDao_ProductUtils;
import com.pelreren.pelreren.utils.GeenDao_Help.GeenDao_TimeUtils;
import com.pelreren.pelreren.utils.HandlerUtils;
import com.pelreren.pelreren.utils.ListViewForScrollView;
import com.pelreren.pelreren.utils.LogUtils;
import com.pelreren.pelreren.utils.OKHttpUtils;
import com.pelreren.pelreren.utils.ThreadRun;
import com.pelreren.pelreren.utils.Utils;
import com.pelreren.pelreren.utils.XutilsHttpUtil;

import java.io.IOException;
import java.io.Serializable;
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
 * The activity listens to its own clicks, list taps and handler messages, so every async result
 * comes back through handlerMessage by its message code.
 */
public class Activity_WuliuTuiHuo_Product extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener,HandlerUtils.OnReceiveMessageListener {
    private ImageView back;

    private ListView listView;
    private TextView nodata;
    private TextView alertText;
    private TextView save;
    private TextView titleName;
    private SwipeRefreshLayout swipeRefreshLayout;


    /**
     * Read from the launching Intent's extras.
     */
    private String src = "";
    /**
     * Local id of the logistics order being returned; SaveTask parses it as a long and saveHttp2
     * sends it as ordersendinfoid.
     */
    private String orderid = "";

    private RequestParams params;
    private XutilsHttpUtil xhu = null;
    /**
     * Products received from the launching screen; receiveValue copies each entry into a row of
     * list.
     */
    private ArrayList<Entity_Client> listTemp;
    /**
     * Product records from the last product query reply; Task1 and Task2 store them locally and
     * feed them into setDataToList.
     */
    private ArrayList<GeenDao_Product> listThem2 = null;
    private ArrayList<Entity_Work.Entity_Product> listTemp2;// 产品列表

    private Adapter_Product_List adapter;

    /**
     * One row per returned product, in Intent order. The adapter shows this list, and row
     * positions are the keys used in maplist and in the pos extra.
     */
    private ArrayList<Entity_Store> list = new ArrayList<Entity_Store>();
    /**
     * Not read or written anywhere in this class.
     */
    private ArrayList<Entity_Store> listSet = new ArrayList<Entity_Store>();
    /**
     * Written on row clicks and taps but never read.
     */
    private int currentPos;
    /**
     * Position passed in by the launching screen; it is handed back unchanged in the result Intent
     * when saving succeeds.
     */
    private String pos;

    /**
     * Set from the child screen's result but not sent anywhere.
     */
    private String quehuo_detail = "";
    private String cacechai2 = "";

    /**
     * These waybill fields are filled by SaveTask from the local logistics order and then sent one
     * for one as query parameters by saveHttp2.
     */
    private String province = "";
    private String city = "";
    private String area = "";
    private String postsite = "";
    private String address = "";
    private String takeuser = "";
    private String takephone = "";
    private String logisticsid = "";
    private String logisticsname = "";
    private String logisticsstr = "";
    private String expressnum = "";
    private String fahuouser = "";
    private String fahuorenphone = "";
    private String carryfee = "";
    private String paytype = "";
    private String agencyprice = "";
    private String senddate = "";
    private String senddate_real = "";
    private String checkjian = "";
    private String createid_sendinfo = "";
    private String createdate_sendinfo = "";
    private String bak_sendinfo = "";

    /**
     * The detail strings and product_detail values are built by SaveTask on a worker thread and
     * read by saveHttp2 after message 22. Because of that order, saveHttp2 must not run before
     * SaveTask finishes.
     */
    private String detail = "";//产品库存
    private String shuomingtime= "";//库存说明的时间
    /**
     * Holds one id_1_total entry per product, comma-separated.
     */
    private String detail_biandong = "";
    /**
     * Holds one id_shelf-life entry per product, comma-separated.
     */
    private String detail_baozhiqi = "";
    /**
     * JSON list with each product's individual batches.
     */
    private String product_detail_ku = "";
    /**
     * JSON list with one summary line per product.
     */
    private String product_detail = "";
    /**
     * JSON list holding the single waybill entry.
     */
    private String detail_wuliudan = "";

    private GeenDao_ProductUtils geenDao_productUtils = null;
    private GeenDao_TimeUtils geenDao_timeUtils=null;
    /**
     * Update time sent with the product query; "0" when no time record exists for the product-info
     * id.
     */
    private String productTime="";

    //查询库存的信息
    private String pids = "";
    private Dialog dialog = null;

    /**
     * Time record for the product-info id. Task2 and the stock-note reply update and save it.
     */
    private GeenDao_Time geenDao_time = null;
    /**
     * Time record for the stock-note id. setDataToList reads its update time as the threshold for
     * fetching new stock notes.
     */
    private GeenDao_Time geenDao_shuomingtime=null;

    private GeenDao_LogisticsOrderUtils geenDao_logisticsOrderUtils=null;
    private GeenDao_KuCunShuoMingUtils geenDao_kuCunShuoMingUtils=null;
    private ExecutorService executorService=null;
    /**
     * Stock notes from the last stock-note reply. It is overwritten by the OkHttp callback thread.
     */
    private ArrayList<GeenDao_KuCunShuoMing> list4=new ArrayList<GeenDao_KuCunShuoMing>();

    private DataOrderAll_DataBase dataOrderAll_dataBase=null;
    /**
     * Maps a row position (as a string) to the full row list the child screen returned for it. It
     * is passed back as data2 when that row is opened again.
     */
    private Map<String,ArrayList<Entity_Store>> maplist=new HashMap<String,ArrayList<Entity_Store>>();

    private HandlerUtils.HandlerHolder handlerHolder=null;
	/**
	 * Cleared in onDestroy, so handler messages that arrive after the screen is destroyed are
	 * ignored.
	 */
	private boolean ispay=true;
    @Override
    protected void setConvertView(Bundle savedInstanceState) {
        // Inflates the screen layout; the base class reads it from view.
        view = inflater.inflate(R.layout.activity_user_post, null);
    }

    @Override
    protected void findViewById() {
        // Reuses a shared layout: the alert text is hidden, the save button is shown with its
        // label, and the title is set for this screen.
        back = (ImageView) findViewById(R.id.img_back);
        listView = (ListView) this.findViewById(R.id.listView);
        nodata = (TextView) this.findViewById(R.id.noData);
        titleName = (TextView) this.findViewById(R.id.titleName);
        save = (TextView) this.findViewById(R.id.save);
        alertText = (TextView) this.findViewById(R.id.alertText);
        alertText.setVisibility(View.GONE);

        save.setVisibility(View.VISIBLE);
        save.setText("完成");

        titleName.setText("退货入库");

    }

    @Override
    protected void setListener() {

        // The item listener only records a position. Row and batch taps are handled by listeners
        // that the adapter sets on each row.
        back.setOnClickListener(this);
        save.setOnClickListener(this);
        listView.setOnItemClickListener(this);
        swipeRefreshInit();
    }
    /***初始化下拉刷新*/
    private void swipeRefreshInit() {
        // Pull-to-refresh repeats the product query with the same pids and productTime.
        // handlerMessage stops the spinner when any message arrives.
        swipeRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.swipeLayout);
        swipeRefreshLayout.setColorSchemeResources(R.color.common_blue);
        swipeRefreshLayout.setSize(SwipeRefreshLayout.DEFAULT);
        swipeRefreshLayout.setProgressViewEndTarget(true, 100);
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                getDataHttpList();
            }
        });
        // Utils' scroll listener gets the refresh layout, so the list's scrolling can coordinate
        // with the pull gesture.
        listView.setOnScrollListener(new Utils.SwpipeListViewOnScrollListener(swipeRefreshLayout));
    }
    @SuppressWarnings("unchecked")
    private void receiveValue() {
        // Every helper is created before the extras are read, because getDataHttpList and the
        // worker tasks use them right away. handlerHolder has to exist first, which is why
        // initDate creates it before calling here.
        xhu = new XutilsHttpUtil(this,handlerHolder);
        executorService = Executors.newCachedThreadPool();
        dataOrderAll_dataBase=DataOrderAll_DataBase.getInstance(this);
        geenDao_timeUtils=new GeenDao_TimeUtils(this);
        geenDao_productUtils = new GeenDao_ProductUtils(this);
        geenDao_logisticsOrderUtils=new GeenDao_LogisticsOrderUtils(this);
        geenDao_kuCunShuoMingUtils = new GeenDao_KuCunShuoMingUtils(this);
        Bundle b = getIntent().getExtras();
        // With no extras the screen stays empty: no rows are built and no query is sent.
        if (b != null) {
            orderid=b.getString("id");
            pos=b.getString("pos");
            src=b.getString("src");

            // The two resource strings are parsed as long ids of the product-info and stock-note
            // time records. A resource that is not numeric would throw NumberFormatException here.
            geenDao_time =geenDao_timeUtils.queryMeiziById(Long.parseLong(getResources().getString(R.string.productinfo)));
            geenDao_shuomingtime =geenDao_timeUtils.queryMeiziById(Long.parseLong(getResources().getString(R.string.kucunshuoming)));
            if(geenDao_time!=null){
                productTime=geenDao_time.getTime_update();
            }else{
                productTime="0";
            }
            listTemp=(ArrayList<Entity_Client>) b.getSerializable("data");
            dialog = DialogFactory.loadDialogBlack(this, this.getString(R.string.isloading));
            //查询产品
            pids="";
            // Builds pids and one row per product at the same time. For example, products with ids
            // 5 and 8 give "5,8," here, which becomes "5,8" below.
            for(int i=0;i<listTemp.size();i++){
                pids+=listTemp.get(i).getId()+",";
                //组织入库信息
                Entity_Store entiy_product=new Entity_Store();
                entiy_product.setId(listTemp.get(i).getId());
                entiy_product.setProductid(listTemp.get(i).getProductid());
                entiy_product.setName(listTemp.get(i).getName());
                entiy_product.setUnit1(listTemp.get(i).getUnit1());
                entiy_product.setUnit4(listTemp.get(i).getUnit4());
                entiy_product.setGuige(listTemp.get(i).getGuige());
                // Rows counted in unit type "2" are converted to unit type "1": the stored count
                // is Utils.mul of the selected count and the per-pack count. Every other unit type
                // keeps the selected count unchanged, so no row built here has unit type "2".
                if(listTemp.get(i).getUnittype().equals("2")) {
                    entiy_product.setCount(Utils.mul(listTemp.get(i).getSelectCount(),listTemp.get(i).getCount()));
                    entiy_product.setUnittype("1");
                }else{
                    entiy_product.setCount(listTemp.get(i).getSelectCount());
                    entiy_product.setUnittype(listTemp.get(i).getUnittype());
                }
                entiy_product.setProductcount(listTemp.get(i).getCount());
                // The display string is built from the original selection and unit type, before
                // any conversion.
                entiy_product.setCountstr(Utils.countToString(listTemp.get(i).getSelectCount(),listTemp.get(i).getCount(), listTemp.get(i).getUnit1(), listTemp.get(i).getUnit4(), listTemp.get(i).getUnittype()));
                // Stock, library and date fields start empty; setDataToList and the child screen
                // fill them later.
                entiy_product.setKuncun("");
                entiy_product.setLibraryid("");
                entiy_product.setLibraryname("");
                entiy_product.setMaxdays("");
                entiy_product.setMindays("");
                entiy_product.setStartdate("");
                entiy_product.setEnddate("");
                entiy_product.setKuncun2("");
                entiy_product.setStartdate2("");
                entiy_product.setEnddate2("");
                list.add(entiy_product);
            }
            // Removes the trailing comma. When the incoming list is empty, pids stays empty and
            // the query below is still sent.
            if(!Utils.isEmpty(pids) && pids.contains(",")){
                pids=pids.substring(0,pids.length()-1);
            }

            getDataHttpList();
        }
    }

    /****************************
     * 查询产品Http
     * getCacheInfo_Product
     ************************/
    private void getDataHttpList() {
        // Product query for exactly the ids in pids, filtered by productTime. The other parameter
        // values are passed as they stand. The reply comes back to handlerMessage and is handled
        // in httpDataBackInfo.
        params = new RequestParams();
        params.addQueryStringParameter("comid", UserData.CompanyId(this));
        params.addQueryStringParameter("tyids", pids);
        params.addQueryStringParameter("ftype", "100");
        params.addQueryStringParameter("fcount", "1000");
        params.addQueryStringParameter("maxid", "1");
        params.addQueryStringParameter("disable", "100");
        params.addQueryStringParameter("ischeck", "1");
        params.addQueryStringParameter("updatetime", productTime);

        String url1= "account=PINDAN_MOBILE_CLIENT&act=GetCacheInfo_Product&";
        String httpUrl= "http://203.0.113.10:6013/tools/SignAPI.ashx?";
        // The host and action string are combined inside XutilsHttpUtil.
        xhu.xutilsHttp_2(url1, httpUrl, params);
    }
    /***************
     * 查询产品HTTP2
     **************/
    private void httpDataBackInfo(String result){
        // A reply with state "false" shows the server's msg and stops, so the rows keep their
        // empty stock. A JSON error is only printed, and in that case the loading dialog is not
        // dismissed here.
        try {
            JSONObject jo = new JSONObject(result);
            if (jo.getString("state").equals("false")) {
                DialogFactory.showDialog(this, jo.getString("msg"));
                return;
            }
            JSONObject object = jo.getJSONObject("data");
            String count=object.getString("count");
            // Gson builds a List from the type token. The cast to ArrayList depends on Gson
            // choosing ArrayList for List fields.
            Type listType1 = new TypeToken<List<GeenDao_Product>>() {
            }.getType();
            listThem2= (ArrayList<GeenDao_Product>) new Gson().fromJson(object.getString("detail"), listType1);
            // The choice depends on the server's count. For example, a count of 250 goes to Task1,
            // which stores and uses the reply list directly. A count of 200 or less goes to Task2,
            // which also saves the sync time and then reads the rows back from the local database.
            if(Integer.parseInt(count)>200) {
                executorService.execute(new Task1());
            }else{
                executorService.execute(new Task2());
            }
        } catch (JSONException e) {
            System.out.println(e.toString());
        }
    }
    /*****************
     * 1.把产品的库存赋值到产品中  2.查询库存说明
     **************************/
    private void setDataToList(ArrayList<GeenDao_Product> listThem2){
        // A missing or empty stock-note time becomes "0", so any product with a positive
        // library-detail update time triggers a fetch.
        if(geenDao_shuomingtime!=null && !Utils.isEmpty(geenDao_shuomingtime.getTime_update())){
            shuomingtime=geenDao_shuomingtime.getTime_update();
        }else{
            shuomingtime="0";
        }
        // An empty or null product list leaves the rows unchanged and skips the stock-note step.
        if(listThem2!=null && listThem2.size()!=0){
            boolean bshuoming=false;
            for(int i=0;i<listThem2.size();i++){
                GeenDao_Product product=listThem2.get(i);
                // Every row with the same id gets the product's shelf life, the stock total
                // formatted in unit type "1", and the id_quantity list of non-zero slots from
                // getAllCount.
                for(int m=0;m<list.size();m++){
                    if(list.get(m).getId().equals( product.getId())){
                        list.get(m).setSxiaoqi(product.getBaozhiqi());
                        Entity_Sign sign=getAllCount(product);
                        String countselect=Utils.getPoint2Num(sign.getContext());
                        list.get(m).setKuncun(Utils.countToString(countselect,list.get(m).getCount(),list.get(m).getUnit1(),list.get(m).getUnit4(),"1"));
                        list.get(m).setCgsx(sign.getContext1());

                    }
                }
                LogUtils.e(product.getUpdatetime_product_librarydetail()+"--------"+shuomingtime);
                // The times are compared as numbers. If any product's library-detail update time
                // is newer than the stock-note time, the notes are fetched from the server;
                // otherwise they are loaded locally by pids.
                if(Double.parseDouble(product.getUpdatetime_product_librarydetail())>Double.parseDouble(shuomingtime)){
                    bshuoming=true;
                }
            }
            if(bshuoming){
                getShuoMingTableByPid();
            }else{
                ArrayList<GeenDao_KuCunShuoMing> list2= geenDao_kuCunShuoMingUtils.findShuoMingByProductids(pids);
                setDataTiList(list2);
            }
        }
    }
    /**
     * 获取字段i的所有有库存的参数的相加以及对应字段
     *@return
     */
    private Entity_Sign getAllCount(GeenDao_Product product) {
        // Returns an empty sign when the product is null.
        Entity_Sign sign=new Entity_Sign();
        if(product!=null){
            // Reads the product's fields through reflection, so the stock slots are looked up by
            // name. Fields are expected to be named l1 to l72 in any letter case and to hold
            // numeric text.
            Map<String, Object> map= objToMap(product);
            float all=0;
            String jiyi="";
            // Sums the non-zero slots and records them as slot_quantity. For example, l3 = 2 and
            // l10 = 1.5 give a total of 3.5 and the text "3_2,10_1.5". A product with no stock
            // gives "0.0" and empty text.
            for(int i=1;i<73;i++){
                String key="l"+i;
                String countselect=map.get(key).toString();
                if(Float.parseFloat(countselect)!=0){
                    all+=Float.parseFloat(countselect);
                    jiyi+=i+"_"+countselect+",";
                }
            }
            sign.setContext(""+all);
            if(!Utils.isEmpty(jiyi) && jiyi.contains(",")){
                jiyi=jiyi.substring(0,jiyi.length()-1);
            }
            sign.setContext1(jiyi);
        }
        return sign;
    }
    private static Map<String,Object> objToMap(Object obj) {
        // Field names are lowercased and values stored as toString; null values are left out.
        // Superclass fields are listed after subclass fields, so a superclass field with the same
        // lowercased name overwrites the subclass value.
        Map<String,Object> map = new HashMap<String,Object>();
        Field[] fields = getAllFields(obj);
        for (Field field : fields) {
            String name = field.getName().toLowerCase();
            Object value;
            try {
                // Access is opened only while reading and then set back to its earlier state. Read
                // errors are printed and that field is skipped.
                boolean accessible = field.isAccessible();
                field.setAccessible(true);
                value = field.get(obj);
                if(value!=null){
                    map.put(name, value.toString());
                }
                field.setAccessible(accessible);
            } catch (IllegalArgumentException e) {
                e.printStackTrace();
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            }
        }
        return map;
    }
    /**
     * 获取类的所有字段（包括父类）
     *
     * @param o
     * @return
     */
    public static Field[] getAllFields(Object o) {
        // Walks from the object's class up through java.lang.Object and collects each class's
        // declared fields, including private and static ones, with subclass fields first.
        Class<?> clazz = o.getClass();
        List<Field> fields = new ArrayList<Field>();
        for (; clazz != null; clazz = clazz.getSuperclass()) {
            fields.addAll(new ArrayList<Field>(Arrays.asList(clazz.getDeclaredFields())));
        }

        Field[] f = new Field[fields.size()];
        fields.toArray(f);

        return f;
    }

    @Override
    protected void initDate() {
        // The handler holder is created first because receiveValue and the helpers created there
        // post to it.
        handlerHolder=new HandlerUtils.HandlerHolder(this);
        receiveValue();
    }

    @Override
    public void onClick(View v) {
        if (v == back) {
            finish();
        }else if(v==save){
            // A row counts as filled only when it has at least one batch detail. Details come from
            // the child screen or are pre-filled by setDataTiList from a matching stock note.
            boolean binfo=false;
            for(int i=0;i<list.size();i++){
                if(list.get(i).getDetails()==null || list.get(i).getDetails().size()==0){
                    binfo=true;
                }
            }
            if(binfo){//提示
                save.setEnabled(true);
                DialogFactory.showDialog(this, "您还有产品未填写入库效期，请继续填写");
            }else {
                // After confirmation, the loading dialog is shown and the payload is built on the
                // thread pool. Cancelling only re-enables the button.
                final Dialog_Center d = new Dialog_Center(this, "确定完成吗？");
                d.dialog();
                d.setOnAlertListener(new Dialog_Center.AlertListener() {
                    @Override
                    public void ok() {
                        dialog = DialogFactory.loadDialogBlack(Activity_WuliuTuiHuo_Product.this, getString(R.string.isSaveing));
                        executorService.execute(new SaveTask());
                    }
                    @Override
                    public void cancel() {
                        save.setEnabled(true);
                    }
                });
            }
        }
    }

    /**
     * Builds every save payload field on a worker thread, then posts 22 so saveHttp2 sends them
     * from handlerMessage. The whole body depends on the logistics order with id orderid being
     * present locally; otherwise no message is posted.
     */
    private class SaveTask extends ThreadRun{

        @Override
        public void doSomeThing() {
            GeenDao_LogisticsOrder order= geenDao_logisticsOrderUtils.queryMeiziById(Long.parseLong(orderid));
            if(order!=null){
                Gson gson=new Gson();
                // Copies the waybill fields from the stored order into activity fields, for
                // saveHttp2 to read later.
                province=order.getProvince();
                city=order.getCity();
                area=order.getArea();
                postsite=order.getPostsite();
                address=order.getAddress();
                takeuser=order.getTakeuser();
                takephone=order.getTakephone();
                logisticsid=order.getLogisticsid();
                logisticsname=order.getLogisticsname();
                logisticsstr=order.getLogisticsstr();
                expressnum=order.getExpressnum();
                fahuouser=order.getFahuouser();
                fahuorenphone=order.getFahuorenphone();
                carryfee=order.getCarryfee();
                paytype=order.getPaytype();
                agencyprice=order.getAgencyprice();
                senddate=order.getSenddate();
                senddate_real=order.getSenddate_real();
                checkjian=order.getCheckjian();
                createid_sendinfo=order.getCreateid();
                createdate_sendinfo=order.getCreatedate();
                bak_sendinfo=order.getBak();
                // The detail strings are reset on every save, so confirming again does not append
                // to the previous payload.
                detail="";
                detail_biandong="";
                detail_baozhiqi="";
                //退货入库信息
                ArrayList<Entity_Dao_Order_Product> al1=new ArrayList<Entity_Dao_Order_Product>();
                ArrayList<Entity_Dao_Order_Product> al2=new ArrayList<Entity_Dao_Order_Product>();
                // For each row it builds two entries. The first lists every batch; the second has
                // a single line with the batch total, unit type "1" and recovery "1". Unit type is
                // set only on the second entry.
                for(int i=0;i<list.size();i++){
                    Entity_Dao_Order_Product order_Product1=new Entity_Dao_Order_Product();
                    Entity_Dao_Order_Product order_Product2=new Entity_Dao_Order_Product();
                    Entity_Store product=list.get(i);
                    order_Product1.setUnit1(product.getUnit1());
                    order_Product2.setUnit1(product.getUnit1());
                    order_Product1.setUnit4(product.getUnit4());
                    order_Product2.setUnit4(product.getUnit4());
                    order_Product1.setProductcount(product.getProductcount());
                    order_Product2.setProductcount(product.getProductcount());
                    order_Product1.setGuige(product.getGuige());
                    order_Product2.setGuige(product.getGuige());
                    order_Product1.setProductname(product.getName());
                    order_Product2.setProductname(product.getName());
                    order_Product1.setProductid(product.getId());
                    order_Product2.setProductid(product.getId());
                    order_Product2.setUnittype("1");
                    ArrayList<Entity_Dao_Order_Product.Entity_ProductInfo> details1=new ArrayList<Entity_Dao_Order_Product.Entity_ProductInfo>();
                    ArrayList<Entity_Dao_Order_Product.Entity_ProductInfo> details2=new ArrayList<Entity_Dao_Order_Product.Entity_ProductInfo>();
                    Entity_Dao_Order_Product.Entity_ProductInfo info=new Entity_Dao_Order_Product.Entity_ProductInfo();
                    String allCount="0";
                    // Each batch adds an entry id_count_startdate_libraryid_columnid to detail.
                    // For example, a product with two batches adds two such entries here, and
                    // later one id_1_total entry to detail_biandong.
                    for(int x=0;x<product.getDetails().size();x++){
                        Entity_Dao_Order_Product.Entity_ProductInfo productInfo=new Entity_Dao_Order_Product.Entity_ProductInfo();
                        Entity_Client.Detail productDetail=product.getDetails().get(x);
                        productInfo.setCountstr(Utils.countToString2(productDetail.getCountselect(),product.getProductcount(),product.getUnit1(),product.getUnit4(),"1"));
                        productInfo.setLibraryid(productDetail.getLibraryid());
                        productInfo.setStartdate(productDetail.getStartdate());
                        productInfo.setCount(productDetail.getCountselect());
                        productInfo.setLibraryname(productDetail.getLibraryname());
                        productInfo.setColumnid(productDetail.getColumnnameid());
                        details1.add(productInfo);
                        // allCount starts at "0" and grows with Utils.add for each batch. The
                        // total feeds detail_biandong and the order count of both entries.
                        allCount=Utils.add(allCount, productDetail.getCountselect());
                        detail+=product.getId()+"_"+productDetail.getCountselect()+"_"+productDetail.getStartdate()+"_"+productDetail.getLibraryid()+"_"+productDetail.getColumnnameid()+",";
                    }
                    detail_biandong+=product.getId()+"_"+1+"_"+allCount+",";
                    detail_baozhiqi+=product.getId()+"_"+product.getSxiaoqi()+",";
                    order_Product1.setOrdercount(allCount);
                    info.setCount(allCount);
                    info.setUnittype("1");
                    info.setRecovery("1");
                    info.setCountstr(Utils.countToString2(allCount,product.getProductcount(),product.getUnit1(),product.getUnit4(),"1"));
                    order_Product2.setOrdercount(allCount);
                    order_Product1.setDetail(details1);
                    details2.add(info);
                    order_Product2.setDetail(details2);

                    al1.add(order_Product1);
                    al2.add(order_Product2);

                }
                // Each of the three strings has its final comma removed, while leaving an empty
                // string as it is.
                if(!Utils.isEmpty(detail) && detail.endsWith(",")){
                    detail=detail.substring(0,detail.length()-1);
                }
                if(!Utils.isEmpty(detail_biandong) && detail_biandong.endsWith(",")){
                    detail_biandong=detail_biandong.substring(0,detail_biandong.length()-1);
                }
                if(!Utils.isEmpty(detail_baozhiqi) && detail_baozhiqi.endsWith(",")){
                    detail_baozhiqi=detail_baozhiqi.substring(0,detail_baozhiqi.length()-1);
                }
                product_detail_ku=gson.toJson(al1);
                product_detail=gson.toJson(al2);
                //组织运单信息
                ArrayList<WuLiu_SendInfo> alSendInfo=new ArrayList<WuLiu_SendInfo>();
                WuLiu_SendInfo info=new WuLiu_SendInfo();
                ArrayList<WuLiu_SendInfo.DetailBean> detailBeen=new ArrayList<WuLiu_SendInfo.DetailBean>();
                WuLiu_SendInfo.DetailBean detailBean=new WuLiu_SendInfo.DetailBean();
                info.setFahuousername(UserData.UserName(Activity_WuliuTuiHuo_Product.this));
                info.setType("1");
                info.setTakephone(takephone);
                info.setTakeuser(takeuser);
                detailBean.setExpressStr(logisticsstr);
                detailBean.setExpressnum(expressnum);
                detailBean.setPaytype(paytype);
                detailBean.setLogisticsname(logisticsname);
                detailBean.setLogisticsid(logisticsid);
                detailBean.setCarryfee(carryfee);
                detailBean.setCheckjian(checkjian);
                detailBean.setAgencyprice(agencyprice);
                detailBeen.add(detailBean);
                info.setDetail(detailBeen);
                alSendInfo.add(info);
                detail_wuliudan=gson.toJson(alSendInfo);
                // Message 22 makes saveHttp2 run on the handler's thread once every field above
                // has been set.
                Message msg=handlerHolder.obtainMessage();
                msg.what=22;
                handlerHolder.sendMessage(msg);
            }
        }
    }
    /********
     * 保存退货信息的Http2
     */
    private void saveHttp2(){
        // Sends the waybill fields as query parameters and the product payloads as body
        // parameters. Those values must already have been set by SaveTask. The reply arrives as
        // message 200 and is handled in httpBackInfo.
        params = new RequestParams();
        params.addQueryStringParameter("comid", UserData.CompanyId(this));
        params.addQueryStringParameter("currentusername", UserData.UserName(this));
        params.addQueryStringParameter("ordersendinfoid",orderid);//订单ID
        //运单信息
        params.addQueryStringParameter("province",province);
        params.addQueryStringParameter("city",city);
        params.addQueryStringParameter("area",area);
        params.addQueryStringParameter("postsite",postsite);
        params.addQueryStringParameter("address",address);
        params.addQueryStringParameter("takeuser",takeuser);
        params.addQueryStringParameter("takephone",takephone);
        params.addQueryStringParameter("logisticsid",logisticsid);
        params.addQueryStringParameter("logisticsname",logisticsname);
        params.addQueryStringParameter("logisticsstr",logisticsstr);
        params.addQueryStringParameter("expressnum",expressnum);
        params.addQueryStringParameter("fahuouser",fahuouser);
        params.addQueryStringParameter("fahuorenphone",fahuorenphone);
        params.addQueryStringParameter("carryfee",carryfee);
        params.addQueryStringParameter("paytype",paytype);
        params.addQueryStringParameter("agencyprice",agencyprice);
        params.addQueryStringParameter("senddate",senddate);
        params.addQueryStringParameter("senddate_real",senddate_real);
        params.addQueryStringParameter("checkjian",checkjian);
        params.addQueryStringParameter("createid_sendinfo",createid_sendinfo);
        params.addQueryStringParameter("createdate_sendinfo",createdate_sendinfo);
        params.addQueryStringParameter("bak_sendinfo",bak_sendinfo);

        params.addBodyParameter("productids",pids);//产品的ID
        params.addBodyParameter("detail",detail);//产品id 数量 生产日期 库id 列id
        params.addBodyParameter("detail_biandong",detail_biandong);//状态1 最终库存
        params.addBodyParameter("detail_baozhiqi",detail_baozhiqi);//产品的保质期
        params.addBodyParameter("product_detail_ku",product_detail_ku);//有库存产品的Json信息
        params.addBodyParameter("detail_wuliudan",detail_wuliudan);//运单的Json信息
        params.addBodyParameter("product_detail",product_detail);//产品信息的Json信息


        String url1= "account=PINDAN_MOBILE_CLIENT&act=Save_OrderXswlth&";
        String httpUrl= "http://203.0.113.10:6013/tools/SignAPI.ashx?";
        xhu.xutilsHttp(url1, httpUrl, params);
    }

    /***************
     * 保存退货信息后台返回
     ************/
    private void httpBackInfo(String result){
        try {
            // If the server rejects the save, its message is shown and the screen stays open. On
            // success the screen returns result code 2 with the original pos and closes.
            JSONObject jo = new JSONObject(result);
            if (jo.getString("state").equals("false")) {
                DialogFactory.showDialog(this, jo.getString("msg"));
                return;
            }
            Intent intent=new Intent();
            intent.putExtra("pos",pos);//当前点击的列表POS
            setResult(2,intent);
            finish();
        } catch (JSONException e) {
            System.out.println(e.toString());
        }
    }
    @Override
    public void onItemClick(AdapterView<?> parent, View view,
                            int position, long id) {
        // Only records the tapped position.
        currentPos=position;
    }
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The child screen reports a filled-in row with result code 0 and an Intent. Without data,
        // nothing changes.
        if(data!=null && resultCode==0){
            ArrayList<Entity_Client.Detail> list2=new ArrayList<Entity_Client.Detail>();
            quehuo_detail=data.getStringExtra("detail_quehuo");
            String bzq=data.getStringExtra("bzq");
            // This local list is the child screen's row list and hides the field of the same name,
            // so the field is reached through this.list below.
            ArrayList<Entity_Store>  list=(ArrayList<Entity_Store>) data.getSerializableExtra("data");
            for(int i=0;i<list.size();i++){
                for(int j=0;j<list.get(i).getDetails().size();j++){
                    Entity_Client.Detail detailNow=list.get(i).getDetails().get(j);
                    // Only batches with a non-empty chosen quantity are copied into the row's
                    // details.
                    if(!Utils.isEmpty(list.get(i).getDetails().get(j).getCountselect())){
                        Entity_Client.Detail detail=new Entity_Client.Detail();
                        detail.setCountselect(detailNow.getCountselect());
                        detail.setLibraryname(detailNow.getLibraryname());
                        detail.setLibraryid(detailNow.getLibraryid());
                        detail.setStartdate(detailNow.getStartdate());
                        detail.setColumnnameid(detailNow.getColumnnameid());
                        list2.add(detail);
                    }
                }
            }
            // pos comes back as a string row index. It keys maplist and is parsed to choose the
            // row whose details and shelf life are replaced.
            String proid=data.getStringExtra("pos");

            maplist.put(proid, list);
            this.list.get(Integer.parseInt(proid)).setDetails(list2);
            this.list.get(Integer.parseInt(proid)).setSxiaoqi(bzq);
            adapter.notifyDataSetChanged();
        }
    }
    @Override
    public void handlerMessage(Message msg) {
		// Every message that arrives while the screen is alive stops the refresh spinner, whatever
		// its code.
		if(ispay) {
            swipeRefreshLayout.setRefreshing(false);
            switch (msg.what) {
                // 20 means the rows were filled by Task1 or Task2. The loading dialog is
                // dismissed, and the adapter is created on the first message and refreshed on
                // later ones.
                case 20:
                    DialogFactory.dialogDismiss(this, dialog);
                    if (adapter == null) {
                        adapter = new Adapter_Product_List(this, list);
                        listView.setAdapter(adapter);
                    } else {
                        adapter.notifyDataSetChanged();
                    }
                    break;
                // 21 follows the stock-note step. It assumes the adapter already exists.
                case 21:
                    adapter.notifyDataSetChanged();
                    break;
                /***********提交数据**************/
                case 22:
                    saveHttp2();
                    break;
                // 200 is handled as the save reply: the dialog is dismissed and the button
                // re-enabled before the reply is parsed.
                case 200:
                    DialogFactory.dialogDismiss(this, dialog);
                    save.setEnabled(true);
                    httpBackInfo(msg.obj.toString());
                    break;
                /*查询产品的Http*/
                case 202:
                    httpDataBackInfo(msg.obj.toString());
                    break;
                // 404 shows the network-unavailable toast. It leaves the loading dialog open.
                case 404:
                    DialogFactory.showToast(this, getResources().getString(R.string.internet_less));
                    break;
            }
        }
    }

    /***********
     * 产品列表
     ***************/
    public class Adapter_Product_List extends BaseAdapter {
        /**
         * Shows the activity's row list directly, so changes made to those rows appear after
         * notifyDataSetChanged.
         */
        private Context context;
        private List<Entity_Store> listProduct;

        public Adapter_Product_List(Context context,
                                    List<Entity_Store> listProduct) {
            super();
            this.context = context;
            this.listProduct = listProduct;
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
        public View getView(final int position, View convertView,
                            ViewGroup parent) {
            ViewHolder holder;
            // Row views are recycled through the holder, so every branch below sets or clears each
            // view it uses.
            if (convertView == null) {
                convertView = LayoutInflater.from(context).inflate(
                        R.layout.adapter_product_chaijieruku_list, null);
                holder = new ViewHolder();
                holder.text1 = (TextView) convertView.findViewById(R.id.text1);
                holder.text2 = (TextView) convertView.findViewById(R.id.text2);
                holder.text6 = (TextView) convertView.findViewById(R.id.text6);
                holder.text7 = (TextView) convertView.findViewById(R.id.text7);
                holder.text3 = (TextView) convertView.findViewById(R.id.text3);
                holder.text4 = (TextView) convertView.findViewById(R.id.text4);
                holder.text5 = (TextView) convertView.findViewById(R.id.text5);
                holder.linearLayout1 = (LinearLayout) convertView
                        .findViewById(R.id.linearLayout1);
                holder.layout=(LinearLayout)convertView.findViewById(R.id.layout);
                holder.layout2=(LinearLayout)convertView.findViewById(R.id.layout2);
                holder.listView = (ListViewForScrollView) convertView
                        .findViewById(R.id.listView);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            holder.text1.setText(listProduct.get(position).getName());
            holder.text2.setText("规格: "+listProduct.get(position).getGuige());
            holder.text5.setVisibility(View.GONE);
            holder.layout2.setVisibility(View.GONE);
            // A row with details hides the prompt area and shows its batches in a nested list. A
            // row without details shows the shelf life, the incoming count and a red prompt, and
            // clears the nested list.
            if(listProduct.get(position).getDetails()!=null){
                holder.layout.setVisibility(View.GONE);
                holder.text6.setText("");
                holder.text7.setText("保质期:"+ Utils.getMonthByTianShu(listProduct.get(position).getSxiaoqi()));
                holder.text7.setTextColor(context.getResources().getColor(R.color.text_grey));
                Adapter_Product_In adapterProductIn2=new Adapter_Product_In(context,listProduct.get(position).getDetails(),position);
                holder.listView .setAdapter(adapterProductIn2);

            }else{
                holder.text4.setText("");
                holder.text3.setText("保质期:"+ Utils.getMonthByTianShu(listProduct.get(position).getSxiaoqi()));
                holder.text6.setText("入库: "+listProduct.get(position).getCountstr());
                holder.text7.setText("请填写入库信息");
                holder.text7.setTextColor(context.getResources().getColor(R.color.red));
                holder.listView .setAdapter(null);
            }

            // Opens the batch entry screen for this row with request code 0. The result comes back
            // in onActivityResult, keyed by the pos extra.
            holder.linearLayout1.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    currentPos = position;
                    Intent intent = new Intent(context,Activity_WuLiuTuiHuo_RuKuInFo.class);
                    intent.putExtra("src", "wuliutuihuo");
                    intent.putExtra("data",(Serializable) listProduct.get(position));
                    // For a row already filled in, the list the child screen last returned is
                    // passed again as data2.
                    if(listProduct.get(position).getDetails()!=null){
                        intent.putExtra("data2",(Serializable) maplist.get(""+position));
                    }
                    intent.putExtra("pos", ""+position);

                    intent.putExtra("proid", listProduct.get(position).getId());
                    intent.putExtra("proname", listProduct.get(position).getName());
                    intent.putExtra("count", listProduct.get(position).getCount());
                    intent.putExtra("xiaoqiTian", listProduct.get(position).getSxiaoqi());//保质期
                    intent.putExtra("unittype", listProduct.get(position).getUnittype());
                    // The unit extra is unit4 only for unit type "2". Rows built in receiveValue
                    // never have that type, so for them it is unit1.
                    if(listProduct.get(position).getUnittype().equals("2")){
                        intent.putExtra("unit", listProduct.get(position).getUnit4());
                    }else{
                        intent.putExtra("unit", listProduct.get(position).getUnit1());
                    }
                    intent.putExtra("unit4", listProduct.get(position).getUnit4());
                    intent.putExtra("unit1", listProduct.get(position).getUnit1());
                    intent.putExtra("procount", listProduct.get(position).getProductcount());

                    intent.putExtra("guige", listProduct.get(position).getGuige());
                    intent.putExtra("countstr", listProduct.get(position).getCountstr());
                    intent.putExtra("str1", listProduct.get(position).getRijun());
                    intent.putExtra("str2", listProduct.get(position).getRijun2());
                    startActivityForResult(intent, 0);
                }
            });
            // Tapping a batch in the nested list opens the same entry screen with the same extras,
            // except src, which ends up empty.
            holder.listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position1, long id) {
                    currentPos = position;
                    Intent intent = new Intent(context,Activity_WuLiuTuiHuo_RuKuInFo.class);
                    intent.putExtra("src", "wuliutuihuo");
                    intent.putExtra("src","");
                    intent.putExtra("data",(Serializable) listProduct.get(position));
                    if(listProduct.get(position).getDetails()!=null){
                        intent.putExtra("data2",(Serializable) maplist.get(""+position));
                    }
                    intent.putExtra("pos", ""+position);

                    intent.putExtra("proid", listProduct.get(position).getId());
                    intent.putExtra("proname", listProduct.get(position).getName());
                    intent.putExtra("count", listProduct.get(position).getCount());
                    intent.putExtra("unittype", listProduct.get(position).getUnittype());
                    intent.putExtra("xiaoqiTian", listProduct.get(position).getSxiaoqi());//保质期
                    if(listProduct.get(position).getUnittype().equals("2")){
                        intent.putExtra("unit", listProduct.get(position).getUnit4());
                    }else{
                        intent.putExtra("unit", listProduct.get(position).getUnit1());
                    }
                    intent.putExtra("unit4", listProduct.get(position).getUnit4());
                    intent.putExtra("unit1", listProduct.get(position).getUnit1());
                    intent.putExtra("procount", listProduct.get(position).getProductcount());
                    intent.putExtra("guige", listProduct.get(position).getGuige());
                    intent.putExtra("countstr", listProduct.get(position).getCountstr());
                    intent.putExtra("str1", listProduct.get(position).getRijun());
                    intent.putExtra("str2", listProduct.get(position).getRijun2());
                    startActivityForResult(intent, 0);
                }
            });
            return convertView;
        }

        /**
         * Caches the row's views so recycled rows skip findViewById.
         */
        private class ViewHolder {
            private TextView text1, text2, text3, text4,text5,text6,text7;
            private LinearLayout linearLayout1,layout,layout2;
            private ListViewForScrollView listView;
        }
    }

    /**
     * Lists one row's batches: start date, library name and formatted quantity.
     */
    public class Adapter_Product_In extends BaseAdapter {
        private Context context;
        private List<Entity_Client.Detail> listProduct;//多批入库显示
        /**
         * Index of the owning row in the activity's list. Its unit fields are used to format each
         * batch.
         */
        private int pos;

        public Adapter_Product_In(Context context,
                                  List<Entity_Client.Detail> listProduct,int pos) {
            super();
            this.context = context;
            this.listProduct = listProduct;
            this.pos=pos;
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
        public View getView(final int position, View convertView,
                            ViewGroup parent) {
            ViewHolder holder;
            if (convertView == null) {
                convertView = LayoutInflater.from(context).inflate(
                        R.layout.adapter_wuliutuihuo_in, null);
                holder = new ViewHolder();
                holder.text1 = (TextView) convertView.findViewById(R.id.text1);
                holder.text2 = (TextView) convertView.findViewById(R.id.text2);
                holder.text3 = (TextView) convertView.findViewById(R.id.text3);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            holder.text1.setText(listProduct.get(position).getStartdate());
            holder.text2.setText(listProduct.get(position).getLibraryname());
            // Quantities are always formatted in unit type "1", using the owning row's per-pack
            // count and units.
            holder.text3.setText("库存: "+Utils.countToString(listProduct.get(position).getCountselect(),list.get(pos).getProductcount(),list.get(pos).getUnit1(),list.get(pos).getUnit4(),"1"));
            return convertView;
        }

        private class ViewHolder {
            private TextView text1, text2, text3;
        }
    }
    @Override
    public void onDestroy() {
        super.onDestroy();
		// Drops pending messages, blocks later ones through ispay, and ends the xUtils requests so
		// that no callback touches the closed screen.
		if(handlerHolder!=null){
			handlerHolder.removeCallbacksAndMessages(null);
		}
		ispay=false;
		if(xhu!=null){
			xhu.httpFinish();
		}
	}
    /**********
     * 根据产品的ID列表查询所有的
     */
    private void getShuoMingTableByPid(){
        // Fetches stock notes for all pids changed since shuomingtime. The OkHttp callbacks run on
        // a background thread, so results go back through handlerHolder.
        ArrayMap<String,String> map=new ArrayMap<>();
        map.put("comid", UserData.CompanyId(this));
        map.put("productids",pids);
        map.put("updatetime",shuomingtime);
        String url1="account=PINDAN_MOBILE_CLIENT&act=Get_Product_LibrarydetailByPidLid&";
        OKHttpUtils.doPostRequest(this, url1, map, new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // A failed request posts 404, which shows the network toast.
                Message msg=handlerHolder.obtainMessage();
                msg.what=404;
                handlerHolder.sendMessage(msg);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                String result2= response.body().string();
                try {
                    JSONObject jo = new JSONObject(result2);
                    if (jo.getString("state").equals("false")) {
                        DialogFactory.showDialog(Activity_WuliuTuiHuo_Product.this, jo.getString("msg"));
                        return;
                    }
                    JSONObject object = jo.getJSONObject("data");
                    // If count is greater than count_domino, the reply list is used directly.
                    // Otherwise the time record is updated and the notes are read back from the
                    // local database.
                    final int count = object.getInt("count");
                    final int count_domino = object.getInt("count_domino");
                    Type listType1 = new TypeToken<List<GeenDao_KuCunShuoMing>>() {
                    }.getType();
                    list4 = (ArrayList<GeenDao_KuCunShuoMing>) new Gson().fromJson(object.getString("detail"), listType1);
                    // The fetched notes are stored locally before either branch, so the local
                    // read-back below includes them.
                    geenDao_kuCunShuoMingUtils.insertMultMeizi(list4);
                    if(count>count_domino){
                        setDataTiList(list4);
                        dataOrderAll_dataBase.kucunShuoMingInfoSave();
                        Message msg=handlerHolder.obtainMessage();
                        msg.what=21;
                        handlerHolder.sendMessage(msg);
                    }else{
                        //修改时间
                        if(geenDao_time!=null){
                            geenDao_time.setNow_time(Utils.getCurrentTime());
                            geenDao_time.setTime_out_duominuo(Utils.getCurrentTime());
                        }else{
                            geenDao_time=new GeenDao_Time();
                            geenDao_time.setComid(UserData.CompanyId(Activity_WuliuTuiHuo_Product.this));
                            geenDao_time.setId(getResources().getString(R.string.productinfo));
                            geenDao_time.setNow_time(Utils.getCurrentTime());
                            geenDao_time.setTime_out_duominuo(Utils.getCurrentTime());
                        }
                        if(list4.size()!=0){
                            geenDao_time.setTime_update(list4.get(list4.size()-1).getUpdatetime());
                        }
                        dataOrderAll_dataBase.saveTime(geenDao_time);
                        ArrayList<GeenDao_KuCunShuoMing> list1= geenDao_kuCunShuoMingUtils.findShuoMingByProductids(pids);
                        setDataTiList(list1);
                        Message msg=handlerHolder.obtainMessage();
                        msg.what=21;
                        handlerHolder.sendMessage(msg);
                    }

                } catch (JSONException e) {
                    System.out.println(e.toString());
                }
            }
        });
    }
    private void setDataTiList(ArrayList<GeenDao_KuCunShuoMing> list){
        // First keeps one note per product id, the one with the largest numeric update time. For
        // example, notes for product 9 with times 100 and 250 leave only the 250 one.
        ArrayList<GeenDao_KuCunShuoMing> alist1 = new ArrayList<GeenDao_KuCunShuoMing>();
        for (int i = 0; i < list.size(); i++) {
            boolean binfo = false;
            for (int j = 0; j < alist1.size(); j++) {
                if (alist1.get(j).getProductid() == list.get
                        (i).getProductid()) {
                    if(Double.parseDouble(list.get(i).getUpdatetime())>Double.parseDouble(alist1.get(j).getUpdatetime())) {
                        alist1.set(j, list.get(i));
                    }
                    binfo = true;
                }
            }
            if (!binfo) {
                alist1.add(list.get(i));
            }
        }
        // Each row with a matching note gets a single batch of its full count at the note's
        // library. This replaces any earlier details and marks the row as filled for the save
        // check.
        for (int i = 0; i < this.list.size(); i++) {
            for (int j = 0; j < alist1.size(); j++) {
                if (this.list.get(i).getId().equals(String.valueOf(alist1.get(j).getProductid()))) {
                    ArrayList<Entity_Client.Detail> al=new ArrayList<Entity_Client.Detail>();
                    Entity_Client.Detail productDetail=new Entity_Client.Detail();
                    productDetail.setCount(this.list.get(i).getCount());
                    productDetail.setCountselect(this.list.get(i).getCount());
                    productDetail.setLibraryname(alist1.get(j).getN1());
                    productDetail.setLibraryid(alist1.get(j).getLibraryid()+"");
                    // The note's start date and column are kept only when that date equals today's
                    // date from Utils. Otherwise the batch starts today with column "0".
                    if(alist1.get(j).getN2().equals(Utils.getCurrentTime_YMD())){
                        productDetail.setStartdate(alist1.get(j).getN2());
                        productDetail.setColumnnameid(alist1.get(j).getColumnnameid()+"");
                    }else {
                        productDetail.setStartdate(Utils.getCurrentTime_YMD());
                        productDetail.setColumnnameid("0");
                    }
                    al.add(productDetail);
                    this.list.get(i).setDetails(al);
                }
            }
        }
    }

    /*==============线程===============*/
    private class Task1 extends ThreadRun{
        /**
         * Used when the reply reports more than 200 products: the reply list is stored and used
         * directly, the product info is saved, and 20 is posted. The time record is not changed.
         */
        @Override
        public void doSomeThing() {
            geenDao_productUtils.insertMultMeizi(listThem2);
            setDataToList(listThem2);
            dataOrderAll_dataBase.productInfoSave();
            Message msg=handlerHolder.obtainMessage();
            msg.what=20;
            handlerHolder.sendMessage(msg);
        }
    }
    private class Task2 extends ThreadRun{
        @Override
        public void doSomeThing() {
            // Used for 200 products or fewer: the time record is updated first, so later queries
            // send the newer update time. An existing record is reused; otherwise a new one is
            // made for the company.
            if(geenDao_time!=null){
                geenDao_time.setNow_time(Utils.getCurrentTime());
                geenDao_time.setTime_out_duominuo(Utils.getCurrentTime());
            }else{
                geenDao_time=new GeenDao_Time();
                geenDao_time.setComid(UserData.CompanyId(Activity_WuliuTuiHuo_Product.this));
                geenDao_time.setNow_time(Utils.getCurrentTime());
                geenDao_time.setTime_out_duominuo(Utils.getCurrentTime());
            }
            // The last product's update time becomes the new sync point. An empty reply keeps the
            // old time and stores nothing.
            if(listThem2.size()!=0){
                geenDao_time.setTime_update(listThem2.get(listThem2.size()-1).getUpdatetime());
                geenDao_productUtils.insertMultMeizi(listThem2);
            }
            dataOrderAll_dataBase.saveTime(geenDao_time);
            // Rows are filled from the local database by pids, so products left out of an
            // incremental reply still get their stored stock.
            ArrayList<GeenDao_Product> list=geenDao_productUtils.findAllByProductid(pids);
            setDataToList(list);
            Message msg=handlerHolder.obtainMessage();
            msg.what=20;
            handlerHolder.sendMessage(msg);
        }
    }
}
