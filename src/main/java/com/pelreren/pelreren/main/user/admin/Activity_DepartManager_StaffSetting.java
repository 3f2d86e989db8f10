/*
 * Lets the user browse and pick a department from a three-level tree fetched from a remote
 * department API, and also add, edit or delete departments at any level. Level-one departments sit
 * in a horizontal RecyclerView; picking one requests its level-two children into the first
 * ListView, and picking a level-two entry requests its level-three children into the second.
 * Tapping a level-three entry, after confirmation, either posts the chosen department for the
 * passed user ids or returns its id and name to the caller, depending on the src extra. All
 * replies come back through handlerMessage, which routes them by message code and by the shared
 * httpType tag. Edits made in Activity_DepartManager_Add flow back through onActivityResult, which
 * uses addType and the stored positions to update the right list.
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
import android.view.Window;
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
 * 部门->人员设置
 */
public class Activity_DepartManager_StaffSetting extends BaseActivity implements View.OnClickListener
        , AdapterView.OnItemClickListener, Adapter_Department_Top.OnItemClickLitener
        , AdapterView.OnItemLongClickListener, HandlerUtils.OnReceiveMessageListener {


    //控件相关
    private LinearLayout addDepart2, addDepart3;
    private ImageView back;
    private TextView rightText, titleName;
    private RecyclerView recyclerView;
    private ListView listViewDepart2, listViewDepart3;
    private Adapter_Department_Top adapter;
    private Adapter_Depart2 adapterDepart2;
    private Adapter_Depart3 adapterDepart3;
    private MyLayoutManager linearLayoutManager;

    /**
     * When true, the next level-two reply auto-selects its first entry and loads that entry's
     * level-three list, then clears the flag. It is set again whenever a level-one department is
     * tapped, added or edited, so the cascade restarts.
     */
    private Boolean isFirst = true;

    //部门数据源
    private ArrayList<Entity_Company> list = new ArrayList<>();
    /**
     * list, list2 and list3 hold levels one to three. Each reply replaces the whole list object,
     * and the level-two and level-three adapters are rebuilt around the new object, so later
     * in-place edits (add, set, remove, clear) are seen by the adapter.
     */
    private ArrayList<Entity_Company> list2 = new ArrayList<>();
    private ArrayList<Entity_Company> list3 = new ArrayList<>();

    //部门点击位置
    private int depart1Pos, depart2Pos, depart3Pos;

    //网络请求相关
    private XutilsHttpUtil xhu = null;
    private RequestParams params;
    /**
     * Tags the last request sent with xutilsHttp_3: "1" level two, "2" level three, "3" delete,
     * "4" set department. A 203 reply is routed by whatever value this holds when the reply
     * arrives.
     */
    private String httpType;
    private HandlerUtils.HandlerHolder handlerHolder = null;
    /**
     * Cleared in onDestroy so handlerMessage ignores any reply that lands after the screen is
     * gone.
     */
    private boolean ispay = true;
    /**
     * Level ("1", "2" or "3") of the department last long-pressed. The edit/delete dialog,
     * deleteHttp and deleteBackInfo all read it to choose which list and position to use.
     */
    private String departType;//判断是几级部门
    /**
     * addType records which level the pending Activity_DepartManager_Add call concerns, so
     * onActivityResult knows which list to update. userids holds the "ids" extra that is sent with
     * SetDepart.
     */
    private String addType, userids;//判断是编辑还是新增,从上个界面传过来的userids
    /**
     * Caller tag from the "src" extra. "staffnodepart" and "daiquerenstaffnodepart" make a
     * level-three pick post SetDepart; any other value returns the pick to the caller instead.
     */
    private String src;//来源

    @Override
    protected void setConvertView(Bundle bundle) {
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
        titleName = findViewById(R.id.titleName);

        rightText.setVisibility(View.GONE);
        titleName.setText("选择部门");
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

    private void receiveValue() {
        // The handler holder is created here, before initDate builds the HTTP helper with it.
        // Calling receiveValue later would hand the helper a null holder.
        handlerHolder = new HandlerUtils.HandlerHolder(this);
        // Without extras, src and userids stay null.
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            src = bundle.getString("src");
            userids = bundle.getString("ids");
        }
    }

    @Override
    protected void initDate() {
        receiveValue();
        linearLayoutManager = new MyLayoutManager(this);
        linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        recyclerView.setLayoutManager(linearLayoutManager);
        // The top adapter starts around the initial empty list; the level-one reply later hands it
        // the new list through refreshList.
        adapter = new Adapter_Department_Top(this, list);  //list是一级列表
        recyclerView.setAdapter(adapter);
        adapter.setOnItemClickLitener(this);

        xhu = new XutilsHttpUtil(this, handlerHolder);
        // The loading dialog is stored in the inherited dialog field so that handlerMessage can
        // dismiss it when the first reply arrives.
        dialog = DialogFactory.loadDialogTran(this, getString(R.string.isloading));
        // Starts the cascade. The level-one reply checks and loads the first department's level
        // two, and isFirst makes that reply do the same for level three.
        getDepartListHttp();
    }

    @Override
    public void onClick(View v) {
        //返回上级目录
        if (v == back) {
            finish();
        } else if (v == rightText) {
            startActivity(new Intent(Activity_DepartManager_StaffSetting.this, Activity_DepartManager_StaffNoDepart.class));
        }
        //新建部门
        else if (v == addDepart2) {
            addType = "2";
            Intent intent = new Intent(this, Activity_DepartManager_Add.class);
            intent.putExtra("type", "2");
            intent.putExtra("id", "");
            intent.putExtra("name", "");
            intent.putExtra("headerid", "");
            intent.putExtra("headername", "");
            // A new level-two department goes under the level-one entry at depart1Pos. For level
            // two, parentname1 and parentname2 are both that entry's name.
            intent.putExtra("parentid2", list.get(depart1Pos).getId());
            intent.putExtra("parentname2", list.get(depart1Pos).getSname());
            intent.putExtra("parentname1", list.get(depart1Pos).getSname());
            startActivityForResult(intent, 0);
        } else if (v == addDepart3) {
            addType = "3";
            // depart2Pos is rebuilt from the check flags because a long press may have moved it to
            // a row that is not the selected one. The new level-three department then goes under
            // the checked level-two entry. If no row is checked, the old value stays.
            for (int i = 0; i < list2.size(); i++)
                if (list2.get(i).getCheck())
                    depart2Pos = i;
            Intent intent = new Intent(this, Activity_DepartManager_Add.class);
            intent.putExtra("type", "3");
            intent.putExtra("id", "");
            intent.putExtra("name", "");
            intent.putExtra("headerid", "");
            intent.putExtra("headername", "");
            intent.putExtra("parentid2", list2.get(depart2Pos).getId());
            intent.putExtra("parentname2", list2.get(depart2Pos).getSname());
            // For level three, the grandparent name comes from the level-two entry's own parent
            // name.
            intent.putExtra("parentname1", list2.get(depart2Pos).getParentname());
            startActivityForResult(intent, 0);
        }
    }

    @Override
    public void onItemClick(View view, int position) {
        // With three level-one departments, positions 0 to 2 select one of them and position 3
        // takes the add branch below.
        if (position <= list.size() - 1) {
            // Resetting isFirst makes the coming level-two reply auto-select its first entry and
            // fetch its level three.
            isFirst = true;
            depart1Pos = position;
            // Every tile is unchecked before the tapped one is checked, so exactly one level-one
            // entry is marked.
            for (int i = 0; i < list.size(); i++)
                list.get(i).setCheck(false);
            list.get(position).setCheck(true);
            adapter.notifyDataSetChanged();
            getTwoDepartHttp(list.get(position).getId());

        }
        //如果超过了list长度的就是新增一级部门点击
        else {
            addType = "1";
            Intent intent = new Intent(this, Activity_DepartManager_Add.class);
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
        // A long press on a level-one tile only records the position and level; the dialog's
        // buttons do the actual work.
        depart1Pos = position;
        departType = "1";
        dialogInit();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Tapping a level-two row makes it the only checked row and fetches its children. It does
        // not touch isFirst, so the reply does not auto-select a level-three entry.
        if (parent == listViewDepart2) {
            depart2Pos = position;
            for (int i = 0; i < list2.size(); i++)
                list2.get(i).setCheck(false);
            list2.get(position).setCheck(true);
            adapterDepart2.notifyDataSetChanged();
            getThreeDepartHttp(list2.get(position).getId());

        } else if (parent == listViewDepart3) {
            // The position is saved before the confirm dialog because the ok callback reads it
            // later from the field.
            depart3Pos = position;
            Dialog_Center center = new Dialog_Center(this, "确定选择吗？");
            center.dialog();
            center.setOnAlertListener(new Dialog_Center.AlertListener() {
                @Override
                public void ok() {
                    // Both caller tags take the same path: post SetDepart for userids and let
                    // setDepartBackInfo decide what comes next.
                    if (src.equals("staffnodepart")) {
                        setDepartHttp(userids, list3.get(depart3Pos).getId());
                    } else if (src.equals("daiquerenstaffnodepart")) {
                        setDepartHttp(userids, list3.get(depart3Pos).getId());
                    } else {
                        Intent intent = new Intent();
                        intent.putExtra("id", list3.get(depart3Pos).getId());
                        intent.putExtra("name", list3.get(depart3Pos).getSname());
                        // Result code 1 carries the chosen level-three id and name back to the
                        // caller.
                        setResult(1, intent);
                        finish();
                    }
                }

                @Override
                public void cancel() {
                }
            });


        }
    }

    //设置部门操作
    private void setDepartHttp(String ids, String departid) {
        // Tag "4" routes the 203 reply to setDepartBackInfo.
        httpType = "4";
        dialog = DialogFactory.loadDialogBlack(this, getString(R.string.isSaveing));
        params = new RequestParams();
        params.addQueryStringParameter("userids", ids);
        params.addQueryStringParameter("departid", departid);
        xhu.xutilsHttp_3("account=PINDAN_MOBILE_CLIENT&act=SetDepart&", "http://203.0.113.10:6013/tools/SignAPI.ashx?", params);
    }

    /**
     * Handles the SetDepart reply, and the server message is toasted in every case. On a state
     * other than "false", a pending-confirmation caller goes on to Activity_Select_BaoXiaoKeMu
     * with the same ids (request code 3). Any other caller gets result 0, and the screen closes.
     */
    private void setDepartBackInfo(String result) {
        try {
            JSONObject jsonObject = new JSONObject(result);
            String state = jsonObject.getString("state");
            DialogFactory.showToast(this, jsonObject.getString("msg"));
            if (state.equals("false")) {

            } else {
                if (src.equals("daiquerenstaffnodepart")) {//判断是否从待确认状态设置部门的
                    Intent intent = new Intent();
                    intent.setClass(this, Activity_Select_BaoXiaoKeMu.class);
                    intent.putExtra("ids", userids);
                    startActivityForResult(intent, 3);
                } else {
                    setResult(0, new Intent());
                    finish();
                }
            }
        } catch (JSONException e) {
            System.out.println(e.toString());
        }
    }

    @Override
    public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
        if (parent == listViewDepart2) {
            depart2Pos = position;
            departType = "2";
            dialogInit();
        } else if (parent == listViewDepart3) {
            depart3Pos = position;
            departType = "3";
            dialogInit();
        }
        // Returning true consumes the long press, so the row's normal click does not also fire.
        return true;
    }

    //获取一级部门列表
    private void getDepartListHttp() {
        // Level one is fetched with parent id "0" and the user's company. Unlike the other
        // requests, it goes through xutilsHttp and sets no httpType; handlerMessage's 200 branch
        // parses it.
        params = new RequestParams();
        params.addQueryStringParameter("parentid", "0");
        params.addQueryStringParameter("companyid", UserData.CompanyId(this));
        xhu.xutilsHttp("account=PINDAN_MOBILE_CLIENT&act=GetDepartment&", "http://203.0.113.10:6013/tools/SignAPI.ashx?", params);
    }

    /**
     * Parses a level-one reply: the data array replaces list. On first load, the first department
     * is checked and its level two is requested. refreshList is needed because the field now
     * points at a new object.
     */
    private void httpBackInfo(String result) {
        try {
            JSONObject jsonObject = new JSONObject(result);
            String state = jsonObject.getString("state");
            if (state.equals("false")) {
                DialogFactory.showToast(this, jsonObject.getString("msg"));
            } else {
                Type companyType = new TypeToken<List<Entity_Company>>() {
                }.getType();
                list = new Gson().fromJson(jsonObject.getString("data"), companyType);
                if (isFirst && list.size() > 0) {
                    list.get(0).setCheck(true);
                    getTwoDepartHttp(list.get(0).getId());
                }
                adapter.refreshList(list);
                adapter.notifyDataSetChanged();
            }
        } catch (JSONException e) {
            System.out.println(e.toString());
        }
    }

    //获取二级部门列表
    private void getTwoDepartHttp(String id) {
        // Tag "1" routes the 203 reply to twodepartBackInfo.
        httpType = "1";
        params = new RequestParams();
        params.addQueryStringParameter("parentid", id);
        params.addQueryStringParameter("companyid", UserData.CompanyId(this));
        xhu.xutilsHttp_3("account=PINDAN_MOBILE_CLIENT&act=GetDepartment&", "http://203.0.113.10:6013/tools/SignAPI.ashx?", params);
    }

    /**
     * Parses a level-two reply into a new list2 and a fresh adapter, and shows the add-level-two
     * button. Under isFirst, the first row is checked and depart2Pos is set to 0 before its level
     * three is requested. An empty list just clears the flag.
     */
    private void twodepartBackInfo(String result) {
        try {
            JSONObject jsonObject = new JSONObject(result);
            String state = jsonObject.getString("state");
            if (state.equals("false")) {
                DialogFactory.showToast(this, jsonObject.getString("msg"));
            } else {
                Type companyType = new TypeToken<List<Entity_Company>>() {
                }.getType();
                addDepart2.setVisibility(View.VISIBLE);
                list2 = new Gson().fromJson(jsonObject.getString("data"), companyType);
                if (isFirst) {
                    isFirst = false;
                    if (list2.size() > 0) {
                        depart2Pos = 0;
                        list2.get(0).setCheck(true);
                        getThreeDepartHttp(list2.get(0).getId());
                    }
                }
                adapterDepart2 = new Adapter_Depart2(this, list2, "1");
                listViewDepart2.setAdapter(adapterDepart2);
            }
        } catch (JSONException e) {
            System.out.println(e.toString());
        }
    }

    //获取三级部门列表
    private void getThreeDepartHttp(String id) {
        // Tag "2" routes the 203 reply to threedepartBackInfo.
        httpType = "2";
        params = new RequestParams();
        params.addQueryStringParameter("parentid", id);
        params.addQueryStringParameter("companyid", UserData.CompanyId(this));
        xhu.xutilsHttp_3("account=PINDAN_MOBILE_CLIENT&act=GetDepartment&", "http://203.0.113.10:6013/tools/SignAPI.ashx?", params);
    }

    /**
     * Replaces list3 and its adapter from the reply and shows the add-level-three button; level
     * three has no further cascade.
     */
    private void threedepartBackInfo(String result) {
        try {
            JSONObject jsonObject = new JSONObject(result);
            String state = jsonObject.getString("state");
            if (state.equals("false")) {
                DialogFactory.showToast(this, jsonObject.getString("msg"));
            } else {
                Type companyType = new TypeToken<List<Entity_Company>>() {
                }.getType();
                addDepart3.setVisibility(View.VISIBLE);
                list3 = new Gson().fromJson(jsonObject.getString("data"), companyType);
                adapterDepart3 = new Adapter_Depart3(this, list3);
                listViewDepart3.setAdapter(adapterDepart3);
            }
        } catch (JSONException e) {
            System.out.println(e.toString());
        }
    }


    /**
     * Shows the edit/delete menu for the department picked by the last long press, vertically
     * centred and 70% of the screen width. For example, a 1080 px wide screen gives 756 px. The
     * width is written to the window attributes after show().
     */
    public void dialogInit() {

        DialogWindow mContent = new DialogWindow(this);
        Window mWindow = mContent.getWindow();

        //dialog垂直居中
        mWindow.setGravity(Gravity.CENTER_VERTICAL);
        mContent.show();
        WindowManager.LayoutParams wl = mWindow.getAttributes();

        //测量屏幕宽度
        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        wl.width = (int) (dm.widthPixels * 0.7);

        mWindow.setAttributes(wl);

    }

    /**
     * Two-button menu. Each button acts on departType and the stored position, and any tap
     * dismisses the menu afterwards.
     */
    class DialogWindow extends AlertDialog implements View.OnClickListener {
        private TextView changeSort, deleteSort;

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
            if (v == changeSort) {
                // Edit passes the department's current id, name and head so the add screen opens
                // pre-filled. A non-empty id in its result later makes onActivityResult replace
                // the entry rather than append one.
                if (departType.equals("1")) {
                    addType = "1";
                    Intent intent = new Intent(Activity_DepartManager_StaffSetting.this, Activity_DepartManager_Add.class);
                    intent.putExtra("type", "1");
                    intent.putExtra("id", list.get(depart1Pos).getId());
                    intent.putExtra("name", list.get(depart1Pos).getSname());
                    intent.putExtra("headerid", list.get(depart1Pos).getHeaduserid());
                    intent.putExtra("headername", list.get(depart1Pos).getHeadusername());
                    intent.putExtra("parentname1", "");
                    intent.putExtra("parentid2", "");
                    intent.putExtra("parentname2", "");
                    startActivityForResult(intent, 0);

                } else if (departType.equals("2")) {
                    addType = "2";
                    Intent intent = new Intent(Activity_DepartManager_StaffSetting.this, Activity_DepartManager_Add.class);
                    intent.putExtra("type", "2");
                    intent.putExtra("id", list2.get(depart2Pos).getId());
                    intent.putExtra("name", list2.get(depart2Pos).getSname());
                    intent.putExtra("headerid", list2.get(depart2Pos).getHeaduserid());
                    intent.putExtra("headername", list2.get(depart2Pos).getHeadusername());
                    intent.putExtra("parentid2", list2.get(depart2Pos).getParentid());
                    intent.putExtra("parentname2", list2.get(depart2Pos).getParentname());
                    // parentname1 comes from the level-one entry at depart1Pos.
                    intent.putExtra("parentname1", list.get(depart1Pos).getSname());
                    startActivityForResult(intent, 0);

                } else if (departType.equals("3")) {
                    addType = "3";
                    Intent intent = new Intent(Activity_DepartManager_StaffSetting.this, Activity_DepartManager_Add.class);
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
                Dialog_Center center = new Dialog_Center(Activity_DepartManager_StaffSetting.this, "确定删除该部门吗？");
                center.dialog();
                center.setOnAlertListener(new Dialog_Center.AlertListener() {
                    @Override
                    public void ok() {
                        // Deletion runs only after this second confirmation. The level and
                        // position are read from departType and the position fields at that
                        // moment.
                        deleteHttp();
                    }

                    @Override
                    public void cancel() {

                    }
                });
            }
            // Runs after either button, so the menu closes even while the add screen or the
            // confirm dialog opens.
            dismiss();
        }
    }


    @Override
    public void handlerMessage(Message msg) {
        // Every reply first dismisses the loading dialog. Code 200 then goes to the level-one
        // parser, 203 is dispatched by httpType, and 404 toasts the internet_less string; other
        // codes only dismiss the dialog.
        if (ispay) {
            DialogFactory.dialogDismiss(this, dialog);
            switch (msg.what) {
                case 200:
                    httpBackInfo(msg.obj.toString());
                    break;
                case 203:
                    if (httpType.equals("1")) {
                        twodepartBackInfo(msg.obj.toString());
                    } else if (httpType.equals("2")) {
                        threedepartBackInfo(msg.obj.toString());
                    } else if (httpType.equals("3")) {
                        deleteBackInfo(msg.obj.toString());
                    } else if (httpType.equals("4")) {
                        setDepartBackInfo(msg.obj.toString());
                    }
                    break;
                case 404:
                    DialogFactory.showToast(this, getResources().getString(R.string.internet_less));
                    break;
            }
        }
    }

    //删除
    private void deleteHttp() {
        // Tag "3" routes the 203 reply to deleteBackInfo. The id sent is chosen by departType from
        // the matching list and position.
        httpType = "3";
        dialog = DialogFactory.loadDialogBlack(this, getString(R.string.isdeleteing));
        params = new RequestParams();
        if (departType.equals("1")) {
            params.addQueryStringParameter("id", list.get(depart1Pos).getId());
        } else if (departType.equals("2")) {
            params.addQueryStringParameter("id", list2.get(depart2Pos).getId());
        } else if (departType.equals("3")) {
            params.addQueryStringParameter("id", list3.get(depart3Pos).getId());
        }

        xhu.xutilsHttp_3("account=PINDAN_MOBILE_CLIENT&act=DeleteDepartment&", "http://203.0.113.10:6013/tools/SignAPI.ashx?", params);
    }

    /**
     * On success, removes the deleted entry from its list in place. If the removed level-one or
     * level-two entry was the checked one, its descendants are cleared and their add buttons
     * hidden. The adapter null checks cover lists that were never loaded. Example: deleting the
     * checked level-one entry at position 1 empties list2 and list3, then removes list[1].
     */
    private void deleteBackInfo(String result) {
        try {
            JSONObject jsonObject = new JSONObject(result);
            String state = jsonObject.getString("state");
            DialogFactory.showToast(this, jsonObject.getString("msg"));

            if (state.equals("false")) {

            } else {
                if (departType.equals("1")) {
                    if (list.get(depart1Pos).getCheck()) {
                        list2.clear();
                        list3.clear();

                        addDepart2.setVisibility(View.GONE);
                        addDepart3.setVisibility(View.GONE);

                        if (adapterDepart3 != null)
                            adapterDepart3.notifyDataSetChanged();
                        if (adapterDepart2 != null)
                            adapterDepart2.notifyDataSetChanged();
                    }
                    // Removal happens after the check test because getCheck reads the entry at
                    // this same position.
                    list.remove(depart1Pos);
                    adapter.notifyDataSetChanged();

                } else if (departType.equals("2")) {
                    if (list2.get(depart2Pos).getCheck()) {
                        list3.clear();
                        addDepart3.setVisibility(View.GONE);
                        if (adapterDepart3 != null)
                            adapterDepart3.notifyDataSetChanged();
                    }
                    list2.remove(depart2Pos);
                    adapterDepart2.notifyDataSetChanged();

                } else if (departType.equals("3")) {
                    list3.remove(depart3Pos);
                    adapterDepart3.notifyDataSetChanged();
                }
            }
        } catch (JSONException e) {
            System.out.println(e.toString());
        }
    }


    //选择结果返回值存储
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        // A result that comes with no data Intent is ignored.
        if (intent == null)
            return;
        switch (resultCode) {
            case 0:  //新建或编辑部门回调
                Type databaseType = new TypeToken<Entity_Company>() {
                }.getType();
                // The add screen returns the saved department as JSON in "data". An empty "id"
                // extra means it was newly created; otherwise it edited the entry at the stored
                // position.
                Entity_Company departInfo = new Gson().fromJson(intent.getStringExtra("data"), databaseType);
                String id = intent.getStringExtra("id");
                if (addType.equals("1")) {
                    // For level one, the new or edited entry becomes the only checked one. isFirst
                    // is set so that its reloaded level two auto-selects a first row.
                    isFirst = true;
                    for (int i = 0; i < list.size(); i++)
                        list.get(i).setCheck(false);
                    if (Utils.isEmpty(id)) {
                        list.add(departInfo);
                        list.get(list.size() - 1).setCheck(true);
                        getTwoDepartHttp(list.get(list.size() - 1).getId());
                    } else {
                        list.set(depart1Pos, departInfo);
                        list.get(depart1Pos).setCheck(true);
                        getTwoDepartHttp(list.get(depart1Pos).getId());
                    }
                    adapter.notifyDataSetChanged();
                } else if (addType.equals("2")) {
                    // For level two, a new entry is appended after all rows are unchecked, then
                    // checked and loaded. An edited entry is replaced at depart2Pos, checked, and
                    // its level three reloaded.
                    if (Utils.isEmpty(id)) {
                        for (int i = 0; i < list2.size(); i++)
                            list2.get(i).setCheck(false);
                        list2.add(departInfo);
                        list2.get(list2.size() - 1).setCheck(true);
                        getThreeDepartHttp(list2.get(list2.size() - 1).getId());
                    } else {
                        list2.set(depart2Pos, departInfo);
                        list2.get(depart2Pos).setCheck(true);
                        getThreeDepartHttp(list2.get(depart2Pos).getId());
                    }
                    adapterDepart2.notifyDataSetChanged();
                } else if (addType.equals("3")) {
                    // Level three only needs the list updated, since nothing below it has to be
                    // reloaded.
                    if (Utils.isEmpty(id)) {
                        list3.add(departInfo);
                    } else {
                        list3.set(depart3Pos, departInfo);
                    }
                    adapterDepart3.notifyDataSetChanged();
                }
                break;
            case 3://返回结果4并关闭当前页面
                setResult(4, new Intent());
                finish();
                break;
            default:
                break;
        }
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pending handler messages are dropped, ispay makes handlerMessage skip any reply still in
        // flight, and httpFinish is called on the HTTP helper.
        if (handlerHolder != null)
            handlerHolder.removeCallbacksAndMessages(null);
        ispay = false;
        if (xhu != null)
            xhu.httpFinish();
    }


    /**
     * Level-two row adapter backed by the list it was given. Type "1", the only value passed here,
     * shades the checked row grey and the others white; any other type uses the white-to-grey
     * pressed drawable.
     */
    public class Adapter_Depart2 extends BaseAdapter {

        private String type;
        private Context context;
        private List<Entity_Company> list;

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
            return position;
        }

        /**
         * Rows are recycled through the ViewHolder stored as the view tag, so every shown field is
         * set again on each bind. The head line falls back to "无" when no head name is set.
         */
        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            if (convertView == null) {
                convertView = LayoutInflater.from(context).inflate(R.layout.adapter_depart_lower, null);
                holder = new ViewHolder();
                holder.title = convertView.findViewById(R.id.title);
                holder.attach = convertView.findViewById(R.id.attach);
                holder.attachRight = convertView.findViewById(R.id.attachRight);
                holder.checkBox = convertView.findViewById(R.id.checkBox);
                holder.layout = convertView.findViewById(R.id.layout);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            holder.title.setText(list.get(position).getSname());
            if (Utils.isEmpty(list.get(position).getHeadusername()))
                holder.attach.setText("负责人: 无");
            else
                holder.attach.setText("负责人: " + list.get(position).getHeadusername());
            if (type.equals("1")) {
                if (list.get(position).getCheck())
                    holder.layout.setBackgroundResource(R.color.common_grey);
                else
                    holder.layout.setBackgroundResource(R.color.white);
            } else
                holder.layout.setBackgroundResource(R.drawable.click_white2grey);
            return convertView;
        }

        private class ViewHolder {
            private TextView title, attach, attachRight;
            private ImageView checkBox;
            private LinearLayout layout;
        }
    }


    /**
     * Level-three row adapter: shows name, head and employee count, and makes the row's check box
     * visible on every bind.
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
        public View getView(final int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            if (convertView == null) {
                convertView = LayoutInflater.from(context).inflate(R.layout.adapter_depart_lower2, null);
                holder = new ViewHolder();
                holder.title = convertView.findViewById(R.id.title);
                holder.attach = convertView.findViewById(R.id.attach);
                holder.attachRight = convertView.findViewById(R.id.attachRight);
                holder.checkBox = convertView.findViewById(R.id.checkBox);
                holder.layout = convertView.findViewById(R.id.layout);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            holder.checkBox.setVisibility(View.VISIBLE);
            // Example: an entry with usercount 5 and no head shows "员工: 5人" on the right and "负责人:
            // 无" below the name.
            holder.title.setText(list.get(position).getSname());
            holder.attachRight.setText("员工: " + list.get(position).getUsercount() + "人");
            if (Utils.isEmpty(list.get(position).getHeadusername()))
                holder.attach.setText("负责人: 无");
            else
                holder.attach.setText("负责人: " + list.get(position).getHeadusername());
            return convertView;
        }

        private class ViewHolder {
            private TextView title, attach, attachRight;
            private CheckBox checkBox;
            private ImageView img;
            private LinearLayout layout;
        }
    }
}
