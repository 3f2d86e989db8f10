/*
 * Shows a paged, searchable product list filtered by a hidden-or-all mode and a product type, both
 * read from the launching intent, and lets the user act on single rows. Each load builds query
 * parameters from the search text, the filter ids and the paging cursor, then posts them through
 * XutilsHttpUtil. Results come back as Handler messages to handlerMessage, which routes them to
 * httpBackInfo for the list or to deleteBackInfo for row actions. The per-row options dialog and
 * the list callbacks share currentPos to know which row to act on. The save button returns the
 * checked rows to the caller.
 */
package com.pelreren.pelreren.work.xiaoshouneiqin;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lidroid.xutils.BitmapUtils;
import com.lidroid.xutils.http.RequestParams;
import com.pelreren.pelreren.BaseActivity;
import com.pelreren.pelreren.R;
import com.pelreren.pelreren.UserData;
import com.pelreren.pelreren.entity.Entity_Client;
import com.pelreren.pelreren.entity.Entity_Sign;
import com.pelreren.pelreren.main.user.Activity_Product_Center_Filter;
import com.pelreren.pelreren.utils.DialogFactory;
import com.pelreren.pelreren.utils.Dialog_List;
import com.pelreren.pelreren.utils.HandlerUtils;
import com.pelreren.pelreren.utils.PullRefreshAndLoadMoreListView;
import com.pelreren.pelreren.utils.Utils;
import com.pelreren.pelreren.utils.XutilsHttpUtil;
import com.pelreren.pelreren.work.bomguanli.Activity_Bom_Add;
import com.pelreren.pelreren.work.kucunyujing.Activity_Stock_AlertSetting;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Also acts as the receiver for the Handler that XutilsHttpUtil posts network results to, so all
 * responses reach this class on the main thread through handlerMessage.
 */
public class Activity_Product_List_HideOrAll extends BaseActivity implements View.OnClickListener,
        AdapterView.OnItemClickListener, AdapterView.OnItemLongClickListener,
        PullRefreshAndLoadMoreListView.OnLoadMoreListener, HandlerUtils.OnReceiveMessageListener {

    /**
     * Replaced by a new adapter on every first-page load and only notified on later pages, so it
     * is null until the first successful response.
     */
    private Adapter_Product adapter;

    /**
     * Either "hide", which queries hidden products, or anything else, which queries all; read in
     * receiveValue and needed by getSortListHttp and the row dialog.
     */
    private String type;
    /**
     * Sent unchanged as the bom query parameter; no shown code assigns it, so it stays empty.
     */
    private String bom = "";
    /**
     * When empty, the filter screen is given the logged-in user id instead.
     */
    private String userid = "";
    private String ftype;
    private String ftypename;
    private Dialog_List dialog_List;
    private PullRefreshAndLoadMoreListView listView;
    private EditText searchEdit;
    /**
     * Rebuilt by every request method, so each call starts from a clean parameter set.
     */
    private RequestParams params;
    private Dialog dialog;
    /**
     * Only compared in the adapter to hide the edit icon; nothing shown assigns it.
     */
    private String src;
    /**
     * Index into list of the row the options dialog and the hide and delete requests act on, set
     * by the edit icon and the item click callbacks.
     */
    private int currentPos;
    private LinearLayout addLayout;
    private LinearLayout searchLayout;
    private XutilsHttpUtil xhu = null;

    private TextView nodata;
    private TextView titleName;
    private TextView addText;
    private TextView save;
    private TextView search;
    private ImageView back;
    private ImageView imgAdd;
    private ImageView editDel;
    private ImageView imgSearch;

    /**
     * Sent as the notin body parameter; it stays empty in the shown code.
     */
    private String haveids = "";
    private String categoryid = "";
    private String seriesid = "";
    private String attrid = "";
    /**
     * 0 means a fresh first page and 1 means append; httpBackInfo reads it to decide whether to
     * clear the list and rebuild the adapter.
     */
    private int loadIndex;
    /**
     * Labels for the pop-up menu, built only in the imgAdd branch when type is CaiGou_Add.
     */
    private String[] meauArray = {"条件筛选",
            "查看已隐藏",
            "查看全部"
    };

    /**
     * Reused as the entity list handed to Dialog_List; it is cleared before each rebuild so
     * entries do not pile up.
     */
    private ArrayList<Entity_Sign> listSelect = new ArrayList<>();
    /**
     * Accumulates every loaded page; the adapter holds this same list, so appending here and
     * notifying the adapter shows new rows.
     */
    private ArrayList<Entity_Client> list = new ArrayList<>();

    /**
     * Holds only the latest page, whose size decides whether more pages may be loaded.
     */
    private ArrayList<Entity_Client> listTemp = new ArrayList<>();

    @Override
    protected void setConvertView(Bundle savedInstanceState) {
        // The inflated root is kept in view, and the search views below are looked up through it.
        view = inflater.inflate(R.layout.activity_product_list, null);
    }

    @Override
    protected void findViewById() {
        back = (ImageView) findViewById(R.id.img_back);
        addLayout = (LinearLayout) findViewById(R.id.addLayout);

        addText = (TextView) findViewById(R.id.addText);
        listView = (PullRefreshAndLoadMoreListView) findViewById(R.id.listView);
        nodata = (TextView) findViewById(R.id.noData);
        titleName = (TextView) findViewById(R.id.titleName);
        save = (TextView) findViewById(R.id.save);
        search = (TextView) findViewById(R.id.search);
        searchLayout = (LinearLayout) view.findViewById(R.id.searchLayout);
        editDel = (ImageView) view.findViewById(R.id.searchDel);
        searchEdit = (EditText) view.findViewById(R.id.searchEdit);
        imgAdd = (ImageView) view.findViewById(R.id.img_add);
        imgSearch = (ImageView) findViewById(R.id.imgSearch);
        // Starts with the search toggle shown, and with both add controls hidden.
        imgSearch.setVisibility(View.VISIBLE);
        imgAdd.setVisibility(View.GONE);
        addLayout.setVisibility(View.GONE);

    }

    @Override
    protected void setListener() {

        imgSearch.setOnClickListener(this);
        imgAdd.setOnClickListener(this);
        back.setOnClickListener(this);
        save.setOnClickListener(this);
        addLayout.setOnClickListener(this);
        editDel.setOnClickListener(this);
        search.setOnClickListener(this);
        listView.setOnItemClickListener(this);
        listView.setOnItemLongClickListener(this);
        // Pull-to-refresh on the list itself is turned off because the surrounding
        // SwipeRefreshLayout handles refreshing.
        listView.setIsCanRefresh(false);

        listView.setOnLoadMoreListener(this);
        dialog_List = new Dialog_List(this);
        // Only the first menu entry does anything: it opens the filter screen with request code 2.
        // The filter ids come back through onActivityResult.
        dialog_List.setDialogSortListListener(new Dialog_List.DialogSortListListener() {
            @Override
            public void itemClick(String sortKey, String itemName) {
                Intent intent = null;
                if (itemName.equals("条件筛选")) {
                    intent = new Intent(Activity_Product_List_HideOrAll.this, Activity_Product_Center_Filter.class);
                    // Falls back to the logged-in user when no userid was set for this screen.
                    if (Utils.isEmpty(userid)) {
                        intent.putExtra("userid", UserData.UserId(Activity_Product_List_HideOrAll.this));
                    } else {
                        intent.putExtra("userid", userid);
                    }
                    intent.putExtra("ftype", ftype);
                    startActivityForResult(intent, 2);
                } else if (itemName.equals("查看全部")) {

                }
            }
        });
        // Must run after the list view exists, since it attaches a scroll listener to it.
        swipeRefreshInit();
    }

    private SwipeRefreshLayout swipeRefreshLayout;

    /**
     * Sets up the swipe spinner, starts it showing for the initial load, and reloads page one on
     * swipe.
     */
    private void swipeRefreshInit() {
        swipeRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.swipeLayout);
        swipeRefreshLayout.setColorSchemeResources(R.color.common_blue);
        swipeRefreshLayout.setSize(SwipeRefreshLayout.DEFAULT);
        swipeRefreshLayout.setProgressViewEndTarget(true, 100);
        // Posted so setRefreshing runs after layout, when the spinner can be drawn.
        swipeRefreshLayout.post(new Runnable() {
            @Override
            public void run() {
                swipeRefreshLayout.setRefreshing(true);
            }
        });
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                getSortListHttp(0);
            }
        });

        // Lets the list's scroll position govern whether the swipe gesture may trigger, so
        // scrolling up inside the list is not taken as a refresh.
        listView.setOnScrollListener(new Utils.SwpipeListViewOnScrollListener(swipeRefreshLayout));
    }

    /**
     * Copies the launch extras into fields. The title combines a hidden or all prefix with the
     * type name.
     */
    private void receiveValue() {
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            type = bundle.getString("type");
            ftype = bundle.getString("ftype");
            ftypename = bundle.getString("ftypename");
            if (type.equals("hide")) {
                titleName.setText("已隐藏" + ftypename);
            } else {
                titleName.setText("全部" + ftypename);

            }
        }
    }

    @Override
    protected void initDate() {
        // Order matters: xhu needs the handler holder, and receiveValue must set type before
        // getSortListHttp reads it.
        handlerHolder = new HandlerUtils.HandlerHolder(this);
        xhu = new XutilsHttpUtil(this, handlerHolder);
        receiveValue();
        getSortListHttp(0);
    }

    /**
     * Builds and sends the product query. i selects a fresh load (0) or the next page (any other
     * value). It also records i in loadIndex for httpBackInfo.
     */
    private void getSortListHttp(int i) {
        loadIndex = i;
        params = new RequestParams();
        params.addQueryStringParameter("comid", UserData.CompanyId(this));
        params.addQueryStringParameter("keyword", searchEdit.getText().toString());
        params.addQueryStringParameter("categoryids", categoryid);
        params.addQueryStringParameter("seriesids", seriesid);
        params.addQueryStringParameter("attrids", attrid);
        params.addQueryStringParameter("ftype", ftype);
        // Unlike the others, this value goes in the request body rather than the query string.
        params.addBodyParameter("notin", haveids);
        params.addQueryStringParameter("bom", bom);
        params.addQueryStringParameter("userid", userid);

        // A fresh load sends an empty maxid. Paging instead sends the id of the last loaded row,
        // so the next page starts after it. This needs list to be non-empty, which holds because
        // load-more is only enabled after a non-empty page.
        if (loadIndex == 0) {
            params.addQueryStringParameter("maxid", "");
        } else {
            params.addQueryStringParameter("maxid", list.get(list.size() - 1).getId());
        }
        // Hidden mode asks for disable=1, any other type asks for disable=2.
        if (type.equals("hide")) {
            params.addQueryStringParameter("disable", "1");

        } else {
            params.addQueryStringParameter("disable", "2");

        }
        xhu.xutilsHttp("account=EXAMPLE_MOBILE_CLIENT&act=Find_Product3&",
                "http://203.0.113.10:6013/tools/SignAPI.ashx?", params);


    }

    /**
     * Parses a list response. A state of "false" only shows the server message. Otherwise the data
     * array is decoded into Entity_Client rows and merged into list.
     */
    private void httpBackInfo(String result) {
        try {
            JSONObject jsonObject = new JSONObject(result);
            if (jsonObject.getString("state").equals("false")) {
                DialogFactory.showToast(Activity_Product_List_HideOrAll.this, jsonObject.getString("msg"));
            } else {
                Type type = new TypeToken<List<Entity_Client>>() {
                }.getType();
                // A fresh load drops old rows before the new page is added, so a search or filter
                // replaces the list rather than extending it.
                if (loadIndex == 0) {
                    list.clear();
                }
                listTemp = new Gson().fromJson(jsonObject.getString("data"), type);
                list.addAll(listTemp);
                // Load-more is enabled only when the latest page was full. For example, 15 rows
                // leave it on, but 7 rows or an empty result turn it off.
                if (list.size() == 0) {
                    nodata.setVisibility(View.VISIBLE);
                    listView.setOnCanLoadMore(false);
                } else {
                    nodata.setVisibility(View.GONE);
                    if (listTemp.size() < 15) {
                        listView.setOnCanLoadMore(false);
                    } else {
                        listView.setOnCanLoadMore(true);
                    }
                }
                // A new adapter is set on a fresh load, so the list also returns to its top. Later
                // pages only notify the existing adapter.
                if (loadIndex == 0) {
                    adapter = new Adapter_Product(Activity_Product_List_HideOrAll.this, list);
                    listView.setAdapter(adapter);
                } else {
                    adapter.notifyDataSetChanged();
                }
                // Clears the list's loading footer state on success; the catch branch does the
                // same so the footer never stays stuck.
                listView.onLoadMoreComplete();
            }
        } catch (JSONException e) {
            System.out.println(e.toString());
            listView.onLoadMoreComplete();
            DialogFactory.showToast(Activity_Product_List_HideOrAll.this, "数据解析失败");
        }
    }

    /**
     * Called by the list when the user scrolls to the end while load-more is enabled; requests the
     * page after the last loaded id.
     */
    @Override
    public void onLoadMore() {
        getSortListHttp(1);
    }

    @Override
    public void onClick(View v) {
        if (v == back) {
            Utils.hideInput(this, v);
            this.finish();
        } else if (v == addLayout) {
            // The first type name opens the product editor. Any other type opens the BOM editor
            // with the type name and code. Both use request code 0.
            if (ftypename.equals("成品")) {
                startActivityForResult(new Intent(this, Activity_Product_Add.class), 0);
            } else {
                Intent intent = new Intent(Activity_Product_List_HideOrAll.this, Activity_Bom_Add.class);
                intent.putExtra("name", ftypename);
                intent.putExtra("type", ftype);
                startActivityForResult(intent, 0);

            }


        } else if (v == imgSearch) {
            // Acts as a toggle. Closing the search bar clears the keyword and reloads page one
            // unfiltered. Opening it shows the keyboard and focuses the field.
            if (searchLayout.getVisibility() == View.VISIBLE) {
                searchLayout.setVisibility(View.GONE);
                searchEdit.setText("");
                Utils.hideInput(this, v);
                // The loading dialog is stored in dialog so handlerMessage can dismiss it when the
                // response arrives.
                dialog = DialogFactory.loadDialogBlack(this, getString(R.string.isloading));
                getSortListHttp(0);

            } else {
                Utils.toggleInput(this);
                searchLayout.setVisibility(View.VISIBLE);
                searchEdit.requestFocus();
            }
        } else if (v == search) {
            dialog = DialogFactory.loadDialogBlack(this, getString(R.string.isloading));
            getSortListHttp(0);
        } else if (v == imgAdd) {

            // The CaiGou_Add type gets a menu built from meauArray. Every other type goes straight
            // to the filter screen, like the menu's filter entry.
            if (type.equals("CaiGou_Add")) {
                listSelect.clear();
                for (int i = 0; i < meauArray.length; i++) {
                    Entity_Sign entity = new Entity_Sign();
                    entity.setName(meauArray[i]);
                    listSelect.add(entity);
                }
                dialog_List.dialogInit(listSelect);
            } else {
                Intent intent = new Intent(Activity_Product_List_HideOrAll.this, Activity_Product_Center_Filter.class);
                if (Utils.isEmpty(userid)) {
                    intent.putExtra("userid", UserData.UserId(Activity_Product_List_HideOrAll.this));
                } else {
                    intent.putExtra("userid", userid);
                }
                intent.putExtra("ftype", ftype);
                startActivityForResult(intent, 2);
            }
        } else if (v == editDel) {
            // Only clears the text; the list is not reloaded until search is pressed.
            searchEdit.setText("");
        } else if (v == save) {
            // Collects every row whose check flag is set, in list order.
            ArrayList<Entity_Client> listCheck = new ArrayList<Entity_Client>();
            for (int i = 0; i < list.size(); i++) {
                if (list.get(i).getCheck()) {
                    listCheck.add(list.get(i));
                }
            }
            Intent intent = new Intent();
            intent.putExtra("data", listCheck);
            // Hands the checked rows back under the data extra with result code 0, then closes the
            // screen.
            setResult(0, intent);
            finish();
        }
    }

    /**
     * Binds Entity_Client rows to the adapter_product layout. It reads the outer activity's src
     * and currentPos fields and calls its dialog().
     */
    public class Adapter_Product extends BaseAdapter {

        private List<Entity_Client> list;
        private Context context;
        /**
         * When true, each row shows a checkbox instead of the more icon; nothing shown sets it.
         */
        public Boolean isLongState = false;
        private BitmapUtils bitmap;

        /**
         * Keeps the caller's list rather than a copy, so changes made to the activity's list
         * appear after notifyDataSetChanged.
         */
        public Adapter_Product(Context context, List<Entity_Client> clientList) {
            this.context = context;
            this.list = clientList;
            // Uses the same placeholder image while loading and after a failed load.
            bitmap = new BitmapUtils(context);
            bitmap.configDefaultLoadFailedImage(R.drawable.img_default_load);
            bitmap.configDefaultLoadingImage(R.drawable.img_default_load);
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

        private class ViewHolder {
            private TextView name;
            private TextView minprice;
            private TextView unit;
            private TextView price;
            private TextView category;
            private TextView series;
            private TextView attr;

            private ImageView img;
            private ImageView imgMore;
            private ImageView imgEdit;

            private CheckBox box;
        }

        /**
         * Reuses recycled row views through the ViewHolder tag. Every visible field and visibility
         * is set on each call, so values from the row a view last showed do not carry over.
         */
        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            if (convertView == null) {
                convertView = LayoutInflater.from(context).inflate(R.layout.adapter_product, null);
                holder = new ViewHolder();
                holder.img = (ImageView) convertView.findViewById(R.id.img);
                holder.minprice = (TextView) convertView.findViewById(R.id.minPrice);
                holder.name = (TextView) convertView.findViewById(R.id.name);
                holder.unit = (TextView) convertView.findViewById(R.id.unit);
                holder.price = (TextView) convertView.findViewById(R.id.price);
                holder.category = (TextView) convertView.findViewById(R.id.category);
                holder.series = (TextView) convertView.findViewById(R.id.series);
                holder.attr = (TextView) convertView.findViewById(R.id.attr);
                holder.box = (CheckBox) convertView.findViewById(R.id.checkBox);
                holder.imgMore = (ImageView) convertView.findViewById(R.id.imgMore);
                holder.imgEdit = (ImageView) convertView.findViewById(R.id.imgEdit);

                convertView.setTag(holder);

            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            // Loads the row image from the URL or path returned by getImgs, showing the
            // placeholder meanwhile.
            bitmap.display(holder.img, list.get(position).getImgs());
            holder.name.setText(list.get(position).getName());
            // Formats price and unit as price, the 元 sign, a slash, then the unit. For example,
            // price1 3.5 with unit1 pc gives 3.5元/pc.
            holder.minprice.setText(list.get(position).getPrice1() + "元/" + list.get(position).getUnit1());
            holder.price.setText(list.get(position).getPrice2() + "元/" + list.get(position).getUnit2());
            // Shows the pack size. For example, unit3 A, count 12, unit1 pc and unit2 box give
            // A×12pc/box.
            holder.unit.setText(list.get(position).getUnit3() + "×" + list.get(position).getCount() + list.get(position).getUnit1() + "/" + list.get(position).getUnit2());

            holder.category.setText(list.get(position).getCategoryname());
            holder.series.setText(list.get(position).getSeriesname());
            holder.attr.setText(list.get(position).getAttrname());
            // The edit icon is hidden only when src is exactly Fragment_Main_User. An empty or
            // null src shows it.
            if (!Utils.isEmpty(src) && src.equals("Fragment_Main_User")) {
                holder.imgEdit.setVisibility(View.GONE);
            } else {
                holder.imgEdit.setVisibility(View.VISIBLE);
            }
            if (!isLongState) {
                holder.imgMore.setVisibility(View.VISIBLE);
                holder.box.setVisibility(View.GONE);
            } else {
                holder.box.setVisibility(View.VISIBLE);
                holder.imgMore.setVisibility(View.GONE);
            }
            // Both states are set explicitly because a recycled checkbox may still hold the
            // previous row's state.
            if (list.get(position).getCheck()) {
                holder.box.setChecked(true);
            } else {
                holder.box.setChecked(false);
            }
            // A new listener is attached on each bind so it captures this row's adapter position,
            // which it stores in currentPos before opening the options dialog.
            holder.imgEdit.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    currentPos = position;
                    dialog();
                }
            });

            return convertView;
        }

    }

    /**
     * Stores the clicked position minus one as the current row; no action is taken on a plain
     * click.
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
                            long id) {
        currentPos = position - 1;
    }

    /**
     * Returns true so the long press is consumed and no click follows it.
     */
    @Override
    public boolean onItemLongClick(AdapterView<?> parent, View view,
                                   int position, long id) {
        currentPos = position - 1;
        return true;

    }

    private HandlerUtils.HandlerHolder handlerHolder = null;

    @Override
    public void handlerMessage(Message msg) {
        // ispay becomes false in onDestroy, so messages arriving after the screen is gone are
        // dropped.
        if (ispay) {
            DialogFactory.dialogDismiss(Activity_Product_List_HideOrAll.this, dialog);
            swipeRefreshLayout.setRefreshing(false);
            switch (msg.what) {
                case 200:
                    httpBackInfo(msg.obj.toString());
                    break;
                case 202:
                    deleteBackInfo(msg.obj.toString());
                    break;
                // On network failure the empty-state text appears only if nothing was loaded
                // before; already shown rows stay.
                case 404:
                    if (list.size() == 0) {
                        nodata.setVisibility(View.VISIBLE);
                    }
                    DialogFactory.showToast(Activity_Product_List_HideOrAll.this, getResources().getString(R.string.internet_less));
                    break;
            }
        }
    }

    /**
     * Opens the row options dialog centred, then sets its width to three quarters of the screen.
     * For example, a 1080-pixel-wide display gives 810 pixels. The width is applied after show()
     * because the window attributes are set once the dialog is shown.
     */
    public void dialog() {
        FindPassword password = new FindPassword(Activity_Product_List_HideOrAll.this);
        password.getWindow().setGravity(Gravity.CENTER);
        password.show();
        android.view.WindowManager.LayoutParams params = password.getWindow()
                .getAttributes();
        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        params.width = (int) (dm.widthPixels * 0.75);
        password.getWindow().setAttributes(params);
    }

    /**
     * Row options dialog with four labelled actions. Each tap acts on list.get(currentPos) and
     * then closes the dialog.
     */
    class FindPassword extends AlertDialog implements View.OnClickListener {
        private TextView text1;
        private TextView text2;
        private TextView text3;
        private TextView text4;

        /**
         * Uses the app's Theme_dialog style for the window.
         */
        public FindPassword(Context context) {
            super(context, R.style.Theme_dialog);
        }

        @Override
        protected void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            this.setContentView(R.layout.dialog_photo);
            text1 = (TextView) this.findViewById(R.id.text1);
            text2 = (TextView) this.findViewById(R.id.text2);
            text3 = (TextView) this.findViewById(R.id.text3);
            text4 = (TextView) this.findViewById(R.id.text4);
            text1.setOnClickListener(this);
            text2.setOnClickListener(this);
            text3.setOnClickListener(this);
            text4.setVisibility(View.VISIBLE);
            text1.setText("库存预警");
            text2.setText("编辑产品");
            text3.setText("显示产品");
            text4.setText("删除产品");
            // The third action, which sends disable=0, is made visible only in hidden mode. The
            // layout decides its visibility otherwise.
            if (type.equals("hide")) {
                text3.setVisibility(View.VISIBLE);
            }


        }

        /**
         * The first label opens stock alert settings with request code 3. The second opens the
         * product editor for this product with request code 0. The third and fourth send the hide
         * and delete requests.
         */
        @Override
        public void onClick(View v) {
            if (v == text2) {
                Intent intent = new Intent(Activity_Product_List_HideOrAll.this, Activity_Product_Add.class);
                intent.putExtra("productid", list.get(currentPos).getId());
                startActivityForResult(intent, 0);
            } else if (v == text1) {
                Intent intent = new Intent();
                intent.setClass(Activity_Product_List_HideOrAll.this, Activity_Stock_AlertSetting.class);
                intent.putExtra("productid", list.get(currentPos).getId());
                intent.putExtra("productname", list.get(currentPos).getName());
                intent.putExtra("unit1", list.get(currentPos).getUnit1());
                intent.putExtra("unit4", list.get(currentPos).getUnit4());
                intent.putExtra("count", list.get(currentPos).getCount());
                // Passes the row's id, name, unit1, unit4 and count so the settings screen can
                // show the product without another lookup.
                startActivityForResult(intent, 3);
            } else if (v == text3) {
                hideHttp();
            } else if (v == text4) {
                deleteHttp();
            }
            // Closes the dialog after any tap, including taps that start another screen.
            dismiss();
        }
    }

    /**
     * Sends disable=0 for the current row, with the logged-in company and user, and shows a saving
     * dialog that handlerMessage dismisses.
     */
    private void hideHttp() {
        dialog = DialogFactory.loadDialogBlack(Activity_Product_List_HideOrAll.this, getString(R.string.isSaveing));
        params = new RequestParams();
        params.addQueryStringParameter("comid", UserData.CompanyId(Activity_Product_List_HideOrAll.this));
        params.addQueryStringParameter("userid", UserData.UserId(Activity_Product_List_HideOrAll.this));
        params.addQueryStringParameter("productid", list.get(currentPos).getId());
        params.addQueryStringParameter("disable", "0");
        xhu.xutilsHttp_2("account=EXAMPLE_MOBILE_CLIENT&act=Product_Disable&",
                "http://203.0.113.10:6013/tools/SignAPI.ashx?", params);
    }

    /**
     * Sends only the current row's id. No loading dialog is shown for this request.
     */
    private void deleteHttp() {
        params = new RequestParams();
        params.addQueryStringParameter("id", list.get(currentPos).getId());
        xhu.xutilsHttp_2("account=EXAMPLE_MOBILE_CLIENT&act=Delete_Product&",
                "http://203.0.113.10:6013/tools/SignAPI.ashx?", params);
    }

    /**
     * Always shows the server message. On any state other than "false" it removes the row at
     * currentPos, refreshes the adapter, and toggles the empty-state text by the remaining size.
     */
    private void deleteBackInfo(String result) {
        try {
            JSONObject jsonObject = new JSONObject(result);
            String state = jsonObject.getString("state");
            DialogFactory.showToast(Activity_Product_List_HideOrAll.this, jsonObject.getString("msg"));
            if (state.equals("false")) {
            } else {
                list.remove(currentPos);
                adapter.notifyDataSetChanged();
                if (list.size() == 0) {
                    nodata.setVisibility(View.VISIBLE);
                } else {
                    nodata.setVisibility(View.GONE);
                }
            }
        } catch (JSONException e) {
            System.out.println(e.toString());
        }
    }

    /**
     * Branches on the returned result code, not the request code, and ignores results without
     * data. Code 0 reloads page one. Code 2 first stores the three filter id strings. Code 3
     * reloads without showing the spinner.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (data != null) {
            if (resultCode == 0) {
                swipeRefreshLayout.post(new Runnable() {
                    @Override
                    public void run() {
                        swipeRefreshLayout.setRefreshing(true);
                    }
                });
                getSortListHttp(0);
            } else if (resultCode == 2) {
                swipeRefreshLayout.post(new Runnable() {
                    @Override
                    public void run() {
                        swipeRefreshLayout.setRefreshing(true);
                    }
                });
                // These ids replace earlier filter values and are sent with every later request,
                // including later pages.
                categoryid = data.getStringExtra("ids1");
                seriesid = data.getStringExtra("ids2");
                attrid = data.getStringExtra("ids3");
                getSortListHttp(0);
            } else if (resultCode == 3) {
                getSortListHttp(0);
            }
        }
    }

    /**
     * Drops queued handler messages, turns off ispay so late results are ignored, and ends pending
     * HTTP work through xhu.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (handlerHolder != null) {
            handlerHolder.removeCallbacksAndMessages(null);
        }
        ispay = false;
        if (xhu != null)
            xhu.httpFinish();
    }

    /**
     * Starts true and is set false in onDestroy; handlerMessage processes results only while it is
     * true.
     */
    private boolean ispay = true;


}
