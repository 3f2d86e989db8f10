/*
 * Shows a paged list of per-person call statistics for a date range, fetched from a remote
 * endpoint and shown through the inner Adapter_List. On creation it reads its arguments in
 * otherInit. It then either loads page one at once or, in "zidingyi" mode, waits until the user
 * confirms through the waiting panel. Each request goes through getListHttp, and the reply comes
 * back on handlerHolder into handlerMessage, then httpBackInfo. httpBackInfo rebuilds or appends
 * to list2 and works out nextPage for onLoadMore. The parent fragment calls the public
 * setChangeType methods to cycle which columns each row shows, or to re-query.
 */
package com.pelreren.pelreren.work.xiaoshouneiqin;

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
import com.pelreren.pelreren.entity.Entity_PhoneCall;
import com.pelreren.pelreren.utils.DialogFactory;
import com.pelreren.pelreren.utils.HandlerUtils;
import com.pelreren.pelreren.utils.PullRefreshAndLoadMoreListView;
import com.pelreren.pelreren.utils.Utils;
import com.pelreren.pelreren.utils.XutilsHttpUtil;
import com.pelreren.pelreren.work.chejianzhuren.Fragment_Waiting_Listen;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts as its own list click handler, load-more listener and handler callback, so the list, the
 * paging and the network replies all share this object's fields.
 */
public class Fragment_CallTell_Info_list extends Fragment implements AdapterView.OnItemClickListener, PullRefreshAndLoadMoreListView.OnLoadMoreListener, HandlerUtils.OnReceiveMessageListener {
    private PullRefreshAndLoadMoreListView listView;
    private XutilsHttpUtil xhu = null;
    private TextView noData;
    private RequestParams params;
    private String startdate;
    private String enddate;
    private String src;
    private String id;
    /**
     * Never read by the shown code.
     */
    private String sortStr = "2";//默认
    private String ftype;
    /**
     * Sent as a query filter on every request; setChangeType4 toggles it between "" and "2".
     */
    private String goutongtype = "";
    /**
     * Page number of the request in flight, sent as "maxid"; httpBackInfo checks it against 1 to
     * decide between replacing and appending.
     */
    private int currentPage = 1;
    private View view;
    /**
     * Holds only the rows from the latest reply; it is reassigned each time a reply is parsed.
     */
    private ArrayList<Entity_PhoneCall> list = new ArrayList<>();
    /**
     * Holds all rows loaded so far, and the adapter keeps a reference to this same list. It must
     * be cleared and refilled in place, never reassigned, or notifyDataSetChanged would stop
     * reflecting new pages.
     */
    private ArrayList<Entity_PhoneCall> list2 = new ArrayList<>();
    private Adapter_List adapter;
    private TextView text1, text2;
    private LinearLayout titleLayout, waiting;
    private Dialog dialog;
    private String typename;//标题信息
    private String kwStr;//搜索内容
    private HandlerUtils.HandlerHolder handlerHolder = null;
    /**
     * Cleared in onDestroy so handlerMessage ignores replies that arrive after the fragment is
     * gone.
     */
    private boolean ispay = true;
    private SwipeRefreshLayout swipeRefreshLayout;
    private Fragment_Waiting_Listen fragment_Waiting_Listen;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // The inflated view is cached, so setup and the first load run only once even when the
        // view is requested again.
        if (view == null) {
            view = inflater.inflate(
                    R.layout.fragment_common_lv_nopadding, container, false);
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
        text1 = (TextView) view.findViewById(R.id.text1);
        text2 = (TextView) view.findViewById(R.id.text2);
        // Fragment_Waiting_Listen is built around this fragment's root view and drives the
        // "waiting" confirmation panel used in zidingyi mode.
        fragment_Waiting_Listen = new Fragment_Waiting_Listen(view, getContext());
        swipeRefreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.swipeLayout);
        waiting = (LinearLayout) view.findViewById(R.id.waiting);

    }

    public void click() {
        // The list's own pull-to-refresh is turned off because the surrounding SwipeRefreshLayout
        // handles refresh. The list keeps only load-more.
        listView.setIsCanRefresh(false);
        listView.setOnLoadMoreListener(this);//点击加载
        listView.setOnItemClickListener(this);

        //刷新控件初始化
        swipeRefreshInit();
    }

    private void swipeRefreshInit() {
        swipeRefreshLayout.setColorSchemeResources(R.color.common_blue);//刷新时的滚动条颜色
        swipeRefreshLayout.setSize(SwipeRefreshLayout.DEFAULT);//设置下拉刷新大小
        swipeRefreshLayout.setProgressViewEndTarget(true, 100);//设置下拉刷新的出现位置
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // A swipe always restarts from page one, which makes httpBackInfo clear list2 and
                // build a new adapter.
                getListHttp(1);
            }
        });
        // Passes the list's scroll events to the swipe layout helper so both gestures work on one
        // list.
        listView.setOnScrollListener(new Utils.SwpipeListViewOnScrollListener(swipeRefreshLayout));
    }

    /**
     * Stores the search keyword, which every later request sends as "kw" until it is replaced,
     * then reloads from page one.
     */
    public void getSearchKW(String string) {
        this.kwStr = string;
        getListHttp(1);
    }

    public void zidingyiHttp(String startdate, String enddate) {
        // The spinner is started through post so it runs on the UI thread after layout; calling
        // setRefreshing directly before the layout has been measured may not show it.
        swipeRefreshLayout.post(new Runnable() {
            @Override
            public void run() {
                swipeRefreshLayout.setRefreshing(true);
            }
        });
        this.startdate = startdate;
        this.enddate = enddate;
        getListHttp(1);
    }

    /**
     * The three column toggles below call the adapter directly, so they need a first-page reply to
     * have created it; before that, adapter is null.
     */
    public void setChangeType1() {
        adapter.setType1();
    }

    public void setChangeType2() {
        adapter.setType2();
    }

    public void setChangeType3() {
        adapter.setType3();
    }

    public void setChangeType4() {
        swipeRefreshLayout.post(new Runnable() {
            @Override
            public void run() {
                swipeRefreshLayout.setRefreshing(true);
            }
        });
        // Flips the filter, so calling this twice returns to the unfiltered query: "" becomes "2",
        // and "2" becomes "".
        if (Utils.isEmpty(goutongtype)) {
            goutongtype = "2";
        } else {
            goutongtype = "";
        }
        getListHttp(1);
    }

    public void otherInit() {
        handlerHolder = new HandlerUtils.HandlerHolder(this);
        // With no arguments nothing is loaded at all. When arguments exist, ftype and src must
        // both be present, because equals is called on them directly.
        Bundle bundle = getArguments();
        if (bundle != null) {
            ftype = bundle.getString("ftype");
            startdate = bundle.getString("startdate");
            enddate = bundle.getString("enddate");
            src = bundle.getString("src");
            typename = bundle.getString("typename");
            id = bundle.getString("id");
            // An incoming ftype of "3" is sent to the server as "4". Other values pass through
            // unchanged.
            if (ftype.equals("3")) {
                ftype = "4";
            }
            // In zidingyi mode the heavy query waits for the user to confirm. Swipe refresh stays
            // disabled until then, so it cannot start the query early.
            if (src.equals("zidingyi")) {
                //自定义下先拒绝刷新，以及文字部分
                swipeRefreshLayout.setEnabled(false);
                waiting.setVisibility(View.VISIBLE);
                fragment_Waiting_Listen.setString("查找可能花费3-5分钟，您确定需要加载吗？");
                fragment_Waiting_Listen.setOnRefreshLinsten(new Fragment_Waiting_Listen.OnRefreshLinsten() {
                    @Override
                    public void refreshDate() {
                        ((Activity_CallTell_InfoFragment) getParentFragment()).changeZiDingYiType();
                        waiting.setVisibility(View.GONE);
                        listView.setVisibility(View.VISIBLE);
                        // The dialog is created only on this path, and handlerMessage dismisses it
                        // when any reply arrives.
                        dialog = DialogFactory.loadDialogTran(getActivity(), getResources().getString(R.string.isloading));
                        swipeRefreshInit();
                        swipeRefreshLayout.setEnabled(true);
                        swipeRefreshLayout.post(new Runnable() {
                            @Override
                            public void run() {
                                swipeRefreshLayout.setRefreshing(true);
                            }
                        });
                        getListHttp(1);
                    }
                });
            } else {
                swipeRefreshInit();
                swipeRefreshLayout.post(new Runnable() {
                    @Override
                    public void run() {
                        swipeRefreshLayout.setRefreshing(true);
                    }
                });
                getListHttp(1);
            }
        }
    }

    private void getListHttp(int currentPage) {
        this.currentPage = currentPage;
        // A new XutilsHttpUtil is built for each request. The xhu field keeps only the latest one,
        // and onDestroy finishes only that one.
        xhu = new XutilsHttpUtil(getContext(), handlerHolder);
        params = new RequestParams();
        params.addQueryStringParameter("comid", UserData.CompanyId(getContext()));
        params.addQueryStringParameter("userid", UserData.UserId(getContext()));
        params.addQueryStringParameter("bedgindate", startdate);
        params.addQueryStringParameter("enddate", enddate);
        params.addQueryStringParameter("kw", kwStr);
        params.addQueryStringParameter("type", ftype);
        // The page size is 25, and the nextPage calculation in httpBackInfo uses the same 25.
        params.addQueryStringParameter("fcount", "25");
        // The page number is passed in the "maxid" parameter.
        params.addQueryStringParameter("maxid", "" + this.currentPage);
        params.addQueryStringParameter("ywyid", id);
        params.addQueryStringParameter("goutongtype", goutongtype);
        xhu.xutilsHttp("account=PINDAN_MOBILE_CLIENT&act=Get_CallByMonth&", "http://203.0.113.10:6013/tools/SignAPI.ashx?", params);
    }

    /**
     * Set after each successful parse and used by onLoadMore. It stays at 0 until the first reply
     * is handled.
     */
    private int nextPage;

    /**
     * Parses a successful reply body into rows. Any return inside the try, whether from a "false"
     * state or a JSONException, skips the nextPage update, so a failed load retries the same page.
     */
    private void httpBackInfo(String string) {
        int indexNum = 0;
        try {
            JSONObject jsonObject = new JSONObject(string);
            if (jsonObject.getString("state").equals("false")) {
                DialogFactory.showToast(getContext(), jsonObject.getString("msg"));
                return;
            }

            // The old rows are cleared only after the reply is known to be good, so a failed
            // refresh leaves the previous rows on screen.
            if (currentPage == 1) {//如果是第一页，先清空原LIST
                list2.clear();
            }

            Type type = new TypeToken<List<Entity_PhoneCall>>() {
            }.getType();
            Gson gson = new Gson();
            list = gson.fromJson(jsonObject.getString("data"),
                    type);

            list2.addAll(list);
            if (list2.size() == 0) {
                noData.setVisibility(View.VISIBLE);
            } else {
                noData.setVisibility(View.GONE);
                // Load-more is switched off when a reply brings fewer than 15 rows, even though
                // the page size is 25. A page of 20 rows therefore still allows another load.
                if (list.size() < 15) {
                    listView.setOnCanLoadMore(false);//禁止下拉加载
                } else {
                    listView.setOnCanLoadMore(true);
                }
            }

            if (currentPage == 1) {
                // On page one a new adapter is built around list2, which also resets its three
                // column toggles to 0. Later pages only notify the existing adapter.
                adapter = new Adapter_List(getContext(), list2);
                listView.setAdapter(adapter);
            } else {
                adapter.notifyDataSetChanged();
            }
            listView.onLoadMoreComplete();
            indexNum = list2.size();

        } catch (JSONException e) {
            System.out.println(e.toString());
            return;
        }
        // The next page is worked out from the total loaded, not from a counter. For example, 25
        // rows gives ceil(1.0)+1 = 2, and 30 rows gives ceil(1.2)+1 = 3, so a short page is
        // requested again.
        nextPage = (int) Math.ceil(indexNum / 25.0) + 1;
    }

    @Override
    public void onLoadMore() {
        // Any pull-refresh state is closed first, then the page computed by the last successful
        // parse is requested.
        listView.onRefreshComplete();
        getListHttp(nextPage);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
                            long id) {
        Intent intent = new Intent(getActivity(), Activity_CallTell_Info_Detil.class);
        // Maps src to the detail screen's "type": "shangyue" becomes "0", an empty string becomes
        // "1", and "zidingyi" becomes "2". Any other src adds no "type" extra.
        if (src.equals("shangyue")) {
            intent.putExtra("type", "0");

        } else if (src.equals("")) {
            intent.putExtra("type", "1");

        } else if (src.equals("zidingyi")) {
            intent.putExtra("type", "2");

        }
        intent.putExtra("ftype", ftype);
        intent.putExtra("startdate", startdate);
        intent.putExtra("enddate", enddate);
        // List positions are one ahead of list2 indexes, so position 1 opens the first entry.
        intent.putExtra("fromid", list2.get(position - 1).getFromid());
        intent.putExtra("fromname", list2.get(position - 1).getFromname());
        startActivity(intent);
    }

    /**
     * Binds list2 rows to four text columns. Column one is always the name, and three counters
     * choose which stored field columns two to four display.
     */
    public class Adapter_List extends BaseAdapter {
        private Context context;
        private List<Entity_PhoneCall> list;
        /**
         * Cycles 0→1→2→3→0. It chooses among the four goutongcount fields for text2.
         */
        private int type1 = 0;//0 1 2 3
        /**
         * Cycles 0→1→2→0. It chooses talkcount, fromcount or tocount for text3.
         */
        private int type2 = 0;//0 1 2
        /**
         * Cycles 0→1→2→0. It chooses alltalktime, allfromtalktime or alltotalktime for text4.
         */
        private int type3 = 0;//0 1 2

        public Adapter_List(Context context, List<Entity_PhoneCall> list) {
            this.context = context;
            this.list = list;
        }

        /**
         * Each call moves to the next value and redraws every visible row, so four calls bring the
         * column back to its first field.
         */
        public void setType1() {
            if (type1 == 0) {
                type1 = 1;
            } else if (type1 == 1) {
                type1 = 2;
            } else if (type1 == 2) {
                type1 = 3;
            } else if (type1 == 3) {
                type1 = 0;
            }
            notifyDataSetChanged();
        }

        public void setType2() {
            if (type2 == 0) {
                type2 = 1;
            } else if (type2 == 1) {
                type2 = 2;
            } else if (type2 == 2) {
                type2 = 0;
            }
            notifyDataSetChanged();
        }

        public void setType3() {
            if (type3 == 0) {
                type3 = 1;
            } else if (type3 == 1) {
                type3 = 2;
            } else if (type3 == 2) {
                type3 = 0;
            }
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
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder = null;
            // Row views are reused: the four TextViews are looked up once per new view and stored
            // in its tag for later binding.
            if (convertView == null) {
                holder = new ViewHolder();
                convertView = LayoutInflater.from(context).inflate(R.layout.adapter_calltell_info_item, null);
                holder.text1 = (TextView) convertView.findViewById(R.id.text1);
                holder.text2 = (TextView) convertView.findViewById(R.id.text2);
                holder.text3 = (TextView) convertView.findViewById(R.id.text3);
                holder.text4 = (TextView) convertView.findViewById(R.id.text4);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            holder.text1.setText(list.get(position).getFromname());
            if (type1 == 0) {
                holder.text2.setText(list.get(position).getGoutongcount());
            } else if (type1 == 1) {
                holder.text2.setText(list.get(position).getGoutongcount2());
            } else if (type1 == 2) {
                holder.text2.setText(list.get(position).getGoutongcount3());
            } else if (type1 == 3) {
                holder.text2.setText(list.get(position).getGoutongcount5());
            }

            if (type2 == 0) {
                holder.text3.setText(list.get(position).getTalkcount());

            } else if (type2 == 1) {
                holder.text3.setText(list.get(position).getFromcount());

            } else if (type2 == 2) {
                holder.text3.setText(list.get(position).getTocount());

            }
            if (type3 == 0) {
                holder.text4.setText(list.get(position).getAlltalktime());
            } else if (type3 == 1) {
                holder.text4.setText(list.get(position).getAllfromtalktime());

            } else if (type3 == 2) {
                holder.text4.setText(list.get(position).getAlltotalktime());

            }
            return convertView;
        }

        private class ViewHolder {
            private TextView text1;//名字
            private TextView text2;
            private TextView text3;
            private TextView text4;
        }
    }

    @Override
    public void handlerMessage(Message msg) {
        // Once onDestroy has run, replies are dropped so nothing touches views that are gone.
        if (ispay) {
            // The loading dialog is dismissed for every reply code, including 202 and unknown
            // codes.
            DialogFactory.dialogDismiss(getActivity(), dialog);
            switch (msg.what) {
                case 200:
                    swipeRefreshLayout.setRefreshing(false);
                    httpBackInfo(msg.obj.toString());
                    break;

                // A 202 reply leaves the swipe spinner running.
                case 202:
                    break;
                case 404:
                    swipeRefreshLayout.setRefreshing(false);
                    // On a network failure the empty view is shown only when nothing has been
                    // loaded, so rows already on screen stay visible.
                    if (list2.size() == 0) {
                        noData.setVisibility(View.VISIBLE);
                    }
                    DialogFactory.showToast(getActivity(), getResources().getString(R.string.internet_less));
                    break;

                default:
                    break;
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pending handler messages are removed before the flag is cleared and the last request is
        // finished, so late replies should not reach the views.
        if (handlerHolder != null) {
            handlerHolder.removeCallbacksAndMessages(null);
        }
        ispay = false;
        if (xhu != null) {
            xhu.httpFinish();
        }
    }

}
