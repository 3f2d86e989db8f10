/*
 * Shows a paged, searchable list of priced items fetched over HTTP and either returns picked items
 * to the caller or opens an editor for them, depending on the "src" extra. On start, initDate
 * reads the extras and requests page 1. XutilsHttpUtil delivers the reply through handlerHolder to
 * handlerMessage, which passes the text to httpBackInfo to fill the shared list and the adapter.
 * Scrolling to the end calls onLoadMore, which requests nextPage. The adapter's isLongState flag
 * switches the screen between single pick and multi-select, and the back button, back key and row
 * clicks all branch on it.
 */
package com.pelreren.pelreren.work.caigou;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.KeyEvent;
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
import com.pelreren.pelreren.entity.Entity_Company;
import com.pelreren.pelreren.entity.Entity_Sign;
import com.pelreren.pelreren.utils.DialogFactory;
import com.pelreren.pelreren.utils.Dialog_List;
import com.pelreren.pelreren.utils.HandlerUtils;
import com.pelreren.pelreren.utils.PullRefreshAndLoadMoreListView;
import com.pelreren.pelreren.utils.Utils;
import com.pelreren.pelreren.utils.XutilsHttpUtil;

import java.io.Serializable;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Has two modes. When "src" is "2", tapping a row opens the editor and back reports whether
 * anything changed. Otherwise a tap returns that one row, and a long press starts multi-select,
 * which the save button finishes.
 */
public class Activity_FuWu_List extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener, AdapterView.OnItemLongClickListener, PullRefreshAndLoadMoreListView.OnLoadMoreListener, HandlerUtils.OnReceiveMessageListener {

    /**
     * Page number for the next load-more, set after each successful reply to ceil(list size / 15)
     * + 1. For example, 30 loaded rows give 3 and 31 rows give 4.
     */
    private int nextPage;
    private SwipeRefreshLayout swipeRefreshLayout;

    private PullRefreshAndLoadMoreListView listView;
    private ImageView back;
    private ImageView imgSearch;//搜索图片
    private LinearLayout searchLayout, addLayout;//搜索布局,下方添加布局
    private ImageView editDel, imgAdd;//搜索框删除按钮,添加按钮
    private TextView search;//搜索确定按钮
    private TextView nodata;
    private EditText searchEdit;
    private TextView save, addText, titleName;
    private Dialog dialog;

    private Dialog_List dialog_List;
    private Entity_Sign entity_sign;
    private String ftypename;

    private Adapter_Product adapter;

    /**
     * Index into list of the last tapped row. It is the list view position minus one, so the list
     * view is taken to have one row ahead of the adapter's items.
     */
    private int currentPos;//当前点击item
    private XutilsHttpUtil xhu = null;

    private RequestParams params;
    /**
     * Page of the request in flight, also sent as "maxid". A value of 1 makes httpBackInfo replace
     * the list and rebuild the adapter; any other value appends.
     */
    private int loadIndex = 1;

    /**
     * Holds every loaded row and is the same object the adapter reads, so changing it and calling
     * notifyDataSetChanged updates the screen. listTemp holds only the latest page, and its size
     * decides whether more pages exist.
     */
    private ArrayList<Entity_Client> list = new ArrayList<Entity_Client>();
    private ArrayList<Entity_Client> listTemp = new ArrayList<Entity_Client>();
    private ArrayList<Entity_Company> list3 = new ArrayList<Entity_Company>();


    private String categoryid = "", seriesid = "", attrid = "";
    private String searchtxt = "";

    private String src = "";

    /**
     * Sent unchanged as filters on every request.
     */
    private String clientid = "";
    private String productids = "";

    private String ywyid = "";
    private String ywyname = "";
    /**
     * Sent as "notin" with each request; receiveValue replaces it when the launching intent
     * carries "haveids".
     */
    private String haveids = "";
    private String userid = "";

    /**
     * The menu dialog builds its cells from these strings, and the listener in setListener matches
     * taps by exact text, so the two places must change together.
     */
    private String[] moreArray = {"创建服务类型", "编辑服务类型"};
    private String[] more2Array = {"创建服务类型"};
    private ArrayList<Entity_Sign> listSelect = new ArrayList<Entity_Sign>();
    /**
     * Set when the editor returns result 3. In "src" 2 mode it makes back return result 2 so the
     * caller reloads.
     */
    private boolean changeFalg = false;

    private HandlerUtils.HandlerHolder handlerHolder = null;
    /**
     * Cleared in onDestroy so that HTTP replies arriving after teardown do not touch views.
     */
    private boolean ispay = true;

    @Override
    protected void setConvertView(Bundle savedInstanceState) {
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
        search = (TextView) findViewById(R.id.search);
        save = (TextView) findViewById(R.id.save);
        searchLayout = (LinearLayout) view.findViewById(R.id.searchLayout);
        editDel = (ImageView) view.findViewById(R.id.searchDel);
        searchEdit = (EditText) view.findViewById(R.id.searchEdit);
        imgAdd = (ImageView) view.findViewById(R.id.img_add);
        imgSearch = (ImageView) findViewById(R.id.imgSearch);
        // Both icons start visible; receiveValue hides the add icon in "src" 2 mode.
        imgSearch.setVisibility(View.VISIBLE);
        imgAdd.setVisibility(View.VISIBLE);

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
        // The list's own pull-to-refresh is off; refreshing comes from the surrounding
        // SwipeRefreshLayout, while the list still handles load-more.
        listView.setIsCanRefresh(false);
        listView.setOnLoadMoreListener(this);

        dialog_List = new Dialog_List(this);
        // The menu branches on the tapped cell's text. Create opens the editor with request 0.
        // Edit opens this same screen in "src" 2 mode with request 2. The matching resultCode in
        // onActivityResult then reloads page 1.
        dialog_List.setDialogSortListListener(new Dialog_List.DialogSortListListener() {
            @Override
            public void itemClick(String cellID, String cellName) {
                if (cellName.equals("创建服务类型")) {
                    Intent intent = new Intent(Activity_FuWu_List.this, Activity_FuWu_Add.class);
                    startActivityForResult(intent, 0);
                } else if (cellName.equals("编辑服务类型")) {
                    Intent intent = new Intent();
                    intent.setClass(Activity_FuWu_List.this, Activity_FuWu_List.class);
                    intent.putExtra("src", "2");
                    startActivityForResult(intent, 2);
                } else if (cellName.equals("修改服务类型")) {
                    Intent intent = new Intent();
                    intent.setClass(Activity_FuWu_List.this, Activity_FuWu_Add.class);
                    intent.putExtra("data", (Serializable) list.get(currentPos));
                    intent.putExtra("src", "2");
                    startActivityForResult(intent, 3);
                }
            }
        });

        swipeRefreshInit();
    }

    //初始化下拉刷新的设置
    private void swipeRefreshInit() {
        swipeRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.swipeLayout);
        swipeRefreshLayout.setColorSchemeResources(R.color.common_blue);
        //设置刷新中显示小尺寸
        swipeRefreshLayout.setSize(SwipeRefreshLayout.DEFAULT);
        //设置刷新显示位置
        swipeRefreshLayout.setProgressViewEndTarget(true, 100);
        //设置刷新回调
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Pulling down always reloads from page 1, which clears the list before adding the
                // reply.
                getSortListHttp(1);
            }
        });
        //滑动监听
        Utils.SwpipeListViewOnScrollListener listener = new Utils.SwpipeListViewOnScrollListener(swipeRefreshLayout);
        listView.setOnScrollListener(listener);
    }


    @Override
    protected void initDate() {
        handlerHolder = new HandlerUtils.HandlerHolder(this);
        receiveValue();
        // The spinner call is posted so it runs after the layout is ready, while the request
        // itself starts at once.
        swipeRefreshLayout.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        swipeRefreshLayout.setRefreshing(true);
                                    }
                                }
        );
        getSortListHttp(1);
    }

    /**
     * With no extras every field keeps its default: src stays "" (pick mode) and addLayout keeps
     * its inflated visibility. With any extras, addLayout is hidden and the title depends on src.
     */
    private void receiveValue() {
        Bundle b = getIntent().getExtras();
        if (b != null) {
            src = b.getString("src");
            if (!Utils.isEmpty(src) && src.equals("2")) {
                titleName.setText("全部服务类型");
                imgAdd.setVisibility(View.GONE);
            } else {
                titleName.setText("服务类型");
            }
            addLayout.setVisibility(View.GONE);

            // The null checks keep the "" defaults, so a missing extra never turns into a null
            // request parameter.
            if (b.getString("haveids") != null) {
                haveids = b.getString("haveids");
            }
            // Prefills the search box. getSortListHttp reads the box text, and initDate calls this
            // method before the first request, so that first page is already filtered.
            if (b.getString("kw") != null) {
                String datastr = b.getString("kw");

                if (!Utils.isEmpty(datastr)) {
                    Utils.toggleInput(Activity_FuWu_List.this);
                    searchLayout.setVisibility(View.VISIBLE);
                    searchEdit.requestFocus();
                    searchEdit.setText(datastr);
                }
            }
        }
    }

    //http请求
    private void getSortListHttp(int index) {
        loadIndex = index;

        xhu = new XutilsHttpUtil(this, handlerHolder);
        params = new RequestParams();

        params.addQueryStringParameter("comid", UserData.CompanyId(this));
        params.addQueryStringParameter("kw", searchEdit.getText().toString());
        params.addQueryStringParameter("customerid", clientid);
        // Unlike the other filters, this one goes in the request body rather than the query
        // string.
        params.addBodyParameter("notin", haveids);
        params.addQueryStringParameter("userid", userid);
        params.addQueryStringParameter("maxid", "" + loadIndex);//页数
        params.addQueryStringParameter("fcount", "15");//个数

        xhu.xutilsHttp("account=PINDAN_MOBILE_CLIENT&act=Get_Product_Fuwu&", "http://203.0.113.10:6013/tools/SignAPI.ashx?", params);

    }

    //json解析
    private void httpBackInfo(String info) {
        try {
            JSONObject jsonObj = new JSONObject(info);
            if (jsonObj.getString("state").equals("false")) {
                DialogFactory.showToast(Activity_FuWu_List.this, jsonObj.getString("msg"));
                return;
            } else {
                Type listType = new TypeToken<List<Entity_Client>>() {
                }.getType();
                // The clear is done only for page 1, so a load-more reply appends to the rows
                // already shown.
                if (loadIndex == 1) {
                    list.clear();
                }

                // Gson parses the "data" string as a JSON array using the generic type above.
                listTemp = (ArrayList<Entity_Client>) new Gson().fromJson(jsonObj.getString("data"), listType);

                list.addAll(listTemp);

                if (list.size() == 0) {
                    nodata.setVisibility(View.VISIBLE);
                } else {
                    nodata.setVisibility(View.GONE);
                    // A short page means the server has no more rows. For example, 15 rows keep
                    // load-more on and 9 rows turn it off. An empty list leaves the flag
                    // unchanged.
                    if (listTemp.size() < 15) {
                        listView.setOnCanLoadMore(false);
                    } else {
                        listView.setOnCanLoadMore(true);
                    }
                }

                // Page 1 builds a new adapter, which also resets isLongState to false. Later pages
                // reuse the adapter that an earlier page-1 reply created.
                if (loadIndex == 1) {
                    adapter = new Adapter_Product(this, list);
                    listView.setAdapter(adapter);
                } else {
                    adapter.notifyDataSetChanged();
                }

                listView.onLoadMoreComplete();

                // Worked example: with 45 rows loaded, 45 / 15 = 3.0, ceil gives 3, so the next
                // page is 4.
                double dou = list.size();
                double page = dou / 15;
                nextPage = (int) Math.ceil(page) + 1;

            }
        } catch (JSONException e) {
            // Malformed JSON or a missing key lands here. It ends the load-more indicator and
            // shows the network-error text.
            System.out.println(e.toString());
            listView.onLoadMoreComplete();
            DialogFactory.showToast(Activity_FuWu_List.this, getResources().getString(R.string.internet_less));
        }
    }

    @Override
    public void onLoadMore() {
        // Continues from the page that httpBackInfo last computed.
        getSortListHttp(nextPage);
    }

    @Override
    public void onClick(View v) {
        // In "src" 2 mode, back returns result 2 only if an edit happened, so the caller reloads
        // only then. In pick mode, the first back leaves multi-select by clearing every check and
        // restoring the icons, and the next back finishes. onKeyDown repeats this logic, so keep
        // both in step.
        if (v == back) {
            if (!Utils.isEmpty(src) && src.equals("2")) {
                if (changeFalg) {
                    setResult(2, new Intent());
                    finish();
                } else {
                    finish();
                }
            } else {
                if (adapter == null) {
                    finish();
                } else if (adapter.isLongState) {
                    adapter.isLongState = false;
                    for (int i = 0; i < list.size(); i++) {
                        list.get(i).setCheck(false);
                    }
                    adapter.notifyDataSetChanged();
                    imgSearch.setVisibility(View.VISIBLE);
                    imgAdd.setVisibility(View.VISIBLE);
                    save.setVisibility(View.GONE);
                } else {
                    Utils.hideInput(this, v);
                    finish();
                }
            }
        } else if (v == imgSearch) {
            // Toggles search. Closing it clears the text and reloads page 1 unfiltered, behind a
            // loading dialog that handlerMessage dismisses.
            if (searchLayout.getVisibility() == View.VISIBLE) {
                searchLayout.setVisibility(View.GONE);
                searchEdit.setText("");
                Utils.hideInput(this, v);
                dialog = DialogFactory.loadDialogBlack(this, getString(R.string.isloading));

                getSortListHttp(1);
            } else {
                Utils.toggleInput(this);
                searchLayout.setVisibility(View.VISIBLE);
                searchEdit.requestFocus();
            }
        } else if (v == search) {
            // Reloads from page 1 using whatever the search box holds now.
            dialog = DialogFactory.loadDialogBlack(this, getString(R.string.isloading));
            getSortListHttp(1);
        } else if (v == editDel) {
            searchEdit.setText("");
        } else if (v == imgAdd) {
            // Cleared first so repeated taps do not stack duplicate menu cells.
            listSelect.clear();
            for (int i = 0; i < moreArray.length; i++) {
                entity_sign = new Entity_Sign();
                entity_sign.setName(moreArray[i]);
                listSelect.add(entity_sign);
            }
            dialog_List.dialogInit(listSelect);
        } else if (v == save) {
            // Collects every checked row and returns them with result code 0 under "data". The
            // ArrayList travels as a Serializable extra, so each Entity_Client must serialize.
            ArrayList<Entity_Client> listClient = new ArrayList<Entity_Client>();
            listClient.clear();
            for (int i = 0; i < list.size(); i++) {
                if (list.get(i).getCheck()) {
                    listClient.add(list.get(i));
                }
            }
            Intent loadIntent = new Intent();
            loadIntent.putExtra("data", listClient);
            setResult(0, loadIntent);
            this.finish();
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        currentPos = position - 1;
        if (!Utils.isEmpty(src) && src.equals("2")) {
            Intent intent = new Intent();
            intent.setClass(Activity_FuWu_List.this, Activity_FuWu_Add.class);
            // Opens the editor with request 3; a result 3 reloads the list and sets changeFalg.
            intent.putExtra("data", list.get(currentPos));
            intent.putExtra("src", "2");
            Activity_FuWu_List.this.startActivityForResult(intent, 3);
        } else {
            // In multi-select a tap only flips that row's check; the adapter then redraws the
            // checkbox.
            if (adapter.isLongState) {
                if (list.get(currentPos).getCheck()) {
                    list.get(currentPos).setCheck(false);
                } else {
                    list.get(currentPos).setCheck(true);
                }
                adapter.notifyDataSetChanged();
            } else {
                ArrayList<Entity_Client> listClient = new ArrayList<Entity_Client>();

                // Sets unit type "1" and discount "10" on the shared list entry before returning
                // it alone with result code 0.
                list.get(currentPos).setUnittype("1");
                list.get(currentPos).setYhDisCountData("10");
                listClient.add(list.get(currentPos));
                Intent loadIntent = new Intent();
                loadIntent.putExtra("data", listClient);
                setResult(0, loadIntent);
                this.finish();
            }
        }
    }

    @Override
    public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
        currentPos = position - 1;
        if (Utils.isEmpty(src) || !src.equals("2")) {
            if (!adapter.isLongState) {
                adapter.isLongState = true;
                adapter.notifyDataSetChanged();
                imgSearch.setVisibility(View.GONE);
                imgAdd.setVisibility(View.GONE);
                save.setVisibility(View.VISIBLE);
            }
        }
        return true;
    }

    @Override
    public void handlerMessage(Message message) {
        if (ispay) {
            DialogFactory.dialogDismiss(this, dialog);
            swipeRefreshLayout.setRefreshing(false);
            switch (message.what) {
                case 200:
                    String info = message.obj.toString() + "";
                    httpBackInfo(info);
                    break;
                case 404:
                    if (list.size() == 0) {
                        nodata.setVisibility(View.VISIBLE);
                    }
                    DialogFactory.showToast(Activity_FuWu_List.this, getResources().getString(R.string.internet_less));
                    break;
                default:
            }
        }
    }

    @Override
    public void onActivityResult(final int requestCode, final int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The choice is made on resultCode, not requestCode, and results without an intent are
        // ignored. Code 0 equals RESULT_CANCELED, so a plain cancel with no data does nothing.
        // Codes 0, 2 and 3 all reload page 1.
        if (data != null) {
            switch (resultCode) {
                case 0:
                    swipeRefreshLayout.post(new Runnable() {
                                                @Override
                                                public void run() {
                                                    swipeRefreshLayout.setRefreshing(true);
                                                }
                                            }
                    );
                    getSortListHttp(1);
                    break;
                case 2:
                    swipeRefreshLayout.post(new Runnable() {
                                                @Override
                                                public void run() {
                                                    swipeRefreshLayout.setRefreshing(true);
                                                }
                                            }
                    );
                    getSortListHttp(1);
                    break;
                case 3:
                    swipeRefreshLayout.post(new Runnable() {
                                                @Override
                                                public void run() {
                                                    swipeRefreshLayout.setRefreshing(true);
                                                }
                                            }
                    );
                    // This screen can itself be the nested "src" 2 list, so an edit here must
                    // later be reported back to its own caller.
                    changeFalg = true;
                    getSortListHttp(1);
                    break;
            }
        }
    }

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

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK
                && event.getAction() == KeyEvent.ACTION_DOWN) {
            if (!Utils.isEmpty(src) && src.equals("2")) {
                if (changeFalg) {
                    setResult(2, new Intent());
                    finish();
                } else {
                    finish();
                }
            } else {
                if (adapter == null) {
                    finish();
                } else if (adapter.isLongState) {
                    adapter.isLongState = false;
                    for (int i = 0; i < list.size(); i++) {
                        list.get(i).setCheck(false);
                    }
                    adapter.notifyDataSetChanged();
                    imgSearch.setVisibility(View.VISIBLE);
                    imgAdd.setVisibility(View.VISIBLE);
                    save.setVisibility(View.GONE);
                } else {
                    finish();
                }
            }
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Holds the activity's own list object rather than a copy. The activity reads and writes
     * isLongState directly to switch checkbox display.
     */
    public class Adapter_Product extends BaseAdapter {

        private Context context;
        private List<Entity_Client> list;
        // 图片加载工具
        private BitmapUtils bitmap;
        public Boolean isLongState = false;

        public Adapter_Product(Context context, List<Entity_Client> items) {
            this.context = context;
            this.list = items;
            bitmap = new BitmapUtils(context);
            bitmap.configDefaultLoadFailedImage(R.drawable.img_default_load);
            bitmap.configDefaultLoadingImage(R.drawable.img_default_load);


        }

        public int getCount() {
            return list.size();
        }

        public Object getItem(int position) {
            return list.get(position);
        }

        public long getItemId(int position) {
            // The row position doubles as the item id.
            return position;
        }

        /**
         * Reuses recycled rows through the ViewHolder kept in the view tag, inflating a new row
         * only when none is given.
         */
        public View getView(final int position, View convertView, ViewGroup parent) {
            ViewHolder holder = null;
            if (convertView == null) {
                holder = new ViewHolder();
                convertView = LayoutInflater.from(context).inflate(R.layout.adapter_user, null);
                holder.name = (TextView) convertView.findViewById(R.id.title);
                holder.unit = (TextView) convertView.findViewById(R.id.attach);
                holder.box = (CheckBox) convertView.findViewById(R.id.checkBox);
                holder.moreImg = (ImageView) convertView.findViewById(R.id.moreImg);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            holder.name.setText(list.get(position).getName());
            // Shows the price, a currency character, a slash, then the unit.
            holder.unit.setText(list.get(position).getPrice1() + "元/" + list.get(position).getUnit1());
            // The more icon is made visible only in "src" 2 mode; otherwise it keeps its inflated
            // visibility.
            if (!Utils.isEmpty(src) && src.equals("2")) {
                holder.moreImg.setVisibility(View.VISIBLE);
            }
            // Both branches set the checkbox's visibility and checked state, because a recycled
            // row still carries the values from the item it last showed.
            if (!isLongState) {
                holder.box.setVisibility(View.GONE);
            } else {
                holder.box.setVisibility(View.VISIBLE);
            }

            if (list.get(position).getCheck()) {
                holder.box.setChecked(true);
            } else {
                holder.box.setChecked(false);
            }
            return convertView;
        }

        private class ViewHolder {
            private TextView name;
            private TextView unit;
            private CheckBox box;
            private ImageView moreImg;
        }
    }
}
