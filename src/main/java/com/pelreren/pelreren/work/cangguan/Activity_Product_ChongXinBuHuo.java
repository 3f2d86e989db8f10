/*
 * Lets a user re-allocate each product of a restock order across dated stock batches and then
 * submit that allocation. On start it fetches the products and their batch rows for the order id
 * in the intent. httpBackInfo pre-fills the selections and, when available stock falls short, adds
 * a 缺货 (shortage) row that holds the deficit. The two nested adapters edit those same Detail
 * objects in place, through a checkbox or a bottom popup, and refresh each product's selected
 * total. Saving checks that every product's selections add up to its count, then chains requests
 * (save, optional shortage record, list reload) whose replies all arrive through handlerMessage.
 */
package com.pelreren.pelreren.work.cangguan;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Message;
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
import com.pelreren.pelreren.R;
import com.pelreren.pelreren.UserData;
import com.pelreren.pelreren.entity.Entity_Client;
import com.pelreren.pelreren.entity.Entity_User;
import com.pelreren.pelreren.utils.DialogFactory;
import com.pelreren.pelreren.utils.Dialog_Center;
import com.pelreren.pelreren.utils.HandlerUtils;
import com.pelreren.pelreren.utils.Utils;
import com.pelreren.pelreren.utils.XutilsHttpUtil;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Serves as its own click, item and handler-message listener; every XutilsHttpUtil is built with
 * handlerHolder, which hands replies to handlerMessage.
 */
public class Activity_Product_ChongXinBuHuo extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener, AdapterView.OnItemLongClickListener, HandlerUtils.OnReceiveMessageListener{
    private ImageView back;
    private TextView save;
    private TextView nodata;
    private TextView titleName;
    /**
     * Row position received from the caller; it is only passed back unchanged in the result
     * intent.
     */
    private String pos;
    private SwipeRefreshLayout swipeRefreshLayout;
    private ListView listView;
    private TextView alertText;
    private Entity_User entity;
    private Adapter_Order_XiaoQi adapter;
    /**
     * Caller tag; getUpdateListHttp sends its reload only when this is "officework" or
     * "storekeeper".
     */
    private String src;
    private RequestParams params;
    /**
     * Recreated by getXiaoQiListHttp and saveHttp; queHuoHttp and getUpdateListHttp reuse the
     * instance created by saveHttp, so they only run after a save has started.
     */
    private XutilsHttpUtil xhu = null;
    private HandlerUtils.HandlerHolder handlerHolder = null;
    /**
     * Cleared in onDestroy so that handlerMessage ignores replies that arrive afterwards.
     */
    private boolean ispay = true;
    private String orderid;
    /**
     * Products returned for the order, each with a Detail list of dated batches; the adapters
     * modify these objects in place and saveHttp reads them back.
     */
    private ArrayList<Entity_Client> list;
    /**
     * Outer and inner row indexes of the quantity being edited; set when countSelect is tapped and
     * read by the popup's save button.
     */
    private int currentPosOut;
    private int currentPosIn;
    private String allmoney;
    private String payprice;
    private String count;
    private String zdata;
    private String mol;
    private String bak;
    private String agencyprice;
    private String customerid;
    private String pickupuserid;
    private String sendtype;
    private String orderdetail;
    /**
     * Quantity the popup falls back on when its field is left empty; showPop seeds it with the
     * row's current selection, or with empty text when that selection is "0".
     */
    private String yuancount="";
    private String quehuo="0";
    /**
     * Product ids that have a shortage row, each followed by a comma; rebuilt on every save press
     * and sent by queHuoHttp.
     */
    private String quehuoPros="";
    /**
     * Set when a save press finds a shortage row, so that saveBackInfo sends queHuoHttp before
     * reloading.
     */
    private Boolean isQueHuo=false;
    private String queHuoType;

    @Override
    protected void setConvertView(Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.activity_user_post, null);
    }

    @Override
    protected void findViewById() {
        back = (ImageView) findViewById(R.id.img_back);
        listView= (ListView) findViewById(R.id.listView);
        nodata= (TextView) findViewById(R.id.noData);
        titleName= (TextView) findViewById(R.id.titleName);
        save= (TextView) findViewById(R.id.save);
        alertText= (TextView) findViewById(R.id.alertText);
        alertText.setVisibility(View.GONE);
        save.setVisibility(View.VISIBLE);
        titleName.setText("重新补货");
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
    private void swipeRefreshInit() {
        swipeRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.swipeLayout);
        swipeRefreshLayout.setColorSchemeResources(R.color.common_blue);
        swipeRefreshLayout.setSize(SwipeRefreshLayout.DEFAULT);
        swipeRefreshLayout.setProgressViewEndTarget(true, 100);
        // Turns the spinner on from a posted runnable so it runs after the layout is attached;
        // handlerMessage turns it off on the first reply.
        swipeRefreshLayout.post(new Runnable() {
            @Override
            public void run() {
                swipeRefreshLayout.setRefreshing(true);
            }
        });
        // Pulling down only stops the spinner; it does not reload the list.
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                swipeRefreshLayout.setRefreshing(false);
            }
        });
        listView.setOnScrollListener(new Utils.SwpipeListViewOnScrollListener(swipeRefreshLayout));
    }

    @Override
    protected void initDate() {
        // The holder must exist before any request, because every XutilsHttpUtil is constructed
        // with it.
        handlerHolder = new HandlerUtils.HandlerHolder(this);
        receiveValue();
    }

    /**
     * 接收其他界面传递过来数据
     */
    private void receiveValue() {
        Bundle bundle = this.getIntent().getExtras();
        // Without extras nothing is requested and list stays null, so the save button then does
        // nothing.
        if (bundle != null) {
             orderid = bundle.getString("orderid");
             pos = bundle.getString("pos");
             src= bundle.getString("src");
            getXiaoQiListHttp();
        }
    }

    /**
     * 获取消期物品列表
     */
    private void getXiaoQiListHttp() {
        // Loads the order's products with their batch rows; httpBackInfo parses the reply.
        xhu = new XutilsHttpUtil(this, handlerHolder);
        params = new RequestParams();
        params.addQueryStringParameter("comid", UserData.CompanyId(this));
        params.addQueryStringParameter("userid", UserData.UserId(this));
        params.addQueryStringParameter("orderid", orderid);
        xhu.xutilsHttp_3("account=PINDAN_MOBILE_CLIENT&act=Find_OrderAndXiaoqiByProductid2&", "http://203.0.113.10:6013/tools/SignAPI.ashx?", params);
    }

    /**
     * Parses the product list and spreads each product's count over its batches. All counts arrive
     * as strings and go through Integer.parseInt; only JSONException is caught here.
     */
    private void httpBackInfo(String obj) {
        try {
            JSONObject jo=new JSONObject(obj);
            // A "false" state shows the server message and leaves list null.
            if(jo.getString("state").equals("false")){
                DialogFactory.showToast(this,jo.getString("msg"));
                return;
            }
            Type type = new TypeToken<List<Entity_Client>>() {}.getType();
            list = new Gson().fromJson(jo.getString("data"), type);
            for(int i=0;i<list.size();i++){
                int ppp=Integer.parseInt(list.get(i).getCount());//补货数量
                int bbb=0;
                // First pass clears every selection and totals realcount, which is the stock
                // available across all of the product's batches.
                for(int j=0;j<list.get(i).getDetail().size();j++){//每个订单商品有多个时间不同的消期列表
                    list.get(i).getDetail().get(j).setCountselect("");//初始化已选
                    bbb=bbb+Integer.parseInt(list.get(i).getDetail().get(j).getRealcount());//可用累加
                }
                // Shortage case: every batch with stock is taken whole and a 缺货 row carries the
                // rest. Example: count 10 with batches of realcount 3 and 4 gives bbb 7, so both
                // batches are selected at 3 and 4 and the shortage row gets countselect 3.
                if(ppp>bbb){//说明可用库存不够,数量缺货
                    for(int j=0;j<list.get(i).getDetail().size();j++){
                        if(Integer.parseInt(list.get(i).getDetail().get(j).getRealcount())>0){
                            list.get(i).getDetail().get(j).setCheck(true);
                            list.get(i).getDetail().get(j).setCountselect(list.get(i).getDetail().get(j).getRealcount());
                        }
                    }
                    // The shortage row has zero stock and starts checked; its startdate text 缺货 is
                    // the marker that every other method tests for.
                    Entity_Client.Detail c=new Entity_Client.Detail();
                    c.setStartdate("缺货");
                    c.setCountselect(""+(ppp-bbb));
                    c.setCount("0");
                    c.setRealcount("0");
                    c.setQuehuo("0");
                    c.setYucount("0");
                    c.setCheck(true);
                    list.get(i).getDetail().add(c);
                }else{//可用库存足够
                    // Enough stock: batches are filled in list order until the count is met.
                    // Before each batch the selected total ccc is recomputed, and the batch takes
                    // min(realcount, count minus ccc). Example: count 5 with realcounts 3 and 4
                    // means the first batch takes 3 (keeps 0) and the second takes 2 (keeps 2).
                    for(int j=0;j<list.get(i).getDetail().size();j++){
                        int ccc=0;//已选标记
                        for(int k=0;k<list.get(i).getDetail().size();k++){
                            if(list.get(i).getDetail().get(k).getCheck()){
                                if(!list.get(i).getDetail().get(k).getCountselect().equals("0")){
                                    ccc=ccc+Integer.parseInt(list.get(i).getDetail().get(k).getCountselect());//已累加
                                }
                            }
                        }
                        int ddd=ppp-ccc;//剩余选择标记
                        // Once ddd reaches 0, the remaining batches stay unselected.
                        if(ddd>0){//有剩余可用标记
                            if(Integer.parseInt(list.get(i).getDetail().get(j).getRealcount())>0){//有数量
                                list.get(i).getDetail().get(j).setCheck(true);
                                if(Integer.parseInt(list.get(i).getDetail().get(j).getRealcount())>=ddd){//可用数量大于剩余
                                    list.get(i).getDetail().get(j).setCountselect(""+ddd);
                                }else{//可用数量小于剩余
                                    list.get(i).getDetail().get(j).setCountselect(list.get(i).getDetail().get(j).getRealcount());
                                }
                                // yucount is what the batch keeps after this selection; the inner
                                // row shows it as 剩余 (remaining).
                                list.get(i).getDetail().get(j).setYucount(""+(Integer.parseInt(list.get(i).getDetail().get(j).getRealcount())-Integer.parseInt(list.get(i).getDetail().get(j).getCountselect())));
                            }
                        }
                    }
                }
                // Stores the product's selected total; the adapter does not exist yet, so the
                // notify inside that method is skipped.
                getHaveSelectCount(i);//初始化每个订单被选数量
            }
            adapter=new Adapter_Order_XiaoQi(this,list);
            listView.setAdapter(adapter);
        } catch (JSONException e) {
            System.out.println(e.toString());
        }
    }




    @Override
    public void onClick(View v) {
        if(v==back){
            finish();
        }else if(v==save){
            // list is null until a load succeeds.
            if(list==null){
                return;
            }
            // Each product's checked selections, shortage row included, must add up exactly to its
            // count, and one mismatch blocks the save. Example: count 10 with 3 and 4 selected and
            // no shortage row sums to 7, so the toast appears.
            boolean bbb=false;
            for(int i=0;i<list.size();i++){//每个订单
                int sum=0;
                for(int j=0;j<list.get(i).getDetail().size();j++){//选择时间
                    if(list.get(i).getDetail().get(j).getCheck()){
                        if(!Utils.isEmpty(list.get(i).getDetail().get(j).getCountselect())){
                            sum=sum+Integer.parseInt(list.get(i).getDetail().get(j).getCountselect());
                        }
                    }
                }
                if(sum!=Integer.parseInt(list.get(i).getCount())){
                    bbb=true;
                    break;
                }
            }
            if(bbb){
                DialogFactory.showToastLong(this,"有产品选择未达到出库数量, 请检查");
                return;
            }
            // Collects the shortage rows: xx becomes non-empty only when some product has one, and
            // quehuoPros receives that product's id followed by a comma.
            String xx="";
            quehuoPros="";
            for(int k=0;k<list.size();k++){//每个订单
                for(int l=0;l<list.get(k).getDetail().size();l++){//选择时间
                    if(list.get(k).getDetail().get(l).getStartdate().equals("缺货")){
                        xx=xx+list.get(k).getName()+" [缺货"+list.get(k).getDetail().get(l).getCountselect()+list.get(k).getUnit1()+"]\n";
                        quehuoPros=quehuoPros+list.get(k).getProductid()+",";
                    }
                }
            }
            // No shortage gives a plain confirmation. Either confirmation disables save to block a
            // second submit; a failed reply turns it back on.
            if(Utils.isEmpty(xx)){
                Dialog_Center dc=new Dialog_Center(this, "确定保存吗？");
                dc.dialog();
                dc.setOnAlertListener(new Dialog_Center.AlertListener() {
                    @Override
                    public void ok() {
                        save.setEnabled(false);
                        saveHttp();
                    }
                    @Override
                    public void cancel() {
                    }
                });
            }else{
                // Shortage: the flag makes saveBackInfo send queHuoHttp after the save succeeds,
                // and the summary text is replaced by a fixed prompt.
                isQueHuo=true;
                xx="确定发出[缺货单]吗？";
                Dialog_Center dc=new Dialog_Center(this, xx);
                dc.dialog();
                dc.setOnAlertListener(new Dialog_Center.AlertListener() {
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
     * Builds three parallel comma lists with one entry per checked row whose selection is
     * non-empty and not "0": the product's xiaoqiid, the row's startdate and the selected count.
     * The shortage row is included with startdate 缺货. Example: product id A with batch d1 at 3 and
     * a shortage of 3 gives xiaoqiids "A,A", startdates "d1,缺货" and bcounts "3,3".
     */
    public void saveHttp() {
        String xx="";
        String yy="";
        String zz="";
        for(int i=0;i<list.size();i++){//每个订单
            for(int j=0;j<list.get(i).getDetail().size();j++){//选择时间
                if(list.get(i).getDetail().get(j).getCheck()){
                    if(!Utils.isEmpty(list.get(i).getDetail().get(j).getCountselect())){
                        if(!list.get(i).getDetail().get(j).getCountselect().equals("0")){
                            xx=xx+list.get(i).getXiaoqiid()+",";
                            yy=yy+list.get(i).getDetail().get(j).getStartdate()+",";
                            zz=zz+list.get(i).getDetail().get(j).getCountselect()+",";
                        }
                    }
                }
            }
        }
        // Removes the trailing comma from each list.
        xx=xx.substring(0,xx.length()-1);
        yy=yy.substring(0,yy.length()-1);
        zz=zz.substring(0,zz.length()-1);
        // This loading dialog stays open across the chained requests until a failed save,
        // getUpdateListHttp's replacement, or the 404 or 202 branch of handlerMessage closes it.
        dialog = DialogFactory.loadDialogBlack(this, getString(R.string.isSaveing));
        xhu = new XutilsHttpUtil(this, handlerHolder);
        params = new RequestParams();
        params.addQueryStringParameter("comid", UserData.CompanyId(this));
        params.addQueryStringParameter("userid", UserData.UserId(this));
        params.addQueryStringParameter("orderid", orderid);
        params.addQueryStringParameter("xiaoqiids", xx);
        params.addQueryStringParameter("startdates", yy);
        params.addQueryStringParameter("bcounts", zz);
        xhu.xutilsHttp("account=PINDAN_MOBILE_CLIENT&act=Save_BhToOrder2&", "http://203.0.113.10:6013/tools/SignAPI.ashx?", params);
    }
    /**
     * Always shows the server message. On failure it closes the dialog and re-enables save; on
     * success it goes on to the shortage request or straight to the reload.
     */
    private void saveBackInfo(String obj) {
        try {
            JSONObject jo=new JSONObject(obj);
            String state=jo.getString("state");
            DialogFactory.showToastLong(this,jo.getString("msg"));
            if (state.equals("false")) {
                DialogFactory.dialogDismiss(this, dialog);
                save.setEnabled(true);
                return;
            }
            if(isQueHuo){//有缺货
                queHuoHttp(orderid);
            }else{
                getUpdateListHttp();
            }
        } catch (JSONException e) {
            System.out.println(e.toString());
        }
    }
    /**
     * Records the shortage for the product ids gathered in onClick, with the trailing comma
     * removed, using the xhu that saveHttp created.
     */
    private void queHuoHttp(String orderid){
        params = new RequestParams();
        params.addQueryStringParameter("comid", UserData.CompanyId(this));
        params.addQueryStringParameter("userid", UserData.UserId(this));
        params.addQueryStringParameter("orderid", orderid);
        params.addQueryStringParameter("productids", quehuoPros.substring(0,quehuoPros.length()-1));
        params.addQueryStringParameter("ftype", queHuoType);
        xhu.xutilsHttp_4("account=PINDAN_MOBILE_CLIENT&act=Save_CgdQuehuo&", "http://203.0.113.10:6013/tools/SignAPI.ashx?", params);
    }
    /**
     * The reload runs only if the shortage request succeeds; on failure the message is shown and
     * the chain stops.
     */
    private void queHuoBackInfo(String obj) {
        try {
            JSONObject jo=new JSONObject(obj);
            String state=jo.getString("state");
            DialogFactory.showToastLong(this,jo.getString("msg"));
            if (state.equals("false")) {
                return;
            }
            getUpdateListHttp();

        } catch (JSONException e) {
            System.out.println(e.toString());
        }
    }
    /**
     * Swaps the saving dialog for a fresh one, then requests the first page of the order list from
     * the endpoint that matches src; any other src sends nothing.
     */
    private void getUpdateListHttp() {
        DialogFactory.dialogDismiss(this, dialog);
        dialog = DialogFactory.loadDialogBlack(this, getString(R.string.isSaveing));
        params = new RequestParams();
        params.addQueryStringParameter("comid", UserData.CompanyId(this));
        params.addQueryStringParameter("userid", UserData.UserId(this));
        params.addQueryStringParameter("orderid", orderid);
        params.addQueryStringParameter("maxid", "1");
        params.addQueryStringParameter("fcount", "10");
        params.addQueryStringParameter("kw", "");
        params.addQueryStringParameter("state", "1000");
        if (src.equals("officework")) {
            xhu.xutilsHttp_2("account=PINDAN_MOBILE_CLIENT&act=FindOrderNe&", "http://203.0.113.10:6013/tools/SignAPI.ashx?", params);
        } else if (src.equals("storekeeper")) {
            xhu.xutilsHttp_2("account=PINDAN_MOBILE_CLIENT&act=FindOrderKu&", "http://203.0.113.10:6013/tools/SignAPI.ashx?", params);
        }
    }


    /**
     * Returns the raw reload response and the caller's pos with result code 1 and closes the
     * screen; a false state only shows the message and keeps the screen open.
     */
    private void updateBackInfo(String obj) {
        try {
            JSONObject jo=new JSONObject(obj);
            if(jo.getString("state").equals("false")){
                DialogFactory.showToast(this,jo.getString("msg"));
                return;
            }
            Intent intent = new Intent();
            intent.putExtra("data", obj);
            intent.putExtra("pos", pos);
            setResult(1, intent);
            finish();
        } catch (JSONException e) {
            System.out.println(e.toString());
        }
    }

    /**
     * Row taps do nothing; editing happens through the inner rows' checkbox and quantity views.
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

    }
    /**
     * Returning true consumes the long press.
     */
    @Override
    public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
        return true;
    }
    @Override
    public void handlerMessage(Message msg) {
        // The guard drops replies that arrive after onDestroy. Every other reply first stops the
        // spinner, then goes by code: 200 to saveBackInfo, 202 to updateBackInfo after the dialog
        // closes, 203 to httpBackInfo and 204 to queHuoBackInfo; 404 closes the dialog, re-enables
        // save and shows the network message.
        if (ispay){
            swipeRefreshLayout.setRefreshing(false);
            switch (msg.what) {
                case 200:
                    saveBackInfo(msg.obj.toString());
                    break;
                case 404:
                    DialogFactory.dialogDismiss(this, dialog);
                    save.setEnabled(true);
                    DialogFactory.showToast(this, getResources().getString(R.string.internet_less));
                    break;
                case 202:
                    DialogFactory.dialogDismiss(this, dialog);
                    updateBackInfo(msg.obj.toString());
                    break;
                case 203:
                    httpBackInfo(msg.obj.toString());
                    break;
                case 204:
                    queHuoBackInfo(msg.obj.toString());
                    break;
            }
        }
    }
    /**
     * Sums the product's checked, non-empty selections, leaving out the shortage row, into
     * bccount, which the outer row shows as 已选 (selected). Example: batches at 3 and 4 plus a
     * shortage of 3 give 7. Notifying the outer adapter makes a change in an inner row redraw the
     * product rows too.
     */
    private void getHaveSelectCount(int posPa){
        int bbb=0;
        for(int j=0;j<list.get(posPa).getDetail().size();j++){
            if(list.get(posPa).getDetail().get(j).getCheck()){
                if(!Utils.isEmpty(list.get(posPa).getDetail().get(j).getCountselect())){
                    if(!list.get(posPa).getDetail().get(j).getStartdate().equals("缺货")){
                        bbb=bbb+Integer.parseInt(list.get(posPa).getDetail().get(j).getCountselect());
                    }
                }
            }
        }
        list.get(posPa).setBccount(""+bbb);
        if(adapter!=null){
            adapter.notifyDataSetChanged();
        }
    }
    @Override
    public void onDestroy() {
        // Drops pending messages, blocks late replies through ispay and calls httpFinish on the
        // most recent client.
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
     * 外层列表
     */
    public class Adapter_Order_XiaoQi extends BaseAdapter {
        private Context context;
        private List<Entity_Client> listOutSide;
        /**
         * Holds only the inner adapter of the most recently bound row; each getView replaces it.
         */
        private Adapter_Order_XiaoQi_Inside adapterList;

        /**
         * Receives the activity's own list, so getView can also read bccount through list because
         * both refer to the same products.
         */
        public Adapter_Order_XiaoQi(Context mContext, List<Entity_Client> listOutSide) {
            context = mContext;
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

        /**
         * Binds one product row (name, pack size, stock, restock count and selected total) with a
         * nested list of its batches. Every bind builds a new inner adapter, with its own popup,
         * over the product's Detail list, so edits made there land directly in the shared data.
         */
        public View getView(final int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            if (convertView == null) {
                convertView = LayoutInflater.from(context).inflate(R.layout.adapter_order_xiaoqi, null);
                holder = new ViewHolder();
                holder.text1 = (TextView) convertView.findViewById(R.id.text1);
                holder.text2 = (TextView) convertView.findViewById(R.id.text2);
                holder.text3 = (TextView) convertView.findViewById(R.id.text3);
                holder.text4 = (TextView) convertView.findViewById(R.id.text4);
                holder.text5 = (TextView) convertView.findViewById(R.id.text5);
                holder.text6 = (TextView) convertView.findViewById(R.id.text6);
                holder.listView = (ListView) convertView.findViewById(R.id.listView);
                holder.topLayout = (LinearLayout) convertView.findViewById(R.id.topLayout);
                holder.listViewLayout = (LinearLayout) convertView.findViewById(R.id.listViewLayout);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            holder.text5.setVisibility(View.VISIBLE);
            holder.text6.setVisibility(View.VISIBLE);
            adapterList = new Adapter_Order_XiaoQi_Inside(context,listOutSide.get(position).getDetail(),position);
            holder.listView.setAdapter(adapterList);
            holder.text1.setText(listOutSide.get(position).getName());
            holder.text2.setText(listOutSide.get(position).getUnit3()+"x"+listOutSide.get(position).getProductcount()
                    +listOutSide.get(position).getUnit1()+"/"+listOutSide.get(position).getUnit2());
            holder.text5.setText("库存: "+listOutSide.get(position).getKucun()+listOutSide.get(position).getUnit1());
            holder.text3.setText("重新补货: "+listOutSide.get(position).getCount()+listOutSide.get(position).getUnit1());
            // The selected line stays blank when bccount is empty or "0".
            if(!Utils.isEmpty(list.get(position).getBccount())){
                if(!list.get(position).getBccount().equals("0")){
                    holder.text6.setText("已选: "+list.get(position).getBccount()+listOutSide.get(position).getUnit1());
                }else{
                    holder.text6.setText("");
                }
            }else{
                holder.text6.setText("");
            }
            // The product's check flag acts as a collapse toggle: true hides the batch list and
            // false shows it. Tapping the header flips the flag.
            if(listOutSide.get(position).getCheck()){
                holder.listViewLayout.setVisibility(View.GONE);
            }else{
                holder.listViewLayout.setVisibility(View.VISIBLE);
            }
            holder.topLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(listOutSide.get(position).getCheck()){
                        listOutSide.get(position).setCheck(false);
                    }else{
                        listOutSide.get(position).setCheck(true);
                    }
                    notifyDataSetChanged();
                }
            });
            return convertView;
        }

        /**
         * Caches a row's views so that recycled rows skip the lookups.
         */
        private class ViewHolder {
            private TextView text1, text2, text3, text4, text5, text6;
            private LinearLayout topLayout, listViewLayout;
            private ListView listView;
        }
    }
    /**
     * 里层列表
     */
    public class Adapter_Order_XiaoQi_Inside extends BaseAdapter {

        private Context context;
        private List<Entity_Client.Detail> listInside;
        /**
         * Index of the owning product in list; used for its unit, its count and
         * getHaveSelectCount.
         */
        private int parentPos;
        private TextView savePop;
        private EditText changeEditPop;
        private PopupWindow popupWindow;
        public Adapter_Order_XiaoQi_Inside(Context mContext, List<Entity_Client.Detail> listInside, int parentPos) {
            context = mContext;
            this.listInside = listInside;
            this.parentPos = parentPos;
            // Each adapter instance builds its own popup once.
            popupInit();
        }
        /**
         * Builds a bottom popup with a number field. Its save button checks the typed quantity and
         * applies it to row currentPosIn.
         */
        private void popupInit(){
            View popupWindow_view = LayoutInflater.from(context).inflate(R.layout.dialog_order_change_price, null);
            savePop = (TextView) popupWindow_view.findViewById(R.id.save);
            changeEditPop = (EditText) popupWindow_view.findViewById(R.id.minPrice);
            popupWindow = new PopupWindow(popupWindow_view,
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            popupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            popupWindow.setFocusable(true);
            popupWindow.setOutsideTouchable(true);
            popupWindow.setInputMethodMode(PopupWindow.INPUT_METHOD_NEEDED);
            popupWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
            popupWindow.update();
            savePop.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // An empty field is accepted only when yuancount still holds the row's earlier
                    // selection, which is then applied again.
                    if (Utils.isEmpty(changeEditPop.getText().toString()) && Utils.isEmpty(yuancount)) {
                        DialogFactory.showToast(Activity_Product_ChongXinBuHuo.this, "请填写产品数量");
                        return;
                    }
                    yuancount = Utils.isEmpty(changeEditPop.getText().toString()) ? yuancount : changeEditPop.getText().toString();
                    // The quantity may not exceed the batch's realcount, so the shortage row, with
                    // realcount 0, rejects any positive value here.
                    if(Integer.parseInt(yuancount)>Integer.parseInt(listInside.get(currentPosIn).getRealcount())){
                        DialogFactory.showToast(Activity_Product_ChongXinBuHuo.this,"填写数量不得大于库存可用数量");
                        return;
                    }
                    // Sums only the other checked rows whose selection is not "0", so the new
                    // value replaces the edited row's old one instead of adding to it. Example:
                    // count 10 with other rows at 3 and 4 refuses a typed 5 (total 12) but stores
                    // a typed 3 (total 10).
                    int ccc=0;//已选
                    for(int k=0;k<listInside.size();k++){
                        if(k!=currentPosIn){
                            if(listInside.get(k).getCheck()){
                                if(!listInside.get(k).getCountselect().equals("0")){
                                    ccc=ccc+Integer.parseInt(listInside.get(k).getCountselect());
                                }
                            }
                        }
                    }
                    if((ccc+Integer.parseInt(yuancount))>Integer.parseInt(list.get(currentPosOut).getCount())){
                        DialogFactory.showToastLong(Activity_Product_ChongXinBuHuo.this,"选择总数量不得大于缺货数量");
                        return;
                    }
                    // Only the quantity and the remainder change; the check flag is left as it is,
                    // and both onClick's validation and saveHttp count only checked rows.
                    listInside.get(currentPosIn).setCountselect(yuancount);
                    listInside.get(currentPosIn).setYucount(""+(Integer.parseInt(listInside.get(currentPosIn).getRealcount())-Integer.parseInt(listInside.get(currentPosIn).getCountselect())));
                    notifyDataSetChanged();
                    getHaveSelectCount(parentPos);//初始化每个订单被选数量
                    Utils.hideInput(Activity_Product_ChongXinBuHuo.this, v);
                    popupWindow.dismiss();
                }
            });
        }
        /**
         * Opens the popup at the bottom of the screen. The current selection becomes the hint and
         * the fallback yuancount while the field starts empty; a "0" selection leaves yuancount
         * empty.
         */
        private void showPop(View v,String yv){
            popupWindow.showAtLocation(v, Gravity.BOTTOM, 0, 0);
            changeEditPop.requestFocus();
            if(yv.equals("0")){
                yuancount="";
                changeEditPop.setText("");
            }else{
                yuancount=yv;
                changeEditPop.setText("");
                changeEditPop.setHint(yv);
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
         * Binds one batch row: its date label, the stock, available and remaining counts in the
         * product's unit, the selected quantity and the checkbox image.
         */
        public View getView(final int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            if (convertView == null) {
                convertView = LayoutInflater.from(context).inflate(R.layout.adapter_order_xiaoqi_inside, null);
                holder = new ViewHolder();
                holder.text1 = (TextView) convertView.findViewById(R.id.text1);
                holder.text2 = (TextView) convertView.findViewById(R.id.text2);
                holder.text3 = (TextView) convertView.findViewById(R.id.text3);
                holder.text4 = (TextView) convertView.findViewById(R.id.text4);
                holder.checkBox = (ImageView) convertView.findViewById(R.id.checkBox);
                holder.unit = (TextView) convertView.findViewById(R.id.unit);
                holder.countSelect = (TextView) convertView.findViewById(R.id.countSelect);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            holder.text1.setText(listInside.get(position).getStartdate());//距离消期
            holder.text2.setText("库存: "+listInside.get(position).getCount()+list.get(parentPos).getUnit1());//库存数量
            holder.text3.setText("可用: "+listInside.get(position).getRealcount()+list.get(parentPos).getUnit1());//真实数量
            // An empty yucount, as left by unchecking, blanks the remaining text.
            if(!Utils.isEmpty(listInside.get(position).getYucount())){
                holder.text4.setTextColor(context.getResources().getColor(R.color.grey_text));
                holder.text4.setText("剩余: "+listInside.get(position).getYucount()+list.get(parentPos).getUnit1());//剩余数量
            }else{
                holder.text4.setText("");
            }
            holder.countSelect.setText(listInside.get(position).getCountselect());//选择数量
            if (listInside.get(position).getCheck()) {
                holder.checkBox.setImageResource(R.drawable.img_checkbox_check);
            } else {
                holder.checkBox.setImageResource(R.drawable.img_checkbox_uncheck);
            }
            // The shortage row shows only its label and quantity. Visibility is set in both
            // branches because recycled views keep their last state.
            if(listInside.get(position).getStartdate().equals("缺货")){
                holder.text2.setVisibility(View.GONE);
                holder.text3.setVisibility(View.GONE);
                holder.text4.setVisibility(View.GONE);
            }else{
                holder.text2.setVisibility(View.VISIBLE);
                holder.text3.setVisibility(View.VISIBLE);
                holder.text4.setVisibility(View.VISIBLE);
            }
            // Checking a row fills it with what the product still needs, capped by the row's
            // availability; unchecking clears its quantity and remainder.
            holder.checkBox.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (!listInside.get(position).getCheck()) {//未选中
                        // A batch with no available stock cannot be checked, but the shortage row,
                        // also at 0, can.
                        if(Integer.parseInt(listInside.get(position).getRealcount())<=0){
                            if(!listInside.get(position).getStartdate().equals("缺货")){
                                DialogFactory.showToastLong(Activity_Product_ChongXinBuHuo.this,"该仓库可用库存低于0,暂时无法选择");
                                listInside.get(position).setCheck(false);
                                notifyDataSetChanged();
                                return;
                            }
                        }
                        int pp=Integer.parseInt(list.get(parentPos).getCount());//缺货数量
                        int xx=0;//已选标记
                        // Unlike the popup check, this sums the non-empty selections of every row,
                        // checked or not.
                        for(int i=0;i<listInside.size();i++){
                            if(!Utils.isEmpty(listInside.get(i).getCountselect())){
                                xx=xx+Integer.parseInt(listInside.get(i).getCountselect());//已累加
                            }
                        }
                        // jj is what the product still needs. Example: count 10 with 7 already
                        // chosen gives 3, so a batch with realcount 5 takes 3 and keeps 2, while
                        // the shortage row takes the full 3.
                        int jj=pp-xx;//剩余选择标记
                        if(jj<=0){
                            DialogFactory.showToast(Activity_Product_ChongXinBuHuo.this, "暂无剩余产品可选择");
                            listInside.get(position).setCheck(false);
                            notifyDataSetChanged();
                            return;
                        }
                        int bb=0;
                        if(!listInside.get(position).getStartdate().equals("缺货")){
                            if(jj>Integer.parseInt(listInside.get(position).getRealcount())){//剩余选择大于可用
                                bb=Integer.parseInt(listInside.get(position).getRealcount());
                            }else{
                                bb=jj;
                            }
                        }else{
                            bb=jj;
                        }
                        listInside.get(position).setCheck(true);
                        listInside.get(position).setCountselect(""+bb);
                        // For the shortage row this gives a negative remainder, but that text is
                        // hidden for it.
                        listInside.get(position).setYucount(""+(Integer.parseInt(listInside.get(position).getRealcount())-Integer.parseInt(listInside.get(position).getCountselect())));
                    } else {
                        listInside.get(position).setCheck(false);
                        listInside.get(position).setCountselect("");
                        listInside.get(position).setYucount("");
                    }
                    notifyDataSetChanged();
                    getHaveSelectCount(parentPos);//初始化每个订单被选数量
                }
            });
            // Stores which row is being edited in the activity fields the popup reads, toggles the
            // soft keyboard and opens the popup.
            holder.countSelect.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    currentPosOut=parentPos;
                    currentPosIn=position;
                    Utils.toggleInput(context);
                    showPop(v,listInside.get(position).getCountselect());
                }
            });
            return convertView;
        }

        /**
         * Caches a batch row's views so that recycled rows skip the lookups.
         */
        private class ViewHolder {
            ImageView checkBox;
            TextView text1,text2,text3,kucunReal,text4,unit,countSelect;
        }
    }

}
