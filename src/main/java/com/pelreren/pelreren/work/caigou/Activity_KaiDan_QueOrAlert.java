/*
 * Shows the products fetched for one alert or shortage entry, lets the user set a quantity and a
 * unit for each row and change unit prices or piece wages, and then either posts a purchase order
 * itself or hands the chosen rows to a follow-up screen. Intent extras read in receiveValue (src,
 * cgrkType and the title) decide which lookup getProductInfoHttp calls, which branch the save
 * button takes and which ftype saveHttp sends. Server replies come back through handlerMessage,
 * keyed by message code, into httpBackInfo, saveBackInfo or httpBacJiJianGongZi. The activity and
 * its inner adapter share the fields list and currentPos: a row handler sets currentPos before a
 * popup, dialog or reply acts on that row, and getView writes each row's totals back into the
 * entities that the save path later reads. A title of 生产计划 puts the whole screen into piece-wage
 * mode, which changes labels, prices, request flags and the confirmation flow.
 */
package com.pelreren.pelreren.work.caigou;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Message;
import android.text.InputType;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnFocusChangeListener;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.AdapterView.OnItemLongClickListener;
import android.widget.BaseAdapter;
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
import com.pelreren.pelreren.R;
import com.pelreren.pelreren.UserData;
import com.pelreren.pelreren.entity.Entity_Client;
import com.pelreren.pelreren.entity.Entity_Sign;
import com.pelreren.pelreren.utils.DialogFactory;
import com.pelreren.pelreren.utils.DialogFragment_TextInter_forName;
import com.pelreren.pelreren.utils.Dialog_Center;
import com.pelreren.pelreren.utils.Dialog_List;
import com.pelreren.pelreren.filedialog.Dialog_TiaoCenter;
import com.pelreren.pelreren.utils.HandlerUtils;
import com.pelreren.pelreren.utils.Utils;
import com.pelreren.pelreren.utils.XutilsHttpUtil;
import com.pelreren.pelreren.work.Activity_Jiage_Updata;
import com.pelreren.pelreren.work.cangguan.Activity_Product_QueHuo_List;
import com.pelreren.pelreren.work.cangguan.Activity_Store_RuKu_Save;
import com.pelreren.pelreren.work.xiaoshouneiqin.Activity_LogUtil;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The activity is its own click, focus, list-item and handler listener, so onClick tells widgets
 * apart by identity and handlerMessage tells replies apart by message code. Every request, dialog
 * and row handler works on the same instance fields (list, currentPos, dialogType, yuancount), so
 * the order in which callbacks fire decides which row an action affects.
 */
public class Activity_KaiDan_QueOrAlert extends BaseActivity implements OnClickListener, OnFocusChangeListener, OnItemClickListener,
        OnItemLongClickListener, HandlerUtils.OnReceiveMessageListener {
    /**
     * Base query URL shared by every request here. Each call passes an account and act prefix next
     * to it, and the act value (Find_ProductByProductid, Find_WuLiaoByProductid, Save_cgd,
     * Save_Jijiangongzi) picks the server operation.
     */
    private static final String SERVICE_NAME = "http://203.0.113.1:6013/tools/SignAPI.ashx?";
    /**
     * Rebuilt from scratch on every successful list load in httpBackInfo. Handlers reach it
     * through this field to refresh rows, so it is null until the first load succeeds.
     */
    private Adapter_Product_List adapter;
    private ImageView back, selectHZImg, selectMoneyImg, selectCountImg, selectMonthImg;
    private LinearLayout addLayout, selectMonth, selectHZ, selectCount, selectMoney,
            selectLayout, topLayout, totalLayout;
    private TextView titleName, save, noData, addText, totalPrice, totalCount, youHui,
            moLing, qianFei, orderType, payType;
    private ListView listView;
    private View viewHeader;
    /**
     * selectType and selectDesc hold the active sort tab and its direction, starting at sellmoney
     * and desc. yuancount keeps the count shown when the quantity popup opened, so an empty
     * confirm keeps it. orderTypeId and payTypeId start empty and go out as empty strings unless
     * the list dialog sets them. dialogType records which menu the shared Dialog_List is showing,
     * and its itemClick uses it to decide what a picked entry means.
     */
    private String src, selectType = "sellmoney", yuancount = "", gysId, selectDesc = "desc",
            youHuiStr = "", alertid, orderTypeId = "", payTypeId = "", cgrkType, orderid, proTypeId,
            proTypeName, pos, dialogType;
    /**
     * isSaveQueHuo becomes true once the shortage list screen returns a quehuoback extra. After
     * that the Adapter_QueHuo save path posts the order directly instead of opening that screen
     * again.
     */
    private Boolean isCalculate = false, isSaveQueHuo = false;
    private EditText proCountEdit, remarks;
    private XutilsHttpUtil xhu = null;
    private RequestParams params;
    private TextView minUnit;
    private Dialog_List dialog_List;
    private Entity_Sign entity_Sign;
    /**
     * Reused for each menu shown by dialog_List. Handlers clear it and refill it from moreArray
     * every time, so the entries never pile up.
     */
    private ArrayList<Entity_Sign> listSelect = new ArrayList<>();
    /**
     * Main data for the screen. httpBackInfo replaces it wholesale and onActivityResult merges
     * into it. It starts empty, so pressing save before any load finds no selected row and only
     * shows the toast.
     */
    private ArrayList<Entity_Client> list = new ArrayList<>();
    /**
     * Index into list, not a ListView position. Row handlers set it before they open the popup, a
     * dialog or a wage request, and the later callbacks (savePop, dialog_List, onActivityResult
     * case 8, httpBacJiJianGongZi) all act on whatever row it points to at that moment.
     */
    private int currentPos;
    private String salesid;
    /**
     * Created in initDate and passed to every XutilsHttpUtil, so replies reach handlerMessage.
     * onDestroy clears its pending messages.
     */
    private HandlerUtils.HandlerHolder handlerHolder = null;
    /**
     * Gate for handlerMessage. onDestroy sets it to false, so replies that arrive after the screen
     * is gone do not touch its views or dialogs.
     */
    private boolean ispay = true;

    @Override
    protected void setConvertView(Bundle savedInstanceState) {
        // The inflated root goes into the inherited view field, which findViewById then searches
        // for the title bar widgets.
        view = inflater.inflate(R.layout.activity_gongyingshang_info, null);
    }

    @Override
    protected void findViewById() {
        back = (ImageView) view.findViewById(R.id.img_back);
        addLayout = (LinearLayout) view.findViewById(R.id.addLayout);
        listView = (ListView) findViewById(R.id.listView);
        save = (TextView) view.findViewById(R.id.save);
        titleName = (TextView) view.findViewById(R.id.titleName);
        noData = (TextView) view.findViewById(R.id.noData);
        addText = (TextView) view.findViewById(R.id.addText);
        // The add button is hidden here for every source of this screen, though it keeps its
        // listener.
        addLayout.setVisibility(View.GONE);
    }

    @Override
    protected void setListener() {
        back.setOnClickListener(this);
        addLayout.setOnClickListener(this);
        save.setOnClickListener(this);
        listView.setOnItemClickListener(this);
        listView.setOnItemLongClickListener(this);
    }

    @Override
    public void onFocusChange(View view, boolean b) {
        // Shows the remarks cursor only while the field has focus, so a blinking cursor does not
        // stay in the header after focus moves to the list or popup.
        if (b == true) {
            remarks.setCursorVisible(true);
        } else {
            remarks.setCursorVisible(false);
        }
    }

    /**
     * Copies the intent extras into fields that later decide the request and save branches. It
     * uses topLayout, so it has to run after listViewHeadInit. src and the title extra are
     * compared directly, so both are expected to be present whenever a bundle exists.
     */
    private void receiveValue() {
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            src = bundle.getString("src");
            gysId = bundle.getString("id");
            titleName.setText(bundle.getString("title"));
            alertid = bundle.getString("alertid");
            orderid = bundle.getString("orderid");
            // cgrkType is read only when src is Activity_Store_RuKu. getProductInfoHttp and the
            // save branch read it only on that same path.
            if (src.equals("Activity_Store_RuKu")) {
                cgrkType = bundle.getString("cgrkType");
            }
            // In production-plan mode, pos is stored so saveBackInfo can return it to the caller.
            // The new save label also feeds the empty-selection toast and the confirm prompt,
            // which both use save.getText().
            if (bundle.getString("title").equals("生产计划")) {
                pos = bundle.getString("pos");
                save.setText("开单");
                // topLayout is already hidden in listViewHeadInit; this line keeps it hidden for
                // production plans.
                topLayout.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Builds the list header that holds the totals, remarks, order and pay type pickers and the
     * four sort tabs, wires their clicks to this activity and attaches it to listView. listView
     * must already be assigned.
     */
    @SuppressLint("InflateParams")
    private void listViewHeadInit() {
        viewHeader = View.inflate(Activity_KaiDan_QueOrAlert.this, R.layout.listview_header_purchase, null);
        totalLayout = (LinearLayout) viewHeader.findViewById(R.id.totalLayout);
        selectLayout = (LinearLayout) viewHeader.findViewById(R.id.selectLayout);
        totalCount = (TextView) viewHeader.findViewById(R.id.totalCount);
        totalPrice = (TextView) viewHeader.findViewById(R.id.totalPrice);
        orderType = (TextView) viewHeader.findViewById(R.id.orderType);
        remarks = (EditText) viewHeader.findViewById(R.id.remarks);
        youHui = (TextView) viewHeader.findViewById(R.id.youHui);
        moLing = (TextView) viewHeader.findViewById(R.id.moLing);
        qianFei = (TextView) viewHeader.findViewById(R.id.qianFei);
        selectMoney = (LinearLayout) viewHeader.findViewById(R.id.selectMoney);
        selectCount = (LinearLayout) viewHeader.findViewById(R.id.selectCount);
        selectMonth = (LinearLayout) viewHeader.findViewById(R.id.selectMonth);
        selectHZ = (LinearLayout) viewHeader.findViewById(R.id.selectHZ);
        selectMoneyImg = (ImageView) viewHeader.findViewById(R.id.selectMoneyImg);
        selectCountImg = (ImageView) viewHeader.findViewById(R.id.selectCountImg);
        selectHZImg = (ImageView) viewHeader.findViewById(R.id.selectHZImg);
        selectMonthImg = (ImageView) viewHeader.findViewById(R.id.selectMonthImg);
        payType = (TextView) viewHeader.findViewById(R.id.payType);
        topLayout = (LinearLayout) viewHeader.findViewById(R.id.topLayout);
        // Totals stay hidden until onActivityResult case 0 merges rows in and shows totalLayout.
        // totalPrice is still updated while hidden and is sent as allmoney.
        totalLayout.setVisibility(View.GONE);
        topLayout.setVisibility(View.GONE);
        payType.setOnClickListener(this);
        selectMoney.setOnClickListener(this);
        selectCount.setOnClickListener(this);
        selectHZ.setOnClickListener(this);
        selectMonth.setOnClickListener(this);
        youHui.setOnClickListener(this);
        moLing.setOnClickListener(this);
        orderType.setOnClickListener(this);
        remarks.setOnFocusChangeListener(this);
        // Adding a header shifts every ListView position by one, which is why onItemLongClick
        // subtracts one to get an index into list.
        listView.addHeaderView(viewHeader);
    }

    @Override
    protected void initDate() {
        // The handler holder must exist before any request is built, because each XutilsHttpUtil
        // is given it to post replies.
        handlerHolder = new HandlerUtils.HandlerHolder(this);
        // Order matters: the header creates topLayout and remarks, receiveValue then hides parts
        // of it and sets src, popupInit builds the quantity popup that row clicks need, and the
        // list request goes out last because it reads src.
        listViewHeadInit();
        receiveValue();
        popupInit();
        dialog_List = new Dialog_List(Activity_KaiDan_QueOrAlert.this);
        // One listener serves every menu shown through dialog_List. In the shown code, s is stored
        // as the picked id and s1 is both the displayed text and the text compared against menu
        // labels.
        dialog_List.setDialogSortListListener(new Dialog_List.DialogSortListListener() {
            @Override
            public void itemClick(String s, String s1) {
                // dialogType 1 fills the order type, 2 fills the pay type, and 4 is the
                // price-tracking menu built from moreArray by the row long-click handlers.
                if (dialogType.equals("1")) {
                    orderType.setText(s1);
                    orderTypeId = s;
                } else if (dialogType.equals("2")) {
                    payType.setText(s1);
                    payTypeId = s;
                } else if (dialogType.equals("4")) {
                    // These literals must match the moreArray entries exactly, because the picked
                    // entry is recognised by its text.
                    if (s1.equals("手动修改价格跟踪")) {
                        Intent intent = new Intent();
                        intent.setClass(Activity_KaiDan_QueOrAlert.this, Activity_Jiage_Updata.class);
                        // The price editor is told which mode it serves: src 2 for production
                        // plans and 3 otherwise.
                        if (titleName.getText().toString().equals("生产计划")) {
                            intent.putExtra("src", "2");
                        } else {
                            intent.putExtra("src", "3");
                        }
                        // currentPos was set by the row long-click that opened this menu, so the
                        // extras describe that row.
                        intent.putExtra("id", list.get(currentPos).getId());
                        intent.putExtra("name", list.get(currentPos).getName());
                        // Spec text is unit3, then ×, then count and unit1, a slash and unit4.
                        // With unit3 "1", count "12", unit1 "u1" and unit4 "u4" it reads
                        // 1×12u1/u4.
                        intent.putExtra("guige", list.get(currentPos).getUnit3() + "×" + list.get(currentPos).getCount() + list.get(currentPos).getUnit1() + "/" + list.get(currentPos).getUnit4());
                        intent.putExtra("unit1", list.get(currentPos).getUnit1());
                        intent.putExtra("unit4", list.get(currentPos).getUnit4());
                        intent.putExtra("count", list.get(currentPos).getCount());
                        intent.putExtra("price", list.get(currentPos).getPrice1());
                        // Request code 8. onActivityResult switches on the result code, and its
                        // case 8 copies price1 and price2 from the returned extras into the
                        // current row.
                        startActivityForResult(intent, 8);
                    } else if (s1.equals("查看手动修改价格跟踪日志")) {
                        Intent intent = new Intent();
                        // The log screen gets psc for production plans and pcg otherwise, plus the
                        // row id and name. It is opened without asking for a result.
                        intent.setClass(Activity_KaiDan_QueOrAlert.this, Activity_LogUtil.class);
                        if (titleName.getText().toString().equals("生产计划")) {
                            intent.putExtra("src", "psc");
                        } else {
                            intent.putExtra("src", "pcg");
                        }
                        intent.putExtra("id", list.get(currentPos).getId());
                        intent.putExtra("name", list.get(currentPos).getName());
                        startActivity(intent);
                    }
                }
            }
        });
        // The loading dialog is shown before the request and dismissed by handlerMessage when any
        // reply message arrives.
        dialog = DialogFactory.loadDialogBlack(Activity_KaiDan_QueOrAlert.this,
                getString(R.string.isloading));
        getProductInfoHttp();
    }

    /**
     * Sends the product lookup for the current source. Company and user ids are always added. The
     * act is Find_ProductByProductid for finished-goods sources and Find_WuLiaoByProductid for
     * material sources, each time with alertid as productid. If src or cgrkType matches none of
     * the listed values, no request is sent.
     */
    private void getProductInfoHttp() {
        xhu = new XutilsHttpUtil(Activity_KaiDan_QueOrAlert.this, handlerHolder);
        params = new RequestParams();
        params.addQueryStringParameter("comid", UserData.CompanyId(Activity_KaiDan_QueOrAlert.this));
        params.addQueryStringParameter("userid", UserData.UserId(Activity_KaiDan_QueOrAlert.this));
        // Finished-goods alert and shortage sources use the product lookup. Adapter_QueHuo and
        // chengpin-quehuo on the next branch send the same request.
        if (src.equals("Adapter_Purchase_Alert") || src.equals("chengpin-yujing")) {
            params.addQueryStringParameter("productid", alertid);
            xhu.xutilsHttp("account=PINDAN_MOBILE_CLIENT&act=" + "Find_ProductByProductid" + "&", SERVICE_NAME, params);
        } else if (src.equals("Adapter_QueHuo") || src.equals("chengpin-quehuo")) {
            params.addQueryStringParameter("productid", alertid);
            xhu.xutilsHttp("account=PINDAN_MOBILE_CLIENT&act=" + "Find_ProductByProductid" + "&", SERVICE_NAME, params);
        } else if (src.equals("wuliaoquehuo") || src.equals("wuliaoyujing") || src.equals("wuliao-quehuo-yujing")) {
            params.addQueryStringParameter("productid", alertid);
            xhu.xutilsHttp("account=PINDAN_MOBILE_CLIENT&act=" + "Find_WuLiaoByProductid" + "&", SERVICE_NAME, params);
        } else if (src.equals("Activity_Store_RuKu")) {
            if (cgrkType.equals("wuliaoquehuo")) {
                params.addQueryStringParameter("productid", alertid);
                xhu.xutilsHttp("account=PINDAN_MOBILE_CLIENT&act=" + "Find_WuLiaoByProductid" + "&", SERVICE_NAME, params);
            } else if (cgrkType.equals("chengpinquehuo")) {
                params.addQueryStringParameter("productid", alertid);
                xhu.xutilsHttp("account=PINDAN_MOBILE_CLIENT&act=" + "Find_ProductByProductid" + "&", SERVICE_NAME, params);
            } else if (cgrkType.equals("chengpinyujing")) {
                params.addQueryStringParameter("productid", alertid);
                xhu.xutilsHttp("account=PINDAN_MOBILE_CLIENT&act=" + "Find_ProductByProductid" + "&", SERVICE_NAME, params);
            } else if (cgrkType.equals("wuliaoyujing")) {
                params.addQueryStringParameter("productid", alertid);
                xhu.xutilsHttp("account=PINDAN_MOBILE_CLIENT&act=" + "Find_WuLiaoByProductid" + "&", SERVICE_NAME, params);
            }
        }
    }

    /**
     * Handles the list reply. A state of "false" shows the server message and leaves the current
     * list and adapter as they are. Otherwise data becomes the new list, the empty hint is
     * toggled, and a new adapter is bound.
     */
    private void httpBackInfo(String result) {
        try {
            JSONObject object = new JSONObject(result);
            if (object.getString("state").equals("false")) {
                DialogFactory.showToast(Activity_KaiDan_QueOrAlert.this, object.getString("msg"));
                return;
            }

            Type type = new TypeToken<List<Entity_Client>>() {
            }.getType();
            // Replaces the list object, so quantities chosen before a reload are lost. Handlers
            // that still hold the old adapter's list would read stale rows, which is why a new
            // adapter is created below.
            list = new Gson().fromJson(object.getString("data"), type);
            if (list.size() > 0) {
                noData.setVisibility(View.GONE);
            } else {
                noData.setVisibility(View.VISIBLE);
            }
            // In production-plan mode the piece wages take over the price slots. Everything that
            // reads price1 and price2 later (row labels, totals, orderdetail) then works with
            // wages instead of purchase prices.
            if (titleName.getText().toString().equals("生产计划")) {
                for (int i = 0; i < list.size(); i++) {
                    list.get(i).setPrice1(list.get(i).getJijiangongzi());
                    list.get(i).setPrice2(list.get(i).getJijiangongzi2());
                }
            }
            // The adapter constructor also normalises unittype and dialogType on every row. Rows
            // must go through it before any handler compares those fields.
            adapter = new Adapter_Product_List(Activity_KaiDan_QueOrAlert.this, list);
            listView.setAdapter(adapter);
        } catch (JSONException e) {
            // A malformed reply is only printed. The list, adapter and empty hint keep their
            // previous state.
            System.out.println(e.toString());
        }
    }

    /**
     * Resets all four sort tabs to the unselected background and hides their arrows, so only the
     * tab selected afterwards shows as active.
     */
    private void changeBgDefault() {
        selectMoney.setBackgroundResource(R.drawable.click_white2grey);
        selectCount.setBackgroundResource(R.drawable.click_white2grey);
        selectHZ.setBackgroundResource(R.drawable.click_white2grey);
        selectMonth.setBackgroundResource(R.drawable.click_white2grey);

        selectMoneyImg.setVisibility(View.GONE);
        selectCountImg.setVisibility(View.GONE);
        selectHZImg.setVisibility(View.GONE);
        selectMonthImg.setVisibility(View.GONE);
    }

    @Override
    public void onClick(View view) {
        // The keyboard is hidden before finishing so it does not stay open over the previous
        // screen.
        if (view == back) {
            Utils.hideInput(Activity_KaiDan_QueOrAlert.this, view);
            finish();
        } else if (view == addLayout) {
        } else if (view == orderType || view == payType) {
        } else if (view == selectMoney) {
            // Tapping the active tab flips the direction, desc to asc and back, and swaps the
            // arrow. Tapping a new tab resets the others and starts that tab at desc. For example,
            // two taps on selectMoney from the start give asc and then desc. Each tap then reloads
            // the list.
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
            // Each sort tap reloads the list, which replaces list and drops any quantities already
            // entered.
            getProductInfoHttp();
        } else if (view == selectCount) {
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
        } else if (view == selectMonth) {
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
        } else if (view == selectHZ) {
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
        } else if (view == youHui) {
        } else if (view == save) {
            // Save needs at least one row whose selectCount is not "0". Otherwise the toast names
            // the current save label, which is 开单 for production plans.
            Boolean isSave = false;
            for (int i = 0; i < list.size(); i++) {
                if (!(list.get(i).getSelectCount().equals("0"))) {
                    isSave = true;
                    break;
                }
            }
            if (!isSave) {
                DialogFactory.showToast(Activity_KaiDan_QueOrAlert.this, "请选择" + save.getText().toString() + "产品");
                return;
            }
            // The combined finished-goods and material sources go to the stock-in save screen with
            // only the selected rows. Before that, the local purchase record may require a
            // confirmation.
            if (src.equals("chengpin-quehuo") || src.equals("chengpin-yujing") || src.equals("wuliao-quehuo-yujing")) {
                ArrayList arrayList = new ArrayList();
                for (int i = 0; i < list.size(); i++) {
                    if (!(list.get(i).getSelectCount().equals("0"))) {
                        arrayList.add(list.get(i));
                    }
                }
                // caigou_record is a comma-separated local text. Its last element is compared with
                // today's date and the elements before it with row ids. An empty record skips the
                // check and goes straight to the else branch below.
                if (!Utils.isEmpty(Utils.jsonFromTxt(Activity_KaiDan_QueOrAlert.this, "caigou_record"))) {
                    String format = "0";
                    // For a record like id1,id2,<date>, the inner loop checks id1 and id2, because
                    // it stops at length minus one to leave out the date.
                    String[] IDarray = Utils.strToArray(Utils.jsonFromTxt(Activity_KaiDan_QueOrAlert.this, "caigou_record"), ",");
                    // The ids only count when the stored date is today; an older record lets the
                    // save go on without asking.
                    if (IDarray[IDarray.length - 1].equals(Utils.getCurrentTime_YMD())) {
                        // The labelled break leaves both loops at the first selected row whose id
                        // is already in today's record, setting format to "1".
                        a:
                        for (int i = 0; i < list.size(); i++) {
                            for (int j = 0; j < IDarray.length - 1; j++) {
                                if (!(list.get(i).getSelectCount().equals("0")) && list.get(i).getId().equals(IDarray[j])) {
                                    format = "1";
                                    break a;
                                }
                            }
                        }
                    }
                    if (!format.equals("0")) {
                        // The user is asked to confirm a repeat purchase today. Only the ok
                        // handler opens the save screen; cancel leaves the screen unchanged.
                        Dialog_Center dialog_center = new Dialog_Center(Activity_KaiDan_QueOrAlert.this, "您今日已经采购过,是否继续采购？");
                        dialog_center.dialog();
                        dialog_center.setOnAlertListener(new Dialog_Center.AlertListener() {
                            @Override
                            public void ok() {
                                Intent intent = new Intent(Activity_KaiDan_QueOrAlert.this, Activity_Store_RuKu_Save.class);
                                // chengpin-quehuo sends alertid as quehuoid and chengpin-yujing
                                // sends it as yujingid. Any other value, such as
                                // wuliao-quehuo-yujing, sends both empty.
                                if (src.contains("chengpin-quehuo")) {
                                    intent.putExtra("quehuoid", alertid);
                                    intent.putExtra("yujingid", "");
                                } else if (src.contains("chengpin-yujing")) {
                                    intent.putExtra("quehuoid", "");
                                    intent.putExtra("yujingid", alertid);
                                } else {
                                    intent.putExtra("quehuoid", "");
                                    intent.putExtra("yujingid", "");
                                }
                                intent.putExtra("gysid", gysId);
                                intent.putExtra("cgdtype", orderTypeId);
                                intent.putExtra("paytype", payTypeId);
                                intent.putExtra("bak", remarks.getText().toString());
                                intent.putExtra("allmoney", totalPrice.getText().toString());
                                // Only the selected rows (selectCount not "0") are passed. Their
                                // totalMoney values were written by getView when the rows were
                                // last bound.
                                intent.putExtra("list", arrayList);
                                intent.putExtra("type", "caigouruku");
                                // Request code 1. A result code of 1 without a quehuoback extra
                                // closes this screen too and passes result 1 back.
                                startActivityForResult(intent, 1);
                            }

                            @Override
                            public void cancel() {

                            }
                        });
                    } else {
                        // Not bought today, so the same extras go out without asking.
                        Intent intent = new Intent(Activity_KaiDan_QueOrAlert.this, Activity_Store_RuKu_Save.class);
                        if (src.contains("chengpin-quehuo")) {
                            intent.putExtra("quehuoid", alertid);
                            intent.putExtra("yujingid", "");
                        } else if (src.contains("chengpin-yujing")) {
                            intent.putExtra("quehuoid", "");
                            intent.putExtra("yujingid", alertid);
                        } else {
                            intent.putExtra("quehuoid", "");
                            intent.putExtra("yujingid", "");
                        }
                        intent.putExtra("gysid", gysId);
                        intent.putExtra("cgdtype", orderTypeId);
                        intent.putExtra("paytype", payTypeId);
                        intent.putExtra("bak", remarks.getText().toString());
                        intent.putExtra("allmoney", totalPrice.getText().toString());
                        intent.putExtra("list", arrayList);
                        intent.putExtra("type", "caigouruku");
                        startActivityForResult(intent, 1);
                    }
                } else {
                    // No stored record: same extras, no check.
                    Intent intent = new Intent(Activity_KaiDan_QueOrAlert.this, Activity_Store_RuKu_Save.class);
                    if (src.contains("chengpin-quehuo")) {
                        intent.putExtra("quehuoid", alertid);
                        intent.putExtra("yujingid", "");
                    } else if (src.contains("chengpin-yujing")) {
                        intent.putExtra("quehuoid", "");
                        intent.putExtra("yujingid", alertid);
                    } else {
                        intent.putExtra("quehuoid", "");
                        intent.putExtra("yujingid", "");
                    }
                    intent.putExtra("gysid", gysId);
                    intent.putExtra("cgdtype", orderTypeId);
                    intent.putExtra("paytype", payTypeId);
                    intent.putExtra("bak", remarks.getText().toString());
                    intent.putExtra("allmoney", totalPrice.getText().toString());
                    intent.putExtra("list", arrayList);
                    intent.putExtra("type", "caigouruku");
                    startActivityForResult(intent, 1);
                }
            } else if (titleName.getText().toString().equals("生产计划")) {
                Dialog_Center dialog_center = new Dialog_Center(Activity_KaiDan_QueOrAlert.this,
                        "确定" + save.getText().toString() + "吗？");
                dialog_center.dialog();
                dialog_center.setOnAlertListener(new Dialog_Center.AlertListener() {
                    @Override
                    public void ok() {
                        // Save is disabled before the request so a second tap cannot post twice.
                        // saveBackInfo or a 404 reply enables it again.
                        save.setEnabled(false);
                        saveHttp();
                    }

                    @Override
                    public void cancel() {

                    }
                });
            } else if (src.equals("Adapter_Purchase_Alert") || src.equals("wuliaoquehuo") || src.equals("wuliaoyujing")) {
                Dialog_Center dialog_center = new Dialog_Center(Activity_KaiDan_QueOrAlert.this,
                        "确定" + save.getText().toString() + "吗？");
                dialog_center.dialog();
                dialog_center.setOnAlertListener(new Dialog_Center.AlertListener() {
                    @Override
                    public void ok() {
                        save.setEnabled(false);
                        saveHttp();
                    }

                    @Override
                    public void cancel() {

                    }
                });
            } else if (src.equals("Adapter_QueHuo")) {
                ArrayList arrayList = new ArrayList();
                for (int i = 0; i < list.size(); i++) {
                    if (!(list.get(i).getSelectCount().equals("0"))) {
                        arrayList.add(list.get(i));
                    }
                }
                if (isSaveQueHuo) {
                    Dialog_Center dialog_center = new Dialog_Center(Activity_KaiDan_QueOrAlert.this,
                            "确定采购吗？");
                    dialog_center.dialog();
                    dialog_center.setOnAlertListener(new Dialog_Center.AlertListener() {
                        @Override
                        public void ok() {
                            save.setEnabled(false);
                            saveHttp();
                        }

                        @Override
                        public void cancel() {

                        }
                    });
                } else {
                    if (!Utils.isEmpty(Utils.jsonFromTxt(Activity_KaiDan_QueOrAlert.this, "caigou_record"))) {
                        String format = "0";
                        String[] IDarray = Utils.strToArray(Utils.jsonFromTxt(Activity_KaiDan_QueOrAlert.this, "caigou_record"), ",");
                        if (IDarray[IDarray.length - 1].equals(Utils.getCurrentTime_YMD())) {
                            a:
                            for (int i = 0; i < list.size(); i++) {
                                for (int j = 0; j < IDarray.length - 1; j++) {
                                    if (!(list.get(i).getSelectCount().equals("0")) && list.get(i).getId().equals(IDarray[j])) {
                                        format = "1";
                                        break a;
                                    }
                                }
                            }
                        }
                        if (!format.equals("0")) {
                            Dialog_Center dialog_center = new Dialog_Center(Activity_KaiDan_QueOrAlert.this, "您今日已经采购过,是否继续采购？");
                            dialog_center.dialog();
                            dialog_center.setOnAlertListener(new Dialog_Center.AlertListener() {
                                @Override
                                public void ok() {
                                    Intent intent = new Intent(Activity_KaiDan_QueOrAlert.this, Activity_Product_QueHuo_List.class);
                                    intent.putExtra("orderid", orderid);
                                    // Unlike the stock-in paths, the whole list goes out here,
                                    // selected or not, together with orderid.
                                    intent.putExtra("data", list);
                                    startActivityForResult(intent, 1);
                                }

                                @Override
                                public void cancel() {

                                }
                            });
                        } else {
                            // Here this is the activity itself, because this branch runs in
                            // onClick and not inside a listener.
                            Intent intent = new Intent(this, Activity_Product_QueHuo_List.class);
                            intent.putExtra("orderid", orderid);
                            intent.putExtra("data", list);
                            startActivityForResult(intent, 1);
                        }
                    } else {
                        Intent intent = new Intent(Activity_KaiDan_QueOrAlert.this, Activity_Product_QueHuo_List.class);
                        intent.putExtra("orderid", orderid);
                        intent.putExtra("data", list);
                        startActivityForResult(intent, 1);
                    }
                }
            } else if (src.equals("Activity_Store_RuKu")) {
                ArrayList arrayList = new ArrayList();
                for (int i = 0; i < list.size(); i++) {
                    if (!(list.get(i).getSelectCount().equals("0"))) {
                        arrayList.add(list.get(i));
                    }
                }
                if (!Utils.isEmpty(Utils.jsonFromTxt(Activity_KaiDan_QueOrAlert.this, "caigou_record"))) {
                    String format = "0";
                    String[] IDarray = Utils.strToArray(Utils.jsonFromTxt(Activity_KaiDan_QueOrAlert.this, "caigou_record"), ",");
                    if (IDarray[IDarray.length - 1].equals(Utils.getCurrentTime_YMD())) {
                        a:
                        for (int i = 0; i < list.size(); i++) {
                            for (int j = 0; j < IDarray.length - 1; j++) {
                                if (!(list.get(i).getSelectCount().equals("0")) && list.get(i).getId().equals(IDarray[j])) {
                                    format = "1";
                                    break a;
                                }
                            }
                        }
                    }
                    if (!format.equals("0")) {
                        Dialog_Center dialog_center = new Dialog_Center(Activity_KaiDan_QueOrAlert.this, "您今日已经采购过,是否继续采购？");
                        dialog_center.dialog();
                        dialog_center.setOnAlertListener(new Dialog_Center.AlertListener() {
                            @Override
                            public void ok() {
                                Intent intent = new Intent(Activity_KaiDan_QueOrAlert.this, Activity_Store_RuKu_Save.class);
                                // Shortage types send alertid as quehuoid with src quehuo. Alert
                                // types send it as yujingid with src yujing. Any other cgrkType
                                // sends both ids empty and no src extra.
                                if (cgrkType.contains("chengpinquehuo") || cgrkType.contains("wuliaoquehuo")) {
                                    intent.putExtra("quehuoid", alertid);
                                    intent.putExtra("yujingid", "");
                                    intent.putExtra("src", "quehuo");
                                } else if (cgrkType.contains("chengpinyujing") || cgrkType.contains("wuliaoyujing")) {
                                    intent.putExtra("quehuoid", "");
                                    intent.putExtra("yujingid", alertid);
                                    intent.putExtra("src", "yujing");
                                } else {
                                    intent.putExtra("quehuoid", "");
                                    intent.putExtra("yujingid", "");
                                }
                                intent.putExtra("gysid", gysId);
                                intent.putExtra("cgdtype", orderTypeId);
                                intent.putExtra("paytype", payTypeId);
                                intent.putExtra("bak", remarks.getText().toString());
                                intent.putExtra("allmoney", totalPrice.getText().toString());
                                intent.putExtra("list", arrayList);
                                intent.putExtra("type", "caigouruku");
                                startActivityForResult(intent, 1);
                            }

                            @Override
                            public void cancel() {

                            }
                        });
                    } else {
                        Intent intent = new Intent(Activity_KaiDan_QueOrAlert.this, Activity_Store_RuKu_Save.class);
                        if (cgrkType.contains("chengpinquehuo") || cgrkType.contains("wuliaoquehuo")) {
                            intent.putExtra("quehuoid", alertid);
                            intent.putExtra("yujingid", "");
                            intent.putExtra("src", "quehuo");
                        } else if (cgrkType.contains("chengpinyujing") || cgrkType.contains("wuliaoyujing")) {
                            intent.putExtra("quehuoid", "");
                            intent.putExtra("yujingid", alertid);
                            intent.putExtra("src", "yujing");
                        } else {
                            intent.putExtra("quehuoid", "");
                            intent.putExtra("yujingid", "");
                        }
                        intent.putExtra("gysid", gysId);
                        intent.putExtra("cgdtype", orderTypeId);
                        intent.putExtra("paytype", payTypeId);
                        intent.putExtra("bak", remarks.getText().toString());
                        intent.putExtra("allmoney", totalPrice.getText().toString());
                        intent.putExtra("list", arrayList);
                        intent.putExtra("type", "caigouruku");
                        startActivityForResult(intent, 1);
                    }
                } else {
                    Intent intent = new Intent(Activity_KaiDan_QueOrAlert.this, Activity_Store_RuKu_Save.class);
                    if (cgrkType.contains("chengpinquehuo") || cgrkType.contains("wuliaoquehuo")) {
                        intent.putExtra("quehuoid", alertid);
                        intent.putExtra("yujingid", "");
                        intent.putExtra("src", "quehuo");
                    } else if (cgrkType.contains("chengpinyujing") || cgrkType.contains("wuliaoyujing")) {
                        intent.putExtra("quehuoid", "");
                        intent.putExtra("yujingid", alertid);
                        intent.putExtra("src", "yujing");
                    } else {
                        intent.putExtra("quehuoid", "");
                        intent.putExtra("yujingid", "");
                    }
                    intent.putExtra("gysid", gysId);
                    intent.putExtra("cgdtype", orderTypeId);
                    intent.putExtra("paytype", payTypeId);
                    intent.putExtra("bak", remarks.getText().toString());
                    intent.putExtra("allmoney", totalPrice.getText().toString());
                    intent.putExtra("list", arrayList);
                    intent.putExtra("type", "caigouruku");
                    startActivityForResult(intent, 1);
                }
            }
        }
    }

    /**
     * Posts the purchase order with act Save_cgd. The src branch sets yujingid, quehuoid and
     * ftype. The remaining parameters come from the header fields, and orderdetail encodes every
     * row whose selectCount is not "0".
     */
    private void saveHttp() {
        dialog = DialogFactory.loadDialogBlack(Activity_KaiDan_QueOrAlert.this,
                getString(R.string.isSaveing));
        xhu = new XutilsHttpUtil(Activity_KaiDan_QueOrAlert.this, handlerHolder);
        params = new RequestParams();
        // ftype by source: Adapter_Purchase_Alert gives 1, or 3 in production-plan mode;
        // Adapter_QueHuo gives 2, or 4 in production-plan mode; wuliaoquehuo gives 2 and
        // wuliaoyujing gives 1; Activity_Store_RuKu gives 2 or 4 and sends alertid as quehuoid.
        // Other src values add no ftype or ids.
        if (src.equals("Adapter_Purchase_Alert")) {
            params.addQueryStringParameter("yujingid", alertid);
            params.addQueryStringParameter("quehuoid", "");
            if (titleName.getText().toString().equals("生产计划")) {
                params.addQueryStringParameter("ftype", "3");
            } else {
                params.addQueryStringParameter("ftype", "1");
            }
        } else if (src.equals("Adapter_QueHuo")) {
            params.addQueryStringParameter("yujingid", "");
            params.addQueryStringParameter("quehuoid", alertid);
            if (titleName.getText().toString().equals("生产计划")) {
                params.addQueryStringParameter("ftype", "4");
            } else {
                params.addQueryStringParameter("ftype", "2");
            }
        } else if (src.equals("wuliaoquehuo")) {
            params.addQueryStringParameter("yujingid", "");
            params.addQueryStringParameter("quehuoid", "");
            params.addQueryStringParameter("ftype", "2");
        } else if (src.equals("wuliaoyujing")) {
            params.addQueryStringParameter("yujingid", "");
            params.addQueryStringParameter("quehuoid", "");
            params.addQueryStringParameter("ftype", "1");
        } else if (src.equals("Activity_Store_RuKu")) {
            params.addQueryStringParameter("yujingid", "");
            params.addQueryStringParameter("quehuoid", alertid);
            if (titleName.getText().toString().equals("生产计划")) {
                params.addQueryStringParameter("ftype", "4");
            } else {
                params.addQueryStringParameter("ftype", "2");
            }
        }
        params.addQueryStringParameter("currentusername", UserData.UserName(Activity_KaiDan_QueOrAlert.this));
        params.addQueryStringParameter("id", "");
        params.addQueryStringParameter("comid", UserData.CompanyId(Activity_KaiDan_QueOrAlert.this));
        params.addQueryStringParameter("createid", UserData.UserId(Activity_KaiDan_QueOrAlert.this));
        params.addQueryStringParameter("gysid", gysId);
        // allmoney is the displayed header total, so it is whatever getTotalCount last rendered
        // from the bound rows' totalMoney.
        params.addQueryStringParameter("allmoney", totalPrice.getText().toString());
        params.addQueryStringParameter("cgdtype", orderTypeId);
        params.addQueryStringParameter("paytype", payTypeId);
        params.addQueryStringParameter("bak", remarks.getText().toString());
        // Each selected row adds id_price_unit_count_total_unittype followed by a comma.
        // Small-unit rows (unittype 1) use price1 and unit1; the other rows use price2 and unit4.
        String orderDetail = "";
        for (int i = 0; i < list.size(); i++) {
            if (!(list.get(i).getSelectCount().equals("0"))) {
                if (list.get(i).getUnittype().equals("1")) {
                    orderDetail += list.get(i).getId() + "_" + list.get(i).getPrice1() + "_" +
                            list.get(i).getUnit1() + "_" + list.get(i).getSelectCount() + "_"
                            + list.get(i).getTotalMoney() + "_" + list.get(i).getUnittype() + ",";
                } else {
                    orderDetail += list.get(i).getId() + "_" + list.get(i).getPrice2() + "_" +
                            list.get(i).getUnit4() + "_" + list.get(i).getSelectCount() + "_"
                            + list.get(i).getTotalMoney() + "_" + list.get(i).getUnittype() + ",";
                }
            }
        }
        // Drops the trailing comma. Two rows give, for example,
        // A_1.5_u1_25_37.5_1,B_18_u4_2_36.0_2. Callers reach here only after the save check found
        // a selected row, so the string is not empty.
        orderDetail = orderDetail.substring(0, orderDetail.length() - 1);
        params.addQueryStringParameter("orderdetail", orderDetail);
        xhu.xutilsHttp_2("account=PINDAN_MOBILE_CLIENT&act=" + "Save_cgd" + "&", SERVICE_NAME, params);
    }

    /**
     * Handles the order save reply. Save is enabled again and the server message is shown whatever
     * the state. On success the screen returns result 1, carrying pos in production-plan mode, and
     * finishes.
     */
    private void saveBackInfo(String result) {
        try {
            save.setEnabled(true);
            JSONObject object = new JSONObject(result);
            String state = object.getString("state");
            DialogFactory.showToast(Activity_KaiDan_QueOrAlert.this, object.getString("msg"));
            if (state.equals("false")) {
                return;
            }
            Intent intent = new Intent();
            if (titleName.getText().toString().equals("生产计划")) {
                intent.putExtra("pos", pos);
            }
            // Result 1 is the code callers read as saved. pos lets the production-plan caller find
            // the entry this order came from.
            setResult(1, intent);
            finish();
        } catch (JSONException e) {
            System.out.println(e.toString());
        }
    }

    /**
     * Routes replies by message code: 200 is the list load, 202 the order save, 204 the piece-wage
     * save, and 404 a network failure. The loading dialog is dismissed first for every code while
     * the screen is alive.
     */
    @Override
    public void handlerMessage(Message msg) {
        if (ispay) {
            DialogFactory.dialogDismiss(this, dialog);
            switch (msg.what) {
                case 200:
                    httpBackInfo(msg.obj.toString());
                    break;

                case 202:
                    saveBackInfo(msg.obj.toString());
                    break;

                case 204:
                    httpBacJiJianGongZi(msg.obj.toString());
                    break;

                case 404:
                    // A network failure re-enables save, since the save reply handler that would
                    // do so never runs.
                    save.setEnabled(true);
                    DialogFactory.showToast(Activity_KaiDan_QueOrAlert.this,
                            getResources().getString(R.string.internet_less));
                    break;
            }
        }
    }

    /**
     * Quantity popup built once in popupInit and reused for every row. It works on currentPos and
     * yuancount.
     */
    private PopupWindow popupWindow;

    /**
     * Builds the bottom quantity popup. Its confirm button writes the entered count to the current
     * row, runs the same upper-limit check as the add button, then refreshes and closes. showPop
     * must set yuancount before the popup is used.
     */
    private void popupInit() {
        View view = LayoutInflater.from(Activity_KaiDan_QueOrAlert.this).inflate(R.layout.dialog_order_change_price, null);
        proCountEdit = (EditText) view.findViewById(R.id.minPrice);
        savePop = (TextView) view.findViewById(R.id.save);
        // The number class keeps the keyboard to plain digits, so the count stays parseable by
        // Integer.parseInt in getView and getTotalCount.
        proCountEdit.setInputType(InputType.TYPE_CLASS_NUMBER);
        popupWindow = new PopupWindow(view, LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        popupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));// 设置背景，点击外边可以取消
        popupWindow.setFocusable(true);// 得到焦点
        popupWindow.setOutsideTouchable(true);
        // The popup takes focus and asks for the input method, so the keyboard can open over it
        // for the quantity field.
        popupWindow.setInputMethodMode(PopupWindow.INPUT_METHOD_NEEDED);
        popupWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);// 软键盘不会挡着popupwindow
        popupWindow.update();
        savePop.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                // A blank entry is allowed only when the popup opened with a count. The toast
                // shows only when both the field and yuancount are empty.
                if (Utils.isEmpty(proCountEdit.getText().toString()) && Utils.isEmpty(yuancount)) {
                    DialogFactory.showToast(Activity_KaiDan_QueOrAlert.this, "请填写商品数量");
                    return;
                }
                // A blank field keeps the count the popup opened with. For example, hint 5 and an
                // empty field leave 5; typing 8 stores 8.
                yuancount = Utils.isEmpty(proCountEdit.getText().toString()) ? yuancount : proCountEdit.getText().toString();
                isCalculate = true;
                // The count is stored before the limit check, so the check compares the new value.
                list.get(currentPos).setSelectCount(yuancount);
                // Production-plan and purchase modes run the same checks and differ only in the
                // dialog text.
                if (titleName.getText().toString().equals("生产计划")) {
                    // dialogType "1" means limit warnings are on for this row. After the user
                    // picks continue it is "2", and the check is skipped until reduce brings the
                    // count back within the limit.
                    if (list.get(currentPos).getDialogType().equals("1")) {
                        if (list.get(currentPos).getUnittype().equals("1")) {
                            // The limit string has the unit suffix stripped before parsing. With
                            // shangxian1 "50u1", unit1 "u1" and count 51, 50 is less than 51, so
                            // the warning shows. Empty limits, 无需采购 and any text containing 未设置最高
                            // are skipped.
                            if (!Utils.isEmpty(list.get(currentPos).getShangxian1()) &&
                                    !list.get(currentPos).getShangxian1().equals("无需采购") &&
                                    !list.get(currentPos).getShangxian1().contains("未设置最高") &&
                                    Double.parseDouble(list.get(currentPos).getShangxian1().replace(list.get(currentPos).getUnit1(), "")) < Double.parseDouble(list.get(currentPos).getSelectCount())) {
                                // The ok button is labelled 重填 and resets the count; the cancel
                                // button is labelled 继续 and keeps the count but turns warnings off
                                // for the row.
                                Dialog_TiaoCenter dialog_tiaoCenter = new Dialog_TiaoCenter(Activity_KaiDan_QueOrAlert.this, "已超过生产上限，是否继续？");
                                dialog_tiaoCenter.setOkstr("重填");
                                dialog_tiaoCenter.setCancelstr("继续");
                                dialog_tiaoCenter.dialog();
                                dialog_tiaoCenter.setOnAlertListener(new Dialog_TiaoCenter.AlertListener1() {
                                    @Override
                                    public void ok() {
                                        // Refill sets the count back to 0 and rebinds, which hides
                                        // the row's count controls.
                                        list.get(currentPos).setSelectCount("0");
                                        adapter.notifyDataSetChanged();
                                    }

                                    @Override
                                    public void cancel() {
                                        // Continue keeps the over-limit count and sets dialogType
                                        // "2", so the next add on this row does not warn again.
                                        list.get(currentPos).setDialogType("2");
                                    }
                                });
                            }
                        } else {
                            // Big-unit rows compare against shangxian2 after stripping unit4.
                            if (!Utils.isEmpty(list.get(currentPos).getShangxian2()) &&
                                    !list.get(currentPos).getShangxian2().equals("无需采购") &&
                                    !list.get(currentPos).getShangxian2().contains("未设置最高") &&
                                    Double.parseDouble(list.get(currentPos).getShangxian2().replace(list.get(currentPos).getUnit4(), "")) < Double.parseDouble(list.get(currentPos).getSelectCount())) {
                                Dialog_TiaoCenter dialog_tiaoCenter = new Dialog_TiaoCenter(Activity_KaiDan_QueOrAlert.this, "已超过生产上限，是否继续？");
                                dialog_tiaoCenter.setOkstr("重填");
                                dialog_tiaoCenter.setCancelstr("继续");
                                dialog_tiaoCenter.dialog();
                                dialog_tiaoCenter.setOnAlertListener(new Dialog_TiaoCenter.AlertListener1() {
                                    @Override
                                    public void ok() {
                                        list.get(currentPos).setSelectCount("0");
                                        adapter.notifyDataSetChanged();
                                    }

                                    @Override
                                    public void cancel() {
                                        list.get(currentPos).setDialogType("2");
                                    }
                                });
                            }
                        }
                    }
                } else {
                    // Purchase mode: same checks as above, with the purchase-limit message.
                    if (list.get(currentPos).getDialogType().equals("1")) {
                        if (list.get(currentPos).getUnittype().equals("1")) {
                            if (!Utils.isEmpty(list.get(currentPos).getShangxian1()) &&
                                    !list.get(currentPos).getShangxian1().equals("无需采购") &&
                                    !list.get(currentPos).getShangxian1().contains("未设置最高") &&
                                    Double.parseDouble(list.get(currentPos).getShangxian1().replace(list.get(currentPos).getUnit1(), "")) < Double.parseDouble(list.get(currentPos).getSelectCount())) {
                                Dialog_TiaoCenter dialog_tiaoCenter = new Dialog_TiaoCenter(Activity_KaiDan_QueOrAlert.this, "已超过采购上限，是否继续？");
                                dialog_tiaoCenter.setOkstr("重填");
                                dialog_tiaoCenter.setCancelstr("继续");
                                dialog_tiaoCenter.dialog();
                                dialog_tiaoCenter.setOnAlertListener(new Dialog_TiaoCenter.AlertListener1() {
                                    @Override
                                    public void ok() {
                                        list.get(currentPos).setSelectCount("0");
                                        adapter.notifyDataSetChanged();
                                    }

                                    @Override
                                    public void cancel() {
                                        list.get(currentPos).setDialogType("2");
                                    }
                                });
                            }
                        } else {
                            if (!Utils.isEmpty(list.get(currentPos).getShangxian2()) &&
                                    !list.get(currentPos).getShangxian2().equals("无需采购") &&
                                    !list.get(currentPos).getShangxian2().contains("未设置最高") &&
                                    Double.parseDouble(list.get(currentPos).getShangxian2().replace(list.get(currentPos).getUnit4(), "")) < Double.parseDouble(list.get(currentPos).getSelectCount())) {
                                Dialog_TiaoCenter dialog_tiaoCenter = new Dialog_TiaoCenter(Activity_KaiDan_QueOrAlert.this, "已超过采购上限，是否继续？");
                                dialog_tiaoCenter.setOkstr("重填");
                                dialog_tiaoCenter.setCancelstr("继续");
                                dialog_tiaoCenter.dialog();
                                dialog_tiaoCenter.setOnAlertListener(new Dialog_TiaoCenter.AlertListener1() {
                                    @Override
                                    public void ok() {
                                        list.get(currentPos).setSelectCount("0");
                                        adapter.notifyDataSetChanged();
                                    }

                                    @Override
                                    public void cancel() {
                                        list.get(currentPos).setDialogType("2");
                                    }
                                });
                            }
                        }
                    }
                }
                // This refresh runs at once, even while a limit dialog is still open. The dialog's
                // own handlers refresh again when pressed.
                adapter.notifyDataSetChanged();
                Utils.hideInput(Activity_KaiDan_QueOrAlert.this, view);
                popupWindow.dismiss();
            }
        });
    }

    private TextView savePop;

    /**
     * Opens the quantity popup at the bottom and keeps the current count as both the fallback and
     * the hint. The field is cleared so a blank confirm keeps the old count.
     */
    private void showPop(View view, String string) {
        popupWindow.showAtLocation(view, Gravity.BOTTOM, 0, 0);
        yuancount = string;
        proCountEdit.setText("");
        proCountEdit.requestFocus();
        proCountEdit.setHint(string);
    }

    /**
     * Sums totalMoney over rows with a positive count and shows it with two decimals in
     * totalPrice, which the save paths send as allmoney. For two rows worth 37.5 and 36.0 it shows
     * 73.50. It reads values written by getView, so rows not yet bound count with whatever
     * totalMoney they already hold.
     */
    private void getTotalCount() {
        Float price = 0.00f;
        for (int i = 0; i < list.size(); i++) {
            // selectCount must parse as an integer for every row here, since the sum covers the
            // whole list and not only the visible rows.
            if (Integer.parseInt(list.get(i).getSelectCount()) > 0) {
                price += Float.valueOf(list.get(i).getTotalMoney());
                int count = Integer.parseInt(list.get(i).getTotalCount());
            }
        }
        totalPrice.setText(Utils.get2PointNum(String.valueOf(price)));
    }

    /**
     * Handles results from the screens opened here. It switches on resultCode, not requestCode, so
     * each code stands for a different outcome whichever screen produced it. A null data intent,
     * such as after a plain back press, is ignored.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (data == null) {
            return;
        }
        switch (resultCode) {
            case 0:
                // Case 0 merges rows returned in the data extra. Rows whose id already appears in
                // list are dropped, and the rest are inserted at the front of list in their
                // returned order.
                ArrayList<Entity_Client> arrayList = (ArrayList<Entity_Client>) data.getSerializableExtra("data");
                if (arrayList.size() > 0) {
                    for (int i = 0; i < list.size(); i++) {
                        for (int j = 0; j < arrayList.size(); j++) {
                            if (arrayList.get(j).getId().equals(list.get(i).getId())) {
                                arrayList.remove(j);
                            }
                        }
                    }
                    if (arrayList.size() > 0) {
                        for (int i = 0; i < arrayList.size(); i++) {
                            // Inserting at index i puts the new rows first, in order. For returned
                            // rows X and Y, list becomes X, Y, then the existing rows.
                            list.add(i, arrayList.get(i));
                        }
                    }
                }
                if (list.size() > 0) {
                    noData.setVisibility(View.GONE);
                }
                for (int i = 0; i < list.size(); i++) {
                    // Merged rows did not pass through the adapter constructor, so dialogType gets
                    // the same default of "1" here. That keeps limit warnings on for them.
                    if (Utils.isEmpty(list.get(i).getDialogType())) {
                        list.get(i).setDialogType("1");
                    }
                }
                // The totals header appears only once rows have been merged this way.
                totalLayout.setVisibility(View.VISIBLE);
                adapter.notifyDataSetChanged();
                break;
            case 1:
                // quehuoback means the shortage list screen has finished its step and the user
                // stays here to post the order. Any other result 1 means the follow-up screen
                // saved, so this screen passes result 1 on and closes.
                if (data.getStringExtra("quehuoback") != null) {
                    isSaveQueHuo = true;
                } else {
                    setResult(1, new Intent());
                    finish();
                }
                break;
            case 3:
                // Result 3 is passed straight back to the caller and this screen closes.
                setResult(3, new Intent());
                finish();
                break;
            case 8:
                // Result 8 carries the prices edited in the price-tracking screen. They go to the
                // row that was current when the menu opened.
                list.get(currentPos).setPrice1(data.getStringExtra("price1"));
                list.get(currentPos).setPrice2(data.getStringExtra("price2"));
                adapter.notifyDataSetChanged();
                break;
        }
    }

    /**
     * Binds the product rows and holds every per-row interaction: quantity buttons, unit
     * switching, price editing and the menus. It reads and writes the activity's titleName,
     * currentPos, dialogType, popup and dialogs.
     */
    public class Adapter_Product_List extends BaseAdapter {
        /**
         * Inside the adapter this field hides the activity's list. It is the same object passed in
         * by httpBackInfo, so edits made here are seen by the save code.
         */
        private List<Entity_Client> list;
        private Context context;
        /**
         * Labels for the price-tracking menu. The dialog_List listener in initDate recognises a
         * pick by comparing with these same strings.
         */
        private String moreArray[] = {
                "手动修改价格跟踪",
                "查看手动修改价格跟踪日志"
        };

        /**
         * Normalises every row before binding. Any unittype other than "2" becomes "1", so
         * handlers can treat "1" and "2" as the only cases. A blank dialogType becomes "1" so
         * limit warnings start on.
         */
        public Adapter_Product_List(Context context, List<Entity_Client> list) {
            this.context = context;
            this.list = list;
            for (int i = 0; i < list.size(); i++) {
                if (!list.get(i).getUnittype().equals("2")) {
                    list.get(i).setUnittype("1");
                }
                if (Utils.isEmpty(list.get(i).getDialogType())) {
                    list.get(i).setDialogType("1");
                }
            }
        }

        @Override
        public int getCount() {
            return list.size();
        }

        @Override
        public Object getItem(int i) {
            return list.get(i);
        }

        @Override
        public long getItemId(int i) {
            // Row ids are just positions, since rows are not looked up by id here.
            return i;
        }

        @SuppressLint("InflateParams")
        @Override
        public View getView(final int i, View view, ViewGroup viewGroup) {
            ViewHolder holder = null;
            // Recycled views reuse their holder, so every field below is set again on each bind to
            // clear state left by the previous row.
            if (view == null) {
                view = LayoutInflater.from(context).inflate(R.layout.adapter_product_list, null);
                holder = new ViewHolder();
                holder.countLayout = (LinearLayout) view.findViewById(R.id.countLayout);
                holder.linearLayout1 = (LinearLayout) view.findViewById(R.id.linearLayout1);
                holder.infoLayout = (LinearLayout) view.findViewById(R.id.infoLayout);
                holder.RelativeLayout01 = (RelativeLayout) view.findViewById(R.id.RelativeLayout01);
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
                holder.shenhe = (TextView) view.findViewById(R.id.shenhe);
                holder.totalText = (TextView) view.findViewById(R.id.totalText);
                view.setTag(holder);
            } else {
                holder = (ViewHolder) view.getTag();
            }
            final ViewHolder finalHolder = holder;
            // Count controls and the total start hidden and are shown again further down only when
            // the row has a nonzero count.
            holder.reduceImg.setVisibility(View.INVISIBLE);
            holder.countLayout.setVisibility(View.INVISIBLE);
            holder.totalText.setVisibility(View.INVISIBLE);

            holder.name.setText(list.get(i).getName());

            // In production-plan mode the prices are shown as piece wages, since httpBackInfo put
            // the wages into price1 and price2.
            if (titleName.getText().toString().equals("生产计划")) {
                holder.minPrice.setText("计件工资:" + list.get(i).getPrice1() + "元/" + list.get(i).getUnit1());
                holder.maxPrice.setText("计件工资:" + list.get(i).getPrice2() + "元/" + list.get(i).getUnit4());
            } else {
                holder.minPrice.setText(list.get(i).getPrice1() + "元/" + list.get(i).getUnit1());
                holder.maxPrice.setText(list.get(i).getPrice2() + "元/" + list.get(i).getUnit4());
            }
            holder.unit.setText(list.get(i).getUnit3() + "×" + list.get(i).getCount() + list.get(i).getUnit1() + "/" + list.get(i).getUnit4());

            if (titleName.getText().toString().equals("生产计划")) {
                // bomstate "1" shows the 审核中 badge. While it shows, add, reduce and the long-click
                // handlers refuse to act for production plans.
                if (!(Utils.isEmpty(list.get(i).getBomstate())) && list.get(i).getBomstate().equals("1")) {
                    holder.shenhe.setText("审核中");
                    holder.shenhe.setVisibility(View.VISIBLE);
                } else {
                    holder.shenhe.setVisibility(View.GONE);
                }
            } else {
                holder.shenhe.setVisibility(View.GONE);
            }

            // The checked box marks which unit the count is in: minImg for unit1 (unittype 1) and
            // maxImg for unit4 (unittype 2). The matching limit is shown under it.
            if (list.get(i).getUnittype().equals("1")) {
                holder.minImg.setImageResource(R.drawable.img_checkbox_check);
                holder.maxImg.setImageResource(R.drawable.img_checkbox_uncheck);
                if (titleName.getText().toString().equals("生产计划")) {
                    holder.type.setText("生产上限:" + list.get(i).getShangxian1());
                } else {
                    holder.type.setText("采购上限:" + list.get(i).getShangxian1());
                }
            } else {
                holder.maxImg.setImageResource(R.drawable.img_checkbox_check);
                holder.minImg.setImageResource(R.drawable.img_checkbox_uncheck);
                holder.type.setText(list.get(i).getSellmoney());
                if (titleName.getText().toString().equals("生产计划")) {
                    holder.type.setText("生产上限:" + list.get(i).getShangxian2());
                } else {
                    holder.type.setText("采购上限:" + list.get(i).getShangxian2());
                }
            }

            // A blank or "0" count leaves the controls hidden and writes no totals, so totalMoney
            // keeps its last value.
            if (!Utils.isEmpty(list.get(i).getSelectCount()) && !list.get(i).getSelectCount().equals("0")) {
                holder.countLayout.setVisibility(View.VISIBLE);
                holder.reduceImg.setVisibility(View.VISIBLE);
                holder.totalText.setVisibility(View.VISIBLE);
                holder.countText.setText(list.get(i).getSelectCount());
                if (list.get(i).getUnittype().equals("1")) {
                    holder.countUnit.setText(list.get(i).getUnit1());
                    // Small-unit counts are split into whole big units and a remainder. With count
                    // 25 and 12 per big unit the text is 2u4 then 1u1; with count 5 the quotient
                    // is 0 and only 5u1 shows. This divides by count, which the add button keeps
                    // from being "0".
                    String num = (Integer.parseInt(list.get(i).getSelectCount()) / Integer.parseInt(list.get(i).getCount())) == 0 ? "" : Integer.parseInt(list.get(i).getSelectCount()) / Integer.parseInt(list.get(i).getCount()) + list.get(i).getUnit4();
                    String text = num + Integer.parseInt(list.get(i).getSelectCount()) % Integer.parseInt(list.get(i).getCount()) + list.get(i).getUnit1();
                    // Small-unit total is count times price1, such as 25 × 1.5 = 37.5, shown with
                    // two decimals.
                    Float price = Float.parseFloat(list.get(i).getSelectCount()) * Float.parseFloat(list.get(i).getPrice1());
                    holder.totalText.setText(text + "共" + Utils.get2PointNum(String.valueOf(price)) + "元");
                    // These stored totals are what getTotalCount sums and what saveHttp puts in
                    // orderdetail.
                    list.get(i).setTotalMoney(String.valueOf(price));
                    list.get(i).setTotalCount(list.get(i).getSelectCount());
                } else if (list.get(i).getUnittype().equals("2")) {
                    holder.countUnit.setText(list.get(i).getUnit4());
                    // Big-unit counts are converted to small units for display, so 3 big units at
                    // 12 each show 36u1, and the total is 3 × price2.
                    int num = Integer.parseInt(list.get(i).getSelectCount()) * Integer.parseInt(list.get(i).getCount());
                    Float price = Integer.parseInt(list.get(i).getSelectCount()) * Float.parseFloat(list.get(i).getPrice2());
                    holder.totalText.setText(num + list.get(i).getUnit1() + "共" + Utils.get2PointNum(String.valueOf(price)) + "元");
                    list.get(i).setTotalMoney(String.valueOf(price));
                    list.get(i).setTotalCount(list.get(i).getSelectCount());
                }
            }
            // The header total is recomputed on each row bind, so it follows changes as rows are
            // redrawn.
            getTotalCount();

            // Adds one to the count. It is blocked while the row is under review in
            // production-plan mode, or when the spec count is "0", since getView divides by it.
            // When warnings are on it then checks the new count against the limit for the current
            // unit.
            holder.addImg.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (titleName.getText().toString().equals("生产计划") &&
                            finalHolder.shenhe.getVisibility() == View.VISIBLE &&
                            finalHolder.shenhe.getText().toString().equals("审核中")) {
                        DialogFactory.showDialog(context, "BOM管理正在审核，请联系管理员审核");
                        return;
                    }
                    if (list.get(i).getCount().equals("0")) {
                        DialogFactory.showToast(Activity_KaiDan_QueOrAlert.this, "产品规格数量不能为0,请完善后下单");
                        return;
                    }
                    isCalculate = true;
                    // Counts are kept as integer strings, so "4" becomes "5".
                    list.get(i).setSelectCount("" + (Integer.parseInt(list.get(i).getSelectCount()) + 1));
                    if (titleName.getText().equals("生产计划")) {
                        if (list.get(i).getUnittype().equals("1")) {
                            // The check only runs while dialogType is "1". Once the user has
                            // chosen to continue past the limit, further adds do not warn again.
                            if (list.get(i).getDialogType().equals("1") &&
                                    !Utils.isEmpty(list.get(i).getShangxian1()) &&
                                    !list.get(i).getShangxian1().equals("无需采购") &&
                                    !list.get(i).getShangxian1().contains("未设置最高") &&
                                    Double.parseDouble(list.get(i).getShangxian1().replace(list.get(i).getUnit1(), ""))
                                            < Double.parseDouble(list.get(i).getSelectCount())) {
                                Dialog_TiaoCenter dialog_tiaoCenter = new Dialog_TiaoCenter(Activity_KaiDan_QueOrAlert.this, "已超过生产上限，是否继续？");
                                dialog_tiaoCenter.setOkstr("重填");
                                dialog_tiaoCenter.setCancelstr("继续");
                                dialog_tiaoCenter.dialog();
                                dialog_tiaoCenter.setOnAlertListener(new Dialog_TiaoCenter.AlertListener1() {
                                    @Override
                                    public void ok() {
                                        list.get(i).setSelectCount("0");
                                        adapter.notifyDataSetChanged();
                                    }

                                    @Override
                                    public void cancel() {
                                        list.get(i).setDialogType("2");
                                    }
                                });
                            }
                            finalHolder.type.setText(list.get(i).getCgshangxian1());
                        } else {
                            if (list.get(i).getDialogType().equals("1") &&
                                    !Utils.isEmpty(list.get(i).getShangxian2()) &&
                                    !list.get(i).getShangxian2().equals("无需采购") &&
                                    !list.get(i).getShangxian2().contains("未设置最高") &&
                                    Double.parseDouble(list.get(i).getShangxian2().replace(list.get(i).getUnit4(), "")) <
                                            Double.parseDouble(list.get(i).getSelectCount())) {
                                Dialog_TiaoCenter dialog_tiaoCenter = new Dialog_TiaoCenter(Activity_KaiDan_QueOrAlert.this, "已超过生产上限，是否继续？");
                                dialog_tiaoCenter.setOkstr("重填");
                                dialog_tiaoCenter.setCancelstr("继续");
                                dialog_tiaoCenter.dialog();
                                dialog_tiaoCenter.setOnAlertListener(new Dialog_TiaoCenter.AlertListener1() {
                                    @Override
                                    public void ok() {
                                        list.get(i).setSelectCount("0");
                                        adapter.notifyDataSetChanged();
                                    }

                                    @Override
                                    public void cancel() {
                                        list.get(i).setDialogType("2");
                                    }
                                });
                            }
                        }
                    } else {
                        if (list.get(i).getUnittype().equals("1")) {
                            if (list.get(i).getDialogType().equals("1") &&
                                    !Utils.isEmpty(list.get(i).getShangxian1()) &&
                                    !list.get(i).getShangxian1().equals("无需采购") &&
                                    !list.get(i).getShangxian1().contains("未设置最高") &&
                                    Double.parseDouble(list.get(i).getShangxian1().replace(list.get(i).getUnit1(), ""))
                                            < Double.parseDouble(list.get(i).getSelectCount())) {
                                Dialog_TiaoCenter dialog_tiaoCenter = new Dialog_TiaoCenter(Activity_KaiDan_QueOrAlert.this, "已超过采购上限，是否继续？");
                                dialog_tiaoCenter.setOkstr("重填");
                                dialog_tiaoCenter.setCancelstr("继续");
                                dialog_tiaoCenter.dialog();
                                dialog_tiaoCenter.setOnAlertListener(new Dialog_TiaoCenter.AlertListener1() {
                                    @Override
                                    public void ok() {
                                        list.get(i).setSelectCount("0");
                                        adapter.notifyDataSetChanged();
                                    }

                                    @Override
                                    public void cancel() {
                                        list.get(i).setDialogType("2");
                                    }
                                });
                            }
                            finalHolder.type.setText(list.get(i).getCgshangxian1());
                        } else {
                            if (list.get(i).getDialogType().equals("1") &&
                                    !Utils.isEmpty(list.get(i).getShangxian2()) &&
                                    !list.get(i).getShangxian2().equals("无需采购") &&
                                    !list.get(i).getShangxian2().contains("未设置最高") &&
                                    Double.parseDouble(list.get(i).getShangxian2().replace(list.get(i).getUnit4(), "")) <
                                            Double.parseDouble(list.get(i).getSelectCount())) {
                                Dialog_TiaoCenter dialog_tiaoCenter = new Dialog_TiaoCenter(Activity_KaiDan_QueOrAlert.this, "已超过采购上限，是否继续？");
                                dialog_tiaoCenter.setOkstr("重填");
                                dialog_tiaoCenter.setCancelstr("继续");
                                dialog_tiaoCenter.dialog();
                                dialog_tiaoCenter.setOnAlertListener(new Dialog_TiaoCenter.AlertListener1() {
                                    @Override
                                    public void ok() {
                                        list.get(i).setSelectCount("0");
                                        adapter.notifyDataSetChanged();
                                    }

                                    @Override
                                    public void cancel() {
                                        list.get(i).setDialogType("2");
                                    }
                                });
                            }
                        }
                    }
                    // Rebinds all rows so the new count, its totals and the header total show.
                    notifyDataSetChanged();
                }
            });
            // Takes one off the count, never below 0. If warnings were turned off by continuing
            // past the limit and the count is back at or under the limit, they are turned on
            // again. With limit 50, going from 51 to 50 re-arms the row.
            holder.reduceImg.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (titleName.getText().toString().equals("生产计划") &&
                            finalHolder.shenhe.getVisibility() == View.VISIBLE &&
                            finalHolder.shenhe.getText().toString().equals("审核中")) {
                        DialogFactory.showDialog(context, "BOM管理正在审核，请联系管理员审核");
                        return;
                    }
                    isCalculate = true;
                    if (Integer.parseInt(list.get(i).getSelectCount()) >= 1) {
                        list.get(i).setSelectCount("" + (Integer.parseInt(list.get(i).getSelectCount()) - 1));
                        if (list.get(i).getDialogType().equals("2")) {
                            if (list.get(i).getUnittype().equals("1")) {
                                if (!Utils.isEmpty(list.get(i).getShangxian1()) &&
                                        !list.get(i).getShangxian1().equals("无需采购") &&
                                        !list.get(i).getShangxian1().contains("未设置最高") &&
                                        Double.parseDouble(list.get(i).getShangxian1().replace(list.get(i).getUnit1(), ""))
                                                >= Double.parseDouble(list.get(i).getSelectCount())) {
                                    list.get(i).setDialogType("1");
                                }
                            } else {
                                if (!Utils.isEmpty(list.get(i).getShangxian2()) &&
                                        !list.get(i).getShangxian2().equals("无需采购") &&
                                        !list.get(i).getShangxian2().contains("未设置最高") &&
                                        Double.parseDouble(list.get(i).getShangxian2().replace(list.get(i).getUnit4(), "")) >=
                                                Double.parseDouble(list.get(i).getSelectCount())) {
                                    list.get(i).setDialogType("1");
                                }
                            }
                        }
                        notifyDataSetChanged();
                    }
                }
            });
            // A long press on the count area opens the price-tracking menu, but only when the row
            // has no count. Rows under review in production-plan mode show the review notice
            // instead. The press is consumed either way.
            holder.countLayout.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View view) {
                    if (titleName.getText().toString().equals("生产计划") &&
                            finalHolder.shenhe.getVisibility() == View.VISIBLE &&
                            finalHolder.shenhe.getText().toString().equals("审核中")) {
                        DialogFactory.showDialog(context, "BOM管理正在审核，请联系管理员审核");
                        return true;
                    }
                    currentPos = i;
                    if (Utils.isEmpty(list.get(currentPos).getSelectCount()) || list.get(currentPos).getSelectCount().equals("0")) {
                        dialogType = "4";
                        listSelect.clear();
                        for (int j = 0; j < moreArray.length; j++) {
                            entity_Sign = new Entity_Sign();
                            entity_Sign.setName(moreArray[j]);
                            listSelect.add(entity_Sign);
                        }
                        // dialogType was set to "4" first, so the shared list listener treats the
                        // pick as a price-tracking action on currentPos.
                        dialog_List.dialogInit(listSelect);
                    }
                    return true;
                }
            });

            // Tapping the count opens the quantity popup for rows that already have a count. A
            // zero count does nothing here; the add button starts a row.
            holder.countLayout.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    currentPos = i;
                    if (!Utils.isEmpty(list.get(currentPos).getSelectCount()) && !list.get(currentPos).getSelectCount().equals("0")) {
                        // toggleInput would hide a keyboard that is already open, so it is called
                        // only when isSoftShowing finds the window bottom free.
                        if (!isSoftShowing()) {
                            Utils.toggleInput(context);
                        }
                        showPop(view, list.get(i).getSelectCount());
                    }
                }
            });
            // Same as the count long press, except that it returns false when the limit text is
            // empty, so the press is not consumed.
            holder.RelativeLayout01.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View view) {
                    if (Utils.isEmpty(finalHolder.type.getText().toString())) {
                        return false;
                    }
                    if (titleName.getText().toString().equals("生产计划") &&
                            finalHolder.shenhe.getVisibility() == View.VISIBLE &&
                            finalHolder.shenhe.getText().toString().equals("审核中")) {
                        DialogFactory.showDialog(context, "BOM管理正在审核，请联系管理员审核");
                        return true;
                    }
                    currentPos = i;
                    if (Utils.isEmpty(list.get(currentPos).getSelectCount()) || list.get(currentPos).getSelectCount().equals("0")) {
                        dialogType = "4";
                        listSelect.clear();
                        for (int j = 0; j < moreArray.length; j++) {
                            entity_Sign = new Entity_Sign();
                            entity_Sign.setName(moreArray[j]);
                            listSelect.add(entity_Sign);
                        }
                        dialog_List.dialogInit(listSelect);
                    }
                    return true;
                }
            });
            // Long press on the unit area: rows with a count open the price editor, and rows
            // without one open the price-tracking menu. The review block applies first.
            holder.linearLayout1.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View view) {
                    if (titleName.getText().toString().equals("生产计划") &&
                            finalHolder.shenhe.getVisibility() == View.VISIBLE &&
                            finalHolder.shenhe.getText().toString().equals("审核中")) {
                        DialogFactory.showDialog(context, "BOM管理正在审核，请联系管理员审核");
                        return true;
                    }
                    currentPos = i;
                    if (!Utils.isEmpty(list.get(currentPos).getSelectCount()) && !list.get(currentPos).getSelectCount().equals("0")) {
                        DialogFragment_TextInter_forName dialogFragment = new DialogFragment_TextInter_forName();
                        Bundle bundle = new Bundle();
                        // The editor gets the current unit's price as value and the other unit's
                        // price as maxcount, with units to match. Production-plan rows get a name
                        // suffix marking a piece wage.
                        if (list.get(currentPos).getUnittype().equals("1")) {
                            if (titleName.getText().toString().equals("生产计划")) {
                                bundle.putString("name", list.get(currentPos).getName() + "-计件工资");
                            } else {
                                bundle.putString("name", list.get(currentPos).getName());
                            }
                            bundle.putString("guige", list.get(i).getUnit3() + "×" + list.get(i).getCount() + list.get(i).getUnit1() + "/" + list.get(i).getUnit4());
                            bundle.putString("until", list.get(currentPos).getUnit1());
                            bundle.putString("maxuntil", list.get(currentPos).getUnit4());
                            bundle.putString("maxcount", list.get(currentPos).getPrice2());
                            bundle.putString("value", list.get(currentPos).getPrice1());
                            bundle.putString("unittype", list.get(currentPos).getUnittype());
                        } else {
                            if (titleName.getText().toString().equals("生产计划")) {
                                bundle.putString("name", list.get(currentPos).getName() + "-计件工资");
                            } else {
                                bundle.putString("name", list.get(currentPos).getName());
                            }
                            bundle.putString("guige", list.get(i).getUnit3() + "×" + list.get(i).getCount() + list.get(i).getUnit1() + "/" + list.get(i).getUnit4());
                            bundle.putString("until", list.get(currentPos).getUnit4());
                            bundle.putString("unittype", list.get(currentPos).getUnittype());
                            bundle.putString("maxcount", list.get(currentPos).getPrice1());
                            bundle.putString("maxuntil", list.get(currentPos).getUnit1());
                            bundle.putString("value", list.get(currentPos).getPrice2());
                        }
                        bundle.putString("count", list.get(currentPos).getCount());
                        dialogFragment.setArguments(bundle);
                        dialogFragment.show(getFragmentManager(), "dialog");
                        dialogFragment.setOnDialogFragmentClick(new DialogFragment_TextInter_forName.DialogFragmentTextInterClick() {
                            @Override
                            public void btnPress(String s) {
                                // Blank or zero prices are rejected with a mode-specific toast and
                                // the editor stays open.
                                if (Utils.isEmpty(s) || Double.parseDouble(s) == 0.0) {
                                    if (titleName.getText().toString().equals("生产计划")) {
                                        DialogFactory.showToast(Activity_KaiDan_QueOrAlert.this, "请填写大于0的计件工资");
                                    } else {
                                        DialogFactory.showToast(Activity_KaiDan_QueOrAlert.this, "请填写大于0的数字");
                                    }
                                    return;
                                }
                                // The other unit's price is derived through count. A unit1 price
                                // of 1.5 with count 12 gives a unit4 price of 18; a unit4 price of
                                // 18 gives 18 / 12 = 1.5 per unit1. Derived values go through the
                                // Utils two-decimal formatting.
                                if (list.get(currentPos).getUnittype().equals("1")) {
                                    list.get(currentPos).setPrice1(s);
                                    double price2 = Double.parseDouble(s) * Double.parseDouble(list.get(currentPos).getCount());
                                    list.get(currentPos).setPrice2(Utils.getPoint2Num(Utils.formatComma2BigDecimal(price2, 2) + ""));
                                } else {
                                    double price1 = Double.parseDouble(s) / Double.parseDouble(list.get(currentPos).getCount());
                                    list.get(currentPos).setPrice1(Utils.getPoint2Num(Utils.formatComma2BigDecimal(price1, 2) + ""));
                                    list.get(currentPos).setPrice2(s);
                                }
                                // In production-plan mode, a wage change marks the row as under
                                // review, clears its count and posts the new wage. The reply
                                // updates the row's limits.
                                if (titleName.getText().toString().equals("生产计划")) {
                                    list.get(currentPos).setBomstate("1");
                                    list.get(i).setSelectCount("0");
                                    adapter.notifyDataSetChanged();
                                    saveJiJianGongZi();
                                } else {
                                    adapter.notifyDataSetChanged();
                                }
                                dialogFragment.dismiss();
                            }
                        });
                    } else {
                        // Rows without a count get the price-tracking menu instead of the editor.
                        dialogType = "4";
                        listSelect.clear();
                        for (int j = 0; j < moreArray.length; j++) {
                            entity_Sign = new Entity_Sign();
                            entity_Sign.setName(moreArray[j]);
                            listSelect.add(entity_Sign);
                        }
                        dialog_List.dialogInit(listSelect);
                    }
                    return true;
                }
            });
            // Same behaviour as the unit-area long press, on the info area.
            holder.infoLayout.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View view) {
                    if (titleName.getText().toString().equals("生产计划") &&
                            finalHolder.shenhe.getVisibility() == View.VISIBLE &&
                            finalHolder.shenhe.getText().toString().equals("审核中")) {
                        DialogFactory.showDialog(context, "BOM管理正在审核，请联系管理员审核");
                        return true;
                    }
                    currentPos = i;
                    if (!Utils.isEmpty(list.get(currentPos).getSelectCount()) && !list.get(currentPos).getSelectCount().equals("0")) {
                        DialogFragment_TextInter_forName dialogFragment = new DialogFragment_TextInter_forName();
                        Bundle bundle = new Bundle();
                        if (list.get(currentPos).getUnittype().equals("1")) {
                            if (titleName.getText().toString().equals("生产计划")) {
                                bundle.putString("name", list.get(currentPos).getName() + "-计件工资");
                            } else {
                                bundle.putString("name", list.get(currentPos).getName());
                            }
                            bundle.putString("guige", list.get(i).getUnit3() + "×" + list.get(i).getCount() + list.get(i).getUnit1() + "/" + list.get(i).getUnit4());
                            bundle.putString("until", list.get(currentPos).getUnit1());
                            bundle.putString("maxuntil", list.get(currentPos).getUnit4());
                            bundle.putString("maxcount", list.get(currentPos).getPrice2());
                            bundle.putString("value", list.get(currentPos).getPrice1());
                            bundle.putString("unittype", list.get(currentPos).getUnittype());
                        } else {
                            if (titleName.getText().toString().equals("生产计划")) {
                                bundle.putString("name", list.get(currentPos).getName() + "-计件工资");
                            } else {
                                bundle.putString("name", list.get(currentPos).getName());
                            }
                            bundle.putString("guige", list.get(i).getUnit3() + "×" + list.get(i).getCount() + list.get(i).getUnit1() + "/" + list.get(i).getUnit4());
                            bundle.putString("until", list.get(currentPos).getUnit4());
                            bundle.putString("unittype", list.get(currentPos).getUnittype());
                            bundle.putString("maxcount", list.get(currentPos).getPrice1());
                            bundle.putString("maxuntil", list.get(currentPos).getUnit1());
                            bundle.putString("value", list.get(currentPos).getPrice2());
                        }
                        bundle.putString("count", list.get(currentPos).getCount());
                        dialogFragment.setArguments(bundle);
                        dialogFragment.show(getFragmentManager(), "dialog");
                        dialogFragment.setOnDialogFragmentClick(new DialogFragment_TextInter_forName.DialogFragmentTextInterClick() {
                            @Override
                            public void btnPress(String s) {
                                if (Utils.isEmpty(s) || Double.parseDouble(s) == 0.0) {
                                    if (titleName.getText().toString().equals("生产计划")) {
                                        DialogFactory.showToast(Activity_KaiDan_QueOrAlert.this, "请填写大于0的计件工资");
                                    } else {
                                        DialogFactory.showToast(Activity_KaiDan_QueOrAlert.this, "请填写大于0的数字");
                                    }
                                    return;
                                }
                                if (list.get(currentPos).getUnittype().equals("1")) {
                                    list.get(currentPos).setPrice1(s);
                                    double price2 = Double.parseDouble(s) * Double.parseDouble(list.get(currentPos).getCount());
                                    list.get(currentPos).setPrice2(Utils.getPoint2Num(Utils.formatComma2BigDecimal(price2, 2) + ""));
                                } else {
                                    double price1 = Double.parseDouble(s) / Double.parseDouble(list.get(currentPos).getCount());
                                    list.get(currentPos).setPrice1(Utils.getPoint2Num(Utils.formatComma2BigDecimal(price1, 2) + ""));
                                    list.get(currentPos).setPrice2(s);
                                }
                                if (titleName.getText().toString().equals("生产计划")) {
                                    list.get(currentPos).setBomstate("1");
                                    list.get(i).setSelectCount("0");
                                    adapter.notifyDataSetChanged();
                                    saveJiJianGongZi();
                                } else {
                                    adapter.notifyDataSetChanged();
                                }
                                dialogFragment.dismiss();
                            }
                        });
                    } else {
                        dialogType = "4";
                        listSelect.clear();
                        for (int j = 0; j < moreArray.length; j++) {
                            entity_Sign = new Entity_Sign();
                            entity_Sign.setName(moreArray[j]);
                            listSelect.add(entity_Sign);
                        }
                        dialog_List.dialogInit(listSelect);
                    }
                    return true;
                }
            });
            // Tapping switches the row between small and big units. The count keeps its number but
            // is now read in the other unit, so 24 u1 becomes 24 u4. The limit check then runs
            // against the new unit's limit whatever dialogType is.
            holder.linearLayout1.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    currentPos = i;
                    if (list.get(currentPos).getUnittype().equals("1")) {
                        list.get(currentPos).setUnittype("2");
                    } else {
                        list.get(currentPos).setUnittype("1");
                    }
                    isCalculate = true;
                    if (titleName.getText().equals("生产计划")) {
                        if (list.get(i).getUnittype().equals("1")) {
                            if (!Utils.isEmpty(list.get(i).getShangxian1()) &&
                                    !list.get(i).getShangxian1().equals("无需采购") &&
                                    !list.get(i).getShangxian1().contains("未设置最高") &&
                                    Double.parseDouble(list.get(i).getShangxian1().replace(list.get(i).getUnit1(), ""))
                                            < Double.parseDouble(list.get(i).getSelectCount())) {
                                Dialog_TiaoCenter dialog_tiaoCenter = new Dialog_TiaoCenter(Activity_KaiDan_QueOrAlert.this, "已超过生产上限，是否继续？");
                                dialog_tiaoCenter.setOkstr("重填");
                                dialog_tiaoCenter.setCancelstr("继续");
                                dialog_tiaoCenter.dialog();
                                dialog_tiaoCenter.setOnAlertListener(new Dialog_TiaoCenter.AlertListener1() {
                                    @Override
                                    public void ok() {
                                        list.get(currentPos).setSelectCount("0");
                                        adapter.notifyDataSetChanged();
                                    }

                                    @Override
                                    public void cancel() {
                                        list.get(currentPos).setDialogType("2");
                                    }
                                });
                            }
                        } else {
                            if (!Utils.isEmpty(list.get(i).getShangxian2()) &&
                                    !list.get(i).getShangxian2().equals("无需采购") &&
                                    !list.get(i).getShangxian2().contains("未设置最高") &&
                                    Double.parseDouble(list.get(i).getShangxian2().replace(list.get(i).getUnit4(), ""))
                                            < Double.parseDouble(list.get(i).getSelectCount())) {
                                Dialog_TiaoCenter dialog_tiaoCenter = new Dialog_TiaoCenter(Activity_KaiDan_QueOrAlert.this, "已超过生产上限，是否继续？");
                                dialog_tiaoCenter.setOkstr("重填");
                                dialog_tiaoCenter.setCancelstr("继续");
                                dialog_tiaoCenter.dialog();
                                dialog_tiaoCenter.setOnAlertListener(new Dialog_TiaoCenter.AlertListener1() {
                                    @Override
                                    public void ok() {
                                        list.get(currentPos).setSelectCount("0");
                                        adapter.notifyDataSetChanged();
                                    }

                                    @Override
                                    public void cancel() {
                                        list.get(currentPos).setDialogType("2");
                                    }
                                });
                            }
                        }
                    } else {
                        if (list.get(i).getUnittype().equals("1")) {
                            if (!Utils.isEmpty(list.get(i).getShangxian1()) &&
                                    !list.get(i).getShangxian1().equals("无需采购") &&
                                    !list.get(i).getShangxian1().contains("未设置最高") &&
                                    Double.parseDouble(list.get(i).getShangxian1().replace(list.get(i).getUnit1(), ""))
                                            < Double.parseDouble(list.get(i).getSelectCount())) {
                                Dialog_TiaoCenter dialog_tiaoCenter = new Dialog_TiaoCenter(Activity_KaiDan_QueOrAlert.this, "已超过采购上限，是否继续？");
                                dialog_tiaoCenter.setOkstr("重填");
                                dialog_tiaoCenter.setCancelstr("继续");
                                dialog_tiaoCenter.dialog();
                                dialog_tiaoCenter.setOnAlertListener(new Dialog_TiaoCenter.AlertListener1() {
                                    @Override
                                    public void ok() {
                                        list.get(currentPos).setSelectCount("0");
                                        adapter.notifyDataSetChanged();
                                    }

                                    @Override
                                    public void cancel() {
                                        list.get(currentPos).setDialogType("2");
                                    }
                                });
                            }
                        } else {
                            if (!Utils.isEmpty(list.get(i).getShangxian2()) &&
                                    !list.get(i).getShangxian2().equals("无需采购") &&
                                    !list.get(i).getShangxian2().contains("未设置最高") &&
                                    Double.parseDouble(list.get(i).getShangxian2().replace(list.get(i).getUnit4(), ""))
                                            < Double.parseDouble(list.get(i).getSelectCount())) {
                                Dialog_TiaoCenter dialog_tiaoCenter = new Dialog_TiaoCenter(Activity_KaiDan_QueOrAlert.this, "已超过采购上限，是否继续？");
                                dialog_tiaoCenter.setOkstr("重填");
                                dialog_tiaoCenter.setCancelstr("继续");
                                dialog_tiaoCenter.dialog();
                                dialog_tiaoCenter.setOnAlertListener(new Dialog_TiaoCenter.AlertListener1() {
                                    @Override
                                    public void ok() {
                                        list.get(currentPos).setSelectCount("0");
                                        adapter.notifyDataSetChanged();
                                    }

                                    @Override
                                    public void cancel() {
                                        list.get(currentPos).setDialogType("2");
                                    }
                                });
                            }
                        }
                    }
                    // Rebinds so the checkbox, limit text, count unit and totals follow the
                    // switched unit.
                    notifyDataSetChanged();
                }
            });
            // Same unit switch and limit check as the unit area, for taps on the info area.
            holder.infoLayout.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    currentPos = i;
                    if (list.get(currentPos).getUnittype().equals("1")) {
                        list.get(currentPos).setUnittype("2");
                    } else {
                        list.get(currentPos).setUnittype("1");
                    }
                    isCalculate = true;
                    if (titleName.getText().equals("生产计划")) {
                        if (list.get(i).getUnittype().equals("1")) {
                            if (!Utils.isEmpty(list.get(i).getShangxian1()) &&
                                    !list.get(i).getShangxian1().equals("无需采购") &&
                                    !list.get(i).getShangxian1().contains("未设置最高") &&
                                    Double.parseDouble(list.get(i).getShangxian1().replace(list.get(i).getUnit1(), ""))
                                            < Double.parseDouble(list.get(i).getSelectCount())) {
                                Dialog_TiaoCenter dialog_tiaoCenter = new Dialog_TiaoCenter(Activity_KaiDan_QueOrAlert.this, "已超过生产上限，是否继续？");
                                dialog_tiaoCenter.setOkstr("重填");
                                dialog_tiaoCenter.setCancelstr("继续");
                                dialog_tiaoCenter.dialog();
                                dialog_tiaoCenter.setOnAlertListener(new Dialog_TiaoCenter.AlertListener1() {
                                    @Override
                                    public void ok() {
                                        list.get(currentPos).setSelectCount("0");
                                        adapter.notifyDataSetChanged();
                                    }

                                    @Override
                                    public void cancel() {
                                        list.get(currentPos).setDialogType("2");
                                    }
                                });
                            }
                        } else {
                            if (!Utils.isEmpty(list.get(i).getShangxian2()) &&
                                    !list.get(i).getShangxian2().equals("无需采购") &&
                                    !list.get(i).getShangxian2().contains("未设置最高") &&
                                    Double.parseDouble(list.get(i).getShangxian2().replace(list.get(i).getUnit4(), ""))
                                            < Double.parseDouble(list.get(i).getSelectCount())) {
                                Dialog_TiaoCenter dialog_tiaoCenter = new Dialog_TiaoCenter(Activity_KaiDan_QueOrAlert.this, "已超过生产上限，是否继续？");
                                dialog_tiaoCenter.setOkstr("重填");
                                dialog_tiaoCenter.setCancelstr("继续");
                                dialog_tiaoCenter.dialog();
                                dialog_tiaoCenter.setOnAlertListener(new Dialog_TiaoCenter.AlertListener1() {
                                    @Override
                                    public void ok() {
                                        list.get(currentPos).setSelectCount("0");
                                        adapter.notifyDataSetChanged();
                                    }

                                    @Override
                                    public void cancel() {
                                        list.get(currentPos).setDialogType("2");
                                    }
                                });
                            }
                        }
                    } else {
                        if (list.get(i).getUnittype().equals("1")) {
                            if (!Utils.isEmpty(list.get(i).getShangxian1()) &&
                                    !list.get(i).getShangxian1().equals("无需采购") &&
                                    !list.get(i).getShangxian1().contains("未设置最高") &&
                                    Double.parseDouble(list.get(i).getShangxian1().replace(list.get(i).getUnit1(), ""))
                                            < Double.parseDouble(list.get(i).getSelectCount())) {
                                Dialog_TiaoCenter dialog_tiaoCenter = new Dialog_TiaoCenter(Activity_KaiDan_QueOrAlert.this, "已超过采购上限，是否继续？");
                                dialog_tiaoCenter.setOkstr("重填");
                                dialog_tiaoCenter.setCancelstr("继续");
                                dialog_tiaoCenter.dialog();
                                dialog_tiaoCenter.setOnAlertListener(new Dialog_TiaoCenter.AlertListener1() {
                                    @Override
                                    public void ok() {
                                        list.get(currentPos).setSelectCount("0");
                                        adapter.notifyDataSetChanged();
                                    }

                                    @Override
                                    public void cancel() {
                                        list.get(currentPos).setDialogType("2");
                                    }
                                });
                            }
                        } else {
                            if (!Utils.isEmpty(list.get(i).getShangxian2()) &&
                                    !list.get(i).getShangxian2().equals("无需采购") &&
                                    !list.get(i).getShangxian2().contains("未设置最高") &&
                                    Double.parseDouble(list.get(i).getShangxian2().replace(list.get(i).getUnit4(), ""))
                                            < Double.parseDouble(list.get(i).getSelectCount())) {
                                Dialog_TiaoCenter dialog_tiaoCenter = new Dialog_TiaoCenter(Activity_KaiDan_QueOrAlert.this, "已超过采购上限，是否继续？");
                                dialog_tiaoCenter.setOkstr("重填");
                                dialog_tiaoCenter.setCancelstr("继续");
                                dialog_tiaoCenter.dialog();
                                dialog_tiaoCenter.setOnAlertListener(new Dialog_TiaoCenter.AlertListener1() {
                                    @Override
                                    public void ok() {
                                        list.get(currentPos).setSelectCount("0");
                                        adapter.notifyDataSetChanged();
                                    }

                                    @Override
                                    public void cancel() {
                                        list.get(currentPos).setDialogType("2");
                                    }
                                });
                            }
                        }
                    }
                    notifyDataSetChanged();
                }
            });
            // Same unit switch and limit check again, for taps on the row's outer layout.
            holder.RelativeLayout01.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    currentPos = i;
                    if (list.get(currentPos).getUnittype().equals("1")) {
                        list.get(currentPos).setUnittype("2");
                    } else {
                        list.get(currentPos).setUnittype("1");
                    }
                    isCalculate = true;
                    if (titleName.getText().equals("生产计划")) {
                        if (list.get(i).getUnittype().equals("1")) {
                            if (!Utils.isEmpty(list.get(i).getShangxian1()) &&
                                    !list.get(i).getShangxian1().equals("无需采购") &&
                                    !list.get(i).getShangxian1().contains("未设置最高") &&
                                    Double.parseDouble(list.get(i).getShangxian1().replace(list.get(i).getUnit1(), ""))
                                            < Double.parseDouble(list.get(i).getSelectCount())) {
                                Dialog_TiaoCenter dialog_tiaoCenter = new Dialog_TiaoCenter(Activity_KaiDan_QueOrAlert.this, "已超过生产上限，是否继续？");
                                dialog_tiaoCenter.setOkstr("重填");
                                dialog_tiaoCenter.setCancelstr("继续");
                                dialog_tiaoCenter.dialog();
                                dialog_tiaoCenter.setOnAlertListener(new Dialog_TiaoCenter.AlertListener1() {
                                    @Override
                                    public void ok() {
                                        list.get(currentPos).setSelectCount("0");
                                        adapter.notifyDataSetChanged();
                                    }

                                    @Override
                                    public void cancel() {
                                        list.get(currentPos).setDialogType("2");
                                    }
                                });
                            }
                        } else {
                            if (!Utils.isEmpty(list.get(i).getShangxian2()) &&
                                    !list.get(i).getShangxian2().equals("无需采购") &&
                                    !list.get(i).getShangxian2().contains("未设置最高") &&
                                    Double.parseDouble(list.get(i).getShangxian2().replace(list.get(i).getUnit4(), ""))
                                            < Double.parseDouble(list.get(i).getSelectCount())) {
                                Dialog_TiaoCenter dialog_tiaoCenter = new Dialog_TiaoCenter(Activity_KaiDan_QueOrAlert.this, "已超过生产上限，是否继续？");
                                dialog_tiaoCenter.setOkstr("重填");
                                dialog_tiaoCenter.setCancelstr("继续");
                                dialog_tiaoCenter.dialog();
                                dialog_tiaoCenter.setOnAlertListener(new Dialog_TiaoCenter.AlertListener1() {
                                    @Override
                                    public void ok() {
                                        list.get(currentPos).setSelectCount("0");
                                        adapter.notifyDataSetChanged();
                                    }

                                    @Override
                                    public void cancel() {
                                        list.get(currentPos).setDialogType("2");
                                    }
                                });
                            }
                        }
                    } else {
                        if (list.get(i).getUnittype().equals("1")) {
                            if (!Utils.isEmpty(list.get(i).getShangxian1()) &&
                                    !list.get(i).getShangxian1().equals("无需采购") &&
                                    !list.get(i).getShangxian1().contains("未设置最高") &&
                                    Double.parseDouble(list.get(i).getShangxian1().replace(list.get(i).getUnit1(), ""))
                                            < Double.parseDouble(list.get(i).getSelectCount())) {
                                Dialog_TiaoCenter dialog_tiaoCenter = new Dialog_TiaoCenter(Activity_KaiDan_QueOrAlert.this, "已超过采购上限，是否继续？");
                                dialog_tiaoCenter.setOkstr("重填");
                                dialog_tiaoCenter.setCancelstr("继续");
                                dialog_tiaoCenter.dialog();
                                dialog_tiaoCenter.setOnAlertListener(new Dialog_TiaoCenter.AlertListener1() {
                                    @Override
                                    public void ok() {
                                        list.get(currentPos).setSelectCount("0");
                                        adapter.notifyDataSetChanged();
                                    }

                                    @Override
                                    public void cancel() {
                                        list.get(currentPos).setDialogType("2");
                                    }
                                });
                            }
                        } else {
                            if (!Utils.isEmpty(list.get(i).getShangxian2()) &&
                                    !list.get(i).getShangxian2().equals("无需采购") &&
                                    !list.get(i).getShangxian2().contains("未设置最高") &&
                                    Double.parseDouble(list.get(i).getShangxian2().replace(list.get(i).getUnit4(), ""))
                                            < Double.parseDouble(list.get(i).getSelectCount())) {
                                Dialog_TiaoCenter dialog_tiaoCenter = new Dialog_TiaoCenter(Activity_KaiDan_QueOrAlert.this, "已超过采购上限，是否继续？");
                                dialog_tiaoCenter.setOkstr("重填");
                                dialog_tiaoCenter.setCancelstr("继续");
                                dialog_tiaoCenter.dialog();
                                dialog_tiaoCenter.setOnAlertListener(new Dialog_TiaoCenter.AlertListener1() {
                                    @Override
                                    public void ok() {
                                        list.get(currentPos).setSelectCount("0");
                                        adapter.notifyDataSetChanged();
                                    }

                                    @Override
                                    public void cancel() {
                                        list.get(currentPos).setDialogType("2");
                                    }
                                });
                            }
                        }
                    }

                    notifyDataSetChanged();
                }
            });
            return view;
        }

        /**
         * Caches the row's child views on the row view's tag, so recycled rows skip the
         * findViewById lookups.
         */
        private class ViewHolder {
            private TextView name, unit, minPrice, maxPrice, countText, type,
                    totalText, countUnit, shenhe;
            private ImageView addImg, reduceImg, minImg, maxImg;
            private LinearLayout countLayout, infoLayout, linearLayout1;
            private RelativeLayout RelativeLayout01;
        }
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
    }

    /**
     * Only records the long-pressed row. One is subtracted because the header sits at ListView
     * position 0, so position 1 is list index 0.
     */
    @Override
    public boolean onItemLongClick(AdapterView<?> adapterView, View view, int i, long l) {
        currentPos = i - 1;
        return true;
    }

    /**
     * Clears queued handler messages and closes ispay before finishing the HTTP helper, so no
     * reply touches the destroyed screen.
     */
    @Override
    public void onDestroy() {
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
     * Posts the current row's piece wage with act Save_Jijiangongzi. jtype 0 sends price1 for
     * small-unit rows and jtype 1 sends price2 for big-unit rows. It reads currentPos at call
     * time, so it must run before another row handler changes it.
     */
    private void saveJiJianGongZi() {
        xhu = new XutilsHttpUtil(Activity_KaiDan_QueOrAlert.this, handlerHolder);
        params = new RequestParams();
        params.addQueryStringParameter("comid", UserData.CompanyId(Activity_KaiDan_QueOrAlert.this));
        params.addQueryStringParameter("userid", UserData.UserId(Activity_KaiDan_QueOrAlert.this));
        params.addQueryStringParameter("productid", list.get(currentPos).getId());
        if (list.get(currentPos).getUnittype().equals("1")) {
            params.addQueryStringParameter("jtype", "0");
            params.addQueryStringParameter("jijiangongzi", list.get(currentPos).getPrice1());
        } else {
            params.addQueryStringParameter("jtype", "1");
            params.addQueryStringParameter("jijiangongzi", list.get(currentPos).getPrice2());
        }
        xhu.xutilsHttp_4("account=PINDAN_MOBILE_CLIENT&act=" + "Save_Jijiangongzi" + "&", SERVICE_NAME, params);
    }

    /**
     * Handles the wage save reply. On success the first data entry supplies new shangxian1 and
     * shangxian2 for the row at currentPos, and the rows are redrawn so the limit text updates. A
     * state of "false" only shows the message.
     */
    private void httpBacJiJianGongZi(String result) {
        try {
            JSONObject object = new JSONObject(result);
            if (object.getString("state").equals("false")) {
                DialogFactory.showToast(Activity_KaiDan_QueOrAlert.this, object.getString("msg"));
                return;
            }
            JSONObject object2 = (JSONObject) object.getJSONArray("data").get(0);
            list.get(currentPos).setShangxian1(object2.getString("shangxian1"));
            list.get(currentPos).setShangxian2(object2.getString("shangxian2"));
            adapter.notifyDataSetChanged();
        } catch (JSONException e) {
            System.out.println(e.toString());
        }
    }

    /**
     * Reports whether something, typically the soft keyboard, covers the bottom of the window, by
     * comparing the decor view height with the bottom of the visible frame.
     */
    private boolean isSoftShowing() {
        //获取当前屏幕的大小
        int screenHeight = getWindow().getDecorView().getHeight();
        //获取View可见区域的bottom
        Rect rect = new Rect();
        getWindow().getDecorView().getWindowVisibleDisplayFrame(rect);
        // Any gap between the two is taken as the keyboard being shown. For a 1920 high decor view
        // with a visible bottom of 1100 it returns true.
        return screenHeight - rect.bottom != 0;
    }
}
