/*
 * Shows one staff member's attendance for one month as a list, with one row per day, and lets the
 * user open a day's sign records or a long-press menu. The month, staff id and name come from the
 * fragment arguments. The current month, or any month with no stored copy, is fetched from the
 * server; other months are read from a local text cache. Server replies arrive through
 * handlerMessage, which caches successful JSON and passes it to listBackInfo. That method parses
 * the rows into the shared list and builds a new Adapter_Table_History over it. Header taps flip
 * that adapter's column modes.
 */
package com.pelreren.pelreren.main.tongshi;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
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
import com.pelreren.pelreren.entity.Entity_User;
import com.pelreren.pelreren.main.sign.Activity_Report_All_Title;
import com.pelreren.pelreren.main.sign.Activity_UserSign_List;
import com.pelreren.pelreren.utils.DialogFactory;
import com.pelreren.pelreren.utils.HandlerUtils;
import com.pelreren.pelreren.utils.Utils;
import com.pelreren.pelreren.utils.XutilsHttpUtil;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 个人月考勤表
 */
public class Fragment_TableMonth_Staff_One extends Fragment implements View.OnClickListener, AdapterView.OnItemClickListener,
        AdapterView.OnItemLongClickListener, HandlerUtils.OnReceiveMessageListener {
    private ListView listView;
    private Adapter_Table_History adapter;
    private ImageView back, imgTime;
    private TextView titleName, nodata;
    private TextView signState, signIn, signOut;
    private RelativeLayout top_relat;
    private SwipeRefreshLayout swipeRefreshLayout;

    private String month;
    private String staffId;
    private String staffName;
    private String type;
    /**
     * Rows for the month; listBackInfo replaces this reference, and the click handlers and
     * long-press dialog read it by position.
     */
    private ArrayList<Entity_User> list = new ArrayList<Entity_User>();

    //----------------------网络请求----------------------//
    private XutilsHttpUtil xhu = null;
    /**
     * Receives the HTTP results and routes them to handlerMessage; receiveValue creates it before
     * any request is sent.
     */
    private HandlerUtils.HandlerHolder handlerHolder = null;
    private RequestParams params;
    /**
     * Loading dialog; only created for the first request, so pull-to-refresh replies dismiss
     * whatever dialog is already held.
     */
    private Dialog dialog;
    /**
     * Cleared in onDestroy so replies arriving after destruction never touch the views.
     */
    private boolean ispay = true;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.activity_table_staffhistory, container, false);
        back = (ImageView) view.findViewById(R.id.img_back);
        imgTime = (ImageView) view.findViewById(R.id.img_time);
        titleName = (TextView) view.findViewById(R.id.titleName);
        nodata = (TextView) view.findViewById(R.id.noData);
        listView = (ListView) view.findViewById(R.id.listView);
        signState = (TextView) view.findViewById(R.id.signState);
        signIn = (TextView) view.findViewById(R.id.signIn);
        signOut = (TextView) view.findViewById(R.id.signOut);
        top_relat = (RelativeLayout) view.findViewById(R.id.top_relat);
        swipeRefreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.swipeLayout);

        back.setOnClickListener(this);
        imgTime.setOnClickListener(this);
        listView.setOnItemLongClickListener(this);
        listView.setOnItemClickListener(this);
        signIn.setOnClickListener(this);
        signOut.setOnClickListener(this);
        signState.setOnClickListener(this);
        // The top bar is hidden in this fragment.
        top_relat.setVisibility(View.GONE);

        // The refresh listener and views must be set up before receiveValue, because the cached
        // path fills the list at once.
        swipeRefreshInit();
        receiveValue();
        return view;
    }


    private void swipeRefreshInit() {
        swipeRefreshLayout.setColorSchemeResources(R.color.common_blue);
        swipeRefreshLayout.setSize(SwipeRefreshLayout.DEFAULT);
        // Scales the spinner and stops it 100 px from the top.
        swipeRefreshLayout.setProgressViewEndTarget(true, 100);
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {

            @Override
            public void onRefresh() {
                // A pull always asks the server again, even for a cached month.
                getHistoryListHttp("0");
            }
        });
        listView.setOnScrollListener(new Utils.SwpipeListViewOnScrollListener(swipeRefreshLayout));
    }

    private void receiveValue() {
        handlerHolder = new HandlerUtils.HandlerHolder(this);
        Bundle bundle = getArguments();
        if (bundle != null) {
            month = bundle.getString("month");
            staffId = bundle.getString("id");
            staffName = bundle.getString("name");
        }

        // The cache key joins the fixed prefix, the month and the staff id, so each staff member
        // and month pair is stored separately. The current month is always fetched, while any
        // other month is read from its stored copy when one exists.
        if (month.equals(Utils.getCurrentTime_YM()) || Utils.isEmpty(Utils.jsonFromTxt(getContext(), "Fragment_TableMonth_Staff_One" + month + staffId))) {
            // Only this first load shows a blocking dialog; swipe refreshes rely on the spinner.
            dialog = DialogFactory.loadDialogTran(getActivity(), getString(R.string.isloading));
            getHistoryListHttp("1");
        } else {
            listBackInfo(Utils.jsonFromTxt(getContext(), "Fragment_TableMonth_Staff_One" + month + staffId));
        }
    }

    /**
     * Treats a reply as good unless its "state" is exactly "false"; unparsable JSON or a missing
     * "state" key also gives false.
     */
    private boolean isStateOk(String json) {
        try {
            return !new JSONObject(json).getString("state").equals("false");
        } catch (JSONException e) {
            return false;
        }
    }

    /**----------------------------------个人历史考勤表网络请求--------------------**/
    private void getHistoryListHttp(String type) {
        // The stored type is not sent; the request always uses type "0".
        this.type = type;
        xhu = new XutilsHttpUtil(getActivity(), handlerHolder);
        params = new RequestParams();
        params.addQueryStringParameter("userid", staffId);
        params.addQueryStringParameter("month", month);
        params.addQueryStringParameter("type", "0");
        xhu.xutilsHttp("account=YOUR_ACCOUNT_ID&act=reportDayRecord&",
                "http://203.0.113.10:6013/tools/SignAPI.ashx?", params);
    }

    /**
     * Parses a reply or cached JSON, and does nothing unless "state" is not "false". A new adapter
     * starts with all column modes off, so the three headers are reset to their default texts here
     * to stay in step with it.
     */
    private void listBackInfo(String json) {
        try {
            JSONObject jo = new JSONObject(json);
            if (!jo.getString("state").equals("false")) {
                Type type = new TypeToken<List<Entity_User>>() {
                }.getType();
                list.clear();
                Gson gson = new Gson();
                // Gson returns a new list, so the fragment field now points to it, and the adapter
                // shares the same reference.
                list = gson.fromJson(jo.getString("data"), type);
                if (list.size() == 0) {
                    nodata.setVisibility(View.VISIBLE);
                } else {
                    nodata.setVisibility(View.GONE);
                }

                adapter = new Adapter_Table_History(getActivity(), list);
                listView.setAdapter(adapter);
                signState.setText("出勤状态");
                signIn.setText("签到时间");
                signOut.setText("签退时间");
            }
        } catch (JSONException e) {
            // A malformed body only prints the error, and the previous list and adapter stay in
            // place.
            System.out.println(e.toString());
        }
    }

    @Override
    public void onClick(View v) {
        if (v == back) {
            getActivity().finish();
        } else if (v == signState) {// 点击出勤状态
            if (signState.getText().toString().equals("出勤状态")) {
                signState.setText("日志");
            } else {
                signState.setText("出勤状态");
            }
            if (adapter != null) {
                adapter.getReport();
            }
        } else if (v == signIn) {
            if (signIn.getText().toString().equals("签到方式")) {
                signIn.setText("签到时间");
            } else {
                signIn.setText("签到方式");
            }
            if (adapter != null) {
                adapter.getSignInTime();
            }
        } else if (v == signOut) {
            if (signOut.getText().toString().equals("签退方式")) {
                signOut.setText("签退时间");
            } else {
                signOut.setText("签退方式");
            }
            if (adapter != null) {
                adapter.getSignOutTime();
            }
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Days in the "隐身" state cannot be opened and show a dialog instead. Other days pass the
        // staff, the day's state and getDate2 to the sign list screen.
        if (!list.get(position).getState().equals("隐身")) {
            Intent intent = new Intent(getActivity(), Activity_UserSign_List.class);
            intent.putExtra("id", staffId);
            intent.putExtra("username", staffName);
            intent.putExtra("state", list.get(position).getState());
            intent.putExtra("day", list.get(position).getDate2());
            intent.putExtra("type", "Activity_Table_History");
            startActivity(intent);
        } else {
            DialogFactory.showDialog(getContext(), "隐身状态不能查看签到记录");
        }
    }

    /**
     * Position of the last long-pressed row; the long-press dialog reads it when an option is
     * chosen.
     */
    private int currentPos;

    @Override
    public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
        currentPos = position;
        // The dialog title uses getDate, while the screens it opens are given getDate2 of the same
        // row.
        dialogClickLong(list.get(position).getDate());
        return true;
    }


    /**
     * 员工签到签退详情记录Adapter
     */
    public class Adapter_Table_History extends BaseAdapter {
        private Context context;
        private List<Entity_User> list;
        private Boolean isState = false;
        private Boolean isSignInTime = false;
        private Boolean isSignOutTime = false;

        public Adapter_Table_History(Context context, List<Entity_User> list) {
            this.list = list;
            this.context = context;
        }

        /**
         * Each toggle inverts its flag and redraws all visible rows, so the fragment's header
         * label must be flipped in the same tap.
         */
        public void getReport() {
            if (isState) {
                isState = false;
            } else {
                isState = true;
            }
            notifyDataSetChanged();
        }

        public void getSignInTime() {
            if (isSignInTime) {
                isSignInTime = false;
            } else {
                isSignInTime = true;
            }
            notifyDataSetChanged();
        }

        public void getSignOutTime() {
            if (isSignOutTime) {
                isSignOutTime = false;
            } else {
                isSignOutTime = true;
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
            ViewHolder viewHolder = null;
            if (convertView == null) {
                // Rows are inflated once and recycled; the holder stored in the tag avoids
                // repeated findViewById calls.
                convertView = LayoutInflater.from(context).inflate(R.layout.adapter_staffhistory, null);
                viewHolder = new ViewHolder();
                viewHolder.date = (TextView) convertView.findViewById(R.id.date);
                viewHolder.signState = (TextView) convertView.findViewById(R.id.signState);
                viewHolder.signInType = (TextView) convertView.findViewById(R.id.signInType);
                viewHolder.signOutType = (TextView) convertView.findViewById(R.id.signOutType);
                convertView.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) convertView.getTag();
            }
            try {
                viewHolder.date.setText(list.get(position).getDate());
                if (isState) {
                    viewHolder.signState.setTextColor(context.getResources().getColor(R.color.grey_text));
                    // dropNull is applied to the count and the times but not to the method texts.
                    viewHolder.signState.setText(Utils.dropNull(list.get(position).getDailycount()));
                } else {
                    viewHolder.signState.setText(list.get(position).getState());
                }

                //签到时间和签到方式切换
                if (isSignInTime) {
                    viewHolder.signInType.setText(list.get(position).getUptype());
                } else {
                    viewHolder.signInType.setText(Utils.dropNull(list.get(position).getUpdatetime()));
                }

                if (isSignOutTime) {
                    viewHolder.signOutType.setText(list.get(position).getDowntype());
                } else {
                    viewHolder.signOutType.setText(Utils.dropNull(list.get(position).getDowndatetime()));
                }

                // Red marks late, early leave, absence, half attendance or flag "2", and it is set
                // whichever column mode is on. Any null field makes equals throw; the empty catch
                // then leaves the remaining texts and colours of that row as the recycled view
                // last had them.
                if (list.get(position).getState().equals("迟到") || list.get(position).getState().equals("早退")
                        || list.get(position).getState().equals("旷工") || list.get(position).getState().equals("半勤")
                        || list.get(position).getFlag().equals("2")) {
                    viewHolder.signState.setTextColor(context.getResources().getColor(R.color.red));
                } else {
                    viewHolder.signState.setTextColor(context.getResources().getColor(R.color.grey_text));
                }

                // The method values decide the colour even when the column shows times.
                if (list.get(position).getUptype().equals("未签到")) {
                    viewHolder.signInType.setTextColor(context.getResources().getColor(R.color.red));
                } else {
                    viewHolder.signInType.setTextColor(context.getResources().getColor(R.color.grey_text));
                }

                if (list.get(position).getDowntype().equals("未签退")) {// 根据内容颜色变化
                    viewHolder.signOutType.setTextColor(context.getResources().getColor(R.color.red));
                } else {
                    viewHolder.signOutType.setTextColor(context.getResources().getColor(R.color.grey_text));
                }
            } catch (Exception e) {

            }
            return convertView;
        }

        public final class ViewHolder {
            public TextView date;
            public TextView signState;
            public TextView signInType;
            public TextView signOutType;
        }
    }

    /*长按事件弹窗*/
    public void dialogClickLong(String date) {
        // Sizes the window after show(), so the width change applies to the created window. For
        // example, a 1080 px wide screen gives a dialog 756 px wide.
        FindPassword dialog = new FindPassword(getActivity(), date);
        dialog.getWindow().setGravity(Gravity.CENTER);
        dialog.show();

        WindowManager.LayoutParams lp = dialog.getWindow().getAttributes();
        DisplayMetrics dm = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm); // 获取屏幕宽、高用
        lp.width = (int) (dm.widthPixels * 0.7); // 宽度为屏幕宽度的0.7
        dialog.getWindow().setAttributes(lp);
    }

    /**
     * Two-option menu for a long-pressed day: the staff member's log for that date, or all staff
     * attendance for that date. It shares staffId, staffName, list and currentPos with the
     * fragment.
     */
    class FindPassword extends AlertDialog implements View.OnClickListener {
        private String date;
        private TextView text1, text2;

        public FindPassword(Context context, String date) {
            super(context, R.style.Theme_dialog);
            this.date = date;
        }

        @Override
        protected void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            setContentView(R.layout.dialog_click_long);
            text1 = (TextView) findViewById(R.id.text1);
            text2 = (TextView) findViewById(R.id.text2);
            text1.setOnClickListener(this);
            text2.setOnClickListener(this);
            // The titles use the date passed in, the display form from getDate.
            text1.setText(date + "-" + staffName + "的日志");
            text2.setText(date + "-全部员工出勤状态");

            Drawable drawable = getResources().getDrawable(R.drawable.img_table);
            Drawable drawable1 = getResources().getDrawable(R.drawable.img_setting_user);

            // 调用setCompoundDrawables时，必须调用Drawable.setBounds()方法,否则图片不显示
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            drawable1.setBounds(0, 0, drawable1.getMinimumWidth(), drawable1.getMinimumHeight());
            text1.setCompoundDrawables(drawable, null, null, null); // 设置左侧的位置
            text2.setCompoundDrawables(drawable1, null, null, null); // 设置左侧的位置
            text1.setCompoundDrawablePadding(10);
            text2.setCompoundDrawablePadding(10);
        }

        @Override
        public void onClick(View v) {
            // Both options read the row at currentPos, which onItemLongClick set before the dialog
            // opened. Any tap on the dialog closes it afterwards.
            if (v == text1) {
                Intent intent = new Intent(getActivity(), Activity_Report_All_Title.class);
                intent.putExtra("userid", staffId);
                intent.putExtra("username", staffName);
                intent.putExtra("date", list.get(currentPos).getDate2());
                startActivity(intent);
            } else if (v == text2) {
                Intent intent = new Intent(getActivity(), Activity_Table_History_All.class);
                intent.putExtra("date", list.get(currentPos).getDate2());
                startActivity(intent);
            }
            dismiss();
        }
    }

    ////-----------------------------------------HandlerMessage------------------------------------//

    @Override
    public void handlerMessage(Message msg) {
        // Any reply ends the loading dialog and the refresh spinner, whatever its code.
        if (ispay) {
            DialogFactory.dialogDismiss(getContext(), dialog);
            swipeRefreshLayout.setRefreshing(false);
            switch (msg.what) {
                case 200:
                    // Only a good reply is cached, but listBackInfo still runs on the body so a
                    // "false" state is ignored there.
                    if (isStateOk(msg.obj.toString())) {
                        Utils.jsonToTxt(getContext(), msg.obj.toString(), "Fragment_TableMonth_Staff_One" + month + staffId);
                    }
                    listBackInfo(msg.obj.toString());
                    break;
                // 404 means the request failed, and only a toast is shown; the old list remains.
                case 404:
                    DialogFactory.showToast(getContext(), this.getResources().getString(R.string.internet_less));
                    break;
                default:
                    break;
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (handlerHolder != null) {
            // Drops pending messages and marks the fragment gone before the request is finished,
            // so nothing reaches destroyed views.
            handlerHolder.removeCallbacksAndMessages(null);
        }
        ispay = false;
        if (xhu != null) {
            xhu.httpFinish();
        }
    }
}
