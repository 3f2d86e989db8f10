/*
 * Shows a company's users in a paged, pull-to-refresh list and lets a super administrator change
 * their roles over HTTP. getPeopleListHttp builds the list query from the search box and the
 * department, post and level ids chosen in Pop_Select_Staff. XutilsHttpUtil posts replies through
 * handlerHolder to handlerMessage, which routes them by msg.what: 200 goes to httpBackInfo, 202 to
 * confirmBackInfo, 203 to changeBackInfo and 204 to setBackInfo. The state these share is
 * pagenext, the accumulated list1 and currentPos; an item click or long click sets currentPos
 * before any per-user request reads it. A long click opens FindPassword, whose three rows start
 * the company-head, super-admin and reset requests.
 */
package com.pelreren.pelreren.main.user;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Message;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lidroid.xutils.http.RequestParams;
import com.pelreren.pelreren.Activity_Login;
import com.pelreren.pelreren.BaseActivity;
import com.pelreren.pelreren.BaseApplication;
import com.pelreren.pelreren.R;
import com.pelreren.pelreren.UserData;
import com.pelreren.pelreren.common.Pop_Select_Staff;
import com.pelreren.pelreren.entity.Entity_User;
import com.pelreren.pelreren.utils.DialogFactory;
import com.pelreren.pelreren.utils.Dialog_Center;
import com.pelreren.pelreren.utils.HandlerUtils;
import com.pelreren.pelreren.utils.PullRefreshAndLoadMoreListView;
import com.pelreren.pelreren.utils.PullToRefreshListView;
import com.pelreren.pelreren.utils.Utils;
import com.pelreren.pelreren.utils.XutilsHttpUtil;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/*
*
* 用户角色设置
* */
public class Activity_Admin_Super extends BaseActivity implements View.OnClickListener, PullRefreshAndLoadMoreListView.OnLoadMoreListener, AdapterView.OnItemClickListener, AdapterView.OnItemLongClickListener, PullToRefreshListView.OnRefreshListener, HandlerUtils.OnReceiveMessageListener {
    private ImageView back;
    private PullRefreshAndLoadMoreListView listView;
    private TextView nodata;
    private TextView save;
    /**
     * These three filters stay empty strings until Pop_Select_Staff reports a choice, and they are
     * sent as query parameters either way.
     */
    private String departId = "";// 部门id
    private String postId = "";// 岗位id
    private String levelId = "";// 职级id
    private TextView search1;
    private EditText searchEdit;
    private ImageView editDel;
    private LinearLayout bottomLayout;
    private LinearLayout search;
    private LinearLayout selectLayout;
    private LinearLayout searchLayout;
    private ImageView imgSearch;

    private ImageView imgAdd;
    private Adapter_User adapter;
    private RequestParams params;
    private String type;

    private XutilsHttpUtil xhu = null;
    /**
     * list is replaced by each parsed page. list1 collects every page since the last page-1
     * request and is the list the adapter holds.
     */
    private ArrayList<Entity_User> list = new ArrayList<Entity_User>();
    private ArrayList<Entity_User> list1 = new ArrayList<Entity_User>();
    /**
     * Page number sent as maxid, starting at 1. onLoadMore raises it, and a failed load lowers it
     * again so the next load-more asks for the same page.
     */
    private int pagenext = 1;
    /**
     * Index into list1 (row position minus one), set by item clicks and long clicks and read by
     * confirmUserHttp, changeAdaminSuperHttp and settingOfficerHttp.
     */
    private int currentPos;
    private int checkCount;
    private Pop_Select_Staff popSelect;
    private HandlerUtils.HandlerHolder handlerHolder = null;
    /**
     * Cleared in onDestroy so that handlerMessage drops any reply arriving after the screen is
     * gone.
     */
    private boolean ispay = true;
    /**
     * True from onLoadMore until the next 200 or 404 reply. Only while it is set does a network
     * failure roll pagenext back.
     */
    private boolean loadingMore = false;

    @Override
    protected void setConvertView(Bundle savedInstanceState) {
        // Inflates the layout into the inherited view field, which findViewById then searches.
        view = inflater.inflate(R.layout.activity_user_role, null);
    }

    @Override
    protected void findViewById() {
        back = (ImageView) view.findViewById(R.id.img_back);
        listView = (PullRefreshAndLoadMoreListView) view.findViewById(R.id.listView);
        nodata = (TextView) view.findViewById(R.id.noData);
        save = (TextView) view.findViewById(R.id.save);
        search1 = (TextView) view.findViewById(R.id.search1);
        bottomLayout = (LinearLayout) view.findViewById(R.id.bottomLayout);
        search = (LinearLayout) view.findViewById(R.id.search);
        selectLayout = (LinearLayout) view.findViewById(R.id.selectLayout);
        searchLayout = (LinearLayout) view.findViewById(R.id.searchLayout);
        editDel = (ImageView) view.findViewById(R.id.searchDel);
        searchEdit = (EditText) view.findViewById(R.id.searchEdit);
        // These two use Activity.findViewById(int), which searches the activity's content view
        // instead of view.
        imgSearch = (ImageView) findViewById(R.id.imgSearch);
        imgAdd = (ImageView) findViewById(R.id.img_add);

    }

    @Override
    protected void setListener() {
        selectLayout.setOnClickListener(this);
        editDel.setOnClickListener(this);
        search.setOnClickListener(this);
        search1.setOnClickListener(this);
        save.setOnClickListener(this);
        imgSearch.setOnClickListener(this);
        imgAdd.setOnClickListener(this);
        back.setOnClickListener(this);
        listView.setOnItemClickListener(this);
        listView.setOnItemLongClickListener(this);
        listView.setOnRefreshListener(this);
        listView.setOnLoadMoreListener(this);
        imgAdd.setVisibility(View.VISIBLE);
        imgSearch.setVisibility(View.VISIBLE);
    }

    @Override
    protected void initDate() {
        // The holder must exist before Pop_Select_Staff and XutilsHttpUtil are built, because both
        // are given it to post their results to handlerMessage.
        handlerHolder = new HandlerUtils.HandlerHolder(this);
        popSelect = new Pop_Select_Staff(this, handlerHolder);
        // When the filter popup returns ids, the list restarts at page 1 with the new filters.
        popSelect.SetOnGetIdListener(new Pop_Select_Staff.OnGetIdListener() {

            @Override
            public void getId(String depart, String post, String level) {
                departId = depart;
                postId = post;
                levelId = level;
                pagenext = 1;
                getPeopleListHttp();
            }
        });
        // This loading dialog is dismissed by handlerMessage when the first reply arrives.
        dialog = DialogFactory.loadDialogTran(this, getString(R.string.isloading));
        xhu = new XutilsHttpUtil(this, handlerHolder);
        pagenext = 1;
        getPeopleListHttp();
    }

    /**
     * Sends the list query: type 14, the company id, the search text as kw, the three filter ids,
     * pagenext as maxid and 15 as the page size fcount.
     */
    private void getPeopleListHttp() {
        params = new RequestParams();
        params.addQueryStringParameter("type", "14");
        params.addQueryStringParameter("companyid", UserData.CompanyId(this));
        params.addQueryStringParameter("kw", searchEdit.getText().toString());
        params.addQueryStringParameter("departid", departId);
        params.addQueryStringParameter("postid", postId);
        params.addQueryStringParameter("levelid", levelId);
        params.addQueryStringParameter("maxid", pagenext + "");
        // The page size of 15 must match the 15 that httpBackInfo compares against to decide
        // whether more pages exist.
        params.addQueryStringParameter("fcount", "15");
        xhu.xutilsHttp("account=YOUR_ACCOUNT_ID&act=GetUserNameMobile&", "http://203.0.113.10:6013/tools/SignAPI.ashx?", params);
    }

    /**
     * Parses a list reply. When state is "false" it shows msg, undoes the page step and ends the
     * load-more footer. Otherwise it decodes data with Gson into Entity_User rows and appends
     * them.
     */
    private void httpBackInfo(String info) {
        try {
            JSONObject reader = new JSONObject(info);
            String state = reader.getString("state");
            if (state.equals("false")) {
                DialogFactory.showToast(this, reader.getString("msg"));
                // Undoes onLoadMore's increment so a retry asks for the same page. For example, a
                // failed page 3 leaves pagenext at 2, and page 1 stays at 1.
                if (pagenext > 1) {
                    pagenext--;
                }
                listView.onLoadMoreComplete();
                return;
            }

            Type type = new TypeToken<List<Entity_User>>() {
            }.getType();
            // A page-1 reply starts over, so refresh, search and filter replace the rows instead
            // of adding to them.
            if (pagenext == 1) {
                list1.clear();
            }
            // Gson builds an ArrayList for a List type token, which lets the cast hold.
            list = (ArrayList<Entity_User>) new Gson().fromJson(reader.getString("data"), type);
            if (list.size() == 0) {
                nodata.setVisibility(list1.isEmpty() ? View.VISIBLE : View.GONE);
                listView.setOnCanLoadMore(false);
            } else {
                nodata.setVisibility(View.GONE);
                // A page shorter than the requested 15 rows is taken as the last one. For example,
                // 15 rows keep load-more on and 9 rows turn it off. An empty page turns it off
                // and shows the no-data view only when no rows are loaded.
                if (list.size() < 15) {
                    listView.setOnCanLoadMore(false);
                } else {
                    listView.setOnCanLoadMore(true);
                }
            }

            list1.addAll(list);
            // Page 1 binds a new adapter to list1. Later pages only notify, because the adapter
            // already holds the same list1 reference.
            if (pagenext == 1) {
                adapter = new Adapter_User(this, list1);
                listView.setAdapter(adapter);
            } else {
                adapter.notifyDataSetChanged();
            }
            listView.onLoadMoreComplete();

        } catch (JSONException e) {
            // A malformed reply or a missing key is only printed. Neither the adapter update nor
            // onLoadMoreComplete runs on that path.
            System.out.println(e.toString());
        }
    }

    @Override
    public void onRefresh() {

        pagenext = 1;
        getPeopleListHttp();
    }

    @Override
    public void onClick(View v) {

        if (v == back) {

            finish();

        } else if (v == imgSearch) {
            // Closing the search bar also clears its text and reloads page 1, so the list is never
            // left filtered by hidden text.
            if (searchLayout.getVisibility() == View.VISIBLE) {
                searchLayout.setVisibility(View.GONE);
                dialog = DialogFactory.loadDialogBlack(this, getString(R.string.isloading));
                pagenext = 1;
                searchEdit.setText("");
                getPeopleListHttp();
            } else {
                searchLayout.setVisibility(View.VISIBLE);

            }
        } else if (v == search1 || v == search) {
            // Both search controls rerun the query from page 1 with the current text.
            dialog = DialogFactory.loadDialogBlack(this, getString(R.string.isloading));
            pagenext = 1;
            getPeopleListHttp();

        } else if (v == selectLayout) {
            popSelect.showAsDropDown(v);

        } else if (v == editDel) {
            searchEdit.setText("");

        } else if (v == save) {
            // Saving asks for confirmation first. Only ok() sends the request, and it applies to
            // the user at currentPos.
            final Dialog_Center center = new Dialog_Center(this, "确定保存吗？");
            center.dialog();
            center.setOnAlertListener(new Dialog_Center.AlertListener() {

                @Override
                public void ok() {
                    confirmUserHttp();

                }

                @Override
                public void cancel() {

                }
            });


        } else if (v == imgAdd) {
            Intent it;
            // Opens the super-admin setting screen with request code 0. onActivityResult reloads
            // the list when that screen returns.
            it = new Intent(this, Activity_Super_setting.class);
            startActivityForResult(it, 0);
        }
    }

    /**
     * Sends ResetUser with type 3 for the single user at currentPos. The guard stops the request
     * when currentPos is past the end of list1. For example, with an empty list the default
     * currentPos 0 gives 0 >= 0, so nothing is sent.
     */
    private void confirmUserHttp() {
        if (currentPos >= list1.size()) {
            return;
        }
        dialog = DialogFactory.loadDialogBlack(this, getString(R.string.isSaveing));
        String ids = list1.get(currentPos).getId();
        params = new RequestParams();
        params.addQueryStringParameter("companyid", UserData.CompanyId(this));
        params.addQueryStringParameter("userids", ids);
        params.addQueryStringParameter("type", "3");
        xhu.xutilsHttp_2("account=YOUR_ACCOUNT_ID&act=ResetUser&", "http://203.0.113.10:6013/tools/SignAPI.ashx?", params);

    }

    /**
     * Always shows the server's msg. On success it reloads from page 1, so the roles shown come
     * from the server again.
     */
    private void confirmBackInfo(String info) {

        try {
            JSONObject reader = new JSONObject(info);
            String state = reader.getString("state");
            DialogFactory.showToast(this, reader.getString("msg"));
            if (state.equals("false")) {
                return;
            }
            onRefresh();


        } catch (JSONException e) {
            System.out.println(e.toString());
        }

    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Subtracting one maps the list row to list1, so row 1 is list1 index 0.
        currentPos = position - 1;
        // Toggles the role locally and sends nothing. "2" becomes "1", and any other value becomes
        // "2"; the adapter then redraws the label and checkbox from the role.
        if (list1.get(currentPos).getRole().equals("2")) {
            list1.get(currentPos).setRole("1");
        } else {
            list1.get(currentPos).setRole("2");
        }
        adapter.notifyDataSetChanged();
    }

    @Override
    public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {

        currentPos = position - 1;
        dialogClickLong(list1.get(currentPos).getUsername());
        // Returning true consumes the long click, so onItemClick does not also toggle the role.
        return true;
    }

    /**
     * Shows the action dialog for one user and sizes it to 70% of the screen width, for example
     * 756 px on a 1080 px screen. The width is set after show(), once the dialog window has been
     * laid out.
     */
    public void dialogClickLong(String name) {
        FindPassword dialog = new FindPassword(Activity_Admin_Super.this, name);
        dialog.getWindow().setGravity(Gravity.CENTER);
        dialog.show();
        WindowManager.LayoutParams l = dialog.getWindow().getAttributes();
        DisplayMetrics metrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(metrics);
        l.width = (int) (metrics.widthPixels * 0.7);
        dialog.getWindow().setAttributes(l);

    }

    @Override
    public void handlerMessage(Message msg) {
        // Once onDestroy clears the flag, every message is ignored.
        if (ispay) {
            // Any reply closes whatever loading or saving dialog is open.
            DialogFactory.dialogDismiss(this, dialog);
            switch (msg.what) {
                // Network failure: both spinners end, and pagenext is rolled back only when the
                // failed request was a load-more. The no-data view appears if the last parsed page
                // was empty.
                case 404:
                    listView.onRefreshComplete();
                    if (loadingMore) {
                        loadingMore = false;
                        if (pagenext > 1) {
                            pagenext--;
                        }
                    }
                    listView.onLoadMoreComplete();
                    if (list.size() == 0) {
                        nodata.setVisibility(View.VISIBLE);
                    }
                    DialogFactory.showToast(this, getResources().getString(R.string.internet_less));
                    break;
                case 200:
                    // The flag is cleared before parsing so that a later failure of a refresh does
                    // not roll back the page.
                    loadingMore = false;
                    listView.onRefreshComplete();
                    httpBackInfo(msg.obj.toString());
                    break;
                case 202:
                    confirmBackInfo(msg.obj.toString());
                    break;
                case 203:
                    changeBackInfo(msg.obj.toString());
                    break;
                case 204:
                    setBackInfo(msg.obj.toString());
                    break;
            }
        }
    }

    /**
     * Sends ChangeRole with the signed-in user as superadminid and the row user at currentPos as
     * adminid.
     */
    private void changeAdaminSuperHttp() {
        dialog = DialogFactory.loadDialogBlack(this, getString(R.string.isSaveing));
        params = new RequestParams();
        params.addQueryStringParameter("superadminid", UserData.UserId(this));
        params.addQueryStringParameter("adminid", list1.get(currentPos).getId());
        xhu.xutilsHttp_3("account=YOUR_ACCOUNT_ID&act=ChangeRole&", "http://203.0.113.10:6013/tools/SignAPI.ashx?", params);

    }

    /**
     * On success it stores isexit "1" under user_info, opens the login screen with src
     * "superadmin" and exits the app through BaseApplication, so the session ends after the role
     * changes hands.
     */
    private void changeBackInfo(String info) {

        try {
            JSONObject reader = new JSONObject(info);
            String state = reader.getString("state");
            DialogFactory.showToast(this, reader.getString("msg"));
            if (state.equals("false")) {
                return;
            }
            Utils.Set_Data_To_Save(this, "user_info", "isexit", "1");
            Intent it = new Intent(this, Activity_Login.class);
            it.putExtra("src", "superadmin");
            startActivity(it);
            BaseApplication.getInstance().exit();


        } catch (JSONException e) {
            System.out.println(e.toString());
        }

    }

    /**
     * Dialog with three actions for the long-clicked user. name only labels the rows, and each
     * action reads currentPos from the activity.
     */
    class FindPassword extends AlertDialog implements View.OnClickListener {

        private TextView text1;
        private TextView text2;
        private TextView text3;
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
            text3 = (TextView) findViewById(R.id.text3);
            text1.setOnClickListener(this);
            text2.setOnClickListener(this);
            text3.setOnClickListener(this);

            // Each row label is the user's name followed by the action.
            text1.setText(name + "-设为企业负责人");
            text2.setText(name + "-设为超级管理员");
            text3.setText(name + "-取消管理员");
            text3.setVisibility(View.VISIBLE);
            Drawable drawable1 = getResources().getDrawable(
                    R.drawable.img_admin_super);
            Drawable drawable2 = getResources().getDrawable(
                    R.drawable.img_admin_super);
            Drawable drawable3 = getResources().getDrawable(
                    R.drawable.img_admin_super);
            drawable1.setBounds(0, 0, drawable1.getMinimumWidth(),
                    drawable1.getMinimumHeight());
            drawable2.setBounds(0, 0, drawable2.getMinimumWidth(),
                    drawable2.getMinimumHeight());
            drawable3.setBounds(0, 0, drawable3.getMinimumWidth(),
                    drawable3.getMinimumHeight());
            text1.setCompoundDrawables(drawable1, null, null, null);
            text2.setCompoundDrawables(drawable2, null, null, null);
            // Each of the three rows shows the same img_admin_super icon on its left, padded by 10
            // px.
            text3.setCompoundDrawables(drawable2, null, null, null);
            text1.setCompoundDrawablePadding(10);
            text2.setCompoundDrawablePadding(10);
            text3.setCompoundDrawablePadding(10);

        }

        @Override
        public void onClick(View v) {
            if (v == text1) {
                settingOfficerHttp();
            } else if (v == text2) {
                changeAdaminSuperHttp();
            } else if (v == text3) {
                confirmUserHttp();
            }

            // The dialog closes after whichever row was tapped, while the started request keeps
            // running and its reply still reaches handlerMessage.
            dismiss();

        }

    }

    /**
     * Sends SetCompanyHeadUser with the company id as id and the row user at currentPos as
     * headuserid.
     */
    private void settingOfficerHttp() {
        dialog = DialogFactory.loadDialogBlack(this, getString(R.string.isSaveing));
        params = new RequestParams();
        params.addQueryStringParameter("id", UserData.CompanyId(this));
        params.addQueryStringParameter("headuserid", list1.get(currentPos).getId());
        xhu.xutilsHttp_4("account=YOUR_ACCOUNT_ID&act=SetCompanyHeadUser&", "http://203.0.113.10:6013/tools/SignAPI.ashx?", params);

    }

    /**
     * Only shows the server's msg. Unlike confirmBackInfo, the list is not reloaded after success.
     */
    private void setBackInfo(String info) {

        try {
            JSONObject reader = new JSONObject(info);
            String state = reader.getString("state");
            DialogFactory.showToast(this, reader.getString("msg"));
            if (state.equals("false")) {
                return;
            }


        } catch (JSONException e) {
            System.out.println(e.toString());
        }

    }

    @Override
    public void onDestroy() {

        super.onDestroy();
        // Removes pending messages, clears ispay and finishes the HTTP helper, so no late reply
        // touches views that are already gone.
        if (handlerHolder != null) {
            handlerHolder.removeCallbacksAndMessages(null);
        }

        ispay = false;
        if (xhu != null) {
            xhu.httpFinish();
        }

    }

    /**
     * Draws list1 by reference, showing each user's name, mobile and role. getView rewrites the
     * check flag from the role every time, so the checkbox always mirrors whether the role is "2".
     */
    public class Adapter_User extends BaseAdapter {
        private Context context;
        private List<Entity_User> list;
        private String type;

        public Adapter_User(Context context, List<Entity_User> list) {
            super();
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
            // The item id is just the position.
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            ViewHolder mHolder = null;
            // Rows are recycled: the ViewHolder stored in the tag avoids repeated findViewById
            // calls on a reused view.
            if (convertView == null) {
                convertView = LayoutInflater.from(context).inflate(R.layout.adapter_user, null);
                mHolder = new ViewHolder();
                mHolder.title = (TextView) convertView.findViewById(R.id.title);
                mHolder.attach = (TextView) convertView.findViewById(R.id.attach);
                mHolder.attachRight = (TextView) convertView.findViewById(R.id.attachRight);
                mHolder.checkBox = (CheckBox) convertView.findViewById(R.id.checkBox);
                mHolder.moreImg = (ImageView) convertView.findViewById(R.id.moreImg);
                convertView.setTag(mHolder);

            } else {
                mHolder = (ViewHolder) convertView.getTag();
            }

            mHolder.title.setText(list.get(position).getUsername());
            mHolder.attach.setText(list.get(position).getMobile());

            // Role "2" shows the label 管理员 and checks the box. Every other role clears both.
            if (list.get(position).getRole().equals("2")) {
                mHolder.attachRight.setText("管理员");
                list.get(position).setCheck(true);

            } else {
                mHolder.attachRight.setText("");
                list.get(position).setCheck(false);

            }
            if (list.get(position).getCheck()) {
                mHolder.checkBox.setChecked(true);
            } else {

                mHolder.checkBox.setChecked(false);
            }
            return convertView;
        }

        private class ViewHolder {
            private TextView title;
            private CheckBox checkBox;
            private TextView attach;
            private TextView attachRight;
            private ImageView moreImg;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Reloads only for request 0 with result 0. Result 0 is RESULT_CANCELED, so this also runs
        // when the setting screen is simply closed.
        if (requestCode == 0 && resultCode == 0) {
            pagenext = 1;
            getPeopleListHttp();
        }
    }

    @Override
    public void onLoadMore() {
        // Sets the flag and advances the page. The 404 branch undoes the step on failure, and
        // httpBackInfo undoes it when state is "false".
        loadingMore = true;
        pagenext++;
        getPeopleListHttp();
    }


}
