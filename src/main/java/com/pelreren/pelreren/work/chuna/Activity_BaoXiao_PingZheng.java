/*
 * Shows a print preview of one expense reimbursement voucher and prints it as a receipt over
 * Bluetooth or Wi-Fi. initDate reads the "id" extra, requests the voucher and the printer
 * settings, and starts Bluetooth discovery, whose broadcasts fill mBluetoothDevicesDatas. Every
 * reply and print result reaches handlerMessage as a Message code, and handlerMessage dispatches
 * it to the parsing methods. A confirmed print click sets dayintype and calls getPingzheng;
 * httpPingZhengBack (code 206) stores the returned number and starts ConnectThread or pos, which
 * both lay out the same ticket through piaoToString. A success (code 3) is then reported back with
 * saveHttp.
 */
package com.pelreren.pelreren.work.chuna;

import android.annotation.SuppressLint;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothSocket;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lidroid.xutils.http.RequestParams;
import com.pelreren.pelreren.BaseActivity;
import com.pelreren.pelreren.R;
import com.pelreren.pelreren.UserData;
import com.pelreren.pelreren.entity.Entity_Cashier;
import com.pelreren.pelreren.entity.Entity_Print;
import com.pelreren.pelreren.entity.Entity_Sign;
import com.pelreren.pelreren.entity.Entity_Work;
import com.pelreren.pelreren.utils.Class_UmengInit;
import com.pelreren.pelreren.utils.DialogFactory;
import com.pelreren.pelreren.utils.Dialog_Center;
import com.pelreren.pelreren.utils.Dialog_List;
import com.pelreren.pelreren.utils.HandlerUtils;
import com.pelreren.pelreren.utils.ListViewForScrollView;
import com.pelreren.pelreren.utils.LogUtils;
import com.pelreren.pelreren.utils.PrintUtils;
import com.pelreren.pelreren.utils.PullRefreshAndLoadMoreListView;
import com.pelreren.pelreren.utils.ScreenUtils;
import com.pelreren.pelreren.utils.Utils;
import com.pelreren.pelreren.utils.XutilsHttpUtil;
import com.pelreren.pelreren.work.xiaoshouneiqin.Activity_LanYaDaYin;
import com.pelreren.pelreren.work.xiaoshouneiqin.Activity_LogUtil;
import com.pelreren.pelreren.work.xiaoshouneiqin.Activity_WifeDaYin;

import java.io.IOException;
import java.io.OutputStream;
import java.lang.reflect.Type;
import java.net.UnknownHostException;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 费用报销，报销凭证 打印预览
 */
public class Activity_BaoXiao_PingZheng extends BaseActivity implements View.OnClickListener, PullRefreshAndLoadMoreListView.OnLoadMoreListener, HandlerUtils.OnReceiveMessageListener {

    private TextView logname, logtext1;
    private ImageView back;
    private TextView save, titleName;
    private TextView text1, text2, text3, text4, text5, text6, text7, text8;
    private TextView text11, text12, text13, text14, title_pingzheng;
    private Adapter_PrintLog adapter_printLog;

    private ScrollView scrollView;

    private LinearLayout layout1;
    private ListViewForScrollView listView;

    private Adapter_Product_Out adapter_product_out;

    /**
     * Expense id from the launching intent's "id" extra, sent as expenseid by every request and
     * passed to the log screen; stays empty when the intent has no extras.
     */
    private String id = "";
    private Class_UmengInit umeng;

    private Dialog_List dialog_list;
    /**
     * Rebuilt from strings on each settings click before it is handed to dialog_list.
     */
    private ArrayList<Entity_Sign> mstr = new ArrayList<Entity_Sign>();
    private Entity_Sign entity_sign;
    /**
     * itemClick in setListener compares names against these exact texts, so a change here must be
     * made there too.
     */
    private String[] strings = {"蓝牙打印设置", "Wifi打印设置"};
    /**
     * "1" for Bluetooth, "2" for Wi-Fi; set in the confirm callbacks, then read when the number
     * reply arrives and again after a success to pick printtype.
     */
    private String dayintype = "";

    //蓝牙相关
    private BluetoothAdapter mBluetoothAdapter;// 蓝牙适配器
    public static final int REQUEST_ENABLE_BT = 1;// 打开蓝牙的请求码
    private ArrayList<Entity_Work> listLog = new ArrayList<Entity_Work>(); // 打印日志集合，分页加载的集合
    private ArrayList<Entity_Work> listLogTemp = new ArrayList<Entity_Work>(); // 打印日志集合，分页加载的集合
    /**
     * Ticket width in bytes used by printTwoData; it stays 0 until pos or ConnectThread sets it
     * from the dash rule.
     */
    private int LINE_BYTE_SIZE = 0;
    /**
     * Written only by ConnectThread after the socket connects.
     */
    private OutputStream outputStream = null;
    /**
     * Shared by ConnectThread and onDestroy, which closes it if set.
     */
    private BluetoothSocket mmSocket;
    /**
     * Devices from the current discovery round, at most one per address; the Bluetooth print click
     * picks its target from here.
     */
    private ArrayList<Entity_Print> mBluetoothDevicesDatas = new ArrayList<Entity_Print>();// 蓝牙设备
    //消息机制传值
    private HandlerUtils.HandlerHolder handlerHolder = null;
    /**
     * Cleared in onDestroy; handlerMessage ignores every message once it is false.
     */
    private boolean ispay = true;
    private RequestParams params;
    private int pagenext = 1;
    /**
     * Replaced by each request method, so it always refers to the most recent request's helper.
     */
    private XutilsHttpUtil xhu = null;
    /**
     * Bluetooth printer picked in onClick; httpPingZhengBack uses its address to open the socket.
     */
    private Entity_Print dataBean = null;
    /**
     * Set to "1" after a successful print.
     */
    private String state = "0";
    /**
     * Voucher loaded by httpInfoBack; the preview and piaoToString both read it, and
     * httpPingZhengBack overwrites its number just before printing.
     */
    private Entity_Cashier.Entity_Cashier_PingZheng entity_cashier_pingZheng;
    private ArrayList<Entity_Work> listTemp = new ArrayList<Entity_Work>();
    /**
     * Read once in findViewById, shown in text7 and printed as the ticket footer.
     */
    private String companyName;

    @Override
    protected void setConvertView(Bundle bundle) {
        view = inflater.inflate(R.layout.activity_dayin_order, null);
    }

    @Override
    protected void findViewById() {
        back = (ImageView) findViewById(R.id.img_back);
        titleName = (TextView) findViewById(R.id.titleName);
        save = (TextView) findViewById(R.id.save);
        text1 = (TextView) findViewById(R.id.text1);
        text2 = (TextView) findViewById(R.id.text2);
        text3 = (TextView) findViewById(R.id.text3);
        text4 = (TextView) findViewById(R.id.text4);
        text5 = (TextView) findViewById(R.id.text5);
        text6 = (TextView) findViewById(R.id.text6);
        title_pingzheng = (TextView) findViewById(R.id.title_pingzheng);
        text7 = (TextView) findViewById(R.id.text7);
        text7 = (TextView) findViewById(R.id.text7);
        text8 = (TextView) findViewById(R.id.text8);
        text11 = (TextView) findViewById(R.id.text11);
        text12 = (TextView) findViewById(R.id.text12);
        text13 = (TextView) findViewById(R.id.text13);
        text14 = (TextView) findViewById(R.id.text14);

        scrollView = (ScrollView) findViewById(R.id.scrollView);
        layout1 = (LinearLayout) findViewById(R.id.layout1);
        listView = (ListViewForScrollView) findViewById(R.id.listView);
        // The save button is shown here and labeled "设置" in initDate; onClick chooses its action
        // from that label.
        save.setVisibility(View.VISIBLE);
        companyName = UserData.CompanyName(Activity_BaoXiao_PingZheng.this);
        text7.setText(companyName);
    }

    @Override
    protected void setListener() {
        back.setOnClickListener(this);
        save.setOnClickListener(this);
        text1.setOnClickListener(this);
        text2.setOnClickListener(this);
        text8.setOnClickListener(this);
        // Built once here and reused whenever the save button opens the printer-type list.
        dialog_list = new Dialog_List(this);
        dialog_list.setDialogSortListListener(new Dialog_List.DialogSortListListener() {
            @Override
            public void itemClick(String tag, String name) {
                if (name.equals("蓝牙打印设置")) {
                    // Same check as the text1 click: with Bluetooth off the user is asked to
                    // enable it, with it on the Bluetooth printer screen opens.
                    if (!mBluetoothAdapter.isEnabled()) {
                        Dialog_Center dialog_center = new Dialog_Center(Activity_BaoXiao_PingZheng.this, "蓝牙未打开，是否打开蓝牙？");
                        dialog_center.dialog();
                        dialog_center.setOnAlertListener(new Dialog_Center.AlertListener() {
                            @Override
                            public void ok() {
                                Intent enableBtIntent = new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE);
                                enableBtIntent.putExtra(BluetoothAdapter.EXTRA_DISCOVERABLE_DURATION, 20);
                                // onActivityResult only calls super, so the result is not acted
                                // on; onResume starts discovery when the user comes back with
                                // Bluetooth on.
                                startActivityForResult(enableBtIntent, REQUEST_ENABLE_BT);
                            }

                            @Override
                            public void cancel() {
                            }
                        });
                    } else {
                        Intent intent = new Intent(Activity_BaoXiao_PingZheng.this, Activity_LanYaDaYin.class);
                        startActivity(intent);
                    }

                } else if (name.equals("Wifi打印设置")) {
                    Intent intent = new Intent(Activity_BaoXiao_PingZheng.this, Activity_WifeDaYin.class);
                    startActivity(intent);
                }
            }
        });

    }

    @Override
    protected void initDate() {
        // Must exist before any request or print thread, because each XutilsHttpUtil and both
        // threads post through it.
        handlerHolder = new HandlerUtils.HandlerHolder(this);
        // May be null where the device has no Bluetooth; onResume checks for that before use.
        mBluetoothAdapter = BluetoothAdapter.getDefaultAdapter();// 初始化蓝牙

        IntentFilter filter = new IntentFilter(
                BluetoothDevice.ACTION_FOUND);// 发现蓝牙设备
        // This literal equals BluetoothAdapter.ACTION_DISCOVERY_FINISHED, which the receiver
        // compares against.
        filter.addAction("android.bluetooth.adapter.action.DISCOVERY_FINISHED"); // 发现设备的工作已经完成
        //通过context注册
        registerReceiver(lanyaReceiver, filter);


        Bundle b = getIntent().getExtras();
        if (b != null) {
            id = b.getString("id");
        }
        titleName.setText("打印预览");
        // The voucher request and the printer-settings request run back to back; handlerMessage
        // tells their replies apart by Message.what.
        getHttpData();

        getprint();
        save.setText("设置");
    }


    @Override
    protected void onResume() {
        super.onResume();
        // Discovery restarts on every resume while Bluetooth is on, including the return from the
        // enable-Bluetooth request.
        if (mBluetoothAdapter != null && mBluetoothAdapter.isEnabled()) {
            searchDevices();
        }
    }

    /**
     * 寻找蓝牙设备
     */
    public void searchDevices() {
        // Clearing first makes the list reflect only this discovery round.
        mBluetoothDevicesDatas.clear();
        mBluetoothAdapter.startDiscovery();
    }

    /**
     * 获取打印类配置
     */
    private void getprint() {
        xhu = new XutilsHttpUtil(this, handlerHolder);
        params = new RequestParams();
        params.addQueryStringParameter("userid", UserData.UserId(this));
        params.addQueryStringParameter("comid", UserData.CompanyId(this));
        xhu.xutilsHttp_3("account=PINDAN_MOBILE_CLIENT&act=Get_WifiAutoprint&", "http://203.0.113.10:6013/tools/SignAPI.ashx?", params);
    }

    /**
     * On state "false" shows msg. Otherwise saves data.ip and data.port under "wifi" only when
     * both are non-empty, and stores the isable flag of every detail entry whose type is "1", so
     * the last such entry wins. Parse errors are only printed.
     */
    private void printBackInfo(String info) {
        try {
            JSONObject jsonObject = new JSONObject(info);
            // This local shadows the state field, which is left unchanged here.
            String state = jsonObject.getString("state");
            if (state.equals("false")) {
                DialogFactory.showDialog(Activity_BaoXiao_PingZheng.this, jsonObject.getString("msg"));
            } else {
                JSONObject jsonObject1 = jsonObject.getJSONObject("data");
                JSONArray jsonArray = jsonObject1.getJSONArray("detail");
                if (!Utils.isEmpty(jsonObject1.getString("ip")) && !Utils.isEmpty(jsonObject1.getString("port"))) {
                    Utils.Set_Data_To_Save(Activity_BaoXiao_PingZheng.this, "wifi", "ip", jsonObject1.getString("ip"));
                    Utils.Set_Data_To_Save(Activity_BaoXiao_PingZheng.this, "wifi", "port", jsonObject1.getString("port"));
                }
                if (jsonArray.length() == 0) {
                    return;
                } else {
                    int length = jsonArray.length();
                    for (int i = 0; i < length; i++) {
                        JSONObject js = jsonArray.getJSONObject(i);
                        if (js.getString("type").equals("1")) {
                            Utils.Set_Data_To_Save(Activity_BaoXiao_PingZheng.this, "wifi", "isable", js.getString("isable"));
                        }
                    }
                }
            }
        } catch (JSONException e) {
            System.out.println(e.toString());
        }
    }

    /**
     * Codes 1, 2 and 3 are posted by pos and ConnectThread; handlerHolder is also given to each
     * XutilsHttpUtil.
     */
    @Override
    public void handlerMessage(Message message) {
        if (ispay) {
            // Every handled message first dismisses whatever loading dialog the inherited dialog
            // field holds.
            DialogFactory.dialogDismiss(this, dialog);
            switch (message.what) {

                case 1:
                    // Wi-Fi failure from pos. The Wi-Fi path never disables text1, so this case
                    // does not re-enable it.
                    DialogFactory.showDialog(Activity_BaoXiao_PingZheng.this, "请检查IP或者端口号是否正确");
                    break;
                case 2:
                    // Bluetooth failure from ConnectThread; text1 is re-enabled so the user can
                    // retry.
                    text1.setEnabled(true);
                    DialogFactory.showDialog(Activity_BaoXiao_PingZheng.this, "请检查蓝牙连接");
                    break;
                case 202:
                    break;
                case 203:// Get_WifiAutoprint  打印配置
                    printBackInfo(message.obj.toString()); // 自动打印设置
                    break;
                case 205:// 凭证信息
                    DialogFactory.dialogDismiss(this, dialog);
                    httpInfoBack(message.obj.toString()); // 本订单信息
                    break;
                case 206:// 凭证
                    httpPingZhengBack(message.obj.toString());
                    break;
                case 404:// 连接超时。连接失败
                    // Timeout or connection failure also re-enables text1 and shows a toast
                    // instead of a dialog.
                    text1.setEnabled(true);
                    DialogFactory.showToast(Activity_BaoXiao_PingZheng.this, getResources().getString(R.string.internet_less));
                    break;
                case 3:
                    text1.setEnabled(true);
                    DialogFactory.dialogDismiss(Activity_BaoXiao_PingZheng.this, dialog);
                    DialogFactory.showDialog(Activity_BaoXiao_PingZheng.this, "打印成功");
                    // printtype is "1" only for Bluetooth; a Wi-Fi print (dayintype "2") is
                    // reported as "0".
                    state = "1";
                    saveHttp(dayintype.equals("1") ? "1" : "0");
                    break;
                default:
                    break;
            }

        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * 蓝牙广播接收
     */
    private final BroadcastReceiver lanyaReceiver = new BroadcastReceiver() {
        // Runs on the main thread for each device-found and discovery-finished broadcast
        // registered in initDate, keeping mBluetoothDevicesDatas current.
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (BluetoothDevice.ACTION_FOUND.equals(action)) {
                BluetoothDevice device = intent
                        .getParcelableExtra(BluetoothDevice.EXTRA_DEVICE);
                // A bonded device ends the wait: it is listed and the searching dialog is
                // dismissed; an unbonded device is only listed.
                if (device.getBondState() == BluetoothDevice.BOND_BONDED) {// 已配对的设备加入列表后关闭查找对话框
                    addBluetoothDevice(device);
                    setViewStatus(false);
                } else {
                    addBluetoothDevice(device);
                }

            } else if (BluetoothAdapter.ACTION_DISCOVERY_FINISHED
                    .equals(action)) {
                setViewStatus(false);
            }

        }

        private void addBluetoothDevice(BluetoothDevice device) {
            // Drops any earlier entry with the same address, so a device reported again replaces
            // its old entry instead of being listed twice.
            for (int i = 0; i < mBluetoothDevicesDatas.size(); i++) {
                if (device.getAddress().equals(
                        mBluetoothDevicesDatas.get(i).getAddress())) {
                    mBluetoothDevicesDatas.remove(i);
                }
            }
            // 已配对且设备类型为1664的设备放在列表最前
            if (device.getBondState() == BluetoothDevice.BOND_BONDED
                    && device.getBluetoothClass().getDeviceClass() == 1664) {
                mBluetoothDevicesDatas.add(0, new Entity_Print(device));
            } else {
                mBluetoothDevicesDatas.add(new Entity_Print(device));
            }
        }
    };

    /**
     * 更新Ui，显示对话框
     *
     * @param status
     * @description
     **/
    private void setViewStatus(boolean status) {
        // false dismisses whatever dialog the inherited field holds, which may have been opened by
        // another step.
        if (status) {
            dialog = DialogFactory.loadDialogBlack(this, "正在查找....");

        } else {
            DialogFactory.dialogDismiss(this, dialog);
        }
    }


    @Override
    public void onClick(View v) {
        if (v == back) {
            finish();
        } else if (v == save) {
            // The list offered is rebuilt from strings on each click, so it always has the two
            // printer-type entries.
            if (save.getText().toString().equals("设置")) {
                mstr.clear();
                for (int i = 0; i < strings.length; i++) {
                    entity_sign = new Entity_Sign();
                    entity_sign.setName(strings[i]);
                    mstr.add(entity_sign);
                }
                dialog_list.dialogInit(mstr);
            } else if (save.getText().toString().equals("发送")) {
                // Captures the whole scroll view as a bitmap, compresses and saves it, then hands
                // the saved path to umeng.wxShare.
                Bitmap bitmap = ScreenUtils.getBitmapByView(scrollView);
                Bitmap bitmap1 = ScreenUtils.compressImage(bitmap);
                String fur = ScreenUtils.savePic(this, bitmap1);
                umeng = new Class_UmengInit(this);
                umeng.wxShare(fur);
            }
        } else if (v == text1) { // 蓝牙打印
            if (mBluetoothAdapter.isEnabled()) {
                // The target is the first discovered device whose isConnect flag is true.
                for (int i = 0; i < mBluetoothDevicesDatas.size(); i++) {
                    if (mBluetoothDevicesDatas.get(i).isConnect) {
                        dataBean = mBluetoothDevicesDatas.get(i);
                        break;
                    }
                }
                // dataBean keeps a device found by an earlier click, so this check fails only
                // until one connected device has been picked.
                if (dataBean == null) {
                    DialogFactory.showDialog(this, "请设置蓝牙");
                    return;
                }
                Dialog_Center dialog_center = new Dialog_Center(this, "确定打印吗？");
                dialog_center.dialog();
                dialog_center.setOnAlertListener(new Dialog_Center.AlertListener() {
                    @Override
                    public void ok() {
                        // Disables text1 so a second Bluetooth print can't start;
                        // httpPingZhengBack and handlerMessage re-enable it on success or any
                        // reported failure.
                        dialog = DialogFactory.loadDialogBlack(Activity_BaoXiao_PingZheng.this, "正在打印...");
                        text1.setEnabled(false);
                        dayintype = "1";
                        // Printing starts only after the number reply; httpPingZhengBack reads
                        // dayintype to choose the Bluetooth path.
                        getPingzheng();
                    }

                    @Override
                    public void cancel() {

                    }
                });

            } else {
                Dialog_Center dialog_center = new Dialog_Center(this, "蓝牙未打开，是否打开蓝牙？");
                dialog_center.dialog();
                dialog_center.setOnAlertListener(new Dialog_Center.AlertListener() {
                    @Override
                    public void ok() {
                        Intent enableBtIntent = new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE);
                        enableBtIntent.putExtra(BluetoothAdapter.EXTRA_DISCOVERABLE_DURATION, 20);
                        startActivityForResult(enableBtIntent, REQUEST_ENABLE_BT);
                    }

                    @Override
                    public void cancel() {

                    }
                });
            }
        } else if (v == text2) { // wifi打印
            // Three preconditions, each ending with a dialog: the phone is on Wi-Fi, and a printer
            // ip and port are stored under "wifi", which printBackInfo can fill from the server.
            if (!Utils.isWifi(this)) {
                DialogFactory.showDialog(Activity_BaoXiao_PingZheng.this, "请连接与打印机相同的Wifi，以保证票据正常打印");
                return;
            }
            if (Utils.isEmpty(Utils.Get_Data_From(Activity_BaoXiao_PingZheng.this, "wifi", "ip"))) {
                DialogFactory.showDialog(Activity_BaoXiao_PingZheng.this, "请设置Wifi打印机的ip地址");
                return;
            }
            if (Utils.isEmpty(Utils.Get_Data_From(Activity_BaoXiao_PingZheng.this, "wifi", "port"))) {
                DialogFactory.showDialog(Activity_BaoXiao_PingZheng.this, "请设置Wifi打印机的端口");
                return;
            }

            Dialog_Center dialog_center = new Dialog_Center(this, "确定打印吗？");
            dialog_center.dialog();
            dialog_center.setOnAlertListener(new Dialog_Center.AlertListener() {
                @Override
                public void ok() {
                    // Unlike the Bluetooth branch, text1 stays enabled; dayintype "2" later routes
                    // the number reply to pos.
                    dialog = DialogFactory.loadDialogBlack(Activity_BaoXiao_PingZheng.this, "正在打印...");
                    dayintype = "2";
                    getPingzheng();
                }

                @Override
                public void cancel() {

                }
            });
        } else if (v == text8) { // 打印日志
            // Opens the print log screen for this expense with src "dayinbx" and the expense id as
            // extras.
            Intent intent = new Intent(this, Activity_LogUtil.class);
            intent.putExtra("src", "dayinbx");
            intent.putExtra("id", id);
            intent.putExtra("name", "打印日志");
            startActivity(intent);
        }
    }

    /**
     * The lowest byte becomes the first octet: 0x0100A8C0 gives 192.168.0.1.
     */
    private String intToIp(int i) {
        return (i & 0xFF) + "." + ((i >> 8) & 0xFF) + "." + ((i >> 16) & 0xFF) + "." + ((i >> 24) & 0xFF);
    }

    @Override
    public void onLoadMore() { // listView加载更多
        // Only advances the page counter.
        pagenext = pagenext + 1;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // 关闭注册的广播
        if (lanyaReceiver != null) {
            unregisterReceiver(lanyaReceiver);
            if (mmSocket != null) {
                try {
                    mmSocket.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        if (handlerHolder != null) {
            // Dropping queued messages and clearing ispay keep late network or print results from
            // touching the destroyed views.
            handlerHolder.removeCallbacksAndMessages(null);
        }
        ispay = false;
        // Ends only the helper of the most recent request, since each request method replaces xhu.
        if (xhu != null) {
            xhu.httpFinish();
        }

    }

    /**
     * 发送打印状态
     *
     * @param printtype
     */
    private void saveHttp(String printtype) {
        // Called only from handlerMessage after a successful print; sends the company, the expense
        // id and the print type.
        xhu = new XutilsHttpUtil(this, handlerHolder);
        params = new RequestParams();
        params.addQueryStringParameter("comid", UserData.CompanyId(Activity_BaoXiao_PingZheng.this));
        params.addQueryStringParameter("expenseid", id);
        params.addQueryStringParameter("printtype", printtype);
        xhu.xutilsHttp_2("account=PINDAN_MOBILE_CLIENT&act=save_printlog_expense&", "http://203.0.113.10:6013/tools/SignAPI.ashx?", params);
    }

    /**
     * 获取报销凭证打印信息
     */
    private void getHttpData() {
        // Shows the loading dialog that handlerMessage dismisses when a reply arrives, then
        // requests the voucher's print information for this id.
        dialog = DialogFactory.loadDialogBlack(Activity_BaoXiao_PingZheng.this, getResources().getString(R.string.isloading));
        xhu = new XutilsHttpUtil(this, handlerHolder);
        params = new RequestParams();
        params.addQueryStringParameter("comid", UserData.CompanyId(Activity_BaoXiao_PingZheng.this));
        params.addQueryStringParameter("expenseid", id);
        xhu.xutilsHttp_5("account=PINDAN_MOBILE_CLIENT&act=Find_ExpensePrintinfo&", "http://203.0.113.10:6013/tools/SignAPI.ashx?", params);
    }

    /**
     * 获取凭证信息
     */
    private void getPingzheng() {
        // Runs after the print confirmation rather than at load, so the number that gets printed
        // is fetched right before printing.
        xhu = new XutilsHttpUtil(this, handlerHolder);
        params = new RequestParams();
        params.addQueryStringParameter("comid", UserData.CompanyId(Activity_BaoXiao_PingZheng.this));
        params.addQueryStringParameter("expenseid", id);
        xhu.xutilsHttp_6("account=PINDAN_MOBILE_CLIENT&act=Get_Expense_Zdcount&", "http://203.0.113.10:6013/tools/SignAPI.ashx?", params);
    }

    /**
     * 获取票据凭证号
     *
     * @param result
     */
    private void httpPingZhengBack(String result) {
        // Needs entity_cashier_pingZheng from httpInfoBack; without it the print stops with a
        // load-failure dialog. On success the "data" string replaces the stored number so the
        // ticket header prints it, and dayintype picks ConnectThread or pos; any other dayintype
        // does nothing.
        try {
            JSONObject jsonObject = new JSONObject(result);
            String state = jsonObject.getString("state");
            if (state.equals("false")) {
                text1.setEnabled(true);
                DialogFactory.showToast(Activity_BaoXiao_PingZheng.this, jsonObject.getString("msg"));
            } else if (entity_cashier_pingZheng == null) {
                text1.setEnabled(true);
                DialogFactory.showDialog(Activity_BaoXiao_PingZheng.this, "数据加载失败");
            } else {
                entity_cashier_pingZheng.setZhuangdingcount(jsonObject.getString("data"));
                if (dayintype.equals("1")) {
                    // The stored address of dataBean is turned back into a BluetoothDevice for the
                    // socket.
                    ConnectThread connectThread = new ConnectThread(mBluetoothAdapter.getRemoteDevice(dataBean.getAddress()));
                    connectThread.start();
                } else if (dayintype.equals("2")) {
                    pos();
                }
            }
        } catch (JSONException e) {
            // Any parse failure re-enables text1 and shows a parse-failure dialog, so no print
            // starts.
            System.out.println(e.toString());
            text1.setEnabled(true);
            DialogFactory.showDialog(Activity_BaoXiao_PingZheng.this, "数据解析失败");
        }
    }

    /**
     * 凭证本体信息
     *
     * @param s
     */
    private void httpInfoBack(String s) {
        // A reply with state "false" only shows a toast and leaves any earlier voucher in place;
        // otherwise the voucher replaces the stored one and the preview is filled from it. Parse
        // errors are only printed.
        try {
            JSONObject jsonObject = new JSONObject(s);
            String state = jsonObject.getString("state");
            if (state.equals("false")) {
                DialogFactory.showToast(Activity_BaoXiao_PingZheng.this, jsonObject.getString("msg"));
            } else {
                Type type = new TypeToken<Entity_Cashier.Entity_Cashier_PingZheng>() {
                }.getType();
                Gson gson = new Gson();
                // Gson maps the "data" JSON onto Entity_Cashier_PingZheng through the TypeToken
                // type built above.
                entity_cashier_pingZheng = gson.fromJson(jsonObject.getString("data"), type);

                // One list row per detail entry of the voucher.
                adapter_product_out = new Adapter_Product_Out(Activity_BaoXiao_PingZheng.this, entity_cashier_pingZheng.getDetail());
                listView.setAdapter(adapter_product_out);

                text11.setVisibility(View.VISIBLE);
                text12.setVisibility(View.VISIBLE);
                text13.setVisibility(View.GONE);
                text14.setVisibility(View.VISIBLE);
                // The placeholder "暂未打印凭证" is shown as asterisks; any other number is shown as is.
                title_pingzheng.setText(entity_cashier_pingZheng.getZhuangdingcount().equals("暂未打印凭证") ? "*******" : entity_cashier_pingZheng.getZhuangdingcount());
                text3.setText("报销凭证");
                text11.setText("单号:" + entity_cashier_pingZheng.getCode()); // 凭证单号
                text4.setText("类型:" + entity_cashier_pingZheng.getFtype2() + "-" + entity_cashier_pingZheng.getFtype1());// 服务项目
                text12.setText("总金额:" + entity_cashier_pingZheng.getAllmoney() + "元");
                text5.setText("备注:" + entity_cashier_pingZheng.getContext());// 备注

                // Starts with the rule line and adds one line per non-empty approver field; for
                // example state "1" with only an approved accountant gives two lines. piaoToString
                // prints the same lines.
                String s1 = shenpiGuize(entity_cashier_pingZheng.getState()); // 几人审批
                if (!Utils.isEmpty(entity_cashier_pingZheng.getUsername_kj_wpz())) {
                    s1 = s1 + "\n" + "未批准会计:" + entity_cashier_pingZheng.getUsername_kj_wpz();
                }
                if (!Utils.isEmpty(entity_cashier_pingZheng.getShenheusername_kj())) {
                    s1 = s1 + "\n" + "已批准会计:" + entity_cashier_pingZheng.getShenheusername_kj();
                }
                if (!Utils.isEmpty(entity_cashier_pingZheng.getLeavenopassname())) {
                    s1 = s1 + "\n" + "未批准领导:" + entity_cashier_pingZheng.getLeavenopassname();
                }
                if (!Utils.isEmpty(entity_cashier_pingZheng.getPizhunnamedate())) {
                    s1 = s1 + "\n" + "已批准领导:" + entity_cashier_pingZheng.getPizhunnamedate();
                }
                text6.setText(s1 + "\n" + "收款人:" + entity_cashier_pingZheng.getUsername());

            }
        } catch (JSONException e) {
            System.out.println(e.toString());
        }
    }

    /**
     * 说明
     *
     * @param state 0:全部批准后生效  1：有一人批准就生效
     */
    private String shenpiGuize(String state) {
        // "0" means all must approve and "1" means one approval suffices; any other value,
        // including one Utils.isEmpty rejects, gives the not-configured text. The preview and the
        // ticket both use it.
        if (!Utils.isEmpty(state) && state.equals("0")) {
            return "领导审批规则:所有人批准后才生效";
        } else if (!Utils.isEmpty(state) && state.equals("1")) {
            return "领导审批规则:有一人批准就生效";
        } else {
            return "领导审批规则:暂无设置";
        }
    }

    private String getStringforEntityWork() {

        return "";
    }

    /**
     * Wifi打印凭证
     */
    private void pos() {

        // LINE_BYTE_SIZE is set from the dash rule before the thread starts, so printTwoData pads
        // to that width; each ASCII dash is one byte, so the width equals the dash count.
        LINE_BYTE_SIZE = getBytesLength("----------------------------------------------");
        // The socket work runs on its own thread because Android forbids network I/O on the main
        // thread; results reach the UI only through handlerHolder.
        Thread thread = new Thread() {
            @Override
            public void run() {
                PrintUtils printUtils = null;
                try {
                    // ip and port come from the "wifi" store checked in onClick; a non-numeric
                    // port throws NumberFormatException, which the last catch reports as code 1.
                    printUtils = new PrintUtils(Utils.Get_Data_From(Activity_BaoXiao_PingZheng.this, "wifi", "ip"), Integer.parseInt(Utils.Get_Data_From(Activity_BaoXiao_PingZheng.this, "wifi", "port")), "gbk");
                    printUtils.initPos();
                    piaoToString(printUtils, "1");
                    printUtils.feedAndCut();
                    // Code 3 is posted before finally closes the socket.
                    Message message = new Message();
                    message.what = 3;
                    handlerHolder.sendMessage(message);
                } catch (UnknownHostException e) {
                    e.printStackTrace();
                    LogUtils.e("错误信息1：" + e.toString());
                    Message message = new Message();
                    message.what = 1;
                    handlerHolder.sendMessage(message);
                    return;
                } catch (IOException e) {
                    e.printStackTrace();
                    LogUtils.e("错误信息2：" + e.toString());
                    Message message = new Message();
                    message.what = 1;
                    handlerHolder.sendMessage(message);
                    return;
                } catch (Exception e) {
                    e.printStackTrace();
                    LogUtils.e("错误信息3：" + e.toString());
                    Message message = new Message();
                    message.what = 1;
                    handlerHolder.sendMessage(message);
                    return;
                } finally {
                    // Runs on success and on failure; close errors are only printed.
                    if (printUtils != null) {
                        try {
                            printUtils.closeIOAndSocket();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }

            }
        };
        thread.start();
    }

    /**
     * @param type 1-wifi   2:蓝牙
     */
    private void piaoToString(PrintUtils printUtils, String type) {
        // type changes only the header: "1" (from pos) prints the number at size 6 without bold,
        // and "2" (from ConnectThread) sets location 1 and bold first. The body is the same for
        // both. Checked I/O errors are rethrown unchecked so the calling thread's catch-all
        // reports them.
        try {
            if (type.equals("1")) {
                printUtils.bold(false);
                printUtils.fontSize(6);
                printUtils.printTextNewLine("    " + (entity_cashier_pingZheng.getZhuangdingcount()) + "    ");
                printUtils.printLocation(0);
                printUtils.fontSize(0);
                printUtils.printTextNewLine("----------------------------------------------");
                printUtils.bold(true);
            } else if (type.equals("2")) {
                printUtils.printLocation(1);
                printUtils.bold(true);
                printUtils.fontSize(6);
                printUtils.printText("    " + (entity_cashier_pingZheng.getZhuangdingcount()) + "    ");
                printUtils.printLocation(0);
                printUtils.fontSize(0);
                printUtils.printTextNewLine("----------------------------------------------");
                printUtils.bold(false);
            }

            // These two-column rows are padded with spaces to LINE_BYTE_SIZE bytes by
            // printTwoData.
            printUtils.printTextNewLine(printTwoData("报销凭证", "单号:" + entity_cashier_pingZheng.getCode()));
            printUtils.printTextNewLine(printTwoData("类型:" + entity_cashier_pingZheng.getFtype2() + "-" + entity_cashier_pingZheng.getFtype1(), "总金额:" + entity_cashier_pingZheng.getAllmoney() + "元"));
            printUtils.printTextNewLine("备注:" + entity_cashier_pingZheng.getContext());
            printUtils.printLocation(20, 1);
            printUtils.printTextNewLine("----------------------------------------------");

            // One row per detail entry, numbered from 1, with its amount on the right and a blank
            // line after it.
            for (int i = 0; i < entity_cashier_pingZheng.getDetail().size(); i++) {
                Entity_Cashier.Entity_Cashier_PingZheng.Entity_Detail entity_detail = entity_cashier_pingZheng.getDetail().get(i);
                printUtils.printTextNewLine(printTwoData("凭证" + (i + 1), entity_detail.getMoney() + "元"));
                printUtils.printLocation(20, 1);
                printUtils.printTextNewLine("");
            }
            printUtils.printTextNewLine("----------------------------------------------");
            printUtils.printLocation(0);
            // The approval block repeats the text built in httpInfoBack, one line per non-empty
            // field.
            printUtils.printTextNewLine(shenpiGuize(entity_cashier_pingZheng.getState()));
            if (!Utils.isEmpty(entity_cashier_pingZheng.getUsername_kj_wpz())) {
                printUtils.printTextNewLine("未批准会计:" + entity_cashier_pingZheng.getUsername_kj_wpz());
            }
            if (!Utils.isEmpty(entity_cashier_pingZheng.getShenheusername_kj())) {
                printUtils.printTextNewLine("已批准会计:" + entity_cashier_pingZheng.getShenheusername_kj());
            }
            if (!Utils.isEmpty(entity_cashier_pingZheng.getLeavenopassname())) {
                printUtils.printTextNewLine("未批准领导:" + entity_cashier_pingZheng.getLeavenopassname());
            }
            if (!Utils.isEmpty(entity_cashier_pingZheng.getPizhunnamedate())) {
                printUtils.printTextNewLine("已批准领导:" + entity_cashier_pingZheng.getPizhunnamedate());
            }
            printUtils.printTextNewLine("收款人:" + entity_cashier_pingZheng.getUsername());
            printUtils.printTextNewLine("");
            printUtils.printTextNewLine("----------------------------------------------");
            printUtils.printLocation(1);
            // The company name read in findViewById closes the ticket.
            printUtils.printTextNewLine(companyName);
            printUtils.printLine(2);
        } catch (UnknownHostException e) {
            e.printStackTrace();
            LogUtils.e("错误信息1：" + e.toString());
            throw new RuntimeException(e);
        } catch (IOException e) {
            e.printStackTrace();
            LogUtils.e("错误信息2：" + e.toString());
            throw new RuntimeException(e);
        }

    }

    /**
     * 打印日志列表适配器
     */
    private class Adapter_PrintLog extends BaseAdapter {
        /**
         * Each row shows getContent of an Entity_Work in the title view and hides the attach view;
         * the adapter keeps a reference to the caller's list.
         */
        private Context context;
        private List<Entity_Work> listLog;

        public Adapter_PrintLog(Context context, List<Entity_Work> listLog) {
            this.context = context;
            this.listLog = listLog;
        }

        @Override
        public int getCount() {
            return listLog.size();
        }

        @Override
        public Object getItem(int position) {
            return listLog.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            // Rows are recycled: a view is inflated and its ViewHolder tagged only when
            // convertView is null.
            if (convertView == null) {
                convertView = LayoutInflater.from(context).inflate(R.layout.adapter_dailing_item, null);
                holder = new ViewHolder();
                holder.name = (TextView) convertView.findViewById(R.id.title);
                holder.text1 = (TextView) convertView.findViewById(R.id.attach);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            holder.name.setText(listLog.get(position).getContent());
            holder.text1.setVisibility(View.GONE);
            return convertView;
        }

        private class ViewHolder {
            private TextView name, text1;
        }
    }

    /**
     * 蓝牙连接
     */

    private class ConnectThread extends Thread {
        /**
         * Creates an RFCOMM socket to the device with a fixed service UUID and stores it in the
         * shared mmSocket field, where onDestroy can also close it; a creation failure is only
         * printed.
         */
        public ConnectThread(BluetoothDevice device) {
            try {
                mmSocket = device.createRfcommSocketToServiceRecord(UUID.fromString("00001101-0000-1000-8000-00805F9B34FB"));
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        @Override
        public void run() {
            // Sets the padding width, then cancels discovery, since a running discovery slows down
            // connecting.
            LINE_BYTE_SIZE = getBytesLength("----------------------------------------------");
            mBluetoothAdapter.cancelDiscovery();
            try {
                // connect blocks until it connects or fails, which is why this runs off the main
                // thread.
                mmSocket.connect();
                outputStream = mmSocket.getOutputStream();
                PrintUtils printUtils = new PrintUtils(outputStream, "gbk");

                piaoToString(printUtils, "2");
                printUtils.feedAndCut();
                // Success posts code 3 and closes the socket; each exception instead posts code 2
                // and closes the socket, so handlerMessage re-enables text1 and asks the user to
                // check the connection.
                Message message = new Message();
                message.what = 3;
                handlerHolder.sendMessage(message);
                mmSocket.close();
            } catch (UnknownHostException e) {
                e.printStackTrace();
                LogUtils.e("错误信息1：" + e.toString());
                Message message = new Message();
                message.what = 2;
                handlerHolder.sendMessage(message);
                try {
                    mmSocket.close();
                } catch (Exception e1) {
                    e1.printStackTrace();
                }
            } catch (IOException e) {
                e.printStackTrace();
                LogUtils.e("错误信息2：" + e.toString());
                Message message = new Message();
                message.what = 2;
                handlerHolder.sendMessage(message);
                try {
                    mmSocket.close();
                } catch (Exception e1) {
                    e1.printStackTrace();
                }
            } catch (Exception e) {
                e.printStackTrace();
                LogUtils.e("错误信息3：" + e.toString());
                Message message = new Message();
                message.what = 2;
                handlerHolder.sendMessage(message);
                try {
                    mmSocket.close();
                } catch (Exception e1) {
                    e1.printStackTrace();
                }
            }

        }
    }

    /**
     * Fills the preview list with one row per Entity_Detail of the voucher.
     */
    public class Adapter_Product_Out extends BaseAdapter {
        private Context context;
        private List<Entity_Cashier.Entity_Cashier_PingZheng.Entity_Detail> listProduct;

        public Adapter_Product_Out(Context context, List<Entity_Cashier.Entity_Cashier_PingZheng.Entity_Detail> listProduct) {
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
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            if (convertView == null) {
                convertView = LayoutInflater.from(context)
                        .inflate(R.layout.adapter_storekeeper_list_new, null);
                holder = new ViewHolder();
                holder.name = (TextView) convertView.findViewById(R.id.name);
                holder.text1 = (TextView) convertView.findViewById(R.id.text1);
                holder.text2 = (TextView) convertView.findViewById(R.id.text2);
                holder.text3 = (TextView) convertView.findViewById(R.id.text3);
                holder.text6 = (TextView) convertView.findViewById(R.id.text6);


                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            // Only the label and the amount stay visible; text1, text2 and text6 are hidden on
            // every bind, so the summary set on text6 is not shown.
            holder.text3.setVisibility(View.VISIBLE);
            holder.name.setText("凭证" + (position + 1));
            holder.text1.setVisibility(View.GONE); // 型号
            holder.text2.setVisibility(View.GONE); // 单价
            holder.text6.setVisibility(View.GONE); // 单位

            holder.text3.setText(listProduct.get(position).getMoney() + "元"); // 金额
            holder.text6.setText("摘要:" + listProduct.get(position).getBak()); // 摘要


            return convertView;
        }

        private class ViewHolder {
            private TextView name, text1, text2, text3, text6;
        }
    }

    // 统计所打印字符的字节数
    @SuppressLint("NewApi")
    private static int getBytesLength(String msg) {
        // Byte length in GB2312, where ASCII characters take one byte and Chinese characters two:
        // "凭证1" gives 5.
        return msg.getBytes(Charset.forName("GB2312")).length;
    }

    /**
     * 打印一行：左右结构的字符串
     * 每行按照字节数分配
     *
     * @param leftText  左边的字符串
     * @param rightText 右边的字符串
     * @return 字符串
     */
    @SuppressLint("NewApi")
    public String printTwoData(String leftText, String rightText) {
        // Puts leftText at the start and rightText at the end, padding with spaces up to
        // LINE_BYTE_SIZE bytes. Example with LINE_BYTE_SIZE 32: "报销凭证" is 8 bytes and "单号:A1" is
        // 7, so 17 spaces go between them.
        StringBuilder sb = new StringBuilder();
        int leftTextLength = getBytesLength(leftText);
        int rightTextLength = getBytesLength(rightText);
        sb.append(leftText);
        // 计算两侧文字中间的空格
        int marginBetweenMiddleAndRight = LINE_BYTE_SIZE - leftTextLength - rightTextLength;

        // When the two texts together reach or pass the width, the margin is zero or negative and
        // no space is added, so the texts are joined directly; while LINE_BYTE_SIZE is still 0
        // this always happens.
        for (int i = 0; i < marginBetweenMiddleAndRight; i++) {
            sb.append(" ");
        }
        sb.append(rightText);
        return sb.toString();
    }
}
