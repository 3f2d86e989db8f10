package com.pelreren.pelreren.work.xiaoshouneiqin;

import android.os.Bundle;
import android.os.Handler;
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
import com.pelreren.pelreren.utils.XutilsHttpUtil;
import com.pelreren.pelreren.utils.voice.control.MyRecognizer;
import com.pelreren.pelreren.utils.voice.recognization.ChainRecogListener;
import com.pelreren.pelreren.utils.voice.recognization.CommonRecogParams;
import com.pelreren.pelreren.utils.voice.ui.DigitalDialogInput;
import java.util.ArrayList;

/**
 * 添加订单
 */
public class Activity_Order_XiaoShouKaiDan extends BaseActivity implements View.OnClickListener,
        View.OnFocusChangeListener, AdapterView.OnItemClickListener, AdapterView.OnItemLongClickListener,
        HandlerUtils.OnReceiveMessageListener {
    private int currentPos;
    private int status;
    private ImageView back, img_more, img_void, imgSearch, editDel, img4, img5, img6, img7, img8, img9, img10;
    private TextView titleName, save, savePop, noData, summationPrice, heji, chengdan, orderType, orderTypeSub, order2Type, chengdan2, textView1,
            textView2, text1, text1_title, yuems, wuliuinfo, wuliu, minUnit, yueType, tuihuo, tuihuoreson, money2, yuantext, zenghuo, moLing, qianFei, youHui,
            wuliujunfei, beizhu, topLayout, totalPrice;
    private EditText daiShouMoney, remarks, searchEdit, minPrice;
    private TextView moneyText;
    private LinearLayout addLayout, layout, layout1, layout4, layout9, chengdanLayout,
            hejiLayout, yueLayout, totalLayout, layoutDaiShou, chengdan2Layout, searchLayout;
    private ListView listView;
    private Dialog_List dialog_List;//列表弹出框
    private TextView cjallmoney;
    private CheckBox visibleSelectBox;
    private Entity_User entity;
    private Entity_Sign entity_Sign;
    private PopupWindow popupWindow;
    private View viewHeader;
    private String clientid, clientlat, orderid, ids, salesid, ywyname, mchengdantype, wuliudata;
    private Adapter_Product_List adapter;
    private XutilsHttpUtil xhu = null;
    private int moncout = 0;
    private RequestParams params;
    private ArrayList<Entity_Client> list = new ArrayList<>();//商品列表
    private ArrayList<Entity_Client> listNoSelect = new ArrayList<>();
    private ArrayList<Entity_Client> listYes = new ArrayList<>();
    private ArrayList<Entity_Client> listTemp = new ArrayList<>();
    private ArrayList<Entity_Client> listAll = new ArrayList<>();
    private ArrayList<Entity_Client> yuanlist = new ArrayList<>();
    private ArrayList<Entity_Client> listSelect = new ArrayList<>();

    private String selectType = "";
    private String cjbili = "";//成交比例
    private String carryfeetypedetail3 = "";
    private String carryfeetypedetail4 = "";
    private String wuliuId = "0";
    private String yuet = "";
    private String kehuchengda = "";
    private String selectDesc = "desc";
    private String src;
    private String youHuiStr = "";
    /**
     * Starts at "0", which lines up with the first entry of moLingArray.
     */
    private String moLingid = "0";
    private String moLingname = "";
    /**
     * Amounts are kept as two-decimal strings, not numbers.
     */
    private String oldMoney = "0.00";
    private String dazheoldMoney = "0.00";
    private String[] typeArray = {"代收货款", "不代收货款", "客户自提"};
    private String[] typeArray3 = {"普通订单", "整单赠送给客户", "整单赠送给业务员", "整单不计算返利差价"};
    /**
     * Same entries and order as typeArray3 plus one extra option, so an index picked from
     * typeArray3 means the same thing here.
     */
    private String[] typeArray4 = {"普通订单", "整单赠送给客户", "整单赠送给业务员", "整单不计算返利差价", "先打款后发货"};
    private String[] yuetypeArray = {"欠款", "代收"};
    private String[] tuihuotypeArray = {"滞销", "质量问题"};
    private String[] yuetype2Array = {"先打款", "做为欠款"};
    private String[] zqArray = {"货到付款", "月底付款", "其他"};
    /**
     * Choices are matched by position, so new entries must go at the end.
     */
    private String[] moLingArray = {"不抹零", "抹零到1元整", "抹零到10元整", "抹零到100元整", "抹零到1000元整"};
    private String[] cdfArray = {"客户", "公司", "业务员", "按比例共同承担"};
    private String[] logchangeArray = {"手动修改指定物流", "指定物流修改日志"};
    private String[] yunfeiArray = {"手动修改运费承担方", "运费承担方修改日志"};
    private String wuliuinfotet = "";
    private String addName = "";
    private String wldzid = "";
    private String wldztype = "";
    private String cdf = "";
    private ArrayList<Entity_Sign> listPop = new ArrayList<>();
    private Boolean isCalculate = false;
    private String gudingchengdan = "";
    private String bilichengdan = "";
    private ArrayList<Entity_Client.AddressDetail> addde;
    private String carryfeecdtype = "";
    private ArrayList<Entity_Client> listthrem = new ArrayList<>();
    private ArrayList<Entity_Client> listAdd;
    private int tuitype = 0;
    private Boolean flag = true;
    private String cjallm = "0";
    private String updatachengdan = "0";
    private Dialog_Center dialog_Center;
    private Handler handler2;
    private String dialogType;
    private boolean running = false;
    private boolean enableOffline = false;
    private CommonRecogParams apiParams;
    private DigitalDialogInput input;
    private MyRecognizer myRecognizer;
    private ChainRecogListener listener;
    private HandlerUtils.HandlerHolder handlerHolder = null;
    private boolean ispay = true;

    @Override
    protected void setConvertView(Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.activity_order_add, null);
    }

    @Override
    protected void findViewById() {
        back = (ImageView) view.findViewById(R.id.img_back);//返回
        addLayout = (LinearLayout) view.findViewById(R.id.addLayout);
        // Looked up on the activity, not through view like the other widgets.
        listView = (ListView) findViewById(R.id.listView);
        titleName = (TextView) view.findViewById(R.id.titleName);
        save = (TextView) view.findViewById(R.id.save);
        noData = (TextView) view.findViewById(R.id.noData);
        topLayout = (TextView) view.findViewById(R.id.topLayout);
        visibleSelectBox = (CheckBox) view.findViewById(R.id.visibleSelectBox);

        // The top bar is always shown and the filter box always hidden when the screen opens.
        topLayout.setVisibility(View.VISIBLE);
        visibleSelectBox.setVisibility(View.GONE);

    }

    @Override
    protected void setListener() {
        back.setOnClickListener(this);
        addLayout.setOnClickListener(this);
        save.setOnClickListener(this);
        topLayout.setOnClickListener(this);
        // The box starts hidden, so this runs only after other code makes it visible; adapter must
        // already be set by then.
        visibleSelectBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // The loading dialog is shown and dismissed on the same UI pass, so it only covers
                // the work in this listener.
                dialog = DialogFactory.loadDialogBlack(Activity_Order_XiaoShouKaiDan.this, getString(R.string.isloading));
                // Checked narrows the list to items whose selectCount is exactly the string "0";
                // any other value, including "" or "00", counts as selected. A null selectCount
                // throws here.
                if (isChecked) {
                    listNoSelect.clear();
                    // The unselected items are collected first and removed in one call, because
                    // removing inside this index loop would skip the element after each removal.
                    for (int i = 0; i < list.size(); i++) {
                        if (list.get(i).getSelectCount().equals("0")) {
                            listNoSelect.add(list.get(i));
                        }
                    }
                    list.removeAll(listNoSelect);
                } else {
                    // Unchecking replaces list with whatever the last checked pass stored in
                    // listNoSelect.
                    list.clear();
                    list.addAll(listNoSelect);
                }
                if (list.size() > 0) {
                    noData.setVisibility(View.GONE);
                } else {
                    noData.setVisibility(View.VISIBLE);
                }
                // The adapter is refreshed after every change to list so the rows match the shown
                // data.
                adapter.notifyDataSetChanged();
                DialogFactory.dialogDismiss(Activity_Order_XiaoShouKaiDan.this, dialog);
            }
        });
    }
    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        // One focus listener serves both fields, so focus on either one shows or hides the cursor
        // in both.
        if (hasFocus) {
            remarks.setCursorVisible(true);
            daiShouMoney.setCursorVisible(true);
        } else {//失去焦点的Event
            remarks.setCursorVisible(false);
            daiShouMoney.setCursorVisible(false);
        }
    }

    private void receiveValue() {
        Bundle data = getIntent().getExtras();
        // With no extras, the client, salesperson and user fields stay null and initPermission is
        // never called.
        if (data != null) {
            src = data.getString("src");
            clientid = data.getString("clientid");
            clientlat = data.getString("clientlat");
            salesid = data.getString("salesid");

            titleName.setText(data.getString("name"));
            // The "data" extra must hold an Entity_User or this cast throws.
            entity = (Entity_User) data.getSerializable("data");
            ywyname = data.getString("ywyname");
            initPermission();
        }
    }


}
