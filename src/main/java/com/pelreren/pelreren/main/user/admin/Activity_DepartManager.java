/*
 * Shows a company's departments as a three-level tree and lets the user browse, add, edit and
 * delete them. First-level departments sit in a horizontal RecyclerView, and second- and
 * third-level ones sit in two ListViews. Selecting a department requests its children from the
 * server and fills the next level. Replies come back through handlerMessage, which routes them by
 * message code and by the shared httpType field set just before each request. The add/edit screen
 * returns the saved department to onActivityResult, which patches the in-memory lists instead of
 * reloading them; long presses open DialogWindow to edit or delete the pressed entry.
 */
package com.pelreren.pelreren.main.user.admin;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lidroid.xutils.http.RequestParams;
import com.pelreren.pelreren.BaseActivity;
import com.pelreren.pelreren.R;
import com.pelreren.pelreren.UserData;
import com.pelreren.pelreren.adapter.Adapter_Department_Top;
import com.pelreren.pelreren.entity.Entity_Company;
import com.pelreren.pelreren.utils.DialogFactory;
import com.pelreren.pelreren.utils.Dialog_Center;
import com.pelreren.pelreren.utils.HandlerUtils;
import com.pelreren.pelreren.utils.MyLayoutManager;
import com.pelreren.pelreren.utils.Utils;
import com.pelreren.pelreren.utils.XutilsHttpUtil;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The activity is its own listener for view clicks, the top adapter's item callbacks, both list
 * views and handler messages, so each callback tells its source apart by comparing the view or
 * parent it receives.
 */
public class Activity_DepartManager extends BaseActivity implements View.OnClickListener
        , AdapterView.OnItemClickListener, Adapter_Department_Top.OnItemClickLitener
        , AdapterView.OnItemLongClickListener, HandlerUtils.OnReceiveMessageListener {
    private ImageView back;
    private TextView rightText;
    private RecyclerView recyclerView;
    private ListView listViewDepart2;
    private ListView listViewDepart3;
    private LinearLayout addDepart2;
    private LinearLayout addDepart3;

    /**
     * Rebuilt before every request, so only the most recent request's parameters are kept.
     */
    private RequestParams params;
    /**
     * While true, the next first- and second-level replies auto-select their first entry and
     * request its children. The second-level reply sets it back to false, so the cascade stops
     * once level three is filled.
     */
    private Boolean isFirst = true; //是否点击/刷新
    private int depart1Pos; //点击一级部门索引
    /**
     * Kept apart from depart1Pos so that long-pressing an entry to edit or delete it does not
     * change which department is selected.
     */
    private int longDepart1Pos; //长按一级部门索引
    private int depart2Pos; //点击二级部门索引
    private int longDepart2Pos; //长按二级部门索引
    /**
     * Also written by a third-level long press, because that level has no separate long-press
     * index.
     */
    private int depart3Pos; //点击三级部门索引

    /**
     * Backing lists for the three levels. Each reply replaces the list object, so the matching
     * adapter must be handed the new list (refreshList or a new adapter). In-place add, set and
     * remove only need a notify.
     */
    private ArrayList<Entity_Company> list = new ArrayList<>();
    private ArrayList<Entity_Company> list2 = new ArrayList<>();
    private ArrayList<Entity_Company> list3 = new ArrayList<>();

    private Adapter_Depart2 adapterDepart2; //二级展示列表
    private Adapter_Depart3 adapterDepart3; //三级展示列表
    private Adapter_Department_Top adapter; //一级展示列表
    private XutilsHttpUtil xhu = null;
    private MyLayoutManager linearLayoutManager;
    private HandlerUtils.HandlerHolder handlerHolder = null;
    /**
     * Cleared in onDestroy so that handlerMessage ignores messages arriving after the activity is
     * gone.
     */
    private boolean ispay = true;
    /**
     * Level ("1", "2" or "3") of the last add/edit screen opened; onActivityResult reads it to
     * decide which list the returned department belongs to.
     */
    private String addType;
    /**
     * Records whether the last request was second-level, third-level or delete. Replies with code
     * 203 are routed by it, so a newer request overwrites it before an older one returns.
     */
    private String httpType;
    /**
     * Also picks the list read by deleteHttp, deleteBackInfo and the dialog's edit branch.
     */
    private String departType; //长按事件类型

    @Override
    protected void setConvertView(Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.activity_depart, null);
    }

    @Override
    protected void findViewById() {
        back = findViewById(R.id.img_back);
        recyclerView = findViewById(R.id.recyclerview);
        listViewDepart2 = findViewById(R.id.listView2);
        listViewDepart3 = findViewById(R.id.listView3);
        addDepart2 = findViewById(R.id.addDepart2);
        addDepart3 = findViewById(R.id.addDepart3);
        rightText = findViewById(R.id.rightText);
    }

    @Override
    protected void setListener() {
        back.setOnClickListener(this);
        rightText.setOnClickListener(this);
        addDepart2.setOnClickListener(this);
        addDepart3.setOnClickListener(this);
        listViewDepart2.setOnItemClickListener(this);
        listViewDepart3.setOnItemClickListener(this);
        listViewDepart2.setOnItemLongClickListener(this);
        listViewDepart3.setOnItemLongClickListener(this);
    }

    @Override
    protected void initDate() {
        // Created before xhu, which receives it so the HTTP helper can deliver its results back to
        // handlerMessage.
        handlerHolder = new HandlerUtils.HandlerHolder(this);
        linearLayoutManager = new MyLayoutManager(this);
        linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        recyclerView.setLayoutManager(linearLayoutManager);
        adapter = new Adapter_Department_Top(this, list);
        // The top adapter starts with the current list object; httpBackInfo later replaces that
        // object and passes the new one through refreshList.
        recyclerView.setAdapter(adapter);
        adapter.setOnItemClickLitener(this);
        xhu = new XutilsHttpUtil(this, handlerHolder);
        // This loading dialog is dismissed by handlerMessage on the first message of any kind.
        dialog = DialogFactory.loadDialogTran(this, getString(R.string.isloading));
        getDepartListHttp();
    }

    @Override
    public void onClick(View view) {
        if (view == back) {
            finish();
        } else if (view == rightText) {
            startActivity(new Intent(this, Activity_DepartManager_StaffNoDepart.class));
        } else if (view == addDepart2) {
            // addType is set before launching so onActivityResult treats the result as
            // second-level. The parent is the selected first-level department, and its name is
            // sent as both parent names.
            addType = "2";
            Intent intent = new Intent(Activity_DepartManager.this, Activity_DepartManager_Add.class);
            intent.putExtra("type", "2");
            intent.putExtra("id", "");
            intent.putExtra("name", "");
            intent.putExtra("headerid", "");
            intent.putExtra("headername", "");
            // Reads list at depart1Pos, so a first-level department must be loaded and selected.
            // addDepart2 only becomes visible after a successful second-level reply.
            intent.putExtra("parentid2", list.get(depart1Pos).getId());
            intent.putExtra("parentname2", list.get(depart1Pos).getSname());
            intent.putExtra("parentname1", list.get(depart1Pos).getSname());
            startActivityForResult(intent, 0);
        } else if (view == addDepart3) {
            // The parent is the selected second-level department, and that department's own parent
            // name fills parentname1.
            addType = "3";
            Intent intent = new Intent(Activity_DepartManager.this, Activity_DepartManager_Add.class);
            intent.putExtra("type", "3");
            intent.putExtra("id", "");
            intent.putExtra("name", "");
            intent.putExtra("headerid", "");
            intent.putExtra("headername", "");
            intent.putExtra("parentid2", list2.get(depart2Pos).getId());
            intent.putExtra("parentname2", list2.get(depart2Pos).getSname());
            intent.putExtra("parentname1", list2.get(depart2Pos).getParentname());
            startActivityForResult(intent, 0);
        }
    }

    @Override
    public void onItemClick(View view, int position) {
        // A position inside the list selects a department. Any position past the last one opens
        // the add screen for a new first-level department, with every field empty.
        if (position <= list.size() - 1) {
            // Setting isFirst makes the coming second-level reply auto-select its first entry and
            // load that entry's children, which replaces the third level shown.
            isFirst = true;
            depart1Pos = position;
            // Only one department per level carries the check flag, which the adapters use for
            // highlighting. Clearing every flag before setting one keeps that true.
            for (int i = 0; i < list.size(); i++) {
                list.get(i).setCheck(false);
            }
            list.get(position).setCheck(true);
            adapter.notifyDataSetChanged(); //列表刷新
            getTwoDepartHttp(list.get(position).getId());
        } else {
            addType = "1";
            Intent intent = new Intent(Activity_DepartManager.this, Activity_DepartManager_Add.class);
            intent.putExtra("type", "1");
            intent.putExtra("id", "");
            intent.putExtra("name", "");
            intent.putExtra("headerid", "");
            intent.putExtra("headername", "");
            intent.putExtra("parentid2", "");
            intent.putExtra("parentname2", "");
            intent.putExtra("parentname1", "");
            startActivityForResult(intent, 0);
        }
    }

    @Override
    public void onItemLongClick(View view, int position) {
        // Stores the pressed index and level before showing the dialog, whose buttons read them
        // later.
        longDepart1Pos = position;
        departType = "1";
        dialogInit();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (parent == listViewDepart2) {
            // A second-level click selects the row and loads its children but leaves isFirst
            // unchanged, so the third-level reply just replaces list3.
            depart2Pos = position;
            for (int i = 0; i < list2.size(); i++) {
                list2.get(i).setCheck(false);
            }
            list2.get(position).setCheck(true);
            adapterDepart2.notifyDataSetChanged();
            getThreeDepartHttp(list2.get(position).getId());
        } else if (parent == listViewDepart3) {
            // A third-level click opens that department's staff list instead of loading a further
            // level.
            depart3Pos = position;
            Intent intent = new Intent(Activity_DepartManager.this, Activity_DepartManager_StaffByDepart.class);
            intent.putExtra("departid", list3.get(depart3Pos).getId());
            intent.putExtra("departname", list3.get(depart3Pos).getSname());
            startActivity(intent);
        }
    }

    @Override
    public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
        if (parent == listViewDepart2) {
            longDepart2Pos = position;
            departType = "2";
            dialogInit();
        } else if (parent == listViewDepart3) {
            depart3Pos = position;
            departType = "3";
            dialogInit();
        }
        // Returning true consumes the long press, so no item click follows it.
        return true;
    }

    //获取一级部门列表
    private void getDepartListHttp() {
        // The first level is fetched with parentid "0"; the other levels send the selected
        // parent's id in the same parameter. This request uses xutilsHttp while the others use
        // xutilsHttp_3, and handlerMessage passes code-200 messages to httpBackInfo.
        params = new RequestParams();
        params.addQueryStringParameter("parentid", "0");
        params.addQueryStringParameter("companyid", UserData.CompanyId(this));
        xhu.xutilsHttp("account=YOUR_APP_ACCOUNT&act=GetDepartment&", "http://203.0.113.1:6013/tools/SignAPI.ashx?", params);
    }

    //解析一级部门数据
    private void httpBackInfo(String resulet) {
        // When the reply's "state" field is the string "false", the server's msg is shown as a
        // toast and the current list stays as it was.
        try {
            JSONObject json = new JSONObject(resulet);
            if (json.getString("state").equals("false")) {
                DialogFactory.showToast(this, json.getString("msg"));
                return;
            }
            Type type = new TypeToken<List<Entity_Company>>() {
            }.getType();
            // Gson builds a new list here, so the adapter still holds the old reference until
            // refreshList below.
            list = new Gson().fromJson(json.getString("data"), type);
            // When isFirst is set, the first department becomes the selection and its children are
            // requested. With an empty result nothing is selected, and the lower levels keep what
            // they showed.
            if (isFirst) {
                if (list.size() > 0) {
                    depart1Pos = 0;
                    list.get(0).setCheck(true);
                    getTwoDepartHttp(list.get(0).getId());
                }
            }
            adapter.refreshList(list);
            adapter.notifyDataSetChanged();
        } catch (JSONException e) {
            System.out.println(e.toString());
        }
    }

    //访问接口获取二级部门列表
    private void getTwoDepartHttp(String id) {
        // httpType must be set before sending because the reply does not say which level it is;
        // "1" makes handlerMessage pass the code-203 reply to twodepartBackInfo.
        httpType = "1";
        params = new RequestParams();
        params.addQueryStringParameter("parentid", id);
        params.addQueryStringParameter("companyid", UserData.CompanyId(this));
        xhu.xutilsHttp_3("account=YOUR_APP_ACCOUNT&act=GetDepartment&", "http://203.0.113.1:6013/tools/SignAPI.ashx?", params);
    }

    //二级部门解析
    private void twodepartBackInfo(String result) {
        try {
            JSONObject json = new JSONObject(result);
            if (json.getString("state").equals("false")) {
                DialogFactory.showToast(this, json.getString("msg"));
                return;
            }
            Type type = new TypeToken<List<Entity_Company>>() {
            }.getType();
            // The add-second-level button only appears after a successful second-level reply,
            // since its click reads the selected first-level department.
            addDepart2.setVisibility(View.VISIBLE);
            list2 = new Gson().fromJson(json.getString("data"), type);
            // On a reply that follows a first-level selection, the first entry is selected and its
            // children requested. An empty result instead clears the third level and hides its add
            // button, because no second-level parent is selected.
            if (isFirst) {
                isFirst = false;
                if (list2.size() > 0) {
                    depart2Pos = 0;
                    list2.get(0).setCheck(true);
                    getThreeDepartHttp(list2.get(0).getId());
                } else {
                    list3.clear();
                    addDepart3.setVisibility(View.GONE);
                    if (adapterDepart3 != null) {
                        adapterDepart3.notifyDataSetChanged();
                    }
                }
            }
            // A new adapter is built because list2 now points to a new object. Type "1" makes rows
            // show the selection highlight.
            adapterDepart2 = new Adapter_Depart2(this, list2, "1");
            listViewDepart2.setAdapter(adapterDepart2);
        } catch (JSONException e) {
            System.out.println(e.toString());
        }
    }

    //访问接口获取三级部门列表
    private void getThreeDepartHttp(String id) {
        // httpType "2" routes the reply to threedepartBackInfo.
        httpType = "2";
        params = new RequestParams();
        params.addQueryStringParameter("parentid", id);
        params.addQueryStringParameter("companyid", UserData.CompanyId(this));
        xhu.xutilsHttp_3("account=YOUR_APP_ACCOUNT&act=GetDepartment&", "http://203.0.113.1:6013/tools/SignAPI.ashx?", params);
    }

    //三级部门解析
    private void threedepartBackInfo(String result) {
        try {
            JSONObject json = new JSONObject(result);
            if (json.getString("state").equals("false")) {
                DialogFactory.showToast(this, json.getString("msg"));
                return;
            }
            Type type = new TypeToken<List<Entity_Company>>() {
            }.getType();
            // Third-level replies never auto-select anything; the list and its adapter are simply
            // replaced and the add button shown.
            addDepart3.setVisibility(View.VISIBLE);
            list3 = new Gson().fromJson(json.getString("data"), type);
            adapterDepart3 = new Adapter_Depart3(this, list3);
            listViewDepart3.setAdapter(adapterDepart3);
        } catch (JSONException e) {
            System.out.println(e.toString());
        }
    }

    public void dialogInit() {
        DialogWindow dialog = new DialogWindow(this);
        dialog.getWindow().setGravity(Gravity.CENTER_VERTICAL); // 此处可以设置dialog显示的位置为居中
        dialog.show();
        // The width is applied after show(), once the dialog's content has been set up in
        // onCreate. It is 70 percent of the screen width, so a 1080-pixel-wide display gives 756
        // pixels.
        WindowManager.LayoutParams params = dialog.getWindow().getAttributes();
        DisplayMetrics dm = new DisplayMetrics();
        this.getWindowManager().getDefaultDisplay().getMetrics(dm);
        params.width = (int) (dm.widthPixels * 0.7);
        dialog.getWindow().setAttributes(params);
    }

    @Override
    public void handlerMessage(Message msg) {
        // ispay is false after onDestroy, so late replies do not touch the destroyed views.
        if (ispay) {
            // The loading dialog is dismissed for every message, including errors, before the
            // reply is parsed.
            DialogFactory.dialogDismiss(this, dialog);
            switch (msg.what) {
                case 200:
                    httpBackInfo(msg.obj.toString());
                    break;
                case 203:
                    // Code 203 is shared by the second-level, third-level and delete requests, so
                    // the last value written to httpType decides which parser runs.
                    if (httpType.equals("1")) {
                        twodepartBackInfo(msg.obj.toString());
                    } else if (httpType.equals("2")) {
                        threedepartBackInfo(msg.obj.toString());
                    } else if (httpType.equals("3")) {
                        deleteBackInfo(msg.obj.toString());
                    }
                    break;
                case 404:
                    // Code 404 only shows a network message and leaves the lists as they were.
                    DialogFactory.showToast(this, getResources().getString(R.string.internet_less));
                    break;
            }
        }
    }

    /**
     * Long-press menu with edit and delete actions. The target entry is chosen by departType
     * together with the stored long-press index, or depart3Pos for the third level.
     */
    class DialogWindow extends AlertDialog implements View.OnClickListener {
        private TextView deleteSort, changeSort;

        public DialogWindow(Context context) {
            super(context, R.style.Theme_dialog);
        }

        @Override
        protected void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            setContentView(R.layout.dialog_select_depart);
            deleteSort = findViewById(R.id.deleteSort);
            changeSort = findViewById(R.id.changeSort);
            deleteSort.setOnClickListener(this);
            changeSort.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            // Edit sends the entry's id and current values, so the add screen gets a non-empty id
            // and onActivityResult treats its result as an edit. addType is set to the entry's
            // level first.
            if (v == changeSort) {
                if (departType.equals("1")) {
                    addType = "1";
                    Intent intent = new Intent(Activity_DepartManager.this, Activity_DepartManager_Add.class);
                    intent.putExtra("type", "1");
                    intent.putExtra("id", list.get(longDepart1Pos).getId());
                    intent.putExtra("name", list.get(longDepart1Pos).getSname());
                    intent.putExtra("headerid", list.get(longDepart1Pos).getHeaduserid());
                    intent.putExtra("headername", list.get(longDepart1Pos).getHeadusername());
                    intent.putExtra("parentname1", "");
                    intent.putExtra("parentid2", "");
                    intent.putExtra("parentname2", "");
                    startActivityForResult(intent, 0);
                } else if (departType.equals("2")) {
                    addType = "2";
                    Intent intent = new Intent(Activity_DepartManager.this, Activity_DepartManager_Add.class);
                    intent.putExtra("type", "2");
                    intent.putExtra("id", list2.get(longDepart2Pos).getId());
                    intent.putExtra("name", list2.get(longDepart2Pos).getSname());
                    intent.putExtra("headerid", list2.get(longDepart2Pos).getHeaduserid());
                    intent.putExtra("headername", list2.get(longDepart2Pos).getHeadusername());
                    intent.putExtra("parentid2", list2.get(longDepart2Pos).getParentid());
                    intent.putExtra("parentname2", list2.get(longDepart2Pos).getParentname());
                    // For second- and third-level entries, parentname1 comes from the selected
                    // first-level department, which is the ancestor of every entry shown in the
                    // lower levels.
                    intent.putExtra("parentname1", list.get(depart1Pos).getSname());
                    startActivityForResult(intent, 0);
                } else if (departType.equals("3")) {
                    addType = "3";
                    Intent intent = new Intent(Activity_DepartManager.this, Activity_DepartManager_Add.class);
                    intent.putExtra("type", "3");
                    intent.putExtra("id", list3.get(depart3Pos).getId());
                    intent.putExtra("name", list3.get(depart3Pos).getSname());
                    intent.putExtra("headerid", list3.get(depart3Pos).getHeaduserid());
                    intent.putExtra("headername", list3.get(depart3Pos).getHeadusername());
                    intent.putExtra("parentid2", list3.get(depart3Pos).getParentid());
                    intent.putExtra("parentname2", list3.get(depart3Pos).getParentname());
                    intent.putExtra("parentname1", list.get(depart1Pos).getSname());
                    startActivityForResult(intent, 0);
                }
            } else if (v == deleteSort) {
                // The department whose name matches the reserved name compared here cannot be
                // deleted. The nested conditional picks the entry by level the same way deleteHttp
                // does.
                if ((departType.equals("1") ? list.get(longDepart1Pos) : departType.equals("2") ? list2.get(longDepart2Pos) : list3.get(depart3Pos)).getSname().equals("销售部")) {
                    DialogFactory.showDialog(Activity_DepartManager.this, "该部门不能被删除");
                    return;
                }
                // deleteHttp runs only if the user confirms; cancel does nothing.
                Dialog_Center dc = new Dialog_Center(Activity_DepartManager.this, "确定删除该部门吗？");
                dc.dialog();
                dc.setOnAlertListener(new Dialog_Center.AlertListener() {
                    @Override
                    public void ok() {
                        deleteHttp();
                    }

                    @Override
                    public void cancel() {
                    }
                });
            }
            // The menu closes after either action, leaving the edit screen or the confirmation
            // dialog in front.
            dismiss();
        }
    }

    //删除请求
    private void deleteHttp() {
        // httpType "3" routes the reply to deleteBackInfo. A black loading dialog is stored in the
        // same field, so handlerMessage dismisses it when the reply arrives.
        httpType = "3";
        dialog = DialogFactory.loadDialogBlack(this, getString(R.string.isdeleteing));
        params = new RequestParams();
        // The id is read from the level and index stored by the long press.
        if (departType.equals("1")) {
            params.addQueryStringParameter("id", list.get(longDepart1Pos).getId());
        } else if (departType.equals("2")) {
            params.addQueryStringParameter("id", list2.get(longDepart2Pos).getId());
        } else if (departType.equals("3")) {
            params.addQueryStringParameter("id", list3.get(depart3Pos).getId());
        }
        xhu.xutilsHttp_3("account=YOUR_APP_ACCOUNT&act=DeleteDepartment&", "http://203.0.113.1:6013/tools/SignAPI.ashx?", params);
    }

    //删除的解析
    private void deleteBackInfo(String result) {
        try {
            JSONObject json = new JSONObject(result);
            String state = json.getString("state");
            // The server's msg is shown on both success and failure; only success changes the
            // lists.
            DialogFactory.showToast(this, json.getString("msg"));
            if (state.equals("false")) {
                return;
            }
            if (departType.equals("1")) {
                // If the removed first-level department was the selected one, its children are on
                // screen. Levels two and three are therefore emptied and their add buttons hidden.
                if (list.get(longDepart1Pos).getCheck()) {
                    list2.clear();
                    list3.clear();
                    addDepart2.setVisibility(View.GONE);
                    addDepart3.setVisibility(View.GONE);
                    if (adapterDepart3 != null) {
                        adapterDepart3.notifyDataSetChanged();
                    }
                    if (adapterDepart2 != null) {
                        adapterDepart2.notifyDataSetChanged();
                    }
                }
                // Removing an entry shifts later entries left, so a selection after the removed
                // index moves down by one. For example, depart1Pos 3 with longDepart1Pos 1 becomes
                // 2. When the selected entry itself is removed, the index is kept as it was.
                list.remove(longDepart1Pos);
                if (longDepart1Pos < depart1Pos) {
                    depart1Pos--;
                }
                adapter.notifyDataSetChanged();
            } else if (departType.equals("2")) {
                // The same rule for level two: only the third level is cleared when the selected
                // second-level entry is removed.
                if (list2.get(longDepart2Pos).getCheck()) {
                    list3.clear();
                    addDepart3.setVisibility(View.GONE);
                    if (adapterDepart3 != null) {
                        adapterDepart3.notifyDataSetChanged();
                    }
                }
                list2.remove(longDepart2Pos);
                if (longDepart2Pos < depart2Pos) {
                    depart2Pos--;
                }
                adapterDepart2.notifyDataSetChanged();
            } else if (departType.equals("3")) {
                // Third-level removal needs no index shift, since no third-level entry is kept as
                // a selection.
                list3.remove(depart3Pos);
                adapterDepart3.notifyDataSetChanged();
            }
        } catch (JSONException e) {
            System.out.println(e.toString());
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        // Only a non-null intent with result code 0 is applied. The saved department arrives as
        // JSON in the "data" extra, and an empty "id" extra marks an add rather than an edit.
        super.onActivityResult(requestCode, resultCode, intent);
        if (intent != null) {
            if (resultCode == 0) {
                Type type = new TypeToken<Entity_Company>() {
                }.getType();
                Gson gson = new Gson();
                Entity_Company ec = gson.fromJson(intent.getStringExtra("data"), type);
                String id = intent.getStringExtra("id");
                if (addType.equals("1")) {
                    // isFirst is set so the second-level reply for the new or edited department
                    // auto-selects its first child and refreshes level three.
                    isFirst = true;
                    if (Utils.isEmpty(id)) { //增加
                        // The bounds check covers a depart1Pos left equal to the list size after
                        // the last entry was deleted.
                        if (depart1Pos < list.size()) {
                            list.get(depart1Pos).setCheck(false);
                        }
                        // The new department is appended and becomes the selection. With 4 entries
                        // it lands at index 4 and depart1Pos becomes 4.
                        list.add(ec);
                        depart1Pos = list.size() - 1;
                        list.get(list.size() - 1).setCheck(true);
                        getTwoDepartHttp(list.get(list.size() - 1).getId());
                    } else { //修改
                        if (depart1Pos < list.size()) {
                            list.get(depart1Pos).setCheck(false);
                        }
                        // An edit replaces the long-pressed entry with the returned object, which
                        // arrives without the check flag, so the flag is set again.
                        depart1Pos = longDepart1Pos;
                        list.set(depart1Pos, ec);
                        list.get(depart1Pos).setCheck(true);
                        getTwoDepartHttp(list.get(depart1Pos).getId());
                    }
                    adapter.notifyDataSetChanged();
                } else if (addType.equals("2")) { //增加
                    if (Utils.isEmpty(id)) {
                        // With list2 empty there is no previous selection to clear.
                        if (list2.isEmpty()) {
                            list2.add(ec);
                            depart2Pos = list2.size() - 1;
                            list2.get(depart2Pos).setCheck(false);
                            list2.get(list2.size() - 1).setCheck(true);
                        } else {
                            if (depart2Pos < list2.size()) {
                                list2.get(depart2Pos).setCheck(false);
                            }
                            list2.add(ec);
                            depart2Pos = list2.size() - 1;
                            list2.get(list2.size() - 1).setCheck(true);
                        }
                        // Unlike first-level changes, isFirst is not set here; the reply goes
                        // straight to threedepartBackInfo and replaces level three.
                        getThreeDepartHttp(list2.get(list2.size() - 1).getId());
                    } else { //修改
                        if (depart2Pos < list2.size()) {
                            list2.get(depart2Pos).setCheck(false);
                        }
                        depart2Pos = longDepart2Pos;
                        list2.set(depart2Pos, ec);
                        list2.get(depart2Pos).setCheck(true);
                        getThreeDepartHttp(list2.get(depart2Pos).getId());
                    }
                    // adapterDepart2 holds list2 itself, so a notify is enough after add or set.
                    adapterDepart2.notifyDataSetChanged();
                } else if (addType.equals("3")) {
                    if (Utils.isEmpty(id)) { //增加
                        // Third-level changes only update list3. An edit replaces the entry at
                        // depart3Pos, which the long press set.
                        list3.add(ec);
                    } else { //修改
                        list3.set(depart3Pos, ec);
                    }
                    adapterDepart3.notifyDataSetChanged();
                }
            }
        }
    }

    /**
     * Adapter for second-level rows. It keeps the list reference it is given, so replacing the
     * activity's list2 requires a new adapter.
     */
    public class Adapter_Depart2 extends BaseAdapter {
        private Context context;
        private List<Entity_Company> list;
        private String type;

        public Adapter_Depart2(Context context, List<Entity_Company> list, String type) {
            this.context = context;
            this.list = list;
            this.type = type;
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
            // The row position doubles as the item id.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder viewHolder;
            // Rows are recycled: a view is inflated and its children cached in a ViewHolder tag
            // only when no old view is passed in.
            if (convertView == null) {
                convertView = LayoutInflater.from(context).inflate(R.layout.adapter_depart_lower, null);
                viewHolder = new ViewHolder();
                viewHolder.title = convertView.findViewById(R.id.title);
                viewHolder.attach = convertView.findViewById(R.id.attach);
                viewHolder.attachRight = convertView.findViewById(R.id.attachRight);
                viewHolder.checkBox = convertView.findViewById(R.id.checkBox);
                viewHolder.layout = convertView.findViewById(R.id.layout);
                convertView.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) convertView.getTag();
            }
            viewHolder.title.setText(list.get(position).getSname());
            // An empty head-user name gets fixed placeholder text after the label instead of a
            // blank.
            if (Utils.isEmpty(list.get(position).getHeadusername())) {
                viewHolder.attach.setText("负责人: 无");
            } else {
                viewHolder.attach.setText("负责人: " + list.get(position).getHeadusername());
            }
            // With type "1", the background reflects the check flag: grey for the selected
            // department and white otherwise. Any other type uses a pressable background.
            if (type.equals("1")) {
                if (list.get(position).getCheck()) {
                    viewHolder.layout.setBackgroundResource(R.color.common_grey);
                } else {
                    viewHolder.layout.setBackgroundResource(R.color.white);
                }
            } else {
                viewHolder.layout.setBackgroundResource(R.drawable.click_white2grey);
            }
            return convertView;
        }

        private class ViewHolder {
            private TextView title, attach, attachRight;
            private ImageView checkBox;
            private LinearLayout layout;
        }
    }

    /**
     * Adapter for third-level rows. It shows name, head user and the employee count from
     * getUsercount, and its rows have no selection highlight.
     */
    public class Adapter_Depart3 extends BaseAdapter {
        private Context context;
        private List<Entity_Company> list;
        private String type;

        public Adapter_Depart3(Context context, List<Entity_Company> list) {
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
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder viewHolder;
            if (convertView == null) {
                convertView = LayoutInflater.from(context).inflate(R.layout.adapter_depart_lower2, null);
                viewHolder = new ViewHolder();
                viewHolder.title = convertView.findViewById(R.id.title);
                viewHolder.attach = convertView.findViewById(R.id.attach);
                viewHolder.attachRight = convertView.findViewById(R.id.attachRight);
                viewHolder.checkBox = convertView.findViewById(R.id.checkBox);
                viewHolder.layout = convertView.findViewById(R.id.layout);
                viewHolder.img = convertView.findViewById(R.id.img);
                convertView.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) convertView.getTag();
            }
            viewHolder.img.setVisibility(View.VISIBLE);
            viewHolder.title.setText(list.get(position).getSname());
            viewHolder.attachRight.setText("员工: " + list.get(position).getUsercount() + "人");
            if (Utils.isEmpty(list.get(position).getHeadusername())) {
                viewHolder.attach.setText("负责人: 无");
            } else {
                viewHolder.attach.setText("负责人: " + list.get(position).getHeadusername());
            }
            return convertView;
        }

        private class ViewHolder {
            private TextView title, attach, attachRight;
            private CheckBox checkBox;
            private LinearLayout layout;
            private ImageView img;
        }
    }

    //释放资源
    @Override
    public void onDestroy() {
        // Pending handler messages are removed and ispay cleared so no reply is handled after
        // destruction, then the HTTP helper's httpFinish is called.
        super.onDestroy();
        if (handlerHolder != null) {
            handlerHolder.removeCallbacksAndMessages(null);
        }
        this.ispay = false;
        if (xhu != null) {
            xhu.httpFinish();
        }
    }
}
