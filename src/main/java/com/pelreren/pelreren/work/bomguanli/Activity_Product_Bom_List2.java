/*
 * Loads, edits and saves the bill of materials for one product, split into four lists by material
 * kind, together with two per-product cost values. initDate reads the launching intent, builds the
 * popups and pull-to-refresh, then requests the BOM; handlerMessage routes each reply by its code
 * to httpBackInfo, saveBackInfo or confirmBackInfo. Rows are added through Activity_Bom_List and
 * merged in onActivityResult, removed by long press, and edited in bottom popups that read the
 * shared fields clickType, changeType, type and currentPos, which are set just before each popup
 * opens. Each row carries a count per productUnit and a count per productUnitMax, and most popup
 * edits derive one from the other through productCount before saveBomHttp flattens all four lists
 * into one bomdetail string.
 */
package com.pelreren.pelreren.work.bomguanli;

import android.content.Context;
import android.content.Intent;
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
import com.pelreren.pelreren.filedialog.Dialog_TiaoCenter;
import com.pelreren.pelreren.utils.HandlerUtils;
import com.pelreren.pelreren.utils.Utils;
import com.pelreren.pelreren.utils.XutilsHttpUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The activity itself is the click, item-click, long-click and handler listener, so every view
 * callback and every HTTP reply lands in this one class and shares its fields.
 */
public class Activity_Product_Bom_List2 extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener, AdapterView.OnItemLongClickListener, HandlerUtils.OnReceiveMessageListener {

    private ImageView back;
    private TextView titleName;
    /**
     * One adapter per list. Each adapterN wraps listN and is replaced on every successful load in
     * httpBackInfo, so only the newest adapter drives the visible list.
     */
    private Adapter_Product adapter1, adapter2, adapter3, adapter4;
    private TextView jijianunit;
    private TextView jijianunitMax;
    private TextView shuidianunit;
    private TextView shuidianunitMax;
    private RequestParams params;
    /**
     * Product whose BOM is loaded and saved. When it is empty, initDate builds no popups, no
     * pull-to-refresh and sends no request.
     */
    private String productid;
    private String productUnit;
    /**
     * Name of the larger unit. The cost fields edit1 and edit2 and every row's countMax column are
     * expressed per this unit.
     */
    private String productUnitMax;
    /**
     * Number of productUnit in one productUnitMax, kept as text and parsed at each conversion.
     * Several paths use Integer.parseInt on it, so it must be a whole number there. Example: with
     * 12, a count of 2 per productUnit becomes 24 per productUnitMax.
     */
    private String productCount;
    private ListView listView1;
    private ListView listView2;
    private ListView listView3;
    private ListView listView4;
    private TextView save;
    private TextView detail1;
    private TextView detail2;
    private TextView detail3;
    private TextView detail4;
    private TextView topText;
    private XutilsHttpUtil xhu = null;
    private Entity_Client client;
    private EditText changeEditPop;
    private EditText changeEditPop2;
    private TextView savePop2;
    private TextView minUnit2;
    private PopupWindow popupWindow, popupWindow2, popupWindow3;
    private TextView savePop;
    private TextView edit1, edit2;
    private TextView minUnit;
    /**
     * Either "count" or "countMax"; tells a row popup whether it edits the row's selectCount or
     * its num. The adapter's click listeners set it right before opening a popup.
     */
    private String changeType;
    /**
     * "1" to "4", selecting list1 to list4 and the matching adapter for the row popups and their
     * save handlers.
     */
    private String clickType;
    /**
     * Index of the row being edited or deleted. Set by item clicks, long clicks and the adapter's
     * count clicks, and read later when a popup's save or the delete dialog's ok runs.
     */
    private int currentPos;
    private EditText changeEditPop3;
    private TextView minUnit3;
    private TextView savePop3;
    /**
     * Selects which of the four cost fields popupWindow2 edits: "1" edit1, "2" jijiancountMax, "3"
     * edit2, "4" shuidiancountMax. showPop2 reads it for labels and savePop2 reads it again on
     * save.
     */
    private String type;
    private TextView jijiancountMax;
    private TextView shuidiancountMax;
    /**
     * Sent as the "sh" parameter only when not empty; it starts as "" and changes only when the
     * intent carries "states".
     */
    private String states = "";
    /**
     * Scratch list rebuilt in saveBomHttp from list1 to list4 in that order; that order is the
     * order of entries in bomdetail.
     */
    private ArrayList<Entity_Client> list = new ArrayList<>();
    private String unit3;
    /**
     * list1 holds rows whose ftype is "4", list2 "1", list3 "2" and list4 "3". The same code is
     * sent as "type" to Activity_Bom_List and matched again in onActivityResult.
     */
    private ArrayList<Entity_Client> list1 = new ArrayList<>();
    private ArrayList<Entity_Client> list2 = new ArrayList<>();
    private ArrayList<Entity_Client> list3 = new ArrayList<>();
    private ArrayList<Entity_Client> list4 = new ArrayList<>();
    private String src;
    private LinearLayout addLayout1;
    private LinearLayout addLayout2;
    private LinearLayout addLayout3;
    private LinearLayout addLayout4;
    private TextView noData1;
    private TextView noData2;
    private TextView noData3;
    private TextView noData4;
    /**
     * Position passed back unchanged in result intents; read from the intent only when
     * "bom_youxian" or "src" is present.
     */
    private String pos;
    private TextView typename;
    private HandlerUtils.HandlerHolder handlerHolder = null;
    /**
     * Cleared in onDestroy so handlerMessage ignores replies that arrive after the activity is
     * gone.
     */
    private boolean ispay = true;
    /**
     * Material handed in as "wuliao"; httpBackInfo appends it with zero counts after the server
     * rows on every successful load.
     */
    private Entity_Work entityAdd;
    /**
     * Entity handed in as "bom_youxian". When present, a successful save finishes with result code
     * 4 instead of 1, and topText shows the passed "guige".
     */
    private Entity_Work entityYouXian;
    private LinearLayout nameLayout1;
    private LinearLayout nameLayout;
    private TextView productname1;
    private TextView productname3;
    private SwipeRefreshLayout swipeRefreshLayout;

    @Override
    protected void setConvertView(Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.activity_product_bom, null);
    }

    /**
     * Binds the header, cost and list views; the popups' own views are bound separately in the
     * popupInit methods.
     */
    @Override
    protected void findViewById() {
        back = (ImageView) findViewById(R.id.img_back);
        titleName = (TextView) findViewById(R.id.titleName);
        jijianunit = (TextView) findViewById(R.id.jijianunit);
        shuidianunit = (TextView) findViewById(R.id.shuidianunit);
        shuidianunitMax = (TextView) findViewById(R.id.shuidianunitMax);
        jijianunitMax = (TextView) findViewById(R.id.jijianunitMax);
        noData1 = (TextView) findViewById(R.id.noData1);
        noData2 = (TextView) findViewById(R.id.noData2);
        noData3 = (TextView) findViewById(R.id.noData3);
        noData4 = (TextView) findViewById(R.id.noData4);
        listView1 = (ListView) findViewById(R.id.listView1);
        listView2 = (ListView) findViewById(R.id.listView2);
        listView3 = (ListView) findViewById(R.id.listView3);
        listView4 = (ListView) findViewById(R.id.listView4);
        save = (TextView) findViewById(R.id.save);
        addLayout1 = (LinearLayout) findViewById(R.id.addLayout1);
        addLayout2 = (LinearLayout) findViewById(R.id.addLayout2);
        addLayout3 = (LinearLayout) findViewById(R.id.addLayout3);
        addLayout4 = (LinearLayout) findViewById(R.id.addLayout4);
        detail1 = (TextView) findViewById(R.id.detail1);
        detail2 = (TextView) findViewById(R.id.detail2);
        detail3 = (TextView) findViewById(R.id.detail3);
        detail4 = (TextView) findViewById(R.id.detail4);
        topText = (TextView) findViewById(R.id.topText);
        edit1 = (TextView) findViewById(R.id.edit1);
        edit2 = (TextView) findViewById(R.id.edit2);
        shuidiancountMax = (TextView) findViewById(R.id.shuidiancountMax);
        jijiancountMax = (TextView) findViewById(R.id.jijiancountMax);
    }

    /**
     * Every listener is this activity, so onClick tells the views apart by identity and the item
     * callbacks tell the lists apart by their parent.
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

    /**
     * Copies the product's id, units and count from the intent extras and fills the titles,
     * headers and unit labels; with no extras every field stays unset and initDate stops early.
     */
    private void receiveValue() {
        Bundle bd = getIntent().getExtras();
        if (bd != null) {
            if ("Fragment_Bom_Manager".equals(bd.getString("src"))) {
                // The title wording depends on whether the caller passed "Fragment_Bom_Manager" as
                // "src".
                titleName.setText(bd.getString("name") + "的物料清单");
            } else {
                titleName.setText(bd.getString("name") + "清单");
            }
            productid = bd.getString("id");
            productUnit = bd.getString("unit");
            productUnitMax = bd.getString("unitmax");
            productCount = bd.getString("count");
            unit3 = bd.getString("unit3");

            detail1.setText(bd.getString("name") + "包含半成品清单如下");
            detail2.setText(bd.getString("name") + "包含原料清单如下");
            detail3.setText(bd.getString("name") + "包含辅料清单如下");
            detail4.setText(bd.getString("name") + "包含包材清单如下");
            // Example: unit3 "A", productCount "12", productUnit "B" and productUnitMax "C" give
            // "规格: Ax12B/C".
            topText.setText("规格: " + unit3 + "x" + productCount + productUnit + "/" + productUnitMax);

            // edit1 and edit2 are labelled per productUnitMax and the two countMax cost fields per
            // productUnit; popupInit2 converts between each pair by dividing or multiplying by
            // productCount.
            jijianunit.setText("元/" + productUnitMax);
            shuidianunit.setText("元/" + productUnitMax);
            shuidianunitMax.setText("元/" + productUnit);
            jijianunitMax.setText("元/" + productUnit);
            if (bd.getSerializable("wuliao") != null) {
                entityAdd = (Entity_Work) bd.getSerializable("wuliao");
            }
            if (bd.getString("states") != null) {
                states = bd.getString("states");
            }
            // When this entity is present, the spec line built above is replaced by the passed
            // "guige" text.
            if (bd.getSerializable("bom_youxian") != null) {
                entityYouXian = (Entity_Work) bd.getSerializable("bom_youxian");
                pos = bd.getString("pos");
                topText.setText("规格: " + bd.getString("guige"));
            }

            // getSerializable works for this key because a String is Serializable; src is later
            // compared with "Fragment_Bom_Manager" in the save paths.
            if (bd.getSerializable("src") != null) {
                src = bd.getString("src");
                pos = bd.getString("pos");
            }
        }
    }

    /**
     * Sets up pull-to-refresh and shows its spinner for the first load; handlerMessage turns the
     * spinner off when any reply arrives.
     */
    private void swipeRefreshInit() {
        // 初始化下拉刷新
        swipeRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.swipeLayout);
        // 设置下拉刷新圆圈的颜色
        swipeRefreshLayout.setColorSchemeResources(R.color.common_blue);
        // 设置下拉进度圆圈的大小
        swipeRefreshLayout.setSize(SwipeRefreshLayout.DEFAULT);
        // 设置刷新圆圈下拉后停留的位置
        swipeRefreshLayout.setProgressViewEndTarget(true, 100);
        // 开始刷新
        swipeRefreshLayout.post(new Runnable() {
            @Override
            public void run() {
                swipeRefreshLayout.setRefreshing(true);
            }
        });
        // Each pull calls getListHttp again, and httpBackInfo then clears and rebuilds all four
        // lists, so unsaved edits are replaced by the server data.
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                getListHttp();
            }
        });
    }

    /**
     * handlerHolder must exist before getListHttp, which hands it to XutilsHttpUtil so replies
     * come back through handlerMessage. receiveValue must run before the productid check, since it
     * is what fills productid.
     */
    @Override
    protected void initDate() {
        handlerHolder = new HandlerUtils.HandlerHolder(this);
        receiveValue();
        if (!Utils.isEmpty(productid)) {
            swipeRefreshInit();
            popupInit();
            popupInit2();
            popupInit3();
            getListHttp();

        }
    }

    /**
     * Creates a new XutilsHttpUtil for every load; saveBomHttp sends through this same xhu, so a
     * load call must have run before any save.
     */
    private void getListHttp() {
        xhu = new XutilsHttpUtil(this, handlerHolder);
        params = new RequestParams();
        params.addQueryStringParameter("productid", productid);

        xhu.xutilsHttp("account=PINDAN_MOBILE_CLIENT&act=getBomByProductid&", "http://203.0.113.10:6013/tools/SignAPI.ashx?", params);
    }

    /**
     * Handles the load reply. On state "false" it only shows the server message; otherwise "data"
     * holds a JSON string that is parsed again, and the costs and all four lists are rebuilt from
     * it.
     */
    private void httpBackInfo(String info) {
        try {
            JSONObject jsonObject = new JSONObject(info);
            if (jsonObject.getString("state").equals("false")) {
                DialogFactory.showToast(this, jsonObject.getString("msg"));
            } else {
                JSONObject mainObject = new JSONObject(jsonObject.getString("data"));
                // An empty or "0" piece-rate value blanks both wage fields, so the save checks
                // prompt for it. Otherwise the per-productUnit value is the stored value over
                // productCount, e.g. 24 with productCount 12 gives 2.
                if (Utils.isEmpty(mainObject.getString("jijiangongzi")) || mainObject.getString("jijiangongzi").equals("0")) {
                    edit1.setText("");
                    jijiancountMax.setText("");
                } else {
                    edit1.setText(mainObject.getString("jijiangongzi"));
                    if (!Utils.isEmpty(mainObject.getString("jijiangongzi"))) {
                        jijiancountMax.setText(Utils.get2PointNum1(Double.parseDouble(mainObject.getString("jijiangongzi")) / Double.parseDouble(productCount) + ""));
                    }
                }
                if (Utils.isEmpty(mainObject.getString("shuidianfei"))) {
                    edit2.setText("");
                    shuidiancountMax.setText("");
                } else {
                    edit2.setText(mainObject.getString("shuidianfei"));
                    if (!Utils.isEmpty(mainObject.getString("shuidianfei"))) {
                        // The utility fee is divided by productCount like the wage. For
                        // example, 2 with productCount 4 gives 0.5. Unlike the wage, a stored "0"
                        // is shown as is.
                        shuidiancountMax.setText(Utils.get2PointNum1(Double.parseDouble(mainObject.getString("shuidianfei")) / Double.parseDouble(productCount) + ""));
                    }
                }
                // Clearing first makes each load replace the lists rather than add to them.
                list1.clear();
                list2.clear();
                list3.clear();
                list4.clear();
                // For each detail row, wlid becomes the id, wlcount the per-productUnit count and
                // wlcount2 the per-productUnitMax count; ftype picks the list below, and any ftype
                // other than "1" to "4" drops the row.
                JSONArray detailArray = new JSONArray(mainObject.getString("detail"));
                for (int i = 0, length = detailArray.length(); i < length; i++) {
                    client = new Entity_Client();
                    JSONObject obj = detailArray.getJSONObject(i);
                    client.setId(obj.getString("wlid"));
                    client.setName(obj.getString("name"));
                    client.setUnit1(obj.getString("unit1"));
                    client.setSelectCount(obj.getString("wlcount"));
                    client.setNum(obj.getString("wlcount2"));
                    client.setSort(obj.getString("ftype"));
                    if (obj.getString("ftype").equals("4")) {
                        list1.add(client);
                    } else if (obj.getString("ftype").equals("1")) {
                        list2.add(client);
                    } else if (obj.getString("ftype").equals("2")) {
                        list3.add(client);
                    } else if (obj.getString("ftype").equals("3")) {
                        list4.add(client);
                    }
                }
                // The passed-in material is added with selectCount and num both "0", so
                // saveBomHttp refuses to save until both counts are edited. Its ftype is a Chinese
                // kind label here rather than the numeric code used by server rows.
                if (entityAdd != null) {
                    client = new Entity_Client();
                    client.setId(entityAdd.getId());
                    client.setName(entityAdd.getName());
                    client.setUnit1(entityAdd.getUnit1());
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
                // Each noData label is shown exactly when its list is empty, then a new adapter is
                // bound to that list.
                if (list1.size() == 0) {
                    noData1.setVisibility(View.VISIBLE);
                } else {
                    noData1.setVisibility(View.GONE);
                }
                // The adapter type is the list number "1" to "4", not the server ftype; it decides
                // the row layout and which popup a row opens.
                adapter1 = new Adapter_Product(this, list1, "1");
                listView1.setAdapter(adapter1);

                if (list2.size() == 0) {
                    noData2.setVisibility(View.VISIBLE);
                } else {
                    noData2.setVisibility(View.GONE);
                }
                adapter2 = new Adapter_Product(this, list2, "2");
                listView2.setAdapter(adapter2);

                if (list3.size() == 0) {
                    noData3.setVisibility(View.VISIBLE);
                } else {
                    noData3.setVisibility(View.GONE);
                }
                adapter3 = new Adapter_Product(this, list3, "3");
                listView3.setAdapter(adapter3);

                if (list4.size() == 0) {
                    noData4.setVisibility(View.VISIBLE);
                } else {
                    noData4.setVisibility(View.GONE);
                }
                adapter4 = new Adapter_Product(this, list4, "4");
                listView4.setAdapter(adapter4);
            }
        } catch (JSONException e) {
            System.out.println(e.toString());
        }
    }

    @Override
    public void onClick(View v) {
        if (v == back) {
            Utils.hideInput(Activity_Product_Bom_List2.this, v);
            finish();
        } else if (v == addLayout1) {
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
            // Request code 0; the picked rows come back in onActivityResult with the same type
            // code.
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
            if (list1.isEmpty() && list2.isEmpty() && list3.isEmpty() && list4.isEmpty()) {
                // With no rows and a caller of "Fragment_Bom_Manager", the user may confirm
                // leaving without a BOM; any other caller gets a dialog instead.
                if (!Utils.isEmpty(src) && src.equals("Fragment_Bom_Manager")) {
                    Dialog_TiaoCenter tiaoCenter = new Dialog_TiaoCenter(this, "您确定不创建物料清单吗？");
                    tiaoCenter.setOkstr("确定");
                    tiaoCenter.setCancelstr("取消");
                    tiaoCenter.dialog();
                    tiaoCenter.setOnAlertListener(new Dialog_TiaoCenter.AlertListener1() {
                        @Override
                        public void ok() {
                            finish();
                        }

                        @Override
                        public void cancel() {

                        }
                    });
                } else {
                    DialogFactory.showDialog(Activity_Product_Bom_List2.this, "请至少选择一个选项，再提交");
                }
                return;
            }
            if (Utils.isEmpty(edit1.getText().toString())) {
                DialogFactory.showDialog(Activity_Product_Bom_List2.this, "请输入计件工资");
                return;
            }
            if (edit1.getText().toString().equals("0")) {
                DialogFactory.showDialog(Activity_Product_Bom_List2.this, "计件工资不能为0");
                return;
            }
            if (Utils.isEmpty(edit2.getText().toString())) {
                DialogFactory.showDialog(Activity_Product_Bom_List2.this, "请输入水电费");
                return;
            }
            saveBomHttp();
        } else if (v == edit1) {
            type = "1";
            Utils.toggleInput(this);
            showPop2(v, edit1.getText().toString());
        } else if (v == edit2) {
            type = "3";
            Utils.toggleInput(this);
            showPop2(v, edit2.getText().toString());
        } else if (v == shuidiancountMax) {
            type = "4";
            Utils.toggleInput(this);
            showPop2(v, shuidiancountMax.getText().toString());
        } else if (v == jijiancountMax) {
            type = "2";
            Utils.toggleInput(this);
            showPop2(v, jijiancountMax.getText().toString());
        }
    }

    /**
     * Merges the four lists, blocks the save if any row has a zero count, then posts the costs and
     * every row. The loading dialog opened here is closed in handlerMessage.
     */
    private void saveBomHttp() {
        list.clear();
        list.addAll(list1);
        list.addAll(list2);
        list.addAll(list3);
        list.addAll(list4);
        boolean isZero = false;
        // Only rows whose two counts are both non-empty are checked; a row whose selectCount or
        // num is exactly "0" stops the save, e.g. selectCount "2" with num "0".
        for (int i = 0; i < list.size(); i++) {
            if (!Utils.isEmpty(list.get(i).getSelectCount()) && !Utils.isEmpty(list.get(i).getNum())) {
                if (list.get(i).getSelectCount().equals("0") || list.get(i).getNum().equals("0")) {
                    isZero = true;
                    break;
                }
            }
        }
        if (isZero) {
            DialogFactory.showToastLong(this, "相关物料规格数量不能等于0,请检查");
            return;
        }
        dialog = DialogFactory.loadDialogBlack(this, getString(R.string.isSaveing));
        params = new RequestParams();
        // The current user id is sent both as userid and as createid.
        params.addQueryStringParameter("userid", UserData.UserId(this));
        params.addQueryStringParameter("comid", UserData.CompanyId(this));
        params.addQueryStringParameter("createid", UserData.UserId(this));
        params.addQueryStringParameter("productid", productid);
        params.addQueryStringParameter("jijiangongzi", edit1.getText().toString());
        params.addQueryStringParameter("shuidianfei", edit2.getText().toString());
        String bomdetail = "";
        // Each row becomes id_selectCount_num and rows are comma-joined with the last comma cut
        // off, e.g. rows A(2, 24) and B(0.5, 6) give "A_2_24,B_0.5_6".
        for (int i = 0; i < list.size(); i++) {
            bomdetail += list.get(i).getId() + "_" + list.get(i).getSelectCount() + "_" + list.get(i).getNum() + ",";
        }
        if (!Utils.isEmpty(bomdetail)) {
            bomdetail = bomdetail.substring(0, bomdetail.length() - 1);
        }
        params.addQueryStringParameter("bomdetail", bomdetail);
        if (!Utils.isEmpty(states)) {
            params.addQueryStringParameter("sh", states);
        }
        // handlerMessage routes code 203 to saveBackInfo.
        xhu.xutilsHttp_3("account=PINDAN_MOBILE_CLIENT&act=Save_Bom&", "http://203.0.113.10:6013/tools/SignAPI.ashx?", params);
    }

    /**
     * Shows the server message whether the save succeeded or not, and finishes only on success.
     */
    private void saveBackInfo(String info) {
        try {
            JSONObject jsonObject = new JSONObject(info);
            String state = jsonObject.getString("state");
            DialogFactory.showToast(this, jsonObject.getString("msg"));
            if (state.equals("false")) {
                return;
            }
            // Without bom_youxian, a caller of "Fragment_Bom_Manager" gets result code 1 with pos
            // and the four list sizes; any other caller just finishes. With bom_youxian the result
            // code is 4 with pos.
            if (entityYouXian == null) {
                if (!Utils.isEmpty(src) && src.equals("Fragment_Bom_Manager")) {
                    Intent intent = new Intent();
                    intent.putExtra("pos", pos);
                    // The sizes are comma-joined in list1 to list4 order, e.g. 2, 0, 3 and 1 rows
                    // give "2,0,3,1".
                    intent.putExtra("size", list1.size() + "," + list2.size() + "," + list3.size() + "," + list4.size());
                    setResult(1, intent);
                }
                finish();
            } else {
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
        xhu = new XutilsHttpUtil(this, handlerHolder);
        params = new RequestParams();
        params.addQueryStringParameter("comid", UserData.CompanyId(this));
        params.addQueryStringParameter("userid", UserData.UserId(this));
        params.addQueryStringParameter("quehuoid", entityYouXian.getId());
        params.addQueryStringParameter("productid", entityYouXian.getProductids());
    }

    /**
     * Handles code 202 replies: shows the server message and, on success, finishes with result
     * code 4 and pos, like the bom_youxian save path.
     */
    private void confirmBackInfo(String info) {
        try {
            JSONObject jsonObject = new JSONObject(info);
            String state = jsonObject.getString("state");
            DialogFactory.showToastLong(this, jsonObject.getString("msg"));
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

    /**
     * Builds the row popup used by showPop, which the adapter opens for list types "1" and "4".
     * Its field takes digits only, so the Integer.parseInt calls in its save handler get whole
     * numbers.
     */
    private void popupInit() {
        View popView = LayoutInflater.from(Activity_Product_Bom_List2.this).inflate(R.layout.dialog_order_change_price, null);
        changeEditPop = (EditText) popView.findViewById(R.id.minPrice);
        minUnit = (TextView) popView.findViewById(R.id.minUnit);
        changeEditPop.setInputType(InputType.TYPE_CLASS_NUMBER);
        nameLayout1 = (LinearLayout) popView.findViewById(R.id.nameLayout);
        productname1 = (TextView) popView.findViewById(R.id.productname);
        nameLayout1.setVisibility(View.VISIBLE);
        Utils.setPoint(changeEditPop, 2);
        savePop = (TextView) popView.findViewById(R.id.save);
        popupWindow = new PopupWindow(popView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // A color of 0 is fully transparent, so only the inflated layout is visible.
        popupWindow.setBackgroundDrawable(new ColorDrawable(00000000));
        popupWindow.setFocusable(true);
        popupWindow.setOutsideTouchable(true);
        popupWindow.setInputMethodMode(PopupWindow.INPUT_METHOD_NEEDED);
        popupWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        popupWindow.update();
        savePop.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Rejects text that is empty or exactly "0" after trimming, keeping the popup open
                // with a toast.
                if (!Utils.isEmpty(changeEditPop.getText().toString().trim()) && !changeEditPop.getText().toString().trim().equals("0")) {
                    // Editing the per-productUnit count recomputes num as count times
                    // productCount, e.g. 2 with productCount 12 gives "24".
                    if (changeType.equals("count")) {
                        if (clickType.equals("1")) {
                            list1.get(currentPos).setSelectCount(changeEditPop.getText().toString());
                            list1.get(currentPos).setNum(Integer.parseInt(list1.get(currentPos).getSelectCount()) * Integer.parseInt(productCount) + "");
                        } else if (clickType.equals("2")) {
                            list2.get(currentPos).setSelectCount(Utils.getPoint2Num(changeEditPop.getText().toString()));
                            list2.get(currentPos).setNum(Integer.parseInt(list2.get(currentPos).getSelectCount()) * Integer.parseInt(productCount) + "");
                        } else if (clickType.equals("3")) {
                            list3.get(currentPos).setSelectCount(changeEditPop.getText().toString());
                            list3.get(currentPos).setNum(Integer.parseInt(list3.get(currentPos).getSelectCount()) * Integer.parseInt(productCount) + "");
                        } else if (clickType.equals("4")) {
                            list4.get(currentPos).setSelectCount(changeEditPop.getText().toString());
                            list4.get(currentPos).setNum(Integer.parseInt(list4.get(currentPos).getSelectCount()) * Integer.parseInt(productCount) + "");
                        }
                    } else if (changeType.equals("countMax")) {
                        if (clickType.equals("1")) {
                            list1.get(currentPos).setNum(changeEditPop.getText().toString());
                            list1.get(currentPos).setSelectCount(Utils.getPoint2Num(Utils.formatComma2BigDecimal(
                                    Double.parseDouble(list1.get(currentPos).getNum()) / Integer.parseInt(productCount), 6) + ""));
                        } else if (clickType.equals("2")) {
                            list2.get(currentPos).setNum(changeEditPop.getText().toString());
                            if (list2.get(currentPos).getSelectCount().equals("0")) {
                                list2.get(currentPos).setSelectCount(Integer.parseInt(list2.get(currentPos).getSelectCount()) * Integer.parseInt(productCount) + "");
                            }
                        } else if (clickType.equals("3")) {
                            list3.get(currentPos).setNum(changeEditPop.getText().toString());
                            if (list3.get(currentPos).getSelectCount().equals("0")) {
                                list3.get(currentPos).setSelectCount(Integer.parseInt(list3.get(currentPos).getSelectCount()) * Integer.parseInt(productCount) + "");
                            }
                        } else if (clickType.equals("4")) {
                            list4.get(currentPos).setNum(changeEditPop.getText().toString());
                            list4.get(currentPos).setSelectCount(Utils.getPoint2Num(Utils.formatComma2BigDecimal(
                                    Double.parseDouble(list4.get(currentPos).getNum()) / Integer.parseInt(productCount), 6) + ""));
                        }
                    }
                    // Only the adapter of the edited list is told to redraw.
                    if (clickType.equals("1")) {
                        adapter1.notifyDataSetChanged();
                    } else if (clickType.equals("2")) {
                        adapter2.notifyDataSetChanged();
                    } else if (clickType.equals("3")) {
                        adapter3.notifyDataSetChanged();
                    } else if (clickType.equals("4")) {
                        adapter4.notifyDataSetChanged();
                    }
                    // The keyboard is hidden before the popup is dismissed.
                    Utils.hideInput(Activity_Product_Bom_List2.this, v);
                    popupWindow.dismiss();
                } else {
                    DialogFactory.showToast(Activity_Product_Bom_List2.this, "请填写大于0的数量");
                }
            }
        });
    }

    /**
     * Builds the row popup used by showPop3, which the adapter opens for list types "2" and "3".
     * Its field accepts digits and a dot, so its save handler parses those lists' values with
     * Double rather than Integer.
     */
    private void popupInit3() {
        View popView = LayoutInflater.from(Activity_Product_Bom_List2.this).inflate(R.layout.dialog_order_change_price, null);
        changeEditPop3 = (EditText) popView.findViewById(R.id.minPrice);
        minUnit3 = (TextView) popView.findViewById(R.id.minUnit);
        nameLayout = (LinearLayout) popView.findViewById(R.id.nameLayout);
        productname3 = (TextView) popView.findViewById(R.id.productname);
        nameLayout.setVisibility(View.VISIBLE);
        changeEditPop3.setKeyListener(DigitsKeyListener.getInstance("0123456789."));
        Utils.setPoint(changeEditPop3, 6);
        savePop3 = (TextView) popView.findViewById(R.id.save);
        popupWindow3 = new PopupWindow(popView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        popupWindow3.setBackgroundDrawable(new ColorDrawable(00000000));
        popupWindow3.setFocusable(true);
        popupWindow3.setOutsideTouchable(true);
        popupWindow3.setInputMethodMode(PopupWindow.INPUT_METHOD_NEEDED);
        popupWindow3.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        popupWindow3.update();
        savePop3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Same rule as the integer popup: trimmed text must be neither empty nor exactly
                // "0".
                if (!Utils.isEmpty(changeEditPop3.getText().toString().trim()) && !changeEditPop3.getText().toString().trim().equals("0")) {
                    if (changeType.equals("count")) {
                        if (clickType.equals("1")) {
                            list1.get(currentPos).setSelectCount(changeEditPop3.getText().toString());
                            list1.get(currentPos).setNum(Integer.parseInt(list1.get(currentPos).getSelectCount()) * Integer.parseInt(productCount) + "");
                        } else if (clickType.equals("2")) {
                            // For list2 and list3 the count may be fractional; num is count times
                            // productCount, e.g. 0.25 with productCount 12 gives 3.0 before
                            // formatting.
                            list2.get(currentPos).setSelectCount(changeEditPop3.getText().toString());
                            list2.get(currentPos).setNum(Utils.getPoint2Num(Utils.formatComma2BigDecimal(
                                    Double.parseDouble(list2.get(currentPos).getSelectCount()) * Integer.parseInt(productCount), 6) + ""));
                        } else if (clickType.equals("3")) {
                            list3.get(currentPos).setSelectCount(changeEditPop3.getText().toString());
                            list3.get(currentPos).setNum(Utils.getPoint2Num(Utils.formatComma2BigDecimal(
                                    Double.parseDouble(list3.get(currentPos).getSelectCount()) * Integer.parseInt(productCount), 6) + ""));
                        } else if (clickType.equals("4")) {
                            list4.get(currentPos).setSelectCount(changeEditPop3.getText().toString());
                            list4.get(currentPos).setNum(Integer.parseInt(list4.get(currentPos).getSelectCount()) * Integer.parseInt(productCount) + "");
                        }
                    } else if (changeType.equals("countMax")) {
                        if (clickType.equals("1")) {
                            list1.get(currentPos).setNum(changeEditPop3.getText().toString());
                            if (list1.get(currentPos).getSelectCount().equals("0")) {
                                list1.get(currentPos).setSelectCount(Integer.parseInt(list1.get(currentPos).getSelectCount()) * Integer.parseInt(productCount) + "");
                            }
                        } else if (clickType.equals("2")) {
                            // For list2 and list3 an edited num yields selectCount as num over
                            // productCount, e.g. 3 with productCount 12 gives 0.25 before
                            // formatting.
                            list2.get(currentPos).setNum(changeEditPop3.getText().toString());
                            list2.get(currentPos).setSelectCount(Utils.getPoint2Num(Utils.formatComma2BigDecimal(
                                    Double.parseDouble(list2.get(currentPos).getNum()) / Integer.parseInt(productCount), 6) + ""));
                        } else if (clickType.equals("3")) {
                            list3.get(currentPos).setNum(changeEditPop3.getText().toString());
                            list3.get(currentPos).setSelectCount(Utils.getPoint2Num(Utils.formatComma2BigDecimal(
                                    Double.parseDouble(list3.get(currentPos).getNum()) / Integer.parseInt(productCount), 6) + ""));
                        } else if (clickType.equals("4")) {
                            list4.get(currentPos).setNum(changeEditPop3.getText().toString());
                            if (list4.get(currentPos).getSelectCount().equals("0")) {
                                list4.get(currentPos).setSelectCount(Integer.parseInt(list4.get(currentPos).getSelectCount()) * Integer.parseInt(productCount) + "");
                            }
                        }
                    }
                    // Redraws only the adapter that clickType names, as in the integer popup.
                    if (clickType.equals("1")) {
                        adapter1.notifyDataSetChanged();
                    } else if (clickType.equals("2")) {
                        adapter2.notifyDataSetChanged();
                    } else if (clickType.equals("3")) {
                        adapter3.notifyDataSetChanged();
                    } else if (clickType.equals("4")) {
                        adapter4.notifyDataSetChanged();
                    }
                    Utils.hideInput(Activity_Product_Bom_List2.this, v);
                    popupWindow3.dismiss();
                } else {
                    DialogFactory.showToast(Activity_Product_Bom_List2.this, "请填写大于0的数量");
                }
            }
        });
    }

    /**
     * Fills the integer popup's unit label and material name from the row at currentPos, with the
     * unit per productUnit for "count" and per productUnitMax for "countMax", then shows it at the
     * bottom of the window.
     */
    private void showPop(View view, String select) {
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
        popupWindow.showAtLocation(view, Gravity.BOTTOM, 0, 0);
        changeEditPop.requestFocus();
        // A stored "0" opens as an empty field so the user types a fresh value; the cursor is then
        // put at the end of any shown text.
        if (select.equals("0")) {
            changeEditPop.setText("");
        } else {
            changeEditPop.setText(select);
        }
        changeEditPop.setSelection(changeEditPop.getText().toString().length());
    }

    /**
     * Same as showPop but for the decimal popup popupWindow3, used by list types "2" and "3".
     */
    private void showPop3(View view, String select) {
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
        popupWindow3.showAtLocation(view, Gravity.BOTTOM, 0, 0);
        // As in showPop, "0" is shown as blank and the cursor goes to the end.
        if (select.equals("0")) {
            changeEditPop3.setText("");
        } else {
            changeEditPop3.setText(select);
        }
        changeEditPop3.setSelection(changeEditPop3.getText().toString().length());
    }

    /**
     * Receives every HTTP reply. Any message, a save reply included, stops the refresh spinner,
     * and each known code closes the loading dialog; other codes change nothing else.
     */
    @Override
    public void handlerMessage(Message msg) {
        // After onDestroy ispay is false, so replies still in flight touch no views.
        if(ispay){
            swipeRefreshLayout.setRefreshing(false);
            switch (msg.what) {
                // Code 200 carries the BOM load reply.
                case 200:
                    DialogFactory.dialogDismiss(Activity_Product_Bom_List2.this, dialog);
                    httpBackInfo(msg.obj.toString());
                    break;
                case 202:
                    DialogFactory.dialogDismiss(Activity_Product_Bom_List2.this, dialog);
                    confirmBackInfo(msg.obj.toString());
                    break;
                // The loading dialog is dismissed before the save reply is handled.
                case 203:
                    DialogFactory.dialogDismiss(Activity_Product_Bom_List2.this, dialog);
                    saveBackInfo(msg.obj.toString());
                    break;
                // Code 404 shows the network error text instead of parsing a reply.
                case 404:
                    DialogFactory.dialogDismiss(Activity_Product_Bom_List2.this, dialog);
                    DialogFactory.showToast(this, getResources().getString(R.string.internet_less));
                    break;
            }
        }
    }

    /**
     * Merges rows picked in Activity_Bom_List. Only resultCode 0 with data is used; "data" holds
     * the picked rows and "type" the ftype code that picks the target list.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (data != null) {
            if (resultCode == 0) {
                ArrayList<Entity_Client> list = (ArrayList<Entity_Client>) data.getSerializableExtra("data");
                String type = data.getStringExtra("type");
                if (list.size() > 0) {
                    if (type.equals("4")) {
                        // Picked rows whose id is already in the target list are removed before
                        // the rest are appended.
                        for (int i = 0; i < list1.size(); i++) {
                            for (int j = 0; j < list.size(); j++) {
                                if (list.get(j).getId().equals(list1.get(i).getId())) {
                                    list.remove(j);
                                }
                            }
                        }
                        list1.addAll(list);
                        // If no load has bound an adapter yet, one is created here so the merged
                        // rows still show.
                        if (adapter1 == null) {
                            adapter1 = new Adapter_Product(this, list1, "1");
                            listView1.setAdapter(adapter1);
                        }
                        adapter1.notifyDataSetChanged();
                    } else if (type.equals("1")) {
                        for (int i = 0; i < list2.size(); i++) {
                            for (int j = 0; j < list.size(); j++) {
                                if (list.get(j).getId().equals(list2.get(i).getId())) {
                                    list.remove(j);
                                }
                            }
                        }
                        list2.addAll(list);
                        if (adapter2 == null) {
                            adapter2 = new Adapter_Product(this, list2, "2");
                            listView2.setAdapter(adapter2);
                        }
                        adapter2.notifyDataSetChanged();
                    } else if (type.equals("2")) {
                        for (int i = 0; i < list3.size(); i++) {
                            for (int j = 0; j < list.size(); j++) {
                                if (list.get(j).getId().equals(list3.get(i).getId())) {
                                    list.remove(j);
                                }
                            }
                        }
                        list3.addAll(list);
                        if (adapter3 == null) {
                            adapter3 = new Adapter_Product(this, list3, "3");
                            listView3.setAdapter(adapter3);
                        }
                        adapter3.notifyDataSetChanged();
                    } else if (type.equals("3")) {
                        for (int i = 0; i < list4.size(); i++) {
                            for (int j = 0; j < list.size(); j++) {
                                if (list.get(j).getId().equals(list4.get(i).getId())) {
                                    list.remove(j);
                                }
                            }
                        }
                        list4.addAll(list);
                        if (adapter4 == null) {
                            adapter4 = new Adapter_Product(this, list4, "4");
                            listView4.setAdapter(adapter4);
                        }
                        adapter4.notifyDataSetChanged();
                    }
                }
            }
        }
    }

    /**
     * Only records the row; editing starts from the count cells inside the row.
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        currentPos = position;
    }

    /**
     * Long press asks before deleting the row from whichever list view was pressed. currentPos is
     * read when ok is tapped, not when the dialog opens.
     */
    @Override
    public boolean onItemLongClick(final AdapterView<?> parent, View view, int position, long id) {
        currentPos = position;
        Dialog_Center dialog_center = new Dialog_Center(Activity_Product_Bom_List2.this, "确定删除吗？");
        dialog_center.dialog();
        dialog_center.setOnAlertListener(new Dialog_Center.AlertListener() {
            @Override
            public void ok() {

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
            }
        });
        // Returning true consumes the long press so the item click is not also delivered.
        return true;
    }

    /**
     * Inner class, so it reads the activity's units and writes its clickType, changeType and
     * currentPos. It keeps the list it is given, so changes made to listN show after
     * notifyDataSetChanged.
     */
    public class Adapter_Product extends BaseAdapter {
        private List<Entity_Client> list;
        private Context context;
        /**
         * List number "1" to "4"; types "2" and "3" use the spec layout and the decimal popup,
         * types "1" and "4" the plain layout and the integer popup.
         */
        private String type;

        public Adapter_Product(Context context, List<Entity_Client> listData, String type) {
            this.context = context;
            this.list = listData;
            this.type = type;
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
            // The position doubles as the id.
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            final ViewHolder viewHolder;

            // Only new views are inflated and given a holder; recycled views reuse the holder
            // stored in their tag.
            if (convertView == null) {
                if (type.equals("2") || type.equals("3")) {
                    convertView = LayoutInflater.from(context).inflate(R.layout.adapter_product_bom_list2, null);
                } else if (type.equals("1") || type.equals("4")) {
                    convertView = LayoutInflater.from(context).inflate(R.layout.adapter_product_bom_list, null);
                }
                viewHolder = new ViewHolder();
                viewHolder.name = (TextView) convertView.findViewById(R.id.name);
                viewHolder.unit = (TextView) convertView.findViewById(R.id.unit);
                viewHolder.count = (TextView) convertView.findViewById(R.id.count);
                viewHolder.unitMax = (TextView) convertView.findViewById(R.id.unitMax);
                viewHolder.countMax = (TextView) convertView.findViewById(R.id.countMax);
                viewHolder.bomguige = (TextView) convertView.findViewById(R.id.bomguige);
                convertView.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) convertView.getTag();
            }
            viewHolder.name.setText(list.get(position).getName());
            viewHolder.count.setText(list.get(position).getSelectCount());
            viewHolder.unit.setText(list.get(position).getUnit1() + "/" + productUnit);
            viewHolder.countMax.setText(list.get(position).getNum());
            viewHolder.unitMax.setText(list.get(position).getUnit1() + "/" + productUnitMax);
            // Only the spec layout shows the guige text.
            if (type.equals("2") || type.equals("3")) {
                viewHolder.bomguige.setText(list.get(position).getGuige());
            }
            // The shared fields are set before the popup opens because its save handler later uses
            // them to find the row and the list to change.
            viewHolder.count.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (type.equals("2") || type.equals("3")) {
                        clickType = type;
                        changeType = "count";
                        currentPos = position;
                        Utils.toggleInput(context);
                        showPop3(v, list.get(position).getSelectCount());
                    } else if (type.equals("1") || type.equals("4")) {
                        clickType = type;
                        changeType = "count";
                        currentPos = position;
                        Utils.toggleInput(context);
                        showPop(v, list.get(position).getSelectCount());
                    }
                }
            });
            // Same as the count cell, but opens the popup on the row's per-productUnitMax num.
            viewHolder.countMax.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (type.equals("2") || type.equals("3")) {
                        clickType = type;
                        changeType = "countMax";
                        currentPos = position;
                        Utils.toggleInput(context);
                        showPop3(v, list.get(position).getNum());
                    } else if (type.equals("1") || type.equals("4")) {
                        clickType = type;
                        changeType = "countMax";
                        currentPos = position;
                        Utils.toggleInput(context);
                        showPop(v, list.get(position).getNum());
                    }
                }
            });
            return convertView;
        }

        /**
         * Caches the row's views so recycled rows skip findViewById.
         */
        private class ViewHolder {
            private TextView unitMax;
            private TextView countMax;
            private TextView name;
            private TextView unit;
            private TextView count;
            private TextView bomguige;
        }
    }

    /**
     * Builds the single popup used for all four cost fields; its field takes digits and a dot, and
     * type says on save which field pair to update.
     */
    private void popupInit2() {
        View popView = LayoutInflater.from(Activity_Product_Bom_List2.this).inflate(R.layout.dialog_order_change_price, null);
        changeEditPop2 = (EditText) popView.findViewById(R.id.minPrice);
        typename = (TextView) popView.findViewById(R.id.typename);
        minUnit2 = (TextView) popView.findViewById(R.id.minUnit);
        changeEditPop2.setKeyListener(DigitsKeyListener.getInstance("0123456789."));
        Utils.setPoint(changeEditPop2, 2);
        typename.setVisibility(View.VISIBLE);
        savePop2 = (TextView) popView.findViewById(R.id.save);
        popupWindow2 = new PopupWindow(popView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        popupWindow2.setBackgroundDrawable(new ColorDrawable(00000000));
        popupWindow2.setFocusable(true);
        popupWindow2.setOutsideTouchable(true);
        popupWindow2.setInputMethodMode(PopupWindow.INPUT_METHOD_NEEDED);
        popupWindow2.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        popupWindow2.update();
        savePop2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The wage must be non-empty and not numerically zero, so "0.00" is refused too.
                // edit1 takes the input and jijiancountMax the input over productCount, e.g. 24
                // with productCount 12 gives 2.
                if (type.equals("1")) {
                    if (Utils.isEmpty(changeEditPop2.getText().toString()) || Double.parseDouble(changeEditPop2.getText().toString()) == 0) {
                        DialogFactory.showDialog(Activity_Product_Bom_List2.this, "计件工资不能为空且不能为0，请重新输入");
                        return;
                    }
                    edit1.setText(changeEditPop2.getText().toString());
                    jijiancountMax.setText(Utils.get2PointNum1(Double.parseDouble(changeEditPop2.getText().toString()) / Double.parseDouble(productCount) + ""));
                } else if (type.equals("2")) {
                    if (Utils.isEmpty(changeEditPop2.getText().toString()) || Double.parseDouble(changeEditPop2.getText().toString()) == 0) {
                        DialogFactory.showDialog(Activity_Product_Bom_List2.this, "计件工资不能为空且不能为0，请重新输入");
                        return;
                    }
                    jijiancountMax.setText(changeEditPop2.getText().toString());
                    edit1.setText(Utils.get2PointNum1(Double.parseDouble(changeEditPop2.getText().toString()) * Double.parseDouble(productCount) + ""));
                } else if (type.equals("3")) {
                    // The utility fee only has to be non-empty, so zero is accepted here as it is
                    // in the save checks.
                    if (Utils.isEmpty(changeEditPop2.getText().toString())) {
                        DialogFactory.showDialog(Activity_Product_Bom_List2.this, "水电费不能为空，请重新输入");
                        return;
                    }
                    edit2.setText(changeEditPop2.getText().toString());
                    // For example, 2 entered with productCount 4 shows 0.5 in the per-productUnit
                    // field.
                    shuidiancountMax.setText(Utils.get2PointNum1(Double.parseDouble(changeEditPop2.getText().toString()) / Double.parseDouble(productCount) + ""));
                } else if (type.equals("4")) {
                    if (Utils.isEmpty(changeEditPop2.getText().toString())) {
                        DialogFactory.showDialog(Activity_Product_Bom_List2.this, "水电费不能为空，请重新输入");
                        return;
                    }
                    // Reverse of type "3": the per-productUnit fee times productCount fills edit2,
                    // e.g. 0.5 with productCount 4 gives 2.
                    shuidiancountMax.setText(changeEditPop2.getText().toString());
                    edit2.setText(Utils.get2PointNum1(Double.parseDouble(changeEditPop2.getText().toString()) * Double.parseDouble(productCount) + ""));
                }
                Utils.hideInput(Activity_Product_Bom_List2.this, v);
                popupWindow2.dismiss();
            }
        });
    }

    /**
     * Types "1" and "3" are labelled per productUnitMax and types "2" and "4" per productUnit,
     * matching the fields they edit; "0" opens as an empty field.
     */
    private void showPop2(View view, String select) {
        if (type.equals("1")) {
            minUnit2.setText("元/" + productUnitMax);
            typename.setText("计件工资:");
        } else if (type.equals("2")) {
            minUnit2.setText("元/" + productUnit);
            typename.setText("计件工资:");
        } else if (type.equals("3")) {
            minUnit2.setText("元/" + productUnitMax);
            typename.setText("水电费:");
        } else if (type.equals("4")) {
            minUnit2.setText("元/" + productUnit);
            typename.setText("水电费:");
        }
        popupWindow2.showAtLocation(view, Gravity.BOTTOM, 0, 0);
        if (select.equals("0")) {
            changeEditPop2.setText("");
        } else {
            changeEditPop2.setText(select);
        }
        changeEditPop2.setSelection(changeEditPop2.getText().toString().length());
    }

    /**
     * Drops queued handler messages, makes handlerMessage ignore any late reply through ispay, and
     * ends the HTTP helper.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (handlerHolder != null) {
            handlerHolder.removeCallbacksAndMessages(null);
        }
        ispay = false;
        if (xhu != null) {
            xhu.httpFinish();
        }
    }
}
