/*
 * Shows one day's attendance records for the user's company in a pull-to-refresh list with three
 * switchable columns. getHistoryListHttp sends the company id and the date from the intent extras;
 * the HTTP helper reports back through the handler holder to handlerMessage, which hides the
 * loading dialog and spinner and passes a code-200 body to listBackInfo. listBackInfo parses the
 * JSON into a new list, builds a new adapter and resets the header labels. Tapping a header flips
 * its label and the matching adapter flag, which changes what that column shows. onDestroy clears
 * pending messages, blocks further handling and finishes the HTTP helper.
 */
package com.pelreren.pelreren.main.tongshi;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Message;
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
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lidroid.xutils.BitmapUtils;
import com.lidroid.xutils.http.RequestParams;
import com.pelreren.pelreren.BaseActivity;
import com.pelreren.pelreren.R;
import com.pelreren.pelreren.UserData;
import com.pelreren.pelreren.entity.Entity_User;
import com.pelreren.pelreren.utils.DialogFactory;
import com.pelreren.pelreren.utils.HandlerUtils;
import com.pelreren.pelreren.utils.Utils;
import com.pelreren.pelreren.utils.XutilsHttpUtil;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import org.json.JSONException;
import org.json.JSONObject;

public class Activity_Table_History_All extends BaseActivity implements View.OnClickListener,
        AdapterView.OnItemLongClickListener, AdapterView.OnItemClickListener, HandlerUtils.OnReceiveMessageListener {


    /***声明成员变量***/
    private ImageView back;
    /**
     * nodata is shown for an empty result; signState, signIn and signOut are column headers whose
     * current label is also the toggle state read in onClick.
     */
    private TextView nodata, titleName, signState, signIn, signOut;
    private ListView listView;

    private SwipeRefreshLayout swipeRefreshLayout;
    /**
     * Set only by a long press and read nowhere else in this class.
     */
    private int currentPos;
    /**
     * Read from the "date" extra as three dash-separated parts and sent as the "month" query
     * parameter.
     */
    private String date;

    private RequestParams params;

    /**
     * Replaced by a new Gson-built list on each successful parse, and each new adapter is given
     * that list.
     */
    private ArrayList<Entity_User> list = new ArrayList<>();
    private Adapter_Table_History_All adapter;

    private XutilsHttpUtil xhu = null;
    private HandlerUtils.HandlerHolder handlerHolder = null;
    /**
     * Cleared in onDestroy so that handler messages arriving after destruction are ignored.
     */
    private boolean ispay = true;

    @Override
    protected void setConvertView(Bundle bundle) {
        view = inflater.inflate(R.layout.activity_table_staffhistoryall, null);
    }

    @Override
    protected void findViewById() {
        back = (ImageView) findViewById(R.id.img_back);
        titleName = (TextView) findViewById(R.id.titleName);
        nodata = (TextView) findViewById(R.id.noData);
        listView = (ListView) findViewById(R.id.listView);
        signState = (TextView) findViewById(R.id.signState);
        signIn = (TextView) findViewById(R.id.signIn);
        signOut = (TextView) findViewById(R.id.signOut);
    }

    @Override
    protected void setListener() {
        back.setOnClickListener(this);
        listView.setOnItemLongClickListener(this);
        listView.setOnItemClickListener(this);
        signIn.setOnClickListener(this);
        signOut.setOnClickListener(this);
        signState.setOnClickListener(this);

        // The refresh setup attaches a scroll listener to listView, so listView must already be
        // found.
        swipeRefreshInit();
        receiveValue();
    }

    private void swipeRefreshInit() {
        swipeRefreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.swipeLayout);
        swipeRefreshLayout.setColorSchemeResources(R.color.common_blue);
        swipeRefreshLayout.setSize(SwipeRefreshLayout.DEFAULT);
        // true lets the spinner scale while it moves in, and 100 is the distance in pixels at
        // which it comes to rest.
        swipeRefreshLayout.setProgressViewEndTarget(true, 100);
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // A pull repeats the same request; handlerMessage stops the spinner when the
                // result arrives.
                getHistoryListHttp();
            }
        });
        // The Utils scroll listener is given the refresh layout so list scrolling and the pull
        // gesture work together.
        listView.setOnScrollListener(new Utils.SwpipeListViewOnScrollListener(swipeRefreshLayout));
    }

    private void receiveValue() {
        Bundle bundle = getIntent().getExtras();
        // Without extras, date stays null and the title is left unchanged.
        if (bundle == null) return;
        date = bundle.getString("date");

        // Parts 0, 1 and 2 are joined with the characters for year, month and day.
        titleName.setText(Utils.strToArray(date, "-")[0] + "年" + Utils.strToArray(date, "-")[1] +
                "月" + Utils.strToArray(date, "-")[2] + "日");
    }

    @Override
    protected void initDate() {
        // The holder is given this activity as its listener, so results from xhu are delivered to
        // handlerMessage.
        handlerHolder = new HandlerUtils.HandlerHolder(this);
        // The loading dialog is kept in the inherited dialog field, and handlerMessage dismisses
        // it on any response.
        dialog = DialogFactory.loadDialogTran(this, getString(R.string.isloading));
        xhu = new XutilsHttpUtil(this, handlerHolder);
        getHistoryListHttp();
    }

    private void getHistoryListHttp() {
        // A fresh RequestParams per call keeps repeated refreshes from adding duplicate companyid
        // and month parameters.
        params = new RequestParams();
        params.addQueryStringParameter("companyid", UserData.CompanyId(this));
        params.addQueryStringParameter("month", date);
        // Asks the sign API for the day's records (act=GetDayRecord), using the company id and
        // date added to params above.
        xhu.xutilsHttp("account=YOUR_ACCOUNT_ID&act=GetDayRecord&",
                "http://203.0.113.10:6013/tools/SignAPI.ashx?", params);
    }

    private void listBackInfo(String result) {
        try {
            JSONObject object = new JSONObject(result);
            // A "false" state returns at once, leaving the current list, adapter and headers as
            // they were and showing no toast.
            if (object.getString("state").equals("false")) return;
            Type type = new TypeToken<List<Entity_User>>() {
            }.getType();
            list.clear();
            // Gson builds a List type as an ArrayList, so the cast holds, and the old list object
            // is discarded.
            list = (ArrayList<Entity_User>) new Gson().fromJson(object.getString("data"), type);
            if (list.size() == 0) {
                nodata.setVisibility(View.VISIBLE);
            } else {
                nodata.setVisibility(View.GONE);
            }
            // A new adapter starts with all three toggle flags false, so the header labels below
            // are reset to their default values to match.
            adapter = new Adapter_Table_History_All(this, list);
            listView.setAdapter(adapter);
            signState.setText("出勤状态");
            signIn.setText("签到时间");
            signOut.setText("签退时间");
        } catch (JSONException e) {
            System.out.println(e.toString());
            if (adapter != null) {
                adapter.notifyDataSetChanged();
            }
            if (list.isEmpty()) {
                nodata.setVisibility(View.VISIBLE);
            }
            DialogFactory.showToast(this, getResources().getString(R.string.internet_less));
        }
    }

    /**************************操作事件类***************************/
    @Override
    public void onClick(View v) {
        // Each header label is the switch state. For example, the status header reading the
        // attendance-status label becomes the log label and sets the adapter's isState, so that
        // column shows the daily count.
        if (v == back) {
            finish();
        } else if (v == signState) {
            if (signState.getText().toString().equals("出勤状态")) {
                signState.setText("日志");
            } else {
                signState.setText("出勤状态");
            }
            // the adapter exists only after the list has loaded
            if (adapter != null) {
                adapter.getReport();
            }
        } else if (v == signIn) {
            // When signIn reads the sign-in time label, a tap changes it to the sign-in method
            // label and sets isSignInTime, so the column shows uptype instead of updatetime.
            if (signIn.getText().toString().equals("签到方式")) {
                signIn.setText("签到时间");
            } else {
                signIn.setText("签到方式");
            }
            if (adapter != null) {
                adapter.getSignInTime();
            }
        } else if (v == signOut) {
            // Works the same way for the sign-out column, switching between downdatetime and
            // downtype.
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
    public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
        currentPos = position;
        // Returning true consumes the long press, so onItemClick is not also called for it.
        return true;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {


    }



    /**
     * Shows the custom dialog centred and resizes it to 70% of the screen width; the window
     * attributes are read and set after show(). For example, a 1080-pixel-wide screen gives
     * (int)(1080 × 0.7) = 756 pixels.
     */
    public void dialogClickLong() {
        FindPassword find = new FindPassword(this);
        find.getWindow().setGravity(Gravity.CENTER);
        find.show();
        WindowManager.LayoutParams p = find.getWindow().getAttributes();//获取对话框当前的参数值
        DisplayMetrics metrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(metrics);
        p.width = (int) (metrics.widthPixels * 0.7);      //宽度设置为屏幕的0.7
        find.getWindow().setAttributes(p);     //设置生效
    }

    //自定义dialog
    class FindPassword extends AlertDialog implements View.OnClickListener {

        //声明成员变量
        private TextView text1, text2;

        public FindPassword(Context context) {
            // Applies the Theme_dialog style to the window.
            super(context, R.style.Theme_dialog);
        }

        @Override
        protected void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            this.setContentView(R.layout.dialog_click_long);
            text1 = (TextView) findViewById(R.id.text1);
            text2 = (TextView) findViewById(R.id.text2);

            text1.setOnClickListener(this);
            text2.setOnClickListener(this);

            // Both labels are fixed, and tapping either one only dismisses the dialog.
            text1.setText("打卡记录");
            text2.setText("本日全部");
        }

        @Override
        public void onClick(View view) {
            this.dismiss();
        }
    }


    /**************************侦听器*********************************/
    @Override
    public void handlerMessage(Message msg) {
        // After onDestroy has set the flag to false, late results do nothing, including the dialog
        // and spinner calls.
        if (!ispay) return;
        DialogFactory.dialogDismiss(this, dialog);
        // The spinner stops for every response code, success or error.
        swipeRefreshLayout.setRefreshing(false);
        // Codes other than 200 and 404 only close the dialog and stop the spinner.
        switch (msg.what) {
            case 200://成功信息
                listBackInfo(msg.obj.toString());
                break;
            case 404://错误信息
                DialogFactory.showToast(this, getResources().getString(R.string.internet_less));
                break;
        }
    }
    /*********************签到人员列表的适配器*************************/
    public class Adapter_Table_History_All extends BaseAdapter {
        /**
         * The list passed in by listBackInfo; getView reads every row from it.
         */
        private List<Entity_User> list;
        private Context context;
        private Random random;
        private BitmapUtils bitmap;
        /**
         * Each flag chooses between two fields for one column, starting false (status, sign-in
         * time, sign-out time) and flipped by the three toggle methods.
         */
        private Boolean isState = false;
        private Boolean isSignInTime = false;
        private Boolean isSignOutTime = false;

        public Adapter_Table_History_All(Context context, List<Entity_User> list) {
            this.list = list;
            this.context = context;
            this.random = new Random();
            this.bitmap = new BitmapUtils(context);
            this.bitmap.configDefaultLoadFailedImage(R.drawable.img_head);
            this.bitmap.configDefaultLoadingImage(R.drawable.img_head);
        }

        /**
         * Flips isState and redraws every visible row; the header label is changed separately by
         * onClick.
         */
        public void getReport() {
            if (isState) {
                isState = false;
            } else {
                isState = true;
            }
            notifyDataSetChanged();
        }

        /**
         * Flips isSignInTime and redraws every visible row so the sign-in column changes.
         */
        public void getSignInTime() {
            if (isSignInTime) {
                isSignInTime = false;
            } else {
                isSignInTime = true;
            }
            notifyDataSetChanged();
        }

        /**
         * Flips isSignOutTime and redraws every visible row so the sign-out column changes.
         */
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
            // New rows are inflated once and keep their child views in a tagged ViewHolder;
            // recycled rows reuse it.
            if (convertView == null) {
                convertView = LayoutInflater.from(context).inflate(R.layout.adapter_staffhistoryall, null);
                viewHolder = new ViewHolder();
                viewHolder.name = (TextView) convertView.findViewById(R.id.name);
                viewHolder.signState = (TextView) convertView.findViewById(R.id.signState);
                viewHolder.signInType = (TextView) convertView.findViewById(R.id.signInType);
                viewHolder.signOutType = (TextView) convertView.findViewById(R.id.signOutType);
                viewHolder.headText = (TextView) convertView.findViewById(R.id.headText);
                viewHolder.head = (ImageView) convertView.findViewById(R.id.head);
                convertView.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) convertView.getTag();
            }
            // A photo is loaded only when headimg is non-empty and contains "id="; otherwise the
            // first character of the username is shown as a text avatar.
            if (!Utils.isEmpty(list.get(position).getHeadimg()) && list.get(position).getHeadimg().contains("id=")) {
                viewHolder.head.setVisibility(View.VISIBLE);
                viewHolder.headText.setVisibility(View.GONE);
                bitmap.display(viewHolder.head, list.get(position).getHeadimg());
            } else {
                viewHolder.head.setVisibility(View.GONE);
                viewHolder.headText.setVisibility(View.VISIBLE);
                if (!Utils.isEmpty(list.get(position).getUsername())) {
                    // For example, a username starting with "A" shows "A"; an empty name clears
                    // the text so a recycled row shows no old initial.
                    viewHolder.headText.setText(list.get(position).getUsername().subSequence(0, 1));
                } else {
                    viewHolder.headText.setText("");
                }
            }
            viewHolder.name.setText(list.get(position).getUsername());
            if (isState) {
                viewHolder.signState.setText(Utils.dropNull(list.get(position).getDailycount()));
            } else {
                viewHolder.signState.setText(list.get(position).getState());
            }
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


            // Colours are set on every bind because recycled rows keep the previous row's colour.
            // Late, early-leave and absent states are red, and all other states are grey.
            if (list.get(position).getState().equals("迟到") || list.get(position).getState().equals("早退")
                    || list.get(position).getState().equals("旷工")) {
                viewHolder.signState.setTextColor(context.getResources().getColor(R.color.red));
            } else {
                viewHolder.signState.setTextColor(context.getResources().getColor(R.color.grey_text));
            }


            // The colour depends on uptype even while the column shows the sign-in time.
            if (list.get(position).getUptype().equals("未签到")) {
                viewHolder.signInType.setTextColor(context.getResources().getColor(R.color.red));
            } else {
                viewHolder.signInType.setTextColor(context.getResources().getColor(R.color.grey_text));
            }

            // Turns the sign-out column red when downtype marks the person as not signed out,
            // whichever field that column is showing.
            if (list.get(position).getDowntype().equals("未签退")) {
                viewHolder.signOutType.setTextColor(context.getResources().getColor(R.color.red));
            } else {
                viewHolder.signOutType.setTextColor(context.getResources().getColor(R.color.grey_text));
            }

            return convertView;
        }

        /**
         * Holds one row's views so recycled rows skip the findViewById lookups.
         */
        private class ViewHolder {
            private TextView name, signState, signInType,
                    signOutType, headText;
            private ImageView head;
        }


    }


    /***************************生命周期**********************************/

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Clears pending messages queued on the holder so they are not delivered after
        // destruction.
        if (handlerHolder != null) {
            handlerHolder.removeCallbacksAndMessages(null);
        }
        // Covers results that arrive later, which the removal above cannot catch.
        ispay = false;
        if (xhu != null) {
            xhu.httpFinish();
        }
    }


}
