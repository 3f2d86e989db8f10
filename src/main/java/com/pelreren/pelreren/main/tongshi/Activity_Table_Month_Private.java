/*
 * Shows one user's monthly attendance report as a table, fetched over HTTP and rendered by one of
 * two inner adapters. Portrait uses a six-column adapter and landscape a ten-column one. initDate
 * sets the month and sends the first request, and swipe-to-refresh repeats it. The response
 * reaches handlerMessage through handlerHolder, and listBackInfo parses it into list and builds
 * the adapter that suits the current orientation. Tapping a header cycles its label text and the
 * adapter's matching mode index together, so the column shows a different field; titleDefault and
 * every new adapter restart both at the first state.
 */
package com.pelreren.pelreren.main.tongshi;

import android.app.Dialog;
import android.content.Context;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Message;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lidroid.xutils.http.RequestParams;
import com.pelreren.pelreren.BaseActivity;
import com.pelreren.pelreren.R;
import com.pelreren.pelreren.entity.Entity_Table;
import com.pelreren.pelreren.utils.DialogFactory;
import com.pelreren.pelreren.utils.HandlerUtils;
import com.pelreren.pelreren.utils.ScreenSwitchUtils;
import com.pelreren.pelreren.utils.Utils;
import com.pelreren.pelreren.utils.XutilsHttpUtil;
import com.pelreren.pelreren.utils.time.TimeSelect;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 个人月报表
 */

public class Activity_Table_Month_Private extends BaseActivity implements View.OnClickListener,
        HandlerUtils.OnReceiveMessageListener{
    private TextView titleName;
    private ImageView back;
    private ImageView imgTime;
    private View tableTitle;
    private ListView listView;
    private TextView nodata;
    private RelativeLayout noRoleLayout;
    /**
     * Replaced with a fresh instance on every request, so query parameters from earlier requests
     * do not pile up.
     */
    private RequestParams params;//请求参数
    private Dialog dialog;

    /**
     * Sent as the month query parameter. It is set once in initDate, and no shown code changes it
     * afterwards.
     */
    private String month;
    /**
     * Filled by listBackInfo and handed to whichever adapter is built. It is reassigned rather
     * than refilled on each parse, so it is also the cache onConfigurationChanged rebuilds from.
     */
    private ArrayList<Entity_Table> list = new ArrayList<>();
    private XutilsHttpUtil xhu = null;                                          // 网络请求工具
    private TimeSelect timeSelect; // 时间选择控件

    private SwipeRefreshLayout swipeRefreshLayout;  // 下拉刷新

    /**
     * Null until a successful parse or rotation builds it in portrait; onClick refuses portrait
     * header taps while it is null.
     */
    private Adapter_Table_Month_Private adapter;
    private String userId;

    private  ScreenSwitchUtils instance;    //监听横竖屏变化
    private Boolean isHengPing = false;  //判断屏幕变化
    private Boolean isFirst = true;
    private  RelativeLayout titleLayout;  //横屏时隐藏用

    private   View tableTitleAll;   //横屏所需的表头布局（包含所有列）
    /**
     * Same rule as adapter, but for the landscape header row and the ten-column layout.
     */
    private  Adapter_Table_Month_All_Private adapterAll;//横屏的adapter

    private HandlerUtils.HandlerHolder handlerHolder = null;
    /**
     * Cleared in onDestroy so that a result delivered afterwards is ignored by handlerMessage.
     */
    private boolean ispay = true;
    @Override
    protected void setConvertView(Bundle savedInstanceState) {
        // Uses the orientation at creation time. Android requires requestWindowFeature before
        // content is added, so the no-title and fullscreen setup for landscape comes before the
        // layout is inflated.
        int orientation = this.getResources().getConfiguration().orientation;
        if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
            this.requestWindowFeature(Window.FEATURE_NO_TITLE);
            this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
        view = inflater.inflate(R.layout.activity_table_month_private,null);

    }

    @Override
    protected void findViewById() {
        back = (ImageView) findViewById(R.id.img_back);
        imgTime = (ImageView)findViewById(R.id.img_time);
        listView = (ListView)findViewById(R.id.listView);
        nodata = (TextView)findViewById(R.id.noData);
        titleName = (TextView)findViewById(R.id.titleName);
        listView = (ListView)findViewById(R.id.listView);
        noRoleLayout = (RelativeLayout) findViewById(R.id.noRoleLayout);
        tableTitle = findViewById(R.id.tableTitle);
        tableTitleAll = findViewById(R.id.tableTitleAll);
        titleLayout=(RelativeLayout)findViewById(R.id.titleLayout);

        // Clickable header cells of the portrait title row; their text must stay in step with the
        // mode indices of adapter.
        chuQin = (TextView)findViewById(R.id.textView2);
        chiDao = (TextView)findViewById(R.id.textView3);
        zaoTui = (TextView)findViewById(R.id.textView4);
        bingShiJia = (TextView)findViewById(R.id.textView5);
        kuangGong = (TextView)findViewById(R.id.textView6);

        // Clickable header cells of the landscape title row; heJiLS has no portrait counterpart
        // because only the ten-column layout has that column.
        chuQinLS = (TextView)findViewById(R.id.tvall2);
        chiDaoLS = (TextView)findViewById(R.id.tvall3);
        zaoTuiLS = (TextView)findViewById(R.id.tvall4);
        bingShiJiaLS = (TextView)findViewById(R.id.tvall5);
        kuangGongLS = (TextView)findViewById(R.id.tvall6);
        heJiLS = (TextView) findViewById(R.id.tvall10);

    }

    private TextView chuQin,chiDao,zaoTui,bingShiJia,kuangGong;
    private TextView chuQinLS,chiDaoLS,zaoTuiLS,bingShiJiaLS,kuangGongLS,heJiLS;


    @Override
    protected void setListener() {
        // All clicks are routed to onClick, which tells the views apart by reference.
        back.setOnClickListener(this);
        imgTime.setOnClickListener(this);

        chuQin.setOnClickListener(this);
        chiDao.setOnClickListener(this);
        zaoTui.setOnClickListener(this);
        bingShiJia.setOnClickListener(this);
        kuangGong.setOnClickListener(this);

        chuQinLS.setOnClickListener(this);
        chiDaoLS.setOnClickListener(this);
        zaoTuiLS.setOnClickListener(this);
        bingShiJiaLS.setOnClickListener(this);
        kuangGongLS.setOnClickListener(this);
        heJiLS.setOnClickListener(this);
        // Finds the refresh layout and registers its listener; receiveValue then stores userId for
        // later requests.
        swipeRefreshInit();
        receiveValue();
    }
    // 得到从上级页面传来的值
    private void receiveValue() {
        // With no extras, the title text is left as it is and userId stays null when the request
        // is built.
        Bundle bundle = getIntent().getExtras();
        if(bundle != null){
            // The title is the passed name followed by a fixed suffix.
            titleName.setText(bundle.getString("name")+" 月报表");
            userId = bundle.getString("id");
        }
    }

    /**
     *  功能：下拉刷新初始化
     */
    private void swipeRefreshInit() {
        swipeRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.swipeLayout);
        swipeRefreshLayout.setColorSchemeResources(R.color.common_blue);
        swipeRefreshLayout.setSize(SwipeRefreshLayout.DEFAULT);
        // The second argument is the pixel offset from the top at which the spinner comes to rest.
        swipeRefreshLayout.setProgressViewEndTarget(true,100); // 设置下拉刷新的标圈距离顶部的距离
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // A pull repeats the request for the same month and userId. handlerMessage stops
                // the spinner when any result arrives.
                getHistoryListHttp();
            }
        });
        //将此监听设置到ListView上
        listView.setOnScrollListener(new Utils.SwpipeListViewOnScrollListener(swipeRefreshLayout));

    }

    @Override
    protected void initDate() {

        // 获得实例 设置监听
        handlerHolder = new HandlerUtils.HandlerHolder(this);
        month = Utils.getCurrentTime_YM();

        instance = ScreenSwitchUtils.init(this);

        xhu = new XutilsHttpUtil(this, handlerHolder);
        // The first load; later loads come from pull-to-refresh or from a rotation while list is
        // empty.
        getHistoryListHttp();
    }
    /**
     * 功能：获得月报表信息
     */
    private void getHistoryListHttp() {
        params = new RequestParams();
        params.addQueryStringParameter("month", month);
        params.addQueryStringParameter("userid",userId ); //userid
        // Asynchronous: the result comes back later as a Message, with what 200 and the body in
        // obj, or what 404.
        xhu.xutilsHttp("account=YOUR_CLIENT_ACCOUNT&act=reportAllMonthByUser&", "http://203.0.113.10:6013/tools/SignAPI.ashx?", params);
    }

    /**
     * 功能：利用实体类将请求下来的数据存储
     *
     * @param result：请求下来的数据
     */
    private void listBackInfo(String result) {
        try {
            JSONObject jsonObject = new JSONObject(result);
            // getString throws JSONException if the key is missing; the catch below handles it,
            // and nothing on screen changes.
            String state = jsonObject.getString("state");

            // A "false" state returns before list, the adapter, the no-data label or the header
            // labels are touched, so the previous table stays visible.
            if (state.equals("false"))
                return;

            // The anonymous TypeToken subclass captures the generic type List<Entity_Table>, so
            // Gson can build typed entries.
            Type listType = new TypeToken<List<Entity_Table>>() {
            }.getType();
            list.clear();
            // list now points to a new object. An adapter built earlier still holds the old list,
            // which is why a new adapter is created below rather than notified.
            list = new Gson().fromJson(jsonObject.getString("data"), listType);
            // An empty array still gets an adapter (with zero rows); only the no-data label tells
            // the user.
            if (list.size() == 0) {
                nodata.setVisibility(View.VISIBLE);
            } else {
                nodata.setVisibility(View.GONE);
            }
            int orientation = this.getResources().getConfiguration().orientation;
            // Header rows are shown or hidden to match the adapter. The portrait row goes with
            // Adapter_Table_Month_Private, and the landscape row with
            // Adapter_Table_Month_All_Private.
            if (orientation == Configuration.ORIENTATION_PORTRAIT) {
                titleLayout.setVisibility(View.VISIBLE);
                tableTitle.setVisibility(View.VISIBLE);
                tableTitleAll.setVisibility(View.GONE);
                adapter = new Adapter_Table_Month_Private(this,list);
                listView.setAdapter(adapter);
            } else if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
                titleLayout.setVisibility(View.GONE);
                tableTitle.setVisibility(View.GONE);
                tableTitleAll.setVisibility(View.VISIBLE);
                adapterAll = new Adapter_Table_Month_All_Private(this,list);
                listView.setAdapter(adapterAll);
            }
            // A new adapter starts every mode index at 0, so the labels are reset to each cycle's
            // first entry to match.
            titleDefault();
        } catch (JSONException e) {
            System.out.println(e.toString());
        }
    }

    @Override
    public void onClick(View v) {
        // Only back finishes the activity. Taps on other views fall through to the chains below,
        // and views not named there do nothing.
        if (v == back)
            finish();
        else {
            // Guards against calling a method on a null adapter when a header is tapped before
            // data for that orientation has loaded.
            if ((v == chuQin || v == chiDao || v == zaoTui || v == bingShiJia || v == kuangGong) && adapter == null)
                return;
            if ((v == chuQinLS || v == chiDaoLS || v == zaoTuiLS || v == bingShiJiaLS || v == kuangGongLS || v == heJiLS) && adapterAll == null)
                return;
            // A four-step label cycle. Starting from the first label, three taps show the fourth
            // label, and a fourth tap returns to the first. This matches changeChuQin moving
            // 0→1→2→3→0, so label position and mode index stay equal.
            if(v == chuQin){
                if (chuQin.getText().toString().equals("出勤")) {
                    chuQin.setText("工作日");
                } else if (chuQin.getText().toString().equals("工作日")) {
                    chuQin.setText("日志");
                } else if (chuQin.getText().toString().equals("日志")) {
                    chuQin.setText("带薪假");
                }else if (chuQin.getText().toString().equals("带薪假")) {
                    chuQin.setText("出勤");
                }
                // The adapter's mode is advanced after the label; both change on every tap, so
                // they stay in step only if neither is changed elsewhere without the other.
                adapter.changeChuQin();
            }else if(v == chiDao){
                // A two-step cycle that pairs with changeChiDao's 0↔1 toggle.
                if (chiDao.getText().toString().equals("迟到")) {
                    chiDao.setText("迟到罚款");
                } else if (chiDao.getText().toString().equals("迟到罚款")) {
                    chiDao.setText("迟到");
                }
                adapter.changeChiDao();
            }else if(v == zaoTui){
                if (zaoTui.getText().toString().equals("早退")) {
                    zaoTui.setText("早退罚款");
                } else if (zaoTui.getText().toString().equals("早退罚款")) {
                    zaoTui.setText("早退");
                }
                adapter.changeZaoTui();
            }else if(v == bingShiJia){
                // A three-step cycle that pairs with changeBingShiJia's 0→1→2→0.
                if (bingShiJia.getText().toString().equals("病事假")) {
                    bingShiJia.setText("病假");
                } else if (bingShiJia.getText().toString().equals("病假")) {
                    bingShiJia.setText("事假");
                }else if (bingShiJia.getText().toString().equals("事假")) {
                    bingShiJia.setText("病事假");
                }
                adapter.changeBingShiJia();
            }else if(v == kuangGong){
                if (kuangGong.getText().toString().equals("旷工")) {
                    kuangGong.setText("旷工罚款");
                } else if (kuangGong.getText().toString().equals("旷工罚款")) {
                    kuangGong.setText("旷工");
                }
                adapter.changeKuangGong();
            }
            else if(v == chuQinLS){
                if (chuQinLS.getText().toString().equals("出勤")) {

                    chuQinLS.setText("工作日");
                } else if (chuQinLS.getText().toString().equals("工作日")) {
                    chuQinLS.setText("日志");
                } else if (chuQinLS.getText().toString().equals("日志")) {
                    chuQinLS.setText("带薪假");
                }else if (chuQinLS.getText().toString().equals("带薪假")) {
                    chuQinLS.setText("出勤");
                }
                adapterAll.changeChuQin();
            }else if(v == chiDaoLS){
                if (chiDaoLS.getText().toString().equals("迟到")) {
                    chiDaoLS.setText("迟到罚款");
                } else if (chiDaoLS.getText().toString().equals("迟到罚款")) {
                    chiDaoLS.setText("迟到");
                }
                adapterAll.changeChiDao();
            }else if(v == zaoTuiLS){
                if (zaoTuiLS.getText().toString().equals("早退")) {
                    zaoTuiLS.setText("早退罚款");
                } else if (zaoTuiLS.getText().toString().equals("早退罚款")) {
                    zaoTuiLS.setText("早退");
                }
                adapterAll.changeZaoTui();
            }else if(v == bingShiJiaLS){
                if (bingShiJiaLS.getText().toString().equals("病事假")) {
                    bingShiJiaLS.setText("病假");
                } else if (bingShiJiaLS.getText().toString().equals("病假")) {
                    bingShiJiaLS.setText("事假");
                }else if (bingShiJiaLS.getText().toString().equals("事假")) {
                    bingShiJiaLS.setText("病事假");
                }
                adapterAll.changeBingShiJia();
            }else if(v == kuangGongLS){
                if (kuangGongLS.getText().toString().equals("旷工")) {
                    kuangGongLS.setText("旷工罚款");
                } else if (kuangGongLS.getText().toString().equals("旷工罚款")) {
                    kuangGongLS.setText("旷工");
                }
                adapterAll.changeKuangGong();
            }else if(v == heJiLS){
                // A four-step cycle for the landscape-only column, matching changeHeJi's
                // 0→1→2→3→0.
                if (heJiLS.getText().toString().equals("奖罚补贴")) {
                    heJiLS.setText("全勤奖");
                } else if (heJiLS.getText().toString().equals("全勤奖")) {
                    heJiLS.setText("补贴");
                }else if (heJiLS.getText().toString().equals("补贴")) {
                    heJiLS.setText("罚款");
                }else if (heJiLS.getText().toString().equals("罚款")) {
                    heJiLS.setText("奖罚补贴");
                }
                adapterAll.changeHeJi();
            }

        }

    }

    /**
     * Puts every header label back to the first entry of its cycle, which is what mode 0 of a
     * fresh adapter shows. Both header rows are reset whatever the orientation.
     */
    private void titleDefault(){
        chuQin.setText("出勤");
        chiDao.setText("迟到");
        zaoTui.setText("早退");
        bingShiJia.setText("病事假");
        kuangGong.setText("旷工");

        chuQinLS.setText("出勤");
        chiDaoLS.setText("迟到");
        zaoTuiLS.setText("早退");
        bingShiJiaLS.setText("病事假");
        kuangGongLS.setText("旷工");
        heJiLS.setText("奖罚补贴");
    }


    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Reads the orientation from the resources, which reflect the new configuration once super
        // has run.
        int orientation = this.getResources().getConfiguration().orientation;
        if (orientation == Configuration.ORIENTATION_PORTRAIT) {
            // The mask limits the change to the FLAG_FULLSCREEN bit. The value is its complement
            // and has that bit cleared, so the call turns fullscreen off and leaves the other
            // flags alone.
            this.getWindow().setFlags(~WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
            titleLayout.setVisibility(View.VISIBLE);
            tableTitle.setVisibility(View.VISIBLE);
            tableTitleAll.setVisibility(View.GONE);
            // With no cached rows it refetches and returns without resetting the labels.
            // listBackInfo resets them when the response arrives.
            if(list.size() == 0){
                getHistoryListHttp();
                return;
            }else{
                // Rebuilds the portrait adapter from the cached list, with no network request. Its
                // modes restart at 0, which titleDefault below matches.
                adapter = new Adapter_Table_Month_Private(this,list);
                listView.setAdapter(adapter);
            }
        } else if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
            // Landscape sets the fullscreen bit and swaps the header rows, the reverse of the
            // portrait branch.
            this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
            titleLayout.setVisibility(View.GONE);
            tableTitle.setVisibility(View.GONE);
            tableTitleAll.setVisibility(View.VISIBLE);
            if(list.size() == 0){
                getHistoryListHttp();
                return;
            }else{
                adapterAll = new Adapter_Table_Month_All_Private(this,list);
                listView.setAdapter(adapterAll);
            }
        }
        titleDefault();

    }
    @Override
    protected void onStart() {
        super.onStart();
        // instance was created in initDate. It is started here and stopped in onStop, so
        // orientation monitoring runs only while the activity is visible.
        instance.start(this);
    }

    @Override
    protected void onStop() {
        super.onStop();
        instance.stop();
    }

    @Override
    public void handlerMessage(Message message) {
        // After onDestroy has cleared ispay, any message that still arrives is dropped without
        // touching views.
        if(ispay) {
            DialogFactory.dialogDismiss(this, dialog);
            // The spinner is stopped for every result code, including failures, so a pull never
            // leaves it spinning.
            swipeRefreshLayout.setRefreshing(false);
            swipeRefreshLayout.setVisibility(View.VISIBLE);
            // Codes other than 200 and 404 do nothing beyond the dialog and spinner handling
            // above.
            switch (message.what) {
                // 请求成功
                case 200:
                    // The response body in obj is parsed, and the table is rebuilt on this
                    // handler's thread.
                    listBackInfo(message.obj.toString());
                    break;
                // 请求失败
                case 404:
                    DialogFactory.showToast(this, getResources().getString(R.string.internet_less));
                    break;
            }
        }
    }
    @Override
    public void onDestroy() {
        super.onDestroy();
        // A null token removes every pending callback and message on this holder.
        if(handlerHolder != null) handlerHolder.removeCallbacksAndMessages(null);
        ispay = false;
        // Lets the HTTP helper end its work once the screen is gone.
        if(xhu != null) xhu.httpFinish();
    }
    /**
     * The portrait table: a month column plus five columns, each of which shows one of several
     * fields of Entity_Table chosen by its mode index. It keeps the list reference it was given
     * and never copies it.
     */
    public class Adapter_Table_Month_Private extends BaseAdapter {
        private List<Entity_Table> list;
        private Context context;

        /**
         * Mode indices, one per switchable column. Each starts at 0 and is changed only by its
         * change method.
         */
        private int isChuQin = 0;
        private int isChiDao = 0;
        private int isZaoTui = 0;
        private int isKuangGong = 0;
        private int isBingShiJia = 0;

        public Adapter_Table_Month_Private(Context context, List<Entity_Table> list) {
            this.list = list;
            this.context = context;
        }

        /**
         * Advances 0→1→2→3→0. For example, from 2 one call gives 3 and the next gives 0. Any other
         * value would stay unchanged.
         */
        public void changeChuQin(){
            if(isChuQin == 0){
                isChuQin = 1;
            }else if(isChuQin == 1){
                isChuQin = 2;
            }else if(isChuQin == 2){
                isChuQin = 3;
            }else if(isChuQin == 3)
               isChuQin = 0;
            // Rebinds the visible rows so the column switches to the newly selected field at once.
            notifyDataSetChanged();
        }
        /**
         * A two-state toggle between the count field (0) and the fine field (1).
         */
        public void changeChiDao(){
            if(isChiDao == 0){
                isChiDao = 1;
            }else if(isChiDao == 1){
                isChiDao = 0;
            }
            notifyDataSetChanged();
        }
        public void changeZaoTui(){
            if(isZaoTui == 0){
                isZaoTui = 1;
            }else if(isZaoTui == 1){
                isZaoTui = 0;
            }
            notifyDataSetChanged();
        }
        public void changeKuangGong(){
            if(isKuangGong == 0){
                isKuangGong = 1;
            }else if(isKuangGong == 1){
                isKuangGong = 0;
            }
            notifyDataSetChanged();
        }
        /**
         * A three-state cycle 0→1→2→0 that selects the combined, first or second leave field.
         */
        public void changeBingShiJia(){
            if(isBingShiJia == 0){
                isBingShiJia = 1;
            }else if(isBingShiJia == 1){
                isBingShiJia = 2;
            }else if(isBingShiJia == 2){
                isBingShiJia = 0;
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
            // A row's id is just its position; rows have no stable identity here.
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            // On the first use of a row view, its cells are looked up once and cached in a
            // ViewHolder tag. Recycled rows reuse the cached cells.
            if(convertView == null){
                convertView = LayoutInflater.from(context).inflate(R.layout.adapter_table_month_private, null);
                holder = new ViewHolder();
                holder.textView1 = (TextView) convertView.findViewById(R.id.textView1);
                holder.textView2 = (TextView) convertView.findViewById(R.id.textView2);
                holder.textView3 = (TextView) convertView.findViewById(R.id.textView3);
                holder.textView4 = (TextView) convertView.findViewById(R.id.textView4);
                holder.textView5 = (TextView) convertView.findViewById(R.id.textView5);
                holder.textView6 = (TextView) convertView.findViewById(R.id.textView6);
                convertView.setTag(holder);
            }else{
                holder = (ViewHolder) convertView.getTag();
            }
                // Recycled rows may carry an earlier background, so every cell is reset to
                // transparent on each bind.
                holder.textView1.setBackgroundColor(getResources().getColor(R.color.transparence));
                holder.textView2.setBackgroundColor(getResources().getColor(R.color.transparence));
                holder.textView3.setBackgroundColor(getResources().getColor(R.color.transparence));
                holder.textView4.setBackgroundColor(getResources().getColor(R.color.transparence));
                holder.textView5.setBackgroundColor(getResources().getColor(R.color.transparence));
                holder.textView6.setBackgroundColor(getResources().getColor(R.color.transparence));

            holder.textView1.setText(list.get(position).getMonths());
            // Column 2 is set with plain setText, not textToRed, so its text color is never
            // changed by this adapter.
            if(isChuQin == 0)
                holder.textView2.setText(list.get(position).getWorkdays());
            else if(isChuQin == 1)
                holder.textView2.setText(list.get(position).getAllworkdays());
            else if(isChuQin == 2)
                holder.textView2.setText(list.get(position).getRizi());
            else if(isChuQin == 3)
                holder.textView2.setText(list.get(position).getDaixinjia());

            // Columns 3 to 6 go through textToRed, which colors non-zero values red.
            if(isChiDao ==0){
                textToRed(list.get(position).getChidao(),holder.textView3);
            }else if(isChiDao == 1){
                textToRed(list.get(position).getChidaoF(),holder.textView3);
            }

            if(isZaoTui == 0)
                textToRed(list.get(position).getZaotui(),holder.textView4);
            else if(isZaoTui == 1)
                textToRed(list.get(position).getZaotuiF(),holder.textView4);

            if(isBingShiJia ==0)
                textToRed(list.get(position).getBingshijia(),holder.textView5);
            else if(isBingShiJia == 1)
                textToRed(list.get(position).getBingjia(),holder.textView5);
            else if(isBingShiJia == 2)
                textToRed(list.get(position).getShijia(),holder.textView5);

            if(isKuangGong ==0)
                textToRed(list.get(position).getKuanggong(),holder.textView6);
            else if(isKuangGong == 1)
                textToRed(list.get(position).getKuanggongF(),holder.textView6);
            // The same view is returned so that ListView can recycle it for later positions.
            return convertView;
        }
        /**
         * Colors a count or fine: exactly "0" is grey and anything else is red, so "0.0" or "00"
         * shows red. A value Utils.isEmpty accepts clears the cell text and returns before the
         * color is set.
         */
        private void textToRed(String result,TextView textView){
            textView.setText(Utils.dropNull(result));
            if(Utils.isEmpty(result))
                return;

            if(result.equals("0"))
                textView.setTextColor(context.getResources().getColor(R.color.grey_text));
            else

                textView.setTextColor(context.getResources().getColor(R.color.red));

        }
        /**
         * Caches the cell views of one row so that rebinding skips findViewById.
         */
        class ViewHolder{
            public TextView textView1,textView2,textView3,textView4,textView5,textView6;
        }
    }
    /**
     * The landscape table. Its first six columns follow the same mode rules as the portrait
     * adapter, columns 7 to 9 are fixed fields, and column 10 is chosen by isHeJi. Its mode
     * indices are separate from the portrait adapter's.
     */
    public class Adapter_Table_Month_All_Private extends BaseAdapter {
        private List<Entity_Table> list;
        private Context context;

        private int isChuQin = 0;
        private int isChiDao = 0;
        private int isZaoTui = 0;
        private int isKuangGong = 0;
        private int isBingShiJia = 0;
        /**
         * Selects the field shown in column 10, and is cycled by changeHeJi.
         */
        private int isHeJi = 0;
        public Adapter_Table_Month_All_Private(Context context, List<Entity_Table> list) {
            this.list = list;
            this.context = context;
        }

        public void changeChuQin(){
            if(isChuQin == 0){
                isChuQin = 1;
            }else if(isChuQin == 1){
                isChuQin = 2;
            }else if(isChuQin == 2){
                isChuQin = 3;
            }else if(isChuQin == 3)
                isChuQin = 0;
            notifyDataSetChanged();
        }
        public void changeChiDao(){
            if(isChiDao == 0){
                isChiDao = 1;
            }else if(isChiDao == 1){
                isChiDao = 0;
            }
            notifyDataSetChanged();
        }
        public void changeZaoTui(){
            if(isZaoTui == 0){
                isZaoTui = 1;
            }else if(isZaoTui == 1){
                isZaoTui = 0;
            }
            notifyDataSetChanged();
        }
        public void changeKuangGong(){
            if(isKuangGong == 0){
                isKuangGong = 1;
            }else if(isKuangGong == 1){
                isKuangGong = 0;
            }
            notifyDataSetChanged();
        }
        public void changeBingShiJia(){
            if(isBingShiJia == 0){
                isBingShiJia = 1;
            }else if(isBingShiJia == 1){
                isBingShiJia = 2;
            }else if(isBingShiJia == 2){
                isBingShiJia = 0;
            }
            notifyDataSetChanged();
        }
        /**
         * Advances 0→1→2→3→0, matching the four labels of heJiLS. From 3, the next call returns to
         * the field shown by default.
         */
        public void changeHeJi(){
            if(isHeJi == 0){
                isHeJi = 1;
            }else if(isHeJi == 1){
                isHeJi = 2;
            }else if(isHeJi == 2)
                isHeJi = 3;
            else if(isHeJi==3)
                isHeJi = 0;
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
        public View getView(final int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            if(convertView == null){
                // Inflates the ten-column row layout; its cell ids run tvall1 to tvall10.
                convertView = LayoutInflater.from(context).inflate(R.layout.adapter_table_month_all_private, null);
                holder = new ViewHolder();
                holder.textView1 = (TextView) convertView.findViewById(R.id.tvall1);
                holder.textView2 = (TextView) convertView.findViewById(R.id.tvall2);
                holder.textView3 = (TextView) convertView.findViewById(R.id.tvall3);
                holder.textView4 = (TextView) convertView.findViewById(R.id.tvall4);
                holder.textView5 = (TextView) convertView.findViewById(R.id.tvall5);
                holder.textView6 = (TextView) convertView.findViewById(R.id.tvall6);
                holder.textView7 = (TextView) convertView.findViewById(R.id.tvall7);
                holder.textView8 = (TextView) convertView.findViewById(R.id.tvall8);
                holder.textView9 = (TextView) convertView.findViewById(R.id.tvall9);
                holder.textView10 = (TextView) convertView.findViewById(R.id.tvall10);
                convertView.setTag(holder);
            }else{
                holder = (ViewHolder) convertView.getTag();
            }
            // All ten backgrounds are reset on each bind, for the same recycling reason as in the
            // portrait adapter.
            holder.textView1.setBackgroundColor(getResources().getColor(R.color.transparence));
            holder.textView2.setBackgroundColor(getResources().getColor(R.color.transparence));
            holder.textView3.setBackgroundColor(getResources().getColor(R.color.transparence));
            holder.textView4.setBackgroundColor(getResources().getColor(R.color.transparence));
            holder.textView5.setBackgroundColor(getResources().getColor(R.color.transparence));
            holder.textView6.setBackgroundColor(getResources().getColor(R.color.transparence));
            holder.textView7.setBackgroundColor(getResources().getColor(R.color.transparence));
            holder.textView8.setBackgroundColor(getResources().getColor(R.color.transparence));
            holder.textView9.setBackgroundColor(getResources().getColor(R.color.transparence));
            holder.textView10.setBackgroundColor(getResources().getColor(R.color.transparence));
            holder.textView1.setText(list.get(position).getMonths());

            if(isChuQin == 0)
                holder.textView2.setText(list.get(position).getWorkdays());
            else if(isChuQin == 1)
                holder.textView2.setText(list.get(position).getAllworkdays());
            else if(isChuQin == 2)
                holder.textView2.setText(list.get(position).getRizi());
            else if(isChuQin == 3)
                holder.textView2.setText(list.get(position).getDaixinjia());

            if(isChiDao ==0){
                textToRed(list.get(position).getChidao(),holder.textView3);
            }else if(isChiDao == 1){
                textToRed(list.get(position).getChidaoF(),holder.textView3);
            }

            if(isZaoTui == 0)
                textToRed(list.get(position).getZaotui(),holder.textView4);
            else if(isZaoTui == 1)
                textToRed(list.get(position).getZaotuiF(),holder.textView4);

            if(isBingShiJia ==0)
                textToRed(list.get(position).getBingshijia(),holder.textView5);
            else if(isBingShiJia == 1)
                textToRed(list.get(position).getBingjia(),holder.textView5);
            else if(isBingShiJia == 2)
                textToRed(list.get(position).getShijia(),holder.textView5);

            if(isKuangGong ==0)
                textToRed(list.get(position).getKuanggong(),holder.textView6);
            else if(isKuangGong == 1)
                textToRed(list.get(position).getKuanggongF(),holder.textView6);

            // Columns 7 to 9 always show the same fields, with plain setText and no coloring.
            holder.textView7.setText(list.get(position).getJiaban());
            holder.textView8.setText(list.get(position).getChuqinlv());
            holder.textView9.setText(list.get(position).getJiabanfei());
            // Column 10 uses plain setText as well. Only its field changes with isHeJi, never its
            // color.
            if(isHeJi == 0)
                holder.textView10.setText(list.get(position).getHeji());
            else if(isHeJi == 1)
                holder.textView10.setText(list.get(position).getQuanqinjiang());
            else if(isHeJi == 2)
                holder.textView10.setText(list.get(position).getJintie());
            else if(isHeJi ==3)
                holder.textView10.setText(list.get(position).getFakuan());
            return convertView;
        }
        /**
         * Same rule as the portrait adapter: "0" grey, other values red, empty values clear the
         * cell text.
         */
        private void textToRed(String result,TextView textView){
            textView.setText(Utils.dropNull(result));
            if(Utils.isEmpty(result))
                return;

            if(result.equals("0"))
                textView.setTextColor(context.getResources().getColor(R.color.grey_text));
            else
                textView.setTextColor(context.getResources().getColor(R.color.red));

        }
        /**
         * Caches a landscape row's cells; getView assigns textView1 to textView10 from the tvall
         * ids.
         */
        class ViewHolder{
            public TextView textView1,textView2,textView3,textView4,textView5,textView6,textView7,textView8,
                    textView9,textView10,textView11,textView12,textView13;
        }
    }
}
