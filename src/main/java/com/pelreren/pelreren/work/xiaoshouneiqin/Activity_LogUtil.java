/*
 * Shows a paged list of log entries for one record, choosing the server action, the query
 * parameters and the row layout from the "src" extra. initDate reads the extras and asks for page
 * 1. getSortListHttp builds the request for the current source, and the reply comes back through
 * handlerHolder into handlerMessage, which passes successful bodies to httpBackInfo. httpBackInfo
 * parses the "data" array, replaces or extends listall, and works out nextPage, which onLoadMore
 * then requests. Pull-to-refresh reloads page 1, and Adapter_Pro_Log reads the same type field to
 * decide which row views to show.
 */
package com.pelreren.pelreren.work.xiaoshouneiqin;

import android.content.Context;
import android.os.Bundle;
import android.os.Message;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lidroid.xutils.http.RequestParams;
import com.pelreren.pelreren.BaseActivity;
import com.pelreren.pelreren.R;
import com.pelreren.pelreren.UserData;
import com.pelreren.pelreren.entity.Entity_Client;
import com.pelreren.pelreren.entity.Entity_User;
import com.pelreren.pelreren.utils.DialogFactory;
import com.pelreren.pelreren.utils.HandlerUtils;
import com.pelreren.pelreren.utils.PullRefreshAndLoadMoreListView;
import com.pelreren.pelreren.utils.Utils;
import com.pelreren.pelreren.utils.XutilsHttpUtil;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 日志列表
 */
public class Activity_LogUtil extends BaseActivity implements  View.OnClickListener, AdapterView.OnItemClickListener, PullRefreshAndLoadMoreListView.OnLoadMoreListener
        , HandlerUtils.OnReceiveMessageListener{
    private TextView titleName;
    private ImageView back;//返回键
    private RequestParams params;//xutils参数
    private PullRefreshAndLoadMoreListView listView;
    private Adapter_Pro_Log adapter;
    private Entity_User entity;
    /**
     * Page number that onLoadMore asks for next. It is set only in httpBackInfo after a successful
     * reply, so it stays 0 until the first page arrives.
     */
    private int nextPage;//请求的页数
    private TextView nodata;//没有数据
    private XutilsHttpUtil xhu = null;
    /**
     * Log source key from the "src" extra; it selects the request branch in getSortListHttp and
     * the row layout in the adapter. It keeps "0" when no extras were passed, which matches no
     * branch, so nothing is requested.
     */
    private String type="0";//日志来源
    /**
     * Copy of type taken in initDate; httpBackInfo uses it to choose a page size of 25 or 15 when
     * working out nextPage.
     */
    private String types="";//判断打印单
    /**
     * Id of the record whose log is shown, from the "id" extra. Each branch sends it under the key
     * its action expects (productid, orderid, tyid and so on), except the sign-in log branch,
     * which sends no id.
     */
    private String id;
    private String name;
    /**
     * Second id, read from the "cid" extra only for "pxskd" and "fahuoguishu"; those branches send
     * it as tyid2 and type2 respectively.
     */
    private String cid;
    /**
     * Rows of the most recent page only; it is replaced on every successful reply.
     */
    private ArrayList<Entity_Client> list=new ArrayList<>();
    /**
     * Every row loaded so far. Page 1 clears it and later pages append to it, and the adapter
     * holds this same list object.
     */
    private ArrayList<Entity_Client> listall = new ArrayList<>();
    private String ywyid = "";
    private String ywyname = "";
    /**
     * Position of the last tapped row, written by onItemClick.
     */
    private int cousspos;//选择的行数
    /**
     * Page of the request in flight. httpBackInfo reads it to decide between replacing and
     * appending rows, so getSortListHttp must set it before sending.
     */
    private int currentPage = 1;
    private LinearLayout layout1;
    private TextView text1;
    /**
     * Built in initDate before the first request and handed to each XutilsHttpUtil so that results
     * reach handlerMessage; onDestroy clears its pending messages.
     */
    private HandlerUtils.HandlerHolder handlerHolder = null;//消息处理
    private SwipeRefreshLayout swipeRefreshLayout;
    private TextView text21;
    private TextView text22;
    /**
     * Cleared in onDestroy so that handlerMessage ignores any reply that arrives after the screen
     * is gone.
     */
    private boolean ispay = true;

    @Override
    protected void setConvertView(Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.activity_batch_receivables, null);
    }

    @Override
    protected void findViewById() {
        back = (ImageView) findViewById(R.id.img_back);
        listView = (PullRefreshAndLoadMoreListView) findViewById(R.id.listView);
        nodata = (TextView) findViewById(R.id.noData);
        text1 = (TextView) findViewById(R.id.text1);
        titleName = (TextView) findViewById(R.id.titleName);
        layout1 = (LinearLayout)findViewById(R.id.layout1);
    }

    @Override
    protected void setListener() {
        back.setOnClickListener(this);
        // The list's own pull-to-refresh is turned off because swipeRefreshLayout handles refresh;
        // the list still handles loading more at the bottom.
        listView.setIsCanRefresh(false);
        listView.setOnLoadMoreListener(this);
        listView.setOnItemClickListener(this);
        swipeRefreshInit();
    }

    private void swipeRefreshInit() {
        swipeRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.swipeLayout);
        swipeRefreshLayout.setColorSchemeResources(R.color.common_blue);
        swipeRefreshLayout.setSize(SwipeRefreshLayout.DEFAULT);
        swipeRefreshLayout.setProgressViewEndTarget(true, 100);

        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // A pull always reloads page 1, which makes httpBackInfo clear listall and build a
                // new adapter.
                getSortListHttp(1);
            }
        });
        listView.setOnScrollListener(new Utils.SwpipeListViewOnScrollListener(swipeRefreshLayout));
    }


    @Override
    protected void initDate() {
        // This must exist before any getSortListHttp call, because each request is given this
        // holder.
        handlerHolder = new HandlerUtils.HandlerHolder(this);
        Bundle bundle = getIntent().getExtras();
        // The loading dialog is created here, and handlerMessage dismisses it on every reply.
        dialog = DialogFactory.loadDialogBlack(this, getResources().getString(R.string.isloading));
        if(bundle!=null) {
            // Without extras no request is made and the list stays empty.
            type=bundle.getString("src");
            types=type;
            id=bundle.getString("id");
            name=bundle.getString("name");
            titleName.setText(name);
            // Each known source loads page 1, and the branches differ only in that two of them
            // also read "cid" first. A source not listed here makes no request.
            if (type.equals("product")) {
                /**
                 * 产品信息
                 */
                getSortListHttp(1);
            } else if (type.equals("user")) {
                //用户信息
                getSortListHttp(1);
            } else if (type.equals("bom")) {
                //Bom信息
                getSortListHttp(1);
            }else if (type.equals("dayin")){
                //打印日志
                getSortListHttp(1);
            }else if (type.equals("dayinpz")){
                //银行流水打印日志
                getSortListHttp(1);
            }else if (type.equals("dayinbx")){
                //报销打印日志
                getSortListHttp(1);
            }else if (type.equals("shangxian")){
                //修改报销费用上限日志
                getSortListHttp(1);
            }else if (type.equals("client")){
                //客户日志
                getSortListHttp(1);
            }else if(type.equals("jianjie")){
                //产品介绍
                getSortListHttp(1);
            }else if(type.equals("product2")){
                //产品日志
                getSortListHttp(1);
            }else if(type.equals("orderds")){
                //电商订单审核日志
                getSortListHttp(1);
            }else if(type.equals("wuliu")){
                //订单物流信息
                getSortListHttp(1);
            }else if(type.equals("zengsong")){
                //赠送发货审核日志
                getSortListHttp(1);
            }else if (type.equals("cgfw")){
                //采购服务日志
                getSortListHttp(1);
            }else if (type.equals("pcg")){
                //采购单日志
                getSortListHttp(1);
            }else if (type.equals("psc")){
                //生产单日志
                getSortListHttp(1);
            }else if (type.equals("pxskd")){
                //收款单日志
                cid = bundle.getString("cid");
                // cid has to be read before the request because this branch sends it as tyid2.
                getSortListHttp(1);
            }else if (type.equals("logAdd")){
                //修改日志
                getSortListHttp(1);
            }else if (type.equals("yunfeiUpdata")){
                //运费修改日志
                getSortListHttp(1);
            }else if (type.equals("qiandaolog")){
                //签到日志
                getSortListHttp(1);
            }else if (type.equals("bankbianji")){
                //银行编辑日志
                getSortListHttp(1);
            }else if (type.equals("wldayin")){
                //物流打印日志
                getSortListHttp(1);
            }else if (type.equals("fahuoguishu")){
                //发货归属日志
                cid = bundle.getString("cid");
                // As with "pxskd", cid is read first because this branch sends it as type2.
                getSortListHttp(1);
            }
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Only the position is recorded; a tap opens nothing.
        cousspos = position;
    }

    @Override
    public void onClick(View v) {
        // The back icon closes the screen. No other view is registered with this listener.
        if(v==back){
            finish();
        }
    }

    /**
     * Handles a 200 body: a JSON object whose "state" of "false" means failure, with a "msg" to
     * show; otherwise its "data" string holds a JSON array of Entity_Client rows. A JSONException
     * is printed and swallowed, which leaves the list and the footer as they were.
     */
    private void httpBackInfo(String result){
        try {
            JSONObject jsonObject = new JSONObject(result);
            if(jsonObject.getString("state").equals("false")){
                DialogFactory.showToast(Activity_LogUtil.this, jsonObject.getString("msg"));
            }else {
                // TypeToken keeps the generic element type so that Gson builds Entity_Client
                // objects and not maps.
                Type listType = new TypeToken<List<Entity_Client>>() {}.getType();
                // A page-1 reply (first load or pull-to-refresh) replaces what was shown; later
                // pages are appended.
                if (currentPage == 1) {
                    listall.clear();
                }
                // Gson returns a new list, so list holds only this page while listall grows.
                list = new Gson().fromJson(jsonObject.getString("data"), listType);
                listall.addAll(list);
                // The empty-state text follows listall, so an empty later page keeps earlier rows
                // on screen. While listall is empty, the load-more flag is left unchanged.
                if (listall.size() == 0) {
                    nodata.setVisibility(View.VISIBLE);
                } else {
                    nodata.setVisibility(View.GONE);
                    // A page shorter than 15 rows is taken as the last one, so loading more is
                    // turned off. For example, 15 rows keep it on and 9 rows turn it off. The
                    // threshold is 15 for every source, including those requested 25 at a time.
                    if (list.size() < 15) {
                        listView.setOnCanLoadMore(false);
                    } else {
                        listView.setOnCanLoadMore(true);
                    }
                }

                // Page 1 builds a new adapter over listall. Later pages only notify, because the
                // existing adapter already holds listall and sees the appended rows.
                if (currentPage == 1) {
                    adapter = new Adapter_Pro_Log(Activity_LogUtil.this, listall);
                    listView.setAdapter(adapter);
                } else {
                    adapter.notifyDataSetChanged();
                }
                // Ends the list's loading-more state whether or not rows came back.
                listView.onLoadMoreComplete();
                // nextPage is the number of pages already loaded, counting a partial page as a
                // whole one, plus one, using the fcount the request sent: 25 for the print and
                // limit logs, 15 otherwise. For example, 30 rows at 15 give ceil(2.0)+1 = 3, 31
                // rows give ceil(2.07)+1 = 4, and 50 rows at 25 give 3.
                if(types.equals("dayinpz") || types.equals("dayin") || types.equals("wldayin") || types.equals("dayinbx") || types.equals("shangxian")){
                    nextPage = (int)Math.ceil((double) listall.size() / (double) 25) + 1;
                }else {
                    nextPage = (int) Math.ceil((double) listall.size() / (double) 15) + 1;
                }
            }
        } catch (JSONException e) {
            System.out.println(e.toString());
        }
    }

    /**
     * Sends one page request for the current type. Every branch sends the page as maxid, the page
     * size as fcount, the company as comid (companyid for the sign-in log), and usually the record
     * id. A type that matches no branch sends nothing.
     */
    private void getSortListHttp(int page){
        currentPage = page;
        // A new helper is created for each request; only the last one is kept for onDestroy to
        // stop.
        xhu = new XutilsHttpUtil(this, handlerHolder);
        params = new RequestParams();
        if(type.equals("product")){
            //产品信息
            params.addQueryStringParameter("productid", id);
            params.addQueryStringParameter("comid", UserData.CompanyId(Activity_LogUtil.this));
            params.addQueryStringParameter("userid", UserData.UserId(Activity_LogUtil.this));
            // maxid carries the page number (1, 2, 3 and so on), not a row id.
            params.addQueryStringParameter("maxid", currentPage + "");
            params.addQueryStringParameter("fcount", "15");
            // The first argument carries the account and act query pieces and the second the
            // endpoint. Every branch uses the same endpoint and changes only act and the
            // parameters.
            xhu.xutilsHttp("account=YOUR_CLIENT_ACCOUNT&act=Find_ProductLog&", "http://203.0.113.10:6013/tools/SignAPI.ashx?", params);
        }else if(type.equals("product2")){
            //产品日志
            params.addQueryStringParameter("productid", id);
            params.addQueryStringParameter("comid", UserData.CompanyId(Activity_LogUtil.this));
            params.addQueryStringParameter("userid", UserData.UserId(Activity_LogUtil.this));
            params.addQueryStringParameter("maxid", currentPage + "");
            params.addQueryStringParameter("fcount", "15");
            // Same action as "product", but with type 2; "jianjie" below uses type 1.
            params.addQueryStringParameter("type", "2");
            xhu.xutilsHttp("account=YOUR_CLIENT_ACCOUNT&act=Find_ProductLog&", "http://203.0.113.10:6013/tools/SignAPI.ashx?", params);
        }else if (type.equals("user")){
            //用户信息
            params.addQueryStringParameter("userid", id);
            params.addQueryStringParameter("comid", UserData.CompanyId(Activity_LogUtil.this));
            params.addQueryStringParameter("maxid", currentPage + "");
            params.addQueryStringParameter("fcount", "15");
            xhu.xutilsHttp("account=YOUR_CLIENT_ACCOUNT&act=Get_UserLog&", "http://203.0.113.10:6013/tools/SignAPI.ashx?", params);
        }else if (type.equals("bom")){
            //Bom信息
            params.addQueryStringParameter("productid", id);
            params.addQueryStringParameter("comid", UserData.CompanyId(Activity_LogUtil.this));
            params.addQueryStringParameter("userid", UserData.UserId(Activity_LogUtil.this));
            params.addQueryStringParameter("maxid", currentPage + "");
            params.addQueryStringParameter("fcount", "15");
            xhu.xutilsHttp("account=YOUR_CLIENT_ACCOUNT&act=getBomlogByProductid&", "http://203.0.113.10:6013/tools/SignAPI.ashx?", params);
        }else if (type.equals("dayin")){
            //打印记录日志
            params.addQueryStringParameter("comid", UserData.CompanyId(Activity_LogUtil.this));
            params.addQueryStringParameter("userid", UserData.UserId(Activity_LogUtil.this));
            params.addQueryStringParameter("orderid", id);
            params.addQueryStringParameter("maxid", currentPage + "");
            // Print logs ask for 25 rows per page, and httpBackInfo divides by 25 for these
            // sources when computing nextPage.
            params.addQueryStringParameter("fcount", "25");
            xhu.xutilsHttp("account=YOUR_CLIENT_ACCOUNT&act=Get_PrintLog&", "http://203.0.113.10:6013/tools/SignAPI.ashx?", params);
        }else if(type.equals("wldayin")){
            //物流打印记录日志
            params.addQueryStringParameter("comid", UserData.CompanyId(Activity_LogUtil.this));
            params.addQueryStringParameter("userid", UserData.UserId(Activity_LogUtil.this));
            params.addQueryStringParameter("sendinfoid", id);
            params.addQueryStringParameter("maxid", currentPage + "");
            params.addQueryStringParameter("fcount", "25");
            xhu.xutilsHttp("account=YOUR_CLIENT_ACCOUNT&act=Get_PrintLog_Sendinfo&", "http://203.0.113.10:6013/tools/SignAPI.ashx?", params);
        }else if (type.equals("dayinpz")){
            //打印凭证日志
            params.addQueryStringParameter("comid", UserData.CompanyId(Activity_LogUtil.this));
            params.addQueryStringParameter("userid", UserData.UserId(Activity_LogUtil.this));
            params.addQueryStringParameter("bankcardinoutid", id);
            params.addQueryStringParameter("maxid", currentPage + "");
            params.addQueryStringParameter("fcount", "25");
            xhu.xutilsHttp("account=YOUR_CLIENT_ACCOUNT&act=Get_PrintLog_BankCardInOut&", "http://203.0.113.10:6013/tools/SignAPI.ashx?", params);
        }else if (type.equals("dayinbx")){
        //打印报销日志
            params.addQueryStringParameter("comid", UserData.CompanyId(Activity_LogUtil.this));
            params.addQueryStringParameter("expenseid", id);
            params.addQueryStringParameter("maxid", currentPage + "");
            params.addQueryStringParameter("fcount", "25");
            xhu.xutilsHttp("account=YOUR_CLIENT_ACCOUNT&act=Get_PrintLog_Expense&", "http://203.0.113.10:6013/tools/SignAPI.ashx?", params);
        }else if (type.equals("shangxian")){
            //修改报销费用上限日志
            params.addQueryStringParameter("comid", UserData.CompanyId(Activity_LogUtil.this));
            params.addQueryStringParameter("typeid", id);
            params.addQueryStringParameter("maxid", currentPage + "");
            params.addQueryStringParameter("fcount", "25");
            xhu.xutilsHttp("account=YOUR_CLIENT_ACCOUNT&act=Get_Expensetypelog&", "http://203.0.113.10:6013/tools/SignAPI.ashx?", params);
        }else if (type.equals("client")){
            //客户日志
            params.addQueryStringParameter("comid", UserData.CompanyId(Activity_LogUtil.this));
            params.addQueryStringParameter("customerid", id);
            params.addQueryStringParameter("maxid", currentPage + "");
            params.addQueryStringParameter("fcount", "15");
            xhu.xutilsHttp("account=YOUR_CLIENT_ACCOUNT&act=Find_CustomerLog&", "http://203.0.113.10:6013/tools/SignAPI.ashx?", params);
        }else if(type.equals("jianjie")){
            //产品介绍
            params.addQueryStringParameter("productid", id);
            params.addQueryStringParameter("comid", UserData.CompanyId(Activity_LogUtil.this));
            params.addQueryStringParameter("userid", UserData.UserId(Activity_LogUtil.this));
            params.addQueryStringParameter("maxid", currentPage + "");
            params.addQueryStringParameter("fcount", "15");
            params.addQueryStringParameter("type", "1");
            xhu.xutilsHttp("account=YOUR_CLIENT_ACCOUNT&act=Find_ProductLog&", "http://203.0.113.10:6013/tools/SignAPI.ashx?", params);
        }else if(type.equals("orderds")){
            //电商订单审核日志
            params.addQueryStringParameter("orderid", id);
            params.addQueryStringParameter("comid", UserData.CompanyId(this));
            params.addQueryStringParameter("userid", UserData.UserId(this));
            params.addQueryStringParameter("maxid", currentPage + "");
            params.addQueryStringParameter("fcount", "15");
            params.addQueryStringParameter("type", "1");
            xhu.xutilsHttp("account=YOUR_CLIENT_ACCOUNT&act=Find_OrderLog&", "http://203.0.113.10:6013/tools/SignAPI.ashx?", params);
        }else if(type.equals("wuliu")){
            //订单物流信息
            params.addQueryStringParameter("orderid", id);
            params.addQueryStringParameter("comid", UserData.CompanyId(this));
            params.addQueryStringParameter("maxid", currentPage + "");
            params.addQueryStringParameter("fcount", "15");
            xhu.xutilsHttp("account=YOUR_CLIENT_ACCOUNT&act=Get_OrderLogistics&", "http://203.0.113.10:6013/tools/SignAPI.ashx?", params);
        }else if(type.equals("zengsong")){
            //赠送发货审核日志
            params.addQueryStringParameter("type", "1");
            params.addQueryStringParameter("type2", id);
            params.addQueryStringParameter("comid", UserData.CompanyId(Activity_LogUtil.this));
            params.addQueryStringParameter("maxid", currentPage + "");
            params.addQueryStringParameter("fcount", "15");
            xhu.xutilsHttp("account=YOUR_CLIENT_ACCOUNT&act=Get_Log&", "http://203.0.113.10:6013/tools/SignAPI.ashx?", params);
        }else if (type.equals("pcg")){
            //采购单列表日志
            params.addQueryStringParameter("type", "4");
            params.addQueryStringParameter("tyid", id);
            params.addQueryStringParameter("comid", UserData.CompanyId(Activity_LogUtil.this));
            params.addQueryStringParameter("maxid", currentPage + "");
            params.addQueryStringParameter("fcount", "15");
            xhu.xutilsHttp("account=YOUR_CLIENT_ACCOUNT&act=Get_Log&", "http://203.0.113.10:6013/tools/SignAPI.ashx?", params);
        }else if (type.equals("psc")){
            //生产单列表日志
            params.addQueryStringParameter("type", "3");
            params.addQueryStringParameter("tyid", id);
            params.addQueryStringParameter("comid", UserData.CompanyId(Activity_LogUtil.this));
            params.addQueryStringParameter("maxid", currentPage + "");
            params.addQueryStringParameter("fcount", "15");
            xhu.xutilsHttp("account=YOUR_CLIENT_ACCOUNT&act=Get_Log&", "http://203.0.113.10:6013/tools/SignAPI.ashx?", params);
        }else if (type.equals("cgfw")){
            //采购服务日志
            params.addQueryStringParameter("type", "5");
            params.addQueryStringParameter("tyid", id);
            params.addQueryStringParameter("comid", UserData.CompanyId(Activity_LogUtil.this));
            params.addQueryStringParameter("maxid", currentPage + "");
            params.addQueryStringParameter("fcount", "15");
            xhu.xutilsHttp("account=YOUR_CLIENT_ACCOUNT&act=Get_Log&", "http://203.0.113.10:6013/tools/SignAPI.ashx?", params);
        }else if (type.equals("pxskd")){
            //收款单列表日志
            params.addQueryStringParameter("type", "2");
            params.addQueryStringParameter("tyid", id);
            // Second id from the "cid" extra, which initDate reads only for this source and
            // "fahuoguishu".
            params.addQueryStringParameter("tyid2", cid);
            params.addQueryStringParameter("comid", UserData.CompanyId(Activity_LogUtil.this));
            params.addQueryStringParameter("maxid", currentPage + "");
            params.addQueryStringParameter("fcount", "15");
            xhu.xutilsHttp("account=YOUR_CLIENT_ACCOUNT&act=Get_Log&", "http://203.0.113.10:6013/tools/SignAPI.ashx?", params);
        }else if (type.equals("logAdd")){
            //修改日志
            params.addQueryStringParameter("type", "6");
            params.addQueryStringParameter("tyid", id);
            params.addQueryStringParameter("comid", UserData.CompanyId(Activity_LogUtil.this));
            params.addQueryStringParameter("maxid", currentPage + "");
            params.addQueryStringParameter("fcount", "15");
            xhu.xutilsHttp("account=YOUR_CLIENT_ACCOUNT&act=Get_Log&", "http://203.0.113.10:6013/tools/SignAPI.ashx?", params);
        }else if (type.equals("yunfeiUpdata")){
            //运费修改
            params.addQueryStringParameter("type", "7");
            params.addQueryStringParameter("tyid", id);
            params.addQueryStringParameter("comid", UserData.CompanyId(Activity_LogUtil.this));
            params.addQueryStringParameter("maxid", currentPage + "");
            params.addQueryStringParameter("fcount", "15");
            xhu.xutilsHttp("account=YOUR_CLIENT_ACCOUNT&act=Get_Log&", "http://203.0.113.10:6013/tools/SignAPI.ashx?", params);
        }else if (type.equals("bankbianji")){
            //银行编辑日志
            params.addQueryStringParameter("bankcardid", id);
            params.addQueryStringParameter("comid", UserData.CompanyId(Activity_LogUtil.this));
            params.addQueryStringParameter("maxid", currentPage + "");
            params.addQueryStringParameter("fcount", "15");
            xhu.xutilsHttp("account=YOUR_CLIENT_ACCOUNT&act=Get_Bankcard_Editlog&", "http://203.0.113.10:6013/tools/SignAPI.ashx?", params);
        }else if (type.equals("qiandaolog")){
            //签到日志
            params.addQueryStringParameter("companyid", UserData.CompanyId(Activity_LogUtil.this));
            params.addQueryStringParameter("maxid", currentPage + "");
            params.addQueryStringParameter("fcount", "15");
            xhu.xutilsHttp("account=YOUR_CLIENT_ACCOUNT&act=GetTimesLog&", "http://203.0.113.10:6013/tools/SignAPI.ashx?", params);
        }else if(type.equals("fahuoguishu")){
            //发货归属日志
            params.addQueryStringParameter("type", "8");
            params.addQueryStringParameter("tyid", id);
            // cid from the extra, sent as type2 alongside tyid.
            params.addQueryStringParameter("type2", cid);
            params.addQueryStringParameter("comid", UserData.CompanyId(Activity_LogUtil.this));
            params.addQueryStringParameter("maxid", currentPage + "");
            params.addQueryStringParameter("fcount", "15");
            xhu.xutilsHttp("account=YOUR_CLIENT_ACCOUNT&act=Get_Log&", "http://203.0.113.10:6013/tools/SignAPI.ashx?", params);
        }
    }

    /**
     * Receives request results through handlerHolder. The dialog and the swipe spinner are stopped
     * for every message whatever its code, and codes other than 200, 202 and 404 do nothing more.
     */
    @Override
    public void handlerMessage(Message msg) {
        if(ispay) {
            DialogFactory.dialogDismiss(this, dialog);
            swipeRefreshLayout.setRefreshing(false);
            switch (msg.what) {
                case 200:
                    // msg.obj carries the response body; toString gives the text that httpBackInfo
                    // parses.
                    httpBackInfo(msg.obj.toString());
                    break;
                case 202:
                    // For 202, the only effect is stopping the dialog and spinner above.
                    break;
                case 404:
                    listView.onLoadMoreComplete();
                    // Load more is switched back on so the user can retry from the bottom of the
                    // list.
                    listView.setOnCanLoadMore(true);
                    // list holds the last page received. Before any successful reply it is the
                    // empty initial list, so the empty-state text appears.
                    if (list.size() == 0) {
                        nodata.setVisibility(View.VISIBLE);
                    }
                    DialogFactory.showToast(Activity_LogUtil.this, getResources().getString(R.string.internet_less));
                    break;
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Queued replies are dropped first, and ispay below also guards any that still get
        // through.
        if (handlerHolder != null) {
            handlerHolder.removeCallbacksAndMessages(null);
        }
        ispay = false;
        if (xhu != null) {
            // Only the most recent request's helper is stopped, because xhu is replaced on each
            // call.
            xhu.httpFinish();
        }
    }

    /**
     * Row adapter over listall. As an inner class it reads the activity's type field, which does
     * not change after initDate, so every row takes the same branch and the visibility set on a
     * recycled row stays consistent.
     */
    class Adapter_Pro_Log extends BaseAdapter{
        private Context context;
        /**
         * The same list object the activity appends to, so notifyDataSetChanged shows new pages
         * without a new adapter.
         */
        private List<Entity_Client> list;

        public Adapter_Pro_Log(Context context, List<Entity_Client> list){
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
            // The position doubles as the id.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder = null;
            // Child views are inflated and looked up only for a new row; recycled rows reuse the
            // holder stored as the tag.
            if(convertView == null){
                convertView = LayoutInflater.from(context).inflate(R.layout.adapter_pro_log, null);
                holder = new ViewHolder();
                holder.audit_people = (TextView)convertView.findViewById(R.id.audit_people);
                holder.audit_count = (TextView)convertView.findViewById(R.id.audit_count);
                holder.audit_time = (TextView)convertView.findViewById(R.id.audit_time);
                holder.text1 = (TextView)convertView.findViewById(R.id.text1);
                holder.text2 = (TextView)convertView.findViewById(R.id.text2);
                holder.text3 = (TextView)convertView.findViewById(R.id.text3);
                holder.audit_content = (TextView)convertView.findViewById(R.id.audit_content);
                holder.layout1 = (LinearLayout)convertView.findViewById(R.id.layout1);
                holder.layout = (LinearLayout)convertView.findViewById(R.id.layout);
                holder.layout2 = (LinearLayout)convertView.findViewById(R.id.layout2);
                holder.layout2 = (LinearLayout)convertView.findViewById(R.id.layout2);
                holder.layout6 = (LinearLayout)convertView.findViewById(R.id.layout6);
                holder.layout5 = (LinearLayout)convertView.findViewById(R.id.layout5);
                holder.text3 = (TextView)convertView.findViewById(R.id.text3);
                holder.text4 = (TextView)convertView.findViewById(R.id.text4);
                convertView.setTag(holder);
            }else{
                holder = (ViewHolder)convertView.getTag();
            }
            // Print logs show only the content, in text4 inside layout6, and hide layout5.
            // "shangxian" is not in this group and goes through the general branch below.
            if(type.equals("dayin") || type.equals("dayinpz") || type.equals("wldayin") || type.equals("dayinbx")){
                holder.layout5.setVisibility(View.GONE);
                holder.layout6.setVisibility(View.VISIBLE);
                holder.text4.setText(list.get(position).getContent());
            }else {
                holder.audit_content.setText(list.get(position).getContent());
                // Shows the edit count inside the label, so allcount 3 gives "第3次编辑".
                holder.audit_count.setText("第" + list.get(position).getAllcount() + "次编辑");
                // Client rows hide each of the checker, state and date groups when that field is
                // empty.
                if (type.equals("client")) {
                    if (Utils.isEmpty(list.get(position).getCheckname())) {
                        holder.layout.setVisibility(View.GONE);
                    } else {
                        holder.layout.setVisibility(View.VISIBLE);
                        holder.text1.setText(list.get(position).getCheckname());
                    }
                    if (Utils.isEmpty(list.get(position).getCheckstate())) {
                        holder.layout1.setVisibility(View.GONE);
                    } else {
                        holder.layout1.setVisibility(View.VISIBLE);
                        // Check-state codes "0", "1" and "2" map to the pending, approved and
                        // rejected labels.
                        if(list.get(position).getCheckstate().equals("0")){
                            holder.text2.setText("待审核");
                        }else if (list.get(position).getCheckstate().equals("1")){
                            holder.text2.setText("已审核");
                        }if (list.get(position).getCheckstate().equals("2")){
                            holder.text2.setText("已驳回");
                        }
                    }
                    if (Utils.isEmpty(list.get(position).getCreatedate())) {
                        holder.layout2.setVisibility(View.GONE);
                    } else {
                        holder.layout2.setVisibility(View.VISIBLE);
                        holder.text3.setText(list.get(position).getCreatedate());
                    }
                    holder.audit_time.setText(list.get(position).getCreatedate());
                    holder.audit_people.setText(list.get(position).getCreateusername());
                } else {
                    // For other sources, the state group shows only when logstate is present. The
                    // checker and check-date groups appear together, and only when checkdate is
                    // non-empty.
                    if (list.get(position).getLogstate() != null) {
                        holder.layout1.setVisibility(View.VISIBLE);
                        holder.text2.setText(list.get(position).getLogstate());
                    } else {
                        holder.layout1.setVisibility(View.GONE);
                    }
                    if (list.get(position).getCheckdate() != null && !Utils.isEmpty(list.get(position).getCheckdate())) {
                        holder.layout.setVisibility(View.VISIBLE);
                        holder.layout2.setVisibility(View.VISIBLE);
                        // Order audit rows take the checker name from checkusername; the other
                        // sources use checkname.
                        if (type.equals("orderds")) {
                            holder.text1.setText(list.get(position).getCheckusername());
                        } else {
                            holder.text1.setText(list.get(position).getCheckname());
                        }
                        holder.text3.setText(list.get(position).getCheckdate());
                    } else {
                        holder.layout.setVisibility(View.GONE);
                        holder.layout2.setVisibility(View.GONE);
                    }
                    holder.audit_time.setText(list.get(position).getCreatedate());
                    // The operator name comes from a different getter per source (username,
                    // createname or createusername), and many sources also hide the edit count.
                    if (type.equals("product")) {
                        holder.audit_people.setText(list.get(position).getUsername());
                    } else if (type.equals("orderds")) {
                        holder.audit_count.setVisibility(View.GONE);
                        holder.audit_people.setText(list.get(position).getUsername());
                    } else if (type.equals("jianjie")) {
                        holder.audit_people.setText(list.get(position).getUsername());
                    } else if (type.equals("user")) {
                        holder.audit_people.setText(list.get(position).getCreatename());
                    } else if (type.equals("bom")) {
                        holder.audit_people.setText(list.get(position).getCreatename());
                    } else if (type.equals("shangxian")) {
                        holder.audit_people.setText(list.get(position).getCreatename());
                    } else if (type.equals("wuliu")) {
                        holder.audit_people.setText(list.get(position).getCreatename());
                        holder.audit_count.setVisibility(View.GONE);
                    } else if (type.equals("zengsong") || type.equals("yunfeiUpdata") || type.equals("fahuoguishu")){
                        holder.audit_people.setText(list.get(position).getCreatename());
                        holder.audit_count.setVisibility(View.GONE);
                    } else if (type.equals("logAdd")){
                        holder.audit_people.setText(list.get(position).getCreateusername());
                        holder.audit_count.setVisibility(View.GONE);
                    } else if (type.equals("qiandaolog")){
                        holder.audit_people.setText(list.get(position).getCreatename());
                        holder.audit_count.setVisibility(View.GONE);
                    } else if (type.equals("bankbianji")){
                        holder.audit_people.setText(list.get(position).getCreatename());
                        holder.audit_count.setVisibility(View.GONE);
                    } else if (type.equals("cgfw") || type.equals("pcg") || type.equals("psc") || type.equals("pxskd")){
                        holder.audit_people.setText(list.get(position).getCreatename());
                        holder.audit_count.setVisibility(View.GONE);
                        // These four sources also show the bak field in grey in text4, after a
                        // summary prefix.
                        holder.layout6.setVisibility(View.VISIBLE);
                        holder.text4.setTextColor(getResources().getColor(R.color.grey_text));
                        holder.text4.setText("摘要:" + list.get(position).getBak());
                    }
                }
            }
            return convertView;
        }

        /**
         * Caches a row's child views so that getView skips the lookups on recycled rows.
         */
        class ViewHolder{
            TextView audit_people;//操作人
            TextView audit_count;//编辑次数
            TextView audit_time;//编辑时间
            TextView audit_content;//内容
            TextView text1;//审核人
            TextView text2;//状态
            TextView text3;//审核时间
            LinearLayout layout;
            LinearLayout layout1;
            LinearLayout layout2;
            LinearLayout layout5;
            LinearLayout layout6;
            TextView text4;//摘要
        }
    }

    @Override
    public void onLoadMore() {
        // Requests the page computed by the last successful httpBackInfo; before that, nextPage is
        // still 0.
        getSortListHttp(nextPage);
    }
}
