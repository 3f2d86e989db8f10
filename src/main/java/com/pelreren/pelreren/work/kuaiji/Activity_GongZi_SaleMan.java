/*
 * Shows a paged, searchable list of salespeople with their pending payroll amounts, and opens a
 * detail screen for the row that is tapped. Loading starts in initDate and runs again on swipe
 * refresh, search or load-more; each path calls getClientListHttp with a page number, which stores
 * it in currentPage and sends the request through XutilsHttpUtil. The reply comes back as a
 * Message on handlerHolder, and handlerMessage hands a code-200 body to listBackInfo. listBackInfo
 * parses it with Gson into list, and adapterInit then rebinds or refreshes the adapter and works
 * out the next page. Because currentPage is a field, each reply is read against the page of the
 * latest request.
 */
package com.pelreren.pelreren.work.kuaiji;

import android.content.Context;
import android.content.Intent;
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
import android.widget.PopupWindow;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lidroid.xutils.BitmapUtils;
import com.lidroid.xutils.http.RequestParams;
import com.pelreren.pelreren.BaseActivity;
import com.pelreren.pelreren.R;
import com.pelreren.pelreren.UserData;
import com.pelreren.pelreren.entity.Entity_SaleMan;
import com.pelreren.pelreren.utils.DialogFactory;
import com.pelreren.pelreren.utils.HandlerUtils;
import com.pelreren.pelreren.utils.PullRefreshAndLoadMoreListView;
import com.pelreren.pelreren.utils.Utils;
import com.pelreren.pelreren.utils.XutilsHttpUtil;
import com.pelreren.pelreren.work.Fragment_Search;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The activity is its own click, item, load-more and handler listener, so every callback works on
 * the same fields below.
 */
public class Activity_GongZi_SaleMan extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener, AdapterView.OnItemLongClickListener, PullRefreshAndLoadMoreListView.OnLoadMoreListener, HandlerUtils.OnReceiveMessageListener {

    //ui
    private Fragment_Search fragmentSearch;
    private ImageView back, imgAdd, imgSearch;
    private PullRefreshAndLoadMoreListView listView;
    private TextView nodata, isSelectAll, titleName;
    private PopupWindow popupWindow;
    private LinearLayout bottomLayout;
    private TextView cancelSelect, delete;
    private EditText changeEditPop;
    private TextView savePop;
    private int checkCount;
    private String yuancount = "";
    /**
     * Page number of the latest request; page 1 means the reply replaces the list instead of being
     * appended to it.
     */
    private int currentPage = 1;
    private XutilsHttpUtil xhu = null;
    private SwipeRefreshLayout swipeRefreshLayout;
    /**
     * listTemp holds only the rows of the last parsed page, and its size decides whether more
     * pages can load; list accumulates every row shown.
     */
    private ArrayList<Entity_SaleMan> listTemp = new ArrayList<>(), list = new ArrayList<>();
    private RequestParams params;
    private Adapter_Table_Month adapter;
    /**
     * kwStr stays null until the first search, and it is sent as the kw parameter on every later
     * request, including load-more.
     */
    private String kwStr, acttype;// 搜索的关键字
    private String dteail = "", data1 = "", data2 = "";
    private String type2 = "0";// 默认模式
    private HandlerUtils.HandlerHolder handlerHolder = null;
    /**
     * Set by adapterInit from the current row count and used by onLoadMore.
     */
    private int nextPage;
    private String ywytype;
    /**
     * Index into list, which is the row position minus one, as the item handlers compute it.
     */
    private int currentPos;
    /**
     * Cleared in onDestroy so that replies arriving after the screen is gone are ignored.
     */
    private boolean ispay = true;

    @Override
    protected void setConvertView(Bundle savedInstanceState) {
        // The inflated layout is kept in view, which findViewById and swipeRefreshInit search for
        // their widgets.
        view = inflater.inflate(R.layout.activity_department_staff, null);
    }

    @Override
    protected void findViewById() {
        back = (ImageView) view.findViewById(R.id.img_back);
        imgAdd = (ImageView) view.findViewById(R.id.img_add);
        imgSearch = (ImageView) view.findViewById(R.id.imgSearch);
        listView = (PullRefreshAndLoadMoreListView) view.findViewById(R.id.listView);
        nodata = (TextView) view.findViewById(R.id.noData);
        isSelectAll = (TextView) view.findViewById(R.id.isSelectAll);
        bottomLayout = (LinearLayout) view.findViewById(R.id.bottomLayout);
        cancelSelect = (TextView) view.findViewById(R.id.cancelSelect);
        titleName = (TextView) view.findViewById(R.id.titleName);
        delete = (TextView) view.findViewById(R.id.delete);
        // The select-all control starts hidden.
        isSelectAll.setVisibility(View.GONE);
    }

    @Override
    protected void setListener() {
        imgSearch.setOnClickListener(this);
        imgAdd.setOnClickListener(this);
        cancelSelect.setOnClickListener(this);
        back.setOnClickListener(this);
        delete.setOnClickListener(this);
        listView.setOnItemClickListener(this);
        listView.setOnItemLongClickListener(this);
        // Pull-to-refresh is handled by the SwipeRefreshLayout, so the list itself only loads more
        // at the bottom.
        listView.setIsCanRefresh(false);
        listView.setOnLoadMoreListener(this);
        swipeRefreshInit();
        // 添加搜索框
        fragmentSearch = new Fragment_Search(view, this);
        fragmentSearch.SetOnSearchListener(new Fragment_Search.OnSearchListener() {
            @Override
            public void getKW(String keywords) {
                // The keyword is kept so refreshes and later pages keep the same filter; a search
                // always restarts at page 1.
                kwStr = keywords;
                getClientListHttp(1);
            }
        });
    }

    // 下拉刷新初始化
    private void swipeRefreshInit() {
        swipeRefreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.swipeLayout);
        // 设置下拉刷新的按钮的颜色
        swipeRefreshLayout.setColorSchemeResources(R.color.common_blue);
        swipeRefreshLayout.setSize(SwipeRefreshLayout.DEFAULT);
        swipeRefreshLayout.setProgressViewEndTarget(true, 100);
        // SwipeRefreshLayout第一次自动加载
        swipeRefreshLayout.post(new Runnable() {
            @Override
            public void run() {
                swipeRefreshLayout.setRefreshing(true);
            }
        });
        // 设置下拉刷新的监听
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // A refresh asks for page 1, which makes listBackInfo clear list before adding
                // rows.
                getClientListHttp(1);
            }
        });
        listView.setOnScrollListener(new Utils.SwpipeListViewOnScrollListener(swipeRefreshLayout));
    }

    @Override
    protected void initDate() {
        handlerHolder = new HandlerUtils.HandlerHolder(this);
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            // Without extras ywytype stays null and is still sent with each request.
            ywytype = bundle.getString("ywytype");
        }
        titleName.setText("工资核算");
        // type2 is set to "1" before the first load, so every request from this screen uses that
        // mode unless it is changed later.
        type2 = "1";
        getClientListHttp(1);
    }

    /**
     * 获取业务员返利列表
     */
    private void getClientListHttp(int currentPage) {
        // Stored so listBackInfo and adapterInit know whether to replace the rows or append to
        // them.
        this.currentPage = currentPage;
        // A new helper is made per request; only the latest one is kept for onDestroy to finish.
        xhu = new XutilsHttpUtil(this, handlerHolder);
        params = new RequestParams();
        params.addQueryStringParameter("comid", UserData.CompanyId(this));
        params.addQueryStringParameter("ywytype", ywytype);
        params.addQueryStringParameter("type", type2);
        params.addQueryStringParameter("kw", kwStr);
        // maxid carries the page number and fcount the page size of 15, which matches the 15 used
        // in adapterInit.
        params.addQueryStringParameter("maxid", currentPage + "");
        params.addQueryStringParameter("fcount", "15");
        String url = "account=PINDAN_MOBILE_CLIENT&act=FindAllFmoneyOfYwy&";
        xhu.xutilsHttp(url, "http://203.0.113.10:6013/tools/SignAPI.ashx?", params);
    }

    // 获取列表数据
    private void listBackInfo(String result) {
        try {
            JSONObject json = new JSONObject(result);
            // A "false" state leaves list and the adapter unchanged; the spinner and dialog were
            // already stopped in handlerMessage.
            if (json.getString("state").equals("false")) {
            } else {
                if (currentPage == 1) {
                    list.clear();
                }
                TypeToken<List<Entity_SaleMan>> token = new TypeToken<List<Entity_SaleMan>>() {
                };
                Type type = token.getType();
                // The TypeToken keeps the element type so Gson builds Entity_SaleMan objects and
                // not generic maps.
                listTemp = new Gson().fromJson(json.getString("data"), type);
                list.addAll(listTemp);
                try {
                    adapterInit();
                } catch (Exception e) {
                    listView.setVisibility(View.GONE);
                    nodata.setVisibility(View.VISIBLE);
                }
            }
        } catch (JSONException e) {
            // Malformed JSON is only printed, and the screen keeps what it showed before.
            System.out.println(e.toString());
        }
    }

    private void adapterInit() {
        if (list.size() == 0) {
            nodata.setVisibility(View.VISIBLE);
        } else {
            nodata.setVisibility(View.GONE);
            // A short last page ends paging: 15 new rows keep load-more on, while 7 turn it off.
            if (listTemp.size() < 15) {
                listView.setOnCanLoadMore(false);
            } else {
                listView.setOnCanLoadMore(true);
            }
        }
        // On page 1 a new adapter wraps the same list object; later pages only notify, because the
        // adapter already holds that list.
        if (currentPage == 1) {
            adapter = new Adapter_Table_Month(this, list);
            listView.setAdapter(adapter);
        } else {
            adapter.notifyDataSetChanged();
        }
        listView.onLoadMoreComplete();
        // The next page is derived from the row count, for example 30 rows give ceil(2.0)+1 = 3
        // and 37 rows give ceil(2.47)+1 = 4.
        nextPage = (int) Math.ceil(list.size() / 15.0) + 1;
    }

    @Override
    public void onLoadMore() {
        // Uses the page computed by the last adapterInit call.
        getClientListHttp(nextPage);
    }

    @Override
    public void handlerMessage(Message msg) {
        // After onDestroy ispay is false, so queued replies touch no views.
        if (ispay) {
            // The dialog and spinner are stopped for every reply code before the switch; codes
            // other than 200 and 404 do nothing else.
            DialogFactory.dialogDismiss(this, dialog);
            swipeRefreshLayout.setRefreshing(false);
            switch (msg.what) {
                case 200:
                    // 获取到值
                    listBackInfo(msg.obj.toString());
                    break;
                case 404:
                    // 有网络无服务
                    DialogFactory.showToast(this, getResources().getString(R.string.internet_less));
                    break;
            }
        }
    }

    @SuppressWarnings("deprecation")
    @Override
    public void onClick(View v) {
        if (v == back) {
            finish();
        } else if (v == imgAdd) {
        } else if (v == isSelectAll) {
            // This branch hides the control and reloads page 1 with type2 set to "1".
            isSelectAll.setVisibility(View.GONE);
            swipeRefreshLayout.post(new Runnable() {
                @Override
                public void run() {
                    swipeRefreshLayout.setRefreshing(true);
                }
            });
            type2 = "1";
            getClientListHttp(1);
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The list view's positions are one ahead of list indexes, so one is subtracted before
        // reading list.
        currentPos = position - 1;
        Intent intent = new Intent();
        intent.setClass(this, Activity_TCCJ_Month_PiZhun.class);
        // The detail screen receives the salesperson's id and name plus the same ywytype filter.
        intent.putExtra("userid", list.get(currentPos).getId());
        intent.putExtra("username", list.get(currentPos).getUsername());
        intent.putExtra("ywytype", ywytype);
        startActivity(intent);
    }

    @Override
    public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
        currentPos = position - 1;
        // Returning true consumes the long press so the item click does not also fire.
        return true;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only result code 2 with data is handled: it keeps the three returned strings, shows a
        // loading dialog and sets acttype to "1".
        if (data != null) {
            switch (resultCode) {
                case 2:
                    dteail = data.getStringExtra("data");
                    data1 = data.getStringExtra("data1");
                    data2 = data.getStringExtra("data2");
                    dialog = DialogFactory.loadDialogBlack(this,
                            getResources().getString(R.string.isloading));
                    acttype = "1";
                    break;
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pending messages are removed here, and ispay covers any that are posted later; the last
        // HTTP helper is then finished.
        if (handlerHolder != null) {
            handlerHolder.removeCallbacksAndMessages(null);
        }
        ispay = false;
        if (xhu != null) {
            xhu.httpFinish();
        }
    }

    /**
     * list列表适配器
     *
     */
    public class Adapter_Table_Month extends BaseAdapter {
        /**
         * This is the activity's own list object, so rows appended there appear after
         * notifyDataSetChanged.
         */
        private List<Entity_SaleMan> list;// 定义数组
        private Context context;// 定义context
        private BitmapUtils bitmap;

        public Adapter_Table_Month(Context context, List<Entity_SaleMan> list) {
            this.list = list;
            this.context = context;
            // Both loading and failed head images fall back to the default head drawable.
            bitmap = new BitmapUtils(context);
            bitmap.configDefaultLoadFailedImage(R.drawable.img_head);
            bitmap.configDefaultLoadingImage(R.drawable.img_head);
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
        public View getView(int pos, View convertView, ViewGroup parent) {
            ViewHolder viewHolder;
            // Each row view is inflated once and its child views are cached in the tag; recycled
            // views reuse the holder.
            if (convertView == null) {
                convertView = LayoutInflater.from(context).inflate(R.layout.adapter_duizhangshenhe, null);
                viewHolder = new ViewHolder();
                viewHolder.head = (ImageView) convertView.findViewById(R.id.head);
                viewHolder.name = (TextView) convertView.findViewById(R.id.name);
                viewHolder.code = (TextView) convertView.findViewById(R.id.code);
                viewHolder.text2 = (TextView) convertView.findViewById(R.id.text2);
                viewHolder.text3 = (TextView) convertView.findViewById(R.id.text3);
                viewHolder.type = (TextView) convertView.findViewById(R.id.type);
                viewHolder.shenhe = (TextView) convertView.findViewById(R.id.shenhe);
                viewHolder.layout = (LinearLayout) convertView.findViewById(R.id.layout);
                viewHolder.layout2 = (LinearLayout) convertView.findViewById(R.id.layout2);
                viewHolder.layout3 = (LinearLayout) convertView.findViewById(R.id.layout3);
                convertView.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) convertView.getTag();
            }
            // Every field and visibility is set on each call, so a recycled view never keeps
            // another row's values.
            bitmap.display(viewHolder.head, list.get(pos).getHeadimg());
            viewHolder.name.setText(list.get(pos).getUsername());
            viewHolder.code.setText("待审核差价:" + list.get(pos).getCj() + "元");
            viewHolder.type.setText("待审核返利:" + list.get(pos).getFmoney() + "元");
            viewHolder.layout.setVisibility(View.GONE);
            // The text shows two amounts on two lines, split by the newline.
            viewHolder.text2.setText("支付中:" + list.get(pos).getYingfumoney() + "元\n领导待审核:" + list.get(pos).getFmoneymoney_dpz() + "元");
            viewHolder.layout2.setVisibility(View.GONE);
            viewHolder.layout3.setVisibility(View.VISIBLE);
            viewHolder.text3.setText("会计待审核:" + list.get(pos).getFmoneymoney_dsh() + "元");
            return convertView;
        }

        /**
         * Holds the looked-up child views of one row so getView does not search the layout again.
         */
        class ViewHolder {
            private ImageView head;// 图片
            private TextView name;// 业务员名称
            private TextView code;// 待审核差价
            private TextView text2;// 支付中
            private TextView type;// 待审核返利
            private TextView text3;// 会计待审核
            private TextView shenhe;// 审核
            private LinearLayout layout, layout2, layout3;
        }
    }
}
