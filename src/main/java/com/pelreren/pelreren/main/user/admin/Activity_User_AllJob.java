/*
 * Shows a company's staff in a list with pull-to-refresh and paging, and lets an administrator
 * change a person's role or delete them. The extra "src" chosen at launch sets the mode: browse
 * and open a profile, pick a person and return them to the caller, or search with a long-press
 * menu of role actions. Every request goes through xhu, which is built with handlerHolder, and
 * handlerMessage sends each reply to a parser based on its what code. The rows loaded so far live
 * in list1, which the adapter also shows. currentPos is set on each tap and picks the row that the
 * later role, delete and rename steps act on.
 */
package com.pelreren.pelreren.main.user.admin;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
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
import com.pelreren.pelreren.entity.Entity_Sign;
import com.pelreren.pelreren.entity.Entity_User;
import com.pelreren.pelreren.utils.DialogFactory;
import com.pelreren.pelreren.utils.Dialog_List;
import com.pelreren.pelreren.utils.HandlerUtils;
import com.pelreren.pelreren.utils.LogUtils;
import com.pelreren.pelreren.utils.PullRefreshAndLoadMoreListView;
import com.pelreren.pelreren.utils.PullToRefreshListView;
import com.pelreren.pelreren.utils.Utils;
import com.pelreren.pelreren.utils.XutilsHttpUtil;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 全部人员
 */

public class Activity_User_AllJob extends BaseActivity implements View.OnClickListener,PullRefreshAndLoadMoreListView.OnLoadMoreListener,AdapterView.OnItemClickListener,AdapterView.OnItemLongClickListener,PullToRefreshListView.OnRefreshListener,HandlerUtils.OnReceiveMessageListener {
    private ImageView back; //返回按钮
    private TextView titleName; //页面标题
    private TextView nodata; //没有数据的显示
    private TextView settingInJob,isSelectAll,settingStranger,settingSaleMan,search; //更改为在职直式,全选/反选,更改为陌生人职式
    private ImageView img_search,editDel; //搜索
    private LinearLayout bottomLayout,searchLayout; //编辑布局
    private EditText searchEdit; //搜索
    private PullRefreshAndLoadMoreListView listView;
    /**
     * Launch mode. "2" and "4" hand the tapped user back as a result. "3" and "4" open the search
     * bar and skip the first load. Only "3" enables the long-press role menu. Any other value just
     * browses and opens profiles.
     */
    private String src = ""; //数据来源

    //网络请求
    private RequestParams params;
    /**
     * Created in initDate once handlerHolder exists, and released in onDestroy through httpFinish.
     */
    private XutilsHttpUtil xhu = null;

    /**
     * Holds only the page most recently parsed by httpBackInfo, and each reply replaces it.
     */
    private ArrayList<Entity_User> list = new ArrayList<>();
    /**
     * All rows loaded across pages, and the same list object the adapter displays. It is cleared
     * when page 1 arrives, and every action reads it through currentPos.
     */
    private ArrayList<Entity_User> list1 = new ArrayList<>();

    private ArrayList<String> checklist = new ArrayList<>();
    private Adapter_User adapter;
    /**
     * Sent as "maxid". Refresh and search reset it to 1, and load-more adds one. Page 1 also
     * rebuilds the adapter.
     */
    private int pagenext = 1;

    private Dialog_List dialog_list; //人员权限设置弹窗
    private Entity_Sign entity_sign;
    /**
     * Reused for every long press, so it is cleared before each menu is built.
     */
    private ArrayList<Entity_Sign> listSelect = new ArrayList<>();
    /**
     * Code sent by the role requests. On success confirmBackInfo also writes it into the row.
     */
    private String role; //选中的用户权限索引

    private int checkCount; //选中总数
    /**
     * Index into list1, taken as list position minus one, so list position 1 maps to list1 index
     * 0.
     */
    private int currentPos; //当前点击的项


    private HandlerUtils.HandlerHolder handlerHolder = null;
    /**
     * Cleared in onDestroy, so a message that arrives after the screen is gone touches no views.
     */
    private boolean ispay = true;

    @Override
    protected void setConvertView(Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.activity_user_confirm, null);
    }

    @Override
    protected void findViewById() {
        back = (ImageView) view.findViewById(R.id.img_back); //返回按钮
        listView = (PullRefreshAndLoadMoreListView) view.findViewById(R.id.listView);
        titleName = (TextView) view.findViewById(R.id.titleName);
        nodata = (TextView)view.findViewById(R.id.noData); //没有数据时显示
        settingInJob = (TextView) view.findViewById(R.id.settingInJob); //设为在职
        settingStranger = (TextView)view.findViewById(R.id.settingStranger); //设为陌生人
        settingSaleMan = (TextView)view.findViewById(R.id.settingSaleMan); //设为销售经理
        isSelectAll = (TextView)view.findViewById(R.id.isSelectAll); //全选/反选
        search = (TextView)view.findViewById(R.id.search); //搜索
        bottomLayout = (LinearLayout)view.findViewById(R.id.bottomLayout); //设置在职布局
        img_search = (ImageView) view.findViewById(R.id.img_search);
        searchLayout = (LinearLayout) view.findViewById(R.id.searchLayout); //搜索布局
        searchEdit = (EditText)view.findViewById(R.id.searchEdit);
        editDel = (ImageView)view.findViewById(R.id.searchDel); //删除搜索条件
    }

    @Override
    protected void setListener() {
        settingInJob.setOnClickListener(this);
        settingStranger.setOnClickListener(this);
        settingSaleMan.setOnClickListener(this);
        editDel.setOnClickListener(this);
        isSelectAll.setOnClickListener(this);
        back.setOnClickListener(this);
        listView.setOnItemClickListener(this);
        listView.setOnItemLongClickListener(this);
        listView.setOnRefreshListener(this);
        // Load-more starts off. httpBackInfo turns it on only when a full page of 15 rows comes
        // back.
        listView.setOnCanLoadMore(false);
        img_search.setOnClickListener(this);
        search.setOnClickListener(this);
        listView.setOnLoadMoreListener(this);

        // One dialog is built here and reused. Its labels must match, character for character, the
        // strings onItemLongClick puts in the menu, or nothing is sent.
        dialog_list = new Dialog_List(this);
        dialog_list.setDialogSortListListener(new Dialog_List.DialogSortListListener() {
            @Override
            public void itemClick(String id, String name) {
                // The label becomes a role code. Most codes go through setSaleManHttp: 3, 5 and 7
                // change the role, and 1 and 9 unbind the phone and reset the password. Only "陌生人"
                // (4) goes through confirmUserHttp.
                if(name.equals("在职员工")){
                    role = "3";
                    setSaleManHttp();
                }else if(name.equals("销售经理")){
                    role = "5";
                    setSaleManHttp();
                }else if(name.equals("陌生人")){
                    role = "4";
                    confirmUserHttp();
                }else if(name.equals("解绑手机")) {
                    role = "1";
                    setSaleManHttp();
                }else if(name.equals("重置密码")) {
                    role = "9";
                    setSaleManHttp();
                }else if(name.equals("确认离职")) {
                    // Confirming departure sends 6 when the row already has role 6, and 2
                    // otherwise.
                    if(list1.get(currentPos).getRole().equals("6")){
                        role = "6";
                        setSaleManHttp();
                    }else{
                        role = "2";
                        setSaleManHttp();
                    }
                }else if(name.equals("全职业务员")) {
                    role = "7";
                    setSaleManHttp();
                }else if(name.equals("删除")) {
                    // Deleting leaves role untouched. The reply goes to changeBackInfo, which
                    // removes the row.
                    deleteUserHttp();
                }
            }
        });
    }

    @Override
    protected void initDate() {
        // Must exist before xhu is built on the next steps, because replies are posted to it.
        handlerHolder = new HandlerUtils.HandlerHolder(this);
        titleName.setText("全部员工");
        Bundle bundle = this.getIntent().getExtras();
        if(bundle != null){
            src = bundle.getString("src");
            // Modes "3" and "4" swap the search icon for the open search bar, with the keyboard up
            // and focus in the field.
            if(!Utils.isEmpty(src) && src.equals("3")) {
                img_search.setVisibility(View.GONE);
                Utils.toggleInput(this);
                searchLayout.setVisibility(View.VISIBLE);
                searchEdit.requestFocus();
            }else if(!Utils.isEmpty(src) && src.equals("4")) {
                img_search.setVisibility(View.GONE);
                Utils.toggleInput(this);
                searchLayout.setVisibility(View.VISIBLE);
                searchEdit.requestFocus();
            }
        }
        xhu = new XutilsHttpUtil(this,handlerHolder);

        pagenext = 1;
        // In the two search modes no request is made here. The list stays empty until the search
        // button is tapped.
        if((!Utils.isEmpty(src) && src.equals("3")) || (!Utils.isEmpty(src) && src.equals("4"))) {
        }else {
            dialog = DialogFactory.loadDialogTran(this,getString(R.string.isloading));
            getPeopleListHttp();
        }
    }

    //获取人员列表
    private void getPeopleListHttp(){
        // "kw" comes from the search box and is an empty string when nothing is typed. "fcount" of
        // 15 matches the full-page test in httpBackInfo.
        params = new RequestParams();
        params.addQueryStringParameter("type", "0"); //查询的数据类型
        params.addQueryStringParameter("kw", searchEdit.getText().toString()); //关键字搜索
        params.addQueryStringParameter("maxid", pagenext + ""); //页码
        params.addQueryStringParameter("fcount", "15"); //页展示多少条数据
        params.addQueryStringParameter("companyid", UserData.CompanyId(this));
        // Runs asynchronously. The result comes back later as a message to handlerMessage, not as
        // a return value.
        xhu.xutilsHttp("account=YOUR_CLIENT_ACCOUNT&act=GetUserNameMobile&",
                "http://203.0.113.10:6013/tools/SignAPI.ashx?",params);
    }

    /**
     * Parses a page of users. When state is "false" it shows the server's msg and returns, leaving
     * list1 and the adapter as they were.
     */
    private void httpBackInfo(String ret) {
        try {
            JSONObject jo = new JSONObject(ret);
            String state = jo.getString("state");
            if(state.equals("false")){
                DialogFactory.showToast(this, jo.getString("msg"));
                return;
            }
            Gson mgson = new Gson();
            Type type = new TypeToken<List<Entity_User>>() {}.getType();
            // Cleared before the new page is added, so a refresh or new search replaces the rows
            // instead of appending to them.
            if(pagenext == 1){
                list1.clear();
            }
            list = (ArrayList)mgson.fromJson(jo.getString("data"), type);
            // The empty label shows only when this page and everything before it are empty.
            // Example: page 1 with 15 rows turns load-more on; page 2 with 7 rows turns it off.
            if (list.size() == 0 && list1.size() == 0) {
                nodata.setVisibility(View.VISIBLE);
            } else {
                nodata.setVisibility(View.GONE);
                if (list.size() < 15) {
                    listView.setOnCanLoadMore(false);
                } else {
                    listView.setOnCanLoadMore(true);
                }
            }
            list1.addAll(list);
            // Page 1 makes a new adapter over list1. Later pages only notify it, because it
            // already holds a reference to list1.
            if (pagenext == 1) {
                adapter = new Adapter_User(this, list1,1);
                listView.setAdapter(adapter);
            } else {
                adapter.notifyDataSetChanged();
            }
            listView.onLoadMoreComplete();
        } catch (JSONException e) {
            System.out.println(e.toString());
        }
    }

    @Override
    public void onRefresh() {
        // Pull-to-refresh starts again from page 1 with the current search text.
        pagenext = 1;
        getPeopleListHttp();
    }

    @Override
    public void onClick(View v) {
        if(v == back){
            finish();
        }else if(v == img_search) {
            Intent intent = new Intent();
            intent.setClass(this,Activity_User_AllJob.class);
            intent.putExtra("src","3");
            startActivity(intent);
        }else if(v == editDel) {
            searchEdit.setText("");
        }else if(v == search) { //搜索
            // A new search starts from page 1, so httpBackInfo clears the old rows.
            pagenext = 1;
            dialog = DialogFactory.loadDialogBlack(this,getString(R.string.isloading));
            getPeopleListHttp();
        }
    }

    //认定用户
    private void confirmUserHttp(){
        // Acts on the row at currentPos, so a long press must have set it first.
        dialog = DialogFactory.loadDialogBlack(this,getString(R.string.isSaveing));
        params = new RequestParams();
        params.addQueryStringParameter("userids", list1.get(currentPos).getId()); //用户id
        params.addQueryStringParameter("role", role); //用户类型
        xhu.xutilsHttp_2("account=YOUR_CLIENT_ACCOUNT&act=MakeSureUser&",
                "http://203.0.113.10:6013/tools/SignAPI.ashx?",params);
    }

    //设置用户角色
    private void setSaleManHttp(){
        // Unlike confirmUserHttp, this sends the company id and passes the code as "type" instead
        // of "role".
        dialog = DialogFactory.loadDialogBlack(this,getString(R.string.isSaveing));
        params = new RequestParams();
        params.addQueryStringParameter("companyid", UserData.CompanyId(this));
        params.addQueryStringParameter("userids", list1.get(currentPos).getId());
        params.addQueryStringParameter("type", role);
        xhu.xutilsHttp_2("account=YOUR_CLIENT_ACCOUNT&act=ResetUser&",
                "http://203.0.113.10:6013/tools/SignAPI.ashx?",params);
    }

    //删除用户
    private void deleteUserHttp(){
        dialog = DialogFactory.loadDialogBlack(this,getString(R.string.isSaveing));
        params = new RequestParams();
        params.addQueryStringParameter("userids", list1.get(currentPos).getId());
        xhu.xutilsHttp_3("account=YOUR_CLIENT_ACCOUNT&act=DeleteUser&",
                "http://203.0.113.10:6013/tools/SignAPI.ashx?",params);
    }


    /**
     * Handles the reply to a role change. The server's msg is shown on success and on failure
     * alike.
     */
    private void confirmBackInfo(String ret) {
        try {
            JSONObject jo = new JSONObject(ret);
            String state = jo.getString("state");
            DialogFactory.showToast(this,jo.getString("msg"));
            if(state.equals("false")){
                return;
            }
            // Codes 1 and 9 unbind the phone or reset the password without changing the role, so
            // the row keeps its role for them.
            if(!role.equals("1") && !role.equals("9")){
                list1.get(currentPos).setRole(role);
            }
            adapter.notifyDataSetChanged();
            // Hides the bottom action bar once a change has been saved.
            bottomLayout.setVisibility(View.GONE);
            if (list1.size() == 0) {
                nodata.setVisibility(View.VISIBLE);
            } else {
                nodata.setVisibility(View.GONE);
            }
        } catch (JSONException e) {
            System.out.println(e.toString());
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent,View view,int position,long id) {
        // Modes "2" and "4" return the user's id and name with result code 10 and close. Every
        // other mode opens Activity_User_Data in "guanli" mode, with isywy "true" only when the
        // row's flag equals "1".
        currentPos = position-1;
        if(!Utils.isEmpty(src) && src.equals("2")){
            Intent intent = new Intent();
            intent.putExtra("userid",list1.get(currentPos).getId());
            intent.putExtra("username",list1.get(currentPos).getUsername());
            setResult(10,intent);
            finish();
        }else if(!Utils.isEmpty(src) && src.equals("4")){ //选择人员，传人员id回去
            Intent intent = new Intent();
            intent.putExtra("userid",list1.get(currentPos).getId());
            intent.putExtra("username",list1.get(currentPos).getUsername());
            setResult(10,intent);
            finish();
        }else if(!Utils.isEmpty(src) && src.equals("3")){ //查看人员资料
            Intent intent = new Intent(this,Activity_User_Data.class);
            LogUtils.e(list1.get(currentPos).getIsywy());
            if(list1.get(currentPos).getIsywy().equals("1")){
                intent.putExtra("isywy","true");
            }else{
                intent.putExtra("isywy","false");
            }
            intent.putExtra("src","guanli");
            intent.putExtra("id",list1.get(currentPos).getId());
            intent.putExtra("name",list1.get(currentPos).getUsername());
            startActivity(intent);
        }else{
            Intent intent = new Intent(this,Activity_User_Data.class);
            LogUtils.e(list1.get(currentPos).getIsywy());
            if(list1.get(currentPos).getIsywy().equals("1")){
                intent.putExtra("isywy","true");
            }else{
                intent.putExtra("isywy","false");
            }
            intent.putExtra("src","guanli");
            intent.putExtra("id",list1.get(currentPos).getId());
            intent.putExtra("name",list1.get(currentPos).getUsername());
            startActivity(intent);
        }
    }

    @Override
    public boolean onItemLongClick(AdapterView<?> parent,View view,int position,long id) {
        // The menu depends on the row's role. Roles 0, 6, 1/2/3, 4, 5 and 7 each get their own
        // list. Any other role gets no menu.
        currentPos = position - 1;
        if(!Utils.isEmpty(src) && src.equals("3")){
            String[] str = null;
            // Roles 5 and 7 get the same options. The options always reach itemClick through
            // dialog_list.
            if(list1.get(currentPos).getRole().equals("0")){
                str  = new String[]{ "在职员工", "销售经理","陌生人" };
            }else if(list1.get(currentPos).getRole().equals("6")){
                str  = new String[]{ "解绑手机","重置密码", "确认离职","在职员工" };
            }else if(list1.get(currentPos).getRole().equals("1") || list1.get(currentPos).getRole().equals("2") || list1.get(currentPos).getRole().equals("3")){
                str  = new String[]{ "解绑手机","重置密码", "确认离职","销售经理","全职业务员"};
            }else if(list1.get(currentPos).getRole().equals("4")){ //陌生人
                str  = new String[]{ "在职员工", "删除" };
            }else if(list1.get(currentPos).getRole().equals("5")){ //销售经理
                str  = new String[]{ "在职员工", "删除","销售经理" };
            }else if(list1.get(currentPos).getRole().equals("7")){ //全职业务员
                str  = new String[]{ "在职员工", "删除","销售经理" };
            }
            if(str == null){
                return true;
            }
            listSelect.clear();
            for(int i = 0; i < str.length; i++){
                entity_sign = new Entity_Sign();
                entity_sign.setName(str[i]);
                listSelect.add(entity_sign);
            }
            dialog_list.dialogInit(listSelect);
        }
        // Returning true consumes the long press, so the list does not also fire onItemClick for
        // the same touch.
        return true;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode,resultCode,data);
        // A returned "value" with result code 0 renames the row at currentPos without reloading
        // the list.
        if(data != null && resultCode == 0){
            list1.get(currentPos).setUsername(data.getStringExtra("value"));
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * Handles the reply to a deletion. On success it drops the row at currentPos and redraws the
     * list.
     */
    private void changeBackInfo(String ret) {
        try {
            JSONObject jo = new JSONObject(ret);
            String state = jo.getString("state");
            DialogFactory.showToast(this,jo.getString("msg"));
            if(state.equals("false")){
                return;
            }
            // Uses currentPos from the long press, so the index must still point at the same row
            // when the reply arrives.
            list1.remove(currentPos);
            adapter.notifyDataSetChanged();
        } catch (JSONException e) {
            System.out.println(e.toString());
        }
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pending messages are removed and ispay is cleared before the HTTP helper is finished, so
        // late replies are ignored.
        if(handlerHolder != null){
            handlerHolder.removeCallbacksAndMessages(null);
        }
        ispay = false;
        if (xhu != null) {
            xhu.httpFinish();
        }
    }

    @Override
    public void onLoadMore() {
        // The page number goes up before the request, so the new page's rows are appended to
        // list1.
        pagenext++;
        getPeopleListHttp();
    }

    @Override
    public void handlerMessage(Message msg) {
        // The loading dialog is dismissed for every message code. Codes 200 and 404 also end the
        // refresh animation. Code 404 shows the empty label only when nothing has loaded yet.
        // Other codes only close the dialog.
        if (ispay) {
            DialogFactory.dialogDismiss(this,dialog);
            switch (msg.what) {
                case 200:
                    listView.onRefreshComplete();
                    httpBackInfo(msg.obj.toString());
                    break;
                case 202:
                    confirmBackInfo(msg.obj.toString());
                    break;
                case 203:
                    changeBackInfo(msg.obj.toString());
                    break;
                case 404:
                    listView.onRefreshComplete();
                    if (list1.size() == 0) {
                        nodata.setVisibility(View.VISIBLE);
                    }
                    DialogFactory.showToast(this,getResources().getString(R.string.internet_less));
                    break;
            }
        }
    }

   
}
