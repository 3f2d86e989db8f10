/*
 * Shows one person's loan ledger as a paged, pull-to-refresh list fetched over HTTP, fifteen
 * entries per page. getSortListHttp starts a request for a given page and finishes any earlier
 * XutilsHttpUtil first. The reply reaches handlerMessage through handlerHolder, and successful
 * bodies go to httpBackInfo for parsing. httpBackInfo replaces the shared list on page 1 and
 * appends to it on later pages, then computes nextPage, which onLoadMore requests when the list
 * view asks for more. The inner adapter renders each entry, choosing labels from the entry's type
 * code and from the type extra the screen was opened with.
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
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lidroid.xutils.http.RequestParams;
import com.pelreren.pelreren.BaseActivity;
import com.pelreren.pelreren.R;
import com.pelreren.pelreren.UserData;
import com.pelreren.pelreren.entity.Entity_Cashier;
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
 *
 * description: 员工借款对账单
 */
public class Activity_JieKuan_DuiZhangDan extends BaseActivity
        implements View.OnClickListener, AdapterView.OnItemClickListener, PullRefreshAndLoadMoreListView.OnLoadMoreListener, HandlerUtils.OnReceiveMessageListener
{
    private ImageView back, imgAdd, imgSearch;
    private TextView titleName, tableTitle, text1, text2, text3, search, nodata;
    private LinearLayout searchLayout;
    private LinearLayout titleLayout;
    private EditText searchEdit;
    private ImageView editDel;
    /**
     * typeid starts as "" and is reset to "" when the "type" extra is empty, and the adapter calls
     * typeid.equals("2") on every row; "2" switches rows to payable wording, any other value to
     * receivable wording.
     */
    private String userid, name, typeid = "";

    private PullRefreshAndLoadMoreListView listView;
    private SwipeRefreshLayout swipeRefreshLayout;
    private Adapter_Cashier_YingShou_Client adapter;

    private int currentpos;

    private RequestParams params;
    /**
     * currentPage is the page of the latest request, which httpBackInfo reads to decide between
     * replacing and appending; nextPage is the page onLoadMore asks for next.
     */
    private int currentPage = 1, nextPage;
    private String ftype = "0";
    private String logistics = "", orderid="",ywyname,ywyid;
    private XutilsHttpUtil xhu = null;
    /**
     * listTemp holds only the batch from the latest reply and is used to judge whether more pages
     * exist; list accumulates every page and is the same object the adapter reads, so it must be
     * cleared and appended to, never reassigned, or the adapter would keep showing the old list.
     */
    private ArrayList<Entity_Cashier.Entity_TiChengChaJia> listTemp = new ArrayList<>();
    private ArrayList<Entity_Cashier.Entity_TiChengChaJia> list = new ArrayList<>();

    /**
     * Created in initDate and handed to every XutilsHttpUtil, so it must exist before the first
     * request.
     */
    private HandlerUtils.HandlerHolder handlerHolder = null;
    /**
     * Stays true while the activity lives; onDestroy clears it so handlerMessage drops anything
     * that arrives afterwards.
     */
    private boolean ispay = true;

    @Override
    protected void setConvertView(Bundle savedInstanceState) {
        // The root view is kept in the inherited view field, which findViewById below searches for
        // most widgets.
        view = inflater.inflate(R.layout.activity_cashier_wuliu_yskinfo, null);
    }

    @Override
    protected void findViewById() {
        back = findViewById(R.id.img_back);
        titleName = (TextView) view.findViewById(R.id.titleName);
        listView = (PullRefreshAndLoadMoreListView) findViewById(R.id.listView);
        nodata = (TextView) findViewById(R.id.noData);
        searchLayout = (LinearLayout) view.findViewById(R.id.searchLayout);
        titleLayout = (LinearLayout) view.findViewById(R.id.titleLayout);
        editDel = (ImageView) view.findViewById(R.id.searchDel);
        searchEdit = (EditText) view.findViewById(R.id.searchEdit);
        imgAdd = (ImageView) findViewById(R.id.img_add);
        imgSearch = (ImageView) findViewById(R.id.imgSearch);
        tableTitle = (TextView) view.findViewById(R.id.tableTitle);
        text1 = (TextView) view.findViewById(R.id.text1);
        text2 = (TextView) view.findViewById(R.id.text2);
        text3 = (TextView) view.findViewById(R.id.text3);
        search = (TextView) view.findViewById(R.id.search);

        // Add and search icons are hidden on this screen, though setListener still registers their
        // click listeners.
        imgAdd.setVisibility(View.GONE);
        imgSearch.setVisibility(View.GONE);
    }

    @Override
    protected void setListener() {
        imgAdd.setOnClickListener(this);
        imgSearch.setOnClickListener(this);
        editDel.setOnClickListener(this);
        text1.setOnClickListener(this);
        text2.setOnClickListener(this);
        text3.setOnClickListener(this);
        back.setOnClickListener(this);
        search.setOnClickListener(this);
        // The list view's own pull-to-refresh is turned off because the surrounding
        // SwipeRefreshLayout handles pulls; the list view only supplies load-more.
        listView.setIsCanRefresh(false);
        listView.setOnLoadMoreListener(this);
        listView.setOnItemClickListener(this);
        swipeRefreshInit();
    }

    //下拉刷新初始化
    private void swipeRefreshInit() {
        swipeRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.swipeLayout);
        //设置下拉进度的颜色
        swipeRefreshLayout.setColorSchemeResources(R.color.common_blue);
        //设置下拉进度的大小
        swipeRefreshLayout.setSize(SwipeRefreshLayout.DEFAULT);
        //设置下拉进度的结束位置
        swipeRefreshLayout.setProgressViewEndTarget(true, 100);
        //显示刷新小圆圈
        swipeRefreshLayout.post(new Runnable() {
            @Override
            public void run() {
                swipeRefreshLayout.setRefreshing(true);
            }
        });
        //下拉刷新事件回调
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // A pull always reloads from page 1, which clears list in httpBackInfo and builds
                // a new adapter.
                getSortListHttp(1);
            }
        });
        listView.setOnScrollListener(new Utils.SwpipeListViewOnScrollListener(swipeRefreshLayout));

    }

    @Override
    protected void initDate() {
        handlerHolder = new HandlerUtils.HandlerHolder(Activity_JieKuan_DuiZhangDan.this);
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            userid = bundle.getString("userid");
            name = bundle.getString("name");
            // When no extras are passed, userid and name stay null and typeid keeps its initial
            // "".
            titleName.setText(name);
            typeid = bundle.getString("type");
            if (Utils.isEmpty(typeid)) {
                typeid = "";
            }
        }
        // First load, covered by the spinner posted in swipeRefreshInit.
        getSortListHttp(1);
    }

    /*********************************************
     * http请求
     *****************************************/
    private void getSortListHttp(int maxid) {
        // maxid is a page number, not an id; storing it in currentPage tells httpBackInfo whether
        // to replace or append. The previous XutilsHttpUtil is finished before a new one is made,
        // so only one is held at a time.
        currentPage = maxid;
        if (xhu != null) {
            xhu.httpFinish();
        }
        xhu = new XutilsHttpUtil(Activity_JieKuan_DuiZhangDan.this, handlerHolder);
        params = new RequestParams();
        params.addQueryStringParameter("comid", UserData.CompanyId(Activity_JieKuan_DuiZhangDan.this));
        params.addQueryStringParameter("userid", userid);
        params.addQueryStringParameter("maxid", currentPage + "");
        // This page size of 15 must match the 15 in httpBackInfo's load-more check and in its
        // nextPage calculation; changing one alone breaks paging.
        params.addQueryStringParameter("fcount", 15 + "");
        // type is sent as typeid, which is "" when no type extra was given.
        params.addQueryStringParameter("type", typeid);
        // The first argument carries the account and action query pair, the second the endpoint;
        // the reply reaches handlerMessage through handlerHolder.
        xhu.xutilsHttp("account=PINDAN_MOBILE_CLIENT&act=Get_UserJiekuanLog&", "http://203.0.113.10:6013/tools/SignAPI.ashx?", params);
    }

    /*********************************************
     * 解析json
     *******************************************/
    private void httpBackInfo(String value) {
        try {
            JSONObject jo = new JSONObject(value);
            // A "state" of "false" means the server refused; its msg is shown and list is left
            // unchanged, but onLoadMoreComplete still runs so the load-more footer stops. A
            // missing "state" key throws and is handled in the catch below.
            if (jo.getString("state").equals("false")) {     //失败
                DialogFactory.showToast(Activity_JieKuan_DuiZhangDan.this, jo.getString("msg"));
                listView.onLoadMoreComplete();
                return;
            }
            // Page 1 means a fresh load, so earlier pages are dropped before the new batch is
            // added.
            if (currentPage == 1) {
                list.clear();
            }
            Type type = new TypeToken<List<Entity_Cashier.Entity_TiChengChaJia>>() {
            }.getType();
            // Gson fills listTemp from the "data" string; a missing "data" key throws
            // JSONException and lands in the catch below.
            listTemp = new Gson().fromJson(jo.getString("data"), type);
            list.addAll(listTemp);
            // When nothing has been loaded at all, only the empty notice changes and the load-more
            // setting is left as it was.
            if (list.size() == 0) {
                nodata.setVisibility(View.VISIBLE);
            } else {
                nodata.setVisibility(View.GONE);
                // A short batch means no further pages: 15 rows keeps load-more on, 9 turns it
                // off. An exactly full final page leaves it on, and the next load returns an empty
                // batch, which then turns it off.
                if (listTemp.size() < 15) {   //不足15条时不能再加载更多
                    listView.setOnCanLoadMore(false);
                } else {
                    listView.setOnCanLoadMore(true);
                }
            }
            if (currentPage == 1) {
                // Page 1 gets a new adapter wrapping list; later pages only notify, because the
                // existing adapter already reads the same list object that addAll just grew.
                adapter = new Adapter_Cashier_YingShou_Client(Activity_JieKuan_DuiZhangDan.this, list);
                listView.setAdapter(adapter);
            } else {
                adapter.notifyDataSetChanged();
            }

            listView.onLoadMoreComplete();
            // The next page is derived from how many rows are held, not from currentPage plus one:
            // with 30 rows, 30 / 15.0 = 2.0, ceil 2, nextPage 3; with 37 rows, ceil(2.47) = 3,
            // nextPage 4. Dividing by 15.0 keeps the fraction that integer division would drop.
            double ttps = list.size() / 15.0;
            nextPage = (int) Math.ceil(ttps) + 1;

        } catch (JSONException ex) {
            System.out.println(ex.toString());
            listView.onLoadMoreComplete();
            if (list.size() == 0) {
                nodata.setVisibility(View.VISIBLE);
            }
            DialogFactory.showToast(Activity_JieKuan_DuiZhangDan.this, "数据解析失败");
        }
    }

    /**
     * Called by the list view when it wants more rows; requests the page computed in httpBackInfo.
     */
    public void onLoadMore() {
        getSortListHttp(nextPage);
    }

    @Override
    public void onClick(View v) {
        if (v == back) {
            finish();
        } else if (v == imgSearch) {
            // Closing the search bar clears its text, hides the keyboard and reloads page 1 behind
            // a loading dialog, which handlerMessage dismisses on a 200 or 404 reply.
            if (searchLayout.getVisibility() == View.VISIBLE) {  //点击隐藏
                searchLayout.setVisibility(View.GONE);
                searchEdit.setText("");
                Utils.hideInput(Activity_JieKuan_DuiZhangDan.this, v);
                dialog = DialogFactory.loadDialogBlack(Activity_JieKuan_DuiZhangDan.this, getResources().getString(R.string.isloading));
                getSortListHttp(1);
            } else {
                // Opening only shows and focuses the bar; no request is sent until the search
                // button is pressed.
                searchEdit.setHint("请输入收货人、订单号、物流单号");
                Utils.toggleInput(Activity_JieKuan_DuiZhangDan.this);
                searchLayout.setVisibility(View.VISIBLE);
                searchEdit.requestFocus();
            }
        } else if (v == editDel) {
            searchEdit.setText("");
        } else if (v == imgAdd) {

        } else if (v == search) {
            // The search button reloads only while the bar is open, and builds the request from
            // the same fields as any other page-1 load.
            if (searchLayout.getVisibility() == View.VISIBLE) {
                dialog = DialogFactory.loadDialogBlack(Activity_JieKuan_DuiZhangDan.this, getResources().getString(R.string.isloading));
                getSortListHttp(1);
            }

        }
    }


    /************************************
     * listview的条目点击事件
     ********************************/
    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
        currentpos = i - 1;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Returning without data is treated as cancelled and nothing is forwarded.
        if (data == null) {
            return;
        }
        // For request code 5 the child's "pinjie" and "data" extras are passed on to this
        // activity's caller with result code 5, together with this activity's ywyid and ywyname
        // fields, and this screen then closes.
        if (requestCode == 5) {
            Intent it = new Intent();
            it.putExtra("ywyid", ywyid);
            it.putExtra("ywyname", ywyname);
            it.putExtra("pinjie", data.getStringExtra("pinjie"));
            it.putExtra("data", data.getSerializableExtra("data"));
            setResult(5, it);
            finish();
        }
    }

    @Override
    public void handlerMessage(Message msg) {
        // Replies arriving after onDestroy are ignored here, so views of a finished activity are
        // not touched.
        if (ispay) {
            // Every reply, success or not, stops the pull-to-refresh spinner.
            swipeRefreshLayout.setRefreshing(false);
            switch (msg.what) {
                case 200:           //成功
                    // dialog is the inherited loading dialog opened in onClick; it is dismissed
                    // before parsing so it closes even when parsing fails.
                    DialogFactory.dialogDismiss(Activity_JieKuan_DuiZhangDan.this, dialog);
                    httpBackInfo(msg.obj.toString());

                    break;
                case 404:           //无网络
                    DialogFactory.dialogDismiss(Activity_JieKuan_DuiZhangDan.this, dialog);
                    // On a network failure the existing rows stay, and the empty notice appears
                    // only when there are none.
                    if (list.size() == 0) {
                        nodata.setVisibility(View.VISIBLE);
                    }
                    DialogFactory.showToast(Activity_JieKuan_DuiZhangDan.this, getResources().getString(R.string.internet_less));
                    listView.onLoadMoreComplete();
                    break;
                // A 202 reply does nothing beyond stopping the spinner above.
                case 202:

                    break;
                default:
                    break;
            }
        }

    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pending messages are removed, ispay is cleared and the running request finished, so no
        // reply is handled after destruction.
        if(handlerHolder!=null){
            handlerHolder.removeCallbacksAndMessages(null);
        }
        ispay=false;
        if(xhu!=null){
            xhu.httpFinish();
        }
    }


    /**
     * Reads the activity's list by reference and also uses the outer typeid and getResources, so
     * it depends on being an inner class of this activity.
     */
    public class Adapter_Cashier_YingShou_Client extends BaseAdapter {
        private Context context;
        private List<Entity_Cashier.Entity_TiChengChaJia> list;

        public Adapter_Cashier_YingShou_Client(Context context, List<Entity_Cashier.Entity_TiChengChaJia> list) {
            this.context = context;
            this.list = list;
        }

        public int getCount() {
            return list.size();
        }

        public Object getItem(int position) {
            return list.get(position);
        }

        public long getItemId(int position) {
            // Row ids are just positions.
            return position;
        }

        public View getView(final int position, View convertView, ViewGroup parent) {
            ViewHolder holder = null;
            // Rows are recycled through ViewHolder, so fields that only some branches change are
            // reset on every pass before the type-specific branches run.
            if (convertView == null) {
                convertView = LayoutInflater.from(context).inflate(R.layout.adapter_bank_flowing, null);
                holder = new ViewHolder();
                holder.text1 = (TextView) convertView.findViewById(R.id.text1);
                holder.text2 = (TextView) convertView.findViewById(R.id.text2);
                holder.text3 = (TextView) convertView.findViewById(R.id.text3);
                holder.text4 = (TextView) convertView.findViewById(R.id.text4);
                holder.text5 = (TextView) convertView.findViewById(R.id.text5);
                holder.text6 = (TextView) convertView.findViewById(R.id.text6);
                holder.text7 = (TextView) convertView.findViewById(R.id.text7);
                holder.text8 = (TextView) convertView.findViewById(R.id.text8);
                holder.text9 = (TextView) convertView.findViewById(R.id.text9);
                holder.text10 = (TextView) convertView.findViewById(R.id.text10);
                holder.text13 = (TextView) convertView.findViewById(R.id.text13);
                holder.text14 = (TextView) convertView.findViewById(R.id.text14);
                holder.layout5 = (LinearLayout) convertView.findViewById(R.id.layout5);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            holder.text1.setText(list.get(position).getCreatedate());

            // text4 shows the balance carried with the entry: typeid "2" uses getAftermoney_dzf
            // with payable wording, anything else uses getAftermoney with receivable wording.
            if(typeid.equals("2")){
                holder.text4.setText("员工借款待付款余额:" + list.get(position).getAftermoney_dzf() + "元");
            }else{
                holder.text4.setText("员工借款应收款余额:" + list.get(position).getAftermoney() + "元");
            }
            holder.text2.setTextColor(getResources().getColor(R.color.text_blue));
            holder.text3.setTextColor(getResources().getColor(R.color.black_light));
            holder.text4.setTextColor(getResources().getColor(R.color.black_light));
            // text7 defaults to the remark and text8 to text10 are hidden on every pass, since a
            // recycled row may still show payment details from a type 1 or 2 entry.
            holder.text7.setVisibility(View.VISIBLE);
            holder.text7.setText("备注:" + list.get(position).getBak());
            holder.text8.setVisibility(View.GONE);
            holder.text9.setVisibility(View.GONE);
            holder.text10.setVisibility(View.GONE);
            // For type codes 1 and 2 outside typeid "2", text7 is overwritten with the payment
            // method and text8 to text10 show the payment account, voucher number and binding
            // number.
            if (list.get(position).getType().equals("1")) {   //还款
                if(typeid.equals("2")){
                    holder.text3.setText("本期付款减少借款待付款:" + list.get(position).getMoney() + "元");
                }else{
                    holder.text3.setText("员工借款减少应收款:" + list.get(position).getMoney() + "元");
                    holder.text7.setText("支付方式:" + list.get(position).getReceipttype());
                    holder.text8.setText("支付账号:" + list.get(position).getAccountname());
                    holder.text9.setText("凭证号:" + list.get(position).getPrintnum());
                    holder.text10.setText("装订号:" + list.get(position).getZhuangdingcount());
                    holder.text8.setVisibility(View.VISIBLE);
                    holder.text9.setVisibility(View.VISIBLE);
                    holder.text10.setVisibility(View.VISIBLE);
                }
                holder.text2.setText("还款");
                holder.text5.setText("付款人:" + list.get(position).getCreatename());
                holder.text6.setText("借款人:" + list.get(position).getUsername());

            } else if (list.get(position).getType().equals("2")) {  //支付
                if(typeid.equals("2")){
                    holder.text3.setText("本期减少借款待付款:" + list.get(position).getMoney() + "元");
                }else{
                    holder.text3.setText("员工借款增加应收款:" + list.get(position).getMoney() + "元");
                    holder.text7.setText("支付方式:" + list.get(position).getReceipttype());
                    holder.text8.setText("支付账号:" + list.get(position).getAccountname());
                    holder.text9.setText("凭证号:" + list.get(position).getPrintnum());
                    holder.text10.setText("装订号:" + list.get(position).getZhuangdingcount());
                    holder.text8.setVisibility(View.VISIBLE);
                    holder.text9.setVisibility(View.VISIBLE);
                    holder.text10.setVisibility(View.VISIBLE);
                }
                holder.text2.setText("支付");
                holder.text5.setText("支付人:" + list.get(position).getCreatename());
                holder.text6.setText("借款人:" + list.get(position).getUsername());
            }else if (list.get(position).getType().equals("3")) { //冲正
                if(typeid.equals("2")){
                    holder.text3.setText("本期冲正增加借款待付款:" + list.get(position).getMoney() + "元");
                }else {
                    holder.text3.setText("员工借款冲正减少应收款:" + list.get(position).getMoney() + "元");
                }

                holder.text2.setText("冲正");
                holder.text5.setText("冲正人:" + list.get(position).getCreatename());
                holder.text6.setText("借款人:" + list.get(position).getUsername());
            } else if (list.get(position).getType().equals("4")) {  //领导审核
                if(typeid.equals("2")){
                    holder.text3.setText("本期增加借款待付款:" + list.get(position).getMoney() + "元");
                }else{
                    holder.text3.setText("员工借款增加应收款:" + list.get(position).getMoney() + "元");
                }
                holder.text2.setText("领导审核");
                holder.text5.setText("审核人:" + list.get(position).getCreatename());
                holder.text6.setText("借款人:" + list.get(position).getUsername());
            } else if (list.get(position).getType().equals("5")) {  //调账
                holder.text3.setText("调整应收款金额:" + list.get(position).getMoney() + "元");
                holder.text2.setText("调账");
                holder.text5.setText("创建人:" + list.get(position).getCreatename());
                holder.text6.setText("借款人:" + list.get(position).getUsername());
            } else if (list.get(position).getType().equals("6")) {  //批准付款
                holder.text3.setText("批准付款金额:" + list.get(position).getMoney() + "元");
                holder.text2.setText("批准审核");
                holder.text5.setText("操作人:" + list.get(position).getCreatename());
                holder.text6.setText("借款人:" + list.get(position).getUsername());
            } else if (list.get(position).getType().equals("7")) {  //撤销
                holder.text3.setText("撤销金额:" + list.get(position).getMoney() + "元");
                holder.text2.setText("撤销审核");
                holder.text5.setText("操作人:" + list.get(position).getCreatename());
                holder.text6.setText("借款人:" + list.get(position).getUsername());
            }else if (list.get(position).getType().equals("8")) {  //冲抵
                holder.text3.setText("冲抵金额:" + list.get(position).getMoney() + "元");
                holder.text2.setText("报销冲抵");
                holder.text5.setText("操作人:" + list.get(position).getCreatename());
                holder.text6.setText("借款人:" + list.get(position).getUsername());
            }else if (list.get(position).getType().equals("9")) {  //工资支付冲抵
                holder.text3.setText("冲抵金额:" + list.get(position).getMoney() + "元");
                holder.text2.setText("工资支付冲抵");
                holder.text5.setText("操作人:" + list.get(position).getCreatename());
                holder.text6.setText("借款人:" + list.get(position).getUsername());
            }else if (list.get(position).getType().equals("10")) {  //运费
                holder.text3.setText("发货承担运费:" + list.get(position).getMoney() + "元");
                holder.text2.setText("发货承担运费");
                holder.text5.setText("操作人:" + list.get(position).getCreatename());
                holder.text6.setText("");
            }else if (list.get(position).getType().equals("11")) {  //退货入账
                holder.text3.setText("退货入账承担运费:" + list.get(position).getMoney() + "元");
                holder.text2.setText("退货入账承担运费");
                holder.text5.setText("操作人:" + list.get(position).getCreatename());
                holder.text6.setText("");
            }else if (list.get(position).getType().equals("12")) {  //重新入账
                holder.text3.setText("重新入账承担运费:" + list.get(position).getMoney() + "元");
                holder.text2.setText("重新入账承担运费");
                holder.text5.setText("操作人:" + list.get(position).getCreatename());
                holder.text6.setText("");
            }
            // layout5 is hidden on every row.
            holder.layout5.setVisibility(View.GONE);
            return convertView;
        }

        /**
         * Caches a row's looked-up views on its tag, so findViewById runs only when a row is first
         * inflated.
         */
        private class ViewHolder {
            TextView text1;
            TextView text13;
            TextView text14;
            TextView text2;
            TextView text10;
            TextView text3;
            TextView text4;
            TextView text5;
            TextView text6;
            TextView text7;
            TextView text8;
            TextView text9;
            LinearLayout layout5;
        }

    }

}
