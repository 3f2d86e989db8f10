/*
 * Shows the signed-in user's own expense requests as a paged list, filtered by a status tab, with
 * badge counts on the first two tabs. Lifecycle hooks bind views (findViewById), wire listeners
 * (setListener), then start the first list and count requests (initDate). Every server call goes
 * through xhu, and each reply comes back as a Message to handlerMessage, which routes it by its
 * what code to the list, count or category parser. The fields stateid, currentPage and nextPage
 * are shared between the tab clicks, the load-more callback and the reply parser, and they decide
 * which page and status the next request asks for.
 */
package com.pelreren.pelreren.main.user;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lidroid.xutils.http.RequestParams;
import com.pelreren.pelreren.BaseActivity;
import com.pelreren.pelreren.R;
import com.pelreren.pelreren.UserData;
import com.pelreren.pelreren.adapter.Adapter_Expense_List;
import com.pelreren.pelreren.entity.Entity_Sign;
import com.pelreren.pelreren.entity.Entity_Work;
import com.pelreren.pelreren.utils.DialogFactory;
import com.pelreren.pelreren.utils.Dialog_List;
import com.pelreren.pelreren.utils.HandlerUtils;
import com.pelreren.pelreren.utils.PullRefreshAndLoadMoreListView;
import com.pelreren.pelreren.utils.Utils;
import com.pelreren.pelreren.utils.XutilsHttpUtil;
import com.pelreren.pelreren.work.chuna.Activity_User_RiZhi;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Activity_User_Expense extends BaseActivity implements View.OnClickListener,PullRefreshAndLoadMoreListView.OnLoadMoreListener,AdapterView.OnItemClickListener,HandlerUtils.OnReceiveMessageListener{
    /**
     * Created in initDate and handed to xhu, so the HTTP replies are delivered back to this
     * activity's handlerMessage; its pending messages are cleared in onDestroy.
     */
    private HandlerUtils.HandlerHolder handlerHolder=null;
    private SwipeRefreshLayout swipeRefreshLayout;
    private ImageView back,Add,editDel,imgSearch;
    private TextView titleName1,titleName2,titleName3,titleName4,titleName5,titleName6,textTitleOld;
    /**
     * Holds only the rows from the latest reply, so httpBackInfo can tell whether that page was
     * full.
     */
    private ArrayList<Entity_Work> listTemp=new ArrayList<>();
    /**
     * Every row loaded so far across pages, in order; the adapter is built on this same list, so
     * appending to it and then notifying the adapter updates the view.
     */
    private ArrayList<Entity_Work> list=new ArrayList<>();
    /**
     * typeArray and typeidArray are parallel: the tab built from typeArray[i] in titleInit sends
     * typeidArray[i] as the state filter.
     */
    private String[] typeArray={"待审核","审核通过","已驳回","作废","全部"};
    private String[] typeidArray={"0","1","3","7","100"};
    private String[] moreArray={"申请报销","申请小金库支出","申请借支","收款日志"};
    private ArrayList<Entity_Sign> listselect=new ArrayList<>();
    private LinearLayout typeLayout2,header_ll;
    private EditText searchEdit;
    private TextView nodata,textpoint1,textpoint2;
    private Adapter_Expense_List adapter;
    /**
     * Status filter sent as the "state" parameter; it starts at "0", and the six fixed tabs set it
     * to "10", "5", "1", "3", "7" or "100".
     */
    private String stateid="0";
    private HorizontalScrollView horizontalScrollView;
    private LinearLayout searchLayout;
    /**
     * Cleared in onDestroy so that replies arriving after the activity is gone are ignored by
     * handlerMessage.
     */
    private boolean ispay=true;
    /**
     * currentPage is the page of the request in flight, which httpBackInfo reads to decide between
     * replacing and appending; nextPage is the page onLoadMore will ask for next.
     */
    private int currentPage=1,nextPage,currentPos;
    /**
     * Each request method builds a fresh RequestParams here before calling xhu, so one request's
     * parameters never carry into the next.
     */
    private RequestParams params;
    private XutilsHttpUtil xhu=null;
    private PullRefreshAndLoadMoreListView listView;
    private Dialog_List dialog_list;
    private Entity_Sign entity_sign;
    private Adapter_Expense_List.ChangeHasRead changHasLinist;
    private Adapter_Expense_List.PoitChangLinist poitChangLinist;
    @Override
    protected void setConvertView(Bundle savedInstanceState) {
        // The whole screen is inflated into the inherited view field, and findViewById looks up
        // every child through it.
        view=inflater.inflate(R.layout.activity_userforexpense,null);
    }

    @Override
    protected void findViewById() {
        back=(ImageView)view.findViewById(R.id.img_back);
        Add=(ImageView)view.findViewById(R.id.img_add);
        imgSearch=(ImageView)view.findViewById(R.id.img_search);
        listView=(PullRefreshAndLoadMoreListView)view.findViewById(R.id.listView);
        nodata=(TextView)view.findViewById(R.id.noData);
        titleName1=(TextView)view.findViewById(R.id.titleName1);
        titleName2=(TextView)view.findViewById(R.id.titleName2);
        titleName3=(TextView)view.findViewById(R.id.titleName3);
        titleName4=(TextView)view.findViewById(R.id.titleName4);
        titleName5=(TextView)view.findViewById(R.id.titleName5);
        titleName6=(TextView)view.findViewById(R.id.titleName6);
        textpoint1=(TextView)view.findViewById(R.id.point1);
        textpoint2=(TextView)view.findViewById(R.id.point2);
        searchLayout=(LinearLayout)view.findViewById(R.id.searchLayout);
        editDel=(ImageView)view.findViewById(R.id.searchDel);
        searchEdit=(EditText)view.findViewById(R.id.searchEdit);
        typeLayout2=(LinearLayout)view.findViewById(R.id.typeLayout2);
        header_ll=(LinearLayout)view.findViewById(R.id.header_ll);
        horizontalScrollView=(HorizontalScrollView)view.findViewById(R.id.horizontalScrollView);
        // The search icon, the scrollable header built by titleInit and its container are hidden;
        // only the fixed six-tab row in typeLayout2 is shown.
        imgSearch.setVisibility(View.GONE);
        horizontalScrollView.setVisibility(View.GONE);
        header_ll.setVisibility(View.GONE);
        typeLayout2.setVisibility(View.VISIBLE);
        titleName1.setText("待审核");
        titleName2.setText("待批准");
        titleName3.setText("已批准");
        titleName4.setText("已驳回");
        titleName5.setText("作废");
        titleName6.setText("全部");
        titleName3.setVisibility(View.VISIBLE);
        titleName4.setVisibility(View.VISIBLE);
        titleName5.setVisibility(View.VISIBLE);
        titleName6.setVisibility(View.VISIBLE);

    }

    @Override
    protected void setListener() {
        back.setOnClickListener(this);
        Add.setOnClickListener(this);
        editDel.setOnClickListener(this);
        titleName1.setOnClickListener(this);
        titleName2.setOnClickListener(this);
        titleName3.setOnClickListener(this);
        titleName4.setOnClickListener(this);
        titleName5.setOnClickListener(this);
        titleName6.setOnClickListener(this);
        listView.setOnItemClickListener(this);
        // The list's own pull-to-refresh is turned off because the SwipeRefreshLayout set up in
        // swipeRefreshInit handles refresh.
        listView.setIsCanRefresh(false);
        listView.setOnLoadMoreListener(this);
        // The dialog is created once, and getMyTypeBackInfo later fills it with the category names
        // fetched from the server.
        dialog_list=new Dialog_List(Activity_User_Expense.this);
        dialog_list.setDialogSortListListener(new Dialog_List.DialogSortListListener() {
            @Override
            public void itemClick(String moreid, String name) {
                // Picks the next screen by matching the chosen name against four fixed strings; a
                // name matching none of them does nothing. The two add screens use request code 0
                // so onActivityResult reloads the list when they return data, while the log screen
                // is started without a result.
                if(name.equals("申请报销")){
                    Intent intent=new Intent(Activity_User_Expense.this,Activity_User_Expense_Add.class);
                    // The same add screen is opened with src "1" here and with src "2" for the
                    // third branch below.
                    intent.putExtra("src","1");
                    startActivityForResult(intent,0);
                }else if(name.equals("申请借支")){
                    Intent intent=new Intent(Activity_User_Expense.this,Activity_User_JieKuan.class);
                    intent.putExtra("src","jiezhi");
                    startActivityForResult(intent,0);
                }else if(name.equals("申请小金库支出")){
                    Intent intent=new Intent(Activity_User_Expense.this,Activity_User_Expense_Add.class);
                    intent.putExtra("src","2");
                    startActivityForResult(intent,0);
                }else if(name.equals("收款日志")){
                    Intent intent=new Intent();
                    intent.setClass(Activity_User_Expense.this,Activity_User_RiZhi.class);
                    intent.putExtra("src","user");
                    intent.putExtra("userid",UserData.UserId(Activity_User_Expense.this));
                    intent.putExtra("username",UserData.UserName(Activity_User_Expense.this));
                    startActivity(intent);
                }
            }
        });

        // Given to the adapter in httpBackInfo; when the adapter reports a change, the badge
        // counts are fetched again and the list footer is removed.
        poitChangLinist=new Adapter_Expense_List.PoitChangLinist() {
            @Override
            public void changPoit() {
                //消点数
                getpointCount();
                listView.removeFooter();
            }
        };
        // Given to the adapter as well, so the adapter can mark an item as read through the same
        // server call that onItemClick uses.
        changHasLinist=new Adapter_Expense_List.ChangeHasRead() {
            @Override
            public void changeread(String id) {
                //标记已读
                changeHasReadHttp(id);
            }
        };
    }

    @Override
    protected void initDate() {
        // The swipe layout must be set up before the first request so its spinner is showing while
        // page 1 loads; xhu has to exist before getListHttp, which uses it without a null check.
        swipeRefreshInit();
        handlerHolder=new HandlerUtils.HandlerHolder(this);
        xhu=new XutilsHttpUtil(this,handlerHolder);
        getListHttp(1);
        getpointCount();
    }
    private void swipeRefreshInit(){
        swipeRefreshLayout=(SwipeRefreshLayout)view.findViewById(R.id.swipeLayout);
        //设置刷新时动画的颜色，可以设置4个
        swipeRefreshLayout.setColorSchemeResources(R.color.common_blue);
        swipeRefreshLayout.setSize(SwipeRefreshLayout.DEFAULT);
        //列表滚动到底部时自动加载更多时，下拉刷新试图距离顶部的距离
        swipeRefreshLayout.setProgressViewEndTarget(true,100);
        // Posting the setRefreshing call defers it until the layout has been attached, because
        // calling it directly during setup may not show the spinner.
        swipeRefreshLayout.post(new Runnable() {
            @Override
            public void run() {
                swipeRefreshLayout.setRefreshing(true);
            }
        });
        // A pull-down reloads from page 1 with the current status and also refreshes the badge
        // counts.
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                getListHttp(1);
                getpointCount();
            }
        });
        // Passes the swipe layout to the list's scroll listener, so the list's scrolling is tied
        // to the pull-down gesture.
        listView.setOnScrollListener(new Utils.SwpipeListViewOnScrollListener( swipeRefreshLayout));
    }

    /**
     * 设置标题
     */
    private void  titleInit(){
        // Rebuilds the scrollable header from typeArray; it runs only from onActivityResult. Each
        // call replaces textpoint1 and textpoint2 with the new header's badge views, which the
        // caller then puts back.
        int length=typeArray.length;
        header_ll.removeAllViews();
        for(int i=0;i<length;i++){
            View itemView= LayoutInflater.from(this).inflate(R.layout.layout_work_title,null);
            final TextView text=(TextView)itemView.findViewById(R.id.titleText);
            final TextView pointView=(TextView)itemView.findViewById(R.id.point);
            text.setText(typeArray[i]);
            // The tab's index is stored as a tag so the click handler can find both its header
            // child and its typeidArray entry.
            itemView.setTag(R.id.text,i);
            header_ll.addView(itemView);
            if(i==0){
                text.setTextColor(getResources().getColor(R.color.common_blue));
                // Tab 0 starts highlighted and is remembered as textTitleOld so the next click can
                // grey it out again.
                textTitleOld = text;
                textpoint1=pointView;
            }else{
                if(i==1){
                    textpoint2=pointView;
                }
                text.setTextColor(getResources().getColor(R.color.grey_text));
            }
            text.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int iCurrItem=(int)itemView.getTag(R.id.text);
                    View localView=header_ll.getChildAt(iCurrItem);
                    int iCurrWidth=text.getWidth();
                    int screenWidth=getResources().getDisplayMetrics().widthPixels;
                    // Centers the clicked tab on screen. For example, with a 1080 px screen, a 200
                    // px tab and a left edge of 900, the scroll is 900 - (540 - 100) = 460.
                    int nScrollX=localView.getLeft()-(screenWidth/2-iCurrWidth/2);
                    horizontalScrollView.smoothScrollTo(nScrollX,0);
                    textTitleOld.setTextColor(getResources().getColor(R.color.grey_text));
                    text.setTextColor(getResources().getColor(R.color.common_blue));
                    textTitleOld  =text;
                    // Only a change of status resets to page 1 and sends a request; clicking the
                    // tab that is already active only restyles it.
                    if(!stateid.equals(typeidArray[iCurrItem])) {//防止点击同一个标题请求服务器
                        swipeRefreshLayout.post(new Runnable() {
                            @Override
                            public void run() {
                                swipeRefreshLayout.setRefreshing(true);
                            }
                        });
                        stateid=typeidArray[iCurrItem];
                        getListHttp(1);
                    }
                }
            });
        }

    }

    /**
     * 获取各个状态的消息数
     */
    private void  getpointCount(){
        params=new RequestParams();
        // Builds xhu if it is missing, because this method is also called back from the adapter.
        if(xhu==null) {
            xhu=new XutilsHttpUtil(this,handlerHolder);
        }
        params.addQueryStringParameter("userid",UserData.UserId(this));
        // Counts are asked for with the same ftype value, -100, that getListHttp uses for the
        // list.
        params.addQueryStringParameter("ftype",-100+"");
        xhu.xutilsHttp_3("account=DEMO_MOBILE_CLIENT&act=FindMyExpenseCount&", "http://203.0.113.10:6013/tools/SignAPI.ashx?",params);
    }
    private void countBackInfo(String result) {
        try {
            JSONObject jsonObject=new JSONObject(result);
            // Replies whose "state" is "false" only show the server's msg as a toast; the badges
            // stay as they were.
            if(jsonObject.getString("state").equals("false")){
                DialogFactory.showToast(this,jsonObject.getString("msg"));
            }else{
                JSONObject jsonObject1=jsonObject.getJSONObject("data");

                // Each badge is hidden when its count is the string "0" and otherwise shows the
                // count text, so a count sent as "00" or "" would still be shown.
                if(jsonObject1.getString("dsh").equals("0")){
                    textpoint1.setVisibility(View.GONE);
                }else{
                    textpoint1.setVisibility(View.VISIBLE);
                    textpoint1.setText(jsonObject1.getString("dsh"));
                }
                if(jsonObject1.getString("dpz").equals("0")){
                    textpoint2.setVisibility(View.GONE);
                }else{
                    textpoint2.setVisibility(View.VISIBLE);
                    textpoint2.setText(jsonObject1.getString("dpz"));
                }

            }
        } catch (JSONException e) {
            // A malformed reply is only printed to standard output; the badges keep their previous
            // values.
            System.out.println(e.toString());
        }


    }

    //获取数据
    private void getListHttp(int page){
        // Recording the page first matters: httpBackInfo reads currentPage when the reply arrives
        // to decide whether to replace or append.
        currentPage=page;
        params=new RequestParams();
        params.addQueryStringParameter("comid",UserData.CompanyId(this));
        params.addQueryStringParameter("userid",UserData.UserId(this));
        // The page number is sent as "maxid" and the page size of 15 as "fcount"; httpBackInfo and
        // the nextPage formula assume the same 15.
        params.addQueryStringParameter("maxid",currentPage+"");
        params.addQueryStringParameter("fcount",15+"");
        // The text in searchEdit at the time of the request is sent as the keyword.
        params.addQueryStringParameter("kw",searchEdit.getText().toString());
        params.addQueryStringParameter("state",stateid+"");
        params.addQueryStringParameter("ftype", -100+"");
        xhu.xutilsHttp("account=DEMO_MOBILE_CLIENT&act=FindMyExpense&", "http://203.0.113.10:6013/tools/SignAPI.ashx?",params);
    }

    /**
     * 获取申请报销的类别
     */
    private void getMyTypeHttp(){
        params=new RequestParams();
        params.addQueryStringParameter("comid",UserData.CompanyId(this));
        xhu.xutilsHttp_5("account=DEMO_MOBILE_CLIENT&act=Get_ExpenseTypeList&","http://203.0.113.10:6013/tools/SignAPI.ashx?",params);
    }
    /**
     * 解析报销类别并弹出选择框
     * @param result 访问网络返回的结果
     */
    private void getMyTypeBackInfo(String result) {
        try {
            JSONObject jsonObject=new JSONObject(result);
            if(jsonObject.getString("state").equals("false")){
                DialogFactory.showToast(this,jsonObject.getString("msg"));
            }else{
                JSONArray jsonArrayRoot=jsonObject.getJSONArray("data");
                // The selection list is rebuilt from scratch on each reply, and only each entry's
                // "name" is copied into it.
                listselect.clear();
                for (int i=0;i<jsonArrayRoot.length();i++){
                    entity_sign=new Entity_Sign();
                    JSONObject jsonObject1=jsonArrayRoot.getJSONObject(i);

                    entity_sign.setName(jsonObject1.getString("name"));
                    listselect.add(entity_sign);
                }
                // An empty category list shows a fixed notice instead of opening the selection
                // dialog.
                if(listselect.size()==0){
                    DialogFactory.showDialog(this,"您目前尚未分配部门，请联系管理员设置");
                }else{
                    dialog_list.dialogInit(listselect);
                }

            }
        } catch (JSONException e) {
            System.out.println(e.toString());
        }
    }

    /**
     * 获取数据后更新列表
     * @param result 访问网络返回的结果
     */
    private void httpBackInfo(String result) {
        try {
            JSONObject jsonObject=new JSONObject(result);
            if(jsonObject.getString("state").equals("false")){
                // Ending load-more on failure lets the list accept another load-more attempt.
                DialogFactory.showToast(this,jsonObject.getString("msg"));
                listView.onLoadMoreComplete();
            }else{
                Type type=new TypeToken<List<Entity_Work>>(){}.getType();
                // Page 1 means a fresh query (first load, tab change, pull-down or return from an
                // add screen), so earlier rows are dropped before the new ones are added.
                if(currentPage==1){
                    list.clear();
                    listTemp.clear();
                }
                listTemp=new Gson().fromJson(jsonObject.getString("data"),type);
                list.addAll(listTemp);
                // When nothing has loaded, the empty-data view is shown and the load-more flag is
                // left as it was.
                if(list.size()==0){
                    nodata.setVisibility(View.VISIBLE);
                }else{
                    nodata.setVisibility(View.GONE);
                    // A page with fewer than 15 rows is taken as the last one; a full page of 15
                    // keeps load-more enabled, even if no more rows exist.
                    if(listTemp.size()<15) {
                        listView.setOnCanLoadMore(false);//没有更多数据
                    }else{
                        listView.setOnCanLoadMore(true);
                    }
                }
                // Page 1 gets a new adapter on the replaced list; later pages only notify the
                // existing adapter, which already holds list.
                if(currentPage==1) {
                    adapter = new Adapter_Expense_List(this, list, "my");
                    listView.setAdapter(adapter);
                }else{
                    adapter.notifyDataSetChanged();
                }
                listView.onLoadMoreComplete();
                // Works out the next page from the number of rows held. For example, 30 rows give
                // ceil(30/15)+1 = 3, and 31 rows give ceil(2.07)+1 = 4.
                nextPage= (int) Math.ceil((double)list.size()/ (double) 15)+1;
                // The callbacks are set again after every reply because page 1 creates a new
                // adapter that has none.
                adapter.setPoitChangLinist(poitChangLinist);
                adapter.setChangeHasRead(changHasLinist);

            }
        } catch (JSONException e) {
            System.out.println(e.toString());
        }
    }
    //改变标题背景
    public void changeBackground(TextView textView){
        // Resets all six fixed tabs to the unselected look, then highlights the one passed in, so
        // exactly one looks selected.
        titleName1.setBackgroundResource(R.drawable.viewpaper_title_bj_no_select);
        titleName1.setTextColor(getResources().getColor(R.color.black_light));
        titleName2.setBackgroundResource(R.drawable.viewpaper_title_bj_no_select);
        titleName2.setTextColor(getResources().getColor(R.color.black_light));
        titleName3.setBackgroundResource(R.drawable.viewpaper_title_bj_no_select);
        titleName3.setTextColor(getResources().getColor(R.color.black_light));
        titleName4.setBackgroundResource(R.drawable.viewpaper_title_bj_no_select);
        titleName4.setTextColor(getResources().getColor(R.color.black_light));
        titleName5.setBackgroundResource(R.drawable.viewpaper_title_bj_no_select);
        titleName5.setTextColor(getResources().getColor(R.color.black_light));
        titleName6.setBackgroundResource(R.drawable.viewpaper_title_bj_no_select);
        titleName6.setTextColor(getResources().getColor(R.color.black_light));
        textView.setBackgroundResource(R.drawable.viewpaper_title_bg_has_select);
        textView.setTextColor(getResources().getColor(R.color.common_blue));
    }

    @Override
    public void onLoadMore() {
        // Asks for the page that httpBackInfo worked out after the previous reply.
        getListHttp(nextPage);
    }
    @Override
    public void onClick(View v) {
        if(v==back){
            finish();
        }else if(v==titleName1) {
            // Each fixed tab shows a loading dialog, sets its own state code and reloads from page
            // 1, even when that tab is already selected; handlerMessage dismisses the dialog when
            // any reply arrives.
            dialog=DialogFactory.loadDialogBlack(this,getResources().getString(R.string.isloading));
            changeBackground(titleName1);
            this.stateid="10";
            getListHttp(1);
        }else if(v==titleName2) {
            dialog=DialogFactory.loadDialogBlack(this,getResources().getString(R.string.isloading));
            changeBackground(titleName2);
            this.stateid="5";
            getListHttp(1);
        }else if(v==titleName3) {
            dialog=DialogFactory.loadDialogBlack(this,getResources().getString(R.string.isloading));
            changeBackground(titleName3);
            this.stateid="1";
            getListHttp(1);
        }else if(v==titleName4) {
            dialog=DialogFactory.loadDialogBlack(this,getResources().getString(R.string.isloading));
            changeBackground(titleName4);
            this.stateid="3";
            getListHttp(1);
        }else if(v==titleName5) {
            dialog=DialogFactory.loadDialogBlack(this,getResources().getString(R.string.isloading));
            changeBackground(titleName5);
            this.stateid="7";
            getListHttp(1);
        }else if(v==titleName6) {
            dialog=DialogFactory.loadDialogBlack(this,getResources().getString(R.string.isloading));
            changeBackground(titleName6);
            this.stateid="100";
            getListHttp(1);
        }else if(v==Add){
            // The loading dialog stays up until the category reply reaches handlerMessage, and
            // getMyTypeBackInfo then opens the choice dialog.
            dialog=DialogFactory.loadDialogBlack(this,getResources().getString(R.string.isloading));
            getMyTypeHttp();//获取申请报销的类别
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Subtracts one from the row position to index list, so row 1 opens list entry 0.
        currentPos = position-1;
        // Only an unread item ("0") is changed: it is flipped to "1" locally, the current user's
        // name is appended after a comma, and the server is told. An item that is already read is
        // only redrawn.
        if(list.get(currentPos).getIfhasread().equals("0")){
            list.get(currentPos).setIfhasread("1");
            list.get(currentPos).setHasreadname(list.get(currentPos).getHasreadname()+","+UserData.UserName(this));
            changeHasReadHttp(list.get(currentPos).getId());//标记已读
        }
        adapter.notifyDataSetChanged();
    }

    /**
     * 用于标记是否已经阅读
     */
    private void  changeHasReadHttp(String id){
        params=new RequestParams();
        params.addQueryStringParameter("expenseid",id);
        params.addQueryStringParameter("userid",UserData.UserId(this));
        // The read mark is sent without a loading dialog or a refresh; handlerMessage takes no
        // action on code 202.
        xhu.xutilsHttp_2("account=DEMO_MOBILE_CLIENT&act=Expense_yidu&","http://203.0.113.10:6013/tools/SignAPI.ashx?",params);
    }
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only results from the two add screens (request code 0) that come back with data trigger
        // a reload; returning without data leaves the list as it is.
        if(data!=null&&requestCode==0) {
            swipeRefreshLayout.post(new Runnable() {
                @Override
                public void run() {
                    swipeRefreshLayout.setRefreshing(true);
                }
            });
            // titleInit replaces textpoint1 and textpoint2 with badges from the rebuilt header, so
            // the current badge views are saved first and put back afterwards, which keeps
            // countBackInfo writing to the badges that are on screen.
            TextView point1=textpoint1,point2=textpoint2;
            titleInit();
            textpoint1=point1;
            textpoint2=point2;
            // After an add, the list returns to status "0" and page 1. The fixed tab highlight is
            // not changed here.
            stateid="0";
            getListHttp(1);//获取数据
        }

    }
    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pending messages are dropped and ispay is cleared before xhu is finished, so no reply
        // touches views after the activity is destroyed.
        if(handlerHolder!=null) {
            handlerHolder.removeCallbacksAndMessages(null);
        }
        ispay=false;
        if(xhu!=null){
            xhu.httpFinish();
        }
    }
    @Override
    public void handlerMessage(Message message) {
        if(ispay){
            // Every reply, whatever its code, closes the loading dialog and stops the swipe
            // spinner before it is routed.
            DialogFactory.dialogDismiss(Activity_User_Expense.this,dialog);
            swipeRefreshLayout.setRefreshing(false);//取消刷新
            // Replies are told apart only by message.what: 200 carries the expense list, 203 the
            // badge counts and 205 the category list, 404 means the request failed, and 202 is
            // accepted without any action.
            switch (message.what){
                case 202:

                    break;
                case 200:
                    httpBackInfo(message.obj.toString());
                    break;
                case 404:
                    //刷新完成
                    listView.onLoadMoreComplete();
                    // After a failure, load-more is enabled again so the user can retry by
                    // scrolling, and the empty view is shown if nothing has loaded yet.
                    listView.setOnCanLoadMore(true);
                    if(list.size()==0){
                        nodata.setVisibility(View.VISIBLE);
                    }
                    DialogFactory.showToast(Activity_User_Expense.this,getResources().getString(R.string.internet_less));
                    break;
                case 203:
                    countBackInfo(message.obj.toString());//获取各个状态的消息数
                    break;
                case 205:
                    getMyTypeBackInfo(message.obj.toString());
                    break;
                default:
                    break;
            }
        }
    }
}
