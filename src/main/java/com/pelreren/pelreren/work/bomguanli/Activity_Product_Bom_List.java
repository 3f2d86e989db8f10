/*
 * Shows and edits a product's bill of materials in four sections (semi-finished goods, raw
 * materials, auxiliary materials and packaging), together with a piece wage and a utility fee.
 * initDate reads the intent extras, builds the popups and calls getListHttp. The reply comes back
 * through handlerMessage to httpBackInfo, which splits the detail rows by ftype into list1 to
 * list4 and binds one Adapter_Product to each list. Quantity cells in the adapter set the shared
 * clickType, changeType and currentPos fields and then show popupWindow3, whose save handler reads
 * those same fields to update the row; the per-productUnit and per-productUnitMax columns are
 * linked through productCount. Materials are added through Activity_Bom_List and merged in
 * onActivityResult, and removed by long press. saveBomHttp sends every row as one bomdetail
 * string, and saveBackInfo returns a result code to the caller and finishes.
 */
package com.pelreren.pelreren.work.bomguanli;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Message;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.InputType;
import android.text.method.DigitsKeyListener;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.lidroid.xutils.http.RequestParams;
import com.pelreren.pelreren.BaseActivity;
import com.pelreren.pelreren.R;
import com.pelreren.pelreren.UserData;
import com.pelreren.pelreren.entity.Entity_Client;
import com.pelreren.pelreren.entity.Entity_Work;
import com.pelreren.pelreren.utils.DialogFactory;
import com.pelreren.pelreren.utils.Dialog_Center;
import com.pelreren.pelreren.utils.HandlerUtils;
import com.pelreren.pelreren.utils.Utils;
import com.pelreren.pelreren.utils.XutilsHttpUtil;
import com.pelreren.pelreren.work.xiaoshouneiqin.Activity_LogUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Bom清单页面
 */

public class Activity_Product_Bom_List extends BaseActivity implements View.OnClickListener,
        AdapterView.OnItemClickListener, AdapterView.OnItemLongClickListener, HandlerUtils.OnReceiveMessageListener{

    private ImageView back;
    /**
     * edit1 and edit2 hold the piece wage and utility fee per productUnitMax as plain text views;
     * a tap opens popupWindow2 instead of typing in place, and saveBomHttp sends their text as it
     * stands.
     */
    private TextView titleName, edit1, edit2, gongyi,
            save, text1,typename;
    /**
     * jijiancountMax and shuidiancountMax show the same two amounts per productUnit, that is edit1
     * or edit2 divided by productCount; quchu toggles whether empty sections are shown.
     */
    private TextView shuidiancountMax, jijiancountMax, jijianunit, shuidianunit, shuidianunitMax, jijianunitMax,
            quchu, topText;
    /**
     * layout3 to layout6 wrap the four sections in list order and are hidden when their list is
     * empty; addLayout1 to addLayout4 open the material picker for the matching section.
     */
    private LinearLayout addLayout1, addLayout2, addLayout3, addLayout4,
            layout7, layout3, layout4, layout5, layout6
            ,nameLayout1;

    private ListView listView1, listView2, listView3, listView4;

    /**
     * There is one adapter per section: adapter1 to adapter4 wrap list1 to list4 and carry the
     * type "1" to "4" that becomes clickType when a quantity cell is tapped.
     */
    private Adapter_Product adapter1, adapter2, adapter3, adapter4;
    private TextView detail1, detail2, detail3, detail4,
            noData1, noData2, noData3, noData4;
    /**
     * productCount is the number of productUnit in one productUnitMax and is parsed as the
     * multiplier between the two quantity columns, so it must be numeric; clickType and changeType
     * are written by the adapter before a popup opens and read back by that popup's save handler.
     */
    private String productid, clickType, pos, productname, changeType,
            productUnit, productUnitMax, productCount, unit3, states = "";
    private TextView minUnit,minUnit2,minUnit3,productname1,productname3;
    private LinearLayout nameLayout;

    /**
     * The three popups share one layout: popupWindow takes number-class input, popupWindow2 edits
     * the wage and fee amounts, and popupWindow3 edits row quantities with digits and a dot.
     */
    private PopupWindow popupWindow,popupWindow2,popupWindow3;
    private EditText changeEditPop,changeEditPop2,changeEditPop3;
    private TextView savePop,savePop3,savePop2;

    //需要提交的list
    private ArrayList<Entity_Client> list1 = new ArrayList<>();
    /**
     * Together with list1 above: list1 holds rows with ftype "4", list2 "1", list3 "2" and list4
     * "3". Every quantity edit, addition and removal works on these lists directly, and
     * saveBomHttp sends their union.
     */
    private ArrayList<Entity_Client> list2 = new ArrayList<>();
    private ArrayList<Entity_Client> list3 = new ArrayList<>();
    private ArrayList<Entity_Client> list4 = new ArrayList<>();

    /**
     * entityAdd, passed in as "wuliao", is appended to its section with zero quantities on every
     * list load; entityYouXian, passed as "bom_youxian", switches the save result to code 4 and
     * supplies the ids for confirmHttp.
     */
    private Entity_Work entityAdd, entityYouXian;
    private Entity_Client client;
    /**
     * Row index in the section touched last; this one field serves all four lists, so it only has
     * meaning together with clickType or with the list view that set it.
     */
    private int currentPos;
    /**
     * True while quchu is showing all four sections whatever their content.
     */
    private Boolean xianshi = false;
    /**
     * Cleared in onDestroy so that handlerMessage ignores replies arriving after the page has
     * closed.
     */
    private boolean ispay = true;
    /**
     * Created by getListHttp and confirmHttp; saveBomHttp reuses this instance without creating
     * one, so a save relies on getListHttp having run from initDate.
     */
    private XutilsHttpUtil xhu = null;
    private RequestParams params;
    /**
     * Receives the HTTP replies; handlerMessage dispatches them by msg.what.
     */
    private HandlerUtils.HandlerHolder handlerHolder = null;
    private SwipeRefreshLayout swipeRefreshLayout;

    /**
     * Inflates the page layout into the inherited view field.
     */
    @Override
    protected void setConvertView(Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.activity_product_bom, null);
    }

    /**
     * Binds the header, the four sections and the wage and fee fields; the popup views are bound
     * separately in popupInit, popupInit2 and popupInit3.
     */
    @Override
    protected void findViewById() {
        back = (ImageView) this.findViewById(R.id.img_back);
        titleName = (TextView) this.findViewById(R.id.titleName);

        jijianunit = (TextView) this.findViewById(R.id.jijianunit);
        shuidianunit = (TextView) this.findViewById(R.id.shuidianunit);
        shuidianunitMax = (TextView) this.findViewById(R.id.shuidianunitMax);
        jijianunitMax = (TextView) this.findViewById(R.id.jijianunitMax);
        text1 = (TextView) this.findViewById(R.id.text1);
        noData1 = (TextView) this.findViewById(R.id.noData1);
        noData2 = (TextView) this.findViewById(R.id.noData2);
        noData3 = (TextView) this.findViewById(R.id.noData3);
        noData4 = (TextView) this.findViewById(R.id.noData4);

        gongyi = (TextView) this.findViewById(R.id.gongyi);
        quchu = (TextView) this.findViewById(R.id.quchu);

        listView1 = (ListView) this.findViewById(R.id.listView1);
        listView2 = (ListView) this.findViewById(R.id.listView2);
        listView3 = (ListView) this.findViewById(R.id.listView3);
        listView4 = (ListView) this.findViewById(R.id.listView4);

        save = (TextView) this.findViewById(R.id.save);

        addLayout1 = (LinearLayout) this.findViewById(R.id.addLayout1);
        addLayout2 = (LinearLayout) this.findViewById(R.id.addLayout2);
        addLayout3 = (LinearLayout) this.findViewById(R.id.addLayout3);
        addLayout4 = (LinearLayout) this.findViewById(R.id.addLayout4);
        layout7 = (LinearLayout) this.findViewById(R.id.layout7);
        layout3 = (LinearLayout) this.findViewById(R.id.layout3);
        layout4 = (LinearLayout) this.findViewById(R.id.layout4);
        layout5 = (LinearLayout) this.findViewById(R.id.layout5);
        layout6 = (LinearLayout) this.findViewById(R.id.layout6);
        detail1 = (TextView) this.findViewById(R.id.detail1);
        detail2 = (TextView) this.findViewById(R.id.detail2);
        detail3 = (TextView) this.findViewById(R.id.detail3);
        detail4 = (TextView) this.findViewById(R.id.detail4);
        topText = (TextView) this.findViewById(R.id.topText);
        edit1 = (TextView) this.findViewById(R.id.edit1);
        edit2 = (TextView) this.findViewById(R.id.edit2);
        shuidiancountMax = (TextView) this.findViewById(R.id.shuidiancountMax);
        jijiancountMax = (TextView) this.findViewById(R.id.jijiancountMax);

        layout7.setVisibility(View.VISIBLE);
    }

    /**
     * Every clickable view routes to the single onClick, which tells views apart by identity; all
     * four list views share onItemClick and onItemLongClick, which use the parent view to find the
     * section.
     */
    @Override
    protected void setListener() {
        back.setOnClickListener(this);

        save.setOnClickListener(this);
        addLayout1.setOnClickListener(this);
        addLayout2.setOnClickListener(this);
        addLayout3.setOnClickListener(this);
        addLayout4.setOnClickListener(this);

        edit1.setOnClickListener(this);
        edit2.setOnClickListener(this);
        quchu.setOnClickListener(this);
        gongyi.setOnClickListener(this);
        text1.setOnClickListener(this);
        jijiancountMax.setOnClickListener(this);
        shuidiancountMax.setOnClickListener(this);

        listView1.setOnItemClickListener(this);
        listView1.setOnItemLongClickListener(this);
        listView2.setOnItemClickListener(this);
        listView2.setOnItemLongClickListener(this);
        listView3.setOnItemClickListener(this);
        listView3.setOnItemLongClickListener(this);
        listView4.setOnItemClickListener(this);
        listView4.setOnItemLongClickListener(this);
    }

    //接收上一个页面传过来的值
    private void receiveValue() {
        // Reads the product from the launching intent; the name, id, unit, unitmax, count and
        // unit3 extras feed every label below. For example, unit3 "500g", count "12", unit
        // "bottle" and unitmax "case" build the header "规格: 500gx12bottle/case".
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            titleName.setText(bundle.getString("name") + "清单");
            productid = bundle.getString("id");
            productname = bundle.getString("name");
            productUnit = bundle.getString("unit");
            productUnitMax = bundle.getString("unitmax");
            productCount = bundle.getString("count");
            unit3 = bundle.getString("unit3");
            detail1.setText(bundle.getString("name") + "包含半成品清单如下");
            detail2.setText(bundle.getString("name") + "包含原料清单如下");
            detail3.setText(bundle.getString("name") + "包含辅料清单如下");
            detail4.setText(bundle.getString("name") + "包含包材清单如下");
            topText.setText("规格: " + unit3 + "x" + productCount + productUnit + "/" + productUnitMax);
            // Wage and fee labels: edit1 and edit2 are priced per productUnitMax, and the two
            // countMax fields per productUnit.
            jijianunit.setText("元/" + productUnitMax);
            shuidianunit.setText("元/" + productUnitMax);
            shuidianunitMax.setText("元/" + productUnit);
            jijianunitMax.setText("元/" + productUnit);

            // Kept only if present; httpBackInfo appends it as a new row after each load.
            if (bundle.getSerializable("wuliao") != null) {
                entityAdd = (Entity_Work) bundle.getSerializable("wuliao");
            }
            if (bundle.getString("states") != null) {
                states = bundle.getString("states");
            }
            // When bom_youxian is given, pos is kept for the result and the header shows the
            // passed guige in place of the built spec.
            if (bundle.getSerializable("bom_youxian") != null) {
                entityYouXian = (Entity_Work) bundle.getSerializable("bom_youxian");
                pos = bundle.getString("pos");
                topText.setText("规格: " + bundle.getString("guige"));
            }
            // src and pos let saveBackInfo hand the section sizes back to the caller.
            if (bundle.getSerializable("src") != null) {
                src = bundle.getString("src");
                pos = bundle.getString("pos");
            }
        }
    }

    /**
     * Caller tag read in receiveValue; only the value "Fragment_Bom_Manager" makes saveBackInfo
     * set result code 1.
     */
    private String src;

    private void swipeRefreshInit() {
        swipeRefreshLayout = (SwipeRefreshLayout) this
                .findViewById(R.id.swipeLayout);
        swipeRefreshLayout.setColorSchemeResources(R.color.common_blue);
        swipeRefreshLayout.setSize(SwipeRefreshLayout.DEFAULT);
        swipeRefreshLayout.setProgressViewEndTarget(true, 100);
        // Posted so that it runs after the first layout pass; handlerMessage turns the spinner off
        // when any reply arrives.
        swipeRefreshLayout.post(new Runnable() {

            @Override
            public void run() {
                swipeRefreshLayout.setRefreshing(true);// 进去页面首先设为正在刷新
            }
        });

        // Pull-to-refresh reloads from the server; because httpBackInfo clears the lists first,
        // unsaved edits are replaced by the server data plus entityAdd.
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {

            @Override
            public void onRefresh() {
                getListHttp();
            }
        });
    }

    @Override
    protected void initDate() {
        // Created before any request, since each XutilsHttpUtil is given this holder to deliver
        // its replies.
        handlerHolder = new HandlerUtils.HandlerHolder(this);
        receiveValue();
            // Without a product id nothing is requested and no popup or refresh layout is built,
            // so these are ready only when an id was passed.
            if (!Utils.isEmpty(productid)) {
                swipeRefreshInit();
                popupInit();
                popupInit2();
                popupInit3();

                getListHttp();
            }
        text1.setVisibility(View.VISIBLE);
    }

//   清单信息  getBomByProductid
    private void getListHttp() {
        // A fresh XutilsHttpUtil is made for each load; the reply arrives in handlerMessage and,
        // under code 200, goes to httpBackInfo.
        xhu = new XutilsHttpUtil(this, handlerHolder);
        params = new RequestParams();
        params.addQueryStringParameter("productid", productid);
        xhu.xutilsHttp(
                "account=PINDAN_MOBILE_CLIENT&act=getBomByProductid&",
                "http://203.0.113.10:6013/tools/SignAPI.ashx?", params);
    }

    private void httpBackInfo(String enitity) {
        try {
            // Expects an object with state, msg and data, where data is itself a JSON string
            // holding jijiangongzi, shuidianfei and a detail string with the material rows. A
            // state of "false" shows msg and leaves the page unchanged.
            JSONObject rootJsonObject = new JSONObject(enitity);
            String state = rootJsonObject.getString("state");
            if (state.equals("false")) {
                DialogFactory.showToast(Activity_Product_Bom_List.this, rootJsonObject.getString("msg"));
                return;
            }
            JSONObject jso = new JSONObject(rootJsonObject.getString("data"));

            // A zero or empty wage leaves both wage fields blank, which the save check then
            // rejects. Otherwise the per-productUnit value is the wage divided by productCount,
            // for example 24 / 12 gives 2 before Utils.get2PointNum1 formats it.
            if (Utils.isEmpty(jso.getString("jijiangongzi"))
                    || jso.getString("jijiangongzi").equals("0")) {
                edit1.setText("");
                jijiancountMax.setText("");
            } else {
                edit1.setText(jso.getString("jijiangongzi"));
                if (!Utils.isEmpty(jso.getString("jijiangongzi"))) {
                    jijiancountMax.setText(Utils.get2PointNum1("" + (Double.parseDouble(jso.getString("jijiangongzi"))
                            / Double.parseDouble(productCount))));
                }
            }
            // The fee is blanked only when it is empty; a fee of "0" is shown as is, and the save
            // check accepts it.
            if (Utils.isEmpty(jso.getString("shuidianfei"))) {
                edit2.setText("");
                shuidiancountMax.setText("");
            } else {
                edit2.setText(jso.getString("shuidianfei"));
                if (!Utils.isEmpty(jso.getString("shuidianfei"))) {
                    shuidiancountMax.setText(Utils.get2PointNum1("" + (Double.parseDouble(jso.getString("shuidianfei")) / Double.parseDouble(productCount))));
                }
            }
            // Cleared before refilling so that a refresh replaces rows instead of appending them a
            // second time.
            list1.clear();
            list2.clear();
            list3.clear();
            list4.clear();

            JSONArray array = new JSONArray(jso.getString("detail"));
            int num = array.length();

            // Each row keeps wlcount as selectCount (per productUnit) and wlcount2 as num (per
            // productUnitMax); ftype picks the section, and a row with any other ftype is not
            // added to any list.
            for (int i = 0; i < num; i++) {
                client = new Entity_Client();
                JSONObject itemJSONObject = array.getJSONObject(i);
                client.setId(itemJSONObject.getString("wlid"));
                client.setName(itemJSONObject.getString("name"));
                client.setUnit1(itemJSONObject.getString("unit1"));
                client.setSelectCount(itemJSONObject.getString("wlcount"));
                client.setNum(itemJSONObject.getString("wlcount2"));
                client.setSort(itemJSONObject.getString("ftype"));
                client.setGuige(itemJSONObject.getString("guige"));

                if (itemJSONObject.getString("ftype").equals("4")) {
                    list1.add(client);
                } else if (itemJSONObject.getString("ftype").equals("1")) {
                    list2.add(client);
                } else if (itemJSONObject.getString("ftype").equals("2")) {
                    list3.add(client);
                } else if (itemJSONObject.getString("ftype").equals("3")) {
                    list4.add(client);
                }
            }
            // The passed material is added after the server rows with zero quantities, placed by
            // its ftype text: 半成品 to list1, 原料 to list2, 辅料 to list3, 包材 to list4. Its "0"
            // quantities stop saveBomHttp until the row is edited.
            if (entityAdd != null) {
                client = new Entity_Client();

                client.setId(entityAdd.getId());
                client.setName(entityAdd.getName());
                client.setUnit1(entityAdd.getUnit1());
                client.setGuige(entityAdd.getGuige());
                client.setSelectCount("0");
                client.setNum("0");
                client.setSort("");

                if (entityAdd.getFtype().equals("半成品")) {
                    list1.add(client);
                } else if (entityAdd.getFtype().equals("原料")) {
                    list2.add(client);
                } else if (entityAdd.getFtype().equals("辅料")) {
                    list3.add(client);
                } else if (entityAdd.getFtype().equals("包材")) {
                    list4.add(client);
                }
            }
            // noData follows each list's content, while the wrapper layout is only hidden here and
            // not shown again; quchu is what makes hidden sections visible.
            if (list1.size() == 0) {
                noData1.setVisibility(View.VISIBLE);
            } else {
                noData1.setVisibility(View.GONE);
            }
            if (list1.isEmpty()) {
                layout3.setVisibility(View.GONE);
            }
            // Adapters are rebuilt on every load; the type string passed here is what the row
            // cells copy into clickType.
            adapter1 = new Adapter_Product(this, list1, "1");
            listView1.setAdapter(adapter1);

            if (list2.size() == 0) {
                noData2.setVisibility(View.VISIBLE);
            } else {
                noData2.setVisibility(View.GONE);
            }
            if (list2.isEmpty()) {
                layout4.setVisibility(View.GONE);
            }
            adapter2 = new Adapter_Product(this, list2, "2");
            listView2.setAdapter(adapter2);


            if (list3.size() == 0) {
                noData3.setVisibility(View.VISIBLE);
            } else {
                noData3.setVisibility(View.GONE);
            }
            if (list3.isEmpty()) {
                layout5.setVisibility(View.GONE);
            }
            adapter3 = new Adapter_Product(this, list3, "3");
            listView3.setAdapter(adapter3);

            if (list4.size() == 0) {
                noData4.setVisibility(View.VISIBLE);
            } else {
                noData4.setVisibility(View.GONE);
            }
            if (list4.isEmpty()) {
                layout6.setVisibility(View.GONE);
            }
            adapter4 = new Adapter_Product(this, list4, "4");
            listView4.setAdapter(adapter4);

        } catch (JSONException e) {
            // A malformed reply is only printed, and the lists keep whatever was filled before the
            // failing field.
            System.out.println(e.toString());
        }
    }

    /**
     * Dispatches on the identity of the clicked view; each branch below handles one control.
     */
    @Override
    public void onClick(View v) {

        if (v == back) {
            Utils.hideInput(this, v);
            finish();
        }
         else if (v == gongyi) {
            // Opens the production step page for the same product and passes the current header
            // text as guige.
            Intent intent = new Intent(this, Activity_Product_Bom_ShengChan.class);
            intent.putExtra("src", "Bomlist");
            intent.putExtra("productid", productid);
            intent.putExtra("productname", productname);
            intent.putExtra("guige", topText.getText().toString());
            startActivity(intent);
        } else if (v == addLayout1) {
            // Existing ids are comma-joined with the trailing comma cut, so ids 7 and 9 give
            // "7,9", and the extra is omitted for an empty section. onActivityResult later reads
            // the type extra from the returned data to pick the section: "4" semi-finished, "1"
            // raw, "2" auxiliary, "3" packaging.
            String ids = "";
            for (int i = 0; i < list1.size(); i++) {
                ids += list1.get(i).getId() + ",";
            }
            Intent intent = new Intent(this, Activity_Bom_List.class);
            intent.putExtra("type", "4");
            if (!Utils.isEmpty(ids)) {
                intent.putExtra("ids", ids.substring(0, ids.length() - 1));
            }
            intent.putExtra("name", "半成品");
            startActivityForResult(intent, 0);

        } else if (v == addLayout2) {
            String ids = "";
            for (int i = 0; i < list2.size(); i++) {
                ids += list2.get(i).getId() + ",";
            }
            Intent intent = new Intent(this, Activity_Bom_List.class);
            intent.putExtra("type", "1");
            if (!Utils.isEmpty(ids)) {
                intent.putExtra("ids", ids.substring(0, ids.length() - 1));
            }
            intent.putExtra("name", "原料");
            startActivityForResult(intent, 0);

        } else if (v == addLayout3) {
            String ids = "";
            for (int i = 0; i < list3.size(); i++) {
                ids += list3.get(i).getId() + ",";
            }
            Intent intent = new Intent(this, Activity_Bom_List.class);
            intent.putExtra("type", "2");
            if (!Utils.isEmpty(ids)) {
                intent.putExtra("ids", ids.substring(0, ids.length() - 1));
            }
            intent.putExtra("name", "辅料");
            startActivityForResult(intent, 0);

        } else if (v == addLayout4) {
            String ids = "";
            for (int i = 0; i < list4.size(); i++) {
                ids += list4.get(i).getId() + ",";
            }
            Intent intent = new Intent(this, Activity_Bom_List.class);
            intent.putExtra("type", "3");
            if (!Utils.isEmpty(ids)) {
                intent.putExtra("ids", ids.substring(0, ids.length() - 1));
            }
            intent.putExtra("name", "包材");
            startActivityForResult(intent, 0);

        } else if (v == save) {
            // Checks run in order and stop at the first failure: at least one material, then a
            // non-empty wage that is not "0", then a non-empty fee, for which "0" is allowed.
            if(list1.isEmpty()&&list2.isEmpty()&&list3.isEmpty()&&list4.isEmpty()){
                DialogFactory.showDialog(this,"请至少选择一个选项，再提交");
                return;
            }
            if (Utils.isEmpty(edit1.getText().toString())) {
                DialogFactory.showDialog(this, "请输入计件工资");
                return;
            }
            if(edit1.getText().toString().equals("0")){
                DialogFactory.showDialog(this, "计件工资不能为0，请重新输入");
                return;
            }
            if (Utils.isEmpty(edit2.getText().toString())) {
                DialogFactory.showDialog(this, "请输入水电费");
                return;
            }
            saveBomHttp();
        } else if (v == edit1) {
            // type tells showPop2 and the popupWindow2 save handler which field is being edited:
            // "1" wage per productUnitMax, "2" wage per productUnit, "3" fee per productUnitMax,
            // "4" fee per productUnit.
            type="1";
            Utils.toggleInput(this);
            showPop2(v,edit1.getText().toString());
        }   else if (v == edit2) {
            type="3";
            Utils.toggleInput(this);
            showPop2(v,edit2.getText().toString());
        } else if (v == shuidiancountMax) {
            type="4";
            Utils.toggleInput(this);
            showPop2(v,shuidiancountMax.getText().toString());
        } else if (v == jijiancountMax) {
            type="2";
            Utils.toggleInput(this);
            showPop2(v,jijiancountMax.getText().toString());
        } else if (v == quchu) {
            // Hiding again hides only the sections that are empty; showing reveals all four, with
            // noData marking the empty ones.
            if (xianshi) {
                quchu.setText("显示全部清单");
                xianshi = false;
                if (list1.isEmpty())
                    layout3.setVisibility(View.GONE);
                if (list2.isEmpty())
                    layout4.setVisibility(View.GONE);
                if (list3.isEmpty())
                    layout5.setVisibility(View.GONE);
                if (list4.isEmpty())
                    layout6.setVisibility(View.GONE);
            } else {
                quchu.setText("隐藏无数据清单");
                xianshi = true;
                layout3.setVisibility(View.VISIBLE);
                layout4.setVisibility(View.VISIBLE);
                layout5.setVisibility(View.VISIBLE);
                layout6.setVisibility(View.VISIBLE);
            }
        } else if (v == text1) {
            // Opens the log page for this product with src "bom" and the page title as name.
            Intent intent = new Intent(this, Activity_LogUtil.class);
            intent.putExtra("id",productid);
            intent.putExtra("name",titleName.getText().toString());
            intent.putExtra("src","bom");
            startActivity(intent);
        }
    }


    private void saveBomHttp() {

        // list is rebuilt from the four sections in section order, so bomdetail lists the
        // semi-finished rows first.
        list.clear();
        list.addAll(list1);
        list.addAll(list2);
        list.addAll(list3);
        list.addAll(list4);

        // Rows with both quantities set and either one equal to "0" stop the save with a toast;
        // rows with an empty quantity are not checked here.
        int flag = 0;
        for (int i = 0; i < list.size(); i++) {
            if (!Utils.isEmpty(list.get(i).getSelectCount()) && !Utils.isEmpty(list.get(i).getNum())) {
                if (list.get(i).getSelectCount().equals("0") || list.get(i).getNum().equals("0")) {
                    flag = 1;
                    break;
                }
            }
        }
        if (flag == 1) {
            DialogFactory.showToastLong(Activity_Product_Bom_List.this, "相关物料规格数量不能等于0,请检查");
        } else {
            // The loading dialog stays up until handlerMessage dismisses it when the reply
            // arrives.
            dialog = DialogFactory.loadDialogBlack(Activity_Product_Bom_List.this, getString(R.string.isSaveing));
            params = new RequestParams();
            params.addQueryStringParameter("userid", UserData.UserId(this));
            params.addQueryStringParameter("comid", UserData.CompanyId(this));
            params.addQueryStringParameter("createid", UserData.UserId(this));
            params.addQueryStringParameter("productid", productid);
            params.addQueryStringParameter("jijiangongzi", edit1.getText().toString());
            params.addQueryStringParameter("shuidianfei", edit2.getText().toString());

            // bomdetail joins id_selectCount_num for each row with commas and the trailing comma
            // cut, so rows (A, 0.5, 6) and (B, 2, 24) give "A_0.5_6,B_2_24".
            String bomdetail = "";
            for (int i = 0; i < list.size(); i++) {
                bomdetail += list.get(i).getId() + "_" + list.get(i).getSelectCount() + "_" + list.get(i).getNum() + ",";
            }
            if (!Utils.isEmpty(bomdetail)) {
                bomdetail = bomdetail.substring(0, bomdetail.length() - 1);
            }
            params.addQueryStringParameter("bomdetail", bomdetail);

            // The sh parameter is sent only when a states extra was passed in.
            if (!Utils.isEmpty(states)) {
                params.addQueryStringParameter("sh", states);
            }
            // Sent on the xhu created by getListHttp; its reply is handled under code 203, which
            // handlerMessage routes to saveBackInfo.
            xhu.xutilsHttp_3("account=PINDAN_MOBILE_CLIENT&act=Save_Bom&", "http://203.0.113.10:6013/tools/SignAPI.ashx?", params);
        }
    }


    private void saveBackInfo(String enitity) {
        try {
            // msg is shown for success and failure alike; on failure the page stays open with the
            // user's edits.
            JSONObject rootJsonObject = new JSONObject(enitity);
            String state = rootJsonObject.getString("state");
            DialogFactory.showToast(Activity_Product_Bom_List.this, rootJsonObject.getString("msg"));
            if (state.equals("false")) {
                return;
            }

            // Without entityYouXian the page closes; only a caller tagged Fragment_Bom_Manager
            // gets result 1 with pos and the four section sizes, such as "2,0,1,3", and any other
            // caller gets no result set.
            if (entityYouXian == null) {
                if(!Utils.isEmpty(src)&&src.equals("Fragment_Bom_Manager")) {
                    Intent intent = new Intent();
                    intent.putExtra("pos", pos);
                    intent.putExtra("size", list1.size() + "," + list2.size() + "," + list3.size() + "," + list4.size());
                    setResult(1, intent);
                }
                finish();
            } else {

                // With entityYouXian the caller gets result 4 and pos.
                Intent intent = new Intent();
                intent.putExtra("pos", pos);
                setResult(4, intent);
                finish();

            }
        } catch (JSONException e) {
            System.out.println(e.toString());
        }
    }

    private void confirmHttp() {
        // Builds the request parameters from entityYouXian, so that object must be set; replies
        // under code 202 go to confirmBackInfo.
        xhu = new XutilsHttpUtil(this, handlerHolder);
        params = new RequestParams();
        params.addQueryStringParameter("comid", UserData.CompanyId(this));
        params.addQueryStringParameter("userid", UserData.UserId(this));
        params.addQueryStringParameter("quehuoid", entityYouXian.getId());
        params.addQueryStringParameter("productid", entityYouXian.getProductids());
    }

    private void confirmBackInfo(String enitity) {
        try {
            // Shows msg either way; on success it returns result 4 with pos, as the entityYouXian
            // branch of saveBackInfo does.
            JSONObject rootJsonObject = new JSONObject(enitity);
            String state = rootJsonObject.getString("state");
            DialogFactory.showToastLong(Activity_Product_Bom_List.this, rootJsonObject.getString("msg"));
            if (state.equals("false")) {
                return;
            }

            Intent intent = new Intent();
            intent.putExtra("pos", pos);
            setResult(4, intent);
            finish();

        } catch (JSONException e) {
            System.out.println(e.toString());
        }
    }

    //数量输入，保留2位小数
    private void popupInit() {
        // Builds popupWindow with number-class input and the product name row visible; its save
        // handler reads the shared clickType, changeType and currentPos fields as popupWindow3
        // does, but parses with Integer.parseInt.
        LayoutInflater inflater = LayoutInflater.from(this);
        View view = inflater.inflate(R.layout.dialog_order_change_price, null);
        changeEditPop = (EditText) view.findViewById(R.id.minPrice);
        minUnit = (TextView) view.findViewById(R.id.minUnit);
        changeEditPop.setInputType(InputType.TYPE_CLASS_NUMBER);
        nameLayout1=(LinearLayout) view.findViewById(R.id.nameLayout);
        productname1 = (TextView) view.findViewById(R.id.productname);
        nameLayout1.setVisibility(View.VISIBLE);
        Utils.setPoint(changeEditPop, 2);

        savePop = (TextView) view.findViewById(R.id.save);
        popupWindow = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);

        // A background drawable is set because PopupWindow needs one on older Android versions for
        // outside touches to dismiss it; focusable lets the EditText take the keyboard, and
        // ADJUST_RESIZE keeps the popup above it.
        popupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // 设置PopupWindow可获得焦点
        popupWindow.setFocusable(true);
        // 设置PopupWindow的可触性
        popupWindow.setOutsideTouchable(true);
        //监听键盘收缩
        popupWindow.setInputMethodMode(PopupWindow.INPUT_METHOD_NEEDED);
        popupWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        popupWindow.update();

        savePop.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                // Empty input and an exact "0" are refused with a toast before any parsing.
                if (Utils.isEmpty(changeEditPop.getText().toString().trim()) || changeEditPop.getText().toString().trim().equals("0")) {
                    DialogFactory.showToast(Activity_Product_Bom_List.this, "请填写大于0的数量");
                    return;
                }
                // For count, the typed value becomes selectCount and num is selectCount ×
                // productCount, so 5 with productCount 12 gives 60; for countMax, the typed value
                // becomes num and selectCount is num / productCount, so 24 gives 2. Values are
                // written back only for clickType "1" and "4".
                if (changeType.equals("count")) {
                    if (clickType.equals("1")) {
                        list1.get(currentPos).setSelectCount(changeEditPop.getText().toString());
                        list1.get(currentPos).setNum("" + Integer.parseInt(list1.get(currentPos).getSelectCount())
                                * Integer.parseInt(productCount));
                    } else if (clickType.equals("4")) {
                        list4.get(currentPos).setSelectCount(changeEditPop.getText().toString());
                        list4.get(currentPos).setNum("" + Integer.parseInt(list4.get(currentPos).getSelectCount())
                                * Integer.parseInt(productCount));
                    }
                } else if (changeType.equals("countMax")) {
                    if (clickType.equals("1")) {
                        list1.get(currentPos).setNum(changeEditPop.getText().toString());
                        list1.get(currentPos).setSelectCount(Utils.get2PointNum1(""
                                + Utils.formatComma0BigDecimal(Integer.parseInt(changeEditPop.getText().toString()) / Integer.parseInt(productCount))));
                    } else if (clickType.equals("4")) {
                        list4.get(currentPos).setNum(changeEditPop.getText().toString());
                        list4.get(currentPos).setSelectCount(Utils.get2PointNum1(""
                                + Utils.formatComma0BigDecimal(Integer.parseInt(changeEditPop.getText().toString()) / Integer.parseInt(productCount))));
                    }
                }

                // Only the adapter of the section being edited is refreshed.
                if (clickType.equals("1")) {
                    adapter1.notifyDataSetChanged();
                } else if (clickType.equals("2")) {
                    adapter2.notifyDataSetChanged();
                } else if (clickType.equals("3")) {
                    adapter3.notifyDataSetChanged();
                } else if (clickType.equals("4")) {
                    adapter4.notifyDataSetChanged();
                }
                Utils.hideInput(Activity_Product_Bom_List.this, view);
                popupWindow.dismiss();
            }
        });

    }

    //规格保留6位小数
    private void popupInit3() {
        // Builds popupWindow3, the popup that the adapter cells open; input is limited to digits
        // and a dot, and Utils.setPoint is given 6.
        LayoutInflater inflater = LayoutInflater.from(this);
        View view = inflater.inflate(R.layout.dialog_order_change_price, null);
        changeEditPop3 = (EditText) view.findViewById(R.id.minPrice);
        minUnit3 = (TextView) view.findViewById(R.id.minUnit);

        nameLayout=(LinearLayout) view.findViewById(R.id.nameLayout);
        productname3 = (TextView) view.findViewById(R.id.productname);
        nameLayout.setVisibility(View.VISIBLE);

        changeEditPop3.setKeyListener(DigitsKeyListener.getInstance("0123456789."));
        Utils.setPoint(changeEditPop3, 6);

        savePop3 = (TextView) view.findViewById(R.id.save);
        popupWindow3 = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);

        popupWindow3.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // 设置PopupWindow可获得焦点
        popupWindow3.setFocusable(true);
        // 设置PopupWindow的可触性
        popupWindow3.setOutsideTouchable(true);
        //监听键盘收缩
        popupWindow3.setInputMethodMode(PopupWindow.INPUT_METHOD_NEEDED);
        popupWindow3.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        popupWindow3.update();

        savePop3.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                // Empty input and an exact "0" are refused before any parsing.
                if (Utils.isEmpty(changeEditPop3.getText().toString().trim()) || changeEditPop3.getText().toString().trim().equals("0")) {
                    DialogFactory.showToast(Activity_Product_Bom_List.this, "请填写大于0的数量");
                    return;
                }

                // For count, the typed value becomes selectCount and num is selectCount ×
                // productCount, so 0.5 with productCount 12 gives 6; for countMax, the typed value
                // becomes num and selectCount is num / productCount, so 6 gives 0.5. The derived
                // value is computed from the stored, already formatted value, not from the raw
                // input.
                if (changeType.equals("count")) {

                    if (clickType.equals("1")) {
                        list1.get(currentPos).setSelectCount(Utils.getPoint2Num(""
                                + Utils.formatComma2BigDecimal(changeEditPop3.getText().toString(),6)));

                        list1.get(currentPos).setNum(Utils.getPoint2Num(""
                                + Utils.formatComma2BigDecimal(Double.parseDouble(list1.get(currentPos).getSelectCount())*Integer.parseInt(productCount),6)));
                    } else if (clickType.equals("2")) {
                        list2.get(currentPos).setSelectCount(Utils.getPoint2Num(""
                                + Utils.formatComma2BigDecimal(changeEditPop3.getText().toString(),6)));
                        list2.get(currentPos).setNum(Utils.getPoint2Num(""
                                + Utils.formatComma2BigDecimal(Double.parseDouble(list2.get(currentPos).getSelectCount())*Integer.parseInt(productCount),6)));

                    } else if (clickType.equals("3")) {
                        list3.get(currentPos).setSelectCount(Utils.getPoint2Num(""
                                + Utils.formatComma2BigDecimal(changeEditPop3.getText().toString(),6)));
                        list3.get(currentPos).setNum(Utils.getPoint2Num(""
                                + Utils.formatComma2BigDecimal(Double.parseDouble(list3.get(currentPos).getSelectCount())*Integer.parseInt(productCount),6)));

                    } else if (clickType.equals("4")) {
                        list4.get(currentPos).setSelectCount(Utils.getPoint2Num(""
                                + Utils.formatComma2BigDecimal(changeEditPop3.getText().toString(),6)));

                        list4.get(currentPos).setNum(Utils.getPoint2Num(""
                                + Utils.formatComma2BigDecimal(Double.parseDouble(list4.get(currentPos).getSelectCount())*Integer.parseInt(productCount),6)));

                    }
                } else if (changeType.equals("countMax")) {
                    if (clickType.equals("1")) {
                        list1.get(currentPos).setNum(Utils.getPoint2Num(""
                                + Utils.formatComma2BigDecimal(changeEditPop3.getText().toString(),6)));

                        list1.get(currentPos).setSelectCount(Utils.getPoint2Num(""
                                + Utils.formatComma2BigDecimal(Double.parseDouble(list1.get(currentPos).getNum())/Integer.parseInt(productCount),6)));
                    } else if (clickType.equals("2")) {
                        list2.get(currentPos).setNum(Utils.getPoint2Num(""
                                + Utils.formatComma2BigDecimal(changeEditPop3.getText().toString(),6)));

                        list2.get(currentPos).setSelectCount(Utils.getPoint2Num(""
                                + Utils.formatComma2BigDecimal(Double.parseDouble(list2.get(currentPos).getNum())/Integer.parseInt(productCount),6)));
                    } else if (clickType.equals("3")) {
                        list3.get(currentPos).setNum(Utils.getPoint2Num(""
                                + Utils.formatComma2BigDecimal(changeEditPop3.getText().toString(),6)));

                        list3.get(currentPos).setSelectCount(Utils.getPoint2Num(""
                                + Utils.formatComma2BigDecimal(Double.parseDouble(list3.get(currentPos).getNum())/Integer.parseInt(productCount),6)));
                    } else if (clickType.equals("4")) {
                        list4.get(currentPos).setNum(Utils.getPoint2Num(""
                                + Utils.formatComma2BigDecimal(changeEditPop3.getText().toString(),6)));

                        list4.get(currentPos).setSelectCount(Utils.getPoint2Num(""
                                + Utils.formatComma2BigDecimal(Double.parseDouble(list4.get(currentPos).getNum())/Integer.parseInt(productCount),6)));
                    }

                }

                // Refreshes the adapter of the edited section so the row shows the new pair of
                // values.
                if (clickType.equals("1")) {
                    adapter1.notifyDataSetChanged();
                } else if (clickType.equals("2")) {
                    adapter2.notifyDataSetChanged();
                } else if (clickType.equals("3")) {
                    adapter3.notifyDataSetChanged();
                } else if (clickType.equals("4")) {
                    adapter4.notifyDataSetChanged();
                }

                // Hides the keyboard before dismissing so that it does not stay open over the
                // list.
                Utils.hideInput(Activity_Product_Bom_List.this, view);
                popupWindow3.dismiss();
            }
        });

    }


    /**
     * Fills popupWindow's unit label with the row's unit per productUnit or per productUnitMax,
     * depending on changeType, and shows the row name; clickType and currentPos must already be
     * set.
     */
    private void showPop(View v, String count) {
        if (changeType.equals("count")) {
            if (clickType.equals("1")) {
                minUnit.setText(list1.get(currentPos).getUnit1() + "/" + productUnit);
                productname1.setText(list1.get(currentPos).getName());
            } else if (clickType.equals("2")) {
                minUnit.setText(list2.get(currentPos).getUnit1() + "/" + productUnit);
                productname1.setText(list2.get(currentPos).getName());
            } else if (clickType.equals("3")) {
                minUnit.setText(list3.get(currentPos).getUnit1() + "/" + productUnit);
                productname1.setText(list3.get(currentPos).getName());
            } else if (clickType.equals("4")) {
                minUnit.setText(list4.get(currentPos).getUnit1() + "/" + productUnit);
                productname1.setText(list4.get(currentPos).getName());
            }
        } else if (changeType.equals("countMax")) {
            if (clickType.equals("1")) {
                minUnit.setText(list1.get(currentPos).getUnit1() + "/" + productUnitMax);
                productname1.setText(list1.get(currentPos).getName());
            } else if (clickType.equals("2")) {
                minUnit.setText(list2.get(currentPos).getUnit1() + "/" + productUnitMax);
                productname1.setText(list2.get(currentPos).getName());
            } else if (clickType.equals("3")) {
                minUnit.setText(list3.get(currentPos).getUnit1() + "/" + productUnitMax);
                productname1.setText(list3.get(currentPos).getName());
            } else if (clickType.equals("4")) {
                minUnit.setText(list4.get(currentPos).getUnit1() + "/" + productUnitMax);
                productname1.setText(list4.get(currentPos).getName());
            }
        }
        // A stored "0" opens as an empty field so the user types a fresh value, and the cursor is
        // placed at the end of the text.
        popupWindow.showAtLocation(v, Gravity.BOTTOM, 0, 0);
        changeEditPop.requestFocus();
        if (count.equals("0")) {
            changeEditPop.setText("");
        } else {
            changeEditPop.setText(count);
        }
        changeEditPop.setSelection(changeEditPop.getText().toString().length());
    }


    /**
     * Called from Adapter_Product cells after they set clickType, changeType and currentPos; the
     * unit label reads for example "kg/bottle" for count and "kg/case" for countMax.
     */
    private void showPop3(View v, String count) {
        if (changeType.equals("count")) {
            if (clickType.equals("1")) {
                minUnit3.setText(list1.get(currentPos).getUnit1() + "/" + productUnit);
                productname3.setText(list1.get(currentPos).getName());
            } else if (clickType.equals("2")) {
                minUnit3.setText(list2.get(currentPos).getUnit1() + "/" + productUnit);
                productname3.setText(list2.get(currentPos).getName());
            } else if (clickType.equals("3")) {
                minUnit3.setText(list3.get(currentPos).getUnit1() + "/" + productUnit);
                productname3.setText(list3.get(currentPos).getName());
            } else if (clickType.equals("4")) {
                minUnit3.setText(list4.get(currentPos).getUnit1() + "/" + productUnit);
                productname3.setText(list4.get(currentPos).getName());
            }
        } else if (changeType.equals("countMax")) {
            if (clickType.equals("1")) {
                minUnit3.setText(list1.get(currentPos).getUnit1() + "/" + productUnitMax);
                productname3.setText(list1.get(currentPos).getName());
            } else if (clickType.equals("2")) {
                minUnit3.setText(list2.get(currentPos).getUnit1() + "/" + productUnitMax);
                productname3.setText(list2.get(currentPos).getName());
            } else if (clickType.equals("3")) {
                minUnit3.setText(list3.get(currentPos).getUnit1() + "/" + productUnitMax);
                productname3.setText(list3.get(currentPos).getName());
            } else if (clickType.equals("4")) {
                minUnit3.setText(list4.get(currentPos).getUnit1() + "/" + productUnitMax);
                productname3.setText(list4.get(currentPos).getName());
            }
        }
        // Unlike showPop, focus is not requested here; a "0" value opens blank and the cursor is
        // placed after the text.
        popupWindow3.showAtLocation(v, Gravity.BOTTOM, 0, 0);
        if (count.equals("0")) {
            changeEditPop3.setText("");
        } else {
            changeEditPop3.setText(count);
        }
        changeEditPop3.setSelection(changeEditPop3.getText().toString().length());
    }

/**
 * Handles every reply while ispay is true; the refresh spinner is stopped for every code, errors
 * included.
 */
@Override
public void handlerMessage(Message msg) {
        if (ispay) {
            swipeRefreshLayout.setRefreshing(false);
            switch (msg.what) {
                // 200 is the list load, 202 the confirm, 203 the save, and 404 a network failure
                // or timeout; any other code only stops the spinner.
                case 200:
                    DialogFactory.dialogDismiss(Activity_Product_Bom_List.this, dialog);
                    httpBackInfo(msg.obj.toString());
                    break;
                case 202:
                    DialogFactory.dialogDismiss(Activity_Product_Bom_List.this, dialog);
                    confirmBackInfo(msg.obj.toString());
                    break;
                case 203:
                    // The loading dialog is dismissed here whichever path opened the page.
                    DialogFactory.dialogDismiss(Activity_Product_Bom_List.this, dialog);
                    saveBackInfo(msg.obj.toString());
                    break;
                //网络异常或者超时
                case 404:
                    DialogFactory.dialogDismiss(Activity_Product_Bom_List.this, dialog);
                    DialogFactory.showToast(Activity_Product_Bom_List.this,
                            this.getResources().getString(R.string.internet_less));
                    break;
            }
        }
}

    /**
     * Scratch list rebuilt by saveBomHttp from the four sections; it is not bound to any view.
     */
    private ArrayList<Entity_Client> list = new ArrayList<>();

/**
 * Handles the picker result only when data comes back with resultCode 0; the type extra picks the
 * section with the same codes sent from onClick ("4" to list1, "1" to list2, "2" to list3, "3" to
 * list4).
 */
@Override
public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (data != null && resultCode == 0) {
        ArrayList<Entity_Client> lists = (ArrayList<Entity_Client>) data
        .getSerializableExtra("data");
        String type = data.getStringExtra("type");
        // Returned items whose id already appears in the section are removed from the returned
        // list before the rest is appended.
        if (lists.size() > 0) {
        if (type.equals("4")) {
        for (int i = 0; i < list1.size(); i++) {
        for (int j = 0; j < lists.size(); j++) {
        if (lists.get(j).getId().equals(list1.get(i).getId())) {
        lists.remove(j);
        }
        }
        }
        list1.addAll(lists);
        // The adapter is null if no list load has finished yet; it is created here so the added
        // rows appear.
        if (adapter1 == null) {
        adapter1 = new Adapter_Product(this, list1, "1");
        listView1.setAdapter(adapter1);
        }
        adapter1.notifyDataSetChanged();
        } else if (type.equals("1")) {
        for (int i = 0; i < list2.size(); i++) {
        for (int j = 0; j < lists.size(); j++) {
        if (lists.get(j).getId().equals(list2.get(i).getId())) {
        lists.remove(j);
        }
        }
        }
        list2.addAll(lists);
        if (adapter2 == null) {
        adapter2 = new Adapter_Product(this, list2, "2");
        listView2.setAdapter(adapter2);
        }
        adapter2.notifyDataSetChanged();
        } else if (type.equals("2")) {
        for (int i = 0; i < list3.size(); i++) {
        for (int j = 0; j < lists.size(); j++) {
        if (lists.get(j).getId().equals(list3.get(i).getId())) {
        lists.remove(j);
        }
        }
        }
        list3.addAll(lists);
        if (adapter3 == null) {
        adapter3 = new Adapter_Product(this, list3, "3");
        listView3.setAdapter(adapter3);
        }
        adapter3.notifyDataSetChanged();
        } else if (type.equals("3")) {
        for (int i = 0; i < list4.size(); i++) {
        for (int j = 0; j < lists.size(); j++) {
        if (lists.get(j).getId().equals(list4.get(i).getId())) {
        lists.remove(j);
        }
        }
        }
        list4.addAll(lists);
        if (adapter4 == null) {
        adapter4 = new Adapter_Product(this, list4, "4");
        listView4.setAdapter(adapter4);
        }
        adapter4.notifyDataSetChanged();
        }
        }
        }
        }

/**
 * Only records the position; quantity edits come from the cells inside each row.
 */
@Override
public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        currentPos = position;
        }

/**
 * Asks for confirmation and then removes row currentPos from the section whose list view was
 * pressed; returning true consumes the long press so onItemClick is not called as well.
 */
@Override
public boolean onItemLongClick(final AdapterView<?> parent, View view, int position, long id) {
        currentPos = position;
        Dialog_Center dialog_center = new Dialog_Center(this, "确定删除吗？");
        dialog_center.dialog();
        dialog_center.setOnAlertListener(new Dialog_Center.AlertListener() {

@Override
public void ok() {
        // Picks the list by comparing parent with the four list views; the removal stays local
        // until the page is saved.
        if (parent == listView1) {
        list1.remove(currentPos);
        adapter1.notifyDataSetChanged();
        } else if (parent == listView2) {
        list2.remove(currentPos);
        adapter2.notifyDataSetChanged();
        } else if (parent == listView3) {
        list3.remove(currentPos);
        adapter3.notifyDataSetChanged();
        } else if (parent == listView4) {
        list4.remove(currentPos);
        adapter4.notifyDataSetChanged();
        }
        }

@Override
public void cancel() {
        return;
        }
        });
        return true;
        }

/**
 * Renders one section's rows and opens popupWindow3 from their quantity cells. As an inner class
 * it reads productUnit and productUnitMax and writes the activity's edit state fields. It holds
 * the activity's list itself rather than a separate one, so edits to list1 to list4 show after
 * notifyDataSetChanged.
 */
public class Adapter_Product extends BaseAdapter {
    private Context context;
    private List<Entity_Client> data;
    /**
     * Section code "1" to "4", copied into clickType when a cell is tapped.
     */
    private String type;

    public Adapter_Product(Context context, List<Entity_Client> data, String type) {
        this.context = context;
        this.data = data;
        this.type = type;
    }

    @Override
    public int getCount() {
        return data.size();
    }

    @Override
    public Object getItem(int position) {
        return data.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position serves as the id, since the rows carry no numeric id.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // Rows are recycled through a ViewHolder stored as the view tag, so every field below is
        // set again on each bind.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.adapter_product_bom_list2, null);
            holder.bomguige = (TextView) convertView.findViewById(R.id.bomguige);
            holder.name = (TextView) convertView.findViewById(R.id.name);
            holder.unit = (TextView) convertView.findViewById(R.id.unit);
            holder.count = (TextView) convertView.findViewById(R.id.count);
            holder.unitMax = (TextView) convertView.findViewById(R.id.unitMax);
            holder.countMax = (TextView) convertView.findViewById(R.id.countMax);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        holder.name.setText(data.get(position).getName());
        // A stored "0" or empty quantity is shown blank, matching how the popups open blank for
        // "0".
        if ((!Utils.isEmpty(data.get(position).getSelectCount()) && !data.get(position).getSelectCount().equals("0"))) {
            holder.count.setText(Utils.getPoint2Num(data.get(position).getSelectCount()));
        } else {
            holder.count.setText("");
        }

        holder.unit.setText(data.get(position).getUnit1() + "/" + productUnit);

        if (!(data.get(position).getNum().equals("0") || Utils.isEmpty(data.get(position).getNum()))) {
            holder.countMax.setText(Utils.getPoint2Num(data.get(position).getNum()));
        } else {
            holder.countMax.setText("");
        }
        holder.unitMax.setText(data.get(position).getUnit1() + "/" + productUnitMax);

        holder.bomguige.setText(data.get(position).getGuige());

        // Listeners are set again on each bind so they capture this row's position and section;
        // the fields must be set before showPop3 because popupWindow3's save handler reads them.
        holder.count.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {

                clickType = type;
                changeType = "count";
                currentPos = position;
                Utils.toggleInput(context);
                showPop3(view, data.get(position).getSelectCount());
            }
        });

        holder.countMax.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {

                clickType = type;
                changeType = "countMax";
                currentPos = position;
                Utils.toggleInput(context);
                showPop3(view, data.get(position).getNum());
            }
        });

        return convertView;
    }

    private class ViewHolder {
        private TextView bomguige, name, unit, countMax, unitMax, count;
    }
}

    /**
     * Which amount popupWindow2 edits; onClick sets it before calling showPop2.
     */
    private String type;

    /**
     * Labels the popup by type: a wage or a fee, per productUnitMax for "1" and "3" and per
     * productUnit for "2" and "4"; a "0" value opens blank.
     */
    private void showPop2(View v,String money) {
        if (type.equals("1")) {
            minUnit2.setText("元/"+productUnitMax);
            typename.setText("计件工资:");
        }else if(type.equals("2")){
            minUnit2.setText("元/"+productUnit);
            typename.setText("计件工资:");
        } else if (type.equals("3")) {
            minUnit2.setText("元/"+productUnitMax);
            typename.setText("水电费:");
        }else if(type.equals("4")){
            minUnit2.setText("元/"+productUnit);
            typename.setText("水电费:");
        }

        popupWindow2.showAtLocation(v, Gravity.BOTTOM, 0, 0);
        if (money.equals("0")) {
            changeEditPop2.setText("");
        } else {
            changeEditPop2.setText(money);
        }
        changeEditPop2.setSelection(changeEditPop2.getText().toString().length());
    }

    /**
     * Builds popupWindow2 for the wage and fee amounts, with the typename label visible,
     * digits-and-dot input, and Utils.setPoint given 2.
     */
    private void popupInit2() {
        LayoutInflater inflater = LayoutInflater.from(this);
        View view = inflater.inflate(R.layout.dialog_order_change_price, null);
        changeEditPop2 = (EditText) view.findViewById(R.id.minPrice);
        typename = (TextView) view.findViewById(R.id.typename);
        minUnit2 = (TextView) view.findViewById(R.id.minUnit);
        changeEditPop2.setKeyListener(DigitsKeyListener
                .getInstance("0123456789."));
        Utils.setPoint(changeEditPop2, 2);
        typename.setVisibility(View.VISIBLE);

        savePop2 = (TextView) view.findViewById(R.id.save);
        // 设置宽高
        popupWindow2 = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // 设置窗体的背景
        popupWindow2.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // 设置PopupWindow可获得焦点
        popupWindow2.setFocusable(true);
        // 设置PopupWindow的可触性
        popupWindow2.setOutsideTouchable(true);
        //监听键盘收缩
        popupWindow2.setInputMethodMode(PopupWindow.INPUT_METHOD_NEEDED);
        popupWindow2.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        popupWindow2.update();

        savePop2.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                // Each branch writes the typed field and derives the other: the per-productUnit
                // value is the per-productUnitMax value divided by productCount, and the reverse
                // multiplies. For example, a wage of 24 with productCount 12 gives 2, and typing 2
                // in the per-productUnit field gives 24. Wages must be non-zero, while fees only
                // need to be non-empty.
                if(type.equals("1")){
                    // The emptiness check comes first and short-circuits, so Double.parseDouble
                    // runs only on non-empty text.
                    if(Utils.isEmpty(changeEditPop2.getText().toString())||Double.parseDouble(changeEditPop2.getText().toString())==0){
                        DialogFactory.showDialog(Activity_Product_Bom_List.this,"计件工资不能为空且不能为0，请重新输入");
                        return;
                    }
                    edit1.setText(changeEditPop2.getText().toString()); // 计件工资
                    jijiancountMax.setText(Utils.get2PointNum1(""
                            + Double.parseDouble(changeEditPop2.getText().toString())/Double.parseDouble(productCount)));
                }else if(type.equals("2")){
                    if(Utils.isEmpty(changeEditPop2.getText().toString())||Double.parseDouble(changeEditPop2.getText().toString())==0){
                        DialogFactory.showDialog(Activity_Product_Bom_List.this,"计件工资不能为空且不能为0，请重新输入");
                        return;
                    }
                    jijiancountMax.setText(changeEditPop2.getText().toString()); // 计件工资
                    edit1.setText(Utils.get2PointNum1(""
                            + Double.parseDouble(changeEditPop2.getText().toString())*Double.parseDouble(productCount)));
                }else if(type.equals("3")){
                    if(Utils.isEmpty(changeEditPop2.getText().toString())){
                        DialogFactory.showDialog(Activity_Product_Bom_List.this,"水电费不能为空，请重新输入");
                        return;
                    }
                    edit2.setText(changeEditPop2.getText().toString()); //水电费
                    shuidiancountMax.setText(Utils.get2PointNum1(""
                            + Double.parseDouble(changeEditPop2.getText().toString())/Double.parseDouble(productCount)));
                }else if(type.equals("4")){
                    if(Utils.isEmpty(changeEditPop2.getText().toString())){
                        DialogFactory.showDialog(Activity_Product_Bom_List.this,"水电费不能为空，请重新输入");
                        return;
                    }
                    shuidiancountMax.setText(changeEditPop2.getText().toString());
                    edit2.setText(Utils.get2PointNum1(""
                            + Double.parseDouble(changeEditPop2.getText().toString())*Double.parseDouble(productCount)));
                }

                Utils.hideInput(Activity_Product_Bom_List.this, view);
                popupWindow2.dismiss();
            }
        });

    }

    /**
     * Drops queued replies, makes handlerMessage ignore late ones through ispay, and calls
     * httpFinish on the last request helper.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (this.handlerHolder != null) { // 清空消息队列
            this.handlerHolder.removeCallbacksAndMessages(null);
        }
        ispay = false;
        if (xhu != null) {
            xhu.httpFinish();
        }
    }
}
