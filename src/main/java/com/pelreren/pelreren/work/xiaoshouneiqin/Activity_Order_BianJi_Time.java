/*
 * Lets a user edit an existing sales order. It first loads the order's client, products and
 * stock-change records, reusing the local database when a cache's refresh mark is under 15 by
 * Utils.differ_time and fetching from the server otherwise. Once both the stock-change and product
 * loads have posted what=20, it builds the priced line items. changeItemTotleMoney recomputes one
 * line when it changes, and getTotalCount sums the lines, applies the whole-order discount and the
 * rounding or reduction rule, and refreshes the payment summary. On save, panduanjiage builds the
 * detail JSON and saveClick posts it with the stock-change string, the money split and an edit
 * note, then returns the updated order to the caller. Network callbacks run off the main thread
 * and reach the UI only through handlerHolder or runOnUiThread.
 */
package com.pelreren.pelreren.work.xiaoshouneiqin;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import com.lidroid.xutils.http.RequestParams;
import com.pelreren.pelreren.BaseActivity;
import com.pelreren.pelreren.R;
import com.pelreren.pelreren.entity.Entity_Client;
import com.pelreren.pelreren.entity.Entity_Sign;
import com.pelreren.pelreren.entity.Entity_Work;
import com.pelreren.pelreren.entity.geendaobean.GeenDao_Client;
import com.pelreren.pelreren.entity.geendaobean.GeenDao_KuCunBianDong;
import com.pelreren.pelreren.entity.geendaobean.GeenDao_Product;
import com.pelreren.pelreren.entity.geendaobean.GeenDao_Time;
import com.pelreren.pelreren.utils.Dialog_Center;
import com.pelreren.pelreren.utils.Dialog_List;
import com.pelreren.pelreren.utils.GeenDao_Help.GeenDao_ClientUtils;
import com.pelreren.pelreren.utils.GeenDao_Help.GeenDao_KuCunBianDongUtils;
import com.pelreren.pelreren.utils.GeenDao_Help.GeenDao_ProductUtils;
import com.pelreren.pelreren.utils.GeenDao_Help.GeenDao_TimeUtils;
import com.pelreren.pelreren.utils.HandlerUtils;
import com.pelreren.pelreren.utils.XutilsHttpUtil;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import android.os.Message;
import android.support.v4.util.ArrayMap;
import android.view.MotionEvent;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.pelreren.pelreren.DataOrderAll_DataBase;
import com.pelreren.pelreren.UserData;
import com.pelreren.pelreren.utils.DialogFactory;
import com.pelreren.pelreren.utils.OKHttpUtils;
import com.pelreren.pelreren.utils.Utils;
import java.io.IOException;
import java.lang.reflect.Type;
import java.util.concurrent.Executors;
import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;
import org.json.JSONException;
import org.json.JSONObject;
import android.text.Editable;
import android.text.TextWatcher;
import android.text.method.DigitsKeyListener;
import android.view.inputmethod.EditorInfo;
import com.pelreren.pelreren.filedialog.Dialog_TiaoCenter;
import com.pelreren.pelreren.utils.LogUtils;
import com.pelreren.pelreren.entity.eadapter.Entity_Dao_Order_Product;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.text.InputType;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.WindowManager;
import android.graphics.Rect;
import org.json.JSONArray;
import com.pelreren.pelreren.entity.geendaobean.GeenDao_Order;
import com.pelreren.pelreren.utils.GeenDao_Help.GeenDao_OrderUtils;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import com.pelreren.pelreren.utils.GlideImageLoader;
import com.pelreren.pelreren.work.kehu.Activity_Client_BianJi;

/**
 * Screen for editing an order. It handles its own clicks, focus changes and handler messages, so
 * it must be registered as the listener on each view that needs them.
 *
 * Screen that loads the stock-change records for one order, caches them locally and turns them
 * into priced line items; it reports progress to its handler with what=20 on success and what=404
 * on network failure.
 *
 * Order editing screen. On save it turns each selected product's promotion flags and quantities
 * into detail entries and serializes them to JSON.
 *
 * Order edit screen. It recomputes line and order totals, the factory-price sum and the rebate
 * whenever quantities, prices or the whole-order discount change.
 *
 * Order-editing screen that prices the line items in list and opens Activity_Order_Product_Change
 * for the item at currentPos.
 */
@SuppressWarnings("deprecation")
public class Activity_Order_BianJi_Time extends BaseActivity implements View.OnClickListener,View.OnFocusChangeListener, HandlerUtils.OnReceiveMessageListener{
    //商品列表
    //产品列表适配器
    private Adapter_Product_List adapter;
    /**
     * Header inflated in listViewHeadInit and added above the product rows; it holds the totals,
     * payment fields, search box and order-type controls, and it is also the anchor view for the
     * full-reduction popup.
     */
    private View viewHeader;
    private EditText remarks;//备注
    /**
     * Shows the one-line payment summary that changeAllmoneyTextSee rebuilds after every change to
     * totals, discount, rounding or the payment fields.
     */
    private TextView all_money;//制单总额
    /**
     * Its meaning follows sendtype1: saveClick sends it as agencyprice when sendtype1 is "1" and
     * as payprice otherwise. Several recalculations overwrite it with the current total, but only
     * when it is non-empty and the order is not in state 4, 7 or 28.
     */
    private EditText daiShouMoney;//代收金额
    private TextView beizhu;
    private ImageView back;
    private TextView moneyText;
    private TextView moLing;//抹零
    /**
     * Holds the payable total after discount and rounding as two-decimal text. Other methods read
     * the amount back by parsing this text, so it is shared state and not only a display.
     */
    private TextView totalPrice;//明细 合计
    private TextView heji;//合计
    /**
     * Its text is the order type. At save time getNumFrom maps the text back to a sendtype2 code,
     * so it must stay one of the four labels handled there.
     */
    private TextView order2Type;//订单2种类


    private TextView text3;
    private TextView text4;
    /**
     * Displays cjallm, the factory-price total that getTotalCount recomputes.
     */
    private TextView cjallmoney;
    private TextView titletext1;
    private TextView text5;
    private TextView zenghuo;//赠货
    private LinearLayout bottomLayout;

    private TextView titleName;
    //产品列表
    private ListView listView;
    private EditText searchEdit;
    //搜索框
    private LinearLayout searchLayout;
    private TextView save;
    private TextView noData;
    private TextView topLayout;


    private RadioGroup radioGroup=null;

    //页面初始化radiobutton
    private RadioButton radio_button0;
    private RadioButton radio_button1;

    /**
     * Both send types start as "1" until changed.
     */
    //发货途径，交货方式
    //默认是代收
    // sendtype1(1 代收 2非代收)
    private String sendtype1="1";
    private String sendtype2="1";

    private String selectType="";
    private String molMoney="";//抹零
    private String ids;
    private String pids="";
    //产品更新时间
    private String productTime="";
    //客户更新时间
    private String clientTime="";
    private String kehuchengda="";

    private String clientid;
    private String clientlat;
    // 记录当前操作的条目
    private int currentPos;
    /**
     * Tells the shared Dialog_List callback which list is open: "9" for order types and "2" for
     * rounding options. It is set just before dialogInit.
     */
    private String dialogType;
    private Dialog_Center dialog_Center;
    //模拟dialog
    private Dialog_List dialog_List;
    private EditText edit1;
	// 全局
    //订单详情实体
    private Entity_Work entity;
    private Entity_Sign entity_Sign;
    private ImageView imgSearch;
    private String manmoney;
    private String mchengdantype;
    /**
     * Rate input of the whole-order discount popup; showPop fills it and attaches the live-preview
     * watcher.
     */
    private EditText minPrice;
    private TextView minUnit;
    private String orderid;
    private RequestParams params;
    private EditText popCount1;
    private EditText popCount2;
    //整单折扣
    private PopupWindow popupWindow;
    /**
     * Second popup, used for rounding options 5 and 6 to enter the threshold and the reduction
     * amount.
     */
    private PopupWindow popupWindow2;
    /**
     * The watcher currently attached to minPrice. showPop removes it before adding a new one, so
     * repeated openings don't stack watchers that would each rewrite the totals.
     */
    private TextWatcher minPriceWatcher;
    /**
     * Total and collected amount captured when the discount popup opens. While popTotalBefore is
     * non-null, dismissing the popup restores both; the save button sets it to null first, so a
     * saved rate is kept.
     */
    private String popTotalBefore;
    private String popDaiShouBefore;
    private String salesid;
    private TextView savePop;
    private TextView savePop2;
    private String src;
    /**
     * Amount text view of the row last tapped. onActivityResult writes the recomputed line amount
     * into it.
     */
    private TextView textView1;
    private CheckBox visibleSelectBox;
    private TextView youHui;
    private String ywyname;
    /**
     * Set after a line is changed from a result screen. The next getView skips its per-row
     * recompute, calls getTotalCount("1") once and clears the flag.
     */
    private Boolean isCalculate = false;
    private XutilsHttpUtil xhu = null;
    private int moncout = 0;
    //产品列表集合
    private ArrayList<Entity_Client> list = new ArrayList<>();
    // 未过滤的完整客户列表
    private ArrayList<Entity_Client> listTemp = new ArrayList<>();
    /**
     * Counts what=20 messages. The first one only raises it to 1 and the second builds the list,
     * so the list waits until both the stock-change load and the product load have reported, in
     * either order.
     */
    private int lodingCount = 0;
    private String cjbili = "";
    private String wuliuId = "0";
	// 本次订单的最新库存变动 时间
    private String kucuntime = "";
    private String selectDesc = "desc";
    /**
     * "10" means no discount.
     */
    //优惠折数
    private String youHuiStr = "";
    /**
     * Position handed in by the caller and returned unchanged in the result intent, so the caller
     * can update that row.
     */
    private String pos = "";
    //选择好的商品json
    private String product_detail = "";
    private String reply = "";
    /**
     * Code of the chosen rounding option: "0" none, "1" to "4" cut the total down to a whole 1,
     * 10, 100 or 1000, "5" one reduction and "6" a repeating reduction, as handled in
     * getMoLingMoney.
     */
    private String moLingid = "0";
    private String moLingname = "";
    /**
     * Money amounts are held as strings with two decimals, starting at "0.00".
     */
    //未优惠金额
    private String oldMoney = "0.00";
    /**
     * Discounted total before rounding, as two-decimal text. Every call to getMoLingMoney passes
     * this value, so rounding always starts from the unrounded amount and is never applied twice.
     */
    private String dazheoldMoney = "0.00";
    /**
     * Entries of the order-type picker. The picker callback and getNumFrom compare the chosen name
     * against fixed labels, so these entries must equal those labels.
     */
    private String[] typeArray3 = {"\u666e\u901a\u8ba2\u5355", "\u6574\u5355\u8d60\u9001\u7ed9\u5ba2\u6237",
            "\u6574\u5355\u8d60\u9001\u7ed9\u4e1a\u52a1\u5458",
            "\u6574\u5355\u4e0d\u8ba1\u7b97\u8fd4\u5229\u5dee\u4ef7"};
    //模拟dialog列表
    private ArrayList<Entity_Sign> listPop = new ArrayList<>();
    /**
     * Entries of the rounding picker. Each entry's array index becomes its code and then moLingid,
     * so the order here must match the branches of getMoLingMoney.
     */
    private String[] moLingArray = {"\u4e0d\u62b9\u96f6", "\u62b9\u96f6\u52301\u5143\u6574",
            "\u62b9\u96f6\u523010\u5143\u6574", "\u62b9\u96f6\u5230100\u5143\u6574",
            "\u62b9\u96f6\u52301000\u5143\u6574", "\u5355\u6b21\u6ee1\u51cf\u4f18\u60e0",
            "\u53ef\u53e0\u52a0\u6ee1\u51cf\u4f18\u60e0"};
    private Boolean flag = true;
    /**
     * Factory-price total of the chargeable quantities. getTotalCount rebuilds it from "0", and
     * saveClick sends it as money_cj.
     */
    private String cjallm = "0";
    /**
     * Rebate total. getTotalCount sums each line's factory cost times its rebate percent over 100;
     * saveClick zeroes it for gift orders and type-3 orders.
     */
    private String money_fanli = "0";
    /**
     * Amount taken off by rules 5 and 6. It is entered together with manmoney in the second popup,
     * and choosing rules 0 to 4 clears both.
     */
    private String jianmoney = "";
    //开启线程池
    private ExecutorService executorService = null;
    //数据库相关
    //公司的库存变动数据
    private GeenDao_KuCunBianDongUtils geenDao_kuCunBianDongUtils = null;
    //公司的产品数据
    private GeenDao_ProductUtils geenDao_productUtils = null;
    //公司的客户数据
    private GeenDao_ClientUtils geenDao_clientUtils = null;
    //每个表的更新时间
    private GeenDao_TimeUtils geenDao_timeUtils = null;
    //库存更新时间
    private GeenDao_Time geenDao_time = null;
    /**
     * Cache time record for products; geenDao3_time is the same for clients. Both are read on the
     * worker thread and created on the first successful fetch when missing.
     */
    private GeenDao_Time geenDao2_time = null;
    private GeenDao_Time geenDao3_time = null;
    //上下文
    private Context mContext = null;
    /**
     * Stock-change records of this order, with listpdb holding the order's products. Each is
     * filled from the cache or from the network, and setDataToList then pairs them into lines.
     */
    private List<GeenDao_KuCunBianDong> listdb = new ArrayList<>();
    private List<GeenDao_Product> listpdb = new ArrayList<>();
    /**
     * Created in initDate before any loading starts, because worker threads and HTTP callbacks
     * post their results to it.
     */
    private HandlerUtils.HandlerHolder handlerHolder = null;
    /**
     * Cleared in onDestroy, so handlerMessage ignores results that arrive after the screen has
     * closed.
     */
    private boolean ispay = true;
    /**
     * True during the initial load. saveClick sets it false before re-syncing stock changes, so
     * that call neither shows the error toast nor posts what=20.
     */
    private boolean isfinish = true;
    /**
     * Cached client of this order. A line's edit screen opens only when this is non-null.
     */
    private GeenDao_Client geenDao_client = null;
    private SwipeRefreshLayout swipeRefreshLayout = null;

    /**
     * Inflates the shared order layout into the base class's view; the other view lookups search
     * inside it.
     */
    @Override
    protected void setConvertView(Bundle bundle) {
        view = inflater.inflate(R.layout.activity_order_add, null);
    }

    /**
     * listView is looked up on the activity itself and the other views on view. The top bar is
     * shown, the bottom bar hidden, and the save button text is set.
     */
    @Override
    protected void findViewById() {
        back = (ImageView) view.findViewById(R.id.img_back);
        bottomLayout = (LinearLayout) view.findViewById(R.id.bottomLayout);
        listView = (ListView) findViewById(R.id.listView);
        titleName = (TextView) view.findViewById(R.id.titleName);
        save = (TextView) view.findViewById(R.id.save);
        noData = (TextView) view.findViewById(R.id.noData);
        topLayout = (TextView) view.findViewById(R.id.topLayout);
        topLayout.setVisibility(View.VISIBLE);
        bottomLayout.setVisibility(View.GONE);
        save.setText("保存");
    }

    /**
     * Routes back, save and the top bar to onClick. Header views get their listeners in
     * listViewHeadInit.
     */
    @Override
    protected void setListener() {
        back.setOnClickListener(this);
        save.setOnClickListener(this);
        topLayout.setOnClickListener(this);
    }

    // Show the cursor of the input fields only while focused
    @Override
    public void onFocusChange(View view, boolean hasFocus) {
        // Focus on any one of the three fields shows the cursor in all three, and losing focus
        // hides it in all three; which view changed is not checked.
        if (hasFocus) {
            remarks.setCursorVisible(true);
            daiShouMoney.setCursorVisible(true);
            edit1.setCursorVisible(true);
        } else {
            remarks.setCursorVisible(false);
            daiShouMoney.setCursorVisible(false);
            edit1.setCursorVisible(false);
        }
    }

    /**
     * Reads the order passed under "data", fills the header from it and starts the background
     * loading. It must run after listViewHeadInit, whose views it uses, and after handlerHolder
     * exists.
     */
    private void receiveValue() {
        // A cached pool runs the background loading; the HTTP callbacks it starts run on their own
        // threads.
        executorService = Executors.newCachedThreadPool();
        geenDao_timeUtils = new GeenDao_TimeUtils(this);
        geenDao_kuCunBianDongUtils = new GeenDao_KuCunBianDongUtils(this);
        geenDao_productUtils = new GeenDao_ProductUtils(this);
        geenDao_clientUtils = new GeenDao_ClientUtils(this);
        //跳转界面传来的订单信息
        Bundle bdl = getIntent().getExtras();
        // mContext is set here, before any callback is started, because the callbacks use it.
        this.mContext = this;
        // Without extras nothing is loaded, and the list and totals stay empty.
        if (bdl != null) {
            entity = (Entity_Work) bdl.getSerializable("data");
            pos = bdl.getString("pos");
            titleName.setText(entity.getName());
            // This loading dialog is dismissed when the list is built or when a failure message
            // arrives.
            dialog = DialogFactory.loadDialogBlack(mContext, getString(R.string.loading));
            //先初始化代收金额赠样数量
            if (entity.getStateint().equals("4") || entity.getStateint().equals("7") || entity.getStateint().equals("28")) {
                daiShouMoney.setClickable(false);
                edit1.setClickable(false);
                daiShouMoney.setFocusable(false);
                daiShouMoney.setFocusableInTouchMode(false);
                edit1.setFocusable(false);
                edit1.setFocusableInTouchMode(false);
                moneyText.setTextColor(getResources().getColor(R.color.grey_text));
                text3.setTextColor(getResources().getColor(R.color.grey_text));
                text4.setTextColor(getResources().getColor(R.color.grey_text));
                text5.setTextColor(getResources().getColor(R.color.grey_text));
            } else {
                // Touching the collected field first recomputes the totals with type "1" and fills
                // the field with the total if it is empty. Returning false lets the touch go on to
                // focus the field.
                daiShouMoney.setOnTouchListener(new View.OnTouchListener() {
                    @Override
                    public boolean onTouch(View v, MotionEvent event) {
                        getTotalCount("1");
                        if (Utils.isEmpty(daiShouMoney.getText().toString())) {
                            daiShouMoney.setText(totalPrice.getText().toString());
                        }
                        daiShouMoney.setFocusableInTouchMode(true);
                        return false;
                    }
                });
                // Touching the pre-payment field also recomputes the totals first, so the summary
                // is current before the user edits.
                edit1.setOnTouchListener(new View.OnTouchListener() {
                    @Override
                    public boolean onTouch(View v, MotionEvent event) {
                        getTotalCount("1");
                        edit1.setFocusableInTouchMode(true);
                        return false;
                    }
                });
                moneyText.setTextColor(getResources().getColor(R.color.black_light));
                text3.setTextColor(getResources().getColor(R.color.black_light));
                text4.setTextColor(getResources().getColor(R.color.black_light));
                text5.setTextColor(getResources().getColor(R.color.black_light));
            }
            // Only codes "1" and "3" check a radio button and copy the code; any other value
            // leaves sendtype1 at its initial "1".
            if (entity.getSendtype1().equals("1")) {
                radio_button0.setChecked(true);
                sendtype1 = entity.getSendtype1();
            } else if (entity.getSendtype1().equals("3")) {
                radio_button1.setChecked(true);
                sendtype1 = entity.getSendtype1();
            }
            // The label comes from getSendtype2Bytype, and getNumFrom turns it back into a code at
            // save time.
            sendtype2 = entity.getSendtype2();
            order2Type.setText(getSendtype2Bytype(entity.getSendtype2()));
            daiShouMoney.setText(entity.getAgencyprice());//代收金额
            // An empty rate, "0" and "10" all mean no discount and are stored as "10". Any other
            // value, for example "8.5", is shown as a whole-order discount at that rate.
            if (Utils.isEmpty(entity.getZdata())) {
                youHuiStr = "10";
                youHui.setText("无优惠");
            } else {
                youHuiStr = entity.getZdata();
                if (youHuiStr.equals("0") || youHuiStr.equals("10")) {
                    youHuiStr = "10";
                    youHui.setText("无优惠");
                } else {
                    youHui.setText(" 整单" + youHuiStr + "折优惠 ");
                }
            }
            // Runs the three cache checks in order on a worker thread. Each check either reads the
            // local database or starts a network fetch whose callback finishes the work later.
            executorService.execute(new Runnable() {
                @Override
                public void run() {
                    // Client cache: a time record whose refresh mark is under 15 by
                    // Utils.differ_time means the client is read from the database. Otherwise, or
                    // when there is no record, it is fetched with the stored update time, or "0"
                    // when none is stored.
                    geenDao3_time = geenDao_timeUtils.queryMeiziById(Long.parseLong(getString(R.string.kehuinfo)));
                    if (geenDao3_time != null) {
                        if (!Utils.isEmpty(geenDao3_time.getTime_update())) {
                            clientTime = geenDao3_time.getTime_update();
                        } else {
                            clientTime = "0";
                        }
                        // 缓存不足15的时间差内直接读本地数据，否则重新请求
                        if (!Utils.isEmpty(geenDao3_time.getTime_out_duominuo()) && Utils.differ_time(geenDao3_time.getTime_out_duominuo(), Utils.getCurrentTime()) < 15) {
                            // The customer id must parse as a long, because it is used as the
                            // database key.
                            geenDao_client = geenDao_clientUtils.queryMeiziById(Long.parseLong(entity.getCustomerid()));
                        } else {
                            getClientByids();
                        }
                    } else {
                        clientTime = "0";
                        getClientByids();
                    }
                    ArrayList<Entity_Work.Entity_Product> detail = entity.getDetail();
                    for (int i = 0; i < detail.size(); i++) {
                        pids = pids + detail.get(i).getProductid() + ",";
                    }
                    // Example: detail product ids 11 and 12 build "11,12," and the trailing comma
                    // is cut to give "11,12", the form used for both the product query and the
                    // request.
                    if (!Utils.isEmpty(pids) && pids.endsWith(",")) {
                        pids = pids.substring(0, pids.length() - 1);
                    }
                    // Reset to true so that the stock-change load below reports its result.
                    isfinish = true;
                    // Stock-change cache: when it is fresh, the order's records are read by order
                    // id and what=20 is posted at once; otherwise getKuCunBianDongByOid posts it
                    // after its fetch.
                    geenDao_time = geenDao_timeUtils.queryMeiziById(Long.parseLong(getString(R.string.kucun)));
                    if (geenDao_time != null) {
                        if (!Utils.isEmpty(geenDao_time.getTime_update())) {
                            kucuntime = geenDao_time.getTime_update();
                        } else {
                            kucuntime = "0";
                        }
                        if (!Utils.isEmpty(geenDao_time.getTime_out_duominuo()) && Utils.differ_time(geenDao_time.getTime_out_duominuo(), Utils.getCurrentTime()) < 15) {
                            listdb = geenDao_kuCunBianDongUtils.queryBianDongByOrderId(entity.getId());
                            Message message = handlerHolder.obtainMessage();
                            message.what = 20;
                            handlerHolder.sendMessage(message);
                        } else {
                            getKuCunBianDongByOid(entity.getId());
                        }
                    } else {
                        kucuntime = "0";
                        getKuCunBianDongByOid(entity.getId());
                    }
                    // Product cache: when it is fresh, the products in pids are read from the
                    // database and the second what=20 is posted; otherwise getProductByPids posts
                    // it.
                    geenDao2_time = geenDao_timeUtils.queryMeiziById(Long.parseLong(getString(R.string.productinfo)));
                    if (geenDao2_time != null) {
                        if (!Utils.isEmpty(geenDao2_time.getTime_update())) {
                            productTime = geenDao2_time.getTime_update();
                        } else {
                            productTime = "0";
                        }
                        if (!Utils.isEmpty(geenDao2_time.getTime_out_duominuo()) && Utils.differ_time(geenDao2_time.getTime_out_duominuo(), Utils.getCurrentTime()) < 15) {
                            listpdb = geenDao_productUtils.findAllByProductid(pids);
                            Message message = handlerHolder.obtainMessage();
                            message.what = 20;
                            handlerHolder.sendMessage(message);
                        } else {
                            getProductByPids();
                        }
                    } else {
                        productTime = "0";
                        getProductByPids();
                    }

                }


                // Requests only this order's client (tyids is the customer id) changed since
                // clientTime. The result is cached, and geenDao_client becomes either the first
                // returned record or, after the time record is saved, the database copy. It posts
                // no what=20, so the list does not wait for it.
                private void getClientByids() {
                    ArrayMap<String, String> rawParams = new ArrayMap<>();
                    rawParams.put("comid", UserData.CompanyId(mContext));
                    rawParams.put("ishasaddress", "100");
                    rawParams.put("maxid", "1");
                    rawParams.put("fcount", "1000");
                    rawParams.put("ishide", "100");
                    rawParams.put("islaokehu", "100");
                    rawParams.put("tyids", entity.getCustomerid());
                    rawParams.put("updatetime", clientTime);
                    rawParams.put("ischeck", "2");
                    OKHttpUtils.doPostRequest(mContext, "account=PINDAN_MOBILE_CLIENT&act=GetCacheInfo_Kehu&", rawParams, new Callback() {
                        @Override
                        public void onFailure(Call call, IOException e) {
                            Message message = handlerHolder.obtainMessage();
                            message.what = 404;
                            handlerHolder.sendMessage(message);
                        }

                        @Override
                        public void onResponse(Call call, Response response) throws IOException {
                            String jsonResult = response.body().string();
                            try {
                                JSONObject jsonObject = new JSONObject(jsonResult);
                                // A server refusal only shows its message; geenDao_client stays as
                                // it was, which later keeps line edit screens from opening.
                                if (jsonObject.getString("state").equals("false")) {
                                    final String msg = jsonObject.getString("msg");
                                    runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            DialogFactory.showToast(mContext, msg);
                                        }
                                    });
                                    return;
                                }
                                JSONObject dataObject = jsonObject.getJSONObject("data");
                                Type type = new TypeToken<List<GeenDao_Client>>() {
                                }.getType();
                                // Creates the client time record on first use, keyed by the
                                // kehuinfo string id.
                                if (geenDao3_time == null) {
                                    geenDao3_time = new GeenDao_Time();
                                    geenDao3_time.setId(mContext.getString(R.string.kehuinfo));
                                }
                                geenDao3_time.setJiekou("GETCACHEINFO_KEHU");
                                geenDao3_time.setComid(UserData.CompanyId(mContext));
                                geenDao3_time.setNow_time(Utils.getCurrentTime());
                                ArrayList<GeenDao_Client> list = new Gson().fromJson(dataObject.getString("detail"), type);
                                int count = dataObject.getInt("count");
                                int count_domino = dataObject.getInt("count_domino");
                                // Records are cached before the count check. The update mark
                                // becomes the updatetime of the last returned record.
                                if (list.size() != 0) {
                                    geenDao_clientUtils.insertMultMeizi(list, new Gson());     //将请求到的客户资料缓存到数据库中
                                    geenDao3_time.setTime_update(list.get(list.size() - 1).getUpdatetime());
                                }
                                // When count exceeds count_domino, a full client download starts
                                // and the time record is not saved here. Otherwise the record is
                                // saved and the client is reread from the database by customer id.
                                if (count > count_domino) {
                                    DataOrderAll_DataBase.getInstance(mContext).kehuInfoSave();//下载所有客户资料
                                    if (list.size() != 0) {
                                        geenDao_client = list.get(0);
                                    }
                                } else {
                                    geenDao_timeUtils.insertMultMeizi(geenDao3_time);//记录客户更新时间
                                    geenDao_client = geenDao_clientUtils.queryMeiziById(Long.parseLong(entity.getCustomerid()));
                                }
                            } catch (JSONException e) {
                                System.out.println(e.toString());
                            }
                        }
                    });
                }

                // Requests the order's products (tyids is pids) changed since productTime, caches
                // them, saves the product time record and posts what=20 as one of the two signals
                // the list waits for.
                private void getProductByPids() {
                    ArrayMap<String, String> rawParams = new ArrayMap<>();
                    rawParams.put("updatetime", productTime);
                    rawParams.put("comid", UserData.CompanyId(mContext));
                    rawParams.put("ftype", "0");
                    rawParams.put("ischeck", "1");
                    rawParams.put("tyids", pids);
                    rawParams.put("maxid", "1");
                    rawParams.put("fcount", "15");
                    OKHttpUtils.doPostRequest(mContext, "account=PINDAN_MOBILE_CLIENT&act=GetCacheInfo_Product&", rawParams, new Callback() {
                        @Override
                        public void onFailure(Call call, IOException e) {
                            Message message = handlerHolder.obtainMessage();
                            message.what = 404;
                            handlerHolder.sendMessage(message);
                        }

                        @Override
                        public void onResponse(Call call, Response response) throws IOException {
                            String jsonResult = response.body().string();
                            try {
                                JSONObject jsonObject = new JSONObject(jsonResult);
                                if (jsonObject.getString("state").equals("false")) {
                                    final String msg = jsonObject.getString("msg");
                                    runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            DialogFactory.showDialog(mContext, msg);
                                        }
                                    });
                                    return;
                                }
                                JSONObject dataObject = jsonObject.getJSONObject("data");
                                int count = dataObject.getInt("count");
                                int count_domino = dataObject.getInt("count_domino");
                                Type type = new TypeToken<List<GeenDao_Product>>() {
                                }.getType();
                                // listpdb is replaced by the returned records before the count
                                // check, so it holds only these until it is reread.
                                listpdb = new Gson().fromJson(dataObject.getString("detail"), type);
                                if (listpdb.size() != 0) {
                                    geenDao_productUtils.insertMultMeizi((ArrayList<GeenDao_Product>) listpdb);    //将产品信息缓存进数据库
                                }
                                // When count exceeds count_domino, a full product download starts
                                // and listpdb keeps just the returned records. Otherwise listpdb
                                // is reread from the database for pids, which also includes
                                // products cached earlier.
                                if (count > count_domino) {
                                    DataOrderAll_DataBase.getInstance(mContext).productInfoSave();
                                } else {
                                    listpdb = geenDao_productUtils.findAllByProductid(pids);
                                }
                                // Unlike the client path, the time record here is saved in both
                                // cases.
                                if (geenDao2_time == null) {
                                    geenDao2_time = new GeenDao_Time();
                                    geenDao2_time.setId(getString(R.string.productinfo));
                                    geenDao2_time.setJiekou("GETCACHEINFO_PRODUCT");
                                }
                                geenDao2_time.setComid(UserData.CompanyId(mContext));
                                geenDao2_time.setNow_time(Utils.getCurrentTime());
                                if (listpdb.size() != 0) {
                                    geenDao2_time.setTime_update(listpdb.get(listpdb.size() - 1).getUpdatetime());
                                }
                                // The refresh mark set to now is what makes the next opening
                                // within 15 read from the cache instead of the network.
                                geenDao2_time.setTime_out_duominuo(Utils.getCurrentTime());
                                geenDao_timeUtils.insertMultMeizi(geenDao2_time);//记录产品更新时间
                                Message message = handlerHolder.obtainMessage();
                                message.what = 20;
                                handlerHolder.sendMessage(message);
                            } catch (JSONException e) {
                                System.out.println(e.toString());
                            }
                        }
                    });
                }
            });
        }
    }

	/**
	 * Fetches the stock-change records of one order since kucuntime; the "100" filters ask for
	 * every document type, state and direction. It runs for the initial load and again after a
	 * save with isfinish false, and only when isfinish is true does a refusal show a toast or
	 * success post what=20.
	 */
	private void getKuCunBianDongByOid(String tyid) {
		ArrayMap<String, String> parmas = new ArrayMap<>();
		parmas.put("comid", UserData.CompanyId(mContext));
		parmas.put("updatetime", kucuntime);
		parmas.put("tyids", tyid);
		parmas.put("type_dj", "100");// 单据类型在库存记录中心：全部
		parmas.put("state_dj", "100");// 单据状态是：100（全部单据类型）
		parmas.put("churukutype", "100");// 单据是出库还是入库：100（全部）
		parmas.put("ischeck", "3");// 单据是否审核了
		parmas.put("type_ids", "1");// 拿商品ID 还是订单中的 商品条目ID：0是拿订单中的，1是拿商品ID
		OKHttpUtils.doPostRequest(mContext,
				"account=PINDAN_MOBILE_CLIENT&act=GetCacheInfo_Product_Detail&", parmas, new Callback() {

					@Override
					public void onResponse(Call call, Response response) throws IOException {
						String str = response.body().string();
						try {
							JSONObject json = new JSONObject(str);
							// A refusal returns without posting what=20, so lodingCount never
							// reaches the second signal and the list is not built.
							if (json.getString("state").equals("false")) {
								if (isfinish) {
									final String msg = json.optString("msg");
									runOnUiThread(new Runnable() {
										@Override
										public void run() {
											DialogFactory.dialogDismiss(mContext, dialog);
											DialogFactory.showToast(mContext, msg);
										}
									});
								}
								return;
							}
							JSONObject data = json.getJSONObject("data");
							int gsort = data.getInt("count");
							int gsort_duominuo = data.getInt("count_domino");
							Type type = new TypeToken<List<GeenDao_KuCunBianDong>>() {
							}.getType();
							// When count exceeds count_domino, the records come from detail_info,
							// are cached, and a full stock download starts. listdb then holds the
							// fetched records, and the time record is left unchanged.
							if (gsort > gsort_duominuo) {
								String strall = data.getString("detail_info");
								Gson gson = new Gson();
								listdb = gson.fromJson(strall, type);
								if (listdb.size() != 0) { // 库存变动保存信息
									geenDao_kuCunBianDongUtils.insertMultMeizi(listdb);
								}
								DataOrderAll_DataBase.getInstance(mContext).kucunInfoSave();

							} else {
								// Otherwise the detail records are cached and the time record is
								// created if needed. It is saved with the last record's update
								// time and a refresh mark of now.
								String detailJson = data.getString("detail");
								Gson gson = new Gson();
								listdb = gson.fromJson(detailJson, type);
								if (listdb.size() != 0) { // 库存变动保存信息
									geenDao_kuCunBianDongUtils.insertMultMeizi(listdb);
								}

								if (geenDao_time == null) {
									geenDao_time = new GeenDao_Time();
									geenDao_time.setId(getString(R.string.kucun)); // 存商品时间戳的
																					// 对应ID
									geenDao_time.setJiekou("GetCacheInfo_Product_Detail");
								}
								geenDao_time.setComid(UserData.CompanyId(mContext));
								geenDao_time.setNow_time(Utils.getCurrentTime());
								if (listdb.size() != 0) {
									// 取出获得到的最后一个 更新时间 存在本地
									geenDao_time.setTime_update(
											listdb.get(listdb.size() - 1).getUpdatetime());
								}
								geenDao_time.setTime_out_duominuo(Utils.getCurrentTime());
								geenDao_timeUtils.insertMultMeizi(geenDao_time);
								// listdb is reread from the database for this order, so it also
								// includes records cached by earlier loads.
								listdb = geenDao_kuCunBianDongUtils
										.queryBianDongByOrderId(entity.getId());

							}

							if (isfinish == true) {
								Message msg = handlerHolder.obtainMessage();
								msg.what = 20;
								handlerHolder.sendMessage(msg);
							}
						} catch (JSONException e) {
							System.out.println(e.toString());
						}
					}

					// A failure posts 404 whatever isfinish is, so a failed re-sync after saving
					// still shows the network toast.
					@Override
					public void onFailure(Call call, IOException e) {
						Message msg = handlerHolder.obtainMessage();
						msg.what = 404;
						handlerHolder.sendMessage(msg);
					}
				});
	}

	/**
	 * Rebuilds listTemp by pairing each product with each stock-change record of the same product
	 * id; every pair becomes one line whose quantities come from c1 to c8 and whose prices come
	 * from p1, p3, p6 and p8. With no stock-change records listTemp stays empty, and a product
	 * with two records yields two lines.
	 */
	private void setDataToList(List<GeenDao_KuCunBianDong> listKuCunBianDong,
			List<GeenDao_Product> listProducts) {
		// Cleared first because the what=20 handler appends listTemp to list.
		listTemp.clear();
		if (listKuCunBianDong.size() != 0) {
			for (int i = 0; i < listProducts.size(); i++) {
				Entity_Client entity = null;
				GeenDao_Product db = listProducts.get(i);
				for (int j = 0; j < listKuCunBianDong.size(); j++) {
					GeenDao_KuCunBianDong kucun = listKuCunBianDong.get(j);
					// Product ids are strings and record product ids are numbers, so the record's
					// id is turned into text before comparing.
					if(db.getId().equals(kucun.getProductid()+"")){//库存变动的 商品ID
						entity = new Entity_Client();
						// A comma-separated image list uses only its first image as the head
						// image.
						if (db.getImgs().contains(",")) {
							String[] strcache = Utils.strToArray(db.getImgs(), ",");
							entity.setHeadimg(strcache[0]);
						}else{
							entity.setHeadimg(db.getImgs());
						}
						entity.setName(db.getName());
						entity.setFtype(kucun.getId() + "");// 用最后ID来记录这次库存变动
						entity.setId(db.getId());// 商品ID
						// The factory price comes from the stock-change record, formatted to two
						// decimals, not from the product.
						entity.setCjprice1(Utils.getPoint2Num(Utils.formatComma2BigDecimal(kucun
								.getPrice_changjia()) + ""));
						entity.setUnit1(db.getUnit1());
						entity.setCount(db.getCount());
						entity.setUnit3(db.getUnit3());
						entity.setUnit4(db.getUnit4());

						//入库变动的佣金比例
						entity.setFanlivalue(kucun.getFanli_percent());
						
						// Spec text, for example unit3 "500ml" and count 12 give "500mlx12"
						// followed by unit1, a slash and unit4.
						entity.setGuige(db.getUnit3() + "" + "x" + db.getCount() + "" + db.getUnit1()
								+ "/" + db.getUnit4());
						entity.setState(db.getState());
						// Both promotional rates start at "10", meaning full price. They are
						// replaced below only when their quantity is non-zero.
						entity.setZhekoustr2("10");
						entity.setZhekoustr1("10");
						entity.setUnittype("1");
						// Piece price is p1, and box price is p1 times pieces per box, for example
						// 10 × 12 = 120.
						entity.setXsprice1(kucun.getP1() + "");
						entity.setXsprice2(Utils.mul(kucun.getP1() + "", db.getCount()));
						
						// A non-zero c2 (damage replacement) turns its flag on; its quantity is
						// stored either way.
						if(kucun.getC2()!=0.0){
							entity.setTypeposun("1");
						}else{
							entity.setTypeposun("0");
						}
						entity.setPosuncount(Utils.getStringByFolat(kucun.getC2()+""));
						
						// c3 is the discounted quantity. Its rate is p3/p1 on a 0 to 10 scale, for
						// example p3 8 over p1 10 gives 8.
						if(kucun.getC3()!=0.0){
							//折扣比率（是）
							entity.setYhDisCount("1"); 
							entity.setYhDisCountData(Utils.mul(Utils.getStringByFolat((kucun.getP3()/kucun.getP1())+""),"10"));
						}else{
							//折扣比率（否）
							entity.setYhDisCount("0");
							entity.setYhDisCountData("10");
						}
						entity.setYhDisCountCount(Utils.getStringByFolat(kucun.getC3()+""));
						
						// c4 sets the salesman gift flag and quantity.
						if(kucun.getC4()!=0.0){
							entity.setYhZengSong("1");
						}else{
							entity.setYhZengSong("0");
						}
						entity.setYhZengSongData(Utils.getStringByFolat(kucun.getC4()+""));
						
						// c5 sets the company gift flag and quantity.
						if(kucun.getC5()!=0.0){
							entity.setYhZengSongCom("1");
						}else{
							entity.setYhZengSongCom("0");
						}
						entity.setYhZengSongDataCom(Utils.getStringByFolat(kucun.getC5()+""));
						
						// c6 is the company-to-salesman quantity, priced at p6/p1 on the 0 to 10
						// scale, stored in zhekoustr1.
						if(kucun.getC6()!=0.0){
							entity.setYhZengSongComToSale("1");
							entity.setZhekoustr1(Utils.mul(Utils.getStringByFolat((kucun.getP6()/kucun.getP1())+""),"10"));
						}else{
							entity.setYhZengSongComToSale("0");
							entity.setZhekoustr1("10");
						}
						entity.setYhZengSongDataComToSale(Utils.getStringByFolat(kucun.getC6()+""));

						// c7 sets the promotional gift flag and quantity.
						if(kucun.getC7()!=0.0){
							entity.setYhCuXiao("1");
						}else{
							entity.setYhCuXiao("0");
						}
						entity.setYhCuXiaoData(Utils.getStringByFolat(kucun.getC7()+""));

						// c8 is the second promotional quantity, priced at p8/p1 on the 0 to 10
						// scale, stored in zhekoustr2.
						if(kucun.getC8()!=0.0){
							entity.setYhCu2Xiao("1");
							entity.setZhekoustr2(Utils.mul(Utils.getStringByFolat((kucun.getP8()/kucun.getP1())+""),"10"));
						}else{
							entity.setYhCu2Xiao("0");
							entity.setZhekoustr2("10");
						}
						entity.setYhCuXiao2Data(Utils.getStringByFolat(kucun.getC8()+""));
						
						// The selected count is the sum of all eight quantities, for example c1 10
						// plus c4 2 gives 12. The regular full-price quantity is whatever remains
						// after the promotion quantities are taken off.
						entity.setSelectCount((Utils.getStringByFolat((kucun.getC1()+ kucun.getC2()
								+ kucun.getC3() + kucun.getC4() + kucun.getC5() + kucun.getC6()
								+ kucun.getC7() + kucun.getC8())
								+ "")));
						entity.setUnittype("1");
						entity.setProdutezdata("10");
						listTemp.add(entity);
					}
				}
				
			}

			// Second pass prices each line: unit type "2" uses the box price xsprice2, and other
			// types use the piece price xsprice1. The plain total, selectCount × price, stays only
			// when no flag is set.
			for (int i = 0; i < listTemp.size(); i++) {
				if (listTemp.get(i).getUnittype().equals("2")) { // 是箱
					Float floatXiangxijetotalmoney = Integer.parseInt(listTemp.get(i)
							.getSelectCount()) * Float.parseFloat(listTemp.get(i).getXsprice2()); // 实际金额

					listTemp.get(i).setTotalMoney(String.valueOf(floatXiangxijetotalmoney));
					listTemp.get(i).setTotalCount(listTemp.get(i).getSelectCount());

					// Box lines use the same rules as the piece branch below, with xsprice2 as the
					// price.
					if ((listTemp.get(i).getYhZengSong().equals("1")
							|| listTemp.get(i).getYhZengSongCom().equals("1")
							|| listTemp.get(i).getYhZengSongComToSale().equals("1")
							|| listTemp.get(i).getTypeposun().equals("1")
							|| listTemp.get(i).getYhCuXiao().equals("1")
							|| listTemp.get(i).getYhCu2Xiao().equals("1"))
							&& listTemp.get(i).getYhDisCount().equals("1")) {
						
						// 赠送、破损、促销等不计金额的数量
						int count = Integer.parseInt(listTemp.get(i).getYhZengSongData())
								+ Integer.parseInt(listTemp.get(i).getYhZengSongDataCom())
								+ Integer.parseInt(listTemp.get(i).getPosuncount())
								+ Integer.parseInt(listTemp.get(i).getYhCuXiaoData());
						
						int countDiscount = Integer.parseInt(listTemp.get(i)
								.getYhDisCountCount());
						int countSale = Integer.parseInt(listTemp.get(i).getYhZengSongDataComToSale());
						int countCuXiao = Integer.parseInt(listTemp.get(i).getYhCuXiao2Data());
						// 享受的是哪个优惠
						float discount = Float.parseFloat(listTemp.get(i).getYhDisCountData());
						int selectcount = Integer.parseInt(listTemp.get(i).getSelectCount());
						int shijicount = Integer.parseInt(listTemp.get(i).getCount());
						Float countObject = Float.parseFloat(listTemp.get(i).getXsprice2())
								* discount / 10 * countDiscount
								+ Float.parseFloat(listTemp.get(i).getXsprice2())
								* Float.parseFloat(listTemp.get(i).getZhekoustr1()) / 10
								* countSale
								+ Float.parseFloat(listTemp.get(i).getXsprice2())
								* Float.parseFloat(listTemp.get(i).getZhekoustr2()) / 10
								* countCuXiao
								+ (selectcount - count - countDiscount - countSale
										- countCuXiao)
								* Float.parseFloat(listTemp.get(i).getXsprice2());
						listTemp.get(i).setTotalMoney(Utils.getStringByFolat(countObject + ""));
						listTemp.get(i).setTotalCount((selectcount - count) + "");

					} else {
						// The outer condition rules out having both promotions and a discount
						// here, so at most one of the two blocks below replaces the plain total.
						if (listTemp.get(i).getYhZengSong().equals("1")
								|| listTemp.get(i).getYhZengSongCom().equals("1")
								|| listTemp.get(i).getYhZengSongComToSale().equals("1")
								|| listTemp.get(i).getTypeposun().equals("1")
								|| listTemp.get(i).getYhCuXiao().equals("1")
								|| listTemp.get(i).getYhCu2Xiao().equals("1")) {
							// 赠送、破损、促销等不计金额的数量
							int count = Integer.parseInt(listTemp.get(i).getYhZengSongData())
									+ Integer.parseInt(listTemp.get(i).getYhZengSongDataCom())
									+ Integer.parseInt(listTemp.get(i).getPosuncount())
									+ Integer.parseInt(listTemp.get(i).getYhCuXiaoData());
							int countSale = Integer.parseInt(listTemp.get(i).getYhZengSongDataComToSale());
							int countCuXiao = Integer.parseInt(listTemp.get(i).getYhCuXiao2Data());
							int selectcount = Integer.parseInt(listTemp.get(i).getSelectCount());
							int shijicount = Integer.parseInt(listTemp.get(i).getCount());
							Float countObject = Float.parseFloat(listTemp.get(i).getXsprice2())
									* Float.parseFloat(listTemp.get(i).getZhekoustr1()) / 10
									* countSale
									+ Float.parseFloat(listTemp.get(i).getXsprice2())
									* Float.parseFloat(listTemp.get(i).getZhekoustr2()) / 10
									* countCuXiao
									+ (selectcount - count - countSale - countCuXiao)
									* Float.parseFloat(listTemp.get(i).getXsprice2());
							listTemp.get(i).setTotalMoney(Utils.getPoint2Num(countObject + ""));
							listTemp.get(i).setTotalCount((selectcount - count) + "");
						}
						// Discount only: the discounted units are charged at the rate and the rest
						// at full price; nothing is free, so totalCount stays at the selected
						// count.
						if (listTemp.get(i).getYhDisCount().equals("1")) {
							// 折扣数量
							int countDiscount = Integer.parseInt(listTemp.get(i)
									.getYhDisCountCount());
							// 享受的是哪个优惠
							float discount = Float.parseFloat(listTemp.get(i).getYhDisCountData());
							int selectcount = Integer.parseInt(listTemp.get(i).getSelectCount());
							int shijicount = Integer.parseInt(listTemp.get(i).getCount());
							Float countObject = Float.parseFloat(listTemp.get(i).getXsprice2())
									* discount / 10 * countDiscount
									+ (selectcount - countDiscount)
									* Float.parseFloat(listTemp.get(i).getXsprice2());
							listTemp.get(i).setTotalMoney(Utils.getStringByFolat(countObject + ""));
							listTemp.get(i).setTotalCount(selectcount + "");
						}

					}

				} else { // 是个
					// Plain piece total, for example 12 × 10 = 120. It is replaced below when a
					// flag is set.
					Float floatXiangxijetotalmoney = Float.parseFloat(listTemp.get(i)
							.getSelectCount()) * Float.parseFloat(listTemp.get(i).getXsprice1());

					listTemp.get(i).setTotalMoney(String.valueOf(floatXiangxijetotalmoney));
					listTemp.get(i).setTotalCount(listTemp.get(i).getSelectCount());

					// Promotions plus discount: salesman gifts, company gifts, damage and
					// promotional gifts are free, the discount, company-to-salesman and
					// second-promotion units are charged at their rates, and the rest at full
					// price. Example: price 10, 12 selected, 2 gifts, 5 at rate 8: 40 + 5 × 10 =
					// 90, with totalCount 10.
					if ((listTemp.get(i).getYhZengSong().equals("1")
							|| listTemp.get(i).getYhZengSongCom().equals("1")
							|| listTemp.get(i).getTypeposun().equals("1")
							|| listTemp.get(i).getYhZengSongComToSale().equals("1")
							|| listTemp.get(i).getYhCuXiao().equals("1") || listTemp.get(i)
							.getYhCu2Xiao().equals("1"))
							&& listTemp.get(i).getYhDisCount().equals("1")) {
						// 赠送、破损、促销等不计金额的数量
						int count = (Integer.parseInt(listTemp.get(i).getYhZengSongData())
								+ Integer.parseInt(listTemp.get(i).getYhZengSongDataCom()) + Integer
								.parseInt(listTemp.get(i).getPosuncount()))
								+ Integer.parseInt(listTemp.get(i).getYhCuXiaoData());
						// 折扣数量
						int countDiscount = Integer.parseInt(listTemp.get(i)
								.getYhDisCountCount());
						// 出货量 用作自家广送活动
						int countSale = Integer.parseInt(listTemp.get(i).getYhZengSongDataComToSale());
						// 促销量
						int countCuXiao = Integer.parseInt(listTemp.get(i).getYhCuXiao2Data());
						// 享受的是哪个优惠
						float discount = Float.parseFloat(listTemp.get(i).getYhDisCountData());
						int selectcount = Integer.parseInt(listTemp.get(i).getSelectCount());
						Float countObject = Float.parseFloat(listTemp.get(i).getXsprice1())
								* discount / 10 * countDiscount
								+ Float.parseFloat(listTemp.get(i).getXsprice1())
								* Float.parseFloat(listTemp.get(i).getZhekoustr1()) / 10
								* countSale
								+ Float.parseFloat(listTemp.get(i).getXsprice1())
								* Float.parseFloat(listTemp.get(i).getZhekoustr2()) / 10
								* countCuXiao
								+ (selectcount - count - countDiscount - countSale
										- countCuXiao)
								* Float.parseFloat(listTemp.get(i).getXsprice1());

						listTemp.get(i).setTotalMoney(Utils.getPoint2Num(countObject + ""));
						listTemp.get(i).setTotalCount((selectcount - count) + "");

					} else {
						// Example without discount: price 10, 12 selected, 2 company-to-salesman
						// at rate 5 and 1 promotional gift gives 10 + 9 × 10 = 100, with
						// totalCount 11.
						if (listTemp.get(i).getYhZengSong().equals("1")
								|| listTemp.get(i).getYhZengSongCom().equals("1")
								|| listTemp.get(i).getYhZengSongComToSale().equals("1")
								|| listTemp.get(i).getTypeposun().equals("1")
								|| listTemp.get(i).getYhCuXiao().equals("1")
								|| listTemp.get(i).getYhCu2Xiao().equals("1")) {
							// 赠送、破损、促销等不计金额的数量
							int count = Integer.parseInt(listTemp.get(i).getYhZengSongData())
									+ Integer.parseInt(listTemp.get(i).getYhZengSongDataCom())
									+ Integer.parseInt(listTemp.get(i).getPosuncount())
									+ Integer.parseInt(listTemp.get(i).getYhCuXiaoData());
							// 出货量 用作自家广送活动
							int countSale = Integer.parseInt(listTemp.get(i)
									.getYhZengSongDataComToSale());
							// 促销量
							int countCuXiao = Integer.parseInt(listTemp.get(i).getYhCuXiao2Data());
							int selectcount = Integer.parseInt(listTemp.get(i).getSelectCount());
							Float countObject = Float.parseFloat(listTemp.get(i).getXsprice1())
									* Float.parseFloat(listTemp.get(i).getZhekoustr1()) / 10
									* countSale
									+ Float.parseFloat(listTemp.get(i).getXsprice1())
									* Float.parseFloat(listTemp.get(i).getZhekoustr2()) / 10
									* countCuXiao
									+ (selectcount - count - countSale - countCuXiao)
									* Float.parseFloat(listTemp.get(i).getXsprice1());

							listTemp.get(i).setTotalMoney(Utils.getPoint2Num(countObject + ""));
							listTemp.get(i).setTotalCount((selectcount - count) + "");
						}
						// Example: price 10, 12 selected, 5 at rate 8 gives 40 + 7 × 10 = 110,
						// with totalCount 12.
						if (listTemp.get(i).getYhDisCount().equals("1")) {
							// 折扣数量
							int countDiscount = Integer.parseInt(listTemp.get(i)
									.getYhDisCountCount());
							// 享受的是哪个优惠
							float discount = Float.parseFloat(listTemp.get(i).getYhDisCountData());
							int selectcount = Integer.parseInt(listTemp.get(i).getSelectCount());
							Float countObject = Float.parseFloat(listTemp.get(i).getXsprice1())
									* discount / 10 * countDiscount
									+ (selectcount - countDiscount)
									* Float.parseFloat(listTemp.get(i).getXsprice1());

							listTemp.get(i).setTotalMoney(Utils.getStringByFolat(countObject + ""));
							listTemp.get(i).setTotalCount(selectcount + "");
						}

					}

				}

			}

		}
	}

    /**
     * Inflates the header, hides sections not used when editing, wires header clicks to onClick
     * and focus to onFocusChange, and installs the text watchers. It must run before receiveValue,
     * which fills these views.
     */
    private void listViewHeadInit() {
        viewHeader = View.inflate(this, R.layout.listview_header_order_db, null);
        LinearLayout layout = (LinearLayout) viewHeader.findViewById(R.id.layout);
        LinearLayout layout1 = (LinearLayout) viewHeader.findViewById(R.id.layout1);
        LinearLayout layout2 = (LinearLayout) viewHeader.findViewById(R.id.chengdanLayout);

        totalPrice = (TextView) viewHeader.findViewById(R.id.totalPrice);
        radioGroup = (RadioGroup) viewHeader.findViewById(R.id.radiogroup);
        radio_button0 = (RadioButton) viewHeader.findViewById(R.id.radio_button0);
        radio_button1 = (RadioButton) viewHeader.findViewById(R.id.radio_button1);
        all_money = (TextView) viewHeader.findViewById(R.id.all_money);//总额
        order2Type = (TextView) viewHeader.findViewById(R.id.order2Type);//单据类型
        zenghuo = (TextView) viewHeader.findViewById(R.id.zenghuo);//摘要
        beizhu = (TextView) viewHeader.findViewById(R.id.beizhu);
        cjallmoney = (TextView) viewHeader.findViewById(R.id.cjallmoney);
        remarks = (EditText) viewHeader.findViewById(R.id.remarks);//备注
        edit1 = (EditText) viewHeader.findViewById(R.id.edit1);
        youHui = (TextView) viewHeader.findViewById(R.id.youHui);//优惠
        moLing = (TextView) viewHeader.findViewById(R.id.moLing);//抹零
        daiShouMoney = (EditText) viewHeader.findViewById(R.id.money);//代收
        moneyText = (TextView) viewHeader.findViewById(R.id.moneyText);//（代收）/提货-金额
        text5 = (TextView) viewHeader.findViewById(R.id.text5);
        text4 = (TextView) viewHeader.findViewById(R.id.text4);
        text3 = (TextView) viewHeader.findViewById(R.id.text3);
        imgSearch = (ImageView) viewHeader.findViewById(R.id.imgSearch);//查询
        searchLayout = (LinearLayout) viewHeader.findViewById(R.id.searchLayout);
        searchEdit = (EditText) viewHeader.findViewById(R.id.searchEdit);
        // The remark field takes the role of the summary input here, and the save button requires
        // it.
        beizhu.setVisibility(View.GONE);
        zenghuo.setText("编辑摘要");
        zenghuo.setVisibility(View.VISIBLE);
        layout1.setVisibility(View.GONE);
        layout.setVisibility(View.GONE);

        layout2.setVisibility(View.GONE);

        imgSearch.setOnClickListener(this);
        youHui.setOnClickListener(this);
        moLing.setOnClickListener(this);
        order2Type.setOnClickListener(this);
        edit1.setOnFocusChangeListener(this);
        remarks.setOnFocusChangeListener(this);
        daiShouMoney.setOnFocusChangeListener(this);
        // Both money fields accept only digits and a dot, with Utils.setPoint applied using 2.
        daiShouMoney.setInputType(EditorInfo.TYPE_NUMBER_FLAG_DECIMAL);
        daiShouMoney.setKeyListener(DigitsKeyListener.getInstance("0123456789" + "."));
        Utils.setPoint(daiShouMoney, 2);
        edit1.setInputType(EditorInfo.TYPE_NUMBER_FLAG_DECIMAL);
        edit1.setKeyListener(DigitsKeyListener.getInstance("0123456789" + "."));
        Utils.setPoint(edit1, 2);
        // Switching the payment way changes only the label and sendtype1. The amount stays the
        // same, and saveClick decides whether it is sent as agencyprice or payprice.
        radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup radioGroup, int i) {
                if (i == radio_button1.getId()) {
                    moneyText.setText("提货付");
                    sendtype1 = "3";

                } else if (i == radio_button0.getId()) {
                    moneyText.setText("代收");
                    sendtype1 = "1";

                }
            }
        });

        // Rebuilds list from listTemp, keeping lines whose name contains the trimmed text; empty
        // text restores all lines. list is the object the adapter shows, so notifyDataSetChanged
        // shows the result.
        searchEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                list.clear();
                if (charSequence.length() > 0) {
                    for (int ii = 0; ii < listTemp.size(); ii++) {
                        if (listTemp.get(ii).getName().contains(searchEdit.getText().toString().trim())) {
                            list.add(listTemp.get(ii));
                        }
                    }
                } else {
                    list.addAll(listTemp);
                }
                adapter.notifyDataSetChanged();
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });

        // Each change to the pre-payment amount rebuilds the summary text.
        edit1.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                changeAllmoneyTextSee();
            }
        });

        // Each change to the collected amount rebuilds the summary text, including the debt or
        // overpayment.
        daiShouMoney.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable editable) {
                changeAllmoneyTextSee();
            }
        });

        // The header is row 0 of the ListView, while the row click listeners use adapter positions
        // that count only product lines.
        listView.addHeaderView(viewHeader);

    }

    /**
     * Maps an order-type code to its label: "1" gift of the whole order to the customer, "2" to
     * the salesman, "3" the whole order without rebate or margin, "0" a normal order. Any other
     * code also gets the normal label.
     */
    private String getSendtype2Bytype(String type) {

        if (type.equals("1")) {
            return "整单赠送给客户";
        } else if (type.equals("2")) {
            return "整单赠送给业务员";
        } else if (type.equals("3")) {
            return "整单不计算返利差价";
        } else if (type.equals("0")) {
            return "普通订单";
        }
        return "普通订单";
    }

	/**
	 * Order matters: the handler comes first, then the header views, then receiveValue, which uses
	 * both, then the popups. The picker dialog is wired last, and its callback reads dialogType to
	 * know which list was shown.
	 */
	@Override
	protected void initDate() {
		handlerHolder = new HandlerUtils.HandlerHolder(this);
		listViewHeadInit();
		receiveValue();
		swipeRefreshInit();
		popupInit();
		popupInit2();
		dialog_List = new Dialog_List(this);
		dialog_List.setDialogSortListListener(new Dialog_List.DialogSortListListener() {
			@Override
			public void itemClick(String code, String name) {
				// Order-type picker. Choosing a whole-order gift while a discount, rounding or any
				// line promotion is set asks for confirmation. Confirming clears them all,
				// recomputes every selected line and the totals, and sets the label. Cancelling
				// changes nothing, because the early return also skips the label update.
				if (dialogType.equals("9")) {
					if (name.equals("整单赠送给客户")) {
						boolean s = false;
						if (!youHuiStr.equals("10") && !youHuiStr.equals("0")) {
							s = true;
						}
						if (!moLingid.equals("0")) {
							s = true;
						}
						// Line promotions are searched only when no discount or rounding is set,
						// since either of those alone already requires the prompt.
						if (!s) {
							for (int i = 0; i < list.size(); i++) {
								if (!Utils.isEmpty(list.get(i).getSelectCount()) && !list.get(i).getSelectCount().equals("0")
										&& (list.get(i).getYhZengSong().equals("1") || list.get(i).getYhDisCount().equals("1")
										|| list.get(i).getYhZengSongCom().equals("1")
										|| list.get(i).getYhZengSongComToSale().equals("1")
										|| list.get(i).getYhCuXiao().equals("1") || list.get(i).getTypeposun().equals("1")
										|| list.get(i).getYhCu2Xiao().equals("1"))) {
									s = true;
									break;
								}
							}
						}
						if (s) {
							final Dialog_TiaoCenter dialog_delete = new Dialog_TiaoCenter(Activity_Order_BianJi_Time.this, "单品优惠赠送和整单赠送只能2选1，本单已有单品优惠赠送，确定后将清除单品优惠赠送?");
							dialog_delete.setCancelstr("取消");
							dialog_delete.setOkstr("确定");
							dialog_delete.dialog();
							dialog_delete.setOnAlertListener(new Dialog_TiaoCenter.AlertListener1() {
								@Override
								public void ok() {
									// Discount and rounding are reset before lines are recomputed.
									// changeItemTotleMoney gets a throwaway TextView, because here
									// only the stored line totals matter.
									youHuiStr = "10";
									moLingid = "0";
									getMoLingMoney(dazheoldMoney);
									moLing.setText("不抹零");
									youHui.setText("不优惠");
									for (int j = 0; j < list.size(); j++) {
										if (!Utils.isEmpty(list.get(j).getSelectCount()) && !list.get(j).getSelectCount().equals("0")) {
											list.get(j).setYhZengSong("0");
											list.get(j).setYhDisCount("0");
											list.get(j).setYhZengSongCom("0");
											list.get(j).setYhZengSongComToSale("0");
											list.get(j).setYhCuXiao("0");
											list.get(j).setYhCu2Xiao("0");
											list.get(j).setTypeposun("0");
											changeItemTotleMoney(j, new TextView(mContext), list.get(j).getUnit1(), list.get(j).getUnit4());
										}
									}
									adapter.notifyDataSetChanged();
									changeAllmoneyTextSee();
									getMoLingMoney(dazheoldMoney);
									getTotalCount("1");
									order2Type.setText("整单赠送给客户");
								}

								@Override
								public void cancel() {
								}
							});
							return;
						}
						// With nothing to clear, the gift type is applied directly and the totals
						// are redrawn.
						getMoLingMoney(dazheoldMoney);
						changeAllmoneyTextSee();
					} else if (name.equals("整单赠送给业务员")) {
						// Gift to the salesman follows the same rule and the same confirmation as
						// gift to the customer.
						boolean s = false;
						if (!youHuiStr.equals("10") && !youHuiStr.equals("0")) {
							s = true;
						}
						if (!moLingid.equals("0")) {
							s = true;
						}
						if (!s) {
							for (int i = 0; i < list.size(); i++) {
								if (!Utils.isEmpty(list.get(i).getSelectCount()) && !list.get(i).getSelectCount().equals("0")
										&& (list.get(i).getYhZengSong().equals("1") || list.get(i).getYhDisCount().equals("1")
										|| list.get(i).getYhZengSongCom().equals("1")
										|| list.get(i).getYhZengSongComToSale().equals("1")
										|| list.get(i).getYhCuXiao().equals("1") || list.get(i).getTypeposun().equals("1")
										|| list.get(i).getYhCu2Xiao().equals("1"))) {
									s = true;
									break;
								}
							}
						}
						if (s) {
							final Dialog_TiaoCenter dialog_delete = new Dialog_TiaoCenter(Activity_Order_BianJi_Time.this, "单品优惠赠送和整单赠送只能2选1，本单已有单品优惠赠送，确定后将清除单品优惠赠送?");
							dialog_delete.setCancelstr("取消");
							dialog_delete.setOkstr("确定");
							dialog_delete.dialog();
							dialog_delete.setOnAlertListener(new Dialog_TiaoCenter.AlertListener1() {
								@Override
								public void ok() {
									youHuiStr = "10";
									moLingid = "0";
									getMoLingMoney(dazheoldMoney);
									moLing.setText("不抹零");
									youHui.setText("不优惠");
									for (int j = 0; j < list.size(); j++) {
										if (!Utils.isEmpty(list.get(j).getSelectCount()) && !list.get(j).getSelectCount().equals("0")) {
											list.get(j).setYhZengSong("0");
											list.get(j).setYhDisCount("0");
											list.get(j).setYhZengSongCom("0");
											list.get(j).setYhZengSongComToSale("0");
											list.get(j).setYhCuXiao("0");
											list.get(j).setYhCu2Xiao("0");
											list.get(j).setTypeposun("0");
											changeItemTotleMoney(j, new TextView(mContext), list.get(j).getUnit1(), list.get(j).getUnit4());
										}
									}
									adapter.notifyDataSetChanged();
									changeAllmoneyTextSee();
									if (sendtype1.equals("1")) {
										getMoLingMoney(dazheoldMoney);
									} else if (sendtype1.equals("3")) {
										getMoLingMoney(dazheoldMoney);
									}
									getTotalCount("1");
									order2Type.setText("整单赠送给业务员");
								}

								@Override
								public void cancel() {

								}
							});
							return;
						}
						if (sendtype1.equals("1")) {
							getMoLingMoney(dazheoldMoney);
						} else if (sendtype1.equals("3")) {
							getMoLingMoney(dazheoldMoney);
						}
						changeAllmoneyTextSee();
					} else if (name.equals("整单不计算返利差价")) {
						if (sendtype1.equals("1")) {
							moneyText.setText("代收");
						} else if (sendtype1.equals("3")) {
							moneyText.setText("提货付");
						}
					} else {
						if (name.equals("普通订单")) {
						}
					}
					// The chosen name is written as the label; getNumFrom reads it back at save
					// time.
					order2Type.setText(name);
				} else if (dialogType.equals("2")) {
					// Codes 0 to 4 apply at once and clear the reduction amounts, so a later
					// switch back to 5 or 6 starts with empty fields.
					if (code.equals("0") || code.equals("1") || code.equals("2") || code.equals("3") || code.equals("4")) {
						jianmoney = "";
						manmoney = "";
						moLingid = code;
						moLingname = name;
						getMoLingMoney(dazheoldMoney);
						moLing.setText(name);
						changeAllmoneyTextSee();
					} else {
						// Codes 5 and 6 only store the code and open the amount popup; the rule is
						// applied when that popup is saved.
						moLingid = code;
						Utils.toggleInput(Activity_Order_BianJi_Time.this);
						showPop(viewHeader);
					}
				}
			}
		});
	}

	/**
	 * Builds the summary from oldMoney, totalPrice, the pre-payment and collected fields and the
	 * already-paid amount, then adds the balance. Example: 100.00 before discount, 90.00 after, 50
	 * collected and nothing paid end with a debt of 40.00.
	 */
	private void changeAllmoneyTextSee() {
		String text = "合计:" + oldMoney + "元,";
		if (youHuiStr.equals("10")) {
			text = "合计:" + oldMoney + "元,";
		} else {
			text = "合计:" + oldMoney + "元,优惠后:" + totalPrice.getText().toString() + "元,";
		}
		// The discounted figure is shown when either a discount or rounding is active.
		if (!moLingid.equals("0")) {
			text = "合计:" + oldMoney + "元,优惠后:" + totalPrice.getText().toString() + "元,";
		}
		// Optional parts are added only when their field has text.
		if (!Utils.isEmpty(edit1.getText().toString())) {
			text = text + "先打款:" + edit1.getText().toString() + "元,";
		}
		if (!Utils.isEmpty(daiShouMoney.getText().toString())) {
			if (sendtype1.equals("1")) {
				text = text + "代收:" + daiShouMoney.getText().toString() + "元,";
			} else if (sendtype1.equals("3")) {
				text = text + "提货付:" + daiShouMoney.getText().toString() + "元,";
			}
		}
		// The already-paid amount comes from the order as loaded and is shown only when positive.
		if (Float.parseFloat(Utils.nullToFloat(entity.getYidakuan())) > 0) {
			text = text + "已打款:";
			text = text + Utils.getPoint2Num("" + Utils.formatComma2BigDecimal(entity.getYidakuan())) + "元,";
		}
		// Balance = total − collected − already paid. A negative balance is shown as overpayment
		// using its absolute value, for example 90 − 100 − 0 shows 10.00.
		if (Float.parseFloat(totalPrice.getText().toString()) - Float.parseFloat(Utils.nullToFloat(daiShouMoney.getText().toString()))
				- Float.parseFloat(Utils.nullToFloat(entity.getYidakuan())) < 0) {
			text = text + "超额收款:";
			text = text + Utils.getPoint2Num("" + Utils.formatComma2BigDecimal(Float.valueOf(Math.abs(Float.parseFloat(totalPrice.getText().toString()) - Float.parseFloat(Utils.nullToFloat(daiShouMoney.getText().toString()))
					- Float.parseFloat(Utils.nullToFloat(entity.getYidakuan())))))) + "元,";
		} else {
			text = text + "欠款:";
			text = text + Utils.getPoint2Num("" + Utils.formatComma2BigDecimal(Float.valueOf(Math.abs(Float.parseFloat(totalPrice.getText().toString()) - Float.parseFloat(Utils.nullToFloat(daiShouMoney.getText().toString()))
					- Float.parseFloat(Utils.nullToFloat(entity.getYidakuan())))))) + "元,";
		}
		// Every part ends with a comma, so the last one is cut.
		if (!Utils.isEmpty(text)) {
			text = text.substring(0, text.length() - 1);
		}
		all_money.setText(text);
	}

	/**
	 * Applies the rule in moLingid to a two-decimal amount, sets totalPrice to the result and
	 * molMoney to the part removed, then copies the total into a non-empty collected field unless
	 * the order is in a locked state. Rules 1 to 4 work by cutting characters, so the input must
	 * end in exactly two decimals.
	 */
	private void getMoLingMoney(String yztotalPrice) {
		LogUtils.e(yztotalPrice + "----------");
		if (moLingid.equals("0")) {
			//不抹零
			moLing.setText("不抹零");
			// No rounding: the amount is shown unchanged and nothing is recorded as removed.
			totalPrice.setText(yztotalPrice);
			molMoney = "";
		} else if (moLingid.equals("1")) {
			// Rule 1 on 1234.56 gives 1234 and removes "0.56".
			moLing.setText(moLingname);
			totalPrice.setText(yztotalPrice.substring(0, yztotalPrice.length() - 3));
			molMoney = "0" + yztotalPrice.substring(yztotalPrice.length() - 3, yztotalPrice.length());
		} else if (moLingid.equals("2")) {
			// Rule 2 on 1234.56 keeps "123" plus "0", which gives 1230 and removes 4.56. Amounts
			// below 10 fall back to rule 1.
			moLing.setText(moLingname);
			if (Float.parseFloat(yztotalPrice) >= 10) {
				totalPrice.setText(yztotalPrice.substring(0, yztotalPrice.length() - 4) + "0");
				molMoney = yztotalPrice.substring(yztotalPrice.length() - 4, yztotalPrice.length());
			} else {
				totalPrice.setText(yztotalPrice.substring(0, yztotalPrice.length() - 3));
				molMoney = "0" + yztotalPrice.substring(yztotalPrice.length() - 3, yztotalPrice.length());
			}
		} else if (moLingid.equals("3")) {
			// Rule 3 on 1234.56 gives 1200 and removes 34.56. Amounts below 100 fall back to rule
			// 1.
			moLing.setText(moLingname);
			if (Float.parseFloat(yztotalPrice) >= 100) {
				totalPrice.setText(yztotalPrice.substring(0, yztotalPrice.length() - 5) + "00");
				molMoney = yztotalPrice.substring(yztotalPrice.length() - 5, yztotalPrice.length());
			} else {
				totalPrice.setText(yztotalPrice.substring(0, yztotalPrice.length() - 3));
				molMoney = "0" + yztotalPrice.substring(yztotalPrice.length() - 3, yztotalPrice.length());
			}
		} else if (moLingid.equals("4")) {
			// Rule 4 on 1234.56 gives 1000 and removes 234.56. Amounts below 1000 fall back to
			// rule 1.
			moLing.setText(moLingname);
			if (Float.parseFloat(yztotalPrice) >= 1000) {
				totalPrice.setText(yztotalPrice.substring(0, yztotalPrice.length() - 6) + "000");
				molMoney = yztotalPrice.substring(yztotalPrice.length() - 6, yztotalPrice.length());
			} else {
				totalPrice.setText(yztotalPrice.substring(0, yztotalPrice.length() - 3));
				molMoney = "0" + yztotalPrice.substring(yztotalPrice.length() - 3, yztotalPrice.length());
			}
		} else if (moLingid.equals("5")) {
			//满减
			if (Float.parseFloat(yztotalPrice) >= Float.parseFloat(Utils.nullToFloat(manmoney))) {
				// Rule 5: a single reduction once the amount reaches manmoney, for example 250.00
				// with 200 and 20 gives 230. Below the threshold totalPrice and molMoney keep
				// their previous values.
				totalPrice.setText(Utils.sub(yztotalPrice, jianmoney));
				molMoney = jianmoney;
			}
		} else if (moLingid.equals("6")) {
			//按倍数优惠
			int beishu = (int) Math.floor(Float.parseFloat(yztotalPrice) / Float.parseFloat(Utils.nullToFloat(manmoney)));
			// Rule 6: the reduction repeats for every full multiple, for example 250.00 with 100
			// and 10 gives floor 2, so 20 is removed. With no full multiple nothing changes.
			if (beishu > 0) {
				totalPrice.setText(Utils.sub(yztotalPrice, beishu * Float.parseFloat(jianmoney) + ""));
				molMoney = Utils.getStringByFolat(beishu * Float.parseFloat(jianmoney) + "");
			}
		}
		// Locked states keep their collected amount. Elsewhere a non-empty collected field follows
		// the rounded total.
		if (!entity.getStateint().equals("4") && !entity.getStateint().equals("7") && !entity.getStateint().equals("28")) {
			//代收款不为空的情况
			if (!Utils.isEmpty(daiShouMoney.getText().toString())) {
				// A zero total empties the collected field instead of writing 0.
				if (Double.parseDouble(Utils.nullToFloat(totalPrice.getText().toString())) == 0) {
					daiShouMoney.setText("");
				} else {
					daiShouMoney.setText(totalPrice.getText().toString());
				}
			}
		}
	}


    /**
     * Dispatches by view identity; header views reach here through the listeners set in
     * listViewHeadInit.
     */
    @Override
    public void onClick(View v) {

        if (v == back) {
            Utils.hideInput(this, v);
            finish();
        } else if (v == imgSearch) {
            // Hiding the search clears its text, and the watcher then restores the full list.
            if (searchLayout.getVisibility() == View.VISIBLE) {
                searchLayout.setVisibility(View.GONE);
                searchEdit.setText("");
                Utils.hideInput(this, v);
            } else {
                // The keyboard is toggled only when it is not already showing, since toggling an
                // open keyboard would hide it.
                if (!isSoftShowing()) {
                    Utils.toggleInput(this);
                }
                searchLayout.setVisibility(View.VISIBLE);
                searchEdit.requestFocus();
                if (adapter != null) {
                    adapter.notifyDataSetChanged();
                }
            }
        } else if (v == order2Type) {
            // Fills the picker with the order types; the callback matches them by name.
            dialogType = "9";
            listPop.clear();
            for (int i = 0; i < typeArray3.length; i++) {
                entity_Sign = new Entity_Sign();
                entity_Sign.setName(typeArray3[i]);
                listPop.add(entity_Sign);
            }
            dialog_List.dialogInit(listPop);
        } else if (v == youHui) {
            // Whole-order gifts exclude the discount, which the picker callback also clears when a
            // gift type is confirmed.
            if (order2Type.getText().toString().equals("整单赠送给业务员") || order2Type.getText().toString().equals("整单赠送给客户")) {
                DialogFactory.showDialog(this, "整单赠送时不能同时选择单品优惠");
                return;
            }
            Utils.toggleInput(this);
            // Opens the discount popup with the current rate. The non-empty unit text switches it
            // to decimal input with the 0 to 10 check and the live preview.
            showPop(v, youHuiStr, "折(0-10)");
        } else if (v == moLing) {
            if (order2Type.getText().toString().equals("整单赠送给业务员") || order2Type.getText().toString().equals("整单赠送给客户")) {
                DialogFactory.showDialog(this, "整单赠送时不能同时选择单品优惠");
                return;
            }
            // Rounding items get their array index as id, which the callback uses as the code.
            dialogType = "2";
            Utils.hideInput(this, v);
            listPop.clear();
            for (int i = 0; i < moLingArray.length; i++) {
                entity_Sign = new Entity_Sign();
                entity_Sign.setId("" + i);
                entity_Sign.setName(moLingArray[i]);
                listPop.add(entity_Sign);
            }
            dialog_List.dialogInit(listPop);
        } else if (v == save) {
            // A remark is required because saveClick turns it into the edit note added to the
            // order's reply list.
            if (Utils.isEmpty(remarks.getText().toString())) {
                DialogFactory.showDialog(this, "请填写摘要");
                return;
            }
            final Dialog_Center dialog_center = new Dialog_Center(mContext, "确定要保存吗？");

            dialog_center.dialog();
            dialog_center.setOnAlertListener(new Dialog_Center.AlertListener() {
                @Override
                public void ok() {

                    // After confirmation the saving dialog is shown, and panduanjiage builds the
                    // detail JSON before posting.
                    dialog = DialogFactory.loadDialogBlack(mContext, getString(R.string.isSaveing));
                    panduanjiage();

                }

                @Override
                public void cancel() {

                }
            });

        }

    }

    //赠送金额判断
    private void panduanjiage() {

        // Builds one Entity_Dao_Order_Product for each line in list, with one detail entry per
        // active promotion plus one for the full-price remainder. It serializes them into
        // product_detail and then calls saveClick, which reads that field.
        final ArrayList<Entity_Dao_Order_Product> list2 = new ArrayList<>();
        list2.clear();
        for (int i = 0; i < list.size(); i++) {
            Entity_Dao_Order_Product map = new Entity_Dao_Order_Product();
            map.setProductid(list.get(i).getId());
            map.setProductname(list.get(i).getName());
            map.setUnit4(list.get(i).getUnit4());
            map.setUnit1(list.get(i).getUnit1());
            map.setGuige(list.get(i).getGuige());
            map.setProductcount(list.get(i).getCount());
            ArrayList<Entity_Dao_Order_Product.Entity_ProductInfo> jsonlist = new ArrayList<Entity_Dao_Order_Product.Entity_ProductInfo>();

            // Each entry carries a recovery code: 4 salesman gift, 3 discount, 5 company gift, 6
            // company-to-salesman, 7 promotional gift, 8 second promotion, 2 damage replacement, 1
            // regular. Box lines count boxes × pieces per box and price with xsprice2; other lines
            // use pieces and xsprice1.
            if (list.get(i).getYhZengSong().equals("1")) {
                Entity_Dao_Order_Product.Entity_ProductInfo bean = new Entity_Dao_Order_Product.Entity_ProductInfo();
                if (list.get(i).getUnittype().equals("2")) {//产品小单位
                    bean.setPrice("(" + list.get(i).getXsprice2() + "元/" + list.get(i).getUnit4() + ")" + "业务员赠送客户:0元/" + list.get(i).getUnit4());
                    bean.setAllmoney("0元");
                    bean.setCount(Utils.mul(list.get(i).getYhZengSongData(), list.get(i).getCount()));
                    bean.setUnittype("2");
                } else {
                    bean.setPrice("(" + list.get(i).getXsprice1() + "元/" + list.get(i).getUnit1() + ")" + "业务员赠送客户:0元/" + list.get(i).getUnit1());
                    bean.setAllmoney("0元");
                    bean.setCount(list.get(i).getYhZengSongData() + "");
                    bean.setUnittype("1");
                }

                bean.setCountstr(Utils.countToString2(list.get(i).getYhZengSongData(), list.get(i).getCount(),list.get(i).getUnit1(),list.get(i).getUnit4(),list.get(i).getUnittype()));
                bean.setRecovery("4");
                jsonlist.add(bean);

            }
            if (list.get(i).getYhDisCount().equals("1")) {
                Entity_Dao_Order_Product.Entity_ProductInfo bean = new Entity_Dao_Order_Product.Entity_ProductInfo();
                if (list.get(i).getUnittype().equals("2")) {//产品小单位
                    // Example: box price 120 at rate 8 shows 96 per box, and allmoney is the
                    // discounted count times that price.
                    bean.setPrice("(" + list.get(i).getXsprice2() + "元/" + list.get(i).getUnit4() + ")" + list.get(i).getYhDisCountData() + "折:" + Float.parseFloat(list.get(i).getXsprice2()) * Float.parseFloat(list.get(i).getYhDisCountData()) / 10 + "元/" + list.get(i).getUnit4());
                    bean.setAllmoney(Utils.mul(list.get(i).getYhDisCountCount(), String.valueOf(Utils.formatComma2BigDecimal((Float.parseFloat(list.get(i).getXsprice2()) * Float.parseFloat(list.get(i).getYhDisCountData()) / 10)))) + "元");
                    bean.setCount(Utils.mul(list.get(i).getYhDisCountCount(), list.get(i).getCount()));
                    bean.setUnittype("2");
                } else {
                    bean.setPrice("(" + list.get(i).getXsprice1() + "元/" + list.get(i).getUnit1() + ")" + list.get(i).getYhDisCountData() + "折:" + Float.parseFloat(list.get(i).getXsprice1()) * Float.parseFloat(list.get(i).getYhDisCountData()) / 10 + "元/" + list.get(i).getUnit1());
                    bean.setAllmoney(Utils.mul(list.get(i).getYhDisCountCount(), String.valueOf(Utils.formatComma2BigDecimal((Float.parseFloat(list.get(i).getXsprice1()) * Float.parseFloat(list.get(i).getYhDisCountData()) / 10)))) + "元");
                    bean.setCount(list.get(i).getYhDisCountCount() + "");
                    bean.setUnittype("1");
                }

                bean.setCountstr(Utils.countToString2(list.get(i).getYhDisCountCount(), list.get(i).getCount(),list.get(i).getUnit1(),list.get(i).getUnit4(),list.get(i).getUnittype()));
                bean.setRecovery("3");
                jsonlist.add(bean);
            }
            if (list.get(i).getYhZengSongCom().equals("1")) {
                Entity_Dao_Order_Product.Entity_ProductInfo bean = new Entity_Dao_Order_Product.Entity_ProductInfo();
                if (list.get(i).getUnittype().equals("2")) {//产品小单位
                    bean.setPrice("(" + list.get(i).getXsprice2() + "元/" + list.get(i).getUnit4() + ")" + "公司赠送客户:0元/" + list.get(i).getUnit4());
                    // Free entries show 0 with the full-price value in brackets, for example 2 ×
                    // 10 shows 20.
                    bean.setAllmoney("0元" + "(原价" + Utils.mul(list.get(i).getYhZengSongDataCom(), list.get(i).getXsprice2()) + "元)");
                    bean.setCount(Utils.mul(list.get(i).getYhZengSongDataCom(), list.get(i).getCount()));
                    bean.setUnittype("2");
                } else {
                    bean.setPrice("(" + list.get(i).getXsprice1() + "元/" + list.get(i).getUnit1() + ")" + "公司赠送客户:0元/" + list.get(i).getUnit1());
                    bean.setAllmoney("0元" + "(原价" + Utils.mul(list.get(i).getYhZengSongDataCom(), list.get(i).getXsprice1()) + "元)");
                    bean.setCount(list.get(i).getYhZengSongDataCom() + "");
                    bean.setUnittype("1");
                }
                bean.setCountstr(Utils.countToString2(list.get(i).getYhZengSongDataCom(), list.get(i).getCount(),list.get(i).getUnit1(),list.get(i).getUnit4(),list.get(i).getUnittype()));
                bean.setRecovery("5");
                jsonlist.add(bean);
            }

            if (list.get(i).getYhZengSongComToSale().equals("1")) {
                // The company-to-salesman entry uses rate zhekoustr1, for example 10 at rate 5
                // with 2 units gives 10.
                int toProductPrice1 = Integer.parseInt(list.get(i).getYhZengSongDataComToSale());
                Entity_Dao_Order_Product.Entity_ProductInfo bean = new Entity_Dao_Order_Product.Entity_ProductInfo();
                if (list.get(i).getUnittype().equals("2")) {//产品小单位
                    bean.setPrice("(" + list.get(i).getXsprice2() + "元/" + list.get(i).getUnit4() + ")" + (Float.parseFloat(list.get(i).getXsprice2()) * Float.parseFloat(list.get(i).getZhekoustr1()) / 10) + "元/" + list.get(i).getUnit4() + "(推)");
                    bean.setAllmoney(Utils.formatComma2BigDecimal(toProductPrice1 * Float.parseFloat(list.get(i).getXsprice2()) * Float.parseFloat(list.get(i).getZhekoustr1()) / 10) + "元");
                    bean.setCount(Utils.mul(list.get(i).getYhZengSongDataComToSale(), list.get(i).getCount()));
                    bean.setUnittype("2");
                } else {
                    bean.setPrice("(" + list.get(i).getXsprice1() + "元/" + list.get(i).getUnit1() + ")" + (Float.parseFloat(list.get(i).getXsprice1()) * Float.parseFloat(list.get(i).getZhekoustr1()) / 10) + "元/" + list.get(i).getUnit1() + "(推)");
                    bean.setAllmoney(Utils.formatComma2BigDecimal(toProductPrice1 * Float.parseFloat(list.get(i).getXsprice1()) * Float.parseFloat(list.get(i).getZhekoustr1()) / 10) + "元");
                    bean.setCount(list.get(i).getYhZengSongDataComToSale() + "");
                    bean.setUnittype("1");
                }


                bean.setCountstr(Utils.countToString2(list.get(i).getYhZengSongDataComToSale(), list.get(i).getCount(),list.get(i).getUnit1(),list.get(i).getUnit4(),list.get(i).getUnittype()));
                bean.setRecovery("6");
                jsonlist.add(bean);
            }

            if (list.get(i).getYhCuXiao().equals("1")) {
                Entity_Dao_Order_Product.Entity_ProductInfo bean = new Entity_Dao_Order_Product.Entity_ProductInfo();
                if (list.get(i).getUnittype().equals("2")) {//产品小单位
                    bean.setPrice("(" + list.get(i).getXsprice2() + "元/" + list.get(i).getUnit4() + ")" + "促销礼品或试用品:0元/" + list.get(i).getUnit4());
                    bean.setAllmoney("0元" + "(原价" + Utils.mul(list.get(i).getYhCuXiaoData(), list.get(i).getXsprice2()) + "元)");
                    bean.setCount(Utils.mul(list.get(i).getYhCuXiaoData(), list.get(i).getCount()));
                    bean.setUnittype("2");
                } else {
                    bean.setPrice("(" + list.get(i).getXsprice1() + "元/" + list.get(i).getUnit1() + ")" + "促销礼品或试用品:0元/" + list.get(i).getUnit1());
                    bean.setAllmoney("0元" + "(原价" + Utils.mul(list.get(i).getYhCuXiaoData(), list.get(i).getXsprice1()) + "元)");
                    bean.setCount(list.get(i).getYhCuXiaoData() + "");
                    bean.setUnittype("1");
                }


                bean.setCountstr(Utils.countToString2(list.get(i).getYhCuXiaoData(), list.get(i).getCount(),list.get(i).getUnit1(),list.get(i).getUnit4(),list.get(i).getUnittype()));
                bean.setRecovery("7");
                // A non-empty pxianzhi other than "0" is copied, together with pbak, onto the
                // promotional entries.
                if (!Utils.isEmpty(list.get(i).getPxianzhi()) && !list.get(i).getPxianzhi().equals("0")) {
                    bean.setIsqiangxiang(list.get(i).getPxianzhi());
                    bean.setBak_qiangxiang(list.get(i).getPbak());
                }


                jsonlist.add(bean);
            }
            if (list.get(i).getYhCu2Xiao().equals("1")) {
                Entity_Dao_Order_Product.Entity_ProductInfo bean = new Entity_Dao_Order_Product.Entity_ProductInfo();
                if (list.get(i).getUnittype().equals("2")) {//产品小单位
                    bean.setPrice("(" + list.get(i).getXsprice2() + "元/" + list.get(i).getUnit4() + ")" + (Float.parseFloat(list.get(i).getXsprice2()) * Float.parseFloat(list.get(i).getZhekoustr2()) / 10) + "元/" + list.get(i).getUnit4() + "(促推)");
                    bean.setAllmoney(Utils.formatComma2BigDecimal(Float.parseFloat(list.get(i).getYhCuXiao2Data()) * Float.parseFloat(list.get(i).getXsprice2()) * Float.parseFloat(list.get(i).getZhekoustr2()) / 10) + "元");
                    bean.setCount(Utils.mul(list.get(i).getYhCuXiao2Data(), list.get(i).getCount()));
                    bean.setUnittype("2");
                } else {
                    bean.setPrice("(" + list.get(i).getXsprice1() + "元/" + list.get(i).getUnit1() + ")" + (Float.parseFloat(list.get(i).getXsprice1()) * Float.parseFloat(list.get(i).getZhekoustr2()) / 10) + "元/" + list.get(i).getUnit1() + "(促推)");
                    bean.setAllmoney(Utils.formatComma2BigDecimal(Float.parseFloat(list.get(i).getYhCuXiao2Data()) * Float.parseFloat(list.get(i).getXsprice1()) * Float.parseFloat(list.get(i).getZhekoustr2()) / 10) + "元");
                    bean.setCount(list.get(i).getYhCuXiao2Data() + "");
                    bean.setUnittype("1");
                }


                bean.setCountstr(Utils.countToString2(list.get(i).getYhCuXiao2Data(), list.get(i).getCount(),list.get(i).getUnit1(),list.get(i).getUnit4(),list.get(i).getUnittype()));
                if (!Utils.isEmpty(list.get(i).getPxianzhi()) && !list.get(i).getPxianzhi().equals("0")) {
                    bean.setIsqiangxiang(list.get(i).getPxianzhi());
                    bean.setBak_qiangxiang(list.get(i).getPbak());
                }
                bean.setRecovery("8");
                jsonlist.add(bean);
            }
            // Damage entries are priced at 0; their unit type is set to "1" after the branch in
            // both cases.
            if (list.get(i).getTypeposun().equals("1")) {
                Entity_Dao_Order_Product.Entity_ProductInfo bean = new Entity_Dao_Order_Product.Entity_ProductInfo();
                if (list.get(i).getUnittype().equals("2")) {//产品小单位
                    bean.setPrice("(" + list.get(i).getXsprice2() + "元/" + list.get(i).getUnit4() + ")" + "破损补发:0元/" + list.get(i).getUnit4());
                    bean.setAllmoney("0元" + "(原价" + Utils.mul(list.get(i).getPosuncount(), list.get(i).getXsprice2()) + "元)");
                    bean.setCount(Utils.mul(list.get(i).getPosuncount(), list.get(i).getCount()));
                } else {
                    bean.setPrice("(" + list.get(i).getXsprice1() + "元/" + list.get(i).getUnit1() + ")" + "破损补发:0元/" + list.get(i).getUnit1());
                    bean.setAllmoney("0元" + "(原价" + Utils.mul(list.get(i).getPosuncount(), list.get(i).getXsprice1()) + "元)");
                    bean.setCount(list.get(i).getPosuncount());
                }

                bean.setCountstr(Utils.countToString2(list.get(i).getPosuncount(), list.get(i).getCount(),list.get(i).getUnit1(),list.get(i).getUnit4(),list.get(i).getUnittype()));
                bean.setUnittype("1");
                bean.setRecovery("2");
                jsonlist.add(bean);
            }
            // All seven promotion quantities are parsed even when their flag is off, so each must
            // hold an integer string.
            int toProductPrice1 = Integer.parseInt(list.get(i).getYhZengSongData());
            int toProductPrice2 = Integer.parseInt(list.get(i).getYhDisCountCount());
            int toProductPrice3 = Integer.parseInt(list.get(i).getYhZengSongDataCom());
            int toProductPrice4 = Integer.parseInt(list.get(i).getYhZengSongDataComToSale());
            int toProductPrice5 = Integer.parseInt(list.get(i).getYhCuXiaoData());
            int toProductPrice6 = Integer.parseInt(list.get(i).getPosuncount());
            int toProductPrice7 = Integer.parseInt(list.get(i).getYhCuXiao2Data());

            int toProductPrice8 = Integer.parseInt(list.get(i).getSelectCount());
            // the remaining quantity is sold at the regular price
            int cap = toProductPrice8 - toProductPrice1 - toProductPrice2 - toProductPrice6 - toProductPrice3 - toProductPrice4 - toProductPrice5 - toProductPrice7;
            // Example: 12 selected with 2 gifts leaves 10 at full price. Zero or a negative
            // remainder adds no regular entry.
            if (cap > 0) {
                Entity_Dao_Order_Product.Entity_ProductInfo bean = new Entity_Dao_Order_Product.Entity_ProductInfo();
                if (list.get(i).getUnittype().equals("2")) {//产品小单位
                    bean.setPrice(list.get(i).getXsprice2() + "元/" + list.get(i).getUnit4());
                    bean.setAllmoney(Utils.mul(cap + "", list.get(i).getXsprice2()) + "元");
                    bean.setCount(Utils.mul(cap + "", list.get(i).getCount()));
                } else {
                    bean.setPrice(list.get(i).getXsprice1() + "元/" + list.get(i).getUnit1());
                    bean.setAllmoney(Utils.mul(cap + "", list.get(i).getXsprice1()) + "元");
                    bean.setCount(cap + "");
                }
                bean.setCountstr(Utils.countToString2(cap + "", list.get(i).getCount(),list.get(i).getUnit1(),list.get(i).getUnit4(),list.get(i).getUnittype()));
                bean.setUnittype("1");
                bean.setRecovery("1");
                jsonlist.add(bean);
            }
            // ordercount is the whole selected count, including promotion units.
            map.setOrdercount(list.get(i).getSelectCount());
            map.setDetail(jsonlist);
            list2.add(map);
        }
        // product_detail must be set before saveClick runs, because saveClick sends it as is.
        product_detail = new Gson().toJson(list2);
        saveClick();
    }
	/**
	 * Maps the order-type label back to its code: the reverse of getSendtype2Bytype, returning an
	 * empty string for any other text.
	 */
	private String getNumFrom(String str){
		if(str.equals("整单赠送给客户")){
			return "1";
		}else if(str.equals("整单赠送给业务员")){
			return "2";
		}else if(str.equals("整单不计算返利差价")){
			return "3";
		}else if(str.equals("普通订单")){
			return "0";
		}
		return "";
	}
	private void getProSelectInfo() {
		ArrayList<Entity_Client> listT=new ArrayList<>();
		for(int i=0;i<list.size();i++){
			if(!list.get(i).getSelectCount().equals("0")){
				listT.add(list.get(i));
			}
		}
	}

	/**
	 * Builds the whole-order discount popup once; every showPop call reuses it.
	 */
	private void popupInit() {
		// 初始化
		View layout = LayoutInflater.from(this).inflate(
				R.layout.dialog_order_change_price, null);
		minPrice = (EditText) layout.findViewById(R.id.minPrice);
		minUnit = (TextView) layout.findViewById(R.id.minUnit);
		savePop = (TextView) layout.findViewById(R.id.save);

		// Focusable and touchable outside, so a tap outside dismisses it and the dismiss listener
		// undoes the preview.
		popupWindow = new PopupWindow(layout, LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		popupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		popupWindow.setFocusable(true);
		popupWindow.setOutsideTouchable(true);
		popupWindow.setInputMethodMode(PopupWindow.INPUT_METHOD_NEEDED);
		popupWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
		popupWindow.update();
		popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
			@Override
			public void onDismiss() {
				// Leaving without saving puts back the amounts shown before the popup opened.
				if (popTotalBefore != null) {
					totalPrice.setText(popTotalBefore);
					popTotalBefore = null;
					daiShouMoney.setText(popDaiShouBefore);
					changeAllmoneyTextSee();
				}
			}
		});
		
		savePop.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// A rate of exactly "0" is refused. An empty rate or "10" means no discount.
				if (minPrice.getText().toString().equals("0")) {
					DialogFactory.showDialog(Activity_Order_BianJi_Time.this, "折扣不能为0");
				} else {
					if (Utils.isEmpty(minPrice.getText().toString())||minPrice.getText().toString().equals("10")) {
						youHuiStr="10";
						youHui.setText(" 无优惠 ");
					} else {
						youHuiStr=minPrice.getText().toString();
						youHui.setText(" 整单" + youHuiStr + "折优惠 ");
					}

					// Discounted total = oldMoney × rate / 10, for example 100.00 at 8.5 gives
					// 85.00. It is stored in dazheoldMoney as the base for rounding.
					if(youHuiStr.equals("10")){
						totalPrice.setText(Utils.get2PointNum(""+Float.parseFloat(oldMoney)*Float.parseFloat(youHuiStr)/10));
						dazheoldMoney=totalPrice.getText().toString().trim();
					}else{
						totalPrice.setText(Utils.get2PointNum(""+Float.parseFloat(oldMoney)*Float.parseFloat(youHuiStr)/10));
						dazheoldMoney=totalPrice.getText().toString().trim();
					}
					if(entity.getStateint().equals("4")||entity.getStateint().equals("7")||entity.getStateint().equals("28")){
						
					}else{
						if(!Utils.isEmpty(daiShouMoney.getText().toString())){
							if(Double.parseDouble(Utils.nullToFloat(dazheoldMoney))==0){
								daiShouMoney.setText("");
							}else{
								daiShouMoney.setText(dazheoldMoney);
							}
						}
					}
					// Rounding is applied again on the new discounted base; with no rounding
					// totalPrice already holds the final amount.
					if(!moLingid.equals("0")){
						getMoLingMoney(dazheoldMoney);
					}
					changeAllmoneyTextSee();

					Utils.hideInput(Activity_Order_BianJi_Time.this, v);
					// Cleared before dismiss, so the dismiss listener keeps the new amounts.
					popTotalBefore = null;
					popupWindow.dismiss();
				}
			}
		});
	}

	
	/**
	 * Opens the discount popup at the bottom, saves the current total and collected amount for
	 * undo, and attaches a watcher that previews the discounted total while the user types.
	 */
	private void showPop(View v,final String price,final String unit){
		// The previous watcher is removed first; otherwise setText below and every later change
		// would run all earlier watchers too.
		if (minPriceWatcher != null) {
			minPrice.removeTextChangedListener(minPriceWatcher);
		}
		// The undo values are saved before the text is set, because setText can already start a
		// preview.
		popTotalBefore = totalPrice.getText().toString();
		popDaiShouBefore = daiShouMoney.getText().toString();
		/*
		popupWindow显示在窗口底部
		0， 0：x，y位移
		 */
		popupWindow.showAtLocation(v, Gravity.BOTTOM, 0, 0);
		minPrice.requestFocus();
		minPrice.setText(price);

		minPrice.setSelection(minPrice.getText().toString().length());
		minUnit.setText(unit);
		// An empty unit means plain integer input with no preview. A unit switches to decimal
		// input and blanks "10", so the user types a new rate.
		if (Utils.isEmpty(minUnit.getText().toString())) {
			minPrice.setInputType(InputType.TYPE_CLASS_NUMBER);
		} else {
			if(price.equals("10")){
				minPrice.setText("");
			}
			minPrice.setInputType(InputType.TYPE_NUMBER_FLAG_DECIMAL);
			minPrice.setKeyListener(DigitsKeyListener.getInstance("0123456789."));
			Utils.setPoint(minPrice, 2);
		}
		// The watcher is stored so the next opening can remove it.
		minPrice.addTextChangedListener(minPriceWatcher = new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
									  int count) {
				if (!Utils.isEmpty(minUnit.getText().toString())) {
					if (!Utils.isEmpty(minPrice.getText().toString())) {
						// A value over 10 loses its last character, for example "11" becomes "1".
						// setText runs this watcher again with the shorter value, which then
						// previews normally.
						if (Float.parseFloat(minPrice.getText().toString()) > 10) {
							DialogFactory.showToast(Activity_Order_BianJi_Time.this, "折扣不能大于10");
							minPrice.setText(minPrice.getText().toString().substring(0, minPrice.getText().toString().length() - 1));
							minPrice.setSelection(minPrice.getText().toString().length());
						} else if(Float.parseFloat(minPrice.getText().toString()) <=10) {
							// Preview only: totalPrice, and the collected amount outside locked
							// states, change as the user types; dazheoldMoney changes only on
							// save.
							totalPrice.setText(Utils.get2PointNum(""+Float.parseFloat(oldMoney)*Float.parseFloat(minPrice.getText().toString())/10));
							if(entity.getStateint().equals("4")||entity.getStateint().equals("7")||entity.getStateint().equals("28")){
								
							}else{
								daiShouMoney.setText(Utils.get2PointNum(""+Float.parseFloat(oldMoney)*Float.parseFloat(minPrice.getText().toString())/10));
							}
						}
					}

				}
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
										  int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {

			}
		});
		
	}
	/**
	 * Sums the stored totals of lines with a positive selected count into oldMoney, applies the
	 * discount to set totalPrice and dazheoldMoney, recomputes the factory-price total and rebate,
	 * then applies rounding again and refreshes the summary. Type "1" also copies the new total
	 * into a non-empty collected field; "2", used on first load, keeps the order's amount.
	 */
	private void getTotalCount(String type){
		daiShouMoney.clearFocus();
		boolean ispandunTure=false;//用于判断是否加入
		Float totalMoneyTemp=0f;//总计
		// Both accumulators restart from "0" on every call, so repeated calls don't add up.
		cjallm="0";
		money_fanli="0";
		for (int i = 0; i < list.size(); i++) {
			// The selected count must parse as an integer. Line totals are taken as stored by
			// changeItemTotleMoney or setDataToList, not recomputed here.
			if(Integer.parseInt(list.get(i).getSelectCount())>0){
				totalMoneyTemp=totalMoneyTemp+Float.valueOf(list.get(i).getTotalMoney());
				
				// 结果未使用，总数不是整数时会抛出异常
				Integer.parseInt(list.get(i).getTotalCount());

				//可用
				int use=
						///选择数量    
						Integer.parseInt(Utils.nullToZero(list.get(i).getSelectCount()))

								-Integer.parseInt(Utils.nullToZero((list.get(i).getYhZengSongDataCom())))
								-Integer.parseInt(Utils.nullToZero((list.get(i).getYhZengSongDataComToSale())))

								-Integer.parseInt(Utils.nullToZero((list.get(i).getYhCuXiaoData())))
								-Integer.parseInt(Utils.nullToZero((list.get(i).getYhCuXiao2Data())))

								//偏损
								-Integer.parseInt(Utils.nullToZero((list.get(i).getPosuncount())))


						;

				
				// Factory cost covers the selected count minus company gifts, company-to-salesman,
				// both promotions and damage; salesman gifts and discounted units stay in. Box
				// lines multiply by pieces per box, for example factory price 5, 12 per box and 2
				// boxes usable give 120.
				if(list.get(i).getUnittype().equals("2")){
					list.get(i).setCangjiaMoney(Utils.mul(Utils.mul(list.get(i).getCjprice1(), list.get(i).getCount()),""+use));
					
					cjallm=Utils.add(cjallm,Utils.mul(Utils.mul(list.get(i).getCjprice1(), list.get(i).getCount()),""+use));
					// Rebate = factory cost × fanlivalue / 100, for example 120 at 3 gives 3.6.
					// Lines with zero cost add nothing.
					if(Double.parseDouble(Utils.mul(Utils.mul(list.get(i).getCjprice1(), list.get(i).getCount()),""+use))!=0){
						money_fanli=Utils.add(money_fanli,Utils.mul(Utils.div(list.get(i).getFanlivalue(), "100"), Utils.mul(Utils.mul(list.get(i).getCjprice1(), list.get(i).getCount()),""+use)));
					}
				}else{
					list.get(i).setCangjiaMoney(Utils.mul(list.get(i).getCjprice1(),""+use));
					
					cjallm=Utils.add(cjallm,Utils.mul(list.get(i).getCjprice1(), ""+use));
					if(Double.parseDouble(Utils.mul(list.get(i).getCjprice1(), ""+use))!=0){
						money_fanli=Utils.add(money_fanli,Utils.mul(Utils.div(list.get(i).getFanlivalue(), "100"), Utils.mul(list.get(i).getCjprice1(), "" + use)));
					}
				}
				
				ispandunTure=true;
			}
			
		}
		// The factory total is displayed even when no line is selected, in which case it shows
		// "0".
		cjallmoney.setText("厂价:"+cjallm+"元");
		// With no line selected the pre-discount total is "0.00".
		if(!ispandunTure){
			oldMoney="0.00";
		}else{
			oldMoney=Utils.get2PointNum(String.valueOf(totalMoneyTemp));
		}
		// An empty rate is treated as no discount, so the multiplication below keeps the full
		// amount.
		if(Utils.isEmpty(youHuiStr)){
			youHuiStr="10";
		}
		if(youHuiStr.equals("10")){
			totalPrice.setText(Utils.get2PointNum(String.valueOf(totalMoneyTemp* Float.valueOf(youHuiStr)/10)));
			dazheoldMoney=totalPrice.getText().toString().trim();
		}else{
			totalPrice.setText(Utils.get2PointNum(String.valueOf(totalMoneyTemp* Float.valueOf(youHuiStr)/10)));
			dazheoldMoney=totalPrice.getText().toString().trim();
		}
		// Locked states keep their collected amount. Elsewhere a zero total empties a non-empty
		// collected field.
		if(entity.getStateint().equals("4")||entity.getStateint().equals("7")||entity.getStateint().equals("28")){
			
		}else{
			if(!Utils.isEmpty(daiShouMoney.getText().toString())){
				if(Double.parseDouble(Utils.nullToFloat(dazheoldMoney))==0){
					daiShouMoney.setText("");
				}else{
					// Only type "1" overwrites the collected amount with the new total; type "2"
					// keeps the amount loaded from the order.
					if(type.equals("1")){
						daiShouMoney.setText(dazheoldMoney);
					}
				}
			}
		}

		// Rounding runs only when a rule is set, because rule "0" would only show the same amount
		// again.
		if(!moLingid.equals("0")){
			getMoLingMoney(dazheoldMoney);
		}
		changeAllmoneyTextSee();
	}
	/**
	 * Applies results from screens opened for the line at currentPos. The result code, not the
	 * request code, picks the branch, and a null intent does nothing.
	 */
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent intent) {
		super.onActivityResult(requestCode, resultCode, intent);
		if(intent!=null){//判断intent
			switch (resultCode) {
				// Result 1 copies the prices and every promotion flag and quantity from the line
				// edit screen, recomputes the line into the tapped row's text, and sets
				// isCalculate so the next getView refreshes the order total.
				case 1:
					list.get(currentPos).setXsprice1(intent.getStringExtra("price"));
					list.get(currentPos).setXsprice2(intent.getStringExtra("pricemax"));
					list.get(currentPos).setYhZengSong(intent.getStringExtra("typeZengSong"));
					list.get(currentPos).setYhZengSongData(intent.getStringExtra("typeZengSongCount"));
					// A switched-off discount resets its rate to "10", so the line's discount data
					// never keeps a stale rate.
					if(intent.getStringExtra("typeDiscount").equals("0")){

						list.get(currentPos).setYhDisCount(intent.getStringExtra("typeDiscount"));
						list.get(currentPos).setYhDisCountCount(intent.getStringExtra("typeDiscountCount"));
						list.get(currentPos).setYhDisCountData("10");
					}else{

						list.get(currentPos).setYhDisCount(intent.getStringExtra("typeDiscount"));
						list.get(currentPos).setYhDisCountCount(intent.getStringExtra("typeDiscountCount"));
						list.get(currentPos).setYhDisCountData(intent.getStringExtra("typeDiscountData"));
					}
					list.get(currentPos).setYhZengSongCom(intent.getStringExtra("typeZengSongCom"));
					list.get(currentPos).setYhZengSongDataCom(intent.getStringExtra("typeZengSongCountCom"));
					list.get(currentPos).setYhZengSongComToSale(intent.getStringExtra("typeZengSongComToSale"));
					list.get(currentPos).setYhZengSongDataComToSale(intent.getStringExtra("typeZengSongCountComToSale"));
					list.get(currentPos).setYhCuXiao(intent.getStringExtra("typeCuXiao"));
					list.get(currentPos).setYhCuXiaoData(intent.getStringExtra("typeCuXiaoCount"));
					list.get(currentPos).setYhCu2Xiao(intent.getStringExtra("typeCu2Xiao"));
					list.get(currentPos).setYhCuXiao2Data(intent.getStringExtra("typeCuXiao2Count"));



					// Missing promotional rates default to "10", which means full price in the
					// pricing formulas.
					String zkstr1="10";
					if(!Utils.isEmpty(intent.getStringExtra("zhekoustr1"))){
						zkstr1=intent.getStringExtra("zhekoustr1");
					}
					String zkstr2="10";
					if(!Utils.isEmpty(intent.getStringExtra("zhekoustr2"))){
						zkstr2=intent.getStringExtra("zhekoustr2");
					}
					list.get(currentPos).setZhekoustr1(zkstr1);
					list.get(currentPos).setZhekoustr2(zkstr2);

					list.get(currentPos).setPbak(intent.getStringExtra("pbak"));
					list.get(currentPos).setPxianzhi(intent.getStringExtra("quxiaoxianzhi"));

					list.get(currentPos).setPosuncount(intent.getStringExtra("posuncount"));
					list.get(currentPos).setTypeposun(intent.getStringExtra("typeposun"));


					isCalculate=true;
					changeItemTotleMoney(currentPos,textView1,list.get(currentPos).getUnit1(),list.get(currentPos).getUnit4());
					adapter.notifyDataSetChanged();
					break;
				case 2:
					// Example: a box unit with price 120 and 12 pieces per box sets price1 to
					// 10.00; a piece unit with price 10 sets price2 to 120.00.
					if(intent.getStringExtra("unit").equals(list.get(currentPos).getUnit4())){
						//改为整规格
						list.get(currentPos).setPrice2(intent.getStringExtra("price"));
						list.get(currentPos).setPrice1(Utils.get2PointNum(""+Float.parseFloat(intent.getStringExtra("price"))/Float.parseFloat(list.get(currentPos).getCount())));
						list.get(currentPos).setUnittype("2");
					}else{
						//改单规格
						list.get(currentPos).setPrice1(intent.getStringExtra("price"));
						list.get(currentPos).setPrice2(Utils.get2PointNum(""+Float.parseFloat(intent.getStringExtra("price"))*Float.parseFloat(list.get(currentPos).getCount())));
						list.get(currentPos).setUnittype("1");
					}
					changeItemTotleMoney(currentPos,textView1,list.get(currentPos).getUnit1(),list.get(currentPos).getUnit4());
					isCalculate=true;

					adapter.notifyDataSetChanged();
					break;

				// Result 8 closes this screen as well.
				case 8:
					finish();

					break;
				// Result 13 sets both list prices and sale prices without recomputing the line.
				case 13:


					list.get(currentPos).setPrice1(intent.getStringExtra("price1"));
					list.get(currentPos).setPrice2(intent.getStringExtra("price2"));
					list.get(currentPos).setXsprice1(intent.getStringExtra("price1"));
					list.get(currentPos).setXsprice2(intent.getStringExtra("price2"));

					adapter.notifyDataSetChanged();
					break;

				default:
					break;
			}

		}

	}

	//获取整单赠送接口
	private void getProductZsong(String id) {
		// Requests the promotion rules of one product. The reply comes back as what=203 and opens
		// the line edit screen.
		params = new RequestParams();
		xhu = new XutilsHttpUtil(this,handlerHolder);
		params.addQueryStringParameter("comid", UserData.CompanyId(this));
		params.addQueryStringParameter("userid",UserData.UserId(this));
		params.addQueryStringParameter("productid",id);
		xhu.xutilsHttp_3("account=EXAMPLE_MOBILE_CLIENT&act=Find_ProductYouhui&", "http://203.0.113.10:6013/tools/SignAPI.ashx?", params);
	}

	/**
	 * Runs on the main thread for every result that callbacks and helpers post to handlerHolder.
	 */
	@Override
	public void handlerMessage(Message msg) {
		// After onDestroy every message is ignored.
		if(ispay){
			switch (msg.what) {
				// 208 is the reply to saveHttp.
				case 208:
					DialogFactory.dialogDismiss(Activity_Order_BianJi_Time.this, dialog);
					save.setEnabled(true);
					saveBackInfo(msg.obj.toString());
					break;
				// 207 is the reply to checkQianKuan.
				case 207:
					DialogFactory.dialogDismiss(Activity_Order_BianJi_Time.this, dialog);
					save.setEnabled(true);
					backCheckQianKuan(msg.obj.toString());
					break;
				// 203 is the promotion-rule reply for the tapped line; it opens the edit screen.
				case 203:

					DialogFactory.dialogDismiss(Activity_Order_BianJi_Time.this, dialog);
					backProductZsong(msg.obj.toString());
					break;

				// A network failure from any request ends here: the dialog closes and the save
				// button is enabled again.
				case 404:
					DialogFactory.dialogDismiss(Activity_Order_BianJi_Time.this, dialog);
					save.setEnabled(true);
					DialogFactory.showToast(Activity_Order_BianJi_Time.this,getResources().getString(R.string.internet_less));

					break;
				case 20:
					/**
					 * 显示指定产品列表
					 */
					if (lodingCount==1) {
						// Builds the lines, appends them to the still-empty list and creates the
						// adapter on that same list, then computes totals with type "2" so the
						// order's collected amount is kept.
						setDataToList(listdb,listpdb);

						list.addAll(listTemp);
						adapter=new Adapter_Product_List(mContext,list);
						listView.setAdapter(adapter);


						DialogFactory.dialogDismiss(Activity_Order_BianJi_Time.this, dialog);
						getTotalCount("2");
					}else {
						// The first signal only counts; the second one builds the list.
						lodingCount++;
					}

					break;
				// 209 is the reply to checkRepatordebyid.
				case 209:
					DialogFactory.dialogDismiss(Activity_Order_BianJi_Time.this, dialog);
					save.setEnabled(true);
					backCheckRepatordebyid(msg.obj.toString());
					break;
				default:
					break;
			}
		}
	}

	/**
	 * With no rules returned, the edit screen opens directly; otherwise the first rule's fields
	 * are copied onto the line first. The screen opens only when the client is loaded and uses
	 * request code 1, so its result returns through onActivityResult.
	 */
	private void backProductZsong(String result) {
		JSONObject jb;
		try {
			jb = new JSONObject(result);
			if (jb.getString("state").equals("false")) {
				DialogFactory.showToast(this, jb.getString("msg"));
			} else {
				JSONArray array = jb.getJSONArray("data");
				// The empty case sends the client id from the cached client, and the other case
				// sends it from the order.
				if (array.length() == 0) {
					if (geenDao_client != null) {
						Intent intent = new Intent(Activity_Order_BianJi_Time.this, Activity_Order_Product_Change.class);
						intent.putExtra("src", src);
						intent.putExtra("data", list.get(currentPos));
						intent.putExtra("clientid", geenDao_client.getCustomerid());
						intent.putExtra("clientname", geenDao_client.getCustomername());
						intent.putExtra("ywyname", entity.getYname());
						intent.putExtra("clientlat", geenDao_client.getLat());// 位置信息
						intent.putExtra("util", list.get(currentPos).getUnit3() + "×" + list.get(currentPos).getCount() + list.get(currentPos).getUnit1() + "/" + list.get(currentPos).getUnit4());
						startActivityForResult(intent, 1);
					}
				} else {
					// Only the first rule in the array is used.
					JSONObject jbobject = array.getJSONObject(0);
					list.get(currentPos).setLmonth(jbobject.getString("lmonth"));
					list.get(currentPos).setLman(jbobject.getString("lman"));
					list.get(currentPos).setLsong(jbobject.getString("lsong"));
					list.get(currentPos).setMan(jbobject.getString("man"));
					list.get(currentPos).setSong(jbobject.getString("song"));
					list.get(currentPos).setStype(jbobject.getString("stype"));
					// 金额优惠
					list.get(currentPos).setYouhui(jbobject.getString("youhui"));
					// Without a loaded client the tap does nothing visible after the rule fields
					// are copied.
					if (geenDao_client != null) {
						Intent intent = new Intent(Activity_Order_BianJi_Time.this, Activity_Order_Product_Change.class);
						intent.putExtra("src", src);
						intent.putExtra("data", list.get(currentPos));
						intent.putExtra("clientid", entity.getCustomerid());
						intent.putExtra("clientname", geenDao_client.getCustomername());
						intent.putExtra("ywyname", entity.getYname());
						intent.putExtra("clientlat", geenDao_client.getLat());// 位置信息
						intent.putExtra("util", list.get(currentPos).getUnit3() + "×" + list.get(currentPos).getCount() + list.get(currentPos).getUnit1() + "/" + list.get(currentPos).getUnit4());
						startActivityForResult(intent, 1);
					}
				}
			}

		} catch (JSONException e) {
			System.out.println(e.toString());
		}
	}

	/**
	 * Recomputes one line's amount and chargeable count from its flags, quantities and prices,
	 * stores them on the entity and writes the amount into the given text view. Box lines use
	 * xsprice2 per box and other lines xsprice1 per piece, with the same rules as setDataToList.
	 */
	private void changeItemTotleMoney(int currentPos, TextView item_totleprice, String unit1, String unit4) {
		// Clearing focus first keeps the collected field from holding focus while amounts are
		// rewritten.
		daiShouMoney.clearFocus();
		if (list.get(currentPos).getUnittype().equals("2")) {
			int selectcount = Integer.parseInt(list.get(currentPos).getSelectCount());

			int all = Integer.parseInt(list.get(currentPos).getCount());
			// Plain total first, for example 3 boxes at 120 give 360; it is replaced below when a
			// promotion applies.
			Float totleMoney = Integer.parseInt(list.get(currentPos).getSelectCount()) * Float.parseFloat(list.get(currentPos).getXsprice2());
			item_totleprice.setText(Utils.getStringByFolat(String.valueOf(totleMoney)) + "元");
			list.get(currentPos).setTotalMoney(String.valueOf(totleMoney));
			list.get(currentPos).setTotalCount(list.get(currentPos).getSelectCount());

			// 赠送
			if ((list.get(currentPos).getYhZengSong().equals("1") || list.get(currentPos).getYhZengSongCom().equals("1") || list.get(currentPos).getYhZengSongComToSale().equals("1") || list.get(currentPos).getTypeposun().equals("1") || list.get(currentPos).getYhCuXiao().equals("1") || list.get(currentPos).getYhCu2Xiao().equals("1")) && list.get(currentPos).getYhDisCount().equals("1")) {

				// Free units are salesman gifts, company gifts, damage and promotional gifts.
				// Example: 10 boxes at 120 with 1 free and 2 at rate 9 give 216 + 7 × 120 = 1056,
				// with count 9.
				int freecount = Integer.parseInt(list.get(currentPos).getYhZengSongData()) + Integer.parseInt(list.get(currentPos).getYhZengSongDataCom()) + Integer.parseInt(list.get(currentPos).getPosuncount()) + Integer.parseInt(list.get(currentPos).getYhCuXiaoData());
				int youhuicount = Integer.parseInt(list.get(currentPos).getYhDisCountCount());
				int songcount = Integer.parseInt(list.get(currentPos).getYhZengSongDataComToSale());
				int cuxiao2count = Integer.parseInt(list.get(currentPos).getYhCuXiao2Data());

				Float youhuizhekou = Float.parseFloat(list.get(currentPos).getYhDisCountData());
				Float lastjiage1 = Float.parseFloat(list.get(currentPos).getXsprice2());
				Float lastjiage2 = Float.parseFloat(list.get(currentPos).getXsprice2()) * Float.parseFloat(list.get(currentPos).getZhekoustr1()) / 10 * songcount;
				Float lastjiage3 = Float.parseFloat(list.get(currentPos).getXsprice2()) * Float.parseFloat(list.get(currentPos).getZhekoustr2()) / 10 * cuxiao2count;
				Float youhuijiage = Float.parseFloat(list.get(currentPos).getXsprice2()) * youhuizhekou / 10 * youhuicount;
				Float lastfinalmoney = youhuijiage + lastjiage2 + lastjiage3 + (selectcount - freecount - youhuicount - songcount - cuxiao2count) * lastjiage1;

				item_totleprice.setText(Utils.getStringByFolat(String.valueOf(lastfinalmoney)) + "元");
				list.get(currentPos).setTotalMoney(Utils.getStringByFolat(String.valueOf(lastfinalmoney)));
				list.get(currentPos).setTotalCount(String.valueOf(Integer.parseInt(list.get(currentPos).getSelectCount()) - freecount));

			} else {
				// Promotions without discount, for example 10 boxes at 120 with 2
				// company-to-salesman at rate 5 give 120 + 8 × 120 = 1080, with count 10.
				if (list.get(currentPos).getYhZengSong().equals("1") || list.get(currentPos).getYhZengSongCom().equals("1") || list.get(currentPos).getYhZengSongComToSale().equals("1") || list.get(currentPos).getTypeposun().equals("1") || list.get(currentPos).getYhCuXiao().equals("1") || list.get(currentPos).getYhCu2Xiao().equals("1")) {
					int freecount = Integer.parseInt(list.get(currentPos).getYhZengSongData()) + Integer.parseInt(list.get(currentPos).getYhZengSongDataCom()) + Integer.parseInt(list.get(currentPos).getPosuncount()) + Integer.parseInt(list.get(currentPos).getYhCuXiaoData());
					int songcount = Integer.parseInt(list.get(currentPos).getYhZengSongDataComToSale());
					int cuxiao2count = Integer.parseInt(list.get(currentPos).getYhCuXiao2Data());

					Float lastjiage2 = Float.parseFloat(list.get(currentPos).getXsprice2()) * Float.parseFloat(list.get(currentPos).getZhekoustr1()) / 10 * songcount;
					Float lastjiage3 = Float.parseFloat(list.get(currentPos).getXsprice2()) * Float.parseFloat(list.get(currentPos).getZhekoustr2()) / 10 * cuxiao2count;
					Float lastfinalmoney = lastjiage2 + lastjiage3 + (selectcount - freecount - songcount - cuxiao2count) * Float.parseFloat(list.get(currentPos).getXsprice2());

					item_totleprice.setText(Utils.getStringByFolat(String.valueOf(lastfinalmoney)) + "元");
					list.get(currentPos).setTotalMoney(Utils.getPoint2Num(String.valueOf(lastfinalmoney)));
					list.get(currentPos).setTotalCount(String.valueOf(Integer.parseInt(list.get(currentPos).getSelectCount()) - freecount));
				}

				// Discount only: the discounted boxes are charged at the rate and the rest at full
				// price, and the count stays the selected count.
				if (list.get(currentPos).getYhDisCount().equals("1")) {
					int youhuicount = Integer.parseInt(list.get(currentPos).getYhDisCountCount());
					Float youhuizhekou = Float.parseFloat(list.get(currentPos).getYhDisCountData());
					Float lastjiage1 = Float.parseFloat(list.get(currentPos).getXsprice2());
					Float lastjiage2 = Float.parseFloat(list.get(currentPos).getXsprice2()) * youhuizhekou / 10 * youhuicount;
					Float lastfinalmoney = lastjiage2 + (selectcount - youhuicount) * lastjiage1;

					item_totleprice.setText(Utils.getStringByFolat(String.valueOf(lastfinalmoney)) + "元");

					list.get(currentPos).setTotalMoney(Utils.getStringByFolat(String.valueOf(lastfinalmoney)));
					list.get(currentPos).setTotalCount(String.valueOf((Integer.parseInt(list.get(currentPos).getSelectCount()))));
				}
			}
		} else {
			String modestr;
			if (Integer.parseInt(list.get(currentPos).getSelectCount()) / Integer.parseInt(list.get(currentPos).getCount()) == 0) {
				modestr = (Integer.parseInt(list.get(currentPos).getSelectCount()) % Integer.parseInt(list.get(currentPos).getCount()) + unit1);
			} else {
				modestr = (Integer.parseInt(list.get(currentPos).getSelectCount()) / Integer.parseInt(list.get(currentPos).getCount()) + unit4 + Integer.parseInt(list.get(currentPos).getSelectCount()) % Integer.parseInt(list.get(currentPos).getCount())
						+ unit1);
			}

			// Plain piece total, for example 12 × 10 = 120.
			Float totleMoney = Float.parseFloat(list.get(currentPos).getSelectCount()) * Float.parseFloat(list.get(currentPos).getXsprice1());
			item_totleprice.setText(Utils.getStringByFolat(String.valueOf(totleMoney)) + "元");
			list.get(currentPos).setTotalMoney(String.valueOf(totleMoney));
			list.get(currentPos).setTotalCount(list.get(currentPos).getSelectCount());

			// 赠送
			if ((list.get(currentPos).getYhZengSong().equals("1") || list.get(currentPos).getYhZengSongCom().equals("1") || list.get(currentPos).getTypeposun().equals("1") || list.get(currentPos).getYhZengSongComToSale().equals("1") || list.get(currentPos).getYhCuXiao().equals("1") || list.get(currentPos).getYhCu2Xiao().equals("1")) && list.get(currentPos).getYhDisCount().equals("1")) {

				// Example: price 10, 12 selected, 1 free and 3 at rate 9 give 27 + 8 × 10 = 107,
				// with count 11.
				int freecount = Integer.parseInt(list.get(currentPos).getYhZengSongData()) + Integer.parseInt(list.get(currentPos).getYhZengSongDataCom()) + Integer.parseInt(list.get(currentPos).getYhCuXiaoData()) + Integer.parseInt(list.get(currentPos).getPosuncount());
				int youhuicount = Integer.parseInt(list.get(currentPos).getYhDisCountCount());
				int songcount = Integer.parseInt(list.get(currentPos).getYhZengSongDataComToSale());
				int cuxiao2count = Integer.parseInt(list.get(currentPos).getYhCuXiao2Data());

				Float youhuizhekou = Float.parseFloat(list.get(currentPos).getYhDisCountData());

				if ((Integer.parseInt(list.get(currentPos).getSelectCount()) - freecount) / Integer.parseInt(list.get(currentPos).getCount()) == 0) {
					modestr = ((Integer.parseInt(list.get(currentPos).getSelectCount()) - freecount) % Integer.parseInt(list.get(currentPos).getCount()) + unit1);
				} else {
					modestr = ((Integer.parseInt(list.get(currentPos).getSelectCount()) - freecount) / Integer.parseInt(list.get(currentPos).getCount()) + unit4 + (Integer.parseInt(list.get(currentPos).getSelectCount()) - freecount) % Integer.parseInt(list
							.get(currentPos).getCount()) + unit1);
				}

				Float lastjiage1 = Float.parseFloat(list.get(currentPos).getXsprice1());
				Float lastjiage2 = Float.parseFloat(list.get(currentPos).getXsprice1()) * Float.parseFloat(list.get(currentPos).getZhekoustr1()) / 10 * songcount;
				Float lastjiage3 = Float.parseFloat(list.get(currentPos).getXsprice1()) * Float.parseFloat(list.get(currentPos).getZhekoustr2()) / 10 * cuxiao2count;
				Float youhuijiage = Float.parseFloat(list.get(currentPos).getXsprice1()) * youhuizhekou / 10 * youhuicount;
				Float lastfinalmoney = youhuijiage + lastjiage2 + lastjiage3 + (Integer.parseInt(list.get(currentPos).getSelectCount()) - freecount - youhuicount - songcount - cuxiao2count) * lastjiage1;

				item_totleprice.setText(Utils.getStringByFolat(String.valueOf(lastfinalmoney)) + "元");
				list.get(currentPos).setTotalMoney(Utils.getPoint2Num(String.valueOf(lastfinalmoney)));
				list.get(currentPos).setTotalCount(String.valueOf(Integer.parseInt(list.get(currentPos).getSelectCount()) - freecount));
			} else {
				if (list.get(currentPos).getYhZengSong().equals("1") || list.get(currentPos).getYhZengSongCom().equals("1") || list.get(currentPos).getYhZengSongComToSale().equals("1") || list.get(currentPos).getTypeposun().equals("1") || list.get(currentPos).getYhCuXiao().equals("1") || list.get(currentPos).getYhCu2Xiao().equals("1")) {
					int freecount = Integer.parseInt(list.get(currentPos).getYhZengSongData()) + Integer.parseInt(list.get(currentPos).getYhZengSongDataCom()) + Integer.parseInt(list.get(currentPos).getPosuncount()) + Integer.parseInt(list.get(currentPos).getYhCuXiaoData());
					int songcount = Integer.parseInt(list.get(currentPos).getYhZengSongDataComToSale());
					int cuxiao2count = Integer.parseInt(list.get(currentPos).getYhCuXiao2Data());

					if ((Integer.parseInt(list.get(currentPos).getSelectCount()) - freecount) / Integer.parseInt(list.get(currentPos).getCount()) == 0) {
						modestr = ((Integer.parseInt(list.get(currentPos).getSelectCount()) - freecount) % Integer.parseInt(list.get(currentPos).getCount()) + unit1);
					} else {
						modestr = ((Integer.parseInt(list.get(currentPos).getSelectCount()) - freecount) / Integer.parseInt(list.get(currentPos).getCount()) + unit4 + (Integer.parseInt(list.get(currentPos).getSelectCount()) - freecount) % Integer.parseInt(list
								.get(currentPos).getCount()) + unit1);
					}

					Float lastjiage2 = Float.parseFloat(list.get(currentPos).getXsprice1()) * Float.parseFloat(list.get(currentPos).getZhekoustr1()) / 10 * songcount;
					Float lastjiage3 = Float.parseFloat(list.get(currentPos).getXsprice1()) * Float.parseFloat(list.get(currentPos).getZhekoustr2()) / 10 * cuxiao2count;
					Float lastfinalmoneys = lastjiage2 + lastjiage3 + (Integer.parseInt(list.get(currentPos).getSelectCount()) - freecount - songcount - cuxiao2count) * Float.parseFloat(list.get(currentPos).getXsprice1());

					item_totleprice.setText(Utils.getStringByFolat(String.valueOf(lastfinalmoneys)) + "元");
					list.get(currentPos).setTotalMoney(Utils.getPoint2Num(String.valueOf(lastfinalmoneys)));
					list.get(currentPos).setTotalCount(String.valueOf(Integer.parseInt(list.get(currentPos).getSelectCount()) - freecount));
				}
				// Example: price 10, 12 selected and 5 at rate 8 give 40 + 7 × 10 = 110, with
				// count 12.
				if (list.get(currentPos).getYhDisCount().equals("1")) {
					int youhuicount = Integer.parseInt(list.get(currentPos).getYhDisCountCount());
					Float youhuizhekou = Float.parseFloat(list.get(currentPos).getYhDisCountData());

					if (Integer.parseInt(list.get(currentPos).getSelectCount()) / Integer.parseInt(list.get(currentPos).getCount()) == 0) {
						modestr = (Integer.parseInt(list.get(currentPos).getSelectCount()) % Integer.parseInt(list.get(currentPos).getCount()) + unit1);
					} else {
						modestr = (Integer.parseInt(list.get(currentPos).getSelectCount()) / Integer.parseInt(list.get(currentPos).getCount()) + unit4 + Integer.parseInt(list.get(currentPos).getSelectCount()) % Integer.parseInt(list.get(currentPos).getCount())
								+ unit1);
					}

					Float lastjiage2 = Float.parseFloat(list.get(currentPos).getXsprice1()) * youhuizhekou / 10 * youhuicount;
					Float lastfinalmoney = lastjiage2 + (Integer.parseInt(list.get(currentPos).getSelectCount()) - youhuicount) * Float.parseFloat(list.get(currentPos).getXsprice1());
					item_totleprice.setText(Utils.getStringByFolat(String.valueOf(lastfinalmoney)) + "元");

					list.get(currentPos).setTotalMoney(Utils.getStringByFolat(String.valueOf(lastfinalmoney)));
					list.get(currentPos).setTotalCount(String.valueOf(Integer.parseInt(list.get(currentPos).getSelectCount())));
				}
			}
		}
	}

	/**
	 * Treats any gap between the decor view height and the bottom of the visible frame as the
	 * keyboard showing.
	 */
	private boolean isSoftShowing() {
		int screenHeight = getWindow().getDecorView().getHeight();
		Rect r = new Rect();
		getWindow().getDecorView().getWindowVisibleDisplayFrame(r);
		int usableHeight = r.bottom;
		// Example: a height of 1920 with the visible frame ending at 1200 returns true.
		return screenHeight - usableHeight != 0;
	}

    /**
     * 主要封装了保存所需要的LIST的值生成字符串！
     *
     * @return
     */
    private String getOrderProductCountAndPrice() {
        // Builds detail_biandong. For each line it writes the stock-change id kept in ftype, then
        // eight price_quantity pairs (regular, damage, discount, salesman gift, company gift,
        // company-to-salesman, promotion, second promotion) and the factory price, joined by "_"
        // and ended with ",". Prices use the piece price, and box quantities are multiplied by
        // pieces per box.
        String mReturn = "";
        for (int j = 0; j < list.size(); j++) {
            int yhcount2, yhcount3, yhcount4, yhcount5, yhcount6, yhcount7,
                    yhcount8;
            yhcount2 = Integer.parseInt(list.get(j).getYhZengSongData()); // 赠送
            yhcount3 = Integer.parseInt(list.get(j).getYhDisCountCount()); // 折扣销售
            yhcount4 = Integer.parseInt(list.get(j).getYhZengSongDataCom()); // 公司赠送
            yhcount5 = Integer.parseInt(list.get(j).getYhZengSongDataComToSale()); // 公司赠送货业务销售
            yhcount6 = Integer.parseInt(list.get(j).getYhCuXiaoData()); // 促销N
            yhcount7 = Integer.parseInt(list.get(j).getPosuncount());
            yhcount8 = Integer.parseInt(list.get(j).getYhCuXiao2Data()); // 促销N-M
            // Example: ftype 55, price 10, 12 selected with 2 salesman gifts and factory price 5
            // give "55_10_10_0_0_10_0_0_2_0_0_10_0_0_0_10_0_5,". The regular count is written even
            // when it is zero or negative.
            int v = Integer.parseInt(list.get(j).getSelectCount()) - yhcount2 - yhcount3 - yhcount7
                    - yhcount4 - yhcount5 - yhcount6 - yhcount8;
            /*
             * 第一段：货号_单价_商品数量
             */
            if (v > 0) {
                if (list.get(j).getUnittype().equals("2")) {
                    mReturn = mReturn + list.get(j).getFtype() + "_" + list.get(j).getXsprice1() + "_" + Utils.mul(v + "", list.get(j).getCount());
                } else {
                    mReturn = mReturn + list.get(j).getFtype() + "_" + list.get(j).getXsprice1() + "_" + v;
                }
            } else {
                if (list.get(j).getUnittype().equals("2")) {
                    mReturn = mReturn + list.get(j).getFtype() + "_" + list.get(j).getXsprice1() + "_" + Utils.mul(v + "", list.get(j).getCount());
                } else {
                    mReturn = mReturn + list.get(j).getFtype() + "_" + list.get(j).getXsprice1() + "_" + v;
                }
            }

        /*
       主要是下面的
       第二段返单数量，
       第三段返单折扣价，
       第四段返单赠送,
       第五段返单公司赠送,
       第六段公司赠货业务销售
       第七段返促销
       第八段返促销N-M赠货
       第九段车价 A1_A2_A3_A4_A5_A6_A7_A8_A9 共9段,元素之间用"_"分隔
      */
            if (list.get(j).getTypeposun().equals("1")) {
                // An inactive pair has count 0 with price 0 or the plain price, so every line
                // keeps the same number of fields.
                if (list.get(j).getUnittype().equals("2")) {
                    mReturn = mReturn + "_" + "0" + "_" + Utils.mul(yhcount7 + "", list.get(j).getCount());
                } else {
                    mReturn = mReturn + "_" + "0" + "_" + yhcount7;
                }
            } else {
                mReturn = mReturn + "_" + "0" + "_" + "0";
            }

            // The discount pair price is xsprice1 × rate / 10, for example 10 at rate 8 gives 8.
            if (list.get(j).getYhDisCount().equals("1")) {
                if (list.get(j).getUnittype().equals("2")) {
                    mReturn = mReturn
                            + "_"
                            + Utils.mul(
                            list.get(j).getXsprice1(),
                            Utils.div(
                                    list.get(j).getYhDisCountData(),
                                    "10")) + "_"
                            + Utils.mul(yhcount3 + "", list.get(j).getCount());
                } else {
                    mReturn = mReturn
                            + "_"
                            + Utils.mul(
                            list.get(j).getXsprice1(),
                            Utils.div(
                                    list.get(j).getYhDisCountData(),
                                    "10")) + "_" + yhcount3;
                }
            } else {
                mReturn = mReturn + "_" + list.get(j).getXsprice1() + "_"
                        + "0";
            }

            if (list.get(j).getYhZengSong().equals("1")) {
                if (list.get(j).getUnittype().equals("2")) {
                    mReturn = mReturn + "_" + "0" + "_" + Utils.mul(yhcount2 + "", list.get(j).getCount());
                } else {
                    mReturn = mReturn + "_" + "0" + "_" + yhcount2;
                }
            } else {
                mReturn = mReturn + "_" + "0" + "_" + "0";
            }

            if (list.get(j).getYhZengSongCom().equals("1")) {
                if (list.get(j).getUnittype().equals("2")) {
                    mReturn = mReturn + "_" + "0" + "_" + Utils.mul(yhcount4 + "", list.get(j).getCount());
                } else {
                    mReturn = mReturn + "_" + "0" + "_" + yhcount4;
                }
            } else {
                mReturn = mReturn + "_" + "0" + "_" + "0";
            }

            // The company-to-salesman pair uses zhekoustr1, and the second promotion below uses
            // zhekoustr2, priced the same way.
            if (list.get(j).getYhZengSongComToSale().equals("1")) {
                if (list.get(j).getUnittype().equals("2")) {
                    mReturn = mReturn
                            + "_"
                            + Utils.mul(
                            list.get(j).getXsprice1(),
                            Utils.div(
                                    list.get(j).getZhekoustr1(),
                                    "10")) + "_"
                            + Utils.mul(yhcount5 + "", list.get(j).getCount());
                } else {
                    mReturn = mReturn
                            + "_"
                            + Utils.mul(
                            list.get(j).getXsprice1(),
                            Utils.div(
                                    list.get(j).getZhekoustr1(),
                                    "10")) + "_" + yhcount5;
                }
            } else {
                mReturn = mReturn + "_" + list.get(j).getXsprice1() + "_"
                        + "0";
            }

            if (list.get(j).getYhCuXiao().equals("1")) {
                if (list.get(j).getUnittype().equals("2")) {
                    mReturn = mReturn + "_" + "0" + "_" + Utils.mul(yhcount6 + "", list.get(j).getCount());
                } else {
                    mReturn = mReturn + "_" + "0" + "_" + yhcount6;
                }
            } else {
                mReturn = mReturn + "_" + "0" + "_" + "0";
            }

            if (list.get(j).getYhCu2Xiao().equals("1")) {
                if (list.get(j).getUnittype().equals("2")) {
                    mReturn = mReturn
                            + "_"
                            + Utils.mul(
                            list.get(j).getXsprice1(),
                            Utils.div(
                                    list.get(j).getZhekoustr2(),
                                    "10")) + "_"
                            + Utils.mul(yhcount8 + "", list.get(j).getCount());
                } else {
                    mReturn = mReturn
                            + "_"
                            + Utils.mul(
                            list.get(j).getXsprice1(),
                            Utils.div(
                                    list.get(j).getZhekoustr2(),
                                    "10")) + "_" + yhcount8;
                }
            } else {
                mReturn = mReturn + "_" + list.get(j).getXsprice1() + "_"
                        + "0";
            }

            // Factory price closes the line's segment.
            mReturn = mReturn + "_" + list.get(j).getCjprice1() + ",";
        }
        return mReturn;
    }

    /**
     * 保存检查是否重复开单
     */
    private void checkRepatordebyid() {
        // Asks the server whether this customer already has an order; the reply arrives as
        // what=209.
        params = new RequestParams();
        xhu = new XutilsHttpUtil(this, handlerHolder);
        params.addQueryStringParameter("comid", UserData.CompanyId(this));
        params.addQueryStringParameter("customerid", clientid);
        xhu.xutilsHttp_9(
                "account=PINDAN_MOBILE_CLIENT&act=Check_RepeatorderByCid&",
                "http://203.0.113.35:6013/tools/SignAPI.ashx?", params);
    }

    /**
     * A non-empty data field lists earlier orders. Confirming continues, and the other button
     * opens them in Activity_Sale_Slip under "orderid".
     */
    private void backCheckRepatordebyid(String result) {
        try {
            JSONObject obj = new JSONObject(result);
            String final_str = obj.getString("state");
            if (final_str.equals("false")) {
                DialogFactory.showDialog(this, obj.getString("msg"));
            } else {
                // The ids are kept for the details screen.
                final String orderids = obj.getString("data");
                // 有条数据则弹出提示 确定继续 查看详情
                if (!Utils.isEmpty(obj.getString("data"))) {
                    Dialog_TiaoCenter dialogBase = new Dialog_TiaoCenter(this, "您今日已为该客户开单,是否继续开单？");
                    dialogBase.setOkstr("确定");
                    dialogBase.setCancelstr("查看详情");
                    dialogBase.dialog();
                    dialogBase.setOnAlertListener(new Dialog_TiaoCenter.AlertListener1() {
                        @Override
                        public void ok() {
                            getProSelectInfo();
                        }

                        @Override
                        public void cancel() {
                            Intent intent = new Intent();
                            intent.setClass(
                                    Activity_Order_BianJi_Time.this,
                                    Activity_Sale_Slip.class);
                            intent.putExtra("orderid", orderids);
                            intent.putExtra("ftype", "yikaidan");
                            startActivity(intent);
                        }
                    });
                } else {
                    getProSelectInfo();
                }
            }
        } catch (JSONException e) {
            System.out.println(e.toString());
        }
    }

    /**
     * 检查业务员是否欠款
     *
     * @param qianfei
     */
    private void checkQianKuan(String qianfei) {
        // Sends the salesman and this order's debt for a debt-limit check; the reply arrives as
        // what=207.
        params = new RequestParams();
        xhu = new XutilsHttpUtil(this, handlerHolder);
        params.addQueryStringParameter("comid", UserData.CompanyId(this));
        params.addQueryStringParameter("userid", UserData.UserId(this));
        params.addQueryStringParameter("ywyid", salesid);
        params.addQueryStringParameter("qianfei", qianfei);
        xhu.xutilsHttp_7(
                "account=PINDAN_MOBILE_CLIENT&act=Check_QkYujingByYwyid&",
                "http://203.0.113.35:6013/tools/SignAPI.ashx?", params);
    }

    /**
     * A refusal whose message contains the over-limit phrase lets the user submit anyway through
     * saveClick. Other refusals only show the message, and success saves at once.
     */
    private void backCheckQianKuan(String result) {
        try {
            JSONObject obj = new JSONObject(result);
            String final_str = obj.getString("state");
            if (final_str.equals("false")) {
                if (obj.getString("msg").contains("加上本单欠款后")) {
                    Dialog_TiaoCenter dg = new Dialog_TiaoCenter(this, obj.getString("msg"));
                    dg.setOkstr("继续提交");
                    dg.setCancelstr("返回调整");
                    dg.dialog();
                    dg.setOnAlertListener(new Dialog_TiaoCenter.AlertListener1() {
                        @Override
                        public void ok() {
                            saveClick();
                        }

                        @Override
                        public void cancel() {

                        }
                    });
                } else {
                    DialogFactory.showToastLong(this, obj.getString("msg"));
                }
            } else {
                saveClick();
            }
        } catch (JSONException e) {
            System.out.println(e.toString());
        }
    }

    /**
     * Posts the edited order to Update_OrderById. Amounts come from the header views and from
     * fields set by getTotalCount and getMoLingMoney, the detail JSON from product_detail, and the
     * stock string from getOrderProductCountAndPrice.
     */
    private void saveClick() {
        {
            ArrayMap<String, String> arrayMap = new ArrayMap<String, String>();
            arrayMap.put("comid", UserData.CompanyId(mContext));
            arrayMap.put("currentusername", UserData.UserName(mContext));
            arrayMap.put("orderid", entity.getId());
            arrayMap.put("oldallmoney", entity.getAllmoney());
            arrayMap.put("ydk", edit1.getText().toString());
            // Debt = total − collected, for example 90 − 50 gives 40.
            String qianfeiStr = Utils.getStringByFolat(((Float.parseFloat(totalPrice.getText().toString())) - (Float.parseFloat(Utils.nullToFloat(daiShouMoney.getText().toString())))) + "");
            arrayMap.put("qianfei", qianfeiStr);// 欠费--业务员欠款看板
            // The collected amount goes to agencyprice for "1" and to payprice for any other way;
            // the other field is sent empty.
            if (sendtype1.equals("1")) {
                arrayMap.put("payprice", "");
                arrayMap.put("agencyprice", daiShouMoney.getText().toString());
            } else {
                arrayMap.put("payprice", daiShouMoney.getText().toString());
                arrayMap.put("agencyprice", "");
            }
            if (Utils.isEmpty(youHuiStr)) {
                youHuiStr = "10";
            }
            arrayMap.put("zdata", youHuiStr);

            // mol carries the rounding label as shown, and mol_money the amount it removed.
            arrayMap.put("mol", moLing.getText().toString());// 查看是否满零，val
            arrayMap.put("mol_money", molMoney);// dfk已付款不满零加款
            arrayMap.put("sendtype1", sendtype1);// 结算方式1代收2己付
            // The order type code comes from the label, not from the sendtype2 field.
            arrayMap.put("sendtype2", getNumFrom(order2Type.getText().toString()));// 送货状态2已发
            arrayMap.put("product_detail", product_detail);
            String qiantao = getOrderProductCountAndPrice();
            // The string ends with a comma, which the server value must not have.
            if (qiantao.endsWith(",")) {
                qiantao = qiantao.substring(0, qiantao.length() - 1);
            }


            arrayMap.put("detail_biandong", qiantao);
            String yue = "0";
            // Order types split the money: "1" sends every amount as 0; "2" sends the total as
            // margin and as balance; "3" sends the factory total with no margin and no rebate. A
            // normal order sends margin = total − factory and balance = margin + rebate, for
            // example 90, 60 and 1.8 give 30 and 31.8.
            if (getNumFrom(order2Type.getText().toString()).equals("1")) {// 没发货情况下
                arrayMap.put("allmoney", "0");// 送货单金额
                money_fanli = "0";
                arrayMap.put("money_cj", "0");// 车价
                arrayMap.put("money_chajia", "0");// 差价金额
                arrayMap.put("money_fanli", "0");// 返利金额
            } else if (getNumFrom(order2Type.getText().toString()).equals("2")) {
                arrayMap.put("allmoney", totalPrice.getText().toString());// 送货单金额
                money_fanli = "0";
                arrayMap.put("money_cj", "0");// 车价
                arrayMap.put("money_chajia", totalPrice.getText().toString());// 差价金额
                arrayMap.put("money_fanli", "0");// 返利金额
                yue = totalPrice.getText().toString();
            } else {
                if (getNumFrom(order2Type.getText().toString()).equals("3")) {
                    arrayMap.put("allmoney", totalPrice.getText().toString());// 送货单金额
                    money_fanli = "0";
                    arrayMap.put("money_cj", cjallm);// 车价
                    arrayMap.put("money_chajia", "0");// 差价金额
                    arrayMap.put("money_fanli", money_fanli);// 返利金额
                } else {
                    arrayMap.put("allmoney", totalPrice.getText().toString());// 送货单金额
                    arrayMap.put("money_cj", cjallm);// 车价
                    arrayMap.put("money_chajia", Utils.sub(totalPrice.getText().toString(), cjallm));// 差价金额
                    arrayMap.put("money_fanli", money_fanli);// 返利金额
                    yue = Utils.add(Utils.sub(totalPrice.getText().toString(), cjallm), money_fanli);
                }
            }

            // An edit note built from the URL-encoded remark is added to the order's own reply
            // list, and the whole list is sent as JSON.
            Entity_Work.Entity_Reply reply = new Entity_Work.Entity_Reply();
            reply.setOrderid(entity.getId());
            reply.setUserid(UserData.UserId(mContext));
            reply.setTouserid("");
            reply.setTousername("");
            if (!Utils.isEmpty(remarks.getText().toString())) {
                try {
                    reply.setContent(URLEncoder.encode("重新编辑单据:该订单已被本人编辑，编辑原因:" + remarks.getText().toString(), "Utf-8"));
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
            } else {
                reply.setContent("");
            }
            reply.setCreatedate(Utils.getCurrentTime());
            reply.setUsername(UserData.UserName(mContext));
            // Orders without replies get a new list so the note can be added.
            if (entity.getReplylist() == null) {
                entity.setReplylist(new ArrayList<>());
            }
            entity.getReplylist().add(reply);
            arrayMap.put("replylist", new Gson().toJson(entity.getReplylist()));
            arrayMap.put("ywyid", entity.getYwyid());
            arrayMap.put("customerid", entity.getCustomerid());

            // 收回预付款金额
            if (entity.getStateint().equals("28") || entity.getStateint().equals("4") || entity.getStateint().equals("7")) {
                // States 28, 4 and 7 also send changes against stored values: the new balance
                // minus the old rebate plus margin, and the new debt minus the old qianfei.
                String yIngshou = entity.getQianfei();
                // 新增-预收发款和返利-业务员欠款看板
                arrayMap.put("addmoney_ywy_flcj", Utils.sub(yue, Utils.add(entity.getMoney_fanli(), entity.getMoney_chajia())));
                // 新增预付款金额--客户欠款金额
                arrayMap.put("addmoney_kehu", Utils.sub(qianfeiStr, yIngshou));
            }
            // The reply comes back on an HTTP thread, so UI work is moved with runOnUiThread.
            OKHttpUtils.doPostRequest(mContext, "account=PINDAN_MOBILE_CLIENT&act=Update_OrderById&", arrayMap, new Callback() {
                @Override
                public void onFailure(Call call, IOException e) {
                    Message msg = handlerHolder.obtainMessage();
                    msg.what = 404;
                    handlerHolder.sendMessage(msg);
                }

                @Override
                public void onResponse(Call call, Response response) throws IOException {
                    String result = response.body().string();
                    try {

                        JSONObject obj = new JSONObject(result);
                        String final_str = obj.getString("state");
                        if (final_str.equals("false")) {
                            final String msg = obj.getString("msg");
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    DialogFactory.dialogDismiss(mContext, dialog);
                                    DialogFactory.showToast(mContext, msg);
                                }
                            });
                        } else {
                            Type listtype = new TypeToken<List<GeenDao_Order>>() {
                            }.getType();
                            String dataEncode = obj.getString("data");
                            // isfinish is set false first, so the stock re-sync runs quietly: no
                            // toast and no what=20, which would otherwise run the list-building
                            // branch again.
                            isfinish = false;
                            getKuCunBianDongByOid(entity.getId());
                            ArrayList<GeenDao_Order> mDataList = new Gson().fromJson(dataEncode, listtype);
                            // 将返回的数据重新进行保存 数据库从新保存
                            GeenDao_OrderUtils geenDaoUtils = new GeenDao_OrderUtils(mContext);
                            geenDaoUtils.insertMultMeizi(mDataList, new Gson());

                            // The first returned order goes back with result 11 and pos. With
                            // none, result 3 and pos only are returned.
                            ArrayList<Entity_Work> entity_orders = new GeenDao_OrderUtils(mContext).setDataToList(mDataList, new ArrayList<>());
                            if (entity_orders.size() != 0) {
                                Intent intent = new Intent();
                                intent.putExtra("data", entity_orders.get(0));
                                intent.putExtra("pos", pos);
                                setResult(11, intent);
                            } else {
                                Intent intent = new Intent();
                                intent.putExtra("pos", pos);
                                setResult(3, intent);
                            }
                            // The dialog is closed and the screen finished on the main thread.
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    DialogFactory.dialogDismiss(mContext, dialog);
                                    finish();
                                }
                            });
                        }
                    } catch (JSONException e) {
                        System.out.println(e.toString());
                    }
                }
            });
        }
    }

    /**
     * 初始化下拉刷新布局
     */
    private void swipeRefreshInit() {
        // Pull-to-refresh loads nothing: onRefresh only stops the spinner.
        swipeRefreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.swipeLayout);
        swipeRefreshLayout.setColorSchemeResources(R.color.common_blue);
        swipeRefreshLayout.setSize(SwipeRefreshLayout.DEFAULT);
        swipeRefreshLayout.setProgressViewEndTarget(true, 100);
        // The refresh listener is set, but no data is requested.
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {

            @Override
            public void onRefresh() {
                swipeRefreshLayout.setRefreshing(false);
            }
        });
        listView.setOnScrollListener(new Utils.SwpipeListViewOnScrollListener(swipeRefreshLayout));
    }

    /**
     * Drops pending messages and stops helper requests so no late result touches the closed
     * screen.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (handlerHolder != null) {
            handlerHolder.removeCallbacksAndMessages(null);
        }
        // Also blocks messages that are posted after removeCallbacksAndMessages.
        ispay = false;
        if (xhu != null) {
            xhu.httpFinish();
        }
    }

    /**
     * Posts a changed order with its totals and line counts; the reply arrives as what=208.
     */
    public void saveHttp(String orderdetail2) {
        dialog = DialogFactory.loadDialogBlack(this, getString(R.string.isSaveing));
        xhu = new XutilsHttpUtil(this, handlerHolder);
        params = new RequestParams();
        params.addQueryStringParameter("orderid", orderid);
        params.addQueryStringParameter("comid", UserData.CompanyId(this));
        params.addQueryStringParameter("ywyid", salesid);
        params.addQueryStringParameter("customerid", clientid);
        params.addQueryStringParameter("allmoney", totalPrice.getText()
                .toString());
        params.addQueryStringParameter("orderdetail", orderdetail2);

        String s = "";
        for (int i = 0; i < list.size(); i++) {
            // Box lines keep the box count in flcount and rewrite selectCount as pieces, for
            // example 2 boxes of 12 become 24. This changes the lines in list.
            if (list.get(i).getUnittype().equals("2")) { // 判断当前为大单位
                list.get(i).setFlcount(list.get(i).getSelectCount());
                list.get(i).setSelectCount((Integer.parseInt(list.get(i)
                        .getFlcount()) * Integer.parseInt(list.get(i)
                        .getCount())) + "");
            }
            // Only non-zero lines are written, as id, a fixed date and the count, with the
            // trailing comma cut afterwards.
            if (!list.get(i).getSelectCount().equals("0")) {
                s = s + list.get(i).getId() + "_0000-00-00_"
                        + list.get(i).getSelectCount() + ",";
            }
        }
        String s1 = s;
        if (s.contains(",")) {
            s1 = s.substring(0, s.length() - 1);
        }
        params.addQueryStringParameter("orderdetail2", s1);
        params.addQueryStringParameter("zdata", youHuiStr);
        params.addQueryStringParameter("mol", moLing.getText().toString());
        params.addQueryStringParameter("bak", remarks.getText().toString());
        xhu.xutilsHttp_8(
                "account=PINDAN_MOBILE_CLIENT&act=Save_Order_Xiugai&",
                "http://203.0.113.35:6013/tools/SignAPI.ashx?", params);
    }


    /**
     * Handles the reply to saveHttp.
     */
    private void saveBackInfo(String back) {
        try {
            JSONObject ob = new JSONObject(back);
            if (ob.getString("state").equals("false")) {
                DialogFactory.dialogDismiss(Activity_Order_BianJi_Time.this, dialog);
                save.setEnabled(true);
                // A message that asks for the client data to be completed opens the client edit
                // screen with request code 3; other refusals are shown.
                if (ob.getString("msg").contains("完善")){
                    Intent intent = new Intent(Activity_Order_BianJi_Time.this, Activity_Client_BianJi.class);
                    intent.putExtra("clientid", clientid);
                    intent.putExtra("data", entity);
                    intent.putExtra("bianjistate","2");
                    startActivityForResult(intent, 3);
                }else if(ob.getString("msg").contains("不能重复赠送")){
                    DialogFactory.showDialog(Activity_Order_BianJi_Time.this, ob.getString("msg"));
                }else{
                    DialogFactory.showDialog(Activity_Order_BianJi_Time.this, ob.getString("msg"));
                }
            } else {
                // Success returns result 9 and closes.
                setResult(9,new Intent());
                finish();
            }
        } catch (JSONException e) {
            System.out.println(e.toString());
        }
    }


    /**
     * Builds the reduction popup for rules 5 and 6; the unit labels frame the two inputs as
     * threshold and amount.
     */
    private void popupInit2() {
        View contentView = LayoutInflater.from(this).inflate(R.layout.dialog_pop_product_add, null);
        savePop2 = (TextView) contentView.findViewById(R.id.save);
        titletext1 = (TextView) contentView.findViewById(R.id.text1);
        TextView tvUnit1 = (TextView) contentView.findViewById(R.id.unitMin1);
        TextView tvUnit2 = (TextView) contentView.findViewById(R.id.unitMin2);
        popCount1 = (EditText) contentView.findViewById(R.id.count1);
        popCount2 = (EditText) contentView.findViewById(R.id.count2);
        tvUnit1.setText("元"+"\t\t"+"减");
        tvUnit2.setText("元");


        popupWindow2 = new PopupWindow(contentView,
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        popupWindow2.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        popupWindow2.setFocusable(true);
        popupWindow2.setOutsideTouchable(true);
        popupWindow2.setInputMethodMode(PopupWindow.INPUT_METHOD_NEEDED);
        popupWindow2.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        popupWindow2.update();
        savePop2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                manmoney = popCount1.getText().toString();
                jianmoney= popCount2.getText().toString();
                // Both amounts are required; an empty one keeps the popup open.
                if (Utils.isEmpty(manmoney)){
                    DialogFactory.showDialog(Activity_Order_BianJi_Time.this, "请输入满足金额");
                    return;
                } else if(Utils.isEmpty(jianmoney)){
                    DialogFactory.showDialog(Activity_Order_BianJi_Time.this, "请输入减去金额");
                    return;
                } else {
                    // The label is built from the inputs and the rule is applied to the discounted
                    // total, for example threshold 200 and amount 20.
                    if (moLingid.equals("5")){
                        moLingname = "满"+popCount1.getText().toString()+"元减"+popCount2.getText().toString()+"元";
                        getMoLingMoney(dazheoldMoney);
                        moLing.setText(moLingname);
                        changeAllmoneyTextSee();
                    }else if (moLingid.equals("6")){
                        moLingname = "每满"+popCount1.getText().toString()+"元减"+popCount2.getText().toString()+"元";
                        getMoLingMoney(dazheoldMoney);
                        moLing.setText(moLingname);
                        changeAllmoneyTextSee();
                    }
                    Utils.hideInput(Activity_Order_BianJi_Time.this, view);
                    popupWindow2.dismiss();
                }
            }
        });
    }
    /**
     * Prefills the last threshold and amount for rule 5 or 6, then opens at the bottom with focus
     * on the threshold.
     */
    private void showPop(View v) {
         if (moLingid.equals("5")){
            titletext1.setText("满");
             popCount1.setText(manmoney);
             popCount2.setText(jianmoney);
        }else if (moLingid.equals("6")){
             titletext1.setText("每满");
             popCount1.setText(manmoney);
             popCount2.setText(jianmoney);
        }

        popupWindow2.showAtLocation(v, Gravity.BOTTOM, 0, 0);
        popCount1.requestFocus();
        popCount1.setSelection(popCount1.getText().toString().length());
    }

    /**
     * Shows the product lines. It keeps the activity's list object, so the search filter and line
     * edits appear after notifyDataSetChanged. Row taps go through the activity's currentPos and
     * textView1.
     */
    public class Adapter_Product_List extends BaseAdapter {

        private List<Entity_Client> list; // 产品列表
        private HandlerUtils.HandlerHolder handlerHolder = null;
        private Context context;

        /**
         * The list is kept, not copied, which is why the activity can change it directly.
         */
        public Adapter_Product_List(Context context, List<Entity_Client> list) {
            this.context = context;
            this.list = list;
        }

        @Override
        public int getCount() {
            return list.size();
        }

        @Override
        public Object getItem(int position) {
            return list.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        /**
         * Reuses row views through ViewHolder, then fills name, prices, quantity and promotion
         * text, and may recompute the row amount.
         */
        @Override
        public View getView(final int position, View view, ViewGroup parent) {

            final ViewHolder holder;
            // A new row is inflated only when no recycled view is given.
            if (view == null) {
                view = LayoutInflater.from(context).inflate(R.layout.adapter_product_orderupdate,
                        null);
                holder = new ViewHolder();
                holder.img = (ImageView) view.findViewById(R.id.img);
                holder.layout = (LinearLayout) view.findViewById(R.id.layout);
                holder.name = (TextView) view.findViewById(R.id.name);
                holder.guige = (TextView) view.findViewById(R.id.guige);
                holder.text1 = (TextView) view.findViewById(R.id.text1);
                holder.text2 = (TextView) view.findViewById(R.id.text2);
                holder.text3 = (TextView) view.findViewById(R.id.text3);
                holder.text4 = (TextView) view.findViewById(R.id.text4);
                holder.text5 = (TextView) view.findViewById(R.id.text5);
                view.setTag(holder);
            } else {
                holder = (ViewHolder) view.getTag();
            }

            GlideImageLoader.getInstance().loadImage(mContext, list.get(position).getHeadimg(), R.drawable.img_default_load, R.drawable.img_default_load, holder.img);
            holder.name.setText(list.get(position).getName());
            holder.guige.setText(list.get(position).getGuige());
            // Box lines show sale price and factory price per box, for example a factory price of
            // 5 with 12 per box shows 60. Piece lines show prices per piece.
            if (list.get(position).getUnittype().equals("2")) {
                holder.text1.setText(list.get(position).getXsprice2() + "元/" + list.get(position).getUnit4()); //售价
                holder.text2.setText((Utils.mul(list.get(position).getCjprice1(), list.get(position).getCount())) + "元/" + list.get(position).getUnit4());
            } else {
                holder.text1.setText(list.get(position).getXsprice1() + "元/" + list.get(position).getUnit1());
                holder.text2.setText(list.get(position).getCjprice1() + "元/" + list.get(position).getUnit1());
            }
            // The quantity text always passes unit type "1" to Utils.countToString2, whatever the
            // line's unit type.
            holder.text3.setText(Utils.countToString2(list.get(position).getSelectCount(), list.get(position).getCount(), list.get(position).getUnit1(), list.get(position).getUnit4(), "1"));
            final String unit1 = list.get(position).getUnit1();
            final String unit4 = list.get(position).getUnit4();

            // Any active promotion builds the text5 summary in the line's unit: the box unit for
            // type "2" and the piece unit otherwise.
            if (list.get(position).getYhZengSong().equals("1") ||
                    list.get(position).getYhDisCount().equals("1") ||
                    list.get(position).getYhZengSongCom().equals("1") ||
                    list.get(position).getYhZengSongComToSale().equals("1") ||
                    list.get(position).getYhCuXiao().equals("1") ||
                    list.get(position).getTypeposun().equals("1") ||
                    list.get(position).getYhCu2Xiao().equals("1")) {//赠送优惠
                holder.text5.setText("优惠:"+"含");
                String u = unit1;
                // The box unit is used for type "2" lines.
                if ((list.get(position).getUnittype()).equals("2")){
                    u = unit4;
                }
                //如果该购物车有打折
                if (list.get(position).getYhDisCount().equals("1")) {
                    // With the discount flag on, the discount part is shown only when another
                    // promotion is on or its count is non-zero. Otherwise text5 is emptied, and
                    // the later parts are added after that.
                    if (list.get(position).getYhZengSong().equals("1") ||
                            list.get(position).getYhZengSongCom().equals("1") ||
                            list.get(position).getYhZengSongComToSale().equals("1") ||
                            list.get(position).getYhCuXiao().equals("1") ||
                            list.get(position).getYhCu2Xiao().equals("1")||
                            Integer.parseInt(Utils.nullToZero(list.get(position).getYhDisCountCount()))!=0
                            ) {

                        holder.text5.setText(holder.text5.getText().toString() + list.get(position).getYhDisCountCount() + u + list.get(position).getYhDisCountData() + "折");
                    } else {
                        holder.text5.setText("");
                    }
                }
                //如果该购物车有业务员赠送礼品
                if (list.get(position).getYhZengSong().equals("1")) {
                    holder.text5.setText(holder.text5.getText().toString() + " " + list.get(position).getYhZengSongData() + u + "业务员赠送客户");
                }
                //如果该购物车有公司赠送礼品
                if (list.get(position).getYhZengSongCom().equals("1")) {
                    holder.text5.setText(holder.text5.getText().toString() + " " + list.get(position).getYhZengSongDataCom() + u + "公司赠送客户");
                }
                //如果该购物车有公司赠送业务员的礼品
                if (list.get(position).getYhZengSongComToSale().equals("1")) {
                    holder.text5.setText(holder.text5.getText().toString() + " " + list.get(position).getYhZengSongDataComToSale() + u + "公司赠送业务员");
                }
                //如果该购物车有促销礼品或试用品
                if (list.get(position).getYhCuXiao().equals("1")) {
                    holder.text5.setText(holder.text5.getText().toString() + " " + list.get(position).getYhCuXiaoData() + u + "促销礼品或试用品赠给客户");
                }
                //如果该购物车有赠给业务员的促销礼品或试用品
                if (list.get(position).getYhCu2Xiao().equals("1")) {
                    holder.text5.setText(holder.text5.getText().toString() + " " + list.get(position).getYhCuXiao2Data() + u + "促销礼品或试用品赠给业务员");
                }
                //如果该购物车有破损补发礼品
                if (list.get(position).getTypeposun().equals("1")) {
                    holder.text5.setText(holder.text5.getText().toString() + " " + list.get(position).getPosuncount() + u + "为破损补发或其他补发");
                }
                holder.text5.setVisibility(View.VISIBLE);
            } else {
                holder.text5.setText("");
                holder.text5.setVisibility(View.GONE);
            }


            //如果已经选中数量，就计算该项金额
            if (Utils.isEmpty(list.get(position).getSelectCount())) {
            } else if (list.get(position).getSelectCount().equals("0")) {
            } else {
                // The row amount is recomputed here unless an edit just did it; while isCalculate
                // is set the row keeps the value from onActivityResult.
                if (!isCalculate) {
                    changeItemTotleMoney(position, holder.text4, unit1, unit4);
                }
            }

            final ViewHolder h = holder;
            // A tap stores the row position and its amount view, then requests the product's
            // promotion rules, whose reply opens the edit screen.
            holder.layout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    currentPos = position;
                    getProductZsong(list.get(currentPos).getId());
                    textView1 = h.text4;
                }
            });
            // The first row drawn after an edit clears the flag and recomputes the order total
            // once.
            if (isCalculate) {
                isCalculate = false;
                getTotalCount("1");
            }

            return view;
        }

        private class ViewHolder {
            private ImageView img;
            private LinearLayout layout;
            private TextView name;
            private TextView guige;
            private TextView text1;
            private TextView text2;
            private TextView text3;
            private TextView text4;
            private TextView text5;
        }
    }
}
