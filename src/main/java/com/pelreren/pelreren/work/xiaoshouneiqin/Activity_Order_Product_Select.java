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

/**
 * 单据-选择商品
 *
 */
public class Activity_Order_Product_Select extends BaseActivity implements
        View.OnClickListener , View.OnFocusChangeListener,AdapterView.OnItemClickListener, AdapterView.OnItemLongClickListener,HandlerUtils.OnReceiveMessageListener{

    private Entity_User entity;
    private Entity_Sign entity_Sign;
    private ListView listView;
    private View viewHeader;
    private EditText daiShouMoney,searchEdit;
    private LinearLayout searchLayout,selectMoney,selectCount,selectMonth,selectHZ,selectStore,yueLayout,
            layoutDaiShou,chengdanLayout,hejiLayout,selectLayout,layout,layout1,layout4,addLayout,selectStoreKeYong,chengdan2Layout;
    private LinearLayout totalLayout;
    private CheckBox visibleSelectBox;// 隐藏未选择的商品复选框
    private ImageView selectStoreImg,selectMoneyImg,selectCountImg,selectMonthImg,selectHZImg,deleteChu,
            imgSearch,selectStoreImgKeYong;
    private ImageView back,editDel;
    private TextView save,summationPrice,noData,zenghuo,tuihuo,titleName,totalPrice,heji,orderType,wuliuinfo,textView1,textView2,
            tuihuoreson,beizhu,orderTypeSub,wuliu,moneyText,text1,text1_title,chengdan,chengdan2,cjallmoney,yuantext;
    private TextView youHui,moLing,qianFei,yueType,yuems,savePop;
    private RequestParams params;
    private PopupWindow popupWindow;
    private EditText remarks, minPrice;
    private TextView topLayout;
    private Boolean isCalculate = false;
    private XutilsHttpUtil xhu = null;
    private int moncout = 0;
    private ArrayList<Entity_Sign> listPop = new ArrayList<Entity_Sign>();
    /**
     * list is what the adapter displays; search and the checkbox both rewrite it in place.
     */
    private ArrayList<Entity_Client> list = new ArrayList<Entity_Client>(); // 数据源
    /**
     * Holds the entries taken out of list while unselected products are hidden.
     */
    private ArrayList<Entity_Client> listNoSelect = new ArrayList<Entity_Client>(); // 未选择的商品
    private ArrayList<Entity_Client> listYes = new ArrayList<Entity_Client>();
    /**
     * Full product set used as the source for search filtering.
     */
    private ArrayList<Entity_Client> listTemp = new ArrayList<Entity_Client>(); // 临时数据
    private ArrayList<Entity_Client> listAll = new ArrayList<Entity_Client>();
    private ArrayList<Entity_Client> listAdd;
    private ArrayList<Entity_Client.AddressDetail> addde; // 配送地址
    private ArrayList<Entity_Client> yuanlist = new ArrayList<Entity_Client>();
    private ArrayList<Entity_Client> listSelect = new ArrayList<Entity_Client>();
    private Adapter_Product_List adapter;
    /**
     * The option arrays below are compared elsewhere by exact text, so their literals must match
     * the labels set on the views.
     */
    private String clientid, selectType = "",clientlat,ids,salesid,src,orderid,cjbili = "",carryfeetypedetail3 = "",carryfeetypedetail4 = "",mchengdantype;
    private String wuliuId = "0",yuet = "",selectDesc = "desc",youHuiStr = "",moLingid = "0",moLingname = "",oldMoney="0.00",dazheoldMoney="0.00";
    private String[] typeArray = {"\u4ee3\u6536\u8d27\u6b3e","\u5148\u6253\u6b3e\u540e\u53d1\u8d27","\u5ba2\u6237\u81ea\u63d0","\u6b20\u6b3e\u53d1\u8d27","\u672c\u5355\u4f5c\u4e3a\u8d60\u8d27","\u672c\u5355\u4e0d\u8ba1\u7b97\u8fd4\u5229\u5dee\u4ef7"};
    private String[] typeArray2 = {"\u4ee3\u6536\u8d27\u6b3e","\u5148\u6253\u6b3e\u540e\u53d1\u8d27","\u5ba2\u6237\u81ea\u63d0","\u6b20\u6b3e\u53d1\u8d27"};
    private String[] yuetypeArray = {"\u6b20\u6b3e","\u4ee3\u6536"};
    private String[] tuihuotypeArray = {"\u6ede\u9500","\u8d28\u91cf\u95ee\u9898"};
    private String[] yuetype2Array = {"\u5148\u6253\u6b3e","\u505a\u4e3a\u6b20\u6b3e"};
    private String[] zqArray = {"\u8d27\u5230\u4ed8\u6b3e","\u6708\u5e95\u4ed8\u6b3e","\u5176\u4ed6"};
    private String[] moLingArray = {"\u4e0d\u62b9\u96f6","\u62b9\u96f6\u52301\u5143\u6574","\u62b9\u96f6\u523010\u5143\u6574","\u62b9\u96f6\u5230100\u5143\u6574","\u62b9\u96f6\u52301000\u5143\u6574"};
    private String[] cdfArray = {"\u5ba2\u6237","\u516c\u53f8","\u4e1a\u52a1\u5458","\u6309\u6bd4\u4f8b\u5171\u540c\u627f\u62c5"};
    private String wuliuinfotet = "",wuliudata,addName = "",wldzid = "",wldztype = "",cdf = "",gudingchengdan = "",bilichengdan = "";
    private String dialogType;// 固定承担区分
    private String carryfeecdtype = "";// 承担方式区分
    private ArrayList<Entity_Client> listthrem = new ArrayList<Entity_Client>();// 固定承担
    private Dialog_List dialog_List;
    private Dialog_Center dialog_Center;
    private int tuitype = 0,currentPos;
    private Boolean flag = true;
    private String cjallm = "0";
    private TextView minUnit;
    private String ywyname;
    private HandlerUtils.HandlerHolder handlerHolder = null;
    private boolean ispay = true;


    @Override
    protected void setConvertView(Bundle savedInstanceState) {
        // The layout is inflated without a parent; view must be set before findViewById runs,
        // since most lookups go through it.
        view = inflater.inflate(R.layout.activity_order_add, null);
    }

    @Override
    protected void findViewById() {
        back = (ImageView) view.findViewById(R.id.img_back);
        addLayout = (LinearLayout) view.findViewById(R.id.addLayout);
        listView = (ListView)findViewById(R.id.listView);
        titleName = (TextView) view.findViewById(R.id.titleName);
        save = (TextView) view.findViewById(R.id.save);
        noData = (TextView) view.findViewById(R.id.noData);
        topLayout = (TextView) view.findViewById(R.id.topLayout);
        visibleSelectBox = (CheckBox) view
                .findViewById(R.id.visibleSelectBox);
        // The header label is shown and the hide-unselected checkbox starts hidden, so its
        // listener fires only if the box is made visible elsewhere.
        topLayout.setVisibility(View.VISIBLE);
        visibleSelectBox.setVisibility(View.GONE);

    }

    @Override
    protected void setListener() {
        back.setOnClickListener(this);
        addLayout.setOnClickListener(this);
        save.setOnClickListener(this);
        topLayout.setOnClickListener(this);
        visibleSelectBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                dialog = DialogFactory.loadDialogBlack(Activity_Order_Product_Select.this, getString(R.string.isloading));
                // Unselected entries are identified by the text "0", so a count stored as "0.0" or
                // "00" counts as selected, and a null count throws a NullPointerException.
                if (isChecked) {   // 选中
                    listNoSelect.clear();
                    for (int i = 0; i < list.size(); i++) {
                        // 未选择的商品
                        if (list.get(i).getSelectCount().equals("0")) {
                            listNoSelect.add(list.get(i));
                        }
                    }
                    // Checking moves the unselected entries out of list into listNoSelect;
                    // unchecking then replaces the whole of list with what listNoSelect holds.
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
                // adapter must be assigned before this listener can fire, or the refresh throws a
                // NullPointerException.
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
        // The view argument is ignored, so focus on either field shows or hides the cursor in
        // both; remarks and daiShouMoney must already exist, which listViewHeadInit ensures.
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
        // With no extras, every value here stays null and the title keeps its layout text.
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            src = bundle.getString("src");
            clientid = bundle.getString("clientid");
            clientlat = bundle.getString("clientlat");
            salesid = bundle.getString("salesid");
            titleName.setText(bundle.getString("name"));
            // The extra must be an Entity_User or absent; absent leaves entity null, and any other
            // serializable type throws a ClassCastException.
            entity = (Entity_User) bundle.getSerializable("data");
            ywyname = bundle.getString("ywyname");
        }
    }

    // ListView-header部分控件初始化
    private void listViewHeadInit() {
        // The header is inflated without a parent and only joins the list at addHeaderView below,
        // so its views work only after this method has run.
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
        daiShouMoney.setOnFocusChangeListener(this);

        // The key listener admits only digits and dots, so no sign or grouping commas can be
        // typed, but more than one dot can.
        daiShouMoney.setInputType(InputType.TYPE_NUMBER_FLAG_DECIMAL);
        daiShouMoney.setKeyListener(DigitsKeyListener.getInstance("0123456789."));
        Utils.setPoint(daiShouMoney,2);
        daiShouMoney.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Empty text skips every update, so qianFei and text1 keep whatever they showed
                // for the last non-empty value.
                if(!Utils.isEmpty(daiShouMoney.getText().toString())){
                    // Branching depends on orderType holding exactly one of these literal labels;
                    // any other text takes the first path.
                    if(!orderType.getText().toString().equals("\u9000\u8d27")) {
                        if(orderType.getText().toString().equals("\u6253\u6b3e\u540e\u53d1\u8d27")||orderType.getText().toString().equals("\u5ba2\u6237\u81ea\u63d0")){
                            // Both fields must hold text that Float.parseFloat accepts; a lone
                            // dot, two dots or grouping commas throw a NumberFormatException. For
                            // example, a total of 100 and a received amount of 60 leave 40 owing,
                            // which is shown in yuems.
                            if (Float.parseFloat(totalPrice.getText().toString())-
                                    Float.parseFloat(daiShouMoney.getText().toString())>0){
                                yueLayout.setVisibility(View.VISIBLE);
                                yuems.setText(Utils.getPoint2Num(""+Utils.formatComma2BigDecimal(Float.valueOf(Float.parseFloat(totalPrice.getText().toString()) -
                                        Float.parseFloat(daiShouMoney.getText().toString())))));
                                // Each new underpayment clears the chosen type, so the type has to
                                // be picked again after the amount changes.
                                yuet = "";
                                yueType.setText("\u5fc5\u586b");
                            }else{
                                yueLayout.setVisibility(View.GONE);
                                // A zero difference falls through to the plain label, and only a
                                // negative difference switches text1 to the overpayment label.
                                if((Float.parseFloat(totalPrice.getText().toString()) -
                                        Float.parseFloat(daiShouMoney.getText().toString()))<0){
                                    // The label is switched only while it still contains that
                                    // text, so repeated keystrokes leave an already switched label
                                    // alone.
                                    if(text1.getText().toString().contains("\u6b20\u6b3e")){
                                        text1.setText("\u8d85\u989d\u6536\u6b3e:");
                                    }
                                }else{
                                    text1.setText("\u6b20\u6b3e:");
                                }
                            }
                        }else{
                            if((Float.parseFloat(totalPrice.getText().toString()) -
                                    Float.parseFloat(daiShouMoney.getText().toString()))<0){
                                if(text1.getText().toString().contains("\u6b20\u6b3e")){
                                    text1.setText("\u8d85\u989d\u6536\u6b3e:");
                                }
                            }else{
                                text1.setText("\u6b20\u6b3e:");
                            }
                        }
                        // The absolute difference is shown whichever way the amounts differ. A
                        // total of 100 with 130 received shows 30, and 100 with 60 received shows
                        // 40.
                        qianFei.setText(Utils.getPoint2Num(""+Utils.formatComma2BigDecimal(Float.valueOf(Math.abs(
                                Float.parseFloat(totalPrice.getText().toString()) -
                                        Float.parseFloat(daiShouMoney.getText().toString()))))));
                    }else{ // 退货
                        // Clearing the field here fires onTextChanged again, but the empty-text
                        // check ends that call at once, so there is no loop.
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
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // list is rebuilt from listTemp on every keystroke, so listTemp must hold the full
                // product set and list is only the filtered view of it.
                list.clear();
                if (s.length() > 0) {
                    editDel.setVisibility(View.VISIBLE);
                    for (int i = 0; i < listTemp.size(); i++) {
                        // The match is a case-sensitive substring test on the trimmed query. A
                        // query of only spaces matches every entry, yet the clear button still
                        // shows because s is not empty.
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
        // The header takes adapter position 0, so positions passed to item listeners are one
        // higher than the index in list.
        listView.addHeaderView(viewHeader);

    }
}
