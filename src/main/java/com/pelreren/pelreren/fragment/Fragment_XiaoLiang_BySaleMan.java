/*
 * Shows salespeople ranked by sales amount, loaded from a remote sign API and summed into a header
 * above the list. Filters arrive through the arguments bundle, read once in otherInit, and later
 * through getSearchKW, zidingyiHttp and getSelete. Each of these stores its filters in fields and
 * calls getListHttp. The reply comes back through handlerHolder into handlerMessage, and
 * httpBackInfo rebuilds the shared list that Adapter_User draws. A tap opens a per-client
 * breakdown; a long press records currentPos and opens FindPassword, whose hide and cancel replies
 * (202, 203) patch that same list in place.
 */
package com.pelreren.pelreren.fragment;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lidroid.xutils.BitmapUtils;
import com.lidroid.xutils.http.RequestParams;
import com.pelreren.pelreren.R;
import com.pelreren.pelreren.UserData;
import com.pelreren.pelreren.entity.Entity_User;
import com.pelreren.pelreren.main.user.admin.Activity_User_Data;
import com.pelreren.pelreren.main.user.admin.Activity_User_Data_SalesMan;
import com.pelreren.pelreren.utils.DialogFactory;
import com.pelreren.pelreren.utils.HandlerUtils;
import com.pelreren.pelreren.utils.PullRefreshAndLoadMoreListView;
import com.pelreren.pelreren.utils.Utils;
import com.pelreren.pelreren.utils.XutilsHttpUtil;
import com.pelreren.pelreren.work.chejianzhuren.Fragment_Waiting_Listen;
import com.pelreren.pelreren.work.xiaoshoujingli.Activity_XiaoLiang_ByYwy_Procuct;
import com.pelreren.pelreren.work.xiaoshoujingli.Activity_XiaoLiang_ClientHua;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Serves as its own list click and long-click listener and as the HandlerHolder receiver, so every
 * network reply, whether list, hide or cancel, ends up in handlerMessage.
 */
public class Fragment_XiaoLiang_BySaleMan extends Fragment implements  AdapterView.OnItemLongClickListener,
        AdapterView.OnItemClickListener,HandlerUtils.OnReceiveMessageListener {

    private View view;

    /**
     * Index into list, set by both click handlers as the view position minus one; the dialog and
     * the 202/203 reply handlers read it later, so it must still point at the same row when a
     * reply arrives.
     */
    private int currentPos;// 记录当前长按的位置
    private PullRefreshAndLoadMoreListView listView;
    private LinearLayout titleLayout, waiting;

    private TextView noData;
    private TextView text1, text2;
    /**
     * Created anew by each getListHttp call; hideHttp and confirmUserHttp reuse the last one, so a
     * list load must have run before either of them.
     */
    private XutilsHttpUtil xhu = null;
    private RequestParams params;
    private String startdate;// 开始日期
    private String enddate;//结束日期
    private String userid;//业务员id

    private SwipeRefreshLayout swipeRefreshLayout;
    private Dialog dialog;
    /**
     * Defaults to "2" unless the bundle supplies a value; it is only sent when ywytype is "1".
     */
    private String ishide = "2";
    private Fragment_Waiting_Listen fragment_Waiting_Listen;

    private String kwStr;

    private String ywytype;//0代表查看业务员，1代表管理员
    private String type;//类型 1省，2市，3区
    /**
     * Compared against "sheng", "shi" and "qu", which map to region types 1, 2 and 3; any other
     * value is passed on unchanged.
     */
    private String ftype;//类型 1省，2市，3区
    private String typename;//省市区的id
    /**
     * The value "zidingyi" makes getListHttp use xutilsHttp_9 instead of xutilsHttp, and it is
     * forwarded to the client breakdown screen.
     */
    private String src = "";//判断是自定义
    private String cityname;//地区名称
    /**
     * Category, series and attribute filters sent with each list request; pull-to-refresh resets
     * all three to empty before reloading.
     */
    private String ids1 = "";
    private String ids2 = "";
    private String ids3 = "";

    private String moneytype;//回传金额类型  1破损补发厂价金额  2公司赠送给客户厂价金额  3公司赠送业务员金额 4公司促销赠送给客户厂价金额 5公司促销赠送业务员金额
    private String month;

    private Adapter_User adapter;

    /**
     * The same instance is handed to Adapter_User, so clearing or refilling it here changes what
     * the adapter shows after notifyDataSetChanged.
     */
    private ArrayList<Entity_User> list = new ArrayList<Entity_User>();


    private HandlerUtils.HandlerHolder handlerHolder = null;
    /**
     * Cleared in onDestroy so that replies arriving after destruction are ignored by
     * handlerMessage.
     */
    private boolean ispay = true;
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // The inflated view is cached, so a second onCreateView returns it without re-running
        // lookup, listeners or the initial load.
        if (null == view) {
            view = inflater.inflate(R.layout.fragment_common_lv_nopadding, container, false);
            findById();
            click();
            otherInit();
        }
        return view;
    }

    public void findById() {
        listView = (PullRefreshAndLoadMoreListView) view.findViewById(R.id.listView);
        noData = (TextView) view.findViewById(R.id.noData);
        titleLayout = (LinearLayout) view.findViewById(R.id.layout1);
        text2 = (TextView) view.findViewById(R.id.text2);
        text1 = (TextView) view.findViewById(R.id.text1);
        // Built from the fragment's own root view, so it works on the waiting layout inside this
        // screen.
        fragment_Waiting_Listen = new Fragment_Waiting_Listen(view, getContext());
        waiting = (LinearLayout)view.findViewById(R.id.waiting);
        swipeRefreshLayout=(SwipeRefreshLayout)view.findViewById(R.id.swipeLayout);
        // Swipe stays off until otherInit (with a bundle) or getSearchKW turns it on.
        swipeRefreshLayout.setEnabled(false);
    }

    public void click() {
        // The list view's own refresh and load-more are disabled; refreshing is driven only by
        // swipeRefreshLayout.
        listView.setIsCanRefresh(false);
        listView.setOnCanLoadMore(false);
        listView.setOnItemClickListener(this);
        listView.setOnItemLongClickListener(this);
    }

    private void swipeRefreshInit(){
        swipeRefreshLayout.setColorSchemeResources(R.color.common_blue);
        swipeRefreshLayout.setSize(SwipeRefreshLayout.DEFAULT);
        swipeRefreshLayout.setProgressViewEndTarget(true, 100);
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // A manual refresh drops the category, series and attribute filters but keeps
                // dates and keyword.
                ids1="";
                ids2 = "";
                ids3 = "";
                getListHttp();
            }
        });
        // Hands scroll events to a helper that takes the swipe layout, so the list's scrolling and
        // the swipe gesture are coordinated.
        listView.setOnScrollListener(new Utils.SwpipeListViewOnScrollListener(swipeRefreshLayout));
    }



    //获取搜索条件
    public void getSearchKW(String kwStr){
        // Hides the waiting layout, which is what later lets zidingyiHttp and getSelete run; the
        // loading dialog is closed by the next handler message.
        waiting.setVisibility(View.GONE);
        dialog = DialogFactory.loadDialogTran(getActivity(),getResources().getString(R.string.isloading));
        swipeRefreshLayout.setEnabled(true);
        this.kwStr = kwStr;
        getListHttp();
    }
    /**接收自定义时间的条件*/
    public void zidingyiHttp(String startdate,String enddate){
        // While the waiting layout is visible the custom date range is ignored and no request is
        // sent.
        if (waiting.getVisibility() == View.VISIBLE)
            return;
        swipeRefreshLayout.post(new Runnable() {
            @Override
            public void run() {
                swipeRefreshLayout.setRefreshing(true);
            }
        });
        this.startdate = startdate;
        this.enddate = enddate;
        getListHttp();
    }
    // 接受分类、系列、属性Id后发送请求
    public void getSelete(String ids1, String ids2, String ids3) {
        // Same guard as zidingyiHttp: the filter ids are not even stored while waiting is visible.
        if (waiting.getVisibility() == View.VISIBLE)
            return;
        this.ids1 = ids1;
        this.ids2 = ids2;
        this.ids3 = ids3;
        swipeRefreshLayout.post(new Runnable() {
            @Override
            public void run() {
                swipeRefreshLayout.setRefreshing(true);
            }
        });
        getListHttp();
    }


    public void otherInit() {
        // Must exist before getListHttp, since each XutilsHttpUtil is built with it to route
        // replies back to handlerMessage.
        handlerHolder = new HandlerUtils.HandlerHolder(this);
        //ywytype   0代表查看业务员，1代表管理员
        Bundle bundle = getArguments();//从activity传过来的Bundle
        // Without a bundle nothing is loaded here and the swipe layout keeps no refresh listener,
        // since swipeRefreshInit is only called inside this branch.
        if (bundle != null) {
            src=bundle.getString("src");
            startdate = bundle.getString("startdate");
            enddate = bundle.getString("enddate");
            ywytype = bundle.getString("ywytype");
            type = bundle.getString("type");//1省，2市，3区
            ftype = bundle.getString("ftype");//重上个界面传的区域类型
            typename = bundle.getString("typename");//重上个界面传的区域id
            userid = bundle.getString("userid");//上个界面传的业务员id
            cityname = bundle.getString("cityname");//从上个界面传过来的地区名
            moneytype =  bundle.getString("moneytype");//回传金额类型
            month =  bundle.getString("month");//从交易记录到下个界面  月份

            // 整个隐藏页面传的0显示，1隐藏
            if (bundle.getString("ishide") != null) {
                ishide = bundle.getString("ishide");
            }
            swipeRefreshLayout.setEnabled(true);
            swipeRefreshInit();
            // Posted to the layout's queue, so the spinner is set after the current call returns
            // rather than inline.
            swipeRefreshLayout.post(new Runnable() {
                @Override
                public void run() {
                    swipeRefreshLayout.setRefreshing(true);
                }
            });
            getListHttp();
        }
    }
    //获取业务员列表
    private void getListHttp() {

        // A new helper per request; its reply reaches handlerMessage with what set to a code such
        // as 200, 209 or 404.
        xhu = new XutilsHttpUtil (getContext(),handlerHolder);
        params = new RequestParams();
        params.addQueryStringParameter("comid", UserData.CompanyId(getContext()));
        // This is the logged-in user; the selected salesperson id travels separately as ywyid, and
        // only together with a region.
        params.addQueryStringParameter("userid", UserData.UserId(getContext()));
        params.addQueryStringParameter("startdate", startdate);
        params.addQueryStringParameter("enddate", enddate);
        params.addQueryStringParameter("kw", kwStr);
        params.addQueryStringParameter("categoryids", ids1);
        params.addQueryStringParameter("seriesids", ids2);
        params.addQueryStringParameter("attrids", ids3);
        params.addQueryStringParameter("sort", "2");     //排序字段  1按名称排序，2按金额排序
        params.addQueryStringParameter("ywytype", ywytype);  //数据类型：0总销售，1业务员
        params.addQueryStringParameter("moneytype", moneytype);    //回传金额类型  1破损补发厂价金额  2公司赠送给客户厂价金额  3公司赠送业务员金额 4公司促销赠送给客户厂价金额 5公司促销赠送业务员金额
        // Region parameters are added only when both the region id and its type are non-empty;
        // otherwise the request has no regionid, ywyid or regiontype.
        if (!Utils.isEmpty(typename) && !Utils.isEmpty(ftype)) {  //地区类型传值
            params.addQueryStringParameter("regionid", typename);
            params.addQueryStringParameter("ywyid", userid);
            if(ftype.equals("sheng")){
                params.addQueryStringParameter("regiontype","1");
            }else if(ftype.equals("shi")){
                params.addQueryStringParameter("regiontype","2");
            }else if(ftype.equals("qu")){
                params.addQueryStringParameter("regiontype","3");
            }else{
                params.addQueryStringParameter("regiontype", ftype); //查看地区，0销售员，1省，2市，3区
            }
        }
        // The hide filter is sent only for ywytype "1"; other values leave ishide off the request.
        if (ywytype.equals("1")) {
            params.addQueryStringParameter("ishide",ishide);
        }
        // Both branches call the same action and address and differ only in which helper method
        // sends them.
        if(!Utils.isEmpty(src)&&src.equals("zidingyi")){
            xhu.xutilsHttp_9("account=YOUR_ACCOUNT&act=Find_OrderMoneyByUser&", "http://203.0.113.10:6013/tools/SignAPI.ashx?", params);
        }else{
            xhu.xutilsHttp("account=YOUR_ACCOUNT&act=Find_OrderMoneyByUser&", "http://203.0.113.10:6013/tools/SignAPI.ashx?", params);
        }
    }



    private void httpBackInfo(String result) {
        try {
            JSONObject jsonObject = new JSONObject(result);
            // A "false" state shows the server message and returns before the list is cleared, so
            // the previous rows stay on screen.
            String statu = jsonObject.getString("state");

            if (statu.equals("false")) {
                DialogFactory.showToast(getContext(), jsonObject.getString("msg"));
                return;
            }else  {
                // Cleared only on success, then refilled; any JSONException from here on ends the
                // method in the catch, which only prints it.
                list.clear();
                JSONArray array = new JSONArray(jsonObject.getString("data"));
                double alltotal = 0;
                double allProfit = 0;//总毛利
                double allCost = 0;//总成本
                for (int i = 0, length = array.length(); i < length; i++) {
                    Entity_User entity = new Entity_User();
                    JSONObject json = array.getJSONObject(i);
                    entity.setId(json.getString("userid")); // userid
                    entity.setUsername(json.getString("name"));//name
                    // The entity's mobile field holds the total amount string, which later gets
                    // the unit suffix and is shown as the row's amount.
                    entity.setMobile(json.getString("allmoney"));//allmoney 总额
                    entity.setIshide(json.getString("ishide"));//ishide 0未隐藏，1已隐藏 2全职：
                    entity.setIsleave(json.getString("isleave"));//isleave是否辞职
                    entity.setChengbenmoney(json.getString("chengbenmoney"));
                    entity.setMaolimoney(json.getString("maolimoney"));//毛利金额
                    entity.setMaolilv(json.getString("maolilv"));//毛利率
                    list.add(entity);
                    // Totals are summed from the raw strings through Utils.nullToZero and
                    // Utils.nullToFloat before any formatting.
                    alltotal = alltotal + Double.parseDouble(Utils.nullToZero(json.getString("allmoney"))) ;
                    allProfit = allProfit + Double.parseDouble(Utils.nullToFloat(json.getString("maolimoney")));
                    allCost = allCost + Double.parseDouble(Utils.nullToFloat(json.getString("chengbenmoney")));//总营业成本

                }

                // 按金额从大到小排序
                Collections.sort(list, new Comparator<Entity_User>() {

                    @SuppressLint("UseValueOf")
                    public int compare(Entity_User o1, Entity_User o2) {
                        Double one = new Double(Utils.nullToZero(o2.getMobile()));
                        Double two = new Double(Utils.nullToZero(o1.getMobile()));
                        return one.compareTo(two);
                    }
                });

                // The unit suffix is added only after sorting, because the comparator parses
                // getMobile as a number.
                for (int i = 0,length = list.size(); i < length; i++) {
                    list.get(i).setMobile(list.get(i).getMobile() + "元");
                }

                // An empty data array hides the header and shows the no-data text; the adapter
                // still gets the empty list below.
                if (list.size() == 0) {
                    noData.setVisibility(View.VISIBLE);
                    titleLayout.setVisibility(View.GONE);
                } else {

                    // A money type picks the header label; "1" through "5" have their own labels
                    // and any other value falls back to total sales. The second header line is
                    // hidden in this case.
                    if(!Utils.isEmpty(moneytype)){  //根据回传金额类型唯一确定标题

                        if(moneytype.equals("1")){
                            text1.setText("破损补发厂价金额:" + Utils.get2PointNum(alltotal+"") + "元");
                        }else if(moneytype.equals("2")){
                            text1.setText("公司赠送给客户厂价金额:" + Utils.get2PointNum(alltotal+"") + "元");
                        }else if(moneytype.equals("3")){
                            text1.setText("公司赠送业务员金额:" + Utils.get2PointNum(alltotal+"") + "元");
                        }else if(moneytype.equals("4")){
                            text1.setText("公司促销赠送给客户厂价金额:" + Utils.get2PointNum(alltotal+"") + "元");
                        }else if(moneytype.equals("5")){
                            text1.setText("公司促销赠送业务员金额:" + Utils.get2PointNum(alltotal+"") + "元");
                        }else{
                            text1.setText("总销量: " + Utils.get2PointNum(alltotal+"") + "元");
                        }

                        text2.setVisibility(View.GONE);

                    } else if(!Utils.isEmpty(type)&&type.equals("3")){
                        // Type "3" shows revenue and profit in text1 and cost and margin in text2.
                        text1.setText("总营业收入: " + Utils.get2PointNum(alltotal+"") + "元" + "\n" + "总毛利: " + Utils.get2PointNum(allProfit+"") + "元");
                        // The margin is profit over revenue times 100, with zero revenue giving 0
                        // instead of a division; for example profit 30 on revenue 120 shows 25
                        // with two decimals and "%".
                        text2.setText("总营业成本: " + Utils.get2PointNum(allCost+"") + "元" + "\n" + "总毛利率: " + Utils.get2PointNum((alltotal == 0 ? 0 : (allProfit/alltotal)*100)+"") + "%");
                    }else{
                        text1.setText("总销量: " + Utils.get2PointNum(alltotal+"") + "元");
                    }

                    titleLayout.setVisibility(View.VISIBLE);
                    noData.setVisibility(View.GONE);
                }
                // The adapter is built once around list; later loads only notify it, since it
                // holds the same list object.
                if(adapter == null){
                    adapter =new Adapter_User(getContext(), list);
                    listView.setAdapter(adapter);
                }else {
                    adapter.notifyDataSetChanged();
                }
            }
        } catch (JSONException e) {
            System.out.println(e.toString());
        }
    }


    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The row index is one below the view position; list.get then reads the entity for that
        // row.
        currentPos = position - 1;
        // Without a money type, the region type forwarded as citytype comes from ftype and type is
        // passed too; with one, citytype comes from type and moneytype is added.
        if(Utils.isEmpty(moneytype)){  //未传回传金额类型
            Intent intent = new Intent(getActivity(),Activity_XiaoLiang_ClientHua.class);
            intent.putExtra("src", src);//判断是自定义时间
            intent.putExtra("id", list.get(currentPos).getId());
            intent.putExtra("name", list.get(currentPos).getUsername());
            intent.putExtra("startdate", startdate);//开始日期
            intent.putExtra("cityname",cityname);//地区
            intent.putExtra("enddate", enddate);//结束日期
            intent.putExtra("month",month);//交易记录
            intent.putExtra("type", type);//地区1省，2市，3区   判断是营销中心
            // Empty ftype sends an empty citytype; "sheng", "shi" and "qu" become "1", "2" and
            // "3", and any other value is passed as is.
            if (Utils.isEmpty(ftype)) {
                intent.putExtra("citytype", "");//下个界面传的地区类型
            } else {
                if(ftype.equals("sheng")){
                    intent.putExtra("citytype", "1");
                }else if(ftype.equals("shi")){
                    intent.putExtra("citytype", "2");
                }else if(ftype.equals("qu")){
                    intent.putExtra("citytype", "3");
                }else{
                    intent.putExtra("citytype", ftype);
                }
            }
            intent.putExtra("cityid", typename);//下个界面传的地区id
            startActivity(intent);
        }else{                          //传了回传金额类型，一并传给下个界面
            Intent intent = new Intent(getActivity(),Activity_XiaoLiang_ClientHua.class);
            intent.putExtra("src", src);//判断是自定义时间
            intent.putExtra("id", list.get(currentPos).getId());
            intent.putExtra("name", list.get(currentPos).getUsername());
            intent.putExtra("startdate", startdate);//开始日期
            intent.putExtra("cityname",cityname);//地区
            intent.putExtra("enddate", enddate);//结束日期
            intent.putExtra("month",month);//交易记录
            // Same mapping as the other branch but applied to type, which the bundle comment
            // describes as 1, 2 or 3 already, so those values pass through unchanged.
            if (Utils.isEmpty(type)) {
                intent.putExtra("citytype", "");//下个界面传的地区类型
            } else {
                if(type.equals("sheng")){
                    intent.putExtra("citytype", "1");
                }else if(type.equals("shi")){
                    intent.putExtra("citytype", "2");
                }else if(type.equals("qu")){
                    intent.putExtra("citytype", "3");
                }else{
                    intent.putExtra("citytype", type);
                }
            }
            intent.putExtra("cityid", typename);//下个界面传的地区id
            intent.putExtra("moneytype",moneytype);//回传金额类型
            startActivity(intent);
        }


    }

    @Override
    public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
        // Stored before the dialog opens, because every dialog action and the later reply handlers
        // read the row through currentPos.
        currentPos = position - 1;
        dialog();


        // Returning true consumes the long press.
        return true;
    }

    /**
     * The dialog's width is set to three quarters of the screen width, for example 810 pixels on a
     * 1080-pixel-wide display.
     */
    public void dialog() {// 自定义dialog
        FindPassword dialog = new FindPassword(getActivity());
        dialog.getWindow().setGravity(Gravity.CENTER); // 居中显示
        dialog.show();
        WindowManager.LayoutParams lp = dialog.getWindow().getAttributes();
        DisplayMetrics d = new DisplayMetrics();
        // The display width is read from the host activity's window manager.
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(d);
        lp.width = (int) (d.widthPixels * 0.75);
        dialog.getWindow().setAttributes(lp);// 设置显示的宽度
    }

    @Override
    public void handlerMessage(Message msg) {
        // Once onDestroy has cleared ispay, every message is dropped without touching views.
        if(ispay){
            // The loading dialog is dismissed for every message, whichever request it belongs to.
            DialogFactory.dialogDismiss(getActivity(),dialog);
            switch (msg.what) {
                // 200 and 209 are handled identically: stop the spinner and parse the list reply.
                case 200:
                    swipeRefreshLayout.setRefreshing(false);
                    httpBackInfo(msg.obj.toString());

                    break;
                case 209:
                    swipeRefreshLayout.setRefreshing(false);
                    httpBackInfo(msg.obj.toString());
                    break;
                // On a failed request the current rows stay; the no-data text appears only if
                // nothing was loaded before.
                case 404:
                    swipeRefreshLayout.setRefreshing(false);
                    if (list.size() == 0)
                        noData.setVisibility(View.VISIBLE);
                    DialogFactory.showToast(getActivity(), getResources().getString(R.string.internet_less));
                    break;
                // 202 and 203 do not stop the swipe spinner; they only update the row at
                // currentPos.
                case 202:
                    confirmBackInfo(msg.obj.toString());
                    break;
                case 203:
                    hideBackInfo(msg.obj.toString());
                    break;
                default:
                    break;
            }
        }

    }

    /**
     * 网络请求 隐藏业务员
     */
    private void hideHttp(String isHide) {
        // The dialog field is replaced, so the next handlerMessage dismisses this saving dialog.
        dialog = DialogFactory.loadDialogBlack(getActivity(), getString(R.string.isSaveing));
        params = new RequestParams();
        params.addQueryStringParameter("comid", UserData.CompanyId(getActivity()));
        params.addQueryStringParameter("userid", list.get(currentPos).getId());
        // The request asks for the opposite of the current flag: "1" sends "0", and anything else,
        // including "0" or "2", sends "1".
        if (isHide.equals("1")) {
            params.addQueryStringParameter("ishide", "0");
        } else {
            params.addQueryStringParameter("ishide", "1");
        }
        xhu.xutilsHttp_3("account=YOUR_ACCOUNT&act=Hide_User&", "http://203.0.113.10:6013/tools/SignAPI.ashx?", params);
    }

    /**
     * 提交业务员取消全职
     */
    private void confirmUserHttp(String ID) {
        // Uses xhu from the last list load, so its reply also returns through handlerMessage.
        dialog = DialogFactory.loadDialogBlack(getActivity(), "正在取消...");
        params = new RequestParams();
        params.addQueryStringParameter("companyid", UserData.CompanyId(getActivity()));
        params.addQueryStringParameter("userids", ID);
        params.addQueryStringParameter("type", "8");
        xhu.xutilsHttp_2("account=YOUR_ACCOUNT&act=ResetUser&", "http://203.0.113.10:6013/tools/SignAPI.ashx?", params);
    }


    private void confirmBackInfo(String result) {
        try {
            JSONObject jsonObject = new JSONObject(result);

            String state = jsonObject.getString("state");
            // The server message is shown whether or not the request succeeded.
            DialogFactory.showToast(getActivity(), jsonObject.getString("msg"));

            if (state.equals("false")) {
                return;
            }
            // On success the row at currentPos is removed locally instead of reloading the list.
            list.remove(currentPos);
            adapter.notifyDataSetChanged();
        } catch (JSONException e) {
            System.out.println(e.toString());
        }
    }

    private void hideBackInfo(String result) {
        try {
            JSONObject jsonObject = new JSONObject(result);
            String statu = jsonObject.getString("state");
            DialogFactory.showToast(getActivity(), jsonObject.getString("msg"));
            // On failure the local flag is left as it was.
            if (statu.equals("false")) {

                return;
            }
            // Mirrors the toggle sent by hideHttp, so the row label and the dialog text match the
            // server without a reload.
            if (list.get(currentPos).getIshide().equals("1"))
                list.get(currentPos).setIshide("0");
            else
                list.get(currentPos).setIshide("1");
            adapter.notifyDataSetChanged();
        } catch (JSONException e) {
            System.out.println(e.toString());
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Removing pending messages and clearing ispay together keep late replies from reaching
        // views of a destroyed fragment.
        if (handlerHolder != null) {
            handlerHolder.removeCallbacksAndMessages(null);
        }
        ispay = false;
        if (xhu != null) {
            // Lets the helper finish any request it still has running.
            xhu.httpFinish();
        }
    }


    /**
     * Draws one row per entity: name, amount and a status tag, with extra cost and margin figures
     * when type is "3".
     */
    class Adapter_User extends BaseAdapter {
        private Context context;
        private List<Entity_User> list;
        public Boolean isLongState = false;
        private BitmapUtils bitmap;

        public Adapter_User(
                Context context,
                List<Entity_User> list) {
            this.context = context;
            // Keeps the caller's list reference, so changes made by the fragment show after
            // notifyDataSetChanged.
            this.list = list;
            this.bitmap = new BitmapUtils(context);
            this.bitmap.configDefaultLoadFailedImage(R.drawable.img_head);
            this.bitmap.configDefaultLoadingImage(R.drawable.img_head);
        }

        /**
         * Flips isLongState and redraws every row.
         */
        public void setLongState() {
            if (isLongState)
                isLongState = false;
            else
                isLongState = true;
            notifyDataSetChanged();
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
            // The row position doubles as the id; rows are found again through currentPos, not
            // through this id.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder viewHolder;
            // Rows are inflated only when no recycled view is given; the ViewHolder in the tag
            // avoids repeated findViewById calls.
            if (convertView == null) {
                convertView = LayoutInflater.from(context).inflate(R.layout.adapter_xiaoliang_bysaleman, null);
                viewHolder = new ViewHolder();
                viewHolder.title = (TextView) convertView.findViewById(R.id.text1);
                viewHolder.attach = (TextView) convertView.findViewById(R.id.text2);
                viewHolder.layout = (LinearLayout) convertView.findViewById(R.id.layout);
                viewHolder.text4 = (TextView) convertView.findViewById(R.id.text4);
                viewHolder.text5 = (TextView) convertView.findViewById(R.id.text5);
                viewHolder.img = (ImageView) convertView.findViewById(R.id.img);
                convertView.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) convertView.getTag();
            }
            viewHolder.layout.setVisibility(View.VISIBLE);
            viewHolder.img.setVisibility(View.VISIBLE);
            viewHolder.title.setText(list.get(position).getUsername());

            if(!Utils.isEmpty(type)&&type.equals("3")){
                // getMobile already ends in the unit suffix, so only profit gets "元" appended
                // here.
                viewHolder.text4.setText("营业收入:" + list.get(position).getMobile() +"\n" +
                        "毛利:" +list.get(position).getMaolimoney() + "元"
                );

                viewHolder.text5.setText("营业成本:" + list.get(position).getChengbenmoney() +  "元" + "\n" +
                        "毛利率:" + list.get(position).getMaolilv() + ""
                );
            }else{
                viewHolder.text4.setText(list.get(position).getMobile());
                viewHolder.text5.setVisibility(View.GONE);
            }

            // A left salesperson is tagged as such even when also hidden; the hidden tag shows
            // only for ishide "1" when isleave is not "1".
            if (list.get(position).getIsleave()!=null&&list.get(position).getIsleave().equals("1")) {
                viewHolder.attach.setVisibility(View.VISIBLE);
                viewHolder.attach.setText("(已离职)");
            }else if(list.get(position).getIshide()!=null&&list.get(position).getIshide().equals("1")){
                viewHolder.attach.setVisibility(View.VISIBLE);
                viewHolder.attach.setText("(已隐藏)");
            }
            else {
                viewHolder.attach.setVisibility(View.GONE);
            }
            return convertView;
        }

        private class ViewHolder {
            private TextView title, text4, text5, attach;
            private LinearLayout layout;
            private ImageView img;
        }


    }

    /**
     * Long-press menu with three actions (edit, hide/show or cancel full-time, view products)
     * acting on the row at currentPos.
     */
    class FindPassword extends AlertDialog implements
            android.view.View.OnClickListener {
        private TextView text1, text2,text3;

        public FindPassword(Context context) {
            super(context, R.style.Theme_dialog);
        }

        protected void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            setContentView(R.layout.dialog_photo);
            text1 = (TextView) findViewById(R.id.text1);
            text2 = (TextView) findViewById(R.id.text2);
            text3 = (TextView) findViewById(R.id.text3);
            text1.setOnClickListener(this);
            text2.setOnClickListener(this);
            text3.setOnClickListener(this);
            text3.setVisibility(View.VISIBLE);
            text1.setText("编辑资料");
            // For ywytype "1" the second action toggles visibility and its label follows the row's
            // current flag; otherwise it cancels full-time status.
            if (ywytype.equals("1")) {
                if (list.get(currentPos).getIshide().equals("1"))
                    text2.setText("显示业务员");
                else
                    text2.setText("隐藏业务员");
            }else {
                text2.setText("取消全职业务员");
            }
            text3.setText("查看产品组成");
        }

        public void onClick(View v) {
            Intent intent;
            if (v == text1) {
                // Both edit screens are started through the fragment with different request codes:
                // 1 for the salesperson screen and 0 for the general user screen with isywy set.
                if (ywytype.equals("1")) {
                    intent = new Intent(getActivity(), Activity_User_Data_SalesMan.class);
                    intent.putExtra("id",  list.get(currentPos).getId());
                    intent.putExtra("name",  list.get(currentPos).getUsername());
                    startActivityForResult(intent,  1);
                } else {
                    intent = new Intent(getActivity(), Activity_User_Data.class);
                    intent.putExtra("isywy",  "true");
                    intent.putExtra("id",  list.get(currentPos).getId());
                    intent.putExtra("name",  list.get(currentPos).getUsername());
                    startActivityForResult(intent,  0);
                }

            } else if (v == text2) {
                // Same split as the label: ywytype "1" sends a hide/show request, any other value
                // a cancel request for this salesperson's id.
                if (ywytype.equals("1")) {
                    hideHttp(list.get(currentPos).getIshide());
                }else {
                    confirmUserHttp(list.get(currentPos).getId());
                }
            }else if(v == text3){//查看产品
                // Dialog provides getContext, so the product screen is started from the dialog's
                // context; it receives the salesperson and the current date range.
                intent = new Intent(getContext(), Activity_XiaoLiang_ByYwy_Procuct.class);
                intent.putExtra("customname", list.get(currentPos).getUsername());
                intent.putExtra("startdate", startdate);//开始日期
                intent.putExtra("enddate" , enddate);//结束日期
                intent.putExtra("ywyid", list.get(currentPos).getId());
                startActivity(intent);
            }

            // The dialog closes after any click, including clicks that only started a network
            // request.
            dismiss();

        }

    }

}
