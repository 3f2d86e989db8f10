/*
 * Loads one user's money-log entries page by page and shows them in a swipe-to-refresh list, in
 * one of two modes chosen by src. The fragment arguments fix src, logtype, posttype and the user
 * id. getSortListHttp records the page number and sends the request, and the reply comes back
 * through handlerHolder to handlerMessage. handlerMessage passes successful bodies to httpBackInfo
 * for JSON parsing, then to adapterInit, which redraws the list and computes the next page. The
 * inner adapter shares the fragment's list object and lays out each row by its type code, with a
 * separate code table per mode. onItemClick opens detail screens for some rows in the second mode,
 * and onDestroy stops late replies from touching views.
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
import com.pelreren.pelreren.entity.Entity_Cashier;
import com.pelreren.pelreren.entity.Entity_Sign;
import com.pelreren.pelreren.utils.DialogFactory;
import com.pelreren.pelreren.utils.Dialog_CenterQue;
import com.pelreren.pelreren.utils.Dialog_List;
import com.pelreren.pelreren.utils.HandlerUtils;
import com.pelreren.pelreren.utils.PullRefreshAndLoadMoreListView;
import com.pelreren.pelreren.utils.Utils;
import com.pelreren.pelreren.utils.XutilsHttpUtil;
import com.pelreren.pelreren.work.chuna.Activity_Cashier_XianJinFlow;
import com.pelreren.pelreren.work.chuna.Activity_Cashier_XianJinYinHangZhang_Info;
import com.pelreren.pelreren.work.chuna.Activity_Cashier_ZhaoDaiPiao;
import com.pelreren.pelreren.work.xiaoshouneiqin.Activity_Sale_Slip;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 流水
 */

public class Fragment_AllShouFuKuan extends Fragment implements View.OnClickListener, AdapterView.OnItemClickListener, AdapterView.OnItemLongClickListener, PullRefreshAndLoadMoreListView.OnLoadMoreListener, HandlerUtils.OnReceiveMessageListener {

    /**
     * 初始化数据、请求参数
     */
    private View view;
    /**
     * List with a load-more footer; its own pull refresh is switched off in click, so a refresh
     * starts only from swipeRefreshLayout or onActivityResult.
     */
    private PullRefreshAndLoadMoreListView listView;
    /**
     * Empty-state label. It is shown when list has no rows after a reply, a JSON failure or a 404,
     * and also when building the adapter throws.
     */
    private TextView nodata;
    private ImageView back;
    private TextView text7;
    private LinearLayout layout3;

    private Dialog dialog;
    /**
     * id is sent as the userid query parameter. logtype and posttype go out with every request and
     * also choose, as "0" versus any other value, which serial number and balance field each row
     * shows.
     */
    private String id, logtype, posttype;

    /**
     * Page number of the request most recently sent. It is set before sending and read again when
     * the reply arrives, so 1 means replace all rows and rebuild the adapter, and any other value
     * means append.
     */
    private int currentPage = 1;
    /**
     * Page to request on load-more, derived in adapterInit from the total row count; it is 0 until
     * the first reply has been shown.
     */
    private int nextPage;

    /**
     * Rebuilt for every request, so no query parameter carries over from one page to the next.
     */
    private RequestParams params;
    private Dialog_List dialog_list;
    /**
     * Index into list of the row last tapped or long-pressed, that is the view position minus one;
     * onActivityResult removes this index on result code 2.
     */
    private int currentPos;

    /**
     * Top progress spinner; a pull reloads page 1, and every message that handlerMessage handles
     * turns the spinner off.
     */
    private SwipeRefreshLayout swipeRefreshLayout;

    /**
     * Must be supplied in the arguments: otherInit, getSortListHttp, getView and onItemClick all
     * call equals on it, so a missing value throws NullPointerException.
     */
    private String src;  //1:应收款  2:应付款

    /**
     * Replaced by a new helper on every request; onDestroy finishes only the one stored last.
     */
    private XutilsHttpUtil xhu = null;

    /**
     * Rows from the most recent successful reply only; adapterInit compares its size with the page
     * size to decide whether another page may exist.
     */
    private ArrayList<Entity_Cashier.Entity_TiChengChaJia> listTemp = new ArrayList<>();
    /**
     * Every row loaded so far, in reply order. The adapter keeps this same object, so clearing,
     * appending or removing here shows after notifyDataSetChanged.
     */
    private ArrayList<Entity_Cashier.Entity_TiChengChaJia> list = new ArrayList<>();
    private Entity_Sign entity_sign;
    private ArrayList<Entity_Sign> listselect = new ArrayList<>();

    /**
     * Recreated each time a page-1 reply is shown and reused for later pages.
     */
    private Adapter_Cashier_YingShou_Client adapter;

    /**
     * Built in otherInit with this fragment as its listener and handed to every XutilsHttpUtil, so
     * replies are delivered to handlerMessage; onDestroy clears its queue.
     */
    private HandlerUtils.HandlerHolder handlerHolder = null;

    /**
     * Starts true and is set false only in onDestroy; handlerMessage checks it before touching any
     * view.
     */
    private boolean ispay = true; //页面销毁后不再处理回调

    /**
     * Inflates and wires the root view only once. If the fragment's view is requested again, the
     * cached view is returned with its rows and listeners intact, and no new request is sent.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (view == null) {
            view = inflater.inflate(R.layout.fragment_cash_run, container, false);
            findById();
            click();
            otherInit();
        }
        return view;
    }

    protected void findById() {
        listView = (PullRefreshAndLoadMoreListView) view.findViewById(R.id.listView);
        nodata = (TextView) view.findViewById(R.id.noData);
        layout3 = (LinearLayout) view.findViewById(R.id.layout3);
        // layout3 is hidden straight after lookup and is not used again in this class.
        layout3.setVisibility(View.GONE);
    }

    /**
     * Registers this fragment for taps, long presses and load-more, then sets up the swipe layout.
     * It must run after findById, because it uses listView and the cached root.
     */
    protected void click() {
        listView.setOnItemClickListener(this);
        listView.setOnItemLongClickListener(this);
        listView.setIsCanRefresh(false);
        listView.setOnLoadMoreListener(this);
        swipeRefreshInit();
    }

    /**
     * 下拉刷新初始化
     */
    private void swipeRefreshInit() {
        swipeRefreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.swipeLayout);
        swipeRefreshLayout.setColorSchemeResources(R.color.common_blue);
        swipeRefreshLayout.setSize(SwipeRefreshLayout.DEFAULT);
        // The spinner scales in as it appears and comes to rest at an end offset of 100 pixels.
        swipeRefreshLayout.setProgressViewEndTarget(true, 100);
        // Posted rather than called directly, so the spinner is switched on once the layout is
        // attached. It shows while the first page loads, and handlerMessage switches it off.
        swipeRefreshLayout.post(new Runnable() {
            @Override
            public void run() {
                swipeRefreshLayout.setRefreshing(true);
            }
        });
        // A pull always asks for page 1, so the reply clears list before the new rows are added.
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                getSortListHttp(1);
            }
        });
        listView.setOnScrollListener(new Utils.SwpipeListViewOnScrollListener(swipeRefreshLayout));
    }

    /**
     * Must run before any request: it creates handlerHolder and reads the arguments that
     * getSortListHttp sends. Without arguments src stays null and the equals test below throws.
     */
    protected void otherInit() {
        handlerHolder = new HandlerUtils.HandlerHolder(this);
        Bundle bundle = getArguments();
        if (bundle != null) {
            src = bundle.getString("src");
            logtype = bundle.getString("logtype");
            posttype = bundle.getString("posttype");
            id = bundle.getString("id");
        }
        // Only src "1" or "2" starts the first load; for any other value nothing is requested
        // until the user pulls to refresh.
        if (src.equals("1")) {
            getSortListHttp(1);
        } else if (src.equals("2")) {
            getSortListHttp(1);
        }
    }

    //    获取按时间排序的信息(id,currentPage)
    private void getSortListHttp(int currentPage) {
        // Stored first so that httpBackInfo and adapterInit, which run when the reply arrives,
        // know which page it answers. A pull sets 1, so that reply clears list; a load-more after
        // 15 rows sets 2, so that reply is appended.
        this.currentPage = currentPage;
        // A fresh helper for each request, bound to handlerHolder so the reply is delivered to
        // handlerMessage.
        xhu = new XutilsHttpUtil(getActivity(), handlerHolder);
        params = new RequestParams();
        // The company id comes from UserData for the host activity, so getActivity must not be
        // null when this runs.
        params.addQueryStringParameter("comid", UserData.CompanyId(getActivity()));

        params.addQueryStringParameter("userid", id);
        // maxid carries the page number rather than a row id. fcount fixes the page size at 15,
        // the same 15 that adapterInit uses for its checks.
        params.addQueryStringParameter("maxid", currentPage + "");
        params.addQueryStringParameter("fcount", "15");

        // Both branches send the same parameters; only the act name in the first argument differs,
        // and any src other than "1" takes the second one.
        if (src.equals("1")) {
            params.addQueryStringParameter("posttype", posttype);
            params.addQueryStringParameter("logtype", logtype);
            xhu.xutilsHttp("account=PINDAN_MOBILE_CLIENT&act=Get_usermoneylog_all_ysk&", "http://203.0.113.10:6013/tools/SignAPI.ashx?", params);
        } else {
            params.addQueryStringParameter("posttype", posttype);
            params.addQueryStringParameter("logtype", logtype);
            xhu.xutilsHttp("account=PINDAN_MOBILE_CLIENT&act=Get_usermoneylog_all_yfk&", "http://203.0.113.10:6013/tools/SignAPI.ashx?", params);
        }
    }

    /**
     * Handles a successful HTTP body. A state of "false" shows the server's msg in a dialog and
     * leaves list as it was. Otherwise data is parsed into listTemp and appended to list. A body
     * that is not JSON, or lacks state, msg or data, raises JSONException, which is handled at the
     * end.
     */
    private void httpBackInfo(String backinfo) {
        JSONObject jsonObject = null;
        try {
            jsonObject = new JSONObject(backinfo);
            String state = jsonObject.getString("state");
            if (state.equals("false")) {
                Dialog_CenterQue dcq = new Dialog_CenterQue(getActivity(), jsonObject.getString("msg"));
                dcq.dialog();
            } else {
                // A page-1 reply replaces every row; replies for later pages add after the
                // existing rows.
                if (currentPage == 1) {
                    list.clear();
                }
                // The anonymous TypeToken subclass keeps the generic element type, so Gson builds
                // Entity_TiChengChaJia objects rather than generic maps.
                Type type = new TypeToken<List<Entity_Cashier.Entity_TiChengChaJia>>() {
                }.getType();
                // data is read as a string holding a JSON array and handed to Gson; the cast
                // relies on Gson building an ArrayList for a List type.
                listTemp = (ArrayList<Entity_Cashier.Entity_TiChengChaJia>) new Gson().fromJson(jsonObject.getString("data"), type);
                list.addAll(listTemp);
                // Any runtime exception while building or refreshing the list hides the list and
                // shows the empty label instead of propagating.
                try {
                    adapterInit();
                } catch (Exception e) {
                    listView.setVisibility(View.GONE);
                    nodata.setVisibility(View.VISIBLE);
                }
            }
        } catch (JSONException e) {
            // On a parse failure the rows already loaded stay in place. The adapter is refreshed,
            // the load-more footer is released, the empty label appears only if nothing is loaded,
            // and a toast reports that parsing failed.
            System.out.println(e.toString());
            if (adapter != null) {
                adapter.notifyDataSetChanged();
            }
            listView.onLoadMoreComplete();
            if (list.size() == 0) {
                nodata.setVisibility(View.VISIBLE);
            }
            DialogFactory.showToast(getActivity(), "数据解析失败");
        }
    }

    /**
     * Shows the empty label or sets whether load-more stays on. It then binds a new adapter for
     * page 1 or refreshes the current one for later pages, releases the footer and recomputes
     * nextPage. Later pages need the adapter created by an earlier page-1 reply.
     */
    private void adapterInit() {
        if (list.size() == 0) {
            nodata.setVisibility(View.VISIBLE);
        } else {
            nodata.setVisibility(View.GONE);
            // A short page means there is nothing more: a reply of 9 rows switches load-more off,
            // while exactly 15 keeps it on even if the next page turns out empty. When list is
            // empty this check is skipped and the earlier setting stays.
            if (listTemp.size() < 15) {
                listView.setOnCanLoadMore(false);
            } else {
                listView.setOnCanLoadMore(true);
            }
        }
        // Page 1 binds a new adapter over the same list object; later pages only notify the
        // existing one.
        if (currentPage == 1) {
            adapter = new Adapter_Cashier_YingShou_Client(getContext(), list);
            listView.setAdapter(adapter);
        } else {
            adapter.notifyDataSetChanged();
        }
        // Released for both outcomes, so the footer can trigger the next load.
        listView.onLoadMoreComplete();
        // Derived from the total row count, not from currentPage. 15 rows give ceil(1.0)+1 = 2,
        // and 22 rows give ceil(1.47)+1 = 3. It is recomputed only here, so removing a row in
        // onActivityResult leaves it unchanged until the next reply.
        nextPage = (int) Math.ceil(list.size() / (double) 15) + 1;
    }

    /**
     * Row renderer. As an inner class it reads src, logtype and posttype from the fragment, so one
     * adapter serves both modes and both serial-number styles.
     */
    public class Adapter_Cashier_YingShou_Client extends BaseAdapter {
        private Context context;
        /**
         * When built in adapterInit this is the fragment's own list object, so rows the fragment
         * adds or removes appear here after notifyDataSetChanged.
         */
        private List<Entity_Cashier.Entity_TiChengChaJia> list;

        public Adapter_Cashier_YingShou_Client(Context context, List<Entity_Cashier.Entity_TiChengChaJia> list) {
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
            // The position doubles as the id, so ids shift when a row is removed.
            return i;
        }

        /**
         * Inflates adapter_bank_flowing only for a new view and keeps its children in a ViewHolder
         * tag. Because views are recycled, each bind first hides img and layout5, and empties
         * text5 to text10 while making text7 to text10 visible. Only then does it fill fields by
         * the row's type code. In the second mode layout10 is hidden as well.
         */
        @Override
        public View getView(int i, View view, ViewGroup parent) {
            ViewHolder viewHolder;
            if (view == null) {
                // Inflated with a null parent, so the list does not apply the layout's root layout
                // parameters.
                view = LayoutInflater.from(context).inflate(R.layout.adapter_bank_flowing, null);
                viewHolder = new ViewHolder();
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
                viewHolder.layout10 = (LinearLayout) view.findViewById(R.id.layout10);
                viewHolder.layout5 = (LinearLayout) view.findViewById(R.id.layout5);
                viewHolder.img = (ImageView) view.findViewById(R.id.img);
                view.setTag(viewHolder);
            } else {
                // A recycled view already carries the holder attached when it was first inflated.
                viewHolder = (ViewHolder) view.getTag();
            }

            viewHolder.img.setVisibility(View.GONE);

            // First mode: every row gets its date and serial number in text1, the signed amount in
            // text3 and a balance in text4. The type code then sets the label in text2 and details
            // in text5 to text9.
            if (src.equals("1")) {

                viewHolder.text5.setText("");
                viewHolder.text6.setText("");
                viewHolder.text7.setText("");
                viewHolder.text8.setText("");
                viewHolder.text9.setText("");
                viewHolder.text10.setText("");
                viewHolder.text7.setVisibility(View.VISIBLE);
                viewHolder.text8.setVisibility(View.VISIBLE);
                viewHolder.text9.setVisibility(View.VISIBLE);
                viewHolder.text10.setVisibility(View.VISIBLE);
                viewHolder.layout5.setVisibility(View.GONE);

                // logtype "0" shows the xuhaoall serial; any other logtype shows the xuhao serial.
                if (logtype.equals("0")) {
                    viewHolder.text1.setText(list.get(i).getCreatedate() + "\t" + list.get(i).getXuhaoall());
                } else {
                    viewHolder.text1.setText(list.get(i).getCreatedate() + "\t" + list.get(i).getXuhao());
                }

                // panduanMoney turns the sign into a word, so "-50" is shown as the decrease label
                // followed by 50 and a yuan suffix.
                viewHolder.text3.setText(panduanMoney(list.get(i).getMoney())+ "元");
                // Balance source: logtype "0" uses aftermoneyall when posttype is "0" and
                // aftermoneyall_dzf otherwise. Any other logtype uses aftermoney or aftermoney_dzf
                // on the same posttype test.
                if (logtype.equals("0")) {
                    if (posttype.equals("0")) {
                        viewHolder.text4.setText("总应收款余额:" + list.get(i).getAftermoneyall()+ "元");
                    } else {
                        viewHolder.text4.setText("待收款余额:" + list.get(i).getAftermoneyall_dzf()+ "元");
                    }
                } else {
                    if (posttype.equals("0")) {
                        viewHolder.text4.setText("应收款余额:" + list.get(i).getAftermoney()+ "元");
                    } else {
                        viewHolder.text4.setText("待收款余额:" + list.get(i).getAftermoney_dzf()+ "元");
                    }
                }
                // Type codes are compared as strings one after another; getType must not be null.
                // Type 1 sets only the label, while type 2 also fills initiator, payment method,
                // account, voucher number and binding number.
                if (list.get(i).getType().equals("1")) {
                    viewHolder.text2.setText("发起罚款");
                } else if (list.get(i).getType().equals("2")) {
                    viewHolder.text2.setText("收取罚款");
                    viewHolder.text5.setText("发起人:" + list.get(i).getCreatename());
                    viewHolder.text6.setText("支付方式:" + list.get(i).getReceipttype());
                    viewHolder.text7.setText("支付账号:" + list.get(i).getAccountname());
                    viewHolder.text8.setText("凭证号:" + list.get(i).getPrintnum());
                    viewHolder.text9.setText("装订号:" + list.get(i).getZhuangdingcount());
                } else if (list.get(i).getType().equals("3")) {
                    viewHolder.text2.setText("运费增加借款金额");
                    viewHolder.text5.setText("发起人:" + list.get(i).getCreatename());
                } else if (list.get(i).getType().equals("4")) {
                    // Type 4 overrides the common row: text1 switches to the _fk serials, and
                    // text4 switches to payable-balance labels with the same logtype and posttype
                    // choice.
                    if (logtype.equals("0")) {
                        viewHolder.text1.setText(list.get(i).getCreatedate() + "\t" + list.get(i).getXuhaoall_fk());
                    } else {
                        viewHolder.text1.setText(list.get(i).getCreatedate() + "\t" + list.get(i).getXuhao_fk());
                    }
                    viewHolder.text2.setText("公司支付借款");
                    viewHolder.text5.setText("发起人:" + list.get(i).getCreatename());
                    if (logtype.equals("0")) {
                        if (posttype.equals("0")) {
                            viewHolder.text4.setText("总应付款余额:" + list.get(i).getAftermoneyall()+ "元");
                        } else {
                            viewHolder.text4.setText("总待付款余额:" + list.get(i).getAftermoney_dzf()+ "元");
                        }
                    } else {
                        if (posttype.equals("0")) {
                            viewHolder.text4.setText("应付款余额:" + list.get(i).getAftermoney()+ "元");
                        } else {
                            viewHolder.text4.setText("待付款余额:" + list.get(i).getAftermoney_dzf()+ "元");
                        }
                    }
                    viewHolder.text6.setText("支付方式:" + list.get(i).getReceipttype());
                    viewHolder.text7.setText("支付账号:" + list.get(i).getAccountname());
                    viewHolder.text8.setText("凭证号:" + list.get(i).getPrintnum());
                    viewHolder.text9.setText("装订号:" + list.get(i).getZhuangdingcount());
                } else if (list.get(i).getType().equals("5")) {
                    // Type 5 puts the receiver's name in text5 and the receiving account in text6.
                    viewHolder.text2.setText("公司收回借款");
                    viewHolder.text5.setText("收款人:" + list.get(i).getCreatename());
                    viewHolder.text6.setText("收款账号:" + list.get(i).getAccountname());
                    viewHolder.text6.setVisibility(View.VISIBLE);
                } else if (list.get(i).getType().equals("6")) {
                    viewHolder.text2.setText("自提应收款");
                    viewHolder.text5.setText("发起人:" + list.get(i).getCreatename());
                } else if (list.get(i).getType().equals("7")) {
                    viewHolder.text2.setText("自提应收款");
                    viewHolder.text5.setText("收取人:" + list.get(i).getCreatename());
                } else if (list.get(i).getType().equals("8")) {
                    viewHolder.text2.setText("自提应收款调账");
                    viewHolder.text5.setText("调整人:" + list.get(i).getCreatename());
                } else if (list.get(i).getType().equals("9")) {
                    viewHolder.text2.setText("客户应收款");
                    viewHolder.text5.setText("开单人:" + list.get(i).getCreatename());
                } else if (list.get(i).getType().equals("10")) {
                    // Type 10 shows actdetail, without a label, in text7 and hides text8; the next
                    // bind of this view makes text8 visible again.
                    viewHolder.text2.setText("客户应收款调账");
                    viewHolder.text5.setText("调整人:" + list.get(i).getCreatename());
                    viewHolder.text7.setText(list.get(i).getActdetail());
                    viewHolder.text8.setVisibility(View.GONE);
                } else if (list.get(i).getType().equals("11")) {
                    viewHolder.text2.setText("修改代收");
                    viewHolder.text5.setText("修改人:" + list.get(i).getCreatename());
                } else if (list.get(i).getType().equals("12")) {
                    viewHolder.text2.setText("重新入账冲正客户应收款");
                    viewHolder.text5.setText("发起人:" + list.get(i).getCreatename());
                } else if (list.get(i).getType().equals("13")) {
                    viewHolder.text2.setText("退货入账");
                    viewHolder.text5.setText("发起人:" + list.get(i).getCreatename());
                } else if (list.get(i).getType().equals("14")) {
                    viewHolder.text2.setText("业务员返利差价冲抵客户欠款");
                    viewHolder.text5.setText("发起人:" + list.get(i).getCreatename());
                } else if (list.get(i).getType().equals("15")) {
                    viewHolder.text2.setText("重新发货入账");
                    viewHolder.text5.setText("发起人:" + list.get(i).getCreatename());
                } else if (list.get(i).getType().equals("16")) {
                    viewHolder.text2.setText("公司收取客户应收款");
                    viewHolder.text5.setText("收款人:" + list.get(i).getCreatename());
                } else if (list.get(i).getType().equals("17")) {
                    viewHolder.text2.setText("作废冲正客户应收款");
                    viewHolder.text5.setText("作废人:" + list.get(i).getCreatename());
                } else if (list.get(i).getType().equals("18")) {
                    viewHolder.text2.setText("作废冲正客户自提款");
                    viewHolder.text5.setText("作废人:" + list.get(i).getCreatename());
                } else if (list.get(i).getType().equals("19")) {
                    viewHolder.text2.setText("作废冲正公司支付员工借款");
                    viewHolder.text5.setText("作废人:" + list.get(i).getCreatename());
                } else if (list.get(i).getType().equals("20")) {
                    viewHolder.text2.setText("作废冲正员工还款");
                    viewHolder.text5.setText("作废人:" + list.get(i).getCreatename());
                } else if (list.get(i).getType().equals("21")) {
                    viewHolder.text2.setText("作废冲正员工罚款");
                    viewHolder.text5.setText("作废人:" + list.get(i).getCreatename());
                } else if (list.get(i).getType().equals("22")) {
                    viewHolder.text2.setText("客户转入");
                    viewHolder.text5.setText("作废人:" + list.get(i).getCreatename());
                } else if (list.get(i).getType().equals("23")) {
                    viewHolder.text2.setText("客户转出");
                    viewHolder.text5.setText("作废人:" + list.get(i).getCreatename());
                } else if (list.get(i).getType().equals("24")) {
                    viewHolder.text2.setText("重新入账");
                    viewHolder.text5.setText("发起人:" + list.get(i).getCreatename());
                } else if (list.get(i).getType().equals("25")) {
                    viewHolder.text2.setText("员工借款调账");
                    viewHolder.text5.setText("发起人:" + list.get(i).getCreatename());
                } else if (list.get(i).getType().equals("26")) {
                    viewHolder.text2.setText("返利差价支付冲抵借款");
                    viewHolder.text5.setText("发起人:" + list.get(i).getCreatename());
                } else if (list.get(i).getType().equals("27")) {
                    viewHolder.text2.setText("返利差价支付冲抵罚款");
                    viewHolder.text5.setText("发起人:" + list.get(i).getCreatename());
                } else if (list.get(i).getType().equals("28")) {
                    viewHolder.text2.setText("返利差价支付冲抵自提");
                    viewHolder.text5.setText("发起人:" + list.get(i).getCreatename());
                }

                // Label colour and amount colours are set on every bind in this mode; text1 is not
                // recoloured here.
                viewHolder.text2.setTextColor(getResources().getColor(R.color.text_blue));
                viewHolder.text3.setTextColor(getResources().getColor(R.color.black_light));
                viewHolder.text4.setTextColor(getResources().getColor(R.color.black_light));
            } else {

                // Only the second mode recolours text1.
                viewHolder.text1.setTextColor(getResources().getColor(R.color.grey_text));

                if (logtype.equals("0")) {
                    viewHolder.text1.setText(list.get(i).getCreatedate() + "\t" + list.get(i).getXuhaoall());
                } else {
                    // With a logtype other than "0", type 13 shows ordernum instead of the xuhao
                    // serial.
                    if (list.get(i).getType().equals("13")) {
                        viewHolder.text1.setText(list.get(i).getCreatedate() + "\t" + list.get(i).getOrdernum());
                    } else {
                        viewHolder.text1.setText(list.get(i).getCreatedate() + "\t" + list.get(i).getXuhao());
                    }
                }

                // Same reset as the first mode plus layout10, which only type 13 shows again.
                viewHolder.text5.setText("");
                viewHolder.text6.setText("");
                viewHolder.text7.setText("");
                viewHolder.text8.setText("");
                viewHolder.text9.setText("");
                viewHolder.text10.setText("");
                viewHolder.text7.setVisibility(View.VISIBLE);
                viewHolder.text8.setVisibility(View.VISIBLE);
                viewHolder.text9.setVisibility(View.VISIBLE);
                viewHolder.text10.setVisibility(View.VISIBLE);
                viewHolder.layout5.setVisibility(View.GONE);
                viewHolder.layout10.setVisibility(View.GONE);

                // Defaults to the signed amount. Types 15 and 30 replace it with money as
                // received, and the payment types replace it with an unsigned value.
                viewHolder.text3.setText(panduanMoney(list.get(i).getMoney())+ "元");
                // Default balance for every row in this mode; the branches for types 16, 17, 27,
                // 18, 19, 10 and 11 write text4 again.
                if (logtype.equals("0")) {
                    if (posttype.equals("0")) {
                        viewHolder.text4.setText("总应付款余额:" + list.get(i).getAftermoneyall()+ "元");
                    } else {
                        viewHolder.text4.setText("总待付款余额:" + list.get(i).getAftermoneyall_dzf()+ "元");
                    }
                } else {
                    if (posttype.equals("0")) {
                        viewHolder.text4.setText("应付款余额:" + list.get(i).getAftermoney()+ "元");
                    } else {
                        viewHolder.text4.setText("待付款余额:" + list.get(i).getAftermoney_dzf()+ "元");
                    }
                }
                // A non-empty faqirenname fills text5 first; many branches below write text5
                // again, so it remains only for types that leave text5 alone.
                if (!Utils.isEmpty(list.get(i).getFaqirenname())) {
                    viewHolder.text5.setText("发起人:" + list.get(i).getFaqirenname());
                }
                // Picks the label and details by type code. img is shown for exactly the types
                // that onItemClick can open; for types 5, 37, 38, 39 and 14 it is shown only when
                // checkid is present and not "0".
                if (list.get(i).getType().equals("1")) {
                    viewHolder.img.setVisibility(View.VISIBLE);
                    viewHolder.text2.setText("申请报销");
                    viewHolder.img.setVisibility(View.VISIBLE);
                    viewHolder.text5.setText("申请人:" + list.get(i).getUsername_sqr());
                    if (!Utils.isEmpty(list.get(i).getOrdernum())) {
                        viewHolder.text7.setText("订单号:" + list.get(i).getOrdernum());
                    }
                    viewHolder.text6.setVisibility(View.GONE);
                } else if (list.get(i).getType().equals("4")) {
                    // Types 4, 12 and 25 share one layout: applicant in text5, auditing accountant
                    // in text7, approver in text9 when present, with text6 and text8 hidden.
                    viewHolder.text2.setText("报销领导审核");
                    viewHolder.img.setVisibility(View.VISIBLE);
                    viewHolder.text5.setText("申请人:" + list.get(i).getUsername_sqr());
                    viewHolder.text7.setText("审核会计:" + list.get(i).getUsername_shr());
                    if (!Utils.isEmpty(list.get(i).getUsername_pzr())) {
                        viewHolder.text9.setText("批准人:" + list.get(i).getUsername_pzr());
                    }
                    viewHolder.text6.setVisibility(View.GONE);
                    viewHolder.text8.setVisibility(View.GONE);

                } else if (list.get(i).getType().equals("2")) {
                    // Types 2 and 3 show the applicant in text5 and, when present, the order
                    // number in text7; text6 ends up hidden.
                    viewHolder.text2.setText("申请借支");
                    viewHolder.text6.setText("审核会计:" + list.get(i).getCreatename());
                    viewHolder.img.setVisibility(View.VISIBLE);
                    viewHolder.text5.setText("申请人:" + list.get(i).getUsername_sqr());
                    if (!Utils.isEmpty(list.get(i).getOrdernum())) {
                        viewHolder.text7.setText("订单号:" + list.get(i).getOrdernum());
                    }
                    viewHolder.text6.setVisibility(View.GONE);

                } else if (list.get(i).getType().equals("3")) {
                    viewHolder.text2.setText("申请小金库支出");
                    viewHolder.text6.setText("审核会计:" + list.get(i).getCreatename());
                    viewHolder.img.setVisibility(View.VISIBLE);
                    viewHolder.text5.setText("申请人:" + list.get(i).getUsername_sqr());
                    if (!Utils.isEmpty(list.get(i).getOrdernum())) {
                        viewHolder.text7.setText("订单号:" + list.get(i).getOrdernum());
                    }
                    viewHolder.text6.setVisibility(View.GONE);

                } else if (list.get(i).getType().equals("5")) {
                    viewHolder.text2.setText("报销冲抵借款");
                    viewHolder.text6.setText("审核会计:" + list.get(i).getCreatename());
                    // An empty or "0" checkid leaves img hidden, which matches onItemClick opening
                    // nothing for such rows.
                    if (!Utils.isEmpty(list.get(i).getCheckid()) && !list.get(i).getCheckid().equals("0")) {
                        viewHolder.img.setVisibility(View.VISIBLE);
                    }
                } else if (list.get(i).getType().equals("37")) {
                    viewHolder.text2.setText("返利提成冲抵借款");
                    viewHolder.text6.setText("审核会计:" + list.get(i).getCreatename());
                    if (!Utils.isEmpty(list.get(i).getCheckid()) && !list.get(i).getCheckid().equals("0")) {
                        viewHolder.img.setVisibility(View.VISIBLE);
                    }
                } else if (list.get(i).getType().equals("38")) {
                    viewHolder.text2.setText("返利提成冲抵借款");
                    viewHolder.text6.setText("审核会计:" + list.get(i).getCreatename());
                    if (!Utils.isEmpty(list.get(i).getCheckid()) && !list.get(i).getCheckid().equals("0")) {
                        viewHolder.img.setVisibility(View.VISIBLE);
                    }
                } else if (list.get(i).getType().equals("39")) {
                    viewHolder.text2.setText("返利提成冲抵自提");
                    viewHolder.text6.setText("审核会计:" + list.get(i).getCreatename());
                    if (!Utils.isEmpty(list.get(i).getCheckid()) && !list.get(i).getCheckid().equals("0")) {
                        viewHolder.img.setVisibility(View.VISIBLE);
                    }

                } else if (list.get(i).getType().equals("6")) {
                    // Types 6, 31, 35, 32 and 8 show who revoked the approval in text6. Type 7
                    // shows username instead of createname there.
                    viewHolder.text2.setText("撤销报销批准");
                    viewHolder.text6.setText("撤销人:" + list.get(i).getCreatename());
                } else if (list.get(i).getType().equals("31")) {
                    viewHolder.text2.setText("撤销现付运费批准");
                    viewHolder.text6.setText("撤销人:" + list.get(i).getCreatename());
                } else if (list.get(i).getType().equals("35")) {
                    viewHolder.text2.setText("撤销工资奖金批准");
                    viewHolder.text6.setText("撤销人:" + list.get(i).getCreatename());
                } else if (list.get(i).getType().equals("32")) {
                    viewHolder.text2.setText("撤销返利差价批准");
                    viewHolder.text6.setText("撤销人:" + list.get(i).getCreatename());

                } else if (list.get(i).getType().equals("7")) {
                    viewHolder.text2.setText("撤销借款批准");
                    viewHolder.text6.setText("报销人:" + list.get(i).getUsername());
                } else if (list.get(i).getType().equals("8")) {
                    viewHolder.text2.setText("撤销小金库支出批准");
                    viewHolder.text6.setText("撤销人:" + list.get(i).getCreatename());
                } else if (list.get(i).getType().equals("9")) {
                    // Type 9 shows the creator in text6 and always shows img, because onItemClick
                    // opens a sales slip for it.
                    viewHolder.text2.setText("发货增加现付运费");
                    viewHolder.text6.setText("创建人:" + list.get(i).getCreatename());
                    viewHolder.img.setVisibility(View.VISIBLE);
                } else if (list.get(i).getType().equals("12")) {
                    viewHolder.text2.setText("借款领导审核");
                    viewHolder.img.setVisibility(View.VISIBLE);
                    viewHolder.text5.setText("申请人:" + list.get(i).getUsername_sqr());
                    viewHolder.text7.setText("审核会计:" + list.get(i).getUsername_shr());

                    if (!Utils.isEmpty(list.get(i).getUsername_pzr())) {
                        viewHolder.text9.setText("批准人:" + list.get(i).getUsername_pzr());
                    }
                    viewHolder.text6.setVisibility(View.GONE);
                    viewHolder.text8.setVisibility(View.GONE);

                } else if (list.get(i).getType().equals("13")) {
                    // Type 13 shows img, empties text6 and is the only code that makes layout10
                    // visible, with the rebate and price-difference amounts in text25 and text26.
                    viewHolder.img.setVisibility(View.VISIBLE);
                    viewHolder.text2.setText("销售开单增加返利差价");
                    viewHolder.text6.setText("");
                    viewHolder.layout10.setVisibility(View.VISIBLE);
                    viewHolder.text25.setText("本单返利金额:" + list.get(i).getMoney_fanli()+ "元");
                    viewHolder.text26.setText("本单差价金额:" + list.get(i).getMoney_chajia()+ "元");

                } else if (list.get(i).getType().equals("14")) {
                    viewHolder.text2.setText("业务员返利差价冲抵");
                    viewHolder.text6.setText("发起人:" + list.get(i).getCreatename());
                    if (!Utils.isEmpty(list.get(i).getCheckid()) && !list.get(i).getCheckid().equals("0")) {
                        viewHolder.img.setVisibility(View.VISIBLE);
                    }
                } else if (list.get(i).getType().equals("33")) { //退货入账
                    viewHolder.img.setVisibility(View.VISIBLE);
                    viewHolder.text2.setText("退货入账");
                    viewHolder.text6.setText("");
                } else if (list.get(i).getType().equals("20")) {
                    viewHolder.text2.setText("作废冲正返利差价付款");
                    viewHolder.text6.setText("发起人:" + list.get(i).getCreatename());
                } else if (list.get(i).getType().equals("21")) {
                    viewHolder.text2.setText("作废冲正报销付款");
                    viewHolder.text6.setText("发起人:" + list.get(i).getCreatename());
                } else if (list.get(i).getType().equals("22")) {
                    viewHolder.text2.setText("作废冲正小金库付款");
                    viewHolder.text6.setText("发起人:" + list.get(i).getCreatename());
                } else if (list.get(i).getType().equals("23")) {
                    viewHolder.text2.setText("作废冲正现付运费付款");
                    viewHolder.text6.setText("发起人:" + list.get(i).getCreatename());
                } else if (list.get(i).getType().equals("24")) {
                    viewHolder.text2.setText("作废冲正员工借款付款");
                    viewHolder.text6.setText("发起人:" + list.get(i).getCreatename());
                } else if (list.get(i).getType().equals("28")) {
                    viewHolder.text2.setText("作废冲正工资奖金付款");
                    viewHolder.text6.setText("发起人:" + list.get(i).getCreatename());
                } else if (list.get(i).getType().equals("26")) {
                    // Types 26, 47 and 40 share one layout: initiator in text5, the bak summary in
                    // text7 when present, and text6, text8, text9 and text10 hidden.
                    viewHolder.text2.setText("增加工资奖金");
                    viewHolder.text5.setText("发起人:" + list.get(i).getCreatename());
                    if (Utils.isEmpty(list.get(i).getBak())) {
                        viewHolder.text7.setText("");
                    } else {
                        viewHolder.text7.setText("摘要:" + list.get(i).getBak());
                    }
                    viewHolder.text6.setVisibility(View.GONE);
                    viewHolder.text8.setVisibility(View.GONE);
                    viewHolder.text9.setVisibility(View.GONE);
                    viewHolder.text10.setVisibility(View.GONE);
                } else if (list.get(i).getType().equals("47")) {
                    viewHolder.text2.setText("减少工资奖金");
                    viewHolder.text5.setText("发起人:" + list.get(i).getCreatename());
                    if (Utils.isEmpty(list.get(i).getBak())) {
                        viewHolder.text7.setText("");
                    } else {
                        viewHolder.text7.setText("摘要:" + list.get(i).getBak());
                    }
                    viewHolder.text6.setVisibility(View.GONE);
                    viewHolder.text8.setVisibility(View.GONE);
                    viewHolder.text9.setVisibility(View.GONE);
                    viewHolder.text10.setVisibility(View.GONE);
                } else if (list.get(i).getType().equals("40")) {
                    viewHolder.text2.setText("增加工资奖金支付");
                    viewHolder.text5.setText("发起人:" + list.get(i).getCreatename());
                    if (Utils.isEmpty(list.get(i).getBak())) {
                        viewHolder.text7.setText("");
                    } else {
                        viewHolder.text7.setText("摘要:" + list.get(i).getBak());
                    }
                    viewHolder.text6.setVisibility(View.GONE);
                    viewHolder.text8.setVisibility(View.GONE);
                    viewHolder.text9.setVisibility(View.GONE);
                    viewHolder.text10.setVisibility(View.GONE);
                } else if (list.get(i).getType().equals("25")) {
                    viewHolder.text2.setText("会计审核批准小金库支出");
                    viewHolder.img.setVisibility(View.VISIBLE);
                    viewHolder.text5.setText("申请人:" + list.get(i).getUsername_sqr());
                    viewHolder.text7.setText("审核会计:" + list.get(i).getUsername_shr());
                    if (!Utils.isEmpty(list.get(i).getUsername_pzr())) {
                        viewHolder.text9.setText("批准人:" + list.get(i).getUsername_pzr());
                    }
                    viewHolder.text6.setVisibility(View.GONE);
                    viewHolder.text8.setVisibility(View.GONE);
                } else if (list.get(i).getType().equals("15")) {
                    viewHolder.text2.setText("批准支付返利差价");
                    viewHolder.text6.setText("批准人:" + list.get(i).getCreatename());
                    // Replaces the signed amount with money exactly as received, so a negative
                    // value keeps its minus sign here.
                    viewHolder.text3.setText("批准支付:" + list.get(i).getMoney()+ "元");
                    viewHolder.img.setVisibility(View.VISIBLE);

                } else if (list.get(i).getType().equals("29")) {
                    viewHolder.text2.setText("批准现付运费调账");
                    viewHolder.text6.setText("批准人:" + list.get(i).getCreatename());

                } else if (list.get(i).getType().equals("34")) {//工资奖金领导审核通过
                    // Type 34 shows ordernum after two tabs instead of a serial number, and puts
                    // the applicant and approver in text5 and text7.
                    viewHolder.text1.setText(list.get(i).getCreatedate() + "\t\t" + list.get(i).getOrdernum());
                    viewHolder.text2.setText("批准工资奖金");
                    viewHolder.text6.setVisibility(View.GONE);
                    viewHolder.text8.setVisibility(View.GONE);
                    viewHolder.text5.setText("发起人:" + list.get(i).getUsername_sqr());
                    viewHolder.text7.setText("批准人:" + list.get(i).getUsername_pzr());

                }else if (list.get(i).getType().equals("36")) {
                    viewHolder.text2.setText("返利差价调账");
                    viewHolder.text6.setText("批准人:" + list.get(i).getCreatename());

                }  else if (list.get(i).getType().equals("30")) {
                    viewHolder.text2.setText("批准现付运费");
                    viewHolder.text6.setText("批准人:" + list.get(i).getCreatename());
                    viewHolder.text3.setText("批准支付:" + list.get(i).getMoney()+ "元");

                } else if (list.get(i).getType().equals("16")) {
                    // Types 16, 17, 27, 18, 19 and 11 share this layout. text1 uses the _fk
                    // serials, text3 the unsigned payment and text4 the payable balance. text5 to
                    // text10 hold payer, payment method, account, card number, voucher number and
                    // binding number.
                    if (logtype.equals("0")) {
                        viewHolder.text1.setText(list.get(i).getCreatedate() + "\t" + list.get(i).getXuhaoall_fk());
                    } else {
                        viewHolder.text1.setText(list.get(i).getCreatedate() + "\t" + list.get(i).getXuhao_fk());
                    }
                    viewHolder.text2.setText("支付返利差价");
                    // money is parsed as a double and printed as an absolute value, so "-200"
                    // shows as 200.0; a money value that is not numeric throws
                    // NumberFormatException out of getView.
                    viewHolder.text3.setText("本次付款:" + Math.abs(Double.parseDouble(list.get(i).getMoney()))+ "元");
                    if (logtype.equals("0")) {
                        if (posttype.equals("0")) {
                            viewHolder.text4.setText("总应付款余额:" + list.get(i).getAftermoneyall()+ "元");
                        } else {
                            viewHolder.text4.setText("总待付款余额:" + list.get(i).getAftermoney_dzf()+ "元");
                        }
                    } else {
                        if (posttype.equals("0")) {
                            viewHolder.text4.setText("应付款余额:" + list.get(i).getAftermoney()+ "元");
                        } else {
                            viewHolder.text4.setText("待付款余额:" + list.get(i).getAftermoney_dzf()+ "元");
                        }
                    }
                    viewHolder.text5.setText("支付人:" + list.get(i).getCreatename());
                    viewHolder.text6.setText("支付方式:" + list.get(i).getReceipttype());
                    viewHolder.text7.setText("支付账号:" + list.get(i).getAccountname());
                    // Cash payments leave the card-number line empty; getReceipttype must not be
                    // null.
                    if (list.get(i).getReceipttype().equals("现金")) {
                        viewHolder.text8.setText("");
                    } else {
                        viewHolder.text8.setText("支付卡号:" + list.get(i).getBankcardnum());
                    }
                    viewHolder.text9.setText("凭证号:" + list.get(i).getPrintnum());
                    viewHolder.text10.setText("装订号:" + list.get(i).getZhuangdingcount());
                    viewHolder.img.setVisibility(View.VISIBLE);

                } else if (list.get(i).getType().equals("17")) {
                    if (logtype.equals("0")) {
                        viewHolder.text1.setText(list.get(i).getCreatedate() + "\t" + list.get(i).getXuhaoall_fk());
                    } else {
                        viewHolder.text1.setText(list.get(i).getCreatedate() + "\t" + list.get(i).getXuhao_fk());
                    }
                    viewHolder.text2.setText("支付小金库");
                    viewHolder.text3.setText("本次付款:" + Math.abs(Double.parseDouble(list.get(i).getMoney()))+ "元");
                    if (logtype.equals("0")) {
                        if (posttype.equals("0")) {
                            viewHolder.text4.setText("总应付款余额:" + list.get(i).getAftermoneyall()+ "元");
                        } else {
                            viewHolder.text4.setText("总待付款余额:" + list.get(i).getAftermoney_dzf()+ "元");
                        }
                    } else {
                        if (posttype.equals("0")) {
                            viewHolder.text4.setText("应付款余额:" + list.get(i).getAftermoney()+ "元");
                        } else {
                            viewHolder.text4.setText("待付款余额:" + list.get(i).getAftermoney_dzf()+ "元");
                        }
                    }
                    viewHolder.text5.setText("支付人:" + list.get(i).getCreatename());
                    viewHolder.text6.setText("支付方式:" + list.get(i).getReceipttype());
                    viewHolder.text7.setText("支付账号:" + list.get(i).getAccountname());
                    if (list.get(i).getReceipttype().equals("现金")) {
                        viewHolder.text8.setText("");
                    } else {
                        viewHolder.text8.setText("支付卡号:" + list.get(i).getBankcardnum());
                    }
                    viewHolder.text9.setText("凭证号:" + list.get(i).getPrintnum());
                    viewHolder.text10.setText("装订号:" + list.get(i).getZhuangdingcount());

                } else if (list.get(i).getType().equals("27")) {
                    if (logtype.equals("0")) {
                        viewHolder.text1.setText(list.get(i).getCreatedate() + "\t" + list.get(i).getXuhaoall_fk());
                    } else {
                        viewHolder.text1.setText(list.get(i).getCreatedate() + "\t" + list.get(i).getXuhao_fk());
                    }
                    viewHolder.text2.setText("工资奖金支付");
                    viewHolder.text3.setText("本次付款:" + Math.abs(Double.parseDouble(list.get(i).getMoney()))+ "元");
                    if (logtype.equals("0")) {
                        if (posttype.equals("0")) {
                            viewHolder.text4.setText("总应付款余额:" + list.get(i).getAftermoneyall()+ "元");
                        } else {
                            viewHolder.text4.setText("总待付款余额:" + list.get(i).getAftermoney_dzf()+ "元");
                        }
                    } else {
                        if (posttype.equals("0")) {
                            viewHolder.text4.setText("应付款余额:" + list.get(i).getAftermoney()+ "元");
                        } else {
                            viewHolder.text4.setText("待付款余额:" + list.get(i).getAftermoney_dzf()+ "元");
                        }
                    }
                    viewHolder.text5.setText("支付人:" + list.get(i).getCreatename());
                    viewHolder.text6.setText("支付方式:" + list.get(i).getReceipttype());
                    viewHolder.text7.setText("支付账号:" + list.get(i).getAccountname());
                    if (list.get(i).getReceipttype().equals("现金")) {
                        viewHolder.text8.setText("");
                    } else {
                        viewHolder.text8.setText("支付卡号:" + list.get(i).getBankcardnum());
                    }
                    viewHolder.text9.setText("凭证号:" + list.get(i).getPrintnum());
                    viewHolder.text10.setText("装订号:" + list.get(i).getZhuangdingcount());

                } else if (list.get(i).getType().equals("18")) {
                    if (logtype.equals("0")) {
                        viewHolder.text1.setText(list.get(i).getCreatedate() + "\t" + list.get(i).getXuhaoall_fk());
                    } else {
                        viewHolder.text1.setText(list.get(i).getCreatedate() + "\t" + list.get(i).getXuhao_fk());
                    }
                    viewHolder.text2.setText("支付报销");
                    viewHolder.text3.setText("本次付款:" + Math.abs(Double.parseDouble(list.get(i).getMoney()))+ "元");
                    if (logtype.equals("0")) {
                        if (posttype.equals("0")) {
                            viewHolder.text4.setText("总应付款余额:" + list.get(i).getAftermoneyall()+ "元");
                        } else {
                            viewHolder.text4.setText("总待付款余额:" + list.get(i).getAftermoney_dzf()+ "元");
                        }
                    } else {
                        if (posttype.equals("0")) {
                            viewHolder.text4.setText("应付款余额:" + list.get(i).getAftermoney()+ "元");
                        } else {
                            viewHolder.text4.setText("待付款余额:" + list.get(i).getAftermoney_dzf()+ "元");
                        }
                    }
                    viewHolder.text5.setText("支付人:" + list.get(i).getCreatename());
                    viewHolder.text6.setText("支付方式:" + list.get(i).getReceipttype());
                    viewHolder.text7.setText("支付账号:" + list.get(i).getAccountname());
                    if (list.get(i).getReceipttype().equals("现金")) {
                        viewHolder.text8.setText("");
                    } else {
                        viewHolder.text8.setText("支付卡号:" + list.get(i).getBankcardnum());

                    }
                    viewHolder.text9.setText("凭证号:" + list.get(i).getPrintnum());
                    viewHolder.text10.setText("装订号:" + list.get(i).getZhuangdingcount());

                } else if (list.get(i).getType().equals("19")) {
                    if (logtype.equals("0")) {
                        viewHolder.text1.setText(list.get(i).getCreatedate() + "\t" + list.get(i).getXuhaoall_fk());
                    } else {
                        viewHolder.text1.setText(list.get(i).getCreatedate() + "\t" + list.get(i).getXuhao_fk());
                    }
                    viewHolder.text2.setText("支付现付运费");
                    viewHolder.text3.setText("本次付款:" + Math.abs(Double.parseDouble(list.get(i).getMoney()))+ "元");
                    if (logtype.equals("0")) {
                        if (posttype.equals("0")) {
                            viewHolder.text4.setText("总应付款余额:" + list.get(i).getAftermoneyall()+ "元");
                        } else {
                            viewHolder.text4.setText("总待付款余额:" + list.get(i).getAftermoney_dzf()+ "元");
                        }
                    } else {
                        if (posttype.equals("0")) {
                            viewHolder.text4.setText("应付款余额:" + list.get(i).getAftermoney()+ "元");
                        } else {
                            viewHolder.text4.setText("待付款余额:" + list.get(i).getAftermoney_dzf()+ "元");
                        }
                    }
                    viewHolder.text5.setText("支付人:" + list.get(i).getCreatename());
                    viewHolder.text6.setText("支付方式:" + list.get(i).getReceipttype());
                    viewHolder.text7.setText("支付账号:" + list.get(i).getAccountname());
                    if (list.get(i).getReceipttype().equals("现金")) {
                        viewHolder.text8.setText("");
                    } else {
                        viewHolder.text8.setText("支付卡号:" + list.get(i).getBankcardnum());
                    }
                    viewHolder.text9.setText("凭证号:" + list.get(i).getPrintnum());
                    viewHolder.text10.setText("装订号:" + list.get(i).getZhuangdingcount());
                } else if (list.get(i).getType().equals("10")) {
                    viewHolder.text2.setText("现付运费发起支付");
                    // Type 10 sets only the label, the unsigned amount and the balance; text1
                    // keeps the default serial and text5 keeps faqirenname if there is one.
                    viewHolder.text3.setText("本次付款:" + Math.abs(Double.parseDouble(list.get(i).getMoney()))+ "元");

                    if (logtype.equals("0")) {
                        if (posttype.equals("0")) {
                            viewHolder.text4.setText("总应付款余额:" + list.get(i).getAftermoneyall()+ "元");
                        } else {
                            viewHolder.text4.setText("总待付款余额:" + list.get(i).getAftermoney_dzf()+ "元");
                        }
                    } else {
                        if (posttype.equals("0")) {
                            viewHolder.text4.setText("应付款余额:" + list.get(i).getAftermoney()+ "元");
                        } else {
                            viewHolder.text4.setText("待付款余额:" + list.get(i).getAftermoney_dzf()+ "元");
                        }
                    }

                } else if (list.get(i).getType().equals("11")) {
                    if (logtype.equals("0")) {
                        viewHolder.text1.setText(list.get(i).getCreatedate() + "\t" + list.get(i).getXuhaoall_fk());
                    } else {
                        viewHolder.text1.setText(list.get(i).getCreatedate() + "\t" + list.get(i).getXuhao_fk());
                    }
                    viewHolder.text2.setText("支付借款");
                    viewHolder.text3.setText("本次付款:" + Math.abs(Double.parseDouble(list.get(i).getMoney()))+ "元");
                    if (logtype.equals("0")) {
                        if (posttype.equals("0")) {
                            viewHolder.text4.setText("总应付款余额:" + list.get(i).getAftermoneyall()+ "元");
                        } else {
                            viewHolder.text4.setText("总待付款余额:" + list.get(i).getAftermoney_dzf()+ "元");
                        }
                    } else {
                        if (posttype.equals("0")) {
                            viewHolder.text4.setText("应付款余额:" + list.get(i).getAftermoney()+ "元");
                        } else {
                            viewHolder.text4.setText("待付款余额:" + list.get(i).getAftermoney_dzf()+ "元");
                        }
                    }
                    viewHolder.text5.setText("支付人:" + list.get(i).getCreatename());
                    viewHolder.text6.setText("支付方式:" + list.get(i).getReceipttype());
                    viewHolder.text7.setText("支付账号:" + list.get(i).getAccountname());
                    if (list.get(i).getReceipttype().equals("现金")) {
                        viewHolder.text8.setText("");
                    } else {
                        viewHolder.text8.setText("支付卡号:" + list.get(i).getBankcardnum());
                    }
                    viewHolder.text9.setText("凭证号:" + list.get(i).getPrintnum());
                    viewHolder.text10.setText("装订号:" + list.get(i).getZhuangdingcount());
                }

                // text1 keeps the grey set at the top of this branch.
                viewHolder.text2.setTextColor(getResources().getColor(R.color.text_blue));
                viewHolder.text3.setTextColor(getResources().getColor(R.color.black_light));
                viewHolder.text4.setTextColor(getResources().getColor(R.color.black_light));
            }
            return view;
        }

        /**
         * Child views found once per inflated row and reused on every later bind of that view.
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
            TextView text25;
            TextView text26;
            ImageView img;
            LinearLayout layout10;
            LinearLayout layout5;
        }
    }

    /**
     * Runs for each message delivered through handlerHolder. After onDestroy, ispay is false and
     * the message is ignored, so no view of a destroyed fragment is touched. Otherwise the dialog
     * and spinner are dismissed first, for any what code. 200 carries the response body in obj,
     * 404 marks a failed request, and other codes only stop the spinner.
     */
    @Override
    public void handlerMessage(Message msg) {
        if (ispay) {
            DialogFactory.dialogDismiss(getActivity(), dialog);
            swipeRefreshLayout.setRefreshing(false);
            switch (msg.what) {
                case 200:
                    httpBackInfo(msg.obj.toString());
                    break;
                // A failed request keeps the loaded rows, shows the empty label only when nothing
                // is loaded, and releases the footer so load-more can be tried again.
                case 404:
                    if (list.size() == 0) {
                        nodata.setVisibility(View.VISIBLE);
                    }
                    listView.onLoadMoreComplete();
                    DialogFactory.showToast(getActivity(), getResources().getString(R.string.internet_less));
                    break;
            }
        }
    }

    /**
     * Turns a signed amount string into a labelled one. Any "-" makes it a decrease and removes
     * every minus sign, so "-12.50" becomes the decrease label followed by 12.50, while "30"
     * becomes the increase label followed by 30. money must not be null.
     */
    private String panduanMoney(String money) {
        if (money.contains("-")) {
            return "减少:" + money.replace("-", "");
        } else {
            return "增加:" + money;
        }
    }

    @Override
    public void onClick(View v) {
        if (v == back) {
            getActivity().finish();
        }
    }

    /**
     * Only the second mode reacts to taps, and only for rows whose checkid is not "0". The type
     * code then chooses the detail screen and the extras it receives; getCheckid must not be null.
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Subtracts one from the view position to index list, so a tap at position 1 reads
        // list.get(0).
        currentPos = position - 1;
        if (src.equals("1")) {
        } else {
            if (!list.get(currentPos).getCheckid().equals("0")) {
                // Types 1 and 4 open Activity_Cashier_ZhaoDaiPiao with checkid as id and type
                // "baoxiao"; types 2/12 and 3/25 open the same screen with "jiekuan" and "jinku".
                if (list.get(currentPos).getType().equals("1") || list.get(currentPos).getType().equals("4")) { //报销审核
                    Intent intent = new Intent();
                    intent.setClass(getActivity(), Activity_Cashier_ZhaoDaiPiao.class);
                    intent.putExtra("id", list.get(currentPos).getCheckid());
                    intent.putExtra("src", "user");
                    intent.putExtra("type", "baoxiao");
                    startActivity(intent);

                } else if (list.get(currentPos).getType().equals("13")) {
                    // Types 13 and 33 open the sales slip keyed by checkid as orderid, with the
                    // same ftype and src extras.
                    Intent intent = new Intent();
                    intent.setClass(getActivity(), Activity_Sale_Slip.class);
                    intent.putExtra("orderid", list.get(currentPos).getCheckid());
                    intent.putExtra("ftype", "order");  //界面类型
                    intent.putExtra("src", "4");  //进入方式
                    startActivity(intent);

                } else if (list.get(currentPos).getType().equals("33")) {
                    Intent intent = new Intent();
                    intent.setClass(getActivity(), Activity_Sale_Slip.class);
                    intent.putExtra("orderid", list.get(currentPos).getCheckid());
                    intent.putExtra("ftype", "order");  //界面类型
                    intent.putExtra("src", "4");  //进入方式
                    startActivity(intent);

                } else if (list.get(currentPos).getType().equals("2") || list.get(currentPos).getType().equals("12")) { //借款审核
                    Intent intent = new Intent();
                    intent.setClass(getActivity(), Activity_Cashier_ZhaoDaiPiao.class);
                    intent.putExtra("id", list.get(currentPos).getCheckid());
                    intent.putExtra("src", "user");
                    intent.putExtra("type", "jiekuan");
                    startActivity(intent);

                } else if (list.get(currentPos).getType().equals("3") || list.get(currentPos).getType().equals("25")) {
                    Intent intent = new Intent();
                    intent.setClass(getActivity(), Activity_Cashier_ZhaoDaiPiao.class);
                    intent.putExtra("id", list.get(currentPos).getCheckid());
                    intent.putExtra("src", "user");
                    intent.putExtra("type", "jinku");
                    startActivity(intent);
                } else if (list.get(currentPos).getType().equals("15")) {
                    if (!list.get(currentPos).getCheckid().equals("0")) {
                        Intent intent = new Intent();
                        // Type 15 opens Activity_FuKuan_PiZhun with checkid as its only extra.
                        intent.setClass(getActivity(), Activity_FuKuan_PiZhun.class);
                        intent.putExtra("id", list.get(currentPos).getCheckid());
                        startActivity(intent);
                    }

                } else if (list.get(currentPos).getType().equals("16")) {
                    // Type 16 opens a screen only when bankcardinoutid is not "0". A transfer
                    // whose bankid is 21 or 22 opens the bank-account info screen with an empty
                    // card number. Other transfers and non-transfer payments open the flow screen
                    // with the same extras except cardname and cardnum.
                    if(!list.get(currentPos).getBankcardinoutid().equals("0")){
                        if (list.get(currentPos).getReceipttype().equals("转账")) {
                            if (list.get(currentPos).getBankid().equals("21") || list.get(currentPos).getBankid().equals("22")) {
                                Intent intent = new Intent();
                                intent.setClass(getActivity(), Activity_Cashier_XianJinYinHangZhang_Info.class);
                                intent.putExtra("cardid", list.get(currentPos).getCheckid());
                                intent.putExtra("cardname", list.get(currentPos).getAccountname());
                                intent.putExtra("cardnum", "");
                                intent.putExtra("bankname", list.get(currentPos).getAccountname());
                                intent.putExtra("bankid", list.get(currentPos).getBankid());
                                intent.putExtra("bankcardinout", list.get(currentPos).getBankcardinoutid());
                                intent.putExtra("src", "own");
                                intent.putExtra("ftype", "one");
                                intent.putExtra("ftype2", "付款");
                                startActivity(intent);
                            } else {
                                Intent intent = new Intent();
                                intent.setClass(getActivity(), Activity_Cashier_XianJinFlow.class);
                                intent.putExtra("cardid", list.get(currentPos).getCheckid());
                                intent.putExtra("bankname", list.get(currentPos).getAccountname());
                                intent.putExtra("bankid", list.get(currentPos).getBankid());
                                intent.putExtra("bankcardinout", list.get(currentPos).getBankcardinoutid());
                                intent.putExtra("src", "own");
                                intent.putExtra("ftype", "one");
                                intent.putExtra("ftype2", "付款");
                                startActivity(intent);
                            }
                        } else {
                                Intent intent = new Intent();
                                intent.setClass(getActivity(), Activity_Cashier_XianJinFlow.class);
                                intent.putExtra("cardid", list.get(currentPos).getCheckid());
                                intent.putExtra("bankname", list.get(currentPos).getAccountname());
                                intent.putExtra("bankid", list.get(currentPos).getBankid());
                                intent.putExtra("bankcardinout", list.get(currentPos).getBankcardinoutid());
                                intent.putExtra("src", "own");
                                intent.putExtra("ftype", "one");
                                intent.putExtra("ftype2", "付款");
                                startActivity(intent);

                        }
                    }
                } else if (list.get(currentPos).getType().equals("5") ||
                        list.get(currentPos).getType().equals("37") ||
                        list.get(currentPos).getType().equals("38") ||
                        list.get(currentPos).getType().equals("39") ||
                        list.get(currentPos).getType().equals("14")) {
                    if (!list.get(currentPos).getCheckid().equals("0")) {
                        Intent intent = new Intent();
                        // Types 5, 37, 38, 39 and 14 open Activity_ChongDi_XiangQing_info with
                        // checkid and the row's username.
                        intent.setClass(getActivity(), Activity_ChongDi_XiangQing_info.class);
                        intent.putExtra("checkid", list.get(currentPos).getCheckid());
                        intent.putExtra("username", list.get(currentPos).getUsername());
                        startActivity(intent);
                    }

                } else if (list.get(currentPos).getType().equals("9")) {
                    if (!list.get(currentPos).getCheckid().equals("0")) {
                        Intent intent = new Intent();
                        // Type 9 opens the same sales slip as types 13 and 33 but adds an extra
                        // type of "4".
                        intent.setClass(getActivity(), Activity_Sale_Slip.class);
                        intent.putExtra("orderid", list.get(currentPos).getCheckid());
                        intent.putExtra("ftype", "order");  //界面类型
                        intent.putExtra("src", "4");
                        intent.putExtra("type", "4");
                        startActivity(intent);
                    }

                }
            }
        }
    }

    /**
     * Records the row index and returns true, so the long press is consumed and no tap follows it;
     * currentPos is then ready for a later onActivityResult.
     */
    @Override
    public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
        currentPos = position - 1;
        return true;
    }

    /**
     * Requests nextPage, which adapterInit computed from the rows shown so far.
     */
    @Override
    public void onLoadMore() {
        getSortListHttp(nextPage);
    }

    /**
     * Acts only when result data is not null. Code 0 shows the spinner and reloads page 1. Code 2
     * removes the row at currentPos, set by the latest tap or long press, and refreshes the
     * adapter; it needs currentPos inside list and an adapter in place. Other codes are ignored.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (data != null) {
            switch (resultCode) {
                case 0:
                    // Posted for the same reason as in swipeRefreshInit; handlerMessage turns the
                    // spinner off when the reload answers.
                    swipeRefreshLayout.post(new Runnable() {
                        @Override
                        public void run() {
                            swipeRefreshLayout.setRefreshing(true);
                        }
                    });
                    getSortListHttp(1);
                    break;
                case 2:
                    // The footer is removed before the row is removed and the list refreshed.
                    listView.removeFooter();
                    list.remove(currentPos);
                    adapter.notifyDataSetChanged();
                    break;
            }
        }
    }

    /**
     * Clears queued messages first, then sets ispay false so replies still on their way are
     * dropped, and finally finishes the most recent HTTP helper.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (handlerHolder != null) {
            handlerHolder.removeCallbacksAndMessages(null);
        }
        ispay = false;
        if (xhu != null) xhu.httpFinish();
    }
}
