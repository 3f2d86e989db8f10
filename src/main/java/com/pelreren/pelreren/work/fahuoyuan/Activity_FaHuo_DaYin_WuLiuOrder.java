/*
 * Previews logistics shipping vouchers and order slips, then prints them as text to a receipt
 * printer over Bluetooth or Wi-Fi. initDate reads the intent extras. In mode src "11" it fills the
 * preview from an Entity_Cashier, loads the linked orders from the local store or from the server,
 * and derives money fields from them. The text1 button prints through ConnectThread and the text2
 * button through pos(). Both pick a piaoToString layout by src, and in mode "11" a voucher number
 * is fetched first when none exists yet. Server replies and print outcomes reach the UI thread as
 * Message codes in handlerMessage, and each finished print is logged with saveHttp; src,
 * entity_cashier, mBluetoothDevicesDatas, LINE_BYTE_SIZE and dialog are shared across these paths
 * and threads.
 */
package com.pelreren.pelreren.work.fahuoyuan;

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
import android.util.TypedValue;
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
import com.pelreren.pelreren.DataOrderAll_DataBase;
import com.pelreren.pelreren.R;
import com.pelreren.pelreren.UserData;
import com.pelreren.pelreren.entity.Entity_Cashier;
import com.pelreren.pelreren.entity.Entity_Print;
import com.pelreren.pelreren.entity.Entity_Sign;
import com.pelreren.pelreren.entity.Entity_Work;
import com.pelreren.pelreren.entity.entity_dao.Entity_Dao_Client;
import com.pelreren.pelreren.entity.geendaobean.GeenDao_Client;
import com.pelreren.pelreren.entity.geendaobean.GeenDao_LogisticsOrder;
import com.pelreren.pelreren.entity.geendaobean.GeenDao_Order;
import com.pelreren.pelreren.entity.geendaobean.GeenDao_Time;
import com.pelreren.pelreren.utils.Class_UmengInit;
import com.pelreren.pelreren.utils.DialogFactory;
import com.pelreren.pelreren.utils.Dialog_Center;
import com.pelreren.pelreren.utils.Dialog_List;
import com.pelreren.pelreren.utils.GeenDao_Help.GeenDao_ClientUtils;
import com.pelreren.pelreren.utils.GeenDao_Help.GeenDao_LogisticsOrderUtils;
import com.pelreren.pelreren.utils.GeenDao_Help.GeenDao_OrderUtils;
import com.pelreren.pelreren.utils.GeenDao_Help.GeenDao_TimeUtils;
import com.pelreren.pelreren.utils.GeenDao_Help.GeenDao_UserUtils;
import com.pelreren.pelreren.utils.HandlerUtils;
import com.pelreren.pelreren.utils.ListViewForScrollView;
import com.pelreren.pelreren.utils.LogUtils;
import com.pelreren.pelreren.utils.PrintUtils;
import com.pelreren.pelreren.utils.PullRefreshAndLoadMoreListView;
import com.pelreren.pelreren.utils.QRCodeUtil;
import com.pelreren.pelreren.utils.ScreenUtils;
import com.pelreren.pelreren.utils.ThreadRun;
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
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The activity is its own click listener for every button, its own load-more listener, and the
 * receiver of HandlerUtils messages. Network helpers and the two printing threads post those
 * messages, so all UI updates that follow a request or a print run on the main thread inside
 * handlerMessage.
 */
public class Activity_FaHuo_DaYin_WuLiuOrder extends BaseActivity implements
        View.OnClickListener,PullRefreshAndLoadMoreListView.OnLoadMoreListener, HandlerUtils.OnReceiveMessageListener {
    private ImageView back;
    private TextView titleName;
    private TextView save;
    private LinearLayout layout1, layout2,layout3;
    private ScrollView scrollView;
    private TextView text1, text2, text3, text4, text5, text6,text7,text8;
    private TextView text11,text12,text13,text14;
    private TextView text21,text22,text23,text24;
    private TextView title_pingzheng;
    private ListViewForScrollView listView;
    /**
     * Rebuilt from strings on every tap of the save button while it reads "设置", so repeated taps
     * never stack duplicate menu entries.
     */
    private ArrayList<Entity_Sign> mstr = new ArrayList<Entity_Sign>();
    private Entity_Sign entity_sign;
    /**
     * The itemClick listener in setListener compares the picked label against these exact
     * literals. Renaming an entry here means changing that comparison too, or the choice silently
     * does nothing.
     */
    private String[] strings = {"蓝牙打印设置", "Wifi打印设置"};
    private Dialog_List dialog_list;
    private Class_UmengInit umeng;
    /**
     * Mode selector taken from the "src" extra. The code compares it with "1" to "11" to choose
     * the screen setup, the print layout, the log endpoint and the list adapters. An empty value
     * falls through to the default sales-slip layout everywhere.
     */
    private String src = "";
    private Entity_Work entity_work;
    private Adapter_Product_Out adapter_product_out;
    private ArrayList<Entity_Work> listLog = new ArrayList<Entity_Work>();
    private ArrayList<Entity_Work> listLogTemp = new ArrayList<Entity_Work>();
    /**
     * Width of one printed line, measured in GB2312 bytes of the dash rule. It is 0 until pos() or
     * ConnectThread.run sets it, and printTwoData reads it. It must therefore be set before any
     * layout method runs, or two-column rows get no padding.
     */
    private int LINE_BYTE_SIZE = 0;
    private BluetoothAdapter mBluetoothAdapter;
    public static final int REQUEST_ENABLE_BT = 1;//蓝牙请求码
    private OutputStream outputStream = null;//输出对象
    /**
     * Filled by lanyaReceiver while discovery runs and emptied by searchDevices. The print paths
     * take the first entry whose isConnect flag is set as the target printer.
     */
    private ArrayList<Entity_Print> mBluetoothDevicesDatas = new ArrayList<Entity_Print>();
    private TextView logname, logtext1;
    /**
     * Created in the ConnectThread constructor and used by that thread's run. It is closed there
     * after printing or on failure, and again in onDestroy if still set.
     */
    private BluetoothSocket mmSocket;
    private RequestParams params;
    private int pagenext = 1;//页数
    //1、蓝牙打印  2、Wifi打印
    private int dayintype=0;

    private String companyName;
    private String times = "";
    private String names = "";
    private String comid = "";
    private String pos1 = "";
    /**
     * Built once in initDate from the user name and the time the screen opened. Every slip printed
     * from this screen shows that opening time, not the moment of printing.
     */
    private String dyr="";
    private String detail_carryfee="";
    private String addmoney_logistics_detail="";
    /**
     * Written by the background runnable in initDate as comma-joined "addressId_logisticsId"
     * pairs. detail_wldz holds the matching address list re-serialized to JSON.
     */
    private String detail_wldz_zdlogistics="";
    private String detail_wldz="";
    /**
     * Computed by getAllZiduanFromData from the loaded orders and entity_cashierorder. Each holds
     * a formatted decimal string, or "" when the single-order case has no print date.
     */
    private String addmoney_logistics="",addmoney_ywy_flcj="",addmoney_kehu="";
    private String customerid="",ywyid="",orderids="";
    private String detail_ywy="",detail_customer="";
    private String chengdangongsi="";

    private XutilsHttpUtil xhu = null;

    private ArrayList<Entity_Work> listTemp = new ArrayList<>();
    private HandlerUtils.HandlerHolder handlerHolder=null;
    /**
     * Gate checked at the top of handlerMessage. onDestroy clears it, so replies or thread results
     * that arrive after the screen is gone touch no views.
     */
    private boolean ispay=true;
    /**
     * Orders parsed by backOrderData on the UI thread and then read by Task1 on an executor
     * thread. It must be assigned before the task is submitted, which backOrderData ensures.
     */
    private ArrayList<GeenDao_Order> list3 = null;
    private ExecutorService executorService=null;
    /**
     * Local sync-time row looked up by the id in R.string.xsnqdingdan. Its time_update is sent as
     * "updatetime" so the server can return only newer orders. Task1 creates it when absent.
     */
    private GeenDao_Time geenDao_timeorder = null;
    private Gson gson = null;

    private Entity_Cashier entity_cashier;
    /**
     * In mode "11" this is the same object as entity_cashier. getAllZiduanFromData reads paytype,
     * agencyprice, carryfee and logisticsid from it, so it must be assigned before any path
     * reaches that method.
     */
    private Entity_Cashier entity_cashierorder=null;
    private GeenDao_OrderUtils geenDao_orderUtils = null;
    private GeenDao_TimeUtils geenDao_timeUtils = null;
    private DataOrderAll_DataBase dataOrderAll_dataBase = null;
    /**
     * Local orders matching the cashier's comma-separated order ids. initDate compares its size
     * with the id count to decide whether a server fetch is needed.
     */
    private ArrayList<GeenDao_Order> orderByIds = null;

    @Override
    protected void setConvertView(Bundle savedInstanceState) {
        // Inflates the preview layout into BaseActivity's view field; every findViewById call
        // below resolves against this layout.
        view = inflater.inflate(R.layout.activity_dayin_order, null);
    }

    @Override
    protected void findViewById() {
        // Binds the preview widgets by id. It also makes the save button visible and stores the
        // company name, which is shown on text7 and printed centered at the foot of every slip.
        back = (ImageView) findViewById(R.id.img_back);
        titleName = (TextView) findViewById(R.id.titleName);
        save = (TextView) findViewById(R.id.save);
        text1 = (TextView) findViewById(R.id.text1);
        text2 = (TextView) findViewById(R.id.text2);
        text3 = (TextView) findViewById(R.id.text3);
        text4 = (TextView) findViewById(R.id.text4);
        text5 = (TextView) findViewById(R.id.text5);
        text6 = (TextView) findViewById(R.id.text6);
        text7 = (TextView) findViewById(R.id.text7);
        text8 = (TextView) findViewById(R.id.text8);
        text14 = (TextView) findViewById(R.id.text14);
        text13 = (TextView) findViewById(R.id.text13);
        text11 = (TextView) findViewById(R.id.text11);
        text12 = (TextView) findViewById(R.id.text12);
        text21 = (TextView) findViewById(R.id.text21);
        text22 = (TextView) findViewById(R.id.text22);
        text23 = (TextView) findViewById(R.id.text23);
        text24 = (TextView) findViewById(R.id.text24);
        title_pingzheng=(TextView) findViewById(R.id.title_pingzheng);
        scrollView = (ScrollView) findViewById(R.id.scrollView);
        layout1 = (LinearLayout) findViewById(R.id.layout1);
        layout2 = (LinearLayout) findViewById(R.id.layout2);
        layout3 = (LinearLayout) findViewById(R.id.layout3);
        listView = (ListViewForScrollView) findViewById(R.id.listView);
        save.setVisibility(View.VISIBLE);
        companyName = UserData.CompanyName(this);
        text7.setText(companyName);
    }

    @Override
    protected void setListener() {
        // back, save, text1 (Bluetooth print), text2 (Wi-Fi print) and text8 (print log) all route
        // to onClick, which tells them apart by reference comparison.
        back.setOnClickListener(this);
        save.setOnClickListener(this);
        text1.setOnClickListener(this);
        text2.setOnClickListener(this);
        text8.setOnClickListener(this);

        // The printer-settings menu opened from the save button. Picking the Bluetooth entry opens
        // the Bluetooth printer screen when the adapter is on, or first offers to turn Bluetooth
        // on. The Wi-Fi entry always opens the Wi-Fi printer screen.
        dialog_list = new Dialog_List(this);
        dialog_list.setDialogSortListListener(new Dialog_List.DialogSortListListener() {
            @Override
            public void itemClick(String status, String pos) {
                if(pos.equals("蓝牙打印设置")){
                    // mBluetoothAdapter is assigned in initDate (mode "11") or in httpInfoBack.
                    // This menu reads it, so it expects one of those to have run.
                    if (!mBluetoothAdapter.isEnabled()) {
                        final Dialog_Center center = new Dialog_Center(Activity_FaHuo_DaYin_WuLiuOrder.this, "蓝牙未打开，是否打开蓝牙？");
                        center.dialog();
                        center.setOnAlertListener(new Dialog_Center.AlertListener() {
                            @Override
                            public void ok() {
                                // The enable request returns to onActivityResult, which only calls
                                // super. Device discovery restarts in onResume once the system
                                // prompt closes and this screen resumes.
                                Intent intent = new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE);
                                intent.putExtra(BluetoothAdapter.EXTRA_DISCOVERABLE_DURATION, 20);
                                startActivityForResult(intent, REQUEST_ENABLE_BT);
                            }
                            @Override
                            public void cancel() {
                            }
                        });
                    } else {
                        Intent intent = new Intent(Activity_FaHuo_DaYin_WuLiuOrder.this, Activity_LanYaDaYin.class);
                        startActivity(intent);
                    }
                }else if(pos.equals("Wifi打印设置")){
                    Intent intent = new Intent(Activity_FaHuo_DaYin_WuLiuOrder.this, Activity_WifeDaYin.class);
                    startActivity(intent);
                }
            }
        });

    }

    @Override
    protected void initDate() {
        // handlerHolder must exist before XutilsHttpUtil is built, because every request and
        // printing thread reports back through it.
        handlerHolder = new HandlerUtils.HandlerHolder(this);
        // The receiver hears found devices and the end of discovery so searchDevices can fill
        // mBluetoothDevicesDatas asynchronously. onDestroy unregisters it.
        IntentFilter intentFilter = new IntentFilter(BluetoothDevice.ACTION_FOUND);
        intentFilter.addAction(BluetoothAdapter.ACTION_DISCOVERY_FINISHED);
        registerReceiver(lanyaReceiver, intentFilter);

        geenDao_orderUtils = new GeenDao_OrderUtils(this);
        geenDao_timeUtils = new GeenDao_TimeUtils(this);

        handlerHolder = new HandlerUtils.HandlerHolder(this);
        dataOrderAll_dataBase = DataOrderAll_DataBase.getInstance(this);

        xhu = new XutilsHttpUtil(this,handlerHolder);
        // The cached pool runs the address-matching task below and the Task1 order-caching work,
        // keeping database and JSON work off the UI thread.
        executorService = Executors.newCachedThreadPool();
        gson = new Gson();

        times = Utils.getCurrentTime();
        names = UserData.UserName(this);
        comid = UserData.CompanyId(this);
        dyr="打印人:" + names + "\t\t" + times;

        // "data" is the Entity_Work for the non-voucher layouts, "src" picks the mode, and "pos"
        // is returned to the caller with result code 4 after a successful print. A missing "pos"
        // is normalised to "".
        Bundle b = getIntent().getExtras();
        if (b != null) {
            entity_work = (Entity_Work) b.getSerializable("data");
            src = b.getString("src");
            pos1 = Utils.isEmpty(b.getString("pos")) ? "" : b.getString("pos");
        }

        // Only mode "11" sets up the screen here: the loading dialog, title, log button, voucher
        // fields and order loading. Other modes keep the layout as inflated, with entity_work
        // taken from the extras.
        if (!Utils.isEmpty(src) && src.equals("11")) {
            dialog = DialogFactory.loadDialogBlack(this,getResources().getString(R.string.isloading));
            titleName.setText("打印预览");
            text8.setVisibility(View.VISIBLE);

            // orderid holds comma-separated order ids. For example, "12,15,20" gives three parts.
            // When the local store returns three orders they are used at once; otherwise
            // getOrderData asks the server, and its reply flows through backOrderData into Task1.
            entity_cashier = (Entity_Cashier) b.getSerializable("wldata");
            orderByIds = geenDao_orderUtils.findOrderByIds(entity_cashier.getOrderid());
            String[] split = entity_cashier.getOrderid().split(",");
            // The sync-time row must be read before getOrderData runs, because that request sends
            // its time_update, or "0" when the row is missing.
            geenDao_timeorder = geenDao_timeUtils.queryMeiziById(Long.parseLong(getResources().getString(R.string.xsnqdingdan)));
            entity_cashierorder=entity_cashier;
            // Runs off the UI thread. It loads the customer and this shipment's logistics order,
            // parses the customer's address list from detail_wldz3, and tags each address whose
            // area, city and province all equal the order's with the order's logistics id.
            // Matching addresses 3 and 7 with logistics id 9 give "3_9,7_9," before trimming.
            executorService.execute(new Runnable() {
                @Override
                public void run() {
                    GeenDao_Client client = new GeenDao_ClientUtils(Activity_FaHuo_DaYin_WuLiuOrder.this)
                            .queryMeiziById(Long.parseLong(entity_cashier.getCustomerid()));
                    GeenDao_LogisticsOrder order = new GeenDao_LogisticsOrderUtils(Activity_FaHuo_DaYin_WuLiuOrder.this)
                            .find_LogisticsOrderById(entity_cashier.getId(), entity_cashier.getCustomerid());
                    if (client != null && !Utils.isEmpty(client.getDetail_wldz3())) {
                        Type type = new TypeToken<List<Entity_Dao_Client.Entity_Dao_wldz>>() {
                        }.getType();
                        List<Entity_Dao_Client.Entity_Dao_wldz> list = new Gson().fromJson(client.getDetail_wldz3(), type);
                        detail_wldz_zdlogistics = "";
                        detail_wldz = "";
                        for (int i = 0; i < list.size(); i++) {
                            if (list.get(i).getArea().equals(order.getArea())
                                    && list.get(i).getCity().equals(order.getCity())
                                    && list.get(i).getProvince().equals(order.getProvince())) {
                                list.get(i).setLogisticsid(order.getLogisticsid());
                                detail_wldz_zdlogistics += list.get(i).getId() + "_" + order.getLogisticsid() + ",";
                            }
                        }

                        // The trailing comma is removed only when at least one address matched.
                        // With no match the string stays "", and detail_wldz still receives the
                        // whole list re-serialized.
                        if (detail_wldz_zdlogistics.contains(",")) {
                            detail_wldz_zdlogistics = detail_wldz_zdlogistics.substring(0, detail_wldz_zdlogistics.length() - 1);
                        }
                        detail_wldz = new Gson().toJson(list);
                    }
                }
            });
            // The size check guards against a partial local cache. If some ids are missing
            // locally, all of them are fetched, and the loading dialog stays up until
            // backOrderData dismisses it.
            if (orderByIds != null && orderByIds.size() == split.length) {
                getAllZiduanFromData(orderByIds);
                DialogFactory.dialogDismiss(this,dialog);
            } else {
                getOrderData(entity_cashier.getOrderid());
            }

            // Asks the server for the Wi-Fi auto-print settings. printBackInfo, reached through
            // message 203, saves the returned printer ip and port for the Wi-Fi print path.
            getprint();
            save.setText("设置");
            // An empty print count, or the "not yet printed" text, means no voucher number has
            // been issued. The header then shows asterisks, and the print buttons first call
            // getDaYinHttpData to obtain one.
            if(Utils.isEmpty(entity_cashier.getCount_print())||entity_cashier.getCount_print().equals("暂未打印凭证")){
                title_pingzheng.setText("********");
            }else{
                title_pingzheng.setText(entity_cashier.getCount_print());
            }
            title_pingzheng.setTextSize(TypedValue.COMPLEX_UNIT_SP,25f);

            // Assigned here so that onResume can start device discovery for this mode.
            mBluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
            text6.setVisibility(View.GONE);

            layout2.setVisibility(View.VISIBLE);
            layout3.setVisibility(View.VISIBLE);
            text3.setText("物流公司:" + entity_cashier.getLogisticsname());
            text4.setText("物流单号:" + entity_cashier.getExpressnum());
            text12.setText("订单号:" + entity_cashier.getOrdernum());

            text5.setText("发货人:" + entity_cashier.getFahuousername());
            text13.setVisibility(View.VISIBLE);
            text11.setVisibility(View.GONE);
            text12.setVisibility(View.VISIBLE);
            text22.setVisibility(View.VISIBLE);
            text24.setVisibility(View.VISIBLE);
            text14.setVisibility(View.VISIBLE);

            // The actual send date is preferred; the planned send date is shown only when the
            // actual one is empty.
            text13.setText("发货日期:" + (Utils.isEmpty(entity_cashier.getSenddate_real())?entity_cashier.getSenddate() : entity_cashier.getSenddate_real()));

            text21.setText("收货人:" + entity_cashier.getTakeuser());
            text22.setText("提货电话:" + entity_cashier.getTakephone());
            text23.setText("运费:" + entity_cashier.getCarryfee() + "元");
            text24.setText("支付方式:" + entity_cashier.getPaytype());

            // The summary block always starts with the collected amount. It then adds the
            // destination and the arrival outlet only when they are present, and ends with the
            // print-by line.
            String str="";
            str = "代收金额:" + entity_cashier.getAgencyprice() + "元";
            if(!Utils.isEmpty(entity_cashier.getAddress())){
                str += "\n物流到站:"+entity_cashier.getAddress();
            }
            if(!Utils.isEmpty(entity_cashier.getLogistics_wd())){
                str += "\n到站物流网点:"+entity_cashier.getLogistics_wd();
            }
            text14.setText(str+"\n" + dyr);

        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Modes "2" and "4", and an empty src, skip discovery. Every other mode rescans whenever
        // the screen resumes, including after the enable-Bluetooth prompt returns, as long as the
        // adapter exists and is on.
        if (Utils.isEmpty(src) || src.equals("2") || src.equals("4")) {

        } else {
            if (mBluetoothAdapter != null && mBluetoothAdapter.isEnabled()) {
                searchDevices();
                // setViewStatus(true) replaces any dialog still showing, such as the loading
                // dialog from initDate, with the "searching" dialog. lanyaReceiver closes it.
                setViewStatus(true);
            }
        }

    }

    public void searchDevices() {
        // Clearing first drops devices from an earlier scan. The list is refilled one device at a
        // time as ACTION_FOUND broadcasts arrive.
        mBluetoothDevicesDatas.clear();
        mBluetoothAdapter.startDiscovery();
    }

    private void setViewStatus(boolean showProgress) {
        // The current dialog is always dismissed before a new one is made, so the single dialog
        // field never points at a dialog that was left open.
        if (showProgress) {
            DialogFactory.dialogDismiss(this,dialog);
            dialog = DialogFactory.loadDialogBlack(this, "正在查找打印设备....");
        } else {
            DialogFactory.dialogDismiss(this,dialog);
        }
    }

    @Override
    public void onClick(View view) {
        if (view == back) {
            finish();
        } else if (view == save) {
            // The button label decides the action. "设置" opens the printer-settings menu; "发送"
            // renders the scroll view to a bitmap, compresses and saves it, and hands the saved
            // file path to the share helper.
            if (save.getText().toString().equals("设置")) {
                mstr.clear();
                for (int i = 0; i < strings.length; i++) {
                    entity_sign = new Entity_Sign();
                    entity_sign.setName(strings[i]);
                    mstr.add(entity_sign);
                }
                dialog_list.dialogInit(mstr);
            } else if (save.getText().toString().equals("发送")) {
                Bitmap bitmapByView = ScreenUtils.getBitmapByView(scrollView);
                Bitmap compressed = ScreenUtils.compressImage(bitmapByView);
                String path = ScreenUtils.savePic(this, compressed);

                umeng = new Class_UmengInit(this);
                umeng.wxShare(path);
            }
        } else if (view == text1) {
            // Bluetooth print. In mode "11" with no voucher number yet, dayintype is set to 1 and
            // the number is requested first. httpDayinInfoBack then continues the print without a
            // second confirmation.
            if(!Utils.isEmpty(src) && src.equals("11")){
                if(Utils.isEmpty(entity_cashier.getCount_print())||entity_cashier.getCount_print().equals("暂未打印凭证")){
                    dialog = DialogFactory.loadDialogBlack(this, "正在查找打印设备...");

                    dayintype=1;
                    getDaYinHttpData();
                }else{

                    if (mBluetoothAdapter.isEnabled()) {
                        Entity_Print entity_print = null;
                        // The first device flagged isConnect is used. An empty or unflagged list
                        // stops here with a prompt to set up Bluetooth.
                        for (int i = 0; i < mBluetoothDevicesDatas.size(); i++) {
                            if (mBluetoothDevicesDatas.get(i).isConnect) {
                                entity_print = mBluetoothDevicesDatas.get(i);
                                break;
                            }
                        }
                        if (entity_print == null) {
                            DialogFactory.showDialog(Activity_FaHuo_DaYin_WuLiuOrder.this, "请设置蓝牙");
                            return;
                        }

                        final Dialog_Center center = new Dialog_Center(Activity_FaHuo_DaYin_WuLiuOrder.this, "确定打印吗？");
                        center.dialog();
                        final Entity_Print finalEntity_print = entity_print;
                        center.setOnAlertListener(new Dialog_Center.AlertListener() {
                            @Override
                            public void ok() {
                                dialog = DialogFactory.loadDialogBlack(Activity_FaHuo_DaYin_WuLiuOrder.this, "正在打印...");
                                // Disabling the button keeps a second ConnectThread from starting
                                // while one prints. handlerMessage turns it back on when the
                                // thread reports success with code 3.
                                text1.setEnabled(false);
                                ConnectThread thread = new ConnectThread(mBluetoothAdapter.getRemoteDevice(finalEntity_print.getAddress()));
                                thread.start();
                            }

                            @Override
                            public void cancel() {
                            }
                        });
                    } else {
                        final Dialog_Center center = new Dialog_Center(Activity_FaHuo_DaYin_WuLiuOrder.this, "蓝牙未打开，是否打开蓝牙？");
                        center.dialog();
                        center.setOnAlertListener(new Dialog_Center.AlertListener() {
                            @Override
                            public void ok() {
                                Intent intent = new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE);
                                intent.putExtra(BluetoothAdapter.EXTRA_DISCOVERABLE_DURATION, 20);
                                startActivityForResult(intent, REQUEST_ENABLE_BT);
                            }

                            @Override
                            public void cancel() {
                            }
                        });
                    }
                }
            }else{
                // The non-voucher modes skip the number request and go straight to device
                // selection and confirmation.
                if (mBluetoothAdapter.isEnabled()) {
                    Entity_Print entity_print = null;
                    for (int i = 0; i < mBluetoothDevicesDatas.size(); i++) {
                        if (mBluetoothDevicesDatas.get(i).isConnect) {
                            entity_print = mBluetoothDevicesDatas.get(i);
                            break;
                        }
                    }
                    if (entity_print == null) {
                        DialogFactory.showDialog(Activity_FaHuo_DaYin_WuLiuOrder.this, "请设置蓝牙");
                        return;
                    }

                    final Dialog_Center center = new Dialog_Center(Activity_FaHuo_DaYin_WuLiuOrder.this, "确定打印吗？");
                    center.dialog();
                    final Entity_Print finalEntity_print = entity_print;
                    center.setOnAlertListener(new Dialog_Center.AlertListener() {
                        @Override
                        public void ok() {
                            dialog = DialogFactory.loadDialogBlack(Activity_FaHuo_DaYin_WuLiuOrder.this, "正在打印...");
                            text1.setEnabled(false);
                            ConnectThread thread = new ConnectThread(mBluetoothAdapter.getRemoteDevice(finalEntity_print.getAddress()));
                            thread.start();
                        }

                        @Override
                        public void cancel() {
                        }
                    });
                } else {
                    final Dialog_Center center = new Dialog_Center(Activity_FaHuo_DaYin_WuLiuOrder.this, "蓝牙未打开，是否打开蓝牙？");
                    center.dialog();
                    center.setOnAlertListener(new Dialog_Center.AlertListener() {
                        @Override
                        public void ok() {
                            Intent intent = new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE);
                            intent.putExtra(BluetoothAdapter.EXTRA_DISCOVERABLE_DURATION, 20);
                            startActivityForResult(intent, REQUEST_ENABLE_BT);
                        }

                        @Override
                        public void cancel() {
                        }
                    });
                }
            }

        } else if (view == text2) {
            // Wi-Fi print. The device must be on Wi-Fi, and the printer ip and port saved by
            // printBackInfo or the Wi-Fi settings screen must be present. The checks run in that
            // order and the first failure shows its message and stops.
            if(!Utils.isEmpty(src) && src.equals("11")) {
                if(Utils.isEmpty(entity_cashier.getCount_print())||entity_cashier.getCount_print().equals("暂未打印凭证")){
                    dialog = DialogFactory.loadDialogBlack(this, "正在打印...");
                    dayintype=2;
                    getDaYinHttpData();
                }else{
                    if (!Utils.isWifi(this)) {
                        DialogFactory.showDialog(Activity_FaHuo_DaYin_WuLiuOrder.this, "请连接与打印机相同的Wifi，以保证票据正常打印");
                        return;
                    }
                    if (Utils.isEmpty(Utils.Get_Data_From(this, "wifi", "ip"))) {
                        DialogFactory.showDialog(Activity_FaHuo_DaYin_WuLiuOrder.this, "请设置Wifi打印机的ip地址");
                        return;
                    }
                    if (Utils.isEmpty(Utils.Get_Data_From(this, "wifi", "port"))) {
                        DialogFactory.showDialog(Activity_FaHuo_DaYin_WuLiuOrder.this, "请设置Wifi打印机的端口");
                        return;
                    }

                    final Dialog_Center center = new Dialog_Center(this, "确定打印吗？");
                    center.dialog();
                    center.setOnAlertListener(new Dialog_Center.AlertListener() {
                        @Override
                        public void ok() {
                            dialog = DialogFactory.loadDialogBlack(Activity_FaHuo_DaYin_WuLiuOrder.this, "正在打印...");
                            pos();
                        }

                        @Override
                        public void cancel() {
                        }
                    });
                }
            }else{
                if (!Utils.isWifi(this)) {
                    DialogFactory.showDialog(Activity_FaHuo_DaYin_WuLiuOrder.this, "请连接与打印机相同的Wifi，以保证票据正常打印");
                    return;
                }
                if (Utils.isEmpty(Utils.Get_Data_From(this, "wifi", "ip"))) {
                    DialogFactory.showDialog(Activity_FaHuo_DaYin_WuLiuOrder.this, "请设置Wifi打印机的ip地址");
                    return;
                }
                if (Utils.isEmpty(Utils.Get_Data_From(this, "wifi", "port"))) {
                    DialogFactory.showDialog(Activity_FaHuo_DaYin_WuLiuOrder.this, "请设置Wifi打印机的端口");
                    return;
                }

                final Dialog_Center center = new Dialog_Center(this, "确定打印吗？");
                center.dialog();
                center.setOnAlertListener(new Dialog_Center.AlertListener() {
                    @Override
                    public void ok() {
                        dialog = DialogFactory.loadDialogBlack(Activity_FaHuo_DaYin_WuLiuOrder.this, "正在打印...");
                        pos();
                    }

                    @Override
                    public void cancel() {
                    }
                });
            }
        } else if (view == text8) {
            Intent intent = new Intent(this, Activity_LogUtil.class);
            // Modes "8" and "11" open the log for the shipment (cashier id, "wldayin"). All other
            // modes open the log for the order (entity_work id, "dayin").
            if (!Utils.isEmpty(src) && (src.equals("8") || src.equals("11"))) {
                intent.putExtra("src", "wldayin");
                intent.putExtra("id", entity_cashier.getId());
                intent.putExtra("name", "打印日志");
            } else {
                intent.putExtra("src", "dayin");
                intent.putExtra("id", entity_work.getId());
                intent.putExtra("name", "打印日志");
            }
            startActivity(intent);
        }
    }

    private String intToIp(int i) {
        return (i & 0xFF) + "." + ((i >> 8) & 0xFF) + "." + ((i >> 16) & 0xFF) + "." + (i >> 24 & 0xFF);
    }

    private void getprint() {
        // The account and act query fragment selects the server action, and userid and comid scope
        // the lookup to the signed-in user and company.
        xhu = new XutilsHttpUtil(this, handlerHolder);
        params = new RequestParams();
        params.addQueryStringParameter("userid", UserData.UserId(this));
        params.addQueryStringParameter("comid", UserData.CompanyId(this));
        xhu.xutilsHttp_3("account=PINDAN_MOBILE_CLIENT&act=Get_WifiAutoprint&", "http://203.0.113.35:6013/tools/SignAPI.ashx?", params);
    }

    private void printBackInfo(String result) {
        // A "false" state shows the server message. Otherwise ip and port are saved only when both
        // are non-empty, and count is saved together with them. For each detail entry of type "1"
        // its isable flag is saved, so with several such entries the last one wins. Parse errors
        // are only printed.
        try {
            JSONObject jsonObject = new JSONObject(result);
            if (jsonObject.getString("state").equals("false")) {
                DialogFactory.showDialog(Activity_FaHuo_DaYin_WuLiuOrder.this, jsonObject.getString("msg"));
            } else {
                JSONObject jsonObject1 = jsonObject.getJSONObject("data");
                JSONArray jsonArray = jsonObject1.getJSONArray("detail");
                if (!Utils.isEmpty(jsonObject1.getString("ip")) && !Utils.isEmpty(jsonObject1.getString("port"))) {
                    Utils.Set_Data_To_Save(this, "wifi", "ip", jsonObject1.getString("ip"));
                    Utils.Set_Data_To_Save(this, "wifi", "port", jsonObject1.getString("port"));
                    Utils.Set_Data_To_Save(this, "wifi", "prointCount", jsonObject1.getString("count"));
                }
                int length = jsonArray.length();
                // An empty detail array ends parsing early, after ip and port have already been
                // saved.
                if (length == 0) {
                    return;
                }
                JSONObject jsonObject2;
                for (int i = 0; i < length; i++) {
                    jsonObject2 = jsonArray.getJSONObject(i);
                    if (jsonObject2.getString("type").equals("1")) {
                        Utils.Set_Data_To_Save(this, "wifi", "isable", jsonObject2.getString("isable"));
                    }
                }
            }
        } catch (JSONException e) {
            System.out.println(e.toString());
        }
    }

    @Override
    public void handlerMessage(Message message) {
        // Codes 1 and 2 are Wi-Fi and Bluetooth print failures, and code 3 is success from either
        // printer thread. 203 to 208 carry server replies in message.obj for the matching parser.
        // 205, 207 and 208 dismiss the loading dialog first; 206 leaves it for backOrderData.
        if(ispay){
            switch (message.what) {
                case 1:
                    DialogFactory.dialogDismiss(Activity_FaHuo_DaYin_WuLiuOrder.this,dialog);
                    DialogFactory.showDialog(Activity_FaHuo_DaYin_WuLiuOrder.this, "请检查IP或者端口号是否正确");
                    break;
                case 2:
                    DialogFactory.dialogDismiss(Activity_FaHuo_DaYin_WuLiuOrder.this,dialog);
                    DialogFactory.showDialog(Activity_FaHuo_DaYin_WuLiuOrder.this, "请检查蓝牙连接");
                    break;
                case 3:
                    text1.setEnabled(true);
                    DialogFactory.dialogDismiss(Activity_FaHuo_DaYin_WuLiuOrder.this,dialog);
                    DialogFactory.showDialog(Activity_FaHuo_DaYin_WuLiuOrder.this, "打印成功");
                    // Only voucher modes with a caller-supplied position report back, with result
                    // code 4 and the position. Clearing pos1 makes a second successful print in
                    // the same visit send no result.
                    if (!Utils.isEmpty(src) && (src.equals("8") || src.equals("11")) && !Utils.isEmpty(pos1)) {
                        Intent intent = new Intent();
                        intent.putExtra("pos", pos1);
                        setResult(4, intent);
                        pos1 = "";
                    }
                    break;
                case 200:
                    break;
                case 404:
                    DialogFactory.showToast(Activity_FaHuo_DaYin_WuLiuOrder.this, getResources().getString(R.string.internet_less));
                    break;
                case 202:
                    // In mode "11" the local logistics order is flagged as printed ("1") and
                    // written back, so lists built from the local store see the printed state.
                    if (!Utils.isEmpty(src) && src.equals("11")) {
                        GeenDao_LogisticsOrderUtils utils = new GeenDao_LogisticsOrderUtils(this);
                        GeenDao_LogisticsOrder order = utils.queryMeiziById(Long.parseLong(entity_cashier.getId()));
                        if (order != null) {
                            order.setIsprinted("1");
                            utils.insentData(order);
                        }
                    }
                    break;
                case 203:
                    String printresult = message.obj.toString();
                    printBackInfo(printresult);
                    break;
                case 205:
                    DialogFactory.dialogDismiss(this,dialog);
                    String info1 = message.obj.toString();
                    httpInfoBack(info1);
                    break;
                case 206:
                    String info2 = message.obj.toString();
                    backOrderData(info2);
                    break;
                case 207:
                    DialogFactory.dialogDismiss(this,dialog);
                    String info3 = message.obj.toString();
                    httpDayinInfoBack(info3);
                    break;
                case 208:
                    DialogFactory.dialogDismiss(this,dialog);
                    String info4=message.obj.toString();
                    backYueJun(info4);
                    break;
            }
        }
    }

    private void pos() {
        // The width is set on the UI thread before the worker starts, so printTwoData pads every
        // two-column row against it.
        LINE_BYTE_SIZE = getBytesLength("----------------------------------------------");
        new Thread() {
            @Override
            public void run() {
                PrintUtils utils = null;
                try {
                    // A port that is not a number throws NumberFormatException here. The generic
                    // catch below reports it as code 1, the same as an unreachable host.
                    utils = new PrintUtils(Utils.Get_Data_From(Activity_FaHuo_DaYin_WuLiuOrder.this, "wifi", "ip"),
                            Integer.parseInt(Utils.Get_Data_From(Activity_FaHuo_DaYin_WuLiuOrder.this, "wifi", "port")), "gbk");
                    utils.initPos();

                    // Wi-Fi prints pass layout type "1" (header not centered, QR codes included).
                    // The exception is mode "11", whose voucher layout is given "2".
                    if (!Utils.isEmpty(src) && src.equals("5")) {
                        piaoToString2(utils, "1");
                    } else if (!Utils.isEmpty(src) && src.equals("7")) {
                        piaoToString2(utils, "1");
                    } else if (!Utils.isEmpty(src) && src.equals("6")) {
                        piaoToString3(utils, "1");
                    } else if (!Utils.isEmpty(src) && src.equals("8")) {
                        piaoToString4(utils, "1");
                    } else if (!Utils.isEmpty(src) && src.equals("9")) {
                        piaoToString5(utils, "1");
                    } else if (!Utils.isEmpty(src) && src.equals("11")) {
                        piaoToString6(utils,"2");
                    } else {
                        piaoToString(utils, "1");
                    }
                    // Only piaoToString6 rethrows write errors, so for the other layouts a write
                    // failure is logged inside the layout and this thread still cuts, reports 3
                    // and logs the print.
                    utils.feedAndCut();
                    utils.closeIOAndSocket();
                    utils = null;

                    // Success is posted before the print log is saved. saveHttp("0") records the
                    // print as a Wi-Fi print; Bluetooth prints record "1".
                    Message message = new Message();
                    message.what = 3;
                    handlerHolder.sendMessage(message);
                    //打印成功后保存数据
                    saveHttp("0");
                } catch (UnknownHostException e) {
                    e.printStackTrace();
                    LogUtils.e("错误信息1："+e.toString());
                    Message msg = new Message();
                    msg.what = 1;
                    handlerHolder.sendMessage(msg);
                } catch (IOException e) {
                    e.printStackTrace();
                    LogUtils.e("错误信息2："+e.toString());
                    Message msg = new Message();
                    msg.what = 1;
                    handlerHolder.sendMessage(msg);
                } catch (Exception e) {
                    e.printStackTrace();
                    LogUtils.e("错误信息3："+e.toString());
                    Message msg = new Message();
                    msg.what = 1;
                    handlerHolder.sendMessage(msg);
                } finally {
                    // utils is nulled after a normal close, so this second close runs only when an
                    // exception left the connection open.
                    if (utils != null) {
                        try {
                            utils.closeIOAndSocket();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
            }

        }.start();

    }

    private void piaoToString(PrintUtils utils, String type) {
        // The QR image of the order number is built even when type "2" will not print it.
        Bitmap bitmap = QRCodeUtil.createQRImage(entity_work.getNum(), 250, 250);
        try {
            // Type "1" prints the number and title left-aligned without bold. Type "2" centers and
            // bolds them. Only type "1" adds the QR code further down.
            if (type.equals("1")) {
                utils.bold(false);
                utils.fontSize(6);
                utils.printText("  " + entity_work.getNum());
                utils.printLocation(0);
                utils.fontSize(0);
                utils.printTextNewLine("销售清单");
                utils.printTextNewLine("----------------------------------------------");
                utils.bold(false);
            } else if (type.equals("2")) {
                utils.printLocation(1);
                utils.bold(true);
                utils.fontSize(6);
                utils.printText("  " + entity_work.getNum());
                utils.printLocation(0);
                utils.fontSize(0);
                utils.printTextNewLine("销售清单");
                utils.printTextNewLine("----------------------------------------------");
                utils.bold(false);
            }
            utils.printTextNewLine("客户名称：" + entity_work.getName());
            utils.printTextNewLine("业务经理：" + entity_work.getYname());
            utils.printLocation(20, 1);
            utils.printTextNewLine("----------------------------------------------");
            Entity_Work.Entity_Product entity_product;
            Entity_Work.Entity_ProductInfo entity_productInfo;
            // Each product prints name and specification as two columns, then one row per detail
            // line (price on the left, count and amount on the right). A blank line separates
            // products but none follows the last one.
            for (int i = 0; i < entity_work.getDetail().size(); i++) {
                entity_product = entity_work.getDetail().get(i);
                utils.printTextNewLine(printTwoData(entity_product.getName(), entity_product.getGuige()));
                for (int j = 0; j < entity_product.getDetail().size(); j++) {
                    entity_productInfo = entity_product.getDetail().get(j);
                    utils.printTextNewLine(printTwoData(entity_productInfo.getPrice(),
                            entity_productInfo.getCount() + "  " + entity_productInfo.getAllmoney()));
                }

                utils.printLocation(20, 1);
                if (i != entity_work.getDetail().size() - 1) {
                    utils.printTextNewLine("");
                }
            }
            utils.printTextNewLine("----------------------------------------------");
            utils.printLocation(0);
            if (!Utils.isEmpty(entity_work.getBak())) {
                utils.printTextNewLine("备注:" + entity_work.getBak());
            }
            // The money summary line comes from getStringforEntityWork and lists only the non-zero
            // amounts.
            utils.printTextNewLine(getStringforEntityWork());
            utils.printTextNewLine("----------------------------------------------");
            utils.printTextNewLine(dyr);
            if (type.equals("1")) {
                if (bitmap != null) {
                    utils.printQRCode(bitmap);
                }
            }
            utils.printTextNewLine("----------------------------------------------");
            utils.printLocation(1);
            utils.printTextNewLine(companyName);
            utils.printLine(2);
        } catch (UnknownHostException e) {
            e.printStackTrace();
            LogUtils.e("错误信息1："+e.toString());
        } catch (IOException e) {
            e.printStackTrace();
            LogUtils.e("错误信息2："+e.toString());
        }
    }

    private void piaoToString2(PrintUtils utils, String type) {
        Bitmap bitmap = QRCodeUtil.createQRImage(entity_work.getNum(), 250, 250);
        try {
            if (type.equals("1")) {
                utils.bold(false);
                utils.fontSize(6);
                utils.printText("  " + entity_work.getNum());
                utils.printLocation(0);
                utils.fontSize(0);
                // Both branches print the same title, so mode "5" and mode "7" slips look alike.
                if ((!Utils.isEmpty(src) && src.equals("7")) || (!Utils.isEmpty(src) && src.equals("5"))) {
                    utils.printTextNewLine("发货信息清单");
                } else {
                    utils.printTextNewLine("发货信息清单");
                }
                utils.printTextNewLine("----------------------------------------------");
                utils.bold(false);
            } else if (type.equals("2")) {
                utils.printLocation(1);
                utils.bold(true);
                utils.fontSize(6);
                utils.printText("  " + entity_work.getNum());
                utils.printLocation(0);
                utils.fontSize(0);
                if ((!Utils.isEmpty(src) && src.equals("7")) || (!Utils.isEmpty(src) && src.equals("5"))) {
                    utils.printTextNewLine("发货信息清单");
                } else {
                    utils.printTextNewLine("发货信息清单");
                }
                utils.printTextNewLine("----------------------------------------------");
                utils.bold(false);
            }

            // Receiver name is always printed. Phone, designated logistics company and destination
            // each print only when non-empty.
            utils.printTextNewLine("收 货 人：" + entity_work.getTakeuser());
            if (!Utils.isEmpty(entity_work.getTakephone())) {
                utils.printTextNewLine("提货电话：" + entity_work.getTakephone());
            }
            if (!Utils.isEmpty(entity_work.getLogisticsname())) {
                utils.printTextNewLine("指定物流：" + entity_work.getLogisticsname());
            }
            if (!Utils.isEmpty(entity_work.getWuliu())) {
                utils.printTextNewLine("物流到站：" + entity_work.getWuliu());
            }

            utils.printLocation(20, 1);
            utils.printTextNewLine("----------------------------------------------");
            Entity_Work.Entity_Product entity_product;
            Entity_Work.Entity_ProductInfo entity_productInfo;
            for (int i = 0; i < entity_work.getDetail().size(); i++) {
                entity_product = entity_work.getDetail().get(i);
                utils.printTextNewLine(printTwoData(entity_product.getName(), entity_product.getGuige()));
                for (int j = 0; j < entity_product.getDetail().size(); j++) {
                    entity_productInfo = entity_product.getDetail().get(j);
                    // In this layout detail rows show production date against quantity, instead of
                    // price against amount.
                    utils.printTextNewLine(printTwoData("生产日期:" + entity_productInfo.getStartdate(),
                            entity_productInfo.getXcount()));
                }

                utils.printLocation(20, 1);
                if (i != entity_work.getDetail().size() - 1) {
                    utils.printTextNewLine("");
                }
            }
            utils.printTextNewLine("----------------------------------------------");
            utils.printLocation(0);
            if (!Utils.isEmpty(entity_work.getBak())) {
                utils.printTextNewLine("备注:" + entity_work.getBak());
            }
            // Piece count and collected amount share one line, separated by tabs.
            utils.printTextNewLine("件数:" + entity_work.getCheckjian() + "件,\t\t代收金额: " + entity_work.getAgencyprice());
            utils.printTextNewLine("----------------------------------------------");
            utils.printTextNewLine(dyr);
            if (type.equals("1")) {
                if (bitmap != null) {
                    utils.printQRCode(bitmap);
                }
            }
            utils.printTextNewLine("----------------------------------------------");
            utils.printLocation(1);
            utils.printTextNewLine(companyName);
            utils.printLine(2);
        } catch (UnknownHostException e) {
            e.printStackTrace();
            LogUtils.e("错误信息1："+e.toString());
        } catch (IOException e) {
            e.printStackTrace();
            LogUtils.e("错误信息2："+e.toString());
        }
    }

    private void piaoToString4(PrintUtils utils, String type) {
        // One QR image is made per comma-separated order number, so a shipment covering three
        // orders prints three codes (type "1" only). An empty order number prints none.
        List<Bitmap> bp = new ArrayList<>();
        Bitmap bitmap=null;
        if (!Utils.isEmpty(entity_cashier.getOrdernum())) {
            String[] split = entity_cashier.getOrdernum().split(",");
            for (int i = 0; i < split.length; i++) {
                bitmap = QRCodeUtil.createQRImage(split[i], 250, 250);
                bp.add(bitmap);
            }
        }
        try {
            if (type.equals("1")) {
                utils.bold(false);
                utils.fontSize(6);
                // The header shows the issued voucher number (print count), padded with four
                // spaces.
                utils.printText("    " + entity_cashier.getCount_print());
                utils.printLocation(0);
                utils.fontSize(0);
                utils.printTextNewLine("代收凭证");
                utils.printTextNewLine("----------------------------------------------");
                utils.bold(false);
            } else if (type.equals("2")) {
                utils.printLocation(1);
                utils.bold(true);
                utils.fontSize(6);
                utils.printText("    " + entity_cashier.getCount_print());
                utils.printLocation(0);
                utils.fontSize(0);
                utils.printTextNewLine("代收凭证");
                utils.printTextNewLine("----------------------------------------------");
                utils.bold(false);
            }
            utils.printTextNewLine("物流公司:" + entity_cashier.getLogisticsname());

            // Paired fields go through printTwoData so the right-hand value ends at the line width
            // computed from the dash rule.
            utils.printTextNewLine(printTwoData("物流单号:" + entity_cashier.getExpressnum(), "订单号:" + entity_cashier.getOrdernum()));

            utils.printTextNewLine(printTwoData("发货日期:" + entity_cashier.getSenddate_real(), "收货人:" + entity_cashier.getTakeuser()));

            utils.printTextNewLine(printTwoData("运费:" + entity_cashier.getCarryfee() + "元", "方式:" + entity_cashier.getPaytype()));
            utils.printTextNewLine(printTwoData("代收金额:" + entity_cashier.getAllmoney() + "元","应收金额:" + entity_cashier.getAgencyprice() + "元"));
            utils.printTextNewLine("提货电话:" + entity_cashier.getTakephone());
            utils.printTextNewLine("物流到站:" + entity_cashier.getAddress());
            if(!Utils.isEmpty(entity_cashier.getLogistics_wd())){
                utils.printTextNewLine("到站物流网点:"+entity_cashier.getLogistics_wd());
            }

            utils.printTextNewLine("----------------------------------------------");
            utils.printTextNewLine(dyr);

            if (type.equals("1")) {
                // With a single order, the image created last in the loop above is the same one
                // stored in bp, so it is printed directly.
                if(bp.size()==1){
                    if (bp.get(0)!= null) {
                        utils.printQRCode(bitmap);
                    }
                }else{
                    for(int i=0;i<bp.size();i++){
                        if (bp.get(i)!= null) {
                            utils.printQRCode(bp.get(i));
                        }
                    }
                }

            }

            utils.printTextNewLine("----------------------------------------------");
            utils.printLocation(1);
            utils.printTextNewLine(companyName);
            utils.printLine(2);
        } catch (UnknownHostException e) {
            e.printStackTrace();
            LogUtils.e("错误信息1："+e.toString());
        } catch (IOException e) {
            e.printStackTrace();
            LogUtils.e("错误信息2："+e.toString());
        }
    }

    private void piaoToString5(PrintUtils utils, String type) {
        // Same layout as piaoToString4, but the header shows the shipping count (count_fh) and the
        // title reads as a shipping voucher. It is used for mode "9".
        List<Bitmap> bp = new ArrayList<>();
        Bitmap bitmap=null;
        if (!Utils.isEmpty(entity_cashier.getOrdernum())) {
            String[] split = entity_cashier.getOrdernum().split(",");
            for (int i = 0; i < split.length; i++) {
                bitmap = QRCodeUtil.createQRImage(split[i], 250, 250);
                bp.add(bitmap);
            }
        }
        try {
            if (type.equals("1")) {
                utils.bold(false);
                utils.fontSize(6);
                utils.printText("    " + entity_cashier.getCount_fh());
                utils.printLocation(0);
                utils.fontSize(0);
                utils.printTextNewLine("发货凭证");
                utils.printTextNewLine("----------------------------------------------");
                utils.bold(false);
            } else if (type.equals("2")) {
                utils.printLocation(1);
                utils.bold(true);
                utils.fontSize(6);
                utils.printText("    " + entity_cashier.getCount_fh());
                utils.printLocation(0);
                utils.fontSize(0);
                utils.printTextNewLine("发货凭证");
                utils.printTextNewLine("----------------------------------------------");
                utils.bold(false);
            }
            utils.printTextNewLine("物流公司:" + entity_cashier.getLogisticsname());

            utils.printTextNewLine(printTwoData("物流单号:" + entity_cashier.getExpressnum(), "订单号:" + entity_cashier.getOrdernum()));

            utils.printTextNewLine(printTwoData("发货日期:" + entity_cashier.getSenddate_real(), "收货人:" + entity_cashier.getTakeuser()));

            utils.printTextNewLine(printTwoData("运费:" + entity_cashier.getCarryfee() + "元", "方式:" + entity_cashier.getPaytype()));
            utils.printTextNewLine(printTwoData("代收金额:" + entity_cashier.getAllmoney() + "元","应收金额:" + entity_cashier.getAgencyprice() + "元"));
            utils.printTextNewLine("提货电话:" + entity_cashier.getTakephone());
            utils.printTextNewLine("物流到站:" + entity_cashier.getAddress());
            if(!Utils.isEmpty(entity_cashier.getLogistics_wd())){
                utils.printTextNewLine("到站物流网点:"+entity_cashier.getLogistics_wd());
            }

            utils.printTextNewLine("----------------------------------------------");
            utils.printTextNewLine(dyr);

            if (type.equals("1")) {
                if(bp.size()==1){
                    if (bp.get(0)!= null) {
                        utils.printQRCode(bitmap);
                    }
                }else{
                    for(int i=0;i<bp.size();i++){
                        if (bp.get(i)!= null) {
                            utils.printQRCode(bp.get(i));
                        }
                    }
                }

            }

            utils.printTextNewLine("----------------------------------------------");
            utils.printLocation(1);
            utils.printTextNewLine(companyName);
            utils.printLine(2);
        } catch (UnknownHostException e) {
            e.printStackTrace();
            LogUtils.e("错误信息1："+e.toString());
        } catch (IOException e) {
            e.printStackTrace();
            LogUtils.e("错误信息2："+e.toString());
        }
    }

    private void piaoToString3(PrintUtils utils, String type) {
        // Warehouse picking list for mode "6". It uses a 240-pixel QR code and prints no customer
        // or money lines.
        Bitmap bitmap = QRCodeUtil.createQRImage(entity_work.getNum(), 240, 240);
        try {
            if (type.equals("1")) {
                utils.bold(false);
                utils.fontSize(6);
                utils.printText("  " + entity_work.getNum());
                utils.printLocation(0);
                utils.fontSize(0);
                utils.printTextNewLine("仓管配货清单");
                utils.printTextNewLine("----------------------------------------------");
                utils.bold(false);
            } else if (type.equals("2")) {
                utils.printLocation(1);
                utils.bold(true);
                utils.fontSize(6);
                utils.printText("  " + entity_work.getNum());
                utils.printLocation(0);
                utils.fontSize(0);
                utils.printTextNewLine("仓管配货清单");
                utils.printTextNewLine("----------------------------------------------");
                utils.bold(false);
            }

            Entity_Work.Entity_Product entity_product;
            Entity_Work.Entity_ProductInfo entity_productInfo;
            for (int i = 0; i < entity_work.getDetail().size(); i++) {
                entity_product = entity_work.getDetail().get(i);
                utils.printTextNewLine(printTwoData(entity_product.getName(),entity_product.getGuige()));
                for (int j = 0; j < entity_product.getDetail().size(); j++) {
                    entity_productInfo = entity_product.getDetail().get(j);
                    utils.printTextNewLine(printTwoData("生产日期:" + entity_productInfo.getStartdate(),
                            entity_productInfo.getXcount()));
                }

                utils.printLocation(20, 1);
                if (i != entity_work.getDetail().size() - 1) {
                    utils.printTextNewLine("");
                }
            }
            utils.printTextNewLine("----------------------------------------------");
            utils.printLocation(0);

            // The remarks line brings its own rule line, so slips without remarks have no empty
            // section.
            if (!Utils.isEmpty(entity_work.getBak())) {
                utils.printTextNewLine("备注:" + entity_work.getBak());
                utils.printTextNewLine("----------------------------------------------");
            }

            utils.printTextNewLine(dyr);
            if (type.equals("1")) {
                if (bitmap != null) {
                    utils.printQRCode(bitmap);
                }
            }
            utils.printTextNewLine("----------------------------------------------");
            utils.printLocation(1);
            utils.printTextNewLine(companyName);
            utils.printLine(2);
        } catch (UnknownHostException e) {
            e.printStackTrace();
            LogUtils.e("错误信息1："+e.toString());
        } catch (IOException e) {
            e.printStackTrace();
            LogUtils.e("错误信息2："+e.toString());
        }
    }

    private void piaoToString6(PrintUtils utils, String type) {
        // Voucher layout for mode "11". Both callers pass type "2", so the header is centered and
        // bold and the QR section is skipped.
        List<Bitmap> bp = new ArrayList<>();
        Bitmap bitmap=null;
        if (!Utils.isEmpty(entity_cashier.getOrdernum())) {
            String[] split = entity_cashier.getOrdernum().split(",");
            for (int i = 0; i < split.length; i++) {
                bitmap = QRCodeUtil.createQRImage(split[i], 250, 250);
                bp.add(bitmap);
            }
        }
        try {
            if (type.equals("1")) {
                utils.bold(false);
                utils.fontSize(6);
                utils.printText("    " + entity_cashier.getCount_print());
                utils.printLocation(0);
                utils.fontSize(0);
                utils.printTextNewLine("代收凭证");
                utils.printTextNewLine("----------------------------------------------");
                utils.bold(false);
            } else if (type.equals("2")) {
                utils.printLocation(1);
                utils.bold(true);
                utils.fontSize(6);
                utils.printText("    " + entity_cashier.getCount_print());
                utils.printLocation(0);
                utils.fontSize(0);
                utils.printTextNewLine("代收凭证");
                utils.printTextNewLine("----------------------------------------------");
                utils.bold(false);
            }
            utils.printTextNewLine("物流公司:" + entity_cashier.getLogisticsname());

            utils.printTextNewLine(printTwoData("物流单号:" + entity_cashier.getExpressnum(), "订单号:" + entity_cashier.getOrdernum()));

            // This layout adds the shipper's name and pairs date, receiver, phone, freight and pay
            // type two to a line.
            utils.printTextNewLine(printTwoData("发货人:" + entity_cashier.getFahuousername(), "发货日期:" + entity_cashier.getSenddate_real()));

            utils.printTextNewLine(printTwoData("收货人:" + entity_cashier.getTakeuser(), "提货电话:" + entity_cashier.getTakephone()));
            utils.printTextNewLine(printTwoData("运费:" + entity_cashier.getCarryfee() + "元", "支付方式:" + entity_cashier.getPaytype()));
            utils.printTextNewLine("代收金额:"+entity_cashier.getAgencyprice() + "元");

            utils.printTextNewLine("物流到站:" + entity_cashier.getAddress());
            if(!Utils.isEmpty(entity_cashier.getLogistics_wd())){
                utils.printTextNewLine("到站物流网点:"+entity_cashier.getLogistics_wd());
            }

            utils.printTextNewLine("----------------------------------------------");
            utils.printTextNewLine(dyr);

            if (type.equals("1")) {
                if(bp.size()==1){
                    if (bp.get(0)!= null) {
                        utils.printQRCode(bitmap);
                    }
                }else{
                    for(int i=0;i<bp.size();i++){
                        if (bp.get(i)!= null) {
                            utils.printQRCode(bitmap);
                        }
                    }
                }

            }

            utils.printTextNewLine("----------------------------------------------");
            utils.printLocation(1);
            utils.printTextNewLine(companyName);
            utils.printLine(2);
        } catch (UnknownHostException e) {
            e.printStackTrace();
            LogUtils.e("错误信息1："+e.toString());
            // Write errors are rethrown unchecked, so the calling thread's generic catch reports a
            // failed print instead of a success.
            throw new RuntimeException(e);
        } catch (IOException e) {
            e.printStackTrace();
            LogUtils.e("错误信息2："+e.toString());
            throw new RuntimeException(e);
        }
    }

    private String getStringforEntityWork() {
        // Builds a comma-joined summary from the entity's amounts, stripping any "元" suffix before
        // parsing. For example, allmoney "100", agencyprice "0" and qianfei "-20元" give "货款: 100"
        // followed by "超额收款: " and getPoint2Num of 20.0 with "元". A value that is not a number
        // throws NumberFormatException, which is not caught here.
        String string = "";
        if (entity_work.getAllmoney() != null) {
            string = string + "货款: " + entity_work.getAllmoney() + "，";
        }
        // The amount still to be paid is shown only in these three review or payment states, and
        // only when it is above zero. getState must not be null.
        if (entity_work.getState().equals("待审核") || entity_work.getState().equals("已通过未收到款") || entity_work.getState().equals("已收到款")) {
            if (entity_work.getYdk() != null && Double.parseDouble(entity_work.getYdk().replace("元", "")) > 0) {
                string = string + "应打款: " + entity_work.getYdk() + "元，";
            }
        }

        if (entity_work.getAgencyprice() != null && Double.parseDouble(entity_work.getAgencyprice().replace("元", "")) != 0) {
            string = string + "代收货款: " + entity_work.getAgencyprice() + "元，";
        }
        if (entity_work.getQianfei() != null && Double.parseDouble(entity_work.getQianfei().replace("元", "")) != 0) {
            // A negative balance is shown as overpayment with its absolute value. A positive one
            // is shown as debt with the raw text.
            if(Double.parseDouble(entity_work.getQianfei().replace("元", ""))<0){
                string = string + "超额收款: " +
                        Utils.getPoint2Num(""+Math.abs(Double.parseDouble(entity_work.getQianfei().replace("元", ""))))
                        + "元，";
            }else{
                string = string + "欠款: " + entity_work.getQianfei() + "元，";
            }
        }
        if (entity_work.getYidakuan() != null && Double.parseDouble(entity_work.getYidakuan().replace("元", "")) != 0) {
            string = string + "已打款: " + entity_work.getYidakuan() + "，";
        }
        if (entity_work.getPayprice() != null && Double.parseDouble(entity_work.getPayprice().replace("元", "")) != 0) {
            string = string + "自提付现金: " + entity_work.getPayprice() + "元，";
        }
        // Every appended part ends with the full-width comma, so when any part was added this
        // strips the final one. An all-zero entity returns "".
        if (string.contains("，")) {
            string = string.substring(0, string.length() - 1);
        }
        return string;
    }

    @SuppressLint("NewApi")
    private static int getBytesLength(String msg) {
        // In GB2312 each Chinese character is two bytes and ASCII is one, so byte length counts
        // the columns a character takes in the line-width budget.
        return msg.getBytes(Charset.forName("GB2312")).length;
    }

    @SuppressLint("NewApi")
    public String printTwoData(String leftText, String rightText) {
        // Pads with spaces so the right text ends at LINE_BYTE_SIZE. "运费:12元" is 9 bytes (4 + 1 +
        // 2 + 2) and "方式:提付" is 9, leaving LINE_BYTE_SIZE − 18 spaces. When both texts together
        // exceed the width, the loop does not run and they are joined without padding.
        StringBuilder sb = new StringBuilder();
        int leftTextLength = getBytesLength(leftText);
        int rightTextLength = getBytesLength(rightText);
        sb.append(leftText);
        // 计算两侧文字中间的空格
        int marginBetweenMiddleAndRight = LINE_BYTE_SIZE - leftTextLength - rightTextLength;
        for (int i = 0; i < marginBetweenMiddleAndRight; i++) {
            sb.append(" ");
        }
        sb.append(rightText);
        return sb.toString();
    }

    /**
     * Prints over a Bluetooth RFCOMM link. The constructor only creates the socket, and run
     * connects, writes the layout for the current src and reports to the handler. If socket
     * creation fails, the error is only logged and mmSocket keeps its earlier value.
     */
    private class ConnectThread extends Thread {
        public ConnectThread(BluetoothDevice device) {
            try {
                mmSocket = device.createRfcommSocketToServiceRecord(UUID.fromString("00001101-0000-1000-8000-00805F9B34FB"));
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        public void run() {
            // Discovery is cancelled before connect because an ongoing scan slows RFCOMM
            // connection setup on Android.
            LINE_BYTE_SIZE = getBytesLength("----------------------------------------------");
            mBluetoothAdapter.cancelDiscovery();
            try {
                mmSocket.connect();
                outputStream = mmSocket.getOutputStream();
                PrintUtils escUtil = new PrintUtils(outputStream, "gbk");
                // Bluetooth prints always use layout type "2": centered bold header and no QR
                // codes.
                if (!Utils.isEmpty(src) && src.equals("5")) {
                    piaoToString2(escUtil, "2");
                } else if (!Utils.isEmpty(src) && src.equals("7")) {
                    piaoToString2(escUtil, "2");
                } else if (!Utils.isEmpty(src) && src.equals("6")) {
                    piaoToString3(escUtil, "2");
                } else if (!Utils.isEmpty(src) && src.equals("8")) {
                    piaoToString4(escUtil, "2");
                } else if(!Utils.isEmpty(src) && src.equals("9")) {
                    piaoToString5(escUtil, "2");
                } else if(!Utils.isEmpty(src) && src.equals("11")){
                    piaoToString6(escUtil,"2");
                }else {
                    piaoToString(escUtil, "2");
                }
                escUtil.feedAndCut();
                escUtil.closeIOAndSocket();

                // Success is posted before the socket is closed and the print is logged as a
                // Bluetooth print ("1"). Every failure branch posts code 2 and closes the socket.
                Message message = new Message();
                message.what = 3;
                handlerHolder.sendMessage(message);
                mmSocket.close();
                //打印成功后保存数据
                saveHttp("1");
            } catch (UnknownHostException e) {
                e.printStackTrace();
                LogUtils.e("错误信息1："+e.toString());
                Message msg = new Message();
                msg.what = 2;
                handlerHolder.sendMessage(msg);
                try {
                    mmSocket.close();
                } catch (Exception e1) {
                    e1.printStackTrace();
                }
            } catch (IOException e) {
                e.printStackTrace();
                LogUtils.e("错误信息2："+e.toString());
                Message msg = new Message();
                msg.what = 2;
                handlerHolder.sendMessage(msg);
                try {
                    mmSocket.close();
                } catch (Exception e1) {
                    e1.printStackTrace();
                }
            } catch (Exception e) {
                e.printStackTrace();
                LogUtils.e("错误信息3："+e.toString());
                Message msg = new Message();
                msg.what = 2;
                handlerHolder.sendMessage(msg);
                try {
                    mmSocket.close();
                } catch (Exception e1) {
                    e1.printStackTrace();
                }
            }
        }
    }

    private final BroadcastReceiver lanyaReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            // A found device that is already bonded also closes the searching dialog, so the user
            // can print without waiting for the scan to end. Unbonded devices are only added to
            // the list.
            if (BluetoothDevice.ACTION_FOUND.equals(action)) {
                BluetoothDevice device = intent.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE);
                if (device.getBondState() == BluetoothDevice.BOND_BONDED) {
                    addBluetoothDevice(device);
                    setViewStatus(false);
                } else {
                    addBluetoothDevice(device);
                }
            } else if (BluetoothAdapter.ACTION_DISCOVERY_FINISHED.equals(action)) {
                setViewStatus(false);
            }
        }

        private void addBluetoothDevice(BluetoothDevice btDevice) {
            // An earlier entry with the same address is dropped first, so a device reported twice
            // during one scan is listed once, with its latest state.
            for (int i = 0; i < mBluetoothDevicesDatas.size(); i++) {
                if (btDevice.getAddress().equals(mBluetoothDevicesDatas.get(i).getAddress())) {
                    mBluetoothDevicesDatas.remove(i);
                }
            }
            // 已配对的打印设备排在最前面
            if (btDevice.getBondState() == BluetoothDevice.BOND_BONDED) {
                // Bonded devices of class 1664 are inserted at index 0. Other bonded and unbonded
                // devices are appended in the order they are found.
                if (btDevice.getBluetoothClass().getDeviceClass() == 1664) {
                    mBluetoothDevicesDatas.add(0, new Entity_Print(btDevice));
                } else {
                    mBluetoothDevicesDatas.add(new Entity_Print(btDevice));
                }
            } else {
                mBluetoothDevicesDatas.add(new Entity_Print(btDevice));
            }

        }
    };

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The enable-Bluetooth result is not inspected here; onResume restarts discovery when the
        // screen comes back.
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The receiver registered in initDate is removed here. An open printer socket is closed
        // too, so a pending connect fails instead of holding the device.
        if(lanyaReceiver!=null){
            unregisterReceiver(lanyaReceiver);
            if(mmSocket!=null){
                try {
                    mmSocket.close();
                }catch (Exception e){
                    e.printStackTrace();
                }
            }
        }
        if(handlerHolder!=null){
            // Pending messages are dropped and ispay is cleared. The ispay flag also blocks
            // messages that printer threads or requests post after this point.
            handlerHolder.removeCallbacksAndMessages(null);
        }
        ispay=false;//阻止请求回调
        if(xhu!=null){
            xhu.httpFinish();
        }
        DialogFactory.dialogDismiss(this,dialog);
    }

    private void saveHttp(String type) {
        // Logs a finished print. Shipment modes "8" and "11" send the cashier id as sendinfoid;
        // all others send the order id. printtype carries "0" for Wi-Fi or "1" for Bluetooth, as
        // passed by the printing thread.
        xhu = new XutilsHttpUtil(this, handlerHolder);
        params = new RequestParams();
        if (!Utils.isEmpty(src) && src.equals("8")) {
            params.addQueryStringParameter("comid", UserData.CompanyId(this));
            params.addQueryStringParameter("userid", UserData.UserId(this));
            params.addQueryStringParameter("sendinfoid", entity_cashier.getId());
            params.addQueryStringParameter("printtype", type);//打印类型
            xhu.xutilsHttp_2("account=PINDAN_MOBILE_CLIENT&act=save_printlog_sendinfo&", "http://203.0.113.35:6013/tools/SignAPI.ashx?", params);
        }else if(!Utils.isEmpty(src) && src.equals("11")){
            params.addQueryStringParameter("comid", UserData.CompanyId(this));
            params.addQueryStringParameter("userid", UserData.UserId(this));
            params.addQueryStringParameter("sendinfoid", entity_cashier.getId());
            params.addQueryStringParameter("printtype", type);//打印类型
            xhu.xutilsHttp_2("account=PINDAN_MOBILE_CLIENT&act=save_printlog_sendinfo&", "http://203.0.113.35:6013/tools/SignAPI.ashx?", params);
        }else {
            params.addQueryStringParameter("comid", UserData.CompanyId(this));
            params.addQueryStringParameter("userid", UserData.UserId(this));
            params.addQueryStringParameter("orderid", entity_work.getId());
            params.addQueryStringParameter("printtype", type);//打印类型
            xhu.xutilsHttp_2("account=PINDAN_MOBILE_CLIENT&act=Save_PrintLog&", "http://203.0.113.35:6013/tools/SignAPI.ashx?", params);
        }
    }

    private void getHttpData() {
        // Requests one order by id with fixed maxid, fcount and state values. handlerMessage
        // routes code 205 to httpInfoBack, which parses this kind of order list.
        xhu = new XutilsHttpUtil(this,handlerHolder);
        params = new RequestParams();
        params.addQueryStringParameter("comid", UserData.CompanyId(this));
        params.addQueryStringParameter("userid", UserData.UserId(this));
        params.addQueryStringParameter("orderid", entity_work.getId());
        params.addQueryStringParameter("maxid", "1");
        params.addQueryStringParameter("fcount", "1");
        params.addQueryStringParameter("state", "1000");
        xhu.xutilsHttp_5("account=PINDAN_MOBILE_CLIENT&act=FindOrderNe&", "http://203.0.113.35:6013/tools/SignAPI.ashx?", params);
    }

    @Override
    public void onLoadMore() {

    }

    //获取打印凭证编号
    private void getDaYinHttpData() {
        // The voucher number is keyed by logistics company name and express number. The reply,
        // routed by code 207 to httpDayinInfoBack, resumes the print chosen by dayintype.
        xhu = new XutilsHttpUtil(this, handlerHolder);
        params = new RequestParams();
        params.addQueryStringParameter("userid", UserData.UserId(this));
        params.addQueryStringParameter("logisticsname",entity_cashier.getLogisticsname());
        params.addQueryStringParameter("expressnum",entity_cashier.getExpressnum());
        params.addQueryStringParameter("comid", UserData.CompanyId(this));
        xhu.xutilsHttp_7("account=PINDAN_MOBILE_CLIENT&act=Get_Sendinfo_Zdcount&", "http://203.0.113.35:6013/tools/SignAPI.ashx?", params);
    }

    private void httpDayinInfoBack(String result) {
        // A "false" state only shows the server message; the dialog was already dismissed in
        // handlerMessage. Otherwise the returned number becomes count_print, so the header prints
        // it and the next tap skips the number request.
        try {
            JSONObject jsonObject = new JSONObject(result);
            if (jsonObject.getString("state").equals("false")) {
                DialogFactory.showToast(Activity_FaHuo_DaYin_WuLiuOrder.this, jsonObject.getString("msg"));
                return;
            }
            if (!Utils.isEmpty(src) && src.equals("11")) {
                entity_cashier.setCount_print(jsonObject.getString("data"));

                // The Bluetooth continuation starts printing without a confirmation dialog,
                // because the user already tapped print. The Wi-Fi continuation below re-runs the
                // Wi-Fi, ip and port checks and asks for confirmation.
                if(dayintype==1){
                    if (mBluetoothAdapter.isEnabled()) {
                        Entity_Print entity_print = null;
                        for (int i = 0; i < mBluetoothDevicesDatas.size(); i++) {
                            if (mBluetoothDevicesDatas.get(i).isConnect) {
                                entity_print = mBluetoothDevicesDatas.get(i);
                                break;
                            }
                        }
                        if (entity_print == null) {
                            DialogFactory.showDialog(Activity_FaHuo_DaYin_WuLiuOrder.this, "请设置蓝牙");
                            return;
                        }
                        dialog = DialogFactory.loadDialogBlack(this, "正在打印...");
                        text1.setEnabled(false);
                        ConnectThread thread = new ConnectThread(mBluetoothAdapter.getRemoteDevice(entity_print.getAddress()));
                        thread.start();
                    } else {
                        final Dialog_Center center = new Dialog_Center(Activity_FaHuo_DaYin_WuLiuOrder.this, "蓝牙未打开，是否打开蓝牙？");
                        center.dialog();
                        center.setOnAlertListener(new Dialog_Center.AlertListener() {
                            @Override
                            public void ok() {
                                Intent intent = new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE);
                                intent.putExtra(BluetoothAdapter.EXTRA_DISCOVERABLE_DURATION, 20);
                                startActivityForResult(intent, REQUEST_ENABLE_BT);
                            }
                            @Override
                            public void cancel() {
                            }
                        });
                    }
                }else if(dayintype==2){
                    if (!Utils.isWifi(this)) {
                        DialogFactory.showDialog(Activity_FaHuo_DaYin_WuLiuOrder.this, "请连接与打印机相同的Wifi，以保证票据正常打印");
                        return;
                    }
                    if (Utils.isEmpty(Utils.Get_Data_From(this, "wifi", "ip"))) {
                        DialogFactory.showDialog(Activity_FaHuo_DaYin_WuLiuOrder.this, "请设置Wifi打印机的ip地址");
                        return;
                    }
                    if (Utils.isEmpty(Utils.Get_Data_From(this, "wifi", "port"))) {
                        DialogFactory.showDialog(Activity_FaHuo_DaYin_WuLiuOrder.this, "请设置Wifi打印机的端口");
                        return;
                    }

                    final Dialog_Center center = new Dialog_Center(this, "确定打印吗？");
                    center.dialog();
                    center.setOnAlertListener(new Dialog_Center.AlertListener() {
                        @Override
                        public void ok() {
                            dialog = DialogFactory.loadDialogBlack(Activity_FaHuo_DaYin_WuLiuOrder.this, "正在打印...");
                            pos();
                        }

                        @Override
                        public void cancel() {
                        }
                    });
                }
            }else{
                entity_cashier.setCount_print(jsonObject.getString("data"));

                if(dayintype==1){
                    if (mBluetoothAdapter.isEnabled()) {
                        Entity_Print entity_print = null;
                        for (int i = 0; i < mBluetoothDevicesDatas.size(); i++) {
                            if (mBluetoothDevicesDatas.get(i).isConnect) {
                                entity_print = mBluetoothDevicesDatas.get(i);
                                break;
                            }
                        }
                        if (entity_print == null) {
                            DialogFactory.showDialog(Activity_FaHuo_DaYin_WuLiuOrder.this, "请设置蓝牙");
                            return;
                        }
                        dialog = DialogFactory.loadDialogBlack(this, "正在打印...");
                        text1.setEnabled(false);
                        ConnectThread thread = new ConnectThread(mBluetoothAdapter.getRemoteDevice(entity_print.getAddress()));
                        thread.start();
                    } else {
                        final Dialog_Center center = new Dialog_Center(Activity_FaHuo_DaYin_WuLiuOrder.this, "蓝牙未打开，是否打开蓝牙？");
                        center.dialog();
                        center.setOnAlertListener(new Dialog_Center.AlertListener() {
                            @Override
                            public void ok() {
                                Intent intent = new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE);
                                intent.putExtra(BluetoothAdapter.EXTRA_DISCOVERABLE_DURATION, 20);
                                startActivityForResult(intent, REQUEST_ENABLE_BT);
                            }
                            @Override
                            public void cancel() {
                            }
                        });
                    }
                }else if(dayintype==2){
                    if (!Utils.isWifi(this)) {
                        DialogFactory.showDialog(Activity_FaHuo_DaYin_WuLiuOrder.this, "请连接与打印机相同的Wifi，以保证票据正常打印");
                        return;
                    }
                    if (Utils.isEmpty(Utils.Get_Data_From(this, "wifi", "ip"))) {
                        DialogFactory.showDialog(Activity_FaHuo_DaYin_WuLiuOrder.this, "请设置Wifi打印机的ip地址");
                        return;
                    }
                    if (Utils.isEmpty(Utils.Get_Data_From(this, "wifi", "port"))) {
                        DialogFactory.showDialog(Activity_FaHuo_DaYin_WuLiuOrder.this, "请设置Wifi打印机的端口");
                        return;
                    }

                    final Dialog_Center center = new Dialog_Center(this, "确定打印吗？");
                    center.dialog();
                    center.setOnAlertListener(new Dialog_Center.AlertListener() {
                        @Override
                        public void ok() {
                            dialog = DialogFactory.loadDialogBlack(Activity_FaHuo_DaYin_WuLiuOrder.this, "正在打印...");
                            pos();
                        }

                        @Override
                        public void cancel() {
                        }
                    });
                }
            }
        } catch (JSONException e) {
            System.out.println(e.toString());
        }
    }

    private void httpInfoBack(String result) {
        // On success the first Entity_Work in the "data" list replaces entity_work and drives the
        // product list, header texts and money summary. An empty list leaves the screen unchanged.
        try {
            JSONObject jsonObject = new JSONObject(result);
            if (jsonObject.getString("state").equals("false")) {
                DialogFactory.showToast(Activity_FaHuo_DaYin_WuLiuOrder.this, jsonObject.getString("msg"));
                return;
            }
            Type type = new TypeToken<List<Entity_Work>>() {
            }.getType();
            listTemp = new Gson().fromJson(jsonObject.getString("data"), type);
            if (listTemp != null && listTemp.size() != 0) {
                entity_work = listTemp.get(0);
                adapter_product_out = new Adapter_Product_Out(Activity_FaHuo_DaYin_WuLiuOrder.this, entity_work.getDetail());
                listView.setAdapter(adapter_product_out);

                text3.setText("单号:" + entity_work.getNum());
                text4.setText("客户名称:" + entity_work.getName());
                if ((!Utils.isEmpty(src) && src.equals("7")) || (!Utils.isEmpty(src) && src.equals("1"))
                        || (!Utils.isEmpty(src) && src.equals("3"))) {
                    text5.setText("业务经理:" + entity_work.getYname());
                } else {
                    text5.setText("业务经理:" + entity_work.getYname());
                }

                mBluetoothAdapter = BluetoothAdapter.getDefaultAdapter();

                // Remarks, when present, go above the money summary on the same text view.
                if (Utils.isEmpty(entity_work.getBak())) {
                    text6.setText(getStringforEntityWork());
                } else {
                    text6.setText("备注:" + entity_work.getBak() + "\n" + getStringforEntityWork());
                }
            }
        } catch (JSONException e) {
            System.out.println(e.toString());
        }
    }

    private void getOrderData(String id) {
        // The ids are kept in orderids so Task1 can re-read the full set from the local store
        // after caching the server result.
        orderids = id;
        params = new RequestParams();
        params.addQueryStringParameter("comid", UserData.CompanyId(this));
        // Without a local sync row, "0" is sent as the update time.
        if (geenDao_timeorder != null) {
            params.addQueryStringParameter("updatetime", geenDao_timeorder.getTime_update());
        } else {
            params.addQueryStringParameter("updatetime", "0");
        }
        params.addQueryStringParameter("orderids", id);
        xhu.xutilsHttp_6("account=PINDAN_MOBILE_CLIENT&act=Get_OrderByOrderids&", "http://203.0.113.35:6013/tools/SignAPI.ashx?", params);
    }

    private void backOrderData(String result) {
        // The detail list is stored in list3 before Task1 is submitted. A "count" above
        // "count_domino" selects Task1 type "1"; otherwise type "2", which also advances the sync
        // time. The dialog closes as soon as the task is queued, not when it finishes.
        try {
            JSONObject jsonObject = new JSONObject(result);
            if (jsonObject.getString("state").equals("false")) {
                DialogFactory.showToast(this, jsonObject.getString("msg"));
                return;
            }

            Type type = new TypeToken<List<GeenDao_Order>>() {}.getType();
            JSONObject data = jsonObject.getJSONObject("data");
            list3 = new Gson().fromJson(data.getString("detail"), type);
            if (data.getInt("count")>(data.getInt("count_domino"))) {
                executorService.execute(new Task1("1"));
            } else {
                executorService.execute(new Task1("2"));
            }
            DialogFactory.dialogDismiss(this,dialog);
        } catch (JSONException e) {
            System.out.println(e.toString());
        }
    }

    /**
     * Executor work that caches fetched orders and then computes the money fields. Type "1" uses
     * the server list directly; type "2" re-reads the requested ids from the local store.
     */
    private class Task1 extends ThreadRun {
        private String type;
        public Task1(String type) {
            this.type=type;
        }

        @Override
        public void doSomeThing() {
            if (type.equals("1")) {
                if (list3.size() != 0) {
                    geenDao_orderUtils.insertMultMeizi(list3, gson);
                }
                orderByIds = list3;
                getAllZiduanFromData(list3);
            }else{
                // The sync row is created on first use with this company and the resource id.
                // now_time is stamped on every pass.
                if (geenDao_timeorder != null) {
                    geenDao_timeorder.setNow_time(Utils.getCurrentTime());
                } else {
                    geenDao_timeorder = new GeenDao_Time();
                    geenDao_timeorder.setComid(comid);
                    geenDao_timeorder.setId(getResources().getString(R.string.xsnqdingdan));
                    geenDao_timeorder.setNow_time(Utils.getCurrentTime());
                }
                if (list3.size() != 0) {
                    boolean b = geenDao_orderUtils.insertMultMeizi(list3, gson);
                    // The stored update time moves to the last fetched order's updatetime only
                    // after the insert succeeds. A failed insert therefore makes the next request
                    // ask for the same range again.
                    if (b) {
                        geenDao_timeorder.setTime_update(list3.get(list3.size() - 1).getUpdatetime());
                    }
                }

                if (geenDao_timeUtils != null) {
                    dataOrderAll_dataBase.saveTime(geenDao_timeorder);
                }

                // Re-reading by orderids returns orders that were already cached together with the
                // ones just inserted.
                orderByIds = geenDao_orderUtils.findOrderByIds(orderids);
                getAllZiduanFromData(orderByIds);
            }
        }
    }

    private void getAllZiduanFromData(ArrayList<GeenDao_Order> orderByIds) {

        if (orderByIds.size() != 0) {
            ywyid = orderByIds.get(0).getYwyid();
            customerid = orderByIds.get(0).getCustomerid();
        }

        String checkjians = "", allmonetys = "";

        for (int i = 0; i < orderByIds.size(); i++) {
            // Piece counts are summed with Utils.add starting from "", into a local string.
            checkjians = Utils.add(checkjians, orderByIds.get(i).getCheckjian());
        }

        if (orderByIds.size() != 1) {
            addmoney_kehu = "";
            addmoney_ywy_flcj = "";
            for (int i = 0; i < orderByIds.size(); i++) {
                allmonetys = Utils.add(allmonetys, orderByIds.get(i).getAllmoney());

                // For each order the rebate and price-difference amounts are added as floats and
                // formatted, then summed as strings across orders.
                String addmoney_ywy_flcj_money = Utils.getPoint2Num("" + Utils.formatComma2BigDecimal(Float.parseFloat(Utils.nullToFloat(orderByIds.get(i).getMoney_fanli())) + Float.parseFloat(Utils.nullToFloat(orderByIds.get(i).getMoney_chajia()))));
                addmoney_ywy_flcj = Utils.add(addmoney_ywy_flcj, addmoney_ywy_flcj_money);
            }

            if (entity_cashierorder.getPaytype().equals("提付")) {
                addmoney_kehu = Utils.getPoint2Num("" + Utils.formatComma2BigDecimal(Float.parseFloat(Utils.nullToFloat(allmonetys)) - Float.parseFloat(Utils.nullToFloat(entity_cashierorder.getAgencyprice())) - Float.parseFloat(Utils.nullToFloat(entity_cashierorder.getCarryfee()))));
            } else {
                addmoney_kehu = Utils.getPoint2Num("" + Utils.formatComma2BigDecimal(Float.parseFloat(Utils.nullToFloat(allmonetys)) - Float.parseFloat(Utils.nullToFloat(entity_cashierorder.getAgencyprice()))));
            }
        } else {
            addmoney_kehu = "";
            addmoney_ywy_flcj = "";
            GeenDao_Order order = orderByIds.get(0);
            // A single order contributes customer and rebate amounts only when it already has a
            // print date; otherwise both fields stay "".
            if (!Utils.isEmpty(order.getDate_printed())) {
                String one_wuLiuMoney = entity_cashierorder.getCarryfee();
                if (entity_cashierorder.getPaytype().equals("提付")) {
                    String addmoney_kehu_money = Utils.sub(Utils.sub(order.getAllmoney(), order.getAgencyprice()), one_wuLiuMoney);
                    addmoney_kehu=Utils.add(addmoney_kehu,addmoney_kehu_money);

                } else {
                    String addmoney_kehu_money = Utils.sub(Utils.sub(order.getAllmoney(), order.getAgencyprice()), "0");
                    addmoney_kehu=Utils.add(addmoney_kehu,addmoney_kehu_money);
                }

                String addmoney_ywy_flcj_money = Utils.getPoint2Num("" + Utils.formatComma2BigDecimal(Float.parseFloat(Utils.nullToFloat(order.getMoney_fanli())) + Float.parseFloat(Utils.nullToFloat(order.getMoney_chajia()))));
                addmoney_ywy_flcj = Utils.add(addmoney_ywy_flcj, addmoney_ywy_flcj_money);
            }
        }

        String wuliumoney_money="";
        // When freight is deducted ("扣付") the logistics amount is collected minus freight. For
        // example, 500 and 30 go through Utils.sub to give 470, and logistics id 8 gives "8_"
        // followed by that result. Otherwise it is the collected amount as is.
        if (entity_cashierorder.getPaytype().equals("扣付")) {
            wuliumoney_money = Utils.sub(entity_cashierorder.getAgencyprice(), entity_cashierorder.getCarryfee());
        } else {
            wuliumoney_money = entity_cashierorder.getAgencyprice();
        }
        addmoney_logistics_detail=entity_cashierorder.getLogisticsid()+"_"+wuliumoney_money;
        addmoney_logistics=wuliumoney_money;

        if(!Utils.isEmpty(detail_carryfee)){
            detail_carryfee=detail_carryfee.substring(0,detail_carryfee.length()-1);
        }
    }

    //月均
    private void saveYueJun() {
        // Sends the customer and sales-person monthly-average details. handlerMessage routes code
        // 208 to backYueJun.
        params=new RequestParams();
        params.addQueryStringParameter("comid",UserData.CompanyId(Activity_FaHuo_DaYin_WuLiuOrder.this));
        params.addQueryStringParameter("detail_customer",detail_customer);
        params.addQueryStringParameter("detail_ywy",detail_ywy);
        xhu.xutilsHttp_8("account=PINDAN_MOBILE_CLIENT&act=Save_Yuejun&", "http://203.0.113.35:6013/tools/SignAPI.ashx?", params);
    }

    private void backYueJun(String info4) {
        // The ids before the first "_" in detail_ywy and detail_customer pick which local user and
        // client rows get the returned monthly-average amount and date. For example, "15_x"
        // selects id "15"; an empty string selects "".
        try {
            JSONObject jsonObject = new JSONObject(info4);
            if (jsonObject.getString("state").equals("false")) {
                DialogFactory.showToast(this, jsonObject.getString("msg"));
                return;
            }
            JSONObject jsonObject1 = jsonObject.getJSONObject("data");
            String money_yuejun_ywy=jsonObject1.getString("money_yuejun_ywy");
            String yuejun_ywy=jsonObject1.getString("money_yuejun_date_ywy");
            String money_yuejun_customer=jsonObject1.getString("money_yuejun_customer");
            String money_yuejun_customer_date=jsonObject1.getString("money_yuejun_date_customer");
            String[] strings = detail_ywy.split("_");
            String[] strings2= detail_customer.split("_");

            GeenDao_UserUtils geenDao_userUtils=new GeenDao_UserUtils(Activity_FaHuo_DaYin_WuLiuOrder.this);
            geenDao_userUtils.updateYueJunDateByClientId(strings[0],money_yuejun_ywy,yuejun_ywy);

            GeenDao_ClientUtils geenDao_clientUtils=new GeenDao_ClientUtils(Activity_FaHuo_DaYin_WuLiuOrder.this);
            geenDao_clientUtils.updateYueJunDateByClientId(strings2[0],money_yuejun_customer,money_yuejun_customer_date);

        } catch (JSONException e) {
            System.out.println(e.toString());
        }
    }

    /**
     * Rows for product detail lines with production date and quantity. In mode "6" the warehouse
     * name fills text2, and is cleared when absent so a recycled row shows no stale name. Other
     * modes swap the date and quantity positions and leave text2 untouched.
     */
    public class Adapter_Product_In2 extends BaseAdapter {
        private Context context;
        private List<Entity_Work.Entity_ProductInfo> listProIn;

        public Adapter_Product_In2(Context context, List<Entity_Work.Entity_ProductInfo> listProIn) {
            this.context = context;
            this.listProIn = listProIn;
        }

        @Override
        public int getCount() {
            return listProIn.size();
        }

        @Override
        public Object getItem(int position) {
            return listProIn.get(position);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            if (convertView == null) {
                convertView = LayoutInflater.from(context).inflate(R.layout.adapter_storekeeper_list_in, null);
                holder = new ViewHolder();
                holder.text1 = (TextView) convertView.findViewById(R.id.text1);
                holder.text2 = (TextView) convertView.findViewById(R.id.text2);
                holder.text3 = (TextView) convertView.findViewById(R.id.text3);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            if (!Utils.isEmpty(src) && src.equals("6")) {
                if (!listProIn.isEmpty()) {
                    holder.text3.setText("生产日期:" + listProIn.get(position).getStartdate());
                    holder.text1.setText("数量:" + listProIn.get(position).getXcount());
                    if (!Utils.isEmpty(listProIn.get(position).getLibraryname())) {
                        holder.text2.setText(listProIn.get(position).getLibraryname());
                    } else {
                        holder.text2.setText("");
                    }
                }
            } else if (!listProIn.isEmpty()) {
                holder.text3.setText("数量:" + listProIn.get(position).getXcount());
                holder.text1.setText("生产日期:" + listProIn.get(position).getStartdate());
            }
            return convertView;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        private class ViewHolder {
            private TextView text1;
            private TextView text2;
            private TextView text3;
        }
    }

    /**
     * Rows for product detail lines showing price, count and amount in that order, used by the
     * sales-slip modes.
     */
    public class Adapter_Product_In extends BaseAdapter {
        private Context context;
        private List<Entity_Work.Entity_ProductInfo> listProIn;

        public Adapter_Product_In(Context context, List<Entity_Work.Entity_ProductInfo> listProIn) {
            this.context = context;
            this.listProIn = listProIn;
        }

        @Override
        public int getCount() {
            return listProIn.size();
        }

        @Override
        public Object getItem(int position) {
            return listProIn.get(position);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            if (convertView == null) {
                convertView = LayoutInflater.from(context).inflate(R.layout.adapter_storekeeper_list_in, null);
                holder = new ViewHolder();
                holder.text1 = (TextView) convertView.findViewById(R.id.text1);
                holder.text2 = (TextView) convertView.findViewById(R.id.text2);
                holder.text3 = (TextView) convertView.findViewById(R.id.text3);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            holder.text1.setText(listProIn.get(position).getPrice());
            holder.text2.setText(listProIn.get(position).getCount());
            holder.text3.setText(listProIn.get(position).getAllmoney());
            return convertView;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        private class ViewHolder {
            private TextView text1;
            private TextView text2;
            private TextView text3;
        }
    }

    /**
     * Top-level product rows, filled with the product name and specification. Each row's nested
     * list shows that product's detail lines. Modes "4", "5", "6" and "10" use the
     * date-and-quantity adapter, mode "7" sets no inner adapter, and every other mode uses the
     * price adapter.
     */
    public class Adapter_Product_Out extends BaseAdapter {
        private Context context;
        private List<Entity_Work.Entity_Product> listProduct;

        public Adapter_Product_Out(Context context, List<Entity_Work.Entity_Product> listProduct) {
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
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            if (convertView == null) {
                convertView = LayoutInflater.from(context).inflate(R.layout.adapter_storekeeper_list_new, null);
                holder = new ViewHolder();
                holder.name = (TextView) convertView.findViewById(R.id.name);
                holder.text1 = (TextView) convertView.findViewById(R.id.text1);
                holder.text2 = (TextView) convertView.findViewById(R.id.text2);
                holder.text3 = (TextView) convertView.findViewById(R.id.text3);
                holder.listView = (ListViewForScrollView) convertView.findViewById(R.id.listView);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            // Visibility is reset on every bind because convertView may be a recycled row.
            holder.text3.setVisibility(View.VISIBLE);
            holder.name.setText(listProduct.get(position).getName());
            holder.text1.setVisibility(View.GONE);
            holder.text2.setVisibility(View.GONE);
            holder.text3.setText(listProduct.get(position).getGuige());
            if (!Utils.isEmpty(src) && (src.equals("4") || src.equals("5"))) {
                Adapter_Product_In2 adapter_product_in2 = new Adapter_Product_In2(context, listProduct.get(position).getDetail());
                holder.listView.setAdapter(adapter_product_in2);
            } else if (!Utils.isEmpty(src) && (src.equals("6") || src.equals("10"))) {
                Adapter_Product_In2 adapter_product_in2 = new Adapter_Product_In2(context, listProduct.get(position).getDetail());
                holder.listView.setAdapter(adapter_product_in2);
            } else if (Utils.isEmpty(src) || !src.equals("7")) {
                Adapter_Product_In adapter_product_in = new Adapter_Product_In(context, listProduct.get(position).getDetail());
                holder.listView.setAdapter(adapter_product_in);
            }
            return convertView;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        private class ViewHolder {
            private ListViewForScrollView listView;
            private TextView name;
            private TextView text1;
            private TextView text2;
            private TextView text3;
        }
    }
}
