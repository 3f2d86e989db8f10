/*
 * Shows one warehouse's stock items as a list fetched 15 at a time from a remote inventory query,
 * with swipe-to-refresh, scroll-to-load-more, keyword search and category/series/attribute
 * filters. Launch extras read in receiveValue set the store, item type and mode, and decide
 * whether the first page is requested at once or the search bar is shown instead. Every request
 * goes through getWareHousePro, which records the page in currentPage. The reply comes back
 * through handlerMessage to httpBackInfo, which replaces or extends the shared list and works out
 * nextPage. Tapping a row opens its in/out screen, long-pressing opens a per-item menu, and the
 * add icon opens a store-level menu. Both menus share the single itemClick listener, which reads
 * currentpos. Child screens report back through onActivityResult, which usually reloads page 1.
 */
package com.pelreren.pelreren.work.cangguan;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.Gravity;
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
import com.pelreren.pelreren.main.tongshi.Activity_Email_Select;
import com.pelreren.pelreren.main.user.Activity_Product_Center_Filter;
import com.pelreren.pelreren.utils.DialogFactory;
import com.pelreren.pelreren.utils.Dialog_List;
import com.pelreren.pelreren.utils.HandlerUtils;
import com.pelreren.pelreren.utils.PullRefreshAndLoadMoreListView;
import com.pelreren.pelreren.utils.Utils;
import com.pelreren.pelreren.utils.XutilsHttpUtil;
import com.pelreren.pelreren.work.bomguanli.Activity_Bom_Add;
import com.pelreren.pelreren.work.chanpinguanli.Activity_Product_Audit;
import com.pelreren.pelreren.work.kucunpandian.Activity_Store_Product_PKJL;
import com.pelreren.pelreren.work.xiaoshouneiqin.Activity_Product_Add;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class Activity_Store_Product_List_CKGL extends BaseActivity implements View.OnClickListener
        , AdapterView.OnItemClickListener, PullRefreshAndLoadMoreListView.OnLoadMoreListener, AdapterView.OnItemLongClickListener, HandlerUtils.OnReceiveMessageListener {
    /**
     * Created again for every request; the field keeps the latest one so onDestroy can call
     * httpFinish on it.
     */
    private XutilsHttpUtil xhu = null;
    private RequestParams params;
    private ImageView img_add, back, editDel, img_search;
    private TextView nodata, search;
    private LinearLayout bottomLayout, searchLayout;
    private PullRefreshAndLoadMoreListView listView;
    private Adapter_Inventory_List adapter;
    //下拉刷新
    private SwipeRefreshLayout swipeRefreshLayout;
    /**
     * Page number of the request in flight. httpBackInfo reads it to choose between clearing and
     * appending, so it must be set before the request is sent, as getWareHousePro does.
     */
    private int currentPage = 1;
    /**
     * Backing data for the adapter, which holds this same reference, so appending here and then
     * calling notifyDataSetChanged updates the rows.
     */
    private List<Entity_WareHouse> list = new ArrayList<Entity_WareHouse>();
    /**
     * Holds only the items of the last page received; a size below 15 means the server has no
     * further pages.
     */
    private List<Entity_WareHouse> listTemp = new ArrayList<Entity_WareHouse>();
    /**
     * The storename values "全部" and "搜索" switch screen modes in receiveValue, and "搜索" also makes
     * pull-to-refresh a no-op. "不合格品" changes the src passed to the stock-detail screen.
     */
    private String type, storeid = "", storename = "";
    /**
     * currentpos is the index into list of the last tapped or long-pressed row; the menu actions
     * and the audit update in onActivityResult read it. nextPage is the page to request on
     * load-more, computed in httpBackInfo from the list size.
     */
    private int currentpos, nextPage;
    private Dialog_List dialog_list;

    /**
     * Comes from the launch extras; "storemanager" selects the alternate row layout and field
     * mapping in the adapter, and the value is also forwarded to the BOM screen.
     */
    private String src = "";
    //仓库名称，类型，
    private TextView titleName, addTextView;
    private String typename;
    /**
     * Start empty and are sent as query parameters on every request; they are replaced only when
     * the filter screen returns with request code 2.
     */
    private String categoryids = "", seriesids = "", attrids = "";

    private EditText searchEdit;

    /**
     * Reused by both menus; it is cleared and rebuilt each time before dialogInit.
     */
    private ArrayList<Entity_Sign> select_list = new ArrayList<Entity_Sign>();
    /**
     * Labels of the long-press menu; itemClick matches these exact strings, so any change here
     * must be made there as well.
     */
    private String[] selectArray = new String[]{"本月出库明细", "本月入库明细", "盘库记录", "库存明细", "货品资料"};
    /**
     * Each label is prefixed with the current title text when the store menu is built, and
     * itemClick matches that same concatenation.
     */
    private String[] moreArray = new String[]{"本月出库明细", "本月入库明细", "今日出库明细", "今日入库明细"};


    @Override
    protected void setConvertView(Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.activity_inventory_list, null);
    }

    @Override
    protected void findViewById() {
        back = (ImageView) view.findViewById(R.id.img_back);
        listView = (PullRefreshAndLoadMoreListView) view
                .findViewById(R.id.listView);
        nodata = (TextView) view.findViewById(R.id.noData);
        bottomLayout = (LinearLayout) findViewById(R.id.bottomLayout);
        titleName = (TextView) findViewById(R.id.titleName);
        addTextView = (TextView) findViewById(R.id.addTextView);
        search = (TextView) findViewById(R.id.search);
        img_search = (ImageView) findViewById(R.id.img_search);
        img_add = (ImageView) findViewById(R.id.img_add);
        editDel = (ImageView) findViewById(R.id.searchDel);
        searchLayout = (LinearLayout) findViewById(R.id.searchLayout);
        searchEdit = (EditText) findViewById(R.id.searchEdit);
    }

    @Override
    protected void setListener() {
        back.setOnClickListener(this);
        bottomLayout.setOnClickListener(this);
        listView.setOnItemClickListener(this);
        // The list's own pull-to-refresh is turned off because the SwipeRefreshLayout handles
        // refreshing; the list only does load-more.
        listView.setIsCanRefresh(false);
        listView.setOnLoadMoreListener(this);
        listView.setOnItemLongClickListener(this);
        img_search.setOnClickListener(this);
        img_add.setOnClickListener(this);
        editDel.setOnClickListener(this);
        search.setOnClickListener(this);

        //设置下拉刷新
        swipeRefreshInit();
    }

    /**
     * Starts the spinner through post so it is set once the layout is attached. handlerMessage
     * turns it off when any reply arrives, and receiveValue turns it off in search mode.
     */
    private void swipeRefreshInit() {
        swipeRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.swipeLayout);
        swipeRefreshLayout.setColorSchemeResources(R.color.common_blue);
        swipeRefreshLayout.setSize(SwipeRefreshLayout.DEFAULT);
        swipeRefreshLayout.setProgressViewEndTarget(true, 100);
        swipeRefreshLayout.post(new Runnable() {

            public void run() {
                swipeRefreshLayout.setRefreshing(true);
            }
        });
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {

            @Override
            public void onRefresh() {
                // In search mode a pull only cancels the spinner, so no reload is sent without the
                // user pressing search.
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
    protected void initDate() {
        // Must be created before receiveValue, which may call getWareHousePro, and that hands
        // handlerHolder to XutilsHttpUtil.
        handlerHolder = new HandlerUtils.HandlerHolder(this);
        receiveValue();
        initDialog();
    }

    /**
     * 接收传递进来的参数
     */
    private void receiveValue() {
        // Without extras nothing is requested, and storeid and storename keep their empty
        // defaults.
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            src = bundle.getString("src");
            type = bundle.getString("type");
            typename = bundle.getString("typename");
            storeid = bundle.getString("storeid");
            storename = bundle.getString("storename");
            titleName.setText(storename);
            addTextView.setText("创建" + typename);
            // The "all stores" mode shows the type in the title and hides the create bar.
            if (storename.equals("全部")) {
                titleName.setText(storename + typename);
                bottomLayout.setVisibility(View.GONE);
            }
            // Search mode shows the search bar with focus and the keyboard and sends no request.
            // The posted setRefreshing(false) runs after the setRefreshing(true) queued in
            // swipeRefreshInit, so the spinner ends up off; this relies on swipeRefreshInit having
            // already assigned swipeRefreshLayout.
            if (storename.equals("搜索")) {
                titleName.setText(storename + typename);
                bottomLayout.setVisibility(View.GONE);
                searchLayout.setVisibility(View.VISIBLE);
                searchEdit.requestFocus();
                Utils.toggleInput(Activity_Store_Product_List_CKGL.this);
                swipeRefreshLayout.post(new Runnable() {
                    public void run() {
                        swipeRefreshLayout.setRefreshing(false);
                    }
                });
            } else {
                getWareHousePro(1);
            }
            //不能添加成品
            if (!Utils.isEmpty(typename) && typename.equals("成品")) {
                bottomLayout.setVisibility(View.GONE);
            }
        }
    }

    /**
     * 初始化弹窗
     */
    private void initDialog() {
        dialog_list = new Dialog_List(this);
        // Dispatches on the label text only; the tag argument is ignored. Per-item entries read
        // list.get(currentpos), set by the long press that opened the menu.
        dialog_list.setDialogSortListListener(new Dialog_List.DialogSortListListener() {

            @Override
            public void itemClick(String tag, String name) {
                // Monthly outbound uses ftype "2" and inbound uses "1". The spec string is unit3 +
                // "x" + productcount + unit1 + "/" + unit4; for example "1", "12", "kg", "box"
                // gives "1x12kg/box".
                if (name.equals("本月出库明细")) {
                    Intent intent = new Intent();
                    intent.setClass(Activity_Store_Product_List_CKGL.this, Activity_Store_Product_ChuKuOrRuKu_MingXi.class);
                    intent.putExtra("ftype", "2");
                    intent.putExtra("productid", list.get(currentpos).getProductid());
                    intent.putExtra("productname", list.get(currentpos).getName());
                    intent.putExtra("unit", list.get(currentpos).getUnit1());
                    intent.putExtra("ftype1", list.get(currentpos).getFtype());
                    intent.putExtra("guige", list.get(currentpos).getUnit3() + "x" + list.get(currentpos).getProductcount() + list.get(currentpos).getUnit1() + "/" + list.get(currentpos).getUnit4());
                    startActivity(intent);
                } else if (name.equals("本月入库明细")) {
                    Intent intent = new Intent();
                    intent.setClass(Activity_Store_Product_List_CKGL.this, Activity_Store_Product_ChuKuOrRuKu_MingXi.class);
                    intent.putExtra("ftype", "1");
                    intent.putExtra("productid", list.get(currentpos).getProductid());
                    intent.putExtra("productname", list.get(currentpos).getName());
                    intent.putExtra("unit", list.get(currentpos).getUnit1());
                    intent.putExtra("ftype1", list.get(currentpos).getFtype());
                    intent.putExtra("guige", list.get(currentpos).getUnit3() + "x" + list.get(currentpos).getProductcount() + list.get(currentpos).getUnit1() + "/" + list.get(currentpos).getUnit4());
                    startActivity(intent);
                } else if (name.equals("盘库记录")) {
                    Intent intent = new Intent();
                    intent.setClass(Activity_Store_Product_List_CKGL.this, Activity_Store_Product_PKJL.class);
                    intent.putExtra("data", list.get(currentpos));
                    startActivity(intent);
                } else if (name.equals("库存明细")) {
                    Intent intent = new Intent();
                    intent.setClass(Activity_Store_Product_List_CKGL.this, Activity_Store_Product_KCMX.class);
                    // The store named "不合格品" passes src "storemanager1"; every other store passes
                    // "storemanager".
                    if (storename.equals("不合格品")) {
                        intent.putExtra("src", "storemanager1");
                    } else {
                        intent.putExtra("src", "storemanager");
                    }
                    intent.putExtra("data", list.get(currentpos));
                    startActivity(intent);
                } else if (name.equals("货品资料")) {
                    // ftype "0" opens the product form; any other ftype opens the BOM form with a
                    // label for 1 to 4, and other values leave "name" unset. Both use request code
                    // 0, so their results reach the requestCode 0 branch of onActivityResult.
                    if (list.get(currentpos).getFtype().equals("0")) {
                        Intent intent = new Intent(Activity_Store_Product_List_CKGL.this, Activity_Product_Add.class);
                        intent.putExtra("productid", list.get(currentpos).getProductid());
                        intent.putExtra("src", "Activity_Store_Product_List_KCPD");
                        startActivityForResult(intent, 0);
                    } else {
                        Intent intent = new Intent(Activity_Store_Product_List_CKGL.this, Activity_Bom_Add.class);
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
                        startActivityForResult(intent, 0);
                    }
                } else if (name.equals("条件筛选")) {
                    Intent intent = new Intent(Activity_Store_Product_List_CKGL.this, Activity_Product_Center_Filter.class);
                    intent.putExtra("ftype", type);
                    startActivityForResult(intent, 2);
                } else if (name.equals("导出实时库存到邮箱")) {
                    Intent intent = new Intent(Activity_Store_Product_List_CKGL.this, Activity_Email_Select.class);
                    intent.putExtra("src", "18");
                    startActivity(intent);
                } else if (name.equals(titleName.getText().toString() + "本月出库明细")) {
                    Intent intent = new Intent();
                    intent.setClass(Activity_Store_Product_List_CKGL.this, Activity_Store_ChuKuOrRuKu_MingXi.class);
                    intent.putExtra("ftype", "1");
                    intent.putExtra("titleName", titleName.getText().toString() + "出库明细");
                    intent.putExtra("storeid", storeid);
                    intent.putExtra("libname", titleName.getText().toString());
                    startActivity(intent);
                } else if (name.equals(titleName.getText().toString() + "本月入库明细")) {
                    Intent intent = new Intent();
                    intent.setClass(Activity_Store_Product_List_CKGL.this, Activity_Store_ChuKuOrRuKu_MingXi.class);
                    intent.putExtra("ftype", "2");
                    intent.putExtra("titleName", titleName.getText().toString() + "入库明细");
                    intent.putExtra("storeid", storeid);
                    intent.putExtra("libname", titleName.getText().toString());
                    startActivity(intent);
                } else if (name.equals(titleName.getText().toString() + "今日出库明细")) {
                    Intent intent = new Intent();
                    intent.setClass(Activity_Store_Product_List_CKGL.this, Activity_Store_ChuKuOrRuKu_MingXi.class);
                    intent.putExtra("ftype", "3");
                    intent.putExtra("titleName", titleName.getText().toString() + "出库明细");
                    intent.putExtra("storeid", storeid);
                    intent.putExtra("libname", titleName.getText().toString());
                    startActivity(intent);
                } else if (name.equals(titleName.getText().toString() + "今日入库明细")) {
                    Intent intent = new Intent();
                    intent.setClass(Activity_Store_Product_List_CKGL.this, Activity_Store_ChuKuOrRuKu_MingXi.class);
                    intent.putExtra("ftype", "4");
                    intent.putExtra("titleName", titleName.getText().toString() + "入库明细");
                    intent.putExtra("storeid", storeid);
                    intent.putExtra("libname", titleName.getText().toString());
                    startActivity(intent);
                }
            }
        });
    }

    /**
     * 产品操作对话框
     */
    private void initSelectList() {
        // Rebuilds the per-item menu with each entry's id set to its index as a string; for
        // example "盘库记录" gets id "2".
        select_list.clear();
        for (int i = 0; i < selectArray.length; i++) {
            Entity_Sign sign = new Entity_Sign();
            sign.setId(i + "");
            sign.setName(selectArray[i]);
            select_list.add(sign);
        }
    }

    /**
     * 请求数据
     */
    private void getWareHousePro(int currentPage) {
        // Stored before sending so httpBackInfo knows whether this reply starts a fresh list.
        // maxid carries the page number, and fcount 15 is the page size that httpBackInfo's checks
        // assume. The keyword is read from searchEdit on every call, so clearing the box drops the
        // keyword from later requests.
        this.currentPage = currentPage;
        xhu = new XutilsHttpUtil(this, handlerHolder);
        params = new RequestParams();
        params.addQueryStringParameter("companyid", UserData.CompanyId(this));
        params.addQueryStringParameter("libraryid", storeid);
        params.addQueryStringParameter("maxid", currentPage + "");
        params.addQueryStringParameter("fcount", "15");
        params.addQueryStringParameter("categoryids", categoryids);
        params.addQueryStringParameter("seriesids", seriesids);
        params.addQueryStringParameter("attrids", attrids);
        params.addQueryStringParameter("keyword", searchEdit.getText().toString());
        params.addQueryStringParameter("ekucun", "2");
        // The reply arrives later as a Message on handlerHolder and is handled by handlerMessage.
        xhu.xutilsHttp("account=YOUR_ACCOUNT_ID&act=Find_Inventory&", "http://203.0.113.10:6013/tools/SignAPI.ashx?", params);
    }

    /**
     * 解析数据
     */
    private void httpBackInfo(String result) {
        try {
            // Expects an object with "state" and "data"; state "false" shows msg and leaves the
            // list unchanged.
            JSONObject jo = new JSONObject(result);
            if (jo.getString("state").equals("false")) {
                DialogFactory.showToast(Activity_Store_Product_List_CKGL.this, jo.getString("msg"));
            } else {
                Type type = new TypeToken<List<Entity_WareHouse>>() {
                }.getType();
                // Page 1 clears the list first, so refresh, search and filter replace the contents
                // rather than append.
                if (this.currentPage == 1) {
                    list.clear();
                }
                listTemp = new Gson().fromJson(jo.getString("data"), type);
                list.addAll(listTemp);
                // 判断是否没有数据
                if (list.size() == 0) {
                    nodata.setVisibility(View.VISIBLE);
                } else {
                    nodata.setVisibility(View.GONE);
                    // A page shorter than 15 turns load-more off. An exactly full last page keeps
                    // it on, and the following request then returns fewer and turns it off. An
                    // empty list leaves the flag as it was.
                    if (listTemp.size() < 15) {
                        listView.setOnCanLoadMore(false);
                    } else {
                        listView.setOnCanLoadMore(true);
                    }
                }
                // Page 1 sets a new adapter on the shared list; later pages only notify the
                // existing adapter.
                if (this.currentPage == 1) {
                    adapter = new Adapter_Inventory_List(this, list);
                    listView.setAdapter(adapter);
                } else {
                    adapter.notifyDataSetChanged();
                }
                listView.onLoadMoreComplete();
                // Example: 30 items gives 2.0, so nextPage is 3; 37 items gives ceil(2.47) = 3, so
                // nextPage is 4.
                double pageCount = list.size() / 15.0;
                nextPage = (int) Math.ceil(pageCount) + 1;
            }
        } catch (JSONException e) {
            // This path covers malformed JSON and missing keys; completing load-more keeps the
            // list from staying in its loading state.
            System.out.println(e.toString());
            listView.onLoadMoreComplete();
            DialogFactory.showToast(Activity_Store_Product_List_CKGL.this,
                    this.getResources().getString(R.string.internet_less));
        }
    }

    /**
     * 上拉
     */
    @Override
    public void onLoadMore() {
        // Clears any header refresh state, then requests the page that httpBackInfo computed.
        listView.onRefreshComplete();
        getWareHousePro(nextPage);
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
            // Closing the bar clears the keyword and reloads page 1 behind a loading dialog;
            // opening it only shows the bar and sends nothing.
            if (searchLayout.getVisibility() == View.VISIBLE) {
                searchLayout.setVisibility(View.GONE);
                searchEdit.setText("");
                Utils.hideInput(Activity_Store_Product_List_CKGL.this, v);
                dialog = DialogFactory.loadDialogBlack(this,
                        getString(R.string.isloading));
                getWareHousePro(1);
            } else {
                Utils.toggleInput(Activity_Store_Product_List_CKGL.this);
                searchLayout.setVisibility(View.VISIBLE);
                searchEdit.requestFocus();
            }
        } else if (v == editDel) {
            searchEdit.setText("");
        } else if (v == search) {
            // Requests page 1 with the current keyword and filter ids; the dialog is dismissed in
            // handlerMessage.
            dialog = DialogFactory.loadDialogBlack(this,
                    getString(R.string.isloading));
            getWareHousePro(1);
        } else if (v == img_add) {
            // Builds the store menu as two fixed entries followed by moreArray prefixed with the
            // title; a title "Main" gives "Main本月出库明细". These entries get no id.
            select_list.clear();

            Entity_Sign sign1 = new Entity_Sign();
            sign1.setName("条件筛选");
            select_list.add(sign1);
            Entity_Sign sign = new Entity_Sign();
            sign.setName("导出实时库存到邮箱");
            select_list.add(sign);

            for (int i = 0; i < moreArray.length; i++) {
                Entity_Sign sign3 = new Entity_Sign();
                sign3.setName(titleName.getText().toString() + moreArray[i]);
                select_list.add(sign3);
            }
            dialog_list.dialogInit(select_list);
        }
    }


    /**
     * view-item的点击事件
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
                            long id) {
        // Subtracts one so the list position maps to an index in list.
        currentpos = position - 1;
        Intent intent = new Intent();
        intent.setClass(Activity_Store_Product_List_CKGL.this, Activity_Product_ChuRuKu.class);
        intent.putExtra("data", list.get(currentpos));
        startActivity(intent);
    }

    @Override
    public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
        // Returns true to consume the long press, so the item click does not also fire.
        currentpos = position - 1;
        initSelectList();
        dialog_list.dialogInit(select_list);
        return true;
    }

    @Override
    public void handlerMessage(Message msg) {
        // ispay is false after onDestroy, so late replies never touch views. For any reply the
        // dialog and spinner are stopped first; only 200 carries a body in obj.
        if (ispay) {
            DialogFactory.dialogDismiss(Activity_Store_Product_List_CKGL.this, dialog);
            swipeRefreshLayout.setRefreshing(false);
            switch (msg.what) {
                case 200:
                    httpBackInfo(msg.obj.toString());
                    break;
                case 202:
                    break;
                case 404:
                    DialogFactory.showToast(Activity_Store_Product_List_CKGL.this,
                            this.getResources().getString(
                                    R.string.internet_less));
                    break;
                default:
                    break;
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results that come back without a data Intent are ignored.
        if (data == null)
            return;
        if (requestCode == 0) {
            // The "shenhe" extra marks the current row's state "0" locally without refetching; in
            // the default layout that makes the audit label visible.
            if (data.getStringExtra("shenhe") != null) {
                list.get(currentpos).setState("0");
                adapter.notifyDataSetChanged();
            } else {
                getWareHousePro(1);
            }
        } else if (requestCode == 5) {
            getWareHousePro(1);
        } else if (requestCode == 2) {
            // Shows the spinner, replaces all three filter id sets and reloads from page 1.
            swipeRefreshLayout.post(new Runnable() {
                public void run() {
                    swipeRefreshLayout.setRefreshing(true);
                }
            });
            this.categoryids = data.getStringExtra("ids1");
            this.seriesids = data.getStringExtra("ids2");
            this.attrids = data.getStringExtra("ids3");
            getWareHousePro(1);
        }
    }

    /**
     * Wraps this activity as the message listener; it is created in initDate and cleared of
     * pending messages in onDestroy.
     */
    private HandlerUtils.HandlerHolder handlerHolder = null;
    /**
     * Cleared in onDestroy so handlerMessage stops updating views.
     */
    private boolean ispay = true;

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Drops queued messages and then ends the running request, so no reply is processed after
        // destruction.
        if (handlerHolder != null) {
            handlerHolder.removeCallbacksAndMessages(null);
        }
        ispay = false;
        if (xhu != null) {
            xhu.httpFinish();
        }
    }


    /**
     * Inner adapter over the activity's list reference; it also reads the outer src field and
     * writes currentpos.
     */
    class Adapter_Inventory_List extends BaseAdapter {
        private List<Entity_WareHouse> list;
        private Context context;

        public Adapter_Inventory_List(Context context,
                                      List<Entity_WareHouse> list) {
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

        @Override
        public View getView(final int position, View convertView,
                            ViewGroup parent) {
            Adapter_Inventory_List.ViewHolder holder;
            // The layout is chosen on first inflation by src. Since src is fixed for the
            // activity's life, recycled rows always match the mapping below.
            if (convertView == null) {
                if (src.equals("storemanager")) {
                    convertView = LayoutInflater.from(context).inflate(
                            R.layout.adapter_inventory_list1, null);
                } else {
                    convertView = LayoutInflater.from(context).inflate(
                            R.layout.adapter_inventory_list, null);
                }
                holder = new Adapter_Inventory_List.ViewHolder();
                holder.img = (ImageView) convertView.findViewById(R.id.img);
                holder.imgEdit = (ImageView) convertView.findViewById(R.id.imgEdit);
                holder.name = (TextView) convertView.findViewById(R.id.name);
                holder.minstock = (TextView) convertView
                        .findViewById(R.id.minstock);
                holder.category = (TextView) convertView
                        .findViewById(R.id.category);
                holder.maxstock = (TextView) convertView
                        .findViewById(R.id.maxstock);
                holder.series = (TextView) convertView.findViewById(R.id.series);

                holder.unit = (TextView) convertView.findViewById(R.id.unit);

                holder.attr = (TextView) convertView.findViewById(R.id.attr);
                holder.isAlert = (TextView) convertView.findViewById(R.id.isAlert);
                holder.isAudit = (TextView) convertView.findViewById(R.id.isAudit);
                convertView.setTag(holder);
            } else {
                holder = (Adapter_Inventory_List.ViewHolder) convertView
                        .getTag();
            }
            // In the storemanager layout, isAudit shows the spec, category shows realcount +
            // unit1, maxstock shows rijun (or "0" when empty) + unit1, and series shows realday
            // days.
            if (src.equals("storemanager")) {
                holder.isAudit.setText(list.get(position).getUnit3() + "x" + list.get(position).getProductcount() + list.get(position).getUnit1() + "/" + list.get(position).getUnit4());
                holder.category.setText(list.get(position).getRealcount() + list.get(position).getUnit1());
                holder.maxstock.setText((Utils.isEmpty(list.get(position).getRijun()) ? "0" : list.get(position).getRijun()) + list.get(position).getUnit1());
                holder.series.setText(list.get(position).getRealday() + "天");
                holder.isAudit.setGravity(Gravity.RIGHT);
            } else {
                // In the default layout, maxstock shows the spec, series shows chuku + unit4,
                // category shows realday days, and isAlert and isAudit follow yujing and state.
                holder.maxstock.setText(list.get(position).getUnit3() + "x" + list.get(position).getProductcount() + list.get(position).getUnit1() + "/" + list.get(position).getUnit4());
                holder.maxstock.setGravity(Gravity.RIGHT);
                holder.series.setText(list.get(position).getChuku() + list.get(position).getUnit4());
                holder.category.setText(list.get(position).getRealday() + "天");
                if (list.get(position).getYujing().equals("0")) {
                    holder.isAlert.setText("");
                } else {
                    holder.isAlert.setText("已预警");
                }
                if (list.get(position).getState().equals("0")) {
                    holder.isAudit.setVisibility(View.VISIBLE);
                } else {
                    holder.isAudit.setVisibility(View.GONE);
                }
                // Launches through the context without a request code, so the audit screen's
                // result never reaches onActivityResult here.
                holder.isAudit.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent();
                        intent.setClass(context, Activity_Product_Audit.class);
                        intent.putExtra("state", "2");
                        intent.putExtra("productid", list.get(position).getProductid());
                        intent.putExtra("ftype", list.get(position).getFtype());
                        context.startActivity(intent);
                    }
                });
            }
            holder.name.setText(list.get(position).getName());
            holder.unit.setText(list.get(position).getCf());
            // Shows count in unit1 with pieces in unit4; for example count "24", unit1 "kg", piece
            // "2", unit4 "box" gives "24kg(2box)".
            holder.minstock.setText(list.get(position).getCount() + list.get(position).getUnit1() + "(" + list.get(position).getPiece() + list.get(position).getUnit4() + ")");
            // The edit icon is always hidden here; its listener stores the adapter position as
            // currentpos.
            holder.imgEdit.setVisibility(View.GONE);
            holder.imgEdit.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    currentpos = position;
                }
            });
            return convertView;
        }

        /**
         * Caches each row's child views so recycled rows skip the findViewById lookups.
         */
        class ViewHolder {
            ImageView img, imgEdit;
            TextView name, minstock, category, maxstock, series, isAudit, isAlert;

            TextView unit, attr;
        }
    }
}
