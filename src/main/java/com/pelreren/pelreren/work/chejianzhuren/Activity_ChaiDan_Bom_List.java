/*
 * Shows how much of each material one product breaks down into, and lets the user adjust the used
 * amounts and save them. initDate reads the launching extras and then fetches the product's
 * material list. The JSON reply arrives through handlerMessage, and httpBackInfo sorts each entry
 * by ftype into four lists, each shown by its own Adapter_Product in its own ListView. Tapping a
 * count cell records the list, the field and the row in clickType, changeType and currentPos;
 * showPop opens the shared popup, and its save button reads those same fields to edit that row and
 * recompute the paired unit. Save flattens the four lists into one detail string for the server,
 * and a success reply finishes the screen with result code 4 and the incoming pos.
 */
package com.pelreren.pelreren.work.chejianzhuren;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Message;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.InputType;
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
import com.pelreren.pelreren.utils.HandlerUtils;
import com.pelreren.pelreren.utils.Utils;
import com.pelreren.pelreren.utils.XutilsHttpUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The activity is its own click, item-click and item-long-click listener, and also the
 * HandlerHolder's message listener, so every network reply comes back into handlerMessage.
 */
public class Activity_ChaiDan_Bom_List extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener, AdapterView.OnItemLongClickListener, HandlerUtils.OnReceiveMessageListener {

    private ImageView back;
    private TextView save;
    private RequestParams params;
    private XutilsHttpUtil xhu = null;
    private String orderid;
    /**
     * Filled from the launching extras in receiveValue. pcount is the quantity that each
     * material's per-unit usage is multiplied by in httpBackInfo.
     */
    private String productid, productname, productUnit, productUnitMax, productCount, pcount, unit3;
    private TextView titleName, detail1, detail2, detail3, detail4;
    /**
     * clickType holds the adapter type ("1" to "4") of the tapped row and changeType holds "count"
     * or "countMax". They are set by the cell click listeners and read later by showPop and the
     * popup save button, so both must be set before the popup is used.
     */
    private String states = "", clickType, changeType;
    private ListView listView1, listView2, listView3, listView4;
    /**
     * Rebuilt on each save as list1 to list4 concatenated in that order; it is not shown by any
     * adapter.
     */
    private ArrayList<Entity_Client> list = new ArrayList<Entity_Client>();
    /**
     * list1 to list4 hold the semi-finished, raw, auxiliary and packaging sections (ftype "4",
     * "1", "2", "3" respectively), matching the detail1 to detail4 headings.
     */
    private ArrayList<Entity_Client> list1 = new ArrayList<Entity_Client>();
    private ArrayList<Entity_Client> list2 = new ArrayList<Entity_Client>();
    private ArrayList<Entity_Client> list3 = new ArrayList<Entity_Client>();
    private ArrayList<Entity_Client> list4 = new ArrayList<Entity_Client>();
    private Boolean xianshi = false;
    private HandlerUtils.HandlerHolder handlerHolder = null;
    private LinearLayout layout5, layout3, layout4;
    /**
     * Scratch reference reused for each parsed row in httpBackInfo; each iteration replaces it
     * with a new object.
     */
    private Entity_Client client;
    private Entity_Work entityYouXian;
    /**
     * pos is only read from extras and echoed back in the result intent so the caller knows which
     * of its rows was handled.
     */
    private String pos, src;
    private Adapter_Product adapter1, adapter2, adapter3, adapter4;
    private PopupWindow popupWindow, popupWindow2, popupWindow3;
    private TextView savePop, noData1, noData2, noData3, noData4;
    private EditText changeEditPop, changeEditPop2, changeEditPop3;
    private TextView minUnit;
    /**
     * Row index within the list chosen by clickType; the popup save button and showPop index list1
     * to list4 with it.
     */
    private int currentPos;

    @Override
    protected void setConvertView(Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.activity_chaijieproduct_bom, null);
    }

    @Override
    protected void findViewById() {
        back = (ImageView) findViewById(R.id.img_back);
        titleName = (TextView) findViewById(R.id.titleName);
        noData1 = (TextView) findViewById(R.id.noData1);
        noData2 = (TextView) findViewById(R.id.noData2);
        noData3 = (TextView) findViewById(R.id.noData3);
        noData4 = (TextView) findViewById(R.id.noData4);
        listView1 = (ListView) findViewById(R.id.listView1);
        listView2 = (ListView) findViewById(R.id.listView2);
        listView3 = (ListView) findViewById(R.id.listView3);
        listView4 = (ListView) findViewById(R.id.listView4);
        save = (TextView) findViewById(R.id.save);
        layout3 = (LinearLayout) findViewById(R.id.layout3);
        layout4 = (LinearLayout) findViewById(R.id.layout4);
        layout5 = (LinearLayout) findViewById(R.id.layout5);
        layout6 = (LinearLayout) findViewById(R.id.layout6);
        detail1 = (TextView) findViewById(R.id.detail1);
        detail2 = (TextView) findViewById(R.id.detail2);
        detail3 = (TextView) findViewById(R.id.detail3);
        detail4 = (TextView) findViewById(R.id.detail4);
        topText = (TextView) findViewById(R.id.topText);
        topText2 = (TextView) findViewById(R.id.topText2);
    }

    @Override
    protected void setListener() {
        back.setOnClickListener(this);
        save.setOnClickListener(this);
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
     * Copies the launching extras into fields and headings. The title and the four section
     * headings all append fixed text to the "name" extra.
     */
    private void receiveValue() {
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            titleName.setText(bundle.getString("name") + "清单");
            productid = bundle.getString("id");
            productname = bundle.getString("name");
            productUnit = bundle.getString("unit");
            productUnitMax = bundle.getString("unitmax");
            productCount = bundle.getString("count");
            pcount = bundle.getString("pcount");
            unit3 = bundle.getString("unit3");
            orderid = bundle.getString("orderid");
            detail1.setText(bundle.getString("name") + "包含半成品清单如下");
            detail2.setText(bundle.getString("name") + "包含原料清单如下");
            detail3.setText(bundle.getString("name") + "包含辅料清单如下");
            detail4.setText(bundle.getString("name") + "包含包材清单如下");
            // For example, unit3 "1", count "10", unit "kg" and unitmax "box" give "规格:
            // 1x10kg/box". This text is replaced below when a "bom_youxian" extra is present.
            topText.setText("规格: " + unit3 + "x" + productCount + productUnit + "/" + productUnitMax);
            topText2.setVisibility(View.VISIBLE);
            topText2.setText("数量:" + pcount + productUnit);

            if (bundle.getString("states") != null) {
                states = bundle.getString("states");
            }

            // The "bom_youxian" extra swaps the spec line for the "guige" extra and supplies pos;
            // entityYouXian is read only by confirmHttp.
            if (bundle.getSerializable("bom_youxian") != null) {
                entityYouXian = (Entity_Work) bundle.getSerializable("bom_youxian");
                pos = bundle.getString("pos");
                topText.setText("规格: " + bundle.getString("guige"));
            }

            // Only the presence of "src" is tested here; it also makes pos available for the
            // result intent.
            if (bundle.getSerializable("src") != null) {
                src = bundle.getString("src");
                pos = bundle.getString("pos");
            }
        }
    }

    private SwipeRefreshLayout swipeRefreshLayout;

    /**
     * Sets up pull-to-refresh so a swipe re-runs getListHttp. handlerMessage stops the spinner
     * when any reply arrives.
     */
    private void swipeRefreshInit() {
        swipeRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.swipeLayout);
        swipeRefreshLayout.setColorSchemeResources(R.color.common_blue);
        swipeRefreshLayout.setSize(SwipeRefreshLayout.DEFAULT);
        swipeRefreshLayout.setProgressViewEndTarget(true, 100);
        // Posted so setRefreshing runs after the layout is attached; the spinner shows while the
        // first fetch started in initDate is in flight.
        swipeRefreshLayout.post(new Runnable() {
            @Override
            public void run() {
                swipeRefreshLayout.setRefreshing(true);
            }
        });
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                getListHttp();
            }
        });
    }

    @Override
    protected void initDate() {
        // The handler must exist before any request is made, because every XutilsHttpUtil built
        // here delivers its reply through it.
        handlerHolder = new HandlerUtils.HandlerHolder(this);
        receiveValue();
        // With no product id, no refresh, no popup and no fetch are set up. The lists then stay
        // empty, no adapters are created and showPop is never reachable.
        if (!Utils.isEmpty(productid)) {
            swipeRefreshInit();
            popupInit();
            getListHttp();
        }
    }

    private void getListHttp() {
        // A new XutilsHttpUtil is built for every fetch, and the shared xhu field is replaced;
        // saveBomHttp reuses whichever instance is current.
        xhu = new XutilsHttpUtil(this, handlerHolder);
        params = new RequestParams();
        params.addQueryStringParameter("comid", UserData.CompanyId(this));
        params.addQueryStringParameter("productid", productid);
        String url = "account=PINDAN_MOBILE_CLIENT&act=GetChaijieInfoByProductid&";
        String tkUrl = "http://203.0.113.10:6013/tools/SignAPI.ashx?";
        xhu.xutilsHttp(url, tkUrl, params);
    }

    /**
     * Parses the list reply delivered as code 200. On state "false" it shows the server msg and
     * leaves the lists as they were. On success it rebuilds list1 to list4 and gives each ListView
     * a new adapter. Malformed JSON is only printed to stdout.
     */
    private void httpBackInfo(String result) {
        try {
            JSONObject json = new JSONObject(result);
            String states = json.getString("state");
            if (states.equals("false")) {
                DialogFactory.showToast(this, json.getString("msg"));
            } else {
                // Cleared before parsing so a pull-to-refresh replaces the rows instead of
                // appending duplicates.
                list1.clear();
                list2.clear();
                list3.clear();
                list4.clear();
                JSONArray array = new JSONArray(json.getString("data"));
                int length = array.length();
                // An empty data array shows a dialog and returns before any adapter is created or
                // replaced.
                if (length == 0) {
                    DialogFactory.showDialog(this, "请联系管理员设置BOM");
                    return;
                }
                for (int i = 0; i < length; i++) {
                    client = new Entity_Client();
                    JSONObject object = array.getJSONObject(i);
                    client.setId(object.getString("wlid")); // 物料id wlid
                    client.setName(object.getString("name")); // 产品名称 name
                    client.setUnit1(object.getString("unit1")); // 产品小单位 unit1
                    client.setUnit4(object.getString("unit4")); // 产品大单位 unit4
                    client.setProductcount(object.getString("wlproductcount"));  // 包装数量
                    // A zero per-unit usage sets all three amounts to "0" directly rather than
                    // computing them.
                    if (object.getString("wlcount").equals("0")) {
                        client.setSelectCount("0"); // 最小单位用量
                        client.setNum("0"); // 大单位用量
                        client.setAllcount("0");
                    } else {
                        // 生产单 = 单次用量 * 数量
                        client.setSelectCount(Utils.mul(object.getString("wlcount"), pcount));
                        // 生产用量 = 生产单 / 包装数量
                        client.setNum(Utils.div(Utils.mul(object.getString("wlcount"), pcount), object.getString("wlproductcount")));
                        // allcount starts equal to selectCount, so each row's balance (allcount
                        // minus selectCount in getView) begins at 0. For example, wlcount "2" with
                        // pcount "5" gives selectCount and allcount 10, and with wlproductcount
                        // "4" num becomes 10 / 4 = 2.5.
                        client.setAllcount(Utils.mul(object.getString("wlcount"), pcount));
                    }
                    client.setSort(object.getString("ftype"));
                    client.setGuige(object.getString("guige"));
                    // Rows whose ftype is not "4", "1", "2" or "3" fall through every branch and
                    // are dropped.
                    if (object.getString("ftype").equals("4")) {
                        list1.add(client);
                    } else if (object.getString("ftype").equals("1")) {
                        list2.add(client);

                    } else if (object.getString("ftype").equals("2")) {
                        list3.add(client);

                    } else if (object.getString("ftype").equals("3")) {
                        list4.add(client);

                    }
                }
                if (list1.size() == 0) {
                    noData1.setVisibility(View.VISIBLE);
                } else {
                    noData1.setVisibility(View.GONE);
                }
                // A section's outer layout is hidden when its list is empty.
                if (list1.isEmpty()) {
                    layout3.setVisibility(View.GONE);
                }
                // The adapter type string ("1" to "4") follows the list number, not the ftype. The
                // popup uses it to find which list to edit.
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
            }
        } catch (JSONException e) {
            // A parse failure leaves the screen as it was, with no message to the user.
            System.out.println(e.toString());
        }
    }

    /**
     * Renders one section's rows: smallest-unit usage and big-unit usage, the balance in both
     * units, and the spec. It wires the two usage cells to open the edit popup.
     */
    public class Adapter_Product extends BaseAdapter {
        private Context context;
        private List<Entity_Client> list;
        private String type;

        public Adapter_Product(Context context, List<Entity_Client> list, String type) {
            this.context = context;
            // Keeps the activity's own list, not a copy, so edits made through list1 to list4
            // appear after notifyDataSetChanged.
            this.list = list;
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
            return position;
        }

        /**
         * Reuses recycled row views through a ViewHolder kept in the view tag. Click listeners are
         * re-bound on every call so that each one captures the current position.
         */
        @Override
        public View getView(final int position, View view, ViewGroup parent) {
            ViewHolder viewHolder;
            if (view == null) {
                viewHolder = new ViewHolder();
                view = LayoutInflater.from(context).inflate(R.layout.adapter_chaijieproduct_bom_list, null);
                viewHolder.bomguige = (TextView) view.findViewById(R.id.bomguige);
                viewHolder.name = (TextView) view.findViewById(R.id.name);
                viewHolder.unit = (TextView) view.findViewById(R.id.unit);
                viewHolder.count = (TextView) view.findViewById(R.id.count);
                viewHolder.unitMax = (TextView) view.findViewById(R.id.unitMax);
                viewHolder.countMax = (TextView) view.findViewById(R.id.countMax);
                viewHolder.unit2 = (TextView) view.findViewById(R.id.unit2);
                viewHolder.count2 = (TextView) view.findViewById(R.id.count2);
                viewHolder.unitMax2 = (TextView) view.findViewById(R.id.unitMax2);
                viewHolder.countMax2 = (TextView) view.findViewById(R.id.countMax2);
                view.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) view.getTag();
            }

            viewHolder.name.setText(list.get(position).getName());
            // An empty selectCount shows a blank cell. Otherwise the value is formatted by
            // Utils.getPoint2Num.
            if (Utils.isEmpty(list.get(position).getSelectCount())) {
                viewHolder.count.setText("");
            } else {
                viewHolder.count.setText(Utils.getPoint2Num(list.get(position).getSelectCount())); // 最小单位用量(生产单)
            }

            viewHolder.unit.setText(list.get(position).getUnit1()); // 最小单位
            viewHolder.unit2.setText(list.get(position).getUnit1());

            if (Utils.isEmpty(list.get(position).getNum())) {
                viewHolder.countMax.setText("");
            } else {
                viewHolder.countMax.setText(Utils.getPoint2Num(list.get(position).getNum())); // 大单位用量
            }
            // Balance = allcount − selectCount, with null treated as zero. For example, allcount
            // 10 and an edited selectCount 8 give 2 in the smallest unit.
            String c = Utils.sub(Utils.nullToZero(list.get(position).getAllcount()), Utils.nullToZero(list.get(position).getSelectCount()));
            viewHolder.count2.setText(c); // 结余

            // A zero balance is shown as "0" without dividing. Any other balance is divided by the
            // package count, so 2 with productcount 4 shows 0.5 in the big unit.
            if (c.equals("0")) {
                viewHolder.countMax2.setText("0"); // 大单位
            } else {
                viewHolder.countMax2.setText(Utils.div(c, list.get(position).getProductcount())); // 大单位
            }

            viewHolder.unitMax.setText(list.get(position).getUnit4()); // 大单位
            viewHolder.unitMax2.setText(list.get(position).getUnit4());
            viewHolder.bomguige.setText(list.get(position).getGuige());

            // Records this adapter's type, the "count" mode and the row, then opens the popup
            // pre-filled with the smallest-unit usage. These fields must be set before showPop,
            // which reads them.
            viewHolder.count.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    clickType = type;
                    changeType = "count";
                    currentPos = position;
                    Utils.toggleInput(context);
                    showPop(v, list.get(position).getSelectCount());
                }
            });

            // Same as the count cell, but in "countMax" mode with the big-unit usage pre-filled.
            viewHolder.countMax.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    clickType = type;
                    changeType = "countMax";
                    currentPos = position;
                    Utils.toggleInput(context);
                    showPop(v, list.get(position).getNum());
                }
            });

            return view;
        }

        private class ViewHolder {
            private TextView bomguige, unit, count, unitMax, countMax, name, unit2, count2, unitMax2, countMax2;
        }

    }

    /**
     * Back hides the keyboard before finishing, and save starts the upload; other views are
     * ignored.
     */
    @Override
    public void onClick(View v) {
        if (v == back) {
            Utils.hideInput(this, v);
            finish();
        } else if (v == save) {
            saveBomHttp();
        }
    }

    /**
     * Sends every row of all four sections as one request with the order id as huishouid. The
     * reply arrives as code 203 and is handled by saveBackInfo.
     */
    private void saveBomHttp() {
        list.clear();
        list.addAll(list1);
        list.addAll(list2);
        list.addAll(list3);
        list.addAll(list4);

        // The loading dialog stays open until handlerMessage dismisses it on a 203, 202, 200 or
        // 404 message.
        dialog = DialogFactory.loadDialogBlack(this, getString(R.string.isSaveing));
        // The instance from the last fetch is reused when one exists; a new one is built only if
        // no fetch has run.
        if (xhu == null) {
            xhu = new XutilsHttpUtil(this, handlerHolder);
        }

        params = new RequestParams();
        params.addQueryStringParameter("comid", UserData.CompanyId(this));
        params.addQueryStringParameter("huishouid", orderid);
        params.addQueryStringParameter("productid", productid);
        String detail = "";
        // Each row becomes id_allcount_selectCount followed by a comma. For example, two rows give
        // "A_10_8,B_4_4," before trimming.
        for (int i = 0; i < list.size(); i++) {
            detail = detail + list.get(i).getId() + "_" + list.get(i).getAllcount() + "_" + list.get(i).getSelectCount() + ",";
        }
        // Drops the trailing comma. When all lists are empty, detail stays empty and is sent as
        // is.
        if (!Utils.isEmpty(detail)) {
            detail = detail.substring(0, detail.length() - 1);
        }
        params.addQueryStringParameter("detail", detail);
        String url = "account=PINDAN_MOBILE_CLIENT&act=Save_HuishouChaijieProduct&";
        String tkUrl = "http://203.0.113.10:6013/tools/SignAPI.ashx?";
        xhu.xutilsHttp_3(url, tkUrl, params);
    }

    /**
     * Always shows the server msg. Only a state other than "false" returns pos with result code 4
     * and closes the screen; on "false" the user stays to retry.
     */
    private void saveBackInfo(String result) {
        try {
            JSONObject json = new JSONObject(result);
            String states = json.getString("state");
            String msg = json.getString("msg");
            DialogFactory.showToast(this, msg);
            if (states.equals("false")) {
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
     * Handles the code 202 reply in the same way as saveBackInfo, but shows the message as a long
     * toast.
     */
    private void confirmBackInfo(String result) {
        try {
            JSONObject json = new JSONObject(result);
            String states = json.getString("state");
            String msg = json.getString("msg");
            DialogFactory.showToastLong(this, msg);
            if (states.equals("false")) {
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

    // 物品拆解数量弹框
    private void popupInit() {
        // Builds the single popup shared by every section and both modes. It must run before
        // showPop, which uses popupWindow, minUnit and productname1 created here.
        View contentView = LayoutInflater.from(this).inflate(R.layout.dialog_order_change_price, null);
        changeEditPop = (EditText) contentView.findViewById(R.id.minPrice);
        minUnit = (TextView) contentView.findViewById(R.id.minUnit);
        changeEditPop.setInputType(InputType.TYPE_CLASS_NUMBER);
        nameLayout1 = (LinearLayout) contentView.findViewById(R.id.nameLayout);
        productname1 = (TextView) contentView.findViewById(R.id.productname);
        nameLayout1.setVisibility(View.VISIBLE);
        Utils.setPoint(changeEditPop, 0);
        savePop = (TextView) contentView.findViewById(R.id.save);
        popupWindow = new PopupWindow(contentView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        popupWindow.setBackgroundDrawable(new ColorDrawable(0x00000000)); // 要为popWindow设置一个背景才有效
        popupWindow.setFocusable(true);
        // Focusable plus outside-touchable lets the EditText take keyboard input and lets a tap
        // outside dismiss the popup without saving.
        popupWindow.setOutsideTouchable(true);
        popupWindow.setInputMethodMode(PopupWindow.INPUT_METHOD_NEEDED); // 设置要求输入法可用
        popupWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE); // 设置软键盘显示方式为调整界面来适应软键盘
        popupWindow.update(); // 刷新状态
        savePop.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Blank input is rejected before any parsing, so Double.parseDouble below never
                // receives an empty string.
                if (Utils.isEmpty(changeEditPop.getText().toString().trim())) {
                    DialogFactory.showToast(Activity_ChaiDan_Bom_List.this, "填写数量不能为空");
                    return;
                }
                // 最小单位用量 计算 大单位用量
                if (changeType.equals("count")) {
                    // In count mode the entry may not exceed allcount, because the balance
                    // allcount − selectCount would go below zero. The big-unit value is then
                    // derived as entry / productcount. For example, allcount 10 and productcount 4
                    // allow up to 10, and entering 8 stores num 2.
                    if (clickType.equals("1")) {
                        // 判断损耗数量是否为负数
                        if (Double.parseDouble(changeEditPop.getText().toString()) > Double.parseDouble(list1.get(currentPos).getAllcount())) {
                            DialogFactory.showDialog(Activity_ChaiDan_Bom_List.this, "损耗数量不能为负数");
                            return;
                        }
                        list1.get(currentPos).setSelectCount(changeEditPop.getText().toString());
                        list1.get(currentPos).setNum(Utils.div(changeEditPop.getText().toString(), list1.get(currentPos).getProductcount()));
                    } else if (clickType.equals("4")) {
                        // 判断损耗数量是否为负数
                        if (Double.parseDouble(changeEditPop.getText().toString()) > Double.parseDouble(list4.get(currentPos).getAllcount())) {
                            DialogFactory.showDialog(Activity_ChaiDan_Bom_List.this, "损耗数量不能为负数");
                            return;
                        }
                        list4.get(currentPos).setSelectCount(changeEditPop.getText().toString());
                        list4.get(currentPos).setNum(Utils.div(changeEditPop.getText().toString(), list4.get(currentPos).getProductcount()));
                    } else if (clickType.equals("3")) {
                        // 判断损耗数量是否为负数
                        if (Double.parseDouble(changeEditPop.getText().toString()) > Double.parseDouble(list3.get(currentPos).getAllcount())) {
                            DialogFactory.showDialog(Activity_ChaiDan_Bom_List.this, "损耗数量不能为负数");
                            return;
                        }
                        list3.get(currentPos).setSelectCount(changeEditPop.getText().toString());
                        list3.get(currentPos).setNum(Utils.div(changeEditPop.getText().toString(), list3.get(currentPos).getProductcount()));
                    } else if (clickType.equals("2")) {
                        // 判断损耗数量是否为负数
                        if (Double.parseDouble(changeEditPop.getText().toString()) > Double.parseDouble(list2.get(currentPos).getAllcount())) {
                            DialogFactory.showDialog(Activity_ChaiDan_Bom_List.this, "损耗数量不能为负数");
                            return;
                        }
                        list2.get(currentPos).setSelectCount(changeEditPop.getText().toString());
                        list2.get(currentPos).setNum(Utils.div(changeEditPop.getText().toString(), list2.get(currentPos).getProductcount()));
                    }
                } else if (changeType.equals("countMax")) {
                    // 大单位用量 计算 最小单位用量
                    if (clickType.equals("1")) {
                        // 判断损耗数量是否为负数
                        if (Double.parseDouble(changeEditPop.getText().toString()) > (Double.parseDouble(Utils.div(list1.get(currentPos).getAllcount(), list1.get(currentPos).getProductcount())))) {
                            DialogFactory.showDialog(Activity_ChaiDan_Bom_List.this, "损耗数量不能为负数");
                            return;
                        }
                        // In countMax mode the limit is allcount / productcount, and the smallest
                        // unit is derived as entry × productcount. For example, allcount 10 and
                        // productcount 4 allow up to 2.5, and entering 2 stores selectCount 8,
                        // leaving a balance of 2.
                        list1.get(currentPos).setNum(changeEditPop.getText().toString());
                        list1.get(currentPos).setSelectCount(Utils.mul(changeEditPop.getText().toString(), list1.get(currentPos).getProductcount()));
                    } else if (clickType.equals("4")) {
                        // 判断损耗数量是否为负数
                        if (Double.parseDouble(changeEditPop.getText().toString()) > (Double.parseDouble(Utils.div(list4.get(currentPos).getAllcount(), list4.get(currentPos).getProductcount())))) {
                            DialogFactory.showDialog(Activity_ChaiDan_Bom_List.this, "损耗数量不能为负数");
                            return;
                        }
                        list4.get(currentPos).setNum(changeEditPop.getText().toString());
                        list4.get(currentPos).setSelectCount(Utils.mul(changeEditPop.getText().toString(), list4.get(currentPos).getProductcount()));
                    } else if (clickType.equals("2")) {
                        // 判断损耗数量是否为负数
                        if (Double.parseDouble(changeEditPop.getText().toString()) > (Double.parseDouble(Utils.div(list2.get(currentPos).getAllcount(), list2.get(currentPos).getProductcount())))) {
                            DialogFactory.showDialog(Activity_ChaiDan_Bom_List.this, "损耗数量不能为负数");
                            return;
                        }
                        list2.get(currentPos).setNum(changeEditPop.getText().toString());
                        list2.get(currentPos).setSelectCount(Utils.mul(changeEditPop.getText().toString(), list2.get(currentPos).getProductcount()));
                    } else if (clickType.equals("3")) {
                        // 判断损耗数量是否为负数
                        if (Double.parseDouble(changeEditPop.getText().toString()) > (Double.parseDouble(Utils.div(list3.get(currentPos).getAllcount(), list3.get(currentPos).getProductcount())))) {
                            DialogFactory.showDialog(Activity_ChaiDan_Bom_List.this, "损耗数量不能为负数");
                            return;
                        }
                        list3.get(currentPos).setNum(changeEditPop.getText().toString());
                        list3.get(currentPos).setSelectCount(Utils.mul(changeEditPop.getText().toString(), list3.get(currentPos).getProductcount()));
                    }
                }
                // Only the adapter of the edited section is refreshed, so its count, big-unit and
                // balance cells are recomputed in getView.
                if (clickType.equals("1")) {
                    adapter1.notifyDataSetChanged();
                } else if (clickType.equals("2")) {
                    adapter2.notifyDataSetChanged();
                } else if (clickType.equals("3")) {
                    adapter3.notifyDataSetChanged();
                } else if (clickType.equals("4")) {
                    adapter4.notifyDataSetChanged();
                }
                // The keyboard is hidden before the popup is dismissed. A rejected entry returns
                // early, leaving the popup open for correction.
                Utils.hideInput(Activity_ChaiDan_Bom_List.this, v);
                popupWindow.dismiss();
            }
        });
    }

    /**
     * Labels the popup with the tapped row's name and with unit1 in count mode or unit4 in
     * countMax mode, then shows it at the bottom pre-filled with count.
     */
    private void showPop(View v, String count) {
        if (changeType.equals("count")) {
            if (clickType.equals("1")) {
                minUnit.setText(list1.get(currentPos).getUnit1());
                productname1.setText(list1.get(currentPos).getName());
            } else if (clickType.equals("2")) {
                minUnit.setText(list2.get(currentPos).getUnit1());
                productname1.setText(list2.get(currentPos).getName());
            } else if (clickType.equals("3")) {
                minUnit.setText(list3.get(currentPos).getUnit1());
                productname1.setText(list3.get(currentPos).getName());
            } else if (clickType.equals("4")) {
                minUnit.setText(list4.get(currentPos).getUnit1());
                productname1.setText(list4.get(currentPos).getName());
            }

        } else if (changeType.equals("countMax")) {
            if (clickType.equals("1")) {
                minUnit.setText(list1.get(currentPos).getUnit4());
                productname1.setText(list1.get(currentPos).getName());
            } else if (clickType.equals("2")) {
                minUnit.setText(list2.get(currentPos).getUnit4());
                productname1.setText(list2.get(currentPos).getName());
            } else if (clickType.equals("3")) {
                minUnit.setText(list3.get(currentPos).getUnit4());
                productname1.setText(list3.get(currentPos).getName());
            } else if (clickType.equals("4")) {
                minUnit.setText(list4.get(currentPos).getUnit4());
                productname1.setText(list4.get(currentPos).getName());
            }

        }
        // Showing the popup before setting the text means focus and the selection below apply to
        // the visible field.
        popupWindow.showAtLocation(v, Gravity.BOTTOM, 0, 0);
        changeEditPop.requestFocus();
        // A stored "0" is shown as an empty field, so the user types a fresh value instead of
        // editing the zero.
        if (count.equals("0")) {
            changeEditPop.setText("");
        } else {
            changeEditPop.setText(count);
        }
        // The cursor is placed at the end of the pre-filled value.
        changeEditPop.setSelection(changeEditPop.getText().toString().length());
    }

    /**
     * Created in popupInit and written by showPop for each row.
     */
    private LinearLayout nameLayout1;
    private TextView productname1;
    private LinearLayout layout6;
    private TextView topText;
    private TextView topText2;

    /**
     * Dispatches network replies by message code: 200 for the list fetch, 203 for the save, 202
     * for confirm replies and 404 for a network failure. Each case dismisses the loading dialog
     * first.
     */
    @Override
    public void handlerMessage(Message msg) {
        // Once onDestroy clears ispay, late replies are ignored, so nothing touches views of a
        // finished activity.
        if (ispay) {
            // The spinner is stopped for every message code, including unknown ones; the null
            // check covers a screen opened without a product id.
            if (swipeRefreshLayout != null) {
                swipeRefreshLayout.setRefreshing(false);
            }
            switch (msg.what) {
                case 200:
                    // 获取产品拆解信息
                    DialogFactory.dialogDismiss(this, dialog);
                    httpBackInfo(msg.obj.toString());
                    break;
                case 203:
                    // 产品拆解保存
                    DialogFactory.dialogDismiss(this, dialog);
                    saveBackInfo(msg.obj.toString());
                    break;
                // A network failure only shows a toast; lists and adapters keep their previous
                // contents.
                case 404:
                    DialogFactory.dialogDismiss(this, dialog);
                    DialogFactory.showToast(this, this.getResources().getString(R.string.internet_less));
                    break;
                case 202:
                    DialogFactory.dialogDismiss(this, dialog);
                    confirmBackInfo(msg.obj.toString());
                    break;
                default:
                    break;
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Row taps only update currentPos; editing starts from the count cells inside each row,
        // which set currentPos themselves.
        currentPos = position;
    }

    @Override
    public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
        currentPos = position;
        return true;
    }

    /**
     * Drops queued handler messages, blocks any later ones via ispay, and stops the current HTTP
     * helper if one was created.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (handlerHolder != null) {
            handlerHolder.removeCallbacksAndMessages(null);
        }
        ispay = false;
        if (xhu != null)
            xhu.httpFinish();
    }

    /**
     * Gate read by handlerMessage; it is true for the activity's whole life until onDestroy sets
     * it to false.
     */
    private boolean ispay = true;
}
