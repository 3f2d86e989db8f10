/*
 * Hosts the work screen, where a signed-in user moves between one tab per assigned role and opens
 * role-specific tools from a pop-up menu. On start, a pool thread reads the user's role ids from
 * the local database, or fetches the user record from the server when none are stored, and then
 * posts message 22 so that fragmentInit builds one fragment per role from handlerMessage. The
 * header title also acts as the selector: search, the add-button menu, menu-item taps and count
 * refreshes all branch on titleName and cast the current fragment to the type fragmentInit created
 * for that name. Network replies and failures come back through handlerMessage as numbered
 * messages. A separate request loads printer settings into saved preferences, and the OCR SDK is
 * set up so that a camera capture can start once its token arrives.
 */
package com.pelreren.pelreren.work;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.util.ArrayMap;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.ocr.sdk.OCR;
import com.baidu.ocr.sdk.OnResultListener;
import com.baidu.ocr.sdk.exception.OCRError;
import com.baidu.ocr.sdk.model.AccessToken;
import com.baidu.ocr.ui.camera.CameraActivity;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lidroid.xutils.http.RequestParams;
import com.pelreren.pelreren.BaseApplication;
import com.pelreren.pelreren.DataOrderAll_DataBase;
import com.pelreren.pelreren.FragmentTabAdapter;
import com.pelreren.pelreren.R;
import com.pelreren.pelreren.UserData;
import com.pelreren.pelreren.adapter.FragmentAdapter;
import com.pelreren.pelreren.common.Activity_Select_SalesAreaInfo;
import com.pelreren.pelreren.common.Pop_Work_TitleSort;
import com.pelreren.pelreren.entity.Entity_RedPoint;
import com.pelreren.pelreren.entity.Entity_Sign;
import com.pelreren.pelreren.entity.Entity_Work;
import com.pelreren.pelreren.entity.geendaobean.GeenDao_Time;
import com.pelreren.pelreren.entity.geendaobean.GeenDao_User;
import com.pelreren.pelreren.main.tongshi.Activity_TableMonth_SaleMan;
import com.pelreren.pelreren.main.tongshi.Fragment_Main_SaleMan;
import com.pelreren.pelreren.main.user.Activity_Product_Center;
import com.pelreren.pelreren.ocr.FileUtil;
import com.pelreren.pelreren.utils.DialogFactory;
import com.pelreren.pelreren.utils.Dialog_List;
import com.pelreren.pelreren.utils.GeenDao_Help.GeenDao_TimeUtils;
import com.pelreren.pelreren.utils.GeenDao_Help.GeenDao_UserUtils;
import com.pelreren.pelreren.utils.HandlerUtils;
import com.pelreren.pelreren.utils.OKHttpUtils;
import com.pelreren.pelreren.utils.Utils;
import com.pelreren.pelreren.utils.XutilsHttpUtil;
import com.pelreren.pelreren.work.bomguanli.Activity_Bom_ChengFen;
import com.pelreren.pelreren.work.caigou.Activity_CaiGou_All;
import com.pelreren.pelreren.work.caigou.Activity_FuWu_List;
import com.pelreren.pelreren.work.caigou.Activity_GysSelect_ZhangDan;
import com.pelreren.pelreren.work.caigou.Activity_Purchase;
import com.pelreren.pelreren.work.cangguan.Activity_Store_CaiGouRuKu;
import com.pelreren.pelreren.work.cangguan.Activity_Store_LevelOne;
import com.pelreren.pelreren.work.cangguan.Activity_Store_ShengChanRuKu;
import com.pelreren.pelreren.work.chanpinguanli.Activity_Product_WuLiaoGuanLi;
import com.pelreren.pelreren.work.chanpinguanli.Activity_Setting_GuiShu;
import com.pelreren.pelreren.work.chejianzhuren.Activity_Setting_WorkShop_Lv;
import com.pelreren.pelreren.work.chengbenguanli.Activity_ChengBen_ShengChan_Hesuan;
import com.pelreren.pelreren.work.chuna.Activity_AllUser_RiZhi;
import com.pelreren.pelreren.work.chuna.Activity_Cashier_BankCunQuKuan;
import com.pelreren.pelreren.work.chuna.Activity_Cashier_JinKuAdd;
import com.pelreren.pelreren.work.chuna.Activity_Cashier_JinKu_ShouKuan;
import com.pelreren.pelreren.work.chuna.Activity_Cashier_ShouFuKuan;
import com.pelreren.pelreren.work.chuna.Activity_Cashier_XianJinYinHangZhang;
import com.pelreren.pelreren.work.chuna.Activity_FuKuan_PingZheng;
import com.pelreren.pelreren.work.fahuoyuan.Activity_FaHuoYuan_Info;
import com.pelreren.pelreren.work.fahuoyuan.Activity_Product_See;
import com.pelreren.pelreren.work.feiyongguanli.Activity_KeMu_Add;
import com.pelreren.pelreren.work.feiyongguanli.Activity_KeMu_Hide;
import com.pelreren.pelreren.work.feiyongguanli.Activity_User_FeiYong;
import com.pelreren.pelreren.work.feiyongguanli.Fragment_FeiYongGuanLi;
import com.pelreren.pelreren.work.kehu.Fragment_Client_All;
import com.pelreren.pelreren.work.kuaiji.Activity_CaiWuBaoBiao;
import com.pelreren.pelreren.work.kuaiji.Activity_GongZi_HeSuan;
import com.pelreren.pelreren.work.kuaiji.Activity_Setting_FanliOrTicheng;
import com.pelreren.pelreren.work.kuaiji.Activity_Table_SunYiOrXianJin;
import com.pelreren.pelreren.work.kuaiji.Activity_Table_ZiChanFuChan;
import com.pelreren.pelreren.work.kuaiji.Activity_WiuLiu_Kuaiji_FahuoPingZheng;
import com.pelreren.pelreren.work.kucunpandian.Activity_HeDui_Store;
import com.pelreren.pelreren.work.kucunpandian.Activity_Product_SunHao;
import com.pelreren.pelreren.work.kucunpandian.Activity_Product_YingKuiJiLu;
import com.pelreren.pelreren.work.kucunpandian.Activity_Store_Product_List_KCPD;
import com.pelreren.pelreren.work.kucunyujing.Activity_Setting_StoreCondition;
import com.pelreren.pelreren.work.kucunyujing.Activity_Setting_StoreDays;
import com.pelreren.pelreren.work.kucunyujing.Activity_yujing_wuliao;
import com.pelreren.pelreren.work.shengchankaidan.Activity_KaiDan_ShengChan;
import com.pelreren.pelreren.work.weishengkaohe.Activity_Health_FaKuanList;
import com.pelreren.pelreren.work.weishengkaohe.Activity_Setting_FaKuan;
import com.pelreren.pelreren.work.xiaoshoujingli.Activity_XiaoLiang_ByOrder;
import com.pelreren.pelreren.work.xiaoshoujingli.Activity_XiaoLiang_CityHua;
import com.pelreren.pelreren.work.xiaoshoujingli.Activity_XiaoLiang_ClientHua;
import com.pelreren.pelreren.work.xiaoshoujingli.Activity_XiaoLiang_InfoAll;
import com.pelreren.pelreren.work.xiaoshoujingli.Activity_XiaoLiang_ProductHua;
import com.pelreren.pelreren.work.xiaoshoujingli.Activity_XiaoLiang_SaleManHua;
import com.pelreren.pelreren.work.xiaoshoujingli.Activity_XiaoLiang_TypeHua;
import com.pelreren.pelreren.work.xiaoshouneiqin.Activity_CallTell_Info;
import com.pelreren.pelreren.work.xiaoshouneiqin.Activity_Client_All;
import com.pelreren.pelreren.work.xiaoshouneiqin.Activity_Product_Add2;
import com.pelreren.pelreren.work.xiaoshouneiqin.Activity_SalesMan_Bill;
import com.pelreren.pelreren.work.xiaoshouneiqin.Activity_Salesman_List;
import com.pelreren.pelreren.work.xiaoshouneiqin.Activity_Salesman_db_List;

import java.io.IOException;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Handles clicks on its header views, receives a type value through
 * Fragment_Main_SaleMan.TypeChangeLinist, and receives every handler message through
 * handlerMessage; all three hooks are implemented in this class.
 */
public class Activity_User_Work extends FragmentActivity implements View.OnClickListener, Fragment_Main_SaleMan.TypeChangeLinist, HandlerUtils.OnReceiveMessageListener {
    /**
     * Loading dialog shown while a request runs. It is replaced before each new request (initDate
     * and the save and refresh paths of the title pop-up), and handlerMessage dismisses it when
     * the matching reply or failure message arrives.
     */
    private Dialog dialog;
    private FragmentTabAdapter fragmentAdapter;
    private FragmentAdapter mAdapetr;
    private Pop_Work_TitleSort work_Sort;
    private TextView titleName;
    private ImageView back, imgSearch, imgAdd;
    /**
     * Query parameters that getRedPoint and getprint each rebuild from scratch, so neither request
     * carries the other's values.
     */
    private RequestParams params;
    private TextView nodata;
    private String caigoutype = "0";//1：追加查看全部成品，2：追加查看全部物料
    /**
     * Set by Fragment_ShengChanKaiDan through changeDialogList and read only when the 生产开单 menu is
     * built on an add-button tap.
     */
    private String shengchantype = "0";//非0时追加查看全部成品
    /**
     * Tab key taken from the launching intent's src extra. getPaperPos turns it into a tab index,
     * and httpBackInfo clears it after its first use so that later count refreshes keep the user's
     * current tab.
     */
    private String src;
    /**
     * Rebuilt by fragmentInit in the same order as titleList, so index i of both lists always
     * refers to the same tab; getPaperPos, the pop-up's getPos callback and pageListener all
     * depend on that pairing.
     */
    private ArrayList<Fragment> fragments = new ArrayList<>();
    /**
     * Roles the user holds, in the order of the user's stored role ids. httpBackInfo writes
     * per-role counts into these entries, and Pop_Work_TitleSort is built from this list.
     */
    private ArrayList<Entity_Work> titleList = new ArrayList<>();
      /**
       * Add-button menu labels, one array per title. The itemClick chain in setListener dispatches
       * each label by exact text (a few by contains), so renaming an entry here without changing
       * the matching branch leaves the tap with no effect.
       */
      private String[] kuaijiArray = {"返利设置", "公司优惠赠送规则设置", "促销试用品规则设置", "工资核算",
            "客户对账单",
            "小金库", "出纳付款日志", "发货凭证", "财务报表"};
    private String[] neiqinArray = {"扫一扫", "销售开单", "产品中心编辑", "物料管理"};//销售内勤

    private String[] cangkuArray = {"扫一扫", "采购入库", "生产入库" , "仓库管理"};//仓库
    private String[] caiGouArray = {"展开全部未读", "供应商对账单", "开单采购"};
    private String[] chunaArray = { "小金库", "付款日志", "现金付款凭证"};//出纳
    private String[] proManArray = {"展开全部未读", "生产开单", "设置成品车间主任"};//生产开单
    private String[] cjzrArray = {"展开全部未读", "成品率默认值设置", "物料预估损耗率默认值设置"};//车间主任
    private String[] fhyArray = {"扫一扫", "物流单识别", "物流提货", "编辑发货人信息","查看发货可见产品"};//发货员或发货管理
    private String[] kcyjArray = {"条件筛选", "自动库存天数设置", "预警条件设置","查看已预警物料"};
    private String[] xsbjlArray = {"查看销量", "本月月报", "业务员沟通频率", "业务员管理"};//销售总监
    private String[] kcpdArray = {"全部", "盈亏记录", "损耗"};//库存盘点
    private String[] cbArray = {"生产成本预核"};
    private String[] fyArray = {"增加科目", "查看隐藏科目", "按员工分配科目"};
    private String[] fy2Array = { "新增小金库"};
    private String[] kqArray = {"本月月报", "业务员沟通频率"};
    private String[] weishengArray = {"设置罚款", "查看罚款", "添加分组"};
    private String[] chanpinArray = {"物料管理", "服务管理", "设置成品归属发货管理"};
    private String[] kehuArray = {"全部客户", "按区域查看客户"};
    private String[] bomArray = {"BOM成分", "按条件筛选", "按规格查询", "创建成品"};

    /**
     * Entries of the add-button menu; each click clears and refills the list before handing it to
     * dialog_List.
     */
    private ArrayList<Entity_Sign> listSelect = new ArrayList<>();
    /**
     * Type reported through typechange. 本月月报 passes it on unchanged, while 业务员沟通频率 maps "1" to "0"
     * and any other value to "1".
     */
    private String type1 = "1";
    /**
     * Set through feiyongtypechange. "1" shows fyArray in the 费用管理 menu; any other value shows
     * fy2Array.
     */
    private String fytype = "1";
    /**
     * Sent as updatetime in getUserByUserId. initDate fills it from the stored time record, or
     * with "0" when that record is missing or its time is empty.
     */
    private String userupdatetime = "";
    private String zhankaitype="1";
    private XutilsHttpUtil xhu = null;
    /**
     * Holds the same value as the literal request code used when the camera is started for 物流单识别.
     */
    private static final int REQUEST_CODE_GENERAL_BASIC = 106;
    private String srcString = "";
    private Entity_Sign entity_Sign;
    private Dialog_List dialog_List;
    /**
     * Cleared in onDestroy. Once it is false, handlerMessage ignores every message, so replies
     * arriving after the screen closes never touch dialogs or views.
     */
    private boolean ispay = true;
    /**
     * Created in initDate and passed to the HTTP helpers, so replies end in handlerMessage.
     * Background callbacks in this class post here instead of touching views directly.
     */
    private HandlerUtils.HandlerHolder handlerHolder = null;
    /**
     * Cached thread pool, used in initDate for the local database lookups; the network requests go
     * through the HTTP helpers instead.
     */
    private ExecutorService executorService = null;
    /**
     * Set to true only by the OCR token callback; checkTokenStatus reads it before the camera may
     * be opened.
     */
    private boolean hasGotToken = false;

    /**
     * The order matters: views must be found before listeners are attached to them, and initDate
     * runs last because its handler messages update those views.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_work_test);
        // Registers this screen in the application object's activity list.
        BaseApplication.getInstance().addActivity(this);
        findViewById();
        setListener();
        initDate();
    }

    private void findViewById() {
        back = (ImageView) findViewById(R.id.img_back);
        titleName = (TextView) findViewById(R.id.titleName);
        imgSearch = (ImageView) findViewById(R.id.imgSearch);
        imgAdd = (ImageView) findViewById(R.id.img_add);
    }

    /**
     * Attaches this activity as the click listener for all four header views, and creates the
     * single list dialog used for every role's add-button menu.
     */
    private void setListener() {
        back.setOnClickListener(this);
        imgSearch.setOnClickListener(this);
        imgAdd.setOnClickListener(this);
        titleName.setOnClickListener(this);
        // The list dialog is created once and reused. imgAdd only swaps its entries through
        // dialogInit, so the one listener below serves every menu.
        dialog_List = new Dialog_List(this);
        dialog_List.setDialogSortListListener(new Dialog_List.DialogSortListListener() {
            // Dispatches a tapped menu label. Most labels open a screen with fixed extras. Some
            // depend on titleName, and some cast the current fragment to the type fragmentInit
            // made for that title and call into it, so those work only while the matching tab is
            // shown. Screens started with codes 1, 2, 7 and 106 return through onActivityResult to
            // the current fragment. The group argument is not read.
            @Override
            public void itemClick(String group, String item) {
                if (item.equals("供应商对账单")) {
                    Intent intent = new Intent(Activity_User_Work.this, Activity_GysSelect_ZhangDan.class);
                    startActivity(intent);
                }
                else if (item.equals("产品中心编辑")) {
                    Intent intent = new Intent(Activity_User_Work.this, Activity_Product_Center.class);
                    intent.putExtra("src", "Activity_User_Post");
                    startActivity(intent);
                }
                else if (item.equals("销售开单")) {
                    Intent intent = new Intent(Activity_User_Work.this, Activity_Salesman_db_List.class);
                    intent.putExtra("src", "neiqin");
                    startActivity(intent);
                }else if (item.contains("返利设置")) {
                    Intent intent = new Intent(Activity_User_Work.this, Activity_Setting_FanliOrTicheng.class);
                    startActivity(intent);
                }else if (item.contains("对账单")){
                    if (titleName.getText().toString().equals("会计")) {
                        Intent intent = new Intent(Activity_User_Work.this, Activity_SalesMan_Bill.class);
                        intent.putExtra("src", "1");
                        startActivity(intent);
                    }else if (titleName.getText().toString().equals("销售内勤")){
                        Intent intent = new Intent(Activity_User_Work.this, Activity_SalesMan_Bill.class);
                        intent.putExtra("src", "2");
                        startActivity(intent);
                    }
                }else if (item.contains("客户对账单")){
                    Intent intent = new Intent(Activity_User_Work.this, Activity_SalesMan_Bill.class);
                    intent.putExtra("src", "1");
                    startActivity(intent);
                }
                else if (item.equals("采购入库")) {
                    Intent intent = new Intent(Activity_User_Work.this, Activity_Store_CaiGouRuKu.class);
                    intent.putExtra("src", "ruku");
                    startActivity(intent);
                }
                else if (item.equals("生产入库")) {
                    Intent intent=new Intent(Activity_User_Work.this, Activity_Store_ShengChanRuKu.class);
                    intent.putExtra("src", "shengchanruku");
                    startActivity(intent);
                }
                else if (item.equals("仓库管理")) {
                    Intent intent=new Intent();
                    intent.setClass(Activity_User_Work.this, Activity_HeDui_Store.class);
                    intent.putExtra("src", "hedui");
                    Activity_User_Work.this.startActivity(intent);
                }else if (item.equals("库存核对")){
                    Intent intent = new Intent(Activity_User_Work.this,Activity_Store_LevelOne.class);
                    intent.putExtra("src", "kucunhedui");
                    startActivity(intent);
                }
                else if (item.equals("现金银行账")) {
                    Fragment currentFragment = fragmentAdapter.getCurrentFragment();
                    // Both roles open the same screen for result code 2. Only the from extra
                    // differs: "own2" for 会计 and "own" for 出纳.
                    if (titleName.getText().toString().equals("会计")) {
                        Intent intent=new Intent();
                        intent.setClass(Activity_User_Work.this,Activity_Cashier_XianJinYinHangZhang.class);
                        intent.putExtra("from","own2");
                        startActivityForResult(intent, 2);
                    }
                    else if (titleName.getText().toString().equals("出纳")) {
                        Intent intent=new Intent();
                        intent.setClass(Activity_User_Work.this,Activity_Cashier_XianJinYinHangZhang.class);
                        intent.putExtra("from","own");
                        startActivityForResult(intent, 2);
                    }
                }
                else if (item.equals("出纳付款日志")) {
                    Intent intent=new Intent();
                    intent.setClass(Activity_User_Work.this, Activity_AllUser_RiZhi.class);
                    startActivity(intent);
                }
                else if(item.equals("发货凭证")){
                    Intent intent=new Intent();
                    intent.setClass(Activity_User_Work.this,Activity_WiuLiu_Kuaiji_FahuoPingZheng.class);
                    startActivity(intent);
                }
                else if (item.equals("小金库")) {
                    // As with 现金银行账, 会计 sends from "own2" and 出纳 sends "own"; under any other
                    // title the tap opens nothing.
                    if (titleName.getText().toString().equals("会计")) {
                        Intent intent=new Intent();
                        intent.setClass(Activity_User_Work.this, Activity_Cashier_JinKu_ShouKuan.class);
                        intent.putExtra("from","own2");
                        startActivityForResult(intent, 2);
                    }
                    else if(titleName.getText().toString().equals("出纳")){
                        Intent intent=new Intent();
                        intent.setClass(Activity_User_Work.this, Activity_Cashier_JinKu_ShouKuan.class);
                        intent.putExtra("from","own");
                        startActivityForResult(intent, 2);
                    }
                }
                else if (item.equals("付款日志")) {
                    Intent intent=new Intent();
                    intent.setClass(Activity_User_Work.this, Activity_AllUser_RiZhi.class);
                    startActivity(intent);
                }
                else if (item.equals("现金付款凭证")) {
                    Intent intent=new Intent();
                    intent.setClass(Activity_User_Work.this, Activity_FuKuan_PingZheng.class);
                    startActivity(intent);
                }else if (item.equals("财务报表")) {
                    Intent intent=new Intent();
                    intent.setClass(Activity_User_Work.this, Activity_CaiWuBaoBiao.class);
                    startActivity(intent);
                }else if (item.equals("银行取现金")) {
                    Intent intent=new Intent();
                    intent.setClass(Activity_User_Work.this, Activity_Cashier_BankCunQuKuan.class);
                    intent.putExtra("from","out");
                    startActivity(intent);
                }else if (item.equals("银行存现金")) {
                    Intent intent=new Intent();
                    intent.setClass(Activity_User_Work.this, Activity_Cashier_BankCunQuKuan.class);
                    intent.putExtra("from","in");
                    startActivity(intent);
                }
                else if (item.equals("收款")) {
                    // 收款 and 付款 open the same screen, with the tapped label as name and src "8";
                    // they differ only in the from extra.
                    Intent intent=new Intent();
                    intent.setClass(Activity_User_Work.this, Activity_Cashier_ShouFuKuan.class);
                    intent.putExtra("name",item);
                    intent.putExtra("from","in");
                    intent.putExtra("src", "8");
                    startActivity(intent);
                }
                else if (item.equals("付款")) {
                    Intent intent=new Intent();
                    intent.setClass(Activity_User_Work.this, Activity_Cashier_ShouFuKuan.class);
                    intent.putExtra("name",item);
                    intent.putExtra("from","ouy");
                    intent.putExtra("src", "8");
                    startActivity(intent);
                }
                else if (item.equals("生产开单")) {
                    // Started for result code 2, so the production order screen's reply reaches
                    // the current fragment through onActivityResult.
                    Intent intent=new Intent();
                    intent.setClass(Activity_User_Work.this, Activity_KaiDan_ShengChan.class);
                    startActivityForResult(intent, 2);
                }
                else if (item.equals("设置成品车间主任")) {
                    // Both ownership settings share one screen: src "1" for 设置成品车间主任 and src "2"
                    // for 设置成品归属发货管理.
                    Intent intent = new Intent(Activity_User_Work.this, Activity_Setting_GuiShu.class);
                    intent.putExtra("src","1");
                    startActivity(intent);
                }
                else if(item.equals("设置成品归属发货管理")){
                    Intent intent = new Intent(Activity_User_Work.this, Activity_Setting_GuiShu.class);
                    intent.putExtra("src","2");
                    startActivity(intent);
                }
                else if (item.equals("全部")) {
                    // Opens the stock-count product list unfiltered: empty type names, store id
                    // "0" and the store name 全部.
                    Intent intent = new Intent(Activity_User_Work.this, Activity_Store_Product_List_KCPD.class);
                    intent.putExtra("type", "");
                    intent.putExtra("typename", "");
                    intent.putExtra("src", "kucunpandian");
                    intent.putExtra("ftypename", "");
                    intent.putExtra("storeid", "0");
                    intent.putExtra("storename", "全部");
                    startActivity(intent);
                }
                else if (item.equals("开单采购")) {
                    // Started for result code 1, so the purchase screen's reply reaches the
                    // current 采购 fragment through onActivityResult.
                    Intent intent = new Intent(Activity_User_Work.this, Activity_Purchase.class);
                    startActivityForResult(intent, 1);
                }
                else if (item.equals("条件筛选")) {
                    // Casts without a check. This relies on 条件筛选 appearing only in kcyjArray,
                    // which imgAdd shows only on the 库存预警 tab, whose fragment is
                    // Fragment_KuCun_YuJing.
                    Fragment_KuCun_YuJing kucun = (Fragment_KuCun_YuJing) fragmentAdapter.getCurrentFragment();
                    kucun.toIntentFlter();
                }
                else if (item.equals("自动库存天数设置")) {
                    Intent intent = new Intent(Activity_User_Work.this, Activity_Setting_StoreDays.class);
                    startActivity(intent);
                }
                else if (item.equals("预警条件设置")) {
                    Intent intent = new Intent(Activity_User_Work.this, Activity_Setting_StoreCondition.class);
                    startActivity(intent);
                }
                else if (item.equals("查看已预警物料")) {
                    Intent intent = new Intent(Activity_User_Work.this, Activity_yujing_wuliao.class);
                    startActivity(intent);
                }
                else if (item.equals("查看全部成品")) {
                    Intent intent = new Intent(Activity_User_Work.this, Activity_CaiGou_All.class);
                    intent.putExtra("src", "1");
                    startActivity(intent);
                }
                else if (item.equals("查看全部物料")) {
                    Intent intent = new Intent(Activity_User_Work.this, Activity_CaiGou_All.class);
                    intent.putExtra("src", "2");
                    startActivity(intent);
                }
                else if (item.equals("展开全部未读")) {
                    // Asks the current role's fragment to mark its items read. The cast for each
                    // title matches what fragmentInit created; under titles not listed here the
                    // tap does nothing.
                    Fragment fragment = fragmentAdapter.getCurrentFragment();
                    if (titleName.getText().toString().equals("采购")) {
                        Fragment_CaiGou caigou = (Fragment_CaiGou) fragment;
                        caigou.allHasReadHttp();
                    }
                    else if (titleName.getText().toString().equals("车间主任")) {
                        Fragment_CheJianZhuRen cheJianZhuRen = (Fragment_CheJianZhuRen) fragment;
                        cheJianZhuRen.allHasReadHttp();
                    }
                    else if (titleName.getText().toString().equals("仓管")) {
                        Fragment_CangGuan cangguan = (Fragment_CangGuan) fragment;
                        cangguan.allHasReadHttp();
                    }
                    else if (titleName.getText().toString().equals("生产开单")) {
                        Fragment_ShengChanKaiDan shengchanKaidan = (Fragment_ShengChanKaiDan) fragment;
                        shengchanKaidan.allHasReadHttp();
                    }
                }
                else if (item.equals("扫一扫")) {
                    // The fragment handles scanning itself. 发货员 and 发货管理 share
                    // Fragment_SendPerson, so one cast serves both titles.
                    Fragment fragment = fragmentAdapter.getCurrentFragment();
                    if (titleName.getText().toString().equals("发货员")||titleName.getText().toString().equals("发货管理")) {
                        Fragment_SendPerson fahuo = (Fragment_SendPerson) fragment;
                        fahuo.getSaoYiSao();
                    }
                    else if (titleName.getText().toString().equals("仓管")) {
                        Fragment_CangGuan cangguan = (Fragment_CangGuan) fragment;
                        cangguan.getSaoYiSao();
                    }else if (titleName.getText().toString().equals("销售内勤")){
                        Fragment_OfficeWork fragment_officeWork = (Fragment_OfficeWork) fragment;
                        fragment_officeWork.getSaoYiSao();
                    }
                }
                else if (item.equals("利润表") || item.equals("现金流量表")) {
                    // One screen serves both statements, chosen by the name extra.
                    Intent intent = new Intent(Activity_User_Work.this, Activity_Table_SunYiOrXianJin.class);
                    intent.putExtra("name", item);
                    startActivity(intent);
                }
                else if (item.equals("资产负债表")) {
                    Intent intent = new Intent(Activity_User_Work.this, Activity_Table_ZiChanFuChan.class);
                    intent.putExtra("name", item);
                    startActivity(intent);
                }
                else if (item.equals("物料管理")) {
                    Intent intent = new Intent(Activity_User_Work.this, Activity_Product_WuLiaoGuanLi.class);
                    startActivity(intent);
                }
                else if (item.equals("服务管理")) {
                    Intent intent = new Intent(Activity_User_Work.this, Activity_FuWu_List.class);
                    intent.putExtra("src", "2");
                    startActivity(intent);
                }
                else if (item.equals("成品率默认值设置")) {
                    // Both default-rate labels open the same screen and pass the label itself as
                    // ftype.
                    Intent intent = new Intent(Activity_User_Work.this, Activity_Setting_WorkShop_Lv.class);
                    intent.putExtra("ftype", item);
                    startActivity(intent);
                }
                else if (item.equals("物料预估损耗率默认值设置")) {
                    Intent intent = new Intent(Activity_User_Work.this, Activity_Setting_WorkShop_Lv.class);
                    intent.putExtra("ftype", item);
                    startActivity(intent);
                }
                else if (item.equals("工资核算")) {
                    Intent intent = new Intent(Activity_User_Work.this, Activity_GongZi_HeSuan.class);
                    startActivity(intent);
                }
                else if (item.equals("按产品查看销量")) {
                    Intent intent = new Intent(Activity_User_Work.this, Activity_XiaoLiang_ProductHua.class);
                    startActivity(intent);
                }
                else if (item.equals("按业务员查看销量")) {
                    Intent intent = new Intent(Activity_User_Work.this, Activity_XiaoLiang_SaleManHua.class);
                    startActivity(intent);
                }
                else if (item.equals("按类别查看销量")) {
                    Intent intent = new Intent(Activity_User_Work.this, Activity_XiaoLiang_TypeHua.class);
                    startActivity(intent);
                }
                else if (item.equals("按区域查看销量")) {
                    Intent intent = new Intent(Activity_User_Work.this, Activity_XiaoLiang_CityHua.class);
                    startActivity(intent);
                }
                else if (item.equals("按区域查看客户")) {
                    Intent intent = new Intent(Activity_User_Work.this, Activity_Select_SalesAreaInfo.class);
                    // src "addresskehu" and an empty haveArea open the area picker for browsing
                    // clients by area.
                    intent.putExtra("src", "addresskehu");
                    intent.putExtra("haveArea", "");
                    startActivity(intent);
                }
                else if (item.equals("按订单查看销量")) {
                    Intent intent = new Intent(Activity_User_Work.this, Activity_XiaoLiang_ByOrder.class);
                    startActivity(intent);
                }
                else if (item.equals("按客户查看销量")) {
                    Intent intent = new Intent(Activity_User_Work.this, Activity_XiaoLiang_ClientHua.class);
                    startActivity(intent);
                }
                else if (item.equals("查看销量")) {
                    Intent intent = new Intent(Activity_User_Work.this, Activity_XiaoLiang_InfoAll.class);
                    startActivity(intent);
                }
                else if (item.equals("业务员管理")) {
                    Intent intent = new Intent(Activity_User_Work.this, Activity_Salesman_List.class);
                    intent.putExtra("src", "xiaoshoubujingli");
                    startActivity(intent);
                }
                else if (item.equals("盈亏记录")) {
                    Intent intent = new Intent(Activity_User_Work.this, Activity_Product_YingKuiJiLu.class);
                    startActivity(intent);

                }
                else if (item.equals("损耗")) {
                    Intent intent = new Intent(Activity_User_Work.this, Activity_Product_SunHao.class);
                    startActivity(intent);

                }
                else if (item.equals("设置罚款")) {
                    Intent intent = new Intent(Activity_User_Work.this, Activity_Setting_FaKuan.class);
                    startActivity(intent);
                }
                else if (item.equals("查看罚款")) {
                    Intent intent = new Intent(Activity_User_Work.this, Activity_Health_FaKuanList.class);
                    startActivity(intent);
                }
                else if (item.equals("生产成本预核")) {
                    Intent intent = new Intent(Activity_User_Work.this, Activity_ChengBen_ShengChan_Hesuan.class);
                    startActivity(intent);
                }else if (item.equals("BOM成分")){
                    Intent intent = new Intent(Activity_User_Work.this, Activity_Bom_ChengFen.class);
                    startActivity(intent);
                }else if (item.equals("按条件筛选")){
                    Fragment_Bom_Manager fragment_bom_manager = (Fragment_Bom_Manager) fragmentAdapter.getCurrentFragment();
                    fragment_bom_manager.toIntentFlter();
                }else if (item.equals("按规格查询")){
                    Fragment_Bom_Manager fragment_bom_manager = (Fragment_Bom_Manager) fragmentAdapter.getCurrentFragment();
                    fragment_bom_manager.toIntentFlter1();
                }else if (item.equals("添加分组")){
                    Fragment_Health fragment_health = (Fragment_Health) fragmentAdapter.getCurrentFragment();
                    fragment_health.toIntentFlter1();
                }else if (item.equals("公司优惠赠送规则设置")){
                    Fragment_KuaiJi fragment_kuaiJi= (Fragment_KuaiJi) fragmentAdapter.getCurrentFragment();
                    fragment_kuaiJi.zengsongguize();
                }else if(item.equals("促销试用品规则设置")){
                    Fragment_KuaiJi fragment_kuaiJi= (Fragment_KuaiJi) fragmentAdapter.getCurrentFragment();
                    fragment_kuaiJi.cuxiaoguize();
                }else if (item.equals("创建成品")){
                    Intent intent = new Intent(Activity_User_Work.this,Activity_Product_Add2.class);
                    startActivityForResult(intent,7);
                }
                else if (item.equals("原单返货")) {
                    Fragment_SendPerson fahuo = (Fragment_SendPerson) fragmentAdapter.getCurrentFragment();
                    fahuo.yuandantuihuo();
                }else if (item.equals("物流提货")){
                    Fragment_SendPerson fahuo = (Fragment_SendPerson) fragmentAdapter.getCurrentFragment();
                    fahuo.xiaoshoutuihuo();
                }else if (item.equals("编辑发货人信息")) {
                    Intent intent=new Intent(Activity_User_Work.this, Activity_FaHuoYuan_Info.class);
                    startActivity(intent);
                }else if (item.equals("物流单识别")) {
                    // Stops here, after a toast, until the OCR token callback has set hasGotToken,
                    // so the camera is not opened before the SDK is ready.
                    if (!checkTokenStatus()) {
                        return;
                    }
                    // The camera writes its capture to the file from FileUtil.getSaveFile, and
                    // contentType "general" selects general recognition. The result returns under
                    // code 106 and is passed to the current fragment.
                    Intent intent = new Intent(Activity_User_Work.this, CameraActivity.class);
                    intent.putExtra("outputFilePath",
                            FileUtil.getSaveFile(getApplication()).getAbsolutePath());
                    intent.putExtra("contentType", "general");//通用识别
                    startActivityForResult(intent,106);
                }
                else if (item.equals("查看发货可见产品")) {
                    Intent intent=new Intent(Activity_User_Work.this, Activity_Product_See.class);
                    startActivity(intent);
                }else if (item.equals("本月月报")) {
                    Intent intent = new Intent(Activity_User_Work.this, Activity_TableMonth_SaleMan.class);
                    intent.putExtra("type",type1);
                    startActivity(intent);
                }else if (item.equals("业务员沟通频率")) {
                    Intent intent = new Intent(Activity_User_Work.this, Activity_CallTell_Info.class);
                    // Maps the reported type: type1 "1" sends "0", and any other value, for
                    // example "2", sends "1".
                    if (type1.equals("1")){
                        intent.putExtra("type", "0");
                    }else {
                        intent.putExtra("type", "1");
                    }
                    intent.putExtra("typename","业务员");
                    startActivity(intent);
                }else if (item.equals("增加科目")){
                    Intent intent=new Intent(Activity_User_Work.this,Activity_KeMu_Add.class);
                    intent.putExtra("type","add");
                    startActivityForResult(intent,1);
                }else if (item.equals("查看隐藏科目")){
                    Intent intent = new Intent(Activity_User_Work.this,Activity_KeMu_Hide.class);
                    startActivityForResult(intent,2);
                }else if (item.equals("按员工分配科目")){
                    Intent intent = new Intent(Activity_User_Work.this,Activity_User_FeiYong.class);
                    startActivityForResult(intent,2);
                } else if (item.equals("新增小金库")){
                    Intent intent = new Intent(Activity_User_Work.this,Activity_Cashier_JinKuAdd.class);
                    intent.putExtra("src", "1");
                    startActivityForResult(intent,2);
                } else if (item.equals("全部客户")){
                    Intent intent = new Intent(Activity_User_Work.this,Activity_Client_All.class);
                    intent.putExtra("src","Activity_User_Work");
                    startActivity(intent);
                }
            }
        });
    }

    /**
     * Starts loading in this order: the OCR token request, the handler, the tab key from the
     * intent, a loading dialog, and then the database work on a pool thread. getprint runs at the
     * end without waiting for that thread, so the printer reply and the role lookup can arrive in
     * either order.
     */
    private void initDate() {
        executorService = Executors.newCachedThreadPool();
        initAccessTokenLicenseFile();
        handlerHolder = new HandlerUtils.HandlerHolder(this);
        // A launch without extras leaves src null; later code treats null and empty the same way
        // through Utils.isEmpty.
        Bundle bundle = this.getIntent().getExtras();
        if (bundle != null) {
            src = bundle.getString("src");
        }
        // Dismissed by whichever of messages 22, 24, 25 or 404 ends the load.
        dialog = DialogFactory.loadDialogBlack(this,getString(R.string.isloading));
        executorService.execute(new Runnable() {
            @Override
            public void run() {
                // Runs off the UI thread because it reads the local database: the stored user
                // record, and the stored time record whose id is parsed from the userinfo string
                // resource.
                GeenDao_User _user = new GeenDao_UserUtils(Activity_User_Work.this).queryUserByUserId(UserData.UserId(Activity_User_Work.this));
                GeenDao_Time _o = new GeenDao_TimeUtils(Activity_User_Work.this).queryMeiziById(Long.parseLong(getString(R.string.userinfo)));
                // If no user record is stored, neither branch runs, so no message is posted and no
                // tabs are built.
                if (_user != null) {
                    // Stored role ids take priority; only a user with none stored is looked up on
                    // the server.
                    if (!Utils.isEmpty(_user.getPostid_ty())) {
                        String array[] = Utils.strToArray(_user.getPostid_ty(), ",");
                        String array_id[] = getResources().getStringArray(R.array.zhinengid);
                        String array_name[] = getResources().getStringArray(R.array.zhinengname);
                        // Maps each stored role id to its name by position in the paired zhinengid
                        // and zhinengname arrays, and drops ids missing from zhinengid. The order
                        // follows the stored ids: stored "5,2" puts the tab for 5 before the tab
                        // for 2, whatever their order in the resource array.
                        for (int i = 0; i < array.length; i++) {
                            for (int j = 0; j < array_id.length; j++) {
                                if (array[i].equals(array_id[j])) {
                                    Entity_Work work = new Entity_Work();
                                    work.setId(array_id[j]);
                                    work.setName(array_name[j]);
                                    titleList.add(work);
                                }
                            }
                        }
                        // titleList is filled on this pool thread and read only after this message
                        // arrives. Message 22 without obj makes handlerMessage keep titleList as
                        // it is and build the tabs.
                        Message message = handlerHolder.obtainMessage();
                        message.what = 22;
                        handlerHolder.sendMessage(message);
                    } else {
                        // A missing time record, or one with an empty time, sends "0" as the
                        // updatetime of the lookup.
                        if (_o != null && !Utils.isEmpty(_o.getTime_update()))
                            userupdatetime = _o.getTime_update();
                        else
                            userupdatetime = "0";
                        // Fetches the user record from the server; its callback decides between
                        // building tabs and telling the user to have permissions set.
                        getUserByUserId(UserData.UserId(Activity_User_Work.this));
                    }
                }
            }
        });
        getprint();
    }

    /**
     * Asks the server for the user records of ids, passing the company, the stored update time and
     * ischeck "1". It saves any returned records, picks one record to build tabs from, and posts
     * 22, 24 or 25; a network failure posts 404.
     */
    private void getUserByUserId(String ids) {
        ArrayMap<String,String> map = new ArrayMap<>();
        map.put("comid",UserData.CompanyId(this));
        map.put("userids",ids);
        map.put("updatetime",userupdatetime);
        map.put("ischeck","1");
        OKHttpUtils.doPostRequest(this, "account=PINDAN_MOBILE_CLIENT&act=Get_UserByUserids&", map, new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                Message message = handlerHolder.obtainMessage();
                message.what = 404;
                handlerHolder.sendMessage(message);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // Any failure in the parsing below, such as a missing key, is caught and posted as
                // message 25 with no text, which only dismisses the dialog.
                String res = response.body().string();
                try {
                    JSONObject object = new JSONObject(res);
                    String state = object.getString("state");
                    String msg = object.getString("msg");
                    // A "false" state shows the server's msg through message 25, and no tabs are
                    // built.
                    if(state.equals("false")) {
                        sendFailMessage(msg);
                        return;
                    }
                    JSONObject dataJson = object.getJSONObject("data");
                    // The detail field is a JSON array string that Gson parses into GeenDao_User
                    // records. They are inserted into the local database before the decision
                    // below.
                    Type typ = new TypeToken<List<GeenDao_User>>() {}.getType();
                    ArrayList<GeenDao_User> mList = new Gson().fromJson(dataJson.getString("detail"), typ);
                    if (mList.size() != 0) {
                        new GeenDao_UserUtils(Activity_User_Work.this).insertMultMeizi(mList);
                    }
                    int count = dataJson.getInt("count");
                    int count_domino = dataJson.getInt("count_domino");
                    // Compares the two server counts. For example, count 5 with count_domino 3
                    // takes the first branch, which saves user info and uses the first returned
                    // record. Count 3 with count_domino 3 reads the first local record for these
                    // ids instead. An empty list in either branch posts no message.
                    if(count > count_domino){
                        DataOrderAll_DataBase.getInstance(Activity_User_Work.this).userInfoSave();
                        if (mList.size() != 0) {
                            setDataToEntity(mList.get(0));
                        }
                    }else{
                        // Reads back from the local database, which already includes any records
                        // inserted above.
                        ArrayList<GeenDao_User> _mList_db = (ArrayList<GeenDao_User>) new GeenDao_UserUtils(Activity_User_Work.this).queryUserByUserIds(ids);
                        if (_mList_db.size() != 0) {
                            setDataToEntity(_mList_db.get(0));
                        }
                    }
                } catch (Exception e) {
                    System.out.println(e.toString());
                    sendFailMessage(null);
                }
            }

            // Applies the same role-id mapping as initDate to the chosen record. A null record, or
            // one with no role ids, posts 24, which asks the user to contact an administrator.
            private void setDataToEntity(GeenDao_User _user) {
                if (_user != null) {
                    if (!Utils.isEmpty(_user.getPostid_ty())) {
                        String array[] = Utils.strToArray(_user.getPostid_ty(), ",");
                        String array_id[] = getResources().getStringArray(R.array.zhinengid);
                        String array_name[] = getResources().getStringArray(R.array.zhinengname);
                        for (int i = 0; i < array.length; i++) {
                            for (int j = 0; j < array_id.length; j++) {
                                if (array[i].equals(array_id[j])) {
                                    Entity_Work work = new Entity_Work();
                                    work.setId(array_id[j]);
                                    work.setName(array_name[j]);
                                    titleList.add(work);
                                }
                            }
                        }
                        Message message = handlerHolder.obtainMessage();
                        message.what = 22;
                        handlerHolder.sendMessage(message);
                    } else {
                        Message message = handlerHolder.obtainMessage();
                        message.what = 24;
                        handlerHolder.sendMessage(message);
                    }
                } else {
                    Message message = handlerHolder.obtainMessage();
                    message.what = 24;
                    handlerHolder.sendMessage(message);
                }
            }
        });
    }

    /**
     * Requests the per-role counts. The helper is given handlerHolder, and handlerMessage passes
     * code 200 text to httpBackInfo. The pop-up's setredList callback calls this after showing a
     * waiting dialog, which code 200 dismisses.
     */
    public void getRedPoint() {
        xhu = new XutilsHttpUtil(this, handlerHolder);
        params = new RequestParams();
        params.addQueryStringParameter("comid", UserData.CompanyId(this));
        params.addQueryStringParameter("userid", UserData.UserId(this));
        xhu.xutilsHttp("account=PINDAN_MOBILE_CLIENT&act=Get_CountAll&", "http://203.0.113.10:6013/tools/SignAPI.ashx?", params);
    }

    /**
     * Parses the count reply. It stores every count in Entity_RedPoint, copies each role's total
     * onto the matching titleList entry as a string, refreshes the pop-up, and then tells the
     * current fragment to reread its counts.
     */
    private void httpBackInfo(String strResult) {
        try {
            JSONObject object = new JSONObject(strResult);
            if (object.getString("state").equals("false")) {
                return;
            }
            // data arrives as a JSON string, so it is parsed a second time as its own object.
            JSONObject jsonObj = new JSONObject(object.getString("data"));
            getRedToText(jsonObj);
            // Titles not listed, such as 销售总监 or 卫生考核, keep their old count. A missing key throws
            // JSONException, which skips the rest of the loop, the pop-up refresh and the fragment
            // notification.
            for (int i = 0; i < titleList.size(); i++) {
                String name = titleList.get(i).getName();
                if (name.equals("销售内勤")) {
                    titleList.get(i).setCount(jsonObj.getString("xiaoshouneiqin"));
                }
                else if (name.equals("库存盘点")) {
                    titleList.get(i).setCount(jsonObj.getString("kucunpandian"));
                }else if (name.equals("外勤管理")){
                    titleList.get(i).setCount(jsonObj.getString("waiqinshenhe"));
                }else if (name.equals("客户管理")){
                    titleList.get(i).setCount(jsonObj.getString("kehushenhe"));
                }
                else if (name.equals("发货员") || name.equals("发货管理")) {
                    titleList.get(i).setCount(jsonObj.getString("fahuoyuan"));
                }
                else if (name.equals("仓管")) {
                    titleList.get(i).setCount(jsonObj.getString("cangguan"));
                }
                else if (name.equals("生产开单")) {
                    titleList.get(i).setCount(jsonObj.getString("shengchankaidan"));
                }
                else if (name.equals("采购")) {
                    titleList.get(i).setCount(jsonObj.getString("caigou"));
                }
                else if (name.equals("车间主任")) {
                    titleList.get(i).setCount(jsonObj.getString("chejianzhuren"));
                }
                else if (name.equals("产品管理")) {
                    titleList.get(i).setCount(jsonObj.getString("chanpin"));
                }
                else if (name.equals("会计")) {
                    titleList.get(i).setCount(jsonObj.getString("kuaiji"));
                }
                else if (name.equals("出纳")) {
                    titleList.get(i).setCount(jsonObj.getString("cn"));
                }
                else if (name.equals("库存预警")) {
                    titleList.get(i).setCount(jsonObj.getString("kucunyujing"));
                }
                else if (name.equals("BOM管理")) {
                    titleList.get(i).setCount(jsonObj.getString("bom"));
                }
            }
            // Needs work_Sort, which is created when message 22 is handled.
            work_Sort.refresh();//刷新红点
            // On the first reply after a launch with src, the tab for src is selected and src is
            // cleared, so later replies leave the user's tab alone. Both branches then notify the
            // current fragment the same way; titles with empty branches, such as 库存预警, 客户管理 and
            // 销售总监, get no call.
            if (!Utils.isEmpty(src)) {
                // getPaperPos also sets the header title, so the casts below see the newly
                // selected tab's name.
                fragmentAdapter.getFragment(getPaperPos(src));
                src = "";
                Fragment currentFragment = fragmentAdapter.getCurrentFragment();
                if (titleName.getText().toString().equals("BOM管理")) {
                    Fragment_Bom_Manager fragment_Bom_Manager = (Fragment_Bom_Manager) currentFragment;
                    fragment_Bom_Manager.redPointBackInfo();
                }else if(titleName.getText().toString().equals("库存预警")){
                }else if(titleName.getText().toString().equals("会计")){
                    Fragment_KuaiJi fragment_kuaiJi = (Fragment_KuaiJi) currentFragment;
                    fragment_kuaiJi.redPointBackInfo();
                }else if (titleName.getText().toString().equals("产品管理")){
                    Fragment_Audit_Product al = (Fragment_Audit_Product) currentFragment;
                    al.redPointBackInfo();
                }else if (titleName.getText().toString().equals("车间主任")){
                    Fragment_CheJianZhuRen cheJianZhuRen = (Fragment_CheJianZhuRen) currentFragment;
                    cheJianZhuRen.redPointBackInfo();
                }else if (titleName.getText().toString().equals("采购")) {
                    Fragment_CaiGou cg = (Fragment_CaiGou) currentFragment;
                    cg.redPointBackInfo();
                } else if (titleName.getText().toString().equals("生产开单")) {
                    Fragment_ShengChanKaiDan scKaidan = (Fragment_ShengChanKaiDan) currentFragment;
                    scKaidan.redPointBackInfo();
                } else if (titleName.getText().toString().equals("仓管")) {
                    Fragment_CangGuan cg = (Fragment_CangGuan) currentFragment;
                    cg.redPointBackInfo();
                }else if (titleName.getText().toString().equals("客户管理")){
                }else if (titleName.getText().toString().equals("外勤管理")){
                    Fragment_Audit_Outside cg = (Fragment_Audit_Outside) currentFragment;
                    cg.redPointBackInfo();
                }else if (titleName.getText().toString().equals("销售内勤")){
                    Fragment_OfficeWork cg = (Fragment_OfficeWork) currentFragment;
                    cg.redPointBackInfo();
                }else if (titleName.getText().toString().equals("出纳")){
                    Fragment_Cashier cg = (Fragment_Cashier) currentFragment;
                    cg.redPointBackInfo();
                }else if (titleName.getText().toString().equals("销售总监")){

                }
            } else {
                Fragment currentFragment = fragmentAdapter.getCurrentFragment();
                if (titleName.getText().toString().equals("BOM管理")) {
                    Fragment_Bom_Manager fragment_Bom_Manager = (Fragment_Bom_Manager) currentFragment;
                    fragment_Bom_Manager.redPointBackInfo();
                }else if(titleName.getText().toString().equals("库存预警")){
                }else if(titleName.getText().toString().equals("会计")){
                    Fragment_KuaiJi fragment_kuaiJi = (Fragment_KuaiJi) currentFragment;
                    fragment_kuaiJi.redPointBackInfo();
                }else if (titleName.getText().toString().equals("产品管理")){
                    Fragment_Audit_Product al = (Fragment_Audit_Product) currentFragment;
                    al.redPointBackInfo();
                }else if (titleName.getText().toString().equals("车间主任")){
                    Fragment_CheJianZhuRen cheJianZhuRen = (Fragment_CheJianZhuRen) currentFragment;
                    cheJianZhuRen.redPointBackInfo();
                }else if (titleName.getText().toString().equals("采购")) {
                    Fragment_CaiGou cg = (Fragment_CaiGou) currentFragment;
                    cg.redPointBackInfo();
                } else if (titleName.getText().toString().equals("生产开单")) {
                    Fragment_ShengChanKaiDan scKaidan = (Fragment_ShengChanKaiDan) currentFragment;
                    scKaidan.redPointBackInfo();
                } else if (titleName.getText().toString().equals("仓管")) {
                    Fragment_CangGuan cg = (Fragment_CangGuan) currentFragment;
                    cg.redPointBackInfo();
                }else if (titleName.getText().toString().equals("客户管理")){
                }else if (titleName.getText().toString().equals("外勤管理")){
                    Fragment_Audit_Outside cg = (Fragment_Audit_Outside) currentFragment;
                    cg.redPointBackInfo();
                }else if (titleName.getText().toString().equals("销售内勤")){
                    Fragment_OfficeWork cg = (Fragment_OfficeWork) currentFragment;
                    cg.redPointBackInfo();
                }else if (titleName.getText().toString().equals("出纳")){
                    Fragment_Cashier cg = (Fragment_Cashier) currentFragment;
                    cg.redPointBackInfo();
                }else if (titleName.getText().toString().equals("销售总监")){

                }
            }
        } catch (JSONException e) {
            System.out.println(e.toString());
        }
    }

    /**
     * Copies each count into static fields of Entity_RedPoint, which stay set for the whole app
     * process. The assignments run in order, so a missing key stops at that line and leaves every
     * later field at its previous value.
     */
    private void getRedToText(JSONObject jsonObj) {
        try {
            Entity_RedPoint.xiaoshouneiqin = jsonObj.getInt("xiaoshouneiqin");
            Entity_RedPoint.fahuoyuan = jsonObj.getInt("fahuoyuan");
            Entity_RedPoint.cangguan = jsonObj.getInt("cangguan");
            Entity_RedPoint.shengchankaidan = jsonObj.getInt("shengchankaidan");
            Entity_RedPoint.caigou = jsonObj.getInt("caigou");
            Entity_RedPoint.waiqinshenhe = jsonObj.getInt("waiqinshenhe");
            Entity_RedPoint.kehushenhe = jsonObj.getInt("kehushenhe");
            Entity_RedPoint.chejianzhuren = jsonObj.getInt("chejianzhuren");
            Entity_RedPoint.kucunpandian = jsonObj.getInt("kucunpandian");
            Entity_RedPoint.chanpin = jsonObj.getInt("chanpin");
            Entity_RedPoint.kuaiji = jsonObj.getInt("kuaiji");
            Entity_RedPoint.kucunyujing = jsonObj.getInt("kucunyujing");
            Entity_RedPoint.bom = jsonObj.getInt("bom");

            Entity_RedPoint.xsnq_dsh = jsonObj.getInt("xsnq_dsh");
            Entity_RedPoint.xsnq_xsth = jsonObj.getInt("xsnq_xsth");
            Entity_RedPoint.xsnq_qh = jsonObj.getInt("xsnq_qh");
            Entity_RedPoint.xsnq_xsth_khxsth = jsonObj.getInt("xsnq_xsth_khxsth");
            Entity_RedPoint.xsnq_xsth_ydxsth = jsonObj.getInt("xsnq_xsth_ydxsth");
            Entity_RedPoint.fhy_dlk = jsonObj.getInt("fhy_dlk");
            Entity_RedPoint.fhy_dtk = jsonObj.getInt("fhy_dtk");
            Entity_RedPoint.fhy_dfh = jsonObj.getInt("fhy_dfh");
            Entity_RedPoint.fhy_wlth = jsonObj.getInt("fhy_wlth");
            Entity_RedPoint.fhy_wlth_ydwlth = jsonObj.getInt("fhy_wlth_ydwlth");
            Entity_RedPoint.fhy_wlth_xswlthdth = jsonObj.getInt("fhy_wlth_xswlthdth");
            Entity_RedPoint.fhy_wlth_xswlthdjk = jsonObj.getInt("fhy_wlth_xswlthdjk");
            Entity_RedPoint.cg_cpck = jsonObj.getInt("cg_cpck");
            Entity_RedPoint.cg_wlck = jsonObj.getInt("cg_wlck");
            Entity_RedPoint.cg_cprk = jsonObj.getInt("cg_cprk");
            Entity_RedPoint.cg_wlrk = jsonObj.getInt("cg_wlrk");
            Entity_RedPoint.sckd_scjhd = jsonObj.getInt("sckd_scjhd");
            Entity_RedPoint.sckd_qhcp = jsonObj.getInt("sckd_qhcp");
            Entity_RedPoint.sckd_yjcp = jsonObj.getInt("sckd_yjcp");
            Entity_RedPoint.cg_cgd = jsonObj.getInt("cg_cgd");
            Entity_RedPoint.cg_cpqh = jsonObj.getInt("cg_cpqh");
            Entity_RedPoint.cg_wlqh = jsonObj.getInt("cg_wlqh");
            Entity_RedPoint.cg_cpyj = jsonObj.getInt("cg_cpyj");
            Entity_RedPoint.cg_wlyj = jsonObj.getInt("cg_wlyj");
            Entity_RedPoint.wqgl_dsh = jsonObj.getInt("wqgl_dsh");
            Entity_RedPoint.khgl_dsh = jsonObj.getInt("khgl_dsh");
            Entity_RedPoint.cjzr_scjh = jsonObj.getInt("cjzr_scjh");
            Entity_RedPoint.cjzr_dywl = jsonObj.getInt("cjzr_dywl");
            Entity_RedPoint.cjzr_dlwl = jsonObj.getInt("cjzr_dlwl");
            Entity_RedPoint.cjzr_cjhs = jsonObj.getInt("cjzr_cjhs");
            Entity_RedPoint.kcpd_dsh = jsonObj.getInt("kcpd_dsh");
            Entity_RedPoint.cpgl_dsh = jsonObj.getInt("cpgl_dsh");
            Entity_RedPoint.kj_yx = jsonObj.getInt("kj_yx");
            Entity_RedPoint.kcyj_cp = jsonObj.getInt("kcyj_cp");
            Entity_RedPoint.kcyj_bcp = jsonObj.getInt("kcyj_bcp");
            Entity_RedPoint.kcyj_yl = jsonObj.getInt("kcyj_yl");
            Entity_RedPoint.kcyj_fl = jsonObj.getInt("kcyj_fl");
            Entity_RedPoint.kcyj_bc = jsonObj.getInt("kcyj_bc");
            Entity_RedPoint.bom_dsz = jsonObj.getInt("bom_dsz");
            Entity_RedPoint.bom_dsh = jsonObj.getInt("bom_dsh");

            Entity_RedPoint.kj_bx = jsonObj.getInt("kj_bx");
            Entity_RedPoint.kj_qtsh_ygjk = jsonObj.getInt("kj_qtsh_ygjk");
            Entity_RedPoint.kj_qtsh_xjkzc = jsonObj.getInt("kj_qtsh_xjkzc");
            Entity_RedPoint.kj_qtsh_cgfw = jsonObj.getInt("kj_qtsh_cgfw");
            Entity_RedPoint.kj_qtsh = jsonObj.getInt("kj_qtsh");

            Entity_RedPoint.cn_dfk = jsonObj.getInt("cn_dfk");
            Entity_RedPoint.cn_dsk = jsonObj.getInt("cn_dsk");
            Entity_RedPoint.cn = jsonObj.getInt("cn");

            Entity_RedPoint.kj_bx_dsh= jsonObj.getInt("kj_bx_dsh");
            Entity_RedPoint.kj_xjyhz = jsonObj.getInt("kj_xjyhz");
            Entity_RedPoint.kj_yfk_cgyfk = jsonObj.getInt("kj_yfk_cgyfk");

            Entity_RedPoint.cg_cpck_xbh = jsonObj.getInt("cg_cpck_xbh");
            Entity_RedPoint.cg_cpck_qh = jsonObj.getInt("cg_cpck_qh");
            Entity_RedPoint.cg_cpck_ywcbh = jsonObj.getInt("cg_cpck_ywcbh");
            Entity_RedPoint.cg_wlck_dckwl = jsonObj.getInt("cg_wlck_dckwl");

            Entity_RedPoint.cg_cprk_drk = jsonObj.getInt("cg_cprk_drk");
            Entity_RedPoint.cg_cprk_cptk = jsonObj.getInt("cg_cprk_cptk");
            Entity_RedPoint.cg_cprk_cpth = jsonObj.getInt("cg_cprk_cpth");
            Entity_RedPoint.cg_wlrk_drk = jsonObj.getInt("cg_wlrk_drk");

            Entity_RedPoint.cg_cprk_thdrk = jsonObj.getInt("cg_cprk_thdrk");
            Entity_RedPoint.cg_cpck_cjhs = jsonObj.getInt("cg_cpck_cjhs");
            Entity_RedPoint.cg_wlrk_tkdrk = jsonObj.getInt("cg_wlrk_tkdrk");

            Entity_RedPoint.cjzr_scjh_dll = jsonObj.getInt("cjzr_scjh_dll");
            Entity_RedPoint.cjzr_scjh_dsc = jsonObj.getInt("cjzr_scjh_dsc");
            Entity_RedPoint.cjzr_scjh_scz = jsonObj.getInt("cjzr_scjh_scz");

            Entity_RedPoint.cjzr_cjhs_dlbhgp = jsonObj.getInt("cjzr_cjhs_dlbhgp");
            Entity_RedPoint.cjzr_cjhs_dcj = jsonObj.getInt("cjzr_cjhs_dcj");
        } catch (JSONException e) {
            e.printStackTrace();
            System.out.println(e.toString());
        }
    }

    /**
     * Builds titles from a post-list reply by matching each entry's id against the comma-separated
     * job value saved under user_info. Only names are set, with no id. A "false" state shows the
     * server's msg as a toast, and empty input returns at once.
     */
    private void getPostBackInfo(String strResult) {
        if (Utils.isEmpty(strResult))
            return;
        try {
            JSONObject object = new JSONObject(strResult);
            if (object.getString("state").equals("false")) {
                DialogFactory.showToast(this,object.getString("msg"));
                return;
            }
            JSONArray jarr = new JSONArray(object.getString("data"));
            int arrlen = jarr.length();
            String jobid = Utils.Get_Data_From(this, "user_info", "job");
            for (int i = 0; i < arrlen; i++) {
                JSONObject jsonObj = jarr.getJSONObject(i);
                // Splits the saved job string again on every pass. An id that appears twice in job
                // adds its entry twice.
                for (int j = 0; j < Utils.strToArray(jobid, ",").length; j++) {
                    if (Utils.strToArray(jobid, ",")[j].equals(jsonObj.getString("id"))) {
                        Entity_Work work = new Entity_Work();
                        work.setName(jsonObj.getString("sname"));
                        titleList.add(work);
                    }
                }
            }
        } catch (JSONException e) {
            System.out.println(e.toString());
        }
    }

    /**
     * Builds one fragment per titleList entry, in the same order, and then a tab adapter starting
     * on the tab for src, or on the first tab. It touches views, which is why it runs from
     * handlerMessage.
     */
    private void fragmentInit() {
        fragments.clear();
        for (int i = 0; i < titleList.size(); i++) {
            String name = titleList.get(i).getName();
            if (name.equals("销售总监")) {
                Bundle bundle = new Bundle();
                bundle.putString("data","jingli");
                // Fragment_Main_SaleMan receives this activity, which is how typechange reaches
                // type1. 销售总监 also gets data "jingli", while the 业务考勤 case below gets no
                // arguments.
                Fragment_Main_SaleMan jingli = new Fragment_Main_SaleMan(this);
                jingli.setArguments(bundle);
                fragments.add(jingli);
            } else if (name.equals("销售内勤")) {
                Bundle bundle=new Bundle();
                bundle.putString("name", name);
                Fragment_OfficeWork fragment_SalesMan_neiqin=new Fragment_OfficeWork();
                fragment_SalesMan_neiqin.setArguments(bundle);
                fragments.add(fragment_SalesMan_neiqin);
            } else if (name.equals("发货员") || name.equals("发货管理")) {
                fragments.add(new Fragment_SendPerson());
            } else if (name.equals("仓管")) {
                fragments.add(new Fragment_CangGuan());
            }else if (name.equals("出纳")) {
                fragments.add(new Fragment_Cashier());
            } else if (name.equals("会计")) {
                fragments.add(new Fragment_KuaiJi());
            }else if (name.equals("采购")) {
                // The 采购 and 生产开单 fragments get callbacks that set caigoutype and shengchantype,
                // which decide the extra entry in their add-button menus.
                Fragment_CaiGou cg =  new Fragment_CaiGou();
                cg.setChangeDialogTitle(changeDialogTitle);
                fragments.add(cg);
            } else if (name.equals("客户管理")){
                // The fragment type depends on UserIsQyb. onClick repeats the same test to choose
                // its cast, so both places must change together.
                if (UserData.UserIsQyb(this).equals("1")){
                    Fragment_Client_All fragment_client_all = new Fragment_Client_All();
                    Bundle bundle13 = new Bundle();
                    bundle13.putString("src","1");
                    fragment_client_all.setArguments(bundle13);
                    fragments.add(fragment_client_all);
                }else {
                    fragments.add(new Fragment_Audit_Client());
                }
            } else if (name.equals("外勤管理")) {
                fragments.add(new Fragment_Audit_Outside());
            } else if (name.equals("生产开单")) {
                Fragment_ShengChanKaiDan sc =new Fragment_ShengChanKaiDan();
                sc.setChangeDialogList(changeDialogList);
                fragments.add(sc);
            }  else if (name.equals("库存预警")) {
                fragments.add(new Fragment_KuCun_YuJing());
            }else if (name.equals("BOM管理")){
                fragments.add(new Fragment_Bom_Manager());
            } else if (name.equals("产品管理")) {
                fragments.add(new Fragment_Audit_Product());
            } else if (name.equals("库存盘点")){
                fragments.add(new Fragment_KuCunPanDian());
            }else if (name.equals("车间主任")){
                fragments.add(new Fragment_CheJianZhuRen());
            }else if (name.equals("卫生考核")){
                Bundle bundle1 = new Bundle();
                Fragment_Health fragment_health = new Fragment_Health();
                bundle1.putString("src","");
                fragment_health.setArguments(bundle1);
                fragments.add(fragment_health);
            }else if (name.equals("成本管理")){
                fragments.add(new Fragment_ChengBenGuanLi());
            }else if (name.equals("业务考勤")){
                fragments.add(new Fragment_Main_SaleMan(this));
            }else if(name.equals("费用管理")){
                // The expense fragment gets feiyongtypechange, which sets fytype for its
                // add-button menu.
                fragments.add(new Fragment_FeiYongGuanLi(feiyongtypechange));
            } else {
                // Names without their own case get Fragment_OtherWork, so every title still gets
                // exactly one fragment and the two lists stay index-aligned.
                Fragment_OtherWork fragment_OtherWork = new Fragment_OtherWork();
                fragments.add(fragment_OtherWork);
            }
        }
        // The starting tab must match the title set below; both come from getPaperPos(src).
        if (!Utils.isEmpty(src)) {
            fragmentAdapter = new FragmentTabAdapter(getSupportFragmentManager(), fragments, R.id.tab_content, getPaperPos(src));
        } else {
            fragmentAdapter = new FragmentTabAdapter(getSupportFragmentManager(), fragments, R.id.tab_content, 0);
        }
        // With no roles, the header controls keep their layout state. Otherwise the title shows
        // the starting tab's name; getPaperPos sets the title as a side effect, and this code
        // writes the same name again.
        if (titleList.size() > 0) {
            titleName.setVisibility(View.VISIBLE);
            imgSearch.setVisibility(View.VISIBLE);
            imgAdd.setVisibility(View.VISIBLE);
            if (!Utils.isEmpty(src)) {
                titleName.setText(titleList.get(getPaperPos(src)).getName());
            } else {
                titleName.setText(titleList.get(0).getName());
            }
        }
    }

    /**
     * Turns a src key into a tab index: it maps the key to a role title, finds that title in
     * titleList, and sets the header text when found. For example, src "expense" maps to 会计, and
     * with titleList [销售内勤, 会计] the result is 1. An empty src, an unknown key, or a title the user
     * lacks returns 0.
     */
    private int getPaperPos(String name) {
        if (Utils.isEmpty(name))
            return 0;
        else{
            // Several keys share a title: kehuguanli and customer give 客户管理, expense and
            // Request_Set_Chcost give 会计, bomyouxian and bom give BOM管理, and chanpinshenhe and
            // chanpinyincang give 产品管理.
            String titles = "";
            if (name.equals("order"))
                titles = "销售内勤";
            else if (name.equals("kehuguanli")||name.equals("customer"))
                titles="客户管理";
            else if (name.equals("expense"))
                titles = "会计";
            else if (name.equals("bomyouxian")||name.equals("bom"))
                titles = "BOM管理";
            else if (name.equals("kucunpandian"))
                titles = "库存盘点";
            else if (name.equals("chanpinshenhe"))
                titles = "产品管理";
            else if (name.equals("Request_Set_Chcost"))
                titles = "会计";
            else if (name.equals("weishengkoufen"))
                titles = "卫生考核";
            else if (name.equals("waiqinguanli"))
                titles = "外勤管理";
            else if (name.equals("chanpinyincang"))
                titles = "产品管理";
            // The first matching entry wins, and its index is also the fragment's index because
            // fragmentInit keeps both lists aligned.
            for (int i = 0; i < titleList.size(); i++) {
                if (titles.equals(titleList.get(i).getName())) {
                    titleName.setText(titleList.get(i).getName());
                    return i;
                }
            }
            return 0;
        }
    }

    /**
     * Handles the four header views: back closes the screen, search and add act on the current tab
     * by its title, and the title opens the role pop-up. Search, title and add need message 22 to
     * have been handled, because fragmentAdapter and work_Sort are created there.
     */
    @Override
    public void onClick(View view) {
        if (view == back) {
            finish();
        } else if (view == imgSearch) {
            // Each branch casts the current fragment to the type fragmentInit built for that title
            // and opens its search layout. Titles without a branch, such as 卫生考核 or 业务考勤, do
            // nothing.
            Fragment fragment = fragmentAdapter.getCurrentFragment();
            if (titleName.getText().toString().equals("销售总监")) {
                Fragment_Main_SaleMan allsales = (Fragment_Main_SaleMan) fragment;
                allsales.getSearchLayout();
            } else if (titleName.getText().toString().equals("销售内勤")) {
                Fragment_OfficeWork fragment2 = (Fragment_OfficeWork) fragment;
                fragment2.getSearchLayout();
            } else if (titleName.getText().toString().equals("发货员") || titleName.getText().toString().equals("发货管理")) {
                Fragment_SendPerson fahuo = (Fragment_SendPerson) fragment;
                fahuo.getSearchLayout();
            } else if (titleName.getText().toString().equals("仓管")) {
                Fragment_CangGuan cangguan = (Fragment_CangGuan) fragment;
                cangguan.getSearchLayout();
            } else if (titleName.getText().toString().equals("出纳")){
                Fragment_Cashier cg = (Fragment_Cashier) fragment;
                cg.getSearchLayout();
            } else if (titleName.getText().toString().equals("会计")){
                Fragment_KuaiJi fragment_kuaiJi = (Fragment_KuaiJi) fragment;
                fragment_kuaiJi.getSearchLayout();
            }
            else if (titleName.getText().toString().equals("采购")) {
                Fragment_CaiGou fragment_caiGou = (Fragment_CaiGou) fragment;
                fragment_caiGou.getSearchLayout();
            } else if (titleName.getText().toString().equals("客户管理")) {
                if (UserData.UserIsQyb(this).equals("1")){
                    Fragment_Client_All fragment_client_all = (Fragment_Client_All) fragment;
                    fragment_client_all.getSearchLayout();
                }else {
                    Fragment_Audit_Client fc = (Fragment_Audit_Client) fragment;
                    fc.getSearchLayout();
                }
            } else if (titleName.getText().toString().equals("外勤管理")) {
                Fragment_Audit_Outside fo = (Fragment_Audit_Outside) fragment;
                fo.getSearchLayout();
            } else if (titleName.getText().toString().equals("生产开单")) {
                Fragment_ShengChanKaiDan fragment_shengchanKaidan = (Fragment_ShengChanKaiDan) fragment;
                fragment_shengchanKaidan.getSearchLayout();
            } else if (titleName.getText().toString().equals("库存预警")) {
                Fragment_KuCun_YuJing kc = (Fragment_KuCun_YuJing) fragment;
                kc.getSearchLayout();
            } else if (titleName.getText().toString().equals("BOM管理")) {
                Fragment_Bom_Manager fragment_bom_manager = (Fragment_Bom_Manager) fragment;
                fragment_bom_manager.getSearchLayout();
            } else if (titleName.getText().toString().equals("产品管理")) {
                Fragment_Audit_Product al = (Fragment_Audit_Product) fragment;
                al.getSearchLayout();
            } else if (titleName.getText().toString().equals("库存盘点")) {
                Fragment_KuCunPanDian page = (Fragment_KuCunPanDian) fragment;
                page.getSearchLayout();
            }else if (titleName.getText().toString().equals("车间主任")){
                Fragment_CheJianZhuRen cheJianZhuRen = (Fragment_CheJianZhuRen) fragment;
                cheJianZhuRen.getSearchLayout();
            }else if (titleName.getText().toString().equals("成本管理")){
                Fragment_ChengBenGuanLi cheJianZhuRen = (Fragment_ChengBenGuanLi) fragment;
                cheJianZhuRen.getSearchLayout();
            }else if (titleName.getText().toString().equals("费用管理")){
                Fragment_FeiYongGuanLi feiyong = (Fragment_FeiYongGuanLi) fragment;
                feiyong.getSearchLayout();
            }
        }
        else if (view == titleName) {
            // Both pop-up listeners are attached on every title tap, just before the pop-up is
            // shown.
            work_Sort.SetOnGetListListener(new Pop_Work_TitleSort.OnGetListListener() {
                @Override
                public void getList(List<Entity_Work> list) {
                    // Joins the chosen role ids with commas and then drops the trailing comma: ids
                    // 3 and 7 give "3,7," and then "3,7". An empty list gives "", which is saved
                    // as it is.
                    String postid = "";
                    for (int i = 0; i < list.size(); i++) {
                        postid += list.get(i).getId() + ",";
                    }
                    if (!Utils.isEmpty(postid))
                        postid = postid.substring(0, postid.length() - 1);
                    // Replaces the loading dialog before saving; message 22, 25 or 404 dismisses
                    // it.
                    dialog = DialogFactory.loadDialogBlack(Activity_User_Work.this,getResources().getString(R.string.isSaveing));
                    savePostId(postid);
                }

                @Override
                public void setredList() {
                    // Shows a top waiting dialog, held in the same field, before asking for fresh
                    // counts.
                    dialog = DialogFactory.loadDialogTopWait(Activity_User_Work.this,"正在检查待办事项...");
                    getRedPoint();
                }
            });
            work_Sort.SetOnItemGetListListener(new Pop_Work_TitleSort.OnItemGetListListener() {
                // Switches to tab i and shows its name; i indexes titleList and the adapter's
                // fragments alike.
                @Override
                public void getPos(int i) {
                    fragmentAdapter.getFragment(i);
                    titleName.setText(titleList.get(i).getName());
                }
            });
            // Anchored below the title view that was tapped.
            work_Sort.showAsDropDown(view);
        }
        else if (view == imgAdd) {
            // Rebuilds the menu from the current title on each tap, so it matches the tab being
            // shown. Titles with no branch, such as 外勤管理, open no menu.
            listSelect.clear();
            if (titleName.getText().toString().equals("会计")){
                for (int i=0;i<kuaijiArray.length;i++){
                    entity_Sign = new Entity_Sign();
                    entity_Sign.setName(kuaijiArray[i]);
                    listSelect.add(entity_Sign);
                }
                dialog_List.dialogInit(listSelect);
            }
            else if (titleName.getText().toString().equals("销售内勤")) {
                for (int i = 0; i < neiqinArray.length; i++) {
                    entity_Sign = new Entity_Sign();
                    entity_Sign.setName(neiqinArray[i]);
                    listSelect.add(entity_Sign);
                }
                dialog_List.dialogInit(listSelect);
            }
            else if (titleName.getText().toString().equals("销售总监")) {
                for (int i = 0; i < xsbjlArray.length; i++) {
                    entity_Sign = new Entity_Sign();
                    entity_Sign.setName(xsbjlArray[i]);
                    listSelect.add(entity_Sign);
                }
                dialog_List.dialogInit(listSelect);
            }
            else if (titleName.getText().toString().equals("仓管")) {
                for (int i = 0; i < cangkuArray.length; i++) {
                    entity_Sign = new Entity_Sign();
                    entity_Sign.setName(cangkuArray[i]);
                    listSelect.add(entity_Sign);
                }
                dialog_List.dialogInit(listSelect);
            }
            else if (titleName.getText().toString().equals("出纳")) {
                for (int i = 0; i < chunaArray.length; i++) {
                    entity_Sign = new Entity_Sign();
                    entity_Sign.setName(chunaArray[i]);
                    listSelect.add(entity_Sign);
                }
                dialog_List.dialogInit(listSelect);
            }
            else if (titleName.getText().toString().equals("生产开单")) {
                // The base entries always come first; a shengchantype other than "0" adds 查看全部成品
                // after them.
                if (shengchantype.equals("0")){
                    for (int i = 0; i < proManArray.length; i++) {
                        entity_Sign = new Entity_Sign();
                        entity_Sign.setName(proManArray[i]);
                        listSelect.add(entity_Sign);
                    }
                }else {
                    for (int i = 0; i < proManArray.length; i++) {
                        entity_Sign = new Entity_Sign();
                        entity_Sign.setName(proManArray[i]);
                        listSelect.add(entity_Sign);
                    }
                    entity_Sign = new Entity_Sign();
                    entity_Sign.setName("查看全部成品");
                    listSelect.add(entity_Sign);
                }
                dialog_List.dialogInit(listSelect);
            }else if (titleName.getText().toString().equals("库存盘点")){
                for (int i = 0; i < kcpdArray.length; i++) {
                    entity_Sign = new Entity_Sign();
                    entity_Sign.setName(kcpdArray[i]);
                    listSelect.add(entity_Sign);
                }
                dialog_List.dialogInit(listSelect);
            }else if (titleName.getText().toString().equals("采购")) {
                // caigoutype "0" gives the three base entries, "1" adds 查看全部成品, and "2" adds
                // 查看全部物料. Any other value leaves the list empty, and the empty list is still
                // passed to dialogInit.
                if (caigoutype.equals("0")){
                    for (int i = 0; i < caiGouArray.length; i++) {
                        entity_Sign = new Entity_Sign();
                        entity_Sign.setName(caiGouArray[i]);
                        listSelect.add(entity_Sign);
                    }
                }else if(caigoutype.equals("1")){
                    for (int i = 0; i < caiGouArray.length; i++) {
                        entity_Sign = new Entity_Sign();
                        entity_Sign.setName(caiGouArray[i]);
                        listSelect.add(entity_Sign);
                    }
                    entity_Sign = new Entity_Sign();
                    entity_Sign.setName("查看全部成品");
                    listSelect.add(entity_Sign);
                }else if (caigoutype.equals("2")){
                    for (int i = 0; i < caiGouArray.length; i++) {
                        entity_Sign = new Entity_Sign();
                        entity_Sign.setName(caiGouArray[i]);
                        listSelect.add(entity_Sign);
                    }
                    entity_Sign = new Entity_Sign();
                    entity_Sign.setName("查看全部物料");
                    listSelect.add(entity_Sign);
                }
                dialog_List.dialogInit(listSelect);
            }
            else if (titleName.getText().toString().equals("车间主任")) {
                try {
                    for (int i = 0; i < cjzrArray.length; i++) {
                        entity_Sign = new Entity_Sign();
                        entity_Sign.setName(cjzrArray[i]);
                        listSelect.add(entity_Sign);
                    }
                    dialog_List.dialogInit(listSelect);
                }catch (Exception e){
                    System.out.println(e.getMessage());
                }
            }
            else if (titleName.getText().toString().equals("库存预警")) {
                for (int i = 0; i < kcyjArray.length; i++) {
                    entity_Sign = new Entity_Sign();
                    entity_Sign.setName(kcyjArray[i]);
                    listSelect.add(entity_Sign);
                }
                dialog_List.dialogInit(listSelect);
            }
            else if (titleName.getText().toString().equals("卫生考核")){
                for (int i = 0; i < weishengArray.length; i++) {
                    entity_Sign = new Entity_Sign();
                    entity_Sign.setName(weishengArray[i]);
                    listSelect.add(entity_Sign);
                }
                dialog_List.dialogInit(listSelect);
            }
            else if (titleName.getText().toString().equals("BOM管理")){
                for (int i = 0; i < bomArray.length; i++) {
                    entity_Sign = new Entity_Sign();
                    entity_Sign.setName(bomArray[i]);
                    listSelect.add(entity_Sign);
                }
                dialog_List.dialogInit(listSelect);
            }
            else if (titleName.getText().toString().equals("产品管理")) {
                for (int i = 0; i < chanpinArray.length; i++) {
                    entity_Sign = new Entity_Sign();
                    entity_Sign.setName(chanpinArray[i]);
                    listSelect.add(entity_Sign);
                }
                dialog_List.dialogInit(listSelect);
            }else if (titleName.getText().toString().equals("客户管理")){
                for (int i = 0; i < kehuArray.length; i++) {
                    entity_Sign = new Entity_Sign();
                    entity_Sign.setName(kehuArray[i]);
                    listSelect.add(entity_Sign);
                }
                dialog_List.dialogInit(listSelect);
            }
            else if (titleName.getText().toString().equals("业务考勤")){
                for (int i = 0; i < kqArray.length; i++) {
                    entity_Sign = new Entity_Sign();
                    entity_Sign.setName(kqArray[i]);
                    listSelect.add(entity_Sign);
                }
                dialog_List.dialogInit(listSelect);
            }
            else if (titleName.getText().toString().equals("成本管理")){
                for (int i = 0; i < cbArray.length; i++) {
                    entity_Sign = new Entity_Sign();
                    entity_Sign.setName(cbArray[i]);
                    listSelect.add(entity_Sign);
                }
                dialog_List.dialogInit(listSelect);
            }else if (titleName.getText().toString().equals("费用管理")){
                // fytype "1" shows the subject entries; any other value shows only 新增小金库.
                if (fytype.equals("1")){
                    for (int i = 0; i < fyArray.length; i++) {
                        entity_Sign = new Entity_Sign();
                        entity_Sign.setName(fyArray[i]);
                        listSelect.add(entity_Sign);
                    }
                    dialog_List.dialogInit(listSelect);
                }else {
                    for (int i = 0; i < fy2Array.length; i++) {
                        entity_Sign = new Entity_Sign();
                        entity_Sign.setName(fy2Array[i]);
                        listSelect.add(entity_Sign);
                    }
                    dialog_List.dialogInit(listSelect);
                }
            }
            else if (titleName.getText().toString().equals("发货员") || titleName.getText().toString().equals("发货管理")) {
                for (int i = 0; i < fhyArray.length; i++) {
                    entity_Sign = new Entity_Sign();
                    entity_Sign.setName(fhyArray[i]);
                    listSelect.add(entity_Sign);
                }
                dialog_List.dialogInit(listSelect);
            }
        }
    }

    /**
     * Saves the chosen role ids on the server, updates the local record, and rebuilds titles from
     * it. The new list travels in message 22's obj, so handlerMessage swaps titleList in before
     * rebuilding fragments. Failures post 404 or 25.
     */
    private void savePostId(String postid) {
        ArrayMap<String,String> map = new ArrayMap<>();
        map.put("comid",UserData.CompanyId(this));
        map.put("userids",UserData.UserId(this));
        map.put("postid",postid);
        OKHttpUtils.doPostRequest(this, "account=PINDAN_MOBILE_CLIENT&act=Update_Post_New&", map, new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                Message message = handlerHolder.obtainMessage();
                message.what = 404;
                handlerHolder.sendMessage(message);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // msg is read before the state check because both outcomes show it: in a dialog on
                // failure and in a toast on success.
                String res = response.body().string();
                try {
                    JSONObject object = new JSONObject(res);
                    String state = object.getString("state");
                    final String msg = object.getString("msg");
                    if (state.equals("false")) {
                        sendFailMessage(msg);
                        return;
                    }
                    // The local record is updated first, so the reread below already holds the new
                    // postid.
                    new GeenDao_UserUtils(Activity_User_Work.this).updatePostid(UserData.UserId(Activity_User_Work.this), postid);
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            DialogFactory.showToast(Activity_User_Work.this,msg);
                        }
                    });
                    // Rebuilds the titles with the same id-to-name mapping as initDate, but into a
                    // new list, so titleList changes only when handlerMessage receives it. A
                    // missing record posts 25 with no text.
                    GeenDao_User _user = new GeenDao_UserUtils(Activity_User_Work.this).queryUserByUserId(UserData.UserId(Activity_User_Work.this));
                    if (_user != null) {
                        ArrayList<Entity_Work> newList = new ArrayList<>();
                        String array[] = Utils.strToArray(_user.getPostid_ty(), ",");
                        String array_id[] = getResources().getStringArray(R.array.zhinengid);
                        String array_name[] = getResources().getStringArray(R.array.zhinengname);
                        for (int i = 0; i < array.length; i++) {
                            for (int j = 0; j < array_id.length; j++) {
                                if (array[i].equals(array_id[j])) {
                                    Entity_Work work = new Entity_Work();
                                    work.setId(array_id[j]);
                                    work.setName(array_name[j]);
                                    newList.add(work);
                                }
                            }
                        }
                        Message message = handlerHolder.obtainMessage();
                        message.what = 22;
                        message.obj = newList;
                        handlerHolder.sendMessage(message);
                    } else {
                        sendFailMessage(null);
                    }
                } catch (JSONException e) {
                    System.out.println(e.toString());
                    sendFailMessage(null);
                }
            }
        });
    }

    /**
     * Posts message 25. A null text only dismisses the dialog; any other text is also shown in a
     * dialog.
     */
    private void sendFailMessage(String text) {
        Message message = handlerHolder.obtainMessage();
        message.what = 25;
        message.obj = text;
        handlerHolder.sendMessage(message);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {

    }

    /**
     * Results without an intent stop here. The rest go to whichever fragment is current, which is
     * how the codes 1, 2, 7 and 106 used above reach their tab. This needs fragmentAdapter, which
     * message 22 creates.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (data == null) {
            return;
        }
        fragmentAdapter.getCurrentFragment().onActivityResult(requestCode,resultCode,data);
    }

    /**
     * Public page listener. When attached to a pager, it shows the selected page's title by index,
     * relying on the same alignment between titleList and fragments. It writes nothing when
     * titleList is empty.
     */
    public ViewPager.OnPageChangeListener pageListener = new ViewPager.OnPageChangeListener() {

        @Override
        public void onPageSelected(int position) {
            if (titleList.size() > 0)
                titleName.setText(titleList.get(position).getName());
        }

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

        }

        @Override
        public void onPageScrollStateChanged(int state) {

        }
    };
    /**
     * Stores the reported type as text; for example, 2 becomes "2".
     */
    @Override
    public void typechange(int type) {
        type1 = type+"";
    }


    /**
     * Callback given to Fragment_CaiGou in fragmentInit; the value takes effect on the next
     * add-button tap.
     */
    private Fragment_CaiGou.ChangeDialogTitle changeDialogTitle = new Fragment_CaiGou.ChangeDialogTitle() {
        @Override
        public void changeDialog(String type) {
            caigoutype=type;
        }
    };
    /**
     * Callback given to Fragment_ShengChanKaiDan; a value other than "0" adds 查看全部成品 to that tab's
     * menu.
     */
    private Fragment_ShengChanKaiDan.ChangeDialogList changeDialogList = new Fragment_ShengChanKaiDan.ChangeDialogList() {
        @Override
        public void changeList(String type) {
            shengchantype = type;
        }
    };
    /**
     * Stores the reported expense type as text for the 费用管理 menu.
     */
    private Fragment_FeiYongGuanLi.FeiYongTypeLinist feiyongtypechange = new Fragment_FeiYongGuanLi.FeiYongTypeLinist() {
        @Override
        public void feiyongtypechange(int type) {
            fytype = type+"";
        }
    };

    /**
     * Asks for the printer settings. handlerMessage passes code 202 text to printBackInfo and does
     * not touch the loading dialog.
     */
    private void getprint() {
        xhu = new XutilsHttpUtil(this, handlerHolder);
        params = new RequestParams();
        params.addQueryStringParameter("userid", UserData.UserId(this));
        params.addQueryStringParameter("comid", UserData.CompanyId(this));
        xhu.xutilsHttp_2("account=PINDAN_MOBILE_CLIENT&act=Get_WifiAutoprint&", "http://203.0.113.10:6013/tools/SignAPI.ashx?", params);
    }

    /**
     * Saves printer settings into the wifi preferences; a "false" state shows the server's msg in
     * a dialog.
     */
    private void printBackInfo(String strResult) {
        try {
            JSONObject object = new JSONObject(strResult);
            if (object.getString("state").equals("false")) {
                DialogFactory.showDialog(this,object.getString("msg"));
                return;
            }
            JSONObject dataJson = object.getJSONObject("data");
            JSONArray detail = dataJson.getJSONArray("detail");
            // ip, port and count are stored together, and only when both ip and port are
            // non-empty; otherwise the values saved earlier stay.
            if (!Utils.isEmpty(dataJson.getString("ip")) && !Utils.isEmpty(dataJson.getString("port"))) {
                Utils.Set_Data_To_Save(this, "wifi", "ip", dataJson.getString("ip"));
                Utils.Set_Data_To_Save(this, "wifi", "port", dataJson.getString("port"));
                Utils.Set_Data_To_Save(this, "wifi", "prointCount", dataJson.getString("count"));
            }
            int len = detail.length();
            if (len == 0)
                return;
            // Each detail entry sets one flag by its type: "1" writes isable, "2" writes isable2
            // and "3" writes isable3. Other types are skipped, and a later entry with the same
            // type overwrites an earlier one.
            for (int i = 0; i < len; i++) {
                JSONObject detailJson = detail.getJSONObject(i);
                if (detailJson.getString("type").equals("1")) {
                    Utils.Set_Data_To_Save(this, "wifi", "isable", detailJson.getString("isable"));
                } else if (detailJson.getString("type").equals("2")) {
                    Utils.Set_Data_To_Save(this, "wifi", "isable2", detailJson.getString("isable"));
                } else if (detailJson.getString("type").equals("3")) {
                    Utils.Set_Data_To_Save(this, "wifi", "isable3", detailJson.getString("isable"));
                }
            }
        } catch (JSONException e) {
            System.out.println(e.toString());
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Blocks any message that still reaches handlerMessage after this point.
        ispay = false;
        if (handlerHolder != null)
            handlerHolder.removeCallbacksAndMessages(null);
        if (xhu != null)
            xhu.httpFinish();
    }

    /**
     * Handles every reply: 404 shows a network-failure toast, 25 shows an optional server message,
     * 22 builds the tabs, 24 reports no roles, 200 carries the counts reply and 202 the printer
     * settings. Every code except 202 dismisses the current loading dialog.
     */
    @Override
    public void handlerMessage(Message msg) {
        if (ispay) {
            switch (msg.what) {
                case 404:
                    DialogFactory.dialogDismiss(Activity_User_Work.this, dialog);
                    DialogFactory.showToast(Activity_User_Work.this, getResources().getString(R.string.internet_less));
                    break;
                case 25:
                    DialogFactory.dialogDismiss(Activity_User_Work.this, dialog);
                    if (msg.obj != null)
                        DialogFactory.showDialog(Activity_User_Work.this, msg.obj.toString());
                    break;
                case 22:
                    DialogFactory.dialogDismiss(Activity_User_Work.this, dialog);
                    // Only savePostId sets obj; initDate and getUserByUserId fill titleList
                    // directly and send no obj.
                    if (msg.obj != null) {
                        titleList.clear();
                        titleList.addAll((List<Entity_Work>) msg.obj);
                    }
                    // fragmentInit rebuilds the fragments and adapter from titleList, and the
                    // pop-up is then created from the same list, so both reflect the new roles.
                    fragmentInit();
                    work_Sort = new Pop_Work_TitleSort(Activity_User_Work.this, titleList);
                    break;
                case 24:
                    DialogFactory.dialogDismiss(Activity_User_Work.this, dialog);
                    DialogFactory.showDialog(Activity_User_Work.this,"请联系管理员设置工作权限");
                    break;
                // The counts reply is parsed only after the waiting dialog from setredList is
                // dismissed.
                case 200:
                    DialogFactory.dialogDismiss(Activity_User_Work.this, dialog);
                    httpBackInfo(msg.obj.toString());
                    break;
                // The printer reply leaves the loading dialog alone, because the role lookup that
                // owns it may still be running.
                case 202:
                    printBackInfo(msg.obj.toString());
                    break;
                default:
                    break;
            }
        }
    }

    //百度识别********

    private void alertText(final String title, final String message) {
        // Shows title and message on two lines in one dialog, going through runOnUiThread so that
        // any thread may call it.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                DialogFactory.showDialog(Activity_User_Work.this,title + "\n" + message);
            }
        });
    }

    /**
     * 检查是否已获取token，未获取时给出提示
     */
    private boolean checkTokenStatus() {
        // Warns with a long toast and then returns the flag, so the caller needs only the boolean
        // result.
        if (!hasGotToken) {
            Toast.makeText(getApplicationContext(), "token还未成功获取", Toast.LENGTH_LONG).show();
        }
        return hasGotToken;
    }

    /**
     * Starts OCR token setup from the license file named in the call. Success sets hasGotToken;
     * errors are only printed and leave the flag false, so 物流单识别 keeps showing the warning.
     */
    private void initAccessTokenLicenseFile() {
        OCR.getInstance(this).initAccessToken(new OnResultListener<AccessToken>() {
            @Override
            public void onResult(AccessToken accessToken) {
                String token = accessToken.getAccessToken();
                hasGotToken = true;
            }

            @Override
            public void onError(OCRError error) {
                error.printStackTrace();
            }
        }, "aip.license", getApplicationContext());
    }
}
