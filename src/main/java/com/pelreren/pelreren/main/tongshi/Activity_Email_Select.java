/*
 * Lets the user pick recipient mail addresses from a server-side list and asks the server to mail
 * a report to them, with the report chosen by the "src" extra. receiveValue reads the extras that
 * src needs, initDate loads the address list, and the Save button joins the checked addresses and
 * calls sendEmailHttp. Loading, sending and deleting use different XutilsHttpUtil methods, and
 * handlerMessage sends each reply to httpBackInfo, sendBackInfo or deleteBackInfo by its msg.what
 * code. A long press opens a small dialog to edit or delete one address. The field currentPos
 * links the long-pressed row to the edit result and to the delete request.
 */
package com.pelreren.pelreren.main.tongshi;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lidroid.xutils.http.RequestParams;
import com.pelreren.pelreren.BaseActivity;
import com.pelreren.pelreren.R;
import com.pelreren.pelreren.UserData;
import com.pelreren.pelreren.adapter.Adapter_Email_Select;
import com.pelreren.pelreren.entity.Entity_Company;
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

public class Activity_Email_Select extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener, AdapterView.OnItemLongClickListener, HandlerUtils.OnReceiveMessageListener {

    //控件
    private ImageView back;
    private TextView titleName;
    private TextView save;
    private TextView addText;
    private LinearLayout addLayout;
    private ListView listView;
    private TextView nodata;
    private SwipeRefreshLayout swipeRefreshLayout;

    //数据
    private RequestParams params;
    /**
     * Created in initDate with handlerHolder, so replies come back through handlerMessage; it is
     * released in onDestroy.
     */
    private XutilsHttpUtil xhu = null;
    /**
     * Replaced by each request with a new loading dialog; handlerMessage dismisses whichever
     * dialog is current when any reply arrives.
     */
    private Dialog dialog;
    /**
     * Holds the same list object the adapter shows, so check toggles and removals here show up
     * after notifyDataSetChanged; httpBackInfo replaces the object and makes a new adapter for it.
     */
    private ArrayList<Entity_Company> list = new ArrayList<Entity_Company>();
    /**
     * Built in receiveValue; initDate needs it to exist because it is passed to XutilsHttpUtil
     * there.
     */
    private HandlerUtils.HandlerHolder handlerHolder = null;
    /**
     * Set to false in onDestroy so that replies arriving after the activity is gone are ignored by
     * handlerMessage.
     */
    private boolean ispay = true;
    /**
     * Only id and ywyid start as empty strings, so the requests that send them pass "" rather than
     * null when the extra was not supplied.
     */
    private String orderid,month,parentid,parentname,type,src, startdate,enddate,myid, id="", ywyid="";

    //适配器
    private Adapter_Email_Select adapter;

    //记录点击的哪一项
    private int currentPos;

    @Override
    protected void setConvertView(Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.activity_select_depart, null);
    }

    @Override
    protected void findViewById() {
        //控件
        back = (ImageView) findViewById(R.id.img_back);
        addLayout = (LinearLayout) findViewById(R.id.addLayout);
        listView = (ListView) findViewById(R.id.listView);
        titleName = (TextView) findViewById(R.id.titleName);
        nodata = (TextView) findViewById(R.id.noData);
        addText = (TextView) findViewById(R.id.addText);
        save = (TextView) findViewById(R.id.save);

        // The title, add label and visible add row turn the shared department-picker layout into
        // the mailbox picker.
        titleName.setText("邮箱");
        addText.setText("添加邮箱");
        addLayout.setVisibility(View.VISIBLE);
    }

    @Override
    protected void setListener() {
        listView.setOnItemClickListener(this);
        listView.setOnItemLongClickListener(this);
        back.setOnClickListener(this);
        save.setOnClickListener(this);
        addLayout.setOnClickListener(this);
        swipeRefreshInit();
        // receiveValue is also where handlerHolder is created.
        receiveValue();
    }

    /**
     * Reads the intent extras that the src branches of sendEmailHttp will send. Each src value
     * reads only the fields its send branch uses; src values not listed here, such as "1" to "4",
     * use only "date" or read their extras straight from the intent at send time. A null bundle
     * leaves month, src and the other fields unset.
     */
    private void receiveValue() {
        handlerHolder = new HandlerUtils.HandlerHolder(this);
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            month = bundle.getString("date");
            // Only a non-null extra replaces the "" default, so src "8" sends an empty yuangongid
            // when no id was passed.
            if (bundle.getString("id") != null)
                id = bundle.getString("id");
            src = bundle.getString("src");
            // src is compared with equals, so it must be present whenever the bundle exists.
            if (src.equals("10")){
                enddate = bundle.getString("enddate");
                startdate = bundle.getString("startdate");
                type = bundle.getString("type");
                // For src "10", ywyid is read only when type is "4"; with type "1", for example,
                // ywyid stays "" and sendCallMonthMail gets an empty ywyid.
                if (type.equals("4")){
                    ywyid = bundle.getString("ywyid");
                }
            } else if (src.equals("11")){
                orderid = bundle.getString("orderid");
            }else if (src.equals("13")){
                ywyid = bundle.getString("ywyid");
            }else if (src.equals("14")){
                enddate = bundle.getString("enddate");
                startdate = bundle.getString("startdate");
                ywyid = bundle.getString("ywyid");
            }else if (src.equals("15")){
                enddate = bundle.getString("enddate");
                startdate = bundle.getString("startdate");
                type = bundle.getString("type");
            }else if (src.equals("16")){
                enddate = bundle.getString("enddate");
                startdate = bundle.getString("startdate");
                type = bundle.getString("type");
            }else if(src.equals("5")){
                enddate = bundle.getString("enddate");
                startdate = bundle.getString("startdate");
            }else if (src.equals("17")){
                ywyid = bundle.getString("ywyid");
                enddate = bundle.getString("enddate");
                startdate = bundle.getString("startdate");
            }else if (src.equals("7")){
                enddate = bundle.getString("enddate");
                startdate = bundle.getString("startdate");
            }
        }
    }

    private void swipeRefreshInit() {
        swipeRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.swipeLayout);
        swipeRefreshLayout.setColorSchemeResources(R.color.common_blue);
        swipeRefreshLayout.setSize(SwipeRefreshLayout.DEFAULT);
        // Scaled progress circle that stops 100 pixels down; pulling down reloads the address list
        // without touching the other fields.
        swipeRefreshLayout.setProgressViewEndTarget(true, 100);

        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                getSortListHttp();
            }
        });

        // Scroll listener tied to the refresh layout.
        listView.setOnScrollListener(new Utils.SwpipeListViewOnScrollListener(swipeRefreshLayout));
    }

    /**
     * The first load shows a transparent loading dialog; handlerMessage dismisses it and also
     * stops any pull-to-refresh spinner.
     */
    @Override
    protected void initDate() {
        xhu = new XutilsHttpUtil(this, handlerHolder);
        dialog = DialogFactory.loadDialogTran(this, getString(R.string.isloading));
        getSortListHttp();
    }

    /**
     * 获取收件人邮箱
     */
    private void getSortListHttp(){
        // Each call builds new params, so nothing from an earlier send or delete request is
        // carried over; the list is asked for by the current user id.
        params = new RequestParams();
        params.addQueryStringParameter("userid", UserData.UserId(this));
        xhu.xutilsHttp("account=PINDAN_MOBILE_CLIENT&act=GetMailaddress&", "http://203.0.113.10:6013/tools/SignAPI.ashx?", params);
    }

    /**
     * Parses the list reply. When state is "false" it shows msg and returns before the list,
     * adapter and Save button change, so an earlier list stays on screen.
     */
    private void httpBackInfo(String info){
        try {
            JSONObject jsonObject = new JSONObject(info);
            if (jsonObject.getString("state").equals("false")){
                DialogFactory.showToast(this, jsonObject.getString("msg"));
                return;
            }
            // The TypeToken keeps the generic type so Gson builds a List of Entity_Company from
            // the "data" string.
            Type type = new TypeToken<List<Entity_Company>>(){}.getType();
            list.clear();
            save.setVisibility(View.VISIBLE);
            // Replaces the list object instead of filling it, which is why a new adapter is
            // created below; any earlier check marks are lost on reload.
            list = new Gson().fromJson(jsonObject.getString("data"),type);
            if (list.size()==0) {
                nodata.setVisibility(View.VISIBLE);
            } else {
                nodata.setVisibility(View.GONE);
            }
            // The adapter gets the new list, so later toggles and deletes affect what it shows.
            adapter = new Adapter_Email_Select(this, list);
            listView.setAdapter(adapter);
        } catch (JSONException e) {
            System.out.println(e.toString());
        }
    }

    @Override
    public void onClick(View v) {

        // Views are matched by identity with the fields set in findViewById.
        if (v == back) {

            finish();

        } else if (v == addLayout) {

            // Request code 0; onActivityResult reloads the whole list when the result has no
            // "name" extra.
            startActivityForResult(new Intent(this, Activity_Email_Add.class), 0);

        } else if (v==save){

            // Joins the checked addresses, each followed by a comma; with "a@x" and "b@y" checked
            // this builds "a@x,b@y,".
            String str = "";
            for (int i = 0; i < list.size(); i++) {
                if (list.get(i).getCheck()){
                    str += list.get(i).getMailaddress()+",";
                }
            }
            // With nothing checked the string stays empty, so it asks for at least one address and
            // sends nothing.
            if (Utils.isEmpty(str)){
                DialogFactory.showToast(this, "请至少选择一个邮箱地址");
                return;
            }
            // Drops the trailing comma, so "a@x,b@y," is sent as "a@x,b@y".
            sendEmailHttp(str.substring(0, str.length()-1));

        }
    }

    /**
     * Sends the report picked by src to the comma-separated addresses in str. Every branch sends
     * companyid and mailaddress, then adds the parameters that src needs and picks the act name. A
     * src outside "1" to "18" issues no request.
     */
    private void sendEmailHttp(String str){
        dialog = DialogFactory.loadDialogBlack(this, getString(R.string.isSending));
        params = new RequestParams();
        params.addQueryStringParameter("companyid", UserData.CompanyId(this));
        params.addQueryStringParameter("mailaddress", str);
        if (src.equals("1")){
            params.addQueryStringParameter("month", month);
            xhu.xutilsHttp_3("account=PINDAN_MOBILE_CLIENT&act=sendMonthMail&", "http://203.0.113.10:6013/tools/SignAPI.ashx?", params);
        }else if (src.equals("2")){
            //业务员底单
            params.addQueryStringParameter("userid", UserData.UserId(this));
            params.addQueryStringParameter("ywytype", "0");
            params.addQueryStringParameter("fmonth", month);
            xhu.xutilsHttp_3("account=PINDAN_MOBILE_CLIENT&act=MailDzdOfYwy&", "http://203.0.113.10:6013/tools/SignAPI.ashx?", params);
        }else if (src.equals("3")){
            //客户底单
            params.addQueryStringParameter("fmonth", month);
            xhu.xutilsHttp_3("account=PINDAN_MOBILE_CLIENT&act=MailDzdOfKh&", "http://203.0.113.10:6013/tools/SignAPI.ashx?", params);
        }else if (src.equals("4")){
            //资金往来-流水
            params.addQueryStringParameter("month", month);
            // src "4", "5" and "6" read bankcardid, customid, customname and productid from the
            // intent here instead of in receiveValue.
            params.addQueryStringParameter("bankcardid", getIntent().getStringExtra("bankcardid"));
            xhu.xutilsHttp_3("account=PINDAN_MOBILE_CLIENT&act=SendBankCardInOutMonthMail&", "http://203.0.113.10:6013/tools/SignAPI.ashx?", params);
        }else if (src.equals("5")){
            //收款对账单明细
            params.addQueryStringParameter("month", month);
            params.addQueryStringParameter("enddate", enddate);
            params.addQueryStringParameter("startdate", startdate);
            params.addQueryStringParameter("customid", getIntent().getStringExtra("customid"));
            params.addQueryStringParameter("customname", getIntent().getStringExtra("customname"));
            xhu.xutilsHttp_3("account=PINDAN_MOBILE_CLIENT&act=MailDzdMx&", "http://203.0.113.10:6013/tools/SignAPI.ashx?", params);
        }else if (src.equals("6")){
            //邮箱-产品出入库-月结
            params.addQueryStringParameter("fmonth", month);
            params.addQueryStringParameter("productid", getIntent().getStringExtra("productid"));
            xhu.xutilsHttp_3("account=PINDAN_MOBILE_CLIENT&act=MailChurukudetail&", "http://203.0.113.10:6013/tools/SignAPI.ashx?", params);
        }else if (src.equals("7")){
            //邮箱-业务员-月结
            params.addQueryStringParameter("month", month);
            params.addQueryStringParameter("enddate", enddate);
            params.addQueryStringParameter("startdate", startdate);
            xhu.xutilsHttp_3("account=PINDAN_MOBILE_CLIENT&act=sendYwyMonthMail&", "http://203.0.113.10:6013/tools/SignAPI.ashx?", params);
        }else if (src.equals("8")){
            //邮箱-员工-月结
            params.addQueryStringParameter("month", month);
            params.addQueryStringParameter("userid", UserData.UserId(this));
            params.addQueryStringParameter("yuangongid", id);
            xhu.xutilsHttp_3("account=PINDAN_MOBILE_CLIENT&act=sendYuangongMonthMail&", "http://203.0.113.10:6013/tools/SignAPI.ashx?", params);
        }else if (src.equals("9")){
            //采购底单
            params.addQueryStringParameter("userid", UserData.UserId(this));
            // Same act as src "2"; only ywytype differs, "1" here against "0" there.
            params.addQueryStringParameter("ywytype", "1");
            params.addQueryStringParameter("fmonth", month);
            xhu.xutilsHttp_3("account=PINDAN_MOBILE_CLIENT&act=MailDzdOfYwy&", "http://203.0.113.10:6013/tools/SignAPI.ashx?", params);
        } else if (src.equals("10")) {
            params.addQueryStringParameter("userid", UserData.UserId(this));
            params.addQueryStringParameter("enddate", enddate);
            params.addQueryStringParameter("startdate", startdate);
            params.addQueryStringParameter("type", type);
            params.addQueryStringParameter("ywyid", ywyid);
            xhu.xutilsHttp_3("account=PINDAN_MOBILE_CLIENT&act=sendCallMonthMail&", "http://203.0.113.10:6013/tools/SignAPI.ashx?", params);
        } else if (src.equals("11")) {
            params.addQueryStringParameter("userid", UserData.UserId(this));
            params.addQueryStringParameter("orderid", orderid);
            xhu.xutilsHttp_3("account=PINDAN_MOBILE_CLIENT&act=SendOrderBillMail&", "http://203.0.113.10:6013/tools/SignAPI.ashx?", params);
        }else if (src.equals("12")){
            params.addQueryStringParameter("month", month);
            xhu.xutilsHttp_3("account=PINDAN_MOBILE_CLIENT&act=Send_OrderLogisticsDetailMail&", "http://203.0.113.10:6013/tools/SignAPI.ashx?", params);
        } else if (src.equals("13")){
            params.addQueryStringParameter("month", month);
            params.addQueryStringParameter("ywyid", ywyid);
            xhu.xutilsHttp_3("account=PINDAN_MOBILE_CLIENT&act=Send_YwyOrderFanliMail&", "http://203.0.113.10:6013/tools/SignAPI.ashx?", params);
        } else if (src.equals("14")){
            //邮箱-业务员-月结
            params.addQueryStringParameter("fmonth", month);
            params.addQueryStringParameter("startdate", startdate);
            params.addQueryStringParameter("enddate", enddate);
            params.addQueryStringParameter("ywyid", ywyid);
            xhu.xutilsHttp_3("account=PINDAN_MOBILE_CLIENT&act=SendYwyDzdMail&", "http://203.0.113.10:6013/tools/SignAPI.ashx?", params);
        } else if (src.equals("15")) {
            //销售-收款|付款明细|费用明细|他收||他付-邮箱
            params.addQueryStringParameter("userid", UserData.UserId(this));
            params.addQueryStringParameter("enddate", enddate);
            params.addQueryStringParameter("startdate", startdate);
            // For src "15" the type extra is sent as moneytype, while src "16" sends it as ywytype
            // and src "10" as type.
            params.addQueryStringParameter("moneytype", type);
            params.addQueryStringParameter("ywytype", "0");
            params.addQueryStringParameter("ishide", "2");
            xhu.xutilsHttp_3("account=PINDAN_MOBILE_CLIENT&act=Mail_OrderMoneyByUser&", "http://203.0.113.10:6013/tools/SignAPI.ashx?", params);
        }
        else if (src.equals("16")) {//采购收款明细-邮箱
            params.addQueryStringParameter("userid", UserData.UserId(this));
            params.addQueryStringParameter("enddate", enddate);
            params.addQueryStringParameter("startdate", startdate);
            params.addQueryStringParameter("ywytype", type);
            xhu.xutilsHttp_3("account=PINDAN_MOBILE_CLIENT&act=Mail_OrderMoneyByUser2&", "http://203.0.113.10:6013/tools/SignAPI.ashx?", params);
        //销售存货-发送邮箱
        } else if (src.equals("17")) {
            // For src "17" the value read as ywyid is sent as customerid.
            params.addQueryStringParameter("customerid", ywyid);
            params.addQueryStringParameter("enddate", enddate);
            params.addQueryStringParameter("startdate", startdate);
            xhu.xutilsHttp_3("account=PINDAN_MOBILE_CLIENT&act=MailProductByCustomerid&", "http://203.0.113.10:6013/tools/SignAPI.ashx?", params);
        }else if (src.equals("18")){
            //库存-发送邮箱
            xhu.xutilsHttp_3("account=PINDAN_MOBILE_CLIENT&act=SendMail_Kucun&", "http://203.0.113.10:6013/tools/SignAPI.ashx?", params);
        }
    }

    /**
     * Parses the send reply. msg is shown whether or not it succeeded; the activity closes only
     * when state is not "false", so after a failure the user can change the choice and try again.
     */
    private void sendBackInfo(String info){
        try {
            JSONObject jsonObject = new JSONObject(info);
            String state = jsonObject.getString("state");
            DialogFactory.showToast(this, jsonObject.getString("msg"));
            if (state.equals("false")){
                return;
            }
            finish();
        } catch (JSONException e) {
            System.out.println(e.toString());
        }
    }

    /**
     * Flips the check mark of the tapped row and redraws; it also updates currentPos, so a later
     * edit result may apply to this row.
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        currentPos = position;
        if (list.get(position).getCheck()){
            list.get(position).setCheck(false);
        }else {
            list.get(position).setCheck(true);
        }
        // The adapter shares list, so a redraw is enough to show the new check state.
        adapter.notifyDataSetChanged();
    }

    /**
     * Remembers the pressed row for the edit and delete actions and returns true to consume the
     * press.
     */
    @Override
    public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
        currentPos = position;
        dialogInit();
        return true;
    }

    /**
     * Shows the action dialog centred vertically at 70% of the screen width, for example 756
     * pixels on a 1080-pixel-wide screen.
     */
    public void dialogInit(){
        DialogWindow dialogWindow = new DialogWindow(this);
        dialogWindow.getWindow().setGravity(Gravity.CENTER_VERTICAL);
        dialogWindow.show();
        // The window attributes are read and changed after show(), once the dialog's content has
        // been created in onCreate.
        WindowManager.LayoutParams lp = dialogWindow.getWindow().getAttributes();
        DisplayMetrics d = new DisplayMetrics(); // 获取屏幕宽、高用
        getWindowManager().getDefaultDisplay().getMetrics(d);  // 高宽单位：像素
        lp.width = (int) (d.widthPixels * 0.7); // 设置宽度
        dialogWindow.getWindow().setAttributes(lp);
    }
    /**
     * 选择弹出窗
     */
    class DialogWindow extends AlertDialog implements View.OnClickListener {

        private TextView addSort;
        private TextView deleteSort;
        private TextView changeSort;
        private TextView selectSort;

        public DialogWindow(Context context) {
            super(context, R.style.Theme_dialog);
        }

        @Override
        protected void onCreate(Bundle saveInstanceState) {
            super.onCreate(saveInstanceState);
            // The department-picker dialog layout is reused.
            this.setContentView(R.layout.dialog_select_depart);
            addSort = (TextView) findViewById(R.id.addSort);
            deleteSort = (TextView) findViewById(R.id.deleteSort);
            changeSort = (TextView) findViewById(R.id.changeSort);
            selectSort = (TextView) findViewById(R.id.selectSort);
            addSort.setOnClickListener(this);
            deleteSort.setOnClickListener(this);
            changeSort.setOnClickListener(this);
            selectSort.setOnClickListener(this);
            // Only two of the four actions are shown, relabelled below as edit and delete.
            addSort.setVisibility(View.GONE);
            selectSort.setVisibility(View.GONE);
            changeSort.setText("编辑邮箱");
            deleteSort.setText("删除邮箱");
        }
        /**
         * Every tap dismisses this dialog; delete opens a second confirmation dialog first.
         */
        @Override
        public void onClick(View v) {

            if (v == deleteSort){

                // The request is sent only when the user confirms, and cancel does nothing.
                Dialog_Center dialogCenter = new Dialog_Center(Activity_Email_Select.this, "确定删除吗？");
                dialogCenter.dialog();
                dialogCenter.setOnAlertListener(new Dialog_Center.AlertListener() {
                    @Override
                    public void ok() {
                        deleteHttp();
                    }
                    @Override
                    public void cancel() {

                    }
                });

            }else if (v == changeSort){

                Intent intent = new Intent(Activity_Email_Select.this, Activity_Email_Add.class);
                // id, name and address of the long-pressed row go to the add screen, which is
                // opened in edit mode with request code 0.
                intent.putExtra("id", list.get(currentPos).getId());
                intent.putExtra("name", list.get(currentPos).getSname());
                intent.putExtra("addr", list.get(currentPos).getMailaddress());
                startActivityForResult(intent, 0);
            }

            dismiss();
        }
    }

    //handler回调
    @Override
    public void handlerMessage(Message msg) {
        // After onDestroy sets ispay to false, replies are dropped here and no UI is touched.
        if (ispay) {
            // The current dialog is dismissed and the refresh spinner stopped for every code
            // before dispatching, including codes not handled below.
            DialogFactory.dialogDismiss(this, dialog);
            swipeRefreshLayout.setRefreshing(false);
            // 200 carries the address list, 203 the send result, 202 the delete result and 404 a
            // failed connection.
            switch (msg.what) {

                case 200:
                    httpBackInfo(msg.obj.toString());
                    break;
                case 203:
                        sendBackInfo(msg.obj.toString());
                    break;
                case 404:
                    // On a network failure the no-data text appears only when nothing has loaded,
                    // so an existing list stays on screen with just the toast.
                    if (list.size() == 0){
                        nodata.setVisibility(View.VISIBLE);
                    }
                    DialogFactory.showToast(this, getResources().getString(R.string.internet_less));
                    break;
                case 202:
                    deleteBackInfo(msg.obj.toString());
                    break;
            }
        }
    }

    /**
     * 删除邮箱
     */
    private void deleteHttp(){

        // Deletes the row at currentPos, which the long press set before the dialog opened.
        dialog = DialogFactory.loadDialogBlack(this, getString(R.string.isdeleteing));
        params = new RequestParams();
        // Only the row's id is sent; the local list changes later, when deleteBackInfo sees a
        // successful reply.
        params.addQueryStringParameter("id", list.get(currentPos).getId());
        xhu.xutilsHttp_2("account=PINDAN_MOBILE_CLIENT&act=DeleteMailaddress&", "http://203.0.113.10:6013/tools/SignAPI.ashx?", params);
    }
    /**
     * Shows msg in every case and removes the row only when state is not "false", so a failed
     * delete keeps it listed.
     */
    private void deleteBackInfo(String info){
        try {
            JSONObject jsonObject = new JSONObject(info);
            String state = jsonObject.getString("state");
            DialogFactory.showToast(this, jsonObject.getString("msg"));
            if (state.equals("false")){
                return ;
            }
            // Removes by index at currentPos, so the list must not have been reloaded or reordered
            // between the long press and this reply.
            list.remove(currentPos);
            adapter.notifyDataSetChanged();
            if (list.size()==0) {
                nodata.setVisibility(View.VISIBLE);
            }
        } catch (JSONException e) {
            System.out.println(e.toString());
        }
    }

    /**
     * Handles results from the add and edit screens, both started with request code 0.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Handles a result only when data is present and resultCode is 0; otherwise nothing
        // changes.
        if (data != null && resultCode == 0) {
            if (data.getStringExtra("name") != null){

                // A returned "name" updates only the display name of the row at currentPos; the
                // mail address is not changed locally.
                list.get(currentPos).setSname(data.getStringExtra("name"));
                adapter.notifyDataSetChanged();
            } else {
                // With no "name" extra the whole list is fetched again from the server.
                getSortListHttp();
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // 释放Handler引用的Activity
        if (handlerHolder != null)    handlerHolder.removeCallbacksAndMessages(null);
        // Set after the handler is cleared, so any later reply is dropped by handlerMessage.
        ispay = false;
        if (xhu != null)    xhu.httpFinish();
    }

}
