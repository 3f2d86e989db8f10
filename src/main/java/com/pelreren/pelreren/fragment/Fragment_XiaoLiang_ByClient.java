/*
 * Shows a per-customer sales list. The query is built from the fragment arguments and from later
 * search, date and filter calls, then sent through XutilsHttpUtil. The reply comes back on
 * handlerMessage through the HandlerHolder. httpBackInfo parses the rows into Entity_User items,
 * sums the totals, sorts by amount and fills the header texts and the shared list behind the
 * adapter. For a past month with no filters, the reply is saved to a local text file keyed by
 * month and read back on the next open instead of requesting. In "zidingyi" mode nothing loads
 * until the user confirms a waiting prompt.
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
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lidroid.xutils.http.RequestParams;
import com.pelreren.pelreren.R;
import com.pelreren.pelreren.UserData;
import com.pelreren.pelreren.entity.Entity_Sign;
import com.pelreren.pelreren.entity.Entity_User;
import com.pelreren.pelreren.utils.DialogFactory;
import com.pelreren.pelreren.utils.Dialog_List;
import com.pelreren.pelreren.utils.HandlerUtils;
import com.pelreren.pelreren.utils.PullRefreshAndLoadMoreListView;
import com.pelreren.pelreren.utils.Utils;
import com.pelreren.pelreren.utils.XutilsHttpUtil;
import com.pelreren.pelreren.work.chejianzhuren.Fragment_Waiting_Listen;
import com.pelreren.pelreren.work.xiaoshoujingli.Activity_WuXiaoLiang_Product;
import com.pelreren.pelreren.work.xiaoshoujingli.Activity_XiaoLiang_ByClient_Procuct;
import com.pelreren.pelreren.work.xiaoshouneiqin.Activity_User_Payment;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The fragment is its own click, long-click and handler listener, so the network reply, row taps
 * and the long-press menu all act on the fields below.
 */
public class Fragment_XiaoLiang_ByClient extends Fragment implements AdapterView.OnItemClickListener, AdapterView.OnItemLongClickListener, HandlerUtils.OnReceiveMessageListener {

    /**
     * Replaced on every request; onDestroy finishes only the latest instance.
     */
    private XutilsHttpUtil xhu = null;
    private RequestParams params;
    private View view;
    private PullRefreshAndLoadMoreListView listView;
    private TextView noData;
    private Adapter_List adapter;
    /**
     * Taken from the arguments and replaced by zidingyiHttp or changeTimezidingyi; sent with each
     * request and passed on to the detail screens.
     */
    private String startdate, enddate;
    /**
     * An empty ywyid picks the all-customer header wording and allows caching; a non-empty one
     * shows ywyname with the month instead.
     */
    private String ywyid = "";
    private String ywyname = "";
    private String citytype, cityname, cityid, type, fashuotype;
    private String month = "";
    private TextView text1, text2;
    private LinearLayout titleLayout;
    /**
     * "zidingyi" means custom-range mode: loading waits for confirmation, xutilsHttp_9 is used,
     * replies are never cached, and item taps pass the range instead of the month.
     */
    private String src = "";
    private Fragment_Waiting_Listen fragment_Waiting_Listen;
    private SwipeRefreshLayout swipeRefreshLayout;
    private String kwStr;
    /**
     * Category, series and attribute id filters sent as categoryids, seriesids and attrids;
     * getSelete replaces them.
     */
    private String ids1 = "", ids2 = "", ids3 = "";
    /**
     * A non-empty moneytype changes the header wording, hides text2 and sends row taps to the
     * product screen instead of the payment screen.
     */
    private String moneytype = "";
    private LinearLayout waiting;
    private Dialog dialog;
    private Entity_Sign entity_Sign;
    private ArrayList<Entity_Sign> listSelect = new ArrayList<>();
    private Dialog_List dialog_List;
    /**
     * List index of the long-pressed row, read later when the menu entry is chosen.
     */
    private int cuspos;

    private HandlerUtils.HandlerHolder handlerHolder = null;
    /**
     * Cleared in onDestroy so that messages already dispatched no longer touch the views.
     */
    private boolean ispay = true;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // The inflated view is kept on the instance, so a second onCreateView reuses it with its
        // loaded rows and skips the set-up and the first load.
        if (view == null) {
            view = inflater.inflate(R.layout.fragment_common_lv_nopadding, container, false);
            findById();// 获取ID
            click();// 监听事件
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
        // Wraps the inflated view to drive the confirmation prompt used in zidingyi mode.
        fragment_Waiting_Listen = new Fragment_Waiting_Listen(view, getContext());
        waiting = (LinearLayout) view.findViewById(R.id.waiting);
        swipeRefreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.swipeLayout);
        // Swipe stays off until one of the load paths enables it.
        swipeRefreshLayout.setEnabled(false);
    }

    public void click() {
        // The list's own pull-refresh and load-more are off: refreshing goes through the
        // SwipeRefreshLayout and every row comes in one reply.
        listView.setIsCanRefresh(false);
        listView.setOnCanLoadMore(false);
        listView.setOnItemClickListener(this);
        listView.setOnItemLongClickListener(this);
    }

    private void swipeRefreshInit() {
        //设置刷新时动画的颜色，可以设置4个
        swipeRefreshLayout.setColorSchemeResources(R.color.common_blue);
        swipeRefreshLayout.setSize(SwipeRefreshLayout.DEFAULT);
        swipeRefreshLayout.setProgressViewEndTarget(true, 100); //set position when drag to down
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // A pull re-sends the request with the current dates, filters and keyword; the
                // reply replaces the whole list.
                getListHttp();
            }
        });
        listView.setOnScrollListener(new Utils.SwpipeListViewOnScrollListener(swipeRefreshLayout));
    }

    //搜索
    public void getSearchKW(String kw) {
        // Hiding the prompt lets a search load even in zidingyi mode before the user has
        // confirmed; the loading dialog is dismissed in handlerMessage.
        waiting.setVisibility(View.GONE);
        dialog = DialogFactory.loadDialogTran(getActivity(), getResources().getString(R.string.isloading));
        swipeRefreshLayout.setEnabled(true);
        // The keyword is kept for later refreshes, and a non-empty keyword stops the reply from
        // being cached.
        kwStr = kw;
        getListHttp();
    }

    //按自定义时间查询
    public void zidingyiHttp(String startdate, String enddate) {
        // While the confirmation prompt is showing, the new dates are dropped, not even stored.
        if (waiting.getVisibility() == View.VISIBLE) {
            return;
        }
        // Posted to the view's queue so the spinner is turned on from the UI thread after the
        // current layout pass.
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

    //修改时间
    public void changeTimezidingyi(String startdate, String enddate) {
        // Stores the range without loading; the next refresh or confirmation uses it.
        this.startdate = startdate;
        this.enddate = enddate;
    }

    /**
     * All three filters are replaced together, so passing an empty string clears that filter.
     */
    public void getSelete(String ids1, String ids2, String ids3) {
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

    /**
     * 其他初始化
     */
    public void otherInit() {
        // Created before any getListHttp call, because each request hands this holder to
        // XutilsHttpUtil for its reply.
        handlerHolder = new HandlerUtils.HandlerHolder(this);
        Bundle bundle = this.getArguments();
        if (bundle != null) {
            // src falls back to "" so the equals checks here and in onItemClick work when the
            // argument is missing.
            src = bundle.getString("src") == null ? "" : bundle.getString("src");
            startdate = bundle.getString("startdate");
            enddate = bundle.getString("enddate");
            ywyid = bundle.getString("ywyid");
            ywyname = bundle.getString("ywyname");
            citytype = bundle.getString("citytype");
            cityname = bundle.getString("cityname");
            cityid = bundle.getString("cityid");
            type = bundle.getString("type");
            fashuotype = bundle.getString("fashuotype");
            moneytype = bundle.getString("moneytype");
            month = bundle.getString("month");
            // Custom range: show the prompt and load only from refreshDate, once the user accepts.
            if (src.equals("zidingyi")) {
                waiting.setVisibility(View.VISIBLE);
                fragment_Waiting_Listen.setString("查找销量可能花费3-5分钟，您确定需要加载吗？");
                fragment_Waiting_Listen.setOnRefreshLinsten(new Fragment_Waiting_Listen.OnRefreshLinsten() {
                    @Override
                    public void refreshDate() {
                        swipeRefreshLayout.setEnabled(true);
                        waiting.setVisibility(View.GONE);
                        listView.setVisibility(View.VISIBLE);
                        // The swipe listener is attached only on these load paths, so there is no
                        // pull-to-refresh before the first load starts.
                        swipeRefreshInit();
                        swipeRefreshLayout.post(new Runnable() {
                            @Override
                            public void run() {
                                swipeRefreshLayout.setRefreshing(true);
                            }
                        });
                        getListHttp();
                    }
                });
            } else {
                swipeRefreshLayout.setEnabled(true);
                swipeRefreshInit();
                // 非本月且无筛选条件时优先读取本地缓存
                if (Utils.isEmpty(moneytype) && Utils.isEmpty(ids1) && Utils.isEmpty(ids2) && Utils.isEmpty(ids3) && Utils.isEmpty(ywyid)
                        && Utils.isEmpty(cityid) && Utils.isEmpty(cityname) && Utils.isEmpty(type) &&
                        !month.equals(Utils.getCurrentTime_YM()) && !Utils.isEmpty(Utils.jsonFromTxt(getContext(), month +
                        "Fragment_XiaoLiang_ByClient"))) {
                    // The cached reply goes straight to httpBackInfo: no request is made, no
                    // spinner is shown, and month plus the class name is the file key.
                    httpBackInfo(Utils.jsonFromTxt(getContext(), month + "Fragment_XiaoLiang_ByClient"));
                } else if (Utils.isEmpty(moneytype) && Utils.isEmpty(ids1) && Utils.isEmpty(ids2) && Utils.isEmpty(ids3) && Utils.isEmpty(ywyid)
                        && Utils.isEmpty(cityid) && Utils.isEmpty(cityname) && !Utils.isEmpty(type) && !month.equals(Utils.getCurrentTime_YM())
                        && type.equals("3") && !Utils.isEmpty(Utils.jsonFromTxt(getContext(), month + type +
                        "Fragment_XiaoLiang_ByClient"))) {
                    // For type "3" the key has the type between month and class name, so its cache
                    // stays apart from the plain list.
                    httpBackInfo(Utils.jsonFromTxt(getContext(), month + type +
                            "Fragment_XiaoLiang_ByClient"));
                } else {
                    // Any filter, the current month or a missing cache file leads to a server
                    // request.
                    swipeRefreshLayout.post(new Runnable() {
                        @Override
                        public void run() {
                            swipeRefreshLayout.setRefreshing(true);
                        }
                    });
                    getListHttp();
                }
            }
        }
        // Runs even without arguments, so the long-press menu always has its dialog.
        setListener();
    }

    /**
     * The long-press menu entries; itemClick matches this same text, so both must change together.
     */
    private String[] cpxlArray = {"查看全部产品销量"};

    private void setListener() {
        // One dialog per created view, reused by every long press.
        dialog_List = new Dialog_List(getActivity());

        dialog_List.setDialogSortListListener(new Dialog_List.DialogSortListListener() {
            @Override
            public void itemClick(String bigType, String smallType) {
                // The only entry opens the product sales of the customer at cuspos for the current
                // date range.
                if (smallType.equals("查看全部产品销量")) {
                    Intent intent = new Intent(getContext(), Activity_XiaoLiang_ByClient_Procuct.class);
                    // The "productid" extra carries the customer's id.
                    intent.putExtra("productid", list.get(cuspos).getId());
                    intent.putExtra("customname", list.get(cuspos).getUsername());
                    intent.putExtra("startdate", startdate);
                    intent.putExtra("enddate", enddate);
                    startActivity(intent);
                }
            }
        });
    }

    private void getListHttp() {
        // A new helper per call; an earlier request still in flight is not finished here.
        xhu = new XutilsHttpUtil(getContext(), handlerHolder);
        params = new RequestParams();
        params.addQueryStringParameter("comid", UserData.CompanyId(getContext()));
        params.addQueryStringParameter("userid", UserData.UserId(getContext()));
        params.addQueryStringParameter("startdate", startdate);
        params.addQueryStringParameter("enddate", enddate);
        // kwStr stays unset until getSearchKW is called.
        params.addQueryStringParameter("kw", kwStr);
        // The server sort is fixed at "2"; httpBackInfo re-sorts by amount anyway.
        params.addQueryStringParameter("sort", "2");
        params.addQueryStringParameter("ywyid", ywyid);
        params.addQueryStringParameter("city", citytype);
        params.addQueryStringParameter("categoryids", ids1);
        params.addQueryStringParameter("seriesids", ids2);
        params.addQueryStringParameter("attrids", ids3);
        params.addQueryStringParameter("cityvalue", cityname);
        params.addQueryStringParameter("cityid", cityid);
        params.addQueryStringParameter("type", type);
        params.addQueryStringParameter("fashuotype", fashuotype);
        params.addQueryStringParameter("moneytype", moneytype);// 资金操作类型 1破损补发、2赠送给客户、3赠送业务员、4促销赠送给客户、5促销赠送业务员

        // Both branches send the same action and parameters; only the helper method differs in
        // custom-range mode.
        if (!Utils.isEmpty(src) && src.equals("zidingyi")) {
            xhu.xutilsHttp_9("account=PINDAN_MOBILE_CLIENT&act=Find_OrderMoneyByCustom&", "http://203.0.113.10:6013/tools/SignAPI.ashx?", params);
        } else {
            xhu.xutilsHttp("account=PINDAN_MOBILE_CLIENT&act=Find_OrderMoneyByCustom&", "http://203.0.113.10:6013/tools/SignAPI.ashx?", params);
        }
    }

    /**
     * The adapter holds this same list instance, so it is cleared and refilled in place and never
     * reassigned.
     */
    private ArrayList<Entity_User> list = new ArrayList<Entity_User>();

    private void httpBackInfo(String info) {
        try {
            JSONObject object = new JSONObject(info);
            // A "false" state shows the server message and leaves the current rows untouched.
            if (object.getString("state").equals("false")) {
                DialogFactory.showToast(getContext(), object.getString("msg"));
            } else {
                list.clear();
                JSONArray arr = new JSONArray(object.getString("data"));
                int length = arr.length();
                Entity_User user;
                double allMoney = 0;
                double chengBenMoney = 0;
                double maoliMoney = 0;
                for (int i = 0; i < length; i++) {
                    user = new Entity_User();
                    JSONObject obj = arr.getJSONObject(i);
                    user.setId(obj.getString("id"));
                    user.setUsername(obj.getString("name"));
                    // The row amount is stored in the mobile field as the raw string; sorting
                    // parses it and the "元" suffix is added afterwards.
                    user.setMobile(obj.getString("allmoney"));
                    user.setChengbenmoney(obj.getString("chengbenmoney"));
                    // The salesperson name is kept in the quname field and shown in text3 of each
                    // row.
                    user.setQuname(obj.getString("ywyname"));
                    // Each amount goes through Utils.nullToFloat before parsing so the totals can
                    // add up rows with missing values.
                    allMoney += Double.parseDouble(Utils.nullToFloat(obj.getString("allmoney")));
                    chengBenMoney += Double.parseDouble(Utils.nullToFloat(obj.getString("chengbenmoney")));
                    // Gross profit per row is allmoney minus chengbenmoney, e.g. 1500 - 1200 =
                    // 300, then formatted.
                    user.setMaolimoney(Utils.getPoint2Num(Utils.formatComma2BigDecimal(Double.parseDouble(Utils.nullToFloat(obj.getString("allmoney"))) - Double.parseDouble(Utils.nullToFloat(obj.getString("chengbenmoney")))) + ""));
                    double rowAllMoney = Double.parseDouble(Utils.nullToFloat(obj.getString("allmoney")));
                    // Margin is profit over revenue times 100, e.g. (1500 - 1200) / 1500 * 100 =
                    // 20; zero revenue gives 0 instead of a NaN or infinite value.
                    user.setMaolilv(Utils.get2PointNum((rowAllMoney == 0 ? 0 : (rowAllMoney - Double.parseDouble(Utils.nullToFloat(obj.getString("chengbenmoney")))) / rowAllMoney * 100) + "") + "%");
                    // The sum of per-row profit feeds the type "3" header.
                    maoliMoney += (Double.parseDouble(Utils.nullToFloat(obj.getString("allmoney"))) - Double.parseDouble(Utils.nullToFloat(obj.getString("chengbenmoney"))));
                    list.add(user);
                }
                // 按销售金额从高到低排序
                Collections.sort(list, new Comparator<Entity_User>() {
                    @SuppressLint("UseValueOf")
                    @Override
                    public int compare(Entity_User o1, Entity_User o2) {
                        // The arguments are swapped, o2 before o1, so the order is descending:
                        // rows of 500 and 800 end up 800 first.
                        Double h1 = new Double(Utils.nullToZero(o2.getMobile()));
                        Double h2 = new Double(Utils.nullToZero(o1.getMobile()));
                        return h1.compareTo(h2);
                    }
                });
                // The suffix is added only after sorting, because the comparator parses these
                // strings as numbers.
                for (int i = 0; i < list.size(); i++) {
                    list.get(i).setMobile(list.get(i).getMobile() + "元");
                }
                // With no rows only noData is shown; the header keeps whatever it showed before.
                if (list.size() == 0) {
                    noData.setVisibility(View.VISIBLE);
                } else {
                    // moneytype takes priority over type; codes 1 to 5 each get their own header
                    // label with the customer count and the total.
                    if (!Utils.isEmpty(moneytype)) {
                        if (moneytype.equals("1")) {
                            text1.setText("共:" + length + "个客户\t破损补发厂价金额:" + Utils.get2PointNum(allMoney + "") + "元");
                        } else if (moneytype.equals("2")) {
                            text1.setText("共:" + length + "个客户\t公司赠送给客户厂价金额:" + Utils.get2PointNum(allMoney + "") + "元");
                        } else if (moneytype.equals("3")) {
                            text1.setText("共:" + length + "个客户\t公司赠送业务员金额:" + Utils.get2PointNum(allMoney + "") + "元");
                        } else if (moneytype.equals("4")) {
                            text1.setText("共:" + length + "个客户\t公司促销赠送给客户厂价金额:" + Utils.get2PointNum(allMoney + "") + "元");
                        } else if (moneytype.equals("5")) {
                            text1.setText("共:" + length + "个客户\t公司促销赠送业务员金额:" + Utils.get2PointNum(allMoney + "") + "元");
                        } else {
                            // Any other moneytype value falls back to the general count and total
                            // wording.
                            if (Utils.isEmpty(ywyid)) {
                                text1.setText("共:" + length + "个客户\t总销量: " + Utils.get2PointNum(allMoney + "") + "元");
                            } else {
                                text1.setText(ywyname + month + "共:" + length + "个客户销量: " + Utils.get2PointNum(allMoney + "") + "元");
                            }

                        }
                        text2.setVisibility(View.GONE);
                    } else if (!Utils.isEmpty(type) && type.equals("3")) {
                        // Type "3" splits the totals over two texts. Total margin is profit over
                        // revenue, e.g. revenue 3000 and cost 2400 give profit 600 and margin 20%.
                        text1.setText("总营业收入: " + Utils.get2PointNum(allMoney + "") + "元\n总毛利: " + Utils.get2PointNum(maoliMoney + "") + "元");
                        text2.setText("总营业成本: " + Utils.get2PointNum(chengBenMoney + "") + "元\n总毛利率: " + Utils.get2PointNum((allMoney == 0 ? 0 : (maoliMoney / allMoney) * 100) + "") + "%");
                        text2.setVisibility(View.VISIBLE);
                    } else {
                        if (Utils.isEmpty(ywyid)) {
                            text1.setText("共:" + length + "个客户\t总销量: " + Utils.get2PointNum(allMoney + "") + "元");
                        } else {
                            text1.setText(ywyname + month + "共:" + length + "个客户销量: " + Utils.get2PointNum(allMoney + "") + "元");
                        }
                        text2.setVisibility(View.GONE);
                    }
                    titleLayout.setVisibility(View.VISIBLE);
                    noData.setVisibility(View.GONE);
                }
                // The adapter is created on the first reply and only notified after that, since it
                // shares this list.
                if (adapter == null) {
                    adapter = new Adapter_List(getContext(), list);
                    listView.setAdapter(adapter);
                } else {
                    adapter.notifyDataSetChanged();
                }
            }
        } catch (JSONException e) {
            // Parse errors are only printed; the screen keeps its previous state.
            System.out.println(e.toString());
        }
    }

    /**
     * As an inner class, the adapter reads the fragment's type field, so each redraw follows its
     * current value.
     */
    public class Adapter_List extends BaseAdapter {
        private Context context;
        private List<Entity_User> list;

        public Adapter_List(Context context, List<Entity_User> list) {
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
            ViewHolder viewHolder = null;
            // Rows are inflated once, and their views are cached in a ViewHolder tag for reuse.
            if (convertView == null) {
                convertView = LayoutInflater.from(context).inflate(R.layout.adapter_xiaoliang_bycity, null);
                viewHolder = new ViewHolder();
                viewHolder.title = (TextView) convertView.findViewById(R.id.name);
                viewHolder.text1 = (TextView) convertView.findViewById(R.id.text1);
                viewHolder.text2 = (TextView) convertView.findViewById(R.id.text2);
                viewHolder.text3 = (TextView) convertView.findViewById(R.id.text3);
                viewHolder.text4 = (TextView) convertView.findViewById(R.id.text4);
                viewHolder.text5 = (TextView) convertView.findViewById(R.id.text5);
                viewHolder.img = (ImageView) convertView.findViewById(R.id.img);
                convertView.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) convertView.getTag();
            }
            viewHolder.img.setVisibility(View.VISIBLE);
            // 名称中最后一个"-"之前的部分用浅色显示
            if (list.get(position).getUsername().contains("-")) {
                // The name is split at its last "-": the part up to and including the dash is grey
                // and the rest is dark, so "North-Shop-A" shows "North-Shop-" grey and "A" dark.
                String prefixHtml = "<font color=" + "#989898" + ">" + list.get(position).getUsername().substring(0, list.get(position).getUsername().lastIndexOf("-") + 1) + "</font>";
                String nameHtml = "<font color=" + "#3d3d3d" + ">" + list.get(position).getUsername().substring((list.get(position).getUsername().lastIndexOf("-") + 1), list.get(position).getUsername().length()) + "</font>";
                viewHolder.title.setText(Html.fromHtml(prefixHtml + nameHtml));
            } else {
                viewHolder.title.setText(list.get(position).getUsername());
            }
            viewHolder.text3.setText("业务员:" + list.get(position).getQuname());
            // Outside type "3" only the amount is shown; type "3" shows revenue and profit in
            // text4 and cost and margin in text5.
            if (Utils.isEmpty(type) || !type.equals("3")) {
                viewHolder.text1.setText(list.get(position).getMobile());
                viewHolder.text4.setVisibility(View.GONE);
                viewHolder.text5.setVisibility(View.GONE);
            } else {
                viewHolder.text4.setVisibility(View.VISIBLE);
                viewHolder.text5.setVisibility(View.VISIBLE);
                viewHolder.text4.setText("营业收入:" + list.get(position).getMobile() + "\n" + "毛利:" + list.get(position).getMaolimoney() + "元");
                viewHolder.text5.setText("营业成本:" + list.get(position).getChengbenmoney() + "元\n毛利率:" + list.get(position).getMaolilv());
            }
            return convertView;
        }

        private class ViewHolder {
            private TextView text1, text2, text3, text4, text5;
            private TextView title;
            private ImageView img;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Drops messages not yet delivered; ispay covers any that are already being handled.
        if (handlerHolder != null) {
            handlerHolder.removeCallbacksAndMessages(null);
        }
        ispay = false;
        if (xhu != null) {
            // Stops the most recent request.
            xhu.httpFinish();
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // 列表带有头部，position 需减 1
        if (Utils.isEmpty(moneytype)) {
            Intent intent = new Intent();
            intent.setClass(getActivity(), Activity_User_Payment.class);
            intent.putExtra("src", "1");
            // The salesperson filter, which may be empty, is passed as the payment screen's
            // userid.
            intent.putExtra("userid", ywyid);
            intent.putExtra("username", "");
            intent.putExtra("customid", list.get(position - 1).getId());
            intent.putExtra("customname", list.get(position - 1).getUsername());
            intent.putExtra("qiankuan", "");
            intent.putExtra("type", type);
            // Monthly mode passes the month; custom-range mode passes the current year-month with
            // src and the chosen range.
            if (!src.equals("zidingyi")) {
                intent.putExtra("month", month);
            } else {
                intent.putExtra("month", Utils.getCurrentTime_YM());
                intent.putExtra("src", src);
                intent.putExtra("startdate", startdate);
                intent.putExtra("enddate", enddate);
            }
            startActivity(intent);
        } else {
            Intent intent = new Intent();
            intent.setClass(getActivity(), Activity_WuXiaoLiang_Product.class);
            intent.putExtra("customid", list.get(position - 1).getId());
            intent.putExtra("customname", list.get(position - 1).getUsername());
            intent.putExtra("type", moneytype);
            if (!src.equals("zidingyi")) {
                intent.putExtra("month", month);
                // month is split on "-" into year and month parts, parsed as integers and turned
                // into that month's first and last day.
                intent.putExtra("startdate", Utils.getFirstDayOfMonth(Integer.parseInt(getYearAndMonth(month)[0]), Integer.parseInt(getYearAndMonth(month)[1])));
                intent.putExtra("enddate", Utils.getLastDayOfMonth(Integer.parseInt(getYearAndMonth(month)[0]), Integer.parseInt(getYearAndMonth(month)[1])));
            } else {
                intent.putExtra("month", Utils.getCurrentTime_YM());
                intent.putExtra("src", src);
                intent.putExtra("startdate", startdate);
                intent.putExtra("enddate", enddate);
            }
            startActivity(intent);
        }
    }

    /**
     * Returns the parts of month split on "-", or null when month is empty or has no dash.
     */
    private String[] getYearAndMonth(String month) {
        if (!Utils.isEmpty(month)) {
            if (month.contains("-")) {
                return month.split("-");
            }
        }
        return null;
    }


    @Override
    public void handlerMessage(Message msg) {
        // Nothing is handled after onDestroy has cleared ispay.
        if (ispay) {
            // The search loading dialog is dismissed for every reply code.
            DialogFactory.dialogDismiss(getActivity(), dialog);
            switch (msg.what) {

                // Code 200: the cache conditions match the read conditions in otherInit, but also
                // need an empty keyword and a mode other than zidingyi.
                case 200:
                    swipeRefreshLayout.setRefreshing(false); //停止刷新

                    // 非本月且无筛选条件时缓存结果到本地
                    if (Utils.isEmpty(moneytype) && Utils.isEmpty(ids1) && Utils.isEmpty(ids2) && Utils.isEmpty(ids3) && Utils
                            .isEmpty(ywyid) && Utils.isEmpty(cityid) && Utils.isEmpty(cityname) && Utils.isEmpty(kwStr) && Utils
                            .isEmpty(type) && !month.equals(Utils.getCurrentTime_YM()) && !src.equals("zidingyi")) {
                        // Saves the raw reply text under the plain month key read by otherInit.
                        Utils.jsonToTxt(getContext(), msg.obj.toString(), month + "Fragment_XiaoLiang_ByClient");
                    } else if (Utils.isEmpty(moneytype) && Utils.isEmpty(ids1) && Utils.isEmpty(ids2) && Utils.isEmpty(ids3) &&
                            Utils.isEmpty(ywyid) && Utils.isEmpty(cityid) && Utils.isEmpty(cityname) && Utils.isEmpty(kwStr) && !Utils
                            .isEmpty(type) && type.equals("3") && !month.equals(Utils.getCurrentTime_YM()) && !src.equals("zidingyi")) {
                        Utils.jsonToTxt(getContext(), msg.obj.toString(), month + type + "Fragment_XiaoLiang_ByClient");
                    }
                    httpBackInfo(msg.obj.toString());
                    break;
                // Code 404: show noData only when nothing was loaded before, so earlier rows stay
                // on screen.
                case 404:
                    swipeRefreshLayout.setRefreshing(false); //停止刷新
                    if (list.size() == 0) {
                        noData.setVisibility(View.VISIBLE);
                    }
                    DialogFactory.showToast(getActivity(), getResources().getString(R.string.internet_less));
                    break;
                // Code 209 is parsed the same way but never cached.
                case 209:
                    swipeRefreshLayout.setRefreshing(false); //停止刷新
                    httpBackInfo(msg.obj.toString());
                    break;
            }
        }
    }

    @Override
    public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
        // Same header offset as in onItemClick: list index = row position - 1.
        cuspos = position - 1;
        // The entries are rebuilt on each long press from cpxlArray.
        listSelect.clear();
        for (int i = 0; i < cpxlArray.length; i++) {
            entity_Sign = new Entity_Sign();
            entity_Sign.setName(cpxlArray[i]);
            listSelect.add(entity_Sign);
        }
        dialog_List.dialogInit(listSelect);
        // Returning true consumes the long press, so onItemClick is not fired as well.
        return true;
    }


}
