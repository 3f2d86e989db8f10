/*
 * Lists company staff from a user query, lets the user tick rows, and assigns the ticked users to
 * a department. Requests go out through XutilsHttpUtil, and each reply comes back through
 * handlerMessage, which dispatches by message code: 200 to the staff list, 202 to the department
 * list and 203 to the assignment result. The tick flags live on the Entity_User objects in list,
 * while checkCount mirrors how many are set and decides whether the confirm text or the web-page
 * link is visible. When launched with extras, the confirm button assigns straight to the passed
 * departid; otherwise it hands the ids to Activity_DepartManager_StaffSetting and drops the
 * assigned rows when that screen returns result code 0.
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
import com.pelreren.pelreren.utils.Dialog_Center;
import com.pelreren.pelreren.utils.Dialog_List;
import com.pelreren.pelreren.utils.HandlerUtils;
import com.pelreren.pelreren.utils.XutilsHttpUtil;
import com.pelreren.pelreren.work.Fragment_Search;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class Activity_DepartManager_StaffNoDepart extends BaseActivity implements
        View.OnClickListener, AdapterView.OnItemClickListener, HandlerUtils.OnReceiveMessageListener {

    private TextView titleName;
    /**
     * src and departid come from the launching intent; kwStr holds the latest search keyword and
     * is sent with every staff query.
     */
    private String src, departid, kwStr;
    private ImageView back;
    private ImageView imgSearch;
    private ListView listView;
    private TextView nodata, rightText, rightUrl;
    private Adapter_User adapter;
    private RequestParams params;
    private Fragment_Search fragmentSearch;
    private XutilsHttpUtil xhu = null;
    /**
     * checkCount is the number of rows currently ticked and must match the getCheck flags in list,
     * because the confirm path checks only this count to decide whether any row is selected;
     * currentPos is the last tapped row.
     */
    private int checkCount, currentPos;
    private Dialog_List dialog_List;
    /**
     * Id and name pairs built from listDepart by getDepartBackInfo.
     */
    private ArrayList<Entity_Sign> listSelect = new ArrayList<Entity_Sign>();
    private Entity_Sign entity_Sign;
    private ArrayList<Entity_User> list = new ArrayList<Entity_User>();
    private ArrayList<Entity_Company> listDepart = new ArrayList<Entity_Company>();
    private HandlerUtils.HandlerHolder handlerHolder=null;
    /**
     * Cleared in onDestroy so that handlerMessage ignores replies that arrive after the screen is
     * gone.
     */
    private boolean ispay=true;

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
    }

    @Override
    protected void setListener() {
        imgSearch.setOnClickListener(this);
        rightText.setOnClickListener(this);
        rightUrl.setOnClickListener(this);
        back.setOnClickListener(this);
        listView.setOnItemClickListener(this);
        // A search submits its keyword here, which replaces kwStr and reloads the whole list from
        // the server.
        fragmentSearch = new Fragment_Search(view, this);
        fragmentSearch.SetOnSearchListener(new Fragment_Search.OnSearchListener() {
            @Override
            public void getKW(String KW) {
                kwStr = KW;
                getPeopleNoDepart();
            }
        });
    }

    /**
     * Must run before the XutilsHttpUtil is created in initDate, because that utility is built
     * with the handlerHolder made here.
     */
    private void receiveValue() {
        handlerHolder=new HandlerUtils.HandlerHolder(this);
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            src = bundle.getString("src");
            departid = bundle.getString("departid");
            // The button text doubles as a mode flag: onClick compares it with "确定" to choose
            // between assigning directly to departid and opening the staff-setting screen.
            rightText.setText("确定");
        }
        // Picking a department from this list asks for confirmation, then assigns every ticked
        // user to the picked id.
        dialog_List = new Dialog_List(this);
        dialog_List.setDialogSortListListener(new Dialog_List.DialogSortListListener() {
            @Override
            public void itemClick(String id, String sname) {
                Dialog_Center dialog_center = new Dialog_Center(Activity_DepartManager_StaffNoDepart.this, "确定选择该部门吗？");
                dialog_center.dialog();
                dialog_center.setOnAlertListener(new Dialog_Center.AlertListener() {
                    @Override
                    public void ok() {
                        String ids = "";
                        for (int i = 0; i < list.size(); i++) {
                            if (list.get(i).getCheck()) {
                                ids = ids + list.get(i).getId() + ",";
                            }
                        }
                        // Drops the trailing comma, so ticked ids 5 and 9 build "5,9," and are
                        // sent as "5,9".
                        ids = ids.substring(0, ids.length() - 1);
                        setDepartHttp(ids, id);
                    }

                    @Override
                    public void cancel() {

                    }
                });
            }
        });

    }

    @Override
    protected void initDate() {
        // receiveValue runs first so that handlerHolder exists when xhu is built two lines below.
        receiveValue();
        dialog = DialogFactory.loadDialogTran(this, getString(R.string.isloading));
        xhu = new XutilsHttpUtil(this,handlerHolder);
        getPeopleNoDepart();
    }

    /**
     * Rebuilds params on each call and leaves the department, post and level filters empty, so
     * only the company and the search keyword narrow the query; handlerMessage routes code 200 to
     * nodepartBackInfo.
     */
    private void getPeopleNoDepart() {
        params = new RequestParams();
        params.addQueryStringParameter("type", "11");
        params.addQueryStringParameter("companyid", UserData.CompanyId(this));
        params.addQueryStringParameter("kw", kwStr);
        params.addQueryStringParameter("departid", "");
        params.addQueryStringParameter("postid", "");
        params.addQueryStringParameter("levelid", "");
        xhu.xutilsHttp("account=PINDAN_MOBILE_CLIENT&act=GetUserNameMobile&", "http://203.0.113.10:6013/tools/SignAPI.ashx?", params);
    }


    /**
     * Expects a JSON object with state, msg and data; a "false" state only shows msg and keeps the
     * current list.
     */
    private void nodepartBackInfo(String nodepart_info) {
        try {
            JSONObject jsonObject = new JSONObject(nodepart_info);
            String state = jsonObject.getString("state");
            if (state.equals("false")) {
                DialogFactory.showToast(this, jsonObject.getString("msg"));
                return;
            }
            Type type = new TypeToken<List<Entity_User>>() {
            }.getType();
            // The parsed list replaces the old one, so the previous objects and their tick flags
            // are gone.
            list = new Gson().fromJson(jsonObject.getString("data"), type);
            // A reload discards all ticks, so if any were set the confirm text is swapped back for
            // the link before checkCount is reset.
            if (checkCount > 0) {
                rightText.setVisibility(View.GONE);
                rightUrl.setVisibility(View.VISIBLE);
            }
            checkCount = 0;
            if (list.size() == 0) {
                nodata.setVisibility(View.VISIBLE);
            } else {
                nodata.setVisibility(View.GONE);
            }
            // A fresh adapter is bound because list now refers to a new object that the old
            // adapter does not hold.
            adapter = new Adapter_User(this, list, 2);
            listView.setAdapter(adapter);
        } catch (JSONException e) {
            // Malformed JSON is only printed; the screen keeps what it showed before.
            System.out.println(e.toString());
        }

    }

    /**
     * handlerMessage routes the reply, code 202, to getDepartBackInfo.
     */
    private void getDepartListHttp() {
        params = new RequestParams();
        params.addQueryStringParameter("companyid", UserData.CompanyId(this));
        xhu.xutilsHttp_2("account=PINDAN_MOBILE_CLIENT&act=GetDepartmentThree&", "http://203.0.113.10:6013/tools/SignAPI.ashx?", params);
    }

    private void getDepartBackInfo(String depart_info) {
        try {
            JSONObject jsonObject = new JSONObject(depart_info);
            String state = jsonObject.getString("state");
            if (state.equals("false")) {
                DialogFactory.showToast(this, jsonObject.getString("msg"));
                return;
            }
            Type type = new TypeToken<List<Entity_Company>>() {
            }.getType();
            // Cleared before refilling so a repeated reply does not duplicate entries; each
            // Entity_Company becomes an Entity_Sign carrying its id and sname.
            listSelect.clear();
            listDepart = new Gson().fromJson(jsonObject.getString("data"), type);
            for (int i = 0; i < listDepart.size(); i++) {
                entity_Sign = new Entity_Sign();
                entity_Sign.setId(listDepart.get(i).getId());
                entity_Sign.setName(listDepart.get(i).getSname());
                listSelect.add(entity_Sign);
            }
        } catch (JSONException e) {
            System.out.println(e.toString());
        }

    }

    @Override
    public void onClick(View v) {
        if (v == back) {
            finish();
        } else if (v == imgSearch) {
            fragmentSearch.getSearchLayout();
        } else if (v == rightUrl) {
            Intent intent = new Intent(this, Activity_DepartManager_Web.class);
            startActivity(intent);
        } else if (v == rightText) {
            // As long as checkCount matches the flags, this guard keeps the id string below
            // non-empty before its last comma is cut.
            if (checkCount == 0) {
                DialogFactory.showToast(this, "请至少选择1个员工");
                return;
            }
            String ids = "";
            for (int i = 0; i < list.size(); i++) {
                if (list.get(i).getCheck()) {
                    ids = ids + list.get(i).getId() + ",";
                }
            }
            ids = ids.substring(0, ids.length() - 1);

            // Without launch extras the text is not "确定", so the ids go to the staff-setting
            // screen, whose result code 0 is handled in onActivityResult.
            if (!rightText.getText().toString().equals("确定")) {
                Intent intent = new Intent(this, Activity_DepartManager_StaffSetting.class);
                intent.putExtra("src", "staffnodepart");
                intent.putExtra("ids", ids);
                startActivityForResult(intent, 0);
            } else {
                setDepartHttp(ids, departid);
            }
        }
    }

    /**
     * Shows a saving dialog that handlerMessage dismisses when the reply arrives as code 203 for
     * setDepartBackInfo; ids is a comma-separated list of user ids.
     */
    private void setDepartHttp(String ids, String depart_id) {
        dialog = DialogFactory.loadDialogBlack(this, getString(R.string.isSaveing));
        params = new RequestParams();
        params.addQueryStringParameter("userids", ids);
        params.addQueryStringParameter("departid", depart_id);
        xhu.xutilsHttp_3
                ("account=PINDAN_MOBILE_CLIENT&act=SetDepart&", "http://203.0.113.10:6013/tools/SignAPI.ashx?", params);
    }

    private void setDepartBackInfo(String setdepart_info) {
        try {
            JSONObject jsonObject = new JSONObject(setdepart_info);
            String state = jsonObject.getString("state");
            // The server msg is shown for success and failure alike.
            DialogFactory.showToast(this, jsonObject.getString("msg"));
            if (state.equals("false")) {
                return;
            }
            // On success, returns result code 0 with a non-null Intent to the caller and closes.
            setResult(0, new Intent());
            finish();
        } catch (JSONException e) {
            System.out.println(e.toString());
        }

    }

    /**
     * Toggles the tapped row and keeps checkCount in step: ticking two rows gives 2, unticking one
     * leaves 1 and the confirm text stays; only at 0 does the link come back.
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        currentPos = position;
        if (list.get(currentPos).getCheck()) {
            checkCount--;
            list.get(currentPos).setCheck(false);
        } else {
            checkCount++;
            list.get(currentPos).setCheck(true);
        }
        adapter.notifyDataSetChanged();
        if (checkCount == 0) {
            rightText.setVisibility(View.GONE);
            rightUrl.setVisibility(View.VISIBLE);
        } else {
            rightText.setVisibility(View.VISIBLE);
            rightUrl.setVisibility(View.GONE);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A null Intent, as when the launched screen closes without setting a result, changes
        // nothing.
        if (data == null) {
            return;
        }
        switch (resultCode) {
            // Result code 0 counts as a completed assignment: the ticked rows are removed locally
            // instead of reloading, and the selection state is reset.
            case 0:
                // Rows are collected first and removed afterwards, since removing inside the index
                // loop would skip the element after each removal.
                ArrayList<Entity_User> listDel = new ArrayList<Entity_User>();
                for (int i = 0; i < list.size(); i++) {
                    if (list.get(i).getCheck()) {
                        listDel.add(list.get(i));
                    }
                }
                list.removeAll(listDel);
                checkCount = 0;
                rightText.setVisibility(View.GONE);
                rightUrl.setVisibility(View.VISIBLE);
                if (list.size() == 0) {
                    nodata.setVisibility(View.VISIBLE);
                } else {
                    nodata.setVisibility(View.GONE);
                }
                adapter.notifyDataSetChanged();
                break;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pending messages are dropped and the HTTP helper is stopped so that no reply reaches the
        // destroyed views.
        if(handlerHolder!=null)
            handlerHolder.removeCallbacksAndMessages(null);
        ispay = false;
        if(xhu!=null)
            xhu.httpFinish();
    }

    @Override
    public void handlerMessage(Message msg) {
        if(ispay){
            // Each accepted message closes the current loading or saving dialog before the reply
            // is handled.
            DialogFactory.dialogDismiss(this,dialog);
            switch (msg.what) {
                case 200:
                    nodepartBackInfo(msg.obj.toString());
                    break;
                case 404:
                    // On a failed request, the empty hint is shown only when nothing is loaded
                    // yet, so an existing list stays visible.
                    if (list.size() == 0) {
                        nodata.setVisibility(View.VISIBLE);
                    }
                    DialogFactory.showToast(this, this.getResources().getString(R.string.internet_less));
                    break;
                case 202:
                    getDepartBackInfo(msg.obj.toString());
                    break;
                case 203:
                    setDepartBackInfo(msg.obj.toString());
                    break;
            }
        }
    }
}
