/*
 * Shows the receivables or payables categories of a cashier screen, chosen by the "type" argument,
 * as a list of named totals with a summary line. getOrder sends a request through XutilsHttpUtil.
 * The reply comes back through handlerHolder to handlerMessage, and httpBackInfo parses it into
 * list, rebuilds the adapter and updates the total text. Tapping a row opens a detail activity
 * picked by the row's name and by types. handlerHolder must exist before getOrder runs, and
 * onDestroy clears ispay so that late replies no longer touch the views.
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
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lidroid.xutils.http.RequestParams;
import com.pelreren.pelreren.R;
import com.pelreren.pelreren.UserData;
import com.pelreren.pelreren.entity.Entity_Cashier;
import com.pelreren.pelreren.entity.Entity_JinKu;
import com.pelreren.pelreren.utils.DialogFactory;
import com.pelreren.pelreren.utils.HandlerUtils;
import com.pelreren.pelreren.utils.PullRefreshAndLoadMoreListView;
import com.pelreren.pelreren.utils.Utils;
import com.pelreren.pelreren.utils.XutilsHttpUtil;
import com.pelreren.pelreren.work.Fragment_Cashier;
import com.pelreren.pelreren.work.kuaiji.Activity_KuaiJi_JiangLi;
import com.pelreren.pelreren.work.kuaiji.Activity_ZiChan_YingShou;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 应收款、应付款  list集合
 */
public class Fragment_Cashier_ChuNa extends Fragment implements View.OnClickListener, AdapterView.OnItemClickListener,
        HandlerUtils.OnReceiveMessageListener {
    private View view;
    private TextView nodata;
    private LinearLayout typeLayout, layout1;
    private PullRefreshAndLoadMoreListView listView;
    private List<Entity_Cashier> list = new ArrayList<Entity_Cashier>();
    private List<Entity_JinKu> list2 = new ArrayList<Entity_JinKu>();
    private Adapter_Cashier_PayOrReceive adapter;
    private RequestParams params;
    private SwipeRefreshLayout swipeRefreshLayout;
    private TextView text4, text5;
    private XutilsHttpUtil xhu = null;
    /**
     * types selects the request and the labels ("1", "2" or "3"). typeId is sent only with type
     * "2" requests and is toggled by text5. allMoney and huobi hold the last parsed totals shown
     * by changeAllMoney.
     */
    private String types = "1", typeId = "1", allMoney = "0", huobi = "0";
    private HandlerUtils.HandlerHolder handlerHolder = null;
    /**
     * Stays true until onDestroy. handlerMessage ignores every message once it is false.
     */
    private boolean ispay = true;
    private Dialog dialog;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The inflated view is cached, so returning to this fragment reuses it and skips the setup
        // and the initial load.
        if (view == null) {
            view = inflater.inflate(R.layout.fragment_cashier, container, false);
            findById();
            click();
            otherInit();
        }
        return view;
    }

    public void findById() {
        nodata = (TextView) view.findViewById(R.id.noData);
        // text4 is bound to R.id.text1, not to a view named text4. changeAllMoney writes the
        // summary into it.
        text4 = (TextView) view.findViewById(R.id.text1);
        text5 = (TextView) view.findViewById(R.id.text5);
        listView = (PullRefreshAndLoadMoreListView) view.findViewById(R.id.listView);
        typeLayout = (LinearLayout) view.findViewById(R.id.typeLayout);
        layout1 = (LinearLayout) view.findViewById(R.id.layout1);
        // The type selector row is hidden and layout1 is shown. changeAllMoney hides layout1 again
        // when types is "1".
        typeLayout.setVisibility(View.GONE);
        layout1.setVisibility(View.VISIBLE);
    }

    public void click() {
        // Pull-to-refresh and load-more on the custom list are switched off, so swipeRefreshLayout
        // is the only way to reload and every load replaces the whole list.
        listView.setIsCanRefresh(false);
        listView.setOnItemClickListener(this);
        listView.setOnCanLoadMore(false);
        text5.setOnClickListener(this);
    }

    public void otherInit() {
        // Must be created before any getOrder call, because getOrder hands it to XutilsHttpUtil as
        // the receiver of replies.
        handlerHolder = new HandlerUtils.HandlerHolder(this);

        Bundle b = getArguments();
        // Without arguments, types keeps its default "1". The load queued in swipeRefreshInit
        // still runs. With arguments, getOrder runs here and again from that posted runnable.
        if (b != null) {
            types = b.getString("type");//types：1 应收款，2应付款
            getOrder();
        }

        // Only the payables view ("2") offers the 更多/待付 toggle, since typeId only affects that
        // request.
        if (types.equals("2"))
            text5.setVisibility(View.VISIBLE);
        else
            text5.setVisibility(View.GONE);

        text5.setText("更多");

        swipeRefreshInit();
    }

    /**
     * 点击事件
     */
    @Override
    public void onClick(View v) {
        if (v == text5) {
            // Flips between the two labels. "更多" switches to typeId "0" and shows 待付, and "待付"
            // switches back to "1". A loading dialog is shown first, and handlerMessage dismisses
            // it when the reply arrives.
            if (text5.getText().toString().equals("更多")) {
                dialog = DialogFactory.loadDialogBlack(getContext(), getResources().getString(R.string.isloading));
                text5.setText("待付");
                typeId = "0";
                getOrder();
            } else if (text5.getText().toString().equals("待付")) {
                dialog = DialogFactory.loadDialogBlack(getContext(), getResources().getString(R.string.isloading));
                text5.setText("更多");
                typeId = "1";
                getOrder();
            }
        }
    }

    private void swipeRefreshInit() {
        swipeRefreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.swipeLayout);
        swipeRefreshLayout.setColorSchemeResources(R.color.common_blue);
        swipeRefreshLayout.setSize(SwipeRefreshLayout.DEFAULT);
        swipeRefreshLayout.setProgressViewEndTarget(true, 100);
        // Posting delays the start of the spinner and the first load until the layout has been
        // attached, so the refresh indicator is visible while the request runs.
        swipeRefreshLayout.post(new Runnable() {
            @Override
            public void run() {
                swipeRefreshLayout.setRefreshing(true);
                getOrder();
            }
        });
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // For payables, a swipe also asks the parent to reload. This cast needs the
                // fragment to be hosted inside Fragment_Cashier whenever types is "2".
                if (types.equals("2")) {
                    ((Fragment_Cashier) getParentFragment()).getOrder();
                }
                getOrder();
            }
        });
        listView.setOnScrollListener(new Utils.SwpipeListViewOnScrollListener(swipeRefreshLayout));
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Rows are matched by their exact name text from the server. The clicked position is one
        // above the list index, so position 1 reads list.get(0). For the names with a types "3"
        // branch, that branch opens Activity_ZiChan_YingShou with a src code set per category.
        if (list.get(position - 1).getName().equals("客户应收款")) {
            if (!Utils.isEmpty(types) && types.equals("3")) {
                Intent intent = new Intent();
                intent.setClass(getContext(), Activity_ZiChan_YingShou.class);
                intent.putExtra("src", "3");
                startActivity(intent);
            } else {
                //业务员
                Intent intent = new Intent();
                intent.setClass(getContext(), Activity_Cashier_YingShou_Saleman.class);
                startActivity(intent);
            }
        } else if (list.get(position - 1).getName().equals("客户自提货仓管应缴款")) {
            if (!Utils.isEmpty(types) && types.equals("3")) {
                Intent intent = new Intent();
                intent.setClass(getContext(), Activity_ZiChan_YingShou.class);
                intent.putExtra("src", "2");
                startActivity(intent);
            } else {
                Intent intent = new Intent();
                intent.setClass(getContext(), Activity_Cashier_Ziti_YingShou.class);
                intent.putExtra("src", "1");
                startActivity(intent);
            }
        } else if (list.get(position - 1).getName().equals("罚款应收款")) {
            if (!Utils.isEmpty(types) && types.equals("3")) {
                Intent intent = new Intent();
                intent.setClass(getContext(), Activity_ZiChan_YingShou.class);
                intent.putExtra("src", "5");
                startActivity(intent);
            } else {
                Intent intent = new Intent();
                intent.setClass(getContext(), Activity_Cashier_FaKuan_YingShou.class);
                intent.putExtra("src", "1");
                startActivity(intent);
            }


        } else if (list.get(position - 1).getName().equals("销售返利差价待付款")) {
            Intent intent = new Intent();
            intent.setClass(getContext(), Activity_Cashier_TiChengChaJia.class);
            intent.putExtra("src", "1");
            startActivity(intent);
        } else if (list.get(position - 1).getName().equals("运费待付款")) {
            Intent intent = new Intent();
            intent.setClass(getContext(), Activity_Cashier2YingFuKuan.class);
            intent.putExtra("src", "1");
            startActivity(intent);
        } else if (list.get(position - 1).getName().equals("员工借款")) {
            Intent intent = new Intent();
            intent.setClass(getContext(), Activity_Cashier_YanGongJieKuan.class);
            startActivity(intent);
        } else if (list.get(position - 1).getName().equals("工资奖金")) {
            Intent intent = new Intent();
            intent.setClass(getContext(), Activity_KuaiJi_JiangLi.class);
            intent.putExtra("src", "2");
            startActivity(intent);
        } else if (list.get(position - 1).getName().equals("员工借款应收款")) {
            if (!Utils.isEmpty(types) && types.equals("3")) {
                Intent intent = new Intent();
                intent.setClass(getContext(), Activity_ZiChan_YingShou.class);
                intent.putExtra("src", "4");
                startActivity(intent);
            } else {
                Intent intent = new Intent();
                intent.setClass(getContext(), Activity_JieKuan_ShouKuan.class);
                startActivity(intent);
            }
        } else if (list.get(position - 1).getName().equals("供应商待付款")) {
            Intent intent = new Intent();
            intent.setClass(getContext(), Activity_Cashier_GongYingShang.class);
            intent.putExtra("src", "1");
            startActivity(intent);
        } else if (list.get(position - 1).getName().equals("小金库待付款")) {
            Intent intent = new Intent();
            intent.setClass(getContext(), Activity_Cashier_JinKu_ZhiFu.class);
            intent.putExtra("src", "1");
            startActivity(intent);
        } else if (list.get(position - 1).getName().equals("报销待付款")) {
            Intent intent = new Intent();
            intent.setClass(getContext(), Activity_Cashier_ZhiFuBaoXiao.class);
            startActivity(intent);
        } else if (list.get(position - 1).getName().equals("打款发货应收款")) {
            Intent intent = new Intent();
            intent.setClass(getContext(), Activity_OrderList_ShouKuan.class);
            startActivity(intent);
        } else {
            // Any name not matched above falls through here. With types "3" it opens
            // Activity_ZiChan_YingShou with src "1". Otherwise it passes the row name and
            // "receive" for types "1" or "payment" for any other value.
            if (!Utils.isEmpty(types) && types.equals("3")) {
                Intent intent = new Intent();
                intent.setClass(getContext(), Activity_ZiChan_YingShou.class);
                intent.putExtra("src", "1");
                startActivity(intent);
            } else {
                Intent intent = new Intent();
                intent.setClass(getContext(), Activity_Cashier_YingShou_WuLiu.class);
                intent.putExtra("name", list.get(position - 1).getName());
                if (types.equals("1")) {
                    intent.putExtra("type", "receive");
                } else {
                    intent.putExtra("type", "payment");
                }
                startActivity(intent);
            }
        }
    }

    private void getOrder() {
        // A new XutilsHttpUtil is made per request, and xhu keeps only the latest one, which
        // onDestroy finishes.
        xhu = new XutilsHttpUtil(getContext(), handlerHolder);
        params = new RequestParams();
        // Types "1" and "3" send the same action with the same parameters; they differ only in how
        // rows are dispatched and labelled. Payables also send typeId. Any other types value sends
        // nothing, so a spinner started in swipeRefreshInit is never stopped.
        if (types.equals("1")) {
            params.addQueryStringParameter("userid", UserData.UserId(getContext()));
            params.addQueryStringParameter("companyid", UserData.CompanyId(getContext()));
            xhu.xutilsHttp("account=YOUR_ACCOUNT_ID&act=Find_cnysk&",
                    "http://203.0.113.10:6013/tools/SignAPI.ashx?", params);
        } else if (types.equals("2")) {
            params.addQueryStringParameter("userid", UserData.UserId(getContext()));
            params.addQueryStringParameter("companyid", UserData.CompanyId(getContext()));
            params.addQueryStringParameter("type", typeId);
            xhu.xutilsHttp("account=YOUR_ACCOUNT_ID&act=Find_cnyfk&",
                    "http://203.0.113.10:6013/tools/SignAPI.ashx?", params);
        } else if (types.equals("3")) {
            params.addQueryStringParameter("userid", UserData.UserId(getContext()));
            params.addQueryStringParameter("companyid", UserData.CompanyId(getContext()));
            xhu.xutilsHttp("account=YOUR_ACCOUNT_ID&act=Find_cnysk&",
                    "http://203.0.113.10:6013/tools/SignAPI.ashx?", params);
        }
    }

    private void httpBackInfo(String back) {
        try {
            JSONObject json1 = new JSONObject(back);
            // A "state" of "false" only shows the server's "msg" as a toast. The list, totals and
            // visibility stay as they were.
            if (json1.getString("state").equals("false")) {
                DialogFactory.showToast(getContext(), json1.getString("msg"));
            } else {
                JSONObject json = json1.getJSONObject("data");
                Gson gson = new Gson();
                Type type = new TypeToken<List<Entity_Cashier>>() {
                }.getType();
                huobi = json.getString("money_hbzj"); // 货币资金
                // Replaces the list field with a new object rather than filling the old one. The
                // adapter built below and onItemClick then read this same new list.
                list = gson.fromJson(json.getString("detail"), type);
                if (list.size() != 0) {
                    String money = "";
                    // Totals the money strings with Utils.add, starting from an empty string. A
                    // trailing "元" is removed first, so entries "12.5元" and "7" are passed as
                    // "12.5" and "7".
                    for (int i = 0; i < list.size(); i++) {
                        if (list.get(i).getMoney().contains("元")) {
                            money = Utils.add(money, list.get(i).getMoney().replace("元", ""));
                        } else {
                            money = Utils.add(money, list.get(i).getMoney());
                        }
                    }
                    allMoney = money;
                    changeAllMoney();
                } else {
                    allMoney = "0";
                    changeAllMoney();
                }

                // A new adapter is set on each successful reply, because the list reference has
                // changed.
                adapter = new Adapter_Cashier_PayOrReceive(getContext(), list);
                listView.setAdapter(adapter);

                if (list.size() > 0) {
                    nodata.setVisibility(View.GONE);
                } else {
                    nodata.setVisibility(View.VISIBLE);
                }
            }
        } catch (JSONException e) {
            // A malformed reply is only printed. The spinner has already been stopped in
            // handlerMessage, and the old list stays on screen.
            System.out.println(e.toString());
        }
    }

    @Override
    public void handlerMessage(Message msg) {
        if (ispay) {
            // The spinner and any loading dialog are closed for every message, before the status
            // code is checked. Codes other than 200 and 404 are then ignored.
            swipeRefreshLayout.setRefreshing(false);
            DialogFactory.dialogDismiss(getActivity(), dialog);
            switch (msg.what) {
                case 200:
                    // 200 carries the response body in msg.obj.
                    httpBackInfo(msg.obj.toString());
                    break;

                case 404:
                    DialogFactory.showToast(getActivity(), getResources().getString(R.string.internet_less));
                    break;
            }
        }
    }

    //结果返回后重新拉取数据
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A result without data never triggers a reload. Only request code 1 with result code 2
        // reloads, with the spinner shown again.
        if (data == null) {
            return;
        }
        if (requestCode == 1) {
            if (resultCode == 2) {
                swipeRefreshLayout.setRefreshing(true);
                getOrder();
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Queued replies are dropped, ispay blocks any that arrive later, and the pending request
        // is finished, so nothing touches the views after destruction.
        if (handlerHolder != null) {
            handlerHolder.removeCallbacksAndMessages(null);
        }
        ispay = false;
        if (xhu != null) {
            xhu.httpFinish();
        }
    }

    /**
     * Shows each Entity_Cashier row as its name plus its money. It keeps the list reference it was
     * given, so it shows the list from the reply that created it.
     */
    class Adapter_Cashier_PayOrReceive extends BaseAdapter {
        private Context context;
        private List<Entity_Cashier> list;

        public Adapter_Cashier_PayOrReceive(Context context, List<Entity_Cashier> list) {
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
            // The row position doubles as the id, because rows have no stable identifier of their
            // own.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder vh = null;
            // Row views are reused through a ViewHolder stored in the tag, so findViewById runs
            // only when a row is first inflated.
            if (convertView == null) {
                convertView = LayoutInflater.from(context).inflate(R.layout.adapter_cashier_payorreceive, null);
                vh = new ViewHolder();
                vh.name = (TextView) convertView.findViewById(R.id.name);
                vh.money = (TextView) convertView.findViewById(R.id.money);
                convertView.setTag(vh);
            } else {
                vh = (ViewHolder) convertView.getTag();
            }
            vh.name.setText(list.get(position).getName());
            // The money may arrive with or without "元". It is stripped, formatted by
            // Utils.get2PointNum, and the unit added back, so both forms display the same way.
            vh.money.setText(Utils.get2PointNum(list.get(position).getMoney().replace("元", "")) + "元");
            return convertView;
        }

        class ViewHolder {
            TextView name;
            TextView money;
        }
    }

    /**
     * Builds the summary text from the current allMoney and huobi values. With allMoney "150" and
     * huobi "80", payables shows "待付款总金额:150元\n货币资金:80元". Type "3" omits the cash figure.
     */
    private void changeAllMoney() {
        if (types.equals("1")) {
            // The GONE set here is overridden by the VISIBLE at the end, so for type "1" only the
            // hiding of layout1 lasts.
            text4.setVisibility(View.GONE);
            layout1.setVisibility(View.GONE);
            text4.setText("应收款总金额:" + allMoney + "元\n" + "货币资金:" + huobi + "元");
        } else if (types.equals("2")) {
            text4.setText("待付款总金额:" + allMoney + "元\n" + "货币资金:" + huobi + "元");
        } else if (types.equals("3")) {
            text4.setText("应收款总金额:" + allMoney + "元");
        }
        // Runs for every types value, so text4 is always visible after a successful load, even if
        // the earlier branches set no text.
        text4.setVisibility(View.VISIBLE);
    }
}
