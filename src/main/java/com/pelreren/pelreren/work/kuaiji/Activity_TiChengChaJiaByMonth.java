/*
 * Lists the monthly records (Entity_SaleMan) of one salesman, loading them from a remote API 15
 * per page, and lets the user start a payment for a pending month. Each request goes through a new
 * XutilsHttpUtil bound to handlerHolder. Replies come back to handlerMessage, which routes what
 * 200 to httpBackInfo for list loads, 202 to shenheBackInfo for payment saves, and 404 to an error
 * toast. A row's shenhe button records currentPos and opens Activity_TextChange. When that screen
 * returns result code 2, onActivityResult keeps its extras and shenheHttp saves them for the
 * record at currentPos. On success the row is updated in memory without reloading the list.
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
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lidroid.xutils.http.RequestParams;
import com.pelreren.pelreren.BaseActivity;
import com.pelreren.pelreren.R;
import com.pelreren.pelreren.UserData;
import com.pelreren.pelreren.common.Activity_TextChange;
import com.pelreren.pelreren.entity.Entity_SaleMan;
import com.pelreren.pelreren.entity.Entity_User;
import com.pelreren.pelreren.utils.DialogFactory;
import com.pelreren.pelreren.utils.Dialog_CenterQue;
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

public class Activity_TiChengChaJiaByMonth extends BaseActivity implements
        View.OnClickListener, AdapterView.OnItemLongClickListener, AdapterView.OnItemClickListener,
        PullRefreshAndLoadMoreListView.OnLoadMoreListener, HandlerUtils.OnReceiveMessageListener {

    private ImageView back, imgAdd;
    /**
     * 标题
     */
    private TextView titleName;
    /**
     * Holds only the most recent page; adapterInit compares its size with the page size 15 to
     * decide whether more pages may exist.
     */
    private ArrayList<Entity_SaleMan> listTemp = new ArrayList<Entity_SaleMan>();
    /**
     * Accumulates every loaded page. The adapter wraps this same instance, so changes show after
     * notifyDataSetChanged or setAdapter.
     */
    private ArrayList<Entity_SaleMan> list = new ArrayList<Entity_SaleMan>();
    private PullRefreshAndLoadMoreListView listView;

    private TextView search;
    private Adapter_Table_Month adapter;
    private TextView nodata;

    /**
     * 网络请求参数
     */
    private RequestParams params;
    /**
     * This is replaced on every request, so onDestroy can only finish the most recently created
     * helper.
     */
    private XutilsHttpUtil xhu = null;
    /**
     * 当前页
     */
    private int currentPage = 1;

    /***** 搜索 *****/
    private ImageView imgSearch, editDel;
    private EditText searchEdit;
    private LinearLayout searchLayout;
    private SwipeRefreshLayout swipeRefreshLayout;
    private Entity_User entity;
    /**
     * 当前列表位置
     */
    private int currentPos;
    /**
     * 销售员ID
     */
    private String id = "", username = "", ywytype = "", dteail = "", data1 = "", data2 = "";
    /**
     * HandlerUtils
     */
    private HandlerUtils.HandlerHolder handlerHolder = null;

    @Override
    protected void setConvertView(Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.activity_salesman_list, null);
    }

    @Override
    protected void findViewById() {
        back = (ImageView) findViewById(R.id.img_back);
        imgAdd = (ImageView) findViewById(R.id.img_add);
        imgSearch = (ImageView) findViewById(R.id.imgSearch);
        listView = (PullRefreshAndLoadMoreListView) findViewById(R.id.listView);
        nodata = (TextView) findViewById(R.id.noData);
        titleName = (TextView) findViewById(R.id.titleName);
        search = (TextView) findViewById(R.id.search);
        // The search controls are looked up on the inflated view rather than through the activity.
        searchLayout = (LinearLayout) view.findViewById(R.id.searchLayout);
        editDel = (ImageView) view.findViewById(R.id.searchDel);
        searchEdit = (EditText) view.findViewById(R.id.searchEdit);
        imgAdd.setVisibility(View.GONE);
        imgSearch.setVisibility(View.GONE);

    }

    @Override
    protected void setListener() {
        back.setOnClickListener(this);
        imgAdd.setOnClickListener(this);
        imgSearch.setOnClickListener(this);
        editDel.setOnClickListener(this);
        search.setOnClickListener(this);
        listView.setOnItemClickListener(this);
        listView.setOnItemLongClickListener(this);
        // The list view's own pull-to-refresh is turned off because the surrounding
        // SwipeRefreshLayout handles refresh. Load-more at the bottom stays enabled.
        listView.setIsCanRefresh(false);
        listView.setOnLoadMoreListener(this);
        swipeRefreshInit();
        receiveValue();
    }

    private void receiveValue() {
        Bundle bundle = getIntent().getExtras();
        if (null != bundle) {
            // This id is sent as ywyid in both the list request and the payment save.
            id = bundle.getString("userid");
            username = bundle.getString("username");
            ywytype = bundle.getString("ywytype");
        }
        titleName.setText(username);
    }

    private void swipeRefreshInit() {
        swipeRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.swipeLayout);
        // 设置下拉进度的主题颜色
        swipeRefreshLayout.setColorSchemeResources(R.color.common_blue);
        swipeRefreshLayout.setSize(SwipeRefreshLayout.DEFAULT);
        // 设置下拉刷新的按钮的偏移量,使用户更容易拖拽
        swipeRefreshLayout.setProgressViewEndTarget(true, 100);
        // 进入页面时显示刷新进度
        swipeRefreshLayout.post(new Runnable() {
            @Override
            public void run() {
                // 显示下拉刷新的进度条
                swipeRefreshLayout.setRefreshing(true);
            }
        });
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            // 刷新动画开始后回调到此方法
            @Override
            public void onRefresh() {
                // A swipe always reloads from page 1, and httpBackInfo clears the list for page 1
                // before adding the fresh data.
                getSortListHttp(1);
            }
        });
        listView.setOnScrollListener(new Utils.SwpipeListViewOnScrollListener(
                swipeRefreshLayout));
    }

    @Override
    protected void initDate() {
        handlerHolder = new HandlerUtils.HandlerHolder(this);
        // Loads the first page on entry.
        getSortListHttp(1);
    }

    private void getSortListHttp(int pageIndex) {
        // httpBackInfo and adapterInit read currentPage when the reply arrives, to decide whether
        // to clear the list and whether to build a new adapter. All requests share this one field.
        currentPage = pageIndex;
        xhu = new XutilsHttpUtil(this, handlerHolder);
        params = new RequestParams();
        params.addQueryStringParameter("comid", UserData.CompanyId(this));
        params.addQueryStringParameter("ywyid", id);
        // maxid carries the page number and fcount the page size. The 15 here must match the 15
        // used in adapterInit.
        params.addQueryStringParameter("maxid", currentPage + "");
        params.addQueryStringParameter("fcount", "15");
        xhu.xutilsHttp("account=PINDAN_MOBILE_CLIENT&act=FindDzdOfYwyByid&",
                "http://203.0.113.10:6013/tools/SignAPI.ashx?", params);
    }

    /**
     * If state is the string "false", the server's msg is shown in a dialog and nothing else
     * changes, including the load-more state. A JSONException from malformed text or a missing key
     * prints the error, shows nodata only when nothing has loaded yet, releases load-more and
     * shows a network toast.
     */
    private void httpBackInfo(String result) {
        try {
            JSONObject object1 = new JSONObject(result);
            if (object1.getString("state").equals("false")) {
                Dialog_CenterQue dCenterQue = new Dialog_CenterQue(
                        Activity_TiChengChaJiaByMonth.this,
                        object1.getString("msg"));
                dCenterQue.dialog();
                return;
            }
            // Only page 1 clears the list, so later pages are appended after earlier ones.
            if (currentPage == 1) {
                list.clear();
            }
            Type token = new TypeToken<List<Entity_SaleMan>>() {
            }.getType();
            listTemp = new Gson().fromJson(object1.getString("data"), token);
            list.addAll(listTemp);
            // Any exception while binding the adapter hides the list and shows the empty-state
            // text.
            try {
                adapterInit();
            } catch (Exception e) {
                listView.setVisibility(View.GONE);
                nodata.setVisibility(View.VISIBLE);
            }
        } catch (JSONException e) {
            System.out.println(e.toString());
            if (list.size() == 0) {
                nodata.setVisibility(View.VISIBLE);
            }
            listView.onLoadMoreComplete();
            DialogFactory.showToast(Activity_TiChengChaJiaByMonth.this,
                    getResources().getString(R.string.internet_less));
        }
    }

    /**
     * Recomputed after every successful load, and onLoadMore requests this page.
     */
    private int nextPage;

    private void adapterInit() {
        if (list.size() == 0) {
            nodata.setVisibility(View.VISIBLE);
        } else {
            nodata.setVisibility(View.GONE);
            // A full page of 15 means another page may exist, so load-more is enabled. For
            // example, a page of 7 items disables it.
            if (listTemp.size() < 15) {
                listView.setOnCanLoadMore(false);
            } else {
                listView.setOnCanLoadMore(true);
            }

        }
        // Page 1 builds a new adapter over list. Later pages only notify, because the existing
        // adapter already wraps the same list.
        if (currentPage == 1) {
            adapter = new Adapter_Table_Month(
                    Activity_TiChengChaJiaByMonth.this, list);
            listView.setAdapter(adapter);
        } else {
            adapter.notifyDataSetChanged();
        }
        listView.onLoadMoreComplete();
        // The next page follows from the total count, for example 30 items gives ceil(2.0) + 1 =
        // 3, and 22 items gives ceil(1.47) + 1 = 3.
        nextPage = (int) Math.ceil((list.size() * 1.0 / 15)) + 1;
    }

    @Override
    public void onLoadMore() {
        getSortListHttp(nextPage);
    }

    @Override
    public void onClick(View v) {
        if (v == back) {
            finish();
        } else if (v == imgSearch) {
            // Closing the search bar also reloads page 1 behind a loading dialog, which
            // handlerMessage dismisses when the reply arrives.
            if (searchLayout.getVisibility() == View.VISIBLE) {
                searchLayout.setVisibility(View.GONE);
                searchEdit.setText("");
                Utils.hideInput(this, v);
                dialog = DialogFactory.loadDialogBlack(
                        Activity_TiChengChaJiaByMonth.this,
                        getString(R.string.isloading));
                getSortListHttp(1);
            } else {
                Utils.toggleInput(this);
                searchLayout.setVisibility(View.VISIBLE);
                searchEdit.requestFocus();
            }
        } else if (v == search) {
            dialog = DialogFactory.loadDialogBlack(
                    Activity_TiChengChaJiaByMonth.this,
                    getString(R.string.isloading));
            getSortListHttp(1);
        } else if (v == editDel) {
            searchEdit.setText("");
        }
    }

    /**
     * Binds Entity_SaleMan rows to the adapter_duizhangshenhe item layout. Each row shows the
     * month, the price difference and the rebate, followed by a state-dependent section.
     */
    public class Adapter_Table_Month extends BaseAdapter {
        private List<Entity_SaleMan> list;
        private Context context;

        public Adapter_Table_Month(Context context, List<Entity_SaleMan> list) {
            this.list = list;
            this.context = context;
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
            final ViewHolder holder;
            // New row views are inflated once and keep their looked-up children in a ViewHolder
            // tag; recycled views reuse that tag.
            if (null == convertView) {
                // read item layout to convertView and init holder
                holder = new ViewHolder();
                convertView = LayoutInflater.from(context).inflate(
                        R.layout.adapter_duizhangshenhe, null);
                holder.head = (ImageView) convertView.findViewById(R.id.head);
                holder.name = (TextView) convertView.findViewById(R.id.name);
                holder.code = (TextView) convertView.findViewById(R.id.code);
                holder.salesName = (TextView) convertView.findViewById(R.id.salesName);
                holder.kaidanName = (TextView) convertView.findViewById(R.id.kaidanName);
                holder.type = (TextView) convertView.findViewById(R.id.type);
                holder.shenhe = (TextView) convertView.findViewById(R.id.shenhe);
                holder.layout = (LinearLayout) convertView.findViewById(R.id.layout);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            // keep the similar codes of init data in convertView's holder
            holder.head.setVisibility(View.GONE);
            holder.name.setText(list.get(position).getFmonth());
            holder.code.setText("差价:" + list.get(position).getCj() + "元");
            holder.type.setText("返利:" + list.get(position).getFmoney() + "元");
            holder.layout.setVisibility(View.VISIBLE);
            // isshenhe "0" is the pending state: the button is shown and debt is clamped at zero,
            // so "-12.5" displays as 0. "3" is the approved state: it hides layout and shows the
            // offset and cash amounts. Any other value sets none of the three state views.
            if (list.get(position).getIsshenhe().equals("0")) {
                holder.salesName.setText("待审核");
                holder.shenhe.setText("发起支付");
                holder.shenhe.setVisibility(View.VISIBLE);
                if (Double.parseDouble(list.get(position).getAllqiankuan()) <= 0) {
                    holder.kaidanName.setText("业务欠款:" + "0元");
                } else {
                    holder.kaidanName.setText("业务欠款:" + list.get(position).getAllqiankuan() + "元");
                }
            } else if (list.get(position).getIsshenhe().equals("3")) {
                holder.salesName.setText("已批准支付");
                holder.layout.setVisibility(View.GONE);
                holder.kaidanName.setText("冲抵客户欠款:" + list.get(position).getChongdimoney() + "元" + "\t\t" + "发放现金:" + list.get(position).getFafangmoney() + "元");
            }
            // A new listener is attached on every bind so that it captures this row's current
            // position.
            holder.shenhe.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    currentPos = position;
                    // The payable amount is cj + fmoney - chengdanmoney; for example "100", "50"
                    // and "30" give 120. It is then formatted by the Utils helpers before being
                    // passed as content.
                    double allreturnmoney = Double.parseDouble(list.get(position).getCj()) + Double.parseDouble(list.get(position).getFmoney()) - Double.parseDouble(list.get(position).getChengdanmoney());
                    Intent intent = new Intent(Activity_TiChengChaJiaByMonth.this,
                            Activity_TextChange.class);
                    intent.putExtra("title", "发起支付");
                    intent.putExtra("ywyid", id);
                    // The username is written onto the record before it is sent, so the next
                    // screen receives it. The cast needs Entity_SaleMan to be Serializable at run
                    // time.
                    list.get(position).setUsername(username);
                    intent.putExtra("data", (Serializable) list.get(position));
                    intent.putExtra("content", Utils.getPoint2Num(Utils.formatComma2BigDecimal(allreturnmoney) + ""));
                    intent.putExtra("month", list.get(position).getFmonth());
                    intent.putExtra("type", "1");
                    // The result is handled in onActivityResult, which checks only resultCode 2
                    // and not this request code.
                    startActivityForResult(intent, 2);
                }
            });

            return convertView;
        }

        class ViewHolder {
            private ImageView head;
            private TextView name, salesName, code, kaidanName, type, shenhe;
            private LinearLayout layout;
        }
    }

    @Override
    public boolean onItemLongClick(AdapterView<?> parent, View view,
                                   int position, long id) {
        // Returning true consumes the long press, so no item click follows. The only effect is to
        // set currentPos.
        currentPos = position - 1;
        return true;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
                            long id) {
    }

    /**
     * onDestroy drops queued handler messages and clears ispay, so a reply that arrives later is
     * ignored. It then finishes the latest HTTP helper.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (null != handlerHolder) {
            handlerHolder.removeCallbacksAndMessages(null);
        }
        ispay = false;
        if (null != xhu) {
            xhu.httpFinish();
        }

    }

    /**
     * This flag gates handlerMessage. It is true for the activity's whole life until onDestroy
     * sets it to false.
     */
    private boolean ispay = true;

    @Override
    public void handlerMessage(Message msg) {
        // Every reply, whatever its code, first dismisses the loading dialog and stops the swipe
        // spinner.
        if (ispay) {
            DialogFactory.dialogDismiss(Activity_TiChengChaJiaByMonth.this,
                    dialog);
            swipeRefreshLayout.setRefreshing(false);
            switch (msg.what) {
                case 200:
                    Activity_TiChengChaJiaByMonth.this.httpBackInfo(msg.obj.toString());
                    break;
                case 202:
                    Activity_TiChengChaJiaByMonth.this.shenheBackInfo(msg.obj.toString());
                    break;
                // After a network failure, the empty-state text appears only if no rows have
                // loaded yet, and load-more is released so that it can be retried.
                case 404:
                    if (list.size() == 0) {
                        nodata.setVisibility(View.VISIBLE);
                    }
                    listView.onLoadMoreComplete();
                    DialogFactory.showToast(Activity_TiChengChaJiaByMonth.this,
                            getResources().getString(R.string.internet_less));
                    break;
                default:
                    break;
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // This needs both result code 2 and a non-null Intent. dteail is sent to the server, while
        // data1 and data2 are written to the row only after the save succeeds.
        if (null != data && 2 == resultCode) {
            dteail = data.getStringExtra("data");
            data1 = data.getStringExtra("data1");
            data2 = data.getStringExtra("data2");
            dialog = DialogFactory.loadDialogBlack(Activity_TiChengChaJiaByMonth.this,
                    getResources().getString(R.string.isloading));
            // The payment save always sends action type "1", set here right before the request.
            acttype =  "1";
            shenheHttp();
        }
    }

    /**
     * 审核请求的操作类型
     */
    private String acttype;

    /**
     * This saves the record at currentPos for its month. ywytype "0" is sent as "1" and "1" as
     * "2", and any other value leaves the parameter out.
     */
    private void shenheHttp() {
        xhu = new XutilsHttpUtil(Activity_TiChengChaJiaByMonth.this,
                handlerHolder);
        params = new RequestParams();
        params.addQueryStringParameter("fmonth", list.get(currentPos).getFmonth());
        if (ywytype.equals("0")) {
            params.addQueryStringParameter("ywytype", "1");
        } else if (ywytype.equals("1")) {
            params.addQueryStringParameter("ywytype", "2");
        }
        params.addQueryStringParameter("comid", UserData.CompanyId(this));
        params.addQueryStringParameter("ywyid", id);
        params.addQueryStringParameter("acttype", acttype);
        params.addQueryStringParameter("dteail", dteail);
        xhu.xutilsHttp_2("account=PINDAN_MOBILE_CLIENT&act=Save_YwyfmoneyByid&",
                "http://203.0.113.10:6013/tools/SignAPI.ashx?", params);
    }

    /**
     * On success the row at currentPos is marked "3" and gets data1 and data2 as its offset and
     * cash amounts, so getView redraws it in the approved state. A "false" state only shows the
     * server message, and a JSON error is only printed.
     */
    private void shenheBackInfo(String result) {
        try {
            JSONObject object1 = new JSONObject(result);
            if (object1.getString("state").equals("false")) {
                DialogFactory.showDialog(Activity_TiChengChaJiaByMonth.this,
                        object1.getString("msg"));
                return;
            }
            list.get(currentPos).setIsshenhe("3");
            list.get(currentPos).setChongdimoney(data1);
            list.get(currentPos).setFafangmoney(data2);
            adapter.notifyDataSetChanged();
        } catch (JSONException e) {
            System.out.println(e.toString());
        }
    }
}
