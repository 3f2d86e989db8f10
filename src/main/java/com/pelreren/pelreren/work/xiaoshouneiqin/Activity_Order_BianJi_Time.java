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

/**
 * Screen for editing an order. It handles its own clicks, focus changes and handler messages, so
 * it must be registered as the listener on each view that needs them.
 */
public class Activity_Order_BianJi_Time extends BaseActivity implements View.OnClickListener,View.OnFocusChangeListener, HandlerUtils.OnReceiveMessageListener{
    private Adapter_Product_List adapter;
    private View viewHeader;
    private EditText remarks;//备注
    private TextView all_money;//制单总额
    private EditText daiShouMoney;//代收金额
    private TextView beizhu;
    private ImageView back;
    private TextView moneyText;
    private TextView moLing;//抹零
    private TextView totalPrice;//明细 合计
    private TextView heji;//合计
    private TextView order2Type;//订单2种类


    private TextView text3;
    private TextView text4;
    private TextView cjallmoney;
    private TextView titletext1;
    private TextView text5;
    private TextView zenghuo;//赠货
    private LinearLayout bottomLayout;

    private TextView titleName;
    private ListView listView;
    private EditText searchEdit;
    private LinearLayout searchLayout;
    private TextView save;
    private TextView noData;
    private TextView topLayout;


    private RadioGroup radioGroup=null;

    private RadioButton radio_button0;
    private RadioButton radio_button1;

    /**
     * Both send types start as "1" until changed.
     */
    private String sendtype1="1";
    private String sendtype2="1";

    private String selectType="";
    private String molMoney="";//抹零
    private String ids;
    private String pids="";
    private String productTime="";
    private String clientTime="";
    private String kehuchengda="";

    private String clientid;
    private String clientlat;
    private int currentPos;
    private String dialogType;
    private Dialog_Center dialog_Center;
    private Dialog_List dialog_List;
    private EditText edit1;
    private Entity_Work entity;
    private Entity_Sign entity_Sign;
    private ImageView imgSearch;
    private String manmoney;
    private String mchengdantype;
    private EditText minPrice;
    private TextView minUnit;
    private String orderid;
    private RequestParams params;
    private EditText popCount1;
    private EditText popCount2;
    private PopupWindow popupWindow;
    private PopupWindow popupWindow2;
    private String salesid;
    private TextView savePop;
    private TextView savePop2;
    private String src;
    private TextView textView1;
    private CheckBox visibleSelectBox;
    private TextView youHui;
    private String ywyname;
    /**
     * Boxed Boolean, so unboxing it would throw if it were ever set to null.
     */
    private Boolean isCalculate = false;
    private XutilsHttpUtil xhu = null;
    private int moncout = 0;
    private ArrayList<Entity_Client> list = new ArrayList<>();
    private ArrayList<Entity_Client> listTemp = new ArrayList<>();
    private int lodingCount = 0;
    private String cjbili = "";
    /**
     * These ids default to "0" rather than to an empty string.
     */
    private String wuliuId = "0";
    private String kucuntime = "";
    private String selectDesc = "desc";
    private String youHuiStr = "";
    private String pos = "";
    private String product_detail = "";
    private String reply = "";
    private String moLingid = "0";
    private String moLingname = "";
    /**
     * Money amounts are held as strings with two decimals, starting at "0.00".
     */
    private String oldMoney = "0.00";
    private String dazheoldMoney = "0.00";
    private String[] typeArray3 = {"\u666e\u901a\u8ba2\u5355", "\u6574\u5355\u8d60\u9001\u7ed9\u5ba2\u6237",
            "\u6574\u5355\u8d60\u9001\u7ed9\u4e1a\u52a1\u5458",
            "\u6574\u5355\u4e0d\u8ba1\u7b97\u8fd4\u5229\u5dee\u4ef7"};
    private ArrayList<Entity_Sign> listPop = new ArrayList<>();
    private String[] moLingArray = {"\u4e0d\u62b9\u96f6", "\u62b9\u96f6\u52301\u5143\u6574",
            "\u62b9\u96f6\u523010\u5143\u6574", "\u62b9\u96f6\u5230100\u5143\u6574",
            "\u62b9\u96f6\u52301000\u5143\u6574", "\u5355\u6b21\u6ee1\u51cf\u4f18\u60e0",
            "\u53ef\u53e0\u52a0\u6ee1\u51cf\u4f18\u60e0"};
    private Boolean flag = true;
    private String cjallm = "0";
    private String money_fanli = "0";
    private String jianmoney = "";
    private ExecutorService executorService = null;
    private GeenDao_KuCunBianDongUtils geenDao_kuCunBianDongUtils = null;
    private GeenDao_ProductUtils geenDao_productUtils = null;
    private GeenDao_ClientUtils geenDao_clientUtils = null;
    private GeenDao_TimeUtils geenDao_timeUtils = null;
    private GeenDao_Time geenDao_time = null;
    private GeenDao_Time geenDao2_time = null;
    private GeenDao_Time geenDao3_time = null;
    private Context mContext = null;
    private List<GeenDao_KuCunBianDong> listdb = new ArrayList<>();
    private List<GeenDao_Product> listpdb = new ArrayList<>();
    private HandlerUtils.HandlerHolder handlerHolder = null;
    private boolean ispay = true;
    private boolean isfinish = true;
    private GeenDao_Client geenDao_client = null;
    private SwipeRefreshLayout swipeRefreshLayout = null;

    @Override
    protected void setConvertView(Bundle bundle) {
        // Inflated with no parent, so the root element's own layout parameters are not applied.
        // Most lookups below search this inflated view.
        view = inflater.inflate(R.layout.activity_order_add, null);
    }

    @Override
    protected void findViewById() {
        back = (ImageView) view.findViewById(R.id.img_back);
        bottomLayout = (LinearLayout) view.findViewById(R.id.bottomLayout);
        // Looked up through the activity rather than the inflated view, so it resolves only once
        // that view is attached as the content view.
        listView = (ListView) findViewById(R.id.listView);
        titleName = (TextView) view.findViewById(R.id.titleName);
        save = (TextView) view.findViewById(R.id.save);
        noData = (TextView) view.findViewById(R.id.noData);
        topLayout = (TextView) view.findViewById(R.id.topLayout);
        // The top bar is shown and the bottom bar hidden whatever the layout declares.
        topLayout.setVisibility(View.VISIBLE);
        bottomLayout.setVisibility(View.GONE);
        // The save button's label is set here, not taken from the layout.
        save.setText("保存");
    }

    @Override
    protected void setListener() {
        // All three clicks go to this activity's onClick, which must tell them apart by view.
        back.setOnClickListener(this);
        save.setOnClickListener(this);
        topLayout.setOnClickListener(this);
    }

    // Show the cursor of the input fields only while focused
    @Override
    public void onFocusChange(View view, boolean hasFocus) {
        // Focus on any one view switches the cursor for all three fields together. Remarks,
        // daiShouMoney and edit1 must all be assigned before this listener fires, or it throws a
        // NullPointerException.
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
}
