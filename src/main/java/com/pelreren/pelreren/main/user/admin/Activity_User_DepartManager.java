/*
 * Lets a user browse the company's department tree and pick a second-level department, returning
 * its id and name to the caller. On start it requests the departments whose parentid is -1 and
 * shows them in a horizontal top row. While isFirst is set, it selects the first one and requests
 * its children for the ListView below. Replies arrive through handlerMessage, which sends code 200
 * to the top-level parser and 203 to the child parser. Adding a department opens
 * Activity_DepartManager_Add with request code 0, and onActivityResult puts the returned entity
 * into the top row or the child list according to addType.
 */
package com.pelreren.pelreren.main.user.admin;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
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
import com.pelreren.pelreren.utils.HandlerUtils;
import com.pelreren.pelreren.utils.MyLayoutManager;
import com.pelreren.pelreren.utils.Utils;
import com.pelreren.pelreren.utils.XutilsHttpUtil;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class Activity_User_DepartManager extends BaseActivity
                                 implements View.OnClickListener,
                                            AdapterView.OnItemClickListener,
        Adapter_Department_Top.OnItemClickLitener,
        AdapterView.OnItemLongClickListener,
        HandlerUtils.OnReceiveMessageListener{
    private ImageView back;
    private ListView listViewDepart2;
    private ListView listViewDepart3;
    private LinearLayout addDepart2,addDepart3,layout3;
    private TextView rightText;
    private TextView addText2;
    private TextView titleName;
    private RecyclerView recyclerView;
    private Adapter_Department_Top adapter;
    private Adapter_Depart2 adapterDepart2;
    /**
     * Indexes of the selected entries; depart1Pos points into list and tells the add actions and
     * onActivityResult which parent to use or which entry to replace.
     */
    private int depart1Pos,depart2Pos,depart3Pos;
    /**
     * Set to "1" before adding a first-level department and "2" before adding a child;
     * onActivityResult reads it to choose which list receives the result.
     */
    private String addType;
    private String departType;
    /**
     * While true, a successful top-level reply selects index 0 and loads its children.
     */
    private Boolean isFirst =true;
    private String httpType;
    private RequestParams params;
    private MyLayoutManager linearLayoutManager;
    private String userid ="";
    /**
     * list is the top row and list2 the second-level list; the reply parsers replace these fields
     * with newly parsed instances, so their adapters must be refreshed or rebuilt afterwards.
     */
    private ArrayList<Entity_Company> list = new ArrayList<Entity_Company>();
    private ArrayList<Entity_Company> list2 = new ArrayList<Entity_Company>();
    private ArrayList<Entity_Company> list3 = new ArrayList<Entity_Company>();
    private XutilsHttpUtil xhu=null;
    private HandlerUtils.HandlerHolder handlerHolder=null;
    /**
     * Cleared in onDestroy so handler messages that arrive after the screen is gone are ignored.
     */
    private boolean ispay =true;
    @Override
    protected void setConvertView(Bundle savedInstanceState) {
        view=inflater.inflate(R.layout.activity_depart, null);
    }

    @Override
    protected void findViewById() {
        back = (ImageView) findViewById(R.id.img_back);
        recyclerView=(RecyclerView)findViewById(R.id.recyclerview);
        listViewDepart2=(ListView)findViewById(R.id.listView2);
        listViewDepart3=(ListView)findViewById(R.id.listView3);
        addDepart2=(LinearLayout)findViewById(R.id.addDepart2);
        addDepart3=(LinearLayout)findViewById(R.id.addDepart3);
        layout3= (LinearLayout)findViewById(R.id.layout3);
        rightText = (TextView)findViewById(R.id.rightText);
        addText2 = (TextView)findViewById(R.id.addText2);
        titleName = (TextView)findViewById(R.id.titleName);
        // Only two levels are used here, so the third-level column and the title bar's right text
        // stay hidden.
        layout3.setVisibility(View.GONE);
        rightText.setVisibility(View.GONE);
        titleName.setText("销售部");
        addText2.setText("添加子部门");
      }

    @Override
    protected void setListener() {
        back.setOnClickListener(this);
        addDepart2.setOnClickListener(this);
        addDepart3.setOnClickListener(this);
        listViewDepart2.setOnItemClickListener(this);
        listViewDepart3.setOnItemClickListener(this);
    }

    @Override
    protected void initDate() {
        handlerHolder=new HandlerUtils.HandlerHolder(this);
        linearLayoutManager = new MyLayoutManager(this);
        linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        recyclerView.setLayoutManager(linearLayoutManager);
        adapter=new Adapter_Department_Top(this, list);
        recyclerView.setAdapter(adapter);
        adapter.setOnItemClickLitener(this);
        adapter.setSrc("2");
        Bundle extras = getIntent().getExtras();
        if(extras!=null){
            // Without extras, userid stays the empty string.
            userid=extras.getString("userid");
        }
        // Built after handlerHolder because the holder is how replies reach handlerMessage.
        xhu=new XutilsHttpUtil(this, handlerHolder);
        // The loading dialog is created before the request so handlerMessage can dismiss it when
        // the reply arrives.
        dialog = DialogFactory.loadDialogTran(this, getString(R.string.isloading));
        getDepartListHttp();
    }
    @Override
    public void onClick(View view) {
        Intent intent;
        if(view==back){
            finish();
        }else if(view ==addDepart2){
            addType ="2";
            intent = new Intent(this,Activity_DepartManager_Add.class);
            intent.putExtra("type","2");
            // Empty id and name extras go with a new department; onActivityResult treats an empty
            // returned id as a new entry to append.
            intent.putExtra("id","");
            intent.putExtra("name","");
            intent.putExtra("headerid","");
            intent.putExtra("headername","");
            // Needs at least one loaded first-level department: the one at depart1Pos becomes the
            // parent, and its name fills both parent-name extras.
            intent.putExtra("parentid2",list.get(depart1Pos).getId());
            intent.putExtra("parentname2",list.get(depart1Pos).getSname());
            intent.putExtra("parentname1",list.get(depart1Pos).getSname());
            startActivityForResult(intent,0);
        }
    }

    @Override
    public void onItemClick(View view, int position) {
        // Indexes inside list select that department, and anything past the last one is the add
        // action; with three departments, positions 0 to 2 select and position 3 adds.
        if(position<=list.size()-1) {
            isFirst =true;
            depart1Pos = position;
            // Every check is cleared first so only the tapped entry is marked before its child
            // request goes out.
            for (int i = 0; i < list.size(); i++) {
                list.get(i).setCheck(false);
            }
            list.get(position).setCheck(true);
            adapter.notifyDataSetChanged();
            getThreeDepartHttp(list.get(position).getId());
        }else{
            addType ="1";
            Intent intent = new Intent(this,Activity_DepartManager_Add.class);
            intent.putExtra("type","2");
            intent.putExtra("id","");
            intent.putExtra("name","");
            intent.putExtra("headerid","");
            intent.putExtra("headername","");
            // Uses the parent of the selected entry, so the new department is created beside the
            // existing first-level ones.
            // With no first-level department yet, the root parent id used by the top-level query
            // is passed instead.
            intent.putExtra("parentid2",list.isEmpty() ? "-1" : list.get(depart1Pos).getParentid());
            intent.putExtra("parentname2","销售部");
            intent.putExtra("parentname1","销售部");
            startActivityForResult(intent,0);
        }
    }

    @Override
    public void onItemLongClick(View view, int position) {
        // Only records the long-pressed top entry and marks the department type as first-level.
        depart1Pos=position;
        departType="1";
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Only the second-level list returns a result: the tapped department's id and name go back
        // with result code 1 and the screen closes.
        if(parent ==listViewDepart2)  {
            Intent intent=new Intent();
            intent.putExtra("id",list2.get(position).getId());
            intent.putExtra("name",list2.get(position).getSname());
            setResult(1,intent);
            finish();
        }
    }

    /**
     * 获取一级部门列表
     */
    private void getDepartListHttp(){
        params = new RequestParams();
        // parentid -1 asks for the top-level departments of the current user's company.
        params.addQueryStringParameter("parentid", "-1");
        params.addQueryStringParameter("companyid", UserData.CompanyId(this));
        xhu.xutilsHttp("account=PINDAN_MOBILE_CLIENT&act=GetDepartment&",
                "http://203.0.113.10:6013/tools/SignAPI.ashx?",params);
    }
    private void httpBackInfo(String message){
        try {
            JSONObject jsonObject=new JSONObject(message);
            // A "false" state only shows the server's msg and leaves the current lists as they
            // were.
            if(jsonObject.getString("state").equals("false")){
                DialogFactory.showToast(this,jsonObject.getString("msg"));
            }else {
                Type type = new TypeToken<List<Entity_Company>>() {
                }.getType();
                list = new Gson().fromJson(jsonObject.getString("data"), type);
                // Auto-selection needs isFirst and at least one returned department; index 0 is
                // then checked and its children requested.
                if(isFirst) {
                    if (list.size() > 0) {
                        depart1Pos=0;
                        list.get(0).setCheck(true);
                        getThreeDepartHttp(list.get(0).getId());
                    }
                }
                // refreshList hands the adapter the newly parsed list, because the field now holds
                // a different instance from the one the adapter was built with.
                adapter.refreshList(list);
                adapter.notifyDataSetChanged();
            }
        } catch (JSONException e) {
            // Malformed JSON is only printed, and the screen keeps its current data.
            System.out.println(e.toString());
        }
    }

    /**
     * 获取二级部门列表
     */
    private void getThreeDepartHttp(String parentid){
        httpType = "2";
        params = new RequestParams();
        params.addQueryStringParameter("parentid", parentid);
        params.addQueryStringParameter("companyid", UserData.CompanyId(this));
        // Sent through xutilsHttp_3 rather than xutilsHttp; handlerMessage parses code 203 replies
        // as child lists.
        xhu.xutilsHttp_3("account=PINDAN_MOBILE_CLIENT&act=GetDepartment&",
                "http://203.0.113.10:6013/tools/SignAPI.ashx?",params);
    }
    private void threedepartBackInfo(String message){
        try {
            JSONObject jsonObject=new JSONObject(message);
            if(jsonObject.getString("state").equals("false")){
                DialogFactory.showToast(this,jsonObject.getString("msg"));
            }else {
                Type type = new TypeToken<List<Entity_Company>>() {
                }.getType();
                // The add-child entry is shown once a parent's children have loaded successfully.
                addDepart2.setVisibility(View.VISIBLE);
                list2 = new Gson().fromJson(jsonObject.getString("data"), type);
                // A new adapter is built for each reply; type "1" makes rows take their background
                // from the check state.
                adapterDepart2 = new Adapter_Depart2(this, list2,"1");
                listViewDepart2.setAdapter(adapterDepart2);
            }
        } catch (JSONException e) {
            System.out.println(e.toString());
        }
    }

    /**
     * Adapts a department list to rows showing the name and the head user; type "1" colours rows
     * by check state, and any other type uses the click selector background.
     */
    public class Adapter_Depart2 extends BaseAdapter{
        private List<Entity_Company> list;
        private Context context;
        private String type;
        public Adapter_Depart2(Context context, List<Entity_Company> list,String type){
            this.context=context;
            this.list = list;
            this.type =type;
        }

        @Override
        public int getCount() {
            return list.size();
        }

        @Override
        public Object getItem(int i) {
            return list.get(i);
        }

        @Override
        public long getItemId(int i) {
            return i;
        }

        @Override
        public View getView(int i, View view, ViewGroup viewGroup) {
            ViewHolder viewHolder;
            // Rows are inflated once and their views are kept in a ViewHolder tag, so recycled
            // rows skip the lookups.
            if(view==null){
                view= LayoutInflater.from(context).inflate(R.layout.adapter_depart_lower, null);
                viewHolder=new ViewHolder();
                viewHolder.title = (TextView) view.findViewById(R.id.title);
                viewHolder.attach = (TextView) view.findViewById(R.id.attach);
                viewHolder.attachRight = (TextView) view.findViewById(R.id.attachRight);
                viewHolder.checkBox = (ImageView) view.findViewById(R.id.checkBox);
                viewHolder.layout = (LinearLayout)view.findViewById(R.id.layout);
                view.setTag(viewHolder);
            }else{
                viewHolder=(ViewHolder)view.getTag();
            }
            viewHolder.title.setText(list.get(i).getSname());

            // An empty head user name shows a placeholder for "none" instead of a blank label.
            if(Utils.isEmpty(list.get(i).getHeadusername())) {
                viewHolder.attach.setText("负责人: 无");
            }else{
                viewHolder.attach.setText("负责人: "+ list.get(i).getHeadusername());
            }
            if(type.equals("1")) {
                if (list.get(i).getCheck())
                    viewHolder.layout.setBackgroundResource(R.color.common_grey);
                else
                    viewHolder.layout.setBackgroundResource(R.color.white);
            }else{
                viewHolder.layout.setBackgroundResource(R.drawable.click_white2grey);
            }
            return view;
        }

        private class ViewHolder{
            private ImageView checkBox;
            private TextView title;
            private TextView attach;
            private TextView attachRight;
            private LinearLayout layout;
        }
    }

    @Override
    public void handlerMessage(Message msg) {
        // Every message first dismisses the loading dialog; codes other than 200, 404 and 203 do
        // nothing more.
        if(ispay) {
            DialogFactory.dialogDismiss(this, dialog);
            switch (msg.what) {
                case 200:
                    httpBackInfo(msg.obj.toString());
                    break;
                case 404:
                    DialogFactory.showToast(this, getResources().getString(R.string.internet_less));
                    break;
                case 203:
                    threedepartBackInfo(msg.obj.toString());
                    break;
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only result code 0 with data is applied; a null Intent or any other code leaves the
        // lists unchanged.
        if (data == null||resultCode !=0) {
            return;
        }
        Type type = new TypeToken<Entity_Company>(){}.getType();
        // The add screen returns the saved department as JSON under "data" and its id under "id";
        // an empty id marks a newly created entry.
        Entity_Company company=new Gson().fromJson(data.getStringExtra("data"), type);
        String id=data.getStringExtra("id");
        if(addType.equals("1")){
            isFirst =true;
            // A new entry moves the selection to itself: with three departments and depart1Pos 1,
            // index 1 is unchecked, the entry lands at index 3, depart1Pos becomes 3, and its
            // children are requested.
            if(Utils.isEmpty(id)) {
                if(!list.isEmpty()) {
                    list.get(depart1Pos).setCheck(false);
                }
                list.add(company);
                depart1Pos = list.size()-1;
                list.get(list.size()-1).setCheck(true);
                getThreeDepartHttp(list.get(list.size()-1).getId());
            }else{
                // A non-empty id replaces the entry at depart1Pos, which stays selected and has
                // its children reloaded.
                list.set(depart1Pos,company);
                list.get(depart1Pos).setCheck(true);
                getThreeDepartHttp(list.get(depart1Pos).getId());
            }
            adapter.notifyDataSetChanged();
        }else if(addType.equals("2")){
            if(Utils.isEmpty(id)){
                // On an empty list the entry is added before depart2Pos is read, so a lookup at
                // index 0 finds an element; otherwise the current check is cleared before the
                // entry is appended.
                if(list2.isEmpty()) {
                    list2.add(company);
                    list2.get(depart2Pos).setCheck(false);
                }else{
                    list2.get(depart2Pos).setCheck(false);
                    list2.add(company);
                }
            }else{
                list2.set(depart2Pos,company);
            }
            // adapterDepart2 holds the same list2 instance, so notifying it shows the change; it
            // exists only after a child reply has arrived.
            adapterDepart2.notifyDataSetChanged();
        }
    }
    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pending messages are dropped and ispay is cleared so no late reply touches the views,
        // and then httpFinish is called on the HTTP helper.
        if (handlerHolder != null) {
            handlerHolder.removeCallbacksAndMessages(null);
        }
        ispay =false;
        if(xhu!=null)
            xhu.httpFinish();
    }

    @Override
    public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
        return true;
    }
}
