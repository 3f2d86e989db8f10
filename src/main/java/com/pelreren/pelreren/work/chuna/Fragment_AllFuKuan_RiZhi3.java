/*
 * Loads a list of logistics companies with their amounts from an HTTP endpoint, shows them in a
 * swipe-to-refresh list, and opens a detail activity when a row is tapped. onCreateView inflates
 * once and then runs findById, click and otherInit in that order; otherInit creates the handler
 * before the first request because every request posts its result through it. Replies arrive in
 * handlerMessage, which stops the loading indicators and passes successful bodies to httpBackInfo.
 * httpBackInfo refills the shared list and rebuilds the adapter. The search keyword in kwStr is
 * kept across requests. onDestroy clears pending messages and turns off ispay, so late replies are
 * ignored.
 */
package com.pelreren.pelreren.work.chuna;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lidroid.xutils.http.RequestParams;
import com.pelreren.pelreren.R;
import com.pelreren.pelreren.UserData;
import com.pelreren.pelreren.entity.Entity_Sign;
import com.pelreren.pelreren.entity.Entity_Work;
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
 ** 支付账单总账-物流
 **/
public class Fragment_AllFuKuan_RiZhi3 extends Fragment implements View.OnClickListener,PullRefreshAndLoadMoreListView.OnLoadMoreListener,
        AdapterView.OnItemClickListener, AdapterView.OnItemLongClickListener,HandlerUtils.OnReceiveMessageListener{

    /**
     * Cached root view; onCreateView returns it as is when it already exists, so views are looked
     * up and listeners wired only once per fragment instance.
     */
    private View view;

    private TextView text1,text2,text5;
    private PullRefreshAndLoadMoreListView listView;
    private Adapter_Cashier_YingShou_Client adapter;
    private Dialog dialog;
    private SwipeRefreshLayout swipeRefreshLayout; // 刷新

    /**
     * Set by getSortListHttp: 0 from startup, refresh and search, 1 from onLoadMore.
     */
    private int loadIndex;// 标记是否进行下拉加载数据，默认为0，就不是
    private RequestParams params = null;
    private XutilsHttpUtil xhu = null;

    private int currentPos;// 点中的Item在头控件时值为0，第一条数据值为1，所以需要将currentPos-1才是处理的数据所对应的ID
    private TextView nodata;

    private String src;
    private Fragment_Search fragSearch;
    /**
     * Search keyword, null until the first search; it is sent as the kw parameter on every
     * request, so a refresh keeps the last search filter.
     */
    private String kwStr;

    //显示从列表中传递过来的部分或者条件查询列表
    private List<Entity_Work> listTemp = new ArrayList<>();
    /**
     * Backing list shared with the adapter and read by onItemClick; listTemp holds the rows parsed
     * from the latest reply.
     */
    private List<Entity_Work> list = new ArrayList<>();

    private String alltype="2";//保证金和预计运费传值区分
    private String pizhunmoney="";
    private ArrayList<Entity_Sign> listselect = new ArrayList<Entity_Sign>();

    private HandlerUtils.HandlerHolder handlerHolder;

    /**
     * True until onDestroy; handlerMessage checks it before touching any view.
     */
    private boolean ispay = true;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        if (view==null){
            view = inflater.inflate(R.layout.fragment_common_lv_nopadding, container, false);

            findById();
            click();
            otherInit();
        }
        return view;
    }

    public void findById() {
        text1 = (TextView) view.findViewById(R.id.text1);
        text2 = (TextView) view.findViewById(R.id.text2);
        text5 = (TextView) view.findViewById(R.id.text5);
        listView = (PullRefreshAndLoadMoreListView) view.findViewById(R.id.listView);
        nodata = (TextView) view.findViewById(R.id.noData);

        // The shared layout's text2 is hidden and text5 is shown for this screen.
        text2.setVisibility(View.GONE);
        text5.setVisibility(View.VISIBLE);

    }

    public void click() {
        text5.setOnClickListener(this);
        listView.setOnItemClickListener(this);
        listView.setOnItemLongClickListener(this);
        // The list's own pull-to-refresh is off because the SwipeRefreshLayout handles refresh,
        // while load-more stays enabled.
        listView.setIsCanRefresh(false);
        listView.setOnLoadMoreListener(this);

        swipeRefreshInit();

        // The search helper works on this fragment's view; each keyword it reports is stored in
        // kwStr and triggers a fresh load from index 0.
        fragSearch = new Fragment_Search(view,getContext());
        fragSearch.SetOnSearchListener(new Fragment_Search.OnSearchListener() {
            @Override
            public void getKW(String kw) {
                kwStr = kw;
                getSortListHttp(0);
            }
        });
    }

    public void getSearchHttp(String Kw) {
        // The loading dialog shown here is dismissed in handlerMessage when the reply arrives.
        dialog = DialogFactory.loadDialogBlack(getActivity(),
                getString(R.string.isloading));
        this.kwStr = Kw;
        getSortListHttp(0);
    }

    private void swipeRefreshInit() {
        swipeRefreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.swipeLayout);
        swipeRefreshLayout.setColorSchemeResources(R.color.common_blue);
        swipeRefreshLayout.setSize(SwipeRefreshLayout.DEFAULT);
        // Scale the spinner in and stop it at an offset of 100 pixels.
        swipeRefreshLayout.setProgressViewEndTarget(true,100);

        //刷新一开始就进行，也就是物流货运信息分类
        swipeRefreshLayout.post(new Runnable() {
            @Override
            public void run() {
                swipeRefreshLayout.setRefreshing(true);
            }
        });

        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // 刷新的时候进行的操作
                getSortListHttp(0);
            }
        });

        listView.setOnScrollListener(new Utils.SwpipeListViewOnScrollListener(swipeRefreshLayout));
    }

    public void otherInit() {
        // Must exist before getSortListHttp runs, since XutilsHttpUtil receives it to deliver the
        // reply as a Message.
        handlerHolder = new HandlerUtils.HandlerHolder(this);
        getSortListHttp(0);
    }

    /**
     ** 获取货运信息列表
     **/
    private void getSortListHttp(int index){

        loadIndex = index;
        // A new helper and new parameters for each request; the xhu field keeps only the latest
        // helper, which onDestroy finishes.
        xhu = new XutilsHttpUtil(getContext(),handlerHolder);
        params = new RequestParams();
        params.addQueryStringParameter("comid", UserData.CompanyId(getContext()));//当前用户的公司ID
        params.addQueryStringParameter("kw", kwStr);
        params.addQueryStringParameter("type", "103");

        //获取已经确认未收的货运费用物流公司列表
        xhu.xutilsHttp("account=PINDAN_MOBILE_CLIENT&act=FindYuejieyunfei&", "http://203.0.113.1:6013/tools/SignAPI.ashx?", params);
    }

    /**
     ** 得到返回的信息的解析，并进行相应操作
     **/
    private void httpBackInfo(String result) {
        try {
            JSONObject json = new JSONObject(result);
            // Only the literal string "false" counts as failure. A missing key throws
            // JSONException, which is caught below and leaves the current rows unchanged.
            if(json.getString("state").equals("false")) {
                DialogFactory.showToast(getActivity(), json.getString("msg"));
            }else{
                //解析JSON数据，为ListView填充数据
                Type type = new TypeToken<List<Entity_Work>>() {
                }.getType();
                // Cleared before adding so each reply replaces the rows. For example, 5 rows
                // followed by a reply of 3 shows 3 rows.
                list.clear();

                listTemp = new Gson().fromJson(json.getString("data"), type);

                list.addAll(listTemp);

                // An empty result shows the no-data label. A non-empty one hides it and switches
                // off further load-more.
                if (list.size() == 0) {
                    nodata.setVisibility(View.VISIBLE);
                } else {
                    nodata.setVisibility(View.GONE);
                    listView.setOnCanLoadMore(false);
                }

                // A new adapter wraps the same list object on every reply; onLoadMoreComplete
                // resets the list's loading footer.
                adapter = new Adapter_Cashier_YingShou_Client(getActivity(),list);
                listView.setAdapter(adapter);
                listView.onLoadMoreComplete();
            }
        } catch (JSONException e) {
            System.out.println(e.toString());
        }
    }

    @Override
    public void onLoadMore() {
        getSortListHttp(1);
    }
    @Override
    public void onItemClick(AdapterView<?> parent, View itemView, int position, long id) {
        // Position 0 is the list header, so tapping position 3 opens list index 2.
        currentPos = position - 1;
        Intent intent = new Intent();
        intent.setClass(getActivity(), Activity_YueJieYunFei_MingXi.class);
        intent.putExtra("logisticsid",list.get(currentPos).getLogisticsid());//物流公司ID
        intent.putExtra("logisticsname",list.get(currentPos).getLogistics());//物流公司名称
        intent.putExtra("tzdshdetail",list.get(currentPos).getTzdshdetail());
        intent.putExtra("money",list.get(currentPos).getMoney1());
        startActivity(intent);
    }
    @Override
    public boolean onItemLongClick(AdapterView<?> parent, View itemView, int position, long id) {
        // Only records the row and returns true to consume the event, so no click follows the long
        // press.
        currentPos = position - 1;
        return true;
    }

    @Override
    public void onClick(View v) {
    }

    /**
     * 物流公司列表适配器
     *
     */
    public class Adapter_Cashier_YingShou_Client extends BaseAdapter{

        /**
         * The same list object the fragment passed in, so the fragment's clear and addAll change
         * what this adapter shows.
         */
        private List<Entity_Work> list;
        private Context context;
        public Adapter_Cashier_YingShou_Client(Context context, List<Entity_Work> list) {

            this.context = context;
            this.list = list;
        }

        @Override
        public int getCount() {
            return list.size();
        }

        @Override
        public Object getItem(int i) {
            return list.get(i);
        }

        @Override
        public long getItemId(int i) {
            return i;
        }

        @Override
        public View getView(int i, View view, ViewGroup viewGroup) {
            ViewHolder viewHolder;
            // Recycled rows reuse the holder kept in the view's tag instead of looking the views
            // up again.
            if(view == null) {
                view = LayoutInflater.from(context).inflate(R.layout.adapter_fukuan_caigou, null);
                viewHolder = new ViewHolder();
                viewHolder.img = (ImageView) view.findViewById(R.id.img);
                viewHolder.head = (ImageView) view.findViewById(R.id.head);// 头像

                viewHolder.text1 = (TextView) view.findViewById(R.id.text1);// 左侧类型字样
                viewHolder.text2 = (TextView) view.findViewById(R.id.name);// 名字
                viewHolder.text3 = (TextView) view.findViewById(R.id.money);// 待支付

                view.setTag(viewHolder);
            }else{
                viewHolder = (ViewHolder) view.getTag();
            }
            // Visibility is set on every call because a recycled row keeps its previous state.
            viewHolder.head.setVisibility(View.GONE);
            viewHolder.text1.setVisibility(View.GONE);
            viewHolder.img.setVisibility(View.VISIBLE);

            viewHolder.text2.setText(list.get(i).getLogistics());
            // Rows show getMoney4 as the amount to pay, while onItemClick passes getMoney1 as the
            // money extra.
            viewHolder.text3.setText("待支付金额:"+list.get(i).getMoney4()+"元");//合计需要支付的
            return view;
        }
        class ViewHolder{

            ImageView head;
            ImageView img;
            TextView text1,text2,text3,text4,text5,text6,text7,text8,text9,text10;

        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * 网络请求返回后的处理
     */
    @Override
    public void handlerMessage(Message msg) {

        // Once onDestroy has cleared this flag, replies are dropped without touching destroyed
        // views.
        if(ispay) {

            // Both indicators are stopped before the code check, so success, 404 and any other
            // code all end the loading state.
            DialogFactory.dialogDismiss(getActivity(),dialog);// 取消加载动画dialog
            swipeRefreshLayout.setRefreshing(false); // 取消刷新 swipeRefreshLayout

            switch (msg.what) {
                case 200:// 返回码200
                    httpBackInfo(msg.obj.toString());
                    break;
                case 404:// 返回码404
                    // On 404 the existing rows stay in place, and the no-data label appears only
                    // if nothing was loaded before.
                    if(list.size()==0) {
                        nodata.setVisibility(View.VISIBLE);
                    }
                    DialogFactory.showToast(getContext(), getResources().getString(R.string.internet_less));
                    break;
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (handlerHolder != null) {
            // A null token removes every pending callback and message on the handler.
            handlerHolder.removeCallbacksAndMessages(null);
        }
        ispay = false;
        if (xhu != null){
            // Ends the most recent request's helper.
            xhu.httpFinish();
        }
    }
}
