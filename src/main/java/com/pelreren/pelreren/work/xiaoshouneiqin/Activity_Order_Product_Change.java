package com.pelreren.pelreren.work.xiaoshouneiqin;

import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;
import com.lidroid.xutils.http.RequestParams;
import com.pelreren.pelreren.BaseActivity;
import com.pelreren.pelreren.DataOrderAll_DataBase;
import com.pelreren.pelreren.entity.Entity_Client;
import com.pelreren.pelreren.entity.Entity_CuXiao_Guize;
import com.pelreren.pelreren.entity.Entity_Sign;
import com.pelreren.pelreren.entity.Entity_XiaoZhun;
import com.pelreren.pelreren.entity.geendaobean.GeenDao_KuCunBianDong;
import com.pelreren.pelreren.entity.geendaobean.GeenDao_Time;
import com.pelreren.pelreren.utils.Dialog_List;
import com.pelreren.pelreren.utils.GeenDao_Help.GeenDao_KuCunBianDongUtils;
import com.pelreren.pelreren.utils.GeenDao_Help.GeenDao_TimeUtils;
import com.pelreren.pelreren.utils.HandlerUtils;
import com.pelreren.pelreren.utils.ListViewForScrollView;
import com.pelreren.pelreren.utils.XutilsHttpUtil;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;

/**
 * The activity is its own click, focus-change and handler-message listener, so one instance takes
 * all three kinds of callback.
 */
public class Activity_Order_Product_Change extends BaseActivity implements View.OnClickListener, View.OnFocusChangeListener, HandlerUtils.OnReceiveMessageListener {



    private ImageView back;
    private TextView save, titleName, bianji;//头布局相关

    private LinearLayout layout1, layout2, layout3, layout4, layout5, layout6, layout7, layout8;
    private ImageView image1, image2, image3, image4, image5, image6, image8;//布局相关
    private EditText minPrice, cuXiaoEdit, discountEdit, discountCountEdit, priceEdit, posunEdit, zengSongEdit, zengSongComEdit, zengSongComToSaleEdit, priceMaxEdit;//参数相关
    private TextView unitMax, shang1;//第一个弹窗相关
    private PopupWindow popupWindow;
    private LinearLayout shanglayout;


    private TextView heJiCount, heJiutil, guige, guize;
    private ListViewForScrollView listView;
    private List<Entity_XiaoZhun> listThem;
    private LinearLayout ll_top;


    /**
     * These mode flags are strings that start at "0", so they must be compared with equals()
     * rather than ==.
     */
    private String typeZengSong = "0", typeDiscount = "0";// 判断点击哪个促销产品赠送方式
    private String src = "";// 存储一个方式1、2、3、4、5、6
    private String layoutstatic1 = "", layoutstatic2 = "";// 点击赠送之后，保存之前的数据
    private String typeZengSongCom = "0", typeZengSongComToSale = "0", typeposun = "0", typeCuXiao = "0", typeCu2Xiao = "0"; // 促销时，输入品的计量单位onclick
    private String skehucount = "", skehumoney = "", sywycount = "", sywymoney = "", kehusc = "", ywycishu = "", khcishu = "", ywysc = "";
    private int zong, zz;

    private String[] marroArray;
    private ArrayList<Entity_Sign> listSelect;
    private Adapter_Pro_Log adapter;
    /**
     * These lists are created up front, so they can be added to or cleared without a null check.
     * listThem, listSelect and list4 stay null until assigned.
     */
    private ArrayList<Entity_Client> list = new ArrayList<>(), listall = new ArrayList<>();
    private Dialog_List dialog_list;

    private TextView text3, text4, text12, text13, text15, text21, text22, text24, text25;// 布局文字颜色相关
    private EditText minPrice2, cuXiao2Edit;// 参数相关
    private TextView minUnit, minUnit2, unitMin, unitMin1, unitMin2, unitMin3, unitMin4, unitMin5, unitMin6, unitMin8;
    private TextView savePop, savePop2;
    private Entity_Client entity;
    private Entity_XiaoZhun entity_XiaoZhun;
    private ArrayList<Entity_CuXiao_Guize> listcuxiao = new ArrayList<>();
    /**
     * This is a boxed Double that starts at 0.0. Arithmetic on it unboxes, which works only while
     * it stays non-null.
     */
    private Double yuanprice = 0.0;
    /**
     * These strings start as "" or "0" rather than null, so they can be compared or concatenated
     * before any value is set.
     */
    private String zhekoustr1 = "", comid = "", zhekoustr2 = "", stype = "", bak = "", zhekoutype = "0", isshouci = "0", quxiaoxianzhi = "0", kehucuxiao = "", biandongtime = "", ywycuxiao = "";
    private XutilsHttpUtil xhu = null;
    /**
     * These have no initial value, so they are null until assigned.
     */
    private String oldCount, oldUnit;

    private TextView shehe;
    private RequestParams params;
    private String clientname, clientid, ywyname, ywyid, unitType, clientlat, util;
    /**
     * Boxed Booleans start as null, not false. Using one in a condition before it is assigned
     * throws NullPointerException.
     */
    private Boolean isShezhi1, isShezhi2, isShezhi3, isShezhi4;
    private HandlerUtils.HandlerHolder handlerHolder;

    private boolean ispay;
    private GeenDao_KuCunBianDongUtils geenDao_kuCunBianDongUtils;
    private ExecutorService executorService;
    private GeenDao_TimeUtils geenDao_timeUtils;
    private DataOrderAll_DataBase dataOrderAll_dataBase;
    private GeenDao_Time geenDao_time;
    private ArrayList<GeenDao_KuCunBianDong> list4;//订单生成的品库存流水明细
    private double allcount, allmoney_zs, fdcount, allmoney_fd;//品总订货量，品是总赠送量，品总订货金额，品总赠送金额
    private TextWatcher priceMaxEdittextWatcher, priceEdittextWatcher, zengSongComEditWatcher, zengSongComToSaleEditWatcher;
}
