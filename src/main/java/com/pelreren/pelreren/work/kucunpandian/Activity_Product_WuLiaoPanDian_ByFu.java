/*
 * Shows one material's pending pick-up orders so the user can choose how much of each order to
 * take for a stock-count adjustment, then submits that choice. receiveValue reads the launch
 * extras and requests the order list. handlerMessage routes each reply by its message code to
 * httpBackInfo, saveBackInfo, operateData, updateHttpfan or backsubmitorder. The outer adapter
 * shows the product row and hosts an inner adapter. The inner adapter pre-fills per-order
 * quantities from the first entry's xiaoqirealcount and keeps tzh, the selected total minus that
 * target, up to date. Saving is refused while tzh is negative. When type is "1" a single combined
 * request is sent; otherwise an update request is sent, and on success two follow-up requests are
 * sent.
 */
package com.pelreren.pelreren.work.kucunpandian;

import android.content.Context;
import android.content.Intent;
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
import com.pelreren.pelreren.entity.Entity_User;
import com.pelreren.pelreren.entity.Entity_Work_ChuKu;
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

public class Activity_Product_WuLiaoPanDian_ByFu extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener, AdapterView.OnItemLongClickListener, HandlerUtils.OnReceiveMessageListener{

    private String quehuo = "0";
    private RequestParams params;
    private String orderdetail;
    private String queHuoType;
    private String type = "";
    private String quehuoPros = "";
    private Boolean isQueHuo = false;
    private String orderid;
    /**
     * Strings taken from the launching Intent's extras in receiveValue and passed back as request
     * parameters; count1 becomes the target quantity stored on the first list entry.
     */
    private String xq,id,prodata,sjkc,bak,libraryid,productid,zcount,util,count1,mol,pickupuserid,payprice,src,zdata;

    private ListView listView;
    private ArrayList<Entity_Work_ChuKu> list;

    private ImageView back;
    private TextView save,text11,text12,text14,text16,nodata,titleName, text13,alertText;
    private LinearLayout topLayout;

    private SwipeRefreshLayout swipeRefreshLayout;
    /**
     * yuancount holds the quantity shown as the popup hint; the popup falls back to it when the
     * user leaves the field empty.
     */
    private String them = "first",yuancount,count;
    private Adapter_Order_XiaoQi adapter;



    private Entity_User entity;
    private XutilsHttpUtil xhu = null;
    /**
     * Adjusted available stock: sum of selected order quantities minus the first entry's
     * xiaoqirealcount. onClick refuses to save while it is below zero.
     */
    private int tzh = 0;
    private String agencyprice;
    /**
     * True only until the inner adapter binds its first row; it gates the one-time auto allocation
     * and stops the outer row from rebuilding the inner adapter afterwards.
     */
    private Boolean isCalculate = true;
    private HandlerUtils.HandlerHolder handlerHolder=null;
    private boolean ispay = true;//判断退出后是否可以操作handle

    @Override
    protected void setConvertView(Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.activity_user_post, null);
    }

    @Override
    protected void findViewById() {
        back = (ImageView) findViewById(R.id.img_back);
        listView = (ListView) findViewById(R.id.listView);
        nodata = (TextView) findViewById(R.id.noData);
        titleName = (TextView) findViewById(R.id.titleName);
        save= (TextView) findViewById(R.id.save);
        alertText= (TextView) findViewById(R.id.alertText);


        text11= (TextView) findViewById(R.id.text11);
        text12= (TextView) findViewById(R.id.text12);
        text13= (TextView) findViewById(R.id.text13);
        text14= (TextView) findViewById(R.id.text14);
        text16= (TextView) findViewById(R.id.text16);
        alertText.setVisibility(View.GONE);
        save.setVisibility(View.VISIBLE);
        text16.setVisibility(View.VISIBLE);

        topLayout = (LinearLayout) findViewById(R.id.topLayout);
        topLayout.setVisibility(View.VISIBLE);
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
     * The spinner is started once here and cleared by handlerMessage on any reply; pulling to
     * refresh only hides it again and does not reload data.
     */
    private void swipeRefreshInit() {
        swipeRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.swipeLayout);
        swipeRefreshLayout.setColorSchemeResources(R.color.common_blue);
        swipeRefreshLayout.setSize(SwipeRefreshLayout.DEFAULT);
        swipeRefreshLayout.setProgressViewEndTarget(true, 100);
        // Posted so setRefreshing(true) runs after the layout is attached; calling it directly
        // during setup may not show the spinner.
        swipeRefreshLayout.post(new Runnable() {
            @Override
            public void run() {
                swipeRefreshLayout.setRefreshing(true);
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

    @Override
    protected void initDate() {
        // Created before any request because every XutilsHttpUtil built in this class is given
        // this holder, and replies come back through handlerMessage.
        handlerHolder= new HandlerUtils.HandlerHolder(this);
        receiveValue();
    }


    /**
     * getExtras is used without a null check, so the caller must always supply the extras; the
     * list request is sent before the title is set.
     */
    private void receiveValue() {
        Bundle bundle = this.getIntent().getExtras();

        productid=bundle.getString("productid");
        util=bundle.getString("unit");
        xq=bundle.getString("xq");

        count1=bundle.getString("count");
        zcount = bundle.getString("zcount");
        sjkc=bundle.getString("sjkc");
        prodata=bundle.getString("prodata");
        libraryid=bundle.getString("libraryid");
        id=bundle.getString("id");
        type = bundle.getString("type");
        bak = bundle.getString("bak");
        getXiaoQiListHttp();
        titleName.setText("物料调整");
    }


    /**
     * Requests the pending orders for this company, material (productid), start date (xq) and
     * warehouse; the reply is handled by httpBackInfo.
     */
    private void getXiaoQiListHttp(){
        xhu = new XutilsHttpUtil(this,handlerHolder);
        params = new RequestParams();
        params.addQueryStringParameter("comid", UserData.CompanyId(Activity_Product_WuLiaoPanDian_ByFu.this));
        params.addQueryStringParameter("wlid", productid);
        params.addQueryStringParameter("startdate", xq);
        params.addQueryStringParameter("libraryid", libraryid);
        xhu.xutilsHttp_3("account=PINDAN_MOBILE_CLIENT&act=Get_Dailingliao_tz&", "http://203.0.113.10:6013/tools/SignAPI.ashx?", params);
    }
    /**
     * Parses the order list reply: a "state" of "false" shows the server message, anything else
     * deserialises "data" into list and binds it to the outer adapter. A JSONException is only
     * printed, leaving the screen empty.
     */
    private void httpBackInfo(String info){
        try {
            JSONObject jsonObject = new JSONObject(info);
            if (jsonObject.getString("state").equals("false")){
                DialogFactory.showToast(Activity_Product_WuLiaoPanDian_ByFu.this, jsonObject.getString("msg"));
            }else{
                Gson gson = new Gson();
                Type type = new TypeToken<List<Entity_Work_ChuKu>>() {
                }.getType();
                list =gson.fromJson(jsonObject.getString("data"), type);
                // The target quantity is the absolute value of the passed count, so "-5" and "5"
                // both give "5"; every later calculation reads it from list.get(0) only.
                list.get(0).setXiaoqirealcount(""+Math.abs(Integer.valueOf(count1)));
                adapter = new Adapter_Order_XiaoQi(this, list);
                listView.setAdapter(adapter);
            }
        } catch (JSONException e) {
            System.out.println(e.toString());
        }
    }

    @Override
    public void onClick(View v) {
        if (v == back) {
            finish();
        } else if (v == save) {
            // Ignored until the order list has loaded, because both save paths iterate list.
            if(list == null){
                return;
            }
            // tzh comes from the inner adapter's allocation or the user's edits; for example a
            // target of 10 with only 8 selected gives -2 and blocks the save.
            if(tzh<0){
                DialogFactory.showDialog(this, "调整后的可用库存不得为负数");
                return;
            }else{

                final Dialog_Center center = new Dialog_Center(this, "确定保存吗？");
                center.dialog();
                center.setOnAlertListener(new Dialog_Center.AlertListener() {
                    @Override
                    public void ok() {
                        // Disabled before the request so a second tap cannot submit twice; only
                        // the failure path in saveBackInfo enables it again.
                        save.setEnabled(false);
                        // type "1" sends the single combined request handled by backsubmitorder;
                        // any other value takes the update path whose reply goes to saveBackInfo.
                        if(!Utils.isEmpty(type) && type.equals("1")){
                            submitorder();
                        }else{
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

    /**
     * Builds dailingxiaoqi_detail as comma-separated "dailingliaoid_countselect" pairs, for
     * example "11_4,12_6", from every checked detail with a non-empty, non-"0" quantity across all
     * outer entries.
     */
    public void saveHttp() {

        String strData = "";
        for (int i = 0; i < list.size(); i++) {
            for (int j = 0; j < list.get(i).getDetail().size(); j++) {
                // Unchecked rows and rows whose quantity is empty or "0" are skipped, so an order
                // reset to zero is not sent at all.
                if( list.get(i).getDetail().get(j).getCheck() &&  !Utils.isEmpty( list.get(i).getDetail().get(j).getCountselect()) &&  !list.get(i).getDetail().get(j).getCountselect().equals("0")){
                    strData = strData +list.get(i).getDetail().get(j).getDailingliaoid()+ "_" +  list.get(i).getDetail().get(j).getCountselect() +",";
                }
            }
        }
        // 去掉末尾的逗号
        if (strData.length() > 0) {
            strData = strData.substring(0, strData.length() - 1);
        }



        // The loading dialog stays up across the follow-up requests and is dismissed on the
        // failure path, on a network error (404) or when the final reply (202) arrives.
        dialog = DialogFactory.loadDialogBlack(this, getString(R.string.isSaveing));
        xhu = new XutilsHttpUtil(this,handlerHolder);
        params = new RequestParams();
        params.addQueryStringParameter("comid", UserData.CompanyId(Activity_Product_WuLiaoPanDian_ByFu.this));
        params.addQueryStringParameter("userid", UserData.UserId(Activity_Product_WuLiaoPanDian_ByFu.this));
        params.addQueryStringParameter("dailingxiaoqi_detail", strData);

        xhu.xutilsHttp("account=PINDAN_MOBILE_CLIENT&act=Update_DailingxiaoqiByIdAndCount&", "http://203.0.113.10:6013/tools/SignAPI.ashx?", params);


    }
    /**
     * On failure, dismisses the dialog, shows the message and re-enables save. On success, sends
     * both follow-up requests at once; neither waits for the other.
     */
    private void saveBackInfo(String info){
        try {

            JSONObject jsonObject = new JSONObject(info);
            if (jsonObject.getString("state").equals("false")){
                DialogFactory.dialogDismiss(this, dialog);
                DialogFactory.showToastLong(this, jsonObject.getString("msg"));
                save.setEnabled(true);
            }else{
                savePandian();
                updateHttp();
            }
        } catch (JSONException e) {
            System.out.println(e.toString());
        }

    }
    /**
     * Reuses the xhu created in saveHttp, so it must only run after that request; the reply is
     * handled by operateData.
     */
    private void savePandian(){

        params = new RequestParams();
        params.addQueryStringParameter("id", id);
        params.addQueryStringParameter("comid", UserData.CompanyId(Activity_Product_WuLiaoPanDian_ByFu.this));
        params.addQueryStringParameter("userid", UserData.UserId(Activity_Product_WuLiaoPanDian_ByFu.this));
        params.addQueryStringParameter("libraryid", libraryid);
        params.addQueryStringParameter("productid", productid);
        params.addQueryStringParameter("zkucun", zcount);
        params.addQueryStringParameter("skucun", sjkc);
        params.addQueryStringParameter("bak", bak);

        xhu.xutilsHttp_2("account=PINDAN_MOBILE_CLIENT&act=Save_pandian&", "http://203.0.113.10:6013/tools/SignAPI.ashx?", params);
    }
    /**
     * A "false" state shows the server message in a dialog. Success returns result code 2 to the
     * caller and closes the screen, so the caller can tell a save happened.
     */
    private void operateData(String info){
        try {
            JSONObject jsonObject = new JSONObject(info);
            if (jsonObject.getString("state").equals("false")){
                DialogFactory.showDialog(this, jsonObject.getString("msg"));
            }else{

                setResult(2, new Intent());
                finish();
            }
        } catch (JSONException e) {
            System.out.println(e.toString());
        }

    }

    /**
     * Second follow-up request, keyed by the inventory id and the product date. Its reply goes to
     * updateHttpfan, which only reports failures, so this screen does not wait for it.
     */
    private void updateHttp(){
        params = new RequestParams();
        params.addQueryStringParameter("inventoryid", id);
        params.addQueryStringParameter("startdate", prodata);
        params.addQueryStringParameter("zkucun", zcount);
        params.addQueryStringParameter("skucun", sjkc);
        params.addQueryStringParameter("userid", UserData.UserId(Activity_Product_WuLiaoPanDian_ByFu.this));
        params.addQueryStringParameter("comid", UserData.CompanyId(Activity_Product_WuLiaoPanDian_ByFu.this));
        xhu.xutilsHttp_4("account=PINDAN_MOBILE_CLIENT&act=Update_StartdateById&", "http://203.0.113.10:6013/tools/SignAPI.ashx?", params);

    }
    /**
     * Failures are shown, but success does nothing here; the screen is closed by operateData
     * instead.
     */
    private void updateHttpfan(String info){
        try {
            JSONObject jsonObject = new JSONObject(info);
            if (jsonObject.getString("state").equals("false")){
                DialogFactory.showDialog(this, jsonObject.getString("msg"));
            }
        } catch (JSONException e) {
            System.out.println(e.toString());
        }
    }
    /**
     * Message codes select the reply handler; after onDestroy sets ispay to false, replies that
     * are still pending are dropped and touch no views.
     */
    @Override
    public void handlerMessage(Message message) {
        if(ispay){
        // Any reply, including a network error, clears the pull-to-refresh spinner started in
        // swipeRefreshInit.
        swipeRefreshLayout.setRefreshing(false);
        switch (message.what) {
            case 200:
                saveBackInfo(message.obj.toString());
                break;
            case 404: // 网络错误
                DialogFactory.dialogDismiss(this, dialog);
                DialogFactory.showToast(this, getResources().getString(R.string.internet_less));
                break;
            case 202:
                DialogFactory.dialogDismiss(this, dialog);
                operateData(message.obj.toString());
                break;
            case 203:
                httpBackInfo(message.obj.toString());
                break;
            case 204:
                updateHttpfan(message.obj.toString());
                break;
            case 205:
                backsubmitorder(message.obj.toString());
                break;
        }

        }
    }

    /**
     * Clears queued messages, blocks any that arrive late through ispay, and asks the HTTP helper
     * to finish its pending work.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        HandlerUtils.HandlerHolder mHandler= handlerHolder;
        if(null!=mHandler){
            mHandler.removeCallbacksAndMessages(null);
        }
        ispay=false;
        XutilsHttpUtil xhu11=xhu;
        if(null!=xhu11){
            xhu11.httpFinish();
        }
    }
    /**
     * Combined save used when type is "1": builds the same "id_count" list as saveHttp, sends it
     * as orderxiaoqi_detail together with the count totals, and is handled by backsubmitorder. No
     * loading dialog is shown on this path.
     */
    private void submitorder(){
        String strData = "";
        for (int i = 0; i < list.size(); i++) {
            for (int j = 0; j < list.get(i).getDetail().size(); j++) {
                if( list.get(i).getDetail().get(j).getCheck() &&  !Utils.isEmpty( list.get(i).getDetail().get(j).getCountselect()) &&  !list.get(i).getDetail().get(j).getCountselect().equals("0")){
                    strData = strData +list.get(i).getDetail().get(j).getDailingliaoid()+ "_" +  list.get(i).getDetail().get(j).getCountselect() +",";
                }
            }
        }

        // 去掉末尾的逗号
        if (strData.length() > 0) {
            strData = strData.substring(0, strData.length() - 1);
        }

        params = new RequestParams();
        params.addQueryStringParameter("id", id);
        params.addQueryStringParameter("startdate", prodata);
        params.addQueryStringParameter("zkucun", zcount);
        params.addQueryStringParameter("skucun", sjkc);
        params.addQueryStringParameter("comid", UserData.CompanyId(Activity_Product_WuLiaoPanDian_ByFu.this));
        params.addQueryStringParameter("userid", UserData.UserId(Activity_Product_WuLiaoPanDian_ByFu.this));
        params.addQueryStringParameter("productid", productid);
        params.addQueryStringParameter("libraryid", libraryid);
        params.addQueryStringParameter("sh", "0");
        params.addQueryStringParameter("orderxiaoqi_detail", strData);
        params.addQueryStringParameter("bak", bak);




        xhu.xutilsHttp_5("account=PINDAN_MOBILE_CLIENT&act=Save_PandianUpdateStartdateById&", "http://203.0.113.10:6013/tools/SignAPI.ashx?", params);
    }

    /**
     * Same outcome rules as operateData: a "false" state shows a toast, and success returns result
     * code 2 and closes the screen.
     */
    private void backsubmitorder(String info){
        try {
            JSONObject jsonObject = new JSONObject(info);
            if (jsonObject.getString("state").equals("false")){
                DialogFactory.showToast(Activity_Product_WuLiaoPanDian_ByFu.this, jsonObject.getString("msg"));
            }else{
                setResult(2, new Intent());
                finish();
            }
        } catch (JSONException e) {
            System.out.println(e.toString());
        }
    }



    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

    }

    /**
     * Returning true consumes the long press so it does not also count as a click.
     */
    @Override
    public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {

        return true;
    }

    /**
     * One row per outer entry. Each row shows the product heading fields, writes the
     * activity-level summary TextViews and embeds an inner ListView of that entry's orders.
     */
    public class Adapter_Order_XiaoQi extends BaseAdapter{

        private Context context;
        private List<Entity_Work_ChuKu> listOutSide;
        private Adapter_Order_XiaoQi_Inside adapterList;

        public Adapter_Order_XiaoQi(Context context, List<Entity_Work_ChuKu> list){
                this.context = context;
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

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            if(convertView == null){
                convertView = LayoutInflater.from(context).inflate(R.layout.adapter_order_xiaoqi, null);
                holder = new ViewHolder();
                holder.text1 = (TextView) convertView.findViewById(R.id.text1);
                holder.text2 = (TextView) convertView.findViewById(R.id.text2);
                holder.text3 = (TextView) convertView.findViewById(R.id.text3);
                holder.text4 = (TextView) convertView.findViewById(R.id.text4);

                holder.text5 = (TextView) convertView.findViewById(R.id.text5);
                holder.text6 = (TextView) convertView.findViewById(R.id.text6);
                holder.listView = (ListView) convertView.findViewById(R.id.listView1);
                holder.topLayout = (LinearLayout) convertView.findViewById(R.id.topLayout);

                convertView.setTag(holder);
            }else{
                holder = (ViewHolder) convertView.getTag();
            }

            // Only text2 and text5 stay visible in this screen's use of the shared row layout.
            holder.text5.setVisibility(View.VISIBLE);
            holder.text6.setVisibility(View.GONE);
            holder.text4.setVisibility(View.GONE);
            holder.text1.setVisibility(View.GONE);
            holder.text3.setVisibility(View.GONE);

            // Reads from the activity's list, which is the same object passed in as listOutSide.
            text14.setText("原单已选:"+list.get(0).getYixuancount()+util);
            holder.text2.setGravity(Gravity.LEFT);
            // Runs only before the inner adapter's first bind, so later refreshes of the outer row
            // keep the inner adapter and the user's selections.
            if(isCalculate){
                int xiaoqicount = Integer.valueOf(Utils.isEmpty(list.get(0).getXiaoqirealcount())?"0":list.get(0).getXiaoqirealcount());
                int xuancount =Integer.valueOf( !Utils.isEmpty(list.get(0).getYixuancount())?list.get(0).getYixuancount():"0");
                holder.text2.setText("盘点后的库存："+sjkc+util);
                // Shows the already-selected total minus the target, for example yixuancount 12
                // and target 5 show 7; empty values count as 0.
                text16.setText("可出库:"+(xuancount - xiaoqicount)+util);
                holder.text5.setText("调整后可用库存:"+""+"0"+util);
                // Reset here and then recomputed when the inner adapter runs its first allocation.
                tzh = 0;
                try{
                    if(listOutSide.get(position).getDetail().size() != 0){
                        for (int j = 0; j < listOutSide.get(position).getDetail().size(); j++) {
                            // Copies the unit onto each detail so the inner rows can append it to
                            // their quantities.
                            listOutSide.get(position).getDetail().get(j).setUnit1(util);
                        }
                    }


                    // Any exception while building the inner list is caught and ignored, so the
                    // outer row still renders without it.
                    adapterList = new Adapter_Order_XiaoQi_Inside(context,  listOutSide.get(position).getDetail(),position);
                    holder.listView.setAdapter(adapterList);
                }catch (Exception e){

                }
            }
            // Gives the inner adapters the label to update with the adjusted stock; it points at
            // the last bound outer row's text5.
            tiaozhenghou=holder.text5;
            text11.setText(listOutSide.get(position).getName());
            text12.setText(listOutSide.get(position).getGuige());

            text13.setText(xq);

            return convertView;
        }
        private class ViewHolder {
            private TextView text1,text2,text3,text4,text5,text6;
            private ListView listView;
            private LinearLayout topLayout;
        }

    }
    /**
     * Row positions recorded when a quantity is tapped; the popup's save reads currentPosIn to
     * know which order to change.
     */
    private int currentPosOut,currentPosIn;
    /**
     * Lists one outer entry's orders with a checkbox and an editable quantity. Each change
     * recomputes tzh and the adjusted-stock label, and one reusable popup edits the quantities.
     */
    public class Adapter_Order_XiaoQi_Inside extends BaseAdapter {
        private Context context;
        private List<Entity_Work_ChuKu.Entity_Work_ChuKu_d> listInside;

        private TextView savePop;
        private PopupWindow popupWindow;
        private EditText changeEditPop;
        private int parentPos;



        public Adapter_Order_XiaoQi_Inside(Context context, List<Entity_Work_ChuKu.Entity_Work_ChuKu_d> list,int parentPos){
            this.context = context;
            this.listInside = list;
            this.parentPos = parentPos;
            // The popup is built once per adapter and shared by all of its rows.
            popupInit();
        }
        private void popupInit() {
            View view = LayoutInflater.from(context).inflate(R.layout.dialog_order_change_price, null);
            savePop = (TextView) view.findViewById(R.id.save);
            changeEditPop = (EditText) view.findViewById(R.id.minPrice);
            popupWindow = new PopupWindow(view, WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
            // A transparent background drawable together with outside-touchable lets a touch
            // outside the popup dismiss it.
            popupWindow.setBackgroundDrawable(new ColorDrawable(0x00000000));
            popupWindow.setFocusable(true);
            popupWindow.setOutsideTouchable(true);
            popupWindow.setInputMethodMode(PopupWindow.INPUT_METHOD_NEEDED);
            popupWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
            popupWindow.update();
            savePop.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {


                    // An empty field falls back to yuancount, the current quantity passed to
                    // showPop, so a blank entry with a known hint keeps that value.
                    if(Utils.isEmpty(changeEditPop.getText().toString()) && Utils.isEmpty(yuancount)){
                        DialogFactory.showToast(Activity_Product_WuLiaoPanDian_ByFu.this, "请填写产品数量");
                        return;
                    }else{
                        yuancount = Utils.isEmpty(changeEditPop.getText().toString())? yuancount : changeEditPop.getText().toString();
                        // The entered value may not exceed the order's own pending count; for
                        // example 9 against a count of 8 is rejected and nothing changes.
                        if(Integer.parseInt(yuancount) > Integer.parseInt(listInside.get(currentPosIn).getCount())){
                            DialogFactory.showDialog(Activity_Product_WuLiaoPanDian_ByFu.this, "数量不得大于原单待领数量");
                            return;
                        }else{
                            listInside.get(currentPosIn).setCheck(true);
                            listInside.get(currentPosIn).setCountselect(yuancount);

                            // Sums only checked rows whose quantity is not "0", then subtracts the
                            // target; for example selected 4 and 6 against a target of 10 give 0.
                            int heji =0;
                            for (int i = 0; i < listInside.size(); i++) {
                                if(listInside.get(i).getCheck() && !listInside.get(i).getCountselect().equals("0")){
                                    heji += Integer.parseInt(listInside.get(i).getCountselect());
                                }
                            }
                            tiaozhenghou.setText("调整后可用库存:"+(heji-Integer.parseInt(list.get(0).getXiaoqirealcount()))+util);
                            tzh = heji-Integer.parseInt(list.get(0).getXiaoqirealcount());

                        }
                    }
                    Adapter_Order_XiaoQi_Inside.this.notifyDataSetChanged();
                    Utils.hideInput(Activity_Product_WuLiaoPanDian_ByFu.this, v);
                    popupWindow.dismiss();
                }
            });
        }
        /**
         * Stores the current quantity as yuancount and shows it only as a hint, so the field opens
         * empty.
         */
        private void showPop(View view,String count) {
            popupWindow.showAtLocation(view, Gravity.BOTTOM, 0, 0);
            yuancount = count;
            changeEditPop.requestFocus();
            changeEditPop.setText("");
            changeEditPop.setHint(yuancount);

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
            final ViewHolder holder;
            if (convertView == null) {
                convertView = LayoutInflater.from(context).inflate(R.layout.adapter_order_xiaoqi_inside, null);
                holder = new ViewHolder();

                holder.text1 = (TextView) convertView.findViewById(R.id.text1);
                holder.text2 = (TextView) convertView.findViewById(R.id.text2);
                holder.text3 = (TextView) convertView.findViewById(R.id.text3);
                holder.text4 = (TextView) convertView.findViewById(R.id.text4);
                holder.checkBox = (ImageView) convertView.findViewById(R.id.checkBox);
                holder.unit = (TextView) convertView.findViewById(R.id.unit);
                holder.xuanze = (TextView) convertView.findViewById(R.id.xuanze);
                holder.countSelect = (TextView) convertView.findViewById(R.id.countSelect);


                convertView.setTag(holder);

            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            holder.text1.setText("单号:"+listInside.get(position).getNum());
            holder.text1.setVisibility(View.VISIBLE);
            holder.text2.setVisibility(View.GONE);
            holder.xuanze.setVisibility(View.GONE);
            holder.unit.setVisibility(View.GONE);

            holder.text3.setText("原单待领:"+listInside.get(position).getCount()+listInside.get(position).getUnit1());

            // Checking an order gives it whatever is left of the target, capped at its own count.
            // Unchecking sets it to "0". Either way tzh and the label are recomputed.
            holder.checkBox.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    if(!listInside.get(position).getCheck()){
                        int xiaoqi =Integer.valueOf((list.get(0).getXiaoqirealcount()));
                        int heji =0;
                        for (int i = 0; i < listInside.size(); i++) {
                            // This sum counts every non-empty quantity, checked or not.
                            if(!Utils.isEmpty(listInside.get(i).getCountselect())){
                                heji += Integer.parseInt(listInside.get(i).getCountselect());
                            }

                        }
                        // Remaining target. For example a target of 10 with 6 already selected
                        // leaves 4; against an order count of 8 the order gets 4, against 3 it
                        // gets 3.
                        heji = xiaoqi-heji;
                        int count = 0 ;
                        // A remaining value of exactly 0 still checks the row, with a quantity of
                        // 0.
                        if(heji >= 0){
                            if(heji > Integer.parseInt(listInside.get(position).getCount())){
                                count = Integer.parseInt(listInside.get(position).getCount());
                            }else{
                                count = heji;
                            }
                            listInside.get(position).setCheck(true);
                            listInside.get(position).setCountselect(count+"");
                        }else{

                            // Selections already exceed the target, so the row stays unchecked and
                            // the label and tzh are forced to 0 instead of going negative.
                            DialogFactory.showToast(Activity_Product_WuLiaoPanDian_ByFu.this, "暂无剩余产品可选择");
                            listInside.get(position).setCheck(false);
                            tiaozhenghou.setText("调整后可用库存:"+0+util);
                            tzh = 0;
                            Adapter_Order_XiaoQi_Inside.this.notifyDataSetChanged();
                            return;
                        }

                        // Recomputed after the new quantity is set, so the label includes the row
                        // just checked.
                        int heji1 =0;
                        for (int i = 0; i < listInside.size(); i++) {
                            if(!Utils.isEmpty(listInside.get(i).getCountselect())){
                                heji1 += Integer.parseInt(listInside.get(i).getCountselect());
                            }
                        }
                        tiaozhenghou.setText("调整后可用库存:"+(heji1-Integer.parseInt(list.get(0).getXiaoqirealcount()))+util);
                        tzh =(heji1-Integer.parseInt(list.get(0).getXiaoqirealcount()));


                    }else{
                        listInside.get(position).setCheck(false);
                        listInside.get(position).setCountselect(0+"");

                        int heji =0;
                        for (int i = 0; i < listInside.size(); i++) {
                            if(!Utils.isEmpty(listInside.get(i).getCountselect())){
                                heji += Integer.parseInt(listInside.get(i).getCountselect());
                            }
                        }
                        tiaozhenghou.setText("调整后可用库存:"+(heji-Integer.parseInt(list.get(0).getXiaoqirealcount()))+util);
                        tzh =(heji-Integer.parseInt(list.get(0).getXiaoqirealcount()));
                    }
                    Adapter_Order_XiaoQi_Inside.this.notifyDataSetChanged();
                }
            });

            // Runs once for the whole screen: clearing the flag makes later rebinds and the outer
            // adapter keep the user's edits instead of re-allocating.
            if(isCalculate){
                isCalculate = false;
                // Pre-fills the quantities before this row's values are read below, so the first
                // screen already shows the allocation.
                yikaishiTrueorFalse(listInside);
                int heji = 0;
                for (int i = 0; i < listInside.size(); i++) {
                    if(!Utils.isEmpty(listInside.get(i).getCountselect())){
                        heji += Integer.parseInt(listInside.get(i).getCountselect());
                    }
                }
                tzh = heji-Integer.parseInt(list.get(0).getXiaoqirealcount());
            }
            holder.countSelect.setText(listInside.get(position).getCountselect());
            if (listInside.get(position).getCheck()){
                holder.checkBox.setImageResource(R.drawable.img_checkbox_check);
            }else{
                holder.checkBox.setImageResource(R.drawable.img_checkbox_uncheck);
            }

            // Pending count minus the chosen quantity, with an empty choice treated as 0; for
            // example 8 pending with 4 chosen shows 4.
            int realcount = (Integer.parseInt(listInside.get(position).getCount())) - (Integer.parseInt(Utils.isEmpty(listInside.get(position).getCountselect())?"0":listInside.get(position).getCountselect()));
            holder.text4.setText("实际待领: "+realcount+listInside.get(position).getUnit1());

            holder.countSelect.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Stored on the activity so the popup's save handler edits this row and not
                    // the last row bound.
                    Activity_Product_WuLiaoPanDian_ByFu.this.currentPosOut = parentPos;
                    Activity_Product_WuLiaoPanDian_ByFu.this.currentPosIn = position;
                    Utils.toggleInput(Adapter_Order_XiaoQi_Inside.this.context);
                    showPop(view,Utils.isEmpty(listInside.get(position).getCountselect())? "0":listInside.get(position).getCountselect());

                }
            });
            return convertView;

        }

        /**
         * Greedy allocation of the target in list order. With a target of 10 and counts 6, 8 and
         * 3, the first order gets 6 (4 left), the second gets 4 (0 left), and the third is
         * unchecked with an empty quantity.
         */
        private void yikaishiTrueorFalse(List<Entity_Work_ChuKu.Entity_Work_ChuKu_d> list){
            int xiaoqicount =Integer.valueOf((Activity_Product_WuLiaoPanDian_ByFu.this.list.get(0).getXiaoqirealcount()));
            for (int j = 0; j < list.size(); j++) {
                if(xiaoqicount > 0){
                    if(xiaoqicount >= Integer.valueOf(list.get(j).getCount())) {//剩余数量不小于该单待领数量时整单选中
                        xiaoqicount = xiaoqicount - (Integer.valueOf(list.get(j).getCount()));
                        list.get(j).setCheck(true);
                        // Reached only when the remaining target covers the order's whole count,
                        // so the full count is taken.
                        list.get(j).setCountselect(Utils.isEmpty(list.get(j).getCount())?"0":list.get(j).getCount());

                    }else{
                        list.get(j).setCountselect(xiaoqicount+"");
                        list.get(j).setCheck(true);
                        // The partial order takes everything left, so the remaining target becomes
                        // 0 and every later order falls into the unchecked branch.
                        xiaoqicount = xiaoqicount -xiaoqicount;

                    }
                }else{
                    // An empty quantity here, unlike the "0" set on uncheck, is treated as 0 by
                    // the sums and by the pending-quantity display.
                    list.get(j).setCheck(false);
                    list.get(j).setCountselect("");
                }
            }
        }
        private class ViewHolder {
            private TextView text1,text2,text3,text4,unit,xuanze,countSelect, kucunReal;
            private ImageView checkBox;
        }
    }
    /**
     * Set by the outer adapter's getView and written by the inner adapter's handlers; it is null
     * until the first outer row is bound.
     */
    private TextView tiaozhenghou;

}
