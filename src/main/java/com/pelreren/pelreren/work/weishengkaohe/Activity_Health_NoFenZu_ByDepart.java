/*
 * Lets the user pick staff members from a department tree and returns the chosen ones to the
 * caller. initDate requests every department; handlerMessage routes each reply by message code to
 * departBackInfo or httpBackInfo. departBackInfo fills the flat listDepart, auto-selects the first
 * top-level department and loads its staff. The three level labels open Dialog_List with the
 * children of the chosen level, and each pick, search or pull-to-refresh reloads staff through
 * getPeopleListHttp. A long press starts check mode for user roles "2" or "3", and the confirm
 * button returns the checked users with result code 0.
 */
package com.pelreren.pelreren.work.weishengkaohe;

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
import com.pelreren.pelreren.UserData;
import com.pelreren.pelreren.adapter.Adapter_User;
import com.pelreren.pelreren.entity.Entity_Sign;
import com.pelreren.pelreren.entity.Entity_User;
import com.pelreren.pelreren.utils.DialogFactory;
import com.pelreren.pelreren.utils.Dialog_List;
import com.pelreren.pelreren.utils.HandlerUtils;
import com.pelreren.pelreren.utils.Utils;
import com.pelreren.pelreren.utils.XutilsHttpUtil;
import com.pelreren.pelreren.work.Fragment_Search;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Activity_Health_NoFenZu_ByDepart extends  BaseActivity implements View.OnClickListener,AdapterView.OnItemClickListener,
        AdapterView.OnItemLongClickListener ,HandlerUtils.OnReceiveMessageListener{

    //与数据交互
    private XutilsHttpUtil xhu = null;
    /**
     * Rebuilt for every request so department and staff queries never share parameters.
     */
    private RequestParams params;
    /**
     * Replaced as a whole by each staff reply; the check flags used by selection mode live on
     * these entities.
     */
    private ArrayList<Entity_User> list = new ArrayList<Entity_User>();
    /**
     * Flat list of every department; the tree is walked by matching parentid through
     * getDepartListById, and each department reply appends to it.
     */
    private ArrayList<Entity_Sign> listDepart = new ArrayList<Entity_Sign>();
    /**
     * Receives the HTTP replies; created in initDate before any request is sent.
     */
    private HandlerUtils.HandlerHolder handlerHolder = null;
    /**
     * Cleared in onDestroy so replies that arrive after the screen is gone are ignored in
     * handlerMessage.
     */
    private boolean ispay = true;
    /**
     * Null until the first search, then sent as "kw" on every later staff request, including
     * refreshes and department changes.
     */
    private String kwStr;

    //UI
    private ImageView back, imgSearch, imgAdd;
    private LinearLayout bottomLayout,header_ll;
    private TextView isSelectAll, cancelSelect, delete, cancelPost, nodata, titleName,textTitleOld,text1,text2,text3;
    private ListView listView;
    private SwipeRefreshLayout swipeRefreshLayout;
    private Adapter_User adapter;
    private Fragment_Search fragmentSearch;


    //item长按以后变成选择框
    private int checkCount;
    /**
     * Row last tapped or long-pressed; used as the index into list.
     */
    private int currentPos ;


    private Dialog_List dialog_List;
    /**
     * Which label opened the dialog (1, 2 or 3), so itemClick knows which level the picked id
     * belongs to.
     */
    private int currentDepart;
    /**
     * Ids of the chosen first and second levels; they are the parent ids used to list the next
     * level's children.
     */
    private String depart1Id;
    private String depart2Id;
    private String depart3Id;

    private String departId;
    /**
     * Department id of the last staff request; refresh and search reuse it.
     */
    private String postid;

    @Override
    protected void setConvertView(Bundle savedInstanceState) {
        // Later lookups go through this inflated view rather than the activity's own content view.
        view = inflater.inflate(R.layout.activity_department_staff, null);
    }

    @Override
    protected void findViewById() {
        back = (ImageView) view.findViewById(R.id.img_back);
        imgAdd = (ImageView) view.findViewById(R.id.img_add);
        imgSearch = (ImageView) view.findViewById(R.id.imgSearch);
        listView = (ListView) view.findViewById(R.id.listView);
        nodata = (TextView) view.findViewById(R.id.noData);
        isSelectAll = (TextView) view.findViewById(R.id.isSelectAll);
        bottomLayout = (LinearLayout) view.findViewById(R.id.bottomLayout);
        cancelSelect = (TextView) view.findViewById(R.id.cancelSelect);
        titleName = (TextView) view.findViewById(R.id.titleName);
        delete = (TextView) view.findViewById(R.id.delete);
        cancelPost = (TextView) view.findViewById(R.id.bottomBtn2);
        header_ll=(LinearLayout)view.findViewById(R.id.header_ll);
        text1=(TextView)view.findViewById(R.id.text1);
        text2=(TextView)view.findViewById(R.id.text2);
        text3=(TextView)view.findViewById(R.id.text3);
        imgSearch.setVisibility(View.VISIBLE);
        titleName.setText("部门员工");
        // The bottom "delete" button is relabelled as the confirm action that returns the checked
        // staff.
        delete.setText("确定");
    }

    @Override
    protected void setListener() {
        text1.setOnClickListener(this);
        text2.setOnClickListener(this);
        text3.setOnClickListener(this);
        imgSearch.setOnClickListener(this);
        imgAdd.setOnClickListener(this);
        cancelSelect.setOnClickListener(this);
        isSelectAll.setOnClickListener(this);
        back.setOnClickListener(this);
        delete.setOnClickListener(this);
        cancelPost.setOnClickListener(this);
        listView.setOnItemClickListener(this);
        listView.setOnItemLongClickListener(this);

        // swipeRefreshInit uses listView, so findViewById must already have run.
        swipeRefreshInit();
        fragmentSearch = new Fragment_Search(view, this);
        fragmentSearch.SetOnSearchListener(new Fragment_Search.OnSearchListener() {
            @Override
            public void getKW(String kw) {
                // The keyword is stored before the request so later refreshes keep filtering by
                // it.
                kwStr=kw;
                getPeopleListHttp(postid);
            }
        });

        dialog_List = new Dialog_List(Activity_Health_NoFenZu_ByDepart.this);
        dialog_List.setDialogSortListListener(new Dialog_List.DialogSortListListener() {
            @Override
            public void itemClick(String id,String name) {
                // Picking a level clears the labels below it, and level 1 also resets depart2Id.
                // In every case staff is reloaded for the picked id. Example: picking level-2 id
                // "15" sets depart2Id="15", blanks text3 and requests departid=15.
                if(currentDepart==1){
                    depart1Id=id;
                    depart2Id="";
                    text1.setText(name);
                    text2.setText("");
                    text3.setText("");
                }else if(currentDepart==2){
                    depart2Id=id;
                    text2.setText(name);
                    text3.setText("");
                }else if(currentDepart==3){
                    text3.setText(name);
                }
                getPeopleListHttp(id);
            }
        });
    }
    //swipeRefresh初始化
    private void swipeRefreshInit(){

        swipeRefreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.swipeLayout);
        swipeRefreshLayout.setColorSchemeResources(R.color.common_blue);
        swipeRefreshLayout.setSize(SwipeRefreshLayout.DEFAULT);
        swipeRefreshLayout.setProgressViewEndTarget(true, 100);
        // Posted so the spinner starts after layout; it stays on until the first reply reaches
        // handlerMessage.
        swipeRefreshLayout.post(new Runnable() {
            @Override public void run() {
                swipeRefreshLayout.setRefreshing(true);
            }
        });

        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // A pull reloads the same department and keyword as the last request.
                getPeopleListHttp(postid);
            }
        });

        listView.setOnScrollListener(new Utils.SwpipeListViewOnScrollListener(swipeRefreshLayout));
    }
    @Override
    protected void initDate() {
        handlerHolder = new HandlerUtils.HandlerHolder(this);
        // Only the department list is requested here; the staff request follows from
        // departBackInfo.
        getDepartListHttp();
    }


    //网络查询全部部门
    private void getDepartListHttp() {
        // xhu is created only here, and getPeopleListHttp reuses it, so the department request
        // must come first.
        xhu = new XutilsHttpUtil(this, handlerHolder);
        params = new RequestParams();
        params.addQueryStringParameter("companyid", UserData.CompanyId(this));
        // Staff requests go to the same endpoint with a different act value.
        xhu.xutilsHttp_2("account=PINDAN_MOBILE_CLIENT&act=GetAllDepartmentAll&", "http://203.0.113.10:6013/tools/SignAPI.ashx?", params);

    }

    //获取部门列表返回信息
    private void departBackInfo(String jsonResult) {
        try {
            JSONObject jsonObject = new JSONObject(jsonResult);
            String state = jsonObject.getString("state");
            // Only the literal "false" counts as failure; any other state is parsed as success.
            if (state.equals("false")) {
                DialogFactory.showToast(Activity_Health_NoFenZu_ByDepart.this,
                        jsonObject.getString("msg"));
            } else {
                // "data" holds a JSON array given as a string, so it is parsed a second time.
                JSONArray jsonArray = new JSONArray(jsonObject.getString("data"));
                for (int i = 0, size = jsonArray.length(); i < size; i++) {
                    JSONObject jsonObject2 = jsonArray.getJSONObject(i);
                    Entity_Sign item = new Entity_Sign();
                    item.setId(jsonObject2.getString("id"));
                    item.setName(jsonObject2.getString("sname"));
                    item.setParentid(jsonObject2.getString("parentid"));
                    listDepart.add(item);
                }
                //得到一级部门的id
                ArrayList<Entity_Sign> topList = getDepartListById("0");
                // If there is no root department, no staff request is sent and the list stays
                // empty.
                if (topList.size() > 0) {
                    depart1Id = topList.get(0).getId();
                    text1.setText(topList.get(0).getName());
                    getPeopleListHttp(depart1Id);
                }
            }
        } catch (JSONException err) {
            // Parse errors are only printed; the screen keeps its previous state.
            System.out.println(err.toString());
        }
    }
    //根据parentID获得ArrayList
    private ArrayList<Entity_Sign> getDepartListById(String id) {
        // Linear scan of listDepart. Example: with parentids ["0","3","3"], asking for "3" returns
        // the last two entries in their original order.
        ArrayList<Entity_Sign> listChildrend = new ArrayList<Entity_Sign>();
        for (int i = 0; i < listDepart.size(); i++) {
            if (listDepart.get(i).getParentid().equals(id)) {
                listChildrend.add(listDepart.get(i));
            }
        }
        return listChildrend;
    }

    //通过部门的id获取员工列表
    private void getPeopleListHttp(String id) {
        // Recorded before sending so refresh and search target this department.
        postid=id;
        params = new RequestParams();
        params.addQueryStringParameter("comid", UserData.CompanyId(this));
        params.addQueryStringParameter("departid", postid);
        // kwStr may still be null if no search has been made.
        params.addQueryStringParameter("kw", kwStr);
        xhu.xutilsHttp("account=PINDAN_MOBILE_CLIENT&act=Get_weisheng_ZuNoUser&", "http://203.0.113.10:6013/tools/SignAPI.ashx?", params);
    }
    //解析部门人员信息
    private void httpBackInfo(String jsonResult) {
        try {
            JSONObject jsonObject = new JSONObject(jsonResult);
            String state = jsonObject.getString("state");
            if (state.equals("false")) {
                DialogFactory.showToast(Activity_Health_NoFenZu_ByDepart.this,
                        jsonObject.getString("msg"));
            } else {
                //Gson解析
                Type listType = new TypeToken<List<Entity_User>>() {
                }.getType();
                // Gson builds a fresh list, so checks from the previous department are dropped.
                list = (ArrayList<Entity_User>) new Gson().fromJson(jsonObject.getString("data"), listType);
                // Selection mode is reset along with the data: counter cleared, back shown,
                // select-all and bottom bar hidden.
                checkCount = 0;
                back.setVisibility(View.VISIBLE);
                cancelSelect.setVisibility(View.GONE);
                isSelectAll.setText("全选");
                isSelectAll.setVisibility(View.GONE);
                bottomLayout.setVisibility(View.GONE);

                if (list.size() == 0) {
                    nodata.setVisibility(View.VISIBLE);
                } else {
                    nodata.setVisibility(View.GONE);
                }
                // A new adapter is created on every reply rather than refreshing the old one.
                adapter = new Adapter_User(Activity_Health_NoFenZu_ByDepart.this, list, 1);
                listView.setAdapter(adapter);

            }
        } catch (JSONException err) {
            System.out.println(err.toString());
        }
    }

    @Override
    public void onClick(View v) {
        if (v == back) {
            this.finish();
        } else if (v ==imgSearch) {
            // The search layout is shown; results arrive through getKW.
            fragmentSearch.getSearchLayout();
        } else if (v == cancelSelect) {
            //取消已选人员
            back.setVisibility(View.VISIBLE);
            cancelSelect.setVisibility(View.GONE);
            isSelectAll.setText("全选");
            isSelectAll.setVisibility(View.GONE);
            checkCount = 0;
            bottomLayout.setVisibility(View.GONE);
            for (int i = 0; i < list.size(); i++) {
                list.get(i).setCheck(false);
            }
            adapter.notifyDataSetChanged();
        } else if (v == isSelectAll) {
            //全选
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
            // The bottom bar is shown only while at least one row is checked.
            if (checkCount == 0) {
                bottomLayout.setVisibility(View.GONE);
            } else if (checkCount > 0) {
                bottomLayout.setVisibility(View.VISIBLE);
            }
        } else if (v == text1) {
            currentDepart=1;
            // Level 1 always lists the roots.
            dialog_List.dialogInit(getDepartListById("0"));
        } else if (v == text2) {
            currentDepart=2;
            // Level 2 lists the children of the current first-level id.
            dialog_List.dialogInit(getDepartListById(depart1Id));
        }else if (v == text3) {
            // Level 3 needs a second level, detected by a non-empty text2 label.
            if(Utils.isEmpty(text2.getText().toString())){
                DialogFactory.showToast(Activity_Health_NoFenZu_ByDepart.this, "请先选择二级部门");
                return ;
            }
            currentDepart=3;
            dialog_List.dialogInit(getDepartListById(depart2Id));
        }
        else if (v == delete) {
            // Confirm requires at least one checked row.
            if (checkCount == 0) {
                DialogFactory.showToast(Activity_Health_NoFenZu_ByDepart.this, "请至少选择1个员工");
            } else {
                // Checked rows are collected in list order.
                ArrayList<Entity_User> searchList = new ArrayList<Entity_User>();
                for (int i = 0; i < list.size(); i++) {
                    if (list.get(i).getCheck()) {
                        searchList.add(list.get(i));
                    }
                }
                Intent data = new Intent();
                //把返回数据存入Intent
                data.putExtra("list", searchList);
                //设置返回数据
                setResult(0, data);
                //关闭Activity
                this.finish();
            }
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Taps only toggle rows for roles "2" or "3" once long-press mode is on; otherwise they do
        // nothing.
        currentPos = position;
        if (UserData.UserRole(Activity_Health_NoFenZu_ByDepart.this).equals("2")||UserData.UserRole(Activity_Health_NoFenZu_ByDepart.this).equals("3")) {
            if (adapter.isLongState) {
                if (list.get(currentPos).getCheck()) {
                    // checkCount is kept in step with the flags by hand and is not recounted from
                    // the list.
                    checkCount--;
                    list.get(currentPos).setCheck(false);
                } else {
                    checkCount++;
                    list.get(currentPos).setCheck(true);
                }
                adapter.notifyDataSetChanged();
                // Example: with 3 rows and 2 checked, tapping the third makes checkCount 3, equal
                // to the size, so the label becomes "全不选".
                if (checkCount < list.size()) {
                    isSelectAll.setText("全选");
                } else {
                    isSelectAll.setText("全不选");
                }
                if (checkCount == 0) {
                    bottomLayout.setVisibility(View.GONE);
                } else if (checkCount > 0) {
                    bottomLayout.setVisibility(View.VISIBLE);
                }
            }
        }
    }

    @Override
    public boolean onItemLongClick(AdapterView<?> parent, View view, int position,
                                   long id) {
        // For roles "2" or "3", the first long press turns on check mode and checks the pressed
        // row.
        currentPos = position;
        if (UserData.UserRole(Activity_Health_NoFenZu_ByDepart.this).equals("2")||UserData.UserRole(Activity_Health_NoFenZu_ByDepart.this).equals("3")) {
            if (adapter.isLongState) {
                // Once check mode is on, further long presses are consumed without changing any
                // check.
                return true;
            } else {
                adapter.setLongState();
                back.setVisibility(View.GONE);
                cancelSelect.setVisibility(View.VISIBLE);
                // Counting from 0 relies on httpBackInfo or cancelSelect having reset checkCount
                // before check mode began.
                checkCount++;
                list.get(currentPos).setCheck(true);
                if (checkCount < list.size()) {
                    isSelectAll.setText("全选");
                } else {
                    isSelectAll.setText("全不选");
                }
                isSelectAll.setVisibility(View.VISIBLE);
                bottomLayout.setVisibility(View.VISIBLE);
                adapter.notifyDataSetChanged();
            }
        }
        // Returning true consumes the long press, so Android does not also deliver onItemClick for
        // it.
        return true;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pending messages are dropped and ispay is cleared, so no reply touches views after
        // destruction.
        if (handlerHolder != null) {
            handlerHolder.removeCallbacksAndMessages(null);
        }
        ispay = false;
        if (xhu != null) {
            xhu.httpFinish();
        }
    }

    @Override
    public void handlerMessage(Message msg) {
        // Every reply stops the spinner and dismisses the base dialog before being routed by code.
        if (ispay) {
            swipeRefreshLayout.setRefreshing(false);
            DialogFactory.dialogDismiss(Activity_Health_NoFenZu_ByDepart.this, dialog);
            switch (msg.what) {
                // 200 carries the staff reply and 202 carries the department reply.
                case 200:
                    httpBackInfo(msg.obj.toString());
                    break;
                case 202:
                    departBackInfo(msg.obj.toString());
                    break;
                case 404:
                    // On a failed request, "no data" is shown only if no rows are loaded; rows
                    // already loaded stay visible.
                    if(list.size()==0){
                        nodata.setVisibility(View.VISIBLE);
                    }
                    DialogFactory.showToast(Activity_Health_NoFenZu_ByDepart.this,
                            getResources().getString(R.string.internet_less));
                    break;
            }
        }

    }
}
