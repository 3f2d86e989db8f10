/*
 * Sales order entry screen for one customer. initDate asks the server for the customer's delivery
 * settings and product list, then shows the products in a ListView whose header holds the order
 * settings. The inner adapter edits each line's quantity, unit and promotions, and
 * changeItemTotleMoney writes a line total that getTotalCount adds up. getTotalCount then applies
 * the whole-order discount and rounding to fill the total and cash fields. Saving runs a chain of
 * checks: field validation, price-change confirmation, the arrears check, the repeat-order check
 * and the address lookup. getProSelectInfo then passes everything to the confirmation screen.
 * Every HTTP reply arrives in handlerMessage by its code, and dialogType tells the one shared
 * Dialog_List which branch a pick belongs to.
 */
package com.pelreren.pelreren.work.xiaoshouneiqin;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Rect;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.preference.PreferenceManager;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.text.method.DigitsKeyListener;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lidroid.xutils.http.RequestParams;
import com.pelreren.pelreren.BaseActivity;
import com.pelreren.pelreren.BaseApplication;
import com.pelreren.pelreren.R;
import com.pelreren.pelreren.UserData;
import com.pelreren.pelreren.entity.Entity_Client;
import com.pelreren.pelreren.entity.Entity_Select_Product_ById;
import com.pelreren.pelreren.entity.Entity_Sign;
import com.pelreren.pelreren.entity.Entity_User;
import com.pelreren.pelreren.filedialog.Dialog_TiaoCenter;
import com.pelreren.pelreren.utils.DialogFactory;
import com.pelreren.pelreren.utils.Dialog_Center;
import com.pelreren.pelreren.utils.Dialog_CenterQueLinisin;
import com.pelreren.pelreren.utils.Dialog_List;
import com.pelreren.pelreren.utils.Dialog_SheZhiCenter;
import com.pelreren.pelreren.utils.HandlerUtils;
import com.pelreren.pelreren.utils.LogUtils;
import com.pelreren.pelreren.utils.Utils;
import com.pelreren.pelreren.utils.XutilsHttpUtil;
import com.pelreren.pelreren.utils.voice.VoiceRecognition;
import com.pelreren.pelreren.utils.voice.control.MyRecognizer;
import com.pelreren.pelreren.utils.voice.recognization.ChainRecogListener;
import com.pelreren.pelreren.utils.voice.recognization.CommonRecogParams;
import com.pelreren.pelreren.utils.voice.recognization.MessageStatusRecogListener;
import com.pelreren.pelreren.utils.voice.recognization.offline.OfflineRecogParams;
import com.pelreren.pelreren.utils.voice.recognization.online.OnlineRecogParams;
import com.pelreren.pelreren.utils.voice.ui.BaiduASRDigitalDialog;
import com.pelreren.pelreren.utils.voice.ui.DigitalDialogInput;
import com.pelreren.pelreren.utils.voice.util.AutoCheck;
import com.pelreren.pelreren.work.Activity_Jiage_Updata;
import com.pelreren.pelreren.work.kehu.Activity_Client_BianJi;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Map;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 添加订单
 *
 * Order-entry screen. The activity itself is the click, focus, list-item and message listener for
 * the views it wires up.
 *
 * Sales order entry screen. One Dialog_List serves every pick list, and the dialogType field
 * routes each pick to its branch. Other screens are opened with request codes 0, 3, 4, 5, 9, 10
 * and 13.
 *
 * Order entry screen. One onClick handles every tappable view by comparing identity. Each picker
 * stores a code in dialogType before opening the shared dialog_List: "1" order type, "2" rounding,
 * "3" payment term, "5" balance type, "6" return reason, "7" freight payer, "9" order subtype. The
 * logistics screen sets it to "".
 *
 * Sales order activity: handles the results returned from other screens, item price and
 * discount updates, logistics and charge-bearing selections, and the address lookup request.
 *
 * 销售开单
 */
public class Activity_Order_XiaoShouKaiDan extends BaseActivity implements View.OnClickListener,
        View.OnFocusChangeListener, AdapterView.OnItemClickListener, AdapterView.OnItemLongClickListener,
        HandlerUtils.OnReceiveMessageListener {
    /**
     * Index into list of the item currently edited in the popup.
     * Index into list of the item whose offer lookup is pending.
     */
    private int currentPos;
    /**
     * Recognizer state: initRecog sets it to 2, and handleMsg then copies any recognizer status
     * from 2 to 6 into it.
     */
    private int status;
    // editDel: 清除
    // imgSearch: 搜索
    private ImageView back, img_more, img_void, imgSearch, editDel, img4, img5, img6, img7, img8, img9, img10;
    // wuliu: 物流
    // wuliujunfei: 物流均费
    // orderType: 订单类型 销售／退货
    private TextView titleName, save, savePop, noData, summationPrice, heji, chengdan, orderType, orderTypeSub, order2Type, chengdan2, textView1,
            textView2, text1, text1_title, yuems, wuliuinfo, wuliu, minUnit, yueType, tuihuo, tuihuoreson, money2, yuantext, zenghuo, moLing, qianFei, youHui,
            wuliujunfei, beizhu, topLayout, totalPrice;
    /**
     * minPrice is the popup's single input box. It holds an item quantity when minUnit is empty
     * and a whole-order discount when minUnit has text.
     */
    private EditText daiShouMoney, remarks, searchEdit, minPrice;
    //moneyText存代收现金   yuantext 存元
    private TextView moneyText;
    private LinearLayout addLayout, layout, layout1, layout4, layout9, chengdanLayout,
            hejiLayout, yueLayout, totalLayout, layoutDaiShou, chengdan2Layout, searchLayout;
    private ListView listView;
    private Dialog_List dialog_List;//列表弹出框
    /**
     * Shows the factory-price total ("厂价") that getTotalCount builds in cjallm.
     */
    private TextView cjallmoney;
    private CheckBox visibleSelectBox;
    private Entity_User entity;
    private Entity_Sign entity_Sign;
    private PopupWindow popupWindow;
    /**
     * Header row added to listView, so adapter positions start at 1 in ListView terms.
     * onItemLongClick subtracts one for this reason.
     */
    private View viewHeader;
    // mchengdantype: 1=固定 2=比例
    // salesid: 业务员id
    // clientid: 客户编号
    private String clientid, clientlat, orderid, ids, salesid, ywyname, mchengdantype, wuliudata;
    // 产品列表Adapter
    private Adapter_Product_List adapter;
    // 服务定制接口类
    private XutilsHttpUtil xhu = null;
    /** 选中产品的序号计数 */
    private int moncout = 0;
    // 网络请求参数
    private RequestParams params;
    // 产品数据
    /** 产品信息数组 初始化 */
    private ArrayList<Entity_Client> list = new ArrayList<>();//商品列表
    /**
     * Scratch list reused by the hidden-checkbox filter and by getTopfromAll. It collects lines
     * whose selected count is "0".
     */
    private ArrayList<Entity_Client> listNoSelect = new ArrayList<>();
    /**
     * Selected lines, which getTopfromAll sorts by barcode, the order in which they were first
     * added.
     */
    private ArrayList<Entity_Client> listYes = new ArrayList<>();
    /**
     * Every product line: the server's list plus lines added later. The search filter rebuilds
     * list from it, and getTotalCount sums over it, so lines a search hides still count.
     */
    private ArrayList<Entity_Client> listTemp = new ArrayList<>();
    /**
     * Products already on this order. Their ids are comma-joined into "haveids" for the product
     * picker. httpBackInfo and addlist append to it.
     */
    private ArrayList<Entity_Client> listAll = new ArrayList<>();
    /**
     * A second parse of the same product reply, so these objects are separate from the ones the
     * screen edits. panduanjiage compares their price1 with the edited lines to spot price
     * changes.
     */
    private ArrayList<Entity_Client> yuanlist = new ArrayList<>();
    /**
     * The selected lines taken at save time. panduanjiage drops a line from it once the user
     * accepts that line's price change.
     */
    private ArrayList<Entity_Client> listSelect = new ArrayList<>();

    /** 列表中显示的附加信息类型 */
    private String selectType = "";
    /**
     * Percentage for the excess-freight rule. The amount is cjbili / 100 × cjallm; for example, 5
     * and a factory total of 2000 give 100.
     */
    private String cjbili = "";//成交比例
    /**
     * Excess-freight rule from the server or from results 11/12. It is "_"-separated: a first part
     * of "0" means the customer pays the excess, anything else means the salesman, and the second
     * part is cjbili. Setting one of detail3/detail4 clears the other.
     */
    private String carryfeetypedetail3 = "";
    /**
     * Same layout as carryfeetypedetail3, set by results 14/15. Its display text uses totalPrice
     * rather than cjallm.
     */
    private String carryfeetypedetail4 = "";
    /**
     * "0" or empty means no logistics chosen. Every check in this class treats both as unset.
     * This stays "0" until a logistics response supplies logisticsid, and it is sent as-is when
     * saving.
     * "0" or empty means no logistics company has been chosen yet.
     */
    private String wuliuId = "0";
    /**
     * Balance-type id from picker "5". Wherever the balance section is shown again, it is emptied
     * and yueType reads "必填", so save asks for a fresh choice.
     */
    private String yuet = "";
    /**
     * Amount of freight the customer bears, from result 9. For prepay orders getTotalCount adds it
     * to the total to get the payment amount.
     */
    private String kehuchengda = "";
    /**
     * Sort direction sent as "desc" with the product request, together with selectType.
     */
    private String selectDesc = "desc";
    /**
     * Caller tag from the intent. The value "Fragment_Main_User" limits choices in the same way as
     * user role "6".
     */
    private String src;
    /**
     * Whole-order discount in tenths: "10" means no discount and "8.5" means 85%. Totals are money
     * × youHuiStr / 10, so 200.00 at "8.5" gives 170.00.
     */
    private String youHuiStr = "";
    /**
     * Index into moLingArray, "0" to "4", which getMoLingMoney reads to pick the rounding step.
     */
    private String moLingid = "0";
    private String moLingname = "";
    /**
     * Sum of the selected line totals before the whole-order discount, written by getTotalCount.
     * The discount popup multiplies it again as the user types.
     */
    private String oldMoney = "0.00";
    /**
     * Total after the whole-order discount but before rounding. It is the input that
     * getMoLingMoney trims.
     */
    private String dazheoldMoney = "0.00";
    /**
     * Delivery-type choices for picker "1"; the itemClick branch matches these labels exactly.
     */
    private String[] typeArray = {"代收货款", "不代收货款", "客户自提"};
    /**
     * Subtype choices for picker "9" when the delivery type is 代收货款 or 客户自提 and the user is not
     * restricted.
     */
    private String[] typeArray3 = {"普通订单", "整单赠送给客户", "整单赠送给业务员", "整单不计算返利差价"};
    /**
     * The same choices plus 先打款后发货, offered for 不代收货款 orders.
     */
    private String[] typeArray4 = {"普通订单", "整单赠送给客户", "整单赠送给业务员", "整单不计算返利差价", "先打款后发货"};
    /**
     * Balance choices for picker "5" on every delivery type other than 客户自提.
     */
    private String[] yuetypeArray = {"欠款", "代收"};
    private String[] tuihuotypeArray = {"滞销", "质量问题"};
    /**
     * Balance choices for picker "5" on self-pickup orders. Choosing 先打款 relabels text1 as 应打款.
     */
    private String[] yuetype2Array = {"先打款", "做为欠款"};
    /**
     * Payment-term choices for picker "3". The choice only sets orderTypeSub's text.
     */
    private String[] zqArray = {"货到付款", "月底付款", "其他"};
    /**
     * Rounding choices. The array index is the picker id that becomes moLingid.
     */
    private String[] moLingArray = {"不抹零", "抹零到1元整", "抹零到10元整", "抹零到100元整", "抹零到1000元整"};
    /**
     * Freight-bearer choices for picker "7"; the ids are array indexes.
     */
    private String[] cdfArray = {"客户", "公司", "业务员", "按比例共同承担"};
    /**
     * Long-press menu on the logistics row, shown through picker "10".
     */
    private String[] logchangeArray = {"手动修改指定物流", "指定物流修改日志"};
    /**
     * Long-press menu on the bearer rows, also shown through picker "10".
     */
    private String[] yunfeiArray = {"手动修改运费承担方", "运费承担方修改日志"};
    /**
     * Return logistics text. Once a return reason is known it is stored as "reason_info".
     */
    private String wuliuinfotet = "";
    /**
     * Joined address text from the chosen or single address. getProSelectInfo refuses to go on
     * while it is empty and the logistics row is showing.
     */
    private String addName = "";
    // 物流地址id
    private String wldzid = "";
    /**
     * Why the address lookup started: "1" from the save flow, "2" from the add-product button.
     * backAddressList and picker "4" branch on it.
     */
    private String wldztype = "";
    private String cdf = "";
    /** 弹出提示框 */
    private ArrayList<Entity_Sign> listPop = new ArrayList<>();
    /**
     * Set once an item quantity has been changed through the popup.
     * This is set by row click handlers and cleared by the first getView that sees it.
     */
    private Boolean isCalculate = false;
    /**
     * Fixed-bearer string sent as carryfeetypedetail2, five "_" parts. Its first part follows the
     * bearer shown in chengdan ("0" 客户, "1" 公司, "2" 业务员). The second part holds the excess amount
     * when an excess rule applies.
     */
    private String gudingchengdan = "";
    /**
     * Ratio string "customer_company_salesman" in percent, for example "50_30_20". It is "0_0_0"
     * when the server sends none.
     */
    private String bilichengdan = "";
    /***物流地址集合**/
    private ArrayList<Entity_Client.AddressDetail> addde;
    /**
     * Server bearer code from the logistics reply. checkcarryfeecdtype hides the bearer rows for
     * "-1" when the user is restricted.
     */
    private String carryfeecdtype = "";
    /**
     * Lines the server flagged under market protection. Tapping "查看详情" shows them in
     * Activity_OrderByProduct_List.
     */
    private ArrayList<Entity_Client> listthrem = new ArrayList<>();
    /**
     * Products returned by the product picker (result 0). They wait here until backListData,
     * addlist or result 6 add them to list.
     */
    private ArrayList<Entity_Client> listAdd;
    /**
     * Reset to 0 by picker "1"; the line long-press on linearLayout acts only while it is 0.
     */
    private int tuitype = 0;
    /**
     * False when a line discount and a whole-order discount apply together; saveClick then asks
     * before going on.
     */
    private Boolean flag = true;
    /**
     * Factory-price total as a decimal string, built by getTotalCount with Utils.add and
     * Utils.mul. It is "0" until then.
     */
    private String cjallm = "0";
    /**
     * "1" while the bearer is being changed from the long-press menu, so each resulting choice is
     * also saved to the customer record by savechengdaninfoHttp. Normal taps set "0".
     */
    private String updatachengdan = "0";
    private Dialog_Center dialog_Center;
    /**
     * Receives recognizer status messages and passes them to handleMsg.
     */
    private Handler handler2;
    /** 附加提示框选择  选择框类型*/
    private String dialogType;
    /**
     * True from start() until result 16 returns. While it is true, onPause and the mic button
     * leave the recognizer alone.
     */
    private boolean running = false;
    /**
     * Nothing in this class sets it to true, so initRecog skips loading the offline engine.
     */
    private boolean enableOffline = false;
    private CommonRecogParams apiParams;
    private DigitalDialogInput input;
    private MyRecognizer myRecognizer;
    private ChainRecogListener listener;
    /**
     * Sends XutilsHttpUtil replies to this activity's handlerMessage.
     */
    private HandlerUtils.HandlerHolder handlerHolder = null;
    /**
     * Cleared in onDestroy. Both handlerMessage methods then drop replies that arrive after the
     * screen is gone.
     */
    private boolean ispay = true;
    /**
     * Kept so showPop can remove the previous watcher; without this each popup opening would add
     * another watcher.
     */
    private TextWatcher minPriceWatcher;

    @Override
    protected void setConvertView(Bundle savedInstanceState) {
        // Inflates the screen root into the inherited view field that findViewById reads from.
        view = inflater.inflate(R.layout.activity_order_add, null);
    }

    @Override
    protected void findViewById() {
        back = (ImageView) view.findViewById(R.id.img_back);//返回
        addLayout = (LinearLayout) view.findViewById(R.id.addLayout);
        listView = (ListView) findViewById(R.id.listView);
        titleName = (TextView) view.findViewById(R.id.titleName);
        save = (TextView) view.findViewById(R.id.save);
        noData = (TextView) view.findViewById(R.id.noData);
        topLayout = (TextView) view.findViewById(R.id.topLayout);
        visibleSelectBox = (CheckBox) view.findViewById(R.id.visibleSelectBox);

        // topLayout works as the "move selected to top" button; the filter checkbox is hidden.
        topLayout.setVisibility(View.VISIBLE);
        visibleSelectBox.setVisibility(View.GONE);

    }

    @Override
    protected void setListener() {
        back.setOnClickListener(this);
        addLayout.setOnClickListener(this);
        save.setOnClickListener(this);
        topLayout.setOnClickListener(this);
        // Filter toggle. Checking moves zero-count lines out of list into listNoSelect. Unchecking
        // clears list and refills it from listNoSelect.
        visibleSelectBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                dialog = DialogFactory.loadDialogBlack(Activity_Order_XiaoShouKaiDan.this, getString(R.string.isloading));
                if (isChecked) {
                    listNoSelect.clear();
                    for (int i = 0; i < list.size(); i++) {
                        if (list.get(i).getSelectCount().equals("0")) {
                            listNoSelect.add(list.get(i));
                        }
                    }
                    list.removeAll(listNoSelect);
                } else {
                    list.clear();
                    list.addAll(listNoSelect);
                }
                // noData is shown whenever the filtered list is empty.
                if (list.size() > 0) {
                    noData.setVisibility(View.GONE);
                } else {
                    noData.setVisibility(View.VISIBLE);
                }
                adapter.notifyDataSetChanged();
                DialogFactory.dialogDismiss(Activity_Order_XiaoShouKaiDan.this, dialog);
            }
        });
    }
    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        if (hasFocus) {
            remarks.setCursorVisible(true);
            daiShouMoney.setCursorVisible(true);
        } else {//失去焦点的Event
            remarks.setCursorVisible(false);
            daiShouMoney.setCursorVisible(false);
        }
    }

    /**
     * Reads the caller's extras. Without extras, clientid, src and entity stay null and
     * initPermission is not called.
     */
    private void receiveValue() {
        Bundle data = getIntent().getExtras();
        if (data != null) {
            src = data.getString("src");
            clientid = data.getString("clientid");
            clientlat = data.getString("clientlat");
            salesid = data.getString("salesid");

            titleName.setText(data.getString("name"));
            entity = (Entity_User) data.getSerializable("data");
            ywyname = data.getString("ywyname");
            // Asks at startup for the permissions still missing (request code 123) so that voice
            // input can work later.
            initPermission();
        }
    }

    //头部初始化
    private void listViewHeadInit(){

        // The header holds every order setting and is added to listView, so it scrolls with the
        // products.
        viewHeader = View.inflate(this, R.layout.listview_header_order_xiaoshoukaidan, null);

        totalLayout = viewHeader.findViewById(R.id.totalLayout);
        layout4 = viewHeader.findViewById(R.id.layout4);
        layout = viewHeader.findViewById(R.id.layout);
        layout1 = viewHeader.findViewById(R.id.layout1);
        layout9 = viewHeader.findViewById(R.id.layout9);
        img_more = viewHeader.findViewById(R.id.img_more);
        img4 = viewHeader.findViewById(R.id.img4);
        img5 = viewHeader.findViewById(R.id.img5);
        img6 = viewHeader.findViewById(R.id.img6);
        img7 = viewHeader.findViewById(R.id.img7);
        img8 = viewHeader.findViewById(R.id.img8);
        img9 = viewHeader.findViewById(R.id.img9);
        img10 = viewHeader.findViewById(R.id.img10);
        img_void = viewHeader.findViewById(R.id.img_void);
        layoutDaiShou = viewHeader.findViewById(R.id.layoutDaiShou);
        chengdanLayout = viewHeader.findViewById(R.id.chengdanLayout);
        chengdan2Layout = viewHeader.findViewById(R.id.chengdan2Layout);
        hejiLayout = viewHeader.findViewById(R.id.hejiLayout);
        totalPrice = viewHeader.findViewById(R.id.totalPrice);
        money2 = viewHeader.findViewById(R.id.money2);

        orderType = viewHeader.findViewById(R.id.orderType);
        order2Type = viewHeader.findViewById(R.id.order2Type);
        wuliuinfo = viewHeader.findViewById(R.id.wuliuinfo);
        text1_title = viewHeader.findViewById(R.id.text1_title);
        zenghuo = viewHeader.findViewById(R.id.zenghuo);
        tuihuo = viewHeader.findViewById(R.id.tuihuo);
        tuihuoreson = viewHeader.findViewById(R.id.tuihuoreson);
        beizhu = viewHeader.findViewById(R.id.beizhu);
        orderTypeSub = viewHeader.findViewById(R.id.orderTypeSub);
        heji = viewHeader.findViewById(R.id.heji);
        cjallmoney = viewHeader.findViewById(R.id.cjallmoney);//含税合计文本
        yueType = viewHeader.findViewById(R.id.yueType);//余额类型
        yuems = viewHeader.findViewById(R.id.yuems);//余额描述
        summationPrice = viewHeader.findViewById(R.id.summationPrice);//合计金额
        wuliu = viewHeader.findViewById(R.id.wuliu);//物流
        wuliujunfei = viewHeader.findViewById(R.id.wuliujunfei);//物流费用
        remarks = viewHeader.findViewById(R.id.remarks);//备注
        youHui = viewHeader.findViewById(R.id.youHui);//优惠金额
        moLing = viewHeader.findViewById(R.id.moLing);//抹零金额
        qianFei = viewHeader.findViewById(R.id.qianFei);//欠费金额
        daiShouMoney = viewHeader.findViewById(R.id.money);//代收金额
        moneyText = viewHeader.findViewById(R.id.moneyText);//优惠后文本
        yuantext = viewHeader.findViewById(R.id.yuantext);//合计文本原
        text1 = viewHeader.findViewById(R.id.text1);//合计类型
        chengdan = viewHeader.findViewById(R.id.chengdan);//承担物流
        chengdan2 = viewHeader.findViewById(R.id.chengdan2);//物流费用承担方
        yueLayout = viewHeader.findViewById(R.id.yueLayout);//余额布局

        imgSearch = viewHeader.findViewById(R.id.imgSearch);//搜索图标
        // img_more is looked up again here with the same id; it is the same view as above.
        img_more = viewHeader.findViewById(R.id.img_more);//三个点图标
        searchLayout = viewHeader.findViewById(R.id.searchLayout);//搜索布局
        editDel = viewHeader.findViewById(R.id.searchDel);//删除搜索内容
        searchEdit = viewHeader.findViewById(R.id.searchEdit);//搜索编辑框

        imgSearch.setOnClickListener(this);//搜索图标
        editDel.setOnClickListener(this);//删除搜索内容
        yueType.setOnClickListener(this);//余额类型
        chengdan.setOnClickListener(this);
        layout.setOnClickListener(this);//选择物流信息
        youHui.setOnClickListener(this);//优惠金额
        moLing.setOnClickListener(this);//抹零金额
        layout1.setOnClickListener(this);
        img_void.setOnClickListener(this);
        img_void.setVisibility(View.VISIBLE);

        // Long-press on the logistics row opens the change/log menu (picker "10"), except for role
        // "6" or a Fragment_Main_User caller. Returning true stops a click from following.
        layout.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                if(!UserData.UserRole(Activity_Order_XiaoShouKaiDan.this).equals("6") && !src.equals("Fragment_Main_User") ){
                    listPop.clear();
                    dialogType = "10";
                    // listSelect is cleared here; save fills it again before use.
                    listSelect.clear();
                    for (int i = 0; i < logchangeArray.length; i++) {
                        entity_Sign = new Entity_Sign();
                        entity_Sign.setName(logchangeArray[i]);
                        listPop.add(entity_Sign);
                    }
                    dialog_List.dialogInit(listPop);

                }
                return true;
            }
        });

        // Long-press on the bearer row offers manual bearer change or its log through picker "10",
        // with the same role limit.
        chengdanLayout.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                if(!UserData.UserRole(Activity_Order_XiaoShouKaiDan.this).equals("6") && !src.equals("Fragment_Main_User") ){
                    listPop.clear();
                    dialogType = "10";
                    listSelect.clear();
                    for (int i = 0; i < yunfeiArray.length; i++) {
                        entity_Sign = new Entity_Sign();
                        entity_Sign.setName(yunfeiArray[i]);
                        listPop.add(entity_Sign);
                    }
                    dialog_List.dialogInit(listPop);

                }
                return true;
            }
        });

        // The bearer text has the same long-press as its row.
        chengdan.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                if(!UserData.UserRole(Activity_Order_XiaoShouKaiDan.this).equals("6") && !src.equals("Fragment_Main_User") ){
                    listPop.clear();
                    dialogType = "10";
                    listSelect.clear();
                    for (int i = 0; i < yunfeiArray.length; i++) {
                        entity_Sign = new Entity_Sign();
                        entity_Sign.setName(yunfeiArray[i]);
                        listPop.add(entity_Sign);
                    }
                    dialog_List.dialogInit(listPop);

                }
                return true;
            }
        });

        chengdan2.setOnClickListener(this);
        orderType.setOnClickListener(this);
        order2Type.setOnClickListener(this);//尾款类型监听事件
        img_more.setOnClickListener(this);
        orderTypeSub.setOnClickListener(this);//改变退货金额的图标的监听事件
        tuihuoreson.setOnClickListener(this);
        // Both text fields share onFocusChange, which toggles their cursors.
        remarks.setOnFocusChangeListener(this);//备注
        daiShouMoney.setOnFocusChangeListener(this);
        // Decimal entry, digits and point only. Utils.setPoint limits it to two decimals.
        daiShouMoney.setInputType(InputType.TYPE_NUMBER_FLAG_DECIMAL);
        daiShouMoney.setKeyListener(DigitsKeyListener.getInstance("0123456789."));
        Utils.setPoint(daiShouMoney,2);//设置小数点位数
        daiShouMoney.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

                // For return orders the cash field holds a refund, which may not exceed the goods
                // total; a larger value is erased.
                if(orderType.getText().toString().equals("退货")){
                    if(Float.parseFloat(Utils.nullToFloat(totalPrice.getText().toString()))-Float.parseFloat(Utils.nullToFloat(daiShouMoney.getText().toString()))<0){
                        daiShouMoney.setText("");
                        DialogFactory.showDialog(Activity_Order_XiaoShouKaiDan.this,"退款金额不得大于选择货品总金额");
                    }
                }else{
                    // Prepay on 不代收货款 and self-pickup orders share the balance-row logic. Other
                    // types only relabel text1.
                    if((orderType.getText().toString().equals("不代收货款")&&order2Type.getText().toString().equals("先打款后发货"))
                            || orderType.getText().toString().equals("客户自提")){
                        if(Float.parseFloat(Utils.nullToFloat(totalPrice.getText().toString()))-Float.parseFloat(Utils.nullToFloat(daiShouMoney.getText().toString()))>0){
                            yueLayout.setVisibility(View.VISIBLE);
                            yuems.setText(Utils.getPoint2Num(""+Utils.formatComma2BigDecimal(Float.parseFloat(Utils.nullToFloat(totalPrice.getText().toString()))-Float.parseFloat(Utils.nullToFloat(daiShouMoney.getText().toString())))));
                            yuet = "";
                            yueType.setText("必填");
                        }else{
                            yueLayout.setVisibility(View.GONE);
                            if(Float.parseFloat(Utils.nullToFloat(totalPrice.getText().toString()))-Float.parseFloat(Utils.nullToFloat(daiShouMoney.getText().toString()))<0){
                                if(text1.getText().toString().contains("欠款")){
                                    text1.setText("超额收款:");
                                }
                            }else{
                                text1.setText("欠款:");
                            }
                        }
                    }else{
                        if(Float.parseFloat(Utils.nullToFloat(totalPrice.getText().toString()))-Float.parseFloat(Utils.nullToFloat(daiShouMoney.getText().toString()))<0){
                            if(text1.getText().toString().contains("欠款")){
                                text1.setText("超额收款:");
                            }
                        }else{
                            text1.setText("欠款:");
                        }
                    }
                    // qianFei shows the absolute gap, so an overpayment of 20 and a shortfall of
                    // 20 both read 20.00. text1 tells them apart.
                    qianFei.setText(Utils.getPoint2Num(""+Utils.formatComma2BigDecimal(Math.abs(Float.parseFloat(Utils.nullToFloat(totalPrice.getText().toString()))-Float.parseFloat(Utils.nullToFloat(daiShouMoney.getText().toString()))))));
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        searchEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            // Live search: list is rebuilt from listTemp on lines whose name contains the trimmed
            // text. An empty box restores the full list. Lines hidden this way are still held in
            // listTemp.
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                list.clear();
                if(s.length() > 0){
                    editDel.setVisibility(View.VISIBLE);
                    for (int i = 0; i < listTemp.size(); i++) {
                        if(listTemp.get(i).getName().contains(searchEdit.getText().toString().trim())){
                            list.add(listTemp.get(i));
                        }
                    }
                }else{
                    // The clear button shows only while there is text.
                    editDel.setVisibility(View.GONE);
                    list.addAll(listTemp);
                }
                adapter.notifyDataSetChanged();
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });


        // The header is added before httpBackInfo calls setAdapter; older Android versions reject
        // addHeaderView after an adapter is set.
        listView.addHeaderView(viewHeader);
    }

    @Override
    protected void initDate() {
        // Order matters: receiveValue supplies clientid for the requests, handlerHolder must exist
        // before any XutilsHttpUtil is created, and the header views must exist before the dialog
        // callback and replies touch them.
        receiveValue();
        handlerHolder = new HandlerUtils.HandlerHolder(this);
        listViewHeadInit();
        popupInit();
        dialog_List = new Dialog_List(this);
        // One callback serves every pick list. dialogType, set just before each dialogInit, tells
        // the branches apart. id is the Entity_Sign id, set only by some pickers; name is the
        // shown label.
        dialog_List.setDialogSortListListener(new Dialog_List.DialogSortListListener() {

            @Override
            public void itemClick(String id, String name) {
                // Delivery-type pick ("1"): first resets the header to its defaults (cash field
                // enabled, summary hidden, bearer row hidden), then sets up the section for the
                // chosen label.
                if (dialogType.equals("1")) {
                    daiShouMoney.setEnabled(true);
                    zenghuo.setVisibility(View.GONE);
                    tuihuo.setVisibility(View.GONE);
                    beizhu.setVisibility(View.VISIBLE);

                    moLing.setVisibility(View.VISIBLE);
                    youHui.setVisibility(View.VISIBLE);
                    addLayout.setVisibility(View.VISIBLE);
                    layoutDaiShou.setVisibility(View.VISIBLE);
                    layout4.setVisibility(View.VISIBLE);
                    remarks.setVisibility(View.VISIBLE);
                    tuihuoreson.setVisibility(View.GONE);
                    layout9.setVisibility(View.GONE);
                    layout1.setVisibility(View.GONE);
                    chengdanLayout.setVisibility(View.GONE);
                    tuitype = 0;
                    daiShouMoney.setVisibility(View.VISIBLE);
                    orderTypeSub.setVisibility(View.GONE);
                    img5.setVisibility(View.GONE);
                    // Cash on delivery: the cash field is the amount to collect, and the arrears
                    // figure is the gap between it and the total.
                    if (name.equals("代收货款")) {
                        orderType.setText(name);
                        img_more.setVisibility(View.VISIBLE);
                        yueLayout.setVisibility(View.GONE);
                        yuantext.setVisibility(View.VISIBLE);
                        checkcarryfeecdtype();
                        order2Type.setText("普通订单");
                        moneyText.setText("代收现金");
                        LogUtils.e(wuliu.getText().toString());
                        layout.setVisibility(View.VISIBLE);
                        if (Float.parseFloat(totalPrice.getText().toString()) - Float.parseFloat(Utils.nullToFloat(daiShouMoney
                                .getText().toString())) < 0) {
                            if (text1.getText().toString().contains("欠款")) {
                                text1.setText("超额收款:");
                            }
                        } else {
                            text1.setText("欠款:");
                        }
                        qianFei.setText(Utils.getPoint2Num(Utils.formatComma2BigDecimal(Math.abs(Float.parseFloat(totalPrice
                                .getText().toString()) - Float.parseFloat(Utils.nullToFloat(daiShouMoney.getText().toString()))))
                                + ""));

                    } else if (name.equals("不代收货款")) {
                        orderType.setText(name);
                        img_more.setVisibility(View.VISIBLE);
                        order2Type.setText("普通订单");
                        moneyText.setText("账期");
                        layoutDaiShou.setVisibility(View.GONE);
                        yuantext.setVisibility(View.GONE);
                        daiShouMoney.setVisibility(View.GONE);
                        orderTypeSub.setVisibility(View.VISIBLE);
                        img5.setVisibility(View.VISIBLE);
                        checkcarryfeecdtype();
                        layout.setVisibility(View.VISIBLE);
                        yueLayout.setVisibility(View.GONE);
                        text1.setText("欠款:");
                        qianFei.setText(Utils.getPoint2Num(Utils.formatComma2BigDecimal(Float.parseFloat(totalPrice.getText()
                                .toString())) + ""));
                        zenghuo.setText("摘要");
                        zenghuo.setVisibility(View.VISIBLE);
                        beizhu.setVisibility(View.GONE);
                    } else if (name.equals("先打款后发货")) {
                        orderType.setText("打款后发货");
                        yueLayout.setVisibility(View.GONE);
                        moneyText.setText("打款金额");
                        yuantext.setVisibility(View.VISIBLE);
                        checkcarryfeecdtype();
                        zenghuo.setText("摘要");
                        zenghuo.setVisibility(View.VISIBLE);
                        beizhu.setVisibility(View.GONE);

                        layout.setVisibility(View.VISIBLE);
                        if (Float.parseFloat(totalPrice.getText().toString()) - Float.parseFloat(Utils.nullToFloat(daiShouMoney
                                .getText().toString())) > 0) {
                            yueType.setText("必填");
                            yuet = "";
                            yueLayout.setVisibility(View.VISIBLE);
                            yuems.setText(Utils.getPoint2Num(Utils.formatComma2BigDecimal(Float.parseFloat(totalPrice.getText()
                                    .toString()) - Float.parseFloat(Utils.nullToFloat(daiShouMoney.getText().toString())))
                                    + ""));
                        } else {
                            yueLayout.setVisibility(View.GONE);
                            qianFei.setText(Utils.getPoint2Num(Utils.formatComma2BigDecimal(Math.abs(Float.parseFloat(totalPrice
                                    .getText().toString()) - Float.parseFloat(Utils.nullToFloat(daiShouMoney.getText().toString()))))
                                    + ""));
                        }
                    } else if (name.equals("欠款发货")) {
                        orderType.setText(name);

                        moneyText.setText("账期");
                        yuantext.setVisibility(View.GONE);
                        daiShouMoney.setVisibility(View.GONE);

                        orderTypeSub.setVisibility(View.VISIBLE);
                        img5.setVisibility(View.VISIBLE);
                        layoutDaiShou.setVisibility(View.GONE);
                        checkcarryfeecdtype();
                        layout.setVisibility(View.VISIBLE);
                        yueLayout.setVisibility(View.GONE);
                        text1.setText("欠款:");
                        qianFei.setText(Utils.getPoint2Num(Utils.formatComma2BigDecimal(Float.parseFloat(totalPrice.getText()
                                .toString())) + ""));
                    } else if (name.equals("客户自提")) { //自提
                        orderType.setText(name);
                        img_more.setVisibility(View.VISIBLE);
                        order2Type.setText("普通订单");
                        moneyText.setText("提付现金");
                        yuantext.setVisibility(View.VISIBLE);
                        chengdanLayout.setVisibility(View.GONE);
                        chengdan2Layout.setVisibility(View.GONE);
                        layout.setVisibility(View.GONE);
                        yueLayout.setVisibility(View.GONE);

                        if (Float.parseFloat(totalPrice.getText().toString()) - Float.parseFloat(Utils.nullToFloat(daiShouMoney
                                .getText().toString())) > 0) {
                            yueType.setText("必填");
                            yuet = "";
                            yueLayout.setVisibility(View.VISIBLE);
                            yuems.setText(Utils.getPoint2Num(Utils.formatComma2BigDecimal(Float.parseFloat(totalPrice.getText()
                                    .toString()) - Float.parseFloat(Utils.nullToFloat(daiShouMoney.getText().toString())))
                                    + ""));
                        } else {
                            yueLayout.setVisibility(View.GONE);
                        }
                        qianFei.setText(Utils.getPoint2Num(Utils.formatComma2BigDecimal(Math.abs(Float.parseFloat(totalPrice
                                .getText().toString()) - Float.parseFloat(Utils.nullToFloat(daiShouMoney.getText().toString()))))
                                + ""));
                    } else if (name.equals("整单不计算返利差价")) {
                        orderType.setText("不计算返利差价");
                        yueLayout.setVisibility(View.GONE);
                        yuantext.setVisibility(View.VISIBLE);
                        checkcarryfeecdtype();
                        moneyText.setText("代收现金");
                        zenghuo.setText("摘要");
                        zenghuo.setVisibility(View.VISIBLE);
                        beizhu.setVisibility(View.GONE);
                        layout.setVisibility(View.VISIBLE);
                        if (Float.parseFloat(totalPrice.getText().toString()) - Float.parseFloat(Utils.nullToFloat(daiShouMoney
                                .getText().toString())) < 0) {
                            if (text1.getText().toString().contains("欠款")) {
                                text1.setText("超额收款:");
                            }
                        } else {
                            text1.setText("欠款:");
                        }
                        qianFei.setText(Utils.getPoint2Num(Utils.formatComma2BigDecimal(Math.abs(Float.parseFloat(totalPrice
                                .getText().toString()) - Float.parseFloat(Utils.nullToFloat(daiShouMoney.getText().toString()))))
                                + ""));
                    }
                } else if (dialogType.equals("2")) {
                    moLingid = id;
                    moLingname = name;
                    getMoLingMoney(dazheoldMoney);
                    moLing.setText(name);
                } else if (dialogType.equals("3")) {
                    orderTypeSub.setText(name);
                } else if (dialogType.equals("4")) {
                    addName = name;
                    int position = Integer.parseInt(id);
                    if (((Utils.isEmpty(wuliuId) || wuliuId.equals("0") || wuliuId == null)

                            && (!Utils.isEmpty(addde.get(position).getLogisticsid()) &&
                            !addde.get(position).getLogisticsid().equals("0") &&
                            addde.get(position).getLogisticsid() != null))) {
                        wuliuId = addde.get(position).getLogisticsid();
                    }
                    wldzid = addde.get(position).getWldzid();
                    // Started from save: with logistics known, Activity_Wuliu_List (request 5)
                    // confirms it and result 5 continues to getProSelectInfo. Without it the user
                    // may edit the customer (request 3) or go on with logistics "0".
                    if (wldztype.equals("1")) {
                        if (!(Utils.isEmpty(wuliuId) || wuliuId.equals("0") || wuliuId == null)) {
                            // Cleared so a later logistics result is not handled as the long-press
                            // "10" flow in savewuliuinfoHttp.
                            dialogType = "";
                            Intent intent = new Intent(Activity_Order_XiaoShouKaiDan.this, Activity_Wuliu_List.class);
                            intent.putExtra("Activity_Order_Product_Select", "5");
                            intent.putExtra("userid", clientid);
                            intent.putExtra("wldzid", wldzid);
                            startActivityForResult(intent, 5);
                        } else {
                            Dialog_SheZhiCenter dialog = new Dialog_SheZhiCenter(Activity_Order_XiaoShouKaiDan.this, "该地址无指定物流，是否要设置？");
                            dialog.dialog();
                            dialog.setOnAlertListener(new Dialog_SheZhiCenter.AlertListener1() {
                                @Override
                                public void ok() {
                                    Intent intent = new Intent(Activity_Order_XiaoShouKaiDan.this,
                                            Activity_Client_BianJi.class);
                                    intent.putExtra("bianjistate", "2");
                                    intent.putExtra("clientid", clientid);
                                    intent.putExtra("data", entity);
                                    startActivityForResult(intent, 3);
                                }

                                @Override
                                public void cancel() {
                                    wuliuId = "0";
                                    getProSelectInfo();
                                }
                            });
                        }
                    } else if (wldztype.equals("2")) {
                        String fftids = "";
                        for (int i = 0; i < listAll.size(); i++) {
                            fftids += listAll.get(i).getId() + ",";
                        }
                        // The trailing comma is removed; for example "5,7," becomes "5,7". With no
                        // products the string stays empty.
                        if (fftids.contains(",")) {
                            fftids = fftids.substring(0, fftids.length() - 1);
                        }
                        Intent intent = new Intent(Activity_Order_XiaoShouKaiDan.this, Activity_Product_List.class);
                        intent.putExtra("typename", "成品");
                        intent.putExtra("type", "selectorderadd");
                        intent.putExtra("ftype", "0");
                        intent.putExtra("haveids", fftids);
                        intent.putExtra("userid", salesid);
                        intent.putExtra("ywyname", ywyname);
                        intent.putExtra("clientid", clientid);
                        if (!Utils.isEmpty(entity.getIsywy())) {
                            intent.putExtra("ywytype", entity.getIsywy());
                        }
                        intent.putExtra("src", src);
                        // The search text is sent as the picker's keyword only when it matched
                        // nothing here. Otherwise the picker opens unfiltered.
                        if (Utils.isEmpty(searchEdit.getText().toString().trim())) {
                            intent.putExtra("kw", "");
                        } else {
                            if (list.size() == 0) {
                                intent.putExtra("kw", searchEdit.getText().toString().trim());
                            } else {
                                intent.putExtra("kw", "");
                            }
                        }
                        startActivityForResult(intent, 0);
                    }
                } else if (dialogType.equals("5")) {
                    yuet = id;
                    yueType.setText(name);
                    if (name.equals("先打款")) {
                        text1.setText("应打款");
                    } else {
                        text1.setText(name);
                    }
                } else if (dialogType.equals("6")) {
                    if (Utils.isEmpty(wuliuinfotet)) {
                        tuihuoreson.setText(name);
                    } else {
                        wuliuinfotet = name + "_" + wuliuinfotet;
                        tuihuoreson.setText(name);
                    }
                } else if (dialogType.equals("7")) {
                    gudingchengdan = "";
                    bilichengdan = "";
                    kehuchengda = "";
                    // Ratio sharing opens Activity_GongTongChengDan (request 10). Result 10 stores
                    // the ratio and saves it when updatachengdan is "1".
                    if (name.equals("按比例共同承担")) {
                        chengdan2.setText("");
                        mchengdantype = "2";
                        carryfeetypedetail3 = "";
                        carryfeetypedetail4 = "";
                        text1_title.setText("共同承担比例");
                        chengdan2Layout.setVisibility(View.VISIBLE);
                        chengdan.setText(name);
                        Intent intent = new Intent();
                        intent.setClass(Activity_Order_XiaoShouKaiDan.this, Activity_GongTongChengDan.class);
                        startActivityForResult(intent, 10);
                    } else {
                        mchengdantype = "1";
                        text1_title.setText("运费分摊");
                        chengdan2Layout.setVisibility(View.VISIBLE);
                        chengdan2.setText("");
                        if (name.equals("客户")) {
                            if (updatachengdan.equals("1")) {
                                gudingchengdan = "0_0_-1_0_-1";
                                carryfeetypedetail3 = "";
                                carryfeetypedetail4 = "";
                                bilichengdan = "";
                                savechengdaninfoHttp();
                            } else {
                                gudingchengdan = "0_0_-1_0_-1";
                                chengdan2.setText("全部由客户承担");
                                carryfeetypedetail3 = "";
                                carryfeetypedetail4 = "";
                            }
                        } else if (name.equals("公司")) {
                            if (updatachengdan.equals("1")) {
                                gudingchengdan = "1_0_-1_0_-1";
                                Intent intent = new Intent();
                                intent.setClass(Activity_Order_XiaoShouKaiDan.this, Activity_Order_Yunfei_ChengDan.class);
                                intent.putExtra("src", "1");
                                intent.putExtra("fchengdan", name);
                                intent.putExtra("data", gudingchengdan);
                                intent.putExtra("carryfeetypedetail3", carryfeetypedetail3);
                                intent.putExtra("carryfeetypedetail4", carryfeetypedetail4);
                                startActivityForResult(intent, 9);
                            } else {
                                gudingchengdan = "1_0_-1_0_-1";
                                chengdan2.setText("全部由公司承担");
                                carryfeetypedetail3 = "";
                                carryfeetypedetail4 = "";
                            }
                        } else if (name.equals("业务员")) {
                            if (updatachengdan.equals("1")) {
                                gudingchengdan = "2_0_-1_0_-1";
                                carryfeetypedetail3 = "";
                                carryfeetypedetail4 = "";
                                bilichengdan = "";
                                savechengdaninfoHttp();
                            } else {
                                gudingchengdan = "2_0_-1_0_-1";
                                chengdan2.setText("全部由业务员承担");
                                carryfeetypedetail3 = "";
                                carryfeetypedetail4 = "";
                            }
                        }
                        chengdan.setText(name);
                    }
                } else if (dialogType.equals("8")) {
                    if (name.equals("手动修改价格跟踪")) {
                        Intent intent = new Intent();
                        intent.setClass(Activity_Order_XiaoShouKaiDan.this, Activity_Jiage_Updata.class);
                        intent.putExtra("src", "1");
                        intent.putExtra("id", list.get(currentPos).getId());
                        intent.putExtra("customerid", clientid);
                        intent.putExtra("name", list.get(currentPos).getName());
                        intent.putExtra("guige", list.get(currentPos).getUnit3() + "×"
                                + list.get(currentPos).getCount() + list.get(currentPos).getUnit1()
                                + "/"
                                + list.get(currentPos).getUnit4());
                        intent.putExtra("unit1", list.get(currentPos).getUnit1());
                        intent.putExtra("unit4", list.get(currentPos).getUnit4());
                        intent.putExtra("count", list.get(currentPos).getCount());
                        // The price sent is the sale price xsprice1 unless it is "0", in which
                        // case the list price price1 is used; the adapter displays prices the same
                        // way.
                        if (list.get(currentPos).getXsprice1().equals("0")) {
                            intent.putExtra("price", list.get(currentPos).getPrice1());
                        } else {
                            intent.putExtra("price", list.get(currentPos).getXsprice1());
                        }
                        Activity_Order_XiaoShouKaiDan.this.startActivityForResult(intent, 13);
                    } else if (name.equals("查看手动修改价格跟踪日志")) {
                        Intent intent = new Intent();
                        intent.setClass(Activity_Order_XiaoShouKaiDan.this, Activity_LogUtil.class);
                        intent.putExtra("src", "pxskd");
                        intent.putExtra("cid", clientid);
                        intent.putExtra("id", list.get(currentPos).getId());
                        intent.putExtra("name", list.get(currentPos).getName());
                        Activity_Order_XiaoShouKaiDan.this.startActivity(intent);
                    }
                } else if (dialogType.equals("9")) {
                    layout9.setVisibility(View.VISIBLE);
                    img_more.setVisibility(View.GONE);
                    layoutDaiShou.setVisibility(View.VISIBLE);
                    order2Type.setText(name);
                    if (name.equals("整单赠送给客户")) {
                        if (orderType.getText().toString().equals("代收货款")) {
                            moneyText.setText("赠货金额");
                            daiShouMoney.setEnabled(false);
                            checkcarryfeecdtype();
                            zenghuo.setVisibility(View.VISIBLE);
                            beizhu.setVisibility(View.GONE);
                            yueLayout.setVisibility(View.GONE);
                            orderTypeSub.setVisibility(View.GONE);
                            img5.setVisibility(View.GONE);
                            daiShouMoney.setVisibility(View.VISIBLE);
                            layout.setVisibility(View.VISIBLE);
                            getMoLingMoney(dazheoldMoney);
                            zenghuo.setText("摘要");
                            zenghuo.setVisibility(View.VISIBLE);
                            beizhu.setVisibility(View.GONE);
                        } else if (orderType.getText().toString().equals("不代收货款")) {
                            orderTypeSub.setVisibility(View.GONE);
                            img5.setVisibility(View.GONE);
                            daiShouMoney.setVisibility(View.VISIBLE);
                            moneyText.setText("赠货金额");
                            daiShouMoney.setEnabled(false);
                            checkcarryfeecdtype();
                            yueLayout.setVisibility(View.GONE);
                            layout.setVisibility(View.VISIBLE);
                            getMoLingMoney(dazheoldMoney);
                            zenghuo.setText("摘要");
                            zenghuo.setVisibility(View.VISIBLE);
                            beizhu.setVisibility(View.GONE);
                        } else if (orderType.getText().toString().equals("客户自提")) {
                            orderTypeSub.setVisibility(View.GONE);
                            img5.setVisibility(View.GONE);
                            daiShouMoney.setVisibility(View.VISIBLE);
                            moneyText.setText("赠货金额");
                            daiShouMoney.setEnabled(false);
                            checkcarryfeecdtype();
                            yueLayout.setVisibility(View.GONE);
                            chengdanLayout.setVisibility(View.GONE);
                            chengdan2Layout.setVisibility(View.GONE);
                            layout.setVisibility(View.GONE);
                            getMoLingMoney(dazheoldMoney);
                            zenghuo.setText("摘要");
                            zenghuo.setVisibility(View.VISIBLE);
                            beizhu.setVisibility(View.GONE);
                        }
                    } else if (name.equals("整单赠送给业务员")) {
                        if (orderType.getText().toString().equals("代收货款")) {
                            moneyText.setText("赠货金额");
                            daiShouMoney.setEnabled(false);
                            checkcarryfeecdtype();
                            yueLayout.setVisibility(View.GONE);
                            orderTypeSub.setVisibility(View.GONE);
                            img5.setVisibility(View.GONE);
                            daiShouMoney.setVisibility(View.VISIBLE);
                            layout.setVisibility(View.VISIBLE);
                            getMoLingMoney(dazheoldMoney);
                            zenghuo.setText("摘要");
                            zenghuo.setVisibility(View.VISIBLE);
                            beizhu.setVisibility(View.GONE);
                        } else if (orderType.getText().toString().equals("不代收货款")) {
                            orderTypeSub.setVisibility(View.GONE);
                            img5.setVisibility(View.GONE);
                            daiShouMoney.setVisibility(View.VISIBLE);
                            moneyText.setText("赠货金额");
                            daiShouMoney.setEnabled(false);
                            checkcarryfeecdtype();
                            yueLayout.setVisibility(View.GONE);
                            layout.setVisibility(View.VISIBLE);
                            getMoLingMoney(dazheoldMoney);
                            zenghuo.setText("摘要");
                            zenghuo.setVisibility(View.VISIBLE);
                            beizhu.setVisibility(View.GONE);
                        } else if (orderType.getText().toString().equals("客户自提")) {
                            orderTypeSub.setVisibility(View.GONE);
                            img5.setVisibility(View.GONE);
                            daiShouMoney.setVisibility(View.VISIBLE);
                            moneyText.setText("赠货金额");
                            daiShouMoney.setEnabled(false);
                            checkcarryfeecdtype();
                            yueLayout.setVisibility(View.GONE);
                            chengdanLayout.setVisibility(View.GONE);
                            chengdan2Layout.setVisibility(View.GONE);
                            layout.setVisibility(View.GONE);
                            getMoLingMoney(dazheoldMoney);
                            zenghuo.setText("摘要");
                            zenghuo.setVisibility(View.VISIBLE);
                            beizhu.setVisibility(View.GONE);
                        }
                    } else if (name.equals("整单不计算返利差价")) {
                        // No-rebate subtype: the cash field is editable again and the section
                        // follows the current delivery type.
                        daiShouMoney.setEnabled(true);
                        if (orderType.getText().toString().equals("代收货款")) {
                            yueLayout.setVisibility(View.GONE);
                            yuantext.setVisibility(View.VISIBLE);
                            checkcarryfeecdtype();
                            moneyText.setText("代收现金");
                            zenghuo.setText("摘要");
                            zenghuo.setVisibility(View.VISIBLE);
                            beizhu.setVisibility(View.GONE);


                            layout.setVisibility(View.VISIBLE);
                            if (Float.parseFloat(totalPrice.getText().toString()) - Float.parseFloat(Utils.nullToFloat(daiShouMoney
                                    .getText().toString())) < 0) {
                                if (text1.getText().toString().contains("欠款")) {
                                    text1.setText("超额收款:");
                                }
                            } else {
                                text1.setText("欠款:");
                            }
                            qianFei.setText(Utils.getPoint2Num(Utils.formatComma2BigDecimal(Math.abs(Float.parseFloat(totalPrice
                                    .getText().toString())
                                    - Float.parseFloat(Utils.nullToFloat(daiShouMoney.getText().toString())))) + ""));
                        } else if (orderType.getText().toString().equals("不代收货款")) {
                            getMoLingMoney(dazheoldMoney);
                            zenghuo.setText("摘要");
                            zenghuo.setVisibility(View.VISIBLE);
                            beizhu.setVisibility(View.GONE);
                            moneyText.setText("账期");
                            yuantext.setVisibility(View.GONE);
                            daiShouMoney.setVisibility(View.GONE);
                            orderTypeSub.setVisibility(View.VISIBLE);
                            img5.setVisibility(View.VISIBLE);
                            checkcarryfeecdtype();
                            layout.setVisibility(View.VISIBLE);
                            yueLayout.setVisibility(View.GONE);
                            text1.setText("欠款:");
                            qianFei.setText(Utils.getPoint2Num(Utils.formatComma2BigDecimal(Float.parseFloat(totalPrice
                                    .getText().toString())) + ""));
                        } else if (orderType.getText().toString().equals("客户自提")) {
                            daiShouMoney.setEnabled(true);
                            moneyText.setText("提付现金");
                            yuantext.setVisibility(View.VISIBLE);
                            chengdanLayout.setVisibility(View.GONE);
                            chengdan2Layout.setVisibility(View.GONE);
                            layout.setVisibility(View.GONE);
                            yueLayout.setVisibility(View.GONE);
                            if (Float.parseFloat(totalPrice.getText().toString()) - Float.parseFloat(Utils.nullToFloat(daiShouMoney
                                    .getText().toString())) > 0) {
                                yueType.setText("必填");
                                yuet = "";
                                yueLayout.setVisibility(View.VISIBLE);
                                yuems.setText(Utils.getPoint2Num(Utils.formatComma2BigDecimal(Float.parseFloat(totalPrice.getText()
                                        .toString()) - Float.parseFloat(Utils.nullToFloat(daiShouMoney.getText().toString())))
                                        + ""));
                            } else {
                                yueLayout.setVisibility(View.GONE);
                            }
                            qianFei.setText(Utils.getPoint2Num(Utils.formatComma2BigDecimal(Math.abs(Float.parseFloat(totalPrice
                                    .getText().toString())
                                    - Float.parseFloat(Utils.nullToFloat(daiShouMoney.getText().toString())))) + ""));
                        }
                    } else if (name.equals("普通订单")) {
                        layout9.setVisibility(View.GONE);
                        img_more.setVisibility(View.VISIBLE);
                        daiShouMoney.setEnabled(true);
                        if (orderType.getText().toString().equals("代收货款")) {
                            yueLayout.setVisibility(View.GONE);
                            yuantext.setVisibility(View.VISIBLE);
                            checkcarryfeecdtype();
                            zenghuo.setVisibility(View.GONE);
                            beizhu.setVisibility(View.VISIBLE);
                            moneyText.setText("代收现金");
                            LogUtils.e(wuliu.getText().toString());
                            layout.setVisibility(View.VISIBLE);

                            if (Float.parseFloat(totalPrice.getText().toString()) - Float.parseFloat(Utils.nullToFloat(daiShouMoney
                                    .getText().toString())) < 0) {
                                if (text1.getText().toString().contains("欠款")) {
                                    text1.setText("超额收款:");
                                }
                            } else {
                                text1.setText("欠款:");
                            }
                            qianFei.setText(Utils.getPoint2Num(Utils.formatComma2BigDecimal(Math.abs(Float.parseFloat(totalPrice
                                    .getText().toString()) - Float.parseFloat(Utils.nullToFloat(daiShouMoney.getText().toString()))))
                                    + ""));

                        } else if (orderType.getText().toString().equals("不代收货款")) {
                            getMoLingMoney(dazheoldMoney);
                            zenghuo.setText("摘要");
                            zenghuo.setVisibility(View.VISIBLE);
                            beizhu.setVisibility(View.GONE);
                            moneyText.setText("账期");
                            yuantext.setVisibility(View.GONE);
                            daiShouMoney.setVisibility(View.GONE);
                            layoutDaiShou.setVisibility(View.GONE);
                            orderTypeSub.setVisibility(View.VISIBLE);
                            img5.setVisibility(View.VISIBLE);
                            checkcarryfeecdtype();
                            layout.setVisibility(View.VISIBLE);
                            yueLayout.setVisibility(View.GONE);
                            text1.setText("欠款:");
                            qianFei.setText(Utils.getPoint2Num(Utils.formatComma2BigDecimal(Float.parseFloat(totalPrice
                                    .getText().toString())) + ""));
                        } else if (orderType.getText().toString().equals("客户自提")) {
                            zenghuo.setVisibility(View.GONE);
                            beizhu.setVisibility(View.VISIBLE);
                            moneyText.setText("提付现金");
                            yuantext.setVisibility(View.VISIBLE);
                            chengdanLayout.setVisibility(View.GONE);
                            chengdan2Layout.setVisibility(View.GONE);
                            layout.setVisibility(View.GONE);
                            yueLayout.setVisibility(View.GONE);
                            if (Float.parseFloat(totalPrice.getText().toString()) - Float.parseFloat(Utils.nullToFloat(daiShouMoney
                                    .getText().toString())) > 0) {
                                yueType.setText("必填");
                                yuet = "";
                                yueLayout.setVisibility(View.VISIBLE);
                                yuems.setText(Utils.getPoint2Num(Utils.formatComma2BigDecimal(Float.parseFloat(totalPrice.getText()
                                        .toString()) - Float.parseFloat(Utils.nullToFloat(daiShouMoney.getText().toString())))
                                        + ""));
                            } else {
                                yueLayout.setVisibility(View.GONE);
                            }
                            qianFei.setText(Utils.getPoint2Num(Utils.formatComma2BigDecimal(Math.abs(Float.parseFloat(totalPrice
                                    .getText().toString()) - Float.parseFloat(Utils.nullToFloat(daiShouMoney.getText().toString()))))
                                    + ""));
                        }
                    } else if (name.equals("先打款后发货")) {
                        orderTypeSub.setVisibility(View.GONE);
                        img5.setVisibility(View.GONE);
                        yueLayout.setVisibility(View.GONE);
                        moneyText.setText("打款金额");
                        yuantext.setVisibility(View.VISIBLE);
                        daiShouMoney.setVisibility(View.VISIBLE);
                        if (Double.parseDouble(Utils.nullToFloat(daiShouMoney.getText().toString())) == 0) {
                            daiShouMoney.setText("");
                        }
                        checkcarryfeecdtype();
                        zenghuo.setText("摘要");
                        zenghuo.setVisibility(View.VISIBLE);
                        beizhu.setVisibility(View.GONE);
                        layout.setVisibility(View.VISIBLE);
                        if (Float.parseFloat(totalPrice.getText().toString()) - Float.parseFloat(Utils.nullToFloat(daiShouMoney
                                .getText().toString())) > 0) {
                            yueType.setText("必填");
                            yuet = "";
                            yueLayout.setVisibility(View.VISIBLE);
                            yuems.setText(Utils.getPoint2Num(Utils.formatComma2BigDecimal(Float.parseFloat(totalPrice.getText()
                                    .toString()) - Float.parseFloat(Utils.nullToFloat(daiShouMoney.getText().toString())))
                                    + ""));
                        } else {
                            yueLayout.setVisibility(View.GONE);
                            qianFei.setText(Utils.getPoint2Num(Utils.formatComma2BigDecimal(Math.abs(Float.parseFloat(totalPrice
                                    .getText().toString()) - Float.parseFloat(Utils.nullToFloat(daiShouMoney.getText().toString()))))
                                    + ""));
                        }
                    }
                } else if (dialogType.equals("10")) {
                    if (name.equals("手动修改指定物流")) {
                        Intent intent = new Intent();
                        intent.setClass(Activity_Order_XiaoShouKaiDan.this, Activity_Wuliu_List.class);
                        intent.putExtra("Activity_Order_Product_Select", "4");
                        intent.putExtra("userid", clientid);
                        startActivityForResult(intent, 4);

                    } else if (name.equals("手动修改运费承担方")) {
                        updatachengdan = "1";
                        // dialogType is set to "7" before the list reopens, so the next pick goes
                        // to the bearer branch with saving turned on.
                        dialogType = "7";
                        listPop.clear();
                        for (int i = 0; i < cdfArray.length; i++) {
                            entity_Sign = new Entity_Sign();
                            entity_Sign.setId("" + i);
                            entity_Sign.setName(cdfArray[i]);
                            listPop.add(entity_Sign);
                        }
                        dialog_List.dialogInit(listPop);
                    } else if (name.equals("指定物流修改日志")) {
                        Intent intent = new Intent();
                        intent.setClass(Activity_Order_XiaoShouKaiDan.this, Activity_LogUtil.class);
                        intent.putExtra("src", "logAdd");
                        intent.putExtra("id", clientid);
                        intent.putExtra("name", "指定物流修改日志");
                        Activity_Order_XiaoShouKaiDan.this.startActivity(intent);
                    } else if (name.equals("运费承担方修改日志")) {
                        Intent intent = new Intent();
                        intent.setClass(Activity_Order_XiaoShouKaiDan.this, Activity_LogUtil.class);
                        intent.putExtra("src", "yunfeiUpdata");
                        intent.putExtra("id", clientid);
                        intent.putExtra("name", "运费承担方修改日志");
                        Activity_Order_XiaoShouKaiDan.this.startActivity(intent);
                    }
                }
            }
        });
        // One loading dialog covers both startup requests. handlerMessage dismisses it on the
        // first reply of any kind.
        layout.setVisibility(View.VISIBLE);
        dialog = DialogFactory.loadDialogBlack(this, getString(R.string.isloading));
        getwuliuinfoHttp();
        getProductInfoHttp();
    }

    /**
     * 进行抹零运算
     *
     * @param s
     */
    private void getMoLingMoney(String s) {
        // Rounds the two-decimal string s down by cutting characters. For "1234.56", id 1 gives
        // "1234", id 2 "1230", id 3 "1200" and id 4 "1000". Amounts below a step's threshold keep
        // whole yuan only. s must end in exactly two decimals, and ids outside 0–4 change nothing.
        if (moLingid.equals("0")) {
            moLing.setText("不抹零");
            totalPrice.setText(s);
            daiShouMoney.setText(s);
        } else if (moLingid.equals("1")) {
            moLing.setText(moLingname);
            totalPrice.setText(s.substring(0, s.length() - 3));
            daiShouMoney.setText(s.substring(0, s.length() - 3));
        } else if (moLingid.equals("2")) {
            moLing.setText(moLingname);
            // The threshold check keeps short amounts from losing digits: 8.50 with step 10
            // becomes "8" instead of cutting into the integer part.
            if (Float.parseFloat(s) >= 10) {
                totalPrice.setText(s.substring(0, s.length() - 4) + "0");
                daiShouMoney.setText(s.substring(0, s.length() - 4) + "0");
            } else {
                totalPrice.setText(s.substring(0, s.length() - 3));
                daiShouMoney.setText(s.substring(0, s.length() - 3));
            }
        } else if (moLingid.equals("3")) {
            moLing.setText(moLingname);
            if (Float.parseFloat(s) >= 100) {
                totalPrice.setText(s.substring(0, s.length() - 5) + "00");
                daiShouMoney.setText(s.substring(0, s.length() - 5) + "00");
            } else {
                totalPrice.setText(s.substring(0, s.length() - 3));
                daiShouMoney.setText(s.substring(0, s.length() - 3));
            }
        } else if (moLingid.equals("4")) {
            moLing.setText(moLingname);
            if (Float.parseFloat(s) >= 1000) {
                totalPrice.setText(s.substring(0, s.length() - 6) + "000");
                daiShouMoney.setText(s.substring(0, s.length() - 6) + "000");
            } else {
                totalPrice.setText(s.substring(0, s.length() - 3));
                daiShouMoney.setText(s.substring(0, s.length() - 3));
            }
        }

        // On ship-on-credit orders the arrears is the rounded total.
        if (orderType.getText().toString().equals("欠款发货")) {
            qianFei.setText(totalPrice.getText().toString());
        }

        // A zero cash value is shown as an empty field, so the hint appears and save's empty check
        // asks for input.
        if (Double.parseDouble(Utils.nullToFloat(daiShouMoney.getText().toString())) == 0)
            daiShouMoney.setText("");
    }

    private void getwuliuinfoHttp() {
        // Fetches the customer's delivery settings: delivery type, logistics company, fee texts
        // and freight bearer.
        params = new RequestParams();
        xhu = new XutilsHttpUtil(Activity_Order_XiaoShouKaiDan.this, handlerHolder);
        params.addQueryStringParameter("customerid", clientid);
        xhu.xutilsHttp_5("account=YOUR_ACCOUNT&act=Find_LogisticsByCustomerID&",
                "http://203.0.113.10:6013/tools/SignAPI.ashx?", params);
    }

    /**
     * Sets the header from the customer's stored settings. sendtype1 "0" or "1" becomes 代收货款, "2"
     * 不代收货款 and "3" 客户自提, and sendtype2 is passed to changLayout9. A reply with state "false" only
     * shows its msg.
     */
    private void backwuliuinfoHttp(String result) {
        try {
            JSONObject jsonObject = new JSONObject(result);
            if (jsonObject.getString("state").equals("false")) {
                DialogFactory.showToast(Activity_Order_XiaoShouKaiDan.this, jsonObject.getString("msg"));
            } else {
                jsonObject = new JSONObject(jsonObject.getString("data"));
                money2.setVisibility(View.GONE);
                daiShouMoney.setVisibility(View.VISIBLE);
                orderType.setText("代收货款");
                if (jsonObject.getString("sendtype1").equals("0")) {
                    orderType.setText("代收货款");
                    checkcarryfeecdtype();
                    yueLayout.setVisibility(LinearLayout.GONE);
                    yuantext.setVisibility(View.VISIBLE);
                    moneyText.setText("代收现金");
                    LogUtils.e(wuliu.getText().toString());
                    layout.setVisibility(LinearLayout.VISIBLE);
                    changLayout9(jsonObject.getString("sendtype2"));
                } else if (jsonObject.getString("sendtype1").equals("1")) {
                    orderType.setText("代收货款");
                    checkcarryfeecdtype();
                    yueLayout.setVisibility(LinearLayout.GONE);
                    yuantext.setVisibility(View.VISIBLE);
                    moneyText.setText("代收现金");
                    LogUtils.e(wuliu.getText().toString());
                    layout.setVisibility(LinearLayout.VISIBLE);
                    changLayout9(jsonObject.getString("sendtype2"));
                } else if (jsonObject.getString("sendtype1").equals("2")) {
                    orderType.setText("不代收货款");
                    checkcarryfeecdtype();
                    moneyText.setText("账期");
                    yuantext.setVisibility(View.GONE);
                    daiShouMoney.setVisibility(View.GONE);
                    layoutDaiShou.setVisibility(View.GONE);
                    orderTypeSub.setVisibility(View.VISIBLE);
                    img5.setVisibility(View.VISIBLE);
                    layout.setVisibility(LinearLayout.VISIBLE);
                    yueLayout.setVisibility(LinearLayout.GONE);
                    changLayout9(jsonObject.getString("sendtype2"));
                } else if (jsonObject.getString("sendtype1").equals("3")) {
                    orderType.setText("客户自提");
                    moneyText.setText("提付现金");
                    yuantext.setVisibility(View.VISIBLE);
                    yueLayout.setVisibility(LinearLayout.GONE);
                    chengdanLayout.setVisibility(LinearLayout.GONE);
                    chengdan2Layout.setVisibility(LinearLayout.GONE);
                    layout.setVisibility(LinearLayout.GONE);
                    layoutDaiShou.setVisibility(View.VISIBLE);
                    changLayout9(jsonObject.getString("sendtype2"));
                }
                // The stored logistics id replaces the "0" default, so the address flows treat
                // logistics as chosen.
                wuliuId = jsonObject.getString("logisticsid");
                wuliu.setText(jsonObject.getString("logisticsname"));

                // changeData returns "暂无" for an empty or zero value and "" otherwise. So s1 is
                // "暂无" or the value with "%", for example "3" gives "3%". s2 works the same with
                // "元".
                String s1 = changeData(jsonObject.getString("shouxufeipercent")).equals(
                        "暂无") ? changeData(jsonObject.getString("shouxufeipercent")) : jsonObject.getString("shouxufeipercent") + "%";
                String s2 = changeData(jsonObject.getString("carryfee_jianjun")).equals(
                        "暂无") ? changeData(jsonObject.getString("carryfee_jianjun")) : jsonObject.getString("carryfee_jianjun") + "元";
                wuliujunfei.setText("代收手续费比例:" + s1 + "\n件均运费:" + s2);
                // This runs after the sendtype1 branches, so layout ends up visible for every
                // type except self-pickup.
                layout.setVisibility(orderType.getText().toString().equals("客户自提") ? LinearLayout.GONE : LinearLayout.VISIBLE);

                // Bearer setup from carryfeecdtype: "-1" company (hidden and marked "-1_…" for
                // restricted users), "0" customer, "1" company with optional excess rules, "2"
                // salesman, "3" ratio sharing.
                carryfeecdtype = jsonObject.getString("carryfeecdtype");
                if (jsonObject.getString("carryfeecdtype").equals("-1")) {
                    if (UserData.UserRole(Activity_Order_XiaoShouKaiDan.this).equals("6") || src.equals("Fragment_Main_User")) {
                        mchengdantype = "1";
                        chengdan.setText("公司");
                        gudingchengdan = "-1_0_-1_0_-1";
                        chengdanLayout.setVisibility(View.GONE);
                        chengdan2Layout.setVisibility(View.GONE);
                    } else {
                        mchengdantype = "1";
                        chengdan.setText("公司");
                        gudingchengdan = "1_0_-1_0_-1";
                        chengdan2Layout.setVisibility(View.VISIBLE);
                    }
                } else if (jsonObject.getString("carryfeecdtype").equals("0")) {
                    mchengdantype = "1";
                    chengdan.setText("客户");
                    gudingchengdan = "0_0_-1_0_-1";
                    chengdan2Layout.setVisibility(View.VISIBLE);
                } else if (jsonObject.getString("carryfeecdtype").equals("1")) {
                    mchengdantype = "1";
                    chengdan.setText("公司");
                    gudingchengdan = "1_0_-1_0_-1";
                    chengdan2Layout.setVisibility(View.VISIBLE);
                    // Company bearer with an excess rule. The amount is cjbili% of cjallm, which
                    // is still "0" until getTotalCount has summed the selected lines;
                    // getTotalCount rebuilds this text and string later.
                    if (!Utils.isEmpty(jsonObject.getString("carryfeetypedetail3"))) {
                        carryfeetypedetail3 = jsonObject.getString("carryfeetypedetail3");
                        String[] str = Utils.strToArray(carryfeetypedetail3, "_");
                        cjbili = str[1];
                        if (str[0].equals("0")) {
                            gudingchengdan = "1_" + Utils.formatComma0BigDecimal(Utils.mul(Utils.div(cjbili, "100"), cjallm)) + "_0_0_-1";
                            chengdan2.setText("客户承担超出" + Utils.formatComma0BigDecimal(Utils.mul(Utils.div(cjbili, "100"), cjallm)) + "元部分");
                        } else {
                            gudingchengdan = "1_" + Utils.formatComma0BigDecimal(Utils.mul(Utils.div(cjbili, "100"), cjallm)) + "_2_0_-1";
                            chengdan2.setText("业务员承担超出" + Utils.formatComma0BigDecimal(Utils.mul(Utils.div(cjbili, "100"), cjallm)) + "元部分");
                        }
                    }

                    // The second rule form. When both detail fields arrive, this one runs last and
                    // its values win.
                    if (!Utils.isEmpty(jsonObject.getString("carryfeetypedetail4"))) {
                        carryfeetypedetail4 = jsonObject.getString("carryfeetypedetail4");
                        String[] feeParts = Utils.strToArray(carryfeetypedetail4, "_");
                        cjbili = feeParts[1];
                        if (feeParts[0].equals("0")) {
                            gudingchengdan = "1_" + Utils.formatComma0BigDecimal(Utils.mul(Utils.div(cjbili, "100"), cjallm)) + "_0_0_-1";
                            chengdan2.setText("客户承担超出" + Utils.formatComma0BigDecimal(Utils.mul(Utils.div(cjbili, "100"), totalPrice.getText().toString())) + "元部分");
                        } else {
                            gudingchengdan = "1_" + Utils.formatComma0BigDecimal(Utils.mul(Utils.div(cjbili, "100"), cjallm)) + "_2_0_-1";
                            chengdan2.setText("业务员承担超出" + Utils.formatComma0BigDecimal(Utils.mul(Utils.div(cjbili, "100"), totalPrice.getText().toString())) + "元部分");
                        }
                    }
                } else if (jsonObject.getString("carryfeecdtype").equals("2")) {
                    mchengdantype = "1";
                    chengdan.setText("业务员");
                    gudingchengdan = "2_0_-1_0_-1";
                    chengdan2Layout.setVisibility(View.VISIBLE);
                } else if (jsonObject.getString("carryfeecdtype").equals("3")) {
                    mchengdantype = "2";
                    chengdan.setText("按比例共同承担");
                    text1_title.setText("共同承担比例");
                    chengdan2Layout.setVisibility(View.VISIBLE);
                    // carryfeepercent must have three "_" parts, for example "50_30_20" gives
                    // 客户50% 公司30% 业务员20%. An empty value stores "0_0_0" and a blank text.
                    if (!Utils.isEmpty(jsonObject.getString("carryfeepercent"))) {
                        bilichengdan = jsonObject.getString("carryfeepercent");
                        String[] percentParts = Utils.strToArray(jsonObject.getString("carryfeepercent"), "_");
                        chengdan2.setText("客户"
                                + percentParts[0]
                                + "%\t公司"
                                + percentParts[1]
                                + "%\t业务员"
                                + percentParts[2]
                                + "%");
                    } else {
                        chengdan2.setText("");
                        bilichengdan = "0_0_0";
                    }
                }
            }
        } catch (JSONException e) {
            // A malformed reply is only printed; the header keeps whatever was set before the
            // failing key.
            System.out.println(e.toString());
        }
    }

    /**
     * An empty or zero value gives "暂无", any other number gives "". A non-numeric value throws
     * NumberFormatException, which the caller's JSONException catch does not cover.
     */
    private String changeData(String s) {
        String data = "";
        if (Utils.isEmpty(s) || Double.parseDouble(s) == 0) {
            data = "暂无";
        }
        return data;
    }

    /**
     * Sets up the subtype row from a server code: "0" normal (row hidden, more button shown),
     * "1"/"2" gift to customer or salesman, "3" no rebate, "4" prepay. Other codes leave the row
     * showing with its old label.
     */
    private void changLayout9(String s) {
        img_more.setVisibility(View.GONE);
        layout9.setVisibility(View.VISIBLE);
        if (s.equals("0")) {
            order2Type.setText("普通订单");
            img_more.setVisibility(View.VISIBLE);
            layout9.setVisibility(View.GONE);
        } else if (s.equals("1")) {
            layoutDaiShou.setVisibility(View.VISIBLE);
            order2Type.setText("整单赠送给客户");
        } else if (s.equals("2")) {
            layoutDaiShou.setVisibility(View.VISIBLE);
            order2Type.setText("整单赠送给业务员");
        } else if (s.equals("3")) {
            layoutDaiShou.setVisibility(View.VISIBLE);
            order2Type.setText("整单不计算返利差价");
        } else if (s.equals("4")) {
            if (orderType.getText().toString().equals("不代收货款")) {
                moneyText.setText("打款金额");
                daiShouMoney.setText("");
                orderTypeSub.setVisibility(View.GONE);
                img5.setVisibility(View.GONE);
                yuantext.setVisibility(View.VISIBLE);
                daiShouMoney.setVisibility(View.VISIBLE);
            }
            layoutDaiShou.setVisibility(View.VISIBLE);
            order2Type.setText("先打款后发货");
        }
    }

    /**
     * Maps subtype labels back to the sendtype2 codes "0"–"3". Other labels, including 先打款后发货,
     * give ""; getProSelectInfo writes "4" directly for prepay.
     */
    private String getNumFrom(String s) {
        String value = "";
        if (s.equals("整单赠送给客户")) {
            value = "1";
        } else if (s.equals("整单赠送给业务员")) {
            value = "2";
        } else if (s.equals("整单不计算返利差价")) {
            value = "3";
        } else if (s.equals("普通订单")) {
            value = "0";
        }
        return value;
    }

    /**
     * The bearer rows are hidden only for carryfeecdtype "-1" with a restricted user. In every
     * other case they are shown.
     */
    private void checkcarryfeecdtype() {
        if (carryfeecdtype.equals("-1")) {
            if (UserData.UserRole(Activity_Order_XiaoShouKaiDan.this).equals("6") || src.equals("Fragment_Main_User")) {
                chengdanLayout.setVisibility(View.GONE);
                chengdan2Layout.setVisibility(View.GONE);
            } else {
                chengdanLayout.setVisibility(View.VISIBLE);
                chengdan2Layout.setVisibility(View.VISIBLE);
            }
        } else {
            chengdanLayout.setVisibility(View.VISIBLE);
            chengdan2Layout.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Saves a logistics choice. In the long-press flow (dialogType "10") it sets the customer's
     * default logistics; otherwise it updates the logistics of the chosen address, and wldzid may
     * still be empty then.
     */
    private void savewuliuinfoHttp() {
        xhu = new XutilsHttpUtil(Activity_Order_XiaoShouKaiDan.this, handlerHolder);
        params = new RequestParams();
        if (dialogType.equals("10")) {
            params.addQueryStringParameter("comid", UserData.CompanyId(Activity_Order_XiaoShouKaiDan.this));
            params.addQueryStringParameter("customerid", clientid);
            params.addQueryStringParameter("logisticsid", wuliuId);
            xhu.xutilsHttp_2("account=YOUR_ACCOUNT&act=Save_Customer_wldz&",
                    "http://203.0.113.10:6013/tools/SignAPI.ashx?", params);
        } else {
            params.addQueryStringParameter("customerid", clientid);
            params.addQueryStringParameter("logisticsid", wuliuId);
            params.addQueryStringParameter("wldzid", wldzid);
            xhu.xutilsHttp_2("account=YOUR_ACCOUNT&act=Update_LogisticsByCustomerID&",
                    "http://203.0.113.10:6013/tools/SignAPI.ashx?", params);
        }
    }

    /**
     * Saves the customer's four bearer strings as they are now. Callers fill them before calling.
     */
    private void savechengdaninfoHttp() {
        xhu = new XutilsHttpUtil(Activity_Order_XiaoShouKaiDan.this, handlerHolder);
        params = new RequestParams();
        params.addQueryStringParameter("comid", UserData.CompanyId(Activity_Order_XiaoShouKaiDan.this));
        params.addQueryStringParameter("customerid", clientid);

        params.addQueryStringParameter("carryfeetypedetail", bilichengdan);
        params.addQueryStringParameter("carryfeetypedetail2", gudingchengdan);
        params.addQueryStringParameter("carryfeetypedetail3", carryfeetypedetail3);
        params.addQueryStringParameter("carryfeetypedetail4", carryfeetypedetail4);
        xhu.xutilsHttp_2("account=YOUR_ACCOUNT&act=Save_Customer_Carrtfeetype&",
                "http://203.0.113.10:6013/tools/SignAPI.ashx?", params);
    }

    /**
     * Reply to a logistics or bearer save; only a failure is reported, as a toast.
     */
    private void httpwuliuinfoHttp(String result) {
        try {
            JSONObject jsonObject = new JSONObject(result);
            if (jsonObject.getString("state").equals("false")) {
                DialogFactory.showToast(Activity_Order_XiaoShouKaiDan.this, jsonObject.getString("msg"));
            }
        } catch (JSONException e) {
            System.out.println(e.toString());
        }
    }

    /**
     * Loads the customer's products. selectType and selectDesc choose the sort order, and tuihuo
     * "0" asks for sale (not return) data.
     */
    private void getProductInfoHttp() {
        xhu = new XutilsHttpUtil(Activity_Order_XiaoShouKaiDan.this, handlerHolder);
        params = new RequestParams();
        params.addQueryStringParameter("customerid", clientid);
        params.addQueryStringParameter("comid", UserData.CompanyId(this));

        params.addQueryStringParameter("userid", UserData.UserId(this));
        params.addQueryStringParameter("order", selectType);
        params.addQueryStringParameter("desc", selectDesc);
        params.addQueryStringParameter("tuihuo", "0");
        xhu.xutilsHttp("account=YOUR_ACCOUNT&act=Find_ProductByCustomerID&",
                "http://203.0.113.10:6013/tools/SignAPI.ashx?", params);
    }

    /**
     * Replaces list with the server's products and sets up per-line defaults. A product whose
     * produtezdata is not "10" starts with a line-discount flag of "1". That rate is also stored
     * in both combined-discount fields, and breakage counts start at "0".
     */
    private void httpBackInfo(String result) {
        try {
            JSONObject jsonObject = new JSONObject(result);
            if (jsonObject.getString("state").equals("false")) {
                DialogFactory.showToast(Activity_Order_XiaoShouKaiDan.this, jsonObject.getString("msg"));
            } else {
                Type type = new TypeToken<List<Entity_Client>>() {
                }.getType();
                list.clear();
                listTemp = (ArrayList<Entity_Client>) new Gson().fromJson(
                        jsonObject.getString("data"), type);
                list.addAll(listTemp);

                for (int i = 0; i < list.size(); i++) {
                    if (!list.get(i).getProdutezdata().equals("10")) {
                        list.get(i).setYhDisCount("1");
                    }
                    list.get(i).setYhDisCountData(list.get(i).getProdutezdata());


                    list.get(i).setZhekoustr1(list.get(i).getProdutezdata());

                    list.get(i).setTypeposun("0");
                    list.get(i).setPosuncount("0");

                    list.get(i).setZhekoustr2(list.get(i).getProdutezdata());
                }
                // Every loaded line is recorded as already on the order for the picker's haveids
                // list.
                listAll.addAll(list);

                // The adapter is made once and shares the same list object, so later changes only
                // need notifyDataSetChanged.
                if (adapter == null) {
                    adapter = new Adapter_Product_List(Activity_Order_XiaoShouKaiDan.this, list);
                    listView.setAdapter(adapter);
                } else {
                    adapter.notifyDataSetChanged();
                }



                // The whole-order discount comes from the first line's zdate, where "10" means
                // none.
                if (!list.isEmpty()) {
                    if (list.get(0).getZdate().equals("10")) {
                        youHuiStr = list.get(0).getZdate();

                        youHui.setText(" 无优惠 ");
                    } else {
                        youHuiStr = Utils.getPoint2Num("" + Utils.formatComma2BigDecimal(list.get(0).getZdate(), 2));

                        youHui.setText(" 整单" + youHuiStr + "折优惠 ");
                    }
                }
                // Rounding comes from the first line's mol label. The contains tests cannot
                // overlap, since "10元" does not contain "1元" and so on. An unknown label keeps the
                // old moLingid.
                if (!list.isEmpty()) {
                    if (Utils.isEmpty(list.get(0).getMol())) {
                        moLing.setText("不抹零");
                        moLingid = "0";
                    } else {
                        moLingname = list.get(0).getMol();
                        moLing.setText(list.get(0).getMol());


                        if (list.get(0).getMol().contains("1元")) {
                            moLingid = "1";
                        } else if (list.get(0).getMol().contains("10元")) {
                            moLingid = "2";
                        } else if (list.get(0).getMol().contains("100元")) {
                            moLingid = "3";
                        } else if (list.get(0).getMol().contains("1000元")) {
                            moLingid = "4";
                        }
                    }
                }
                // With no products, noData appears and totalLayout keeps its old visibility.
                if (list.size() > 0) {
                    totalLayout.setVisibility(View.VISIBLE);
                    noData.setVisibility(View.GONE);
                } else {
                    noData.setVisibility(View.VISIBLE);
                }
            }
        } catch (JSONException e) {
            System.out.println(e.toString());
        }

    }

    /**
     * Parses the same reply again into yuanlist so the original prices stay untouched by edits.
     */
    private void cunHttpBackInfo(String result) {
        try {
            JSONObject jsonObject = new JSONObject(result);
            if (jsonObject.getString("state").equals("false")) {
                DialogFactory.showToast(Activity_Order_XiaoShouKaiDan.this, jsonObject.getString("msg"));
            } else {
                Type type = new TypeToken<List<Entity_Client>>() {
                }.getType();
                yuanlist = (ArrayList<Entity_Client>) new Gson().fromJson(
                        jsonObject.getString("data"), type);

            }
        } catch (JSONException e) {
            System.out.println(e.toString());
        }
    }

    @Override
    public void onClick(View v) {
        if (v == back) {
            Utils.hideInput(this, v);
            finish();
        } else if (v == editDel) {
            searchEdit.setText("");
        } else if (v == imgSearch) {
            // Closing the search clears the text, which restores the full list through the
            // watcher, and then puts selected lines first.
            if (searchLayout.getVisibility() == View.VISIBLE) {
                searchLayout.setVisibility(View.GONE);
                searchEdit.setText("");
                Utils.hideInput(this, v);
                getTopfromAll();
            } else {
                // Toggling the keyboard while it is open would hide it, so the toggle is used only
                // when it is closed.
                if (!isSoftShowing()) {
                    Utils.toggleInput(this);
                }
                searchLayout.setVisibility(View.VISIBLE);
                searchEdit.requestFocus();
                adapter.notifyDataSetChanged();
            }
        } else if (v == topLayout) {
            dialog = DialogFactory.loadDialogBlack(Activity_Order_XiaoShouKaiDan.this, getString(R.string.isloading));
            getTopfromAll();
        } else if (v == layout1) {
            // Return logistics details (request 7); the earlier entry is passed back in as "data".
            Intent intent = new Intent(this, Activity_Product_Order_More.class);
            intent.putExtra("clientid", clientid);
            intent.putExtra("data", wuliudata);
            startActivityForResult(intent, 7);
        } else if (v == img_void) {
            // Voice input for remarks. The old recognizer is released when no recognition is
            // running, a new one is built, and RECORD_AUDIO is checked on API 23 and above before
            // start().
            remarks.requestFocus();
            if (!running) { // 检测是否运行中
                if (myRecognizer != null)
                    myRecognizer.release();
            }
            initRecog();
            if (Build.VERSION.SDK_INT >= 23) {
                int checkAudioPermission;
                try {
                    checkAudioPermission = ContextCompat.checkSelfPermission(this, Manifest.permission.RECORD_AUDIO);
                } catch (RuntimeException r) {
                    Dialog_Center dialog = new Dialog_Center(Activity_Order_XiaoShouKaiDan.this, "请在设置-应用-企业宝-权限中开启所有权限，以正常使用企业宝功能");
                    dialog.dialog();
                    dialog.setOnAlertListener(new Dialog_Center.AlertListener() {

                        @Override
                        public void ok() {
                            //进入App详情页面
                            getAppDetailSettingIntent(Activity_Order_XiaoShouKaiDan.this);

                        }

                        @Override
                        public void cancel() {
                        }
                    });
                    return;
                }
                // When the user has already refused once, a dialog points to settings; otherwise
                // the system prompt is shown and onRequestPermissionsResult handles code 500.
                if (checkAudioPermission != PackageManager.PERMISSION_GRANTED) {
                    if (ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.RECORD_AUDIO)) {
                        Dialog_Center dialog = new Dialog_Center(Activity_Order_XiaoShouKaiDan.this, "请在设置-应用-企业宝-权限中开启所有权限，以正常使用企业宝功能");
                        dialog.dialog();
                        dialog.setOnAlertListener(new Dialog_Center.AlertListener() {

                            @Override
                            public void ok() {
                                //进入App详情页面
                                getAppDetailSettingIntent(Activity_Order_XiaoShouKaiDan.this);
                            }

                            @Override
                            public void cancel() {
                            }
                        });
                    } else {
                        // Android 6.0及以上，弹框询问用户授权，用户授权/拒绝均回调 onRequestPermissionsResult
                        ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.RECORD_AUDIO},
                                500);
                    }
                } else {
                    start();
                }
            } else {
                start();
            }
        } else if (v == addLayout) {
            // 添加产品
            if (!Utils.isEmpty(wldzid) || orderType.getText().toString().equals("客户自提")) {
                StringBuilder builder = new StringBuilder();
                for (int i = 0; i < listAll.size(); i++) {
                    builder.append(listAll.get(i).getId() + ",");
                }
                String ids = builder.toString();
                // Trailing comma removed from the id list; an order with no products sends "".
                if (ids.contains(",")) {
                    ids = ids.substring(0, ids.length() - 1);
                }
                Intent intent = new Intent(this, Activity_Product_List.class);
                intent.putExtra("typename", "成品");
                intent.putExtra("type", "selectorderadd");
                intent.putExtra("ftype", "0");
                intent.putExtra("haveids", ids);
                intent.putExtra("userid", salesid);
                intent.putExtra("ywyname", ywyname);
                intent.putExtra("clientid", clientid);
                if (!Utils.isEmpty(entity.getIsywy())) {
                    intent.putExtra("ywytype", entity.getIsywy());
                }
                intent.putExtra("src", src);
                if (Utils.isEmpty(searchEdit.getText().toString().trim())) {
                    intent.putExtra("kw", "");
                } else if (list.size() == 0) {
                    intent.putExtra("kw", searchEdit.getText().toString().trim());
                } else {
                    intent.putExtra("kw", "");
                }
                startActivityForResult(intent, 0);
            } else {
                wldztype = "2";
                getAddressListHttp();
            }
        } else if (v == orderType) {// 订单类型
            // Delivery-type picker; picks go to the "1" branch in itemClick.
            dialogType = "1";
            listPop.clear();
            for (int i = 0; i < typeArray.length; i++) {
                entity_Sign = new Entity_Sign();
                entity_Sign.setName(typeArray[i]);
                listPop.add(entity_Sign);
            }
            dialog_List.dialogInit(listPop);
        } else if (v == order2Type) {
            dialogType = "9";
            listPop.clear();
            if (!Utils.isEmpty(orderType.getText().toString())) {
                if (UserData.UserRole(this).equals("6") || src.equals("Fragment_Main_User")) {
                    if (orderType.getText().toString().equals("代收货款") || orderType.getText().toString().equals("客户自提")) {
                        Entity_Sign entity_Sign = new Entity_Sign();
                        entity_Sign.setName("普通订单");
                        listPop.add(entity_Sign);
                    } else if (orderType.getText().toString().equals("不代收货款")) {
                        Entity_Sign entity_Sign = new Entity_Sign();
                        entity_Sign.setName("普通订单");
                        listPop.add(entity_Sign);

                        Entity_Sign entity_Sign1 = new Entity_Sign();
                        entity_Sign1.setName("先打款后发货");
                        listPop.add(entity_Sign1);
                    }
                } else {
                    if (orderType.getText().toString().equals("代收货款") || orderType.getText().toString().equals("客户自提")) {
                        for (int i = 0; i < typeArray3.length; i++) {
                            entity_Sign = new Entity_Sign();
                            entity_Sign.setName(typeArray3[i]);
                            listPop.add(entity_Sign);
                        }
                    } else if (orderType.getText().toString().equals("不代收货款")) {
                        for (int i = 0; i < typeArray4.length; i++) {
                            entity_Sign = new Entity_Sign();
                            entity_Sign.setName(typeArray4[i]);
                            listPop.add(entity_Sign);
                        }
                    }
                }
                dialog_List.dialogInit(listPop);
            }
        } else if (v == img_more) {
            // The more button opens the same subtype picker as order2Type.
            dialogType = "9";
            listPop.clear();
            if (!Utils.isEmpty(orderType.getText().toString())) {
                if (UserData.UserRole(this).equals("6") || src.equals("Fragment_Main_User")) {
                    if (orderType.getText().toString().equals("代收货款") || orderType.getText().toString().equals("客户自提")) {
                        Entity_Sign entity_Sign = new Entity_Sign();
                        entity_Sign.setName("普通订单");
                        listPop.add(entity_Sign);
                    } else if (orderType.getText().toString().equals("不代收货款")) {
                        Entity_Sign entity_Sign = new Entity_Sign();
                        entity_Sign.setName("普通订单");
                        listPop.add(entity_Sign);

                        Entity_Sign entity_Sign1 = new Entity_Sign();
                        entity_Sign1.setName("先打款后发货");
                        listPop.add(entity_Sign1);
                    }
                } else {
                    if (orderType.getText().toString().equals("代收货款") || orderType.getText().toString().equals("客户自提")) {
                        for (int i = 0; i < typeArray3.length; i++) {
                            entity_Sign = new Entity_Sign();
                            entity_Sign.setName(typeArray3[i]);
                            listPop.add(entity_Sign);
                        }
                    } else if (orderType.getText().toString().equals("不代收货款")) {
                        for (int i = 0; i < typeArray4.length; i++) {
                            entity_Sign = new Entity_Sign();
                            entity_Sign.setName(typeArray4[i]);
                            listPop.add(entity_Sign);
                        }
                    }
                }
                dialog_List.dialogInit(listPop);
            }
        } else if (v == orderTypeSub) {
            // 子类型
            dialogType = "3";
            listPop.clear();
            for (int i = 0; i < zqArray.length; i++) {
                entity_Sign = new Entity_Sign();
                entity_Sign.setName(zqArray[i]);
                listPop.add(entity_Sign);
            }
            dialog_List.dialogInit(listPop);
        } else if (v == chengdan2) {
            // Detail for the chosen bearer. updatachengdan is set to "0" so the result is not
            // saved to the customer record. A fixed bearer opens the excess-rule screen (request
            // 9) and ratio sharing opens the ratio screen (request 10).
            if (Utils.isEmpty(chengdan.getText().toString())) {
                DialogFactory.showDialog(this, "请选择运费承担方");
                return;
            }
            updatachengdan = "0";
            if (mchengdantype.equals("1")) {
                Intent intent = new Intent();
                intent.setClass(Activity_Order_XiaoShouKaiDan.this, Activity_Order_Yunfei_ChengDan.class);
                intent.putExtra("src", "1");
                intent.putExtra("fchengdan", chengdan.getText().toString());
                intent.putExtra("data", gudingchengdan);
                intent.putExtra("carryfeetypedetail3", carryfeetypedetail3);
                intent.putExtra("carryfeetypedetail4", carryfeetypedetail4);
                startActivityForResult(intent, 9);
            } else if (mchengdantype.equals("2")) {
                Intent intent = new Intent();
                intent.setClass(Activity_Order_XiaoShouKaiDan.this, Activity_GongTongChengDan.class);
                intent.putExtra("data", bilichengdan);
                startActivityForResult(intent, 10);
            }
        } else if (v == youHui) {
            // 优惠率
            Utils.toggleInput(this);
            showPop(v, youHuiStr, "折(0-10)");
        } else if (v == moLing) {
            // 抹零
            dialogType = "2";
            Utils.hideInput(this, v);
            listPop.clear();
            for (int i = 0; i < moLingArray.length; i++) {
                entity_Sign = new Entity_Sign();
                entity_Sign.setId(i + "");
                entity_Sign.setName(moLingArray[i]);
                listPop.add(entity_Sign);
            }
            dialog_List.dialogInit(listPop);
        } else if (v == tuihuoreson) {
            // 退货原因
            dialogType = "6";
            listPop.clear();
            for (int i = 0; i < tuihuotypeArray.length; i++) {
                entity_Sign = new Entity_Sign();
                entity_Sign.setName(tuihuotypeArray[i]);
                listPop.add(entity_Sign);
            }
            dialog_List.dialogInit(listPop);
        } else if (v == chengdan) {
            // 承担方
            updatachengdan = "0";
            dialogType = "7";
            listPop.clear();
            for (int i = 0; i < cdfArray.length; i++) {
                entity_Sign = new Entity_Sign();
                entity_Sign.setId(i + "");
                entity_Sign.setName(cdfArray[i]);
                listPop.add(entity_Sign);
            }
            dialog_List.dialogInit(listPop);
        } else if (v == save) {
            searchEdit.setText(""); // every line of the order is checked and sent, also those a search hides
            if (list.size() == 0) {
                DialogFactory.showDialog(this, "请添加订单产品");
                return;
            }
            boolean fag = false;
            for (int i = 0; i < list.size(); i++) {
                if (!list.get(i).getSelectCount().equals("0")) {
                    fag = true;
                    break;
                }
            }
            if (!fag) {
                DialogFactory.showDialog(this, "请选择订单产品");
                return;
            }
            if (Utils.isEmpty(orderType.getText().toString())) {
                DialogFactory.showToast(Activity_Order_XiaoShouKaiDan.this, "请选择订单类型");
                return;
            }
            if (zenghuo.getVisibility() == View.VISIBLE) {
                if (zenghuo.getText().toString().equals("摘要") && Utils.isEmpty(remarks.getText().toString())) {
                    DialogFactory.showDialog(Activity_Order_XiaoShouKaiDan.this, "请填写摘要");
                    return;
                }
            }

            if (orderType.getText().toString().equals("代收货款") || orderType.getText().toString().equals("打款后发货") || orderType.getText().toString().equals("客户自提")) {
                if (Utils.isEmpty(daiShouMoney.getText().toString())) {
                    DialogFactory.showDialog(Activity_Order_XiaoShouKaiDan.this, "请填写" + moneyText.getText().toString());
                    return;
                } else if (!orderType.getText().toString().equals("客户自提") && (Double.parseDouble(daiShouMoney.getText().toString()) == 0)) {
                    DialogFactory.showDialog(Activity_Order_XiaoShouKaiDan.this, moneyText.getText().toString() + "不能为0");
                    return;
                }
                if (yueLayout.getVisibility() == View.VISIBLE) {
                    if (Utils.isEmpty(yuet)) {
                        DialogFactory.showDialog(Activity_Order_XiaoShouKaiDan.this, "请选择余额类型");
                        return;
                    }
                    // Both the stored id and the label are checked, because the label "必填" means
                    // the section reappeared after the last choice.
                    if (yueType.getText().toString().equals("必填") || Utils.isEmpty(yueType.getText().toString())) {
                        DialogFactory.showDialog(Activity_Order_XiaoShouKaiDan.this, "请选择余额类型");
                        return;
                    }
                }
            } else if (orderType.getText().toString().equals("欠款发货")) {
                if (Utils.isEmpty(orderTypeSub.getText().toString())) {
                    DialogFactory.showDialog(Activity_Order_XiaoShouKaiDan.this, "请选择账期");
                    return;
                }
            } else if (orderType.getText().toString().equals("不代收货款")) {
                if (order2Type.getText().toString().equals("先打款后发货")) {
                    if (Utils.isEmpty(daiShouMoney.getText().toString())) {
                        DialogFactory.showDialog(Activity_Order_XiaoShouKaiDan.this, "请填写" + moneyText.getText().toString());
                        return;
                    } else if (Double.parseDouble(daiShouMoney.getText().toString()) == 0) {
                        DialogFactory.showDialog(Activity_Order_XiaoShouKaiDan.this, moneyText.getText().toString() + "不能为0");
                        return;
                    }
                    if (yueLayout.getVisibility() == View.VISIBLE) {
                        if (Utils.isEmpty(yuet)) {
                            DialogFactory.showDialog(Activity_Order_XiaoShouKaiDan.this, "请选择余额类型");
                            return;
                        }
                        if (yueType.getText().toString().equals("必填") || Utils.isEmpty(yueType.getText().toString())) {
                            DialogFactory.showDialog(Activity_Order_XiaoShouKaiDan.this, "请选择余额类型");
                            return;
                        }
                    }
                }
            } else if (orderType.getText().toString().equals("作为赠货")) {
                if (Utils.isEmpty(remarks.getText().toString())) {
                    DialogFactory.showDialog(Activity_Order_XiaoShouKaiDan.this, "请填写赠送原因");
                    return;
                }
            } else if (orderType.getText().toString().equals("不计算返利差价")) {
                if (Utils.isEmpty(remarks.getText().toString())) {
                    DialogFactory.showDialog(Activity_Order_XiaoShouKaiDan.this, "请填写摘要");
                    return;
                }
            } else if (orderType.getText().toString().equals("退货")) {
                if (Utils.isEmpty(daiShouMoney.getText().toString())) {
                    DialogFactory.showDialog(Activity_Order_XiaoShouKaiDan.this, "请填写退货金额");
                    return;
                }
                if (Utils.isEmpty(tuihuoreson.getText().toString())) {
                    DialogFactory.showDialog(Activity_Order_XiaoShouKaiDan.this, "请选择退货原因");
                    return;
                }
                if (wuliuinfo.getText().toString().contains("请填写")) {
                    DialogFactory.showDialog(Activity_Order_XiaoShouKaiDan.this, "请填写退货物流信息");
                    return;
                }
            }
            if (chengdanLayout.getVisibility() == View.VISIBLE) {
                if (Utils.isEmpty(chengdan.getText().toString())) {
                    DialogFactory.showDialog(Activity_Order_XiaoShouKaiDan.this, "请选择运费承担方");
                    return;
                }
            }

            // A line counts as discounted when neither its discount flag nor its rate is "0".
            // Combined with a whole-order discount other than "10", that sets flag false, and
            // saveClick then asks first.
            flag = true;
            for (int i = 0; i < list.size(); i++) {
                if (!list.get(i).getYhDisCount().equals("0")
                        && !list.get(i).getYhDisCountData().equals("0")
                        && !youHuiStr.equals("10")) {
                    flag = false;
                    break;
                }
            }
            listSelect.clear();
            for (int i = 0; i < list.size(); i++) {
                if (!list.get(i).getSelectCount().equals("0")) {
                    listSelect.add(list.get(i));
                }
            }
            panduanjiage();
        } else if (v == layout) {
            // 物流信息
            dialogType = "";
            Intent intent = new Intent(this, Activity_Wuliu_List.class);
            intent.putExtra("Activity_Order_Product_Select", "4");
            intent.putExtra("userid", clientid);
            startActivityForResult(intent, 4);
        } else if (v == yueType) {
            // 余额
            dialogType = "5";
            Utils.hideInput(this, v);
            listPop.clear();
            if (orderType.getText().toString().equals("客户自提")) {
                for (int i = 0; i < yuetype2Array.length; i++) {
                    entity_Sign = new Entity_Sign();
                    entity_Sign.setId(i + "");
                    entity_Sign.setName(yuetype2Array[i]);
                    listPop.add(entity_Sign);
                }
            } else {
                for (int i = 0; i < yuetypeArray.length; i++) {
                    entity_Sign = new Entity_Sign();
                    entity_Sign.setId(i + "");
                    entity_Sign.setName(yuetypeArray[i]);
                    listPop.add(entity_Sign);
                }
            }
            dialog_List.dialogInit(listPop);
        }
    }

	// 订单跳转active界面
	private void getProSelectInfo() {
		// An address is required while the logistics row shows; self-pickup hides that row and
		// skips the check.
		if (layout.getVisibility() == View.VISIBLE && Utils.isEmpty(addName)) {
			DialogFactory.showDialog(this, "请选择收货地址");
			return;
		}

		// Lines with a nonzero count are the ones sent to the confirmation screen.
		ArrayList<Entity_Client> list2 = new ArrayList<Entity_Client>();

		for (int i = 0; i < list.size(); i++) {
			if (!list.get(i).getSelectCount().equals("0")) {
				list2.add(list.get(i));
			}
		}
		// panduanjiage disabled save to block a second submit; it is enabled again before moving
		// on.
		save.setEnabled(true);
		// Passes the full order, amounts, bearer strings and delivery codes to the confirmation
		// screen (request 8). Result 8 then closes this screen.
		Intent intent = new Intent(this, Activity_Order_Save2Test.class);
		intent.putExtra("src", src);
		intent.putExtra("data", list2);
		intent.putExtra("entity", entity);
		intent.putExtra("userid", salesid);
		intent.putExtra("customerid", clientid);
		intent.putExtra("allmoney", totalPrice.getText().toString());
		intent.putExtra("count", "");
		intent.putExtra("yuetype", yuet);
		intent.putExtra("bak", remarks.getText().toString());

		intent.putExtra("pickupuserid", "");
		intent.putExtra("addName", addName);
		intent.putExtra("mol", moLing.getText().toString());
		intent.putExtra("wldzid", wldzid);
		intent.putExtra("wuliuId", wuliuId);
		intent.putExtra("carryfeetypedetail", bilichengdan);
		intent.putExtra("carryfeetypedetail2", gudingchengdan);
		intent.putExtra("carryfeetypedetail3", carryfeetypedetail3);
		intent.putExtra("carryfeetypedetail4", carryfeetypedetail4);
		intent.putExtra("clientname", titleName.getText().toString());
		intent.putExtra("ywyname", ywyname);
		intent.putExtra("ywytype", entity.getIsywy());
		intent.putExtra("carryfeecdtype", carryfeecdtype);
		intent.putExtra("money_cj", cjallm);
		intent.putExtra("qinakuan", qianFei.getText().toString());
		// The caller's "client" extra is passed through unchanged.
		intent.putExtra("datac", getIntent().getSerializableExtra("client"));
		// Ids end with a comma, for example "5,7,".
		String productids = "";
		for (Entity_Client line : list2) productids += line.getId() + ",";
		intent.putExtra("productids", productids);

		// sendtype1 is "1" for 代收货款, "3" for 客户自提 and "2" for 不代收货款, and sendtype2 is the subtype
		// code. Other delivery labels put no sendtype extras.
		if (orderType.getText().toString().equals("代收货款")) {
			intent.putExtra("sendtype", orderType.getText().toString());

			intent.putExtra("agencyprice", daiShouMoney.getText().toString());
			intent.putExtra("sendtype1", "1");
			intent.putExtra("sendtype2",
					getNumFrom(order2Type.getText().toString()));
		} else if (orderType.getText().toString().equals("客户自提")) {

			intent.putExtra("payprice", daiShouMoney.getText().toString());
			intent.putExtra("sendtype", orderType.getText().toString());

			intent.putExtra("sendtype1", "3");
			intent.putExtra("sendtype2",
					getNumFrom(order2Type.getText().toString()));

		} else if (orderType.getText().toString().equals("不代收货款")) {

			// Prepay uses sendtype2 "4" and sends the cash field as the payment amount.
			if (order2Type.getText().toString().equals("先打款后发货")) {
				intent.putExtra("agencyprice", daiShouMoney.getText().toString());
				intent.putExtra("sendtype", "不代收货款");
				intent.putExtra("sendtype1", "2");
				intent.putExtra("sendtype2", "4");
			} else if (order2Type.getText().toString().equals("普通订单")) {
				intent.putExtra("zhangqi", "其他");
				intent.putExtra("sendtype", "不代收货款");
				intent.putExtra("sendtype1", "2");
				intent.putExtra("sendtype2",
						getNumFrom(order2Type.getText().toString()));
			} else if (order2Type.getText().toString().equals("不计算返利差价")) {
				intent.putExtra("zhangqi", "其他");
				intent.putExtra("sendtype", "不代收货款");
				intent.putExtra("sendtype1", "2");
				intent.putExtra("sendtype2",
						getNumFrom(order2Type.getText().toString()));
			} else {
				intent.putExtra("sendtype", "不代收货款");
				intent.putExtra("sendtype1", "2");
				intent.putExtra("sendtype2",
						getNumFrom(order2Type.getText().toString()));
			}
		}

		// An empty discount is sent as "10", no discount.
		if (Utils.isEmpty(youHuiStr)) {
			youHuiStr = "10";
		}
		intent.putExtra("zdata", youHuiStr);
		// getorderSelect reorders list through getTopfromAll before building the record string.
		intent.putExtra("orderdetail", getorderSelect());
		startActivityForResult(intent, 8);
	}

	@Override
	public void handlerMessage(Message msg) {
		if (ispay == false) {
			return;
		}
		DialogFactory.dialogDismiss(this, dialog);
		switch (msg.what) {
		case 200:
			// One product reply fills both the editable list and yuanlist, the copy with the
			// original prices.
			httpBackInfo(msg.obj.toString());
			cunHttpBackInfo(msg.obj.toString());
			break;
		case 404:// 无网络
			save.setEnabled(true);
			DialogFactory.showToast(this,
					getResources().getString(R.string.internet_less));
			break;
		case 204:
			// Market-protection check for products added at the delivery address.
			backListData(msg.obj.toString());
			break;
		case 209:
			save.setEnabled(true);
			backCheckRepatordebyid(msg.obj.toString());
			break;
		case 208:// 保存接口返回值
			save.setEnabled(true);
			saveBackInfo(msg.obj.toString());
			break;
		case 207:// 查询欠款返回值
			save.setEnabled(true);
			backCheckQianKuan(msg.obj.toString());
			break;
		case 206:// 收货地址
			save.setEnabled(true);
			backAddressList(msg.obj.toString());
			break;
		case 203:

			backProductZsong(msg.obj.toString());
			break;
		case 202:
			httpwuliuinfoHttp(msg.obj.toString());
			break;
		case 205:
			backwuliuinfoHttp(msg.obj.toString());
			break;
		}
	}

	/**
	 * Compares each selected line's price1 with the original from yuanlist; only the first entry
	 * with the same id is used. The first mismatch opens a confirmation. OK drops that line from
	 * listSelect and runs the check again, so each changed price is confirmed in turn, while
	 * cancel ends the save. With no mismatch the save continues.
	 */
	private void panduanjiage() {
		int len2 = listSelect.size();
		int len1 = yuanlist.size();

		// 两个列表都不为空时比较单价
		if (len2 != 0 && len1 != 0) {
			boolean allSame = false;
			for (int x = 0; x < len2; x++) {
				if (allSame) {
					break;
				}
				for (int y = 0; y < len1; y++) {

					if (listSelect.get(x).getId().equals(yuanlist.get(y).getId())) {

						// 单价不同
						if (Double.parseDouble(listSelect.get(x).getPrice1()) != Double
								.parseDouble(yuanlist.get(y).getPrice1())) {

							allSame = true;
							final int pos = x;

							// For example, an original 12.5 and a new 11 read "单价由12.5元/瓶改为11元/瓶".
							// The pos capture lets the OK handler remove the right entry later.
							Dialog_TiaoCenter dialog = new Dialog_TiaoCenter(
									this, "本次开单中" + yuanlist.get(y).getName()
											+ "单价由" + yuanlist.get(y).getPrice1()
											+ "元/" + yuanlist.get(y).getUnit1()
											+ "改为" + listSelect.get(x).getPrice1()
											+ "元/"
											+ listSelect.get(x).getUnit1()
											+ ",是否继续操作？");
							dialog.setCancelstr("返回");
							dialog.setOkstr("确定");
							dialog.dialog();
							dialog.setOnAlertListener(new Dialog_TiaoCenter.AlertListener1() {
								@Override
								public void ok() {

									listSelect.remove(listSelect.get(pos));
									// listSelect修改完重新检查价格
									panduanjiage();
								}

								@Override
								public void cancel() {

								}
							});
						}

						// 只比较第一个同id的货品
						break;
					}
				}
			}

			// The save stops here while a dialog is open. Only its OK handler can resume it.
			if (allSame) {
				return;
			}
		}

		// Disabled until a reply handled in handlerMessage enables it again, which blocks double
		// submits.
		save.setEnabled(false);

		// 欠款验证
		if (text1.getText().toString().contains("欠款") && Float.parseFloat(Utils.nullToFloat(qianFei.getText().toString())) != 0) {
			checkQianKuan(qianFei.getText().toString());
		} else {
			saveClick();
		}

	}

	private void popupInit() {
		// One popup serves two modes. With minUnit empty it sets the quantity of the line at
		// currentPos; otherwise it sets the whole-order discount.
		View view = LayoutInflater.from(this).inflate(
				R.layout.dialog_order_change_price, null);
		minPrice = (EditText) view.findViewById(R.id.minPrice);
		minUnit = (TextView) view.findViewById(R.id.minUnit);
		savePop = (TextView) view.findViewById(R.id.save);
		popupWindow = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);
		popupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		popupWindow.setFocusable(true);
		popupWindow.setOutsideTouchable(true);
		popupWindow.setInputMethodMode(PopupWindow.INPUT_METHOD_NEEDED);
		popupWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
		popupWindow.update();
		savePop.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

                // Quantity mode. For return orders the count is capped by the line's two-year
                // sales total.
                if (Utils.isEmpty(minUnit.getText().toString())) {
                    if (Utils.isEmpty(minPrice.getText().toString())) {
                        DialogFactory.showToast(Activity_Order_XiaoShouKaiDan.this,
                                "请填写商品数量");
                        return;
                    }
                    if (orderType.getText().toString().equals("退货") && Integer.parseInt(Utils.nullToZero(minPrice.getText().toString())) > Integer.parseInt(Utils.nullToZero(list.get(currentPos).getLeijixscount()))) {
                        DialogFactory.showDialog(Activity_Order_XiaoShouKaiDan.this, "退货数量不得超过两年累计销量");
                        return;
                    }

                    // Set before the adapter refresh so the next getView recomputes the order
                    // totals once.
                    isCalculate = true;
                    list.get(currentPos).setSelectCount(minPrice.getText().toString());
                    // If the promotions of the line add up to more than the new count, for example
                    // count 5 with 2 gifts and 3 discounted, leaving 0, changeSelectCount removes
                    // them all. Otherwise an active discount takes the whole new count.
                    if (Integer.parseInt(list.get(currentPos).getSelectCount()) >= 1) {
                        if ((Integer.parseInt(Utils.nullToZero(list.get(currentPos).getSelectCount()))) -
                                //赠送
                                Integer.parseInt(Utils.nullToZero(list.get(currentPos).getYhZengSongData()))
                                //打折
                                - Integer.parseInt(Utils.nullToZero(list.get(currentPos).getYhDisCountCount()))
                                //买赠
                                - Integer.parseInt(Utils.nullToZero(list.get(currentPos).getYhZengSongDataCom()))
                                //买赠给销售
                                - Integer.parseInt(Utils.nullToZero(list.get(currentPos).getYhZengSongDataComToSale()))
                                //促销
                                - Integer.parseInt(Utils.nullToZero(list.get(currentPos).getYhCuXiaoData()))
                                //促销
                                - Integer.parseInt(Utils.nullToZero(list.get(currentPos).getYhCuXiao2Data()))
                                //POSCOUNT
                                - Integer.parseInt(Utils.nullToZero(list.get(currentPos).getPosuncount()))
                                < 1) {
                            changeSelectCount();
                        } else if (list.get(currentPos).getYhDisCount().equals("1") && !list.get(currentPos).getYhDisCountData().equals("10")) {// 有打折优惠时 打折数量同步为选中数量
                            list.get(currentPos).setYhDisCountCount(list.get(currentPos).getSelectCount());
                        }
                    }
					// A zero count also drops the line's selection-order barcode, so it no longer
					// sorts as selected.
					if (list.get(currentPos).getSelectCount().equals("0")) {
						list.get(currentPos).setBarcode("");
					}
					changeItemTotleMoney(currentPos, textView1, textView2,
							list.get(currentPos).getUnit1(), list
									.get(currentPos).getUnit4());
					adapter.notifyDataSetChanged();
					
				} else {

					// Discount mode: "0" is refused, and an empty entry or "10" means no discount
					// and hides the 优惠后 row.
					if (minPrice.getText().toString().equals("0")) {
						DialogFactory.showDialog(Activity_Order_XiaoShouKaiDan.this,
								"折扣不能为0");
						return;
					}

					if (Utils.isEmpty(minPrice.getText().toString())
							|| minPrice.getText().toString().equals("10")) {
						youHuiStr = "10";
						youHui.setText(" 无优惠 ");
						hejiLayout.setVisibility(View.GONE);
					} else {
						youHuiStr = minPrice.getText().toString();

						youHui.setText(" 整单" + youHuiStr + "折优惠 ");

					}

					// The discount applies to oldMoney, the pre-discount sum: 200.00 at "8.5"
					// gives 170.00. dazheoldMoney keeps that result for rounding.
					if (youHuiStr.equals("10")) {

						totalPrice.setText(Utils.get2PointNum(""
								+ Float.parseFloat(oldMoney)
								* Float.parseFloat(youHuiStr) / 10));
						daiShouMoney.setText(Utils.get2PointNum(""
								+ Float.parseFloat(oldMoney)
								* Float.parseFloat(youHuiStr) / 10));
						dazheoldMoney = totalPrice.getText().toString().trim();
					} else {
						hejiLayout.setVisibility(View.VISIBLE);
						heji.setText("优惠后:");
						summationPrice.setText(Utils.get2PointNum(String.valueOf(oldMoney)));
						totalPrice.setText(Utils.get2PointNum(""
								+ Float.parseFloat(oldMoney)
								* Float.parseFloat(youHuiStr) / 10));
						daiShouMoney.setText(Utils.get2PointNum(""
								+ Float.parseFloat(oldMoney)
								* Float.parseFloat(youHuiStr) / 10));
						dazheoldMoney = totalPrice.getText().toString().trim();
					}

					// Rounding is applied again after the discount when a rounding step is set.
					if (!moLingid.equals("0")) {
						getMoLingMoney(dazheoldMoney);
					}
				}
			Utils.hideInput(Activity_Order_XiaoShouKaiDan.this, v);
			popupWindow.dismiss();
			}
		});
	}

    private void showPop(View view, String minPriceStr, String minPriceUnit) {
        // The previous watcher is removed before setText, so filling the box does not trigger an
        // old watcher with stale values.
        if (minPriceWatcher != null) {
            minPrice.removeTextChangedListener(minPriceWatcher);
        }
        popupWindow.showAtLocation(view, Gravity.BOTTOM, 0, 0);
        minPrice.requestFocus();
        minPrice.setText(minPriceStr);
        minPrice.setSelection(minPrice.getText().toString().length());
        minUnit.setText(minPriceUnit);
        // Quantity mode accepts whole numbers. Discount mode accepts two-decimal numbers, and a
        // current "10" is cleared so the user starts from an empty box.
        if (Utils.isEmpty(minUnit.getText().toString())) {
            minPrice.setInputType(InputType.TYPE_CLASS_NUMBER);
        } else {
            if (minPriceStr.equals("10")) {
                minPrice.setText("");
            }
            minPrice.setInputType(InputType.TYPE_NUMBER_FLAG_DECIMAL);

            minPrice.setKeyListener(DigitsKeyListener.getInstance("0123456789."));
            Utils.setPoint(minPrice, 2);
        }
        // In discount mode the total and cash fields preview oldMoney × entry / 10 as the user
        // types. A value above 10 loses its last character, so typing "9" then "5" leaves "9".
        minPriceWatcher = new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (!Utils.isEmpty(minUnit.getText().toString()) && !Utils.isEmpty(minPrice.getText().toString())) {
                    if (Float.parseFloat(minPrice.getText().toString()) > 10.0f) {
                        DialogFactory.showToast(Activity_Order_XiaoShouKaiDan.this, "折扣不能大于10");
                        minPrice.setText(minPrice.getText().toString().substring(0, minPrice.getText().toString().length() - 1));
                        minPrice.setSelection(minPrice.getText().toString().length());
                    } else {
                        if (Float.parseFloat(minPrice.getText().toString()) <= 10.0f) {
                            float xm = Float.parseFloat(oldMoney) * Float.parseFloat(minPrice.getText().toString()) / 10.0f;
                            totalPrice.setText(Utils.get2PointNum(xm + ""));
                            daiShouMoney.setText(Utils.get2PointNum(xm + ""));
                        }
                    }
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        };
        minPrice.addTextChangedListener(minPriceWatcher);
    }

    /**
     * Recomputes the order totals from listTemp. totalMoney of the selected lines is summed, and
     * cjallm adds factory price × paid units. Paid units are the count minus company gifts,
     * promotions and breakage; the box unit also multiplies by the pack size. Then it applies the
     * discount, rounding, arrears and bearer texts.
     */
    private void getTotalCount() {

        // Clearing focus ends any typing in the cash field before it is overwritten.
        daiShouMoney.clearFocus();
        Float money = 0.00f;

        cjallm = "0";
        boolean isCj = false;
        ArrayList<Entity_Client> list = listTemp; // every line of the order, also those a search hides
        for (int i = 0; i < list.size(); i++) {
            if (Integer.parseInt(list.get(i).getSelectCount()) > 0) {

                money = money + Float.valueOf(list.get(i).getTotalMoney());

                int count = Integer.parseInt(list.get(i).getTotalCount());
                // For example, factory price 3, pack of 12, unit type "2", 5 boxes with 1 breakage
                // box: 3 × 12 × 4 = 144 is added to cjallm.
                int yhcount = Integer.parseInt(Utils.nullToZero(list.get(i).getSelectCount())) - Integer.parseInt(Utils.nullToZero(list.get(i).getYhZengSongDataCom())) - Integer.parseInt(Utils.nullToZero(list.get(i).getYhZengSongDataComToSale())) - Integer.parseInt(Utils.nullToZero(list.get(i).getYhCuXiaoData())) - Integer.parseInt(Utils.nullToZero(list.get(i).getYhCuXiao2Data())) - Integer.parseInt(Utils.nullToZero(list.get(i).getPosuncount()));
                if (list.get(i).getUnittype().equals("2")) {
                    cjallm = Utils.add(cjallm, Utils.mul(Utils.mul(list.get(i).getCjprice1(), list.get(i).getCount()), yhcount + ""));
                } else {
                    cjallm = Utils.add(cjallm, Utils.mul(list.get(i).getCjprice1(), yhcount + ""));
                }

                isCj = true;
            }
        }
        cjallmoney.setText("厂价:" + cjallm + "元");


        // The excess amount depends on cjallm, so it is rebuilt here after each change in the
        // selected lines.
        if (!Utils.isEmpty(carryfeetypedetail3)) {
            if (Utils.strToArray(carryfeetypedetail3, "_")[0].equals("0")) {
                // 如果是客户承担
                gudingchengdan = "1" + "_" + Utils.formatComma0BigDecimal(Utils.mul(Utils.div(cjbili, "100"), cjallm)) + "_" + "0_0" + "_" + "-1";
                chengdan2.setText(("客户承担超出" + Utils.formatComma0BigDecimal(Utils.mul(Utils.div(cjbili, "100"), cjallm)) + "元部分"));
            } else {
                gudingchengdan = "1" + "_" + Utils.formatComma0BigDecimal(Utils.mul(Utils.div(cjbili, "100"), cjallm)) + "_" + "2_0" + "_" + "-1";
                chengdan2.setText(("业务员承担超出" + Utils.formatComma0BigDecimal(Utils.mul(Utils.div(cjbili, "100"), cjallm)) + "元部分"));
            }

        }

        // With nothing selected oldMoney is "0.00", so the discount popup previews zero.
        if (!isCj) {
            oldMoney = "0.00";
        } else {
            oldMoney = Utils.get2PointNum(String.valueOf(money));
        }
        if (Utils.isEmpty(youHuiStr)) {
            youHuiStr = "10";
        }
        // Without a discount the 优惠后 row is left as it is; with one, summationPrice shows the
        // pre-discount sum.
        if (youHuiStr.equals("10")) {
            totalPrice.setText(Utils.get2PointNum(String.valueOf(money * Float.valueOf(youHuiStr) / (float) 10)));
            daiShouMoney.setText(Utils.get2PointNum(String.valueOf(money * Float.valueOf(youHuiStr) / (float) 10)));
            dazheoldMoney = totalPrice.getText().toString().trim();
        } else {

            hejiLayout.setVisibility(View.VISIBLE);
            heji.setText("优惠后:");
            summationPrice.setText(Utils.get2PointNum(String.valueOf(money)));

            totalPrice.setText(Utils.get2PointNum(String.valueOf(money * Float.valueOf(youHuiStr) / (float) 10)));
            daiShouMoney.setText(Utils.get2PointNum(String.valueOf(money * Float.valueOf(youHuiStr) / (float) 10)));

            dazheoldMoney = totalPrice.getText().toString().trim();

        }

        // 抹零
        if (!moLingid.equals("0")) {
            getMoLingMoney(dazheoldMoney);
        }


        if (orderType.getText().toString().equals("欠款发货")) {
            qianFei.setText(totalPrice.getText().toString());
        }



        if (!Utils.isEmpty(carryfeetypedetail4)) {
            if (Utils.strToArray(carryfeetypedetail4, "_")[0].equals("0")) {
                // 如果是客户承担
                gudingchengdan = "1" + "_" + Utils.formatComma0BigDecimal(Utils.mul(Utils.div(cjbili, "100"), cjallm)) + "_" + "0_0" + "_" + "-1";
                chengdan2.setText(("客户承担超出" + (Utils.formatComma0BigDecimal(Utils.mul(Utils.div(cjbili, "100"), totalPrice.getText().toString()))) + "元部分"));
            } else {
                gudingchengdan = "1" + "_" + Utils.formatComma0BigDecimal(Utils.mul(Utils.div(cjbili, "100"), cjallm)) + "_" + "2_0" + "_" + "-1";
                chengdan2.setText(("业务员承担超出" + (Utils.formatComma0BigDecimal(Utils.mul(Utils.div(cjbili, "100"), totalPrice.getText().toString()))) + "元部分"));
            }
        }

        // For prepay orders the payment amount is the total plus the customer's freight share, for
        // example 500.00 + 30 = 530.
        if (orderType.getText().toString().equals("不代收货款") && order2Type.getText().toString().equals("先打款后发货")) {
            LogUtils.e(totalPrice.getText().toString());
            LogUtils.e(Utils.add(totalPrice.getText().toString(), kehuchengda));
            daiShouMoney.setText(Utils.add(totalPrice.getText().toString(), kehuchengda));
        }
        // A zero cash value becomes empty so the field shows its hint.
        if (Double.parseDouble(Utils.nullToFloat(daiShouMoney.getText().toString())) == 0){
            daiShouMoney.setText("");
        }

    }

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		String results = "";
		if (requestCode == 16) {
			running = false;

			// Only the first recognition result is used, and it replaces the remarks text.
			if(resultCode == RESULT_OK){
				ArrayList<String> resultList = data.getStringArrayListExtra("results");
				if(resultList != null && resultList.size() > 0){
					results = resultList.get(0)+"";
				}
			}

			if (!Utils.isEmpty(results)) {
				remarks.setText(results);
				remarks.setSelection(results.length());
			}
		}
		// A result without data, such as a cancel, changes nothing.
		if (data==null) {
			return;
		}
		switch (resultCode) {
			// Products chosen in the picker. Self-pickup orders add them directly. Others first go
			// through the market-protection check with the delivery address, for one id or a
			// comma-joined list.
			case 0:
				listAdd = (ArrayList<Entity_Client>) data.getSerializableExtra("data");
				if (orderType.getText().toString().equals("客户自提")) {
					if (listAdd.size() > 0) {
						//去掉重复项
						for (int i = 0; i < list.size(); i++) {
							for (int j = 0; j < listAdd.size(); j++) {
								if (listAdd.get(j).getId().equals(list.get(i).getId())) {
									listAdd.remove(j);
								}
							}
						}
						for (int i = 0; i < listAdd.size(); i++) {
							listAdd.get(i).setPosuncount("0");
							listAdd.get(i).setTypeposun("0");
						}
						if (listAdd.size() > 0) {
							for (int i = 0; i < listAdd.size(); i++) {
								// New lines are inserted at the top in picker order, into list,
								// listTemp and listAll together.
								list.add(i, listAdd.get(i));
								listTemp.add(i, listAdd.get(i));
								listAll.add(i, listAdd.get(i));
							}
						}

					}
					if (list.size() > 0) {
						noData.setVisibility(View.GONE);
					}
					totalLayout.setVisibility(View.VISIBLE);
					adapter.notifyDataSetChanged();
				} else {
					if (listAdd.size() == 1) {

						for (int i = 0; i < listAdd.size(); i++) {
							listAdd.get(i).setPosuncount("0");
							listAdd.get(i).setTypeposun("0");
						}

						addListData(listAdd.get(0).getId());
					} else {
						for (int i = 0; i < listAdd.size(); i++) {
							listAdd.get(i).setPosuncount("0");
							listAdd.get(i).setTypeposun("0");
							results += listAdd.get(i).getId() + ",";
						}
						if (results.contains(",")) {
							results = results.substring(0, results.length() - 1);
						}

						ids = results;
						addListData(ids);
					}
				}
				break;
			// Edited line from Activity_Order_Product_Change: prices and every promotion field are
			// copied onto the line at currentPos. The line total and the order totals are then
			// recomputed.
			case 1:
				list.get(currentPos).setPrice1(data.getStringExtra("price"));
				list.get(currentPos).setPrice2(data.getStringExtra("pricemax"));
				list.get(currentPos).setXsprice1(data.getStringExtra("price"));
				list.get(currentPos).setXsprice2(data.getStringExtra("pricemax"));

				list.get(currentPos).setYhZengSong(data.getStringExtra("typeZengSong"));
				list.get(currentPos).setYhZengSongData(data.getStringExtra("typeZengSongCount"));

				// With no discount the rate is stored as "10", full price, so pricing formulas
				// that still read it charge the plain price.
				if(data.getStringExtra("typeDiscount").equals("0")){
					list.get(currentPos).setYhDisCount(data.getStringExtra("typeDiscount"));
					list.get(currentPos).setYhDisCountCount(data.getStringExtra("typeDiscountCount"));
					//无折扣时折扣数据按10处理
					list.get(currentPos).setYhDisCountData("10");
				}else{
					list.get(currentPos).setYhDisCount(data.getStringExtra("typeDiscount"));
					list.get(currentPos).setYhDisCountCount(data.getStringExtra("typeDiscountCount"));
					list.get(currentPos).setYhDisCountData(data.getStringExtra("typeDiscountData"));
				}

				list.get(currentPos).setYhZengSongCom(data.getStringExtra("typeZengSongCom"));
				list.get(currentPos).setYhZengSongDataCom(data.getStringExtra("typeZengSongCountCom"));

				list.get(currentPos).setYhZengSongComToSale(data.getStringExtra("typeZengSongComToSale"));
				list.get(currentPos).setYhZengSongDataComToSale(data.getStringExtra("typeZengSongCountComToSale"));

				list.get(currentPos).setYhCuXiao(data.getStringExtra("typeCuXiao"));
				list.get(currentPos).setYhCuXiaoData(data.getStringExtra("typeCuXiaoCount"));

				list.get(currentPos).setYhCu2Xiao(data.getStringExtra("typeCu2Xiao"));
				list.get(currentPos).setYhCuXiao2Data(data.getStringExtra("typeCuXiao2Count"));

				String zhekou1 = data.getStringExtra("zhekoustr1");
				String zhekou2 = data.getStringExtra("zhekoustr2");

				// Missing combined-discount rates default to "10" so their terms in
				// changeItemTotleMoney charge full price.
				if(Utils.isEmpty(zhekou1)){
					zhekou1 = "10";
				}

				if(Utils.isEmpty(zhekou2)){
					zhekou2 = "10";
				}

				list.get(currentPos).setZhekoustr1(zhekou1);
				list.get(currentPos).setZhekoustr2(zhekou2);
				list.get(currentPos).setPbak(data.getStringExtra("pbak"));
				list.get(currentPos).setPxianzhi(data.getStringExtra("quxiaoxianzhi"));

				list.get(currentPos).setPosuncount(data.getStringExtra("posuncount"));
				list.get(currentPos).setTypeposun(data.getStringExtra("typeposun"));

				isCalculate = true;
				changeItemTotleMoney(currentPos, textView1, textView2, list.get(currentPos).getUnit1(), list.get(currentPos).getUnit4());
				adapter.notifyDataSetChanged();
				break;
			// Price from the history screen. A price in the box unit sets price2 and derives
			// price1 = price / pack, for example 120 / 12 = 10.00, and switches to unit type "2".
			// A unit price derives price2 = price × pack instead.
			case 2:
				if (data.getStringExtra("unit").equals(list.get(currentPos).getUnit4())) {
					list.get(currentPos).setPrice2(data.getStringExtra("price"));
					list.get(currentPos).setPrice1(Utils.get2PointNum(String.valueOf(Float.parseFloat(data.getStringExtra("price"))/
							Float.parseFloat(list.get(currentPos).getCount()))));
					list.get(currentPos).setUnittype("2");
				} else {
					list.get(currentPos).setPrice1(data.getStringExtra("price"));
					list.get(currentPos).setPrice2(Utils.get2PointNum(String.valueOf(Float.parseFloat(data.getStringExtra("price"))*
							Float.parseFloat(list.get(currentPos).getCount()))));
					list.get(currentPos).setUnittype("1");
				}
				changeItemTotleMoney(currentPos, textView1, textView2, list.get(currentPos).getUnit1(), list.get(currentPos).getUnit4());
				isCalculate = true;
				adapter.notifyDataSetChanged();
				break;
			// Logistics picked by tapping or from the long-press menu; it is shown and saved to
			// the server at once.
			case 4:
				//物流和承运商，保存物流信息
				wuliuId = data.getStringExtra("id");
				if (data.getStringExtra("zhifutype") != null) {
					wuliu.setText(data.getStringExtra("name") + "(" + data.getStringExtra("zhifutype") + ")");
				} else {
					wuliu.setText(data.getStringExtra("name"));
				}
				wuliujunfei.setText(data.getStringExtra("data"));
				savewuliuinfoHttp();
				break;
			// Logistics confirmed during the save flow; it is shown and the order goes on to the
			// confirmation screen.
			case 5:
				wuliuId = data.getStringExtra("id");
				if (data.getStringExtra("zhifutype") != null) {
					wuliu.setText(data.getStringExtra("name") + "(" + data.getStringExtra("zhifutype") + ")");
				} else {
					wuliu.setText(data.getStringExtra("name"));
				}
				wuliujunfei.setText(data.getStringExtra("data"));
				getProSelectInfo();
				break;
			// Back from the market-protection details: the pending products are added to list and
			// listTemp the same way addlist does.
			case 6:
				if (listAdd.size() > 0) {
					for (int i = 0; i < list.size(); i++) {
						for (int j = 0; j < listAdd.size(); j++) {
							if (listAdd.get(j).getId().equals(list.get(i).getId())) {
								listAdd.remove(j);
							}
						}
					}
					for (int i = 0; i < listAdd.size(); i++) {
						listAdd.get(i).setPosuncount("0");
						listAdd.get(i).setTypeposun("0");
					}
					if (listAdd.size() > 0) {
						for (int i = 0; i < listAdd.size(); i++) {
							list.add(i, listAdd.get(i));
							listTemp.add(i, listAdd.get(i));
						}
					}
				}

				if (list.size() > 0) {
					noData.setVisibility(View.GONE);
				}
				totalLayout.setVisibility(View.VISIBLE);
				adapter.notifyDataSetChanged();
				break;
			// Return logistics entered. The status text changes so the return check on save
			// passes, and the text is combined with the reason when one exists.
			case 7:
				String wuliuinfostr = data.getStringExtra("data");
				String wuliuname = data.getStringExtra("wuliuname");

				if(!Utils.isEmpty(wuliuinfostr)){
					wuliuinfo.setText("已经填写退货物流信息");
					if(!Utils.isEmpty(tuihuoreson.getText().toString())){
						wuliuinfotet = tuihuoreson.getText().toString()+"_"+wuliuinfostr;
						wuliudata = wuliuinfostr + "_" + wuliuname;
					}else{
						wuliuinfotet = wuliuinfostr;
						wuliudata = wuliuinfostr + "_" + wuliuname;
					}

				}

				break;
			// The confirmation screen finished the order, so this screen closes as well.
			case 8:
				finish();
				break;
			// Fixed-bearer rule chosen: "gong" is the new string and "data" its display text.
			// Prepay orders recompute so the customer's freight share is added to the payment
			// amount.
			case 9:
				gudingchengdan = data.getStringExtra("gong");
				//代表具体显示
				chengdan2.setText(data.getStringExtra("data"));
				//不代收货款并且先打款后发货
				if (orderType.getText().toString().equals("不代收货款")
						&& order2Type.getText().toString().equals("先打款后发货")) {
					//也就是客户承担金额
					kehuchengda = data.getStringExtra("kehu");
					getTotalCount();
				}
				// A fixed rule from this screen replaces any excess rule.
				carryfeetypedetail3 = "";
				carryfeetypedetail4 = "";

				if(updatachengdan.equals("1")){
					savechengdaninfoHttp();
				}

				break;
			// Ratio chosen: "bili" is the "customer_company_salesman" string, which is saved when
			// the long-press flow started this.
			case 10:
				//平摊比例
				bilichengdan = data.getStringExtra("bili");
				chengdan2.setText(data.getStringExtra("data"));
				carryfeetypedetail3 = "";
				carryfeetypedetail4 = "";

				if(updatachengdan.equals("1")){
					savechengdaninfoHttp();
				}
				break;
			// The salesman bears the excess. detail3 becomes the rule and the amount is cjbili% of
			// cjallm; for example 10 and 800 give 80 in "1_80_2_0_-1".
			case 11:
				//超价部分业务员承担
				carryfeetypedetail4 = "";
				cjbili = data.getStringExtra("cjbili");
				carryfeetypedetail3 = data.getStringExtra("data");
				if (Double.parseDouble(cjallm) != 0) {
					//业务员承担
					chengdan2.setText("业务员承担超出" + Utils.formatComma0BigDecimal(Utils
							.mul(Utils.div(cjbili, "100"), cjallm)) + "元部分");
					gudingchengdan = "1" + "_" + Utils.formatComma0BigDecimal(Utils
							.mul(Utils.div(cjbili, "100"), cjallm)) + "_" + "2" + "_" + "0" + "_" + "-1";
				} else {
					//业务员承担
					chengdan2.setText("业务员承担超出" + Utils.formatComma0BigDecimal(Utils
							.mul(Utils.div(cjbili, "100"), cjallm)) + "元部分");
					gudingchengdan = "1" + "_" + Utils.formatComma0BigDecimal(Utils
							.mul(Utils.div(cjbili, "100"), cjallm)) + "_" + "2" + "_" + "0" + "_" + "-1";
				}

				if(updatachengdan.equals("1")){
					savechengdaninfoHttp();
				}

				break;
			// The customer bears the excess, with the same arithmetic as case 11 and "0" as the
			// third part.
			case 12:
				//超价部分客户承担
				carryfeetypedetail4 = "";
				cjbili = data.getStringExtra("cjbili");

				carryfeetypedetail3 = data.getStringExtra("data");
				if (Double.parseDouble(cjallm) != 0) {
					chengdan2.setText("客户承担超出" + Utils.formatComma0BigDecimal(Utils
							.mul(Utils.div(cjbili, "100"), cjallm)) + "元部分");
					gudingchengdan = "1" + "_" + Utils.formatComma0BigDecimal(Utils
							.mul(Utils.div(cjbili, "100"), cjallm)) + "_" + "0" + "_" + "0" + "_" + "-1";
				} else {
					chengdan2.setText("客户承担超出" + Utils.formatComma0BigDecimal(Utils
							.mul(Utils.div(cjbili, "100"), cjallm)) + "元部分");
					gudingchengdan = "1" + "_" + Utils.formatComma0BigDecimal(Utils
							.mul(Utils.div(cjbili, "100"), cjallm)) + "_" + "0" + "_" + "0" + "_" + "-1";
				}

				if(updatachengdan.equals("1")){
					savechengdaninfoHttp();
				}

				break;
			// Manual price change: both list and sale prices are updated. isCalculate is not set
			// here, so the adapter refresh recomputes line totals but the order total keeps its
			// old value.
			case 13:
				list.get(currentPos).setPrice1(data.getStringExtra("price1"));
				list.get(currentPos).setPrice2(data.getStringExtra("price2"));

				list.get(currentPos).setXsprice1(data.getStringExtra("price1"));
				list.get(currentPos).setXsprice2(data.getStringExtra("price2"));
				adapter.notifyDataSetChanged();
				break;
			// Customer excess rule of the detail4 form. The displayed amount is cjbili% of
			// totalPrice, while the stored amount uses cjallm.
			case 14:
				carryfeetypedetail3 = "";
				cjbili = data.getStringExtra("cjbili");
				carryfeetypedetail4 = data.getStringExtra("data");
				if (Double.parseDouble(cjallm) != 0) {
					chengdan2.setText("客户承担超出" + Utils.formatComma0BigDecimal(Utils
							.mul(Utils.div(cjbili, "100"), totalPrice.getText().toString())) + "元部分");

					gudingchengdan = "1" + "_" + Utils.formatComma0BigDecimal(Utils
							.mul(Utils.div(cjbili, "100"), cjallm)) + "_" + "0" + "_" + "0" + "_" + "-1";
				} else {
					chengdan2.setText("客户承担超出" + Utils.formatComma0BigDecimal(Utils
							.mul(Utils.div(cjbili, "100"), totalPrice.getText().toString())) + "元部分");
					gudingchengdan = "1" + "_" + Utils.formatComma0BigDecimal(Utils
							.mul(Utils.div(cjbili, "100"), cjallm)) + "_" + "0" + "_" + "0" + "_" + "-1";
				}

				if(updatachengdan.equals("1")){
					savechengdaninfoHttp();
				}

				break;
			// Salesman excess rule of the detail4 form, with the same split between display and
			// stored amount.
			case 15:
				carryfeetypedetail3 = "";
				cjbili = data.getStringExtra("cjbili");
				carryfeetypedetail4 = data.getStringExtra("data");
				if (Double.parseDouble(cjallm) != 0) {
					chengdan2.setText("业务员承担超出" + Utils.formatComma0BigDecimal(Utils
							.mul(Utils.div(cjbili, "100"), totalPrice.getText().toString())) + "元部分");
					gudingchengdan = "1" + "_" + Utils.formatComma0BigDecimal(Utils
							.mul(Utils.div(cjbili, "100"), cjallm)) + "_" + "2" + "_" + "0" + "_" + "-1";
				} else {
					chengdan2.setText("业务员承担超出" + Utils.formatComma0BigDecimal(Utils
							.mul(Utils.div(cjbili, "100"), totalPrice.getText().toString())) + "元部分");
					gudingchengdan = "1" + "_" + Utils.formatComma0BigDecimal(Utils
							.mul(Utils.div(cjbili, "100"), cjallm)) + "_" + "2" + "_" + "0" + "_" + "-1";
				}

				if(updatachengdan.equals("1")){
					savechengdaninfoHttp();
				}

				break;
		}
	}

	@Override
	public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
		//记录长按的条目位置
		currentPos = position-1;
		return true;
	}

	/**
	 * Fetches the customer's delivery addresses. The parameter key is spelled "customertid".
	 */
	private void getAddressListHttp() {
		params = new RequestParams();
		xhu = new XutilsHttpUtil(this, handlerHolder);
		params.addQueryStringParameter("customertid", clientid);
		params.addQueryStringParameter("comid", UserData.CompanyId(this));
		params.addQueryStringParameter("userid", UserData.UserId(this));
		xhu.xutilsHttp_6("account=YOUR_ACCOUNT_ID&act=getCustomerWldzByid&",
				"http://203.0.113.10:6013/tools/SignAPI.ashx?", params);
	}

    /***wuliu address list**/
    private void backAddressList(String response) {
        try {
            JSONObject result = new JSONObject(response);
            boolean state = result.getString("state").equals("false") ? false : true;
            if (!state) {
                DialogFactory.dialogDismiss(this, dialog);
                save.setEnabled(true);
                if (result.getString("msg").contains("完善")) {
                    Dialog_CenterQueLinisin dialog = new Dialog_CenterQueLinisin(
                            this, "请完善客户资料");
                    dialog.dialog();
                    dialog.setOnAlertListener(new Dialog_CenterQueLinisin.AlertListener1() {

                        @Override
                        public void ok() {
                            Intent intent = new Intent(Activity_Order_XiaoShouKaiDan.this, Activity_Client_BianJi.class);
                            intent.putExtra("clientid", clientid);
                            intent.putExtra("bianjistate", "2");
                            intent.putExtra("data", entity);
                            startActivityForResult(intent, 3);
                        }
                    });
                }
            } else {
                save.setVisibility(View.VISIBLE);
                Type listType = new TypeToken<ArrayList<Entity_Client.AddressDetail>>() {
                }.getType();
                Gson gson = new Gson();
                addde = gson.fromJson(result.getString("data"), listType);

                // Set here so the picker's pick, or the single-address path below, is handled by
                // the address branch.
                dialogType = "4";
                if (addde.size() == 1) {
                    // The address text joins province, city, district and street with no
                    // separator.
                    addName = addde.get(0).getProvincename() + addde.get(0).getCityname() + addde.get(0).getAreaname() + addde.get(0).getPostsite();
                    wldzid = addde.get(0).getWldzid();
                    // The save flow takes the address's logistics when none is chosen yet and goes
                    // straight to the confirmation screen.
                    if (wldztype.equals("1")) {
                        if (Utils.isEmpty(wuliuId) || wuliuId.equals("0")) {
                            wuliuId = addde.get(0).getLogisticsid();
                        }
                        getProSelectInfo();
                    } else if (wldztype.equals("2")) {

                        String paidHaveids = "";
                        for (int i = 0; i < listAll.size(); i++) {
                            paidHaveids += listAll.get(i).getId() + ",";
                        }
                        if (paidHaveids.contains(",")) {
                            paidHaveids = paidHaveids.substring(0, paidHaveids.length() - 1);
                        }

                        Intent intent = new Intent(Activity_Order_XiaoShouKaiDan.this,
                                Activity_Product_List.class);
                        intent.putExtra("typename", "成品");
                        intent.putExtra("type", "selectorderadd");
                        intent.putExtra("ftype", "0");
                        intent.putExtra("haveids", paidHaveids);
                        intent.putExtra("userid", salesid);
                        intent.putExtra("ywyname", ywyname);
                        intent.putExtra("clientid", clientid);
                        intent.putExtra("src", src);
                        if (!Utils.isEmpty(entity.getIsywy())) {
                            intent.putExtra("ywytype", entity.getIsywy());
                        }
                        if (Utils.isEmpty(searchEdit.getText().toString().trim())) {
                            intent.putExtra("kw", "");
                        } else {
                            if (list.size() == 0) {
                                intent.putExtra("kw", searchEdit.getText().toString().trim());
                            } else {
                                intent.putExtra("kw", "");
                            }
                        }
                        startActivityForResult(intent, 0);
                    }
                } else {
                    listPop.clear();
                    for (int i = 0; i < addde.size(); i++) {
                        entity_Sign = new Entity_Sign();
                        entity_Sign.setId(i + "");
                        entity_Sign.setName(addde.get(i).getProvincename() + addde.get(i).getCityname() + addde.get(i).getAreaname() + addde.get(i).getPostsite());
                        listPop.add(entity_Sign);
                    }

                    dialog_List.dialogInit(listPop);
                }
            }
        } catch (JSONException e) {
            System.out.println(e.toString());
        }
    }



    /***获取产品赠送信息**/
    private void getProductZsong(String productid) {
        params = new RequestParams();
        xhu = new XutilsHttpUtil(this, handlerHolder);
        params.addQueryStringParameter("comid", UserData.CompanyId(this));
        params.addQueryStringParameter("userid", UserData.UserId(this));
        params.addQueryStringParameter("productid", productid);
        xhu.xutilsHttp_3("account=PINDAN_MOBILE_CLIENT&act=Find_ProductYouhui&",
                "http://203.0.113.10:6013/tools/SignAPI.ashx?", params);
    }

    /***产品赠送信息回调**/
    private void backProductZsong(String response) {

        try {
            JSONObject result = new JSONObject(response);

            String state = result.getString("state");
            if (state.equals("false")) {
                DialogFactory.showToast(this, result.getString("msg"));
            } else {

                JSONArray cj = result.getJSONArray("data");

                if (cj.length() == 0) {
                    Intent intent = new Intent(Activity_Order_XiaoShouKaiDan.this, Activity_Order_Product_Change.class);
                    intent.putExtra("src", src);
                    intent.putExtra("data", list.get(currentPos));
                    intent.putExtra("clientid", clientid);
                    intent.putExtra("clientname", titleName.getText().toString());
                    intent.putExtra("ywyname", ywyname);
                    intent.putExtra("clientlat", clientlat);
                    intent.putExtra("util", list.get(currentPos).getUnit3() + "×" + list.get(currentPos).getCount() +
                            list
                                    .get(currentPos).getUnit1() + "/" + list.get(currentPos).getUnit4());
                    startActivityForResult(intent, 1);
                } else {

                    JSONObject zs = cj.getJSONObject(0);

                    list.get(currentPos).setLmonth(zs.getString("lmonth"));
                    list.get(currentPos).setLman(zs.getString("lman"));
                    list.get(currentPos).setLsong(zs.getString("lsong"));
                    list.get(currentPos).setMan(zs.getString("man"));
                    list.get(currentPos).setSong(zs.getString("song"));
                    list.get(currentPos).setStype(zs.getString("stype"));
                    list.get(currentPos).setYouhui(zs.getString("youhui"));

                    Intent intent = new Intent(Activity_Order_XiaoShouKaiDan.this, Activity_Order_Product_Change.class);
                    intent.putExtra("src", src);
                    intent.putExtra("data", list.get(currentPos));
                    intent.putExtra("clientid", clientid);
                    intent.putExtra("clientlat", clientlat);
                    intent.putExtra("clientname", titleName.getText().toString());
                    intent.putExtra("ywyname", ywyname);
                    intent.putExtra("util", list.get(currentPos).getUnit3() + "×" + list.get(currentPos).getCount() +
                            list
                                    .get(currentPos).getUnit1() + "/" + list.get(currentPos).getUnit4());
                    startActivityForResult(intent, 1);
                }
            }
        } catch (JSONException e) {
            System.out.println(e.toString());
        }
    }


    /**
     * @param unittext        小单位
     * @param selectpostition 大单位
     * @description 计算每一项的总价
     */
    private void changeItemTotleMoney(int position, TextView totle,
                                      TextView textView3, String unittext, String selectpostition) {
        daiShouMoney.clearFocus();
        if (list.get(position).getUnittype().equals("2")) {
            textView3.setText(selectpostition);


            // Box units are shown as pieces: 3 boxes of 12 read "36瓶" when the small unit is 瓶.
            int poSum = Integer.parseInt(list.get(position).getSelectCount()) * Integer.parseInt(list.get(position).getCount());
            Float jg = Integer.parseInt(list.get(position).getSelectCount()) * Float.parseFloat(list.get(position).getPrice2());
            totle.setText(poSum + unittext + "共" + Utils.getPoint2Num(String.valueOf(jg)) + "元");
            list.get(position).setTotalMoney(String.valueOf(jg));

            list.get(position).setTotalCount(list.get(position).getSelectCount());
            //增送
            if (((list.get(position).getYhZengSong().equals("1") || list.get(position).getYhZengSongCom().equals("1")||list.get(position).getYhZengSongComToSale().equals("1") || list.get(position)
                    .getTypeposun().equals("1")) || list.get(position).getYhCuXiao().equals("1")||list.get(position).getYhCu2Xiao().equals("1"))
                    && list.get(position).getYhDisCount().equals("1")
                    ) {
                int zsCount = Integer.parseInt(list.get(position).getYhZengSongData())
                        + Integer.parseInt(list.get(position).getYhZengSongDataCom())
                        + Integer.parseInt(list.get(position).getPosuncount())
                        + Integer.parseInt(list.get(position).getYhCuXiaoData());
//                        折后价格的数量
                int zhCount = Integer.parseInt(list.get(position).getYhDisCountCount());
//                        组合折扣的数量
                int comCount = Integer.parseInt(list.get(position).getYhZengSongDataComToSale());
//                        第二个赠送规则的数量
                int comCount2 = Integer.parseInt(list.get(position).getYhCuXiao2Data());

//                        价格   折扣+组合折扣+第二个赠送折扣
                Float price = Float.parseFloat(list.get(position).getYhDisCountData())
                        * Float.parseFloat(list.get(position).getPrice2())
                        / 10
                        * zhCount
                        +
                        Float.parseFloat(list.get(position).getPrice2())* Float.parseFloat(list.get(position).getZhekoustr1())
                                / 10
                                * comCount
                        +
                        Float.parseFloat(list.get(position).getPrice2())* Float.parseFloat(list.get(position).getZhekoustr2())
                                / 10
                                * comCount2
                        +
                        (Integer.parseInt(list.get(position).getSelectCount())
                                - zsCount
                                - zhCount
                                - comCount
                                - comCount2)
                                * Float.parseFloat(list.get(position).getPrice2());
//                        数量=(总数-赠送)×每件数量
                int selectCount = (Integer.parseInt(list.get(position).getSelectCount())
                        - zsCount) * Integer.parseInt(list.get(position).getCount());
                totle.setText(selectCount + unittext
                        + "共"
                        + Utils.getPoint2Num(String.valueOf(price)) + "元");
                list.get(position).setTotalMoney(Utils.getPoint2Num(String.valueOf(price)));
                list.get(position).setTotalCount(String.valueOf(Integer.parseInt(list.get(position).getSelectCount()) - zsCount));
            } else {


                //增送
                if ((list.get(position).getYhZengSong().equals("1") || list.get(position).getYhZengSongCom().equals("1")||list.get(position).getYhZengSongComToSale().equals("1") || list.get(position)
                        .getTypeposun().equals("1")) || list.get(position).getYhCuXiao().equals("1")||list.get(position).getYhCu2Xiao().equals("1")) {

                    int zsCount = Integer.parseInt(list.get(position).getYhZengSongData())
                            + Integer.parseInt(list.get(position).getYhZengSongDataCom())
                            + Integer.parseInt(list.get(position).getPosuncount())
                            + Integer.parseInt(list.get(position).getYhCuXiaoData());
                    //                        组合折扣的数量
                    int comCount = Integer.parseInt(list.get(position).getYhZengSongDataComToSale());
                    //                        第二个赠送规则的数量
                    int comCount2 = Integer.parseInt(list.get(position).getYhCuXiao2Data());

                    int posunCount = Integer.parseInt(list.get(position).getSelectCount()) - zsCount - comCount - comCount2;

                    Float poPrice = Float.parseFloat(list.get(position).getPrice2())* Float.parseFloat(list.get(position).getZhekoustr1())
                                    / 10
                                    * comCount
                            +
                            Float.parseFloat(list.get(position).getPrice2())* Float.parseFloat(list.get(position).getZhekoustr2())
                                    / 10
                                    * comCount2
                            +
                            posunCount * Float.parseFloat(list.get(position).getPrice2());

                    int selectCount = (Integer.parseInt(list.get(position).getSelectCount())
                            - zsCount) * Integer.parseInt(list.get(position).getCount());
                    totle.setText(selectCount + unittext
                            + "共"
                            + Utils.getPoint2Num(String.valueOf(poPrice)) + "元");
                    list.get(position).setTotalMoney(Utils.getPoint2Num(String.valueOf(poPrice)));
                    list.get(position).setTotalCount(String.valueOf(Integer.parseInt(list.get(position).getSelectCount()) - zsCount));

                }

                //打折
                if (list.get(position).getYhDisCount().equals("1")) {

                    //折后价格的数量
                    int zhCount = Integer.parseInt(list.get(position).getYhDisCountCount());
                    //折扣的比例
                    Float zhe = Float.parseFloat(list.get(position).getYhDisCountData());
                    int poSum2 = Integer.parseInt(list.get(position).getSelectCount()) * Integer.parseInt(list.get(position).getCount());
                    int noZhe = Integer.parseInt(list.get(position).getSelectCount()) - zhCount;
                    Float price = zhe * Float.parseFloat(list.get(position).getPrice2()) / 10 * zhCount + noZhe
                            * Float.parseFloat(list.get(position).getPrice2());


                    totle.setText(poSum2 + unittext + "共" + Utils.getPoint2Num(String.valueOf(price)) + "元");
                    list.get(position).setTotalMoney(Utils.getPoint2Num(String.valueOf(price)));
                    list.get(position).setTotalCount(String.valueOf(Integer.parseInt(list.get(position).getSelectCount())));
                }
            }
        } else {

            textView3.setText(unittext);
            String typeName;
            // The piece count is split into boxes and pieces: 27 with a pack of 12 reads "2箱3瓶",
            // and counts below one pack show pieces only. A pack count of 0 would divide by zero.
            if (Integer.parseInt(list.get(position).getSelectCount()) / Integer.parseInt(list.get(position).getCount()) == 0) {
                typeName = (Integer.parseInt(list.get(position).getSelectCount()) % Integer.parseInt(list.get(position).getCount())) + unittext;
            } else {
                typeName = Integer.parseInt(list.get(position).getSelectCount()) / Integer.parseInt(list.get(position).getCount()) + selectpostition
                        + Integer.parseInt(list.get(position).getSelectCount()) % Integer.parseInt(list.get(position).getCount()) + unittext;
            }
            // This plain total is the result when no promotion or discount block below replaces
            // it.
            Float jg = Float.parseFloat(list.get(position).getSelectCount()) * Float.parseFloat(list.get(position).getPrice1());
            totle.setText(typeName + "共" + Utils.getPoint2Num(String.valueOf(jg)) + "元");
            list.get(position).setTotalMoney(String.valueOf(jg));

            list.get(position).setTotalCount(list.get(position).getSelectCount());


            //增送
            if (((list.get(position).getYhZengSong().equals("1") || list.get(position).getYhZengSongCom().equals("1") || list
                    .get(position).getTypeposun().equals("1")) || (list.get(position).getYhZengSongComToSale().equals("1"))
                    || list.get(position).getYhCuXiao().equals("1")||list.get(position).getYhCu2Xiao().equals("1"))
                    && list.get(position).getYhDisCount().equals("1")
                    ) {
                int zsCount = Integer.parseInt(list.get(position).getYhZengSongData())
                        + Integer.parseInt(list.get(position).getYhZengSongDataCom())
                        + Integer.parseInt(list.get(position).getPosuncount())
                        + Integer.parseInt(list.get(position).getYhCuXiaoData());
                //                        折后价格的数量
                int zhCount = Integer.parseInt(list.get(position).getYhDisCountCount());
//                        组合折扣的数量
                int comCount = Integer.parseInt(list.get(position).getYhZengSongDataComToSale());
//                        第二个赠送规则的数量
                int comCount2 = Integer.parseInt(list.get(position).getYhCuXiao2Data());

//                        价格   折扣+组合折扣+第二个赠送折扣
                Float price = Float.parseFloat(list.get(position).getYhDisCountData())
                        * Float.parseFloat(list.get(position).getPrice1())
                        / 10
                        * zhCount
                        +
                        Float.parseFloat(list.get(position).getPrice1())* Float.parseFloat(list.get(position).getZhekoustr1())
                                / 10
                                * comCount
                        +
                        Float.parseFloat(list.get(position).getPrice1())* Float.parseFloat(list.get(position).getZhekoustr2())
                                / 10
                                * comCount2
                        +
                        (Integer.parseInt(list.get(position).getSelectCount())
                                - zsCount
                                - zhCount
                                - comCount
                                - comCount2)
                                * Float.parseFloat(list.get(position).getPrice1());


                // The shown quantity leaves out the free units but still includes discounted ones.
                int selectCount = Integer.parseInt(list.get(position).getSelectCount())
                        - zsCount;


//                        数量=总数-赠送

                if (selectCount / Integer.parseInt(list.get(position).getCount()) == 0) {
                    typeName = selectCount % Integer.parseInt(list.get(position).getCount()) + unittext;
                } else {
                    typeName = selectCount / Integer.parseInt(list.get(position).getCount()) + selectpostition
                            + selectCount % Integer.parseInt(list.get(position).getCount()) + unittext;
                }
                totle.setText(typeName + "共" + Utils.getPoint2Num(String.valueOf(price)) + "元");
                list.get(position).setTotalMoney(Utils.getPoint2Num(String.valueOf(price)));
                list.get(position).setTotalCount(String.valueOf(selectCount));
            } else {


                //增送
                if ((list.get(position).getYhZengSong().equals("1") || list.get(position).getYhZengSongCom().equals("1") || list
                        .get(position).getTypeposun().equals("1") || list.get(position).getYhZengSongComToSale().equals("1"))
                        || list.get(position).getYhCuXiao().equals("1")||list.get(position).getYhCu2Xiao().equals("1")) {

                    int zsCount = Integer.parseInt(list.get(position).getYhZengSongData())
                            + Integer.parseInt(list.get(position).getYhZengSongDataCom())
                            + Integer.parseInt(list.get(position).getYhCuXiaoData())
                            + Integer.parseInt(list.get(position).getPosuncount());
//                        组合折扣的数量
                    int comCount = Integer.parseInt(list.get(position).getYhZengSongDataComToSale());
//                        第二个赠送规则的数量
                    int comCount2 = Integer.parseInt(list.get(position).getYhCuXiao2Data());
//                    折后价格
                    Float zhPrice = Float.parseFloat(list.get(position).getPrice1())* Float.parseFloat(list.get(position).getZhekoustr1())
                                    / 10
                                    * comCount
                            +
                            Float.parseFloat(list.get(position).getPrice1())* Float.parseFloat(list.get(position).getZhekoustr2())
                                    / 10
                                    * comCount2
                            +
                            (Integer.parseInt(list.get(position).getSelectCount())
                                    - zsCount
                                    - comCount
                                    - comCount2)
                                    * Float.parseFloat(list.get(position).getPrice1());

                    int selectCount = Integer.parseInt(list.get(position).getSelectCount())
                            - zsCount;

                    if (selectCount / Integer.parseInt(list.get(position).getCount()) == 0) {
                        typeName = selectCount % Integer.parseInt(list.get(position).getCount()) + unittext;
                    } else {
                        typeName = selectCount / Integer.parseInt(list.get(position).getCount()) + selectpostition
                                + selectCount % Integer.parseInt(list.get(position).getCount()) + unittext;
                    }


                    totle.setText(typeName + "共" + Utils.getPoint2Num(String.valueOf(zhPrice)) + "元");
                    list.get(position).setTotalMoney(Utils.getPoint2Num(String.valueOf(zhPrice)));
                    list.get(position).setTotalCount(String.valueOf(Integer.parseInt(list.get(position).getSelectCount()) - zsCount));
                }

                //打折
                if (list.get(position).getYhDisCount().equals("1")) {

                    //折后价格的数量
                    int zhCount = Integer.parseInt(list.get(position).getYhDisCountCount());
                    //折扣的比例
                    Float zhe = Float.parseFloat(list.get(position).getYhDisCountData());
                    int poSum2 = Integer.parseInt(list.get(position).getSelectCount());
                    int noZhe = Integer.parseInt(list.get(position).getSelectCount()) - zhCount;
                    Float price = zhe * Float.parseFloat(list.get(position).getPrice1()) / 10 * zhCount + noZhe
                            * Float.parseFloat(list.get(position).getPrice1());

                    if (poSum2 / Integer.parseInt(list.get(position).getCount()) == 0) {
                        typeName = poSum2 % Integer.parseInt(list.get(position).getCount()) + unittext;
                    } else {
                        typeName = poSum2 / Integer.parseInt(list.get(position).getCount()) + selectpostition
                                + poSum2 % Integer.parseInt(list.get(position).getCount()) + unittext;
                    }
                    totle.setText(typeName + "共" + Utils.getPoint2Num(String.valueOf(price)) + "元");
                    list.get(position).setTotalMoney(Utils.getPoint2Num(String.valueOf(price)));
                    list.get(position).setTotalCount(String.valueOf(Integer.parseInt(list.get(position).getSelectCount())));
                }
            }
        }
    }

    /**
     * @description 添加产品获取产品信息
     */
    private void addListData(String string) {
        ids = string;
        params = new RequestParams();
        xhu = new XutilsHttpUtil(this, handlerHolder);
        params.addQueryStringParameter("comid", UserData.CompanyId(this));
        params.addQueryStringParameter("userid", UserData.UserId(this));
        params.addQueryStringParameter("customerid", clientid);
        params.addQueryStringParameter("wldzid", wldzid);
        params.addQueryStringParameter("productid", string);
        xhu.xutilsHttp_4("account=PINDAN_MOBILE_CLIENT&act=Find_ProductByWldz&",
                "http://203.0.113.10:6013/tools/SignAPI.ashx?", params);
    }

	/**
	 * An empty list means no conflict, and the products are added. Otherwise the conflicting
	 * products are matched back to the pending lines, and the user either adds them anyway or
	 * views the details (request 6).
	 */
	private void backListData(String data) {
		try {
			final JSONObject jsonObject = new JSONObject(data);
			if (jsonObject.getString("state").equals("false")) {
				DialogFactory.showToast(Activity_Order_XiaoShouKaiDan.this,
						jsonObject.getString("msg"));
			} else {
				Type type = new TypeToken<List<Entity_Select_Product_ById>>() {
				}.getType();
				Gson gson = new Gson();
				ArrayList<Entity_Select_Product_ById> listdata = (ArrayList<Entity_Select_Product_ById>) gson
						.fromJson(jsonObject.getString("data"), type);

				if (listdata.isEmpty()) {
					addlist();
				}else{
				listthrem.clear();
				for (int j = 0; j < listAdd.size(); j++) {
					for (int i = 0; i < listdata.size(); i++) {
						if (listdata.get(i).getProductid()
								.equals(listAdd.get(j).getProductid())) {
							listAdd.get(j).setGuige(listdata.get(i).getGuige());
							listAdd.get(j).setOrderids(listdata.get(i).getOrderids());
							// bak holds "category,series,attr" for the details screen.
							listAdd.get(j).setBak(listdata.get(i).getCategory()+","+listdata.get(i).getSeries()+","+listdata.get(i).getAttr());
							listAdd.get(j).setPosuncount("0");
							listAdd.get(j).setTypeposun("0");
							listthrem.add(listAdd.get(j));
							break;
						}
					}
				}
				
				Dialog_TiaoCenter dc = new Dialog_TiaoCenter(
						Activity_Order_XiaoShouKaiDan.this, "该区/县或省会城市已有其他客户销售过该产品，是否忽略市场保护仍然继续添加产品");
				dc.setOkstr("仍然添加");
				dc.setCancelstr("查看详情");
				dc.dialog();
				dc.setOnAlertListener(new Dialog_TiaoCenter.AlertListener1() {

					@Override
					public void ok() {
						addlist();
					}

					@Override
					public void cancel() {
						Intent intent = new Intent(
								Activity_Order_XiaoShouKaiDan.this,
								Activity_OrderByProduct_List.class);
						intent.putExtra("data", listthrem);
						intent.putExtra("customerid", clientid);
						intent.putExtra("wldzid", wldzid);
						intent.putExtra("type", "2");
						startActivityForResult(intent, 6);
					}
				});
				}
			}

		} catch (JSONException e) {
			System.out.println(e.toString());
		}

	}

	/**
	 * Adds the pending products that are not already on the order. They go to the top of list,
	 * listTemp and listAll, and the adapter is refreshed even when nothing was added.
	 */
	private void addlist() {
		if (listAdd.size() > 0) {

			for(int i=0;i<list.size();i++){
				for(int j=0;j<listAdd.size();j++){
					if(listAdd.get(j).getId().equals(list.get(i).getId())){
						listAdd.remove(j);
					}
					
				}
			}
			
			if(listAdd.size()>0){
			for (int z = 0; z < listAdd.size(); z++) {
				listAdd.get(z).setPosuncount("0");
				listAdd.get(z).setTypeposun("0");
				list.add(z, listAdd.get(z));
				listTemp.add(z, listAdd.get(z));
				listAll.add(z, listAdd.get(z));
			}
			}
			
		}
		if (list.size() > 0) {
			noData.setVisibility(View.GONE);
		}
		totalLayout.setVisibility(View.VISIBLE);
		adapter.notifyDataSetChanged();
	}

	/**
	 * Compares the window height with the bottom of its visible area; a gap is taken to mean the
	 * soft keyboard is covering the bottom.
	 */
	private boolean isSoftShowing() {
		// 获取当前根视图在屏幕上显示的大小
		Rect r = new Rect();
		int screenHeight = this.getWindow().getDecorView().getHeight();
		this.getWindow().getDecorView().getWindowVisibleDisplayFrame(r);
		int height = r.bottom;
		// 可见区域底部与根视图高度不一致时软键盘显示
		return screenHeight - height != 0;
	}

	/**
	 * Removes every promotion from the line at currentPos. Flags and counts become empty, while
	 * breakage returns to "0"/"0". The quantity popup calls this when promotions exceed a new
	 * count.
	 */
	private void changeSelectCount() {
		if(list.get(currentPos).getYhZengSongComToSale().equals("1")){
			list.get(currentPos).setYhZengSongComToSale("");
			list.get(currentPos).setYhZengSongDataComToSale("");
		}
		if(list.get(currentPos).getYhZengSongCom().equals("1")){
			list.get(currentPos).setYhZengSongDataCom("");
			list.get(currentPos).setYhZengSongCom("");
		}
		if(list.get(currentPos).getYhCu2Xiao().equals("1")){
			list.get(currentPos).setYhCuXiao2Data("");
			list.get(currentPos).setYhCu2Xiao("");
		}
		if(list.get(currentPos).getYhCuXiao().equals("1")){
			list.get(currentPos).setYhCuXiaoData("");
			list.get(currentPos).setYhCuXiao("");
		}
		if(list.get(currentPos).getYhDisCount().equals("1")){
			list.get(currentPos).setYhDisCountCount("");
			list.get(currentPos).setYhDisCount("");
		}
		if(list.get(currentPos).getYhZengSong().equals("1")){
			list.get(currentPos).setYhZengSongData("");
			list.get(currentPos).setYhZengSong("");
		}
		if(list.get(currentPos).getTypeposun().equals("1")){
			list.get(currentPos).setPosuncount("0");
			list.get(currentPos).setTypeposun("0");
		}
	}

	/**
	 * With overlapping discounts (flag false) the user must confirm before the repeat-order check;
	 * cancelling ends the save with the button still disabled.
	 */
	private void saveClick() {

		if(flag){
			checkRepatordebyid();
		}else{
			Dialog_Center dc = new Dialog_Center(Activity_Order_XiaoShouKaiDan.this, "您本单同时选择了单品优惠和整单优惠,是否继续开单？");
			dc.dialog();
			dc.setOnAlertListener(new Dialog_Center.AlertListener() {

				@Override
				public void ok() {
					checkRepatordebyid();
				}

				@Override
				public void cancel() {
				}
			});
		}
		
		
	}
	/**
	 * Asks whether this customer already has an order today.
	 */
	private void checkRepatordebyid(){
		params = new RequestParams();
		xhu = new XutilsHttpUtil(this, handlerHolder);
		params.addQueryStringParameter("comid", UserData.CompanyId(this));
		params.addQueryStringParameter("customerid", clientid);
		xhu.xutilsHttp_9("account=PINDAN_MOBILE_CLIENT&act=Check_RepeatorderByCid&",
				"http://203.0.113.10:6013/tools/SignAPI.ashx?", params);
	}

	/**
	 * A non-empty data holds today's order ids. The user can go on or open them in
	 * Activity_Sale_Slip. Going on needs an address unless the order is self-pickup, and wldztype
	 * "1" lets the lookup continue into getProSelectInfo.
	 */
	private void backCheckRepatordebyid(String data) {
		try {
			final JSONObject jsonObject = new JSONObject(data);
			if (jsonObject.getString("state").equals("false")) {

				DialogFactory.showDialog(Activity_Order_XiaoShouKaiDan.this,
						jsonObject.getString("msg"));
			} else {
				 final String orderids = jsonObject.getString("data");
				if (!Utils.isEmpty(jsonObject.getString("data"))) {
					Dialog_TiaoCenter dc = new Dialog_TiaoCenter(
							Activity_Order_XiaoShouKaiDan.this, "您今日已为该客户开单,是否继续开单？");
					dc.setOkstr("确定");
					dc.setCancelstr("查看详情");
					dc.dialog();
					dc.setOnAlertListener(new Dialog_TiaoCenter.AlertListener1() {

						@Override
						public void ok() {
							if (orderType.getText().toString().equals("客户自提")) {
								getProSelectInfo();
							} else {

								if (Utils.isEmpty(wldzid)) {
									wldztype = "1";
									getAddressListHttp();
								} else {
									getProSelectInfo();
								}

							}
						}

						@Override
						public void cancel() {
							Intent intent = new Intent();
							intent.setClass(Activity_Order_XiaoShouKaiDan.this, Activity_Sale_Slip.class);
							intent.putExtra("orderid", orderids);
							intent.putExtra("ftype", "yikaidan");
							startActivity(intent);
						}
					});
				}else{
					if (orderType.getText().toString().equals("客户自提")) {
						getProSelectInfo();
					} else {

						if (Utils.isEmpty(wldzid)) {
							wldztype = "1";
							getAddressListHttp();
						} else {
							getProSelectInfo();
						}

					}
				}

			}

		} catch (JSONException e) {
			System.out.println(e.toString());
		}

	}

	/**
	 * Asks the server whether this arrears amount breaks the salesman's credit warning.
	 */
	private void checkQianKuan(String qianfei) {
		params = new RequestParams();
		xhu = new XutilsHttpUtil(this, handlerHolder);
		params.addQueryStringParameter("comid", UserData.CompanyId(this));
		params.addQueryStringParameter("userid", UserData.UserId(this));
		params.addQueryStringParameter("ywyid", salesid);
		params.addQueryStringParameter("qianfei", qianfei);
		xhu.xutilsHttp_7("account=PINDAN_MOBILE_CLIENT&act=Check_QkYujingByYwyid&",
				"http://203.0.113.10:6013/tools/SignAPI.ashx?", params);
	}

	/**
	 * A warning containing "加上本单欠款后" can be accepted to go on, and any other failure is shown as a
	 * long toast. Success goes on to saveClick.
	 */
	private void backCheckQianKuan(String data) {
		try {
			final JSONObject jsonObject = new JSONObject(data);
			if (jsonObject.getString("state").equals("false")) {

				if (jsonObject.getString("msg").contains("加上本单欠款后")) {
					Dialog_TiaoCenter dc = new Dialog_TiaoCenter(Activity_Order_XiaoShouKaiDan.this, jsonObject.getString("msg"));
					dc.setOkstr("继续提交");
					dc.setCancelstr("返回调整");
					dc.dialog();
					dc.setOnAlertListener(new Dialog_TiaoCenter.AlertListener1() {

						@Override
						public void ok() {
							saveClick();
						}

						@Override
						public void cancel() {
						}
					});
				} else {
					DialogFactory.showToastLong(Activity_Order_XiaoShouKaiDan.this, jsonObject.getString("msg"));
				}

			} else {
				saveClick();
			}

		} catch (JSONException e) {
			System.out.println(e.toString());
		}

	}

    @Override
    protected void onPause() {
        super.onPause();
        // The recognizer is released only when no recognition is running, so the voice dialog
        // opening on top does not end it.
        if (!running) {
            if (myRecognizer != null) {
                myRecognizer.release();
            }
        }
    }

    @Override
    protected void onDestroy() {
        // Pending replies are removed and ispay is cleared, so late callbacks do not touch
        // destroyed views; open HTTP work is stopped.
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
     * Builds the order-detail string, one record per priced part of each selected line, joined
     * with commas. Each record has 12 "_" fields: id, unit price, unit name, quantity, amount,
     * type code, rate, xsprice1, xsprice2, unittype and two text fields. Type codes: 1 salesman
     * gift, 2 discount, 3 company gift, 4 company gift to salesman, 5 promotion gift, 6 promotion
     * to salesman, 8 breakage, 0 normal.
     */
    private String getorderSelect() {
        String orderDetail = "";
        //空订单不加中间标准行，如果用户原来置0也不加！！
        getTopfromAll();
        for (int i = 0; i < list.size(); i++) {
            if (!list.get(i).getSelectCount().equals("0")) {
                //首先分箱单位判断（看具体是几
                if (list.get(i).getUnittype().equals("2")) {
                    //1厂家1赠送
                    if (list.get(i).getYhZengSong().equals("1")) {
                        orderDetail += list.get(i).getId() + "_" + "0" + "_" + list.get(i).getUnit4() + "_" + list.get(i).getYhZengSongData() + "_" + "0" + "_" + "1" + "_" + "0" + "_"
                                + list.get(i).getXsprice1() + "_" + list.get(i).getXsprice2() + "_" + list.get(i).getUnittype() + "_" + "0" + "_" + "0" + ",";
                    }
                    //1厂家2折扣
                    if (list.get(i).getYhDisCount().equals("1")) {
                        int disCountTopCount = Integer.parseInt(list.get(i).getYhDisCountCount());
                        // For example price2 20 at rate 8 for 3 units gives unit price 16.0 and
                        // amount 48.0; Float arithmetic supplies the ".0".
                        orderDetail += list.get(i).getId() + "_" + String.valueOf(Float.parseFloat(list.get(i).getPrice2()) * Float.parseFloat(list.get(i).getYhDisCountData()) / 10) + "_" + list.get(i).getUnit4() + "_" + disCountTopCount + "_"
                                + (Float.parseFloat(list.get(i).getPrice2()) * Float.parseFloat(list.get(i).getYhDisCountData()) / 10) * disCountTopCount + "_"
                                + "2" + "_" + list.get(i).getYhDisCountData() + "_" + list.get(i).getXsprice1() + "_" + list.get(i).getXsprice2() + "_" + list.get(i).getUnittype() + "_" + "0" + "_" + "0" + ",";
                    }
                    //2厂家3赠送
                    if (list.get(i).getYhZengSongCom().equals("1")) {
                        orderDetail += list.get(i).getId() + "_" + "0" + "_" + list.get(i).getUnit4() + "_" + list.get(i).getYhZengSongDataCom() + "_" + "0" + "_" + "3" + "_" + "0" + "_"
                                + list.get(i).getXsprice1() + "_" + list.get(i).getXsprice2() + "_" + list.get(i).getUnittype() + "_" + "0" + "_" + "0" + ",";

                    }
                    //2厂家4折扣 （ps ，YhZengSongDataComToSale）
                    if (list.get(i).getYhZengSongComToSale().equals("1")) {
                        int disCountSonCount = Integer.parseInt(list.get(i).getYhZengSongDataComToSale());
                        orderDetail += list.get(i).getId() + "_" + (Float.parseFloat(list.get(i).getPrice2()) * Float.parseFloat(list.get(i).getZhekoustr1()) / 10) + "_" + list.get(i).getUnit4() + "_" + disCountSonCount + "_"
                                + (disCountSonCount * Float.parseFloat(list.get(i).getPrice2()) * Float.parseFloat(list.get(i).getZhekoustr1())) / 10 + "_"
                                + "4" + "_" + list.get(i).getZhekoustr1() + "_" + list.get(i).getXsprice1() + "_" + list.get(i).getXsprice2() + "_" + list.get(i).getUnittype() + "_" + "0" + "_" + "0" + ",";
                    }
                    //1厂家闪促5
                    if (list.get(i).getYhCuXiao().equals("1")) {
                        orderDetail += list.get(i).getId() + "_" + "0" + "_" + list.get(i).getUnit4() + "_" + list.get(i).getYhCuXiaoData() + "_" + "0" + "_" + "5" + "_" + "0" + "_"
                                + list.get(i).getXsprice1() + "_" + list.get(i).getXsprice2() + "_" + list.get(i).getUnittype() + "_"
                                + getMsgFrom(list.get(i).getPxianzhi()) + "_" + getMsgFrom(list.get(i).getPbak()) + ",";
                    }
                    //1厂家闪促折扣6
                    if (list.get(i).getYhCu2Xiao().equals("1")) {
                        orderDetail += list.get(i).getId() + "_" + Float.parseFloat(list.get(i).getPrice2()) * Float.parseFloat(list.get(i).getZhekoustr2()) / 10
                                + "_" + list.get(i).getUnit4() + "_"
                                + list.get(i).getYhCuXiao2Data() + "_"
                                + (Float.parseFloat(list.get(i).getYhCuXiao2Data()) * Float.parseFloat(list.get(i).getPrice2()) * Float.parseFloat(list.get(i).getZhekoustr2()) / 10)
                                + "_" + "6" + "_" + list.get(i).getZhekoustr2() + "_" + list.get(i).getXsprice1() + "_" + list.get(i).getXsprice2() + "_" + list.get(i).getUnittype() + "_" + getMsgFrom(list.get(i).getPxianzhi()) + "_" + getMsgFrom(list.get(i).getPbak()) + ",";
                    }
                    //坡损
                    if (list.get(i).getTypeposun().equals("1")) {
                        orderDetail += list.get(i).getId() + "_" + "0" + "_" + list.get(i).getUnit4() + "_" + list.get(i).getPosuncount() + "_" + "0" + "_" + "8" + "_" + "0" + "_"
                                + list.get(i).getXsprice1() + "_" + list.get(i).getXsprice2() + "_" + list.get(i).getUnittype() + "_" + "0" + "_" + "0" + ",";
                    }

                    int yType1 = Integer.parseInt(Utils.nullToZero(list.get(i).getYhZengSongData()));
                    int yType2 = Integer.parseInt(Utils.nullToZero(list.get(i).getYhDisCountCount()));
                    int yType3 = Integer.parseInt(Utils.nullToZero(list.get(i).getYhZengSongDataCom()));
                    int yType4 = Integer.parseInt(Utils.nullToZero(list.get(i).getYhZengSongDataComToSale()));
                    int yType5 = Integer.parseInt(Utils.nullToZero(list.get(i).getYhCuXiaoData()));
                    int yType6 = Integer.parseInt(Utils.nullToZero(list.get(i).getPosuncount()));
                    int yType7 = Integer.parseInt(Utils.nullToZero(list.get(i).getYhCuXiao2Data()));
                    // The remaining full-price units are the count minus every promotion count.
                    // For example, 10 selected with 2 gifts and 3 discounted leave a normal record
                    // of 5 at rate "10".
                    int yType10 = Integer.parseInt(list.get(i).getSelectCount());
                    //扣除优惠数量后剩余的普通订单行
                    int yType0 = yType10 - yType1 - yType2 - yType6 - yType3 - yType4 - yType5 - yType7;
                    if (yType0 > 0) {
                        orderDetail += list.get(i).getId() + "_" + list.get(i).getPrice2() + "_" + list.get(i).getUnit4() + "_" + yType0
                                + "_" + (yType0 * Float.parseFloat(list.get(i).getPrice2())) + "_" + "0" + "_" + "10" + "_" + list.get(i).getXsprice1() + "_" + list.get(i).getXsprice2() + "_" + list.get(i).getUnittype() + "_" + "0"
                                + "_" + "0" + ",";
                    }
                } else {
                    //点单及优惠数量判定
                    //1厂家1赠送
                    if (list.get(i).getYhZengSong().equals("1")) {
                        orderDetail += list.get(i).getId() + "_" + "0" + "_" + list.get(i).getUnit1() + "_" + list.get(i).getYhZengSongData() + "_" + "0" + "_" + "1" + "_" + "0" + "_" + list.get(i)
                                .getXsprice1() + "_" + list.get(i).getXsprice2() + "_" + list.get(i).getUnittype() + "_" + "0" + "_" + "0" + ",";
                    }
                    //1厂家2折扣
                    if (list.get(i).getYhDisCount().equals("1")) {
                        int disCountTopCount = Integer.parseInt(list.get(i).getYhDisCountCount());
                        orderDetail += list.get(i).getId() + "_" + String.valueOf(Float.parseFloat(list.get(i).getPrice1()) * Float.parseFloat(list.get(i).getYhDisCountData()) / 10) + "_" + list.get(i).getUnit1() + "_" + disCountTopCount + "_"
                                + (Float.parseFloat(list.get(i).getPrice1()) * Float
                                .parseFloat(list.get(i).getYhDisCountData()) / 10 * disCountTopCount) + "_" + "2" + "_" + list.get(i).getYhDisCountData() + "_" +
                                list.get(i).getXsprice1() + "_" + list.get(i).getXsprice2() + "_" + list.get(i).getUnittype() + "_" + "0" + "_" + "0" + ",";
                    }
                    //2厂家3赠送
                    if (list.get(i).getYhZengSongCom().equals("1")) {
                        orderDetail += list.get(i).getId() + "_" + "0" + "_" + list.get(i).getUnit1() + "_" + list.get(i).getYhZengSongDataCom()
                                + "_" + "0" + "_" + "3" + "_" + "0" + "_" + list.get(i)
                                .getXsprice1() + "_" + list.get(i).getXsprice2() + "_" + list.get(i).getUnittype() + "_" + "0" + "_" + "0" + ",";
                        LogUtils.e(orderDetail + "111111111111");

                    }
                    //2厂家4折扣
                    if (list.get(i).getYhZengSongComToSale().equals("1")) {
                        int disCountSonCount = Integer.parseInt(list.get(i).getYhZengSongDataComToSale());
                        orderDetail += list.get(i).getId() + "_" +
                                (Float.parseFloat(list.get(i).getPrice1()) * Float
                                        .parseFloat(list.get(i).getZhekoustr1()) / 10) + "_" + list.get(i).getUnit1() + "_" + disCountSonCount + "_"
                                + (disCountSonCount * Float.parseFloat(list.get(i).getPrice1()) * Float
                                .parseFloat(list.get(i).getZhekoustr1())) / 10 + "_" + "4" + "_" + list.get(i).getZhekoustr1()
                                + "_" + list.get(i).getXsprice1() + "_" + list.get(i).getXsprice2() + "_" + list.get(i).getUnittype()
                                + "_" + "0" + "_" + "0" + ",";
                        LogUtils.e(orderDetail + "22222222");
                    }
                    //1厂家闪促5
                    if (list.get(i).getYhCuXiao().equals("1")) {
                        orderDetail += list.get(i).getId() + "_" + "0" + "_" + list.get(i).getUnit1() + "_" + list.get(i).getYhCuXiaoData() + "_" + "0" + "_" + "5" +
                                "_" + "0" + "_" + list.get(i).getXsprice1() + "_" + list.get(i).getXsprice2() + "_" + list.get(i).getUnittype() + "_" + getMsgFrom(list.get(i).getPxianzhi()) + "_" + getMsgFrom(list.get(i).getPbak()) + ",";
                    }
                    //1厂家闪促折扣6
                    if (list.get(i).getYhCu2Xiao().equals("1")) {
                        orderDetail += list.get(i).getId() + "_" + Float.parseFloat(list.get(i).getPrice1()) * Float.parseFloat(list.get(i).getZhekoustr2()) / 10
                                + "_" + list.get(i).getUnit1() + "_"
                                + list.get(i).getYhCuXiao2Data() + "_"
                                + (Float.parseFloat(list.get(i).getYhCuXiao2Data()) * Float.parseFloat(list.get(i).getPrice1()) * Float.parseFloat(list.get(i).getZhekoustr2()) / 10)
                                + "_" + "6" + "_" + list.get(i).getZhekoustr2() + "_" + list.get(i).getXsprice1() + "_" + list.get(i).getXsprice2()
                                + "_" + list.get(i).getUnittype() + "_" + getMsgFrom(list.get(i).getPxianzhi()) + "_" + getMsgFrom(list.get(i).getPbak()) + ",";
                    }
                    //坡损
                    if (list.get(i).getTypeposun().equals("1")) {
                        orderDetail += list.get(i).getId() + "_" + "0" + "_" + list.get(i).getUnit1() + "_" + list.get(i).getPosuncount() + "_" + "0" + "_" + "8" +
                                "_" + "0" + "_" + list.get(i).getXsprice1() + "_" + list.get(i).getXsprice2() + "_" + list.get(i).getUnittype() + "_" + "0" + "_" + "0" + ",";
                    }
                    int yType1 = Integer.parseInt(Utils.nullToZero(list.get(i).getYhZengSongData()));
                    int yType2 = Integer.parseInt(Utils.nullToZero(list.get(i).getYhDisCountCount()));
                    int yType3 = Integer.parseInt(Utils.nullToZero(list.get(i).getYhZengSongDataCom()));
                    int yType4 = Integer.parseInt(Utils.nullToZero(list.get(i).getYhZengSongDataComToSale()));
                    int yType5 = Integer.parseInt(Utils.nullToZero(list.get(i).getYhCuXiaoData()));
                    int yType7 = Integer.parseInt(Utils.nullToZero(list.get(i).getYhCuXiao2Data()));
                    int yType6 = Integer.parseInt(Utils.nullToZero(list.get(i).getPosuncount()));
                    int yType10 = Integer.parseInt(list.get(i).getSelectCount());
                    //扣除优惠数量后剩余的普通订单行
                    int yType0 = yType10 - yType1 - yType2 - yType6 - yType3 - yType4 - yType5 - yType7;
                    if (yType0 > 0) {
                        orderDetail += list.get(i).getId() + "_" + list.get(i).getPrice1() + "_" + list.get(i).getUnit1() + "_" + yType0
                                + "_" + (yType0 * Float.parseFloat(list.get(i).getPrice1())) + "_" + "0" + "_" + "10" + "_" + list.get(i)
                                .getXsprice1() + "_" + list.get(i).getXsprice2() + "_" + list.get(i).getUnittype() + "_" + "0" + "_" + "0" + ",";
                    }
                }
            }
        }
        // Removes the trailing comma. An empty string would throw here, so this needs at least one
        // record.
        orderDetail = orderDetail.substring(0, orderDetail.length() - 1);
        return orderDetail;
    }

    // 保存
    public void saveHttp(String orderDetail) {
        dialog = DialogFactory.loadDialogBlack(this, getString(R.string.isSaveing));
        xhu = new XutilsHttpUtil(this, handlerHolder);
        params = new RequestParams();
        params.addQueryStringParameter("orderid", orderid);
        params.addQueryStringParameter("comid", UserData.CompanyId(this));
        params.addQueryStringParameter("ywyid", salesid);
        params.addQueryStringParameter("customerid", clientid);
        params.addQueryStringParameter("allmoney", totalPrice.getText().toString());
        params.addQueryStringParameter("orderdetail", orderDetail);
        String orderDetail2 = "";
        for (int i = 0; i < list.size(); i++) {
            //终极判定 是大箱还是小箱？
            if (list.get(i).getUnittype().equals("2")) {
                list.get(i).setFlcount(list.get(i).getSelectCount());
                list.get(i).setSelectCount("" + Integer.parseInt(list.get(i).getFlcount()) * Integer.parseInt(list.get(i).getCount()));

            }
            if (!list.get(i).getSelectCount().equals("0")) {
                orderDetail2 += list.get(i).getId() + "_0000-00-00_" + list.get(i).getSelectCount() + ",";
            }
        }
        if (orderDetail2.contains(",")) {
            orderDetail2 = orderDetail2.substring(0, orderDetail2.length() - 1);
        }
        params.addQueryStringParameter("orderdetail2", orderDetail2);
        params.addQueryStringParameter("zdata", youHuiStr);
        params.addQueryStringParameter("mol", moLing.getText().toString());
        params.addQueryStringParameter("carryfeetypedetail", bilichengdan);
        params.addQueryStringParameter("carryfeetypedetail2", gudingchengdan);
        params.addQueryStringParameter("carryfeetypedetail3", carryfeetypedetail3);
        params.addQueryStringParameter("carryfeetypedetail4", carryfeetypedetail4);
        params.addQueryStringParameter("bak", remarks.getText().toString());
        xhu.xutilsHttp_8("account=YOUR_ACCOUNT_ID&act=Save_Order_Xiugai&",
                "http://203.0.113.10:6013/tools/SignAPI.ashx?", params);
    }

    /**
     * A "完善" failure opens the customer's record (request 3) and other failures show the server
     * message. Success returns result 9 to the caller and closes.
     */
    private void saveBackInfo(String json) {
        try {
            JSONObject obj = new JSONObject(json);
            if (obj.getString("state").equals("false")) {
                DialogFactory.dialogDismiss(this, dialog);
                save.setEnabled(true);
                if (obj.getString("msg").contains("完善")) {
                    Intent in = new Intent(this, Activity_Client_BianJi.class);
                    in.putExtra("clientid", clientid);
                    in.putExtra("data", entity);
                    in.putExtra("bianjistate", "2");
                    startActivityForResult(in, 3);
                } else if (obj.getString("msg").contains("不能重复赠送")) {
                    DialogFactory.showDialog(this, obj.getString("msg"));
                } else {
                    DialogFactory.showDialog(this, obj.getString("msg"));
                }

            } else {
                setResult(9, new Intent());
                finish();
            }
        } catch (JSONException e) {
            System.out.println(e.toString());
        }
    }


    /**
     * 已选商品排在前面
     */
    private void getTopfromAll() {
        listNoSelect.clear();
        listYes.clear();
        for (int i = 0; i < list.size(); i++) {
            if (list.get(i).getSelectCount().equals("0")) {
                listNoSelect.add(list.get(i));
            } else {
                listYes.add(list.get(i));
            }
        }
        Collections.sort(listYes, new Comparator<Entity_Client>() {
            @Override
            @SuppressLint("UseValueOf")
            public int compare(Entity_Client lhs, Entity_Client rhs) {
                Integer b1 = new Integer(Utils.nullToZero(lhs.getBarcode()));
                Integer b2 = new Integer(Utils.nullToZero(rhs.getBarcode()));
                return b1.compareTo(b2);
            }
        });
        list.clear();
        list.addAll(listYes);
        list.addAll(listNoSelect);

        adapter.notifyDataSetChanged();
        DialogFactory.dialogDismiss(this, dialog);
    }


    /**
     * An empty text becomes "0" so the order record keeps its fixed field count.
     */
    private String getMsgFrom(String TopTitle) {
        return Utils.isEmpty(TopTitle) ? "0" : TopTitle;
    }

    /**
     * Requests the missing permissions in one prompt under code 123. onRequestPermissionsResult
     * has no branch for that code.
     */
    private void initPermission() {
        String permissions[] = {android.Manifest.permission.RECORD_AUDIO,
                android.Manifest.permission.ACCESS_NETWORK_STATE,
                android.Manifest.permission.INTERNET,
                android.Manifest.permission.READ_PHONE_STATE,
                android.Manifest.permission.WRITE_EXTERNAL_STORAGE
        };

        ArrayList<String> toApplyList = new ArrayList<String>();

        for (String perm : permissions) {
            if (PackageManager.PERMISSION_GRANTED != ContextCompat.checkSelfPermission(this, perm)) {
                toApplyList.add(perm);
                //进入到这里代表没有权限.

            }
        }
        String tmpList[] = new String[toApplyList.size()];
        if (!toApplyList.isEmpty()) {
            ActivityCompat.requestPermissions(this, toApplyList.toArray(tmpList), 123);
        }

    }

    /**
     * Builds a fresh recognizer each time: status messages go to handler2, online parameters come
     * from getApiParams, and AutoCheck reports setup problems through message 100.
     */
    protected void initRecog() {
        handler2 = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                handleMsg(msg);
            }
        };
        listener = new ChainRecogListener();
        listener.addListener(new MessageStatusRecogListener(handler2));
        myRecognizer = new MyRecognizer(this, listener);
        apiParams = getApiParams();
        status = 2;
        if (enableOffline) {
            myRecognizer.loadOfflineEngine(OfflineRecogParams.fetchOfflineParams());
        }
        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(this);
        Map<String, Object> params = apiParams.fetch(sp);
        new AutoCheck(getApplicationContext(), new Handler() {
            @Override
            public void handleMessage(Message msg) {
                if (msg.what == 100) {
                    AutoCheck autoCheck = (AutoCheck) msg.obj;
                    synchronized (autoCheck) {
                        autoCheck.obtainErrorMessage();
                    }
                }
            }
        }, enableOffline).checkAsr(params);
    }

    /**
     * Opens this app's system details page so the user can grant permissions. Below API 9 it uses
     * the older settings activity.
     */
    private void getAppDetailSettingIntent(Context context) {
        Intent localIntent = new Intent();
        localIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        if (Build.VERSION.SDK_INT >= 9) {
            localIntent.setAction("android.settings.APPLICATION_DETAILS_SETTINGS");
            localIntent.setData(Uri.fromParts("package", getPackageName(), null));
        } else if (Build.VERSION.SDK_INT <= 8) {
            localIntent.setAction(Intent.ACTION_VIEW);
            localIntent.setClassName("com.android.settings", "com.android.settings.InstalledAppDetails");
            localIntent.putExtra("com.android.settings.ApplicationPkgName", getPackageName());
        }
        startActivity(localIntent);
    }

    /**
     * Keeps the latest recognizer status from 2 to 6 in status and ignores other messages.
     */
    protected void handleMsg(Message msg) {
        // 只记录识别状态 2 到 6
        switch (msg.what) {
            case 2:
            case 3:
            case 4:
            case 5:
            case 6:
                status = msg.what;
                break;
            default:
                break;

        }
    }

    /**
     * Online recognition parameters; subclasses may supply others.
     */
    protected CommonRecogParams getApiParams() {
        return new OnlineRecogParams(this);
    }
	@Override
	public void onRequestPermissionsResult(int requestCode,
			String[] permissions, int[] grantResults) {
		switch (requestCode) {
		// With the microphone granted, voice input is attached to remarks; a refusal points the
		// user to settings.
		case 500:
			if (grantResults.length > 0
					&& grantResults[0] == PackageManager.PERMISSION_GRANTED) {
				VoiceRecognition.listener(remarks);
			} else {
				Dialog_Center dialog_Center = new Dialog_Center(this,
						"请在设置-应用-企业宝-权限中开启所有权限，以正常使用企业宝功能");
				dialog_Center.dialog();
				dialog_Center
						.setOnAlertListener(new Dialog_Center.AlertListener() {
							@Override
							public void ok() {
								// 点击的是确定按钮时的处理代码
								getAppDetailSettingIntent(Activity_Order_XiaoShouKaiDan.this);
							}

							@Override
							public void cancel() {
							}
						});
			}
			break;

		default:
			break;
		}
	}
	/**
	 * 开始语音识别
	 */
	protected void start() {
		SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(this);

		Map<String, Object> params = apiParams.fetch(sp);
		input = new DigitalDialogInput(myRecognizer, listener, params);
		Intent intent = new Intent(this, BaiduASRDigitalDialog.class);
		BaseApplication.digitalDialogInput = input;
		// Voice input ends after 2500 ms of silence.
		params.put("vad.endpoint-timeout", 2500);
		running = true;

		startActivityForResult(intent, 16);
	}
	/**
	 * Adapter for the product list. It shares the activity's list object and fields, so its click
	 * handlers change lines, currentPos and the totals directly. It has its own handler for the
	 * return-quantity lookup.
	 */
	public class Adapter_Product_List extends BaseAdapter implements HandlerUtils.OnReceiveMessageListener{
		/** 整合 handler */
		private HandlerUtils.HandlerHolder handlerHolder = null;
		/** 附加条目 数组 */
		private String[] moreArray = { "手动修改价格跟踪","查看手动修改价格跟踪日志" };
		/**
		 * Row view cache stored in the convertView tag so recycled rows skip findViewById.
		 */
		private class ViewHolder {
			/** 产品图标  */
			private ImageView proImg;
			/** 点击显示的 布局 */
			private LinearLayout countLayout;
			/** 产品名称 */
			private TextView name;
			/** 最小销售单位金额 */
			private TextView minPrice;
			/** 最大销售单位金额 */
			private TextView maxPrice;
			/** 规格 */
			private TextView unit;
			/** + */
			private ImageView addImg;
			/** 显示减号 */
			private ImageView reduceImg;
			/** 显示下方的选项栏最小销售单位 */
			private ImageView minImg;
			/** 显示下方的选项栏最大销售单位 */
			private ImageView maxImg;
			/** 显示选中的销售数量 */
			private TextView countText;
			/** 数量单位 */
			private TextView countUnit;
			/** 销售金额 */
			private TextView totalText;
			/**对应条件*/
			private TextView type;
			/** 下方布局 */
			private LinearLayout linearLayout;
			/** 第一项布局 */
			private LinearLayout linearLayout1;
			/** 第二项布局 */
			private RelativeLayout relativeLayout;
		}
		

		/**
		 * Used for inflating rows, showing dialogs and making requests from inside the adapter.
		 */
		private Context context;
		/** 外部传来的 数据源 */
		private List<Entity_Client> list;

		/**
		 * Holds the same list object the activity edits, so activity changes appear after
		 * notifyDataSetChanged.
		 */
		public Adapter_Product_List(Context context, List<Entity_Client> list) {
			super();
			this.context = context;
			this.list = list;
			handlerHolder = new HandlerUtils.HandlerHolder(this);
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
		 * Binds one product row and attaches its click handlers; position is captured final by
		 * every handler for this row.
		 */
		@Override
		public View getView(final int position, View convertView,
				final ViewGroup parent) {
			ViewHolder holder = null;
			if (convertView == null) {
				convertView = LayoutInflater.from(context).inflate(
						R.layout.adapter_product_list, null);
				holder = new ViewHolder();
				holder.proImg = (ImageView) convertView.findViewById(R.id.img);
				holder.countLayout = (LinearLayout) convertView
						.findViewById(R.id.countLayout);
				holder.name = (TextView) convertView.findViewById(R.id.name);
				holder.minPrice = (TextView) convertView
						.findViewById(R.id.minPrice);
				holder.maxPrice = (TextView) convertView
						.findViewById(R.id.maxPrice);
				holder.unit = (TextView) convertView.findViewById(R.id.unit);
				holder.addImg = (ImageView) convertView
						.findViewById(R.id.addImg);
				holder.reduceImg = (ImageView) convertView
						.findViewById(R.id.reduceImg);
				holder.minImg = (ImageView) convertView
						.findViewById(R.id.minImg);
				holder.maxImg = (ImageView) convertView
						.findViewById(R.id.maxImg);
				holder.countText = (TextView) convertView
						.findViewById(R.id.countText);
				holder.countUnit = (TextView) convertView
						.findViewById(R.id.countUnit);
				holder.type = (TextView) convertView.findViewById(R.id.type);
				holder.totalText = (TextView) convertView
						.findViewById(R.id.totalText);
				holder.linearLayout = (LinearLayout) convertView
						.findViewById(R.id.infoLayout);
				holder.linearLayout1 = (LinearLayout) convertView
						.findViewById(R.id.linearLayout1);
				holder.relativeLayout = (RelativeLayout) convertView
						.findViewById(R.id.RelativeLayout01);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			// Recycled rows are reset to the unselected look before binding.
			holder.reduceImg.setVisibility(View.INVISIBLE);
			holder.countLayout.setVisibility(View.INVISIBLE);
			holder.totalText.setVisibility(View.INVISIBLE);
			holder.name.setText(list.get(position).getName());
			// The sale price is shown unless it is "0", in which case the list price is. The box
			// factory price is the unit factory price × pack count.
			if((list.get(position).getXsprice1()).equals("0")){
				holder.minPrice.setText(list.get(position).getPrice1() + "元/"
						+ list.get(position).getUnit1()+"(厂价:"+list.get(position).getCjprice1()+"元/"+list.get(position).getUnit1()+")");
			}else{
				holder.minPrice.setText(list.get(position).getXsprice1() + "元/"
						+ list.get(position).getUnit1()+"(厂价:"+list.get(position).getCjprice1()+"元/"+list.get(position).getUnit1()+")");
			}
			if((list.get(position).getXsprice2()).equals("0")){
				holder.maxPrice.setText(list.get(position).getPrice2() + "元/"
						+ list.get(position).getUnit4()+"(厂价:"+ Utils.mul(list.get(position).getCjprice1(),list.get(position).getCount())+"元/"+list.get(position).getUnit4()+")");
			}else{
				holder.maxPrice.setText(list.get(position).getXsprice2() + "元/"
						+ list.get(position).getUnit4()+"(厂价:"+ Utils.mul(list.get(position).getCjprice1(),list.get(position).getCount())+"元/"+list.get(position).getUnit4()+")");
			}
			holder.unit.setText(list.get(position).getUnit3() + "×"
					+ list.get(position).getCount() + list.get(position).getUnit1() + "/" + list.get(position).getUnit4());
			// The checkbox icons show whether the line is priced by box (unittype "2") or by
			// piece.
			if (list.get(position).getUnittype().equals("2")) {
				holder.maxImg.setImageResource(R.drawable.img_checkbox_check);
				holder.minImg
						.setImageResource(R.drawable.img_checkbox_uncheck);
			} else {
				holder.minImg.setImageResource(R.drawable.img_checkbox_check);
				holder.maxImg
						.setImageResource(R.drawable.img_checkbox_uncheck);
			}
			final String unit1 = list.get(position).getUnit1();
			final String unit2 = list.get(position).getUnit4();
			// A line without promotions shows the info chosen by selectType, or its past sales
			// count by default.
			if (!list.get(position).getYhZengSong().equals("1") &&
					!list.get(position).getYhDisCount().equals("1") &&
					!list.get(position).getYhZengSongCom().equals("1") &&
					!list.get(position).getYhZengSongComToSale().equals("1") &&
					!list.get(position).getYhCuXiao().equals("1") &&
					!list.get(position).getTypeposun().equals("1") && 
					!list.get(position).getYhCu2Xiao().equals("1")
					) {
				if (selectType.equals("sellmoney")) {
					holder.type.setText(list.get(position).getSellmoney());
				}else if(selectType.equals("sellcount")) {
					holder.type.setText(list.get(position).getSellcount());
				}else if(selectType.equals("sellhz")) {
					holder.type.setText(list.get(position).getSellhz());
				}else if(selectType.equals("yuejunmoney")) {
					holder.type.setText(list.get(position).getYuejunmoney());
				}else if(selectType.equals("kucun")) {
					holder.type.setText(list.get(position).getKucun());
				}else if(selectType.equals("realcount")) {
					if (list.get(position).getUnittype().equals("2")) {
						holder.type.setText(list.get(position).getRealcount2());
					} else {
						holder.type.setText(list.get(position).getRealcount());
					} 
				}else{
					holder.type.setText("已销售:"+list.get(position).getProduct_xscs()+"次");
				}
			} else {
				// A line with promotions lists each one with its count and unit. A discount flag
				// whose count is zero and has no other promotion blanks the text.
				holder.type.setText("优惠:含");
				String UnitText="";
				if(list.get(position).getUnittype().equals("2")){
					UnitText=unit2;
				}else{
					UnitText=unit1;
				}
				if (list.get(position).getYhDisCount().equals("1")) {
					if (list.get(position).getYhZengSong().equals("1")
							|| list.get(position).getYhZengSongCom().equals("1")
							|| list.get(position).getYhZengSongComToSale().equals("1")
							|| list.get(position).getYhCuXiao().equals("1")
							|| list.get(position).getYhCu2Xiao().equals("1")
							||!(Integer.parseInt(Utils.nullToZero(list.get(position).getYhDisCountCount()))==0)
							) {
						holder.type.setText(holder.type.getText().toString() + list.get(position).getYhDisCountCount()+UnitText+list.get(position).getYhDisCountData()+"折");
					} else {
						holder.type.setText("");
						
					}
				}
				if (list.get(position).getYhZengSong().equals("1")) {// 电子优惠 赠送
					holder.type.setText(holder.type.getText().toString()+" "+list.get(position).getYhZengSongData()+UnitText+"业务员赠送客户");
				}
				if (list.get(position).getYhZengSongCom().equals("1")) {// 电子优惠 赠送
					holder.type.setText(holder.type.getText().toString()+" "+list.get(position).getYhZengSongDataCom()+UnitText+"公司赠送客户");
				}
				if (list.get(position).getYhZengSongComToSale().equals("1")) {// 电子优惠 赠送
					holder.type.setText(holder.type.getText().toString()+" "+list.get(position).getYhZengSongDataComToSale()+UnitText+"公司赠送业务员");
				}
				if (list.get(position).getYhCuXiao().equals("1")) {// 电子优惠 赠送
					holder.type.setText(holder.type.getText().toString()+" "+list.get(position).getYhCuXiaoData()+UnitText+"促销礼品或试用品赠给客户");
				}
				if (list.get(position).getYhCu2Xiao().equals("1")) {// 电子优惠 赠送
					holder.type.setText(holder.type.getText().toString()+" "+list.get(position).getYhCuXiao2Data()+UnitText+"促销礼品或试用品赠给业务员");
				}
				if (list.get(position).getTypeposun().equals("1")) {// 破损补发
					holder.type.setText(holder.type.getText().toString()+" "+list.get(position).getPosuncount()+UnitText+"为破损补发或其他补发");
				}
			}

			// A selected line shows its count and total. The line total is recomputed here unless
			// an order recompute is pending.
			if (!Utils.isEmpty(list.get(position).getSelectCount())&&!list.get(position).getSelectCount().equals("0")) {
				holder.countLayout.setVisibility(View.VISIBLE);
				holder.reduceImg.setVisibility(View.VISIBLE);
				holder.totalText.setVisibility(View.VISIBLE);
				holder.countText.setText(list.get(position).getSelectCount());
				if (!isCalculate) {
					changeItemTotleMoney(position, holder.totalText,
							holder.countUnit, unit1, unit2);
				}
			}
			// A pending recompute runs getTotalCount once and clears the flag, so later rows of
			// this pass recompute their own totals.
			if (isCalculate) {
				isCalculate = false;
				getTotalCount();
			}
			final ViewHolder h = holder;
			holder.addImg.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Any change here sets isCalculate so the next refresh recomputes the order
					// total.
					isCalculate = true;
					if(!orderType.getText().toString().equals("退货")){
						// When promotions already cover every unit and a real discount is active,
						// the extra unit joins the discount. For example 3 selected and 3
						// discounted leave 0, so the discount count becomes 4.
						if(Integer.parseInt(Utils.nullToZero(list.get(position).getSelectCount()))-Integer.parseInt(Utils.nullToZero(list.get(position).getYhZengSongData()))-
								Integer.parseInt(Utils.nullToZero(list.get(position).getYhDisCountCount()))-Integer.parseInt(Utils.nullToZero(list.get(position).getYhZengSongDataCom()))-
								Integer.parseInt(Utils.nullToZero(list.get(position).getYhZengSongDataComToSale()))-Integer.parseInt(Utils.nullToZero(list.get(position).getYhCuXiaoData()))-
								Integer.parseInt(Utils.nullToZero(list.get(position).getYhCuXiao2Data()))<1
								&&list.get(position).getYhDisCount().equals("1")&&!list.get(position).getYhDisCountData().equals("10")) {
							list.get(position).setYhDisCountCount(""+(Integer.parseInt(Utils.nullToZero(list.get(position).getYhDisCountCount())) + 1));
						}
						list.get(position).setSelectCount(""
								+ (Integer.parseInt(Utils.nullToZero(list.get(position).getSelectCount())) + 1));
						// 首次选中时分配序号
						if (Utils.isEmpty(list
								.get(position).getBarcode())
								&& !Utils.isEmpty(list.get(position).getSelectCount())&&!list.get(position).getSelectCount().equals("0")) {
							moncout = moncout + 1;
							list.get(position).setBarcode(moncout + "");
						}
						changeItemTotleMoney(position, h.totalText,
								h.countUnit, unit1, unit2);
						Adapter_Product_List.this.notifyDataSetChanged();
					} else {
						// For returns the two-year sales total is fetched first; the reply in
						// httpBackTui adds the unit itself.
						if(Utils.isEmpty(list.get(position).getLeijixscount())){
							currentPos = position;
							textView1 = h.totalText;
							textView2 = h.countUnit;
							checkTuiData();
						}else{
							if(list.get(currentPos).getUnittype().equals("2")){
								// Box units are capped by the sales total divided by the pack
								// count.
								if(Integer.parseInt(Utils.nullToZero(list.get(currentPos).getSelectCount())) + 1>Math.ceil(Integer.parseInt(Utils.nullToZero(list.get(currentPos).getLeijixscount()))/Integer.parseInt(Utils.nullToZero(list.get(currentPos).getCount())))){
									DialogFactory.showDialog(context, "退货数量不得超过两年累计销量");
									return;
								}
							} else {
								if(Integer.parseInt(Utils.nullToZero(list.get(currentPos).getSelectCount())) + 1>Integer.parseInt(Utils.nullToZero(list.get(currentPos).getLeijixscount()))){
									DialogFactory.showDialog(context, "退货数量不得超过两年累计销量");
									return;
								}
							}
							if(Integer.parseInt(Utils.nullToZero(list.get(position).getSelectCount()))-Integer.parseInt(Utils.nullToZero(list.get(position).getYhZengSongData()))-
									Integer.parseInt(Utils.nullToZero(list.get(position).getYhDisCountCount()))-Integer.parseInt(Utils.nullToZero(list.get(position).getYhZengSongDataCom()))-
									Integer.parseInt(Utils.nullToZero(list.get(position).getYhZengSongDataComToSale()))-Integer.parseInt(Utils.nullToZero(list.get(position).getYhCuXiaoData()))-
									Integer.parseInt(Utils.nullToZero(list.get(position).getYhCuXiao2Data()))<1
									&&list.get(position).getYhDisCount().equals("1")&&!list.get(position).getYhDisCountData().equals("10")) {
								list.get(position).setYhDisCountCount(""+(Integer.parseInt(Utils.nullToZero(list.get(position).getYhDisCountCount())) + 1));
							}
							list.get(position).setSelectCount(""
									+ (Integer.parseInt(Utils.nullToZero(list.get(position).getSelectCount())) + 1));
							if (Utils.isEmpty(list
									.get(position).getBarcode())
									&& !Utils.isEmpty(list.get(position).getSelectCount())&&!list.get(position).getSelectCount().equals("0")) {
								moncout = moncout + 1;
								list.get(position).setBarcode(moncout + "");
							}
							changeItemTotleMoney(position, h.totalText,
									h.countUnit, unit1, unit2);
							Adapter_Product_List.this.notifyDataSetChanged();
						}
					}	
				}
			});
			holder.reduceImg.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v){
					isCalculate = true;
					// One promotion unit is taken off before the count drops, which keeps
					// promotion counts within the count. At zero the sequence barcode is removed.
					if (Integer.parseInt(Utils.nullToZero(list.get(position)
							.getSelectCount())) >= 1) {
						changzengsong(position);
						list.get(position).setSelectCount(""
								+ (Integer.parseInt(Utils.nullToZero(list.get(position)
										.getSelectCount())) - 1));
						if (list.get(position).getSelectCount().equals("0")) {
							list.get(position).setBarcode("");
						}
						changeItemTotleMoney(position, h.totalText, h.countUnit,
								unit1, unit2);
						Adapter_Product_List.this.notifyDataSetChanged();
					}
				}
			});
			// 最小销售单位
			holder.linearLayout1.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					// Lines with a company gift to the salesman keep their unit.
					if(list.get(position).getYhZengSongComToSale().equals("1")){
						DialogFactory.showDialog(Activity_Order_XiaoShouKaiDan.this,"公司优惠赠送不能修改单位");
						return;
					}
					// The tap switches between box and piece pricing; return orders check the
					// sales cap for the new unit first.
					if(list.get(position).getUnittype().equals("2")){
						if(orderType.getText().toString().equals("退货")&& !Utils.isEmpty(list.get(currentPos).getLeijixscount())){
							if(Integer.parseInt(Utils.nullToZero(list.get(currentPos).getSelectCount())) > Integer.parseInt(Utils.nullToZero(list.get(currentPos).getLeijixscount()))){
								DialogFactory.showDialog(Activity_Order_XiaoShouKaiDan.this, "退货数量不得超过两年累计销量");
								return;
							} 
						}
						list.get(position).setUnittype("1");
					}else{
						
						if(orderType.getText().toString().equals("退货")&& !Utils.isEmpty(list.get(currentPos).getLeijixscount())){
							if(Integer.parseInt(Utils.nullToZero(list.get(currentPos).getSelectCount())) > Math.ceil(Integer.parseInt(Utils.nullToZero(list.get(currentPos).getLeijixscount()))/Integer.parseInt(Utils.nullToZero(list.get(currentPos).getCount())))){
								DialogFactory.showDialog(Activity_Order_XiaoShouKaiDan.this, "退货数量不得超过两年累计销量");
								return;
							} 
						}
						list.get(position).setUnittype("2");
					}
					isCalculate = true;
					changeItemTotleMoney(position, h.totalText,
							h.countUnit, unit1, unit2);
					notifyDataSetChanged();
				}
			});
			// The info area switches the unit the same way as linearLayout1.
			holder.linearLayout
					.setOnClickListener(new View.OnClickListener() {

						@Override
						public void onClick(View v) {
							if(list.get(position).getYhZengSongComToSale().equals("1")){
								DialogFactory.showDialog(Activity_Order_XiaoShouKaiDan.this,"公司优惠赠送不能修改单位");
								return;
							}
							if(list.get(position).getUnittype().equals("2")){
								if(orderType.getText().toString().equals("退货")&& !Utils.isEmpty(list.get(currentPos).getLeijixscount())){
									if(Integer.parseInt(Utils.nullToZero(list.get(currentPos).getSelectCount())) > Integer.parseInt(Utils.nullToZero(list.get(currentPos).getLeijixscount()))){
										DialogFactory.showDialog(Activity_Order_XiaoShouKaiDan.this, "退货数量不得超过两年累计销量");
										return;
									} 
								}
								list.get(position).setUnittype("1");
							}else{
								
								if(orderType.getText().toString().equals("退货")&& !Utils.isEmpty(list.get(currentPos).getLeijixscount())){
									if(Integer.parseInt(Utils.nullToZero(list.get(currentPos).getSelectCount())) > Math.ceil(Integer.parseInt(Utils.nullToZero(list.get(currentPos).getLeijixscount()))/Integer.parseInt(Utils.nullToZero(list.get(currentPos).getCount())))){
										DialogFactory.showDialog(Activity_Order_XiaoShouKaiDan.this, "退货数量不得超过两年累计销量");
										return;
									} 
								}
								list.get(position).setUnittype("2");
							}
							changeItemTotleMoney(position, h.totalText,
									h.countUnit, unit1, unit2);
							isCalculate = true;
							notifyDataSetChanged();
						}
					});
			// 最大销售单位
			holder.relativeLayout.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					if(list.get(position).getYhZengSongComToSale().equals("1")){
						DialogFactory.showDialog(Activity_Order_XiaoShouKaiDan.this,"公司优惠赠送不能修改单位");
						return;
					}
					if(list.get(position).getUnittype().equals("2")){
						if(orderType.getText().toString().equals("退货")&& !Utils.isEmpty(list.get(currentPos).getLeijixscount())){
							if(Integer.parseInt(Utils.nullToZero(list.get(currentPos).getSelectCount())) > Integer.parseInt(Utils.nullToZero(list.get(currentPos).getLeijixscount()))){
								DialogFactory.showDialog(Activity_Order_XiaoShouKaiDan.this, "退货数量不得超过两年累计销量");
								return;
							} 
						}
						list.get(position).setUnittype("1");
					}else{
						if(orderType.getText().toString().equals("退货")&& !Utils.isEmpty(list.get(currentPos).getLeijixscount())){
							if(Integer.parseInt(Utils.nullToZero(list.get(currentPos).getSelectCount())) > Math.ceil(Integer.parseInt(Utils.nullToZero(list.get(currentPos).getLeijixscount()))/Integer.parseInt(Utils.nullToZero(list.get(currentPos).getCount())))){
								DialogFactory.showDialog(Activity_Order_XiaoShouKaiDan.this, "退货数量不得超过两年累计销量");
								return;
							} 
						}
						list.get(position).setUnittype("2");
					}
					changeItemTotleMoney(position, h.totalText,
							h.countUnit, unit1, unit2);
					isCalculate = true;
					notifyDataSetChanged();
				}
			});
			holder.linearLayout.setOnLongClickListener(new View.OnLongClickListener() {
				@Override
				public boolean onLongClick(final View v) {
					// currentPos is recorded so the menu, editor or later results act on this
					// line. An unselected line gets the price menu ("8"). A selected line fetches
					// promotions, then opens the line editor.
					currentPos = position;
					if(tuitype==0){
						if(list.get(currentPos).getSelectCount().equals("0")){
							dialogType = "8";
							listPop.clear();
							for (int i = 0; i < moreArray.length; i++) {
								entity_Sign = new Entity_Sign();
								entity_Sign.setName(moreArray[i]);
								listPop.add(entity_Sign);
							}
							dialog_List.dialogInit(listPop);
						}else{
							getProductZsong(list.get(currentPos).getId());
							textView1 = h.totalText;
							textView2 = h.countUnit;
						}
					}
					return true;
				}
			});
			holder.relativeLayout.setOnLongClickListener(new View.OnLongClickListener() {
				@Override
				public boolean onLongClick(View v) {
					// On a selected line a long-press opens the quantity popup, starting from the
					// current count, with an empty unit label for quantity mode.
					currentPos = position;
					if(list.get(currentPos).getSelectCount().equals("0")){
						dialogType = "8";
						listPop.clear();
						
						for (int i = 0; i < moreArray.length; i++) {
							entity_Sign = new Entity_Sign();
							entity_Sign.setName(moreArray[i]);
							listPop.add(entity_Sign);
						}
						dialog_List.dialogInit(listPop);
					}else{
						textView1 = h.totalText;
						textView2 = h.countUnit;
						if(!isSoftShowing()){
							Utils.toggleInput(context);
						}
						showPop(v,list.get(position).getSelectCount(),"");
					}
					return true;
				}
			});
			holder.proImg.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Price history for this product (request 2); result 2 reprices the line at
					// currentPos.
					currentPos = position;
					Intent intent =new  Intent(context, Activity_Order_Product_History.class);
					intent.putExtra("customid",clientid);
					intent.putExtra("productid",list.get(position).getId());
					textView1 = h.totalText;
					textView2 = h.countUnit;
					startActivityForResult(intent, 2);
				}
			});
			return convertView;
		}

        @Override
        public void handlerMessage(Message msg) {
            if (ispay == true) {
                DialogFactory.dialogDismiss(Activity_Order_XiaoShouKaiDan.this, dialog);
                switch (msg.what) {
                    case 200:
                        httpBackTui(msg.obj.toString());
                        break;
                    case 404:
                        DialogFactory.showToast(Activity_Order_XiaoShouKaiDan.this, getResources()
                                .getString(R.string.internet_less));
                        break;
                    default:
                        break;
                }

            }

        }

        /**
         * Looks up the customer's two-year sales of the product at currentPos, for return orders.
         */
        private void checkTuiData() {
            params = new RequestParams();
            xhu = new XutilsHttpUtil(context, handlerHolder);
            params.addQueryStringParameter("customerid", clientid);
            params.addQueryStringParameter("comid", UserData.CompanyId(context));
            params.addQueryStringParameter("userid", UserData.UserId(context));
            params.addQueryStringParameter("tuihuo", "0");
            params.addQueryStringParameter("productid", list.get(currentPos).getId());
            xhu.xutilsHttp("account=PINDAN_MOBILE_CLIENT&act=Find_ProductDetailByCid&",
                    "http://203.0.113.35:6013/tools/SignAPI.ashx?", params);
        }

        /**
         * Stores the sales total, checks the cap and adds one unit to the line at currentPos. In
         * box units the cap is ceil(total / pack): 25 pieces with a pack of 12 allow 3 boxes.
         */
        private void httpBackTui(String json) {
            try {

                JSONObject jsonObject = new JSONObject(json);
                if (jsonObject.getString("state").equals("false")) {
                    DialogFactory.dialogDismiss(Activity_Order_XiaoShouKaiDan.this, dialog);
                } else {
                    JSONObject js = jsonObject.getJSONObject("data");
                    list.get(currentPos).setLeijixscount(js.getString("leijixscount"));

                    if (list.get(currentPos).getUnittype().equals("2")) {
                        // 总数量已销售二年数量
                        double results = Math.ceil((double) Integer
                                .parseInt(Utils.nullToZero(list.get(currentPos).getLeijixscount()))
                                / (double) Integer
                                .parseInt(Utils.nullToZero(list.get(currentPos).getCount())));

                        if ((Integer.parseInt(Utils.nullToZero(list.get(currentPos).getSelectCount())) + 1) > results) {
                            DialogFactory.showDialog(context, "退货数量不得超过两年累计销量");
                            return;
                        }
                    } else {
                        if ((Integer.parseInt(Utils.nullToZero(list.get(currentPos).getSelectCount())) + 1) > Integer
                                .parseInt(Utils.nullToZero(list.get(currentPos).getLeijixscount()))) {
                            DialogFactory.showDialog(context, "退货数量不得超过两年累计销量");
                            return;
                        }
                    }

                    // As in the add button, the new unit joins an active discount when promotions
                    // already cover the count.
                    if ((Integer.parseInt(Utils.nullToZero(list.get(currentPos).getSelectCount()))
                            - Integer.parseInt(Utils.nullToZero(list.get(currentPos).getYhZengSongData()))
                            - Integer.parseInt(Utils.nullToZero(list.get(currentPos).getYhDisCountCount()))
                            - Integer.parseInt(Utils.nullToZero(list.get(currentPos).getYhZengSongDataCom()))
                            - Integer.parseInt(Utils.nullToZero(list.get(currentPos).getYhZengSongDataComToSale()))
                            - Integer.parseInt(Utils.nullToZero(list.get(currentPos).getYhCuXiaoData()))
                            - Integer.parseInt(Utils.nullToZero(list.get(currentPos).getYhCuXiao2Data()))) < 1
                            && list.get(currentPos).getYhDisCount().equals("1")
                            && !list.get(currentPos).getYhDisCountData().equals("10")) {
                        list.get(currentPos).setYhDisCountCount(
                                (Integer.parseInt(Utils.nullToZero(list.get(currentPos).getYhDisCountCount())) + 1)
                                        + "");
                    }

                    list.get(currentPos).setSelectCount(
                            Integer.parseInt(Utils.nullToZero(list.get(currentPos).getSelectCount())) + 1 + "");
                    changeItemTotleMoney(currentPos, textView1, textView1, list.get(currentPos).getUnit1(), list
                            .get(currentPos).getUnit4());
                    notifyDataSetChanged();
                }

            } catch (JSONException e) {
                System.out.println(e.toString());
            }
        }

        /**
         * Takes one unit off the first active promotion in this order: company gift to salesman,
         * company gift, promotion to salesman, promotion gift, discount, salesman gift, breakage.
         * A promotion whose count reaches 0 loses its flag.
         */
        private void changzengsong(int pos) {
            if (list.get(pos).getYhZengSongComToSale().equals("1")) {
                if (Integer.parseInt(list.get(pos).getYhZengSongDataComToSale()) > 0)
                    list.get(pos).setYhZengSongDataComToSale(
                            Integer.parseInt(list.get(pos).getYhZengSongDataComToSale()) - 1 + "");
                if (list.get(pos).getYhZengSongDataComToSale().equals("0"))
                    list.get(pos).setYhZengSongComToSale("");
            } else if (list.get(pos).getYhZengSongCom().equals("1")) {
                if (Integer.parseInt(list.get(pos).getYhZengSongDataCom()) > 0)
                    list.get(pos).setYhZengSongDataCom(
                            Integer.parseInt(list.get(pos).getYhZengSongDataCom()) - 1 + "");
                if (Integer.parseInt(list.get(pos).getYhZengSongDataCom()) == 0)
                    list.get(pos).setYhZengSongCom("");
            } else if (list.get(pos).getYhCu2Xiao().equals("1")) {
                if (Integer.parseInt(list.get(pos).getYhCuXiao2Data()) > 0)
                    list.get(pos)
                            .setYhCuXiao2Data(Integer.parseInt(list.get(pos).getYhCuXiao2Data()) - 1 + "");
                if (Integer.parseInt(list.get(pos).getYhCuXiao2Data()) == 0)
                    list.get(pos).setYhCu2Xiao("");
            } else if (list.get(pos).getYhCuXiao().equals("1")) {
                if (Integer.parseInt(list.get(pos).getYhCuXiaoData()) > 0)
                    list.get(pos).setYhCuXiaoData(
                            Integer.parseInt(list.get(pos).getYhCuXiaoData()) - 1 + "");
                if (Integer.parseInt(list.get(pos).getYhCuXiaoData()) == 0)
                    list.get(pos).setYhCuXiao("");
            } else if (list.get(pos).getYhDisCount().equals("1")) {
                if (Integer.parseInt(list.get(pos).getYhDisCountCount()) > 0)
                    list.get(pos).setYhDisCountCount(
                            Integer.parseInt(list.get(pos).getYhDisCountCount()) - 1 + "");
                if (Integer.parseInt(list.get(pos).getYhDisCountCount()) == 0)
                    list.get(pos).setYhDisCount("");
            } else if (list.get(pos).getYhZengSong().equals("1")) {
                if (Integer.parseInt(list.get(pos).getYhZengSongData()) > 0)
                    list.get(pos)
                            .setYhZengSongData(Integer.parseInt(list.get(pos).getYhZengSongData()) - 1 + "");
                if (Integer.parseInt(list.get(pos).getYhZengSongData()) == 0)
                    list.get(pos).setYhZengSong("");
            } else if (list.get(pos).getTypeposun().equals("1")) {
                if (Integer.parseInt(list.get(pos).getPosuncount()) > 0)
                    list.get(pos).setPosuncount(Integer.parseInt(list.get(pos).getPosuncount()) - 1 + "");
                if (Integer.parseInt(list.get(pos).getPosuncount()) == 0)
                    list.get(pos).setTypeposun("0");
            }
        }
	}
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {

	}


}
