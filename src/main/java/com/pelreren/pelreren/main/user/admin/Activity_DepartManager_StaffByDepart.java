/*
 * Shows the staff of one department, chosen by the "departid" and "departname" extras, and lets an
 * administrator remove staff, move them to another department, or open a screen to add staff.
 * initDate starts a list request through xhu, whose replies arrive on handlerHolder;
 * handlerMessage routes them by msg.what to httpBackInfo, which rebuilds the list and adapter, or
 * to setDepartBackInfo, which drops the moved rows. The popup menu opened from imgAdd puts the
 * list into selection mode. In that mode four things must stay in step: the check flag on each
 * Entity_User, checkCount, the "全选"/"全不选" label, and the delete button's text, which picks remove
 * or move. Returning from any child screen with a result Intent reloads the list.
 */
package com.pelreren.pelreren.main.user.admin;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lidroid.xutils.http.RequestParams;
import com.pelreren.pelreren.BaseActivity;
import com.pelreren.pelreren.R;
import com.pelreren.pelreren.adapter.Adapter_User;
import com.pelreren.pelreren.entity.Entity_Sign;
import com.pelreren.pelreren.entity.Entity_User;
import com.pelreren.pelreren.utils.DialogFactory;
import com.pelreren.pelreren.utils.Dialog_Center;
import com.pelreren.pelreren.utils.Dialog_List;
import com.pelreren.pelreren.utils.HandlerUtils;
import com.pelreren.pelreren.utils.Utils;
import com.pelreren.pelreren.utils.XutilsHttpUtil;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class Activity_DepartManager_StaffByDepart extends BaseActivity
        implements View.OnClickListener, AdapterView.OnItemClickListener, AdapterView.OnItemLongClickListener, HandlerUtils.OnReceiveMessageListener {
    private ImageView back, imgAdd;
    private TextView nodata, bottomBtn2, isSelectAll, cancelSelect, titleName, delete;
    private LinearLayout bottomLayout;
    private ListView listView;
    private Dialog_List dialog_list;
    private SwipeRefreshLayout swipeRefreshLayout;
    private Adapter_User adapter;
    private XutilsHttpUtil xhu = null;
    private String departid;
    private RequestParams params;
    /**
     * Shared with the adapter built in httpBackInfo; this field is replaced on every successful
     * load, so the adapter must be rebuilt around the new instance rather than just notified.
     */
    private ArrayList<Entity_User> list = new ArrayList<Entity_User>();
    private ArrayList<String> checklist = new ArrayList<String>();
    private ArrayList<Entity_Sign> listselect = new ArrayList<Entity_Sign>();
    /**
     * checkCount is kept by hand equal to the number of entries whose check flag is set;
     * currentPos is the last row clicked or long-pressed, and the move/remove menu pre-checks that
     * row.
     */
    private int checkCount, currentPos;
    /**
     * These labels are matched literally in the Dialog_List itemClick callback, so a label changed
     * here must be changed there too.
     */
    private String[] moreArray = {"移动员工", "移除员工", "增加员工"};
    private Entity_Sign entity_sign;
    private HandlerUtils.HandlerHolder handlerHolder = null;
    /**
     * Cleared in onDestroy so that handlerMessage ignores any reply that arrives after the views
     * are gone.
     */
    private boolean ispay = true;

    @Override
    protected void setConvertView(Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.activity_department_staff3, null);
    }

    @Override
    protected void findViewById() {
        back = (ImageView) view.findViewById(R.id.img_back);
        imgAdd = (ImageView) view.findViewById(R.id.img_add);
        listView = (ListView) view.findViewById(R.id.listView);
        nodata = (TextView) view.findViewById(R.id.noData);
        bottomBtn2 = (TextView) view.findViewById(R.id.bottomBtn2);
        isSelectAll = (TextView) view.findViewById(R.id.isSelectAll);
        bottomLayout = (LinearLayout) view.findViewById(R.id.bottomLayout);
        cancelSelect = (TextView) view.findViewById(R.id.cancelSelect);
        titleName = (TextView) view.findViewById(R.id.titleName);
        delete = (TextView) view.findViewById(R.id.delete);

        imgAdd.setVisibility(View.VISIBLE);
    }

    @Override
    protected void setListener() {
        imgAdd.setOnClickListener(this);
        cancelSelect.setOnClickListener(this);
        isSelectAll.setOnClickListener(this);
        back.setOnClickListener(this);
        delete.setOnClickListener(this);
        listView.setOnItemClickListener(this);
        listView.setOnItemLongClickListener(this);
        swipeRefreshInit();
        dialog_list = new Dialog_List(this);
        // The menu callback gets the tapped entry's name, and the action is chosen by comparing
        // that name with the moreArray literals.
        dialog_list.setDialogSortListListener(new Dialog_List.DialogSortListListener() {

            @Override
            public void itemClick(String id, String name) {
                if (name.equals("增加员工")) {
                    // The department id is passed on so the add screen knows the target
                    // department; its result comes back through onActivityResult and triggers a
                    // reload.
                    Intent intent = new Intent(Activity_DepartManager_StaffByDepart.this, Activity_DepartManager_StaffNoDepart.class);
                    intent.putExtra("src", "managerstaff");
                    intent.putExtra("departid", departid);
                    startActivityForResult(intent, 0);
                } else if (name.equals("移动员工")) {
                    if (adapter == null) {
                        return;
                    }
                    delete.setText("移动至");
                    back.setVisibility(View.GONE);
                    cancelSelect.setVisibility(View.VISIBLE);
                    isSelectAll.setVisibility(View.VISIBLE);
                    bottomLayout.setVisibility(View.VISIBLE);
                    bottomBtn2.setVisibility(View.VISIBLE);
                    imgAdd.setVisibility(View.GONE);
                    // Pre-checks the row last long-pressed or clicked; the bound test guards
                    // against a position left over from a list that has since shrunk.
                    if (currentPos < list.size()) {
                        checkCount++;
                        list.get(currentPos).setCheck(true);
                    }
                    bottomBtn2.setText("共：" + checkCount + "条");

                    // Example: with 3 staff and 1 pre-checked row, 1 < 3 gives "全选", so the next
                    // tap on isSelectAll selects all.
                    if (checkCount < list.size()) {
                        isSelectAll.setText("全选");
                    } else {
                        isSelectAll.setText("全不选");
                    }
                    // Returns before setLongState when the adapter is already in selection mode,
                    // so reopening the menu only changes the button text and counts.
                    if (adapter.isLongState) {
                        return;
                    }
                    adapter.setLongState();
                    adapter.notifyDataSetChanged();

                } else if (name.equals("移除员工")) {
                    if (adapter == null) {
                        return;
                    }
                    // Same set-up as move mode, but the "移除" text routes onClick(delete) to the
                    // confirmation and SetDepart call.
                    delete.setText("移除");
                    back.setVisibility(View.GONE);
                    cancelSelect.setVisibility(View.VISIBLE);
                    isSelectAll.setVisibility(View.VISIBLE);
                    bottomLayout.setVisibility(View.VISIBLE);
                    bottomBtn2.setVisibility(View.VISIBLE);
                    imgAdd.setVisibility(View.GONE);
                    if (currentPos < list.size()) {
                        checkCount++;
                        list.get(currentPos).setCheck(true);
                    }
                    bottomBtn2.setText("共：" + checkCount + "条");

                    if (checkCount < list.size()) {
                        isSelectAll.setText("全选");
                    } else {
                        isSelectAll.setText("全不选");
                    }
                    if (adapter.isLongState) {
                        return;
                    }
                    adapter.setLongState();
                    adapter.notifyDataSetChanged();
                }

            }
        });
    }

    /**
     * A pull on the list calls getPeopleListHttp again; the spinner is stopped in handlerMessage
     * when any reply arrives.
     */
    private void swipeRefreshInit() {
        swipeRefreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.swipeLayout);
        swipeRefreshLayout.setColorSchemeResources(R.color.common_blue);
        swipeRefreshLayout.setSize(SwipeRefreshLayout.DEFAULT);
        swipeRefreshLayout.setProgressViewEndTarget(true, 100);
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            public void onRefresh() {
                getPeopleListHttp();
            }
        });
        listView.setOnScrollListener(new Utils.SwpipeListViewOnScrollListener(swipeRefreshLayout));
    }


    /**
     * Without extras departid stays null and the title keeps its layout text.
     */
    private void receiveValue() {
        Bundle receiveBundle = getIntent().getExtras();
        if (receiveBundle != null) {
            departid = receiveBundle.getString("departid");
            titleName.setText(receiveBundle.getString("departname"));
        }
    }

    @Override
    protected void initDate() {
        // Needs the views from findViewById, because receiveValue writes to titleName; the handler
        // must exist before xhu is built, since xhu is given it.
        handlerHolder = new HandlerUtils.HandlerHolder(this);
        receiveValue();
        dialog = DialogFactory.loadDialogTran(this, getString(R.string.isloading));
        xhu = new XutilsHttpUtil(Activity_DepartManager_StaffByDepart.this, handlerHolder);
        getPeopleListHttp();
    }

    /**
     * A fresh RequestParams is built on each call, so earlier query values are not carried over;
     * handlerMessage sends message 200 to httpBackInfo, which handles the list reply.
     */
    private void getPeopleListHttp() {
        params = new RequestParams();
        params.addQueryStringParameter("departid", departid);
        xhu.xutilsHttp("account=DEMO_MOBILE_CLIENT&act=GetUserByDepartid&", "http://203.0.113.10:6013/tools/SignAPI.ashx?", params);
    }

    @SuppressWarnings("serial")
    private void httpBackInfo(String str) {
        // Expects a JSON object with "state", "msg" and, on success, "data" holding the user
        // array; a parse failure is only printed and leaves the screen unchanged.
        try {
            JSONObject object = new JSONObject(str);
            if (object.getString("state").equals("false")) {
                DialogFactory.showToast(this, object.getString("msg"));
                return;
            } else {
                Type type = new TypeToken<List<Entity_User>>() {
                }.getType();
                // Leaves selection mode before the list is replaced, because check flags and
                // checkCount refer to the old entries.
                if (adapter != null && adapter.isLongState) {
                    onClick(cancelSelect);
                }
                list = new Gson().fromJson(object.getString("data"), type);
                if (list.size() == 0) {
                    nodata.setVisibility(View.VISIBLE);
                } else {
                    nodata.setVisibility(View.GONE);
                }
                // A new adapter is needed because list now points to a new ArrayList that the old
                // adapter does not hold.
                adapter = new Adapter_User(this, list, 1);
                listView.setAdapter(adapter);
            }

        } catch (JSONException e) {
            System.out.println(e.toString());
        }
    }

    /**
     * Views are matched by identity; for delete, the button's current text decides which action
     * runs.
     */
    public void onClick(View v) {
        if (v == back) {
            finish();
        } else if (v == imgAdd) {
            // The menu entries are rebuilt from moreArray on every open, so listselect never
            // gathers duplicates.
            listselect.clear();
            for (int i = 0; i < moreArray.length; i++) {
                entity_sign = new Entity_Sign();
                entity_sign.setName(moreArray[i]);
                listselect.add(entity_sign);
            }
            dialog_list.dialogInit(listselect);
        } else if (v == cancelSelect) {
            // Leaves selection mode: it restores the normal title bar, clears every check flag,
            // resets checkCount to 0 and calls setLongState before redrawing.
            back.setVisibility(View.VISIBLE);
            cancelSelect.setVisibility(View.GONE);
            isSelectAll.setText("全选");
            isSelectAll.setVisibility(View.GONE);
            checkCount = 0;
            bottomLayout.setVisibility(View.GONE);
            imgAdd.setVisibility(View.VISIBLE);
            for (int i = 0; i < list.size(); i++) {
                list.get(i).setCheck(false);
            }
            adapter.setLongState();
            adapter.notifyDataSetChanged();

        } else if (v == isSelectAll) {
            // The label doubles as the state: "全选" means the next tap checks all rows. Example:
            // with 5 staff it checks all 5, sets checkCount to 5 and shows "共：5条".
            if (isSelectAll.getText().toString().equals("全选")) {
                isSelectAll.setText("全不选");
                for (int i = 0; i < list.size(); i++) {
                    list.get(i).setCheck(true);
                }
                checkCount = list.size();
            } else {
                isSelectAll.setText("全选");
                for (int i = 0; i < list.size(); i++) {
                    list.get(i).setCheck(false);
                }
                checkCount = 0;
            }
            adapter.notifyDataSetChanged();

            // The bottom bar is hidden when nothing is checked, so the remove/move button cannot
            // be reached with an empty selection from this path.
            if (checkCount == 0) {
                bottomBtn2.setVisibility(View.GONE);
                bottomLayout.setVisibility(View.GONE);
            } else if (checkCount > 0) {
                bottomBtn2.setText("共：" + checkCount + "条");
                bottomBtn2.setVisibility(View.VISIBLE);
                bottomLayout.setVisibility(View.VISIBLE);
            }
        } else if (v == delete) {
            if (delete.getText().toString().equals("移除")) {
                Dialog_Center dialogOne = new Dialog_Center(this, "确定选择吗？");
                dialogOne.dialog();
                dialogOne.setOnAlertListener(new Dialog_Center.AlertListener() {
                    @Override
                    public void ok() {
                        // Runs only after the user confirms. It joins the ids of checked rows with
                        // commas; for example ids 12 and 15 give "12,15," and the last comma is
                        // then cut to "12,15".
                        String ids = "";
                        for (int i = 0; i < list.size(); i++) {
                            if (list.get(i).getCheck()) {
                                ids += list.get(i).getId() + ",";
                            }
                        }
                        if (Utils.isEmpty(ids)) {
                            DialogFactory.showDialog(Activity_DepartManager_StaffByDepart.this, "至少选择一项!");
                            return;
                        }
                        ids = ids.substring(0, ids.length() - 1);
                        // Removal reuses SetDepart and passes "0" as the department id for the
                        // chosen users.
                        setDepartHttp(ids, "0");
                    }

                    @Override
                    public void cancel() {

                    }
                });
            } else if (delete.getText().toString().equals("移动至")) {
                // Builds the same comma-joined id list as removal, but without a confirmation, and
                // hands it to Activity_DepartManager_FenPei; that screen's result arrives in
                // onActivityResult.
                String ids1 = "";
                for (int i = 0; i < list.size(); i++) {
                    if (list.get(i).getCheck()) {
                        ids1 += list.get(i).getId() + ",";
                    }
                }
                if (!Utils.isEmpty(ids1)) {
                    ids1 = ids1.substring(0, ids1.length() - 1);
                    Intent intent = new Intent();
                    intent.setClass(Activity_DepartManager_StaffByDepart.this, Activity_DepartManager_FenPei.class);
                    intent.putExtra("userid", ids1);
                    startActivityForResult(intent, 0);
                } else {
                    DialogFactory.showDialog(this, "至少选择一项!");
                }
            }
        }
    }

    /**
     * Shows a blocking saving dialog that handlerMessage dismisses. The 203 case routes this
     * request's reply to setDepartBackInfo.
     */
    private void setDepartHttp(String idlist, String departid) {
        dialog = DialogFactory.loadDialogBlack(this, getString(R.string.isSaveing));
        params = new RequestParams();
        params.addQueryStringParameter("userids", idlist);
        params.addQueryStringParameter("departid", departid);
        xhu.xutilsHttp_3("account=DEMO_MOBILE_CLIENT&act=SetDepart&", "http://203.0.113.10:6013/tools/SignAPI.ashx?", params);
    }

    private void setDepartBackInfo(String str) {
        try {
            JSONObject object = new JSONObject(str);
            String state = object.getString("state");
            // The server message is shown whether or not the call succeeded; only on success are
            // the checked rows dropped from the local list without a reload.
            DialogFactory.showToast(this, object.getString("msg"));
            if (state.equals("false")) {
                return;
            }
            // Walk backwards so removing an entry doesn't skip the next one
            for (int i = list.size() - 1; i >= 0; i--) {
                if (list.get(i).getCheck()) {
                    list.remove(i);
                }
            }
            if (list.size() == 0) {
                nodata.setVisibility(View.VISIBLE);
            } else {
                nodata.setVisibility(View.GONE);
            }
            adapter.notifyDataSetChanged();
            back.setVisibility(View.VISIBLE);
            cancelSelect.setVisibility(View.GONE);
            isSelectAll.setText("全选");
            isSelectAll.setVisibility(View.GONE);
            checkCount = 0;
            bottomLayout.setVisibility(View.GONE);
            imgAdd.setVisibility(View.VISIBLE);
            // setLongState is called only while the adapter is in selection mode, unlike the
            // cancelSelect path, which calls it unconditionally.
            if (adapter.isLongState) {
                adapter.setLongState();
            }
            adapter.notifyDataSetChanged();
        } catch (JSONException e) {
            System.out.println(e.toString());
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The position is stored even in normal mode, so a later menu open pre-checks the row last
        // tapped.
        currentPos = position;
        if (!adapter.isLongState) {
            Intent intent = new Intent(this, Activity_User_Data.class);
            // In normal mode a tap opens the user detail screen with this row's id and username.
            intent.putExtra("isywy", "false");
            intent.putExtra("id", list.get(currentPos).getId());
            intent.putExtra("name", list.get(currentPos).getUsername());
            startActivityForResult(intent, 0);
        } else {
            // In selection mode a tap flips the row's check flag and moves checkCount by one to
            // match, then updates the counter text, the select-all label and the bottom bar.
            if (list.get(currentPos).getCheck()) {
                checkCount--;
                list.get(currentPos).setCheck(false);
                bottomBtn2.setText("共：" + checkCount + "条");
            } else {
                checkCount++;
                list.get(currentPos).setCheck(true);
                bottomBtn2.setText("共：" + checkCount + "条");
            }
            adapter.notifyDataSetChanged();
            if (checkCount < list.size()) {
                isSelectAll.setText("全选");
            } else {
                isSelectAll.setText("全不选");
            }
            if (checkCount == 0) {
                bottomLayout.setVisibility(View.GONE);
                bottomBtn2.setVisibility(View.GONE);
            } else if (checkCount > 0) {
                bottomLayout.setVisibility(View.VISIBLE);
                bottomBtn2.setVisibility(View.VISIBLE);
            }


        }

    }

    @Override
    public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
        currentPos = position;
        // Returning true consumes the long press, so no click follows; the press only records the
        // row for the next menu action.
        return true;
    }

    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (data != null) {
            // A result Intent is required: 0 equals Activity.RESULT_CANCELED, so a plain back
            // press with no data does nothing, while either code with data reloads. Code 1 also
            // resets the selection-mode bar.
            if (resultCode == 0) {
                getPeopleListHttp();
            } else if (resultCode == 1) {
                getPeopleListHttp();
                back.setVisibility(View.VISIBLE);
                cancelSelect.setVisibility(View.GONE);
                isSelectAll.setText("全选");
                isSelectAll.setVisibility(View.GONE);
                checkCount = 0;
                bottomLayout.setVisibility(View.GONE);
                imgAdd.setVisibility(View.VISIBLE);
                adapter.notifyDataSetChanged();
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (handlerHolder != null) {
            handlerHolder.removeCallbacksAndMessages(null);
        }
        // Pending handler messages are removed and ispay is cleared, so a reply already in flight
        // cannot touch views of the finished activity.
        ispay = false;
        if (xhu != null) {
            xhu.httpFinish();
        }
    }

    @Override
    public void handlerMessage(Message msg) {
        if (ispay) {
            swipeRefreshLayout.setRefreshing(false);
            // Every message, whatever its code, stops the refresh spinner and dismisses the
            // current loading dialog before it is dispatched.
            DialogFactory.dialogDismiss(this, dialog);
            switch (msg.what) {
                case 200:
                    httpBackInfo(msg.obj.toString());
                    break;
                case 203:
                    setDepartBackInfo(msg.obj.toString());
                    break;
                case 404:
                    // On a failed request the empty-list notice is shown only if nothing was
                    // loaded before, so an earlier list stays visible.
                    if (list.size() == 0) {
                        nodata.setVisibility(View.VISIBLE);
                    }
                    DialogFactory.showToast(Activity_DepartManager_StaffByDepart.this, getResources().getString(R.string.internet_less));
                    break;
                default:
                    break;
            }
        }
    }

}
