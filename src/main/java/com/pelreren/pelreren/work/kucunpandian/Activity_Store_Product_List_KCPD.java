/*
 * Shows one store's inventory as a paged, pull-down-refreshable list loaded from a remote
 * Find_Inventory request, with a keyword search, stock tabs, category filters and per-row menus.
 * getWareHousePro builds the query from the shared filter fields and sends it; XutilsHttpUtil
 * reports back through handlerHolder to handlerMessage, which passes the JSON to httpBackInfo.
 * That method either refreshes the single row at currentpos, when productid is set, or replaces or
 * extends the list page by page. currentpos is written by row clicks and read later by the menu
 * callback and by onActivityResult. receiveValue uses swipeRefreshLayout, which swipeRefreshInit
 * assigns, so setListener has to run before initDate.
 */
package com.pelreren.pelreren.work.kucunpandian;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Message;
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
import com.pelreren.pelreren.R;
import com.pelreren.pelreren.UserData;
import com.pelreren.pelreren.entity.Entity_Sign;
import com.pelreren.pelreren.entity.Entity_WareHouse;
import com.pelreren.pelreren.main.user.Activity_Product_Center_Filter;
import com.pelreren.pelreren.utils.DialogFactory;
import com.pelreren.pelreren.utils.Dialog_List;
import com.pelreren.pelreren.utils.HandlerUtils;
import com.pelreren.pelreren.utils.PullRefreshAndLoadMoreListView;
import com.pelreren.pelreren.utils.Utils;
import com.pelreren.pelreren.utils.XutilsHttpUtil;
import com.pelreren.pelreren.work.bomguanli.Activity_Bom_Add;
import com.pelreren.pelreren.work.cangguan.Activity_CangGuan_Product_Add;
import com.pelreren.pelreren.work.cangguan.Activity_Product_ChuRuKu;
import com.pelreren.pelreren.work.cangguan.Activity_Store_PanDian_WKC;
import com.pelreren.pelreren.work.cangguan.Activity_Store_Product_KCMX;
import com.pelreren.pelreren.work.xiaoshouneiqin.Activity_Product_Add;

import java.io.Serializable;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class Activity_Store_Product_List_KCPD extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener,
        PullRefreshAndLoadMoreListView.OnLoadMoreListener, AdapterView.OnItemLongClickListener, HandlerUtils.OnReceiveMessageListener {
    // Handler、Adapter、Params
    private XutilsHttpUtil xhu = null;
    private RequestParams params;
    /**
     * Rebuilt on every first-page response; later pages and single-row updates only notify it.
     */
    private Adapter_Inventory_List adapter;
    // 控件
    private PullRefreshAndLoadMoreListView listView;
    private ImageView back, img_search, img_add, editDel;
    private TextView text1, text2;
    private TextView nodata, titleName, addTextView, search;
    private EditText searchEdit;
    private LinearLayout bottomLayout, titleLayout, searchLayout;
    /**
     * One dialog serves both the long-click menu and the filter menu; its callback branches on the
     * clicked item's text, not its id.
     */
    private Dialog_List dialog_list;
    // 变量
    private int currentPage = 1, currentpos, nextPage;
    /**
     * The rows on screen; the adapter holds this same list object, so changes here appear after
     * notifyDataSetChanged.
     */
    private List<Entity_WareHouse> list = new ArrayList<Entity_WareHouse>();;
    /**
     * Only the page parsed last; its size decides whether more pages can be loaded.
     */
    private List<Entity_WareHouse> listTemp = new ArrayList<>();
    private List<Entity_WareHouse> listOne = new ArrayList<Entity_WareHouse>();
    /**
     * Filter values sent with every request. ekucun starts at "2", becomes "1" for the "全部" store
     * and is switched between "1" and "0" by the tabs. A non-empty productid turns the next
     * response into a single-row update.
     */
    private String storeid = "", storename = "", src = "", categoryids = "", seriesids = "", attrids = "", keyw = "", ekucun = "2", productid = "",
            type, typename;
    /**
     * Reused by both menus and cleared before each fill.
     */
    private ArrayList<Entity_Sign> select_list = new ArrayList<Entity_Sign>();
    /**
     * These labels are matched by text in the dialog callback, so renaming one means changing its
     * branch there too.
     */
    private String[] selectArray = {"编辑", "盘库记录", "出入库明细"};
    private String[] morryArray = {"条件筛选"};
    private HandlerUtils.HandlerHolder handlerHolder = null;
    private SwipeRefreshLayout swipeRefreshLayout;
    /**
     * Cleared in onDestroy so that handler messages arriving afterwards are ignored.
     */
    private boolean ispay = true;
    private OneDateReceiver oneDateReceiver;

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
        // The list's own pull-to-refresh is off; the SwipeRefreshLayout provides refresh, while
        // load-more stays active.
        listView.setIsCanRefresh(false);
        listView.setOnLoadMoreListener(this);
        listView.setOnItemLongClickListener(this);
        img_search.setOnClickListener(this);
        img_add.setOnClickListener(this);
        editDel.setOnClickListener(this);
        text1.setOnClickListener(this);
        text2.setOnClickListener(this);
        search.setOnClickListener(this);
        // Must run here, because receiveValue later posts to swipeRefreshLayout, which this call
        // assigns.
        swipeRefreshInit();

    }

    private void swipeRefreshInit() {
        swipeRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.swipeLayout);
        swipeRefreshLayout.setColorSchemeResources(R.color.common_blue);
        swipeRefreshLayout.setSize(SwipeRefreshLayout.DEFAULT);
        swipeRefreshLayout.setProgressViewEndTarget(true, 100);
        // Posted so it runs once the view is attached, which shows the spinner while the first
        // page loads.
        swipeRefreshLayout.post(new Runnable() {
            @Override
            public void run() {
                swipeRefreshLayout.setRefreshing(true);
            }
        });
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // In search mode a swipe does not reload and only stops the spinner, so an empty
                // keyword never lists the whole store.
                if (storename.equals("搜索")) {
                    swipeRefreshLayout.setRefreshing(false);
                } else {
                    getWareHousePro(1);
                }
            }
        });
        listView.setOnScrollListener(new Utils.SwpipeListViewOnScrollListener(swipeRefreshLayout));
    }

    @Override
    protected void initDate() { // 接收数据
        // Created before receiveValue, because getWareHousePro hands this holder to
        // XutilsHttpUtil.
        handlerHolder = new HandlerUtils.HandlerHolder(this);
        receiveValue();
        // initDialog also registers the broadcast receiver.
        initDialog();

    }

    private void receiveValue() {
        Bundle bundle = getIntent().getExtras();
        // With no extras nothing is requested.
        if (bundle != null) {
            src = bundle.getString("src");
            type = bundle.getString("type");
            typename = bundle.getString("typename");
            storeid = bundle.getString("storeid");
            storename = bundle.getString("storename");
            titleName.setText(storename);
            bottomLayout.setVisibility(View.GONE);
            // The "全部" view shows the stock tabs and starts with ekucun "1", the value the text1
            // tab selects.
            if (storename.equals("全部")) {
                titleName.setText(storename + typename);
                bottomLayout.setVisibility(View.GONE);
                titleLayout.setVisibility(View.VISIBLE);
                ekucun = "1";
            }
            // Search mode opens the keyboard and sends no request. Posted runnables run in order,
            // so this one runs after the one from swipeRefreshInit and its false is what remains.
            if (storename.equals("搜索")) {
                titleName.setText(storename + typename);
                bottomLayout.setVisibility(View.GONE);
                searchLayout.setVisibility(View.VISIBLE);
                searchEdit.requestFocus();
                Utils.toggleInput(this);
                swipeRefreshLayout.post(new Runnable() {
                    @Override
                    public void run() {
                        swipeRefreshLayout.setRefreshing(false);
                    }
                });
            } else {
                // Every other view, "全部" included, loads page 1 right away.
                getWareHousePro(1);
            }
        }
    }

    private void initDialog() {
        registerReceiver();
        dialog_list = new Dialog_List(this);
        dialog_list.setDialogSortListListener(new Dialog_List.DialogSortListListener() {
            @Override
            public void itemClick(String first, String name) {
                if (name.equals("盘库记录")) {
                    Intent intent = new Intent();
                    intent.setClass(Activity_Store_Product_List_KCPD.this, Activity_Store_Product_PKJL.class);
                    // Relies on currentpos having been set by onItemLongClick before the menu
                    // opened.
                    intent.putExtra("data", (Serializable) list.get(currentpos));
                    startActivity(intent);
                } else if (name.equals("出入库明细")) {
                    Intent intent = new Intent();
                    intent.setClass(Activity_Store_Product_List_KCPD.this, Activity_Product_ChuRuKu.class);
                    intent.putExtra("data", (Serializable) list.get(currentpos));
                    startActivity(intent);
                } else if (name.equals("编辑")) {
                    // Ftype "0" opens the product editor. Any other value opens the BOM editor
                    // with a label for types "1" to "4"; other values send no name.
                    if (list.get(currentpos).getFtype().equals("0")) {
                        Intent intent = new Intent(Activity_Store_Product_List_KCPD.this, Activity_Product_Add.class);
                        intent.putExtra("src", "Activity_Store_Product_List_KCPD");
                        intent.putExtra("productid", list.get(currentpos).getProductid());
                        startActivity(intent);
                    } else {
                        Intent intent = new Intent(Activity_Store_Product_List_KCPD.this, Activity_Bom_Add.class);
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
                } else if (name.equals("条件筛选")) {
                    Intent intent = new Intent(Activity_Store_Product_List_KCPD.this, Activity_Product_Center_Filter.class);
                    intent.putExtra("ftype", type);
                    // Handled by the requestCode 2 branch of onActivityResult, which reads ids1 to
                    // ids3 from the result.
                    startActivityForResult(intent, 2);
                }
            }
        });
    }
    //1.定义广播

    class OneDateReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Must match the action added in registerReceiver.
            if (intent.getAction().equals("activity.OneDateReiver")) {
                if (intent != null) {
                    // Setting productid makes the next response replace only the row at
                    // currentpos.
                    productid = intent.getStringExtra("productid");
                    getWareHousePro(1);
                }
            }
        }
    }

    //2.注册广播
    private void registerReceiver() {
        oneDateReceiver = new OneDateReceiver();
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("activity.OneDateReiver");
        registerReceiver(oneDateReceiver, intentFilter);
    }

    /**
     * Cancels any running request, records the page, and sends the current filters. The page size
     * "15" must match the 15 used in httpBackInfo and for nextPage.
     */
    private void getWareHousePro(int currentPage) {
        if (xhu != null) {
            xhu.httpFinish();
        }
        this.currentPage = currentPage;
        xhu = new XutilsHttpUtil(this, handlerHolder);
        params = new RequestParams();
        params.addQueryStringParameter("companyid", UserData.CompanyId(this));
        params.addQueryStringParameter("libraryid", storeid);
        params.addQueryStringParameter("maxid", this.currentPage + "");
        params.addQueryStringParameter("fcount", "15");
        params.addQueryStringParameter("categoryids", categoryids);
        params.addQueryStringParameter("seriesids", seriesids);
        params.addQueryStringParameter("attrids", attrids);
        params.addQueryStringParameter("keyword", keyw);
        params.addQueryStringParameter("ekucun", ekucun);
        params.addQueryStringParameter("productid", productid);
        // The result arrives asynchronously in handlerMessage, not as a return value.
        xhu.xutilsHttp("account=PINDAN_MOBILE_CLIENT&act=Find_Inventory&", "http://203.0.113.10:6013/tools/SignAPI.ashx?", params);
    }

    private void httpBackInfo(String mesg) {
        try {
            JSONObject jsonObject = new JSONObject(mesg);
            // A "false" state shows the server message and leaves the list unchanged.
            if (jsonObject.getString("state").equals("false")) {
                DialogFactory.showToast(Activity_Store_Product_List_KCPD.this, jsonObject.getString("msg"));
                return;
            }
            // The anonymous TypeToken subclass keeps the generic element type that Gson needs to
            // build Entity_WareHouse objects.
            Type t = new TypeToken<List<Entity_WareHouse>>() {
            }.getType();
            // productid is set by the broadcast or by a request-code-5 result. The next response
            // is handled by this branch, which then clears it.
            if (!Utils.isEmpty(productid)) {
                productid = "";
                listOne = new Gson().fromJson(jsonObject.getString("data"), t);
                // An empty result keeps the old row.
                if (listOne.isEmpty()) {
                    return;
                }
                Entity_WareHouse entity_Product = listOne.get(0);
                // Assumes currentpos still points at the row that was opened, so the list must not
                // be reordered while the detail screen is open.
                list.set(currentpos, entity_Product);
                adapter.notifyDataSetChanged();
                return;
            }
            // Page 1 replaces the contents; later pages append.
            if (currentPage == 1) {
                list.clear();
            }
            listTemp = new Gson().fromJson(jsonObject.getString("data"), t);
            list.addAll(listTemp);
            if (list.size() == 0) {
                nodata.setVisibility(View.VISIBLE);
            } else {
                nodata.setVisibility(View.GONE); //判断能否继续加载
                // A page shorter than 15 means the end was reached. A full page of 15 keeps
                // load-more on, and if the next page comes back empty, load-more turns off.
                if (listTemp.size() < 15) {
                    listView.setOnCanLoadMore(false);
                } else {
                    listView.setOnCanLoadMore(true);
                }
            }
            // A new adapter on page 1 also brings the list view back to its first row.
            if (currentPage == 1) {
                adapter = new Adapter_Inventory_List(this, list);
                listView.setAdapter(adapter);
            } else {
                adapter.notifyDataSetChanged();
            }
            listView.onLoadMoreComplete();
            int i = list.size();
            double count = i;
            // Derived from the row count, not from currentPage, so it still works after rows are
            // removed: 30 rows give ceil(30/15)+1 = 3, and 29 rows after a removal give
            // ceil(1.93)+1 = 3.
            nextPage = (int) Math.ceil(count / 15.0) + 1;
        } catch (JSONException e) {
            // A malformed response is only printed; the list keeps its previous contents.
            System.out.println(e.toString());
        }
    }

    @Override
    public void onLoadMore() {
        if (xhu != null) {
            xhu.httpFinish();
        }
        // Ends any refresh state on the list before the next page is requested.
        listView.onRefreshComplete();
        getWareHousePro(nextPage);
    }

    /**
     * Marks the first tab as selected and the second as unselected.
     */
    public void changeBackground(TextView text, TextView text2) {
        text.setBackgroundResource(R.drawable.viewpaper_title_bg_has_select);
        text.setTextColor(getResources().getColor(R.color.common_blue));
        text2.setBackgroundResource(R.drawable.viewpaper_title_bj_no_select);
        text2.setTextColor(getResources().getColor(R.color.grey_text));
    }

    @Override
    public void onClick(View v) {
        if (v == back) {
            finish();
        } else if (v == bottomLayout) {
            Intent intent = new Intent();
            intent.setClass(this, Activity_CangGuan_Product_Add.class);
            intent.putExtra("libraryid", storeid);
            intent.putExtra("libraryname", typename);
            startActivityForResult(intent, 0);
        } else if (v == img_search) {
            // Closing the search bar clears the keyword and reloads page 1 behind a loading
            // dialog.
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
            dialog = DialogFactory.loadDialogBlack(this, getString(R.string.isloading));
            // The keyword is read only when the search button is pressed, not while typing.
            keyw = searchEdit.getText().toString();
            getWareHousePro(1);
        } else if (v == img_add) {
            // Builds the one-item filter menu; its item opens the filter screen.
            select_list.clear();
            for (int i = 0; i < morryArray.length; i++) {
                Entity_Sign info = new Entity_Sign();
                info.setId("" + i);
                info.setName(morryArray[i]);
                select_list.add(info);
            }
            dialog_list.dialogInit(select_list);
        } else if (v == text1) {
            // Changes nothing when this tab is already selected. Switching tabs clears the keyword
            // and reloads from page 1.
            if (!ekucun.equals("1")) {
                dialog = DialogFactory.loadDialogBlack(this, getString(R.string.isloading));
                ekucun = "1";
                keyw = "";
                changeBackground(text1, text2);
                getWareHousePro(1);
            }
        } else if (v == text2 && !ekucun.equals("0")) {
            dialog = DialogFactory.loadDialogBlack(this, getString(R.string.isloading));
            ekucun = "0";
            keyw = "";
            changeBackground(text2, text1);
            getWareHousePro(1);
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Positions in the list view are one higher than indexes in list, so one is subtracted.
        currentpos = position - 1;
        // Compares the store name. Rows opened this way use request code 1, and that row
        // is removed when the screen returns with data.
        if (storename.equals("全部") && ekucun.equals("0")) {
            Intent intent = new Intent(this, Activity_Store_PanDian_WKC.class);
            intent.putExtra("data", list.get(currentpos));
            startActivityForResult(intent, 1);
        } else {
            Intent intent = new Intent();
            intent.setClass(this, Activity_Store_Product_KCMX.class);
            intent.putExtra("src", src);
            intent.putExtra("data", list.get(currentpos));
            // A result from this screen sets productid, so only this row is reloaded.
            startActivityForResult(intent, 5);
        }

    }

    @Override
    public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
        // Stores the row for the menu callback, then opens the three-item menu.
        currentpos = position - 1;
        select_list.clear();
        for (int i = 0; i < selectArray.length; i++) {
            Entity_Sign info = new Entity_Sign();
            info.setId("" + i);
            info.setName(selectArray[i]);
            select_list.add(info);
        }
        dialog_list.dialogInit(select_list);
        // Returning true consumes the long press, so onItemClick does not also fire.
        return true;
    }

    class Adapter_Inventory_List extends BaseAdapter {
        private Context context;
        private List<Entity_WareHouse> list;

        /**
         * Keeps the caller's list object rather than a copy, so the activity's changes show after
         * a notify.
         */
        public Adapter_Inventory_List(Context context, List<Entity_WareHouse> list) {
            super();
            this.context = context;
            this.list = list;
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
         * Reuses recycled rows through the ViewHolder kept in the view tag, so every field is
         * rebound on each call.
         */
        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            final ViewHolder holder;
            if (convertView == null) {
                convertView = LayoutInflater.from(context).inflate(R.layout.adapter_store_product_list_pk, null);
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
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            holder.text1.setText(list.get(position).getName());// 产品名称
            // Joins the units and count: unit3 "A", count "12", unit1 "B" and unit4 "C" give
            // "Ax12B/C".
            holder.text2.setText(list.get(position).getUnit3() + "x" + list.get(position).getProductcount() + list.get(position).getUnit1() + "/" +
                    list.get(position).getUnit4());
            // An empty cf shows "无库存" in its place.
            if (Utils.isEmpty(list.get(position).getCf())) {
                holder.text3.setText("无库存");
            } else {
                holder.text3.setText(list.get(position).getCf());
            }
            holder.text4.setText("\t可用天数: " + list.get(position).getRealday() + "天");
            holder.pandiantime.setText("上次盘点时间: " + list.get(position).getPcreatedate());
            // text5, text6 and imgEdit are hidden on every row, and the edit icon's listener does
            // nothing.
            holder.text6.setVisibility(View.GONE);
            holder.text5.setVisibility(View.GONE);
            // An empty or "0" yujing clears the label; any other value shows "已预警". The clearing
            // matters because recycled rows keep their old text.
            if (Utils.isEmpty(list.get(position).getYujing()) || list.get(position).getYujing().equals("0")) {
                holder.isAlert.setText("");
            } else {
                holder.isAlert.setText("已预警");
            }
            holder.imgEdit.setVisibility(View.GONE);
            holder.imgEdit.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                }
            });
            return convertView;
        }

        class ViewHolder {

            ImageView img;// 图片

            ImageView imgEdit;

            TextView text1;// 产品名称

            TextView text2;

            TextView text3;

            TextView text4;

            TextView text5;

            TextView text6;

            TextView pandiantime;

            TextView isAlert;
        }
    }

    @Override
    public void handlerMessage(Message msg) {
        // False only after onDestroy, so no views are touched once the screen is gone.
        if (ispay == true) {
            // Every message, successful or not, closes the loading dialog and stops the spinner
            // before the code is checked.
            DialogFactory.dialogDismiss(this, dialog);
            swipeRefreshLayout.setRefreshing(false);
            switch (msg.what) {
                // Only code 200 is parsed; 202 does nothing and 404 shows the no-network message.
                case 200:// 成功
                    httpBackInfo(msg.obj.toString());
                    break;
                case 202:// 失败
                    break;
                case 404:// 没有网络
                    DialogFactory.showToast(Activity_Store_Product_List_KCPD.this, getResources().getString(R.string.internet_less));
                    break;
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results that return no data intent, such as a cancelled screen, are ignored whatever the
        // request code.
        if (data == null) {
            return;
        } else if (requestCode == 0) {
            getWareHousePro(1);
        } else if (requestCode == 1) {
            // Removes the row at currentpos, set by onItemClick before the count screen opened.
            list.remove(currentpos);
            adapter.notifyDataSetChanged();
        } else if (requestCode == 2) {
            // Shows the spinner, stores the three filter id lists and reloads from page 1 with
            // them.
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
            // The returned product id makes the next response update only the row at currentpos.
            productid = data.getStringExtra("productid");
            getWareHousePro(1);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregisters the receiver, drops queued handler messages, sets ispay to false and cancels
        // the running request, so that no response updates the destroyed screen.
        if (oneDateReceiver != null) {
            unregisterReceiver(oneDateReceiver);
        }
        if (handlerHolder != null) {
            handlerHolder.removeCallbacksAndMessages(null);
        }
        ispay = false;
        if (xhu != null) {
            xhu.httpFinish();
        }
    }
}
