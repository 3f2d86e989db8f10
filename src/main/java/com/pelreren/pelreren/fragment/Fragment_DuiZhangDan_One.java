/*
 * Shows a month's statement rows from a remote HTTP endpoint in a pull-to-refresh list, with a
 * search box and sortable column headers. onCreateView wires the views, reads the "month" argument
 * and starts a request; the result comes back through handlerMessage, which hands the body to
 * listBackInfo to parse with Gson, keep only the current user's rows and bind them to the inner
 * adapter. Header clicks sort the shared list in place and step the adapter's display modes, so
 * the header labels and the adapter counters change together. onDestroy cancels pending messages
 * and ignores late responses.
 */
package com.pelreren.pelreren.fragment;

import android.annotation.SuppressLint;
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
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lidroid.xutils.BitmapUtils;
import com.lidroid.xutils.http.RequestParams;
import com.pelreren.pelreren.R;
import com.pelreren.pelreren.UserData;
import com.pelreren.pelreren.entity.Entity_SaleMan;
import com.pelreren.pelreren.utils.DialogFactory;
import com.pelreren.pelreren.utils.HandlerUtils;
import com.pelreren.pelreren.utils.Utils;
import com.pelreren.pelreren.utils.XutilsHttpUtil;
import com.pelreren.pelreren.work.xiaoshouneiqin.Activity_SalesMan_Bill_Private;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 对账单
 */

public class Fragment_DuiZhangDan_One extends Fragment implements View.OnClickListener, AdapterView.OnItemClickListener, HandlerUtils.OnReceiveMessageListener {

    private LinearLayout searchLayout;
    private ListView listView;
    private TextView nodata;
    private SwipeRefreshLayout swipeRefreshLayout;
    private ImageView editDel,searchImg;
    private EditText searchEdit;
    private TextView search;
    private XutilsHttpUtil xhu = null;
    private RequestParams params;
    /**
     * Every row parsed from the last successful response, before any filtering.
     */
    private ArrayList<Entity_SaleMan> listThem = new ArrayList<>();
    /**
     * Rows actually shown; the adapter holds this same list object, so sorting it in onClick
     * reorders the visible rows without rebuilding the adapter.
     */
    private ArrayList<Entity_SaleMan> list = new ArrayList<>();
    private Adapter_Table_Month adapter;
    /**
     * Receives the HTTP result messages; it must exist before getHistoryListHttp runs because the
     * request helper is built with it.
     */
    private HandlerUtils.HandlerHolder handlerHolder = null;
    /**
     * Cleared in onDestroy so responses that arrive after the fragment is gone are dropped by
     * handlerMessage.
     */
    private boolean ispay = true;
    /**
     * Loading dialog opened by search actions and closed in handlerMessage when any response
     * arrives.
     */
    private Dialog dialog;

    /**
     * Statement month from the fragment arguments; sent as "fmonth" and passed on to the detail
     * screen.
     */
    private String month;

    private TextView saleMoney, chaJia, fanLi, qianKuan;

    private int currentPos;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_salesman_bill, container, false);
        nodata = (TextView) view.findViewById(R.id.noData);
        listView = (ListView) view.findViewById(R.id.listView);
        swipeRefreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.swipeLayout);
        searchLayout = (LinearLayout) view.findViewById(R.id.searchLayout);
        editDel = (ImageView) view.findViewById(R.id.searchDel);
        searchEdit = (EditText) view.findViewById(R.id.searchEdit);
        searchImg = (ImageView)view.findViewById(R.id.head);
        searchImg.setVisibility(View.VISIBLE);
        searchImg.setImageResource(R.drawable.img_search_small);
        saleMoney = (TextView) view.findViewById(R.id.textView2);
        search = (TextView) view.findViewById(R.id.search);
        chaJia = (TextView) view.findViewById(R.id.textView3);
        fanLi = (TextView) view.findViewById(R.id.textView4);
        qianKuan = (TextView) view.findViewById(R.id.textView5);

        // Headers stay unclickable until listBackInfo has bound an adapter, because the click
        // branches call methods on the adapter.
        chaJia.setBackgroundResource(R.color.white);
        qianKuan.setText("业务欠款");

        listView.setOnItemClickListener(this);
        editDel.setOnClickListener(this);
        searchImg.setOnClickListener(this);
        search.setOnClickListener(this);
        saleMoney.setOnClickListener(this);
        fanLi.setOnClickListener(this);
        qianKuan.setOnClickListener(this);
        chaJia.setClickable(false);
        fanLi.setClickable(false);
        qianKuan.setClickable(false);
        saleMoney.setClickable(false);

        // swipeRefreshInit must run before init: it sets month, which the first request sends.
        swipeRefreshInit();
        init();

        return view;
    }

    private void init() {

        handlerHolder = new HandlerUtils.HandlerHolder(this);
        getHistoryListHttp();

    }

    private void swipeRefreshInit() {
        Bundle bundle = getArguments();
        if (bundle != null) {
            month = bundle.getString("month");
        }
        swipeRefreshLayout.setColorSchemeResources(R.color.common_blue);
        swipeRefreshLayout.setSize(SwipeRefreshLayout.DEFAULT);
        swipeRefreshLayout.setProgressViewEndTarget(true, 100);
        // Posted to the view's queue so the spinner is switched on after the layout is attached
        // and the first load shows progress.
        swipeRefreshLayout.post(new Runnable() {
            @Override
            public void run() {
                swipeRefreshLayout.setRefreshing(true);
            }
        });
        // A pull resets both cycling header labels to their first text; the new adapter built in
        // listBackInfo starts its counters at 0, so labels and modes stay in step.
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                qianKuan.setText("业务欠款");
                saleMoney.setText("销售额");
                getHistoryListHttp();
            }
        });
        // Lets the scroll listener control the refresh gesture so pulling only refreshes when the
        // list is scrolled to the top.
        listView.setOnScrollListener(new Utils.SwpipeListViewOnScrollListener(swipeRefreshLayout));
    }

    /**
     * Builds a fresh request for each load; the response arrives asynchronously through
     * handlerHolder, not as a return value.
     */
    private void getHistoryListHttp() {
        xhu = new XutilsHttpUtil(getActivity(), handlerHolder);
        RequestParams requestParams = new RequestParams();
        this.params = requestParams;
        requestParams.addQueryStringParameter("userid", UserData.UserId(getActivity()));
        this.params.addQueryStringParameter("fmonth", this.month);
        // Role "6" sends ywytype "0"; any other role sends "1".
        if (UserData.UserRole(getActivity()).equals("6")) {
            this.params.addQueryStringParameter("ywytype", "0");
        } else {
            this.params.addQueryStringParameter("ywytype", "1");
        }
        this.params.addQueryStringParameter("companyid", UserData.CompanyId(getActivity()));
        this.params.addQueryStringParameter("ywyid", UserData.UserId(getActivity()));
        // Search keyword comes straight from the edit box, so an empty box sends an empty kw.
        this.params.addQueryStringParameter("kw", this.searchEdit.getText().toString());

        xhu.xutilsHttp("account=PINDAN_MOBILE_CLIENT&act=FindDzdOfYwy&",
                "http://203.0.113.10:6013/tools/SignAPI.ashx?", this.params);
    }

    /**
     * Runs on a 200 response; when state is "false" nothing changes, the old rows stay and the
     * headers keep their clickable state.
     */
    private void listBackInfo(String str) {
        try {
            JSONObject jsonObject = new JSONObject(str);
            if (!jsonObject.getString("state").equals("false")) {
                Type type = new TypeToken<List<Entity_SaleMan>>() {
                }.getType();
                // The "data" field is a JSON array of Entity_SaleMan; a missing "state" or "data"
                // key throws JSONException, which is only printed.
                this.listThem = (ArrayList) new Gson().fromJson(jsonObject.getString("data"), type);
                this.list.clear();
                // The "no data" label depends on the unfiltered rows, so it stays hidden even when
                // the user filter below leaves the list empty.
                if (this.listThem.size() == 0) {
                    this.nodata.setVisibility(View.VISIBLE);
                } else {
                    this.nodata.setVisibility(View.GONE);
                    // Only rows whose username equals the logged-in user's name are kept; each is
                    // inserted at index 0, so matches appear in reverse of server order, e.g.
                    // matches A, B, C show as C, B, A.
                    for (int i = 0; i < this.listThem.size(); i++) {
                        if (this.listThem.get(i).getUsername().equals(UserData.UserName(getActivity()))) {
                            this.list.add(0, this.listThem.get(i));
                        }
                    }
                }
                // A new adapter is created per load, resetting its sale and debt display modes to
                // 0.
                this.adapter = new Adapter_Table_Month(getActivity(), this.list);
                this.listView.setAdapter(this.adapter);
                this.chaJia.setClickable(true);
                this.fanLi.setClickable(true);
                this.qianKuan.setClickable(true);
                this.saleMoney.setClickable(true);
            }
        } catch (JSONException e) {
            System.out.println(e.toString());
        }
    }




    /**
     * Dispatches on the clicked view; header clicks sort the shared list and then ask the adapter
     * to redraw.
     */
    @Override
    public void onClick(View v) {
        if (v == editDel) {
            searchEdit.setText("");
        } else if (v == searchImg) {
            // Tapping the search icon toggles the search bar; closing it also clears the keyword
            // and reloads the unfiltered statement.
            if (searchLayout.getVisibility() == View.VISIBLE) {
                searchLayout.setVisibility(View.GONE);
                searchEdit.setText("");
                Utils.hideInput(getActivity(), v);
                dialog = DialogFactory.loadDialogBlack(getActivity(), getString(R.string.isloading));
                qianKuan.setText("业务欠款");
                saleMoney.setText("销售额");
                getHistoryListHttp();
            } else {
                // Opening only shows the bar and focuses the box; no request is sent until the
                // search button is pressed.
                Utils.toggleInput(getActivity());
                searchLayout.setVisibility(View.VISIBLE);
                searchEdit.requestFocus();
            }
        } else if (v == search) {
            dialog = DialogFactory.loadDialogBlack(getActivity(), getString(R.string.isloading));
            qianKuan.setText("业务欠款");
            saleMoney.setText("销售额");
            getHistoryListHttp();
        } else if (v == saleMoney) {
            if (saleMoney.getText().toString().equals("销售额")) {
                saleMoney.setText("未发货");
                // Comparing o2 to o1 gives descending order; empty values count as 0, so values
                // "5", "12", "" sort as 12, 5, 0, and a non-numeric string makes the Double
                // constructor throw NumberFormatException.
                Collections.sort(list, new Comparator<Entity_SaleMan>() {
                    @SuppressLint("UseValueOf")
                    public int compare(Entity_SaleMan o1, Entity_SaleMan o2) {
                        return new Double(nullToZero(o2.getWfhmoney())).compareTo(new Double(nullToZero(o1.getWfhmoney())));
                    }
                });
            } else if (saleMoney.getText().toString().equals("未发货")) {
                saleMoney.setText("厂价销售");
                Collections.sort(list, new Comparator<Entity_SaleMan>() {
                    @SuppressLint("UseValueOf")
                    public int compare(Entity_SaleMan o1, Entity_SaleMan o2) {
                        return new Double(nullToZero(o2.getCjmoney())).compareTo(new Double(nullToZero(o1.getCjmoney())));
                    }
                });
            } else if (saleMoney.getText().toString().equals("厂价销售")) {
                saleMoney.setText("销售额");
                Collections.sort(list, new Comparator<Entity_SaleMan>() {
                    @SuppressLint("UseValueOf")
                    public int compare(Entity_SaleMan o1, Entity_SaleMan o2) {
                        return new Double(nullToZero(o2.getAllmoney())).compareTo(new Double(nullToZero(o1.getAllmoney())));
                    }
                });
            }
            // Advances the adapter's sales mode 0→1→2→0 alongside the label, choosing which amount
            // column two shows.
            adapter.getSaleMoney();
        } else if (v == chaJia) {
            // Sorts descending by cj and redraws; the label and adapter modes are not touched.
            Collections.sort(list, new Comparator<Entity_SaleMan>() {
                @SuppressLint("UseValueOf")
                public int compare(Entity_SaleMan o1, Entity_SaleMan o2) {
                    return new Double(nullToZero(o2.getCj())).compareTo(new Double(nullToZero(o1.getCj())));
                }
            });
            adapter.notifyDataSetChanged();
        } else if (v == fanLi) {
            Collections.sort(list, new Comparator<Entity_SaleMan>() {
                @SuppressLint("UseValueOf")
                public int compare(Entity_SaleMan o1, Entity_SaleMan o2) {
                    return new Double(nullToZero(o2.getFmoney())).compareTo(new Double(nullToZero(o1.getFmoney())));
                }
            });
            adapter.notifyDataSetChanged();
        } else if (v == qianKuan) {
            // The debt header cycles through four labels, sorting descending in turn by qiankuan,
            // xzqiankuan, wanglai and qiankuanedu.
            if (qianKuan.getText().toString().equals("业务欠款")) {
                qianKuan.setText("客户欠款");
                Collections.sort(list, new Comparator<Entity_SaleMan>() {
                    @SuppressLint("UseValueOf")
                    public int compare(Entity_SaleMan o1, Entity_SaleMan o2) {
                        return new Double(nullToZero(o2.getQiankuan())).compareTo(new Double(nullToZero(o1.getQiankuan())));
                    }
                });
            } else if (qianKuan.getText().toString().equals("客户欠款")) {
                qianKuan.setText("新增欠款");
                Collections.sort(list, new Comparator<Entity_SaleMan>() {
                    @SuppressLint("UseValueOf")
                    public int compare(Entity_SaleMan o1, Entity_SaleMan o2) {
                        return new Double(nullToZero(o2.getXzqiankuan())).compareTo(new Double(nullToZero(o1.getXzqiankuan())));
                    }
                });
            } else if (qianKuan.getText().toString().equals("新增欠款")) {
                qianKuan.setText("欠款额度");
                Collections.sort(list, new Comparator<Entity_SaleMan>() {
                    @SuppressLint("UseValueOf")
                    public int compare(Entity_SaleMan o1, Entity_SaleMan o2) {
                        return new Double(nullToZero(o2.getWanglai())).compareTo(new Double(nullToZero(o1.getWanglai())));
                    }
                });
            } else if (qianKuan.getText().toString().equals("欠款额度")) {
                qianKuan.setText("业务欠款");
                Collections.sort(list, new Comparator<Entity_SaleMan>() {
                    @SuppressLint("UseValueOf")
                    public int compare(Entity_SaleMan o1, Entity_SaleMan o2) {
                        return new Double(nullToZero(o2.getQiankuanedu())).compareTo(new Double(nullToZero(o1.getQiankuanedu())));
                    }
                });
            }
            // Advances the adapter's debt mode 0→1→2→3→0, which picks the field shown in column
            // five.
            adapter.getQianmoney();
        }
    }

    /**
     * Turns null or empty amount strings into "0" so the comparators can parse them.
     */
    private String nullToZero(String s) {
        if (Utils.isEmpty(s)) {
            return "0";
        } else {
            return s;
        }
    }
    /**
     * Same as nullToZero but yields "0.0" for empty input.
     */
    private String nullToDouble(String s) {
        if (Utils.isEmpty(s)) {
            return "0.0";
        } else {
            return s;
        }
    }

    /**
     * Opens the detail screen for the tapped row; position indexes the displayed list, which
     * matches the adapter because both share the same list.
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
                            long id) {
        Intent intent = new Intent(getActivity(), Activity_SalesMan_Bill_Private.class);
        intent.putExtra("id", list.get(position).getId());
        intent.putExtra("name", list.get(position).getUsername());
        // Fixed src and type extras tell the detail screen which caller opened it.
        intent.putExtra("src", "3");
        intent.putExtra("month", this.month);
        intent.putExtra("type", "duizhangdan");
        startActivity(intent);
    }

    @Override
    public void handlerMessage(Message msg) {
        // Every response, success or not, stops the spinner and dismisses the dialog before the
        // status is examined.
        if (ispay) {
            swipeRefreshLayout.setRefreshing(false);
            DialogFactory.dialogDismiss(getActivity(), dialog);
            switch (msg.what) {
                case 200:// 请求成功
                    // 服务器返回的数据
                    listBackInfo(msg.obj.toString());
                    break;

                // 404 shows a network toast; other codes change nothing beyond stopping the
                // progress indicators.
                case 404:
                    DialogFactory.showToast(getActivity(),
                            getResources().getString(R.string.internet_less));
                    break;

                default:
                    break;
            }
        }
    }

    /**
     * Binds Entity_SaleMan rows to a five-column row layout with a head image; two counters select
     * which amount fields columns two and five display.
     */
    public class Adapter_Table_Month extends BaseAdapter {

        private List<Entity_SaleMan> list;
        private Context context;
        private BitmapUtils bitmap;
        /**
         * Sales display mode: 0 allmoney, 1 wfhmoney, 2 cjmoney.
         */
        private int saleMoney = 0;
        /**
         * Debt display mode: 0 wanglai, 1 qiankuan, 2 xzqiankuan, 3 qiankuanedu.
         */
        private int qianmoney = 0;

        public Adapter_Table_Month(Context context, List<Entity_SaleMan> list) {
            this.list = list;
            this.context = context;
            // Head images load asynchronously, showing img_head while loading and on failure.
            bitmap = new BitmapUtils(getActivity());
            bitmap.configDefaultLoadFailedImage(R.drawable.img_head);
            bitmap.configDefaultLoadingImage(R.drawable.img_head);
        }

        /**
         * Steps the sales mode one place around its three values and redraws every visible row.
         */
        public void getSaleMoney() {
            if (saleMoney == 0) {
                saleMoney = 1;
            } else if (saleMoney == 1) {
                saleMoney = 2;
            } else if (saleMoney == 2) {
                saleMoney = 0;
            }
            notifyDataSetChanged();
        }
        /**
         * Steps the debt mode; any value outside 0..2 wraps back to 0, so four states cycle.
         */
        public void getQianmoney() {
            if (qianmoney == 0) {
                qianmoney = 1;
            } else if (qianmoney == 1) {
                qianmoney = 2;
            } else if (qianmoney == 2) {
                qianmoney = 3;
            } else {
                qianmoney = 0;
            }
            notifyDataSetChanged();
        }
        public int getCount() {
            return list.size();
        }

        public Object getItem(int position) {
            return list.get(position);
        }

        public long getItemId(int position) {
            return position;
        }

        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            // Recycled rows reuse their tagged ViewHolder so the child views are looked up only
            // once per inflated row.
            if (convertView == null) {
                convertView = LayoutInflater.from(context).inflate(
                        R.layout.adapter_salesman_bill, null);
                holder = new ViewHolder();
                holder.textView1 = (TextView) convertView
                        .findViewById(R.id.textView1);
                holder.textView2 = (TextView) convertView
                        .findViewById(R.id.textView2);
                holder.textView3 = (TextView) convertView
                        .findViewById(R.id.textView3);
                holder.textView4 = (TextView) convertView
                        .findViewById(R.id.textView4);
                holder.textView5 = (TextView) convertView
                        .findViewById(R.id.textView5);
                holder.head = (ImageView) convertView
                        .findViewById(R.id.head);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            // Backgrounds are reset on every bind so a recycled row never keeps a colour set for
            // another position.
            holder.textView1.setBackgroundColor(getResources().getColor(
                    R.color.transparence));
            holder.textView2.setBackgroundColor(getResources().getColor(
                    R.color.transparence));
            holder.textView3.setBackgroundColor(getResources().getColor(
                    R.color.transparence));
            holder.textView4.setBackgroundColor(getResources().getColor(
                    R.color.transparence));
            holder.textView5.setBackgroundColor(getResources().getColor(
                    R.color.transparence));
            holder.textView1.setText(list.get(position).getUsername());
            holder.textView3.setText(list.get(position).getCj());
            holder.textView4.setText(list.get(position).getFmoney());

            holder.head.setVisibility(View.VISIBLE);
            bitmap.display(holder.head, list.get(position).getHeadimg());
            // Column two's text is picked from the current sales mode, e.g. mode 1 shows the row's
            // wfhmoney.
            if (saleMoney == 0) {
                holder.textView2.setText(list.get(position).getAllmoney());
            } else if (saleMoney == 1) {
                holder.textView2.setText(list.get(position).getWfhmoney());
            } else if (saleMoney == 2) {
                holder.textView2.setText(list.get(position).getCjmoney());
            }
            // Column five's text is picked from the current debt mode, e.g. mode 3 shows
            // qiankuanedu.
            if (qianmoney == 0) {
                holder.textView5.setText(list.get(position).getWanglai());
            } else if (qianmoney == 1) {
                holder.textView5.setText(list.get(position).getQiankuan());
            } else if (qianmoney == 2) {
                holder.textView5.setText(list.get(position).getXzqiankuan());
            } else if (qianmoney == 3) {
                holder.textView5.setText(list.get(position).getQiankuanedu());
            }
            return convertView;
        }

        /**
         * Caches a row's child views; stored as the row view's tag.
         */
        class ViewHolder {
            private TextView textView1, textView2, textView3, textView4,
                    textView5;
            private ImageView head;
        }

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Drops queued result messages so none reach a destroyed fragment.
        if (handlerHolder != null) {
            handlerHolder.removeCallbacksAndMessages(null);
        }
        // Any message still delivered after this point is ignored by handlerMessage.
        ispay = false;
        // Asks the request helper to finish any request in flight; xhu is null if no request was
        // ever made.
        if (xhu != null) {
            xhu.httpFinish();
        }
    }
}
