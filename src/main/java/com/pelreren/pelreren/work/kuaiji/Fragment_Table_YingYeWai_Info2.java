/*
 * Loads one paged list of rows over HTTP for a month and a type given in the fragment arguments,
 * and shows it in a load-more list inside a pull-to-refresh layout. The ftype argument picks one
 * of three entity types and adapters. getSortListHttp sends the request through XutilsHttpUtil,
 * whose reply comes back on handlerHolder to handlerMessage and, on code 200, to httpBackInfo.
 * httpBackInfo parses the JSON into the matching list, builds a new adapter for page 1 or notifies
 * the existing one for later pages, and computes nextPage for onLoadMore. A pull-to-refresh
 * restarts at page 1, and tapping a stock-check row or a payment row with a check id opens a
 * detail screen.
 */
package com.pelreren.pelreren.work.kuaiji;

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
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lidroid.xutils.http.RequestParams;
import com.pelreren.pelreren.R;
import com.pelreren.pelreren.UserData;
import com.pelreren.pelreren.entity.Entity_BankCard;
import com.pelreren.pelreren.entity.Entity_ChengBen;
import com.pelreren.pelreren.entity.Entity_Payment;
import com.pelreren.pelreren.entity.Entity_Sign;
import com.pelreren.pelreren.entity.Entity_WareHouse;
import com.pelreren.pelreren.utils.DialogFactory;
import com.pelreren.pelreren.utils.Dialog_List;
import com.pelreren.pelreren.utils.HandlerUtils;
import com.pelreren.pelreren.utils.PullRefreshAndLoadMoreListView;
import com.pelreren.pelreren.utils.Utils;
import com.pelreren.pelreren.utils.XutilsHttpUtil;
import com.pelreren.pelreren.work.kucunpandian.Activity_Store_Product_PKJL;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts as its own click, long-click, load-more and handler-message listener, so all callbacks read
 * and write the same fields; the inner adapters store the list object passed to their
 * constructors, which is one of the fragment's list fields.
 */
public class Fragment_Table_YingYeWai_Info2 extends Fragment implements View.OnClickListener,
        AdapterView.OnItemClickListener, AdapterView.OnItemLongClickListener, PullRefreshAndLoadMoreListView.OnLoadMoreListener,
        HandlerUtils.OnReceiveMessageListener {
    /**
     * Root view kept across onCreateView calls, so widgets are wired only once and the loaded rows
     * survive when the view is requested again.
     */
    private View view;
    private SwipeRefreshLayout swipeRefreshLayout;
    private Dialog dialog;
    private TextView nodata;
    private PullRefreshAndLoadMoreListView listView;
    private String typeid = "0";
    private Dialog_List dialog_list;

    /**
     * Both come from the fragment arguments and are sent as the type and fmonth query parameters;
     * ftype also chooses which list, entity type and adapter a reply goes to ("1"/"4", "2"/"5" or
     * "3"/"6").
     */
    private String month, ftype;
    /**
     * Replaced by a new instance on every request; onDestroy calls httpFinish on the latest one.
     */
    private XutilsHttpUtil xhu = null;
    private RequestParams params;

    private Adapter_OutIn_Panku adapter;
    /**
     * Rows for ftype 1 or 4 accumulated over all loaded pages; the adapter holds this same object,
     * so addAll followed by notifyDataSetChanged is enough to show a new page.
     */
    private ArrayList<Entity_ChengBen> list = new ArrayList<>();
    /**
     * Holds only the most recent page; its size, not the accumulated size, decides whether more
     * pages can load.
     */
    private ArrayList<Entity_ChengBen> listTemp = new ArrayList<>();

    private Adapter_BankCard_Zhang adapter2;
    /**
     * Same roles as list and listTemp, for ftype 2 or 5.
     */
    private ArrayList<Entity_BankCard> list2 = new ArrayList<>();
    private ArrayList<Entity_BankCard> listtemp2 = new ArrayList<>();

    private Adapter_UserPayment adapter3;
    /**
     * Same roles as list and listTemp, for ftype 3 or 6.
     */
    private List<Entity_Payment> list3 = new ArrayList<>();
    private List<Entity_Payment> listtemp3 = new ArrayList<>();

    private ArrayList<Entity_Sign> listselect = new ArrayList<>();

    private String shouru, chengben;
    private Entity_Sign entity_sign;
    /**
     * Row index from the last click; onItemClick stores position minus one, onItemLongClick the
     * raw position.
     */
    private int currentPos;
    /**
     * currentPage is the page last requested and tells httpBackInfo whether to clear and rebuild
     * (page 1) or append; nextPage is recomputed from the accumulated row count after each reply
     * and is what onLoadMore requests.
     */
    private int currentPage = 1, nextPage = 1;

    private int pos;
    /**
     * Receives HTTP results as Messages and hands them to handlerMessage; its pending messages are
     * removed in onDestroy.
     */
    private HandlerUtils.HandlerHolder handlerHolder = null;
    /**
     * Cleared in onDestroy so that any message still delivered afterwards is ignored instead of
     * touching views.
     */
    private boolean ispay = true;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Only the first call inflates and initialises; findById must run before click, because
        // click and swipeRefreshInit use listView, and otherInit runs last because it starts the
        // first request whose reply updates these views.
        if (view == null) {
            view = inflater.inflate(R.layout.fragment_user_payment, container, false);
            findById();
            click();
            otherInit();
        }
        return view;
    }

    public void findById() {
        listView = (PullRefreshAndLoadMoreListView) view.findViewById(R.id.listView);
        nodata = (TextView) view.findViewById(R.id.noData);
    }

    public void click() {
        listView.setOnItemClickListener(this);
        listView.setOnItemLongClickListener(this);
        // The list's own pull-to-refresh is turned off; refresh comes from the surrounding
        // SwipeRefreshLayout while the list keeps load-more.
        listView.setIsCanRefresh(false);
        listView.setOnLoadMoreListener(this);
        swipeRefreshInit();
        dialog_list = new Dialog_List(getContext());
        dialog_list.setDialogSortListListener(new Dialog_List.DialogSortListListener() {
            @Override
            public void itemClick(String type, String id) {

            }
        });
    }

    private void swipeRefreshInit() {
        swipeRefreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.swipeLayout);
        swipeRefreshLayout.setColorSchemeResources(R.color.common_blue);
        swipeRefreshLayout.setSize(SwipeRefreshLayout.DEFAULT);
        swipeRefreshLayout.setProgressViewEndTarget(true, 100);
        // Posted so the spinner is switched on once the layout is ready, covering the first load
        // started by otherInit; handlerMessage switches it off for any reply.
        swipeRefreshLayout.post(new Runnable() {
            @Override
            public void run() {
                swipeRefreshLayout.setRefreshing(true);
            }
        });
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // A refresh always requests page 1, so the reply clears the current rows before
                // adding the new ones.
                getSortListHttp(1);
            }
        });
        listView.setOnScrollListener(new Utils.SwpipeListViewOnScrollListener(swipeRefreshLayout));
    }

    public void otherInit() {
        // Created before any request so replies from the first request have a handler to reach.
        handlerHolder = new HandlerUtils.HandlerHolder(this);
        Bundle bundle = getArguments();
        // Without arguments, month and ftype stay null, no loading dialog is created and no first
        // request is sent.
        if (bundle != null) {
            month = bundle.getString("month");
            ftype = bundle.getString("ftype");
            // This dialog is dismissed in handlerMessage on both the 200 and the 404 reply.
            dialog = DialogFactory.loadDialogBlack(getActivity(), getResources().getString(R.string.isloading));
            getSortListHttp(1);
        }
    }

    /**
     * 分页请求列表数据
     */
    private void getSortListHttp(int maxid) {
        // The argument is a page number: it becomes currentPage and is sent as maxid, with fcount
        // fixing the page size at 15, the same size httpBackInfo compares against to decide
        // whether more pages exist.
        currentPage = maxid;
        // A new helper per call; its result is posted to handlerHolder and arrives in
        // handlerMessage.
        xhu = new XutilsHttpUtil(getActivity(), handlerHolder);
        params = new RequestParams();
        params.addQueryStringParameter("comid", UserData.CompanyId(getActivity()));
        params.addQueryStringParameter("userid", UserData.UserId(getActivity()));
        params.addQueryStringParameter("type", ftype);
        params.addQueryStringParameter("fmonth", month);
        params.addQueryStringParameter("maxid", currentPage + "");
        params.addQueryStringParameter("fcount", "15");
        params.addQueryStringParameter("startdate", "");
        params.addQueryStringParameter("enddate", "");
        xhu.xutilsHttp("account=PINDAN_MOBILE_CLIENT&act=Find_Lirunbiao_List3&",
                "http://203.0.113.10:6013/tools/SignAPI.ashx?", params);
    }


    /**
     * 根据type获取数据
     **/
    private void httpBackInfo(String info) {
        try {
            JSONObject jb;
            jb = new JSONObject(info);
            // A state of "false" shows the server's msg and resets load-more, leaving the current
            // rows as they are; a reply without a state field throws and goes to the catch block.
            if (jb.getString("state").equals("false")) {
                DialogFactory.showToast(getActivity(), jb.getString("msg"));
                listView.onLoadMoreComplete();
            } else {
                // Each pair of ftype values shares one entity type and adapter; any other ftype
                // leaves every list and adapter untouched.
                if (ftype.equals("1") || ftype.equals("4")) {
                    Type token = new TypeToken<List<Entity_ChengBen>>() {
                    }.getType();
                    // Clearing only on page 1 makes a refresh replace the rows while later pages
                    // append to them.
                    if (currentPage == 1) {
                        list.clear();
                    }
                    // If "data" is missing, getString throws and the catch below completes
                    // load-more without adding rows.
                    listTemp = new Gson().fromJson(jb.getString("data"), token);
                    list.addAll(listTemp);
                    // The no-data label depends on the accumulated list, but load-more depends on
                    // the last page alone: a page of 15 rows keeps it on, a page of 9 rows turns
                    // it off.
                    if (list.size() == 0) {
                        nodata.setVisibility(View.VISIBLE);
                    } else {
                        nodata.setVisibility(View.GONE);
                        if (listTemp.size() < 15) {
                            listView.setOnCanLoadMore(false);
                        } else {
                            listView.setOnCanLoadMore(true);
                        }
                    }
                    // Page 1 builds a new adapter on the same list object; later pages only notify
                    // the existing adapter, which already sees the appended rows.
                    if (currentPage == 1) {
                        adapter = new Adapter_OutIn_Panku(getContext(), list);
                        listView.setAdapter(adapter);
                    } else {
                        adapter.notifyDataSetChanged();
                    }
                    listView.onLoadMoreComplete();
                    // Next page from the row count with integer division: 30 accumulated rows give
                    // 30 / 15 + 1 = 3.
                    nextPage = (int) Math.ceil(list.size()) / 15 + 1;
                } else if (ftype.equals("2") || ftype.equals("5")) {
                    // Same flow as the ftype 1 and 4 branch, using bank-card rows, list2 and
                    // Adapter_BankCard_Zhang.
                    Type token = new TypeToken<List<Entity_BankCard>>() {
                    }.getType();
                    if (currentPage == 1) {
                        list2.clear();
                    }
                    listtemp2 = new Gson().fromJson(jb.getString("data"), token);
                    list2.addAll(listtemp2);
                    if (list2.size() == 0) {
                        nodata.setVisibility(View.VISIBLE);
                    } else {
                        nodata.setVisibility(View.GONE);
                        if (listtemp2.size() < 15) {
                            listView.setOnCanLoadMore(false);
                        } else {
                            listView.setOnCanLoadMore(true);
                        }
                    }
                    if (currentPage == 1) {
                        adapter2 = new Adapter_BankCard_Zhang(getActivity(), list2);
                        listView.setAdapter(adapter2);
                    } else {
                        adapter2.notifyDataSetChanged();
                    }
                    listView.onLoadMoreComplete();
                    // For example 45 rows in list2 give 45 / 15 + 1 = 4.
                    nextPage = (int) Math.ceil(list2.size()) / 15 + 1;
                } else if (ftype.equals("3") || ftype.equals("6")) {
                    // Same flow again, using payment rows, list3 and Adapter_UserPayment.
                    Type token = new TypeToken<List<Entity_Payment>>() {
                    }.getType();
                    if (currentPage == 1) {
                        list3.clear();
                    }
                    listtemp3 = new Gson().fromJson(jb.getString("data"), token);
                    list3.addAll(listtemp3);
                    if (list3.size() == 0) {
                        nodata.setVisibility(View.VISIBLE);
                    } else {
                        nodata.setVisibility(View.GONE);
                        if (listtemp3.size() < 15) {
                            listView.setOnCanLoadMore(false);
                        } else {
                            listView.setOnCanLoadMore(true);
                        }
                    }
                    if (currentPage == 1) {
                        adapter3 = new Adapter_UserPayment(getActivity(), list3);
                        listView.setAdapter(adapter3);
                    } else {
                        adapter3.notifyDataSetChanged();
                    }
                    listView.onLoadMoreComplete();
                    nextPage = (int) Math.ceil(list3.size()) / 15 + 1;
                }
            }
        } catch (JSONException e) {
            // A malformed reply or a missing field ends here: load-more is reset and the no-data
            // label is shown only if the list for the current ftype is still empty, so rows from
            // earlier pages stay visible.
            System.out.println(e.toString());
            listView.onLoadMoreComplete();
            if (isCurrentListEmpty()) {
                nodata.setVisibility(View.VISIBLE);
            }
        }

    }

    /**
     * Uses the same ftype pairs as httpBackInfo; any other value, null included, falls back to
     * list, since equals is called on the literal and cannot throw.
     */
    private boolean isCurrentListEmpty() {
        if ("2".equals(ftype) || "5".equals(ftype)) {
            return list2.isEmpty();
        } else if ("3".equals(ftype) || "6".equals(ftype)) {
            return list3.isEmpty();
        }
        return list.isEmpty();
    }

    @Override
    public void onClick(View v) {

    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The data index is the clicked position minus one, so position 1 opens element 0.
        currentPos = position - 1;
        // Only ftype 1/4 and 3/6 rows react to a tap; for every other ftype a tap does nothing.
        if (ftype.equals("1") || ftype.equals("4")) {
            //表情为  盘盈、盘亏  进入查看
            if (list.get(currentPos).getFlag().contains("盘亏") || list.get(currentPos).getFlag().contains("盘盈")) {
                // The product id, name and unit travel in an Entity_WareHouse under the data
                // extra, with guige and pandianid as separate extras for
                // Activity_Store_Product_PKJL.
                Entity_WareHouse product = new Entity_WareHouse();
                product.setProductid(list.get(currentPos).getProductid());
                product.setName(list.get(currentPos).getProductname());
                product.setUnit1(list.get(currentPos).getUnit1());
                Intent intent = new Intent();
                intent.setClass(getContext(), Activity_Store_Product_PKJL.class);
                intent.putExtra("data", product);
                intent.putExtra("guige", list.get(currentPos).getGuige());
                intent.putExtra("pandianid", list.get(currentPos).getPandianid());
                startActivity(intent);
            }
        } else if (ftype.equals("3") || ftype.equals("6")) {
            //跳到调整钱款
            if (!list3.get(currentPos).getCheckid().equals("0")) {
                // Only rows whose check id is not "0" open this screen; Adapter_UserPayment uses
                // the same test to show its row icon.
                Intent intent = new Intent();
                intent.setClass(getActivity(), Activity_TiaoZhengQianKuan.class);
                intent.putExtra("checkid", list3.get(currentPos).getCheckid());
                startActivity(intent);
            }
        }

    }

    @Override
    public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
        // Stores the raw position and returns true, so the long press is consumed.
        currentPos = position;
        return true;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        //防止窗体关闭后，handler继续执行
        if (handlerHolder != null) {
            handlerHolder.removeCallbacksAndMessages(null);
        }
        // Set once pending messages are removed, so anything still delivered later is dropped by
        // the check in handlerMessage.
        ispay = false;
        // Ends the request held by the most recent helper.
        if (xhu != null) {
            xhu.httpFinish();
        }
    }

    @Override
    public void onLoadMore() {
        // Requests the page number computed by the last reply in httpBackInfo.
        getSortListHttp(nextPage);
    }

    @Override
    public void handlerMessage(Message msg) {
        // Every message turns the refresh spinner off; only 200, with the body in msg.obj, and 404
        // are handled further, and other codes leave the dialog and load-more state unchanged.
        if (ispay) {
            swipeRefreshLayout.setRefreshing(false);
            switch (msg.what) {
                case 200:
                    DialogFactory.dialogDismiss(getActivity(), dialog);
                    String assess_inform = msg.obj.toString();
                    httpBackInfo(assess_inform);
                    break;
                case 404:
                    DialogFactory.dialogDismiss(getActivity(), dialog);
                    listView.onLoadMoreComplete();
                    // The empty label here is decided by the list for the current ftype.
                    if (isCurrentListEmpty())
                        nodata.setVisibility(View.VISIBLE);
                    DialogFactory.showToast(getActivity(), getResources().getString(R.string.internet_less));
                    break;
            }
        }
    }

    /**
     * Shows ftype 3 and 6 payment rows from list3, reusing row views with a ViewHolder kept in the
     * view tag.
     */
    class Adapter_UserPayment extends BaseAdapter {
        private List<Entity_Payment> list;
        private Context context;

        public Adapter_UserPayment(Context context, List<Entity_Payment> list) {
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
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            if (convertView == null) {
                convertView = LayoutInflater.from(context).inflate(R.layout.adapter_user_payment, null);
                holder = new ViewHolder();
                holder.img = (ImageView) convertView.findViewById(R.id.img);
                holder.name = (TextView) convertView.findViewById(R.id.name);
                holder.type = (TextView) convertView.findViewById(R.id.type);
                holder.time = (TextView) convertView.findViewById(R.id.time);
                holder.payment_money = (TextView) convertView.findViewById(R.id.payment_money);
                holder.daishou_money = (TextView) convertView.findViewById(R.id.daishou_money);
                holder.put_freight = (TextView) convertView.findViewById(R.id.put_freight);
                holder.add_money = (TextView) convertView.findViewById(R.id.add_money);
                holder.leave_money = (TextView) convertView.findViewById(R.id.leave_money);
                holder.changj_money = (TextView) convertView.findViewById(R.id.changj_money);
                holder.f_money = (TextView) convertView.findViewById(R.id.f_money);
                holder.tmoney = (TextView) convertView.findViewById(R.id.tmoney);
                holder.cj = (TextView) convertView.findViewById(R.id.cj);
                holder.bak = (TextView) convertView.findViewById(R.id.bak);
                holder.text6 = (TextView) convertView.findViewById(R.id.text6);
                holder.text7 = (TextView) convertView.findViewById(R.id.text7);
                holder.text8 = (TextView) convertView.findViewById(R.id.text8);

                holder.layout1 = (LinearLayout) convertView.findViewById(R.id.layout1);
                holder.layout2 = (LinearLayout) convertView.findViewById(R.id.layout2);
                holder.layout3 = (LinearLayout) convertView.findViewById(R.id.layout3);
                holder.layout4 = (LinearLayout) convertView.findViewById(R.id.layout4);
                holder.layout5 = (LinearLayout) convertView.findViewById(R.id.layout5);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            // Date and serial number share one line, separated by three tabs.
            holder.name.setText(list.get(position).getCreatedate() + "\t\t\t" + list.get(position).getXuhao());
            holder.add_money.setText(list.get(position).getBmoney());
            holder.leave_money.setText(list.get(position).getQiankuan());
            holder.type.setText("客户:" + list.get(position).getCustomername());

            // Because row views are reused, visibilities are set on every call; some are set
            // twice, and the later setting below is the one that holds, so daishou_money and
            // layout3 end hidden and put_freight visible.
            holder.layout1.setVisibility(View.VISIBLE);
            holder.layout2.setVisibility(View.VISIBLE);
            holder.layout3.setVisibility(View.VISIBLE);
            holder.daishou_money.setVisibility(View.VISIBLE);
            holder.put_freight.setVisibility(View.VISIBLE);
            holder.put_freight.setVisibility(View.VISIBLE);
            holder.img.setVisibility(View.GONE);
            holder.layout4.setVisibility(View.GONE);
            holder.layout5.setVisibility(View.GONE);
            holder.text8.setVisibility(View.GONE);

            holder.payment_money.setText("调账人: " + list.get(position).getDzdusername());
            holder.put_freight.setText("批准人: " + list.get(position).getCreateuser());
            holder.changj_money.setText("摘要: " + list.get(position).getMemo());
            // tmoney and f_money are cleared so a reused row shows no amounts from an earlier
            // item.
            holder.tmoney.setText("");
            holder.f_money.setText("");
            holder.daishou_money.setVisibility(View.GONE);
            holder.put_freight.setVisibility(View.VISIBLE);
            holder.layout3.setVisibility(View.GONE);

            // The icon marks rows with a non-zero check id, the rows onItemClick opens in
            // Activity_TiaoZhengQianKuan; img was hidden above, so other rows never keep an icon
            // from a reused view.
            if (!list.get(position).getCheckid().equals("0")) {
                holder.img.setVisibility(View.VISIBLE);
            }
            return convertView;
        }

        class ViewHolder {
            TextView name, type, time, payment_money, put_freight, daishou_money, add_money, leave_money, changj_money,
                    f_money, tmoney, cj, bak, text6, text7, text8;
            LinearLayout layout1, layout2, layout3, layout4, layout5;
            ImageView img;
        }
    }

    /**
     * 账辙列表
     */
    class Adapter_BankCard_Zhang extends BaseAdapter {
        /**
         * Holds list2 itself, so pages appended by httpBackInfo appear after notifyDataSetChanged.
         */
        private List<Entity_BankCard> list;
        private Context context;

        public Adapter_BankCard_Zhang(Context context, List<Entity_BankCard> list) {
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
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            if (convertView == null) {
                convertView = LayoutInflater.from(context).inflate(R.layout.adapter_bankcard_info, null);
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
                holder.text11 = (TextView) convertView.findViewById(R.id.text11);
                holder.text12 = (TextView) convertView.findViewById(R.id.text12);
                holder.chongHong = (ImageView) convertView.findViewById(R.id.img);
                holder.img_small = (ImageView) convertView.findViewById(R.id.img_small);
                holder.img_zuofei = (ImageView) convertView.findViewById(R.id.img_zuofei);
                holder.linearLayout1 = (LinearLayout) convertView.findViewById(R.id.linearLayout1);
                holder.linearLayout2 = (LinearLayout) convertView.findViewById(R.id.linearLayout2);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }


            //7 账面调增，8 账面调减  正负号问题

            // 7调增，8调减
            if (list.get(position).getType().equals("7")) {
                // Type 7 rows are increases: the amount is shown as returned, formatted by
                // Utils.displayWithComma.
                holder.text1.setText("调账时间:" + list.get(position).getCreatedate());
                holder.text2.setTextColor(context.getResources().getColor(R.color.grey_text));
                holder.text2.setText("调账人: " + list.get(position).getCheckusername());
                holder.text3.setText("调增金额: " + Utils.displayWithComma(list.get(position).getMoney()) + "元");
                // An empty approver name blanks text5 instead of showing the label alone.
                if (Utils.isEmpty(list.get(position).getCreatename())) {
                    holder.text5.setText("");
                } else {
                    holder.text5.setText("批准人:" + list.get(position).getCreatename());
                }
                holder.text7.setText("备注: " + list.get(position).getDirection());
                holder.text6.setText("账户:" + list.get(position).getAccountname());
            } else if (list.get(position).getType().equals("8")) {
                holder.text1.setText("调账时间:" + list.get(position).getCreatedate());
                holder.text2.setTextColor(context.getResources().getColor(R.color.grey_text));
                holder.text2.setText("调账人: " + list.get(position).getCheckusername());
                // Type 8 rows are decreases: every minus sign is removed before formatting, so a
                // money value of "-1200" is shown as a 1200 decrease.
                holder.text3.setText("调减金额: " + Utils.displayWithComma(list.get(position).getMoney().replace("-", "")) + "元");
                if (Utils.isEmpty(list.get(position).getCreatename())) {
                    holder.text5.setText("");
                } else {
                    holder.text5.setText("批准人:" + list.get(position).getCreatename());
                }
                holder.text7.setText("备注: " + list.get(position).getDirection());
                holder.text6.setText("账户:" + list.get(position).getAccountname());
            }

            // Balance and colours are set for every row, whatever its type.
            holder.text4.setText("账面余额: " + Utils.displayWithComma(list.get(position).getLeavemoney()) + "元");
            holder.text4.setTextColor(context.getResources().getColor(R.color.black_light));
            holder.text3.setTextColor(context.getResources().getColor(R.color.black_light));
            holder.text1.setTextColor(context.getResources().getColor(R.color.grey_text));

            // Reset for each reused row: text6 and text7 shown, while text8, the small image and
            // text12 are hidden.
            holder.text6.setVisibility(View.VISIBLE);
            holder.text7.setVisibility(View.VISIBLE);
            holder.text8.setVisibility(View.GONE);
            holder.img_small.setVisibility(View.GONE);
            holder.text12.setVisibility(View.GONE);

            // When UserData.ZhangJingXi returns "0", the account text filled in by the type
            // branches is blanked again.
            if (UserData.ZhangJingXi(context).equals("0")) {
                holder.text8.setText("");
                holder.text6.setText("");
            }
            // A row counts as voided when a voiding user name is present or the voiding user id is
            // not "0"; then the void section and its image are shown, otherwise both are hidden.
            if (!Utils.isEmpty(list.get(position).getZuifeiusername()) || !list.get(position).getZuifeiuserid().equals("0")) {
                holder.linearLayout1.setVisibility(View.VISIBLE);
                holder.text9.setText("作废时间:" + list.get(position).getZuofeidate());
                holder.text10.setText("操作人:" + list.get(position).getZuifeiusername());
                holder.img_zuofei.setVisibility(View.VISIBLE);
            } else {
                holder.linearLayout1.setVisibility(View.GONE);
                holder.img_zuofei.setVisibility(View.GONE);
            }

            // The remarks section appears only when bak is non-empty.
            if (Utils.isEmpty(list.get(position).getBak())) {
                holder.linearLayout2.setVisibility(View.GONE);
            } else {
                holder.linearLayout2.setVisibility(View.VISIBLE);
                holder.text11.setText("备注:" + list.get(position).getBak());
            }
            return convertView;
        }

        class ViewHolder {
            TextView text1, text2, text3, text4, text5, text6, text7, text8, text9, text10, text11, text12;
            ImageView chongHong;
            ImageView img_small, img_zuofei;
            LinearLayout linearLayout1, linearLayout2;
        }
    }

    /**
     * 盘盈、盘亏成本列表
     */
    class Adapter_OutIn_Panku extends BaseAdapter {
        /**
         * Shows ftype 1 and 4 stock-check rows from list, labelling them by whether the flag
         * contains the loss marker 盘亏 or the gain marker 盘盈.
         */
        private List<Entity_ChengBen> list;
        private Context context;

        public Adapter_OutIn_Panku(Context context, List<Entity_ChengBen> list) {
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
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            if (convertView == null) {
                convertView = LayoutInflater.from(context).inflate(R.layout.adapter_outin_panku, null);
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
                holder.imageView = (ImageView) convertView.findViewById(R.id.img);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            // Reset on each call because rows are reused; text13 is hidden here and shown again by
            // either flag branch, and text14 stays hidden.
            holder.text9.setVisibility(View.VISIBLE);
            holder.text10.setVisibility(View.VISIBLE);
            holder.text13.setVisibility(View.GONE);
            holder.text14.setVisibility(View.GONE);
            holder.imageView.setVisibility(View.VISIBLE);
            holder.text1.setText(list.get(position).getProductname());
            // The loss marker is checked first, so a flag containing both markers gets the loss
            // labels.
            if (list.get(position).getFlag().contains("盘亏")) {
                holder.text2.setText(list.get(position).getCreatedate());
                holder.text3.setText("盘亏数量:" + list.get(position).getCount() + list.get(position).getUnit1());
                holder.text4.setText("盘亏成本单价:" + list.get(position).getPrice() + "元");

                holder.text5.setText("盘亏前存货成本:" + list.get(position).getCostprice1() + "元/" + list.get(position).getUnit1());
                holder.text6.setText("盘亏后存货成本:" + list.get(position).getCostprice2() + "元/" + list.get(position).getUnit1());

                holder.text7.setText("盘亏前库存数量:" + list.get(position).getAllcount1() + list.get(position).getUnit1());
                holder.text8.setText("盘亏后库存数量:" + list.get(position).getAllcount2() + list.get(position).getUnit1());

                holder.text9.setText("盘亏前存货总价:" + list.get(position).getAllmoney1() + "元");
                holder.text10.setText("盘亏后存货总价:" + list.get(position).getAllmoney2() + "元");
                // The loss amount is Utils.mul of the count and the pre-check cost price
                // costprice1, not of the unit price shown in text4.
                holder.text13.setText("盘亏金额:" + Utils.mul(list.get(position).getCount(), list.get(position).getCostprice1()) + "元");
                holder.text13.setVisibility(View.VISIBLE);
            } else if (list.get(position).getFlag().contains("盘盈")) {
                holder.text2.setText(list.get(position).getCreatedate());
                holder.text3.setText("盘盈数量:" + list.get(position).getCount() + list.get(position).getUnit1());
                holder.text4.setText("盘盈成本单价:" + list.get(position).getPrice() + "元");

                holder.text5.setText("盘盈前存货成本:" + list.get(position).getCostprice1() + "元/" + list.get(position).getUnit1());
                holder.text6.setText("盘盈后存货成本:" + list.get(position).getCostprice2() + "元/" + list.get(position).getUnit1());

                holder.text7.setText("盘盈前库存数量:" + list.get(position).getAllcount1() + list.get(position).getUnit1());
                holder.text8.setText("盘盈后库存数量:" + list.get(position).getAllcount2() + list.get(position).getUnit1());

                holder.text9.setText("盘盈前存货总价:" + list.get(position).getAllmoney1() + "元");
                holder.text10.setText("盘盈后存货总价:" + list.get(position).getAllmoney2() + "元");
                // The gain amount uses the same count and costprice1 inputs as the loss amount.
                holder.text13.setText("盘盈金额:" + Utils.mul(list.get(position).getCount(), list.get(position).getCostprice1()) + "元");
                holder.text13.setVisibility(View.VISIBLE);
            }
            return convertView;
        }

        class ViewHolder {
            TextView text1, text2, text3, text4, text5, text6, text7, text8, text9, text10, text13, text14;
            ImageView imageView;
        }
    }

}
