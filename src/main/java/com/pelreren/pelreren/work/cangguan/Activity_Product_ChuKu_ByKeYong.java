/*
 * Adjusts how one product's shortage quantity is spread across stock batches. It loads batch rows
 * for the product id, start date and order id passed in the extras, lets the user tick rows and
 * edit each row's quantity, and posts the chosen batch id and quantity pairs back. Server replies
 * arrive as handler messages and are routed by message code to the parse methods. The outer
 * adapter draws the product header and builds an inner adapter whose checkbox and quantity popup
 * edit the detail entities in list directly. The activity fields tzh, tiaozhenghou, yuancount and
 * currentPosIn are shared by both adapters and the save path.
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

/**
 * 订单调整界面
 */
public class Activity_Product_ChuKu_ByKeYong extends BaseActivity implements View.OnClickListener,
        AdapterView.OnItemClickListener,AdapterView.OnItemLongClickListener,HandlerUtils.OnReceiveMessageListener{

    //列表
    private ListView listView;
    //标题名称
    private TextView titleName;
    //无数据显示
    private TextView nodata;
    //返回按钮,进度框,提交按钮,
    private ImageView back;
    /**
     * save is the submit button; text11 to text14 are header labels that the outer adapter fills,
     * not this class's own setup.
     */
    private TextView save,text11,text12,text13,text14,alertText;
    //待提交集合，数据源
    private ArrayList<Entity_Work_ChuKu> list;
    //适配器
    private Adapter_Order_XiaoQi adapter;
    //下拉刷新——继承自v4包
    private SwipeRefreshLayout swipeRefreshLayout;

    private String queHuoType;
    //参数实体类
    private RequestParams params;
    private Entity_User entity;

    /**
     * receiveValue reads only pid, xq, util and orderid from the extras; quehuoPros gets the
     * product ids of shortage rows appended when save is clicked.
     */
    private String customerid,mol,sendtype,payprice,agencyprice,orderdetail,src,pickupuserid,orderid,count,bak,allmoney,quehuo = "0",zdata,quehuoPros = "",
            pid,xq,util;
    /**
     * Set to true once the save click finds rows whose start date is 缺货 and shows the
     * shortage-order confirmation.
     */
    private Boolean isQueHuo = false;
    //弹出缺货提醒数量时用于判断提醒的位置
    private int currentPosOut,currentPosIn;
    /**
     * Points at the "adjusted available stock" label of the outer row drawn most recently; the
     * inner adapter's checkbox and popup listeners write their totals into it.
     */
    private TextView tiaozhenghou;
    private String them = "first";
    private XutilsHttpUtil xhu = null;
    private LinearLayout topLayout;
    /**
     * Fallback quantity for the popup: showPop sets it from the row's current value, and the popup
     * save uses it when the edit box is left empty.
     */
    private String yuancount = "";
    /**
     * Adjusted available stock, that is the sum of selected quantities minus the first product's
     * xiaoqirealcount; for example, 6 selected against 10 gives -4, and save is refused while it
     * is negative.
     */
    private int tzh = 0;
    private HandlerUtils.HandlerHolder handlerHolder = null;
    /**
     * Cleared in onDestroy so that handlerMessage ignores any reply delivered after the screen is
     * gone.
     */
    private boolean ispay = true;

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
        save = (TextView) findViewById(R.id.save);
        alertText = (TextView) findViewById(R.id.alertText);
        text11 = (TextView) findViewById(R.id.text11);
        text12 = (TextView) findViewById(R.id.text12);
        text13 = (TextView) findViewById(R.id.text13);
        text14 = (TextView) findViewById(R.id.text14);
        // The alert line is hidden, while the top header and the save button are shown; save is
        // relabelled 保存 for this screen.
        alertText.setVisibility(View.GONE);
        save.setVisibility(View.VISIBLE);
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
        // swipeRefreshInit attaches a scroll listener to listView, so it must run after listView
        // has been looked up.
        swipeRefreshInit();
    }

    private void swipeRefreshInit() {
        swipeRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.swipeLayout);
        swipeRefreshLayout.setColorSchemeResources(R.color.common_blue);
        swipeRefreshLayout.setSize(SwipeRefreshLayout.DEFAULT);
        swipeRefreshLayout.setProgressViewEndTarget(true, 100); //圈的位置
        // Posted so the spinner starts after the layout is attached; handlerMessage stops it when
        // the first reply of any code arrives.
        swipeRefreshLayout.post(new Runnable() {
            @Override
            public void run() {
                swipeRefreshLayout.setRefreshing(true);
            }
        });
        // Pulling to refresh only stops the spinner; it does not request the data again.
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
        // The handler must exist before getXiaoQiListHttp runs, because each XutilsHttpUtil is
        // built with handlerHolder to deliver its reply.
        handlerHolder = new HandlerUtils.HandlerHolder(this);
        receiveValue();
    }

    private void receiveValue(){
        Bundle bundle = this.getIntent().getExtras();
        // Without extras no title is set and no request is sent, so list stays null and the save
        // click returns at once.
        if(bundle != null){
            titleName.setText("订单调整");
            pid = bundle.getString("pid");
            xq = bundle.getString("xq");
            util = bundle.getString("util");
            orderid = bundle.getString("orderid");
            getXiaoQiListHttp();
        }
    }

    /**
     * 根据产品id，起始时间获取产品有效期内数量
     */
    private void getXiaoQiListHttp(){
        // A new XutilsHttpUtil is kept in xhu for each request so that onDestroy can call
        // httpFinish on the latest one.
        xhu = new XutilsHttpUtil(this, handlerHolder);
        params = new RequestParams();
        params.addQueryStringParameter("comid", UserData.CompanyId(this));
        params.addQueryStringParameter("userid",UserData.UserId(this));
        params.addQueryStringParameter("productid",pid);
        params.addQueryStringParameter("startdate",xq);
        params.addQueryStringParameter("orderid",orderid);
        xhu.xutilsHttp_3("account=PINDAN_MOBILE_CLIENT&act=Find_OrderxiaoqiByProductidStartdate&", "http://203.0.113.35:6013/tools/SignAPI.ashx?", params);
    }

    private void httpBackInfo(String returnStr){
        try {
            JSONObject jsonObject = new JSONObject(returnStr);
            // A state of "false" means failure: only msg is shown and list keeps its previous
            // value; any other state is treated as success.
            if(jsonObject.getString("state").equals("false")){
                DialogFactory.showToast(this,jsonObject.getString("msg"));
            } else {
                Type type = new TypeToken<List<Entity_Work_ChuKu>>() {}.getType();
                Gson gson = new Gson();
                // data holds a JSON array of products, each carrying its own detail list of batch
                // rows; it replaces list, and a fresh outer adapter is attached.
                list = gson.fromJson(jsonObject.getString("data"),type);
                adapter = new Adapter_Order_XiaoQi(this,list);
                listView.setAdapter(adapter);
            }
        } catch (JSONException e) {
            System.out.println(e.toString());
        }
    }

    @Override
    public void onClick(View v) {
        if(v == back){
            finish();
        } else if(v == save){

            // Guards clicks made before the first successful load.
            if(list == null){
                return;
            }

            // Each product's checked, non-empty selections must add up exactly to the first
            // product's xiaoqirealcount; for example, with 10 required, rows of 6 and 4 pass,
            // while 6 alone gives 6 != 10 and stops the save.
            boolean juage = false;
            for(int i = 0;i < list.size();i++){
                int heji = 0;
                for(int j = 0;j < list.get(i).getDetail().size();j++){
                    if(list.get(i).getDetail().get(j).getCheck() &&
                            !Utils.isEmpty(list.get(i).getDetail().get(j).getCountselect())){
                        heji += Integer.parseInt(list.get(i).getDetail().get(j).getCountselect());
                    }
                }

                // Every product is compared against list.get(0), not against its own entry.
                if(heji != Integer.parseInt(list.get(0).getXiaoqirealcount())){
                    juage = true;
                    break;
                }
            }

            if(juage){
                DialogFactory.showDialog(this,"调整后的可用库存不得为负数");
                return;
            }

            // tzh holds the value from the last checkbox or popup edit, or 0 after the last outer
            // redraw.
            if(tzh < 0){
                DialogFactory.showDialog(this,"调整后的可用库存不得为负数");
                return;
            }

            // Collects a line of text for each detail row whose start date is 缺货, with the row's
            // selected count and unit, and appends that row's product id plus a comma to
            // quehuoPros.
            String noQuehuo = "";
            for(int i = 0;i < list.size();i++){
                for(int j = 0;j < list.get(i).getDetail().size();j++){
                    if(list.get(i).getDetail().get(j).getStartdate().equals("缺货")){
                        noQuehuo = noQuehuo + list.get(i).getName()+
                                " [缺货" + list.get(i).getDetail().get(j).getCountselect() + list.get(i).getDetail().get(j).getUnit1() + "]\n";
                        quehuoPros = quehuoPros + list.get(i).getDetail().get(j).getProductid() + ",";
                    }
                }
            }

            // The only difference between the two branches is the confirmation text and the
            // isQueHuo flag; both confirm buttons disable save and call saveHttp.
            if(Utils.isEmpty(noQuehuo)){
                Dialog_Center dialog = new Dialog_Center(this,"确定保存吗？");
                dialog.dialog();
                dialog.setOnAlertListener(new Dialog_Center.AlertListener() {
                    @Override
                    public void ok() {
                        // Disabled to block repeat submissions; saveBackInfo re-enables it on
                        // failure and handlerMessage does so on code 404.
                        save.setEnabled(false);
                        saveHttp();
                    }

                    @Override
                    public void cancel() {

                    }
                });
            } else {
                isQueHuo = true;
                Dialog_Center dialog = new Dialog_Center(this,"确定发出[缺货单]吗？");
                dialog.dialog();
                dialog.setOnAlertListener(new Dialog_Center.AlertListener() {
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

    //保存时的接口
    public void saveHttp() {

        // Builds the payload orderxiaoqiid_countselect for each checked row with a quantity other
        // than empty or "0", joined by commas; for example, ids 11 and 12 with 6 and 4 give
        // "11_6,12_4".
        String tempStr = "";
        for(int i = 0;i < list.size();i++){
            for(int j = 0;j < list.get(i).getDetail().size();j++){
                if(list.get(i).getDetail().get(j).getCheck() &&
                        !Utils.isEmpty(list.get(i).getDetail().get(j).getCountselect())
                        && !list.get(i).getDetail().get(j).getCountselect().equals("0")){
                    tempStr = tempStr + list.get(i).getDetail().get(j).getOrderxiaoqiid()+"_"+list.get(i).getDetail().get(j).getCountselect()+",";
                }
            }
        }
        // Drops the trailing comma; when nothing qualifies, an empty string is sent.
        if(tempStr.length() > 0){
            tempStr = tempStr.substring(0,tempStr.length()-1);
        }

        // The loading dialog is dismissed in handlerMessage on code 200 or 404.
        dialog = DialogFactory.loadDialogBlack(this, getString(R.string.isSaveing));
        xhu = new XutilsHttpUtil(this, handlerHolder);
        params = new RequestParams();
        params.addQueryStringParameter("comid", UserData.CompanyId(this));
        params.addQueryStringParameter("userid",UserData.UserId(this));
        params.addQueryStringParameter("orderxiaoqi_detail",tempStr);
        xhu.xutilsHttp("account=PINDAN_MOBILE_CLIENT&act=Update_OrderxiaoqiByIdAndCount&", "http://203.0.113.35:6013/tools/SignAPI.ashx?", params);
    }

    private void saveBackInfo(String str){
        try {
            JSONObject jsonObject = new JSONObject(str);
            // On failure the message is shown longer and save is re-enabled so the user can retry
            // after editing.
            if(jsonObject.getString("state").equals("false")){
                DialogFactory.showToastLong(this,jsonObject.getString("msg"));
                save.setEnabled(true);
            } else {
                // Result code 2 with an empty intent tells the calling screen that the save went
                // through.
                setResult(2,new Intent());
                finish();
            }
        } catch (JSONException e) {
            System.out.println(e.toString());
            save.setEnabled(true);
        }
    }

    /**
     * 获取单据详情数据
     * 调用单据更新接口
     */
    private void getUpdateListHttp() {
        // Reuses the current xhu instead of creating one, and sends pid as the orderid parameter.
        dialog = DialogFactory.loadDialogBlack(this, getString(R.string.isSaveing));
        params = new RequestParams();
        params.addQueryStringParameter("comid", UserData.CompanyId(this));
        params.addQueryStringParameter("userid",UserData.UserId(this));
        params.addQueryStringParameter("orderid",pid);
        params.addQueryStringParameter("maxid","1");
        params.addQueryStringParameter("fcount","10");
        params.addQueryStringParameter("kw","");
        params.addQueryStringParameter("state","1000");
        // src picks the endpoint; a value other than officework or storekeeper sends no request.
        if(src.equals("officework")) {
            xhu.xutilsHttp_2("account=PINDAN_MOBILE_CLIENT&act=FindOrderNe&", "http://203.0.113.35:6013/tools/SignAPI.ashx?", params);
        } else if(src.equals("storekeeper")){
            xhu.xutilsHttp_2("account=PINDAN_MOBILE_CLIENT&act=FindOrderKu&", "http://203.0.113.35:6013/tools/SignAPI.ashx?", params);
        }
    }

    private void updateBackInfo(String returnStr){
        try {
            JSONObject jsonObject = new JSONObject(returnStr);
            // Only a failure is reported; a successful reply is not parsed further.
            if(jsonObject.getString("state").equals("false")){
                DialogFactory.showToast(this,jsonObject.getString("msg"));
            }
        } catch (JSONException e) {
            System.out.println(e.toString());
        }
    }

    //处理Handler
    @Override
    public void handlerMessage(Message msg) {
        // Every reply, whatever its code, stops the pull-to-refresh spinner.
        if(ispay) {
            swipeRefreshLayout.setRefreshing(false);
            switch (msg.what) {
                // Code 200 goes to saveBackInfo, 202 to updateBackInfo and 203 to httpBackInfo.
                case 200:
                    DialogFactory.dialogDismiss(this, dialog);
                    saveBackInfo(msg.obj.toString());
                    break;
                case 202:
                    DialogFactory.dialogDismiss(this, dialog);
                    updateBackInfo(msg.obj.toString());
                    break;
                // The list load shows no loading dialog, so there is nothing to dismiss here.
                case 203:
                    httpBackInfo(msg.obj.toString());
                    break;
                // On a network error the dialog is closed and save is re-enabled, so a failed save
                // can be retried.
                case 404: //网络错误
                    DialogFactory.dialogDismiss(Activity_Product_ChuKu_ByKeYong.this, dialog);
                    DialogFactory.showToast(this, getResources().getString(R.string.internet_less));
                    save.setEnabled(true);
                    break;
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Drops queued messages so none reach handlerMessage once the activity is destroyed.
        if (handlerHolder != null) {
            handlerHolder.removeCallbacksAndMessages(null);
        }
        ispay = false;
        if (xhu != null) {
            // Only the most recently created XutilsHttpUtil is held, so httpFinish is called on
            // that one alone.
            xhu.httpFinish();
        }
    }

    @Override
    public boolean onItemLongClick(AdapterView<?> parent, View view, final int position, long id) {
        // Returning true consumes the long press, so no click follows it.
        return true;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, final int position, long id) {

    }

    /**
     * 父
     */
    public class Adapter_Order_XiaoQi extends BaseAdapter {

        private Context context;
        private List<Entity_Work_ChuKu> listOutSide;
        /**
         * Holds only the inner adapter created by the latest getView call.
         */
        private Adapter_Order_XiaoQi_Inside adapterList;

        public Adapter_Order_XiaoQi(Context context,List<Entity_Work_ChuKu> list){
            this.context = context;
            listOutSide = list;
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
        public View getView(int position, View convertView, ViewGroup parent) {

            // Standard view-holder recycling: child views are looked up once per inflated row and
            // then reused through the tag.
            ViewHolder viewHolder = null;

            if(convertView == null){
                convertView = LayoutInflater.from(context).inflate(R.layout.adapter_order_xiaoqi, null);
                viewHolder = new ViewHolder();
                viewHolder.text1 = (TextView) convertView.findViewById(R.id.text1);
                viewHolder.text2 = (TextView) convertView.findViewById(R.id.text2);
                viewHolder.text3 = (TextView) convertView.findViewById(R.id.text3);
                viewHolder.text4 = (TextView) convertView.findViewById(R.id.text4);
                viewHolder.text5 = (TextView) convertView.findViewById(R.id.text5);
                viewHolder.text6 = (TextView) convertView.findViewById(R.id.text6);
                viewHolder.listView = (ListView) convertView.findViewById(R.id.listView1);
                viewHolder.topLayout = (LinearLayout) convertView.findViewById(R.id.topLayout);
                convertView.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) convertView.getTag();
            }

            // Every header figure is read from list.get(0), whatever the position.
            viewHolder.text5.setVisibility(View.VISIBLE);
            viewHolder.text6.setVisibility(View.GONE);
            viewHolder.text1.setVisibility(View.GONE);
            text14.setText("库存:" + list.get(0).getKucun() + util);
            viewHolder.text2.setGravity(Gravity.LEFT);
            viewHolder.text5.setGravity(Gravity.CENTER);
            viewHolder.text2.setText("原单已选:" + list.get(0).getYixuancount() + util);
            // A non-zero count is shown with a minus sign in front; for example, 5 is displayed as
            // "-5".
            if(Integer.valueOf(list.get(0).getXiaoqirealcount()) == 0){
                viewHolder.text3.setText("调整前可用库存:" + list.get(0).getXiaoqirealcount()  +util);
            } else {
                viewHolder.text3.setText("调整前可用库存:-" + list.get(0).getXiaoqirealcount()  +util);
            }
            // Empty counts are treated as 0; the amount to ship out is yixuancount minus
            // xiaoqirealcount, so 12 and 10 give 需出库 2.
            int shiji = Integer.valueOf(Utils.isEmpty(list.get(0).getXiaoqirealcount()) ? "0" : list.get(0).getXiaoqirealcount());
            int yixuan = Integer.valueOf(Utils.isEmpty(list.get(0).getYixuancount()) ? "0" : list.get(0).getYixuancount());
            int jiangchu = yixuan - shiji;
            viewHolder.text5.setText("需出库:" + jiangchu + util);
            // Each redraw resets the shown adjusted stock and tzh to 0, and points tiaozhenghou at
            // this row's label.
            viewHolder.text4.setText("调整后可用库存:" + 0 + util);
            tzh = 0;
            tiaozhenghou = viewHolder.text4;
            // The activity's top header labels take this row's name, spec and start date, so with
            // several rows the one drawn last wins.
            text11.setText(listOutSide.get(position).getName());
            text12.setText(listOutSide.get(position).getGuige());
            text13.setText(xq);
            // A fresh inner adapter, with an empty intList and its own popup, is built on every
            // redraw of the outer row.
            adapterList = new Adapter_Order_XiaoQi_Inside(context,listOutSide.get(position).getDetail(),position);
            viewHolder.listView.setAdapter(adapterList);
            return convertView;
        }

        private class ViewHolder{
            private TextView text1,text2,text3,text4,text5,text6;
            //子ListView
            private ListView listView;
            private LinearLayout topLayout;
        }

    }

    /**
     * 子
     */
    public class Adapter_Order_XiaoQi_Inside extends BaseAdapter {

        private Context context;
        private List<Entity_Work_ChuKu.Entity_Work_ChuKu_d> listInside;
        /**
         * Positions whose default selection has already been applied in this adapter, so each row
         * is auto-filled only once.
         */
        private ArrayList<Integer> intList = new ArrayList<>();
        private int parentPos;

        //有效期数量点击弹出窗
        private EditText changeEditPop;
        private TextView savePop;
        //popwindow对象
        private PopupWindow popupWindow;

        public Adapter_Order_XiaoQi_Inside(Context context,List<Entity_Work_ChuKu.Entity_Work_ChuKu_d> listInside,int parentPos){
            this.context = context;
            this.listInside = listInside;
            this.parentPos = parentPos;
            // The quantity popup is built once per inner adapter and reused for every row in it.
            popupInit();
            intList.clear();
        }

        private void popupInit(){
            //弹出popwindow
            final View view = LayoutInflater.from(context).inflate(R.layout.dialog_order_change_price, null);
            savePop = (TextView) view.findViewById(R.id.save);
            changeEditPop = (EditText) view.findViewById(R.id.minPrice);
            popupWindow = new PopupWindow(view, LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            popupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            // A focusable popup that also accepts outside touches closes when the user taps
            // outside it; the input-method settings let the keyboard appear and resize the
            // content.
            popupWindow.setFocusable(true);
            //点击空白区域，弹出框消失
            popupWindow.setOutsideTouchable(true);
            popupWindow.setInputMethodMode(PopupWindow.INPUT_METHOD_NEEDED);
            popupWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
            popupWindow.update();

            savePop.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The entry is refused only when both the edit box and the fallback are empty.
                    if(Utils.isEmpty(changeEditPop.getText().toString()) && Utils.isEmpty(yuancount)){
                        DialogFactory.showToast(Activity_Product_ChuKu_ByKeYong.this,"请填写产品数量");
                        return;
                    }

                    // Typed text wins over the fallback; the value is then parsed as an int in the
                    // checks below.
                    yuancount = Utils.isEmpty(changeEditPop.getText().toString()) ? yuancount : changeEditPop.getText().toString();

                    // A row cannot take more than its own count.
                    if(Integer.parseInt(yuancount) > Integer.parseInt(listInside.get(currentPosIn).getCount())){
                        DialogFactory.showToast(Activity_Product_ChuKu_ByKeYong.this,"填写数量不得大于库存可用数量");
                        return;
                    }

                    // Adds up the other checked rows with a quantity other than "0", leaving out
                    // the row being edited.
                    int select = 0;
                    for(int j = 0;j < listInside.size();j++){
                        if(j != currentPosIn){
                            if(listInside.get(j).getCheck()){
                                if(!listInside.get(j).getCountselect().equals("0")){
                                    select = select + Integer.parseInt(listInside.get(j).getCountselect());
                                }
                            }
                        }
                    }

                    // For example, with 10 required and 6 already on other rows, entering 5 gives
                    // 11 > 10 and is rejected.
                    if(select + Integer.parseInt(yuancount) > Integer.parseInt(list.get(0).getXiaoqirealcount())){
                        DialogFactory.showToastLong(Activity_Product_ChuKu_ByKeYong.this,"选择总数量不得大于缺货数量");
                        return;
                    }

                    // Commits the entry: the row is checked, and yxcount becomes count minus the
                    // selected amount.
                    listInside.get(currentPosIn).setCountselect(yuancount);
                    listInside.get(currentPosIn).setCheck(true);
                    listInside.get(currentPosIn).setYxcount((Integer.parseInt(listInside.get(currentPosIn).getCount()) - Integer.parseInt(listInside.get(currentPosIn).getCountselect())) + "");
                    // Recomputes the total including the edited row; tzh and the label then show
                    // that total minus the required count.
                    int yuce = 0;
                    for(int j = 0;j < listInside.size();j++){
                        if(listInside.get(j).getCheck()){
                            if(!listInside.get(j).getCountselect().equals("0")){
                                yuce = yuce + Integer.parseInt(listInside.get(j).getCountselect());
                            }
                        }
                    }
                    tzh = yuce - Integer.parseInt(list.get(0).getXiaoqirealcount());
                    tiaozhenghou.setText("调整后可用库存:" + (yuce - Integer.parseInt(list.get(0).getXiaoqirealcount())) + util);
                    // Redraws the inner rows so that the new quantity and checkbox state appear
                    // before the popup closes.
                    notifyDataSetChanged();
                    Utils.hideInput(Activity_Product_ChuKu_ByKeYong.this,v);
                    popupWindow.dismiss();
                }
            });
        }

        private void showPop(View view,String defaultStr){
            popupWindow.showAtLocation(view, Gravity.BOTTOM, 0, 0);
            changeEditPop.requestFocus();
            // A default of "0" clears the fallback, so an empty save is refused; any other default
            // becomes both the fallback and the hint, and the box itself is left empty.
            if(defaultStr.equals("0")){
                yuancount = "";
                changeEditPop.setText("");
            } else {
                yuancount = defaultStr;
                changeEditPop.setText("");
                changeEditPop.setHint(defaultStr);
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

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {

            ViewHolder viewHolder = null;

            if(convertView == null){
                convertView = LayoutInflater.from(context).inflate(R.layout.adapter_order_xiaoqi_inside, null);
                viewHolder = new ViewHolder();
                viewHolder.text1 = (TextView) convertView.findViewById(R.id.text1);
                viewHolder.text2 = (TextView) convertView.findViewById(R.id.text2);
                viewHolder.text3 = (TextView) convertView.findViewById(R.id.text3);
                viewHolder.text4 = (TextView) convertView.findViewById(R.id.text4);
                viewHolder.checkBox = (ImageView) convertView.findViewById(R.id.checkBox);
                viewHolder.unit = (TextView) convertView.findViewById(R.id.unit);
                viewHolder.xuanze = (TextView) convertView.findViewById(R.id.xuanze);
                viewHolder.countSelect = (TextView) convertView.findViewById(R.id.countSelect);
                convertView.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) convertView.getTag();
            }

            viewHolder.text1.setText(listInside.get(position).getNum());
            viewHolder.text1.setVisibility(View.VISIBLE);
            viewHolder.text2.setVisibility(View.VISIBLE);
            viewHolder.xuanze.setVisibility(View.VISIBLE);
            viewHolder.unit.setVisibility(View.GONE);
            viewHolder.text3.setText("原单已选:" + listInside.get(position).getCount() + listInside.get(position).getUnit1());
            viewHolder.xuanze.setText("缺货");

            // The listener is recreated on each getView and captures this row's position.
            viewHolder.checkBox.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Ticking an unchecked row gives it whatever is still needed: the required
                    // count minus the sum of all rows' quantities, capped at the row's own count.
                    if(!listInside.get(position).getCheck()) {
                        int xuqiu = Integer.parseInt(list.get(0).getXiaoqirealcount());
                        int yixuan = 0;
                        for (int j = 0; j < listInside.size(); j++) {
                            if(!Utils.isEmpty(listInside.get(j).getCountselect())){
                                yixuan = yixuan + Integer.parseInt(listInside.get(j).getCountselect());
                            }
                        }
                        int shengyu = xuqiu - yixuan;
                        // When nothing remains, the row stays unchecked and the adjusted stock
                        // display and tzh are reset to 0.
                        if(shengyu <= 0){
                            DialogFactory.showToast(Activity_Product_ChuKu_ByKeYong.this,"暂无剩余产品可选择");
                            listInside.get(position).setCheck(false);
                            tiaozhenghou.setText("调整后可用库存:" + 0 + util);
                            tzh = 0;
                            notifyDataSetChanged();
                            return;
                        }

                        if(shengyu > Integer.parseInt(listInside.get(position).getCount())){
                            shengyu = Integer.parseInt(listInside.get(position).getCount());
                        }

                        listInside.get(position).setCheck(true);
                        listInside.get(position).setCountselect(shengyu + "");
                        listInside.get(position).setYxcount((Integer.parseInt(listInside.get(position).getCount()) -
                                Integer.parseInt(listInside.get(position).getCountselect()) + ""));

                        // heji adds every non-empty quantity, checked or not; unchecked rows hold
                        // "0", so they add nothing.
                        int heji = 0;
                        for(int j = 0; j < listInside.size(); j++){
                            if(!Utils.isEmpty(listInside.get(j).getCountselect())){
                                heji = heji + Integer.parseInt(listInside.get(j).getCountselect());
                            }
                        }
                        tiaozhenghou.setText("调整后可用库存:" + (heji - Integer.parseInt(list.get(0).getXiaoqirealcount())) + util);
                        tzh = heji - Integer.parseInt(list.get(0).getXiaoqirealcount());
                    } else {
                        // Unticking sets the quantity to "0" so the row drops out of every sum,
                        // then recomputes tzh; for example, with 10 required, unticking a 4 next
                        // to a 6 gives -4.
                        listInside.get(position).setCheck(false);
                        listInside.get(position).setCountselect("0");
                        int heji = 0;
                        for(int j = 0; j < listInside.size(); j++){
                            if(!Utils.isEmpty(listInside.get(j).getCountselect())){
                                heji = heji + Integer.parseInt(listInside.get(j).getCountselect());
                            }
                        }
                        tzh = heji - Integer.parseInt(list.get(0).getXiaoqirealcount());
                        tiaozhenghou.setText("调整后可用库存:" + (heji - Integer.parseInt(list.get(0).getXiaoqirealcount())) + util);
                        listInside.get(position).setYxcount("");
                    }
                    notifyDataSetChanged();
                }
            });

            // First-render auto-fill: rows are given the remaining quantity in the order they are
            // first drawn; for example, with 10 required and counts 6 and 8, the first row gets 6
            // and the second gets 4.
            int xuqiu = Integer.parseInt(list.get(0).getXiaoqirealcount());
            int yixuan = 0;
            for(int i = 0;i < listInside.size();i++){
                if(!Utils.isEmpty(listInside.get(i).getCountselect())){
                    yixuan = yixuan + Integer.parseInt(listInside.get(i).getCountselect());
                }
            }
            int shengyu = xuqiu - yixuan;
            // Applied once per position, so scrolling a row back into view does not overwrite a
            // user's edit.
            if(!intList.contains(position)){
                if(shengyu <= 0){
                    listInside.get(position).setCheck(false);
                } else {
                    listInside.get(position).setCheck(true);
                    if(shengyu <= Integer.parseInt(listInside.get(position).getCount())){
                        listInside.get(position).setCountselect(shengyu + "");
                    } else {
                        // The row takes its full count, or "0" when the count is empty.
                        listInside.get(position).setCountselect(Utils.isEmpty(listInside.get(position).getCount()) ? "0" : listInside.get(position).getCount());
                    }
                }
                intList.add(position);
            }

            viewHolder.countSelect.setText(listInside.get(position).getCountselect());
            if(listInside.get(position).getCheck()){
                viewHolder.checkBox.setImageResource(R.drawable.img_checkbox_check);
            } else {
                viewHolder.checkBox.setImageResource(R.drawable.img_checkbox_uncheck);
            }
            // The amount left for shipping is the row count minus the selected quantity, with
            // empty counted as 0; for example, 8 and 4 give 可出库 4.
            int jiangchu = Integer.parseInt(listInside.get(position).getCount()) - Integer.parseInt(Utils.isEmpty((listInside.get(position).getCountselect())) ? "0" : listInside.get(position).getCountselect());
            viewHolder.text2.setText("可出库: " + jiangchu + listInside.get(position).getUnit1());

            viewHolder.countSelect.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // The popup's save listener reads currentPosIn, so it must be recorded before
                    // the popup opens.
                    currentPosOut = parentPos;
                    currentPosIn = position;

                    Utils.toggleInput(context);

                    // The popup defaults to the current selection, or to the row's full count when
                    // nothing is selected yet.
                    showPop(v,Utils.isEmpty(listInside.get(position).getCountselect()) ? listInside.get(position).getCount() : listInside.get(position).getCountselect());

                }

            });

            return convertView;
        }

        private class ViewHolder{
            private ImageView checkBox;
            private TextView text1,text2,text3,text4,unit,xuanze;
            private TextView countSelect,kucunReal;
        }
    }

}
