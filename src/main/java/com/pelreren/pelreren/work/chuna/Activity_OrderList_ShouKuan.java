/*
 * Shows a paged, searchable list of Entity_Work records fetched from a remote service, with
 * swipe-to-refresh and load-more. Each fetch goes through getListHttp, which cancels the previous
 * XutilsHttpUtil and sends a new request; the reply comes back as a Message to handlerMessage
 * through handlerHolder. A 200 reply is parsed in httpBackInfo, which merges the page into list
 * and feeds Adapter_OfficeWork_Item. currentPage records which page the pending reply belongs to:
 * page 1 resets the list and adapter, while later pages append. kwStr and nextPage carry over
 * between requests, and ispay gates every reply so that none is handled after onDestroy.
 */
package com.pelreren.pelreren.work.chuna;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lidroid.xutils.http.RequestParams;
import com.pelreren.pelreren.BaseActivity;
import com.pelreren.pelreren.R;
import com.pelreren.pelreren.UserData;
import com.pelreren.pelreren.adapter.Adapter_QueHuo_WuLiao;
import com.pelreren.pelreren.entity.Entity_Work;
import com.pelreren.pelreren.utils.DialogFactory;
import com.pelreren.pelreren.utils.Dialog_List;
import com.pelreren.pelreren.utils.HandlerUtils;
import com.pelreren.pelreren.utils.PullRefreshAndLoadMoreListView;
import com.pelreren.pelreren.utils.Utils;
import com.pelreren.pelreren.utils.XutilsHttpUtil;
import com.pelreren.pelreren.work.Fragment_Search_FileText;
import com.pelreren.pelreren.work.cangguan.Fragment_Store_CaiGouRuKu;
import com.pelreren.pelreren.work.xiaoshouneiqin.Adapter_OfficeWork_Item;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 出纳  收款确认  订单列表
 */
public class Activity_OrderList_ShouKuan extends BaseActivity implements PullRefreshAndLoadMoreListView.OnLoadMoreListener,
        View.OnClickListener, Adapter_OfficeWork_Item.OnUpdateData, HandlerUtils.OnReceiveMessageListener {

    private RelativeLayout top_relat;
    private ImageView back, imgadd;
    private TextView titleName, nodata;
    private PullRefreshAndLoadMoreListView listView;
    private Adapter_OfficeWork_Item adapter;// 适配器
    private Dialog dialog;
    private Adapter_QueHuo_WuLiao adapter2;
    private Fragment_Store_CaiGouRuKu.Adapter_Product_List1 adapter5;
    private Fragment_Store_CaiGouRuKu.Adapter_QueHuo_WuLiao adapter6;
    private String ftype;
    private Dialog_List dialog_List;
    private int currentPos;

    private RequestParams params;
    private XutilsHttpUtil xhu = null;

    /**
     * Set by getListHttp before each request and read by httpBackInfo, so it always names the page
     * of the most recent request.
     */
    private int currentPage = 1; // 当前访问页
    /**
     * Recomputed from list.size() after every successful reply and used only by onLoadMore.
     */
    private int nextPage = 1;//下条数据Page
    /**
     * Page size sent as fcount, and the threshold that decides whether more pages are expected.
     */
    private int MAX_LOAD_COUNT = 10; // 每次加载数据条数

    /**
     * listTemp holds the page just parsed, list is the accumulated data the adapter shows, and
     * listchange is a working copy of the page with rows already in list taken out.
     */
    private ArrayList<Entity_Work> listTemp = new ArrayList<Entity_Work>();
    private ArrayList<Entity_Work> list = new ArrayList<Entity_Work>();
    private ArrayList<Entity_Work> listchange = new ArrayList<Entity_Work>();
    private String src;
    // 消息处理器
    private HandlerUtils.HandlerHolder handlerHolder = null;


    private SwipeRefreshLayout swipeRefreshLayout;

    private Fragment_Search_FileText fragSearch;
    private String kwStr;
    /**
     * Cleared in onDestroy so that replies still queued in the handler are ignored.
     */
    private boolean ispay = true;

    @Override
    protected void setConvertView(Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_common_listview, null);
    }

    @Override
    protected void findViewById() {
        top_relat = (RelativeLayout) view.findViewById(R.id.top_relat);
        back = (ImageView) view.findViewById(R.id.img_back);
        imgadd = (ImageView) view.findViewById(R.id.img_search);
        titleName = (TextView) view.findViewById(R.id.titleName);
        listView = (PullRefreshAndLoadMoreListView) view.findViewById(R.id.listView);
        nodata = (TextView) view.findViewById(R.id.noData);

        top_relat.setVisibility(View.VISIBLE);
        imgadd.setVisibility(View.VISIBLE);

    }

    @Override
    protected void setListener() {
        back.setOnClickListener(this);
        imgadd.setOnClickListener(this);
        // The list's own pull-to-refresh is turned off because the SwipeRefreshLayout handles
        // refreshing instead.
        listView.setIsCanRefresh(false);
        listView.setOnLoadMoreListener(this);
        swipeRefreshInit();


        fragSearch = new Fragment_Search_FileText(getWindow().getDecorView(), Activity_OrderList_ShouKuan.this);
        fragSearch.searchEditSettextHint("请输入订单号、产品名称、业务员或客户姓名");
        // A search stores the keyword and reloads from page 1; kwStr then stays in every later
        // request, including swipe refresh and load-more.
        fragSearch.SetOnSearchListener1(new Fragment_Search_FileText.OnSearchListener1() {
            @Override
            public void getKW(String kw) {
                kwStr = kw;
                dialog = DialogFactory.loadDialogBlack(Activity_OrderList_ShouKuan.this, getResources().getString(R.string.isloading));
                getListHttp(1);
            }
        });
    }

    private void swipeRefreshInit() {
        swipeRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.swipeLayout);

        // 设置下拉刷新的按钮的颜色
        swipeRefreshLayout.setColorSchemeResources(R.color.common_blue);
        swipeRefreshLayout.setSize(SwipeRefreshLayout.DEFAULT);
        swipeRefreshLayout.setProgressViewEndTarget(true, 100);

        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                getListHttp(1);
            }
        });

        listView.setOnScrollListener(new Utils.SwpipeListViewOnScrollListener(swipeRefreshLayout));
    }

    @Override
    protected void initDate() {
        // Created first because every XutilsHttpUtil, including the one built a few lines below,
        // is given this holder to post its replies to.
        handlerHolder = new HandlerUtils.HandlerHolder(this);
        titleName.setText("出纳");
        if (getIntent().getExtras() != null) {
            src = getIntent().getStringExtra("src");
        }
        // This loading dialog is closed in handlerMessage when any reply arrives.
        dialog = DialogFactory.loadDialogTran(Activity_OrderList_ShouKuan.this, getString(R.string.isloading));
        xhu = new XutilsHttpUtil(this, handlerHolder);
        getListHttp(1);
    }

    /**
     * 访问网络
     */
    private void getListHttp(int currentPage) {
        this.currentPage = currentPage;
        // Ends the previous helper before a new one is built, so only the newest request is meant
        // to report back.
        if (xhu != null) {
            xhu.httpFinish();
        }
        xhu = new XutilsHttpUtil(Activity_OrderList_ShouKuan.this, handlerHolder);
        params = new RequestParams();
        params.addQueryStringParameter("comid", UserData.CompanyId(Activity_OrderList_ShouKuan.this));
        params.addQueryStringParameter("userid", UserData.UserId(Activity_OrderList_ShouKuan.this));
        // maxid carries the page number, not a record id.
        params.addQueryStringParameter("maxid", this.currentPage+"");
        params.addQueryStringParameter("fcount", MAX_LOAD_COUNT+"");
        params.addQueryStringParameter("kw", kwStr);
        params.addQueryStringParameter("state", "913");
        xhu.xutilsHttp("account=PINDAN_MOBILE_CLIENT&act=FindOrderNe&", "http://203.0.113.10:6013/tools/SignAPI.ashx?", params);
    }

    private void httpBackInfo(String result) {
        try {
            final JSONObject jsonObject = new JSONObject(result);
            String state = jsonObject.getString("state");
            // On a service-side failure the message is shown as a toast and list is left
            // unchanged; only the load-more footer is reset.
            if (state.equals("false")) {
                String str = jsonObject.getString("msg");
                DialogFactory.showToast(Activity_OrderList_ShouKuan.this,
                        str);
                listView.onLoadMoreComplete();
                return;
            }
            Type listType = new TypeToken<List<Entity_Work>>() {
            }.getType();
            // Page 1 means a fresh load, so earlier rows are dropped before merging.
            if (this.currentPage == 1) {
                list.clear();
            }
            listTemp = new Gson().fromJson(jsonObject.getString("data"), listType);
            listchange.clear();
            listchange.addAll(listTemp);
            //过滤重复的数据
            if (list.isEmpty() || listTemp.isEmpty() || listchange.isEmpty()) {
                list.addAll(listTemp);
            } else {
                // For pages 1 to 10, rows whose id already appears in list are removed from
                // listchange before appending. For example, if list holds ids 1–10 and page 2
                // returns ids 9–18, only 11–18 are added. Pages above 10 are appended without this
                // check.
                if (this.currentPage <= 10) {
                    for (int i = 0; i < listTemp.size(); i++) {
                        for (int j = 0; j < list.size(); j++) {
                            if (listTemp.get(i).getId().equals(list.get(j).getId()))
                                listchange.remove(listTemp.get(i));
                        }
                    }
                    list.addAll(listchange);
                } else {
                    list.addAll(listTemp);
                }
            }
            if (list.size() == 0) {
                nodata.setVisibility(View.VISIBLE);
            } else {
                nodata.setVisibility(View.GONE);
                // A short page, with fewer than MAX_LOAD_COUNT rows, is taken as the last one, so
                // load-more is switched off.
                if (listTemp.size() < MAX_LOAD_COUNT) {
                    listView.setOnCanLoadMore(false);
                }else{
                    listView.setOnCanLoadMore(true);
                }
            }
            // A new adapter is created only for page 1. Later pages reuse it, so the adapter must
            // already exist from an earlier page-1 reply.
            if (this.currentPage == 1) {
                adapter = new Adapter_OfficeWork_Item(
                        Activity_OrderList_ShouKuan.this, list,
                        "chunashoukuan", Activity_OrderList_ShouKuan.this);
                listView.setAdapter(adapter);
            } else {
                adapter.notifyDataSetChanged();
            }
            //通知PULL数据更新完毕
            listView.onLoadMoreComplete();
            // The next page is derived from the number of rows held. For example, 20 rows gives 20
            // / 10 = 2, ceil 2, so nextPage = 3; 25 rows gives ceil(2.5) = 3, so nextPage = 4.
            double d = list.size() / (double)    MAX_LOAD_COUNT;
            nextPage = (int) Math.ceil(d) + 1;
            // Both adapter listeners are registered again after every successful reply.
            adapter.setOnRefrashListener(new Adapter_OfficeWork_Item.RefrashListener() {
                @Override
                public void refrash() {

                }
            });
            adapter.setDropListener(new Adapter_OfficeWork_Item.DropListener() {

                @Override
                public void droprefrash(int position) {
                    // Removes the row at the adapter's reported position, redraws the list, and
                    // drops the load-more footer.
                    list.remove(position);
                    adapter.notifyDataSetChanged();
                    listView.removeFooter();
                }
            });
        } catch (JSONException e) {
            System.out.println(e.toString());
            listView.onLoadMoreComplete();
        }

    }

    /**
     * 上拉加载更多回调
     */
    @Override
    public void onLoadMore() {
        if (xhu != null) {
            xhu.httpFinish(); // 防止重复加载
        }
        // Requests the page computed by the last successful reply. getListHttp also ends the
        // current helper before sending.
        getListHttp(nextPage);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (null != handlerHolder) {
            handlerHolder.removeCallbacksAndMessages(null);
        }
        // Set before the HTTP helper is ended, so that any message still delivered afterwards is
        // skipped in handlerMessage.
        ispay =false;
        if (xhu != null) {
            xhu.httpFinish();
        }

    }

    @Override
    public void onClick(View view) {
        if (view == back) {
            finish();
        } else if (view == imgadd) {
            fragSearch.getSearchLayout();
        }
    }

    @Override
    public void infobtn(String userid, String orderid) {

    }

    @Override
    public void updata(int position) {
        // Only removes the row from the backing list; no notifyDataSetChanged is called here.
        list.remove(position);
    }

    @Override
    public void remoneFoot() {
        listView.removeFooter();
    }

    @Override
    public void dayin(Entity_Work entity, String src) {


    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A reload happens only for requestCode 10 with resultCode 2 and a non-null result Intent.
        // It then shows a loading dialog and fetches page 1 again.
        if (data != null) {
            if (requestCode == 10 && resultCode == 2) {
                dialog = DialogFactory.loadDialogBlack(Activity_OrderList_ShouKuan.this, getString(R.string.isloading));
                xhu = new XutilsHttpUtil(Activity_OrderList_ShouKuan.this, handlerHolder);
                getListHttp(1);
            }
        }
    }

    @Override
    public void handlerMessage(Message msg) {
        // The loading dialog is dismissed for any message, whatever its what value. 200 carries
        // the response body, and 404 marks a failed request.
        if(ispay){
             DialogFactory.dialogDismiss(Activity_OrderList_ShouKuan.this, dialog);
            switch (msg.what) {
                case 200:
                    swipeRefreshLayout.setRefreshing(false);
                    httpBackInfo(msg.obj.toString());
                    break;
                case 404: // Error
                    swipeRefreshLayout.setRefreshing(false);
                    listView.onLoadMoreComplete();
                    // Load-more is switched back on after an error so the user can retry the same
                    // nextPage.
                    listView.setOnCanLoadMore(true);
                    if (list.size() == 0) {
                        nodata.setVisibility(View.VISIBLE);
                    }
                    DialogFactory.showToast(Activity_OrderList_ShouKuan.this, getResources().getString(R.string.internet_less));
                    break;
            }
        }

    }

}
