/*
 * Builds a production order. The product list is loaded from the server and shown in a ListView
 * under a header, and the user sets an integer quantity per row in either the small unit (unittype
 * "1") or the large unit ("2"). Each row's line total and the order total are worked out while
 * rows are bound. Every HTTP reply comes back through the HandlerHolder into handlerMessage, which
 * routes it by msg.what to a parser. The row handlers, popups, dialogs and replies all share the
 * adapter's backing list and the index currentPos, so currentPos must be set before any of them
 * reads it. When the activity is started with extras, saving hands the selection to another
 * activity instead of posting the order.
 */
package com.pelreren.pelreren.work.shengchankaidan;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Message;
import android.text.InputType;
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
import com.pelreren.pelreren.work.cangguan.Activity_Product_ShengChanWL;
import com.pelreren.pelreren.work.xiaoshouneiqin.Activity_LogUtil;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The activity is its own click, focus, item-click and handler-message listener, so one onClick
 * and one handlerMessage serve every view and request that registers it.
 */
public class Activity_KaiDan_ShengChan extends BaseActivity  implements View.OnClickListener, View.OnFocusChangeListener, AdapterView.OnItemClickListener, AdapterView.OnItemLongClickListener, HandlerUtils.OnReceiveMessageListener {
    private ImageView back , editDel , imgSearch;
    private TextView titleName ;
    private TextView save;
    private LinearLayout addLayout;
    private TextView addText;
    private TextView noData;
    private ListView listView;

    private View viewHeader;

    private LinearLayout totalLayout;
    private LinearLayout topTitleLayout;
    private LinearLayout selectLayout;
    private LinearLayout searchLayout;
    private TextView totalCount;
    private TextView totalPrice;
    private TextView youHui;
    private TextView moLing;
    private TextView qianFei;
    private TextView payType;
    private TextView orderType;
    private LinearLayout selectMoney;
    private LinearLayout selectCount;
    private LinearLayout selectMonth;
    private LinearLayout selectHZ;
    private ImageView selectMoneyImg;
    private ImageView selectCountImg;
    private ImageView selectMonthImg;
    private ImageView selectHZImg;
    private Boolean isCalculate = false;

    private EditText remarks;
    private TextView search;
    private EditText searchEdit;

    /**
     * Replaced by a new instance on every request, so it holds only the most recent one; that is
     * the one onDestroy finishes.
     */
    private XutilsHttpUtil xhu = null;
    private RequestParams params ;

    private Entity_Sign entity_Sign;
    /**
     * Scratch list refilled with the two row-menu entries each time the row menu opens, then
     * handed to dialog_List.
     */
    private ArrayList<Entity_Sign> listSelect = new ArrayList<>();
    private Dialog_List dialog_List;
    /**
     * Tells the dialog_List pick listener which value the pick updates: "1" sets the order type,
     * "2" the pay type, and "4" runs one of the row-menu actions for currentPos.
     */
    private String dialogType ;

    /**
     * Codes the child activities are started with. onActivityResult compares these same values
     * against resultCode, so a child's setResult code chooses the branch there.
     */
    private final int REQUESTCODE_PROLIST = 0;
    private final int REQUESTCODE_PLIST = 2;
    private final int REQUESTCODE_UPDATA = 8;

    private ArrayList<Entity_Client> listTemp = new ArrayList<>();
    /**
     * list is what the adapter shows and listTemp is the last server load plus picked rows. listAll
     * builds up every row shown so far, for the picker's exclusion ids.
     */
    private ArrayList<Entity_Client> list = new ArrayList<>();
    /**
     * Every load in httpBackInfo appends to it rather than replacing it, and picked rows are put
     * at its front, so it keeps rows from all loads.
     */
    private ArrayList<Entity_Client> listAll = new ArrayList<>();
    /**
     * Holds the rows returned by the product picker. list4 is then rebuilt from it with only the
     * rows whose id is not already in list.
     */
    private ArrayList<Entity_Client> list3 = new ArrayList<>();
    private ArrayList<Entity_Client> list4 = new ArrayList<>();
    /**
     * Bound to the same ArrayList object as the field list, so any change to list shows after
     * notifyDataSetChanged.
     */
    private Adapter_Product_List adapter ;
    /**
     * Holds the active header sort tab. A tap on the tab that is already active does nothing,
     * because each tab branch first checks this value.
     */
    private String selectType = "cgshangxian1";
    private String selectDesc = "desc";

    private String gysId ;
    private String proTypeId , proTypeName;
    /**
     * Quantity field inside the popup. It is limited to TYPE_CLASS_NUMBER, so it takes whole
     * numbers only, which fits the Integer.parseInt calls the adapter makes on selectCount.
     */
    private EditText proCountEdit;

    private PopupWindow popupWindow;
    private TextView savePop;
    private String newName;
    private String youHuiStr = "";
    private String orderTypeId = "1";
    private String payTypeId = "1";
    private String salesid;

    /**
     * An index into list, not a ListView position. The header takes ListView position 0, so
     * onItemClick and onItemLongClick subtract one.
     */
    private int currentPos ;//当前操作位置
    /**
     * Shared scratch lists. The checkbox filter uses listNoSelect to park zero-quantity rows, and
     * getTopfromAll uses listNoSelect and listYes to split rows into unpicked and picked.
     */
    private ArrayList<Entity_Client> listNoSelect = new ArrayList<>();
    private ArrayList<Entity_Client> listYes = new ArrayList<>();

    private CheckBox visibleSelectBox;

    /**
     * The quantity the popup opened with. It also appears as the popup hint, and savePop falls
     * back to it when the field is left empty.
     */
    private String yuancount = "";
    /**
     * Read from the start extras. Only the value "shengchanruku" makes the save confirmation pass
     * the order to Activity_Product_ShengChanWL instead of posting it.
     */
    private String src = "";
    /**
     * A running counter. Each row gets the next value as its sellcount the first time its quantity
     * leaves zero, and getTopfromAll sorts picked rows by that number so they keep the order they
     * were picked in.
     */
    private int moncout = 0;

    @Override
    protected void setConvertView(Bundle savedInstanceState) {
        // Fills the view field inherited from BaseActivity; findViewById below looks up every
        // control from it.
        view = inflater.inflate(R.layout.activity_gongyingshang_info, null);
    }

    @Override
    protected void findViewById() {
        back = (ImageView) view.findViewById(R.id.img_back);
        addLayout = (LinearLayout)view.findViewById(R.id.addLayout);
        addText = (TextView)view.findViewById(R.id.addText);
        noData = (TextView)view.findViewById(R.id.noData);
        listView = (ListView) view.findViewById(R.id.listView);
        save = (TextView)view.findViewById(R.id.save);
        titleName = (TextView)view.findViewById(R.id.titleName);
        // This topLayout is a TextView in the activity layout. It is a different view from the
        // header's topTitleLayout, even though both are found with R.id.topLayout, because they
        // come from different inflated trees.
        topLayout = (TextView)view.findViewById(R.id.topLayout);
        visibleSelectBox = (CheckBox)view.findViewById(R.id.visibleSelectBox);
        visibleSelectBox.setVisibility(View.GONE);
        topLayout.setVisibility(View.VISIBLE);
    }

    @Override
    protected void setListener() {
        back.setOnClickListener(this);
        addLayout.setOnClickListener(this);
        save.setOnClickListener(this);
        listView.setOnItemClickListener(this);
        listView.setOnItemLongClickListener(this);
        topLayout.setOnClickListener(this);
        // When checked, rows with quantity "0" move from list into listNoSelect, so only picked
        // rows stay visible. When unchecked, those rows are appended back at the end of list
        // rather than returned to their old positions.
        visibleSelectBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean selected) {
                // The loading dialog is shown and then dismissed within this same synchronous
                // callback.
                dialog = DialogFactory.loadDialogBlack(Activity_KaiDan_ShengChan.this,getString(R.string.isloading));
                if (selected){
                    listNoSelect.clear();
                    for (int i=0;i<list.size();i++){
                        if (list.get(i).getSelectCount().equals("0")){
                            listNoSelect.add(list.get(i));
                        }
                    }
                    list.removeAll(listNoSelect);
                }else{
                    list.addAll(listNoSelect);
                }

                if (list.size() > 0){
                    noData.setVisibility(View.GONE);
                }else{
                    noData.setVisibility(View.VISIBLE);
                }

                adapter.notifyDataSetChanged();
                DialogFactory.dialogDismiss(Activity_KaiDan_ShengChan.this,dialog);

            }
        });
    }

    /**
     * Created in receiveValue. It has to exist before any XutilsHttpUtil is built, which is why
     * initDate calls receiveValue first.
     */
    private HandlerUtils.HandlerHolder handlerHolder = null;
    /**
     * Cleared in onDestroy. handlerMessage then ignores any reply that arrives after the activity
     * is gone.
     */
    private boolean ispay = true;
    /**
     * Any extras bundle switches the screen to the "生产入库" mode and supplies src. The title text
     * set here is later read as a mode flag: the adapter shows the review badge and the infoLayout
     * long-press menu only when the title is "生产开单".
     */
    private void receiveValue() {
        handlerHolder = new HandlerUtils.HandlerHolder(this);
        Bundle bundle = getIntent().getExtras();
        if (bundle != null){
            src = bundle.getString("src");
            save.setText("生产入库");
            titleName.setText("生产入库");
            addText.setText("添加产品");
            noData.setVisibility(View.VISIBLE);
        }else{
            save.setText("开单");
            titleName.setText("生产开单");
            addText.setText("添加产品");
            noData.setVisibility(View.VISIBLE);
        }
    }

    private TextView topLayout;
    /**
     * The header is added before setAdapter, which ListView requires on older Android versions.
     * Because the header sits at position 0, every row's ListView position is one more than its
     * index in list.
     */
    private void listViewHeadInit(){
        viewHeader = View.inflate(this, R.layout.listview_header_purchase, null);
        totalLayout = (LinearLayout) viewHeader.findViewById(R.id.totalLayout);
        topTitleLayout = (LinearLayout) viewHeader.findViewById(R.id.topLayout);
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
        search = (TextView) viewHeader.findViewById(R.id.search);
        imgSearch = (ImageView) viewHeader.findViewById(R.id.imgSearch);
        searchLayout = (LinearLayout) viewHeader.findViewById(R.id.searchLayout);
        editDel = (ImageView) viewHeader.findViewById(R.id.searchDel);
        searchEdit = (EditText) viewHeader.findViewById(R.id.searchEdit);

        topTitleLayout.setVisibility(View.GONE);

        imgSearch.setOnClickListener(this);
        search.setOnClickListener(this);
        editDel.setOnClickListener(this);
        payType.setOnClickListener(this);
        selectMoney.setOnClickListener(this);
        selectCount.setOnClickListener(this);
        selectHZ.setOnClickListener(this);
        selectMonth.setOnClickListener(this);
        youHui.setOnClickListener(this);
        moLing.setOnClickListener(this);
        orderType.setOnClickListener(this);
        remarks.setOnFocusChangeListener(this);
        search.setOnFocusChangeListener(this);

        listView.addHeaderView(viewHeader);
        // The constructor's unittype normalisation runs over list as it is at this moment. On this
        // path the constructor runs before any load has filled list.
        adapter = new Adapter_Product_List(this, list);
        listView.setAdapter(adapter);
    }

    @Override
    protected void initDate() {
        receiveValue();
        listViewHeadInit();
        popupInit();
        dialog_List = new Dialog_List(this);
        dialog_List.setDialogSortListListener(new Dialog_List.DialogSortListListener() {
            @Override
            public void itemClick(String id, String name) {
                // dialogType was set just before the dialog opened, so the pick updates the
                // matching label and id.
                if (dialogType.equals("1")){
                    orderType.setText(name);
                    orderTypeId = id;
                }else if (dialogType.equals("2")){
                    payType.setText(name);
                    payTypeId = id;
                }else if (dialogType.equals("4")){
                    // The menu entry is matched by its text, which must stay the same as the
                    // adapter's moreArray. The price editor's result comes back through
                    // REQUESTCODE_UPDATA and is applied to the row at currentPos.
                    if (name.equals("手动修改价格跟踪")){
                        Intent intent = new Intent();
                        intent.setClass(Activity_KaiDan_ShengChan.this,Activity_Jiage_Updata.class);
                        intent.putExtra("src","2");
                        intent.putExtra("id",list.get(currentPos).getId());
                        intent.putExtra("name",list.get(currentPos).getName());
                        // The spec label is unit3 + "×" + count + unit1 + "/" + unit4. For
                        // example, unit3 "1", count "12", unit1 "a" and unit4 "b" give "1×12a/b".
                        // The adapter builds the same format.
                        intent.putExtra("guige",list.get(currentPos).getUnit3()+"×"+list.get(currentPos).getCount()+list.get(currentPos).getUnit1()+"/"+list.get(currentPos).getUnit4());
                        intent.putExtra("unit1",list.get(currentPos).getUnit1());
                        intent.putExtra("unit4",list.get(currentPos).getUnit4());
                        intent.putExtra("count",list.get(currentPos).getCount());
                        intent.putExtra("price",list.get(currentPos).getJijiangongzi());
                        startActivityForResult(intent,REQUESTCODE_UPDATA);
                    }else if (name.equals("查看手动修改价格跟踪日志")){
                        Intent intent = new Intent();
                        intent.setClass(Activity_KaiDan_ShengChan.this,Activity_LogUtil.class);
                        intent.putExtra("src","psc");
                        intent.putExtra("id",list.get(currentPos).getId());
                        intent.putExtra("name",list.get(currentPos).getName());
                        startActivity(intent);
                    }
                }
            }
        });

        // This dialog is dismissed by handlerMessage when any reply arrives, including a 404.
        dialog = DialogFactory.loadDialogBlack(this,getString(R.string.isloading));
        getProductInfoHttp();

    }

    /**
     * Sends only comid and userid. handlerMessage routes the reply under case 200 to httpBackInfo.
     */
    private void getProductInfoHttp() {//获取产品列表
        xhu = new XutilsHttpUtil(this, handlerHolder);
        params = new RequestParams();
        params.addQueryStringParameter("comid", UserData.CompanyId(this));
        params.addQueryStringParameter("userid", UserData.UserId(this));
        xhu.xutilsHttp("account=ACCOUNT_PLACEHOLDER&act=Find_ProductByComid&", "http://203.0.113.35:6013/tools/SignAPI.ashx?", params);
    }

    //获取产品列表返回信息
    private void httpBackInfo(String result) {
        // A "false" state only shows the server's msg and leaves list unchanged. A success
        // replaces list's content with the parsed data.
        try {
            JSONObject respJSON = new JSONObject(result);
            String statu = respJSON.getString("state");
            if (statu.equals("false")) {
                DialogFactory.showToast(this,respJSON.getString("msg"));
            } else {
                Type type = new TypeToken<List<Entity_Client>>() {}.getType();
                list.clear();
                // listTemp is replaced by the fresh load. Rows that were added earlier from the
                // picker drop out of it, though they stay in listAll.
                listTemp = ((ArrayList<Entity_Client>) new Gson().fromJson(respJSON.getString("data"), type));
                list.addAll(listTemp);
                listAll.addAll(list);

                if (adapter == null){
                    adapter = new Adapter_Product_List(this, list);
                    listView.setAdapter(adapter);
                }else{
                    adapter.notifyDataSetChanged();
                }

                if (listTemp.size() > 0){
                    noData.setVisibility(View.GONE);
                }else{
                    noData.setVisibility(View.VISIBLE);
                }

                // Seeds each row's editable prices from its piece rates and arms the over-limit
                // warning (dialogType "1"). This runs after notifyDataSetChanged but still on the
                // UI thread before the next draw, so the rows are bound with these values.
                for (int i = 0 ; i < list.size() ; i ++){
                    list.get(i).setPrice1(list.get(i).getJijiangongzi());
                    list.get(i).setPrice2(list.get(i).getJijiangongzi2());
                    list.get(i).setDialogType("1");
                }

            }
        } catch (JSONException e) {
            // On a parse failure only the exception is printed. The loading dialog was already
            // dismissed by handlerMessage.
            System.out.println(e.toString());
        }
    }

    /**
     * Resets all four sort tabs to the unselected look, so each tab branch can then highlight just
     * its own tab.
     */
    private void changeBgDefault(){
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
    public void onClick(View v) {
        // The keyboard is hidden before finishing so it does not stay open over the previous
        // screen.
        if (v == back){/**返回*/
            Utils.hideInput(this,v);
            finish();
        }else if (v == editDel){/**清空*/
            searchEdit.setText("");
        }else if (v == imgSearch) {
            // Closing the search bar clears the keyword, restores list from listTemp, and regroups
            // it with getTopfromAll so picked rows come first again.
            if (searchLayout.getVisibility() == View.VISIBLE){
                searchLayout.setVisibility(View.GONE);
                searchEdit.setText("");
                Utils.hideInput(this,v);
                list.clear();
                list.addAll(listTemp);
                getTopfromAll();
                adapter.notifyDataSetChanged();
            }else{
                // toggleInput is only called when isSoftShowing reports no keyboard, so an already
                // open keyboard is not toggled closed.
                if (!isSoftShowing()){
                    Utils.toggleInput(this);
                }
                searchLayout.setVisibility(View.VISIBLE);
                searchEdit.requestFocus();
            }
        }else if(v == search) {/**筛选查询*/
            list.clear();
            // The match is a case-sensitive String.contains on the product name. A blank keyword
            // shows all of listTemp.
            if (searchEdit.getText().toString().trim().length() > 0) {// 关键词
                for (int i = 0; i < listTemp.size(); i++) {
                    // Search looks only through listTemp, the rows from the last server load and
                    // the rows added from the product picker.
                    if ((listTemp.get(i).getName()).contains(searchEdit.getText().toString().trim())) {
                        list.add(listTemp.get(i));
                    }
                }
            } else {
                list.addAll(listTemp);
            }
            adapter.notifyDataSetChanged();
        }else if (v == addLayout){
            // Joins every id in listAll and trims the trailing comma, so ids 5 and 9 give "5,9".
            // An empty listAll leaves "", which contains no comma, so nothing is trimmed.
            String haveIds = "";
            for (int i=0;i<listAll.size();i++){
                haveIds = haveIds + listAll.get(i).getId() + ",";
            }
            if (haveIds.contains(",")){
                haveIds = haveIds.substring(0, haveIds.length() - 1);
            }
            Intent intent = new Intent(this, Activity_Product_List_ShengChan.class);
            intent.putExtra("haveids",haveIds);

            // The keyword goes to the picker only when a search is typed and the local filter
            // matched nothing, so the picker opens already searching for it.
            if (Utils.isEmpty(searchEdit.getText().toString().trim())){
                intent.putExtra("kw", "");
            }else{
                if (list.size() == 0){
                    intent.putExtra("kw",searchEdit.getText().toString().trim());
                }else{
                    intent.putExtra("kw", "");
                }
            }
            startActivityForResult(intent,REQUESTCODE_PROLIST);
        }else if (v == topLayout){
            // getTopfromAll dismisses this dialog itself once the list is regrouped.
            dialog = DialogFactory.loadDialogBlack(this,getString(R.string.isloading));
            getTopfromAll();
        }else if (v == orderType || v == payType){

        }else if (v == selectMoney){
            // Each sort tab follows the same steps: skip if already active, reset all tabs,
            // highlight this one, store the key with descending order, and reload the product
            // list.
            if (!selectType.equals("cgshangxian1")){
                changeBgDefault();
                selectMoneyImg.setVisibility(View.VISIBLE);
                selectMoney.setBackgroundResource(R.drawable.click_grey2grey);
                selectType = "cgshangxian1";
                selectDesc = "desc";
                selectMoneyImg.setImageResource(R.drawable.img_arrow_down);
                getProductInfoHttp();
            }
        }else if (v == selectCount){//缺货数量排序
            if (!selectType.equals("quehuocount")){
                changeBgDefault();
                selectCount.setBackgroundResource(R.drawable.click_grey2grey);
                selectCountImg.setVisibility(View.VISIBLE);
                selectType = "quehuocount";
                selectDesc = "desc";
                selectCountImg.setImageResource(R.drawable.img_arrow_down);
                getProductInfoHttp();
            }
        }else if (v == selectMonth){
            if (!selectType.equals("realcount")){
                changeBgDefault();
                selectMonthImg.setVisibility(View.VISIBLE);
                selectMonth.setBackgroundResource(R.drawable.click_grey2grey);
                selectType = "realcount";
                selectDesc = "desc";
                selectMonthImg.setImageResource(R.drawable.img_arrow_down);
                getProductInfoHttp();
            }
        }else if (v == selectHZ){
            if (!selectType.equals("rijun")) {
                changeBgDefault();
                selectHZImg.setVisibility(View.VISIBLE);
                selectHZ.setBackgroundResource(R.drawable.click_grey2grey);
                selectType = "rijun";
                selectDesc = "desc";
                selectHZImg.setImageResource(R.drawable.img_arrow_down);
                getProductInfoHttp();
            }
        }else if (v == youHui){//优惠

        }else if (v == moLing){//抹零

        }else if (v == qianFei){//欠费

        }else if (v == save){//开单
            // Both checks look only at list, the rows now displayed. Rows hidden by an active
            // search filter are not counted and not sent.
            if (list.size()==0){
                DialogFactory.showToast(this,"请添加生产产品");
                return;
            }else{
                // Save needs at least one row with a non-zero quantity. saveHttp relies on this,
                // because it trims the last character of its detail string without checking that
                // the string is empty.
                boolean canOpen = false;
                for (int i=0;i<list.size();i++){
                    if (!list.get(i).getSelectCount().equals("0")){
                        canOpen = true;
                        break;
                    }
                }
                if (!canOpen){
                    DialogFactory.showToast(this,"请选择生产产品");
                    return;
                }
                final Dialog_Center mfd = new Dialog_Center(this, "确定生产开单吗？" );
                mfd.dialog();
                mfd.setOnAlertListener(new Dialog_Center.AlertListener() {

                    @Override
                    public void ok() {
                        // In the "shengchanruku" mode the order is not posted here. Two strings
                        // are built and passed to Activity_Product_ShengChanWL, and when that
                        // activity returns with result 2 this screen closes too.
                        if (!Utils.isEmpty(src) && src.equals("shengchanruku")){
                            String allO = "";
                            // Each picked row becomes id_price_unit_quantity_total_unittype, using
                            // the piece rate and unit of its active unit. For example, id "7",
                            // unittype "1", jijiangongzi "2.5", unit1 "a", quantity "4" and total
                            // "10.00" give "7_2.5_a_4_10.00_1".
                            for (int i=0;i<list.size();i++){
                                if (!list.get(i).getSelectCount().equals("0")){
                                    if(list.get(i).getUnittype().equals("1")){
                                        allO = allO+list.get(i).getId()+"_"+list.get(i).getJijiangongzi()+"_"+list.get(i).getUnit1()+"_"+list.get(i).getSelectCount()+"_"+list.get(i).getTotalMoney()+"_"+list.get(i).getUnittype()+",";
                                    }else{
                                        allO = allO+list.get(i).getId()+"_"+list.get(i).getJijiangongzi2()+"_"+list.get(i).getUnit4()+"_"+list.get(i).getSelectCount()+"_"+list.get(i).getTotalMoney()+"_"+list.get(i).getUnittype()+",";
                                    }
                                }
                            }
                            String pids = "";
                            // Each entry is id_quantity, with the quantity always in small units.
                            // A large-unit row multiplies selectCount by count with Utils.mul, so
                            // 3 large units of 12 come out as 36.
                            for (int i=0;i<list.size();i++){
                                if (!list.get(i).getSelectCount().equals("0")){
                                    if(list.get(i).getUnittype().equals("1")){
                                        pids = pids+list.get(i).getId()+"_"+list.get(i).getSelectCount()+",";
                                    }else{
                                        pids = pids+list.get(i).getId()+"_"+ Utils.mul(list.get(i).getSelectCount(),list.get(i).getCount())+",";
                                    }
                                }
                            }
                            // The trailing comma is trimmed only when at least one entry was
                            // written.
                            if (!Utils.isEmpty(pids)){
                                pids = pids.substring(0, pids.length() - 1);
                            }
                            if (!Utils.isEmpty(allO)){
                                allO = allO.substring(0, allO.length() - 1);
                            }
                            Intent intent = new Intent();
                            intent.setClass(Activity_KaiDan_ShengChan.this,Activity_Product_ShengChanWL.class);
                            // The amount is read from the header label that getTotalCount last
                            // wrote.
                            intent.putExtra("allmoney",totalPrice.getText().toString());// 商品金额
                            intent.putExtra("product", pids);
                            intent.putExtra("orderdetail", allO);//商品信息
                            startActivityForResult(intent, REQUESTCODE_PLIST);
                        }else{
                            // Save stays disabled while the request is in flight so a second tap
                            // cannot submit the order twice. It is enabled again once a reply or a
                            // 404 arrives.
                            save.setEnabled(false);
                            saveHttp();
                        }
                    }

                    @Override
                    public void cancel() {
                    }
                });
            }
        }
    }

    /**
     * Sends the order with its remarks, the total from totalPrice, and the same orderdetail format
     * the hand-off path builds. handlerMessage routes the reply under case 202 to saveBackInfo.
     */
    private void saveHttp() {
        dialog = DialogFactory.loadDialogBlack(this, "正在开单...");
        xhu = new XutilsHttpUtil(this, handlerHolder);
        params = new RequestParams();
        params.addQueryStringParameter("yujingid","");
        params.addQueryStringParameter("quehuoid","");
        params.addQueryStringParameter("ftype","5");
        params.addQueryStringParameter("id", "");
        params.addQueryStringParameter("comid", UserData.CompanyId(this));// 公司ＩＤ
        params.addQueryStringParameter("createid", UserData.UserId(this));// 操作人ＩＤ
        params.addQueryStringParameter("gysid", gysId);// 供应商ＩＤ
        params.addQueryStringParameter("allmoney",totalPrice.getText().toString());// 商品金额
        params.addQueryStringParameter("cgdtype", "");
        params.addQueryStringParameter("paytype","");
        params.addQueryStringParameter("bak",remarks.getText().toString());// 备注
        String allO = "";
        for (int i=0;i<list.size();i++){
            if (!list.get(i).getSelectCount().equals("0")){
                if(list.get(i).getUnittype().equals("1")){
                    allO = allO+list.get(i).getId()+"_"+list.get(i).getJijiangongzi()+"_"+list.get(i).getUnit1()+"_"+list.get(i).getSelectCount()+"_"+list.get(i).getTotalMoney()+"_"+list.get(i).getUnittype()+",";
                }else{
                    allO = allO+list.get(i).getId()+"_"+list.get(i).getJijiangongzi2()+"_"+list.get(i).getUnit4()+"_"+list.get(i).getSelectCount()+"_"+list.get(i).getTotalMoney()+"_"+list.get(i).getUnittype()+",";
                }
            }
        }
        // There is no empty check here, because the save click only reaches this method after
        // finding a row with a non-zero quantity.
        allO = allO.substring(0, allO.length() - 1);
        params.addQueryStringParameter("orderdetail", allO);// 商品明细
        params.addQueryStringParameter("currentusername",UserData.UserName(this));//操作人
        xhu.xutilsHttp_2("account=ACCOUNT_PLACEHOLDER&act=Save_cgd&", "http://203.0.113.35:6013/tools/SignAPI.ashx?", params);
    }

    //保存进货单返回信息
    private void saveBackInfo(String result) {
        // The server's msg is shown whatever the outcome. Save is enabled again on every path,
        // including a parse failure, and success also returns result 2 to the caller and closes
        // the screen.
        try {
            JSONObject respJSON = new JSONObject(result);
            DialogFactory.showToast(this, respJSON.getString("msg"));
            String statu = respJSON.getString("state");
            if (statu.equals("false")) {
                save.setEnabled(true);
            } else {
                save.setEnabled(true);
                Intent intent = new Intent();
                setResult(2, intent);
                finish();
            }
        } catch (JSONException e) {
            System.out.println(e.toString());
            save.setEnabled(true);
            DialogFactory.showToast(this, "数据解析失败");
        }
    }

    @Override
    public void handlerMessage(Message msg) {
        // Every reply dismisses whatever loading dialog is in the shared dialog field, before it
        // is routed by its code.
        if (ispay) {
            DialogFactory.dialogDismiss(Activity_KaiDan_ShengChan.this, dialog);
            switch (msg.what) {
                case 404: {
                    // A 404 re-enables save so the user can try again after a network failure.
                    save.setEnabled(true);
                    DialogFactory.showToast(this, getResources().getString(R.string.internet_less));
                    break;
                }
                case 200: {// 产品列表
                    httpBackInfo(msg.obj.toString());
                    break;
                }
                case 202: {// 开单后
                    saveBackInfo(msg.obj.toString());
                    break;
                }
                case 203: {// 生产上限
                    httpBackSXInfo(msg.obj.toString());
                    break;
                }
                case 204: {// 计件工资保存
                    httpBacJiJianGongZi(msg.obj.toString());
                    break;
                }
            }
        }
    }

    private void popupInit() {
        View inflate = LayoutInflater.from(this).inflate(R.layout.dialog_order_change_price, null);
        proCountEdit = (EditText) inflate.findViewById(R.id.minPrice);
        savePop = (TextView) inflate.findViewById(R.id.save);
        // TYPE_CLASS_NUMBER lets through digits only, with no sign or decimal point, so the value
        // stays parseable by Integer.parseInt.
        proCountEdit.setInputType(InputType.TYPE_CLASS_NUMBER);
        popupWindow = new PopupWindow(inflate,ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.WRAP_CONTENT);
        // A background drawable together with focusable and outside-touchable lets a tap outside
        // the popup dismiss it, and INPUT_METHOD_NEEDED with ADJUST_RESIZE keeps the field above
        // the keyboard.
        popupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        popupWindow.setFocusable(true);
        popupWindow.setOutsideTouchable(true);
        popupWindow.setInputMethodMode(PopupWindow.INPUT_METHOD_NEEDED);
        popupWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        popupWindow.update();
        savePop.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // An empty field is accepted when yuancount holds the quantity the popup opened
                // with; that value is then kept as the new quantity.
                if (Utils.isEmpty(proCountEdit.getText().toString()) && Utils.isEmpty(yuancount)) {
                    DialogFactory.showToast(Activity_KaiDan_ShengChan.this, "请填写商品数量");
                    return;
                }
                yuancount = Utils.isEmpty(proCountEdit.getText().toString())?yuancount:proCountEdit.getText().toString();
                isCalculate = true;
                // A zero quantity clears the row's pick number. The first non-zero quantity takes
                // the next moncout value, and a row that already has a number keeps it.
                list.get(currentPos).setSelectCount(yuancount);
                if (Utils.isEmpty(list.get(currentPos).getSelectCount()) || list.get(currentPos).getSelectCount().equals("0")) {
                    list.get(currentPos).setSellcount("");
                }else{
                    if (Utils.isEmpty(list.get(currentPos).getSellcount())){
                        moncout = moncout + 1;
                        list.get(currentPos).setSellcount(moncout+"");
                    }
                }
                adapter.notifyDataSetChanged();
                // The limit is checked only while the row's warning is armed (dialogType "1"). The
                // unit suffix is stripped before the number is parsed: shangxian1 "50a" with unit1
                // "a" gives 50, so a quantity of 60 raises the warning.
                if (list.get(currentPos).getDialogType().equals("1")){
                    if (list.get(currentPos).getUnittype().equals("1")) {
                        if (!Utils.isEmpty(list.get(currentPos).getShangxian1()) && Double.parseDouble(list.get(currentPos).getShangxian1().replace(list.get(currentPos).getUnit1(),"")) < Double.parseDouble(list.get(currentPos).getSelectCount())){
                            // Choosing "重填" resets the quantity to 0 and clears the pick number.
                            // Choosing "继续" sets dialogType "2", so later changes no longer warn
                            // until a decrease brings the quantity back under the limit.
                            Dialog_TiaoCenter mfd = new Dialog_TiaoCenter(Activity_KaiDan_ShengChan.this, "已超过生产上限，是否继续？");
                            mfd.setOkstr("重填");
                            mfd.setCancelstr("继续");
                            mfd.dialog();
                            mfd.setOnAlertListener(new Dialog_TiaoCenter.AlertListener1() {
                                @Override
                                public void ok() {
                                    list.get(currentPos).setSelectCount("0");
                                    list.get(currentPos).setSellcount("");
                                    adapter.notifyDataSetChanged();
                                }

                                @Override
                                public void cancel() {
                                    list.get(currentPos).setDialogType("2");
                                }
                            });
                        }

                    }else{
                        if (!Utils.isEmpty(list.get(currentPos).getShangxian2()) && Double.parseDouble(list.get(currentPos).getShangxian2().replace(list.get(currentPos).getUnit4(),"")) < Double.parseDouble(list.get(currentPos).getSelectCount())){
                            Dialog_TiaoCenter mfd = new Dialog_TiaoCenter(Activity_KaiDan_ShengChan.this, "已超过生产上限，是否继续？");
                            mfd.setOkstr("重填");
                            mfd.setCancelstr("继续");
                            mfd.dialog();
                            mfd.setOnAlertListener(new Dialog_TiaoCenter.AlertListener1() {
                                @Override
                                public void ok() {
                                    list.get(currentPos).setSelectCount("0");
                                    list.get(currentPos).setSellcount("");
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
                Utils.hideInput(Activity_KaiDan_ShengChan.this, v);
                popupWindow.dismiss();
            }
        });
    }

    /**
     * The field is cleared and the current quantity is shown only as the hint, so saving without
     * typing keeps yuans.
     */
    private void showPop(View view,String yuans){
        popupWindow.showAtLocation(view, Gravity.BOTTOM, 0, 0);
        yuancount = yuans;
        proCountEdit.requestFocus();
        proCountEdit.setText("");
        proCountEdit.setHint(yuans);
    }

    /**
     * Binds each row of list and owns every per-row action: the add and reduce buttons, the
     * quantity popup, switching the unit, and editing the piece rate. The actions write to the row
     * objects and then call notifyDataSetChanged, and the next bind works out the totals again
     * from those objects.
     */
    public class Adapter_Product_List extends BaseAdapter {

        private String[] moreArray;
        /**
         * The same ArrayList object as the activity's list field.
         */
        private List<Entity_Client> list;
        private Context context;

        public Adapter_Product_List(Context context,List<Entity_Client> list) {
            // The two row-menu entries. The activity's dialog listener matches picks against these
            // exact texts.
            moreArray = new String[]{"手动修改价格跟踪", "查看手动修改价格跟踪日志"};
            this.context = context;
            this.list = list;
            // Any unittype other than "2" becomes "1", but only for rows present when the adapter
            // is built.
            for (int i=0;i<list.size();i++){
                if (!list.get(i).getUnittype().equals("2")){
                    list.get(i).setUnittype("1");
                }
            }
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

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            if (convertView == null) {
                convertView = LayoutInflater.from(context).inflate(R.layout.adapter_product_list, null);
                holder = new ViewHolder();
                holder.countLayout = (LinearLayout) convertView.findViewById(R.id.countLayout);
                holder.linearLayout1 = (LinearLayout) convertView.findViewById(R.id.linearLayout1);
                holder.infoLayout = (LinearLayout) convertView.findViewById(R.id.infoLayout);
                holder.RelativeLayout01 = (RelativeLayout) convertView.findViewById(R.id.RelativeLayout01);
                holder.name = (TextView) convertView.findViewById(R.id.name);
                holder.minPrice = (TextView) convertView.findViewById(R.id.minPrice);
                holder.maxPrice = (TextView) convertView.findViewById(R.id.maxPrice);
                holder.unit = (TextView) convertView.findViewById(R.id.unit);
                holder.addImg = (ImageView) convertView.findViewById(R.id.addImg);
                holder.reduceImg = (ImageView) convertView.findViewById(R.id.reduceImg);
                holder.minImg = (ImageView) convertView.findViewById(R.id.minImg);
                holder.maxImg = (ImageView) convertView.findViewById(R.id.maxImg);
                holder.countText = (TextView) convertView.findViewById(R.id.countText);
                holder.countUnit = (TextView) convertView.findViewById(R.id.countUnit);
                holder.type = (TextView) convertView.findViewById(R.id.type);
                holder.totalText = (TextView) convertView.findViewById(R.id.totalText);
                holder.shenhe = (TextView) convertView.findViewById(R.id.shenhe);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            // Recycled views may still show a picked row's state, so the quantity and total views
            // are hidden on every bind and shown again only for a non-zero quantity.
            holder.reduceImg.setVisibility(View.INVISIBLE);
            holder.countLayout.setVisibility(View.INVISIBLE);
            holder.totalText.setVisibility(View.INVISIBLE);
            holder.name.setText(list.get(position).getName());
            holder.minPrice.setText("计件工资:" + list.get(position).getJijiangongzi()+"元/"+ list.get(position).getUnit1());
            holder.maxPrice.setText("计件工资:" + list.get(position).getJijiangongzi2()+"元/"+ list.get(position).getUnit4());
            holder.unit.setText(list.get(position).getUnit3() + "×" + list.get(position).getCount()+list.get(position).getUnit1()+"/"+list.get(position).getUnit4());
            // The two checkbox images show which unit is active, small (minImg) or large (maxImg).
            if (list.get(position).getUnittype().equals("1")) {
                holder.minImg.setImageResource(R.drawable.img_checkbox_check);
                holder.maxImg.setImageResource(R.drawable.img_checkbox_uncheck);
            } else {
                holder.maxImg.setImageResource(R.drawable.img_checkbox_check);
                holder.minImg.setImageResource(R.drawable.img_checkbox_uncheck);
            }

            // The type label stays empty when neither limit is known. RelativeLayout01's
            // long-press reads this label and lets the event pass on when it is empty.
            if (Utils.isEmpty(list.get(position).getShangxian1()) && Utils.isEmpty(list.get(position).getShangxian2())) {
                holder.type.setText("");
            } else {
                if (list.get(position).getUnittype().equals("1")) {
                    holder.type.setText("生产上限:" + list.get(position).getShangxian1());
                } else {
                    holder.type.setText("生产上限:" + list.get(position).getShangxian2());
                }
            }

            if (!Utils.isEmpty(list.get(position).getSelectCount()) && !list.get(position).getSelectCount().equals("0")) {
                holder.countLayout.setVisibility(View.VISIBLE);
                holder.reduceImg.setVisibility(View.VISIBLE);
                holder.totalText.setVisibility(View.VISIBLE);

                holder.countText.setText(list.get(position).getSelectCount());
                if (list.get(position).getUnittype().equals("1")) {
                    holder.countUnit.setText(list.get(position).getUnit1());
                    String selectStr = "";

                    // The small-unit quantity is split into whole large units plus a remainder.
                    // With count "12" and quantity "27", 27/12 = 2 gives "2" + unit4 and 27%12 = 3
                    // gives "3" + unit1. A zero quotient leaves off the large-unit part. The add
                    // button refuses rows with count "0", so that this division can run.
                    if (Integer.parseInt(list.get(position).getSelectCount()) / Integer.parseInt(list.get(position).getCount()) != 0) {
                        selectStr = selectStr + Integer.parseInt(list.get(position).getSelectCount()) / Integer.parseInt(list.get(position).getCount())+ list.get(position).getUnit4();
                    }

                    selectStr = selectStr + Integer.parseInt(list.get(position).getSelectCount()) % Integer.parseInt(list.get(position).getCount())+ list.get(position).getUnit1();
                    // The line total is quantity × jijiangongzi, so 27 × 0.5 = 13.5, formatted
                    // through Utils to two decimals.
                    Float pr = Float.parseFloat(list.get(position).getSelectCount()) * Float.parseFloat(list.get(position).getJijiangongzi());
                    holder.totalText.setText(selectStr + "共" + Utils.getPoint2Num(Utils.get2PointNum(String.valueOf(pr))) + "元");

                    // The total and quantity are stored on the row during binding. getTotalCount
                    // and both save paths later read these stored values.
                    list.get(position).setTotalMoney(Utils.getPoint2Num(Utils.get2PointNum(String.valueOf(pr))));
                    list.get(position).setTotalCount(list.get(position).getSelectCount());
                } else if (list.get(position).getUnittype().equals("2")) {
                    holder.countUnit.setText(list.get(position).getUnit4());
                    // A large-unit row shows its quantity converted to small units as selectCount
                    // × count, so 3 × 12 = 36. The money is selectCount × jijiangongzi2.
                    int selectI = Integer.parseInt(list.get(position).getSelectCount()) * Integer.parseInt(list.get(position).getCount());
                    Float pr = Integer.parseInt(list.get(position).getSelectCount())* Float.parseFloat(list.get(position).getJijiangongzi2());
                    holder.totalText.setText(selectI + list.get(position).getUnit1() + "共" + Utils.getPoint2Num(Utils.get2PointNum(String.valueOf(pr))) + "元");

                    list.get(position).setTotalMoney(Utils.getPoint2Num(Utils.get2PointNum(String.valueOf(pr))));
                    list.get(position).setTotalCount(list.get(position).getSelectCount());
                }
            }

            // Runs on every bind, so the header total is worked out again from the stored row
            // totals each time a row is drawn.
            getTotalCount();

            // The "审核中" badge appears only in the "生产开单" mode and only when bomstate is "1". The
            // row handlers below check the badge view, not the data, so in the other mode their
            // review check never blocks.
            if (titleName.getText().toString().equals("生产开单")){
                if (!Utils.isEmpty(list.get(position).getBomstate()) && list.get(position).getBomstate().equals("1")) {
                    holder.shenhe.setText("审核中");
                    holder.shenhe.setVisibility(View.VISIBLE);
                }else{
                    holder.shenhe.setVisibility(View.GONE);
                }
            }else{
                holder.shenhe.setVisibility(View.GONE);
            }

            // The handlers below capture this holder and the final position. A recycled view gets
            // fresh listeners on each bind, so the captured position always matches the row now
            // shown.
            final ViewHolder h = holder;
            holder.addImg.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (h.shenhe.getVisibility() == View.VISIBLE && h.shenhe.getText().toString().equals("审核中")) {
                        DialogFactory.showDialog(context, "BOM管理正在审核，请联系管理员审核");
                        return;
                    }
                    currentPos = position;
                    // Refuses to increment a row whose count is "0", because binding divides the
                    // quantity by count.
                    if (list.get(position).getCount().equals("0")){
                        DialogFactory.showToast(Activity_KaiDan_ShengChan.this,"产品规格数量不能为0,请完善后下单");
                        return;
                    }
                    isCalculate = true;
                    // Limits are fetched only when neither is known yet. The request goes out
                    // before the increment, and httpBackSXInfo then checks the limits it receives
                    // against the quantity as it is by then, at currentPos.
                    if (Utils.isEmpty(list.get(currentPos).getShangxian1()) && Utils.isEmpty(list.get(currentPos).getShangxian2())){
                        getShangXianHttp();
                    }
                    // The quantity is kept as a decimal string and incremented by parsing it.
                    list.get(position).setSelectCount(Integer.parseInt(list.get(position).getSelectCount()) + 1 + "");
                    if (Utils.isEmpty(list.get(position).getSellcount()) && (!Utils.isEmpty(list.get(position).getSelectCount()) && !list.get(position).getSelectCount().equals("0"))){
                        moncout = moncout + 1;
                        list.get(position).setSellcount(moncout+"");
                    }
                    if (list.get(position).getUnittype().equals("1")) {
                        if (list.get(position).getDialogType().equals("1")  && !Utils.isEmpty(list.get(position).getShangxian1()) && Double.parseDouble(list.get(position).getShangxian1().replace(list.get(position).getUnit1(),"")) < Double.parseDouble(list.get(position).getSelectCount())){
                            Dialog_TiaoCenter mfd = new Dialog_TiaoCenter(Activity_KaiDan_ShengChan.this, "已超过生产上限，是否继续？");
                            mfd.setOkstr("重填");
                            mfd.setCancelstr("继续");
                            mfd.dialog();
                            mfd.setOnAlertListener(new Dialog_TiaoCenter.AlertListener1() {
                                @Override
                                public void ok() {
                                    list.get(currentPos).setSelectCount("0");
                                    list.get(position).setSellcount("");
                                    adapter.notifyDataSetChanged();
                                }

                                @Override
                                public void cancel() {
                                    list.get(currentPos).setDialogType("2");
                                }
                            });
                        }
                        // This label text lasts only until the notifyDataSetChanged below rebinds
                        // the row and sets the label from the limit again.
                        h.type.setText(list.get(position).getCgshangxian1());
                    } else {
                        if (list.get(position).getDialogType().equals("1") && !Utils.isEmpty(list.get(position).getShangxian2()) && Double.parseDouble(list.get(position).getShangxian2().replace(list.get(position).getUnit4(),"")) < Double.parseDouble(list.get(position).getSelectCount())){
                            Dialog_TiaoCenter mfd = new Dialog_TiaoCenter(Activity_KaiDan_ShengChan.this, "已超过生产上限，是否继续？");
                            mfd.setOkstr("重填");
                            mfd.setCancelstr("继续");
                            mfd.dialog();
                            mfd.setOnAlertListener(new Dialog_TiaoCenter.AlertListener1() {
                                @Override
                                public void ok() {
                                    list.get(currentPos).setSelectCount("0");
                                    list.get(position).setSellcount("");
                                    adapter.notifyDataSetChanged();
                                }

                                @Override
                                public void cancel() {
                                    list.get(currentPos).setDialogType("2");
                                }
                            });
                        }
                    }
                    notifyDataSetChanged();
                }
            });

            holder.reduceImg.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (h.shenhe.getVisibility() == View.VISIBLE && h.shenhe.getText().toString().equals("审核中")) {
                        DialogFactory.showDialog(context, "BOM管理正在审核，请联系管理员审核");
                        return;
                    }
                    isCalculate = true;
                    // Decrements only from 1 or more, so the quantity never goes below 0. Reaching
                    // 0 clears the pick number.
                    if (Integer.parseInt(list.get(position).getSelectCount()) >= 1) {
                        list.get(position).setSelectCount(Integer.parseInt(list.get(position).getSelectCount()) - 1 + "");
                        if (list.get(position).getSelectCount().equals("0")) {
                            list.get(position).setSellcount("");
                        }
                        // A silenced warning is armed again once the quantity is back at or under
                        // the limit. With limit "50a", lowering from 51 to 50 passes 50 >= 50 and
                        // sets dialogType back to "1".
                        if (list.get(position).getDialogType().equals("2")) {
                            if (list.get(position).getUnittype().equals("1")) {
                                if (!Utils.isEmpty(list.get(position).getShangxian1()) && Double.parseDouble(list.get(position).getShangxian1().replace(list.get(position).getUnit1(),"")) >= Double.parseDouble(list.get(position).getSelectCount())){
                                    list.get(position).setDialogType("1");
                                }
                            } else {
                                if (!Utils.isEmpty(list.get(position).getShangxian2()) && Double.parseDouble(list.get(position).getShangxian2().replace(list.get(position).getUnit4(),"")) >= Double.parseDouble(list.get(position).getSelectCount())){
                                    list.get(position).setDialogType("1");
                                }
                            }
                        }
                        notifyDataSetChanged();
                    }
                }
            });

            // A long-press or a tap on the quantity area opens the popup for this row. The
            // long-press returns true so no further long-press handling follows.
            holder.countLayout.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    if (h.shenhe.getVisibility() == View.VISIBLE && h.shenhe.getText().toString().equals("审核中")) {
                        DialogFactory.showDialog(context, "BOM管理正在审核，请联系管理员审核");
                        return true;
                    }
                    currentPos = position;
                    if (!isSoftShowing()){
                        Utils.toggleInput(context);
                    }
                    showPop(v, list.get(position).getSelectCount());
                    return true;
                }
            });

            holder.countLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (h.shenhe.getVisibility() == View.VISIBLE && h.shenhe.getText().toString().equals("审核中")) {
                        DialogFactory.showDialog(context, "BOM管理正在审核，请联系管理员审核");
                        return;
                    }
                    currentPos = position;
                    if (!isSoftShowing()){
                        Utils.toggleInput(context);
                    }
                    showPop(v, list.get(position).getSelectCount());
                }
            });

            holder.RelativeLayout01.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    // Returning false leaves the long-press unconsumed when no limit label is
                    // shown.
                    if (Utils.isEmpty(h.type.getText().toString())){
                        return false;
                    }
                    if (h.shenhe.getVisibility() == View.VISIBLE && h.shenhe.getText().toString().equals("审核中")) {
                        DialogFactory.showDialog(context, "BOM管理正在审核，请联系管理员审核");
                        return true;
                    }
                    currentPos = position;
                        // A row with no quantity gets the row menu. A picked row opens the
                        // quantity popup instead, and toggleInput is called here without checking
                        // isSoftShowing first.
                        if (list.get(currentPos).getSelectCount().equals("0")){
                            dialogType = "4";
                            listSelect.clear();
                            for (int i=0;i<moreArray.length;i++){
                                entity_Sign = new Entity_Sign();
                                entity_Sign.setName(moreArray[i]);
                                listSelect.add(entity_Sign);
                            }
                            dialog_List.dialogInit(listSelect);
                        }else{
                            Utils.toggleInput(context);
                            showPop(v, list.get(position).getSelectCount());
                        }
                    return true;
                }
            });

            // Unlike the other row handlers, this long-press does not check the review badge
            // before opening the menu or the piece-rate editor.
            holder.linearLayout1.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    currentPos = position;
                        if (list.get(currentPos).getSelectCount().equals("0")){
                            dialogType = "4";
                            listSelect.clear();
                            for (int i=0;i<moreArray.length;i++){
                                entity_Sign = new Entity_Sign();
                                entity_Sign.setName(moreArray[i]);
                                listSelect.add(entity_Sign);
                            }
                            dialog_List.dialogInit(listSelect);
                        }else{
                            final DialogFragment_TextInter_forName fragmentDialog = new DialogFragment_TextInter_forName();
                            Bundle args = new Bundle();
                            // The dialog receives the active unit's rate and unit as value and
                            // until, and the other unit's rate and unit as maxcount and maxuntil,
                            // so the roles swap with unittype.
                            if (list.get(currentPos).getUnittype().equals("1")){
                                args.putString("name",list.get(currentPos).getName());
                                args.putString("guige",list.get(position).getUnit3()+"×"+list.get(position).getCount()+list.get(position).getUnit1()+"/"+list.get(position).getUnit4());
                                args.putString("until",list.get(currentPos).getUnit1());
                                args.putString("maxuntil",list.get(currentPos).getUnit4());
                                args.putString("maxcount",list.get(currentPos).getJijiangongzi2());
                                args.putString("value",list.get(currentPos).getJijiangongzi());
                                args.putString("unittype",list.get(currentPos).getUnittype());
                            }else{
                                args.putString("name",list.get(currentPos).getName());
                                args.putString("guige",list.get(position).getUnit3()+"×"+list.get(position).getCount()+list.get(position).getUnit1()+"/"+list.get(position).getUnit4());
                                args.putString("until",list.get(currentPos).getUnit4());
                                args.putString("unittype",list.get(currentPos).getUnittype());
                                args.putString("maxcount",list.get(currentPos).getJijiangongzi());
                                args.putString("maxuntil",list.get(currentPos).getUnit1());
                                args.putString("value",list.get(currentPos).getJijiangongzi2());
                            }
                            args.putString("count",list.get(currentPos).getCount());
                            fragmentDialog.setArguments(args);
                            fragmentDialog.show(getFragmentManager(), "dialog");
                            fragmentDialog.setOnDialogFragmentClick(new DialogFragment_TextInter_forName.DialogFragmentTextInterClick() {
                                @Override
                                public void btnPress(String inputText) {
                                    // Empty input and any input that parses to zero are rejected
                                    // with a toast, and the dialog stays open.
                                    if (Utils.isEmpty(inputText) || (!Utils.isEmpty(inputText) && Double.parseDouble(inputText) == 0)){
                                        DialogFactory.showToast(Activity_KaiDan_ShengChan.this,"请填写大于0的计件工资");
                                    }else{
                                        String oldPrice = "";
                                        // Whichever price is entered, the other one is worked out
                                        // through count. With count "12", a small-unit rate of 0.5
                                        // gives a large-unit rate of 6, and a large-unit rate of 6
                                        // gives 6/12 = 0.5. Both results are formatted through
                                        // Utils to two decimals.
                                        if (list.get(currentPos).getUnittype().equals("1")){
                                            oldPrice = list.get(currentPos).getPrice1();
                                            list.get(currentPos).setPrice1(inputText);
                                            double price2 = Double.parseDouble(inputText) * Double.parseDouble(list.get(currentPos).getCount());
                                            list.get(currentPos).setPrice2(Utils.getPoint2Num(""+Utils.formatComma2BigDecimal(price2,2)));
                                        }else{
                                            oldPrice = list.get(currentPos).getPrice2();
                                            double price1 = Double.parseDouble(inputText) / Double.parseDouble(list.get(currentPos).getCount());
                                            list.get(currentPos).setPrice1(Utils.getPoint2Num(""+Utils.formatComma2BigDecimal(price1,2)));
                                            list.get(currentPos).setPrice2(inputText);
                                        }
                                        // The comparison is on strings, so "6" against "6.00"
                                        // counts as a change. A change marks the row as under
                                        // review, zeroes its quantity and sends the new rate to
                                        // the server.
                                        if (!oldPrice.equals(inputText)){
                                            list.get(currentPos).setBomstate("1");
                                            list.get(position).setSelectCount("0");
                                            saveJiJianGongZi();
                                        }
                                        adapter.notifyDataSetChanged();
                                        fragmentDialog.dismiss();
                                    }
                                }
                            });
                        }
                    return true;
                }
            });

            // Same editor as linearLayout1's long-press, but only in the "生产开单" mode, blocked by
            // the review badge, and with "-计件工资" appended to the name shown in the dialog.
            holder.infoLayout.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    if (h.shenhe.getVisibility() == View.VISIBLE && h.shenhe.getText().toString().equals("审核中")) {
                        DialogFactory.showDialog(context, "BOM管理正在审核，请联系管理员审核");
                        return true;
                    }
                    currentPos = position;
                    if (titleName.getText().toString().equals("生产开单")){
                        if (list.get(currentPos).getSelectCount().equals("0")){
                            dialogType = "4";
                            listSelect.clear();
                            for (int i=0;i<moreArray.length;i++){
                                entity_Sign = new Entity_Sign();
                                entity_Sign.setName(moreArray[i]);
                                listSelect.add(entity_Sign);
                            }
                            dialog_List.dialogInit(listSelect);
                        }else{
                            final DialogFragment_TextInter_forName fragmentDialog = new DialogFragment_TextInter_forName();
                            Bundle args = new Bundle();
                            if (list.get(currentPos).getUnittype().equals("1")){
                                args.putString("name",list.get(currentPos).getName()+"-计件工资");
                                args.putString("guige",list.get(position).getUnit3()+"×"+list.get(position).getCount()+list.get(position).getUnit1()+"/"+list.get(position).getUnit4());
                                args.putString("until",list.get(currentPos).getUnit1());
                                args.putString("maxuntil",list.get(currentPos).getUnit4());
                                args.putString("maxcount",list.get(currentPos).getJijiangongzi2());
                                args.putString("value",list.get(currentPos).getJijiangongzi());
                                args.putString("unittype",list.get(currentPos).getUnittype());
                            }else{
                                args.putString("name",list.get(currentPos).getName()+"-计件工资");
                                args.putString("guige",list.get(position).getUnit3()+"×"+list.get(position).getCount()+list.get(position).getUnit1()+"/"+list.get(position).getUnit4());
                                args.putString("until",list.get(currentPos).getUnit4());
                                args.putString("unittype",list.get(currentPos).getUnittype());
                                args.putString("maxcount",list.get(currentPos).getJijiangongzi());
                                args.putString("maxuntil",list.get(currentPos).getUnit1());
                                args.putString("value",list.get(currentPos).getJijiangongzi2());
                            }
                            args.putString("count",list.get(currentPos).getCount());
                            fragmentDialog.setArguments(args);
                            fragmentDialog.show(getFragmentManager(), "dialog");
                            fragmentDialog.setOnDialogFragmentClick(new DialogFragment_TextInter_forName.DialogFragmentTextInterClick() {
                                @Override
                                public void btnPress(String inputText) {
                                    if (Utils.isEmpty(inputText) || (!Utils.isEmpty(inputText) && Double.parseDouble(inputText) == 0)){
                                        DialogFactory.showToast(Activity_KaiDan_ShengChan.this,"请填写大于0的计件工资");
                                    }else{
                                        String oldPrice = "";
                                        if (list.get(currentPos).getUnittype().equals("1")){
                                            oldPrice = list.get(currentPos).getPrice1();
                                            list.get(currentPos).setPrice1(inputText);
                                            double price2 = Double.parseDouble(inputText) * Double.parseDouble(list.get(currentPos).getCount());
                                            list.get(currentPos).setPrice2(Utils.getPoint2Num(""+Utils.formatComma2BigDecimal(price2,2)));
                                        }else{
                                            oldPrice = list.get(currentPos).getPrice2();
                                            double price1 = Double.parseDouble(inputText) / Double.parseDouble(list.get(currentPos).getCount());
                                            list.get(currentPos).setPrice1(Utils.getPoint2Num(""+Utils.formatComma2BigDecimal(price1,2)));
                                            list.get(currentPos).setPrice2(inputText);
                                        }
                                        if (!oldPrice.equals(inputText)){
                                            list.get(currentPos).setBomstate("1");
                                            list.get(position).setSelectCount("0");
                                            saveJiJianGongZi();
                                        }
                                        adapter.notifyDataSetChanged();
                                        fragmentDialog.dismiss();
                                    }
                                }
                            });
                        }
                    }
                    return true;
                }
            });

            // A tap switches the row's unit. The quantity keeps its number but now counts the
            // other unit, so 3 small units become 3 large units. The limit check that follows
            // ignores dialogType, so it can warn even when warnings were silenced.
            holder.linearLayout1.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    currentPos = position;
                    if (list.get(currentPos).getUnittype().equals("1")){
                        list.get(currentPos).setUnittype("2");
                    }else{
                        list.get(currentPos).setUnittype("1");
                    }
                    isCalculate = true;
                    if (list.get(position).getUnittype().equals("1")) {
                        if (!Utils.isEmpty(list.get(position).getShangxian1()) && Double.parseDouble(list.get(position).getShangxian1().replace(list.get(position).getUnit1(),"")) < Double.parseDouble(list.get(position).getSelectCount())){
                            Dialog_TiaoCenter mfd = new Dialog_TiaoCenter(Activity_KaiDan_ShengChan.this, "已超过生产上限，是否继续？");
                            mfd.setOkstr("重填");
                            mfd.setCancelstr("继续");
                            mfd.dialog();
                            mfd.setOnAlertListener(new Dialog_TiaoCenter.AlertListener1() {
                                @Override
                                public void ok() {
                                    list.get(currentPos).setSelectCount("0");
                                    list.get(currentPos).setSellcount("");
                                    adapter.notifyDataSetChanged();
                                }

                                @Override
                                public void cancel() {
                                    list.get(currentPos).setDialogType("2");
                                }
                            });
                        }
                    } else {
                        if (!Utils.isEmpty(list.get(position).getShangxian2()) && Double.parseDouble(list.get(position).getShangxian2().replace(list.get(position).getUnit4(),"")) < Double.parseDouble(list.get(position).getSelectCount())){
                            Dialog_TiaoCenter mfd = new Dialog_TiaoCenter(Activity_KaiDan_ShengChan.this, "已超过生产上限，是否继续？");
                            mfd.setOkstr("重填");
                            mfd.setCancelstr("继续");
                            mfd.dialog();
                            mfd.setOnAlertListener(new Dialog_TiaoCenter.AlertListener1() {
                                @Override
                                public void ok() {
                                    list.get(currentPos).setSelectCount("0");
                                    list.get(currentPos).setSellcount("");
                                    adapter.notifyDataSetChanged();
                                }

                                @Override
                                public void cancel() {
                                    list.get(currentPos).setDialogType("2");
                                }
                            });
                        }
                    }
                    notifyDataSetChanged();
                }
            });

            // Same unit switch and limit check as the linearLayout1 tap.
            holder.infoLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    currentPos = position;
                    if (list.get(currentPos).getUnittype().equals("1")){
                        list.get(currentPos).setUnittype("2");
                    }else{
                        list.get(currentPos).setUnittype("1");
                    }
                    isCalculate = true;
                    if (list.get(position).getUnittype().equals("1")) {
                        if (!Utils.isEmpty(list.get(position).getShangxian1()) && Double.parseDouble(list.get(position).getShangxian1().replace(list.get(position).getUnit1(),"")) < Double.parseDouble(list.get(position).getSelectCount())){
                            Dialog_TiaoCenter mfd = new Dialog_TiaoCenter(Activity_KaiDan_ShengChan.this, "已超过生产上限，是否继续？");
                            mfd.setOkstr("重填");
                            mfd.setCancelstr("继续");
                            mfd.dialog();
                            mfd.setOnAlertListener(new Dialog_TiaoCenter.AlertListener1() {
                                @Override
                                public void ok() {
                                    list.get(currentPos).setSelectCount("0");
                                    list.get(currentPos).setSellcount("");
                                    adapter.notifyDataSetChanged();
                                }

                                @Override
                                public void cancel() {
                                    list.get(currentPos).setDialogType("2");
                                }
                            });
                        }
                    } else {
                        if (!Utils.isEmpty(list.get(position).getShangxian2()) && Double.parseDouble(list.get(position).getShangxian2().replace(list.get(position).getUnit4(),"")) < Double.parseDouble(list.get(position).getSelectCount())){
                            Dialog_TiaoCenter mfd = new Dialog_TiaoCenter(Activity_KaiDan_ShengChan.this, "已超过生产上限，是否继续？");
                            mfd.setOkstr("重填");
                            mfd.setCancelstr("继续");
                            mfd.dialog();
                            mfd.setOnAlertListener(new Dialog_TiaoCenter.AlertListener1() {
                                @Override
                                public void ok() {
                                    list.get(currentPos).setSelectCount("0");
                                    list.get(currentPos).setSellcount("");
                                    adapter.notifyDataSetChanged();
                                }

                                @Override
                                public void cancel() {
                                    list.get(currentPos).setDialogType("2");
                                }
                            });
                        }
                    }
                    notifyDataSetChanged();
                }
            });

            // Same unit switch and limit check as the linearLayout1 tap.
            holder.RelativeLayout01.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    currentPos = position;
                    if (list.get(currentPos).getUnittype().equals("1")){
                        list.get(currentPos).setUnittype("2");
                    }else{
                        list.get(currentPos).setUnittype("1");
                    }
                    isCalculate = true;
                    if (list.get(position).getUnittype().equals("1")) {
                        if (!Utils.isEmpty(list.get(position).getShangxian1()) && Double.parseDouble(list.get(position).getShangxian1().replace(list.get(position).getUnit1(),"")) < Double.parseDouble(list.get(position).getSelectCount())){
                            Dialog_TiaoCenter mfd = new Dialog_TiaoCenter(Activity_KaiDan_ShengChan.this, "已超过生产上限，是否继续？");
                            mfd.setOkstr("重填");
                            mfd.setCancelstr("继续");
                            mfd.dialog();
                            mfd.setOnAlertListener(new Dialog_TiaoCenter.AlertListener1() {
                                @Override
                                public void ok() {
                                    list.get(currentPos).setSelectCount("0");
                                    list.get(currentPos).setSellcount("");
                                    adapter.notifyDataSetChanged();
                                }

                                @Override
                                public void cancel() {
                                    list.get(currentPos).setDialogType("2");
                                }
                            });
                        }
                    } else {
                        if (!Utils.isEmpty(list.get(position).getShangxian2()) && Double.parseDouble(list.get(position).getShangxian2().replace(list.get(position).getUnit4(),"")) < Double.parseDouble(list.get(position).getSelectCount())){
                            Dialog_TiaoCenter mfd = new Dialog_TiaoCenter(Activity_KaiDan_ShengChan.this, "已超过生产上限，是否继续？");
                            mfd.setOkstr("重填");
                            mfd.setCancelstr("继续");
                            mfd.dialog();
                            mfd.setOnAlertListener(new Dialog_TiaoCenter.AlertListener1() {
                                @Override
                                public void ok() {
                                    list.get(currentPos).setSelectCount("0");
                                    list.get(currentPos).setSellcount("");
                                    adapter.notifyDataSetChanged();
                                }

                                @Override
                                public void cancel() {
                                    list.get(currentPos).setDialogType("2");
                                }
                            });
                        }
                    }
                    notifyDataSetChanged();
                }
            });

            return convertView;
        }

        private class ViewHolder {
            private LinearLayout countLayout;
            private LinearLayout infoLayout;
            private LinearLayout linearLayout1;
            private RelativeLayout RelativeLayout01;
            private TextView name;
            private TextView unit;
            private TextView type;
            private TextView maxPrice;
            private TextView minPrice;
            private ImageView minImg;
            private ImageView maxImg;
            private TextView countText;
            private TextView countUnit;
            private ImageView addImg;
            private ImageView reduceImg;
            private TextView totalText;
            private TextView shenhe;//状态：审核中
        }
    }

    /**
     * Registered on both remarks and the search label. Any focus change sets the remarks cursor,
     * shown on gaining focus and hidden on losing it.
     */
    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        if (hasFocus) {
            remarks.setCursorVisible(true);

        } else {
            remarks.setCursorVisible(false);
        }
    }

    /**
     * Sums the stored TotalMoney of each row with a positive quantity, for example 13.5 + 36 =
     * 49.5, and writes it through Utils's two-decimal formatting to totalPrice. Save sends this
     * label's text as allmoney. Every row's selectCount has to parse as an integer.
     */
    private void getTotalCount() {
        Float yuehuo = (float) 0;
        for (int i = 0; i < list.size(); i++) {
            if (Integer.parseInt(list.get(i).getSelectCount()) > 0) {
                yuehuo = yuehuo + Float.valueOf(list.get(i).getTotalMoney());
                Integer.parseInt(list.get(i).getTotalCount());
            }
        }
        totalPrice.setText(Utils.getPoint2Num(Utils.get2PointNum(String.valueOf(yuehuo))));
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (data != null) {
            switch (resultCode) {
                case REQUESTCODE_PROLIST:
                    // Picked rows whose id is already in list are dropped, and each new row is
                    // armed with dialogType "1" for the over-limit warning.
                    list3 =(ArrayList<Entity_Client>) data.getSerializableExtra("data");
                    list4.clear();
                    for (int i=0;i<list3.size();i++){
                        boolean exists = false;
                        for (int j=0;j<list.size();j++){
                            if (list3.get(i).getId().equals(list.get(j).getId())) {
                                exists = true;
                                break;
                            }
                        }
                        if (!exists){
                            list3.get(i).setDialogType("1");
                            list4.add(list3.get(i));
                        }
                    }
                    // Picked rows go to the top of list, listAll and listTemp. listAll also feeds
                    // the ids that are excluded on the next pick.
                    list.addAll(0,list4);
                    listAll.addAll(0,list4);
                    listTemp.addAll(0,list4);
                    adapter.notifyDataSetChanged();
                    break;

                // The downstream activity finished the order, so this screen passes result 2 on
                // and closes.
                case REQUESTCODE_PLIST:
                    setResult(2, new Intent());
                    finish();
                    break;

                case REQUESTCODE_UPDATA:
                    // Applies the prices returned by Activity_Jiage_Updata to the row at
                    // currentPos, which was set when the row menu opened.
                    list.get(currentPos).setJijiangongzi(data.getStringExtra("price1"));
                    list.get(currentPos).setJijiangongzi2(data.getStringExtra("price2"));
                    adapter.notifyDataSetChanged();
                    break;

                default:
                    break;
            }
        }

    }

    @Override
    public boolean onItemLongClick(AdapterView<?> parent, View view, int position,long id) {
        // Records the row index for the long-pressed item. Returning true consumes the event.
        currentPos = position-1;
        return true;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {//单个商品点击事件
        currentPos = position-1;
    }

    /**
     * Asks for the limits of the product at currentPos. handlerMessage routes the reply under case
     * 203 to httpBackSXInfo.
     */
    private void getShangXianHttp() {//获取产品生产上限
        xhu = new XutilsHttpUtil(this, handlerHolder);
        params = new RequestParams();
        params.addQueryStringParameter("comid", UserData.CompanyId(this));
        params.addQueryStringParameter("userid", UserData.UserId(this));
        params.addQueryStringParameter("productid", list.get(currentPos).getId());
        xhu.xutilsHttp_3("account=ACCOUNT_PLACEHOLDER&act=get_cpshangxian&", "http://203.0.113.35:6013/tools/SignAPI.ashx?", params);
    }

    //获取生产上限返回信息
    private void httpBackSXInfo(String result) {
        try {
            JSONObject respJSON = new JSONObject(result);
            String statu = respJSON.getString("state");
            if (statu.equals("false")) {
                DialogFactory.showToast(this,respJSON.getString("msg"));
            } else {
                // Only the first element of data is read. org.json throws JSONException when the
                // array is empty, and that is caught below.
                JSONObject e = (JSONObject) respJSON.getJSONArray("data").get(0);
                list.get(currentPos).setShangxian1(e.getString("shangxian1"));
                list.get(currentPos).setShangxian2(e.getString("shangxian2"));

                // Checks the fetched limit for the active unit against the quantity now at
                // currentPos. The rule and dialog choices are the same as in savePop.
                if (list.get(currentPos).getUnittype().equals("1")) {
                    if (!Utils.isEmpty(list.get(currentPos).getShangxian1()) && Double.parseDouble(list.get(currentPos).getShangxian1().replace(list.get(currentPos).getUnit1(),"")) < Double.parseDouble(list.get(currentPos).getSelectCount())){
                        Dialog_TiaoCenter mfd = new Dialog_TiaoCenter(Activity_KaiDan_ShengChan.this, "已超过生产上限，是否继续？");
                        mfd.setOkstr("重填");
                        mfd.setCancelstr("继续");
                        mfd.dialog();
                        mfd.setOnAlertListener(new Dialog_TiaoCenter.AlertListener1() {
                            @Override
                            public void ok() {
                                list.get(currentPos).setSelectCount("0");
                                list.get(currentPos).setSellcount("");
                                adapter.notifyDataSetChanged();
                            }

                            @Override
                            public void cancel() {
                                list.get(currentPos).setDialogType("2");
                            }
                        });
                    }
                } else {
                    if (!Utils.isEmpty(list.get(currentPos).getShangxian2()) && Double.parseDouble(list.get(currentPos).getShangxian2().replace(list.get(currentPos).getUnit4(),"")) < Double.parseDouble(list.get(currentPos).getSelectCount())){
                        Dialog_TiaoCenter mfd = new Dialog_TiaoCenter(Activity_KaiDan_ShengChan.this, "已超过生产上限，是否继续？");
                        mfd.setOkstr("重填");
                        mfd.setCancelstr("继续");
                        mfd.dialog();
                        mfd.setOnAlertListener(new Dialog_TiaoCenter.AlertListener1() {
                            @Override
                            public void ok() {
                                list.get(currentPos).setSelectCount("0");
                                list.get(currentPos).setSellcount("");
                                adapter.notifyDataSetChanged();
                            }

                            @Override
                            public void cancel() {
                                list.get(currentPos).setDialogType("2");
                            }
                        });
                    }
                }
                adapter.notifyDataSetChanged();
            }
        } catch (JSONException e) {
            System.out.println(e.toString());
        }
    }

    /**
     * jtype names the rate being saved: "0" sends price1 for a small-unit row and "1" sends price2
     * for a large-unit row. handlerMessage routes the reply under case 204.
     */
    private void saveJiJianGongZi() {//保存计件工资
        xhu = new XutilsHttpUtil(this, handlerHolder);
        params = new RequestParams();
        params.addQueryStringParameter("comid", UserData.CompanyId(this));
        params.addQueryStringParameter("userid", UserData.UserId(this));
        params.addQueryStringParameter("productid", list.get(currentPos).getId());
        if (list.get(currentPos).getUnittype().equals("1")){
            params.addQueryStringParameter("jtype", "0");// 0是jijiangongzi，　１是jijiangongzi2
            params.addQueryStringParameter("jijiangongzi",list.get(currentPos).getPrice1() );
        }else{
            params.addQueryStringParameter("jtype", "1");// 0是jijiangongzi，　１是jijiangongzi2
            params.addQueryStringParameter("jijiangongzi",list.get(currentPos).getPrice2());
        }

        xhu.xutilsHttp_4("account=ACCOUNT_PLACEHOLDER&act=Save_Jijiangongzi&", "http://203.0.113.35:6013/tools/SignAPI.ashx?", params);
    }

    //保存计件工资返回信息
    private void httpBacJiJianGongZi(String result) {
        try {
            JSONObject respJSON = new JSONObject(result);
            String statu = respJSON.getString("state");
            if (statu.equals("false")) {
                DialogFactory.showToast(this,respJSON.getString("msg"));
            } else {
                // The reply carries the product's limits, and they are copied onto the row at
                // currentPos.
                JSONObject e = (JSONObject) respJSON.getJSONArray("data").get(0);
                list.get(currentPos).setShangxian1(e.getString("shangxian1"));
                list.get(currentPos).setShangxian2(e.getString("shangxian2"));

                adapter.notifyDataSetChanged();
            }
        } catch (JSONException e) {
            System.out.println(e.toString());
        }
    }

    /**
     * Treats any gap between the decor view's height and the bottom of the visible frame as the
     * keyboard. A height of 1920 with a visible bottom of 1200 leaves 720, which counts as
     * showing; a gap of 0 counts as hidden.
     */
    private boolean isSoftShowing() {
        //获取当界面视图的高度
        int screenHeight = getWindow().getDecorView().getHeight();
        Rect rect = new Rect();
        //获取当前界面可视部分
        getWindow().getDecorView().getWindowVisibleDisplayFrame(rect);
        //此处就是用来获取键盘的高度的， 在键盘没有弹出的时候 此高度为0 键盘弹出的时候为一个正数
        int heightDifference = screenHeight - rect.bottom;
        return heightDifference != 0;
    }

    /**
     * Puts picked rows first, in the order they were picked, followed by unpicked rows in their
     * current order. The sellcount values 3, 1 and 2 come out as 1, 2, 3, and an empty sellcount
     * counts as 0 through nullToZero. Collections.sort is stable, so rows with equal numbers keep
     * their relative order.
     */
    private void getTopfromAll() {

        listNoSelect.clear();
        listYes.clear();
        for (int i=0;i<list.size();i++){
            if (list.get(i).getSelectCount().equals("0")){
                listNoSelect.add(list.get(i));
            }else{
                listYes.add(list.get(i));
            }
        }
        Collections.sort(listYes, new Comparator<Entity_Client>() {
            @SuppressLint("UseValueOf")
            @Override
            public int compare(Entity_Client map1, Entity_Client map2) {
                Integer value1 = new Integer(Utils.nullToZero(map1.getSellcount()));
                Integer value2 = new Integer(Utils.nullToZero(map2.getSellcount()));
                return value1.compareTo(value2);
            }
        });
        list.clear();
        list.addAll(listYes);
        list.addAll(listNoSelect);
        adapter.notifyDataSetChanged();
        // Dismisses whatever dialog the shared field holds, such as the loading dialog from a
        // topLayout tap.
        DialogFactory.dialogDismiss(this,dialog);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Drops queued handler messages so no reply is processed after destruction. ispay stops
        // any that are still delivered, and only the latest request object is finished.
        if (handlerHolder != null){
            handlerHolder.removeCallbacksAndMessages(null);
        }
        ispay = false;
        if (xhu != null) {
            xhu.httpFinish();
        }
    }
}
