/*
 * Shows a paged payment log for one salesperson, and optionally one order, loaded from a remote
 * signed API, with swipe-to-refresh and load-more. initDate reads the intent extras and requests
 * page 1. getSortListHttp sends each request through XutilsHttpUtil, whose reply comes back as a
 * Message via handlerHolder into handlerMessage. A reply with what 200 goes to httpBackInfo, which
 * parses the JSON, appends to the shared list, rebuilds or refreshes the adapter, and works out
 * nextPage for the next onLoadMore. The inner adapter picks labels and visible fields per entry
 * from its type code "1" to "8". onDestroy drops queued messages and sets ispay false, so replies
 * that arrive later are ignored.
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
import com.pelreren.pelreren.work.kuaiji.Activity_TiaoZhengQianKuan;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 业务员提成对账单
 */
public class Activity_TiCheng_DuiZhangDan extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener, PullRefreshAndLoadMoreListView.OnLoadMoreListener, HandlerUtils.OnReceiveMessageListener {
    /**
     * 界面组件
     */
    private ImageView back, editDel, imgAdd, imgSearch;
    /**
     * text1 to text3 are header views of the layout; they are registered with this click listener
     * in setListener.
     */
    private TextView titleName, search, nodata, text1, text2, text3, tableTitle;
    private LinearLayout searchLayout, titleLayout;
    private PullRefreshAndLoadMoreListView listView;
    private SwipeRefreshLayout swipeRefreshLayout;
    private EditText searchEdit;

    // 数据
    private Adapter_Cashier_YingShou_Client adapter;
    /**
     * currentPage is the page last requested and is sent as "maxid"; nextPage is recomputed after
     * every successful reply; currentpos is the list index of the last tapped row.
     */
    private int currentPage = 1, nextPage, currentpos;

    /**
     * orderid stays empty unless the intent supplies one; the adapter checks it to choose the
     * label for type "3" rows.
     */
    private String ftype = "0", logistics = "", orderid = "";
    /**
     * A new XutilsHttpUtil is created for every request, so onDestroy can only finish the most
     * recent one.
     */
    private XutilsHttpUtil xhu = null;
    private String name;
    /**
     * 接口参数
     */
    private RequestParams params;
    /**
     * listTemp holds only the page just parsed, while list accumulates every page; the adapter
     * keeps a reference to list, so appending to it and calling notifyDataSetChanged is enough to
     * show new rows.
     */
    private ArrayList<Entity_Cashier.Entity_TiChengChaJia> listTemp = new ArrayList<Entity_Cashier.Entity_TiChengChaJia>(), list = new ArrayList<Entity_Cashier.Entity_TiChengChaJia>();
    private HandlerUtils.HandlerHolder handlerHolder = null;
    /**
     * Cleared in onDestroy so that handlerMessage stops touching views after the activity is gone.
     */
    private boolean ispay = true;
    /**
     * userid comes from the extras and is sent as the "ywyid" query parameter; ywyid and ywyname
     * are only read when forwarding a result in onActivityResult.
     */
    private String ywyid, ywyname, userid;

    @Override
    protected void setConvertView(Bundle savedInstanceState) {
        // Inflates into the view field inherited from BaseActivity; several lookups in
        // findViewById go through this view.
        view = inflater.inflate(R.layout.activity_cashier_wuliu_yskinfo, null);
    }

    @Override
    protected void findViewById() {
        back = (ImageView) findViewById(R.id.img_back);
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
        // The add and search icons are hidden, so their onClick branches only run if something
        // makes them visible again.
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
        // The list's own pull-to-refresh is turned off so that refreshing is handled only by the
        // SwipeRefreshLayout, while load-more stays with the list.
        listView.setIsCanRefresh(false);//禁用列表自身的刷新
        listView.setOnLoadMoreListener(this);
        listView.setOnItemClickListener(this);
        swipeRefreshInit();
    }

    private void swipeRefreshInit() {
        swipeRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.swipeLayout);
        swipeRefreshLayout.setColorSchemeResources(R.color.common_blue);
        swipeRefreshLayout.setSize(SwipeRefreshLayout.DEFAULT);
        // The spinner scales in and stops 100 pixels below the top.
        swipeRefreshLayout.setProgressViewEndTarget(true, 100);
        // Posted so that the spinner starts after the layout pass has run; handlerMessage turns it
        // off when any reply arrives.
        swipeRefreshLayout.post(new Runnable() {
            @Override
            public void run() {
                swipeRefreshLayout.setRefreshing(true);
            }
        });
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // A pull reloads page 1, and httpBackInfo clears the list before appending page 1,
                // so a refresh replaces rows instead of duplicating them.
                getSortListHttp(1);
            }
        });
        listView.setOnScrollListener(new Utils.SwpipeListViewOnScrollListener(swipeRefreshLayout));
    }

    @Override
    protected void initDate() {
        // Must exist before the first request, because getSortListHttp passes it to XutilsHttpUtil
        // as the reply target.
        handlerHolder = new HandlerUtils.HandlerHolder(this);
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            // When there are no extras, orderid keeps its empty default and userid stays null.
            orderid = bundle.getString("orderid");
            userid = bundle.getString("userid");
            name = bundle.getString("name");
            titleName.setText(name + "付款日志");
        }
        // First load; the spinner posted in swipeRefreshInit is already running for it.
        getSortListHttp(1);
    }

    /**
     * index becomes currentPage, which httpBackInfo later compares with 1 to decide between
     * replacing and appending.
     */
    private void getSortListHttp(int index) {
        currentPage = index;
        xhu = new XutilsHttpUtil(this, handlerHolder);
        params = new RequestParams();
        params.addQueryStringParameter("comid", UserData.CompanyId(this));
        params.addQueryStringParameter("id", orderid);
        params.addQueryStringParameter("ywyid", userid);
        params.addQueryStringParameter("maxid", currentPage + "");
        // A page size of 15 is requested; httpBackInfo relies on the same 15 to detect the last
        // page and to compute nextPage.
        params.addQueryStringParameter("fcount", 15 + "");
        // The account and action names go into the function string that XutilsHttpUtil combines
        // with the base address and the query parameters.
        String fuc = "account=PINDAN_MOBILE_CLIENT&act=Find_Ywyfmoneylog&";
        xhu.xutilsHttp(fuc, "http://203.0.113.10:6013/tools/SignAPI.ashx?", params);
    }

    /**
     * Expects a JSON object with "state", plus "msg" on failure or "data" holding a JSON array of
     * entries on success. A JSONException shows a parse-failure toast and ends the load-more
     * state.
     */
    private void httpBackInfo(String result) {
        try {
            JSONObject jsonObject = new JSONObject(result);
            // On a "false" state the server message is shown and the list stays as it was.
            if (jsonObject.getString("state").equals("false")) {
                DialogFactory.showToast(Activity_TiCheng_DuiZhangDan.this, jsonObject.getString("msg"));
                listView.onLoadMoreComplete();
            } else {
                // Only page 1 clears the accumulated rows; later pages are appended after the
                // existing ones.
                if (currentPage == 1) {
                    list.clear();
                }
                Type type = new TypeToken<List<Entity_Cashier.Entity_TiChengChaJia>>() {
                }.getType();
                // The "data" string is parsed by Gson as a list of Entity_TiChengChaJia through
                // the TypeToken, because the generic element type would otherwise be lost.
                listTemp = new Gson().fromJson(jsonObject.getString("data"), type);
                list.addAll(listTemp);
                // With no rows at all, only the empty-state text changes and the load-more flag
                // keeps its previous value.
                if (list.size() == 0) {
                    nodata.setVisibility(View.VISIBLE);
                } else {
                    nodata.setVisibility(View.GONE);
                    // 每页15条数据，返回数据不足15条时，表示已到最后一页，则隐藏加载更多按钮
                    if (listTemp.size() < 15) {
                        listView.setOnCanLoadMore(false);
                    } else {
                        listView.setOnCanLoadMore(true);
                    }
                }
                if (currentPage == 1) {
                    // Page 1 always gets a fresh adapter bound to the same list object, which
                    // resets the list view.
                    adapter = new Adapter_Cashier_YingShou_Client(Activity_TiCheng_DuiZhangDan.this, list);
                    listView.setAdapter(adapter);
                } else {
                    adapter.notifyDataSetChanged();
                }
                listView.onLoadMoreComplete();
                // Example: with 22 rows loaded, 22 / 15 = 1.47, ceil gives 2, so nextPage is 3;
                // with 30 rows, ceil(2.0) = 2 and nextPage is again 3.
                double newsList = list.size();
                double listPaged = 15;// 每页数量
                // 按每页15条计算下一页页码
                double pagecount = newsList / listPaged;
                nextPage = (int) Math.ceil(pagecount) + 1;
            }
        } catch (JSONException e) {
            System.out.println(e.toString());
            listView.onLoadMoreComplete();
            DialogFactory.showToast(Activity_TiCheng_DuiZhangDan.this, "数据解析失败");
        }
    }

    @Override
    public void onLoadMore() {
        // Called by the list when the user reaches the bottom while load-more is enabled.
        getSortListHttp(nextPage);
    }

    @Override
    public void onClick(View view) {
        if (view == back) {
            finish();
        } else if (view == imgSearch) {
            // Closing the search bar clears its text, hides the keyboard, shows the loading dialog
            // and reloads page 1; opening it sets the hint, toggles the keyboard and focuses the
            // field.
            if (searchLayout.getVisibility() == View.VISIBLE) {
                searchLayout.setVisibility(View.GONE);
                searchEdit.setText("");
                Utils.hideInput(Activity_TiCheng_DuiZhangDan.this, view);
                // dialog is inherited from BaseActivity and is dismissed in handlerMessage when
                // the reply arrives with what 200 or 404.
                dialog = DialogFactory.loadDialogBlack(Activity_TiCheng_DuiZhangDan.this, getResources().getString(R.string.isloading));
                getSortListHttp(1);
            } else {
                searchEdit.setHint("请输入收货人、订单号、物流单号");
                Utils.toggleInput(Activity_TiCheng_DuiZhangDan.this);
                searchLayout.setVisibility(View.VISIBLE);
                searchEdit.requestFocus();
            }
        } else if (view == editDel) {
            searchEdit.setText("");
        } else if (view == imgAdd) {
        } else if (view == search) {
            // The search button only reloads while the search bar is visible.
            if (searchLayout.getVisibility() == View.VISIBLE) {
                dialog = DialogFactory.loadDialogBlack(Activity_TiCheng_DuiZhangDan.this, getResources().getString(R.string.isloading));
                getSortListHttp(1);
            }
        }
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
        // Item positions run one ahead of list indices, so the row at position 1 maps to
        // list.get(0).
        currentpos = i - 1;
        // A checkid of "0" means the entry opens nothing; any other value is passed as "checkid"
        // to Activity_TiaoZhengQianKuan.
        if (!list.get(currentpos).getCheckid().equals("0")) {
            Intent intent = new Intent();
            intent.setClass(this, Activity_TiaoZhengQianKuan.class);
            intent.putExtra("checkid", list.get(currentpos).getCheckid());
            startActivity(intent);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A result with no Intent carries nothing to forward, so it is ignored.
        if (data == null) {
            return;
        }
        // For request code 5, pinjie and data from the child are passed back together with ywyid
        // and ywyname under result code 5, and this screen then closes.
        if (requestCode == 5) {
            Intent intent = new Intent();
            intent.putExtra("ywyid", ywyid);
            intent.putExtra("ywyname", ywyname);
            intent.putExtra("pinjie", data.getStringExtra("pinjie"));
            intent.putExtra("data", data.getSerializableExtra("data"));
            setResult(5, intent);
            finish();
        }
    }

    /**
     * 付款日志列表适配器
     */
    public class Adapter_Cashier_YingShou_Client extends BaseAdapter {
        /**
         * The same list object the activity fills, so the adapter sees appended pages without
         * being rebuilt.
         */
        private List<Entity_Cashier.Entity_TiChengChaJia> list;
        private Context context;

        public Adapter_Cashier_YingShou_Client(Context context, List<Entity_Cashier.Entity_TiChengChaJia> list) {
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
            // Rows have no stable ids, so the position itself serves as the id.
            return position;
        }

        /**
         * Every row starts from shared defaults: fakuandate in text1, the remaining balance in
         * text4, fixed colors, text7 to text10 visible and text6 empty. The type code then sets
         * the labels and details.
         */
        @Override
        public View getView(final int position, View convertView, ViewGroup group) {
            ViewHolder viewHolder;
            // Each row layout is inflated once and its child views are cached in a ViewHolder
            // stored as the tag; recycled rows reuse those lookups.
            if (convertView == null) {
                convertView = LayoutInflater.from(context).inflate(R.layout.adapter_bank_flowing, null);
                viewHolder = new ViewHolder();
                viewHolder.text1 = (TextView) convertView.findViewById(R.id.text1);
                viewHolder.text2 = (TextView) convertView.findViewById(R.id.text2);
                viewHolder.text3 = (TextView) convertView.findViewById(R.id.text3);
                viewHolder.text4 = (TextView) convertView.findViewById(R.id.text4);
                viewHolder.text5 = (TextView) convertView.findViewById(R.id.text5);
                viewHolder.text6 = (TextView) convertView.findViewById(R.id.text6);
                viewHolder.text7 = (TextView) convertView.findViewById(R.id.text7);
                viewHolder.text8 = (TextView) convertView.findViewById(R.id.text8);
                viewHolder.text9 = (TextView) convertView.findViewById(R.id.text9);
                viewHolder.text10 = (TextView) convertView.findViewById(R.id.text10);
                viewHolder.text13 = (TextView) convertView.findViewById(R.id.text13);
                viewHolder.text14 = (TextView) convertView.findViewById(R.id.text14);
                viewHolder.layout5 = (LinearLayout) convertView.findViewById(R.id.layout5);
                convertView.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) convertView.getTag();
            }
            viewHolder.text1.setText(list.get(position).getFakuandate());
            viewHolder.text4.setText("待付款余额:" + list.get(position).getAftermoney() + "元");
            // The colors and visibility are reset on every call because a recycled row may still
            // have text8 to text10 hidden by an earlier row of type "4" to "8".
            viewHolder.text2.setTextColor(getResources().getColor(R.color.text_blue));
            viewHolder.text3.setTextColor(getResources().getColor(R.color.black_light));
            viewHolder.text4.setTextColor(getResources().getColor(R.color.black_light));
            viewHolder.text7.setVisibility(View.VISIBLE);
            viewHolder.text8.setVisibility(View.VISIBLE);
            viewHolder.text9.setVisibility(View.VISIBLE);
            viewHolder.text10.setVisibility(View.VISIBLE);
            viewHolder.text6.setText("");
            // Type "1" (payment) and type "2" (reversal) fill the same account, card, method,
            // type, serial and payer fields and differ only in their labels.
            if (list.get(position).getType().equals("1")) {
                viewHolder.text3.setText("本期付款减少待付款:" + list.get(position).getMoney() + "元");
                viewHolder.text2.setText("支付付款");
                viewHolder.text5.setText("支付账户:" + list.get(position).getBankcard());
                // The account value "现金" leaves the card-number line empty; any other account
                // shows its card number.
                if (list.get(position).getBankcard().equals("现金")) {
                    viewHolder.text6.setText("");
                } else {
                    viewHolder.text6.setText("支付卡号:" + list.get(position).getBankcardnum());
                }
                viewHolder.text7.setText("支付方式:" + list.get(position).getReceipttype());
                viewHolder.text8.setText("支付类型:" + list.get(position).getReceipttype2());
                viewHolder.text9.setText("流水号:" + list.get(position).getFlowdate());
                viewHolder.text10.setText("支付人:" + list.get(position).getFukuanusername());
            } else if (list.get(position).getType().equals("2")) {
                viewHolder.text3.setText("本期冲正增加待付款:" + list.get(position).getMoney() + "元");
                viewHolder.text2.setText("冲正");
                viewHolder.text5.setText("支付账户:" + list.get(position).getBankcard());
                if (list.get(position).getBankcard().equals("现金")) {
                    viewHolder.text6.setText("");
                } else {
                    viewHolder.text6.setText("支付卡号:" + list.get(position).getBankcardnum());
                }
                viewHolder.text7.setText("支付方式:" + list.get(position).getReceipttype());
                viewHolder.text8.setText("支付类型:" + list.get(position).getReceipttype2());
                viewHolder.text9.setText("流水号:" + list.get(position).getFlowdate());
                viewHolder.text10.setText("支付人:" + list.get(position).getFukuanusername());
            } else if (list.get(position).getType().equals("3")) {
                // Types "3" to "8" show createdate in text1 instead of fakuandate.
                viewHolder.text1.setText(list.get(position).getCreatedate());
                // Without an orderid the generic period label is used; with one, a non-empty
                // fmonth is formatted by Utils.getTimeFromYM_Chinese into a month label, otherwise
                // the generic label is used.
                if (Utils.isEmpty(orderid)) {
                    viewHolder.text3.setText("本期结转增加待付款:" + list.get(position).getMoney() + "元");
                } else {
                    if (!Utils.isEmpty(list.get(position).getFmonth())) {
                        viewHolder.text3.setText(Utils.getTimeFromYM_Chinese(list.get(position).getFmonth()) + "份结转增加待付款:" + list.get(position).getMoney() + "元");
                    } else {
                        viewHolder.text3.setText("本期结转增加待付款:" + list.get(position).getMoney() + "元");
                    }
                }
                viewHolder.text2.setText("返利和差价结转");
                // Type "3" fills text5 to text10 with the rebate, price difference, shipping,
                // return shipping, packaging and logistics-damage amounts.
                viewHolder.text5.setText("返利:" + list.get(position).getFmoney() + "元");
                viewHolder.text6.setText("差价:" + list.get(position).getCj() + "元");
                viewHolder.text7.setText("发货运费:" + list.get(position).getFahuomoney() + "元");
                viewHolder.text8.setText("退货运费:" + list.get(position).getTuihuomoney() + "元");
                viewHolder.text9.setText("包材费用:" + list.get(position).getBaocaimoney() + "元");
                viewHolder.text10.setText("物流破损:" + list.get(position).getWlpsmoney() + "元");
            } else if (list.get(position).getType().equals("4")) {
                viewHolder.text1.setText(list.get(position).getCreatedate());
                viewHolder.text3.setText("本期结转减少待付款:" + list.get(position).getMoney() + "元");
                // Types "4" to "8" show the operator in text5 and the note in text7, and hide
                // text8 to text10.
                viewHolder.text2.setText("承担运费");
                viewHolder.text5.setText("操作人:" + list.get(position).getCreatename());
                viewHolder.text7.setText(list.get(position).getBak());
                viewHolder.text8.setVisibility(View.GONE);
                viewHolder.text9.setVisibility(View.GONE);
                viewHolder.text10.setVisibility(View.GONE);
            } else if (list.get(position).getType().equals("5")) {
                viewHolder.text1.setText(list.get(position).getCreatedate());
                viewHolder.text3.setText("本期结转减少待付款:" + list.get(position).getMoney() + "元");
                viewHolder.text2.setText("领导审核");
                viewHolder.text5.setText("操作人:" + list.get(position).getCreatename());
                viewHolder.text7.setText(list.get(position).getBak());
                viewHolder.text5.setVisibility(View.VISIBLE);
                viewHolder.text7.setVisibility(View.VISIBLE);
                viewHolder.text8.setVisibility(View.GONE);
                viewHolder.text9.setVisibility(View.GONE);
                viewHolder.text10.setVisibility(View.GONE);
            } else if (list.get(position).getType().equals("6")) {
                viewHolder.text1.setText(list.get(position).getCreatedate());
                viewHolder.text3.setText("调账金额:" + list.get(position).getMoney() + "元");
                viewHolder.text2.setText("调账");
                viewHolder.text5.setText("操作人:" + list.get(position).getCreatename());
                viewHolder.text7.setText(list.get(position).getBak());
                viewHolder.text5.setVisibility(View.VISIBLE);
                viewHolder.text7.setVisibility(View.VISIBLE);
                viewHolder.text8.setVisibility(View.GONE);
                viewHolder.text9.setVisibility(View.GONE);
                viewHolder.text10.setVisibility(View.GONE);
            } else if (list.get(position).getType().equals("7")) {
                viewHolder.text1.setText(list.get(position).getCreatedate());
                viewHolder.text3.setText("撤销金额:" + list.get(position).getMoney() + "元");
                viewHolder.text2.setText("撤销批准");
                viewHolder.text5.setText("操作人:" + list.get(position).getCreatename());
                viewHolder.text7.setText(list.get(position).getBak());
                viewHolder.text5.setVisibility(View.VISIBLE);
                viewHolder.text7.setVisibility(View.VISIBLE);
                viewHolder.text8.setVisibility(View.GONE);
                viewHolder.text9.setVisibility(View.GONE);
                viewHolder.text10.setVisibility(View.GONE);
            } else if (list.get(position).getType().equals("8")) {
                viewHolder.text1.setText(list.get(position).getCreatedate());
                viewHolder.text3.setText("本期作废支付增加待付款:" + list.get(position).getMoney() + "元");
                viewHolder.text2.setText("作废");
                viewHolder.text5.setText("操作人:" + list.get(position).getCreatename());
                viewHolder.text7.setText(list.get(position).getBak());
                viewHolder.text5.setVisibility(View.VISIBLE);
                viewHolder.text7.setVisibility(View.VISIBLE);
                viewHolder.text8.setVisibility(View.GONE);
                viewHolder.text9.setVisibility(View.GONE);
                viewHolder.text10.setVisibility(View.GONE);
            }
            // layout5 is hidden for every row regardless of type.
            viewHolder.layout5.setVisibility(View.GONE);
            return convertView;
        }

        /**
         * Holds the child views of one row layout; text13 and text14 are looked up in getView as
         * well.
         */
        class ViewHolder {
            TextView text1;
            TextView text2;
            TextView text3;
            TextView text4;
            TextView text5;
            TextView text6;
            TextView text7;
            TextView text8;
            TextView text9;
            TextView text10;
            TextView text13;
            TextView text14;
            LinearLayout layout5;
        }
    }

    @Override
    public void handlerMessage(Message msg) {
        // Once onDestroy has cleared ispay, any message still delivered is dropped before it can
        // touch views.
        if (ispay) {
            // The spinner is stopped for every message, including what 202, which otherwise does
            // nothing.
            swipeRefreshLayout.setRefreshing(false);
            switch (msg.what) {
                case 200:
                    DialogFactory.dialogDismiss(Activity_TiCheng_DuiZhangDan.this, dialog);
                    httpBackInfo(msg.obj.toString());
                    break;
                case 202:
                    break;
                case 404:
                    // On what 404 the dialog closes, load-more ends, the empty-state text shows
                    // only if no rows were loaded, and the network toast appears.
                    DialogFactory.dialogDismiss(Activity_TiCheng_DuiZhangDan.this, dialog);
                    listView.onLoadMoreComplete();
                    if (list.size() == 0) {
                        nodata.setVisibility(View.VISIBLE);
                    }
                    DialogFactory.showToast(Activity_TiCheng_DuiZhangDan.this, getResources().getString(R.string.internet_less));
                    break;
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (handlerHolder != null) {
            // Passing null removes all pending callbacks and messages from the holder, so no
            // queued reply reaches handlerMessage.
            handlerHolder.removeCallbacksAndMessages(null);
        }
        ispay = false;
        if (xhu != null) {
            // Only the helper from the latest request is finished, because each request replaces
            // xhu.
            xhu.httpFinish();
        }
    }
}
