/*
 * Drives the screen where products are picked for one customer's order, priced with line
 * promotions, a whole-order discount and rounding, and then submitted. initDate wires the header
 * views, the popup and the shared list dialog, then sends the logistics and product requests.
 * Replies to the activity's requests reach handlerMessage, which dismisses the loading dialog and
 * routes each one by message code to a back-method that parses the JSON and updates shared fields
 * and views. The inner adapter edits Entity_Client rows in place through the same list the
 * activity holds and sets isCalculate, so the next getView rebuilds the totals through
 * getTotalCount. Saving runs a chain of checks (validation, price confirmations in panduanjiage,
 * the optional debt warning, saveClick, the same-day order check, the address lookup) that ends in
 * saveHttp or in Activity_Order_Save2Test.
 */
package com.pelreren.pelreren.work.xiaoshouneiqin;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.text.method.DigitsKeyListener;
import android.view.View;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;
import com.lidroid.xutils.http.RequestParams;
import com.pelreren.pelreren.BaseActivity;
import com.pelreren.pelreren.R;
import com.pelreren.pelreren.entity.Entity_Client;
import com.pelreren.pelreren.entity.Entity_Sign;
import com.pelreren.pelreren.entity.Entity_User;
import com.pelreren.pelreren.utils.DialogFactory;
import com.pelreren.pelreren.utils.Dialog_Center;
import com.pelreren.pelreren.utils.Dialog_List;
import com.pelreren.pelreren.utils.HandlerUtils;
import com.pelreren.pelreren.utils.Utils;
import com.pelreren.pelreren.utils.XutilsHttpUtil;
import java.util.ArrayList;
import android.content.Intent;
import com.pelreren.pelreren.utils.Dialog_SheZhiCenter;
import com.pelreren.pelreren.utils.LogUtils;
import com.pelreren.pelreren.work.Activity_Jiage_Updata;
import com.pelreren.pelreren.work.kehu.Activity_Client_BianJi;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.pelreren.pelreren.UserData;
import java.lang.reflect.Type;
import java.util.List;
import org.json.JSONException;
import org.json.JSONObject;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Message;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.ViewGroup.LayoutParams;
import android.view.WindowManager;
import com.pelreren.pelreren.filedialog.Dialog_TiaoCenter;
import com.pelreren.pelreren.utils.Dialog_CenterQueLinisin;
import org.json.JSONArray;
import android.graphics.Rect;
import com.pelreren.pelreren.entity.Entity_Select_Product_ById;
import android.annotation.SuppressLint;
import android.content.Context;
import android.widget.BaseAdapter;
import java.util.Collections;
import java.util.Comparator;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

/**
 * 单据-选择商品
 *
 * Screen for selecting the products of an order.
 *
 * Screen for picking products for one customer's order. Each request builds its own parameters and
 * reports back through handlerHolder, and the matching back-methods parse the JSON replies and
 * update the views.
 *
 * Order product selection screen. It keeps the order's product lines, sorts them by sales columns,
 * collects the order type, payment and freight details, checks them on save and hands the chosen
 * lines on. Each child screen is opened with its own request code (0, 4, 7, 9, 10).
 *
 * Screen where products are picked for an order and the order is saved. Selected rows are moved to
 * the top and turned into the "orderdetail" string sent with Save_Order.
 *
 * 新建订单：选择产品
 *
 */
public class Activity_Order_Product_Select extends BaseActivity implements
        View.OnClickListener , View.OnFocusChangeListener,AdapterView.OnItemClickListener, AdapterView.OnItemLongClickListener,HandlerUtils.OnReceiveMessageListener{

    /**
     * Arrives in the "data" extra and is only forwarded, to the client editor and to
     * Activity_Order_Save2Test; no field of it is read here.
     */
    private Entity_User entity;
    // 实体对象
    private Entity_Sign entity_Sign;
    /**
     * viewHeader is added as its first row, so ListView positions run one ahead of indexes into
     * list; onItemLongClick subtracts one for that.
     */
    private ListView listView;
    private View viewHeader;
    //实收金额
    private EditText daiShouMoney,searchEdit;
    /**
     * yueLayout is the balance row shown while part of the total is unpaid, and save reads its
     * visibility to decide whether a balance type is required. The visibility of layout also
     * decides whether getProSelectInfo demands a delivery address.
     */
    private LinearLayout searchLayout,selectMoney,selectCount,selectMonth,selectHZ,selectStore,yueLayout,
            layoutDaiShou,chengdanLayout,hejiLayout,selectLayout,layout,layout1,layout4,addLayout,selectStoreKeYong,chengdan2Layout;
    private LinearLayout totalLayout;
    private CheckBox visibleSelectBox;// 隐藏未选择的商品复选框
    //删除叉
    private ImageView selectStoreImg,selectMoneyImg,selectCountImg,selectMonthImg,selectHZImg,deleteChu,
            imgSearch,selectStoreImgKeYong;
    private ImageView back,editDel;
    //代收 或打款 账期 不同状态的顶部文字描述
    //代收 底部的元
    //底部金额
    //打款状态
    //共同承担 公司 业务员 比例
    // 实际
    private TextView save,summationPrice,noData,zenghuo,tuihuo,titleName,totalPrice,heji,orderType,wuliuinfo,textView1,textView2,
            tuihuoreson,beizhu,orderTypeSub,wuliu,moneyText,text1,text1_title,chengdan,chengdan2,cjallmoney,yuantext;
    //优惠折扣
    //欠费
    private TextView youHui,moLing,qianFei,yueType,yuems,savePop;
    /**
     * Shared request parameters. Every request method replaces this with a fresh RequestParams
     * before adding its own values, so it only describes the latest request.
     */
    private RequestParams params;
    /**
     * One popup serves two edits: a line quantity when minUnit is empty and the whole-order
     * discount when minUnit has text. popupInit builds it once and showPop reuses it.
     */
    private PopupWindow popupWindow;
    /**
     * minPrice is the popup's input box; whether it holds a count or a discount rate follows the
     * minUnit switch.
     */
    private EditText remarks, minPrice;
    /**
     * Tapping this runs getTopfromAll, which moves the selected rows to the top of the list.
     */
    private TextView topLayout;
    // 优惠后,是否计算完了
    private Boolean isCalculate = false;
    /**
     * Latest HTTP helper. Each request method builds a new one, so onDestroy can only finish the
     * one built last.
     */
    private XutilsHttpUtil xhu = null;
    /**
     * Counter handed out as a row's barcode the first time its count rises above zero, so barcodes
     * record the order in which rows were selected; getTopfromAll sorts by it.
     */
    private int moncout = 0;
    /**
     * Items for the shared Dialog_List. Each opener clears and refills this list and sets
     * dialogType, which tells itemClick which list the chosen item came from.
     */
    private ArrayList<Entity_Sign> listPop = new ArrayList<Entity_Sign>();
    /**
     * list is what the adapter displays; search and the checkbox both rewrite it in place.
     */
    // 显示的订单产品
    private ArrayList<Entity_Client> list = new ArrayList<Entity_Client>(); // 数据源
    /**
     * Scratch list of rows with count "0", rebuilt by getTopfromAll and by the checkbox listener.
     */
    private ArrayList<Entity_Client> listNoSelect = new ArrayList<Entity_Client>(); // 未选择的商品
    /**
     * Scratch list of rows with a nonzero count, which getTopfromAll sorts by barcode before
     * putting them first.
     */
    private ArrayList<Entity_Client> listYes = new ArrayList<Entity_Client>();
    /**
     * Full row set that the search filter reads from. httpBackInfo replaces it with the parsed
     * reply, and added products are inserted at its front.
     */
    private ArrayList<Entity_Client> listTemp = new ArrayList<Entity_Client>(); // 临时数据
    // 选择的订单产品
    private ArrayList<Entity_Client> listAll = new ArrayList<Entity_Client>();
    /**
     * Products the picker returned. addlist and result case 6 drop the entries already in list
     * before inserting the rest.
     */
    private ArrayList<Entity_Client> listAdd;
    /**
     * Delivery addresses from the last address reply. Each address dialog item carries its index
     * here as its id, and itemClick parses that index back.
     */
    private ArrayList<Entity_Client.AddressDetail> addde; // 配送地址
    /**
     * A second parse of the same product reply, so its objects keep the prices as loaded while the
     * rows in list are edited; panduanjiage compares against it.
     */
    private ArrayList<Entity_Client> yuanlist = new ArrayList<Entity_Client>();
    /**
     * Filled on save with the lines whose selectCount is not "0". It is cleared before each fill.
     */
    private ArrayList<Entity_Client> listSelect = new ArrayList<Entity_Client>();
    /**
     * Created on the first product reply and reused afterwards. It holds the same list object, so
     * later reloads only need notifyDataSetChanged.
     */
    private Adapter_Product_List adapter;
    /**
     * The option arrays below are compared elsewhere by exact text, so their literals must match
     * the labels set on the views.
     */
    //来源
    //商品列表接口参数
    //承担类型
    //超出比例
    //1 固定承担 2共同承担
    /**
     * Holds the sort key of the active column button. Empty until one is tapped.
     */
    // 点击的是哪个按钮，排序使用
    private String clientid, selectType = "",clientlat,ids,salesid,src,orderid,cjbili = "",carryfeetypedetail3 = "",carryfeetypedetail4 = "",mchengdantype;
    //物流id
    //抹零节点id
    //抹零节点name
    /**
     * Sort direction. A newly chosen column always starts at "desc".
     */
    // 物流信息
    // 抹零id
    // 优惠信息
    // 优惠前总金额，优惠后总金额
    private String wuliuId = "0",yuet = "",selectDesc = "desc",youHuiStr = "",moLingid = "0",moLingname = "",oldMoney="0.00",dazheoldMoney="0.00";
    /**
     * The list used when the user role is not "6" and src is not "Fragment_Main_User"; in every
     * other case the orderType click offers typeArray2.
     */
    private String[] typeArray = {"\u4ee3\u6536\u8d27\u6b3e","\u5148\u6253\u6b3e\u540e\u53d1\u8d27","\u5ba2\u6237\u81ea\u63d0","\u6b20\u6b3e\u53d1\u8d27","\u672c\u5355\u4f5c\u4e3a\u8d60\u8d27","\u672c\u5355\u4e0d\u8ba1\u7b97\u8fd4\u5229\u5dee\u4ef7"};
    private String[] typeArray2 = {"\u4ee3\u6536\u8d27\u6b3e","\u5148\u6253\u6b3e\u540e\u53d1\u8d27","\u5ba2\u6237\u81ea\u63d0","\u6b20\u6b3e\u53d1\u8d27"};
    /**
     * Balance types offered for every order type except "客户自提", which gets yuetype2Array instead.
     * The index of the chosen item becomes yuet.
     */
    private String[] yuetypeArray = {"\u6b20\u6b3e","\u4ee3\u6536"};
    /**
     * Return reasons offered under dialogType "6".
     */
    private String[] tuihuotypeArray = {"\u6ede\u9500","\u8d28\u91cf\u95ee\u9898"};
    private String[] yuetype2Array = {"\u5148\u6253\u6b3e","\u505a\u4e3a\u6b20\u6b3e"};
    /**
     * Payment-term labels for dialogType "3". The chosen label goes into orderTypeSub and later
     * into the "zhangqi" extra.
     */
    private String[] zqArray = {"\u8d27\u5230\u4ed8\u6b3e","\u6708\u5e95\u4ed8\u6b3e","\u5176\u4ed6"};
    /**
     * Rounding choices. The index of the chosen item, 0 to 4, becomes moLingid and selects the
     * branch in getMoLingMoney.
     */
    private String[] moLingArray = {"\u4e0d\u62b9\u96f6","\u62b9\u96f6\u52301\u5143\u6574","\u62b9\u96f6\u523010\u5143\u6574","\u62b9\u96f6\u5230100\u5143\u6574","\u62b9\u96f6\u52301000\u5143\u6574"};
    /**
     * Freight payer choices for dialogType "7", whose handler branches on the chosen label.
     */
    private String[] cdfArray = {"\u5ba2\u6237","\u516c\u53f8","\u4e1a\u52a1\u5458","\u6309\u6bd4\u4f8b\u5171\u540c\u627f\u62c5"};
    //物流地址id
    //固定承担的数据
    //共同承担的数据
    // 收货地址
    // 物流单子
    private String wuliuinfotet = "",wuliudata,addName = "",wldzid = "",wldztype = "",cdf = "",gudingchengdan = "",bilichengdan = "";
    /**
     * Holds "1" to "8". It must be set before dialog_List.dialogInit so that the shared itemClick
     * takes the matching branch.
     */
    private String dialogType;// 固定承担区分
    /**
     * Payer code from the logistics reply. "-1" lets checkcarryfeecdtype hide the payer rows for
     * role "6" or the "Fragment_Main_User" source.
     */
    private String carryfeecdtype = "";// 承担方式区分
    /**
     * Added products that backListData matched against the server's reply. They are handed to
     * Activity_OrderByProduct_List when the user asks for details.
     */
    private ArrayList<Entity_Client> listthrem = new ArrayList<Entity_Client>();// 固定承担
    /**
     * One list dialog shared by every picker on the screen; dialogType tells its listener which
     * picker opened it.
     */
    private Dialog_List dialog_List;
    // 删除确认
    private Dialog_Center dialog_Center;
    /**
     * currentPos is the list row the price-tracking actions act on. tuitype is 0 for normal orders
     * and 1 for returns.
     */
    // 长按的位置
    private int tuitype = 0,currentPos;
    /**
     * Set to false on save once any line has a discount while the whole-order discount is not
     * "10". It is set back to true at the start of each save check.
     */
    //判断差价的
    private Boolean flag = true;
    /**
     * Factory-price total of the selected paid quantity, as a decimal string. getTotalCount
     * rebuilds it, and the exceed-amount freight rules multiply it by cjbili.
     */
    private String cjallm = "0";
    /**
     * Its text selects the popup mode: empty means a quantity edit and non-empty means a discount
     * edit.
     */
    private TextView minUnit;
    /**
     * The watcher currently attached to minPrice, kept so that showPop can remove it before
     * attaching a new one.
     */
    private TextWatcher minPriceWatcher;
    /**
     * Received from the caller and forwarded to the product picker and to the product change
     * screen.
     */
    private String ywyname;
	// 自定义Handler,处理线程结果
    private HandlerUtils.HandlerHolder handlerHolder = null;
    /**
     * Cleared in onDestroy so that both the activity's handler and the adapter's handler drop
     * replies that arrive after the screen is gone.
     */
    private boolean ispay = true;


    @Override
    protected void setConvertView(Bundle savedInstanceState) {
        // The layout goes into the base class's view field, from which findViewById below looks up
        // most widgets.
        view = inflater.inflate(R.layout.activity_order_add, null);
    }

    @Override
    protected void findViewById() {
        back = (ImageView) view.findViewById(R.id.img_back);
        addLayout = (LinearLayout) view.findViewById(R.id.addLayout);
        // Unlike its neighbours this uses the activity's own lookup instead of view.
        listView = (ListView)findViewById(R.id.listView);
        titleName = (TextView) view.findViewById(R.id.titleName);
        save = (TextView) view.findViewById(R.id.save);
        noData = (TextView) view.findViewById(R.id.noData);
        topLayout = (TextView) view.findViewById(R.id.topLayout);
        visibleSelectBox = (CheckBox) view
                .findViewById(R.id.visibleSelectBox);
        // topLayout starts visible and the hide-unselected checkbox starts hidden.
        topLayout.setVisibility(View.VISIBLE);
        visibleSelectBox.setVisibility(View.GONE);

    }

    @Override
    protected void setListener() {
        back.setOnClickListener(this);
        addLayout.setOnClickListener(this);
        save.setOnClickListener(this);
        topLayout.setOnClickListener(this);
        // Checked moves rows with count "0" out of list into listNoSelect; unchecked clears list
        // and refills it from listNoSelect. list is the adapter's list, so notifyDataSetChanged
        // shows the change directly.
        visibleSelectBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // The loading dialog is shown and dismissed within this same call, since the
                // filtering is synchronous.
                dialog = DialogFactory.loadDialogBlack(Activity_Order_Product_Select.this, getString(R.string.isloading));
                if (isChecked) {   // 选中
                    listNoSelect.clear();
                    for (int i = 0; i < list.size(); i++) {
                        // 未选择的商品
                        if (list.get(i).getSelectCount().equals("0")) {
                            listNoSelect.add(list.get(i));
                        }
                    }
                    list.removeAll(listNoSelect);
                } else {
                    list.clear();
                    list.addAll(listNoSelect);
                }
                if(list.size()>0){
                    noData.setVisibility(View.GONE);
                }else{
                    noData.setVisibility(View.VISIBLE);
                }
                adapter.notifyDataSetChanged();
                DialogFactory.dialogDismiss(Activity_Order_Product_Select.this, dialog);
            }
        });
    }

    /**
     * View的焦点状态发生改变的时
     */
    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        // remarks and daiShouMoney share this listener, so focus reaching either one shows the
        // cursor in both and losing it hides the cursor in both.
        if (hasFocus) {
            remarks.setCursorVisible(true);// 再次点击显示光标
            daiShouMoney.setCursorVisible(true);// 再次点击显示光标
        } else {
            remarks.setCursorVisible(false);//光标不可见
            daiShouMoney.setCursorVisible(false);
        }
    }
    // 接受上个Activity传递来的数据
    private void receiveValue() {
        // Without extras, clientid, src and salesid stay null. src is later used as the receiver
        // of equals, so callers must supply it.
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            src = bundle.getString("src");
            clientid = bundle.getString("clientid");
            clientlat = bundle.getString("clientlat");
            salesid = bundle.getString("salesid");
            titleName.setText(bundle.getString("name"));
            entity = (Entity_User) bundle.getSerializable("data");
            ywyname = bundle.getString("ywyname");
        }
    }

    // ListView-header部分控件初始化
    private void listViewHeadInit() {
        // The header holds the order-level controls: totals, order type, payment amount, freight
        // payer, rounding, discount, search and the six sort buttons.
        viewHeader = View.inflate(this, R.layout.listview_header_order, null);
        totalLayout = (LinearLayout)viewHeader.findViewById(R.id.totalLayout);// 全部
        layout4 = (LinearLayout)viewHeader.findViewById(R.id.layout4);
        layout = (LinearLayout)viewHeader.findViewById(R.id.layout);
        layout1 = (LinearLayout)viewHeader.findViewById(R.id.layout1);
        selectLayout = (LinearLayout)viewHeader.findViewById(R.id.selectLayout);
        layoutDaiShou = (LinearLayout)viewHeader.findViewById(R.id.layoutDaiShou);// 收款方式
        chengdanLayout = (LinearLayout)viewHeader.findViewById(R.id.chengdanLayout);// 承担方
        chengdan2Layout = (LinearLayout)viewHeader.findViewById(R.id.chengdan2Layout);// 承担方
        hejiLayout = (LinearLayout)viewHeader.findViewById(R.id.hejiLayout);// 合计
        totalPrice = (TextView)viewHeader.findViewById(R.id.totalPrice);// 合计金额
        orderType = (TextView)viewHeader.findViewById(R.id.orderType);// 选择的收款方式
        wuliuinfo = (TextView)viewHeader.findViewById(R.id.wuliuinfo);// 物流方式及地址
        text1_title = (TextView)viewHeader.findViewById(R.id.text1_title);// 欠款标题
        zenghuo = (TextView)viewHeader.findViewById(R.id.zenghuo);// 赠货区分
        tuihuo = (TextView)viewHeader.findViewById(R.id.tuihuo);// 退货区分
        tuihuoreson = (TextView)viewHeader.findViewById(R.id.tuihuoreson);// 退货原因
        beizhu = (TextView)viewHeader.findViewById(R.id.beizhu);// 备注
        orderTypeSub = (TextView)viewHeader.findViewById(R.id.orderTypeSub);// 单据类型
        heji = (TextView)viewHeader.findViewById(R.id.heji);// 合计
        cjallmoney = (TextView)viewHeader.findViewById(R.id.cjallmoney);// 返点聚合金额
        yueType = (TextView)viewHeader.findViewById(R.id.yueType);// 欠款方式
        yuems = (TextView)viewHeader.findViewById(R.id.yuems);// 欠款描述
        summationPrice = (TextView)viewHeader.findViewById(R.id.summationPrice);
        wuliu = (TextView)viewHeader.findViewById(R.id.wuliu);// 物流
        remarks = (EditText)viewHeader.findViewById(R.id.remarks);// 备注
        youHui = (TextView)viewHeader.findViewById(R.id.youHui);// 优惠
        moLing = (TextView)viewHeader.findViewById(R.id.moLing);// 抹零
        qianFei = (TextView)viewHeader.findViewById(R.id.qianFei);// 欠款金额
        daiShouMoney = (EditText)viewHeader.findViewById(R.id.money);// 收款金额
        moneyText = (TextView)viewHeader.findViewById(R.id.moneyText);// 收款金额
        yuantext = (TextView)viewHeader.findViewById(R.id.yuantext);
        text1 = (TextView)viewHeader.findViewById(R.id.text1);// 欠款
        chengdan = (TextView)viewHeader.findViewById(R.id.chengdan);// 承担方
        chengdan2 = (TextView)viewHeader.findViewById(R.id.chengdan2);// 承担方2
        // 右侧菜单
        selectMoney = (LinearLayout)viewHeader.findViewById(R.id.selectMoney); // 金额
        selectCount = (LinearLayout)viewHeader.findViewById(R.id.selectCount);// 数量
        selectMonth = (LinearLayout)viewHeader.findViewById(R.id.selectMonth);// 月份
        selectHZ = (LinearLayout)viewHeader.findViewById(R.id.selectHZ);// 返点
        selectStore = (LinearLayout)viewHeader.findViewById(R.id.selectStore); // 本地库存
        yueLayout = (LinearLayout)viewHeader.findViewById(R.id.yueLayout);
        selectStoreKeYong = (LinearLayout)viewHeader.findViewById(R.id.selectStoreKeYong); // 可用库存
        selectStoreImgKeYong = (ImageView)viewHeader.findViewById(R.id.selectStoreImgKeYong);
        selectStoreImg = (ImageView)viewHeader.findViewById(R.id.selectStoreImg);
        selectMoneyImg = (ImageView)viewHeader.findViewById(R.id.selectMoneyImg);
        selectCountImg = (ImageView)viewHeader.findViewById(R.id.selectCountImg);
        selectHZImg = (ImageView)viewHeader.findViewById(R.id.selectHZImg);
        deleteChu = (ImageView)viewHeader.findViewById(R.id.deleteChu); // 清除
        selectMonthImg = (ImageView)viewHeader.findViewById(R.id.selectMonthImg);
        // 搜索框
        imgSearch = (ImageView)viewHeader.findViewById(R.id.imgSearch);
        searchLayout = (LinearLayout)viewHeader.findViewById(R.id.searchLayout);
        editDel = (ImageView)viewHeader.findViewById(R.id.searchDel);
        searchEdit = (EditText)viewHeader.findViewById(R.id.searchEdit);
        imgSearch.setOnClickListener(this);
        editDel.setOnClickListener(this);
        selectMoney.setOnClickListener(this);
        selectCount.setOnClickListener(this);
        selectHZ.setOnClickListener(this);
        selectMonth.setOnClickListener(this);
        selectStore.setOnClickListener(this);
        yueType.setOnClickListener(this);
        chengdan.setOnClickListener(this);
        selectStoreKeYong.setOnClickListener(this);
        wuliu.setOnClickListener(this);
        youHui.setOnClickListener(this);
        moLing.setOnClickListener(this);
        deleteChu.setOnClickListener(this);
        layout1.setOnClickListener(this);
        chengdan2.setOnClickListener(this);
        orderType.setOnClickListener(this);
        orderTypeSub.setOnClickListener(this);
        tuihuoreson.setOnClickListener(this);
        // 焦点监听
        remarks.setOnFocusChangeListener(this);
        // Both boxes report to onFocusChange, which toggles the cursor of both together.
        daiShouMoney.setOnFocusChangeListener(this);

        // The amount box accepts only digits and a decimal point.
        daiShouMoney.setInputType(InputType.TYPE_NUMBER_FLAG_DECIMAL);
        daiShouMoney.setKeyListener(DigitsKeyListener.getInstance("0123456789."));
        Utils.setPoint(daiShouMoney,2);
        // Keeps the owed or overpaid figure in step with the typed amount. setText from
        // getMoLingMoney, getTotalCount and the discount popup also fires this, so every
        // recalculation of the total passes through here.
        daiShouMoney.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // An empty box skips the whole update, so qianFei keeps its last value until a
                // number is typed.
                if(!Utils.isEmpty(daiShouMoney.getText().toString())){
                    // The outer test excludes one orderType label; the else branch of this test is
                    // the one marked 退货.
                    if(!orderType.getText().toString().equals("\u9000\u8d27")) {
                        if(orderType.getText().toString().equals("\u6253\u6b3e\u540e\u53d1\u8d27")||orderType.getText().toString().equals("\u5ba2\u6237\u81ea\u63d0")){
                            // For the two labels tested above, a positive remainder means part of
                            // the total is unpaid. yueLayout appears with the remainder in yuems,
                            // and yuet is reset so that save asks for a balance type again.
                            // Example: total 100.00 with 80 typed shows 20 in yuems.
                            if (Float.parseFloat(totalPrice.getText().toString())-
                                    Float.parseFloat(daiShouMoney.getText().toString())>0){
                                yueLayout.setVisibility(View.VISIBLE);
                                yuems.setText(Utils.getPoint2Num(""+Utils.formatComma2BigDecimal(Float.valueOf(Float.parseFloat(totalPrice.getText().toString()) -
                                        Float.parseFloat(daiShouMoney.getText().toString())))));
                                yuet = "";
                                yueType.setText("\u5fc5\u586b");
                            }else{
                                yueLayout.setVisibility(View.GONE);
                                // No remainder hides the balance row. Overpayment swaps text1 to
                                // the overpayment label only while it still holds the debt label,
                                // and an exact match resets text1 to the debt label.
                                if((Float.parseFloat(totalPrice.getText().toString()) -
                                        Float.parseFloat(daiShouMoney.getText().toString()))<0){
                                    if(text1.getText().toString().contains("\u6b20\u6b3e")){
                                        text1.setText("\u8d85\u989d\u6536\u6b3e:");
                                    }
                                }else{
                                    text1.setText("\u6b20\u6b3e:");
                                }
                            }
                        }else{
                            // The other order types get the same relabelling of text1 without a
                            // balance row.
                            if((Float.parseFloat(totalPrice.getText().toString()) -
                                    Float.parseFloat(daiShouMoney.getText().toString()))<0){
                                if(text1.getText().toString().contains("\u6b20\u6b3e")){
                                    text1.setText("\u8d85\u989d\u6536\u6b3e:");
                                }
                            }else{
                                text1.setText("\u6b20\u6b3e:");
                            }
                        }
                        // qianFei shows the absolute gap, so a 100.00 total with 120 typed shows
                        // 20 under the overpayment label.
                        qianFei.setText(Utils.getPoint2Num(""+Utils.formatComma2BigDecimal(Float.valueOf(Math.abs(
                                Float.parseFloat(totalPrice.getText().toString()) -
                                        Float.parseFloat(daiShouMoney.getText().toString()))))));
                    }else{ // 退货
                        // Here an amount above the total is wiped and a dialog explains why; that
                        // setText fires this watcher again on an empty box, which changes nothing.
                        if((Float.parseFloat(totalPrice.getText().toString()) -
                                Float.parseFloat(daiShouMoney.getText().toString()))<0){
                            daiShouMoney.setText("");
                            DialogFactory.showDialog(Activity_Order_Product_Select.this,"\u9000\u6b3e\u91d1\u989d\u4e0d\u5f97\u5927\u4e8e\u9009\u62e9\u8d27\u54c1\u603b\u91d1\u989d");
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
        });
        // 商品搜索
        searchEdit.addTextChangedListener(new TextWatcher() {
            // Rebuilds list from listTemp instead of filtering list itself, so deleting the text
            // brings every row back. Matching is String.contains on the name and is
            // case-sensitive.
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                list.clear();
                if (s.length() > 0) {
                    editDel.setVisibility(View.VISIBLE);
                    for (int i = 0; i < listTemp.size(); i++) {
                        if (listTemp.get(i).getName()
                                .contains(searchEdit.getText()
                                        .toString().trim())) {
                            list.add(listTemp.get(i));
                        }
                    }
                } else {
                    editDel.setVisibility(View.GONE);
                    list.addAll(listTemp);
                }
                adapter.notifyDataSetChanged();
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        // Added here during initDate, before httpBackInfo first calls setAdapter, since older
        // Android versions reject headers added after the adapter is set.
        listView.addHeaderView(viewHeader);

    }
    @Override
    protected void initDate() {
        // The holder must exist before any request method builds an XutilsHttpUtil with it.
        handlerHolder = new HandlerUtils.HandlerHolder(this);
        // receiveValue runs first so that clientid, src and the title are ready when the header
        // and requests use them.
        receiveValue();
        listViewHeadInit();
        // Builds the popup widgets (minPrice, minUnit, savePop) that showPop later reuses.
        popupInit();

        // itemClick receives the chosen item's id as title and its label as string. dialogType,
        // set by whoever opened the list, picks the branch.
        dialog_List = new Dialog_List(this);
        dialog_List.setDialogSortListListener(new Dialog_List.DialogSortListListener() {

            @Override
            public void itemClick(String title, String string) {
                // Order type chosen: the block first resets the header to normal-order mode, and
                // each label branch then adjusts it. Several branches store a shortened label in
                // orderType, such as "先打款后发货" becoming "打款后发货", and the save checks and
                // getProSelectInfo match that stored form.
                if (dialogType.equals("1")) {
                    daiShouMoney.setEnabled(true);
                    zenghuo.setVisibility(View.GONE);
                    tuihuo.setVisibility(View.GONE);
                    beizhu.setVisibility(View.VISIBLE);
                    moLing.setVisibility(View.VISIBLE);
                    youHui.setVisibility(View.VISIBLE);
                    addLayout.setVisibility(View.VISIBLE);
                    selectLayout.setVisibility(View.VISIBLE);
                    layout4.setVisibility(View.VISIBLE);
                    remarks.setVisibility(View.VISIBLE);
                    tuihuoreson.setVisibility(View.GONE);
                    layout1.setVisibility(View.GONE);
                    chengdanLayout.setVisibility(View.GONE);
                    // tuitype 0 re-enables the long-press menu on the product info area, which is
                    // off for returns.
                    tuitype = 0;
                    daiShouMoney.setVisibility(View.VISIBLE);
                    orderTypeSub.setVisibility(View.GONE);
                    // The gap is recomputed here because changing the type does not edit
                    // daiShouMoney and so does not fire its watcher. Utils.nullToFloat stands in
                    // for an empty amount box.
                    if (string.equals("代收货款")) {
                        orderType.setText(string);
                        yueLayout.setVisibility(View.GONE);
                        yuantext.setVisibility(View.VISIBLE);
                        checkcarryfeecdtype();
                        moneyText.setText("代收现金");
                        LogUtils.e(wuliu.getText().toString());
                        layout.setVisibility(View.VISIBLE);
                        if ((Float.parseFloat(totalPrice.getText().toString()) - Float.parseFloat(Utils.nullToFloat(daiShouMoney.getText().toString()))) < 0) {
                            if (text1.getText().toString().contains("欠款"))
                                text1.setText("超额收款:");
                        } else {
                            text1.setText("欠款:");
                        }
                        qianFei.setText(Utils.getPoint2Num("" + Utils.formatComma2BigDecimal(Math.abs(Float.parseFloat(totalPrice.getText().toString()) - Float.parseFloat(Utils.nullToFloat(daiShouMoney.getText().toString()))))));
                    } else if (string.equals("先打款后发货")) {
                        // Pay-first: an unpaid remainder makes the balance row mandatory by
                        // clearing yuet and showing the remainder in yuems.
                        orderType.setText("打款后发货");
                        yueLayout.setVisibility(View.GONE);
                        moneyText.setText("打款金额");
                        yuantext.setVisibility(View.VISIBLE);
                        checkcarryfeecdtype();
                        layout.setVisibility(View.VISIBLE);
                        if ((Float.parseFloat(totalPrice.getText().toString()) - Float.parseFloat(Utils.nullToFloat(daiShouMoney.getText().toString()))) > 0) {
                            yueType.setText("必填");
                            yuet = "";
                            yueLayout.setVisibility(View.VISIBLE);
                            yuems.setText(Utils.getPoint2Num("" + Utils.formatComma2BigDecimal(Float.parseFloat(totalPrice.getText().toString()) - Float.parseFloat(Utils.nullToFloat(daiShouMoney.getText().toString())))));
                        } else {
                            yueLayout.setVisibility(View.GONE);
                            qianFei.setText(Utils.getPoint2Num("" + Utils.formatComma2BigDecimal(Math.abs(Float.parseFloat(totalPrice.getText().toString()) - Float.parseFloat(Utils.nullToFloat(daiShouMoney.getText().toString()))))));
                        }
                    } else if (string.equals("欠款发货")) {
                        // Credit order: the amount box is hidden and the whole total is owed, so
                        // qianFei is set to the total; the payment term comes from orderTypeSub.
                        orderType.setText(string);
                        moneyText.setText("账期");
                        yuantext.setVisibility(View.GONE);
                        daiShouMoney.setVisibility(View.GONE);
                        orderTypeSub.setVisibility(View.VISIBLE);
                        checkcarryfeecdtype();
                        layout.setVisibility(View.VISIBLE);
                        yueLayout.setVisibility(View.GONE);
                        text1.setText("欠款:");
                        qianFei.setText(Utils.getPoint2Num("" + Utils.formatComma2BigDecimal(Float.parseFloat(totalPrice.getText().toString()))));
                    } else if (string.equals("客户自提")) {
                        // Self pickup hides the payer rows and layout, so getProSelectInfo will
                        // not ask for a delivery address. A positive remainder still requires a
                        // balance type.
                        orderType.setText(string);
                        moneyText.setText("提付现金");
                        yuantext.setVisibility(View.VISIBLE);
                        chengdanLayout.setVisibility(View.GONE);
                        chengdan2Layout.setVisibility(View.GONE);
                        layout.setVisibility(View.GONE);
                        yueLayout.setVisibility(View.GONE);
                        if ((Float.parseFloat(totalPrice.getText().toString()) - Float.parseFloat(Utils.nullToFloat(daiShouMoney.getText().toString()))) > 0) {
                            yueType.setText("必填");
                            yuet = "";
                            yueLayout.setVisibility(View.VISIBLE);
                            yuems.setText(Utils.getPoint2Num("" + Utils.formatComma2BigDecimal(Float.parseFloat(totalPrice.getText().toString()) - Float.parseFloat(Utils.nullToFloat(daiShouMoney.getText().toString())))));
                        } else {
                            yueLayout.setVisibility(View.GONE);
                        }
                        qianFei.setText(Utils.getPoint2Num("" + Utils.formatComma2BigDecimal(Math.abs(Float.parseFloat(totalPrice.getText().toString()) - Float.parseFloat(Utils.nullToFloat(daiShouMoney.getText().toString()))))));
                    } else if (string.equals("本单作为赠货")) {
                        // Gift order: the amount box is disabled and getMoLingMoney writes the
                        // discounted total back into both fields. Save then requires remarks to be
                        // filled.
                        orderType.setText("作为赠货");
                        moneyText.setText("赠货金额");
                        daiShouMoney.setEnabled(false);
                        checkcarryfeecdtype();
                        zenghuo.setVisibility(View.VISIBLE);
                        beizhu.setVisibility(View.GONE);
                        yueLayout.setVisibility(View.GONE);
                        layout.setVisibility(View.VISIBLE);
                        getMoLingMoney(dazheoldMoney);
                    } else if (string.equals("本单不计算返利差价")) {
                        // Same amounts as the collect-style branch, but zenghuo is relabelled "摘要"
                        // and save requires remarks.
                        orderType.setText("不计算返利差价");
                        yueLayout.setVisibility(View.GONE);
                        yuantext.setVisibility(View.VISIBLE);
                        checkcarryfeecdtype();
                        moneyText.setText("代收现金");
                        zenghuo.setText("摘要");
                        zenghuo.setVisibility(View.VISIBLE);
                        beizhu.setVisibility(View.GONE);
                        layout.setVisibility(View.VISIBLE);
                        if ((Float.parseFloat(totalPrice.getText().toString()) - Float.parseFloat(Utils.nullToFloat(daiShouMoney.getText().toString()))) < 0) {
                            if (text1.getText().toString().contains("欠款"))
                                text1.setText("超额收款:");
                        } else {
                            text1.setText("欠款:");
                        }
                        qianFei.setText(Utils.getPoint2Num("" + Utils.formatComma2BigDecimal(Math.abs(Float.parseFloat(totalPrice.getText().toString()) - Float.parseFloat(Utils.nullToFloat(daiShouMoney.getText().toString()))))));
                    } else if (string.equals("退货")) {
                        // Return: rounding and discount are switched off ("0" and "10"), the add
                        // button and sort row are hidden, and tuitype 1 blocks the info-area long
                        // press. The product list is reloaded, and getMoLingMoney("0") writes "0"
                        // to both totals because moLingid is now "0".
                        orderType.setText("退货");
                        moneyText.setText("退货金额");
                        moLing.setVisibility(View.GONE);
                        moLingid = "0";
                        youHui.setVisibility(View.GONE);
                        youHuiStr = "10";
                        tuihuo.setVisibility(View.VISIBLE);
                        beizhu.setVisibility(View.GONE);
                        addLayout.setVisibility(View.GONE);
                        yueLayout.setVisibility(View.GONE);
                        selectLayout.setVisibility(View.GONE);
                        layout4.setVisibility(View.GONE);
                        remarks.setVisibility(View.GONE);
                        layout.setVisibility(View.GONE);
                        tuihuoreson.setVisibility(View.VISIBLE);
                        layout1.setVisibility(View.VISIBLE);
                        tuitype = 1;
                        // The loading dialog shown here is dismissed by handlerMessage when the
                        // product reply arrives.
                        dialog = DialogFactory.loadDialogBlack(Activity_Order_Product_Select.this, getString(R.string.isloading));
                        getProductInfoHttp();
                        getMoLingMoney("0");
                    }

                } else if (dialogType.equals("2")) {
                    // Rounding chosen: title is the list index 0 to 4. Rounding is applied to
                    // dazheoldMoney, the already discounted total, so rounding comes after the
                    // discount.
                    moLingid = title;
                    moLingname = string;
                    getMoLingMoney(dazheoldMoney);
                    moLing.setText(string);
                } else if (dialogType.equals("3")) {
                    // Payment term for credit orders; save refuses an empty orderTypeSub for that
                    // type.
                    orderTypeSub.setText(string);
                } else if (dialogType.equals("4")) {
                    // Address chosen: title is the index into addde that backAddressList stored as
                    // the item id.
                    addName = string;
                    // The address's logistics id is taken only when none is set yet, so an
                    // explicit logistics choice survives picking an address.
                    if ((Utils.isEmpty(wuliuId) || wuliuId.equals("0") || wuliuId == null)) {
                        if (!Utils.isEmpty(addde.get(Integer.parseInt(title)).getLogisticsid()) && !addde.get(Integer.parseInt(title)).getLogisticsid().equals("0") && addde.get(Integer.parseInt(title)).getLogisticsid() != null) {
                            wuliuId = addde.get(Integer.parseInt(title)).getLogisticsid();
                        }
                    }
                    // wldztype records why the address list was fetched: "1" in the middle of
                    // saving and "2" before opening the product picker.
                    wldzid = addde.get(Integer.parseInt(title)).getWldzid();
                    // While saving, a known logistics id opens Activity_Wuliu_List with request
                    // code 5, and the case 5 handling in onActivityResult resumes
                    // getProSelectInfo. Without one, the user can go to the client editor or
                    // continue saving with wuliuId "0".
                    if (wldztype.equals("1")) {
                        //物流地址
                        if (!Utils.isEmpty(wuliuId) && !wuliuId.equals("0") && wuliuId != null) {
                            Intent intent = new Intent(Activity_Order_Product_Select.this, Activity_Wuliu_List.class);
                            intent.putExtra("Activity_Order_Product_Select", "5");
                            intent.putExtra("userid", clientid);
                            intent.putExtra("wldzid", wldzid);
                            startActivityForResult(intent, 5);
                        } else {
                            Dialog_SheZhiCenter dialog_SheZhiCenter = new Dialog_SheZhiCenter(Activity_Order_Product_Select.this, "该地址无指定物流，是否要设置？");
                            dialog_SheZhiCenter.dialog();
                            dialog_SheZhiCenter.setOnAlertListener(new Dialog_SheZhiCenter.AlertListener1() {

                                @Override
                                public void ok() {
                                    Intent intent = new Intent(Activity_Order_Product_Select.this, Activity_Client_BianJi.class);
                                    intent.putExtra("bianjistate", "2");
                                    intent.putExtra("clientid", clientid);//客户id
                                    intent.putExtra("data", entity);
                                    startActivityForResult(intent, 3);
                                }

                                @Override
                                public void cancel() {
                                    // Declining to set logistics still finishes the save, with no
                                    // logistics.
                                    wuliuId = "0";
                                    getProSelectInfo();
                                }
                            });
                        }
                    } else if (wldztype.equals("2")) {
                        //商品地址
                        String redIds = "";
                        // Joins every id in listAll with commas and cuts the last comma, so ids 7
                        // and 9 give "7,9" for the "haveids" extra.
                        for (int j = 0; j < listAll.size(); j++) {
                            redIds = redIds + listAll.get(j).getId() + ",";
                        }
                        if (redIds.contains(",")) {
                            redIds = redIds.substring(0, redIds.length() - 1);
                        }
                        Intent intent = new Intent(Activity_Order_Product_Select.this, Activity_Product_List.class);
                        intent.putExtra("typename", "成品");
                        intent.putExtra("type", "selectorderadd");
                        intent.putExtra("ftype", "0");
                        intent.putExtra("haveids", redIds);
                        intent.putExtra("userid", salesid);
                        intent.putExtra("ywyname", ywyname);
                        intent.putExtra("clientid", clientid);
                        intent.putExtra("src", src);
                        // kw carries the search text only when the current filter matches no rows;
                        // otherwise the picker gets an empty keyword.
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
                    // Balance type chosen: yuet takes the index. text1 shows "应打款" for "先打款" and
                    // the chosen label otherwise.
                    yuet = title;
                    yueType.setText(string);
                    if (string.equals("先打款")) {
                        text1.setText("应打款");
                    } else {
                        text1.setText(string);
                    }
                } else if (dialogType.equals("6")) {
                    // Return reason: when return logistics are already stored, the reason is put
                    // in front of wuliuinfotet with "_", matching the layout that case 7 builds.
                    if (Utils.isEmpty(wuliuinfotet)) {
                        tuihuoreson.setText(string);
                    } else {
                        wuliuinfotet = string + "_" + wuliuinfotet;
                        tuihuoreson.setText(string);
                    }

                } else if (dialogType.equals("7")) {
                    // Freight payer chosen: both bearing strings are cleared first. The ratio
                    // choice opens Activity_GongTongChengDan with request code 10; fixed payers
                    // write gudingchengdan directly, whose first field is 0, 1 or 2 for "客户", "公司"
                    // or "业务员".
                    gudingchengdan = "";
                    bilichengdan = "";
                    if (string.equals("按比例共同承担")) {
                        chengdan2.setText("");
                        mchengdantype = "2";
                        carryfeetypedetail3 = "";
                        carryfeetypedetail4 = "";
                        text1_title.setText("共同承担比例");
                        chengdan2Layout.setVisibility(View.VISIBLE);
                        chengdan.setText(string);
                        Intent intent = new Intent();
                        intent.setClass(Activity_Order_Product_Select.this, Activity_GongTongChengDan.class);
                        startActivityForResult(intent, 10);
                    } else {
                        // mchengdantype "1" makes a later tap on chengdan2 open the fixed-bearing
                        // editor instead of the ratio editor.
                        mchengdantype = "1";
                        text1_title.setText("运费分摊");
                        chengdan2Layout.setVisibility(View.VISIBLE);
                        chengdan2.setText("");
                        if (string.equals("客户")) {
                            gudingchengdan = "0_0_-1_0_-1";
                            chengdan2.setText("全部由客户承担");
                            carryfeetypedetail3 = "";
                            carryfeetypedetail4 = "";
                        } else if (string.equals("公司")) {
                            gudingchengdan = "1_0_-1_0_-1";
                            chengdan2.setText("全部由公司承担");
                            carryfeetypedetail3 = "";
                            carryfeetypedetail4 = "";
                        } else if (string.equals("业务员")) {
                            gudingchengdan = "2_0_-1_0_-1";
                            chengdan2.setText("全部由业务员承担");
                            carryfeetypedetail3 = "";
                            carryfeetypedetail4 = "";
                        }
                        chengdan.setText(string);
                    }


                } else if (dialogType.equals("8")) {
                    // Price tracking for the row at currentPos, which the long-press handler set
                    // before opening this list.
                    if (string.equals("手动修改价格跟踪")) {
                        Intent intent = new Intent();
                        intent.setClass(Activity_Order_Product_Select.this, Activity_Jiage_Updata.class);
                        intent.putExtra("src", "1");
                        intent.putExtra("id", list.get(currentPos).getId());
                        intent.putExtra("customerid", clientid);
                        intent.putExtra("name", list.get(currentPos).getName());
                        intent.putExtra("guige", list.get(currentPos).getUnit3() + "×" + list.get(currentPos).getCount() + list.get(currentPos).getUnit1() + "/" + list.get(currentPos).getUnit4());
                        intent.putExtra("unit1", list.get(currentPos).getUnit1());
                        intent.putExtra("unit4", list.get(currentPos).getUnit4());
                        intent.putExtra("count", list.get(currentPos).getCount());
                        // The price sent is xsprice1 unless it is "0", in which case price1 is
                        // sent, the same rule the adapter uses for display.
                        if (list.get(currentPos).getXsprice1().equals("0")) {
                            intent.putExtra("price", list.get(currentPos).getPrice1());
                        } else {
                            intent.putExtra("price", list.get(currentPos).getXsprice1());
                        }

                        startActivityForResult(intent, 13);
                    } else if (string.equals("查看手动修改价格跟踪日志")) {
                        Intent intent = new Intent();
                        intent.setClass(Activity_Order_Product_Select.this, Activity_LogUtil.class);
                        intent.putExtra("src", "pxskd");
                        intent.putExtra("cid", clientid);
                        intent.putExtra("id", list.get(currentPos).getId());
                        intent.putExtra("name", list.get(currentPos).getName());
                        startActivity(intent);
                    }
                }

            }
        });
        // Both startup requests go out together and their replies are handled independently, in
        // whatever order they arrive.
        layout.setVisibility(View.VISIBLE);
        dialog = DialogFactory.loadDialogBlack(this, getString(R.string.isloading));
        getwuliuinfoHttp();
        getProductInfoHttp();
    }

    /**
     * Applies rounding by cutting characters off moneyAll, which must carry exactly two decimals
     * such as "1234.56". Id 1 drops ".56" giving "1234", id 2 gives "1230", id 3 gives "1200" and
     * id 4 gives "1000". Amounts below the step fall back to whole yuan, so "8.50" with id 2 gives
     * "8". Writing daiShouMoney fires its watcher.
     */
    private void getMoLingMoney(String moneyAll) {
        if (moLingid.equals("0")) {
            moLing.setText("不抹零");
            totalPrice.setText(moneyAll);
            daiShouMoney.setText(moneyAll);
        } else if (moLingid.equals("1")) {//抹到个位数
            moLing.setText(moLingname);
            totalPrice.setText(moneyAll.substring(0, moneyAll.length() - 3));//抹去后两位
            daiShouMoney.setText(moneyAll.substring(0, moneyAll.length() - 3));//抹去后两位
        } else if (moLingid.equals("2")) {//抹到10元位
            moLing.setText(moLingname);
            if (Float.parseFloat(moneyAll) >= 10) {
                totalPrice.setText(moneyAll
                        .substring(0, moneyAll.length() - 4)
                        + "0");
                daiShouMoney.setText(moneyAll
                        .substring(0, moneyAll.length() - 4)
                        + "0");
            } else {
                totalPrice.setText(moneyAll.substring(0, moneyAll.length() - 3));//抹去后两位
                daiShouMoney.setText(moneyAll.substring(0, moneyAll.length() - 3));//抹去后两位
            }
        } else if (moLingid.equals("3")) {//抹到100元位
            moLing.setText(moLingname);
            if (Float.parseFloat(moneyAll) >= 100) {
                totalPrice.setText(moneyAll
                        .substring(0, moneyAll.length() - 5)
                        + "00");
                daiShouMoney.setText(moneyAll
                        .substring(0, moneyAll.length() - 5)
                        + "00");
            } else {
                totalPrice.setText(moneyAll.substring(0, moneyAll.length() - 3));//抹去后两位
                daiShouMoney.setText(moneyAll.substring(0, moneyAll.length() - 3));//抹去后两位
            }
        } else if (moLingid.equals("4")) {//抹到1000元位
            moLing.setText(moLingname);
            if (Float.parseFloat(moneyAll) >= 1000) {
                totalPrice.setText(moneyAll
                        .substring(0, moneyAll.length() - 6)
                        + "000");
                daiShouMoney.setText(moneyAll
                        .substring(0, moneyAll.length() - 6)
                        + "000");
            } else {
                totalPrice.setText(moneyAll.substring(0, moneyAll.length() - 3));//抹去后两位
                daiShouMoney.setText(moneyAll.substring(0, moneyAll.length() - 3));//抹去后两位
            }
        }

        // For credit orders the debt equals the rounded total.
        if (orderType.getText().toString().equals("欠款发货")) {//欠款 欠费和底部文字相同
            qianFei.setText(totalPrice.getText().toString());
        }


    }

    /**
     * Asks for the customer's stored logistics; backwuliuinfoHttp turns the reply into default
     * logistics, order type and freight payer.
     */
    private void getwuliuinfoHttp() {
        params = new RequestParams();
        xhu = new XutilsHttpUtil(this, handlerHolder);
        params.addQueryStringParameter("customerid", clientid);
        xhu.xutilsHttp_5("account=PINDAN_MOBILE_CLIENT&act=Find_LogisticsByCustomerID&", "http://203.0.113.10:6013/tools/SignAPI.ashx?", params);//获取物流
    }

    //物流信息
    private void backwuliuinfoHttp(String data) {
        // Sets the screen defaults from the customer's logistics record: logistics id and name,
        // order type, payer, bearing strings and the layout for the order type.
        try {
            JSONObject ob = new JSONObject(data);
            // Only a "false" state is treated as failure and shown; any other state is parsed as
            // success.
            if (ob.getString("state").equals("false")) {
                DialogFactory.showToast(this, ob.getString("msg"));
            } else {
                JSONObject obData = new JSONObject(ob.getString("data"));
                // sendtype is written into orderType unchanged and then normalised below for the
                // pay-first label.
                wuliuId = obData.getString("logisticsid");//物流id
                wuliu.setText(obData.getString("logisticsname"));
                orderType.setText(obData.getString("sendtype"));
                //如果物流名称中存在多个名字，不允许删除
                if (obData.getString("logisticsname").contains("存在多个")) {
                    deleteChu.setVisibility(View.GONE);
                }
                layout.setVisibility(View.VISIBLE);
                //承担情况下
                carryfeecdtype = obData.getString("carryfeecdtype");
                // carryfeecdtype picks the default payer. "-1" defaults to the company, but for
                // role "6" or src "Fragment_Main_User" the payer rows are hidden and the first
                // bearing field becomes -1.
                if (obData.getString("carryfeecdtype").equals("-1")) {
                    if (!UserData.UserRole(this).equals("6") && !src.equals("Fragment_Main_User")) {
                        mchengdantype = "1";
                        chengdan.setText("公司");
                        gudingchengdan = "1_0_-1_0_-1";
                        chengdan2Layout.setVisibility(View.VISIBLE);
                    } else {
                        mchengdantype = "1";
                        chengdan.setText("公司");
                        gudingchengdan = "-1_0_-1_0_-1";
                        chengdanLayout.setVisibility(View.GONE);
                        chengdan2Layout.setVisibility(View.GONE);
                    }
                } else if (obData.getString("carryfeecdtype").equals("0")) {//客户承担
                    // Codes "0", "1" and "2" choose customer, company or salesman as fixed payer,
                    // matching the first field that dialogType "7" writes.
                    mchengdantype = "1";
                    chengdan.setText("客户");
                    gudingchengdan = "0_0_-1_0_-1";
                    chengdan2Layout.setVisibility(View.VISIBLE);
                } else if (obData.getString("carryfeecdtype").equals("1")) {
                    mchengdantype = "1";
                    chengdan.setText("公司");
                    gudingchengdan = "1_0_-1_0_-1";
                    chengdan2Layout.setVisibility(View.VISIBLE);
                    // carryfeetypedetail3 is "side_percent". Side "0" writes the customer tail
                    // "_0_0_-1" and any other side writes "_2_0_-1". The second field is
                    // percent/100 × cjallm, so "0_10" with cjallm "500" gives 10% of 500, which is
                    // 50. cjallm still holds its earlier value here, and getTotalCount refreshes
                    // the figure.
                    if (!Utils.isEmpty(obData.getString("carryfeetypedetail3"))) {
                        carryfeetypedetail3 = obData.getString("carryfeetypedetail3");
                        String carryfeetypedetail[] = Utils.strToArray(carryfeetypedetail3, "_");
                        cjbili = carryfeetypedetail[1];
                        if (carryfeetypedetail[0].equals("0")) {
                            gudingchengdan = "1_" + Utils.formatComma0BigDecimal(Utils.mul(Utils.div(cjbili, "100"), cjallm)) + "_0_0_-1";
                            chengdan2.setText("客户承担超出" + Utils.formatComma0BigDecimal(Utils.mul(Utils.div(cjbili, "100"), cjallm)) + "元部分");
                        } else {

                            gudingchengdan = "1_" + Utils.formatComma0BigDecimal(Utils.mul(Utils.div(cjbili, "100"), cjallm)) + "_2_0_-1";
                            chengdan2.setText("业务员承担超出" + Utils.formatComma0BigDecimal(Utils.mul(Utils.div(cjbili, "100"), cjallm)) + "元部分");
                        }
                    }
                    // carryfeetypedetail4 has the same layout and replaces what detail3 wrote when
                    // both are present. Its label is figured on totalPrice, while gudingchengdan
                    // still uses cjallm.
                    if (!Utils.isEmpty(obData.getString("carryfeetypedetail4"))) {
                        carryfeetypedetail4 = obData.getString("carryfeetypedetail4");
                        String carryfeetypedetail[] = Utils.strToArray(carryfeetypedetail4, "_");
                        cjbili = carryfeetypedetail[1];
                        if (carryfeetypedetail[0].equals("0")) {
                            gudingchengdan = "1_" + Utils.formatComma0BigDecimal(Utils.mul(Utils.div(cjbili, "100"), cjallm)) + "_0_0_-1";
                            chengdan2.setText("客户承担超出" + Utils.formatComma0BigDecimal(Utils.mul(Utils.div(cjbili, "100"), totalPrice.getText().toString())) + "元部分");
                        } else {

                            gudingchengdan = "1_" + Utils.formatComma0BigDecimal(Utils.mul(Utils.div(cjbili, "100"), cjallm)) + "_2_0_-1";
                            chengdan2.setText("业务员承担超出" + Utils.formatComma0BigDecimal(Utils.mul(Utils.div(cjbili, "100"), totalPrice.getText().toString())) + "元部分");
                        }
                    }
                } else if (obData.getString("carryfeecdtype").equals("2")) {
                    mchengdantype = "1";
                    chengdan.setText("业务员");
                    gudingchengdan = "2_0_-1_0_-1";
                    chengdan2Layout.setVisibility(View.VISIBLE);
                } else if (obData.getString("carryfeecdtype").equals("3")) {
                    // Code "3" is ratio bearing, stored in bilichengdan instead of gudingchengdan.
                    mchengdantype = "2";
                    chengdan.setText("按比例共同承担");
                    text1_title.setText("共同承担比例");
                    chengdan2Layout.setVisibility(View.VISIBLE);

                    // carryfeepercent holds three percentages joined by "_", shown as customer,
                    // company and salesman shares; "30_50_20" shows 30%, 50% and 20%. Without it
                    // the ratio defaults to "0_0_0".
                    if (!Utils.isEmpty(obData.getString("carryfeepercent"))) {
                        bilichengdan = obData.getString("carryfeepercent");
                        String percent[] = Utils.strToArray(obData.getString("carryfeepercent"), "_");
                        chengdan2.setText("客户" + percent[0] + "%\t公司" + percent[1] + "%\t业务员" + percent[2] + "%");
                    } else {
                        chengdan2.setText("");
                        bilichengdan = "0_0_0";
                    }
                }
                //根据物流类型显示
                if (obData.getString("sendtype").equals("代收货款")) {
                    // The layout for the server's order type follows the dialogType "1" branches,
                    // but unlike them it leaves the amount fields untouched.
                    checkcarryfeecdtype();
                    yueLayout.setVisibility(View.GONE);
                    yuantext.setVisibility(View.VISIBLE);
                    moneyText.setText("代收现金");

                    LogUtils.e(wuliu.getText().toString());
                    layout.setVisibility(View.VISIBLE);
                } else if (obData.getString("sendtype").contains("打款后发货")) {
                    orderType.setText("打款后发货");
                    checkcarryfeecdtype();
                    yueLayout.setVisibility(View.GONE);
                    moneyText.setText("打款金额");
                    yuantext.setVisibility(View.VISIBLE);
                    layout.setVisibility(View.VISIBLE);
                } else if (obData.getString("sendtype").equals("欠款发货")) {
                    checkcarryfeecdtype();
                    moneyText.setText("账期");
                    yuantext.setVisibility(View.GONE);
                    daiShouMoney.setVisibility(View.GONE);
                    orderTypeSub.setVisibility(View.VISIBLE);
                    layout.setVisibility(View.VISIBLE);
                    yueLayout.setVisibility(View.GONE );
                } else if (obData.getString("sendtype").equals("客户自提")) {
                    moneyText.setText("提付现金");
                    yuantext.setVisibility(View.VISIBLE);
                    yueLayout.setVisibility(View.GONE);
                    chengdanLayout.setVisibility(View.GONE);
                    chengdan2Layout.setVisibility(View.GONE);

                    layout.setVisibility(View.GONE);
                } else {
                    // Order types not listed above hide the second payer row.
                    chengdan2Layout.setVisibility(View.GONE);
                }


            }
        } catch (JSONException e) {
            // A malformed reply is only printed, leaving the defaults as they were.
            System.out.println(e.toString());
        }
    }

    /**
     * Run after choosing an order type that has freight. The payer rows stay hidden only for
     * carryfeecdtype "-1" together with role "6" or src "Fragment_Main_User".
     */
    private void checkcarryfeecdtype() {
        if (carryfeecdtype.equals("-1")) {
            if (UserData.UserRole(this).equals("6") || src.equals("Fragment_Main_User")) {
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
     * Stores the logistics choice on the server at once. It runs after a pick from the logistics
     * list and after deletion, which sends wuliuId "0".
     */
    private void savewuliuinfoHttp() {
        xhu = new XutilsHttpUtil(this, handlerHolder);
        params = new RequestParams();
        params.addQueryStringParameter("customerid", clientid);//客户id、
        params.addQueryStringParameter("logisticsid", wuliuId);//物流id、
        params.addQueryStringParameter("wldzid", wldzid);//物流地址id、
        xhu.xutilsHttp_2("account=PINDAN_MOBILE_CLIENT&act=Update_LogisticsByCustomerID&", "http://203.0.113.10:6013/tools/SignAPI.ashx?", params);//保存物流信息
    }

    /**
     * Reply to savewuliuinfoHttp; only a failure is shown, and success needs no screen change.
     */
    private void httpwuliuinfoHttp(String data) {
        try {
            JSONObject ob = new JSONObject(data);
            if (ob.getString("state").equals("false")) {
                DialogFactory.showToast(this, ob.getString("msg"));
            }
        } catch (JSONException e) {
            System.out.println(e.toString());
        }
    }

    //获取商品列表 参数
    private void getProductInfoHttp() {

        // Reloads the whole product list for the customer. It runs at startup, on each sort tap
        // and when switching to a return.
        xhu = new XutilsHttpUtil(this, handlerHolder);
        params = new RequestParams();
        params.addQueryStringParameter("customerid", clientid);//客户id、
        params.addQueryStringParameter("comid", UserData.CompanyId(this));
        params.addQueryStringParameter("userid", UserData.UserId(this));
        // The active sort column and direction go to the server, so sorting is done there and a
        // tap refetches the list.
        params.addQueryStringParameter("order", selectType);
        params.addQueryStringParameter("desc", selectDesc);
        // Sent as "0" on every reload, including the reload for returns.
        params.addQueryStringParameter("tuihuo", "0");//区分是采购退货还是正常采购 0 为正常采购
        xhu.xutilsHttp("account=PINDAN_MOBILE_CLIENT&act=Find_ProductByCustomerID&", "http://203.0.113.10:6013/tools/SignAPI.ashx?", params);//列表
    }

    //商品列表返回
    private void httpBackInfo(String data) {
        // On success the list is rebuilt from the reply, which drops any counts the user had
        // already entered.
        try {
            JSONObject object = new JSONObject(data);
            if (object.getString("state").equals("false")) {
                DialogFactory.showToast(this, object.getString("msg"));
            } else {
                final Type type = new TypeToken<List<Entity_Client>>() {
                }.getType();

                // list is cleared in place because the adapter holds this same object.
                list.clear();

                // listTemp becomes the parsed list itself, and list gets the same objects, so an
                // edit through either one shows in both.
                listTemp = new Gson().fromJson(object.getString("data"), type);

                list.addAll(listTemp);

                // Per-row defaults: a produtezdata other than "10" marks the row as discounted
                // (YhDisCount "1") at that rate, and both stored rates start at the same value.
                // Example: "8" gives YhDisCount "1" with rate "8".
                for (int j = 0; j < list.size(); j++) {
                    if (!list.get(j).getProdutezdata().equals("10")) {
                        list.get(j).setYhDisCount("1");
                    }
                    list.get(j).setYhDisCountData(list.get(j).getProdutezdata());
                    //给折扣默认值保存
                    list.get(j).setZhekoustr1(list.get(j).getProdutezdata());
                    //默认不勾选优惠
                    list.get(j).setTypeposun("0");
                    //默认为0
                    list.get(j).setPosuncount("0");
                    //给折扣默认值保存
                    list.get(j).setZhekoustr2(list.get(j).getProdutezdata());
                }


                // listAll follows list after a load and also receives added rows; it is the source
                // of the "haveids" string.
                listAll.clear();
                listAll.addAll(list);
                // 列表数据
                if (adapter == null) {
                    // The first reply creates the adapter; later replies only notify it because it
                    // keeps the same list.
                    adapter = new Adapter_Product_List(this, list);
                    listView.setAdapter(adapter);
                } else {
                    adapter.notifyDataSetChanged();
                }

                // The whole-order discount and rounding come from the first row's zdate and mol;
                // the other rows' values are not read. A zdate of "10" means no discount.
                if (!list.isEmpty()) {
                    if (list.get(0).getZdate().equals("10")) {
                        youHuiStr = list.get(0).getZdate();
                        youHui.setText(" 无优惠 ");
                    } else {
                        youHuiStr = Utils.getPoint2Num("" + Utils.formatComma2BigDecimal(list.get(0).getZdate(), 1));
                        youHui.setText(" 整单" + youHuiStr + "折优惠 ");
                    }
                }


                if (!list.isEmpty()) {
                    if (Utils.isEmpty(list.get(0).getMol())) {
                        moLing.setText("不抹零");
                        moLingid = "0";
                    } else {
                        moLingname = list.get(0).getMol();
                        moLing.setText(list.get(0).getMol());
                        // Each rounding label matches exactly one test: "1元" is not a substring of
                        // "10元", and "10元" is not a substring of "100元", so the order of the tests
                        // does not change the result.
                        if (list.get(0).getMol().contains("1元")) {//抹到个位数
                            moLingid = "1";
                        } else if (list.get(0).getMol().contains("10元")) {//抹到十位数
                            moLingid = "2";
                        } else if (list.get(0).getMol().contains("100元")) {//抹到百位数
                            moLingid = "3";
                        } else if (list.get(0).getMol().contains("1000元")) {//抹到千位数
                            moLingid = "4";
                        }
                    }


                }

                // totalLayout is shown only when rows exist; an empty list shows noData instead.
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


    //查询库存
    private void cunHttpBackInfo(String data) {
        // Runs on the same reply as httpBackInfo and parses it again, so yuanlist holds separate
        // objects whose prices stay as loaded.
        try {
            JSONObject object = new JSONObject(data);
            if (object.getString("state").equals("false")) {
                DialogFactory.showToast(this, object.getString("msg"));
            } else {
                final Type type = new TypeToken<List<Entity_Client>>() {
                }.getType();
                yuanlist = new Gson().fromJson(object.getString("data"), type);
            }
        } catch (JSONException e) {
            System.out.println(e.toString());
        }
    }

    /**
     * Clears the highlight and arrow of all six sort buttons so the tapped one can then be the
     * only one marked.
     */
    private void changeBgDefault() {
        selectMoney.setBackgroundResource(R.drawable.click_white2grey);
        selectCount.setBackgroundResource(R.drawable.click_white2grey);
        selectHZ.setBackgroundResource(R.drawable.click_white2grey);
        selectMonth.setBackgroundResource(R.drawable.click_white2grey);
        selectStore.setBackgroundResource(R.drawable.click_white2grey);
        selectStoreKeYong.setBackgroundResource(R.drawable.click_white2grey);


        selectMoneyImg.setVisibility(View.GONE);
        selectCountImg.setVisibility(View.GONE);
        selectHZImg.setVisibility(View.GONE);
        selectMonthImg.setVisibility(View.GONE);
        selectStoreImg.setVisibility(View.GONE);
        selectStoreImgKeYong.setVisibility(View.GONE);


    }

    @Override
    public void onClick(View v) {
        // Dispatches by comparing the clicked view with each field by identity.
        if (v == back) {
            Utils.hideInput(Activity_Order_Product_Select.this, v);
            finish();

        } else if (v == editDel) {

            // Emptying the box fires the search watcher, which restores every row from listTemp.
            searchEdit.setText("");

        } else if (v == imgSearch) {

            // Closing search clears the text, which restores all rows, and then moves selected
            // rows to the top. Opening it only shows the box and, if it is hidden, the keyboard.
            if (searchLayout.getVisibility() == View.VISIBLE) {
                searchLayout.setVisibility(View.GONE);
                searchEdit.setText("");
                Utils.hideInput(Activity_Order_Product_Select.this, v);
                getTopfromAll();
            } else {
                //判断输入法是打开还是关闭的
                if (!isSoftShowing())
                    Utils.toggleInput(Activity_Order_Product_Select.this);
                searchLayout.setVisibility(View.VISIBLE);
                searchEdit.requestFocus();
                if (adapter != null) {
                    adapter.notifyDataSetChanged();// 刷新数据
                }
            }

        } else if (v == deleteChu) {

            // Confirming clears the logistics locally and saves wuliuId "0" to the server;
            // cancelling changes nothing.
            dialog_Center = new Dialog_Center(Activity_Order_Product_Select.this, "确定要删除吗?");
            dialog_Center.dialog();
            dialog_Center.setOnAlertListener(new Dialog_Center.AlertListener() {

                @Override
                public void ok() {
                    // 作废运费物流
                    wuliu.setText("");
                    wuliuId = "0";
                    savewuliuinfoHttp();
                }

                @Override
                public void cancel() {
                }
            });

        } else if (v == topLayout) {
            // getTopfromAll runs synchronously and dismisses this dialog at its end.
            dialog = DialogFactory.loadDialogBlack(Activity_Order_Product_Select.this, getString(R.string.isloading));
            getTopfromAll();

        } else if (v == layout1) {
            // Return-logistics screen, request code 7. wuliudata, kept from its last result, lets
            // it show what was already entered.
            Intent intent = new Intent(Activity_Order_Product_Select.this, Activity_Product_Order_More.class);
            intent.putExtra("clientid", clientid);
            intent.putExtra("data", wuliudata);
            startActivityForResult(intent, 7);

        } else if (v == addLayout) {

            // Without an address, and unless the order is self pickup, the address list is fetched
            // first with wldztype "2". backAddressList or the address dialog then opens the
            // product picker.
            if (Utils.isEmpty(wldzid) && !orderType.getText().toString().equals("客户自提")) {
                //没有物流地址时先获取地址列表
                wldztype = "2";
                getAddressListHttp();
            } else {

                // Builds the same comma-joined "haveids" string as the address path, from listAll.
                String infoWuliu = "";
                for (int i = 0; i < listAll.size(); i++) {
                    infoWuliu += listAll.get(i).getId() + ",";
                }
                if (infoWuliu.contains(",")) {
                    infoWuliu = infoWuliu.substring(0, infoWuliu.length() - 1);
                }

                Intent intent = new Intent(this, Activity_Product_List.class);
                intent.putExtra("typename", "成品");
                intent.putExtra("type", "selectorderadd");
                intent.putExtra("ftype", "0");
                intent.putExtra("haveids", infoWuliu);
                intent.putExtra("userid", salesid);
                intent.putExtra("ywyname", ywyname);
                intent.putExtra("clientid", clientid);
                intent.putExtra("src", src);

                if (Utils.isEmpty(searchEdit.getText().toString().trim())) {
                    intent.putExtra("kw", "");
                } else {
                    if (list.size() == 0) {
                        intent.putExtra("kw", searchEdit.getText().toString().trim());

                    } else {
                        intent.putExtra("kw", "");
                    }
                }
                // Picked products come back through onActivityResult case 0.
                startActivityForResult(intent, 0);
            }


        } else if (v == orderType) {
            //订单类型
            dialogType = "1";
            // Order type list. Role "6" or src "Fragment_Main_User" gets the shorter typeArray2;
            // everyone else gets typeArray.
            listPop.clear();

            if (!UserData.UserRole(this).equals("6") && !src.equals("Fragment_Main_User")) {
                for (int i = 0; i < typeArray.length; i++) {
                    entity_Sign = new Entity_Sign();
                    entity_Sign.setName(typeArray[i]);
                    listPop.add(entity_Sign);
                }
            } else {
                for (int i = 0; i < typeArray2.length; i++) {
                    entity_Sign = new Entity_Sign();
                    entity_Sign.setName(typeArray2[i]);
                    listPop.add(entity_Sign);
                }
            }
            dialog_List.dialogInit(listPop);


        } else if (v == orderTypeSub) {
            //账期类型
            dialogType = "3";
            listPop.clear();

            // Payment terms for credit orders, handled by dialogType "3".
            for (int i = 0; i < zqArray.length; i++) {
                entity_Sign = new Entity_Sign();
                entity_Sign.setName(zqArray[i]);
                listPop.add(entity_Sign);
            }
            dialog_List.dialogInit(listPop);

        } else if (v == selectMoney) {

            // Sort by sales money. Tapping the active column flips the direction; tapping a
            // different one resets all buttons, highlights this one and starts at "desc". Either
            // way the list is refetched, and the other five sort buttons below follow the same
            // pattern with their own keys.
            if (selectType.equals("sellmoney")) {
                if (selectDesc.equals("asc")) {
                    selectDesc = "desc";
                    selectMoneyImg.setImageResource(R.drawable.img_arrow_down);

                } else {
                    selectDesc = "asc";
                    selectMoneyImg.setImageResource(R.drawable.img_arrow_up);

                }
            } else {

                changeBgDefault();
                selectMoneyImg.setVisibility(View.VISIBLE);
                selectMoney.setBackgroundResource(R.drawable.click_grey2grey);
                selectType = "sellmoney";

                selectDesc = "desc";
                selectMoneyImg.setImageResource(R.drawable.img_arrow_down);

            }
            // Refetching rebuilds list from the reply, so counts entered before the sort are lost.
            getProductInfoHttp();
        } else if (v == selectCount) {
            // Sort key "sellcount", toggled the same way.
            if (selectType.equals("sellcount")) {
                if (selectDesc.equals("asc")) {
                    selectDesc = "desc";
                    selectCountImg.setImageResource(R.drawable.img_arrow_down);

                } else {
                    selectDesc = "asc";
                    selectCountImg.setImageResource(R.drawable.img_arrow_up);

                }
            } else {
                changeBgDefault();
                selectCount.setBackgroundResource(R.drawable.click_grey2grey);
                selectCountImg.setVisibility(View.VISIBLE);
                selectType = "sellcount";
                selectDesc = "desc";
                selectCountImg.setImageResource(R.drawable.img_arrow_down);

            }
            getProductInfoHttp();
        } else if (v == selectMonth) {
            // Sort key "yuejunmoney", toggled the same way.
            if (selectType.equals("yuejunmoney")) {
                if (selectDesc.equals("asc")) {
                    selectDesc = "desc";
                    selectMonthImg.setImageResource(R.drawable.img_arrow_down);

                } else {
                    selectDesc = "asc";
                    selectMonthImg.setImageResource(R.drawable.img_arrow_up);

                }
            } else {
                changeBgDefault();
                selectMonthImg.setVisibility(View.VISIBLE);
                selectMonth.setBackgroundResource(R.drawable.click_grey2grey);
                selectType = "yuejunmoney";
                selectDesc = "desc";
                selectMonthImg.setImageResource(R.drawable.img_arrow_down);

            }
            getProductInfoHttp();
        } else if (v == selectHZ) {
            // Sort key "sellhz", toggled the same way.
            if (selectType.equals("sellhz")) {
                if (selectDesc.equals("asc")) {
                    selectDesc = "desc";
                    selectHZImg.setImageResource(R.drawable.img_arrow_down);

                } else {
                    selectDesc = "asc";
                    selectHZImg.setImageResource(R.drawable.img_arrow_up);

                }
            } else {
                changeBgDefault();
                selectHZImg.setVisibility(View.VISIBLE);
                selectHZ.setBackgroundResource(R.drawable.click_grey2grey);
                selectType = "sellhz";
                selectDesc = "desc";
                selectHZImg.setImageResource(R.drawable.img_arrow_down);

            }
            getProductInfoHttp();
        } else if (v == selectStore) {
            // Sort key "kucun", toggled the same way.
            if (selectType.equals("kucun")) {
                if (selectDesc.equals("asc")) {
                    selectDesc = "desc";
                    selectStoreImg.setImageResource(R.drawable.img_arrow_down);

                } else {
                    selectDesc = "asc";
                    selectStoreImg.setImageResource(R.drawable.img_arrow_up);

                }
            } else {
                changeBgDefault();
                selectStoreImg.setVisibility(View.VISIBLE);
                selectStore.setBackgroundResource(R.drawable.click_grey2grey);
                selectType = "kucun";
                selectDesc = "desc";
                selectStoreImg.setImageResource(R.drawable.img_arrow_down);
            }
            getProductInfoHttp();
        } else if (v == selectStoreKeYong) {
            // Sort key "realcount"; for large-unit rows the adapter shows realcount2 in this mode.
            if (selectType.equals("realcount")) {
                if (selectDesc.equals("asc")) {
                    selectDesc = "desc";
                    selectStoreImgKeYong.setImageResource(R.drawable.img_arrow_down);

                } else {
                    selectDesc = "asc";
                    selectStoreImgKeYong.setImageResource(R.drawable.img_arrow_up);

                }
            } else {
                changeBgDefault();
                selectStoreImgKeYong.setVisibility(View.VISIBLE);
                selectStoreKeYong.setBackgroundResource(R.drawable.click_grey2grey);
                selectType = "realcount";
                selectDesc = "desc";
                selectStoreImgKeYong.setImageResource(R.drawable.img_arrow_down);
            }
            getProductInfoHttp();
        } else if (v == chengdan2) {
            // A payer must be chosen first; the editor that opens follows mchengdantype.
            if (Utils.isEmpty(chengdan.getText().toString())) {
                DialogFactory.showDialog(this, "请选择运费承担方");
                return;
            }
            //选择的承担方是固定 共同承担
            if (mchengdantype.equals("1")) {
                //固定承担
                Intent intent = new Intent();
                // Fixed bearing editor, request code 9, given the current strings including both
                // exceed rules; its result in case 9 replaces gudingchengdan.
                intent.setClass(this, Activity_Order_Yunfei_ChengDan.class);
                intent.putExtra("src", "1");
                intent.putExtra("fchengdan", chengdan.getText().toString());
                intent.putExtra("data", gudingchengdan);
                intent.putExtra("carryfeetypedetail3", carryfeetypedetail3);
                intent.putExtra("carryfeetypedetail4", carryfeetypedetail4);
                startActivityForResult(intent, 9);
            } else if (mchengdantype.equals("2")) {
                //共同承担
                Intent intent = new Intent();
                // Ratio editor, request code 10, pre-filled with bilichengdan.
                intent.setClass(this, Activity_GongTongChengDan.class);
                intent.putExtra("data", bilichengdan);
                startActivityForResult(intent, 10);
            }
        } else if (v == youHui) {
            // The "折(0-10)" label puts the popup into discount mode, pre-filled with youHuiStr
            // unless that is "10".
            Utils.toggleInput(Activity_Order_Product_Select.this);
            showPop(v, youHuiStr, "折(0-10)");

        } else if (v == moLing) {
            //抹零
            dialogType = "2";
            // Rounding list; the item ids 0 to 4 become moLingid.
            Utils.hideInput(Activity_Order_Product_Select.this, v);

            listPop.clear();

            for (int i = 0; i < moLingArray.length; i++) {
                entity_Sign = new Entity_Sign();
                entity_Sign.setId(i + "");
                entity_Sign.setName(moLingArray[i]);
                listPop.add(entity_Sign);
            }
            dialog_List.dialogInit(listPop);

        } else if (v == tuihuoreson) {
            //退货原因
            dialogType = "6";
            // Return reasons for dialogType "6".
            listPop.clear();

            for (int i = 0; i < tuihuotypeArray.length; i++) {
                entity_Sign = new Entity_Sign();
                entity_Sign.setName(tuihuotypeArray[i]);
                listPop.add(entity_Sign);
            }
            dialog_List.dialogInit(listPop);


        } else if (v == chengdan) {
            //承担方

            dialogType = "7";
            // Freight payer list for dialogType "7".
            listPop.clear();

            for (int i = 0; i < cdfArray.length; i++) {
                entity_Sign = new Entity_Sign();
                entity_Sign.setId(i + "");
                entity_Sign.setName(cdfArray[i]);
                listPop.add(entity_Sign);
            }
            dialog_List.dialogInit(listPop);
        } else if (v == save) {
            // Save runs its checks in order and stops at the first failure: rows present, at least
            // one nonzero count, an order type, the checks for that type, and then the payer.
            if (list.size() == 0) {
                DialogFactory.showToast(this, "请添加订单产品");
                return;
            }
            boolean flagSelect = false;
            for (int i = 0; i < list.size(); i++) {
                if (!list.get(i).getSelectCount().equals("0")) {
                    flagSelect = true;
                    break;
                }
            }
            if (!flagSelect) {
                DialogFactory.showToast(this, "请选择订单产品");
                return;
            }


            if (Utils.isEmpty(orderType.getText().toString())) {
                DialogFactory.showToast(this, "请选择订单类型");
                return;
            } else {

                // 代收货款、打款后发货、客户自提
                if (orderType.getText().toString().equals("代收货款") ||
                        orderType.getText().toString().equals("打款后发货") ||
                        orderType.getText().toString().equals("客户自提")) {

                    // The three cash types need an amount; the prompt reuses moneyText, which each
                    // type relabels.
                    if (Utils.isEmpty(daiShouMoney.getText().toString())) {
                        DialogFactory.showDialog(this, "请填写" + moneyText.getText().toString());
                        return;
                    }

                    // While the balance row shows, a balance type must have been chosen since the
                    // last time the watcher cleared yuet.
                    if (yueLayout.getVisibility() == View.VISIBLE) {

                        if (Utils.isEmpty(yuet)) {
                            DialogFactory.showDialog(this, "请选择余额类型");
                            return;
                        }

                        if (yueType.getText().toString().equals("必填") || Utils.isEmpty(yueType.getText().toString())) {
                            DialogFactory.showDialog(this, "请选择余额类型");
                            return;
                        }
                    }

                } else if (orderType.getText().toString().equals("欠款发货")) {
                    //欠款
                    if (Utils.isEmpty(orderTypeSub.getText().toString())) {
                        // Credit orders need a payment term.
                        DialogFactory.showDialog(this, "请选择账期");
                        return;
                    }

                } else if (orderType.getText().toString().equals("作为赠货")) {

                    // Gift orders need the reason in remarks.
                    if (Utils.isEmpty(remarks.getText().toString())) {
                        DialogFactory.showDialog(this, "请填写赠送原因");
                        return;
                    }
                } else if (orderType.getText().toString().equals("不计算返利差价")) {
                    if (Utils.isEmpty(remarks.getText().toString())) {
                        DialogFactory.showDialog(this, "请填写摘要");
                        return;
                    }
                } else if (orderType.getText().toString().equals("退货")) {
                    //退货金额、原因、录入物流信息
                    if (Utils.isEmpty(daiShouMoney.getText().toString())) {
                        // Returns need an amount, a reason and return logistics.
                        DialogFactory.showDialog(this, "请填写退货金额");
                        return;
                    }
                    if (Utils.isEmpty(tuihuoreson.getText().toString())) {
                        DialogFactory.showDialog(this, "请选择退货原因");
                        return;
                    }
                    // wuliuinfo keeps its "请填写" prompt until onActivityResult case 7 replaces it.
                    if (wuliuinfo.getText().toString().contains("请填写")) {
                        DialogFactory.showDialog(this, "请填写退货物流信息");
                        return;
                    }
                }
            }


            // A visible payer row must not be left empty.
            if (chengdanLayout.getVisibility() == View.VISIBLE) {
                //判断是否的选择了 运费的承担方式
                if (Utils.isEmpty(chengdan.getText().toString())) {
                    DialogFactory.showDialog(this, "请选择运费承担方");
                    return;
                }
            }

            // Example: a row with YhDisCount "1" and rate "8" while youHuiStr is "9" sets flag
            // false, and saveClick then asks the user to confirm.
            flag = true;
            for (int i = 0; i < list.size(); i++) {
                Entity_Client entity_product = list.get(i);

                //有优惠且整单折扣不为10时 标记为有差价
                if (entity_product.getYhDisCount().equals("0") || entity_product.getYhDisCountData().equals("0") || youHuiStr.equals("10")) {
                    continue;
                } else {
                    flag = false;
                    break;
                }
            }

            // listSelect feeds only panduanjiage; getProSelectInfo filters list again on its own.
            listSelect.clear();
            for (int i = 0; i < list.size(); i++) {
                //只收集选择了数量的产品
                if (list.get(i).getSelectCount().equals("0"))
                    continue;
                listSelect.add(list.get(i));
            }

            // Continues the save chain; panduanjiage disables the button once no price
            // confirmation is pending.
            panduanjiage();

        } else if (v == wuliu) {
            //物流
            Intent intent = new Intent(this, Activity_Wuliu_List.class);
            intent.putExtra("Activity_Order_Product_Select", "4");
            intent.putExtra("userid", clientid);
            startActivityForResult(intent, 4);


        } else if (v == yueType) {
            //余额类型
            dialogType = "5";
            Utils.hideInput(Activity_Order_Product_Select.this, v);

            listPop.clear();

            //客户自提
            if (orderType.getText().toString().equals("客户自提")) {
                // Self pickup offers yuetype2Array and every other type offers yuetypeArray, both
                // with index ids.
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

    /**
     * Compares each selected line with the loaded snapshot by id and stops at the first line whose
     * price1 differs, showing old and new prices. Confirming removes that line from listSelect and
     * runs the check again, so each changed line needs its own confirmation; "返回" leaves the save
     * button enabled.
     */
    private void panduanjiage() {// 判断价格是否和原始价格相同
        boolean beifenzhiss = false;
        int count = listSelect.size();
        int countytl = yuanlist.size();
        // With nothing selected or no snapshot, the comparison is skipped and the save goes on.
        if (count != 0 && countytl != 0) {
            for (int i = 0; i < count; i++) {
                // Set once a dialog is up, this ends the outer loop on its next pass.
                if (beifenzhiss) {// 层层跳出
                    break;
                }
                for (int j = 0; j < countytl; j++) {
                    if (listSelect.get(i).getId().equals(yuanlist.get(j).getId())) {
                        // Prices are compared as doubles, so "5" and "5.00" count as equal.
                        if (Double.parseDouble(listSelect.get(i).getPrice1()) != Double.parseDouble(yuanlist.get(j).getPrice1())) {
                            beifenzhiss = true;
                            final int pos = i;
                            final Dialog_TiaoCenter center = new Dialog_TiaoCenter(Activity_Order_Product_Select.this,
                                    "本次开单中" + yuanlist.get(j).getName() + "单价由" + yuanlist.get(j).getPrice1() + "元/"
                                            + yuanlist.get(j).getUnit1() + "改为" + listSelect.get(i).getPrice1() + "元/"
                                            + listSelect.get(i).getUnit1() + ",是否继续操作？");
                            center.setCancelstr("返回");
                            center.setOkstr("确定");
                            center.dialog();
                            center.setOnAlertListener(new Dialog_TiaoCenter.AlertListener1() {
                                @Override
                                public void ok() {
                                    // The confirmation removes the line by its index in listSelect
                                    // and starts the scan again from the top.
                                    listSelect.remove(listSelect.get(pos));
                                    panduanjiage();
                                }

                                @Override
                                public void cancel() {

                                }
                            });
                        }
                        // Stops at the first entry in yuanlist with a matching id, whether or not
                        // the prices differed.
                        break;
                    }
                }
            }
            // A pending confirmation ends this call; the rest of the save continues from the
            // dialog.
            if (beifenzhiss) {
                return;
            }
        }

        // Disabled here so that another tap cannot start a second chain. Replies with codes 404
        // and 206 to 209, saveClick's cancel and getProSelectInfo enable it again.
        save.setEnabled(false);
        // 如果存在欠款，并且订单欠费不为0，就走检查欠款接口，否则直接提交该订单
        if (text1.getText().toString().contains("欠款") && Float.parseFloat(Utils.nullToFloat(qianFei.getText().toString())) != 0) {

            // The owed amount goes to the server's debt check, and backCheckQianKuan continues
            // with saveClick.
            checkQianKuan(qianFei.getText().toString());
        } else {
            saveClick();
        }
    }

    /**
     * Last step of the save chain. A "退货" order is saved here through saveHttp; other orders need
     * an address while layout is visible and then go to Activity_Order_Save2Test with request code
     * 8.
     */
    private void getProSelectInfo() {

        if (orderType.getText().toString().equals("退货")) {
            saveHttp(getorderSelect());
        } else {

            // layout is hidden for self pickup and returns, so only those skip the address
            // requirement.
            if (layout.getVisibility() == View.VISIBLE && Utils.isEmpty(addName)) {
                DialogFactory.showDialog(Activity_Order_Product_Select.this, "请选择收货地址");
                return;
            }
            // list1 holds every row in list with a nonzero count and is sent as the "data" extra.
            ArrayList<Entity_Client> list1 = new ArrayList<>();
            for (int i = 0; i < list.size(); i++) {
                if (!list.get(i).getSelectCount().equals("0")) {
                    list1.add(list.get(i));
                }
            }
            // Enabled again before leaving, so the button works if the user comes back.
            save.setEnabled(true);
            Intent intent = new Intent(Activity_Order_Product_Select.this, Activity_Order_Save2Test.class);
            intent.putExtra("src", src);
            intent.putExtra("data", list1);
            intent.putExtra("entity", entity);
            intent.putExtra("userid", salesid);// 业务员id
            intent.putExtra("customerid", clientid);// 客户id
            intent.putExtra("allmoney", totalPrice.getText().toString());
            intent.putExtra("count", "");
            // yuet is the balance type index, or empty when none was needed.
            intent.putExtra("yuetype", yuet);// 余额扣费
            intent.putExtra("bak", remarks.getText().toString());
            intent.putExtra("pickupuserid", "");// 自提人id
            intent.putExtra("addName", addName);// 收货地址
            intent.putExtra("mol", moLing.getText().toString());// 抹零
            intent.putExtra("wldzid", wldzid);
            intent.putExtra("wuliuId", wuliuId);
            intent.putExtra("carryfeetypedetail", bilichengdan);// 物流费比例
            intent.putExtra("carryfeetypedetail2", gudingchengdan);// 物流费固定
            intent.putExtra("carryfeetypedetail3", carryfeetypedetail3);
            intent.putExtra("carryfeetypedetail4", carryfeetypedetail4);
            // The order type decides the sendtype extra and which amount key is used: agencyprice
            // for collect, pay-first and gift, payprice for self pickup and no-rebate orders.
            // "作为赠货" is sent back as "本单作为赠货".
            if (orderType.getText().toString().equals("代收货款")) {
                intent.putExtra("sendtype", orderType.getText().toString());
                intent.putExtra("agencyprice", daiShouMoney.getText().toString());
            } else if (orderType.getText().toString().equals("欠款发货")) {
                intent.putExtra("zhangqi", orderTypeSub.getText().toString());
                intent.putExtra("sendtype", orderType.getText().toString());
            } else if (orderType.getText().toString().equals("客户自提")) {
                intent.putExtra("payprice", daiShouMoney.getText().toString());
                intent.putExtra("sendtype", orderType.getText().toString());
            } else if (orderType.getText().toString().equals("打款后发货")) {
                intent.putExtra("agencyprice", daiShouMoney.getText().toString());
                intent.putExtra("sendtype", "打款后发货");
            } else if (orderType.getText().toString().equals("作为赠货")) {
                intent.putExtra("agencyprice", daiShouMoney.getText().toString());
                intent.putExtra("sendtype", "本单作为赠货");
            } else if (orderType.getText().toString().equals("退货")) {
                intent.putExtra("tdetail", wuliuinfotet);
                intent.putExtra("sendtype", orderType.getText().toString());
            } else if (orderType.getText().toString().equals("不计算返利差价")) {
                intent.putExtra("payprice", daiShouMoney.getText().toString());
                intent.putExtra("sendtype", "本单不计算返利差价");
            }
            // An unset discount is sent as "10".
            if (Utils.isEmpty(youHuiStr)) {
                youHuiStr = "10";
            }
            intent.putExtra("zdata", youHuiStr);// 整单折扣

            // getorderSelect also reorders list through getTopfromAll, after list1 has been
            // collected.
            intent.putExtra("orderdetail", getorderSelect());
            startActivityForResult(intent, 8);
        }
    }

    /**
     * Builds the shared popup. savePop either applies the typed count to the row at currentPos or
     * applies the typed rate to the whole order, depending on the minUnit text.
     */
    private void popupInit() {
        View view = LayoutInflater.from(this).inflate(R.layout.dialog_order_change_price, null);
        minPrice = (EditText) view.findViewById(R.id.minPrice);
        minUnit = (TextView) view.findViewById(R.id.minUnit);
        savePop = (TextView) view.findViewById(R.id.save);

        // A transparent background together with focusable and outside-touchable lets a tap
        // outside dismiss the popup, which fires the dismiss listener.
        popupWindow = new PopupWindow(view, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        popupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        popupWindow.setFocusable(true);
        popupWindow.setOutsideTouchable(true);
        // Lets the soft keyboard open for the input box while the popup is shown.
        popupWindow.setInputMethodMode(PopupWindow.INPUT_METHOD_NEEDED);
        popupWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        popupWindow.update();
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                // In discount mode the totals are rebuilt from the stored discount.
                if (!Utils.isEmpty(minUnit.getText().toString())) {
                    // Example: typing 8 shows a live preview in totalPrice; dismissing without
                    // saving restores both totals from the stored youHuiStr.
                    getTotalCount();
                }
            }
        });

        savePop.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Quantity mode: an empty box is refused before anything changes.
                if (Utils.isEmpty(minUnit.getText().toString())) {// 改变数量
                    if (Utils.isEmpty(minPrice.getText().toString())) {
                        DialogFactory.showToast(Activity_Order_Product_Select.this, "请填写商品数量");
                        return;
                    }

                    // 如果操作类型为退货
                    if (orderType.getText().toString().equals("退货")) {
                        // The typed count is compared directly with leijixscount, whichever unit
                        // the row uses.
                        if (Integer.parseInt(Utils.nullToZero(minPrice.getText().toString())) > Integer.parseInt(Utils.nullToZero(
                                list.get(currentPos).getLeijixscount()))) {
                            DialogFactory.showDialog(Activity_Order_Product_Select.this, "退货数量不得超过两年累计销量");
                            return;
                        }
                    }
                    // Set before the row changes so that the next getView recalculates the order
                    // totals.
                    isCalculate = true;
                    list.get(currentPos).setSelectCount(minPrice.getText().toString());
                    // The paid remainder is the typed count minus every gift, discount and posun
                    // count. Below 1, changeSelectCount clears all promotions on the row;
                    // otherwise an active discount other than "10" is stretched to the whole
                    // count. Example: 3 typed with 3 salesman gifts gives 0, so all promotions are
                    // cleared; 6 typed with 1 gift sets the discount count to 6.
                    if (Integer.parseInt(list.get(currentPos).getSelectCount()) >= 1) {//修改数量时，在数量不为0的情况下，判断是否有下单满赠和阶梯满赠
                        if (Integer.parseInt(Utils.nullToZero(list.get(currentPos).getSelectCount())) - Integer.parseInt(Utils.nullToZero(list.get(currentPos).getYhZengSongData())) //
                                - Integer.parseInt(Utils.nullToZero(list.get(currentPos).getYhDisCountCount())) - Integer.parseInt(Utils.nullToZero(list.get(currentPos).getYhZengSongDataCom()))
                                - Integer.parseInt(Utils.nullToZero(list.get(currentPos).getYhZengSongDataComToSale()))
                                - Integer.parseInt(Utils.nullToZero(list.get(currentPos).getYhCuXiaoData()))
                                - Integer.parseInt(Utils.nullToZero(list.get(currentPos).getYhCuXiao2Data()))
                                - Integer.parseInt(Utils.nullToZero(list.get(currentPos).getPosuncount()))//判断是否有补库数量
                                < 1) {
                            changeSelectCount();//如果有赠送，折扣减到最后的值，要重新计算.给每个赠送赋值
                        } else {
                            if (list.get(currentPos).getYhDisCount().equals("1") && !list.get(currentPos).getYhDisCountData().equals("10")) {//如果是有整单折扣，修改完数量后，把整单折扣的数量改为现在的数量
                                list.get(currentPos).setYhDisCountCount(list.get(currentPos).getSelectCount());
                            }
                        }

                    }

                    // A count of 0 clears the barcode, so the row no longer holds a place in the
                    // selection order.
                    if (list.get(currentPos).getSelectCount().equals("0")) {
                        list.get(currentPos).setBarcode("");
                    }
                    // textView1 and textView2 are the row views captured when the popup was opened
                    // from a long press.
                    changeItemTotleMoney(currentPos, textView1, textView2, list.get(currentPos).getUnit1(), list.get(currentPos).getUnit4());
                    adapter.notifyDataSetChanged();
                } else {// 改变折扣
                    // Discount mode: exactly "0" is refused, while a value such as "0.5" is
                    // accepted as a rate.
                    if (minPrice.getText().toString().equals("0")) {
                        DialogFactory.showDialog(Activity_Order_Product_Select.this, "折扣不能为0");
                        return;
                    }
                    // An empty box or "10" means no discount and hides the before-discount row.
                    if (Utils.isEmpty(minPrice.getText().toString()) || minPrice.getText().toString().equals("10")) {
                        youHuiStr = "10";
                        youHui.setText(" 无优惠 ");
                        hejiLayout.setVisibility(View.GONE);

                    } else {
                        youHuiStr = minPrice.getText().toString();
                        youHui.setText(" 整单" + youHuiStr + "折优惠 ");
                    }

                    // Both branches compute the same totals, oldMoney × rate / 10; only the
                    // discounted one shows the undiscounted sum in summationPrice. Example:
                    // oldMoney "250.00" at rate "8" gives "200.00". dazheoldMoney keeps the result
                    // for rounding.
                    if (youHuiStr.equals("10")) {
                        totalPrice.setText(
                                Utils.get2PointNum("" + Float.parseFloat(oldMoney) * Float.parseFloat(youHuiStr) / 10));

                        daiShouMoney.setText(
                                Utils.get2PointNum("" + Float.parseFloat(oldMoney) * Float.parseFloat(youHuiStr) / 10));
                        dazheoldMoney = totalPrice.getText().toString().trim();
                    } else {
                        hejiLayout.setVisibility(View.VISIBLE);
                        heji.setText("优惠后:");
                        summationPrice.setText(Utils.get2PointNum(oldMoney + ""));
                        totalPrice.setText(
                                Utils.get2PointNum("" + Float.parseFloat(oldMoney) * Float.parseFloat(youHuiStr) / 10));

                        daiShouMoney.setText(
                                Utils.get2PointNum("" + Float.parseFloat(oldMoney) * Float.parseFloat(youHuiStr) / 10));
                        dazheoldMoney = totalPrice.getText().toString().trim();
                    }

                    // Rounding is applied on top of the discounted total.
                    if (!moLingid.equals("0")) {
                        getMoLingMoney(dazheoldMoney);
                    }
                }

                // Dismissing triggers the dismiss listener, which in discount mode rebuilds the
                // totals from the rate just stored.
                Utils.hideInput(Activity_Order_Product_Select.this, v);
                popupWindow.dismiss();
            }
        });
    }

    /*
     * 弹出修改数量或折扣的窗口
     */
    private void showPop(View v, String youhui, String name) {
        // Each showPop adds a watcher, so the previous one is removed first to keep just one
        // attached.
        if (minPriceWatcher != null) {
            minPrice.removeTextChangedListener(minPriceWatcher);
        }
        // The popup is anchored to the bottom of the window that holds v.
        popupWindow.showAtLocation(v, Gravity.BOTTOM, 0, 0);
        minPrice.requestFocus();
        // The box is filled before the new watcher is attached, so pre-filling does not trigger a
        // preview.
        minPrice.setText(youhui);
        minPrice.setSelection(minPrice.getText().toString().length());
        minUnit.setText(name);
        // The minUnit text just set decides the input type: whole numbers for counts, digits and a
        // point for rates.
        if (Utils.isEmpty(minUnit.getText().toString())) {// 改变数量
            minPrice.setInputType(InputType.TYPE_CLASS_NUMBER);
        } else {
            // A rate of "10", meaning no discount, shows as an empty box.
            if (youhui.equals("10")) {
                minPrice.setText("");
            }
            minPrice.setInputType(InputType.TYPE_NUMBER_FLAG_DECIMAL);
            minPrice.setKeyListener(DigitsKeyListener.getInstance("0123456789."));
            Utils.setPoint(minPrice, 2);
        }

        // The watcher previews discounted totals while typing; quantity mode and an empty box
        // return at once.
        minPrice.addTextChangedListener(minPriceWatcher = new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

                if (Utils.isEmpty(minUnit.getText().toString()) || Utils.isEmpty(minPrice.getText().toString())) {// 改变数量
                    return;
                }
                // Anything above 10 loses its last character, so typing "95" leaves "9". That
                // setText fires this watcher again on the shorter text.
                if (Float.parseFloat(minPrice.getText().toString()) > 10) {
                    DialogFactory.showToast(Activity_Order_Product_Select.this, "折扣不能大于10");
                    minPrice.setText(minPrice.getText().toString().substring(0, minPrice.getText().toString().length() - 1));
                    minPrice.setSelection(minPrice.getText().toString().length());
                } else if (Float.parseFloat(minPrice.getText().toString()) <= 10) {
                    // The preview writes into totalPrice and daiShouMoney directly; youHuiStr
                    // changes only on save.
                    totalPrice.setText(
                            Utils.get2PointNum("" + Float.parseFloat(oldMoney) * Float.parseFloat(minPrice.getText().toString()) / 10));
                    daiShouMoney.setText(
                            Utils.get2PointNum("" + Float.parseFloat(oldMoney) * Float.parseFloat(minPrice.getText().toString()) / 10));
                }

            }

            @Override
            public void afterTextChanged(Editable s) {
                // 輸入后的狀態
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                // 輸入前的狀態
            }
        });
    }

    @Override
    public void handlerMessage(Message message) {
        // Once ispay is false after onDestroy, messages are ignored; otherwise the loading dialog
        // is dismissed whatever the code.
        if (ispay) {
            DialogFactory.dialogDismiss(this, dialog);

            switch (message.what) {
                // Code 200 carries the product list and is parsed twice: into list by httpBackInfo
                // and into the yuanlist snapshot by cunHttpBackInfo.
                case 200:
                    httpBackInfo(message.obj.toString());
                    cunHttpBackInfo(message.obj.toString());
                    break;
                // A network failure re-enables save in case a save step was waiting.
                case 404:
                    save.setEnabled(true);
                    DialogFactory.showToast(Activity_Order_Product_Select.this, getResources().getString(R.string.internet_less));
                    break;
                // The reply with the customer's logistics record.
                case 205:
                    backwuliuinfoHttp(message.obj.toString());
                    break;
                // The reply to saving the logistics choice.
                case 202:
                    httpwuliuinfoHttp(message.obj.toString());
                    break;
                // The reply to the market check on added products.
                case 204:
                    backListData(message.obj.toString());
                    break;
                case 206:
                    // Codes 206 to 209 belong to the save chain, so the button is enabled before
                    // the reply is handled; a back-method that continues the chain leads back to
                    // panduanjiage only through a new tap.
                    save.setEnabled(true);
                    backAddressList(message.obj.toString());
                    break;
                case 208:
                    save.setEnabled(true);
                    saveBackInfo(message.obj.toString());
                    break;
                case 209:
                    save.setEnabled(true);
                    backCheckRepatordebyid(message.obj.toString());
                    break;
                case 207:
                    save.setEnabled(true);
                    backCheckQianKuan(message.obj.toString());
                    break;
                // The promotion reply that opens the product change screen.
                case 203:
                    backProductZsong(message.obj.toString());
                    break;
            }
        }
    }

	/**
	 * 计算总数
	 */
	private void getTotalCount() {
		// Sums totalMoney over rows with a positive count, using the values that
		// changeItemTotleMoney keeps on each row. The amount box loses focus first so its cursor
		// goes away before its text is replaced.
		daiShouMoney.clearFocus();

		Float total = 0f;// 计算总金额

		int hasSelected = 0;
		// Reset here and rebuilt over the selected rows only.
		cjallm = "0";

		// getSelectCount must hold an integer string on every row, since each one is parsed.
		for (int i = 0; i < list.size(); i++) {
			if (Integer.parseInt(list.get(i).getSelectCount()) > 0) {// 选中对象

				total = total + Float.valueOf(list.get(i).getTotalMoney());
				Integer.parseInt(list.get(i).getTotalCount());

				// 选中数量减去赠送、促销及 posuncount 的数量
				int cjadd =
						Integer.parseInt(Utils.nullToZero(list.get(i)
								.getSelectCount()))
								- Integer.parseInt(Utils.nullToZero(list.get(
										i).getYhZengSongDataCom()))
								- Integer.parseInt(Utils.nullToZero(list.get(
										i)
										.getYhZengSongDataComToSale()))
								- Integer.parseInt(Utils.nullToZero(list.get(
										i).getYhCuXiaoData()))
								- Integer.parseInt(Utils.nullToZero(list.get(
										i).getYhCuXiao2Data()))
								- Integer.parseInt(Utils.nullToZero(list.get(
										i).getPosuncount()));

				// cjadd is the count minus free and posun units; the discount count is not
				// subtracted, so discounted units still count. cjprice1 is per small unit, so
				// large-unit rows multiply by count. Example: cjprice1 "2", count "12", 5 selected
				// with 1 company gift gives 2 × 12 × 4 = 96.
				if (list.get(i).getUnittype().equals("2")) {
					cjallm =
							Utils.add(cjallm, Utils.mul(
									Utils.mul(list.get(i).getCjprice1(),
											list.get(i).getCount()), ""
											+ cjadd));
				} else {
					cjallm =
							Utils.add(cjallm, Utils.mul(list.get(i)
									.getCjprice1(), "" + cjadd));
				}

				hasSelected = 1;
			}
		}

		// The factory-price total is shown as plain text.
		cjallmoney.setText("厂价:" + cjallm + "元");

		// Refreshes the detail3 exceed rule with the new cjallm, so the exceed amount follows the
		// selection.
		if (!Utils.isEmpty(carryfeetypedetail3)) {
			if (Utils.strToArray(carryfeetypedetail3, "_")[0].equals("0")) {
				gudingchengdan =
						"1_"
								+ Utils.formatComma0BigDecimal(Utils.mul(
										Utils.div(cjbili, "100"), cjallm))
								+ "_0_0_-1";

				chengdan2.setText("客户承担超出"
						+ Utils.formatComma0BigDecimal(Utils.mul(
								Utils.div(cjbili, "100"), cjallm)) + "元部分");
			} else {
				gudingchengdan =
						"1_"
								+ Utils.formatComma0BigDecimal(Utils.mul(
										Utils.div(cjbili, "100"), cjallm))
								+ "_2_0_-1";

				chengdan2.setText("业务员承担超出"
						+ Utils.formatComma0BigDecimal(Utils.mul(
								Utils.div(cjbili, "100"), cjallm)) + "元部分");
			}
		}

		// oldMoney is the undiscounted sum that the discount popup multiplies; "0.00" when nothing
		// is selected.
		if (hasSelected == 0) {
			oldMoney = "0.00";
		} else {
			oldMoney = Utils.get2PointNum(String.valueOf(total));
		}

		// An unset discount counts as "10".
		if (Utils.isEmpty(youHuiStr)) {
			youHuiStr = "10";
		}

		// The discount applies as total × rate / 10; a total of 200 at "9.5" gives "190.00".
		// Writing daiShouMoney fires its watcher.
		if (youHuiStr.equals("10")) {
			totalPrice.setText(Utils.get2PointNum(String.valueOf(total
					* Float.valueOf(youHuiStr) / 10)));
			daiShouMoney.setText(Utils.get2PointNum(String.valueOf(total
					* Float.valueOf(youHuiStr) / 10)));
			dazheoldMoney = totalPrice.getText().toString().trim();
		} else {
			hejiLayout.setVisibility(View.VISIBLE);
			heji.setText("优惠后:");
			summationPrice.setText(Utils.get2PointNum(String.valueOf(total)));
			totalPrice.setText(Utils.get2PointNum(String.valueOf(total
					* Float.valueOf(youHuiStr) / 10)));
			daiShouMoney.setText(Utils.get2PointNum(String.valueOf(total
					* Float.valueOf(youHuiStr) / 10)));
			dazheoldMoney = totalPrice.getText().toString().trim();
		}

		// Rounding comes after the discount.
		if (!moLingid.equals("0")) {
			getMoLingMoney(dazheoldMoney);
		}

		// For credit orders the debt equals the final total.
		if (orderType.getText().toString().equals("欠款发货")) {
			qianFei.setText(totalPrice.getText().toString());
		}

		// The detail4 rule runs after rounding, so its label uses the final total, while
		// gudingchengdan still uses cjallm.
		if (!Utils.isEmpty(carryfeetypedetail4)) {
			if (Utils.strToArray(carryfeetypedetail4, "_")[0].equals("0")) {
				gudingchengdan =
						"1_"
								+ Utils.formatComma0BigDecimal(Utils.mul(
										Utils.div(cjbili, "100"), cjallm))
								+ "_0_0_-1";

				chengdan2.setText("客户承担超出"
						+ Utils.formatComma0BigDecimal(Utils.mul(
								Utils.div(cjbili, "100"), totalPrice.getText()
										.toString())) + "元部分");
			} else {
				gudingchengdan =
						"1_"
								+ Utils.formatComma0BigDecimal(Utils.mul(
										Utils.div(cjbili, "100"), cjallm))
								+ "_2_0_-1";

				chengdan2.setText("业务员承担超出"
						+ Utils.formatComma0BigDecimal(Utils.mul(
								Utils.div(cjbili, "100"), totalPrice.getText()
										.toString())) + "元部分");
			}
		}

	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Branches on resultCode; the request codes given to startActivityForResult are not
		// consulted. A null data intent skips every case.
		super.onActivityResult(requestCode, resultCode, data);

		if (data != null) {
			String addId = "";
			switch (resultCode) {
			case 0:
				// 获取添加商品的集合
				listAdd =
						(ArrayList<Entity_Client>) data
								.getSerializableExtra("data");

				// Self pickup adds picked products straight away; other order types go through
				// addListData, whose reply may warn that other customers in the area have bought
				// them.
				if (orderType.getText().toString().equals("客户自提")) {
					if (listAdd.size() > 0) {

						// Removes from listAdd every product already in list, matched by id.
						for (int i = 0; i < list.size(); i++) {
							for (int j = 0; j < listAdd.size(); j++) {
								if (listAdd.get(j).getId()
										.equals(list.get(i).getId())) {
									listAdd.remove(j);
								}
							}
						}

						// 这里的listAdd 就是要添加的数据
						for (int i = 0; i < listAdd.size(); i++) {
							// New rows start without posun.
							listAdd.get(i).setPosuncount("0");
							listAdd.get(i).setTypeposun("0");
						}

						if (listAdd.size() > 0) {
							for (int i = 0; i < listAdd.size(); i++) {
								// Inserting at index i keeps the picker's order and puts the new
								// rows at the top.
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
					// One product sends its id alone and several send their ids comma-joined; both
					// go through addListData.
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

							addId += listAdd.get(i).getId() + ",";
						}
						if (addId.contains(",")) {
							addId = addId.substring(0, addId.length() - 1);
						}
						// ids keeps the joined string; addListData stores it again.
						ids = addId;
						addListData(addId);
					}
				}

				break;
			// Result from the product change screen for the row at currentPos: prices, every
			// promotion flag and count, the rates, the notes and posun are copied in.
			case 1:
				// 单位价格
				list.get(currentPos).setPrice1(data.getStringExtra("price"));
				list.get(currentPos).setPrice2(data.getStringExtra("pricemax"));
				list.get(currentPos).setXsprice1(data.getStringExtra("price"));
				list.get(currentPos).setXsprice2(data.getStringExtra("pricemax"));
				// 优惠
				list.get(currentPos)
						.setYhZengSong(data.getStringExtra("typeZengSong"));
				list.get(currentPos).setYhZengSongData(
						data.getStringExtra("typeZengSongCount"));
				// A discount type of "0" forces the rate to "10", so that row is priced at full
				// rate.
				if (data.getStringExtra("typeDiscount").equals("0")) {
					list.get(currentPos).setYhDisCount(
							data.getStringExtra("typeDiscount"));
					list.get(currentPos).setYhDisCountCount(
							data.getStringExtra("typeDiscountCount"));
					list.get(currentPos).setYhDisCountData("10");
				} else {
					list.get(currentPos).setYhDisCount(
							data.getStringExtra("typeDiscount"));
					list.get(currentPos).setYhDisCountCount(
							data.getStringExtra("typeDiscountCount"));
					list.get(currentPos).setYhDisCountData(
							data.getStringExtra("typeDiscountData"));
				}

				list.get(currentPos).setYhZengSongCom(
						data.getStringExtra("typeZengSongCom"));
				list.get(currentPos).setYhZengSongDataCom(
						data.getStringExtra("typeZengSongCountCom"));
				list.get(currentPos).setYhZengSongComToSale(
						data.getStringExtra("typeZengSongComToSale"));
				list.get(currentPos).setYhZengSongDataComToSale(
						data.getStringExtra("typeZengSongCountComToSale"));
				list.get(currentPos)
						.setYhCuXiao(data.getStringExtra("typeCuXiao"));
				list.get(currentPos).setYhCuXiaoData(
						data.getStringExtra("typeCuXiaoCount"));
				list.get(currentPos).setYhCu2Xiao(
						data.getStringExtra("typeCu2Xiao"));
				list.get(currentPos).setYhCuXiao2Data(
						data.getStringExtra("typeCuXiao2Count"));

				// 折扣字符串
				String zhekou;
				// Empty rates fall back to "10", keeping the Float.valueOf calls in
				// changeItemTotleMoney and getorderSelect parseable.
				if (Utils.isEmpty(data.getStringExtra("zhekoustr1"))) {
					zhekou = "10";
				} else {
					zhekou = data.getStringExtra("zhekoustr1");
				}
				list.get(currentPos).setZhekoustr1(zhekou);

				if (Utils.isEmpty(data.getStringExtra("zhekoustr2"))) {
					zhekou = "10";
				} else {
					zhekou = data.getStringExtra("zhekoustr2");
				}
				list.get(currentPos).setZhekoustr2(zhekou);

				list.get(currentPos).setPbak(data.getStringExtra("pbak"));
				list.get(currentPos).setPxianzhi(
						data.getStringExtra("quxiaoxianzhi"));

				list.get(currentPos).setPosuncount(
						data.getStringExtra("posuncount"));
				list.get(currentPos).setTypeposun(
						data.getStringExtra("typeposun"));

				// 计算并更新金额
				isCalculate = true;

				// The row total is recomputed, and isCalculate makes the next getView rebuild the
				// order totals.
				changeItemTotleMoney(currentPos, textView1, textView2, list
						.get(currentPos).getUnit1(),
						list.get(currentPos).getUnit4());

				adapter.notifyDataSetChanged();
				break;
			// Price from the history screen in whichever unit it was picked, with the other price
			// derived from it. Example: 60 per large unit with count 12 gives price1 "5.00"; 5 per
			// small unit gives price2 "60.00". The row also switches to that unit.
			case 2:
				if (data.getStringExtra("unit").equals(
						list.get(currentPos).getUnit4())) {// 大单位
					list.get(currentPos).setPrice2(data.getStringExtra("price"));
					list.get(currentPos).setPrice1(
							Utils.get2PointNum(String.valueOf(Float
									.parseFloat(data.getStringExtra("price"))
									/ Float.parseFloat(list.get(currentPos)
											.getCount()))));
					list.get(currentPos).setUnittype("2");
				} else {// 小单位
					list.get(currentPos).setPrice1(data.getStringExtra("price"));
					list.get(currentPos).setPrice2(
							Utils.get2PointNum(String.valueOf(Float
									.parseFloat(data.getStringExtra("price"))
									* Float.parseFloat(list.get(currentPos)
											.getCount()))));
					list.get(currentPos).setUnittype("1");
				}

				changeItemTotleMoney(currentPos, textView1, textView2, list
						.get(currentPos).getUnit1(),
						list.get(currentPos).getUnit4());
				isCalculate = true;
				adapter.notifyDataSetChanged();
				break;
			// Logistics picked from the header: shown with the payment type in brackets when
			// given, and saved at once.
			case 4:// 物流信息
				wuliuId = data.getStringExtra("id");
				if (data.getStringExtra("zhifutype") != null) {
					wuliu.setText(data.getStringExtra("name") + "("
							+ data.getStringExtra("zhifutype") + ")");
				} else {
					wuliu.setText(data.getStringExtra("name"));
				}

				// Saved to the server immediately, so later orders for the customer keep this
				// choice.
				savewuliuinfoHttp();
				break;
			// Logistics picked during the save flow; getProSelectInfo continues the save.
			case 5:
				wuliuId = data.getStringExtra("id");

				if (data.getStringExtra("zhifutype") != null) {
					wuliu.setText(data.getStringExtra("name") + "("
							+ data.getStringExtra("zhifutype") + ")");
				} else {
					wuliu.setText(data.getStringExtra("name"));
				}

				getProSelectInfo();
				break;
			// Products the user kept after viewing the market details: de-duplicated against list
			// and inserted at the top of list and listTemp.
			case 6:
				if (listAdd.size() > 0) {

					for (int i = 0; i < list.size(); i++) {
						for (int j = 0; j < listAdd.size(); j++) {
							if (listAdd.get(j).getId()
									.equals(list.get(i).getId())) {
								listAdd.remove(j);
							}
						}
					}

					// 这里的listAdd 就是要添加的数据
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
			// Return logistics: wuliuinfotet becomes "reason_data" when a reason is already
			// chosen, or just the data. wuliudata adds the logistics name for reopening the
			// screen.
			case 7:
				String datastring = data.getStringExtra("data");
				String wuliuname = data.getStringExtra("wuliuname");
				if (!Utils.isEmpty(datastring)) {
					wuliuinfo.setText("已经填写退货物流信息");

					String wuliustrTemp;
					String wuliutemp;
					if (Utils.isEmpty(tuihuoreson.getText().toString())) {
						wuliutemp = datastring;
						wuliuinfotet = wuliutemp;
						wuliudata = datastring + "_" + wuliuname;
					} else {
						wuliustrTemp = tuihuoreson.getText().toString();
						wuliutemp = datastring;
						wuliuinfotet = wuliustrTemp + "_" + wuliutemp;
						wuliudata = datastring + "_" + wuliuname;
					}
				}
				break;

			// The next screen finished the order, so this one closes too.
			case 8:
				finish();
				break;
			// Manual fixed bearing. Clearing both detail strings stops getTotalCount from
			// rebuilding gudingchengdan over the manual value.
			case 9:
				gudingchengdan = data.getStringExtra("gong");
				chengdan2.setText(data.getStringExtra("data"));
				carryfeetypedetail3 = "";// 清除之前的值
				carryfeetypedetail4 = "";
				break;
			// Manual ratio bearing, cleared of exceed rules the same way.
			case 10:
				bilichengdan = data.getStringExtra("bili");
				chengdan2.setText(data.getStringExtra("data"));

				carryfeetypedetail3 = "";// 清除之前的值
				carryfeetypedetail4 = "";

				break;
			// Exceed rule with the salesman paying. cjbili becomes percent / 100 of cjallm in the
			// second field, and detail4 is cleared so that detail3 drives later refreshes.
			case 11:

				carryfeetypedetail4 = "";
				cjbili = data.getStringExtra("cjbili");

				carryfeetypedetail3 = data.getStringExtra("data");

				if (Double.parseDouble(cjallm) == 0) {
					chengdan2.setText("业务员承担超出"
							+ Utils.formatComma0BigDecimal(Utils.mul(
									Utils.div(cjbili, "100"), cjallm)) + "元部分");
					gudingchengdan =
							"1_"
									+ Utils.formatComma0BigDecimal(Utils.mul(
											Utils.div(cjbili, "100"), cjallm))
									+ "_2_0_-1";
				} else {
					chengdan2.setText("业务员承担超出"
							+ Utils.formatComma0BigDecimal(Utils.mul(
									Utils.div(cjbili, "100"), cjallm)) + "元部分");
					gudingchengdan =
							"1_"
									+ Utils.formatComma0BigDecimal(Utils.mul(
											Utils.div(cjbili, "100"), cjallm))
									+ "_2_0_-1";
				}

				break;

			// Exceed rule with the customer paying, stored as detail3 with the tail "_0_0_-1".
			case 12:

				carryfeetypedetail4 = "";
				cjbili = data.getStringExtra("cjbili");

				carryfeetypedetail3 = data.getStringExtra("data");

				if (Double.parseDouble(cjallm) == 0) {
					chengdan2.setText("客户承担超出"
							+ Utils.formatComma0BigDecimal(Utils.mul(
									Utils.div(cjbili, "100"), cjallm)) + "元部分");
					gudingchengdan =
							"1_"
									+ Utils.formatComma0BigDecimal(Utils.mul(
											Utils.div(cjbili, "100"), cjallm))
									+ "_0_0_-1";
				} else {
					chengdan2.setText("客户承担超出"
							+ Utils.formatComma0BigDecimal(Utils.mul(
									Utils.div(cjbili, "100"), cjallm)) + "元部分");
					gudingchengdan =
							"1_"
									+ Utils.formatComma0BigDecimal(Utils.mul(
											Utils.div(cjbili, "100"), cjallm))
									+ "_0_0_-1";
				}

				break;

			// New prices from the tracking screen. isCalculate is not set, so the row total is
			// recomputed at the next getView instead of through the order totals.
			case 13:// 更新价格
				list.get(currentPos).setPrice1(data.getStringExtra("price1"));
				list.get(currentPos).setPrice2(data.getStringExtra("price2"));
				list.get(currentPos).setXsprice1(data.getStringExtra("price1"));
				list.get(currentPos).setXsprice2(data.getStringExtra("price2"));
				adapter.notifyDataSetChanged();
				break;

			// Customer exceed rule stored as detail4: the label uses totalPrice and the string
			// uses cjallm.
			case 14:
				carryfeetypedetail3 = "";
				cjbili = data.getStringExtra("cjbili");

				carryfeetypedetail4 = data.getStringExtra("data");
				if (Double.parseDouble(cjallm) == 0) {
					chengdan2.setText("客户承担超出"
							+ Utils.formatComma0BigDecimal(Utils.mul(
									Utils.div(cjbili, "100"), totalPrice
											.getText().toString())) + "元部分");
					gudingchengdan =
							"1_"
									+ Utils.formatComma0BigDecimal(Utils.mul(
											Utils.div(cjbili, "100"), cjallm))
									+ "_0_0_-1";
				} else {
					chengdan2.setText("客户承担超出"
							+ Utils.formatComma0BigDecimal(Utils.mul(
									Utils.div(cjbili, "100"), totalPrice
											.getText().toString())) + "元部分");
					gudingchengdan =
							"1_"
									+ Utils.formatComma0BigDecimal(Utils.mul(
											Utils.div(cjbili, "100"), cjallm))
									+ "_0_0_-1";
				}
				break;
			default:
				break;
			}

		}

	}

	@Override
	public boolean onItemLongClick(AdapterView<?> parent, View view,
			int position, long id) {
		// The header occupies position 0, so subtracting one turns a list position into an index
		// into list.
		currentPos = position - 1;
		return true;
	}

	/**
	 * Fetches the customer's delivery addresses; backAddressList decides from wldztype what
	 * happens next.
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

    /**
     * Handles the address reply. One address is taken at once; several are offered in the address
     * dialog.
     */
    private void backAddressList(String msg){
        try {
            JSONObject json1 = new JSONObject(msg);
            if(json1.getString("state").equals("false")){
                DialogFactory.dialogDismiss(this,dialog);
                save.setEnabled(true);
                // A message containing "完善" means the customer record is incomplete; the user can
                // open the client editor with request code 3.
                if(json1.getString("msg").contains("完善")){
                    Dialog_CenterQueLinisin dialogLinisin=new Dialog_CenterQueLinisin(this,"请完善客户资料");
                    dialogLinisin.dialog();
                    dialogLinisin.setOnAlertListener(new Dialog_CenterQueLinisin.AlertListener1() {
                        @Override
                        public void ok() {
                            Intent intent = new Intent(Activity_Order_Product_Select.this, Activity_Client_BianJi.class);
                            intent.putExtra("clientid", clientid);
                            intent.putExtra("bianjistate", "2");
                            intent.putExtra("data", entity);
                            startActivityForResult(intent, 3);
                        }
                    });
                }

                return;
            }
            save.setVisibility(View.VISIBLE);
            Type type1 = new TypeToken<ArrayList<Entity_Client.AddressDetail>>() {
            }.getType();
            Gson gson = new Gson();
            addde = gson.fromJson(json1.getString("data"), type1);
            // Set before either path, so that the address dialog below reaches the address branch
            // of itemClick.
            dialogType = "4";
            if(addde.size()==1){
                // The address text is the province, city, area and postsite names joined without
                // separators.
                addName=addde.get(0).getProvincename()+addde.get(0).getCityname()+addde.get(0).getAreaname()+addde.get(0).getPostsite();
                wldzid=addde.get(0).getWldzid();
                // While saving, the address's logistics id fills an unset wuliuId, and the save
                // goes on.
                if(wldztype.equals("1")){
                    if(Utils.isEmpty(wuliuId)||wuliuId.equals("0")){
                        wuliuId=addde.get(0).getLogisticsid();
                    }
                    getProSelectInfo();
                }else if(wldztype.equals("2")){
                    // Before adding products, the sole address leads directly to the picker with
                    // the same "haveids" and kw rules as the add button.
                    String s="";
                    for(int i=0;i<listAll.size();i++){
                        s=s+listAll.get(i).getId()+",";
                    }
                    if(s.contains(",")){
                        s=s.substring(0,s.length()-1);
                    }
                    Intent intent=new Intent(this,Activity_Product_List.class);
                    intent.putExtra("typename","成品");
                    intent.putExtra("type","selectorderadd");
                    intent.putExtra("ftype","0");
                    intent.putExtra("haveids",s);
                    intent.putExtra("userid",salesid);
                    intent.putExtra("ywyname",ywyname);
                    intent.putExtra("clientid",clientid);
                    intent.putExtra("src",src);
                    if(Utils.isEmpty(searchEdit.getText().toString().trim())){
                        intent.putExtra("kw","");
                    }else {
                        if(list.size()==0){
                            intent.putExtra("kw",searchEdit.getText().toString().trim());
                        }else {
                            intent.putExtra("kw","");
                        }
                    }
                    startActivityForResult(intent,0);
                }


            }else{
                listPop.clear();
                for (int i = 0; i < addde.size(); i++) {
                    entity_Sign = new Entity_Sign();
                    // The index becomes the item id, and itemClick parses it back into addde.
                    entity_Sign.setId("" + i);
                    entity_Sign.setName(addde.get(i).getProvincename()+addde.get(i).getCityname()+addde.get(i).getAreaname()+addde.get(i).getPostsite());
                    listPop.add(entity_Sign);
                }
                dialog_List.dialogInit(listPop);
            }
        } catch (JSONException e) {
            System.out.println(e.toString());
        }
    }

    /**
     * Asks for the product's promotion rules; the reply opens the change screen for the row at
     * currentPos.
     */
    private void getProductZsong(String productid){

        params = new RequestParams();
        xhu= new XutilsHttpUtil(this, handlerHolder);
        params.addQueryStringParameter("comid", UserData.CompanyId(this));
        params.addQueryStringParameter("userid", UserData.UserId(this));
        params.addQueryStringParameter("productid",productid);
        xhu.xutilsHttp_3("account=PINDAN_MOBILE_CLIENT&act=Find_ProductYouhui&", "http://203.0.113.10:6013/tools/SignAPI.ashx?", params);
    }

    private void backProductZsong(String msg){
        try {
            JSONObject json1 = new JSONObject(msg);
            if(json1.getString("state").equals("false")){
                DialogFactory.showToast(this,json1.getString("msg"));
                return;
            }
            // An empty array opens the change screen with the row as it is.
            JSONArray json2 = json1.getJSONArray("data");
            if(json2.length()==0){
                Intent intent = new Intent(this, Activity_Order_Product_Change.class);
                intent.putExtra("src",src);
                intent.putExtra("data", list.get(currentPos));
                intent.putExtra("clientid",clientid);
                intent.putExtra("clientname",titleName.getText().toString());
                intent.putExtra("ywyname",ywyname);
                intent.putExtra("clientlat",clientlat);
                intent.putExtra("util",list.get(currentPos).getUnit3()+"×"+list.get(currentPos).getCount()+list.get(currentPos).getUnit1()+"/"+list.get(currentPos).getUnit4());
                startActivityForResult(intent, 1);
            }else{
                // Only the first rule in the array is copied onto the row before the change screen
                // opens.
                JSONObject data=json2.getJSONObject(0);
                list.get(currentPos).setLmonth(data.getString("lmonth"));
                list.get(currentPos).setLman(data.getString("lman"));
                list.get(currentPos).setLsong(data.getString("lsong"));
                list.get(currentPos).setMan(data.getString("man"));
                list.get(currentPos).setSong(data.getString("song"));
                list.get(currentPos).setStype(data.getString("stype"));
                list.get(currentPos).setYouhui(data.getString("youhui"));
                Intent intent = new Intent(this, Activity_Order_Product_Change.class);
                intent.putExtra("src",src);
                intent.putExtra("data", list.get(currentPos));
                intent.putExtra("clientid",clientid);
                intent.putExtra("clientlat",clientlat);
                intent.putExtra("clientname",titleName.getText().toString());
                intent.putExtra("ywyname",ywyname);
                intent.putExtra("util",list.get(currentPos).getUnit3()+"×"+list.get(currentPos).getCount()+list.get(currentPos).getUnit1()+"/"+list.get(currentPos).getUnit4());
                startActivityForResult(intent, 1);
            }
        } catch (JSONException e) {
            System.out.println(e.toString());
        }
    }

    // Recomputes the item's shown quantity and amount, taking gift, promotion and discount counts into account.
    private void changeItemTotleMoney(int position, TextView totleMoney, TextView totleCount, String smallType, String bigType) {
        // Rebuilds one row's shown quantity and amount and stores totalMoney and totalCount on the
        // row. The plain values below stand when no promotion flag is "1", and the later branches
        // overwrite them.
        daiShouMoney.clearFocus();
        // unittype "2" counts selectCount in large units and prices with price2; any other value
        // counts small units and prices with price1.
        if (list.get(position).getUnittype().equals("2")) {
            totleCount.setText(bigType);
            // Example: 5 large units with count 12 and price2 60 gives 60 small units and 300.
            int zongshuliang = Integer.parseInt(list.get(position).getSelectCount()) * Integer.parseInt(list.get(position).getCount());
            Float zongjin = Integer.parseInt(list.get(position).getSelectCount()) * Float.valueOf(list.get(position).getPrice2());
            totleMoney.setText(zongshuliang + smallType + "共" + Utils.getPoint2Num(String.valueOf(zongjin)) + "元");
            list.get(position).setTotalMoney(String.valueOf(zongjin));
            list.get(position).setTotalCount(list.get(position).getSelectCount());
            // Branch with other promotions plus a line discount.
            if ((list.get(position).getYhZengSong().equals("1") || list.get(position).getYhZengSongCom().equals("1") || list.get(position).getYhZengSongComToSale().equals("1") || list.get(position).getTypeposun().equals("1") ||
                    list.get(position).getYhCuXiao().equals("1") || list.get(position).getYhCu2Xiao().equals("1")) && list.get(position).getYhDisCount().equals("1")) {
                // Free units (salesman gift, company gift, posun, first promotion) are taken off
                // the count. ComToSale units are priced at zhekoustr1, second-promotion units at
                // zhekoustr2, discounted units at the line rate, and the rest at full price.
                int youhuiManCount = Integer.parseInt(list.get(position).getYhZengSongData()) + Integer.parseInt(list.get(position).getYhZengSongDataCom()) + Integer.parseInt(list.get(position).getPosuncount()) + Integer.parseInt(list.get(position).getYhCuXiaoData());
                int youhuiSongShangweiCount = Integer.parseInt(list.get(position).getYhZengSongDataComToSale());
                int youhui2Cgwz = Integer.parseInt(list.get(position).getYhCuXiao2Data());
                int youhuicishu = Integer.parseInt(list.get(position).getYhDisCountCount());
                Float youhuiOff = Float.valueOf(list.get(position).getYhDisCountData());
                // Example: 6 selected at 60 with 1 gift and 2 discounted at "8": 60×8/10×2 +
                // (6−1−2)×60 = 96 + 180 = 276, shown as 12 × 5 = 60 small units.
                int selectCount = Integer.parseInt(list.get(position).getCount()) * (Integer.parseInt(list.get(position).getSelectCount()) - youhuiManCount);
                Float price = Float.valueOf(list.get(position).getPrice2()) * youhuiOff / 10 * youhuicishu
                        + Float.valueOf(list.get(position).getPrice2()) * Float.valueOf(list.get(position).getZhekoustr1()) / 10 * youhuiSongShangweiCount
                        + Float.valueOf(list.get(position).getPrice2()) * Float.valueOf(list.get(position).getZhekoustr2()) / 10 * youhui2Cgwz
                        + (Integer.parseInt(list.get(position).getSelectCount()) - youhuiManCount - youhuicishu - youhuiSongShangweiCount-youhui2Cgwz) * Float.valueOf(list.get(position).getPrice2());
                totleMoney.setText(selectCount + smallType + "共" + Utils.getPoint2Num(String.valueOf(price)) + "元");
                list.get(position).setTotalMoney(Utils.getPoint2Num(String.valueOf(price)));
                // totalCount leaves out only the free units, so discounted and ComToSale units
                // still count as sold.
                list.get(position).setTotalCount(String.valueOf(Integer.parseInt(list.get(position).getSelectCount()) - youhuiManCount));
            } else if (list.get(position).getYhZengSong().equals("1") || list.get(position).getYhZengSongCom().equals("1") || list.get(position).getYhZengSongComToSale().equals("1") || list.get(position).getTypeposun().equals("1") ||
                    list.get(position).getYhCuXiao().equals("1") || list.get(position).getYhCu2Xiao().equals("1")) {
                // The same without a line discount. Example: 4 selected at 60 with 1 gift gives 3
                // × 60 = 180.
                int youhuiManCount = Integer.parseInt(list.get(position).getYhZengSongData()) + Integer.parseInt(list.get(position).getYhZengSongDataCom()) + Integer.parseInt(list.get(position).getPosuncount()) + Integer.parseInt(list.get(position).getYhCuXiaoData());
                int youhuiSongShangweiCount = Integer.parseInt(list.get(position).getYhZengSongDataComToSale());
                int youhui2Cgwz = Integer.parseInt(list.get(position).getYhCuXiao2Data());
                int selectCount = Integer.parseInt(list.get(position).getCount()) * (Integer.parseInt(list.get(position).getSelectCount()) - youhuiManCount);
                Float price = Float.valueOf(list.get(position).getPrice2()) * Float.valueOf(list.get(position).getZhekoustr1()) / 10 * youhuiSongShangweiCount
                        + Float.valueOf(list.get(position).getPrice2()) * Float.valueOf(list.get(position).getZhekoustr2()) / 10 * youhui2Cgwz
                        + (Integer.parseInt(list.get(position).getSelectCount()) - youhuiManCount - youhuiSongShangweiCount-youhui2Cgwz) * Float.valueOf(list.get(position).getPrice2());
                totleMoney.setText(selectCount + smallType + "共" + Utils.getPoint2Num(String.valueOf(price)) + "元");
                list.get(position).setTotalMoney(Utils.getPoint2Num(String.valueOf(price)));
                list.get(position).setTotalCount(String.valueOf(Integer.parseInt(list.get(position).getSelectCount()) - youhuiManCount));
            } else if (list.get(position).getYhDisCount().equals("1")) {
                // Discount only. Example: 5 selected at 60 with 2 at "8" gives 96 + 180 = 276, and
                // totalCount stays at 5.
                int youhuicishu = Integer.parseInt(list.get(position).getYhDisCountCount());
                Float youhuiOff = Float.valueOf(list.get(position).getYhDisCountData());
                int selectCount = Integer.parseInt(list.get(position).getSelectCount()) * Integer.parseInt(list.get(position).getCount());
                Float price = Float.valueOf(list.get(position).getPrice2()) * youhuiOff / 10 * youhuicishu + (Integer.parseInt(list.get(position).getSelectCount()) - youhuicishu) * Float.valueOf(list.get(position).getPrice2());
                totleMoney.setText(selectCount + smallType + "共" + Utils.getPoint2Num(String.valueOf(price)) + "元");
                list.get(position).setTotalMoney(Utils.getPoint2Num(String.valueOf(price)));
                list.get(position).setTotalCount(String.valueOf(Integer.parseInt(list.get(position).getSelectCount())));
            }

        } else {
            totleCount.setText(smallType);
            // Small units are shown split into large and small parts: 30 with count 12 shows as 2
            // large and 6 small, while 5 shows as 5 small.
            String shuliangStr = Integer.parseInt(list.get(position).getSelectCount()) / Integer.parseInt(list.get(position).getCount()) == 0 ? Integer.parseInt(list.get(position).getSelectCount()) % Integer.parseInt(list.get(position).getCount()) + smallType : Integer.parseInt(list.get(position).getSelectCount()) / Integer.parseInt(list.get(position).getCount()) + bigType + Integer.parseInt(list.get(position).getSelectCount()) % Integer.parseInt(list.get(position).getCount()) + smallType;
            // Every selected small unit is priced at price1 here.
            Float dayin = Float.parseFloat(list.get(position).getSelectCount()) * Float.parseFloat(list.get(position).getPrice1());
            totleMoney.setText(shuliangStr + "共" + Utils.getPoint2Num(String.valueOf(dayin)) + "元");
            list.get(position).setTotalMoney(String.valueOf(dayin));
            list.get(position).setTotalCount(list.get(position).getSelectCount());
            if ((list.get(position).getYhZengSong().equals("1") || list.get(position).getYhZengSongCom().equals("1") || list.get(position).getTypeposun().equals("1") || list.get(position).getYhZengSongComToSale().equals("1")
                    || list.get(position).getYhCuXiao().equals("1") || list.get(position).getYhCu2Xiao().equals("1")) && list.get(position).getYhDisCount().equals("1")) {
                // Small-unit version of the combined branch, with the same counts priced at
                // price1.
                int youhuiManCount = Integer.parseInt(list.get(position).getYhZengSongData()) + Integer.parseInt(list.get(position).getYhZengSongDataCom()) + Integer.parseInt(list.get(position).getYhCuXiaoData())
                        + Integer.parseInt(list.get(position).getPosuncount());
                int youhuicishu = Integer.parseInt(list.get(position).getYhDisCountCount());
                int youhuiSongShangweiCount = Integer.parseInt(list.get(position).getYhZengSongDataComToSale());
                int youhui2Cgwz = Integer.parseInt(list.get(position).getYhCuXiao2Data());
                Float youhuiOff = Float.valueOf(list.get(position).getYhDisCountData());
                // The shown quantity is the paid remainder split the same way; 25 selected minus 1
                // gift with count 12 shows as 2 large and 0 small.
                String daixiaoStr = (Integer.parseInt(list.get(position).getSelectCount()) - youhuiManCount) / Integer.parseInt(list.get(position).getCount()) == 0 ? (Integer.parseInt(list.get(position).getSelectCount()) - youhuiManCount) % Integer.parseInt(list.get(position).getCount()) + smallType : (Integer.parseInt(list.get(position).getSelectCount()) - youhuiManCount) / Integer.parseInt(list.get(position).getCount()) + bigType + (Integer.parseInt(list.get(position).getSelectCount()) - youhuiManCount) % Integer.parseInt(list.get(position).getCount()) + smallType;
                Float price = Float.valueOf(list.get(position).getPrice1()) * youhuiOff / 10 * youhuicishu
                        + Float.valueOf(list.get(position).getPrice1()) * Float.valueOf(list.get(position).getZhekoustr1()) / 10 * youhuiSongShangweiCount
                        + Float.valueOf(list.get(position).getPrice1()) * Float.valueOf(list.get(position).getZhekoustr2()) / 10 * youhui2Cgwz
                        + (Integer.parseInt(list.get(position).getSelectCount()) - youhuiManCount - youhuicishu - youhuiSongShangweiCount-youhui2Cgwz) * Float.valueOf(list.get(position).getPrice1());
                totleMoney.setText(daixiaoStr + "共" + Utils.getPoint2Num(String.valueOf(price)) + "元");
                list.get(position).setTotalMoney(Utils.getPoint2Num(String.valueOf(price)));
                list.get(position).setTotalCount(String.valueOf(Integer.parseInt(list.get(position).getSelectCount()) - youhuiManCount));

            } else if (list.get(position).getYhZengSong().equals("1") || list.get(position).getYhZengSongCom().equals("1") || list.get(position).getYhZengSongComToSale().equals("1") || list.get(position).getTypeposun().equals("1")
                    || list.get(position).getYhCuXiao().equals("1") || list.get(position).getYhCu2Xiao().equals("1")) {
                // Small-unit branch without a line discount.
                int youhuiManCount = Integer.parseInt(list.get(position).getYhZengSongData()) + Integer.parseInt(list.get(position).getYhZengSongDataCom()) + Integer.parseInt(list.get(position).getPosuncount()) + Integer.parseInt(list.get(position).getYhCuXiaoData());
                int youhuiSongShangweiCount = Integer.parseInt(list.get(position).getYhZengSongDataComToSale());
                int youhui2Cgwz = Integer.parseInt(list.get(position).getYhCuXiao2Data());
                String daixiaoStr = (Integer.parseInt(list.get(position).getSelectCount()) - youhuiManCount) / Integer.parseInt(list.get(position).getCount()) == 0 ? (Integer.parseInt(list.get(position).getSelectCount()) - youhuiManCount) % Integer.parseInt(list.get(position).getCount()) + smallType : (Integer.parseInt(list.get(position).getSelectCount()) - youhuiManCount) / Integer.parseInt(list.get(position).getCount()) + bigType + (Integer.parseInt(list.get(position).getSelectCount()) - youhuiManCount) % Integer.parseInt(list.get(position).getCount()) + smallType;
                Float price = Float.valueOf(list.get(position).getPrice1()) * Float.valueOf(list.get(position).getZhekoustr1()) / 10 * youhuiSongShangweiCount
                        + Float.valueOf(list.get(position).getPrice1()) * Float.valueOf(list.get(position).getZhekoustr2()) / 10 * youhui2Cgwz
                        + (Integer.parseInt(list.get(position).getSelectCount()) - youhuiManCount - youhuiSongShangweiCount-youhui2Cgwz) * Float.valueOf(list.get(position).getPrice1());
                totleMoney.setText(daixiaoStr + "共" + Utils.getPoint2Num(String.valueOf(price)) + "元");
                list.get(position).setTotalMoney(Utils.getPoint2Num(String.valueOf(price)));
                list.get(position).setTotalCount(String.valueOf(Integer.parseInt(list.get(position).getSelectCount()) - youhuiManCount));
            } else if (list.get(position).getYhDisCount().equals("1")) {
                // Small-unit discount only; the shown quantity is the full selection.
                int youhuicishu = Integer.parseInt(list.get(position).getYhDisCountCount());
                Float youhuiOff = Float.valueOf(list.get(position).getYhDisCountData());
                String daixiaoStr = Integer.parseInt(list.get(position).getSelectCount()) / Integer.parseInt(list.get(position).getCount()) == 0 ? Integer.parseInt(list.get(position).getSelectCount()) % Integer.parseInt(list.get(position).getCount()) + smallType : Integer.parseInt(list.get(position).getSelectCount()) / Integer.parseInt(list.get(position).getCount()) + bigType + Integer.parseInt(list.get(position).getSelectCount()) % Integer.parseInt(list.get(position).getCount()) + smallType;
                Float price = Float.valueOf(list.get(position).getPrice1()) * youhuiOff / 10 * youhuicishu + (Integer.parseInt(list.get(position).getSelectCount()) - youhuicishu) * Float.valueOf(list.get(position).getPrice1());
                totleMoney.setText(daixiaoStr + "共" + Utils.getPoint2Num(String.valueOf(price)) + "元");
                list.get(position).setTotalMoney(Utils.getPoint2Num(String.valueOf(price)));
                list.get(position).setTotalCount(String.valueOf(Integer.parseInt(list.get(position).getSelectCount())));
            }
        }
    }
	/**
	 * Asks the server which of the given products it reports for this customer's delivery address.
	 * ids holds one id or several comma-joined ids.
	 */
	private void addListData(String ids){
		this.ids = ids ;
		params = new RequestParams() ;
		xhu = new XutilsHttpUtil(this, handlerHolder);
		params.addQueryStringParameter("comid",  UserData.CompanyId(this));
		params.addQueryStringParameter("userid", UserData.UserId(this));
		params.addQueryStringParameter("customerid", clientid);
		params.addQueryStringParameter("wldzid",wldzid);
		params.addQueryStringParameter("productid", ids);
		xhu.xutilsHttp_4("account=PINDAN_MOBILE_CLIENT&act=Find_ProductByWldz&",
				"http://203.0.113.10:6013/tools/SignAPI.ashx?", params);
	}
	
	/**
	 * An empty report adds the picked products at once; otherwise the user chooses between adding
	 * anyway and viewing the details.
	 */
	private void backListData(String str){
		try {
			JSONObject  obj = new JSONObject(str) ;
			if (obj.getString("state").equals("false")) {
				DialogFactory.showToast(this, obj.getString("msg"));
			}else {
				Type type = new TypeToken<List<Entity_Select_Product_ById>>(){}.getType(); 
				ArrayList<Entity_Select_Product_ById> obj1s = new Gson().fromJson(obj.getString("data"), type);
				if (obj1s.isEmpty()) {
					addlist();
				}else {
					listthrem.clear() ; 
					// The reported products are matched by productid. Matches get guige, orderids
					// and a note built from category, series and attr, and are collected in
					// listthrem.
					for (int i = 0; i < listAdd.size(); i++) {
						for (int j = 0; j < obj1s.size(); j++) {
							if (obj1s.get(j).getProductid().equals(listAdd.get(i).getProductid())) {
								listAdd.get(i).setGuige(obj1s.get(j).getGuige());
								listAdd.get(i).setOrderids(obj1s.get(j).getOrderids()) ;
								listAdd.get(i).setBak(obj1s.get(j).getCategory() + "," + obj1s.get(j).getSeries() + "," + obj1s.get(j).getAttr());
								listAdd.get(i).setPosuncount("0");
								listAdd.get(i).setTypeposun("0");
								listthrem.add(listAdd.get(i)) ;
								break ;
							}
						}
					}
					Dialog_TiaoCenter dialog = new Dialog_TiaoCenter(this, "该区/县或省会城市已有其他客户销售过该产品，是否忽略市场保护仍然继续添加产品");
					dialog.setOkstr("仍然添加") ;
					dialog.setCancelstr("查看详情");
					dialog.dialog() ;
					dialog.setOnAlertListener(new Dialog_TiaoCenter.AlertListener1() {
						
						@Override
						public void ok() {
							// Adding anyway runs the same de-duplicated insert as the empty case.
							addlist() ;
						}
						
						@Override
						public void cancel() {
							// The details screen gets the matched products; onActivityResult case
							// 6 handles what comes back.
							Intent intent = new Intent(Activity_Order_Product_Select.this,Activity_OrderByProduct_List.class);
							intent.putExtra("data", listthrem) ;
							intent.putExtra("customerid", clientid) ;
							intent.putExtra("wldzid", wldzid) ;
							intent.putExtra("type", "2") ;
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
	 * Adds the picked products that are not yet in list, by id, at the top of list, listTemp and
	 * listAll, and resets their posun fields.
	 */
	private void addlist(){
	// 追加数据集
		if (listAdd.size() > 0) {
			// 数据去重
			for (int i = 0; i < list.size(); i++) {
			for (int j = 0; j < listAdd.size(); j++) { // 判断新增的数据重复去除
			if(listAdd.get(j).getId().equals(list.get(i).getId())){
			listAdd.remove(j);
			}
			}
			}
			// 追加不重复的剩余数据 0,多个
			if (listAdd.size() > 0) {// 有数据追加
			for (int i = 0; i < listAdd.size(); i++) {
			listAdd.get(i).setPosuncount("0");
			listAdd.get(i).setTypeposun("0");
			list.add(i, listAdd.get(i));
			listTemp.add(i, listAdd.get(i));
			listAll.add(i, listAdd.get(i)) ;
			}
	}
	}
	if (list.size() > 0) {
	noData.setVisibility(View.GONE);
	}
	totalLayout.setVisibility(View.VISIBLE);
	adapter.notifyDataSetChanged();
	}
	
	// 判断软键盘是否弹出
		private boolean isSoftShowing() {
			// 获取当属屏幕的高度
			int screenHeight = this.getWindow().getDecorView().getHeight();
			// 获取当前屏幕的显示区域
			Rect rect = new Rect();
			// Compares the decor view height with the bottom of the visible frame; any difference
			// counts as the keyboard showing.
			this.getWindow().getDecorView().getWindowVisibleDisplayFrame(rect);
			// 屏幕高度与显示区域底部的差值
			int heightDifference = screenHeight - rect.bottom;
			return heightDifference != 0;
		}
		
	// 清除当前产品已选的优惠及破损设置
	private void changeSelectCount(){
		// Clears every promotion on the row at currentPos. Flags go to "", except typeposun, which
		// goes back to "0"; the counts go to "0".
		if (list.get(currentPos).getYhZengSongComToSale().equals("1")) {
			list.get(currentPos).setYhZengSongComToSale("");
			list.get(currentPos).setYhZengSongDataComToSale("0");
		}
		if (list.get(currentPos).getYhZengSongCom().equals("1")) {
			list.get(currentPos).setYhZengSongDataCom("0");
			list.get(currentPos).setYhZengSongCom("");
		}
		if (list.get(currentPos).getYhCu2Xiao().equals("1")) {
			list.get(currentPos).setYhCuXiao2Data("0");
			list.get(currentPos).setYhCu2Xiao("");
		}
		if (list.get(currentPos).getYhCuXiao().equals("1")) {
			list.get(currentPos).setYhCuXiaoData("0");
			list.get(currentPos).setYhCuXiao("");
		}
		if (list.get(currentPos).getYhDisCount().equals("1")) {
			list.get(currentPos).setYhDisCountCount("0");
			list.get(currentPos).setYhDisCount("");
		}
		if (list.get(currentPos).getYhZengSong().equals("1")) {
			list.get(currentPos).setYhZengSongData("0");
			list.get(currentPos).setYhZengSong("");
		}
		if (list.get(currentPos).getTypeposun().equals("1")) {
			list.get(currentPos).setPosuncount("0");
			list.get(currentPos).setTypeposun("0");
		}
	}
	
	/**
	 * flag false means line discounts and the whole-order discount are both in play, so the user
	 * must confirm before the same-day check; cancelling re-enables save.
	 */
	private void saveClick(){
		if (flag) {
			checkRepatordebyid() ;
		}else {
			Dialog_Center dialog = new Dialog_Center(this, "\u60a8\u672c\u5355\u540c\u65f6\u9009\u62e9\u4e86\u5355\u54c1\u4f18\u60e0\u548c\u6574\u5355\u4f18\u60e0,\u662f\u5426\u7ee7\u7eed\u5f00\u5355\uff1f");
			dialog.dialog() ;
			dialog.setOnAlertListener(new Dialog_Center.AlertListener() {
				
				@Override
				public void ok() {
					checkRepatordebyid() ;
				}
				
				@Override
				public void cancel() {
					save.setEnabled(true);
				}
			});
		}
	}
	
	// 检查今日是否已为该客户开单
	private void checkRepatordebyid(){
		// Asks whether orders already exist for this customer; the reply arrives in
		// backCheckRepatordebyid.
		params = new RequestParams() ;
		xhu = new XutilsHttpUtil(this, handlerHolder);
		params.addQueryStringParameter("comid",  UserData.CompanyId(this));
		params.addQueryStringParameter("customerid", clientid);
		xhu.xutilsHttp_9("account=PINDAN_MOBILE_CLIENT&act=Check_RepeatorderByCid&",
				"http://203.0.113.10:6013/tools/SignAPI.ashx?", params);
	}
	
	/**
	 * Non-empty data holds the ids of existing orders. The user can continue or open them in
	 * Activity_Sale_Slip, which leaves this screen unchanged.
	 */
	private void backCheckRepatordebyid(String str){
		try {
			JSONObject  obj = new JSONObject(str) ;
			if (obj.getString("state").equals("false")) {
				DialogFactory.showDialog(this, obj.getString("msg"));
			}else {
				final String orderids = obj.getString("data") ;
				if (!Utils.isEmpty(obj.getString("data"))) {
					Dialog_TiaoCenter dialog = new Dialog_TiaoCenter(this, "\u60a8\u4eca\u65e5\u5df2\u4e3a\u8be5\u5ba2\u6237\u5f00\u5355,\u662f\u5426\u7ee7\u7eed\u5f00\u5355\uff1f");
					dialog.setOkstr("\u786e\u5b9a") ;
					dialog.setCancelstr("查看详情");
					dialog.dialog() ;
					dialog.setOnAlertListener(new Dialog_TiaoCenter.AlertListener1() {
						
						@Override
						public void ok() {
							// Continuing: unless orderType is one of the two escaped labels, an
							// empty wldzid triggers the address lookup with wldztype "1", whose
							// reply resumes with getProSelectInfo.
							if (!orderType.getText().toString().equals("\u5ba2\u6237\u81ea\u63d0")
									&& !orderType.getText().toString().equals("\u9000\u8d27")) {
								if (Utils.isEmpty(wldzid)) {
									wldztype = "1" ;
									getAddressListHttp() ;
								}else {
									getProSelectInfo() ;
								}
							}else {
								getProSelectInfo() ;
							}
						}
						
						@Override
						public void cancel() {
							Intent intent = new Intent();
							intent.setClass(Activity_Order_Product_Select.this, Activity_Sale_Slip.class);
							intent.putExtra("orderid", orderids) ;
							intent.putExtra("ftype", "yikaidan") ;
							startActivity(intent);
						}
					});
				}else if (!orderType.getText().toString().equals("\u5ba2\u6237\u81ea\u63d0")
						&& !orderType.getText().toString().equals("\u9000\u8d27")) {
					// Without existing orders the chain continues the same way without asking.
					if (Utils.isEmpty(wldzid)) {
						wldztype = "1" ;
						getAddressListHttp() ;
					}else {
						getProSelectInfo() ;
					}
				}else {
					getProSelectInfo() ;
				}
			}
		} catch (JSONException e) {
			System.out.println(e.toString());
		}
	}
	
	// 检查业务员欠款预警
	private void checkQianKuan(String str){
		// Sends the owed amount, as qianfei, and the salesman id for the debt warning check.
		params = new RequestParams() ;
		xhu = new XutilsHttpUtil(this, handlerHolder);
		params.addQueryStringParameter("comid",  UserData.CompanyId(this));
		params.addQueryStringParameter("userid", UserData.UserId(this));
		params.addQueryStringParameter("ywyid", salesid);
		params.addQueryStringParameter("qianfei", str);
		xhu.xutilsHttp_7("account=PINDAN_MOBILE_CLIENT&act=Check_QkYujingByYwyid&",
				"http://203.0.113.10:6013/tools/SignAPI.ashx?", params);
	}
	
	/**
	 * A failure whose msg contains the escaped phrase is a warning the user may override; any
	 * other failure ends the chain with a long toast.
	 */
	private void backCheckQianKuan(String str){
		try {
			JSONObject  obj = new JSONObject(str) ;
			if (obj.getString("state").equals("false")) {
				if (obj.getString("msg").contains("\u52a0\u4e0a\u672c\u5355\u6b20\u6b3e\u540e")) {
					Dialog_TiaoCenter dialog = new Dialog_TiaoCenter(this, obj.getString("msg"));
					dialog.setOkstr("\u7ee7\u7eed\u63d0\u4ea4") ;
					dialog.setCancelstr("\u8fd4\u56de\u8c03\u6574");
					dialog.dialog() ;
					dialog.setOnAlertListener(new Dialog_TiaoCenter.AlertListener1() {
						
						@Override
						public void ok() {
							saveClick() ;
						}
						
						@Override
						public void cancel() {
						}
					});
				}else {
					DialogFactory.showToastLong(this, obj.getString("msg"));
				}
			}else {
				// Success continues with saveClick.
				saveClick() ;
			}
		} catch (JSONException e) {
			System.out.println(e.toString());
		}
	}

    /**
     * Builds the orderdetail string: for every selected row, one comma-separated entry per active
     * promotion plus one for the remaining paid units. Each entry has twelve "_"-separated fields:
     * id, unit price, unit, quantity, amount, kind code, rate, xsprice1, xsprice2, unittype and
     * two trailing fields.
     */
    private String getorderSelect() {
        // Reorders list first so the entries come out in selection order; this also reorders the
        // rows on screen.
        getTopfromAll();
        String result = "";
        for (int i = 0; i < list.size(); i++) {
            if (!list.get(i).getSelectCount().equals("0")) {

                // Large-unit rows use price2 and unit4; all others use price1 and unit1.
                if (list.get(i).getUnittype().equals("2")) {
                    // Kind codes: 1 for YhZengSong, 2 YhDisCount, 3 YhZengSongCom, 4
                    // YhZengSongComToSale, 5 YhCuXiao, 6 YhCu2Xiao, 8 Typeposun, and 0 for the
                    // paid remainder.
                    if (list.get(i).getYhZengSong().equals("1")) {
                        result += list.get(i).getId() + "_" + "0_" +
                                list.get(i).getUnit4() + "_" +
                                list.get(i).getYhZengSongData() + "_" +
                                "0_1_0_" +
                                list.get(i).getXsprice1() + "_" +
                                list.get(i).getXsprice2() + "_" +
                                list.get(i).getUnittype() + "_" +
                                "0_0" +
                                "," + "";
                    }
                    if (list.get(i).getYhDisCount().equals("1")) {
                        // Prices are float products joined into the string, so price2 60 at "8"
                        // gives "48.0" per unit and "96.0" for 2 units.
                        int d = Integer.parseInt(list.get(i).getYhDisCountCount());
                        result += list.get(i).getId() + "_" +
                                (Float.parseFloat(list.get(i).getPrice2()) * Float.parseFloat(list.get(i).getYhDisCountData()) / 10) + "_" +
                                list.get(i).getUnit4() + "_" +
                                d + "_" +
                                (Float.parseFloat(list.get(i).getPrice2()) * Float.parseFloat(list.get(i).getYhDisCountData()) / 10 * d) + "_" +
                                "2_" +
                                list.get(i).getYhDisCountData() + "_" +
                                list.get(i).getXsprice1() + "_" +
                                list.get(i).getXsprice2() + "_" +
                                list.get(i).getUnittype() + "_" +
                                "0_0" +
                                "," + "";
                    }
                    if (list.get(i).getYhZengSongCom().equals("1")) {
                        result += list.get(i).getId() + "_" + "0_" +
                                list.get(i).getUnit4() + "_" +
                                list.get(i).getYhZengSongDataCom() + "_" +
                                "0_3_0_" +
                                list.get(i).getXsprice1() + "_" +
                                list.get(i).getXsprice2() + "_" +
                                list.get(i).getUnittype() + "_" +
                                "0_0" +
                                "," + "";
                    }
                    if (list.get(i).getYhZengSongComToSale().equals("1")) {
                        int d = Integer.parseInt(list.get(i).getYhZengSongDataComToSale());
                        result += list.get(i).getId() + "_" +
                                (Float.parseFloat(list.get(i).getPrice2()) * Float.parseFloat(list.get(i).getZhekoustr1()) / 10) + "_" +
                                list.get(i).getUnit4() + "_" +
                                d + "_" +
                                (d * Float.parseFloat(list.get(i).getPrice2()) * Float.parseFloat(list.get(i).getZhekoustr1()) / 10) + "_" +
                                "4_" +
                                list.get(i).getZhekoustr1() + "_" +
                                list.get(i).getXsprice1() + "_" +
                                list.get(i).getXsprice2() + "_" +
                                list.get(i).getUnittype() + "_" +
                                "0_0" +
                                "," + "";
                    }
                    //单品促销
                    if (list.get(i).getYhCuXiao().equals("1")) {
                        // The two promotion kinds carry pxianzhi and pbak in the trailing fields
                        // instead of "0_0".
                        result += list.get(i).getId() + "_" +
                                "0_" +
                                list.get(i).getUnit4() + "_" +
                                list.get(i).getYhCuXiaoData() + "_" +
                                "0_5_0_" +
                                list.get(i).getXsprice1() + "_" +
                                list.get(i).getXsprice2() + "_" +
                                list.get(i).getUnittype() + "_" +
                                getMsgFrom(list.get(i).getPxianzhi()) + "_" +
                                getMsgFrom(list.get(i).getPbak()) + "," + "";
                    }
                    //单品促销2
                    if (list.get(i).getYhCu2Xiao().equals("1")) {
                        result += list.get(i).getId() + "_" +
                                (Float.parseFloat(list.get(i).getPrice2()) * Float.parseFloat(list.get(i).getZhekoustr2()) / 10) + "_" +
                                list.get(i).getUnit4() + "_" +
                                list.get(i).getYhCuXiao2Data() + "_" +
                                (Float.parseFloat(list.get(i).getYhCuXiao2Data()) * Float.parseFloat(list.get(i).getPrice2()) * Float.parseFloat(list.get(i).getZhekoustr2()) / 10) + "_" +
                                "6_" +
                                list.get(i).getZhekoustr2() + "_" +
                                list.get(i).getXsprice1() + "_" +
                                list.get(i).getXsprice2() + "_" +
                                list.get(i).getUnittype() + "_" +
                                getMsgFrom(list.get(i).getPxianzhi()) + "_" +
                                getMsgFrom(list.get(i).getPbak()) + "," + "";
                    }
                    if (list.get(i).getTypeposun().equals("1")) {
                        result += list.get(i).getId() + "_" +
                                "0_" +
                                list.get(i).getUnit4() + "_" +
                                list.get(i).getPosuncount() + "_" +
                                "0_8_0_" +
                                list.get(i).getXsprice1() + "_" +
                                list.get(i).getXsprice2() + "_" +
                                list.get(i).getUnittype() + "_" +
                                "0_0" +
                                "," + "";
                    }
                    int zs1 = Integer.parseInt(list.get(i).getYhZengSongData());
                    int zs1o = Integer.parseInt(list.get(i).getYhDisCountCount());
                    int zs3 = Integer.parseInt(list.get(i).getYhZengSongDataCom());
                    int zs4 = Integer.parseInt(list.get(i).getYhZengSongDataComToSale());
                    int zs5 = Integer.parseInt(list.get(i).getYhCuXiaoData());
                    int zs8 = Integer.parseInt(list.get(i).getPosuncount());
                    int zs6 = Integer.parseInt(list.get(i).getYhCuXiao2Data());
                    // The remainder takes every promotion count off the selection. Example: 5
                    // selected with 2 discounted at 60 leaves 3, giving
                    // "id_60_<unit4>_3_180.0_0_10_…".
                    int d = Integer.parseInt(list.get(i).getSelectCount()) - zs1 - zs1o - zs8 - zs3 - zs4 - zs5 - zs6;
                    // A row fully taken up by promotions writes no remainder entry.
                    if (d > 0) {
                        result += list.get(i).getId() + "_" +
                                list.get(i).getPrice2() + "_" +
                                list.get(i).getUnit4() + "_" +
                                d + "_" +
                                (d * Float.parseFloat(list.get(i).getPrice2())) + "_" +
                                "0_" +
                                "10_" +
                                list.get(i).getXsprice1() + "_" +
                                list.get(i).getXsprice2() + "_" +
                                list.get(i).getUnittype() + "_" +
                                "0_0" +
                                "," + "";
                    }
                } else {
                    if (list.get(i).getYhZengSong().equals("1")) {
                        result += list.get(i).getId() + "_" + "0_" +
                                list.get(i).getUnit1() + "_" +
                                list.get(i).getYhZengSongData() + "_" +
                                "0_1_0_" +
                                list.get(i).getXsprice1() + "_" +
                                list.get(i).getXsprice2() + "_" +
                                list.get(i).getUnittype() + "_" +
                                "0_0" +
                                "," + "";
                    }
                    if (list.get(i).getYhDisCount().equals("1")) {
                        int d = Integer.parseInt(list.get(i).getYhDisCountCount());
                        result += list.get(i).getId() + "_" +
                                (Float.parseFloat(list.get(i).getPrice1()) * Float.parseFloat(list.get(i).getYhDisCountData()) / 10) + "_" +
                                list.get(i).getUnit1() + "_" +
                                d + "_" +
                                (Float.parseFloat(list.get(i).getPrice1()) * Float.parseFloat(list.get(i).getYhDisCountData()) / 10 * d) + "_" +
                                "2_" +
                                list.get(i).getYhDisCountData() + "_" +
                                list.get(i).getXsprice1() + "_" +
                                list.get(i).getXsprice2() + "_" +
                                list.get(i).getUnittype() + "_" +
                                "0_0" +
                                "," + "";
                    }
                    if (list.get(i).getYhZengSongCom().equals("1")) {
                        result += list.get(i).getId() + "_" + "0_" +
                                list.get(i).getUnit1() + "_" +
                                list.get(i).getYhZengSongDataCom() + "_" +
                                "0_3_0_" +
                                list.get(i).getXsprice1() + "_" +
                                list.get(i).getXsprice2() + "_" +
                                list.get(i).getUnittype() + "_0_" +
                                "0" + "," + "";
                        LogUtils.e(result + "111111111111");
                    }
                    if (list.get(i).getYhZengSongComToSale().equals("1")) {
                        int d = Integer.parseInt(list.get(i).getYhZengSongDataComToSale());
                        result += list.get(i).getId() + "_" +
                                (Float.parseFloat(list.get(i).getPrice1()) * Float.parseFloat(list.get(i).getZhekoustr1()) / 10) + "_" +
                                list.get(i).getUnit1() + "_" +
                                d + "_" +
                                (d * Float.parseFloat(list.get(i).getPrice1()) * Float.parseFloat(list.get(i).getZhekoustr1()) / 10) + "_" +
                                "4_" +
                                list.get(i).getZhekoustr1() + "_" +
                                list.get(i).getXsprice1() + "_" +
                                list.get(i).getXsprice2() + "_" +
                                list.get(i).getUnittype() + "_" +
                                "0_0" +
                                "," + "";
                        LogUtils.e(result + "22222222");
                    }
                    //单品促销
                    if (list.get(i).getYhCuXiao().equals("1")) {
                        result += list.get(i).getId() + "_" +
                                "0_" +
                                list.get(i).getUnit1() + "_" +
                                list.get(i).getYhCuXiaoData() + "_" +
                                "0_5_0_" +
                                list.get(i).getXsprice1() + "_" +
                                list.get(i).getXsprice2() + "_" +
                                list.get(i).getUnittype() + "_" +
                                getMsgFrom(list.get(i).getPxianzhi()) + "_" +
                                getMsgFrom(list.get(i).getPbak()) + "," + "";
                    }
                    //单品促销2
                    if (list.get(i).getYhCu2Xiao().equals("1")) {
                        result += list.get(i).getId() + "_" +
                                (Float.parseFloat(list.get(i).getPrice1()) * Float.parseFloat(list.get(i).getZhekoustr2()) / 10) + "_" +
                                list.get(i).getUnit1() + "_" +
                                list.get(i).getYhCuXiao2Data() + "_" +
                                (Float.parseFloat(list.get(i).getYhCuXiao2Data()) * Float.parseFloat(list.get(i).getPrice1()) * Float.parseFloat(list.get(i).getZhekoustr2()) / 10) + "_" +
                                "6_" +
                                list.get(i).getZhekoustr2() + "_" +
                                list.get(i).getXsprice1() + "_" +
                                list.get(i).getXsprice2() + "_" +
                                list.get(i).getUnittype() + "_" +
                                getMsgFrom(list.get(i).getPxianzhi()) + "_" +
                                getMsgFrom(list.get(i).getPbak()) + "," + "";
                    }
                    if (list.get(i).getTypeposun().equals("1")) {
                        result += list.get(i).getId() + "_" +
                                "0_" +
                                list.get(i).getUnit1() + "_" +
                                list.get(i).getPosuncount() + "_" +
                                "0_8_0_" +
                                list.get(i).getXsprice1() + "_" +
                                list.get(i).getXsprice2() + "_" +
                                list.get(i).getUnittype() + "_" +
                                "0_0" + "," + "";
                    }
                    int zs1 = Integer.parseInt(list.get(i).getYhZengSongData());//计算买赠数量
                    int zs1o = Integer.parseInt(list.get(i).getYhDisCountCount());//计算优惠数量
                    int zs3 = Integer.parseInt(list.get(i).getYhZengSongDataCom());
                    int zs4 = Integer.parseInt(list.get(i).getYhZengSongDataComToSale());
                    int zs5 = Integer.parseInt(list.get(i).getYhCuXiaoData());
                    int zs6 = Integer.parseInt(list.get(i).getYhCuXiao2Data());
                    int zs8 = Integer.parseInt(list.get(i).getPosuncount());

                    int d = Integer.parseInt(list.get(i).getSelectCount()) - zs1 - zs1o - zs8 - zs3 - zs4 - zs5 - zs6;//计算正品数量

                    if (d > 0) {
                        result += list.get(i).getId() + "_" +
                                list.get(i).getPrice1() + "_" +
                                list.get(i).getUnit1() + "_" +
                                d + "_" +
                                (d * Float.parseFloat(list.get(i).getPrice1())) + "_" +
                                "0_" + "10_" +
                                list.get(i).getXsprice1() + "_" +
                                list.get(i).getXsprice2() + "_" +
                                list.get(i).getUnittype() + "_" +
                                "0_0" +
                                "," + "";
                    }
                }
            }
        }
        // Cuts the trailing comma, so at least one entry must have been written.
        return result.substring(0, result.length() - 1);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Drops queued messages for this screen's handler, and clearing ispay makes later replies
        // no-ops in both handlers.
        if (handlerHolder != null)
            handlerHolder.removeCallbacksAndMessages(null);
        ispay = false;
        // Only the helper from the most recent request is finished.
        if (xhu != null)
            xhu.httpFinish();
    }

    /**
     * Saves the order directly; used for returns. jiesuan is the orderdetail string.
     */
    public void saveHttp(String jiesuan) {
        // The handler dismisses this dialog when the reply arrives as code 208.
        dialog = DialogFactory.loadDialogBlack(Activity_Order_Product_Select.this, getString(R.string.isSaveing));
        xhu = new XutilsHttpUtil(Activity_Order_Product_Select.this, handlerHolder);
        params = new RequestParams();
        params.addQueryStringParameter("id", "");
        params.addQueryStringParameter("comid", UserData.CompanyId(this));
        params.addQueryStringParameter("userid", salesid);
        params.addQueryStringParameter("createid", UserData.UserId(this));
        params.addQueryStringParameter("customerid", clientid);
        params.addQueryStringParameter("sendtype", orderType.getText().toString());
        params.addQueryStringParameter("tdetail", wuliuinfotet);
        params.addQueryStringParameter("allmoney", totalPrice.getText().toString());
        params.addQueryStringParameter("count", "");
        params.addQueryStringParameter("bak", remarks.getText().toString());
        params.addQueryStringParameter("pickupuserid", "");
        if (Utils.isEmpty(youHuiStr))
            youHuiStr = "10";
        // An unset discount is sent as "10".
        params.addQueryStringParameter("zdata", youHuiStr);
        params.addQueryStringParameter("mol", moLing.getText().toString());
        // orderdetail goes in the request body and everything else in the query string.
        params.addBodyParameter("orderdetail", jiesuan);
        params.addQueryStringParameter("ftype", "0");
        if (addName != null)
            params.addQueryStringParameter("wuliudz", addName);
        // Fixed "state" "9" and "ftype" "0" accompany every saved order.
        params.addQueryStringParameter("state", "9");
        params.addQueryStringParameter("wldzid", wldzid);
        params.addQueryStringParameter("wuliuid", wuliuId);
        params.addQueryStringParameter("yuetype", yuet);
        xhu.xutilsHttp_8("account=ACCOUNT_ID_PLACEHOLDER&" +
                "act=Save_Order&", "http://203.0.113.10:6013/tools/SignAPI.ashx?", params);
    }

    /**
     * Success holds the new order id and opens Activity_Sale_Slipjilu before closing; failure
     * re-enables save and shows the message.
     */
    private void saveBackInfo(String work) {
        try {
            JSONObject object = new JSONObject(work);
            if (object.getString("state").equals("false")) {
                DialogFactory.dialogDismiss(Activity_Order_Product_Select.this, dialog);
                save.setEnabled(true);
                // A message containing "完善" opens the client editor with request code 3 instead of
                // a dialog.
                if (object.getString("msg").contains("完善")) {
                    Intent intent = new Intent(Activity_Order_Product_Select.this, Activity_Client_BianJi.class);
                    intent.putExtra("clientid", clientid);
                    intent.putExtra("data", entity);
                    intent.putExtra("bianjistate", "2");
                    startActivityForResult(intent, 3);
                } else if (object.getString("msg").contains("不能重复赠送")) {
                    DialogFactory.showDialog(Activity_Order_Product_Select.this, object.getString("msg"));
                } else {
                    DialogFactory.showDialog(Activity_Order_Product_Select.this, object.getString("msg"));
                }
            } else {
                orderid = object.getString("data");
                Intent intent = new Intent(Activity_Order_Product_Select.this, Activity_Sale_Slipjilu.class);
                intent.putExtra("src", "2");
                intent.putExtra("orderid", orderid);
                startActivity(intent);
                finish();
            }
        } catch (JSONException e) {
            System.out.println(e.toString());
        }
    }

    /**
     * Puts selected rows first, ordered by barcode, which is the selection order, and keeps
     * unselected rows after them in their previous order.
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
        // Barcodes are parsed as integers with empty treated as 0. Collections.sort is stable, so
        // equal barcodes keep their order.
        Collections.sort(listYes, new Comparator<Entity_Client>() {
            @Override
            @SuppressLint("UseValueOf")
            public int compare(Entity_Client first, Entity_Client second) {
                Integer id1 = new Integer(Utils.nullToZero(first.getBarcode()));
                Integer id2 = new Integer(Utils.nullToZero(second.getBarcode()));
                return id1.compareTo(id2);
            }
        });
        // list is refilled in place because the adapter holds this object.
        list.clear();
        list.addAll(listYes);
        list.addAll(listNoSelect);
        adapter.notifyDataSetChanged();
        // Dismisses the dialog that the topLayout tap shows; elsewhere this has no dialog to
        // close.
        DialogFactory.dialogDismiss(Activity_Order_Product_Select.this, dialog);
    }

    /**
     * Empty pxianzhi or pbak become "0", so those orderdetail fields are never empty.
     */
    private String getMsgFrom(String str) {
        if (Utils.isEmpty(str))
            str = "0";
        return str;
    }

    /**
     * List adapter over the list it was constructed with. It keeps that reference rather than
     * copying it. It has its own handler, separate from the activity's.
     *
	 * Adapter for the product list. Rows are edited in place: count, unit, promotions and
	 * selection order live on the Entity_Client items.
     *
     * Adapter for the product list that also receives the reply to the sales-history request and
     * applies a one-unit increase to the item at currentPos.
     */
    public class Adapter_Product_List extends BaseAdapter implements HandlerUtils.OnReceiveMessageListener {
        /**
         * Used for inflating rows, showing dialogs and building the adapter's requests.
         */
        private Context context = null;
        private List<Entity_Client> list = null;
        /**
         * Menu labels for tracking manual price changes and viewing the log of those changes.
         */
		// 产品项长按菜单
        private String[] moreArray = {"手动修改价格跟踪", "查看手动修改价格跟踪日志"};
        /**
         * This field hides the activity's handlerHolder inside the adapter, so checkTuiData's
         * reply goes to the adapter's handlerMessage.
         */
        private HandlerUtils.HandlerHolder handlerHolder = null;

        /**
         * Stores the activity's list without copying it, so edits here and in the activity act on
         * the same rows.
         */
        public Adapter_Product_List(Context context, List<Entity_Client> list) {
            this.context = context;
            this.list = list;
            this.handlerHolder = new HandlerUtils.HandlerHolder(this);
        }


        @Override
        public int getCount() {
            return list.size();
        }

        @Override
        public Object getItem(int position) {
            return list.get(position);
        }


		/**
		 * Rebuilds a row from its Entity_Client fields and attaches fresh listeners that capture
		 * position.
		 */
		@Override
		public View getView(final int position, View convertView,
				ViewGroup parent) {
			ViewHolder holder = null;
			View view = null;
			if (convertView == null) {
				view = LayoutInflater.from(context).inflate(
						R.layout.adapter_product_list, null);
				holder = new ViewHolder();
				holder.proImg = (ImageView) view.findViewById(R.id.img);
				holder.countLayout = (LinearLayout) view
						.findViewById(R.id.countLayout);
				holder.name = (TextView) view.findViewById(R.id.name);
				holder.minPrice = (TextView) view.findViewById(R.id.minPrice);
				holder.maxPrice = (TextView) view.findViewById(R.id.maxPrice);
				holder.unit = (TextView) view.findViewById(R.id.unit);
				holder.addImg = (ImageView) view.findViewById(R.id.addImg);
				holder.reduceImg = (ImageView) view.findViewById(R.id.reduceImg);
				holder.minImg = (ImageView) view.findViewById(R.id.minImg);
				holder.maxImg = (ImageView) view.findViewById(R.id.maxImg);
				holder.countText = (TextView) view.findViewById(R.id.countText);
				holder.countUnit = (TextView) view.findViewById(R.id.countUnit);
				holder.type = (TextView) view.findViewById(R.id.type);
				holder.totalText = (TextView) view.findViewById(R.id.totalText);
				holder.linearLayout = (LinearLayout) view
						.findViewById(R.id.infoLayout);
				holder.linearLayout1 = (LinearLayout) view
						.findViewById(R.id.linearLayout1);
				holder.relativeLayout = (RelativeLayout) view
						.findViewById(R.id.RelativeLayout01);

				view.setTag(holder);
			} else {
				view = convertView;
				holder = (ViewHolder) view.getTag();
			}
			// Recycled views keep their old visibility, so the count area is hidden here and shown
			// below only for rows with a count.
			holder.reduceImg.setVisibility(View.INVISIBLE);
			holder.countLayout.setVisibility(View.INVISIBLE);
			holder.totalText.setVisibility(View.INVISIBLE);
			holder.name.setText(list.get(position).getName());
			// An xsprice1 of "0" means no saved price, so the list price is shown. The factory
			// price per large unit is cjprice1 × count.
			if (list.get(position).getXsprice1().equals("0")) {// 新价格为0时显示原价格
				holder.minPrice.setText(list.get(position).getPrice1() + "元/"
						+ list.get(position).getUnit1() + "(厂价:"
						+ list.get(position).getCjprice1() + "元/"
						+ list.get(position).getUnit1() + ")");
			} else {
				holder.minPrice.setText(list.get(position).getXsprice1() + "元/"
						+ list.get(position).getUnit1() + "(厂价:"
						+ list.get(position).getCjprice1() + "元/"
						+ list.get(position).getUnit1() + ")");
			}
			if (list.get(position).getXsprice2().equals("0")) {
				// 厂价:当前*数量
				holder.maxPrice.setText(list.get(position).getPrice2() + "元/"
						+ list.get(position).getUnit4() + "(厂价:"
						+ Utils.mul(list.get(position).getCjprice1(), list.get(position).getCount())
						 + "元/" + list.get(position).getUnit4() + ")");
			} else {
				holder.maxPrice.setText(list.get(position).getXsprice2() + "元/"
						+ list.get(position).getUnit4() + "(厂价:"
						+ Utils.mul(list.get(position).getCjprice1(), list.get(position).getCount())
						+ "元/" + list.get(position).getUnit4() + ")");
			}

			holder.unit.setText(list.get(position).getUnit3() + "×"
					+ list.get(position).getCount() // 单位
					+ list.get(position).getUnit1() + "/"
					+ list.get(position).getUnit4());
			// unittype "2" ticks the large-unit box; any other value ticks the small one.
			if (!list.get(position).getUnittype().equals("2")) {// 2：大单位选中，其他：小单位选中
				holder.minImg.setImageResource(R.drawable.img_checkbox_check);
				holder.maxImg.setImageResource(R.drawable.img_checkbox_uncheck);
			} else {
				holder.maxImg.setImageResource(R.drawable.img_checkbox_check);
				holder.minImg
						.setImageResource(R.drawable.img_checkbox_uncheck);
			}

			String unit1 = list.get(position).getUnit1();
			String unit2 = list.get(position).getUnit4();

			// Rows with any promotion flag show a summary of the promotions in the row's unit;
			// otherwise the metric of the active sort column is shown.
			if (list.get(position).getYhZengSong().equals("1")
					|| list.get(position).getYhDisCount().equals("1")
					|| list.get(position).getYhZengSongCom().equals("1")
					|| list.get(position).getYhZengSongComToSale().equals("1")
					|| list.get(position).getYhCuXiao().equals("1")
					|| list.get(position).getTypeposun().equals("1")
					|| list.get(position).getYhCu2Xiao().equals("1")) {
				holder.type.setText("优惠:含");

				String unit = unit1;// 默认小单位
				if (list.get(position).getUnittype().equals("2"))
					unit = unit2;// 获取选择价格单位
				// With the discount flag on but no other promotion and a discount count of 0, the
				// text is cleared, so an unused discount shows nothing.
				if (list.get(position).getYhDisCount().equals("1")) {
					// 打折
					if (list.get(position).getYhZengSong().equals("1")
							|| list.get(position).getYhZengSongCom().equals("1")
							|| list.get(position).getYhZengSongComToSale().equals("1")
							|| list.get(position).getYhCuXiao().equals("1")
							|| list.get(position).getYhCu2Xiao().equals("1")
							|| Integer.parseInt(Utils.nullToZero(list.get(position).getYhDisCountCount())) != 0)
						holder.type.setText(holder.type.getText().toString() + list.get(position).getYhDisCountCount() + 
								unit + list.get(position).getYhDisCountData() + "折");
						else
						holder.type.setText("");
				}
				if (list.get(position).getYhZengSong().equals("1")) {
					// 赠送
					holder.type.setText(holder.type.getText().toString() + " "
							+ list.get(position).getYhZengSongData() + unit
							+ "业务员赠送客户");
				}
				if (list.get(position).getYhZengSongCom().equals("1")) {
					// 公司赠送
					holder.type.setText(holder.type.getText().toString() + " "
							+ list.get(position).getYhZengSongDataCom() + unit
							+ "公司赠送客户");
				}
				if (list.get(position).getYhZengSongComToSale().equals("1")) {
					// 公司赠送业务员
					holder.type.setText(holder.type.getText().toString() + " "
							+ list.get(position).getYhZengSongDataComToSale()
							+ unit + "公司赠送业务员");
				}
				if (list.get(position).getYhCuXiao().equals("1")) {
					// 促销
					holder.type.setText(holder.type.getText().toString() + " "
							+ list.get(position).getYhCuXiaoData() + unit
							+ "促销礼品或试用品赠给客户");
				}
				if (list.get(position).getYhCu2Xiao().equals("1")) {
					holder.type.setText(holder.type.getText().toString() + " "
							+ list.get(position).getYhCuXiao2Data() + unit
							+ "促销礼品或试用品赠给业务员");
				}
				if (list.get(position).getTypeposun().equals("1")) {
					// 破损/其他补发
					holder.type.setText(holder.type.getText().toString() + " "
							+ list.get(position).getPosuncount() + unit
							+ "为破损补发或其他补发");
				}
			} else {
				// realcount rows show realcount2 when the large unit is chosen; with no sort
				// chosen the text is empty.
				if (selectType.equals("sellmoney")) {
					// 销售额
					holder.type.setText(list.get(position).getSellmoney());
				} else if (selectType.equals("sellcount")) {
					// 销量
					holder.type.setText(list.get(position).getSellcount());
				} else if (selectType.equals("sellhz")) {
					// 销量折合
					holder.type.setText(list.get(position).getSellhz());
				} else if (selectType.equals("yuejunmoney")) {
					// 月均销售额
					holder.type.setText(list.get(position).getYuejunmoney());
				} else if (selectType.equals("kucun")) {
					// 库存
					holder.type.setText(list.get(position).getKucun());
				} else if (selectType.equals("realcount")) {
					// 实时销量
					if (list.get(position).getUnittype().equals("2"))
						holder.type.setText(list.get(position).getRealcount2());
					else
						holder.type.setText(list.get(position).getRealcount());
				} else {
					holder.type.setText("");
				}
			}
			// The count area appears only for a non-empty count other than "0".
			if (!Utils.isEmpty(list.get(position).getSelectCount()) &&
					!list.get(position).getSelectCount().equals("0")) {
				holder.countLayout.setVisibility(View.VISIBLE);
				holder.reduceImg.setVisibility(View.VISIBLE);
				holder.totalText.setVisibility(View.VISIBLE);
				// Row totals are recomputed here only while isCalculate is false; during a pending
				// change the listener has already recomputed them.
				holder.countText.setText(list.get(position).getSelectCount());
				if (!isCalculate)
					changeItemTotleMoney(position, holder.totalText,
							holder.countUnit, unit1, unit2);
			}

			// The first getView after a change recalculates the order totals once and clears the
			// flag, so change handlers only set isCalculate and notify.
			if (isCalculate) {
				// 重新计算合计
				isCalculate = false;
				getTotalCount();
			}

			final ViewHolder finalHolder = holder;

			// position is the index into list here, with no header offset, so currentPos set from
			// it matches list directly.
			holder.addImg.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					// Set before the checks, so even a refused tap marks the totals for
					// recalculation.
					isCalculate = true;
					// 退货数量不能大于两年累计销量
					if (orderType.getText().toString().equals("退货")) {
						// In return mode cumulative sales must be known first. If they are
						// missing, checkTuiData fetches them and httpBackTui applies the increment
						// later.
						if (Utils.isEmpty(list.get(position).getLeijixscount())) {
							// 获取两年累计销量
							currentPos = position;
							// The row's views are kept for httpBackTui, which updates them once
							// the reply arrives.
							textView1 = finalHolder.totalText;
							textView2 = finalHolder.countUnit;
							checkTuiData();
						} else {
							// The large-unit cap rounds up: leijixscount 25 with count 12 allows
							// ceil(25/12) = 3 large units, so a fourth tap is refused.
							if (list.get(position).getUnittype().equals("2")) {
								// 大单位
								if (Integer.parseInt(Utils.nullToZero(list.get(position).getSelectCount()))
										+ 1 > Math.ceil((double) Integer
										.parseInt(Utils.nullToZero(list.get(position).getLeijixscount()))
										/ Integer.parseInt(Utils.nullToZero(list.get(position).getCount())))) {
									// 大于累计销量，限制
									DialogFactory.showDialog(context, "退货数量不得超过两年累计销量");
									return;
								}
							} else {
								// 小单位
								if (Integer.parseInt(Utils.nullToZero(list.get(position).getSelectCount()))
										+ 1 > Integer.parseInt(Utils.nullToZero(list.get(position).getLeijixscount()))) {
									// 大于累计销量，限制
									DialogFactory.showDialog(context, "退货数量不得超过两年累计销量");
									return;
								}
							}

							// In return mode the cap is checked before the count changes. The row
							// checked is the tapped one. The discount step and the
							// increment below only run once cumulative sales are known. The paid
							// count is the selected count minus every gift and discount count.
							// When that paid count is below 1, the discount is on, and the rate is
							// not "10", the discount count grows together with the selection.
							// Example: selected 2 with 2 salesman gifts gives 0, so the discount
							// count goes 0 to 1 and the selection becomes 3.
							if (Integer.parseInt(Utils.nullToZero(list.get(position).getSelectCount()))
									- Integer.parseInt(Utils.nullToZero(list.get(position).getYhZengSongData()))
									- Integer.parseInt(Utils.nullToZero(list.get(position).getYhDisCountCount()))
									- Integer.parseInt(Utils.nullToZero(list.get(position).getYhZengSongDataCom()))
									- Integer.parseInt(Utils.nullToZero(list.get(position).getYhZengSongDataComToSale()))
									- Integer.parseInt(Utils.nullToZero(list.get(position).getYhCuXiaoData()))
									- Integer.parseInt(Utils.nullToZero(list.get(position).getYhCuXiao2Data())) < 1
									&& list.get(position).getYhDisCount().equals("1")
									&& !list.get(position).getYhDisCountData().equals("10")) {
								// 打折优惠且不是十折时，打折数量随之增加
								list.get(position).setYhDisCountCount("" +
										(Integer.parseInt(Utils.nullToZero(list.get(position).getYhDisCountCount())) + 1));
							}

							// Each tap adds one unit in the row's current unit.
							list.get(position).setSelectCount("" +
									(Integer.parseInt(Utils.nullToZero(list.get(position).getSelectCount())) + 1));

							// A row gets the next moncout value as its barcode only on its first
							// selection, so it keeps its place in the selection order.
							if (Utils.isEmpty(list.get(position).getBarcode())
									&& !Utils.isEmpty(list.get(position).getSelectCount())
									&& !list.get(position).getSelectCount().equals("0")) {
								moncout++;
								list.get(position).setBarcode("" + moncout);
							}

							changeItemTotleMoney(position, finalHolder.totalText,
									finalHolder.countUnit, unit1, unit2);

							notifyDataSetChanged();
						}
					} else {
						// 非退货
						if (Integer.parseInt(Utils.nullToZero(list.get(position).getSelectCount()))
								- Integer.parseInt(Utils.nullToZero(list.get(position).getYhZengSongData()))
								- Integer.parseInt(Utils.nullToZero(list.get(position).getYhDisCountCount()))
								- Integer.parseInt(Utils.nullToZero(list.get(position).getYhZengSongDataCom()))
								- Integer.parseInt(Utils.nullToZero(list.get(position).getYhZengSongDataComToSale()))
								- Integer.parseInt(Utils.nullToZero(list.get(position).getYhCuXiaoData()))
								- Integer.parseInt(Utils.nullToZero(list.get(position).getYhCuXiao2Data())) < 1
								&& list.get(position).getYhDisCount().equals("1")
								&& !list.get(position).getYhDisCountData().equals("10")) {
							// 打折优惠且不是十折时，打折数量随之增加
							list.get(position).setYhDisCountCount("" + 
									(Integer.parseInt(Utils.nullToZero(list.get(position).getYhDisCountCount())) + 1));
						}
						// Outside return mode there is no cap: the discount step is the same as
						// above, then the count rises by one.
						list.get(position).setSelectCount("" +
								(Integer.parseInt(Utils.nullToZero(list.get(position).getSelectCount())) + 1));

						if (Utils.isEmpty(list.get(position).getBarcode())
								&& !Utils.isEmpty(list.get(position).getSelectCount())
								&& !list.get(position).getSelectCount().equals("0")) {
							moncout++;
							list.get(position).setBarcode("" + moncout);
						}
						changeItemTotleMoney(position, finalHolder.totalText,
								finalHolder.countUnit, unit1, unit2);

						notifyDataSetChanged();
					}
				}
			});

			// A tap first lowers one promotion count through changzengsong and then the selection,
			// so free units are given back before paid ones. Example: 4 selected with 2 salesman
			// gifts becomes 3 selected with 1 gift. At 0 the barcode is cleared.
			holder.reduceImg.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					isCalculate = true;
					// A count of 0 ignores the tap, so the count never goes negative.
					if (Integer.parseInt(Utils.nullToZero(list.get(position).getSelectCount()))
							>= 1) {
						changzengsong(position);
						list.get(position).setSelectCount(
								"" + (Integer.parseInt(Utils.nullToZero(list.get(position).getSelectCount())) - 1));
						if (list.get(position).getSelectCount().equals("0"))
							list.get(position).setBarcode("");
						changeItemTotleMoney(position, finalHolder.totalText,
								finalHolder.countUnit, unit1, unit2);
						notifyDataSetChanged();
					}
				}
			});

			holder.linearLayout1.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Rows with a ComToSale promotion keep their unit.
					if (list.get(position).getYhZengSongComToSale().equals("1")) {
						DialogFactory.showDialog(Activity_Order_Product_Select.this, "公司优惠赠送不能修改单位");
						return;
					}
					// When switching a return line back to small units, the row's count
					// may not exceed cumulative small-unit sales.
					if (list.get(position).getUnittype().equals("2")) {
						if (orderType.getText().toString().equals("退货")
								&& !Utils.isEmpty(list.get(position).getLeijixscount())
								&& Integer.parseInt(Utils.nullToZero(list.get(position).getSelectCount()))
								> Integer.parseInt(Utils.nullToZero(list.get(position).getLeijixscount()))) {
							// 退货 切换小单位
							DialogFactory.showDialog(Activity_Order_Product_Select.this, "退货数量不得超过两年累计销量");
							return;
						}
						// Switching only flips unittype; selectCount keeps its number, now read in
						// the other unit, so 3 small becomes 3 large.
						list.get(position).setUnittype("1");
					} else {
						if (orderType.getText().toString().equals("退货")
								&& !Utils.isEmpty(list.get(position).getLeijixscount())
								&& Integer.parseInt(Utils.nullToZero(list.get(position).getSelectCount()))
								> Math.ceil((double) Integer.parseInt(Utils.nullToZero(list.get(position).getLeijixscount()))
								/ Integer.parseInt(Utils.nullToZero(list.get(position).getCount())))) {
							// 退货 切换大单位
							DialogFactory.showDialog(Activity_Order_Product_Select.this, "退货数量不得超过两年累计销量");
							return;
						}
						list.get(position).setUnittype("2");
					}
					isCalculate = true;
					changeItemTotleMoney(position, finalHolder.totalText,
							finalHolder.countUnit, unit1, unit2);
					notifyDataSetChanged();
				}
			});

			// Same unit switch on the info area. Its return checks read the row at currentPos.
			holder.linearLayout.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if (list.get(position).getYhZengSongComToSale().equals("1")) {
						DialogFactory.showDialog(Activity_Order_Product_Select.this, "公司优惠赠送不能修改单位");
						return;
					}

					if (list.get(position).getUnittype().equals("2")) {
						if (orderType.getText().toString().equals("退货")
								&& !Utils.isEmpty(list.get(currentPos).getLeijixscount())
								&& Integer.parseInt(Utils.nullToZero(list.get(currentPos).getSelectCount()))
								> Integer.parseInt(Utils.nullToZero(list.get(currentPos).getLeijixscount()))) {
							// 退货 切换小单位
							DialogFactory.showDialog(Activity_Order_Product_Select.this, "退货数量不得超过两年累计销量");
							return;
						}
						// 切换到小单位
						list.get(position).setUnittype("1");
					} else {
						if (orderType.getText().toString().equals("退货")
								&& !Utils.isEmpty(list.get(currentPos).getLeijixscount())
								&& Integer.parseInt(Utils.nullToZero(list.get(currentPos).getSelectCount()))
								> Math.ceil((double) Integer.parseInt(Utils.nullToZero(list.get(currentPos).getLeijixscount()))
								/ Integer.parseInt(Utils.nullToZero(list.get(currentPos).getCount())))) {
							// 退货 切换大单位
							DialogFactory.showDialog(Activity_Order_Product_Select.this, "退货数量不得超过两年累计销量");
							return;
						}
						// 切换到大单位
						list.get(position).setUnittype("2");
					}
					changeItemTotleMoney(position, finalHolder.totalText,
							finalHolder.countUnit, unit1, unit2);
					isCalculate = true;
					notifyDataSetChanged();
				}
			});

			// Same unit switch on the relative layout.
			holder.relativeLayout.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if (list.get(position).getYhZengSongComToSale().equals("1")) {
						DialogFactory.showDialog(Activity_Order_Product_Select.this, "公司优惠赠送不能修改单位");
						return;
					}

					if (list.get(position).getUnittype().equals("2")) {
						if (orderType.getText().toString().equals("退货")
								&& !Utils.isEmpty(list.get(currentPos).getLeijixscount())
								&& Integer.parseInt(Utils.nullToZero(list.get(currentPos).getSelectCount()))
								> Integer.parseInt(Utils.nullToZero(list.get(currentPos).getLeijixscount()))) {
							// 退货 切换小单位
							DialogFactory.showDialog(Activity_Order_Product_Select.this, "退货数量不得超过两年累计销量");
							return;
						}
						// 切换到小单位
						list.get(position).setUnittype("1");
					} else {
						if (orderType.getText().toString().equals("退货")
								&& !Utils.isEmpty(list.get(currentPos).getLeijixscount())
								&& Integer.parseInt(Utils.nullToZero(list.get(currentPos).getSelectCount()))
								> Math.ceil((double) Integer.parseInt(Utils.nullToZero(list.get(currentPos).getLeijixscount()))
								/ Integer.parseInt(Utils.nullToZero(list.get(currentPos).getCount())))) {
							// 退货 切换大单位
							DialogFactory.showDialog(Activity_Order_Product_Select.this, "退货数量不得超过两年累计销量");
							return;
						}
						// 切换到大单位
						list.get(position).setUnittype("2");
					}
					changeItemTotleMoney(position, finalHolder.totalText,
							finalHolder.countUnit, unit1, unit2);
					isCalculate = true;
					notifyDataSetChanged();
				}
			});

			// Long press on the info area works only outside return mode. Unselected rows get the
			// price-tracking menu; selected rows fetch promotions, and the reply opens the change
			// screen with request code 1.
			holder.linearLayout.setOnLongClickListener(new View.OnLongClickListener() {
				@Override
				public boolean onLongClick(View v) {
					currentPos = position;
					if (tuitype == 0) {
						if (list.get(currentPos).getSelectCount().equals("0")) {
							// 未选数量时，长按显示价格跟踪菜单
							dialogType = "8";// 设置类型
							listPop.clear();
							for (int i = 0; i < moreArray.length; i++) {
								entity_Sign = new Entity_Sign();
								entity_Sign.setName(moreArray[i]);
								listPop.add(entity_Sign);
							}
							dialog_List.dialogInit(listPop);
						} else {
							// 已选数量时，获取产品赠送信息
							getProductZsong(list.get(currentPos).getId());
							// The row's views are kept for onActivityResult case 1, which writes
							// the new total into them.
							textView1 = finalHolder.totalText;
							textView2 = finalHolder.countUnit;
						}
					}
					return true;
				}
			});

			// Long press on the relative layout: unselected rows get the price-tracking menu;
			// selected rows open the quantity popup, since the empty label means quantity mode.
			holder.relativeLayout.setOnLongClickListener(new View.OnLongClickListener() {
				@Override
				public boolean onLongClick(View v) {
					currentPos = position;
					if (list.get(currentPos).getSelectCount().equals("0")) {
						// 未选数量时，长按显示价格跟踪菜单
						dialogType = "8";// 设置类型
						listPop.clear();
						for (int i = 0; i < moreArray.length; i++) {
							entity_Sign = new Entity_Sign();
							entity_Sign.setName(moreArray[i]);
							listPop.add(entity_Sign);
						}
						dialog_List.dialogInit(listPop);
					} else {
						textView1 = finalHolder.totalText;
						textView2 = finalHolder.countUnit;
						// The keyboard is toggled only when it is not already showing, so a toggle
						// does not hide it.
						if (!isSoftShowing()) {
							Utils.toggleInput(context);
						}
						showPop(v,list.get(position).getSelectCount(),"");
					}
					return true;
				}
			});

			// Opens the row's sales history with request code 2; case 2 turns the returned price
			// into both unit prices.
			holder.proImg.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					currentPos = position;
					Intent intent = new Intent(context,
							Activity_Order_Product_History.class);
					intent.putExtra("customid", clientid);
					intent.putExtra("productid", list.get(position).getId());
					textView1 = finalHolder.totalText;
					textView2 = finalHolder.countUnit;
					startActivityForResult(intent,2);
				}
			});

			return view;
		}

		private class ViewHolder {
			private ImageView proImg;
			private TextView totalText;
			private TextView name;
			private TextView minPrice;
			private TextView maxPrice;
			private TextView unit;
			private TextView countUnit;
			private TextView type;
			private ImageView minImg;
			private ImageView maxImg;
			private ImageView addImg;
			private ImageView reduceImg;
			private TextView countText;
			private LinearLayout linearLayout;
			private LinearLayout linearLayout1;
			private RelativeLayout relativeLayout;
			private LinearLayout countLayout;
		}

        /**
         * Handles only checkTuiData replies: 200 applies the capped increment and 404 shows the
         * network message.
         */
        @Override
        public void handlerMessage(Message msg) {
            if (ispay) {
                DialogFactory.dialogDismiss(Activity_Order_Product_Select.this, dialog);
                switch (msg.what) {
                    case 200:
                        httpBackTui(msg.obj.toString());
                        break;
                    case 404:
                        DialogFactory.showToast(Activity_Order_Product_Select.this, getResources().getString(R.string.internet_less));
                        break;
                }
            }
        }

        // Requests the client's cumulative sales of the current product
        private void checkTuiData() {
            // Fetches the customer's cumulative sales of the row at currentPos. It uses the
            // adapter's handler so the reply does not reach the activity's code 200, which would
            // reload the product list.
            params = new RequestParams();
            xhu = new XutilsHttpUtil(context, handlerHolder);
            params.addQueryStringParameter("customerid", clientid);
            params.addQueryStringParameter("comid", UserData.CompanyId(context));
            params.addQueryStringParameter("userid", UserData.UserId(context));
            params.addQueryStringParameter("tuihuo", "0");
            params.addQueryStringParameter("productid", list.get(currentPos).getId());
            xhu.xutilsHttp("account=YOUR_ACCOUNT_ID&act=Find_ProductDetailByCid&", "http://203.0.113.10:6013/tools/SignAPI.ashx?", params);
        }

        /**
         * Stores leijixscount on the row and then applies the same cap, discount step and
         * increment as the add button; a "false" state only dismisses the dialog.
         */
        private void httpBackTui(String data) {
            try {
                JSONObject object = new JSONObject(data);
                String state = object.getString("state");
                if (state.equals("false")) {
                    DialogFactory.dialogDismiss(Activity_Order_Product_Select.this, dialog);
                } else {
                    JSONObject object1 = object.getJSONObject("data");
                    // 退货数量不得超过该产品2年的累计销售量
                    list.get(currentPos).setLeijixscount(object1.getString("leijixscount"));
                    // Checked against the fresh value, since the button could not check it before
                    // the request.
                    if (list.get(currentPos).getUnittype().equals("2")) {
                        if (Integer.parseInt(Utils.nullToZero(list.get(currentPos).getSelectCount())) + 1 > Math.ceil((double) Integer.parseInt(Utils.nullToZero(list.get(currentPos).getLeijixscount())) / Integer.parseInt(Utils.nullToZero(list.get(currentPos).getCount())))) {
                            DialogFactory.showDialog(context, "退货数量不得超过两年累计销量");
                            return;
                        }
                    } else {
                        if ((Integer.parseInt(Utils.nullToZero(list.get(currentPos).getSelectCount()))) + 1 > Integer.parseInt(Utils.nullToZero(list.get(currentPos).getLeijixscount()))) {
                            DialogFactory.showDialog(context, "退货数量不得超过两年累计销量");
                            return;
                        }
                    }
                    if (Integer.parseInt(Utils.nullToZero(list.get(currentPos).getSelectCount())) - Integer.parseInt(Utils.nullToZero(list.get(currentPos).getYhZengSongData())) - Integer.parseInt(Utils.nullToZero(list.get(currentPos).getYhDisCountCount())) - Integer.parseInt(Utils.nullToZero(list.get(currentPos).getYhZengSongDataCom())) - Integer.parseInt(Utils.nullToZero(list.get(currentPos).getYhZengSongDataComToSale())) - Integer.parseInt(Utils.nullToZero(list.get(currentPos).getYhCuXiaoData())) - Integer.parseInt(Utils.nullToZero(list.get(currentPos).getYhCuXiao2Data())) < 1 && list.get(currentPos).getYhDisCount().equals("1") && !list.get(currentPos).getYhDisCountData().equals("10")) {
                        list.get(currentPos).setYhDisCountCount(Integer.parseInt(Utils.nullToZero(list.get(currentPos).getYhDisCountCount())) + 1 + "");
                    }
                    // textView1 and textView2 were taken from the tapped row before the request,
                    // so this updates that row.
                    list.get(currentPos).setSelectCount(Integer.parseInt(Utils.nullToZero(list.get(currentPos).getSelectCount())) + 1 + "");
                    changeItemTotleMoney(currentPos, textView1, textView2, list.get(currentPos).getUnit1(), list.get(currentPos).getUnit4());
                    notifyDataSetChanged();
                }
            } catch (JSONException e) {
                System.out.println(e.toString());
            }

        }

        // Lowers the count of the first active promotion of the item and clears its flag once it reaches zero
        private void changzengsong(int position1) {
            // Only the first active promotion in this order is lowered: ComToSale, company gift,
            // second promotion, first promotion, discount, salesman gift, then posun. A flag is
            // cleared when its count reaches 0.
            if (list.get(position1).getYhZengSongComToSale().equals("1")) {
                if (Integer.parseInt(list.get(position1).getYhZengSongDataComToSale()) > 0) {
                    list.get(position1).setYhZengSongDataComToSale((Integer.parseInt(list.get(position1).getYhZengSongDataComToSale()) - 1) + "");
                }
                if (list.get(position1).getYhZengSongDataComToSale().equals("0")) {
                    list.get(position1).setYhZengSongComToSale("");
                }
            } else if (list.get(position1).getYhZengSongCom().equals("1")) {
                if (Integer.parseInt(list.get(position1).getYhZengSongDataCom()) > 0) {
                    list.get(position1).setYhZengSongDataCom((Integer.parseInt(list.get(position1).getYhZengSongDataCom()) - 1) + "");
                }
                if (Integer.parseInt(list.get(position1).getYhZengSongDataCom()) == 0) {
                    list.get(position1).setYhZengSongCom("");
                }
            } else if (list.get(position1).getYhCu2Xiao().equals("1")) {
                if (Integer.parseInt(list.get(position1).getYhCuXiao2Data()) > 0) {
                    list.get(position1).setYhCuXiao2Data((Integer.parseInt(list.get(position1).getYhCuXiao2Data()) - 1) + "");
                }
                if (Integer.parseInt(list.get(position1).getYhCuXiao2Data()) == 0) {
                    list.get(position1).setYhCu2Xiao("");
                }
            } else if (list.get(position1).getYhCuXiao().equals("1")) {
                if (Integer.parseInt(list.get(position1).getYhCuXiaoData()) > 0) {
                    list.get(position1).setYhCuXiaoData((Integer.parseInt(list.get(position1).getYhCuXiaoData()) - 1) + "");
                }
                if (Integer.parseInt(list.get(position1).getYhCuXiaoData()) == 0) {
                    list.get(position1).setYhCuXiao("");
                }
            } else if (list.get(position1).getYhDisCount().equals("1")) {
                if (Integer.parseInt(list.get(position1).getYhDisCountCount()) > 0) {
                    list.get(position1).setYhDisCountCount((Integer.parseInt(list.get(position1).getYhDisCountCount()) - 1) + "");
                }
                if (Integer.parseInt(list.get(position1).getYhDisCountCount()) == 0) {
                    list.get(position1).setYhDisCount("");
                }
            } else if (list.get(position1).getYhZengSong().equals("1")) {
                if (Integer.parseInt(list.get(position1).getYhZengSongData()) > 0) {
                    list.get(position1).setYhZengSongData((Integer.parseInt(list.get(position1).getYhZengSongData()) - 1) + "");
                }
                if (Integer.parseInt(list.get(position1).getYhZengSongData()) == 0) {
                    list.get(position1).setYhZengSong("");
                }
            } else if (list.get(position1).getTypeposun().equals("1")) {
                // posun goes back to "0" instead of "", matching its default.
                if (Integer.parseInt(list.get(position1).getPosuncount()) > 0) {
                    list.get(position1).setPosuncount((Integer.parseInt(list.get(position1).getPosuncount()) - 1) + "");
                }
                if (Integer.parseInt(list.get(position1).getPosuncount()) == 0) {
                    list.get(position1).setTypeposun("0");
                }
            }
        }

        /**
         * The index doubles as the item id, since rows have no separate numeric key.
         */
        @Override
        public long getItemId(int position) {
            return position;
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
    }
}
