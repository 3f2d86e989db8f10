/*
 * Shows a three-level department tree for the current company and the zid passed in, and lets the
 * user browse, add, rename and delete departments or open a level-3 department's staff screen.
 * Level-1 departments fill a horizontal RecyclerView. Choosing one loads its children into the
 * left ListView, and choosing a child loads the third level into the right ListView. All requests
 * go through one XutilsHttpUtil whose replies arrive as Messages: handlerMessage sends what-200
 * replies to the level-1 parser and routes what-203 replies by the shared httpType field. Add and
 * edit screens return the saved department to onActivityResult, which patches the matching list in
 * place using addType and the stored positions.
 */
package com.pelreren.pelreren.work.weishengkaohe;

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
import com.pelreren.pelreren.main.user.admin.Activity_DepartManager_Add;
import com.pelreren.pelreren.main.user.admin.Activity_DepartManager_StaffNoDepart;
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
 * The activity itself is the click, long-click and adapter listener for every view and the
 * HandlerUtils receiver, so each callback first tells its source apart by comparing the view or
 * parent it receives.
 */
public class Activity_Health_NoFenZu_Depart extends BaseActivity implements View.OnClickListener,
        AdapterView.OnItemClickListener,Adapter_Department_Top.OnItemClickLitener,  AdapterView.OnItemLongClickListener, HandlerUtils.OnReceiveMessageListener {
    private ImageView back;
    private TextView rightText;//管理
    /**
     * When true, the next level-1 reply auto-selects its first entry, and the next level-2 reply
     * auto-selects its first entry and requests level 3. twodepartBackInfo resets it; tapping or
     * saving a level-1 department sets it again.
     */
    private Boolean isFirst = true;
    private LinearLayout addDepart2,addDepart3;
    //横向的
    private MyLayoutManager linearLayoutManager;

    /**
     * Built on the initially empty list; each freshly parsed level-1 list is handed to it through
     * refreshList before notifying.
     */
    private Adapter_Department_Top adapter;

    /**
     * Rebuilt on every level-2 and level-3 reply around the new list2 or list3 object. Code that
     * clears or edits those lists in place must therefore keep the same object, or
     * notifyDataSetChanged will not show the change.
     */
    private Adapter_Depart2 adapterDepart2;
    private Adapter_Depart3 adapterDepart3;
    /**
     * Level of the department last long-pressed, "1", "2" or "3". The edit dialog, deleteHttp and
     * deleteBackInfo use it to pick which list and position to act on. It stays null until the
     * first long press.
     */
    private String  departType;//1-2-3
    /**
     * Indexes into list, list2 and list3 for the selected or long-pressed level-1, level-2 and
     * level-3 entries. They are plain ints, so after a list shrinks or is replaced they may point
     * past its end. onActivityResult checks depart1Pos and depart2Pos against the size before
     * unchecking.
     */
    private int depart1Pos,depart2Pos,depart3Pos;
    /**
     * Group id from the launching Intent; it is sent with every department query and forwarded to
     * the staff screen.
     */
    private String zid;
    private RecyclerView recyclerView;
    /**
     * Level of the add/edit screen currently open. It is set just before each
     * startActivityForResult with request code 0 and read in onActivityResult to pick which list
     * to patch.
     */
    private String addType; //当前添加或修改的部门级别 1-2-3

    /**
     * Level-1, level-2 and level-3 departments. The Entity_Company check flag marks the selected
     * entry in list and list2, and checkedEntry reads it to find the parent for a new child.
     */
    private ArrayList<Entity_Company> list = new ArrayList<>();
    private ArrayList<Entity_Company> list2 = new ArrayList<>();
    private ArrayList<Entity_Company> list3 = new ArrayList<>();

    private ListView listViewDepart2, listViewDepart3;// 左侧

    /**
     * Shared request parameters, rebuilt from scratch by every request method.
     */
    private RequestParams params;
    private XutilsHttpUtil xhu = null;
    /**
     * Kind of the most recent what-203 request: "1" is a level-2 query, "2" a level-3 query, "3" a
     * delete. handlerMessage reads it when a reply arrives, so a reply is parsed according to
     * whichever request set it last.
     */
    private String httpType;
    private HandlerUtils.HandlerHolder handlerHolder = null;
    /**
     * Cleared in onDestroy so that messages arriving after the activity is gone are ignored.
     */
    private boolean ispay = true;

    @Override
    protected void setConvertView(Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.activity_depart, null);
    }

    @Override
    protected void findViewById() {
        back = (ImageView) findViewById(R.id.img_back);
        recyclerView = (RecyclerView) findViewById(R.id.recyclerview);
        listViewDepart2 = (ListView) findViewById(R.id.listView2);
        listViewDepart3 = (ListView) findViewById(R.id.listView3);
        addDepart2 = (LinearLayout) findViewById(R.id.addDepart2);
        addDepart3 = (LinearLayout) findViewById(R.id.addDepart3);
        rightText = (TextView) findViewById(R.id.rightText);
        rightText.setVisibility(View.GONE);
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
        // Runs once the views exist. It wires the adapters, creates the message handler, HTTP
        // helper and loading dialog, then asks for level-1 departments, which starts the cascade
        // of level-2 and level-3 loads through isFirst.
        zid=getIntent().getStringExtra("zid");
        linearLayoutManager=new MyLayoutManager(this);
        linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        recyclerView.setLayoutManager(linearLayoutManager);

        // The top adapter reports taps to onItemClick(View,int) and long presses to
        // onItemLongClick(View,int) below.
        adapter=new Adapter_Department_Top(this,list);
        recyclerView.setAdapter(adapter);
        adapter.setOnItemClickLitener(this);

        handlerHolder = new HandlerUtils.HandlerHolder(this);
        xhu = new XutilsHttpUtil(this, handlerHolder);
        // The inherited dialog field is dismissed by handlerMessage when any reply arrives;
        // deleteHttp replaces it with its own dialog.
        dialog= DialogFactory.loadDialogTran(this,getString(R.string.isloading));

        getDepartListHttp();//请求部门接口
    }

    @Override
    public void onClick(View v) {
        if (v == back) {
            this.finish();
        }else if(v==rightText){
            startActivity(new Intent(this,Activity_DepartManager_StaffNoDepart.class));
        }else if(v==addDepart2){//二级部门添加
            // Adding a level-2 department needs a checked level-1 parent; with none checked, the
            // tap does nothing.
            Entity_Company parent1=checkedEntry(list);
            if(parent1==null) return;
            addType="2";
            Intent intent=new Intent(this,Activity_DepartManager_Add.class);
            intent.putExtra("type","2");
            intent.putExtra("id","");
            intent.putExtra("name","");
            intent.putExtra("headerid","");
            intent.putExtra("headername","");
            intent.putExtra("parentid2",parent1.getId());
            intent.putExtra("parentname2",parent1.getSname());
            // For a level-2 child the direct parent is also the level-1 department, so both parent
            // name extras carry the same name.
            intent.putExtra("parentname1",parent1.getSname());
            startActivityForResult(intent,0);
        }else if(v==addDepart3){//三级部门添加
            Entity_Company parent2=checkedEntry(list2);
            if(parent2==null) return;
            addType="3";
            Intent intent=new Intent(this,Activity_DepartManager_Add.class);
            intent.putExtra("type","3");
            intent.putExtra("id","");
            intent.putExtra("name","");
            intent.putExtra("headerid","");
            intent.putExtra("headername","");
            intent.putExtra("parentid2",parent2.getId());
            intent.putExtra("parentname2",parent2.getSname());
            // For a level-3 child, parentname1 is the level-2 parent's own parent name, which is
            // the level-1 department.
            intent.putExtra("parentname1",parent2.getParentname());
            startActivityForResult(intent,0);
        }
    }

    //上方横向部门操作
    @Override
    public void onItemClick(View view, int position) {
        // Positions inside list are real departments. Any position at list.size() or beyond is
        // treated as the add entry and opens the level-1 add screen. Example: with 3 departments,
        // position 2 selects the third one and position 3 opens the add screen.
        if (position <= list.size() - 1) {
            // Setting isFirst makes the coming level-2 reply auto-select its first child and load
            // level 3.
            isFirst = true;
            depart1Pos = position;
            for (int i = 0; i < list.size(); i++) {
                list.get(i).setCheck(false);
            }
            // Only one level-1 entry stays checked: all are cleared before the tapped one is set.
            list.get(position).setCheck(true);
            adapter.notifyDataSetChanged();
            getTwoDepartHttp(list.get(position).getId());

        } else {
            addType="1";
            Intent intent=new Intent(this,Activity_DepartManager_Add.class);//添加一级部门
            intent.putExtra("type","1");
            intent.putExtra("id","");
            intent.putExtra("name","");
            intent.putExtra("headerid","");
            intent.putExtra("headername","");
            intent.putExtra("parentid2","");
            intent.putExtra("parentname2","");
            intent.putExtra("parentname1","");
            startActivityForResult(intent,0);
        }
    }
    //一级部门长按
    @Override
    public void onItemLongClick(View view, int position) {
        // A long press on a level-1 department only records its position and level; the dialog's
        // actions read them later.
        depart1Pos=position;
        departType="1";
        dialogInit();
    }

    //二三级部门点击操作列表
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Tapping a level-2 row makes it the only checked one, which greys it in Adapter_Depart2,
        // and loads its level-3 children.
        if(parent==listViewDepart2){
            depart2Pos=position;
            for(int i=0;i<list2.size();i++){
                list2.get(i).setCheck(false);
            }
            list2.get(position).setCheck(true);
            adapterDepart2.notifyDataSetChanged();
            getThreeDepartHttp(list2.get(position).getId());
        }else if(parent==listViewDepart3){

           depart3Pos=position;
            // Tapping a level-3 row opens its staff screen with request code 1. If that screen
            // returns result code 1, onActivityResult passes its list back to this screen's
            // caller.
            Intent intent = new Intent(Activity_Health_NoFenZu_Depart.this, Activity_Health_NoFenZu_ByDId.class);
            intent.putExtra("departid", list3.get(depart3Pos).getId());
            intent.putExtra("departname", list3.get(depart3Pos).getSname());
            intent.putExtra("zid",zid);

            startActivityForResult(intent, 1);

        }

    }

    @Override
    public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
        if(parent==listViewDepart2){
            depart2Pos=position;
            departType="2";
            dialogInit();
        }else if(parent==listViewDepart3){

           depart3Pos=position;
            departType="3";
            dialogInit();

        }

        // Returning true consumes the long press, so the ListView does not also fire an item
        // click.
        return true;
    }

    /**
     * Returns the first entry whose check flag is set, or null for an empty list or when none is
     * checked.
     */
    private Entity_Company checkedEntry(List<Entity_Company> l){
        for(Entity_Company e:l){
            if(e.getCheck()) return e;
        }
        return null;
    }

    private  void getDepartListHttp(){//获得一级部门信息列表
        params = new RequestParams();
        // parentid 0 asks for the top-level departments; handlerMessage hands the what-200 reply
        // to httpBackInfo.
        params.addQueryStringParameter("parentid","0");
        params.addQueryStringParameter("zid",zid);
        params.addQueryStringParameter("companyid", UserData.CompanyId(this));
        xhu.xutilsHttp("account=ACCOUNT_PLACEHOLDER&act=GetDepartment&",
                "http://203.0.113.1:6013/tools/SignAPI.ashx?", params);
    }

    private void httpBackInfo(String response) {
        try {

            JSONObject jo=new JSONObject(response);
            // A state of "false" shows the server's msg and leaves the current lists untouched. A
            // missing state or data key throws JSONException, which is only printed.
            if(jo.getString("state").equals("false")){
                DialogFactory.showToast(this,jo.getString("msg"));
                return;
            }
            Type type = new TypeToken<List<Entity_Company>>() {}.getType();
            Gson gson = new Gson();
            // Replaces list with a new object parsed from the data array, which is why the adapter
            // must be given it through refreshList below.
            list = (ArrayList<Entity_Company>) gson.fromJson(jo.getString("data"), type);
            // Only while isFirst is set is the first department checked and its level-2 children
            // requested. An empty list skips this and leaves the lower lists as they are.
            if(isFirst&&list.size()>0){
                depart1Pos=0;
                list.get(0).setCheck(true);
                getTwoDepartHttp(list.get(0).getId());//二级数据
            }

            adapter.refreshList(list);
            adapter.notifyDataSetChanged();


        }catch (JSONException e){
            System.out.println(e.toString());
        }
    }

    private void getTwoDepartHttp(String id){
        // Marks the reply as a level-2 list before sending, since handlerMessage tells what-203
        // replies apart only by httpType.
        httpType="1";
        params = new RequestParams();
        params.addQueryStringParameter("parentid", id);
        params.addQueryStringParameter("zid",zid);
        params.addQueryStringParameter("companyid", UserData.CompanyId(this));
        xhu.xutilsHttp_3("account=ACCOUNT_PLACEHOLDER&act=GetDepartment&",
                "http://203.0.113.1:6013/tools/SignAPI.ashx?", params);
    }

    private void twodepartBackInfo(String response){
        try {
            JSONObject jo=new JSONObject(response);
            if(jo.getString("state").equals("false")){
                DialogFactory.showToast(this,jo.getString("msg"));
                return;
            }

            Type type = new TypeToken<List<Entity_Company>>() {}.getType();
            Gson gson = new Gson();
            // The add-level-2 button appears once any level-2 reply succeeds, even an empty one.
            addDepart2.setVisibility(View.VISIBLE);
            list2 = (ArrayList<Entity_Company>) gson.fromJson(jo.getString("data"), type);

            // Auto-select runs once per isFirst cycle: the first level-2 child is checked and its
            // level 3 requested. With no children, list3 is emptied in place and its add button
            // hidden, so no stale level-3 rows stay on screen.
            if(isFirst){
                isFirst=false;
                if(list2.size()>0){//同时请求三级部门
                    depart2Pos=0;
                    list2.get(0).setCheck(true);
                    getThreeDepartHttp(list2.get(0).getId());
                }else{
                    list3.clear();
                    addDepart3.setVisibility(View.GONE);
                    if(adapterDepart3!=null) adapterDepart3.notifyDataSetChanged();
                }
            }

            // Type "1" makes the adapter grey the checked row. The adapter is rebuilt because
            // list2 is now a new object.
            adapterDepart2=new Adapter_Depart2(this,list2,"1");
            listViewDepart2.setAdapter(adapterDepart2);
        }catch (JSONException e){
            System.out.println(e.toString());
        }

    }

    private void getThreeDepartHttp(String id){
        // "2" routes the what-203 reply to threedepartBackInfo.
        httpType="2";
        params = new RequestParams();
        params.addQueryStringParameter("parentid", id);
        params.addQueryStringParameter("zid",zid);
        params.addQueryStringParameter("companyid", UserData.CompanyId(this));
        xhu.xutilsHttp_3("account=ACCOUNT_PLACEHOLDER&act=GetDepartment&",
                "http://203.0.113.1:6013/tools/SignAPI.ashx?", params);
    }

    private void threedepartBackInfo(String response){
        try {
            JSONObject jo=new JSONObject(response);
            if(jo.getString("state").equals("false")){
                DialogFactory.showToast(this,jo.getString("msg"));
                return;
            }

            Type type = new TypeToken<List<Entity_Company>>() {}.getType();
            Gson gson = new Gson();
            // Same pattern as level 2: on success the level-3 add button is shown and a new
            // adapter wraps the freshly parsed list3.
            addDepart3.setVisibility(View.VISIBLE);
            list3 = (ArrayList<Entity_Company>) gson.fromJson(jo.getString("data"), type);

            adapterDepart3=new Adapter_Depart3(this,list3);
            listViewDepart3.setAdapter(adapterDepart3);
        }catch (JSONException e){
            System.out.println(e.toString());
        }
    }


    /**
     * Change/delete popup for the long-pressed department; every choice reads departType and the
     * stored positions.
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

            deleteSort = (TextView) findViewById(R.id.deleteSort);
            changeSort = (TextView) findViewById(R.id.changeSort);
            deleteSort.setOnClickListener(this);
            changeSort.setOnClickListener(this);
        }

        @Override
        public void onClick(View view) {
            if (view == changeSort) {
                // Each level opens the same edit screen with the department's id, name and head
                // filled in. A non-empty id is what makes onActivityResult treat the result as an
                // edit.
                if(departType.equals("1")){
                    addType="1";
                    Intent intent=new Intent(Activity_Health_NoFenZu_Depart.this,Activity_DepartManager_Add.class);
                    intent.putExtra("type","1");
                    intent.putExtra("id",list.get(depart1Pos).getId());
                    intent.putExtra("name",list.get(depart1Pos).getSname());
                    intent.putExtra("headerid",list.get(depart1Pos).getHeaduserid());
                    intent.putExtra("headername",list.get(depart1Pos).getHeadusername());
                    intent.putExtra("parentname1","");
                    intent.putExtra("parentid2","");
                    intent.putExtra("parentname2","");
                    startActivityForResult(intent,0);


                }else if(departType.equals("2")){
                    addType="2";
                    Intent intent=new Intent(Activity_Health_NoFenZu_Depart.this,Activity_DepartManager_Add.class);
                    intent.putExtra("type","2");
                    intent.putExtra("id",list2.get(depart2Pos).getId());
                    intent.putExtra("name",list2.get(depart2Pos).getSname());
                    intent.putExtra("headerid",list2.get(depart2Pos).getHeaduserid());
                    intent.putExtra("headername",list2.get(depart2Pos).getHeadusername());
                    intent.putExtra("parentid2",list2.get(depart2Pos).getParentid());
                    intent.putExtra("parentname2",list2.get(depart2Pos).getParentname());
                    // Entries carry only their direct parent's id and name, so the level-1 name
                    // comes from list at depart1Pos.
                    intent.putExtra("parentname1",list.get(depart1Pos).getSname());
                    startActivityForResult(intent,0);
                }else if(departType.equals("3")){
                    addType="3";
                    Intent intent=new Intent(Activity_Health_NoFenZu_Depart.this,Activity_DepartManager_Add.class);
                    intent.putExtra("type","3");
                    intent.putExtra("id",list3.get(depart3Pos).getId());
                    intent.putExtra("name",list3.get(depart3Pos).getSname());
                    intent.putExtra("headerid",list3.get(depart3Pos).getHeaduserid());
                    intent.putExtra("headername",list3.get(depart3Pos).getHeadusername());
                    intent.putExtra("parentid2",list3.get(depart3Pos).getParentid());
                    intent.putExtra("parentname2",list3.get(depart3Pos).getParentname());
                    intent.putExtra("parentname1",list.get(depart1Pos).getSname());
                    startActivityForResult(intent,0);
                }
            } else if (view == deleteSort) {//删除部门
                // Deletion runs only after the user confirms in the centre dialog; cancel does
                // nothing.
                Dialog_Center dc = new Dialog_Center(Activity_Health_NoFenZu_Depart.this, "确定删除该部门吗？");
                dc.dialog();
                dc.setOnAlertListener(new Dialog_Center.AlertListener() {
                    @Override
                    public void ok() {
                        deleteHttp();
                    }

                    @Override
                    public void cancel() {}
                });
            }

            // Closes this popup after either option; the confirm dialog, if shown, stays open on
            // its own.
            dismiss();
        }
    }

    /**
     * Row adapter for level-2 departments, showing name and head. With type "1" the checked row is
     * grey and the others white; otherwise every row uses the click_white2grey drawable.
     */
    public class Adapter_Depart2 extends BaseAdapter {
        private Context         context;
        private List<Entity_Company> list;
        private String  type;

        public Adapter_Depart2(Context context, List<Entity_Company> list,String type) {
            this.context = context;
            this.list = list;
            this.type=type;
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
            ViewHolder holder;
            // Reuses rows through a ViewHolder stored as the view tag, inflating only when no
            // recycled view is given.
            if (convertView == null) {
                convertView = LayoutInflater.from(context).inflate(
                        R.layout.adapter_depart_lower, null);
                holder = new ViewHolder();
                holder.title = (TextView) convertView.findViewById(R.id.title);
                holder.attach = (TextView) convertView.findViewById(R.id.attach); // 负责人
                holder.attachRight = (TextView) convertView
                        .findViewById(R.id.attachRight); // 人数
                holder.checkBox=(ImageView)convertView.findViewById(R.id.checkBox);
                holder.layout=(LinearLayout)convertView.findViewById(R.id.layout);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            holder.title.setText(list.get(position).getSname());
            // An empty head user name is shown as 无.
            if(Utils.isEmpty(list.get(position).getHeadusername())){
                holder.attach.setText("负责人: "+"无");
            }else{
                holder.attach.setText("负责人: "+list.get(position).getHeadusername());
            }

            if(type.equals("1")){
                if(list.get(position).getCheck()){
                    holder.layout.setBackgroundResource(R.color.common_grey);
                }else{
                    holder.layout.setBackgroundResource(R.color.white);
                }
            }else{
                holder.layout.setBackgroundResource(R.drawable.click_white2grey);
            }

            return convertView;
        }
        private class ViewHolder {
            private TextView title; // 标题
            private TextView attach; // 负责人
            private TextView attachRight; // 人数
            private ImageView  checkBox;
            private LinearLayout layout;
        }
    }
    /**
     * Row adapter for level-3 departments, showing name, head and staff count; every row shows its
     * img view.
     */
    public class Adapter_Depart3 extends BaseAdapter {
        private Context         context;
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
            ViewHolder holder;
            if (convertView == null) {
                convertView = LayoutInflater.from(context).inflate(R.layout.adapter_depart_lower2, null);
                holder = new ViewHolder();
                holder.title = (TextView) convertView.findViewById(R.id.title);
                holder.attach = (TextView) convertView.findViewById(R.id.attach); // 负责人
                holder.attachRight = (TextView) convertView.findViewById(R.id.attachRight); // 人数
                holder.checkBox=(CheckBox) convertView.findViewById(R.id.checkBox);
                holder.layout=(LinearLayout)convertView.findViewById(R.id.layout);
                holder.img=(ImageView)convertView.findViewById(R.id.img);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
                holder.img.setVisibility(View.VISIBLE);
            holder.title.setText(list.get(position).getSname());
            // Staff count is shown as 员工: N人; for example, a usercount of 12 gives 员工: 12人.
            holder.attachRight.setText("员工: " + list.get(position).getUsercount()+"人");
            if(Utils.isEmpty(list.get(position).getHeadusername())){
                holder.attach.setText("负责人: "+"无");
            }else{
                holder.attach.setText("负责人: "+list.get(position).getHeadusername());

            }

            return convertView;
        }
        private class ViewHolder {
            private TextView title; // 标题
            private TextView attach; // 负责人
            private TextView attachRight; // 人数
            private CheckBox checkBox;
            private LinearLayout layout;
            private ImageView  img;
        }
    }

    /**
     * Opens the change/delete popup centred vertically at 70% of the screen width.
     */
    public void dialogInit() {
        DialogWindow dialog=new DialogWindow(this);
        dialog.getWindow().setGravity(Gravity.CENTER_VERTICAL);
        dialog.show();
        // The width is set after show(), once the dialog's window has its content from onCreate.
        // For example, a 1000-pixel-wide screen gives (int)(700.0) = 700 pixels.
        WindowManager.LayoutParams params =dialog.getWindow().getAttributes();
        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm); // 得到宽度

        params.width = (int)(dm.widthPixels * 0.7);
        dialog.getWindow().setAttributes(params);
    }

    @Override
    public void handlerMessage(Message msg) {
        // After onDestroy sets ispay to false, late messages are dropped before they touch any
        // views.
        if (ispay) {
            // Any reply, success or failure, first closes the current loading dialog.
            DialogFactory.dialogDismiss(this, dialog);
            switch (msg.what) {
                case 0:
                    break;
                case 200:
                    httpBackInfo(msg.obj.toString());
                    break;
                case 203:
                    // The same what code covers level-2 queries, level-3 queries and deletes, so
                    // the kind is taken from httpType as set by the last request.
                    if(httpType.equals("1")){
                        twodepartBackInfo(msg.obj.toString());
                    }else if(httpType.equals("2")){
                        threedepartBackInfo(msg.obj.toString());
                    }else if(httpType.equals("3")){
                        deleteBackInfo(msg.obj.toString());
                    }


                    break;
                // 404 shows the no-network message; the lists stay as they were.
                case 404:
                    DialogFactory.showToast(
                            this,
                            this.getResources
                                    ().getString(R.string.internet_less));
                    break;
            }
        }
    }

    private void deleteHttp(){
        // "3" routes the reply to deleteBackInfo. A fresh loading dialog replaces the field, so
        // handlerMessage closes this one.
        httpType="3";
        dialog=DialogFactory.loadDialogBlack(this,getString(R.string.isdeleteing));
        params = new RequestParams();
        // The id comes from the list and position that the long press recorded in departType and
        // depart1Pos, depart2Pos or depart3Pos.
        if(departType.equals("1")){
            params.addQueryStringParameter("id", list.get(depart1Pos).getId());
        }else if(departType.equals("2")){
            params.addQueryStringParameter("id", list2.get(depart2Pos).getId());
        }else if(departType.equals("3")){
            params.addQueryStringParameter("id", list3.get(depart3Pos).getId());
        }

        xhu.xutilsHttp_3("account=ACCOUNT_PLACEHOLDER&act=DeleteDepartment&",
                "http://203.0.113.1:6013/tools/SignAPI.ashx?", params);
    }

    private void deleteBackInfo(String response){
        try {
            JSONObject jo=new JSONObject(response);
            String state= jo.getString("state");
            // The server message is shown for both outcomes; the local lists change only on
            // success.
            DialogFactory.showToast(this,jo.getString("msg"));
            if(state.equals("false")){
                return;
            }

            if(departType.equals("1")){//删除一级部门

                // Deleting the selected level-1 department also empties list2 and list3 in place
                // and hides both add buttons, since their rows belong to it. Clearing rather than
                // reassigning keeps the adapters bound to the same objects.
                if(list.get(depart1Pos).getCheck()){//当前列表存在则需要清除二三级部门的数据
                    list2.clear();
                    list3.clear();
                    addDepart2.setVisibility(View.GONE);
                    addDepart3.setVisibility(View.GONE);
                    if(adapterDepart3!=null) adapterDepart3.notifyDataSetChanged();
                    if(adapterDepart2!=null)adapterDepart2.notifyDataSetChanged();

                }
                // The removal comes after the check flag is read above, because removing first
                // would shift depart1Pos onto another entry.
                list.remove(depart1Pos);
                adapter.notifyDataSetChanged();


            }else if(departType.equals("2")){//删除二级部门
                // Same rule for level 2: if the deleted row was the selected one, its level-3 rows
                // are cleared.
                if(list2.get(depart2Pos).getCheck()){
                    list3.clear();
                    addDepart3.setVisibility(View.GONE);
                    if(adapterDepart3!=null) adapterDepart3.notifyDataSetChanged();
                }
                list2.remove(depart2Pos);
                adapterDepart2.notifyDataSetChanged();
            }else if(departType.equals("3")){//删除三级部门

                // Level-3 rows have no children, so only the row itself is removed.
                list3.remove(depart3Pos);
                adapterDepart3.notifyDataSetChanged();
            }



        }catch (JSONException e){
            System.out.println(e.toString());
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only results carrying an Intent are handled. Result code 0 means the add/edit screen
        // saved a department; result code 1 comes from the staff screen.
        if(data!=null){
            if(resultCode==0){
                // The saved department arrives as JSON in the data extra, and the id extra tells
                // add from edit: empty means added, otherwise edited.
                Type type = new TypeToken<Entity_Company>() {}.getType();
                Gson gson=new Gson();
                Entity_Company entity=gson.fromJson(data.getStringExtra("data"), type);

                String id=data.getStringExtra("id");//“”为添加 --有数据是修改
                if(addType.equals("1")){//一级部门完成
                    // Setting isFirst makes the level-2 reply for the new or edited department
                    // auto-select its first child.
                    isFirst=true;
                    if(Utils.isEmpty(id)){//添加
                        // Add: the previous selection is unchecked if depart1Pos is still inside
                        // the list, then the new department is appended, checked, and its level-2
                        // children requested. Example: with 3 entries and depart1Pos 1, entry 1 is
                        // unchecked and the new entry becomes index 3.
                        if(depart1Pos<list.size()){
                            list.get(depart1Pos).setCheck(false);
                        }
                        list.add(entity);
                        list.get(list.size()-1).setCheck(true);
                        getTwoDepartHttp(list.get( list.size()-1).getId());//二级数据
                    }else{
                        // Edit: all checks are cleared, and the edited entry replaces the one at
                        // depart1Pos, becomes the only checked one and reloads its children.
                        for(Entity_Company e:list) e.setCheck(false);
                        list.set(depart1Pos,entity);
                        list.get(depart1Pos).setCheck(true);
                        getTwoDepartHttp(list.get( depart1Pos).getId());
                    }

                    adapter.notifyDataSetChanged();
                }else if(addType.equals("2")){//二级部门完成
                    // Level 2 follows the same add/edit rules as level 1, reloading level 3 for
                    // the new or edited entry.
                    if(Utils.isEmpty(id)){//添加
                        if(depart2Pos<list2.size()){
                            list2.get(depart2Pos).setCheck(false);
                        }
                        list2.add(entity);
                        list2.get(list2.size()-1).setCheck(true);
                        getThreeDepartHttp(list2.get( list2.size()-1).getId());//三级数据
                    }else{
                        for(Entity_Company e:list2) e.setCheck(false);
                        list2.set(depart2Pos,entity);
                        list2.get(depart2Pos).setCheck(true);
                        getThreeDepartHttp(list2. get(depart2Pos).getId());//三级数据
                    }

                    adapterDepart2.notifyDataSetChanged();
                }else if(addType.equals("3")){//三级部门完成
                    if(Utils.isEmpty(id)){//添加
                        // Level 3 has no children to reload: an add appends, and an edit replaces
                        // the row at depart3Pos.
                        list3.add(entity);
                    }else{
                        list3.set(depart3Pos,entity);

                    }

                    adapterDepart3.notifyDataSetChanged();
                }


            }else if(resultCode==1){//将返回的列表继续传回上一页
                // Forwards the staff screen's list to this screen's caller under result code 1 and
                // closes, so the result travels two screens back.
                Intent intent=new Intent();
                intent.putExtra("list",data.getSerializableExtra("list"));
                setResult(1,intent);
                finish();
            }


        }


    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Drops queued messages, blocks any that still arrive through ispay, and stops pending
        // requests through httpFinish.
        if (handlerHolder != null) {
            handlerHolder.removeCallbacksAndMessages(null);
        }
        ispay = false;
        if (xhu != null) {
            xhu.httpFinish();
        }
    }
}
