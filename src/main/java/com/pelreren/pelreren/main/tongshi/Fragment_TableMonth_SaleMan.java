/*
 * Shows a refreshable list of per-salesperson monthly figures and lets the user filter, search,
 * sort and drill into one person. Every query goes through getHistoryListHttp, which sends the
 * current month, type, keyword, all-or-only flag and date range through XutilsHttpUtil; the reply
 * comes back as a Message to handlerMessage, and listBackInfo parses it into the list and builds a
 * new adapter. The list field is shared by the adapter, the click handlers, the long-press dialog
 * and the sort toggle, so positions from the ListView index straight into it. Views must be found
 * before swipeRefreshInit and init run, because both use them and init fires the first request.
 */
package com.pelreren.pelreren.main.tongshi;

import android.annotation.SuppressLint;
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
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lidroid.xutils.http.RequestParams;
import com.pelreren.pelreren.R;
import com.pelreren.pelreren.UserData;
import com.pelreren.pelreren.entity.Entity_Table_SaleMan;
import com.pelreren.pelreren.main.sign.Activity_Report_All_Title;
import com.pelreren.pelreren.utils.DialogFactory;
import com.pelreren.pelreren.utils.HandlerUtils;
import com.pelreren.pelreren.utils.Utils;
import com.pelreren.pelreren.utils.XutilsHttpUtil;
import com.pelreren.pelreren.utils.time.TimeSelect;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Fragment that owns both the views and the data; it is itself the click and long-click listener
 * and the receiver of HTTP replies.
 */
public class Fragment_TableMonth_SaleMan extends Fragment implements AdapterView.OnItemLongClickListener, AdapterView.OnItemClickListener, View.OnClickListener, HandlerUtils.OnReceiveMessageListener {

    /**
     * month comes from the arguments and, when empty, switches the screen to a start/end date
     * range; timeType records which date field opened the picker ("1" start, "2" end).
     */
    private String month, type1,timeType;
    /**
     * Replaced wholesale by listBackInfo on each reply; the adapter shares the same instance, so
     * sorting it in place reorders the rows on screen.
     */
    private ArrayList<Entity_Table_SaleMan> list = new ArrayList<>();
    private ListView listView;
    /**
     * Row chosen by the last portrait long press; FindPassword reads it when one of its options is
     * tapped.
     */
    private int currentPos;
    private Adapter_Table_Month adapter;
    private TextView text1;
    private RequestParams params;
    private SwipeRefreshLayout swipeRefreshLayout;
    private ImageView img_search, searchDel;
    private TextView search, nodata,textView5;
    private String kw;
    private EditText searchEdit;
    private LinearLayout searchLayout;
    private XutilsHttpUtil xhu = null;
    private Dialog dialog;
    /**
     * Query values sent on every request; isAll is "0" or "1" and flips with the text1 toggle.
     */
    private String startdate = "", enddate = "", isAll = "0";
    private TextView text1time, text2time;
    private TimeSelect timeSelect;
    private LinearLayout layoutTime;

    private HandlerUtils.HandlerHolder handlerHolder = null;
    /**
     * Cleared in onDestroy so replies that arrive after the fragment is gone are ignored by
     * handlerMessage.
     */
    private boolean ispay = true;
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // All views are looked up first because swipeRefreshInit and init both touch them.
        View view = inflater.inflate(R.layout.fragment_table_month_saleman, container, false);
        layoutTime = (LinearLayout) view.findViewById(R.id.layoutTime);
        text1time = (TextView) view.findViewById(R.id.text1time);
        text2time = (TextView) view.findViewById(R.id.text2time);
        textView5 = (TextView) view.findViewById(R.id.textView5);
        nodata = (TextView) view.findViewById(R.id.noData);
        text1 = (TextView) view.findViewById(R.id.textView1);
        search = (TextView) view.findViewById(R.id.search);
        img_search = (ImageView) view.findViewById(R.id.img_search);
        searchDel = (ImageView) view.findViewById(R.id.searchDel);
        listView = (ListView) view.findViewById(R.id.listView);
        searchEdit = (EditText) view.findViewById(R.id.searchEdit);
        searchLayout = (LinearLayout) view.findViewById(R.id.searchLayout);
        swipeRefreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.swipeLayout);
        text1.setBackgroundResource(R.drawable.img_right_sanjiao);
        // Must run before init so month, type1 and the default dates are set before the first
        // request is sent.
        swipeRefreshInit();
        init();
        textView5.setBackgroundResource(R.drawable.img_right_sanjiao);
        return view;
    }

    /**
     * Creates the reply handler, sends the first request, wires the listeners and sets up the date
     * picker.
     */
    private void init() {
        // Created before getHistoryListHttp because the HTTP helper is handed this holder to post
        // its reply to.
        handlerHolder = new HandlerUtils.HandlerHolder(this);
        getHistoryListHttp();
        listView.setOnItemClickListener(this);
        listView.setOnItemLongClickListener(this);
        img_search.setOnClickListener(this);
        searchDel.setOnClickListener(this);
        text1time.setOnClickListener(this);
        text2time.setOnClickListener(this);
        text1.setOnClickListener(this);
        textView5.setOnClickListener(this);
        search.setOnClickListener(this);
        // Initial label of the all-or-only toggle; onClick compares against this exact text,
        // matching isAll = "0".
        text1.setText("已出差");
        timeSelect = new TimeSelect(getActivity(), "1", "选择时间");
        timeSelect.setTimeListener(new TimeSelect.timeListener() {
            @Override
            public void timeOut(String time) {
                // The picker is shared by both date fields, so timeType decides which bound is
                // being set.
                if(timeType.equals("1")){
                    // The result of Utils.dateLongYMD for the current end date and the picked time
                    // is parsed as an int; a positive value rejects the pick with a toast and
                    // leaves startdate, the label and the list unchanged.
                    if (Integer.parseInt(Utils.dateLongYMD(text2time.getText().toString(), time)) > 0) {
                        DialogFactory.showToast(getActivity(), "开始时间小于结束时间");
                        return;
                    }
                    // The field, the label and the query all move together; the owning activity is
                    // told about the new range only in date-range mode, when month is empty.
                    startdate = time;
                    text1time.setText(time);
                    dialog = DialogFactory.loadDialogBlack(getActivity(), getResources().getString(R.string.isloading));
                    getHistoryListHttp();
                    if(Utils.isEmpty(month)) {
                        ((Activity_TableMonth_SaleMan) getActivity()).changeData(text1time.getText().toString(), text2time.getText().toString());
                    }
                }else{
                    // Mirror check for the end date, this time against the start label; a negative
                    // result rejects the pick.
                    if (Integer.parseInt(Utils.dateLongYMD(text1time.getText().toString(), time)) < 0) {
                        DialogFactory.showToast(getActivity(), "结束时间大于开始时间");
                        return;
                    }
                    enddate = time;
                    text2time.setText(time);
                    dialog = DialogFactory.loadDialogBlack(getActivity(), getResources().getString(R.string.isloading));
                    getHistoryListHttp();
                    if(Utils.isEmpty(month)) {
                        ((Activity_TableMonth_SaleMan) getActivity()).changeData(text1time.getText().toString(), time);
                    }
                }
            }
        });
    }

    /**
     * Reads the fragment arguments and configures pull-to-refresh; without arguments month and
     * type1 stay null and the date row stays hidden.
     */
    private void swipeRefreshInit() {
        Bundle bundle = getArguments();
        if (bundle != null) {
            month = bundle.getString("month");
            // An empty month means date-range mode: the range row appears and defaults to the
            // bounds that Utils gives for the current month.
            if(Utils.isEmpty(month)){
                layoutTime.setVisibility(View.VISIBLE);
                startdate = Utils.getCurrentMonDay("start");
                enddate = Utils.getCurrentMonthDay("end");
                text1time.setText(startdate);
                text2time.setText(enddate);
            }
            type1 = bundle.getString("type");
        }
        swipeRefreshLayout.setColorSchemeResources(R.color.common_blue);
        swipeRefreshLayout.setSize(SwipeRefreshLayout.DEFAULT);
        swipeRefreshLayout.setProgressViewEndTarget(true, 100);
        // Posted so the spinner is turned on after the layout is attached; handlerMessage turns it
        // off when the first reply arrives.
        swipeRefreshLayout.post(new Runnable() {
            @Override
            public void run() {
                swipeRefreshLayout.setRefreshing(true);
            }
        });
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {

            @Override
            public void onRefresh() {
                getHistoryListHttp();
            }
        });
        // The scroll listener from Utils is given the refresh layout so list scrolling and
        // pull-to-refresh can be coordinated.
        listView.setOnScrollListener(new Utils.SwpipeListViewOnScrollListener(swipeRefreshLayout));
    }

    /**
     * Sends the list query with the current filter state; the reply is posted to handlerHolder and
     * handled in handlerMessage, with code 200 carrying the body and 404 signalling a network
     * failure.
     */
    private void getHistoryListHttp() {
        // A new helper is made for each request, and onDestroy finishes only the latest one.
        xhu = new XutilsHttpUtil(getContext(), handlerHolder);

        params = new RequestParams();
        // 添加参数
        params.addQueryStringParameter("month", month);
        params.addQueryStringParameter("companyid", UserData.CompanyId(getContext()));
        params.addQueryStringParameter("userid", UserData.UserId(getContext()));
        params.addQueryStringParameter("ftype", type1);
        // kw is null until a search or a search-box close sets it.
        params.addQueryStringParameter("kw", kw);
        params.addQueryStringParameter("isall", isAll);
        params.addQueryStringParameter("startdate", startdate);
        params.addQueryStringParameter("enddate", enddate);
        String sign = "account=YOUR_CLIENT_ACCOUNT&act=getYWYMonthRecord&";
        xhu.xutilsHttp(sign, "http://203.0.113.35:6013/tools/SignAPI.ashx?", params);
    }

    /**
     * Parses the reply, moves the logged-in user to the top, and rebuilds the adapter; a "false"
     * state leaves the previous list and adapter in place.
     */
    private void listBackInfo(String s) {
        try {
            JSONObject json = new JSONObject(s);
            if (json.getString("state").equals("false")) {
                return;
            }
            Type type = new TypeToken<List<Entity_Table_SaleMan>>() {
            }.getType();
            // Reassigns the shared list, so the adapter built below and every click handler switch
            // to the new data together.
            list = new Gson().fromJson(json.getString("data"), type);
            if (list.size() != 0) {
                nodata.setVisibility(View.GONE);
                // 当前用户置顶
                for (int i = 0; i < list.size(); i++) {
                    if(list.get(i).getUsername().equals(UserData.UserName(getContext()))){
                        // Inserting at 0 shifts the matched row to i+1, which is why that index is
                        // removed; e.g. [A,B,C] with the user at 2 becomes [C,A,B,C] and then
                        // [C,A,B].
                        list.add(0,list.get(i));
                        list.remove(i+1);
                        break;
                    }
                }
            } else {
                nodata.setVisibility(View.VISIBLE);
            }
            // A fresh adapter starts with str4 = "0", showing the return-visit column, so the sort
            // label is reset to match.
            adapter = new Adapter_Table_Month(getContext(), list);
            listView.setAdapter(adapter);
            textView5.setText("老客回访");
        } catch (JSONException e) {
            System.out.println(e.toString());
        }
    }

    @Override
    public void handlerMessage(Message msg) {
        if (ispay) {
            swipeRefreshLayout.setRefreshing(false);
            DialogFactory.dialogDismiss(getActivity(), dialog);
            switch (msg.what) {
                case 200:
                    String s = msg.obj.toString();
                    listBackInfo(s);
                    break;
                case 404:
                    DialogFactory.showToast(getActivity(), getResources()
                            .getString(R.string.internet_less));
                    break;
            }
        }

    }

    /**
     * Drops queued replies, blocks any that still arrive via ispay, and finishes the last HTTP
     * helper.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (handlerHolder != null) {
            handlerHolder.removeCallbacksAndMessages(null);
        }
        ispay = false;
        if (xhu != null)
        xhu.httpFinish();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
                            long id) {
        // Taps are handled only in portrait; in landscape the row opens nothing.
        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
            Intent intent = new Intent(getContext(), Activity_TableMonth_SaleMan_One.class);
            // The detail screen gets the row's user plus the same type and month this list was
            // queried with.
            intent.putExtra("id", list.get(position).getUserid());
            intent.putExtra("name", list.get(position).getUsername());
            intent.putExtra("type", type1);
            intent.putExtra("month", month);
            startActivity(intent);
        }
    }

    @Override
    public boolean onItemLongClick(AdapterView<?> parent, View view,
                                   final int position, long id) {
        // Long presses are acted on only in portrait, but true is returned in any orientation so
        // the press is always consumed.
        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
            currentPos = position;
            dialogClickLong(list.get(position).getUsername());
        }
        return true;
    }

    /**
     * 此方法用于长按点击弹出对话框数据查询
     */
    public void dialogClickLong(String name) {
        FindPassword fp = new FindPassword(getContext(), name);
        fp.getWindow().setGravity(Gravity.CENTER);
        fp.show();

        // Width is applied after show(); e.g. a 1080 px wide screen gives a dialog 756 px wide.
        WindowManager.LayoutParams p = fp.getWindow().getAttributes();
        DisplayMetrics d = new DisplayMetrics();
        ((Activity) getContext()).getWindowManager().getDefaultDisplay().getMetrics(d);
        p.width = (int) (d.widthPixels * 0.7);
        fp.getWindow().setAttributes(p);
    }

    /**
     * Same open/close behaviour as the img_search branch of onClick: closing clears the keyword
     * and reloads the full list, opening focuses the box and shows the keyboard.
     */
    public void getSearchLayout() {
        if (searchLayout.getVisibility() == View.VISIBLE) {
            searchLayout.setVisibility(View.GONE);
            searchEdit.setText("");
            Utils.hideInput(getActivity(), getView());
            dialog = DialogFactory.loadDialogBlack(getActivity(), getString(R.string.isloading));
            kw = "";
            getHistoryListHttp();
        } else {
            searchEdit.requestFocus();
            searchLayout.setVisibility(View.VISIBLE);
            Utils.toggleInput(getActivity());
        }
    }

    /**
     * Long-press dialog with two options for the row at currentPos: the person's full monthly
     * reports, or their work log for today.
     */
    class FindPassword extends AlertDialog implements View.OnClickListener {
        private TextView text1, text2;
        private String name;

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
            Drawable drawable = getResources().getDrawable(R.drawable.img_sign_auto);
            Drawable drawable2 = getResources().getDrawable(R.drawable.img_table);
            drawable
                    .setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            drawable2
                    .setBounds(0, 0, drawable2.getMinimumWidth(), drawable2.getMinimumHeight());
            text1.setCompoundDrawables(drawable, null, null, null);
            text2.setCompoundDrawables(drawable2, null, null, null);
            text1.setCompoundDrawablePadding(10);
            text2.setCompoundDrawablePadding(10);
        }

        @Override
        public void onClick(View view) {
            // Both options read list at currentPos, so they use the row that was long-pressed,
            // provided the list has not been replaced since.
            if (view == text1) {
                Intent intent = new Intent(getContext(), Activity_SaleMan_ById.class);
                intent.putExtra("id", list.get(currentPos).getUserid());
                intent.putExtra("name", list.get(currentPos).getUsername());
                startActivity(intent);
            } else if (view == text2) {
                Intent intent = new Intent(getContext(), Activity_Report_All_Title.class);
                intent.putExtra("userid", list.get(currentPos).getUserid());
                intent.putExtra("username", list.get(currentPos).getUsername());
                intent.putExtra("date", Utils.getCurrentTime_YMD());
                startActivity(intent);
            }
            // Closes the dialog after either option is tapped.
            dismiss();
        }

    }

    /**
     * Row adapter over the list it is given; the fifth column shows either return visits or sales
     * depending on str4.
     */
    public class Adapter_Table_Month extends BaseAdapter {

        private List<Entity_Table_SaleMan> list;

        private Context context;
        /**
         * "0" shows getLaokehu in column five, "1" shows getAllmoney; it starts at "0" on each new
         * adapter.
         */
        private String str4 = "0";

        /**
         * Flips the column mode and redraws; onClick calls it right after re-sorting so the shown
         * column matches the sort key.
         */
        public void setStr4() {
            if (str4.equals("0")) {
                str4 = "1";
            } else {
                str4 = "0";
            }
            notifyDataSetChanged();
        }

        public Adapter_Table_Month(Context context,
                                   List<Entity_Table_SaleMan> list) {
            this.list = list;
            this.context = context;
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
            // Inflates a row only when there is no recycled view, caching its five TextViews in a
            // ViewHolder tag for reuse.
            if (convertView == null) {
                convertView = LayoutInflater.from(context).inflate(
                        R.layout.adapter_tablemonth_saleman, null);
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
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            // Every text is set on every call so a recycled row never keeps values from its
            // previous position.
            holder.textView1.setText(list.get(position).getUsername());
            holder.textView2.setText(list.get(position).getChuchai());
            holder.textView3.setText(list.get(position).getMoshengkehu());

            holder.textView4.setText(list.get(position).getQianzaikehu());

            if (str4.equals("0")) {
                holder.textView5.setText(list.get(position).getLaokehu());
            } else {
                holder.textView5.setText(list.get(position).getAllmoney());
            }
            return convertView;
        }

        // 判断颜色
        private void textToRed(String str, TextView textView) {
            // An empty value leaves the view's text and colour unchanged; "0" or "0%" is shown
            // grey and anything else red.
            if (Utils.isEmpty(str)) {
                return;
            }
            textView.setText(str);
            if (str.equals("0") || str.equals("0%")) {
                textView.setTextColor(context.getResources().getColor(
                        R.color.grey_text));
            } else {
                textView.setTextColor(context.getResources().getColor(
                        R.color.red));
            }
        }

        class ViewHolder {
            public TextView textView1;
            public TextView textView2;
            public TextView textView3;
            public TextView textView4;
            public TextView textView5;
        }
    }

    @Override
    public void onClick(View view) {
        if (view == img_search) {
            // Closing the search box also clears the keyword and reloads, so a filtered list does
            // not stay after the box is hidden.
            if (searchLayout.getVisibility() == View.VISIBLE) {
                searchLayout.setVisibility(View.GONE);
                searchEdit.setText("");
                Utils.hideInput(getActivity(), view);
                dialog = DialogFactory.loadDialogBlack(getActivity(), getString(R.string.isloading));
                kw = "";
                getHistoryListHttp();
            } else {
                searchEdit.requestFocus();
                searchLayout.setVisibility(View.VISIBLE);
                Utils.toggleInput(getActivity());
            }
        } else if (view == search) {
            dialog = DialogFactory.loadDialogBlack(getActivity(), getString(R.string.isloading));
            // An empty box searches with an empty keyword, i.e. the unfiltered list.
            if (searchEdit.getText().toString().length() > 0) {
                kw = searchEdit.getText().toString().trim();
            } else {
                kw = "";
            }
            getHistoryListHttp();
        } else if (view == text1) {
            // Toggles between the two labels and sends isAll "1" for "全部" or "0" for "已出差",
            // reloading each time; any other label is ignored.
            if(text1.getText().toString().equals("已出差")){
                text1.setText("全部");
                isAll = "1";
                dialog = DialogFactory.loadDialogBlack(getActivity(), getResources().getString(R.string.isloading));
                getHistoryListHttp();
            }else if(text1.getText().toString().equals("全部")){
                text1.setText("已出差");
                isAll = "0";
                dialog = DialogFactory.loadDialogBlack(getActivity(), getResources().getString(R.string.isloading));
                getHistoryListHttp();
            }
        } else if (view == text1time) {
            // Records which field opened the shared picker so timeOut knows which bound to set.
            timeType = "1";
            timeSelect.getTime();
        } else if (view == text2time) {
            timeType = "2";
            timeSelect.getTime();
        } else if (view == searchDel) {
            // Either way the delete icon is hidden; the text is cleared only when there is some,
            // and no new search is sent.
            if (Utils.isEmpty(searchEdit.getText().toString())) {
                searchDel.setVisibility(View.GONE);
            } else {
                searchEdit.setText("");
                searchDel.setVisibility(View.GONE);
            }
        }else if(view==textView5){
            // Nothing to sort before the first successful reply has built an adapter.
            if (adapter == null) {
                return;
            }
            // The label names the column being shown; clicking sorts by the other one in
            // descending order and then flips the adapter column to match.
            if(textView5.getText().toString().equals("老客回访")){
                textView5.setText("销量");
                Collections.sort(list ,new Comparator<Entity_Table_SaleMan>() {
                    @SuppressLint("UseValueOf") @Override
                    public int compare(Entity_Table_SaleMan first,
                                       Entity_Table_SaleMan second) {
                        // Compares second to first for a descending order; values must parse as
                        // doubles, with empty ones counted as 0, so "12.5", "" and "3" sort as
                        // 12.5, 3, then the empty one.
                        return new Double(nullToZero(second.getAllmoney())).compareTo(new Double(nullToZero(first.getAllmoney())));
                    }});
            }else{
                textView5.setText("老客回访");
                Collections.sort(list ,new Comparator<Entity_Table_SaleMan>() {
                    @SuppressLint("UseValueOf") @Override
                    public int compare(Entity_Table_SaleMan first,
                                       Entity_Table_SaleMan second) {
                        return new Double(nullToZero(second.getLaokehu())).compareTo(new Double(nullToZero(first.getLaokehu())));
                    }});
            }
            // The sort moved rows in the list shared with the adapter, and this call also redraws
            // the list with the new column.
            adapter.setStr4();
        }
    }
    /**
     * Maps empty or null values to "0" so the comparators can always build a Double from them.
     */
    private String nullToZero(String v){
        if(Utils.isEmpty(v)){
            return "0";
        }else {
            return v;
        }
    }
}
