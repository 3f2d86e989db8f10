/*
 * Shows a paged, searchable list of a company's users, lets people be marked as administrators,
 * and submits the ids of the marked users. Each list request goes out through getPeopleListHttp,
 * and the reply comes back through handlerMessage to httpBackInfo, which fills list1 and the
 * adapter; the save reply comes back to confirmBackInfo. The states flag picks the mode: in direct
 * mode a tap marks a row and saves at once, while in checkbox mode, entered by a long press, taps
 * only toggle rows and the save button submits. The search text, the popup filters and pagenext
 * are shared state that every list request reads.
 */
package com.pelreren.pelreren.main.user;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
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
import com.pelreren.pelreren.BaseActivity;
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

/**
 * 权限设置（超级管理员设置）
 */
public class Activity_Super_setting extends BaseActivity implements View.OnClickListener, PullRefreshAndLoadMoreListView.OnLoadMoreListener,
        AdapterView.OnItemClickListener, AdapterView.OnItemLongClickListener, PullToRefreshListView.OnRefreshListener, HandlerUtils.OnReceiveMessageListener{
    private ImageView back,editDel,imgSearch,imgAdd;
    private PullRefreshAndLoadMoreListView listView;
    private TextView titleName,nodata,search1,save;
    private EditText searchEdit;
    private LinearLayout searchLayout;
    private RequestParams params;
    /**
     * Filter ids chosen in the Pop_Select_Staff popup; they stay empty strings until a choice is
     * made and are sent with every list request.
     */
    private String departId = "",postId = "",levelId = "";
    private XutilsHttpUtil xhu = null;
    /**
     * Holds only the latest page parsed from the server, while list1 collects every loaded page
     * and backs the adapter and the click handlers.
     */
    private ArrayList<Entity_User> list = new ArrayList<>();
    private ArrayList<Entity_User> list1 = new ArrayList<>();
    /**
     * Filled by confirmUserHttp with the list1 indexes of the rows whose role is "2".
     */
    private  ArrayList<String> checklist=new ArrayList<>();
    private Adapter_User adapter;
    private int states = 1; // 非操作状态，1代表正常跳转，2代表勾选状态
    /**
     * Page number sent as maxid; it is reset to 1 for each new search, filter or refresh, and
     * onLoadMore raises it.
     */
    private int pagenext = 1;
    private boolean isLoadMore = false; // 加载更多请求中
    private Pop_Select_Staff popSelect;
    private HandlerUtils.HandlerHolder handlerHolder = null;
    /**
     * Cleared in onDestroy so that handler messages arriving afterwards are ignored and do not
     * touch the destroyed views.
     */
    private  boolean ispay=true;
    private String type;
    /**
     * Index into list1 of the row last clicked or long-pressed.
     */
    private  int currentPos;
    @Override
    protected void setConvertView(Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.activity_user_role, null);
    }

    @Override
    protected void findViewById() {
        back = (ImageView) this.findViewById(R.id.img_back);
        imgSearch = (ImageView) this.findViewById(R.id.imgSearch);
        imgAdd = (ImageView) this.findViewById(R.id.img_add);
        editDel = (ImageView) this.findViewById(R.id.searchDel);
        searchEdit = (EditText) findViewById(R.id.searchEdit);
        listView = (PullRefreshAndLoadMoreListView) findViewById(R.id.listView);
        nodata = (TextView) findViewById(R.id.noData);
        titleName = (TextView) this.findViewById(R.id.titleName);
        search1 = (TextView) findViewById(R.id.search1);
        save = (TextView) findViewById(R.id.save);
        searchLayout = (LinearLayout) view.findViewById(R.id.searchLayout);
        titleName.setText("非管理人员");
    }

    @Override
    protected void setListener() {
        back.setOnClickListener(this);
        imgSearch.setOnClickListener(this);
        imgAdd.setOnClickListener(this);
        listView.setOnItemClickListener(this);
        listView.setOnItemLongClickListener(this);
        listView.setOnRefreshListener(this);
        // Load more stays off until httpBackInfo sees a full page of results.
        listView.setOnCanLoadMore(false);
        save.setOnClickListener(this);
        editDel.setOnClickListener(this);
        search1.setOnClickListener(this);
        listView.setOnLoadMoreListener(this);
        imgAdd.setVisibility(View.VISIBLE);
        imgSearch.setVisibility(View.VISIBLE);
    }

    @Override
    protected void initDate() {
        // Created before popSelect and xhu because both deliver their results through it to
        // handlerMessage.
        handlerHolder = new HandlerUtils.HandlerHolder(this);
        popSelect = new Pop_Select_Staff(this,handlerHolder);
        popSelect.SetOnGetIdListener(new Pop_Select_Staff.OnGetIdListener() {
            @Override
            public void getId(String departIds, String postIds, String levelIds) {
                departId = departIds;
                postId = postIds;
                levelId = levelIds;
                // New filters restart at page 1, so httpBackInfo replaces list1 instead of
                // appending to it.
                pagenext = 1;
                getPeopleListHttp();
            }
        });
        dialog = DialogFactory.loadDialogTran(this,getString(R.string.isloading));
        xhu = new XutilsHttpUtil(this,handlerHolder);
        getPeopleListHttp();
    }


    @Override
    public void onClick(View view) {
        if(view == back){
            finish();
        }else if(view == editDel){
            searchEdit.setText("");
        }else if(view == imgSearch){
            // Closing the search bar clears the keyword and reloads page 1, so the list no longer
            // reflects the old keyword.
            if(searchLayout.getVisibility() == View.VISIBLE){
                searchLayout.setVisibility(View.GONE);
                searchEdit.setText("");
                dialog = DialogFactory.loadDialogBlack(this,getString(R.string.isloading));
                pagenext = 1;
                getPeopleListHttp();
            }else{
                searchLayout.setVisibility(View.VISIBLE);
            }
        }else if(view == search1){ // 搜索
            dialog = DialogFactory.loadDialogBlack(this,getString(R.string.isloading));
            pagenext = 1;
            getPeopleListHttp();
        }else if(view == imgAdd){
            popSelect.showAsDropDown(view);
        }else if(view == save){
            // This local dialog shadows the inherited loading dialog field and only asks for
            // confirmation; saving starts in ok().
            Dialog_Center dialog = new Dialog_Center(this, "确定保存吗？");
            dialog.dialog();
            dialog.setOnAlertListener(new Dialog_Center.AlertListener() {
                @Override
                public void ok() {
                    confirmUserHttp();
                }

                @Override
                public void cancel() {

                }
            });
        }
    }
     //确认提交
    private void confirmUserHttp(){
        // Joins the ids of every loaded row whose role is "2" with commas; for example, ids 12 and
        // 34 give "12,34,", which is trimmed to "12,34". Only rows already loaded into list1 are
        // considered.
        dialog = DialogFactory.loadDialogBlack(this,getString(R.string.isSaveing));
        checklist.clear();
        String ids="";
        for (int i=0;i<list1.size();i++){
            if (list1.get(i).getRole().equals("2")){
                ids+=list1.get(i).getId()+",";
                checklist.add(i+"");
            }

        }
        if (ids.contains(",")){
            ids = ids.substring(0,ids.length()-1);
        }
        // With no row marked, nothing is sent, so the loading dialog is closed here because no
        // reply would close it.
        if (Utils.isEmpty(ids)){
            DialogFactory.showToast(this,"您的选择为空，请重新选择！");
            DialogFactory.dialogDismiss(this,dialog);
            return;
        }

        params = new RequestParams();
        params.addQueryStringParameter("companyid", UserData.CompanyId(this));
        params.addQueryStringParameter("userids", ids);
        params.addQueryStringParameter("type", "4");
        xhu.xutilsHttp_2("account=PINDAN_MOBILE_CLIENT&act=ResetUser&", "http://203.0.113.10:6013/tools/SignAPI.ashx?",params);
    }
    //确认提交回调
    private void confirmBackInfo(String result){
        try {
            JSONObject jsonObject = new JSONObject(result);
            String state = jsonObject.getString("state");
            DialogFactory.showToast(this,jsonObject.getString("msg"));
            // On "false" only the server's message is shown and the screen stays open; otherwise
            // it returns result 0 and closes.
            if (state.equals("false")){
                return;
            }
            setResult(0, new Intent());
            finish();
        } catch (JSONException e) {
            System.out.println(e.toString());
        }
    }

    @Override
    public void onRefresh() {
        // Leaves checkbox mode and hides the save button; roles toggled locally are lost because
        // page 1 replaces list1.
        save.setVisibility(View.GONE);
        states = 1;
        pagenext = 1;
        getPeopleListHttp();
    }



    private void getPeopleListHttp(){
        params = new RequestParams();
        params.addQueryStringParameter("type", "15");
        params.addQueryStringParameter("companyid", UserData.CompanyId(this));
        params.addQueryStringParameter("kw", searchEdit.getText().toString());
        params.addQueryStringParameter("departid", departId);
        params.addQueryStringParameter("postid", postId);
        params.addQueryStringParameter("levelid", levelId);
        // The page number goes in maxid and the page size in fcount; httpBackInfo compares each
        // reply against the same 15.
        params.addQueryStringParameter("maxid", pagenext+"");
        params.addQueryStringParameter("fcount", "15");
        xhu.xutilsHttp("account=PINDAN_MOBILE_CLIENT&act=GetUserNameMobile&", "http://203.0.113.10:6013/tools/SignAPI.ashx?",params);
    }






    private void httpBackInfo(String result){
        try {
            JSONObject json = new JSONObject(result);
            String state = json.getString("state");
            if(state.equals("false")){
                DialogFactory.showToast(this,json.getString("msg"));
                listView.onLoadMoreComplete();
                return;
            }
            Type type = new TypeToken<List<Entity_User>>(){}.getType();
            // The first page clears the accumulated rows so the results replace the list rather
            // than extend it.
            if(pagenext == 1){
                list1.clear();
            }
            list = new Gson().fromJson(json.getString("data"), type);
            // For example, 15 rows turn load more on, 7 rows turn it off, and 0 rows on page 1
            // also show the no-data text.
            if(list.size() == 0) {
                if(pagenext == 1){
                    nodata.setVisibility(View.VISIBLE);
                }
                listView.setOnCanLoadMore(false);
            }else{
                nodata.setVisibility(View.GONE);
                if( list.size() < 15){
                    listView.setOnCanLoadMore(false);
                }else{
                    listView.setOnCanLoadMore(true);
                }
            }
            list1.addAll(list);
            if(pagenext == 1){
                // The adapter holds list1 by reference, so later pages only need
                // notifyDataSetChanged after addAll.
                adapter = new Adapter_User(this, list1);
                listView.setAdapter(adapter);
            }else{
                adapter.notifyDataSetChanged();
            }
            listView.onLoadMoreComplete();
        } catch (JSONException e) {
            System.out.println(e.toString());
        }
    }

    @Override
    public void handlerMessage(Message msg) {
        // Every message first closes the loading dialog, whichever request it answers.
        if(ispay) {
            DialogFactory.dialogDismiss(this, dialog);
            switch (msg.what) {
                // 200 is handled as the list reply, 202 as the save reply and 404 as a failed
                // request.
                case 200:
                    isLoadMore = false;
                    listView.onRefreshComplete();
                    httpBackInfo(msg.obj.toString());
                    break;
                case 202:// 选择确定回调
                    confirmBackInfo(msg.obj.toString());
                    break;

                case 404:
                    listView.onRefreshComplete();
                    listView.onLoadMoreComplete();
                    // A failed load more steps the page back; for example, if page 3 fails,
                    // pagenext returns to 2, and the next onLoadMore asks for page 3 again.
                    if(isLoadMore && pagenext > 1){
                        pagenext--;
                    }
                    isLoadMore = false;
                    DialogFactory.showToast(this, getResources().getString(R.string.internet_less));
                    break;
            }
        }
    }
    @Override
    public void onDestroy(){
        super.onDestroy();
        if(handlerHolder != null){
            // Drops pending messages so no reply reaches handlerMessage after the activity is
            // gone.
            handlerHolder.removeCallbacksAndMessages(null);
        }
        ispay=false;
        if (xhu!=null){
            xhu.httpFinish();
        }
    }



//    list类
    public class Adapter_User extends BaseAdapter {
        private Context context;
        private List<Entity_User> list;
        private String type;

        public Adapter_User(Context context, List<Entity_User> list) {
            this.context = context;
            this.list = list;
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
        public View getView(final int i, View convertView, ViewGroup viewGroup) {
            ViewHolder viewHolder = null;
            if (convertView == null) {
                convertView = LayoutInflater.from(context).inflate(R.layout.adapter_user, null);
                viewHolder = new ViewHolder();
                viewHolder.title = (TextView) convertView.findViewById(R.id.title);
                viewHolder.attach = (TextView) convertView.findViewById(R.id.attach);
                viewHolder.attachRight = (TextView) convertView.findViewById(R.id.attachRight);
                viewHolder.checkBox = (CheckBox) convertView.findViewById(R.id.checkBox);
                viewHolder.moreImg = (ImageView) convertView.findViewById(R.id.moreImg);

                convertView.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) convertView.getTag();
            }

            viewHolder.title.setText(list.get(i).getUsername());
            viewHolder.attach.setText(list.get(i).getMobile());
            if (states == 2){
                viewHolder.attachRight.setVisibility(View.VISIBLE);
                viewHolder.checkBox.setVisibility(View.VISIBLE);
            }else if (states == 1){
                viewHolder.attachRight.setVisibility(View.GONE);
                viewHolder.checkBox.setVisibility(View.GONE);
            }


            // The role is the source of truth: the check flag is rewritten from it on every bind,
            // so the checkbox follows role changes made by the click handlers. Rows with role "2"
            // are labeled as administrators.
            if (list.get(i).getRole().equals("2")){

                viewHolder.attachRight.setText("管理员");
                list.get(i).setCheck(true);
            }else{
                viewHolder.attachRight.setText("");
                list.get(i).setCheck(false);
            }
            if (list.get(i).getCheck()){
                viewHolder.checkBox.setChecked(true);
            }else{
                viewHolder.checkBox.setChecked(false);
            }

            return convertView;
        }

        private class ViewHolder {
            private TextView title;
            private TextView attach;
            private TextView attachRight;
            private CheckBox checkBox;
            private ImageView moreImg;

        }
    }

    @Override
    public boolean onItemLongClick(AdapterView<?> adapterView, View view, int i, long l) {
        // Subtracts one from the list position to get the list1 index, treating position 1 as the
        // first entry.
        currentPos = i-1;
        save.setVisibility(View.VISIBLE);
        imgAdd.setVisibility(View.GONE);
        imgSearch.setVisibility(View.GONE);
        // Each long press flips the mode and also toggles the pressed row's role; in both cases
        // the save button is shown and the search and filter icons are hidden.
        if(states == 1){
            states = 2;
        }else if(states == 2){
            states = 1;
        }
        if (list1.get(currentPos).getRole().equals("2")){
            list1.get(currentPos).setRole("1");

        }else {
            list1.get(currentPos).setRole("2");


        }
        adapter.notifyDataSetChanged();
        return true;
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
        currentPos = i-1;
        // In checkbox mode a tap only toggles the role locally, and nothing is sent until the save
        // button is pressed.
        if(states == 2){
            if (list1.get(currentPos).getRole().equals("2")){
                list1.get(currentPos).setRole("1");
            }else{
                list1.get(currentPos).setRole("2");
            }
            adapter.notifyDataSetChanged();
        }else if(states == 1){
            // In direct mode a tap marks the row and submits at once, together with every other
            // row in list1 whose role is already "2".
            list1.get(currentPos).setRole("2");
            confirmUserHttp();
        }
    }

    @Override
    public void onLoadMore() {
        // Lets the 404 branch know to roll pagenext back if this request fails.
        isLoadMore = true;
        pagenext++;
        getPeopleListHttp();
    }
}
