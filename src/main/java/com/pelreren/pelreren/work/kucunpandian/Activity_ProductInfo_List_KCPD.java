/*
 * Shows a paged list of products with their stock figures for stock counting, reading rows either
 * from the server or from a local product table. On start it checks a stored cache timestamp: a
 * fresh cache is read locally, otherwise getWareHousePro posts an incremental request, saves the
 * returned products locally and picks whether later pages come from the network or the table.
 * Background code only fills listTemp and sends message 20, and handlerMessage merges it into list
 * before adapterInit refreshes the view. Long presses and the add icon open Dialog_List menus that
 * route to edit, history, stock-movement and filter screens.
 */
package com.pelreren.pelreren.work.kucunpandian;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Message;
import android.support.v4.util.ArrayMap;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lidroid.xutils.http.RequestParams;
import com.pelreren.pelreren.BaseActivity;
import com.pelreren.pelreren.DataOrderAll_DataBase;
import com.pelreren.pelreren.R;
import com.pelreren.pelreren.UserData;
import com.pelreren.pelreren.entity.Entity_Sign;
import com.pelreren.pelreren.entity.Entity_WareHouse;
import com.pelreren.pelreren.entity.geendaobean.GeenDao_Product;
import com.pelreren.pelreren.entity.geendaobean.GeenDao_Time;
import com.pelreren.pelreren.main.user.Activity_Product_Center_Filter;
import com.pelreren.pelreren.utils.DialogFactory;
import com.pelreren.pelreren.utils.Dialog_List;
import com.pelreren.pelreren.utils.GeenDao_Help.GeenDao_ProductUtils;
import com.pelreren.pelreren.utils.GeenDao_Help.GeenDao_TimeUtils;
import com.pelreren.pelreren.utils.HandlerUtils;
import com.pelreren.pelreren.utils.OKHttpUtils;
import com.pelreren.pelreren.utils.PullRefreshAndLoadMoreListView;
import com.pelreren.pelreren.utils.Utils;
import com.pelreren.pelreren.utils.XutilsHttpUtil;
import com.pelreren.pelreren.work.bomguanli.Activity_Bom_Add;
import com.pelreren.pelreren.work.cangguan.Activity_Product_ChuRuKu;
import com.pelreren.pelreren.work.xiaoshouneiqin.Activity_Product_Add;

import java.io.IOException;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts as its own listener for clicks, row taps, long presses, load-more and handler messages, so
 * every callback shares the fields below.
 */
public class Activity_ProductInfo_List_KCPD extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener, PullRefreshAndLoadMoreListView.OnLoadMoreListener, AdapterView.OnItemLongClickListener, HandlerUtils.OnReceiveMessageListener {

    private ImageView back;
    private TextView addTextView;
    private PullRefreshAndLoadMoreListView listView;
    private TextView nodata;
    private LinearLayout bottomLayout;
    private RequestParams params;
    private XutilsHttpUtil xhu = null;
    /**
     * Page number of the latest load; written by getWareHousePro, onLoadMore and the cache thread,
     * and read by message 20 to decide whether list is cleared first.
     */
    private int currentPage = 1;
    private int loadtype = 0; // 1为网络分页加载，其他为本地数据库加载
    /**
     * Rows shown on screen; the adapter keeps this same list object, so changing it and calling
     * notifyDataSetChanged updates the view without a new adapter.
     */
    private List<Entity_WareHouse> list = new ArrayList<Entity_WareHouse>();
    /**
     * Latest page waiting to be merged; background code replaces the whole reference, and volatile
     * makes the new list visible to the thread that handles message 20.
     */
    private volatile List<Entity_WareHouse> listTemp = new ArrayList<Entity_WareHouse>();
    /**
     * Holds the reply used to replace a single row in httpBackInfo.
     */
    private List<Entity_WareHouse> listOne = new ArrayList<Entity_WareHouse>();
    private String src = "";
    private Adapter_Inventory_List adapter;
    /**
     * Page to request on the next load-more, recomputed from list.size() after each merge.
     */
    private int nextPage;
    private TextView titleName;
    private SwipeRefreshLayout swipeRefreshLayout;
    private String type;
    private String typename;
    private ImageView img_search;
    private ImageView img_add;
    private LinearLayout searchLayout;
    private EditText searchEdit;
    private ImageView editDel;
    private TextView search;
    /**
     * producttime is the update-time watermark sent with each request, "0" when no cache record
     * exists; keyw is the search keyword, and empty means no search.
     */
    private String categoryids = "", seriesids = "", attrids = "", parentid, producttime = "", keyw = "";
    private String ekucun = "2";
    /**
     * When non-empty, httpBackInfo treats its reply as one product that replaces the row at
     * currentpos instead of a page.
     */
    private String productid = "";
    private ArrayList<Entity_Sign> select_list = new ArrayList<Entity_Sign>();
    /**
     * The dialog's itemClick compares against these exact strings, so a label changed here must be
     * changed there too.
     */
    private String[] selectArray = {"编辑", "盘库记录", "出入库明细"};
    private String[] morryArray = {"条件筛选"};
    private Dialog_List dialog_list;
    /**
     * Index into list of the row last tapped or long-pressed, read by the menu actions and by
     * single-row updates.
     */
    private int currentpos;
    private OneDateReceiver oneDateReceiver;
    private LinearLayout titleLayout;
    private TextView text1, text2;
    private HandlerUtils.HandlerHolder handlerHolder = null;
    /**
     * Cleared in onDestroy so messages that arrive after the screen closes touch no views.
     */
    private boolean ispay = true;
    private GeenDao_ProductUtils geenDao_productUtils = null;
    private GeenDao_Product geenDao_product = null;
    /**
     * Products parsed from the latest server reply.
     */
    private ArrayList<GeenDao_Product> list3 = new ArrayList<GeenDao_Product>();
    private GeenDao_TimeUtils geenDao_timeUtils = null;
    private GeenDao_Time geenDao_time = null;
    private ExecutorService executorService = null;
    private DataOrderAll_DataBase dataOrderAll_dataBase = null;

    @Override
    protected void setConvertView(Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.activity_inventory_list, null);
    }

    @Override
    protected void findViewById() {
        back = (ImageView) view.findViewById(R.id.img_back);
        listView = (PullRefreshAndLoadMoreListView) view.findViewById(R.id.listView);
        nodata = (TextView) view.findViewById(R.id.noData);
        bottomLayout = (LinearLayout) findViewById(R.id.bottomLayout);
        titleName = (TextView) findViewById(R.id.titleName);
        addTextView = (TextView) findViewById(R.id.addTextView);
        img_search = (ImageView) findViewById(R.id.img_search);
        img_add = (ImageView) findViewById(R.id.img_add);
        editDel = (ImageView) findViewById(R.id.searchDel);
        searchLayout = (LinearLayout) findViewById(R.id.searchLayout);
        searchEdit = (EditText) findViewById(R.id.searchEdit);
        titleLayout = (LinearLayout) findViewById(R.id.titleLayout);
        text1 = (TextView) findViewById(R.id.text1);
        text2 = (TextView) findViewById(R.id.text2);
        search = (TextView) findViewById(R.id.search);
    }

    @Override
    protected void setListener() {
        back.setOnClickListener(this);
        bottomLayout.setOnClickListener(this);
        listView.setOnItemClickListener(this);
        // The list view's own pull refresh is off, so refreshing comes only from the swipe layout.
        listView.setIsCanRefresh(false);
        listView.setOnLoadMoreListener(this);
        listView.setOnItemLongClickListener(this);
        img_search.setOnClickListener(this);
        img_add.setOnClickListener(this);
        editDel.setOnClickListener(this);
        search.setOnClickListener(this);
        swipeRefreshInit();
    }

    private void swipeRefreshInit() {
        swipeRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.swipeLayout);
        swipeRefreshLayout.setColorSchemeResources(R.color.common_blue);
        swipeRefreshLayout.setSize(SwipeRefreshLayout.DEFAULT);
        swipeRefreshLayout.setProgressViewEndTarget(true, 100);
        // Posted so the indicator starts once the layout is attached, marking the first load;
        // handlerMessage stops it when any result message arrives.
        swipeRefreshLayout.post(new Runnable() {
            @Override
            public void run() {
                swipeRefreshLayout.setRefreshing(true);
            }
        });
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {

            @Override
            public void onRefresh() {
                // A pull always restarts from page 1 with the current keyword and watermark.
                getWareHousePro(1);
            }
        });
        listView.setOnScrollListener(new Utils.SwpipeListViewOnScrollListener(swipeRefreshLayout));
    }

    @Override
    protected void initDate() {
        // The handler, the database helpers and the pool must exist before receiveValue, which may
        // start a background read or a request right away.
        handlerHolder = new HandlerUtils.HandlerHolder(this);
        geenDao_timeUtils = new GeenDao_TimeUtils(this);
        geenDao_productUtils = new GeenDao_ProductUtils(this);
        dataOrderAll_dataBase = DataOrderAll_DataBase.getInstance(this);
        // Pool threads run local table reads away from the main thread.
        executorService = Executors.newCachedThreadPool();
        receiveValue();
        initDialog();
    }

    /**
     * Reads the launch extras and chooses the first data source; when the intent has no extras
     * nothing is loaded.
     */
    private void receiveValue() {
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            src = bundle.getString("src");
            type = bundle.getString("type");
            typename = bundle.getString("typename");
            parentid = bundle.getString("parentid");
            titleName.setText(typename);
            bottomLayout.setVisibility(View.GONE);
            // Looks up the cache timestamp record whose id is the productinfo string resource
            // parsed as a long.
            geenDao_time = geenDao_timeUtils.queryMeiziById(Long.parseLong(getResources().getString(R.string.productinfo)));
            if (geenDao_time != null) {
                // Fresh cache: a stored time that Utils.differ_time puts less than 15 from now
                // lets the first page come straight from the local table.
                if (!Utils.isEmpty(geenDao_time
                        .getTime_out_duominuo()) && (Utils.differ_time(
                        geenDao_time.getTime_out_duominuo(), Utils.getCurrentTime()) < 15)) {
                    executorService.execute(new Runnable() {
                        @Override
                        public void run() {
                            // On a pool thread: sets page 1 and local paging, fills listTemp with
                            // the first 15 local products, then message 20 shows them.
                            currentPage = 1;
                            loadtype = 2;
                            ArrayList<GeenDao_Product> list = geenDao_productUtils.findAllNotByProductid("", "", "", "", 1, 15, "");
                            setDataTiList(list);
                            Message message = handlerHolder.obtainMessage();
                            message.what = 20;
                            handlerHolder.sendMessage(message);
                        }
                    });
                } else {
                    // Stale cache: the stored update time is sent so the server can return only
                    // products changed since then.
                    producttime = geenDao_time.getTime_update();
                    getWareHousePro(1);
                }
            } else {
                // No cache record: a watermark of "0" asks for products from the start.
                producttime = "0";
                getWareHousePro(1);
            }
        }
    }

    /**
     * Converts local product records into display rows and publishes them as listTemp in a single
     * assignment, so the merging thread never sees a half-built list; an empty input gives an
     * empty listTemp.
     */
    private void setDataTiList(ArrayList<GeenDao_Product> list) {
        List<Entity_WareHouse> rows = new ArrayList<Entity_WareHouse>();
        for (int i = 0; i < list.size(); i++) {
            GeenDao_Product p = list.get(i);
            Entity_WareHouse space = new Entity_WareHouse();
            space.setProductid(p.getId());
            space.setName(p.getName());
            space.setUnit1(p.getUnit1());
            space.setUnit3(p.getUnit3());
            space.setUnit4(p.getUnit4());
            space.setProductcount(p.getCount());
            space.setSxiaoqi(p.getBaozhiqi());
            // 设置库存
            Entity_Sign num = Utils.getAllCount(p);
            space.setKucun(num.getContext());
            // 设置库存成份(规格)
            String cfString = Utils.countToString2(num.getContext(), p.getCount(), p.getUnit1(), p.getUnit4(), "1");
            space.setCf(cfString);
            space.setPcreatedate(p.getDate_lastpandian());
            rows.add(space);
        }
        listTemp = rows;
    }

    /**
     * Registers the broadcast receiver and wires the menu dialog; itemClick reads
     * list.get(currentpos), so the long press must set currentpos before the row menu opens.
     */
    private void initDialog() {
        registerReceiver();
        dialog_list = new Dialog_List(this);
        dialog_list.setDialogSortListListener(new Dialog_List.DialogSortListListener() {
            @Override
            public void itemClick(String id, String s) {
                if (s.equals("盘库记录")) {
                    Intent intent = new Intent();
                    intent.setClass(Activity_ProductInfo_List_KCPD.this, Activity_Store_Product_PKJL.class);
                    intent.putExtra("data", list.get(currentpos));
                    startActivity(intent);
                } else if (s.equals("出入库明细")) {
                    Intent intent = new Intent();
                    intent.setClass(Activity_ProductInfo_List_KCPD.this, Activity_Product_ChuRuKu.class);
                    intent.putExtra("data", list.get(currentpos));
                    startActivity(intent);
                } else if (s.equals("编辑")) {
                    // Ftype "0" opens the product editor; any other value opens the BOM editor,
                    // with a name label for types 1 to 4 and no label otherwise.
                    if (list.get(currentpos).getFtype().equals("0")) {
                        Intent intent = new Intent(Activity_ProductInfo_List_KCPD.this, Activity_Product_Add.class);
                        intent.putExtra("src", "Activity_Store_Product_List_KCPD");
                        intent.putExtra("productid", list.get(currentpos).getProductid());
                        startActivity(intent);
                    } else {
                        Intent intent = new Intent(Activity_ProductInfo_List_KCPD.this, Activity_Bom_Add.class);
                        intent.putExtra("productid", list.get(currentpos).getProductid());
                        if (list.get(currentpos).getFtype().equals("1")) {
                            intent.putExtra("name", "原料");
                        } else if (list.get(currentpos).getFtype().equals("2")) {
                            intent.putExtra("name", "辅料");
                        } else if (list.get(currentpos).getFtype().equals("3")) {
                            intent.putExtra("name", "包材");
                        } else if (list.get(currentpos).getFtype().equals("4")) {
                            intent.putExtra("name", "半成品");
                        }
                        intent.putExtra("type", list.get(currentpos).getFtype());
                        intent.putExtra("src", src);
                        startActivity(intent);
                    }
                } else if (s.equals("条件筛选")) {
                    // Request code 2 makes onActivityResult keep the chosen ids and reload page 1.
                    Intent intent = new Intent(Activity_ProductInfo_List_KCPD.this, Activity_Product_Center_Filter.class);
                    intent.putExtra("ftype", type);
                    startActivityForResult(intent, 2);
                }
            }
        });
    }

    /**
     * Listens for the "activity.OneDateReiver" action; onDestroy unregisters the receiver.
     */
    private void registerReceiver() {
        oneDateReceiver = new OneDateReceiver();
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("activity.OneDateReiver");
        registerReceiver(oneDateReceiver, intentFilter);
    }

    class OneDateReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equals("activity.OneDateReiver")) {
                if (intent != null) {
                    productid = intent.getStringExtra("productid");
                    getWareHousePro(1);
                }
            }
        }
    }

    /**
     * Posts a request for one page of products changed since producttime and sends the outcome to
     * handlerMessage through handlerHolder; the page size is 15 here and in every local query.
     */
    private void getWareHousePro(int _page) {
        currentPage = _page;
        ArrayMap<String, String> params = new ArrayMap<String, String>();
        params.put("comid", UserData.CompanyId(this));
        // The page number travels in the maxid field.
        params.put("maxid", currentPage + "");
        params.put("fcount", "15");
        params.put("updatetime", producttime);
        params.put("ftype", "0");
        params.put("disable", "100");
        params.put("ischeck", "1");
        params.put("keyword", keyw);
        // Outcomes become messages: 404 on transport failure, 202 on a false state or an
        // unparsable reply, and 20 once listTemp is filled.
        OKHttpUtils.doPostRequest(this, "account=PINDAN_MOBILE_CLIENT&act=GetCacheInfo_Product&", params, new Callback() {
            @Override
            public void onFailure(Call call, final IOException e) {
                final Message message = handlerHolder.obtainMessage();
                message.what = 404;
                handlerHolder.sendMessage(message);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                String s = response.body().string();
                try {
                    JSONObject jsonObject = new JSONObject(s);
                    // A "false" state shows the server message through message 202, so the list
                    // is left unchanged.
                    if (jsonObject.getString("state").equals("false")) {
                        handlerHolder.obtainMessage(202, jsonObject.getString("msg")).sendToTarget();
                        return;
                    } else {
                        JSONObject jsonObject1 = jsonObject.getJSONObject("data");
                        // count and count_domino are compared below to decide where paging
                        // continues.
                        int count = jsonObject1.getInt("count");
                        int count_domino = jsonObject1.getInt("count_domino");
                        Type type = new TypeToken<List<GeenDao_Product>>() {
                        }.getType();
                        list3 = new Gson().fromJson(
                                jsonObject1.getString("detail"), type);
                        // Every returned product is written into the local table before any
                        // branch, so later local reads include it.
                        geenDao_productUtils.insertMultMeizi(list3);
                        if (Utils.isEmpty(keyw)) {
                            // When count exceeds count_domino, paging stays on the network and
                            // this reply is shown directly; otherwise the timestamps are refreshed
                            // and paging switches to the local table.
                            if (count > count_domino) {
                                loadtype = 1;
                                setDataTiList(list3);
                                dataOrderAll_dataBase.productInfoSave();
                                final Message message = handlerHolder.obtainMessage();
                                message.what = 20;
                                handlerHolder.sendMessage(message);
                            } else {
                                // Both times are set to now, which lets receiveValue read the
                                // local table on a later start while the under-15 check holds.
                                if (geenDao_time != null) {
                                    geenDao_time.setNow_time(Utils.getCurrentTime());
                                    geenDao_time.setTime_out_duominuo(Utils.getCurrentTime());
                                } else {
                                    // First sync: a new record gets the company id and the same
                                    // productinfo id that receiveValue looks up.
                                    geenDao_time = new GeenDao_Time();
                                    geenDao_time.setComid(UserData.CompanyId(Activity_ProductInfo_List_KCPD.this));
                                    geenDao_time.setId(getResources().getString(R.string.productinfo));
                                    geenDao_time.setNow_time(Utils.getCurrentTime());
                                    geenDao_time.setTime_out_duominuo(Utils.getCurrentTime());
                                }
                                // The watermark becomes the update time of the last product in the
                                // reply, so the next stale-cache request starts there; an empty
                                // reply keeps the old watermark.
                                if (list3.size() != 0) {
                                    geenDao_time.setTime_update(list3.get(list3.size() - 1).getUpdatetime());
                                }
                                loadtype = 2;
                                dataOrderAll_dataBase.saveTime(geenDao_time);
                                // Reads page currentPage of the local table, with no keyword.
                                ArrayList<GeenDao_Product> list = geenDao_productUtils.findAllNotByProductid("", "", "", "", currentPage, 15, "");
                                setDataTiList(list);
                                Message message = handlerHolder.obtainMessage();
                                message.what = 20;
                                handlerHolder.sendMessage(message);
                            }
                        } else {
                            // A keyword search always pages from the network and skips the
                            // timestamp handling.
                            loadtype = 1;
                            setDataTiList(list3);
                            Message message = handlerHolder.obtainMessage();
                            message.what = 20;
                            handlerHolder.sendMessage(message);
                        }
                    }
                } catch (JSONException e) {
                    // A malformed response is printed, and message 202 closes the dialog and
                    // indicator.
                    System.out.println(e.toString());
                    Message message = handlerHolder.obtainMessage();
                    message.what = 202;
                    handlerHolder.sendMessage(message);
                }
            }
        });
    }

    /**
     * Parses a reply of Entity_WareHouse rows delivered as message 200; a false state shows the
     * server message as a toast and leaves list unchanged.
     */
    private void httpBackInfo(String result) {
        try {
            JSONObject jsonObject = new JSONObject(result);
            if (jsonObject.getString("state").equals("false")) {
                DialogFactory.showToast(this, jsonObject.getString("msg"));
                return;
            } else {
                Type type = new TypeToken<List<Entity_WareHouse>>() {
                }.getType();
                // Single-row mode: the first returned row replaces list[currentpos] in place, and
                // an empty reply changes nothing.
                if (!Utils.isEmpty(productid)) {
                    listOne = new Gson().fromJson(
                            jsonObject.getString("data"), type);
                    if (listOne.isEmpty()) {
                        return;
                    }
                    Entity_WareHouse e = listOne.get(0);
                    list.set(currentpos, e);
                    adapter.notifyDataSetChanged();
                    return;
                }
                // Page 1 replaces the list; later pages append to it.
                if (currentPage == 1) {
                    list.clear();
                }
                listTemp = new Gson().fromJson(
                        jsonObject.getString("data"), type);
                list.addAll(listTemp);
                if (list.size() == 0) {
                    nodata.setVisibility(View.VISIBLE);
                } else {
                    nodata.setVisibility(View.GONE);
                    // A page shorter than 15 means no further page, so load-more is switched off:
                    // 15 rows keep it on, 7 rows turn it off.
                    if (listTemp.size() < 15) {
                        listView.setOnCanLoadMore(false);
                    } else {
                        listView.setOnCanLoadMore(true);
                    }
                }
                if (currentPage == 1) {
                    adapter = new Adapter_Inventory_List(this, list);
                    listView.setAdapter(adapter);
                } else {
                    adapter.notifyDataSetChanged();
                }
                listView.onLoadMoreComplete();
                // Next page from the rows held: 20 rows give ceil(20/15.0) = 2, so nextPage is 3;
                // 30 rows also give 3.
                nextPage = (int) Math.ceil(list.size() / 15.0) + 1;
            }
        } catch (JSONException e) {
            System.out.println(e.toString());
        }
    }


    /**
     * Refreshes the view after message 20 has merged listTemp into list: toggles the empty label,
     * sets load-more from the last page's size, and builds a new adapter on page 1 or notifies the
     * existing one otherwise.
     */
    private void adapterInit() {
        if (list.size() == 0) {
            nodata.setVisibility(View.VISIBLE);
        } else {
            nodata.setVisibility(View.GONE);
            if (listTemp.size() < 15) {
                listView.setOnCanLoadMore(false);
            } else {
                listView.setOnCanLoadMore(true);
            }
        }
        if (currentPage == 1) {
            adapter = new Adapter_Inventory_List(this, list);
            listView.setAdapter(adapter);
        } else {
            adapter.notifyDataSetChanged();
        }
        listView.onLoadMoreComplete();
        // list.size() is an int, so this is integer division: 30 rows give 30 / 15 + 1 = 3, and 20
        // rows give 1 + 1 = 2.
        nextPage = (int) Math.ceil(list.size()) / 15 + 1;
    }

    /**
     * Binds each Entity_WareHouse row to the counting layout and reuses rows through a ViewHolder
     * kept as the view's tag.
     */
    class Adapter_Inventory_List extends BaseAdapter {

        private Context context;
        private List<Entity_WareHouse> list;

        public Adapter_Inventory_List(Context pContext, List<Entity_WareHouse> pList) {
            context = pContext;
            list = pList;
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
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            // A new row inflates the layout once and caches its child views; a recycled row takes
            // them back from its tag.
            if (convertView == null) {
                convertView = LayoutInflater.from(context)
                        .inflate(R.layout.adapter_store_product_list_pk, null);
                holder = new ViewHolder();
                holder.img = (ImageView) convertView.findViewById(R.id.img);
                holder.text1 = (TextView) convertView.findViewById(R.id.text1);
                holder.text2 = (TextView) convertView.findViewById(R.id.text2);
                holder.text3 = (TextView) convertView.findViewById(R.id.text3);
                holder.text4 = (TextView) convertView.findViewById(R.id.text4);
                holder.text5 = (TextView) convertView.findViewById(R.id.text5);
                holder.text6 = (TextView) convertView.findViewById(R.id.text6);
                holder.pandiantime = (TextView) convertView.findViewById(R.id.pandiantime);
                holder.imgEdit = (ImageView) convertView.findViewById(R.id.imgEdit);
                holder.isAlert = (TextView) convertView.findViewById(R.id.isAlert);
                holder.layout1 = (LinearLayout) convertView.findViewById(R.id.layout1);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            holder.text1.setText(list.get(position).getName());
            // Spec line built as unit3, "x", product count with unit1, "/", unit4; values 1, 12,
            // "pc", "box" give "1x12pc/box".
            holder.text2.setText(list.get(position).getUnit3() + "x" + list.get(position).getProductcount() + list.get(position).getUnit1() + "/" + list.get(position).getUnit4());
            holder.text4.setText(list.get(position).getCf());
            holder.pandiantime.setText("库存: ");
            holder.text5.setText("上次盘点时间: " + list.get(position).getPcreatedate());
            // These views are hidden on every bind, so recycled rows never show them either.
            holder.text6.setVisibility(View.GONE);
            holder.imgEdit.setVisibility(View.GONE);
            holder.layout1.setVisibility(View.GONE);
            return convertView;
        }

        class ViewHolder {
            ImageView img;
            TextView text1, text2, text3, text4, text5, text6, pandiantime, isAlert;
            ImageView imgEdit;
            LinearLayout layout1;
        }
    }

    /**
     * Continues in the source loadtype selects: network mode requests page nextPage, while local
     * mode reads page nextPage of the table on a pool thread, filtered by keyw, and publishes it
     * through message 20.
     */
    @Override
    public void onLoadMore() {
        if (loadtype == 1) {
            listView.onRefreshComplete();
            getWareHousePro(nextPage);
        } else {
            listView.onRefreshComplete();
            // Set before the thread starts, so message 20 treats the result as an appended page
            // whenever nextPage is above 1.
            currentPage = nextPage;
            executorService.execute(new Runnable() {
                @Override
                public void run() {
                    ArrayList<GeenDao_Product> list = geenDao_productUtils
                            .findAllNotByProductid("", "", ""
                                    , "", currentPage, 15, keyw);
                    setDataTiList(list);
                    Message message = handlerHolder.obtainMessage();
                    message.what = 20;
                    handlerHolder.sendMessage(message);
                }
            });
        }
    }


    @Override
    public void onClick(View v) {
        if (v == back) {
            this.finish();
        } else if (v == img_search) {
            // Closing the search bar clears the keyword and reloads page 1 behind a loading dialog
            // that handlerMessage dismisses.
            if (searchLayout.getVisibility() == View.VISIBLE) {
                searchLayout.setVisibility(View.GONE);
                searchEdit.setText("");
                keyw = "";
                Utils.hideInput(this, v);
                dialog = DialogFactory.loadDialogBlack(this, getString(R.string.isloading));
                getWareHousePro(1);
            } else {
                Utils.toggleInput(this);
                searchLayout.setVisibility(View.VISIBLE);
                searchEdit.requestFocus();
            }
        } else if (v == editDel) {
            searchEdit.setText("");
        } else if (v == search) {
            // A search always restarts at page 1, and a non-empty keyword makes getWareHousePro
            // page from the network.
            dialog = DialogFactory.loadDialogBlack(this, getString(R.string.isloading));
            keyw = searchEdit.getText().toString();
            getWareHousePro(1);
        } else if (v == img_add) {
            // Rebuilds the menu with the single filter entry; each id is the array index as a
            // string.
            select_list.clear();
            for (int i = 0; i < morryArray.length; i++) {
                Entity_Sign entity = new Entity_Sign();
                entity.setId(i + "");
                entity.setName(morryArray[i]);
                select_list.add(entity);
            }
            dialog_list.dialogInit(select_list);
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int index, long id) {
        // Subtracts one to index list, so list position 1 maps to list[0].
        currentpos = index - 1;
        Intent intent = new Intent();
        intent.setClass(this, Activity_ProductInfo_List_KCMX.class);
        intent.putExtra("data", list.get(currentpos));
        // Request code 5: on return, onActivityResult takes the returned product id and reloads
        // page 1.
        startActivityForResult(intent, 5);
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        if (oneDateReceiver != null) {
            unregisterReceiver(oneDateReceiver);
        }
        if (handlerHolder != null) {
            handlerHolder.removeCallbacksAndMessages(null);
        }
        // Stops handlerMessage from acting on any message already queued or still in flight.
        this.ispay = false;
        if (xhu != null) {
            xhu.httpFinish();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A result without data is ignored, so a child screen that returns no intent causes no
        // reload.
        if (data == null) {
            return;
        }
        if (requestCode == 0) {
            getWareHousePro(1);
        } else if (requestCode == 1) {
            list.remove(currentpos);
            adapter.notifyDataSetChanged();
        } else if (requestCode == 2) {
            // Shows the indicator, keeps the three filter id strings and reloads page 1.
            swipeRefreshLayout.post(new Runnable() {
                @Override
                public void run() {
                    swipeRefreshLayout.setRefreshing(true);
                }
            });
            categoryids = data.getStringExtra("ids1");
            seriesids = data.getStringExtra("ids2");
            attrids = data.getStringExtra("ids3");
            getWareHousePro(1);
        } else if (requestCode == 5) {
            productid = data.getStringExtra("productid");
            getWareHousePro(1);
        }
    }

    @Override
    public boolean onItemLongClick(AdapterView<?> adapterView, View view, int i, long l) {
        // Same one-position shift as onItemClick before the row menu is shown.
        currentpos = i - 1;
        select_list.clear();
        for (int j = 0; j < selectArray.length; j++) {
            Entity_Sign entity = new Entity_Sign();
            entity.setId(j + "");
            entity.setName(selectArray[j]);
            select_list.add(entity);
        }
        dialog_list.dialogInit(select_list);
        // Returning true consumes the press, so onItemClick does not also fire for it.
        return true;
    }

    /**
     * Handles every result message; each one first dismisses the loading dialog and stops the
     * indicator, and nothing runs once ispay is false.
     */
    @Override
    public void handlerMessage(Message msg) {
        if (ispay) {
            DialogFactory.dialogDismiss(this, dialog);
            swipeRefreshLayout.setRefreshing(false);
            switch (msg.what) {
                case 200:
                    httpBackInfo(msg.obj.toString());
                    break;
                case 202:
                    // The dialog appears only when server text came with the message; a parse
                    // failure carries none and just ends the loading state.
                    if (msg.obj != null) {
                        DialogFactory.showDialog(this, msg.obj.toString());
                    }
                    break;
                case 404:
                    DialogFactory.showToast(this, getResources().getString(R.string.internet_less));
                    break;

                // Merges listTemp: page 1 replaces list and later pages append, so two local pages
                // of 15 leave 30 rows.
                case 20:
                    if (currentPage == 1) {
                        list.clear();
                    }
                    list.addAll(listTemp);
                    adapterInit();
                    break;
            }
        }
    }
}
