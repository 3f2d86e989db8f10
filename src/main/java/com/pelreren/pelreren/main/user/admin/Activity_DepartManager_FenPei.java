/*
 * Assigns the user given by the "userid" extra to one company department picked from a list. On
 * start it loads the company's departments with GetComDepartment. Each Entity_Company becomes an
 * Entity_User row, with the department name as username and the department id as id, so
 * Adapter_User can list them. A no-data label shows when the list is empty. Tapping a row at once
 * sends SetDepart with the user id and that row's department id, and on success the activity
 * returns result code 1 and finishes. handlerMessage passes message 200 to the list loader and
 * message 203 to the save result.
 */
package com.pelreren.pelreren.main.user.admin;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lidroid.xutils.http.RequestParams;
import com.pelreren.pelreren.BaseActivity;
import com.pelreren.pelreren.R;
import com.pelreren.pelreren.UserData;
import com.pelreren.pelreren.adapter.Adapter_User;
import com.pelreren.pelreren.entity.Entity_Company;
import com.pelreren.pelreren.entity.Entity_Sign;
import com.pelreren.pelreren.entity.Entity_User;
import com.pelreren.pelreren.utils.DialogFactory;
import com.pelreren.pelreren.utils.Dialog_List;
import com.pelreren.pelreren.utils.HandlerUtils;
import com.pelreren.pelreren.utils.XutilsHttpUtil;
import com.pelreren.pelreren.work.Fragment_Search;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 分配人员部门
 */
public class Activity_DepartManager_FenPei extends BaseActivity implements View.OnClickListener,
        AdapterView.OnItemClickListener, HandlerUtils.OnReceiveMessageListener {
    private ImageView back;
    private TextView nodata;
    private TextView titleName;
    private TextView rightUrl;
    private TextView rightText;
    private ImageView imgSearch;
    private Fragment_Search fragmentSearch;

    private ListView listView;
    private Adapter_User adapter;
    private Dialog_List dialog_List;

    // data
    private XutilsHttpUtil xhu = null;
    private ArrayList<Entity_Sign> listSelect = new ArrayList<Entity_Sign>();
    private Entity_Sign entity_Sign;
    /**
     * Rows shown by the adapter, one per department in server order; a tapped position indexes
     * into it to find the department id.
     */
    private ArrayList<Entity_User> list = new ArrayList<Entity_User>();
    /**
     * Departments as parsed from the last successful load, replaced each time.
     */
    private ArrayList<Entity_Company> list3 = new ArrayList<Entity_Company>();
    private ArrayList<Entity_Company> listDepart = new ArrayList<Entity_Company>();
    /**
     * userid is the person being assigned, sent as userids; kwStr holds the last search keyword.
     */
    private String kwStr,userid,departid ;
    /**
     * currentPos is the tapped row position that saveHttp reads.
     */
    private int  checkCount, currentPos;
    private HandlerUtils.HandlerHolder handlerHolder = null;//防止内存泄漏问题
    private boolean ispay = true;  //防止finish后调用handler地址
    private RequestParams params;

    @Override
    protected void setConvertView(Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.activity_departmanager_staffsetting, null);
    }

    @Override
    protected void findViewById() {
        back = (ImageView) view.findViewById(R.id.img_back);
        imgSearch = (ImageView) view.findViewById(R.id.imgSearch);
        listView = (ListView) view.findViewById(R.id.listView);
        nodata = (TextView) view.findViewById(R.id.noData);

        rightText = (TextView) view.findViewById(R.id.rightText);
        rightUrl = (TextView) view.findViewById(R.id.rightTextUrl);
        titleName = (TextView) view.findViewById(R.id.titleName);
        // The right link and the search icon are hidden, and onClick reacts only to back.
        rightUrl.setVisibility(View.GONE);
        imgSearch.setVisibility(View.GONE);

        titleName.setText("部门");
    }

    @Override
    protected void setListener() {
        imgSearch.setOnClickListener(this);
        rightText.setOnClickListener(this);
        rightUrl.setOnClickListener(this);
        back.setOnClickListener(this);
        listView.setOnItemClickListener(this);
        // Each search keyword is stored and triggers a reload of the department list.
        fragmentSearch = new Fragment_Search(view,this);
        //搜索事件监听
        fragmentSearch.SetOnSearchListener(new Fragment_Search.OnSearchListener() {
            @Override
            public void getKW(String kw) {
                kwStr = kw;
                getPeopleNoDepart();
            }
        });
    }
    /** 接收传值 */
    private void receiveValue(){
        // The holder must exist before initDate builds xhu with it right after this call.
        handlerHolder = new HandlerUtils.HandlerHolder(Activity_DepartManager_FenPei.this);
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            userid = bundle.getString("userid");
        }
    }
    @Override
    protected void initDate() {
        receiveValue();
        // The loading dialog stays until the first reply message reaches handlerMessage.
        dialog = DialogFactory.loadDialogTran(this, getString(R.string.isloading));
        xhu = new XutilsHttpUtil(Activity_DepartManager_FenPei.this, handlerHolder);
        // 获取公司部门
        getPeopleNoDepart();
    }

    /** 查询公司部门 */
    private void getPeopleNoDepart() {
        params = new RequestParams();
        // Only the company id is sent; the reply holds the full department list.
        params.addQueryStringParameter("comid", UserData.CompanyId(Activity_DepartManager_FenPei.this));
        xhu.xutilsHttp("account=PINDAN_MOBILE_CLIENT&act=GetComDepartment&", "http://203.0.113.10:6013/tools/SignAPI.ashx?", params);
    }
    /** 部门回调 */
    private void nodepartBackInfo(String result){
        try {
            JSONObject object = new JSONObject(result);
            String state = object.getString("state");
            if (state.equals("false")) {
                DialogFactory.showToast(this, object.getString("msg"));
                return;
            }
            // A TypeToken carries the List<Entity_Company> element type to Gson, which a plain
            // class literal cannot.
            Type type = new TypeToken<List<Entity_Company>>() {}.getType();
            list3 = new Gson().fromJson(object.getString("data"), type);
            // The rows are cleared and rebuilt on each load, so repeated loads or searches do not
            // duplicate them; mobile is blanked because each row stands for a department.
            list.clear();
            for(int j=0;j<list3.size();j++){
                Entity_User user = new Entity_User();
                user.setUsername(list3.get(j).getSname());
                user.setMobile("");
                user.setId(list3.get(j).getId());
                list.add(user);
            }

            // The empty label follows the rebuilt list, so an empty data array shows it.
            if (list.size() == 0) {
                nodata.setVisibility(View.VISIBLE);
            } else {
                nodata.setVisibility(View.GONE);
            }
            adapter = new Adapter_User(Activity_DepartManager_FenPei.this, list,1);
            listView.setAdapter(adapter);
        } catch (JSONException e) {
            System.out.println(e.toString());
            // On a parse failure the earlier rows stay, and the empty label shows only if none
            // were ever loaded.
            if (list.size() == 0) {
                nodata.setVisibility(View.VISIBLE);
            }
            DialogFactory.showToast(this, "数据异常");
        }
    }

    @Override
    public void onClick(View v) {
        if(v==back){
            finish();
        }
    }
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // One tap saves immediately, with no confirmation step.
        currentPos = position;
        saveHttp();
    }
    /**保存请求*/
    private void saveHttp(){
        params = new RequestParams();
        dialog = DialogFactory.loadDialogBlack(this,getString(R.string.isSaveing));
        params = new RequestParams();
        params.addQueryStringParameter("userids", userid);
        // The department id comes from list at the tapped position, which matches the adapter's
        // rows.
        params.addQueryStringParameter("departid",list.get(currentPos).getId());
        // handlerMessage treats message 203 as this request's reply.
        xhu.xutilsHttp_3("account=PINDAN_MOBILE_CLIENT&act=SetDepart&", "http://203.0.113.10:6013/tools/SignAPI.ashx?", params);
    }
    /**保存回调 */
    private void saveBackInfo(String result) {
        try {
            JSONObject object = new JSONObject(result);
            String state = object.getString("state");
            // On failure the server's msg is shown and the list stays up for another choice.
            if (state.equals("false")) {
                DialogFactory.showToast(this,object.getString("msg"));
                return;
            }
            // Result code 1 with an empty intent tells the caller the assignment succeeded.
            setResult(1,new Intent());
            finish();
        } catch (JSONException e) {
            System.out.println(e.toString());
            DialogFactory.showToast(this, "保存失败");
        }
    }
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (handlerHolder != null) {
            handlerHolder.removeCallbacksAndMessages(null);
        }
        // Clearing ispay after dropping queued messages keeps any late reply from touching the
        // finished activity.
        ispay = false;
        if(xhu!=null)
            xhu.httpFinish();
    }
    @Override
    public void handlerMessage(Message msg) {
        if (!ispay)
            return;
        // Whichever dialog is current, from the load or the save, closes on any incoming message.
        DialogFactory.dialogDismiss(Activity_DepartManager_FenPei.this,dialog);
        switch (msg.what) {
            case 200:// 成功
                nodepartBackInfo(msg.obj.toString());
                break;
            case 203:// 成功
                saveBackInfo(msg.obj.toString());
                break;
            case 404://断网
                // Without network, the empty label appears only if no departments are on screen
                // yet.
                if (list.size() == 0) {
                    nodata.setVisibility(View.VISIBLE);
                }
                DialogFactory.showToast(this, getResources()
                        .getString(R.string.internet_less));
                break;
        }
    }
}
