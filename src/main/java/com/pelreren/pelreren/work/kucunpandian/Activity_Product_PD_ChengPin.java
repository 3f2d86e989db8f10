/*
 * Screen for splitting a product's total shortage quantity (count1) across the orders that hold it
 * in one stock column, then either handing the split back to the caller or submitting it for
 * approval. receiveValue reads the extras and, on a pool thread, loads the current user and the
 * stored stock update time before getXiaoQiListHttp fetches stock-change records, stores them
 * locally and turns them into rows in list. Handler message 20 binds Adapter_Order_XiaoQi_Inside
 * to that same list instance, so the adapter's checkbox and popup edits are exactly what the save
 * button validates against count1. Saving goes to saveTongGuo when type is "2", otherwise to
 * saveHttp, whose overwrite prompt can lead on to savePandiankucun with fugai set to "1".
 */
package com.pelreren.pelreren.work.kucunpandian;

import android.content.Context;
import android.content.Intent;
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
import com.pelreren.pelreren.DataOrderAll_DataBase;
import com.pelreren.pelreren.R;
import com.pelreren.pelreren.UserData;
import com.pelreren.pelreren.entity.Entity_Product_ExtendsGeen;
import com.pelreren.pelreren.entity.Entity_ShHeOrder_KuaiJi;
import com.pelreren.pelreren.entity.Entity_TuiKu;
import com.pelreren.pelreren.entity.Entity_User;
import com.pelreren.pelreren.entity.Entity_Work_ChuKu;
import com.pelreren.pelreren.entity.geendaobean.GeenDao_KuCunBianDong;
import com.pelreren.pelreren.entity.geendaobean.GeenDao_Time;
import com.pelreren.pelreren.entity.geendaobean.GeenDao_User;
import com.pelreren.pelreren.utils.DialogFactory;
import com.pelreren.pelreren.utils.Dialog_Center;
import com.pelreren.pelreren.utils.GeenDao_Help.GeenDao_KuCunBianDongUtils;
import com.pelreren.pelreren.utils.GeenDao_Help.GeenDao_TimeUtils;
import com.pelreren.pelreren.utils.GeenDao_Help.GeenDao_UserUtils;
import com.pelreren.pelreren.utils.HandlerUtils;
import com.pelreren.pelreren.utils.OKHttpUtils;
import com.pelreren.pelreren.utils.Utils;
import com.pelreren.pelreren.utils.XutilsHttpUtil;
import com.pelreren.pelreren.work.fahuoyuan.Activity_OrderJiLuByDataBase;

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

public class Activity_Product_PD_ChengPin extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener,AdapterView.OnItemLongClickListener, HandlerUtils.OnReceiveMessageListener {

    /**
     * Rebuilt every time handler message 20 arrives, always over the same list instance.
     */
    private Adapter_Order_XiaoQi_Inside adapter;
    private ImageView back;
    private ListView listView;
    private TextView  nodata, titleName, save, alertText, text14, text12,text11, text13, text15,text16;
    private LinearLayout topLayout;
    private SwipeRefreshLayout swipeRefreshLayout;

    private String xq,olddata,guige;
    /**
     * yuancount is the quantity the popup currently edits; kucunupdatetime is the stored stock
     * update time sent as updatetime; count1 is the absolute value of the "count" extra as a
     * double string, for example "3.0".
     */
    private String yuancount,kucunupdatetime,type="",quehuo="0",quehuoPros="",orderdetail,src,bak,prodata,count1,productid,pickupuserid,orderid,util;
    /**
     * fugai is sent as isfugai or fugai; a confirmed save resets it to "0" and accepting the
     * server's overwrite prompt sets it to "1".
     */
    private String columnnameid,libraryid,libraryname,id,pos,proname,agencyprice,payprice,mol,zdata,sjkc,zcount,fugai="0";
    private String queHuoType;
    private Boolean isQueHuo=false;
    private String them="first";
    private XutilsHttpUtil xhu=null;
    private TextView  tiaozhenghou;

    /**
     * Shared with the adapter: setDataToList replaces its contents on the UI thread, the adapter
     * writes check and countselect into its entries, and onClick and saveHttp read them back.
     */
    private ArrayList<Entity_Work_ChuKu.Entity_Work_ChuKu_d> list =new ArrayList<Entity_Work_ChuKu.Entity_Work_ChuKu_d>();
    /**
     * Holds the last batch parsed from the server; saveKucunTimer takes the updatetime of its last
     * element.
     */
    private ArrayList<GeenDao_KuCunBianDong> listBiandong=new ArrayList<GeenDao_KuCunBianDong>();

    /**
     * Lets the first getView call run the automatic allocation exactly once for this activity
     * instance.
     */
    private Boolean isCalculate=true;
    private HandlerUtils.HandlerHolder handlerHolder=null;
    private GeenDao_KuCunBianDongUtils geenDao_kuCunBianDongUtils=null;

    private DataOrderAll_DataBase dataOrderAll_dataBase=null;
    private GeenDao_TimeUtils geenDao_timeUtils=null;
    private ExecutorService executorService = null;
    private GeenDao_Time geenDao_time,geenDao_time2=null;
    private GeenDao_User geenDao_user = null;
    private Gson gson=null;
    /**
     * Cleared in onDestroy so handlerMessage ignores anything still arriving after the screen is
     * gone.
     */
    private boolean ispay=true;
    private Entity_User entity;
    private Entity_Product_ExtendsGeen entityData=null;


    /**
     * 设置View
     *
     * @param savedInstanceState
     */
    @Override
    protected void setConvertView(Bundle savedInstanceState) {
        // Inflates activity_user_post into the view field that BaseActivity uses as this screen's
        // content.
        view = inflater.inflate(R.layout.activity_user_post,null);

    }

    /**
     * 拿到控件
     */
    @Override
    protected void findViewById() {
        back= (ImageView) findViewById(R.id.img_back);
        listView= (ListView) findViewById(R.id.listView);
        nodata= (TextView) findViewById(R.id.noData);
        titleName= (TextView) findViewById(R.id.titleName);
        save= (TextView) findViewById(R.id.save);
        alertText= (TextView) findViewById(R.id.alertText);
        text11= (TextView) findViewById(R.id.text11);
        text12= (TextView) findViewById(R.id.text12);
        text13= (TextView) findViewById(R.id.text13);
        text14= (TextView) findViewById(R.id.text14);
        text15= (TextView) findViewById(R.id.text15);
        text16= (TextView) findViewById(R.id.text16);
        // The layout carries more cells than this screen needs; the alert and two text cells are
        // hidden, while the save button, text15, text16 and topLayout are shown.
        alertText.setVisibility(View.GONE);
        text14.setVisibility(View.GONE);
        text12.setVisibility(View.GONE);
        save.setVisibility(View.VISIBLE);
        text16.setVisibility(View.VISIBLE);
        text15.setVisibility(View.VISIBLE);

        topLayout= (LinearLayout) findViewById(R.id.topLayout);
        topLayout.setVisibility(View.VISIBLE);
        save.setText("保存");

    }

    /**
     * 初始化点击事件
     */
    @Override
    protected void setListener() {
        back.setOnClickListener(this);
        save.setOnClickListener(this);
        listView.setOnItemClickListener(this);
        listView.setOnItemLongClickListener(this);
        swipeRefreshInit();
    }

    /**
     * Sets up the pull-to-refresh spinner; a pull re-runs getXiaoQiListHttp with whatever
     * kucunupdatetime currently holds.
     */
    private void swipeRefreshInit() {
        swipeRefreshLayout= (SwipeRefreshLayout) findViewById(R.id.swipeLayout);
        swipeRefreshLayout.setColorSchemeResources(R.color.common_blue);
        swipeRefreshLayout.setSize(SwipeRefreshLayout.DEFAULT);
        swipeRefreshLayout.setProgressViewEndTarget(true,100);
        // Posted to the view queue so the spinner appears once the layout is attached, covering
        // the first load that receiveValue starts.
        swipeRefreshLayout.post(new Runnable() {
            @Override
            public void run() {
                swipeRefreshLayout.setRefreshing(true);
            }
        });

        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                getXiaoQiListHttp();
            }
        });

        // Hands the refresh layout to the list's scroll listener from Utils.
        listView.setOnScrollListener(new Utils.SwpipeListViewOnScrollListener(swipeRefreshLayout));
    }


    /**
     * 初始化数据
     */
    @Override
    protected void initDate() {
        // Every network callback posts to handlerHolder, so it has to exist before receiveValue
        // starts the first request.
        handlerHolder=new HandlerUtils.HandlerHolder(this);
        geenDao_kuCunBianDongUtils=new GeenDao_KuCunBianDongUtils(this);

        geenDao_timeUtils=new GeenDao_TimeUtils(Activity_Product_PD_ChengPin.this);
        // Cached pool that runs the local database lookups in receiveValue off the UI thread.
        executorService = Executors.newCachedThreadPool();
        dataOrderAll_dataBase=DataOrderAll_DataBase.getInstance(Activity_Product_PD_ChengPin.this);
        gson = new Gson();

        // Runs last because it relies on the executor, database helpers and handler created above.
        receiveValue();
    }

    /**
     * Copies the caller's extras into fields, fills the header, then fetches the rows on a pool
     * thread.
     */
    private void receiveValue() {
        Bundle bundle=getIntent().getExtras();
        if(bundle!=null){
            productid=bundle.getString("productid");
            util=bundle.getString("unit");

            xq=bundle.getString("xq");
            entityData= (Entity_Product_ExtendsGeen) bundle.getSerializable("data");
            String sl=bundle.getString("count");
            // A missing or empty count becomes "0"; the sign is dropped, so an extra of "-3" gives
            // count1 "3.0".
            double slDouble= Math.abs(Double.parseDouble(Utils.isEmpty(sl)?"0":sl));
            count1=slDouble+"";
            zcount=bundle.getString("zcount");
            sjkc=bundle.getString("sjkc");
            prodata=bundle.getString("prodata");
            libraryname=bundle.getString("libraryname");
            libraryid=bundle.getString("libraryid");
            type=bundle.getString("type");
            bak=bundle.getString("bak");
            columnnameid=bundle.getString("columnnameid");
            olddata=bundle.getString("olddata");
            proname=bundle.getString("pname");
            guige=bundle.getString("guige");
            // pos and id are read only for type "2"; pos is returned by saveTongGuo and id is sent
            // by savePandiankucun.
            if(!Utils.isEmpty(type)&&type.equals("2")){
                pos=bundle.getString("pos");
                id=bundle.getString("id");
            }


        }
        // Kept unclickable until handler message 20 has bound the list.
        save.setClickable(false);
        titleName.setText("订单调整");
        text16.setText("全部订单缺货:"+count1+util);
        text11.setText(proname);
        text15.setText(guige);
        text13.setText(olddata);
        // The user id is read on the UI thread; the pool thread parses it as a long for the user
        // lookup.
        String s = UserData.UserId(Activity_Product_PD_ChengPin.this);
        executorService.execute(new Runnable() {
            @Override
            public void run() {
                geenDao_user =new GeenDao_UserUtils(Activity_Product_PD_ChengPin.this).queryMeiziById(Long.parseLong(s));
                // The time record is keyed by the kucun string resource, parsed as a long.
                geenDao_time2=geenDao_timeUtils.queryMeiziById(Long.parseLong(getString(R.string.kucun)));
                // With no stored record, "0" is sent as updatetime; either way the request starts
                // from the pool thread.
                if (geenDao_time2!=null){
                    kucunupdatetime=geenDao_time2.getTime_update();
                    getXiaoQiListHttp();
                }else {
                    kucunupdatetime="0";
                    getXiaoQiListHttp();
                }

            }
        });
    }

    /**
     * 调接口
     */
    private void getXiaoQiListHttp(){
        final ArrayMap<String,String> map=new ArrayMap<>();
        map.put("comid", UserData.CompanyId(this));
        map.put("productid",productid);
        map.put("startdate",olddata);
        map.put("columnnameid",columnnameid);
        map.put("updatetime",kucunupdatetime);
        // Failure posts 404; every parsed response, success or failure, posts 20, which stops the
        // spinner and binds whatever list holds.
        OKHttpUtils.doPostRequest(this, "account=PINDAN_MOBILE_CLIENT&act=Get_Product_DetailRepairByColid&", map, new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                Message message=handlerHolder.obtainMessage();
                message.what=404;
                handlerHolder.sendMessage(message);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                String json=response.body().string();
                try {
                    JSONObject jsonObject=new JSONObject(json);
                    // A false state shows the server message as a toast and still sends 20, so the
                    // screen leaves the loading state.
                    if (jsonObject.getString("state").equals("false")){
                        final String msg=jsonObject.getString("msg");
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                DialogFactory.showToast(Activity_Product_PD_ChengPin.this,msg);
                            }
                        });
                        Message message=handlerHolder.obtainMessage();
                        message.what=20;
                        handlerHolder.sendMessage(message);
                    }else {
                        JSONObject details=jsonObject.getJSONObject("data");
                        Type listType=new TypeToken<List<GeenDao_KuCunBianDong>>(){}.getType();
                        listBiandong=gson.fromJson(details.getString("detail"),listType);
                        // Only a non-empty batch is written to the local stock-change table.
                        if (listBiandong.size()!=0){
                            geenDao_kuCunBianDongUtils.insertMultMeizi(listBiandong);
                        }
                        int jsonCount=details.getInt("count");
                        int sqlCount=details.getInt("count_domino");
                        // Compares count with count_domino: with 120 and 100 the rows come from
                        // this batch alone, while with 100 and 100 the update time is saved and
                        // the rows come from every local record for this product and column.
                        if (jsonCount>sqlCount){
                            dataOrderAll_dataBase.kucunInfoSave();
                            setDataToList(listBiandong);
                            Message message=handlerHolder.obtainMessage();
                            message.what=20;
                            handlerHolder.sendMessage(message);
                        }else {
                            saveKucunTimer("1");
                            ArrayList<GeenDao_KuCunBianDong> list=geenDao_kuCunBianDongUtils.queryBianDongByPidAndColumid(productid,columnnameid);
                            setDataToList(list);
                            Message message=handlerHolder.obtainMessage();
                            message.what=20;
                            handlerHolder.sendMessage(message);
                        }
                    }
                }catch (JSONException e){
                    // A JSON error is only printed; no handler message is sent for it.
                    System.out.println(e.toString());
                }

            }
        });
    }

    /**
     * Converts stock-change records into order rows on the calling thread, then swaps them into
     * list on the UI thread.
     */
    private void setDataToList(ArrayList<GeenDao_KuCunBianDong> listBiandong) {
        final ArrayList<Entity_Work_ChuKu.Entity_Work_ChuKu_d> rows=new ArrayList<Entity_Work_ChuKu.Entity_Work_ChuKu_d>();
        for(int i=0;i<listBiandong.size();i++){
            GeenDao_KuCunBianDong bean=listBiandong.get(i);
            Entity_Work_ChuKu.Entity_Work_ChuKu_d entity=new Entity_Work_ChuKu.Entity_Work_ChuKu_d();
            entity.setNum(bean.getNum_dj());
            entity.setOrderid(bean.getId_dj()+"");
            // The row quantity is the bean's column value for columnnameid, passed through
            // Utils.getPoint2Num, parsed as an int and made positive, so "-4" becomes 4.
            int sl2=Math.abs(Integer.valueOf(Utils.getPoint2Num(getCountFromColunnameid(bean))));
            entity.setCount(sl2+"");
            entity.setUnit1(util);
            entity.setId(bean.getId()+"");
            rows.add(entity);
        }
        // list is read by the adapter on the UI thread; this runnable is posted before the caller
        // sends message 20.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                list.clear();
                list.addAll(rows);
            }
        });

    }

    /**
     * Reads the bean's field named "l" plus the column id (key "l7" for columnnameid "7") through
     * objToMap; an id outside 1 to 72 yields "0", and a non-numeric id throws from parseInt.
     */
    private String  getCountFromColunnameid(GeenDao_KuCunBianDong bean) {
        Map<String, Object> map = objToMap(bean);
        for (int i =1;i<73;i++){
            if (i==Integer.parseInt(columnnameid)){
                String s=map.get("l"+i).toString();
                return s;
            }
        }
        return  "0";

    }


    /**
     * Maps lower-cased field names to their toString values, leaving out null fields; each field's
     * accessibility is restored after it is read.
     */
    private static Map<String, Object> objToMap(Object obj) {
        Map<String, Object> map = new HashMap<>();
        Field[] fields = Activity_Product_PD_ChengPin.getAllFields(obj);
        for (int i = 0, len = fields.length; i < len; i++) {
            // Because getAllFields lists subclass fields before superclass ones, a superclass
            // field with the same lower-cased name overwrites the earlier entry.
            String varName = fields[i].getName().toLowerCase();
            boolean accessFlag = fields[i].isAccessible();
            fields[i].setAccessible(true);
            Object o;
            try {
                o = fields[i].get(obj);
                if (o != null) {
                    map.put(varName, o.toString());
                }
                fields[i].setAccessible(accessFlag);
            } catch (IllegalArgumentException ex) {
                ex.printStackTrace();
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            }
        }
        return map;
    }

    /**
     * Walks the class chain up to Object and collects every declared field, static ones included,
     * not just public ones.
     */
    public static Field[] getAllFields(Object object){
        Class clazz = object.getClass();
        List<Field> fieldList = new ArrayList<>();
        while (clazz != null ){
            fieldList.addAll(new ArrayList<Field>(Arrays.asList(clazz.getDeclaredFields())));
            clazz = clazz.getSuperclass();
        }
        Field[] fields = new Field[fieldList.size()];
        fieldList.toArray(fields);
        return fields;
    }



    /*增加或是修改最后更新时间*/
    private void saveKucunTimer(String time1) {
        // Creates the record only when none was loaded, using the kucun resource string as its id
        // and the current company id.
        if (geenDao_time2==null){
            geenDao_time2=new GeenDao_Time();
            geenDao_time2.setId(getResources().getString(R.string.kucun));
            geenDao_time2.setComid(UserData.CompanyId(Activity_Product_PD_ChengPin.this));
        }
        geenDao_time2.setNow_time(Utils.getCurrentTime());
        // The "1" case also moves time_update to the last batch item's updatetime when the batch
        // is non-empty, which becomes the next request's updatetime.
        if (time1.equals("1")){
            if (listBiandong.size()!=0) {
                geenDao_time2.setTime_update(listBiandong.get(listBiandong.size() - 1).getUpdatetime());
            }
            geenDao_time2.setTime_out_duominuo(Utils.getCurrentTime());
        }
        dataOrderAll_dataBase.saveTime(geenDao_time2);
    }

    @Override
    public void onClick(View view) {
        // Save first checks that the selected quantities add up to count1, asks for confirmation,
        // then branches on type.
        if (view == back) {
            finish();
        } else if (view == save) {
            // An empty list blocks saving with a dialog.
            if(list==null||list.isEmpty()||list.size()==0){
                DialogFactory.showDialog(this,"无数据不能保存");
                return;
            }else {
                String ff= "0";
                // Sums every row's countselect with Utils.add starting from "0"; rows of 3 and 2
                // against count1 "5.0" pass, since both sides are compared as floats.
                for (int i =0;i<list.size();i++){
                    ff= Utils.add(ff,list.get(i).getCountselect());
                }

                if (Float.parseFloat(ff)!=Float.parseFloat(count1)){
                    DialogFactory.showDialog(this,"已选缺货数量与全部订单缺货数量不相等,请检查");
                    return;
                }else {
                    Dialog_Center dialogCenter = new Dialog_Center(this, "确定保存吗？");
                    dialogCenter.dialog();
                    dialogCenter.setOnAlertListener(new Dialog_Center.AlertListener() {
                        @Override
                        public void ok() {
                            // Each confirmed save starts without overwrite, and the button stays
                            // disabled until a failure re-enables it in saveBackInfo.
                            fugai="0";
                            save.setEnabled(false);
                            if (!Utils.isEmpty(type)&&type.equals("2")){
                                saveTongGuo();
                            }else {
                                saveHttp();
                            }
                        }

                        @Override
                        public void cancel() {
                        }
                    });
                }

            }

        }
    }

    /*点击通过之后，将detail_id和count拼接在一起传递过去*/
    private void saveTongGuo() {
        // Returns the allocation to the caller instead of the server: result code 2 with
        // detail_repair and pos, then finishes.
        String detailRepair="";
        for (int i=0;i<list.size();i++){
            // Rows with an empty selection or exactly "0" are skipped; "0.0" is not equal to "0"
            // and is kept.
            if(Utils.isEmpty(list.get(i).getCountselect())||list.get(i).getCountselect().equals("0")){
                continue;
            }else {
                // Builds "id_count," pieces, so ids 11 and 13 with 3.0 and 2.0 give
                // "11_3.0,13_2.0," before the trailing comma is cut.
                detailRepair=detailRepair+list.get(i).getId()+"_"+list.get(i).getCountselect()+",";
            }
        }
        if (detailRepair.contains(",")){
            detailRepair=detailRepair.substring(0,detailRepair.length()-1);
        }
        Intent intent=new Intent();
        intent.putExtra("detail_repair",detailRepair);
        intent.putExtra("pos",pos);
        setResult(2,intent);
        finish();
    }

    /*提交库存调整审核申请*/
    public void saveHttp(){
        //将每个商品的detailid和选中数量拼接后返给后台
        String detailRepair="";
        // Builds detail_repair the same way as saveTongGuo, then wraps it in an approval request.
        for (int i=0;i<list.size();i++){
            if(Utils.isEmpty(list.get(i).getCountselect())||list.get(i).getCountselect().equals("0")){
                continue;
            }else {
                detailRepair=detailRepair+list.get(i).getId()+"_"+list.get(i).getCountselect()+",";
            }
        }
        if (detailRepair.contains(",")){
            detailRepair=detailRepair.substring(0,detailRepair.length()-1);
        }
        // A one-entry approval log taken from geenDao_user, which the pool thread in receiveValue
        // must already have loaded.
        List bbbbean = new ArrayList();
        Entity_ShHeOrder_KuaiJi shHeOrder = new Entity_ShHeOrder_KuaiJi();
        shHeOrder.setUid(geenDao_user.getUserid());
        shHeOrder.setCdate(Utils.getCurrentTime());
        shHeOrder.setType("0");
        shHeOrder.setHandleType("会计");
        shHeOrder.setName(geenDao_user.getUsername());
        shHeOrder.setRanklevel(geenDao_user.getRanklevel());
        shHeOrder.setRankTitle("发起");
        bbbbean.add(shHeOrder);
        String bdataJson = new Gson().toJson(bbbbean);
        // Product units and count come from the data extra, so entityData must have been passed in
        // for this path.
        Entity_TuiKu beanTuiKu=new Entity_TuiKu();
        beanTuiKu.setUnit1(entityData.getGeenDao_product().getUnit1());
        beanTuiKu.setUnit3(entityData.getGeenDao_product().getUnit3());
        beanTuiKu.setUnit4(entityData.getGeenDao_product().getUnit4());
        beanTuiKu.setProductcount(entityData.getGeenDao_product().getCount());
        beanTuiKu.setGuige(guige);
        beanTuiKu.setLibraryname(libraryname);
        beanTuiKu.setLibraryid(libraryid);
        beanTuiKu.setStartdate(prodata);
        String beanTuiKuJson = new Gson().toJson(beanTuiKu);
        // Stored in the inherited dialog field so saveBackInfo or the 404 case can dismiss it.
        dialog= DialogFactory.loadDialogBlack(Activity_Product_PD_ChengPin.this,getString(R.string.isSaveing));
        ArrayMap<String,String> map=new ArrayMap<>();
        map.put("comid", UserData.CompanyId(this));
        map.put("acttype","1");
        map.put("bak",bak);
        map.put("detail_shenhelog",bdataJson);
        map.put("directionid",productid);
        map.put("directionname",proname);
        map.put("directiontype","8");
        map.put("ftype",columnnameid);
        map.put("isfugai",fugai);
        // money is Utils.sub(sjkc, zcount), taken from the two stock extras.
        map.put("money", Utils.sub(sjkc,zcount));
        map.put("money_detail",detailRepair);
        map.put("moneytype","12");
        map.put("postids","15");
        map.put("state_shenhe","100");
        map.put("otherjson",beanTuiKuJson);
        map.put("touserids",UserData.UserId(Activity_Product_PD_ChengPin.this));
        OKHttpUtils.doPostRequest(this, "account=PINDAN_MOBILE_CLIENT&act=Save_Check&", map, new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                Message message=handlerHolder.obtainMessage();
                message.what=404;
                handlerHolder.sendMessage(message);
            }
            @Override
            public void onResponse(Call call, Response response) throws IOException {
                String json=response.body().string();
                saveBackInfo(json);
            }
        });
    }

    /*设置保存网络请求网络返回*/
    private void saveBackInfo(String json) {
        // Handles the approval response: a false state re-enables saving and may offer an
        // overwrite retry, while success returns result code 2 and finishes.
        try {
            JSONObject jsonObject=new JSONObject(json);
            if (jsonObject.getString("state").equals("false")){
                final String msg=jsonObject.getString("msg");
                // UI work goes through runOnUiThread because this can run on the HTTP callback
                // thread.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        DialogFactory.dialogDismiss(Activity_Product_PD_ChengPin.this,dialog);
                        save.setEnabled(true);
                        // Only a message containing the resubmit-with-overwrite phrase offers the
                        // retry; accepting it sets fugai to "1" and calls savePandiankucun.
                        if (msg.contains("是否重新提交申请覆盖保存")){
                            Dialog_Center dialogCenter = new Dialog_Center(Activity_Product_PD_ChengPin.this, msg);
                            dialogCenter.dialog();
                            dialogCenter.setOnAlertListener(new Dialog_Center.AlertListener() {
                                @Override
                                public void ok() {
                                    fugai="1";
                                    savePandiankucun();
                                }
                                @Override
                                public void cancel() {
                                }
                            });
                        }else {
                            DialogFactory.showDialog(Activity_Product_PD_ChengPin.this,msg);
                            return;
                        }
                    }
                });
            }else {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        DialogFactory.dialogDismiss(Activity_Product_PD_ChengPin.this,dialog);
                    }
                });
                setResult(2,new Intent());
                finish();
            }
        }catch (JSONException e){
            System.out.println(e.toString());
        }
    }

    /**
     * Shared by savePandiankucun and updateHttp; each call replaces it with a fresh instance.
     */
    private RequestParams params;
    /*保存盘单库存接口*/
    private void savePandiankucun() {
        // Sends the stock-check save through XutilsHttpUtil; the result comes back as a message on
        // handlerHolder.
        dialog= DialogFactory.loadDialogBlack(Activity_Product_PD_ChengPin.this,getString(R.string.isSaveing));
        // Kept in xhu so onDestroy can call httpFinish on it and updateHttp can reuse it.
        xhu=new XutilsHttpUtil(this,handlerHolder);
        params=new RequestParams();
        params.addQueryStringParameter("id",id);
        params.addQueryStringParameter("comid",UserData.CompanyId(this));
        params.addQueryStringParameter("userid",UserData.UserId(this));
        params.addQueryStringParameter("libraryid",libraryid);
        params.addQueryStringParameter("productid",productid);
        params.addQueryStringParameter("startdate",prodata);
        params.addQueryStringParameter("zkucun",zcount);
        params.addQueryStringParameter("skucun",sjkc);
        params.addQueryStringParameter("bak",bak);
        params.addQueryStringParameter("fugai",fugai);
        xhu.xutilsHttp_2("account=PINDAN_MOBILE_CLIENT&act=Save_pandiankucun&", "http://203.0.113.10:6013/tools/SignAPI.ashx?", params);
    }

    /*设置保存网络请求网络返回*/
    private void operateData(String json) {
        // Handles the stock-check save response; it arrives through handlerMessage, so it already
        // runs on the UI thread.
        try {
            JSONObject jsonObject=new JSONObject(json);
            if (jsonObject.getString("state").equals("false")){
                // The same overwrite phrase check as saveBackInfo; confirming repeats
                // savePandiankucun with fugai "1" until the server accepts or the user cancels.
                if (jsonObject.getString("msg").contains("是否重新提交申请覆盖保存")){
                    Dialog_Center dialogCenter = new Dialog_Center(Activity_Product_PD_ChengPin.this, jsonObject.getString("msg"));
                    dialogCenter.dialog();
                    dialogCenter.setOnAlertListener(new Dialog_Center.AlertListener() {
                        @Override
                        public void ok() {
                            fugai="1";
                            savePandiankucun();
                        }
                        @Override
                        public void cancel() {
                        }
                    });
                }else {
                    DialogFactory.showDialog(this, jsonObject.getString("msg"));
                    return;
                }
            }else {
                setResult(2,new Intent());
                finish();
            }
        }catch (JSONException e){
            System.out.println(e.toString());
        }
    }

    /*后台修改id对应的数据的开始时间*/
    private void updateHttp() {
        // Sends the stored start date and both stock values for inventory id; it reuses xhu, so
        // savePandiankucun must have created it first.
        params=new RequestParams();
        params.addQueryStringParameter("inventoryid",id);
        params.addQueryStringParameter("startdate",prodata);
        params.addQueryStringParameter("zkucun",zcount);
        params.addQueryStringParameter("skucun",sjkc);
        params.addQueryStringParameter("userid",UserData.UserId(this));
        params.addQueryStringParameter("comid",UserData.CompanyId(this));
        xhu.xutilsHttp_4("account=PINDAN_MOBILE_CLIENT&act=Update_StartdateById&", "http://203.0.113.10:6013/tools/SignAPI.ashx?", params);
    }

    /*设置保存网络请求网络返回*/
    private void updateHttpfan(String json) {
        // Only a false state is reported, as a toast; success changes nothing on screen.
        try {
            JSONObject jsonObject=new JSONObject(json);
            if (jsonObject.getString("state").equals("false")){
                DialogFactory.showToast(this, jsonObject.getString("msg"));
            }
        }catch (JSONException e){
            System.out.println(e.toString());
        }
    }


    @Override
    public void handlerMessage(Message msg) {
        // Every message stops the spinner; after onDestroy nothing is handled.
        if (ispay){
            swipeRefreshLayout.setRefreshing(false);
            switch (msg.what) {
                case 404:
                    DialogFactory.dialogDismiss(Activity_Product_PD_ChengPin.this,dialog);
                    DialogFactory.showToast(this,getResources().getString(R.string.internet_less));
                    break;
                // Binds a new adapter over the shared list and enables save; an empty list still
                // binds, after a dialog saying there are no orders to choose.
                case 20:
                    if(list.size()==0){
                        DialogFactory.showDialog(this,"暂无可选订单");
                    }
                    save.setClickable(true);
                    adapter = new Adapter_Order_XiaoQi_Inside(this,list);
                    listView.setAdapter(adapter);
                    break;
                // 200, 202 and 204 carry the raw JSON response in msg.obj.
                case 200:
                    DialogFactory.dialogDismiss(Activity_Product_PD_ChengPin.this,dialog);
                    saveBackInfo(msg.obj.toString());
                    break;

                case 202:
                    DialogFactory.dialogDismiss(Activity_Product_PD_ChengPin.this,dialog);
                    operateData(msg.obj.toString());
                    break;
                case 204:
                    updateHttpfan(msg.obj.toString());
                    break;
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pending messages are dropped so no callback touches views after the screen is destroyed.
        if (handlerHolder != null) {
            handlerHolder.removeCallbacksAndMessages(null);
        }
        ispay = false;
        if (xhu != null) {
            xhu.httpFinish();
        }
    }


    /**
     * currentPosIn is the row whose quantity popup is open; it is set before showPop and read by
     * the popup's save button.
     */
    private int currentPosOut,currentPosIn;
    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
    }

    @Override
    public boolean onItemLongClick(AdapterView<?> adapterView, View view, int i, long l) {
        // Returning true consumes the long press so no further handling follows.
        return true;
    }

    /**
     * Renders each order row with a checkbox and an editable shortage quantity, writing edits
     * straight into the entries it shares with the activity's list.
     */
    public class Adapter_Order_XiaoQi_Inside extends BaseAdapter{
        private Context context;
        private List<Entity_Work_ChuKu.Entity_Work_ChuKu_d> listInside;
        public Adapter_Order_XiaoQi_Inside(Context context, List<Entity_Work_ChuKu.Entity_Work_ChuKu_d>  listInside) {
            this.context=context;
            this.listInside=listInside;
            // One popup per adapter instance, reused for every row.
            popupInit();
        }

        private TextView savePop;

        private EditText changeEditPop;
        /**
         * Builds the quantity popup: only digits and a dot are accepted, and 6 is passed to
         * Utils.setPoint for the field.
         */
        private void popupInit() {
            View inflate= LayoutInflater.from(context).inflate(R.layout.dialog_order_change_price, null);
            savePop = (TextView) inflate.findViewById(R.id.save);
            changeEditPop = (EditText) inflate.findViewById(R.id.minPrice);
            changeEditPop.setInputType(InputType.TYPE_NUMBER_FLAG_DECIMAL);
            changeEditPop.setKeyListener(DigitsKeyListener.getInstance("0123456789."));
            Utils.setPoint(changeEditPop,6);
            popupWindow = new PopupWindow(inflate, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            // A transparent background together with outside-touchable lets a tap outside close
            // the popup; resize mode keeps it above the keyboard.
            popupWindow.setBackgroundDrawable(new ColorDrawable(0x00000000));
            popupWindow.setFocusable(true);
            popupWindow.setOutsideTouchable(true);
            popupWindow.setInputMethodMode(PopupWindow.INPUT_METHOD_NEEDED);
            popupWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
            popupWindow.update();


            savePop.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // An empty field keeps the value shown as the hint; an error is shown only
                    // when both the field and yuancount are empty.
                    if(Utils.isEmpty(changeEditPop.getText().toString())&&Utils.isEmpty(yuancount)){
                        DialogFactory.showToast(Activity_Product_PD_ChengPin.this,"请填写产品数量");
                        return;
                    }else if(!Utils.isEmpty(changeEditPop.getText().toString())&&!changeEditPop.getText().toString().matches("\\d+\\.?\\d*|\\.\\d+")){
                        DialogFactory.showToast(Activity_Product_PD_ChengPin.this,"请填写产品数量");
                        return;
                    }else {
                        yuancount=Utils.isEmpty(changeEditPop.getText().toString())?yuancount:changeEditPop.getText().toString();
                        // The shortage may not exceed the row's own quantity: a row of "4" rejects
                        // 5 but accepts 2.5; the total against count1 is checked only when saving.
                        if(Double.parseDouble(yuancount)>
                                (Integer.parseInt(listInside.get(currentPosIn).getCount()))
                        ) {
                            DialogFactory.showDialog(Activity_Product_PD_ChengPin.this,"缺货数量不得大于原单已选数量");
                            return;
                        }
                        listInside.get(currentPosIn).setCheck(true);
                        listInside.get(currentPosIn).setCountselect(yuancount);
                        double sumAll=0;
                        for (int i = 0; i < listInside.size(); i++) {
                            if(listInside.get(i).getCheck()&&!listInside.get(i).getCountselect().equals("0")){
                                sumAll=sumAll+Double.parseDouble(listInside.get(i).getCountselect());
                            }
                        }
                        notifyDataSetChanged();
                        Utils.hideInput(Activity_Product_PD_ChengPin.this,v);
                        popupWindow.dismiss();
                    }
                }
            });

        }

        private PopupWindow popupWindow;
        /**
         * Opens the popup at the bottom, keeps the current selection in yuancount and shows it as
         * the hint, so saving an empty field keeps that value.
         */
        private void showPop(View view, String count){
            popupWindow.showAtLocation(view, Gravity.BOTTOM, 0,  0);
            yuancount=count;
            changeEditPop.requestFocus();
            changeEditPop.setText("");
            changeEditPop.setHint(yuancount);
        }
        @Override
        public int getCount() {
            return listInside.size();
        }

        @Override
        public Object getItem(int i) {
            return listInside.get(i);
        }

        @Override
        public long getItemId(int i) {
            return i;
        }

        /**
         * Rebinds a recycled row and re-attaches its listeners each time so they capture the
         * current position.
         */
        @Override
        public View getView(final int position, View convertView, ViewGroup viewGroup) {
            ViewHolder viewHolder=null;
            if(convertView==null){
                convertView=LayoutInflater.from(context).inflate(R.layout.adapter_order_xiaoqi_inside,null);
                viewHolder=new ViewHolder();
                viewHolder.text1= (TextView) convertView.findViewById(R.id.text1);

                viewHolder.text2= (TextView) convertView.findViewById(R.id.text2);
                viewHolder.text3= (TextView) convertView.findViewById(R.id.text3);
                viewHolder.text4= (TextView) convertView.findViewById(R.id.text4);
                viewHolder.layout= (LinearLayout) convertView.findViewById(R.id.layout);
                viewHolder.checkBox= (ImageView) convertView.findViewById(R.id.checkBox);
                viewHolder.unit= (TextView) convertView.findViewById(R.id.unit);
                viewHolder.xuanze= (TextView) convertView.findViewById(R.id.xuanze);
                viewHolder.countSelect= (TextView) convertView.findViewById(R.id.countSelect);
                convertView.setTag(viewHolder);
            }else {
                viewHolder= (ViewHolder) convertView.getTag();
            }
            // Tapping the row opens the order record screen for its orderid with ftype "forder".
            viewHolder.layout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent=new Intent();
                    intent.setClass(context, Activity_OrderJiLuByDataBase.class);
                    intent.putExtra("ftype","forder");
                    intent.putExtra("orderid", listInside.get(position).getOrderid());
                    context.startActivity(intent);
                }
            });
            viewHolder.text1.setText("单号:"+listInside.get(position).getNum());
            viewHolder.text1.setVisibility(View.VISIBLE);
            viewHolder.text2.setVisibility(View.GONE);
            viewHolder.xuanze.setVisibility(View.VISIBLE);
            viewHolder.unit.setVisibility(View.GONE);
            String yixuanString;
            yixuanString=listInside.get(position).getCount()+listInside.get(position).getUnit1();
            viewHolder.text3.setText("原单已选:"+yixuanString);
            viewHolder.xuanze.setText("缺货");
            viewHolder.checkBox.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    // Unchecking clears the row's selection to "0"; the totals worked out in this
                    // listener are not shown anywhere.
                    if (listInside.get(position).getCheck()) {
                        listInside.get(position).setCheck(false);
                        listInside.get(position).setCountselect("0");
                        double sumAll=0;
                        for (int i = 0; i < listInside.size(); i++) {
                            if (Utils.isEmpty(listInside.get(i).getCountselect())) {
                                continue;
                            }else {
                                sumAll=sumAll+Double.parseDouble(listInside.get(i).getCountselect());
                            }
                        }
                    } else {
                        double sumAll=0;
                        for (int i = 0; i < listInside.size(); i++) {

                            if (Utils.isEmpty(listInside.get(i).getCountselect())) {
                                continue;
                            }else {
                                sumAll=sumAll+Double.parseDouble(listInside.get(i).getCountselect());
                            }
                        }
                        // Checking gives the row min(remaining, row quantity), where remaining is
                        // count1 minus all selections: count1 5, others 3 and row 4 select "2.0".
                        double ffff=Double.parseDouble(count1)-sumAll;
                        // Only a negative remainder refuses the check; a remainder of exactly 0
                        // checks the row with "0.0".
                        if(ffff<0){
                            DialogFactory.showToast(Activity_Product_PD_ChengPin.this,"暂无剩余产品可选择");
                            listInside.get(position).setCheck(false);
                            if (tiaozhenghou != null) {
                                tiaozhenghou.setText("调整后可用库存:"+"0"+util);
                            }
                            notifyDataSetChanged();
                            return;
                        }
                        double newCount=0;
                        if(ffff>Double.parseDouble(listInside.get(position).getCount())){
                            newCount=Double.parseDouble(listInside.get(position).getCount());
                        }else {
                            newCount=ffff;
                        }
                        listInside.get(position).setCheck(true);
                        listInside.get(position).setCountselect(newCount+"");
                        double sumAllCount=0;
                        for (int i = 0; i < listInside.size(); i++) {

                            if (Utils.isEmpty(listInside.get(i).getCountselect())) {
                                continue;
                            }else {
                                sumAllCount=sumAllCount+Double.parseDouble(listInside.get(i).getCountselect());
                            }
                        }
                    }

                    notifyDataSetChanged();

                }
            });
            // The first bind runs the automatic allocation over all rows before any row shows its
            // selection.
            if(isCalculate){
                isCalculate=false;
                yikaishiTrueorFalse(listInside);
            }
            viewHolder.countSelect.setText(listInside.get(position).getCountselect());
            if(listInside.get(position).getCheck()){
                viewHolder.checkBox.setImageResource(R.drawable.img_checkbox_check);
            }else {
                viewHolder.checkBox.setImageResource(R.drawable.img_checkbox_uncheck);
            }
            // Actual shipped quantity is the row quantity minus its selection, an empty selection
            // counting as 0, so 4 and "3.0" show 1.0.
            double xuanzhnehou=Double.parseDouble(listInside.get(position).getCount())-Double.parseDouble(Utils.isEmpty(listInside.get(position).getCountselect())?"0":listInside.get(position).getCountselect());
            viewHolder.text4.setText("实际出库: "+xuanzhnehou+listInside.get(position).getUnit1());
            viewHolder.countSelect.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // currentPosIn must be set before showPop, because the popup's save button
                    // writes to that row.
                    currentPosIn=position;
                    Utils.toggleInput(context);
                    showPop(v,(Utils.isEmpty(listInside.get(position).getCountselect()))?"0":listInside.get(position).getCountselect());
                }
            });
            return convertView;
        }
        /**
         * Fills rows in list order until count1 is used up: with 7 and rows 4, 5 and 2, the first
         * gets "4", the second "3.0", and the third is unchecked with an empty selection.
         */
        private void yikaishiTrueorFalse(List<Entity_Work_ChuKu.Entity_Work_ChuKu_d> listComeIn){

            double d_count11=Double.parseDouble(count1);
            for (int i = 0; i < listComeIn.size(); i++) {
                if (d_count11>0){
                    // A row that fits whole takes its own count string, while a partial row takes
                    // the remainder as a double string.
                    if(d_count11>=Double.parseDouble(listComeIn.get(i).getCount())){
                        d_count11=d_count11-Double.parseDouble(listComeIn.get(i).getCount());
                        listComeIn.get(i).setCheck(true);
                        listComeIn.get(i).setCountselect(Utils.isEmpty(listComeIn.get(i).getCount())?"0":listComeIn.get(i).getCount());
                    }else {
                        listComeIn.get(i).setCountselect(d_count11+"");
                        listComeIn.get(i).setCheck(true);
                        d_count11=d_count11-d_count11;
                    }
                }else {
                    listComeIn.get(i).setCheck(false);
                    listComeIn.get(i).setCountselect("");
                }
            }

        }
        /**
         * Holds one row's views in the row's tag so a recycled view skips the findViewById calls.
         */
        private class  ViewHolder{
            TextView text1;

            TextView text2;
            TextView text3;
            TextView  xuanze, kucunReal;
            TextView unit,countSelect,text4;
            ImageView checkBox;
            LinearLayout layout;
        }
    }
}
