/*
 * Shows a paged list of money rows for one month, fetched over HTTP, in one of three modes picked
 * by the launching intent's "data" extra: "shouru" and "cheng" both use getSortListHttp, while
 * "lirun" uses getSortListHttp2 with the customer passed in. Replies reach handlerMessage through
 * handlerHolder; code 200 is parsed by httpBackInfo and 202 by httpBackInfo2. Each parse puts the
 * current page into list and appends it to listTemp, which backs the adapter. The field loadIndex
 * tracks the page: refresh resets it to 1 and onLoadMore advances it. Tapping a row opens a detail
 * screen chosen by mode.
 */
package com.pelreren.pelreren.work.kuaiji;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lidroid.xutils.http.RequestParams;
import com.pelreren.pelreren.BaseActivity;
import com.pelreren.pelreren.R;
import com.pelreren.pelreren.UserData;
import com.pelreren.pelreren.adapter.Adapter_User;
import com.pelreren.pelreren.entity.Entity_User;
import com.pelreren.pelreren.utils.DialogFactory;
import com.pelreren.pelreren.utils.HandlerUtils;
import com.pelreren.pelreren.utils.PullRefreshAndLoadMoreListView;
import com.pelreren.pelreren.utils.Utils;
import com.pelreren.pelreren.utils.XutilsHttpUtil;
import com.pelreren.pelreren.work.Fragment_Search;
import com.pelreren.pelreren.work.xiaoshouneiqin.Activity_SalesMan_Bill_Private;
import com.pelreren.pelreren.work.xiaoshouneiqin.Activity_User_Payment;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Activity_Table_ShouRu_BySaleMan extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener,
        AdapterView.OnItemLongClickListener, PullRefreshAndLoadMoreListView.OnLoadMoreListener, HandlerUtils.OnReceiveMessageListener  {
    private ImageView back, imgAdd, imgSearch;
    private PullRefreshAndLoadMoreListView listView;
    private TextView nodata, isSelectAll, cancelSelect, titleName, delete;
    private LinearLayout bottomLayout;

    private XutilsHttpUtil xhu = null;
    private RequestParams params;
    /**
     * Holds only the rows of the latest response and is cleared at the start of each parse.
     */
    private ArrayList<Entity_User> list = new ArrayList<Entity_User>();
    /**
     * Accumulates rows across pages and is the list the adapter shows, so it must be cleared
     * before a page-1 reload.
     */
    private ArrayList<Entity_User> listTemp = new ArrayList<Entity_User>();
    private Adapter_User adapter;
    /**
     * currentPos is the tapped row's index into listTemp, set on both click and long click.
     */
    private int checkCount, currentPos;
    private String month, data;//data:shouru；cheng；lirun

    /**
     * Page counter shared by both request methods, onLoadMore and the response parsers; the
     * parsers read it to decide between building a new adapter and notifying the old one.
     */
    private int loadIndex;
    private HandlerUtils.HandlerHolder handlerHolder = null;
    private SwipeRefreshLayout swipeRefreshLayout;// 刷新控件

    private String username, userid, customname, customid;

    private Fragment_Search fragmentSearch;
    private String kwStr;

    /**
     * Cleared in onDestroy so handlerMessage ignores replies that arrive after the screen is gone.
     */
    private boolean ispay = true;

    @Override
    protected void setConvertView(Bundle savedInstanceState) {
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

        // Shown by default and hidden again in initDate for the "lirun" mode.
        imgAdd.setVisibility(View.VISIBLE);
    }

    @Override
    protected void setListener() {
        imgSearch.setOnClickListener(this);
        imgAdd.setOnClickListener(this);
        cancelSelect.setOnClickListener(this);
        isSelectAll.setOnClickListener(this);
        back.setOnClickListener(this);
        delete.setOnClickListener(this);
        listView.setOnItemClickListener(this);
        listView.setOnItemLongClickListener(this);
        // The list's own pull-to-refresh is turned off; refreshing goes through the
        // SwipeRefreshLayout set up below.
        listView.setIsCanRefresh(false);
        listView.setOnLoadMoreListener(this);

        swipeRefreshInit();

        //调出搜索布局
        fragmentSearch = new Fragment_Search(view, this);
        fragmentSearch.SetOnSearchListener(new Fragment_Search.OnSearchListener() {
            @Override
            public void getKW(String kw) {
                kwStr = kw;
            }
        });

    }

    private void swipeRefreshInit() {
        swipeRefreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.swipeLayout);
        swipeRefreshLayout.setColorSchemeResources(R.color.common_blue);
        swipeRefreshLayout.setSize(SwipeRefreshLayout.DEFAULT);
        swipeRefreshLayout.setProgressViewEndTarget(true, 100);
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {

            @Override
            public void onRefresh() {
                // The spinner is stopped at once; the reload then starts from page 1 after
                // emptying listTemp, so the page-1 reply builds a fresh adapter instead of
                // appending. Any other value of data does nothing.
                swipeRefreshLayout.setRefreshing(false);
                if (data.equals("shouru")) {
                    listTemp.clear();
                    getSortListHttp(1);
                } else if (data.equals("cheng")) {
                    listTemp.clear();
                    getSortListHttp(1);
                } else if (data.equals("lirun")) {
                    listTemp.clear();
                    getSortListHttp2(1);
                }
            }
        });
        // Passes the list's scroll events to a Utils helper built around the swipe layout.
        listView.setOnScrollListener(new Utils.SwpipeListViewOnScrollListener(swipeRefreshLayout));
    }

    @Override
    protected void initDate() {
        handlerHolder = new HandlerUtils.HandlerHolder(this);

        // The launching intent must carry extras including "data"; every later mode check calls
        // data.equals on it.
        month = getIntent().getExtras().getString("month");
        data = getIntent().getExtras().getString("data");
        if (data.equals("shouru")) {
            titleName.setText("主营业务收入");
            getSortListHttp(1);
        } else if (data.equals("cheng")) {
            titleName.setText("主营业务成本");
            getSortListHttp(1);
        } else if (data.equals("lirun")) {
            // Only the "lirun" mode reads the user and customer extras, which onItemClick later
            // forwards.
            username = getIntent().getExtras().getString("username");
            userid = getIntent().getExtras().getString("userid");
            customid = getIntent().getExtras().getString("customid");
            customname = getIntent().getExtras().getString("customname");
            titleName.setText(customname + " " + month);
            imgAdd.setVisibility(View.GONE);
            getSortListHttp2(1);
        }

    }

    /**
     * 获取主营业务收入|成本  列表
     */
    private void getSortListHttp(int loadIndex) {
        // Stored in the field because the reply is handled asynchronously and the parser reads
        // loadIndex to know whether this was page 1.
        this.loadIndex = loadIndex;
        xhu = new XutilsHttpUtil(this, handlerHolder);
        params = new RequestParams();
        params.addQueryStringParameter("comid", UserData.CompanyId(this));
        params.addQueryStringParameter("time", month);
        // Page size 15 is the same threshold the parser uses to decide whether more pages exist.
        params.addQueryStringParameter("fcount", "15");
        // Page 1 sends an empty maxid; later pages send the page number, so page 3 sends "3".
        if (this.loadIndex == 1) {// 第一页不传 maxid
            params.addQueryStringParameter("maxid", "");
        } else {// 之后的页传当前页码
            params.addQueryStringParameter("maxid", this.loadIndex + "");
        }
        xhu.xutilsHttp("account=PINDAN_MOBILE_CLIENT&act=Get_YwyOrderMoneyByDatetime&", "http://203.0.113.10:6013/tools/SignAPI.ashx?", params);

    }

    /**
     * 请求成功，解析数据 获取主营业务收入|成本  列表
     */
    private void httpBackInfo(String str) {
        try {
            JSONObject jb = new JSONObject(str);
            // A "false" state only shows the server message; list, listTemp and the adapter are
            // left as they were.
            if (jb.getString("state").equals("false")) {
                DialogFactory.showToast(this, jb.getString("msg"));
            } else {
                JSONArray array = jb.getJSONArray("data");
                int len = array.length();

                list.clear();

                for (int i = 0; i < len; i++) {
                    Entity_User user = new Entity_User();
                    JSONObject object = array.getJSONObject(i);

                    user.setUsername(object.getString("username"));
                    user.setUserid(object.getString("userid"));
                    // The mobile field is reused to carry the display text of the three amounts
                    // for the row.
                    user.setMobile("收入:" + object.getString("allmoney") + "元" + "\t\t" + "成本:"
                            + object.getString("chengbenmoney") + "元" + "\t\t" + "毛利润:"
                            + object.getString("lirunmoney") + "元");

                    list.add(user);
                }
                // If a JSONException is thrown partway through the loop, this line is never
                // reached, so the rows already parsed are not added to listTemp.
                listTemp.addAll(list);

                // The no-data view depends on the accumulated rows, so an empty page 2 after a
                // full page 1 keeps the list visible.
                if (listTemp.size() == 0) {
                    nodata.setVisibility(View.VISIBLE);
                } else {
                    nodata.setVisibility(View.GONE);
                    // A short page ends paging: 12 rows disables load-more, while exactly 15 keeps
                    // it on even if the next page comes back empty.
                    if (list.size() < 15) {
                        listView.setOnCanLoadMore(false);
                    } else {
                        listView.setOnCanLoadMore(true);
                    }
                }

                // The new adapter wraps listTemp itself, so later pages added with addAll appear
                // after notifyDataSetChanged without a new adapter.
                if (loadIndex == 1) {
                    adapter = new Adapter_User(this, listTemp, 100);
                    listView.setAdapter(adapter);
                } else {
                    adapter.notifyDataSetChanged();
                }

            }
        } catch (JSONException e) {
            // Parse errors are only printed; no toast or no-data view is shown.
            System.out.println(e.toString());

        }

    }

    /**
     * 获取客户毛利润表订单列表
     */
    private void getSortListHttp2(int loadIndex) {
        this.loadIndex = loadIndex;
        xhu = new XutilsHttpUtil(this, handlerHolder);
        params = new RequestParams();
        params.addQueryStringParameter("comid", UserData.CompanyId(this));
        params.addQueryStringParameter("customerid", customid);
        params.addQueryStringParameter("time", month);
        params.addQueryStringParameter("kw", "");
        params.addQueryStringParameter("fcount", "15");
        // Unlike getSortListHttp, maxid is sent as the page number even for page 1.
        params.addQueryStringParameter("maxid", this.loadIndex + "");

        xhu.xutilsHttp_2("account=PINDAN_MOBILE_CLIENT&act=Get_KehuOrderMoneyByCustomerid&", "http://203.0.113.10:6013/tools/SignAPI.ashx?", params);

    }

    /**
     * 请求成功，解析数据 获取客户毛利润表订单列表
     */
    private void httpBackInfo2(String str) {
        try {
            JSONObject jb = new JSONObject(str);
            if (jb.getString("state").equals("false")) {
                DialogFactory.showToast(this, jb.getString("msg"));
            } else {
                JSONArray array = jb.getJSONArray("data");
                int len = array.length();

                list.clear();

                for (int i = 0; i < len; i++) {
                    Entity_User user = new Entity_User();
                    JSONObject object = array.getJSONObject(i);

                    // In this mode the order number fills the username slot and the customer id
                    // fills the userid slot.
                    user.setUsername(object.getString("ordernum"));
                    user.setUserid(object.getString("customerid"));
                    user.setMobile("收入:" + object.getString("allmoney") + "元" + "\t\t" + "成本:"
                            + object.getString("chengbenmoney") + "元" + "\t\t" + "毛利润:"
                            + object.getString("lirunmoney") + "元");

                    list.add(user);
                }
                listTemp.addAll(list);

                if (listTemp.size() == 0) {
                    nodata.setVisibility(View.VISIBLE);
                } else {
                    nodata.setVisibility(View.GONE);
                    if (list.size() < 15) {
                        listView.setOnCanLoadMore(false);
                    } else {
                        listView.setOnCanLoadMore(true);
                    }
                }

                if (loadIndex == 1) {
                    adapter = new Adapter_User(this, listTemp, 100);
                    listView.setAdapter(adapter);
                } else {
                    adapter.notifyDataSetChanged();
                }

            }
        } catch (JSONException e) {
            System.out.println(e.toString());

        }

    }

    @Override
    public void onClick(View v) {
        if (v == back) {
            finish();
        } else if (v == imgAdd) {
            startActivity(new Intent(this, Activity_Table_ShouRu_ByClient.class));
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Subtracting one maps the list view position to an index in listTemp, which assumes one
        // row sits ahead of the data rows.
        currentPos = position - 1;
        // The "lirun" branch forwards the activity's own user and customer extras, so every row
        // opens the same payment screen regardless of which row is tapped.
        if (data.equals("lirun")) {
            Intent intent = new Intent();
            intent.setClass(this, Activity_User_Payment.class);
            intent.putExtra("userid", userid);
            intent.putExtra("username", username);
            intent.putExtra("customid", customid);
            intent.putExtra("customname", customname);
            intent.putExtra("qiankuan", "");
            startActivity(intent);
        } else {
            Intent it = new Intent(this, Activity_SalesMan_Bill_Private.class);
            it.putExtra("id", listTemp.get(currentPos).getUserid());
            it.putExtra("name", listTemp.get(currentPos).getUsername());
            it.putExtra("month", month);
            it.putExtra("type", "lirunbiao");
            startActivity(it);
        }

    }

    @Override
    public boolean onItemLongClick(AdapterView<?> parent, View view, int position,
                                   long id) {
        // Only records the position; returning true consumes the long press so no click follows
        // it.
        currentPos = position - 1;

        return true;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Removing pending messages and clearing ispay both stop late HTTP replies from touching
        // views after destruction.
        if (handlerHolder != null) {
            handlerHolder.removeCallbacksAndMessages(null);
        }
        ispay = false;
        if (xhu != null) {
            xhu.httpFinish();
        }
    }

    @Override
    public void onLoadMore() {
        // The request methods store the page again, so the field and the request stay in step.
        loadIndex++;
        if (data.equals("lirun")) {
            getSortListHttp2(loadIndex);
        } else {
            getSortListHttp(loadIndex);
        }
    }

    @Override
    public void handlerMessage(Message msg) {
        // Any reply first clears the progress dialog, the refresh spinner and the load-more state,
        // even when it is an error.
        if (ispay) {
            DialogFactory.dialogDismiss(this, dialog);
            swipeRefreshLayout.setRefreshing(false);
            listView.onLoadMoreComplete();
            switch (msg.what) {
                case 200:

                    httpBackInfo(msg.obj.toString());

                    break;
                case 202:

                    httpBackInfo2(msg.obj.toString());

                    break;
                case 404:

                    // This checks list, the last page only, not listTemp, so a failed load keeps
                    // the no-data view hidden when earlier pages produced rows.
                    if (list.size() == 0) {
                        nodata.setVisibility(View.VISIBLE);
                    }
                    DialogFactory.showToast(this, getResources().getString(R.string.internet_less));

                    break;
            }
        }
    }

}
