/*
 * Shows a pull-to-refresh list of users fetched from a remote API, filtered by company, search
 * keyword and department, post and level ids. Every request goes through an XutilsHttpUtil bound
 * to handlerHolder, and every reply comes back through handlerMessage keyed by msg.what: 200 loads
 * the list, 202 confirms a reset, 203 reloads after an edit, and 404 reports a network failure. A
 * tap opens a detail screen for the row. A long press opens a small dialog that either edits the
 * user, reloading afterwards, or sends a reset request that removes the row on success. The fields
 * list, adapter and currentPos are shared by the click handlers and the reply handlers.
 */
package com.pelreren.pelreren.main.user.admin;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lidroid.xutils.http.RequestParams;
import com.pelreren.pelreren.BaseActivity;
import com.pelreren.pelreren.R;
import com.pelreren.pelreren.UserData;
import com.pelreren.pelreren.adapter.Adapter_User;
import com.pelreren.pelreren.entity.Entity_User;
import com.pelreren.pelreren.utils.DialogFactory;
import com.pelreren.pelreren.utils.HandlerUtils;
import com.pelreren.pelreren.utils.PullRefreshAndLoadMoreListView;
import com.pelreren.pelreren.utils.Utils;
import com.pelreren.pelreren.utils.XutilsHttpUtil;
import com.pelreren.pelreren.work.xiaoshouneiqin.Activity_Client_SalesMan;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 *类的定义:系统管理--全职业务员
 */
public class Activity_User_InJob_SalesManQZ extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener, AdapterView.OnItemLongClickListener, SwipeRefreshLayout.OnRefreshListener, HandlerUtils.OnReceiveMessageListener {
    private ImageView back, editDel, imgAdd, imgSearch;
    private PullRefreshAndLoadMoreListView listView;
    private TextView nodata, search, titleName;
    private EditText searchEdit;
    private LinearLayout searchLayout;
    private Adapter_User adapter;
    private XutilsHttpUtil xhu = null;
    private RequestParams params;
    private SwipeRefreshLayout swipeRefreshLayout;
    /**
     * These filters stay empty in this class, so each list request sends departid, postid and
     * levelid as empty values.
     */
    private String departId = "", postId = "", levelId = "", type;
    /**
     * Replaced wholesale by each list reply; row indexes in currentPos refer to this list.
     */
    private ArrayList<Entity_User> list = new ArrayList<>();
    private HandlerUtils.HandlerHolder handlerHolder = null;
    /**
     * Index into list, set by a tap or long press and read later by the dialog actions and by the
     * reset reply, so it must not change between the long press and the reset response.
     */
    private int currentPos;
    /**
     * Cleared in onDestroy; handlerMessage drops any reply that arrives after that, so it does not
     * touch views of a destroyed activity.
     */
    private boolean ispay = true;


    @Override
    protected void setConvertView(Bundle bundle) {
        view = inflater.inflate(R.layout.activity_salesman_list, null);
    }

    @Override
    protected void findViewById() {
        back = (ImageView) view.findViewById(R.id.img_back);
        listView = (PullRefreshAndLoadMoreListView) view.findViewById(R.id.listView);
        nodata = (TextView) view.findViewById(R.id.noData);
        search = (TextView) view.findViewById(R.id.search);
        imgAdd = (ImageView) findViewById(R.id.img_add);
        imgSearch = (ImageView) findViewById(R.id.imgSearch);
        searchLayout = (LinearLayout) view.findViewById(R.id.searchLayout);
        editDel = (ImageView) view.findViewById(R.id.searchDel);
        searchEdit = (EditText) view.findViewById(R.id.searchEdit);
        titleName = (TextView) view.findViewById(R.id.titleName);
        // The add button is hidden on this screen, though it still gets a click listener.
        imgAdd.setVisibility(View.GONE);
        titleName.setText("全职业务员");
    }

    @Override
    protected void setListener() {
        imgAdd.setOnClickListener(this);
        imgSearch.setOnClickListener(this);
        editDel.setOnClickListener(this);
        back.setOnClickListener(this);
        search.setOnClickListener(this);
        listView.setOnItemClickListener(this);
        listView.setOnItemLongClickListener(this);
        // Load-more is disabled, so the whole filtered list arrives in one request and
        // pull-to-refresh is the only reload path besides search.
        listView.setOnCanLoadMore(false);
        swipeRefreshInit();
    }

    private void swipeRefreshInit() {
        swipeRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.swipeLayout);
        swipeRefreshLayout.setColorSchemeResources(R.color.common_blue);
        swipeRefreshLayout.setSize(SwipeRefreshLayout.DEFAULT);
        swipeRefreshLayout.setProgressViewEndTarget(true, 100);
        // Posted so the spinner is shown once the layout is attached. The matching first request
        // is started from initDate, and handlerMessage turns the spinner off.
        swipeRefreshLayout.post(new Runnable() {
            @Override
            public void run() {
                swipeRefreshLayout.setRefreshing(true);
            }
        });

        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                getPeopleListHttp();
            }
        });


        listView.setOnScrollListener(new Utils.SwpipeListViewOnScrollListener(swipeRefreshLayout));


    }


    @Override
    protected void initDate() {
        // Must exist before any request, because each XutilsHttpUtil is built with it to deliver
        // replies.
        handlerHolder = new HandlerUtils.HandlerHolder(this);
        getPeopleListHttp();
    }


    /**
     * Builds a fresh XutilsHttpUtil and parameter set on each call. The keyword is read from
     * searchEdit at call time, so an empty box returns the unfiltered list. The reply arrives as
     * code 200.
     */
    private void getPeopleListHttp() {
        xhu = new XutilsHttpUtil(this, handlerHolder);
        params = new RequestParams();
        params.addQueryStringParameter("type", "12");
        params.addQueryStringParameter("companyid", UserData.CompanyId(this));
        params.addQueryStringParameter("kw", searchEdit.getText().toString());
        params.addQueryStringParameter("departid", departId);
        params.addQueryStringParameter("postid", postId);
        params.addQueryStringParameter("levelid", levelId);
        xhu.xutilsHttp("account=APP_ACCOUNT&act=GetUser&", "http://203.0.113.10:6013/tools/SignAPI.ashx?", params);
    }

    /**
     * On state "false", shows the server message and keeps the old list. Otherwise it parses
     * "data" into a new list, toggles the empty label and installs a new adapter rather than
     * updating the old one. A JSONException is only printed, so a malformed reply leaves the
     * screen unchanged.
     */
    private void httpBackInfo(String msg) {
        try {
            JSONObject json = new JSONObject(msg);
            if (json.getString("state").equals("false")) {
                DialogFactory.showToast(this, json.getString("msg"));
                return;
            }
            Type type = new TypeToken<List<Entity_User>>() {
            }.getType();
            // Gson builds an ArrayList for a List type by default, which makes the cast hold.
            list = (ArrayList<Entity_User>) new Gson().fromJson(json.getString("data"), type);
            if (list.size() == 0) {
                nodata.setVisibility(View.VISIBLE);
            } else {
                nodata.setVisibility(View.GONE);
            }
            adapter = new Adapter_User(Activity_User_InJob_SalesManQZ.this, list, 1);
            listView.setAdapter(adapter);
            listView.onRefreshComplete();
        } catch (JSONException e) {
            System.out.println(e.toString());
        }
    }

    /**
     * Same request as getPeopleListHttp but sent through xutilsHttp_3, whose reply is routed to
     * httpBackInfo2 under code 203.
     */
    private void getPeopleListHttp2() {
        xhu = new XutilsHttpUtil(this, handlerHolder);
        params = new RequestParams();
        params.addQueryStringParameter("type", "12");
        params.addQueryStringParameter("companyid", UserData.CompanyId(this));
        params.addQueryStringParameter("kw", searchEdit.getText().toString());
        params.addQueryStringParameter("departid", departId);
        params.addQueryStringParameter("postid", postId);
        params.addQueryStringParameter("levelid", levelId);
        xhu.xutilsHttp_3("account=APP_ACCOUNT&act=GetUser&", "http://203.0.113.10:6013/tools/SignAPI.ashx?", params);
    }

    /**
     * Same handling as httpBackInfo, for the reload that follows an edit.
     */
    private void httpBackInfo2(String msg) {
        try {
            JSONObject json = new JSONObject(msg);
            if (json.getString("state").equals("false")) {
                DialogFactory.showToast(this, json.getString("msg"));
                return;
            }
            Type type = new TypeToken<List<Entity_User>>() {
            }.getType();
            list = (ArrayList<Entity_User>) new Gson().fromJson(json.getString("data"), type);
            if (list.size() == 0) {
                nodata.setVisibility(View.VISIBLE);
            } else {
                nodata.setVisibility(View.GONE);
            }
            adapter = new Adapter_User(Activity_User_InJob_SalesManQZ.this, list, 1);
            listView.setAdapter(adapter);
            listView.onRefreshComplete();
        } catch (JSONException e) {
            System.out.println(e.toString());
        }
    }


    @Override
    public void onRefresh() {
        getPeopleListHttp();

    }

    @Override
    public void onClick(View v) {
        if (v == back) {
            finish();
        } else if (v == imgSearch) {//搜索
            if (searchLayout.getVisibility() == View.VISIBLE) {
                searchLayout.setVisibility(View.GONE);
                searchEdit.setText("");
                Utils.hideInput(this, v);
                dialog = DialogFactory.loadDialogBlack(this, getString(R.string.isloading));
                getPeopleListHttp();
            } else {
                Utils.toggleInput(this);
                searchLayout.setVisibility(View.VISIBLE);
                searchEdit.requestFocus();
            }
        } else if (v == editDel) {
            searchEdit.setText("");
        } else if (v == search) {
            dialog = DialogFactory.loadDialogBlack(this, getString(R.string.isloading));
            getPeopleListHttp();
        }
    }


    /**
     * Reuses the xhu created by the last list request, so a list request must already have run.
     * The reply arrives as code 202.
     */
    private void confirmUserHttp(String id)//取消全职业务员
    {
        dialog = DialogFactory.loadDialogBlack(this, "正在取消...");
        params = new RequestParams();
        params.addQueryStringParameter("companyid", UserData.CompanyId(this));
        params.addQueryStringParameter("userids", id);
        params.addQueryStringParameter("type", "8");
        xhu.xutilsHttp_2("account=APP_ACCOUNT&act=ResetUser&", "http://203.0.113.10:6013/tools/SignAPI.ashx?", params);
    }

    /**
     * Shows the server message whether or not it succeeded. Only on success does it drop the row
     * at currentPos and refresh the existing adapter in place.
     */
    private void confirmBackInfo(String msg)//取消全职业务员
    {
        try {
            JSONObject json = new JSONObject(msg);
            String success = json.getString("state");
            DialogFactory.showToast(this, json.getString("msg"));

            if (success.equals("false")) {
                return;
            }


            list.remove(currentPos);
            adapter.notifyDataSetChanged();

        } catch (JSONException e) {
            System.out.println(e.toString());
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
                            long id) {
        // The list view position is one ahead of the data index, so position 1 maps to list index
        // 0.
        currentPos = position - 1;
        Intent intent = new Intent(this, Activity_Client_SalesMan.class);
        intent.putExtra("src", "Activity_User_InJob_SalesManQZ");
        intent.putExtra("data", list.get(currentPos));
        startActivity(intent);
    }

    @Override
    public boolean onItemLongClick(AdapterView<?> parent, View view,
                                   int position, long id) {
        currentPos = position - 1;
        // Returning true consumes the long press, so a tap is not also delivered.
        dialog();
        return true;
    }

    /**
     * Attributes are changed after show() and then reapplied, giving a dialog 75% of the screen
     * width; for example, a 1080-pixel-wide display gives 810 pixels.
     */
    public void dialog() {
        FindPassword findPassword = new FindPassword(this);
        findPassword.getWindow().setGravity(Gravity.CENTER);
        findPassword.show();
        WindowManager.LayoutParams lp = findPassword.getWindow().getAttributes();
        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        lp.width = (int) (0.75 * dm.widthPixels);
        findPassword.getWindow().setAttributes(lp);
    }

    /**
     * Two-action dialog for the row at currentPos. text1 edits the user, text2 sends the reset
     * request, and either click closes the dialog.
     */
    class FindPassword extends AlertDialog implements View.OnClickListener {

        private TextView text1, text2;

        public FindPassword(Context context) {
            super(context, R.style.Theme_dialog);
        }

        @Override
        protected void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            setContentView(R.layout.dialog_photo);
            text1 = (TextView) findViewById(R.id.text1);
            text2 = (TextView) findViewById(R.id.text2);
            text1.setOnClickListener(this);
            text2.setOnClickListener(this);
            text1.setText("编辑资料");
            text2.setText("取消全职业务员");
        }

        @Override
        public void onClick(View v) {
            if (v == text1) {
                Intent intent = new Intent(Activity_User_InJob_SalesManQZ.this, Activity_User_Data.class);
                intent.putExtra("isywy", "true");
                intent.putExtra("id", list.get(currentPos).getId());
                intent.putExtra("name", list.get(currentPos).getUsername());
                // Request code 0 is matched in onActivityResult, which reloads the list when the
                // edit screen returns data.
                startActivityForResult(intent, 0);
            }
            if (v == text2) {
                confirmUserHttp(list.get(currentPos).getId());
            }
            dismiss();
        }
    }

    //网络回调
    @Override
    public void handlerMessage(Message msg) {
        // Late replies after destruction are ignored here.
        if (ispay == false) {
            return;
        }
        // Every reply, success or failure, first dismisses the loading dialog and stops the
        // spinner before dispatching on the code.
        DialogFactory.dialogDismiss(this, dialog);
        swipeRefreshLayout.setRefreshing(false);
        switch (msg.what) {
            case 200:
                httpBackInfo(msg.obj.toString());
                break;
            case 202:
                confirmBackInfo(msg.obj.toString());
                break;
            case 203:
                httpBackInfo2(msg.obj.toString());
                break;
            case 404:
                // On network failure the current list is kept, and the empty label is only shown
                // when nothing has loaded yet.
                listView.onRefreshComplete();
                if (list.size() == 0) {
                    nodata.setVisibility(View.VISIBLE);
                }
                DialogFactory.showToast(this,
                        getResources().getString(R.string.internet_less));
                break;
        }

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        //0 刷新
        if (data != null && requestCode == 0) {
            getPeopleListHttp2();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (handlerHolder != null) {
            // Drops queued replies so no callback runs after the activity is gone, then stops the
            // in-flight HTTP work through httpFinish.
            handlerHolder.removeCallbacksAndMessages(null);
        }
        ispay = false;
        if (xhu != null) {
            xhu.httpFinish();
        }
    }
}
