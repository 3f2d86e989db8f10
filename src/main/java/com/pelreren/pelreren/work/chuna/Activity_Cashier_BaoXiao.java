/*
 * Shows one user's expense claims in a paged list loaded from a remote API, with buttons that
 * switch the state filter, a dialog that filters by expense type, pull-to-refresh and load-more.
 * initDate reads an Entity_Cashier from the intent and sends three requests: a list page, the
 * claim counts and the expense types. XutilsHttpUtil posts each reply through a HandlerHolder to
 * handlerMessage, which routes it by its what code to a parser. The inner adapter renders the
 * activity's own list, with nested voucher and reply lists, and sends its comment, delete and
 * review requests to its own handler. Paying a claim opens a payment screen with request code 3,
 * and onActivityResult then drops that row and adjusts the count badges.
 */
package com.pelreren.pelreren.work.chuna;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.support.v4.content.ContextCompat;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.Html;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lidroid.xutils.BitmapUtils;
import com.lidroid.xutils.http.RequestParams;
import com.pelreren.pelreren.BaseActivity;
import com.pelreren.pelreren.R;
import com.pelreren.pelreren.UserData;
import com.pelreren.pelreren.adapter.Adapter_Photo_ListViewItem;
import com.pelreren.pelreren.common.Activity_Skim_Image1;
import com.pelreren.pelreren.entity.Entity_Cashier;
import com.pelreren.pelreren.entity.Entity_Sign;
import com.pelreren.pelreren.entity.Entity_Work;
import com.pelreren.pelreren.utils.DialogCommentFragment;
import com.pelreren.pelreren.utils.DialogFactory;
import com.pelreren.pelreren.utils.Dialog_Center;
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
 * Implements the click, load-more, row-click and handler callbacks itself, so each listener
 * registered in setListener and the handler built in initDate call back into this instance.
 */
public class Activity_Cashier_BaoXiao extends BaseActivity implements View.OnClickListener, PullRefreshAndLoadMoreListView.OnLoadMoreListener,
        AdapterView.OnItemClickListener, HandlerUtils.OnReceiveMessageListener {
    private ImageView back,img_add;
    private PullRefreshAndLoadMoreListView listView;
    private SwipeRefreshLayout swipeRefreshLayout;
    private TextView nodata,titleName,textpoint;
    /**
     * point1 and point2 show the dzf and yzfdqr counts set by httpCountBack; point3 is only looked
     * up.
     */
    private TextView point1,point2,point3;
    private TextView text1, text2, text3;
    /**
     * Page that onLoadMore asks for next, recomputed by httpBackInfo from the number of rows held.
     */
    private int nextPage;
    /**
     * Id of the selected header tab taken from typeidArrayChuNa; it is compared before a tab
     * reloads, so tapping the selected tab again does nothing.
     */
    private String stateid="1";

    private LinearLayout header_ll, tieleLayout;
    private HorizontalScrollView horizontalScrollView;

    private RequestParams params;
    /**
     * Page sent as maxid by the last getListHttp; httpBackInfo reads it to decide between
     * replacing the list and appending to it.
     */
    private int currentPage=1;
    private XutilsHttpUtil xhu = null;
    private Adapter_Expense_item adapter;

    private String name,cardid,cardnum,cardname,bankname;
    /**
     * listTemp holds only the rows of the latest page, while list collects every page and is the
     * same object the adapter renders.
     */
    private ArrayList<Entity_Work> listTemp= new ArrayList<>();
    private ArrayList<Entity_Work> list= new ArrayList<>();

    /**
     * Tab labels paired by index with the ids in typeidArrayChuNa, used by titleInit.
     */
    private String[] typeArrayChuNa = {"待支付", "已支付", "已驳回", "全部"};
    private String[] typeidArrayChuNa = {"1", "2","3", "50"};
    /**
     * state is the status filter sent with every list request and changed by the state buttons;
     * ftype is the expense type filter, where the empty string sends no type.
     */
    private String state="1",ftype="";
    private ArrayList<Entity_Work> list2 = new ArrayList<>();
    private TextView textTitleOld;
    /**
     * Expense types from getReviewList, converted by operateData into entries for the type filter
     * dialog.
     */
    private ArrayList<Entity_Sign> listSelect = new ArrayList<>();
    private Dialog_List dialog_list;
    private HandlerUtils.HandlerHolder handlerHolder = null;
    /**
     * Read from the data extra; its user id scopes the list request and its type id the count
     * request, so both requests need it non-null.
     */
    private Entity_Cashier entity_cashier;
    /**
     * Cleared in onDestroy; both handlers check it, so a reply that arrives after the screen
     * closes changes nothing.
     */
    private boolean ispay=true;

    @Override
    protected void setConvertView(Bundle savedInstanceState) {
        // Inflates the layout into the view field from BaseActivity; the view lookups in
        // findViewById search this inflated view.
        view = inflater.inflate(R.layout.activity_cashier_zhaodai, null);
    }

    @Override
    protected void findViewById() {
        back = (ImageView) findViewById(R.id.img_back);
        listView = (PullRefreshAndLoadMoreListView) view.findViewById(R.id.listView);
        nodata = (TextView) view.findViewById(R.id.noData);

        img_add =  (ImageView) view.findViewById(R.id.img_add);
        titleName= (TextView) view.findViewById(R.id.titleName);
        text1 = (TextView) view.findViewById(R.id.text1);
        text2 = (TextView) view.findViewById(R.id.text2);
        text3 = (TextView) view.findViewById(R.id.text3);
        point1 = (TextView) view.findViewById(R.id.point1);
        point2 = (TextView) view.findViewById(R.id.point2);
        point3 = (TextView) view.findViewById(R.id.point3);
        header_ll= (LinearLayout) view.findViewById(R.id.header_ll);
        tieleLayout = (LinearLayout) view.findViewById(R.id.tieleLayout);
        horizontalScrollView= (HorizontalScrollView) view.findViewById(R.id.horizontalScrollView);
        // Shows the state buttons and the add icon that opens the type filter; text2 stays hidden,
        // so only text1 and text3 can change the state from the screen.
        tieleLayout.setVisibility(View.VISIBLE);
        img_add.setVisibility(View.VISIBLE);
        text2.setVisibility(View.GONE);
    }

    @Override
    protected void setListener() {
        back.setOnClickListener(this);
        img_add.setOnClickListener(this);
        text1.setOnClickListener(this);
        text2.setOnClickListener(this);
        text3.setOnClickListener(this);
        listView.setOnItemClickListener(this);
        // The list's own pull-to-refresh is turned off, leaving pull-down to the
        // SwipeRefreshLayout set up in swipeRefreshInit.
        listView.setIsCanRefresh(false);
        listView.setOnLoadMoreListener(this);
        swipeRefreshInit();

        // The filter dialog is built once here and filled later when img_add is tapped; picking an
        // entry stores its id in ftype and reloads from page 1 behind a loading dialog that
        // handlerMessage dismisses.
        dialog_list = new Dialog_List(this);
        dialog_list.setDialogSortListListener(new Dialog_List.DialogSortListListener() {
            @Override
            public void itemClick(String state, String text) {
                dialog = DialogFactory.loadDialogBlack(Activity_Cashier_BaoXiao.this, getResources().getString(R.string.isloading));
                ftype=state;
                getListHttp(1);
            }
        });

    }

    @Override
    protected void initDate() {
        // The handler must exist before any XutilsHttpUtil is built, because each request posts
        // its reply through it.
        handlerHolder = new HandlerUtils.HandlerHolder(this);
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            // entity_cashier must be present: getListHttp and getHttpCount below both read it.
            entity_cashier = (Entity_Cashier) extras.getSerializable("data");
        }
        titleName.setText("报销待付款");
        swipeRefreshInit();
        // xhu must be set before the first getListHttp; getHttpCount and getReviewList then each
        // replace it with a new instance.
        xhu = new XutilsHttpUtil(this,handlerHolder);
        getListHttp(1);
        getHttpCount();
        getReviewList();

    }

    /**
     * Sets up the SwipeRefreshLayout and is called from both setListener and initDate; each call
     * looks the layout up again and replaces its refresh and scroll listeners, so one refresh
     * listener stays registered.
     */
    private void swipeRefreshInit() {
        swipeRefreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.swipeLayout);
        swipeRefreshLayout.setColorSchemeResources(R.color.common_blue);
        swipeRefreshLayout.setSize(SwipeRefreshLayout.DEFAULT);  //设置大小
        swipeRefreshLayout.setProgressViewEndTarget(true, 100);  //第2个参数：设置结束的偏移量 ,按下下拉，转圈显示的高度  (数值设越大，按下屏幕到加载特效显示的间距距离就越大)
        // Posting defers the spinner until the layout is attached; handlerMessage turns it off
        // when any reply arrives.
        swipeRefreshLayout.post(new Runnable() {
            @Override
            public void run() {
                swipeRefreshLayout.setRefreshing(true);
            }
        });
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // 在这里通知服务器刷新
                ftype="";
                // A pull clears the type filter but keeps the state filter, then reloads from page
                // 1.
                getListHttp(1);
            }
        });
        listView.setOnScrollListener(new Utils.SwpipeListViewOnScrollListener(swipeRefreshLayout));
    }


    //标题
    private void titleInit() {
        // Builds one header tab per label and tags each view with its index, so the click handler
        // can find both its id and its child in header_ll; the first tab starts highlighted and
        // its point view is kept in textpoint.
        int typeArrayLength = typeArrayChuNa.length;
        for (int i = 0; i < typeArrayLength; i++) {
            View coupon_home_ad_item = LayoutInflater.from(this).inflate(R.layout.layout_work_title, null);
            final TextView text = (TextView) coupon_home_ad_item.findViewById(R.id.titleText);
            TextView pointView = (TextView) coupon_home_ad_item.findViewById(R.id.point);
            text.setText(typeArrayChuNa[i]);
            coupon_home_ad_item.setTag(R.id.text,i);
            header_ll.addView(coupon_home_ad_item);
            if(i==0) {
                text.setTextColor(getResources().getColor(R.color.common_blue));
                textTitleOld=text;
                textpoint=pointView;
            }else{
                text.setTextColor(getResources().getColor(R.color.grey_text));
            }

            text.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Centres the tapped tab in the scroll view: on a 1080 pixel screen, a tab 200
                    // pixels wide whose left edge is at 600 scrolls to 600 - (540 - 100) = 160.
                    int pos= (int) coupon_home_ad_item.getTag(R.id.text);
                    final View diff = Activity_Cashier_BaoXiao.this.header_ll.getChildAt(pos);
                    int diffWidth = text.getWidth();

                    int width = Activity_Cashier_BaoXiao.this.getResources().getDisplayMetrics().widthPixels;
                    int left = diff.getLeft();
                    int targetX = left - (width / 2 - diffWidth / 2);

                    Activity_Cashier_BaoXiao.this.horizontalScrollView.smoothScrollTo(targetX, 0);
                    textTitleOld.setTextColor(Activity_Cashier_BaoXiao.this.getResources().getColor(R.color.grey_text));
                    text.setTextColor(Activity_Cashier_BaoXiao.this.getResources().getColor(R.color.common_blue));
                    textTitleOld=text;
                    // Only a change of tab reloads: the new id goes into stateid, the spinner is
                    // shown and the list restarts at page 1.
                    if(!stateid.equals(typeidArrayChuNa[pos])){
                        swipeRefreshLayout.post(new Runnable() {
                            @Override
                            public void run() {
                                swipeRefreshLayout.setRefreshing(true);
                            }
                        });
                        stateid=typeidArrayChuNa[pos];
                        getListHttp(1);
                    }

                }
            });
        }
    }


    /**
     * Requests one page of claims, with maxid carrying the page number and fcount asking for 15
     * rows. currentPage is stored first because httpBackInfo reads it to choose between replacing
     * and appending.
     */
    private void getListHttp(int currentPage1) {
        currentPage=currentPage1;
        params = new RequestParams();
        params.addQueryStringParameter("comid", UserData.CompanyId(this));
        params.addQueryStringParameter("userid", entity_cashier.getUserid());
        params.addQueryStringParameter("maxid", currentPage+"");
        params.addQueryStringParameter("fcount", "15");
        params.addQueryStringParameter("kw", "");
        params.addQueryStringParameter("state", state);
        params.addQueryStringParameter("ftype", ftype);
        xhu.xutilsHttp("account=PINDAN_MOBILE_CLIENT&act=FindMyExpense&", "http://203.0.113.10:6013/tools/SignAPI.ashx?", params);

    }

    /**
     * Asks for the claim counts of the signed-in user, not the entity's user, filtered by the
     * entity's type id; httpCountBack parses the reply.
     */
    private void getHttpCount() {
        params = new RequestParams();
        xhu = new XutilsHttpUtil(this, handlerHolder);
        params.addQueryStringParameter("userid", UserData.UserId(this));
        params.addQueryStringParameter("ftype", entity_cashier.getFtypeid());
        xhu.xutilsHttp_5("account=PINDAN_MOBILE_CLIENT&act=FindExpenseCount&", "http://203.0.113.10:6013/tools/SignAPI.ashx?", params);
    }


    /**
     * Count strings kept for onActivityResult, which steps them down when a claim is paid; dzfnum
     * stays null until the count reply arrives.
     */
    private String dzfnum,yzfdqr;
    private int currentPos;
    /**
     * Reads dzf and yzfdqr from data, stores them and shows each on point1 or point2 only when it
     * is not "0"; a badge that is already showing is not hidden by a later "0". A missing key
     * throws JSONException, which is printed and stops the parse at that key.
     */
    private void httpCountBack(String str) {
        try {
            JSONObject obj = new JSONObject(str);
            // A false state shows the server message and keeps the old counts.
            if (obj.getString("state").equals("false")) {
                DialogFactory.showToast(this,obj.getString("msg"));
                return;
            }
            JSONObject dataObj = obj.getJSONObject("data");
            dzfnum=dataObj.getString("dzf");
            yzfdqr=dataObj.getString("yzfdqr");
            if(!dataObj.getString("dzf").equals("0")){
                point1.setVisibility(View.VISIBLE);
                point1.setText(dataObj.getString("dzf"));
            }
            if(!dataObj.getString("yzfdqr").equals("0")){
                point2.setVisibility(View.VISIBLE);
                point2.setText(dataObj.getString("yzfdqr"));
            }
        } catch (JSONException e) {
            System.out.println(e.toString());
        }

    }

    /**
     * Parses a list page: on page 1 the shared list is cleared and a new adapter is set, while
     * later pages are appended and the existing adapter is notified.
     */
    private void httpBackInfo(String str) {
        try {
            JSONObject obj = new JSONObject(str);
            // On a false state the load-more footer is released so the list can ask again, and the
            // rows already shown stay.
            if (obj.getString("state").equals("false")) {
                listView.onLoadMoreComplete();
                DialogFactory.showToast(this, obj.getString("msg"));
                return;
            }
            Type type = new TypeToken<List<Entity_Work>>() {}.getType();
            if(currentPage==1){
                list.clear();
            }

            listTemp = new Gson().fromJson(obj.getString("data"), type);
            list.addAll(listTemp);
            // The empty hint depends on the whole list. Load-more stays on only when this page
            // came back full, so a page of 15 rows allows another request and a page of 14 ends
            // paging.
            if(list.size()==0){
                nodata.setVisibility(View.VISIBLE);
            }else{
                nodata.setVisibility(View.GONE);
                if(listTemp.size()<15) {
                    listView.setOnCanLoadMore(false);
                }else{
                    listView.setOnCanLoadMore(true);
                }
            }

            if(currentPage==1) {
                // A new adapter replaces the old one on page 1, so adapter state such as its
                // currentPos starts over.
                adapter = new Adapter_Expense_item(this, list,"chuna");
                listView.setAdapter(adapter);
            }else{
                adapter.notifyDataSetChanged();
            }
            listView.onLoadMoreComplete();
            //Max_id
            double point = (double)list.size()/15;
            nextPage = (int)Math.ceil(point)+1;

        } catch (JSONException e) {
            // Malformed JSON is printed and the footer released, so the list can still request
            // more.
            System.out.println(e.toString());
            listView.onLoadMoreComplete();
        }
    }

    @Override
    public void onLoadMore() {
        // Asks for the page computed by the last httpBackInfo, keeping the current state and ftype
        // filters.
        getListHttp(nextPage);

    }
    @Override
    public void onClick(View v) {
        // Each state button reloads page 1 only when its state differs from the current one,
        // behind a loading dialog that handlerMessage dismisses; text1 selects "1", text2 "6" and
        // text3 "2".
        if (v == back) {
            finish();
        } else if (v == text1) {
            if (!state.equals("1")) {
                dialog = DialogFactory.loadDialogBlack(Activity_Cashier_BaoXiao.this, getResources().getString(R.string.isloading));
                state = "1";
                changeBackground(text1);
                getListHttp(1);
            }
        }else if (v == img_add) {
            // Opens the type filter with the entries built by operateData; before the type reply
            // arrives, listSelect is empty.
            dialog_list.dialogInit(listSelect);
        }else if (v == text2) {
            if (!state.equals("6")) {
                dialog = DialogFactory.loadDialogBlack(Activity_Cashier_BaoXiao.this, getResources().getString(R.string.isloading));
                state = "6";
                changeBackground(text2);
                getListHttp(1);
            }
        } else if (v == text3) {
            if (!state.equals("2")) {
                dialog = DialogFactory.loadDialogBlack(Activity_Cashier_BaoXiao.this, getResources().getString(R.string.isloading));
                state = "2";
                changeBackground(text3);
                getListHttp(1);
            }
        }
    }

    /**
     * Resets all three state buttons to the unselected look and then marks the one passed in, so
     * exactly one of them appears selected.
     */
    public void changeBackground(TextView text){
        text1.setBackgroundResource(R.drawable.viewpaper_title_bj_no_select);
        text1.setTextColor(ContextCompat.getColor(this,R.color.grey_text));
        text2.setBackgroundResource(R.drawable.viewpaper_title_bj_no_select);
        text2.setTextColor(ContextCompat.getColor(this,R.color.grey_text));
        text3.setBackgroundResource(R.drawable.viewpaper_title_bj_no_select);
        text3.setTextColor(ContextCompat.getColor(this,R.color.grey_text));
        text.setBackgroundResource(R.drawable.viewpaper_title_bg_has_select);
        text.setTextColor(ContextCompat.getColor(this,R.color.common_blue));
    }
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The row index is one below the list view position, so position 1 maps to the first
        // claim. An unread claim is marked read locally before the request is sent, so its dot
        // disappears on this redraw without waiting for the server.
        currentPos=position-1;
        //已读
        if(list.get(currentPos).getIfhasread().equals("0")){
            list.get(currentPos).setIfhasread("1");
            changeHasReadHttp(list.get(currentPos).getId());
        }
        adapter.notifyDataSetChanged();
    }

    /**
     * Tells the server that the signed-in user has read the claim with this id.
     */
    private void changeHasReadHttp(String id){
        params = new RequestParams();
        params.addQueryStringParameter("expenseid", id);
        params.addQueryStringParameter("userid", UserData.UserId(this));
        xhu.xutilsHttp_2("account=PINDAN_MOBILE_CLIENT&act=Expense_yidu&", "http://203.0.113.10:6013/tools/SignAPI.ashx?", params);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent returnedIntent) {
        super.onActivityResult(requestCode, resultCode, returnedIntent);
        // A payment screen closed without a result intent changes nothing.
        if (returnedIntent == null) {
            return;
        }
        switch (requestCode) {
            case 3:
                // Request code 3 comes from the adapter's pay button; the paid row is removed at
                // the adapter's currentPos, which is the row whose button was tapped.
                list.remove(adapter.getCurrentPos());
                if(dzfnum==null){
                    // 数量尚未返回
                }else if((Integer.parseInt(dzfnum)-1)==0){
                    dzfnum="0";
                    point1.setVisibility(View.GONE);
                }else{
                    point1.setText((Integer.parseInt(dzfnum)-1)+"");
                    point2.setText((Integer.parseInt(yzfdqr)+1)+"");
                }
                adapter.notifyDataSetChanged();
                break;

        }
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pending messages are discarded and ispay cleared, so both handlers ignore anything
        // posted later; xhu holds the instance made by the latest request, and that one is
        // finished here.
        if(handlerHolder!=null) {
            handlerHolder.removeCallbacksAndMessages(null);
        }
        ispay=false;
        if(xhu!=null) {
            xhu.httpFinish();
        }
    }

    @Override
    public void handlerMessage(Message msg) {
        // Every message, whatever its code, dismisses the loading dialog and stops the refresh
        // spinner before it is routed.
        if(ispay) {
            DialogFactory.dialogDismiss(Activity_Cashier_BaoXiao.this, dialog);
            swipeRefreshLayout.setRefreshing(false);
            switch (msg.what) {
                // 200 carries a list page, 205 the counts and 206 the expense types; 202 is
                // ignored here.
                case 200:
                    httpBackInfo(msg.obj.toString());
                    break;
                case 202:
                    break;
                case 205:
                    httpCountBack(msg.obj.toString());
                    break;
                case 206:
                    operateData(msg.obj.toString());
                    break;
                // 404 releases the footer and turns load-more back on so the user can retry, shows
                // the empty hint when nothing is loaded, and shows a network toast.
                case 404:
                    listView.onLoadMoreComplete();
                    listView.setOnCanLoadMore(true);
                    if(list.size()==0){
                        nodata.setVisibility(View.VISIBLE);
                    }
                    DialogFactory.showToast(Activity_Cashier_BaoXiao.this, getResources().getString(R.string.internet_less));
                    break;
            }
        }
    }

    /**
     * Fetches the company's expense types with ishide set to 0; operateData turns the reply into
     * the filter entries.
     */
    private void getReviewList() {
        xhu = new XutilsHttpUtil(this,handlerHolder);
        params = new RequestParams();
        params.addQueryStringParameter("comid", UserData.CompanyId(this));
        params.addQueryStringParameter("ishide", "0");
        xhu.xutilsHttp_6("account=PINDAN_MOBILE_CLIENT&act=Get_Expensetype&", "http://203.0.113.10:6013/tools/SignAPI.ashx?", params);
    }

    /**
     * Rebuilds listSelect from the type reply, giving each Entity_Sign the id and ftype of one
     * Entity_Work. Clearing first means a repeated reply replaces the entries rather than
     * duplicating them; a false state shows the message in a dialog and leaves the old entries in
     * place.
     */
    private void operateData(String str) {
        try {
            JSONObject obj = new JSONObject(str);
            if (obj.getString("state").equals("false")) {
                DialogFactory.showDialog(this, obj.getString("msg"));
                return;
            }
            Type type = new TypeToken<List<Entity_Work>>() {}.getType();
            list2 = new Gson().fromJson(obj.getString("data"), type);
            listSelect.clear();
            for(int i=0;i<list2.size();i++){
                Entity_Sign entity_review = new Entity_Sign();
                entity_review.setId(list2.get(i).getId());
                entity_review.setName(list2.get(i).getFtype());
                listSelect.add(entity_review);
            }
        } catch (JSONException e) {
            System.out.println(e.toString());
        }
    }

    /******************************************************************************************/

    private class Adapter_Expense_item extends BaseAdapter implements HandlerUtils.OnReceiveMessageListener{
        /**
         * Loads head images, showing img_head both while loading and when loading fails.
         */
        private BitmapUtils bitmap;
        private Context context;
        /**
         * The activity's own list object, so its clear, append and remove show here after
         * notifyDataSetChanged.
         */
        private List<Entity_Work> list;
        /**
         * The adapter keeps its own HTTP helper and handler, so comment, delete and review replies
         * reach this adapter's handlerMessage, not the activity's.
         */
        private XutilsHttpUtil xhu = null;
        private HandlerUtils.HandlerHolder handlerHolder = null;
        private Adapter_Product_List adapterProduct;
        private Adapter_Reply_List adapterReply;
        private Dialog dialog;

        private Dialog_Center delItemDialog;
        private RequestParams params;
        /**
         * comment_index picks the target of a new comment: 1 for the claim itself, 2 for the
         * author of the reply at replyPos.
         */
        private int comment_index,replyPos;
        private DialogCommentFragment bottomEdit;
        private Entity_Work.Entity_Reply entityReply;
        private String src;
        private Dialog_List dialog_list;
        /**
         * Payment method entries built by initDialog, with ids "0" and "1" in the order of
         * selectArray.
         */
        private ArrayList<Entity_Sign> select_list = new ArrayList<>();
        private String[] selectArray = {"现金", "转账"};
        /**
         * Row of the last button or reply tapped; the request callbacks and the activity's
         * onActivityResult act on whichever row it holds when they run.
         */
        private int currentPos;
        private String shenHeType;//1--通过，2--已付，3--不通过（驳回）

        /**
         * src decides which action buttons getView can show; the activity passes "chuna".
         */
        public Adapter_Expense_item(Context context, List<Entity_Work> list,String src) {
            this.list = list;
            this.src=src;
            this.context = context;
            handlerHolder = new HandlerUtils.HandlerHolder(this);
            bitmap = new BitmapUtils(context);
            bitmap.configDefaultLoadFailedImage(R.drawable.img_head);
            bitmap.configDefaultLoadingImage(R.drawable.img_head);
            initDialog();
        }

        /**
         * Builds the payment method entries and registers a pick listener that does nothing.
         */
        private void initDialog(){
            dialog_list = new Dialog_List(context);
            select_list.clear();
            for(int i=0;i<selectArray.length;i++){
                Entity_Sign entity_review = new Entity_Sign();
                entity_review.setId(""+i);
                entity_review.setName(selectArray[i]);
                select_list.add(entity_review);
            }
            dialog_list.setDialogSortListListener(new Dialog_List.DialogSortListListener() {
                @Override
                public void itemClick(String state, String text) {

                }
            });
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
         * Lets the activity find the row of the pay button after the payment screen returns.
         */
        public int getCurrentPos() {
            return currentPos;
        }

        /**
         * Fills a new or recycled row. Optional views are hidden first, then the text, amounts,
         * buttons, nested lists and listeners are set for this position.
         */
        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            if (convertView == null) {
                convertView = LayoutInflater.from(context).inflate(R.layout.adapter_expense_list, null);
                holder = new ViewHolder();
                holder.headImg = (ImageView) convertView.findViewById(R.id.head);
                holder.commentImg = (ImageView) convertView.findViewById(R.id.commentImg);
                holder.stateImg = (ImageView) convertView.findViewById(R.id.stateImg);
                holder.time = (TextView) convertView.findViewById(R.id.time);
                holder.name = (TextView) convertView.findViewById(R.id.name);
                holder.state = (TextView) convertView.findViewById(R.id.state);
                holder.replyCount = (TextView) convertView.findViewById(R.id.replyCount);
                holder.money = (TextView) convertView.findViewById(R.id.money);
                holder.text1 = (TextView) convertView.findViewById(R.id.text1);
                holder.type = (TextView) convertView.findViewById(R.id.type);
                holder.infoText1 = (TextView) convertView.findViewById(R.id.peopleDetail1);
                holder.infoText2 = (TextView) convertView.findViewById(R.id.peopleDetail2);
                holder.zhaiYao = (TextView) convertView.findViewById(R.id.zhaiYao);
                holder.allMoney = (TextView) convertView.findViewById(R.id.allMoney);
                holder.infoBtn = (TextView) convertView.findViewById(R.id.infoBtn);
                holder.listViewProduct = (ListView) convertView.findViewById(R.id.listViewProduct);
                holder.listViewReply = (ListView) convertView.findViewById(R.id.listViewReply);
                holder.visibleLayout = (LinearLayout) convertView.findViewById(R.id.visibleLayout);
                holder.infoLayout = (LinearLayout) convertView.findViewById(R.id.infoLayout);
                holder.piZhunBtn = (TextView) convertView.findViewById(R.id.piZhunBtn);
                holder.boHuiBtn = (TextView) convertView.findViewById(R.id.boHuiBtn);
                holder.ztnBtn = (TextView) convertView.findViewById(R.id.ztnBtn);
                convertView.setTag(holder);

            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            // Reset before filling, because convertView may still show another claim's buttons,
            // summary and replies.
            holder.listViewReply.setVisibility(View.GONE);
            holder.zhaiYao.setVisibility(View.GONE);
            holder.piZhunBtn.setVisibility(View.GONE);
            holder.boHuiBtn.setVisibility(View.GONE);
            holder.ztnBtn.setVisibility(View.GONE);
            holder.type.setText("报销单");
            bitmap.display(holder.headImg, list.get(position).getHeadimg());
            holder.name.setText(list.get(position).getUsername());
            holder.state.setText(list.get(position).getFstate()+" | 回复"+list.get(position).getReplycount());
            holder.infoText1.setText(list.get(position).getNohasreadname());
            holder.infoText2.setText(list.get(position).getHasreadname());
            holder.time.setText(list.get(position).getCode());
            holder.money.setText(list.get(position).getFtype1());

            // Builds the approval text: when a reviewer exists, the reviewer name and review date
            // come first, separated by tabs.
            String s1="",s2="",string="";
            if(!Utils.isEmpty(list.get(position).getShenheusername_kj())){
                s1= "审核人:"+list.get(position).getShenheusername_kj();
                s2= "审核时间:"+list.get(position).getShenhedate_kj();
                string=s1+"\t\t"+s2;
            }

            // Approver entries from pizhunnamedate each get the approval label. With no reviewer
            // line they run together, so if Utils.strToArray splits "A,B" into A and B the text is
            // "批准:A批准:B"; after a reviewer line each entry starts a new line.
            if (Utils.isEmpty(string)){
                if (!Utils.isEmpty(list.get(position).getPizhunnamedate())){
                    if (list.get(position).getPizhunnamedate().contains(",")) {
                        String[] iNamesPizhun = Utils.strToArray(list.get(position).getPizhunnamedate(), ",");
                        s2 = "";
                        for (int y = 0; y < iNamesPizhun.length; y++) {
                            s2 = "批准:" + iNamesPizhun[y];
                            string += s2;
                        }
                    } else {
                        s2 = "批准:" + list.get(position).getPizhunnamedate();
                        string = string + s2;
                    }
                }

            }else{
                if (!Utils.isEmpty(list.get(position).getPizhunnamedate())){
                    if (list.get(position).getPizhunnamedate().contains(",")) {
                        String[] iNamesPizhun = Utils.strToArray(list.get(position).getPizhunnamedate(), ",");
                        s2 = "";
                        for (int y = 0; y < iNamesPizhun.length; y++) {
                            s2 = "\n批准:" + iNamesPizhun[y];
                            string += s2;
                        }
                    } else {
                        s2 = "\n批准:" + list.get(position).getPizhunnamedate();
                        string = string + s2;
                    }
                }
            }
            // The text view is hidden when neither part produced text.
            if (!Utils.isEmpty(string)){
                holder.text1.setVisibility(View.VISIBLE);
                holder.text1.setText(string);
            }else{
                holder.text1.setVisibility(View.GONE);
            }

            // Shows the full amount as due when nothing is paid, otherwise the paid and remaining
            // amounts: allmoney 500 and paymoney 200 give 300.0, formatted through the two Utils
            // helpers. Both strings must parse as doubles.
            if(Double.parseDouble(list.get(position).getPaymoney())==0){
                holder.allMoney.setText("待付:"+list.get(position).getAllmoney() + "元");
            }else{
                double result =Double.parseDouble(list.get(position).getAllmoney())-Double.parseDouble(list.get(position).getPaymoney());
                holder.allMoney.setText("已付:"+list.get(position).getPaymoney()+"元,待付:"+Utils.getPoint2Num(""+ Utils.formatComma2BigDecimal(result))+"元");
            }

            if (!Utils.isEmpty(list.get(position).getContext())) {
                holder.zhaiYao.setVisibility(View.VISIBLE);
                holder.zhaiYao.setText("报销摘要: "+list.get(position).getContext());
            }

            // A cashier row shows the main button only while the claim is "待支付", labelled for
            // paying; the reviewer variant shows approve and reject for "待审核" claims. The label
            // set here decides what the button's click does later.
            if(src.equals("chuna")){
                if(list.get(position).getFstate().equals("待支付")){
                    holder.piZhunBtn.setVisibility(View.VISIBLE);
                    holder.boHuiBtn.setVisibility(View.GONE);
                    holder.ztnBtn.setVisibility(View.GONE);
                    holder.piZhunBtn.setText("支付");
                }
            }else if(src.equals("kuaiji")){
                if(list.get(position).getFstate().equals("待审核")){
                    holder.piZhunBtn.setVisibility(View.VISIBLE);
                    holder.boHuiBtn.setVisibility(View.VISIBLE);
                    holder.piZhunBtn.setText("批准");
                    holder.boHuiBtn.setText("驳回");
                }
            }else if(src.equals("user")){
            }

            // New nested adapters are built on every bind. The reply list shows only when the
            // claim has replies, and its adapter receives the claim's detail flag.
            adapterProduct=new Adapter_Product_List(context, list.get(position).getDetail());
            holder.listViewProduct.setAdapter(adapterProduct);
            if(  list.get(position).getReplylist().size()>0){
                holder.listViewReply.setVisibility(View.VISIBLE);
                adapterReply=new Adapter_Reply_List(context, list.get(position).getReplylist(),list.get(position).getIsVisibleInfo());
                holder.listViewReply.setAdapter(adapterReply);
            }

            // Tapping one's own reply asks to delete it; tapping someone else's opens a reply
            // aimed at that author, hinted with their user id. currentPos and replyPos record the
            // target for the request callbacks.
            holder.listViewReply.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position2, long id) {
                    currentPos=position;
                    replyPos=position2;
                    if(list.get(position).getReplylist().get(position2).getUserid().equals(UserData.UserId(context))){
                        delItemDialog = new Dialog_Center(context, "确定删除吗？");
                        delItemDialog.dialog();
                        delItemDialog.setOnAlertListener(new Dialog_Center.AlertListener() {
                            @Override
                            public void ok() {
                                deleteReply(list.get(position).getReplylist().get(replyPos).getId());
                            }
                            @Override
                            public void cancel() {

                            }
                        });

                    }else{
                        comment_index=2;
                        showDialogComment("","回复"+list.get(position).getReplylist().get(replyPos).getUserid());
                    }
                }
            });

            // Asks for confirmation, then sends review state 3 for this claim.
            holder.ztnBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    currentPos=position;
                    delItemDialog = new Dialog_Center(context, "确定驳回吗？");
                    delItemDialog.dialog();
                    delItemDialog.setOnAlertListener(new Dialog_Center.AlertListener() {
                        @Override
                        public void ok() {
                            dropOrder(list.get(currentPos).getId(),"3");
                        }
                        @Override
                        public void cancel() {

                        }
                    });
                }
            });

            //已读标识
            if(list.get(position).getIfhasread().equals("0")){
                holder.stateImg.setVisibility(View.VISIBLE);
                holder.visibleLayout.setVisibility(View.GONE);
            }else{
                holder.visibleLayout.setVisibility(View.VISIBLE);
                holder.stateImg.setVisibility(View.GONE);
            }
            //接收信息的人
            if(!list.get(position).getIsVisibleInfo()){
                holder.infoBtn.setText("详情");
                holder.infoLayout.setVisibility(View.GONE);
            }else{
                holder.infoBtn.setText("隐藏");
                holder.infoLayout.setVisibility(View.VISIBLE);
            }

            // Toggles the detail section: isVisibleInfo flips and every voucher's image flag
            // follows it, so the voucher grids open and close with the details. The footer of the
            // activity's list is removed before the redraw, and the loops run only when the first
            // detail is non-null.
            holder.infoBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    currentPos=position;
                    if(list.get(position).getIsVisibleInfo()){
                        listView.removeFooter();
                        //二级列表
                        if(!list.get(position).getDetail().isEmpty()&&list.get(position).getDetail().get(0)!=null){
                            for(int i=0;i<list.get(position).getDetail().size();i++){
                                list.get(position).getDetail().get(i).setImgVisibleInfo(false);
                            }
                        }
                        list.get(position).setIsVisibleInfo(false);
                    }else{
                        listView.removeFooter();
                        //二级列表
                        if(!list.get(position).getDetail().isEmpty()&&list.get(position).getDetail().get(0)!=null){
                            for(int i=0;i<list.get(position).getDetail().size();i++){
                                list.get(position).getDetail().get(i).setImgVisibleInfo(true);
                            }
                        }
                        list.get(position).setIsVisibleInfo(true);
                    }
                    notifyDataSetChanged();
                }
            });

            // h captures this row's holder, so the click reads the label that getView set for this
            // position.
            final ViewHolder h=holder;
            holder.piZhunBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    currentPos=position;
                    // An approve label asks for confirmation and then sends review state 1; a pay
                    // label opens the payment screen at once.
                    if(h.piZhunBtn.getText().toString().equals("批准")){
                        delItemDialog = new Dialog_Center(context, "确定批准吗？");
                        delItemDialog.dialog();
                        delItemDialog.setOnAlertListener(new Dialog_Center.AlertListener() {
                            @Override
                            public void ok() {
                                if(h.piZhunBtn.getText().toString().equals("批准")){
                                    dropOrder(list.get(currentPos).getId(),"1");
                                }else if(h.piZhunBtn.getText().toString().equals("支付")){
                                }
                            }
                            @Override
                            public void cancel() {

                            }
                        });

                    }else if(h.piZhunBtn.getText().toString().equals("支付")){
                        currentPos=position;
                        // The payment screen receives the row position, the claimant, the amount
                        // still due (the full amount when nothing is paid, otherwise total minus
                        // paid) and the claim itself. It is started with request code 3 through
                        // the context cast to Activity, so the context must be an Activity.
                        Intent intent = new Intent(context, Activity_Cashier_ShouFuKuan.class);
                        intent.putExtra("pos", position + "");
                        intent.putExtra("name", "付款");
                        intent.putExtra("from", "ouy");
                        intent.putExtra("shouhuoren", list.get(position).getUsername());
                        if(Double.parseDouble(list.get(position).getPaymoney())==0){
                            intent.putExtra("yunfei", list.get(position).getAllmoney());
                        }else{
                            intent.putExtra("yunfei", Utils.getPoint2Num(""+ Utils.formatComma2BigDecimal(Double.parseDouble(list.get(position).getAllmoney())-Double.parseDouble(list.get(position).getPaymoney()))));
                        }
                        intent.putExtra("id", list.get(position).getId());
                        intent.putExtra("data", (Serializable)list.get(position));
                        ((Activity)context).startActivityForResult(intent, 3);
                    }
                }
            });

            holder.boHuiBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Only a reject label creates a new confirm dialog; confirming then sends
                    // review state 3.
                    currentPos=position;
                    if(h.boHuiBtn.getText().toString().equals("驳回")){
                        delItemDialog = new Dialog_Center(context, "确定驳回吗？");
                    }
                    delItemDialog.dialog();
                    delItemDialog.setOnAlertListener(new Dialog_Center.AlertListener() {
                        @Override
                        public void ok() {
                            if(h.boHuiBtn.getText().toString().equals("驳回")){
                                dropOrder(list.get(currentPos).getId(),"3");
                            }
                        }
                        @Override
                        public void cancel() {

                        }
                    });

                }
            });

            holder.commentImg.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Aims the next comment at the claim itself, with no target user.
                    comment_index=1;
                    currentPos=position;
                    showDialogComment("","");
                }
            });

            return convertView;
        }

        @Override
        public void handlerMessage(Message msg) {
            // Reads the activity's ispay flag, so replies after the activity is destroyed are
            // ignored; each message dismisses the adapter's loading dialog first.
            if(ispay) {
                DialogFactory.dialogDismiss(context, dialog);
                switch (msg.what) {
                    case 202:
                        //评论
                        commentBackInfo(msg.obj.toString());
                        break;
                    case 204:
                        //驳回 or 批准
                        dropBackInfo(msg.obj.toString());
                        break;
                    case 203:
                        //删除评论
                        deleteBackInfo(msg.obj.toString());
                        break;
                }
            }
        }

        /**
         * Opens the comment input; its send button posts the text through commentHttp, using
         * comment_index and currentPos as they stand at that moment.
         */
        private void showDialogComment(String from ,String hintComment) {
            bottomEdit = new DialogCommentFragment(context,from,hintComment);
            bottomEdit.showLayoutActivity();
            bottomEdit.setOnDialogFragmentClick(new DialogCommentFragment.DialogFragmentClick() {
                @Override
                public void btnPress(String commentContent) {
                    commentHttp(commentContent);
                }
            });
        }

        /**
         * Sends a comment on the claim at currentPos; touserid is empty for a comment on the claim
         * and is the reply author's id when answering a reply.
         */
        private void commentHttp(String content) {
            xhu = new XutilsHttpUtil(context,handlerHolder);
            params = new RequestParams();
            params.addQueryStringParameter("expenseid", list.get(currentPos).getId());
            params.addQueryStringParameter("userid", UserData.UserId(context));
            switch (comment_index) {
                case 1:
                    params.addQueryStringParameter("touserid", "");
                    break;
                case 2:
                    params.addQueryStringParameter("touserid", list.get(currentPos).getReplylist().get(replyPos).getUserid());
                    break;
            }

            params.addQueryStringParameter("content", content);
            xhu.xutilsHttp_2("account=PINDAN_MOBILE_CLIENT&act=Save_expense_reply&", "http://203.0.113.10:6013/tools/SignAPI.ashx?", params);
        }

        /**
         * On success, builds a reply from the returned record and appends it to the claim at
         * currentPos, so it shows without a reload. A false state or empty data changes nothing,
         * and a missing field throws before anything is added.
         */
        private void commentBackInfo(String str) {
            try {
                JSONObject obj = new JSONObject(str);
                if (obj.getString("state").equals("false")) {
                    return;
                }

                if(Utils.isEmpty(obj.getString("data"))){
                    return;
                }
                JSONObject replyObj = new JSONObject(obj.getString("data"));
                entityReply = new Entity_Work.Entity_Reply();
                entityReply.setId(replyObj.getString("id"));
                entityReply.setOrderid(replyObj.getString("expenseid"));
                entityReply.setUserid(replyObj.getString("userid"));
                entityReply.setTouserid(replyObj.getString("touserid"));
                entityReply.setContent(replyObj.getString("content"));
                entityReply.setCreatedate(replyObj.getString("createdate"));
                entityReply.setUsername(replyObj.getString("username"));
                entityReply.setTousername(replyObj.getString("tousername"));
                list.get(currentPos).getReplylist().add(entityReply);
                notifyDataSetChanged();

            } catch (JSONException e) {
                System.out.println(e.toString());
            }
        }

        /**
         * Shows a deleting dialog that handlerMessage dismisses when the reply arrives.
         */
        private void deleteReply(String id){
            dialog = DialogFactory.loadDialogBlack(context, context.getString(R.string.isdeleteing));
            xhu = new XutilsHttpUtil(context, handlerHolder);
            params = new RequestParams();
            params.addQueryStringParameter("id", id);
            xhu.xutilsHttp_3("account=PINDAN_MOBILE_CLIENT&act=Delete_expense_reply&", "http://203.0.113.10:6013/tools/SignAPI.ashx?", params);

        }

        /**
         * On success, removes the reply at replyPos from the claim at currentPos; on failure,
         * shows the server message and keeps the reply.
         */
        private void deleteBackInfo(String str) {
            try {
                JSONObject obj = new JSONObject(str);
                if (obj.getString("state").equals("false")) {
                    DialogFactory.showToastLong(context,obj.getString("msg"));
                    return;
                }
                list.get(currentPos).getReplylist().remove(replyPos);
                notifyDataSetChanged();
            } catch (JSONException e) {
                System.out.println(e.toString());
            }
        }

        //驳回 or 审核通过
        private void dropOrder(String id,String state){
            // The requested state is stored before sending, so dropBackInfo knows which label to
            // show once the server accepts it.
            shenHeType=state;
            dialog = DialogFactory.loadDialogBlack(context, context.getString(R.string.isSaveing));
            xhu = new XutilsHttpUtil(context, handlerHolder);
            params = new RequestParams();
            params.addQueryStringParameter("comid", UserData.CompanyId(context));
            params.addQueryStringParameter("expenseid", id);
            params.addQueryStringParameter("userid", UserData.UserId(context));
            params.addQueryStringParameter("state", state);
            xhu.xutilsHttp_4("account=PINDAN_MOBILE_CLIENT&act=Expense_shenhe&", "http://203.0.113.10:6013/tools/SignAPI.ashx?", params);

        }

        //驳回 or 审核通过回调
        private void dropBackInfo(String str) {
            // On success the row's state text follows the stored type: 1 gives "待支付", 2 "已支付" and
            // 3 "已驳回", and any other value leaves the text as it is. The row stays in the list and
            // is redrawn, so its buttons follow the new state.
            try {
                JSONObject obj = new JSONObject(str);
                if (obj.getString("state").equals("false")) {
                    DialogFactory.showToastLong(context,obj.getString("msg"));
                    return;
                }
                if(shenHeType.equals("1")){
                    list.get(currentPos).setFstate("待支付");
                }else if(shenHeType.equals("2")){
                    list.get(currentPos).setFstate("已支付");
                }else if(shenHeType.equals("3")){
                    list.get(currentPos).setFstate("已驳回");
                }
                notifyDataSetChanged();
            } catch (JSONException e) {
                System.out.println(e.toString());
            }
        }



        //获取图片控件的宽度
        private int ImgWidth() {
            DisplayMetrics dm = new DisplayMetrics();
            int screenWidth = dm.widthPixels;
            return ((int)(screenWidth * 0.45));
        }

        /**
         * Caches a row's views on the tag of convertView, so recycled rows skip the view lookups.
         */
        private class ViewHolder {
            private ImageView headImg;
            private TextView name, time, state, money, allMoney, text1, type;
            private TextView replyCount, zhaiYao;
            private TextView infoText1, infoText2,infoBtn;
            private ImageView commentImg,stateImg;
            private ListView listViewProduct,listViewReply;
            private LinearLayout infoLayout,visibleLayout;
            private TextView piZhunBtn,boHuiBtn,ztnBtn;
        }


        /***************************************************************************/
        public class Adapter_Product_List extends BaseAdapter{
            private Context context;
            private List<Entity_Work.Entity_Product> listProduct;
            private Adapter_Photo_ListViewItem adapterImg;
            /**
             * Shows one voucher's amount and, when its image flag is set, up to two of its image
             * addresses in a grid.
             */
            public Adapter_Product_List(Context context, List<Entity_Work.Entity_Product> listProduct) {
                this.context = context;
                this.listProduct = listProduct;
            }

            @Override
            public int getCount() {
                return listProduct.size();
            }

            @Override
            public Object getItem(int position) {
                return listProduct.get(position);
            }

            @Override
            public long getItemId(int position) {
                return position;
            }

            @Override
            public View getView(final int position, View convertView, ViewGroup parent) {
                ViewHolder holder;
                if (convertView == null) {
                    convertView = LayoutInflater.from(context).inflate(R.layout.adapter_expense_pingzheng_list, null);
                    holder = new ViewHolder();
                    holder.code = (TextView) convertView.findViewById(R.id.code);
                    holder.money = (TextView) convertView.findViewById(R.id.money);
                    holder.gridView = (GridView) convertView.findViewById(R.id.gridView);
                    convertView.setTag(holder);
                } else {
                    holder = (ViewHolder) convertView.getTag();
                }

                holder.money.setText("金额:"+listProduct.get(position).getMoney()+"元");

                // The grid shows only while the claim's details are open, because infoBtn sets
                // each voucher's image flag together with the claim's detail flag.
                if(listProduct.get(position).isImgVisibleInfo()){
                    holder.gridView.setVisibility(View.VISIBLE);
                        if (!Utils.isEmpty(listProduct.get(position).getImgs())) {
                            final ArrayList<String> listImg = new ArrayList<String>();

                            // 第二个地址只是服务器根地址时不显示；出纳只看第一张
                            if(Utils.strToArray(listProduct.get(position).getImgs(),",").length==1){
                                listImg.add(Utils.strToArray(listProduct.get(position).getImgs(),",")[0]);
                            }else  if(Utils.strToArray(listProduct.get(position).getImgs(),",").length==2){
                                listImg.add(Utils.strToArray(listProduct.get(position).getImgs(),",")[0]);
                                if(!Utils.strToArray(listProduct.get(position).getImgs(),",")[1].equals("http://203.0.113.10:6013")
                                        &&!src.equals("chuna")){
                                    listImg.add(Utils.strToArray(listProduct.get(position).getImgs(),",")[1]);
                                }
                            }

                            // Three or more pieces match neither branch, so the grid receives an
                            // empty list.
                            adapterImg = new Adapter_Photo_ListViewItem(context, listImg);
                            holder.gridView.setAdapter(adapterImg);
                            // Opens the image viewer at the tapped image and passes the same list
                            // the grid shows.
                            holder.gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                                @Override
                                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                                    Intent intent = new Intent(context, Activity_Skim_Image1.class);
                                    intent.putExtra("image_index", position);
                                    intent.putExtra("image_urls", listImg);
                                    context.startActivity(intent);
                                }
                            });
                        }
                }else{
                    holder.gridView.setVisibility(View.GONE);
                }

                return convertView;
            }


            private class ViewHolder {
                private GridView gridView;
                private TextView code,money;
            }
        }

        public class Adapter_Reply_List extends BaseAdapter{
            private Context context;
            private List<Entity_Work.Entity_Reply> listReply;
            private Boolean isVisibleTime;
            /**
             * isVisibleTime is the claim's detail flag passed in by getView.
             */
            public Adapter_Reply_List(Context context, List<Entity_Work.Entity_Reply> listReply,Boolean isVisibleTime) {
                this.context = context;
                this.listReply = listReply;
                this.isVisibleTime=isVisibleTime;
            }

            @Override
            public int getCount() {
                return listReply.size();
            }

            @Override
            public Object getItem(int position) {
                return listReply.get(position);
            }

            @Override
            public long getItemId(int position) {
                return position;
            }

            @Override
            public View getView(final int position, View convertView, ViewGroup parent) {
                ViewHolder holder;
                if (convertView == null) {
                    convertView = LayoutInflater.from(context).inflate(R.layout.adapter_reply_list, null);
                    holder = new ViewHolder();
                    holder.name = (TextView) convertView.findViewById(R.id.name);
                    holder.midReply = (TextView) convertView.findViewById(R.id.midReply);
                    holder.content = (TextView) convertView.findViewById(R.id.content);
                    holder.toName = (TextView) convertView.findViewById(R.id.toName);
                    convertView.setTag(holder);
                } else {
                    holder = (ViewHolder) convertView.getTag();
                }


                // A reply with no target shows only the author followed by a colon; a reply to
                // someone shows the author, the reply marker and the target, with the colon after
                // the target.
                if(Utils.isEmpty(listReply.get(position).getTousername())){
                    holder.midReply.setVisibility(View.GONE);
                    holder.toName.setVisibility(View.GONE);
                    holder.name.setText(listReply.get(position).getUsername()+": ");
                }else{
                    holder.midReply.setVisibility(View.VISIBLE);
                    holder.toName.setVisibility(View.VISIBLE);
                    holder.name.setText(listReply.get(position).getUsername());
                    holder.toName.setText(listReply.get(position).getTousername()+": ");
                }

                // Content and date are wrapped in font tags of two greys and joined by two
                // non-breaking spaces, and Html.fromHtml turns this into styled text.
                String s1="<font color=#3d3d3d>"+listReply.get(position).getContent()+"</font>";
                String s2="<font color=#989898>"+listReply.get(position).getCreatedate()+"</font>";
                if(isVisibleTime){
                    holder.content.setText(Html.fromHtml(s1+"&nbsp;&nbsp;"+s2));
                }else{
                    holder.content.setText(Html.fromHtml(s1+"&nbsp;&nbsp;"+s2));
                }

                return convertView;
            }

            private class ViewHolder {
                private TextView name, content,midReply,toName;
            }
        }

    }

}
