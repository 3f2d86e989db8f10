/*
 * Shows one store's stock-in or stock-out records as a paged list, fetching 15 rows per request
 * from a remote endpoint and rendering them through an inner BaseAdapter. otherInit reads the
 * fragment arguments and picks one of three starts: a confirmation panel when src is "zidingyi", a
 * replay of a first-page response saved on the device, or a live request. Each request goes
 * through getListHttp. Its reply arrives later in handlerMessage, which may save the first page
 * and then passes the JSON to httpBackInfo to rebuild or extend the shared list. Parent screens
 * can re-query through getSearchKW, getListByType and zidingyiHttp, and tapping a row opens a
 * detail activity for that product with the current query.
 */
package com.pelreren.pelreren.work.cangguan;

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
import com.lidroid.xutils.BitmapUtils;
import com.lidroid.xutils.http.RequestParams;
import com.pelreren.pelreren.R;
import com.pelreren.pelreren.UserData;
import com.pelreren.pelreren.entity.Entity_WareHouse;
import com.pelreren.pelreren.utils.DialogFactory;
import com.pelreren.pelreren.utils.HandlerUtils;
import com.pelreren.pelreren.utils.PullRefreshAndLoadMoreListView;
import com.pelreren.pelreren.utils.Utils;
import com.pelreren.pelreren.utils.XutilsHttpUtil;
import com.pelreren.pelreren.utils.time.TimeSelect;
import com.pelreren.pelreren.work.chejianzhuren.Fragment_Waiting_Listen;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class Fragment_Store_ChuOrRuKu_MingXi extends Fragment implements AdapterView.OnItemClickListener, View.OnClickListener, PullRefreshAndLoadMoreListView.OnLoadMoreListener, HandlerUtils.OnReceiveMessageListener {

    /**
     * Root view kept across onCreateView calls so the list, adapter and listeners are built once
     * and reused when the fragment's view is requested again.
     */
    private View view;
    private XutilsHttpUtil xhu = null;
    private PullRefreshAndLoadMoreListView listView;
    private SwipeRefreshLayout swipeRefreshLayout;  //刷新组件
    /**
     * src1 starts as "" and otherInit turns an empty argument back into "", so the later
     * src1.equals checks never run on null; the other fields stay null until arguments or a parent
     * call fill them.
     */
    private String month = "", ftype, storeid, startdate, enddate, libname, titlename, src1 = "", mtype;
    private TextView noData, text1, text2, text1time, text2time;       // 无数据布局
    private RequestParams params;
    private LinearLayout titleLayout;
    /**
     * The same instance the adapter wraps; httpBackInfo clears and appends to it in place, so the
     * adapter needs no new reference.
     */
    private ArrayList<Entity_WareHouse> list = new ArrayList<Entity_WareHouse>();// 总适配的存储数据
    /**
     * Holds only the most recently parsed page; its size decides whether another page may be
     * requested.
     */
    private ArrayList<Entity_WareHouse> listTemp = new ArrayList<Entity_WareHouse>();// 时时存储数据
    private Adapter_Inventory_List adapter; //适配器
    /**
     * cousspos is the index into list for the tapped row; currentPage is the page last requested;
     * nextPage is derived from how many rows are loaded.
     */
    private int cousspos, currentPage = 1, nextPage;    //点击位置，当前页 ，下页
    private Fragment_Waiting_Listen fragment_Waiting_Listen;//异步组件
    /**
     * "1" means the picker result is the start date and "2" the end date; onClick sets it before
     * opening the picker.
     */
    private String timeType;    //时间类型
    private HandlerUtils.HandlerHolder handlerHolder = null; //handler控制
    private TimeSelect timeSelect;
    private Dialog dialog;  //动画
    /**
     * Cleared in onDestroy so that replies arriving afterwards touch no views.
     */
    private boolean ispay = true;
    private String seriesid, attrid, kwStr,fashuotype;
    private LinearLayout waiting, layoutTime;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflation and wiring happen only on the first call; later calls return the cached view
        // unchanged.
        if (view == null) {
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
        layoutTime = (LinearLayout) view.findViewById(R.id.layoutTime);
        text1time = (TextView) view.findViewById(R.id.text1time);
        text2time = (TextView) view.findViewById(R.id.text2time);
        text1 = (TextView) view.findViewById(R.id.text1);
        text2 = (TextView) view.findViewById(R.id.text2);
        fragment_Waiting_Listen = new Fragment_Waiting_Listen(view, getContext());
        waiting = (LinearLayout) view.findViewById(R.id.waiting);
        swipeRefreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.swipeLayout);
        // Swipe refresh stays off until otherInit or a parent query turns it on, which keeps it
        // inactive while the confirmation panel is showing.
        swipeRefreshLayout.setEnabled(false);

    }

    public void click() {
        // The list's own pull-to-refresh is turned off; refreshing goes through the
        // SwipeRefreshLayout, and the list only handles load-more.
        listView.setIsCanRefresh(false);
        listView.setOnItemClickListener(this);
        listView.setOnLoadMoreListener(this);
        text1time.setOnClickListener(this);
        text2time.setOnClickListener(this);
        timeSelect = new TimeSelect(getActivity(), "1", "选择时间");
        timeSelect.setTimeListener(new TimeSelect.timeListener() {
            @Override
            public void timeOut(String time) {
                // The result of Utils.dateLongYMD is parsed as an int and only its sign is
                // checked; a rejected pick shows a toast and changes neither the text nor the
                // query.
                if (timeType.equals("1")) {
                    if (Integer.parseInt(Utils.dateLongYMD(text2time.getText().toString(), time)) > 0) {
                        DialogFactory.showToast(getActivity(), "开始时间小于结束时间");
                    } else {
                        // The loading dialog shown here is dismissed in handlerMessage when any
                        // reply arrives; the query restarts at page 1 with the new range.
                        dialog = DialogFactory.loadDialogBlack(getActivity(), getResources().getString(R.string.isloading));
                        text1time.setText(time);
                        startdate = time;
                        enddate = text2time.getText().toString();
                        getListHttp(1);
                    }
                } else {
                    // Same check for the end date, made against the current start-date text, with
                    // the sign test reversed.
                    if (Integer.parseInt(Utils.dateLongYMD(text1time.getText().toString(), time)) < 0) {
                        DialogFactory.showToast(getActivity(), "结束时间大于开始时间");
                    } else {
                        dialog = DialogFactory.loadDialogBlack(getActivity(), getResources().getString(R.string.isloading));
                        text2time.setText(time);
                        startdate = text1time.getText().toString();
                        enddate = time;
                        getListHttp(1);
                    }
                }
            }
        });
    }

    /**
     * Pulling down always reloads from page 1 with the current query fields.
     */
    private void swipeRefreshInit() {
        swipeRefreshLayout.setColorSchemeResources(R.color.common_blue); //刷新样式
        swipeRefreshLayout.setSize(SwipeRefreshLayout.DEFAULT);
        swipeRefreshLayout.setProgressViewEndTarget(true, 100);
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                getListHttp(1);
            }
        });
        listView.setOnScrollListener(new Utils.SwpipeListViewOnScrollListener(swipeRefreshLayout));
    }

    /**
     * 上级页面条件搜索
     */
    public void getSearchKW(String kwStr) {
        // Hiding the confirmation panel here lets a keyword search run at once, even in "zidingyi"
        // mode.
        waiting.setVisibility(View.GONE);
        dialog = DialogFactory.loadDialogBlack(getActivity(), getResources().getString(R.string.isloading));
        swipeRefreshLayout.setEnabled(true);
        // The keyword is kept for later requests, including load-more pages, and a non-empty
        // keyword stops handlerMessage from saving the reply.
        this.kwStr = kwStr;
        getListHttp(1);
    }

    /**
     * 上级页面条件刷新
     */
    public void getListByType(String month, String seriesid, String attrid) {
        // Ignored while the confirmation panel is visible, so no request starts before the user
        // confirms.
        if (waiting.getVisibility() == View.VISIBLE)
            return;
        // Posted so that setRefreshing runs after the layout is attached and the spinner actually
        // shows.
        swipeRefreshLayout.post(new Runnable() {
            @Override
            public void run() {
                swipeRefreshLayout.setRefreshing(true);
            }
        });
        this.month = month;
        this.seriesid = seriesid;
        this.attrid = attrid;
        getListHttp(1);
    }

    /**
     * 自定义提交
     */
    public void zidingyiHttp(String startdate, String enddate) {
        // Dates are stored before the panel check, so a later confirmation in refreshDate shows
        // and queries this range.
        this.startdate = startdate;
        this.enddate = enddate;
        if (waiting.getVisibility() == View.VISIBLE)
            return;
        swipeRefreshLayout.post(new Runnable() {
            @Override
            public void run() {
                swipeRefreshLayout.setRefreshing(true);
            }
        });
        getListHttp(1);
    }


    public void otherInit() {
        // Must exist before any request, because getListHttp passes it to XutilsHttpUtil as the
        // receiver of the reply.
        handlerHolder = new HandlerUtils.HandlerHolder(this);
        if (getArguments() != null) {
            month = getArguments().getString("month"); // 查询月份
            ftype = getArguments().getString("ftype"); // 查询类型，出库或入库
            src1 = Utils.isEmpty(getArguments().getString("src")) ? "" : getArguments().getString("src");
            storeid = getArguments().getString("storeid");
            libname = getArguments().getString("libname");
            titlename = getArguments().getString("titlename");
            startdate = getArguments().getString("startdate");//自定义进销存查询开始时间
            enddate = getArguments().getString("enddate");//自定义进销存查询结束时间
            mtype = getArguments().getString("type");
            titleLayout.setVisibility(View.VISIBLE);
            text1.setText(titlename);
            text2.setVisibility(View.GONE);
            // "zidingyi" mode defers loading: the panel asks for confirmation, and only
            // refreshDate reveals the list and date bar, enables swipe refresh and requests page
            // 1.
            if (!Utils.isEmpty(src1) && src1.equals("zidingyi")) {
                waiting.setVisibility(View.VISIBLE);
                fragment_Waiting_Listen.setString("查找销量可能花费3-5分钟，您确定需要加载吗？");
                fragment_Waiting_Listen.setOnRefreshLinsten(new Fragment_Waiting_Listen.OnRefreshLinsten() {
                    @Override
                    public void refreshDate() {
                        waiting.setVisibility(View.GONE);
                        listView.setVisibility(View.VISIBLE);
                        layoutTime.setVisibility(View.VISIBLE);
                        text1time.setText(startdate);
                        text2time.setText(enddate);
                        swipeRefreshLayout.setEnabled(true);
                        swipeRefreshInit();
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
                swipeRefreshLayout.setEnabled(true);//设置刷新可用
                swipeRefreshInit();
                // Replays a saved first page instead of requesting it when a month other than the
                // current one is set and something is stored under the key mtype + ftype + month +
                // simple class name; for example mtype "1", ftype "2" and a month value give "12"
                // + month + "Fragment_Store_ChuOrRuKu_MingXi".
                if(!Utils.isEmpty(month)&&!month.equals(Utils.getCurrentTime_YM()) && currentPage == 1 && !src1.equals("zidingyi")
                        && !Utils.isEmpty(Utils.jsonFromTxt(getContext(), mtype + ftype + month + this.getClass().getSimpleName()))
                        && Utils.jsonFromTxt(getContext(), mtype + ftype + month + this.getClass().getSimpleName()) != null) {
                    httpBackInfo(Utils.jsonFromTxt(getContext(), mtype + ftype + month + this.getClass().getSimpleName()));
                }else if(!Utils.isEmpty(startdate)&&!startdate.equals(Utils.getCurrentTime_YMD()) && currentPage == 1 && !src1.equals("zidingyi")
                        && !Utils.isEmpty(Utils.jsonFromTxt(getContext(), mtype + ftype + startdate + this.getClass().getSimpleName()))
                        && Utils.jsonFromTxt(getContext(), mtype + ftype + startdate + this.getClass().getSimpleName()) != null){
                    httpBackInfo(Utils.jsonFromTxt(getContext(), mtype + ftype + startdate + this.getClass().getSimpleName()));//开始日期不是今天且为第一页，直接从本地加载数据
                }
                else {
                    // Nothing usable is saved, so page 1 is requested live with the spinner
                    // showing.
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
    }

    /**
     * 请求服务器
     */
    private void getListHttp(int page) {
        // Set before the request so that httpBackInfo knows whether the reply replaces the list
        // (page 1) or extends it.
        currentPage = page;
        xhu = new XutilsHttpUtil(getContext(), handlerHolder);
        params = new RequestParams();
        params.addQueryStringParameter("comid", UserData.CompanyId(getContext()));
        params.addQueryStringParameter("startdate", startdate);
        params.addQueryStringParameter("enddate", enddate);
        params.addQueryStringParameter("libraryid", storeid);
        params.addQueryStringParameter("kw", kwStr);
        params.addQueryStringParameter("ftype", ftype);
        params.addQueryStringParameter("seriesid", seriesid);
        params.addQueryStringParameter("attrid", attrid);
        params.addQueryStringParameter("fmonth", month);
        // maxid carries the page number, and fcount 15 is the page size that httpBackInfo's size
        // checks depend on.
        params.addQueryStringParameter("maxid", currentPage + "");
        params.addQueryStringParameter("fcount", "15");
        // The reply is delivered to handlerHolder and reaches handlerMessage with what 200 on
        // success or 404 on failure.
        xhu.xutilsHttp("account=PINDAN_MOBILE_CLIENT&act=Find_ChurukuBydate&", "http://203.0.113.35:6013/tools/SignAPI.ashx?", params);
    }

    /**
     * Expects a JSON object with "state" and "data"; on a JSONException the error is printed and
     * nothing else in the method runs.
     */
    private void httpBackInfo(String json) {
        JSONObject jsonObject;
        try {
            jsonObject = new JSONObject(json);
            if (jsonObject.getString("state").equals("false")) {
                DialogFactory.showToast(getContext(), jsonObject.getString("msg"));
                listView.onLoadMoreComplete();
            } else {
                // 创建一个类型标记
                Type listType = new TypeToken<List<Entity_WareHouse>>() {
                }.getType();
                // A page-1 reply replaces all rows; later pages are appended after the existing
                // ones.
                if (currentPage == 1) {
                    list.clear();
                }
                // 将 json数组 转变成一个 List<Object> 集合
                listTemp = new Gson().fromJson(jsonObject.getString("data"), listType);
                // 将数据存放到集合中
                list.addAll(listTemp);
                // With no rows the empty-state text shows, and the load-more flag is left as it
                // was.
                if (list.size() == 0) {
                    noData.setVisibility(View.VISIBLE);
                } else {
                    noData.setVisibility(View.GONE);
                    // A page shorter than 15 rows is taken as the last one: 15 rows keep load-more
                    // on, 7 rows turn it off.
                    if (listTemp.size() < 15) {
                        listView.setOnCanLoadMore(false);
                    } else {
                        listView.setOnCanLoadMore(true);
                    }
                }
                // Page 1 builds a new adapter over the same list; later pages only notify, because
                // the adapter already holds this list.
                if (currentPage == 1) {
                    adapter = new Adapter_Inventory_List(getContext(), list);
                    listView.setAdapter(adapter);
                } else {
                    adapter.notifyDataSetChanged();
                }
                listView.onLoadMoreComplete();// 结束刷新和加载更多
                // 计算下一页
                nextPage = (int) Math.ceil(list.size() / 15.0) + 1;
            }
        } catch (JSONException e) {
            System.out.println(e.toString());
        }

    }

    @Override
    public void onClick(View v) {
        // Records which date is being picked so that the timeOut callback knows which field to
        // update.
        if (v == text1time) {
            timeType = "1";
            timeSelect.getTime();
        } else if (v == text2time) {
            timeType = "2";
            timeSelect.getTime();
        }
    }

    @Override
    public void onLoadMore() {
        // Requests the page that httpBackInfo computed after the last reply.
        getListHttp(nextPage);
    }

    @Override
    public void handlerMessage(Message msg) {
        // After onDestroy, replies are dropped before they touch the dialog or any view.
        if (ispay) {
            DialogFactory.dialogDismiss(getActivity(), dialog);
            switch (msg.what) {
                // 接口请求成功
                case 200:
                    swipeRefreshLayout.setRefreshing(false);
                    // Only page 1 of an unfiltered, non-"zidingyi" query for a past month is
                    // saved, under the same key otherInit reads, so reopening that month loads
                    // from the device; the raw reply is saved before it is parsed.
                    if(!Utils.isEmpty(month) && !month.equals(Utils.getCurrentTime_YM()) && !src1.equals("zidingyi") && currentPage == 1 && Utils.isEmpty(kwStr)) {
                        Utils.jsonToTxt(getContext(), msg.obj.toString(), mtype + ftype + month + this.getClass().getSimpleName());//月份不是当前月份且为第一页时，存储数据
                    }else if(!Utils.isEmpty(startdate) && !startdate.equals(Utils.getCurrentTime_YMD()) && !src1.equals("zidingyi") && currentPage == 1 && Utils.isEmpty(kwStr)){
                        Utils.jsonToTxt(getContext(), msg.obj.toString(), mtype + ftype + startdate + this.getClass().getSimpleName());
                    }
                    httpBackInfo(msg.obj.toString());
                    break;
                // On failure the spinners stop, and the empty-state text shows only if no rows
                // were loaded before, so rows already shown stay visible.
                case 404:
                    //链接超时，或者请求失败
                    swipeRefreshLayout.setRefreshing(false);
                    listView.onLoadMoreComplete();
                    if (list.size() == 0)
                        noData.setVisibility(View.VISIBLE);
                    DialogFactory.showToast(getActivity(), getResources().getString(R.string.internet_less));
                    break;
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Drops queued messages so that handlerMessage does not run after the fragment is gone.
        if (handlerHolder != null)
            handlerHolder.removeCallbacksAndMessages(null);
        ispay = false;
        if (xhu != null)
            xhu.httpFinish();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // List view positions are one ahead of the data, so position 1 maps to list index 0.
        cousspos = position - 1;
        // mtype "1" passes the month as well as the date range and marks the detail as type 8 or
        // 7; mtype "2" omits the month, marks it as 6 or 5, and uses a shorter tab gap in the
        // title.
        if (mtype.equals("1")) {
            Intent intent = new Intent();
            intent.setClass(getContext(), Activity_Store_ChuKuOrRuKu_MingXi.class);
            intent.putExtra("pid", list.get(cousspos).getProductid()); // 产品ID
            intent.putExtra("pname", list.get(cousspos).getName()); // 产品名称
            intent.putExtra("month2", month); // 查询月份
            intent.putExtra("startdate1", startdate); // 查询开始时间
            intent.putExtra("enddate1", enddate); // 查询结束时间
            intent.putExtra("storeid", storeid); // 仓库ID
            intent.putExtra("ptype", list.get(cousspos).getFtype());
            // ftype "1" is the stock-in query; in "zidingyi" mode the title is the product name
            // plus titlename, and otherwise it is the name, spec, store name and count.
            if (ftype.equals("1")) {
                if (!Utils.isEmpty(src1) && src1.equals("zidingyi"))//进销存信息详情
                    intent.putExtra("titleName", list.get(cousspos).getName() + titlename);
                else
                    intent.putExtra("titleName", list.get(cousspos).getName() + "\t\t\t\t" + list.get(cousspos).getGuige() + "\n" + libname + "入库" + list.get(cousspos).getCountstr());
                intent.putExtra("ftype", "8");// 8代表入库，7代表出库
            } else {
                if (!Utils.isEmpty(src1) && src1.equals("zidingyi"))//进销存信息详情
                    intent.putExtra("titleName", list.get(cousspos).getName() + titlename);
                else
                    intent.putExtra("titleName", list.get(cousspos).getName() + "\t\t\t\t" + list.get(cousspos).getGuige() + "\n" + libname + "出库" + list.get(cousspos).getCountstr());
                intent.putExtra("ftype", "7");// 8代表入库，7代表出库
            }
            startActivity(intent);
        } else if (mtype.equals("2")) {
            Intent intent = new Intent();
            intent.setClass(getContext(), Activity_Store_ChuKuOrRuKu_MingXi.class);
            intent.putExtra("pid", list.get(cousspos).getProductid()); // 产品ID
            intent.putExtra("pname", list.get(cousspos).getName());
            intent.putExtra("startdate1", startdate); // 查询开始时间
            intent.putExtra("enddate1", enddate); // 查询结束时间
            intent.putExtra("storeid", storeid); // 仓库ID
            intent.putExtra("ptype", list.get(cousspos).getFtype());
            if (ftype.equals("1")) {
                if (!Utils.isEmpty(src1) && src1.equals("zidingyi"))//进销存信息详情
                    intent.putExtra("titleName", list.get(cousspos).getName() + titlename);
                else
                    intent.putExtra("titleName", list.get(cousspos).getName() + "\t\t" + list.get(cousspos).getGuige() + "\n" + libname + "入库" + list.get(cousspos).getCountstr());
                intent.putExtra("ftype", "6");// 6代表入库，5代表出库
            } else {
                if (!Utils.isEmpty(src1) && src1.equals("zidingyi"))//进销存信息详情
                    intent.putExtra("titleName", list.get(cousspos).getName() + titlename);
                else
                    intent.putExtra("titleName", list.get(cousspos).getName() + "\t\t" + list.get(cousspos).getGuige() + "\n" + libname + "出库" + list.get(cousspos).getCountstr());
                intent.putExtra("ftype", "5");// 6代表入库，5代表出库
            }
            startActivity(intent);

        }
    }

    /**
     * 适配器
     */
    class Adapter_Inventory_List extends BaseAdapter {

        private Context context;
        /**
         * The fragment's list is passed in, so rows appended there show up after
         * notifyDataSetChanged.
         */
        private List<Entity_WareHouse> list;
        private BitmapUtils bitmapUtils;

        public Adapter_Inventory_List(Context context, List<Entity_WareHouse> list) {
            this.context = context;
            this.list = list;
            // The same placeholder image is shown while each picture loads and when loading fails.
            bitmapUtils = new BitmapUtils(context);
            bitmapUtils.configDefaultLoadFailedImage(R.drawable.img_default_load);
            bitmapUtils.configDefaultLoadingImage(R.drawable.img_default_load);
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
            // The row position is used as the id, since rows have no stable key here.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder = null;
            // A new row view and holder are built only when no recycled view is given; otherwise
            // the holder is taken from the view's tag.
            if (convertView == null) {
                convertView = LayoutInflater.from(context).inflate(R.layout.adapter_store_product_list_pk, null);
                holder = new ViewHolder();
                holder.img = (ImageView) convertView.findViewById(R.id.img);
                holder.text1 = (TextView) convertView.findViewById(R.id.text1);
                holder.text2 = (TextView) convertView.findViewById(R.id.text2);
                holder.text3 = (TextView) convertView.findViewById(R.id.text3);
                holder.text4 = (TextView) convertView.findViewById(R.id.text4);
                holder.text5 = (TextView) convertView.findViewById(R.id.text5);
                holder.text6 = (TextView) convertView.findViewById(R.id.text6);
                holder.pandiantime = (TextView) convertView.findViewById(R.id.pandiantime);
                holder.imgEdit = (ImageView) convertView.findViewById(R.id.imgEdit);
                holder.isAlert = (TextView) convertView.findViewById(R.id.isAlert);
                holder.layout1 = (LinearLayout) convertView.findViewById(R.id.layout1);
                holder.layout2 = (LinearLayout) convertView.findViewById(R.id.layout2);
                holder.layout3 = (LinearLayout) convertView.findViewById(R.id.layout3);
                convertView.setTag(holder);
            } else
                holder = (ViewHolder) convertView.getTag();
            bitmapUtils.display(holder.img, list.get(position).getImgs());
            holder.layout3.setVisibility(View.VISIBLE);
            holder.text1.setText(list.get(position).getName());// 产品名字
            holder.text2.setText(list.get(position).getGuige());// 产品规格
            // The count label follows the fragment's ftype: "1" shows it as stock-in, and any
            // other value as stock-out.
            if (ftype.equals("1"))
                holder.text5.setText("入库:" + list.get(position).getCountstr());
            else
                holder.text5.setText("出库:" + list.get(position).getCountstr());
            // 下面是隐藏布局

            holder.text3.setVisibility(View.GONE);
            // This shared row layout has fields the list doesn't use; each bind sets the
            // visibility of every view, so a recycled row never keeps the state of an earlier
            // binding.
            holder.pandiantime.setVisibility(View.GONE);
            holder.text4.setVisibility(View.GONE);
            holder.text6.setVisibility(View.GONE);
            holder.text5.setVisibility(View.VISIBLE);
            holder.imgEdit.setVisibility(View.GONE);
            holder.layout1.setVisibility(View.GONE);
            holder.layout2.setVisibility(View.GONE);
            return convertView;
        }

        /**
         * Caches the row's child views so that findViewById runs only when a row is first
         * inflated.
         */
        class ViewHolder {
            ImageView img, imgEdit;     // 产品图片，修改按钮
            TextView text1, text2, text3, text4, text5, text6, pandiantime, isAlert;//盘点时间
            LinearLayout layout1, layout2, layout3;
        }

    }


}
