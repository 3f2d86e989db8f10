/*
 * Shows one user's money log as a paged list, fetched 15 rows at a time from a remote endpoint and
 * drawn by the nested adapter. The "src" extra sets the title, and for "user" it sets posttype to
 * "2" before each page-1 request. getSortListHttp sends each request through XutilsHttpUtil with
 * handlerHolder as the callback target. Replies arrive in handlerMessage, which passes code-200
 * bodies to httpBackInfo; that parses them into list and calls adapterInit to bind or refresh the
 * adapter. Tapping a row whose checkid is not "0" opens a detail screen chosen by its type code.
 */
package com.pelreren.pelreren.work.chuna;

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
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lidroid.xutils.http.RequestParams;
import com.pelreren.pelreren.BaseActivity;
import com.pelreren.pelreren.R;
import com.pelreren.pelreren.UserData;
import com.pelreren.pelreren.entity.Entity_Cashier.Entity_TiChengChaJia;
import com.pelreren.pelreren.utils.DialogFactory;
import com.pelreren.pelreren.utils.Dialog_CenterQue;
import com.pelreren.pelreren.utils.HandlerUtils;
import com.pelreren.pelreren.utils.PullRefreshAndLoadMoreListView;
import com.pelreren.pelreren.utils.Utils;
import com.pelreren.pelreren.utils.XutilsHttpUtil;
import com.pelreren.pelreren.work.kuaiji.Activity_FuKuan_PiZhun;
import com.pelreren.pelreren.work.xiaoshouneiqin.Activity_Sale_Slip;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The activity itself receives back-button clicks, load-more requests, row taps and network
 * replies. listView, swipeRefreshLayout and handlerHolder all route their callbacks to this
 * object.
 */
public class Activity_User_RiZhi extends BaseActivity implements View.OnClickListener,PullRefreshAndLoadMoreListView.OnLoadMoreListener,AdapterView.OnItemClickListener,HandlerUtils.OnReceiveMessageListener {

    /**
     * Launch mode read from the "src" extra. Only "chuna" and "user" start a load; any other value
     * sends no request. It starts as an empty string so the equals calls still work when the
     * intent has no extras.
     */
    private String src = "";
    /**
     * Helper for the most recent request only. Each getSortListHttp call replaces it, and
     * onDestroy finishes only the one held here.
     */
    private XutilsHttpUtil xhu = null;
    private PullRefreshAndLoadMoreListView listView;
    private TextView nodata;
    private ImageView back, img_add,img_search;
    private TextView titleName;
    private RequestParams params;
    /**
     * currentPage is the page of the request last sent; httpBackInfo and adapterInit read it to
     * choose between replacing and appending. nextPage is what onLoadMore asks for, recomputed
     * after every successful bind.
     */
    private int currentPage, nextPage;
    private SwipeRefreshLayout swipeRefreshLayout;
    /**
     * Query values sent with every request. For "chuna" they stay "1" and "0"; the "user" path
     * sets posttype to "2" before each page-1 request. The adapter also reads posttype to choose
     * which serial number and which balance label a row shows.
     */
    private String posttype = "1",logtype = "0";


    /**
     * Rows from the latest reply only; adapterInit uses its size to tell whether a full page of 15
     * came back.
     */
    private List<Entity_TiChengChaJia> listTemp = new ArrayList<Entity_TiChengChaJia>();
    /**
     * All rows shown so far. The same list object is given to the adapter, so rows appended here
     * appear after notifyDataSetChanged without building a new adapter.
     */
    private List<Entity_TiChengChaJia> list = new ArrayList<Entity_TiChengChaJia>();
    private RelativeLayout top_relat;
    private TextView search1;
    private LinearLayout searchLayout;
    private EditText searchEdit;
    private Adapter_Cashier_YingShou_Client adapter;
    private String userid,username;
    /**
     * Index into list of the last tapped row.
     */
    private int currentPos;

    @Override
    public void onClick(View v) {
        // Only a tap on the back image is acted on, and it closes the screen.
        if (v == back) {
            finish();
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Positions from listView are one ahead of list indexes: position 1 maps to list.get(0).
        currentPos = position - 1;
        // Rows whose checkid is "0" do nothing on tap. The adapter also keeps the arrow image
        // hidden for such rows.
        if(list.get(currentPos).getCheckid().equals("0"))
            return;
        if(list.get(currentPos).getType().equals("1")|| list.get(currentPos).getType().equals("4")){
            // Types 1 and 4 open the detail screen with type "baoxiao". The row's checkid is
            // passed as "id", and src "user" is sent whatever this screen's own src is.
            Intent intent = new Intent();
            intent.setClass(Activity_User_RiZhi.this, Activity_Cashier_ZhaoDaiPiao.class);
            intent.putExtra("id", list.get(currentPos).getCheckid());
            intent.putExtra("src", "user");
            intent.putExtra("type", "baoxiao");
            startActivity(intent);
        }else if(list.get(currentPos).getType().equals("13")){
            // Types 13 and 33 open the same sale-slip screen, passing checkid as "orderid" with
            // ftype "order" and src "4".
            Intent intent = new Intent();
            intent.setClass(Activity_User_RiZhi.this, Activity_Sale_Slip.class);
            intent.putExtra("orderid", list.get(currentPos).getCheckid());
            intent.putExtra("ftype", "order");
            intent.putExtra("src", "4");
            startActivity(intent);
        }else if(list.get(currentPos).getType().equals("33")){
            Intent intent = new Intent();
            intent.setClass(Activity_User_RiZhi.this, Activity_Sale_Slip.class);
            intent.putExtra("orderid", list.get(currentPos).getCheckid());
            intent.putExtra("ftype", "order");
            intent.putExtra("src", "4");
            startActivity(intent);
        }else if(list.get(currentPos).getType().equals("2")||
                list.get(currentPos).getType().equals("12")){
            // Types 2 and 12 reuse the detail screen with type "jiekuan".
            Intent intent = new Intent();
            intent.setClass(Activity_User_RiZhi.this, Activity_Cashier_ZhaoDaiPiao.class);
            intent.putExtra("id", list.get(currentPos).getCheckid());
            intent.putExtra("src", "user");
            intent.putExtra("type", "jiekuan");
            startActivity(intent);
        }else if(list.get(currentPos).getType().equals("3")||
                list.get(currentPos).getType().equals("25")){
            // Types 3 and 25 reuse the detail screen with type "jinku".
            Intent intent = new Intent();
            intent.setClass(Activity_User_RiZhi.this, Activity_Cashier_ZhaoDaiPiao.class);
            intent.putExtra("id", list.get(currentPos).getCheckid());
            intent.putExtra("src", "user");
            intent.putExtra("type", "jinku");
            startActivity(intent);
        }else if(list.get(currentPos).getType().equals("15")){
            // Type 15 opens the payment-approval screen with only the id. Any type not matched by
            // these branches is ignored on tap.
            Intent intent = new Intent();
            intent.setClass(this, Activity_FuKuan_PiZhun.class);
            intent.putExtra("id", list.get(currentPos).getCheckid());
            startActivity(intent);
        }
    }

    @Override
    protected void setConvertView(Bundle savedInstanceState) {
        // The inflated root is kept in view, and swipeRefreshInit later looks up the swipe layout
        // in it. So this must run before setListener.
        view = inflater.inflate(R.layout.fragment_common_lv_nopadding, null);
    }

    @Override
    protected void findViewById() {
        listView = (PullRefreshAndLoadMoreListView) findViewById(R.id.listView);
        nodata = (TextView) findViewById(R.id.noData);

        back = (ImageView) findViewById(R.id.img_back);
        img_add = (ImageView) findViewById(R.id.img_add);
        img_search = (ImageView) findViewById(R.id.img_search);
        titleName = (TextView) findViewById(R.id.titleName);
        top_relat = (RelativeLayout) findViewById(R.id.top_relat);
        searchLayout = (LinearLayout) findViewById(R.id.searchLayout);
        search1 = (TextView) findViewById(R.id.search);
        searchEdit = (EditText) findViewById(R.id.searchEdit);

        // The title bar is made visible and its search and add icons are hidden, so only back and
        // the title show on this screen.
        top_relat.setVisibility(View.VISIBLE);
        img_search.setVisibility(View.GONE);
        img_add.setVisibility(View.GONE);
    }
    @Override
    protected void setListener() {
        back.setOnClickListener(this);
        img_search.setOnClickListener(this);
        search1.setOnClickListener(this);
        listView.setIsCanRefresh(false);//不允许下拉刷新
        listView.setOnLoadMoreListener(this);
        listView.setOnItemClickListener(this);
        // Refresh is handled by the surrounding SwipeRefreshLayout instead. It is set up here
        // together with the first page load.
        swipeRefreshInit();
    }

    /**
     * Created in initDate and handed to every XutilsHttpUtil, so replies are delivered to
     * handlerMessage. It must exist before the first request is sent.
     */
    private HandlerUtils.HandlerHolder handlerHolder = null;
    @Override
    protected void initDate() {
        handlerHolder = new HandlerUtils.HandlerHolder(this);

        // With no extras, src stays "" and no request is ever made. With extras, src, userid and
        // username come from them, and userid is sent with every request.
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            src = extras.getString("src");
            userid = extras.getString("userid");
            username = extras.getString("username");
            // The title is the user name followed by a payment-log label for "chuna" or a
            // receipt-log label for "user".
            if(src.equals("chuna")){
                titleName.setText(username + "付款日志");
            }else if(src.equals("user")){
                titleName.setText(username + "收款日志");
            }
        }
    }

    /**
     * 初始化下拉刷新
     */
    private void swipeRefreshInit() {
        // Looked up in the root inflated by setConvertView rather than through the activity.
        swipeRefreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.swipeLayout);
        swipeRefreshLayout.setColorSchemeResources(R.color.common_blue);
        swipeRefreshLayout.setSize(SwipeRefreshLayout.DEFAULT);
        // The spinner scales in and stops 100 pixels from the top of the layout.
        swipeRefreshLayout.setProgressViewEndTarget(true, 100);
        // Posting delays the first load until the view is attached, so setRefreshing(true) can
        // show the spinner. src is read when the runnable runs, not when it is posted, so the
        // value stored by initDate is used if initDate ran first.
        swipeRefreshLayout.post(new Runnable() {

            @Override
            public void run() {
                swipeRefreshLayout.setRefreshing(true);
                if(src.equals("chuna")){
                    getSortListHttp(1);
                }else if(src.equals("user")){
                    // The "user" mode resets posttype to "2" and logtype to "0" before asking for
                    // page 1.
                    posttype = "2";
                    logtype = "0";
                    getSortListHttp(1);
                }

            }
        });
        // 为SwipeRefreshLayout设置监听事件
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // A swipe reloads page 1, which makes httpBackInfo clear list before adding the
                // reply, so rows are never doubled.
                if(src.equals("chuna")){
                    getSortListHttp(1);
                }else if(src.equals("user")){
                    posttype = "2";
                    logtype = "0";
                    getSortListHttp(1);
                }
            }
        });
        listView.setOnScrollListener(new Utils.SwpipeListViewOnScrollListener(swipeRefreshLayout));
    }

    //获取数据
    private void getSortListHttp(int currentPage) {
        // The page is stored before sending, so the reply handler knows whether to replace or
        // append. A reply is always judged by the page of the latest request, not the one it
        // answers.
        this.currentPage = currentPage;
        // A new helper is built for each request and bound to handlerHolder; the previous one is
        // replaced in xhu.
        xhu = new XutilsHttpUtil(Activity_User_RiZhi.this, handlerHolder);
        params = new RequestParams();
        params.addQueryStringParameter("comid", UserData.CompanyId(this));
        params.addQueryStringParameter("userid", this.userid);
        // maxid carries the page number passed in: 1 for a load or swipe, nextPage for load more.
        params.addQueryStringParameter("maxid", currentPage + "");
        // 15 is the page size that adapterInit's load-more check and its nextPage formula both
        // assume, so all three must change together.
        params.addQueryStringParameter("fcount", "15");
        params.addQueryStringParameter("posttype", this.posttype);//1应付款业务 2应收款业务
        params.addQueryStringParameter("logtype", this.logtype);

        // The account/act query string and the endpoint are passed to the helper separately. The
        // reply comes back asynchronously through handlerHolder, not as a return value.
        xhu.xutilsHttp("account=PINDAN_MOBILE_CLIENT&act=Get_usermoneylog_all_yfk&",
                "http://203.0.113.35:6013/tools/SignAPI.ashx?", params);
    }

    /**
     * Called only for code-200 replies, with the raw response text.
     */
    private void httpBackInfo(String str) {
        try {
            // The reply must be a JSON object with string fields state, msg and data. A missing
            // field throws JSONException into the catch below.
            JSONObject json = new JSONObject(str);
            // Only the exact string "false" counts as failure. The server's msg is shown in a
            // dialog, the rows already loaded stay, and the load-more footer is released.
            if (json.getString("state").equals("false")) {// 失败
                new Dialog_CenterQue(Activity_User_RiZhi.this, json.getString("msg")).dialog();
                listView.onLoadMoreComplete();
            } else {
                // A page-1 reply replaces the rows; later pages are appended.
                if (currentPage == 1) {
                    list.clear();
                }
                // The TypeToken keeps the generic List<Entity_TiChengChaJia> type so Gson builds
                // typed entities from the data string.
                Type types = new TypeToken<List<Entity_TiChengChaJia>>() {
                }.getType();
                listTemp = new Gson().fromJson(json.getString("data"), types);
                list.addAll(listTemp);
                // Any runtime exception while binding hides the list and shows the no-data view
                // instead of letting the exception escape.
                try {
                    adapterInit();
                } catch (Exception e) {
                    listView.setVisibility(View.GONE);
                    nodata.setVisibility(View.VISIBLE);
                }
            }
        } catch (JSONException e) {
            // On malformed JSON the error is printed and a toast is shown. The list and the adapter
            // stay as they were, and any pending load-more is marked complete.
            System.out.println(e.toString());
            listView.onLoadMoreComplete();
            DialogFactory.showToast(Activity_User_RiZhi.this, getResources().getString(R.string.internet_less));
        }
    }

    /**
     * Runs after each successful parse. It shows or hides the no-data view, sets whether more
     * pages may load, binds rows and computes nextPage.
     */
    private void adapterInit() {
        // With no rows at all only the no-data view is shown, and the load-more flag keeps its
        // previous setting.
        if (list.size() == 0)
            nodata.setVisibility(View.VISIBLE);
        else {
            nodata.setVisibility(View.GONE);
            // A short page ends paging: 15 rows keep load more on, 14 or fewer turn it off. If the
            // total is a multiple of 15, the extra request returns 0 rows, and that is what turns
            // it off.
            if (listTemp.size() < 15)
                listView.setOnCanLoadMore(false);
            else
                listView.setOnCanLoadMore(true);
        }
        // Page 1 builds a new adapter over list and sets it on the view; later pages only notify
        // the existing adapter.
        if (currentPage == 1) {
            adapter = new Adapter_Cashier_YingShou_Client(this, list);
            listView.setAdapter(adapter);
        } else
            adapter.notifyDataSetChanged();
        listView.onLoadMoreComplete();
        // nextPage comes from the row count, not from currentPage. For example, 30 rows give
        // ceil(2.0)+1 = 3, and 31 rows give ceil(2.07)+1 = 4.
        nextPage = (int) Math.ceil(list.size() / 15.0) + 1;
    }

    /**
     * Set to false in onDestroy, so replies that still arrive after that are dropped before they
     * touch any view.
     */
    private boolean ispay = true;
    @Override
    public void handlerMessage(Message msg) {
        if (!ispay)
            return;
        // For every reply, the base class's progress dialog is closed and the swipe spinner
        // stopped before branching on the code.
        DialogFactory.dialogDismiss(Activity_User_RiZhi.this, dialog);
        swipeRefreshLayout.setRefreshing(false);
        switch (msg.what) {
            case 200:// 请求成功
                // Code 200 carries the body in msg.obj, which is turned into text for parsing.
                httpBackInfo(msg.obj.toString());
                break;
            case 404:// 请求失败
                // On failure the rows already loaded stay on screen; the no-data view appears only
                // if nothing was loaded before.
                if (list.size() == 0) {
                    nodata.setVisibility(View.VISIBLE);
                }
                DialogFactory.showToast(Activity_User_RiZhi.this, getResources().getString(R.string.internet_less));
                break;
            default:
                break;
        }
    }

    /**
     * 监视加载更多
     */
    @Override
    public void onLoadMore() {
        // Asks for nextPage as computed by the last adapterInit.
        getSortListHttp(nextPage);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pending messages are removed and ispay cleared so no reply reaches the views after
        // destruction. Then the request of the latest helper is finished.
        if (handlerHolder != null)
            handlerHolder.removeCallbacksAndMessages(null);
        ispay = false;
        if (xhu != null)
            xhu.httpFinish();
    }

    /**
     * 日志列表适配器
     */
    public class Adapter_Cashier_YingShou_Client extends BaseAdapter {
        /**
         * The context is used only to inflate rows. Strings, colors and posttype come from the
         * enclosing activity.
         */
        private Context context;
        /**
         * Shadows the activity's list inside the adapter; every lookup in getView goes through
         * this reference.
         */
        private List<Entity_TiChengChaJia> list;

        public Adapter_Cashier_YingShou_Client(Context context,
                                               List<Entity_TiChengChaJia> list) {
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
            // The row id is just the position; no stable ids are used.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            View view = null;
            ViewHolder viewHolder = null;
            // A row is inflated only when no recycled view is given. Its child views are cached in
            // a ViewHolder stored as the view's tag, and recycled rows read that holder back.
            if (convertView == null) {
                view = LayoutInflater.from(context).inflate(
                        R.layout.adapter_bank_flowing, null);
                viewHolder = new ViewHolder();
                viewHolder.img = (ImageView) view.findViewById(R.id.img);
                viewHolder.text1 = (TextView) view.findViewById(R.id.text1);
                viewHolder.text2 = (TextView) view.findViewById(R.id.text2);
                viewHolder.text3 = (TextView) view.findViewById(R.id.text3);
                viewHolder.text4 = (TextView) view.findViewById(R.id.text4);
                viewHolder.text5 = (TextView) view.findViewById(R.id.text5);
                viewHolder.text6 = (TextView) view.findViewById(R.id.text6);
                viewHolder.text7 = (TextView) view.findViewById(R.id.text7);
                viewHolder.text8 = (TextView) view.findViewById(R.id.text8);
                viewHolder.text9 = (TextView) view.findViewById(R.id.text9);
                viewHolder.text10 = (TextView) view.findViewById(R.id.text10);
                viewHolder.text13 = (TextView) view.findViewById(R.id.text13);
                viewHolder.text14 = (TextView) view.findViewById(R.id.text14);
                viewHolder.text25 = (TextView) view.findViewById(R.id.text25);
                viewHolder.text26 = (TextView) view.findViewById(R.id.text26);

                viewHolder.layout5 = (LinearLayout) view.findViewById(R.id.layout5);
                viewHolder.layout10 = (LinearLayout) view.findViewById(R.id.layout10);

                view.setTag(viewHolder);
            } else {
                view = convertView;
                viewHolder = (ViewHolder) view.getTag();
            }
            // Everything a previous row may have changed is reset first: the arrow image, the text
            // and visibility of text5 to text10, and both extra layouts. A recycled view keeps the
            // state of the row it last showed.
            viewHolder.img.setVisibility(View.GONE);
            viewHolder.text1.setTextColor(getResources().getColor(R.color.grey_text));

            // With posttype "2" the xuhaoall_fk serial follows the creation date; otherwise
            // xuhaoall does. Type 34 overwrites this line further down.
            if(posttype.equals("2"))
                viewHolder.text1.setText(list.get(position).getCreatedate() +"\t"+list.get(position).getXuhaoall_fk());
            else
                viewHolder.text1.setText(list.get(position).getCreatedate() +"\t"+ list.get(position).getXuhaoall());

            viewHolder.text5.setText("");
            viewHolder.text6.setText("");
            viewHolder.text7.setText("");
            viewHolder.text8.setText("");
            viewHolder.text9.setText("");
            viewHolder.text10.setText("");

            viewHolder.text6.setVisibility(View.VISIBLE);
            viewHolder.text7.setVisibility(View.VISIBLE);
            viewHolder.text8.setVisibility(View.VISIBLE);
            viewHolder.text9.setVisibility(View.VISIBLE);
            viewHolder.text10.setVisibility(View.VISIBLE);

            // layout5 is always hidden here. Only type 13 reopens layout10.
            viewHolder.layout5.setVisibility(View.GONE);
            viewHolder.layout10.setVisibility(View.GONE);

            // The signed amount gets an increase or decrease label from panduanMoney. Several
            // payment and approval types below overwrite text3 with their own wording.
            viewHolder.text3.setText(panduanMoney(list.get(position).getMoney()) + "元");

            //流水状态 1.报销申请 2.申请借支 3.申请小金库支出 4.报销领导审核 5.报销冲抵借款
            if (posttype.equals("2"))
                viewHolder.text4.setText("总应收款余额:"
                        + list.get(position).getAftermoneyall_dzf() + "元");
            else
                viewHolder.text4.setText("总应付款余额:"
                        + list.get(position).getAftermoneyall_dzf() + "元");
            // text5 first gets the initiator name when there is one. Many type branches then
            // overwrite it with the applicant, payer or creator.
            if(!Utils.isEmpty(list.get(position).getFaqirenname()))
                viewHolder.text5.setText("发起人"+":"+list.get(position).getFaqirenname());
            // The type code picks the label in text2 and which of text5 to text10 are filled or
            // hidden. A type that matches no branch keeps only the lines set above.
            if (list.get(position).getType().equals("1")) {//1.报销申请

                // The arrow image is shown only when checkid is not "0"; the same test is repeated
                // in several branches below.
                if(!list.get(position).getCheckid().equals("0"))
                    viewHolder.img.setVisibility(View.VISIBLE);

                viewHolder.text2.setText("申请报销");
                viewHolder.text5.setText("申请人" + ":"
                        + list.get(position).getUsername_sqr());
                if(!Utils.isEmpty(list.get(position).getOrdernum()))
                    viewHolder.text7.setText("订单号" + ":"
                            + list.get(position).getOrdernum());
                // text6 is hidden for this type, so text5 holds the applicant and text7 holds the
                // order number when there is one.
                viewHolder.text6.setVisibility(View.GONE);
            }else if (list.get(position).getType().equals("4")) {//4.报销领导审核

                viewHolder.text2.setText("报销领导审核");

                if(!list.get(position).getCheckid().equals("0"))
                    viewHolder.img.setVisibility(View.VISIBLE);

                viewHolder.text5.setText("申请人" + ":"
                        + list.get(position).getUsername_sqr());
                viewHolder.text7.setText("审核会计" + ":"
                        + list.get(position).getUsername_shr());
                // The approver line appears only when a name is present; otherwise text9 stays
                // blank from the reset.
                if(!Utils.isEmpty(list.get(position).getUsername_pzr()))
                    viewHolder.text9.setText("批准人" + ":"
                            + list.get(position).getUsername_pzr());
                viewHolder.text6.setVisibility(View.GONE);
                viewHolder.text8.setVisibility(View.GONE);
            }else if (list.get(position).getType().equals("2")) {//2.申请借支

                viewHolder.text2.setText("申请借支");
                // text6 is filled with the creator here but hidden a few lines below, so for this
                // type only text5 and text7 can show.
                viewHolder.text6.setText("审核会计" + ":"
                        + list.get(position).getCreatename());

                if(!list.get(position).getCheckid().equals("0"))
                    viewHolder.img.setVisibility(View.VISIBLE);

                viewHolder.text5.setText("申请人" + ":"
                        + list.get(position).getUsername_sqr());

                if(!Utils.isEmpty(list.get(position).getOrdernum()))
                    viewHolder.text7.setText("订单号" + ":"
                            + list.get(position).getOrdernum());
                viewHolder.text6.setVisibility(View.GONE);
            }else if (list.get(position).getType().equals("3")) {//3申请小金库支出

                viewHolder.text2.setText("申请小金库支出");
                viewHolder.text6.setText("审核会计" + ":"
                        + list.get(position).getCreatename());

                if(!list.get(position).getCheckid().equals("0"))
                    viewHolder.img.setVisibility(View.VISIBLE);

                viewHolder.text5.setText("申请人" + ":"
                        + list.get(position).getUsername_sqr());

                if(!Utils.isEmpty(list.get(position).getOrdernum()))
                    viewHolder.text7.setText("订单号" + ":"
                            + list.get(position).getOrdernum());
                viewHolder.text6.setVisibility(View.GONE);
            }else if(list.get(position).getType().equals("5")){//5报销冲抵借款

                // Offset types 5, 37, 38 and 39 only set a label and the reviewer name in text6;
                // the other lines stay blank from the reset.
                viewHolder.text2.setText("报销冲抵借款");
                viewHolder.text6.setText("审核会计" + ":"
                        + list.get(position).getCreatename());
            }else if(list.get(position).getType().equals("37")){//37返利提成冲抵借款
                viewHolder.text2.setText("返利提成冲抵借款");
                viewHolder.text6.setText("审核会计" + ":"
                        + list.get(position).getCreatename());
            }else if(list.get(position).getType().equals("38")){//38返利提成冲抵借款
                viewHolder.text2.setText("返利提成冲抵借款");
                viewHolder.text6.setText("审核会计" + ":"
                        + list.get(position).getCreatename());
            }else if(list.get(position).getType().equals("39")){//39返利提成冲抵自提
                viewHolder.text2.setText("返利提成冲抵自提");
                viewHolder.text6.setText("审核会计" + ":"
                        + list.get(position).getCreatename());
            }else if (list.get(position).getType().equals("6")) {//6撤销报销批准

                viewHolder.text2.setText("撤销报销批准");
                viewHolder.text6.setText("撤销人" + ":"
                        + list.get(position).getCreatename());
            }else if (list.get(position).getType().equals("31")) {//31撤销现付运费批准

                viewHolder.text2.setText("撤销现付运费批准");
                viewHolder.text6.setText("撤销人" + ":"
                        + list.get(position).getCreatename());
            }else if (list.get(position).getType().equals("35")) {//35撤销工资奖金批准

                viewHolder.text2.setText("撤销工资奖金批准");
                viewHolder.text6.setText("撤销人" + ":"
                        + list.get(position).getCreatename());
            }else if (list.get(position).getType().equals("32")) {//32撤销返利差价批准

                viewHolder.text2.setText("撤销返利差价批准");
                viewHolder.text6.setText("撤销人" + ":"
                        + list.get(position).getCreatename());
            }else if (list.get(position).getType().equals("7")) {//7撤销借款批准

                viewHolder.text2.setText("撤销借款批准");
                // Unlike the other reversal types, type 7 takes text6's name from username rather
                // than createname.
                viewHolder.text6.setText("报销人" + ":"
                        + list.get(position).getUsername());
            }else if (list.get(position).getType().equals("8")) {//8撤销小金库支出批准

                viewHolder.text2.setText("撤销小金库支出批准");
                viewHolder.text6.setText("撤销人" + ":"
                        + list.get(position).getCreatename());
            }else if (list.get(position).getType().equals("9")) {//9发货增加现付运费

                viewHolder.text2.setText("发货增加现付运费");
                viewHolder.text6.setText("创建人" + ":"
                        + list.get(position).getCreatename());
            }else if (list.get(position).getType().equals("12")) {//12借款领导审核

                viewHolder.text2.setText("借款领导审核");

                if(!list.get(position).getCheckid().equals("0"))
                    viewHolder.img.setVisibility(View.VISIBLE);

                viewHolder.text5.setText("申请人" + ":"
                        + list.get(position).getUsername_sqr());
                viewHolder.text7.setText("审核会计" + ":"
                        + list.get(position).getUsername_shr());
                if(!Utils.isEmpty(list.get(position).getUsername_pzr()))
                    viewHolder.text9.setText("批准人" + ":"
                            + list.get(position).getUsername_pzr());
                viewHolder.text6.setVisibility(View.GONE);
                viewHolder.text8.setVisibility(View.GONE);
            }else if (list.get(position).getType().equals("13")){//13销售开单增加返利差价

                if(!list.get(position).getCheckid().equals("0"))
                    viewHolder.img.setVisibility(View.VISIBLE);

                viewHolder.text2.setText("销售开单增加返利差价");
                viewHolder.text6.setText("");


                // Type 13 is the only branch that shows layout10, with the rebate amount in text25
                // and the price-difference amount in text26.
                viewHolder.layout10.setVisibility(View.VISIBLE);
                viewHolder.text25.setText("本单返利金额" + ":"
                        + list.get(position).getMoney_fanli() + "元");
                viewHolder.text26.setText("本单差价金额" + ":"
                        + list.get(position).getMoney_chajia() + "元");
            }else if (list.get(position).getType().equals("14")){//14业务员返利差价冲抵

                viewHolder.text2.setText("业务员返利差价冲抵");
                viewHolder.text6.setText("发起人" + ":"
                        + list.get(position).getCreatename());

            }else if (list.get(position).getType().equals("33")) {//33退货入账

                if (!list.get(position).getCheckid().equals("0"))
                    viewHolder.img.setVisibility(View.VISIBLE);

                viewHolder.text2.setText("退货入账");
                viewHolder.text6.setText("");
            }else if (list.get(position).getType().equals("20")) {//20作废冲正返利差价付款

                viewHolder.text2.setText("作废冲正返利差价付款");
                viewHolder.text6.setText("发起人" + ":"
                        + list.get(position).getCreatename());

            }else if (list.get(position).getType().equals("21")) {//21作废冲正报销付款

                viewHolder.text2.setText("作废冲正报销付款");
                viewHolder.text6.setText("发起人" + ":"
                        + list.get(position).getCreatename());

            }else if (list.get(position).getType().equals("22")) {//22作废冲正小金库付款

                viewHolder.text2.setText("作废冲正小金库付款");
                viewHolder.text6.setText("发起人" + ":"
                        + list.get(position).getCreatename());

            }else if (list.get(position).getType().equals("23")) {//23作废冲正现付运费付款

                viewHolder.text2.setText("作废冲正现付运费付款");
                viewHolder.text6.setText("发起人" + ":"
                        + list.get(position).getCreatename());

            }else if (list.get(position).getType().equals("24")) {//24作废冲正员工借款付款

                viewHolder.text2.setText("作废冲正员工借款付款");
                viewHolder.text6.setText("发起人" + ":"
                        + list.get(position).getCreatename());

            }else  if (list.get(position).getType().equals("28")){//28作废冲正工资奖金付款

                viewHolder.text2.setText("作废冲正工资奖金付款");
                viewHolder.text6.setText("发起人" + ":"
                        + list.get(position).getCreatename());

            }else if (list.get(position).getType().equals("26")){//26增加工资奖金

                viewHolder.text2.setText("增加工资奖金");
                // Bonus types 26, 47 and 40 show text5 and an optional summary in text7; text6 and
                // text8 to text10 are hidden.
                viewHolder.text5.setText("发起人" + ":"
                        + list.get(position).getCreatename());
                // An empty bak leaves text7 blank instead of showing a bare label.
                if(Utils.isEmpty(list.get(position).getBak()))
                    viewHolder.text7.setText("");
                else
                    viewHolder.text7.setText("摘要" + ":"
                            + list.get(position).getBak());
                viewHolder.text6.setVisibility(View.GONE);
                viewHolder.text8.setVisibility(View.GONE);
                viewHolder.text9.setVisibility(View.GONE);
                viewHolder.text10.setVisibility(View.GONE);
            }else if (list.get(position).getType().equals("47")){//47减少工资奖金

                viewHolder.text2.setText("减少工资奖金");
                viewHolder.text5.setText("发起人" + ":"
                        + list.get(position).getCreatename());
                if(Utils.isEmpty(list.get(position).getBak()))
                    viewHolder.text7.setText("");
                else
                    viewHolder.text7.setText("摘要" + ":"
                            + list.get(position).getBak());
                viewHolder.text6.setVisibility(View.GONE);
                viewHolder.text8.setVisibility(View.GONE);
                viewHolder.text9.setVisibility(View.GONE);
                viewHolder.text10.setVisibility(View.GONE);
            }else if (list.get(position).getType().equals("40")){//40增加工资奖金支付

                viewHolder.text2.setText("增加工资奖金支付");
                viewHolder.text5.setText("发起人" + ":"
                        + list.get(position).getCreatename());
                if(Utils.isEmpty(list.get(position).getBak()))
                    viewHolder.text7.setText("");
                else
                    viewHolder.text7.setText("摘要" + ":"
                            + list.get(position).getBak());
                viewHolder.text6.setVisibility(View.GONE);
                viewHolder.text8.setVisibility(View.GONE);
                viewHolder.text9.setVisibility(View.GONE);
                viewHolder.text10.setVisibility(View.GONE);

            }else if (list.get(position).getType().equals("25")) {//25会计审核批准小金库支出

                viewHolder.text2.setText("会计审核批准小金库支出");

                if(!list.get(position).getCheckid().equals("0"))
                    viewHolder.img.setVisibility(View.VISIBLE);

                viewHolder.text5.setText("申请人" + ":"
                        + list.get(position).getUsername_sqr());
                viewHolder.text7.setText("审核会计" + ":"
                        + list.get(position).getUsername_shr());
                if(!Utils.isEmpty(list.get(position).getUsername_pzr()))
                    viewHolder.text9.setText("批准人" + ":"
                            + list.get(position).getUsername_pzr());
                viewHolder.text6.setVisibility(View.GONE);
                viewHolder.text8.setVisibility(View.GONE);
            }else if (list.get(position).getType().equals("15")) {//15批准支付返利差价

                viewHolder.text2.setText("批准支付返利差价");
                viewHolder.text6.setText("批准人:" + list.get(position).getCreatename());
                // Types 15 and 30 replace the labelled amount with the raw money string, so a
                // negative value keeps its minus sign here.
                viewHolder.text3.setText("批准支付"+":"+list.get(position).getMoney()+"元");

                if(!list.get(position).getCheckid().equals("0"))
                    viewHolder.img.setVisibility(View.VISIBLE);
            }else if(list.get(position).getType().equals("29")){//29批准现付运费调账

                viewHolder.text2.setText("批准现付运费调账");
                viewHolder.text6.setText("批准人:" + list.get(position).getCreatename());
            }else if (list.get(position).getType().equals("34")) {//34批准工资奖金

                // Type 34 rewrites the date line with the order number after two tabs, in place of
                // the serial number.
                viewHolder.text1.setText(list.get(position).getCreatedate() +"\t\t"+ list.get(position).getOrdernum());
                viewHolder.text2.setText("批准工资奖金");
                viewHolder.text6.setVisibility(View.GONE);
                viewHolder.text8.setVisibility(View.GONE);
                viewHolder.text5.setText("发起人" + ":"
                        + list.get(position).getUsername_sqr());
                viewHolder.text7.setText("批准人" + ":"
                        + list.get(position).getUsername_pzr());
            }else if (list.get(position).getType().equals("36")) {//36返利差价调账

                viewHolder.text2.setText("返利差价调账");
                viewHolder.text6.setText("批准人:" + list.get(position).getCreatename());
            }else if (list.get(position).getType().equals("30")) {//30批准现付运费

                viewHolder.text2.setText("批准现付运费");
                viewHolder.text6.setText("批准人:" + list.get(position).getCreatename());
                viewHolder.text3.setText("批准支付"+":"+list.get(position).getMoney()+"元");
            }else if (list.get(position).getType().equals("16")) {//16支付返利差价

                viewHolder.text2.setText("支付返利差价");
                // Payment types show the absolute amount. For example, a money string of "-250"
                // becomes 250.0, because Double's text form adds ".0"; a string that is not a
                // number throws NumberFormatException.
                viewHolder.text3.setText("本次付款:" + Math.abs(Double.parseDouble(list.get(position).getMoney())) + "元");
                viewHolder.text5.setText("支付人" + ":" + list.get(position).getCreatename());
                viewHolder.text6.setText("支付方式:" + list.get(position).getReceipttype());
                viewHolder.text7.setText("支付账号:" + list.get(position).getAccountname());
                // For a cash payment the card-number line is left blank; any other receipt type
                // shows the bank card number.
                if(list.get(position).getReceipttype().equals("现金"))
                    viewHolder.text8.setText("");
                else
                    viewHolder.text8.setText("支付卡号:" + list.get(position).getBankcardnum());
                viewHolder.text9.setText("凭证号:" + list.get(position).getPrintnum());
                viewHolder.text10.setText("装订号:" + list.get(position).getZhuangdingcount());

                // Among the payment types, only type 16 can show the arrow image.
                if(!list.get(position).getCheckid().equals("0"))
                    viewHolder.img.setVisibility(View.VISIBLE);

            }else if (list.get(position).getType().equals("17")){//17支付小金库

                viewHolder.text2.setText("支付小金库");
                viewHolder.text3.setText("本次付款:" + Math.abs(Double.parseDouble(list.get(position).getMoney())) + "元");
                viewHolder.text5.setText("支付人" + ":" + list.get(position).getCreatename());
                viewHolder.text6.setText("支付方式:" + list.get(position).getReceipttype());
                viewHolder.text7.setText("支付账号:" + list.get(position).getAccountname());
                if(list.get(position).getReceipttype().equals("现金"))
                    viewHolder.text8.setText("");
                else
                    viewHolder.text8.setText("支付卡号:" + list.get(position).getBankcardnum());
                viewHolder.text9.setText("凭证号:" + list.get(position).getPrintnum());
                viewHolder.text10.setText("装订号:" + list.get(position).getZhuangdingcount());
            }else if (list.get(position).getType().equals("27")){//27工资奖金支付

                viewHolder.text2.setText("工资奖金支付");
                viewHolder.text3.setText("本次付款:" + Math.abs(Double.parseDouble(list.get(position).getMoney())) + "元");
                viewHolder.text5.setText("支付人" + ":" + list.get(position).getCreatename());
                viewHolder.text6.setText("支付方式:" + list.get(position).getReceipttype());
                viewHolder.text7.setText("支付账号:" + list.get(position).getAccountname());
                if (list.get(position).getReceipttype().equals("现金"))
                    viewHolder.text8.setText("");
                else
                    viewHolder.text8.setText("支付卡号:" + list.get(position).getBankcardnum());
                viewHolder.text9.setText("凭证号:" + list.get(position).getPrintnum());
                viewHolder.text10.setText("装订号:" + list.get(position).getZhuangdingcount());
            }else if (list.get(position).getType().equals("18")){//18支付报销

                viewHolder.text2.setText("支付报销");
                viewHolder.text3.setText("本次付款:" + Math.abs(Double.parseDouble(list.get(position).getMoney())) + "元");
                viewHolder.text5.setText("支付人" + ":" + list.get(position).getCreatename());
                viewHolder.text6.setText("支付方式:" + list.get(position).getReceipttype());
                viewHolder.text7.setText("支付账号:" + list.get(position).getAccountname());
                if(list.get(position).getReceipttype().equals("现金"))
                    viewHolder.text8.setText("");
                else
                    viewHolder.text8.setText("支付卡号:" + list.get(position).getBankcardnum());
                viewHolder.text9.setText("凭证号:" + list.get(position).getPrintnum());
                viewHolder.text10.setText("装订号:" + list.get(position).getZhuangdingcount());
            }else if (list.get(position).getType().equals("19")){//19支付现付运费

                viewHolder.text2.setText("支付现付运费");
                viewHolder.text3.setText("本次付款:" + Math.abs(Double.parseDouble(list.get(position).getMoney())) + "元");
                viewHolder.text5.setText("支付人" + ":" + list.get(position).getCreatename());
                viewHolder.text6.setText("支付方式:" + list.get(position).getReceipttype());
                viewHolder.text7.setText("支付账号:" + list.get(position).getAccountname());
                if(list.get(position).getReceipttype().equals("现金"))
                    viewHolder.text8.setText("");
                else
                    viewHolder.text8.setText("支付卡号:" + list.get(position).getBankcardnum());
                viewHolder.text9.setText("凭证号:" + list.get(position).getPrintnum());
                viewHolder.text10.setText("装订号:" + list.get(position).getZhuangdingcount());
            }else if (list.get(position).getType().equals("10")) {//10现付运费发起支付

                // Type 10 sets only the label and the absolute amount; the payer and account lines
                // stay blank.
                viewHolder.text2.setText("现付运费发起支付");
                viewHolder.text3.setText("本次付款:"+Math.abs(Double.parseDouble(list.get(position).getMoney()))+"元");
            }else if (list.get(position).getType().equals("11")) {//11支付借款

                viewHolder.text2.setText("支付借款");
                viewHolder.text3.setText("本次付款:" + Math.abs(Double.parseDouble(list.get(position).getMoney())) + "元");
                viewHolder.text5.setText("支付人" + ":" + list.get(position).getCreatename());
                viewHolder.text6.setText("支付方式:" + list.get(position).getReceipttype());
                viewHolder.text7.setText("支付账号:" + list.get(position).getAccountname());
                if(list.get(position).getReceipttype().equals("现金"))
                    viewHolder.text8.setText("");
                else
                    viewHolder.text8.setText("支付卡号:" + list.get(position).getBankcardnum());
                viewHolder.text9.setText("凭证号:" + list.get(position).getPrintnum());
                viewHolder.text10.setText("装订号:" + list.get(position).getZhuangdingcount());
            }
            // Label and amount colors are applied after the branches, so every type ends with the
            // same styling.
            viewHolder.text2.setTextColor(getResources().getColor(R.color.text_blue));
            viewHolder.text3.setTextColor(getResources().getColor(R.color.black_light));
            viewHolder.text4.setTextColor(getResources().getColor(R.color.black_light));
            return view;
        }

        /**
         * Caches a row's child views so getView does not repeat findViewById on recycled rows.
         */
        class ViewHolder {
            TextView text1, text2, text3, text4, text5, text6, text7, text8,
                    text9, text10, text13, text14, text25, text26;
            ImageView img;
            LinearLayout layout5,layout10;
        }

        /**
         * Every minus sign is removed and a decrease label is put in front. For example, "-12.50"
         * gives "减少:12.50", and "30" gives "增加:30".
         */
        private String panduanMoney(String money) {
            if (money.contains("-"))
                return "减少:" + money.replace("-", "");
            else
                return "增加:" + money;
        }
    }
}
