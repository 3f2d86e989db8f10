/*
 * Shows the signed-in user's own expense claims in three tabs, each a Fragment_User_Expense_FromMy
 * whose "src" argument is "1", "2" or "3", switched by text1 to text3. Typing in the search box
 * schedules handler message 20, delayed by 400 ms, which sends the keyword to whichever tab is
 * current at that moment. The add button posts a request for expense types, stores the returned
 * types and a sync time through GreenDAO, and then shows a Dialog_List whose entries start other
 * activities. The sync time is read on a background thread in initDate into geenDao_fytime and
 * fyupdatetime, and the request sends that time back as "updatetime". HTTP failures and keyword
 * searches both reach handlerMessage through handlerHolder.
 */
package com.pelreren.pelreren.main.user;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.support.v4.util.ArrayMap;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.pelreren.pelreren.BaseFragmentActivity;
import com.pelreren.pelreren.DataOrderAll_DataBase;
import com.pelreren.pelreren.FragmentTabAdapter;
import com.pelreren.pelreren.R;
import com.pelreren.pelreren.UserData;
import com.pelreren.pelreren.entity.Entity_Sign;
import com.pelreren.pelreren.entity.Entity_User;
import com.pelreren.pelreren.entity.geendaobean.GeenDao_FeiYong;
import com.pelreren.pelreren.entity.geendaobean.GeenDao_Time;
import com.pelreren.pelreren.utils.DialogFactory;
import com.pelreren.pelreren.utils.Dialog_List;
import com.pelreren.pelreren.utils.GeenDao_Help.GeenDao_FeiYongUtils;
import com.pelreren.pelreren.utils.GeenDao_Help.GeenDao_TimeUtils;
import com.pelreren.pelreren.utils.HandlerUtils;
import com.pelreren.pelreren.utils.OKHttpUtils;
import com.pelreren.pelreren.utils.Utils;
import com.pelreren.pelreren.work.Fragment_Search;
import com.pelreren.pelreren.work.chuna.Activity_Table_Cashier_DaiFu;

import java.io.IOException;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements HandlerUtils.OnReceiveMessageListener so that handlerHolder, built with this
 * activity, hands messages 20 and 404 to handlerMessage.
 */
public class Activity_User_Expense_FromMy extends BaseFragmentActivity implements View.OnClickListener, HandlerUtils.OnReceiveMessageListener{
    private ImageView back, img_add,img_search;
    private LinearLayout searchLayout;
    private EditText searchEdit;
    private TextView titleName;
    /**
     * Filled by changeFragment, and its order is the tab index used in onClick: 0 for text1, 1 for
     * text2, 2 for text3.
     */
    private ArrayList<Fragment> fragmentList = new ArrayList<>();
    private FragmentTabAdapter fragmentAdapter;
    /**
     * Rebuilt from moreArray on every successful expense-type response and then passed to
     * dialog_list.
     */
    private ArrayList<Entity_Sign> listselect = new ArrayList<>();
    private Entity_Sign entity_sign = null;
    private HandlerUtils.HandlerHolder handlerHolder = null;
    private Dialog_List dialog_list = null;
    private ArrayList<Entity_Sign> listSelect = new ArrayList<>();
    /**
     * The order here is the order of the dialog entries, and itemClick matches these exact
     * strings, so an entry renamed here must also be renamed in the equals checks.
     */
    private String[] moreArray={"申请报销","申请小金库支出","申请借支","收款日志"};
    private ArrayList<GeenDao_FeiYong> list2 = new ArrayList<>();
    /**
     * Sync-time record whose id is the R.string.feiyong value. It is loaded in initDate and then
     * updated and saved in getMyTypeBackInfo.
     */
    private GeenDao_Time geenDao_fytime;
    /**
     * Becomes the stored time_update, or "0" when there is no record, no time_out_duominuo or no
     * time_update. It is sent as the "updatetime" request parameter.
     */
    private String fyupdatetime = "";
    /**
     * Last keyword that was scheduled. afterTextChanged compares against it so that text which has
     * not really changed schedules nothing, and handlerMessage reads it when the delayed message
     * fires.
     */
    private String kwStr = "";
    private ExecutorService executorService = null;
    private GeenDao_TimeUtils geenDao_timeUtils = null;
    private DataOrderAll_DataBase dataOrderAll_dataBase = null;
    private TextView text1, text2, text3;
    private Fragment_Search fragment_search;

    @Override
    protected void setConvertView(Bundle savedInstanceState) {
        // Fills the base class's view field, which Fragment_Search is later built on.
        view = inflater.inflate(R.layout.activity_caiwushenhe, null);
    }

    @Override
    protected void findViewById() {
        back = (ImageView) findViewById(R.id.img_back);
        img_add = (ImageView) findViewById(R.id.img_add);
        img_search = (ImageView) findViewById(R.id.imgSearch);

        titleName = (TextView) findViewById(R.id.titleName);

        searchLayout = (LinearLayout) findViewById(R.id.searchLayout);
        searchEdit = (EditText) findViewById(R.id.searchEdit);

        text1 = (TextView) findViewById(R.id.text1);
        text2 = (TextView) findViewById(R.id.text2);
        text3 = (TextView) findViewById(R.id.text3);

        img_search.setVisibility(View.VISIBLE);
        img_add.setVisibility(View.VISIBLE);
        titleName.setText("我的报销");
        text1.setText("待审核");
        text2.setText("待批准");
        text3.setText("全部");
    }

    @Override
    protected void setListener() {
        text1.setOnClickListener(this);
        text2.setOnClickListener(this);
        text3.setOnClickListener(this);
        back.setOnClickListener(this);
        img_add.setOnClickListener(this);
        img_search.setOnClickListener(this);

        //搜索框加监听
        fragment_search = new Fragment_Search(view, this);
        // The cast holds because every entry in fragmentList is a Fragment_User_Expense_FromMy.
        fragment_search.SetOnSearchListener(new Fragment_Search.OnSearchListener() {
            @Override
            public void getKW(String kw) {
                Fragment_User_Expense_FromMy fragment_user_expense_fromMy = (Fragment_User_Expense_FromMy) fragmentAdapter.getCurrentFragment();
                fragment_user_expense_fromMy.getSearchKW(kw);
            }
        });

        dialog_list = new Dialog_List(this);
        // Entries are matched by their display name. The two Add entries open the same activity
        // and differ only in the "src" extra, "1" or "2". All results come back with request code
        // 0 and are forwarded by onActivityResult.
        dialog_list.setDialogSortListListener(new Dialog_List.DialogSortListListener() {
            @Override
            public void itemClick(String clickType, String name) {
                if (name.equals("申请报销")) {
                    Intent intent = new Intent(Activity_User_Expense_FromMy.this, Activity_User_Expense_Add.class);
                    intent.putExtra("src", "1");
                    startActivityForResult(intent, 0);
                } else if (name.equals("申请借支")) {
                    Intent intent = new Intent(Activity_User_Expense_FromMy.this, Activity_User_MyJieKuan.class);
                    intent.putExtra("src","jiezhi");
                    startActivityForResult(intent,0);
                } else if (name.equals("申请小金库支出")) {
                    Intent intent = new Intent(Activity_User_Expense_FromMy.this, Activity_User_Expense_Add.class);
                    intent.putExtra("src", "2");
                    startActivityForResult(intent, 0);
                } else if (name.equals("收款日志")) {
                    // The 收款日志 entry builds an Entity_User from the stored user data, with isywy
                    // set to "1" for a salesman and "0" otherwise. It is started without expecting
                    // a result.
                    Entity_User entity_user = new Entity_User();
                    entity_user.setUserid(UserData.UserId(Activity_User_Expense_FromMy.this));
                    entity_user.setUsername(UserData.UserName(Activity_User_Expense_FromMy.this));
                    entity_user.setMobile(UserData.UserAccount(Activity_User_Expense_FromMy.this));
                    if (UserData.UserIsSaleMan(Activity_User_Expense_FromMy.this))
                        entity_user.setIsywy("1");
                    else
                        entity_user.setIsywy("0");
                    Intent it = new Intent();
                    it.setClass(Activity_User_Expense_FromMy.this, Activity_Table_Cashier_DaiFu.class);
                    it.putExtra("src", "my");
                    it.putExtra("ftype", "my");
                    it.putExtra("data", entity_user);
                    startActivity(it);
                }
            }
        });

        searchEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Any change of the text (typed, deleted or emptied) schedules a search.
                if (!kwStr.equals(searchEdit.getText().toString())) {
                    // Debounces input: any pending message 20 is dropped before a new one is
                    // queued. For example, typing "A1" and then "A12" within 400 ms fires only
                    // once, and because kwStr is updated right away, that one search uses "A12".
                    if (handlerHolder.hasMessages(20)) {
                        handlerHolder.removeMessages(20);
                    }
                    Message msg = handlerHolder.obtainMessage();
                    msg.what = 20;
                    handlerHolder.sendMessageDelayed(msg, 400);
                    kwStr = searchEdit.getText().toString();
                }
            }
        });
    }

    /**
     * Resets all three tabs to the unselected look and then highlights t. onClick calls it before
     * switching the fragment.
     */
    public void changeBackground(TextView t) {
        text1.setBackgroundResource(R.drawable.viewpaper_title_bj_no_select);
        text1.setTextColor(ContextCompat.getColor(this, R.color.grey_text));
        text2.setBackgroundResource(R.drawable.viewpaper_title_bj_no_select);
        text2.setTextColor(ContextCompat.getColor(this, R.color.grey_text));
        text3.setBackgroundResource(R.drawable.viewpaper_title_bj_no_select);
        text3.setTextColor(ContextCompat.getColor(this, R.color.grey_text));
        t.setBackgroundResource(R.drawable.viewpaper_title_bg_has_select);
        t.setTextColor(ContextCompat.getColor(this, R.color.common_blue));
    }

    @Override
    protected void initDate() {
        // afterTextChanged and the HTTP failure callback both post to this holder, so it has to
        // exist before the user can type or tap add.
        handlerHolder = new HandlerUtils.HandlerHolder(this);
        executorService = Executors.newCachedThreadPool();
        geenDao_timeUtils = new GeenDao_TimeUtils(this);
        dataOrderAll_dataBase = DataOrderAll_DataBase.getInstance(this);

        // The stored sync time is read off the main thread. fyupdatetime becomes "0" when the
        // record is missing or has an empty time_out_duominuo, and otherwise becomes time_update,
        // or "0" when that is empty.
        executorService.execute(new Runnable() {
            @Override
            public void run() {
                geenDao_fytime = geenDao_timeUtils.queryMeiziById(Long.parseLong(getResources().getString(R.string.feiyong)));
                if (geenDao_fytime != null && !Utils.isEmpty(geenDao_fytime.getTime_out_duominuo())) {
                    if (!Utils.isEmpty(geenDao_fytime.getTime_update())) {
                        fyupdatetime = geenDao_fytime.getTime_update();
                    } else {
                        fyupdatetime = "0";
                    }
                } else {
                    fyupdatetime = "0";
                }
            }
        });

        // The three fragments are added before the adapter is built, so the adapter receives a
        // full list.
        changeFragment();

        fragmentAdapter = new FragmentTabAdapter(getSupportFragmentManager(), fragmentList, R.id.tab_content, 0);
    }

    /**
     * Appends three fragments on each call, so a second call would leave six entries; initDate is
     * the only caller here.
     */
    public void changeFragment() {
        Bundle bundle1 = new Bundle();
        Fragment_User_Expense_FromMy fragment1 = new Fragment_User_Expense_FromMy();
        bundle1.putString("src","1");
        fragment1.setArguments(bundle1);
        fragmentList.add(fragment1);

        Bundle bundle2 = new Bundle();
        Fragment_User_Expense_FromMy fragment2 = new Fragment_User_Expense_FromMy();
        bundle2.putString("src","2");
        fragment2.setArguments(bundle2);
        fragmentList.add(fragment2);

        Bundle bundle3 = new Bundle();
        Fragment_User_Expense_FromMy fragment3 = new Fragment_User_Expense_FromMy();
        bundle3.putString("src","3");
        fragment3.setArguments(bundle3);
        fragmentList.add(fragment3);
    }

    @Override
    public void onClick(View v) {
        if (v == back) {
            finish();
        } else if (v == img_add) {
            // A loading dialog is shown before the request. The success, "false" state, JSON error
            // and 404 paths each dismiss it.
            dialog = DialogFactory.loadDialogBlack(this, this.getResources().getString(R.string.isloading));
            getMyTypeHttp();
        } else if (v == img_search) {
            // The search icon toggles the bar. Closing it also clears the text and resets the
            // current tab's keyword.
            if(searchLayout.getVisibility() == View.VISIBLE){
                searchLayout.setVisibility(View.GONE);
                // kwStr is cleared first so afterTextChanged schedules no search; the current
                // tab's keyword is reset directly below.
                kwStr = "";
                searchEdit.setText("");
                Fragment_User_Expense_FromMy fragment_user_expense_fromMy = (Fragment_User_Expense_FromMy) fragmentAdapter.getCurrentFragment();
                fragment_user_expense_fromMy.getSearchKW("");
            }else{
                searchEdit.setHint("请输入单号");
                searchLayout.setVisibility(View.VISIBLE);
            }
        } else if (v == text1) {
            changeBackground(text1);
            // Indices 0 to 2 match the order in which changeFragment filled fragmentList.
            fragmentAdapter.getFragment(0);
        } else if (v == text2) {
            changeBackground(text2);
            fragmentAdapter.getFragment(1);
        } else if (v == text3) {
            changeBackground(text3);
            fragmentAdapter.getFragment(2);
        }
    }

    private void getMyTypeHttp() {
        // The user and company ids and the last sync time identify which expense types to fetch.
        // The other values are sent as fixed constants.
        ArrayMap<String, String> comparam = new ArrayMap<>();
        comparam.put("type", "100");
        comparam.put("fcount", "1000");
        comparam.put("maxid", "1");
        comparam.put("ischeck", "1");
        comparam.put("touserid", UserData.UserId(this));
        comparam.put("comid", UserData.CompanyId(this));
        comparam.put("updatetime", fyupdatetime);
        OKHttpUtils.doPostRequest(this, "account=PINDAN_MOBILE_CLIENT&act=GetCacheInfo_Expensetype&",
                comparam, new Callback() {
                    @Override
                    public void onFailure(Call call, IOException e) {
                        // OkHttp calls this on a background thread, so message 404 moves the
                        // dialog dismissal and the toast onto the handler.
                        Message msg = handlerHolder.obtainMessage();
                        msg.what = 404;
                        handlerHolder.sendMessage(msg);
                    }

                    @Override
                    public void onResponse(Call call, Response response) throws IOException {
                        // Also runs on an OkHttp thread, which is why getMyTypeBackInfo does its
                        // database work directly and wraps its UI work in runOnUiThread.
                        String str = response.body().string();
                        getMyTypeBackInfo(str);
                    }
                });
    }

    private void getMyTypeBackInfo(String str) {
        try {
            JSONObject jsonObject = new JSONObject(str);
            String reState = jsonObject.getString("state");
            // A "false" state only dismisses the dialog and toasts the server's "msg". The menu is
            // not shown.
            if (reState.equals("false")) {
                String msg = jsonObject.getString("msg");
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        DialogFactory.dialogDismiss(Activity_User_Expense_FromMy.this, dialog);
                        DialogFactory.showToast(Activity_User_Expense_FromMy.this, msg);
                    }
                });
            } else {
                JSONObject jsonObject1 = jsonObject.getJSONObject("data");
                // These two counts choose the branch below, and "detail" carries the expense
                // types, which are stored locally when the list is non-empty.
                int count = jsonObject1.getInt("count");
                int countDomnio = jsonObject1.getInt("count_domino");
                Type type = new TypeToken<List<GeenDao_FeiYong>>() {
                }.getType();
                Gson gson = new Gson();
                list2 = gson.fromJson(jsonObject1.getString("detail"), type);
                if (list2.size() != 0) {
                    GeenDao_FeiYongUtils geenDao_feiYongUtils = new GeenDao_FeiYongUtils(this);
                    geenDao_feiYongUtils.insertMultMeizi(list2);
                }

                // The commas on both sides make the test match whole ids. For user 12, "3,12"
                // becomes ",3,12," and matches, while "112,5" becomes ",112,5," and does not.
                String userKey = "," + UserData.UserId(this) + ",";

                Boolean isOpen = false;
                // When count exceeds count_domino, isOpen comes only from the downloaded list:
                // some type "2" entry must list this user. Otherwise, for example count 50 and
                // count_domino 50, isOpen comes from the local database and the sync record is
                // refreshed.
                if (count > countDomnio) {
                    for (int i = 0; i < list2.size(); i++) {
                        String wrappedIds = "," + list2.get(i).getTouserids() + ",";
                        if (list2.get(i).getType().equals("2") && wrappedIds.contains(userKey))
                            isOpen = true;
                    }
                } else {
                    GeenDao_FeiYongUtils geenDao_feiYongUtils = new GeenDao_FeiYongUtils(this);
                    isOpen = geenDao_feiYongUtils.findALLByUserIdsType(UserData.UserId(this));

                    // With no stored record, a new one is created with the feiyong id and the
                    // company id before it is saved.
                    if (geenDao_fytime == null) {
                        geenDao_fytime = new GeenDao_Time();
                        geenDao_fytime.setId(getResources().getString(R.string.feiyong));
                        geenDao_fytime.setComid(UserData.CompanyId(this));
                    }
                    geenDao_fytime.setTime_out_duominuo(Utils.getCurrentTime());
                    // The next request's update time is taken from the last element of list2. With
                    // an empty list, the previous time_update is kept.
                    if (list2.size() != 0)
                        geenDao_fytime.setTime_update(list2.get(list2.size() - 1).getUpdatetime());
                    dataOrderAll_dataBase.saveTime(geenDao_fytime);
                }

                // When isOpen is false, the 申请小金库支出 entry is skipped, so the dialog lists three
                // entries instead of four.
                listselect.clear();
                for (int i = 0; i < moreArray.length; i++) {
                    String name = moreArray[i];
                    entity_sign = new Entity_Sign();
                    entity_sign.setName(name);
                    if (isOpen) {
                        listselect.add(entity_sign);
                    } else {
                        if (!name.equals("申请小金库支出")) {
                            listselect.add(entity_sign);
                        }
                    }
                }
                // Dismissing the dialog and showing the list must run on the main thread.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        DialogFactory.dialogDismiss(Activity_User_Expense_FromMy.this, dialog);
                        dialog_list.dialogInit(listselect);
                    }
                });
            }
        } catch (JSONException e) {
            // A malformed body or a missing key only dismisses the loading dialog. No message or
            // list is shown.
            System.out.println(e.toString());
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    DialogFactory.dialogDismiss(Activity_User_Expense_FromMy.this, dialog);
                }
            });
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Whichever tab is visible when the result arrives receives it, whatever tab was current
        // when the activity was started.
        fragmentAdapter.getCurrentFragment().onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void handlerMessage(Message msg) {
        switch (msg.what) {
            case 20:
                Fragment_User_Expense_FromMy fragment_user_expense_fromMy = (Fragment_User_Expense_FromMy) fragmentAdapter.getCurrentFragment();
                // An empty keyword calls getSearchKW("") to reset the tab. A non-empty one
                // searches through getSearchByDataBase instead.
                if (Utils.isEmpty(kwStr)) {// 清空搜索框: 重新加载全部
                    fragment_user_expense_fromMy.getSearchKW(kwStr);
                } else {
                    fragment_user_expense_fromMy.getSearchByDataBase(kwStr);
                }
                break;
            case 404:
                // Sent from the HTTP failure callback. It closes the loading dialog and shows the
                // R.string.internet_less toast.
                DialogFactory.dialogDismiss(this, dialog);
                DialogFactory.showToast(this, getResources().getString(R.string.internet_less));
                break;
        }
    }
}
