/*
 * Shows a monthly attendance table for every staff member of the user's company. The data comes
 * from a remote sign-in service and is shown in a ListView with pull-to-refresh. Each request goes
 * out through XutilsHttpUtil, and its reply arrives as a Message at handlerMessage, which passes a
 * 200 body to listBackInfo to parse the rows into the shared list. That one list backs both inner
 * adapters: Adapter_Table_Month shows six columns in portrait and Adapter_Table_Month_All shows
 * ten in landscape, and orientation decides which header row and adapter are live. Tapping a
 * header cycles its label and the matching adapter's column mode together; tapping or
 * long-pressing a row in portrait opens per-person screens.
 */
package com.pelreren.pelreren.main.tongshi;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lidroid.xutils.http.RequestParams;
import com.pelreren.pelreren.R;
import com.pelreren.pelreren.UserData;
import com.pelreren.pelreren.entity.Entity_Table;
import com.pelreren.pelreren.main.sign.Activity_Report_All_Title;
import com.pelreren.pelreren.utils.DialogFactory;
import com.pelreren.pelreren.utils.HandlerUtils;
import com.pelreren.pelreren.utils.ScreenSwitchUtils;
import com.pelreren.pelreren.utils.Utils;
import com.pelreren.pelreren.utils.XutilsHttpUtil;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts as its own click, item-click, long-click and handler-message listener, so each dispatch
 * method below compares the incoming view, orientation or message code to decide what to do.
 */
public class Fragment_TableMonth_Staff extends Fragment implements View.OnClickListener, AdapterView.OnItemClickListener, AdapterView.OnItemLongClickListener, HandlerUtils.OnReceiveMessageListener{
    /**
     * Found in the host activity's layout rather than this fragment's; tapping it finishes the
     * whole activity.
     */
    private ImageView back;
    private RequestParams params;
    /**
     * Read from the fragment arguments under "month" and stays null when no arguments are given.
     * It is sent as a query parameter and forwarded to the per-person detail screen.
     */
    private String month;
    private SwipeRefreshLayout swipeRefreshLayout;
    /**
     * Portrait header cells first, then the landscape cells (the LS ones plus heJiLS). Each cell's
     * text is both its label and the state read back on the next tap, so the label sequence in
     * onClick must stay in step with the adapter's counter sequence.
     */
    private TextView
            chuQin, chiDao, zaoTui, bingShiJia, kuangGong,
            chuQinLS, chiDaoLS, zaoTuiLS, bingShiJiaLS, kuangGongLS,
            heJiLS, nodata, titleName;
    private RelativeLayout titleLayout;
    private ListView listView;
    private Adapter_Table_Month adapter;
    private Adapter_Table_Month_All adapterAll;
    /**
     * Rows of the latest reply, replaced wholesale by listBackInfo and shared by reference with
     * whichever adapter is set. Because of that sharing, ListView positions index straight into
     * this list.
     */
    private ArrayList<Entity_Table> list = new ArrayList<>();
    /**
     * Recreated on every request and kept so onDestroy can end the most recent one.
     */
    private XutilsHttpUtil xhu = null;
    private HandlerUtils.HandlerHolder handlerHolder = null;
    private Dialog dialog;
    /**
     * Row position saved on a portrait long-press and read later by the dialog's option clicks.
     */
    private int currentPos;
    /**
     * Header rows for the portrait and landscape tables; the orientation code keeps exactly one of
     * them visible.
     */
    private View tableTitle, tableTitleAll;
    private ScreenSwitchUtils instance;
    /**
     * Cleared in onDestroy so that replies still reaching handlerMessage afterwards leave the
     * torn-down views alone.
     */
    private boolean ispay=true;

    /**
     * Binds the header cells, the list and the refresh layout, then runs swipeRefreshInit before
     * init. The order matters: swipeRefreshInit reads the month argument, and init sends the first
     * request that needs it.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_table_month, container, false);
        // back and titleLayout are looked up in the activity's view tree, so the hosting
        // activity's layout must provide these ids, or the later listener and visibility calls
        // fail.
        back = (ImageView) getActivity().findViewById(R.id.img_back);
        chuQin = (TextView) view.findViewById(R.id.textView2);
        chiDao = (TextView) view.findViewById(R.id.textView3);
        zaoTui = (TextView) view.findViewById(R.id.textView4);
        bingShiJia = (TextView) view.findViewById(R.id.textView5);
        kuangGong = (TextView) view.findViewById(R.id.textView6);
        chuQinLS = (TextView) view.findViewById(R.id.tvall2);
        chiDaoLS = (TextView) view.findViewById(R.id.tvall3);
        zaoTuiLS = (TextView) view.findViewById(R.id.tvall4);
        bingShiJiaLS = (TextView) view.findViewById(R.id.tvall5);
        kuangGongLS = (TextView) view.findViewById(R.id.tvall6);
        heJiLS = (TextView) view.findViewById(R.id.tvall10);

        nodata = (TextView) view.findViewById(R.id.noData);
        listView = (ListView) view.findViewById(R.id.listView);
        tableTitle = view.findViewById(R.id.tableTitle);
        tableTitleAll = view.findViewById(R.id.tableTitleAll);
        swipeRefreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.swipeLayout);
        titleLayout = (RelativeLayout) getActivity().findViewById(R.id.titleLayout);

        // All header cells, portrait and landscape, route to onClick; whichever set is hidden just
        // receives no taps.
        back.setOnClickListener(this);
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

        listView.setOnItemClickListener(this);
        listView.setOnItemLongClickListener(this);

        swipeRefreshInit();
        init();
        return view;
    }
    /**
     * The handler holder must exist before getHistoryListHttp runs, because the HTTP helper is
     * built around it to deliver the reply.
     */
    private void init() {
        handlerHolder = new HandlerUtils.HandlerHolder(this);
        instance = ScreenSwitchUtils.init(getActivity());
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
        // Started through post, so the spinner is switched on in a later pass of the UI thread
        // once the layout is in place. handlerMessage turns it off when any reply arrives.
        swipeRefreshLayout.post(new Runnable() {
            @Override
            public void run() {
                swipeRefreshLayout.setRefreshing(true);
            }
        });
        // A pull-down repeats the same request, and its result flows through handlerMessage just
        // like the first load.
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                getHistoryListHttp();
            }
        });
        listView.setOnScrollListener(new Utils.SwpipeListViewOnScrollListener(swipeRefreshLayout));
    }

    /**
     * Builds a fresh helper and fresh parameters on each call. The request carries the month and
     * the stored company id, and its outcome is posted to handlerHolder, which ends up in
     * handlerMessage.
     */
    private void getHistoryListHttp(){
        xhu = new XutilsHttpUtil(getContext(), handlerHolder);
        params = new RequestParams();
        params.addQueryStringParameter("month",month);
        params.addQueryStringParameter("companyid", UserData.CompanyId(getContext()));
        xhu.xutilsHttp("account=EXAMPLE_MOBILE_CLIENT&act=reportMonth&",
                "http://203.0.113.10:6013/tools/SignAPI.ashx?", params);
    }

    /**
     * Parses a reply body. A "state" of "false" returns at once, leaving the old rows, adapters
     * and labels untouched. Otherwise "data" is read by Gson as a list of Entity_Table, the
     * empty-state text is shown or hidden, the user's own row is lifted to the top, and new
     * adapters are set to match the orientation. A JSONException is only printed, so the screen
     * keeps its previous content.
     */
    private void listBackInfo(String string) {
        try {
            JSONObject jsonObject = new JSONObject(string);
            // getString throws when "state" is missing, which lands in the catch below; any value
            // other than "false" goes on to be parsed.
            if (jsonObject.getString("state").equals("false")) {
                return;
            }
            Type type = new TypeToken<List<Entity_Table>>() {}.getType();
            list = new Gson().fromJson(jsonObject.getString("data"), type);
            if(list.size()==0){
                nodata.setVisibility(View.VISIBLE);
            }else{
                nodata.setVisibility(View.GONE);
                // move the current user's row to the top
                for(int i=0;i<list.size();i++){
                    // Example: rows [A, B, C] with C as the user at i = 2. add(0, C) gives [C, A,
                    // B, C], then remove(3) drops the old copy, leaving [C, A, B]. Every matching
                    // row is moved this way, so with several matches the last one in the original
                    // order ends up first.
                    if(list.get(i).getUsername().equals(UserData.UserName(getContext()))){
                        list.add(0,list.get(i));
                        list.remove(i+1);
                    }
                }
            }
            // The portrait adapter is built in either orientation, which makes adapter non-null so
            // onClick stops returning early once any reply has been parsed.
            adapter = new Adapter_Table_Month(getContext(), list);
            listView.setAdapter(adapter);
            // Orientation picks the live header and adapter; in landscape the activity's title bar
            // is hidden as well.
            int mOrientation = getActivity().getResources().getConfiguration().orientation;
            switch (mOrientation) {
                case Configuration.ORIENTATION_LANDSCAPE: //横屏
                    titleLayout.setVisibility(View.GONE);
                    tableTitle.setVisibility(View.GONE);
                    tableTitleAll.setVisibility(View.VISIBLE);
                    adapterAll = new Adapter_Table_Month_All(getContext(), list);
                    listView.setAdapter(adapterAll);
                    break;
                case Configuration.ORIENTATION_PORTRAIT:
                    titleLayout.setVisibility(View.VISIBLE);
                    tableTitle.setVisibility(View.VISIBLE);
                    tableTitleAll.setVisibility(View.GONE);
                    adapter = new Adapter_Table_Month(getContext(), list);
                    listView.setAdapter(adapter);
                    break;
            }
            // Fresh adapters start with every column counter at 0, so the header labels are reset
            // to their first values to stay in step.
            titleDefault();
        } catch (JSONException e) {
            System.out.println(e.toString());
        }
    }
    /**
     * Puts every header label back to the first entry of its cycle in onClick, which matches
     * counter 0 in both adapters.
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

    /**
     * Swaps between the portrait and landscape tables when the device turns, and toggles the
     * window's fullscreen flag with it. With no rows yet it asks the server again and returns
     * before titleDefault, since listBackInfo resets the labels itself once data arrives.
     * Otherwise it sets a new adapter over the same rows; that adapter's counters start at 0, so
     * the labels are reset to match.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        int mOrientation = getActivity().getResources().getConfiguration().orientation;

        switch (mOrientation) {
            case Configuration.ORIENTATION_LANDSCAPE: //横屏
                getActivity().getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                        WindowManager.LayoutParams.FLAG_FULLSCREEN);

                titleLayout.setVisibility(View.GONE);
                tableTitle.setVisibility(View.GONE);
                tableTitleAll.setVisibility(View.VISIBLE);

                // An empty list here means no rows have been parsed yet or the server returned
                // none; either way a new request is sent.
                if (list.size() == 0) {
                    getHistoryListHttp();
                    return;
                } else {
                    adapterAll = new Adapter_Table_Month_All(getContext(), list);
                    listView.setAdapter(adapterAll);
                }
                break;
            case Configuration.ORIENTATION_PORTRAIT:
                // Passing 0 as the value under the fullscreen mask clears only that flag, undoing
                // the landscape call above.
                getActivity().getWindow().setFlags(0, WindowManager.LayoutParams.FLAG_FULLSCREEN);

                titleLayout.setVisibility(View.VISIBLE);
                tableTitle.setVisibility(View.VISIBLE);
                tableTitleAll.setVisibility(View.GONE);
                if (list.size() == 0) {
                    getHistoryListHttp();
                    return;
                } else {
                    adapter = new Adapter_Table_Month(getContext(), list);
                    listView.setAdapter(adapter);
                }
                break;
        }

        titleDefault();
    }

    /**
     * Until a reply has built an adapter, only the back arrow responds. Each header tap moves its
     * label to the next text in a fixed cycle, then advances the matching adapter counter, which
     * redraws the column. Example: chiDao showing its first label moves to the second while
     * isChiDao goes from 0 to 1, and a third tap brings both back to the start. Portrait cells
     * drive adapter; landscape cells drive adapterAll.
     */
    @Override
    public void onClick(View v) {
        if (v != back && adapter == null)
            return;
        if (v == back)
            getActivity().finish();
        else if (v == chuQin) {
            // The cycle has eight labels, one for each isChuQin value from 0 to 7. A label outside
            // the cycle is left as it is, but the counter still advances.
            if (chuQin.getText().toString().equals("出勤")) {
                chuQin.setText("工作日");
            } else if (chuQin.getText().toString().equals("工作日")) {
                chuQin.setText("日志");
            } else if (chuQin.getText().toString().equals("日志")) {
                chuQin.setText("带薪假");
            } else if (chuQin.getText().toString().equals("带薪假")) {
                chuQin.setText("出勤率");
            } else if (chuQin.getText().toString().equals("出勤率")) {
                chuQin.setText("满勤率");
            } else if (chuQin.getText().toString().equals("满勤率")) {
                chuQin.setText("日志率");
            } else if (chuQin.getText().toString().equals("日志率")) {
                chuQin.setText("报到");
            } else if (chuQin.getText().toString().equals("报到")) {
                chuQin.setText("出勤");
            }
            adapter.changeChuQin();
        } else if (v == chiDao) {
            if (chiDao.getText().toString().equals("迟到")) {
                chiDao.setText("迟到罚款");
            } else if (chiDao.getText().toString().equals("迟到罚款")) {
                chiDao.setText("迟到率");
            } else if (chiDao.getText().toString().equals("迟到率")) {
                chiDao.setText("迟到");
            }
            adapter.changeChiDao();
        } else if (v == zaoTui) {
            if (zaoTui.getText().toString().equals("早退")) {
                zaoTui.setText("早退罚款");
            } else if (zaoTui.getText().toString().equals("早退罚款")) {
                zaoTui.setText("早退率");
            } else if (zaoTui.getText().toString().equals("早退率")) {
                zaoTui.setText("早退");
            }
            adapter.changeZaoTui();
        } else if (v == bingShiJia) {
            // The five labels here match the five isBingShiJia values, 0 to 4.
            if (bingShiJia.getText().toString().equals("病事假")) {
                bingShiJia.setText("病假");
            } else if (bingShiJia.getText().toString().equals("病假")) {
                bingShiJia.setText("事假");
            } else if (bingShiJia.getText().toString().equals("事假")) {
                bingShiJia.setText("请假率");
            } else if (bingShiJia.getText().toString().equals("请假率")) {
                bingShiJia.setText("休假");
            }else if (bingShiJia.getText().toString().equals("休假")) {
                bingShiJia.setText("病事假");
            }
            adapter.changeBingShiJia();
        } else if (v == kuangGong) {
            if (kuangGong.getText().toString().equals("旷工")) {
                kuangGong.setText("旷工罚款");
            } else if (kuangGong.getText().toString().equals("旷工罚款")) {
                kuangGong.setText("旷工率");
            } else if (kuangGong.getText().toString().equals("旷工率")) {
                kuangGong.setText("旷工");
            }
            adapter.changeKuangGong();
        } else if (v == chuQinLS) {
            if (chuQinLS.getText().toString().equals("出勤")) {
                chuQinLS.setText("工作日");
            } else if (chuQinLS.getText().toString().equals("工作日")) {
                chuQinLS.setText("日志");
            } else if (chuQinLS.getText().toString().equals("日志")) {
                chuQinLS.setText("带薪假");
            } else if (chuQinLS.getText().toString().equals("带薪假")) {
                chuQinLS.setText("出勤率");
            } else if (chuQinLS.getText().toString().equals("出勤率")) {
                chuQinLS.setText("满勤率");
            } else if (chuQinLS.getText().toString().equals("满勤率")) {
                chuQinLS.setText("日志率");
            } else if (chuQinLS.getText().toString().equals("日志率")) {
                chuQinLS.setText("报到");
            } else if (chuQinLS.getText().toString().equals("报到")) {
                chuQinLS.setText("出勤");
            }
            adapterAll.changeChuQin();
        } else if (v == chiDaoLS) {
            if (chiDaoLS.getText().toString().equals("迟到")) {
                chiDaoLS.setText("迟到罚款");
            } else if (chiDaoLS.getText().toString().equals("迟到罚款")) {
                chiDaoLS.setText("迟到率");
            } else if (chiDaoLS.getText().toString().equals("迟到率")) {
                chiDaoLS.setText("迟到");
            }
            adapterAll.changeChiDao();
        } else if (v == zaoTuiLS) {
            if (zaoTuiLS.getText().toString().equals("早退")) {
                zaoTuiLS.setText("早退罚款");
            } else if (zaoTuiLS.getText().toString().equals("早退罚款")) {
                zaoTuiLS.setText("早退率");
            } else if (zaoTuiLS.getText().toString().equals("早退率")) {
                zaoTuiLS.setText("早退");
            }
            adapterAll.changeZaoTui();
        } else if (v == bingShiJiaLS) {
            if (bingShiJiaLS.getText().toString().equals("病事假")) {
                bingShiJiaLS.setText("病假");
            } else if (bingShiJiaLS.getText().toString().equals("病假")) {
                bingShiJiaLS.setText("事假");
            } else if (bingShiJiaLS.getText().toString().equals("事假")) {
                bingShiJiaLS.setText("请假率");
            } else if (bingShiJiaLS.getText().toString().equals("请假率")) {
                bingShiJiaLS.setText("休假");
            } else if (bingShiJiaLS.getText().toString().equals("休假")) {
                bingShiJiaLS.setText("病事假");
            }
            adapterAll.changeBingShiJia();
        } else if (v == kuangGongLS) {
            if (kuangGongLS.getText().toString().equals("旷工")) {
                kuangGongLS.setText("旷工罚款");
            } else if (kuangGongLS.getText().toString().equals("旷工罚款")) {
                kuangGongLS.setText("旷工率");
            } else if (kuangGongLS.getText().toString().equals("旷工率")) {
                kuangGongLS.setText("旷工");
            }
            adapterAll.changeKuangGong();
        } else if (v == heJiLS) {
            // heJiLS has no portrait counterpart; its four labels match isHeJi values 0 to 3,
            // which only the landscape adapter has.
            if (heJiLS.getText().toString().equals("奖罚补贴")) {
                heJiLS.setText("全勤奖");
            } else if (heJiLS.getText().toString().equals("全勤奖")) {
                heJiLS.setText("补贴");
            } else if (heJiLS.getText().toString().equals("补贴")) {
                heJiLS.setText("罚款");
            }else if (heJiLS.getText().toString().equals("罚款")) {
                heJiLS.setText("奖罚补贴");
            }
            adapterAll.changeHeJi();
        }
    }

    /**
     * Rows open the per-person detail only in portrait; in landscape a tap does nothing. The
     * position indexes the fragment's list, the same object the adapter shows, and this table's
     * month is passed along.
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        int mOrientation = getResources().getConfiguration().orientation;
        switch (mOrientation) {
            case Configuration.ORIENTATION_LANDSCAPE: //横屏
                break;
            case Configuration.ORIENTATION_PORTRAIT:
                Intent intent = new Intent(getContext(), Activity_TableMonth_Staff_One.class);
                intent.putExtra("id", list.get(position).getId());
                intent.putExtra("name", list.get(position).getUsername());
                intent.putExtra("month", month);
                startActivity(intent);
                break;
        }
    }

    /**
     * In portrait, saves the row and opens the options dialog. Returning true in every orientation
     * consumes the long press, so onItemClick does not also fire for the same touch.
     */
    @Override
    public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
        int mOrientation = getResources().getConfiguration().orientation;
        switch (mOrientation) {
            case Configuration.ORIENTATION_LANDSCAPE: //横屏
                break;
            case Configuration.ORIENTATION_PORTRAIT:
                currentPos = position;
                dialogClickLong(list.get(position).getUsername());
                break;
        }
        return true;
    }

    /**
     * Shows the options dialog centred, then widens it to 70% of the screen width; for example,
     * 1080 px gives 756 px. The window attributes are rewritten after show(), and the cast
     * requires this fragment's context to be an Activity.
     */
    public void dialogClickLong(String username) {
        FindPassword dialog = new FindPassword(getContext(), username);
        dialog.getWindow().setGravity(Gravity.CENTER);
        dialog.show();
        WindowManager.LayoutParams lp = dialog.getWindow().getAttributes();
        DisplayMetrics d = new DisplayMetrics();
        ((Activity) getContext()).getWindowManager().getDefaultDisplay().getMetrics(d);
        lp.width = (int) (d.widthPixels * 0.7);
        dialog.getWindow().setAttributes(lp);
    }
    /**
     * Two-option dialog for the long-pressed person: the first option opens that person's full set
     * of monthly reports, the second their work log for today's date. Both read the row through
     * currentPos rather than the name passed in, and the dialog dismisses itself after either
     * option is chosen.
     */
    class FindPassword extends AlertDialog implements View.OnClickListener {
        private String name;
        private TextView text1, text2;

        public FindPassword(Context context, String name) {
            super(context, R.style.Theme_dialog);
            this.name = name;
        }

        @Override
        protected void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            setContentView(R.layout.dialog_click_long);
            text1 = (TextView) findViewById(R.id.text1);
            text2 = (TextView) findViewById(R.id.text2);

            text1.setOnClickListener(this);
            text2.setOnClickListener(this);

            text1.setText(name + "-全部月报表");
            text2.setText(name + "-工作日志");

            // setCompoundDrawables draws a drawable only if its bounds are set, so each icon first
            // gets bounds equal to its minimum size.
            Drawable signDrawable = getResources().getDrawable(R.drawable.img_sign_auto);
            Drawable tableDrawable = getResources().getDrawable(R.drawable.img_table);

            signDrawable.setBounds(0, 0, signDrawable.getMinimumWidth(), signDrawable.getMinimumHeight());
            tableDrawable.setBounds(0, 0, tableDrawable.getMinimumWidth(), tableDrawable.getMinimumHeight());

            text1.setCompoundDrawables(signDrawable, null, null, null);
            text2.setCompoundDrawables(tableDrawable, null, null, null);
            text1.setCompoundDrawablePadding(10);
            text2.setCompoundDrawablePadding(10);
        }

        @Override
        public void onClick(View v) {
            if (v == text1) {
                Intent intent = new Intent(getContext(), Activity_Table_Month_Private.class);
                intent.putExtra("id", list.get(currentPos).getId());
                intent.putExtra("name", list.get(currentPos).getUsername());
                startActivity(intent);
            } else if (v == text2) {
                Intent intent = new Intent(getContext(), Activity_Report_All_Title.class);
                intent.putExtra("userid", list.get(currentPos).getId());
                intent.putExtra("username", list.get(currentPos).getUsername());
                intent.putExtra("date", Utils.getCurrentTime_YMD());
                startActivity(intent);
            }
            dismiss();
        }
    }

    /**
     * Reply entry point from XutilsHttpUtil. While ispay is true, every message code stops the
     * refresh spinner and asks DialogFactory to dismiss dialog. A 200 then has its body parsed, a
     * 404 shows the no-network toast, and any other code gets no further handling.
     */
    @Override
    public void handlerMessage(Message msg) {
        if (ispay==true) {
            swipeRefreshLayout.setRefreshing(false);
            DialogFactory.dialogDismiss(getActivity(), dialog);
            switch (msg.what) {
                case 200:
                    listBackInfo(msg.obj.toString());
                    break;
                case 404:
                    DialogFactory.showToast(getActivity(), getResources().getString(R.string.internet_less));
                    break;
            }
        }
    }
    /**
     * instance is created in init, which onCreateView runs before onStart; it is started and
     * stopped along with the fragment's start and stop callbacks.
     */
    @Override
    public void onStart() {
        super.onStart();
        instance.start(getActivity());
    }

    @Override
    public void onStop() {
        super.onStop();
        instance.stop();
    }

    /**
     * removeCallbacksAndMessages(null) drops every pending message on the holder, ispay blocks any
     * that still get through, and the most recent HTTP helper is told to finish.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (handlerHolder != null) {
            handlerHolder.removeCallbacksAndMessages(null);
        }
        ispay = false;
        if(xhu!=null) {
            xhu.httpFinish();
        }
    }
    /**
     * Landscape table with ten columns per person. Six columns can be switched between several
     * fields by the header counters. Each change method advances one counter around its cycle and
     * calls notifyDataSetChanged, so every visible row is rebound. The counters live in the
     * adapter, so a newly created adapter starts with all of them at 0.
     */
    public class Adapter_Table_Month_All extends BaseAdapter {
        private List<Entity_Table> list;
        private Context context;
        /**
         * Counter ranges: isChuQin 0-7; isChiDao, isZaoTui and isKuangGong 0-2; isBingShiJia 0-4;
         * isHeJi 0-3. Each wraps back to 0 after its top value.
         */
        private int isChuQin = 0, isChiDao = 0, isZaoTui = 0, isKuangGong = 0, isBingShiJia = 0, isHeJi = 0;

        public Adapter_Table_Month_All(Context context, List<Entity_Table> list) {
            this.list = list;
            this.context = context;
        }

        /**
         * Steps 0→1→…→7→0; a value outside 0-7 would stay unchanged.
         */
        public void changeChuQin() {
            if (isChuQin == 0) isChuQin = 1;
            else if (isChuQin == 1) isChuQin = 2;
            else if (isChuQin == 2) isChuQin = 3;
            else if (isChuQin == 3) isChuQin = 4;
            else if (isChuQin == 4) isChuQin = 5;
            else if (isChuQin == 5) isChuQin = 6;
            else if (isChuQin == 6) isChuQin = 7;
            else if (isChuQin == 7) isChuQin = 0;
            notifyDataSetChanged();
        }

        public void changeChiDao() {
            if (isChiDao == 0) isChiDao = 1;
            else if (isChiDao == 1) isChiDao = 2;
            else if (isChiDao == 2) isChiDao = 0;
            notifyDataSetChanged();
        }

        public void changeZaoTui() {
            if (isZaoTui == 0) isZaoTui = 1;
            else if (isZaoTui == 1) isZaoTui = 2;
            else if (isZaoTui == 2) isZaoTui = 0;
            notifyDataSetChanged();
        }

        public void changeKuangGong() {
            if (isKuangGong == 0) isKuangGong = 1;
            else if (isKuangGong == 1) isKuangGong = 2;
            else if (isKuangGong == 2) isKuangGong = 0;
            notifyDataSetChanged();
        }

        public void changeBingShiJia() {
            if (isBingShiJia == 0) isBingShiJia = 1;
            else if (isBingShiJia == 1) isBingShiJia = 2;
            else if (isBingShiJia == 2) isBingShiJia = 3;
            else if (isBingShiJia == 3) isBingShiJia = 4;
            else if (isBingShiJia == 4) isBingShiJia = 0;
            notifyDataSetChanged();
        }
        public void changeHeJi() {
            if (isHeJi == 0) isHeJi = 1;
            else if (isHeJi == 1) isHeJi = 2;
            else if (isHeJi == 2) isHeJi = 3;
            else if (isHeJi == 3) isHeJi = 0;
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
            // Ids are just positions; callers read the entity from the list by position instead.
            return position;
        }

        /**
         * Reuses row views through the ViewHolder stored as the view's tag. Backgrounds are reset
         * to transparent on every bind because a recycled view keeps whatever it had. Columns 2-6
         * and 10 pick their field from the counters. Only columns 3-6 go through textToRed; the
         * others keep whatever text colour the layout gives.
         */
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder = null;
            if (convertView == null) {
                convertView = LayoutInflater.from(context).inflate(R.layout.adapter_table_month_all, null);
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
            } else holder = (ViewHolder) convertView.getTag();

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
            holder.textView1.setText(list.get(position).getUsername());
            if (isChuQin == 0) {
                holder.textView2.setText(list.get(position).getWorkdays());
            } else if (isChuQin == 1) {
                holder.textView2.setText(list.get(position).getAllworkdays());
            } else if (isChuQin == 2) {
                holder.textView2.setText(list.get(position).getRizi());
            } else if (isChuQin == 3) {
                holder.textView2.setText(list.get(position).getDaixinjia());
            } else if (isChuQin == 4) {
                holder.textView2.setText(list.get(position).getChuqinlv2());
            } else if (isChuQin == 5) {
                holder.textView2.setText(list.get(position).getManqinlv());
            } else if (isChuQin == 6) {
                holder.textView2.setText(list.get(position).getRizhilv());
            } else if (isChuQin == 7) {
                holder.textView2.setText(list.get(position).getBaodao());
            }

            if (isChiDao == 0) {
                textToRed(list.get(position).getChidao(), holder.textView3);//迟到次数
            } else if (isChiDao == 1) {
                textToRed(list.get(position).getChidaoF(), holder.textView3);//迟到罚款
            } else if (isChiDao == 2) {
                textToRed(list.get(position).getChidaolv(), holder.textView3);//迟到率
            }

            if (isZaoTui == 0) {
                textToRed(list.get(position).getZaotui(), holder.textView4);//早退次数
            } else if (isZaoTui == 1) {
                textToRed(list.get(position).getZaotuiF(), holder.textView4);//早退罚款
            } else if (isZaoTui == 2) {
                textToRed(list.get(position).getZaotuilv(), holder.textView4);//早退率
            }

            if (isBingShiJia == 0) {
                textToRed(list.get(position).getBingshijia(), holder.textView5);//病事假天数
            } else if (isBingShiJia == 1) {
                textToRed(list.get(position).getBingjia(), holder.textView5);//病假天数
            } else if (isBingShiJia == 2) {
                textToRed(list.get(position).getShijia(), holder.textView5);//事假天数
            } else if (isBingShiJia == 3) {
                textToRed(list.get(position).getBingshijialv(), holder.textView5);//病事假率
            } else if (isBingShiJia == 4) {
                textToRed(list.get(position).getTiaoxiu(), holder.textView5);//休假
            }

            if (isKuangGong == 0) {
                textToRed(list.get(position).getKuanggong(), holder.textView6);//旷工次数
            } else if (isKuangGong == 1) {
                textToRed(list.get(position).getKuanggongF(), holder.textView6);//旷工罚款
            } else if (isKuangGong == 2) {
                textToRed(list.get(position).getKuanggonglv(), holder.textView6);//旷工率
            }

            holder.textView7.setText(list.get(position).getJiaban());
            holder.textView8.setText(list.get(position).getChuqinlv());
            holder.textView9.setText(list.get(position).getJiabanfei());//加班费

            if(isHeJi==0) {
                holder.textView10.setText(list.get(position).getHeji());//合计
            }else if(isHeJi==1) {
                holder.textView10.setText(list.get(position).getQuanqinjiang());//全勤奖
            }else if(isHeJi==2) {
                holder.textView10.setText(list.get(position).getJintie());//津贴
            }else if(isHeJi==3) {
                holder.textView10.setText(list.get(position).getFakuan());//罚款
            }
            return convertView;
        }

        /**
         * Empty values show blank in grey, and the exact strings "0" or "0%" show in grey;
         * anything else is red. Example: "2" turns red, "0%" grey, and "0.0" red, because only
         * those two exact strings count as zero.
         */
        private void textToRed(String string, TextView textView) {
            if (Utils.isEmpty(string)) {
                textView.setText("");
                textView.setTextColor(context.getResources().getColor(R.color.grey_text));
                return;
            }
            textView.setText(string);
            if (string.equals("0") || string.equals("0%"))
                textView.setTextColor(context.getResources().getColor(R.color.grey_text));
            else
                textView.setTextColor(context.getResources().getColor(R.color.red));
        }

        /**
         * Holds the cells looked up once per inflated row, so later binds skip findViewById.
         */
        class ViewHolder {
            public TextView textView1;//姓名
            public TextView textView2;//出勤
            public TextView textView3;//迟到
            public TextView textView4;//早退
            public TextView textView5;//病事假天数
            public TextView textView6;//旷工
            public TextView textView7;//加班
            public TextView textView8;//出勤率
            public TextView textView9;//加班费
            public TextView textView10;//合计
            public TextView textView11;
            public TextView textView12;
            public TextView textView13;
        }
    }

    /**
     * Portrait table with six columns, driven by the portrait header cells. It uses the same
     * counters and cycles as the landscape adapter but has no total column and no isHeJi counter.
     */
    public class Adapter_Table_Month extends BaseAdapter {

        private List<Entity_Table> list;
        private Context context;
        /**
         * Same ranges as in the landscape adapter: isChuQin 0-7, isBingShiJia 0-4, and the rest
         * 0-2.
         */
        private int isChuQin = 0, isChiDao = 0, isZaoTui = 0, isKuangGong = 0, isBingShiJia = 0;

        public Adapter_Table_Month(Context context, List<Entity_Table> list) {
            this.list = list;
            this.context = context;
        }

        public void changeChuQin() {
            if (isChuQin == 0) isChuQin = 1;
            else if (isChuQin == 1) isChuQin = 2;
            else if (isChuQin == 2) isChuQin = 3;
            else if (isChuQin == 3) isChuQin = 4;
            else if (isChuQin == 4) isChuQin = 5;
            else if (isChuQin == 5) isChuQin = 6;
            else if (isChuQin == 6) isChuQin = 7;
            else if (isChuQin == 7) isChuQin = 0;
            notifyDataSetChanged();
        }

        public void changeChiDao() {
            if (isChiDao == 0) isChiDao = 1;
            else if (isChiDao == 1) isChiDao = 2;
            else if (isChiDao == 2) isChiDao = 0;
            notifyDataSetChanged();
        }

        public void changeZaoTui() {
            if (isZaoTui == 0) isZaoTui = 1;
            else if (isZaoTui == 1) isZaoTui = 2;
            else if (isZaoTui == 2) isZaoTui = 0;
            notifyDataSetChanged();
        }

        public void changeKuangGong() {
            if (isKuangGong == 0) isKuangGong = 1;
            else if (isKuangGong == 1) isKuangGong = 2;
            else if (isKuangGong == 2) isKuangGong = 0;
            notifyDataSetChanged();
        }

        public void changeBingShiJia() {
            if (isBingShiJia == 0) isBingShiJia = 1;
            else if (isBingShiJia == 1) isBingShiJia = 2;
            else if (isBingShiJia == 2) isBingShiJia = 3;
            else if (isBingShiJia == 3) isBingShiJia = 4;
            else if (isBingShiJia == 4) isBingShiJia = 0;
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

        /**
         * Binds the first six columns the same way as the landscape adapter, except that leave
         * mode 4 sets its text directly in grey, skipping the blank and red handling of textToRed.
         */
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder = null;
            if (convertView == null) {
                convertView = LayoutInflater.from(context).inflate(R.layout.adapter_table_month, null);
                holder = new ViewHolder();

                holder.textView1 = (TextView) convertView.findViewById(R.id.textView1);
                holder.textView2 = (TextView) convertView.findViewById(R.id.textView2);
                holder.textView3 = (TextView) convertView.findViewById(R.id.textView3);
                holder.textView4 = (TextView) convertView.findViewById(R.id.textView4);
                holder.textView5 = (TextView) convertView.findViewById(R.id.textView5);
                holder.textView6 = (TextView) convertView.findViewById(R.id.textView6);

                convertView.setTag(holder);
            } else holder = (ViewHolder) convertView.getTag();

            holder.textView1.setBackgroundColor(getResources().getColor(R.color.transparence));
            holder.textView2.setBackgroundColor(getResources().getColor(R.color.transparence));
            holder.textView3.setBackgroundColor(getResources().getColor(R.color.transparence));
            holder.textView4.setBackgroundColor(getResources().getColor(R.color.transparence));
            holder.textView5.setBackgroundColor(getResources().getColor(R.color.transparence));
            holder.textView6.setBackgroundColor(getResources().getColor(R.color.transparence));
            holder.textView1.setText(list.get(position).getUsername());

            if (isChuQin == 0) {
                holder.textView2.setText(list.get(position).getWorkdays());
            } else if (isChuQin == 1) {
                holder.textView2.setText(list.get(position).getAllworkdays());
            } else if (isChuQin == 2) {
                holder.textView2.setText(list.get(position).getRizi());
            } else if (isChuQin == 3) {
                holder.textView2.setText(list.get(position).getDaixinjia());
            } else if (isChuQin == 4) {
                holder.textView2.setText(list.get(position).getChuqinlv2());
            } else if (isChuQin == 5) {
                holder.textView2.setText(list.get(position).getManqinlv());
            } else if (isChuQin == 6) {
                holder.textView2.setText(list.get(position).getRizhilv());
            } else if (isChuQin == 7) {
                holder.textView2.setText(list.get(position).getBaodao());
            }

            if (isChiDao == 0) {
                textToRed(list.get(position).getChidao(), holder.textView3);//迟到次数
            } else if (isChiDao == 1) {
                textToRed(list.get(position).getChidaoF(), holder.textView3);//迟到罚款
            } else if (isChiDao == 2) {
                textToRed(list.get(position).getChidaolv(), holder.textView3);//迟到率
            }

            if (isZaoTui == 0) {
                textToRed(list.get(position).getZaotui(), holder.textView4);//早退次数
            } else if (isZaoTui == 1) {
                textToRed(list.get(position).getZaotuiF(), holder.textView4);//早退罚款
            } else if (isZaoTui == 2) {
                textToRed(list.get(position).getZaotuilv(), holder.textView4);//早退率
            }

            if (isBingShiJia == 0) {
                textToRed(list.get(position).getBingshijia(), holder.textView5);//病事假天数
            } else if (isBingShiJia == 1) {
                textToRed(list.get(position).getBingjia(), holder.textView5);//病假天数
            } else if (isBingShiJia == 2) {
                textToRed(list.get(position).getShijia(), holder.textView5);//事假天数
            } else if (isBingShiJia == 3) {
                textToRed(list.get(position).getBingshijialv(), holder.textView5);//病事假率
            } else if (isBingShiJia == 4) {
                holder.textView5.setTextColor(context.getResources().getColor(R.color.grey_text));
                holder.textView5.setText(list.get(position).getTiaoxiu());//休假
            }

            if (isKuangGong == 0) {
                textToRed(list.get(position).getKuanggong(), holder.textView6);//旷工次数
            } else if (isKuangGong == 1) {
                textToRed(list.get(position).getKuanggongF(), holder.textView6);//旷工罚款
            } else if (isKuangGong == 2) {
                textToRed(list.get(position).getKuanggonglv(), holder.textView6);//旷工率
            }

            return convertView;
        }

        /**
         * Same colouring rule as the landscape adapter: blank or exact zero values are grey, and
         * any other value is red.
         */
        private void textToRed(String string, TextView textView) {
            if (Utils.isEmpty(string)) {
                textView.setText("");
                textView.setTextColor(context.getResources().getColor(R.color.grey_text));
                return;
            }
            textView.setText(string);
            if (string.equals("0") || string.equals("0%"))
                textView.setTextColor(context.getResources().getColor(R.color.grey_text));
            else
                textView.setTextColor(context.getResources().getColor(R.color.red));
        }

        class ViewHolder {
            public TextView
                    textView1,//姓名
                    textView2,//出勤
                    textView3,//迟到
                    textView4,//早退
                    textView5,//病事假天数
                    textView6;//旷工
        }
    }
}
